package com.garrilix.common.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.garrilix.common.app.AppConfig;

/**
 * Short toasts over the app.
 */
public class ToastUtils {

    private static Toast last;

    public static void show(CharSequence text) {
        Toast.makeText(AppConfig.instance, text, Toast.LENGTH_SHORT).show();
    }

    /** A toast in the middle of the screen. */
    public static void showCenter(CharSequence text) {
        last = Toast.makeText(AppConfig.instance, text, Toast.LENGTH_SHORT);
        last.setGravity(Gravity.CENTER, 0, 0);
        last.show();
    }

    /** The view of the last centred toast, or null. */
    public static View getToastView() {
        return last == null ? null : last.getView();
    }

    /** A short toast that shows [view]. */
    public static void showViewToast(android.content.Context context, android.view.View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
