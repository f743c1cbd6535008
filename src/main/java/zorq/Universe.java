package zorq;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

/**
 * The arena: everything in it, and the frame that moves it all on by the rules of the game.
 */
public class Universe {

	/** Least distance of a free spot from every wall and from every other object's edge. */
	static final float FREE_SPACE = 50;
	static final int BONUS_INTERVAL = 50;
	static final int MAX_BONUSES = 10;

	private final Vector<FlyingObject> flyingObjects = new Vector<>();
	/** Objects that leave at the end of this frame's contacts. */
	private final Set<FlyingObject> gone = new HashSet<>();
	private final Random random;
	private int frame;

	/** An empty universe that takes all its random numbers from random. */
	Universe(Random random) {
		this.random = random;
	}

	public static int getWidth() {
		return Constants.DISPLAY_WIDTH;
	}

	public static int getHeight() {
		return Constants.DISPLAY_HEIGHT;
	}

	public Vector<FlyingObject> getFlyingObjects() {
		return flyingObjects;
	}

	/** Adds the object at a random free spot, turned to a random facing and heading. */
	void addAtRandom(FlyingObject object) {
		object.facing = object.heading = random.nextFloat() * 2 * (float) Math.PI;
		moveToFreeSpot(object);
		flyingObjects.add(object);
	}

	/** Adds a bonus of a random kind and amount at a random free spot. */
	void addBonus() {
		Bonus bonus;
		switch (random.nextInt(5)) {
		case 0:
			bonus = new FuelBonus(100 + random.nextInt(401));
			break;
		case 1:
			bonus = new BulletBonus(5 + random.nextInt(21));
			break;
		case 2:
			bonus = new ShieldBonus(100 + random.nextInt(401));
			break;
		case 3:
			bonus = new LifeBonus(1);
			break;
		default:
			bonus = new PointsBonus(100 + random.nextInt(901));
		}
		addAtRandom(bonus);
	}

	/** Plays one frame. */
	public void update() {
		for (FlyingObject object : new Vector<>(flyingObjects)) {
			if (object instanceof Ship) {
				Ship ship = (Ship) object;
				ship.getShipController().makeMove(this).performOn(ship, this);
			}
		}
		for (FlyingObject object : flyingObjects) {
			if (object instanceof Ship) {
				((Ship) object).tick();
			}
			object.move();
		}
		gone.clear();
		for (int i = 0; i < flyingObjects.size(); i++) {
			for (int j = i + 1; j < flyingObjects.size(); j++) {
				FlyingObject a = flyingObjects.get(i), b = flyingObjects.get(j);
				if (!gone.contains(a) && !gone.contains(b)
						&& Util.distance(a.x, a.y, b.x, b.y) < a.radius + b.radius) {
					contact(a, b);
				}
			}
		}
		for (FlyingObject object : flyingObjects) {
			if (!gone.contains(object)) {
				wall(object);
			}
		}
		flyingObjects.removeAll(gone);
		if (++frame % BONUS_INTERVAL == 0
				&& flyingObjects.stream().filter(o -> o instanceof Bonus).count() < MAX_BONUSES) {
			addBonus();
		}
	}

	/** Settles two touching objects: each ship gets its share, and the black hole swallows. */
	private void contact(FlyingObject a, FlyingObject b) {
		if (a instanceof Ship) {
			touch((Ship) a, b);
		}
		if (b instanceof Ship) {
			touch((Ship) b, a);
		}
		if (a instanceof BlackHole && !(b instanceof Ship)) {
			gone.add(b);
		}
		if (b instanceof BlackHole && !(a instanceof Ship)) {
			gone.add(a);
		}
	}

	/** What touching the other object does to the ship, and to a bullet or bonus it touches. */
	private void touch(Ship ship, FlyingObject other) {
		if (other instanceof Bullet) {
			Bullet bullet = (Bullet) other;
			if (bullet.shooter != ship) {
				gone.add(bullet);
				if (ship.shieldUp) {
					ship.drainShield(100 * bullet.shooter.weaponLevel);
				} else {
					loseLife(ship);
				}
			}
		} else if (other instanceof Bonus) {
			((Bonus) other).giveTo(ship);
			gone.add(other);
		} else if (other instanceof BlackHole || !ship.shieldUp) {
			loseLife(ship);
		}
	}

	/** A ship touches a wall with its hull, a bullet passes one with its centre. */
	private void wall(FlyingObject object) {
		if (object instanceof Bullet && !inside(object, 0)) {
			gone.add(object);
		} else if (object instanceof Ship && !inside(object, object.radius)) {
			Ship ship = (Ship) object;
			if (ship.shieldUp) {
				ship.x = Math.max(ship.radius, Math.min(getWidth() - ship.radius, ship.x));
				ship.y = Math.max(ship.radius, Math.min(getHeight() - ship.radius, ship.y));
				ship.speed = 0;
			} else {
				loseLife(ship);
			}
		}
	}

	private static boolean inside(FlyingObject object, float margin) {
		return object.x >= margin && object.x <= getWidth() - margin
				&& object.y >= margin && object.y <= getHeight() - margin;
	}

	/** At 0 lives the ship leaves; otherwise it stops at a random free spot. */
	private void loseLife(Ship ship) {
		if (--ship.lives == 0) {
			gone.add(ship);
		} else {
			moveToFreeSpot(ship);
			ship.speed = 0;
		}
	}

	private void moveToFreeSpot(FlyingObject object) {
		do {
			object.x = FREE_SPACE + random.nextFloat() * (getWidth() - 2 * FREE_SPACE);
			object.y = FREE_SPACE + random.nextFloat() * (getHeight() - 2 * FREE_SPACE);
		} while (flyingObjects.stream().anyMatch(other -> other != object
				&& Util.distance(object.x, object.y, other.x, other.y) < FREE_SPACE + other.radius));
	}
}
