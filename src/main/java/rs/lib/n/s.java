/*
 * b.a() returns one shared b, and its m() makes a new s on every call; d() reads
 * Resources.getSystem(), so it needs no context.
 */
package rs.lib.n;

import android.content.res.Resources;

/** UI toolkit stand-in: the screen; d() is its density. */
public class s {
    public static final class b {
        private static final b INSTANCE = new b();

        public static b a() { return INSTANCE; }
        public s m() { return new s(); }
    }

    public float d() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
