package intents

/**
 * The deep link the library and game screens act on: a pending one (AuthTv, GameClicked,
 * GameClickedAlt, RemoteGamepad, TariffPicker) and, once sign-in, registration and plan allow it,
 * the one to carry out (QrCode, GameReady, OpenTariffMove).
 */
sealed class IntentState {
    data class AuthTv(val code: String) : IntentState()
    data class QrCode(val code: String) : IntentState()
    data class GameClicked(val id: Int) : IntentState()
    data class GameClickedAlt(val id: Int) : IntentState()
    data class GameReady(val id: Int) : IntentState()
    data class RemoteGamepad(val host: String, val port: String, val remoteGamepadMode: String) : IntentState()
    object TariffPicker : IntentState()
    object OpenTariffMove : IntentState()
}
