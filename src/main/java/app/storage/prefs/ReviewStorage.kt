package app.storage.prefs

/**
 * Where whether to ask for a review is kept.
 */
interface ReviewStorage
