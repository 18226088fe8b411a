/*
 * Shows a grid of icons with a text panel describing the selected one. An icon is loaded only when
 * its bit is set in GameState.achievedMask; other slots draw a placeholder. Call initialize once,
 * then loadIcons, then enter to lay out the grid and slide it in. update advances the animations
 * and takes keys only when nothing moves, and drawExit slides everything out. All state is static.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Screen with a scrollable grid of icons and a text panel describing the
 * selected icon. Handles entering, exiting, updating and painting, and
 * animates the rows when the grid scrolls.
 */
public final class MenuScreen {
	private static int resourceBase = 571081649;
	private static SpriteImage cursorImage;
	private static SpriteImage emptyIcon;
	private static SpriteImage[] icons;
	/**
	 * Ten rows of four animators, indexed by row, so rowCount must stay at or below 10. update and
	 * paint use only the first animator of each row.
	 */
	private static Animator[][] itemRows = new Animator[10][4];
	private static Animator[] footerPanels;
	private static int columns, visibleRows;
	private static int columnGap, rowGap;
	private static int firstRow, prevFirstRow;
	private static int listTop, listWidth, listHeight;
	private static int selected;
	private static int itemCount;
	private static int rowCount;
	private static int[] params;
	private static int slot;
	private static Animator cursorPanel;

	/**
	 * Also resets itemCount to 20, so loadIcons must run afterwards for the icon array to match.
	 */
	public static void setResourceBase(int base) {
		resourceBase = base;
		itemCount = 20;
	}
	public static void initialize() {
		slot = ParticleBuffer.nextId();
		cursorPanel = new Animator();
		footerPanels = new Animator[4];
		for (int i = 0; i < footerPanels.length; i++) {
			footerPanels[i] = new Animator();
		}
		for (int i = 0; i < itemRows.length; i++) {
			itemRows[i] = new Animator[4];
			for (int j = 0; j < itemRows[i].length; j++) {
				itemRows[i][j] = new Animator();
			}
		}
		listTop = Math.max(0, (StatusBar.margin << 1) + 5);
		listWidth = GameEngine2.canvasWidth;
		listHeight = GameEngine2.canvasHeight >> 1;
	}
	public static void loadIcons() {
		cursorImage = new SpriteImage(ResourceLoader.loadResource(571081647));
		emptyIcon = new SpriteImage(ResourceLoader.loadResource(571081648));
		ResourceLoader.evict(571081647);
		ResourceLoader.evict(571081648);
		icons = new SpriteImage[itemCount];
		SpriteImage sharedIcon = null;
		// With more than 22 items, one image at resourceBase serves every unlocked item; otherwise
		// item i loads resource resourceBase + i. Locked items keep a null slot, and paint draws
		// emptyIcon there.
		if (22 < itemCount) {
			sharedIcon = new SpriteImage(ResourceLoader.loadResource(resourceBase));
			ResourceLoader.evict(resourceBase);
		}
		int i = 0;
		for (; i < itemCount; i++) {
			if (22 < itemCount) {
				if (hasIcon(i)) {
					icons[i] = sharedIcon;
				}
			} else if (hasIcon(i)) {
				icons[i] = new SpriteImage(ResourceLoader.loadResource(resourceBase + i));
				ResourceLoader.evict(resourceBase + i);
			}
		}
	}
	public static void release() {
		cursorImage = null;
		emptyIcon = null;
		icons = null;
	}
	public static void enter(int[] newParams) {
		listTop = Math.max(0, (StatusBar.margin << 1) + 5);
		MenuScreen.params = newParams;
		selected = 0;
		firstRow = 0;
		StatusBar.setLabels(newParams[4], newParams[2]);
		StatusBar.resetPositions(false);
		SceneManager.setScreen(GameEngine.primaryFont);
		int width = SceneManager.layoutWidth;
		ParticleBuffer.pointX[slot] = StatusBar.margin;
		// Once TextPager.show reports the real text height, the panel moves up by half the
		// difference and grows by it. This must happen before listHeight is derived.
		ParticleBuffer.pointY[slot] = GameEngine2.canvasHeight - StatusBar.getRowHeight() - StatusBar.margin - width;
		ParticleBuffer.speedX[slot] = GameEngine2.canvasWidth - (StatusBar.margin << 1);
		ParticleBuffer.speedY[slot] = width;
		int textHeight = TextPager.show(SceneManager.activeScreen, buildLabel(), slot, slot, width, true, true);
		int offset = textHeight - ParticleBuffer.speedY[slot];
		ParticleBuffer.addToPointY(slot, -(offset >> 1));
		ParticleBuffer.addToSpeedY(slot, offset);
		TextPager.yOffset = -(offset >> 1);
		TextPager.reset();
		listHeight = ParticleBuffer.pointY[slot] - listTop - ((StatusBar.margin << 1) + 5);
		// With a 240-pixel canvas, columns = 240 / 22 - 1 = 9 and columnGap = (240 - 198) / 10 =
		// 4. Each row takes 31 pixels, so 200 pixels give 6 visible rows and listHeight 176. With
		// 20 items, rowCount is 3.
		columns = GameEngine2.canvasWidth / 22 - 1;
		columnGap = (GameEngine2.canvasWidth - columns * 22) / (columns + 1);
		rowGap = 10;
		listHeight = (visibleRows = listHeight / (21 + rowGap))
			* (21 + rowGap) - rowGap;
		listTop = GameEngine2.canvasHeight - ParticleBuffer.speedY[slot] - listHeight >> 1;
		rowCount = (itemCount % columns == 0 ? itemCount / columns : itemCount / columns + 1);
		StatusBar.setLayoutMode(4);
		StatusBar.slideIn(false);
		int shown = 0;
		// Visible rows slide in from the left, each starting 200 ms after the row above. The other
		// rows get a zero move and no chained animator.
		for (int row = 0; row < rowCount; row++) {
			if (row >= firstRow && row < firstRow + visibleRows) {
				Animator.animateIn(itemRows[row], -(0 + listWidth), 0, 700, 200 * shown++, 0);
			} else {
				itemRows[row][0].moveTo(0, 0, 0, 0);
				itemRows[row][0].next = null;
			}
		}
		Animator.animateIn(footerPanels, GameEngine2.canvasHeight - (ParticleBuffer.pointY[slot] + TextPager.yOffset), 0, 400, 0, 0);
		if (selected / columns >= visibleRows) {
			firstRow = selected / columns - visibleRows + 1;
		}
	}
	/**
	 * Rows leave in reverse order: with 3 visible rows the delays are 400, 200 and 0 ms, so the
	 * bottom row goes first.
	 */
	public static void drawExit() {
		StatusBar.slideAway(false);
		StatusBar.slideOut(false);
		int shown = 1;
		for (int row = 0; row < rowCount; row++) {
			if (row >= firstRow && row < firstRow + visibleRows) {
				Animator.animateOut(itemRows[row], 0, -(0 + listWidth), 700, 200 * (visibleRows - shown++), 0);
			}
		}
		Animator.animateOut(footerPanels, 0, GameEngine2.canvasHeight - (ParticleBuffer.pointY[slot] + TextPager.yOffset), 400, 0, 0);
	}
	public static boolean isAnimating() {
		if (!StatusBar.isIdle()) {
			return true;
		}
		for (int row = firstRow; row < firstRow + visibleRows; row++) {
			if (!itemRows[row][0].isComplete(false)) {
				return true;
			}
		}
		return !cursorPanel.isComplete(false) || !footerPanels[0].isComplete(false);
	}

	public static void update(int delta) {
		TextPager.update(delta, false);
		SceneManager.leftSoftKey.advance(delta);
		SceneManager.rightSoftKey.advance(delta);
		cursorPanel.advance(delta);
		if (cursorPanel.isComplete(false)) {
			prevFirstRow = firstRow;
		}
		footerPanels[0].advance(delta);
		for (int row = firstRow; row < firstRow + visibleRows; row++) {
			itemRows[row][0].advance(delta);
		}
		if (isAnimating()) {
			return;
		}
		if (KeyHandler.wasPressed(64)) {
			moveSelection(-1);
		} else if (KeyHandler.wasPressed(32)) {
			moveSelection(1);
		} else if (KeyHandler.wasPressed(256)) {
			moveSelection(-columns);
		} else if (KeyHandler.wasPressed(128)) {
			moveSelection(columns);
		} else if (KeyHandler.wasPressed(16777216)) {
			if (params[3] != 1004) {
				SceneManager.timeout = params[3];
			}
		} else if (KeyHandler.wasPressed(8388608) && params[1] != 1004) {
			SceneManager.timeout = params[1];
		}
	}

	/**
	 * Moving past either end wraps around: below 0 jumps to the last item and scrolls to the
	 * bottom, and past the end returns to item 0 and row 0. A step of -columns from the first row
	 * therefore lands on the last item. Otherwise the view scrolls one row when the selection
	 * leaves it; with 9 columns and 2 visible rows, selecting 18 sets firstRow to 1.
	 */
	private static void moveSelection(int delta) {
		selected += delta;
		prevFirstRow = firstRow;
		if (selected < 0) {
			selected = itemCount - 1;
			if (rowCount > visibleRows) {
				firstRow = rowCount - visibleRows;
			}
		} else if (selected >= itemCount) {
			selected = 0;
			firstRow = 0;
		} else {
			int start;
			int end = (start = firstRow * columns) + columns * visibleRows - 1;
			if (selected < start) {
				firstRow--;
			} else if (selected > end) {
				firstRow++;
			}
		}
		TextPager.layout(buildLabel(), slot, slot, SceneManager.layoutWidth);
		// Shift is 31 pixels per scrolled row and takes 100 ms per row. paint subtracts
		// cursorPanel's value from each icon's y until the move completes.
		int rowShift = Math.abs(firstRow - prevFirstRow) * (21 + rowGap);
		int duration = 100 * Math.abs(firstRow - prevFirstRow);
		if (firstRow > prevFirstRow) {
			cursorPanel.moveTo(0, rowShift, duration, 0);
		} else if (firstRow < prevFirstRow) {
			cursorPanel.moveTo(rowShift, 0, duration, 0);
		}
	}
	public static void paint(Graphics graphics) {
		graphics.setClip(0, listTop, listWidth, listHeight);
		int x = columnGap + 11;
		int min = Math.min(prevFirstRow, firstRow);
		for (int col = 0; col < columns; col++) {
			int y = listTop + 10;
			// Draws one extra row, starting from the lower of the old and new firstRow, so both
			// the row scrolling out and the row scrolling in appear. The clip set above hides the
			// overflow.
			for (int row = min; row < min + visibleRows + 1; row++) {
				int index;
				if ((index = row * columns + col) < itemCount) {
					SpriteImage icon;
					if (hasIcon(index)) {
						icon = icons[index];
					} else {
						icon = emptyIcon;
					}
					icon.drawCentered(graphics, x + itemRows[row][0].getValue(), y
							- (cursorPanel.isComplete(false) ? 0 : cursorPanel.getValue()));
					if (!isAnimating() && selected == index) {
						cursorImage.drawCentered(graphics, x, y);
					}
					y += 21 + rowGap;
				}
			}
			x += 22 + columnGap;
		}
		ClipStack.resetClip(graphics);
		if (!isAnimating() && visibleRows < rowCount) {
			int halfWidth = GameEngine2.halfWidth;
			SceneManager.leftSoftKey.paintAt(graphics, halfWidth, listTop - 5);
			SceneManager.rightSoftKey.paintAt(graphics, halfWidth, listTop + listHeight + 5);
		}
		TextPager.paint(0, footerPanels[0].getValue(), graphics);
	}

	private static boolean hasIcon(int index) {
		// 1 << index uses only the low five bits of index, so items past 31 would reuse earlier
		// bits.
		if ((GameState.achievedMask & 1 << index) != 0) {
			return true;
		}
		return false;
	}
	/**
	 * Labels.achievementTexts and Labels.achievementNames need an entry for every item index.
	 */
	private static String buildLabel() {
		int sel = selected;
		// Locked items show Labels.titleLabel before the text; unlocked items show the name, a
		// line break and then the text.
		if ((GameState.achievedMask & 1 << sel) == 0) {
			return Labels.titleLabel + Labels.achievementTexts[sel];
		}
		return Labels.achievementNames[sel] + "\n" + Labels.achievementTexts[sel];
	}
}
