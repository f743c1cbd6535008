package zorq;

/**
 * Adds its amount to the ship's points.
 */
public class PointsBonus extends Bonus {

	PointsBonus(int amount) {
		super(amount);
	}

	@Override
	void giveTo(Ship ship) {
		ship.points += getAmount();
	}
}
