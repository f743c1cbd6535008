package zorq;

/**
 * Size of the arena.
 */
public interface Constants {
	int DISPLAY_WIDTH = 1024;
	int DISPLAY_HEIGHT = 768;
}
