package yo.lib.gl.trainpreload

import dragonBones.DragonBones
import org.json.JSONObject
import rs.lib.mp.task.LoadTask
import rs.lib.u_2
import yo.lib.gl.stage.SpriteTree
import yo.lib.gl.stage.landscape.Landscape

/** Loads the train's placeholder art and the steam engine's skeleton. */
class TrainCollectionPreloadTask(private val landscape: Landscape) : LoadTask() {
    private lateinit var assets: SpriteTree
    private lateinit var dragonBones: DragonBones

    override fun doStart() {
        val scale = landscape.view.vectorScale
        assets = SpriteTree.load(scale)
        dragonBones = DragonBones(JSONObject(u_2.b().readAsset("skeletons.json")), scale)
        finish()
    }

    fun assets() = assets

    fun dragonBones() = dragonBones
}
