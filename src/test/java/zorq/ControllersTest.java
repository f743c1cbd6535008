/*
 * Checks one decision, or a short run of them, for each of the thirteen imported controllers. Each
 * test places ships and objects at chosen spots, plays whole universe frames and reads back the
 * results. A fired shot shows as bullets dropping from 50, and a thrust from rest shows as speed
 * 0.2 per unit of acceleration.
 */
package zorq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zorq.base.ShipController;
import zorq.controllers.ASShip;
import zorq.controllers.BMship;
import zorq.controllers.Dnali;
import zorq.controllers.Gman;
import zorq.controllers.Goobers;
import zorq.controllers.KDub;
import zorq.controllers.MVship;
import zorq.controllers.ModGirl2;
import zorq.controllers.PpShip;
import zorq.controllers.Psyco;
import zorq.controllers.ReturnOfTheJedi;
import zorq.controllers.Schizophrenic;
import zorq.controllers.TheAnnihilator;

/**
 * One decision of each controller, played through the universe's frames against a Pilot ship.
 */
public class ControllersTest extends Arena {

	/** The controller's ship at (500, 384), facing 0, and a Pilot ship at that offset. */
	private Ship duel(Class<? extends ShipController> type, float dx, float dy) throws ReflectiveOperationException {
		// Hulls have radius 12, so an offset of 50 leaves a gap of 26 between them, and an offset
		// under 24 already counts as contact.
		Ship ship = ship(type, 500, 384);
		ship(Pilot.class, 500 + dx, 384 + dy);
		return ship;
	}

	private void shieldsAgainstShipAt(Class<? extends ShipController> type, float dx) throws ReflectiveOperationException {
		shieldGoesUpAndStays(duel(type, dx, 0));
	}

	/** The shield goes up and stays up a frame on, while what it guards against is still as near. */
	private void shieldGoesUpAndStays(Ship ship) {
		frames(1);
		// The second check matters because ToggleShield flips the shield, so a controller that
		// toggled again on its next move would lower it.
		assertTrue(ship.isShieldUp());
		frames(1);
		assertTrue(ship.isShieldUp());
	}

	@Test
	public void asShipFiresAtShip200Away() throws Exception {
		Ship ship = duel(ASShip.class, 200, 0);
		frames(1);
		// One bullet gone after the first frame means the controller fired on its first decision,
		// and the bullet names its creator through the shooter's controller.
		assertEquals(49, ship.getBulletsAmmount());
		assertEquals("ASShip", bullets().get(0).getCreator());
		frames(2);
		assertTrue(ship.isShieldUp());
	}

	@Test
	public void asShipGoesForBulletBonusWithNoShipWithin400() throws Exception {
		Ship ship = ship(ASShip.class, 500, 384);
		ship.bullets = 40;
		ship(Pilot.class, 950, 384);
		put(new BulletBonus(10), 300, 384);
		frames(1);
		// From rest, speed 0.18 is one thrust of magnitude 0.9 at THRUST 0.2, and facing π points
		// at the bonus 200 to the west.
		assertFacing(Math.PI, ship.getFacing());
		assertEquals(0.18f, ship.getSpeed(), 1e-6);
	}

	@Test
	public void asShipCoastsWithNoBonusOfTheKindItWants() throws Exception {
		Ship ship = ship(ASShip.class, 500, 384);
		ship.bullets = 0;
		ship.facing = (float) Math.PI / 2;
		ship(Pilot.class, 950, 384);
		frames(1);
		assertEquals(Math.PI / 2, ship.getFacing(), 1e-6);
		assertEquals(0, ship.getSpeed(), 0);
	}

	@Test
	public void bmShipFiresAtShip150AwayWithNoBlackHole() throws Exception {
		Ship ship = duel(BMship.class, 150, 0);
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void bmShipKeepsShieldUpWhileShipGapIsUnder30() throws Exception {
		shieldsAgainstShipAt(BMship.class, 50);
	}

	@Test
	public void dnaliFiresAtShipWithin225() throws Exception {
		Ship ship = duel(Dnali.class, 0, 220);
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void gmanFiresFirstThenShieldsWithObjectWithin30() throws Exception {
		// Centres 28 apart leave a hull gap of 4. The test expects a shot on the first frame with
		// the shield still down, and the shield up only on the second.
		Ship ship = duel(Gman.class, 28, 0);
		ship.facing = (float) Math.PI;
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
		assertFalse(ship.isShieldUp());
		frames(1);
		assertTrue(ship.isShieldUp());
	}

	@Test
	public void gmanKeepsItsFacingNearAnEdge() throws Exception {
		Ship ship = ship(Gman.class, 50, 384);
		put(new FuelBonus(100), 90, 384);
		frames(2);
		assertEquals(0, ship.getFacing(), 0);
	}

	@Test
	public void goobersShieldsWithShipWithin50() throws Exception {
		shieldsAgainstShipAt(Goobers.class, 45);
	}

	@Test
	public void modGirl2ShieldsWithShipWithin50() throws Exception {
		shieldsAgainstShipAt(ModGirl2.class, -45);
	}

	@Test
	public void kDubShieldsWithShipWithin50() throws Exception {
		shieldsAgainstShipAt(KDub.class, 50);
	}

	@Test
	public void kDubDodgesBulletBetween100And250() throws Exception {
		Ship ship = ship(KDub.class, 500, 384);
		ship(Pilot.class, 100, 700);
		// The bullet is built from the Pilot at index 1, so it is not KDub's own. Placed at (400,
		// 284), it is about 141 from KDub.
		put(new Bullet((Ship) universe.getFlyingObjects().get(1)), 400, 284);
		frames(1);
		assertEquals(Math.PI / 4, ship.getFacing(), 1e-6);
		assertEquals(0.2f, ship.getSpeed(), 1e-6);
	}

	@Test
	public void kDubHeadsForNearestBonus() throws Exception {
		Ship ship = ship(KDub.class, 500, 384);
		ship(Pilot.class, 100, 700);
		put(new PointsBonus(100), 600, 384);
		frames(1);
		assertFacing(0, ship.getFacing());
		assertEquals(0.2f, ship.getSpeed(), 1e-6);
	}

	@Test
	public void kDubTurnsAwayFromBottomWall() throws Exception {
		Ship ship = ship(KDub.class, 500, 700);
		ship(Pilot.class, 100, 100);
		put(new PointsBonus(100), 600, 700);
		frames(1);
		// Facing 3π/2 has sine -1, so one unit of thrust moves y from 700 to 699.8, away from the
		// bottom wall at 768 instead of toward the bonus.
		assertEquals(3 * Math.PI / 2, ship.getFacing(), 1e-6);
		assertEquals(699.8f, ship.getY(), 1e-4);
	}

	@Test
	public void ppShipShieldsWithShipWithin35() throws Exception {
		shieldsAgainstShipAt(PpShip.class, 30);
	}

	@Test
	public void ppShipRaisesShieldOnceNearBonus() throws Exception {
		Ship ship = ship(PpShip.class, 500, 384);
		ship(Pilot.class, 100, 100);
		put(new FuelBonus(100), 530, 384);
		shieldGoesUpAndStays(ship);
	}

	@Test
	public void ppShipFiresAtNearestOfTwoShips() throws Exception {
		Ship ship = duel(PpShip.class, 150, 0);
		ship(Pilot.class, 900, 384);
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void mvShipTurnsUpAndThrustsNearBottomWall() throws Exception {
		Ship ship = ship(MVship.class, 500, 740);
		ship(Pilot.class, 200, 200);
		frames(1);
		assertEquals(3 * Math.PI / 2, ship.getFacing(), 1e-5);
		// A y of 739.8 and fuel of 1999 show one unit of thrust toward smaller y. The hull's
		// lowest point, at 752, is 16 from the bottom wall.
		assertEquals(739.8f, ship.getY(), 1e-4);
		assertEquals(1999, ship.getFuelAmmount(), 0);
	}

	@Test
	public void psycoAimsAtNearestShipThenFires() throws Exception {
		Ship ship = duel(Psyco.class, 0, 200);
		ship(Pilot.class, 900, 100);
		frames(1);
		assertFacing(Math.PI / 2, ship.getFacing());
		// The first frame only turns toward the Pilot 200 below; the shot comes on the second
		// frame.
		assertEquals(50, ship.getBulletsAmmount());
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void returnOfTheJediTurnsToLifeBonusAndThrusts() throws Exception {
		Ship ship = ship(ReturnOfTheJedi.class, 500, 384);
		put(new LifeBonus(1), 600, 434);
		frames(1);
		// The bonus is 100 across and 50 down, so the facing is atan2(50, 100) ≈ 0.4636, and speed
		// 0.2 is one unit of thrust.
		assertEquals(Math.atan2(50, 100), ship.getFacing(), 1e-5);
		assertEquals(0.2f, ship.getSpeed(), 1e-6);
		// With the bonus gone, the next action must bring the ship to exactly zero speed.
		universe.getFlyingObjects().removeIf(o -> o instanceof LifeBonus);
		frames(1);
		assertEquals(0, ship.getSpeed(), 0);
	}

	@Test
	public void returnOfTheJediTogglesShieldOnceNearBlackHole() throws Exception {
		Ship ship = ship(ReturnOfTheJedi.class, 500, 384);
		put(new BlackHole(), 570, 384);
		shieldGoesUpAndStays(ship);
	}

	@Test
	public void returnOfTheJediStopsFiringOnceNearestIsNoShip() throws Exception {
		Ship ship = duel(ReturnOfTheJedi.class, 100, 0);
		put(new BlackHole(), 500, 600);
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
		// Removing the Pilot and putting it back appends it at (900, 700), about 510 away, which
		// leaves the black hole, about 216 away, nearest. Twelve frames outlast the 10-frame
		// reload, so an unchanged count means no second shot.
		put(universe.getFlyingObjects().remove(1), 900, 700);
		frames(12);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void schizophrenicTurnsToShipInRangeThenFires() throws Exception {
		Ship ship = duel(Schizophrenic.class, 0, 150);
		frames(1);
		assertFacing(Math.PI / 2, ship.getFacing());
		assertEquals(50, ship.getBulletsAmmount());
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
		// The bullet's heading matches the new facing π/2, so the shot went toward the Pilot 150
		// below.
		assertFacing(Math.PI / 2, bullets().get(0).getHeading());
	}

	@Test
	public void theAnnihilatorAimsAtShipWithin230ThenFires() throws Exception {
		Ship ship = duel(TheAnnihilator.class, -200, 0);
		frames(1);
		assertFacing(Math.PI, ship.getFacing());
		assertEquals(50, ship.getBulletsAmmount());
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void theAnnihilatorHoldsFireWhenNoShipWasNearest() throws Exception {
		Ship ship = ship(TheAnnihilator.class, 500, 384);
		// The black hole 150 above is nearer than the Pilot 200 to the east, so no shot is
		// expected.
		put(new BlackHole(), 500, 234);
		ship(Pilot.class, 700, 384);
		frames(1);
		assertEquals(50, ship.getBulletsAmmount());
	}

	@Test
	public void modGirl2ThrustsAgainWhenItsAimTurns() throws Exception {
		Ship ship = duel(ModGirl2.class, 200, 0);
		frames(3);
		assertEquals(49, ship.getBulletsAmmount());
		assertEquals(0.1f, ship.getSpeed(), 1e-4);
	}

	@Test
	public void modGirl2WithNoOtherShipFliesOnAlongItsFacing() throws Exception {
		Ship ship = ship(ModGirl2.class, 500, 384);
		frames(1);
		assertFacing(0, ship.getFacing());
		assertEquals(0.2f, ship.getSpeed(), 1e-6);
	}
}
