/*
 * The root part has no id, so it shares the land's container. open() attaches the whole part tree,
 * counts the preload tasks, and runs doOpened on every part in tree order once the count reaches
 * zero, or at once when there are no tasks. specialEvent asks the parts in that same order and
 * stops at the first that accepts.
 */
package yo.lib.gl.stage.landscape

import rs.lib.l.c.b_2
import rs.lib.mp.task.LoadTask

class Landscape(val view: LandscapeView) {
    private val root = LandscapePart()
    val land get() = view.land
    val yoStage get() = view.yostage

    fun add(part: LandscapePart) {
        root.add(part)
    }

    /** Runs every part's preload task, then every part's doOpened. */
    fun open() {
        root.attach(this)
        val parts = root.all()
        val tasks = parts.mapNotNull { it.doCreatePreloadTask() }
        var left = tasks.size
        if (left == 0) parts.forEach { it.doOpened() }
        for (task in tasks) {
            // The listener is added before start(), so a task that finishes inside start, as the
            // default doStart does, is still counted.
            task.onFinishSignal.addOnce(b_2 { if (--left == 0) parts.forEach { it.doOpened() } })
            task.start()
        }
    }

    /** Gives a special event (a typed key) to the parts until one takes it. */
    fun specialEvent(e: String): Boolean = root.all().any { it.doSpecialEvent(e) }
}

/**
 * A part of the landscape. A part with an id gets its own container, put into the display object
 * named parentName (else the parent part's container), below the one named belowName if that is there.
 */
open class LandscapePart(val id: String? = null, private val belowName: String? = null, private val parentName: String? = null) {
    lateinit var landscape: Landscape
    lateinit var contentContainer: rs.lib.l.e.b_2
    private var parent: LandscapePart? = null
    private val children = ArrayList<LandscapePart>()
    val view get() = landscape.view
    val yostage get() = view.yostage
    val vectorScale get() = view.vectorScale

    fun add(part: LandscapePart) {
        part.parent = this
        children.add(part)
    }

    internal fun attach(landscape: Landscape) {
        this.landscape = landscape
        // Parents attach before their children, so a parent's container already exists when a
        // child looks it up.
        var host = parent?.contentContainer ?: landscape.land.contentContainer
        if (id != null) {
            // parentName is looked up only among the host's direct children and must name a
            // container; otherwise the host itself is used.
            host = (parentName?.let { host.getChildByName(it) } as? rs.lib.l.e.b_2) ?: host
            val below = belowName?.let { host.getChildByName(it) }
            contentContainer = rs.lib.l.e.b_2()
            contentContainer.name = id
            // Inserting at belowName's index puts the new container just before it, which makes it
            // lower for touches; with no match it is appended on top.
            host.addChildAt(contentContainer, if (below == null) host.children.size else host.children.indexOf(below))
        } else {
            contentContainer = host
        }
        children.forEach { it.attach(landscape) }
    }

    internal fun all(): List<LandscapePart> = listOf(this) + children.flatMap { it.all() }

    open fun doCreatePreloadTask(): LoadTask? = null

    open fun doOpened() {
    }

    open fun doSpecialEvent(e: String): Boolean = false
}
