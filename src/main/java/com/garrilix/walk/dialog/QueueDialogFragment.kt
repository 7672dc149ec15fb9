/*
 * Shows caller-supplied content in a full-screen, transparent, undimmed dialog. Callers create it
 * with newInstance and must call configure before the layout is requested, since getLayoutId reads
 * the stored DialogContent. initWindow then sizes the window and hands the dialog and root view to
 * that content's bind, closing the dialog if bind throws.
 */
package com.garrilix.walk.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

class QueueDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(): QueueDialogFragment {
            return QueueDialogFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Caller-defined tag, stored only by configure; it stays 0 until then.
     */
    var type = 0
        private set
    private var content: DialogContent? = null

    override fun getLayoutId(): Int {
        // Yields 0 when configure has not run yet.
        return content?.layout ?: 0
    }

    override fun initWindow(view: View) {
        val dialog = dialog ?: return
        // 强制全屏
        val window = dialog.window ?: return
        window.setDimAmount(0f)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.setPadding(0, 0, 0, 0)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        // On API 28 and above, content may extend into the short-edge display cutout and lay out
        // behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Applies the MATCH_PARENT size set above.
        window.attributes = params

        // 初始化显示内容，由外部实现并fire
        try {
            // Any Throwable from bind, not only exceptions, closes the dialog without delay.
            content?.bind(dialog, view)
        } catch (_: Throwable) {
            dismissDialog(false)
        }
    }

    override fun dismissDialog(delay: Boolean) {
        closeDialog(delay)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 配置显示内容
     */
    fun configure(content: DialogContent, type: Int) {
        this.content = content
        this.type = type
    }

    /**
     * 内容控制
     */
    interface DialogContent {
        /**
         * 内容布局
         */
        val layout: Int

        /**
         * 初始化View事件
         * @param dialog Dialog
         * @param contentView  内容布局
         */
        fun bind(dialog: Dialog, contentView: View)
    }
}
