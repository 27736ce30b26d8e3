/*
 * Pairs a landscape id with a manifest that is assigned later; check hasManifest before reading
 * it, because reading it unassigned throws.
 */
package yo.lib.gl.stage.landscape

class LandscapeInfo(val id: String) {
    lateinit var manifest: LandscapeManifest

    fun hasManifest() = ::manifest.isInitialized
}
