package app.ui

import androidx.appcompat.app.AppCompatActivity
import games.my.cloud.base.ErrorGlobalTypes

/**
 * Subclasses supply the loading and error views; showError receives the action the error view
 * should run.
 */
abstract class ErrorDialogBase : AppCompatActivity() {
    abstract fun showLoading()
    abstract fun showError(
        type: ErrorGlobalTypes,
        onAction: () -> Unit
    )

    abstract fun hideLoading()

    /** Brings the screen's menus in line with whether the user is signed in. */
    abstract fun checkAuth()
}
