/*
 * Steam locomotive that places an animated engine armature inside its container and turns three
 * wheels on each tick. The animation speed and the wheel rotation both follow the train's
 * horizontal speed. The constructor sets wheelRadius before readWheels, so wheel1 and wheel2 get
 * their rotated parts.
 */
package yo.lib.gl.town.train

import dragonBones.Armature

import rs.lib.l.e.b_2

import yo.lib.gl.stage.landscape.LandscapeView

class SteamerLocomotive(landscapeView: LandscapeView, private val locoContainer: b_2, var engineArmature: Armature): Locomotive(landscapeView, locoContainer) {

	private lateinit var wheel3: b_2
	private lateinit var wheel3RotatedPart: b_2

	init {
		engineArmature.animation.gotoAndPlay("default")
		engineArmature.animation.timeScale = 1f
		val engine = engineArmature.display
		engine.x = -25.8f * vectorScale
		engine.y = -157.35f * vectorScale
		// Inserting at size − 1 keeps the container's last child drawn above the engine.
		locoContainer.addChildAt(engine, locoContainer.children.size - 1)
		wheelRadius = 18.725f
		attachX = 471 * vectorScale
		readWheels(locoContainer)
		// The container must hold a wheel3 with a rotatedPart child, or these casts fail.
		wheel3 = locoContainer.getChildByName("wheel3") as b_2
		wheel3RotatedPart = wheel3.getChildByName("rotatedPart") as b_2
	}

	override fun tick(delta: Long) {
		// A speed of 0.05 plays the animation at normal rate, and 0.1 plays it at double rate.
		engineArmature.animation.timeScale = train.xSpeed / 0.05f
		val dt = delta.toFloat()
		val dtSec = dt / 1000f
		if (isPlay()) {
			engineArmature.advanceTime(dtSec)
		}
		// Example: an xSpeed of 0.05 with dt 16, sign 1 and a factor of 0.0267 gives about 0.0214
		// per tick.
		val da = train.xSpeed * dt * directionSign * dxToAngleFactor

		wheel1RotatedPart?.let{ it.rotation += da }
		wheel2RotatedPart?.let{ it.rotation += da }
		wheel3RotatedPart.rotation += da

		super.tick(delta)
	}
}
