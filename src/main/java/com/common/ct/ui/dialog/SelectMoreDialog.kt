/*
 * A centered popup whose onCreate builds an inline adapter over a copy of the titles, lays it out
 * in a three-column grid, and marks the row at the selected index. A tap passes the row's position
 * out and closes the popup. The cap on its height comes from getMaxHeight.
 */
package com.common.ct.ui.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.ct.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * All the [titles] to pick one from, [selected] marked; a pick calls [onSelect] with its index
 * and closes. The popup is at most the screen's height divided by [heightDivisor] high.
 */
class SelectMoreDialog(
    context: Context,
    private val heightDivisor: Float,
    private val titles: List<String>,
    private val selected: Int,
    private val onSelect: (Int) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.tool_dialog_select_more

    /**
     * With a divisor of 2 on a 1920-pixel-high screen the cap is 960 pixels; the float quotient is
     * truncated to an int.
     */
    override fun getMaxHeight() = (context.resources.displayMetrics.heightPixels / heightDivisor).toInt()

    override fun onCreate() {
        super.onCreate()
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tool_item_select_more, titles.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.getView<TextView>(R.id.tvName).apply {
                    text = item
                    // Matches on the row's layout position, not its text, so a title that appears
                    // twice is marked only at the selected index; an index out of range marks no
                    // row.
                    isSelected = holder.layoutPosition == selected
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            onSelect(position)
            dismiss()
        }
        val list = contentView.findViewById<RecyclerView>(R.id.rvMore)!!
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
    }
}
