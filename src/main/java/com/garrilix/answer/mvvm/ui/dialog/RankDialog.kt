/*
 * Observes AnswerHomeViewModel's rank data for the popup's lifetime and asks the view model to
 * load it each time the popup shows; each update rewrites the content text.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.lxj.xpopup.core.CenterPopupView

/** The challenge's rank, loaded each time it shows. */
class RankDialog(context: Context, private val vm: AnswerHomeViewModel) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = "排行榜"
        findViewById<TextView>(R.id.actionTv).apply {
            text = "知道了"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
        // Ranks are numbered from 1 in list order, and a my_rank of 0 or null adds the not-ranked
        // line, e.g. two entries with my_rank 0 give three lines.
        vm.rankLiveData.observe(this) { rank ->
            findViewById<TextView>(R.id.contentTv).text = rank?.list.orEmpty()
                .mapIndexed { i, item -> "${i + 1}. ${item.nickname}  ${item.cg_num}关" }
                .plus(if ((rank?.my_rank ?: 0) > 0) "我的排名：第${rank?.my_rank}名" else "我的排名：未上榜")
                .joinToString("\n")
        }
    }

    override fun onShow() {
        vm.loadRank()
    }
}
