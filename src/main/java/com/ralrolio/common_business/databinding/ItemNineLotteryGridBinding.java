/*
 * Exposes the six views of the item_nine_lottery_grid layout as public final fields, including the
 * layout's own root as rootLayout. Instances come from the inflate overloads, which create a new
 * view tree from the layout resource, or from bind, which wraps a tree that already exists. Each
 * overload without a component argument forwards to the one with it, using the default component.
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

public abstract class ItemNineLotteryGridBinding extends ViewDataBinding {
    @NonNull
    public final ImageView centerIv;
    @NonNull
    public final ShapeConstraintLayout commonLayout;
    @NonNull
    public final View itemContentBg;
    @NonNull
    public final TextView numTv;
    @NonNull
    public final ShapeConstraintLayout rootLayout;
    @NonNull
    public final ImageView topIv;

    /**
     * Views arrive in the positional order of the subclass's call. _localFieldCount goes to the
     * base class for its observer bookkeeping.
     */
    protected ItemNineLotteryGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView centerIv, ShapeConstraintLayout commonLayout, View itemContentBg, TextView numTv,
            ShapeConstraintLayout rootLayout, ImageView topIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerIv = centerIv;
        this.commonLayout = commonLayout;
        this.itemContentBg = itemContentBg;
        this.numTv = numTv;
        this.rootLayout = rootLayout;
        this.topIv = topIv;
    }

    @NonNull
    public static ItemNineLotteryGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters for the inflated view.
        // With true, the view is also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNineLotteryGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The resource ID selects the layout, and with it which binding the library creates.
        return ViewDataBinding.<ItemNineLotteryGridBinding>inflateInternal(inflater, R.layout.item_nine_lottery_grid, root, attachToRoot, component);
    }

    @NonNull
    public static ItemNineLotteryGridBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given here, so the returned root has no container layout parameters yet.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNineLotteryGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemNineLotteryGridBinding>inflateInternal(inflater, R.layout.item_nine_lottery_grid, null, false, component);
    }

    public static ItemNineLotteryGridBinding bind(@NonNull View view) {
        // Wraps a view tree that was already inflated from this layout, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNineLotteryGridBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the base return type. The layout ID identifies the binding expected for
        // the view.
        return (ItemNineLotteryGridBinding)bind(component, view, R.layout.item_nine_lottery_grid);
    }
}
