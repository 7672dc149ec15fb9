package com.common.ct.network

import com.common.ct.bean.SoundHotBean
import com.common.ct.bean.SoundListBean
import com.garrilix.common.model.callshow.SoundTypeBean
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.mvvm.ext.ListDataUiState
import com.zzxy.httplibrary.HttpManager
import com.zzxy.httplibrary.QdResponse
import kotlinx.coroutines.CancellationException
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The server's charging-sound tools: columns, categories, pages of sounds, hot words and search. */
interface SoundApiService {

    /** The charging-sound columns. */
    @POST("sound/columns")
    suspend fun columns(): SoundListBean

    /** A page (from 1) of the sounds of a column or category. */
    @FormUrlEncoded
    @POST("sound/list")
    suspend fun list(@Field("id") id: String, @Field("page") page: Int, @Field("size") size: String): SoundTypeListBean

    /** The sound categories, [size] of them from [start]. */
    @FormUrlEncoded
    @POST("sound/categories")
    suspend fun categories(@Field("start") start: String, @Field("size") size: String): SoundTypeBean

    @POST("sound/hot")
    suspend fun hotWords(): SoundHotBean

    /** A page (from 1) of the sounds whose title has the words. */
    @FormUrlEncoded
    @POST("sound/search")
    suspend fun search(@Field("word") word: String, @Field("page") page: Int, @Field("size") size: String): SoundTypeListBean

    companion object {
        fun get(): SoundApiService = HttpManager.getInstance().create(SoundApiService::class.java)
    }
}

/** Asks for page [page] of [size] sounds: the page as a list's page state, or the failure. */
suspend fun loadSoundPage(
    isRefresh: Boolean,
    page: Int,
    size: String,
    request: suspend () -> SoundTypeListBean
): ListDataUiState<SoundTypeListBean.Result.Data.Data_2> = try {
    val bean = request()
    val data = bean.result?.data
    if (bean.status != QdResponse.SUCCESS || data == null) {
        ListDataUiState(false, isRefresh, errMessage = bean.msg)
    } else {
        ListDataUiState(true, isRefresh, page * size.toInt() < data.total, data.data ?: ArrayList())
    }
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ListDataUiState(false, isRefresh, errMessage = "网络异常，请稍后重试")
}
