/*
 * Fetches the sound categories on the view-model scope and exposes them read-only. A reply is
 * published only when it succeeded and its column list is non-null. A failed or empty reply, or a
 * thrown exception, leaves the previous value in place, so observers see no change rather than an
 * empty result.
 */
package com.common.ct.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.common.ct.network.SoundApiService
import com.garrilix.common.model.callshow.SoundTypeBean
import com.zzxy.httplibrary.QdResponse
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class SoundTypeViewModel : BaseViewModel() {
    private val columns = MutableLiveData<SoundTypeBean.Result>()

    /** The sound categories, once they have come. */
    fun getColumns(): LiveData<SoundTypeBean.Result> = columns

    fun loadColumns(start: String, size: String) {
        viewModelScope.launch {
            try {
                val bean = SoundApiService.get().categories(start, size)
                if (bean.status == QdResponse.SUCCESS && bean.result?.data?.data?.cols != null) {
                    columns.value = bean.result
                }
            } catch (e: Exception) {
                // no categories: the page stays without tabs
            }
        }
    }
}
