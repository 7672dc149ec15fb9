/*
 * Runs the wallet screen. A WalletPresenter built in onCreateView supplies the content view and
 * calls back through WalletFragmentCallback to show the rules dialog, the failure dialog and
 * interstitial ads. Bind and verification events arrive over the EventBus, are kept only when
 * their position is WX_BIND, and are passed on to the presenter; the fragment listens from
 * onCreate until onDestroy.
 */
package com.garrilix.answer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter;
import com.garrilix.answer.R;
import com.garrilix.answer.dialog.TxFailDialogFragment;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.bean.ccy.RuleBean;
import com.garrilix.common.bean.walk.BindWXEvent;
import com.garrilix.common.bean.walk.UserVerityEvent;
import com.garrilix.common.dialog.RulesH5DialogFragment;
import com.garrilix.common.event.AdPositionConst;
import com.garrilix.common.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.WalletFragmentCallback;
import unnamed.WalletPresenter;
import unnamed.DialogDismissListener;

public class UserWalletFragment extends BaseFragment implements WalletFragmentCallback {
    /**
     * Created in onCreateView; the lifecycle methods and onUserVerityEvent check it for null,
     * since it does not exist before the view does.
     */
    private WalletPresenter walletPresenter;
    private FragmentActivity activity;
    private TxFailDialogFragment txFailDialog;
    private String tag = "UserWalletFragment";

    /**
     * Forwards only events that carry a non-empty code and whose position equals WX_BIND written
     * as text; for example, an event with an empty code or another position is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindWxEvent(BindWXEvent bindWXEvent) {
        if (isDestroyed())
            return;
        if (bindWXEvent == null || TextUtils.isEmpty(bindWXEvent.getCode())
                || !TextUtils.equals(bindWXEvent.getPosition(), AdPositionConst.WX_BIND + "")) {
            return;
        }
        walletPresenter.onBindWx(bindWXEvent.getCode());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // The answer screen's layout serves as a container, and the presenter's view is added into
        // it.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_answer_layout, container, false);
        walletPresenter = new WalletPresenter(activity, this);
        walletPresenter.init(savedInstanceState);
        View contentView = walletPresenter.getView();
        if (contentView != null)
            view.addView(contentView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (walletPresenter != null) {
            walletPresenter.onDestroyPresenter();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (walletPresenter != null) {
            walletPresenter.onResumePresenter();
        }
    }

    /**
     * Uses the same WX_BIND position filter as onBindWxEvent, but needs no code, and asks the
     * presenter for verification with null and 211.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVerityEvent(UserVerityEvent userVerityEvent) {
        if (isDestroyed())
            return;
        if (userVerityEvent == null ||
                !TextUtils.equals(userVerityEvent.getPosition(), AdPositionConst.WX_BIND + "")) {
            return;
        }
        if (walletPresenter != null) {
            walletPresenter.requestVerity(null, 211);
        }
    }

    /**
     * A new rules dialog is created on each allowed call, unlike the single reused failure dialog;
     * an empty url is not filtered out here.
     */
    @Override
    public void showRulesDialog(String url) {
        if (!ClickUtils.canShowDialog())
            return;
        RulesH5DialogFragment rulesDialog = RulesH5DialogFragment.newInstance();
        rulesDialog.showDialog(getChildFragmentManager(), url, tag);
    }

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
     * The dismiss listener is set even when the dialog was already showing, replacing the earlier
     * one, and tells the presenter when the dialog closes.
     */
    @Override
    public void showTxFailDialog(RuleBean data) {
        if (!ClickUtils.canShowDialog()) {
            return;
        }
        if (txFailDialog == null) {
            txFailDialog = TxFailDialogFragment.newInstance();
        }
        if (!txFailDialog.isShowing())
            txFailDialog.showDialog(getChildFragmentManager(), tag, data);
        txFailDialog.setDismissListener(new DialogDismissListener() {
            @Override
            public void onDismiss() {
                if (walletPresenter != null) {
                    walletPresenter.onTxFailDismissed();
                }
            }
        });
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
                .showInterFullAd(1003, activity);
    }


}
