/*
 * Closure whose proceed sends the stored listener, View and JoinPoint to onClickSafe, returning
 * null.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class RedFallResultAdWithdrawClick2Invoker(args: Array<Any?>) : ClosureBase(args) {
    override fun proceed(args: Array<out Any?>?): Any? {
        // Arguments come from the constructor array in order receiver, View, JoinPoint; proceed's
        // parameter is unused.
        `RedFallResultAdWithdrawDialog$2`.onClickSafe(this.args[0] as `RedFallResultAdWithdrawDialog$2`,this.args[1] as View,this.args[2] as JoinPoint)
        return null
    }
}
