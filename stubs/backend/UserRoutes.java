// Part of the server stand-in (see Backend): the routes of unnamed.UserApiService
// ("user/<method>"), each answering from and changing the State; declines as in NetRoutes.
package backend;

import static backend.NetRoutes.entries;
import static backend.NetRoutes.map;
import static backend.NetRoutes.money;
import static backend.NetRoutes.num;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserRoutes {

    static void register(Backend b) {
        b.route("user/register", (f, s) -> {
            String mobile = f.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw new Backend.Declined(202, "手机号无效");
            if (mobile.equals(s.phone)) throw new Backend.Declined(201, "已注册");
            s.phone = mobile;
            s.password = f.getOrDefault("password", "");
            s.loggedIn = true;
            return map("userId", s.userId);
        });
        b.route("user/logout", (f, s) -> {
            s.loggedIn = false;
            return map("loggedIn", false);
        });
        b.route("user/changePassword", (f, s) -> {
            if (!s.password.equals(f.get("oldPassword"))) throw new Backend.Declined(202, "原密码错误");
            String password = f.getOrDefault("newPassword", "");
            if (password.isEmpty() || !password.equals(f.get("password"))) throw new Backend.Declined(202, "两次密码不一致");
            s.password = password;
            return true;
        });
        b.route("user/verifyRealName", (f, s) -> {
            if (f.getOrDefault("idcard", "").length() != 18) throw new Backend.Declined(202, "身份证号无效");
            s.realName = f.getOrDefault("name", "");
            return map("realName", s.realName);
        });
        b.route("user/checkLive", (f, s) -> {
            if (f.getOrDefault("liveid", "").isEmpty()) throw new Backend.Declined(202, "活体检测失败");
            s.liveId = f.get("liveid");
            s.events.add("live");
            return map("liveid", s.liveId, "passed", true);
        });
        b.route("user/bindAccount", (f, s) -> {
            String type = f.getOrDefault("type", "");
            if (s.accounts.containsKey(type)) throw new Backend.Declined(201, "已绑定");
            s.accounts.put(type, f.getOrDefault("openId", ""));
            return s.accounts;
        });
        b.route("user/getUserStatus", (f, s) -> map("loggedIn", s.loggedIn, "phoneBound", !s.phone.isEmpty(),
                "realName", !s.realName.isEmpty(), "lock", s.lock));
        b.route("user/joinGroup", (f, s) -> {
            if (!s.groups.add(f.getOrDefault("groupId", ""))) throw new Backend.Declined(201, "已在群里");
            return s.groups;
        });
        b.route("user/getWalletInfo", (f, s) -> map("gold", s.gold, "money", s.money));
        b.route("user/getWalletDetail", (f, s) -> s.ledger);
        b.route("user/getIncomeDetail", (f, s) -> entries(s, "money"));
        b.route("user/getRedPackRewards", (f, s) -> {
            if (s.redPacksLeft <= 0) throw new Backend.Declined(201, "红包已领完");
            s.redPacksLeft--;
            money(s, 30, "red packet");
            return map("money", s.money, "left", s.redPacksLeft);
        });
        // The amount (cents) comes as "action", the field of the shared actionParams builder.
        b.route("user/withdraw", (f, s) -> {
            int cents = num(f, "action");
            if (cents <= 0) throw new Backend.Declined(202, "金额无效");
            if (s.money < cents) throw new Backend.Declined(201, "余额不足");
            money(s, -cents, "withdraw");
            s.withdrawals.add(cents);
            return map("money", s.money);
        });
        b.route("user/getSignInfo", (f, s) -> map("signDays", s.signDays, "signedToday", s.signedToday));
        b.route("user/checkSignStatus", (f, s) -> map("signedToday", s.signedToday));
        b.route("user/getAwardStatus", (f, s) -> map("newUserRewardTaken", s.newUserRewardTaken,
                "dailyRewardTaken", s.dailyRewardTaken, "videoRewards", s.videoRewards));
        b.route("user/getTaskCenter", (f, s) -> {
            int size = Math.max(0, num(f, "pageSize")), from = Math.max(0, num(f, "page")) * size;
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = from; i < s.tasks.size() && i < from + size; i++) {
                String id = s.tasks.get(i);
                page.add(map("taskId", id, "accepted", s.acceptedTasks.contains(id), "done", s.doneTasks.contains(id)));
            }
            return page;
        });
        b.route("user/acceptTask", (f, s) -> {
            String id = f.getOrDefault("taskAccept", "");
            if (!s.tasks.contains(id)) throw new Backend.Declined(202, "没有这个任务");
            if (!s.acceptedTasks.add(id)) throw new Backend.Declined(201, "已领取任务");
            return s.acceptedTasks;
        });
        b.route("user/completeTask", (f, s) -> {
            String id = f.getOrDefault("taskId", "");
            if (!s.acceptedTasks.contains(id)) throw new Backend.Declined(202, "请先领取任务");
            if (!s.doneTasks.add(id)) throw new Backend.Declined(201, "任务已完成");
            return s.doneTasks;
        });
        b.route("user/getQuestionInfo", (f, s) -> map("answered", s.answered.size()));
        b.route("user/getGoldEggRecord", (f, s) -> map("eggs", s.eggs.size(), "merges", s.eggMerges.size()));
        b.route("user/getPrizeList", (f, s) -> s.prizes);
        b.route("user/reportAdShow", (f, s) -> s.adShows.merge(f.getOrDefault("location", ""), 1, Integer::sum));
        b.route("user/reportAdClick", (f, s) -> s.adClicks.merge(f.getOrDefault("location", ""), 1, Integer::sum));
        b.route("user/reportRead", (f, s) -> {
            s.read.add(f.getOrDefault("id", ""));
            return s.read.size();
        });
        b.route("user/getNewsDetail", (f, s) -> map("news", s.news.size(), "read", s.read.size()));
        b.route("user/getDataLog", (f, s) -> s.events);
        b.route("user/getWallpapers", (f, s) -> PicIdiomRoutes.wallpapers(s));
        b.route("user/deleteItem", (f, s) -> {
            if (!s.wallpapers.remove(f.getOrDefault("id", ""))) throw new Backend.Declined(202, "没有这一项");
            return s.wallpapers;
        });
        b.route("user/getDisposition", (f, s) -> {
            String text = s.dispositions.get(f.getOrDefault("id", ""));
            if (text == null) throw new Backend.Declined(202, "没有这项设置");
            return text;
        });
        b.route("user/getInviteCode", (f, s) -> s.inviteCode);
        // Paid things answer unpaid unless a test sets the State's flag.
        b.route("user/verifyPurchase", (f, s) -> map("price", f.get("price"), "paid", s.purchasePaid));
        b.route("user/payMember", (f, s) -> {
            Map<String, Object> order = map("memberDays", f.get("memberDays"), "amount", f.get("memberPayAmount"),
                    "paid", s.memberPaid);
            s.orders.add(order);
            return order;
        });
    }
}
