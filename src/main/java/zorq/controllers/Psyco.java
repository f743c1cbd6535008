package zorq.controllers;

import java.util.Random;

import zorq.Constants;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.Ship;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

/**
 * Psycho
 * Method Controller
 */

//It fires once, stops, then fires again.
public class Psyco extends ShipController
{
	
	/**
	 * edgeAdjustment runs on the 16th full pass and then once every 15 full passes after that.
	 * Passes that return early (firing or shielding) don't advance the counter.
	 */
	private static int TURN_INTERVAL = 15;        //frequency that the ship turn iterates 
	private static int SPACE_TOLERANCE = 45;      //the normal distance that ships keep from each other
	private static int EDGE_TOLERANCE = 200;      //the area along walls saved.
	/**
	 * This is wider than EDGE_TOLERANCE, so the corner checks match ships that the plain edge
	 * checks miss.
	 */
	private static int CORNER_TOLERANCE = 250;    //the area saved in corners along both walls.	
	
	private int turnIterations = 0;   //counts how often the main loop has iterated without turning.
	private float facing, accel, lastFacing;//<-- used to adjust the course of the ship at a given accel
	/**
	 * fire and lastFacing spread one shot over three calls. The first call aims and sets fire, the
	 * next returns only FireBullet, and the one after restores lastFacing.
	 */
	private boolean fire;
	private boolean fireCorrection;
	private FlyingObject lastObject;
	private Random r = new Random();  //used to introduce some randomness
	
	
	public Psyco(Ship ship) 
	{
		super(ship);
		accel = 1;
		// The starting heading falls in [0, π).
		facing = r.nextFloat() * (float) Math.PI;
    
	}

	public String getName() 
	{		
		return "Psyco Ship";
	}

	public ControllerAction makeMove(Universe universe) 
	{
		
		if(fire){
			fire = false;
			fireCorrection = true;
			return new FireBullet();
		}
				
		accel = 1;//starts this way, but can change below
		FlightAdjustment fa = new FlightAdjustment();
		float adjustment = 0;

		// Both start as the ship itself. With no other objects there is nothing to shield against.
		FlyingObject closestObject = ship;
		Ship closestShip = ship;
		float closestObjectDistance = Float.MAX_VALUE;//<-- essentially infinite distance to start
		float closestShipDistance = Float.MAX_VALUE;//<-- essentially infinite distance to start
		float distance = Float.MAX_VALUE;//<-- essentially infinite distance to start
		
		for(FlyingObject fo : universe.getFlyingObjects())
		{
			//don't calculate distance to it's self.
			if(ship.equals(fo))
			{
				continue;
			}
			
			distance = getDistance(ship, fo);

			if(distance < closestObjectDistance)
			{			
				closestObjectDistance = distance;
				closestObject = fo;
				
			}
			
			if(fo instanceof Ship && fo != ship){

				distance = getDistance(ship, fo);

				if(distance < closestShipDistance)
				{			
					closestShipDistance = distance;
					closestShip = (Ship) fo;
				}
			}
			
		}
		
		//Shield if about to hit an object
		distance = getNextDistance(ship, closestObject);
		// Shield when the predicted next positions overlap, meaning the centres are no farther
		// apart than the sum of the radii.
		if(closestObject != ship && distance <= ship.getRadius() + closestObject.getRadius() && ship.canShield()){			
			return new ToggleShield();			
		}
		//reset facing after firing.
		if(fireCorrection){
			facing = lastFacing;
			fireCorrection = false;
		}
		
		//pick a random angle to go in after a random item gets too close
		if(closestObjectDistance < SPACE_TOLERANCE && !inEdge(EDGE_TOLERANCE, CORNER_TOLERANCE))
		{
			//only change if that object is different from the last.
			if(lastObject != closestObject){
				adjustment = (float) Math.PI / 2; //a 90 degree turn at first.
				facing = closestObject.getFacing() - adjustment;
				
				facing = (float) Math.PI*2 * r.nextFloat(); //generates truly random vectors.
			
				lastObject = closestObject;
			}
		}
		else{
			// Clearing this lets the same object trigger a new heading once it leaves and comes
			// back within 45.
			lastObject = null;
		}
		
		//turn and correct with edgeAdjustment every TURN_INTERVAL iterations
		//put at the backend of decision making to allow it to overwrite other things
		if(turnIterations == TURN_INTERVAL)
		{
			facing = edgeAdjustment(EDGE_TOLERANCE, CORNER_TOLERANCE);
			//reset
			turnIterations = 0;		
		}
	
		if(ship.canFire()){
			lastFacing = facing;
			fire = true;
			// Lead the target by distance/10 steps, so a ship 300 away is aimed at its position 30
			// steps ahead. If no ship was found, (int)(Float.MAX_VALUE / 10) saturates to
			// Integer.MAX_VALUE.
			facing = (float) Math.PI * 2 - Util.findAngle(ship.getX(), ship.getY(), closestShip.getNextX( (int) (closestShipDistance / 10)), closestShip.getNextY( (int) (closestShipDistance / 10))) + (float) Math.PI / 2;
		
		}
				
		//update the number of turn iterations
		if (turnIterations < TURN_INTERVAL )
			turnIterations ++;
		
		fa.setAcceleration(accel); //time for a change!
		fa.setFacing(facing);		
		return fa;
	}
	
	// finds the distance between two particular objects, one releative to another object
	private float getDistance(FlyingObject ship, FlyingObject fo){
		return (float) Math.sqrt((ship.getX() - fo.getX()) * (ship.getX() - fo.getX()) + (ship.getY() - fo.getY()) * (ship.getY() - fo.getY()));
	}

	// same as getDistance, but for the objects' next positions
	private float getNextDistance(FlyingObject ship, FlyingObject fo){
		return (float) Math.sqrt((ship.getNextX() - fo.getNextX()) * (ship.getNextX() - fo.getNextX()) + (ship.getNextY() - fo.getNextY()) * (ship.getNextY() - fo.getNextY()));
	}
	
	
	/**
	 * Returns a fresh heading for the band the ship is in, or 0 when it is in none. Later checks
	 * overwrite earlier ones, so the last four take priority. The first two of them cover the
	 * whole left or right 250 band except the bottom 250.
	 */
	private float edgeAdjustment(int edgeTolerance, int cornerTolerance){
		
		float adjustment = 0;
		float facing = 0;
	
		if (ship.getX() > Constants.DISPLAY_WIDTH - edgeTolerance){
				adjustment = r.nextFloat() * (float)Math.PI;
				facing =  (float)Math.PI/2 + adjustment; //a 90 degree turn at first.
		}
		
		if (ship.getX() < edgeTolerance){
			int quad = r.nextInt(2);
			if(quad == 0)
			{
				adjustment = r.nextFloat() * (float)Math.PI /2;
				facing = adjustment;	
			}
						
			if(quad == 1)
			{
				adjustment = r.nextFloat() * (float)Math.PI /2;
				facing =  (float)(Math.PI * 1.5f + adjustment);
			}
		}
		
		if (ship.getY() < edgeTolerance){
			adjustment = (float)Math.PI * r.nextFloat();
			facing =  adjustment;
		}
		
		if(ship.getY() > Constants.DISPLAY_HEIGHT - edgeTolerance){
			adjustment = (float)Math.PI * r.nextFloat();
			facing =  (float)Math.PI + adjustment;
		}
		
		//inturrupts should come last as they overrwite all else
		if(ship.getX() < cornerTolerance && ship.getY() < (Constants.DISPLAY_HEIGHT - cornerTolerance))
		{
			facing = (float)Math.PI * 2;
		}
		
		if(ship.getX() > Constants.DISPLAY_WIDTH - cornerTolerance && ship.getY() < (Constants.DISPLAY_HEIGHT - cornerTolerance))
		{
			facing = (float)Math.PI * 5/4 ; 
		}
		
		if(ship.getX() < cornerTolerance && ship.getY() < cornerTolerance)
		{
			facing = (float)Math.PI * 1/4 ; 
		}
		
		if(ship.getX() > Constants.DISPLAY_WIDTH - cornerTolerance && ship.getY() < cornerTolerance)
		{
			facing = (float)Math.PI * 3/4 ; 
		}
		return facing;
	}
	
	/**
	 * True for every band that edgeAdjustment reacts to. It is used to suppress random avoidance
	 * turns near walls.
	 */
	private boolean inEdge(int edgeTolerance, int cornerTolerance){
		if (ship.getX() > Constants.DISPLAY_WIDTH - edgeTolerance){
			return true;
		}
		
		if (ship.getX() < edgeTolerance){
			return true;
		}
		
		if (ship.getY() < edgeTolerance){
			return true;
		}
		
		if(ship.getY() > Constants.DISPLAY_HEIGHT - edgeTolerance){
			return true;
		}
		
		if(ship.getX() < cornerTolerance && ship.getY() < (Constants.DISPLAY_HEIGHT - cornerTolerance))
		{
			return true;
		}
		
		if(ship.getX() > Constants.DISPLAY_WIDTH - cornerTolerance && ship.getY() < (Constants.DISPLAY_HEIGHT - cornerTolerance))
		{
			return true; 
		}
		
		if(ship.getX() < cornerTolerance && ship.getY() < cornerTolerance)
		{
			return true; 
		}
		
		if(ship.getX() > Constants.DISPLAY_WIDTH - cornerTolerance && ship.getY() < cornerTolerance)
		{
			return true; 
		}
		
		return false;
	}

}
