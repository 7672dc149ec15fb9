/*
 * A dialog fragment whose show overload stores the amount and pay type before showing, so
 * onCreateView can build the message from them. The view then asks ADHelper for an express ad in
 * its container and wires the close icon.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.common.withdraw.R
import com.garrilix.ad.msdk.helper.ADHelper
import unnamed.AdConfig

/**
 * The withdrawal on its way: the amount and where it goes, over an express ad; closing it is the
 * ad's close, told to [setOnAdClosed]'s listener.
 */
class AtmWithDrawADDialogFragment : DialogFragment() {
    private var money = ""
    private var isZfb = false
    private var onAdClosed: (() -> Unit)? = null

    /**
     * True while the fragment is added to its activity; it does not tell whether the ad itself has
     * rendered.
     */
    fun isAdShowing() = isAdded

    fun setOnAdClosed(listener: () -> Unit) {
        onAdClosed = listener
    }

    fun show(manager: FragmentManager, tag: String, money: String, isZfb: Boolean) {
        this.money = money
        this.isZfb = isZfb
        show(manager, tag)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_atm_withdraw_ad, container, false).apply {
            // isZfb picks the Alipay label, otherwise WeChat; e.g. "5" and true give 5元正在提现到支付宝.
            findViewById<TextView>(R.id.moneyTv).text = "${money}元正在提现到${if (isZfb) "支付宝" else "微信"}"
            ADHelper.showAd(requireActivity(), findViewById(R.id.flAdContainer), AdConfig(position = "提现到账弹窗"))
            findViewById<View>(R.id.closeIv).setOnClickListener {
                // The dialog dismisses first, then the listener runs if one was set.
                dismiss()
                onAdClosed?.invoke()
            }
        }

    companion object {
        fun newInstance() = AtmWithDrawADDialogFragment()
    }
}
