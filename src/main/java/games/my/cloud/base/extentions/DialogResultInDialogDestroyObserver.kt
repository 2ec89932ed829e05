/*
 * Observer that reacts only to ON_DESTROY by throwing a NullPointerException on the lifecycle
 * callback; all other events pass with no effect.
 */
package games.my.cloud.base.extentions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class DialogResultInDialogDestroyObserver : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            throw NullPointerException()
        }
    }
}
