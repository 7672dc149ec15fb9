// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not served): a context's LayoutInflater.
package me.hgj.jetpackmvvm.ext.util

import android.content.Context
import android.view.LayoutInflater

val Context.layoutInflater: LayoutInflater?
    get() = LayoutInflater.from(this)
