package stats

/** The screen statistics kept for the root screen. */
interface StatRepo {
    /** Whether the statistics run; the root starts them once the library has been shown. */
    fun isStarted(): Boolean

    fun start()
}
