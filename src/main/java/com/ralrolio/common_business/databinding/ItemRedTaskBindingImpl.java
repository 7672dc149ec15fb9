/*
 * Builds the task item binding. The root, a LinearLayout, takes slot 0 of a nine-slot array, and
 * eight ID-mapped views fill slots 1 to 8. The eight views are passed to the parent constructor,
 * and the root is held privately after its mapping tag is cleared. Rebinding is a bookkeeping
 * cycle only: invalidateAll sets bit 0x1 and schedules a pass, hasPendingBindings reports any set
 * bit, and executeBindings clears the flags without touching a view.
 */
package com.ralrolio.common_business.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;

public class ItemRedTaskBindingImpl extends ItemRedTaskBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // R.id.root names a ConstraintLayout in slot 1. It is not the top-level LinearLayout,
        // which is found by its tag and occupies slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root, 1);
        sViewsWithIds.put(R.id.shape_bg, 2);
        sViewsWithIds.put(R.id.left_icon, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.item_content_tv, 5);
        sViewsWithIds.put(R.id.item_progress_tv, 6);
        sViewsWithIds.put(R.id.item_action_tv, 7);
        sViewsWithIds.put(R.id.item_guide_anim, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits are set at first, so a pending pass is reported before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ItemRedTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the LinearLayout root plus the eight views mapped by ID.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemRedTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters, not the slot numbers. For example, slot 7 goes
        // first as itemActionTv, and slot 1 is passed as the parameter named root.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.hjq.shape.view.ShapeView) bindings[2]
            );
        // This cast throws ClassCastException if the layout's top-level element is not a
        // LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Shares the lock with executeBindings, so setting and clearing the flags cannot
        // interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags under the lock, so hasPendingBindings becomes false; no view is
        // changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
