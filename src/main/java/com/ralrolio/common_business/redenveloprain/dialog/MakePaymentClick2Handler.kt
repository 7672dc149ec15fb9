/*
 * Closure whose proceed forwards stored arguments to `MakePaymentDialog$2`.onClick and returns
 * null.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class MakePaymentClick2Handler(args: Array<Any?>) : ClosureBase(args) {
    @Throws(Throwable::class)
    override fun proceed(args: Array<out Any?>?): Any? {
        // Casts throw if constructor slots 0–2 are not receiver, View and JoinPoint; proceed's
        // args are ignored.
        `MakePaymentDialog$2`.onClick(this.args[0] as `MakePaymentDialog$2`,this.args[1] as View,this.args[2] as JoinPoint)
        return null
    }
}
