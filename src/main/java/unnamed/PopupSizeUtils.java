package unnamed;

import android.content.Context;

/**
 * Sizes of the app's full-screen popups.
 */
public class PopupSizeUtils {

    /** The height a full-screen popup may take: the whole screen. */
    public static int getMaxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
