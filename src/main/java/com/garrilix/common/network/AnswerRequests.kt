/*
 * Adds the answering page's, the idiom challenge's and the wallet's requests to NetworkHelper as
 * extension functions. Most go through answer, which posts the common parameters plus the call's
 * pairs to answer/<name> and hands the Call to NetworkHelper.send. The YiDun ones go instead
 * through WithdrawApiService, or through NetworkHelper.verifyPhone. Each result is read as the
 * class the function names, and a failure reaches the callback's onFail as a RequestFailModel.
 */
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

internal fun <T> NetworkHelper.answer(name: String, type: Class<T>, callback: RequestCallback<T, Any?>, vararg pairs: Pair<String, String?>) {
    // A null value becomes an empty string, so a pair such as "word" to null is sent as word=
    // rather than left out. The pairs are put after the common parameters, so a pair with a common
    // parameter's name replaces it.
    val form = RequestParams.commonParams().apply { pairs.forEach { put(it.first, it.second.orEmpty()) } }
    // The service is created on every call, and name is the last path segment, so answer("submit",
    // …) posts to answer/submit.
    send(HttpManager.getInstance().create(AnswerApiService::class.java)
        .post(name, RequestParams.buildHeaders(true, false), form), type, callback)
}

fun NetworkHelper.getQuestion(callback: RequestCallback<QuestionIdiomBean, Any?>) =
    answer("question", QuestionIdiomBean::class.java, callback)

/**
 * level goes out as its decimal text, e.g. level 12 is sent as level=12.
 */
fun NetworkHelper.submitAnswer(level: Int, word: String, callback: RequestCallback<AnswerResultBean, Any?>) =
    answer("submit", AnswerResultBean::class.java, callback, "level" to "$level", "word" to word)

fun NetworkHelper.getAnswerPage(callback: RequestCallback<AnswerPageBean, Any?>) =
    answer("page", AnswerPageBean::class.java, callback)

/**
 * Passing the array class lets send's JSON round trip target an array type instead of a single
 * bean.
 */
fun NetworkHelper.getRedPackets(callback: RequestCallback<Array<AnswerRedBean>, Any?>) =
    answer("reds", Array<AnswerRedBean>::class.java, callback)

/**
 * index is sent as the caller's string. This is answer/openRed, separate from receiveQYRedPack's
 * answer/qyRedPack.
 */
fun NetworkHelper.openRedPacket(index: String, callback: RequestCallback<RedPackageBean, Any?>) =
    answer("openRed", RedPackageBean::class.java, callback, "index" to index)

fun NetworkHelper.addLife(callback: RequestCallback<LiveBean, Any?>) =
    answer("addLife", LiveBean::class.java, callback)

fun NetworkHelper.postWithdrawData(callback: RequestCallback<AnswerWithdrawBean.Result, Any?>) =
    answer("withdrawData", AnswerWithdrawBean.Result::class.java, callback)

/**
 * The parameter order here (prepay, withdraw_id, pay_type) is not walletWithdraw's (withdraw_id,
 * prepay), so positional arguments must follow each signature. The form keys are named, so their
 * order in the body has no effect.
 */
fun NetworkHelper.postWithdrawResult(prepay: String, withdraw_id: String, pay_type: String,
                                     callback: RequestCallback<WithdrawResultBean.Result, Any?>) =
    answer("withdraw", WithdrawResultBean.Result::class.java, callback,
        "prepay" to prepay, "withdraw_id" to withdraw_id, "pay_type" to pay_type)

fun NetworkHelper.postTakeLives(callback: RequestCallback<TakeLivesBean.Result, Any?>) =
    answer("takeLives", TakeLivesBean.Result::class.java, callback)

fun NetworkHelper.postSignupActivity(callback: RequestCallback<SignupActivityBean.Result, Any?>) =
    answer("signup", SignupActivityBean.Result::class.java, callback)

/**
 * All seven profile fields are sent even when empty, and nothing here checks them.
 */
fun NetworkHelper.postWechatAuth(nickName: String, openid: String, province: String, avatarUrl: String, city: String,
                                 gender: String, unionid: String, callback: RequestCallback<Any, Any?>) =
    answer("wechatAuth", Any::class.java, callback, "nickName" to nickName, "openid" to openid, "province" to province,
        "avatarUrl" to avatarUrl, "city" to city, "gender" to gender, "unionid" to unionid)

/**
 * This is not an answer/ call: it goes through NetworkHelper.verifyPhone to WithdrawApiService.
 * The user id is read from UserInfoHelper at the moment the function runs.
 */
fun NetworkHelper.postYiDunPhoneAuth(token: String, accessToken: String, callback: RequestCallback<Any, Any?>) =
    verifyPhone(UserInfoHelper.getInstance().userId, token, accessToken, callback)

/**
 * It uses the same endpoint as NetworkHelper.verifyYiDun, but the reply is read as the qcjb
 * package's YiDunVerifyBean.Result rather than YiDunVerifyBean.
 */
fun NetworkHelper.postYiDunVerify(userId: String, validate: String, captcha_id: String,
                                  callback: RequestCallback<YiDunVerifyBean.Result, Any?>) =
    send(withdrawApi().verifyYiDun(RequestParams.buildHeaders(true, false), RequestParams.commonParams()
        .apply { put("userId", userId); put("validate", validate); put("captcha_id", captcha_id) }), YiDunVerifyBean.Result::class.java, callback)

/**
 * It sends the common parameters alone to reportYiDunVerifyError, as reportCaptchaError below
 * does; the two differ only in the class the reply is read as.
 */
fun NetworkHelper.postYiDunVerifyError(callback: RequestCallback<YiDunVerifyErrorBean.Result, Any?>) =
    send(withdrawApi().reportYiDunVerifyError(RequestParams.buildHeaders(true, false), RequestParams.commonParams()),
        YiDunVerifyErrorBean.Result::class.java, callback)

/**
 * This is file-private and asks HttpManager for a service on each call. NetworkHelper's own
 * withdrawApi is private to that class and can't be reached from these extensions.
 */
private fun withdrawApi() = HttpManager.getInstance().create(WithdrawApiService::class.java)

/**
 * The code is posted to answer/wechatUserInfo. NetworkHelper.bindWxCode instead sends a code to
 * WithdrawApiService; both read the reply as WechatBean.
 */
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

// The idiom challenge's requests (AnswerQYViewModel).

fun NetworkHelper.getQYQuestion(callback: RequestCallback<QuestionIdiomBean, Any?>) =
    answer("qyQuestion", QuestionIdiomBean::class.java, callback)

fun NetworkHelper.submitQYAnswer(id: String, question_num: String, index: String, callback: RequestCallback<AnswerResultBean, Any?>) =
    answer("qySubmit", AnswerResultBean::class.java, callback, "id" to id, "question_num" to question_num, "index" to index)

/**
 * The reply is read as Any, so the caller learns only success or failure, not typed data.
 */
fun NetworkHelper.postQYFastPass(callback: RequestCallback<Any, Any?>) = answer("qyFastPass", Any::class.java, callback)

/**
 * It posts to answer/page, as getAnswerPage does, but reads the reply as AnswerUserInfoBean, so
 * the two callers can see different fields of the same reply.
 */
fun NetworkHelper.getQYUserInfo(callback: RequestCallback<com.garrilix.common.bean.ccy.AnswerUserInfoBean, Any?>) =
    answer("page", com.garrilix.common.bean.ccy.AnswerUserInfoBean::class.java, callback)

fun NetworkHelper.getQYSignInInfo(callback: RequestCallback<com.garrilix.common.bean.qcjb.AnswerSignInBean.Result, Any?>) =
    answer("qySignInfo", com.garrilix.common.bean.qcjb.AnswerSignInBean.Result::class.java, callback)

/**
 * type and day are sent as given. getQYSignInfo's Result and this SignResult are separate nested
 * classes of AnswerSignInBean.
 */
fun NetworkHelper.postQYSignIn(type: String, day: String, callback: RequestCallback<com.garrilix.common.bean.qcjb.AnswerSignInBean.SignResult, Any?>) =
    answer("qySignIn", com.garrilix.common.bean.qcjb.AnswerSignInBean.SignResult::class.java, callback, "type" to type, "day" to day)

fun NetworkHelper.getQYBack(callback: RequestCallback<com.garrilix.common.bean.qcjb.AnswerBackBean, Any?>) =
    answer("qyBack", com.garrilix.common.bean.qcjb.AnswerBackBean::class.java, callback)

/** A level's red pack by its question number, or the kept red pack of a date. */
fun NetworkHelper.receiveQYRedPack(index: String, date: String, callback: RequestCallback<RedPackageBean, Any?>) =
    answer("qyRedPack", RedPackageBean::class.java, callback, "index" to index, "date" to date)

fun NetworkHelper.getQYDailyTask(callback: RequestCallback<com.garrilix.common.bean.qcjb.DailyTaskResultBean.Result, Any?>) =
    answer("qyDailyTask", com.garrilix.common.bean.qcjb.DailyTaskResultBean.Result::class.java, callback)
