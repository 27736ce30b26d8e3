/*
 * Defines a two-wheeled street vehicle. Its constructor sets the wheel radius before reading the
 * wheels, fixes the speed range and lights, and picks a random colour. Riders are placed on the
 * named seat children of the container. Each tick first moves the speed toward the preferred
 * speed, then moves the vehicle.
 */
package yo.lib.gl.town.motorbike

import rs.lib.util.RandomUtil
import yo.lib.gl.town.StreetVehicle
import yo.lib.gl.town.man.Man
import yo.lib.gl.town.street.StreetLife

/** A motorbike of the art file: its symbol has wheel1, wheel2, driverSeat and passengerSeat. */
abstract class Motorbike(streetLife: StreetLife, symbolName: String, wheelRadius: Float, minSpeed: Float, maxSpeed: Float) : StreetVehicle(streetLife, symbolName) {
    init {
        this.wheelRadius = wheelRadius
        readWheels(container)
        setSpeedRange(minSpeed, maxSpeed)
        color1 = RandomUtil.pick(COLORS)
        addHeadlight(60f, -60f)
        setVectorGroundLightPoint(80f, 55f)
    }

    fun getColor() = color1

    fun selectDriver(man: Man) {
        seat(man, "driverSeat")
    }

    fun selectPassenger(man: Man) {
        seat(man, "passengerSeat")
    }

    /**
     * checkNotNull throws IllegalStateException when the symbol has no child of that name. The
     * rider takes the seat's position and is inserted at the seat's index, so the seat marker
     * moves one place later in child order.
     */
    private fun seat(man: Man, seatName: String) {
        val seat = checkNotNull(container.getChildByName(seatName))
        man.x = seat.x
        man.y = seat.y
        container.addChildAt(man, container.children.indexOf(seat))
    }

    override fun tick(delta: Long) {
        super.tick(delta)
        tickSpeed(delta.toFloat(), preferredSpeed, preferredAcceleration)
        tickMotion(delta.toFloat())
    }

    companion object {
        private val COLORS = arrayOf(0x3366cc, 0xcc3333, 0x33aa55, 0xe0c020)
    }
}

class Vespa(streetLife: StreetLife) : Motorbike(streetLife, "Vespa", 9f, 0.08f, 0.12f) {
    init {
        honkSoundNames = arrayOf("vespa_honk")
    }
}

class Harley(streetLife: StreetLife) : Motorbike(streetLife, "Harley", 13f, 0.1f, 0.15f) {
    init {
        honkSoundNames = arrayOf("harley_honk")
        tapSoundNames = arrayOf("harley_roar")
    }
}
