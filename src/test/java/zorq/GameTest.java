/*
 * Runs Game.play with a seeded Random and captures what it prints. The tests check the standings
 * of a short two-controller match and of the default field of all thirteen. They also check the
 * one-line message and status 1 when no match can start.
 */
package zorq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The start, through Game.play as main calls it.
 */
public class GameTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private String[] play(int status, String... args) throws Exception {
		assertEquals(status, Game.play(args, new Random(5), new PrintStream(out, true)));
		return out.toString().split("\\R");
	}

	@Test
	public void matchOfTwoPrintsTwoStandings() throws Exception {
		String[] lines = play(0, "200", "Gman", "KDub");
		assertEquals(2, lines.length);
		assertTrue(String.join("\n", lines).matches("(?s)(Gman|KDub) .*\n(Gman|KDub) .*"));
	}

	@Test
	public void allThirteenPlayBestFirst() throws Exception {
		String[] lines = play(0);
		assertEquals(13, lines.length);
		for (int i = 1; i < lines.length; i++) {
			assertTrue(rank(lines[i - 1]) >= rank(lines[i]));
		}
	}

	/** Points, then lives, as one number. */
	private static long rank(String line) {
		Matcher matcher = Pattern.compile("points +(\\d+) +lives (\\d+)").matcher(line);
		assertTrue(matcher.find());
		// Points times 1000 plus lives, so lives only break ties while they stay under 1000.
		return Long.parseLong(matcher.group(1)) * 1000 + Long.parseLong(matcher.group(2));
	}

	@Test
	public void noMatchPrintsWhyAndGivesStatus1() throws Exception {
		assertEquals("Unknown controller: Nobody", play(1, "100", "Nobody", "Gman")[0]);
		// The stream keeps earlier output, so without the reset the single-controller message
		// would follow the first one and give two lines.
		out.reset();
		assertEquals(1, play(1, "100", "Gman").length);
	}
}
