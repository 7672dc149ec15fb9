/*
 * Inflates or binds the item_red_task layout and returns its binding. The protected constructor
 * receives eight views from the subclass but passes only the component, root and local field count
 * to the base class, so this binding exposes no view fields. Each shorter overload forwards to a
 * longer one, filling in the default component and, where absent, a null parent.
 */
package com.ralrolio.common_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrolio.common_business.R;
import com.hjq.shape.view.ShapeView;

public abstract class ItemRedTaskBinding extends ViewDataBinding {

    /**
     * Parameters arrive in the subclass's array order. _localFieldCount sizes the base class's
     * observer tracking.
     */
    protected ItemRedTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView itemActionTv, TextView itemContentTv, LottieAnimationView itemGuideAnim,
            TextView itemProgressTv, ImageView leftIcon, View line, ConstraintLayout root, ShapeView shapeBg) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemRedTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters. With true, the inflated
        // tree is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRedTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The resource ID picks the layout and the binding the library creates for it.
        return ViewDataBinding.<ItemRedTaskBinding>inflateInternal(inflater, R.layout.item_red_task, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRedTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the result carries no container layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRedTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemRedTaskBinding>inflateInternal(inflater, R.layout.item_red_task, null, false, component);
    }

    public static ItemRedTaskBinding bind(@NonNull View view) {
        // Wraps an already inflated tree from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRedTaskBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the base bind's return type. The layout ID names the expected binding.
        return (ItemRedTaskBinding)bind(component, view, R.layout.item_red_task);
    }
}
