package com.garrilix.walk.home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.ad.msdk.presenter.InnerSplashPresenter

/**
 * The in-app splash: shows a splash ad over this screen and closes when the ad is done. Its
 * openers pass where they come from as EXTRA_TYPE (KEY_JUMP_TYPE is the same extra).
 */
class InnerSplashActivityNew : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InnerSplashPresenter.getInstance(this)
            .setListener(object : InnerSplashPresenter.SplashListener {
                override fun onFinish2() {
                    finish()
                }
            })
            .showRewardVideo(this, false)
    }

    companion object {
        const val EXTRA_TYPE = "type"
        const val KEY_JUMP_TYPE = EXTRA_TYPE
    }
}
