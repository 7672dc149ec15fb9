package com.garrilix.answer.mvvm.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.ccy.AnswerKeyBean

/**
 * The challenge's keys: a placed key hides, the hinted one is marked. Once the keys are bound
 * anew, [listener] is told, so that the grid is checked for completion.
 */
class AnswerIdiomKeyAdapter(private val listener: Listener) :
    BaseQuickAdapter<AnswerKeyBean, BaseViewHolder>(R.layout.item_answer_qy_key) {

    interface Listener {
        fun onComplete(keys: ArrayList<AnswerKeyBean>?, flag: Boolean)
    }

    override fun convert(holder: BaseViewHolder, item: AnswerKeyBean) {
        val key = holder.getView<TextView>(R.id.keyTv)
        key.text = item.answer_str
        key.visibility = if (item.isHide) View.INVISIBLE else View.VISIBLE
        key.isEnabled = item.isKeyEnable
        key.setBackgroundColor(Color.parseColor(if (item.isShowGuide) "#FFB74D" else "#FFE0B2"))
        if (item === data.last()) {
            listener.onComplete(ArrayList(data), data.none { !it.isHide })
        }
    }
}
