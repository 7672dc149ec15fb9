package com.garrilix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.garrilix.common.R;

/**
 * A small "loading" dialog with a message, shown while an ad loads.
 */
public class LoadingDialog extends Dialog {
    private final String message;

    public LoadingDialog(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        super(context);
        this.message = message;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
    }

    /** Closes the dialog if it is showing. */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
