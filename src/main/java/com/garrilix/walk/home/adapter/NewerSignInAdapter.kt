package com.garrilix.walk.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.walk.R

/** The days of a sign-in in a grid: each day, its reward and whether it is signed, today or missed. */
class NewerSignInAdapter :
    BaseQuickAdapter<SignInDataHomeBean.DailyGold, BaseViewHolder>(R.layout.item_sign_in_day) {

    override fun convert(holder: BaseViewHolder, item: SignInDataHomeBean.DailyGold) {
        holder.setText(R.id.tv_day, "第${item.day}天")
        holder.setText(R.id.tv_money, "${item.money}元")
        holder.setText(
            R.id.tv_status, when {
                item.is_signed() == 1 -> "已签到"
                item.is_today() -> "今日"
                item.day < item.today -> "已过期"
                else -> ""
            }
        )
        holder.itemView.isSelected = item.is_today()
        holder.itemView.isActivated = item.itemType == 1
    }
}
