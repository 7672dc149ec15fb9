package com.garrilix.walk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.walk.R
import org.greenrobot.eventbus.EventBus
import unnamed.AdConfig

/**
 * The gold just granted, "+gold"; closing it tells the dismiss listener 0 and asks the home page
 * to refresh.
 */
class ShowGoldDialogFragment : DialogFragment() {
    private var gold: String? = null
    private var position = 0
    private var source = ""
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

    fun setOnDismissListener(listener: (Int) -> Unit) {
        onDismiss = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_show_gold, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(R.id.tv_gold).text = getString(R.string.show_gold, gold)
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
            EventBus.getDefault().post(RefreshHomeEvent(true, position))
            onDismiss?.invoke(0)
        }
        if (showAd) ADHelper.showAd(requireActivity(), view.findViewById(R.id.fl_ad_container), AdConfig(source))
    }
}
