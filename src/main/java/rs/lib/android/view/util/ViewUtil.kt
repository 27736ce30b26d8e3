/*
 * Hides by GONE rather than INVISIBLE, so a hidden view takes no layout space.
 */
package rs.lib.android.view.util

import android.view.View

object ViewUtil {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
