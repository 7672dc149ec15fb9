package com.garrilix.walk.home

import org.greenrobot.eventbus.EventBus

/**
 * A fresh default EventBus, so that the screens of earlier tests in this JVM, which were never
 * destroyed and stay registered, do not answer this test's events too.
 */
fun resetEventBus() {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
}
