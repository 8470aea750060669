package pelraren.sim.transit;

/**
 * Maintains a vector of size 3
 *
 */
public class Vector3 {
	/** Vector of size 3 */
	double x1, x2, x3;

	/**
	 * Constructs Vector3 with 3 0 entries
	 * 
	 */
	public Vector3() {
		x1 = 0.0;
		x2 = 0.0;
		x3 = 0.0;
	}

	/**
	 * Constructs a copy of v3
	 */
	public Vector3(Vector3 v3) {
		// Copies the three components, so later changes to v3 leave this vector unchanged.
		x1 = v3.x1;
		x2 = v3.x2;
		x3 = v3.x3;
	}

	/**
	 * Constructs Vector3 with the given values
	 */
	public Vector3(double x, double y, double z) {
		x1 = x;
		x2 = y;
		x3 = z;
	}
}
