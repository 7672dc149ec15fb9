package com.garrilix.common.bean.reward

/** A claimed reward red packet: the user's money (cents) or gold after it. */
class RedRewardResultBean(var money: Int = 0, var gold: Int = 0)
