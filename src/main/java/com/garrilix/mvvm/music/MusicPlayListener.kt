package com.garrilix.mvvm.music

/** Told when the music service's sound has played to its end. */
interface MusicPlayListener {
    fun onFinish()
}
