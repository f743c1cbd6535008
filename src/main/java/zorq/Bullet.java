package zorq;

/**
 * A shot: it leaves along its shooter's facing at 8 plus the shooter's own velocity.
 */
public class Bullet extends FlyingObject {

	static final float RADIUS = 2;
	static final float SPEED = 8;

	final Ship shooter;

	/** Starts the bullet just outside the shooter's hull. */
	Bullet(Ship shooter) {
		super(RADIUS);
		this.shooter = shooter;
		float gap = shooter.radius + RADIUS + 1;
		x = shooter.x + gap * (float) Math.cos(shooter.facing);
		y = shooter.y + gap * (float) Math.sin(shooter.facing);
		double vx = SPEED * Math.cos(shooter.facing) + shooter.speed * Math.cos(shooter.heading);
		double vy = SPEED * Math.sin(shooter.facing) + shooter.speed * Math.sin(shooter.heading);
		speed = (float) Math.hypot(vx, vy);
		heading = facing = (float) Math.atan2(vy, vx);
	}

	/** The name of the controller whose ship fired this bullet. */
	public String getCreator() {
		return shooter.getShipController().getName();
	}
}
