// Stand-in for XPopup (com.lxj.xpopup, not served): the builder that hands its options to a popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        /**
         * The context is dropped here, whereas the real Builder keeps it for the built-in popups
         * it can make itself, such as confirm and input dialogs.
         */
        public Builder(Context context) {
        }

        public Builder maxWidth(int maxWidth) {
            popupInfo.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.isDismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            popupInfo.isDismissOnBackPressed = dismiss;
            return this;
        }

        public Builder customAnimator(PopupAnimator animator) {
            popupInfo.customAnimator = animator;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        public Builder popupWidth(int width) {
            popupInfo.popupWidth = width;
            return this;
        }

        public Builder shadowBgColor(int color) {
            popupInfo.shadowBgColor = color;
            return this;
        }

        /** This stand-in's popups are always let go on dismissal. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        /** The status and navigation bar shadows, focus and offset: this stand-in's popups have none. */
        public Builder hasStatusBar(boolean has) {
            return this;
        }

        public Builder hasNavigationBar(boolean has) {
            return this;
        }

        public Builder isRequestFocus(boolean focus) {
            return this;
        }

        public Builder offsetY(int offset) {
            return this;
        }

        public Builder setPopupCallback(com.lxj.xpopup.interfaces.XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
