/*
 * Turns raw key events into bit-flag actions held in static fields. handleKey rewrites the key
 * through keyRemap, then either sends the two navigation keys to handleCommand or ORs the action's
 * flags into activeKeys (held now) and pendingKeys (collected). latchKeys moves pendingKeys into
 * lastKeys, which wasPressed reads, and isPressed reads activeKeys. setReversedLayout must run
 * first, because it creates the commands and the priorities that handleCommand compares against.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

public final class KeyHandler {
   private static int lastKeys;
   public static int activeKeys;
   private static int pendingKeys;
   public static int navKeyA;
   public static int navKeyB;
   public static int selectKeyCode;
   public static boolean reversedLayout;
   public static boolean clearOnRelease;
   private static Command leftCommand;
   private static Command rightCommand;
   private static int leftPriority;
   private static int rightPriority;
   private static boolean remapEnabled = true;
   // Pairs of (original key code, replacement key code)
   public static int[] keyRemap = null;
   private static char[] sentinel = new char[]{' '};

   /**
    * Gives the "+" and "-" commands priorities 1 and 2, swapped when reversed. Until this runs,
    * both commands are null and both priorities are 0, so the navigation keys add nothing.
    */
   public static void setReversedLayout(boolean reversed) {
      reversedLayout = reversed;
      if (reversed) {
         leftPriority = 2;
         rightPriority = 1;
      } else {
         leftPriority = 1;
         rightPriority = 2;
      }

      String labels = "OK";
      labels.toCharArray();
      leftCommand = new Command("+", 1, leftPriority);
      rightCommand = new Command("-", 1, rightPriority);
   }

   /**
    * A press collected since the previous call is visible to wasPressed only until the next call,
    * which replaces lastKeys again.
    */
   public static void latchKeys() {
      lastKeys = pendingKeys;
      pendingKeys = 0;
   }

   public static void handleKey(int key, boolean pressed) {
      boolean handledAsDirection = false;
      // Pairs are scanned in order and each pair sees the code already replaced by earlier ones,
      // so pairs (1,2) and (2,3) turn key 1 into 3.
      if (remapEnabled && keyRemap != null) {
         for(int i = 0; i < keyRemap.length; i += 2) {
            if (keyRemap[i] == key) {
               key = keyRemap[i + 1];
            }
         }
      }

      int action = keyToAction(key);
      if (pressed) {
         int navKey = key;
         int direction = 1;
         int oppositeDirection = -1;
         if (reversedLayout) {
            direction = -1;
            oppositeDirection = 1;
         }

         // Both the stored code and its negation count as this key. In the reversed layout the two
         // commands trade keys.
         if (navKey == navKeyA || navKey == -navKeyA) {
            handledAsDirection = true;
            Command command = leftCommand;
            if (direction == -1) {
               command = rightCommand;
            }

            if (null != sentinel) {
               handleCommand(command);
            }
         } else if (navKey == navKeyB || navKey == -navKeyB) {
            handledAsDirection = true;
            Command command = rightCommand;
            if (direction == -1) {
               command = leftCommand;
            }

            if (null != sentinel) {
               handleCommand(command);
            }
         }

         if (handledAsDirection) {
            return;
         }

         // The select key only adds the flag that handleCommand adds for the right-priority
         // command and never touches activeKeys.
         if (key == selectKeyCode) {
            addPending(10485760);
            return;
         }

         // These two flags are collected for wasPressed but never reported as held.
         if (action != 4194304 && action != 2097152) {
            activeKeys |= action;
         }

         addPending(action);
      } else {
         // Any release clears every held action, so holding two keys and releasing one makes
         // isPressed false for both.
         if (clearOnRelease) {
            pendingKeys = 0;
         }

         activeKeys = 0;
      }

   }

   /**
    * The listed key codes map to fixed flag sets. Any other code falls back to the canvas game
    * action. If that lookup throws, the action is 0, which lands on the catch-all flag.
    */
   private static int keyToAction(int key) {
      switch(key) {
      case 35:
         return 1024;
      case 42:
         return 512;
      case 48:
         return 1048576;
      case 49:
         return 524288;
      case 50:
         return 262400;
      case 51:
         return 131072;
      case 52:
         return 65600;
      case 53:
         return 16810000;
      case 54:
         return 16416;
      case 55:
         return 8192;
      case 56:
         return 4224;
      case 57:
         return 2048;
      default:
         int action;
         try {
            action = ((Canvas)GameEngine2.canvas).getGameAction(key);
         } catch (Exception e) {
            e.printStackTrace();
            action = 0;
         }

         switch(action) {
         case 1:
            return 256;
         case 2:
            return 64;
         case 5:
            return 32;
         case 6:
            return 128;
         case 8:
            return 16777232;
         case 9:
            return 8;
         case 10:
            return 4;
         case 11:
            return 2;
         case 12:
            return 1;
         default:
            return 33554432;
         }
      }
   }

   /**
    * True when at least one bit of the mask is currently held.
    */
   public static boolean isPressed(int i) {
      return (activeKeys & i) != 0;
   }

   public static boolean wasPressed(int i) {
      return (lastKeys & i) != 0;
   }

   private static void addPending(int i) {
      pendingKeys |= i;
   }

   public static void clearActive() {
      activeKeys = 0;
   }

   public static void clearLast() {
      lastKeys = 0;
   }

   /**
    * Commands whose priority matches neither field add nothing. Because "+" is always built with
    * leftPriority, it adds the first flag in either layout.
    */
   public static void handleCommand(Command command) {
      if (command != null) {
         int priority = command.getPriority();
         if (priority == leftPriority) {
            addPending(20971520);
         } else if (priority == rightPriority) {
            addPending(10485760);
         }
      }

   }
}
