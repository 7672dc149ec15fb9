/*
 * Wires two clickable views of a withdraw dialog to a WithdrawClickHandler. setClick stores the
 * handler, sets dirty bit 0x1 and requests a rebind. executeBindings then swaps out and clears the
 * bits under the lock. When bit 0x1 or 0x2 is set, it replaces the click listeners of both views
 * with lambdas over the handler it read. A null handler leaves both views with no listener.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.walk.BR;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.TargetWithdrawDialog;

/**
 * Binding for dialog_target_withdraw: the close view and btnWithdraw call the click variable's
 * onClose and onWithdrawClick.
 */
public class DialogTargetWithdrawBindingImpl extends DialogTargetWithdrawBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_money, 1);
        sViewsWithIds.put(R.id.btn_withdraw, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
    }
    @NonNull
    private final View mboundView3;

    public DialogTargetWithdrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four slots: the root at 0, tv_money at 1, btn_withdraw at 2 and iv_close at 3,
        // matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogTargetWithdrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The iv_close view has no public field; it is kept here so executeBindings can set its
        // listener.
        this.mboundView3 = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the click variable, bit 1 a full rebind.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // A value of any other type under BR.click fails the cast with a ClassCastException.
        if (BR.click == variableId) {
            setClick((TargetWithdrawDialog.WithdrawClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setClick(@Nullable TargetWithdrawDialog.WithdrawClickHandler Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TargetWithdrawDialog.WithdrawClickHandler click = mClick;
        if ((dirtyFlags & 0x3L) != 0) {
            // The lambdas capture the local click, so a later setClick takes effect only after the
            // next rebind replaces them. For example, setClick(null) sets 0x1, and that pass sets
            // both listeners to null.
            this.btnWithdraw.setOnClickListener(click == null ? null : v -> click.onWithdrawClick());
            this.mboundView3.setOnClickListener(click == null ? null : v -> click.onClose());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
