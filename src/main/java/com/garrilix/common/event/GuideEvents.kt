package com.garrilix.common.event

// The home page's onboarding steps (GuideHomeHelper and the home page).

/** The sign-in step's turn; fromGuide when the onboarding hands on to it. */
class SignClickEvent(val isHome: Boolean, val fromGuide: Boolean)

/** The Alipay RTA withdrawal's turn; only target true shows it. */
class RtaTargetEvent(val target: Boolean? = true)

/** The limited challenge closed during the home guide: the guide goes on. */
class GuideShowEvent(val show: Boolean)

/** The limited challenge (or the cash guide) closed outside the guide. */
class CashCloseEvent(val result: Boolean)

/** Gold was won: the home page animates [gold] from [source]. */
class GoldChangeEvent(val show: Boolean, val gold: String, val source: GoldSource)

enum class GoldSource { HOME_ALL, NEWER_DOUBLE_RED }
