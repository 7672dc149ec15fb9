package com.garrilix.common.bean

/** A failed request: the server's status (or -1 and the HTTP code without a reply) and message. */
class RequestFailModel {
    var errCode = 0
    var errMsg = ""
}
