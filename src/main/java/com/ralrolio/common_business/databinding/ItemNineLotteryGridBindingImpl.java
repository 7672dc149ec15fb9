/*
 * Creates the concrete grid item binding by resolving six views into an array and passing them to
 * the parent constructor. The root in slot 0 becomes rootLayout. The dirty-flag cycle exists but
 * does no view work: invalidateAll sets one bit and schedules a pass, and executeBindings just
 * clears the flags. As a result, hasPendingBindings is true from construction until the first
 * scheduled pass has run.
 */
package com.ralrolio.common_business.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;

public class ItemNineLotteryGridBindingImpl extends ItemNineLotteryGridBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 5 come from IDs. Slot 0 is the root, found by its binding tag, which is why
        // the array size passed below is 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.center_iv, 1);
        sViewsWithIds.put(R.id.item_content_bg, 2);
        sViewsWithIds.put(R.id.common_layout, 3);
        sViewsWithIds.put(R.id.top_iv, 4);
        sViewsWithIds.put(R.id.num_tv, 5);
    }
    /**
     * All bits are set at first, so a pending pass is reported even before invalidateAll has run.
     */
    private long mDirtyFlags = -1L;

    public ItemNineLotteryGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemNineLotteryGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            );
        // rootLayout is the root view itself, so this clears the plain tag that was used to find
        // it. setRootTag then stores the binding on the same view under its own keyed tag.
        this.rootLayout.setTag(null);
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
        // Only clears the flags under the lock. No view values are written, so a rebind changes
        // nothing visible.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
