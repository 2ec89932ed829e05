package app.storage.prefs

/**
 * Where the launch queue state is kept.
 */
interface QueueStorage
