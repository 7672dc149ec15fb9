package unnamed

import android.media.AudioManager
import android.media.ToneGenerator

/** The answer pages' sound effects: a short tone for a tap and for a reward. */
object SoundEffectHelper {
    private var tone: ToneGenerator? = null

    private fun tone(): ToneGenerator = tone ?: ToneGenerator(AudioManager.STREAM_MUSIC, 60).also { tone = it }

    @JvmStatic
    fun playClickSound() {
        tone().startTone(ToneGenerator.TONE_PROP_BEEP, 50)
    }

    @JvmStatic
    fun playRewardSound() {
        tone().startTone(ToneGenerator.TONE_PROP_ACK, 150)
    }

    @JvmStatic
    fun resumeSound() {
        tone()
    }

    @JvmStatic
    fun releaseSound() {
        tone?.release()
        tone = null
    }
}
