package program;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A scrolling list box, boxWidth pixels wide with the scroll bar. Each row is a char[]: chars
 * 0..5 hold [0] the text length, [1] the row width, [2] the line count and [3] the index of the
 * row's first (start, length) pair in textOffsets; the text starts at index 6. Every row is
 * rowHeight pixels tall, and the box scrolls by pixels.
 */
public class DialogBox {
	protected int fontHeight;
	protected boolean showFrame = true;
	protected int itemCount;
	/**
	 * items and values grow together by doubling, so a row's index is the same in both.
	 */
	protected char[][] items = new char[8][];
	/**
	 * Shared by all rows; a row's pairs start at its char [3].
	 */
	protected char[] textOffsets = new char[64];
	protected int boxLeft;
	protected int boxTop;
	protected int boxWidth;
	protected int boxHeight;
	protected int scrollBarWidth = 4;
	protected int scrollPos;
	/** At least 1, so that the scroll bar can divide by it. */
	protected int scrollMax = 1;
	protected int selectedIndex;
	protected int rowHeight;

	private final Font font;
	private int[][] values;
	private char lineSeparator = '\n';
	private int textEnd;

	public DialogBox(int width, int valueCount, Font font) {
		this.font = font;
		boxWidth = width;
		fontHeight = font.getHeight();
		rowHeight = fontHeight + 4;
		values = new int[items.length][valueCount];
	}

	public void setLineSeparator(char separator) {
		lineSeparator = separator;
	}

	/**
	 * Adds a row and returns its index. Its text breaks into lines at the separator, and with wrap
	 * also where a line would be wider than the row.
	 */
	public int addItem(String text, boolean wrap) {
		if (itemCount == items.length) {
			char[][] moreItems = new char[itemCount * 2][];
			System.arraycopy(items, 0, moreItems, 0, itemCount);
			items = moreItems;
			// The old value arrays move across whole; only the new half gets fresh arrays of
			// valueCount ints.
			int[][] moreValues = new int[itemCount * 2][values[0].length];
			System.arraycopy(values, 0, moreValues, 0, itemCount);
			values = moreValues;
		}
		int length = text.length();
		// Each character ends at most one line, so a row needs at most length + 1 pairs.
		if (textOffsets.length < textEnd + 2 * length + 2) {
			// Twice the need, so later rows seldom grow the array again.
			char[] moreOffsets = new char[(textEnd + 2 * length + 2) * 2];
			System.arraycopy(textOffsets, 0, moreOffsets, 0, textEnd);
			textOffsets = moreOffsets;
		}
		char[] row = new char[6 + length];
		text.getChars(0, length, row, 6);
		// Lengths, widths and offsets are stored as chars, so each must stay within 0..65535.
		row[0] = (char) length;
		row[1] = (char) (boxWidth - scrollBarWidth);
		// Set before wrapText, which writes this row's pairs from textEnd on.
		row[3] = (char) textEnd;
		// Without wrap the width is unbounded, so only the separator breaks lines.
		row[2] = (char) TextLayout.wrapText(font, wrap ? row[1] : Integer.MAX_VALUE, lineSeparator, row, 6, length, textOffsets, textEnd);
		// Each line takes two chars: its start in the row and its length.
		textEnd += 2 * row[2];
		items[itemCount] = row;
		return itemCount++;
	}

	/** The text of one line of a row. */
	public String getLine(int row, int line) {
		int pair = items[row][3] + 2 * line;
		// The start indexes the row array itself, where the text begins at 6.
		return String.valueOf(items[row], textOffsets[pair], textOffsets[pair + 1]);
	}

	public void setItemValue(int row, int index, int value) {
		values[row][index] = value;
	}

	public int getItemValue(int row, int index) {
		return values[row][index];
	}

	/** Moves the selection by step rows, within the list, and scrolls the selected row into view. */
	public void moveSelection(int step) {
		// With no rows, min gives -1 and max brings it back to 0.
		selectedIndex = Math.max(0, Math.min(itemCount - 1, selectedIndex + step));
		// Uses boxHeight from the last paint. With rows 16 px and a 48 px box, selecting row 4
		// gives top 64, and 80 > 48 sets scrollPos to 32.
		int top = selectedIndex * rowHeight;
		if (top < scrollPos)
			scrollPos = top;
		else if (top + rowHeight > scrollPos + boxHeight)
			scrollPos = top + rowHeight - boxHeight;
	}

	/** Paints the box at (left, top), height pixels tall: the rows in view, the scroll bar and the frame. */
	public void paint(Graphics g, int left, int top, int height) {
		boxLeft = left;
		boxTop = top;
		boxHeight = height;
		// Kept at least 1 for the thumb's division. 20 rows of 16 px in a 48 px box give 272.
		scrollMax = Math.max(1, itemCount * rowHeight - boxHeight);
		g.setFont(font);
		// Drawn before the clip narrows to the box, at the box's right edge.
		computeGeometry(g);
		// Kept so that the caller's clip can be put back after the rows.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(boxLeft, boxTop, boxWidth, boxHeight);
		// Starts at the first row that is even partly in view and stops below the box.
		for (int i = scrollPos / rowHeight; i < itemCount && i * rowHeight - scrollPos < boxHeight; i++)
			paintItem(i, g, boxLeft, boxTop + i * rowHeight - scrollPos, rowHeight, i == selectedIndex, false, -1);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		if (showFrame) {
			g.setColor(0xFFD259);
			// One pixel outside the box on every side, so the frame never covers a row.
			g.drawRect(boxLeft - 1, boxTop - 1, boxWidth + 1, boxHeight + 1);
		}
	}

	/** Draws the scroll bar where the rows do not all fit in the box. */
	protected void computeGeometry(Graphics g) {
		int contentHeight = itemCount * rowHeight;
		if (contentHeight <= boxHeight)
			return;
		// The thumb's share of the bar is the box's share of the rows: a 48 px box over 320 px of
		// rows gives 7.
		int thumb = boxHeight * boxHeight / contentHeight;
		int x = boxLeft + boxWidth - scrollBarWidth;
		g.setColor(GameMenu.BAR);
		g.fillRect(x, boxTop, scrollBarWidth, boxHeight);
		g.setColor(0xFFD259);
		// As scrollPos goes from 0 to scrollMax, the thumb's top moves from boxTop to boxTop +
		// boxHeight - thumb.
		g.fillRect(x, boxTop + scrollPos * (boxHeight - thumb) / scrollMax, scrollBarWidth, thumb);
	}

	/** Draws a row's lines, on a highlight where it has the focus. */
	protected void paintItem(int dataIdx, Graphics g, int x, int y, int lineHeight, boolean hasFocus, boolean pressed, int valueForFocused) {
		if (hasFocus) {
			g.setColor(GameMenu.BAR);
			// The highlight is the row's width, which leaves out the scroll bar.
			g.fillRect(x, y, items[dataIdx][1], lineHeight);
		}
		g.setColor(GameState.TEXT);
		for (int line = 0; line < items[dataIdx][2]; line++)
			g.drawString(getLine(dataIdx, line), x + 2, y + 2 + line * fontHeight, Graphics.TOP | Graphics.LEFT);
	}
}
