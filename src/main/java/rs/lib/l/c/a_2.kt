package rs.lib.l.c

/** An event, with an optional type name. */
open class a_2(@JvmField val type: String? = null)
