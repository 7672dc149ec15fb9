/*
 * Gives typed access to the views of the fragment_red_envelop_rain_sign layout. Callers get an
 * instance in one of two ways: they inflate the layout with one of the inflate overloads, or they
 * wrap a view tree that already exists with bind. Both paths end in the base class's lookup by
 * layout ID, which returns an instance of this abstract type. The subclass finds the layout's
 * views, puts them in an array and passes them to the protected constructor. That constructor
 * keeps thirteen of them as public final fields. Each overload without a component argument
 * forwards to the one with it, using the default component.
 */
package com.ralrolio.common_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;
import com.ralrolio.common_business.redenveloprain.view.NumberFlipView;
import com.hjq.shape.view.ShapeTextView;
import com.garrilix.common.widget.RoundedImageView;

public abstract class FragmentRedEnvelopRainSignBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarIv;
    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final ShapeTextView ensureTv;
    @NonNull
    public final TextView moneyTv;
    @NonNull
    public final RoundedImageView resultAvatarIv;
    @NonNull
    public final ImageView coinIv;
    @NonNull
    public final ImageView signIv;
    @NonNull
    public final TextView resultRightMoneyTv;
    @NonNull
    public final TextView hintTv;
    @NonNull
    public final ConstraintLayout signFirstLayout;
    @NonNull
    public final ConstraintLayout signSecondLayout;
    @NonNull
    public final TextView signTipTv;
    @NonNull
    public final FrameLayout ttAdContainer;

    /**
     * Parameters are positional and must match the order in which the subclass passes its array
     * slots. _localFieldCount goes to the base class, which sizes its observable-field tracking
     * from it; the subclass passes zero.
     */
    protected FragmentRedEnvelopRainSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RoundedImageView avatarIv, ImageView bgIv, ImageView closeIv, ShapeTextView ensureTv, ImageView flagIv,
            TextView moneyTv, RoundedImageView resultAvatarIv, ImageView coinIv, ImageView signIv,
            TextView resultMoneyTv, TextView resultRightMoneyTv, TextView resultRightUnitTv, ImageView resultTagIv,
            NumberFlipView resultTestMoneyTv, TextView hintTv, TextView resultUnitTv,
            ConstraintLayout signFirstLayout, ConstraintLayout signSecondLayout, ImageView tagIv, TextView signTipTv,
            FrameLayout ttAdContainer, TextView unitTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarIv = avatarIv;
        this.closeIv = closeIv;
        this.ensureTv = ensureTv;
        this.moneyTv = moneyTv;
        this.resultAvatarIv = resultAvatarIv;
        this.coinIv = coinIv;
        this.signIv = signIv;
        this.resultRightMoneyTv = resultRightMoneyTv;
        this.hintTv = hintTv;
        this.signFirstLayout = signFirstLayout;
        this.signSecondLayout = signSecondLayout;
        this.signTipTv = signTipTv;
        this.ttAdContainer = ttAdContainer;
    }

    @NonNull
    public static FragmentRedEnvelopRainSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Supplies the process-wide default component so callers need not pass one. With
        // attachToRoot true the inflated tree is added to root; otherwise root only provides
        // layout parameters for the inflated view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRedEnvelopRainSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The resource ID selects the layout, and through it which binding the library creates.
        // The generic type argument fixes the return type, so no cast is needed here.
        return ViewDataBinding.<FragmentRedEnvelopRainSignBinding>inflateInternal(inflater, R.layout.fragment_red_envelop_rain_sign, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentRedEnvelopRainSignBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned root has no container layout parameters until
        // the caller adds it to a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRedEnvelopRainSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // This is the same inflation as the four-argument form, with a null parent and
        // attachToRoot false.
        return ViewDataBinding.<FragmentRedEnvelopRainSignBinding>inflateInternal(inflater, R.layout.fragment_red_envelop_rain_sign, null, false, component);
    }

    public static FragmentRedEnvelopRainSignBinding bind(@NonNull View view) {
        // Wraps a view tree that was already inflated from this layout instead of inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRedEnvelopRainSignBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the general binding type that the base bind returns. The layout ID
        // tells the base class which binding is expected for the view.
        return (FragmentRedEnvelopRainSignBinding)bind(component, view, R.layout.fragment_red_envelop_rain_sign);
    }
}
