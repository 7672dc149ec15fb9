package com.garrilix.common.utils;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/**
 * The builder that the app's popups are shown with.
 */
public class DialogUtils {

    /** Asks [message]; its confirm runs [onConfirm]. */
    public static void show(Context context, String message, Runnable onConfirm) {
        new androidx.appcompat.app.AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", (d, w) -> onConfirm.run()).setNegativeButton("取消", null).show();
    }

    public static XPopup.Builder getBuilder(Context context) {
        return new XPopup.Builder(context);
    }
}
