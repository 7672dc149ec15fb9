/*
 * Drives a wallet screen: it inflates the layout, asks the presenter for wallet data, and binds
 * the returned bean into a grid of fixed withdrawal amounts and a list of level-gated withdrawals.
 * Every withdrawal goes through submitWithdraw, where canWithdraw runs a chain of gates covering
 * balance, WeChat binding, captcha, phone check and account status. A failing gate shows a dialog,
 * starts a verification or sends a pre-check request instead of submitting. The presenter replies
 * through the public on... methods, which clear the gate just passed and call submitWithdraw
 * again. selectedRule, walletBean and firstAttempt are the state these gates and callbacks share,
 * and onCreateView must run before anything touches the views.
 */
package com.garrilix.answer.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.answer.R;
import com.garrilix.answer.widget.TextProgressBar;
import com.garrilix.common.app.AppManager;
import com.garrilix.common.app.AppStatus;
import com.common.withdraw.util.YiDunAuthUtil;
import com.garrilix.common.bean.YiDunVerifyErrorBean;
import com.garrilix.common.bean.ccy.RuleBean;
import com.garrilix.common.bean.tx.UserWalletBean;
import com.garrilix.common.bean.tx.UserWalletItemBean;
import com.garrilix.common.bean.tx.UserWalletRuleListBean;
import com.garrilix.common.bean.tx.UserWithdrawResultBean;
import com.garrilix.common.bean.tx.WechatBean;
import com.garrilix.common.bean.walk.withDrawSuccessEvent;
import com.garrilix.common.dialog.VerifyDialog;
import com.garrilix.common.event.AdPositionConst;
import com.garrilix.common.utils.ClickUtils;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.common.utils.RouterHelper;
import com.garrilix.common.utils.MoneyFormatUtils;
import com.garrilix.common.utils.LifeRewardUtils;
import com.garrilix.common.widget.PullRefreshLayout;
import com.garrilix.common.widget.StrokeTextView;
import com.garrilix.common.widget.XGridLayoutManager;
import com.garrilix.common.widget.XLinearLayoutManager;
import com.garrilix.common.widget.adapter.BaseAdapterHelper;
import com.garrilix.common.widget.adapter.CommonRecyclerAdapter;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import unnamed.SpHelper;
import unnamed.WalletFragmentCallback;
import unnamed.WalletPresenter;
import unnamed.AppLogger;

/**
 * Built with the host activity, a presenter that performs the network requests and a navigator for
 * dialogs and ads; the caller runs onCreateView and then attaches getRootView.
 */
public class UserWalletView implements View.OnClickListener {
    private String logTag = "UserWalletView";

    private FrameLayout rootLayout;

    private TextView titleTv;
    private TextView subtitleTv;

    private TextView goldTv;
    private TextView normalTxTv;
    private RecyclerView gridView;
    private TextView levelDescTv;
    private RecyclerView recyclerView;

    private TextView normalTitleTv;
    private TextView levelTitleTv;

    private View speedTxLayout;
    private StrokeTextView withdrawBtn;
    private Activity activity;
    private PullRefreshLayout refreshLayout;
    private CommonRecyclerAdapter<UserWalletRuleListBean> goldAdapter;
    private CommonRecyclerAdapter<UserWalletRuleListBean> speedAdapter;
    /**
     * While true, a captcha-gated withdrawal first sends a request with prepay "1" and stops.
     * onWithdrawResult sets it false when that prepay reply arrives and retries with prepay 2.
     * submitWithdraw(1) sets it back to true only once every gate has passed.
     */
    private boolean firstAttempt = true;
    /**
     * The rule the next withdrawal and every captcha or phone callback act on; it is set while the
     * grid binds its selected item, by the normal-withdraw button's scan, or by a tap on a speed
     * row.
     */
    private UserWalletRuleListBean selectedRule;
    private WalletFragmentCallback navigator;
    private WalletPresenter presenter;
    private UserWalletBean walletBean;
    /**
     * Created on the first captcha run and reused by every later one.
     */
    private CaptchaListener captchaListener;
    private List<UserWalletRuleListBean> normalRuleList;
    private List<UserWalletRuleListBean> speedList;

    public UserWalletView(Activity activity, WalletPresenter presenter, WalletFragmentCallback navigator) {
        this.activity = activity;
        this.presenter = presenter;
        this.navigator = navigator;
    }

    /**
     * Keeps a persisted counter of page shows and shows the interstitial ad only when the stored
     * count is exactly 2; every call raises the count by one.
     */
    private void countAdView() {
        // With the ad slot off, the current count (default 1) is written back and the ad unit id
        // stored, and then the else branch below still increments it.
        if (!LifeRewardUtils.isAdEnabled(6)) {
            int userWalletViewNum = SpHelper.INSTANCE.getInt("KEY_AD_USERWALLETVIEW_NUM", 1);
            SpHelper.INSTANCE.put("KEY_AD_USERWALLETVIEW_NUM", userWalletViewNum);
            SpHelper.INSTANCE.putString("KEY_AD_USERWALLETVIEW", LifeRewardUtils.getAdUnitId());
        }

        if (LifeRewardUtils.isAdEnabled(6)) {
            int userWalletViewNum = SpHelper.INSTANCE.getInt("KEY_AD_USERWALLETVIEW_NUM", 1);
            // Example: stored 1 gives no ad and becomes 2; on the next show 2 triggers the ad and
            // becomes 3; from 3 upward no ad shows again unless the key is reset.
            if (userWalletViewNum == 2) {
                navigator.showInterstitialAd();
                SpHelper.INSTANCE.put("KEY_AD_USERWALLETVIEW_NUM", SpHelper.INSTANCE.getInt("KEY_AD_USERWALLETVIEW_NUM", 1) + 1);
            } else {
                SpHelper.INSTANCE.put("KEY_AD_USERWALLETVIEW_NUM", userWalletViewNum + 1);
            }
        } else {
            int userWalletViewNum = SpHelper.INSTANCE.getInt("KEY_AD_USERWALLETVIEW_NUM", 1);
            SpHelper.INSTANCE.put("KEY_AD_USERWALLETVIEW_NUM", userWalletViewNum + 1);
        }

    }

    /**
     * Wraps the server's error text in a RuleBean with a fixed title for the navigator's dialog;
     * nothing is shown when navigator is null.
     */
    private void showWithdrawFailure(String txErrMsg) {
        if (navigator != null) {
            RuleBean ruleBean = new RuleBean();
            ruleBean.setTitle("转账失败");
            ruleBean.setContent(txErrMsg);
            navigator.showTxFailDialog(ruleBean);
        }
    }

    /**
     * Callback for the authenticate call in onCaptchaError; openAuthPage ignores both empty
     * arguments and only opens the message auth page.
     */
    private Unit callOpenAuthPage() {
        openAuthPage("", "");
        return null;
    }

    /**
     * Binds the amount grid; the adapter is created once and later wallet loads only swap its
     * data.
     */
    private void refreshNormalList() {
        // Preselects the first amount on every bind, so a fresh load always has an item that will
        // set selectedRule during binding.
        if (normalRuleList != null && !normalRuleList.isEmpty()) {
            normalRuleList.get(0).setSelect(true);
        }
        if (goldAdapter == null) {
            goldAdapter = new CommonRecyclerAdapter<UserWalletRuleListBean>(activity, R.layout.item_wallet_normal, normalRuleList) {
                @Override
                public void onUpdate(BaseAdapterHelper barViewHelper, final UserWalletRuleListBean bean, final int position) {
                    final TextView goldTv = barViewHelper.getView(R.id.goldTv);
                    goldTv.setSelected(bean.isSelect());
                    goldTv.setText(MoneyFormatUtils.format(bean.getMoney()) + "元");
                    if (bean.isSelect()) {
                        // selectedRule follows the selected bean as cells bind, so it changes
                        // whenever the grid is redrawn.
                        selectedRule = bean;
                    }
                    goldTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks only the tapped position as selected and clears all others, so
                            // exactly one amount stays selected after a tap.
                            final int size = normalRuleList.size();
                            for (int index = 0; index < size; index++) {
                                if (position == index) {
                                    normalRuleList.get(index).setSelect(true);
                                } else {
                                    normalRuleList.get(index).setSelect(false);
                                }
                            }
                            // Rebinding every cell redraws the highlight and, through onUpdate,
                            // moves selectedRule to the tapped bean.
                            goldAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };

            gridView.setAdapter(goldAdapter);
        } else {
            goldAdapter.replaceAll(normalRuleList);
        }

    }

    /**
     * Ignored when the activity is gone or the click is rejected by ClickUtils' repeat-click
     * check.
     */
    private void verifyPhone() {
        if (isActivityInvalid()) {
            return;
        }
        if (!ClickUtils.isValidClick()) {
            return;
        }
        // Starts the one-click phone check; onVerifyResult handles the outcome.
        YiDunAuthUtil.getInstance().startVerifyPhone((token, accessCode) -> onVerifyResult(token, accessCode));
    }

    /**
     * The spinner is stopped by a 4000 ms timer, not by the load finishing; onWalletLoaded never
     * stops it.
     */
    private void onRefresh() {
        requestWalletRefresh();
        refreshLayout.postDelayed(() -> stopRefresh(), 4000);
    }


    /**
     * Explanation dialog shown before the captcha for large withdrawals. The server's zysm text is
     * rendered as HTML only when non-empty; otherwise the layout's own text stays. The verify
     * button dismisses the dialog and starts the captcha, while the close icon only dismisses it,
     * so no withdrawal is sent.
     */
    private void showVerifyDialog() {
        final VerifyDialog verifyDialog = new VerifyDialog(activity, true);
        verifyDialog.setCanceledOnTouchOutside(true);
        final View withdrawVerifyView = View.inflate(activity, R.layout.dialog_withdraw_verify, null);
        TextView verifyContentTv = withdrawVerifyView.findViewById(R.id.tv_msg);
        final Button verifyYiDunBtn = withdrawVerifyView.findViewById(R.id.verify_btn);
        final ImageView closeImg = withdrawVerifyView.findViewById(R.id.closeIv);
        if (walletBean != null) {
            String zysmText = walletBean.getZysm();
            if (!TextUtils.isEmpty(zysmText)) {
                verifyContentTv.setText(Html.fromHtml(zysmText));
            }
        }

        verifyYiDunBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                startCaptchaVerify();
            }
        });

        closeImg.setOnClickListener(view -> {
            if (verifyDialog != null) {
                verifyDialog.dismiss();
            }
        });
        verifyDialog.setView(withdrawVerifyView);
        if (!verifyDialog.isShowing()) {
            verifyDialog.show();
        }

    }

    /**
     * Checked by the presenter callbacks, because replies can arrive after the activity has
     * started finishing.
     */
    private boolean isActivityInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Non-empty token and access code are sent to the server for the phone check; if either is
     * empty the flow falls back to the message auth page.
     */
    private Unit onVerifyResult(String token, String accessCode) {
        if (!token.isEmpty() && !accessCode.isEmpty()) {
            submitPhoneCheck(token, accessCode);
        } else {
            openAuthPage("", "");
        }
        return null;
    }

    /**
     * Sets the global captcha-active flag before anything else, so it is set even when no captcha
     * id exists and nothing launches; onPause clears it.
     */
    private void startCaptchaVerify() {
        AppStatus.INSTANCE.setCaptchaActive(true);

        if (captchaListener == null) {
            captchaListener = new CaptchaListener() {
                @Override
                public void onClose(Captcha.CloseType closeType) {
                    if (closeType == Captcha.CloseType.USER_CLOSE) {
                        AppLogger.d(logTag, "YiDunVerify onClose 用户关闭验证码 ");
                    } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        AppLogger.d(logTag, "YiDunVerify onClose 校验通过，流程自动关闭 ");
                    } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                        AppLogger.d(logTag, "YiDunVerify onClose loading关闭");
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    AppLogger.d(logTag, "YiDunVerify code = " + errorCode + " msg = " + message);
                }

                @Override
                public void onReady() {
                    AppLogger.d(logTag, "YiDunVerify onReady");
                }

                @Override
                public void onValidate(String result, String validate, String msg) {
                    AppLogger.d(logTag, "YiDunVerify result = " + result + " validate = " + validate + " msg = " + msg);
                    if (!TextUtils.isEmpty(validate)) {
                        AppLogger.d(logTag, "YiDunVerify 验证成功 ");
                        if (presenter != null && selectedRule != null) {
                            presenter.validateCaptcha(validate, selectedRule.getCaptcha_id());
                        }

                    } else {
                        AppLogger.d(logTag, "YiDunVerify 验证失败 ");
                        if (presenter != null) {
                            presenter.reportCaptchaFailed();
                        }
                    }
                }
            };
        }
        // Without a selected rule carrying a captcha id, no captcha is launched.
        if (selectedRule != null && !TextUtils.isEmpty(selectedRule.getCaptcha_id())) {
            String captchaId = selectedRule.getCaptcha_id();
            String verifyMode = selectedRule.getVerify_mode();
            // Only a verify_mode equal to MODE_CAPTCHA's name picks that mode; any other value,
            // null included, falls back to the intelligent no-sense mode.
            final boolean isModeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString().equals(verifyMode);
            AppLogger.d(logTag, "YiDunVerify captchaId = " + captchaId + " isModeCaptcha = " + isModeCaptcha);
            // 验证码配置信息
            CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
                    .captchaId(captchaId)
                    .mode(isModeCaptcha ? CaptchaConfiguration.ModeType.MODE_CAPTCHA : CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                    .listener(captchaListener)
                    .timeout(10000)
                    .build(activity);
            // The configuration above gives the captcha a 10000 ms timeout.
            Captcha.getInstance().init(configuration).validate();
        }
    }

    /**
     * Binds the level-gated rows; like the grid, the adapter is created once and later loads only
     * replace its data.
     */
    private void refreshSpeedList() {
        if (speedAdapter == null) {
            speedAdapter = new CommonRecyclerAdapter<UserWalletRuleListBean>(activity, R.layout.item_wallet_speed, speedList) {
                @Override
                public void onUpdate(BaseAdapterHelper barViewHelper, UserWalletRuleListBean bean, int position) {
                    final TextView taskTargetTextTv = barViewHelper.getView(R.id.taskTargetTextTv);
                    final TextProgressBar taskTargetPb = barViewHelper.getView(R.id.taskTargetPb);
                    final TextView taskTargetTipsTv = barViewHelper.getView(R.id.taskTargetTipsTv);
                    final StrokeTextView txTargetTv = barViewHelper.getView(R.id.txTargetTv);

                    taskTargetPb.setMax(bean.getLevel());
                    // Clamped so the bar never overflows, e.g. level 10 with user_level 14 shows
                    // 10 of 10.
                    taskTargetPb.setProgress(Math.min(bean.getUser_level(), bean.getLevel()));
                    taskTargetTextTv.setText(bean.getDescribe());
                    // Statuses 3 and 5 disable the button, so their rows ignore taps; status 5
                    // falls to the gray else branch below.
                    txTargetTv.setEnabled(!(bean.getWithdraw_status() == 3 || bean.getWithdraw_status() == 5));
                    if (bean.getWithdraw_status() == 4) {
                        taskTargetTipsTv.setText("提现失败");
                    } else {
                        taskTargetTipsTv.setText(MoneyFormatUtils.format(bean.getMoney()) + "元");
                    }
                    if (bean.getWithdraw_status() == 1) {
                        txTargetTv.setStrokeColor(Color.parseColor("#36A231"));
                        txTargetTv.setText("待提现");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_green);
                    } else if (bean.getWithdraw_status() == 2) {
                        txTargetTv.setStrokeColor(Color.parseColor("#CD660A"));
                        txTargetTv.setText("立即提现");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_yellow);
                    } else if (bean.getWithdraw_status() == 3) {
                        txTargetTv.setStrokeColor(Color.parseColor("#A2A2A2"));
                        txTargetTv.setText("已提现");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_gray);
                    } else if (bean.getWithdraw_status() == 4) {
                        txTargetTv.setStrokeColor(Color.parseColor("#C01B21"));
                        txTargetTv.setText("查看原因");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_red);
                    } else {
                        txTargetTv.setStrokeColor(Color.parseColor("#A2A2A2"));
                        txTargetTv.setText("正在转账");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_gray);
                    }
                    // The bean is stored on the view so the click handler reads the row bound last
                    // rather than a captured position.
                    txTargetTv.setTag(R.id.tagId, bean);
                    txTargetTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserWalletRuleListBean rule = (UserWalletRuleListBean) v.getTag(R.id.tagId);
                            // selectedRule is set before the status check, so even tapping a
                            // failed row makes it the target of later captcha and phone callbacks.
                            selectedRule = rule;
                            if (rule.getWithdraw_status() == 2) {
                                //立即提现
                                submitWithdraw(1);
                            } else if (rule.getWithdraw_status() == 4) {
                                //提现失败
                                showWithdrawFailure(rule.getWithdraw_error_msg());
                            } else if (rule.getWithdraw_status() == 1) {
                                //待提现
                                showStatus(3);
                            }
                        }
                    });
                }
            };
            recyclerView.setAdapter(speedAdapter);
        } else {
            speedAdapter.replaceAll(speedList);
        }
    }

    /**
     * Expects walletBean and both its withdraw items to be non-null; onWalletLoaded passes the
     * bean in without checks.
     */
    private void bindWalletData() {
        goldTv.setText(MoneyFormatUtils.format(walletBean.getMoney()));

        final UserWalletItemBean normalWithdraw = walletBean.getNormal_withdraw();
        final UserWalletItemBean levelWithdraw = walletBean.getLevel_withdraw();

        normalTitleTv.setText(normalWithdraw.getTitle());

        levelTitleTv.setText(levelWithdraw.getTitle());
        levelDescTv.setText(levelWithdraw.getDesc());

        normalRuleList = normalWithdraw.getRule_list();
        refreshNormalList();

        speedList = levelWithdraw.getRule_list();
        // A null or empty level list hides the speed section instead of binding the adapter; a
        // later non-empty one shows it again.
        if (speedList != null && !speedList.isEmpty()) {
            speedTxLayout.setVisibility(View.VISIBLE);
            refreshSpeedList();
        } else {
            speedTxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the auth activity by class name at run time; if the class is missing or the start
     * fails, the exception is printed and nothing opens.
     */
    private void openMessageAuth() {
        try {
            final Intent intent = new Intent(activity, Class.forName("com.garrilix.walk.auth.activity.MessageAuthActivity"));
            intent.putExtra("position", "" + AdPositionConst.WALLET_AUTH);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestWalletRefresh() {
        if (presenter != null) {
            presenter.loadWallet();
        }
    }

    /**
     * Returns true only when every gate passes; each failing gate shows its dialog or starts its
     * flow itself, so callers just stop on false.
     */
    private boolean canWithdraw() {
        if (walletBean == null || selectedRule == null || walletBean.getNormal_withdraw() == null) {
            showStatus(2);
            return false;
        }
        // This local list, read from the bean, shadows the field; the gate checks the server data,
        // not the adapter's list.
        final List<UserWalletRuleListBean> normalRuleList = walletBean.getNormal_withdraw().getRule_list();
        final double selectedMoney = selectedRule.getMoney();
        if (normalRuleList == null || normalRuleList.isEmpty()) {
            showStatus(2);
            return false;
        }
        // Example: a selected 0.3 against a balance of 0.25 opens status dialog 1 and stops.
        if (selectedMoney > walletBean.getMoney()) {
            showStatus(1);
            return false;
        }
        if (!walletBean.isBind_wx()) {
            showStatus(0);
            return false;
        }
        // 易盾验证码校验
        if (selectedRule.isIs_verify_captcha()) {
            // The first try only sends a prepay "1" request; its reply comes back through
            // onWithdrawResult, which flips firstAttempt and retries.
            if (firstAttempt) {
                if (presenter != null) {
                    presenter.withdraw("" + selectedRule.getWithdraw_id(), "1");
                }
                return false;
            } else {
                // captcha_verify_out is set by onVerifyErrorReported; once it is true, each later
                // try only shows the stored text.
                if (!walletBean.isCaptcha_verify_out()) {
                    if (selectedRule.isIs_big()) {
                        // 大额提现先显示说明弹窗
                        showVerifyDialog();
                    } else {
                        // 直接拉起验证码
                        startCaptchaVerify();
                    }
                    return false;
                } else {
                    ToastUtils.show(walletBean.getCaptcha_verify_out_text());
                    return false;
                }
            }
        } else if (selectedRule.getIs_verify_phone() != 0) {
            verifyPhone();
            return false;
        } else if (walletBean.getStatus() == 2) {
            showStatus(5);
            return false;
        }
        return true;
    }

    /**
     * Fallback passed to authenticate in bindViews; it opens the message auth page.
     */
    private Unit onPhoneCheckUnavailable() {
        openAuthPage("", "");
        return null;
    }

    /**
     * Sends the rule's id and prepay as strings, e.g. id 12 with prepay 1 becomes ("12", "1").
     * With a null presenter nothing is sent, though canWithdraw may already have shown a dialog.
     */
    private void submitWithdraw(final int prepay) {
        if (canWithdraw() && presenter != null) {
            if (prepay == 1) {
                // Resetting only after the gates pass means a captcha-gated retry through prepay 2
                // keeps firstAttempt false.
                firstAttempt = true;
            }
            presenter.withdraw("" + selectedRule.getWithdraw_id(), "" + prepay);
        }
    }

    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Wires every view and listener once; the grid uses three columns and the level list a
     * vertical list.
     */
    private void bindViews(FrameLayout rootLayout) {
        final ImageView backIv = rootLayout.findViewById(R.id.backIv);
        titleTv = rootLayout.findViewById(R.id.titleTv);
        subtitleTv = rootLayout.findViewById(R.id.subtitleTv);
        goldTv = rootLayout.findViewById(R.id.goldTv);
        normalTxTv = rootLayout.findViewById(R.id.normalTxTv);
        gridView = rootLayout.findViewById(R.id.gridView);

        recyclerView = rootLayout.findViewById(R.id.recyclerView);
        normalTitleTv = rootLayout.findViewById(R.id.des2Tv);
        levelTitleTv = rootLayout.findViewById(R.id.des3Tv);
        levelDescTv = rootLayout.findViewById(R.id.des4Tv);
        speedTxLayout = rootLayout.findViewById(R.id.speedTxLay);

        withdrawBtn = rootLayout.findViewById(R.id.tv_btn_withdraw);
        refreshLayout = rootLayout.findViewById(R.id.pull_refresh_layout);

        gridView.setLayoutManager(new XGridLayoutManager(activity, 3));
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));

        titleTv.setText("我的钱包");
        subtitleTv.setText("提现规则");

        refreshLayout.setOnRefreshListener(() -> onRefresh());
        backIv.setOnClickListener(this);
        subtitleTv.setOnClickListener(this);
        normalTxTv.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        // Registers the one-click phone setup at creation with onPhoneCheckUnavailable as its
        // callback.
        YiDunAuthUtil.getInstance().authenticate(activity, () -> onPhoneCheckUnavailable());

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.backIv) {
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (id == R.id.subtitleTv) {
            if (navigator != null && walletBean != null) {
                navigator.showRulesDialog(walletBean.getWithdraw_rule_url());
            }
        } else if (id == R.id.normalTxTv) {
            // The normal withdrawal takes the amount selected in the grid, not a speed row tapped
            // before.
            if (normalRuleList != null) {
                for (UserWalletRuleListBean rule : normalRuleList) {
                    if (rule.isSelect()) {
                        selectedRule = rule;
                    }
                }
            }
            submitWithdraw(1);
        } else if (id == R.id.tv_btn_withdraw) {
            // Navigates by route path; nothing about the current selection is passed along.
            RouterHelper.INSTANCE.navigate("/b_walk_feed/AtmWithDrawActivity", null);
        }

    }

    /**
     * Clears the captcha flag only on the local bean so the retry passes that gate; a new wallet
     * load brings the server's value back.
     */
    public void onVerifySuccess() {
        AppLogger.d(logTag, "YiDunVerify Success 服务端校验通过 ");
        if (isActivityInvalid()) return;
        if (selectedRule != null) {
            selectedRule.setIs_verify_captcha(false);
        }
        submitWithdraw(1);
    }

    /**
     * With no selected rule there is nothing to retry, so the wallet is reloaded instead.
     */
    public void onPhoneVerified() {
        if (isActivityInvalid()) return;
        if (selectedRule != null) {
            //用户通过设置手机校验，就不需要再进行手机校验
            selectedRule.setIs_verify_phone(0);
            submitWithdraw(1);
        } else {
            requestWalletRefresh();
            ToastUtils.show("恭喜认证成功，请继续提现！");
        }

    }

    /**
     * A prepay "1" reply triggers the second, prepay 2 attempt only while firstAttempt is still
     * true. Otherwise it is dropped, which keeps one pre-check from starting two retries.
     */
    public void onWithdrawResult(final UserWithdrawResultBean resultBean) {
        if (isActivityInvalid()) return;
        if ("1".equals(resultBean.getPrepay())) {
            if (firstAttempt) {
                firstAttempt = false;
                submitWithdraw(2);
            }
            return;
        }
        // Risk 2 opens dialog 4, which cannot be cancelled and whose button closes every activity
        // through AppManager.
        if (resultBean.getRisk() == 2) {
            showStatusDialog(4, resultBean.getRisk_tips());
            return;
        }
        // Status 5 disables the row's button and gives it the gray in-transfer style; the speed
        // list is redrawn even when the selected rule came from the grid.
        if (selectedRule != null && speedAdapter != null) {
            selectedRule.setWithdraw_status(5);
            speedAdapter.notifyDataSetChanged();
        }

        // Contact_tips 1 picks success dialog 8, whose button goes back; any other value shows
        // dialog 2. Either way the success event is posted.
        if (resultBean.getContact_tips() == 1) {
            showStatus(8);
        } else {
            showStatus(2);
        }
        EventBus.getDefault().post(new withDrawSuccessEvent());


    }

    /**
     * Marks WeChat as bound on the local bean so the retry passes that gate; with no bean loaded
     * the wallet is reloaded instead.
     */
    public void onWechatBound(WechatBean bean) {
        if (isActivityInvalid()) return;
        if (walletBean != null) {
            walletBean.setBind_wx(true);
            submitWithdraw(1);
        } else {
            requestWalletRefresh();
            ToastUtils.show("绑定成功！");
        }

    }

    /**
     * Stores the server's captcha-verify-out verdict on the wallet bean so canWithdraw stops
     * launching captchas.
     */
    public void onVerifyErrorReported(YiDunVerifyErrorBean resultBean) {
        AppLogger.d(logTag, "YiDunVerify reportYiDunVerifyErrorSuccess");
        if (isActivityInvalid()) return;
        if (resultBean == null || walletBean == null) {
            return;
        }
        final boolean isCaptchaVerifyOut = resultBean.isCaptchaVerifyOut();
        walletBean.setCaptcha_verify_out(isCaptchaVerifyOut);
        // Once verification is out, the captcha singleton is torn down; exceptions from that are
        // printed and ignored.
        if (isCaptchaVerifyOut) {
            try {
                Captcha.getInstance().destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Non-empty text replaces the stored message that canWithdraw shows on later tries.
        if (!TextUtils.isEmpty(resultBean.getCaptchaVerifyOutText())) {
            String verifyOutText = resultBean.getCaptchaVerifyOutText();
            walletBean.setCaptcha_verify_out_text(verifyOutText);
            ToastUtils.show(verifyOutText);
        }
        AppLogger.d(logTag, "YiDunVerify isCaptchaVerifyOut = " + isCaptchaVerifyOut + " tips = " + resultBean.getCaptchaVerifyOutText());
    }

    /**
     * 11007 opens the blocking dialog 4 and 11004 opens dialog 6, both showing the server's
     * message; any other code only shows a toast.
     */
    public void onWithdrawError(int errorCode, String errorMessage) {
        if (isActivityInvalid()) return;
        if (errorCode == 11007) {
            showStatusDialog(4, errorMessage);
        } else if (errorCode == 11004) {
            showStatusDialog(6, errorMessage);
        } else {
            ToastUtils.show(errorMessage);
        }

    }

    /**
     * Replaces the bean as a whole, so local flags such as bind_wx or captcha_verify_out are
     * overwritten by the server's values.
     */
    public void onWalletLoaded(UserWalletBean bean) {
        if (isActivityInvalid()) return;
        walletBean = bean;
        bindWalletData();

    }

    /**
     * Advances the ad counter once for each time the page is shown.
     */
    public void onPageShown() {
        countAdView();
    }

    /**
     * Passes empty tips so types 4 and 6 fall back to their built-in text.
     */
    public void showStatus(int type) {
        showStatusDialog(type, "");
    }

    /**
     * Re-runs the phone setup with the auth-page fallback and shows the error text.
     */
    public void onCaptchaError(String errorMessage, int code) {
        if (isActivityInvalid()) return;
        YiDunAuthUtil.getInstance().authenticate(activity, () -> callOpenAuthPage());
        ToastUtils.show(errorMessage);
    }

    /**
     * Null until onCreateView has run, and it stays null if the activity was null.
     */
    public View getRootView() {
        return rootLayout;
    }

    /**
     * Builds a status dialog by type. Types 0, 4 and 8 give the button an action (bind WeChat,
     * close every activity, go back); all other types only dismiss it. Type 4 cannot be cancelled.
     * Type 2 and any type not listed share the same failure text.
     */
    public void showStatusDialog(final int type, String tipsContent) {
        final VerifyDialog verifyDialog = new VerifyDialog(activity, true);
        if (type == 4) {
            verifyDialog.setCancelable(false);
            verifyDialog.setCanceledOnTouchOutside(false);
        } else {
            verifyDialog.setCancelable(true);
            verifyDialog.setCanceledOnTouchOutside(true);
        }

        final View withdrawStatusView = View.inflate(activity, R.layout.dialog_withdraw_status, null);

        final TextView titleTv = withdrawStatusView.findViewById(R.id.titleTv);
        final TextView tipContentTv = withdrawStatusView.findViewById(R.id.contentTv);
        final ImageView closeImg = withdrawStatusView.findViewById(R.id.close_btn);

        final TextView submitBtnTv = withdrawStatusView.findViewById(R.id.submitBtnTv);
        if (type == 0) {
            submitBtnTv.setText("立即绑定");
            tipContentTv.setText("红包直接提现至微信账户\n请先绑定微信");
        } else if (type == 1) {
            submitBtnTv.setText("做任务");
            tipContentTv.setText("账户余额不足");
        } else if (type == 3) {
            submitBtnTv.setText("做任务");
            tipContentTv.setText("请先完成任务");
        } else if (type == 2) {
            submitBtnTv.setText("知道了");
            tipContentTv.setText("提交失败，请稍后再试\n如有疑问，可联系客服");
        } else if (type == 4) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("温馨提示");
            submitBtnTv.setText("退出App");
            tipContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (TextUtils.isEmpty(tipsContent)) {
                tipContentTv.setText("系统检测账号状态异常");
            } else {
                tipContentTv.setText(tipsContent);
            }

        } else if (type == 5) {
            submitBtnTv.setText("知道了");
            tipContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tipContentTv.setText("系统检测账号状态异常，提现失败！\n如有疑问请联系软件下方客服QQ反馈。");
        } else if (type == 6) {
            submitBtnTv.setText("好的");
            String content = "今日提现次数超过限制！请明日再来";
            if (TextUtils.isEmpty(tipsContent)) {
                tipContentTv.setText(content);
            } else {
                tipContentTv.setText(tipsContent);
            }
        } else if (type == 8) {
            submitBtnTv.setText("知道了");
            tipContentTv.setText("提款申请提交成功\n请稍后查看你的微信余额");
        } else {
            submitBtnTv.setText("知道了");
            tipContentTv.setText("提交失败，请稍后再试\n如有疑问，可联系客服");
        }

        submitBtnTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    if (presenter != null) {
                        presenter.bindWechat();
                    }
                } else if (type == 4) {
                    AppManager.getInstance().finishAll();
                } else if (type == 8) {
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }

                verifyDialog.dismiss();
            }
        });
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });


        verifyDialog.setView(withdrawStatusView);
        // The dialog is built first, but it is shown only if the activity is still alive at this
        // point.
        if (isActivityInvalid()) return;
        verifyDialog.show();

    }

    /**
     * Forwards the one-click token and access code for the server-side phone check.
     */
    public void submitPhoneCheck(String token, String accessCode) {
        if (isActivityInvalid()) return;
        if (presenter != null) {
            presenter.verifyPhone(token, accessCode);
        }
    }

    /**
     * Inflates without a parent, since the caller attaches the view. Views are bound before the
     * wallet request so the reply finds them ready.
     */
    public void onCreateView(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        rootLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.view_user_wallet, null);
        bindViews(rootLayout);
        requestWalletRefresh();
    }

    public void onBindFailed() {
        if (isActivityInvalid()) return;
        ToastUtils.show("绑定失败！");
    }

    /**
     * Both arguments are ignored; only the activity liveness check and the message auth launch
     * happen.
     */
    public void openAuthPage(String taskCode, String action) {
        if (isActivityInvalid()) return;
        openMessageAuth();
    }

    /**
     * Retries the withdrawal from the start of the gate chain after authentication.
     */
    public void onAuthDone() {
        submitWithdraw(1);
    }

    /**
     * Clears the captcha-active flag that startCaptchaVerify set.
     */
    public void onPause() {
        AppStatus.INSTANCE.setCaptchaActive(false);
    }
}
