import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/*
 * Writes the resource files the game reads by numeric id into the directory given
 * (java src/gen/java/GenResources.java target/classes). The art, sounds and texts are missing:
 * images are plain placeholder PNGs (the card ranks and suits get small pixel glyphs), texts
 * name their id, sounds are left out (a missing sound plays nothing).
 *
 * Id: bits 0-14 entry, 16-23 bank (255 = the language's), 24-28 type, bit 29 = inside a bank.
 * A plain resource is the file "/" + hex(entry), a bank the file "/" + hex(bank). Big-endian.
 *
 * Bank file: u16 flags (0x8000: ids run on from a base), u16 count, u16 base, count u16 offsets
 *   from the file start, int end offset, then the entries.
 *   b (bank 11): 663, 664 id lists (short n, n ints) loaded by setupGame and startup;
 *     665 index: int n, n ints (type-6 ids, none), u8 languages, per language UTF code,
 *     UTF name, int flags (low 15 bits: its text bank); seven languages in the language
 *     menu's order (one of them "es", for which the title screen plays clip 24 of set 0).
 *   c (bank 12): texts 257..728, UTF-8, "%0s" "%1s".. where callers insert arguments.
 *   8, a (banks 8, 10): PNGs, entry 0x2eb + slot (MapData.toId); icons 0x3af..0x3c5.
 * 2c3: splash PNG. 27c + n: Animation n (short w, short h, int length, short 0 layers).
 * 2d9 sprite catalogue: 20 blobs (short len 0); 3 shorts slot group sizes (banks 8, 9, 10);
 *   249 slots (short slot number, byte blob -1); 326 cells (short slot, byte transform,
 *   byte level); 23 ranges (int colour or -1, short w, short h, byte level); 9 tile remap
 *   lists (short 0).
 * 2da + k, sprite set k (0..16): tile groups (short n; byte count, count x (short tile,
 *   short x, short y)); frames (short n; byte count, count x (short group, short x, short y));
 *   clips (short n; byte count, count x (short frame, short ms/10)); byte variants, each
 *   u16 326, u16 bits set, 41 bytes of cell bits (low bit first), byte remap list (-1).
 *   Tiles below 326 are cells (images), the rest ranges (filled boxes or layout anchors whose
 *   level sends them to a painter: 1 seat, 2 name, 3 card, 4 action, 5 own cards, 6 button
 *   text, 7 raise amount, 8-11 button shown, 14 pot). Tiles are drawn last-stored first.
 * 2b6 game data: 30 players (int text, short rating, byte personality, bool avatar,
 *   bool locked); 5 stages (3 int texts, byte career levels, byte cash tables); 4 blind
 *   tables (int table chips, byte n, n x (int small, int big, int chip unit)); 2 bonuses
 *   (2 int texts, int value); 18 career levels (int name, int text, byte kind, byte tables,
 *   byte 0, int buy-in, 2 bytes 0, byte n + n int prizes per place, byte n + n flag bytes,
 *   per table: byte blind table, byte first blind row, byte hands per raise, 3 bytes players
 *   per personality, byte 0 fixed players); 15 cash tables (int name, int small, int big,
 *   int chip unit, int buy-in, byte 0); 5 bytes 0. Texts are offsets from entry 489.
 */
public class GenResources {
    static File out;

    public static void main(String[] args) throws IOException {
        out = new File(args.length > 0 ? args[0] : "target/classes");
        out.mkdirs();
        texts();
        index();
        sprites();
        gameData();
        for (int n = 0; n <= 21; n++)
            plain(0x27c + n, bytes(w -> { w.writeShort(0); w.writeShort(0); w.writeInt(1000); w.writeShort(0); }));
        plain(0x2c3, png(120, 60, box(120, 60, 0xFF3050A0, 0xFFFFFFFF)));
    }

    // ---- files -------------------------------------------------------------------------

    interface Body { void write(DataOutputStream w) throws IOException; }

    static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream w = new DataOutputStream(b);
        body.write(w);
        w.flush();
        return b.toByteArray();
    }

    static void plain(int entry, byte[] data) throws IOException {
        try (OutputStream o = new FileOutputStream(new File(out, Integer.toHexString(entry)))) {
            o.write(data);
        }
    }

    /** A bank whose entries run on from base. */
    static void bank(int bank, int base, List<byte[]> entries) throws IOException {
        int n = entries.size();
        int offset = 6 + 2 * n + 4;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream w = new DataOutputStream(b);
        w.writeShort(0x8000);
        w.writeShort(n);
        w.writeShort(base);
        for (byte[] e : entries) {
            w.writeShort(offset);
            offset += e.length;
        }
        if (offset > 0xFFFF) throw new IOException("bank " + bank + " needs int offsets");
        w.writeInt(offset);
        for (byte[] e : entries) w.write(e);
        w.flush();
        plain(bank, b.toByteArray());
    }

    // ---- texts and index -----------------------------------------------------------------

    static final int LANG_BANK = 12;

    static void texts() throws IOException {
        // Ids whose callers fill arguments, and how many (Labels.getMessage).
        Map<Integer, Integer> argCount = new HashMap<>();
        int[][] withArgs = { {622, 1}, {624, 3}, {625, 1}, {627, 3}, {632, 6}, {670, 1}, {677, 1}, {682, 1},
            {683, 2}, {698, 1}, {699, 1}, {708, 1}, {722, 5} };
        for (int[] a : withArgs) argCount.put(a[0], a[1]);
        List<byte[]> entries = new ArrayList<>();
        for (int id = 257; id <= 728; id++) {
            StringBuilder s = new StringBuilder("T").append(id);
            // The currency symbol is put in front of every amount, so it stays a symbol.
            if (id == 272) s = new StringBuilder("$");
            Integer n = argCount.get(id);
            for (int i = 0; n != null && i < n; i++) s.append(" %").append(i).append('s');
            entries.add(s.toString().getBytes("UTF-8"));
        }
        bank(LANG_BANK, 257, entries);
    }

    static void index() throws IOException {
        List<byte[]> entries = new ArrayList<>();
        // 663, read by setupGame just before the sprite catalogue and the menu sprite set.
        entries.add(idList(0x030002D9, 0x030002DA));
        // 664, read by startup just before the game data.
        entries.add(idList(0x030002B6));
        entries.add(bytes(w -> {
            w.writeInt(0);
            // The language menu's seven items (codes 3004..3010) in order; all share one text bank.
            String[][] languages = { {"en", "English"}, {"fr", "Francais"}, {"de", "Deutsch"},
                {"it", "Italiano"}, {"es", "Espanol"}, {"pt", "Portugues"}, {"nl", "Nederlands"} };
            w.writeByte(languages.length);
            for (String[] language : languages) {
                w.writeUTF(language[0]);
                w.writeUTF(language[1]);
                w.writeInt(LANG_BANK);
            }
        }));
        bank(11, 663, entries);
    }

    static byte[] idList(int... ids) throws IOException {
        return bytes(w -> {
            w.writeShort(ids.length);
            for (int id : ids) w.writeInt(id);
        });
    }

    // ---- images --------------------------------------------------------------------------

    static byte[] png(int w, int h, int[] argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = argb[y * w + x];
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                    z.write(c >>> 24);
                }
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
        chunk(o, "IHDR", bytes(c -> { c.writeInt(w); c.writeInt(h); c.write(new byte[] { 8, 6, 0, 0, 0 }); }));
        chunk(o, "IDAT", raw.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return b.toByteArray();
    }

    static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    /** A filled box with a one-pixel border (border 0 = none). */
    static int[] box(int w, int h, int fill, int border) {
        int[] p = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                p[y * w + x] = border != 0 && (x == 0 || y == 0 || x == w - 1 || y == h - 1) ? border : fill;
        return p;
    }

    /** Rows of '#' (colour) and '.' (clear), separated by spaces, w wide and h high. */
    static int[] glyph(String rows, int w, int h, int colour) {
        String bits = rows.replace(" ", "");
        if (bits.length() != w * h) throw new IllegalArgumentException(rows);
        int[] p = new int[w * h];
        for (int i = 0; i < p.length; i++) p[i] = bits.charAt(i) == '#' ? colour : 0;
        return p;
    }

    /** A white triangle, w x h, pointing right, left or up. */
    static int[] arrow(int w, int h, boolean left, boolean up) {
        int[] p = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                boolean in = up ? Math.abs(2 * x - (w - 1)) <= (w - 1) * (y + 1) / h
                    : Math.abs(2 * y - (h - 1)) <= (h - 1) * (w - (left ? w - 1 - x : x)) / w;
                p[y * w + x] = in ? 0xFFFFFFFF : 0;
            }
        return p;
    }

    // 5x7 ranks 2..A (T for ten) and 7x7 suits in GameBoard's order (card / 13: clubs,
    // diamonds, hearts, spades; 1 and 2 are the red ones).
    static final String[] RANKS = {
        ".###. #...# ....# ...#. ..#.. .#... #####", "##### ...#. ..#.. ...#. ....# #...# .###.",
        "...#. ..##. .#.#. #..#. ##### ...#. ...#.", "##### #.... ####. ....# ....# #...# .###.",
        "..##. .#... #.... ####. #...# #...# .###.", "##### ....# ...#. ..#.. .#... .#... .#...",
        ".###. #...# #...# .###. #...# #...# .###.", ".###. #...# #...# .#### ....# ...#. .##..",
        "##### ..#.. ..#.. ..#.. ..#.. ..#.. ..#..", "..### ...#. ...#. ...#. ...#. #..#. .##..",
        ".###. #...# #...# #...# #.#.# #..#. .##.#", "#...# #..#. #.#.. ##... #.#.. #..#. #...#",
        ".###. #...# #...# ##### #...# #...# #...#" };
    static final String[] SUITS = {
        "..###.. ..###.. ##.#.## ####### ##.#.## ...#... ..###..",
        "...#... ..###.. .#####. ####### .#####. ..###.. ...#...",
        ".##.##. ####### ####### ####### .#####. ..###.. ...#...",
        "...#... ..###.. .#####. ####### ##.#.## ...#... ..###.." };

    // ---- sprites -------------------------------------------------------------------------

    static final int CELLS = 326, SLOTS = 249, RANGES = 23;
    static final List<byte[]> spriteImages = new ArrayList<>();
    static final byte[] cellLevel = new byte[CELLS];
    static final int[][] range = new int[RANGES][];

    /** A cell with its own slot and image; returns its tile id. */
    static int cell(int w, int h, int[] argb, int level) throws IOException {
        int id = spriteImages.size();
        spriteImages.add(png(w, h, argb));
        cellLevel[id] = (byte) level;
        return id;
    }

    static int rangeCount = 0;

    static int range(int colour, int w, int h, int level) {
        range[rangeCount] = new int[] { colour, w, h, level };
        return CELLS + rangeCount++;
    }

    /** One sprite set: frames of tiles, clips of (frame, ms) steps, variants sharing one mask. */
    static final class Set {
        final List<int[]> frames = new ArrayList<>();
        final Map<String, Integer> frameIds = new HashMap<>();
        final Map<Integer, int[]> clips = new HashMap<>();
        final BitSet cells = new BitSet();
        int variants = 1;

        /** Tiles as (tile, x, y) in drawing order; the first is drawn first. */
        int frame(int... t) {
            String key = Arrays.toString(t);
            Integer id = frameIds.get(key);
            if (id != null) return id;
            for (int i = 0; i < t.length; i += 3) if (t[i] < CELLS) cells.set(t[i]);
            frames.add(t);
            frameIds.put(key, frames.size() - 1);
            return frames.size() - 1;
        }

        /** Steps as frame, ms pairs. */
        void clip(int index, int... steps) { clips.put(index, steps); }

        byte[] write() throws IOException {
            int clipCount = clips.isEmpty() ? 0 : 1 + clips.keySet().stream().mapToInt(i -> i).max().getAsInt();
            return bytes(w -> {
                w.writeShort(frames.size());
                for (int[] t : frames) {
                    w.writeByte(t.length / 3);
                    // Stored last-drawn first, since the painter walks each list backwards.
                    for (int i = t.length - 3; i >= 0; i -= 3) {
                        w.writeShort(t[i]);
                        w.writeShort(t[i + 1]);
                        w.writeShort(t[i + 2]);
                    }
                }
                w.writeShort(frames.size());
                for (int f = 0; f < frames.size(); f++) {
                    w.writeByte(1);
                    w.writeShort(f);
                    w.writeShort(0);
                    w.writeShort(0);
                }
                w.writeShort(clipCount);
                for (int c = 0; c < clipCount; c++) {
                    int[] steps = clips.get(c);
                    if (steps == null) throw new IOException("clip " + c + " missing");
                    w.writeByte(steps.length / 2);
                    for (int i = 0; i < steps.length; i += 2) {
                        w.writeShort(steps[i]);
                        w.writeShort(steps[i + 1] / 10);
                    }
                }
                byte[] bits = new byte[(CELLS + 7) / 8];
                for (int c = cells.nextSetBit(0); c >= 0; c = cells.nextSetBit(c + 1)) bits[c / 8] |= 1 << (c % 8);
                w.writeByte(variants);
                for (int v = 0; v < variants; v++) {
                    w.writeShort(CELLS);
                    w.writeShort(cells.cardinality());
                    w.write(bits);
                    w.writeByte(-1);
                }
            });
        }
    }

    static void sprites() throws IOException {
        final int white = 0xFFFFFFFF;
        // Layout boxes: painted by the game's painters, not filled (colour -1).
        int seat = range(-1, 1, 1, 1), name = range(-1, 45, 34, 2), card = range(-1, 16, 22, 3);
        // ChoiceMenu writes a font height below the box's top, so its text boxes start 14 px
        // above the button they label.
        int action = range(-1, 45, 18, 4), own = range(-1, 33, 22, 5), buttonText = range(-1, 72, 36, 6);
        int raise = range(-1, 78, 36, 7), pot = range(-1, 1, 1, 14);
        int backdrop = range(0x101C30, 240, 320, 0), felt = range(0x0C4A24, 240, 320, 0);
        while (rangeCount < RANGES) range(-1, 1, 1, 0);

        // Set 0: menus, title, status bar, text frame (setupGame, MenuView, MatchScene, StatusBar,
        // TextPager, SceneManager).
        Set s0 = new Set();
        int logo = cell(200, 60, box(200, 60, 0xFF8A2A1E, white), 0);
        int banner = cell(160, 30, box(160, 30, 0xFF2A4A7A, white), 0);
        int topBar = cell(220, 36, box(220, 36, 0xFF22324E, 0xFF9090B0), 0);
        int pointRight = cell(6, 10, arrow(6, 10, false, false), 0);
        int pointLeft = cell(6, 10, arrow(6, 10, true, false), 0);
        int up = cell(10, 6, arrow(10, 6, false, true), 0);
        int corner = cell(4, 4, box(4, 4, 0xFF9090B0, 0), 0);
        int edge = cell(8, 2, box(8, 2, 0xFF9090B0, 0), 0);
        int barEnd = cell(6, 16, box(6, 16, 0xFF2E3E5E, 0), 0);
        int barMid = cell(8, 16, box(8, 16, 0xFF2E3E5E, 0), 0);
        int[] marks = new int[4];
        int[] markColours = { 0xFF808080, 0xFFE0C020, 0xFFC0C0C8, 0xFFB07030 };
        for (int i = 0; i < 4; i++) marks[i] = cell(8, 8, box(8, 8, markColours[i], 0xFF000000), 0);
        int empty = s0.frame();
        s0.clip(0, s0.frame(backdrop, -120, -160), 1000);
        s0.clip(1, s0.frame(logo, -100, 4), 1000);
        s0.clip(4, s0.frame(logo, -100, 4), 1000);
        s0.clip(2, s0.frame(pointLeft, -8, -5), 1000);      // mirrored: right arrow
        s0.clip(3, s0.frame(up, -5, -8), 1000);             // mirrored: down arrow
        int cursor = s0.frame(pointRight, -106, -5, pointLeft, 100, -5);
        s0.clip(5, cursor, 1000);
        s0.clip(12, cursor, 150);
        s0.clip(13, cursor, 150);
        s0.clip(14, cursor, 1000);
        s0.clip(6, s0.frame(corner, 0, 0), 1000);
        s0.clip(7, s0.frame(corner, -4, 0), 1000);
        s0.clip(8, s0.frame(corner, 0, -4), 1000);
        s0.clip(9, s0.frame(corner, -4, -4), 1000);
        s0.clip(10, s0.frame(edge, 0, 0), 1000);            // mirrored: bottom edge
        s0.clip(11, empty, 1000);
        s0.clip(15, s0.frame(barEnd, -6, -8), 100);        // mirrored: right end
        s0.clip(16, s0.frame(barMid, 0, -8), 100);
        s0.clip(17, empty, 1000);
        for (int i = 0; i < 4; i++) s0.clip(18 + i, s0.frame(marks[i], -4, -4), 1000);
        s0.clip(22, s0.frame(banner, -80, 5), 1000);
        s0.clip(23, s0.frame(topBar, -110, 2), 1000);
        s0.clip(24, s0.frame(topBar, -110, 2), 1000);

        // Set 1: the table, drawn around the screen centre; variants are the five stages.
        Set s1 = new Set();
        s1.variants = 5;
        // Seat anchors (level 1, UnitLayer.paintUnit): seats 1-3 on the left, 4-5 on the right
        // (their hidden cards are drawn mirrored, left of the panel), 0 the player at the
        // bottom; then the five board cards, the player's own cards (below the row where the
        // showdown lays out the best five, right of the panel) and the pot.
        int[] seats = { -34, 20, -118, 20, -118, -42, -118, -158, 71, -158, 71, -42 };
        List<Integer> t = new ArrayList<>(Arrays.asList(felt, -120, -160));
        for (int i = 0; i < 12; i += 2) t.addAll(Arrays.asList(seat, seats[i], seats[i + 1]));
        for (int i = 0; i < 5; i++) t.addAll(Arrays.asList(card, -42 + 17 * i, -100));
        t.addAll(Arrays.asList(own, 16, 48, pot, 0, -74));
        int table = s1.frame(t.stream().mapToInt(i -> i).toArray());
        s1.clip(0, table, 1000);
        s1.clip(1, table, 1000);

        // Set 2: a seat's 47 px panel with its name/chips and action boxes (UnitLayer draws it
        // mirrored on the right-hand seats, which lands it in the same place).
        Set s2 = new Set();
        int panel = cell(47, 54, box(47, 54, 0xFF1E1E1E, 0xFF707070), 0);
        int seatFrame = s2.frame(panel, 0, 0, name, 1, 1, action, 1, 36);
        for (int c = 0; c <= 45; c++)
            s2.clip(c, seatFrame, (c >= 12 && c <= 22) || c >= 35 ? 150 : 1000);

        // Set 3: cards (rank and suit drawn at the card's centre), backs, chips; five stages.
        Set s3 = new Set();
        s3.variants = 5;
        for (int r = 0; r < 13; r++)
            s3.clip(r, s3.frame(cell(5, 7, glyph(RANKS[r], 5, 7, 0xFF000000), 0), -3, -8), 1000);
        int[] suitColours = { 0xFF000000, 0xFFD01010, 0xFFD01010, 0xFF000000 };
        for (int s = 0; s < 4; s++)
            s3.clip(13 + s, s3.frame(cell(7, 7, glyph(SUITS[s], 7, 7, suitColours[s]), 0), -4, 2), 1000);
        int face = cell(16, 22, box(16, 22, white, 0xFF909090), 0);
        int dim = cell(16, 22, box(16, 22, 0xFFB0B0B0, 0xFF707070), 0);
        int back = cell(16, 22, box(16, 22, 0xFF2040A0, white), 0);
        int chip = cell(6, 6, box(6, 6, 0xFFE0C020, 0xFF806010), 0);
        int faceFrame = s3.frame(face, 0, 0), backFrame = s3.frame(back, 0, 0);
        s3.clip(17, faceFrame, 1000);
        s3.clip(18, s3.frame(dim, 0, 0), 1000);
        s3.clip(19, backFrame, 1000);
        s3.clip(20, s3.frame(back, 0, 0, back, 3, 2), 1000);
        s3.clip(21, backFrame, 1000);
        for (int c = 22; c <= 27; c++)
            s3.clip(c, s3.frame(chip, 8, 8), 150, s3.frame(chip, 12, 14), 150);
        s3.clip(28, backFrame, 100, faceFrame, 100);
        s3.clip(29, backFrame, 100, faceFrame, 100);
        s3.clip(30, s3.frame(dim, 0, 0), 1000);

        // Set 4: the action buttons at the bottom centre; slots 0 left, 1 down, 2 right, 3 up.
        Set s4 = new Set();
        int[] buttonColours = { 0xFF7A2A2A, 0xFF2A5A2A, 0xFF2A3A7A, 0xFF6A5A1A };
        int[] buttonAt = { -114, -54, -36, -54, 42, -54, -36, -80 };
        int labelBack = cell(78, 22, box(78, 22, 0xFF303030, 0xFF9090B0), 0);
        int[] buttons = new int[4];
        for (int i = 0; i < 4; i++) buttons[i] = cell(72, 22, box(72, 22, buttonColours[i], white), 8 + i);
        int[][] menus = new int[3][];
        for (int m = 0; m < 3; m++) {   // 0 open, 1 raise amount shown, 2 lowered (opening)
            List<Integer> b = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                int x = buttonAt[2 * i], y = buttonAt[2 * i + 1] + (m == 2 ? 40 : 0);
                b.addAll(Arrays.asList(buttons[i], x, y, buttonText, x, y - 14));
            }
            if (m == 1) b.addAll(Arrays.asList(labelBack, 40, -80, raise, 40, -94));
            menus[m] = b.stream().mapToInt(i -> i).toArray();
        }
        int open = s4.frame(menus[0]), budget = s4.frame(menus[1]), lowered = s4.frame(menus[2]);
        s4.clip(0, open, 1000);
        s4.clip(1, lowered, 80, open, 80);
        s4.clip(2, budget, 120);
        for (int c : new int[] { 3, 4, 5, 6, 9 }) s4.clip(c, open, 120);
        s4.clip(7, budget, 1000);
        s4.clip(8, budget, 80, lowered, 80);
        s4.clip(10, budget, 120);
        s4.clip(11, budget, 120);

        // Set 5: dealer button (0), pot chip piles (1-4), a moving chip (5).
        Set s5 = new Set();
        s5.clip(0, s5.frame(cell(8, 8, box(8, 8, white, 0xFF000000), 0), 0, -10), 1000);
        for (int n = 1; n <= 4; n++) {
            int[] pile = new int[3 * n];
            for (int k = 0; k < n; k++) { pile[3 * k] = chip; pile[3 * k + 1] = -3 + 8 * k - 4 * (n - 1); }
            s5.clip(n, s5.frame(pile), 1000);
        }
        s5.clip(5, s5.frame(chip, -3, -3), 1000);

        // Sets 8-12: each stage's emblem (GameScreen). 6, 7, 13-16 hold nothing.
        Set[] sets = new Set[17];
        sets[0] = s0; sets[1] = s1; sets[2] = s2; sets[3] = s3; sets[4] = s4; sets[5] = s5;
        int[] stageColours = { 0xFF2A6A3A, 0xFF2A4A8A, 0xFF7A3A8A, 0xFF8A6A1A, 0xFF8A2A2A };
        for (int k = 0; k < 5; k++) {
            Set s = new Set();
            s.clip(0, s.frame(cell(120, 50, box(120, 50, stageColours[k], white), 0), -60, 0), 1000);
            sets[8 + k] = s;
        }
        for (int k = 0; k < 17; k++) {
            if (sets[k] == null) sets[k] = new Set();
            plain(0x2da + k, sets[k].write());
        }

        int[] groupSizes = { 100, 80, 69 };
        if (spriteImages.size() > groupSizes[0]) throw new IOException("too many sprite images");
        plain(0x2d9, bytes(w -> {
            for (int i = 0; i < 20; i++) w.writeShort(0);
            for (int g : groupSizes) w.writeShort(g);
            for (int i = 0; i < SLOTS; i++) { w.writeShort(i); w.writeByte(-1); }
            for (int c = 0; c < CELLS; c++) {
                // Unused cells point at the last slot, which no image ever fills.
                w.writeShort(c < spriteImages.size() ? c : SLOTS - 1);
                w.writeByte(0);
                w.writeByte(cellLevel[c]);
            }
            for (int[] r : range) { w.writeInt(r[0]); w.writeShort(r[1]); w.writeShort(r[2]); w.writeByte(r[3]); }
            for (int i = 0; i < 9; i++) w.writeShort(0);
        }));
        bank(8, 0x2eb, spriteImages);

        // Bank 10, slots 196-218: achievement cursor, empty icon, icons 1-21 (MenuScreen,
        // GameTable).
        List<byte[]> icons = new ArrayList<>();
        int[] cursorBox = box(22, 21, 0, 0xFFFFE040);
        icons.add(png(22, 21, cursorBox));
        icons.add(png(20, 20, box(20, 20, 0xFF505050, 0xFF808080)));
        for (int i = 0; i < 21; i++) icons.add(png(20, 20, box(20, 20, 0xFFD0A020, white)));
        bank(10, 0x3af, icons);
    }

    // ---- game data -----------------------------------------------------------------------

    static void gameData() throws IOException {
        plain(0x2b6, bytes(w -> {
            int[] text = { 0 };   // texts are numbered in reading order: entries 489..588
            for (int i = 0; i < 30; i++) {
                w.writeInt(text[0]++);
                w.writeShort(40 + 7 * i % 60);
                w.writeByte(i % 3);
                w.writeBoolean(i % 5 == 0);
                w.writeBoolean(false);
            }
            int[] careerLevels = { 4, 4, 4, 3, 3 };
            for (int i = 0; i < 5; i++) {
                for (int k = 0; k < 3; k++) w.writeInt(text[0]++);
                w.writeByte(careerLevels[i]);
                w.writeByte(3);
            }
            // Blind tables: table chips, then rows of small blind, big blind, chip unit.
            int[] tableChips = { 1000, 2000, 5000, 10000 };
            int[] blinds = { 5, 10, 15, 25, 50, 75, 100, 200, 300, 500, 1000, 1500, 2000, 3000, 5000, 7500 };
            int[] units = { 5, 5, 5, 25, 25, 25, 100, 100, 100, 500, 500, 500, 1000, 1000, 1000, 2500 };
            for (int i = 0; i < 4; i++) {
                w.writeInt(tableChips[i]);
                w.writeByte(10);
                for (int r = 0; r < 10; r++) {
                    w.writeInt(blinds[r + 2 * i]);
                    w.writeInt(2 * blinds[r + 2 * i]);
                    w.writeInt(units[r + 2 * i]);
                }
            }
            for (int i = 0; i < 2; i++) {
                w.writeInt(text[0]++);
                w.writeInt(text[0]++);
                w.writeInt(i == 0 ? 4 : 1);   // together: the five levels that award a flag
            }
            int[] buyIn = { 0, 150, 300, 500, 1000, 2000, 3000, 5000, 10000, 15000, 20000, 30000,
                50000, 75000, 100000, 250000, 500000, 1000000 };
            for (int i = 0; i < 18; i++) {
                int stage = i < 4 ? 0 : i < 8 ? 1 : i < 12 ? 2 : i < 15 ? 3 : 4;
                int tables = stage < 2 ? 1 : stage < 4 ? 2 : 3;
                w.writeInt(text[0]++);
                w.writeInt(text[0]++);
                w.writeByte(Math.min(stage, 3));
                w.writeByte(tables);
                w.writeByte(0);
                w.writeInt(buyIn[i]);
                w.writeByte(0);
                w.writeByte(0);
                int base = Math.max(buyIn[i], 100);
                int[] prize = { 3 * base, 3 * base / 2, base / 2, 0, 0, 0 };
                w.writeByte(prize.length);
                for (int p : prize) w.writeInt(p);
                // First place on each stage's last level gives flag 0, on the last level flag 1.
                boolean flagged = i == 3 || i == 7 || i == 11 || i == 14 || i == 17;
                w.writeByte(flagged ? 1 : 0);
                if (flagged) w.writeByte(i == 17 ? 1 : 0);
                for (int r = 0; r < tables; r++) {
                    w.writeByte(Math.min(stage, 3));
                    w.writeByte(2 * r);
                    w.writeByte(8);
                    // Five players at the first table, four joining each later one.
                    w.writeByte(2);
                    w.writeByte(r == 0 ? 2 : 1);
                    w.writeByte(1);
                    w.writeByte(0);
                }
            }
            int[] cashBuyIn = { 100, 250, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000,
                200000, 500000, 1000000, 2000000, 5000000 };
            for (int i = 0; i < 15; i++) {
                int big = cashBuyIn[i] / 50, small = big / 2;
                w.writeInt(text[0]++);
                w.writeInt(small);
                w.writeInt(big);
                w.writeInt(big % small == 0 ? small : 1);
                w.writeInt(cashBuyIn[i]);
                w.writeByte(0);
            }
            if (text[0] != 100) throw new IOException("game data names " + text[0] + " texts, not 100");
            w.write(new byte[5]);
        }));
    }
}
