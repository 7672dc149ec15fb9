/*
 * Animates a number counting from a start value to a target value by handing a new formatted
 * string to the FlipTextView parent after each flip ends. setValues formats both ends with one
 * format string and keeps the longer result, split at the dot, as a width template.
 * startSetAnimation then counts the steps, splits the duration across them and registers an end
 * callback that moves currentValue one step and sets the next text, until it equals the target and
 * the listener gets true. The draw overrides paint drawables looked up by the character being
 * flipped.
 */
package com.ralrolio.common_business.redenveloprain.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import unnamed.DensityUtil
import unnamed.ResourceUtil

/**
 * 数字滚动动画
 */
class NumberFlipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlipTextView(context, attrs, defStyleAttr) {

    /**
     * Value currently on screen; only the end callback changes it after setValues, and it is
     * clamped to targetValue.
     */
    private var currentValue: Float = 0.00f
    private var targetValue: Float = 0.00f
    private var startValue: Float = 0.00f
    private var startText: String = ""
    private var targetText: String = ""
    private var endAnimationCallback: ((Boolean) -> Unit)? = null
    /**
     * Width template from the longer of the two formatted texts; formatCurrentText pads each frame
     * to its integer length.
     */
    private var splitParts: List<String> = emptyList()
    private var numberFormat: String = "%.2f"
    private val charBackgrounds = mutableMapOf<String, Drawable>()
    private var defaultCharBackground: Drawable? = null
    private val digitDrawables = mutableMapOf<String, Drawable>()

    //默认字体白色
    init {
        //字体颜色
        setDigitColor(Color.parseColor("#FFFFFF"))
        setDotColor(Color.parseColor("#FFFFFF"))

        super.initDefaultValues(
            DensityUtil.dp2px(29),
            paint.measureText(".")
        )
    }

    /**
     * 设置动画的结束起始值（格式成统一的 3.99，8.99,101,19948）
     * @param startValue 起始值
     * @param targetValue 目标值
     * @param duration 目标时长
     * @param step 动画步长
     * @param format 格式
     */
    fun setValues(
        startValue: Float, //起始值
        targetValue: Float,//目标值
        duration: Long,//总时长
        step: Float,//步长
        format: String//格式
    ) {
        this.startValue = startValue
        this.targetValue = targetValue
        this.currentValue = startValue
        this.numberFormat = format
        //起始值
        startText = String.format(numberFormat, startValue)
        //目标值
        targetText = String.format(numberFormat, targetValue)
        //按照点分割
        splitParts = if (startText.length > targetText.length) {
            startText.split(".")
        } else {
            targetText.split(".")
        }
        startSetAnimation(duration, step)
    }

    //设置每一位的数字上面是否显示有背景
    /**
     * @param res 默认背景资源
     */
    fun setCharDefaultBackground( res: Int) {
        defaultCharBackground = ResourceUtil.getDrawable(context, res)
    }

    /**
     * 结束动画监听
     */
    fun setEndAnimationListener(callback: (Boolean) -> Unit) {
        endAnimationCallback = callback
    }

    /**
     * 格式化 按照当前每一位的值进行格式化一下（比如 2(当前数变成了20时，之前是两位数),加一个0）
     */
    private fun formatCurrentText(): String {
        var currentText = String.format(numberFormat, currentValue)
        val currentParts = currentText.split(".")

        // Template ["101", "00"] and currentValue 8.99 give "8.99", padded with two zeros to
        // "008.99" so the flipped characters stay in place; if the two texts differ in dot count,
        // the text is returned unpadded.
        if (splitParts.size == 2 && currentParts.size == 2) {
            val paddedLength = splitParts[0].length - currentParts[0].length
            val paddedInt = StringBuilder()
            if (paddedLength > 0) {
                for (i in 1..paddedLength) {
                    paddedInt.append("0")
                }
            }
            paddedInt.append(currentParts[0])
            paddedInt.append(".")
            paddedInt.append(currentParts[1])
            currentText = paddedInt.toString()
        } else if (splitParts.size == 1 && currentParts.size == 1) {
            val paddedLength = splitParts[0].length - currentParts[0].length
            val paddedInt = StringBuilder()
            if (paddedLength > 0) {
                for (i in 1..paddedLength) {
                    paddedInt.append("0")
                }
            }
            paddedInt.append(currentParts[0])
            currentText = paddedInt.toString()
        }
        return currentText
    }

    private fun startSetAnimation(animDuration: Long, step: Float) {
        var tempValue = startValue
        var count = 0

        val isDecrease = startValue > targetValue
        val animationStep = if (isDecrease) -step else step
        val condition: () -> Boolean = {
            if (isDecrease) {
                tempValue > targetValue
            } else {
                tempValue < targetValue
            }
        }
        // 计算到达目标值需要的步数
        while (condition()) {
            tempValue += animationStep
            count++
        }
        val targetCondition: () -> Boolean = if (animationStep < 0) {
            {
                currentValue <= targetValue
            }
        } else {
            {
                currentValue >= targetValue
            }
        }

        // Per-step flip time, e.g. 1000 ms over 4 steps gives 250 ms; count is 0 when the start
        // already equals the target.
        val animationDuration = if (count != 0) {
            animDuration / count
        } else {
            0L
        }
        // Runs each time a flip finishes; the exact equality test only holds once the clamp below
        // has set currentValue to targetValue.
        val endAnimation: () -> Unit = {
            if (currentValue == targetValue) {
                endAnimationCallback?.invoke(true)
            } else {
                currentValue += animationStep
                // Clamps an overshoot, e.g. 0.9 + 0.25 = 1.15 becomes 1, so the last frame shows
                // the exact target.
                if (targetCondition()) {
                    currentValue = targetValue
                }
                setText(formatCurrentText(), animationDuration)
            }
        }

        //设置动画结束回调，继续下一步动画
        super.setAnimationEnd { endAnimation() }
        // First frame uses a fixed 100 ms flip; its end starts the step chain.
        setText(formatCurrentText(), 100)
    }


    override fun drawDigit(
        position: Int,
        new: String,
        old: String,
        canvas: Canvas,
        rect: Rect
    ) {
        // Uses the new character's drawable, else the old one's, else draws nothing; it is centred
        // horizontally and aligned to the bottom of rect at its own size.
        val drawable = digitDrawables[new] ?: digitDrawables[old] ?: return
        val drawableBounds = drawable.bounds
        val w = drawableBounds.width()
        val h = drawableBounds.height()
        val l = rect.centerX() - w / 2
        val t = rect.bottom - h
        val r = l + w
        val b = t + h
        drawable.setBounds(l, t, r, b)
        drawable.draw(canvas)
        // restore bounds
        drawable.setBounds(0, 0, w, h)
    }

    override fun drawCharBackground(
        position: Int,
        new: String,
        old: String,
        canvas: Canvas,
        rect: Rect
    ) {
        // Dots never get a background.
        if (new == "." || old == ".") return
        // Lookup order is the new character, then the old one, then the default from
        // setCharDefaultBackground; it is stretched to fill rect.
        val drawable = charBackgrounds[new] ?: charBackgrounds[old] ?: defaultCharBackground
        ?: return
        drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom)
        drawable.draw(canvas)
    }
}
