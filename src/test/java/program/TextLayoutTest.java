/*
 * Tests TextLayout against a hand-built font: three solid-colour glyph rectangles in a 10 by 4
 * image, an IconSet locating them, and a character table serialised as 16-bit values. The tests
 * measure strings, draw them at different anchors and read back pixel colours. They also check
 * GameState.wrapText with the display font.
 */
package program;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class TextLayoutTest {
	private static final int RED = 0xFF0000;
	private static final int GREEN = 0x00FF00;
	private static final int BLUE = 0x0000FF;

	/**
	 * Writes the entry count and then each char as a big-endian short, and returns the bytes as
	 * the input stream TextLayout.read takes.
	 */
	private static DataInputStream table(char[] table) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(table.length);
		for (int i = 0; i < table.length; i++)
			out.writeShort(table[i]);
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** Glyph 0, the default, is red and 2 wide; glyph 1 green and 3 wide; glyph 2 blue and 5 wide; all 4 tall. */
	private static TextLayout layout() throws IOException {
		Image glyphs = Image.createImage(10, 4);
		Graphics g = glyphs.getGraphics();
		g.setColor(RED);
		g.fillRect(0, 0, 2, 4);
		g.setColor(GREEN);
		g.fillRect(2, 0, 3, 4);
		g.setColor(BLUE);
		g.fillRect(5, 0, 5, 4);
		// Four shorts per glyph, x, y, width and height: (0,0,2,4), (2,0,3,4) and (5,0,5,4).
		IconSet set = new IconSet(glyphs, new short[] {0, 0, 2, 4, 2, 0, 3, 4, 5, 0, 5, 4});
		// Set 0; five sorted characters, then their glyphs.
		return TextLayout.read(table(new char[] {0, 5, 'a', 'c', 'e', 'g', 'i', 1, 2, 1, 2, 1}), new IconSet[] {set});
	}

	/**
	 * Reads a single pixel and masks off its alpha.
	 */
	private static int colourAt(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	@Test
	public void measuresEachGlyphAndGivesMissingCharactersTheDefault() throws IOException {
		TextLayout layout = layout();
		// 'a', 'e' and 'i' map to glyph 1 (3 wide) and 'c' and 'g' to glyph 2 (5 wide), giving 19.
		// 'A', 'b' and 'z' are not in the table, so each gets the 2-wide default.
		assertEquals(3 + 5 + 3 + 5 + 3, layout.measure("acegi"));
		assertEquals(5, layout.measure("g"));
		assertEquals(2 + 2 + 2, layout.measure("Abz"));
		assertEquals(40 * 5, layout.measure("gggggggggggggggggggggggggggggggggggggggg"));
		assertNull(TextLayout.read(table(new char[0]), null));
	}

	@Test
	public void drawsTheGlyphsWhereTheAnchorPutsThem() throws IOException {
		TextLayout layout = layout();
		Image image = Image.createImage(30, 20);
		Graphics g = image.getGraphics();
		layout.drawText("ag", g, 10, 5, Graphics.TOP | Graphics.LEFT);
		// Anchored TOP|LEFT at (10,5), 'a' fills x 10–12 in green and 'g' starts at x 13 in blue,
		// over rows 5–8. Anchored BOTTOM|RIGHT at (20,14), the 8-wide string spans x 12–19 and
		// rows 10–13.
		assertEquals(GREEN, colourAt(image, 10, 5));
		assertEquals(BLUE, colourAt(image, 13, 8));
		layout.drawText("ag", g, 20, 14, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(GREEN, colourAt(image, 12, 10));
		assertEquals(BLUE, colourAt(image, 19, 13));
		layout.drawText("z", g, 25, 2, Graphics.VCENTER | Graphics.HCENTER);
		// The 2-wide default for 'z', centred at (25,2), covers x 24–25 and rows 0–3.
		assertEquals(RED, colourAt(image, 24, 0));
		assertEquals(RED, colourAt(image, 25, 3));
	}

	@Test
	public void wrapBreaksAtSeparatorsAndWhereALineOverflows() {
		Font font = Display2.font;
		// Three 'm's fit the width, so "mmmm" splits into "mmm" and "m", and the separator starts
		// "mm" on a new line. A trailing separator adds no empty line.
		int width = 3 * font.charWidth('m');
		assertArrayEquals(new String[] {"ab", "cd"}, GameState.wrapText("ab+cd", '+', 1000, font));
		assertArrayEquals(new String[] {"ab"}, GameState.wrapText("ab+", '+', 1000, font));
		assertArrayEquals(new String[] {"mmm", "m", "mm"}, GameState.wrapText("mmmm+mm", '+', width, font));
	}
}
