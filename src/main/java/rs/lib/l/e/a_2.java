/*
 * A tree node that holds position, scale, size, colour, a colour transform and a touch signal.
 * Only the container class b_2 sets its parent link and calls its doAdded and doRemoved hooks.
 * Coordinate mapping walks the parent chain and applies only each node's position and scale.
 * hitTest combines that mapping with getBounds, which containers widen to cover their children.
 */
package rs.lib.l.e;

import rs.lib.event.Signal;
import rs.lib.mp.pixi.Point;
import rs.lib.n.n;
import rs.lib.render.color.ColorTransformUtil;

/**
 * A display object. GL drawing is not rebuilt: nothing draws, the tree only keeps placement,
 * placeholder shape (size and colour), colour transform and touches.
 */
public class a_2 {
    public String name;
    public int color;
    public final Signal<n> onTouch = new Signal<>();
    b_2 parent;
    private float x, y, scaleX = 1, scaleY = 1, rotation, alpha = 1, width, height;
    private boolean visible = true, interactive;
    private float[] colorTransform;

    public b_2 getParent() { return parent; }
    public float getX() { return x; }
    public void setX(float value) { x = value; }
    public float getY() { return y; }
    public void setY(float value) { y = value; }
    public float getScaleX() { return scaleX; }
    public void setScaleX(float value) { scaleX = value; }
    public float getScaleY() { return scaleY; }
    public void setScaleY(float value) { scaleY = value; }
    public float getRotation() { return rotation; }
    public void setRotation(float value) { rotation = value; }
    public void setAlpha(float value) { alpha = value; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean value) { visible = value; }
    public boolean isInteractive() { return interactive; }
    public void setInteractive(boolean value) { interactive = value; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setColorTransform(float[] ct) {
        // The array is cloned, so later edits by the caller do not reach this object.
        colorTransform = ct == null ? null : ct.clone();
    }

    public float[] requestColorTransform() {
        // On the first request it is created as the identity transform, and the live array is
        // returned, so callers edit it in place.
        if (colorTransform == null) {
            colorTransform = ColorTransformUtil.create();
        }
        return colorTransform;
    }

    /** Nothing draws, so the requested transform is already in place. */
    public void applyColorTransform() {
    }

    /** Bounds in local coordinates, children included: minX, minY, maxX, maxY, or null when empty. */
    public float[] getBounds() {
        // Only zero width together with zero height counts as empty; a 0 by 10 object still has
        // bounds.
        return width == 0 && height == 0 ? null : new float[]{0, 0, width, height};
    }

    /**
     * With x 10 and scaleX 2 inside a parent at x 100, local x 5 becomes 10 + 5 × 2 = 20, then
     * 120. p and out may be the same object, because each coordinate is read before it is written.
     */
    public Point localToGlobal(Point p, Point out) {
        out.x = x + p.x * scaleX;
        out.y = y + p.y * scaleY;
        return parent == null ? out : parent.localToGlobal(out, out);
    }

    public Point globalToLocal(Point p, Point out) {
        // The parent's mapping runs first, then this node's offset and scale are undone, reversing
        // localToGlobal: 120 becomes 20, then (20 − 10) / 2 = 5.
        Point q = parent == null ? pointOf(p, out) : parent.globalToLocal(p, out);
        q.x = (q.x - x) / scaleX;
        q.y = (q.y - y) / scaleY;
        return q;
    }

    private static Point pointOf(Point p, Point out) {
        out.x = p.x;
        out.y = p.y;
        return out;
    }

    public boolean hitTest(float globalX, float globalY) {
        float[] b = getBounds();
        if (b == null) return false;
        Point p = globalToLocal(new Point(globalX, globalY), new Point());
        return p.x >= b[0] && p.x <= b[2] && p.y >= b[1] && p.y <= b[3];
    }

    public final void dispose() {
        // Detaching first fires doRemoved before the node's own cleanup in doDispose.
        if (parent != null) {
            parent.removeChild(this);
        }
        doDispose();
    }

    protected void doDispose() {
    }

    protected void doAdded() {
    }

    protected void doRemoved() {
    }
}
