// Stand-in for the NetEase captcha SDK (com.netease.nis.captcha, not served). validate() runs the
// check: in the no-sense mode it passes at once; in the captcha mode a dialog asks the user, whose
// "验证" button (tag captcha_pass) passes and whose "关闭" button (tag captcha_close) closes it. A
// pass gives the listener a validate token, "<captcha id>:<nonce>", for the server to check.
package com.netease.nis.captcha;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class Captcha {
    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE
    }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;
    private Dialog dialog;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        CaptchaConfiguration c = configuration;
        c.listener.onReady();
        if (c.mode == CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE) {
            new Handler(Looper.getMainLooper()).post(() -> pass(c));
            return;
        }
        destroy();
        Dialog shown = new Dialog(c.context);
        LinearLayout root = new LinearLayout(c.context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(c.context);
        title.setText("请完成安全验证");
        root.addView(title);
        Button pass = new Button(c.context);
        pass.setText("验证");
        pass.setTag("captcha_pass");
        pass.setOnClickListener(v -> {
            shown.dismiss();
            pass(c);
            c.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
        root.addView(pass);
        Button close = new Button(c.context);
        close.setText("关闭");
        close.setTag("captcha_close");
        close.setOnClickListener(v -> {
            shown.dismiss();
            c.listener.onClose(CloseType.USER_CLOSE);
        });
        root.addView(close);
        shown.setContentView(root);
        shown.setCancelable(false);
        shown.show();
        dialog = shown;
    }

    private static void pass(CaptchaConfiguration c) {
        c.listener.onValidate("true", c.captchaId + ":" + UUID.randomUUID(), "");
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
