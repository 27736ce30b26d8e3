/*
 * Builds and combines the eight-float transforms, editing the arrays in place.
 */
package rs.lib.render.color

/** A colour transform is r, g, b, a multipliers then r, g, b, a offsets. */
object ColorTransformUtil {
    @JvmStatic
    fun create(): FloatArray = floatArrayOf(1f, 1f, 1f, 1f, 0f, 0f, 0f, 0f)

    @JvmStatic
    fun setColor(ct: FloatArray, rgb: Int) {
        ct[0] = (rgb shr 16 and 0xff) / 255f
        ct[1] = (rgb shr 8 and 0xff) / 255f
        ct[2] = (rgb and 0xff) / 255f
        ct[3] = 1f
        ct.fill(0f, 4, 8)
    }

    /** ct becomes ct followed by other. */
    @JvmStatic
    fun concat(ct: FloatArray, other: FloatArray) {
        for (i in 0..3) {
            // Applying ct and then other maps v to (v·m1 + o1)·m2 + o2, so ct's offset is scaled
            // by other's multiplier before other's offset is added.
            ct[i + 4] = ct[i + 4] * other[i] + other[i + 4]
            ct[i] *= other[i]
        }
    }
}
