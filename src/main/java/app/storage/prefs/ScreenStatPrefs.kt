package app.storage.prefs

import android.content.Context

/**
 * Implementation of [ScreenStatStorage] backed by a private SharedPreferences file
 * specific to the application.
 *
 * @param context The context used to access SharedPreferences.
 */
class ScreenStatPrefs(context: Context) : ScreenStatStorage {

    /**
     * The file is opened once, when the instance is constructed.
     */
    private val prefs = context.getSharedPreferences("screenStatPrefs", Context.MODE_PRIVATE)

}
