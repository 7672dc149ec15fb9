package com.common.ct.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.common.ct.network.SoundApiService
import com.common.ct.network.loadSoundPage
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.mvvm.ext.ListDataUiState
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class SoundTypeListViewModel : BaseViewModel() {
    /** The next page to load. */
    private var page = 1
    val result = MutableLiveData<ListDataUiState<SoundTypeListBean.Result.Data.Data_2>>()

    /** Loads the first page of the category [type] on a refresh, else its next page. */
    fun getSoundList(isRefresh: Boolean, type: String, size: String) {
        val requested = if (isRefresh) 1 else page
        viewModelScope.launch {
            val state = loadSoundPage(isRefresh, requested, size) { SoundApiService.get().list(type, requested, size) }
            if (state.isSuccess) page = requested + 1
            result.value = state
        }
    }
}
