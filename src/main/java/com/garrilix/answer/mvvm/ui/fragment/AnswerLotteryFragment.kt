package com.garrilix.answer.mvvm.ui.fragment

import android.os.Bundle
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FragmentAnswerLotteryBinding
import com.garrilix.answer.mvvm.viewmodel.AnswerLotteryViewModel
import com.garrilix.mvvm.base.BaseVmDbFragment

/** The answer lottery page, opened from the idiom challenge: the wheel turns on its button, back closes it. */
class AnswerLotteryFragment : BaseVmDbFragment<AnswerLotteryViewModel, FragmentAnswerLotteryBinding>() {

    override fun layoutId(): Int = R.layout.fragment_answer_lottery

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setFragment(this)
    }

    fun onImageViewClick() {
        mDatabind.wheelSurfView.startRotate()
    }

    fun onBackClick() {
        activity?.finish()
    }
}
