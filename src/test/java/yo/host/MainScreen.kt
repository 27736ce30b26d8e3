/*
 * Test helpers built on Robolectric. start builds MainActivity and runs its full setup. pass
 * advances the main looper's clock and runs whatever falls due. tap sends a down and an up at a
 * display object's centre.
 */
package yo.host

import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import java.time.Duration
import java.util.Calendar
import java.util.GregorianCalendar
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import rs.lib.l.e.a_2
import rs.lib.mp.pixi.Point

/** Drives the main screen as a user would: time passes, fingers tap. */
object MainScreen {
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun pass(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Sets the clock the way the app does: the moment, then apply. */
    fun setTime(activity: MainActivity, month: Int, hour: Int) {
        val model = activity.stage.stageModel
        // The time is set to day 15 on the whole hour, and month is 0-based. Setting the time
        // alone tells no one; apply must follow.
        model.moment.time = GregorianCalendar(2026, month, 15, hour, 0).timeInMillis
        model.momentModel.apply()
    }

    fun winterNoon(activity: MainActivity) = setTime(activity, Calendar.JANUARY, 12)

    fun tap(activity: MainActivity, dob: a_2) {
        val b = dob.bounds!!
        // Entries 0 and 2 of bounds are averaged for x, and 1 and 3 for y, then converted to stage
        // coordinates; bounds must not be null.
        val p = dob.localToGlobal(Point((b[0] + b[2]) / 2, (b[1] + b[3]) / 2), Point())
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0))
        }
        pass(0)
    }
}
