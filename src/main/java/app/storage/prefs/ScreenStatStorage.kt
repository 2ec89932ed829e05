package app.storage.prefs

/**
 * Where screen statistics is kept.
 */
interface ScreenStatStorage
