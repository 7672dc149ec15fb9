package com.garrilix.common.bean.walk

/** Posted when the new-user red packet closes with no doubled packet after it: the app checks its update. */
class AppUpdateEvent(val show: Boolean, val msg: String)

/** The new-user doubled red packet: its gold. */
class RedPacketBean(var hongbao_gold: String? = null)
