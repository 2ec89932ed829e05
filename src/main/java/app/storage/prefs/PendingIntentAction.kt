/*
 * Closed set of pending actions that IntentPrefs saves and rebuilds from its stored strings, one
 * subclass per saved action type.
 */
package app.storage.prefs

sealed class PendingIntentAction {

    data class GamePlay(val gameId: Int) : PendingIntentAction()

    data class TVAuth(val code: String) : PendingIntentAction()

    object BuyTariff : PendingIntentAction()

    data class GameOpen(val gameId: Int) : PendingIntentAction()

    data class RemoteGamepadMode(
        val host: String,
        val port: String,
        val remoteGamepadMode: String
    ) : PendingIntentAction()

}
