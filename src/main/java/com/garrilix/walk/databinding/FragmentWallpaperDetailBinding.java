/*
 * Declares the three public views and the vm and click variables for a wallpaper detail fragment
 * layout, and inflates that layout through the data binding runtime. The subclass passes the views
 * to the constructor. vm and click are written only by the abstract setters the subclass
 * implements, and read back by the getters.
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.R;
import com.garrilix.walk.home.fragment.WallpaperDetailFragment;
import com.garrilix.walk.home.viewmodel.WallpaperDetailViewModel;
import com.hjq.bar.TitleBar;

/**
 * Public view fields for the fragment_wallpaper_detail layout, and its variables vm and click.
 */
public abstract class FragmentWallpaperDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flTranslucent;
  @NonNull
  public final FrameLayout flWallpaper;
  /**
   * This is a TitleBar from the com.hjq.bar library, not a platform view.
   */
  @NonNull
  public final TitleBar titleBar;

  @Nullable
  protected WallpaperDetailViewModel mVm;
  @Nullable
  protected WallpaperDetailFragment.ClickProxy mClick;

  protected FragmentWallpaperDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flTranslucent, FrameLayout flWallpaper, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTranslucent = flTranslucent;
    this.flWallpaper = flWallpaper;
    this.titleBar = titleBar;
  }

  /**
   * The implementation stores vm and invalidates, so its showAllScreen LiveData is observed on the
   * next pass.
   */
  public abstract void setVm(@Nullable WallpaperDetailViewModel vm);

  @Nullable
  public WallpaperDetailViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable WallpaperDetailFragment.ClickProxy click);

  @Nullable
  public WallpaperDetailFragment.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the view
    // itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallpaper_detail, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
