package program;

import javax.microedition.lcdui.Graphics;

/** The frame of a full-screen menu. */
public final class GameMenu {
	static final int BACKGROUND = 0x1F0A00;
	static final int BAR = 0x542807;

	/** Fills the screen with the menu background, with a bar at the top and at the bottom where asked. */
	public static void drawHeaderBar(Graphics g, boolean top, boolean bottom) {
		// The font height + 4, the same as a DialogBox row in this font.
		int barHeight = Display2.font.getHeight() + 4;
		g.setColor(BACKGROUND);
		// The whole screen is cleared first, so the bars are drawn over it.
		g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		g.setColor(BAR);
		if (top)
			g.fillRect(0, 0, Display2.screenWidth, barHeight);
		if (bottom)
			g.fillRect(0, Display2.screenHeight - barHeight, Display2.screenWidth, barHeight);
	}
}
