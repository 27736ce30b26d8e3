/*
 * A mutable 2D point that the coordinate mapping also reuses as an output buffer.
 */
package rs.lib.mp.pixi

class Point(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f)
