/*
 * Binds each task bean to one row, setting the title, the reward text and the action button's
 * label and enabled state from its status.
 */
package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.GameTaskBean

/** The task list's rows: title, reward and a button by status (to do, claim, claimed). */
class GameTaskAdapter : BaseQuickAdapter<GameTaskBean.Result.TaskItemBean, BaseViewHolder>(R.layout.item_game_task) {
    override fun convert(holder: BaseViewHolder, item: GameTaskBean.Result.TaskItemBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_red, "+${item.red}元")
        holder.setText(R.id.stv_btn, when (item.status) {
            0 -> "去完成"
            1 -> "领取"
            else -> "已领取"
        })
        // Disabled only at status 2; statuses 0 and 1 keep the button tappable for doing or
        // claiming the task.
        holder.getView<android.view.View>(R.id.stv_btn).isEnabled = item.status != 2
    }
}
