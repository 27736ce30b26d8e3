/*
 * Subscribes to one display object's onTouch signal and tracks whether a down has arrived; the
 * next up then calls the handler and clears the flag. Move events are ignored. a() unsubscribes
 * and resets the flag, and a(dob, handler) calls it first, so one instance follows only one object
 * at a time.
 */
package rs.lib.gl.b;

import rs.lib.l.c.b_2;
import rs.lib.n.n;

/** Tap listener: calls the handler when a touch goes down and then up on the object. */
public class m {
    public interface a_2 {
        void a(n event);
    }

    private rs.lib.l.e.a_2 target;
    private boolean isDown;
    private a_2 handler;
    private final b_2<n> onTouch = e -> {
        if ("down".equals(e.type)) {
            isDown = true;
        } else if ("up".equals(e.type) && isDown) {
            isDown = false;
            handler.a(e);
        }
    };

    public void a(rs.lib.l.e.a_2 dob, a_2 handler) {
        a();
        this.handler = handler;
        target = dob;
        dob.onTouch.add(onTouch);
    }

    public void a() {
        if (target != null) {
            target.onTouch.remove(onTouch);
            target = null;
        }
        isDown = false;
    }
}
