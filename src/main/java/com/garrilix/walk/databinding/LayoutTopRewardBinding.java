/*
 * Abstract binding type for the layout_top_reward layout. It exposes seven of its twelve views as
 * public final fields. Its static inflate and bind overloads work like the other bindings here.
 * Each passes R.layout.layout_top_reward to ViewDataBinding and casts the result, and the
 * overloads without a component use DataBindingUtil's default component.
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.garrilix.walk.R;

public abstract class LayoutTopRewardBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flStatusBar;
    /**
     * A ConstraintLayout Group. Changing its visibility applies to every view it references, so it
     * can hide or show the experience widgets together.
     */
    @NonNull
    public final Group gpExp;
    @NonNull
    public final AppCompatImageView ivExp;
    @NonNull
    public final AppCompatImageView ivTopSmallRed;
    /**
     * The experience progress bar. Its range and value are left to code that holds this binding.
     */
    @NonNull
    public final ProgressBar pbExp;
    @NonNull
    public final AppCompatTextView tvExp;
    /**
     * The money text view from the shape library. It is the only ShapeTextView in this layout.
     */
    @NonNull
    public final ShapeTextView txMoneyTv;
    /**
     * Twelve views come in, in this order. Only seven are kept in fields. The barrier, toTxIv,
     * vExpStart, vLineFive and vLineFour are accepted but not reachable through this binding.
     */
    protected LayoutTopRewardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrierExpStart
        , FrameLayout flStatusBar
        , Group gpExp
        , AppCompatImageView ivExp
        , AppCompatImageView ivTopSmallRed
        , ProgressBar pbExp
        , AppCompatImageView toTxIv
        , AppCompatTextView tvExp
        , ShapeTextView txMoneyTv
        , View vExpStart
        , View vLineFive
        , View vLineFour
    ) {
        // The superclass is set up with the root and local field count before any field is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.flStatusBar = flStatusBar;
        this.gpExp = gpExp;
        this.ivExp = ivExp;
        this.ivTopSmallRed = ivTopSmallRed;
        this.pbExp = pbExp;
        this.tvExp = tvExp;
        this.txMoneyTv = txMoneyTv;
    }
    @NonNull
    public static LayoutTopRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutTopRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the caller receives a detached root to add itself.
        return (LayoutTopRewardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_top_reward, null, false, component);
    }
    @NonNull
    public static LayoutTopRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutTopRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // A non-null parent with attachToParent true adds the root to that parent during
        // inflation.
        return (LayoutTopRewardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_top_reward, parent, attachToParent, component);
    }
    public static LayoutTopRewardBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutTopRewardBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view from layout_top_reward. The layout id selects the binding
        // to create.
        return (LayoutTopRewardBinding)bind(component, view, R.layout.layout_top_reward);
    }
}
