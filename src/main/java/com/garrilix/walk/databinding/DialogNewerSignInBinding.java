/*
 * Declares the view fields of the dialog_newer_sign_in layout and its two variables, an
 * ActionHandler click proxy and an int reward count; the concrete binding implements both setters,
 * which store into the protected fields and schedule a rebind that updates the listeners or the
 * sign button's face.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.walk.dialogk.NewerSignInDialog;
import com.garrilix.walk.widget.SmallTrackSwitch;

/**
 * Public view fields and variables (clickProxy, rewardNum) for the dialog_newer_sign_in layout.
 */
public abstract class DialogNewerSignInBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView remindStateTv;

  @NonNull
  public final SmallTrackSwitch remindSwitch;

  @NonNull
  public final TextView signInBtn;

  @NonNull
  public final RecyclerView signInRecyclerView;

  @NonNull
  public final TextView titleTv;

  /**
   * Null until setClickProxy runs; while null, the close and sign-in views get no listeners.
   */
  @Nullable
  protected NewerSignInDialog.ActionHandler mClickProxy;

  /**
   * Defaults to 0, which the binding shows as the plain sign-in button; any value above 0 switches
   * to the ad text and background.
   */
  protected int mRewardNum;

  protected DialogNewerSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ImageView closeIv, TextView remindStateTv, SmallTrackSwitch remindSwitch,
      TextView signInBtn, RecyclerView signInRecyclerView, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.closeIv = closeIv;
    this.remindStateTv = remindStateTv;
    this.remindSwitch = remindSwitch;
    this.signInBtn = signInBtn;
    this.signInRecyclerView = signInRecyclerView;
    this.titleTv = titleTv;
  }

  public abstract void setClickProxy(@Nullable NewerSignInDialog.ActionHandler clickProxy);

  public abstract void setRewardNum(int rewardNum);
}
