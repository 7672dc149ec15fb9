/*
 * Drives the answer-result overlay inflated from view_answer_done. It binds its views, shows
 * whether the answer was right, and keeps the life count, life refill countdown, top red-package
 * counter and withdrawal limit in step with the held QuestionIdiomBean. Host code pushes data in
 * through setQuestionData, updateAnswerPage, onAnswerResult, onLifeAdded, showRedPackets and
 * onRedReward. Taps and timers report back through AnswerActionListener and AnswerCallback.
 * onCreateView must run before the rest, because it creates the views they read; the countdown's
 * end and the money animation's end both lead to the listener's next step.
 */
package com.garrilix.answer.view;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.AdPresenter2;
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter;
import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment;
import com.garrilix.common.app.AppConfig;
import com.garrilix.common.bean.UserProfileBean;
import com.garrilix.common.bean.ccy.AnswerPageBean;
import com.garrilix.common.bean.ccy.AnswerRedBean;
import com.garrilix.common.bean.ccy.AnswerResultBean;
import com.garrilix.common.bean.ccy.LiveBean;
import com.garrilix.common.bean.ccy.QuestionIdiomBean;
import com.garrilix.common.bean.ccy.QuestionsBean;
import com.garrilix.common.bean.ccy.RedPackageBean;
import com.garrilix.common.event.AdPositionConst;
import com.garrilix.common.utils.ClickUtils;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.common.utils.MoneyFormatUtils;
import com.garrilix.common.utils.LifeRewardUtils;
import com.garrilix.common.widget.adapter.BaseAdapterHelper;
import com.garrilix.common.widget.adapter.CommonAdapter;
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;

import java.util.List;

import kotlin.Unit;

import unnamed.SpHelper;
import unnamed.AdStatistics;
import unnamed.AnswerActionListener;
import unnamed.TimeFormatUtils;
import unnamed.AdCallback;
import unnamed.AdRequest;
import unnamed.AnswerCallback;
import unnamed.AppLogger;

/**
 * Acts as the single click handler for every view that bindViews registers, so onClick tells taps
 * apart by view id.
 */
public class AnswerPagePresenter implements View.OnClickListener {

    /**
     * May be null; onCreateView then builds nothing, and the data entry points stop early through
     * isActivityGone.
     */
    private Activity activity;
    private AnswerActionListener listener;
    private AnswerCallback callback;
    private FrameLayout dialogLayout;

    private FrameLayout topRedPackageLayout;
    private TextView topRedPackageTipsTv, lifeSumTv, lifeTimeTv, txMoneyTv, addMoneyTv, levelTv, getMoneyTipsTv;
    private ImageView toHomeIv, toNextIv, toExplainIv;
    private View openRedLayout;
    private FrameLayout moneyAnimLayout;
    private LottieAnimationView addMoneyAnim;
    private LottieAnimationView clickRightAnim;

    /**
     * Stays null until the first onAnswerResult, and while it is null the next button does nothing
     * past its statistics call.
     */
    private AnswerResultBean answerResult;
    /**
     * Shared question state that updateAnswerPage, onAnswerResult and onLifeAdded change in place
     * rather than replacing; refreshLifeInfo reads it to redraw the top bar.
     */
    private QuestionIdiomBean questionBean;
    private FrameLayout adContainer;
    private View questionAnalyzeLayout;
    private GridView redGridView;
    private List<AnswerRedBean> redBeans;
    /**
     * Keeps the last tapped package between taps; it is never reset, so a tap whose position finds
     * no item reuses the previous selection.
     */
    private AnswerRedBean selectedRed;
    private CommonAdapter<AnswerRedBean> redAdapter;

    /**
     * Seconds left that the next tick will display; onTick lowers it by one per tick, and
     * refreshLifeInfo compares it with the server's remaining time.
     */
    private int countdownSeconds = 0;
    /**
     * Blocks startCountdown while a timer runs; stopCountdown clears it, and so does a finished
     * timer.
     */
    private boolean isCountingDown = false;
    /**
     * Fetched lazily on the first non-single showAd and reused afterwards.
     */
    private BestInterFullRewardAdPresenter interFullRewardPresenter;
    private CountDownTimer countDownTimer;

    public AnswerPagePresenter(Activity activity, AnswerActionListener listener, AnswerCallback callback) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }

    public void onCreateView(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // Inflated without a parent; the host attaches it after taking it from getDialogView.
        dialogLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.view_answer_done, null);
        bindViews(dialogLayout);
        clearPendingState();
    }

    private void dispatchNextStep() {
        if (listener != null) {
            listener.onNextStep();
        }
    }

    private void updateResultView(AnswerResultBean result, QuestionsBean question, UserProfileBean user) {
        // The level label is built from the question number.
        levelTv.setText("第" + question.getQuestion_num() + "关");
        if (result.isRight()) {
            toNextIv.setImageResource(R.mipmap.dialog_answer_next);
            toExplainIv.setVisibility(View.VISIBLE);
        } else {
            toNextIv.setImageResource(R.mipmap.dialog_answer_revive);
            // A wrong answer hides the explain button; a right one shows it again.
            toExplainIv.setVisibility(View.GONE);
        }
        // A null or empty rule message hides the tip line; otherwise the message is rendered as
        // HTML in compact mode.
        if (TextUtils.isEmpty(result.getWithdraw_rule_msg())) {
            getMoneyTipsTv.setVisibility(View.GONE);
        } else {
            getMoneyTipsTv.setVisibility(View.VISIBLE);
            getMoneyTipsTv.setText(Html.fromHtml(result.getWithdraw_rule_msg(), Html.FROM_HTML_MODE_COMPACT));
        }
        // A right answer makes the tick animation visible and plays it, while a wrong one pauses
        // and hides it.
        playRightAnim(result.isRight());
    }

    /**
     * A call made while a timer runs is ignored, so a new time only takes effect after
     * stopCountdown. For time 90 the timer lasts 90000 ms and ticks each second: the first tick
     * shows 90 formatted, the later ticks count down, and onFinish writes 00:00 and triggers the
     * next step.
     */
    private void startCountdown(int time) {
        if (isCountingDown) {
            return;
        }
        countdownSeconds = time;
        // Cancels and drops any leftover timer reference before the new one replaces it.
        stopCountdown();
        isCountingDown = true;
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // After the activity is gone, ticks return early, so the counter also stops
                // decreasing.
                if (isActivityGone() || lifeTimeTv == null) {
                    return;
                }
                lifeTimeTv.setText(TimeFormatUtils.formatTime(countdownSeconds));
                // Held at zero so a late tick cannot drive the displayed value negative.
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                }
            }

            @Override
            public void onFinish() {
                if (isActivityGone()) {
                    return;
                }
                // Clears the running flag, so a later refreshLifeInfo can start a fresh countdown.
                stopCountdown();
                lifeTimeTv.setText("00:00");
                dispatchNextStep();
            }
        };
        countDownTimer.start();
    }

    private void hideAnalyzePanel() {
        if (questionAnalyzeLayout != null && questionAnalyzeLayout.getVisibility() == View.VISIBLE) {
            questionAnalyzeLayout.setVisibility(View.GONE);
        }
    }

    private void playRightAnim(boolean showAnim) {
        if (clickRightAnim == null) {
            return;
        }
        if (showAnim) {
            clickRightAnim.setVisibility(View.VISIBLE);
            clickRightAnim.playAnimation();
        } else {
            clickRightAnim.pauseAnimation();
            clickRightAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once, from bindViews. It loads the reward_tips Lottie asset, plays it once with a
     * repeat count of 0, and hooks its end. That makes every showAddMoney call end by hiding the
     * money layer and calling the listener's next step.
     */
    private void setupRewardTipsAnim() {
        if (addMoneyAnim == null) {
            return;
        }
        addMoneyAnim.setRenderMode(RenderMode.AUTOMATIC);
        addMoneyAnim.setImageAssetsFolder("reward_tips");
        addMoneyAnim.setAnimation("reward_tips.json");
        addMoneyAnim.setRepeatCount(0);
        addMoneyAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end callback can arrive after the screen is closing, so it does nothing
                // then.
                if (isActivityGone() || addMoneyAnim == null || moneyAnimLayout == null) {
                    return;
                }
                addMoneyAnim.pauseAnimation();
                moneyAnimLayout.setVisibility(View.GONE);
                AppLogger.d("AnswerPresenter", "---onAnimationEnd---getUserInfo--");
                dispatchNextStep();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private void clearPendingState() {
    }

    /**
     * The amount shows with a leading plus sign; the layer stays visible until the animation's end
     * handler hides it.
     */
    private void showAddMoney(String money) {
        if (moneyAnimLayout == null || addMoneyAnim == null || addMoneyTv == null) {
            return;
        }
        addMoneyTv.setText("+" + money);
        moneyAnimLayout.setVisibility(View.VISIBLE);
        addMoneyAnim.playAnimation();
    }

    /**
     * Only clears the flag when no timer exists; otherwise it also cancels the timer so that
     * timer's onFinish can no longer fire.
     */
    private void stopCountdown() {
        isCountingDown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * isSingle picks the path. The revive path uses the single interstitial/full-screen presenter,
     * and the other path uses the combined inter/full/reward presenter with an AdRequest placed at
     * the given position. Both callbacks dereference listener without a check.
     */
    private void showAd(boolean isSingle, int type) {
        if (!isSingle) {
            if (interFullRewardPresenter == null) {
                interFullRewardPresenter = BestInterFullRewardAdPresenter.Companion.getInstance(activity);
            }
            AdRequest request = new AdRequest(activity, 5* 1000);
            request.setAdPosition(type, "", "");
            // The video stands in for the step that a right answer takes without it: its reward
            // loads the next question.
            request.setListener(() -> {
                listener.onNextQuestion();
                // Matches the direct path in onClick, which also disables the red check after
                // asking for the next question.
                listener.setRedCheckEnabled(false);
                return Unit.INSTANCE;
            });
            interFullRewardPresenter.showAd(activity, request.build(), new AdCallback(request));
        } else {
            // Once the revive ad closes, the question is put up again.
            InterFullSinglePresenter.Companion.getInstance(activity)
                    .showInterFullAd(type, activity, () -> {
                        listener.onNextQuestion();
                        return Unit.INSTANCE;
                    });
        }
    }

    /**
     * Each id looked up here must exist in view_answer_done, because several results are used at
     * once without null checks. Views kept only as locals need nothing more than their click
     * listener.
     */
    private void bindViews(FrameLayout root) {
        lifeTimeTv = root.findViewById(R.id.lifeTimeTv);
        lifeSumTv = root.findViewById(R.id.lifeSumTv);
        ImageView lifeAddIv = root.findViewById(R.id.lifeAddIv);
        txMoneyTv = root.findViewById(R.id.txMoneyTv);
        ImageView toTxIv = root.findViewById(R.id.toTxIv);
        topRedPackageLayout = root.findViewById(R.id.topRedPackageLay);
        ImageView topRedPackageIv = root.findViewById(R.id.topRedPackageIv);
        topRedPackageTipsTv = root.findViewById(R.id.topRedPackageTipsTv);
        levelTv = root.findViewById(R.id.levelTv);
        ImageView titleIv = root.findViewById(R.id.titleIv);
        toHomeIv = root.findViewById(R.id.toHomeIv);
        toNextIv = root.findViewById(R.id.toNextIv);
        toExplainIv = root.findViewById(R.id.toExplainIv);
        getMoneyTipsTv = root.findViewById(R.id.getMoneyTipsTv);
        adContainer = root.findViewById(R.id.tt_express_container);
        questionAnalyzeLayout = root.findViewById(R.id.questionAnalyzeLay);
        View dialogLayoutRoot = root.findViewById(R.id.dialogLay);
        clickRightAnim = root.findViewById(R.id.clickRightLav);
        dialogLayoutRoot.setOnClickListener(this);
        toHomeIv.setOnClickListener(this);
        toNextIv.setOnClickListener(this);
        toExplainIv.setOnClickListener(this);
        openRedLayout = root.findViewById(R.id.openRedLay);
        redGridView = root.findViewById(R.id.openRedGv);
        moneyAnimLayout = root.findViewById(R.id.moneyAnimLay);
        addMoneyAnim = root.findViewById(R.id.addMoneyLav);
        addMoneyTv = root.findViewById(R.id.addMoneyTv);
        openRedLayout.setOnClickListener(this);
        lifeAddIv.setOnClickListener(this);
        toTxIv.setOnClickListener(this);
        topRedPackageIv.setOnClickListener(this);
        // Has to follow the addMoneyLav lookup above; run earlier, addMoneyAnim would still be
        // null and setup would be skipped.
        setupRewardTipsAnim();
    }

    /**
     * Redraws the top bar from questionBean and returns early while no question or life data is
     * held.
     */
    private void refreshLifeInfo() {
        if (questionBean == null || questionBean.getLive() == null) {
            return;
        }
        LiveBean live = questionBean.getLive();
        lifeSumTv.setText("" + live.getLives());
        int remainTime = live.getNext_live_time();
        // Three cases on next_live_time. A positive value restarts the countdown when it differs
        // from the seconds being shown: with 120 while 0 is shown, the old timer stops and a 120 s
        // timer starts. Zero shows 00:00, and a negative value shows a fixed full-lives label.
        if (remainTime > 0) {
            if (countdownSeconds != remainTime) {
                stopCountdown();
            }
            startCountdown(remainTime);
        } else if (remainTime == 0) {
            lifeTimeTv.setText("00:00");
        } else {
            lifeTimeTv.setText("已满");
        }
        // A negative remove_red_num hides the whole red-package block. Zero keeps it shown but
        // makes the counter badge INVISIBLE, which holds its layout space. A positive value shows
        // the count.
        if (questionBean.getRemove_red_num() < 0) {
            topRedPackageLayout.setVisibility(View.GONE);
        } else {
            int removeRedNum = questionBean.getRemove_red_num();
            topRedPackageLayout.setVisibility(View.VISIBLE);
            topRedPackageTipsTv.setVisibility(removeRedNum == 0 ? View.INVISIBLE : View.VISIBLE);
            topRedPackageTipsTv.setText("" + removeRedNum);
        }
        txMoneyTv.setText(MoneyFormatUtils.formatLimit(questionBean.getWithdrawal_limit()));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    private void showResultAd() {
        // Skips loading for ad-free users and leaves the container as it was.
        if (AppConfig.instance.isAdFree()) {
            return;
        }
        if (adContainer == null) {
            return;
        }
        // The container is shown before the banner loads into it.
        adContainer.setVisibility(View.VISIBLE);
        AdPresenter2 adPresenter = AdPresenter2.Companion.getInstance(activity);
        adPresenter.setRewardParams(false, "答题结果页", "");
        adPresenter.showAd(activity, adContainer);
    }

    private void toggleAnalyzePanel() {
        if (questionAnalyzeLayout == null) {
            return;
        }
        if (questionAnalyzeLayout.getVisibility() == View.VISIBLE) {
            questionAnalyzeLayout.setVisibility(View.GONE);
        } else {
            questionAnalyzeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickUtils.isValidClick are dropped before any branch runs.
        if (!ClickUtils.isValidClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.openRedLay) {
            if (openRedLayout.getVisibility() == View.VISIBLE) {
                openRedLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.topRedPackageIv) {
            // With no question data, or no packages left (zero or fewer), only a toast appears. If
            // the grid is open, the tap closes it; otherwise the listener is asked to fetch
            // packages.
            if (questionBean == null || questionBean.getRemove_red_num() <= 0) {
                ToastUtils.show("今日红包已拆完，请明日再来");
            } else if (openRedLayout.getVisibility() == View.VISIBLE) {
                openRedLayout.setVisibility(View.GONE);
            } else if (listener != null) {
                listener.onShowRedPackets();
            }
        } else if (id == R.id.toTxIv) {
            BaseReplaceFragmentActivity.Companion.start(new UserWalletFragment(), activity);
        } else if (id == R.id.lifeAddIv) {
            if (questionBean != null && callback != null) {
                callback.showRulesDialog(questionBean.getTi_li_url());
            }
        } else if (id == R.id.toHomeIv) {
            hideAnalyzePanel();
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.toNextIv) {

            // Recorded before any early return, so every accepted tap on next is counted, even
            // when nothing else follows.
            AdStatistics.INSTANCE.onNextClick();

            hideAnalyzePanel();
            if (answerResult == null || questionBean.getUser_profile() == null || listener == null) {
                return;
            }
            if (questionBean.getLive() != null) {
                // With zero or fewer lives, the add-life prompt comes first, whether the answer
                // was right or wrong.
                if (questionBean.getLive().getLives() <= 0) {
                    if (callback != null) {
                        callback.showAddLife(questionBean.getLive());
                    }
                    return;
                }
            }
            if (answerResult.isRight()) {
                // The user's close_red_num decides the route. With 1, the next question loads at
                // once; with 2 or more, the step goes through the POSITION_NEXT ad, whose reward
                // does the same work.
                if (questionBean.getUser_profile().getClose_red_num() < 2) {
                    listener.onNextQuestion();
                    listener.setRedCheckEnabled(false);
                } else {
                    showAd(false, AdPositionConst.POSITION_NEXT);
                }
            } else {
                // A wrong answer always takes the single revive ad.
                showAd(true, AdPositionConst.POSITION_REVIVE);
            }
        } else if (id == R.id.dialogLay) {
            hideAnalyzePanel();
        } else if (id == R.id.toExplainIv) {
            toggleAnalyzePanel();
        }
    }

    /**
     * Only merges into an already held question; until setQuestionData has run, updates are
     * dropped. Life data is replaced only when the bean carries it.
     */
    public void updateAnswerPage(AnswerPageBean bean) {
        if (isActivityGone()) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (this.questionBean != null) {
            this.questionBean.setRemove_red_num(bean.getRemove_red_num());
            this.questionBean.setWithdrawal_limit(bean.getWithdrawalLimit());
            if (bean.getLive() != null) {
                this.questionBean.setLive(bean.getLive());
            }
            refreshLifeInfo();
        }
    }

    public void setDialogVisible(boolean isVisible) {
        if ( dialogLayout == null) {
            return;
        }
        if (isVisible) {
            dialogLayout.setVisibility(View.VISIBLE);
        } else {
            dialogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * result is read without a null check, so callers must pass one. The result view and the
     * result-page ad are refreshed on each call, while the life info is redrawn only when the
     * result carries user_live.
     */
    public void onAnswerResult(AnswerResultBean result) {
        if (isActivityGone() || this.questionBean == null) {
            return;
        }

        this.answerResult = result;
        if (result.getUser_live() != null) {
            this.questionBean.setLive(result.getUser_live());
            refreshLifeInfo();
        }
        updateResultView(result, this.questionBean.getQuestions(), this.questionBean.getUser_profile());
        showResultAd();
    }

    /**
     * The success toast shows even when live is null; in that case the held life data stays
     * unchanged.
     */
    public void onLifeAdded(LiveBean live) {
        if (isActivityGone()) {
            return;
        }
        ToastUtils.show("增加体力成功！");
        if (this.questionBean != null && live != null) {
            this.questionBean.setLive(live);
            refreshLifeInfo();
        }
        // When LifeRewardUtils.isRecorded(7) is false and a callback exists, an interstitial is
        // requested and today's value from LifeRewardUtils.getToday is stored under
        // KEY_CP_AD_LIFE.
        if (!LifeRewardUtils.isRecorded(7)) {
            if (callback != null) {
                callback.showInterstitialAd();
                SpHelper.put("KEY_CP_AD_LIFE", LifeRewardUtils.getToday());
            }
        }
    }

    /**
     * Null or empty lists are ignored. The adapter is built on the first call and refilled with
     * replaceAll after that, and the item click listener is set again on every call.
     */
    public void showRedPackets(List<AnswerRedBean> redList) {
        if (isActivityGone()) {
            return;
        }
        if (redList == null || redList.isEmpty() || openRedLayout == null) {
            return;
        }
        this.redBeans = redList;
        openRedLayout.setVisibility(View.VISIBLE);
        if (redAdapter == null) {
            redAdapter = new CommonAdapter<AnswerRedBean>(activity, R.layout.item_answer_red, redBeans) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, AnswerRedBean item, int position) {
                    ImageView redIv = helper.getView(R.id.redIv);
                    // Only items with status 1 get an enabled image; any other status draws
                    // disabled.
                    redIv.setEnabled(item.getStatus() == 1);
                }
            };
            redGridView.setAdapter(redAdapter);
        } else {
            redAdapter.replaceAll(redBeans);
        }
        redGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the item at the tapped position. Items with status 0, including ones
                // already tapped here, are ignored. A fresh tap sets the status to 0 before
                // redrawing, so a second tap on the same item does nothing.
                int size = redBeans.size();
                for (int p = 0; p < size; ++p) {
                    if (position == p) {
                        selectedRed = redBeans.get(p);
                        break;
                    }
                }
                if (selectedRed == null) {
                    return;
                }
                if (selectedRed.getStatus() == 0) {
                    return;
                }
                selectedRed.setStatus(0);
                redAdapter.notifyDataSetChanged();
                if (callback != null && selectedRed != null) {
                    // Sends the item's index to the callback as a string.
                    callback.onPendingText("" + selectedRed.getIndex());
                }
            }
        });
    }

    public View getDialogView() {
        return dialogLayout;
    }

    /**
     * Accepted only when both the question and its questions part are present; otherwise the
     * previous data stays and nothing is redrawn.
     */
    public void setQuestionData(QuestionIdiomBean question) {
        if (isActivityGone()) {
            return;
        }
        if (question != null && question.getQuestions() != null) {
            this.questionBean = question;
            refreshLifeInfo();
        }
    }

    public void onRedReward(RedPackageBean red) {
        if (isActivityGone()) {
            return;
        }
        // Formats the amount and starts the money animation, whose end handler then moves on
        // through the listener's next step.
        showAddMoney(MoneyFormatUtils.formatRedAmount(red.getRed()));
    }

    /**
     * Cancels the life timer so that its onFinish cannot call the listener after the host is
     * destroyed.
     */
    public void onDestroy() {
        stopCountdown();
    }
}
