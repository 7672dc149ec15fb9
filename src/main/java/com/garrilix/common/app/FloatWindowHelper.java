/*
 * Adds a 120-pixel icon to an activity's content view, at the end edge and centred vertically; a
 * view tag keeps repeat calls on the same activity from adding a second one.
 */
package com.garrilix.common.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrilix.walk.R;

/**
 * The app's floating entrance: a small icon at the screen's edge, shown once over an activity.
 */
public class FloatWindowHelper {
    private static final FloatWindowHelper INSTANCE = new FloatWindowHelper();
    private static final String TAG = "float_window";

    public static FloatWindowHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A second call on the same activity finds the tagged icon and stops here, but each new
        // activity gets its own icon.
        if (content.findViewWithTag(TAG) != null) {
            return;
        }
        ImageView icon = new ImageView(activity);
        icon.setTag(TAG);
        icon.setImageResource(R.mipmap.icon_nine_lottery_start);
        // The sizes are raw pixels, not dp, so the icon looks smaller on denser screens.
        content.addView(icon, new FrameLayout.LayoutParams(120, 120, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
