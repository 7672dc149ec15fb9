/*
 * Holds the six views of the tool_fragment_search_sound layout and its two variables: a click
 * proxy from ToolSearchSoundFragment and a SearchSoundViewModel. The constructor fills the views
 * once as final fields. The variables sit in protected fields that the concrete binding's setters
 * write and the getters here read back, and either may be null. Static inflate methods build the
 * binding from the layout.
 */
package com.common.ct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ct.R;
import com.common.ct.ui.fragment.ToolSearchSoundFragment;
import com.common.ct.viewmodel.SearchSoundViewModel;
import com.hjq.bar.TitleBar;

/**
 * Public view fields and variables for the tool_fragment_search_sound layout.
 */
public abstract class ToolFragmentSearchSoundBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView ivClear;

  @NonNull
  public final LinearLayout llHot;

  @NonNull
  public final RecyclerView rvSoundHot;

  @NonNull
  public final RecyclerView rvSoundSearch;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The concrete binding's click listeners read this at tap time, so a change takes effect on the
   * next tap without a rebind.
   */
  protected ToolSearchSoundFragment.ClickProxy mClick;

  /**
   * Source of the keyword, has-text and empty LiveData that the concrete binding observes. When it
   * is null, the binding empties the text, hides the clear button and the hot list, and shows the
   * search list.
   */
  protected SearchSoundViewModel mVm;

  protected ToolFragmentSearchSoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, TextView ivClear, LinearLayout llHot, RecyclerView rvSoundHot,
      RecyclerView rvSoundSearch, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.llHot = llHot;
    this.rvSoundHot = rvSoundHot;
    this.rvSoundSearch = rvSoundSearch;
    this.titleBar = titleBar;
  }

  public abstract void setClick(@Nullable ToolSearchSoundFragment.ClickProxy click);

  @Nullable
  public ToolSearchSoundFragment.ClickProxy getClick() {
    return mClick;
  }

  public abstract void setVm(@Nullable SearchSoundViewModel vm);

  @Nullable
  public SearchSoundViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ToolFragmentSearchSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolFragmentSearchSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolFragmentSearchSoundBinding>inflateInternal(inflater, R.layout.tool_fragment_search_sound, root, attachToRoot, component);
  }
}
