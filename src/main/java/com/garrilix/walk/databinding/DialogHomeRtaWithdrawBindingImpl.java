/*
 * Wires the dialog_home_rta_withdraw layout's action button and close view to a
 * HomeRtaWithdrawDialog.ClickHandler. setController, or setVariable with BR.controller, stores the
 * handler, sets dirty bit 0x1 and asks for a rebind; executeBindings later reads and clears the
 * flags under the lock and, when either the controller bit or the full-rebind bit is set, replaces
 * both click listeners. The tv_action text view is only exposed, not bound.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.walk.BR;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.HomeRtaWithdrawDialog;

/**
 * Binding for dialog_home_rta_withdraw: the close view and btnAction call the controller variable's
 * onCloseClick and onWithdrawClick.
 */
public class DialogHomeRtaWithdrawBindingImpl extends DialogHomeRtaWithdrawBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array filled by mapBindings; slot 0 is the root, so
        // the array length passed below is 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_action, 1);
        sViewsWithIds.put(R.id.btn_action, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
    }
    @NonNull
    private final View mboundView3;

    public DialogHomeRtaWithdrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogHomeRtaWithdrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The close view, slot 3, has no public field and is held privately only for its listener.
        this.mboundView3 = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the controller variable, bit 1 a full rebind.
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
        // Only the controller id is accepted; any other id returns false so the caller knows the
        // variable is not part of this layout.
        if (BR.controller == variableId) {
            setController((HomeRtaWithdrawDialog.ClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setController(@Nullable HomeRtaWithdrawDialog.ClickHandler Controller) {
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires property-change callbacks for BR.controller before the rebind is scheduled.
        notifyPropertyChanged(BR.controller);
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
        HomeRtaWithdrawDialog.ClickHandler controller = mController;
        // Mask 0x3 covers both bits, so listeners are rebuilt after setController (0x1) or
        // invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // A null controller removes both listeners; the lambdas capture the local copy, so a
            // later setController takes effect only at the next rebind.
            this.btnAction.setOnClickListener(controller == null ? null : v -> controller.onWithdrawClick());
            this.mboundView3.setOnClickListener(controller == null ? null : v -> controller.onCloseClick());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
