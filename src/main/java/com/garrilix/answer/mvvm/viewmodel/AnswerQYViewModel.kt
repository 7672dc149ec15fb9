/*
 * Sends the idiom challenge's requests through NetworkHelper extension calls and posts each
 * outcome into live data. Most calls have a result live data and a separate fail live data that
 * holds the RequestFailModel. A few instead post null, or set exitResult, or write nothing when
 * they fail. The String and Boolean fields after the request results are never written by this
 * class. They hold the texts and switches the layout binds.
 */
package com.garrilix.answer.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.ccy.AnswerResultBean
import com.garrilix.common.bean.ccy.AnswerUserInfoBean
import com.garrilix.common.bean.ccy.QuestionIdiomBean
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.bean.qcjb.AnswerBackBean
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.network.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback

/** The idiom challenge's requests and the texts and switches its layout binds. */
class AnswerQYViewModel : BaseViewModel() {
    /**
     * A getter, so NetworkHelper.from(this) is evaluated on each call.
     */
    private val requests get() = NetworkHelper.from(this)

    /**
     * Set to true only when getAnswerBack fails.
     */
    val exitResult = MutableLiveData<Boolean>()
    val answerBackResult = MutableLiveData<AnswerBackBean?>()
    val questionResult = MutableLiveData<QuestionIdiomBean?>()
    /**
     * questionFail and the other *Fail fields receive the failure model of the matching request.
     */
    val questionFail = MutableLiveData<RequestFailModel>()
    val addLiveResult = MutableLiveData<Any?>()
    val addLiveFail = MutableLiveData<RequestFailModel>()
    /**
     * Shared by receiveRedPack and getRedPackByDate, so an observer can't tell which call produced
     * a value.
     */
    val redPackResult = MutableLiveData<RedPackageBean>()
    val redPackFail = MutableLiveData<RequestFailModel>()
    /**
     * Written only by a successful getUserInfo.
     */
    val userInfoResult = MutableLiveData<AnswerUserInfoBean?>()
    val answerResult = MutableLiveData<AnswerResultBean>()
    val answerFail = MutableLiveData<RequestFailModel>()
    val fastPassResult = MutableLiveData<Any?>()
    val fastPassFail = MutableLiveData<RequestFailModel>()
    /**
     * Filled by getSignInInfo, while signInResult below answers signIn.
     */
    val signInInfoResult = MutableLiveData<AnswerSignInBean.Result?>()
    val signInResult = MutableLiveData<AnswerSignInBean.SignResult?>()
    /**
     * Written only by a successful getDailyTask.
     */
    val dailyTaskResult = MutableLiveData<DailyTaskResultBean.Result?>()

    /**
     * Not written by this class's methods; the page sets these texts and the visibility flags
     * below.
     */
    val livesText = MutableLiveData<String>()
    val txDesText = MutableLiveData<String>()
    val countDownText = MutableLiveData<String>()
    val adSkipCdText = MutableLiveData<String>()
    val lotteryCdText = MutableLiveData<String>()
    val lotteryCountText = MutableLiveData<String>()
    val liveCdText = MutableLiveData<String>()
    val fastNumText = MutableLiveData<String>()
    val fastPassVisible = MutableLiveData<Boolean>()
    val levelProgressVisible = MutableLiveData<Boolean>()
    val partTimeVisible = MutableLiveData<Boolean>()
    val liveCdVisible = MutableLiveData<Boolean>()

    /**
     * A success posts to questionResult and a failure to questionFail.
     */
    fun getQuestion() = requests.getQYQuestion(RequestCallback({ questionResult.value = it }, { questionFail.value = it }))

    /** What going back offers; without an answer the page just closes. */
    fun getAnswerBack() = requests.getQYBack(RequestCallback({ answerBackResult.value = it }, { exitResult.value = true }))

    /**
     * addLife is the same extension call that AnswerHomeViewModel.requestFreeLives uses, answered
     * here through addLiveResult or addLiveFail.
     */
    fun addLive() = requests.addLife(RequestCallback({ addLiveResult.value = it }, { addLiveFail.value = it }))

    fun getUserInfo() = requests.getQYUserInfo(RequestCallback({ userInfoResult.value = it }))

    fun getDailyTask() = requests.getQYDailyTask(RequestCallback({ dailyTaskResult.value = it }))

    /**
     * The question id, its number and the chosen index go to the server as strings.
     */
    fun submitAnswer(id: String, questionNum: String, index: String) =
        requests.submitQYAnswer(id, questionNum, index, RequestCallback({ answerResult.value = it }, { answerFail.value = it }))

    /**
     * A success posts to fastPassResult and a failure to fastPassFail.
     */
    fun fastPass() = requests.postQYFastPass(RequestCallback({ fastPassResult.value = it }, { fastPassFail.value = it }))

    fun getSignInInfo() = requests.getQYSignInInfo(RequestCallback({ signInInfoResult.value = it }))

    /**
     * The day is sent as a string, and a failure posts null to signInResult.
     */
    fun signIn(type: String, day: Int) = requests.postQYSignIn(type, day.toString(), RequestCallback({ signInResult.value = it }, { signInResult.value = null }))

    /**
     * Sends the index with an empty date.
     */
    fun receiveRedPack(index: String) =
        requests.receiveQYRedPack(index, "", RequestCallback({ redPackResult.value = it }, { redPackFail.value = it }))

    /**
     * Sends the date with an empty index, the mirror of receiveRedPack.
     */
    fun getRedPackByDate(date: String) =
        requests.receiveQYRedPack("", date, RequestCallback({ redPackResult.value = it }, { redPackFail.value = it }))
}
