package unnamed

/** The add-life dialog's choice: 0 add a life, 1 closed, 2 to be closed. */
fun interface AddLifeCallback {
    fun onResult(action: Int)
}
