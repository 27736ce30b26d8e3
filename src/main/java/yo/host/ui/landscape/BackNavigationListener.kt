/*
 * A click listener that finishes the given activity and does nothing when that activity is null.
 */
package yo.host.ui.landscape

import android.app.Activity
import android.view.View

class BackNavigationListener(private val activity: Activity?) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity?.finish()
    }
}
