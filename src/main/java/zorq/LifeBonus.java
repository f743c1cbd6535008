package zorq;

/**
 * Adds its amount to the ship's lives.
 */
public class LifeBonus extends Bonus {

	LifeBonus(int amount) {
		super(amount);
	}

	@Override
	void giveTo(Ship ship) {
		ship.lives += getAmount();
	}
}
