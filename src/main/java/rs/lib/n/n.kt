package rs.lib.n

/** A touch event at a stage point; type is "down", "move" or "up". */
class n(type: String, @JvmField val x: Float, @JvmField val y: Float) : rs.lib.l.c.a_2(type)
