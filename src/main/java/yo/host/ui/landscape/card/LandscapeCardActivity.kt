/*
 * Hosts LandscapeCardFragment in the content area and passes it the launch intent's extras. The
 * fragment is added only on first creation, because after a recreation the fragment manager
 * restores it.
 */
package yo.host.ui.landscape.card

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class LandscapeCardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = LandscapeCardFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
