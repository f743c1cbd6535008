/*
 * Picks one action per move by scanning every other flying object into static minima (nearest
 * black hole, bullet, ship and each bonus kind), then running coast, shoot, getBonus,
 * wallDetection and shield in that order. Each step may overwrite decisionRank, bestAngle or
 * bestAccel, so a later step outranks an earlier one and shield() has the last word. The final
 * rank is then mapped to coasting, a shield toggle, a shot or a steering adjustment. getDistance
 * and getAngle both read the object field, so it must point at the target before either is called.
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
import zorq.base.ShipController;

/**
 * ReturnOfTheJedi
 * sporatic
 */
public class ReturnOfTheJedi extends ShipController
{	
	/**
	 * These statics are shared by every instance. makeMove resets the rank, the life flag and the
	 * distance minima first, so each move decides from what it sees now.
	 */
	private static int decisionRank = 2;
	/**
	 * Marks "nothing seen yet": every minimum starts here, so the first real distance replaces it.
	 */
	private static float huge = 10000000000.0f;
	private static float shieldDistance;
	private static float closestShipDistance = huge;
	private static float closestShipAngle;
	private static float bulletBonusDistance = huge;
	private static float fuelBonusDistance = huge;
	private static float lifeBonusDistance = huge;
	private static float lifeBonusAngle;
	private static float pointsBonusDistance = huge;
	private static float shieldBonusDistance = huge;
	private static float bestAngle;
	private static float bestAccel;
	private static float distance = huge;
	private static float closestObjectDistance = huge;
	private static float closestBulletDistance = huge;
	private static float closestObjectRadius;
	private static float blackHoleDistance = huge;
	/**
	 * Target read by getDistance and getAngle; the scan loop points it at each object before
	 * measuring it.
	 */
	private FlyingObject object = ship;
	private static float pi = (float) Math.PI;
	private static boolean lifeToGet = false;

	
	/** Class constructor, taking a starting ship as a parameter. */
	public ReturnOfTheJedi(Ship ship) 
	{
		super(ship);
	}
	
	/** Return the name of the controller class. */
	public String getName()
	{
		return "Return of the Jedi";
	}
	
	public ControllerAction makeMove(Universe u)
	{		
		decisionRank = 2;
		lifeToGet = false;
		closestObjectRadius = 0;
		// These fields are static and shared by every instance, so without this reset one move or
		// one ship would reuse another's minima. shieldDistance is not reset; with no other
		// objects, closestObjectDistance stays huge and shield() can only lower a raised shield.
		closestShipDistance = bulletBonusDistance = fuelBonusDistance = lifeBonusDistance = huge;
		pointsBonusDistance = shieldBonusDistance = closestObjectDistance = closestBulletDistance = blackHoleDistance = huge;
		// Loop through all flying objects in the universe to find the closest object and ship to the current ship
		for(FlyingObject f : u.getFlyingObjects())
		{
			// If the current flying object is our ship, skip it
			if(ship.equals(f))
			{
				continue;
			}
			
			if(f instanceof BlackHole){
				object = f;
				blackHoleDistance = getDistance();
				if(blackHoleDistance != huge){
				}
				// The nearest object overall also records shieldDistance as the sum of both radii,
				// which shield() compares against.
				if(blackHoleDistance < closestObjectDistance){
					closestObjectDistance = blackHoleDistance;
					shieldDistance = ship.getRadius() + object.getRadius();
					closestObjectRadius = object.getRadius();
				}
			}
			
			if(f instanceof Bullet){
				object = f;
				distance = getDistance();
				if(distance < closestBulletDistance){
					closestBulletDistance = distance;
				}
				// Compares the running bullet minimum with the overall minimum; the radii taken
				// are those of the object just examined.
				if(closestBulletDistance < closestObjectDistance){
					closestObjectDistance = closestBulletDistance;
					shieldDistance = ship.getRadius() + object.getRadius();
					closestObjectRadius = object.getRadius();
				}
				
			}
			
			if(f instanceof Ship && !ship.equals(f)){
				object = f;
				distance = getDistance();
				if(distance < closestShipDistance){
					closestShipDistance = distance;
					// The angle is taken only when a new nearest ship is found; rank 2 and shoot()
					// steer by it.
					closestShipAngle = getAngle();
				}
				if(closestShipDistance < closestObjectDistance){
					closestObjectDistance = closestShipDistance;
					shieldDistance = ship.getRadius() + object.getRadius();
					closestObjectRadius = object.getRadius();
				}
			}
						
			if(f instanceof Bonus){
				if(f instanceof BulletBonus){
					object = f;
					distance = getDistance();
					if(distance < bulletBonusDistance){
						bulletBonusDistance = distance;
					}
				}
				else if(f instanceof FuelBonus){
					object = f;
					distance = getDistance();
					if(distance < fuelBonusDistance){
						fuelBonusDistance = distance;
					}
				}
				else if(f instanceof LifeBonus){
					// Set for any life bonus present, however far away; getBonus() then steers
					// toward the nearest one.
					lifeToGet = true;
					object = f;
					distance = getDistance();
					if(distance < lifeBonusDistance){
						lifeBonusDistance = distance;
						lifeBonusAngle = getAngle();
					}
				}
				else if(f instanceof PointsBonus){
					object = f;
					distance = getDistance();
					if(distance < pointsBonusDistance){
						pointsBonusDistance = distance;
					}
				}
				else if(f instanceof ShieldBonus){
					object = f;
					distance = getDistance();
					if(distance < shieldBonusDistance){
						shieldBonusDistance = distance;
					}
				}
			}
			
		}
			
		//rank 8
		coast();
		
		//rank 7
		shoot();
		
		//rank 6 2nd
		//fuel
		//life
		getBonus();
		
		//rank 5
		wallDetection();
		
		//rank 4
		shield();
		
		/******************* MAKE DECISION HERE *********************/
		if(decisionRank == 1){
			// Rank 1 comes only from wallDetection; it returns a coast action without using the
			// bestAngle stored there.
			return new FlightAdjustment(true);  //rank 10, coast automatically
		}
		// Rank 2 is the default when no step changed it; it only copies closestShipAngle and then
		// falls through to the coast action at the end.
		if(decisionRank == 2){
			bestAngle = closestShipAngle;
		}
		if(decisionRank == 3){
			return new ToggleShield();  //rank 4, toggle automatically
		}
		if(decisionRank == 4){
			return new FireBullet();  //rank 7, fire bullet automatically
		}
		if(decisionRank == 5){
			// Rank 5 comes from getBonus: it steers at the nearest life bonus at full
			// acceleration.
			return new FlightAdjustment(bestAngle, bestAccel);
		}
		return new FlightAdjustment(true);
	}
	
	private float getDistance(){
		return (float)Math.sqrt((ship.getX()-object.getX())*(ship.getX()-object.getX()) + (ship.getY()-object.getY())*(ship.getY()-object.getY()));
	}
	
	private float getAngle(){
		// atan alone only covers -π/2..π/2, so π is added when the ship is right of the target's
		// next position. Example: ship (0,0), target next (10,10) gives atan(1)=π/4; ship (10,0),
		// target next (0,0) gives atan(0)+π=π.
		float angle = (float)Math.atan(((double)ship.getY()-object.getNextY())/((double)ship.getX()-object.getNextX()));
		if(	ship.getX() > object.getNextX()) {
			return pi + angle;
		}
		return angle;
	}
	
	private void coast(){
		// Full acceleration unless the speed is exactly 5, where acceleration drops to 0.
		if(ship.getSpeed() == 5){
			bestAccel = 0.0f;
		}
		else bestAccel = 1.0f;
	}
	
	private void shoot(){
		// Rank 4 fires only when the nearest object's radius is exactly 12.0f, with the aim set to
		// the nearest ship's angle.
		if(closestObjectRadius == 12.0f)
		{
			decisionRank = 4;
			bestAngle = closestShipAngle;
		}
	}
	
	private void getBonus(){
		if(lifeToGet){
			decisionRank = 5;
			bestAngle = lifeBonusAngle;
			bestAccel = 1.0f;
		}
	}
	
	private void wallDetection(){
		// A 25-unit margin from any edge sets rank 1, overriding a pending shot or bonus chase.
		if(ship.getX() < 25 || ship.getX() > Universe.getWidth()-25 || ship.getY() < 25 || ship.getY() > Universe.getHeight()-25){
			decisionRank = 1;
			bestAngle = ship.getFacing() + pi;
			bestAccel = 1.0f;
		}
	}
	
	private void shield(){
		// Raises the shield within twice the summed radii and drops it beyond that; at exactly
		// twice, nothing changes. Example: radii 10 and 12 give shieldDistance 22, so a shield
		// goes up under 44 and comes down over 44.
		if((closestObjectDistance < 2 * shieldDistance) && (ship.isShieldUp() == false)){
			decisionRank = 3;
		}
		if((closestObjectDistance > 2 * shieldDistance) && (ship.isShieldUp())){
			decisionRank = 3;
		}
	}
	
	
}
