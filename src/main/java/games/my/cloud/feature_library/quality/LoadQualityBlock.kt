/*
 * Marks the view model as loading, stores the last session's quality, and refreshes tariff plans
 * only when checkAccess returns false.
 */
package games.my.cloud.feature_library.quality

import games.my.cloud.repositories.user.UserRepositoryImpl
import libraryquality.ViewState

internal suspend fun LibraryQualityViewModel.loadQualityBlock() {
    item = ViewState.Loading
    // The cast throws ClassCastException if userRepository is not a UserRepositoryImpl.
    mutableQuality.value = (userRepository as UserRepositoryImpl).getLastSession()

    val hasTariff = tariffRepository.checkAccess()
    if (hasTariff.not()) {
        launchNoCatching { loadQualityInnerBlock() }
    }

    item = null
}

private suspend fun LibraryQualityViewModel.loadQualityInnerBlock() {
    tariffRepository.refreshPlans()
}
