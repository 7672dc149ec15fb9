/*
 * Shows a centered popup that lists daily sign-in rewards, with a calendar reminder switch and a
 * sign-in button. onCreate reads lateinit fields that only the secondary constructor sets, so that
 * constructor has to be used. onCreate finds today's reward in daily_gold, marks every item
 * relative to that day, gives the last item type 1 and hands the list to the adapter. The sign-in
 * button reports today's reward through signListener only when one was found and still reports
 * is_today().
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.walk.R
import com.garrilix.walk.home.adapter.NewerSignInAdapter
import com.garrilix.walk.utils.CalendarRemindHelper
import com.garrilix.walk.widget.SmallTrackSwitch
import unnamed.AnalyticsTracker
import unnamed.DensityUtil

@SuppressLint("ViewConstructor")
class KNewSignInTaskDialog protected constructor(activity: Activity) :
    BaseCenterPopup(activity) {

    private lateinit var activity: Activity
    private lateinit var signInData: SignInDataHomeBean
    /**
     * Stays null when no daily_gold item reports is_today(); a sign-in tap then does nothing.
     */
    private var todayGold: SignInDataHomeBean.DailyGold? = null
    private lateinit var closeListener: () -> Unit

    private lateinit var signListener: (SignInDataHomeBean.DailyGold) -> Unit

    /**
     * Assigned in the secondary constructor; the adapter itself is built on first access through
     * itemAdapter.
     */
    private lateinit var adapterLazy: Lazy<NewerSignInAdapter>

    private val itemAdapter: NewerSignInAdapter
        get() = adapterLazy.value

    constructor(
        activity: Activity,
        signInData: SignInDataHomeBean,
        closeListener: () -> Unit,
        signListener: (SignInDataHomeBean.DailyGold) -> Unit
    ) : this(activity) {
        this.activity = activity
        this.signInData = signInData
        this.closeListener = closeListener
        this.signListener = signListener
        this.adapterLazy = lazy { NewerSignInAdapter() }
    }

    private fun onSwitchChanged(
        smallTrackSwitch: SmallTrackSwitch,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        // Ignores a change that already matches whether the calendar reminder exists.
        if (isChecked == CalendarRemindHelper.isRemindAdded(activity)) return
        if (isChecked) {
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "homepg_signbegin_click")
        }

        CalendarRemindHelper().updateRemind(39321, activity, null, isChecked)
        smallTrackSwitch.isChecked = !isChecked
    }

    private fun onSignClick(view: View) {
        todayGold?.let {
            // A stale todayGold, like a null one, leaves the dialog open without calling
            // signListener.
            if (!it.is_today()) return
            AnalyticsTracker.getInstance().onEvent(activity, "homepage_sign_click")
            signListener(it)
            dismiss()
        }
    }

    private fun onCloseClick(view: View) {
        closeListener()
        dismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_new_sign_in_task_k

    override fun onCreate() {
        super.onCreate()

        findViewById<SmallTrackSwitch>(R.id.reminder_sign_switch)?.apply {
            setShowText(false)
            // The switch starts from the real calendar state, not from any stored preference.
            isChecked = CalendarRemindHelper.isRemindAdded(activity)
            setOnCheckedChangeListener { button, isChecked ->
                onSwitchChanged(this, button, isChecked)
            }
        }
        findViewById<RecyclerView>(R.id.signInRv)?.apply {
            addItemDecoration(GridSpacingItemDecoration(4, DensityUtil.dp2px(4), DensityUtil.dp2px(10), false))
            adapter = itemAdapter
        }

        // Example: with days 1 to 7 and day 3 flagged as today, day becomes 3, todayGold becomes
        // that item, and every item gets setToday(3). If no item is flagged, day stays 0 and
        // todayGold stays null. If several are flagged, the last one wins.
        if (signInData.daily_gold.isNotEmpty()) {
            var day = 0
            signInData.daily_gold.forEach {
                if (it.is_today()) {
                    day = it.day
                    todayGold = it
                }
            }
            signInData.daily_gold.forEach {
                it.setToday(day)
            }
            // The isNotEmpty check above guarantees that size-1 indexes a real item; only the
            // final day gets item type 1.
            signInData.daily_gold[signInData.daily_gold.size-1].setItemType(1)
            itemAdapter.setList(signInData.daily_gold)
        }

        findViewById<ImageView>(R.id.closeIv)?.setOnClickListener {
            onCloseClick(it)
        }


        findViewById<ImageView>(R.id.signInBtn)?.apply {
            this.animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim)

            // A todayGold whose jlsp_num is above zero gets the ad-variant button image; a null
            // todayGold counts as 0.
            if ((todayGold?.jlsp_num ?: 0) > 0) {
                setImageResource(R.mipmap.sign_in_dialog_pic_btn_ad)
            } else {
                setImageResource(R.mipmap.sign_in_dialog_pic_btn)
            }
            setOnClickListener {
                onSignClick(it)
            }
        }
    }
}
