package zorq;

import zorq.base.ShipController;

/**
 * A controller that the tests fly: it returns the action they set, and without one it keeps its
 * facing and does nothing else.
 */
public class Pilot extends ShipController {

	ControllerAction action;

	public Pilot(Ship ship) {
		super(ship);
	}

	@Override
	public String getName() {
		return "Pilot";
	}

	@Override
	public ControllerAction makeMove(Universe universe) {
		return action != null ? action : new FlightAdjustment(ship.getFacing(), 0);
	}
}
