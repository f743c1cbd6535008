package zorq;

/**
 * A still prize that the first ship to touch it takes.
 */
public abstract class Bonus extends FlyingObject {

	static final float RADIUS = 10;

	private final int amount;

	Bonus(int amount) {
		super(RADIUS);
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	/** Gives the amount to the ship that took this bonus. */
	abstract void giveTo(Ship ship);
}
