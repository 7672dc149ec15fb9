/*
 * Declares the views of the lottery fragment's layout as fields that the constructor fills once.
 * Binding of the view model and fragment is left to a concrete subclass through the two abstract
 * setters. Callers get an instance from inflate and then set both variables.
 */
package com.garrilix.answer.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.fragment.AnswerLotteryFragment;
import com.garrilix.answer.mvvm.viewmodel.AnswerLotteryViewModel;
import com.garrilix.common.widget.StrokeTextView;
import com.garrilix.common.widget.wheelsurfview.WheelSurfView;
import com.hjq.shape.view.ShapeTextView;

/** Binding for fragment_answer_lottery: its views, and the view model and fragment it binds. */
public abstract class FragmentAnswerLotteryBinding extends ViewDataBinding {
    public final FrameLayout adContainerFly;
    public final ImageView imageView;
    public final StrokeTextView strokeTextView;
    public final FrameLayout flTranslucent;
    public final RelativeLayout rlBack;
    public final ImageView lotteryDzIv;
    public final ShapeTextView textTv1;
    public final TextView titleTv;
    public final ImageView videoIv;
    public final WheelSurfView wheelSurfView;

    /**
     * Protected so that a subclass's setters and bindings can read them.
     */
    protected AnswerLotteryViewModel viewModel;
    protected AnswerLotteryFragment fragment;

    /**
     * The views arrive already cast from the layout; _localFieldCount goes to ViewDataBinding as
     * the number of observable slots the subclass watches.
     */
    protected FragmentAnswerLotteryBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount,
            FrameLayout adContainerFly, ImageView imageView, StrokeTextView strokeTextView,
            FrameLayout flTranslucent, RelativeLayout rlBack, ImageView lotteryDzIv, ShapeTextView textTv1,
            TextView titleTv, ImageView videoIv, WheelSurfView wheelSurfView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainerFly = adContainerFly;
        this.imageView = imageView;
        this.strokeTextView = strokeTextView;
        this.flTranslucent = flTranslucent;
        this.rlBack = rlBack;
        this.lotteryDzIv = lotteryDzIv;
        this.textTv1 = textTv1;
        this.titleTv = titleTv;
        this.videoIv = videoIv;
        this.wheelSurfView = wheelSurfView;
    }

    public abstract void setViewModel(@Nullable AnswerLotteryViewModel viewModel);

    public abstract void setFragment(@Nullable AnswerLotteryFragment fragment);

    /**
     * inflateInternal inflates fragment_answer_lottery and builds its binding through the data
     * binding library's layout mapping, with no DataBindingComponent, so the object returned is a
     * concrete subclass of this abstract type.
     */
    public static FragmentAnswerLotteryBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_answer_lottery, root, attachToRoot, null);
    }
}
