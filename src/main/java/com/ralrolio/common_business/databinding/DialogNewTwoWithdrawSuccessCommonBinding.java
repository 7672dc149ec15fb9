/*
 * Holds the dialog's six views as final fields, along with two variables, the controller and
 * tipMode. Their setters are abstract and left to a subclass that applies the values to the views.
 * bind() attaches to a view already inflated from dialog_new_two_withdraw_success_common, using
 * the default binding component, and casts the result to this type.
 */
package com.ralrolio.common_business.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;
import com.ralrolio.common_business.ninelottery.dialog.NewTwoWithdrawSuccessDialog;

/**
 * View references and variables of dialog_new_two_withdraw_success_common: the controller takes
 * the close and continue clicks, tipMode 0 hides the tip.
 */
public abstract class DialogNewTwoWithdrawSuccessCommonBinding extends ViewDataBinding {
  @NonNull
  public final TextView continueEarning;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivWithdrawCertificate;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView tvAmount;

  /**
   * Written by the subclass's setter. getController returns whatever was last set, including null.
   */
  protected NewTwoWithdrawSuccessDialog.Controller mController;

  protected Integer mTipMode;

  /**
   * The views are stored exactly as passed, in parameter order. _localFieldCount goes on to
   * ViewDataBinding unchanged.
   */
  protected DialogNewTwoWithdrawSuccessCommonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView continueEarning, FrameLayout fl, ImageView ivClose,
      ImageView ivWithdrawCertificate, TextView tipTv, TextView tvAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueEarning = continueEarning;
    this.fl = fl;
    this.ivClose = ivClose;
    this.ivWithdrawCertificate = ivWithdrawCertificate;
    this.tipTv = tipTv;
    this.tvAmount = tvAmount;
  }

  public abstract void setController(@Nullable NewTwoWithdrawSuccessDialog.Controller controller);

  @Nullable
  public NewTwoWithdrawSuccessDialog.Controller getController() {
    return mController;
  }

  public abstract void setTipMode(@Nullable Integer tipMode);

  @Nullable
  public Integer getTipMode() {
    return mTipMode;
  }

  /**
   * The cast assumes the view was inflated from this layout.
   */
  public static DialogNewTwoWithdrawSuccessCommonBinding bind(@NonNull View view) {
    return (DialogNewTwoWithdrawSuccessCommonBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_new_two_withdraw_success_common);
  }
}
