// Part of the server stand-in (see Backend): the withdraw flow's routes (WithdrawApiService,
// "withdraw/<method>"): withdrawals to a bound WeChat (pay_type 1) or Alipay (2) account, the
// captcha and phone checks, and the WeChat and Alipay binds.
package backend;

import static backend.NetRoutes.map;

import java.util.UUID;

final class WithdrawRoutes {

    static void register(Backend b) {
        Backend.Route withdraw = (f, s) -> {
            String account = "2".equals(f.get("pay_type")) ? "zfb" : "wx";
            if (!s.accounts.containsKey(account)) {
                throw new Backend.Declined(203, "zfb".equals(account) ? "请先绑定支付宝" : "请先绑定微信");
            }
            int cents = NetRoutes.cents(f.getOrDefault("money", ""));
            if (s.money < cents) throw new Backend.Declined(201, "余额不足");
            // The pre-withdrawal (prepay 1) only checks; the final one pays.
            if ("1".equals(f.get("prepay"))) return map("prepay", 1);
            NetRoutes.money(s, -cents, "withdraw");
            s.withdrawals.add(cents);
            return map("withdraw_tips", "提现成功", "withdraw_tips2",
                    f.get("money") + "元已打款到" + ("zfb".equals(account) ? "支付宝" : "微信"),
                    "money", f.get("money"), "txType", "zfb".equals(account) ? 2 : 1,
                    "is_big", cents >= s.withdrawBigCents, "waiter_url", "https://walk.example/waiter",
                    "detx_btn_text", "联系客服", "showCalendarRemind", s.withdrawRemind);
        };
        b.route("withdraw/withdraw", withdraw);
        b.route("withdraw/withdrawNineLottery", withdraw);
        b.route("withdraw/withdrawTask", withdraw);
        // A captcha passes with a validate token that the captcha gave for this captcha id, once.
        b.route("withdraw/verifyYiDun", (f, s) -> {
            String validate = f.getOrDefault("validate", "");
            boolean passed = validate.startsWith(f.getOrDefault("captcha_id", "") + ":")
                    && s.captchaTokens.add(validate);
            return map("result", passed);
        });
        b.route("withdraw/reportYiDunVerifyError", (f, s) -> {
            boolean out = ++s.captchaErrors >= 3;
            return map("captcha_verify_out", out, "captcha_verify_out_text", out ? "今日验证次数已用完，请明天再试" : "");
        });
        // The phone-verification token names the device's number ("yd:" and the number).
        b.route("withdraw/verifyPhone", (f, s) -> {
            String number = f.getOrDefault("token", "").replaceFirst("^yd:", "");
            if (!number.matches("1\\d{10}") || f.getOrDefault("accessToken", "").isEmpty()) {
                throw new Backend.Declined(202, "本机号码校验失败");
            }
            s.phone = number;
            return map("phone", number);
        });
        // The SMS check: the code "sent" to a number is kept until it is checked.
        b.route("withdraw/sendSmsCode", (f, s) -> {
            String phone = f.getOrDefault("phone", "");
            if (!phone.matches("1\\d{10}")) throw new Backend.Declined(202, "手机号无效");
            s.smsCodes.put(phone, String.format("%04d", new java.util.Random().nextInt(10000)));
            return map("phone", phone);
        });
        b.route("withdraw/checkSmsCode", (f, s) -> {
            String phone = f.getOrDefault("phone", "");
            String code = s.smsCodes.get(phone);
            if (code == null || !code.equals(f.get("code"))) throw new Backend.Declined(202, "验证码错误");
            s.smsCodes.remove(phone);
            s.phone = phone;
            return map("phone", phone);
        });
        // A WeChat auth code is good once.
        b.route("withdraw/bindWxCode", (f, s) -> {
            String code = f.getOrDefault("code", "");
            if (code.isEmpty() || !s.wxCodes.add(code)) throw new Backend.Declined(202, "微信授权失败");
            s.accounts.put("wx", "wx_" + code);
            return map("openid", s.accounts.get("wx"), "nickname", "微信用户");
        });
        b.route("withdraw/getZfbAuthInfo", (f, s) -> {
            String target = UUID.randomUUID().toString();
            s.zfbTargets.add(target);
            return "apiname=com.alipay.account.auth&app_id=2021000000000000&target_id=" + target;
        });
        // Alipay's auth code ("ac_" and the target id) answers one auth info that was given out.
        b.route("withdraw/bindZfb", (f, s) -> {
            String code = f.getOrDefault("auth_code", "");
            if (!code.startsWith("ac_") || !s.zfbTargets.remove(code.substring(3))) {
                throw new Backend.Declined(202, "支付宝授权失败");
            }
            s.accounts.put("zfb", "2088" + Math.abs(code.hashCode()));
            return map("zfb", s.accounts.get("zfb"));
        });
    }
}
