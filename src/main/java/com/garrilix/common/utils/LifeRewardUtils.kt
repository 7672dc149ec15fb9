package com.garrilix.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.SpHelper

/**
 * The answering page's once-a-day ads, by slot: 7 the ad after a life is added (KEY_CP_AD_LIFE),
 * 8 the ad after a red pack (KEY_CP_AD_PASS_RED), 52 the challenge's stage dialog (KEY_SHOW_ANSWER_LEVEL); a slot is used up when it holds today's date.
 */
object LifeRewardUtils {
    private val keys = mapOf(7 to "KEY_CP_AD_LIFE", 8 to "KEY_CP_AD_PASS_RED", 52 to "KEY_SHOW_ANSWER_LEVEL")

    @JvmStatic
    fun getToday(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @JvmStatic
    fun isRecorded(slot: Int): Boolean = SpHelper.getString(keys.getValue(slot)) == getToday()

    @JvmStatic
    fun isLimited(slot: Int): Boolean = isRecorded(slot)

    /** What a used slot stores: today's date. */
    @JvmStatic
    fun getRewardValue(): String = getToday()

    /** Whether the page's ad of [slot] shows: not for a user without ads. */
    @JvmStatic
    fun isAdEnabled(slot: Int): Boolean = !com.garrilix.common.app.AppConfig.instance.isAdFree

    /** The ad unit that the pages' full-screen ads load. */
    @JvmStatic
    fun getAdUnitId(): String = unnamed.AdIdProvider.getRewardCodeId()
}
