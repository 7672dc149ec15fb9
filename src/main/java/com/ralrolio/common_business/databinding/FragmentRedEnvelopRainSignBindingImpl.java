/*
 * Builds the concrete binding for the sign layout. It resolves the layout's views into a 23-slot
 * array, hands them to the parent constructor, and then runs a dirty-flag cycle. The cycle's only
 * work is to apply fixed size and margin adjustments to four views. Construction maps the views,
 * clears their lookup tags, registers the binding on the root and calls invalidateAll, which sets
 * the one dirty bit and schedules a rebind. When that scheduled pass runs, executeBindings
 * consumes the flags under the object lock. If the full-rebind bit was set, it calls
 * ViewLayoutAdapter for coinIv, signIv, hintTv and signTipTv.
 */
package com.ralrolio.common_business.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;

import unnamed.ViewLayoutAdapter;

public class FragmentRedEnvelopRainSignBindingImpl extends FragmentRedEnvelopRainSignBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sign_first_layout, 5);
        sViewsWithIds.put(R.id.bg_iv, 6);
        sViewsWithIds.put(R.id.avatar_iv, 7);
        sViewsWithIds.put(R.id.flag_iv, 8);
        sViewsWithIds.put(R.id.tag_iv, 9);
        sViewsWithIds.put(R.id.money_tv, 10);
        sViewsWithIds.put(R.id.unit_tv, 11);
        sViewsWithIds.put(R.id.sign_second_layout, 12);
        sViewsWithIds.put(R.id.result_avatar_iv, 13);
        sViewsWithIds.put(R.id.close_iv, 14);
        sViewsWithIds.put(R.id.result_tag_iv, 15);
        sViewsWithIds.put(R.id.result_test_money_tv, 16);
        sViewsWithIds.put(R.id.result_money_tv, 17);
        sViewsWithIds.put(R.id.result_unit_tv, 18);
        sViewsWithIds.put(R.id.result_right_money_tv, 19);
        sViewsWithIds.put(R.id.result_right_unit_tv, 20);
        sViewsWithIds.put(R.id.ensure_tv, 21);
        sViewsWithIds.put(R.id.tt_ad_container, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * runs. After that, only bit 0x1 is ever assigned.
     */
    private long mDirtyFlags = -1L;

    public FragmentRedEnvelopRainSignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the slot count, covering indices 0 to 22: the tagged views in 0 to 4 and the
        // ID-mapped views in 5 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentRedEnvelopRainSignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in index order. For example, slot
        // 7 comes first because avatarIv is the first view parameter. The root in slot 0 is not
        // passed and is kept separately below.
        super(bindingComponent, root, 0
            , (com.garrilix.common.widget.RoundedImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (com.hjq.shape.view.ShapeTextView) bindings[21]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (com.garrilix.common.widget.RoundedImageView) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[15]
            , (com.ralrolio.common_business.redenveloprain.view.NumberFlipView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags by which the views in slots 0 to 4 were found during mapping. These are
        // the root plus the four views that the rebind pass adjusts.
        this.coinIv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signIv.setTag(null);
        this.hintTv.setTag(null);
        this.signTipTv.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view returns it
        // instead of mapping the views again.
        setRootTag(root);
        // Schedules the first pass, so the layout adjustments happen without an explicit call from
        // the owner.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write here and the read-and-clear in executeBindings share this lock. A flag set
        // while a pass is running is therefore either consumed by that pass or left for the next
        // one.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Posts the rebind rather than running it at once; executePendingBindings forces it to run
        // immediately.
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
        // Copies and then clears the flags under the lock. If invalidateAll is called while the
        // adjustments below run, it sets a fresh flag and triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout adjustments are applied only on a full rebind
        if ((dirtyFlags & 0x1L) != 0) {
            // Bit 0x1 is set only by invalidateAll, and onFieldChange never reports a change. So
            // these four calls run after construction and after each later invalidateAll, and at
            // no other time. The argument values are passed as written: for example, signTipTv
            // gets 273 in the second position and zero in the others.
            ViewLayoutAdapter.adjustSize(this.coinIv, 0, 317, 0);
            ViewLayoutAdapter.adjustMargins(this.signIv, 35, 0, 0, 0);
            ViewLayoutAdapter.adjustMargins(this.hintTv, 42, 0, 0, 0);
            ViewLayoutAdapter.adjustMargins(this.signTipTv, 0, 273, 0, 0);
        }
    }
}
