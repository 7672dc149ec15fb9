/*
 * Binds dialog_red_fall_result_ad, exposing its two text views through the fields binds and
 * binding. With no variables or observed fields, setVariable and onFieldChange decline everything
 * and executeBindings only clears the dirty flag, so hasPendingBindings reports true just between
 * invalidateAll and the next pass.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.walk.R;

/**
 * Binding for dialog_red_fall_result_ad: its views only, no variables.
 */
public class DialogRedFallResultAdBindingImpl extends DialogRedFallResultAdBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.binds goes to slot 1 and R.id.binding to slot 2, matching the constructor's
        // argument order below; slot 0 is the root, hence length 3.
        sViewsWithIds.put(R.id.binds, 1);
        sViewsWithIds.put(R.id.binding, 2);
    }

    public DialogRedFallResultAdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogRedFallResultAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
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
        // Nothing to apply; zeroing the flag is what marks the rebind as done.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
