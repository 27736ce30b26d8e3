/*
 * Starts a view intent for the URL from the application context, which Android allows only with
 * the new-task flag.
 */
package rs.lib.a.d

import android.content.Intent
import android.net.Uri
import rs.lib.u_2

/** Opens a URL in the browser. */
object k_2 {
    @JvmStatic
    fun a(url: String) {
        u_2.b().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
