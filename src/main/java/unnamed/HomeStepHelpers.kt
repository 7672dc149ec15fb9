package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.network.NetworkHelper
import com.google.gson.Gson
import com.google.gson.JsonObject

// The home page's helpers (NewHomeStepFragment, HomeStepPresenter, MainChargeItemViewBinder).

/** The RTA check of the home page: whether the user is the Alipay RTA withdrawal's target. */
class RtaTargetCheck(private val callback: TaskCallback) {
    fun start() {
        NetworkHelper.from(this).checkSignInRta(RequestCallback({ answer ->
            val bean = RtaIsTargetBean(answer?.get("is_rta") == true)
            AdSwitchConfig.config.isIs_rta_target = bean.target
            callback.onRtaResult(bean)
        }, { callback.onTaskError(it.errMsg) }))
    }
}

/** The phone check's tokens told to the server (the presenter hears by loginRequestCode). */
class OneKeyLoginModel(private val callback: DataCallback<Any>) {
    val loginRequestCode = 109

    fun requestOneKeyLogin(uid: String?, token: String?, accessToken: String?) =
        NetworkHelper.from(this).verifyPhone(uid.orEmpty(), token.orEmpty(), accessToken.orEmpty(), RequestCallback({
            callback.onDataResult(it ?: Any(), loginRequestCode)
        }, { (callback as? ErrorCallback)?.onRequestResult(it.errMsg, loginRequestCode) }))
}

/** Loads the app's config again (the server's switches over AdSwitchConfig.config) and tells the home page. */
class AppConfigPresenter(private val listener: HomeViewListener) {
    fun requestAppConfig() {
        NetworkRequester().getAppConfig(object : NetworkRequester.ResultCallback<Any?> {
            override fun onSuccess(result: Any?, code: Int, msg: String?) {
                // The answered switches are set on the config in place (its holders keep seeing it).
                val gson = Gson()
                val answer = gson.toJsonTree(result) as? JsonObject ?: JsonObject()
                val read = gson.fromJson(answer, AdSwitchConfig::class.java)
                for (key in answer.keySet()) {
                    val field = generateSequence<Class<*>>(AdSwitchConfig::class.java) { it.superclass }
                        .firstNotNullOfOrNull { type -> type.declaredFields.firstOrNull { it.name == key } } ?: continue
                    field.isAccessible = true
                    field.set(AdSwitchConfig.config, field.get(read))
                }
                listener.onAppConfigResult(0, msg)
            }

            override fun onFailed(isReturn: Boolean, code: Int, msg: String?) {
                listener.onAppConfigResult(code, msg)
            }
        })
    }
}

/** The pages that the home page opened and that tell it they are back (red rain, cash lottery, packet circle, daily packet). */
object FragmentBackBus {
    val hbyBack = MutableLiveData<Boolean>()
    val xjcjBack = MutableLiveData<Boolean>()
    val hbqBack = MutableLiveData<Boolean>()
    val ttchbBack = MutableLiveData<Boolean>()
}

/** Which top page shows: the home page's. */
object PageStateHelper {
    var homeVisible = false
        private set

    fun onHomeVisible() {
        homeVisible = true
    }
}

/** A tab of the main screen was selected (index 0: the home page). */
class HomeSelectEvent(val index: Int)

/** Rounded images. */
object ImageLoader {
    fun loadRounded(context: Context, image: Any?, view: ImageView, radiusDp: Float) {
        Glide.with(context).load(image).transform(RoundedCorners(DensityUtil.dp2px(radiusDp))).into(view)
    }
}

/** One download of an app's APK at a time, through the system's DownloadManager. */
class ApkDownloader private constructor(private val context: Context) {
    private var name = "app.apk"
    private var url: String? = null
    private var desc: String? = null
    private var downloadId = -1L

    fun setName(name: String) = apply { this.name = name }
    fun setDownloadUrl(url: String?) = apply { this.url = url }
    fun setAutoInstall(auto: Boolean) = this
    fun setDesc(desc: String?) = apply { this.desc = desc }
    fun setIcon(icon: Int) = this

    fun isDownloading(): Boolean {
        if (downloadId < 0) return false
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.query(DownloadManager.Query().setFilterById(downloadId)).use { cursor ->
            if (!cursor.moveToFirst()) return false
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            return status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING
        }
    }

    fun start() {
        val request = DownloadManager.Request(Uri.parse(url ?: return)).setTitle(name).setDescription(desc)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name)
        downloadId = (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    companion object {
        private var instance: ApkDownloader? = null

        fun get(context: Context): ApkDownloader =
            instance ?: ApkDownloader(context.applicationContext).also { instance = it }
    }
}
