package zorq;

/**
 * Adds its amount to the ship's fuel.
 */
public class FuelBonus extends Bonus {

	FuelBonus(int amount) {
		super(amount);
	}

	@Override
	void giveTo(Ship ship) {
		ship.fuel += getAmount();
	}
}
