/*
 * Keeps one process-wide map from landscape id to LandscapeInfo, reached through geti(). put
 * replaces any info already stored under the same id, and get returns null for an unknown id.
 */
package yo.lib.gl.stage.landscape

class LandscapeInfoCollection {
    private val infos = HashMap<String, LandscapeInfo>()

    fun get(id: String): LandscapeInfo? = infos[id]

    fun put(info: LandscapeInfo) {
        infos[info.id] = info
    }

    companion object {
        private val instance = LandscapeInfoCollection()

        @JvmStatic
        fun geti() = instance
    }
}
