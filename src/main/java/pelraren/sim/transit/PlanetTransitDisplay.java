/*
 * Builds a Swing window for a planet-transit simulation. Menus choose the star type, planet,
 * offset, signal-to-noise ratio and graph scale, and the window plays an animated transit across a
 * limb-darkened star while plotting a light curve. Pressing Start creates a Planet and a Star from
 * the current choices and starts a worker thread. That thread repeatedly repaints the window,
 * sleeps and moves the planet until it passes the right edge. Both panels read the shared planet,
 * star, offset and ingress/egress fields. GraphDisplay sets ingress and egress as contact begins
 * and ends, and ImageDisplay draws the planet only between the two. Positions are in simulation
 * units drawn at 100 pixels per unit.
 */
package pelraren.sim.transit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

/**
 * The main class for simulating planet transits. It creates the image draw area and graph draw area, adds the menu items
 * for various options, and adds the control buttons.
 */
public class PlanetTransitDisplay extends PlanetTransit
implements ActionListener, Runnable {
    public static final String COPYRIGHT = "\u00A9 2005 Example Author, Example Project";
    /**
     * Starts true so run() does nothing until Start clears it. advancePlanet sets it again once
     * the planet leaves the image area.
     */
    boolean finished = true;
    /**
     * A new worker thread is created for each Start. It runs run() while the Start button stays
     * disabled.
     */
    Thread myThread;
    /**
     * Stays null until the first Start. GraphDisplay.paint checks this before plotting anything.
     */
    Planet myPlanet;
    /**
     * Rebuilt on each Start from currentStar. Its radius sets the planet's vertical start
     * position.
     */
    Star myStar;
    // Planet number counted outward from the Sun: 3 Earth, 5 Jupiter, 6 Saturn, 8 Neptune
    int currentPlanet;
    // Star type: 1 Sun, 2 K0V, 3 M0V, 4 M2V, 5 M5V, 6 M8V
    int currentStar;
    JPanel imageDisplay;
    JPanel graphDisplay;
    JButton startButton;
    JButton quitButton;
    
    /**
     * Kept as a field so actionPerformed can reselect this menu's second item when Jupiter is
     * chosen.
     */
    JMenu scale = new JMenu("Scale");

    /**
     * Constructor for object. No parameters are needed, since this is a GUI frontend to the simulation.
     */
    public PlanetTransitDisplay() {
        new JFrame("Planet Transit");
        //Quit program if close-window button clicked
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setDefaultLookAndFeelDecorated(true);

        // Create the menu bar.
        JMenuBar menuBar = new JMenuBar();

        // Build the first menu.
        JMenu star = new JMenu("Star");
        // The ButtonGroup keeps one star selected at a time. All six star items send their command
        // to actionPerformed.
        ButtonGroup starGroup = new ButtonGroup();
        JRadioButtonMenuItem sun = new JRadioButtonMenuItem("Sun");
        sun.setSelected(true);
        sun.setActionCommand("Sun");
        sun.addActionListener(this);
        starGroup.add(sun);
        JRadioButtonMenuItem kov = new JRadioButtonMenuItem("K0 Dwarf");
	kov.setSelected(false);
	kov.setActionCommand("K0V");
        kov.addActionListener(this);
        starGroup.add(kov);
        JRadioButtonMenuItem mov = new JRadioButtonMenuItem("M0 Dwarf");
	mov.setSelected(false);
	mov.setActionCommand("M0V");
        mov.addActionListener(this);
        starGroup.add(mov);
        JRadioButtonMenuItem m2v = new JRadioButtonMenuItem("M2 Dwarf");
	m2v.setSelected(false);
	m2v.setActionCommand("M2V");
        m2v.addActionListener(this);
        starGroup.add(m2v);
        JRadioButtonMenuItem m5v = new JRadioButtonMenuItem("M5 Dwarf");
	m5v.setSelected(false);
	m5v.setActionCommand("M5V");
        m5v.addActionListener(this);
        starGroup.add(m5v);
        JRadioButtonMenuItem m8v = new JRadioButtonMenuItem("M8 Dwarf");
	m8v.setSelected(false);
	m8v.setActionCommand("M8V");
        m8v.addActionListener(this);
        starGroup.add(m8v);
        star.add(sun);
        star.add(kov);
        star.add(mov);
        star.add(m2v);
        star.add(m5v);
        star.add(m8v);
        menuBar.add(star);

        // Build the second menu.
        JMenu planet = new JMenu("Planet");
        // Choosing a planet only records its number. The Planet object is built when Start is
        // pressed.
        ButtonGroup planetGroup = new ButtonGroup();
        JRadioButtonMenuItem earth = new JRadioButtonMenuItem("Earth");
	earth.setSelected(false);
	earth.setActionCommand("Earth");
        earth.addActionListener(this);
        planetGroup.add(earth);
        JRadioButtonMenuItem jupiter = new JRadioButtonMenuItem("Jupiter");
	jupiter.setSelected(true);
	jupiter.setActionCommand("Jupiter");
        jupiter.addActionListener(this);
        planetGroup.add(jupiter);
        JRadioButtonMenuItem saturn = new JRadioButtonMenuItem("Saturn");
	saturn.setSelected(false);
	saturn.setActionCommand("Saturn");
        saturn.addActionListener(this);
        planetGroup.add(saturn);
        JRadioButtonMenuItem neptune = new JRadioButtonMenuItem("Neptune");
	neptune.setSelected(false);
	neptune.setActionCommand("Neptune");
        neptune.addActionListener(this);
        planetGroup.add(neptune);
        planet.add(earth);
        planet.add(jupiter);
        planet.add(saturn);
        planet.add(neptune);

        // Build the third menu.
        JMenu offset = new JMenu("Offset [Star radius]");
        // Offsets are given in star radii and stored in offset. They are applied at the next Start
        // and are also read on every planet redraw.
        ButtonGroup offsetBG = new ButtonGroup();
        JRadioButtonMenuItem offsetMI = new JRadioButtonMenuItem("0.0");
        offsetMI.setSelected(true);
        offsetMI.setActionCommand("0.0");
        offsetMI.addActionListener(this);
        offsetBG.add(offsetMI);
        offset.add(offsetMI);
        offsetMI = new JRadioButtonMenuItem("0.3");
        offsetMI.setSelected(false);
	offsetMI.setActionCommand("0.3");
        offsetMI.addActionListener(this);
        offsetBG.add(offsetMI);
        offset.add(offsetMI);
        offsetMI = new JRadioButtonMenuItem("0.5");
        offsetMI.setSelected(false);
	offsetMI.setActionCommand("0.5");
        offsetMI.addActionListener(this);
        offsetBG.add(offsetMI);
        offset.add(offsetMI);
        offsetMI = new JRadioButtonMenuItem("0.7");
        offsetMI.setSelected(false);
	offsetMI.setActionCommand("0.7");
        offsetMI.addActionListener(this);
        offsetBG.add(offsetMI);
        offset.add(offsetMI);
        offsetMI = new JRadioButtonMenuItem("0.9");
        offsetMI.setSelected(false);
	offsetMI.setActionCommand("0.9");
        offsetMI.addActionListener(this);
        offsetBG.add(offsetMI);
        offset.add(offsetMI);

        // Build the SNR menu.
        JMenu snr = new JMenu("S/N Ratio");
        // This item has no listener, so choosing it changes nothing. It sits above the three
        // ground-based ratios.
        JMenuItem groundBased = new JMenuItem("Ground Based");
        snr.add(groundBased);
        // All seven ratio items share this group, so selecting one deselects the rest. Both 100:1
        // and 20000:1 are set selected, and the later call wins, leaving 20000:1 selected.
        ButtonGroup bg = new ButtonGroup();
        JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem("100:1");
        rbMenuItem.setSelected(true);
        rbMenuItem.setActionCommand("100:1");
        rbMenuItem.addActionListener(this);
        bg.add(rbMenuItem);
        snr.add(rbMenuItem);
        rbMenuItem = new JRadioButtonMenuItem("200:1");
        rbMenuItem.setSelected(false);
        rbMenuItem.setActionCommand("200:1");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
        snr.add(rbMenuItem);
        rbMenuItem = new JRadioButtonMenuItem("300:1");
        rbMenuItem.setSelected(false);
        rbMenuItem.setActionCommand("300:1");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
        snr.add(rbMenuItem);
        snr.addSeparator();
	JMenuItem spaceBased = new JMenuItem("Space Based");
	snr.add(spaceBased);
        rbMenuItem = new JRadioButtonMenuItem("10000:1");
        rbMenuItem.setSelected(false);
        rbMenuItem.setActionCommand("10000:1");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
        snr.add(rbMenuItem);
        rbMenuItem = new JRadioButtonMenuItem("20000:1");
        rbMenuItem.setSelected(true);
        rbMenuItem.setActionCommand("20000:1");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
        snr.add(rbMenuItem);
        rbMenuItem = new JRadioButtonMenuItem("40000:1");
        rbMenuItem.setSelected(false);
        rbMenuItem.setActionCommand("40000:1");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
        snr.add(rbMenuItem);
        rbMenuItem = new JRadioButtonMenuItem("80000:1");
        rbMenuItem.setSelected(false);
        rbMenuItem.setActionCommand("80000:1");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
        snr.add(rbMenuItem);

        // The menu bar ends up ordered Star, Planet, Offset, S/N Ratio, Scale, Help.
        menuBar.add(planet);
        menuBar.add(offset);
        menuBar.add(snr);

        // A fresh group keeps the scale choices separate from the ratio choices. Its preselected
        // -3.00 % matches GraphDisplay's starting graphScale of 0.03.
        bg = new ButtonGroup();
        rbMenuItem = new JRadioButtonMenuItem("-30.00 %");
        rbMenuItem.setSelected(false);
        rbMenuItem.setActionCommand("-30.00 %");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
	scale.add(rbMenuItem);
        rbMenuItem = new JRadioButtonMenuItem("-3.00 %");
        rbMenuItem.setSelected(true);
        rbMenuItem.setActionCommand("-3.00 %");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
	scale.add(rbMenuItem);
        rbMenuItem = new JRadioButtonMenuItem("-0.30 %");
        rbMenuItem.setSelected(false);
        rbMenuItem.setActionCommand("-0.30 %");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
	scale.add(rbMenuItem);
        rbMenuItem = new JRadioButtonMenuItem("-0.03 %");
        rbMenuItem.setSelected(false);
        rbMenuItem.setActionCommand("-0.03 %");
        rbMenuItem.addActionListener(this);
	bg.add(rbMenuItem);
	scale.add(rbMenuItem);

	menuBar.add(scale);

        // Build the Help menu
        JMenu help = new JMenu("Help");
        JMenuItem about = new JMenuItem("About");
	class About implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                    JOptionPane.showMessageDialog(PlanetTransitDisplay.this, PlanetTransitDisplay.COPYRIGHT);
            }
        }
        about.addActionListener(new About());
        help.add(about);
        menuBar.add(help);

	// Add the menu bar to the frame
        setJMenuBar(menuBar);

        // The content pane is cast to JPanel so it can take a BoxLayout. The 400x400 image, the
        // 400x200 graph and the button panel then stack top to bottom.
        JPanel mainContainer = (JPanel)getContentPane();
	
        // Set up the drawing area and the control panel.
        imageDisplay = new ImageDisplay(400, 400);
        graphDisplay = new GraphDisplay(400, 200);
        mainContainer.setLayout(new BoxLayout(mainContainer, BoxLayout.PAGE_AXIS));
        mainContainer.add(imageDisplay);
        mainContainer.add(graphDisplay);

        JPanel controlPanel = new JPanel();
        
        startButton = new JButton("Start");
	startButton.setActionCommand("Start");
        startButton.addActionListener(this);
        controlPanel.add(startButton);
            
        quitButton = new JButton("Quit");
	quitButton.setActionCommand("Quit");
        quitButton.addActionListener(this);
	quitButton.setEnabled(true);
        controlPanel.add(quitButton);

        JLabel copyrightLabel = new JLabel(COPYRIGHT);

        mainContainer.add(controlPanel);

        //Display the frame
        setSize(600, 700);
        setLocation(100,100);
        setVisible(true);
    }

    /**
     * The handler for all action listeners in the simulation. It sees if one of the menu items 
     * or the Start button were selected. This decides everything in the simulation.
     * 
     *  @param ae event which caused action
     */
    public void actionPerformed(ActionEvent ae) {
	// Star commands clear the cached star image and repaint. Planet, offset and ratio commands
	// only store the choice for the next run. Scale commands take effect on the next plotted
	// point.
	String cmd = ae.getActionCommand();
	if (cmd == "Sun") {
            currentStar = Star.SUN;
	    ((ImageDisplay)imageDisplay).bi = null;
            repaint();
        } else if (cmd == "K0V") {
        	currentStar = Star.K0V;
        	((ImageDisplay)imageDisplay).bi = null;
        	repaint();
        } else if (cmd == "M0V") {
        	currentStar = Star.M0V;
        	((ImageDisplay)imageDisplay).bi = null;
        	repaint();
        } else if (cmd == "M2V") {
        	currentStar = Star.M2V;
        	((ImageDisplay)imageDisplay).bi = null;
        	repaint();
        } else if (cmd == "M5V") {
        	currentStar = Star.M5V;
        	((ImageDisplay)imageDisplay).bi = null;
        	repaint();
        } else if (cmd == "M8V") {
        	currentStar = Star.M8V;
        	((ImageDisplay)imageDisplay).bi = null;
        	repaint();
        } else if (cmd == "Earth") {
            currentPlanet = Planet.EARTH;
        } else if (cmd == "Jupiter") {
            currentPlanet = Planet.JUPITER;
	    ((GraphDisplay)graphDisplay).setGraphScale(0.03);
	    scale.getItem(1).setSelected(true);
        } else if (cmd == "Saturn") {
            currentPlanet = Planet.SATURN;
        } else if (cmd == "Neptune") {
            currentPlanet = Planet.NEPTUNE;
	} else if (cmd == "0.0") {
	    // The new offset moves the drawn planet disk at once, but the planet's stored position
	    // changes only at the next Start.
	    offset = 0.0;
	} else if (cmd == "0.3") {
	    offset = 0.3;
	} else if (cmd == "0.5") {
	    offset = 0.5;
	} else if (cmd == "0.7") {
	    offset = 0.7;
	} else if (cmd == "0.9") {
	    offset = 0.9;
	} else if (cmd == "100:1") {
	    // The chosen ratio goes to the shared observation object, whose getIntegration supplies
	    // each plotted flux value.
	    obs.setSNR(100);
	} else if (cmd == "200:1") {
	    obs.setSNR(200);
	} else if (cmd == "300:1") {
	    obs.setSNR(300);
	} else if (cmd == "10000:1") {
	    obs.setSNR(10000);
	} else if (cmd == "20000:1") {
	    obs.setSNR(20000);
	} else if (cmd == "40000:1") {
	    obs.setSNR(40000);
	} else if (cmd == "80000:1") {
	    obs.setSNR(80000);
	} else if (cmd == "-30.00 %") {
	    ((GraphDisplay)graphDisplay).setGraphScale(0.3);
	} else if (cmd == "-3.00 %") {
	    ((GraphDisplay)graphDisplay).setGraphScale(0.03);
	} else if (cmd == "-0.30 %") {
	    ((GraphDisplay)graphDisplay).setGraphScale(0.003);
	} else if (cmd == "-0.03 %") {
	    ((GraphDisplay)graphDisplay).setGraphScale(0.0003);
        } else if (cmd == "Start") {
            // The button stays disabled until run() ends, which keeps a second worker thread from
            // starting while one runs.
            startButton.setEnabled(false);
            myPlanet = new Planet(currentPlanet);
            myStar = new Star(currentStar);
            // x = -2.0 puts the planet 200 px left of centre, the left edge of the 400 px image. y
            // lifts the path by offset star radii. For example, offset 0.5 with star radius 1.0
            // and planet radius 0.1 gives y = 0.45.
            myPlanet.setPosition(new Vector3(-2.0, (offset * myStar.radius) - (myPlanet.radius / 2.0), 0.0));
            myThread = new Thread(this);
            // Clearing both flags lets GraphDisplay detect a fresh ingress and egress. It also
            // hides the planet until it touches the star.
            finished = false;
            egress = false;
            ingress = false;
	    myThread.start();
        } else if (cmd == "Quit") {
            System.exit(0);
        }
    }

    /** The actual drawing routine that takes care of showing the star and planet near eclipse.
    */
    class ImageDisplay extends JPanel {
        /**
         * Caches the rendered star disk so the ring drawing runs only when bi is cleared, not on
         * every animation frame.
         */
        BufferedImage bi = null;
        private Dimension size;
    
        public ImageDisplay(int xSize, int ySize) {
            size = new Dimension(xSize, ySize);
            setMaximumSize(size);
            setPreferredSize(size);
            setMinimumSize(size);
        }

        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            if (bi == null) {
                // The star's base radius is a third of the smaller panel side, 133 px for 400x400.
                // Star types other than the Sun scale it by their radius factor. For example, a
                // factor of 0.8 gives 106 px.
                bi = (BufferedImage) createImage(size.width, size.height);
                Graphics2D big2 = (Graphics2D) bi.getGraphics();
                big2.setPaint(Color.black);
                big2.fillRect(0, 0, bi.getWidth(), bi.getHeight());
                big2.translate(size.width/2, size.height/2);
                int radius = Math.min(size.width / 3, size.height / 3);
	        // A currentStar of 0, or the Sun, matches no case and keeps the full 133 px radius.
	        switch (currentStar) {
                case Star.K0V:
                    radius = (int) (radius * Star.K0V_RADIUS);
                    break;
                case Star.M0V:
                    radius = (int) (radius * Star.M0V_RADIUS);
                    break;
                case Star.M2V:
                    radius = (int) (radius * Star.M2V_RADIUS);
                    break;
                case Star.M5V:
                    radius = (int) (radius * Star.M5V_RADIUS);
                    break;
                case Star.M8V:
                    radius = (int) (radius * Star.M8V_RADIUS);
                    break;
                }
                // drawStar takes its own Graphics from bi and translates it separately, so the
                // translate above does not stack with it.
                drawStar(bi, radius);
	    }
	    // The cached star is copied first and the planet painted over it. The planet shows only
	    // after GraphDisplay has set ingress and before it sets egress.
	    g2.drawImage(bi, 0, 0, bi.getWidth(), bi.getHeight(), this);
            if (ingress && !egress) {
                drawPlanet(g2);
	    }
	}
        
        /**
         * Draws the disk as concentric 2 px rings for theta from 0 up to just under pi/2 in steps
         * of 0.006, which is 262 rings. Each ring has radius sin(theta) times the star radius and
         * brightness limbDarkening at cos(theta). Near the centre the ring radius grows by about
         * 0.006 × 133 ≈ 0.8 px per step, so the 2 px strokes overlap into a solid disk. Toward the
         * limb the steps shrink and the rings crowd together.
         */
        private void drawStar(BufferedImage bi, int radius) {
            Graphics2D big2 = (Graphics2D) bi.getGraphics();
	    big2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            big2.translate(size.width/2, size.height/2);
            double theta = 0.0;
            while (theta < Math.PI / 2.0) {
                double ringDiameter = 2.0 * Math.sin(theta) * radius;
                Ellipse2D.Double ring = new Ellipse2D.Double(-ringDiameter/2, -ringDiameter/2, 
                        ringDiameter, ringDiameter);
                Color ringColor;
    
                // The float Color constructor throws IllegalArgumentException for a channel
                // outside 0 to 1, so this intensity must stay in that range.
                float intensity = (float)Physics.limbDarkening(1.0, Math.cos(theta));
                switch (currentStar) {
                case Star.K0V:
        	    ringColor = new Color(intensity, 0.5f * intensity, 0.08f * intensity);
	    	    break;
	    	case Star.M0V:
	    	    ringColor = new Color(0.9f * intensity, 0.2f * intensity, 0.02f * intensity);
	    	    break;
                case Star.M2V:
        	    ringColor = new Color(0.85f * intensity, 0.15f * intensity, 0.01f * intensity);
        	    break;
                case Star.M5V:
	    	    ringColor = new Color(0.8f * intensity, 0.1f * intensity, 0.0f * intensity);
		    break;
                case Star.M8V:
        	    ringColor = new Color(0.85f * intensity, 0.05f * intensity, 0.0f * intensity);
        	    break;
	        default:
        	    ringColor = new Color(intensity, 0.6f * intensity, 0.1f * intensity);
		    break;
        	}
        
                big2.setPaint(ringColor);
                big2.setStroke(new BasicStroke(2.0f));
                big2.draw(ring);
                // Rings are drawn from the centre outward, so where outer rings overlap inner ones
                // they paint over them.
                theta += 0.006;
            }
        }

        private void drawPlanet(Graphics2D g2) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Moves the origin to the panel centre to match the star image. This happens after the
            // image copy, so only the planet uses the moved origin.
            g2.translate(size.width/2, size.height/2);
            Vector3 imHere = myPlanet.getPosition();
    	    Ellipse2D.Double planetDisk = new Ellipse2D.Double();
    	    double wh = myPlanet.radius * 100.0;
    	    // Converts units to pixels at 100 per unit. The x value comes from the live position.
    	    // The y value is recomputed from the current offset and star radius rather than read
    	    // from the position, and it marks the disk's top-left corner.
    	    planetDisk.setFrame(imHere.x1 * 100.0, (offset * myStar.radius - (myPlanet.radius / 2.0)) * 100.0, wh, wh);
    	    g2.setPaint(Color.black);
    	    g2.fill(planetDisk);
            g2.draw(planetDisk);
        }
    }

    /**
     * Where the normalized flux data is graphed as the simulation progresses.
     * The scale of the graph can be changed in the Scale menu.
     */
    class GraphDisplay extends JPanel {
        /**
         * Holds the light curve. Earlier points stay on it until a new run clears it.
         */
        private BufferedImage bi;
        Dimension size;
        private boolean firstTime = true;
        public double graphScale;
        private Ellipse2D.Double dataPoint = new Ellipse2D.Double();
    
        public GraphDisplay(int xSize, int ySize) {
            size = new Dimension(xSize, ySize);
            setMaximumSize(size);
            setPreferredSize(size);
            setMinimumSize(size);
            // Must match the menu item preselected in the constructor, "-3.00 %".
            graphScale = 0.03;
        }
    
        public void setGraphScale(double scale) {
            graphScale = scale;
        }
    
        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
    
            if (bi == null) {
                bi = (BufferedImage) createImage(size.width, size.height);
                Graphics2D big2 = (Graphics2D) bi.getGraphics();
                big2.setPaint(Color.white);
                big2.fillRect(0, 0, bi.getWidth(), bi.getHeight());
	    }
	    // Nothing is plotted or copied to the screen until Start has created a planet.
	    if (myPlanet != null) {
                Graphics2D big2 = (Graphics2D) bi.getGraphics();
                big2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                big2.translate(bi.getWidth()/2, bi.getHeight()/2);
                // The planet's x position in pixels relative to the graph's centre. This makes the
                // curve's x axis match the planet's horizontal place on the image.
                double imHere = myPlanet.getPosition().x1 * 100.0;
                // For width 400 the test is imHere < -199. A run starts at x = -2.0, which is -200
                // px, so the first frame of every run clears the graph and redraws the guide lines
                // and the scale label.
                if (imHere < -(size.width / 2) + 1) {
                    big2.setPaint(Color.white);
                    big2.fillRect(-(size.width / 2), -(size.height / 2), bi.getWidth(), bi.getHeight());
    
                    // The line at y = -49 sits next to the height where normalised flux 1.0 plots,
                    // which is -50.
                    Line2D.Double nominal = new Line2D.Double(-(size.width / 2), -49.0, (size.width / 2), -49.0);
                    big2.setPaint(Color.blue.brighter());
                    big2.setStroke(new BasicStroke(2.0f));
                    big2.draw(nominal);
    
                    // The line at y = 50 marks a drop equal to graphScale. At 0.03, flux 0.97
                    // gives (0.03 × 100 / 0.03) - 50 = 50.
                    Line2D.Double diminished = new Line2D.Double(-(size.width / 2), 50.0, (size.width / 2), 50.0);
                    big2.setStroke(new BasicStroke(0.0f));
                    big2.draw(diminished);
    
                    // The label is written only for the four values the Scale menu sets. Each
                    // branch compares against the same literal that actionPerformed passes in.
                    if (graphScale == 0.3) {
                        big2.drawString("-30.00 %", 150, 66);
                    } else if (graphScale == 0.03) {
                        big2.drawString("-3.00 %", 150, 66);
                    } else if (graphScale == 0.003) {
                        big2.drawString("-0.30 %", 150, 66);
                    } else if (graphScale == 0.0003) {
                        big2.drawString("-0.03 %", 150, 66);
                    }
                }
    
                // The observed flux from the shared observation object. While the planet overlaps
                // the star, it is reduced by the fraction of the star's total flux the planet
                // blocks. For example, totalFlux 1.0 with 0.01 blocked scales it by 0.99.
                double normalizedFlux = PlanetTransit.obs.getIntegration(myStar, myPlanet);
                if (inContact(myStar, myPlanet)) {
	            double blkd = blockedFlux(myPlanet, myStar);
	            normalizedFlux *= (myStar.totalFlux - blkd) / myStar.totalFlux;
		}
    
                //Graphs data in graph
                double graphYPos = ((1.0 - normalizedFlux) * 100.0 * (1.0 / graphScale)) - 50.0;
                // A 5x5 px dot whose top-left corner sits at the plotted point.
                dataPoint.setFrame(imHere, graphYPos, 5.0, 5.0);
                big2.setPaint(Color.black);
                big2.fill(dataPoint);
                big2.draw(dataPoint);
                
                //Draw boundary lines in ingress and egress regions
                if (!ingress && !egress) {
                    if (inContact(myStar, myPlanet)) {
                        ingress = true;
        
                        Line2D.Double bnd1 = new Line2D.Double(imHere, 100.0, imHere, -100.0);
                        big2.setPaint(Color.black);
                        big2.setStroke(new BasicStroke(0.0f));
                        big2.draw(bnd1);
                    }
                } else if (ingress && !egress) {
                    if (!inContact(myStar, myPlanet)) {
                        egress = true;
        
                        Line2D.Double bnd2 = new Line2D.Double(imHere, 100.0, imHere, -100.0);
                        big2.setPaint(Color.black);
                        big2.setStroke(new BasicStroke(0.0f));
                        big2.draw(bnd2);
                    }
                }
                // The updated image is copied to the screen only after a point has been added.
                g2.drawImage(bi, 0, 0, this);
	    }
        }
    }

    /**
     * Repeatedly advances the planet
     * along its trajectory and repaints.
     */
    public void run() {
        // Each frame repaints before it advances the planet. The first frame therefore shows the
        // start position at x = -2.0, which triggers the graph reset. Frames come about every 120
        // ms, roughly eight per second.
        while (!finished) {
	    repaint();
	    try {
	        Thread.sleep(120);
	    } catch (InterruptedException ie) {
	        // An interrupt during the sleep ends the whole program, not just this loop.
	        System.exit(0);
	    }
	    advancePlanet();
	}
        // Runs once advancePlanet has set finished, so another run can start.
        startButton.setEnabled(true);
    }

    void advancePlanet() {
        // Adding 2.0 maps the start x of -2.0 to pixel 0. With the image 400 px wide, the run ends
        // once x reaches 2.0, the right edge. In that final frame the planet is not moved.
        if ((myPlanet.position.x1 + 2.0) * 100.0 >= imageDisplay.getWidth()) {
            finished = true;
	} else {
            // The planet moves only along x, by obs.step per frame. For example, a step of 0.02
            // would cross the 4.0-unit span in 200 frames, about 24 s at 120 ms each.
            myPlanet.position.x1 += obs.step;
            // The distance from the star's centre in the x1-x2 plane, recomputed after every move.
            separation = Math.sqrt(myPlanet.position.x1 * myPlanet.position.x1 + 
                    myPlanet.position.x2 * myPlanet.position.x2);
	}
    }
}
