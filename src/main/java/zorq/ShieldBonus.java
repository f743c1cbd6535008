package zorq;

/**
 * Adds its amount to the ship's shield health.
 */
public class ShieldBonus extends Bonus {

	ShieldBonus(int amount) {
		super(amount);
	}

	@Override
	void giveTo(Ship ship) {
		ship.shieldHealth += getAmount();
	}
}
