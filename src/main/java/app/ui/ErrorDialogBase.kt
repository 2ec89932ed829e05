package app.ui

import games.my.cloud.base.ErrorGlobalTypes

/**
 * Subclasses supply the loading and error views; showError receives the action the error view
 * should run.
 */
abstract class ErrorDialogBase : g.d_2() {
    abstract fun showLoading()
    abstract fun showError(
        type: ErrorGlobalTypes,
        onAction: () -> Unit
    )

    abstract fun hideLoading()
}
