/*
 * Locomotive is a Van subtype that only forwards its constructor.
 */
package yo.lib.gl.town.train;

import rs.lib.l.e.a_2;

import yo.lib.gl.stage.landscape.LandscapeView;

public class Locomotive extends Van {
    public Locomotive(LandscapeView landscapeView, a_2 dob) {
        super(landscapeView, dob);
    }
}
