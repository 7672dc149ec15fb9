/*
 * Exposes the tool page's title as read-only LiveData and sets it from a string resource when
 * loadData is called.
 */
package com.garrilix.jskc.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.app.AppConfig
import com.garrilix.walk.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolMainViewModel : BaseViewModel() {
    private val title = MutableLiveData<String>()

    fun titleLiveData(): LiveData<String> = title

    fun loadData() {
        // The title stays empty until loadData runs, and it must run on the main thread because it
        // assigns value directly.
        title.value = AppConfig.instance.getString(R.string.tool_main_title)
    }
}
