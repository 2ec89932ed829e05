/*
 * Turns a send click into a Sent event, and wraps any Throwable given to errorHandler into an
 * Error event.
 */
package games.my.cloud.feature_feedback.other

import feedback.ScreenEvent
import games.my.cloud.base.BaseViewModel

class OtherViewModel : BaseViewModel<ScreenEvent>() {
    /**
     * postValue lets this handler run off the main thread.
     */
    override val errorHandler: (Throwable) -> Unit = { liveData.postValue(ScreenEvent.Error(it)) }

    fun onSendClicked() {
        launchCatching { liveData.value = ScreenEvent.Sent }
    }
}
