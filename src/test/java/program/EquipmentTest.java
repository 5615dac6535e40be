/*
 * Drives the running game from the game screen into the equipment list with one soft key. It then
 * checks the leader's three slots by item value and text, and counts icon pixels on the painted
 * screen. Finally it moves the selection with the direction keys and leaves with the other soft
 * key.
 */
package program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class EquipmentTest {

	@Test
	public void equipmentListShowsTheLeadersThreeSlots() {
		// This is the same reset PurchaseTest runs before each test: a fresh game on the game
		// screen, with no extra charge or reward text pending that could take the key presses.
		GameState.screenState = GameState.SCREEN_GAME;
		SmsPurchase.extraCharged = false;
		GameState.rewardText = null;
		Character.newGame();
		EmulatorRunner.awaitFrames(2);
		// -6 is the key code PurchaseTest names LEFT_SOFT.
		EmulatorRunner.press(-6);
		assertEquals(GameState.SCREEN_EQUIPMENT, GameState.screenState);
		EquipmentSlotItem list = GameState.equipment;
		assertEquals(3, list.itemCount);
		assertEquals(1, list.getItemValue(0, 0));
		assertEquals("木剑", list.getLine(0, 0));
		assertEquals("攻击+5", list.getLine(0, 1));
		assertEquals(2, list.getItemValue(1, 0));
		assertEquals("布衣", list.getLine(1, 0));
		assertEquals(0, list.getItemValue(2, 0));
		assertEquals("坐骑:--", list.getLine(2, 0));
		// The equipped items' icons are drawn from the shipped icon set.
		EmulatorRunner.awaitFrames(2);
		BufferedImage screen = EmulatorRunner.screen();
		int icons = 0;
		for (int y = 0; y < screen.getHeight(); y++)
			for (int x = 0; x < screen.getWidth(); x++)
				if ((screen.getRGB(x, y) & 0xFFFFFF) == 0xA08050)
					icons++;
		// Two of the three slots hold an item (value 0 is the empty mount slot), and each drawn
		// icon is expected to fill an 18 by 18 square of this colour, so the count is 648.
		assertEquals(2 * 18 * 18, icons);

		int down = CMidlet.display.getKeyCode(Canvas.DOWN);
		EmulatorRunner.press(down);
		EmulatorRunner.press(down);
		EmulatorRunner.press(down);
		// Starting from the first row, three presses end on index 2, so the selection stays on the
		// last row instead of wrapping back to 0.
		assertEquals(2, list.selectedIndex);
		EmulatorRunner.press(CMidlet.display.getKeyCode(Canvas.UP));
		assertEquals(1, list.selectedIndex);
		// -7 is the right soft key, which returns to the game screen.
		EmulatorRunner.press(-7);
		assertEquals(GameState.SCREEN_GAME, GameState.screenState);
		assertTrue(CMidlet.display.isShown());
	}
}
