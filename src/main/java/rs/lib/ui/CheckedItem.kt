/*
 * A list row with a title, an optional summary and a checked flag, all mutable.
 */
package rs.lib.ui

class CheckedItem(var title: String, var summary: String? = null, var checked: Boolean = false)
