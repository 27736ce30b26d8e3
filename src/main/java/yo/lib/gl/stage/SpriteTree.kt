/*
 * Each call builds a fresh tree, so callers never share nodes. Group parts are filled recursively
 * into their own container, so the positions of their children are relative to the group. Only
 * leaf parts get a size and colour, and a group's bounds come from its children.
 */
package yo.lib.gl.stage

import org.json.JSONArray
import org.json.JSONObject
import rs.lib.l.e.a_2
import rs.lib.l.e.b_2
import rs.lib.u_2

/**
 * Builds display trees from the placeholder art file: each symbol is a list of named parts,
 * [name, x, y, width, height, "rrggbb"] for a solid shape or [name, x, y, [parts]] for a group,
 * in vector units, multiplied by scale.
 */
class SpriteTree(private val data: JSONObject, private val scale: Float) {
    fun buildDobForKey(key: String): b_2 {
        val result = b_2()
        result.name = key
        // A missing key throws JSONException from getJSONArray.
        addParts(result, data.getJSONArray(key))
        return result
    }

    operator fun get(key: String): b_2 = buildDobForKey(key)

    private fun addParts(container: b_2, parts: JSONArray) {
        for (i in 0 until parts.length()) {
            val p = parts.getJSONArray(i)
            val dob = if (p.get(3) is JSONArray) {
                b_2().also { addParts(it, p.getJSONArray(3)) }
            } else {
                a_2().apply {
                    // With scale 2, a width of 4 becomes 8 px, and position 10, 5 becomes 20, 10.
                    setSize(p.getDouble(3).toFloat() * scale, p.getDouble(4).toFloat() * scale)
                    // The colour is read as hex: "ffcc00" gives 0xffcc00.
                    color = p.getString(5).toInt(16)
                }
            }
            dob.name = p.getString(0)
            dob.x = p.getDouble(1).toFloat() * scale
            dob.y = p.getDouble(2).toFloat() * scale
            container.addChild(dob)
        }
    }

    companion object {
        @JvmStatic
        fun load(scale: Float) = SpriteTree(JSONObject(u_2.b().readAsset("art.json")), scale)
    }
}
