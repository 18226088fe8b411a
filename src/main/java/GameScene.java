import javax.microedition.lcdui.Graphics;

/**
 * The loader screen (type 3). Descriptor: [1] message id or -1, [2] image resource, 0 for none or
 * -1 for none drawn over the game, [4] the state emitted when done, [5] the worker thread run by
 * the MIDlet's run() (-1 for none).
 */
public final class GameScene {
    private static int[] config;
    private static SpriteImage image;
    private static String text;
    private static boolean done;

    static void initScene() {
        config = null;
        image = null;
        text = null;
        done = false;
    }

    static void start(int[] cfg) {
        config = cfg;
        done = false;
        image = null;
        if (cfg[2] > 0) {
            image = new SpriteImage(ResourceLoader.loadResource(cfg[2]));
            ResourceLoader.evict(cfg[2]);
        }
        text = cfg[1] != -1 ? Labels.getMessage(cfg[1]) : null;
        StatusBar.setLabels(0, 0);
        // Without an image slot the loader is drawn over the game.
        SceneManager.pendingState = cfg[2] == -1 ? 3 : 1;
        if (cfg[5] != -1)
            GameEngine2.startThread(cfg[5]);
    }

    /**
     * Emits the next state once, when the worker thread has ended.
     */
    static void updateScene(int delta) {
        if (!done && (config[5] == -1 || !GameEngine2.isThreadRunning(config[5]))) {
            done = true;
            SceneManager.timeout = config[4];
        }
    }

    static boolean isSceneBusy() {
        return !StatusBar.isIdle();
    }

    static void paint(Graphics g) {
        int y = GameEngine2.halfHeight;
        if (image != null) {
            image.drawCentered(g, GameEngine2.halfWidth, y);
            y += (image.getHeight() >> 1) + StatusBar.margin;
        }
        if (text != null)
            GameEngine.font.drawString(g, text, GameEngine2.halfWidth, y, Graphics.HCENTER | Graphics.TOP);
    }
}
