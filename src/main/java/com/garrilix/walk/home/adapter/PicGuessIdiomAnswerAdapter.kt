package com.garrilix.walk.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.walk.R
import com.garrilix.walk.home.model.AnswerItem

/** The candidate characters; a placed or removed one leaves its cell empty. */
class PicGuessIdiomAnswerAdapter : BaseQuickAdapter<AnswerItem, BaseViewHolder>(R.layout.item_pic_guess_word) {
    override fun convert(holder: BaseViewHolder, item: AnswerItem) {
        holder.setText(R.id.tvWord, if (item.isSelectable && !item.isRemoved) item.text else "")
    }
}
