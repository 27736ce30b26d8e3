/*
 * Builds people as landscape actors whose content is a ManBody. ClassicCreatureFactory picks the
 * body by name and throws IllegalArgumentException for unknown names. Man passes randomise on to
 * its body. The body's colours and helmet flags are read only inside selectArmature, so randomise
 * and selectHelmet must come first, and a later change shows only after the next selectArmature.
 */
package yo.lib.gl.town.man

import dragonBones.Armature
import dragonBones.DragonBones
import rs.lib.l.e.b_2
import rs.lib.util.RandomUtil
import yo.lib.gl.stage.landscape.LandscapeActor
import yo.lib.gl.stage.landscape.LandscapeView

/** What creatures are built with: the view they live in and their skeletons. */
class CreatureContext(val view: LandscapeView, val dragonBones: DragonBones)

object ClassicCreatureFactory {
    @JvmStatic
    fun create(context: CreatureContext, name: String): LandscapeActor = when (name) {
        "new_man" -> NewMan(context)
        "woman" -> Man(context, ManBody(context, "woman"))
        else -> throw IllegalArgumentException(name)
    }
}

open class Man(context: CreatureContext, private val body: ManBody) : LandscapeActor(context.view, body) {
    @JvmField
    var canBeBig = true
    @JvmField
    var role: String? = null

    fun getBody() = body

    fun randomise() {
        body.randomise()
    }
}

class NewMan(context: CreatureContext) : Man(context, NewManBody(context)) {
    companion object {
        const val BIKER = "biker"
    }
}

/** The body shows one armature of its skeleton, coloured by skin tone and helmet; -1 is unset. */
open class ManBody(private val context: CreatureContext, private val skeletonName: String) : b_2() {
    @JvmField
    var skinTone = -1
    @JvmField
    var hatColor = -1
    @JvmField
    var helmetVisor = false
    @JvmField
    var helmetGlass = false
    private var helmet = false

    fun selectHelmet() {
        helmet = true
    }

    fun hasHelmet() = helmet

    /** Picks what is still unset. */
    fun randomise() {
        // Only fields still at -1 are drawn, so values set beforehand survive, and a second call
        // changes nothing.
        if (skinTone == -1) skinTone = RandomUtil.pick(SKIN_TONES)
        if (hatColor == -1) hatColor = RandomUtil.pick(HAT_COLORS)
    }

    fun selectArmature(name: String): Armature {
        val armature = context.dragonBones.getFactory(skeletonName).buildArmature(name)
        // The children are copied to an array first so that removing them does not disturb the
        // loop. Any earlier armature's display is removed, leaving only the new one.
        children.toTypedArray().forEach { removeChild(it) }
        addChild(armature.display)
        armature.findBone("Head").display.color = skinTone
        // The helmet bone is tinted with hatColor; Visor and Glass show only when the helmet and
        // their own flag are both set.
        armature.findBone("Helmet").setVisible(helmet)
        armature.findBone("Helmet").display.color = hatColor
        armature.findBone("Visor").setVisible(helmet && helmetVisor)
        armature.findBone("Glass").setVisible(helmet && helmetGlass)
        return armature
    }

    companion object {
        private val SKIN_TONES = arrayOf(0xf1c27d, 0xc68642, 0x8d5524, 0x555555)
        private val HAT_COLORS = arrayOf(0x202020, 0xd03030, 0xf0f0f0)
    }
}

class NewManBody(context: CreatureContext) : ManBody(context, "man")
