/*
 * A view whose height is the platform's status bar height and whose width follows its layout.
 */
package com.garrilix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A spacer as high as the status bar. */
public class StatusBarHeightView extends View {
    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The platform's status_bar_height dimension is looked up by name; if it is not found, the
        // id is 0 and the view gets no height.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
