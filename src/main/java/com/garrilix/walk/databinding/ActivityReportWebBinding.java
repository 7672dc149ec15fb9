package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Public view fields for the activity_report_web layout: the web view's frame.
 */
public abstract class ActivityReportWebBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flWeb;

  protected ActivityReportWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flWeb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flWeb = flWeb;
  }
}
