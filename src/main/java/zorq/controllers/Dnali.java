/*
 * Picks one action per move for the ship it controls. makeMove scans the universe for the nearest
 * other object and the nearest other ship, then returns the first action that applies. It fires
 * when a ship is within 225 and the nearest object is not a bonus, and stops when a non-bonus
 * object is within 50. Otherwise it steers through chooseAngle toward a needed bonus or the
 * nearest ship. bulletCanBeFired and energyConserver carry state between moves.
 */
package zorq.controllers;

import zorq.BulletBonus;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.FuelBonus;
import zorq.LifeBonus;
import zorq.PointsBonus;
import zorq.ShieldBonus;
import zorq.Ship;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class Dnali extends ShipController {

	public static final float PI = (float) (Math.PI);
	/**
	 * Cleared by each shot and set again only on a move where ship.canFire() reports ready.
	 */
	private boolean bulletCanBeFired = true;
	private boolean shieldActivated = true;
	private static final boolean STOP_MY_SHIP = true;
	/**
	 * Counts moves between thrusts, running from 0 up and wrapping back to 0 at 10.
	 */
	private int energyConserver = 0;
	
	public Dnali(Ship ship) {
		super(ship);
	}

	public String getName() {
		return "Dnali";
	}

	/**
	 * True when the object's next position is nearer the ship than its current one, e.g. 100 away
	 * now and 95 next means it is closing in.
	 */
	private boolean isApproaching(FlyingObject closestObject, float angle,
			float distToClosestObject) {
		float xDist = ((ship.getX() - closestObject.getNextX())
				* (ship.getX() - closestObject.getNextX()));
		float yDist = ((ship.getY() - closestObject.getNextY())
				* (ship.getY() - closestObject.getNextY()));
		double newDist = Math.sqrt(xDist + yDist);

		return newDist < distToClosestObject;
	}
	
	
	private float getTheDistance(FlyingObject flyingObject, float shipX, float shipY) {
		return (float) Math.sqrt(Math.pow(
				flyingObject.getX() - shipX, 2)
				+ Math.pow(flyingObject.getY() - shipY, 2));
	}
	
	/**
	 * Heads for a bonus only while the matching stat is short: bullets under 25, fuel under 500,
	 * lives under 3, shield health under 500. A PointsBonus, an unneeded bonus or any other object
	 * falls back to the closest ship.
	 */
	private float chooseAngle(Ship ship, FlyingObject myClosestShip, FlyingObject myClosestObject) {
		if(myClosestObject instanceof BulletBonus) {
			if(ship.getBulletsAmmount() < 25) {
				return headingTo(myClosestObject);
			}
		} else if (myClosestObject instanceof FuelBonus) {
			if(ship.getFuelAmmount() < 500) {
				return headingTo(myClosestObject);
			}
		} else if (myClosestObject instanceof LifeBonus) {
			if(ship.getLives() < 3) {
				return headingTo(myClosestObject);
			}
		} else if (myClosestObject instanceof ShieldBonus) {
			if(ship.getShieldHealth() < 500) {
				return headingTo(myClosestObject);
			}
		}
	
		return headingTo(myClosestShip);
	}
	
	/**
	 * Measures from the ship's next position, so the angle allows for where the ship is about to
	 * be.
	 */
	private float headingTo(FlyingObject fo) {
		return Util
		.calcAngle(ship.getNextX(), ship.getNextY(),
				fo.getX(), fo.getY());
	}

	@Override
	public ControllerAction makeMove(Universe universe) {
		// Starting from the ship itself means a universe with no other objects leaves both targets
		// set to this ship.
		FlyingObject myClosestObject = ship;
		float distToClosestObject = Float.MAX_VALUE;
		FlyingObject myClosestShip = null;
		float distToClosestShip = Float.MAX_VALUE;
		float myDistance = Float.MAX_VALUE;
		float myAngle = Float.MAX_VALUE;
		float shipX = ship.getX();
		float shipY = ship.getY();
		
		/**
		 * Find the closest item.
		 */
		for (FlyingObject flyingObject : universe.getFlyingObjects()) {
			// Skipped so the ship never counts itself at distance zero.
			if (ship.equals(flyingObject)) {
				continue;
			}

			myDistance = getTheDistance(flyingObject, shipX, shipY);

			if (flyingObject instanceof Ship) {
				// if the distance is closer then set myClosestShip to the ship
				if (myDistance < distToClosestShip) {
					distToClosestShip = myDistance;
					myClosestShip = flyingObject;
				}
			}

			/**
			 * find the closest object. set the current objects varrible
			 * accordingly
			 */
			if (myDistance < distToClosestObject) {
				distToClosestObject = myDistance;
				myClosestObject = flyingObject;
			}
		} // for loop closest object.

		/**
		 * Without another ship, treat the closest object as the closest ship,
		 * then start from a heading perpendicular to the closest object's.
		 */
		if (myClosestShip == null) {
			myClosestShip = myClosestObject;
			distToClosestShip = distToClosestObject;
		}
		// One of the two headings perpendicular to the nearest object's heading; the subtraction
		// below swaps to the other one when that object is approaching.
		myAngle = myClosestObject.getHeading() + PI / 2;

		if (isApproaching(myClosestObject, myAngle, distToClosestObject)) {
			myAngle -= PI;
		}
		
		// Excluding the ship itself keeps it from aiming at its own position when nothing else
		// exists.
		if(ship.canFire() && myClosestShip !=ship) {
			bulletCanBeFired = true;
			myAngle = headingTo(myClosestShip);
		}
		if (shieldActivated == false && ship.canShield() == true) {
			shieldActivated = true;
			return new ToggleShield();
		}
		if (bulletCanBeFired && distToClosestShip < 225) {
			// The nearest object, not the nearest ship, is checked, so any bonus closer than the
			// enemy holds fire.
			if(myClosestObject instanceof FuelBonus == false &&
					myClosestObject instanceof LifeBonus == false &&
					myClosestObject instanceof ShieldBonus == false &&
					myClosestObject instanceof PointsBonus == false &&
					myClosestObject instanceof BulletBonus == false) {
				bulletCanBeFired = false;
				return new FireBullet();
			}
		}

		// Within 50, a bonus is steered for at full thrust, while a ship, bullet or other object
		// makes the ship stop.
		if (distToClosestObject < 50) {

			if (myClosestObject instanceof FuelBonus) {
				myAngle = chooseAngle(ship, myClosestShip, myClosestObject);

				return new FlightAdjustment(myAngle, 1);
			} else if (myClosestObject instanceof LifeBonus) {
				myAngle = chooseAngle(ship, myClosestShip, myClosestObject);

				return new FlightAdjustment(myAngle, 1);
			} else if (myClosestObject instanceof ShieldBonus) {
				myAngle = chooseAngle(ship, myClosestShip, myClosestObject);

				return new FlightAdjustment(myAngle, 1);
			} else if (myClosestObject instanceof PointsBonus) {
				myAngle = chooseAngle(ship, myClosestShip, myClosestObject);

				return new FlightAdjustment(myAngle, 1);
			} else if(myClosestObject instanceof BulletBonus) {
				myAngle = chooseAngle(ship, myClosestShip, myClosestObject);
				
				return new FlightAdjustment(myAngle, 1);
				}		
			else {
				return new FlightAdjustment(STOP_MY_SHIP);
			}
		} else
		{
			myAngle = chooseAngle(ship, myClosestShip, myClosestObject);
			
			// Only thrust every tenth move to conserve fuel.
			if (distToClosestObject < 50) {
				energyConserver = 9;
			}

			// Example: from 0, the next nine moves return acceleration 0, and the tenth returns 1
			// and resets the count.
			energyConserver++;

			if (energyConserver == 10) {
				energyConserver = 0;
				return new FlightAdjustment(myAngle, 1);
			} else {
				return new FlightAdjustment(myAngle, 0);
			}
		}
	}

}
