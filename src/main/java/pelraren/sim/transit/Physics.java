/*
 * Applies a linear limb-darkening law: mu of 1 returns I0, and mu of 0 returns 0.4 times I0.
 */
package pelraren.sim.transit;

public class Physics{
    public static double limbDarkening(double I0, double mu)
    {
        double coefficient = 0.6;
        return coefficient * (mu + 2.0/3.0) * I0;
        
    }
}
