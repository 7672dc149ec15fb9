package com.garrilix.walk.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.BaseRequestModel
import com.garrilix.common.bean.IdentifyWordsRedBean
import com.garrilix.common.bean.PicGuessIdiomModel
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.PicIdiomApiService
import com.garrilix.common.network.RequestParams
import com.zzxy.httplibrary.HttpManager
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback

/**
 * The picture idiom game's page: the question from the server and what the page shows of it;
 * a right answer and the red papers are reported back.
 */
class AnswerPicGuessIdiomViewModel : BaseViewModel() {
    val questionResult = MutableLiveData<PicGuessIdiomModel.Result>()
    val requestResult = MutableLiveData<BaseRequestModel.Result>()
    val topRewardBean = MutableLiveData<IdentifyWordsRedBean>()

    val topic = MutableLiveData<String>()
    val progress = MutableLiveData<Int>()
    val progressStartText = MutableLiveData<String>()
    val progressTotalText = MutableLiveData<String>()
    val withdrawalLimit = MutableLiveData<String>()
    val redNum = MutableLiveData<Int>()
    val tipsFreeNum = MutableLiveData<Int>()
    val showTipsAd = MutableLiveData<Boolean>()
    val removeFreeNum = MutableLiveData<Int>()
    val showRemoveAd = MutableLiveData<Boolean>()
    val redPaper1Visible = MutableLiveData<Boolean>()
    val redPaper2Visible = MutableLiveData<Boolean>()
    val redPaper3Visible = MutableLiveData<Boolean>()
    val redPaper4Visible = MutableLiveData<Boolean>()

    private val api get() = HttpManager.getInstance().create(PicIdiomApiService::class.java)

    private fun form(vararg pairs: Pair<String, String>) =
        RequestParams.commonParams().apply { pairs.forEach { put(it.first, it.second) } }

    private fun headers() = RequestParams.buildHeaders(true, false)

    /** Loads the current question. */
    fun refreshData() {
        NetworkHelper.from(this).send(api.getQuestion(headers(), form()), PicGuessIdiomModel.Result::class.java,
            RequestCallback({ result -> result?.let { questionResult.value = it } }))
    }

    /** Reports the current question answered right; the server moves on to the next one. */
    fun refreshView() {
        val id = questionResult.value?.qestion?.id ?: return
        NetworkHelper.from(this).send(api.answer(headers(), form("id" to id.toString())),
            BaseRequestModel.Result::class.java,
            RequestCallback({ requestResult.value = it ?: BaseRequestModel.Result() }))
    }

    /** Takes the segment's red paper without an ad ("one"). */
    fun reportRedPaperShow(type: String) = reportRedPaper(type, "0")

    /** Takes a red paper: "cai" one opened by an ad, "all" the segment's paper doubled by an ad. */
    fun reportRedPaper(type: String, extra: String) {
        NetworkHelper.from(this).send(api.redPaper(headers(), form("type" to type, "extra" to extra)),
            IdentifyWordsRedBean::class.java, RequestCallback({ bean -> bean?.let { topRewardBean.value = it } }))
    }
}
