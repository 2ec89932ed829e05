package stats

import app.storage.prefs.ScreenStatStorage

/** Keeps the screen statistics in [storage]. */
class StatRepoImpl(private val storage: ScreenStatStorage) : StatRepo
