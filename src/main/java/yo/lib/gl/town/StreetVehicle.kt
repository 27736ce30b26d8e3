/*
 * Animates one vehicle driving along a street lane. It picks a lane, a depth and a start x, moves
 * across the screen, and leaves once it passes its bounds. setStreetLocation registers the vehicle
 * with both streetLife and the lane's street, and exited and doDispose undo those registrations.
 * randomise should run before randomiseLocation, because left, right and preferredSpeed start as
 * NaN. tickSpeed eases the speed toward a target, tickMotion moves the vehicle by that speed, and
 * doUpdateLight tints every sprite part for the current depth and time of day.
 */
package yo.lib.gl.town

import rs.lib.DirectionUtil
import rs.lib.Flags
import rs.lib.o_2 as Range
import rs.lib.event.Signal
import rs.lib.gl.actor.ActorEvent
import rs.lib.gl.util.DobUtil
import rs.lib.render.color.ColorTransformUtil
import rs.lib.l.e.a_2 as DisplayObject
import rs.lib.mp.pixi.Point
import rs.lib.sound.SoundLoop
import rs.lib.util.RandomUtil

import yo.lib.gl.town.car.CarStreet
import yo.lib.gl.town.street.StreetLane
import yo.lib.gl.town.street.StreetLife
import yo.lib.gl.town.street.StreetLocation

open class StreetVehicle public constructor(
    @JvmField val streetLife: StreetLife,
    symbolName: String,
    private val symbolScale: Float = 1.0f
) : Vehicle(streetLife.view, streetLife.actorsSpriteTree.buildDobForKey(symbolName), symbolScale) {

    @JvmField public var lane: StreetLane? = null
    @JvmField public var onStart: Signal<ActorEvent> = Signal()
    public var onStop: Signal<ActorEvent> = Signal()
    @JvmField public var onExit: Signal<ActorEvent> = Signal()
    /**
     * Unscaled width of the sprite content, measured once in init; getBoundsWidth multiplies it by
     * the current scale.
     */
    private var identityWidth: Float = Float.NaN
    @JvmField public var color1: Int = -1
    @JvmField public var color2: Int = -1

    @JvmField protected var preferredAcceleration: Float = Float.NaN
    @JvmField protected var isDark: Boolean = false

    private var engineSoundLoop: SoundLoop? = null
    private var myBody: DisplayObject?
    private var myFront: DisplayObject?
    private var myBack: DisplayObject?
    private var colorLayer1: DisplayObject?
    private var colorLayer2: DisplayObject?
    private var headLightMc: DisplayObject? = null
    private var groundLightMask: DisplayObject? = null
    private var groundLightPoint: Point? = null
    /**
     * left and right are the screen x bounds past which tickMotion calls exited; both stay NaN
     * until randomise sets them.
     */
    public var left: Float = Float.NaN
    public var right: Float = Float.NaN
    private var disposeOnExit: Boolean = true
    @JvmField protected var layerTransform: FloatArray = ColorTransformUtil.create()
    @JvmField protected var light: FloatArray = ColorTransformUtil.create()
    @JvmField protected var airLight: FloatArray = ColorTransformUtil.create()
    @JvmField public var tapSoundNames: Array<String>? = null
    @JvmField public var honkSoundNames: Array<String>? = null
    /**
     * Moves from IDLE to RUN in start() and to STOPPED in stop().
     */
    @JvmField protected var state: Int = IDLE
    private val volumeSpaceFactor: Float = 1.0f
    /**
     * Scratch point reused by layoutGroundLight, so the coordinate conversion allocates nothing.
     */
    private var tempPoint: Point = Point()
    public val speedRange: Range
    private var soundFadeDistance: Float

    init {
        // The counter is shared by every instance, so names stay distinct: content named X with
        // the counter at 3 gives "X-3".
        name = content.name + "-" + ourInstanceCounter
        ourInstanceCounter++
        identityWidth = DobUtil.findWidth(content)
        xSpeed = 0f
        setProjector(streetLife.projector)
        setZOrderUpdateEnabled(true)
        setMyInteractive(true)
        val factor: Float = landscapeView.vectorScale
        // Every distance and speed is scaled by vectorScale: with factor 2 the default range
        // becomes 0.16..0.30 and the sound fade distance 1000.
        this.speedRange = Range(DEFAULT_SPEED_RANGE.min * factor, DEFAULT_SPEED_RANGE.max * factor)
        preferredAcceleration = DEFAULT_ACCELERATION * factor
        soundFadeDistance = 500 * factor
        // Any part missing from the symbol stays null, and doUpdateLight skips it.
        myBody = container.getChildByName("body")
        myFront = container.getChildByName("front")
        myBack = container.getChildByName("back")
        colorLayer1 = container.getChildByName("colorLayer")
        colorLayer2 = container.getChildByName("colorLayer2")
        readWheels(container)
    }

    override fun doDispose() {
        // Undoes the registrations made by addHeadlight and setStreetLocation before the base
        // class disposes the rest.
        val groundLightMask = groundLightMask
        if (groundLightMask != null) {
            val parent = groundLightMask.parent
            parent?.removeChild(groundLightMask)
            this.groundLightMask = null
        }
        if (lane != null) {
            lane!!.street.remove(this)
            lane = null
        }
        if (engineSoundLoop != null) {
            engineSoundLoop!!.dispose()
            engineSoundLoop = null
        }
        super.doDispose()
    }

    override fun isPlay(): Boolean {
        return super.isPlay()
    }

    override fun setPlay(value: Boolean) {
        super.setPlay(value)
        val engineSoundLoop = engineSoundLoop
        // The loop is also re-enabled each time play changes, so it follows the vehicle's play
        // state.
        if (engineSoundLoop != null) {
            engineSoundLoop.setPlay(value)
            engineSoundLoop.setEnabled(true)
        }
    }

    /**
     * Fills only the values that are still NaN, so values set earlier by a subclass or caller are
     * kept. With land width 2000 and fade distance 500, the bounds become -500 and 2500, and the
     * vehicle stays audible until it is well off screen.
     */
    public open fun randomise() {
        if (preferredSpeed.isNaN()) {
            preferredSpeed = RandomUtil.inRange(speedRange)
        }
        if (left.isNaN()) {
            left = -soundFadeDistance
        }
        if (right.isNaN()) {
            val width = checkNotNull(landscapeView.land).width
            right = width + soundFadeDistance
        }
    }

    public open fun start() {
        // A second start() while running dispatches nothing.
        if (state == RUN) {
            return
        }
        state = RUN
        onStart.dispatch(ActorEvent(EVENT_START, this))
    }

    /**
     * Unlike start(), this dispatches again even when the vehicle is already STOPPED.
     */
    protected open fun stop() {
        xSpeed = 0f
        state = STOPPED
        onStop.dispatch(ActorEvent(EVENT_STOP, this))
    }

    public fun exited() {
        // Listeners are notified before disposal, while the vehicle is still attached to
        // streetLife.
        onExit.dispatch(ActorEvent(EVENT_EXIT, this))
        if (disposeOnExit) {
            streetLife.removeActor(this)
            dispose()
        }
    }

    override fun doUpdateLight() {
        val stageModel = landscapeView.stageModel
        isDark = stageModel.light.isDarkForHuman()
        // Converts the vehicle's depth to meters, so both color transforms match its distance into
        // the scene.
        val z = worldZ / landscapeView.pixelsPerMeter
        stageModel.findColorTransform(light, z)
        stageModel.findColorTransform(airLight, z, "light")
        myBody?.setColorTransform(light)
        myFront?.setColorTransform(light)
        myBack?.setColorTransform(light)
        wheel1?.setColorTransform(light)
        wheel2?.setColorTransform(light)
        val colorLayer1 = colorLayer1
        if (colorLayer1 != null) {
            // layerTransform is a shared scratch buffer. Each layer is tinted with its color and
            // then multiplied by the scene light.
            ColorTransformUtil.setColor(layerTransform, color1)
            ColorTransformUtil.concat(layerTransform, light)
            colorLayer1.setColorTransform(layerTransform)
        }
        val colorLayer2 = colorLayer2
        if (colorLayer2 != null) {
            ColorTransformUtil.setColor(layerTransform, color2)
            ColorTransformUtil.concat(layerTransform, light)
            colorLayer2.setColorTransform(layerTransform)
        }
        val headLightMc = headLightMc
        if (headLightMc != null) {
            headLightMc.setVisible(isDark)
            // When dark the headlight is visible and uses the air light; otherwise it is hidden,
            // but the body light is still applied.
            headLightMc.setColorTransform(if (isDark) airLight else light)
        }
        container.getChildByName("rear_light")?.setColorTransform(airLight)
        container.getChildByName("shadow")?.setColorTransform(light)
        val groundLightMask = groundLightMask
        if (groundLightMask != null) {
            groundLightMask.setVisible(isDark)
            groundLightMask.setColorTransform(airLight)
        }
    }

    override fun doTapSound() {
        tapSound()
    }

    protected fun tickMotion(dt: Float) {
        // The wheels turn by the same amount whichever way the vehicle faces; only screenX uses
        // directionSign.
        val dx = xSpeed * dt
        val directionSign: Float = this.directionSign
        val newX = screenX + dx * directionSign
        screenX = newX
        val delta = dx * dxToAngleFactor
        wheel1RotatedPart?.let { it.rotation = it.rotation + delta }
        wheel2RotatedPart?.let { it.rotation = it.rotation + delta }
        layoutGroundLight()
        // Exit happens only when the vehicle passes the bound on the side it is heading toward, so
        // a vehicle placed beyond the opposite bound keeps driving.
        if (directionSign > 0f && newX > right || directionSign < 0f && newX < left) {
            exited()
        }
    }

    /**
     * Moves xSpeed toward speedPreferred by acceleration*dt and snaps to it instead of
     * overshooting. For example, with accel 0.0001 and dt 16, delta is 0.0016: from 0.1 toward
     * 0.12 the speed becomes 0.1016, but from 0.1195 it would reach 0.1211, which passes the
     * target, so it becomes exactly 0.12.
     */
    protected fun tickSpeed(dt: Float, speedPreferred: Float, acceleration: Float) {
        if (speedPreferred.isNaN()) {
            return
        }
        if (xSpeed == speedPreferred) {
            return
        }
        val acceleration = if (xSpeed < speedPreferred) acceleration else -acceleration
        val delta = acceleration * dt
        if ((speedPreferred - (xSpeed + delta)) * delta > 0) {
            xSpeed += delta
        } else {
            xSpeed = speedPreferred
        }
    }

    /**
     * Stores the ground light offset from the headlight, converted from vector units to pixels.
     */
    protected fun setVectorGroundLightPoint(x: Float, y: Float) {
        val factor = landscapeView.vectorScale * symbolScale
        if (groundLightPoint == null) {
            groundLightPoint = Point()
        }
        val point = checkNotNull(groundLightPoint)
        point.x = x * factor
        point.y = y * factor
    }

    protected fun setSpeedRange(min: Float, max: Float) {
        val factor = landscapeView.vectorScale
        speedRange.set(min * factor, max * factor)
    }

    protected fun setVectorIdentityWidth(value: Float) {
        identityWidth = value * (landscapeView.vectorScale * symbolScale)
    }

    /**
     * The mask is optional; layoutGroundLight does nothing unless the headlight, the mask and a
     * point from setVectorGroundLightPoint all exist.
     */
    protected fun addHeadlight(x: Float, y: Float) {
        val scale = landscapeView.vectorScale * symbolScale
        val light = streetLife.actorsSpriteTree.buildDobForKey("HeadLight")
        light.x = x * scale
        light.y = y * scale
        light.name = "head_light"
        headLightMc = light
        addChild(light)
        val lightMask = streetLife.actorsSpriteTree.buildDobForKey("GroundHeadLightMask")
        if (lightMask != null) {
            lightMask.name = "ground_light_mask"
            lightMask.setAlpha(0.5f)
            addChild(lightMask)
        }
        groundLightMask = lightMask
    }

    private fun layoutGroundLight() {
        val light = headLightMc ?: return
        val groundLightPoint = groundLightPoint ?: return
        val mask = groundLightMask ?: return
        val point = tempPoint
        point.x = light.x + groundLightPoint.x
        point.y = light.y + groundLightPoint.y
        // Goes from this vehicle's local space through global space into the mask's parent space,
        // reusing the same Point for input and output. The mask must still have a parent.
        val globalPoint = localToGlobal(point, point)
        val p = checkNotNull(mask.parent).globalToLocal(globalPoint, globalPoint)
        mask.x = p.x
        mask.y = p.y
    }

    @JvmOverloads
    public fun randomiseLocation(preferableBackward: Boolean, lane: StreetLane? = null) {
        // With preferableBackward, the location gets anchor 1 and setStreetLocation picks the x
        // from it; otherwise x is uniform in [left, right), which is NaN until randomise has run.
        val loc = StreetLocation()
        loc.lane = lane ?: randomiseLane()
        if (preferableBackward) {
            loc.anchor = 1
        } else {
            loc.x = (left + (right - left) * Math.random()).toFloat()
        }
        setStreetLocation(loc)
    }

    public fun randomiseLane(): StreetLane {
        val list = streetLife.carStreetIndices
        // Uniform index in 0..size-1; an empty carStreetIndices list fails here.
        val randomIndex = (Math.random() * list.size).toInt()
        val streetIndex = list[randomIndex]
        val street = streetLife.roads[streetIndex] as CarStreet
        // A street with exactly two lanes gives each lane a 50% chance; any other street always
        // uses lane 0.
        val laneIndex = if (street.lanes.size == 2 && !(Math.random() < 0.5)) 1 else 0
        return street.lanes[laneIndex]
    }

    public fun setStreetLocation(loc: StreetLocation) {
        val lane = loc.lane
        var x = loc.x
        val anchor = loc.anchor
        val z = loc.z
        val laneOld: StreetLane? = this.lane
        // Moving to the same lane does nothing, even if the x or z in loc differ.
        if (laneOld == lane) {
            return
        }
        if (laneOld != null) {
            streetLife.removeActor(this)
            laneOld.street.remove(this)
        }
        this.lane = lane
        if (preferredSpeed.isNaN()) {
            preferredSpeed = RandomUtil.inRange(speedRange)
        }
        val offset = Math.random().toFloat()
        // With no z given, the depth is random between the lane's z1 and z2: z1 10, z2 20 and
        // offset 0.3 give 13.
        worldZ = if (z.isNaN()) lane.z1 + (lane.z2 - lane.z1) * offset else z
        var direction = lane.direction
        // Reverse the lane direction for the country's traffic side
        if (!Flags.isDirectionFixed && !Flags.isMirrorDisabled && streetLife.countryTrafficSide == 1) {
            direction = DirectionUtil.reverse(direction)
        }
        setDirection(direction)
        when (anchor) {
            1, 2 -> x = if (anchor == 1 && direction == 2) left else right
        }
        // The direction must be set first, because the anchor choice and doFindVacantX both depend
        // on it.
        screenX = doFindVacantX(x)
        layoutGroundLight()
        streetLife.addActor(this)
        lane.street.add(this)
        // Lights are refreshed here because worldZ has just changed.
        doUpdateLight()
    }

    public fun getBoundsWidth(): Float {
        // abs keeps the width positive even when scaleX is negative.
        return identityWidth * kotlin.math.abs(scaleX)
    }

    private fun tapSound() {
        val names: Array<String>? = tapSoundNames
        // With no tap sounds, honk receives null and falls back to a random honk sound.
        honk(if (names != null) RandomUtil.pick(names) else null)
    }

    protected fun honk(name: String? = null) {
        honk(name, 1.0f)
    }

    public fun honk(name: String?, maxVolume: Float) {
        var name = name
        if (name == null) {
            // If there are no honk sounds either, nothing plays.
            val names = honkSoundNames ?: return
            name = RandomUtil.pick(names)
        }
        startSound(name, maxVolume)
    }

    protected fun startSound(name: String?, maxVolume: Float = 1.0f) {
        if (landscapeView.yostage.stageModel.soundManager == null) {
            return
        }
        val sound = landscapeView.yostage.soundPool.getSound("yolib/" + name)
        // Stereo pan from the screen position, -1 at the left edge to 1 at the right
        val pan = screenX / landscapeView.width * 2 - 1
        // At full maxVolume the result is 0.2; it is then clamped to 0..1.
        val volume = maxVolume * volumeSpaceFactor * 0.2f
        sound.pan = 1.0f.coerceAtMost((-1.0f).coerceAtLeast(pan))
        sound.volume = 1.0f.coerceAtMost(0.0f.coerceAtLeast(volume))
        sound.play()
    }

    /**
     * Hook for choosing the x where setStreetLocation places the vehicle; the base version keeps
     * the requested x.
     */
    protected open fun doFindVacantX(x: Float): Float {
        return x
    }

    companion object {
        const val IDLE: Int = 0
        const val RUN: Int = 1
        const val STOPPED: Int = 2
        protected val DEFAULT_SPEED_RANGE: Range = Range(0.08f, 0.15f)
        /**
         * Speed change per time unit before vectorScale is applied; init stores the scaled value
         * in preferredAcceleration.
         */
        protected const val DEFAULT_ACCELERATION: Float = 0.0001f
        private var ourInstanceCounter: Int = 0
        const val EVENT_START: String = "start"
        const val EVENT_STOP: String = "stop"
        const val EVENT_EXIT: String = "exit"
    }
}
