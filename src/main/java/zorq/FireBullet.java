package zorq;

/**
 * Fires one bullet along the ship's facing, if the ship can fire.
 */
public class FireBullet extends ControllerAction {

	/** Frames that must pass before the next shot. */
	static final int RELOAD_FRAMES = 10;

	@Override
	void performOn(Ship ship, Universe universe) {
		if (ship.canFire()) {
			ship.bullets--;
			ship.reload = RELOAD_FRAMES;
			universe.getFlyingObjects().add(new Bullet(ship));
		}
	}
}
