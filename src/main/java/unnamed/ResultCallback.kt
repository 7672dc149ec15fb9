package unnamed

/** A withdrawal's answer: its result and state, or the server's refusal (its message and code). */
interface ResultCallback<T> {
    fun onWithdrawResult(result: T?, state: Int)

    fun onRequestError(msg: String?, code: Int)
}
