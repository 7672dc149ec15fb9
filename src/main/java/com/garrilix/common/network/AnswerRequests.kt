package com.garrilix.common.network

import com.garrilix.common.bean.ccy.AnswerPageBean
import com.garrilix.common.bean.ccy.AnswerRedBean
import com.garrilix.common.bean.ccy.AnswerResultBean
import com.garrilix.common.bean.ccy.LiveBean
import com.garrilix.common.bean.ccy.QuestionIdiomBean
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.qcjb.SignupActivityBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.zzxy.httplibrary.HttpManager
import unnamed.RequestCallback
import unnamed.UserInfoHelper

// The answering page's and its wallet's requests (AnswerApiService), beside NetworkHelper's own.

private fun <T> NetworkHelper.answer(name: String, type: Class<T>, callback: RequestCallback<T, Any?>, vararg pairs: Pair<String, String?>) {
    val form = RequestParams.commonParams().apply { pairs.forEach { put(it.first, it.second.orEmpty()) } }
    send(HttpManager.getInstance().create(AnswerApiService::class.java)
        .post(name, RequestParams.buildHeaders(true, false), form), type, callback)
}

fun NetworkHelper.getQuestion(callback: RequestCallback<QuestionIdiomBean, Any?>) =
    answer("question", QuestionIdiomBean::class.java, callback)

fun NetworkHelper.submitAnswer(level: Int, word: String, callback: RequestCallback<AnswerResultBean, Any?>) =
    answer("submit", AnswerResultBean::class.java, callback, "level" to "$level", "word" to word)

fun NetworkHelper.getAnswerPage(callback: RequestCallback<AnswerPageBean, Any?>) =
    answer("page", AnswerPageBean::class.java, callback)

fun NetworkHelper.getRedPackets(callback: RequestCallback<Array<AnswerRedBean>, Any?>) =
    answer("reds", Array<AnswerRedBean>::class.java, callback)

fun NetworkHelper.openRedPacket(index: String, callback: RequestCallback<RedPackageBean, Any?>) =
    answer("openRed", RedPackageBean::class.java, callback, "index" to index)

fun NetworkHelper.addLife(callback: RequestCallback<LiveBean, Any?>) =
    answer("addLife", LiveBean::class.java, callback)

fun NetworkHelper.postWithdrawData(callback: RequestCallback<AnswerWithdrawBean.Result, Any?>) =
    answer("withdrawData", AnswerWithdrawBean.Result::class.java, callback)

fun NetworkHelper.postWithdrawResult(prepay: String, withdraw_id: String, pay_type: String,
                                     callback: RequestCallback<WithdrawResultBean.Result, Any?>) =
    answer("withdraw", WithdrawResultBean.Result::class.java, callback,
        "prepay" to prepay, "withdraw_id" to withdraw_id, "pay_type" to pay_type)

fun NetworkHelper.postTakeLives(callback: RequestCallback<TakeLivesBean.Result, Any?>) =
    answer("takeLives", TakeLivesBean.Result::class.java, callback)

fun NetworkHelper.postSignupActivity(callback: RequestCallback<SignupActivityBean.Result, Any?>) =
    answer("signup", SignupActivityBean.Result::class.java, callback)

fun NetworkHelper.postWechatAuth(nickName: String, openid: String, province: String, avatarUrl: String, city: String,
                                 gender: String, unionid: String, callback: RequestCallback<Any, Any?>) =
    answer("wechatAuth", Any::class.java, callback, "nickName" to nickName, "openid" to openid, "province" to province,
        "avatarUrl" to avatarUrl, "city" to city, "gender" to gender, "unionid" to unionid)

fun NetworkHelper.postYiDunPhoneAuth(token: String, accessToken: String, callback: RequestCallback<Any, Any?>) =
    verifyPhone(UserInfoHelper.getInstance().userId, token, accessToken, callback)

fun NetworkHelper.postYiDunVerify(userId: String, validate: String, captcha_id: String,
                                  callback: RequestCallback<YiDunVerifyBean.Result, Any?>) =
    send(withdrawApi().verifyYiDun(RequestParams.buildHeaders(true, false), RequestParams.commonParams()
        .apply { put("userId", userId); put("validate", validate); put("captcha_id", captcha_id) }), YiDunVerifyBean.Result::class.java, callback)

fun NetworkHelper.postYiDunVerifyError(callback: RequestCallback<YiDunVerifyErrorBean.Result, Any?>) =
    send(withdrawApi().reportYiDunVerifyError(RequestParams.buildHeaders(true, false), RequestParams.commonParams()),
        YiDunVerifyErrorBean.Result::class.java, callback)

private fun withdrawApi() = HttpManager.getInstance().create(WithdrawApiService::class.java)

fun NetworkHelper.getWechatUserInfo(code: String, callback: RequestCallback<com.garrilix.common.bean.tx.WechatBean, Any?>) =
    answer("wechatUserInfo", com.garrilix.common.bean.tx.WechatBean::class.java, callback, "code" to code)

fun NetworkHelper.getUserWallet(callback: RequestCallback<com.garrilix.common.bean.tx.UserWalletBean, Any?>) =
    answer("wallet", com.garrilix.common.bean.tx.UserWalletBean::class.java, callback)

fun NetworkHelper.walletWithdraw(withdraw_id: String, prepay: String,
                                 callback: RequestCallback<com.garrilix.common.bean.tx.UserWithdrawResultBean, Any?>) =
    answer("walletWithdraw", com.garrilix.common.bean.tx.UserWithdrawResultBean::class.java, callback,
        "withdraw_id" to withdraw_id, "prepay" to prepay)

fun NetworkHelper.reportCaptchaError(callback: RequestCallback<com.garrilix.common.bean.YiDunVerifyErrorBean, Any?>) =
    send(withdrawApi().reportYiDunVerifyError(RequestParams.buildHeaders(true, false), RequestParams.commonParams()),
        com.garrilix.common.bean.YiDunVerifyErrorBean::class.java, callback)
