package com.garrilix.common.bean.walk

/** Posted when a page reloads, so that the home tabs read their configuration again. */
class TabConfigEvent
