package zorq;

/**
 * Drifts at speed 1 and turns back from the walls. It swallows bullets and bonuses, and takes a
 * life from any ship that touches it, shield or not.
 */
public class BlackHole extends FlyingObject {

	static final float RADIUS = 30;

	BlackHole() {
		super(RADIUS);
		speed = 1;
	}

	@Override
	void move() {
		super.move();
		double dx = Math.cos(heading), dy = Math.sin(heading);
		if (x < radius && dx < 0 || x > Universe.getWidth() - radius && dx > 0) {
			heading = (float) (Math.PI - heading);
		}
		if (y < radius && dy < 0 || y > Universe.getHeight() - radius && dy > 0) {
			heading = -heading;
		}
	}
}
