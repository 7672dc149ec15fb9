/*
 * Binds the Me page's rows for a multitype list. Most binders subclass TextRowBinder, which
 * inflates one text layout and sets the text that its subclass returns. The user row has its own
 * layout and sends its taps to a UserInfoCallback. Apart from their constructor values, the
 * binders hold no state.
 */
package com.garrilix.walk.home.view.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.walk.HomeBannerInfo
import com.garrilix.common.bean.walk.HomeImageAdTask
import com.garrilix.common.bean.walk.HomeImageTask
import com.garrilix.common.bean.walk.HomeMeCompany
import com.garrilix.common.bean.walk.HomeMeDivider
import com.garrilix.common.bean.walk.HomeMeFeatures
import com.garrilix.common.bean.walk.HomeMeUserInfo
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.walk.R
import me.drakeet.multitype.ItemViewBinder
import unnamed.UserInfoCallback

/** A list row of one line of text (R.layout.item_me_text), the text taken from the item. */
abstract class TextRowBinder<T : Any> : ItemViewBinder<T, TextRowBinder.Holder>() {
    /**
     * The text view is looked up once, when the holder is made, so binding only sets text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_text)
    }

    /**
     * This is called on every bind, and its return replaces whatever the recycled row showed
     * before.
     */
    abstract fun text(item: T): CharSequence

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.item_me_text, parent, false))

    override fun onBindViewHolder(holder: Holder, item: T) {
        holder.text.text = text(item)
    }
}

/** The user row: name (or a sign-in hint), gold, and the settings entry; taps go to [callback]. */
class UserInfoBinder(private val callback: UserInfoCallback?) : ItemViewBinder<HomeMeUserInfo, UserInfoBinder.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val gold: TextView = view.findViewById(R.id.tv_gold)
        val setting: View = view.findViewById(R.id.tv_setting)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.item_me_user, parent, false))

    override fun onBindViewHolder(holder: Holder, item: HomeMeUserInfo) {
        // A row with no data is left as it was: its text and listeners stay as set for an earlier
        // item, because a recycled holder keeps its old views.
        val data = item.data ?: return
        // A signed-out user sees the me_not_login string instead of a nickname, and the gold is
        // put into the me_gold string either way.
        holder.name.text = if (data.isLogin) data.nickname else holder.itemView.context.getString(R.string.me_not_login)
        holder.gold.text = holder.itemView.context.getString(R.string.me_gold, data.gold)
        // Both taps do nothing when no callback was given.
        holder.itemView.setOnClickListener { callback?.onUserInfoClick(data) }
        holder.setting.setOnClickListener { callback?.onSettingClick() }
    }
}

class BannerBinder : TextRowBinder<HomeBannerInfo>() {
    override fun text(item: HomeBannerInfo) = item.title.orEmpty()
}

/** A task row of the page at [position] (an AdPositionConst) in the list of [type]. */
class TaskBinder(private val position: Int, private val type: Int) : TextRowBinder<HomeTask.DataBean.ListBean>() {
    override fun text(item: HomeTask.DataBean.ListBean) = item.title + if (item.isDone) " ✓" else ""
}

class FeaturesBinder : TextRowBinder<HomeMeFeatures.DataBean.ListBean>() {
    override fun text(item: HomeMeFeatures.DataBean.ListBean) = item.text.orEmpty()
}

class DividerBinder : TextRowBinder<HomeMeDivider>() {
    /**
     * The divider is an empty line that takes its height from the shared text layout.
     */
    override fun text(item: HomeMeDivider) = ""
}

class CompanyBinder : TextRowBinder<HomeMeCompany>() {
    override fun text(item: HomeMeCompany) = item.name.orEmpty()
}

class ImageTaskBinder : TextRowBinder<HomeImageTask>() {
    override fun text(item: HomeImageTask) = item.title.orEmpty()
}

class ImageAdTaskBinder : TextRowBinder<HomeImageAdTask>() {
    override fun text(item: HomeImageAdTask) = item.title.orEmpty()
}
