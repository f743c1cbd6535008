/*
 * Steers a ship each turn by scanning every flying object, remembering the nearest one and, by
 * type, a ship, an enemy bullet and a bonus, then picking one action in a fixed priority. A close
 * non-bonus object gets the shield raised, a bullet at middle range is dodged, a nearby ship is
 * aimed at and fired on, and a nearest bonus is flown toward. The chosen adjustment's facing then
 * goes through wall so the ship turns away from edges. Only ToggleShield and FireBullet return
 * early, which skips that edge check.
 */
package zorq.controllers;

import zorq.BlackHole;
import zorq.Bonus;
import zorq.Bullet;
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

public class KDub extends ShipController {

	public KDub(Ship ship) {
		super(ship);
	}

	public String getName() {
		return "KDub";
	}

	private double pi = Math.PI;
	public ControllerAction makeMove(Universe universe) {

		FlightAdjustment fa = new FlightAdjustment(true);
		
		// Each closest slot starts as the ship itself with a MAX_VALUE distance, so a category
		// with nothing found fails every range test below.
		FlyingObject closestObject = this.ship;
		float closestObjectDistance = Float.MAX_VALUE;
		FlyingObject closestShip = this.ship;
		float closestShipsDistance = Float.MAX_VALUE;
		FlyingObject closestBullet = this.ship;
		float closestBulletsDistance = Float.MAX_VALUE;
		FlyingObject closestBonus = this.ship;
		
		for(FlyingObject fo : universe.getFlyingObjects()) {
			if(!this.ship.equals(fo)) {
				// Bullets this controller fired are skipped so its own shots never count as
				// threats, which makes the repeated name test below always true.
				if(fo instanceof Bullet && ((Bullet) fo).getCreator().equals(this.getName()))
					continue;

				float xCoord = this.ship.getX() - fo.getX();
				float yCoord = this.ship.getY() - fo.getY();
				float distance = (float) Math.sqrt(xCoord*xCoord + yCoord*yCoord);
				// A ship, bullet or bonus is recorded only inside this test, when it is nearer
				// than every object scanned before it, so the per-type slots depend on the order
				// of the object list.
				if(distance < closestObjectDistance) {
					closestObject = fo;
					closestObjectDistance = distance;
				
					if(fo instanceof Ship) {
						closestShip = fo;
						closestShipsDistance = distance;
					}
					else if(fo instanceof Bullet && !((Bullet) fo).getCreator().equals(this.getName())) {
						closestBullet = fo;
						closestBulletsDistance = distance;
					}
					else if( fo instanceof Bonus) {
						closestBonus = fo;
						if (fo instanceof BulletBonus) {
							continue;
						}
						if (fo instanceof FuelBonus) {
							continue;
						}
						if (fo instanceof LifeBonus) {
							continue;
						}
						if (fo instanceof PointsBonus) {
							continue;
						}
						if (fo instanceof ShieldBonus) {
							continue;
						}
					}
				}
				if(fo instanceof BlackHole) {
				}
			}
		}

		// Branch order sets priority: a non-bonus object within 50 wins over any bullet or ship.
		// With the shield already up nothing returns here, and the stop adjustment from the top
		// goes on to the edge check.
		if (closestObjectDistance <= 50 && !(closestObject instanceof Bonus)) {
			if (!ship.isShieldUp()) 
				return new ToggleShield();
		}
		else if (closestBulletsDistance > 100  && closestBulletsDistance <= 250) {
			// Here the bullet is over 100 away, so the > 50 test always holds and a raised shield
			// is lowered first; the dodge waits for a later turn.
			if (ship.isShieldUp() && closestBulletsDistance > 50) {
				return new ToggleShield();
			}
			fa = dodge(closestBullet);
		}
		else if (closestShipsDistance <= 300) {
			if (ship.isShieldUp() && closestBulletsDistance > 50) {
				return new ToggleShield();
			}
			// Aiming at the target's next position leads it by one step.
			float angle = Util.findAngle(this.ship.getX(), this.ship.getY(), closestShip.getNextX(), closestShip.getNextY());

			// The found angle becomes a facing as 2π − angle + π/2 with full thrust; for example
			// π/2 gives 2π and π gives 1.5π.
			fa = new FlightAdjustment((float)(2*pi) - angle + (float)pi / 2, 1);

			if (this.ship.canFire()) {
				return new FireBullet();
			}

		}
		else if (closestObject instanceof Bonus) {

			if (ship.isShieldUp() && closestBulletsDistance > 50) {
				return new ToggleShield();
			}
			
			go();

			// Uses the same angle conversion as ship aiming.
			fa = getBonus(closestBonus);
		}
		else {
			stop();
		}

		stop();
		// Within 100 of an edge the facing turns away from it; the thrust stays as chosen above.
		fa.setFacing(wall(fa.getFacing()).getFacing());
		// The dodge, ship-aiming and bonus branches replace the stop adjustment built at the top.
		return fa;

	}

	/**
	 * Picks a diagonal facing away from the bullet with full thrust, a tie on x or y counting as
	 * the bullet's side. For example, a ship at (300, 200) with the bullet at (250, 150) is
	 * greater on both and gets π/4.
	 */
	private FlightAdjustment dodge(FlyingObject closestBullet) {
		float angle = 0f;
		float suggestion = 1F;
		
		if(ship.getX() > closestBullet.getX() && ship.getY() >closestBullet.getY()) {
			angle = (float)pi/4;
			return new FlightAdjustment(angle,suggestion);
		}
		else if(ship.getX() <= closestBullet.getX() && ship.getY() > closestBullet.getY()) {
			angle = 3*(float)pi/4;
			return new FlightAdjustment(angle,suggestion);
		}
		else if(ship.getX() >  closestBullet.getX() &&ship.getY() <= closestBullet.getY()) {
			angle = -(float)pi/4;
			return new FlightAdjustment(angle,suggestion);
		}
		else if(ship.getX() <=  closestBullet.getX() &&ship.getY() <= closestBullet.getY()) {
			angle = 3*-(float)pi/4;
			return new FlightAdjustment(angle,suggestion);
		}
		else if(ship.getX() >  closestBullet.getX()) {
			angle = (float)pi*0;
			return new FlightAdjustment(angle,suggestion);
		}
		else if(ship.getX() <=  closestBullet.getX()) {
			angle = (float)pi*1;
			return new FlightAdjustment(angle,suggestion);
		}
		else if(ship.getY() >  closestBullet.getY()) {
			angle = (float)pi*.5f;
			return new FlightAdjustment(angle,suggestion);
		}
		else if(ship.getY() <=  closestBullet.getY()) {
			angle = (float)pi*-.5f;
			return new FlightAdjustment(angle,suggestion);
		}
		
		return new FlightAdjustment();
	}

	private FlightAdjustment getBonus(FlyingObject closestBonus) {
		float angle = Util.findAngle(this.ship.getX(), this.ship.getY(), closestBonus.getNextX(), closestBonus.getNextY());
		
		float suggestion = 1F;

		return new FlightAdjustment((float)(2*pi) - angle + (float)pi / 2, suggestion);
		
	};

	private FlightAdjustment stop() {
		return new FlightAdjustment(true);
	}

	private FlightAdjustment go() {
		return new FlightAdjustment(false);
	}

	/**
	 * Keeps dest unless the ship is within 100 of an edge. Tests run bottom, right, top, left,
	 * each excluding one neighbouring edge so a corner matches one rule: bottom-right fails the
	 * first on x and gets π. makeMove reads only the facing.
	 */
	private FlightAdjustment wall(float dest) {
		float angle = dest;
		float suggestion = 1F;
		float shipY = ship.getY();
		float shipX = ship.getX();
		if((shipY > Universe.getHeight()-100) && !(shipX > Universe.getWidth()-100)) {
			angle =  (float)pi*1.5f;
		}
		else if((shipX >  Universe.getWidth()-100) && !(shipY < 100)) {
			angle =  (float)(1*pi);
		}
		else if((shipY < 100) && !(shipX < 100)) {
			angle =  (float)(pi/2);
		}
		else if((shipX < 100) && !((shipY > Universe.getHeight()-100))) {
			angle =  0;
		}
		return new FlightAdjustment(angle,suggestion);
	}
}
