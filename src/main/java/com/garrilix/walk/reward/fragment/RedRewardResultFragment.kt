/*
 * Fills the shared answer-popup layout from two arguments: the JSON of a RedRewardResultBean under
 * reward_take_red_result, and the int from_type_reward_result, where 1 picks the money text and
 * any other value the gold text. The action and close buttons both finish the host activity and
 * then ask GuideHomeHelper to show the guide dialogs.
 */
package com.garrilix.walk.reward.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.reward.RedRewardResultBean
import com.garrilix.walk.R
import com.garrilix.walk.guide.GuideHomeHelper
import unnamed.JsonUtils

/**
 * A claimed red packet's page (in BaseReplaceFragmentActivity): the new-user red packet's money
 * (from_type_reward_result 1) or the gold red packet's gold (2). Closing it goes on with the
 * onboarding's next step.
 */
class RedRewardResultFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result = JsonUtils.fromJson(arguments?.getString("reward_take_red_result"), RedRewardResultBean::class.java)
        // A missing arguments bundle makes this false, so the gold text is shown.
        val newUser = arguments?.getInt("from_type_reward_result") == 1
        return inflater.inflate(R.layout.dialog_answer_popup, container, false).apply {
            findViewById<TextView>(R.id.titleTv).text = if (newUser) "新人红包已到账" else "金币已到账"
            findViewById<TextView>(R.id.contentTv).text =
                if (newUser) "余额 %.2f元".format((result?.money ?: 0) / 100.0) else "金币 ${result?.gold ?: 0}"
            findViewById<TextView>(R.id.actionTv).text = "知道了"
            findViewById<TextView>(R.id.actionTv).setOnClickListener { close() }
            findViewById<TextView>(R.id.closeTv).setOnClickListener { close() }
        }
    }

    private fun close() {
        requireActivity().finish()
        GuideHomeHelper.getInstance(requireActivity()).showGuideDialogs()
    }
}
