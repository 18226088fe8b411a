/*
 * The message box that slides in from a side or from the bottom to show messages.
 */
public final class MessageBox {
	static int posX;
	static int posY;
	static Animator[] popupPanels;
	static int mode;
	static String message;
	static boolean isExiting;
	static int pendingMode;
	static String pendingMessage;
	static Font font;

	/**
	 * Clearing message lets the next show take effect at once instead of queuing.
	 */
	public static void hide() {
		if (popupPanels != null) {
			popupPanels[0].reset();
		}
		mode = -1;
		message = null;
	}
	/**
	 * Mode 3 first picks a mode at random. If message is null or force is set, the new message
	 * replaces the old one and slides in: mode 0 from past the left edge, mode 1 from past the
	 * right edge, mode 2 from below. Otherwise the current message slides out and the new one is
	 * only stored as pending. A mode of -1 or a null message just clears the fields.
	 */
	public static void show(int newMode, String newMessage, boolean force) {
		if (newMode == 3) {
			newMode = Utils.randomInRange(0, 3);
		}
		if (message == null || force) {
			mode = newMode;
			message = newMessage;
			if (mode != -1 && message != null) {
				isExiting = false;
				int width = font.stringWidth(message);
				switch (mode) {
					case 0:
						Animator.animateIn(popupPanels,
								-(width >> 1), posX, 300, 0, 0);
						break;
					case 1:
						Animator.animateIn(popupPanels,
								GameEngine2.canvasWidth + (width >> 1), posX, 300, 0, 0);
						break;
					case 2:
						Animator.animateIn(popupPanels,
								GameEngine2.canvasHeight + font.getHeight(), posY, 300, 0, 0);
						break;
					default:
						break;
				}
			}
			return;
		}
		isExiting = true;
		int width = font.stringWidth(message);
		switch (mode) {
			case 0:
				Animator.animateOut(popupPanels,
						popupPanels[0].getValue(), GameEngine2.canvasWidth + (width >> 1), 300, 0, 0);
				break;
			case 1:
				Animator.animateOut(popupPanels,
						popupPanels[0].getValue(), -(width >> 1), 300, 0, 0);
				break;
			case 2:
				Animator.animateOut(popupPanels,
						popupPanels[0].getValue(), GameEngine2.canvasHeight + font.getHeight(), 300, 0, 0);
				break;
			default:
				break;
		}
		pendingMode = newMode;
		pendingMessage = newMessage;
	}
}
