/*
 * A BaseQuickAdapter for wallpaper pages. It sets the image's scale type, loads the image with
 * Glide and labels the download button by the item's isDownload flag.
 */
package com.garrilix.walk.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.WallpaperListModel
import com.garrilix.walk.R

/** One wallpaper a page: the picture (whole, or filling the page), download and report. */
class WallpaperDetailAdapter :
    BaseQuickAdapter<WallpaperListModel.Result.MyList, BaseViewHolder>(R.layout.item_wallpaper_detail) {

    init {
        // These ids send taps on the download button, the picture and the report button to the
        // adapter's child click listener, which the adapter's owner sets.
        addChildClickViewIds(R.id.llDownload, R.id.ivWallpaperDetail, R.id.ivReport)
    }

    override fun convert(holder: BaseViewHolder, item: WallpaperListModel.Result.MyList) {
        val image = holder.getView<ImageView>(R.id.ivWallpaperDetail)
        // FIT_CENTER shows the whole picture. CENTER_CROP fills the view and may cut off the
        // edges.
        image.scaleType = if (item.isShowAllScreen) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        // Glide loads item.img into the view. Recycled holders get the new image in place of the
        // old one.
        Glide.with(image).load(item.img).into(image)
        holder.setText(R.id.tvDownload, if (item.isDownload) "已下载" else "下载")
    }
}
