/*
 * Binds one daily reward entry of a sign-in list into a row showing a day label, a money amount
 * and a check mark. onUpdate first styles the day label by whether the entry is today. It then
 * uses the sign state to set the check mark, the money background and whether the row container is
 * enabled.
 */
package com.garrilix.answer.mvvm.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.garrilix.common.widget.adapter.BaseAdapterHelper
import com.garrilix.common.widget.adapter.CommonAdapter

import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

class AnswerSignInAdapter(context: Context, list: MutableList<AnswerSignInBean.Result.Daily_gold>?)
    : CommonAdapter<AnswerSignInBean.Result.Daily_gold>(context, R.layout.item_answer_home_sign_in, list) {
    @SuppressLint("SetTextI18n")
    override fun onUpdate(helper: BaseAdapterHelper?, item: AnswerSignInBean.Result.Daily_gold?, position: Int) {
        val clMain: ConstraintLayout? = helper?.getView(R.id.cl_main)
        // A null helper makes this cast throw. Past it, helper counts as non-null, which is why
        // the next lookups drop the safe call.
        val tvDay = helper?.getView(R.id.tv_day) as TextView
        val tvMoney = helper.getView(R.id.tv_money) as TextView
        val ivSignEnd = helper.getView(R.id.iv_sign_success) as ImageView

        // A null item shows the literal text "null" in both labels.
        tvDay.text = "第${item?.day}天"
        tvMoney.text = "¥${item?.video_money}"
        //是否今天
        if (item?.is_today() == true) {
            tvDay.setTextColor(tvDay.context.getColor(R.color.white))
            tvDay.setBackgroundResource(R.mipmap.bg_sign_in_day)
            tvDay.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            tvMoney.setBackgroundResource(R.mipmap.bg_item_signed_in)
        } else {
            tvDay.setTextColor(tvDay.context.getColor(R.color.color_896433))
            // Resource 0 clears the background, so a recycled row that last showed today loses
            // that styling.
            tvDay.setBackgroundResource(0)
            tvDay.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }

        //是否签到（0为未签到）
        val isUnSign = item?.is_signed() == 0

        if (isUnSign) {
            ivSignEnd.gone()
            // An unsigned entry shows the signing background on today and the unsigned background
            // on any other day.
            tvMoney.setBackgroundResource(if (item.is_today() == true) R.mipmap.bg_item_signing else R.mipmap.bg_item_unsigned_in)
            clMain?.isEnabled = true
        } else {
            ivSignEnd.visible()
            tvMoney.setBackgroundResource(R.mipmap.bg_item_signed_in)
            // The row container is enabled only while the day is still unsigned.
            clMain?.isEnabled = false
        }
    }

}
