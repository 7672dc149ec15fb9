package com.garrilix.walk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.common.bean.RewardVideoParam;
import com.garrilix.common.bean.walk.YunDongEvent;
import com.garrilix.common.event.GoldEvent;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

import unnamed.AdCallback;
import unnamed.AdRequest;

/**
 * The base of the home page's dialogs: the subclass names its layout and sets its views up in
 * initView; a reward video asked for here reports its reward through AdCallback, and the home
 * page's packet videos to the home page.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected String TAG = "BaseDialogFragment";
    protected Context mContext;
    protected View closeIv;
    /** The module the dialog reports in its gold-close event. */
    protected String module_type;
    /** The id of the reward that a video may double. */
    protected String did;

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    /** A transparent window for the dialog's own art. */
    protected void initWindow(View view) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setCancelable(false);
        initWindow(view);
        initView(view);
    }

    private boolean showing;
    private Runnable onCloseListener;

    /** Whether the dialog is shown (from show until it goes away). */
    public boolean isShowing() {
        return showing;
    }

    /** Runs when the dialog goes away: the home page's queue shows its next dialog then. */
    public void setOnCloseListener(Runnable listener) {
        onCloseListener = listener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        showing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        if (onCloseListener != null) {
            onCloseListener.run();
        }
    }

    public void dismissDialog(boolean delay) {
        closeDialog(delay);
    }

    /**
     * Closes the dialog, after the current frame when [delay] (so a click's effects run first),
     * unless its page has gone meanwhile.
     */
    protected void closeDialog(boolean delay) {
        View view = getView();
        if (delay && view != null) {
            view.post(() -> {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            });
        } else {
            dismissAllowingStateLoss();
        }
    }

    protected void requestRewardVideo(RewardVideoParam param) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        AdRequest request = new AdRequest(activity, param.type);
        request.setAdPosition(param.position, param.taskId == null ? "" : param.taskId, param.did == null ? "" : param.did);
        // The home page goes on from the zero-threshold packet's video (23000: its YunDongEvent)
        // and from the double of the packet's result (23001: a GoldEvent with the did).
        request.setListener(() -> {
            if (param.type == 23000) {
                EventBus.getDefault().post(new YunDongEvent(param.taskId == null ? "" : param.taskId, true, param.position));
            } else if (param.type == 23001) {
                GoldEvent event = new GoldEvent(GoldEvent.POSITION_LMK_HONG_BAO, false, "");
                event.setDid(param.did);
                EventBus.getDefault().post(event);
            }
            return Unit.INSTANCE;
        });
        BestInterFullRewardAdPresenter.Companion.getInstance(activity).showAd(activity, request.build(), new AdCallback(request));
    }
}
