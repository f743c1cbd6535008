package zorq;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import zorq.base.ShipController;

/**
 * What the tests share: a universe with a seeded Random, objects put at chosen spots, and the
 * frame update that Game uses.
 */
public abstract class Arena {

	protected final Universe universe = new Universe(new Random(7));

	protected <T extends FlyingObject> T put(T object, float x, float y) {
		object.x = x;
		object.y = y;
		universe.getFlyingObjects().add(object);
		return object;
	}

	/** A ship flown by a new controller of that type, facing 0 and standing still. */
	protected Ship ship(Class<? extends ShipController> type, float x, float y) throws ReflectiveOperationException {
		return put(new Ship(type), x, y);
	}

	protected static Pilot pilot(Ship ship) {
		return (Pilot) ship.getShipController();
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			universe.update();
		}
	}

	protected List<Bullet> bullets() {
		return universe.getFlyingObjects().stream().filter(o -> o instanceof Bullet).map(o -> (Bullet) o)
				.collect(Collectors.toList());
	}

	/** Angles that point the same way, whatever turns of 2π lie between them. */
	protected static void assertFacing(double expected, float actual) {
		assertEquals(Math.cos(expected), Math.cos(actual), 1e-4);
		assertEquals(Math.sin(expected), Math.sin(actual), 1e-4);
	}
}
