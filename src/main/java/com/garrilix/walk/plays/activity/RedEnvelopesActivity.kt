package com.garrilix.walk.plays.activity

import android.app.Activity
import android.os.Bundle
import com.garrilix.walk.R

/** The red envelopes screen that the daily red-envelope task opens. */
class RedEnvelopesActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_envelopes)
    }
}
