package zorq.controllers;

import java.util.LinkedList;
import java.util.ListIterator;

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
 * This AI controlling ship extends the ShipController.
 * The controller uses a simple, but effective strategy: it goes after the bonuses and bumps into anything along the way
 * The priority of the bonuses is based on the characteristics of the ship and the Universe.
 * Example: if the ship runs out of bullets, it will target the bullet bonus etc.
 *
 */
public class ASShip extends ShipController {
/**
 * Constructor takes a ship to control 
 */
	public ASShip(Ship ship) {
		super(ship);
	}

	@Override
	public String getName() {
		return "ASShip";
	}

	/**
	 * Here we figure out what to do at this point in time
	 * and return a ControllerAction.
	 */
	public ControllerAction makeMove(Universe u) {
		boolean usedShield=ship.isShieldUp(); //Declaring variable to keep track of whether it can or used shield
		float closerXWallDist=0, closerYWallDist=0; // Declaring variables to allow the ship to the see the walls of the Universe
		int maxWidth=Universe.getWidth(); // Declaring variable to get Universe Width.
		int maxHeight=Universe.getHeight(); // Declaring variable to get Universe Height.
		FlightAdjustment fa = new FlightAdjustment(); // Creating an instance of FlightAdjustment class and assigning it to a variable fa so we can set facing and acceleration
		FlyingObject closestObject= ship; // Telling the closes object to the ship.
		float clostestObjectsDistance = Float.MAX_VALUE; // Distance from the ship to the closest object.
		LinkedList <FlyingObject> myFuelBonus= new LinkedList (); // Declaring linked list to keep track of my FuelBonus (loc, etc)
		LinkedList <FlyingObject>myBulletBonus= new LinkedList (); // Declaring linked list to keep track of my BulletBonus (loc, etc)
		LinkedList <FlyingObject>myShieldBonus= new LinkedList (); // Declaring linked list to keep track of my ShieldBonus (loc, etc)
		LinkedList <FlyingObject>myLifeBonus= new LinkedList (); // Declaring linked list to keep track of my LifeBonus (loc, etc)
		LinkedList <FlyingObject>myPointBonus= new LinkedList (); // Declaring linked list to keep track of my PointsBonus (loc, etc)
		LinkedList <FlyingObject>myShipList= new LinkedList (); // Declaring linked list to keep track of my approaching ship (loc etc)
		LinkedList <FlyingObject>myBulletList= new LinkedList (); // Declaring linked list to keep track of my approaching bullets (loc etc)
		/**
		 * During the for loop, I sort ships, bullets and bonuses into different linked lists.
		 * It helps because I already know what exactly I am dealing with
		 */
		for (FlyingObject flyingObject : u.getFlyingObjects()) {
			// Our own ship is skipped so it can never become its own nearest target.
			if (ship.equals(flyingObject)) { //If the is our ship then we won't do anything and won't track ourselves in the arrays
				continue;
			} else if (flyingObject instanceof Bonus) { //This if-elseif statement sorts bonuses
				
				// A Bonus subclass not listed in this chain is dropped entirely; it does not fall
				// through to the bullet list.
				if (flyingObject instanceof FuelBonus){ //If Fuel bonus then add to MyFuelBonus
					myFuelBonus.add(flyingObject);
				}
				else if (flyingObject instanceof BulletBonus){ //if Bullet bonus then add to MyBulletBonus
					myBulletBonus.add(flyingObject);
				}
				else if (flyingObject instanceof ShieldBonus){ //if Shield bonus then add to MyShieldBonus
					myShieldBonus.add(flyingObject);
				}
				else if (flyingObject instanceof LifeBonus) {//if Life bonus then add to MyLifeBonus
					myLifeBonus.add(flyingObject);
				}
				else if (flyingObject instanceof PointsBonus) { //if Points bonus then add to MyPointsBonus
					myPointBonus.add(flyingObject);
				}
			}
			else if (flyingObject instanceof Ship){ //If it is other ship then add to MyShipList
				myShipList.add(flyingObject);
			} else { //If none of the above than add to MyBulletList
				// Every object that is neither a Bonus nor a Ship lands here, not only bullets.
				myBulletList.add(flyingObject);
			}
		}
		/**
		 * Now I am iterating through fuel bonus linked list to know which fuel bonus is the closest
		 * and storing it in a new variable
		 */
		clostestObjectsDistance = Float.MAX_VALUE;
		// Starting at our own ship means "none found yet". If the list is empty, the result stays
		// the ship itself, so any offset computed from it is zero.
		FlyingObject closestFuelBonusObject= ship;
		for(ListIterator<FlyingObject> myIter= myFuelBonus.listIterator();myIter.hasNext();){
			FlyingObject fuelObject = myIter.next();
			// closer keeps whichever of the candidate and the current best is nearer, so after the
			// loop this holds the nearest fuel bonus.
			closestFuelBonusObject= closer(fuelObject,closestFuelBonusObject,clostestObjectsDistance);
		}
		/**
		 * Doing the same by iterating through shield bonus linked list to know which shield bonus is the closest
		 */
		clostestObjectsDistance = Float.MAX_VALUE;
		FlyingObject closestShieldBonusObject= ship;
		for(ListIterator<FlyingObject> myIter= myShieldBonus.listIterator();myIter.hasNext();){
			FlyingObject shieldObject = myIter.next();
			closestShieldBonusObject= closer(shieldObject,closestShieldBonusObject,clostestObjectsDistance);
		}
		/**
		 * Doing the same by iterating through life bonus linked list to know which life bonus is the closest
		 * I am storing it in a new variable in order to use it inside nested if statement for targeting the bonus
		 */
		clostestObjectsDistance = Float.MAX_VALUE;
		FlyingObject closestLifeBonusObject= ship;
		for(ListIterator<FlyingObject> myIter= myLifeBonus.listIterator();myIter.hasNext();){
			FlyingObject lifeObject = myIter.next();
			closestLifeBonusObject= closer(lifeObject,closestLifeBonusObject,clostestObjectsDistance);
		}
		/**
		 * Doing the same by iterating through points bonus linked list to know which points bonus is the closest
		 * I am storing it in a new variable in order to use it inside nested if statement for targeting the bonus
		 */
		clostestObjectsDistance = Float.MAX_VALUE;
		FlyingObject closestPointBonusObject= ship;
		for(ListIterator<FlyingObject> myIter= myPointBonus.listIterator();myIter.hasNext();){
			FlyingObject pointObject = myIter.next();
			closestPointBonusObject= closer(pointObject,closestPointBonusObject,clostestObjectsDistance);
		}
		/**
		 * Doing the same by iterating through bullet bonus linked list to know which bullet bonus is the closest
		 * I am storing it in a new variable in order to use it inside nested if statement for targeting the bonus
		 */
		clostestObjectsDistance = Float.MAX_VALUE;
		FlyingObject closestBulletBonusObject= ship;
		for(ListIterator<FlyingObject> myIter= myBulletBonus.listIterator();myIter.hasNext();){
			FlyingObject bulletObject = myIter.next();
			closestBulletBonusObject= closer(bulletObject,closestBulletBonusObject,clostestObjectsDistance);
		}
		/**
		 * Doing the same by iterating through ship linked list to know which ship is the closest
		 */
		clostestObjectsDistance = Float.MAX_VALUE;
		FlyingObject closestShipObject= ship;
		for(ListIterator<FlyingObject> myIter= myShipList.listIterator();myIter.hasNext();){
			FlyingObject shipObject = myIter.next();
			closestShipObject= closer(shipObject,closestShipObject,clostestObjectsDistance);
		}
		/**
		 * Below I am finding out the direct distance (X and Y) from my ship to the closest ship
		 */
		// With no other ship the distance stays Float.MAX_VALUE, so there is nothing to fire at.
		float distance=closestShipObject==ship ? Float.MAX_VALUE : (float) Math.sqrt(Math.pow((ship.getX()-closestShipObject.getX()),2)+Math.pow((ship.getY()-closestShipObject.getY()),2));
		
		/**
		 * In the code below I give the ship ability to see the walls and the ability to understand that the wall is approaching
		 * So the ship always know to change it's direction at certain point to avoid crashing.
		 */
		if(maxWidth-ship.getX()>ship.getX()){
			// This keeps the smaller of the distances to the left and right walls. For example,
			// with width 1000, x=300 gives 300 and x=800 gives 200.
			closerXWallDist=ship.getX();
		} else
		{
			closerXWallDist=maxWidth-ship.getX();
		}
		// The same rule applies on the Y axis, giving the distance to the nearer of the top and
		// bottom walls.
		if(maxHeight-ship.getY()>ship.getY()){
			closerYWallDist=ship.getY();
		} else
		{
			closerYWallDist=maxHeight-ship.getY();
		}
		/**
		 *  I add or subtract 0.01 to prevent from division by 0 and NaN types of errors
		 */
		float difX=0;
		float difY=0;
		if((clostestObjectsDistance>closerYWallDist) && (closerXWallDist>=closerYWallDist)){
			difX=0.01f;
			// This is true only when the nearer horizontal wall is the one at y=0, because
			// closerYWallDist then equals getY().
			if(Math.abs(closerYWallDist-ship.getY())<0.001){
				 difY=-ship.getY();
			}
			else{
				 // This has the same form as a target at y=maxHeight, since difY is target Y minus
				 // ship Y.
				 difY=(0-(ship.getY()-maxHeight));
			}
		}
		else{
			if (clostestObjectsDistance>closerXWallDist){
				// This is true only when the nearer vertical wall is the one at x=0.
				if(Math.abs(closerXWallDist-ship.getX())<0.001){
		    		difX=0;
				}
				else{
			    // This has the same form as a target at x=maxWidth, since difX is ship X minus
			    // target X.
			    difX=ship.getX()-maxWidth;
				}
			difY=0.01f;
			}
		else{
			difX=ship.getX()-closestObject.getX();
			difY=-(ship.getY()-closestObject.getY());
			}
		}
		
		/**
		 * Setting the priority of the bonuses
		 */
				/**
				* I am giving the most priority to staying alive,
				* therefore if my ship has more than 1000 fuel and a ship is within 400 (or my shield is still up),
				* then I check if it has bullets
				* If it does have bullets, then I either shoot at incoming ship, 
				* or I use my shield.
				*/
		if(ship.getFuelAmmount()>1000 && (distance<400 || usedShield)){
			// With zero bullets, the ship goes after the nearest bullet bonus instead of engaging.
			if (ship.getBulletsAmmount()!=0){
				// Sign convention used for every target: difX is ship minus target and difY is
				// target minus ship. The facing checks below rely on this.
				difX=ship.getX()-closestShipObject.getX();
				difY=-(ship.getY()-closestShipObject.getY());
				// Firing returns at once, so neither acceleration nor the shield is set on this
				// tick. For example, a ship at (300,400) from us is 500 away and is not fired on.
				if(distance<400 && ship.canFire()){
					return new FireBullet();
				}
				// This is lower than the 0.2 used when chasing bonuses.
				fa.setAcceleration(0.05f);
				if (ship.canShield() && (distance<400)){				
					if ((closestShipObject instanceof Bullet ) || (closestShipObject instanceof Ship )){
						if(!usedShield){
							usedShield=true;
							return new ToggleShield();
						}
					} else{
						return new ToggleShield();
					}
				} else {
					if (usedShield){
						usedShield=false;
						return new ToggleShield();
					}
				}
			}
			else {
				/**
				 * If my ship has more than 1000 fuel, but doesn't have any bullets left, then I am targeting and approaching the bullets bonus 
				 */
				difX=ship.getX()-closestBulletBonusObject.getX();
				difY=-(ship.getY()-closestBulletBonusObject.getY());
				fa.setAcceleration(0.2f);	
			}
		}
		/**
		 * Otherwise, if I don't have more than 1000 fuel, then I am targeting Fuel bonus, as it is my priority
		 */
		else if(ship.getFuelAmmount()<1000){
			difX=ship.getX()-closestFuelBonusObject.getX();
			difY=-(ship.getY()-closestFuelBonusObject.getY());//(inverted bc the controller is upside down)
			fa.setAcceleration(.2f);	
		}
		/**
		 * What if I do have more than 1000 fuel, but don't have 50 bullets (max amount)? 
		 * Then I am targeting bullet bonus, that is my second priority
		 */
		else if(((ship.getFuelAmmount()>1000) && (ship.getBulletsAmmount()!=50))){
			difX=ship.getX()-closestBulletBonusObject.getX();
			difY=-(ship.getY()-closestBulletBonusObject.getY());//(inverted bc the controller is upside down)
			fa.setAcceleration(.9f);	
		}
		/**
		 * What If I have more than 1000 fuel, has more than 0 bullets but if I don't max shield bonus?
		 * If so, then I target and approach the shield bonus, my third priority.
		 */
		else if(((ship.getFuelAmmount()>1000) && (ship.getBulletsAmmount()!=0) && (ship.getShieldHealth()!=1000))){
			difX=ship.getX()-closestShieldBonusObject.getX();
			difY=-(ship.getY()-closestShieldBonusObject.getY());//(inverted bc the controller is upside down)
			fa.setAcceleration(.2f);	
		}
		/**
		 * What If I have more than 1000 fuel, has more than 0 bullets and my shield is not empty, 
		 * but don't have 3 lives?
		 * If so, then I target and cross the lives bonus, my 4th priority
		 */
		else if(((ship.getFuelAmmount()>1000) && (ship.getBulletsAmmount()!=0) && (ship.getShieldHealth()!=0) && (ship.getLives()!=3))){
			difX=ship.getX()-closestLifeBonusObject.getX();
			difY=-(ship.getY()-closestLifeBonusObject.getY());//(inverted bc the controller is upside down)
			fa.setAcceleration(.2f);	
		}
		/**
		 * Otherwise I target and cross the points bonus, my final and 5th priority.
		 */
		else {
			// Fuel of exactly 1000 also ends here, as no branch above takes it.
			difX=ship.getX()-closestPointBonusObject.getX();
			difY=-(ship.getY()-closestPointBonusObject.getY());//(inverted bc the controller is upside down)
			fa.setAcceleration(.2f);
		}
		/**
		 * I am manually controllign my ship so it can dodge others.
		 */
		float rise=difY/difX;
		/**
		 * The if statement below gives the ship ability to understand that we are either on the right or left side of the Universe
		 * This helps us to get the angle (direction) of the ship, which I later pass to the FlightAdjustment.
		 */
		if(rise<1 && rise>-1 && difX>0){
			// rise between -1 and 1 means the horizontal offset dominates. difX>0 means the target
			// has a smaller x, so the ship faces PI. For example, difX=200 and difY=50 give rise
			// 0.25 and facing PI. When difX is 0 with a nonzero difY, rise is infinite and a
			// vertical branch below applies.
			fa.setFacing((float)Math.PI);
		}	
		else if (rise<1 && rise>-1 && difX<0){
			fa.setFacing(0);
		}
		else if ((rise>1 || rise<-1) && (difY<0)){
			 // difY<0 means the target has a smaller y than the ship.
			 fa.setFacing((float)-Math.PI/2);
		}
		else if ((rise>1 || rise<-1) && (difY>0)){
			fa.setFacing((float)Math.PI/2);
		}
		// With no object of the wanted kind the target is the ship itself (difX and difY both 0,
		// rise NaN): it keeps its facing and coasts instead of thrusting at facing 0.
		else if (difX==0 && difY==0){
			fa.setFacing(ship.getFacing());
			fa.setAcceleration(0);
		}
		
		// When rise is exactly 1 or -1, no branch matches and setFacing is never called.
		return fa;
	}
	/**
	 * This helper function returns whichever of the two objects is closer to the ship.
	 * It is being called during the FOR loop, which allows us to not redundantly iterate through the same list several times.
	 * Instead, I can use it within loop and get the answer imediately.
	 */
	private FlyingObject closer(FlyingObject candidate,FlyingObject closestObject,float clostestObjectsDistance){
		// the caller's distance is passed by value, so measure the current closest object here
		if(closestObject!=ship){
			// While closestObject is still the ship sentinel, the caller's Float.MAX_VALUE is
			// kept, so the first candidate always wins.
			clostestObjectsDistance=(float) Math.sqrt(Math.pow((ship.getX()-closestObject.getX()),2)+Math.pow((ship.getY()-closestObject.getY()),2));
		}
		// Euclidean distance from our ship. For example, an offset of (30,40) gives 50.
		float distance=(float) Math.sqrt(Math.pow((ship.getX()-candidate.getX()),2)+Math.pow((ship.getY()-candidate.getY()),2));
		// Strict comparison, so on a tie the object found earlier stays.
		if(distance<clostestObjectsDistance){
			clostestObjectsDistance=distance;
			closestObject=candidate;
		}
		return closestObject;
	}
	
}
