package com.garrilix.common.bean.walk

/** Posted when the user's gold (kept under KEY_USER_GOLD) has changed. */
class GoldUpdateEvent
