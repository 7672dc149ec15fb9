/*
 * Abstract binding for R.layout.dialog_red_withdraw that exposes closeIv, ensureTv and topTextTv
 * as final fields and offers static inflate and bind entry points. Every overload funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that one layout id. When the caller
 * gives no component, DataBindingUtil's default component is filled in.
 */
package com.ralrolio.common_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public abstract class DialogRedWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ShapeTextView ensureTv;

  @NonNull
  public final TextView topTextTv;

  /**
   * Views arrive already cast by the subclass, matched by position. The super call records the
   * root and the number of observed local fields.
   */
  protected DialogRedWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIv, TextView descTv, ShapeTextView ensureTv,
      ShapeConstraintLayout shapeBg, TextView topIv, TextView topTextTv, TextView topTv,
      FrameLayout ttAdContainer, TextView unitTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIv = closeIv;
    this.ensureTv = ensureTv;
    this.topTextTv = topTextTv;
  }

  @NonNull
  public static DialogRedWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated detached and its XML layout parameters are not
    // resolved against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogRedWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
    // called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRedWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root; with a null root it must be
    // false.
    return ViewDataBinding.<DialogRedWithdrawBinding>inflateInternal(inflater, R.layout.dialog_red_withdraw, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogRedWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached (null parent, no attach).
    return ViewDataBinding.<DialogRedWithdrawBinding>inflateInternal(inflater, R.layout.dialog_red_withdraw, null, false, component);
  }

  public static DialogRedWithdrawBinding bind(@NonNull View view) {
    // The view must be the root of an inflated dialog_red_withdraw.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRedWithdrawBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this type, so the layout id decides which implementation
    // comes back.
    return (DialogRedWithdrawBinding)ViewDataBinding.bind(component, view, R.layout.dialog_red_withdraw);
  }
}
