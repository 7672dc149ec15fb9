/*
 * Holds three views of an app list item layout, found by id on the root, with no variables to
 * bind. The binding overrides are all empty or return false, so nothing is ever pending or
 * rebound.
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.R;

/** Binding for item_app_flow, an app of the home header's carousel: its logo, text and button. */
public class ItemAppFlowBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvBtn;

    /**
     * Views are looked up with findViewById, not through the mapped array that the other bindings
     * use.
     */
    public ItemAppFlowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        ivLogo = root.findViewById(R.id.iv_logo);
        tvDesc = root.findViewById(R.id.tv_desc);
        tvBtn = root.findViewById(R.id.tv_btn);
    }

    @NonNull
    public static ItemAppFlowBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller adds the root to a
        // container itself.
        return DataBindingUtil.inflate(inflater, R.layout.item_app_flow, null, false);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // It always returns false, since invalidateAll keeps no dirty state.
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
