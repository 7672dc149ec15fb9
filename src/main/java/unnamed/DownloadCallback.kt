package unnamed

/** The end of a WallpaperDownloader's download. */
interface DownloadCallback {
    fun onSuccess()

    fun onError()
}
