/*
 * Drives an idiom fill-in screen: it requests a question through AnswerQYViewModel, lays the cells
 * out in gridList and the shuffled answer characters in keyList, and lets the user pick a blank
 * and then a key. When every blank holds its right character, checkIdiomComplete submits the
 * answer. The answer result either opens a withdraw or red-pack dialog or reloads the next
 * question. questionBean is the shared state: a one-second CountDownTimer decrements its remaining
 * time, part time, cooldowns and energy timer in place, while the other methods read those same
 * fields. Reward ads report back through an EventBus BindResultEvent, and the one-time highlight
 * guides are chained so that only one shows at a time.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.binioter.guideview.GuideBuilder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FragmentAnswerQyBinding
import com.garrilix.answer.dialog.IdiomGuideDialogFragment
import com.garrilix.answer.dialog.RandomRedPackDialogFragment
import com.garrilix.answer.dialog.TxTaskDialogFragment
import com.garrilix.answer.mvvm.ui.adapter.AnswerIdiomAdapter
import com.garrilix.answer.mvvm.ui.adapter.AnswerIdiomKeyAdapter
import com.garrilix.answer.mvvm.ui.adapter.AnswerLevelAdapter
import com.garrilix.answer.mvvm.ui.dialog.AnswerBackDialog
import com.garrilix.answer.mvvm.ui.dialog.AnswerCashPacketDialog
import com.garrilix.answer.mvvm.ui.dialog.AnswerLotteryPdRetainDialog
import com.garrilix.answer.mvvm.ui.dialog.AnswerQYSignInDialog
import com.garrilix.answer.mvvm.ui.dialog.AnswerTxLevelDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerQYViewModel
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.ccy.AnswerKeyBean
import com.garrilix.common.bean.ccy.AnswerResultBean
import com.garrilix.common.bean.ccy.AnswerUserInfoBean
import com.garrilix.common.bean.ccy.IdiomCharsBean
import com.garrilix.common.bean.ccy.QuestionIdiomBean
import com.garrilix.common.bean.ccy.QuestionsBean
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.bean.qcjb.AnswerBackBean
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.event.BindResultEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.FlyAnimUtils
import com.garrilix.common.utils.LifeRewardUtils
import com.garrilix.common.utils.SwitchManager
import com.garrilix.common.utils.ToastUtils
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityUtils
import unnamed.AdRequest
import unnamed.AdCallback
import unnamed.AdSkipGuideComponent
import unnamed.AnalyticsTracker
import unnamed.CountDownFormatUtils
import unnamed.DensityUtil
import unnamed.FastPassGuideComponent
import unnamed.ImmersiveHelper
import unnamed.LotteryGuideComponent
import unnamed.SignGuideComponent
import unnamed.SoundEffectHelper
import unnamed.SpHelper
import unnamed.StatusBarHelper
import unnamed.TimeFormatUtils

/**
 * One question is live at a time in questionBean, and its nested counters are changed in place.
 * The timer, adapters, dialogs and guides all read from it, so replacing it in bindQuestion moves
 * every one of them to the new data.
 */
class AnswerQYFragment : BaseVmDbFragment<AnswerQYViewModel, FragmentAnswerQyBinding>() {
    /**
     * Idioms of the current question, set by showIdiomView. Their grid beans are the same objects
     * placed into gridList, so a change to a cell is seen through both lists.
     */
    private var idiomList: List<IdiomCharsBean>? = null
    //倒计时器
    private var countDownTimer: CountDownTimer? = null
    //点击的挖空
    private var selectedGrid: IdiomCharsBean.GridsBean? = null
    //分段计时进行中
    private var isPartTiming = false
    //签到弹窗
    private var signInDialog: AnswerQYSignInDialog? = null
    /**
     * Created on first use and reused. Its listener reads videoSwitch and pendingRedPackIndex from
     * this fragment when the user taps, so those fields must be set before the dialog is shown.
     */
    private var randomRedPackDialog: RandomRedPackDialogFragment? = null
    //能量恢复倒计时中
    private var isLiveAccelerating = false
    /**
     * Registered in initView. Whatever result the opened activity returns, the callback reloads
     * the question.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    //快速通关请求中
    private var isQuickPassPending = false
    //成语游戏
    private var idiomGuideDialog: IdiomGuideDialogFragment? = null
    /**
     * Built lazily by playScaleAnim and reused for every pulse of the lucky pack icon.
     */
    private var scaleAnimation: ScaleAnimation? = null
    /**
     * Stops showLuckyPackAnim from running more than once per completion check. checkOneFor clears
     * it at the start of every check.
     */
    private var isLuckyPackAnimating: Boolean = false
    //看视频过关
    private var isGkRewardPending: Boolean = false
    /**
     * Set when one answer result calls for both the withdraw dialog and the red pack.
     * onTxTaskResult then shows the red pack after the withdraw dialog reports back.
     */
    private var isRedPackPending: Boolean = false
    /**
     * Set when the withdraw dialog falls due while part timing runs. resumePendingTx shows the
     * dialog once part time reaches 0.
     */
    private var isWithdrawPending: Boolean= false
    /**
     * Counts red-pack closes without a receive. A receive resets it to 0, and so does the close
     * that shows the full-screen ad.
     */
    private var redPackCount: Int = 0
    /**
     * Page data from questionResult. The timer decrements remainingTime, partTime, cooldowns and
     * next_live_time inside it in place, and the click handlers and guides read the same values.
     * All of them share one ticking copy until the next load replaces it.
     */
    private var questionBean: QuestionIdiomBean? = null
    /**
     * True while a highlight guide is on screen. Every show*Guide method returns early while it is
     * set, so guides never stack. The guides' onDismiss clear it. showAnswerTips also sets it when
     * it marks a hint key.
     */
    private var hasGuideShown: Boolean = false
    /**
     * Number of idioms found fully correct by the latest checkOneFor pass. It is set back to 0 at
     * the start of each check and read by updateProgress.
     */
    private var gkIndex: Int = 0
    // Lets one completion check run at a time (a right key starts one, the key list's rebind another).
    private val checkMutex = Mutex()
    /**
     * Created once and reused. The result listener is assigned again on each show.
     */
    private var txTaskDialog: TxTaskDialogFragment? = null
    /**
     * Grid ids that became complete during the latest check. completeAnim uses each id as an
     * adapter position, which holds because gridList is indexed by grid id.
     */
    private var pendingAnimPositions: MutableList<Int> = mutableListOf()
    /**
     * Fixed list of 81 cells, built once and reset for each question by showIdiomView. It is
     * stored by index equal to grid id, so every grid id sent by the server must lie in 0 until
     * 81. It is the list handed to idiomAdapter.
     */
    private var gridList: MutableList<IdiomCharsBean.GridsBean> = mutableListOf()
    /**
     * Key characters of the current question, in shuffled order. A key bound to a blank carries
     * that blank's id, and -1 marks a free key. The list is changed from IO coroutines and then
     * passed to keyAdapter.setList on the main thread.
     */
    private var keyList: MutableList<AnswerKeyBean> = mutableListOf()
    /**
     * Used as the fragment tag for the idiom guide and red-pack dialogs.
     */
    private val tag = "AnswerQYFragment"
    /**
     * -1 means no red pack is waiting to be claimed. receiveRandomRedPack sends the stored index
     * and resets it, so a second receive does nothing.
     */
    private var pendingRedPackIndex: Int = -1
    /**
     * Copy of level_video_switch for the red pack on screen. A value of 1 makes the receive go
     * through a reward ad first.
     */
    private var videoSwitch: Int = -1
    /**
     * Cleared only by finishActivity. The key adapter callback and onBackClick read it, so no new
     * check starts and back simply finishes once the page is closing.
     */
    private var isAlive: Boolean = true
    /**
     * Starts true so that the first tick with no running ad-skip cooldown applies the enabled
     * state and clears the text. After that this happens once, and the timer sets the flag again
     * whenever the cooldown runs.
     */
    private var adSkipResetPending: Boolean = true
    /**
     * Same one-shot reset for the lottery cooldown: textView4 and lotteryCdText.
     */
    private var lotteryCdResetPending: Boolean = true
    /**
     * Same one-shot reset for the energy cooldown. While sjjsb_time is left after next_live_time
     * reaches 0, the timer keeps it set, so the acceleration branch runs each tick until
     * sjjsb_time is used up.
     */
    private var liveCdResetPending: Boolean = true
    private val levelAdapter: AnswerLevelAdapter by lazy { AnswerLevelAdapter() }
    private val idiomAdapter: AnswerIdiomAdapter by lazy { AnswerIdiomAdapter() }
    /**
     * The key adapter reports completion through onComplete. Its keys and flag arguments are
     * ignored; only the call itself starts a check on IO.
     */
    private val keyAdapter: AnswerIdiomKeyAdapter by lazy {
        AnswerIdiomKeyAdapter(object : AnswerIdiomKeyAdapter.Listener {
            override fun onComplete(keys: ArrayList<AnswerKeyBean>?, flag: Boolean) {
                if (isAlive) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        checkIdiomComplete()
                    }
                }
            }
        })
    }
    /**
     * Question number last sent by reportQuestionProgress. The same number is not submitted twice,
     * and answerFail sets it back to -1 so a retry can submit again.
     */
    private var lastQuestionNum = -1


    override fun layoutId(): Int = R.layout.fragment_answer_qy

    /**
     * registerForActivityResult must be called here, during creation, because the AndroidX API
     * refuses registration once the fragment is started. The adapters are attached before
     * initAdapterListeners adds their click handlers.
     */
    override fun initView(savedInstanceState: Bundle?) {
        activity?.let {
            ImmersiveHelper.setTransparentStatusBar(it)
            StatusBarHelper.setViewHeight(mDatabind.flTranslucent, ImmersiveHelper.getStatusBarHeight(it))
        }
        mDatabind.setClick(this)
        mDatabind.setVm(mViewModel)
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                loadData()
            }
        mDatabind.smartRefreshLayout.setOnRefreshListener {
            loadData()
        }
        (mDatabind.recyclerView3.itemAnimator as DefaultItemAnimator?)?.supportsChangeAnimations = false
        mDatabind.recyclerView2.adapter = levelAdapter
        mDatabind.recyclerView3.adapter = idiomAdapter
        mDatabind.recyclerView1.adapter = keyAdapter
        initAdapterListeners()
    }

    /**
     * Every view-model LiveData is observed with the fragment as owner, so these handlers run on
     * the main thread and only while the fragment is at least started.
     */
    override fun createObserver() {
        mViewModel.exitResult.observe(this) {
            finishActivity()
        }
        // A back press asks for the answer-back data. A retention dialog opens only when
        // outres.is_show() returns 1; a null result or any other value closes the page.
        mViewModel.answerBackResult.observe(this) {
            if (it != null && it.outres.is_show() == 1) {
                showAnswerBackDialog(it.outres)
            } else {
                finishActivity()
            }
        }
        // Each successful load hides the error image, ends pull-to-refresh and rebinds everything
        // through bindQuestion.
        mViewModel.questionResult.observe(this) {
            mDatabind.imageView5.visibility = View.GONE
            mDatabind.smartRefreshLayout.finishRefresh()
            bindQuestion(it)
        }
        mViewModel.questionFail.observe(this) {
            mDatabind.smartRefreshLayout.finishRefresh()
            showErrorView()
        }
        // After energy is added, user info is fetched again. An interstitial also shows when
        // LifeRewardUtils.isRecorded(7) is false, with today's value from LifeRewardUtils.getToday
        // stored under KEY_CP_AD_LIFE.
        mViewModel.addLiveResult.observe(this) {
            ToastUtils.show("增加能量值成功!")
            lifecycleScope.launch {
                onLiveAddedRefresh()
            }
            if (!LifeRewardUtils.isRecorded(7)) {
                showInterAd()
                val saveTime = LifeRewardUtils.getToday()
                SpHelper.putString("KEY_CP_AD_LIFE", saveTime)
            }
        }
        mViewModel.addLiveFail.observe(this) {
            ToastUtils.show(it.errMsg)
        }
        mViewModel.redPackResult.observe(this) {
            showRedPack(it)
        }
        mViewModel.redPackFail.observe(this) {
            ToastUtils.show(it.errMsg)
        }
        mViewModel.userInfoResult.observe(this) {
            onUserInfoUpdated(it)
        }
        // Every answer result also refreshes the daily task. When the answer came from a
        // skip-level ad, a toast shows gqNum and the levels left. For example, distanceGk 5 and
        // gqNum 2 give +2 and 3 left.
        mViewModel.answerResult.observe(this) {
            mViewModel.getDailyTask()
            if (isGkRewardPending) {
                val bean = questionBean
                val cgInfo = bean?.cgInfo
                if (bean != null && cgInfo != null && bean.questions != null) {
                    val gqNum = cgInfo.adReward?.gqNum ?: 0
                    val leftNum = cgInfo.distanceGk - (cgInfo.adReward?.gqNum ?: 0)
                    showToastTips("恭喜闯关进度+${gqNum}\n再过${leftNum}关即得${cgInfo.cashMoney}元")
                }
            }
            onAnswerResult(it)
        }
        mViewModel.answerFail.observe(this) {
            // Clearing lastQuestionNum lets the same question be submitted again after a failed
            // submit.
            lastQuestionNum = -1
            ToastUtils.show(it.errMsg)
        }
        // A fast pass uses up one fastNum locally, and updateFastPass hides the button at 0. If
        // keys exist, every blank is then filled with its right key and checked.
        mViewModel.fastPassResult.observe(this) {
            if (!isPageDestroyed()){
                questionBean?.cgInfo?.let { cgInfo ->
                    cgInfo.fastNum -= 1
                    updateFastPass()
                }
                if (keyList.isNotEmpty()) {
                    lifecycleScope.launch {
                        onQuickPassRefresh()
                    }
                }
            }
        }
        mViewModel.fastPassFail.observe(this) {
            // A failed fast pass releases the in-flight flag so the button can be pressed again.
            isQuickPassPending = false
            ToastUtils.show(it.errMsg)
        }
        // The sign-in dialog opens only when signed_finish is not true.
        mViewModel.signInInfoResult.observe(this) {
            if (!isPageDestroyed() && it != null) {
                if (it.signed_finish == true) return@observe
                showSignInDialog(it.daily_gold)
            }
        }
        // A non-null result reloads the question, toasts the gold gained and tells the open dialog
        // that signing succeeded. Anything else, including a destroyed page, shows the failure
        // toast.
        mViewModel.signInResult.observe(this){
            if (!isPageDestroyed() && it != null) {
                loadData()
                showToastTips("恭喜获得能量+${it.gold}")
                signInDialog?.onSignSuccess()
            } else {
                ToastUtils.show("签到失败！")
            }
        }
        // Toasts once the withdraw task's finish_num equals a non-zero need_num and is_tx() is
        // false. For example, 3 of 3 shows the toast, while 2 of 3 or 0 of 0 does not.
        mViewModel.dailyTaskResult.observe(this) {
            if (!isPageDestroyed() && it != null) {
                val cgrwtx = it.cgrwtx
                val finishNum = cgrwtx?.finish_num ?: 0
                if (finishNum > 0 && finishNum == (cgrwtx?.need_num ?: 0) && cgrwtx != null && !cgrwtx.is_tx()) {
                    ToastUtils.show("恭喜完成提现任务！\n返回首页可领取提现奖励")
                }
            }
        }
    }

    override fun initData() {
        // First load. Later loads come from refresh, retry, dialog callbacks and returns from the
        // lottery.
        loadData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onContinueEvent receives ad results
        // for the whole life of the fragment.
        EventBus.getDefault().register(this)
    }

    /**
     * The timer is created with Long.MAX_VALUE and does not finish by itself, so this cancel is
     * what stops its ticks.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        EventBus.getDefault().unregister(this)
        SoundEffectHelper.releaseSound()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume so each visible stretch of the page is tracked as
        // one page view.
        AnalyticsTracker.getInstance().onPageEnd(null, "cganswerpage_view")
    }

    override fun onResume() {
        super.onResume()
        SoundEffectHelper.resumeSound()
        AnalyticsTracker.getInstance().onPageStart(null, "cganswerpage_view")
    }

    /**
     * 重新加载
     */
    fun reloadData() {
        // Gated by ClickUtils.canClick under its own key with a 1000 interval.
        if (ClickUtils.canClick("clickLoadAgain", 1000)) {
            loadData()
        }
    }

    /**
     * 再次答题
     */
    fun onAgainAnswerClick() {
        if (ClickUtils.canClick("clickAgainAnswer", 1000)) {
            loadData()
        }
    }

    /**
     * 抽奖点击
     */
    fun onLotteryClick() {
        // The lottery opens in a separate activity through activityResultLauncher, so coming back
        // from it reloads the question. With no draws left, or cj_surplus_count missing, only a
        // toast shows.
        if ((questionBean?.cgInfo?.cj_surplus_count ?: 0) <= 0) {
            ToastUtils.show("今日抽奖次数已用完")
            return
        }
        activityResultLauncher?.launch(BaseReplaceFragmentActivity.createIntent(AnswerLotteryFragment(), activity))
        AnalyticsTracker.getInstance().onEvent(activity, "1000answer_lotterybutton_click")
    }

    /**
     * 广告点击
     */
    fun onAdClick() {
        // There are two gates before the skip-level reward ad: a running cgLookSkipCd cooldown,
        // and then no cgLookSkipDayNum left. The ad's result returns as a BindResultEvent with
        // AD_SKIP_LEVEL.
        if ((questionBean?.cgInfo?.adReward?.cgLookSkipCd ?: 0) > 0) {
            ToastUtils.show("冷却中，请稍候")
            return
        }
        if ((questionBean?.cgInfo?.adReward?.cgLookSkipDayNum ?: 0) <= 0) {
            ToastUtils.show("今日机会已用完")
            return
        }
        if (ClickUtils.canClick("clickAdPass", 5000)){
            loadRewardAd(AdPositionConst.AD_SKIP_LEVEL)
            AnalyticsTracker.getInstance().onEvent(activity, "1000answer_adbutton_click")
        }
    }

    /**
     * 播放动画
     */
    fun playScaleAnim(view: View) {
        // The view is scaled from 1.0 to 1.1 about its centre. CycleInterpolator(1f) makes each
        // 200 ms run go out and back, and repeatCount 3 plays it four times in all.
        if (scaleAnimation == null) {
            scaleAnimation = ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        }
        scaleAnimation?.let {
            it.interpolator = CycleInterpolator(1f)
            it.repeatCount = 3
            it.duration = 200
            view.startAnimation(it)
        }
    }

    /**
     * 签到点击
     */
    fun onSignClick() {
        // This only asks for sign-in info. The dialog itself opens from the signInInfoResult
        // observer.
        if (!ClickUtils.canClick("showSignDialog", 1000)) return
        mViewModel.getSignInInfo()
        AnalyticsTracker.getInstance().onEvent(activity, "1000answer_signbutton_click")
    }

    /**
     * 返回
     */
    fun goBack() {
        try {
            activity?.onBackPressed()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    /**
     * 点击红包
     */
    fun onLuckPacketClick(){
        // imageView7 is a tip toggled by tapping the lucky pack. When shown, a coroutine hides it
        // again after 1500 ms unless the page is gone. A tap within that time hides it at once.
        val tipTv = mDatabind.imageView7
        if (tipTv.visibility == View.VISIBLE) {
            tipTv.visibility = View.GONE
        } else {
            tipTv.visibility = View.VISIBLE
            lifecycleScope.launch {
                delay(1500)
                if (!isPageDestroyed()){
                    tipTv.visibility = View.GONE
                }
            }
        }
    }

    private fun finishActivity() {
        // isAlive is cleared before finishing so that callbacks arriving while the activity closes
        // start nothing new.
        isAlive = false
        activity?.finish()
    }

    /**
     * 获得是否存活的状态
     */
    fun getAliveValue(): Boolean{
        // Exposes isAlive, which turns false once finishActivity has run.
        return isAlive
    }

    /**
     * 初始化适配器监听
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapterListeners() {
        // Only blanks that are not complete respond. Tapping an empty blank selects it. Tapping a
        // filled blank selects it, clears its text and frees the key that carries its id through
        // restoreKey.
        idiomAdapter.setOnItemClickListener { adapter, _, position ->
            SoundEffectHelper.playClickSound()
            val gridsBean = idiomAdapter.data[position]
            if (!gridsBean.isComplete && gridsBean.isSpace) {
                if (TextUtils.isEmpty(gridsBean.idiom)) {
                    selectGrid(gridsBean.id)
                    adapter.notifyDataSetChanged()
                } else {
                    selectGrid(gridsBean.id)
                    gridsBean.idiom = ""
                    adapter.notifyDataSetChanged()
                    updateIdiomInList(gridsBean)
                    if (keyList.isNotEmpty()) {
                        lifecycleScope.launch {
                            restoreKey(gridsBean)
                        }
                    }
                }
            }
        }
        keyAdapter.setOnItemClickListener { _, _, position ->
            SoundEffectHelper.playClickSound()
            // A key press needs a selected blank that is not yet complete. If the blank already
            // held a character, the key bound to it is freed first, so one blank is bound to at
            // most one key.
            val selectedGrid = selectedGrid ?: return@setOnItemClickListener
            if (selectedGrid.isComplete) return@setOnItemClickListener
            val idiom = selectedGrid.idiom
            if (!idiom.isNullOrEmpty()) {
                keyAdapter.data.find { it.id == selectedGrid.id }?.let {
                    it.isAutoClick = false
                    it.isHide = false
                    it.isKeyEnable = true
                    it.id = -1
                }
            }
            //适配器选择
            keyAdapter.data[position].apply {
                isHide = true
                isKeyEnable = false
                id = selectedGrid.id
            }
            // The key now carries the blank's id. A wrong character stays in the blank and keeps
            // it selected, so the next key press replaces it.
            selectedGrid.idiom = keyAdapter.data[position].answer_str
            // On a right key the selection is dropped, so the user must tap the next blank. The
            // blank's text is copied into idiomList and a completion check starts.
            if (selectedGrid.idiom == selectedGrid.rightKey) {
                //成语正确
                selectedGrid.isSelect = false
                this.selectedGrid = null
                updateIdiomInList(selectedGrid)
                checkIdiomComplete()
            }
            idiomAdapter.notifyDataSetChanged()
            mDatabind.recyclerView1.post{
                keyAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 清空格子后恢复对应按键
     */
    @SuppressLint("NotifyDataSetChanged")
    private suspend fun restoreKey(gridsBean: IdiomCharsBean.GridsBean) {
        // Frees every key bound to the cleared blank by giving it id -1 and enabling it again. The
        // loop runs on IO, and the adapter is then notified back on the main-thread coroutine that
        // called it.
        withContext(Dispatchers.IO) {
            keyList.forEach {
                if (it.id == gridsBean.id) {
                    it.isHide = false
                    it.isKeyEnable = true
                    it.id = -1
                }
            }
        }
        keyAdapter.notifyDataSetChanged()
    }

    /**
     * 能量恢复倒计时结束
     */
    private fun onLiveAccelEnd() {
        // Called by the timer on each tick after the energy cooldown ends. The flag is set while
        // the cooldown counts, so user info is fetched only on the first of these ticks.
        if (isLiveAccelerating) {
            isLiveAccelerating = false
            mViewModel.getUserInfo()
        }
    }

    /**
     * 选择
     */
    private fun selectGrid(index: Int) {
        // Marks the cell with this id as selected and stores it in selectedGrid, and unselects
        // every other cell. If no cell has the id, all cells end up unselected and selectedGrid
        // keeps its previous value.
        gridList.forEach {
            it.isShowAnim = true
            if (it.id == index) {
                it.isSelect = true
                selectedGrid = it
            } else {
                it.isSelect = false
            }
        }
    }

    /**
     * 更新闯关进度
     */
    private fun updateProgress(count: Int) {
        // progressBar1 is written only when idiomList is non-empty, so the division by its size
        // never sees 0.
        if (!isPageDestroyed()) {
            idiomList?.let {
                if (it.isNotEmpty()) {
                    mDatabind.progressBar1.progress = ((count + gkIndex / it.size.toFloat()) * 100).toInt()
                }
            }
        }
    }

    /**
     * 同步格子填写到成语列表
     */
    private fun updateIdiomInList(selectedGrid: IdiomCharsBean.GridsBean) {
        // Copies the text into every grid in any idiom that has the same id, so a cell listed
        // under more than one idiom stays in step.
        val list = idiomList
        if (list.isNullOrEmpty()) return
        list.forEach { idiomsBean ->
            idiomsBean.grids.forEach {
                if (it.id == selectedGrid.id) {
                    it.idiom = selectedGrid.idiom
                }
            }
        }
    }

    /**
     * 显示弹窗toast
     */
    @SuppressLint("InflateParams")
    private fun showToastTips(text: String) {
        // Inflates a custom toast view and shows it through ToastUtils.showViewToast.
        val toastView: View =
            LayoutInflater.from(activity).inflate(R.layout.view_toast_tips, null)
        toastView.findViewById<TextView>(R.id.textView).text = text
        ToastUtils.showViewToast(activity, toastView)
    }

    /**
     * 显示签到弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showSignInDialog(dailyGold: List<AnswerSignInBean.Result.Daily_gold>) {
        // The dialog is built once. Its callback receives a type and a day: type "0" with no
        // energy left leads to showPageGuide, and any other type calls signIn. setData refreshes
        // the reward list on every show.
        if (activity==null)return
        if (signInDialog == null) {
            signInDialog = AnswerQYSignInDialog(activity!!) { type, day ->
                if (type == "0") {
                    if ((questionBean?.live?.lives ?: 0) <= 0) {
                        showPageGuide()
                    }
                } else {
                    mViewModel.signIn(type, day)
                    AnalyticsTracker.getInstance().onEvent(activity, "signpopup_getting_click")
                }
            }
        }
        signInDialog?.setData(dailyGold)
        val builder = createPopupBuilder()
        // Limits the dialog to the screen width minus 40 dp.
        builder.maxWidth(DensityUtils.getScreenWidth(context) - DensityUtil.dp2px(40))
        builder.asCustom(signInDialog).show()
    }

    /**
     * 显示答案提示
     */
    fun showAnswerTips(){
        // While LifeRewardUtils.isRecorded(52) is false, control goes to showLevelDialog instead.
        // That method calls this one again from its dialog callback, or directly when it has no
        // level to show.
        if (!LifeRewardUtils.isRecorded(52)) {
            showLevelDialog()
            return
        }
        // The hint is placed only while KEY_ANSWER_GUIDE_2 is unset and energy is above 0.
        if (!SpHelper.getBoolean("KEY_ANSWER_GUIDE_2", false) && !isPageDestroyed()) {
            if ((questionBean?.live?.lives ?: 0) > 0) {
                lifecycleScope.launch(Dispatchers.IO) {
                    if (keyList.isNotEmpty()) {
                        //答案提示
                        var rightIndex = 0
                        // Marks the first key whose character equals the selected blank's right
                        // key with isShowGuide. rightIndex ends at that key's position, or at
                        // keyList.size when nothing matches.
                        for (it in keyList){
                            if (selectedGrid?.rightKey==it.answer_str){
                                it.isShowGuide=true
                                hasGuideShown=true
                                break
                            }
                            rightIndex++
                        }
                        // A hint key at position 0 or 1 is swapped to position 2 when there are
                        // more than 2 keys. For example, a match at 1 among 6 keys moves it to 2.
                        if ((rightIndex==0||rightIndex==1) && keyList.size>2){
                            Collections.swap(keyList,rightIndex,2)
                        }
                        withContext(Dispatchers.Main){
                            showAnswerTipsGuideCoroutine()
                        }
                    }
                }
            }
        }
    }

    private fun showAnswerTipsGuideCoroutine() {
        // Rebinds the reordered keyList so the swapped key and its isShowGuide mark appear.
        keyAdapter.setList(keyList)
    }

    /**
     * 闯关结束
     */
    private fun onGameFinished() {
        // Sets answerRefreshEvent on the shared app view model before closing, so other screens
        // observing it can refresh.
        appViewModel.answerRefreshEvent.value = true
        finishActivity()
    }

    /**
     * 检测成语是否完成
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun checkIdiomComplete() {
        // gkIndex is reset here and recounted by checkOneFor. Both checks run at the same time; a
        // submit happens only when the idiom list is not empty and every blank holds its right
        // character. A second call waits until the one before it is done.
        lifecycleScope.launch(Dispatchers.IO) {
            // A check that ends after the next question has loaded submits nothing.
            val checked = questionBean?.questions?.question_num
            checkMutex.withLock {
                gkIndex = 0
                pendingAnimPositions.clear()
                // checkOneFor walks idiomList, counts fully correct idioms into gkIndex, marks
                // their cells complete and starts the fly animation on the main thread.
                // checkTwoFor only reads gridList.
                val checkTwoCo = async(Dispatchers.IO) { checkTwoFor() }
                val checkOneCo = async(Dispatchers.IO) { checkOneFor() }
                if (!checkOneCo.await()) return@launch
                if (!checkTwoCo.await()) return@launch
                // The 500 ms wait happens while the lock is still held, so a check queued behind
                // this one waits as well.
                delay(500)
                if (!isPageDestroyed() && checked == questionBean?.questions?.question_num) {
                    // Clearing isGkRewardPending marks this as a normal submit with index 0, so
                    // the answerResult observer shows no skip-level toast.
                    isGkRewardPending = false
                    reportQuestionProgress(0)
                }
            }
        }
    }

    /**
     * 第一步检测
     */
    @SuppressLint("NotifyDataSetChanged")
    private suspend fun checkOneFor(): Boolean {
        // Returns false only for a missing or empty idiomList. Idioms that lack grids or chars, or
        // whose lengths differ, are skipped and never count.
        val idioms = idiomList
        if (idioms.isNullOrEmpty()) return false
        isLuckyPackAnimating = false
        idioms.forEach idiomLoop@{ idiomBean ->
            val grids = idiomBean.grids ?: return@idiomLoop
            val chars = idiomBean.chars ?: return@idiomLoop
            if (grids.size != chars.size) return@idiomLoop
            //成语全部填对
            if (grids.indices.all { grids[it].idiom == chars[it] }) {
                gkIndex++
                grids.forEach { grid ->
                    if (!grid.isComplete) {
                        grid.isComplete = true
                        pendingAnimPositions.add(grid.id)
                    }
                }
            }
        }
        // Cell state is written on IO, then the adapter is notified and the animation started on
        // the main thread.
        withContext(Dispatchers.Main) {
            idiomAdapter.notifyDataSetChanged()
            completeAnim()
        }
        return true
    }

    /**
     * 第二步检测
     */
    private fun checkTwoFor(): Boolean {
        //全部空格填对
        return gridList.filter { it.isSpace }.all { it.idiom == it.rightKey }
    }

    /**
     * 完成成语的飞行动画
     */
    private fun completeAnim() {
        // Skipped while levelProgressVisible is false. Positions are copied first because the next
        // check clears pendingAnimPositions from another thread while this loop is waiting.
        if (pendingAnimPositions.isNotEmpty() && !isPageDestroyed() && mViewModel.levelProgressVisible.value != false) {
            lifecycleScope.launch {
                for (pos in CopyOnWriteArrayList(pendingAnimPositions)) {
                    try {
                        // A cell scrolled off screen has no holder and is skipped. Each cell
                        // starts 80 ms after the last.
                        val holder = mDatabind.recyclerView3.findViewHolderForAdapterPosition(pos) as BaseViewHolder?
                        if (holder != null) {
                            FlyAnimUtils.start(holder.getView<ImageView>(R.id.animIv), mDatabind.luckyPackIv,
                                activity, mDatabind.adContainerFly, 1)
                            // Called for each cell, but isLuckyPackAnimating makes the pulse and
                            // sound run once per check.
                            showLuckyPackAnim()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    delay(80)
                }
            }
        }
    }

    /**
     * 玩法说明
     */
    fun showIdiomGuide(){
        if (ClickUtils.canClick("clickHowAnswer", 1000)) {
            // The guide dialog is created once and shown again under tag on each allowed tap.
            if (idiomGuideDialog==null)idiomGuideDialog= IdiomGuideDialogFragment.newInstance()
            idiomGuideDialog?.show(childFragmentManager,tag)
        }
    }

    /**
     * 快速通关
     */
    fun onQuickPassClick() {
        // Acts only when at least one blank is still empty and no fast pass is in flight. Energy
        // at 0 blocks it unless part timing runs. Without live data nothing is sent, but the click
        // is still logged.
        val emptyGrids: MutableList<IdiomCharsBean.GridsBean> = mutableListOf()
        gridList.let { grids ->
            grids.filterTo(emptyGrids) {
                it.isSpace && it.idiom.isNullOrEmpty()
            }
        }
        if (!isQuickPassPending&&emptyGrids.isNotEmpty()) {
            questionBean?.live?.let { live ->
                if (live.lives <= 0 && !isPartTiming) {
                    isQuickPassPending = false
                    ToastUtils.show("能量值不足!")
                } else {
                    isQuickPassPending = true
                    mViewModel.fastPass()
                }
            }
            AnalyticsTracker.getInstance().onEvent(activity, "1000answer_quicklypass_click")
        }
    }

    /**
     * 更新关卡列表
     */
    private fun updateLevelList(){
        // An empty level list hides the row. A null list leaves it as it was.
        questionBean?.cgInfo?.gkList?.let {
            if (it.isNotEmpty()) {
                mDatabind.recyclerView2.visibility = View.VISIBLE
                levelAdapter.setList(it)
            } else {
                mDatabind.recyclerView2.visibility = View.GONE
            }
        }
    }

    /**
     * 显示按键
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showKeyView(questions: QuestionsBean) {
        // Makes one key per character of answer_str and shuffles them. keyList is cleared at once
        // on the main thread but refilled on IO. showAnswerTips runs from recyclerView1.post,
        // after the new list has been given to the adapter.
        val answerStr = questions.answer_str
        if (answerStr.isNullOrEmpty()) return
        keyList.clear()
        lifecycleScope.launch {
            withContext(Dispatchers.IO){
                answerStr.forEach {
                    keyList.add(AnswerKeyBean(answer_str = it))
                }
                keyList.shuffle()
            }
            keyAdapter.setList(keyList)
            mDatabind.recyclerView1.post{
                showAnswerTips()
            }
        }
    }

    /**
     * 用户信息更新
     */
    private fun onUserInfoUpdated(userInfo: AnswerUserInfoBean?) {
        // Copies lives and next_live_time from the fresh user info into questionBean.live, which
        // the timer counts down from then on. Nothing happens before a question with live data has
        // loaded.
        if (userInfo != null) {
            if (questionBean?.live == null) return
            questionBean?.live?.apply {
                lives = userInfo.live.lives
                next_live_time = userInfo.live.next_live_time
            }
            refreshTopInfo()
            if ((questionBean?.live?.lives ?: 0) - userInfo.live.lives == 0) {
                updateKeyAdapter()
            }
        }
    }

    /**
     * 刷新key列表
     */
    private fun updateKeyAdapter() {
        // Enables every free key (id -1) again. Keys bound to blanks keep their state.
        if (keyList.isEmpty()) return
        lifecycleScope.launch {
            withContext(Dispatchers.IO){
                keyList.forEach {
                    if (it.id == -1) {
                        it.isKeyEnable = true
                    }
                }
            }
            keyAdapter.setList(keyList)
        }
    }

    /**
     * 上传闯关数据
     */
    private fun reportQuestionProgress(index: Int) {
        // index is 0 for a normal completion and 1 after a skip-level reward ad. lastQuestionNum
        // lets each question number submit at most once until answerFail resets it. For example,
        // completing question 12 twice sends one request.
        val questionBean = this.questionBean ?: return
        val questions = questionBean.questions ?: return
        if (lastQuestionNum != questions.question_num) {
            lastQuestionNum = questions.question_num
            mViewModel.submitAnswer(
                questions.id.toString(),
                questions.question_num.toString(),
                index.toString()
            )
        }
    }

    /**
     * 刷新信息
     */
    private fun refreshTopInfo() {
        // Redraws the top bar from questionBean. With 0 energy it also starts the guide chain at
        // showSignGuide.
        mViewModel.livesText.value = (questionBean?.live?.lives ?: 0).toString()
        if ((questionBean?.live?.lives ?: 0) <= 0) {
            showSignGuide()
        }
        mDatabind.textView6.text = (questionBean?.cgInfo?.adReward?.cgLookSkipDayNum).toString()
        questionBean?.cgInfo?.also {
            // Part timing hides the sign icon. Otherwise isSign() -1 hides it, 0 shows the
            // unsigned icon, and any other value shows the signed icon.
            if (isPartTiming) {
                mDatabind.answerSignIv.gone()
            } else {
                when (it.isSign()) {
                    -1 -> {
                        mDatabind.answerSignIv.gone()
                        mDatabind.answerSignIv.setImageResource(R.mipmap.icon_answer_sign)
                    }

                    0 -> {
                        mDatabind.answerSignIv.visible()
                        mDatabind.answerSignIv.setImageResource(R.mipmap.icon_answer_sign)
                    }

                    else -> {
                        mDatabind.answerSignIv.visible()
                        mDatabind.answerSignIv.setImageResource(R.mipmap.icon_answer_signed)
                    }
                }
            }
            mViewModel.txDesText.value = getString(R.string.answer_tx_des, it.distanceGk, it.cashMoney)
            // progressBar2 shows cgNum out of cgNum plus distanceGk. For example, cgNum 8 and
            // distanceGk 2 give 8 of 10, and distanceGk 0 ends the game and closes the page.
            mDatabind.progressBar2.max = it.distanceGk + it.cgNum
            mDatabind.progressBar2.progress = it.cgNum
            if (it.distanceGk == 0) {
                onGameFinished()
            }
        }
        updateLevelList()
        updateFastPass()
    }

    /**
     * 更新快速通关
     */
    private fun updateFastPass() {
        // The show event is logged only when the button goes from hidden (false) to shown, so a
        // first null value logs nothing. Each call with fastNum above 0 schedules
        // showFastPassGuide after 500 ms, which shows only while its Sp key is unset.
        val cgInfo = questionBean?.cgInfo ?: return
        if (cgInfo.fastNum <= 0) {
            mViewModel.fastPassVisible.value = false
        } else {
            if (mViewModel.fastPassVisible.value == false) {
                AnalyticsTracker.getInstance().onEvent(activity, "1000answer_quicklypass_show")
            }
            mViewModel.fastPassVisible.value = true
            mViewModel.fastNumText.value = cgInfo.fastNum.toString()

            lifecycleScope.launch {
                delay(500)
                showFastPassGuide()
            }
        }
    }

    /**
     * 更新红包进度
     */
    private fun updateLevelProgress() {
        // Negative rates, or both rates at 0, hide the level progress. Otherwise the bar uses the
        // rates times 100; for example, start 3 and end 5 give 300 of 500.
        questionBean?.also {
            if (it.level_rate_start < 0 || it.level_rate_end < 0||(it.level_rate_start == 0 && it.level_rate_end == 0)) {
                mViewModel.levelProgressVisible.value = false
                return
            }
            if (it.level_rate_end > 0) {
                if (!isPartTiming) {
                    mViewModel.levelProgressVisible.value = true
                }
                mDatabind.progressBar1.max = it.level_rate_end * 100
                mDatabind.progressBar1.progress = it.level_rate_start * 100
                //闯关红包
                if (it.level_rate_start == it.level_rate_end && !it.isQuestion_red_record) {
                    val lastRedIndex = it.questions?.question_num ?: return@also
                    if (SpHelper.getInt("KEY_ANSWER_LUCK_DIALOG_SHOW_INDEX", 0) != lastRedIndex) {
                        SpHelper.put("KEY_ANSWER_LUCK_DIALOG_SHOW_INDEX", lastRedIndex)
                        showRandomRedPack(lastRedIndex, it.level_video_switch)
                    }
                }
            }
        }
    }

    /**
     * 显示加载失败布局
     */
    private fun showErrorView() {
        mDatabind.imageView5.visibility = View.VISIBLE
    }

    /**
     * 激励视频
     */
    private fun loadRewardAd(adPosition: Int) {
        // Shows a reward ad for the given position with 5000 passed to AdRequest. The outcome
        // comes back through EventBus, and onContinueEvent acts on codes that match these
        // AdPositionConst positions.
        val ad = BestInterFullRewardAdPresenter.getInstance(requireActivity())
        val adRequest = AdRequest(requireActivity(), 5000).apply {
            setAdPosition(adPosition,"","")
            setListener(null)
        }
        ad.showAd(requireActivity(), adRequest.build(), AdCallback(adRequest))
    }

    /**
     * 福袋动画
     */
    private fun showLuckyPackAnim(){
        // level_rate_start is read before the delays. After 750 ms the pack icon pulses with the
        // reward sound, and 100 ms later progressBar1 is redrawn. The flag stays set until the
        // next checkOneFor clears it.
        if (isLuckyPackAnimating) return
        isLuckyPackAnimating=true
        lifecycleScope.launch {
            //启动等级进度
            val startRate = questionBean?.level_rate_start ?: 0
            delay(750)
            if (!isPageDestroyed()) {
                playScaleAnim(mDatabind.luckyPackIv)
                SoundEffectHelper.playRewardSound()
            }
            delay(100)
            updateProgress(startRate)
        }
    }

    /**
     * 加载题目
     */
    private fun bindQuestion(pageBean: QuestionIdiomBean?) {
        // A null page or null questions shows a toast and goes back. Otherwise questionBean is set
        // first, because every call after it reads the new data. startCountDown runs only once,
        // and the running timer picks up the new bean on its next tick.
        if (pageBean?.questions == null) {
            ToastUtils.show("获取题目失败！")
            goBack()
            return
        }
        questionBean = pageBean
        refreshTopInfo()
        showIdiomView(pageBean.questions)
        showKeyView(pageBean.questions)
        updateLevelProgress()
        checkTxDialog()
        startCountDown()
    }

    /**
     * 显示成语格子
     */
    private fun showIdiomView(questions: QuestionsBean) {
        // Runs on Default. The first question fills gridList with 81 placeholder beans with id -1,
        // and later questions reset those same beans. Each real grid bean is then stored at index
        // bean.id, replacing the placeholder there.
        idiomList=questions.idiom
        lifecycleScope.launch(Dispatchers.Default) {
            var selected: IdiomCharsBean.GridsBean?=null
            val idiomList = idiomList
            if (idiomList.isNullOrEmpty()) return@launch
            if (gridList.isEmpty()) {
                for (i in 0 until 81) {
                    gridList.add(IdiomCharsBean.GridsBean(-1))
                }
            } else {
                gridList.forEach { item ->
                    item.resetBean()
                }
            }
            // True only when is_disable() holds and disable_msg is non-empty. The value is copied
            // onto every real cell.
            val disIdiom = questionBean?.cgInfo?.is_disable() == true && !questionBean?.cgInfo?.disable_msg.isNullOrEmpty()
            idiomList.forEach idiomLoop@{
                val grids: List<IdiomCharsBean.GridsBean>? = it.grids
                if (grids.isNullOrEmpty()) return@idiomLoop
                val words: List<String> = it.chars ?: return@idiomLoop
                if (grids.size != words.size) return@idiomLoop
                for (i in grids.indices) {
                    val bean = grids[i]
                    // Blanks get their right character from chars and start empty. Given cells
                    // show their character directly.
                    if (bean.isSpace) {
                        bean.rightKey = words[i]
                        bean.idiom = ""
                        // The first blank met becomes the selection. A later grid carrying the
                        // same id is marked as well, so a cell listed under two idioms stays
                        // selected.
                        if (selected == null || selected!!.id == bean.id) {
                            selected = bean
                            bean.isSelect = true
                            selectedGrid = bean
                        }
                    } else {
                        bean.idiom = words[i]
                    }
                    bean.disIdiom = disIdiom
                    gridList[bean.id] = bean
                }
            }
            withContext(Dispatchers.Main) {
                // The adapter is only touched on the main thread, after all beans are in place.
                idiomAdapter.setList(gridList)
            }
        }
    }

    /**
     * 显示倒计时
     */
    private fun startCountDown() {
        // A running timer is kept. Long.MAX_VALUE with a 1000 ms interval makes it tick every
        // second until onDestroy cancels it, and each tick reads whatever questionBean holds then.
        if (countDownTimer != null) return
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (isPageDestroyed()) return
                questionBean?.let {
                    it.cgInfo?.apply {
                        // remainingTime counts down in place on cgInfo. Once it reaches 0, every
                        // tick calls onGameFinished.
                        if (remainingTime > 0) {
                            mViewModel.countDownText.value =
                                "倒计时:${CountDownFormatUtils.format(remainingTime)}"
                            remainingTime--
                        } else {
                            onGameFinished()
                        }
                        // While partTime counts down, isPartTiming holds back dialogs, the sign
                        // icon and the level progress. The first tick at 0 calls resumePendingTx,
                        // and later ticks find isPartTiming false and change nothing.
                        if (partTime > 0) {
                            isPartTiming = true
                            mViewModel.partTimeVisible.value = true
                            mViewModel.levelProgressVisible.value = false
                            mDatabind.partProgressView.max = partTimeMax
                            mDatabind.partProgressView.progress = partTime
                            partTime--
                        } else {
                            resumePendingTx()
                        }
                        adReward?.apply {
                            // While daily chances remain and the cooldown runs, the button is
                            // disabled and the text counts down. The first tick after that enables
                            // the button only if chances remain, and clears the text.
                            if (cgLookSkipDayNum > 0 && cgLookSkipCd > 0) {
                                adSkipResetPending = true
                                mDatabind.textView1.isEnabled = false
                                mViewModel.adSkipCdText.value =
                                    TimeFormatUtils.formatTime(cgLookSkipCd)
                                cgLookSkipCd--
                            } else {
                                if (adSkipResetPending) {
                                    adSkipResetPending = false
                                    mDatabind.textView1.isEnabled = cgLookSkipDayNum > 0
                                    mViewModel.adSkipCdText.value = ""
                                }
                            }
                        }
                        // Same cooldown handling for the lottery button, driven by
                        // cj_surplus_count and cj_cd_time.
                        if (cj_surplus_count > 0 && cj_cd_time > 0) {
                            lotteryCdResetPending = true
                            mDatabind.textView4.isEnabled = false
                            mViewModel.lotteryCdText.value =
                                TimeFormatUtils.formatTime(cj_cd_time)
                            cj_cd_time--
                        } else {
                            if (lotteryCdResetPending) {
                                lotteryCdResetPending = false
                                mDatabind.textView4.isEnabled = cj_surplus_count > 0
                                mViewModel.lotteryCdText.value = ""
                            }
                        }
                        // A count below 20 shows the number, 20 or more shows a fixed text, and 0
                        // shows the used-up text. For example, 5 gives 剩余5次.
                        if (cj_surplus_count > 0) {
                            if (cj_surplus_count < 20) {
                                mViewModel.lotteryCountText.value =
                                    "剩余${cj_surplus_count}次"
                            } else {
                                mViewModel.lotteryCountText.value = "能量拿不停"
                            }
                        } else {
                            mViewModel.lotteryCountText.value = "次数已用完"
                        }
                    }
                    it.live?.let { live ->
                        it.cgInfo?.let { cgInfo ->
                            if (live.next_live_time > 0) {
                                liveCdResetPending = true
                                isLiveAccelerating = true
                                mDatabind.imageView2.isEnabled = true
                                val timeAcceleration = mDatabind.lavTimeAcceleration
                                if (timeAcceleration.visibility == View.VISIBLE) {
                                    timeAcceleration.pauseAnimation()
                                    timeAcceleration.gone()
                                }
                                mViewModel.liveCdVisible.value = true
                                if (cgInfo.sjjsb_time > 0) {
                                    if (cgInfo.sjjsb_time % 8 == 0) {
                                        mViewModel.liveCdText.value = "加速中"
                                    } else {
                                        mViewModel.liveCdText.value =
                                            TimeFormatUtils.formatTime(live.next_live_time)
                                    }
                                    live.next_live_time -= 2
                                    cgInfo.sjjsb_time--
                                } else {
                                    mViewModel.liveCdText.value =
                                        TimeFormatUtils.formatTime(live.next_live_time)
                                    live.next_live_time--
                                }
                            } else {
                                // After the cooldown ends, leftover sjjsb_time keeps the
                                // acceleration animation playing, one unit per tick. Once it is
                                // used up, the animation hides, the flag clears, and imageView2 is
                                // enabled only with energy above 0.
                                if (liveCdResetPending) {
                                    if (cgInfo.sjjsb_time > 0) {
                                        liveCdResetPending = true
                                        val timeAcceleration = mDatabind.lavTimeAcceleration
                                        if (!timeAcceleration.isAnimating) {
                                            timeAcceleration.playAnimation()
                                            timeAcceleration.visible()
                                        }
                                        cgInfo.sjjsb_time--
                                        mDatabind.imageView2.isEnabled = true
                                    } else {
                                        mDatabind.lavTimeAcceleration.apply {
                                            if (visibility == View.VISIBLE) {
                                                pauseAnimation()
                                                gone()
                                            }
                                        }
                                        liveCdResetPending = false
                                        mDatabind.imageView2.isEnabled = live.lives > 0
                                    }
                                    mViewModel.liveCdVisible.value = false
                                    onLiveAccelEnd()
                                }
                            }
                        }
                    }
                }
            }

            override fun onFinish() {
            }
        }.start()
    }

    /**
     * 分段计时结束，恢复被阻塞的提现
     */
    private fun resumePendingTx() {
        // Puts the level progress back and shows a withdraw dialog that was held back during part
        // timing.
        if (isPartTiming) {
            isPartTiming = false
            mViewModel.partTimeVisible.value = false
            mViewModel.levelProgressVisible.value = true
            if (isWithdrawPending) {
                isWithdrawPending = false
                showTxTaskDialog()
            }
        }
    }

    /**
     * 检查提现
     */
    private fun checkTxDialog() {
        // On load, when the withdraw rates meet and end is above 0, the dialog shows unless the
        // stored index equals question_num - 1. onAnswerResult stores the current question_num, so
        // after answering question 10 the load of question 11 finds 10 stored and skips it.
        val questionBean = questionBean ?: return
        if (questionBean.withdraw_rate_start == questionBean.withdraw_rate_end && questionBean.withdraw_rate_end > 0) {
            if (SpHelper.getInt("KEY_ANSWER_TX_DIALOG_SHOW_INDEX", 0) != (questionBean.questions?.question_num ?: 0) - 1) {
                SpHelper.put(
                    "KEY_ANSWER_TX_DIALOG_SHOW_INDEX",
                    (questionBean.questions?.question_num ?: 0) - 1
                )
                showTxTaskDialog()
            }
        }
    }

    /**
     * 答题结果
     */
    private fun onAnswerResult(bean: AnswerResultBean) {
        if (isPageDestroyed()) return
        // A finished challenge closes the page and opens no dialog.
        if (bean.isFinishCg) {
            onGameFinished()
            return
        }
        // Each result opens at most one dialog. The withdraw dialog comes first, and the red pack
        // waits behind it through isRedPackPending.
        var dialogShown = false
        // During part timing the withdraw dialog is only flagged in isWithdrawPending, for
        // resumePendingTx to show later.
        if (bean.withdraw_rate_start == bean.withdraw_rate_end && bean.withdraw_rate_end > 0) {
            if (!isPartTiming) {
                val txShowIndex = SpHelper.getInt("KEY_ANSWER_TX_DIALOG_SHOW_INDEX", 0)
                if (txShowIndex != (questionBean?.questions?.question_num ?: 0)) {
                    SpHelper.put("KEY_ANSWER_TX_DIALOG_SHOW_INDEX", questionBean?.questions?.question_num ?: 0)
                    showTxTaskDialog()
                    dialogShown = true
                }
            } else {
                isWithdrawPending = true
            }
        }
        if (bean.level_rate_start == bean.level_rate_end && !bean.isQuestion_red_record
            && bean.level_rate_end > 0 && !isPartTiming) {
            if (!dialogShown) {
                val questions = questionBean?.questions
                if (questions != null) {
                    val questionNum = questions.question_num
                    if (SpHelper.getInt("KEY_ANSWER_LUCK_DIALOG_SHOW_INDEX", 0) != questionNum) {
                        SpHelper.put("KEY_ANSWER_LUCK_DIALOG_SHOW_INDEX", questionNum + 1)
                        showRandomRedPack(questionNum, bean.level_video_switch)
                        dialogShown = true
                    }
                }
            } else {
                // Shown later by onTxTaskResult when the withdraw dialog reports a non-zero
                // status.
                isRedPackPending = true
            }
        }
        // When no dialog opened, the next question loads at once. Otherwise loading waits for a
        // dialog callback such as onClosed or onTxTaskResult.
        if (!dialogShown) {
            loadData()
        }
    }

    /**
     * 签到指南
     */
    private fun showSignGuide() {
        // First link of the guide chain. The sign guide shows if its key is unset and isSign() is
        // 0; otherwise showPageGuide runs, which falls through to showCjGuide. Each guide stores
        // its key when shown.
        if (hasGuideShown) return
        if (!isPageDestroyed()) {
            if (!SpHelper.getBoolean("KEY_AL_PAGE_GUIDE_1", false)) {
                if ((questionBean?.cgInfo?.isSign() ?: -1) == 0) {
                    hasGuideShown=true
                    SpHelper.put("KEY_AL_PAGE_GUIDE_1", true)
                    val builder = GuideBuilder()
                    builder.setTargetView(mDatabind.answerSignIv)
                        .setAlpha(180)
                        .setHighTargetCorner(
                            DensityUtil.dp2px(10).toInt()
                        )
                        .setHighTargetPaddingLeft(
                            DensityUtil.dp2px(9).toInt()
                        )
                        .setHighTargetPaddingRight(
                            DensityUtil.dp2px(9).toInt()
                        )
                        .setHighTargetPaddingTop(
                            DensityUtil.dp2px(5).toInt()
                        )
                        .setHighTargetPaddingBottom(
                            DensityUtil.dp2px(5).toInt()
                        )
                        .setAutoDismiss(true)
                        .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                            override fun onDismiss() {
                                // Clearing the flag lets the next guide in any chain show.
                                hasGuideShown = false
                            }

                            override fun onShown() {
                            }

                        })
                    builder.addComponent(SignGuideComponent())
                    val controller = builder.createGuide()
                    controller.show(activity)
                    return
                }
            }
        }
        showPageGuide()
    }

    /**
     * 快速通关指南
     */
    private fun showFastPassGuide() {
        // Shown only while its Sp key is unset and no other guide is up.
        if (hasGuideShown) return
        if (!isPageDestroyed()) {
            if (!SpHelper.getBoolean("KEY_ANSWER_LOTTERY_FAST_PASS_GUIDE", false)) {
                hasGuideShown=true
                SpHelper.put(
                    "KEY_ANSWER_LOTTERY_FAST_PASS_GUIDE",
                    true
                )
                val builder = GuideBuilder()
                builder.setTargetView(mDatabind.imageView4)
                    .setAlpha(180)
                    .setHighTargetCorner(DensityUtil.dp2px(15).toInt())
                    .setHighTargetPaddingLeft(DensityUtil.dp2px(12).toInt())
                    .setHighTargetPaddingRight(DensityUtil.dp2px(9).toInt())
                    .setHighTargetPaddingTop(DensityUtil.dp2px(8).toInt())
                    .setHighTargetPaddingBottom(DensityUtil.dp2px(8).toInt())
                builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onDismiss() {
                        // Dismissing the guide performs a click on imageView4, so closing the
                        // highlight runs that view's own click handler.
                        mDatabind.imageView4.performClick()
                        hasGuideShown = false
                    }
                    override fun onShown() {}
                })
                builder.addComponent(FastPassGuideComponent())
                val controller = builder.createGuide()
                controller.show(activity)
            }
        }
    }

    /**
     * 抽奖指南
     */
    private fun showCjGuide() {
        // Needs draws left and no running lottery cooldown. textView3 is hidden while the
        // highlight is up and shown again on dismiss.
        if (hasGuideShown) return
        if (!isPageDestroyed()) {
            if (!SpHelper.getBoolean("KEY_AL_PAGE_GUIDE_3", false)) {
                if ((questionBean?.cgInfo?.cj_surplus_count ?: 0) > 0 && (questionBean?.cgInfo?.cj_cd_time
                        ?: 0) <= 0
                ) {
                    hasGuideShown=true
                    SpHelper.put("KEY_AL_PAGE_GUIDE_3", true)
                    val builder = GuideBuilder()
                    builder.setTargetView(mDatabind.textView4)
                        .setAlpha(180)
                        .setHighTargetCorner(DensityUtil.dp2px(10).toInt())
                        .setHighTargetPaddingLeft(DensityUtil.dp2px(8).toInt())
                        .setHighTargetPaddingRight(DensityUtil.dp2px(8).toInt())
                        .setHighTargetPaddingTop(DensityUtil.dp2px(3).toInt())
                        .setHighTargetPaddingBottom(DensityUtil.dp2px(3).toInt())
                        .setAutoDismiss(true)
                        .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                            override fun onDismiss() {
                                hasGuideShown=false
                                mDatabind.textView3.visibility = View.VISIBLE
                            }

                            override fun onShown() {
                                mDatabind.textView3.visibility = View.INVISIBLE
                            }

                        })
                    builder.addComponent(LotteryGuideComponent())
                    val controller = builder.createGuide()
                    controller.show(activity)
                }
            }
        }
    }

    /**
     * 看视频过关指南
     */
    private fun showPageGuide() {
        // Needs skip chances left and no running cooldown. textView6 is hidden while the highlight
        // is up. When this guide does not show, the chain moves on to showCjGuide.
        if (hasGuideShown) return
        if (!isPageDestroyed()) {
            if (!SpHelper.getBoolean("KEY_AL_PAGE_GUIDE_2", false)) {
                //广告跳过指南
                if ((questionBean?.cgInfo?.adReward?.cgLookSkipDayNum ?: 0) > 0 && (questionBean?.cgInfo?.adReward?.cgLookSkipCd
                        ?: 0) <= 0
                ) {
                    hasGuideShown=true
                    SpHelper.put("KEY_AL_PAGE_GUIDE_2", true)
                    val builder = GuideBuilder()
                    builder.setTargetView(mDatabind.textView1)
                        .setAlpha(180)
                        .setHighTargetCorner(DensityUtil.dp2px(10).toInt())
                        .setHighTargetPaddingLeft(DensityUtil.dp2px(9).toInt())
                        .setHighTargetPaddingRight(DensityUtil.dp2px(9).toInt())
                        .setHighTargetPaddingTop(DensityUtil.dp2px(3).toInt())
                        .setHighTargetPaddingBottom(DensityUtil.dp2px(3).toInt())
                        .setAutoDismiss(true)
                        .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                            override fun onDismiss() {
                                hasGuideShown = false
                                mDatabind.textView6.visibility = View.VISIBLE
                            }

                            override fun onShown() {
                                mDatabind.textView6.visibility = View.INVISIBLE
                            }

                        })
                    builder.addComponent(AdSkipGuideComponent())
                    val controller = builder.createGuide()
                    controller.show(activity)
                    return
                }
            }
        }
        //抽奖指南
        showCjGuide()
    }

    /**
     * 返回
     */
    fun onBackClick() {
        // During part timing the retain dialog shows. Otherwise the back data is requested, and
        // answerBackResult decides. Once finishActivity has run, back just finishes again.
        if (isAlive){
            if (isPartTiming) {
                showPdRetainDialog()
            } else {
                mViewModel.getAnswerBack()
            }
        }else{
            finishActivity()
        }
    }

    /**
     * 插屏广告
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showInterAd() {
        if (activity==null)return
        // Shows the interstitial for slot 1004 when the activity is present.
        InterFullSinglePresenter.getInstance(activity!!).showInterFullAd(1004,activity!!)
    }

    /**
     * 显示红包
     */
    private fun showRedPack(redPackageBean: RedPackageBean) {
        // Goes through showRedPackDialog to showCashPacketDialog, and each step checks that the
        // page still exists.
        if (isPageDestroyed()) return
        showRedPackDialog(redPackageBean)
    }

    /**
     * 显示红包弹窗
     */
    private fun showRedPackDialog(redPackageBean: RedPackageBean) {
        if (isPageDestroyed()) return
        showCashPacketDialog(redPackageBean)
    }

    /**
     * 显示闯关红包
     */
    private fun showRandomRedPack(redPackIndex: Int, videoSwitch: Int) {
        // Nothing shows during part timing or while the dialog is already on screen. The index and
        // switch are stored before that check, because the listener reads them when the user taps.
        if (isPageDestroyed()||isPartTiming) return
        pendingRedPackIndex = redPackIndex
        this.videoSwitch = videoSwitch
        if (randomRedPackDialog==null){
            randomRedPackDialog = RandomRedPackDialogFragment.newInstance()
            randomRedPackDialog?.setRedPackListener(object : RandomRedPackDialogFragment.OnRedPackListener {
                override fun onClosed() {
                    pendingRedPackIndex = -1
                    loadData()
                    AnalyticsTracker.getInstance().onEvent(activity, "1000answer_closeredbag_click")
                    // Every close counts, even with the cggczgbad switch off. With the switch on,
                    // the 2nd and 3rd closes in a row show an interstitial, and the 4th shows a
                    // full-screen ad and resets the count.
                    redPackCount++
                    if (!SwitchManager.isSwitchOn("cggczgbad")) return
                    if (redPackCount == 2 || redPackCount == 3) {
                        showInterAd()
                    } else if (redPackCount > 3) {
                        showFullScreenAd()
                        redPackCount = 0
                    }
                }

                override fun onReceive() {
                    // With videoSwitch 1 the claim waits for the RANDOM_RED_PACK ad result;
                    // otherwise it is sent now.
                    redPackCount=0
                    if (this@AnswerQYFragment.videoSwitch == 1) {
                        loadRewardAd(AdPositionConst.RANDOM_RED_PACK)
                    } else {
                        receiveRandomRedPack()
                    }
                    AnalyticsTracker.getInstance().onEvent(activity, "1000answer_openredbag_click")
                }
            })
        }
        randomRedPackDialog?.let {
            if (it.isOnScreen()) return
            it.showDialog(childFragmentManager, tag,
                "闯关红包",
                videoSwitch == 1)
        }
    }

    /**
     * 全屏广告
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showFullScreenAd() {
        if (activity==null)return
        // Shows the full-screen ad for slot 1015 when the activity is present.
        InterFullSinglePresenter.getInstance(activity!!).showInterFullAd(1015,activity!!)
    }

    /**
     * 领取闯关红包
     */
    private fun receiveRandomRedPack() {
        // Closing the dialog sets the index to -1, so an ad result that arrives after a close
        // claims nothing.
        if (pendingRedPackIndex != -1) {
            mViewModel.receiveRedPack(pendingRedPackIndex.toString())
            pendingRedPackIndex = -1
        }
    }

    /**
     * 显示等级弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showLevelDialog() {
        // Today's value is stored under KEY_SHOW_ANSWER_LEVEL before anything else, even when
        // nothing shows. A null gkList ends here without a hint.
        val saveTime = LifeRewardUtils.getToday()
        SpHelper.putString("KEY_SHOW_ANSWER_LEVEL",saveTime)
        val gkList = questionBean?.cgInfo?.gkList ?: return
        val levelList = gkList.filter {  !it.withdraMsg.isNullOrEmpty() }
        val currentGk = gkList.filter {  it.gkStatus==2 }
        // Shows the first level with a non-empty withdraMsg, tagged with the gkNum of the first
        // level whose gkStatus is 2. Without such a pair, the hint runs directly.
        if (levelList.isNotEmpty() && currentGk.isNotEmpty()) {
            levelList[0].currentGk=currentGk[0].gkNum
            if (activity==null)return
            val builder = createPopupBuilder()
            builder.maxWidth(DensityUtils.getScreenWidth(activity))
            builder.asCustom(AnswerTxLevelDialog(activity!!,levelList[0]){
                    showAnswerTips()
                }).show()

            return
        }
        showAnswerTips()
    }

    /**
     * 显示返回挽留弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showAnswerBackDialog(outres: AnswerBackBean.Outres) {
        if (activity==null)return
        val builder = createPopupBuilder()
        builder.maxWidth(DensityUtils.getScreenWidth(context) - DensityUtil.dp2px(40))
        val dialog = AnswerBackDialog(activity!!, outres) {
            // Each action string routes to the same handler as its button on the page. Strings
            // that are not listed do nothing.
            when (it) {
                "qqd" -> onSignClick()
                "txw" -> requestRedPackByDate(outres.tip_obj.date)
                "ksp" -> onAdClick()
                "qcj" -> onLotteryClick()
                "finish" -> finishActivity()
            }
        }
        builder.asCustom(dialog).show()
    }

    /**
     * 请求红包信息
     */
    private fun requestRedPackByDate(date: String) {
        mViewModel.getRedPackByDate(date)
    }

    /**
     * 显示现金红包弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showCashPacketDialog(redPackageBean: RedPackageBean) {
        if (activity==null)return
        val builder = createPopupBuilder()
        builder.maxWidth(DensityUtils.getScreenWidth(context) - DensityUtil.dp2px(40))
        // Closing the cash packet dialog reloads the question.
        val dialog = AnswerCashPacketDialog(
            activity!!,
            redPackageBean
        ) { loadData() }
        builder.asCustom(dialog).show()
    }

    /**
     * 显示提现任务弹窗
     */
    private fun showTxTaskDialog() {
        // Not shown during part timing, since callers hold it back through isWithdrawPending, and
        // not shown twice while already displayed. The result listener is set again on every call.
        if (isPageDestroyed()||isPartTiming) return
        if (ClickUtils.canClick("showWithdrawPack", 1000)) {
            if (txTaskDialog == null) {
                txTaskDialog = TxTaskDialogFragment.newInstance()
            }
            txTaskDialog?.let {
                it.setOnResultListener { status ->
                    onTxTaskResult(status)
                }
                if (!it.isDisplayed()) it.showDialog(childFragmentManager, "TxTaskDialog", true)
            }
        }
    }

    /**
     * 提现任务弹窗回调
     */
    private fun onTxTaskResult(status: Int) {
        // Status 0 does nothing. Any other status shows the held-back red pack if there is one, or
        // else reloads.
        if (status != 0) {
            if (isRedPackPending) {
                showRandomRedPack(questionBean?.questions?.question_num ?: 0, questionBean?.level_video_switch ?: 0)
                isRedPackPending = false
                return
            }
            loadData()
        }
    }

    /**
     * 挽留弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showPdRetainDialog() {
        if (!ActivityUtils.isActivityAlive(activity))return
        // The dialog cannot be closed by back or by an outside touch. Its first action ends part
        // timing and closes the page, and the second does nothing.
        val builder = XPopup.Builder(activity)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        val dialog = AnswerLotteryPdRetainDialog(activity!!, 1, {
            isPartTiming = false
            finishActivity()
        },{

        })
        builder.asCustom(dialog)
        dialog.show()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Single entry for reloading. The result returns through questionResult or questionFail.
        mViewModel.getQuestion()
    }

    /**
     * 能量增加后刷新用户信息
     */
    private fun onLiveAddedRefresh() {
        // The refreshed lives and next_live_time arrive through userInfoResult.
        mViewModel.getUserInfo()
    }

    /**
     * 快速通关成功后刷新
     */
    @SuppressLint("NotifyDataSetChanged")
    private suspend fun onQuickPassRefresh(){
        // Fills every blank with its right key, releases isQuickPassPending and runs the check,
        // which then submits. The keys themselves are not rebound; only both adapters are
        // notified.
        if (!isPageDestroyed()) {
            withContext(Dispatchers.IO){
                gridList.forEach { grid ->
                    if (grid.isSpace && grid.idiom != grid.rightKey) {
                        grid.idiom = grid.rightKey
                        updateIdiomInList(grid)
                    }
                }
            }
            isQuickPassPending = false
            idiomAdapter.notifyDataSetChanged()
            keyAdapter.notifyDataSetChanged()
            checkIdiomComplete()
        }
    }

    /**
     * 总线收到回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(bindResultEvent: BindResultEvent?) {
        // Only type 5000 events are handled. The code matches an AdPositionConst value: ADD_LIFE
        // adds energy, RANDOM_RED_PACK claims the waiting red pack, and AD_SKIP_LEVEL submits the
        // question with index 1 and flags the progress toast.
        if (isPageDestroyed()) return
        bindResultEvent?.let {
            if (it.type == 5000) {
                when(it.code){
                    AdPositionConst.ADD_LIFE -> {
                        mViewModel.addLive()
                    }
                    AdPositionConst.RANDOM_RED_PACK -> {
                        receiveRandomRedPack()
                    }
                    AdPositionConst.AD_SKIP_LEVEL -> {
                        isGkRewardPending = true
                        reportQuestionProgress(1)
                    }
                }
            }
        }
    }
}
