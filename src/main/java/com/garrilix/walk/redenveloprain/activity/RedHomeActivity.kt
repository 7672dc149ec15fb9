/*
 * Puts the rain's sign page in a container and, on a fresh start, pops up RedHomeDialog, whose
 * callback opens the falling rain in a BaseReplaceFragmentActivity. Permission results are passed
 * on to the sign fragment.
 */
package com.garrilix.walk.redenveloprain.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.dialog.RedHomeDialog
import com.garrilix.walk.redenveloprain.fragment.RedEnvelopRainFallingFragment
import com.lxj.xpopup.XPopup
import com.ralrolio.common_business.redenveloprain.fragment.RedEnvelopRainSignFragment

/** The red envelope rain's home, its sign page: it invites to the rain, whose confirm starts it. */
class RedHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_home)
        // This runs only on a fresh start: after a restore, the fragment manager brings the sign
        // fragment back and the dialog is not shown again.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.red_home_container, RedEnvelopRainSignFragment()).commit()
            XPopup.Builder(this).asCustom(RedHomeDialog(this) {
                BaseReplaceFragmentActivity.start(RedEnvelopRainFallingFragment(), this)
            }).show()
        }
    }

    /** The phone permission that the sign page's withdrawal asked for. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The result reaches the fragment only if the container holds the sign fragment; otherwise
        // it is dropped.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (supportFragmentManager.findFragmentById(R.id.red_home_container) as? RedEnvelopRainSignFragment)
            ?.onPhonePermission(requestCode, grantResults)
    }
}
