// Part of the server stand-in (see Backend): the charging-sound tools' routes, answered from the
// sound catalogue that the State holds. Sound addresses are on this server (it serves no audio).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class SoundRoutes {

    static void register(Backend b) {
        b.route("sound/columns", (form, state) -> Map.of("columns", state.sounds.columns));
        b.route("sound/list", (form, state) ->
                state.sounds.page(b, form, sound -> sound.groups.contains(form.getOrDefault("id", ""))));
        b.route("sound/categories", (form, state) -> {
            List<Map<String, String>> all = state.sounds.categories;
            int start = Math.min(number(form, "start", 0), all.size());
            int end = Math.min(start + number(form, "size", all.size()), all.size());
            return Map.of("data", Map.of("data", Map.of("cols", all.subList(start, end))));
        });
        b.route("sound/hot", (form, state) -> state.sounds.hotWords);
        b.route("sound/search", (form, state) -> {
            String[] words = form.getOrDefault("word", "").trim().split("\\s+");
            if (words[0].isEmpty()) {
                throw new Backend.Declined(400, "请输入搜索内容");
            }
            return state.sounds.page(b, form, sound -> Arrays.stream(words).allMatch(sound.title::contains));
        });
    }

    private static int number(Map<String, String> form, String key, int otherwise) {
        try {
            return Integer.parseInt(form.get(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A sound: its title and the columns and categories it is in. */
    static final class Sound {
        final String id;
        final String title;
        final List<String> groups;

        Sound(String id, String title, String... groups) {
            this.id = id;
            this.title = title;
            this.groups = Arrays.asList(groups);
        }
    }

    /** The sounds: the charging columns (by type), the categories, the sounds and the hot words. */
    static final class Catalogue {
        final List<Map<String, String>> columns = List.of(
                Map.of("id", "101", "name", "连接提示音", "type", "1"),
                Map.of("id", "102", "name", "断开提示音", "type", "2"),
                Map.of("id", "103", "name", "充满提示音", "type", "3"));
        final List<Map<String, String>> categories = List.of(
                Map.of("name", "热门", "targetid", "201"),
                Map.of("name", "搞笑", "targetid", "202"),
                Map.of("name", "动漫", "targetid", "203"),
                Map.of("name", "专题", "targetid", ""),
                Map.of("name", "萌宠", "targetid", "204"));
        final List<String> hotWords = List.of("猫叫", "提示音", "动漫", "口哨");
        final List<Sound> sounds = new ArrayList<>(List.of(
                new Sound("1", "叮咚连接提示音", "101"),
                new Sound("2", "能量补给提示音", "101"),
                new Sound("3", "断开啦提示音", "102"),
                new Sound("4", "拔电提醒提示音", "102"),
                new Sound("5", "电量已满提示音", "103"),
                new Sound("6", "满电出发提示音", "103"),
                new Sound("7", "搞笑猫叫", "202"),
                new Sound("8", "搞笑口哨", "202"),
                new Sound("9", "动漫变身", "203"),
                new Sound("10", "动漫开场", "203"),
                new Sound("11", "萌宠猫叫", "204")));

        Catalogue() {
            for (int i = 1; i <= 15; i++) {
                sounds.add(new Sound(String.valueOf(100 + i), "热门单曲" + i, "201"));
            }
        }

        /** Page `page` (from 1) of `size` of the sounds that match: {data: {data: [...], total}}. */
        Map<String, Object> page(Backend b, Map<String, String> form, Predicate<Sound> match) {
            List<Map<String, String>> found = new ArrayList<>();
            for (Sound sound : sounds) {
                if (match.test(sound)) {
                    found.add(Map.of("id", sound.id, "title", sound.title,
                            "audiourl", b.baseUrl() + "sound/audio/" + sound.id + ".mp3"));
                }
            }
            int size = Math.max(1, number(form, "size", 12));
            int from = Math.min((Math.max(1, number(form, "page", 1)) - 1) * size, found.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", found.subList(from, Math.min(from + size, found.size())));
            data.put("total", found.size());
            return Map.of("data", data);
        }
    }
}
