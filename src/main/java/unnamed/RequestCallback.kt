package unnamed

import com.garrilix.common.bean.RequestFailModel

/**
 * What a view model hands to NetworkHelper: [onSuccess] gets the server's result as T, [onFail]
 * the server's refusal or the network's failure.
 */
open class RequestCallback<in T, E>(
    val onSuccess: (T?) -> Unit,
    val onFail: (RequestFailModel) -> Unit = {}
)
