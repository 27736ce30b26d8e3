/*
 * A display object that also stores a filtering value and an aspect-ratio flag.
 */
package rs.lib.n

import rs.lib.l.e.a_2

/** UI toolkit stand-in: an image, a solid placeholder shape. */
class r : a_2() {
    var filtering = 0
    var keepAspectRatio = false
}
