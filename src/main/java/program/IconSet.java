package program;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Frames cut from one image; frame i is the rectangle frames[4i..4i+3]: x, y, width, height. */
public final class IconSet {
	private final Image image;
	private final short[] frames;

	IconSet(Image image, short[] frames) {
		this.image = image;
		this.frames = frames;
	}

	/** Reads the image's resource name, then the frame count and each frame's x, y, width and height. */
	static IconSet read(DataInputStream in) throws IOException {
		// Image.createImage throws an IOException when the resource is not there.
		Image image = Image.createImage(in.readUTF());
		// A count of n frames reads 4n shorts.
		short[] frames = new short[in.readShort() * 4];
		for (int i = 0; i < frames.length; i++)
			frames[i] = in.readShort();
		return new IconSet(image, frames);
	}

	public void getFrameInfo(int[] info, int frame) {
		for (int i = 0; i < 4; i++)
			info[i] = frames[frame * 4 + i];
	}

	public void drawFrame(Graphics g, int frame, int x, int y, boolean mirrored) {
		int f = frame * 4;
		// TRANS_MIRROR flips the frame left to right; either way it is placed by its top-left
		// corner.
		g.drawRegion(image, frames[f], frames[f + 1], frames[f + 2], frames[f + 3],
				mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the frame inside rect (x, y, width, height) where anchor puts it; drawn, where given,
	 * receives the frame's x, y, width and height on the screen.
	 */
	public void drawFrameInRect(Graphics g, int frame, int[] rect, int anchor, int[] drawn) {
		int width = frames[frame * 4 + 2];
		int height = frames[frame * 4 + 3];
		int x = rect[0];
		int y = rect[1];
		// HCENTER is checked before RIGHT. A 16 px frame in a 40 px rect moves 12 px right.
		if ((anchor & Graphics.HCENTER) != 0)
			x += (rect[2] - width) / 2;
		else if ((anchor & Graphics.RIGHT) != 0)
			x += rect[2] - width;
		if ((anchor & Graphics.VCENTER) != 0)
			y += (rect[3] - height) / 2;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y += rect[3] - height;
		drawFrame(g, frame, x, y, false);
		// drawn may be null when the caller does not need the frame's position.
		if (drawn != null) {
			drawn[0] = x;
			drawn[1] = y;
			drawn[2] = width;
			drawn[3] = height;
		}
	}
}
