// Part of the server stand-in (see Backend): the nine-grid lotteries' routes (LotteryApiService,
// "lottery/<method>"): the cash lottery's page, draws and ad draws, and the Alipay nine lottery's.
// A cell is 1 to 9 in reading order; 5, the centre, is the start button.
package backend;

import static backend.NetRoutes.map;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class LotteryRoutes {
    /** The cash lottery's cells: kind (1 gold, 2 a withdrawal, 3 and 4 gift packs of gold) and gold or cents. */
    private static final int[][] CELLS = {{1, 50}, {2, 30}, {3, 20}, {1, 100}, {0, 0}, {2, 100}, {4, 20}, {1, 20}, {2, 50}};
    /** The Alipay lottery's cells, in cents. */
    private static final int[] ZFB_CELLS = {10, 20, 50, 30, 0, 100, 10, 20, 80};
    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        b.route("lottery/getCxjdjInfo", (f, s) -> cashPage(s));
        b.route("lottery/startCxjdj", (f, s) -> {
            if (s.lotteryDraws <= 0) throw new Backend.Declined(202, "抽奖次数已用完");
            int cell = next(s.lotteryNext);
            s.lotteryDraws--;
            s.lotteryDone++;
            int kind = CELLS[cell - 1][0];
            int amount = CELLS[cell - 1][1];
            Map<String, Object> result = map("index", cell, "cxjdj_num", s.lotteryDraws, "type", kind, "gold", kind == 2 ? 0 : amount,
                    "task", map("xjdrwtx", map("need_num", 3, "finish_num", s.lotteryDone, "is_tx", false)));
            if (kind == 2) {
                NetRoutes.money(s, amount, "nine lottery");
                result.put("tixian_gui_ze", withdrawInfo(s, amount, "nine_lottery"));
            } else {
                NetRoutes.gold(s, amount, "nine lottery");
            }
            return result;
        });
        b.route("lottery/addCxjdjTimes", (f, s) -> {
            s.lotteryDraws += s.lotteryAdDraws;
            return cashPage(s);
        });
        b.route("lottery/getNineLotteryInfo", (f, s) -> {
            List<Map<String, Object>> prizes = new ArrayList<>();
            for (int cents : ZFB_CELLS) {
                prizes.add(map("moneyText", cents == 0 ? "抽奖" : yuan(cents) + "元", "pic", ""));
            }
            return map("num", s.zfbDraws, "prizeList", prizes, "list", new ArrayList<>(),
                    "withdraw", withdrawInfo(s, s.zfbMoney, "zfb_nine_lottery"));
        });
        b.route("lottery/getNineLotteryResult", (f, s) -> {
            if (s.zfbDraws <= 0) throw new Backend.Declined(202, "抽奖次数已用完");
            int cell = next(s.zfbNext);
            s.zfbDraws--;
            s.zfbMoney += ZFB_CELLS[cell - 1];
            NetRoutes.money(s, ZFB_CELLS[cell - 1], "alipay nine lottery");
            return map("index", cell, "money", yuan(ZFB_CELLS[cell - 1]));
        });
        b.route("lottery/addNineLotteryTimes", (f, s) -> {
            s.zfbDraws += s.lotteryAdDraws;
            return map("num", s.zfbDraws);
        });
        b.route("lottery/getALiPayInfo", (f, s) ->
                map("bind", s.accounts.containsKey("zfb"), "name", s.accounts.getOrDefault("zfb", "")));
    }

    private static Map<String, Object> cashPage(State s) {
        List<Map<String, Object>> cells = new ArrayList<>();
        for (int[] cell : CELLS) {
            String title = cell[0] == 0 ? "抽奖" : cell[0] == 2 ? yuan(cell[1]) + "元" : cell[0] == 1 ? cell[1] + "金币" : "幸运礼包";
            cells.add(map("title", title, "pic", ""));
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> entry : NetRoutes.entries(s, "money")) {
            if ("nine lottery".equals(entry.get("reason"))) {
                lines.add(map("text", "用户" + s.userId + "抽中" + yuan((Integer) entry.get("amount")) + "元"));
            }
        }
        return map("cxjdj_num", s.lotteryDraws, "lingqu_ad_num", s.lotteryAdDraws, "lingqu_ad_type", s.lotteryAdType,
                "list", cells, "lunbo", lines);
    }

    /** The next cell the test set, else a random prize cell. */
    private static int next(List<Integer> planned) {
        if (!planned.isEmpty()) return planned.remove(0);
        int cell = 1 + RANDOM.nextInt(8);
        return cell >= 5 ? cell + 1 : cell;
    }

    /** A withdrawal of the cents won, with the checks that the state asks for. */
    private static Map<String, Object> withdrawInfo(State s, int cents, String type) {
        return map("withdraw_id", type + "_" + s.ledger.size(), "money", yuan(cents), "type", type, "pay_type", 2,
                "prepay", s.withdrawPrepay ? 1 : 2, "needWithdrawVideo", s.withdrawPrepay,
                "bind_wx", s.accounts.containsKey("wx"), "bind_zfb", s.accounts.containsKey("zfb"),
                "is_verify_captcha", s.withdrawCaptcha, "captcha_id", "lottery", "verify_mode", "",
                "is_verify_phone", s.withdrawPhone,
                "isBig", cents >= 100, "bigVerifyContent", "大额提现需先完成<b>安全验证</b>");
    }

    private static String yuan(int cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }
}
