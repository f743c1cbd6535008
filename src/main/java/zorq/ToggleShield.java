package zorq;

/**
 * Lowers a raised shield, or raises a lowered one while the ship can shield.
 */
public class ToggleShield extends ControllerAction {

	@Override
	void performOn(Ship ship, Universe universe) {
		ship.shieldUp = !ship.shieldUp && ship.canShield();
	}
}
