package unnamed

/**
 * Counts the ads shown since the count was last reset.
 */
object AdStatistics {
    var shows = 0
        private set

    fun recordShow() {
        shows++
    }

    fun reset() {
        shows = 0
    }
}
