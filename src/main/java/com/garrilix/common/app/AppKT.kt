package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData

/**
 * The app's shared live states that the home header reads: whether the wallet's withdraw offer
 * shows, and whether the cash red packet's guide shows (false: it closed).
 */
class AppKT private constructor() {
    val walletLiveData = MutableLiveData<Boolean>()
    val cashGuideLiveData = MutableLiveData<Boolean>()

    companion object {
        val instance = AppKT()
    }
}

val appKT: AppKT get() = AppKT.instance
