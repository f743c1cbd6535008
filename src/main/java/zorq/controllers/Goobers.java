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
import zorq.PointsBonus;
import zorq.ShieldBonus;
import zorq.Ship;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

/**
 * Goobers ShipController.
 * 
 * Tracks the closest ships, bullets and bonuses, raises the shield when
 * danger is close, flies to needed bonuses and otherwise evades or attacks
 * the closest ship.
 *
 */
public class Goobers extends ShipController {
//Start Goobers
	Ship closestShip;
	Ship targetShip = null;
	Bullet closestBullet;
	Bonus closestBonus;
	FlightAdjustment flightAdjustment = new FlightAdjustment();
	final float pi = (float) Math.PI;
	final int DANGER_DISTANCE = 50;
	/**
	 * Field initializers run after super(ship), so ship is already set. With radius 12 this is 17.
	 */
	final int TO_CLOSE = (int) (5 + ship.getRadius());
	final int SHIP_TO_CLOSE = 50;
	final int FIRE_RANGE = 250;
	float accelFast = 1.0f;
	float accelNorm;
	/**
	 * A quarter of full thrust, 0.25.
	 */
	float accelSlow = accelFast / 4;
	float buffer = 50;
	float radiusDistanceOffset;
	float bulletDistance;
	float shipDistance;  		
	float myRadius;		// my ships current radius
	float mySpeed;
	float myFacing;
	float myX;
	float myY;
	float myNextX;
	float myNextY;
	float lastHeading;
	float realDistance;
	float dangerRadius; // the closest objects radius
	float dangerX;
	float dangerY;
	float dangerNextX;
	float dangerNextY;
	float dangerHeading;
	float dangerSpeed;
	float dangerSlope;
	float dangerYint;
	float bonusDistance;
	float bulletBonusDistance;
	float fuelBonusDistance;
	float lifeBonusDistance;
	float shieldBonusDistance;
	float pointBonusDistance;
	Bonus targetBonus;
	Bonus bulletBonus;
	Bonus fuelBonus;
	Bonus lifeBonus;
	Bonus shieldBonus;
	Bonus pointBonus;
	Bonus bonusDest;
	boolean inLine; 
	boolean bBonus;
	boolean fBonus;
	boolean lBonus;
	boolean sBonus;
	boolean pBonus;
	boolean needFuel;
	boolean needShield;
	boolean needBullets;
	boolean needLife;

	
	public Goobers(Ship ship) {
		super(ship);
	}
	public String getName() {
		return "GOOBERS!";
	}

	@Override
	public ControllerAction makeMove(Universe u) {
		// Stays the ship itself when no other ship or bullet exists, and then realDistance remains
		// near Float.MAX_VALUE.
		FlyingObject danger = ship;	// Worst Enemy so far	
		// RESET values from last loop
		bBonus = false;
		fBonus = false;
		lBonus = false;
		sBonus = false;
		pBonus = false;
		bulletBonus = null;
		fuelBonus = null;
		lifeBonus = null;
		shieldBonus = null;
		pointBonus = null;
		//the "needs"	
		needFuel = false; 
		needShield = false;
		needBullets = false;
		needLife = false;
		// recalculate all distances
		realDistance = Float.MAX_VALUE;
		shipDistance = Float.MAX_VALUE;
		bonusDistance = Float.MAX_VALUE;
		bulletDistance = Float.MAX_VALUE;
		bulletBonusDistance = Float.MAX_VALUE;
		fuelBonusDistance = Float.MAX_VALUE;
		lifeBonusDistance = Float.MAX_VALUE;
		shieldBonusDistance = Float.MAX_VALUE;
		pointBonusDistance = Float.MAX_VALUE;
		myX = ship.getX();
		myY = ship.getY();
		myNextX = ship.getNextX();
		myNextY = ship.getNextY();
		myRadius = ship.getRadius();
		mySpeed = ship.getSpeed();
		myFacing = ship.getFacing();
		
		// Must follow the read of mySpeed above, which it uses.
		initializeNormAccel();				
		// Needs myX and myY set first. It fills the closest ship, bullet and bonus fields used
		// below.
		findClosestObjects(u);
		
		// find the real distance (from the real closest real danger)
		if(shipDistance < realDistance) {
			realDistance = shipDistance;
			danger = closestShip;
		}
		if(bulletDistance < realDistance) {
			realDistance = bulletDistance;
			danger = closestBullet;
		}
		dangerRadius = danger.getRadius();
		radiusDistanceOffset = dangerRadius + myRadius;
		// Gap between the two edges rather than the centres: centres 40 apart with radii 10 and 12
		// give 18.
		realDistance = realDistance - radiusDistanceOffset;
		
		// Essential turn actions
		if(((realDistance <= TO_CLOSE) || (shipDistance <= SHIP_TO_CLOSE)) && !ship.isShieldUp()) {
			return new ToggleShield();	// could be dead anyways 
		}	// enemy is far not a risk 
		else if(realDistance > TO_CLOSE && shipDistance > SHIP_TO_CLOSE && ship.isShieldUp())
		{									// bam no more risk.
			return new ToggleShield();
		}
		// shouldStop can also retarget, so it runs before any bonus is chosen.
		if (shouldStop()) {
			return new FlightAdjustment(true);
		}
				
		// high pri bonuses will make distance kinda irrelavent
					
		if(ship.getFuelAmmount() < 1000 && fBonus) {
				needFuel = true;
		} 
		if(ship.getShieldHealth() < 750 && sBonus) {  
				needShield = true;
		} 
		if((ship.getBulletsAmmount() < 25 ||			// REMOVE WHEN IN OPTIMIZATION
			ship.getWeaponLevel() < 2) && bBonus) {
				needBullets = true;
		} 
		if(ship.getLives() < 4 && lBonus) {  
				needLife = true;
		}

		// Pick a needed bonus
		if(ship.getFuelAmmount() < 50) { // ONLY FUEL MATTERS	
			if(fBonus) { 
				bonusDest = fuelBonus;
				return travelTo(fuelBonus);
			} else {
				return stall();
			}
		}  else if(needFuel == true) { bonusDest = fuelBonus;
			return travelTo(fuelBonus);
		} else if(needShield == true) {bonusDest = shieldBonus;
			return travelTo(shieldBonus);
		} else if(needLife == true && lBonus) { bonusDest = lifeBonus;
			return travelTo(lifeBonus);
		} else if(needBullets == true && bBonus) {  bonusDest = bulletBonus;
			return travelTo(bulletBonus);
		} // else nothing is needed: react to the closest danger
		if(targetShip == null) {
			targetShip = closestShip;
		}
		return action(danger);
	}	
	// MAIN METHODS//
	private ControllerAction travelTo(Bonus dest) {
		float facing = turnTowards(dest);
		// adaptable targets
		if(targetBonus == null) {
			targetBonus = dest;
			return new FireBullet();
		}
		initializeNormAccel();	
		if(accelNorm == 0) {	
			if(shipDistance < FIRE_RANGE && ship.canFire() && inLine) {
				inLine = false;
				return new FireBullet();
			}
			targetEnemy(5);
		}
		return new FlightAdjustment(facing, accelNorm);
	}	
	// bring arrow to point
	private float turnTowards(FlyingObject dest) {			
		// Same angle conversion as targetEnemy. Results can exceed 2π, for example findAngle 0
		// gives 2.5π.
		return (pi*2) - Util.findAngle(myNextX, myNextY, dest.getX(), dest.getY())+ (pi / 2); 			
	}
	// stand still
	private ControllerAction stall() {
		// Fires only after a targetEnemy call set inLine, and firing clears it.
		if(shipDistance < FIRE_RANGE && ship.canFire() && inLine) {
			inLine = false; // turn off bullet carrying pigeon
			return new FireBullet();
		} else if(shipDistance < FIRE_RANGE) {
			return new FlightAdjustment(targetEnemy(5), 0);
		}
		// With no ship in range it rotates 0.1 rad per move without thrust.
		return new FlightAdjustment(ship.getFacing() + 0.1f, 0);
	}
	// react to the closest danger: stop near edges, flee when close,
	// grab points bonuses, otherwise attack
	private ControllerAction action(FlyingObject danger) {
		// danger is the closest relivent ship (included bullets)
		// grab variables
		dangerX = danger.getX();
		dangerY = danger.getY();
		// Heading is taken mod 2 and then scaled by pi, so heading 2.5 gives 0.5π.
		dangerHeading = (danger.getHeading() % 2.0f) * pi;
		dangerSpeed = danger.getSpeed();
		dangerNextX = danger.getNextX(1);
		dangerNextY = danger.getNextY(1);
		// The danger's path as a line through its current and next position. Equal X values give
		// an infinite or NaN slope in float arithmetic, not an exception.
		dangerSlope = (dangerY - dangerNextY)/(dangerX - dangerNextX);
		dangerYint = dangerY - dangerSlope * dangerX;
		float edges = edges();
		// Beyond 300 it only retargets and goes straight to attack, skipping the edge check.
		if(realDistance > 300) {
			targetShip = closestShip;
		} else if(edges >= 0) {
			return new FlightAdjustment(true);
		} else if(realDistance < DANGER_DISTANCE) {
			return flee();
		} else if(pBonus) {					// REMOVE WHEN IN OPTIMIZATION
			return travelTo(pointBonus);
		}
		return attack();
	}
	private boolean shouldStop() {
		if(targetShip!=null) {
			// A differing controller name means a new closest ship: it retargets and stops for one
			// move.
			if ( targetShip.getShipController()
				.getName() != closestShip.getShipController().getName())	{
				targetShip = closestShip;
				return true;
			}
		}
		if(targetBonus != null && bonusDest != null) {
			// Bonuses stand still, so a differing X or Y means another bonus.
			if(targetBonus.getX() != bonusDest.getX() ||
				targetBonus.getY() != bonusDest.getY()) {
				targetBonus = null;
				return true;
			}
		}
		return false;
	}
	// check edges in order of importance 
	private float edges() {	
		// 1 when within buffer (50) of any edge, otherwise -1.
		float decision = -1;
		if(myX > (Universe.getWidth() - buffer)) {	
			decision = 1;
		} else if(myX < buffer) {			
			decision = 1;
		} else if(myY > (Universe.getHeight() - buffer)) {			
			decision = 1;
		} else if(myY < buffer) {			
			decision = 1;
		}
		return decision;
	}
	// run away from it 	// runs form ships and bullets
	private ControllerAction flee() {
		float facing = 0;
		if(dangerX > myX) {
			if((dangerHeading > (pi / 2))&& dangerHeading < (pi + (pi / 2))) {
				if(dangerY > myY) {
					facing = turn(pi + (pi / 4), 1);
				} else if(dangerY < myY){
					facing = turn(pi/2 + pi/4, -1);
				} else {
					return attack();
				}
			}
		} else if(dangerHeading < (pi / 2) || dangerHeading > (pi + (pi / 2))) {
			if(dangerY > myY) {
				facing = turn(pi*2 - (pi / 4), 1);
			} else if(dangerY < myY){
				facing = turn(pi/2 + pi/4, -1);
			} else {
				return attack();
			}
		}
		return new FlightAdjustment(facing, accelSlow);
	}
	// pick a facing away from the danger's path
	private float turn(float direction, int multiplier ) {
		/** TODO INCLUDE ANGLE TRAJACTORAY TO PROPERLY EVADE
		 * SHOULD WORK AT ALL VELOCITIES
		*/
		float facing;
		// Cleared so no shot follows an evasive turn.
		inLine = false;
		if(dangerSpeed == 0) {
			facing = direction;	
		} else if(multiplier == 1) {	// go left
			if(myY < ((myX * dangerSlope) + dangerYint)) {
				facing = dangerHeading + pi / 2;
			} else {
				facing = dangerHeading - pi / 2;
			}
		} else {	// go right
			if(myY > ((myX * dangerSlope) + dangerYint)) {
				facing = dangerHeading - pi / 2;
			} else {
				facing = dangerHeading + pi / 2;
			}
		}
		
		return facing;
	}	
	// could beable to get points
	private ControllerAction attack() {
		if(shipDistance < FIRE_RANGE && ship.canFire() && inLine)  {
			inLine = false;
			return new FireBullet();
		}
		float targetEnemy = targetEnemy(5);
		// Within 0.1 rad of the last aim it coasts. Otherwise it records the aim and thrusts
		// slowly.
		if(targetEnemy > lastHeading - .1f && 
			targetEnemy < lastHeading + .1f) {
			return new FlightAdjustment(targetEnemy, 0);
		} 
		lastHeading = targetEnemy;
		return new FlightAdjustment(targetEnemy, accelSlow);		
	}
	// linear prediction
	private float targetEnemy(float dist) {
		
		inLine = true;
		// dist 5 gives time 1, a prediction one step ahead.
		int time = (int)(dist/5);
		return (pi*2) - Util.findAngle(myNextX, myNextY, closestShip.getNextX(time), closestShip.getNextY(time))+ (pi / 2); 			

	}
	// HELPER METHODS//
	// Sort bonuses
	private void kindOfBonus(Bonus bonus, float newDist) {
		if(bonus instanceof BulletBonus) {		
			if(bulletBonusDistance > newDist) {
				bulletBonusDistance = newDist;
				bulletBonus = bonus;
				bBonus = true;
			}
		} else if(bonus instanceof FuelBonus) {
			if(fuelBonusDistance > newDist) {
				fuelBonusDistance = newDist;
				fuelBonus = bonus;
				fBonus = true;
			}
		} else if(bonus instanceof LifeBonus) {
			if(lifeBonusDistance > newDist) {
				lifeBonusDistance = newDist;
				lifeBonus = bonus;
				lBonus = true;
			}
		} else if(bonus instanceof ShieldBonus) {
			if(shieldBonusDistance > newDist) {
				shieldBonusDistance = newDist;
				shieldBonus = bonus;
				sBonus = true;
			}
		} else if(bonus instanceof PointsBonus) {
			if(pointBonusDistance > newDist) {
				pointBonusDistance = newDist;
				pointBonus = bonus;
				pBonus = true;
			}
		}	
	}
	// find the closets ship and bullet
	private void findClosestObjects(Universe u) {
		float newDistance = Float.MAX_VALUE;
		// A ship or bullet that is not nearer than the current best is not considered as a bonus.
		for (FlyingObject flyingObject : u.getFlyingObjects()) {
			if(ship.equals(flyingObject)) {
				continue;
			}
			if (flyingObject instanceof Bullet
					&& ((Bullet) flyingObject).getCreator().equals(
							getName())) {
				continue;
			}
			newDistance = (float) Math.sqrt(((myX - flyingObject.getX())
				* (myX - flyingObject.getX())) + ((myY - flyingObject.getY())
				* (myY - flyingObject.getY())));
			if(flyingObject instanceof Ship && shipDistance > newDistance) {
				closestShip = (Ship)flyingObject;
				shipDistance = newDistance;
			} else if(bulletDistance > newDistance && 
					(flyingObject instanceof Bullet)) {
				closestBullet = (Bullet)flyingObject;
				bulletDistance = newDistance;
			} else if(flyingObject instanceof Bonus) {
				kindOfBonus((Bonus)flyingObject, newDistance);
				if(bonusDistance > newDistance) {
					closestBonus = (Bonus)flyingObject;
					bonusDistance = newDistance;
				}
			}
		}
	}
	// no normal acceleration when low on fuel or at speed 5
	private void initializeNormAccel() {
		// Exact comparison, so only a speed of exactly 5 stops normal thrust.
		if(ship.getFuelAmmount() < 60 || mySpeed == 5) {
			accelNorm = 0;
		} else {
			accelNorm = 1;
		}
	}
} // END Goobers
