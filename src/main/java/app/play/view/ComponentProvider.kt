package app.play.view

import app.injection.AppComponent

/**
 * Interface for providing access to the application's component.
 *
 * This interface defines a property `router` that returns an instance of `AppComponent`.
 *
 */
interface ComponentProvider {

    /**
     * Implementers expose the AppComponent through this property.
     */
    val router: AppComponent

}
