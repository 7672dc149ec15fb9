package com.garrilix.walk.guide

/**
 * The onboarding's state on the home page: whether the home page's step-by-step guide is on (guide
 * mode) and whether the onboarding is finished (the challenge signed up).
 */
object GuideMainUtils {
    var isFinished = false
    private var guideMode = false

    fun isGuideMode() = guideMode

    /** Whether the home page's guide waits to be shown again when the page shows (NewHomeStepFragment). */
    private var needResume = false

    fun isNeedResume() = needResume

    fun setNeedResume(need: Boolean) {
        needResume = need
    }

    /** A new onboarding flow starts (GuideHomeHelper.startGuideFlow). */
    fun reset() {
        isFinished = false
        guideMode = false
    }
}
