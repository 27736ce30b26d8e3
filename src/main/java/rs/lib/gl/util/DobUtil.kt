/*
 * The width of an object's bounds times its absolute x scale; empty bounds give 0.
 */
package rs.lib.gl.util

import rs.lib.l.e.a_2

object DobUtil {
    @JvmStatic
    fun findWidth(dob: a_2): Float {
        val b = dob.bounds ?: return 0f
        return (b[2] - b[0]) * kotlin.math.abs(dob.scaleX)
    }
}
