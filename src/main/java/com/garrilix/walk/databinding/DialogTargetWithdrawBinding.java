/*
 * Declares the view fields and the click-handler variable for a withdraw dialog layout. A
 * generated subclass passes in the views through the constructor and implements setClick, and
 * getClick reads back the field that setClick stores.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.dialog.TargetWithdrawDialog;

/**
 * Public view fields and the click variable for the dialog_target_withdraw layout.
 */
public abstract class DialogTargetWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final View btnWithdraw;

  @NonNull
  public final TextView tvMoney;

  @Bindable
  protected TargetWithdrawDialog.WithdrawClickHandler mClick;

  protected DialogTargetWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnWithdraw, TextView tvMoney) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWithdraw = btnWithdraw;
    this.tvMoney = tvMoney;
  }

  /**
   * The implementation in this package stores the handler in mClick and schedules a rebind that
   * attaches it to the views.
   */
  public abstract void setClick(@Nullable TargetWithdrawDialog.WithdrawClickHandler click);

  @Nullable
  public TargetWithdrawDialog.WithdrawClickHandler getClick() {
    return mClick;
  }
}
