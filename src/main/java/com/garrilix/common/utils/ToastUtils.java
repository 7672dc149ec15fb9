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
}
