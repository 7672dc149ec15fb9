package com.garrilix.common.bean.qcjb

/** The server's answer with the state of the daily withdraw tasks. */
class DailyTaskResultBean(val status: Int = 0, val msg: String? = null, val result: Result? = null) {

    class Result(val hbyrwtx: Task? = null, val xjdrwtx: Task? = null, val zqrwtx: Task? = null, val cgrwtx: Task? = null) {
        /** A withdraw task: how many times it is needed, how many are done, and whether it was withdrawn. */
        class Task(val need_num: Int = 0, val finish_num: Int = 0, val is_tx: Boolean = false) {
            @JvmName("isTx")
            fun is_tx(): Boolean = is_tx
        }
    }
}
