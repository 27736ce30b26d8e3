/*
 * Checks point conversion through nested scaled parents in both directions, and that a tap reaches
 * only the topmost interactive object.
 */
package rs.lib.l.e

import org.junit.Assert.assertEquals
import org.junit.Test
import rs.lib.gl.b.m
import rs.lib.mp.pixi.Point
import yo.lib.gl.stage.YoStage
import yo.lib.gl.stage.model.YoStageModel
import yo.lib.model.location.moment.MomentModel

class DisplayTreeTest {
    @Test
    fun pointsConvertThroughScaledParents() {
        val outer = b_2().apply { x = 10f; y = 20f; scaleX = 2f; scaleY = 4f }
        val inner = b_2().apply { x = 5f; y = 1f; scaleX = 0.5f }
        val dob = a_2().apply { x = 3f }
        outer.addChild(inner)
        inner.addChild(dob)
        val global = dob.localToGlobal(Point(2f, 2f), Point())
        // Parent scales compound: x = 10 + 2·(5 + 0.5·(3 + 2)) = 25 and y = 20 + 4·(1 + 2) = 32,
        // with inner's unset scaleY taken as 1.
        assertEquals(10 + 2 * (5 + 0.5f * (3 + 2)), global.x, 1e-4f)
        assertEquals(20 + 4 * (1 + 2f), global.y, 1e-4f)
        val local = dob.globalToLocal(global, Point())
        assertEquals(2f, local.x, 1e-4f)
        assertEquals(2f, local.y, 1e-4f)
    }

    @Test
    fun tapLandsOnTheTopInteractiveObjectOnly() {
        val stage = YoStage(100f, 100f, YoStageModel(MomentModel()))
        val taps = ArrayList<String>()
        fun shape(name: String, interactive: Boolean) = a_2().apply {
            this.name = name
            setSize(50f, 50f)
            isInteractive = interactive
            m().a(this) { taps += name }
            stage.addChild(this)
        }
        shape("bottom", true)
        val group = b_2().apply { isInteractive = true }
        stage.addChild(group)
        group.addChild(shape("top", true).apply { x = 20f })
        shape("cover", false)
        // At (30, 10) the non-interactive cover, added last, lies over both others but is passed
        // over, and only top, inside the interactive group, is recorded. At (10, 10) top does not
        // reach, so bottom is recorded.
        stage.touch("down", 30f, 10f)
        stage.touch("up", 30f, 10f)
        stage.touch("down", 10f, 10f)
        stage.touch("up", 10f, 10f)
        assertEquals(listOf("top", "bottom"), taps)
    }
}
