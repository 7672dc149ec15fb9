/*
 * Shows a WeChat sign-in screen that starts a bind through WechatLoginPresenter and finishes it
 * when a matching BindWXEvent arrives. Tapping llWechat calls startWxBind with the login position,
 * but only once the agreement box is ticked when the config asks for one. The EventBus subscriber
 * then passes the returned code to bindWxCode, and the presenter, which holds this activity as its
 * WxBindCallback, reports back through onWxLoginSuccess or onWxBindFail. Back and home go to
 * HomeActivity with this screen's extras, while the skip text and a successful login only finish.
 * Font scale is held at 1.0 through attachBaseContext and getResources.
 */
package com.garrilix.walk.home.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf

import com.hjq.shape.layout.ShapeLinearLayout
import com.garrilix.ad.msdk.presenter.AdPresenter2
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.SynWeChatEvent
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdSwitchConfig
import unnamed.AnalyticsTracker
import unnamed.ImmersiveHelper
import unnamed.SpHelper
import unnamed.StatusBarHelper
import unnamed.WechatLoginPresenter
import unnamed.WxBindCallback

/**
 * 微信登录Activity
 */
class WeChatSignInActivity : AppCompatActivity(), WxBindCallback, View.OnClickListener {

    /**
     * Created in initViews; onBindWXEvent and the llWechat click both go through it, and
     * onBindWXEvent ignores events while it is null.
     */
    private var loginPresenter: WechatLoginPresenter? = null

    /**
     * Each view is found on first use, so none of these may be read before setContentView in
     * onCreate.
     */
    private val llWechatLazy = lazy { findViewById<ShapeLinearLayout>(R.id.llWechat) }
    private val tvFinishLazy = lazy { findViewById<TextView>(R.id.tvFinish) }
    private val flTranslucentLazy = lazy { findViewById<FrameLayout>(R.id.flTranslucent) }
    private val cbAgreeProtocolLazy = lazy { findViewById<CheckBox>(R.id.cb_agree_protocol) }
    private val gpAgreeProtocolLazy = lazy { findViewById<Group>(R.id.gp_agree_protocol) }
    private val textView3Lazy = lazy { findViewById<TextView>(R.id.textView3) }
    private val textView5Lazy = lazy { findViewById<TextView>(R.id.textView5) }
    private val tvProtocolNameLazy = lazy { findViewById<TextView>(R.id.tv_protocol_name) }

    private val llWechat get() = llWechatLazy.value
    private val tvFinish get() = tvFinishLazy.value
    private val flTranslucent get() = flTranslucentLazy.value
    private val cbAgreeProtocol get() = cbAgreeProtocolLazy.value
    private val gpAgreeProtocol get() = gpAgreeProtocolLazy.value
    private val textView3 get() = textView3Lazy.value
    private val textView5 get() = textView5Lazy.value
    private val tvProtocolName get() = tvProtocolNameLazy.value

    /**
     * Mirrors the checkbox through the listener from setupAgreeCheckBox; onClick reads this
     * instead of the view.
     */
    private var agreeChecked = false
    /**
     * Holds the two pulse animators so onDestroy can cancel them.
     */
    private val scaleAnimators = mutableListOf<ObjectAnimator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wechat_sign_in)
        initViews()
        setupAgreeCheckBox()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The button's pulse repeats without end, so it stops with the screen.
        scaleAnimators.forEach { it.cancel() }
        // The isRegistered check lets onDestroy run safely even if initViews never registered this
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        ImmersiveHelper.setTransparentStatusBar(this)
        StatusBarHelper.setTopPadding(flTranslucent, ImmersiveHelper.getStatusBarHeight(this))
        // The skip text shows only when the remote config allows leaving without logging in.
        tvFinish.visibility = if (AdSwitchConfig.config.isJump_wx_login) View.VISIBLE else View.GONE
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A null config, userData or money gives "0.00", and an empty string also falls back to
        // "0.00" on the next line; the value goes through Html.fromHtml, so markup in it is
        // rendered.
        val money = AdSwitchConfig.config?.userData?.money ?: "0.00"
        textView5.text = Html.fromHtml(if (!TextUtils.isEmpty(money)) money else "0.00", Html.FROM_HTML_MODE_LEGACY)
        // The agreement group and textView3 switch places: when agreement is needed the checkbox
        // shows and the slogan is hidden, and the reverse when it is not.
        gpAgreeProtocol.visibility = if (AppConfig.needAgreeProtocol()) View.VISIBLE else View.GONE
        textView3.text = "-吉速快充-\n每天充电10分钟，充电赚钱超轻松！"
        textView3.visibility = if (AppConfig.needAgreeProtocol()) View.GONE else View.VISIBLE
        setupProtocolText()
        llWechat.setOnClickListener(this)
        tvFinish.setOnClickListener(this)
        loginPresenter = WechatLoginPresenter(this, this)
        // The pulse starts as soon as the views are ready and runs until onDestroy.
        startScaleAnimation()
        AdPresenter2.prepareAd(this)
    }

    private fun setupAgreeCheckBox() {
        cbAgreeProtocol.setOnCheckedChangeListener { _, isChecked ->
            agreeChecked = isChecked
        }
    }

    private fun setupProtocolText() {
        val strProtocol: SpannableString = SpannableString(getString(R.string.login_agree_protocol))
        val length: Int = strProtocol.length
        // Span offsets are fixed character positions in the string resource: chars 7 to 13 link
        // the user agreement, and the last six chars link the privacy policy, e.g. 24 to 30 for a
        // 30-char string.
        applyProtocolSpan(strProtocol, 1, 7, 13)
        applyProtocolSpan(strProtocol, 2, length - 6, length)
        // Without LinkMovementMethod the ClickableSpans would show but not react to taps.
        tvProtocolName.movementMethod = LinkMovementMethod.getInstance()
        tvProtocolName.text = strProtocol
    }

    // type 1 为用户协议，其余为隐私政策
    private fun applyProtocolSpan(strProtocol: SpannableString, type: Int, start: Int, end: Int) {
        strProtocol.setSpan(ForegroundColorSpan(getColor(R.color.marketMainColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        strProtocol.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Tapping the span opens the matching document through openProtocolWebView.
        strProtocol.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openProtocolWebView(type)
            }

            // Keeps the link in the brand colour with no underline, overriding ClickableSpan's
            // default link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.marketMainColor)
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun startScaleAnimation() {
        // Scales 1 → 1.2 → 1 over 1500 ms and repeats; X and Y use separate animators so both axes
        // pulse together.
        scaleAnimators += ObjectAnimator.ofFloat(llWechat, "scaleX", 1f, 1.2f, 1f).apply {
            duration = 1500
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
        scaleAnimators += ObjectAnimator.ofFloat(llWechat, "scaleY", 1f, 1.2f, 1f).apply {
            duration = 1500
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    /**
     * Both home and back are consumed and routed to HomeActivity instead of the default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> {
                navigateToHome()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onBackPressed() {
        navigateToHome()
    }

    /**
     * Forwards this activity's extras so HomeActivity gets whatever was passed to the sign-in
     * screen, then finishes so the screen is not left on the back stack.
     */
    private fun navigateToHome() {
        val intent = Intent(this, HomeActivity::class.java)
        if (getIntent() != null && getIntent().extras != null) {
            val mBundle: Bundle? = getIntent().extras
            if (mBundle != null) {
                intent.putExtras(mBundle)
            }
        }
        startActivity(intent)
        finish()
        // The fade transition must follow startActivity/finish to apply to this switch.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
    }

    /**
     * Presenter callbacks can arrive after the screen is gone, so each one returns early once the
     * activity is destroyed.
     */
    override fun onWxLoginSuccess(bean: WechatBean?) {
        if (isDestroyed) return
        ToastUtils.show("登录成功！")
        // Stores the signed-in flag, marks the cached config's user as WeChat-bound, and posts
        // SynWeChatEvent(true) so other subscribers can update. This path finishes without opening
        // HomeActivity.
        SpHelper.put("IS_SPLASH_WECHAT_SIGN_IN", true)
        AdSwitchConfig.config?.userData?.bind_wx = true
        EventBus.getDefault().post(SynWeChatEvent(true))
        finish()
    }

    override fun onWxBindFail(msg: String?) {
        if (isDestroyed) return
        ToastUtils.show("绑定失败，请稍后再试！")
    }

    // 固定字体缩放比例，不跟随系统设置
    override fun attachBaseContext(newBase: Context) {
        // Above API 24 the font scale is fixed by attaching a context built from a configuration
        // with fontScale 1.0; e.g. a system scale of 1.3 becomes 1.0, so sp sizes render at their
        // default size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            val configuration: Configuration = newBase.resources.configuration
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f
            }
            super.attachBaseContext(newBase.createConfigurationContext(configuration))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        // On API 25 and below the Resources configuration is instead updated in place each time
        // resources are read.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            val configuration: Configuration = resources.configuration
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
        return resources
    }

    /**
     * Delivered on the main thread. Only events with a non-empty code and the same position string
     * sent in startWxBind are handed to bindWxCode, so events meant for other positions are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(event: BindWXEvent?) {
        if (isDestroyed || loginPresenter == null || event == null) return
        if (!TextUtils.isEmpty(event.code) && TextUtils.equals(event.position, "" + AdPositionConst.LOGIN_WECHAT_POSITION)) {
            loginPresenter?.bindWxCode(event.code)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llWechat -> {
                // When agreement is required and the box is unticked, a toast is shown and no bind
                // starts.
                if (AppConfig.needAgreeProtocol() && !agreeChecked) {
                    ToastUtils.show("请先勾选同意协议")
                    return
                }
                // The position is sent as a string so onBindWXEvent can compare it with the
                // event's position.
                loginPresenter?.startWxBind("" + AdPositionConst.LOGIN_WECHAT_POSITION)
                AnalyticsTracker.getInstance().onEvent(this, "registerpage_weixin_click")
            }
            R.id.tvFinish -> {
                finish()
            }
        }
    }

    /**
     * Type 1 opens the user agreement; any other type opens the privacy policy. The URL comes from
     * the config when it is non-empty, otherwise from a built-in fallback, and the page opens with
     * its close button hidden and the task tagged "Login".
     */
    private fun openProtocolWebView(type: Int) {
        if (isDestroyed) return
        val config: AppConfigBean = AdSwitchConfig.config
        val url = if (type == 1) {
            if (!TextUtils.isEmpty(config.protocol_url)) config.protocol_url else "https://agreement.example/xieyi/sdyonghu/index.html?id=740"
        } else {
            if (!TextUtils.isEmpty(config.conceal_url)) config.conceal_url else "https://agreement.example/xieyi/yinsi/index.html?id=740"
        }
        val intent = Intent(this, WebViewActivity::class.java).putExtras(bundleOf(
            "Url" to url,
            "Title" to if (type == 1) "用户协议" else "隐私政策",
            "Task" to "Login",
            "isShowClose" to false
        ))
        startActivity(intent)
    }
}
