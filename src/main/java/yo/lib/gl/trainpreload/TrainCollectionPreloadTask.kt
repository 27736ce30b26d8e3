/*
 * Hands the train the view's shared sprite tree and skeletons. The first access to those lazy
 * properties loads them on the calling thread, and finish runs right after. The getters throw
 * UninitializedPropertyAccessException if called before doStart.
 */
package yo.lib.gl.trainpreload

import dragonBones.DragonBones
import rs.lib.mp.task.LoadTask
import yo.lib.gl.stage.SpriteTree
import yo.lib.gl.stage.landscape.Landscape

/** Loads the train's placeholder art and the steam engine's skeleton. */
class TrainCollectionPreloadTask(private val landscape: Landscape) : LoadTask() {
    private lateinit var assets: SpriteTree
    private lateinit var dragonBones: DragonBones

    override fun doStart() {
        // The view reads them once; the street shares them.
        assets = landscape.view.spriteTree
        dragonBones = landscape.view.dragonBones
        finish()
    }

    fun assets() = assets

    fun dragonBones() = dragonBones
}
