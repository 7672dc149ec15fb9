/*
 * Keeps the ids of downloaded wallpapers as one comma-joined string in SpHelper. loadData reads
 * them into a LiveData, and saveDownloadRecord appends one id and reports it through
 * downloadStatus.
 */
package com.garrilix.walk.home.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.SpHelper

/** The wallpaper pager: which wallpapers were downloaded (kept in the settings) and the full-screen mode. */
class WallpaperDetailViewModel : BaseViewModel() {
    private val showAllScreen = MutableLiveData(false)
    private val downloadedIds = MutableLiveData<List<String>>()
    private val downloadStatus = MutableLiveData<String>()

    fun showAllScreen() = showAllScreen

    fun downloadedIds() = downloadedIds

    fun downloadStatus() = downloadStatus

    fun loadData() {
        downloadedIds.value = SpHelper.getString(KEY).split(",").filter { it.isNotEmpty() }
    }

    fun saveDownloadRecord(id: String) {
        // Empty pieces are dropped before joining. An id saved twice is stored twice, and
        // downloadedIds changes only on the next loadData.
        SpHelper.putString(KEY, (SpHelper.getString(KEY).split(",") + id).filter { it.isNotEmpty() }.joinToString(","))
        downloadStatus.value = id
    }

    companion object {
        private const val KEY = "WALLPAPER_DOWNLOADED_IDS"
    }
}
