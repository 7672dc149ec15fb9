/*
 * Concrete binding whose only binding work is a layout pass on five views. mapBindings fills 20
 * slots, and slots 0 to 4 are views found by binding tag, whose tags the constructor clears.
 * Whenever bit 0x1 is set, executeBindings hands those views with fixed literal values to
 * ViewSizeAdapter.setSize and setMargins. With no variables or observables, that work reruns only
 * after invalidateAll resets the flag.
 */
package com.ralrolio.common_business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolio.common_business.R;

import unnamed.ViewSizeAdapter;

public class FragmentNineLotteryBindingImpl extends FragmentNineLotteryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only slots 5 to 19 come from ids; slots 0 to 4 are tagged views and are the ones used in
        // executeBindings.
        sViewsWithIds.put(R.id.fl_status_bar, 5);
        sViewsWithIds.put(R.id.back, 6);
        sViewsWithIds.put(R.id.select_ll, 7);
        sViewsWithIds.put(R.id.choose_auto, 8);
        sViewsWithIds.put(R.id.back_iv, 9);
        sViewsWithIds.put(R.id.marquee_ll, 10);
        sViewsWithIds.put(R.id.marqueeTv, 11);
        sViewsWithIds.put(R.id.start_iv, 12);
        sViewsWithIds.put(R.id.residue_times, 13);
        sViewsWithIds.put(R.id.add_times_tv, 14);
        sViewsWithIds.put(R.id.banner, 15);
        sViewsWithIds.put(R.id.adContainer, 16);
        sViewsWithIds.put(R.id.circleRuleTv, 17);
        sViewsWithIds.put(R.id.lottery_animation_lay, 18);
        sViewsWithIds.put(R.id.lottery_animation_view, 19);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;

    public FragmentNineLotteryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is five tagged slots plus fifteen id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentNineLotteryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass constructor. For example, slot 1 is passed as leftIv,
        // choose_auto (8) as rightIv, and slot 3 as the selectLayout argument, which the
        // superclass stores in its marqueeLayout field.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (com.youth.banner.Banner) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[18]
            , (com.airbnb.lottie.LottieAnimationView) bindings[19]
            , (android.widget.GridView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (com.ralrolio.common_business.widget.marqueeview.MarqueeView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[12]
            );
        // Clears binding tags on tagged slots: leftIv is slot 1, lotteryGrid slot 4 and
        // lotteryRootLayout slot 0.
        this.leftIv.setTag(null);
        this.lotteryGrid.setTag(null);
        this.lotteryRootLayout.setTag(null);
        // Slot 2 has no id and no superclass field, so it is held here for its margin call.
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        // marqueeLayout is slot 3 at this point.
        this.marqueeLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and requests the pass that applies the sizes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resetting to 0x1 is what makes executeBindings repeat the size and margin calls.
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
        // No variables, so any id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so this never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the same lock as invalidateAll, so an invalidation racing this pass
        // is either consumed now or kept for the next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set by the initial all-ones value and by each invalidateAll, so this block
        // runs on the first pass and after every invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
            // The literals are passed as they stand; ViewSizeAdapter decides how they are applied
            // to the view.
            ViewSizeAdapter.setSize(this.leftIv, 0x161, 0x202, 0);
            ViewSizeAdapter.setSize(this.lotteryGrid, 0x104, 0x104, 0);
            // Each margin call sets only its first of four arguments; the other three stay 0.
            ViewSizeAdapter.setMargins(this.lotteryGrid, 0x12, 0, 0, 0);
            ViewSizeAdapter.setMargins(this.mboundView2, 0x26, 0, 0, 0);
            ViewSizeAdapter.setMargins(this.marqueeLayout, 0x67, 0, 0, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
