/*
 * Binds dialog_newer_sign_in: setClickProxy sets bit 0x1 and setRewardNum sets bit 0x2, each then
 * requesting a rebind. executeBindings swaps the flags for zero under the lock and applies only
 * the parts whose bit was set, the click listeners for 0x1 and the sign button's text and
 * background for 0x2. invalidateAll sets both bits, so the first pass after construction applies
 * both. setVariable declines every id, so callers must use the typed setters.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.walk.R;
import com.garrilix.walk.dialogk.NewerSignInDialog;

/**
 * Binding for dialog_newer_sign_in: the close view and the sign button call the click proxy, and
 * the reward number (today's ad count) picks the sign button's face.
 */
public class DialogNewerSignInBindingImpl extends DialogNewerSignInBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 7 hold the named views; slot 0 is the LinearLayout root, giving the array
        // length 8 below.
        sViewsWithIds.put(R.id.closeIv, 1);
        sViewsWithIds.put(R.id.titleTv, 2);
        sViewsWithIds.put(R.id.remindSwitch, 3);
        sViewsWithIds.put(R.id.remindStateTv, 4);
        sViewsWithIds.put(R.id.signInRecyclerView, 5);
        sViewsWithIds.put(R.id.signInBtn, 6);
        sViewsWithIds.put(R.id.adContainer, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogNewerSignInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogNewerSignInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (com.garrilix.walk.widget.SmallTrackSwitch) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x3 marks both variables dirty so the next executeBindings applies listeners and
                // button face from the current fields.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Declines every id, including the two variables; only setClickProxy and setRewardNum
        // change them.
        return false;
    }

    @Override
    public void setClickProxy(@Nullable NewerSignInDialog.ActionHandler clickProxy) {
        this.mClickProxy = clickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setRewardNum(int rewardNum) {
        this.mRewardNum = rewardNum;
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing under the lock means a setter running during this pass sets its
            // bit afresh and triggers another pass rather than being lost.
            mDirtyFlags = 0;
        }
        final NewerSignInDialog.ActionHandler clickProxy = mClickProxy;
        if ((dirtyFlags & 0x1L) != 0) {
            // Close calls dismissAndComplete and the sign button calls onSignClick; a null proxy
            // removes both listeners.
            closeIv.setOnClickListener(clickProxy == null ? null : v -> clickProxy.dismissAndComplete());
            signInBtn.setOnClickListener(clickProxy == null ? null : v -> clickProxy.onSignClick());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // E.g. mRewardNum 2 gives the ad text and sign_in_dialog_pic_btn_ad; 0 or a negative
            // count gives the plain text and sign_in_dialog_pic_btn.
            boolean withAd = mRewardNum > 0;
            signInBtn.setText(withAd ? "看视频签到" : "立即签到");
            signInBtn.setBackgroundResource(withAd ? R.mipmap.sign_in_dialog_pic_btn_ad : R.mipmap.sign_in_dialog_pic_btn);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
