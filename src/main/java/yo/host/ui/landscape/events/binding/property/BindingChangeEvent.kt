/*
 * Whether the binding property is shown, and its summary text.
 */
package yo.host.ui.landscape.events.binding.property

class BindingChangeEvent(val isVisible: Boolean, val summary: String)
