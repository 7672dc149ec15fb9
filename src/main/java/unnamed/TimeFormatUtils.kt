package unnamed

import java.util.Calendar

/** Times as the app shows and compares them. */
object TimeFormatUtils {
    /** Seconds as mm:ss. */
    @JvmStatic
    fun formatTime(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)

    /** Seconds (none: 0) as HH:mm:ss. */
    fun formatCgTime(seconds: Long?): String = (seconds ?: 0).let { String.format("%02d:%02d:%02d", it / 3600, it / 60 % 60, it % 60) }

    /** Whether [millis] falls on today's date, in the device's time zone. */
    @JvmStatic
    fun isToday(millis: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        val now = Calendar.getInstance()
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
