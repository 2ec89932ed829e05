package events

import app.ui.UiState

/** The settings list's events: a section to open, or an error. */
sealed class StorageUtils : UiState {
    data class Error(val error: Throwable) : StorageUtils()
    object Profile : StorageUtils()
    object Sessions : StorageUtils()
    object Payments : StorageUtils()
    object Tariff : StorageUtils()
    object Notifications : StorageUtils()
    object Promocode : StorageUtils()
    object Logout : StorageUtils()
}
