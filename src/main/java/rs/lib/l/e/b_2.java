/*
 * Keeps an ordered child list in which later children are on top, which is why findInteractive
 * searches from the end. Adding and removing keep each child's parent link in step and fire its
 * doAdded or doRemoved hook. Bounds and disposal extend to the whole subtree.
 */
package rs.lib.l.e;

import java.util.ArrayList;
import java.util.List;

/** A display object container. */
public class b_2 extends a_2 {
    private final ArrayList<a_2> children = new ArrayList<>();

    public List<a_2> getChildren() { return children; }

    public void addChild(a_2 child) {
        addChildAt(child, children.size());
    }

    public void addChildAt(a_2 child, int index) {
        // A child taken from another container is detached there first, so it has one parent at a
        // time.
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        children.add(index, child);
        child.parent = this;
        child.doAdded();
    }

    public void removeChild(a_2 child) {
        // Removing an object that is not a child does nothing and fires no hook.
        if (children.remove(child)) {
            child.parent = null;
            child.doRemoved();
        }
    }

    public a_2 getChildByName(String name) {
        for (a_2 child : children) {
            if (name.equals(child.name)) return child;
        }
        return null;
    }

    /** Children are disposed with their container. */
    @Override
    protected void doDispose() {
        // Iterates over a copy, because each child's dispose removes it from this list.
        for (a_2 child : children.toArray(new a_2[0])) {
            child.dispose();
        }
    }

    @Override
    public float[] getBounds() {
        float[] result = super.getBounds();
        for (a_2 child : children) {
            float[] b = child.getBounds();
            // Hidden and empty children do not widen the bounds.
            if (b == null || !child.isVisible()) continue;
            // Child bounds are mapped by the child's position and scale, and min and max restore
            // the order under a negative scale: bounds 0 to 4 at x 10 with scaleX −1 span 6 to 10.
            float x1 = child.getX() + b[0] * child.getScaleX(), x2 = child.getX() + b[2] * child.getScaleX();
            float y1 = child.getY() + b[1] * child.getScaleY(), y2 = child.getY() + b[3] * child.getScaleY();
            float[] c = {Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2)};
            result = result == null ? c : new float[]{Math.min(result[0], c[0]), Math.min(result[1], c[1]), Math.max(result[2], c[2]), Math.max(result[3], c[3])};
        }
        return result;
    }

    /** The top visible interactive object at a global point, children before their parent. */
    public a_2 findInteractive(float globalX, float globalY) {
        for (int i = children.size() - 1; i >= 0; i--) {
            a_2 child = children.get(i);
            // An invisible child hides its whole subtree from the search.
            if (!child.isVisible()) continue;
            a_2 hit = child instanceof b_2 ? ((b_2) child).findInteractive(globalX, globalY) : null;
            if (hit == null && child.isInteractive() && child.hitTest(globalX, globalY)) hit = child;
            if (hit != null) return hit;
        }
        return null;
    }
}
