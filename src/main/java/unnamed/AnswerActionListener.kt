package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garrilix.answer.view.AnswerPagePresenter
import com.garrilix.common.bean.ccy.QuestionIdiomBean
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.addLife
import com.garrilix.common.network.getAnswerPage
import com.garrilix.common.network.getQuestion
import com.garrilix.common.network.getRedPackets
import com.garrilix.common.network.openRedPacket
import com.garrilix.common.network.submitAnswer
import com.garrilix.common.utils.ToastUtils

/**
 * The idiom answering page's presenter: builds the question view (the top view, over the result
 * panel that AnswerPagePresenter builds), loads the questions, sends the answers and drives the
 * result panel; the fragment ([callback]) shows the dialogs and ads.
 */
class AnswerActionListener(private val activity: Activity, private val callback: AnswerCallback) {
    /** A level's red pack waits for the withdraw task dialog to close. */
    @JvmField
    var needRandomRedPack = false

    private val pagePresenter = AnswerPagePresenter(activity, this, callback)
    private var questionView: LinearLayout? = null
    private var idiomTv: TextView? = null
    private var optionsLay: LinearLayout? = null
    private var question: QuestionIdiomBean? = null
    /** Whether the open question takes an answer (false while one is being sent). */
    private var answering = false
    /** Whether the page is paused by a dialog or an ad: answers wait. */
    private var paused = false
    /** Whether the next question may bring a level's red pack. */
    private var redCheckEnabled = true

    private val requests get() = NetworkHelper.from(this)

    fun restoreState(savedInstanceState: Bundle?) {
        pagePresenter.onCreateView(savedInstanceState)
        questionView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { topMargin = DensityUtil.dp2px(56) }
            idiomTv = TextView(activity).apply { textSize = 28f; tag = "idiom" }
            addView(idiomTv)
            optionsLay = LinearLayout(activity)
            addView(optionsLay)
        }
        loadQuestion()
    }

    fun getTopView(): View? = questionView

    fun getAnswerView(): View? = pagePresenter.dialogView

    fun refreshAnswer() = loadQuestion()

    private fun loadQuestion() {
        requests.getQuestion(RequestCallback({ bean ->
            if (bean?.questions == null || activity.isFinishing) return@RequestCallback
            question = bean
            pagePresenter.setQuestionData(bean)
            showQuestion(bean)
            if (!SpHelper.getBoolean("KEY_IDIOM_GUIDE", false)) {
                SpHelper.put("KEY_IDIOM_GUIDE", true)
                callback.showIdiomGuideDialog()
            }
        }, { ToastUtils.show(it.errMsg) }))
    }

    private fun showQuestion(bean: QuestionIdiomBean) {
        val questions = bean.questions ?: return
        // The idiom's characters, its blank as "_".
        idiomTv?.text = questions.idiom?.firstOrNull()?.let { idiom ->
            idiom.chars.orEmpty().mapIndexed { i, c -> if (idiom.grids.getOrNull(i)?.isSpace == true) "_" else c }.joinToString("")
        }
        optionsLay?.removeAllViews()
        questions.options.orEmpty().forEach { word ->
            optionsLay?.addView(Button(activity).apply {
                text = word
                setOnClickListener { answer(word) }
            })
        }
        questionView?.visibility = View.VISIBLE
        answering = true
    }

    private fun answer(word: String) {
        val bean = question ?: return
        if (!answering || paused) return
        val live = bean.live
        if (live != null && live.lives <= 0) {
            callback.showAddLife(live)
            return
        }
        answering = false
        requests.submitAnswer(bean.questions?.question_num ?: 0, word, RequestCallback({ result ->
            if (result == null || activity.isFinishing) return@RequestCallback
            questionView?.visibility = View.GONE
            pagePresenter.onAnswerResult(result)
            result.red?.let { pagePresenter.onRedReward(it) }
        }, {
            answering = true
            ToastUtils.show(it.errMsg)
        }))
    }

    /** The reward shown or a life's countdown over: the page's counters again. */
    fun onNextStep() {
        requests.getAnswerPage(RequestCallback({ pagePresenter.updateAnswerPage(it) }))
    }

    fun onNextQuestion() = loadQuestion()

    fun setRedCheckEnabled(enabled: Boolean) {
        redCheckEnabled = enabled
    }

    fun onShowRedPackets() {
        requests.getRedPackets(RequestCallback({ reds -> pagePresenter.showRedPackets(reds?.toList()) }))
    }

    /** Opens the red pack at the index that the panel's tap (and its video) named. */
    fun applyPendingText(index: String) {
        requests.openRedPacket(index, RequestCallback({ red ->
            if (red != null) {
                pagePresenter.onRedReward(red)
                callback.showRedPackDialog(red)
            }
        }, { ToastUtils.show(it.errMsg) }))
    }

    fun sendPendingIndex(index: String) = applyPendingText(index)

    fun useFreePower() {
        requests.addLife(RequestCallback({ pagePresenter.onLifeAdded(it) }, { ToastUtils.show(it.errMsg) }))
    }

    fun onTxTaskFinished() = loadQuestion()

    fun setAnswering(answering: Boolean) {
        this.answering = answering && questionView?.visibility == View.VISIBLE
    }

    fun stopTimer() {
        paused = true
    }

    fun startTimer() {
        paused = false
    }

    fun onPaused() = pagePresenter.onPause()

    fun onResumed() = pagePresenter.onResume()

    fun release() = pagePresenter.onDestroy()
}
