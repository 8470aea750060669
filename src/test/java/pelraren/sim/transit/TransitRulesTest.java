/*
 * Checks the model classes directly, without a window: Star and Planet radii by type code,
 * PlanetTransit's contact test and blocked flux, Physics.limbDarkening and PoissonDeviate. The
 * flux checks place the planet at mid-transit through dipAtMidTransit. The statistical checks use
 * meanAndSd, which PlanetTransitTest also calls.
 */
package pelraren.sim.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.DoubleSupplier;

import org.junit.Test;

/** The rules the jobs rest on: radii by type, contact, blocked flux, limb darkening and the noise. */
public class TransitRulesTest {
    /**
     * JUnit creates a new instance for each test, so setting separation in one test does not carry
     * over to another.
     */
    PlanetTransit transit = new PlanetTransit();

    static double[] meanAndSd(DoubleSupplier draw) {
        int n = 20000;
        double sum = 0.0, sumSquares = 0.0;
        for (int i = 0; i < n; i++) {
            double x = draw.getAsDouble();
            sum += x;
            sumSquares += x * x;
        }
        double mean = sum / n;
        // This is the population standard deviation, the square root of the mean of squares less
        // the squared mean.
        return new double[] {mean, Math.sqrt(sumSquares / n - mean * mean)};
    }

    // the dip, as a share of the star's flux, with the planet where Start puts it at mid-transit
    double dipAtMidTransit(int starType, int planetType) {
        Star s = new Star(starType);
        Planet p = new Planet(planetType);
        p.setPosition(new Vector3(0.0, -p.radius / 2.0, 0.0));
        // Dividing by totalFlux turns the blocked flux into a share between 0 and 1.
        return transit.blockedFlux(p, s) / s.totalFlux;
    }

    @Test
    public void radiiByTypeFallBackToSunAndJupiter() {
        // The star codes listed as 1.0 (0, 1 and 7) get the Sun's radius; the planet codes other
        // than 3, 6 and 8 get Jupiter's.
        double[] starRadii = {1.0, 1.0, 0.85, 0.6, 0.5, 0.27, 0.10, 1.0};
        for (int type = 0; type < starRadii.length; type++) {
            assertEquals(starRadii[type], new Star(type).radius, 0.0);
        }
        double j = Planet.JUPITER_RADIUS;
        double[] planetRadii = {j, j, j, Planet.EARTH_RADIUS, j, j, Planet.SATURN_RADIUS, j, Planet.NEPTUNE_RADIUS, j};
        for (int type = 0; type < planetRadii.length; type++) {
            assertEquals(planetRadii[type], new Planet(type).radius, 0.0);
        }
    }

    @Test
    public void inContactUpToTouching() {
        Star s = new Star(Star.M5V);
        Planet p = new Planet(Planet.NEPTUNE);
        // A separation equal to the sum of the radii still counts as contact, but 1e-9 more does
        // not.
        transit.separation = s.radius + p.radius;
        assertTrue(transit.inContact(s, p));
        transit.separation += 1e-9;
        assertFalse(transit.inContact(s, p));
    }

    @Test
    public void blockedFluxIsNothingOutsideContactAndGrowsWithArea() {
        Planet p = new Planet(Planet.JUPITER);
        p.setPosition(new Vector3(-1.2, 0.0, 0.0));
        assertEquals(0.0, transit.blockedFlux(p, new Star(Star.SUN)), 0.0);
        // The dip grows with the planet's disc area, the squared ratio of the radii, and must
        // match it within 1 %.
        double areaRatio = Planet.JUPITER_RADIUS * Planet.JUPITER_RADIUS / (Planet.EARTH_RADIUS * Planet.EARTH_RADIUS);
        assertEquals(areaRatio, dipAtMidTransit(Star.SUN, Planet.JUPITER) / dipAtMidTransit(Star.SUN, Planet.EARTH), 0.01 * areaRatio);
    }

    @Test
    public void blockedFluxOnSmallerStarsGrowsWithTheStarsAreaAndStaysBelowItsFlux() {
        assertTrue(dipAtMidTransit(Star.M8V, Planet.JUPITER) < 1.0);
        // An M2 star has radius 0.5, so a quarter of the Sun's disc area, and the same planet
        // blocks four times the share.
        assertEquals(dipAtMidTransit(Star.SUN, Planet.JUPITER) * 4.0, dipAtMidTransit(Star.M2V, Planet.JUPITER), 0.001);
    }

    @Test
    public void aPlanetAsLargeAsTheStarAtItsCentreBlocksAboutAllItsFlux() {
        Star s = new Star(Star.M2V);
        Planet p = new Planet();
        p.setRadius(s.radius);
        assertEquals(1.0, transit.blockedFlux(p, s) / s.totalFlux, 0.1);
    }

    @Test
    public void limbDarkeningFallsFromCentreToLimb() {
        // The result scales with the first argument: at a second argument of 1 it equals the first
        // argument, and at 0 it is 0.4 of it, so 0.4 for 1 and 0.8 for 2.
        assertEquals(1.0, Physics.limbDarkening(1.0, 1.0), 1e-12);
        assertEquals(0.4, Physics.limbDarkening(1.0, 0.0), 1e-12);
        assertEquals(0.8, Physics.limbDarkening(2.0, 0.0), 1e-12);
    }

    @Test
    public void poissonDeviateBelowTwelveCountsWithThatMeanAndVariance() {
        PoissonDeviate pd = new PoissonDeviate();
        double[] meanAndSd = meanAndSd(() -> {
            double k = pd.poissonDeviate(5.0);
            // Each deviate must be a whole count.
            assertEquals(Math.rint(k), k, 0.0);
            return k;
        });
        // A Poisson count has variance equal to its mean, so the mean should be 5 and the spread
        // √5, about 2.24, each within 0.1.
        assertEquals(5.0, meanAndSd[0], 0.1);
        assertEquals(Math.sqrt(5.0), meanAndSd[1], 0.1);
    }
}
