// Part of the server stand-in (see Backend): the daily tasks tab (TaskApiService, "task/<name>"):
// the day's rule tasks, counted from the state (1 answering, 3 red rain, 4 red packs, 6 lottery),
// and its url tasks; a rule task's check; a finished rule task's withdrawal in two steps to the
// bound account of pay_type (1 WeChat, 2 Alipay): type 1 checks, type 2 pays and marks it withdrawn.
package backend;

import static backend.NetRoutes.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TaskRoutes {
    /** The red rain task cools down this long after a rain. */
    static final long RED_RAIN_COOLDOWN_MS = 5 * 60 * 1000;
    /** Rule tasks: rule id, title, yuan, need, phone check, captcha id ("" none). */
    private static final String[][] RULES = {
            {"1", "答题闯关", "0.5", "3", "1", "cap_task"},
            {"3", "红包雨", "0.2", "3", "0", ""},
            {"4", "拆红包", "0.1", "3", "0", ""},
            {"6", "幸运抽奖", "0.3", "3", "0", "cap_task"},
    };
    /** Url tasks: title, url (an in-app route "walk://<type>", or a web page under the server); the State may add more. */
    private static final String[][] URLS = {
            {"看视频领金币", "walk://rewardVideo"},
            {"看图猜成语", "walk://dati"},
            {"逛逛好物", "rules/goods"},
            {"精美壁纸", "walk://wallpaper"},
    };

    private static int done(State s, String rule) {
        switch (rule) {
            case "1": return s.answerLevel - 1;
            case "3": return s.redRainsDone;
            case "4": return s.closeRedNum;
            default: return s.lotteryDone;
        }
    }

    private static boolean withdrawn(State s, String rule) {
        return "3".equals(rule) ? s.redRainTaskWithdrawn : s.tasksWithdrawn.contains(rule);
    }

    private static String[] rule(String id) throws Backend.Declined {
        for (String[] r : RULES) if (r[0].equals(id)) return r;
        throw new Backend.Declined(202, "任务不存在");
    }

    static void register(Backend b) {
        b.route("task/list", (f, s) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> live = AnswerRoutes.live(s);
            long cooldown = Math.max(0, s.redRainEndedAt + RED_RAIN_COOLDOWN_MS - System.currentTimeMillis());
            for (String[] r : RULES) {
                int need = Integer.parseInt(r[3]);
                list.add(map("rule_id", Integer.parseInt(r[0]), "title", r[1], "money", Double.parseDouble(r[2]),
                        "need_num", need, "finish_num", Math.min(done(s, r[0]), need), "is_tx", withdrawn(s, r[0]),
                        "is_verify_phone", "1".equals(r[4]) && s.phone.isEmpty(), "is_verify_captcha", !r[5].isEmpty(),
                        "captcha_id", r[5], "countdown", "3".equals(r[0]) ? (cooldown + 999) / 1000 : 0,
                        "bmCgStatus", s.bmCgStatus, "lives", live.get("lives"), "video_day_num", s.videoLivesLeft,
                        "video_num", 3, "free_power_num", s.freePowerNum, "free_power_num_admin", "1"));
            }
            List<String[]> urls = new ArrayList<>(java.util.Arrays.asList(URLS));
            s.taskUrls.forEach((title, url) -> urls.add(new String[]{title, url}));
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i)[1];
                list.add(map("task_id", i + 1, "title", urls.get(i)[0], "url", url.startsWith("walk:") ? url : b.baseUrl() + url,
                        "rewardGold", 100, "viewTime", 10, "hasGot", false));
            }
            return map("bind_wx", s.accounts.containsKey("wx"), "bind_ali", s.accounts.containsKey("zfb"), "list", list);
        });
        // A rule task opens while the user is signed in.
        b.route("task/rule", (f, s) -> map("rule_id", rule(f.get("rule_id"))[0], "verified", s.loggedIn));
        b.route("task/withdraw", (f, s) -> {
            String[] r = rule(f.get("rule_id"));
            if (done(s, r[0]) < Integer.parseInt(r[3]) || withdrawn(s, r[0])) throw new Backend.Declined(202, "任务未完成");
            String account = "2".equals(f.get("pay_type")) ? "zfb" : "wx";
            if (!s.accounts.containsKey(account)) throw new Backend.Declined(203, "请先绑定账户");
            if ("1".equals(r[4]) && s.phone.isEmpty()) throw new Backend.Declined(202, "请先验证手机号");
            if (!"2".equals(f.get("type"))) return map("status", 1, "money", r[2]);
            if (!r[5].isEmpty() && s.captchaTokens.stream().noneMatch(t -> t.startsWith(r[5] + ":"))) {
                throw new Backend.Declined(202, "请先完成安全验证");
            }
            s.withdrawals.add(NetRoutes.cents(r[2]));
            if ("3".equals(r[0])) s.redRainTaskWithdrawn = true;
            else s.tasksWithdrawn.add(r[0]);
            return map("money", r[2], "withdraw_tips", "提现成功", "withdraw_tips2", r[2] + "元已到账");
        });
    }
}
