package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Public view fields for the dialog_red_fall_result_ad layout (binds: the first button, binding: the second).
 */
public abstract class DialogRedFallResultAdBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView binds;

  @NonNull
  public final android.widget.TextView binding;

  protected DialogRedFallResultAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView binds,
      android.widget.TextView binding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.binds = binds;
    this.binding = binding;
  }
}
