package app.storage.prefs

/**
 * Interface for managing intent-related data storage.
 *
 * This interface defines methods for saving and retrieving various types of pending intent actions
 * and clearing any saved pending intent actions. It supports obtaining a pending intent action,
 * saving game play actions, TV authentication codes, purchase of tariff, game open actions
 * and remote gamepad mode actions.
 *
 */
interface IntentStorage {

    /**
     * A null result means no action is pending.
     */
    fun getPendingIntent(): PendingIntentAction?

    fun savePlayGame(gameId: Int)

    fun clearIntent()

    fun saveTvAuth(code: String)

    fun saveBuyTariff()

    fun saveGameOpen(gameId: Int)

    /**
     * The port travels as a String and is never parsed.
     */
    fun saveRemoteGamepadMode(host: String, port: String, remoteGamepadMode: String)

}
