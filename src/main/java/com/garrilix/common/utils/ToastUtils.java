package com.garrilix.common.utils;

import android.widget.Toast;

import com.garrilix.common.app.AppConfig;

/**
 * Short toasts over the app.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(AppConfig.instance, text, Toast.LENGTH_SHORT).show();
    }

    /** A short toast that shows [view]. */
    public static void showViewToast(android.content.Context context, android.view.View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
