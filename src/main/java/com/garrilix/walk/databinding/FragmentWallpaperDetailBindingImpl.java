/*
 * Hides the flTranslucent view while the showAllScreen LiveData of the view model holds true, and
 * shows it otherwise. setVm stores the model and invalidates. executeBindings registers
 * showAllScreen under local field 0, so each later change in it reaches onFieldChange, which sets
 * the dirty bit and returns true to schedule another pass.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.walk.R;
import com.garrilix.walk.home.fragment.WallpaperDetailFragment;
import com.garrilix.walk.home.viewmodel.WallpaperDetailViewModel;

/**
 * Binding for fragment_wallpaper_detail: the title bar hides while the pictures show whole
 * (vm.showAllScreen).
 */
public class FragmentWallpaperDetailBindingImpl extends FragmentWallpaperDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flTranslucent, 1);
        sViewsWithIds.put(R.id.flWallpaper, 2);
        sViewsWithIds.put(R.id.titleBar, 3);
    }

    public FragmentWallpaperDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentWallpaperDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field id, 0, used for showAllScreen.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (com.hjq.bar.TitleBar) bindings[3]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    public void setVm(@Nullable WallpaperDetailViewModel vm) {
        this.mVm = vm;
        // Invalidation makes the next pass register the LiveData of the new model in slot 0,
        // replacing the old one.
        invalidateAll();
    }

    @Override
    public void setClick(@Nullable WallpaperDetailFragment.ClickProxy click) {
        // The handler is only stored; executeBindings does not read it, so setting it schedules no
        // rebind.
        this.mClick = click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Returning true tells the base class to schedule executeBindings for the change.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        if (mVm == null) {
            // With no vm, nothing is registered or written, and flTranslucent keeps its last
            // visibility.
            return;
        }
        updateLiveDataRegistration(0, mVm.showAllScreen());
        // Null and false both count as not full screen: a null value leaves flTranslucent VISIBLE,
        // while true sets it GONE.
        flTranslucent.setVisibility(Boolean.TRUE.equals(mVm.showAllScreen().getValue()) ? View.GONE : View.VISIBLE);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
