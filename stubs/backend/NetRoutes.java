// Part of the server stand-in (see Backend): the routes of com.garrilix.common.network.ApiService
// ("api/<method>"), each answering from and changing the State. Declines use 201 for "already
// done / used up" and 202 for a bad or unknown value.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NetRoutes {

    static void register(Backend b) {
        b.route("api/submitProductOrder", (f, s) -> {
            if (f.getOrDefault("productId", "").isEmpty()) throw new Backend.Declined(202, "缺少商品");
            Map<String, Object> order = map("orderId", "O" + (s.orders.size() + 1), "productId", f.get("productId"),
                    "isSub", f.get("isSub"), "paid", false);
            s.orders.add(order);
            return order;
        });
        b.route("api/getEggList", (f, s) -> s.eggs);
        b.route("api/getUserEggs", (f, s) -> s.eggs);
        b.route("api/getEggRecords", (f, s) -> s.eggRecords);
        b.route("api/getEggHistory", (f, s) -> s.eggMerges);
        b.route("api/getDailyEggs", (f, s) -> {
            if (s.dailyEggTaken) throw new Backend.Declined(201, "今日金蛋已领取");
            s.dailyEggTaken = true;
            s.eggs.add(1);
            s.eggRecords.add("daily");
            return s.eggs;
        });
        b.route("api/checkPair", (f, s) -> map("canMerge", mergeable(f, s)));
        b.route("api/mergeItems", (f, s) -> merge(f, s));
        b.route("api/mergeItemsSigned", (f, s) -> {
            if (f.getOrDefault("timeSign", "").isEmpty()) throw new Backend.Declined(202, "签名无效");
            return merge(f, s);
        });
        b.route("api/getTaskReward", (f, s) -> {
            int n = s.doneTasks.size() - s.rewardedTasks;
            if (n <= 0) throw new Backend.Declined(201, "没有可领取的任务奖励");
            s.rewardedTasks += n;
            gold(s, 10 * n, "task");
            return map("reward", 10 * n, "gold", s.gold);
        });
        b.route("api/getHomeModules", (f, s) -> s.homeModules);
        b.route("api/bindInviteCode", (f, s) -> {
            String code = f.getOrDefault("inviteCode", "");
            if (!s.invitedBy.isEmpty()) throw new Backend.Declined(201, "已绑定邀请码");
            if (code.isEmpty() || code.equals(s.inviteCode)) throw new Backend.Declined(202, "邀请码无效");
            s.invitedBy = code;
            gold(s, 100, "invite");
            return map("invitedBy", code, "gold", s.gold);
        });
        b.route("api/getInviteInfo", (f, s) -> map("inviteCode", s.inviteCode, "invitedBy", s.invitedBy));
        b.route("api/postStatus", (f, s) -> {
            s.events.add("status");
            return s.events.size();
        });
        b.route("api/registerDevice", (f, s) -> {
            s.devices.add(f.getOrDefault("imei", ""));
            return s.devices.size();
        });
        b.route("api/getGoldDetail", (f, s) -> entries(s, "gold"));
        // The app's config: its plain switches (State.appSwitches), the Alipay nine lottery after the day's sign-in,
        // the RTA withdrawal (on, paid, its money), whether a withdrawal binds Alipay first (none bound yet), and
        // the user's data: new until the new-user red packet is taken, its money and how it is claimed, the
        // balance, the WeChat bind and the challenge's state as the answer home reads it.
        b.route("api/getAppConfig", (f, s) -> {
            Map<String, Object> config = new LinkedHashMap<>(s.appSwitches);
            config.putAll(map("taSdkSwitch", s.taSdkSwitch, "notice", s.notice, "version", s.latestVersion,
                    "isZfbcxjdj_switch", s.zfbLotterySwitch, "isZfb_rta_switch", s.rtaSwitch, "isRta_is_tx", s.rtaDone,
                    "rta_money", s.rtaCents / 100.0, "is_show_zfb_sign_in", !s.accounts.containsKey("zfb")));
            config.put("userData", map("isNew", s.newUserRewardTaken ? 0 : 1, "nuser_red_money", AnswerRoutes.yuan(s.newUserCents),
                    "nuser_ad_switch", s.newUserVideo, "nuserRedSwitch", s.newUserAutoSeconds > 0 ? 1 : 0,
                    "nuser_red_time", s.newUserAutoSeconds, "money", java.math.BigDecimal.valueOf(s.money, 2).toPlainString(),
                    "bind_wx", s.accounts.containsKey("wx"), "bmCgStatus", AnswerHomeRoutes.status(s)));
            return config;
        });
        b.route("api/getStartupConfig", (f, s) -> {
            s.startups++;
            return map("taSdkSwitch", s.taSdkSwitch, "taAdId", s.taAdId, "startups", s.startups);
        });
        b.route("api/bindPhone", (f, s) -> {
            String phone = f.getOrDefault("phoneNum", "");
            if (!phone.matches("1\\d{10}")) throw new Backend.Declined(202, "手机号无效");
            if (!s.phone.isEmpty()) throw new Backend.Declined(201, "已绑定手机号");
            s.phone = phone;
            return map("phone", phone);
        });
        b.route("api/getExamInfo", (f, s) -> map("tests", s.tests.size(), "done", s.testsDone.size()));
        b.route("api/getTestList", (f, s) -> s.tests);
        b.route("api/getTestDetail", (f, s) -> map("testId", test(f, s), "done", s.testsDone.contains(f.get("testId"))));
        b.route("api/getTestResult", (f, s) -> map("testId", test(f, s), "done", s.testsDone.contains(f.get("testId"))));
        b.route("api/submitTest", (f, s) -> {
            String id = test(f, s);
            if (!s.testsDone.add(id)) throw new Backend.Declined(201, "已提交");
            gold(s, 10, "test");
            return map("testId", id, "gold", s.gold);
        });
        b.route("api/getNotice", (f, s) -> s.notice);
        b.route("api/getRuleText", (f, s) -> s.ruleText);
        b.route("api/getVersionInfo", (f, s) -> map("version", s.latestVersion));
        b.route("api/exchangeCoupon", (f, s) -> {
            int n = num(f, "exchangeNum");
            if (n <= 0) throw new Backend.Declined(202, "兑换数量无效");
            if (s.gold < 100 * n) throw new Backend.Declined(201, "金币不足");
            gold(s, -100 * n, "coupon");
            s.coupons.add(f.get("couponId"));
            return map("gold", s.gold, "coupons", s.coupons);
        });
        b.route("api/receiveNewUserReward", (f, s) -> {
            if (s.newUserRewardTaken) throw new Backend.Declined(201, "新人奖励已领取");
            s.newUserRewardTaken = true;
            money(s, s.newUserCents, "new user");
            return map("money", s.money);
        });
        b.route("api/receiveDailyReward", (f, s) -> {
            if (s.dailyRewardTaken) throw new Backend.Declined(201, "今日奖励已领取");
            s.dailyRewardTaken = true;
            gold(s, 50, "daily");
            return map("gold", s.gold);
        });
        b.route("api/receiveVideoReward", (f, s) -> {
            if (s.videoRewards >= 10) throw new Backend.Declined(201, "今日视频奖励已领完");
            s.videoRewards++;
            gold(s, 20, "video");
            return map("gold", s.gold, "left", 10 - s.videoRewards);
        });
        b.route("api/useTool", (f, s) -> {
            s.toolUses.merge(f.getOrDefault("toolId", ""), Math.max(1, num(f, "times")), Integer::sum);
            return s.toolUses;
        });
        b.route("api/getToolInfo", (f, s) -> s.toolUses);
        b.route("api/getUserInfo", (f, s) -> map("userId", s.userId, "gold", s.gold, "money", s.money,
                "phone", s.phone, "realName", s.realName, "inviteCode", s.inviteCode));
        b.route("api/getUserSummary", (f, s) -> map("gold", s.gold, "money", s.money, "signDays", s.signDays,
                "tasksDone", s.doneTasks.size()));
        b.route("api/getUserRecords", (f, s) -> s.withdrawals);
        b.route("api/getRankList", (f, s) -> List.of(map("userId", s.userId, "gold", s.gold)));
        b.route("api/getLotteryInfo", (f, s) -> map("left", 3 - s.prizes.size(), "prizes", s.prizes));
        b.route("api/drawLuck", (f, s) -> {
            if (s.prizes.size() >= 3) throw new Backend.Declined(201, "抽奖次数已用完");
            int prize = 10 * (s.prizes.size() + 1);
            s.prizes.add(prize);
            gold(s, prize, "lottery");
            return map("prize", prize, "left", 3 - s.prizes.size());
        });
        b.route("api/getGuessTip", (f, s) -> {
            if (s.guessTips <= 0) throw new Backend.Declined(201, "提示已用完");
            s.guessTips--;
            return map("left", s.guessTips);
        });
        b.route("api/submitAnswer", (f, s) -> {
            if (!s.answered.add(f.getOrDefault("taskid", ""))) throw new Backend.Declined(201, "已答过");
            gold(s, 10, "answer");
            return map("gold", s.gold);
        });
        b.route("api/signIn", (f, s) -> {
            if (s.signedToday) throw new Backend.Declined(201, "今日已签到");
            s.signedToday = true;
            s.signDays++;
            gold(s, 10, "sign in");
            return map("signDays", s.signDays, "gold", s.gold);
        });
        b.route("api/setLock", (f, s) -> {
            s.lock = f.getOrDefault("lock", "");
            return map("lock", s.lock);
        });
        b.route("api/getNewsList", (f, s) -> s.news.subList(Math.min(Math.max(0, num(f, "off")), s.news.size()), s.news.size()));
        b.route("api/getRelatedNews", (f, s) -> {
            List<String> related = new ArrayList<>(s.news);
            related.remove(f.get("id"));
            return related;
        });
        b.route("api/getHomeModuleInfo", (f, s) -> map("contentId", f.get("contentId"),
                "unlocked", s.unlockedContent.contains(f.get("contentId"))));
        b.route("api/buyContent", (f, s) -> {
            int cost = Math.max(0, num(f, "num"));
            if (s.gold < cost) throw new Backend.Declined(201, "金币不足");
            gold(s, -cost, "content");
            s.unlockedContent.add(f.get("contentId"));
            return map("contentId", f.get("contentId"), "gold", s.gold);
        });
        b.route("api/unlockContent", (f, s) -> {
            if (!s.unlockedContent.add(f.get("contentId"))) throw new Backend.Declined(201, "已解锁");
            return map("contentId", f.get("contentId"));
        });
        b.route("api/saveCar", (f, s) -> {
            if ("1".equals(f.get("delflag"))) {
                s.cars.remove(f.get("id"));
            } else {
                s.cars.put(f.get("id"), f.get("carName"));
            }
            return s.cars;
        });
        b.route("api/getServerTime", (f, s) -> System.currentTimeMillis());
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The form's number, or -1 when it is not one. */
    static int num(Map<String, String> form, String key) {
        try {
            return Integer.parseInt(form.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void gold(State s, int amount, String reason) {
        s.gold += amount;
        s.ledger.add(map("kind", "gold", "amount", amount, "reason", reason));
    }

    /** An amount in yuan as cents; one that is not a positive number is declined. */
    static int cents(String yuan) throws Backend.Declined {
        int cents;
        try {
            cents = new java.math.BigDecimal(yuan).movePointRight(2).intValue();
        } catch (NumberFormatException e) {
            cents = 0;
        }
        if (cents <= 0) throw new Backend.Declined(202, "金额无效");
        return cents;
    }

    static void money(State s, int cents, String reason) {
        s.money += cents;
        s.ledger.add(map("kind", "money", "amount", cents, "reason", reason));
    }

    static List<Map<String, Object>> entries(State s, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : s.ledger) {
            if (kind.equals(entry.get("kind"))) list.add(entry);
        }
        return list;
    }

    private static String test(Map<String, String> f, State s) throws Backend.Declined {
        String id = f.getOrDefault("testId", "");
        if (!s.tests.contains(id)) throw new Backend.Declined(202, "没有这个测试");
        return id;
    }

    /** Whether eggs sourceIds and dstIds (indexes) are two different eggs of one level. */
    private static boolean mergeable(Map<String, String> f, State s) {
        int from = num(f, "sourceIds"), to = num(f, "dstIds");
        return from != to && from >= 0 && to >= 0 && from < s.eggs.size() && to < s.eggs.size()
                && s.eggs.get(from).equals(s.eggs.get(to));
    }

    /** Merges egg sourceIds into dstIds, which goes up a level. */
    private static List<Integer> merge(Map<String, String> f, State s) throws Backend.Declined {
        if (!mergeable(f, s)) throw new Backend.Declined(202, "不能合成");
        int from = num(f, "sourceIds"), to = num(f, "dstIds");
        int level = s.eggs.get(to) + 1;
        s.eggs.set(to, level);
        s.eggs.remove(from);
        s.eggMerges.add((level - 1) + "+" + (level - 1) + "=" + level);
        return s.eggs;
    }
}
