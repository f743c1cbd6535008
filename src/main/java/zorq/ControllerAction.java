package zorq;

/**
 * What a controller chooses to do in one frame.
 */
public abstract class ControllerAction {

	/** Makes the action take effect on the ship whose controller chose it. */
	abstract void performOn(Ship ship, Universe universe);
}
