/*
 * readJson overwrites all three fields on every call. A missing or empty providerId or link
 * becomes null, and a missing or non-numeric feelsLike becomes NaN, which Temperature uses for
 * unknown.
 */
package yo.lib.model.weather.model

import org.json.JSONObject
import yo.lib.model.weather.model.part.WeatherLink

class Temperature {
    /** NaN when unknown. */
    @JvmField
    var safeValue = Float.NaN
}

class MomentWeather {
    @JvmField
    var providerId: String? = null
    @JvmField
    var link: WeatherLink? = null
    @JvmField
    val feelsLikeTemperature = Temperature()

    /** Reads the weather file that stands in for the weather server's answer. */
    fun readJson(json: JSONObject) {
        providerId = json.optString("providerId").ifEmpty { null }
        link = json.optString("link").ifEmpty { null }?.let { WeatherLink(it) }
        feelsLikeTemperature.safeValue = json.optDouble("feelsLike").toFloat()
    }
}
