/*
 * Declares final public fields for the views of a red envelope rain screen, each one passed in by
 * a generated subclass and stored as given. The class holds no variables, so it binds no data and
 * only gives callers typed access to the views.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Public view fields for the fragment_red_envelop_rain_fall layout, the red envelope rain.
 */
public abstract class FragmentRedEnvelopRainFallBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout flStatusBar;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.TextView tvClose;

  /**
   * This is declared as a plain View, so only View methods can be called on it without a cast; the
   * same holds for the other layout fields.
   */
  @NonNull
  public final android.view.View layoutBg;

  @NonNull
  public final android.view.View layoutTop;

  @NonNull
  public final android.view.View layoutRule;

  @NonNull
  public final android.widget.TextView tvTip;

  @NonNull
  public final android.widget.TextView tvHint;

  @NonNull
  public final android.view.View layoutBottom;

  @NonNull
  public final android.view.View layoutExtra;

  /**
   * It is typed as the app's own RedPacketFallingView, so its methods can be called without a
   * cast.
   */
  @NonNull
  public final com.garrilix.walk.redenveloprain.view.RedPacketFallingView fallingView;

  @NonNull
  public final android.widget.ImageView ivCountdown;

  @NonNull
  public final android.view.View layoutFooter;

  @NonNull
  public final android.widget.TextView tvCountdown;

  @NonNull
  public final android.view.View layoutResult;

  @NonNull
  public final android.widget.TextView tvResultGold;

  /**
   * It is typed as the app's own GoldFlyView, so callers need no cast.
   */
  @NonNull
  public final com.garrilix.walk.redenveloprain.view.GoldFlyView goldFlyView;

  /**
   * Takes seventeen views in the same order as the fields. Callers must keep that order, because
   * several parameters share a type and a swap would still compile.
   */
  protected FragmentRedEnvelopRainFallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout flStatusBar,
      android.widget.ImageView ivBack,
      android.widget.TextView tvClose,
      android.view.View layoutBg,
      android.view.View layoutTop,
      android.view.View layoutRule,
      android.widget.TextView tvTip,
      android.widget.TextView tvHint,
      android.view.View layoutBottom,
      android.view.View layoutExtra,
      com.garrilix.walk.redenveloprain.view.RedPacketFallingView fallingView,
      android.widget.ImageView ivCountdown,
      android.view.View layoutFooter,
      android.widget.TextView tvCountdown,
      android.view.View layoutResult,
      android.widget.TextView tvResultGold,
      com.garrilix.walk.redenveloprain.view.GoldFlyView goldFlyView) {
    // _localFieldCount is the number of observable slots the base class keeps; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.flStatusBar = flStatusBar;
    this.ivBack = ivBack;
    this.tvClose = tvClose;
    this.layoutBg = layoutBg;
    this.layoutTop = layoutTop;
    this.layoutRule = layoutRule;
    this.tvTip = tvTip;
    this.tvHint = tvHint;
    this.layoutBottom = layoutBottom;
    this.layoutExtra = layoutExtra;
    this.fallingView = fallingView;
    this.ivCountdown = ivCountdown;
    this.layoutFooter = layoutFooter;
    this.tvCountdown = tvCountdown;
    this.layoutResult = layoutResult;
    this.tvResultGold = tvResultGold;
    this.goldFlyView = goldFlyView;
  }
}
