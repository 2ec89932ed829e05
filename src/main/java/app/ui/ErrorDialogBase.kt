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
}
