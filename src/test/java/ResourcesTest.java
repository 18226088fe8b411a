/*
 * Runs the game's resource loaders inside a MicroEmulator MIDlet class loader built over the
 * compiled game and test classes, then checks one result line. Probe does the reading: it loads
 * the resource index, sets English, then reads a string, two batches of data, a map section and
 * stage data. Each result is appended after a space.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Test;
import org.microemu.Injected;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Reads the generated resource files (src/gen/java/GenResources.java) through the game's own
 * loaders, run as the emulator runs them: only its MIDlet class loader lets
 * String.class.getResourceAsStream find files on the class path.
 */
public class ResourcesTest {
    public static class Probe {
        public static String run() throws Exception {
            ResourceLoader.loadIndex();
            ResourceLoader.setLanguage("en");
            StringBuilder r = new StringBuilder(ResourceLoader.langCodes[0]);
            r.append(' ').append(ResourceLoader.getString(570360432));
            // Each loaded entry adds true when its data is non-empty.
            for (int list : new int[] { 621478551, 621478552 })
                for (byte[] data : ResourceLoader.loadBatch(ResourceLoader.getIntArray(list)))
                    r.append(' ').append(data.length > 0);
            MapData.load();
            MapData.activateSection(1, 4);
            r.append(' ').append(MapData.loaded[1]).append(' ').append(MapData.thirdValues[1].length);
            GameData.load();
            r.append(' ').append(GameData.getStageName(0)).append(' ').append(GameData.getLevelScore(1, 1));
            return r.toString();
        }
    }

    @Test
    public void resourcesLoadThroughTheGameLoaders() throws Exception {
        // The test's own loader is the parent, so JUnit's classes still resolve.
        MIDletClassLoader loader = new MIDletClassLoader(getClass().getClassLoader());
        loader.disableClassPreporcessing(Injected.class);
        loader.addURL(new File("target/classes").toURI().toURL());
        loader.addURL(new File("target/test-classes").toURI().toURL());
        // Resource lookups by the game go through this loader.
        MIDletResourceLoader.classLoader = loader;
        // Probe is loaded by name through the MIDlet loader, so the game classes it calls resolve
        // there and not in the test's loader.
        Object result = loader.loadClass(Probe.class.getName()).getMethod("run").invoke(null);
        // The words follow the order of Probe's appends.
        assertEquals("en T624 %0s %1s %2s true true true true 2 T519 150", result);
    }
}
