package unnamed

import android.content.Context
import com.garrilix.common.app.AppConfig

/**
 * The app's small settings, kept in its preferences.
 */
object SpHelper {
    private fun preferences() = AppConfig.instance.getSharedPreferences("sp", Context.MODE_PRIVATE)

    fun getInt(key: String, default: Int): Int = preferences().getInt(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = preferences().getBoolean(key, default)
}
