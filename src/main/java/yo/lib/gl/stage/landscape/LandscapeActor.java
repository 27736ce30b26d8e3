/*
 * Wraps one content object as a landscape actor that follows the stage tick only while it is
 * attached: doAdded adds the shared onTick listener to the stage's tick signal and doRemoved
 * removes it, so tick runs on every stage tick in between. Depth sets both size and vertical
 * position through an optional Projector. The content's horizontal mirror is worked out again
 * whenever direction or flipX changes.
 */
package yo.lib.gl.stage.landscape;

import rs.lib.Flags;
import rs.lib.l.e.a_2;
import rs.lib.l.e.b_2;
import yo.lib.gl.stage.model.YoStageModel;

/**
 * An actor of the landscape: its content dob, depth (worldZ, projected to scale and ground y by
 * the projector), direction (1 moves left, 2 moves right) and speed. It is ticked every stage
 * tick while it has a parent. With flipX its content is mirrored while it moves right.
 */
public class LandscapeActor extends b_2 {
    public float xSpeed;
    protected final LandscapeView landscapeView;
    protected final a_2 content;
    private float xAccel, worldZ;
    private int direction = 1;
    private boolean flipX, play = true, zOrderUpdateEnabled;
    private Projector projector;
    /**
     * Held in a field so that doAdded and doRemoved pass the very same instance to add and remove.
     */
    private final rs.lib.l.c.b_2<Long> onTick = delta -> tick(delta);

    public LandscapeActor(LandscapeView landscapeView, a_2 content) {
        this.landscapeView = landscapeView;
        this.content = content;
        addChild(content);
    }

    public YoStageModel getStageModel() { return landscapeView.getStageModel(); }
    public b_2 getContainer() { return (b_2) content; }
    public float getVectorScale() { return landscapeView.getVectorScale(); }
    public float getXAccel() { return xAccel; }
    public void setXAccel(float value) { xAccel = value; }
    public boolean isPlay() { return play; }
    public void setPlay(boolean value) { play = value; }
    public float getScreenX() { return getX(); }
    public void setScreenX(float value) { setX(value); }
    public int getDirection() { return direction; }
    /**
     * Direction 2 gives +1, and any other value, including the default 1, gives -1; GoodsVan
     * multiplies its wheel rotation by this sign.
     */
    public float getDirectionSign() { return direction == 2 ? 1 : -1; }
    public boolean getFlipX() { return flipX; }
    public boolean isZOrderUpdateEnabled() { return zOrderUpdateEnabled; }
    public void setZOrderUpdateEnabled(boolean value) { zOrderUpdateEnabled = value; }
    public void setMyInteractive(boolean value) { setInteractive(value); }
    public void setProjector(Projector value) { projector = value; }
    public float getWorldZ() { return worldZ; }

    /**
     * Without a projector only worldZ is stored, and scale and y keep their old values, so set the
     * projector before the depth. With z0 = 1000, a depth of 1100 gives scale 1000/1100 ≈ 0.91 on
     * both axes.
     */
    public void setWorldZ(float value) {
        worldZ = value;
        if (projector != null) {
            float scale = projector.scale(value);
            setScaleX(scale);
            setScaleY(scale);
            setY(projector.groundY(value));
        }
    }

    public void setDirection(int value) {
        direction = value;
        updateMirror();
    }

    public void setFlipX(boolean value) {
        flipX = value;
        updateMirror();
    }

    /**
     * Only the content is mirrored, so the depth scale set on the actor itself is left alone. The
     * content gets -1 only when flipX is on and direction is 2. While the mirror flag is set
     * nothing is written, and the last scale stays.
     */
    private void updateMirror() {
        if (!Flags.isMirrorDisabled) {
            content.setScaleX(flipX && direction == 2 ? -1 : 1);
        }
    }

    public void tick(long delta) {
    }

    @Override
    protected void doAdded() {
        landscapeView.getYostage().getOnTick().add(onTick);
    }

    @Override
    protected void doRemoved() {
        landscapeView.getYostage().getOnTick().remove(onTick);
    }
}
