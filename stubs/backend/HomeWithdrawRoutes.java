// Part of the server stand-in (see Backend): the home page's withdrawals: the RTA withdrawal
// ("withdraw/rtaWithdraw"), paid once to the user's bound Alipay account, and the random withdrawal
// ("withdraw/randomTx") in two phases (1 checks the task, 2 pays it to the bound Alipay account).
package backend;

import static backend.NetRoutes.map;

import java.math.BigDecimal;

final class HomeWithdrawRoutes {

    static void register(Backend b) {
        b.route("withdraw/rtaWithdraw", (f, s) -> {
            if (!s.accounts.containsKey("zfb")) throw new Backend.Declined(203, "请先绑定支付宝");
            if (s.rtaDone) throw new Backend.Declined(204, "已提现");
            s.rtaDone = true;
            s.withdrawals.add(s.rtaCents);
            String money = BigDecimal.valueOf(s.rtaCents).movePointLeft(2).toPlainString();
            return map("money", money);
        });
        b.route("withdraw/randomTx", (f, s) -> {
            String id = f.getOrDefault("withdraw_id", "");
            if (s.randomTxDone.contains(id)) throw new Backend.Declined(204, "已提现");
            String money = f.getOrDefault("money", "");
            int cents = NetRoutes.cents(money);
            if (!"2".equals(f.get("phase"))) return map("money", money);
            if (!s.accounts.containsKey("zfb")) throw new Backend.Declined(203, "请先绑定支付宝");
            s.randomTxDone.add(id);
            s.withdrawals.add(cents);
            return map("money", money, "withdraw_tips", "提现成功", "withdraw_tips2", money + "元已打款到支付宝");
        });
    }
}
