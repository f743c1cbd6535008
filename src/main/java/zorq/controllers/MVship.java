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

public class MVship extends ShipController {

	public MVship(Ship ship) {
		super(ship);
	}

	public String getName() {
		return "MVship";
	}

	private FlyingObject bestBonus( FlyingObject fuelOb, FlyingObject lifeOb, FlyingObject shieldOb,FlyingObject pointsOb, FlyingObject bulletsOb ){	    

		float fuels = 0, lifes = 0, shields = 0, point = 0, bullets = 0;

		// A missing bonus type is passed in as the ship itself and keeps a score of 0. The fuel
		// score is the amount times 10 over current fuel. For example, 50 with 100 fuel scores 5.
		// A stock of 0 divides to infinity, which the low-stock override below replaces.
		if( !fuelOb.equals( ship ) ){
			fuels = ((Bonus) fuelOb).getAmount() * 10f / ship.getFuelAmmount(); //we multiple by 10 to encourage this bonus
			if( ship.getFuelAmmount() < 10 )
				fuels = 1E15f;//allows for maximum encouragement
		}
		if( !lifeOb.equals( ship ) ){//higher the better, except when you have 2 lives
			// There is no guard on zero lives. Float division then gives infinity, but the
			// override for two or fewer lives replaces it.
			lifes = ((Bonus) lifeOb).getAmount() * 5f / ship.getLives(); //5 to encourage the bonus
			if( ship.getLives() <= 2 )
				lifes = 1E14f;//allows for higher encouragement
		}
		if( !shieldOb.equals( ship ) ){
			shields = ((Bonus) shieldOb).getAmount() * 4f / ship.getShieldHealth();
			if( ship.getShieldHealth() < 25 )
				shields = 1E10f;
		}
		if( !pointsOb.equals( ship ) )//higher the better
			point = ((Bonus) pointsOb).getAmount();//this will ensure that this has least priority
		if( !bulletsOb.equals( ship ) ){//this works just like adding bullets to the weapon
			bullets = ((Bonus) bulletsOb).getAmount() * 10f / ship.getBulletsAmmount();//we multiple by 10 to encourage this bonus 
			// A higher weapon level scales the bullet score up.
			bullets *= ship.getWeaponLevel();
			if( ship.getBulletsAmmount() < 5 )
				bullets = 1E15f;
		}

		// Comparisons are strict, so a tie passes to later candidates. With all scores 0,
		// bulletsOb is returned even if it is the ship itself.
		if( fuels > lifes && fuels > shields && fuels > point && fuels > bullets )
			return fuelOb;
		if( lifes > shields && lifes > point && lifes > bullets )
			return lifeOb;
		if( shields > point && shields > bullets )
			return shieldOb;
		if( point > bullets )
			return pointsOb;
		return bulletsOb;
	}

	/**
	 * These persist across turns and drive the coast-or-accelerate check below.
	 */
	private float prevDistance = Float.MAX_VALUE;
	private FlyingObject previousExtraObject = this.ship;
	public ControllerAction makeMove(Universe universe) {

		FlyingObject closestObject = this.ship, blackObject = this.ship, shipObject = this.ship, bulletObject = this.ship,
				fuelObject = this.ship, lifeObject = this.ship, pointsObject  = this.ship, shieldObject = this.ship, extraObject = this.ship;
		float closestObjectsDistance = Float.MAX_VALUE, closestShipDistance = Float.MAX_VALUE, 
				blackHoleDistance = Float.MAX_VALUE, bulletBonusDistance = Float.MAX_VALUE, fuelBonusDistance = Float.MAX_VALUE,
				lifeBonusDistance = Float.MAX_VALUE,pointsBonusDistance = Float.MAX_VALUE,shieldBonusDistance = Float.MAX_VALUE,
				extraDistance = Float.MAX_VALUE;
		boolean bonusSeen = false, blackHole = false;

		float pi = (float) Math.PI, distance = pi;

		float shipX = this.ship.getX(), shipY = this.ship.getY(), angle = pi;

		for (FlyingObject flyingObject : universe.getFlyingObjects()) {
			//skip our own ship, our own bullets and objects close to the edges
			if (ship.equals(flyingObject) || (flyingObject instanceof Bullet
					&& ((Bullet) flyingObject).getCreator().equals(this.getName())) || 
					flyingObject.getX() > Universe.getWidth() - 25 || 
					flyingObject.getX() < 25 || 
					flyingObject.getY() > Universe.getHeight() - 25 || 
					flyingObject.getY() < 25) {
				continue;
			}

			distance = (float) Math.sqrt((shipX - flyingObject.getX()) * (shipX - flyingObject.getX()) + (shipY - flyingObject.getY()) * (shipY - flyingObject.getY()));//find distance to objects from our ship

			if (distance < closestObjectsDistance) {
				closestObjectsDistance = distance;
				closestObject = flyingObject;
			}
			// This keeps the nearest black hole.
			if( flyingObject instanceof BlackHole && distance < blackHoleDistance ){
				blackHoleDistance = distance;
				blackHole = true;//mark that a black hole has been seen
				blackObject = flyingObject;//save that black hole
			}
			if (flyingObject instanceof Bonus) {	    		
				bonusSeen = true;
				if (flyingObject instanceof BulletBonus) {
					if (distance < bulletBonusDistance) {
						bulletBonusDistance = distance;
						bulletObject = flyingObject;
					}
				} else if (flyingObject instanceof FuelBonus) {
					if (distance < fuelBonusDistance) {
						fuelBonusDistance = distance;
						fuelObject = flyingObject;
					}
				} else if (flyingObject instanceof LifeBonus) {
					if (distance < lifeBonusDistance) {
						lifeBonusDistance = distance;
						lifeObject = flyingObject;
					}
				} else if (flyingObject instanceof PointsBonus) {
					if (distance < pointsBonusDistance) {
						pointsBonusDistance = distance;
						pointsObject = flyingObject;
					}
				} else if (flyingObject instanceof ShieldBonus) {
					if (distance < shieldBonusDistance) {
						shieldBonusDistance = distance;
						shieldObject = flyingObject;
					}
				}
			}
			if (flyingObject instanceof Ship) {
				if (!this.ship.equals(flyingObject) && distance < closestShipDistance) {
					shipObject = flyingObject;
					closestShipDistance = distance;
				}
			}
		}//end of for loop to store distances of objects

		//these two statements ensure that the dropship always wants to have protection from bullets
		if (closestObjectsDistance < 25 && !ship.isShieldUp()) {
			return new ToggleShield();
		}
		if (closestShipDistance < 25 && !ship.isShieldUp()) {//ships coming too close
			return new ToggleShield();
		}
		if (closestObjectsDistance >= 25 && closestShipDistance >= 25 && ship.isShieldUp()) {//too far to shoot, should use no shields		    
			return new ToggleShield();//this will confirm that the shield will be on autopilot when something is approaching
		}

		//the priority of movements is:
		//keep from hitting walls
		//avoid black hole
		//fire shots at ships
		//avoid close objects
		//go to chosen bonus object

		if (shipY > Universe.getHeight() - 40 && !(shipX > Universe.getWidth() - 40)) {//WALL, not corner; south

			angle = (float) (1.5 * pi);
			float acceleration = 1.0f;//accelerate
			return new FlightAdjustment(angle, acceleration);

		}
		else if ((shipX > Universe.getWidth() - 40) && !(shipY < 40)) {//WALL, not corner; east

			angle = pi;
			float acceleration = 1.0f;//accelerate
			return new FlightAdjustment(angle, acceleration);

		}
		else if ((shipY < 40) && !(shipX < 40)) {//WALL, not corner; north

			angle = pi / 2;
			float acceleration = 1.0f;//accelerate
			return new FlightAdjustment(angle, acceleration);

		}
		else if ((shipX < 40) && !(shipY > Universe.getHeight() - 40)) {//WALL, not corner; west

			angle = 0;
			float acceleration = 1.0f;//accelerate
			return new FlightAdjustment(angle, acceleration);

		}
		else if (blackHoleDistance < (25 * 21) && blackHole) {//avoid the area and constant orbit

			// Moves perpendicular to the black hole's own heading.
			angle = blackObject.getHeading() - pi / 2;//orthogonal movement to the black hole's own heading (makes differences for to the left or to the right of origin
			float acceleration = 1.0f;//accelerate
			return new FlightAdjustment(angle, acceleration);

		}//everything after black objects
		else if (closestShipDistance < 250 && ship.getBulletsAmmount() != 0) {//there is a ship we are closer to, we have bullets.

			// Engages only when the target's weapon level is no higher or it has no bullets.
			// Otherwise the angle stays π and extraObject stays the ship.
			if (((Ship) shipObject).getWeaponLevel() <= ship.getWeaponLevel() || ((Ship) shipObject).getBulletsAmmount() < 1) {

				if (ship.canFire())
					return new FireBullet();
				// Leads the target by aiming at its next position.
				angle = Util.calcAngle(shipX, shipY, shipObject.getNextX(), shipObject.getNextY());

			}

		} else {//closestShipDistance > 250

			float acceleration = 0f;//default don't accelerate
			if( closestObjectsDistance < 60 && !(closestObject instanceof Bonus)){//if object is closer than we want

				angle = closestObject.getHeading() - pi/2;//orthogonal movement to the object's own heading
				acceleration = 1.0f;//accelerate
				return new FlightAdjustment(angle, acceleration);
		
			}else if (!bonusSeen) 
				return new FlightAdjustment(true);//stop
			else {

				extraObject = bestBonus(fuelObject, lifeObject, shieldObject, pointsObject, bulletObject);

				angle = Util.calcAngle(shipX, shipY, extraObject.getX(), extraObject.getY());
				acceleration = 1f;
			}
		}		

		// This is 0 whenever extraObject is still the ship.
		extraDistance = (float) Math.sqrt((shipX - extraObject.getX()) * (shipX - extraObject.getX()) + (shipY - extraObject.getY()) * (shipY - extraObject.getY()));
		float acceleration;

		//check to see if we should stop accelerating
		if( (prevDistance > extraDistance + 4)&& bonusSeen || !bonusSeen || extraObject.equals(ship)){//extra object must be assigned
			acceleration = 0;
			// prevDistance is updated only when coasting, so while accelerating the comparison
			// stays against the last coasting distance.
			prevDistance = extraDistance;//save present distance for usage
		}
		else
			acceleration = 1;//keep going!

		//check to see if we encountered a duplicate object
		if (!previousExtraObject.equals(extraObject))
			prevDistance = Float.MAX_VALUE;//reset this to max if we have encountered a different extra object (which we may want to again)
		//next we need to reassign the previousObject to the new found object
		previousExtraObject = extraObject;

		//Turn! use information to already figure where to go and to acceleration status
		return new FlightAdjustment( angle, acceleration );
	}
}
