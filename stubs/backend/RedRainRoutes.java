// Part of the server stand-in (see Backend): the red envelope rain (RedFallApiService): a rain
// that may start, the packets tapped in it, and the reward of the video after it.
package backend;

import java.util.Map;

final class RedRainRoutes {
    /** The most packets one rain can drop. */
    private static final int MOST_PACKETS = 200;
    private static final int AD_REWARD_GOLD = 100;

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
    }
}
