/*
 * Holds the stage model and a sound pool, and is sized at construction. tick forwards the elapsed
 * ms to onTick listeners. touch wraps the type and the stage coordinates in a touch event, and
 * drops it when no interactive object is hit.
 */
package yo.lib.gl.stage

import rs.lib.event.Signal
import rs.lib.l.e.b_2
import rs.lib.n.n
import rs.lib.sound.SoundPool
import yo.lib.gl.stage.model.YoStageModel

/** The root of the display tree: its size is the screen's; it ticks and routes touches. */
class YoStage(width: Float, height: Float, @JvmField val stageModel: YoStageModel) : b_2() {
    val soundPool = SoundPool()
    /** Dispatches the ms elapsed since the last tick. */
    val onTick = Signal<Long>()

    init {
        setSize(width, height)
    }

    fun tick(delta: Long) {
        onTick.dispatch(delta)
    }

    /** A touch goes to the top interactive object whose bounds hold the point. */
    fun touch(type: String, x: Float, y: Float) {
        findInteractive(x, y)?.onTouch?.dispatch(n(type, x, y))
    }
}
