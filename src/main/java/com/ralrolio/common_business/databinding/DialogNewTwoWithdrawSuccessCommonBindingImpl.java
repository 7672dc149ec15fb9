/*
 * Collects the layout's views once with mapBindings, with the root at index 0 and the six views
 * with ids at indexes 1 to 6, and hands them to the parent's fields. Each setter stores its value,
 * sets its dirty bit and calls requestRebind. executeBindings later takes and clears all the bits
 * under the lock and updates only the views whose bit was set. Nothing is observed, so changes
 * reach the views only through the two setters or invalidateAll.
 */
package com.ralrolio.common_business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolio.common_business.R;
import com.ralrolio.common_business.ninelottery.dialog.NewTwoWithdrawSuccessDialog;

/**
 * Binds the controller to the close and continue clicks (bit 0x1) and tipMode to the tip's
 * visibility (bit 0x2).
 */
public class DialogNewTwoWithdrawSuccessCommonBindingImpl extends DialogNewTwoWithdrawSuccessCommonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is the index in the bindings array that the private constructor reads for
        // that view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.continue_earning, 1);
        sViewsWithIds.put(R.id.fl, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.iv_withdraw_certificate, 4);
        sViewsWithIds.put(R.id.tip_tv, 5);
        sViewsWithIds.put(R.id.tv_amount, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogNewTwoWithdrawSuccessCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the array: the root LinearLayout at index 0, plus the six views from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogNewTwoWithdrawSuccessCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Both bits are marked dirty, so the first executeBindings applies the controller and
        // tipMode even while they are still null. That clears the click listeners and hides the
        // tip.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x3 sets both bits: the controller (0x1) and tipMode (0x2).
                mDirtyFlags = 0x3L;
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
        // No variable id is handled here, so callers must use setController and setTipMode
        // directly.
        return false;
    }

    public void setController(@Nullable NewTwoWithdrawSuccessDialog.Controller Controller) {
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setTipMode(@Nullable Integer TipMode) {
        this.mTipMode = TipMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock. A setter that runs meanwhile
        // sets a fresh bit for the next pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewTwoWithdrawSuccessDialog.Controller controller = mController;
        // A null controller removes both click listeners instead of leaving earlier ones in place.
        if ((dirtyFlags & 0x1L) != 0) {
            this.ivClose.setOnClickListener(controller == null ? null : v -> controller.close());
            this.continueEarning.setOnClickListener(controller == null ? null : v -> controller.confirm());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Only a non-null, non-zero tipMode shows the tip: 1 gives VISIBLE, while null and 0
            // both give GONE.
            this.tipTv.setVisibility(mTipMode == null || mTipMode == 0 ? View.GONE : View.VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
