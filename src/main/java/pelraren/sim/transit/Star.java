package pelraren.sim.transit;

/**
 * Holds a star's spectral type, radius and brightness.
 *
 */
public class Star {
	// km
	static final double SUN_RADIUS = 6.95508e5;
	// solar radii

	static final double SOLAR_RADIUS = 1.0;
	static final int SUN = 1;
	static final int K0V = 2;
	static final int M0V = 3;
	static final int M2V = 4;
	static final int M5V = 5;
	static final int M8V = 6;
	/**
	 * Radii in solar radii, chosen by the int-keyed constructor.
	 */
	static final double K0V_RADIUS = 0.85;
	static final double M0V_RADIUS = 0.6;
	static final double M2V_RADIUS = 0.5;
	static final double M5V_RADIUS = 0.27;
	static final double M8V_RADIUS = 0.10;

	int sptype;
	// star's radius, in solar radii
	double radius;
	// square of star radius
	double radiusSquared;
	// star's intensity
	double totalFlux;
	// central brightness of star
	double I0;

	/**
	 * Star defaults to the Sun, with radius 1.0 and central brightness 1.0
	 */
	public Star() {
		radius = SOLAR_RADIUS;
		radiusSquared = radius * radius;
		I0 = 1.0;
		totalFlux = 0.8 * Math.PI * I0 * radiusSquared;
	}

	public Star(int currentStar) {
		switch (currentStar) {
		case SUN:
			setRadius(SOLAR_RADIUS);
			break;
		case K0V:
			setRadius(K0V_RADIUS);
			break;
		case M0V:
			setRadius(M0V_RADIUS);
			break;
		case M2V:
			setRadius(M2V_RADIUS);
			break;
		case M5V:
			setRadius(M5V_RADIUS);
			break;
		case M8V:
			setRadius(M8V_RADIUS);
			break;
		// Any code outside SUN..M8V (1-6) falls back to the solar radius.
		default:
			setRadius(SOLAR_RADIUS);
		}
		// Must follow setRadius, since totalFlux reads radiusSquared.
		I0 = 1.0;
		totalFlux = 0.8 * Math.PI * I0 * radiusSquared;
	}

	/**
	 * Sets star radius and square of the radius
	 * 
	 */
	public void setRadius(double r) {
		// Updates only radius and radiusSquared; totalFlux keeps the value computed in the
		// constructor.
		radius = r;
		radiusSquared = r * r;
	}
}
