/*
 * Re-sends every change of the wrapped MomentModel on onChange as a delta with both all and light
 * set. Light and findColorTransform both read the local hour of the shared Moment.
 */
package yo.lib.gl.stage.model

import rs.lib.event.Signal
import rs.lib.l.c.a_2
import rs.lib.l.c.b_2
import rs.lib.sound.SoundManager
import yo.lib.model.location.moment.MomentModel

class YoStageModelDelta(@JvmField val all: Boolean, @JvmField val light: Boolean)

/** The stage's world: moment, weather, light; onChange carries a YoStageModelDelta. */
class YoStageModel(@JvmField val momentModel: MomentModel) {
    val onChange = Signal<a_2>()
    @JvmField
    val moment = momentModel.moment
    @JvmField
    val light = Light()
    /** Null keeps the stage silent. */
    var soundManager: SoundManager? = null

    init {
        momentModel.onChange.add(b_2 { onChange.dispatch(rs.lib.f.a_2(YoStageModelDelta(all = true, light = true))) })
    }

    fun getWeather() = momentModel.weather

    /** The moment's day. */
    fun getDay() = moment

    /**
     * The colour transform for things zMeters away: darkened at night, except light sources
     * ("light"), and hazed with distance.
     */
    @JvmOverloads
    fun findColorTransform(ct: FloatArray, zMeters: Float, layer: String? = null) {
        // At night, for a non-light layer 1000 m away: bright is 0.35 and haze 1000/2000 = 0.5 is
        // clamped to 0.4, so entries 0–2 become 0.21 and entries 4–6 become 0.112. By day at 0 m
        // they are 1 and 0. ct must hold at least eight entries.
        val bright = if (layer == "light" || !light.isDarkForHuman()) 1f else 0.35f
        val haze = (zMeters / 2000f).coerceIn(0f, 0.4f)
        for (i in 0..2) {
            ct[i] = bright * (1 - haze)
            ct[i + 4] = bright * haze * 0.8f
        }
        ct[3] = 1f
        ct[7] = 0f
    }

    inner class Light {
        fun isDarkForHuman(): Boolean {
            val hour = moment.getLocalRealHour()
            // Hours are fractional, so 6:59 (about 6.98) is dark, 7:00 is not, 19:59 is light and
            // 20:00 is dark.
            return hour < 7 || hour >= 20
        }
    }
}
