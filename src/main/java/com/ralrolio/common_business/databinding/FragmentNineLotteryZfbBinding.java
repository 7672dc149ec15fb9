/*
 * Abstract binding for R.layout.fragment_nine_lottery_zfb that keeps thirteen of the layout's
 * views in public final fields, set once in the constructor. Its static inflate and bind overloads
 * all pass that one layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind. When no
 * component is given, they use DataBindingUtil.getDefaultComponent(). The concrete subclass is
 * created by the data binding framework and supplies the views by position.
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

public abstract class FragmentNineLotteryZfbBinding extends ViewDataBinding {
  @NonNull
  public final ImageView zfbTopIv;

  @NonNull
  public final ImageView zfbBackIv;

  @NonNull
  public final ImageView zfbStartIv;

  @NonNull
  public final FrameLayout zfbAdContainer;

  /**
   * Typed as GridView so callers can set an adapter on it directly.
   */
  @NonNull
  public final GridView zfbLotteryGrid;

  @NonNull
  public final RelativeLayout zfbRootLayout;

  @NonNull
  public final LinearLayout zfbMarqueeLayout;

  /**
   * Custom MarqueeView from this module's widget package.
   */
  @NonNull
  public final MarqueeView zfbMarqueeView;

  @NonNull
  public final TextView zfbResidueTimes;

  @NonNull
  public final LinearLayout zfbSelectLayout;

  @NonNull
  public final ImageView zfbSideIv;

  @NonNull
  public final TextView zfbTitleTv;

  @NonNull
  public final TextView zfbDescTv;

  /**
   * Arguments are matched by position only. Many neighbours share a type, such as the ImageViews,
   * TextViews and LinearLayouts, so a subclass that swaps two of them still compiles but fills a
   * field with the wrong view.
   */
  protected FragmentNineLotteryZfbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout zfbStatusBarLayout, TextView zfbTopTitleTv, LinearLayout zfbBackLayout,
      ImageView zfbTopIv, ImageView zfbBackIv, ImageView zfbStartIv, TextView zfbAddTimesTv,
      TextView zfbRuleTv, FrameLayout zfbAdContainer, FrameLayout zfbLotteryAnimationLay,
      LottieAnimationView zfbLotteryAnimationView, GridView zfbLotteryGrid,
      RelativeLayout zfbRootLayout, LinearLayout zfbMarqueeLayout, MarqueeView zfbMarqueeView,
      TextView zfbMarqueeTv, LinearLayout zfbMarqueeBar, ImageView zfbChooseIv,
      TextView zfbResidueTimes, LinearLayout zfbSelectLayout, ImageView zfbSideIv,
      TextView zfbTitleTv, TextView zfbDescTv) {
    // Registers the root and the count of observed local fields before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.zfbTopIv = zfbTopIv;
    this.zfbBackIv = zfbBackIv;
    this.zfbStartIv = zfbStartIv;
    this.zfbAdContainer = zfbAdContainer;
    this.zfbLotteryGrid = zfbLotteryGrid;
    this.zfbRootLayout = zfbRootLayout;
    this.zfbMarqueeLayout = zfbMarqueeLayout;
    this.zfbMarqueeView = zfbMarqueeView;
    this.zfbResidueTimes = zfbResidueTimes;
    this.zfbSelectLayout = zfbSelectLayout;
    this.zfbSideIv = zfbSideIv;
    this.zfbTitleTv = zfbTitleTv;
    this.zfbDescTv = zfbDescTv;
  }

  @NonNull
  public static FragmentNineLotteryZfbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent and no attach, so the root's XML layout parameters are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNineLotteryZfbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNineLotteryZfbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to root, so root must not be null.
    return ViewDataBinding.<FragmentNineLotteryZfbBinding>inflateInternal(inflater, R.layout.fragment_nine_lottery_zfb, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNineLotteryZfbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always null parent with attachToRoot false.
    return ViewDataBinding.<FragmentNineLotteryZfbBinding>inflateInternal(inflater, R.layout.fragment_nine_lottery_zfb, null, false, component);
  }

  public static FragmentNineLotteryZfbBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_nine_lottery_zfb layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNineLotteryZfbBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding the framework returns for this layout id is cast to this type.
    return (FragmentNineLotteryZfbBinding)ViewDataBinding.bind(component, view, R.layout.fragment_nine_lottery_zfb);
  }
}
