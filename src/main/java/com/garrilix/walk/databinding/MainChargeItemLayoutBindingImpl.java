/*
 * Builds the binding for a layout that has no bound variables. The public constructor has
 * mapBindings walk the inflated tree once and fill a 43-slot array by the id table. The private
 * constructor passes each slot, cast to its view type, to the base constructor, and passes null
 * where the layout has no such view. After that, the five overrides at the end do nothing: there
 * is no state to track and nothing to rebind.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.walk.R;

/**
 * Binding for main_charge_item_layout, the home page's header row. It has no variables or
 * expressions; the views that the layout leaves out (labels, lines, guidelines, the status bar)
 * are null.
 */
public class MainChargeItemLayoutBindingImpl extends MainChargeItemLayoutBinding {

    /**
     * The root view, taken from slot 0. It is kept only to clear its tag once binding is set up.
     */
    @NonNull
    private final android.view.View mboundView0;

    /**
     * Null because the layout has no include tags, so mapBindings fills no included bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the bindings array, and mapBindings places each found view at
     * that index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each view id maps to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.battery_view, 1);
        sViewsWithIds.put(R.id.uidTv, 2);
        sViewsWithIds.put(R.id.iv_disable_charge_get_gold, 3);
        sViewsWithIds.put(R.id.charge_img, 4);
        sViewsWithIds.put(R.id.cl_main, 5);
        sViewsWithIds.put(R.id.click_get_gold_tv, 6);
        sViewsWithIds.put(R.id.stepClickGetGoldBtn, 7);
        sViewsWithIds.put(R.id.click_get_gold_lay, 8);
        sViewsWithIds.put(R.id.click_get_gold_tv2, 9);
        sViewsWithIds.put(R.id.click_get_gold_shou_zhi_tv, 10);
        sViewsWithIds.put(R.id.charge_gold_lav, 11);
        sViewsWithIds.put(R.id.click_cash_red_lav, 12);
        sViewsWithIds.put(R.id.count_down_lay_1, 13);
        sViewsWithIds.put(R.id.count_down_tips_1, 14);
        sViewsWithIds.put(R.id.count_down_view_1, 15);
        sViewsWithIds.put(R.id.withdrawTv, 16);
        sViewsWithIds.put(R.id.withdraw_lay, 17);
        sViewsWithIds.put(R.id.qd_img, 18);
        sViewsWithIds.put(R.id.chb_img, 19);
        sViewsWithIds.put(R.id.charge_gold_animation_tv, 20);
        sViewsWithIds.put(R.id.task_gold_left_top, 21);
        sViewsWithIds.put(R.id.task_gold_left_top_tag, 22);
        sViewsWithIds.put(R.id.task_gold_right_top, 23);
        sViewsWithIds.put(R.id.task_gold_right_top_tag, 24);
        sViewsWithIds.put(R.id.task_gold_left_bottom, 25);
        sViewsWithIds.put(R.id.task_gold_left_bottom_tag, 26);
        sViewsWithIds.put(R.id.task_gold_right_bottom, 27);
        sViewsWithIds.put(R.id.task_gold_right_bottom_tag, 28);
        sViewsWithIds.put(R.id.task_lay_left_top, 29);
        sViewsWithIds.put(R.id.task_lay_right_top, 30);
        sViewsWithIds.put(R.id.task_lay_left_bottom, 31);
        sViewsWithIds.put(R.id.task_lay_right_bottom, 32);
        sViewsWithIds.put(R.id.task_name_left_top, 33);
        sViewsWithIds.put(R.id.task_name_right_top, 34);
        sViewsWithIds.put(R.id.task_name_left_bottom, 35);
        sViewsWithIds.put(R.id.task_name_right_bottom, 36);
        sViewsWithIds.put(R.id.user_gold_tv, 37);
        sViewsWithIds.put(R.id.charge_desc_tv, 38);
        sViewsWithIds.put(R.id.click_cash_red_tips_tv, 39);
        // Slot numbers must match the private constructor's casts. Here slot 40 is read there as a
        // ViewFlipper, so moving an id to another slot without changing the matching cast gives a
        // ClassCastException or the wrong view.
        sViewsWithIds.put(R.id.vf_app_flow, 40);
        sViewsWithIds.put(R.id.helpTv, 41);
        sViewsWithIds.put(R.id.feedback_tv, 42);
    }

    /**
     * 43 is the size of the bindings array: the root in slot 0 plus the 42 ids numbered 1 to 42. A
     * new id needs both a new slot number and a larger count.
     */
    public MainChargeItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }

    /**
     * Every slot holds what mapBindings found for that id. An id missing from the inflated tree
     * leaves its slot null, and the cast lets the null through to the base field.
     */
    private MainChargeItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (com.garrilix.walk.home.view.BatteryView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) null
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (com.hjq.shape.view.ShapeTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (android.widget.TextView) null
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (cn.iwgang.countdownview.CountdownView) bindings[15]
            , (com.hjq.shape.view.ShapeTextView) bindings[16]
            , (android.widget.ImageView) null
            , (android.view.View) null
            , (android.view.View) null
            , (android.view.View) null
            , (android.view.View) null
            , (android.view.View) null
            , (android.view.View) null
            , (androidx.constraintlayout.widget.Guideline) null
            , (androidx.constraintlayout.widget.Guideline) null
            , (androidx.constraintlayout.widget.Guideline) null
            , (androidx.constraintlayout.widget.Guideline) null
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) null
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) null
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (com.garrilix.common.widget.StatusBarHeightView) null
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ViewFlipper) bindings[40]
            , (com.hjq.shape.layout.ShapeLinearLayout) bindings[41]
            , (com.hjq.shape.view.ShapeTextView) bindings[42]
        );
        // Slot 0 is the root view, which mapBindings stores there.
        this.mboundView0 = (android.view.View) bindings[0];
        // Data binding marks the layout's views with tags so that mapBindings can find them. The
        // tag has been read by this point, so it is cleared here.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so that a later bind or getBinding on the same view
        // returns this instance instead of mapping again.
        setRootTag(root);
    }

    /**
     * There are no variables or expressions, so there is nothing to mark dirty.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // No dirty flags exist, so executePendingBindings never has work to do.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False tells the caller that this layout does not know the variable id. For example, a
        // generic adapter that sets an item variable gets false and nothing changes.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    /**
     * Empty because the layout binds no values, so a frame-time or explicit rebind changes no
     * view.
     */
    @Override
    protected void executeBindings() {
    }
}
