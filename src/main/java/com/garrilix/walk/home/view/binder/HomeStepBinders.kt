/*
 * Binds the home page's rows, each as one line of text through TextRowBinder, with each binder
 * picking its text from its item. Only the task and tool rows add a click. A task-row tap goes out
 * as a RecordTaskEvent on the default EventBus instead of to a callback, so the page must be
 * registered to receive it.
 */
package com.garrilix.walk.home.view.binder

import androidx.fragment.app.FragmentActivity
import com.garrilix.common.bean.walk.ATMTaskInfo
import com.garrilix.common.bean.walk.HomeLotteryTask
import com.garrilix.common.bean.walk.HomeSingleImageTask
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeTaskCategoryTitle
import com.garrilix.common.bean.walk.HomeToolImageTask
import com.garrilix.common.bean.walk.NewHomeDoubleTask
import com.garrilix.common.bean.walk.NewHomeSingleTask
import com.garrilix.common.bean.walk.VideoTaskInfo
import com.garrilix.common.event.RecordTaskEvent
import com.garrilix.common.utils.MoneyFormatUtils
import org.greenrobot.eventbus.EventBus
import unnamed.TimeFormatUtils

// The home page's list rows (NewHomeStepView), each a line of text.

/**
 * A task row of the home page (at [position], an AdPositionConst, in the list of [type]): a
 * withdrawal task shows its money and withdraws, any other task is taken and opens its page
 * (RecordTaskEvent, which the page handles).
 */
class TaskListBinder(private val position: Int, private val type: Int) : TextRowBinder<HomeTask.DataBean.ListBean>() {
    /**
     * The suffix is chosen in order: done beats money, and money beats countdown. For example, an
     * undone task with money 1.5 shows its title, then "  提现", the formatted money and "元",
     * whatever its countdown.
     */
    override fun text(item: HomeTask.DataBean.ListBean) = item.title.orEmpty() + when {
        item.isDone -> " ✓"
        item.money > 0 -> "  提现" + MoneyFormatUtils.format(item.money) + "元"
        item.countdown > 0 -> "  " + TimeFormatUtils.formatTime(item.countdown)
        else -> "  去完成"
    }

    override fun onBindViewHolder(holder: Holder, item: HomeTask.DataBean.ListBean) {
        super.onBindViewHolder(holder, item)
        // The listener is set again on each bind, so a recycled row acts on its new item. A done
        // task posts nothing, and the event's two flags are opposites, the first being true when
        // the task has money.
        holder.itemView.setOnClickListener {
            if (!item.isDone) EventBus.getDefault().post(RecordTaskEvent(item, item.money > 0, item.money <= 0))
        }
    }
}

class CategoryTitleBinder : TextRowBinder<HomeTaskCategoryTitle>() {
    override fun text(item: HomeTaskCategoryTitle) = item.title.orEmpty()
}

class SingleImageTaskBinder : TextRowBinder<HomeSingleImageTask>() {
    override fun text(item: HomeSingleImageTask) = item.image.orEmpty()
}

class SingleTaskBinder : TextRowBinder<NewHomeSingleTask>() {
    override fun text(item: NewHomeSingleTask) = item.title.orEmpty()
}

class DoubleTaskBinder(private val activity: FragmentActivity) : TextRowBinder<NewHomeDoubleTask>() {
    override fun text(item: NewHomeDoubleTask) = item.title.orEmpty()
}

class LotteryTaskBinder : TextRowBinder<HomeLotteryTask>() {
    override fun text(item: HomeLotteryTask) = item.title.orEmpty()
}

/** The tool row: a tap goes to [onClick]. */
class ToolImageTaskBinder(private val onClick: () -> Unit) : TextRowBinder<HomeToolImageTask>() {
    override fun text(item: HomeToolImageTask) = item.image.orEmpty()

    override fun onBindViewHolder(holder: Holder, item: HomeToolImageTask) {
        super.onBindViewHolder(holder, item)
        holder.itemView.setOnClickListener { onClick() }
    }
}

class VideoTaskBinder : TextRowBinder<VideoTaskInfo>() {
    /**
     * The video row shows only the remaining time, with no title.
     */
    override fun text(item: VideoTaskInfo) = TimeFormatUtils.formatTime(item.data.remain_time)
}

class AtmTaskBinder : TextRowBinder<ATMTaskInfo>() {
    override fun text(item: ATMTaskInfo) = item.title.orEmpty()
}
