/*
 * Lists what the library home's view model can ask its screen to do. Because the class is sealed,
 * a when over these events can cover every case without an else.
 */
package library

import app.ui.UiState
import games.my.cloud.base.commonmodels.GameCategoryType

/** What the library home's view model asks its screen to do. */
sealed class LibraryEvent : UiState {
    /**
     * Events that carry data are data classes, so two with equal payloads compare equal; the ones
     * without data are single objects.
     */
    data class ErrorEvent(val error: Throwable) : LibraryEvent()
    data class CategorySelected(val categoryType: GameCategoryType) : LibraryEvent()
    data class GameSelected(val id: Int) : LibraryEvent()
    object Reload : LibraryEvent()
    object RegisterDialog : LibraryEvent()
    object Auth : LibraryEvent()
    object Logout : LibraryEvent()
    object InAppReview : LibraryEvent()
    object IronSource : LibraryEvent()
    object TariffPicker : LibraryEvent()
    object Back : LibraryEvent()
    object Discount : LibraryEvent()
}
