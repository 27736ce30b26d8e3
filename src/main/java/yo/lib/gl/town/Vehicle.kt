/*
 * Base class for wheeled actors in a landscape. When added, it subscribes to stage model changes
 * and repaints its color whenever a change covers everything or the light. When removed, it
 * unsubscribes. Setting wheelRadius scales the value to screen size and derives the factor that
 * turns horizontal travel into wheel rotation. Subclasses must set wheelRadius before calling
 * readWheels, because the rotated wheel parts are looked up only when a radius is known.
 */
package yo.lib.gl.town

import rs.lib.gl.b.m
import rs.lib.l.c.b_2
import rs.lib.l.e.a_2
import rs.lib.n.n

import yo.lib.gl.stage.landscape.LandscapeActor
import yo.lib.gl.stage.landscape.LandscapeView
import yo.lib.gl.stage.model.YoStageModelDelta

/**
 * Subclasses scale wheel rotation by dxToAngleFactor, which is the reciprocal of the scaled
 * radius. It is NaN when no radius is set.
 */
abstract class Vehicle(landscapeView: LandscapeView, dob: a_2, private val symbolScale: Float = 1f)
	: LandscapeActor(landscapeView, dob) {
	protected var dxToAngleFactor = 0f
	protected var wheel1: a_2? = null
	protected var wheel2: a_2? = null
	protected var wheel1RotatedPart: a_2? = null
	protected var wheel2RotatedPart: a_2? = null
	@JvmField var preferredSpeed = Float.NaN
	protected var wheelRadius = Float.NaN
		set(value) {
			if (value.isNaN()) {
				field = Float.NaN
				dxToAngleFactor = Float.NaN
				return
			}
			// Example: a radius of 18.725 with vectorScale 2 and symbolScale 1 is stored as 37.45,
			// which gives a factor of about 0.0267 per unit of travel.
			field = value * (landscapeView.vectorScale * symbolScale)
			dxToAngleFactor = 1 / field
		}

	private val tapListener = m()
	private val onStageModelChange: b_2<rs.lib.l.c.a_2>
	private val onTapHandler: m.a_2

	init {
		onStageModelChange = object : b_2<rs.lib.l.c.a_2> {
			override fun onEvent(e: rs.lib.l.c.a_2?) {
				val delta = (e as rs.lib.f.a_2).a as YoStageModelDelta
				// Other kinds of model change are ignored, so the color is not recomputed on every
				// change.
				if (delta.all || delta.light) {
					doUpdateLight()
				}
			}
		}
		onTapHandler = m.a_2 { event ->
			onTap(event)
		}
	}

	override fun doAdded() {
		super.doAdded()
		stageModel.onChange.add(onStageModelChange)
		tapListener.a(this, onTapHandler)
		// The hook runs before the first light update, so content a subclass prepares there is
		// colored right away.
		doAddedBeforeLight()
		updateLight()
	}

	override fun doRemoved() {
		stageModel.onChange.remove(onStageModelChange)
		tapListener.a()
		super.doRemoved()
	}

	protected open fun doAddedBeforeLight() {

	}

	protected open fun onTap(event: n) {
		doTapSound()
	}

	protected open fun doTapSound() {

	}

	protected fun updateLight() {
		doUpdateLight()
	}

	protected open fun doUpdateLight() {
		// The depth is converted to meters; for example, a worldZ of 300 at 100 pixels per meter
		// gives z = 3.
		val z = worldZ / landscapeView.pixelsPerMeter
		val color = content.requestColorTransform()
		stageModel.findColorTransform(color, z)
		content.applyColorTransform()
	}

	protected fun readWheels(container: rs.lib.l.e.b_2) {
		wheel1 = container.getChildByName("wheel1")
		wheel2 = container.getChildByName("wheel2")

		// Without a radius, the rotated parts stay null and callers that use ?.let skip those
		// wheels.
		if (!wheelRadius.isNaN()) {
			wheel1RotatedPart = wheel1
			val wheel1Container = wheel1
			if (wheel1Container is rs.lib.l.e.b_2) {
				// A wheel with no children is rotated as a whole. Otherwise only its child named
				// rotatedPart turns, and that is null if no such child exists.
				if (wheel1Container.children.size != 0) {
					wheel1RotatedPart = wheel1Container.getChildByName("rotatedPart")
				}
			}

			wheel2RotatedPart = wheel2
			val wheel2Container = wheel2
			if (wheel2Container is rs.lib.l.e.b_2) {
				if (wheel2Container.children.size != 0) {
					wheel2RotatedPart = wheel2Container.getChildByName("rotatedPart")
				}
			}

		}
	}

}
