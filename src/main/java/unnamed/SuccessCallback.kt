package unnamed

/** A RequestCallback that only listens for the result; a failure is dropped. */
class SuccessCallback<in T>(success: (T?) -> Unit) : RequestCallback<T, Any?>(success)
