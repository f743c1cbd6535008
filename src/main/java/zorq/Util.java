package zorq;

/**
 * Angle and distance helpers for the controllers.
 */
public class Util {

	/** The facing from point 1 to point 2: atan2(y2 - y1, x2 - x1). */
	public static float calcAngle(float x1, float y1, float x2, float y2) {
		return (float) Math.atan2(y2 - y1, x2 - x1);
	}

	/** The angle from the y axis to point 2, seen from point 1: atan2(x2 - x1, y2 - y1). */
	public static float findAngle(float x1, float y1, float x2, float y2) {
		return (float) Math.atan2(x2 - x1, y2 - y1);
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}
}
