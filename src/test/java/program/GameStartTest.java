/*
 * Checks that the emulator-started MIDlet paints the game screen itself. After a few frames the
 * captured image is screen-wide, has the bar colour at the top-left and the background colour
 * half-way down, and contains at least one pixel of the text colour.
 */
package program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class GameStartTest {

	/** The emulator started the MIDlet, whose canvas loop paints the game's own screen. */
	@Test
	public void canvasLoopPaintsTheGameScreen() {
		assertTrue(CMidlet.display.isShown());
		assertEquals(GameState.SCREEN_GAME, GameState.screenState);
		EmulatorRunner.awaitFrames(3);
		BufferedImage screen = EmulatorRunner.screen();
		assertEquals(Display2.screenWidth, screen.getWidth());
		// The mask drops the alpha byte that getRGB returns, so only 24-bit colours are compared.
		assertEquals(GameMenu.BAR, screen.getRGB(1, 1) & 0xFFFFFF);
		assertEquals(GameMenu.BACKGROUND, screen.getRGB(1, Display2.screenHeight / 2) & 0xFFFFFF);
		boolean text = false;
		for (int y = 0; y < screen.getHeight(); y++)
			for (int x = 0; x < screen.getWidth(); x++)
				text |= (screen.getRGB(x, y) & 0xFFFFFF) == GameState.TEXT;
		assertTrue(text);
	}
}
