/*
 * Shows a rules page in a dialog: showDialog stores the URL and then shows the fragment, and
 * onCreateView loads that URL into a new WebView, so the URL has to be set before the view is
 * built.
 */
package com.garrilix.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A rules page (H5) in a dialog. */
class RulesH5DialogFragment : DialogFragment() {
    private var url = ""

    companion object {
        @JvmStatic
        fun newInstance() = RulesH5DialogFragment()
    }

    fun isDialogShowing() = dialog?.isShowing == true

    fun showDialog(manager: FragmentManager, url: String?, tag: String) {
        // A null URL becomes empty, so url is never null when loaded.
        this.url = url.orEmpty()
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply { loadUrl(url) }
}
