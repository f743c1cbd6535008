/*
 * Drives one ship each turn by scanning the universe and then choosing a single action in priority
 * order. makeMove first calls findClosest, which refills the shared fields with the nearest foe,
 * the nearest foe that is a ship, and the best-scoring bonus. Later checks read only those fields.
 * The order is shield toggling, then a two-turn aim-and-fire sequence, then steering away from the
 * edges, then chasing a bonus, and otherwise circling the nearest foe. The shoot flag is the only
 * decision state carried from one call to the next.
 */
package zorq.controllers;

import java.util.Iterator;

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

public class TheAnnihilator extends ShipController{

	public TheAnnihilator (Ship contShip){
		super(contShip);
	}
	
	public String getName() {
		return "The Annihilator";
	}
	
	private float pi = (float)Math.PI;
	private float shipCloseDist, bonusWeight, foeDist, bonusDist, direction;
	private FlyingObject shipClose, bonus, closeFoe;
	/**
	 * Set on the turn that aims; the next call that can fire spends it on a FireBullet.
	 */
	private boolean shoot = false;
	
	
	//Decision making
	public ControllerAction makeMove(Universe state) {
		
		//Set Enemy Positions
		findClosest(state);
		
		/*********************SHIELD TEST**********************/
		//Look if to use Shield 
		if(foeDist>100 && ship.isShieldUp()){
			// foeDist stays Float.MAX_VALUE when only self, own bullets and bonuses remain, so the
			// shield is dropped then too.
			return new ToggleShield();
		}
		else if(foeDist<50 && !ship.isShieldUp()){
			return new ToggleShield();
		}
		/*********************SHOT TEST**********************/
		if(ship.canFire() && shoot){
			shoot = false;
			return new FireBullet();
		}
		else if(ship.canFire() && shipCloseDist < 230){
			// Aiming does not return: it falls through to the final thrust step, which turns
			// toward this direction before a later call fires.
			direction = shootTowards(shipClose, shipCloseDist);
			shoot = true; 
		}
		else if (ship.getX() > Universe.getWidth()-40){
			//Stay in the universe
			direction = pi;
			// Each edge band is 40 units deep, and full thrust points the ship straight back
			// inward.
			return new FlightAdjustment(direction, 1);
		}
		else if (ship.getX() < 40){
			//Stay in the universe
			direction = 0;
			return new FlightAdjustment(direction, 1);
		}
		else if (ship.getY() > Universe.getHeight()-40){
			//Stay in the universe
			direction = -pi/2;
			return new FlightAdjustment(direction, 1);
		}
		else if (ship.getY() < 40){
			//Stay in the universe
			direction = pi/2;
			return new FlightAdjustment(direction, 1);
		}
		else if (bonus != null){
				direction = headTowards(bonus);
				
			// At speed 5 the ship coasts toward the bonus, unless its next position is farther
			// away than now, in which case the boolean adjustment is sent instead.
			if (ship.getSpeed() == 5){
				float nextDist = Util.distance(ship.getNextX(), ship.getNextY(), bonus.getX(), bonus.getY());
				if (nextDist > bonusDist)
					return new FlightAdjustment(true);
				else
					return new FlightAdjustment(direction, 0);
			}
			else{
				return new FlightAdjustment(direction, 1);
				}
		}
		else {
			// closeFoe falls back to the ship itself when no foe is seen; the pi/8 offset keeps
			// the heading off a straight line to the foe.
			direction = (pi/8)+headTowards(closeFoe);
			}

		/*********************ADJUST FLIGHT**********************/
		//Adjust your flight
		if(ship.getSpeed() < 5 || ship.getHeading() != direction){
			// Thrust is applied only while below speed 5 or off the wanted heading, and coasting
			// needs the heading to equal direction exactly.
			return new FlightAdjustment(direction, 0.05f);
			}
		else
			return new FlightAdjustment(direction, 0);
	}
	

	/*****************************************************
	 * Find Closest Objects
	 ****************************************************/
	private void findClosest(Universe state){
		
		FlyingObject testObj;
		closeFoe = ship;
		bonus = null;
		bonusDist = Float.MAX_VALUE;
		bonusWeight =0;
		foeDist = Float.MAX_VALUE;
		shipCloseDist = Float.MAX_VALUE;
		
		float testDist = 0, testWeight;
		
		Iterator<FlyingObject> iter = state.getFlyingObjects().iterator();
		while(iter.hasNext()){
			testObj = iter.next();
			// Own bullets are matched case-insensitively by creator name against getName.
			if(ship.equals(testObj)){/*Do nothing looking at self*/}
			else if(testObj instanceof Bullet && ((Bullet)testObj).getCreator().equalsIgnoreCase(this.getName())){/*Bullets created by this AI */}
			else{
				testDist = (float) Math.sqrt((ship.getX() - testObj.getX()) * (ship.getX() - testObj.getX()) 
						+ (ship.getY() - testObj.getY()) * (ship.getY() - testObj.getY()));
				if(testObj instanceof Bonus){
					testWeight = bonusTest((Bonus)testObj, testDist);
					// bonusWeight starts at 0, so a bonus scoring 0 or less is never chosen, such
					// as a life bonus at 6 or more lives or one farther away than the universe
					// width.
					if(testWeight > bonusWeight){
						bonusWeight = testWeight;
						bonusDist = testDist;
						bonus = testObj;
					}
				}
				else
				{
					if( testDist < foeDist) {
						closeFoe = testObj;
						foeDist = testDist;
						// shipCloseDist is reset on each call and changes only when a ship is the
						// nearest non-bonus object so far; shipClose is used only then.
						if(closeFoe instanceof Ship){
							shipClose = closeFoe;
							shipCloseDist = testDist;
						}
					}
				}
			}
		}
	}
	
	/*
	 * Bonus priorities:
	 * 1- Bonus type and amount
	 * 2- Bonus distance
	 */
	private float bonusTest(Bonus bonusItem, float dist){
		// Weight grows as the matching resource runs low. For example, shield health 50 gives
		// 1000/50 = 20, and an amount of 10 gives worth 700. At half the universe width the score
		// is 20 × 700 × 0.5 = 7000.
		float weight = 0;
		
		final float SHIELD_EXTRA = 70, BULLET_EXTRA = 80, LIFE_EXTRA = 100000, FUEL_EXTRA = 60;
		
		float worth = bonusItem.getAmount();
		
		if(bonusItem instanceof ShieldBonus){
			if(ship.getShieldHealth()!=0){
				weight = (1000/ship.getShieldHealth());
			}
			else{
				weight = 1000;
			}
			worth *= SHIELD_EXTRA;
		}
		else
		if(bonusItem instanceof FuelBonus){
			if(ship.getFuelAmmount()!=0){
				weight = (2000/ship.getFuelAmmount());
			}
			else{
				weight = 1000;
			}
			worth *= FUEL_EXTRA;
		}
		else
		if(bonusItem instanceof BulletBonus){
			if(ship.getBulletsAmmount()!=0){
				weight = (50/ship.getBulletsAmmount());
			}
			else {
				weight = 1000;
			}
			worth *= BULLET_EXTRA;
		}
		else
		if(bonusItem instanceof LifeBonus){
			if(ship.getLives() < 6){
				weight = LIFE_EXTRA;
			}
			else{
				weight = 0;
			}
			worth *= LIFE_EXTRA;
		}
		else
		if(bonusItem instanceof PointsBonus){
			// Points bonuses keep their raw amount as worth, with no extra multiplier.
			weight = (bonusItem.getAmount()/10);
		}
		
		return weight * worth * (1-(dist/Universe.getWidth()));
	}
	
	/*****************************************************
	 * Utilities
	 ****************************************************/
	private float shootTowards(FlyingObject target, float dist){
		// The target is led by dist/10 steps, so 230 units gives 23. The angle a to that point is
		// then mirrored and turned a quarter: 2π − a + π/2.
		return ((2*pi) - Util.findAngle(ship.getX(),ship.getY(),target.getNextX((int)(dist/10)),target.getNextY((int)(dist/10))) + (pi/2));
	}
	private float headTowards(FlyingObject target){
		return Util.calcAngle(ship.getX(), ship.getY(), target.getX(), target.getY());
	}
	
	
}
