/*
 * A train car that remembers the train it is attached to and its own attachX length for placing
 * the next van. On attach it walks its display tree and flips horizontal scale to match the
 * train's direction.
 */
package yo.lib.gl.town.train;

import kotlin.jvm.internal.Intrinsics;

import rs.lib.l.e.a_2;
import rs.lib.l.e.b_2;

import yo.lib.gl.stage.landscape.LandscapeView;
import yo.lib.gl.town.Vehicle;

public class Van extends Vehicle {
    private float attachX;
    protected Train train;

    public final float getAttachX() {
        return this.attachX;
    }

    public final void setAttachX(float attachX) {
        this.attachX = attachX;
    }

    /**
     * Throws when read before a train has been set.
     */
    protected final Train getTrain() {
        Train train = this.train;
        if (train == null) {
            Intrinsics.throwUninitializedPropertyAccessException("train");
        }
        return train;
    }

    protected final void setTrain(Train train) {
        Intrinsics.checkNotNullParameter(train, "<set-?>");
        this.train = train;
    }

    public Van(LandscapeView landscapeView, a_2 dob) {
        super(landscapeView, dob, 1.0F);
    }

    public final void attached(Train train) {
        // Must be set before deepMirror, which reads the train's direction sign.
        this.train = train;
        deepMirror(this.getContainer());
    }

    private final void deepMirror(b_2 container) {
        for (a_2 child : container.getChildren()) {
            // Only children whose scaleX is exactly 0 are set, to the opposite of the direction
            // sign; other scales are left as they are.
            if (child.getScaleX() == 0.0F) {
                child.setScaleX(-train.getDirectionSign());
            }
            // Recurses into any child that is itself a b_2, so nested children are handled too.
            if (child instanceof b_2) {
                deepMirror((b_2)child);
            }
        }
    }
}
