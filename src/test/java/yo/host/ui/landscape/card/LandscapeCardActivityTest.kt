/*
 * Robolectric tests of the landscape card. They check what the card shows before and after the
 * manifest load runs on the main looper, that the binding dialog changes its choice only on OK,
 * what the result intent carries, and that a destroyed card ignores a manifest that arrives late.
 */
package yo.host.ui.landscape.card

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import yo.app.R
import yo.host.ui.landscape.dialog.BindingItemsAdapter
import yo.host.ui.landscape.view.LandscapeViewItem
import yo.lib.android.view.PropertyView

@RunWith(RobolectricTestRunner::class)
class LandscapeCardActivityTest {
    /**
     * Puts the location name, the geo flag and the item into the intent's extras through the
     * fragment's create. build only makes the controller; launch also runs setup.
     */
    private fun build(item: LandscapeViewItem, geo: Boolean = false) = Robolectric.buildActivity(
        LandscapeCardActivity::class.java, Intent().putExtras(LandscapeCardFragment.create("Paris", geo, item)))
    private fun launch(item: LandscapeViewItem, geo: Boolean = false) = build(item, geo).setup()

    private fun idle() = shadowOf(getMainLooper()).idle()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Reads the binding row's summary as the text of the PropertyView's second child.
     */
    private fun summary(a: Activity) = (a.findViewById<PropertyView>(R.id.landscape_binding).getChildAt(1) as TextView).text.toString()
    private fun open(a: Activity): AlertDialog {
        a.findViewById<View>(R.id.landscape_binding).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }
    /**
     * Lists the checked flag of every adapter item, in order.
     */
    private fun checks(d: AlertDialog) = (d.listView.adapter as BindingItemsAdapter).let { ad -> List(ad.count) { ad.getItem(it)!!.checked } }
    /**
     * Presses the main button and requires the activity to finish with RESULT_OK before its intent
     * is returned.
     */
    private fun result(a: Activity): Intent {
        a.findViewById<View>(R.id.button).performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        return shadowOf(a).resultIntent
    }

    @Test
    fun cardShowsItemThenManifestAndOpens() {
        val harbour = launch(LandscapeViewItem("harbour", "Old port")).get()
        assertEquals("Old port", harbour.findViewById<Toolbar>(R.id.toolbar).title)
        // Before idle, the title comes from the item, and with no downloads count the downloads
        // view is hidden. After idle, author and night stay hidden for this id.
        assertFalse(shown(harbour, R.id.downloads))
        idle()
        assertFalse(shown(harbour, R.id.author) || shown(harbour, R.id.night))
        // A second card for the same id shows "Harbour" with no idle in between. The toolbar's
        // first ImageButton finishes the activity.
        val toolbar = launch(LandscapeViewItem("harbour", "Old port")).get().findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Harbour", toolbar.title)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        assertTrue((toolbar.context as Activity).isFinishing)

        val a = launch(LandscapeViewItem("meadow", downloadsCount = 1234)).get()
        assertNotNull(a.findViewById<android.widget.ImageView>(R.id.image).drawable)
        // 1234 downloads show as 1.2K, and the author and night views appear only after idle.
        assertEquals("1.2K", text(a, R.id.text))
        idle()
        assertEquals("Anna Berg", text(a, R.id.author))
        assertTrue(shown(a, R.id.author) && shown(a, R.id.night))
        val r = result(a)
        // The result's data is the item id as a Uri, plus the location name given to build.
        // bindingPropItem is absent while the binding is unchanged.
        assertEquals(Uri.parse("meadow"), r.data)
        assertEquals("Paris", r.getStringExtra("locationName"))
        assertFalse(r.hasExtra("bindingPropItem"))
    }

    @Test
    fun tapRowKeepsDialogAndOkChangesBinding() {
        val a = launch(LandscapeViewItem("meadow")).get()
        assertEquals("Every location", summary(a))
        val d = open(a)
        assertTrue(d.isShowing)
        assertEquals(listOf(true, false), checks(d))
        assertTrue((d.listView.adapter.getItem(1) as rs.lib.ui.CheckedItem).summary!!.contains("Paris"))
        // Tapping a row only moves the check, and the same dialog stays open. OK, after idle,
        // updates the summary, and the choice is still there when the dialog reopens.
        d.listView.performItemClick(null, 1, 1)
        assertSame(d, ShadowDialog.getLatestDialog())
        assertTrue(d.isShowing)
        assertEquals(listOf(false, true), checks(d))
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(d.isShowing)
        assertEquals("This location only", summary(a))
        assertEquals(listOf(false, true), checks(open(a)))
        assertTrue(result(a).hasExtra("bindingPropItem"))
    }

    @Test
    fun cancelOrDismissKeepsChoice() {
        val a = launch(LandscapeViewItem("meadow"), geo = true).get()
        // With geo set, the second row reads "Current location". Both the Cancel button and
        // cancel() throw away the row tapped before them, so the summary stays the same.
        val closers = listOf<(AlertDialog) -> Unit>({ it.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() }, { it.cancel() })
        for (close in closers) {
            val d = open(a)
            assertEquals("Current location", (d.listView.adapter.getItem(1) as rs.lib.ui.CheckedItem).summary)
            d.listView.performItemClick(null, 1, 1)
            close(d)
            idle()
            assertFalse(d.isShowing)
            assertEquals("Every location", summary(a))
        }
        val d = open(a)
        assertEquals(listOf(true, false), checks(d))
        (d.listView.adapter as BindingItemsAdapter).selectPosition(2)
        // Selecting position 2, past the two rows, is expected to leave nothing checked, and the
        // result still carries no binding.
        assertEquals(listOf(false, false), checks(d))
        assertFalse(result(a).hasExtra("bindingPropItem"))
    }

    @Test
    fun destroyedCardIgnoresLateManifest() {
        // The card is created and started but never resumed, then stopped and destroyed before
        // idle lets the manifest load finish. The views taken beforehand must keep their empty
        // text and GONE state.
        val c = build(LandscapeViewItem("meadow")).create().start()
        val author = c.get().findViewById<TextView>(R.id.author)
        val night = c.get().findViewById<View>(R.id.night)
        c.stop().destroy()
        idle()
        assertEquals("", author.text.toString())
        assertEquals(View.GONE, night.visibility)
    }
}
