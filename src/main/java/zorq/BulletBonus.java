package zorq;

/**
 * Adds its amount to the ship's bullets and raises its weapon level by one.
 */
public class BulletBonus extends Bonus {

	BulletBonus(int amount) {
		super(amount);
	}

	@Override
	void giveTo(Ship ship) {
		ship.bullets += getAmount();
		ship.weaponLevel++;
	}
}
