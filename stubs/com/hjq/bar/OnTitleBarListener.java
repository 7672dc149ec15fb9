// Stand-in for hjq TitleBar (com.hjq.bar, not served): what a TitleBar tells of taps on it.
package com.hjq.bar;

public interface OnTitleBarListener {
    /** The back view at the bar's left was tapped. */
    default void onLeftClick(TitleBar titleBar) {
    }
}
