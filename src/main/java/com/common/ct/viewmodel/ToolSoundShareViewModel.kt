package com.common.ct.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** Shared by the charging-sound pages of one screen: the tab type of the page that plays. */
class ToolSoundShareViewModel : BaseViewModel() {
    private val tapType = MutableLiveData<String>()

    fun currentTapType(): MutableLiveData<String> = tapType
}
