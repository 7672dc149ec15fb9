/*
 * Closure replaying one stored click on `RedFallResultAdDialog$1` via onClickSafe; returns null.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class RedFallResultAdClick1Invoker(args: Array<Any?>) : ClosureBase(args) {
    override fun proceed(args: Array<out Any?>?): Any? {
        // Indices 0–2 of the constructor array must be receiver, View, JoinPoint, or the casts
        // throw.
        `RedFallResultAdDialog$1`.onClickSafe(this.args[0] as `RedFallResultAdDialog$1`,this.args[1] as View,this.args[2] as JoinPoint)
        return null
    }
}
