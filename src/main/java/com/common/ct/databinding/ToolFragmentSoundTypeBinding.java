/*
 * Holds the five views of the tool_fragment_sound_type layout, among them a MagicIndicator and a
 * ViewPager2, plus two variables: a SoundTypeViewModel and a ProxyClick from
 * ToolSoundTypeFragment. The constructor keeps the views as final fields. The variables live in
 * protected fields that the concrete binding's setters write and the getters here read back, and
 * either may be null. Static inflate methods build the binding from the layout.
 */
package com.common.ct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.common.ct.R;
import com.common.ct.ui.fragment.ToolSoundTypeFragment;
import com.common.ct.viewmodel.SoundTypeViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Public view fields and variables for the tool_fragment_sound_type layout.
 */
public abstract class ToolFragmentSoundTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout flTranslucent;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final ViewPager2 vpNews;

  /**
   * The concrete binding only stores this; no view reads it, so setting it changes nothing on
   * screen.
   */
  protected SoundTypeViewModel mViewModel;

  /**
   * The tvMore and tvSearch listeners look this up when tapped, so a later setClick applies from
   * the next tap on.
   */
  protected ToolSoundTypeFragment.ProxyClick mClick;

  protected ToolFragmentSoundTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout flTranslucent, MagicIndicator magicIndicator, TextView tvMore, TextView tvSearch,
      ViewPager2 vpNews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTranslucent = flTranslucent;
    this.magicIndicator = magicIndicator;
    this.tvMore = tvMore;
    this.tvSearch = tvSearch;
    this.vpNews = vpNews;
  }

  public abstract void setViewModel(@Nullable SoundTypeViewModel viewModel);

  @Nullable
  public SoundTypeViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClick(@Nullable ToolSoundTypeFragment.ProxyClick click);

  @Nullable
  public ToolSoundTypeFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ToolFragmentSoundTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolFragmentSoundTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete binding comes back.
    return ViewDataBinding.<ToolFragmentSoundTypeBinding>inflateInternal(inflater, R.layout.tool_fragment_sound_type, root, attachToRoot, component);
  }
}
