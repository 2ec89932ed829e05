package app.storage.prefs

import android.content.Context

/**
 * Implementation of [IntentStorage] using SharedPreferences to manage pending intent actions.
 *
 * This class allows saving and retrieving different types of pending intent actions,
 * including game play, game open, TV authentication codes, purchase of tariff and
 * remote gamepad mode. It also provides a method to clear any saved pending intent actions.
 *
 * The data is stored in a private SharedPreferences file specific to the application.
 *
 * @param context The context used to access SharedPreferences.
 */
class IntentPrefs (context: Context) : IntentStorage {

    private val prefs = context.getSharedPreferences("intentPrefs", Context.MODE_PRIVATE)

    /**
     * Only one action is held: each save overwrites KEY_ACTION, so the most recent save wins.
     */
    override fun getPendingIntent(): PendingIntentAction? {
        val type = prefs.getString("KEY_ACTION", null)
        val d1 = prefs.getString("KEY_DATA", null)
        val d2 = prefs.getString("KEY_DATA_2", null)
        // KEY_DATA_2 and KEY_DATA_3 persist across other saves, but they are read only for the
        // remote gamepad type.
        val d3 = prefs.getString("KEY_DATA_3", null)
        // For numeric types, a missing KEY_DATA throws a NullPointerException and non-numeric data
        // throws a NumberFormatException. TV auth falls back to an empty code. A missing or
        // unknown type yields null.
        return when (type) {
            "TYPE_GAME_PLAY" -> PendingIntentAction.GamePlay(d1!!.toInt())
            "TYPE_AUTH_TV" -> PendingIntentAction.TVAuth(d1 ?: "")
            "TYPE_BUY_TARIFF" -> PendingIntentAction.BuyTariff
            "TYPE_GAME_OPEN" -> PendingIntentAction.GameOpen(d1!!.toInt())
            "TYPE_REMOTE_GAMEPAD_MODE" -> PendingIntentAction.RemoteGamepadMode(d1!!, d2!!, d3!!)
            else -> null
        }
    }

    override fun savePlayGame(gameId: Int) {
        prefs.edit().putString("KEY_ACTION", "TYPE_GAME_PLAY").putString("KEY_DATA", gameId.toString()).apply()
    }

    override fun clearIntent() {
        // Removes every key, KEY_DATA_2 and KEY_DATA_3 included.
        prefs.edit().clear().apply()
    }

    override fun saveTvAuth(code: String) {
        prefs.edit().putString("KEY_ACTION", "TYPE_AUTH_TV").putString("KEY_DATA", code).apply()
    }

    override fun saveBuyTariff() {
        // Passing null to putString removes KEY_DATA, dropping data left from an earlier action.
        prefs.edit().putString("KEY_ACTION", "TYPE_BUY_TARIFF").putString("KEY_DATA", null).apply()
    }

    override fun saveGameOpen(gameId: Int) {
        prefs.edit().putString("KEY_ACTION", "TYPE_GAME_OPEN").putString("KEY_DATA", gameId.toString()).apply()
    }

    override fun saveRemoteGamepadMode(host: String, port: String, remoteGamepadMode: String) {
        prefs.edit().putString("KEY_ACTION", "TYPE_REMOTE_GAMEPAD_MODE").putString("KEY_DATA", host)
            .putString("KEY_DATA_2", port).putString("KEY_DATA_3", remoteGamepadMode).apply()
    }

}
