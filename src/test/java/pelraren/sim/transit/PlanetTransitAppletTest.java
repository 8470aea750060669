/*
 * Drives the simulator the way an applet host does: a PlanetTransitApplet is built, init() and
 * start() are called, and one transit is run through PlanetTransitTest's shared helpers. A second
 * test checks that the applet's own contact and blocked-flux methods agree with those of
 * PlanetTransit.
 */
package pelraren.sim.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The simulator as an applet host starts it: the applet is created, then init() and start() are called. */
public class PlanetTransitAppletTest {

    @Test
    public void appletFromAHostRunsATransit() throws Exception {
        // Earlier tests in this JVM ran main and left the static obs set, so it is cleared to give
        // the applet the state a fresh host JVM has.
        PlanetTransit.obs = null; // a host's JVM never runs PlanetTransit.main
        PlanetTransitApplet applet = new PlanetTransitApplet();
        applet.init();
        applet.start();
        try {
            PlanetTransitTest.click(PlanetTransitTest.menuItem(applet.ptd, "S/N Ratio", "20000:1"));
            PlanetTransitTest.runTransit(applet.ptd);
            assertTrue("points plotted through ingress and egress", applet.ptd.ingress && applet.ptd.egress);
        } finally {
            // finished is set before dispose so the run thread can end even when the run or an
            // assertion failed.
            applet.ptd.finished = true;
            applet.ptd.dispose();
        }
    }

    @Test
    public void appletsContactAndBlockedFluxAgreeWithTheFrames() {
        PlanetTransitApplet applet = new PlanetTransitApplet();
        Star s = new Star(Star.M2V);
        Planet p = new Planet(Planet.JUPITER);
        p.setPosition(new Vector3(-2.0, 0.0, 0.0));
        assertFalse(applet.inContact(s, p));
        // Half the planet's radius below the centre line puts it on the star's disc, as at
        // mid-transit.
        p.setPosition(new Vector3(0.0, -p.radius / 2.0, 0.0));
        assertTrue(applet.inContact(s, p));
        double blocked = new PlanetTransit().blockedFlux(p, s);
        // The two results may differ by up to 2 % of PlanetTransit's value.
        assertEquals(blocked, applet.blockedFlux(p, s), 0.02 * blocked);
    }
}
