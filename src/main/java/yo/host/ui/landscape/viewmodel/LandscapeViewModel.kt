/*
 * Keeps the confirmed index apart from the pending dialog selection. Opening and selecting publish
 * open dialog states. confirmBinding commits the selection, closes the dialog and publishes the
 * binding, while onDialogDismissed quietly discards an uncommitted choice. Every dispatch builds
 * new items, so checked flags never carry over.
 */
package yo.host.ui.landscape.viewmodel

import android.os.Bundle
import android.text.TextUtils
import rs.lib.event.Signal
import rs.lib.locale.RsLocale
import rs.lib.ui.CheckedItem
import yo.host.ui.landscape.events.binding.DialogStateEvent
import yo.host.ui.landscape.events.binding.property.BindingChangeEvent

/** The binding choice: 0 shows the landscape at every location, 1 at this location only. */
class LandscapeViewModel {
    var isGeoLocation = false
    var locationName = ""
    val onBindingChange = Signal<BindingChangeEvent>()
    val onDialogStateChange = Signal<DialogStateEvent>()

    private val initialIndex = 0
    private var confirmedIndex = initialIndex
    private var selectedIndex = initialIndex

    /**
     * True only after index 1 has been confirmed.
     */
    val isBindingChanged get() = confirmedIndex != initialIndex

    fun start() {
        dispatchBinding()
    }

    fun openBindingDialog() {
        selectedIndex = confirmedIndex
        dispatchDialog(true)
    }

    fun selectBindingItem(index: Int) {
        selectedIndex = index
        dispatchDialog(true)
    }

    fun confirmBinding() {
        confirmedIndex = selectedIndex
        dispatchDialog(false)
        dispatchBinding()
    }

    fun onDialogDismissed() {
        selectedIndex = confirmedIndex
    }

    fun createBindingPropItem() = Bundle().apply { putBoolean("thisLocationOnly", confirmedIndex == 1) }

    fun dispose() {
        onBindingChange.removeAll()
        onDialogStateChange.removeAll()
    }

    private fun createItems(): List<CheckedItem> {
        // The location name is HTML-escaped before it is wrapped in bold tags.
        val place = if (isGeoLocation) RsLocale.get("Current location") else "<b>${TextUtils.htmlEncode(locationName)}</b>"
        return listOf(CheckedItem(RsLocale.get("Every location")), CheckedItem(RsLocale.get("This location only"), place))
    }

    private fun dispatchDialog(isOpen: Boolean) {
        val items = createItems()
        // An index with no item leaves every row unchecked.
        items.getOrNull(selectedIndex)?.checked = true
        onDialogStateChange.dispatch(DialogStateEvent(isOpen, selectedIndex, items))
    }

    private fun dispatchBinding() {
        // The property is shown when there is a geolocation or a named location, and its summary
        // is the confirmed row's title, such as "This location only" for index 1.
        onBindingChange.dispatch(BindingChangeEvent(isGeoLocation || locationName.isNotEmpty(), createItems()[confirmedIndex].title))
    }
}
