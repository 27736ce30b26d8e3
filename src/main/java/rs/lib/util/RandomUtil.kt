/*
 * Uniform and weighted random draws built on Math.random.
 */
package rs.lib.util

import rs.lib.o_2

object RandomUtil {
    @JvmStatic
    fun inRange(range: o_2): Float = range.min + (range.max - range.min) * Math.random().toFloat()

    @JvmStatic
    fun <T> pick(items: Array<T>): T = items[(Math.random() * items.size).toInt()]
}

/** Weighted choice. */
object g_2 {
    /** An index drawn with the given weights. */
    @JvmStatic
    fun a(weights: FloatArray): Int {
        // Weights 1 and 3 sum to 4, so a draw below 1 gives 0 and anything else gives 1; all-zero
        // weights fall through to the last index.
        var r = Math.random().toFloat() * weights.sum()
        for (i in weights.indices) {
            r -= weights[i]
            if (r < 0) return i
        }
        return weights.size - 1
    }
}
