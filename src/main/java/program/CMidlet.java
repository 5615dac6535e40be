/*
 * Starts the program by creating one Display2 screen, making it current and running it on its own
 * thread. The static fields give other code access to the MIDlet and that screen.
 */
package program;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMidlet extends MIDlet {
	public static CMidlet midlet;
	public static Display2 display;

	public CMidlet() {
		midlet = this;
		display = new Display2();
		Display.getDisplay(midlet).setCurrent(display);
		new Thread(display).start();
	}

	public void startApp() {
		Display.getDisplay(midlet).setCurrent(display);
		display.showNotify();
	}

	public void pauseApp() {
		notifyPaused();
	}

	public void destroyApp(boolean destroyUnconditional) {
		notifyDestroyed();
	}

}
