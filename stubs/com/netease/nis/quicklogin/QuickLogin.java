// Stand-in for NetEase's phone-number verification SDK (com.netease.nis.quicklogin, not served).
// onePass reads the device's own number from the SIM (TelephonyManager, which needs
// READ_PHONE_STATE) and answers with a token that names it ("yd:" and the number) and an access
// code; with no number to read it answers an error.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();
    private Context context;

    public interface QuickLoginTokenListener {
        void onGetTokenSuccess(String token, String accessCode);

        void onGetTokenError(String token, int code, String msg);
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.context = context.getApplicationContext();
    }

    public void onePass(QuickLoginTokenListener listener) {
        String number;
        try {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        String found = number;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(found)) {
                listener.onGetTokenError("", -1, "无法获取本机号码");
            } else {
                listener.onGetTokenSuccess("yd:" + found, UUID.randomUUID().toString());
            }
        });
    }
}
