package com.garrilix.walk.auth.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.utils.ToastUtils
import com.garrilix.walk.R
import org.greenrobot.eventbus.EventBus
import unnamed.RequestCallback

/**
 * Verifies the user's phone by an SMS code, where the device's own number could not be checked;
 * once verified it posts a UserVerityEvent for the page that opened it (the "position" extra).
 */
class MessageAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_auth)
        val phone = findViewById<EditText>(R.id.etPhone)
        val code = findViewById<EditText>(R.id.etCode)
        findViewById<TextView>(R.id.tvSendCode).setOnClickListener {
            NetworkHelper.from(this).sendSmsCode(phone.text.toString(), RequestCallback({
                ToastUtils.show("验证码已发送")
            }, { ToastUtils.show(it.errMsg) }))
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            NetworkHelper.from(this).checkSmsCode(phone.text.toString(), code.text.toString(), RequestCallback({
                EventBus.getDefault().post(UserVerityEvent(intent.extras?.get("position")?.toString()))
                finish()
            }, { ToastUtils.show(it.errMsg) }))
        }
    }
}
