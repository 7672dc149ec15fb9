package com.common.ct.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.common.ct.network.SoundApiService
import com.common.ct.network.loadSoundPage
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.zzxy.httplibrary.QdResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class SearchSoundViewModel : BaseViewModel() {
    val hotListLiveData = MutableLiveData<MutableList<String>>()
    /** The sounds found for the last words searched. */
    val typeListLiveData = MutableLiveData<MutableList<SoundTypeListBean.Result.Data.Data_2>>()
    /** Whether the search box has text (its clear button shows). */
    val hasTextLiveData = MutableLiveData(false)
    /** Whether the search box is empty (the hot words show instead of the results). */
    val emptyLiveData = MutableLiveData(true)
    /** Whether the words are being typed, the keyboard up. */
    val searchModeLiveData = MutableLiveData(true)
    /** Words put into the search box: a hot word, or none to clear it. */
    val keywordLiveData = MutableLiveData<String>()

    private var searchJob: Job? = null

    /** Loads the hot words. */
    fun loadData() {
        viewModelScope.launch {
            try {
                val bean = SoundApiService.get().hotWords()
                if (bean.status == QdResponse.SUCCESS) hotListLiveData.value = bean.result ?: ArrayList()
            } catch (e: Exception) {
                // no hot words
            }
        }
    }

    /** Searches the words; a newer search replaces one still on its way. */
    fun search(keyword: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val state = loadSoundPage(true, 1, SEARCH_SIZE) { SoundApiService.get().search(keyword, 1, SEARCH_SIZE) }
            typeListLiveData.value = if (state.isSuccess) state.listData else ArrayList()
        }
    }

    private companion object {
        const val SEARCH_SIZE = "30"
    }
}
