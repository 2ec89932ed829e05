/*
 * Base for view models that keep a current UI state item, push it into liveData on close, and
 * launch coroutines in viewModelScope with one of two handlers: one logs and forwards to the
 * subclass's errorHandler, the other logs and calls a per-launch callback.
 */
package games.my.cloud.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import games.my.cloud.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger2
import app.ui.Closable
import app.ui.NavigationController
import app.ui.PendingLiveData
import app.ui.UiState

abstract class BaseViewModel<T : UiState> : ViewModel(), Closable<T> {

    /**
     * Must be set before navigateToGlobalUpdate runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigation: NavigationController
    @JvmField
    var item: T? = null

    /**
     * Receives uncaught exceptions from launchCatching coroutines after they are logged.
     */
    abstract val errorHandler: (Throwable) -> Unit
    /**
     * Reads errorHandler only when an exception arrives, so the subclass has set it by then.
     */
    private val exceptionHandler = ErrorReportingHandler(this)

    val liveData = PendingLiveData<T>()

    /**
     * Does nothing while item is null.
     */
    override fun close() {
        item?.let { liveData.value = it }
    }

    open fun hasItem() = item != null

    open fun navigateToGlobalUpdate(): Unit = navigation.navigate(R.id.navGlobalUpdate)

    /**
     * The block's result is dropped; this T is the block's return type, not the class's state
     * type.
     */
    fun <T> launchCatching(block: suspend CoroutineScope.() -> T) {
        viewModelScope.launch(exceptionHandler) {
            block()
        }
    }

    fun <T> launchNoCatching(onError: () -> Unit = {}, block: suspend CoroutineScope.() -> T) {
        viewModelScope.launch(CallbackErrorHandler(onError)) {
            block()
        }
    }

    /**
     * Only stores the value; liveData receives it when close is called.
     */
    open fun setItem(item: T) {
        this.item = item
    }

    // Logs the failure and only notifies the callback; the error is not passed on.
    private class CallbackErrorHandler(
        private val onError: () -> Unit
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.info("ignore exception")
            Logger2.error(exception)
            onError()
        }
    }

    private class ErrorReportingHandler(private val model: BaseViewModel<*>) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error(exception)
            model.errorHandler(exception)
        }
    }
}
