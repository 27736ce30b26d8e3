/*
 * A street that also keeps its lanes, in the order they are added; StreetLife fills them.
 */
package yo.lib.gl.town.car

import yo.lib.gl.town.street.Street
import yo.lib.gl.town.street.StreetLane

class CarStreet : Street() {
    val lanes = ArrayList<StreetLane>()
}
