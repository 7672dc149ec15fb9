package com.garrilix.common.bean.qcjb

/** What the challenge answers when the user goes back: whether to keep them, and with which offer. */
class AnswerBackBean(var outres: Outres = Outres()) {
    /** The offer: p picks the dialog's buttons (2 draw, 3 video, 4 sign in, 5 the red pack's countdown). */
    class Outres(var p: Int = 0, var tip_obj: TipObj = TipObj(), private var is_show: Int = 0) {
        fun is_show(): Int = is_show
    }

    /** The dialog's title and line (HTML), and the date of the red pack it tells of. */
    class TipObj(var title_msg: String? = null, var title_msg_sub: String? = null, var date: String = "")
}
