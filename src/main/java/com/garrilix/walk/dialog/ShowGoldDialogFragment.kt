package com.garrilix.walk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.walk.R
import org.greenrobot.eventbus.EventBus
import unnamed.AdConfig

/**
 * The gold just granted, "+gold"; closing it tells the dismiss listener 0 and asks the home page
 * to refresh.
 */
class ShowGoldDialogFragment : BaseDialogFragment() {
    private var gold: String? = null
    var position = 0
        private set
    private var source = ""
    /** The grant's kind on the home page ("sign", "reward", "shouqi") and where it came from ("1": an ad). */
    var type = ""
        private set
    var fromType = ""
        private set
    private var showAd = false
    private var onDismiss: ((Int) -> Unit)? = null

    companion object {
        fun newInstance() = ShowGoldDialogFragment()
    }

    /** The gold granted at [position], for [source]; [did] is the grant's id; [showAd] shows an express ad below. */
    fun setData(gold: String?, position: Int, isDouble: Boolean, source: String, did: String, showAd: Boolean) {
        this.gold = gold
        this.position = position
        this.source = source
        this.showAd = showAd
    }

    /** The home page's grants: a sign-in's gold, a reward's (with its tips), a lucky packet's. */
    fun setSignData(gold: String?, position: Int, isDouble: Boolean, source: String) {
        setData(gold, position, isDouble, source, "", false)
        type = "sign"
    }

    fun setRewardData(gold: String?, position: Int, isDouble: Boolean, source: String?, did: String?, tips: String?,
                      isRewardAll: Int, showAd: Boolean) {
        setData(gold, position, isDouble, source.orEmpty(), did.orEmpty(), showAd)
        type = "reward"
    }

    fun setShouQiData(gold: String?, position: Int, source: String?, qpgg: String?, did: String?, showAd: Boolean) {
        setData(gold, position, false, source.orEmpty(), did.orEmpty(), showAd)
        type = "shouqi"
    }

    fun setOnDismissListener(listener: (Int) -> Unit) {
        onDismiss = listener
    }

    override fun getLayoutId() = R.layout.dialog_show_gold

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(R.id.tv_gold).text = getString(R.string.show_gold, gold)
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
            EventBus.getDefault().post(RefreshHomeEvent(true, position))
            onDismiss?.invoke(0)
        }
        if (showAd) ADHelper.showAd(requireActivity(), view.findViewById(R.id.fl_ad_container), AdConfig(source))
    }
}
