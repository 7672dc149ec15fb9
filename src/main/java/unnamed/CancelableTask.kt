package unnamed

/** Work that a dialog stops when it closes. */
interface CancelableTask {
    fun cancel()
}
