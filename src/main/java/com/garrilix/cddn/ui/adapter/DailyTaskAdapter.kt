/*
 * Binds each daily task row: the money in yuan, the title with a done/needed count when the task
 * has a need_num, and the status button's word.
 */
package com.garrilix.cddn.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.cddn.DailyTaskBean
import com.garrilix.walk.R

/** The daily tasks: money, title with a rule task's progress, and what a tap does. */
class DailyTaskAdapter : BaseQuickAdapter<DailyTaskBean.ItemBean, BaseViewHolder>(R.layout.item_withdraw_task) {
    override fun convert(holder: BaseViewHolder, item: DailyTaskBean.ItemBean) {
        // When need is null, the title has no count and the button can't read "去提现".
        val need = item.getNeed_num()
        // A null money leaves the text empty; 3 gives "3元".
        holder.setText(R.id.tv_money, item.getMoney()?.let { "${it}元" } ?: "")
        // For example, finish 2 of need 5 gives "title (2/5)".
        holder.setText(R.id.tv_title, item.getTitle() + if (need != null) " (${item.getFinish_num()}/$need)" else "")
        // The checks run in order: a task already withdrawn says "已提现" whatever its count. Then a
        // finish count of at least need says "去提现", so 5/5 does and 3/5 falls to "去完成". A null
        // finish count counts as 0.
        holder.setText(R.id.stv_status_btn, when {
            item.is_tx() == true -> "已提现"
            need != null && (item.getFinish_num() ?: 0) >= need -> "去提现"
            else -> "去完成"
        })
    }
}
