/*
 * Abstract binding for R.layout.fragment_nine_lottery that keeps a set of the layout's views in
 * public final fields, each assigned once in the constructor. The static inflate and bind
 * overloads all route to ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout
 * id. They default the component to DataBindingUtil.getDefaultComponent() when none is passed. The
 * subclass supplies the views by position and runs the one-time sizing work.
 */
package com.ralrolio.common_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrolio.common_business.R;
import com.ralrolio.common_business.widget.marqueeview.MarqueeView;
import com.youth.banner.Banner;

public abstract class FragmentNineLotteryBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView addTimesTv;

  @NonNull
  public final ImageView backIv;

  /**
   * Sized on each pass where bit 0x1 is set, by the subclass.
   */
  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final FrameLayout statusBarLayout;

  @NonNull
  public final FrameLayout lotteryAnimationLay;

  @NonNull
  public final LottieAnimationView lotteryAnimationView;

  /**
   * Sized and given a left margin by the subclass on each pass where bit 0x1 is set.
   */
  @NonNull
  public final GridView lotteryGrid;

  /**
   * Slot 0 in the subclass, which is the root view itself.
   */
  @NonNull
  public final RelativeLayout lotteryRootLayout;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final MarqueeView marqueeView;

  @NonNull
  public final TextView residueTimes;

  /**
   * In the subclass this holds the view from slot 3, which gets a left margin on each pass where
   * bit 0x1 is set.
   */
  @NonNull
  public final LinearLayout marqueeLayout;

  @NonNull
  public final LinearLayout selectOptionLayout;

  @NonNull
  public final ImageView startIv;

  /**
   * Parameters are matched by position and several neighbours share a type (ImageView,
   * FrameLayout, LinearLayout). A swapped argument in the subclass would still compile but store
   * the wrong view.
   */
  protected FragmentNineLotteryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, TextView addTimesTv, LinearLayout back, ImageView backIv,
      Banner banner, ImageView leftIv, ImageView rightIv, TextView circleRuleTv,
      FrameLayout statusBarLayout, FrameLayout lotteryAnimationLay,
      LottieAnimationView lotteryAnimationView, GridView lotteryGrid,
      RelativeLayout lotteryRootLayout, LinearLayout marqueeLayout, MarqueeView marqueeView,
      TextView residueTimes, LinearLayout selectLayout, LinearLayout selectOptionLayout,
      ImageView startIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.addTimesTv = addTimesTv;
    this.backIv = backIv;
    this.leftIv = leftIv;
    this.rightIv = rightIv;
    this.statusBarLayout = statusBarLayout;
    this.lotteryAnimationLay = lotteryAnimationLay;
    this.lotteryAnimationView = lotteryAnimationView;
    this.lotteryGrid = lotteryGrid;
    this.lotteryRootLayout = lotteryRootLayout;
    this.selectLayout = marqueeLayout;
    this.marqueeView = marqueeView;
    this.residueTimes = residueTimes;
    this.marqueeLayout = selectLayout;
    this.selectOptionLayout = selectOptionLayout;
    this.startIv = startIv;
  }

  @NonNull
  public static FragmentNineLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's XML layout parameters are not resolved against
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNineLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component, which is null unless DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNineLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root, which must then be non-null.
    return ViewDataBinding.<FragmentNineLotteryBinding>inflateInternal(inflater, R.layout.fragment_nine_lottery, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNineLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always detached: null parent, attachToRoot false.
    return ViewDataBinding.<FragmentNineLotteryBinding>inflateInternal(inflater, R.layout.fragment_nine_lottery, null, false, component);
  }

  public static FragmentNineLotteryBinding bind(@NonNull View view) {
    // The view must be a root inflated from fragment_nine_lottery.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNineLotteryBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type according to the layout id.
    return (FragmentNineLotteryBinding)ViewDataBinding.bind(component, view, R.layout.fragment_nine_lottery);
  }
}
