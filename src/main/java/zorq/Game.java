package zorq;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import zorq.base.ShipController;

/**
 * The start: plays a match of the named controllers and prints the standings.
 * <p>
 * {@code java -cp target/classes zorq.Game [frames] [Controller ...]}
 */
public class Game {

	static final int FRAMES = 3000;
	static final int BONUSES = 10;
	static final String[] CONTROLLERS = { "ASShip", "BMship", "Dnali", "Gman", "Goobers", "KDub",
			"MVship", "ModGirl2", "PpShip", "Psyco", "ReturnOfTheJedi", "Schizophrenic",
			"TheAnnihilator" };

	public static void main(String[] args) throws ReflectiveOperationException {
		System.exit(play(args, new Random(), System.out));
	}

	/**
	 * Plays the match that the arguments name and prints its standings, best first by points,
	 * then lives. Returns the exit status: 1, with one line that says why, when there is no match.
	 */
	static int play(String[] args, Random random, PrintStream out) throws ReflectiveOperationException {
		int frames = FRAMES;
		List<String> names = new ArrayList<>(Arrays.asList(args));
		if (!names.isEmpty() && names.get(0).matches("\\d+")) {
			frames = Integer.parseInt(names.remove(0));
		}
		if (names.isEmpty()) {
			names = Arrays.asList(CONTROLLERS);
		}
		if (names.size() < 2) {
			out.println("A match needs at least two controllers.");
			return 1;
		}
		List<Class<? extends ShipController>> types = new ArrayList<>();
		for (String name : names) {
			if (!Arrays.asList(CONTROLLERS).contains(name)) {
				out.println("Unknown controller: " + name);
				return 1;
			}
			types.add(Class.forName("zorq.controllers." + name).asSubclass(ShipController.class));
		}

		Universe universe = new Universe(random);
		List<Ship> ships = new ArrayList<>();
		for (Class<? extends ShipController> type : types) {
			Ship ship = new Ship(type);
			ships.add(ship);
			universe.addAtRandom(ship);
		}
		universe.addAtRandom(new BlackHole());
		for (int i = 0; i < BONUSES; i++) {
			universe.addBonus();
		}
		for (int frame = 0; frame < frames && ships.stream().filter(s -> s.lives > 0).count() >= 2; frame++) {
			universe.update();
		}

		ships.sort(Comparator.comparingInt(Ship::getPoints).thenComparingInt(Ship::getLives).reversed());
		for (Ship ship : ships) {
			out.printf("%-20s points %5d  lives %d  fuel %6.1f  bullets %3d  shield %4d  weapon level %d%n",
					ship.getShipController().getName(), ship.points, ship.lives, ship.fuel, ship.bullets,
					ship.shieldHealth, ship.weaponLevel);
		}
		return 0;
	}
}
