/*
 * Reads landscapes/<id>/manifest.json inside the block passed to app.d.a, parses it and stores it
 * in the shared info collection, creating the LandscapeInfo when the id is new. runCatching
 * swallows any read or parse failure, so no manifest is stored and finish still runs. A cancelled
 * task returns before reading.
 */
package yo.lib.gl.stage.landscape

import org.json.JSONObject
import rs.lib.mp.task.LoadTask
import rs.lib.u_2

class LandscapeManifestLoadTask(private val id: String) : LoadTask() {
    override fun doStart() {
        val app = u_2.b()
        app.d.a {
            if (isCancelled) return@a
            runCatching { LandscapeManifest.fromJson(JSONObject(app.readAsset("landscapes/$id/manifest.json"))) }.getOrNull()?.let {
                val collection = LandscapeInfoCollection.geti()
                val info = collection.get(id) ?: LandscapeInfo(id).also(collection::put)
                info.manifest = it
            }
            finish()
        }
    }
}
