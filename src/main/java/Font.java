import javax.microedition.lcdui.Graphics;

/**
 * The game's text class. It is built from a long packing two resource ids (font image in the high
 * word, metrics in the low word; -65536L is the boot font). The glyph art is not there, so every
 * font measures and draws with the device's font, in white.
 */
public final class Font {
    private javax.microedition.lcdui.Font device;

    public Font(long ids) {
        device = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL,
                javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM);
    }

    public int getHeight() {
        return device.getHeight();
    }

    public int getLineHeight() {
        return device.getHeight();
    }

    public int getAscent() {
        return device.getBaselinePosition();
    }

    public int getDescent() {
        return device.getHeight() - device.getBaselinePosition();
    }

    public int stringWidth(String s) {
        return device.stringWidth(s);
    }

    public int substringWidth(String s, int start, int length) {
        return device.substringWidth(s, start, length);
    }

    /**
     * Glyphs were cached here; the device font needs nothing.
     */
    public void prepare(String s) {
    }

    public void drawString(Graphics g, String s, int x, int y) {
        drawString(g, s, x, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * An anchor without a horizontal part is taken as LEFT, without a vertical part as TOP.
     * VCENTER (2) centres the text on y.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null)
            return;
        char[] chars = s.toCharArray();
        drawSubstring(g, chars, 0, chars.length, x, y, anchor);
    }

    public void drawText(Graphics g, String s, int x, int y) {
        drawString(g, s, x, y, Graphics.LEFT | Graphics.TOP);
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    /**
     * Draws inside the clip rectangle cx, cy, cw, ch; the old clip is restored afterwards.
     */
    public void drawText(Graphics g, String s, int x, int y, int cx, int cy, int cw, int ch, int anchor) {
        ClipStack.pushClip(g);
        g.clipRect(cx, cy, cw, ch);
        drawString(g, s, x, y, anchor);
        ClipStack.popClip(g);
    }

    public void drawSubstring(Graphics g, char[] chars, int start, int length, int x, int y,
            int cx, int cy, int cw, int ch, int anchor) {
        ClipStack.pushClip(g);
        g.clipRect(cx, cy, cw, ch);
        drawSubstring(g, chars, start, length, x, y, anchor);
        ClipStack.popClip(g);
    }

    private void drawSubstring(Graphics g, char[] chars, int start, int length, int x, int y, int anchor) {
        if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0)
            anchor |= Graphics.LEFT;
        if ((anchor & Graphics.VCENTER) != 0) {
            anchor &= ~Graphics.VCENTER;
            y -= device.getHeight() >> 1;
        }
        if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0)
            anchor |= Graphics.TOP;
        g.setFont(device);
        g.setColor(0xFFFFFF);
        g.drawChars(chars, start, length, x, y, anchor);
    }

    /**
     * Breaks s into rows no wider than width, at spaces where possible and always at '\n'.
     * Row 0 holds the characters of s, row 1 the start of each line, row 2 its length.
     */
    public char[][] wrapText(String s, int width) {
        char[] chars = s.toCharArray();
        int n = chars.length;
        char[] starts = new char[n + 1];
        char[] lengths = new char[n + 1];
        int lines = 0;
        int pos = 0;
        do {
            int end = pos;
            while (end < n && chars[end] != '\n')
                end++;
            // One paragraph: pos..end.
            int lineStart = pos;
            do {
                int lineEnd = lineStart;
                int lastBreak = -1;
                while (lineEnd < end && device.charsWidth(chars, lineStart, lineEnd + 1 - lineStart) <= width) {
                    if (chars[lineEnd] == ' ')
                        lastBreak = lineEnd;
                    lineEnd++;
                }
                if (lineEnd < end && chars[lineEnd] != ' ') {
                    if (lastBreak > lineStart)
                        lineEnd = lastBreak;
                    else if (lineEnd == lineStart)
                        lineEnd++;
                }
                int trimmed = lineEnd;
                while (trimmed > lineStart && chars[trimmed - 1] == ' ')
                    trimmed--;
                starts[lines] = (char) lineStart;
                lengths[lines] = (char) (trimmed - lineStart);
                lines++;
                lineStart = lineEnd;
                while (lineStart < end && chars[lineStart] == ' ')
                    lineStart++;
            } while (lineStart < end);
            pos = end + 1;
        } while (pos <= n);
        char[] rowStarts = new char[lines];
        char[] rowLengths = new char[lines];
        System.arraycopy(starts, 0, rowStarts, 0, lines);
        System.arraycopy(lengths, 0, rowLengths, 0, lines);
        return new char[][] { chars, rowStarts, rowLengths };
    }
}
