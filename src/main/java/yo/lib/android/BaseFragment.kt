/*
 * A fragment base whose subclasses build their view in doCreateView, which onCreateView calls.
 * setTitle changes the action bar title and does nothing when the host is not an AppCompatActivity
 * or has no action bar.
 */
package yo.lib.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        doCreateView(inflater, container, savedInstanceState)

    protected abstract fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    fun setTitle(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }
}
