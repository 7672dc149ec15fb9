/*
 * Keeps the search screen's views in step with a SearchSoundViewModel and forwards two taps to the
 * click proxy. Each source of change owns one bit of mDirtyFlags: 0x1, 0x2 and 0x4 for the three
 * LiveData fields, 0x10 for a new vm and 0x20 for invalidateAll. setVm and onFieldChange set bits.
 * executeBindings takes and clears the bits under the lock, then refreshes only the views whose
 * mask overlaps them.
 */
package com.common.ct.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.common.ct.R;

/**
 * Binding for tool_fragment_search_sound: etSearch shows vm.keywordLiveData; ivClear shows while
 * vm.hasTextLiveData, llHot while vm.emptyLiveData and rvSoundSearch otherwise; a tap on etSearch
 * calls click.onSearchFocusRequested() and one on ivClear click.onClearClick().
 */
public class ToolFragmentSearchSoundBindingImpl extends ToolFragmentSearchSoundBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etSearch, 1);
        sViewsWithIds.put(R.id.ivClear, 2);
        sViewsWithIds.put(R.id.llHot, 3);
        sViewsWithIds.put(R.id.rvSoundHot, 4);
        sViewsWithIds.put(R.id.rvSoundSearch, 5);
        sViewsWithIds.put(R.id.titleBar, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ToolFragmentSearchSoundBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 and the six views with ids at 1 to 6, matching the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ToolFragmentSearchSoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one for each LiveData that onFieldChange tracks.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.hjq.bar.TitleBar) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = v -> {
            com.common.ct.ui.fragment.ToolSearchSoundFragment.ClickProxy click = mClick;
            if (click != null) {
                click.onSearchFocusRequested();
            }
        };
        mCallback2 = v -> {
            com.common.ct.ui.fragment.ToolSearchSoundFragment.ClickProxy click = mClick;
            if (click != null) {
                click.onClearClick();
            }
        };
        // Overwrites the all-ones start value with 0x20, which every mask in executeBindings
        // includes, so the first pass refreshes everything once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        return false;
    }

    /**
     * Stores the proxy without marking anything dirty; the listeners pick it up on the next tap.
     */
    public void setClick(@Nullable com.common.ct.ui.fragment.ToolSearchSoundFragment.ClickProxy Click) {
        this.mClick = Click;
    }

    public void setVm(@Nullable com.common.ct.viewmodel.SearchSoundViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x10 is in all three LiveData masks, so a new vm causes every LiveData to be
            // read and registered again.
            mDirtyFlags |= 0x10L;
        }
        requestRebind();
    }

    /** Live data fields: 0 vm.keywordLiveData, 1 vm.hasTextLiveData, 2 vm.emptyLiveData. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids outside 0 to 2 map to no bit and report no change.
        if (localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized(this) {
            // Example: an update from emptyLiveData arrives as id 2 and sets bit 0x4, so only the
            // visibility of llHot and rvSoundSearch is refreshed.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.common.ct.viewmodel.SearchSoundViewModel vm = mVm;
        String vmKeywordLiveDataGetValue = null;
        boolean vmHasTextLiveDataGetValue = false;
        boolean vmEmptyLiveDataGetValue = false;

        // 0x31 is keyword bit 0x1 plus vm bit 0x10 plus full-rebind bit 0x20; the other two masks
        // swap in 0x2 and 0x4 in the same way.
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<String> vmKeywordLiveData = vm != null ? vm.getKeywordLiveData() : null;
            // Moves the observation in slot 0 to the current vm's LiveData, dropping the old one,
            // and stops observing when it is null.
            updateLiveDataRegistration(0, vmKeywordLiveData);
            if (vmKeywordLiveData != null) {
                vmKeywordLiveDataGetValue = vmKeywordLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData<Boolean> vmHasTextLiveData = vm != null ? vm.getHasTextLiveData() : null;
            updateLiveDataRegistration(1, vmHasTextLiveData);
            // A null LiveData or a null value counts as false.
            vmHasTextLiveDataGetValue = vmHasTextLiveData != null && Boolean.TRUE.equals(vmHasTextLiveData.getValue());
        }
        if ((dirtyFlags & 0x34L) != 0) {
            MutableLiveData<Boolean> vmEmptyLiveData = vm != null ? vm.getEmptyLiveData() : null;
            updateLiveDataRegistration(2, vmEmptyLiveData);
            vmEmptyLiveDataGetValue = vmEmptyLiveData != null && Boolean.TRUE.equals(vmEmptyLiveData.getValue());
        }
        if ((dirtyFlags & 0x31L) != 0) {
            CharSequence oldText = this.etSearch.getText();
            // Skips setText when the text already matches, treating null and empty as equal, so a
            // keyword that came from typing is not written back into the field.
            if (!TextUtils.equals(oldText, vmKeywordLiveDataGetValue)
                    && !(vmKeywordLiveDataGetValue == null && oldText.length() == 0)) {
                this.etSearch.setText(vmKeywordLiveDataGetValue);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.ivClear.setVisibility(vmHasTextLiveDataGetValue ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.llHot.setVisibility(vmEmptyLiveDataGetValue ? View.VISIBLE : View.GONE);
            this.rvSoundSearch.setVisibility(vmEmptyLiveDataGetValue ? View.GONE : View.VISIBLE);
        }
        // Listeners are attached only on a full rebind, because they read mClick themselves.
        if ((dirtyFlags & 0x20L) != 0) {
            this.etSearch.setOnClickListener(mCallback1);
            this.ivClear.setOnClickListener(mCallback2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
