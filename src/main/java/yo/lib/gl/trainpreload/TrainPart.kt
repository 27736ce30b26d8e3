/*
 * Preloads train assets, then builds a steam locomotive pulling six goods vans and places it at
 * the stage's right edge on the track layer. The preload task has to be created before the part
 * opens, because the code that builds the train reads its assets and its armature factory. Each
 * "q" special event adds one more train.
 */
package yo.lib.gl.trainpreload

import rs.lib.mp.pixi.Point
import rs.lib.mp.task.LoadTask
import yo.lib.gl.stage.landscape.LandscapePart
import yo.lib.gl.town.train.GoodsVan
import yo.lib.gl.town.train.SteamerLocomotive
import yo.lib.gl.town.train.Train

class TrainPart : LandscapePart(null, null, null) {
    /**
     * Set only in doCreatePreloadTask; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preloadTask: TrainCollectionPreloadTask
    private val trackPart: LandscapePart

    init {
        trackPart = LandscapePart("track", "tunnelFront")
        // Trains go into this child part's content container, not into this part's own container.
        add(trackPart)
    }

    override fun doCreatePreloadTask(): LoadTask {
        preloadTask = TrainCollectionPreloadTask(landscape)
        return preloadTask
    }

    override fun doOpened() {
        addTrain()
    }

    /**
     * Returns true only for "q", which adds a new train and keeps the earlier ones.
     */
    override fun doSpecialEvent(e: String) : Boolean {
        if (e == "q") {
            refresh()
            return true
        } else {
            return false
        }
    }

    private fun refresh() {
        addTrain()
    }

    private fun addTrain() {
        val assets = preloadTask.assets()
        val train = Train(view)
        train.direction = 1
        train.xSpeed = 0.08f
        train.cruiseSpeed = train.xSpeed
        train.flipX = true
        train.preciseStopX = 284 * train.vectorScale
        val factory = preloadTask.dragonBones().getFactory("steamer_engine")
        factory.includePivot = true
        val steamerEngineArmature = factory.buildArmature("Engine")

        // The locomotive is attached first, and the vans follow in the order they are attached.
        val steamer = SteamerLocomotive(view, assets.get("Steamer2"), steamerEngineArmature)
        train.attachVan(steamer)
        var v = createGoodsVan()
        v.type = 1
        v.openContainerLoad = "coal"
        v.randomise()
        train.attachVan(v)
        v = createGoodsVan()
        v.type = 1
        v.openContainerLoad = "coal"
        v.randomise()
        train.attachVan(v)
        v = createGoodsVan()
	v.type = 2
	v.company = "well"
        v.randomise()
        train.attachVan(v)
        v = createGoodsVan()
        v.type = 2
        v.randomise()
        train.attachVan(v)
        v = createGoodsVan()
        v.type = 1
        v.openContainerLoad = "sand"
        v.randomise()
        train.attachVan(v)
        v = createGoodsVan()
        v.type = 1
        v.openContainerLoad = "empty"
        v.randomise()
        train.attachVan(v)

	var tx: Float = 0f
	val gy: Float = 1192f * vectorScale

	// With direction 1, the right edge of the stage, (width, 0), is converted from stage
	// coordinates to land content coordinates and becomes the train's start x.
	if (train.direction == 1) {
            val gP = Point(yostage.width, 0f)
            yostage.localToGlobal(gP, gP)
            landscape.land.contentContainer.globalToLocal(gP, gP)
	    tx = gP.x
	} else {
            val gP = Point(0f, 0f)
            landscape.yoStage.localToGlobal(gP, gP)
            landscape.land.contentContainer.globalToLocal(gP, gP)
	    tx = gP.x
	}
	train.x = tx
	train.y = gy
        trackPart.contentContainer.addChild(train)
    }

    private fun createGoodsVan(): GoodsVan {
        val assets = preloadTask.assets()
        return GoodsVan(assets, view, assets.get("GoodsVan"))
    }
}
