/*
 * Wraps a Kotlin lambda as a b_2 listener so it can be added to a Signal.
 */
package rs.lib.event.signal

import rs.lib.l.c.b_2

object EventListeners {
    fun <T> create(f: (T?) -> Unit): b_2<T> = b_2 { f(it) }
}
