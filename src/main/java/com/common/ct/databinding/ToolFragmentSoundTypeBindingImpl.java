/*
 * Connects two text views of the sound-type screen to the click proxy and binds nothing else.
 * mDirtyFlags uses two bits: setClick sets 0x2 and invalidateAll sets 0x4. executeBindings acts
 * only on 0x4, attaching the two listeners, which read mClick on every tap. hasPendingBindings is
 * true after setClick or invalidateAll until the next executeBindings clears the flags.
 */
package com.common.ct.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.ct.R;

/**
 * Binding for tool_fragment_sound_type: tvMore calls click.showSelectDialog() and tvSearch
 * click.openSearch(), for the click set when tapped; viewModel is in no expression.
 */
public class ToolFragmentSoundTypeBindingImpl extends ToolFragmentSoundTypeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flTranslucent, 1);
        sViewsWithIds.put(R.id.magicIndicator, 2);
        sViewsWithIds.put(R.id.tvMore, 3);
        sViewsWithIds.put(R.id.tvSearch, 4);
        sViewsWithIds.put(R.id.vpNews, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ToolFragmentSoundTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five views with ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ToolFragmentSoundTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields, since no LiveData or observable is bound.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = v -> {
            com.common.ct.ui.fragment.ToolSoundTypeFragment.ProxyClick click = mClick;
            if (click != null) {
                click.showSelectDialog();
            }
        };
        mCallback2 = v -> {
            com.common.ct.ui.fragment.ToolSoundTypeFragment.ProxyClick click = mClick;
            if (click != null) {
                click.openSearch();
            }
        };
        // Replaces the all-ones start value with 0x4, so the first executeBindings attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Accepts no variable; callers must use setViewModel and setClick directly.
        return false;
    }

    public void setViewModel(@Nullable com.common.ct.viewmodel.SoundTypeViewModel ViewModel) {
        // Only stored: no bit is set and no rebind is requested, since no view depends on it.
        this.mViewModel = ViewModel;
    }

    public void setClick(@Nullable com.common.ct.ui.fragment.ToolSoundTypeFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 is outside the 0x4 test in executeBindings, so this rebind updates no view
            // and only keeps hasPendingBindings true until the pass runs. The new proxy still
            // takes effect because the listeners read mClick when tapped.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs on the first pass and after any invalidateAll; a pass caused only by setClick skips
        // it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.tvMore.setOnClickListener(mCallback1);
            this.tvSearch.setOnClickListener(mCallback2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
