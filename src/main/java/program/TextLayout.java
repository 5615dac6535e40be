/*
 * Maps Unicode characters to glyph frames of an IconSet through a table read from a stream, then
 * measures and draws strings with those glyphs; a static line breaker for Font-based text sits
 * alongside. measure fills a static buffer with each character's glyph index and width, and
 * drawText draws straight from that buffer. measure must therefore run just before drawing the
 * same string, and the buffer is shared by all instances. Characters missing from the table map to
 * glyph 0.
 */
package program;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

////保存字符和字符宽度

public final class TextLayout {

    IconSet glyphSet;
    private static int []frameInfo=new int[4];//字符串临时信息，用于计算时的临时变量。frameInfo[3]是字体高度
    char []table;

    private int lineHeight;
    /**
     * Holds a (glyph index, width) pair per character of the last measured string; 64 entries fit
     * 32 characters.
     */
    private static short[] glyphBuffer=new short[64];
    private static int bufIndex,directCodeIndex,glyphWidth;

    public static TextLayout read( final DataInputStream in,final IconSet sets[]) throws IOException{
	// The length is read unsigned, so only 0 returns null.
	int tableLen=in.readShort()&0xFFFF;
	if( tableLen<=0 )
	    return null;
	final TextLayout t=new TextLayout();
	t.table=new char[tableLen];
	// table[0] picks the default glyph set and table[1] is the count of mapped characters; the
	// characters must be in ascending order for the binary search in measure.
	for( int x=0 ;x<tableLen;x++)
	    t.table[ x ]=(char)(in.readShort());

	if	( sets!=null
		&&t.table[0]<sets.length
		&&sets[t.table[0]]!=null)
	    t.setGlyphSet( sets[ t.table[0] ]);//默认字符集

	return t;
    }

    public final void setGlyphSet( IconSet set ){
        glyphSet = set;
	// The line height is taken from entry 3 of frame 0's info.
	glyphSet.getFrameInfo(frameInfo,0);
	lineHeight=frameInfo[3];
    }

    public final int measure( String s){
	int answer=0;
	int length=s.length();
	bufIndex=0;
	if( length>32 )
	    glyphBuffer=new short[(length<<1)];
	for(int i=0  ;i<length  ;i++){
	    {
		char unicode=s.charAt(i);
		// The first entry is tested here because the search below stops when mid reaches lo, so it
		// never compares table[2].
		if	(table[2]==unicode)
		    directCodeIndex=table[2+table[1] ];//[2, 2+table[1]) 记录了Unicode字, [2+table[1], 2+2*table[1]) 记录的是unicode与directCode转换表
		else{
		    ////二分查找
		    int lo=2;
		    int hi=table[1]+2;
		    directCodeIndex=0;
		    // Take 4 characters A, C, E, G at indices 2..5. Searching E gives mid 4, a hit, so the
		    // glyph is table[8]. Searching B narrows hi to 4, then 3, until mid becomes 2 = lo and
		    // the glyph stays 0.
		    int mid=(hi+2)>>1;
		    while(mid !=lo ){
			char code;
			if( ( code=table[mid] )>unicode)
			    hi=mid;
			else if(code<unicode)
			    lo=mid;
			else{
			    directCodeIndex=table[mid+table[1]];
			    break;
			}
			mid=(hi+lo)>>1;
		    }

		}
	    }
	    glyphSet.getFrameInfo(frameInfo,directCodeIndex);
	    answer=answer+(glyphWidth=frameInfo[2]);
	    glyphBuffer[bufIndex++]=(short)directCodeIndex;
	    glyphBuffer[bufIndex++]=(short)glyphWidth;
	}
	return answer;
    }
    public final void drawText( String s ,Graphics g,int x,int y,int anchor){
	final int width=measure(s);
	int c=0;
	// The anchor moves the start point by half or all of the measured width horizontally, and by
	// half or all of lineHeight vertically.
	if( (anchor&Graphics.HCENTER)!=0 )
	    x-=(width>>1);
	else if( (anchor&Graphics.RIGHT)!= 0 )
	    x-=width;
	if( (anchor&Graphics.VCENTER)!=0 )
	    y-=(lineHeight>>1);
	else if( (anchor&Graphics.BOTTOM)!= 0 )
	    y-=lineHeight;
	// Each pass reads the glyph index in the body, then the width in the update, walking the pairs
	// that measure stored.
	for(int remaining=s.length()  ;remaining>0  ;x+=glyphBuffer[c++],remaining--)
	    glyphSet.drawFrame(g,glyphBuffer[c++],x,y,false);

    }

    /**
     * Writes one (start, length) pair per line into buffer from bufferStart and returns the line
     * count. The end is taken 6 higher than passed, and the first line always starts at 6.
     */
    public static int wrapText(final Font f,final int maxWidth,final char separator,final char[] s,int offset,int end,final char buffer[],final int bufferStart){
	int lineWidth=0;
        int bufferIndex=bufferStart;
	end+=6;
	buffer[bufferIndex++]=(char)6;
        for( ; offset < end; ) {
            char c;
            if( ((c=s[offset])==separator) ){
                // A separator ends the line without being counted in it; a new start is written
                // only if text follows, so a trailing separator adds no empty line.
                buffer[bufferIndex ] = (char)(offset++ - buffer[bufferIndex -1]);
                bufferIndex++;
                if( offset < end ){
		    buffer[bufferIndex++]=(char)(offset);
		    lineWidth = 0;
		}
            } else {
		int charWidth = f.charWidth(c);
		// The overflowing character begins the next line. With maxWidth 20 and 8-pixel characters,
		// the third one makes 24, so the line closes with 2 characters and the width restarts at
		// 8.
		if( (lineWidth += charWidth) > maxWidth ) {
                    buffer[bufferIndex] = (char)(offset - buffer[bufferIndex -1]);
                    bufferIndex++;
                    buffer[bufferIndex++] = (char)(offset);
		    lineWidth = charWidth;
		}
                offset++;
            }
        }

        // An odd number of entries means the last line has a start but no length yet, so it is
        // closed at end.
        if( ( bufferIndex-bufferStart& 1) != 0 ) {
            buffer[bufferIndex] = (char)(end - buffer[bufferIndex -1]);
            bufferIndex++;
        }
        return bufferIndex-bufferStart>>1;
    }

}
