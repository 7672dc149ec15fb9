// Stand-in for XPopup (com.lxj.xpopup, not served): the built-in animations a popup can open with.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter, ScaleAlphaFromLeftTop, TranslateFromBottom
}
