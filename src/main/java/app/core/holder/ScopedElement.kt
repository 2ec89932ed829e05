package app.core.holder

import androidx.compose.ui.Modifier

/**
 * A modifier element that is handed a [Resolver] to resolve values from holders.
 */
interface ScopedElement : Modifier.Element {

    /**
     * Implementations resolve holder values only through the resolver passed in here.
     */
    fun accept(resolver: Resolver)

}
