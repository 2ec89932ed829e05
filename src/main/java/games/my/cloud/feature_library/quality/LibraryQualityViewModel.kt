/*
 * Holds the library quality screen's state: loadQuality runs loadQualityBlock, which writes the
 * last session's quality and ping into mutableQuality. The handler returned by errorHandler turns
 * any Throwable it receives into ViewState.Error on liveData.
 */
package games.my.cloud.feature_library.quality

import games.my.cloud.base.BaseViewModel
import games.my.cloud.repositories.user.LastSessionQuality
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import libraryquality.ViewState
import tariff.TariffRepository
import user.UserRepository

class LibraryQualityViewModel(
    internal val userRepository: UserRepository,
    internal val tariffRepository: TariffRepository
) : BaseViewModel<ViewState>() {

    /**
     * Stored once, so the errorHandler getter returns the same lambda instance on every read.
     */
    private val _errorHandler: (Throwable) -> Unit = {
        liveData.value = ViewState.Error(it)
    }

    override val errorHandler: (Throwable) -> Unit get() = _errorHandler

    /**
     * Quality and ping start null until loadQualityBlock stores the last session's values.
     */
    internal val mutableQuality = MutableStateFlow(
        LastSessionQuality(
            quality = null,
            ping = null,
        )
    )

    /**
     * Read-only view of mutableQuality, so only this module's code can replace the value.
     */
    val quality: StateFlow<LastSessionQuality> = mutableQuality

    fun loadQuality() = launchCatching { loadQualityBlock() }

}
