package com.garrilix.common.network

enum class Status { LOADING, SUCCESS, ERROR, EMPTY }

/** A page's data as it loads: loading, the server's data, or the failure's message. */
class ApiResult<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> loading(data: T?) = ApiResult(Status.LOADING, data, null)
        fun <T> success(data: T?) = ApiResult(Status.SUCCESS, data, null)
        fun <T> error(message: String?) = ApiResult<T>(Status.ERROR, null, message)
    }
}

/** Asked to load a page again after a failure. */
interface RetryListener {
    fun retry()
}
