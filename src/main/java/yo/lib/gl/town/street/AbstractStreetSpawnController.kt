/*
 * Runs a subclass's spawning from the stage tick: doSpawn(true) for the first fill and
 * doSpawn(false) afterwards, each only when doCanSpawn agrees.
 */
package yo.lib.gl.town.street

import rs.lib.l.c.b_2
import rs.lib.o_2
import rs.lib.util.RandomUtil

/** Spawns the saturate count at start, then one more after each random delay, while doCanSpawn. */
abstract class AbstractStreetSpawnController(@JvmField protected val myHost: StreetLife) {
    @JvmField
    protected var myDelayRange = o_2(5000f, 60000f)
    private var delay = 0f
    private val onTick = b_2<Long> { tick(it) }

    fun start() {
        repeat(doProvideSaturateCount()) {
            if (doCanSpawn()) doSpawn(true)
        }
        delay = RandomUtil.inRange(myDelayRange)
        myHost.yostage.onTick.add(onTick)
    }

    /**
     * At most one spawn happens per tick, and leftover time is dropped: with 30 left and a delta
     * of 50, the delay reaches -20, a fresh delay is drawn and one spawn is tried. A refusal from
     * doCanSpawn still waits out a whole new delay.
     */
    private fun tick(delta: Long) {
        delay -= delta
        if (delay > 0) return
        delay = RandomUtil.inRange(myDelayRange)
        if (doCanSpawn()) doSpawn(false)
    }

    protected abstract fun doProvideSaturateCount(): Int

    protected abstract fun doSpawn(initial: Boolean)

    protected abstract fun doCanSpawn(): Boolean
}
