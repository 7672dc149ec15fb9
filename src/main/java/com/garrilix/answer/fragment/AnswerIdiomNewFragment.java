/*
 * Runs the idiom answer screen. An AnswerActionListener presenter, built in onCreateView, supplies
 * the answer and top views. It calls back through the AnswerCallback methods here to open the
 * rules, guide, red pack, add-life and task dialogs and to play ads. Results return two ways:
 * through listeners set each time a dialog is shown, and through BindResultEvent posts, whose code
 * picks the pending request they finish. The fields pendingText, pendingIndex and canSkip hold a
 * request while its ad plays, and the fragment listens on the EventBus from onCreate until
 * onDestroy.
 */
package com.garrilix.answer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter;
import com.garrilix.answer.R;
import com.garrilix.answer.dialog.AddLifeDialogFragment;
import com.garrilix.answer.dialog.IdiomGuideDialogFragment;
import com.garrilix.answer.dialog.RandomRedPackDialogFragment;
import com.garrilix.answer.dialog.TxTaskDialogFragment;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.bean.ccy.LiveBean;
import com.garrilix.common.bean.ccy.RedPackageBean;
import com.garrilix.common.dialog.RulesH5DialogFragment;
import com.garrilix.common.dialog.ShowRedPackDialogFragment;
import com.garrilix.common.event.AdPositionConst;
import com.garrilix.common.event.BindResultEvent;
import com.garrilix.common.utils.ClickUtils;
import com.garrilix.common.utils.LifeRewardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SpHelper;
import unnamed.AddLifeCallback;
import unnamed.DelayedTask;
import unnamed.AdStatistics;
import unnamed.AnswerActionListener;
import unnamed.HomeTaskCallback;
import unnamed.AdCallback;
import unnamed.DialogDismissListener;
import unnamed.MainThreadHelper;
import unnamed.AdRequest;
import unnamed.AnswerCallback;
import unnamed.AppLogger;

public class AnswerIdiomNewFragment extends BaseFragment implements AnswerCallback {
    /**
     * Skip flag from the last showRandomRedPack call; it is reused when the red pack dialog is
     * reopened after a skipped or failed video, and when a finished task asks for the red pack
     * again.
     */
    private boolean canSkip;
    /**
     * Index held while the random red pack is open; closeRandomRedPack sends it and resets it to
     * 0, and 0 means nothing to send, so an index of 0 is never passed on.
     */
    private int pendingIndex;
    /**
     * Held from onPendingText until a PENDING_TEXT event arrives, then set to an empty string so
     * that a repeated event does nothing.
     */
    private String pendingText;
    private FragmentActivity activity;
    private View answerView;
    private View contentView;
    /**
     * Each dialog field is created on first use and reused, so every show first checks whether
     * that same instance is already on screen.
     */
    private RandomRedPackDialogFragment randomRedPackDialog;
    private AnswerActionListener answerPresenter;
    private ShowRedPackDialogFragment redPackDialog;
    IdiomGuideDialogFragment idiomGuideDialog;
    private AddLifeDialogFragment addLifeDialog;
    private RulesH5DialogFragment rulesDialog;
    private BestInterFullRewardAdPresenter rewardAdPresenter;
    private TxTaskDialogFragment txTaskDialog;
    private String tag = "AnswerFragment";

    /**
     * Handles only events of type 5000, and the code picks the branch: ADD_LIFE uses a free power,
     * RANDOM_RED_PACK closes the red pack, PENDING_TEXT applies pendingText while it is non-empty,
     * and RESUME restarts the timer and clears the answering flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(BindResultEvent event) {
        // Events can still arrive after teardown, because unregistering happens only in onDestroy,
        // so a destroyed fragment ignores them.
        if (isDestroyed())
            return;
        if (event == null || event.getType() != 5000)
            return;

        if (event.getCode() == AdPositionConst.ADD_LIFE) {
            if (answerPresenter != null) {
                answerPresenter.useFreePower();
            }
        } else if (event.getCode() == AdPositionConst.RANDOM_RED_PACK) {
            closeRandomRedPack();
        } else if (event.getCode() == AdPositionConst.PENDING_TEXT) {
            if (answerPresenter != null && !TextUtils.isEmpty(pendingText)) {
                answerPresenter.applyPendingText(pendingText);
                pendingText = "";
            }
        } else if (event.getCode() == AdPositionConst.RESUME) {
            // The timer is stopped before it is started, so the restart always begins from a
            // stopped timer.
            pauseAnswer();
            resumeAnswer();
            answerPresenter.setAnswering(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events are received before the view exists and
        // after it is gone.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_answer_layout, container, false);
        // A recreated view gets a new presenter: the one of the view before is released first.
        if (answerPresenter != null)
            answerPresenter.release();
        // The fragment is the presenter's callback target, and saved state is restored before the
        // views are fetched.
        answerPresenter = new AnswerActionListener(activity, this);
        answerPresenter.restoreState(savedInstanceState);
        contentView = answerPresenter.getTopView();
        answerView = answerPresenter.getAnswerView();
        // answerView is added before contentView, so where the two overlap in the RelativeLayout,
        // contentView is drawn on top.
        if (answerView != null) {
            view.addView(answerView);
        }

        if (contentView != null) {
            view.addView(contentView);
        }

        // When an activity started through this registration returns, the answer is refreshed,
        // unless the presenter is missing or the fragment is destroyed.
        registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (answerPresenter == null || isDestroyed()) {
                            return;
                        }
                        answerPresenter.refreshAnswer();

                    }
                });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (answerPresenter != null)
            answerPresenter.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (answerPresenter != null)
            answerPresenter.onPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (answerPresenter != null)
            answerPresenter.onResumed();
        // count how often the answer page has been opened
        SpHelper.put("KEY_CP_AD_OPEN_ANSWER2", SpHelper.getInt("KEY_CP_AD_OPEN_ANSWER2", 0) + 1);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        AppLogger.d(tag, "---onVisible---");
        AdStatistics.recordVisible();
    }


    @Override
    public void showRulesDialog(String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (ClickUtils.canShowDialog()) {
            if (rulesDialog == null) {
                rulesDialog = RulesH5DialogFragment.newInstance();
            }
            if (!rulesDialog.isDialogShowing()) {
                rulesDialog.showDialog(getChildFragmentManager(), url, "RulesH5Dialog");
            }
        }
    }

    @Override
    public void showIdiomGuideDialog() {
        if (ClickUtils.canShowGuide()) {
            if (idiomGuideDialog == null) {
                idiomGuideDialog = IdiomGuideDialogFragment.newInstance();
            }
            if (!idiomGuideDialog.isShowing()) {
                idiomGuideDialog.show(getChildFragmentManager(), tag);
            }
        }
    }


    /**
     * The dismiss listener is set on every call, even while the dialog is already showing, so the
     * latest call's listener is the one that runs.
     */
    @Override
    public void showRedPackDialog(RedPackageBean data) {
        if (!ClickUtils.canShowRedPack())
            return;
        if (redPackDialog == null) {
            redPackDialog = ShowRedPackDialogFragment.newInstance();
        }
        if (!redPackDialog.isDialogShowing()) {
            redPackDialog.showDialog(getChildFragmentManager(), tag, data);
        }

        redPackDialog.setDismissListener(new DialogDismissListener() {
            @Override
            public void onDismiss() {
                if (answerPresenter != null) {
                    answerPresenter.setAnswering(true);
                }
                // The task is posted with a delay of 300. It shows the interstitial and stores the
                // current reward value under KEY_CP_AD_PASS_RED, both only while
                // LifeRewardUtils.isLimited(8) is false.
                MainThreadHelper.postDelayed(new DelayedTask() {
                    @Override
                    public void run() {
                        if (!LifeRewardUtils.isLimited(8)) {
                            showInterstitialAd();
                            SpHelper.put("KEY_CP_AD_PASS_RED", LifeRewardUtils.getRewardValue());
                        }
                    }
                }, 300L);

            }

        });
    }

    /**
     * index and canskip are stored even when show is false, so handleTxTaskResult can later open
     * the red pack with them.
     */
    @Override
    public void showRandomRedPack(int index, boolean canskip, boolean show) {
        if (!ClickUtils.canShowRandomRedPack() || isDestroyed())
            return;

        canSkip = canskip;
        pendingIndex = index;

        if (show) {
            if (randomRedPackDialog == null) {
                randomRedPackDialog = RandomRedPackDialogFragment.newInstance();
            }
            // The listener is replaced on each shown call; onReceive reads the canskip parameter
            // captured here rather than the field, so without skip it plays a reward ad, and with
            // skip it closes at once.
            randomRedPackDialog.setRedPackListener(new RandomRedPackDialogFragment.OnRedPackListener() {
                @Override
                public void onClosed() {
                    if (answerPresenter != null) {
                        answerPresenter.setAnswering(true);
                    }
                }

                @Override
                public void onReceive() {
                    // without skip permission the red pack is unlocked by a reward ad
                    if (!canskip) {
                        showRewardAd(AdPositionConst.RANDOM_RED_PACK);
                    } else {
                        closeRandomRedPack();
                    }

                }
            });
            if (!randomRedPackDialog.isOnScreen()) {
                // The last argument is true exactly when skipping is not allowed.
                randomRedPackDialog.showDialog(getChildFragmentManager(), tag, "闯关红包", !canskip);
            }
        }

    }

    /**
     * Each call builds a new AdRequest of type 5000 for the given position, while the reward
     * presenter is taken once from its shared instance and kept. onReward is empty, and
     * onContinueEvent handles the same position codes.
     */
    private void showRewardAd(int adPosition) {
        if (rewardAdPresenter == null) {
            rewardAdPresenter = BestInterFullRewardAdPresenter.Companion.getInstance(activity);
        }
        AdRequest adRequest = new AdRequest(activity, 5000);
        adRequest.setAdPosition(adPosition, "", "");
        adRequest.setCallback(new HomeTaskCallback() {
            @Override
            public void onReward(GoldBean bean, String type) {

            }

            // Only the random red pack position reacts here: a skipped or failed video reopens the
            // dialog, using canSkip as it stands when the event arrives.
            @Override
            public void onAdEvent(String event) {
                // reopen the red pack dialog when the video was skipped or failed
                if (adPosition == AdPositionConst.RANDOM_RED_PACK
                        && (TextUtils.equals(event, "onSkippedVideo")
                        || TextUtils.equals(event, "RewardVideoErrorFull"))
                        && !randomRedPackDialog.isOnScreen()) {
                    randomRedPackDialog.showDialog(getChildFragmentManager(), tag, "闯关红包", !canSkip);
                }
            }
        });
        rewardAdPresenter.showAd(activity, adRequest.build(), new AdCallback(adRequest));
    }

    private void pauseAnswer() {
        if (answerPresenter != null) {
            answerPresenter.stopTimer();
        }
    }

    private void resumeAnswer() {
        if (answerPresenter != null) {
            answerPresenter.startTimer();
        }
    }

    /**
     * For example, with pendingIndex 3 the presenter receives "3" and the field returns to 0; a
     * second call then only dismisses the dialog and sends nothing.
     */
    private void closeRandomRedPack() {
        randomRedPackDialog.dismissAllowingStateLoss();
        if (answerPresenter != null && pendingIndex != 0) {
            answerPresenter.sendPendingIndex(pendingIndex + "");
            pendingIndex = 0;
        }

    }

    /**
     * A result of 0 does nothing. Otherwise a waiting random red pack request comes first: it is
     * shown with the saved pendingIndex and canSkip, the flag is cleared, and onTxTaskFinished is
     * not called for that result.
     */
    private void handleTxTaskResult(int event) {
        if (event == 0) {
            return;
        }

        if (answerPresenter.needRandomRedPack) {
            showRandomRedPack(pendingIndex, canSkip, true);
            answerPresenter.needRandomRedPack = false;
            return;
        }
        if (answerPresenter != null) {
            answerPresenter.onTxTaskFinished();
        }

    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        AppLogger.d(tag, "---onInvisible---");
    }

    /**
     * White status and navigation bars with dark icons, for the light background of this screen.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(true);
        bar.statusBarColor("#ffffff");
        bar.navigationBarColor("#ffffff");
        bar.navigationBarDarkIcon(true, 0.2f);
        bar.init();
    }

    /**
     * The text is stored before the ad starts; it is applied only when the PENDING_TEXT event
     * comes back in onContinueEvent.
     */
    @Override
    public void onPendingText(String text) {
        pendingText = text;
        showRewardAd(AdPositionConst.PENDING_TEXT);
    }

    @Override
    public void showTxTask() {
        if (isDestroyed())
            return;
        if (ClickUtils.canShowTxTask()) {
            if (txTaskDialog == null) {
                txTaskDialog = TxTaskDialogFragment.newInstance();
                txTaskDialog.showDialog(getChildFragmentManager(), "TxTaskDialog", true);
            } else if (!txTaskDialog.isDisplayed()) {
                txTaskDialog.showDialog(getChildFragmentManager(), "TxTaskDialog", true);
            }
            // The result listener is attached on every allowed call, whether or not the dialog was
            // just shown.
            txTaskDialog.setOnResultListener(event -> handleTxTaskResult(event));
        }
    }

    /**
     * Action 0 uses a free power directly only if liveBean has free powers above 0 and its admin
     * flag is "1". For example, 2 free powers with flag "0" play a reward ad for ADD_LIFE instead.
     * Action 1 restarts the timer only while contentView is visible. Action 2 dismisses the
     * dialog, and any exception there is printed, not thrown.
     */
    @Override
    public void showAddLife(LiveBean liveBean) {
        if (!ClickUtils.canShowAddLife())
            return;
        if (addLifeDialog == null) {
            addLifeDialog = AddLifeDialogFragment.newInstance();
        }
        addLifeDialog.setCallback(new AddLifeCallback() {
            @Override
            public void onResult(int action) {
                if (action == 0) {
                    if (liveBean != null &&
                            liveBean.getFree_power_num() > 0 &&
                            "1".equals(liveBean.getFree_power_num_admin())) {
                        if (answerPresenter != null) {
                            answerPresenter.useFreePower();
                        }
                    } else {
                        showRewardAd(AdPositionConst.ADD_LIFE);
                    }
                } else if (action == 1) {
                    if (contentView.getVisibility() == View.VISIBLE) {
                        resumeAnswer();
                    }
                } else if (action == 2) {
                    try {
                        addLifeDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        if (!addLifeDialog.isShowing())
            addLifeDialog.showDialog(getChildFragmentManager(), tag, liveBean);
    }

    /**
     * Does nothing once the fragment is destroyed; otherwise it asks the shared interstitial
     * presenter to show for this activity.
     */
    @Override
    public void showInterstitialAd() {
        if (isDestroyed())
            return;
        InterFullSinglePresenter
                .Companion
                .getInstance(activity)
                .showInterFullAd(1004, activity);
    }

}
