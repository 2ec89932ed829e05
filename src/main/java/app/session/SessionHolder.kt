/*
 * Wraps a nullable MediaHelpers session as a read-only property.
 */
package app.session

import java.util.concurrent.atomic.AtomicReference

class SessionHolder(val session: MediaHelpers?) {
    init {
        AtomicReference<Any?>(null)
    }
}
