/*
 * Builds a single-choice alert dialog from a DialogStateEvent and reports through signals. Tapping
 * a row dispatches its index, OK dispatches onConfirm, and every dismissal, whether by Cancel or
 * after OK, dispatches onDismiss.
 */
package yo.host.ui.landscape.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import rs.lib.event.Signal
import rs.lib.locale.RsLocale
import yo.app.R
import yo.host.ui.landscape.events.binding.DialogStateEvent

class BindingDialogBuilder {
    val onConfirm = Signal<Any>()
    val onDismiss = Signal<Any>()
    val onItemSelected = Signal<Int>()
    private var title = ""
    private lateinit var state: DialogStateEvent

    fun setTitle(title: String) {
        this.title = title
    }

    fun setDialogState(event: DialogStateEvent) {
        state = event
    }

    fun build(context: Context): AlertDialog {
        // setDialogState must run first, because state is lateinit and is read here for the items
        // and the selected index.
        val adapter = BindingItemsAdapter(context, R.layout.checked_property_view_layout, state.items)
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(adapter, state.selectedIndex) { _, i -> onItemSelected.dispatch(i) }
            .setPositiveButton(RsLocale.get("OK")) { _, _ -> onConfirm.dispatch(null) }
            .setNegativeButton(RsLocale.get("Cancel"), null)
            .setOnDismissListener { onDismiss.dispatch(null) }
            .create()
    }
}
