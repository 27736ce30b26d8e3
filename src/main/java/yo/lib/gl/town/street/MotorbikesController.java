/*
 * Spawns motorbikes onto the street for the host street life, choosing between a Vespa and a
 * Harley from per-type probabilities. Each bike gets a seated, non-interactive driver and
 * sometimes a passenger, with helmet and skin settings randomised before the rider's own randomise
 * call. Spawning is allowed only between hours 7 and 24 and outside the winter season id, with
 * spawn delays drawn from DELAY_RANGE.
 */
package yo.lib.gl.town.street;

import dragonBones.Armature;

import rs.lib.o_2;
import rs.lib.util.g_2;

import yo.lib.gl.town.man.ClassicCreatureFactory;
import yo.lib.gl.town.man.Man;
import yo.lib.gl.town.man.ManBody;
import yo.lib.gl.town.man.NewMan;
import yo.lib.gl.town.man.NewManBody;
import yo.lib.gl.town.motorbike.Harley;
import yo.lib.gl.town.motorbike.Motorbike;
import yo.lib.gl.town.motorbike.Vespa;
import yo.lib.model.location.climate.SeasonMap;

public class MotorbikesController extends AbstractStreetSpawnController {
	/**
	 * Installed as myDelayRange in the constructor; bounds are 5000 and 120000.
	 */
	private static final o_2 DELAY_RANGE = new o_2(5000.0f, 120000.0f);

	/*
	 Bike type indices; their probabilities are set in the constructor
	 */
	private static int COUNT = 0;
	public static final int VESPA = COUNT++;
	public static final int HARLEY = COUNT++;
	public float[] probabilities = new float[COUNT];

	public MotorbikesController(StreetLife host) {
		super(host);
		this.myDelayRange = DELAY_RANGE;

		this.probabilities[VESPA] = 0.9f;
		this.probabilities[HARLEY] = 0.1f;
	}

	@Override
	protected int doProvideSaturateCount() {
		// Gives 1 with 10% chance, otherwise 0.
		return Math.random() < 0.1 ? 1 : 0;
	}

	@Override
	protected void doSpawn(boolean initial) {
		// The index returned by g_2.a over probabilities goes to randomise; any index other than
		// HARLEY produces a Vespa.
		Motorbike vehicle = this.randomise(g_2.a(this.probabilities));
		vehicle.randomiseLocation(initial);
		vehicle.start();
	}

	public Motorbike randomise(int bikeIndex) {
		return bikeIndex == HARLEY ? this.randomiseHarley() : this.randomiseVespa();
	}

    private Motorbike randomiseVespa() {
        Motorbike motorbike = new Vespa(this.myHost);
        motorbike.randomise();
        motorbike.xSpeed = motorbike.preferredSpeed;

        Man man = (Man) ClassicCreatureFactory.create(this.myHost.getCreatureContext(), "new_man");
        NewManBody body = (NewManBody) man.getBody();
        man.setInteractive(false);
        man.canBeBig = false;
        man.setProjector(null);
        man.setWorldZ(motorbike.getWorldZ());
        // Helmet branch, 50%: the visor is set half the time, glass is only rolled when there is
        // no visor, and 70% of helmets take the bike's colour.
        if (Math.random() < 0.5f) {
            body.selectHelmet();
            body.helmetVisor = Math.random() < 0.5f;
            if (!body.helmetVisor) {
                body.helmetGlass = Math.random() < 0.5f;
            }
            if (Math.random() < 0.7) {
                body.hatColor = motorbike.getColor();
            }
        }
        man.randomise();

        // The right shoulder and forearm bones are hidden on the sitting armature.
        Armature armature = man.getBody().selectArmature("Sit");
        armature.getAnimation().gotoAndStop("vespa_driver");
        armature.findBone("ShoulderRight").setVisible(false);
        armature.findBone("ForearmRight").setVisible(false);
        motorbike.selectDriver(man);

        // A passenger rides on half the Vespas; her helmet chance is 0.8 when the driver wears one
        // and 0.5 otherwise.
        if (Math.random() < 0.5f) {
            Man woman = (Man) ClassicCreatureFactory.create(this.myHost.getCreatureContext(), "woman");
            ManBody body2 = woman.getBody();
            woman.setInteractive(false);
            woman.canBeBig = false;
            woman.setProjector(null);
            woman.setWorldZ(motorbike.getWorldZ());
            // When the driver's skinTone is 0x555555, the passenger copies it with 70% chance.
            if (body.skinTone == 0x555555 && Math.random() < 0.7) {
                body2.skinTone = 0x555555;
            }
            float helmetChance = body.hasHelmet() ? 0.8f : 0.5f;
            if (Math.random() < helmetChance) {
                body2.selectHelmet();
                body2.helmetVisor = Math.random() < 0.5f;
                if (!body2.helmetVisor) {
                    body2.helmetGlass = Math.random() < 0.5f;
                }
                if (Math.random() < 0.7) {
                    body2.hatColor = motorbike.getColor();
                }
            }
            woman.randomise();
            woman.getBody().selectArmature("Sit").getAnimation().gotoAndStop("vespa_passenger");
            motorbike.selectPassenger(woman);
        }
        return motorbike;
    }

    /**
     * Same driver setup as randomiseVespa but with the BIKER role and no helmet rolls, and the
     * right thigh and leg are also hidden.
     */
    private Motorbike randomiseHarley() {
        Motorbike motorbike = new Harley(this.myHost);
        motorbike.randomise();
        motorbike.xSpeed = motorbike.preferredSpeed;

        Man man = (Man) ClassicCreatureFactory.create(this.myHost.getCreatureContext(), "new_man");
        NewManBody body = (NewManBody) man.getBody();
        man.setInteractive(false);
        man.canBeBig = false;
        man.setProjector(null);
        man.setWorldZ(motorbike.getWorldZ());
        man.role = NewMan.BIKER;
        man.randomise();

        Armature armature = man.getBody().selectArmature("Sit");
        armature.getAnimation().gotoAndStop("harley_driver");
        armature.findBone("ShoulderRight").setVisible(false);
        armature.findBone("ForearmRight").setVisible(false);
        armature.findBone("ThighRight").setVisible(false);
        armature.findBone("LegRight").setVisible(false);

        motorbike.selectDriver(man);

        float temperature = this.myHost.getStageModel().getWeather().feelsLikeTemperature.safeValue;

        // A passenger rides only with 25% chance and a feels-like temperature strictly above 18;
        // at exactly 18 there is never one.
        if (Math.random() < 0.25f && temperature > 18) {
            Man woman = (Man) ClassicCreatureFactory.create(this.myHost.getCreatureContext(), "woman");
            ManBody body2 = woman.getBody();
            woman.setInteractive(false);
            woman.canBeBig = false;
            woman.setProjector(null);
            woman.setWorldZ(motorbike.getWorldZ());
            if (body.skinTone == 0x555555 && Math.random() < 0.7) {
                body2.skinTone = 0x555555;
            }
            woman.randomise();
            woman.getBody().selectArmature("Sit").getAnimation().gotoAndStop("harley_passenger");
            motorbike.selectPassenger(woman);
        }
        return motorbike;
    }

    @Override
    protected boolean doCanSpawn() {
		// The hour bounds are strict: 7.5 passes, 7.0 does not.
		float time = this.myHost.stageModel.moment.getLocalRealHour();
		String season = this.myHost.stageModel.getDay().getSeasonId();
        return time > 7 && time < 24 && season != SeasonMap.SEASON_WINTER;
    }
}
