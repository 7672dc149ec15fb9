package unnamed

import android.app.Activity
import android.os.Environment
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads a wallpaper into the app's pictures folder: setting the callback starts the download
 * of the URL set before, and the callback hears of its end on the main thread.
 */
class WallpaperDownloader(private val activity: Activity) {
    private var url = ""

    fun setUrl(url: String) {
        this.url = url
    }

    fun setCallback(callback: DownloadCallback) {
        thread {
            val saved = runCatching {
                val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
                File(dir.apply { mkdirs() }, "wallpaper_${url.hashCode()}.jpg").writeBytes(URL(url).readBytes())
            }.isSuccess
            activity.runOnUiThread { if (saved) callback.onSuccess() else callback.onError() }
        }
    }
}
