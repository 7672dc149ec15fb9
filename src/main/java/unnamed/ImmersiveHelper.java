package unnamed;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Status and navigation bar settings of the app's screens.
 */
public class ImmersiveHelper {

    /** A transparent status bar with dark text over the screen's content. */
    public static void initStatusBar(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init();
    }
}
