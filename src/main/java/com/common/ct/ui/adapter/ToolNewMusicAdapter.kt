/*
 * Shows each charging sound of a column as a row with its title and a play icon that follows the
 * item's play flag.
 */
package com.common.ct.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.ct.R
import com.garrilix.common.model.callshow.SoundTypeListBean

/** The sounds of a charging-sound column: each with its play and its set button. */
class ToolNewMusicAdapter :
    BaseQuickAdapter<SoundTypeListBean.Result.Data.Data_2, BaseViewHolder>(R.layout.tool_item_new_music) {

    init {
        addChildClickViewIds(R.id.ivPlay, R.id.ivSetSound)
    }

    override fun convert(holder: BaseViewHolder, item: SoundTypeListBean.Result.Data.Data_2) {
        holder.setText(R.id.tvTitle, item.title)
        // Example: an item with play true shows the pause icon, and one with play false shows the
        // play icon.
        holder.setImageResource(R.id.ivPlay, if (item.play) R.drawable.tool_ic_sound_pause else R.drawable.tool_ic_sound_play)
    }
}
