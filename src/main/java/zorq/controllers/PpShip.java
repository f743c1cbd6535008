/*
 * A controller that makes one pass over the flying objects per frame, skipping itself and bullets
 * carrying its own name. It records the nearest object, the nearest ship and one bonus of each of
 * four kinds. Shield handling runs first and can return a toggle, using usedShield across frames.
 * Next it fires on a near ship when fuel is plentiful. After that a chain of need checks
 * overwrites shipAngle, so the last matching check decides the heading.
 */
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
import zorq.ShieldBonus;
import zorq.Ship;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class PpShip extends ShipController {

	public PpShip(Ship s) {
		super(s);
	}

	@Override
	public String getName() {
		return "PpShip";
	}

	/**
	 * Set when the shield went up for a close object, so it is lowered on the first frame
	 * nothing is within 35.
	 */
	private boolean usedShield = false;
	
	@Override
	public ControllerAction makeMove(Universe u) {
		// The ship itself is the placeholder, so with no other ship the attack angle is taken
		// toward the ship's own next position.
		FlyingObject clostestObject = ship;
		float clostestObjectsDistance = Float.MAX_VALUE;
		
		boolean fuel = false, bullet = false, shield = false, life = false;

		FlyingObject clostestShip = ship;
		float clostestShipDistance = Float.MAX_VALUE;
		
		// The bonus slots also start as the ship; the paired flag and instanceof checks below keep
		// that placeholder from being steered to.
		FlyingObject fuelBonus = ship, bulletBonus = ship, shieldBonus = ship, lifeBonus = ship;

		// With no rule matching, the ship heads at angle 0 with acceleration 0.1.
		float shipAngle = 0, shipAcceleration = 0.1f;

		for (FlyingObject object : u.getFlyingObjects()) {

			if (ship.equals(object)) {
				continue;
			}
			if (object instanceof Bullet) {
				Bullet b = (Bullet) object;
				if (b.getCreator().equals(this.getName())) {
					continue;
				}
			}
			float distance = (float) Math.sqrt((Math.pow((ship.getX() - object
					.getX()), 2) + Math.pow((ship.getY() - object.getY()), 2)));

			if (distance < clostestObjectsDistance) {
				clostestObjectsDistance = distance;
				clostestObject = object;
			}

			// The nearest ship is kept. Each bonus seen overwrites the last of its kind, so those
			// hold the last one in the list, not the nearest.
			if (object instanceof Ship && distance < clostestShipDistance) {
				clostestShip = object;
				clostestShipDistance = distance;
			}
			
			if (object instanceof Bonus) {
				if (object instanceof FuelBonus) {
					fuelBonus = object;
					fuel = true;
				} else if (object instanceof BulletBonus) {
					bulletBonus = object;
					bullet = true;
				} else if (object instanceof ShieldBonus) {
					shieldBonus = object;
					shield = true;
				} else if (object instanceof LifeBonus) {
					lifeBonus = object;
					life = true;
				}
			}
		}

		// Centre-to-centre 35. Any other close object raises the shield once too.
		if (ship.canShield() && clostestObjectsDistance < 35) {
			// The shield goes up on the first close frame. While usedShield stays set and
			// something is still within 35, no toggle is returned and the code falls through to
			// steering.
			if (clostestObject instanceof Bullet) {
				// shield
				if (!usedShield) {
					usedShield = true;
					return new ToggleShield();
				}
			} else if (clostestObject instanceof Ship) {
				// shield
				if (!usedShield) {
					usedShield = true;
					return new ToggleShield();
				}
			} else if (!usedShield) {
				usedShield = true;
				return new ToggleShield();
			}
		}else if(clostestShipDistance < 35 && ship.canShield()){
			return new ToggleShield(); // if I'm going to crash open the shields
		} else if (usedShield) {
			// Reached once the first test fails (canShield false or nothing within 35), so the
			// shield comes down on that frame.
			usedShield = false;
			return new ToggleShield(); // put down the shields
		}
		
		// if I have tons of fuel attack
		if (ship.getFuelAmmount() > 500) {
			shipAcceleration = .1f;
			shipAngle = Util.calcAngle(ship.getX(), ship.getY(), clostestShip
					.getNextX(), clostestShip.getNextY());

			if (clostestShipDistance < 200 && ship.canFire()) {
				return new FireBullet();
			}
		}

		// searching for fuel
		if (ship.getFuelAmmount() < 500) {
			// With no fuel bonus, the later checks overwrite earlier ones, so a life bonus beats a
			// shield bonus, which beats a bullet bonus.
			if(fuel && (fuelBonus instanceof FuelBonus)){
				shipAngle = Util.calcAngle(ship.getX(), ship.getY(), fuelBonus
						.getX(), fuelBonus.getY());
			}else{
				if(bullet && (bulletBonus instanceof BulletBonus)){
					shipAngle = Util.calcAngle(ship.getX(), ship.getY(), bulletBonus
							.getX(), bulletBonus.getY());
				}
				if(shield && (shieldBonus instanceof ShieldBonus)){
					shipAngle = Util.calcAngle(ship.getX(), ship.getY(), shieldBonus
							.getX(), shieldBonus.getY());
				}
				if(life && (lifeBonus instanceof LifeBonus)){
					shipAngle = Util.calcAngle(ship.getX(), ship.getY(), lifeBonus
							.getX(), lifeBonus.getY());
				}
			}
		}

		// searching for lives
		if (ship.getLives() < 2) {
			// Under 2 lives this block overrides the fuel choice.
			if(life && (lifeBonus instanceof LifeBonus)){
				shipAngle = Util.calcAngle(ship.getX(), ship.getY(), lifeBonus
						.getX(), lifeBonus.getY());
			}else{
				if(bullet && (bulletBonus instanceof BulletBonus)){
					shipAngle = Util.calcAngle(ship.getX(), ship.getY(), bulletBonus
							.getX(), bulletBonus.getY());
				}
				if(shield && (shieldBonus instanceof ShieldBonus)){
					shipAngle = Util.calcAngle(ship.getX(), ship.getY(), shieldBonus
							.getX(), shieldBonus.getY());
				}
			}
		}

		// searching for ammo
		if (ship.getBulletsAmmount() < 25) {
			// Under 25 bullets, a bullet bonus is preferred and a fuel bonus is the fallback.
			if(bullet && (bulletBonus instanceof BulletBonus)){
				shipAngle = Util.calcAngle(ship.getX(), ship.getY(), bulletBonus
						.getX(), bulletBonus.getY());
			}else if(fuel && (fuelBonus instanceof FuelBonus)){
				shipAngle = Util.calcAngle(ship.getX(), ship.getY(), fuelBonus
						.getX(), fuelBonus.getY());
			}
		}

		// searching for shields when almost dead
		if (ship.getShieldHealth() < 20) {
			// This check comes last, so shields under 20 win over every earlier heading choice.
			if(shield && (shieldBonus instanceof ShieldBonus)){
				shipAngle = Util.calcAngle(ship.getX(), ship.getY(), shieldBonus
						.getX(), shieldBonus.getY());
			}
		}

		// DEFAULT POSITION
		return new FlightAdjustment(shipAngle, shipAcceleration);
	}
}
