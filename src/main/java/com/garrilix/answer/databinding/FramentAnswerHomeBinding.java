/*
 * Holds the home fragment's views and three included layouts, each include wrapped in its own
 * binding built on the include's root view. The only behaviour is the rank icon's tap, which
 * reaches the click proxy current at that moment. The three setters just store their values and
 * request no binding pass. Callers read the public view fields directly.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.fragment.AnswerHomeFragment;
import com.garrilix.common.network.ApiResult;

/**
 * Binding for frament_answer_home: its views, its included top bar, challenge progress bar and
 * background, and its variables: the home's result, the rank entry's click and the fragment.
 */
public class FramentAnswerHomeBinding extends SimpleBinding {
    public final SimpleBinding includeBg;
    public final TopBar includeHomeTopBar;
    public final PassProgress includePassProgressBar;
    public final FrameLayout flStatusBar;
    public final SwipeRefreshLayout swipeRefresh;
    public final NestedScrollView scrollView;
    public final ImageView btnStart;
    public final ImageView ivEnergy;
    public final ImageView ivFlyTarget;
    public final TextView tvNoticeInfo;
    public final TextView tvThousandsYuanTip;
    public final ViewFlipper vfRollingInfo;
    public final View lavTask;
    public final View lavTaskLookup;
    public final View lavTaskTakeAward;
    public final View lavUnWithdraw;
    public final Group gpNoWithdraw;

    @Nullable
    private AnswerHomeFragment.RankClickProxy mClick;
    @Nullable
    private ApiResult<?> mHomeResult;
    @Nullable
    private AnswerHomeFragment mFragment;

    public FramentAnswerHomeBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // includeBg needs no fields of its own, so it uses SimpleBinding directly; the top bar and
        // the progress bar use the nested classes below.
        includeBg = new SimpleBinding(bindingComponent, view(R.id.includeBg));
        includeHomeTopBar = new TopBar(bindingComponent, view(R.id.includeHomeTopBar));
        includePassProgressBar = new PassProgress(bindingComponent, view(R.id.includePassProgressBar));
        flStatusBar = view(R.id.flStatusBar);
        swipeRefresh = view(R.id.swipeRefresh);
        scrollView = view(R.id.scrollView);
        btnStart = view(R.id.btnStart);
        ivEnergy = view(R.id.ivEnergy);
        ivFlyTarget = view(R.id.ivFlyTarget);
        tvNoticeInfo = view(R.id.tvNoticeInfo);
        tvThousandsYuanTip = view(R.id.tvThousandsYuanTip);
        vfRollingInfo = view(R.id.vfRollingInfo);
        lavTask = view(R.id.lavTask);
        lavTaskLookup = view(R.id.lavTaskLookup);
        lavTaskTakeAward = view(R.id.lavTaskTakeAward);
        lavUnWithdraw = view(R.id.lavUnWithdraw);
        gpNoWithdraw = view(R.id.gpNoWithdraw);
        // The rank icon is not kept as a field; only its listener is attached, and a tap with no
        // proxy set does nothing.
        view(R.id.ivRank).setOnClickListener(v -> {
            if (mClick != null) mClick.onClick();
        });
    }

    /**
     * Can be set before or after the tap listener is attached, since the listener reads mClick on
     * each tap.
     */
    public void setClick(@Nullable AnswerHomeFragment.RankClickProxy click) {
        mClick = click;
    }

    public void setHomeResult(@Nullable ApiResult<?> homeResult) {
        // Stored only; no view here changes with it.
        mHomeResult = homeResult;
    }

    public void setFragment(@Nullable AnswerHomeFragment fragment) {
        mFragment = fragment;
    }

    /** The included layout_answer_home_top_bar: music switch, rules, withdraw, lives and balance. */
    public static class TopBar extends SimpleBinding {
        public final View ivSwitchBg;
        public final ImageView ivMusic;
        public final TextView stvRule;
        public final View toTxIv;
        public final ImageView ivEnergy;
        public final ImageView ivRedPacket;
        public final TextView tvLives;
        public final TextView tvBalance;
        public final TextView tvNextLiveTime;
        public final LinearLayout llSjjsb;

        /**
         * Built by the outer constructor on the include's root, with the same DataBindingComponent
         * as the outer binding.
         */
        TopBar(@Nullable DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root);
            ivSwitchBg = view(R.id.ivSwitchBg);
            ivMusic = view(R.id.ivMusic);
            stvRule = view(R.id.stvRule);
            toTxIv = view(R.id.toTxIv);
            // This ivEnergy is looked up by R.id.ivTopEnergy, so it is a different view from the
            // outer binding's ivEnergy, which uses R.id.ivEnergy.
            ivEnergy = view(R.id.ivTopEnergy);
            ivRedPacket = view(R.id.ivRedPacket);
            tvLives = view(R.id.tvLives);
            tvBalance = view(R.id.tvBalance);
            tvNextLiveTime = view(R.id.tvNextLiveTime);
            llSjjsb = view(R.id.llSjjsb);
        }
    }

    /** The included layout_answer_pass_progress: the challenge's levels, time left and levels passed. */
    public static class PassProgress extends SimpleBinding {
        public final ProgressBar progressBar;
        public final TextView tvCgProgress;
        public final TextView tvCgNum;
        public final TextView tvCgHint;

        /**
         * Built by the outer constructor on the progress include's root; its four views are found
         * once here.
         */
        PassProgress(@Nullable DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root);
            progressBar = view(R.id.progressBar);
            tvCgProgress = view(R.id.tvCgProgress);
            tvCgNum = view(R.id.tvCgNum);
            tvCgHint = view(R.id.tvCgHint);
        }
    }
}
