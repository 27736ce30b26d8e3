/*
 * Holds a weather link's url as given, without parsing it.
 */
package yo.lib.model.weather.model.part

class WeatherLink(val url: String)
