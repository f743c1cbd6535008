/*
 * Rule-based ship controller that returns one action per call to makeMove. Each call first scans
 * every flying object once, noting the nearest obstacle, the nearest other ship, a black hole and
 * the best-scoring bonus that lies away from the walls. It then returns the first action that
 * applies from a fixed order: shield up on low fuel, shield toggling, fleeing a black hole,
 * leaving a wall, dodging, firing, attacking, chasing a bonus, or a default adjustment.
 * getBonusScore ranks bonuses, killChance decides attacks, and the two angle helpers turn a
 * predicted position into a facing.
 */
package zorq.controllers;

import java.util.Arrays;
import java.util.Vector;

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

/**
 * Rule Based AI
 * Main goal is staying alive and scoring points
 * 
 */

public class BMship extends ShipController {
	/**
	 * A rough pi; the angle helpers add or subtract PI/2 from it, so their results are only as
	 * exact as 3.14.
	 */
	private final float PI = 3.14f;
	private final float SHIELD_TOGGLE_DIST = 15;
	private final float WALL_BUFFER_DIST = 40;
	private final float BONUS_WALL_BUFFER_DIST = 45;
	private final float DODGE_DIST = 100;
	private final float FIRE_DIST = 225;
	private final float BH_BUFFER = 800;
	/**
	 * Static, so the last bonus position chosen by getBonus is shared by every BMship instance,
	 * not kept per ship.
	 */
	private static float bonusX=0;
	private static float bonusY=0;
	
	
	public BMship (Ship ship){
		super(ship);
	}

	@Override
	public String getName() {
		return "BMship";
	}

	public ControllerAction makeMove(Universe u) {
		/**
		 * Storing distances from the 4 corners 
		 */
		float []maxds={	Util.distance(ship.getX(), ship.getY(), Universe.getWidth(), Universe.getHeight()),
						Util.distance(ship.getX(), ship.getY(), Universe.getWidth(), 0),
						Util.distance(ship.getX(), ship.getY(), 0, Universe.getHeight()),
						Util.distance(ship.getX(), ship.getY(), 0, 0)
		};
		
		Arrays.sort(maxds); //Sorting the array so we can get max dist
		// The farthest corner distance, used by getBonusScore to scale each bonus by how near it
		// is compared with this maximum.
		float maxDist=maxds[maxds.length-1]; //Setting the max distance
		//Variable declarations for Bonus, other objects, and other ships
		float hiScore=Float.MIN_VALUE;
		Bonus bestBonus=null;
		float bonusDist=Float.MAX_VALUE;
		FlyingObject cObj=ship;
		float cObjDist=Float.MAX_VALUE;
		Ship targetShip=ship;
		float cShipDist=Integer.MAX_VALUE;
		BlackHole bh=null;
		float bhDist=Integer.MAX_VALUE;
		float accel=0;
		float angle=0;
		
		Vector<FlyingObject> flyingObjects = u.getFlyingObjects();
		// With fuel under 50 and a spare life, the first call raises the shield and later calls
		// hold facing 1 with zero acceleration, going by the (angle, accel) order used elsewhere.
		if (ship.getFuelAmmount()<50 && ship.getLives()>1){
			if (!ship.isShieldUp()){
				return new ToggleShield();
			} else {
				return new FlightAdjustment(1,0);
			}
		}

		for (int i=0;i<flyingObjects.size();i++){
			FlyingObject fo=flyingObjects.elementAt(i);
			if (ship.equals(fo)){
				continue;
			}
			//Don't run from own bullets
			if (fo.getClass().equals(Bullet.class) && ((Bullet)fo).getCreator().equals(this.getName())){
				continue;
			}
			float dist = Util.distance(ship.getX(), ship.getY(), fo.getX(), fo.getY());
			// Only the last black hole in the list is kept, not the nearest.
			if (fo.getClass().equals(BlackHole.class)){
				bh=(BlackHole)fo;
				bhDist=dist;
			}
			// Bonuses within 45 of an edge are not scored; they fall to the else branch and count
			// as obstacles instead.
			if (fo instanceof Bonus && fo.getY()<Universe.getHeight()-BONUS_WALL_BUFFER_DIST && fo.getY()>BONUS_WALL_BUFFER_DIST &&
					fo.getX()<Universe.getWidth()-BONUS_WALL_BUFFER_DIST && fo.getX()>BONUS_WALL_BUFFER_DIST){
				float score=getBonusScore(fo,dist,maxDist);
				// hiScore starts at Float.MIN_VALUE, the smallest positive float, so a bonus
				// scoring 0 or less is never chosen.
				if (score>hiScore){
					hiScore=score;
					bestBonus=(Bonus)fo;
					bonusDist= dist;
				}
			} else {
				if (dist<cObjDist){
					// The stored value is the gap between the two edges (centre distance minus
					// both radii), and it goes below zero when they overlap.
					cObjDist=dist-(ship.getRadius()+fo.getRadius());
					cObj=fo;
				}
			}
			if (fo.getClass().equals(Ship.class)){
				if (cShipDist>dist){
					targetShip=(Ship)fo;
					cShipDist=dist;
				}
			}
		}
		// A ship gets twice the toggle distance (30) before the shield goes up or comes down. A
		// ship whose gap is between 15 and 30 therefore leaves the shield as it is.
		if (cObjDist<SHIELD_TOGGLE_DIST && !ship.isShieldUp() || 
				(cObj.getClass().equals(Ship.class) && cObjDist<SHIELD_TOGGLE_DIST*2 && !ship.isShieldUp())) {
			//We are close to other object
			//Use shield!
			return new ToggleShield();
		} else if (ship.isShieldUp() && cObjDist>SHIELD_TOGGLE_DIST && !cObj.getClass().equals(Ship.class) ||
				(cObj.getClass().equals(Ship.class) && cObjDist>SHIELD_TOGGLE_DIST*2 && ship.isShieldUp())){
			return new ToggleShield();
		}	
		//Priority 1
		//Being close to Black Holde bad!
		if (bhDist<BH_BUFFER){
			// Once speed equals 5 the ship stops thrusting and only turns.
			if (ship.getSpeed()==5){
				accel=0;
			} else {
				accel=1;
			}
			angle=getRunAwayAngle(bh);
			return new FlightAdjustment (angle,accel);
		}
		//Priority 2
		if (ship.getY()>Universe.getHeight()-WALL_BUFFER_DIST 
				|| ship.getY()<WALL_BUFFER_DIST
				|| ship.getX()>Universe.getWidth()-WALL_BUFFER_DIST
				|| ship.getX()<WALL_BUFFER_DIST){
			//We are near the border
			accel=1;
			angle=Util.calcAngle(ship.getX(), ship.getY(), Universe.getWidth()/2, Universe.getHeight()/2);
			return new FlightAdjustment (angle,accel);
		}
		//Priority 3 Get away from other objects!
		if (cObjDist<DODGE_DIST){
			if (ship.getSpeed()==5){
				accel=0;
			} else {
				accel=1;
			}
			angle=getRunAwayAngle(cObj);
			return new FlightAdjustment (angle,accel);
		}	
		//Priority 4 Shoot at the ship
		if (cShipDist<FIRE_DIST){
			// If no other ship exists, cShipDist stays at Integer.MAX_VALUE, so this branch and
			// firing never happen.
			if (ship.canFire()){
				return new FireBullet();
			}
			accel=0;
			angle=getTargetAngle(targetShip);
			return new FlightAdjustment (angle, accel);
		}
		//Priority 5 Attack if our chances are good
		if (killChance(targetShip)>55 && hiScore<1100){
			if (ship.getSpeed()==5){
				accel=0;
			} else {
				accel=1;
			}
			angle=getTargetAngle(targetShip);
			return new FlightAdjustment (angle, accel);
		}
		//Priority 6 Go for the bonus
		if (bestBonus!=null && hiScore>500){
			// Only bonuses scoring above 500 are chased; a lower best score falls through to the
			// default adjustment.
			return getBonus(bestBonus, bonusDist);
		}
		//As last resort, fall back to a default adjustment
		return new FlightAdjustment(true);
	}
	private float getBonusScore(FlyingObject pfo,float pDist,float pMaxDist){
		float FUEL_MOD=1;
		float BULLET_MOD=40;
		float LVL_MOD=5;
		float SHIELD_MOD=2;
		float LIFE_MOD=1000;
		float POINT_MOD=1;
		float FUEL_VALUE=3;
		float BULLET_VALUE=2;
		float SHIELD_VALUE=1.5f;
		float LIFE_VALUE=2;
		float POINT_VALUE=7;
		float score=0;
		float weight=0;
		float pnts=((Bonus)pfo).getAmount();
		if (pfo instanceof FuelBonus){
			// Each weight rises as the ship's own stock falls, and the tiny addend keeps the
			// divisor from being zero. Example: a fuel bonus of 100 at fuel 1000 gets weight
			// 2000/1000*3 = 6. With maxDist 1000 and dist 200 it scores 100*6*5 = 3000.
			weight=2000/(ship.getFuelAmmount()+0.0001f)*FUEL_VALUE;
			pnts*=FUEL_MOD;
		} else if (pfo instanceof BulletBonus){
			int lvl=ship.getWeaponLevel();
			int maxlvl=4;
			if (lvl>maxlvl){
				maxlvl=lvl;
			}
			weight=50/(ship.getBulletsAmmount()+0.00001f)*BULLET_VALUE;
			// Integer division: level 3 gives 4/3 = 1 and adds 5. Levels above 4 raise maxlvl to
			// the level, so the ratio is 1.
			pnts+=(maxlvl/lvl)*LVL_MOD;
			pnts*=BULLET_MOD;
		} else if (pfo instanceof ShieldBonus){
			weight=1000/(ship.getShieldHealth()+0.00001f)*SHIELD_VALUE;
			pnts*=SHIELD_MOD;
		} else if (pfo instanceof PointsBonus){
			weight=POINT_VALUE;
			pnts*=POINT_MOD;
		} else if (pfo instanceof LifeBonus){
			weight=3/(ship.getLives()+0.00001f)*LIFE_VALUE;
			pnts*=LIFE_MOD;
		}
		// A bonus of any other type keeps weight 0 and scores 0.
		score=pnts*weight*(pMaxDist/pDist);
		return score;
	}
	private FlightAdjustment getBonus (FlyingObject target,float bonusDist){
		float accel=0;
		float angle=0;
		
		// If the bonus is the same one as last time, at top speed the ship coasts while the next
		// position still gets closer.
		if (bonusX==target.getX() && bonusY==target.getY()){
			if (ship.getSpeed()==5){
				float nextDist=Util.distance(ship.getNextX(), ship.getNextY(), target.getX(), target.getY());
				if (nextDist>bonusDist){
					return new FlightAdjustment(true);
					}
				accel=0;
			} else {
				accel=1;
			}
		} else {
			// A new target is recorded; a moving ship first returns the default adjustment and
			// only thrusts toward it once its speed is 0.
			bonusX=target.getX();
			bonusY=target.getY();
			if (ship.getSpeed()>0){
				return new FlightAdjustment(true);
			} else {
				accel=1;
			}
		}
		
		angle=Util.calcAngle(ship.getX(), ship.getY(), target.getX(), target.getY());
		return new FlightAdjustment(angle,accel);
	}
	/**
	 * Works from the object's predicted next position. It differs from getTargetAngle only by
	 * +PI/2 instead of -PI/2, which gives the opposite facing. Example: xDelta 10, yDelta 0 gives
	 * 3.14-1.571+1.57 ≈ 3.14, pointing away along -x.
	 */
	float getRunAwayAngle(FlyingObject pRunFrom){
		double xDelta=pRunFrom.getNextX()-ship.getX();
		double yDelta=pRunFrom.getNextY()-ship.getY();
		
		if (xDelta>0 && yDelta>=0){
			return PI-(float)Math.atan2(xDelta, yDelta)+PI/2;
		} else if (xDelta<=0 && yDelta>0){
			return PI+(float)Math.atan2(-xDelta, yDelta)+PI/2;
		} else if (xDelta<0 && yDelta<=0){
			return (2*PI)-(float)Math.atan2(-xDelta,-yDelta) + PI/2;
		} else {
			return (float)Math.atan2(xDelta, -yDelta)+PI/2;
		}
		
	}
	/**
	 * Same example: xDelta 10, yDelta 0 gives 3.14-1.571-1.57 ≈ 0, facing along +x. For xDelta 0,
	 * yDelta 10 the second branch gives 3.14-1.57 = 1.57.
	 */
	float getTargetAngle(Ship pTarget){
		double xDelta=pTarget.getNextX()-ship.getX();
		double yDelta=pTarget.getNextY()-ship.getY();
		
		if (xDelta>0 && yDelta>=0){
			return PI-(float)Math.atan2(xDelta, yDelta)-PI/2;
		} else if (xDelta<=0 && yDelta>0){
			return PI+(float)Math.atan2(-xDelta, yDelta)-PI/2;
		} else if (xDelta<0 && yDelta<=0){
			return (2*PI)-(float)Math.atan2(-xDelta,-yDelta) - PI/2;
		} else {
			return (float)Math.atan2(xDelta, -yDelta)-PI/2;
		}
	}
	/**
	 * makeMove attacks only when this exceeds 55. With no other ship the target is our own ship,
	 * whose comparisons add nothing, so the chance is at most 25.
	 */
	float killChance(Ship pTarget){
		float chance=0;
		//We don't attack targets if we are low on bullets or shield
		//Aim for bonuses first
		if (ship.getBulletsAmmount()<3 || ship.getShieldHealth()<500){
			return 0;
		}
		//If target is too weak to fight back, attack it
		if (pTarget.getBulletsAmmount()<3 && pTarget.getShieldHealth()<100){
			return 100;
		}
		if (ship.getBulletsAmmount()>pTarget.getBulletsAmmount()){
			chance+=20;
		}
		if (ship.getShieldHealth()>pTarget.getShieldHealth()){
			chance+=20;
		}
		// A weaker weapon makes this negative. Example: more bullets and shield, equal level and 3
		// lives gives 20+20+0+15 = 55, which is not enough to attack.
		chance+=(ship.getWeaponLevel()-pTarget.getWeaponLevel())*10;
		if (ship.getLives()>4){
			chance+=25;
		} else {
			chance+=ship.getLives()*5;
		}
		return chance;
	}
}
