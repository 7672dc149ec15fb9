package com.garrilix.common.bean

/** A red envelope rain that the server lets start: how long it falls, in seconds, and the ad after it. */
class OldRedFallInfoBean(val time: Int = 0, val ad_type: Int? = null)

/** What the server granted after a red envelope rain's ad: its gold and red, and the grant's id. */
class RedFallPackageBean(val gold: Int = 0, val red: String? = null, val did: String = "")

/**
 * Gold that the server granted; for a red packet also its money and red packet, the user's red
 * packets and money after it, and the id (did) and text of the video that doubles it.
 */
class GoldBean(val gold: Int = 0) {
    var money: String? = null
    var hongbao: Int = 0
    var did: String = ""
    var fanbei_text: String? = null
    var user_hongbao: Double? = null
    var user_money: Double? = null
    /** The home page's grants: which source (tagged by the presenter) and what kind of reward. */
    var type = 0
    var user_gold = 0
    var isReward = false
    var is_reward_all = 0
    var can_reward_gold = 0
    var isLmkHongBao = false
    var isHomeStep = false
    var isRandomGold = false
    var isShouQi = false
    var qpgg: String? = null
}
