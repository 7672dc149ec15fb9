package com.garrilix.walk.home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.ad.msdk.presenter.InnerSplashPresenter
import com.garrilix.common.bean.walk.MoneyWithDrawEvent
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.ralrolio.common_business.ninelottery.ui.NineLotteryFragment
import org.greenrobot.eventbus.EventBus

/**
 * The in-app splash: shows a splash ad over this screen and closes when the ad is done, going on
 * to the screen that its openers' EXTRA_TYPE names (KEY_JUMP_TYPE is the same extra).
 */
class InnerSplashActivityNew : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InnerSplashPresenter.getInstance(this)
            .setListener(object : InnerSplashPresenter.SplashListener {
                override fun onSplashFinish() {
                    // Type 2 goes on to the nine-grid lottery, type 10 to the home page's money
                    // withdrawal; any other closes.
                    when (intent.getIntExtra(EXTRA_TYPE, 0)) {
                        2 -> BaseReplaceFragmentActivity.start(NineLotteryFragment(), this@InnerSplashActivityNew)
                        10 -> EventBus.getDefault().post(MoneyWithDrawEvent())
                    }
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
