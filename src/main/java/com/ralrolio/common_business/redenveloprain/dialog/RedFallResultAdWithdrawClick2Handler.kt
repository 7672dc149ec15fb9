/*
 * Closure whose proceed sends the stored listener, View and JoinPoint to onClick, always returning
 * null.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class RedFallResultAdWithdrawClick2Handler(args: Array<Any?>) : ClosureBase(args) {
    @Throws(Throwable::class)
    override fun proceed(args: Array<out Any?>?): Any? {
        // Arguments come from the constructor array; proceed's own parameter is unused, and wrong
        // slot types throw ClassCastException.
        `RedFallResultAdWithdrawDialog$2`.onClick(this.args[0] as `RedFallResultAdWithdrawDialog$2`,this.args[1] as View,this.args[2] as JoinPoint)
        return null
    }
}
