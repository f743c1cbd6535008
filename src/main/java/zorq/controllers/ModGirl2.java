/*
 * A steering controller whose makeMove is called once per frame and returns one action. Each call
 * snapshots the ship into the my* fields and resets the per-frame fields. findClosestObjects then
 * records the nearest other ship, the nearest foreign bullet and the nearest bonus of each kind.
 * The checks run in a fixed order: shield toggling, wall escape, stopping, firing at a ship in
 * range, bonus needs, and finally chasing, fleeing or shooting. Helpers pass data through shared
 * fields rather than parameters, and onWall, inLine, the purpose flags, targetBonus, targetShip
 * and lastHeading carry over from one frame to the next.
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

public class ModGirl2 extends ShipController {

	/**
	 * closestShip is not reset each frame, so it keeps the last ship found; targetShip is the ship
	 * remembered by shouldStop across frames.
	 */
	Ship closestShip, targetShip = null;
	Bullet closestBullet;
	/**
	 * The per-kind bonus fields are cleared every frame, while bonusDest and targetBonus persist
	 * so shouldStop can compare destinations between frames.
	 */
	Bonus closestBonus, targetBonus, bonusDest, bulletBonus, fuelBonus,
			lifeBonus, shieldBonus, pointBonus;

	final int DANGER_DISTANCE = 50;
	/**
	 * Field initialisers run after the superclass constructor returns, so this uses the ship's
	 * radius at construction plus 5.
	 */
	final int TO_CLOSE = 5 + (int) ship.getRadius(), // Assume danger could
														// crash five pixels
														// before hitting.
			SHIP_TO_CLOSE = 50, FIRE_RANGE = 250, reserveTank = 200;
	final float pi = (float) Math.PI;
	/**
	 * accelSlow works out to 0.25. doubleBuffer is 30, a wider margin than the 20-unit wall
	 * buffer, and the wall-escape branch uses it to decide which wall it is on.
	 */
	float accelFast = 1f, accelSlow = accelFast / 4f, accelNorm,
			buffer = 20f, doubleBuffer = buffer + 10;
	/**
	 * The my* values are copied from the ship at the start of every makeMove, and helpers read
	 * them instead of querying the ship.
	 */
	float shipDistance, myRadius, mySpeed, myFacing, myX, myY, myNextX,
			myNextY, realDistance, lastShipDistance, lastHeading;
	float dangerX, dangerY, dangerNextX, dangerNextY, dangerHeading,
			dangerSpeed, dangerSlope, dangerYint;
	float bonusDistance, bulletBonusDistance, fuelBonusDistance,
			lifeBonusDistance, shieldBonusDistance, pointBonusDistance;
	float radiusDistanceOffset;
	float bulletDistance;

	/**
	 * targetEnemy sets inLine after aiming, and the fire checks on a later frame shoot instead of
	 * aiming again while it is set; firing clears it.
	 */
	boolean inLine;
	/**
	 * shouldStop sets onWall, and makeMove consumes it on the following frame; bPurpose and
	 * sPurpose record whether the last travel was toward a bonus or a ship.
	 */
	boolean onWall = false, adjustHeading = false, bPurpose = false,
			sPurpose = false;
	boolean bBonus, fBonus, lBonus, sBonus, pBonus, needFuel, needShield,
			needBullets, needLife, needPoints;

	public ModGirl2(Ship s) {
		super(s);
	}

	public String getName() {
		return "the_GIRLmod2";
	}

	@Override
	public ControllerAction makeMove(Universe u) {

		// Reset all variables for next frame
		FlyingObject danger = ship;
		// danger starts as the ship itself and stays so when neither a ship nor a bullet is seen.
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

		needFuel = false;
		needShield = false;
		needBullets = false;
		needLife = false;
		needPoints = false;
		// When nothing is found, realDistance stays near Float.MAX_VALUE even after the radius
		// subtraction, so the closeness tests fail.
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

		setNormAccel();

		// This must run before the danger selection below, because it fills shipDistance,
		// bulletDistance and every bonus field.
		findClosestObjects(u);

		// Find danger(closer of bullet or ship)
		if (shipDistance < realDistance) {
			realDistance = shipDistance;
			danger = closestShip;
		}
		if (bulletDistance < realDistance) {
			realDistance = bulletDistance;
			danger = closestBullet;
		}

		// Distances are measured centre to centre, and subtracting both radii gives the gap
		// between edges. Example: a bullet 20 away with radius 2 and my radius 10 leaves a gap of
		// 8, which is at most TO_CLOSE (15), so the shield goes up.
		radiusDistanceOffset = danger.getRadius() + myRadius;
		realDistance = realDistance - radiusDistanceOffset; // Alter ship radius

		// IF something is too close, shield up if down
		if ((realDistance <= TO_CLOSE || shipDistance <= SHIP_TO_CLOSE)
				&& !ship.isShieldUp()) {
			// Each toggle uses up the whole frame's action.
			return new ToggleShield();

		} else if (realDistance > TO_CLOSE && shipDistance > SHIP_TO_CLOSE && ship.isShieldUp()) {
			// This is the exact negation of the raise test, so the shield follows the closeness
			// state with one toggle per frame.
			return new ToggleShield();
		} else if (onWall) {
			// A shouldStop on an earlier frame found the ship within 20 of an edge. The escape
			// direction is chosen by testing high Y first, then low Y, then low X, and otherwise
			// the high-X wall. Example: myY at height minus 25 exceeds height minus 30, so the
			// target angle is 3π/2.
			float targetAngle;

			if (myY > u.getHeight() - doubleBuffer) {
				onWall = false;
				targetAngle = 3 * pi / 2;
			} else if (myY < doubleBuffer) {
				onWall = false;
				targetAngle = pi / 2;
			} else if (myX < doubleBuffer) {
				onWall = false;
				targetAngle = 0;
			} else {
				onWall = false;
				targetAngle = pi;
			}

			return new FlightAdjustment(targetAngle, accelFast);
		} else {
			// DETERMINE PRIORITIES/NEEDS

			if (shouldStop()) {
				// A wall hit or a changed target reported by shouldStop becomes the boolean form
				// of FlightAdjustment.
				return new FlightAdjustment(true);
			}

			// When a ship is within 250, the controller fires if it aimed on the previous frame
			// and otherwise aims slowly; aiming sets inLine, so the next frame in range fires.
			if (shipDistance < FIRE_RANGE && ship.canFire()) {
				if (inLine) {
					return new FireBullet();
				} else {
					float tempFacing = targetEnemy(shipDistance);
					return new FlightAdjustment(tempFacing, accelSlow);
				}
			} else {
				// Only the first matching rule sets a need. The low-ammo or low-weapon case
				// prefers a bullet bonus, then a life, then a shield.
				if (ship.getFuelAmmount() < 1000 && fBonus) {
					needFuel = true;
				} else if (ship.getShieldHealth() < 750 && sBonus) {
					needShield = true;
				} else if (ship.getBulletsAmmount() < 25
						|| ship.getWeaponLevel() < 2) {
					if (bBonus) {
						needBullets = true;
					} else if (ship.getLives() < 5 && lBonus){
						needLife = true;
					} else if (sBonus){
						needShield = true;
					}
				} else if (ship.getLives() < 5 && lBonus) {
					needLife = true;
				} else if (sBonus){
					needShield = true;
				}

				if (pBonus) {
					// A points bonus is chased only when it is worth at least 700.
					if (pointBonus.getAmount() > 699) {
						needPoints = true;
					}
				}

				// IF out of fuel or not much fuel && if there is a fuel bonus
				// near by, approach it

				if (ship.getFuelAmmount() < reserveTank) {
					// Below 200 fuel, fuel overrides every other need; with no fuel bonus seen,
					// stall keeps the ship at zero acceleration.
					if (fBonus) {
						return travelTo(fuelBonus);
					} else {
						return stall();
					}
				} else if (needFuel) {
					return travelTo(fuelBonus);
				} else if (needShield) {
					return travelTo(shieldBonus);
				} else if (needLife) {
					return travelTo(lifeBonus);
				} else if (needBullets) {
					return travelTo(bulletBonus);
				} else if (needPoints) {
					return travelTo(pointBonus);
				} else {
					// Beyond 240 the controller closes on the nearest ship; nearer than that it
					// either flees or shoots.
					if (shipDistance > FIRE_RANGE - 10) {
						return travelTo(closestShip);
					} else {
						return runOrPoints(danger);

						// END OF DETERMINING PRIORITIES
					}
				}
			}

		}
	}

	private ControllerAction runOrPoints(FlyingObject danger) {
		// The danger's position, heading, speed and its line through the current and next
		// positions (slope and intercept) are stored for flee and turn.
		dangerX = danger.getX();
		dangerY = danger.getY();
		// Java's % keeps the sign, so a negative heading is moved into [0, 2pi) as flee expects.
		dangerHeading = (danger.getHeading()) % (2 * pi);
		if (dangerHeading < 0) {
			dangerHeading = 2 * pi + dangerHeading;
		}
		dangerSpeed = danger.getSpeed();
		dangerNextX = danger.getNextX(1);
		dangerNextY = danger.getNextY(1);
		dangerSlope = (dangerY - dangerNextY) / (dangerX - dangerNextX);
		dangerYint = dangerY - dangerSlope * dangerX;

		// The controller flees when the edge gap is under 50; otherwise it goes for a points bonus
		// if one was seen, or else aims and shoots.
		if (realDistance < DANGER_DISTANCE) {
			return flee();
		} else {
			if (pBonus) {
				return travelTo(pointBonus);

			} else {
				return shoot();
			}
		}

	}

	private ControllerAction flee() {
		// IF ship is moving away still farther away than danger,
		// Do Nothing if facing away Else turn and go at an angle
		float tempFacing = 0;

		// The controller reacts only when the danger's heading lies in the half-turn matching its
		// side of the ship. Otherwise tempFacing stays 0, and a danger at exactly my Y is shot at
		// instead.
		if (dangerX > myX) {
			if (dangerHeading > pi / 2 && dangerHeading < 3 * pi / 2) {
				if (dangerY > myY) {
					tempFacing = turn(5 * pi / 4, 1);
				} else if (dangerY < myY) {
					tempFacing = turn(3 * pi / 4, -1);
				} else {
					return shoot();
				}
			}
		} else {
			if (dangerHeading < pi / 2 || dangerHeading > 3 * pi / 2) {
				if (dangerY > myY) {
					tempFacing = turn(1.75f * pi, 1);
				} else if (dangerY < myY) {
					tempFacing = turn(3 * pi / 4, -1);
				} else {
					return shoot();
				}
			}
		}
		return new FlightAdjustment(tempFacing, accelSlow);
	}

	/**
	 * For a stationary danger the fixed fallback angle is used. Otherwise the facing is
	 * perpendicular to the danger's heading, with the side picked by whether the ship is above or
	 * below the danger's line; increment flips that test. Example: heading 0, ship below the line,
	 * increment 1 gives π/2.
	 */
	private float turn(float turnAmount, int increment) {
		float facing;

		inLine = false;
		if (dangerSpeed == 0) {
			facing = turnAmount;
		} else if (increment == 1) {
			if (myY < myX * dangerSlope + dangerYint) {
				facing = dangerHeading + pi / 2;
			} else {
				facing = dangerHeading - pi / 2;
			}
		} else {
			if (myY > myX * dangerSlope + dangerYint) {
				facing = dangerHeading - pi / 2;
			} else {
				facing = dangerHeading + pi / 2;
			}
		}
		return facing;
	}

	/**
	 * The destination is recorded for shouldStop's change check. The ship accelerates toward the
	 * bonus while accelNorm is 1; otherwise it coasts aiming at the nearest ship and may fire.
	 */
	private ControllerAction travelTo(Bonus dest) {
		float tempFacing;
		bonusDest = dest;
		bPurpose = true;

		// Adjust heading if neccisary
		tempFacing = turnTowards(dest);
		setNormAccel();
		if (accelNorm > 0) {
			return new FlightAdjustment(tempFacing, accelNorm);
		} else {// Travel
			if (shipDistance < FIRE_RANGE && ship.canFire()) {
				if (inLine) {
					inLine = false;
					return new FireBullet();
				}
			}
			inLine = true;
			return new FlightAdjustment(targetEnemy(shipDistance), 0);
		}
	}

	/**
	 * Aiming uses targetEnemy, which reads this frame's closestShip field.
	 */
	private ControllerAction travelTo(Ship closest) {
		sPurpose = true;
		float tempFacing = targetEnemy(shipDistance);

		setNormAccel();
		if (shipDistance > FIRE_RANGE) {
			if (accelNorm > 0) {
				return new FlightAdjustment(tempFacing, accelNorm);
			} else {
				return new FlightAdjustment(tempFacing, accelSlow);
			}
		} else {
			if (accelNorm > 0) {
				return new FlightAdjustment(tempFacing, accelNorm);
			} else {
				if (shipDistance < FIRE_RANGE && ship.canFire()) {
					if (inLine) {
						inLine = false;
						return new FireBullet();
					}
				}
				inLine = true;
				return new FlightAdjustment(tempFacing, 0);
			}
		}
	}

	private ControllerAction shoot() {
		float tempFacing;
		if (shipDistance < FIRE_RANGE && ship.canFire()) {
			if (inLine) {
				inLine = false;
				return new FireBullet();
			}
		}
		tempFacing = targetEnemy(realDistance);
		// Example: with lastHeading 1.00, a new aim of 1.05 lies inside the ±0.1 band, so the
		// controller holds at zero acceleration; an aim of 1.20 gets slow acceleration and becomes
		// the new lastHeading.
		if (!(tempFacing > lastHeading - .1f && tempFacing < lastHeading + .1f)) {
			lastHeading = tempFacing;
			return new FlightAdjustment(tempFacing, accelSlow);
		} else {
			return new FlightAdjustment(tempFacing, 0);
		}
	}

	private float targetEnemy(float dist) {
		inLine = true;
		// With no other ship this frame there is nothing to aim at: keep the facing.
		if (shipDistance == Float.MAX_VALUE) {
			return myFacing;
		}
		int time = findTime(closestShip);
		// The controller aims at where the nearest ship will be after findTime frames, and 2π
		// minus the angle plus π/2 converts Util.findAngle's result into a facing.
		return 2 * pi - Util.findAngle(myX, myY, closestShip.getNextX(time),
				closestShip.getNextY(time)) + pi / 2;
	}

	/**
	 * Only the nearest bonus of each kind is kept, and its flag is set when found; the first
	 * matching type decides which slot a bonus goes into.
	 */
	private void kindOfBonus(Bonus b, float newDist) {
		// Bad code. TO DO try casting Bonus as all bonus types and see which is
		// correct
		if (b instanceof BulletBonus) {
			if (bulletBonusDistance > newDist) {
				bulletBonusDistance = newDist;
				bulletBonus = b;
				bBonus = true;
			}
		} else if (b instanceof FuelBonus) {
			if (fuelBonusDistance > newDist) {
				fuelBonusDistance = newDist;
				fuelBonus = b;
				fBonus = true;
			}
		} else if (b instanceof LifeBonus) {
			if (lifeBonusDistance > newDist) {
				lifeBonusDistance = newDist;
				lifeBonus = b;
				lBonus = true;
			}
		} else if (b instanceof ShieldBonus) {
			if (shieldBonusDistance > newDist) {
				shieldBonusDistance = newDist;
				shieldBonus = b;
				sBonus = true;
			}
		} else if (b instanceof PointsBonus) {
			if (pointBonusDistance > newDist) {
				pointBonusDistance = newDist;
				pointBonus = b;
				pBonus = true;
			}
		}
	}

	/**
	 * This uses the same angle conversion as targetEnemy, measured from the ship's next position.
	 */
	private float turnTowards(Bonus dest) {
		return 2 * pi - Util.findAngle(myNextX, myNextY, dest.getX(), dest.getY())
				+ pi / 2;
	}

	// ////////////////////////////////////////////////////////////
	// FIND CLOSEST OBJECTS AND THEIR DISTANCES FROM MY
	// X,Y

	private void findClosestObjects(Universe u) {
		float newDistance;

		// Any bullet whose creator string equals this controller's name is skipped, so it is never
		// treated as danger.
		for (FlyingObject o : u.getFlyingObjects()) {

			// Skip myself and my own bullets
			if (ship.equals(o) || (o instanceof Bullet
					&& ((Bullet) o).getCreator().equals(this.getName()))) {
				continue;
			}

			newDistance = (float) Math.sqrt(((myX - o.getX())
					* (myX - o.getX()) + (myY - o.getY()) * (myY - o.getY())));

			// Because of the else, a ship is never also counted as a bullet; the bonus check below
			// is independent.
			if (o instanceof Ship && shipDistance > newDistance) {
				closestShip = (Ship) o;
				shipDistance = newDistance;

			} else if (bulletDistance > newDistance && o instanceof Bullet) {
				closestBullet = (Bullet) o;
				bulletDistance = newDistance;
			}

			if (o instanceof Bonus) {
				kindOfBonus((Bonus) o, newDistance);
				if (bonusDistance > newDistance) {
					closestBonus = (Bonus) o;
					bonusDistance = newDistance;
				}
			}
		}
	}

	// ///////////////////////////////////////////////////////////////
	// DETERMINE IF SHOULD STOP WHILE AVOIDING ALL WALLS

	private boolean shouldStop() {
		// Being within 20 of any edge sets onWall and stops the ship. Each purpose branch clears
		// the other purpose flag.
		boolean wall = false;

		// Wall Check
		if (myX > Universe.getWidth() - buffer || myX < buffer
				|| myY > Universe.getHeight() - buffer || myY < buffer) {
			wall = true;
			onWall = true;
			
		}
		if(wall){
			return true;
		}
			//If its not on the mapBorder, continue
			//Stopping Check
			if (bPurpose) {
				sPurpose = false;
				if (targetBonus == null) {
					targetBonus = bonusDest;
				} else {
					// A stop is requested only when both X and Y differ from the remembered bonus;
					// that also forgets the target.
					if (targetBonus.getX() != bonusDest.getX()
							&& targetBonus.getY() != bonusDest.getY()) {
						targetBonus = null;
						bPurpose = false;
						return true;
					}
				}
			}

			// IF target ship still exists, don't change target
			if (sPurpose) {
				bPurpose = false;
				if (targetShip == null) {
					targetShip = closestShip;
				} else {
					// When the nearest ship's controller name differs from the remembered one, the
					// target is dropped and a stop is requested.
					if (targetShip.getShipController().getName() != closestShip
							.getShipController().getName()) {
						targetShip = null;
						sPurpose = false;
						return true;
					}
				}
			}

			return false;
		}

	/**
	 * With a ship in range the controller fires or aims while holding still; otherwise it rotates
	 * by 0.1 per frame without accelerating.
	 */
	private ControllerAction stall() {
		if (shipDistance < FIRE_RANGE && ship.canFire()) {
			if (inLine) {
				inLine = false;
				return new FireBullet();
			}
		}
		if (shipDistance < FIRE_RANGE) {
			return new FlightAdjustment(targetEnemy(5), 0);
		} else {
			return new FlightAdjustment(ship.getFacing()+.1f, 0);
		}
	}

	/**
	 * Steps forward frame by frame until the estimated bullet travel reaches the ship's predicted
	 * distance, capped at 30. Example: a steady distance of 40 with bullet speed 8 gives travel of
	 * 8, 16, 24, 32, 40; the loop exits at i = 7 and returns 6. A bullet speed of 0 runs to the
	 * cap and returns 29.
	 */
	private int findTime(Ship ship) {

		int i = 2;
		float sDist = (float) Math
				.sqrt(((myNextX - ship.getNextX()) * (myNextX - ship
						.getNextX())) + ((myNextY - ship.getNextY()) * (myNextY - ship.getNextY())));
		float bDist = 0;
		while (sDist - bDist > 0 && i < 30) {// allows for
												// bullet to
												// be 30
												// frames
												// ahead of
												// ship
			bDist = findSpeed(ship) * (i - 1);
			sDist = (float) Math
					.sqrt(((myNextX - ship.getNextX(i)) * (myNextX - ship
							.getNextX(i)))
							+ ((myNextY - ship.getNextY(i)) * (myNextY
									- ship.getNextY(i))));
			i++;
		}
		return i - 1;
	}

	/**
	 * Estimates bullet speed as 8 adjusted by the ship's speed, after wrapping facing and heading
	 * into [0, 2π). It adds the speed when heading and facing differ by under π/4, subtracts it
	 * when they are roughly opposite, and otherwise returns 8. Example: facing 1.0, heading 1.2,
	 * speed 3 gives 11.
	 */
	private float findSpeed(Ship ship) {
		float facing = (float) (ship.getFacing() % (2 * Math.PI)), heading = (float) (ship
				.getHeading() % (2 * Math.PI));
		if (facing < 0) {
			facing = 2 * pi + facing;
		}
		if (heading < 0) {
			heading = 2 * pi + heading;
		}

		float hMf = heading - facing;
		float fMh = facing - heading;
		if (heading > facing) {
			if (hMf < pi / 4) {
				return 8 + ship.getSpeed();
			} else {
				if (hMf > (3 * pi / 4) && hMf < (5 * pi / 4)) {
					return 8 - ship.getSpeed();
				} else {
					return 8;
				}
			}
		} else {
			if (fMh > (3 * pi / 4) && fMh < (5 * pi / 4)) {
				return 8 - ship.getSpeed();
			} else {
				if (fMh < pi / 4) {
					return 8 + ship.getSpeed();
				} else {
					return 8;
				}
			}
		}
	}

	/**
	 * Returns 1 only when fuel is at least 60 and the speed is not exactly 5; otherwise accelNorm
	 * is 0.
	 */
	private void setNormAccel() {
		if (ship.getFuelAmmount() >= 60 && mySpeed != 5) {
			accelNorm = 1f;
		} else {
			accelNorm = 0;
		}
	}

}
