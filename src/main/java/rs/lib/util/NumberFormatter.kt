/*
 * Shortens a count to one decimal with a K or M suffix, dropping a trailing ".0".
 */
package rs.lib.util

import java.util.Locale

object NumberFormatter {
    @JvmStatic
    fun formatCount(n: Int): String = when {
        n < 1000 -> n.toString()
        // 1234 gives "1.2K". At 999950 the K form would round to "1000.0K", so M takes over and
        // gives "1M".
        n < 999_950 -> short(n / 1e3) + "K"
        else -> short(n / 1e6) + "M"
    }

    private fun short(v: Double) = String.format(Locale.US, "%.1f", v).removeSuffix(".0")
}
