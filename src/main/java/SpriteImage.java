import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps an Image. Stores its width and height packed into a single
 * integer, with one flag bit above them set for each index the image was
 * loaded for. Draws itself to the screen, either anchored at the top-left
 * corner or centered on a position.
 */
public final class SpriteImage {
	public Image image;
	/**
	 * Bits 0-11 hold the width, bits 12-23 the height, and bits 24 and up one flag per loaded
	 * index. A size above 4095 spills into the next field.
	 */
	int packedSize;
	public final int getWidth() {
		return packedSize & 0xFFF;
	}

	public final int getHeight() {
		return (packedSize & 0xFFF000) >>> 12;
	}

	public final boolean isFlagged() {
		if ((packedSize & ~0xFFFFFF) != 0) {
			return true;
		}
		return false;
	}
	protected SpriteImage() { }

	
	protected SpriteImage(byte[] data) {
		loadImage(data, 0);
	}
	public final void loadImage(byte[] data, int index) {
		// Only the first call decodes the image; later calls just add their index flag.
		if (this.image == null) {
			this.image = Image.createImage(data, 0, data.length);
			int width = this.image.getWidth();
			int height = this.image.getHeight();
			this.packedSize = width | height << 12;
		}
		// Shift binds looser than plus, so the bit is index + 24. An index of 8 or more wraps,
		// because int shifts use only five bits.
		this.packedSize |= 1 << index + 24;
	}
	public final void draw(Graphics graphics, int x, int y) {
		// Anchor 20 is TOP | LEFT.
		drawWithOptions(graphics, x, y, 20, 0);
	}
	public final void drawCentered(Graphics graphics, int x, int y) {
		// Anchor 3 is HCENTER | VCENTER.
		drawWithOptions(graphics, x, y, 3, 0);
	}

	public final void drawWithOptions(Graphics graphics, int x, int y, int anchor, int transform) {
		if (transform != 0) {
			graphics.drawRegion(this.image, 0, 0, getWidth(), getHeight(), transform, x, y, anchor);
		} else {
			graphics.drawImage(this.image, x, y, anchor);
		}
	}

	public final void drawRegion(Graphics graphics, int srcWidth, int srcHeight, int x, int y) {
		graphics.drawRegion(this.image, 0, 0, srcWidth, srcHeight, 0, x, y, 0);
	}
}
