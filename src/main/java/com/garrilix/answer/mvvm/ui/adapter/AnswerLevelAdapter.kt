/*
 * Binds each stage bean to one TextView: the stage number, the withdrawal message under it when
 * present, and a background by status.
 */
package com.garrilix.answer.mvvm.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.ccy.CgInfoBean

/** The challenge's stages: passed (1), current (2) and ahead, the withdrawal each unlocks. */
class AnswerLevelAdapter : BaseQuickAdapter<CgInfoBean.GkBean, BaseViewHolder>(R.layout.item_answer_qy_level) {
    override fun convert(holder: BaseViewHolder, item: CgInfoBean.GkBean) {
        val level = holder.getView<TextView>(R.id.levelTv)
        // A null or empty message leaves the number alone, e.g. "5" rather than "5" followed by an
        // empty line.
        level.text = if (item.withdraMsg.isNullOrEmpty()) "${item.gkNum}" else "${item.gkNum}\n${item.withdraMsg}"
        level.setBackgroundColor(Color.parseColor(when (item.gkStatus) { 1 -> "#A5D6A7"; 2 -> "#FFB74D"; else -> "#EEEEEE" }))
    }
}
