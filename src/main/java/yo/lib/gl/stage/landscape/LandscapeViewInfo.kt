/*
 * Keeps the night view id in one constant.
 */
package yo.lib.gl.stage.landscape

object LandscapeViewInfo {
    const val ID_NIGHT = "night"
}
