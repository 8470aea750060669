package pelraren.sim.transit;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The simulator as an applet host starts it: the applet is created, then init() and start() are called. */
public class PlanetTransitAppletTest {

    @Test
    public void appletFromAHostRunsATransit() throws Exception {
        PlanetTransit.obs = null; // a host's JVM never runs PlanetTransit.main
        PlanetTransitApplet applet = new PlanetTransitApplet();
        applet.init();
        applet.start();
        try {
            PlanetTransitTest.click(PlanetTransitTest.menuItem(applet.ptd, "S/N Ratio", "20000:1"));
            PlanetTransitTest.runTransit(applet.ptd);
            assertTrue("points plotted through ingress and egress", applet.ptd.ingress && applet.ptd.egress);
        } finally {
            applet.ptd.finished = true;
            applet.ptd.dispose();
        }
    }
}
