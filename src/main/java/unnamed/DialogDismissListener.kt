package unnamed

/** Told when a dialog closes. */
interface DialogDismissListener {
    fun onDismiss()
}
