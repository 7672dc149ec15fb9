/*
 * Binds each grid cell bean to one TextView, choosing visibility, text, background and text colour
 * from the bean's flags.
 */
package com.garrilix.answer.mvvm.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.ccy.IdiomCharsBean

/** The challenge's 9x9 grid: given characters, blanks (the selected one marked) and completed idioms. */
class AnswerIdiomAdapter : BaseQuickAdapter<IdiomCharsBean.GridsBean, BaseViewHolder>(R.layout.item_answer_qy_grid) {
    override fun convert(holder: BaseViewHolder, item: IdiomCharsBean.GridsBean) {
        val cell = holder.getView<TextView>(R.id.idiomTv)
        // Cells of no idiom (id -1) stay empty and invisible.
        cell.visibility = if (item.id == -1) View.INVISIBLE else View.VISIBLE
        cell.text = item.idiom
        // Checked in this order, so a completed cell keeps the completion colour even while it is
        // a selected blank.
        cell.setBackgroundColor(when {
            item.isComplete -> Color.parseColor("#A5D6A7")
            item.isSpace && item.isSelect -> Color.parseColor("#FFB74D")
            item.isSpace -> Color.parseColor("#FFFFFF")
            else -> Color.parseColor("#FFE0B2")
        })
        // Red marks a blank not yet completed whose text differs from rightKey, such as a wrong
        // character placed in it; given characters stay black.
        cell.setTextColor(if (item.isSpace && !item.isComplete && item.idiom != item.rightKey) Color.RED else Color.BLACK)
    }
}
