/*
 * Binds each withdraw rule to one row: its money with the yuan suffix, its title, and a button
 * labelled by status.
 */
package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean

/** The wallet's withdraw tasks: amount, title and a button by status. */
class WithdrawTaskAdapter : BaseQuickAdapter<AnswerWithdrawBean.Result.Rule_list, BaseViewHolder>(R.layout.item_withdraw_task) {
    override fun convert(holder: BaseViewHolder, item: AnswerWithdrawBean.Result.Rule_list) {
        holder.setText(R.id.tv_money, item.money + "元")
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.stv_status_btn, when (item.withdraw_status) {
            1 -> "去答题"
            2 -> "立即提现"
            else -> "已提现"
        })
        // Enabled only for status 1 or 2; every other status, 0 included, shows the withdrawn
        // label on a disabled button.
        holder.getView<android.view.View>(R.id.stv_status_btn).isEnabled = item.withdraw_status == 1 || item.withdraw_status == 2
    }
}
