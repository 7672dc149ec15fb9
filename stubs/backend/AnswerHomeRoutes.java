// Part of the server stand-in (see Backend): the answer home's routes ("answer/<name>"): the home
// (lives, the challenge's state, its draw rule and rolling info), the challenge's result and rank,
// a seven-day sign-in paying money, the task lists by tab with their rewards, and the withdrawal
// of a passed challenge's money. The running challenge is AnswerQYRoutes': it ends at its end
// time, passed when no stages are left to the cash; a sign-up after that starts it over.
package backend;

import static backend.AnswerRoutes.yuan;
import static backend.NetRoutes.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AnswerHomeRoutes {
    /** How long a challenge runs, and how long its cash waits to be withdrawn after it. */
    static final long CG_MS = 7L * 24 * 60 * 60 * 1000;
    private static final int CG_CENTS = 500;
    private static final int[] SIGN_CENTS = {10, 20, 30, 50, 80, 100, 200};
    /** The other players: name, levels passed. */
    private static final Object[][] PLAYERS = {{"闯关达人", 320}, {"成语王", 150}, {"小明", 60}, {"阿花", 12}};
    /** Tasks: id, tab, type (1 sign in, 2 answer, 7 challenge, 8 withdraw), title, reward in cents, levels needed. */
    private static final Object[][] TASKS = {
            {"11", 1, 7, "闯过5关", 50, 5}, {"12", 1, 8, "完成一次闯关提现", 100, 0},
            {"21", 2, 1, "每日签到", 10, 0}, {"22", 2, 2, "答对3题", 20, 3}};

    /** The challenge's state (1 open, 2 in it, 3 ended, 4 withdrawn), ending it when its day is over. */
    static int status(State s) {
        long now = System.currentTimeMillis();
        if (s.bmCgStatus == 2 && (now >= s.qyEndsAt || s.qyStagesLeft <= 0)) {
            s.bmCgStatus = 3;
            s.cgEndedAt = now;
            s.cgLastNum = s.qyQuestion - 1;
            s.cgPassed = s.qyStagesLeft <= 0;
            s.cgWithdrawn = false;
            State fresh = new State();
            s.qyQuestion = fresh.qyQuestion;
            s.qyStagesLeft = fresh.qyStagesLeft;
            s.qyEndsAt = now + CG_MS;
        }
        return s.bmCgStatus == 0 ? 1 : s.bmCgStatus;
    }

    private static int taskStatus(State s, Object[] t) {
        if (s.homeTasksClaimed.contains(t[0])) return 2;
        int need = (Integer) t[5];
        boolean done;
        switch ((Integer) t[2]) {
            case 1: done = s.homeSignedToday; break;
            case 2: done = s.answerLevel - 1 >= need; break;
            case 7: done = s.qyQuestion - 1 >= need; break;
            default: done = s.cgWithdrawn;
        }
        return done ? 1 : 0;
    }

    private static List<Map<String, Object>> rank(State s) {
        List<Map<String, Object>> rank = new ArrayList<>();
        for (Object[] p : PLAYERS) rank.add(map("nickname", p[0], "cg_num", p[1]));
        if (s.qyQuestion > 1) rank.add(map("nickname", "我", "cg_num", s.qyQuestion - 1));
        rank.sort((a, b) -> (Integer) b.get("cg_num") - (Integer) a.get("cg_num"));
        return rank;
    }

    private static Map<String, Object> signInfo(State s) {
        List<Map<String, Object>> days = new ArrayList<>();
        int today = s.homeSignedToday ? s.homeSignDays - 1 : s.homeSignDays;
        for (int i = 0; i < SIGN_CENTS.length; i++) {
            days.add(map("day", i + 1, "video_money", yuan(SIGN_CENTS[i]), "is_today", i == today, "is_signed", i < s.homeSignDays ? 1 : 0));
        }
        return map("signed_finish", s.homeSignDays >= SIGN_CENTS.length, "daily_gold", days);
    }

    static void register(Backend b) {
        b.route("answer/home", (f, s) -> {
            int status = status(s);
            Map<String, Object> live = AnswerRoutes.live(s);
            live.put("video_day_num", s.videoLivesLeft);
            live.put("video_num", 3);
            boolean tip = false;
            for (Object[] t : TASKS) tip |= taskStatus(s, t) == 1;
            boolean unpaid = status == 3 && s.cgPassed && !s.cgWithdrawn;
            long adopt = unpaid ? Math.max(0, (s.cgEndedAt + CG_MS - System.currentTimeMillis()) / 1000) : 0;
            return map("bmCgStatus", status, "bm_count", s.cgLastNum >= 0 ? 1 : 0, "bind_phone", !s.phone.isEmpty(), "live", live,
                    "cgingInfo", map("cgNum", s.qyQuestion - 1, "remainingTime", status == 2 ? (s.qyEndsAt - System.currentTimeMillis()) / 1000 : 0, "sjjsb_time", 0),
                    "drawRule", map("num", s.qyStagesLeft, "money", unpaid || status == 4 ? "0" : yuan(CG_CENTS), "routine_money", "0.3"),
                    "withdrawalLimit", yuan(s.money), "ctivity_rules_link", b.baseUrl() + "rules/challenge", "is_task_tip", tip, "cgadopt", adopt);
        });
        b.route("answer/cgResult", (f, s) -> {
            status(s);
            int result = s.cgLastNum < 0 ? 0 : s.cgPassed ? 2 : 5;
            return map("bm_cg_status", result, "cg_num", Math.max(0, s.cgLastNum), "money", result == 2 ? yuan(CG_CENTS) : "0");
        });
        b.route("answer/rolling", (f, s) -> {
            List<String> lines = new ArrayList<>();
            for (Map<String, Object> p : rank(s)) lines.add("恭喜" + p.get("nickname") + "闯过" + p.get("cg_num") + "关");
            return map("broadcastList", lines);
        });
        b.route("answer/rank", (f, s) -> {
            List<Map<String, Object>> rank = rank(s);
            int mine = 0;
            for (int i = 0; i < rank.size(); i++) if ("我".equals(rank.get(i).get("nickname"))) mine = i + 1;
            return map("list", rank, "my_rank", mine);
        });
        b.route("answer/signInInfo", (f, s) -> signInfo(s));
        b.route("answer/signIn", (f, s) -> {
            if (s.homeSignedToday) throw new Backend.Declined(201, "今日已签到");
            if (s.homeSignDays >= SIGN_CENTS.length) throw new Backend.Declined(201, "签到已完成");
            NetRoutes.money(s, SIGN_CENTS[s.homeSignDays], "answer sign in");
            s.homeSignDays++;
            s.homeSignedToday = true;
            return signInfo(s);
        });
        b.route("answer/tasks", (f, s) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] t : TASKS) {
                if (String.valueOf(t[1]).equals(f.get("type"))) {
                    list.add(map("id", Integer.parseInt((String) t[0]), "type", t[2], "title", t[3], "red", yuan((Integer) t[4]), "status", taskStatus(s, t)));
                }
            }
            return map("taskList", list);
        });
        b.route("answer/taskReward", (f, s) -> {
            for (Object[] t : TASKS) {
                if (!t[0].equals(f.get("id"))) continue;
                if (taskStatus(s, t) != 1) throw new Backend.Declined(201, "任务未完成");
                s.homeTasksClaimed.add((String) t[0]);
                NetRoutes.money(s, (Integer) t[4], "answer task");
                return map("red", yuan((Integer) t[4]));
            }
            throw new Backend.Declined(202, "任务不存在");
        });
        // pay_type 1 WeChat, 2 Alipay: the passed challenge's money to its bound account.
        b.route("answer/cgWithdraw", (f, s) -> {
            if (status(s) != 3 || !s.cgPassed || s.cgWithdrawn) throw new Backend.Declined(201, "暂无可提现金额");
            String account = "2".equals(f.get("pay_type")) ? "zfb" : "wx";
            if (!s.accounts.containsKey(account)) throw new Backend.Declined(203, "请先绑定账户");
            s.withdrawals.add(CG_CENTS);
            s.cgWithdrawn = true;
            s.bmCgStatus = 4;
            return map("money", yuan(CG_CENTS), "account", s.accounts.get(account));
        });
    }
}
