package com.garrilix.common.bean.walk

/** Asks the home page to refresh its gold after a grant, told where the grant was made. */
class RefreshHomeEvent(val refresh: Boolean, val position: Int) {
    val isRefresh get() = refresh
    companion object {
        const val POSITION_RED_FALL = 5
        const val POSITION_NINE_LOTTERY = 6
        const val POSITION_HOME_MAIN = 1
        const val POSITION_HOME_SIGN = 2
    }
}
