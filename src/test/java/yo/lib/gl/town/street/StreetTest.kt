/*
 * Drives the town street on the main screen under Robolectric to check how motorbikes enter, move,
 * light up, honk, leave and spawn. Most tests start from quietStreet, so only the bike the test
 * builds is on the street. They then place that bike in a lane of the first road with
 * randomiseLocation, and move time with MainScreen.pass or call tick directly. The lane placement
 * sets the direction, and the direction decides both the starting edge and which edge counts as an
 * exit. The last two tests query MotorbikesController directly for its hour, season and
 * temperature rules.
 */
package yo.lib.gl.town.street

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rs.lib.l.e.b_2
import yo.host.MainActivity
import yo.host.MainScreen
import yo.lib.gl.town.car.CarStreet
import yo.lib.gl.town.man.Man
import yo.lib.gl.town.motorbike.Motorbike
import yo.lib.gl.town.motorbike.Vespa

@RunWith(RobolectricTestRunner::class)
class StreetTest {
    /** The main screen with no traffic: winter stops spawning, and what spawned at start goes. */
    private fun quietStreet(): MainActivity {
        val activity = MainScreen.start()
        MainScreen.winterNoon(activity)
        activity.street.contentContainer.children.toList().forEach { it.dispose() }
        return activity
    }

    private fun lane(activity: MainActivity, i: Int) = (activity.street.roads[0] as CarStreet).lanes[i]

    private fun bike(activity: MainActivity): Vespa = Vespa(activity.street).apply { randomise() }

    private fun riders(bike: Motorbike) = bike.container.children.filterIsInstance<Man>()

    /**
     * Looks a bone up by name in the first child of the man's body; the !! makes a missing bone
     * fail the test with an exception rather than read as hidden.
     */
    private fun boneVisible(man: Man, bone: String) = (man.getBody().children[0] as b_2).getChildByName(bone)!!.isVisible

    @Test
    fun vehicleCrossesTheStreet() {
        val activity = quietStreet()
        // January at hour 22: the lights are expected on here and off after the switch to winter
        // noon below.
        MainScreen.setTime(activity, Calendar.JANUARY, 22)
        val lane = lane(activity, 0)
        val bike = bike(activity)
        bike.randomiseLocation(true, lane)
        assertEquals(2, bike.direction)
        assertTrue(bike.worldZ in lane.z1..lane.z2)
        assertEquals(bike.left, bike.screenX)
        assertTrue(lane.street.vehicles.contains(bike))
        val headLight = bike.getChildByName("head_light")!!
        val mask = bike.getChildByName("ground_light_mask")!!
        assertTrue(headLight.isVisible && mask.isVisible)
        MainScreen.winterNoon(activity)
        assertFalse(headLight.isVisible || mask.isVisible)

        MainScreen.pass(1000)
        assertTrue(bike.screenX > bike.left && bike.xSpeed > 0)
        assertTrue(((bike.container.getChildByName("wheel1") as b_2).getChildByName("rotatedPart")!!).rotation > 0)

        // The pan checked below is tied to this spot, a quarter of the stage width from the left.
        bike.screenX = activity.stage.width / 4
        MainScreen.tap(activity, bike)
        val sound = activity.stage.soundPool.getSound("yolib/vespa_honk")
        assertEquals(1, sound.playCount)
        assertEquals(0.2f, sound.volume, 0.0001f)
        assertEquals(-0.5f, sound.pan, 0.01f)

        var exits = 0
        bike.onExit.add { exits++ }
        // At the right edge while heading right, the bike must exit within 100 ms; onExit fires
        // once, and the exit both detaches it and drops it from the street's vehicle list.
        bike.screenX = bike.right
        MainScreen.pass(100)
        assertEquals(1, exits)
        assertEquals(null, bike.parent)
        assertFalse(lane.street.vehicles.contains(bike))
    }

    @Test
    fun motorbikesSpawnWithRidersInTheDay() {
        val activity = quietStreet()
        MainScreen.setTime(activity, Calendar.JULY, 12)
        // Each bike seen, as whether it is a Vespa, and its driver's arm and leg visibility. This
        // listener runs after the spawn controller's, so a bike is seen before its first move.
        val seen = HashMap<Motorbike, List<Boolean>>()
        activity.stage.onTick.add {
            for (bike in activity.street.contentContainer.children.filterIsInstance<Motorbike>()) {
                val driver = riders(bike).last()
                // getOrPut keeps only the first sighting of each bike, so later frames cannot
                // overwrite what was captured before it moved.
                seen.getOrPut(bike) { listOf(bike is Vespa, boneVisible(driver, "ShoulderRight") || boneVisible(driver, "ForearmRight"), boneVisible(driver, "LegRight")) }
            }
        }
        // The first spawn delay is at most 120 s.
        MainScreen.pass(125_000)
        assertTrue(seen.isNotEmpty())
        for ((isVespa, armVisible, legVisible) in seen.values) {
            assertFalse(armVisible)
            // So on every bike the driver's right arm is hidden, and the right leg shows only on a
            // Vespa.
            assertEquals(isVespa, legVisible)
        }
    }

    @Test
    fun speedStepsTowardThePreferredSpeedAndSnapsAtIt() {
        val activity = quietStreet()
        val bike = bike(activity)
        bike.randomiseLocation(true, lane(activity, 0))
        // One step of acceleration; the assertions below treat it as applied once per millisecond
        // of tick.
        val accel = 0.0001f * bike.vectorScale
        bike.xSpeed = bike.preferredSpeed - 20 * accel
        // Worked: 16 ms closes 16 of the 20 steps, leaving the speed 4 * accel below
        // preferredSpeed.
        bike.tick(16)
        assertEquals(bike.preferredSpeed - 4 * accel, bike.xSpeed, 1e-7f)
        // Another 16 ms would overshoot by 12 steps, so the speed must land exactly on
        // preferredSpeed; this assertion has no tolerance.
        bike.tick(16)
        assertEquals(bike.preferredSpeed, bike.xSpeed)
    }

    @Test
    fun exitsOnlyPastTheEdgeItHeadsTo() {
        val activity = quietStreet()
        val bike = bike(activity)
        bike.randomiseLocation(true, lane(activity, 0))
        // Re-placed in lane 1, the bike gets direction 1, so it starts at the right edge and heads
        // left.
        bike.randomiseLocation(true, lane(activity, 1))
        assertEquals(1, bike.direction)
        assertEquals(bike.right, bike.screenX)
        var exits = 0
        bike.onExit.add { exits++ }
        // 50 px beyond the right edge is off the street but behind the bike, so it must not count
        // as an exit.
        bike.screenX = bike.right + 50
        bike.tick(1)
        assertEquals(0, exits)
        bike.screenX = bike.left
        bike.tick(1)
        assertEquals(1, exits)
        assertFalse(lane(activity, 1).street.vehicles.contains(bike))
    }

    @Test
    fun leftHandTrafficReversesTheLane() {
        val activity = quietStreet()
        activity.street.countryTrafficSide = 1
        val bike = bike(activity)
        // With traffic side 1 and a first argument of false, lane 0 yields direction 1, where the
        // tests above get 2 from it.
        bike.randomiseLocation(false, lane(activity, 0))
        assertEquals(1, bike.direction)
    }

    @Test
    fun spawnsOnlyAfterSevenAndOutsideWinter() {
        val activity = quietStreet()
        val controller = MotorbikesController(activity.street)
        MainScreen.setTime(activity, Calendar.JULY, 7)
        // Hour 7 is refused and hour 23 allowed in July, so spawning starts strictly after 7; hour
        // 23 in January is still refused.
        assertFalse(controller.doCanSpawn())
        MainScreen.setTime(activity, Calendar.JULY, 23)
        assertTrue(controller.doCanSpawn())
        MainScreen.setTime(activity, Calendar.JANUARY, 23)
        assertFalse(controller.doCanSpawn())
    }

    @Test
    fun harleyTakesAPassengerOnlyAboveEighteenDegrees() {
        val activity = quietStreet()
        val controller = MotorbikesController(activity.street)
        val feelsLike = activity.stage.stageModel.getWeather().feelsLikeTemperature
        feelsLike.safeValue = 18f
        // At a feels-like of 18, 100 Harley draws all carry only the driver, so 18 itself is below
        // the passenger threshold.
        assertTrue((1..100).all { riders(controller.randomise(MotorbikesController.HARLEY)).size == 1 })
        feelsLike.safeValue = 19f
        // At 19 the passenger is random, so the test asks only that one of 100 draws has two
        // riders.
        assertTrue((1..100).any { riders(controller.randomise(MotorbikesController.HARLEY)).size == 2 })
    }
}
