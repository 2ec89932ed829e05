package notifications

import app.ui.UiState

/** What the notification settings screen is told. */
sealed class NotificationsScreenEvent : UiState {
    data class Error(val error: Throwable) : NotificationsScreenEvent()
}
