/*
 * Exposes the four views of the tool main fragment's layout as fields. It inflates that layout
 * through data binding, and a generated implementation is what gets created. The two inflate
 * methods differ only in whether a binding component is given, and the shorter one uses the
 * default component.
 */
package com.garrilix.jskc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.R;
import com.hjq.shape.view.ShapeView;

/**
 * Public view fields for the fragment_tool_main layout.
 */
public abstract class FragmentToolMainBinding extends ViewDataBinding {
  @NonNull
  public final ShapeView batteryView;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass passes in the views it found in the inflated layout, in the order of this
   * constructor's parameters.
   */
  protected FragmentToolMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeView batteryView, TextView tvPercent, TextView tvStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryView = batteryView;
    this.tvPercent = tvPercent;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentToolMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class data binding creates for the inflated view.
    return ViewDataBinding.<FragmentToolMainBinding>inflateInternal(inflater, R.layout.fragment_tool_main, root, attachToRoot, component);
  }
}
