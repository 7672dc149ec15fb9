// Stand-in for hjq ShapeView (com.hjq.shape, not served): builds the view's background shape
// from the colour set on it.
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View mView;
    private int mSolidColor;

    public ShapeDrawableBuilder(View view) {
        mView = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public int getSolidColor() {
        return mSolidColor;
    }

    public void build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mSolidColor);
        mView.setBackground(drawable);
    }
}
