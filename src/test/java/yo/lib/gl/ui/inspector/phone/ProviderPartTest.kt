/*
 * Checks the inspector's weather-provider button: its label, the view intent a tap starts, and the
 * cases where a tap must start nothing. Each opened call taps the button and takes the next
 * started activity from Robolectric's shadow application, which is null when none was started.
 */
package yo.lib.gl.ui.inspector.phone

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rs.lib.gl.f.g_2
import yo.host.MainActivity
import yo.host.MainScreen
import yo.lib.model.weather.model.part.WeatherLink

@RunWith(RobolectricTestRunner::class)
class ProviderPartTest {
    private fun button(activity: MainActivity) = activity.inspector.children[0] as g_2

    private fun opened(activity: MainActivity): Intent? {
        MainScreen.tap(activity, button(activity))
        return shadowOf(activity.application).nextStartedActivity
    }

    @Test
    fun tapOpensTheProvidersPage() {
        val activity = MainScreen.start()
        assertEquals("Yr.no", button(activity).b().text)
        val intent = opened(activity)!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.yr.no/en", intent.dataString)
    }

    @Test
    fun unknownProviderNoLinkAndNotInteractive() {
        val activity = MainScreen.start()
        val model = activity.inspector.getMomentModel()
        // Both an unrecognised id and a null id fall back to the label Unknown.
        for (id in listOf("nowhere", null)) {
            model.weather.providerId = id
            model.apply()
            assertEquals("Unknown", button(activity).b().text)
        }
        model.weather.link = null
        model.apply()
        assertFalse(button(activity).isEnabled)
        assertNull(opened(activity))

        model.weather.link = WeatherLink("https://www.yr.no/en")
        model.apply()
        // Even with a link restored, a tap starts nothing while the inspector is not interactive.
        activity.inspector.isInteractive = false
        assertNull(opened(activity))
    }
}
