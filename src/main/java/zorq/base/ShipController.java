package zorq.base;

import zorq.ControllerAction;
import zorq.Ship;
import zorq.Universe;

/**
 * The AI that flies one ship: each frame the universe asks it for one action.
 */
public abstract class ShipController {

	/** The ship this controller flies. */
	protected Ship ship;

	public ShipController(Ship ship) {
		this.ship = ship;
	}

	/** The name that standings show and that the ship's bullets carry as their creator. */
	public abstract String getName();

	/** Chooses this frame's action for the ship. */
	public abstract ControllerAction makeMove(Universe universe);
}
