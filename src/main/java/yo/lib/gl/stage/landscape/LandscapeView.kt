/*
 * Builds the landscape's root at the stage's size, with one Land child of the same size; the
 * street adds its actors to Land's contentContainer. The sprite tree and the DragonBones data from
 * skeletons.json are lazy, so whichever reads them first does the loading and every later reader
 * gets the same objects.
 */
package yo.lib.gl.stage.landscape

import dragonBones.DragonBones
import org.json.JSONObject
import rs.lib.l.e.b_2
import rs.lib.u_2
import yo.lib.gl.stage.SpriteTree
import yo.lib.gl.stage.YoStage

/** The landscape's display root, as wide as the stage; vectorScale maps vector units to pixels. */
class LandscapeView(val yostage: YoStage, val vectorScale: Float) : b_2() {
    val land = Land()
    val pixelsPerMeter = 40 * vectorScale
    val stageModel get() = yostage.stageModel
    /** The placeholder art and the skeletons, read on first use and shared by the parts. */
    val spriteTree by lazy { SpriteTree.load(vectorScale) }
    val dragonBones by lazy { DragonBones(JSONObject(u_2.b().readAsset("skeletons.json")), vectorScale) }

    init {
        setSize(yostage.width, yostage.height)
        land.setSize(yostage.width, yostage.height)
        addChild(land)
    }
}

class Land : b_2() {
    val contentContainer = b_2().also { addChild(it) }
}

/** Perspective: at depth z0 the scale is 1 and the ground is at groundY0, and it nears horizonY far away. */
class Projector(private val z0: Float, private val groundY0: Float, private val horizonY: Float) {
    fun scale(z: Float) = z0 / z

    /**
     * groundY moves from horizonY toward groundY0 in step with scale: with horizonY 700, groundY0
     * 1150 and z = 2·z0, the scale is 0.5 and the ground sits at 700 + 450·0.5 = 925.
     */
    fun groundY(z: Float) = horizonY + (groundY0 - horizonY) * scale(z)
}
