/*
 * A BaseQuickAdapter that shows each AnswerItem's text and picks the cell's background colour from
 * its state.
 */
package com.garrilix.walk.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.walk.R
import com.garrilix.walk.home.model.AnswerItem

/** The idiom's four slots, coloured by state: filled or empty, the cursor, right, wrong. */
class PicGuessIdiomAdapter : BaseQuickAdapter<AnswerItem, BaseViewHolder>(R.layout.item_pic_guess_word) {
    override fun convert(holder: BaseViewHolder, item: AnswerItem) {
        holder.setText(R.id.tvWord, item.text)
        holder.setBackgroundResource(
            R.id.tvWord, when (item.state) {
                1 -> R.color.pic_slot_cursor
                2 -> R.color.pic_slot_right
                3 -> R.color.pic_slot_wrong
                else -> R.color.pic_slot
            }
        )
    }
}
