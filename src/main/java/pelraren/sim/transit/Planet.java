package pelraren.sim.transit;

public class Planet 
{
    static final int MERCURY = 1;
    static final int VENUS = 2;
    static final int EARTH = 3;
    static final int MARS = 4;
    static final int JUPITER = 5;
    static final int SATURN = 6;
    static final int URANUS = 7;
    static final int NEPTUNE = 8;
    
    /**
     * Radii are in solar radii, so the star's radius is the unit.
     */
    static final double EARTH_RADIUS = 0.009170476831323292;
    static final double JUPITER_RADIUS = 0.10279105344582665;
    static final double SATURN_RADIUS = 0.08665320887753987;
    static final double NEPTUNE_RADIUS = 0.035605629266665516;
    
    double radius;
    /**
     * Cached from radius; set both through setRadius so they stay consistent.
     */
    double radiusSquared;
    Vector3 position;
    
    // default constructor for the planet: uses Jupiter as the default
    // all numeric constants in this program are in solar units
    public Planet()                 
    {
        position = new Vector3();
        setRadius(JUPITER_RADIUS);
    }
    
    // constructor for modelling another planet; an argument that is not one of
    // the constants above with a known radius falls back to the default
    public Planet(int currentPlanet)
    {
        position = new Vector3();        
        // MERCURY, VENUS, MARS and URANUS have no case here and fall to the Jupiter radius.
        switch(currentPlanet)
        {
            case EARTH:
                setRadius(EARTH_RADIUS);
                break;
            case JUPITER:
                setRadius(JUPITER_RADIUS);
                break;
            case SATURN:
                setRadius(SATURN_RADIUS);
                break;
            case NEPTUNE:
                setRadius(NEPTUNE_RADIUS);
                break;
            default:
                setRadius(JUPITER_RADIUS);
                break;  // default just sets the planet to jupiter.
        }
            
    }
    
    //setPosition takes a position vector as its argument and matches the given vector
    //this prevents aliasing
    public void setPosition(Vector3 here)
    {
        // Copies components, so later changes to the argument do not move the planet.
        this.position.x1 = here.x1;
        this.position.x2 = here.x2;
        this.position.x3 = here.x3;
    }
    
    public Vector3 getPosition()
    {
        // Returns a new Vector3 rather than the field, so callers cannot move the planet through
        // it.
        return new Vector3(this.position);
    }
    
    public void setRadius(double r)
    {
        this.radius = r;
        this.radiusSquared = r*r;
    }

}
