package program;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs a test class inside MicroEmulator as the phone runs the game: the emulator starts
 * program.CMidlet once, headless as its Headless launcher does, and each test class is loaded by
 * the MIDlet's class loader, so that it shares the running game's classes and state. Only this
 * runner and JUnit's own types are left to the parent loader.
 */
public class EmulatorRunner extends BlockJUnit4ClassRunner {
	/**
	 * Left to the parent loader, so that JUnit sees the same annotation and assertion classes as
	 * the test.
	 */
	private static final String[] SHARED = {"program.EmulatorRunner", "org.junit.Test", "org.junit.Before",
			"org.junit.Assert", "org.junit.runner.RunWith"};
	/**
	 * Non-null once the emulator has started; load is synchronized, so it starts only once.
	 */
	private static NoUiDisplayComponent display;
	private static int frames;

	public EmulatorRunner(Class<?> testClass) throws InitializationError {
		super(load(testClass));
	}

	private static synchronized Class<?> load(Class<?> testClass) throws InitializationError {
		try {
			if (display == null)
				start();
			// Loaded and initialised by the MIDlet's loader, so the test's program classes are the
			// running game's own.
			return Class.forName(testClass.getName(), true, MIDletResourceLoader.classLoader);
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	private static void start() throws InterruptedException {
		display = new NoUiDisplayComponent();
		display.addDisplayRepaintListener(new DisplayRepaintListener() {
			public void repaintInvoked(MutableImage image) {
				synchronized (EmulatorRunner.class) {
					// Every repaint of the display counts as one frame and wakes awaitFrames.
					frames++;
					EmulatorRunner.class.notifyAll();
				}
			}
		});
		EmulatorContext context = new EmulatorContext() {
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return display;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				// Resources come from the running MIDlet's class, as they do on the phone.
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				// Platform requests are refused.
				return false;
			}
		};
		Common emulator = new Common(context);
		List<String> params = new ArrayList<String>();
		// The record store is kept in memory, so nothing saved survives between runs.
		params.add("--rms");
		params.add("memory");
		params.add("program.CMidlet");
		emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		// The MIDlet's loader is made before the MIDlet starts; JUnit's types must stay the parent's.
		MIDletResourceLoader.classLoader = null;
		emulator.initMIDlet(true);
		for (int i = 0; i < SHARED.length; i++)
			((MIDletClassLoader) MIDletResourceLoader.classLoader).disableClassPreporcessing(SHARED[i]);
		// Returns once the game loop has painted two frames.
		awaitFrames(2);
	}

	/** Waits until the game loop has painted count more frames. */
	public static synchronized void awaitFrames(int count) {
		// Counts from the frames painted so far, so frames before the call do not count.
		int until = frames + count;
		// Gives up after 10 s without an error, so a caller must check the screen itself.
		long deadline = System.currentTimeMillis() + 10000;
		while (frames < until && System.currentTimeMillis() < deadline) {
			try {
				EmulatorRunner.class.wait(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Presses and releases a key as the phone does, then waits until a whole frame has taken it. */
	public static void press(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		// A frame may already be under way when the key goes down; the second frame is the first
		// that takes the key from its start.
		awaitFrames(2);
	}

	/** The phone's screen as last painted. */
	public static BufferedImage screen() {
		// The cast holds only for the J2SE device that start sets up.
		return (BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) display.getDisplayImage()).getImage();
	}
}
