import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.microemu.MIDletBridge;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless mode, presses keys and reads the
 * game's statics through the MIDlet's own class loader (the emulator loads the game's classes
 * apart from the test's). One MIDlet a JVM: surefire forks a JVM for each test class.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	private static ClassLoader loader;

	/** Starts the MIDlet with the base JAD plus the given "Key: value" lines. */
	static void start(String rms, String[] properties) throws Exception {
		System.setProperty("java.awt.headless", "true");
		File jad = File.createTempFile("poker", ".jad");
		jad.deleteOnExit();
		FileWriter out = new FileWriter(jad);
		out.write("MIDlet-Name: Poker\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: Poker\nMIDlet-1: Poker, , WSOP3_MP\n");
		for (int i = 0; i < properties.length; i++)
			out.write(properties[i] + "\n");
		out.close();
		org.microemu.app.Headless.main(new String[] { "--rms", rms, "WSOP3_MP", "--propertiesjad", jad.getPath() });
		loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
	}

	/** Starts the MIDlet and walks the first run's boot: sound prompt, title, name entry, main menu. */
	static void startToMainMenu(String[] properties) throws Exception {
		start("memory", properties);
		bootToMainMenu();
	}

	static void bootToMainMenu() throws Exception {
		int[] steps = { 6, 9, 301 };
		for (int i = 0; i < steps.length; i++) {
			if (!waitState(steps[i], 15000))
				throw new AssertionError("boot stopped in state " + state() + ", not " + steps[i]);
			pressUntilLeft(FIRE, 5000);
		}
		if (!waitState(14, 10000))
			throw new AssertionError("no main menu: state " + state());
	}

	static void press(int key) throws InterruptedException {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		Thread.sleep(60);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		Thread.sleep(120);
	}

	static Object get(String cls, String name) throws Exception {
		Field f = loader.loadClass(cls).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void set(String cls, String name, Object value) throws Exception {
		Field f = loader.loadClass(cls).getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Calls a static method without arguments of the game's class (the game's own save or load). */
	static Object call(String cls, String name) throws Exception {
		java.lang.reflect.Method m = loader.loadClass(cls).getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(null);
	}

	static int getInt(String cls, String name) throws Exception {
		return ((Number) get(cls, name)).intValue();
	}

	/** An instance field of one of the game's objects (a seat's chips or cards). */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Moves the menu's selection down to the item given and selects it. */
	static void pick(int index) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (getInt("MenuView", "selectedIndex") != index && System.currentTimeMillis() < end) {
			press(DOWN);
			Thread.sleep(300);
		}
		pressUntilLeft(FIRE, 5000);
	}

	static int state() throws Exception {
		return getInt("GameEngine", "state");
	}

	/** Waits until GameEngine.state is the one given and the screen layer has no queued state. */
	static boolean waitState(int wanted, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (state() == wanted && getInt("SceneManager", "pendingId") == -1)
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Presses key until the screen takes it (a state is queued or entered), within millis. */
	static int pressUntilLeft(int key, long millis) throws Exception {
		int from = state();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && state() == from
				&& getInt("SceneManager", "pendingId") == -1)
			press(key);
		Thread.sleep(300);
		return state();
	}
}
