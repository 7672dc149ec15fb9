/*
 * A centered sign-in popup that lists the days from SignInDataHomeBean.daily_gold through a
 * private RecyclerView adapter. The adapter uses a second row layout for the last day. onCreate
 * finds today's entry once. That entry sets the button's label and is the one passed to onSign.
 * Only the close view dismisses the popup, and outside touches are turned off in show.
 */
package com.garrilix.cddn.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.utils.DialogUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.ItemTwoSignIn0Binding
import com.garrilix.walk.databinding.ItemTwoSignIn1Binding
import com.lxj.xpopup.core.BasePopupView

/**
 * The daily sign-in: the days (item_two_sign_in_0, the last one item_two_sign_in_1) and the sign
 * button, which hands today's unsigned entry to [onSign] and leaves the popup up for the
 * withdrawal that follows; the close view closes it and calls [onClose].
 */
@SuppressLint("ViewConstructor")
class TwoNewerSignInDialog(
    activity: Activity,
    private val signInData: SignInDataHomeBean?,
    private val onSign: (SignInDataHomeBean.DailyGold) -> Unit,
    private val onClose: () -> Unit
) : BaseCenterPopup(activity) {

    /**
     * A getter over signInData: null data or a null list gives an empty list, so the adapter shows
     * no rows and today stays null.
     */
    private val days get() = signInData?.daily_gold.orEmpty()

    override fun getImplLayoutId() = R.layout.dialog_two_newer_sign_in

    override fun onCreate() {
        super.onCreate()
        // The first entry marked is_today. If none is marked, the sign button does nothing.
        val today = days.firstOrNull { it.is_today() }
        findViewById<RecyclerView>(R.id.signInRv).adapter = DayAdapter()
        findViewById<TextView>(R.id.signInBtn).apply {
            // A jlsp_num above 0 gives the video label, so 1 gives "看视频签到提现". A null or 0 gives
            // "立即签到提现".
            text = if ((today?.jlsp_num ?: 0) > 0) "看视频签到提现" else "立即签到提现"
            // onSign runs only for an unsigned today, and the popup stays open. A second tap can
            // call onSign again, because today is not re-read here.
            setOnClickListener { if (today != null && today.is_signed() != 1) onSign(today) }
        }
        findViewById<android.view.View>(R.id.closeIv).setOnClickListener {
            // The popup is dismissed before onClose runs.
            dismiss()
            onClose()
        }
    }

    private inner class DayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Reads days again on each call, so the count follows signInData.
         */
        override fun getItemCount() = days.size

        /**
         * Only the last position gets type 1. With 7 days, position 6 uses item_two_sign_in_1.
         * With a single day, position 0 does.
         */
        override fun getItemViewType(position: Int) = if (position == days.size - 1) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = if (viewType == 1) ItemTwoSignIn1Binding.inflate(inflater, parent, false).root
            else ItemTwoSignIn0Binding.inflate(inflater, parent, false).root
            // A plain holder, since rows are looked up by id in onBindViewHolder; both row layouts
            // need the same ids.
            return object : RecyclerView.ViewHolder(root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val day = days[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tv_day).text = "第${day.day}天"
            view.findViewById<TextView>(R.id.stv_max_money).text = "${day.money}元"
            // "已签到" takes precedence over "今日可领", so a signed today shows as signed. Other days
            // show nothing.
            view.findViewById<TextView>(R.id.tv_status).text =
                if (day.is_signed() == 1) "已签到" else if (day.is_today()) "今日可领" else ""
            // Only today's row has its background selected.
            view.findViewById<android.view.View>(R.id.iv_bg).isSelected = day.is_today()
        }
    }

    companion object {
        fun show(
            activity: Activity, fragment: Fragment?, signInData: SignInDataHomeBean?,
            onSign: (SignInDataHomeBean.DailyGold) -> Unit, onClose: () -> Unit
        ): BasePopupView = DialogUtils.getBuilder(activity).dismissOnTouchOutside(false)
            .asCustom(TwoNewerSignInDialog(activity, signInData, onSign, onClose)).show()
    }
}
