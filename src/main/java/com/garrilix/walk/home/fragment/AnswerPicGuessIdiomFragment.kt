/*
 * Runs a four-slot picture idiom guessing game for one screen. The view model's questionResult
 * feeds onResultObserved, which loads the question, the mixed characters and the progress, and
 * resets the day's tool counts kept through SpHelper. Tapping a character fills the slot whose
 * state is 1. Once all four slots hold text, the joined string is compared with rightAnswer, a
 * dialog or a vibration follows, and loadAnswerList rebuilds an empty grid after a delay while the
 * answering flag blocks further taps. The tip and remove tools spend free counts first and then
 * offer reward ads; onTaskDoneEvent handles the BindResultEvent codes for those ad positions and
 * adjusts the stored counts.
 */
package com.garrilix.walk.home.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.BaseRequestModel
import com.garrilix.common.bean.IdentifyWordsRedBean
import com.garrilix.common.bean.PicGuessIdiomModel
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.event.BindResultEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.init
import com.garrilix.walk.databinding.FragmentAnswerPicGuessIdiomBinding
import com.garrilix.walk.dialog.PicGuessIdiomFinishDialog
import com.garrilix.walk.dialog.PicGuessIdiomNextDialog
import com.garrilix.walk.dialog.PicGuessIdiomRedDialog
import com.garrilix.walk.dialog.PicGuessIdiomTipsDialog
import com.garrilix.walk.dialog.RewardAccountDialog
import com.garrilix.walk.home.adapter.PicGuessIdiomAdapter
import com.garrilix.walk.home.adapter.PicGuessIdiomAnswerAdapter
import com.garrilix.walk.home.model.AnswerItem
import com.garrilix.walk.home.viewmodel.AnswerPicGuessIdiomViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.AdStatistics
import unnamed.AnalyticsTracker
import unnamed.ImmersiveHelper
import unnamed.SpHelper
import unnamed.StatusBarHelper
import unnamed.TimeFormatUtils
import java.math.BigDecimal

class AnswerPicGuessIdiomFragment :
    BaseDbFragment<AnswerPicGuessIdiomViewModel, FragmentAnswerPicGuessIdiomBinding>() {

    /**
     * Copied from result.tipNum on every question and added to the stored free tip count when a
     * PIC_GUESS_TIPS event arrives.
     */
    private var tipCount = 0
    /**
     * Taken from result.exp (0 when null) and passed on to the red paper dialog.
     */
    private var expValue = 0
    private var finished = false
    private var questionId = 0
    /**
     * Set to true once all four slots are filled and cleared by the loadAnswerList coroutine;
     * while it is true, taps on answer characters are ignored.
     */
    private var answering = false
    /**
     * Counts the correct-answer dialogs shown; checkAdIfNeeded compares it with adRate and resets
     * it after showing an ad.
     */
    private var rightCount = 0
    private var redPaperView: View? = null
    /**
     * Copied from result.removeInterferenceNum and added to the stored free remove count when a
     * PIC_GUESS_REMOVE event arrives.
     */
    private var removeLeft = 0
    private var rewardAdPresenter: BestInterFullRewardAdPresenter? = null
    /**
     * Uses of the remove tool on the current question; reset in onResultObserved and capped at 3
     * in onRemoveClick.
     */
    private var removeUsedTimes = 0
    /**
     * Number of questions in the current red packet range, end + 1 - start; a value of 1 means the
     * question on screen is the last one before the red paper dialog.
     */
    private var totalQuestions = 10
    private val guessIdiomAdapterLazy = lazy { PicGuessIdiomAdapter() }
    private val idiomAnswerAdapterLazy = lazy { PicGuessIdiomAnswerAdapter() }
    private var rightAnswer = ""
    /**
     * Starts at -1 so that the first tip on any question is charged.
     */
    private var lastTipQuestionId = -1
    /**
     * Number of correct answers between interstitial ads; the default of 5 is replaced by
     * result.kdcAdRate.
     */
    private var adRate = 5
    private var totalGold = 1.25
    private var singleGold = 0.01

    private val guessIdiomAdapter: PicGuessIdiomAdapter get() = guessIdiomAdapterLazy.value

    private val answerAdapter: PicGuessIdiomAnswerAdapter get() = idiomAnswerAdapterLazy.value

    /**
     * Refreshes the view model data and fills the reward top bar. The money text goes through
     * BigDecimal.stripTrailingZeros, so "1.50" shows as 1.5 and a null value shows as 0. The
     * experience group is hidden when exp is null or not above zero. The top bar is made visible
     * for RewardAccountDialog and hidden again by the dialog's callback.
     */
    private fun updateTopReward(bean: IdentifyWordsRedBean) {
        mViewModel.refreshData()
        val topBar = mDatabind.includeRewardTopBar
        topBar.pbExp.apply {
            max = bean.next_level_exp ?: 0
            progress = bean.current_level_exp ?: 0
        }
        if ((bean.exp ?: 0) <= 0) {
            topBar.gpExp.gone()
        } else {
            topBar.gpExp.visible()
            topBar.tvExp.text = "${bean.current_level}级"
        }
        val money = bean.money?.let {
            BigDecimal(it).stripTrailingZeros().toPlainString()
        } ?: "0"
        topBar.txMoneyTv.text = "¥$money"
        topBar.root.visible()
        // BigDecimal.valueOf keeps the short decimal form of the value, so 0.30 becomes "0.3"
        // rather than a long binary expansion.
        val drawNum = BigDecimal.valueOf(bean.red).stripTrailingZeros().toPlainString()
        RewardAccountDialog.show(
            mActivity,
            bean.exp,
            drawNum,
            topBar.ivExp,
            topBar.ivTopSmallRed
        ) { topBar.root.gone() }
    }

    /**
     * With adRate 5, the fifth correct answer triggers the interstitial and the counter goes back
     * to 0; the check runs from the correct-answer dialog's callbacks.
     */
    private fun checkAdIfNeeded() {
        if (rightCount >= adRate) {
            showInterstitialAd(1107)
            rightCount = 0
        }
    }

    /**
     * Places the tapped character into the slot whose state is 1 and then either moves that marker
     * to another empty slot or, when all four slots are full, checks the answer.
     */
    private fun onAnswerItemClick(adapter: Any, v: View, position: Int) {
        AdStatistics.recordClick()
        if (answering) return
        val answerItem = answerAdapter.data[position]
        // Characters already used in a slot or removed by the remove tool cannot be placed.
        if (!answerItem.isSelectable || answerItem.isRemoved) return

        for (i in 0 until guessIdiomAdapter.data.size) {
            // Only the slot that holds the input marker (state 1) receives the character.
            if (guessIdiomAdapter.data[i].state != 1) continue

            val answerText = answerAdapter.data[position].text

            // Give the character that occupied this slot back to the answer list
            if (!TextUtils.isEmpty(guessIdiomAdapter.data[i].text)) {
                for (j in 0 until answerAdapter.data.size) {
                    // When the same character occurs more than once, the first matching entry in
                    // the answer list is re-enabled, which is not necessarily the entry that was
                    // used.
                    if (guessIdiomAdapter.data[i].text == answerAdapter.data[j].text) {
                        answerAdapter.data[j].isSelectable = true
                        break
                    }
                }
            }

            guessIdiomAdapter.data[i].text = answerText
            guessIdiomAdapter.data[i].state = 0
            answerAdapter.data[position].isSelectable = false

            var hasEmpty = false
            var filledString = ""
            for (k in guessIdiomAdapter.data.indices) {
                if (TextUtils.isEmpty(guessIdiomAdapter.data[k].text)) {
                    hasEmpty = true
                    // An empty slot contributes answerText here, but the string is compared only
                    // when no slot is empty, so this value never reaches the comparison.
                    filledString += answerText
                } else {
                    filledString += guessIdiomAdapter.data[k].text
                }
            }

            if (hasEmpty) {
                // Move the cursor to the next empty slot
                if (i + 1 >= 4) {
                    if (TextUtils.isEmpty(guessIdiomAdapter.data[0].text)) {
                        guessIdiomAdapter.data[0].state = 1
                    } else if (TextUtils.isEmpty(guessIdiomAdapter.data[1].text)) {
                        guessIdiomAdapter.data[1].state = 1
                    } else if (TextUtils.isEmpty(guessIdiomAdapter.data[2].text)) {
                        guessIdiomAdapter.data[2].state = 1
                    }
                } else if (TextUtils.isEmpty(guessIdiomAdapter.data[i + 1].text)) {
                    guessIdiomAdapter.data[i + 1].state = 1
                } else if (i + 2 < 4 && TextUtils.isEmpty(guessIdiomAdapter.data[i + 2].text)) {
                    guessIdiomAdapter.data[i + 2].state = 1
                } else if (i + 3 < 4 && TextUtils.isEmpty(guessIdiomAdapter.data[i + 3].text)) {
                    guessIdiomAdapter.data[i + 3].state = 1
                } else if (TextUtils.isEmpty(guessIdiomAdapter.data[0].text)) {
                    guessIdiomAdapter.data[0].state = 1
                } else {
                    guessIdiomAdapter.data[1].state = 1
                }
                // Stops the outer loop so that each tap fills only one slot.
                break
            } else {
                answering = true
                // The slot grid is rebuilt one second later whether the answer is right or wrong,
                // which also clears answering.
                loadAnswerList(1000)
                if (rightAnswer == filledString) {
                    AdStatistics.recordSuccess()
                    // State 2 marks every slot as part of a correct answer and state 3 marks a
                    // wrong one; the adapter renders these states.
                    for (k in guessIdiomAdapter.data.indices) {
                        guessIdiomAdapter.data[k].state = 2
                    }
                    lifecycleScope.launch(Dispatchers.Main) {
                        delay(1000)
                        // On the last question of the range the red paper dialog opens. Otherwise
                        // the subtitle shows how many questions remain, for example "7题" when
                        // totalQuestions is 8.
                        if (totalQuestions - 1 == 0) {
                            showRedPaperDialog(totalGold, singleGold)
                            mViewModel.refreshView()
                        } else {
                            showRightDialog("${totalQuestions - 1}题")
                            mViewModel.refreshView()
                        }
                    }
                } else {
                    AdStatistics.recordFailure()
                    for (k in guessIdiomAdapter.data.indices) {
                        guessIdiomAdapter.data[k].state = 3
                    }
                    // After a wrong answer every character becomes selectable again, but isRemoved
                    // is left unchanged, so removed characters stay out of play.
                    for (k in answerAdapter.data.indices) {
                        answerAdapter.data[k].isSelectable = true
                    }
                    vibrateDevice(mActivity)
                }
            }
        }

        answerAdapter.notifyDataSetChanged()
        guessIdiomAdapter.notifyDataSetChanged()
    }

    private fun showInterstitialAd(adCode: Int) {
        // Skips the ad when the page is already destroyed.
        if (isPageDestroyed()) return
        InterFullSinglePresenter.getInstance(mActivity).showInterFullAd(adCode, mActivity)
    }

    /**
     * Publishes the stored counts to the view model. The ad button flag is true only when no free
     * uses are left and at least one ad use remains, for example free 0 and ad 2 for tips.
     */
    private fun updateToolCounts() {
        mViewModel.tipsFreeNum.value = getToolCount(1)
        if (getToolCount(1) > 0) {
            mViewModel.showTipsAd.value = false
        } else {
            mViewModel.showTipsAd.value = getToolCount(2) > 0
        }
        mViewModel.removeFreeNum.value = getToolCount(3)
        if (getToolCount(3) > 0) {
            mViewModel.showRemoveAd.value = false
        } else {
            mViewModel.showRemoveAd.value = getToolCount(4) > 0
        }
    }

    private fun onResultObserved(
        viewModel: AnswerPicGuessIdiomViewModel,
        result: PicGuessIdiomModel.Result
    ) {
        // A finished result shows only the finish dialog and returns before any question data is
        // read.
        finished = result.isFinish == 1
        if (finished) {
            showFinishDialog()
            return
        }
        viewModel.redNum.value = result.redNum
        totalGold = result.allRealGold
        singleGold = result.xRealGold
        expValue = result.exp ?: 0
        adRate = result.kdcAdRate
        rightAnswer = result.qestion.rightStr
        questionId = result.qestion.id
        viewModel.withdrawalLimit.value = "￥${result.withdrawalLimit}"
        viewModel.progressStartText.value = "第${result.redPacketProgress.start}题"
        // For example, start 3 and end 10 give 8 questions in the range.
        totalQuestions = result.redPacketProgress.end + 1 - result.redPacketProgress.start
        viewModel.progressTotalText.value = "${totalQuestions}题"
        viewModel.topic.value = result.qestion.topic
        // Integer percentage of the range already passed: start 4 and end 10 give (3 * 100) / 9 =
        // 33.
        viewModel.progress.value =
            ((result.redPacketProgress.start - 1) * 100) / (result.redPacketProgress.end - 1)

        val answerItems = ArrayList<AnswerItem>()
        // Each entry of mixedCharacter becomes one selectable answer item.
        for (word in result.qestion.mixedCharacter) {
            answerItems.add(AnswerItem(text = word))
        }
        answerAdapter.setList(answerItems)

        // Daily tool counts and red paper states are reset once per day
        if (!TimeFormatUtils.isToday(SpHelper.getLong("PIC_GUESS_IDIOM_SAVE_TIME", 0))) {
            // The timestamp is written first, so later results on the same day skip this block and
            // keep the counts already spent.
            SpHelper.put("PIC_GUESS_IDIOM_SAVE_TIME", System.currentTimeMillis())
            SpHelper.put("PIC_GUESS_IDIOM_TIPS_FREE", result.tipNum)
            SpHelper.put("PIC_GUESS_IDIOM_TIPS_AD", result.tipNumAdd)
            SpHelper.put("PIC_GUESS_IDIOM_REMOVE_FREE", result.removeInterferenceNum)
            SpHelper.put("PIC_GUESS_IDIOM_REMOVE_AD", result.removeInterferenceNumAdd)
            updateToolCounts()
            SpHelper.put("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_1", false)
            SpHelper.put("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_2", false)
            SpHelper.put("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_3", false)
            SpHelper.put("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_4", false)
        }
        // Runs on every result so the four red paper icons follow the stored opened flags,
        // including flags just reset above.
        initRedPaperStates()
        // Per-question tool values; the stored daily counts are adjusted separately.
        tipCount = result.tipNum
        removeLeft = result.removeInterferenceNum
        removeUsedTimes = 0
    }

    private fun vibrateDevice(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Pattern of no initial delay followed by 500 ms of vibration; the repeat index -1 plays
        // it once.
        vibrator.vibrate(longArrayOf(0, 500), -1)
    }

    /**
     * Type 1 is free tips, 2 is ad tips, 3 is free removes, and any other value reads ad removes;
     * missing keys give 0.
     */
    private fun getToolCount(type: Int): Int {
        return when (type) {
            1 -> SpHelper.getInt("PIC_GUESS_IDIOM_TIPS_FREE", 0)
            2 -> SpHelper.getInt("PIC_GUESS_IDIOM_TIPS_AD", 0)
            3 -> SpHelper.getInt("PIC_GUESS_IDIOM_REMOVE_FREE", 0)
            else -> SpHelper.getInt("PIC_GUESS_IDIOM_REMOVE_AD", 0)
        }
    }

    private fun showFinishDialog() {
        // The dialog can't be closed by touching outside it; its callback stores the finish flag
        // and closes the activity.
        val xPopup = XPopup.Builder(mActivity).apply {
            dismissOnTouchOutside(false)
            shadowBgColor(Color.parseColor("#CC000000"))
        }
        val popupView: BasePopupView = PicGuessIdiomFinishDialog(mActivity) {
            SpHelper.put("PIC_GUESS_IDIOM_FINISH_ALL", true)
            activity?.finish()
        }
        xPopup.asCustom(popupView)
        popupView.show()
    }

    private fun showTipsDialog(answer: String) {
        val xPopup = XPopup.Builder(mActivity)
        // Receives the full correct answer; the close callback does nothing.
        val popupView: BasePopupView = PicGuessIdiomTipsDialog(mActivity, answer) {}
        xPopup.asCustom(popupView)
        popupView.show()
    }

    private fun showRightDialog(subtitle: String) {
        // Counted before the dialog opens, so checkAdIfNeeded sees this answer when either of the
        // dialog's two callbacks runs.
        rightCount++
        val xPopup = XPopup.Builder(mActivity).apply {
            dismissOnTouchOutside(false)
            shadowBgColor(Color.parseColor("#CC000000"))
        }
        val popupView: BasePopupView = PicGuessIdiomNextDialog(
            mActivity,
            subtitle,
            rightAnswer,
            { checkAdIfNeeded() },
            { checkAdIfNeeded() }
        )
        xPopup.asCustom(popupView)
        popupView.show()
    }

    private fun loadRewardAd(param: RewardVideoParam) {
        // The presenter is fetched once and reused; onDetach clears it.
        if (rewardAdPresenter == null) {
            rewardAdPresenter = BestInterFullRewardAdPresenter.getInstance(mActivity)
        }
        val adRequest = AdRequest(mActivity, param.type)
        // The position set here is one of the AdPositionConst values that onTaskDoneEvent switches
        // on.
        adRequest.setAdPosition(param.position, param.taskId, param.did)
        adRequest.setListener(null)
        rewardAdPresenter?.showAd(mActivity, adRequest.build(), AdCallback(adRequest))
    }

    private fun showRedPaperDialog(goldCount: Double, money: Double) {
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "ktc_taskhbpop_view")
        val xPopup = XPopup.Builder(mActivity).apply {
            shadowBgColor(Color.parseColor("#CC000000"))
            dismissOnTouchOutside(false)
        }
        // The first callback starts a reward ad for PIC_GUESS_RED_PAPER_ALL. The second keeps the
        // red paper icon view, reports the "one" state and shows interstitial 1109.
        val popupView: BasePopupView = PicGuessIdiomRedDialog(
            mActivity,
            goldCount,
            money,
            expValue,
            {
                loadRewardAd(RewardVideoParam().apply {
                    position = AdPositionConst.PIC_GUESS_RED_PAPER_ALL
                    type = 5000
                })
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "ktc_taskhb_recevie")
            },
            {
                redPaperView = mDatabind.redPaperIcon
                mViewModel.reportRedPaperShow("one")
                showInterstitialAd(1109)
            }
        )
        xPopup.asCustom(popupView)
        popupView.show()
    }

    /**
     * Builds four empty slots with the input marker on slot 0. The list is applied and answering
     * is cleared only after delayMs, which keeps a checked answer visible for that long.
     */
    private fun loadAnswerList(delayMs: Long) {
        val items = ArrayList<AnswerItem>()
        for (i in 0 until 4) {
            items.add(AnswerItem(state = if (i == 0) 1 else 0))
        }
        lifecycleScope.launch(Dispatchers.Main) {
            delay(delayMs)
            answering = false
            guessIdiomAdapter.setList(items)
        }
    }

    /**
     * An icon is visible only while its opened flag is false; missing flags count as not opened.
     */
    private fun initRedPaperStates() {
        mViewModel.redPaper1Visible.value = !SpHelper.getBoolean("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_1", false)
        mViewModel.redPaper2Visible.value = !SpHelper.getBoolean("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_2", false)
        mViewModel.redPaper3Visible.value = !SpHelper.getBoolean("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_3", false)
        mViewModel.redPaper4Visible.value = !SpHelper.getBoolean("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_4", false)
    }

    /**
     * Tapping a slot moves the input marker there, so the next character tap fills that slot and
     * replaces any text it holds.
     */
    private fun onIdiomItemClick(adapter: Any, v: View, position: Int) {
        AdStatistics.recordClick()
        for (item in guessIdiomAdapter.data) {
            item.state = 0
        }
        guessIdiomAdapter.data[position].state = 1
        guessIdiomAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapters() {
        // Four columns for the idiom slots and six for the candidate characters.
        mDatabind.rvIdiom.init(GridLayoutManager(context, 4), guessIdiomAdapter, false)
        guessIdiomAdapter.setOnItemClickListener { adapter, view, position ->
            onIdiomItemClick(adapter, view, position)
        }

        mDatabind.rvAnswer.init(GridLayoutManager(context, 6), answerAdapter, false)
        answerAdapter.setOnItemClickListener { adapter, view, position ->
            onAnswerItemClick(adapter, view, position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskDoneEvent(bindResultEvent: BindResultEvent?) {
        if (isDetached || bindResultEvent == null) return
        val position = bindResultEvent.getCode()
        when {
            position == AdPositionConst.PIC_GUESS_TIPS -> {
                SpHelper.put("PIC_GUESS_IDIOM_TIPS_FREE", getToolCount(1) + tipCount)
                SpHelper.put("PIC_GUESS_IDIOM_TIPS_AD", getToolCount(2) - 1)
                updateToolCounts()
            }
            position == AdPositionConst.PIC_GUESS_REMOVE -> {
                SpHelper.put("PIC_GUESS_IDIOM_REMOVE_FREE", getToolCount(3) + removeLeft)
                SpHelper.put("PIC_GUESS_IDIOM_REMOVE_AD", getToolCount(4) - 1)
                updateToolCounts()
            }
            position == AdPositionConst.PIC_GUESS_RED_PAPER -> {
                val redNum = mViewModel.redNum.value
                // The count is decremented only while it is positive, so it never drops below zero
                // here.
                if (redNum != null && redNum > 0) {
                    mViewModel.redNum.value = redNum - 1
                }
                // Icons are opened from the highest number down, 4 first and 1 last, and each
                // choice is stored so that initRedPaperStates keeps it hidden on later results.
                if (mViewModel.redPaper4Visible.value == true) {
                    mViewModel.redPaper4Visible.value = false
                    SpHelper.put("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_4", true)
                } else {
                    if (mViewModel.redPaper3Visible.value == true) {
                        mViewModel.redPaper3Visible.value = false
                        SpHelper.put("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_3", true)
                    } else {
                        if (mViewModel.redPaper2Visible.value == true) {
                            mViewModel.redPaper2Visible.value = false
                            SpHelper.put("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_2", true)
                        } else {
                            if (mViewModel.redPaper1Visible.value == true) {
                                mViewModel.redPaper1Visible.value = false
                                SpHelper.put("IS_OPEN_PIC_GUESS_IDIOM_RED_PAPER_1", true)
                            }
                        }
                    }
                }
                // A missing extra is reported as "0".
                mViewModel.reportRedPaper("cai", bindResultEvent.getExtra() ?: "0")
            }
            position == AdPositionConst.PIC_GUESS_RED_PAPER_ALL -> {
                mViewModel.reportRedPaper("all", bindResultEvent.getExtra() ?: "0")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun createObserver() {
        super.createObserver()
        mViewModel.apply {
            // All three observers follow viewLifecycleOwner, so they stop when the view is
            // destroyed.
            questionResult.observe(viewLifecycleOwner) { onResultObserved(this, it) }
            requestResult.observe(viewLifecycleOwner) { onRefreshResult(it) }
            topRewardBean.observe(viewLifecycleOwner) { bean -> updateTopReward(bean) }
        }
    }

    /**
     * Any request result, whatever its content, triggers another data refresh.
     */
    private fun onRefreshResult(result: BaseRequestModel.Result) {
        mViewModel.refreshData()
    }

    override fun initData() {
        mViewModel.refreshData()
        updateToolCounts()
        loadAnswerList(0)
        // The guard avoids registering the same subscriber twice, which EventBus rejects; onDetach
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "ktc_view")
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setVm(mViewModel)
        mDatabind.setClick(ClickHandler())
        ImmersiveHelper.initStatusBar(mActivity)
        // The status bar height is applied to both the translucent header and the reward top bar
        // spacer so that content starts below the system bar.
        StatusBarHelper.setViewHeight(mDatabind.flTranslucent, ImmersiveHelper.getStatusBarHeight(mActivity))
        val layoutParams = mDatabind.includeRewardTopBar.flStatusBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = ImmersiveHelper.getStatusBarHeight(mActivity)
        mDatabind.includeRewardTopBar.flStatusBar.layoutParams = layoutParams
        initAdapters()
    }

    override fun onDetach() {
        super.onDetach()
        rewardAdPresenter = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Bound to the layout through setClick, so the layout can call these handlers.
     */
    inner class ClickHandler {
        fun onBackClick() {
            activity?.finish()
        }

        fun onTipClick() {
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "ktc_tipbtn_click")
            if (mViewModel.tipsFreeNum.value.toString().toInt() > 0) {
                // An answer shorter than four characters returns without a tip or a charge.
                if (rightAnswer.length < 4) return
                showTipsDialog(rightAnswer)
                // A tip is only charged once per question
                if (lastTipQuestionId != questionId) {
                    lastTipQuestionId = questionId
                    SpHelper.put("PIC_GUESS_IDIOM_TIPS_FREE", getToolCount(1) - 1)
                    updateToolCounts()
                }
            } else if (getToolCount(2) > 0) {
                // When no free tips are left but ad uses remain, a reward ad is offered; its
                // completion event adds tipCount free tips.
                loadRewardAd(RewardVideoParam().apply {
                    position = AdPositionConst.PIC_GUESS_TIPS
                    type = 5000
                })
            } else {
                ToastUtils.show("提示次数已用完")
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun onRemoveClick() {
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "ktc_qcgrxbtn_click")
            // Each use marks up to four characters that do not appear in rightAnswer as removed,
            // skipping ones already removed. For example, with 10 characters and 4 correct ones,
            // the first use removes 4 and the second removes the remaining 2.
            if (mViewModel.removeFreeNum.value.toString().toInt() > 0) {
                if (removeUsedTimes < 3) {
                    var removedCount = 0
                    for (i in 0 until answerAdapter.data.size) {
                        var removed = answerAdapter.data[i].isRemoved
                        if (!removed) {
                            for (j in rightAnswer.indices) {
                                if (answerAdapter.data[i].text == rightAnswer[j].toString()) {
                                    removed = true
                                }
                            }
                        }
                        if (!removed) {
                            answerAdapter.data[i].isRemoved = true
                            removedCount++
                        }
                        if (removedCount >= 4) break
                    }
                    // The use is counted and a free remove is charged even when no character was
                    // left to remove.
                    removeUsedTimes++
                    SpHelper.put("PIC_GUESS_IDIOM_REMOVE_FREE", getToolCount(3) - 1)
                    updateToolCounts()
                } else {
                    ToastUtils.show("一题最多可使用3次")
                }
                answerAdapter.notifyDataSetChanged()
            } else if (getToolCount(4) > 0) {
                loadRewardAd(RewardVideoParam().apply {
                    position = AdPositionConst.PIC_GUESS_REMOVE
                    type = 5000
                })
            } else {
                ToastUtils.show("去除干扰项次数已用完")
            }
        }

        fun onWatchAdClick() {
            // Its completion event decrements redNum and opens the next red paper icon.
            loadRewardAd(RewardVideoParam().apply {
                position = AdPositionConst.PIC_GUESS_RED_PAPER
                type = 5000
            })
        }
    }
}
