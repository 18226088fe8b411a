/*
 * Reads application properties into settings, sizes the canvas and an optional back buffer, saves
 * and loads a save record padded to 512 bytes, and runs the frame loop. gameLoop admits one thread
 * at a time through loopThread. A thread leaves once gameThread no longer names it, which
 * pauseGame(true) and the state-61 exit cause by clearing it. The loop and paintFrame share
 * paused, repaintPending and forceRedraw, and both lock midlet around updating and rendering.
 * midlet must be set first, and readAppProperties must run before createCanvas for the back buffer
 * to be made.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameEngine2 {
   public static final boolean[] flags = new boolean[3];
   public static GameCanvas canvas;
   public static WSOP3_MP midlet;
   /**
    * Zero disables the idle check; otherwise a gap between frames longer than this many
    * milliseconds calls pauseGame(false).
    */
   private static int idleThreshold = 0;
   public static Thread[] threads = new Thread[11];
   public static int threadIndex;
   /**
    * Set by each loop pass and cleared by paintFrame, so a paint with no new frame draws nothing.
    */
   private static boolean repaintPending = true;
   /**
    * Starts true, so no frame is updated until resumeGame runs.
    */
   private static boolean paused = true;
   /**
    * Set by pauseGame and cleared at the top of each loop pass; while set, paintFrame clears the
    * screen after rendering.
    */
   private static boolean forceRedraw = false;
   public static Display display;
   public static int canvasHeight;
   public static int canvasWidth;
   public static int halfHeight;
   public static int halfWidth;
   private static boolean useDoubleBuffer;
   private static Image backBuffer = null;
   private static Graphics backGraphics = null;
   public static String pendingUrl = null;
   private static long lastTickTime;
   private static long frameTime;
   private static long elapsedTime;
   public static int runningTasks = 0;
   private static Thread gameThread;
   private static Thread loopThread;
   public static String wapType;
   public static String upsellUrl;
   public static boolean cheatsEnabled;
   public static boolean vibrationDisabled = false;
   public static boolean ignoreNotify = false;
   /**
    * Added to every height passed to setCanvasSize.
    */
   private static int canvasVariance;
   public static String version;
   public static boolean needsInit = true;

   public static GameCanvas createCanvas() {
      canvas = new GameCanvas();
      display = Display.getDisplay(midlet);
      // A non-numeric property makes parseInt throw NumberFormatException here.
      canvasVariance = Integer.parseInt(getProperty("Glu-Canvas-Variance", "0"));
      setCanvasSize(((Displayable)canvas).getWidth(), ((Displayable)canvas).getHeight());
      return canvas;
   }

   public static void collectGarbage() {
      System.gc();
   }

   public static void readAppProperties(boolean flag) {
      version = getProperty("MIDlet-Version", "1.0.0");
      ResourceLoader.setLanguage(getProperty("Glu-Locale", (String)null));
      KeyHandler.navKeyA = Integer.parseInt(getProperty("Glu-Left-Key-Code", String.valueOf(-6)));
      KeyHandler.navKeyB = Integer.parseInt(getProperty("Glu-Right-Key-Code", String.valueOf(-7)));
      KeyHandler.selectKeyCode = Integer.parseInt(getProperty("Glu-Back-Key-Code", String.valueOf(-11)));
      KeyHandler.setReversedLayout(StringUtils.parseBoolean(getProperty("Glu-Softkey-Reverse", (String)null)));
      KeyHandler.clearOnRelease = StringUtils.parseBoolean(getProperty("Glu-Release-All-Keys", (String)null));
      String value;
      // Tokens are split on single spaces and used only when their count is even, for example four
      // codes from "-6 21 -7 22". An odd count, a double space giving an empty token, or any
      // non-integer token leaves keyRemap as it was.
      if ((value = getProperty("Glu-Key-Trans", (String)null)) != null && !value.equals("")) {
         try {
            String source = value;
            Vector parts = new Vector();
            int start = 0;

            int space;
            while((space = source.indexOf(32, start)) != -1) {
               parts.addElement(source.substring(start, space));
               start = space + 1;
            }

            parts.addElement(source.substring(start));
            Vector partsCopy = parts;
            String[] tokens = new String[parts.size()];
            partsCopy.copyInto(tokens);
            if ((tokens.length & 1) == 0) {
               int[] codes = new int[tokens.length];

               for(int k = 0; k < codes.length; ++k) {
                  codes[k] = Integer.parseInt(tokens[k]);
               }

               KeyHandler.keyRemap = codes;
            }
         } catch (Exception e) {
         }
      }

      DemoSettings.loadDemoSettings();
      ignoreNotify = StringUtils.parseBoolean(getProperty("Glu-Ignore-Notify", (String)null));
      wapType = getProperty("Glu-Wap-Type", "0");
      ResourceLoader.getString(570360441);
      flags[0] = StringUtils.parseBoolean(getProperty("Glu-Upsell-Enabled", (String)null));
      if (flags[0]) {
         upsellUrl = getProperty("Glu-Upsell-URL", (String)null);
      }

      vibrationDisabled = StringUtils.parseBoolean(getProperty("Glu-No-Vibration", (String)null));
      useDoubleBuffer = StringUtils.parseBoolean(getProperty("Glu-Use-Double-Buffer", (String)null));
      // A missing property gives false without calling parseBoolean.
      cheatsEnabled = (value = getProperty("Glu-Cheats-Enable", (String)null)) == null ? false : StringUtils.parseBoolean(value);
      ResourceLoader.debugMode = StringUtils.parseBoolean(getProperty("Glu-Test-Localisation", (String)null));
      idleThreshold = Integer.parseInt(getProperty("Glu-Idle-Threshold", "0"));
   }

   /**
    * Reads record 1 of store 0 in the order saveData writes it: the vibration flag, then
    * GameState, then PlayerState. An IOException deletes the store and falls back to defaults;
    * other exceptions are not caught here.
    */
   public static void loadSaveData() {
      DataInputStream in = null;
      ByteArrayInputStream bytesIn = null;
      boolean loaded = false;
      if (SaveStore.hasStore(0)) {
         try {
            byte[] data = SaveStore.readStore(0, 1);
            bytesIn = new ByteArrayInputStream(data);
            in = new DataInputStream(bytesIn);
            SoundManager.vibrationEnabled = in.readBoolean();
            GameState.load(in);
            PlayerState.loadState(in);
            loaded = true;
         } catch (IOException e) {
            SaveStore.deleteStore(0);
         } finally {
            StreamUtil.closeInput(bytesIn);
            StreamUtil.closeInput(in);
         }
      }

      if (!loaded) {
         SoundManager.vibrationEnabled = false;
         GameState.reset();
         PlayerState.resetState();
      }

      // Runs whether or not the record loaded.
      DemoSettings.loadDemoState();
   }

   /**
    * Fields must be written in the order loadSaveData reads them. On an IOException nothing is
    * stored and the error is dropped.
    */
   public static void saveData() {
      ByteArrayOutputStream bytesOut = null;
      DataOutputStream out = null;

      try {
         bytesOut = new ByteArrayOutputStream(512);
         out = new DataOutputStream(bytesOut);
         out.writeBoolean(SoundManager.vibrationEnabled);
         GameState.save(out);
         PlayerState.saveState(out);

         // pad the record to a fixed 512 bytes
         for(int padding = 512 - bytesOut.size(); padding-- > 0; bytesOut.write(0)) {
         }

         // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the bytes.
         bytesOut.close();
         // Content over 512 bytes gets no padding and is stored at its full length.
         SaveStore.writeStore(0, 1, bytesOut.toByteArray());
      } catch (IOException e) {
      } finally {
         StreamUtil.closeOutput(bytesOut);
         StreamUtil.closeOutput(out);
      }

   }

   /**
    * The back buffer is remade only when none exists or the new size exceeds the old one in either
    * dimension, compared before the fields update. A shrink from 240x320 to 240x300 keeps the
    * larger image.
    */
   public static void setCanvasSize(int width, int height) {
      height += canvasVariance;
      if (useDoubleBuffer) {
         if (backBuffer == null || height > canvasHeight || width > canvasWidth) {
            backBuffer = null;
            backBuffer = Image.createImage(width, height);
            backGraphics = backBuffer.getGraphics();
         }
      }

      canvasWidth = width;
      halfWidth = width >>> 1;
      canvasHeight = height;
      halfHeight = height >>> 1;
   }

   /**
    * A caller waits in 50 ms steps, holding the canvas lock, while another loop owns loopThread,
    * and returns early if it is no longer gameThread.
    */
   public static void gameLoop() {
      Thread current = Thread.currentThread();
      synchronized(canvas) {
         for(; loopThread != null; Utils.sleep(50L)) {
            if (gameThread != current) {
               return;
            }
         }

         loopThread = current;
      }

      while(true) {
         forceRedraw = false;

         long now;
         long delta;
         // Busy-waits until at least 10 ms have passed since the last tick.
         while((delta = (now = System.currentTimeMillis()) - lastTickTime) < 10L) {
         }

         lastTickTime = now;
         if (idleThreshold > 0 && delta > (long)idleThreshold) {
            pauseGame(false);
         }

         // A gap over a second is replaced by the last frame time, so a stall is not fed to
         // update. Right after resumeGame, frameTime is 1000, so a 3000 ms gap becomes 1000.
         if (delta > 1000L) {
            delta = frameTime;
         }

         frameTime = delta;
         if (paused) {
            Utils.sleep(50L);
         } else {
            // Same lock as paintFrame, so rendering never sees a half-done update.
            synchronized(midlet) {
               KeyHandler.latchKeys();
               GameEngine.update((int)delta);
            }

            // On state 61 the loop clears gameThread so it exits after this pass. It hands
            // pendingUrl to platformRequest if one is set, ignoring its errors, and destroys the
            // MIDlet.
            if (GameEngine.state == 61) {
               WSOP3_MP owner = null;
               gameThread = null;
               if (pendingUrl != null) {
                  owner = midlet;
                  String url = pendingUrl;
                  MIDlet app = (MIDlet)owner;

                  try {
                     app.platformRequest(url);
                  } catch (Exception e) {
                  }
                  app.notifyDestroyed();

                  pendingUrl = null;
               } else {
                  ((MIDlet)midlet).notifyDestroyed();
               }
            }
         }

         if (!paused) {
            repaintPending = true;
            // With double buffering the frame is drawn into the back buffer here and the canvas
            // paint only copies it; serviceRepaints waits for that paint.
            if (useDoubleBuffer && backGraphics != null) {
               paintFrame(backGraphics);
            }

            ((Canvas)canvas).repaint();
            ((Canvas)canvas).serviceRepaints();
         }

         long sleepTime = 100L;
         if (runningTasks == 0) {
            // delta is at least 10 here, so this always yields 60 ms. While a background task runs
            // it sleeps 100 ms.
            sleepTime = Math.max(0L - delta, 60L);
         }

         elapsedTime += delta;
         if (sleepTime > 0L) {
            Utils.sleep(sleepTime);
         }

         // gameThread changes through pauseGame(true), state 61 or a new thread from resumeGame;
         // freeing loopThread lets a waiting thread take over.
         if (gameThread != loopThread) {
            loopThread = null;
            return;
         }
      }
   }

   /**
    * Given the canvas Graphics under double buffering, it copies the back buffer. Otherwise it
    * renders only when a new frame is pending, clearing the screen first after needsInit.
    * Exceptions are swallowed.
    */
   public static void paintFrame(Graphics g) {
      try {
         synchronized(midlet) {
            if (useDoubleBuffer && g != backGraphics) {
               g.drawImage(backBuffer, 0, 0, 0);
            } else {
               if (!repaintPending) {
                  return;
               }

               if (needsInit) {
                  ClipStack.resetClip(g);
                  ClipStack.clearScreen(g);
                  needsInit = false;
               }

               GameEngine.render(g);
               if (forceRedraw) {
                  ClipStack.resetClip(g);
                  ClipStack.clearScreen(g);
               }
            }

            repaintPending = false;
         }
      } catch (Exception e) {
      }

   }

   /**
    * With stop true it also ends the loop thread and sound; with false it only flags
    * GameController, clears keys and forces a full clear on the next paint. When already paused,
    * only forceRedraw is set.
    */
   protected static void pauseGame(boolean stop) {
      if (!paused) {
         if (stop) {
            gameThread = null;
            paused = true;
            ResourceLoader.loadPaused = true;
            SoundManager.stopSound();
         }

         GameController.paused = true;
         KeyHandler.clearActive();
         needsInit = true;
      }

      forceRedraw = true;
   }

   protected static void resumeGame() {
      if (paused) {
         paused = false;
         ResourceLoader.loadPaused = false;
         if (SoundManager.soundEnabled) {
            // Music restarts only for states 14, 102, 103 and 107, and only with sound on.
            if (GameEngine.state == 14) {
               MiscUtil.restartAt(184550099);
               GameEngine.menuMusicPending = false;
            } else if (GameEngine.state == 102) {
               MiscUtil.restartAt(184550052);
            } else if (GameEngine.state == 107 || GameEngine.state == 103) {
               MiscUtil.restartAt(184550063);
            }
         }

         // Resetting the tick time keeps the paused interval out of the first delta.
         lastTickTime = System.currentTimeMillis();
         frameTime = 1000L;
         (gameThread = new Thread(canvas)).start();
      }
   }

   /**
    * A found value is trimmed; the fallback is returned as given.
    */
   public static String getProperty(String key, String fallback) {
      String value;
      return (value = ((MIDlet)midlet).getAppProperty(key)) == null ? fallback : value.trim();
   }

   /**
    * threadIndex keeps the last slot started; the new thread runs the midlet.
    */
   public static void startThread(int index) {
      threadIndex = index;
      threads[index] = new Thread(midlet);
      threads[index].start();
   }

   /**
    * Reports whether the slot holds a Thread, not whether that thread is still alive.
    */
   public static boolean isThreadRunning(int index) {
      if (threads[index] != null) {
         return true;
      } else {
         return false;
      }
   }

}
