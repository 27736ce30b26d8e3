package rs.lib.f

/** An event carrying one object in field a. */
class a_2(@JvmField val a: Any?) : rs.lib.l.c.a_2()
