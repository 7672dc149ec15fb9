/*
 * Declares the public views and the vm and click variables for the fragment_answer_pic_guess_idiom
 * layout, and inflates that layout through the data binding runtime. The subclass passes every
 * view to the constructor, which stores each one in a final field. vm and click sit in protected
 * fields that only setVm and setClick write, and the subclass implements both setters.
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.walk.R;
import com.garrilix.walk.home.fragment.AnswerPicGuessIdiomFragment;
import com.garrilix.walk.home.viewmodel.AnswerPicGuessIdiomViewModel;

/**
 * Public view fields for the fragment_answer_pic_guess_idiom layout (with the included top reward
 * bar), and its variables vm and click.
 */
public abstract class FragmentAnswerPicGuessIdiomBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flTranslucent;
  /**
   * This is a nested binding for the included top reward bar, not a plain view, so its own fields
   * are reached through it.
   */
  @NonNull
  public final LayoutTopRewardBinding includeRewardTopBar;
  @NonNull
  public final TextView redPaperIcon;
  @NonNull
  public final RecyclerView rvAnswer;
  @NonNull
  public final RecyclerView rvIdiom;

  @Nullable
  protected AnswerPicGuessIdiomViewModel mVm;
  @Nullable
  protected AnswerPicGuessIdiomFragment.ClickHandler mClick;

  protected FragmentAnswerPicGuessIdiomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flTranslucent, LayoutTopRewardBinding includeRewardTopBar, TextView redPaperIcon,
      RecyclerView rvAnswer, RecyclerView rvIdiom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTranslucent = flTranslucent;
    this.includeRewardTopBar = includeRewardTopBar;
    this.redPaperIcon = redPaperIcon;
    this.rvAnswer = rvAnswer;
    this.rvIdiom = rvIdiom;
  }

  /**
   * The implementation stores the model and invalidates, so that executeBindings re-reads every
   * LiveData.
   */
  public abstract void setVm(@Nullable AnswerPicGuessIdiomViewModel vm);

  @Nullable
  public AnswerPicGuessIdiomViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable AnswerPicGuessIdiomFragment.ClickHandler click);

  @Nullable
  public AnswerPicGuessIdiomFragment.ClickHandler getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentAnswerPicGuessIdiomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the default binding component. With attachToRoot false, root only supplies layout
    // parameters, and the caller adds the view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_answer_pic_guess_idiom, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
