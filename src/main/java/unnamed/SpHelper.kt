package unnamed

import android.content.Context
import com.garrilix.common.app.AppConfig

/**
 * The app's small settings, kept in its preferences.
 */
object SpHelper {
    private fun preferences() = AppConfig.instance.getSharedPreferences("sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String, default: Int): Int = preferences().getInt(key, default)

    @JvmStatic
    fun getLong(key: String, default: Long): Long = preferences().getLong(key, default)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = preferences().getBoolean(key, default)

    /** The stored text, or "" when none is stored. */
    @JvmStatic
    fun getString(key: String): String = preferences().getString(key, "") ?: ""

    @JvmStatic
    fun putString(key: String, value: String?) {
        preferences().edit().putString(key, value).apply()
    }

    /** Stores a text, flag or number under its own type. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = preferences().edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }
}
