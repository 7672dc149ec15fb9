// Stand-in for XPopup (com.lxj.xpopup, not served): an XPopupCallback that overrides what it needs.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}
