/*
 * Inflates or binds the item_two_sign_in_0 layout and returns it as this binding type. Each static
 * method passes the layout id, plus DataBindingUtil's default component where none is given, to
 * ViewDataBinding's inflateInternal or bind, then casts the result down to this class.
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.garrilix.walk.R;

/**
 * Base for item_two_sign_in_0, a sign-in day. The constructor receives the child views but keeps
 * none of them, so callers reach them through getRoot().
 */
public abstract class ItemTwoSignIn0Binding extends ViewDataBinding {
    protected ItemTwoSignIn0Binding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView ivBg
        , AppCompatImageView ivGolds
        , ShapeTextView stvMaxMoney
        , AppCompatTextView tvDay
        , AppCompatTextView tvStatus
        , View vLineOne
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ItemTwoSignIn0Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and without a parent's layout params.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemTwoSignIn0Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the root's layout_ attributes get no parent to produce params from.
        // The caller must add the returned root to a view itself.
        return (ItemTwoSignIn0Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_two_sign_in_0, null, false, component);
    }
    @NonNull
    public static ItemTwoSignIn0Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Same as the four-argument form, using the component DataBindingUtil holds as its
        // default.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemTwoSignIn0Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Even with attachToParent false, a non-null parent lets the root keep its layout_ width
        // and height as params.
        return (ItemTwoSignIn0Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_two_sign_in_0, parent, attachToParent, component);
    }
    /**
     * view must be the root of an inflated item_two_sign_in_0, or the cast to this type does not
     * hold.
     */
    public static ItemTwoSignIn0Binding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemTwoSignIn0Binding bind(@NonNull View view, @Nullable Object component) {
        // The lookup goes by the layout id, so a view inflated from another layout fails this
        // cast.
        return (ItemTwoSignIn0Binding)bind(component, view, R.layout.item_two_sign_in_0);
    }
}
