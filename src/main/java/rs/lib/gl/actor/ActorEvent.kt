/*
 * An event of a given type that also carries the actor it concerns.
 */
package rs.lib.gl.actor

class ActorEvent(type: String, @JvmField val actor: Any) : rs.lib.l.c.a_2(type)
