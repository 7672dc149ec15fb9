// Part of the server stand-in (see Backend): the daily sign-in's routes (SignInApiService,
// "sign/<method>"): a day's withdrawal to the bound Alipay account in two phases (1 checks, 2 pays
// and signs the day), and the Alipay RTA check.
package backend;

import static backend.NetRoutes.map;


final class SignInRoutes {

    static void register(Backend b) {
        b.route("sign/withdraw", (f, s) -> {
            if ("2".equals(f.get("pay_type")) && !s.accounts.containsKey("zfb")) {
                throw new Backend.Declined(203, "请先绑定支付宝");
            }
            String day = f.getOrDefault("withdraw_id", "");
            if (s.signedDays.contains(day)) throw new Backend.Declined(204, "今日已签到");
            String money = f.getOrDefault("money", "");
            int cents = NetRoutes.cents(money);
            if (!"2".equals(f.get("phase"))) return map("money", money);
            s.signedDays.add(day);
            s.withdrawals.add(cents);
            return map("money", money, "withdraw_tips", "签到提现成功", "withdraw_tips2", money + "元已打款到支付宝");
        });
        b.route("sign/checkRta", (f, s) -> map("is_rta", s.signInRta));
    }
}
