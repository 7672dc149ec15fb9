package com.garrilix.common.bean

/** The answering user's profile: the red packs closed so far. */
class UserProfileBean(var close_red_num: Int = 0)
