/*
 * Declares the abstract binding for the fragment_answer_qy layout, exposing its views as public
 * final fields and holding two @Bindable variables, an AnswerQYViewModel and an AnswerQYFragment,
 * whose setters are left abstract. Every static inflate and bind method ends in inflateInternal or
 * ViewDataBinding's bind with R.layout.fragment_answer_qy and casts the result to this type.
 * Overloads without a binding component pass DataBindingUtil.getDefaultComponent().
 */
package com.garrilix.answer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeTextView;
import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.fragment.AnswerQYFragment;
import com.garrilix.answer.mvvm.viewmodel.AnswerQYViewModel;
import com.garrilix.answer.widget.AnswerPartProgressView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentAnswerQyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainerFly;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ShapeTextView shapeTextView;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RecyclerView recyclerView3;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final View view1;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final AnswerPartProgressView partProgressView;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final FrameLayout flTranslucent;

  @NonNull
  public final ImageView luckyPackIv;

  @NonNull
  public final ImageView answerSignIv;

  @NonNull
  public final LottieAnimationView lavTimeAcceleration;

  @Bindable
  protected AnswerQYViewModel vm;

  /**
   * Fragment variable exposed to the layout under the name click; setClick is its abstract setter.
   */
  @Bindable
  protected AnswerQYFragment click;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its observable registrations
   * from it; the view arguments are then stored in the public fields.
   */
  protected FragmentAnswerQyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainerFly, ImageView imageView1, TextView textView1, ImageView imageView2,
      RecyclerView recyclerView1, RecyclerView recyclerView2, TextView textView3, TextView textView4,
      ImageView imageView3, ImageView imageView4, ShapeTextView shapeTextView,
      FrameLayout frameLayout2, Guideline guideline, ImageView imageView5, RecyclerView recyclerView3,
      LottieAnimationView lottieAnimationView, View view1, ImageView imageView6,
      ProgressBar progressBar1, ImageView imageView7, TextView textView5,
      AnswerPartProgressView partProgressView, TextView textView6, ConstraintLayout constraintLayout,
      SmartRefreshLayout smartRefreshLayout, ProgressBar progressBar2, ImageView imageView8,
      ImageView imageView9, FrameLayout flTranslucent, ImageView luckyPackIv, ImageView answerSignIv,
      LottieAnimationView lavTimeAcceleration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainerFly = adContainerFly;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.imageView2 = imageView2;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.shapeTextView = shapeTextView;
    this.frameLayout2 = frameLayout2;
    this.imageView5 = imageView5;
    this.recyclerView3 = recyclerView3;
    this.lottieAnimationView = lottieAnimationView;
    this.view1 = view1;
    this.imageView6 = imageView6;
    this.progressBar1 = progressBar1;
    this.imageView7 = imageView7;
    this.textView5 = textView5;
    this.partProgressView = partProgressView;
    this.textView6 = textView6;
    this.constraintLayout = constraintLayout;
    this.smartRefreshLayout = smartRefreshLayout;
    this.progressBar2 = progressBar2;
    this.flTranslucent = flTranslucent;
    this.luckyPackIv = luckyPackIv;
    this.answerSignIv = answerSignIv;
    this.lavTimeAcceleration = lavTimeAcceleration;
  }

  public abstract void setVm(@Nullable AnswerQYViewModel vm);

  public abstract void setClick(@Nullable AnswerQYFragment click);

  @NonNull
  public static FragmentAnswerQyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAnswerQyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAnswerQyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Deprecated variant taking an explicit binding component; always passes a null root and false
    // for attaching.
    return (FragmentAnswerQyBinding)inflateInternal(inflater, R.layout.fragment_answer_qy, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentAnswerQyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Deprecated variant with explicit parent, attach flag and binding component; the other
    // inflate overloads with a parent delegate here.
    return (FragmentAnswerQyBinding)inflateInternal(inflater, R.layout.fragment_answer_qy, root, attachToRoot, bindingComponent);
  }

  /**
   * For a view already inflated from fragment_answer_qy; uses the default binding component.
   */
  public static FragmentAnswerQyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAnswerQyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id passed with the view identifies which layout the binding is created for; the
    // result is cast to this type.
    return (FragmentAnswerQyBinding)bind(bindingComponent, view, R.layout.fragment_answer_qy);
  }
}
