package unnamed;

import android.app.Activity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Status and navigation bar settings of the app's screens.
 */
public class ImmersiveHelper {

    /** A transparent status bar with dark text over the screen's content. */
    public static void initStatusBar(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init();
    }

    /** The screen drawn under a transparent status bar. */
    public static void setTransparentStatusBar(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().init();
    }

    /** Dark status bar text, for a light screen. */
    public static void setLightStatusBar(Activity activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }

    public static void hideNavigationBar(Activity activity) {
        ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
    }

    /** Shows the bars again as the app's screens have them, after a screen that hid or changed them. */
    public static void restoreStatusBar(Activity activity) {
        if (activity != null) {
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR).transparentStatusBar().statusBarDarkFont(true).init();
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return ImmersionBar.getStatusBarHeight(activity);
    }
}
