/*
 * Loads the charging-sound columns on the view-model scope and publishes the result. A reply that
 * is not a success, or a call that throws, publishes null, so an observer sees every attempt end,
 * failures included.
 */
package com.common.ct.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.common.ct.bean.SoundListBean
import com.common.ct.network.SoundApiService
import com.zzxy.httplibrary.QdResponse
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolSoundViewModel : BaseViewModel() {
    private val sounds = MutableLiveData<SoundListBean.Result?>()

    /** The charging-sound columns; null when they could not be had. */
    fun getSounds(): LiveData<SoundListBean.Result?> = sounds

    fun loadSounds() {
        viewModelScope.launch {
            sounds.value = try {
                SoundApiService.get().columns().takeIf { it.status == QdResponse.SUCCESS }?.result
            } catch (e: Exception) {
                null
            }
        }
    }
}
