/*
 * Wraps the inflated item_rolling_info view as a SimpleBinding; inflate creates it without a
 * parent, and setItem writes its text straight onto the root view.
 */
package com.garrilix.answer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;

/** Binding for item_rolling_info: one line of the rolling info, its item variable. */
public class ItemRollingInfoBinding extends SimpleBinding {

    public ItemRollingInfoBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ItemRollingInfoBinding inflate(LayoutInflater inflater) {
        return new ItemRollingInfoBinding(null, inflater.inflate(R.layout.item_rolling_info, null, false));
    }

    /**
     * The root must be a TextView or the cast fails; a null item leaves the text empty.
     */
    public void setItem(@Nullable String item) {
        ((TextView) getRoot()).setText(item);
    }
}
