/*
 * Abstract binding type for main_charge_item_layout, a charging screen with a battery view,
 * several Lottie animations, a countdown, eight scrolling images, four slots and a reward flipper.
 * The constructor takes 58 views in a fixed order and keeps 43 of them as public final fields. Its
 * static inflate and bind overloads pass R.layout.main_charge_item_layout to ViewDataBinding and
 * cast the result to this type. The overloads without a component use DataBindingUtil's default
 * component, and the deprecated forms take one explicitly.
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.iwgang.countdownview.CountdownView;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.garrilix.common.widget.StatusBarHeightView;
import com.garrilix.walk.R;
import com.garrilix.walk.home.view.BatteryView;

public abstract class MainChargeItemLayoutBinding extends ViewDataBinding {
    /**
     * A custom view from the app's home package that shows the battery state.
     */
    @NonNull
    public final BatteryView batteryView;
    /**
     * batteryText and chargeText are plain TextViews. Nothing in this class writes to them.
     */
    @NonNull
    public final TextView batteryText;
    @NonNull
    public final TextView chargeText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView coinIcon;
    @NonNull
    public final ConstraintLayout bottomLayout;
    /**
     * The first of five Lottie animation views. The others are glow, coin, sparkle and pulse, and
     * their playback is left to the code holding this binding.
     */
    @NonNull
    public final LottieAnimationView firstAnimation;
    /**
     * claimButton, actionButton and submitButton are the three ShapeTextView buttons in this
     * layout.
     */
    @NonNull
    public final ShapeTextView claimButton;
    @NonNull
    public final ConstraintLayout rewardsBottomLayout;
    @NonNull
    public final LottieAnimationView glowAnimation;
    @NonNull
    public final LottieAnimationView coinAnimation;
    @NonNull
    public final LottieAnimationView sparkleAnimation;
    @NonNull
    public final LottieAnimationView pulseAnimation;
    /**
     * The relative container around the progress text.
     */
    @NonNull
    public final RelativeLayout progressLayout;
    @NonNull
    public final TextView progressText;
    /**
     * A countdown widget from the countdownview library. Starting and stopping it is up to the
     * caller.
     */
    @NonNull
    public final CountdownView countdownView;
    @NonNull
    public final ShapeTextView actionButton;
    @NonNull
    public final LinearLayout rewardLayout;
    /**
     * The only AppCompat image in this binding. The other images are plain ImageViews.
     */
    @NonNull
    public final AppCompatImageView rightImage;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final TextView subtitleText;
    /**
     * scrollImageOne to scrollImageEight are eight ImageViews of the same type. Only the
     * constructor order separates them, so they must be passed in numeric order.
     */
    @NonNull
    public final ImageView scrollImageOne;
    @NonNull
    public final ImageView scrollImageTwo;
    @NonNull
    public final ImageView scrollImageThree;
    @NonNull
    public final ImageView scrollImageFour;
    @NonNull
    public final ImageView scrollImageFive;
    @NonNull
    public final ImageView scrollImageSix;
    @NonNull
    public final ImageView scrollImageSeven;
    @NonNull
    public final ImageView scrollImageEight;
    /**
     * There are four slot layouts, each with a matching slotNText field. The layout and text for
     * the same number belong together.
     */
    @NonNull
    public final RelativeLayout slotOneLayout;
    @NonNull
    public final RelativeLayout slotTwoLayout;
    @NonNull
    public final RelativeLayout slotThreeLayout;
    @NonNull
    public final RelativeLayout slotFourLayout;
    @NonNull
    public final TextView slotOneText;
    @NonNull
    public final TextView slotTwoText;
    @NonNull
    public final TextView slotThreeText;
    @NonNull
    public final TextView slotFourText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView rewardText;
    @NonNull
    public final TextView tipText;
    /**
     * A ViewFlipper, which shows one child at a time. Which child is shown is left to the caller.
     */
    @NonNull
    public final ViewFlipper rewardFlipper;
    /**
     * The shape-library LinearLayout that holds the content.
     */
    @NonNull
    public final ShapeLinearLayout contentLayout;
    @NonNull
    public final ShapeTextView submitButton;
    /**
     * Parameter order is not alphabetical and many types repeat: ImageView, TextView, View,
     * Guideline and RelativeLayout. A subclass must pass each view in exactly this position. A
     * swap of two same-typed views compiles but wires the wrong widget. Fifteen arguments are
     * accepted but not stored: labelText, headerIcon, lineOne to lineSix, the four guidelines,
     * extraLayout, topLayout and statusBar.
     */
    protected MainChargeItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BatteryView batteryView
        , TextView batteryText
        , TextView chargeText
        , ImageView closeIcon
        , ImageView coinIcon
        , ConstraintLayout bottomLayout
        , LottieAnimationView firstAnimation
        , ShapeTextView claimButton
        , ConstraintLayout rewardsBottomLayout
        , LottieAnimationView glowAnimation
        , LottieAnimationView coinAnimation
        , LottieAnimationView sparkleAnimation
        , LottieAnimationView pulseAnimation
        , TextView labelText
        , RelativeLayout progressLayout
        , TextView progressText
        , CountdownView countdownView
        , ShapeTextView actionButton
        , ImageView headerIcon
        , View lineOne
        , View lineTwo
        , View lineThree
        , View lineFour
        , View lineFive
        , View lineSix
        , Guideline guidelineOne
        , Guideline guidelineTwo
        , Guideline guidelineThree
        , Guideline guidelineFour
        , LinearLayout rewardLayout
        , AppCompatImageView rightImage
        , ConstraintLayout extraLayout
        , ImageView leftImage
        , TextView subtitleText
        , ConstraintLayout topLayout
        , ImageView scrollImageOne
        , ImageView scrollImageTwo
        , ImageView scrollImageThree
        , ImageView scrollImageFour
        , ImageView scrollImageFive
        , ImageView scrollImageSix
        , ImageView scrollImageSeven
        , ImageView scrollImageEight
        , RelativeLayout slotOneLayout
        , RelativeLayout slotTwoLayout
        , RelativeLayout slotThreeLayout
        , RelativeLayout slotFourLayout
        , TextView slotOneText
        , TextView slotTwoText
        , TextView slotThreeText
        , TextView slotFourText
        , StatusBarHeightView statusBar
        , TextView titleText
        , TextView rewardText
        , TextView tipText
        , ViewFlipper rewardFlipper
        , ShapeLinearLayout contentLayout
        , ShapeTextView submitButton
    ) {
        // The superclass receives the component, root and field count before any view field is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies one constructor argument into its final field, in declaration
        // order. A view left out here stays unreachable from callers.
        this.batteryView = batteryView;
        this.batteryText = batteryText;
        this.chargeText = chargeText;
        this.closeIcon = closeIcon;
        this.coinIcon = coinIcon;
        this.bottomLayout = bottomLayout;
        this.firstAnimation = firstAnimation;
        this.claimButton = claimButton;
        this.rewardsBottomLayout = rewardsBottomLayout;
        this.glowAnimation = glowAnimation;
        this.coinAnimation = coinAnimation;
        this.sparkleAnimation = sparkleAnimation;
        this.pulseAnimation = pulseAnimation;
        this.progressLayout = progressLayout;
        this.progressText = progressText;
        this.countdownView = countdownView;
        this.actionButton = actionButton;
        this.rewardLayout = rewardLayout;
        this.rightImage = rightImage;
        this.leftImage = leftImage;
        this.subtitleText = subtitleText;
        this.scrollImageOne = scrollImageOne;
        this.scrollImageTwo = scrollImageTwo;
        this.scrollImageThree = scrollImageThree;
        this.scrollImageFour = scrollImageFour;
        this.scrollImageFive = scrollImageFive;
        this.scrollImageSix = scrollImageSix;
        this.scrollImageSeven = scrollImageSeven;
        this.scrollImageEight = scrollImageEight;
        this.slotOneLayout = slotOneLayout;
        this.slotTwoLayout = slotTwoLayout;
        this.slotThreeLayout = slotThreeLayout;
        this.slotFourLayout = slotFourLayout;
        this.slotOneText = slotOneText;
        this.slotTwoText = slotTwoText;
        this.slotThreeText = slotThreeText;
        this.slotFourText = slotFourText;
        this.titleText = titleText;
        this.rewardText = rewardText;
        this.tipText = tipText;
        this.rewardFlipper = rewardFlipper;
        this.contentLayout = contentLayout;
        this.submitButton = submitButton;
    }
    @NonNull
    public static MainChargeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MainChargeItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attach false, the root returns detached, and the caller must place it
        // in a container.
        return (MainChargeItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.main_charge_item_layout, null, false, component);
    }
    @NonNull
    public static MainChargeItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MainChargeItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // If attachToParent is true, the inflated root is added to the given parent during
        // inflation.
        return (MainChargeItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.main_charge_item_layout, parent, attachToParent, component);
    }
    public static MainChargeItemLayoutBinding bind(@NonNull View view) {
        // The view must come from main_charge_item_layout, because the layout id is what selects
        // the binding type to build.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MainChargeItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever binding the lookup returns for this layout id to this abstract type.
        return (MainChargeItemLayoutBinding)bind(component, view, R.layout.main_charge_item_layout);
    }
}
