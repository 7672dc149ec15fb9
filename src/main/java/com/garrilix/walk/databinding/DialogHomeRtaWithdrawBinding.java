/*
 * Declares the view fields and the click-handler variable of the dialog_home_rta_withdraw layout;
 * the concrete binding supplies setController, which stores into mController and schedules a
 * rebind, while getController reads that field back.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.dialog.HomeRtaWithdrawDialog;

/**
 * Public view fields and the controller variable for the dialog_home_rta_withdraw layout.
 */
public abstract class DialogHomeRtaWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final View btnAction;

  @NonNull
  public final TextView tvAction;

  /**
   * Written only by the subclass's setController; a null value clears the click listeners at the
   * next rebind.
   */
  @Bindable
  protected HomeRtaWithdrawDialog.ClickHandler mController;

  protected DialogHomeRtaWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnAction, TextView tvAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.tvAction = tvAction;
  }

  public abstract void setController(@Nullable HomeRtaWithdrawDialog.ClickHandler controller);

  @Nullable
  public HomeRtaWithdrawDialog.ClickHandler getController() {
    return mController;
  }
}
