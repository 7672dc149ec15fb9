// Stand-in for the NetEase captcha SDK (com.netease.nis.captcha, not served): a captcha's settings.
// The stand-in reads the captcha id, the mode, the listener and the context.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public enum ModeType {
        MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE
    }

    String captchaId;
    ModeType mode = ModeType.MODE_CAPTCHA;
    CaptchaListener listener;
    Context context;

    public static class Builder {
        private final CaptchaConfiguration configuration = new CaptchaConfiguration();

        public Builder captchaId(String captchaId) {
            configuration.captchaId = captchaId;
            return this;
        }

        public Builder mode(ModeType mode) {
            configuration.mode = mode;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            configuration.listener = listener;
            return this;
        }

        /** The captcha dialog's size ("small", ...): the stand-in's dialog has one size. */
        public Builder size(String size) {
            return this;
        }

        public Builder timeout(long timeoutMs) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            configuration.context = context;
            return configuration;
        }
    }
}
