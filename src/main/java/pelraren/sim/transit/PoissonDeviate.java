package pelraren.sim.transit;

/**
 * Java driver class that provides poissonDeviate method that generates a random
 * deviate with Poisson distribution of mean mu each time poissonDeviate is
 * called
 *
 */
public class PoissonDeviate {

	public double poissonDeviate(double mu) {
		// given expected mean mu, returns a random value from Poisson
		// distribution
		double logMu, g, t, sq, y, em;
		sq = g = y = em = logMu = t = 0.0;
		// Below 12, count uniforms until their product falls to exp(-mu); larger means use
		// rejection sampling.
		if (mu < 12.0) {
			g = Math.exp(-mu);
			// Starts at -1, so a first product at or below exp(-mu) returns 0.
			em = -1;
			t = 1.0;
			do {
				++em;
				t *= Math.random();
			} while (t > g);
		} else {
			sq = Math.sqrt(2.0 * mu);
			logMu = Math.log(mu);
			g = mu * logMu - gammaLn(mu + 1.0);
			do {
				do {
					y = Math.tan(Math.PI * Math.random());
					em = sq * y + mu;
				} while (em < 0.0);
				em = Math.floor(em);
				// Acceptance probability: Poisson probability at em over the Cauchy envelope,
				// scaled by 0.9.
				t = 0.9 * (1.0 + y * y) * Math.exp(em * logMu - gammaLn(em + 1.0) - g);
			} while (Math.random() > t);
		}
		return em;
	}

	private static final double cof[] = { 76.18009172947146, -86.50532032941678,
			24.01409824083091, -1.231739572450155, 0.001208650973866179, -5.395239384953e-6 };

	/**
	 * Returns ln Gamma(xx); gammaLn(n+1) is ln(n!).
	 */
	double gammaLn(double xx) {
		double x, y, tmp, ser;
		tmp = (y = x = xx) + 5.5;
		tmp -= (x + 0.5) * Math.log(tmp);
		ser = 1.000000000190015;
		for (int j = 0; j < 6; j++)
			ser += cof[j] / ++y;
		return -tmp + Math.log(2.5066282746310007 * ser / x);
	}
}
