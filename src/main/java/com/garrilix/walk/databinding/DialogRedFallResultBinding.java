/*
 * Declares the two view fields of the dialog_red_fall_result layout, tvRedValue and ivClose, set
 * once by the constructor from the concrete binding's mapped views; it declares no variables.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Public view fields for the dialog_red_fall_result layout.
 */
public abstract class DialogRedFallResultBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvRedValue;

  @NonNull
  public final android.widget.ImageView ivClose;

  protected DialogRedFallResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvRedValue,
      android.widget.ImageView ivClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRedValue = tvRedValue;
    this.ivClose = ivClose;
  }
}
