/*
 * Tests DialogBox and EquipmentSlotItem inside the running game: row storage and per-row values,
 * selection clamping and scrolling, line breaking with and without wrap, and the scroll range of a
 * list that fits.
 */
package program;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class DialogBoxTest {

	@Test
	public void selectionAndScrollingStayWithinTheList() {
		DialogBox box = new DialogBox(100, 1, Display2.font);
		for (int i = 0; i < 20; i++)
			box.setItemValue(box.addItem("row " + i, false), 0, i);
		assertEquals("row 19", box.getLine(19, 0));
		assertEquals(19, box.getItemValue(19, 0));
		int row = box.rowHeight;
		// paint sets boxHeight to three rows; before it boxHeight is 0, and moveSelection would
		// scroll differently.
		box.paint(Image.createImage(120, 100).getGraphics(), 0, 0, 3 * row);
		box.moveSelection(-1);
		assertEquals(0, box.selectedIndex);
		assertEquals(0, box.scrollPos);
		box.moveSelection(4);
		// Row 4 ends at 5 rows, past the 3-row view, so scrollPos = 5 * row - 3 * row.
		assertEquals(2 * row, box.scrollPos);
		box.moveSelection(100);
		assertEquals(19, box.selectedIndex);
		assertEquals(17 * row, box.scrollPos);
		box.moveSelection(-18);
		// Row 1 starts above scrollPos, so the view scrolls up to its top.
		assertEquals(row, box.scrollPos);
	}

	@Test
	public void rowsBreakAtTheSeparatorAndOnlyWrapWhereAsked() {
		DialogBox box = new DialogBox(3 * Display2.font.charWidth('m') + 4, 0, Display2.font);
		box.setLineSeparator('+');
		int wrapped = box.addItem("mmmm+m", true);
		int unwrapped = box.addItem("mmmm+m", false);
		// The row is 3 'm' wide, so "mmmm+m" wraps to "mmm", "m", "m"; unwrapped it breaks only at
		// '+'.
		assertEquals(3, box.items[wrapped][2]);
		assertEquals("m", box.getLine(wrapped, 1));
		assertEquals(2, box.items[unwrapped][2]);
		assertEquals("mmmm", box.getLine(unwrapped, 0));
	}

	@Test
	public void aListThatFitsKeepsAPositiveScrollRange() {
		EquipmentSlotItem list = new EquipmentSlotItem(0, null, null, Display2.font);
		list.setSlotContent(0, 0, false);
		list.paint(Image.createImage(176, 100).getGraphics(), 0, 0, 90);
		// With one row in a box 90 pixels tall, the scroll range is expected to stay 1 rather than
		// drop to zero or below.
		assertEquals(1, list.scrollMax);
	}
}
