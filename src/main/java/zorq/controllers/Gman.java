package zorq.controllers;

import zorq.Bonus;
import zorq.Bullet;
import zorq.BulletBonus;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.FuelBonus;
import zorq.LifeBonus;
import zorq.Ship;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

/**
 * Controller that raises its shield near anything and turns relative to the nearest object,
 * stopping when that object is over 50 units away.
 */
public class Gman extends ShipController {

	public Gman(Ship ship) {
		super(ship);
	}

	public String getName() {
		return "Gman";
	}


	@Override
	public ControllerAction makeMove(Universe universe) {
		// Default action if no earlier branch returns: facing PI, acceleration 1.
		FlightAdjustment fa = new FlightAdjustment((float) Math.PI, 1.0f);
		float closestObjectsDistance = Float.MAX_VALUE;
		float pi = (float) Math.PI;
		FlyingObject closestObject = ship;

		for (FlyingObject flyingObject : universe.getFlyingObjects()) {
			if (ship.equals(flyingObject)) {
				continue;
			}
			// Own bullets are recognised by the creator matching getName().
			if (flyingObject instanceof Bullet
					&& ((Bullet) flyingObject).getCreator().equals(getName())) {
				continue;
			}

			float distance = (float) Math.sqrt(Math.pow(
					ship.getX() - flyingObject.getX(), 2)
					+ Math.pow(ship.getY() - flyingObject.getY(), 2));

			if (distance < closestObjectsDistance) {
				closestObjectsDistance = distance;
				closestObject = flyingObject;
			}

			if (flyingObject instanceof Ship) {
				// TODO: Something with knowledge of other ships.
			} else if (flyingObject instanceof Bullet) {
				// TODO: If our ship is anywhere near this bullet's
				// heading, turn the ship.
			} else if (flyingObject instanceof Bonus) {
				if (flyingObject instanceof BulletBonus) {
				} else if (flyingObject instanceof FuelBonus) {
				} else if (flyingObject instanceof LifeBonus) {
				}
			}
		}

		// Fires whenever the nearest object has a ship's radius (12) and a shot is ready.
		if (closestObject.getRadius() == 12 && ship.canFire()) {
			return new FireBullet();
		}

		// Shield goes up under 30 units and down over 30, and at exactly 30 it is left as is.
		if (!ship.isShieldUp() && closestObjectsDistance < 30) {
			// Turn shield on.
			return new ToggleShield();
		} else if (ship.isShieldUp() && closestObjectsDistance > 30) {
			// Turn shield off.
			return new ToggleShield();
		}

		float angle = Util.calcAngle(ship.getX(), ship.getY(),
				closestObject.getNextX(), closestObject.getNextY());

		// Within a 90-unit margin of any edge.
		if (ship.getX() < 90
				|| ship.getX() > (Universe.getWidth() - 90)
				|| ship.getY() < 90
				|| ship.getY() > (Universe.getHeight() - 90)) {
			// @TODO Detect free space and move towards largest free area.

			// Near the edge of the world: keep the current facing.
			fa.setFacing(ship.getFacing());
		} else if (ship.getX() > closestObject.getNextX()) {
			// Target lies to the left, so the angle is turned half a circle.
			fa.setFacing(pi + angle);
		} else {
			fa.setFacing(angle);
		}

		// closestObjectsDistance should change to a variable depending on how
		// fast the player ship is traveling.
		if (closestObjectsDistance > 50) {
			// Any prepared facing is dropped and the ship stops. At exactly 50 the prepared
			// adjustment is returned unchanged.
			return new FlightAdjustment(true);
		} else if (closestObjectsDistance < 50) {
			if (ship.getX() > closestObject.getNextX()) {
				fa.setAcceleration(-ship.getFacing());
			} else {
				fa.setAcceleration(-ship.getFacing());
			}
		}

		return fa;
	}
}
