/*
 * Shows a dialog that lists the entries of a BaiYuanListBean in a RecyclerView that scrolls by
 * itself, plus a button that opens CashRedEnvelopeActivity. setData must be called before the view
 * is created, because initView builds the list, the title and the scrolling only when listBean and
 * its totalNum and rollData are non-null. startAutoScroll drives a smooth scroller from an Rx
 * interval observed on the main thread. Both closeDialog and onDestroyView stop that interval so
 * it does not outlive the view. Analytics events are sent when the dialog is shown and when its
 * button is tapped.
 */
package com.garrilix.walk.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.walk.BaiYuanListBean
import com.garrilix.common.bean.walk.MainGuideEvent
import com.garrilix.common.widget.XLinearLayoutManager
import com.garrilix.walk.R
import com.garrilix.walk.home.adapter.BaiYuanTKAdapter
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker

class NewBYHongBaoDialogFragment : BaseDialogFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): NewBYHongBaoDialogFragment {
            val baseDialog =
                NewBYHongBaoDialogFragment()
            val bundle = Bundle()
            baseDialog.arguments = bundle
            return baseDialog
        }
    }

    private var adapter: BaiYuanTKAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var smoothScroller: LinearSmoothScroller? = null
    private var listBean: BaiYuanListBean? = null

    /**
     * Subscription of the scroll timer; null before startAutoScroll runs and after stopAutoScroll
     * clears it.
     */
    private var intervalDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_bai_yuan_huo_dong
    }

    override fun initView(view: View) {
        TAG = NewBYHongBaoDialogFragment::class.java.simpleName
        val doubleBtnLay: View = view.findViewById(R.id.btnLay)
        closeIv = view.findViewById(R.id.closeIv)
        closeIv.setOnClickListener(this)
        doubleBtnLay.setOnClickListener(this)
        doubleBtnLay.visibility = View.VISIBLE
        doubleBtnLay.animation =
            AnimationUtils.loadAnimation(mContext, R.anim.dialog_double_btn_anim)
        // The returns inside this inline apply leave initView itself, so a missing bean, totalNum
        // or rollData leaves the list empty and starts no scrolling, while the close and button
        // listeners above stay wired.
        listBean?.apply {
            val totalNum = this.totalNum ?: return
            val rollData = this.rollData ?: return
            adapter = BaiYuanTKAdapter()
            recyclerView = view.findViewById(R.id.hd_list_rv)
            val tvTitle = view.findViewById<TextView>(R.id.hd_title_tv)
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = XLinearLayoutManager(view.context)
            adapter?.setData(rollData.toMutableList())
            tvTitle.text = Html.fromHtml(
                view.context.getString(R.string.bai_yuan_title, totalNum.toString()),
                Html.FROM_HTML_MODE_COMPACT
            )
            // Speed is milliseconds per pixel, so density 2 gives 1.5 ms per pixel; SNAP_TO_START
            // lines the target item up with the top of the list.
            smoothScroller = object : LinearSmoothScroller(context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                    return 3f / displayMetrics!!.density //速度
                }

                override fun getVerticalSnapPreference(): Int {
                    return LinearSmoothScroller.SNAP_TO_START
                }
            }
            startAutoScroll()
        }

    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.closeIv -> {
                closeDialog()
                // Only the close button posts this guide event; the action button below does not.
                EventBus.getDefault().post(MainGuideEvent(0, "百元活动弹窗关闭"))
            }
            R.id.btnLay -> {
                mContext?.apply {
                    val intent = Intent(mContext, CashRedEnvelopeActivity::class.java)
                    mContext!!.startActivity(intent)
                }
                closeDialog()
                AnalyticsTracker.getInstance()
                    .onEvent(AppConfig.instance, "homepg_100yuanpopup_click")
            }
        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)

        AnalyticsTracker.getInstance()
            .onEvent(AppConfig.instance, "homepg_100yuanpopup_show")

    }

    /**
     * Dismisses first, then stops the timer so no further scroll ticks run after closing.
     */
    private fun closeDialog() {
        super.dismissDialog(true)
        stopAutoScroll()
    }

    /**
     * Only data and a fixed module_type label are kept; call this before the dialog's view is
     * created so initView can read listBean.
     */
    fun setData(tag: String?, money: Int, data: BaiYuanListBean) {
        listBean = data
        module_type = "百元活动弹窗"
    }

    /**
     * The reference is cleared only when a live subscription was disposed.
     */
    private fun stopAutoScroll() {
        intervalDisposable?.apply {
            if (!this.isDisposed) {
                this.dispose()
                intervalDisposable = null
            }
        }
    }

    /**
     * Disposes any running timer first so repeated calls never leave two intervals scrolling the
     * list.
     */
    private fun startAutoScroll() {
        intervalDisposable?.apply {
            if (!this.isDisposed) {
                this.dispose()
            }
        }
        // The interval emits 0 after 1000 ms and then counts up every 2000 ms, and each value
        // becomes the target item: item 0 at 1 s, item 1 at 3 s, item 2 at 5 s.
        intervalDisposable =
            Observable.interval(1000, 2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    smoothScroller?.targetPosition = it.toInt()
                    val layoutManager = recyclerView?.layoutManager
                    layoutManager?.startSmoothScroll(smoothScroller)
                }
    }

    /**
     * Stops the timer before the view is torn down so ticks do not keep scrolling a destroyed
     * list.
     */
    override fun onDestroyView() {
        stopAutoScroll()
        super.onDestroyView()
    }

}
