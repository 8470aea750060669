/*
 * Exercises the window that PlanetTransit.main opens, with a fresh window for each test: @Before
 * runs main and keeps the static PlanetTransit.ptd, and @After stops the run thread and disposes
 * the window. Tests find menu items by their text and click them or the buttons on the event
 * thread. They then read the display's fields, or paint a panel into a BufferedImage and check its
 * pixels. startAndStop ends the run at once so that what Start set up can be inspected, while
 * runTransit waits for a whole transit. The helpers are static and package-visible so
 * PlanetTransitAppletTest can use them on an applet's display.
 */
package pelraren.sim.transit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the simulator as PlanetTransit.main starts it, driven through its own menus and buttons. */
public class PlanetTransitTest {
    PlanetTransitDisplay ptd;

    @Before
    public void startProgram() {
        PlanetTransit.main(new String[0]);
        ptd = PlanetTransit.ptd;
    }

    @After
    public void closeWindow() throws Exception {
        // Setting finished first lets a running thread leave, and join waits until it has ended
        // before the window is disposed.
        ptd.finished = true;
        if (ptd.myThread != null) ptd.myThread.join();
        ptd.dispose();
    }

    /**
     * Only menus whose text equals menu are searched, and the first item with text item is
     * returned; null entries such as separators are skipped. When nothing matches, an
     * AssertionError is thrown, so a renamed item fails the test at once.
     */
    static JMenuItem menuItem(PlanetTransitDisplay d, String menu, String item) {
        JMenuBar bar = d.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                if (m.getItem(j) != null && m.getItem(j).getText().equals(item)) return m.getItem(j);
            }
        }
        throw new AssertionError("no item " + menu + " > " + item);
    }

    static void click(AbstractButton button) throws Exception {
        // invokeAndWait returns only after the click's listeners have run on the event thread, so
        // the next line sees their effect.
        SwingUtilities.invokeAndWait(() -> button.doClick(0));
    }

    // Start, then stop the run thread at once: what Start built for the next run stays to be read.
    static void startAndStop(PlanetTransitDisplay d) throws Exception {
        click(d.startButton);
        d.finished = true;
        // After join the thread has ended, so the fields read next no longer change.
        d.myThread.join();
    }

    static void runTransit(PlanetTransitDisplay d) throws Exception {
        click(d.startButton);
        // The wait is at most a minute; a run that has not finished by then fails the assertion
        // below instead of hanging the test.
        d.myThread.join(60000);
        assertTrue("Start is given back at the end", d.startButton.isEnabled());
    }

    // What the panel shows, painted on the event thread as the screen would be.
    static BufferedImage shown(JComponent panel) throws Exception {
        // The image takes the panel's current size, so the panel must already be laid out.
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
        return image;
    }

    static boolean dark(BufferedImage image, int x, int y) {
        Color c = new Color(image.getRGB(x, y));
        // Only pixels with all three channels below 128 count as dark, so white and a pure blue
        // line are not counted.
        return c.getRed() < 128 && c.getGreen() < 128 && c.getBlue() < 128;
    }

    @Test
    public void programOpensTheSimulatorWindow() throws Exception {
        assertEquals(new Dimension(600, 700), ptd.getSize());
        String[] menus = {"Star", "Planet", "Offset [Star radius]", "S/N Ratio", "Scale", "Help"};
        for (int i = 0; i < menus.length; i++) assertEquals(menus[i], ptd.getJMenuBar().getMenu(i).getText());
        assertEquals(new Dimension(400, 400), ptd.imageDisplay.getSize());
        assertEquals(new Dimension(400, 200), ptd.graphDisplay.getSize());
        BufferedImage star = shown(ptd.imageDisplay);
        // (5,5) lies outside the star and shows the black background.
        assertEquals(Color.BLACK.getRGB(), star.getRGB(5, 5));
        Color centre = new Color(star.getRGB(200, 200));
        // 128 pixels right of centre is still inside the default star but near its edge, where the
        // red channel must be over 50 lower than at the centre.
        Color limb = new Color(star.getRGB(200 + 128, 200));
        assertTrue("orange Sun", centre.getRed() > 240 && centre.getGreen() > 130 && centre.getBlue() < 40);
        assertTrue("darker at the limb", limb.getRed() < centre.getRed() - 50);
        assertEquals("Start", ptd.startButton.getText());
        assertTrue(ptd.startButton.isEnabled());
        assertEquals("Quit", ptd.quitButton.getText());
    }

    @Test
    public void chosenStarIsRedrawnAndUsedByTheNextRun() throws Exception {
        click(menuItem(ptd, "Star", "M2 Dwarf"));
        BufferedImage star = shown(ptd.imageDisplay);
        // At 30 pixels from centre the point is inside the M2 dwarf, while at 70 pixels it is
        // black, because the star's radius is 0.5.
        Color inside = new Color(star.getRGB(200 + 30, 200));
        assertTrue("red dwarf colour", inside.getRed() > 150 && inside.getGreen() < inside.getRed() / 4);
        assertEquals("half the Sun's size", Color.BLACK.getRGB(), star.getRGB(200 + 70, 200));
        startAndStop(ptd);
        assertEquals(0.5, ptd.myStar.radius, 0.0);
    }

    @Test
    public void chosenPlanetIsUsedAndJupiterResetsTheScale() throws Exception {
        click(menuItem(ptd, "Scale", "-30.00 %"));
        click(menuItem(ptd, "Planet", "Jupiter"));
        // Choosing Jupiter puts graphScale back to 0.03 and reselects the -3.00 % item, even
        // though -30.00 % was chosen before.
        assertEquals(0.03, ((PlanetTransitDisplay.GraphDisplay) ptd.graphDisplay).graphScale, 0.0);
        assertTrue(menuItem(ptd, "Scale", "-3.00 %").isSelected());
        click(menuItem(ptd, "Planet", "Saturn"));
        startAndStop(ptd);
        assertEquals(Planet.SATURN_RADIUS, ptd.myPlanet.radius, 0.0);
    }

    @Test
    public void chosenOffsetMovesThePlanetsPath() throws Exception {
        click(menuItem(ptd, "Star", "K0 Dwarf"));
        click(menuItem(ptd, "Offset [Star radius]", "0.7"));
        startAndStop(ptd);
        // 0.7 star radii of a K0 star (radius 0.85) is 0.595, less half of Jupiter's radius: that
        // is the x2 Start gives the planet.
        assertEquals(0.7 * 0.85 - Planet.JUPITER_RADIUS / 2.0, ptd.myPlanet.position.x2, 1e-12);
    }

    @Test
    public void chosenSignalToNoiseSetsTheNoise() throws Exception {
        click(menuItem(ptd, "S/N Ratio", "10000:1"));
        // Each integration divided by the Sun's flux should average 1.0 with no transit, and its
        // spread should be 1e-4, which is 1/10000. Over 20000 draws, the error of the mean is
        // about 7e-7.
        double[] meanAndSd = TransitRulesTest.meanAndSd(() -> PlanetTransit.obs.getIntegration(new Star(), new Planet()));
        assertEquals(1.0, meanAndSd[0], 1e-5);
        assertEquals(1e-4, meanAndSd[1], 1e-5);
    }

    @Test
    public void chosenScaleIsTheLowerLineAndItsLabel() throws Exception {
        click(menuItem(ptd, "Scale", "-0.30 %"));
        assertEquals(0.003, ((PlanetTransitDisplay.GraphDisplay) ptd.graphDisplay).graphScale, 0.0);
        // Start is clicked so the graph is set up for a run with the chosen scale.
        click(ptd.startButton);
        BufferedImage graph = shown(ptd.graphDisplay);
        BufferedImage label = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            // The panel's own createImage is used so the font and colour model match the graph.
            // The label is drawn antialiased in brighter blue at (350,166) on white and then
            // copied into a TYPE_INT_RGB image for comparison.
            BufferedImage expected = (BufferedImage) ptd.graphDisplay.createImage(400, 200);
            Graphics2D g = expected.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaint(Color.white);
            g.fillRect(0, 0, 400, 200);
            g.setPaint(Color.blue.brighter());
            g.drawString("-0.30 %", 350, 166);
            label.getGraphics().drawImage(expected, 0, 0, null);
        });
        // Only the 100 by 48 block starting at (300,152), which holds the label, is compared.
        assertArrayEquals(label.getRGB(300, 152, 100, 48, null, 0, 100), graph.getRGB(300, 152, 100, 48, null, 0, 100));
    }

    @Test
    public void startRunsATransitAndStartAgainClearsTheGraph() throws Exception {
        click(menuItem(ptd, "S/N Ratio", "20000:1"));
        runTransit(ptd);
        assertTrue("ingress and egress seen", ptd.ingress && ptd.egress);
        BufferedImage graph = shown(ptd.graphDisplay);
        // the ingress and egress lines run down to the bottom row, where no point falls
        int ingress = 400, egress = -1;
        for (int x = 0; x < 400; x++) {
            if (graph.getRGB(x, 199) != Color.WHITE.getRGB()) {
                ingress = Math.min(ingress, x);
                egress = Math.max(egress, x);
            }
        }
        // The expected columns 92 and 312 are 220 pixels apart and centred near 202; each may be
        // off by 4.
        assertEquals("ingress, 1.10 star radii before the centre", 92, ingress, 4);
        assertEquals("egress, 1.10 star radii after it", 312, egress, 4);
        int inside = 0;
        for (int x = 0; x < 400; x++) {
            // The bottom row is left out because the contact lines reach it.
            for (int y = 60; y < 199; y++) {
                if (dark(graph, x, y)) {
                    // egress + 5 allows a few dark pixels just past the egress line.
                    assertTrue("below the nominal line only inside the transit", ingress <= x && x <= egress + 5);
                    inside++;
                }
            }
        }
        assertTrue(inside > 0);
        // A second Start must clear the graph, so column 200, in the middle of the transit, has no
        // dark pixel left.
        click(ptd.startButton);
        graph = shown(ptd.graphDisplay);
        for (int y = 60; y < 199; y++) assertFalse(dark(graph, 200, y));
    }

    @Test
    public void quitEndsTheProgram() {
        // This manager allows every permission but turns System.exit into a SecurityException
        // carrying the status, so Quit's exit code can be read and the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The click runs on the test thread so the SecurityException reaches this catch.
            ptd.quitButton.doClick(0);
            fail("Quit did not end the program");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager keeps later tests from having their exits blocked.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void aboutShowsTheCopyright() throws Exception {
        // invokeLater leaves the test thread free while the dialog is open; the loop then polls
        // every 100 ms, up to 50 times, about five seconds.
        SwingUtilities.invokeLater(() -> menuItem(ptd, "Help", "About").doClick(0));
        for (int tries = 0; tries < 50; tries++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The JOptionPane is the first component of the dialog's content pane.
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    assertEquals(PlanetTransitDisplay.COPYRIGHT, pane.getMessage());
                    w.dispose();
                    return;
                }
            }
        }
        fail("no About dialog");
    }
}
