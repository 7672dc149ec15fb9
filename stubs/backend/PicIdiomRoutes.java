// Part of the server stand-in (see Backend): the picture idiom game's routes (PicIdiomApiService,
// "pic/<method>") and the wallpapers. The idioms come in red packet segments of three; the
// pictures' and wallpapers' addresses serve no picture.
package backend;

import static backend.NetRoutes.map;

import com.zzxy.httplibrary.HttpManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class PicIdiomRoutes {
    private static final int SEGMENT = 3;

    static void register(Backend b) {
        b.route("pic/getQuestion", (f, s) -> {
            int index = s.picAnswered;
            if (index >= s.picIdioms.size()) return map("isFinish", 1);
            String idiom = s.picIdioms.get(index);
            // The idiom's characters and those of the next two, in an order fixed per question.
            List<String> chars = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                for (char c : s.picIdioms.get((index + i) % s.picIdioms.size()).toCharArray()) chars.add(String.valueOf(c));
            }
            Collections.shuffle(chars, new Random(index));
            return map("isFinish", 0, "redNum", s.picRedNum, "allRealGold", 1.25, "xRealGold", 0.01,
                    "exp", 10, "kdcAdRate", 2, "withdrawalLimit", "0.3",
                    "tipNum", 2, "tipNumAdd", 1, "removeInterferenceNum", 2, "removeInterferenceNumAdd", 1,
                    "qestion", map("id", index + 1, "topic", base() + "pic/image?id=" + (index + 1),
                            "rightStr", idiom, "mixedCharacter", chars),
                    "redPacketProgress", map("start", index + 1, "end", (index / SEGMENT + 1) * SEGMENT));
        });
        b.route("pic/answer", (f, s) -> {
            if (!String.valueOf(s.picAnswered + 1).equals(f.get("id"))) throw new Backend.Declined(202, "不是当前题目");
            s.picAnswered++;
            return map("answered", s.picAnswered);
        });
        // A red paper: "cai" one that an ad opens, "one" the segment's paper, "all" the segment's
        // paper doubled by an ad. Each also gives 10 exp.
        b.route("pic/redPaper", (f, s) -> {
            String type = f.getOrDefault("type", "");
            int cents;
            if ("cai".equals(type)) {
                if (s.picRedNum <= 0) throw new Backend.Declined(201, "红包已领完");
                s.picRedNum--;
                cents = 5;
            } else if ("one".equals(type) || "all".equals(type)) {
                cents = "all".equals(type) ? 125 : 1;
            } else {
                throw new Backend.Declined(202, "红包类型无效");
            }
            NetRoutes.money(s, cents, "pic_" + type);
            s.picExp += 10;
            return map("exp", 10, "red", cents / 100.0, "money", BigDecimal.valueOf(s.money, 2).toPlainString(),
                    "current_level", s.picExp / 100 + 1, "current_level_exp", s.picExp % 100, "next_level_exp", 100);
        });
        b.route("user/wallpaperImage", (f, s) -> map("id", f.get("id")));
    }

    /** The wallpapers, each with its picture's address, and the page that reports one. */
    static Map<String, Object> wallpapers(State s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : s.wallpapers) list.add(map("id", id, "img", base() + "user/wallpaperImage?id=" + id));
        return map("list", list, "report_url", base() + "report?from=wallpaper");
    }

    private static String base() {
        return System.getProperty(HttpManager.BASE_URL_SETTING);
    }
}
