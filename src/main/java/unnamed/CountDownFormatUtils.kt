package unnamed

/** A countdown of seconds as "HH:mm:ss". */
object CountDownFormatUtils {
    @JvmStatic
    fun format(seconds: Int): String = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
