package com.garrilix.common.utils;

import android.content.Context;

import com.lxj.xpopup.XPopup;

/**
 * The builder that the app's popups are shown with.
 */
public class DialogUtils {

    public static XPopup.Builder getBuilder(Context context) {
        return new XPopup.Builder(context);
    }
}
