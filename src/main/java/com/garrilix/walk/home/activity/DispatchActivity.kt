/*
 * A screen with no UI of its own that routes by the type extra. For "wallpaper" it fetches the
 * wallpaper list, converts the untyped network result into WallpaperListModel.Result, opens the
 * detail pager and finishes. For any other type, or a failed request, it finishes and opens
 * nothing.
 */
package com.garrilix.walk.home.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.bean.WallpaperListModel
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.home.fragment.WallpaperDetailFragment
import unnamed.JsonUtils
import unnamed.NetworkRequester

/**
 * Opens the page of a task's route type that the task list does not handle itself: "wallpaper"
 * opens the wallpapers' detail pager with the server's list; any other type only finishes.
 */
class DispatchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A type other than "wallpaper" finishes at once, before any network request is made.
        if (intent.getStringExtra(EXTRA_TYPE) != TYPE_WALLPAPER) {
            finish()
            return
        }
        NetworkRequester().getWallpapers(object : NetworkRequester.ResultCallback<Any?> {
            override fun onSuccess(result: Any?, code: Int, msg: String?) {
                // The untyped result is turned into JSON and read back as
                // WallpaperListModel.Result, so its fields can be used.
                val wallpapers = JsonUtils.fromJson(JsonUtils.toJson(result), WallpaperListModel.Result::class.java)
                // The pager opens at index 0, the first wallpaper, with the report URL and the
                // list.
                BaseReplaceFragmentActivity.start(
                    WallpaperDetailFragment.newInstance(0, wallpapers.report_url, wallpapers.list), this@DispatchActivity
                )
                // This activity finishes once the pager is started, so it does not stay in the
                // back stack.
                finish()
            }

            override fun onFailed(isReturn: Boolean, code: Int, msg: String?) {
                // On failure the activity finishes and no page is opened.
                finish()
            }
        })
    }

    companion object {
        const val EXTRA_TYPE = "type"
        const val EXTRA_GOLD = "gold"
        const val EXTRA_POSITION = "position"
        private const val TYPE_WALLPAPER = "wallpaper"

        @JvmStatic
        fun start(activity: Activity, type: String, gold: String, position: Int) {
            activity.startActivity(
                Intent(activity, DispatchActivity::class.java)
                    .putExtra(EXTRA_TYPE, type).putExtra(EXTRA_GOLD, gold).putExtra(EXTRA_POSITION, position)
            )
        }
    }
}
