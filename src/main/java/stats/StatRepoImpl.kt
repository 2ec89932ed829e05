package stats

import app.storage.prefs.ScreenStatStorage

/** Keeps the screen statistics in [storage]. */
class StatRepoImpl(private val storage: ScreenStatStorage) : StatRepo {
    private var started = false

    override fun isStarted(): Boolean = started

    override fun start() {
        started = true
    }
}
