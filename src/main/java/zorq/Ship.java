package zorq;

import zorq.base.ShipController;

/**
 * A ship flown by its controller, with its lives and its stocks of fuel, bullets and shield.
 */
public class Ship extends FlyingObject {

	static final float RADIUS = 12;
	static final float TOP_SPEED = 5;

	private final ShipController controller;
	float fuel = 2000;
	int bullets = 50;
	int shieldHealth = 1000;
	int lives = 3;
	int weaponLevel = 1;
	int points;
	boolean shieldUp;
	/** Frames left before the ship may fire again. */
	int reload;

	/**
	 * Creates a ship flown by a new controller of that type, made through its (Ship) constructor.
	 */
	Ship(Class<? extends ShipController> controllerType) throws ReflectiveOperationException {
		super(RADIUS);
		controller = controllerType.getConstructor(Ship.class).newInstance(this);
	}

	public boolean canFire() {
		return bullets > 0 && reload <= 0;
	}

	public boolean canShield() {
		return shieldHealth > 0;
	}

	public boolean isShieldUp() {
		return shieldUp;
	}

	public float getFuelAmmount() {
		return fuel;
	}

	public int getBulletsAmmount() {
		return bullets;
	}

	public int getShieldHealth() {
		return shieldHealth;
	}

	public int getLives() {
		return lives;
	}

	public int getWeaponLevel() {
		return weaponLevel;
	}

	public int getPoints() {
		return points;
	}

	public ShipController getShipController() {
		return controller;
	}

	/** Takes shield health, never below 0; at 0 the shield drops. */
	void drainShield(int amount) {
		shieldHealth = Math.max(0, shieldHealth - amount);
		if (shieldHealth == 0) {
			shieldUp = false;
		}
	}

	/** What passes in a frame: a raised shield costs 1 and the reload counts down. */
	void tick() {
		if (shieldUp) {
			drainShield(1);
		}
		if (reload > 0) {
			reload--;
		}
	}
}
