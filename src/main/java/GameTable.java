/*
 * Shows a single modal message panel: text laid out by TextPager, optionally beside a loaded image
 * or an animated overlay, with two StatusBar labels for two keys that lead to scene targets.
 * initialize must run first; then startTable, startTableWith or showMessage stores a config array
 * and calls layoutScene, after which update and paint are driven each frame. A key press, or an
 * expired timer, writes the chosen target into SceneManager.timeout, and finishFrame slides the
 * panel back out. All state is static, so only one panel exists at a time.
 */
import javax.microedition.lcdui.Graphics;

public final class GameTable {

	/**
	 * Indices into the layout array: indexA picks the overlay variant and indexC the animation
	 * played; indexD and half of indexF are subtracted from originX, and indexE and half of indexG
	 * from originY, while indexF also sizes the side gap like an image width.
	 */
	public static int indexA = 1;
	private static int		indexC	= 2;
	private static int		indexD	= 3;
	private static int		indexE	= 4;
	private static int		indexF	= 5;
	private static int		indexG	= 6;

	/**
	 * Countdown in the same units as delta; -1 means no countdown is running.
	 */
	private static int		timer	= -1;
	/**
	 * Height handed to TextPager; it starts as SceneManager.layoutWidth and is replaced by the
	 * image height plus two margins when an image is shown.
	 */
	private static int		displayHeight;
	private static SpriteImage	sprite;
	private static int		originX;
	private static int		originY;
	private static SpriteAnimator	overlay;
	private static int[]		layout;
	private static int		delayTicks;
	/**
	 * ParticleBuffer entry for the text area, which layoutScene narrows to make room for an image;
	 * layerHandle keeps the unnarrowed copy that origins and the slide distance are measured from.
	 */
	static int				tableHandle		= -1;
	private static int		layerHandle	= -1;
	private static Animator[]	slide;
	/**
	 * Config indices: 1 message id (-1 none), 2 re-layout every update when 1, 3 image resource
	 * (-1 none), 4 image side (8 or 4), 5 and 7 passed to StatusBar.setLabels, 6 and 8 the targets
	 * for key A and key B, where 1004 means no target.
	 */
	private static int[]		config;

	/**
	 * Must run before any start call; until then both handles are -1 and slide is null.
	 */
	static void initialize() {
		tableHandle = ParticleBuffer.nextId();
		layerHandle = ParticleBuffer.nextId();
		slide = new Animator[4];
		for (int i = 0; i < slide.length; i++)
			slide[i] = new Animator();

		sprite = null;
		overlay = null;
		layout = null;
	}

	static void update(int delta) {
		if (config[2] == 1)
			TextPager.layout(Labels.getMessage(config[1]), tableHandle, tableHandle, displayHeight);

		if (!TextPager.isScrollAtTop())
			slide[0].advance(delta);

		if (overlay != null)
			overlay.advance(delta);

		// The text updates once the panel has settled, and also while it animates if the scroll is
		// at its top or a setDelay hold is active.
		if (!isIdle() || TextPager.isScrollAtTop() || delayTicks > 0)
			TextPager.update(delta, true);

		if (isIdle())
			return;

		// Keys are ignored while the text can still scroll.
		if (!TextPager.isScrollable()) {
			boolean keyA = KeyHandler.wasPressed(8388608);
			boolean keyB = KeyHandler.wasPressed(16777216);

			if (timer != -1) {
				timer -= delta;
				// On expiry B is chosen if it has a target, else A if it has one. Example:
				// config[8] is 1004 and config[6] is 7, so keyA is set and timeout becomes 7.
				if (timer <= 0) {
					if (config[8] != 1004)
						keyB = true;
					else if (config[6] != 1004)
						keyA = true;

					timer = -1;
				}
			}

			if (keyA || keyB) {
				// Key A wins when both are pressed and A has a target; if A has no target, B is
				// still checked.
				if (keyA && (config[6] != 1004)) {
					SceneManager.timeout = config[6];
					return;
				} else if (keyB && (config[8] != 1004))
					SceneManager.timeout = config[8];
			}
		}
	}

	/**
	 * Text, image and overlay are all offset by slide[0]'s current value, so they move together
	 * during slide in and out.
	 */
	static void paint(Graphics g) {
		TextPager.paint(slide[0].getValue(), 0, g);
		if ((!isIdle()) && (!TextPager.isScrollable()) && config[3] != -1) {
			sprite.drawWithOptions(g, originX + slide[0].getValue(), originY, 3, 0);
		}
		// The overlay also stays visible during a setDelay hold, even while the panel is
		// animating.
		if ((((!isIdle()) && (!TextPager.isScrollable())) || (delayTicks > 0)) && (overlay != null))
			overlay.paintAt(g, originX + slide[0].getValue(), originY);
	}

	/**
	 * Uses the primary font; startTableWith does the same steps with a given font.
	 */
	static void startTable(int[] config) {
		SceneManager.enterScreen(GameEngine.primaryFont);
		GameTable.config = config;
		StatusBar.slideIn(false);
		StatusBar.showPopup(-1);
		StatusBar.layoutRows(tableHandle);
		// The layer copy is taken before layoutScene narrows the table entry, so origins are
		// measured from the full area.
		ParticleBuffer.copyEntry(tableHandle, layerHandle);
		layoutScene();
	}

	static void startTableWith(int[] menuConfig, Font font) {
		SceneManager.enterScreen(font);
		GameTable.config = menuConfig;
		StatusBar.slideIn(false);
		StatusBar.showPopup(-1);
		StatusBar.layoutRows(tableHandle);
		ParticleBuffer.copyEntry(tableHandle, layerHandle);
		layoutScene();
	}

	private static void layoutScene() {
		displayHeight = SceneManager.layoutWidth;

		if (config[3] != -1) {
			int i;
			switch (i = config[3]) {
			case 571081648:
				// Example: lastIndex 3 gives 571081652; any sum above 571081668 is clamped to
				// 571081668.
				i = i + 1 + GameState.lastIndex;
				if (571081668 < i) i = 571081668;
				break;
			}

			byte[] background = ResourceLoader.loadBytes(i);
			sprite = new SpriteImage(background);
			// The resource is evicted once the SpriteImage has been built from its bytes.
			ResourceLoader.evict(i);

			// Example: an image 40 wide and 30 high with margin 4 gives offset 48 and
			// displayHeight 38.
			int offset = sprite.getWidth() + (StatusBar.margin << 1);
			displayHeight = sprite.getHeight() + (StatusBar.margin << 1);

			// Side 8 shrinks the text area's speedX by offset plus margin (52 in the example) and
			// places the image at the layer's far end; side 4 also moves pointX right by 52 so the
			// text follows the image. Any other value leaves originX and originY from the previous
			// panel.
			switch (config[4]) {
			case 8:
				ParticleBuffer.addToSpeedX(tableHandle, -(offset + StatusBar.margin));
				originX = ParticleBuffer.pointX[layerHandle] + ParticleBuffer.speedX[layerHandle] - (offset >> 1) - StatusBar.margin - 5;
				originY = ParticleBuffer.pointY[layerHandle] + (ParticleBuffer.speedY[layerHandle] >> 1);
				break;
			case 4:
				ParticleBuffer.addToPointX(tableHandle, offset + StatusBar.margin);
				ParticleBuffer.addToSpeedX(tableHandle, -(offset + StatusBar.margin));
				originX = ParticleBuffer.pointX[layerHandle] + (offset >> 1) + StatusBar.margin + 5;
				originY = ParticleBuffer.pointY[layerHandle] + (ParticleBuffer.speedY[layerHandle] >> 1);

				break;
			}
		} else if (layout != null) {
			overlay = new SpriteAnimator();
			overlay.setKindAndVariant(layout[0], layout[indexA]);
			overlay.play(layout[indexC], true);

			int offset = layout[indexF] + (StatusBar.margin << 1);
			displayHeight += StatusBar.margin << 1;
			ParticleBuffer.addToPointX(tableHandle, offset + StatusBar.margin);
			ParticleBuffer.addToSpeedX(tableHandle, -(offset + StatusBar.margin));

			originX = ParticleBuffer.pointX[layerHandle] + (offset >> 1) + StatusBar.margin + 5;
			originY = ParticleBuffer.pointY[layerHandle] + (ParticleBuffer.speedY[layerHandle] >> 1);

			originX -= layout[indexD] + (layout[indexF] >> 1);
			originY -= layout[indexE] + (layout[indexG] >> 1);
		}

		// showMessage leaves config[1] at -1 and shows its own string right after this call.
		if (config[1] != -1)
			TextPager.show(SceneManager.activeScreen, Labels.getMessage(config[1]), tableHandle, layerHandle, displayHeight, true, false);

		StatusBar.setLabels(config[7], config[5]);
		StatusBar.resetPositionsWithOffset(false, delayTicks);

		SceneManager.pendingState = 1;

		// The message slides in from minus the layer's speedX to 0 over 700.
		Animator.animateIn(slide, -ParticleBuffer.speedX[layerHandle], 0, 700, 0, 100);

		// Cancels any countdown left from a previous panel.
		timer = -1;
	}

	/**
	 * update, paint and layoutScene read config, so a start call must come before they run again.
	 */
	public static void reset() {
		sprite = null;
		overlay = null;
		config = null;
		layout = null;
		delayTicks = 0;
	}

	/**
	 * Copies area into both entries, builds a config with no message id and no image, and returns
	 * what TextPager.show returns for the given text.
	 */
	static int showMessage(String message, int area, int back, int select) {
		SceneManager.enterScreen(GameEngine.primaryFont);
		ParticleBuffer.copyEntry(area, tableHandle);
		ParticleBuffer.copyEntry(area, layerHandle);

		// A plain message: no image or side, key A goes to back and key B to select, each
		// with its matching label.
		config = new int[] { 0, -1, 0, -1, -1, StatusBar.colorFor(back), back, StatusBar.colorFor(select), select };

		StatusBar.slideIn(false);
		StatusBar.showPopup(-1);

		layoutScene();
		return TextPager.show(SceneManager.activeScreen, message, tableHandle, layerHandle, displayHeight, true, false);
	}

	public static boolean isIdle() {
		// True while the slide is still animating or the status bar is busy; update ignores input
		// then.
		return (!slide[0].isComplete(false)) || (!StatusBar.isIdle());
	}

	/**
	 * The slide runs from its current value back to the layer's speedX, so a half-finished
	 * slide-in reverses from where it is; any setDelay hold ends here.
	 */
	public static void finishFrame() {
		StatusBar.slideAway(false);

		if (TextPager.scrolling) {
			TextPager.scrollBar.moveTo(ParticleBuffer.speedY[TextPager.scrollSlot], 0, 200, 0);
		}

		Animator.animateOut(slide, slide[0].getValue(), ParticleBuffer.speedX[layerHandle], 700, 0, 0);

		delayTicks = 0;
	}

	public static void setLayout(int[] layout) {
		GameTable.layout = layout;
	}

	/**
	 * While positive, update keeps the text updating, paint shows the overlay, and layoutScene
	 * passes the value to StatusBar.resetPositionsWithOffset.
	 */
	public static void setDelay() {
		delayTicks = 3000;
	}
}
