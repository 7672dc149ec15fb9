/*
 * A settings screen built in code. It reads a feature list from the intent and adds one padded
 * TextView per feature to a vertical LinearLayout.
 */
package com.garrilix.walk.home.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.bean.walk.HomeMeFeatures
import com.garrilix.walk.R

/** Settings: the Me page's features that are not kept on the page (extra "HomeMeFeaturesList"), one a row. */
class UserSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.me_setting)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra("HomeMeFeaturesList") as? List<HomeMeFeatures.DataBean.ListBean>)?.forEach {
            list.addView(TextView(this).apply { text = it.text; textSize = 16f; setPadding(48, 36, 48, 36) })
        }
        setContentView(list)
    }
}
