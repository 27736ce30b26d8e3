/*
 * Maps a provider id to its short display name, or null for an unknown id.
 */
package yo.lib.model.weather

object WeatherManager {
    private val SHORT_NAMES = mapOf("foreca" to "Foreca", "metno" to "Yr.no", "nws" to "NWS", "owm" to "OWM")

    @JvmStatic
    fun getShortProviderName(id: String): String? = SHORT_NAMES[id]
}
