// Stand-in for XPopup (com.lxj.xpopup, not served): a popup whose content, the layout that
// getImplLayoutId names, sits in the middle of the screen, sized by getPopupWidth/Height and kept
// within getMaxWidth/Height (0: no size or limit).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * With no animation set, this stub's popup opens without one; the real CenterPopupView then scales
 * and fades its content in from the centre.
 */
public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    /** The inflated content layout. */
    protected View contentView;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
            }
        };
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static int limit(int measureSpec, int max) {
        if (max <= 0 || MeasureSpec.getSize(measureSpec) <= max) {
            return measureSpec;
        }
        return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void initPopupContent() {
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        if (getPopupWidth() > 0) {
            params.width = getPopupWidth();
        }
        if (getPopupHeight() > 0) {
            params.height = getPopupHeight();
        }
        params.gravity = Gravity.CENTER;
        centerPopupContainer.addView(contentView, params);
    }

    protected int getPopupWidth() {
        return popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /**
     * A maxWidth of 0 leaves the width uncapped here; the real CenterPopupView then caps it at a
     * share of the screen width.
     */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    @Override
    public View getPopupContentView() {
        return centerPopupContainer;
    }

    public View getPopupImplView() {
        return contentView;
    }
}
