// Stand-in for XPopup (com.lxj.xpopup, not served): what a popup tells of its life; here only its dismissal.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onDismiss(BasePopupView popupView);
}
