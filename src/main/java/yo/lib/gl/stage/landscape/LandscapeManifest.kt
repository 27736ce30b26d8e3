/*
 * Parses a landscape manifest from JSON. name and defaultView are required, and getString and
 * getJSONObject throw JSONException when either is missing. views stays null when the array is
 * absent. Each view reads id and photoAuthor with optString, so a missing key gives optString's
 * default instead of an error.
 */
package yo.lib.gl.stage.landscape

import org.json.JSONObject

class LandscapeManifest(val name: String, val defaultView: LandscapeViewManifest, val views: List<LandscapeViewManifest>?) {
    companion object {
        fun fromJson(json: JSONObject): LandscapeManifest {
            val views = json.optJSONArray("views")?.let { a -> List(a.length()) { LandscapeViewManifest.fromJson(a.getJSONObject(it)) } }
            return LandscapeManifest(json.getString("name"), LandscapeViewManifest.fromJson(json.getJSONObject("defaultView")), views)
        }
    }
}

class LandscapeViewManifest(val id: String, val photoAuthor: String) {
    companion object {
        fun fromJson(json: JSONObject) = LandscapeViewManifest(json.optString("id"), json.optString("photoAuthor"))
    }
}
