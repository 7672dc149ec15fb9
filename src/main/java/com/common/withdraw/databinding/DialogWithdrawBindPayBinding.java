/*
 * An abstract data-binding base that holds the five views of the bind-pay dialog layout as final
 * non-null fields. The constructor sets them once, after handing the binding component, root and
 * local field count to ViewDataBinding.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Public view fields for the dialog_withdraw_bind_pay layout.
 */
public abstract class DialogWithdrawBindPayBinding extends ViewDataBinding {
  @NonNull
  public final TextView bindBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleTv;

  protected DialogWithdrawBindPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bindBtn, TextView cancelBtn, TextView descTv, ImageView icon, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindBtn = bindBtn;
    this.cancelBtn = cancelBtn;
    this.descTv = descTv;
    this.icon = icon;
    this.titleTv = titleTv;
  }
}
