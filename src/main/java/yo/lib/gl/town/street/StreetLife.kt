/*
 * Sets up the street: a projector, one car street with two lanes, and the spawn controllers, which
 * start in doOpened. Actors go into the part's contentContainer, kept in depth order when they ask
 * for it.
 */
package yo.lib.gl.town.street

import yo.lib.gl.stage.landscape.LandscapeActor
import yo.lib.gl.stage.landscape.LandscapePart
import yo.lib.gl.stage.landscape.LandscapeView
import yo.lib.gl.stage.landscape.Projector
import yo.lib.gl.town.car.CarStreet
import yo.lib.gl.town.man.CreatureContext

/** The street's traffic: one car street of two lanes; its spawn controllers start when it opens. */
class StreetLife(landscapeView: LandscapeView) : LandscapePart("street") {
    @JvmField
    val stageModel = landscapeView.stageModel
    private val scale = landscapeView.vectorScale
    val actorsSpriteTree = landscapeView.spriteTree
    val projector = Projector(1000 * scale, 1150 * scale, 700 * scale)
    val roads = listOf(CarStreet())
    val carStreetIndices = listOf(0)
    /** 1 when the country drives on the left. */
    var countryTrafficSide = 0
    private val creatureContext = CreatureContext(landscapeView, landscapeView.dragonBones)
    private val controllers = listOf(MotorbikesController(this))

    init {
        val street = roads[0]
        // At depth 1000·scale an actor has scale 1 and stands at 1150·scale. The near lane
        // (950–1000, direction 2) grows up to 1000/950 ≈ 1.05 and stands lower. The far lane
        // (1050–1100, direction 1) shrinks to about 0.91, with its ground near 1109·scale.
        street.lanes.add(StreetLane(street, 950 * scale, 1000 * scale, 2))
        street.lanes.add(StreetLane(street, 1050 * scale, 1100 * scale, 1))
    }

    fun getStageModel() = stageModel

    fun getCreatureContext() = creatureContext

    /** Nearer actors go in front when their z order is kept. */
    fun addActor(actor: LandscapeActor) {
        val children = contentContainer.children
        var i = children.size
        // Walks back past children with a smaller worldZ, counting non-actors as 0: children at
        // 1100 and 1000 plus a new 1050 end up as 1100, 1050, 1000. An equal depth stops the walk,
        // so the newer actor goes after it. With the flag off, the actor is appended.
        while (actor.isZOrderUpdateEnabled && i > 0 && ((children[i - 1] as? LandscapeActor)?.worldZ ?: 0f) < actor.worldZ) i--
        contentContainer.addChildAt(actor, i)
    }

    fun removeActor(actor: LandscapeActor) {
        contentContainer.removeChild(actor)
    }

    override fun doOpened() {
        controllers.forEach { it.start() }
    }
}
