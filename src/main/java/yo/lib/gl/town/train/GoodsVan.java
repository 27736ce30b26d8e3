/*
 * Builds a goods wagon from a container whose wheels are read at radius 12. randomise fills in its
 * contents, and each tick turns the wheels from the train's speed. The type1 and type2 children
 * are shown or hidden by type, and a load or logo sprite from the sprite tree is added on top.
 */
package yo.lib.gl.town.train;

import rs.lib.l.e.a_2;
import rs.lib.l.e.b_2;
import rs.lib.util.RandomUtil;

import yo.lib.gl.stage.SpriteTree;
import yo.lib.gl.stage.landscape.LandscapeView;

/**
 * A goods van: type 1 is an open wagon carrying openContainerLoad ("empty" carries nothing),
 * type 2 a box wagon showing its company's logo. randomise() picks what is still unset and
 * shows the parts that match.
 */
public class GoodsVan extends Van {
    private static final String[] LOADS = {"coal", "sand", "empty"};
    private static final String[] COMPANIES = {"well", "rail"};
    public int type;
    public String openContainerLoad;
    public String company;
    private final SpriteTree assets;

    public GoodsVan(SpriteTree assets, LandscapeView landscapeView, b_2 container) {
        super(landscapeView, container);
        this.assets = assets;
        setWheelRadius(12);
        readWheels(container);
        setAttachX(330 * getVectorScale());
    }

    public void randomise() {
        if (type == 0) {
            type = Math.random() < 0.5 ? 1 : 2;
        }
        if (type == 1 && openContainerLoad == null) {
            openContainerLoad = RandomUtil.pick(LOADS);
        }
        if (type == 2 && company == null) {
            company = RandomUtil.pick(COMPANIES);
        }
        b_2 c = getContainer();
        c.getChildByName("type1").setVisible(type == 1);
        c.getChildByName("type2").setVisible(type == 2);
        // The key comes from the chosen load or company, such as Load_coal or Logo_rail; the empty
        // load adds no sprite.
        String key = type == 1 ? "Load_" + openContainerLoad : "Logo_" + company;
        if (!"Load_empty".equals(key)) {
            a_2 part = assets.get(key);
            c.addChild(part);
        }
    }

    @Override
    public void tick(long delta) {
        super.tick(delta);
        // Rotation follows distance. With a train xSpeed of 0.1, a delta of 16 and direction 1
        // (sign -1), the angle changes by -1.6 times the dx-to-angle factor. A null wheel is
        // skipped.
        float da = getTrain().xSpeed * delta * getDirectionSign() * getDxToAngleFactor();
        for (a_2 wheel : new a_2[]{getWheel1RotatedPart(), getWheel2RotatedPart()}) {
            if (wheel != null) wheel.setRotation(wheel.getRotation() + da);
        }
    }
}
