/*
 * Backs a wallet and withdraw screen: each public method sends one request through NetworkHelper
 * and publishes the outcome into a LiveData field for the screen to observe. Most failures publish
 * null or false rather than throwing. WeChat binding is a chain: bindWechat sends an auth request,
 * the returned code goes to requestWechatUserInfo, and that forwards the profile to
 * requestWechatAuth, which ends in wechatAuthResult. The lazily created wxApi is the only state
 * shared between calls.
 */
package com.garrilix.answer.mvvm.viewmodel

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.network.*
import com.garrilix.common.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback
import unnamed.AdSwitchConfig
import unnamed.SuccessCallback
import unnamed.UserInfoHelper
import unnamed.WechatUserInfoRequest
import unnamed.WxBindCallback

class UserWalletViewModel : BaseViewModel() {

    /**
     * Stays null until bindWechat first needs it, then is reused for every later bind.
     */
    private var wxApi: IWXAPI? = null
    val withdrawData = MutableLiveData<ApiResult<AnswerWithdrawBean.Result>>() //提现页面数据
    val signupResult = MutableLiveData<String>() //报名活动结果
    val withdrawResult = MutableLiveData<WithdrawResultBean.Result?>() //发起提现结果
    /**
     * Holds the take-lives response, or null after a failed request.
     */
    val takeLivesResult = MutableLiveData<TakeLivesBean.Result?>()
    val wechatAuthResult = MutableLiveData<Boolean>() //微信认证结果
    val phoneAuthResult = MutableLiveData<Boolean>() //易盾手机号认证结果
    val yiDunVerifyErrorResult = MutableLiveData<YiDunVerifyErrorBean.Result?>() //上报易盾验证错误结果
    val yiDunVerifyResult = MutableLiveData<YiDunVerifyBean.Result?>() //提交易盾验证结果

    //微信
    private fun initWxApi(context: Context) {
        // The false argument turns off the SDK signature check; the same app id is then registered
        // on the new api.
        wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, false)
        wxApi?.registerApp(WX_APP_ID)
    }

    fun reportYiDunVerifyError() {
        // Observers must treat null as the failure case, since a failed report publishes null.
        NetworkHelper.from(this).postYiDunVerifyError(RequestCallback(onSuccess = {
            yiDunVerifyErrorResult.value = it
        }) {
            //错误返回值
            yiDunVerifyErrorResult.value = null
        })
    }

    fun requestTakeLives() {
        // After each successful take, the withdraw page data is reloaded.
        NetworkHelper.from(this).postTakeLives(RequestCallback(onSuccess = {
            takeLivesResult.value = it
            requestWithdrawData()
        }) {
            //错误返回值
            takeLivesResult.value = null
        })
    }

    //发起微信授权
    fun bindWechat(context: Context) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat echoes the state back in its auth response, so it carries the BIND_WX constant as
        // text.
        req.state = "${AdPositionConst.BIND_WX}"
        // Only the first bind creates and registers the api.
        if (wxApi === null) {
            //注册微信api
            initWxApi(context)
        }
        wxApi?.sendReq(req)
        // The flag is set as soon as the request is sent, before any result, so it marks a bind as
        // started, not as successful.
        AppConfig.instance.setWechatBinding(true)
    }

    //易盾 上传手机号认证信息
    fun requestYiDunPhoneAuth(token: String, accessToken: String) {
        NetworkHelper.from(this).postYiDunPhoneAuth(token, accessToken,
            RequestCallback(onSuccess = { phoneAuthResult.value = true }, onFail = { phoneAuthResult.value = false }
            ))
    }

    //根据微信code获取用户信息
    fun requestWechatUserInfo(code: String) {
        // On failure nothing is published, so wechatAuthResult keeps its previous value.
        WechatUserInfoRequest(object : WxBindCallback {
            override fun onWxBindFail(msg: String?) {
                //请求微信接口失败

            }

            override fun onWxLoginSuccess(wechatBean: WechatBean?) {
                // A null profile ends the chain silently, with no auth request.
                if (wechatBean == null) return
                Log.d("微信bean", Gson().toJson(wechatBean))
                // Any sex value other than 2 maps to "男", so a 0 or unset value is also sent as
                // "男".
                requestWechatAuth(
                    wechatBean.nickname,
                    wechatBean.openid,
                    wechatBean.province,
                    wechatBean.headimgurl,
                    wechatBean.city,
                    if (wechatBean.sex != 2) "男" else "女",
                    wechatBean.unionid
                )
            }
        }).fetch(code)
    }

    //微信授权接口
    fun requestWechatAuth(nickName: String, openid: String, province: String, avatarUrl: String, city: String, gender: String, unionid: String) {
        NetworkHelper.from(this).postWechatAuth(nickName, openid, province, avatarUrl, city, gender, unionid, RequestCallback(onSuccess = {
            wechatAuthResult.value = true
        }, onFail = {
            //请求失败接口
            wechatAuthResult.value = false
        }))
    }

    //查询提现是否成功
    fun requestWithdrawResult(prepay: String, withdraw_id: String, pay_type: String) {
        NetworkHelper.from(this).postWithdrawResult(prepay, withdraw_id, pay_type, RequestCallback(onSuccess = {
            withdrawResult.value = it
        }, onFail = {
            withdrawResult.value = null
        }))
    }

    //报名答题活动
    fun requestSignupActivity() {
        // Only a success handler is passed, so signupResult changes only when a response arrives.
        // A null response or a null bm_is_success counts as "0": for example, a null result
        // publishes "0" and shows the "报名失败" toast.
        NetworkHelper.from(this).postSignupActivity(SuccessCallback(success = {
            //0是失败 其他是成功
            signupResult.value = it?.bm_is_success ?: "0"
            if ((it?.bm_is_success ?: "0") == "0") {
                //报名失败
                ToastUtils.show(if (TextUtils.isEmpty(it?.msg)) "报名失败" else it?.msg)
            } else {
                ToastUtils.show("报名成功")
                // This is skipped when userData is null.
                AdSwitchConfig.config.userData?.bmCgStatus = 2
            }
        }))
    }

    //提交易盾验证结果
    fun requestYiDunVerify(validate: String, captcha_id: String) {
        // The current user id is sent along with the captcha validate string and id.
        NetworkHelper.from(this).postYiDunVerify(UserInfoHelper.getInstance().getUserId(), validate, captcha_id,
           RequestCallback(onSuccess = {
               yiDunVerifyResult.value = it
           }, onFail = { yiDunVerifyResult.value = null })
       )
    }

    //获取提现页面相关数据
    fun requestWithdrawData() {
        // Loading is shown only when no data is held yet, so a refresh keeps showing the previous
        // data.
        if (withdrawData.value?.data == null) {
            withdrawData.value = ApiResult.loading(null)
        }
        NetworkHelper.from(this).postWithdrawData(
            RequestCallback(onSuccess = {
                withdrawData.value = ApiResult.success(it)
            }, onFail = {
                if (withdrawData.value?.data == null) {
                    // An error is published only if no earlier data exists, so a failed refresh
                    // keeps the last successful result on screen.
                    withdrawData.value = ApiResult.error(it.errMsg)
                }
            })
        )
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }

}
