/*
 * Plays each rule of a frame through Universe.update on arenas of Pilot ships and placed objects,
 * and checks the exact numbers those rules produce.
 */
package zorq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of a frame, each played through Universe.update with Pilot ships.
 */
public class UniverseTest extends Arena {

	@Test
	public void thrustFollowsFacingUpToTopSpeedAndSpendsFuel() throws Exception {
		Ship ship = ship(Pilot.class, 100, 384);
		pilot(ship).action = new FlightAdjustment(0, 1);
		frames(1);
		assertEquals(100.2f, ship.getX(), 1e-4);
		assertEquals(1999, ship.getFuelAmmount(), 0);
		// Thirty frames of 0.2 would reach 6, but speed caps at TOP_SPEED 5 from the 25th frame
		// on, while fuel still drops by 1 each frame to 1970.
		frames(29);
		assertEquals(5f, ship.getSpeed(), 0);
		assertEquals(1970, ship.getFuelAmmount(), 0);

		pilot(ship).action = new FlightAdjustment(true);
		frames(1);
		assertEquals(0, ship.getSpeed(), 0);
		// From rest, acceleration -2 along facing 0 gives velocity (-0.4, 0), which is heading π
		// and speed 0.4, and spends 2 more fuel.
		pilot(ship).action = new FlightAdjustment(0, -2);
		frames(1);
		assertFacing(Math.PI, ship.getHeading());
		assertEquals(0.4f, ship.getSpeed(), 1e-6);
		assertEquals(1968, ship.getFuelAmmount(), 0);

		ship.fuel = 1;
		// The first frame still thrusts and floors fuel at max(0, 1 - 2) = 0, reaching speed 0.8.
		// The second frame finds no fuel and leaves the speed alone.
		frames(2);
		assertEquals(0, ship.getFuelAmmount(), 0);
		assertEquals(0.8f, ship.getSpeed(), 1e-6);
	}

	@Test
	public void firingTakesABulletAndWaitsTenFrames() throws Exception {
		Ship ship = ship(Pilot.class, 100, 100);
		ship.facing = (float) Math.PI / 2;
		ship.speed = 3;
		pilot(ship).action = new FireBullet();
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
		Bullet bullet = bullets().get(0);
		assertEquals("Pilot", bullet.getCreator());
		// The ship's heading is still 0, so the bullet's velocity is (3, 0) from the ship plus (0,
		// 8) along facing π/2.
		assertEquals(Math.sqrt(3 * 3 + 8 * 8), bullet.getSpeed(), 1e-5);
		assertEquals(Math.atan2(8, 3), bullet.getHeading(), 1e-5);
		// Reload is set to 10 and ticks to 9 in the firing frame, reaching 0 at the end of the
		// tenth frame, so the eleventh frame fires again.
		frames(9);
		assertEquals(49, ship.getBulletsAmmount());
		assertEquals(1, bullets().size());
		frames(1);
		assertEquals(48, ship.getBulletsAmmount());
	}

	@Test
	public void bulletTakesShieldOrLifeButSparesItsShooter() throws Exception {
		Ship shooter = ship(Pilot.class, 100, 200);
		shooter.weaponLevel = 2;
		Ship shielded = ship(Pilot.class, 150, 200);
		shielded.shieldUp = true;
		Ship bare = ship(Pilot.class, 100, 500);
		// This bullet sits on the bare ship and costs it a life. The next one sits on its own
		// shooter, is ignored, and flies on behind the fired bullet.
		put(new Bullet(shooter), 100, 500);
		put(new Bullet(shooter), 100, 200);
		pilot(shooter).action = new FireBullet();
		frames(1);
		assertEquals(2, bare.getLives());
		assertEquals(0, bare.getSpeed(), 0);
		assertNotEquals(500, bare.getY(), 1);
		assertEquals(3, shooter.getLives());
		frames(2);
		assertEquals(3, shielded.getLives());
		// The fired bullet starts at x 115, moves 8 a frame and first touches at 139 on frame 3.
		// It drains 100 times weapon level 2, plus 1 for each of three raised frames.
		assertEquals(1000 - 200 - 3, shielded.getShieldHealth());
		assertEquals(1, bullets().size());
	}

	@Test
	public void touchingShipsEachLoseALifeUnlessShielded() throws Exception {
		Ship first = ship(Pilot.class, 300, 300);
		Ship second = ship(Pilot.class, 320, 300);
		Ship shielded = ship(Pilot.class, 600, 300);
		shielded.shieldUp = true;
		Ship bare = ship(Pilot.class, 620, 300);
		frames(1);
		// Centres 20 apart are within 24. Only a ship's own raised shield spares it, so the bare
		// ship still loses a life.
		assertEquals(2, first.getLives());
		assertEquals(2, second.getLives());
		assertEquals(3, shielded.getLives());
		assertEquals(2, bare.getLives());
	}

	@Test
	public void eachBonusKindGivesItsStock() throws Exception {
		Ship ship = ship(Pilot.class, 500, 384);
		Bonus[] bonuses = { new FuelBonus(300), new BulletBonus(10), new ShieldBonus(200), new LifeBonus(1),
				new PointsBonus(500) };
		for (Bonus bonus : bonuses) {
			put(bonus, 505, 384);
			frames(1);
			assertFalse(universe.getFlyingObjects().contains(bonus));
		}
		assertEquals(2300, ship.getFuelAmmount(), 0);
		assertEquals(60, ship.getBulletsAmmount());
		assertEquals(2, ship.getWeaponLevel());
		assertEquals(1200, ship.getShieldHealth());
		assertEquals(4, ship.getLives());
		assertEquals(500, ship.getPoints());
	}

	@Test
	public void blackHoleTakesALifeThroughShieldAndSwallowsBullets() throws Exception {
		Ship ship = ship(Pilot.class, 540, 384);
		ship.shieldUp = true;
		put(new BlackHole(), 500, 384);
		Bullet bullet = put(new Bullet(ship), 470, 384);
		frames(1);
		// Centres about 40 apart are within 30 + 12, and the black hole takes the life despite the
		// shield.
		assertEquals(2, ship.getLives());
		assertFalse(universe.getFlyingObjects().contains(bullet));
	}

	@Test
	public void wallsTakeALifeStopAShieldedShipAndEndBullets() throws Exception {
		Ship bare = ship(Pilot.class, 11, 384);
		Ship shielded = ship(Pilot.class, 1010, 300);
		shielded.shieldUp = true;
		shielded.speed = 4;
		Bullet bullet = put(new Bullet(shielded), 1020, 500);
		frames(1);
		assertEquals(2, bare.getLives());
		assertEquals(3, shielded.getLives());
		// Moving 4 takes the ship to 1014, past 1024 - 12, so it is clamped to 1012. The bullet,
		// at speed 8 + 4, passes the wall at 1032.
		assertEquals(1012, shielded.getX(), 0);
		assertEquals(0, shielded.getSpeed(), 0);
		assertFalse(universe.getFlyingObjects().contains(bullet));
	}

	@Test
	public void shieldDrainsAndDropsAtZero() throws Exception {
		Ship ship = ship(Pilot.class, 500, 384);
		ship.shieldHealth = 3;
		ship.shieldUp = true;
		frames(1);
		assertEquals(2, ship.getShieldHealth());
		assertTrue(ship.isShieldUp());
		frames(2);
		assertFalse(ship.isShieldUp() || ship.canShield());
		pilot(ship).action = new ToggleShield();
		frames(1);
		assertFalse(ship.isShieldUp());
		assertEquals(0, ship.getShieldHealth());
	}

	@Test
	public void shipAtZeroLivesLeaves() throws Exception {
		Ship ship = ship(Pilot.class, 5, 384);
		ship.lives = 1;
		frames(1);
		assertEquals(0, ship.getLives());
		assertFalse(universe.getFlyingObjects().contains(ship));
	}

	@Test
	public void bonusAppearsEvery50FramesWhileFewerThan10() {
		frames(49);
		assertTrue(universe.getFlyingObjects().isEmpty());
		frames(1);
		assertTrue(universe.getFlyingObjects().get(0) instanceof Bonus);
		for (int i = 0; i < 9; i++) {
			universe.addBonus();
		}
		frames(50);
		assertEquals(10, universe.getFlyingObjects().size());
	}

	@Test
	public void utilAnglesFollowTheirConventions() {
		assertEquals(Math.PI / 2, Util.calcAngle(0, 0, 0, 1), 1e-6);
		assertEquals(Math.PI, Util.calcAngle(0, 0, -1, 0), 1e-6);
		assertEquals(0, Util.findAngle(0, 0, 0, 1), 1e-6);
		assertEquals(Math.PI / 2, Util.findAngle(0, 0, 1, 0), 1e-6);
		// 2π - 0 + π/2 is 5π/2, which assertFacing accepts as π/2 because it compares cosines and
		// sines.
		assertFacing(Math.PI / 2, 2 * (float) Math.PI - Util.findAngle(0, 0, 0, 1) + (float) Math.PI / 2);
		assertEquals(5, Util.distance(0, 0, 3, 4), 1e-6);
	}
}
