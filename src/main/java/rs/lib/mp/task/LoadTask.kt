/*
 * The default doStart finishes at once, and subclasses override it to do real work. Because
 * finish() ignores a second call and any call after cancel(), onFinishSignal fires at most once,
 * and never after a cancel.
 */
package rs.lib.mp.task

import rs.lib.event.Signal
import rs.lib.l.c.a_2

/** A task that finishes once: doStart begins the work, finish() ends it unless cancelled. */
open class LoadTask {
    val onFinishSignal = Signal<a_2>()
    var isFinished = false
        private set
    var isCancelled = false
        private set

    fun start() {
        doStart()
    }

    fun cancel() {
        isCancelled = true
    }

    protected open fun doStart() {
        finish()
    }

    protected fun finish() {
        if (isCancelled || isFinished) return
        isFinished = true
        onFinishSignal.dispatch(a_2("finish"))
    }
}
