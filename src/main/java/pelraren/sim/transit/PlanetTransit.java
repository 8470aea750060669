/*
 * Holds one planet and one star. It tests contact by comparing the stored separation with the two
 * radii summed, and estimates the starlight the planet hides by sampling 16 patches of its disk.
 */
package pelraren.sim.transit;

import javax.swing.JFrame;

public class PlanetTransit extends JFrame{

    Planet planet = new Planet();
    Star star = new Star();
    static PlanetTransitDisplay ptd;
    static Observation obs;
    /**
     * Starts at ten times the contact distance, so inContact is false until separation changes.
     */
    double separation = 10.0*(planet.radius+star.radius);
    boolean ingress = false;
    boolean egress = false;
    double offset; 
       
    public boolean inContact(Star s, Planet p){
        return separation <= s.radius + p.radius;
    }
        
    // sums the limb-darkened intensity over the segments of the planet's disk
    // that lie in front of the star
    public double blockedFlux(Planet p, Star s){
        int i, j;
        int radial_segments = 8;
        int annular_rings = 2;
        double x, y, segmentAngle;
        double segmentRadius, segmentArea;
        double distanceFromStarCenterSqrd;
        double blocked = 0.0;        
        
        for (i=0; i<radial_segments; i++)
        {
            // The eight patches around each ring sit 45 degrees apart.
            segmentAngle = i * Math.PI/4.0;
            for (j=0; j<annular_rings; j++)
            {
                // Rings at r/4 and 3r/4 are the midpoints of the inner and outer halves of the
                // radius.
                segmentRadius =((2.0*j) + 1.0)*p.radius/4.0;
                // The ring areas are pi r²/4 and 3pi r²/4, split eight ways, so all 16 patches sum
                // to pi r².
                segmentArea = ((2.0*j) + 1.0)*Math.PI*p.radiusSquared/32.0;
                x = segmentRadius*Math.cos(segmentAngle) + p.position.x1;
                y = segmentRadius*Math.sin(segmentAngle) + p.position.x2;
                // The star's center is taken as the origin.
                distanceFromStarCenterSqrd = x*x + y*y;
                if (distanceFromStarCenterSqrd < s.radiusSquared)
                {
                    // mu is sqrt(R² - d²)/R, so a patch at the star's center weighs 1 and one near
                    // the edge weighs nearly 0.4.
                    blocked += segmentArea*Physics.limbDarkening(1.0, (Math.sqrt(s.radiusSquared - distanceFromStarCenterSqrd)/s.radius));
                }
            }
        }
        return blocked;
    }
    
    public static void main (String[] args) 
    {
        ptd = new PlanetTransitDisplay();
        obs = new Observation();       
    }
    
    public void init()
    {           
        ptd = new PlanetTransitDisplay();
        planet = new Planet();
        star = new Star();
        obs = new Observation();
    }
}
