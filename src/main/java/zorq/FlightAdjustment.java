/*
 * Turns a controller's chosen facing and thrust into the ship's motion. A stop request only zeroes
 * speed. Otherwise the facing is always applied, and while fuel remains, the thrust is added to
 * the velocity as a vector, speed is capped at Ship.TOP_SPEED and |acceleration| of fuel is spent.
 */
package zorq;

/**
 * Turns the ship to a facing and thrusts along it, or stops the ship.
 */
public class FlightAdjustment extends ControllerAction {

	/** Velocity gained per unit of acceleration. */
	static final float THRUST = 0.2f;

	private float facing;
	private float acceleration;
	private boolean stop;

	public FlightAdjustment() {
	}

	public FlightAdjustment(float facing, float acceleration) {
		this.facing = facing;
		this.acceleration = acceleration;
	}

	public FlightAdjustment(boolean stop) {
		this.stop = stop;
	}

	public void setFacing(float facing) {
		this.facing = facing;
	}

	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
	}

	public float getFacing() {
		return facing;
	}

	@Override
	void performOn(Ship ship, Universe universe) {
		if (stop) {
			ship.speed = 0;
			return;
		}
		ship.facing = facing;
		if (ship.fuel > 0) {
			// The thrust adds to the current velocity rather than replacing it. From rest,
			// acceleration 1 gives speed 0.2, and -2 along facing 0 gives speed 0.4 with heading
			// π.
			double vx = ship.speed * Math.cos(ship.heading) + THRUST * acceleration * Math.cos(facing);
			double vy = ship.speed * Math.sin(ship.heading) + THRUST * acceleration * Math.sin(facing);
			ship.speed = (float) Math.min(Math.hypot(vx, vy), Ship.TOP_SPEED);
			ship.heading = (float) Math.atan2(vy, vx);
			ship.fuel = Math.max(0, ship.fuel - Math.abs(acceleration));
		}
	}
}
