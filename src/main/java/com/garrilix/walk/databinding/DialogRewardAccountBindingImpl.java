/*
 * Shows the exp and money amounts of dialog_reward_account in two text views that have no public
 * field. The setters set bits 0x1 and 0x2 and request a rebind, invalidateAll sets 0x4, and
 * executeBindings clears the flags and then rewrites both texts whichever bit was set. The groups
 * and icons are only exposed through the base fields.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.walk.R;

/**
 * Binding for dialog_reward_account: "+N经验" and "+N元" under their icons.
 */
public class DialogRewardAccountBindingImpl extends DialogRewardAccountBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gpExp, 1);
        sViewsWithIds.put(R.id.gpRed, 2);
        sViewsWithIds.put(R.id.ivExp, 3);
        sViewsWithIds.put(R.id.ivRed, 4);
        // tvExp and tvRed take slots 5 and 6 and are kept in private fields for the text updates
        // below.
        sViewsWithIds.put(R.id.tvExp, 5);
        sViewsWithIds.put(R.id.tvRed, 6);
    }
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;

    public DialogRewardAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogRewardAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 requests a full rebind without marking either variable.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Declines every id; the amounts change only through setExpValue and setRedValue.
        return false;
    }

    @Override
    public void setExpValue(@Nullable Integer expValue) {
        this.mExpValue = expValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setRedValue(@Nullable String redValue) {
        this.mRedValue = redValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read, because both texts are rewritten on every
        // pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // E.g. exp 20 shows "+20经验" and null shows "+0经验".
        mboundView5.setText("+" + (mExpValue == null ? 0 : mExpValue) + "经验");
        // E.g. money "0.3" shows "+0.3元"; null shows "+0元", and an empty string gives "+元".
        mboundView6.setText("+" + (mRedValue == null ? "0" : mRedValue) + "元");
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
