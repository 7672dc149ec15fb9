package unnamed;

import android.view.View;

/**
 * Room for the status bar in screens drawn under it.
 */
public class StatusBarHelper {

    /** Sets the view's height, to stand for the status bar. */
    public static void setViewHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /** Pads the view's top by the status bar's height, keeping its other padding. */
    public static void setTopPadding(View view, int statusBarHeight) {
        view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }
}
