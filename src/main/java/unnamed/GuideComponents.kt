/*
 * Each subclass only fixes its hint text; the shared getView turns that text into a white 16sp
 * TextView.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.binioter.guideview.Component

/** The idiom challenge's guides: a hint under the control that each points at. */
abstract class GuideHintComponent(private val hint: String) : Component {
    /**
     * Builds a new TextView from the inflater's context on every call, so no view is kept or
     * reused between showings.
     */
    override fun getView(inflater: LayoutInflater): View = TextView(inflater.context).apply {
        text = hint
        setTextColor(Color.WHITE)
        textSize = 16f
    }
}

class SignGuideComponent : GuideHintComponent("每日签到领能量")

class AdSkipGuideComponent : GuideHintComponent("看视频直接过关")

class LotteryGuideComponent : GuideHintComponent("抽奖赢能量")

class FastPassGuideComponent : GuideHintComponent("能量不够？点这里快速通关")
