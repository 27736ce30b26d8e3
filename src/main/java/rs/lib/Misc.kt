/*
 * Small shared helpers: a mutable min and max float pair, a direction flip, and two global flags
 * that any code may set.
 */
package rs.lib

/** A float range. */
class o_2(@JvmField var min: Float, @JvmField var max: Float) {
    fun set(min: Float, max: Float) {
        this.min = min
        this.max = max
    }
}

/** Direction 1 moves left, 2 moves right. */
object DirectionUtil {
    @JvmStatic
    fun reverse(direction: Int): Int = if (direction == 1) 2 else 1
}

object Flags {
    @JvmField
    var isDirectionFixed = false
    @JvmField
    var isMirrorDisabled = false
}
