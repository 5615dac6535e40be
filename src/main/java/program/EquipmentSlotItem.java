/*
 * Draws a list of equipment slots inside a dialog. Each row keeps an item id and a count as row
 * values, and is painted as a framed icon cell plus a text cell. The text scrolls sideways while
 * the row is focused and too wide. setSlotContent must be called once per row in slot order,
 * because the placeholder label is picked from the number of rows already added. Painting works
 * through the shared static drawParams array, so its values hold only within one paint call.
 */
package program;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.ItemTable;

public final class EquipmentSlotItem extends DialogBox {
    private IconSet iconDrawer;
    
    boolean useDefaultPaint;
    /**
     * Rectangle scratch array shared by all instances: x, y, width, height and two more values
     * handed to the icon drawer; rewritten on each paint.
     */
    private static int[] drawParams = new int[6];
    /**
     * Copy of drawParams taken before the icon is drawn, so the text step still sees the full row
     * rectangle after drawParams[2] is narrowed to a square.
     */
    private static int[] savedParams = new int[6];
    private static String[] slotLabels = { "\u6b66\u5668:--", "\u76d4\u7532:--", "\u5750\u9a91:--" };
    /**
     * Horizontal pixel shift of the focused row's text; one field serves the whole list since only
     * the focused row scrolls.
     */
    private int scrollOffset = 0;
    private int slotIdx;

    public EquipmentSlotItem( int slotIdx,IconSet iconDrawer,TextLayout layout,Font font ){	super( 128, 2, font );this.iconDrawer=iconDrawer;this.slotIdx=slotIdx;
	setLineSeparator( '\n' );
	// Rows are at least 30 pixels high, enough for the frames drawn in paintItem, and grow with
	// larger fonts.
	rowHeight = Math.max(30, fontHeight+4);
	drawParams[3] = rowHeight;
	showFrame=false;
    }
    
    public final void setSlotContent( int equipId, int count, boolean refreshUI ){
        // An empty slot (equipId 0) shows the placeholder label of its slot, the constructor's slot
        // index plus the row's index; otherwise the item name and its stats go on two lines split at
        // the separator.
        String label = equipId == 0?
        		slotLabels[slotIdx + itemCount]:
        			new StringBuffer()
        				.append( GameScreen.getItemName( equipId ) )
        				.append( "\n" )
        				.append( GameScreen.describeEquipStats( equipId ) )
        				.toString();
        int rowIdx = addItem( label, true );
        // Value column 0 keeps the item id that paintItem reads for the icon and the count suffix;
        // column 1 keeps the count.
        setItemValue(rowIdx, 0, equipId);
        setItemValue(rowIdx, 1, count);
    }
    
    /**
     * Fills drawParams with the scroll bar rectangle at the box's right edge. Its top moves down
     * by scrollPos/scrollMax of the box height: boxHeight 100, scrollPos 2 and scrollMax 4 put it
     * 50 pixels lower. With no rows nothing is computed.
     */
    protected final void computeGeometry(Graphics g) {
		if (itemCount == 0) {
 			return;
		}
		drawParams[0] = boxLeft+boxWidth-scrollBarWidth;
		drawParams[1] = boxTop;
		drawParams[2] = scrollBarWidth;
		drawParams[3] = boxHeight;
		drawParams[4] = 0;
		drawParams[5] = boxHeight - 8;
		drawParams[1] += scrollPos * drawParams[3] / scrollMax;
    }

    protected final void paintItem( int dataIdx, Graphics g, int x, int y, int lineHeight, boolean hasFocus ,boolean pressed,int valueForFocused ){
	if ( useDefaultPaint) {
	    super.paintItem(dataIdx, g, x, y, lineHeight, hasFocus, pressed, valueForFocused);
	    return;
	}
	int equipId = getItemValue(dataIdx, 0);
	drawParams[0] = x;
	drawParams[1] = y;
	// Index 1 of the row's character data holds the row width.
	drawParams[2] = items[dataIdx][1];
	drawParams[3] = rowHeight -2;
	drawParams[4] = 0;
	drawParams[5] = 0;

	if ( hasFocus ){
	    ////绘制选中框
	    g.setColor( 0xFFD259 );
	    // A focused row gets a double frame in the highlight colour.
	    g.drawRect( drawParams[0] + 1, drawParams[1] + 2, drawParams[2] - 1, 23 );
	    g.drawRect( drawParams[0] + 0, drawParams[1] + 1, drawParams[2] + 1, 25 );
	}
	else{
	    ////绘制默认框
	    g.setColor( 0x1F0A00 );
	    g.drawRect( drawParams[0] + 1, drawParams[1] + 2, drawParams[2] - 1, 23 );
	    // An unfocused row gets a single frame plus a vertical divider 26 pixels in, between the
	    // icon cell and the text cell.
	    g.drawLine( drawParams[0] + 4 +22,drawParams[1]+3, drawParams[0]+4+22, drawParams[1]+3+22);
	}
	System.arraycopy(drawParams, 0, savedParams, 0, 6);

	////绘制物品图标框
        g.setColor(0x542807);
        // A 19-pixel icon cell at x+4 and a text cell from x+29 to a few pixels short of the right
        // edge, each filled with a darker shade inside.
        g.drawRect(drawParams[0] + 4, drawParams[1] + 4, 19, 19);
        g.drawRect(drawParams[0] + 4 + 25, drawParams[1] + 4, drawParams[2] - 25 - 6, 19);
        g.setColor(0x3D1200);
        g.fillRect(drawParams[0] + 5, drawParams[1] + 5, 18, 18);
        g.fillRect(drawParams[0] + 5 + 25, drawParams[1] + 5, drawParams[2] - 26 - 6, 18);

	////物品图标
	final int icon;
        // Icon indices are looked up at equipId+8, and a negative entry leaves the cell empty. The
        // rect is made square (width = row height - 2) so the icon centres in the left cell.
        if ( ( icon = ItemTable.iconIndex[ equipId + 8] ) >= 0 ){
	    drawParams[2] = drawParams[3];
	    iconDrawer.drawFrameInRect(g, icon, drawParams,Graphics.HCENTER | Graphics.VCENTER, null);
	}
	////文字
	final char[] str=items[ dataIdx ];
	final char textIdx=str[3];
	final int textX;

  	////文字左边距
	textX = savedParams[0] + 32;
	g.setColor(GameState.TEXT);

	// The row's text index points at a pair in textOffsets, a start followed by a character count,
	// which is the order String.valueOf(char[], int, int) takes them.
	String text=	String.valueOf( str ,textOffsets[textIdx],textOffsets[textIdx+1]);
	if( equipId!=0 ){
	    int n;
	    // A count suffix appears only for a filled slot with a positive count; a count of 3 adds "
	    // x3".
	    if( (n=getItemValue(dataIdx,1))>0 )
		text=new StringBuffer().append(text).append( " x" ).append(n).toString();
	}

	if( hasFocus ){
	    // The focused row also appends valueForFocused when it is zero or more, after any count
	    // suffix.
	    if( valueForFocused>=0  )
		text=new StringBuffer().append(text).append( " x" ).append(valueForFocused).toString();
	}

	final int textY = savedParams[1];
	final int width=savedParams[2]-32;
	final int height=savedParams[3];

	// The clip is saved so that narrowing it to the text cell for a focused row does not affect
	// later drawing; it is restored afterwards in every case.
	final int old_cx = g.getClipX();
	final int old_cy = g.getClipY();
	final int old_cw = g.getClipWidth();
	final int old_ch = g.getClipHeight();
        if ( hasFocus ){
            g.setClip(textX, textY, width, height);
            Font font=g.getFont();
            // scroll text that does not fit into the row
            if ( font.stringWidth( text ) <= width )
                scrollOffset = 0;
            else{
                // Moves one pixel left per paint, and once the text's right end passes the left
                // edge it restarts from the right edge. With width 100 and text 150 pixels wide,
                // offsets run from 0 to -150; at -151 the sum is -1, so the offset resets to 100.
                --scrollOffset;
                if ( scrollOffset + font.stringWidth( text ) < 0 )
                    scrollOffset = width;
            }
	}
	// The text sits 5 pixels below the row top, inside the text cell.
	g.drawString(text, textX + (hasFocus ? scrollOffset : 0), textY + 5, Graphics.TOP | Graphics.LEFT);
	g.setClip(old_cx, old_cy, old_cw, old_ch);
    }
}
