package com.common.ct.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.ct.R
import com.garrilix.common.model.callshow.SoundTypeListBean
import unnamed.SpHelper

/** Sounds to play and to set as the charging voice; the row of the voice set says so. */
class ToolSoundTypeListAdapter :
    BaseQuickAdapter<SoundTypeListBean.Result.Data.Data_2, BaseViewHolder>(R.layout.tool_item_sound_type_list) {

    init {
        addChildClickViewIds(R.id.tvSetSound)
    }

    override fun convert(holder: BaseViewHolder, item: SoundTypeListBean.Result.Data.Data_2) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setImageResource(R.id.ivPlay, if (item.play) R.drawable.tool_ic_sound_pause else R.drawable.tool_ic_sound_play)
        val isSet = item.audiourl == SpHelper.getString("BATTERY_CHARGING_VOICE")
        holder.setText(R.id.tvSetSound, if (isSet) "取消充电提示音" else "设为充电提示音")
    }
}
