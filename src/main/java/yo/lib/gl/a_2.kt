/*
 * One shared instance, returned by a(), holds an atlas whose a(name) makes a new named image on
 * every call. Its 24 dp side is 72 px at density 3.
 */
package yo.lib.gl

import rs.lib.n.r

/** UI stand-in: the library's UI, whose atlas a gives each UI image as a light 24 dp square. */
class a_2 private constructor() {
    @JvmField
    val a = Atlas()

    class Atlas {
        fun a(name: String) = r().apply {
            this.name = name
            val size = 24 * rs.lib.n.s.b.a().m().d()
            setSize(size, size)
            color = 0xe0e0e0
        }
    }

    companion object {
        private val instance = a_2()

        @JvmStatic
        fun a() = instance
    }
}
