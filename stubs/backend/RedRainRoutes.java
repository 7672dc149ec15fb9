// Part of the server stand-in (see Backend): the red envelope rain (RedFallApiService): a rain
// that may start, the packets tapped in it, and the reward of the video after it.
package backend;

import java.util.List;
import java.util.Map;

final class RedRainRoutes {
    /** The most packets one rain can drop. */
    private static final int MOST_PACKETS = 200;
    private static final int AD_REWARD_GOLD = 100;
    private static final int SIGN_CENTS = 30;

    static void register(Backend b) {
        b.route("redfall/info", (form, s) -> {
            if (s.redRainsLeft <= 0) {
                throw new Backend.Declined(400, "今日红包雨已结束，明天再来");
            }
            return Map.of("time", s.redRainSeconds, "ad_type", 1);
        });
        // The packets tapped count as gold; the answer is the daily red-rain withdraw task.
        b.route("redfall/finish", (form, s) -> {
            int gold = NetRoutes.num(form, "gold");
            if (s.redRainsLeft <= 0 || gold < 0 || gold > MOST_PACKETS) {
                throw new Backend.Declined(400, "红包雨已结束");
            }
            s.redRainsLeft--;
            s.redRainsDone++;
            s.redRainEndedAt = System.currentTimeMillis();
            NetRoutes.gold(s, gold, "红包雨");
            return Map.of("hbyrwtx", Map.of("need_num", s.redRainTaskNeed,
                    "finish_num", Math.min(s.redRainsDone, s.redRainTaskNeed), "is_tx", s.redRainTaskWithdrawn));
        });
        // One video reward for each rain.
        b.route("redfall/reward", (form, s) -> {
            if (s.redRainAdRewards >= s.redRainsDone) {
                throw new Backend.Declined(400, "奖励已领取");
            }
            s.redRainAdRewards++;
            NetRoutes.gold(s, AD_REWARD_GOLD, "红包雨视频");
            return Map.of("gold", AD_REWARD_GOLD, "did", "red_fall_" + s.redRainAdRewards);
        });
        // The sign page: the user's cash, the day's sign, the pay type of the bound account and the tasks.
        b.route("redfall/sign/info", (form, s) -> Map.of("money", yuan(s.money), "signed", s.redSignedToday,
                "pay_type", s.accounts.containsKey("zfb") ? 2 : 1, "first_withdraw", s.withdrawals.isEmpty(),
                "withdraw_id", "red_rain", "captcha_id", "red_rain_captcha",
                "tasks", List.of(task("每日签到", s.redSignedToday ? 1 : 0, 1),
                        task("完成" + s.redRainTaskNeed + "次红包雨", s.redRainsDone, s.redRainTaskNeed))));
        b.route("redfall/sign", (form, s) -> {
            if (s.redSignedToday) {
                throw new Backend.Declined(400, "今日已签到");
            }
            s.redSignedToday = true;
            NetRoutes.money(s, SIGN_CENTS, "红包雨签到");
            return Map.of("money", yuan(s.money), "add", yuan(SIGN_CENTS));
        });
    }

    private static String yuan(int cents) {
        return java.math.BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static Map<String, String> task(String title, int done, int need) {
        return Map.of("title", title, "progress", Math.min(done, need) + "/" + need, "action", done >= need ? "已完成" : "去完成");
    }
}
