package stats

/** The screen statistics kept for the root screen. */
interface StatRepo
