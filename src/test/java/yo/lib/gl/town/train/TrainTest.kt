/*
 * Runs the train on the main screen's landscape and checks its makeup, layout, motion, stop-and-go
 * on tap, and the Q key that adds a second train. It also checks how attaching a van mirrors zero
 * scales. The train is read back from the track container, with the steamer as the first van.
 */
package yo.lib.gl.town.train

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rs.lib.l.e.a_2
import rs.lib.l.e.b_2
import yo.host.MainScreen

@RunWith(RobolectricTestRunner::class)
class TrainTest {
    private fun rotation(van: Van, wheel: String) = ((van.container.getChildByName(wheel) as b_2).getChildByName("rotatedPart")!!).rotation

    @Test
    fun trainCrossesStopsOnTapAndAnotherComesOnQ() {
        val activity = MainScreen.start()
        val track = activity.landscape.land.contentContainer.getChildByName("track") as b_2
        val train = track.children.single() as Train
        val vans = train.container.children.map { it as Van }
        val steamer = vans[0] as SteamerLocomotive
        val goods = vans.drop(1).map { it as GoodsVan }
        assertEquals(listOf(1, 1, 2, 2, 1, 1), goods.map { it.type })
        // Only type 1 vans have open containers, and these are the loads they carry, in order.
        assertEquals(listOf("coal", "coal", "sand", "empty"), goods.filter { it.type == 1 }.map { it.openContainerLoad })
        assertEquals("well", goods[2].company)
        var x = 0f
        // Each van starts where the ones before it end: x begins at 0 and grows by each van's
        // attachX.
        for (van in vans) {
            assertEquals(x, van.x, 0.001f)
            x += van.attachX
        }
        assertEquals(activity.stage.width, train.x, 2f)
        assertEquals(1192 * train.vectorScale, train.y, 0.01f)

        MainScreen.pass(1000)
        // 80 px in 1000 ms is 0.08 px per ms, the xSpeed checked after the restart; the engine
        // animation runs at that speed over 0.05, here 1.6.
        assertEquals(activity.stage.width - 80, train.x, 2f)
        assertEquals(0.08f / 0.05f, steamer.engineArmature.animation.timeScale, 0.001f)
        for (wheel in listOf("wheel1", "wheel2", "wheel3")) assertNotEquals(0f, rotation(steamer, wheel))
        assertNotEquals(0f, rotation(goods[0], "wheel2"))
        // Same distance, so the angles go inversely as the radii, 18.725 and 12.
        assertEquals(rotation(goods[0], "wheel2") * 12 / 18.725f, rotation(steamer, "wheel1"), 0.01f)

        MainScreen.tap(activity, train)
        // After a tap, 2 s are enough for speed and engine animation to reach 0, and the train
        // stays put for a further 500 ms.
        MainScreen.pass(2000)
        assertEquals(0f, train.xSpeed)
        assertEquals(0f, steamer.engineArmature.animation.timeScale)
        val stopX = train.x
        MainScreen.pass(500)
        assertEquals(stopX, train.x)
        MainScreen.tap(activity, train)
        MainScreen.pass(2000)
        assertEquals(0.08f, train.xSpeed)

        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q))
        assertEquals(2, track.children.size)
    }

    @Test
    fun deepMirrorSetsOnlyZeroScaleChildren() {
        val activity = MainScreen.start()
        val train = Train(activity.landscape.view)
        val content = b_2()
        val nested = b_2()
        val flat = a_2().apply { scaleX = 0f }
        val scaled = a_2().apply { scaleX = 0.5f }
        val deep = a_2().apply { scaleX = 0f }
        // deep sits inside nested, so its change to 1 shows the mirroring reaches children of
        // children.
        nested.addChild(deep)
        listOf(flat, scaled, nested).forEach { content.addChild(it) }
        train.attachVan(Van(activity.landscape.view, content))
        // Direction 1 has sign -1, so zero scales become 1.
        assertEquals(listOf(1f, 0.5f, 1f, 1f), listOf(flat, scaled, nested, deep).map { it.scaleX })
    }
}
