package program;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas, full screen. Its thread runs the game loop: each frame takes the keys that
 * went down, updates the current screen, repaints it and waits for the next frame.
 */
public final class Display2 extends Canvas implements Runnable {
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Static, so the screens can measure text before any canvas exists.
	 */
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	// Key codes are 0x4000 plus an action.
	static final int KEY_UP = 0x4001;
	static final int KEY_DOWN = 0x4002;
	static final int KEY_CONFIRM = 0x4005;
	static final int KEY_BACK = 0x4006;
	private static final int FRAME_MILLIS = 50;

	public Display2() {
		setFullScreenMode(true);
		// Read after full-screen mode is set, so the size is the whole screen.
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	/** True in the frame after the key went down. */
	public static boolean isKeyPressed(int key) {
		// KEY_CONFIRM - 0x4000 = 5, the bit that keyPressed records for confirm.
		return InputState.isPressed(key - 0x4000);
	}

	public void run() {
		SmsPurchase.load();
		while (true) {
			long start = System.currentTimeMillis();
			// Taken before the update, so a key that went down since the last frame is seen in
			// exactly one frame.
			InputState.nextFrame();
			GameState.update();
			repaint();
			serviceRepaints();
			// A frame that took 30 ms waits 20. One that took 50 ms or more still sleeps 1 ms, so
			// other threads can run.
			long wait = FRAME_MILLIS - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 0 ? wait : 1);
			} catch (InterruptedException e) {
				// An interrupt ends the loop for good.
				return;
			}
		}
	}

	protected void paint(Graphics g) {
		GameState.paint(g);
	}

	/** The left soft key (-6), fire and 5 confirm; the right soft key (-7) goes back. */
	protected void keyPressed(int keyCode) {
		int action;
		// The soft keys are checked first because getGameAction may give them no action. The
		// actions are the KEY_ codes less 0x4000.
		if (keyCode == -6 || keyCode == KEY_NUM5)
			action = 5;
		else if (keyCode == -7)
			action = 6;
		else {
			switch (getGameAction(keyCode)) {
				case UP:
					action = 1;
					break;
				case DOWN:
					action = 2;
					break;
				case FIRE:
					action = 5;
					break;
				default:
					// Any other key is dropped.
					return;
			}
		}
		InputState.press(action);
	}

	/** Keys that went down while the canvas was hidden are dropped. */
	public void showNotify() {
		InputState.reset();
	}
}
