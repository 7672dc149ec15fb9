// Part of the server stand-in (see Backend): the idiom answering page's and its wallet's routes
// (AnswerApiService, "answer/<name>"): questions by level, answers that cost a life when wrong,
// lives that come back one a LIFE_MS, the page's red packs, and the wallet's withdraw tasks, which
// pay from the user's money to a bound account once their level is answered.
package backend;

import static backend.NetRoutes.map;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class AnswerRoutes {
    static final int MAX_LIVES = 5;
    static final long LIFE_MS = 3 * 60 * 1000;
    /** Idiom with a blank, its character, the characters offered. */
    private static final String[][] QUESTIONS = {
            {"一心一_", "意", "意,义,以,易"},
            {"_面玲珑", "八", "八,七,六,九"},
            {"画龙点_", "睛", "睛,晴,精,清"},
    };
    /** Withdraw tasks: id, title, yuan, level to pass, phone check, captcha id ("" none), videos. */
    private static final String[][] TASKS = {
            {"t1", "答对1题", "0.3", "1", "0", "", "0"},
            {"t2", "答对3题", "0.5", "3", "0", "cap_answer", "0"},
            {"t3", "答对5题", "1", "5", "1", "", "1"},
    };

    /** The classic wallet's amounts: id, yuan, captcha id ("" none), phone check. */
    private static final String[][] WALLET = {
            {"n1", "0.3", "", "0"},
            {"n2", "1", "cap_wallet", "0"},
            {"n3", "5", "", "1"},
    };

    static String yuan(int cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    /** The user's lives, refilled for the time gone by. */
    static Map<String, Object> live(State s) {
        long now = System.currentTimeMillis();
        if (s.lives < MAX_LIVES && s.nextLifeAt == 0) s.nextLifeAt = now + LIFE_MS;
        while (s.lives < MAX_LIVES && s.nextLifeAt > 0 && now >= s.nextLifeAt) {
            s.lives++;
            s.nextLifeAt = s.lives < MAX_LIVES ? s.nextLifeAt + LIFE_MS : 0;
        }
        int next = s.lives >= MAX_LIVES ? -1 : (int) ((s.nextLifeAt - now + 999) / 1000);
        return map("lives", s.lives, "next_live_time", next, "free_power_num", s.freePowerNum, "free_power_num_admin", "1");
    }

    private static Map<String, Object> page(State s) {
        return map("remove_red_num", s.answerReds.stream().filter(r -> r == 1).count(),
                "withdrawalLimit", "0.3", "withdrawal_limit", "0.3", "live", live(s));
    }

    private static String[] task(String id) throws Backend.Declined {
        for (String[] t : TASKS) if (t[0].equals(id)) return t;
        throw new Backend.Declined(202, "提现任务不存在");
    }

    private static int status(State s, String[] t) {
        if (s.answerTasksDone.contains(t[0])) return 3;
        return s.answerLevel > Integer.parseInt(t[3]) ? 2 : 1;
    }

    static void register(Backend b) {
        b.route("answer/question", (f, s) -> {
            String[] q = QUESTIONS[(s.answerLevel - 1) % QUESTIONS.length];
            Map<String, Object> answer = page(s);
            answer.put("questions", map("question_num", s.answerLevel, "options", q[2].split(","),
                    "idiom", Collections.singletonList(AnswerQYRoutes.idiom(q[0].replace("_", q[1]), new int[] {0, 1, 2, 3},
                            Collections.singletonList(q[0].indexOf('_'))))));
            answer.put("user_profile", map("close_red_num", s.closeRedNum));
            answer.put("ti_li_url", b.baseUrl() + "rules/lives");
            return answer;
        });
        b.route("answer/submit", (f, s) -> {
            live(s);
            if (s.lives <= 0) throw new Backend.Declined(202, "体力不足");
            String[] q = QUESTIONS[(s.answerLevel - 1) % QUESTIONS.length];
            boolean right = String.valueOf(s.answerLevel).equals(f.get("level")) && q[1].equals(f.get("word"));
            Map<String, Object> red = null;
            if (right) {
                s.answerLevel++;
                NetRoutes.money(s, 5, "answer");
                red = map("red", yuan(5));
            } else {
                s.lives--;
            }
            return map("isRight", right, "user_live", live(s), "red", red,
                    "withdraw_rule_msg", right ? "已到账<font color='#E53935'>0.05元</font>" : "");
        });
        b.route("answer/page", (f, s) -> page(s));
        b.route("answer/reds", (f, s) -> {
            List<Map<String, Object>> reds = new ArrayList<>();
            for (int i = 0; i < s.answerReds.size(); i++) reds.add(map("index", i + 1, "status", s.answerReds.get(i)));
            return reds;
        });
        b.route("answer/openRed", (f, s) -> {
            int index;
            try {
                index = Integer.parseInt(f.getOrDefault("index", ""));
            } catch (NumberFormatException e) {
                index = 0;
            }
            if (index < 1 || index > s.answerReds.size() || s.answerReds.get(index - 1) != 1) {
                throw new Backend.Declined(202, "红包已拆");
            }
            s.answerReds.set(index - 1, 0);
            s.closeRedNum++;
            NetRoutes.money(s, 10, "answer red");
            return map("red", yuan(10));
        });
        // A free refill while any is left, else the one a watched video gives.
        b.route("answer/addLife", (f, s) -> {
            live(s);
            if (s.freePowerNum > 0) s.freePowerNum--;
            if (++s.lives >= MAX_LIVES) s.nextLifeAt = 0;
            return live(s);
        });
        b.route("answer/withdrawData", (f, s) -> {
            List<Map<String, Object>> rules = new ArrayList<>();
            for (String[] t : TASKS) {
                rules.add(map("withdraw_id", t[0], "title", t[1], "money", t[2], "withdraw_status", status(s, t),
                        "is_verify_phone", Integer.parseInt(t[4]), "is_verify_captcha", !t[5].isEmpty(),
                        "captcha_id", t[5], "jlsp_num", Integer.parseInt(t[6])));
            }
            return map("money", yuan(s.money), "bind_wx", s.accounts.containsKey("wx"), "bind_zfb", s.accounts.containsKey("zfb"),
                    "lives", live(s).get("lives"), "video_day_num", s.videoLivesLeft, "day_video_get_life_value", 3,
                    "free_power_num_admin", "0", "bmCgStatus", s.bmCgStatus, "ctivity_rules_link", b.baseUrl() + "rules/challenge",
                    "level_withdraw", map("title", "答题提现", "desc", "答对题目即可提现", "rule_list", rules));
        });
        // prepay 1 checks the task; 2 pays it to the bound account of pay_type (1 WeChat, 2 Alipay).
        b.route("answer/withdraw", (f, s) -> {
            String[] t = task(f.get("withdraw_id"));
            if (status(s, t) != 2) throw new Backend.Declined(202, "任务未完成");
            String account = "2".equals(f.get("pay_type")) ? "zfb" : "wx";
            if (!s.accounts.containsKey(account)) throw new Backend.Declined(203, "请先绑定账户");
            int cents = new BigDecimal(t[2]).movePointRight(2).intValue();
            if (s.money < cents) throw new Backend.Declined(201, "余额不足");
            if (!"2".equals(f.get("prepay"))) return map("prepay", "1", "money", t[2], "pay_type", f.get("pay_type"));
            NetRoutes.money(s, -cents, "answer withdraw");
            s.withdrawals.add(cents);
            s.answerTasksDone.add(t[0]);
            return map("prepay", "2", "money", t[2], "pay_type", f.get("pay_type"), "account", s.accounts.get(account));
        });
        b.route("answer/takeLives", (f, s) -> {
            if (s.videoLivesLeft <= 0) throw new Backend.Declined(202, "今日体力已领完");
            s.videoLivesLeft--;
            live(s);
            s.lives += 3;
            if (s.lives >= MAX_LIVES) s.nextLifeAt = 0;
            return map("lives", s.lives);
        });
        b.route("answer/signup", (f, s) -> {
            // Only a user offered the challenge (1, as the answer home reads it) signs up.
            if (AnswerHomeRoutes.status(s) != 1) return map("bm_is_success", "0", "msg", "未获得报名资格");
            s.bmCgStatus = 2;
            return map("bm_is_success", "1");
        });
        // WeChat's user-info API: the user behind an auth code, once.
        b.route("answer/wechatUserInfo", (f, s) -> {
            String code = f.getOrDefault("code", "");
            if (code.isEmpty() || !s.wxCodes.add(code)) throw new Backend.Declined(202, "微信授权失败");
            return map("openid", "wx_" + code, "nickname", "微信用户", "province", "广东", "city", "深圳",
                    "headimgurl", "", "sex", 1, "unionid", "u_" + code);
        });
        b.route("answer/wechatAuth", (f, s) -> {
            if (f.getOrDefault("openid", "").isEmpty()) throw new Backend.Declined(202, "微信授权失败");
            s.accounts.put("wx", f.get("openid"));
            return map("openid", f.get("openid"));
        });
        // The classic wallet: normal amounts (a big one asks for the captcha, the largest for the
        // phone check) and a speed amount for the answering level reached.
        b.route("answer/wallet", (f, s) -> {
            List<Map<String, Object>> normal = new ArrayList<>();
            for (String[] w : WALLET) {
                normal.add(map("withdraw_id", w[0], "money", Double.parseDouble(w[1]), "is_verify_captcha", !w[2].isEmpty(),
                        "captcha_id", w[2], "is_big", !w[2].isEmpty(), "is_verify_phone", Integer.parseInt(w[3])));
            }
            int level = s.answerLevel - 1;
            Map<String, Object> speed = map("withdraw_id", "s1", "money", 0.5, "level", 3, "user_level", level, "describe", "答对3题",
                    "withdraw_status", s.answerTasksDone.contains("s1") ? 3 : level >= 3 ? 2 : 1);
            return map("money", s.money / 100.0, "bind_wx", s.accounts.containsKey("wx"), "status", 1,
                    "zysm", "大额提现需先完成安全验证", "withdraw_rule_url", b.baseUrl() + "rules/wallet",
                    "normal_withdraw", map("title", "普通提现", "rule_list", normal),
                    "level_withdraw", map("title", "极速提现", "desc", "答题升级即可提现", "rule_list", s.walletSpeed ? java.util.Collections.singletonList(speed) : java.util.Collections.emptyList()));
        });
        // prepay 1 checks the amount; 2 pays it to the bound WeChat, three a day.
        b.route("answer/walletWithdraw", (f, s) -> {
            String id = f.getOrDefault("withdraw_id", "");
            int cents = -1;
            for (String[] w : WALLET) if (w[0].equals(id)) cents = new BigDecimal(w[1]).movePointRight(2).intValue();
            if ("s1".equals(id) && s.answerLevel > 3 && !s.answerTasksDone.contains(id)) cents = 50;
            if (cents <= 0) throw new Backend.Declined(202, "提现金额无效");
            if (!s.accounts.containsKey("wx")) throw new Backend.Declined(203, "请先绑定微信");
            if (s.money < cents) throw new Backend.Declined(201, "余额不足");
            if (s.withdrawals.size() >= 3) throw new Backend.Declined(11004, "");
            if (!"2".equals(f.get("prepay"))) return map("prepay", "1");
            NetRoutes.money(s, -cents, "wallet withdraw");
            s.withdrawals.add(cents);
            if ("s1".equals(id)) s.answerTasksDone.add(id);
            return map("prepay", "2", "risk", 0, "contact_tips", 1);
        });
    }
}
