/*
 * Scores candidate actions for every other object and keeps the highest-weighted one: aiming at,
 * fleeing or shielding from ships and bullets, or flying to a bonus. Each weight is distance times
 * a modifier, plus amount terms for bonuses. Near any wall, a fixed steering action replaces the
 * result. When the kept action is the aim made for a shot, the fireBullet flag makes the next
 * makeMove return a FireBullet before anything else. makeMove also lowers a raised shield unless
 * this move toggled it or a nearby threat asked to keep it.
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
import zorq.PointsBonus;
import zorq.ShieldBonus;
import zorq.Ship;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

/**
 * Schizophrenic
 * manstalking
 */
public class Schizophrenic extends ShipController
{
	
	//Constant range variables
	private static float RANGE_TO_FIRE = 189.50734f;
	private static float RANGE_TO_AVOID_SHIP = 27.14521f;
	private static float RANGE_TO_AVOID_BULLET = 133.62122f;
	private static float RANGE_TO_SHIELD = 40.0f;
	
	// Weighting Modifier variables
	private static float FIRE_WEIGHT_MOD = 1.3158534f;
	private static float AVOID_SHIP_WEIGHT_MOD = 0.099476874f;
	private static float SHIELD_WEIGHT_MOD = 3.0f;
	
	private static float BULLET_BONUS_WEIGHT_MOD = 1.8300476f;
	private static float BULLET_BONUS_AMOUNT_WEIGHT_MOD = 0.9218931f;
	private static float BULLET_BONUS_AMOUNT_LEFT_WEIGHT_MOD = 0.3195405f;
	
	private static float FUEL_BONUS_WEIGHT_MOD = 1.0571386f;
	private static float FUEL_BONUS_AMOUNT_WEIGHT_MOD = 1.2615148f;
	private static float FUEL_BONUS_AMOUNT_LEFT_WEIGHT_MOD = 1.8612463f;
	
	private static float LIFE_BONUS_WEIGHT_MOD = 1.5533288f;
	private static float LIFE_BONUS_AMOUNT_WEIGHT_MOD = 1.9233899f;
	private static float LIFE_BONUS_AMOUNT_LEFT_WEIGHT_MOD = 1.3691996f;
	
	private static float POINTS_BONUS_WEIGHT_MOD = 0.081528306f;
	private static float POINTS_BONUS_AMOUNT_WEIGHT_MOD = 1.2661815f;
	private static float POINTS_BONUS_AMOUNT_LEFT_WEIGHT_MOD = 1.8689425f;
	
	private static float SHIELD_BONUS_WEIGHT_MOD = 1.6380578f;
	private static float SHEILD_BONUS_AMOUNT_WEIGHT_MOD = 1.8695244f;
	private static float SHEILD_BONUS_AMOUNT_LEFT_WEIGHT_MOD = 1.4659803f;
	
	private static float HEAD_AWAY_ANGLE_VARIANCE = -1.3784806f;
	
	private boolean leaveShieldOn;
	private boolean fireBullet;
	
	
	/** Class constructor, taking a starting ship as a parameter */
	public Schizophrenic(Ship ship) 
	{
		super(ship);
	}
	
	/** Return the name of the controller class */
	public String getName()
	{
		return "Schizophrenic";
	}
	
	/** Scans board and causes the brain to make a decision */
	public ControllerAction makeMove(Universe u)
	{
		// This is the second half of a two-move shot: the previous move turned toward a ship, and
		// this one fires without rescanning.
		if (fireBullet)
		{
			fireBullet = false;
			return new FireBullet();
		}
		
		//reset our variables
		leaveShieldOn = false;
		fireBullet = false;
		ControllerAction controllerAction = generatePossibleActions(u);
		
		//if the shield was originally on and we are not having a shield action or leaving it on, then we need to disable it
		if(ship.isShieldUp() && !(controllerAction instanceof ToggleShield) && !leaveShieldOn)
		{
			controllerAction = new ToggleShield();
		}
		
		return controllerAction;
	}
	
	private ControllerAction generatePossibleActions(Universe u)
	{
		// The coast action is kept when nothing scores; fireAction stays null unless a ship is
		// within firing range.
		ControllerAction action = new FlightAdjustment(true), fireAction = null;
		// Starting at -1 lets any non-negative weight win the first comparison.
		float actionWeight = -1, distance, weight;
		float sx = ship.getX(), sy = ship.getY();
		for(FlyingObject flyingObject : u.getFlyingObjects())
		{
			//Skip our bullet cause that's just stupid
			if(flyingObject instanceof Bullet && ((Bullet) flyingObject).getCreator().equalsIgnoreCase(getName()) || ship.equals(flyingObject))
			{
				continue;
			}
			
			distance = Util.distance(sx, sy, flyingObject.getX(), flyingObject.getY());
			
			if(flyingObject instanceof Ship)
			{
				if(distance < RANGE_TO_FIRE && ship.canFire())
				{
					// Example: a ship 100 away scores 131.6, while a bullet bonus 100 away worth
					// 10, with 5 bullets left, scores 183.0+9.2+1.6=193.8, so the bonus replaces
					// the aim.
					weight = distance * FIRE_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						actionWeight = weight;
						action = headTowards(flyingObject, 0);
						// Kept by identity so the end of the scan can tell whether this aim
						// survived as the winner.
						fireAction = action;
					}
				}
				
				if(distance < RANGE_TO_AVOID_SHIP)
				{
					weight = distance * AVOID_SHIP_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						actionWeight = weight;
						action = headAway(flyingObject, 1.0f);
					}
				}
				
				if(distance < RANGE_TO_SHIELD)
				{
					weight = distance * SHIELD_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						// With the shield already up, this only asks makeMove to keep it up and
						// leaves the current action and weight unchanged.
						if(ship.isShieldUp())
						{
							leaveShieldOn = true;
						}
						else
						{
							actionWeight = weight;
							action = new ToggleShield();
						}
					}
				}
			}
			if(flyingObject instanceof Bonus)
			{
				if(flyingObject instanceof BulletBonus)
				{
					weight = distance * BULLET_BONUS_WEIGHT_MOD + ((BulletBonus) flyingObject).getAmount() * BULLET_BONUS_AMOUNT_WEIGHT_MOD + ship.getBulletsAmmount() * BULLET_BONUS_AMOUNT_LEFT_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						actionWeight = weight;
						action = headTowards(flyingObject, 1.0f);
					}
				}
				else if(flyingObject instanceof FuelBonus)
				{
					weight = distance * FUEL_BONUS_WEIGHT_MOD + ((FuelBonus) flyingObject).getAmount() * FUEL_BONUS_AMOUNT_WEIGHT_MOD + ship.getFuelAmmount() * FUEL_BONUS_AMOUNT_LEFT_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						actionWeight = weight;
						action = headTowards(flyingObject, 1.0f);
					}
				}
				else if(flyingObject instanceof LifeBonus)
				{
					weight = distance * LIFE_BONUS_WEIGHT_MOD + ((LifeBonus) flyingObject).getAmount() * LIFE_BONUS_AMOUNT_WEIGHT_MOD + ship.getLives() * LIFE_BONUS_AMOUNT_LEFT_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						actionWeight = weight;
						action = headTowards(flyingObject, 1.0f);
					}
				}
				else if(flyingObject instanceof PointsBonus)
				{
					// Uses a fixed 1.0f where the other bonuses use the ship's remaining amount.
					weight = distance * POINTS_BONUS_WEIGHT_MOD + ((PointsBonus) flyingObject).getAmount() * POINTS_BONUS_AMOUNT_WEIGHT_MOD + 1.0f * POINTS_BONUS_AMOUNT_LEFT_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						actionWeight = weight;
						action = headTowards(flyingObject, 1.0f);
					}
				}
				else if(flyingObject instanceof ShieldBonus)
				{
					weight = distance * SHIELD_BONUS_WEIGHT_MOD + ((ShieldBonus) flyingObject).getAmount() * SHEILD_BONUS_AMOUNT_WEIGHT_MOD + ship.getShieldHealth() * SHEILD_BONUS_AMOUNT_LEFT_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						actionWeight = weight;
						action = headTowards(flyingObject, 1.0f);
					}
				}
			}
		
			if(flyingObject instanceof Bullet)
			{
				if(distance < RANGE_TO_AVOID_BULLET)
				{
					// Bullet avoidance reuses AVOID_SHIP_WEIGHT_MOD.
					weight = distance * AVOID_SHIP_WEIGHT_MOD;
					if(weight > actionWeight)
					{
						actionWeight = weight;
						action = headAway(flyingObject, 1.0f);
					}
				}
				
				if(distance < RANGE_TO_SHIELD)
				{
					// Unlike the ship case, no weight comparison guards this, so a bullet inside
					// RANGE_TO_SHIELD always makes ToggleShield the current action when the shield
					// is down; later objects can still outweigh it.
					weight = distance * SHIELD_WEIGHT_MOD;
					if(ship.isShieldUp())
					{
						leaveShieldOn = true;
					}
					else
					{
						actionWeight = weight;
						action = new ToggleShield();
					}
				}
			}
		}
		
		// The wall checks run after the scan and return directly, so they override any scored
		// action and never set fireBullet. Only the first matching edge applies, with the x edges
		// checked before the y edges; the margin is 40.
		if(ship.getX() > Universe.getWidth() - 40)
		{
			return new FlightAdjustment((float) Math.PI, 1.0f);
		}
		if(ship.getX() < 40)
		{
			return new FlightAdjustment(0.0f, 1.0f);
		}
		
		if(ship.getY() > Universe.getHeight() - 40)
		{
			return new FlightAdjustment((float) -Math.PI / 2.0f, 1.0f);
		}
		if(ship.getY() < 40)
		{
			return new FlightAdjustment((float) Math.PI / 2.0f, 1.0f);
		}
		
		// fireBullet is set only when the aiming action still won, so the shot comes on the next
		// move.
		if(action == fireAction)
		{
			fireBullet = true;
		}
		return action;
	}
	
	private ControllerAction headTowards(FlyingObject fo, float accel)
	{
		float angle = Util.calcAngle(ship.getX(), ship.getY(), fo.getX(), fo.getY());
		
		// Within 0.1 rad of the current heading and above speed 2.8, the ship keeps its course
		// with acceleration 0; otherwise it steers with the given acceleration.
		if(normalize(angle) < normalize(ship.getHeading() + 0.1f) && normalize(angle) > normalize(ship.getHeading() - 0.1f) && ship.getSpeed() > 2.8f)
		{
			return new FlightAdjustment(angle, 0);
		}
		else
		{
			return new FlightAdjustment(angle, accel);
		}
	}
	
	private ControllerAction headAway(FlyingObject fo, float accel)
	{
		// Adds half a turn to the angle that Util.findAngle gives for the two positions.
		float angle = (float) Math.PI + Util.findAngle(ship.getX(), ship.getY(), fo.getX(), fo.getY());
		
		if(normalize(angle) < normalize(ship.getHeading() + 0.1f) && normalize(angle) > normalize(ship.getHeading() - 0.1f) && ship.getSpeed() > 2.8f)
		{
			return new FlightAdjustment(angle, 0);
		}
		// The fixed offset applies only when the ship is not coasting, so the escape path bends
		// away from the straight opposite direction.
		angle += HEAD_AWAY_ANGLE_VARIANCE;
		return new FlightAdjustment(angle, accel);
	}
	
	private float normalize(float angle)
	{
		// Subtracts full turns until the angle is below 2π, then adds one turn to a negative
		// value, so inputs at or above -2π end in [0, 2π). Example: 7.0 becomes about 0.717, and
		// -1.0 becomes about 5.283.
		while(angle >= (2.0 * Math.PI))
		{
			angle -= (2.0 * Math.PI);
		}
		if(angle < 0)
		{
			angle += 2.0 * Math.PI;
		}
		return angle;
	}
}
