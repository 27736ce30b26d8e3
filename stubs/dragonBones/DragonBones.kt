/*
 * A stand-in for the DragonBones skeletal-animation runtime, of which no Java build is served.
 * Armatures are built from the plain skeleton data file (assets/skeletons.json): each armature
 * is a list of bones drawn as solid placeholder shapes, in the art file's part format, and an
 * optional pivot. Animations keep only their name, play state, time and time scale.
 */
package dragonBones

import org.json.JSONObject
import rs.lib.l.e.a_2
import rs.lib.l.e.b_2
import yo.lib.gl.stage.SpriteTree

class DragonBones(private val data: JSONObject, private val scale: Float) {
    fun getFactory(name: String) = Factory(data.getJSONObject(name), scale)
}

class Factory(private val data: JSONObject, private val scale: Float) {
    /** When set, bones are placed relative to the armature's pivot. */
    var includePivot = false

    fun buildArmature(name: String): Armature {
        val json = data.getJSONObject(name)
        val display = SpriteTree(json, scale).buildDobForKey("bones")
        display.name = name
        val pivot = json.optJSONArray("pivot")
        if (includePivot && pivot != null) {
            for (bone in display.children) {
                bone.x -= pivot.getDouble(0).toFloat() * scale
                bone.y -= pivot.getDouble(1).toFloat() * scale
            }
        }
        return Armature(display)
    }
}

class Armature(val display: b_2) {
    val animation = Animation()

    /**
     * Only the animation clock moves here, and bones keep their built pose; the DragonBones
     * runtime's advanceTime also poses the bones from the playing animation.
     */
    fun advanceTime(sec: Float) {
        if (animation.isPlaying) animation.time += sec * animation.timeScale
    }

    fun findBone(name: String) = Bone(display.getChildByName(name) ?: throw IllegalArgumentException(name))
}

class Animation {
    var timeScale = 1f
    var name: String? = null
        private set
    var isPlaying = false
        private set
    var time = 0f

    fun gotoAndPlay(name: String) {
        this.name = name
        time = 0f
        isPlaying = true
    }

    fun gotoAndStop(name: String) {
        gotoAndPlay(name)
        isPlaying = false
    }
}

class Bone(val display: a_2) {
    fun setVisible(value: Boolean) {
        display.isVisible = value
    }
}
