/*
 * Gives typed access to five views of the item_nine_lottery_zfb_grid layout. Unlike the similar
 * grid binding, it keeps no field for the root view; the subclass holds the root privately.
 * Callers create it with inflate, choosing whether to attach it to a parent, or with bind on a
 * tree already inflated from that layout. Each shorter overload forwards to a longer one with the
 * default component.
 */
package com.ralrolio.common_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;
import com.hjq.shape.layout.ShapeConstraintLayout;

public abstract class ItemNineLotteryZfbGridBinding extends ViewDataBinding {
    @NonNull
    public final ImageView centerIv;
    @NonNull
    public final ShapeConstraintLayout commonLayout;
    @NonNull
    public final View itemContentBg;
    @NonNull
    public final TextView numTv;
    @NonNull
    public final ImageView topIv;

    /**
     * Parameters follow the subclass's array order. The base class keeps _localFieldCount for its
     * observer tracking.
     */
    protected ItemNineLotteryZfbGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView centerIv, ShapeConstraintLayout commonLayout, View itemContentBg, TextView numTv,
            ImageView topIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerIv = centerIv;
        this.commonLayout = commonLayout;
        this.itemContentBg = itemContentBg;
        this.numTv = numTv;
        this.topIv = topIv;
    }

    @NonNull
    public static ItemNineLotteryZfbGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, root only provides layout parameters. With true, the inflated
        // tree is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNineLotteryZfbGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // This layout ID must match the one used by bind, since both identify the same binding.
        return ViewDataBinding.<ItemNineLotteryZfbGridBinding>inflateInternal(inflater, R.layout.item_nine_lottery_zfb_grid, root, attachToRoot, component);
    }

    @NonNull
    public static ItemNineLotteryZfbGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the result is unattached and has no container layout parameters
        // yet.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNineLotteryZfbGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemNineLotteryZfbGridBinding>inflateInternal(inflater, R.layout.item_nine_lottery_zfb_grid, null, false, component);
    }

    public static ItemNineLotteryZfbGridBinding bind(@NonNull View view) {
        // Wraps an existing tree inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNineLotteryZfbGridBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the base bind's general return type to this binding.
        return (ItemNineLotteryZfbGridBinding)bind(component, view, R.layout.item_nine_lottery_zfb_grid);
    }
}
