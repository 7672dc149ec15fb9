package com.garrilix.mvvm.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

/**
 * The app's host for a single fragment: the fragment's class and arguments travel in the intent.
 */
class BaseReplaceFragmentActivity : AppCompatActivity() {

    /** Tells the hosted fragment that the screen is closing. */
    val goldCloseLiveData = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(EXTRA_FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(EXTRA_ARGUMENTS)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun finish() {
        goldCloseLiveData.value = true
        super.finish()
    }

    companion object {
        private const val EXTRA_FRAGMENT = "fragment"
        private const val EXTRA_ARGUMENTS = "arguments"

        /** An intent that opens [fragment] here, with [bundle] (or the fragment's own arguments). */
        @JvmStatic
        @JvmOverloads
        fun createIntent(fragment: Fragment, context: Context?, bundle: Bundle? = null): Intent =
            Intent(context, BaseReplaceFragmentActivity::class.java)
                .putExtra(EXTRA_FRAGMENT, fragment.javaClass.name)
                .putExtra(EXTRA_ARGUMENTS, bundle ?: fragment.arguments)

        @JvmStatic
        @JvmOverloads
        fun start(fragment: Fragment, context: Context?, bundle: Bundle? = null) {
            val intent = createIntent(fragment, context, bundle)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }
    }
}
