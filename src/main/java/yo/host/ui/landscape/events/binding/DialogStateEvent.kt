/*
 * A snapshot of a choice dialog: whether it is open, the selected row and the rows.
 */
package yo.host.ui.landscape.events.binding

import rs.lib.ui.CheckedItem

class DialogStateEvent(val isOpen: Boolean, val selectedIndex: Int, val items: List<CheckedItem>)
