package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrilix.common.app.AppConfig;

/**
 * The app's stored settings, in its shared preferences.
 */
public class SpHelper {
    private static final String NAME = "sp_helper";

    private static SharedPreferences prefs() {
        return AppConfig.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when none is stored. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Stores a text, flag or number under its own type. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
