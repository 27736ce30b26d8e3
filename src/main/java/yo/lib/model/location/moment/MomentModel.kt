/*
 * Holds the current time, read through a Calendar in the default time zone, together with its
 * weather. Listeners hear nothing until apply dispatches on onChange. getLocalRealHour gives a
 * fractional hour, so 14:45 is 14.75.
 */
package yo.lib.model.location.moment

import java.util.Calendar
import rs.lib.event.Signal
import rs.lib.l.c.a_2
import yo.lib.model.location.climate.SeasonMap
import yo.lib.model.weather.model.MomentWeather

/** A moment of local time, in ms since the epoch; its day gives the season. */
class Moment {
    var time = System.currentTimeMillis()

    private fun calendar(): Calendar = Calendar.getInstance().also { it.timeInMillis = time }

    fun getLocalRealHour(): Float {
        val c = calendar()
        return c[Calendar.HOUR_OF_DAY] + c[Calendar.MINUTE] / 60f
    }

    fun getSeasonId(): String = SeasonMap.forMonth(calendar()[Calendar.MONTH])
}

/** The moment and its weather; apply() tells the listeners that either changed. */
class MomentModel {
    @JvmField
    val moment = Moment()
    @JvmField
    val weather = MomentWeather()
    val onChange = Signal<a_2>()

    fun apply() {
        onChange.dispatch(a_2("change"))
    }
}
