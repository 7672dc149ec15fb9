// Part of the server stand-in (see Backend): the Me page (its list: user, banner, tasks, features,
// company) and the floating reward (rewards a day, each doubled once after its video).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.NetRoutes.map;

final class MeRoutes {
    private static final int DP_REWARD_GOLD = 50;
    /** The floating rewards that the daily withdraw task needs. */
    private static final int DP_TASK_NEED = 3;

    static void register(Backend b) {
        b.route("me/page", (form, s) -> {
            if (!s.loggedIn) throw new Backend.Declined(401, "请先登录");
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (String task : s.tasks) {
                tasks.add(map("id", task, "title", "任务" + task, "done", s.doneTasks.contains(task)));
            }
            List<Map<String, Object>> features = new ArrayList<>();
            for (String text : s.meFeatures) {
                features.add(map("text", text));
            }
            return map("user", map("nickname", s.accounts.getOrDefault("wx", ""), "gold", String.valueOf(s.gold),
                            "login", s.accounts.containsKey("wx")),
                    "banner", map("title", "天天领红包"), "tasks", map("list", tasks),
                    "features", map("list", features), "company", map("name", "Walk"));
        });
        b.route("dpreward/info", (form, s) -> {
            if (s.dpRewardsTaken >= s.dpRewardsPerDay) throw new Backend.Declined(400, "done");
            return map("left", s.dpRewardsPerDay - s.dpRewardsTaken);
        });
        b.route("dpreward/receive", (form, s) -> {
            if (s.dpRewardsTaken >= s.dpRewardsPerDay) throw new Backend.Declined(400, "done");
            s.dpRewardsTaken++;
            NetRoutes.gold(s, DP_REWARD_GOLD, "浮窗奖励");
            return map("gold", String.valueOf(DP_REWARD_GOLD), "redAmount", java.math.BigDecimal.valueOf(DP_REWARD_GOLD / 10, 2).toPlainString(),
                    "redNeedNewsNum", s.dpRewardNeedNews, "finish", s.dpRewardsTaken >= s.dpRewardsPerDay);
        });
        // The video of the reward's dialog doubles the last reward, once.
        b.route("dpreward/double", (form, s) -> {
            if (s.dpRewardsDoubled >= s.dpRewardsTaken) throw new Backend.Declined(400, "奖励已翻倍");
            s.dpRewardsDoubled++;
            NetRoutes.gold(s, DP_REWARD_GOLD, "浮窗奖励翻倍");
            return map("total", String.valueOf(s.gold));
        });
        b.route("dpreward/task", (form, s) -> map("zqrwtx", map("need_num", DP_TASK_NEED,
                "finish_num", Math.min(s.dpRewardsTaken, DP_TASK_NEED), "is_tx", false)));
    }
}
