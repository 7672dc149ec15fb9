/*
 * Shows a dimmed, full-width popup that displays the red value of a RedFallPackageBean and offers
 * a single close view. Callers go through the three-argument constructor, which stores the bean
 * and the callback that onCreate and the close handler later read. Closing cancels any
 * CountDownTimer assigned to the public timer field, dismisses the popup and reports 0 to the
 * callback.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.RedFallPackageBean
import com.garrilix.common.utils.DensityUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogRedFallResultBinding

@SuppressLint("ViewConstructor")
class RedFallResultDialog protected constructor(activity: Activity) : BaseCenterPopup(activity) {

    private var packageBean: RedFallPackageBean? = null
    /**
     * lateinit: set, with packageBean, by the three-argument constructor that callers use.
     */
    private lateinit var callback: (Int) -> Unit
    var binding: DialogRedFallResultBinding? = null
    var timer: CountDownTimer? = null

    constructor(
        activity: Activity,
        packageBean: RedFallPackageBean?,
        callback: (Int) -> Unit
    ) : this(activity) {
        this.packageBean = packageBean
        this.callback = callback
    }

    private fun onCloseClick(view: View) {
        // The timer is cancelled before dismissal and the callback; when no timer was set, the
        // call is skipped.
        timer?.cancel()
        dismiss()
        callback.invoke(0)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_red_fall_result
    }

    override fun getMaxWidth(): Int {
        return DensityUtils.getScreenWidth(AppConfig.instance)
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val params: ViewGroup.LayoutParams = popupContentView.layoutParams
        // Screen height plus 100 pixels, so 1920 becomes 2020.
        params.height = DensityUtils.getScreenHeight(AppConfig.instance) + 100
        popupContentView.layoutParams = params
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        if (dialog != null) {
            val layoutParams = dialog!!.window!!.attributes
            layoutParams.dimAmount = 0.7f
            dialog?.window?.attributes = layoutParams
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Fills the popup view itself with color2190A0 behind the content.
        this.setBackgroundColor(context.resources.getColor(R.color.color2190A0))

        // Keeps the binding in the public field. A null packageBean shows the text "null", because
        // toString runs on the nullable red value.
        binding = DataBindingUtil.bind<DialogRedFallResultBinding>(popupImplView)?.also { binding ->
            binding.tvRedValue.text = packageBean?.red.toString()

            //点击事件回调
            binding.ivClose.setOnClickListener(::onCloseClick)
        }
    }
}
