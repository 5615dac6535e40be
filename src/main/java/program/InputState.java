package program;

/**
 * The keys of the game. Display2 records each action as its key goes down, and each frame takes
 * the actions that went down since the frame before. While the mode is negative no key is taken,
 * until reset().
 */
public final class InputState {
	static int mode;
	/**
	 * One bit for each action: confirm (5) is 1 << 5.
	 */
	private static int pendingKeys;
	private static int frameKeys;

	public static void setMode(int newMode) {
		mode = newMode;
	}

	/** Clears the keys still pending and ends a negative mode. */
	public static synchronized void reset() {
		pendingKeys = 0;
		frameKeys = 0;
		mode = 0;
	}

	static synchronized void press(int action) {
		// A key that goes down while the mode is negative is lost, not held for later.
		if (mode >= 0)
			pendingKeys |= 1 << action;
	}

	static synchronized void nextFrame() {
		// Shares a lock with press on the event thread, so a press after this line goes into the
		// next frame.
		frameKeys = pendingKeys;
		pendingKeys = 0;
	}

	static boolean isPressed(int action) {
		return (frameKeys & (1 << action)) != 0;
	}
}
