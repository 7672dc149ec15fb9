// Part of the server stand-in (see Backend): the home page's routes (HomeStepApiService,
// "home/<call>"): the page (the user's header and the day's task rows), the header's four slots,
// the charging reward (accrued while charging, claimed up to the day's most), the header's red
// packets (gold, lucky, zero-threshold, the float's), their doubles, the sign-in's days and
// subsidy, and the money withdrawal from the home page (its risk and customer-service review).
package backend;

import static backend.NetRoutes.map;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeStepRoutes {
    private static final int CHARGE_TICK_GOLD = 10;
    private static final int CHARGE_TICK_SECONDS = 5;
    private static final int RED_COOLING_SECONDS = 600;
    /** The gold that a zero-threshold packet's double (its result's video) pays. */
    private static final int LMK_DOUBLE_GOLD = 30;

    static void register(Backend b) {
        b.route("home/page", (f, s) -> {
            Map<String, Object> user = map("gold", s.gold, "nickname", s.accounts.getOrDefault("wx", ""),
                    "isBind_wx", s.accounts.containsKey("wx"), "isBind_ali", s.accounts.containsKey("zfb"),
                    "pfhb_icon", s.homeFloatIcon, "pfhb_type", s.homeFloatType, "isSjtx_switch", true,
                    "rhzq_url", "https://walk.example/help", "kf_url", "https://walk.example/feedback",
                    "app_lunbo_time", 6, "jump_app_data", s.homeApps);
            List<Map<String, Object>> tasks = new ArrayList<>();
            tasks.add(map("title", "每日提现", "rule_id", 5, "money", s.homeTaskCents / 100.0, "is_verify_captcha", false, "is_verify_phone", false));
            tasks.add(map("title", "答题赚钱", "rule_id", 1, "lives", s.lives, "bmCgStatus", s.bmCgStatus));
            tasks.add(map("title", "看视频领金币", "rule_id", 2));
            tasks.add(map("title", "红包雨", "rule_id", 4));
            return map("user", user, "tasks", tasks);
        });
        // The slots in s.homeSlots' order; a red packet taken cools down (times: seconds left); a withdrawal
        // slot tells whether Alipay is bound and what it asks for first.
        b.route("home/header_tasks", (f, s) -> {
            List<Map<String, Object>> slots = new ArrayList<>();
            for (String type : s.homeSlots) {
                long left = (s.homeSlotReadyAt.getOrDefault(type, 0L) - System.currentTimeMillis()) / 1000;
                slots.add(map("position", slots.size() + 1, "type", type, "task_id", type, "name", slotName(type),
                        "times", (int) Math.max(left, 0), "remain_num", s.homeSlotClaimsLeft, "money", "0.3",
                        "withdraw_id", "home_" + type, "qpgg", "sqjl".equals(type) ? "video_sqjl" : null,
                        "bind_zfb", s.accounts.containsKey("zfb"), "jlsp_num", s.homeSlotVideo ? 1 : 0,
                        "is_verify_phone", s.homeSlotPhone && s.phone.isEmpty(), "is_verify_captcha", s.homeSlotCaptcha,
                        "captcha_id", "cap_" + type));
            }
            return slots;
        });
        // Status "1" (charging) accrues a tick's gold now and then every CHARGE_TICK_SECONDS; "2" stops.
        b.route("home/charge_status", (f, s) -> {
            long now = System.currentTimeMillis();
            if ("1".equals(f.get("status"))) {
                int ticks = s.chargeTickAt == 0 ? 1 : (int) ((now - s.chargeTickAt) / (CHARGE_TICK_SECONDS * 1000L));
                if (ticks > 0) {
                    s.chargeTickAt = now;
                    s.chargeGoldPending = Math.min(s.chargeGoldPending + ticks * CHARGE_TICK_GOLD, chargeLeft(s));
                }
            } else {
                s.chargeTickAt = 0;
            }
            return charge(s);
        });
        b.route("home/charge_reward", (f, s) -> {
            int gold = Math.min(s.chargeGoldPending, chargeLeft(s));
            if (gold <= 0) return map("isReward", false, "gold", 0);
            s.chargeGoldPending -= gold;
            s.chargeGoldToday += gold;
            NetRoutes.gold(s, gold, "充电奖励");
            return map("isReward", true, "gold", gold, "did", "charge_" + s.chargeGoldToday, "user_gold", s.gold,
                    "is_reward_all", "1".equals(f.get("is_reward_all")) ? 1 : 0, "can_reward_gold", s.chargeGoldPending);
        });
        b.route("home/task_complete", (f, s) -> redPacket(s, f.getOrDefault("task_id", "gold"), 50, "isHomeStep"));
        b.route("home/shouqi", (f, s) -> redPacket(s, "sqjl", 40, "isShouQi"));
        b.route("home/gold_reward", (f, s) -> redPacket(s, "task", 30, "isRandomGold"));
        b.route("home/float_hb", (f, s) -> redPacket(s, "float", 66, "isReward"));
        // The zero-threshold red packet pays money, after its video (hongbao: its cents; user_hongbao: the user's),
        // and keeps a grant of gold for its double (fanbei_text: the double button's text).
        b.route("home/ecpm", (f, s) -> {
            cool(s, "lmkhb");
            NetRoutes.money(s, s.homeLmkCents, "零门槛红包");
            String did = "lmk_" + s.ledger.size();
            s.homeGrants.put(did, LMK_DOUBLE_GOLD);
            return map("isLmkHongBao", true, "money", BigDecimal.valueOf(s.homeLmkCents).movePointLeft(2).toPlainString(),
                    "hongbao", s.homeLmkCents, "user_hongbao", s.money, "user_money", s.money / 100.0, "did", did,
                    "fanbei_text", "翻倍领" + LMK_DOUBLE_GOLD + "金币");
        });
        // The double of a grant (its did), once.
        b.route("home/double", (f, s) -> {
            String did = f.getOrDefault("did", "");
            Integer gold = s.homeGrants.remove(did);
            if (gold == null) throw new Backend.Declined(204, "已翻倍");
            NetRoutes.gold(s, gold, "翻倍");
            return map("gold", gold, "user_gold", s.gold);
        });
        b.route("home/task_execute", (f, s) -> map("rule_id", f.get("rule_id")));
        b.route("home/reward_video", (f, s) -> map("task", f.get("task")));
        b.route("home/baiyuan", (f, s) -> map("totalNum", 1000 + s.ledger.size(), "rollData", List.of("用户***领取了100元")));
        // The sign-in's subsidy, once a day.
        b.route("home/subsidy", (f, s) -> {
            if (s.homeSubsidyTaken) throw new Backend.Declined(204, "今日已领取");
            s.homeSubsidyTaken = true;
            NetRoutes.gold(s, 20, "签到补贴");
            return map("gold", 20, "user_gold", s.gold);
        });
        // The sign-in's seven days: the signed ones, and today's withdrawal (SignInRoutes pays it) with what it asks first.
        b.route("home/sign_info", (f, s) -> {
            List<Map<String, Object>> days = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                String id = "day" + day;
                boolean today = day == s.signedDays.size() + 1;
                days.add(map("day", day, "money", 0.3, "is_signed", s.signedDays.contains(id) ? 1 : 0, "is_today", today,
                        "type", "zfb", "withdraw_id", id, "jlsp_num", s.signInVideo ? 1 : 0,
                        "is_verify_phone", s.signInPhone && s.phone.isEmpty(), "is_verify_captcha", s.signInCaptcha, "captcha_id", "cap_sign"));
            }
            return map("daily_gold", days, "signed_finish", s.signedDays.size() >= 7, "bind_ali", s.accounts.containsKey("zfb"));
        });
        // The money the home page offers to withdraw: the user's balance, with the checks it asks for.
        b.route("home/withdraw_info", (f, s) -> map("money", s.money / 100.0, "txType", 0,
                "isBind_wx", s.accounts.containsKey("wx"), "isBind_ali", s.accounts.containsKey("zfb"),
                "isIs_verify_captcha", s.homeWithdrawCaptcha, "captcha_id", "home_withdraw", "verify_mode", "MODE_INTELLIGENT_NO_SENSE",
                "isIs_verify_phone", s.phone.isEmpty()));
        // Risk 2 refuses; a large withdrawal waits for the customer service; else it is paid (risk 1 with tips).
        b.route("home/withdraw", (f, s) -> {
            String account = "2".equals(f.get("pay_type")) ? "zfb" : "wx";
            if (!s.accounts.containsKey(account)) throw new Backend.Declined(203, "zfb".equals(account) ? "请先绑定支付宝" : "请先绑定微信");
            int cents = NetRoutes.cents(f.getOrDefault("money", ""));
            if (s.money < cents) throw new Backend.Declined(201, "余额不足");
            if (s.homeWithdrawRisk == 2) return map("risk", 2, "riskTips", s.homeWithdrawRiskTips);
            if (cents >= s.homeWithdrawReviewCents) {
                s.homeWithdrawReviews.add(cents);
                return map("risk", 0, "contact_tips", 0, "wechat_account", "walk_kefu");
            }
            NetRoutes.money(s, -cents, "withdraw");
            s.withdrawals.add(cents);
            return map("risk", s.homeWithdrawRisk, "riskTips", s.homeWithdrawRiskTips, "contact_tips", 1,
                    "money", f.get("money"), "withdraw_tips", "提现成功");
        });
    }

    private static String slotName(String type) {
        switch (type) {
            case "random": return "随机提现";
            case "signed": return "签到领现金";
            case "lmkhb": return "零门槛红包";
            case "sqjl": return "手气红包";
            case "zfblxj": return "支付宝领现金";
            case "baiyuan": return "百元红包";
            default: return "金币红包";
        }
    }

    private static int chargeLeft(State s) {
        return Math.max(s.chargeGoldPerDay - s.chargeGoldToday, 0);
    }

    private static Map<String, Object> charge(State s) {
        return map("reward_gold", s.chargeGoldPending, "every_reward_gold", CHARGE_TICK_GOLD,
                "every_reward_time", CHARGE_TICK_SECONDS, "remain_reward_gold", chargeLeft(s));
    }

    private static void cool(State s, String slot) {
        s.homeSlotReadyAt.put(slot, System.currentTimeMillis() + RED_COOLING_SECONDS * 1000L);
    }

    /** A red packet's gold (kept for its double), its slot cooling down; kind names the packet in the answer. */
    private static Map<String, Object> redPacket(State s, String slot, int gold, String kind) throws Backend.Declined {
        if (s.homeSlotReadyAt.getOrDefault(slot, 0L) > System.currentTimeMillis()) {
            throw new Backend.Declined(204, "红包冷却中，请稍后再来!");
        }
        cool(s, slot);
        NetRoutes.gold(s, gold, "红包");
        String did = slot + "_" + s.ledger.size();
        s.homeGrants.put(did, gold);
        return map(kind, true, "gold", gold, "did", did, "user_gold", s.gold);
    }
}
