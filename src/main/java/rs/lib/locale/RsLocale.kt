/*
 * Lookups never fail, since any string, known text or not, comes back exactly as given.
 */
package rs.lib.locale

/** Texts are keyed by their English form; no other language is shipped, so a key is its text. */
object RsLocale {
    @JvmStatic
    fun get(key: String): String = key
}
