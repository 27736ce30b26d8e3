/*
 * Street keeps its vehicles in an ArrayList, so add accepts duplicates and remove drops only the
 * first match. StreetLane fixes a band of depths and a direction. StreetLocation describes where
 * something starts, with x and z NaN and anchor 0 by default.
 */
package yo.lib.gl.town.street

import yo.lib.gl.town.StreetVehicle

open class Street {
    val vehicles = ArrayList<StreetVehicle>()

    fun add(vehicle: StreetVehicle) {
        vehicles.add(vehicle)
    }

    fun remove(vehicle: StreetVehicle) {
        vehicles.remove(vehicle)
    }
}

/** A lane of a street: depths z1..z2 and the direction its traffic moves (1 left, 2 right). */
class StreetLane(val street: Street, val z1: Float, val z2: Float, val direction: Int)

class StreetLocation {
    lateinit var lane: StreetLane
    var x = Float.NaN
    /** 1 or 2 starts at an edge instead of x. */
    var anchor = 0
    /** NaN picks a depth in the lane. */
    var z = Float.NaN
}
