/*
 * Holds the two views of the tool_fragment_sound_type_list layout, a SmartRefreshLayout and the
 * RecyclerView rvSound, plus one variable of type SoundTypeListViewModel. The constructor sets the
 * views once as final fields. The variable sits in a protected field that the concrete binding's
 * setVm writes and getVm returns, and it may be null. Static inflate methods build the binding
 * from the layout.
 */
package com.common.ct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ct.R;
import com.common.ct.viewmodel.SoundTypeListViewModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Public view fields for the tool_fragment_sound_type_list layout.
 */
public abstract class ToolFragmentSoundTypeListBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvSound;

  /**
   * Kept only for getVm; the concrete binding binds no view to it.
   */
  protected SoundTypeListViewModel mVm;

  protected ToolFragmentSoundTypeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvSound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvSound = rvSound;
  }

  public abstract void setVm(@Nullable SoundTypeListViewModel vm);

  @Nullable
  public SoundTypeListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ToolFragmentSoundTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolFragmentSoundTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates tool_fragment_sound_type_list and returns its concrete binding.
    return ViewDataBinding.<ToolFragmentSoundTypeListBinding>inflateInternal(inflater, R.layout.tool_fragment_sound_type_list, root, attachToRoot, component);
  }
}
