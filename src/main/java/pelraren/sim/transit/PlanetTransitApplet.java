package pelraren.sim.transit;

import javax.swing.JApplet;

public class PlanetTransitApplet extends JApplet
{
	PlanetTransitDisplay ptd;
	Star star;
	Planet planet;
	Observation obs;
	
	double separation;
	boolean ingress;
	boolean egress;
	double offset;
	
	public void init()
	{           
        ptd = new pelraren.sim.transit.PlanetTransitDisplay();
        planet = new Planet();
        star = new Star();
        obs = new Observation();
        // Publishes this observation through the static field shared with PlanetTransit.
        PlanetTransit.obs = obs;
	}
        
	public void start() {
	    // provide any behavior that should be executed each
	    // time the applet gets visited
        }
        
	public void stop() {
	    // provide any behavior that should be executed each
	    // time the applet gets left hanging
        }
	
	public void destroy() {
	    // this will execute when the applet is quitting
        }
        public boolean inContact(Star s, Planet p)
        {
            // Recomputes separation from the planet's x1, x2 on each call, unlike PlanetTransit,
            // which reads a stored value.
            separation = Math.sqrt(p.position.x1*p.position.x1 + p.position.x2*p.position.x2);
            return separation <= s.radius + p.radius;
        }
        // sums the limb-darkened intensity over the segments of the planet's disk
        // that lie in front of the star
        public double blockedFlux(Planet p, Star s)
        {
            int i, j;
            int radial_segments = 16;
            int annular_rings = 4;
            double x, y, segmentAngle;
            double segmentRadius, segmentArea;
            double distanceFromStarCenterSqrd;
            double blocked = 0.0;        
            for (i=0; i<radial_segments; i++)
            {
                // Sixteen segments, 22.5 degrees apart.
                segmentAngle = i * 2.0*Math.PI/radial_segments;
                for (j=0; j<annular_rings; j++)
                {
                    // Four rings at r/8, 3r/8, 5r/8 and 7r/8; areas (2j+1)/256 of pi r^2 times 16
                    // segments give (1+3+5+7)*16/256 = 1, the full disk.
                    segmentRadius =((2.0*j) + 1.0)*p.radius/8.0;
                    segmentArea = ((2.0*j) + 1.0)/256.0*Math.PI*p.radiusSquared;
                    x = segmentRadius*Math.cos(segmentAngle) + p.position.x1;
                    y = segmentRadius*Math.sin(segmentAngle) + p.position.x2;
                    distanceFromStarCenterSqrd = x*x + y*y;
                    // A segment counts fully or not at all, by whether its center lies inside the
                    // star's disk.
                    if (distanceFromStarCenterSqrd < s.radiusSquared)
                    {
                        blocked += segmentArea*Physics.limbDarkening(1.0, (Math.sqrt(s.radiusSquared - distanceFromStarCenterSqrd)/s.radius));
                    }
                }
            }
            return blocked;
        }
}
