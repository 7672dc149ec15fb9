package com.garrilix.answer.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The texts of the answer lottery page: its title, the draw button's word and the rule line. */
class AnswerLotteryViewModel : BaseViewModel() {
    val titleText = MutableLiveData("幸运大转盘")
    val strokeText = MutableLiveData("抽奖")
    val contentText = MutableLiveData("看视频即可抽奖")
}
