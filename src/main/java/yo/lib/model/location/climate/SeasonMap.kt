/*
 * Maps a 0-based Calendar month to a season id. September to November, and any int outside 0–11,
 * fall through to autumn.
 */
package yo.lib.model.location.climate

import java.util.Calendar

object SeasonMap {
    const val SEASON_WINTER = "winter"
    const val SEASON_SPRING = "spring"
    const val SEASON_SUMMER = "summer"
    const val SEASON_AUTUMN = "autumn"

    /** The northern hemisphere's season of a Calendar month. */
    @JvmStatic
    fun forMonth(month: Int): String = when (month) {
        Calendar.DECEMBER, Calendar.JANUARY, Calendar.FEBRUARY -> SEASON_WINTER
        in Calendar.MARCH..Calendar.MAY -> SEASON_SPRING
        in Calendar.JUNE..Calendar.AUGUST -> SEASON_SUMMER
        else -> SEASON_AUTUMN
    }
}
