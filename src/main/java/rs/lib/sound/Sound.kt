/*
 * A stand-in for the audio device: sounds keep their settings and count their plays, and
 * nothing is heard.
 */

package rs.lib.sound

class SoundManager

/**
 * Keeps pan and volume as set, and play() only increments playCount.
 */
class Sound(val name: String) {
    var pan = 0f
    var volume = 1f
    var playCount = 0
        private set

    fun play() {
        playCount++
    }
}

class SoundPool {
    private val sounds = HashMap<String, Sound>()

    /**
     * Sounds are cached by name: the first request creates one and later requests return that same
     * instance, settings included.
     */
    fun getSound(name: String): Sound = sounds.getOrPut(name) { Sound(name) }
}

class SoundLoop {
    var isPlay = false
        private set
    var isEnabled = false
        private set

    fun setPlay(value: Boolean) {
        isPlay = value
    }

    fun setEnabled(value: Boolean) {
        isEnabled = value
    }

    /**
     * Stops the loop but leaves isEnabled unchanged.
     */
    fun dispose() {
        isPlay = false
    }
}
