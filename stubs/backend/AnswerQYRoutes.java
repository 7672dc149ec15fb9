// Part of the server stand-in (see Backend): the idiom challenge's routes (AnswerApiService,
// "answer/qy..."): grid questions passed one after the other (by hand, a quick pass that costs a
// life, or a video skip with its cooldown and daily count), a red pack every three questions,
// the daily sign-in that gives lives, and the offer that keeps a user who goes back.
package backend;

import static backend.NetRoutes.map;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class AnswerQYRoutes {
    /** A question's idioms ("chars|cell ids|blank positions") and, last, its keys. */
    static final String[][] QUESTIONS = {
            {"一心一意|0,1,2,3|1,3", "意气风发|3,12,21,30|0,2", "心,意,风,八,龙,点"},
            {"画龙点睛|0,1,2,3|1,3", "龙,睛,晴,笼"},
            {"八面玲珑|9,10,11,12|0,2", "八,玲,七,铃"},
    };
    static final int RED_EVERY = 3;
    static final int SKIP_CD_SECONDS = 60;

    /** An idiom of the grid: its characters and cells, the blanks marked. */
    static Map<String, Object> idiom(String chars, int[] ids, List<Integer> blanks) {
        List<Map<String, Object>> grids = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) grids.add(map("id", ids[i], "isSpace", blanks.contains(i)));
        return map("chars", chars.split(""), "grids", grids);
    }

    private static int secondsLeft(long until) {
        return (int) Math.max(0, (until - System.currentTimeMillis() + 999) / 1000);
    }

    private static boolean signedToday(State s) {
        return LocalDate.now().toString().equals(s.qySignedOn);
    }

    /** The passed question whose red pack waits, or 0. */
    private static int redWaiting(State s) {
        int passed = s.qyQuestion - 1;
        return passed > 0 && passed % RED_EVERY == 0 && !s.qyRedsTaken.contains(passed) ? passed : 0;
    }

    /** The red pack progress of a result or question: passed of RED_EVERY, and whether its red pack is taken. */
    private static Map<String, Object> rates(State s, Map<String, Object> into) {
        int passed = s.qyQuestion - 1;
        boolean full = passed > 0 && passed % RED_EVERY == 0;
        into.put("level_rate_start", full ? RED_EVERY : passed % RED_EVERY);
        into.put("level_rate_end", RED_EVERY);
        into.put("isQuestion_red_record", full && s.qyRedsTaken.contains(passed));
        into.put("level_video_switch", 0);
        into.put("isFinishCg", s.qyStagesLeft <= 0);
        return into;
    }

    private static Map<String, Object> cgInfo(State s) {
        List<Map<String, Object>> stages = new ArrayList<>();
        for (int n = Math.max(1, s.qyQuestion - 2); n <= s.qyQuestion + 2; n++) {
            stages.add(map("gkNum", n, "gkStatus", n < s.qyQuestion ? 1 : n == s.qyQuestion ? 2 : 3,
                    "withdraMsg", n % 5 == 0 ? "可提现0.3元" : ""));
        }
        return map("cgNum", s.qyQuestion - 1, "distanceGk", s.qyStagesLeft, "cashMoney", "5", "fastNum", s.qyFastNum,
                "cj_surplus_count", s.qyDraws, "cj_cd_time", 0, "remainingTime", secondsLeft(s.qyEndsAt),
                "adReward", map("gqNum", 1, "cgLookSkipCd", secondsLeft(s.qySkipCdEnd), "cgLookSkipDayNum", s.qySkipsLeft),
                "gkList", stages, "isSign", signedToday(s) ? 1 : 0, "is_disable", 0);
    }

    static void register(Backend b) {
        b.route("answer/qyQuestion", (f, s) -> {
            String[] q = QUESTIONS[(s.qyQuestion - 1) % QUESTIONS.length];
            List<Map<String, Object>> idioms = new ArrayList<>();
            for (int i = 0; i < q.length - 1; i++) {
                String[] part = q[i].split("\\|");
                List<Integer> blanks = new ArrayList<>();
                for (String p : part[2].split(",")) blanks.add(Integer.parseInt(p));
                idioms.add(idiom(part[0], Arrays.stream(part[1].split(",")).mapToInt(Integer::parseInt).toArray(), blanks));
            }
            return rates(s, map("questions", map("id", s.qyQuestion, "question_num", s.qyQuestion, "idiom", idioms,
                    "answer_str", q[q.length - 1].split(",")), "live", AnswerRoutes.live(s), "cgInfo", cgInfo(s)));
        });
        // index 1 passes by the video skip, 0 by the user's own answer.
        b.route("answer/qySubmit", (f, s) -> {
            if (NetRoutes.num(f, "question_num") != s.qyQuestion) throw new Backend.Declined(202, "题目已更新");
            if ("1".equals(f.get("index"))) {
                if (s.qySkipsLeft <= 0) throw new Backend.Declined(202, "今日机会已用完");
                if (secondsLeft(s.qySkipCdEnd) > 0) throw new Backend.Declined(202, "冷却中，请稍候");
                s.qySkipsLeft--;
                s.qySkipCdEnd = System.currentTimeMillis() + SKIP_CD_SECONDS * 1000L;
            }
            s.qyQuestion++;
            s.qyStagesLeft--;
            return rates(s, map("withdraw_rate_start", 0, "withdraw_rate_end", 0));
        });
        b.route("answer/qyFastPass", (f, s) -> {
            AnswerRoutes.live(s);
            if (s.lives <= 0) throw new Backend.Declined(202, "能量值不足!");
            if (s.qyFastNum <= 0) throw new Backend.Declined(202, "快速通关次数已用完");
            s.qyFastNum--;
            s.lives--;
            return AnswerRoutes.live(s);
        });
        b.route("answer/qySignInfo", (f, s) -> {
            int today = signedToday(s) ? s.qySignedDays : s.qySignedDays + 1;
            List<Map<String, Object>> days = new ArrayList<>();
            for (int d = 1; d <= 7; d++) {
                days.add(map("day", d, "gold", d, "video_money", "0", "is_today", d == today, "is_signed", d <= s.qySignedDays ? 1 : 0));
            }
            return map("signed_finish", s.qySignedDays >= 7, "daily_gold", days);
        });
        // A day's sign-in gives as many lives as its number.
        b.route("answer/qySignIn", (f, s) -> {
            if (signedToday(s)) throw new Backend.Declined(202, "今日已签到");
            if (NetRoutes.num(f, "day") != s.qySignedDays + 1) throw new Backend.Declined(202, "签到日期无效");
            AnswerRoutes.live(s);
            s.qySignedDays++;
            s.qySignedOn = LocalDate.now().toString();
            s.lives += s.qySignedDays;
            if (s.lives >= AnswerRoutes.MAX_LIVES) s.nextLifeAt = 0;
            return map("gold", s.qySignedDays);
        });
        // Going back: a waiting red pack (p 5), draws left (2), a video skip ready (3), today's sign-in (4).
        b.route("answer/qyBack", (f, s) -> {
            int p = redWaiting(s) > 0 ? 5 : s.qyDraws > 0 ? 2
                    : s.qySkipsLeft > 0 && secondsLeft(s.qySkipCdEnd) == 0 ? 3 : !signedToday(s) ? 4 : 0;
            String title = p == 5 ? "闯关红包剩余05:00过期" : p == 2 ? "还有" + s.qyDraws + "次抽奖机会" : p == 3 ? "看视频可直接过关" : "今日还未签到";
            return map("outres", map("p", p, "is_show", p == 0 ? 0 : 1,
                    "tip_obj", map("title_msg", title, "title_msg_sub", "", "date", LocalDate.now().toString())));
        });
        // The red pack of a passed question (index), or the waiting one of a date.
        b.route("answer/qyRedPack", (f, s) -> {
            int index = f.getOrDefault("date", "").isEmpty() ? NetRoutes.num(f, "index") : redWaiting(s);
            if (index <= 0 || index % RED_EVERY != 0 || index >= s.qyQuestion || !s.qyRedsTaken.add(index)) {
                throw new Backend.Declined(202, "红包已领取");
            }
            NetRoutes.money(s, 30, "challenge red");
            return map("gold", AnswerRoutes.yuan(30), "red_msg", "闯过第" + index + "关", "balance", AnswerRoutes.yuan(s.money));
        });
        b.route("answer/qyDailyTask", (f, s) -> map("cgrwtx",
                map("need_num", 5, "finish_num", Math.min(5, s.qyQuestion - 1), "is_tx", false)));
    }
}
