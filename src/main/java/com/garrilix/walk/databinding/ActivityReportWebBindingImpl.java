/*
 * Binds the activity_report_web layout, whose root view is itself the FrameLayout exposed as
 * flWeb; with no variables or observed fields, each hook here is empty or reports nothing pending
 * and nothing handled.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for activity_report_web: its root frame only, no variables.
 */
public class ActivityReportWebBindingImpl extends ActivityReportWebBinding {

    public ActivityReportWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The root is cast straight to FrameLayout, so the layout's root must be that frame; the 0
        // means no observed fields.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) root);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
