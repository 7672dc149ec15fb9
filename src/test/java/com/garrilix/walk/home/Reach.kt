package com.garrilix.walk.home

import android.os.Looper
import android.os.MessageQueue
import java.lang.reflect.Modifier
import java.util.IdentityHashMap

/**
 * The chain of fields by which [root] holds [target] strongly (weak references, static fields and a
 * thread's looper and message queue aside), or null when it doesn't: a screen that is gone
 * must not be held by a long-lived object.
 */
fun strongPath(root: Any, target: Any): String? {
    val seen = IdentityHashMap<Any, Boolean>().apply { put(root, true) }
    val queue = ArrayDeque(listOf(root to root.javaClass.simpleName))
    while (queue.isNotEmpty()) {
        val (value, path) = queue.removeFirst()
        if (value === target) return path
        val next = mutableListOf<Pair<Any?, String>>()
        if (value is Array<*>) value.forEachIndexed { i, v -> next += v to "$path[$i]" }
        var type: Class<*>? = if (value is Class<*> || value.javaClass.isArray) null else value.javaClass
        while (type != null && type != java.lang.ref.Reference::class.java) {
            type.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }.forEach {
                next += runCatching { it.isAccessible = true; it.get(value) }.getOrNull() to "$path.${it.name}"
            }
            type = type.superclass
        }
        next.forEach { (v, p) -> if (v != null && v !is Looper && v !is MessageQueue && seen.put(v, true) == null) queue.add(v to p) }
    }
    return null
}
