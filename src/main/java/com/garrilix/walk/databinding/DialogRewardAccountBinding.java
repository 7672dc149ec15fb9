/*
 * Declares the dialog_reward_account layout's groups and icons for exp and money, plus two
 * variables, an Integer exp amount and a String money amount; the concrete binding implements the
 * setters, which store into mExpValue and mRedValue and schedule a rebind, and the getters read
 * those fields back.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

/**
 * Public view fields for the dialog_reward_account layout, and its variables: the exp and the
 * money won.
 */
public abstract class DialogRewardAccountBinding extends ViewDataBinding {
  @NonNull
  public final Group gpExp;
  @NonNull
  public final Group gpRed;
  @NonNull
  public final ImageView ivExp;
  @NonNull
  public final ImageView ivRed;

  /**
   * Nullable; the binding shows a null exp as 0.
   */
  @Nullable
  protected Integer mExpValue;
  /**
   * Kept as text and shown as given, so its format is up to the caller.
   */
  @Nullable
  protected String mRedValue;

  protected DialogRewardAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group gpExp, Group gpRed, ImageView ivExp, ImageView ivRed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gpExp = gpExp;
    this.gpRed = gpRed;
    this.ivExp = ivExp;
    this.ivRed = ivRed;
  }

  public abstract void setExpValue(@Nullable Integer expValue);

  @Nullable
  public Integer getExpValue() {
    return mExpValue;
  }

  public abstract void setRedValue(@Nullable String redValue);

  @Nullable
  public String getRedValue() {
    return mRedValue;
  }
}
