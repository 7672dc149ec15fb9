package com.garrilix.common.bean

/** The user's Alipay account as the server knows it. */
class ALiPayModel {
    class Result(var bind: Boolean = false, var name: String? = null)
}
