package com.garrilix.common.bean.walk

/** Posted when a gold dialog closes: where it was, whether gold was taken and how much. */
class GoldCloseEvent(val module: String, val getGold: Boolean, val gold: Int? = 0)
