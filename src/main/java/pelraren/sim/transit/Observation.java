/*
 * Simulates the noise in one measurement. The expected counts are the square of the
 * signal-to-noise ratio, and one Poisson draw divided by them gives a relative flux that scatters
 * around 1.
 */
package pelraren.sim.transit;

public class Observation{    
    private double signalToNoiseRatio;
    private double totalCounts;  
    double step = 0.04;
    
    public Observation(){
        //initialize defaults
        this.signalToNoiseRatio = 100;
        this.totalCounts = this.signalToNoiseRatio * this.signalToNoiseRatio;       
    }
    
    public double getIntegration(Star s, Planet p)
    {
        PoissonDeviate pd = new PoissonDeviate();
        // With the default ratio of 100 there are 10000 counts, so a draw of 10100 returns 1.01.
        return pd.poissonDeviate(totalCounts)/totalCounts;
    }

    public void setSNR(double snr) 
    {
        signalToNoiseRatio = snr;
        totalCounts = snr*snr;
    }
    
}
