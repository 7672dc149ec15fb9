package com.garrilix.common.event

/** The wallet's withdraw video was watched: [type] is its ad position. */
class UserWalletWithdrawEvent(val type: Int)
