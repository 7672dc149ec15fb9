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

    /** The answering page's shows and its next-question taps. */
    var visibles = 0
        private set
    var nextClicks = 0
        private set

    @JvmStatic
    fun recordVisible() {
        visibles++
    }

    fun onNextClick() {
        nextClicks++
    }

    /** A game's taps and its right and wrong answers, counted beside the ads they lead to. */
    var clicks = 0
        private set
    var successes = 0
        private set
    var failures = 0
        private set

    fun recordClick() {
        clicks++
    }

    fun recordSuccess() {
        successes++
    }

    fun recordFailure() {
        failures++
    }

    /** Whether counting is paused, as while the answer home is away or its music is off. */
    var paused = false
        private set

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }
}
