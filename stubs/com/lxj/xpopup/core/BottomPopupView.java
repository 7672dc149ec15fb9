// Stand-in for XPopup (com.lxj.xpopup, not served): a popup whose content, the layout that
// getImplLayoutId names, sits at the bottom of the screen across its width and slides up into view.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public class BottomPopupView extends BasePopupView {
    private View contentView;

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void initPopupContent() {
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        // The content here only slides; the real BottomPopupView holds it in a layout that the
        // user can also drag down to close.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new PopupAnimator(contentView, popupInfo.animationDuration) {
            @Override
            public void initAnimator() {
                targetView.setTranslationY(getResources().getDisplayMetrics().heightPixels);
            }

            @Override
            public void animateShow() {
                targetView.animate().translationY(0).setDuration(animationDuration).start();
            }

            @Override
            public void animateDismiss() {
                targetView.animate().translationY(targetView.getHeight()).setDuration(animationDuration).start();
            }
        };
    }

    @Override
    public View getPopupContentView() {
        return contentView;
    }

    public View getPopupImplView() {
        return contentView;
    }
}
