/*
 * Stacks inspector parts vertically and keeps them current: every change of the moment model calls
 * update on each part.
 */
package yo.lib.gl.ui.inspector.phone

import rs.lib.l.c.a_2
import rs.lib.l.c.b_2
import yo.lib.model.location.moment.MomentModel

/** The phone inspector: it shows its parts one under another and updates them when the moment model changes. */
class PhoneInspector(private val momentModel: MomentModel) : rs.lib.l.e.b_2() {
    /** The font size of small texts, in dp. */
    @JvmField
    val smallFontStyle = 12f
    private val parts = ArrayList<PhoneInspectorPart>()
    private val onMomentChange = b_2<a_2> { update() }

    init {
        setInteractive(true)
        momentModel.onChange.add(onMomentChange)
    }

    fun getMomentModel() = momentModel

    /**
     * The host is set before doAttach so that the part can use myHost there. The view's y is the
     * total height of the current children, so children 20 and 30 high put the next view at 50.
     * update runs once straight away.
     */
    fun attach(part: PhoneInspectorPart) {
        part.myHost = this
        parts.add(part)
        part.doAttach()
        val view = part.getView()
        view.y = children.sumOf { it.height.toDouble() }.toFloat()
        addChild(view)
        part.update()
    }

    fun update() {
        parts.forEach { it.update() }
    }
}

abstract class PhoneInspectorPart {
    lateinit var myHost: PhoneInspector

    open fun doAttach() {
    }

    open fun doDetach() {
    }

    abstract fun update()

    abstract fun getView(): rs.lib.l.e.a_2
}
