/*
 * View model for the update screen; its error handler publishes each Throwable as an ErrorEvent on
 * liveData.
 */
package games.my.cloud.feature_library.update

import games.my.cloud.base.BaseViewModel
import libraryupdate.UpdateScreenEvent

class LibraryUpdateViewModel :
    BaseViewModel<UpdateScreenEvent>() {
    override val errorHandler: (Throwable) -> Unit = {
        liveData.value = UpdateScreenEvent.ErrorEvent(it)
    }
}
