/*
 * Binds the views of its layout to typed fields once, through the data binding library, and runs
 * no expressions. The static table gives each view id a slot in the array that mapBindings fills,
 * the private constructor casts each slot into the parent's field, and the dirty-flag methods only
 * report and clear a pass that has nothing to set.
 */
package com.ralrolio.common_business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolio.common_business.R;

/**
 * Holds the views of fragment_nine_lottery_zfb; nothing is data-bound. Views the layout does not
 * have are passed on as null.
 */
public class FragmentNineLotteryZfbBindingImpl extends FragmentNineLotteryZfbBinding {

    /**
     * No layout is included, so mapBindings gets no include table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root, cast below to the root layout field; these ids fill slots 1 to
        // 12, which is why mapBindings is given 13 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.zfb_top_iv, 1);
        sViewsWithIds.put(R.id.zfb_back_iv, 2);
        sViewsWithIds.put(R.id.zfb_start_iv, 3);
        sViewsWithIds.put(R.id.zfb_ad_container, 4);
        sViewsWithIds.put(R.id.zfb_lottery_grid, 5);
        sViewsWithIds.put(R.id.zfb_marquee_ll, 6);
        sViewsWithIds.put(R.id.zfb_marquee_view, 7);
        sViewsWithIds.put(R.id.zfb_residue_times, 8);
        sViewsWithIds.put(R.id.zfb_select_ll, 9);
        sViewsWithIds.put(R.id.zfb_side_iv, 10);
        sViewsWithIds.put(R.id.zfb_title_tv, 11);
        sViewsWithIds.put(R.id.zfb_desc_tv, 12);
    }

    public FragmentNineLotteryZfbBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentNineLotteryZfbBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, so onFieldChange never has one to report; each
        // cast must match the view's class in the layout, or construction throws.
        super(bindingComponent, root, 0
            , null
            , null
            , null
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , null
            , null
            , (android.widget.FrameLayout) bindings[4]
            , null
            , null
            , (android.widget.GridView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (com.ralrolio.common_business.widget.marqueeview.MarqueeView) bindings[7]
            , null
            , null
            , null
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.zfbRootLayout.setTag(null);
        // Stores this binding on the root, so a later DataBindingUtil.bind on the same view
        // returns this object instead of making a new one.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as pending; 0x1 is the only flag this binding
                // uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings, since nothing else changes
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored, as the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a pass only resets the flags to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
