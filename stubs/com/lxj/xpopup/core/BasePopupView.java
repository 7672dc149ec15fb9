// Stand-in for XPopup (com.lxj.xpopup, not served): a popup shown over its activity in a
// full-screen dialog window of its own, with a shadow behind its content. It is a lifecycle
// owner: created on its first show, resumed while shown, destroyed when dismissed.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    public Dialog dialog;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private PopupAnimator popupContentAnimator;
    private boolean showing;
    private boolean dismissing;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The view that holds the popup's content, whose bounds a touch outside of dismisses. */
    public abstract View getPopupContentView();

    /** Builds the popup's content, once, before onCreate. */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    /**
     * Only onShow runs here; the real popup also calls the callback's onShow, which this stub's
     * XPopupCallback does not have.
     */
    protected void doAfterShow() {
        onShow();
    }

    /** The popup is shown, its show animation done. */
    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** After the popup is dismissed and its lifecycle destroyed. */
    protected void onDestroy() {
    }

    protected PopupAnimator getPopupAnimator() {
        if (popupInfo.popupAnimation == null) {
            return null;
        }
        return new ScaleAlphaAnimator(getPopupContentView(), popupInfo.animationDuration, popupInfo.popupAnimation);
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && popupInfo.isDismissOnBackPressed) {
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
            // The shadow colour is set once and shown at once; the real XPopup fades the shadow in
            // on show and out on dismissal.
            setBackgroundColor(popupInfo.shadowBgColor);
            initPopupContent();
            onCreate();
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        }
        showing = true;
        dialog.show();
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        popupContentAnimator = popupInfo.customAnimator != null ? popupInfo.customAnimator : getPopupAnimator();
        post(() -> {
            if (popupContentAnimator != null) {
                popupContentAnimator.initAnimator();
                popupContentAnimator.animateShow();
                postDelayed(this::doAfterShow, popupContentAnimator.getDuration());
            } else {
                doAfterShow();
            }
        });
        return this;
    }

    public boolean isShow() {
        return showing && !dismissing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    public void dismiss() {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        long delay = 0;
        if (popupContentAnimator != null) {
            popupContentAnimator.animateDismiss();
            delay = popupContentAnimator.getDuration();
        }
        postDelayed(() -> {
            dialog.dismiss();
            showing = false;
            dismissing = false;
            // Every dismissal destroys the lifecycle and calls onDestroy here; the real popup does
            // so only when isDestroyOnDismiss is set, and otherwise keeps the popup for reuse.
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            onDismiss();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onDismiss(this);
            }
            onDestroy();
        }, delay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            Rect content = new Rect();
            View contentView = getPopupContentView();
            if (contentView == null || !contentView.getGlobalVisibleRect(content)
                    || !content.contains((int) event.getRawX(), (int) event.getRawY())) {
                dismiss();
            }
        }
        return true;
    }
}
