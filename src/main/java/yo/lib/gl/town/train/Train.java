/*
 * A train vehicle that eases its xSpeed toward a target speed and moves by it each tick. Vans are
 * chained behind it through attachVan, each placed at the sum of earlier vans' attachX. Tapping
 * toggles the target between zero and the cruise speed.
 */
package yo.lib.gl.town.train;

import java.util.ArrayList;

import rs.lib.l.e.b_2;
import rs.lib.n.n;

import yo.lib.gl.stage.landscape.LandscapeView;
import yo.lib.gl.town.Vehicle;

public class Train extends Vehicle {
    /**
     * All three start as NaN; while targetSpeed is NaN, tickSpeed leaves xSpeed untouched.
     */
    private float cruiseSpeed = Float.NaN;
    private float targetSpeed = Float.NaN;
    private float preciseStopX = Float.NaN;
    private final ArrayList<Van> vans = new ArrayList<>();

    public Train(LandscapeView landscapeView) {
        super(landscapeView, new b_2(), 1.0F);
        setXAccel(8E-5f);
        setMyInteractive(true);
    }

    public final float getCruiseSpeed() {
        return this.cruiseSpeed;
    }

    public final void setCruiseSpeed(float cruiseSpeed) {
        this.cruiseSpeed = cruiseSpeed;
    }

    public final float getPreciseStopX() {
        return this.preciseStopX;
    }

    public final void setPreciseStopX(float preciseStopX) {
        this.preciseStopX = preciseStopX;
    }

    @Override
    protected void onTap(n event) {
        super.onTap(event);
        // When targetSpeed is NaN the comparison fails, so the first tap sets it to 0; tapping
        // again sets the cruise speed, which may itself be NaN if never set.
        if (this.targetSpeed == 0.0F) {
            this.targetSpeed = this.cruiseSpeed;
        } else {
            this.targetSpeed = 0.0F;
        }
    }

    public final void attachVan(Van newVan) {
        // The offset is the sum of existing vans' attachX: vans with 10 and 12 place the new van
        // at 22.
        float x = 0.0F;
        for (Van v : vans) {
            x += v.getAttachX() ;
        }
        newVan.setX(x);
        // attached runs before the van joins the container and list, so the train is set when its
        // children are mirrored.
        newVan.attached(this);
        this.getContainer().addChild(newVan);
        this.vans.add(newVan);
    }

    @Override
    public void tick(long delta) {
        super.tick(delta);
        this.tickSpeed(delta);
        // Position changes only while xSpeed is nonzero.
        if (this.xSpeed != 0.0F) {
            this.tickMotion(delta);
        }
    }

    private final void tickSpeed(long delta) {
        if (Float.isNaN(this.targetSpeed)) {
            return;
        }

        if (this.xSpeed == this.targetSpeed) {
            return;
        }
        float accel;
        if (this.xSpeed < this.targetSpeed) {
            accel = this.getXAccel();
        } else {
            accel = -this.getXAccel();
        }
        float speedChange = accel * delta;

        // Stop accelerating once the target speed would be passed
        if ((this.targetSpeed - (this.xSpeed + speedChange)) * speedChange > 0) {
            this.xSpeed += speedChange;
        } else {
            this.xSpeed = this.targetSpeed;
        }
    }

    private final void tickMotion(long delta) {
        // Distance is xSpeed times delta, with the sign from the train's direction.
        this.setX(this.getX() + this.xSpeed * delta * this.getDirectionSign());
    }
}
