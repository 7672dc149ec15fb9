package com.garrilix.walk.plays.activity

import android.app.Activity
import android.os.Bundle
import com.garrilix.walk.R

/** The cash red envelope screen that the hundred-yuan dialog opens. */
class CashRedEnvelopeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_red_envelope)
    }
}
