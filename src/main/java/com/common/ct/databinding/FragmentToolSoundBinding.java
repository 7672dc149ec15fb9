/*
 * Holds the two views of the fragment_tool_sound layout, a MagicIndicator and a ViewPager2 named
 * vpNews, as final public fields, and offers static inflate methods that build the binding from
 * that layout. The constructor fills the fields once, from views the concrete binding has already
 * found in the inflated tree.
 */
package com.common.ct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.common.ct.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Public view fields for the fragment_tool_sound layout.
 */
public abstract class FragmentToolSoundBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 vpNews;

  protected FragmentToolSoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, ViewPager2 vpNews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.vpNews = vpNews;
  }

  @NonNull
  public static FragmentToolSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, so callers need not supply one; root and attachToRoot
    // behave as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToolSoundBinding>inflateInternal(inflater, R.layout.fragment_tool_sound, root, attachToRoot, component);
  }
}
