/*
 * Pages through one column's sounds. Each call loads one page through the shared page loader and
 * publishes its UI state read-only, while page holds the number of the next page.
 */
package com.common.ct.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.common.ct.network.SoundApiService
import com.common.ct.network.loadSoundPage
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.mvvm.ext.ListDataUiState
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolOnlineSoundViewModel : BaseViewModel() {
    /** The next page to load. */
    private var page = 1
    private val soundList = MutableLiveData<ListDataUiState<SoundTypeListBean.Result.Data.Data_2>>()

    fun soundListResult(): LiveData<ListDataUiState<SoundTypeListBean.Result.Data.Data_2>> = soundList

    /** Loads the first page of the column [id] on a refresh, else its next page. */
    fun getSoundList(isRefresh: Boolean, id: String, size: String) {
        // The number is fixed before launching; e.g. after page 2 loads, page is 3, and a refresh
        // asks for 1 and then sets page to 2.
        val requested = if (isRefresh) 1 else page
        viewModelScope.launch {
            val state = loadSoundPage(isRefresh, requested, size) { SoundApiService.get().list(id, requested, size) }
            // A failed load leaves page unchanged, so the next call asks for the same page again.
            if (state.isSuccess) page = requested + 1
            soundList.value = state
        }
    }
}
