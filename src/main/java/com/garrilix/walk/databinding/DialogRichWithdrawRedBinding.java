/*
 * Declares the dialog_rich_withdraw_red layout's ad container, Lottie animation view and money
 * text view, set once by the constructor, plus a bindable String money variable whose setter the
 * concrete binding supplies and whose getter reads mMoney back.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Public view fields and the money variable for the dialog_rich_withdraw_red layout.
 */
public abstract class DialogRichWithdrawRedBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvMoney;

  /**
   * Null until setMoney is called; getMoney returns whatever was last stored.
   */
  @Bindable
  protected String mMoney;

  protected DialogRichWithdrawRedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAdContainer, LottieAnimationView lottieView, TextView tvMoney) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAdContainer = flAdContainer;
    this.lottieView = lottieView;
    this.tvMoney = tvMoney;
  }

  public abstract void setMoney(@Nullable String money);

  @Nullable
  public String getMoney() {
    return mMoney;
  }
}
