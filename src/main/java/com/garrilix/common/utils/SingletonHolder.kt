package com.garrilix.common.utils

/**
 * Base of a companion that holds its class's one instance, made on the first getInstance from
 * the argument given then; later calls return that instance whatever their argument.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }
    }
}
