package com.garrilix.common.utils

import unnamed.SpHelper

/** The app's feature switches, by key, kept in its settings (off unless set). */
object SwitchManager {
    fun isSwitchOn(key: String): Boolean = SpHelper.getBoolean(key, false)
}
