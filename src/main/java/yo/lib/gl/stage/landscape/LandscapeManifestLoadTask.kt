package yo.lib.gl.stage.landscape

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import rs.lib.mp.task.LoadTask
import rs.lib.u_2

class LandscapeManifestLoadTask(private val id: String) : LoadTask() {
    override fun doStart() {
        Handler(Looper.getMainLooper()).post {
            if (isCancelled) return@post
            runCatching { LandscapeManifest.fromJson(JSONObject(u_2.b().readAsset("landscapes/$id/manifest.json"))) }.getOrNull()?.let {
                val collection = LandscapeInfoCollection.geti()
                val info = collection.get(id) ?: LandscapeInfo(id).also(collection::put)
                info.manifest = it
            }
            finish()
        }
    }
}
