/*
 * A listener list whose dispatch calls the entries in the order they were added, removing a
 * once-entry before its call. The loop runs over a snapshot, so a listener added during a dispatch
 * is first called on the next one.
 */
package rs.lib.event

import rs.lib.l.c.b_2

class Signal<T> {
    private val entries = ArrayList<Pair<b_2<T>, Boolean>>()

    fun add(listener: b_2<T>) {
        entries.add(Pair(listener, false))
    }

    fun addOnce(listener: b_2<T>) {
        entries.add(Pair(listener, true))
    }

    fun remove(listener: b_2<T>) {
        // Drops every entry for that listener, since add accepts duplicates and each one is called
        // separately.
        entries.removeAll { it.first == listener }
    }

    fun removeAll() {
        entries.clear()
    }

    fun dispatch(value: T?) {
        // A listener removed by an earlier one in the same dispatch is skipped.
        for (entry in entries.toTypedArray()) {
            if (!entries.contains(entry)) continue
            if (entry.second) entries.remove(entry)
            entry.first.onEvent(value)
        }
    }
}
