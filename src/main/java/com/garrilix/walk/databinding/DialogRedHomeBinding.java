/*
 * Declares the dialog_red_home layout's two text views as the fields binding and binds, set once
 * by the constructor; the concrete binding supplies them from ids of the same names, and no
 * variables exist.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Public view fields for the dialog_red_home layout (binding: cancel, binds: confirm).
 */
public abstract class DialogRedHomeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView binding;

  @NonNull
  public final android.widget.TextView binds;

  protected DialogRedHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView binding,
      android.widget.TextView binds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.binding = binding;
    this.binds = binds;
  }
}
