// Stand-in for XPopup (com.lxj.xpopup, not served): the options a popup is shown with.
package com.lxj.xpopup.core;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public int maxWidth;
    public int popupWidth;
    public int maxHeight;
    public PopupAnimator customAnimator;
    public PopupAnimation popupAnimation;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public int shadowBgColor = 0x7F000000;
    public int animationDuration = 300;
    public com.lxj.xpopup.interfaces.XPopupCallback xPopupCallback;
}
