/*
 * A list adapter that puts each hot search word, a plain string, into the text view of its row.
 */
package com.common.ct.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.ct.R

/** The hot search words. */
class ToolSoundHotAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tool_item_sound_hot) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvHot, item)
    }
}
