package com.garrilix.common.bean

/** A red paper's reward (pic/redPaper): the exp and money won, and the user's level and money after it. */
class IdentifyWordsRedBean {
    var exp: Int? = null
    var red = 0.0
    var money: String? = null
    var current_level = 0
    var current_level_exp: Int? = null
    var next_level_exp: Int? = null
}
