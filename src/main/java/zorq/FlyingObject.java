package zorq;

/**
 * Anything in the universe: a round body at a position, moving along its heading at its speed.
 */
public abstract class FlyingObject {

	final float radius;
	float x, y, facing, heading, speed;

	FlyingObject(float radius) {
		this.radius = radius;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRadius() {
		return radius;
	}

	public float getFacing() {
		return facing;
	}

	public float getHeading() {
		return heading;
	}

	public float getSpeed() {
		return speed;
	}

	/** X one frame on. */
	public float getNextX() {
		return getNextX(1);
	}

	/** Y one frame on. */
	public float getNextY() {
		return getNextY(1);
	}

	/** X after that many frames at the present heading and speed. */
	public float getNextX(int frames) {
		return (float) (x + (double) frames * speed * Math.cos(heading));
	}

	/** Y after that many frames at the present heading and speed. */
	public float getNextY(int frames) {
		return (float) (y + (double) frames * speed * Math.sin(heading));
	}

	/** Moves one frame along the heading. */
	void move() {
		x = getNextX();
		y = getNextY();
	}
}
