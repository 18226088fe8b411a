/*
 * Runs a scrolling vertical menu from a params array. In that array, [2] and [4] hold the results
 * stored for two keys, where [4] = 1004 means the selected item id. [6] holds the entry count, and
 * pairs of message id and item id start at [7]. Each row has a four-link Animator chain for its x,
 * driven by animateInAll and animateOutAll, while cursorAnimator drives the cursor's y within the
 * window. updateMenu reads keys only while nothing animates and writes the chosen result to
 * SceneManager.timeout. paintMenu draws the window of visibleCount rows starting at firstVisible.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuView {
   private static int focusedWidth = 35;
   private static int unfocusedWidth = 20;
   private static Animator[][] itemAnimators;
   private static String[] itemLabels;
   private static int[] itemIds;
   private static int itemCount;
   private static Animator cursorAnimator;
   public static int selectedIndex;
   private static int firstVisible;
   private static int visibleCount;
   private static int listTop;
   private static int[] menuParams;
   private static SpriteAnimator cursor;
   private static int slideDistance;
   private static int fontHeight;
   private static int pendingSelected = -1;
   private static int pendingFirst = -1;
   private static int menuType;
   private static SpriteAnimator iconBar;
   private static int blinkCounter = 0;

   static void init() {
      // Room for 40 rows; loadItems throws ArrayIndexOutOfBoundsException on a 41st labelled
      // entry.
      itemLabels = new String[40];
      itemIds = new int[40];
      // Both widths are half the canvas width, so GameEngine2's size must be set first, and every
      // row comes to rest at the same x.
      focusedWidth = GameEngine2.halfWidth;
      unfocusedWidth = GameEngine2.halfWidth;
      itemAnimators = new Animator[40][];

      int row;
      for(row = 0; row < itemAnimators.length; ++row) {
         // Four links, because animateIn with a nonzero delay uses indices 0 to 3.
         itemAnimators[row] = new Animator[4];

         for(int col = 0; col < itemAnimators[row].length; ++col) {
            itemAnimators[row][col] = new Animator();
         }
      }

      cursorAnimator = new Animator();
      cursor = new SpriteAnimator();
      menuType = ParticleBuffer.nextId();
   }

   static void resetLayout() {
      pendingFirst = -1;
      pendingSelected = -1;
      cursor.setKindAndVariant(0, 0);
      cursor.play(5, true);
      slideDistance = 171;
      fontHeight = SceneManager.activeScreen.getHeight();
   }

   static void updateMenu(int delta) {
      if (!isAnimating()) {
         boolean upPressed = KeyHandler.wasPressed(256);
         boolean downPressed = KeyHandler.wasPressed(128);
         if (upPressed) {
            if (selectedIndex == 0) {
               // Up at the top wraps to the last item with the window at the end; with 10 items
               // and 4 visible that gives selected 9, first 6.
               scrollTo(itemCount - 1, itemCount - visibleCount);
               if (cursor.frameIndex != 14 && cursor.frameIndex != 12) {
                  cursor.play(12, false);
               }
            } else {
               if (selectedIndex - 1 < firstVisible) {
                  scrollTo(selectedIndex - 1, selectedIndex - 1);
               } else {
                  scrollTo(selectedIndex - 1, firstVisible);
               }

               if (cursor.frameIndex != 14 && cursor.frameIndex != 13) {
                  cursor.play(13, false);
               }
            }
         } else if (downPressed) {
            if (selectedIndex == itemCount - 1) {
               scrollTo(0, 0);
               if (cursor.frameIndex != 14 && cursor.frameIndex != 13) {
                  cursor.play(13, false);
               }
            } else {
               if (selectedIndex + 1 >= firstVisible + visibleCount) {
                  // Down past the window scrolls by one so the new item becomes the last visible
                  // row: first 0, 4 visible and selected 3 give selected 4, first 1.
                  scrollTo(selectedIndex + 1, selectedIndex - visibleCount + 2);
               } else {
                  scrollTo(selectedIndex + 1, firstVisible);
               }

               if (cursor.frameIndex != 14 && cursor.frameIndex != 12) {
                  cursor.play(12, false);
               }
            }
         } else if (KeyHandler.wasPressed(8388608)) {
            SceneManager.timeout = menuParams[2];
         } else if (KeyHandler.wasPressed(16777216)) {
            // 1004 returns the selected row's item id instead of a fixed result.
            if (menuParams[4] == 1004) {
               SceneManager.timeout = itemIds[selectedIndex];
            } else {
               SceneManager.timeout = menuParams[4];
            }
         }
      }

      // The markers in leftSoftKey and rightSoftKey animate only when the list is longer than the
      // window.
      if (itemCount > visibleCount) {
         SceneManager.leftSoftKey.advance(delta);
         SceneManager.rightSoftKey.advance(delta);
      }

      // Only visible rows advance; hidden rows keep their parked state.
      for(int row = firstVisible; row < firstVisible + visibleCount; ++row) {
         itemAnimators[row][0].advance(delta);
      }

      cursorAnimator.advance(delta);
      if (cursor.advance(delta)) {
         cursor.play(5, true);
      }

   }

   /**
    * The cursor moves from the old row's offset in the window to the new one, read before the
    * indices change, so this order matters. With fontHeight 16 the row step is 20, so going from
    * window row 1 to 2 animates 20 to 40 at step 100. A jump over more than one item uses 200.
    */
   private static void scrollTo(int newSelected, int newFirst) {
      int rowStep = fontHeight + (fontHeight >> 2);
      cursorAnimator.moveTo(rowStep * (selectedIndex - firstVisible), rowStep * (newSelected - newFirst),
              Math.abs(selectedIndex - newSelected) > 1 ? 200 : 100, 0);
      firstVisible = newFirst;
      selectedIndex = newSelected;
   }

   public static void restoreSelection() {
      // Both values must have been saved by savePendingSelection.
      if (pendingSelected != -1 && pendingFirst != -1) {
         selectedIndex = pendingSelected;
         firstVisible = pendingFirst;
         scrollTo(selectedIndex, firstVisible);
         animateInAll();
      }

   }

   public static void clearPendingSelection() {
      pendingFirst = -1;
      pendingSelected = -1;
   }

   public static void savePendingSelection() {
      pendingSelected = selectedIndex;
      pendingFirst = firstVisible;
   }

   static void refreshLabels() {
      for(int row = 0; row < itemCount; ++row) {
         // Rows skip entries whose label was null, so the row's entry is found by its item id.
         int index = 0;
         while (menuParams[8 + (index << 1)] != itemIds[row]) ++index;
         String label = null;
         // Only entries whose message id is -1 are fetched again; a null label keeps the old one.
         if (menuParams[7 + (index << 1)] == -1) {
            label = SceneManager.getLabel(itemIds[row]);
         }

         if (label != null) {
            itemLabels[row] = label;
         }
      }

   }

   static void paintMenu(Graphics g, boolean showMarks) {
      int rowGap = fontHeight >> 2;
      byte hasScroll = (byte)(itemCount > visibleCount ? 1 : 0);
      int y = listTop;
      // A scrolling list leaves 5 pixels above the rows for the top marker, and the bottom marker
      // goes 5 below the last row.
      if (hasScroll != 0) {
         y = listTop + 5;
      }

      y += rowGap;
      int x = itemAnimators[selectedIndex][0].getValue();
      // The cursor takes the selected row's x and the row offset from cursorAnimator, moved down
      // by half the font height.
      cursor.paintAt(g, x, y + cursorAnimator.getValue() + (SceneManager.activeScreen.getHeight() >> 1));

      for(int row = firstVisible; row < firstVisible + visibleCount; ++row) {
         SceneManager.activeScreen.prepare(itemLabels[row]);
         x = itemAnimators[row][0].getValue();
         // The row whose label equals string 570360441 blinks, drawn on 16 of every 20 paints,
         // with the counter wrapped at 100.
         if (itemLabels[row].equals(ResourceLoader.getString(570360441))) {
            if (blinkCounter++ % 20 < 16) {
               SceneManager.activeScreen.drawString(g, itemLabels[row], x, y, 1);
            }

            if (blinkCounter >= 100) {
               blinkCounter = 0;
            }
         } else {
            SceneManager.activeScreen.drawString(g, itemLabels[row], x, y, 1);
         }

         byte mark = 0;
         if (showMarks) {
            int stage = GameData.currentStage;
            // iconBar must come from createIconBar called after showMenu, because clearMenu drops
            // it.
            mark = GameState.bestPlaces[GameData.sumStageCounts(stage, GameController.getState()) + row];
         }

         if (!isAnimating() && showMarks && mark != 0) {
            // Marks 1 to 3 select frames 19 to 21, any other nonzero mark uses 18, and marks are
            // hidden while animating.
            if (mark == 1) {
               iconBar.setFrame(19);
            } else if (mark == 2) {
               iconBar.setFrame(20);
            } else if (mark == 3) {
               iconBar.setFrame(21);
            } else {
               iconBar.setFrame(18);
            }

            iconBar.paintAt(g, 15, y + (SceneManager.activeScreen.getHeight() >> 1));
         }

         y += fontHeight + rowGap;
      }

      if (hasScroll != 0 && !isAnimating()) {
         int centerX = GameEngine2.halfWidth;
         y += 5;
         SceneManager.leftSoftKey.paintAt(g, centerX, listTop);
         SceneManager.rightSoftKey.paintAt(g, centerX, y);
      }

   }

   /**
    * Order matters: clearMenu resets selection and cursor, loadItems sets itemCount, layoutItems
    * derives visibleCount from it, and animateInAll needs both.
    */
   public static void showMenu(int[] params) {
      clearMenu();
      menuParams = params;
      loadItems();
      StatusBar.slideIn(false);
      StatusBar.showPopup(params[1]);
      StatusBar.layoutRows(menuType);
      layoutItems(menuType, 5);
      animateInAll();
      StatusBar.setLabels(params[5], params[3]);
      StatusBar.resetPositions(false);
      SceneManager.pendingState = 1;
   }

   public static void setParams(int[] params) {
      menuParams = params;
   }

   /**
    * All rows show if they fit the area height. Otherwise a margin of 10 plus the row gap is kept,
    * as many rows as fit are shown, and the list is centred. With fontHeight 16, gap 4, area 200
    * and 12 items, 240 exceeds 200, so 186 / 20 = 9 rows, height 194, top 3 below the area's y.
    */
   public static void layoutItems(int area, int animation) {
      cursor.play(animation, true);
      fontHeight = SceneManager.activeScreen.getHeight();
      int rowGap = fontHeight >> 2;
      int areaHeight = ParticleBuffer.speedY[area];
      int listHeight;
      if ((listHeight = itemCount * (fontHeight + rowGap)) <= ParticleBuffer.speedY[area]) {
         visibleCount = itemCount;
      } else {
         int margin = 10 + rowGap;
         visibleCount = (areaHeight - margin) / (fontHeight + rowGap);
         listHeight = margin + visibleCount * (fontHeight + rowGap);
      }

      listTop = ParticleBuffer.pointY[area] + (ParticleBuffer.speedY[area] - listHeight) / 2;
   }

   public static void loadItems() {
      int entryCount = menuParams[6];
      itemCount = 0;

      for(int entry = 0; entry < entryCount; ++entry) {
         int slot = 7 + (entry << 1);
         int messageId = menuParams[slot];
         int itemId = menuParams[slot + 1];
         String label;
         // Message id -1 takes the label from SceneManager.getLabel(itemId). Null labels are
         // skipped, so row numbers can differ from entry numbers.
         if ((label = messageId == -1 ? SceneManager.getLabel(itemId) : Labels.getMessage(messageId)) != null) {
            itemIds[itemCount] = itemId;
            itemLabels[itemCount] = label;
            ++itemCount;
         }
      }

   }

   public static void createIconBar() {
      SpriteAnimator bar;
      (bar = new SpriteAnimator()).setKindAndVariant(0, 0);
      bar.setFrame(18);
      iconBar = bar;
   }

   /**
    * Every entry gets message id -1 and consecutive item ids, and select returns the chosen item
    * id. buildParams(k, 5, s, 100, 3) gives 13 ints ending -1, 100, -1, 101, -1, 102.
    */
   public static int[] buildParams(int kind, int backId, int style, int firstId, int count) {
      int[] params;
      (params = new int[(count << 1) + 7])[1] = -1;
      params[2] = backId;
      params[3] = StatusBar.colorFor(backId);
      params[4] = 1004;
      params[5] = StatusBar.colorFor(1004);
      params[6] = count;
      int index = 0;

      for(int slot = 7; index < count; slot += 2) {
         params[slot] = -1;
         params[slot + 1] = firstId + index;
         ++index;
      }

      return params;
   }

   public static void clearMenu() {
      menuParams = null;
      visibleCount = 0;
      firstVisible = 0;
      selectedIndex = 0;
      // With both indices already 0, this sends the cursor offset to 0.
      scrollTo(0, firstVisible);
      iconBar = null;
   }

   /**
    * isComplete(false) keeps a visible row busy until advance has set the finished flags down its
    * chain.
    */
   public static boolean isAnimating() {
      if (!StatusBar.isIdle()) {
         return true;
      } else {
         for(int row = firstVisible; row < firstVisible + visibleCount; ++row) {
            if (!itemAnimators[row][0].isComplete(false)) {
               return true;
            }
         }

         return false;
      }
   }

   public static void animateOutAll() {
      StatusBar.slideAway(false);
      StatusBar.placePopup();
      int order = 0;

      for(int row = 0; row < itemCount; ++row) {
         if (row >= firstVisible && row < firstVisible + visibleCount) {
            // Visible rows leave in window order 50 apart, with the selected one last at 50 times
            // (visibleCount + 1). With 4 visible and the second selected, the delays are 0, 250,
            // 100 and 150; a delay of 0 builds no delay link.
            Animator.animateOut(itemAnimators[row], row == selectedIndex ? focusedWidth : unfocusedWidth,
                    -slideDistance, 1000, selectedIndex == row ? 50 * (visibleCount + 1) : order * 50, 0);
            ++order;
         }
      }

   }

   public static void animateInAll() {
      int order = 0;

      for(int row = 0; row < itemCount; ++row) {
         if (row >= firstVisible && row < firstVisible + visibleCount) {
            // Visible rows enter from -slideDistance, 100 apart in window order.
            Animator.animateIn(itemAnimators[row], -slideDistance,
                    row == selectedIndex ? focusedWidth : unfocusedWidth, 900, 100 * order++, 0);
         } else {
            // Hidden rows are parked at rest with no chain; their first advance after scrolling
            // into view marks them finished.
            itemAnimators[row][0].moveTo(unfocusedWidth, unfocusedWidth, 0, 0);
            itemAnimators[row][0].next = null;
         }
      }

   }
}
