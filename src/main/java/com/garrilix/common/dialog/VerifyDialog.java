package com.garrilix.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/** A dialog around the view set on it; with transparent, the window shows only that view. */
public class VerifyDialog extends AppCompatDialog {

    public VerifyDialog(Context context, boolean transparent) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (transparent && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setView(View view) {
        setContentView(view);
    }
}
