package com.garrilix.common.event

/** Posted when a reward video has paid out; type is the place that asked for it. */
class ContinueEvent(val type: Int)
