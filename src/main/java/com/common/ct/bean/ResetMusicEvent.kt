package com.common.ct.bean

/** Posted when a charging voice starts: the sound lists drop their playing row. */
class ResetMusicEvent
