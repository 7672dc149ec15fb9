/*
 * Puts AnswerQYFragment into android.R.id.content on a fresh start and asks it, through
 * getAliveValue, whether a back press is its to handle.
 */
package com.garrilix.answer.mvvm.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.answer.mvvm.ui.fragment.AnswerQYFragment

/** The idiom challenge's screen: hosts AnswerQYFragment; back asks the challenge while it is alive. */
class AnswerQYActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first start: after recreation the fragment manager restores the fragment, and
        // replacing it again would discard the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, AnswerQYFragment()).commitNow()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as AnswerQYFragment?
        if (fragment != null && fragment.getAliveValue()) fragment.onBackClick() else super.onBackPressed()
    }
}
