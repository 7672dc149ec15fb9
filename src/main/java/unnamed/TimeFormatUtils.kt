package unnamed

/** Seconds as mm:ss. */
object TimeFormatUtils {
    @JvmStatic
    fun formatTime(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}
