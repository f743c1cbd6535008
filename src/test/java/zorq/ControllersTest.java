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
		Ship ship = ship(type, 500, 384);
		ship(Pilot.class, 500 + dx, 384 + dy);
		return ship;
	}

	private Ship shieldsAgainstShipAt(Class<? extends ShipController> type, float dx) throws ReflectiveOperationException {
		Ship ship = duel(type, dx, 0);
		frames(1);
		assertTrue(ship.isShieldUp());
		return ship;
	}

	@Test
	public void asShipFiresAtShip200Away() throws Exception {
		Ship ship = duel(ASShip.class, 200, 0);
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
		assertEquals("ASShip", bullets().get(0).getCreator());
	}

	@Test
	public void bmShipFiresAtShip150AwayWithNoBlackHole() throws Exception {
		Ship ship = duel(BMship.class, 150, 0);
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void dnaliFiresAtShipWithin225() throws Exception {
		Ship ship = duel(Dnali.class, 0, 220);
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void gmanFiresFirstThenShieldsWithObjectWithin30() throws Exception {
		Ship ship = duel(Gman.class, 28, 0);
		ship.facing = (float) Math.PI;
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
		assertFalse(ship.isShieldUp());
		frames(1);
		assertTrue(ship.isShieldUp());
	}

	@Test
	public void goobersShieldsWithShipWithin50() throws Exception {
		shieldsAgainstShipAt(Goobers.class, 40);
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
	public void ppShipShieldsWithShipWithin35() throws Exception {
		shieldsAgainstShipAt(PpShip.class, 30);
	}

	@Test
	public void mvShipTurnsUpAndThrustsNearBottomWall() throws Exception {
		Ship ship = ship(MVship.class, 500, 740);
		ship(Pilot.class, 200, 200);
		frames(1);
		assertEquals(3 * Math.PI / 2, ship.getFacing(), 1e-5);
		assertEquals(739.8f, ship.getY(), 1e-4);
		assertEquals(1999, ship.getFuelAmmount(), 0);
	}

	@Test
	public void psycoAimsAtNearestShipThenFires() throws Exception {
		Ship ship = duel(Psyco.class, 0, 200);
		ship(Pilot.class, 900, 100);
		frames(1);
		assertFacing(Math.PI / 2, ship.getFacing());
		assertEquals(50, ship.getBulletsAmmount());
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
	}

	@Test
	public void returnOfTheJediTurnsToLifeBonusAndThrusts() throws Exception {
		Ship ship = ship(ReturnOfTheJedi.class, 500, 384);
		put(new LifeBonus(1), 600, 434);
		frames(1);
		assertEquals(Math.atan2(50, 100), ship.getFacing(), 1e-5);
		assertEquals(0.2f, ship.getSpeed(), 1e-6);
	}

	@Test
	public void schizophrenicTurnsToShipInRangeThenFires() throws Exception {
		Ship ship = duel(Schizophrenic.class, 0, 150);
		frames(1);
		assertFacing(Math.PI / 2, ship.getFacing());
		assertEquals(50, ship.getBulletsAmmount());
		frames(1);
		assertEquals(49, ship.getBulletsAmmount());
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
}
