/*
 * Loads a packed map table once, then brings in per-level section data and sprite images on
 * demand. load reads the shared tables (blobs, slot ids and flags, 326 cells, 23 sized ranges and
 * nine pair lists) and allocates arrays for 17 levels, so it must run before the other methods,
 * which index those arrays. activateSection reads a level's section tables on first use, then
 * fetches and decodes the images of the cells marked in the chosen section's mask in two passes.
 * deactivateSection releases images that no active section still marks and drops a level's tables
 * once none of its sections is active. Indices below 326 name cells and higher ones name ranges.
 */
import java.io.DataInputStream;

public final class MapData {
    /**
     * Twenty byte blocks; a slot's flag, when it is not -1, picks the block that is swapped into
     * that slot's image data around decoding.
     */
    private static byte[][] blobs;
    /**
     * Sizes of three consecutive slot groups, which toId walks to turn a slot into a resource id.
     */
    private static short[] groupSizes;
    /**
     * Per slot, the id that the toFetch bits and toId work on.
     */
    private static short[] slotIds;
    private static byte[] slotFlags;
    /**
     * For each of the 326 cells, a slot index into slotIds, slotFlags and entries; cells with the
     * same slot index share one SpriteImage.
     */
    private static short[] cellSlots;
    /**
     * Kind k is tracked as bit k+24 of the entry's packedSize, and a kind with bit value 4 set
     * swaps width and height in getPacked.
     */
    private static byte[] cellKinds;
    private static byte[] cellLevels;
    /**
     * Twenty-three non-cell items, addressed as index 326 and up, each with its own size and
     * level.
     */
    static int[] rangeStarts;
    static short[] rangeWidths;
    static short[] rangeHeights;
    private static byte[] rangeLevels;
    private static short[] layerCounts;
    static short[][] layerXs;
    static short[][] layerYs;
    private static SpriteImage[] entries;
    /**
     * Per level, whether its section tables are in memory; the array stays null until load
     * succeeds, and load tests exactly that.
     */
    static boolean[] loaded;
    private static short[] sectionCounts;
    static byte[][] sectionKinds;
    static short[][][] sectionSlots;
    static int[][][] sectionValues;
    private static short[] secondCounts;
    static byte[][] secondKinds;
    static short[][][] secondSlots;
    static int[][][] secondValues;
    private static short[] thirdCounts;
    private static short[][] thirdKinds;
    static short[][][] thirdSlots;
    static int[][][] thirdValues;
    /**
     * Number of sections, and so of masks, that each level has.
     */
    private static byte[] pairCounts;
    private static boolean[][] activated;
    /**
     * Per section, a bit set over cells with a short bit count at offset 0, two bytes at offset 2
     * and the bits from offset 4.
     */
    private static byte[][][] masks;
    static byte[][] maskLevels;

    public static void load() {
        // Repeat calls return at once; since loaded is assigned only after every table is read, a
        // failed read leaves it null and a later call reads again.
        if (loaded != null) return;
        try {
            DataInputStream stream = ResourceLoader.openStream(50332377);
            ResourceLoader.evict(50332377);
            blobs = new byte[20][];
            for (int i = 0; i < 20; i++) {
                // Each blob is prefixed with its length as a signed short.
                blobs[i] = new byte[stream.readShort()];
                stream.read(blobs[i]);
            }
            groupSizes = new short[3];
            for (int i = 0; i < 3; i++) groupSizes[i] = stream.readShort();
            slotIds = new short[249];
            slotFlags = new byte[249];
            entries = new SpriteImage[249];
            for (int i = 0; i < 249; i++) {
                slotIds[i] = stream.readShort();
                slotFlags[i] = stream.readByte();
            }
            cellSlots = new short[326];
            cellKinds = new byte[326];
            cellLevels = new byte[326];
            for (int i = 0; i < 326; i++) {
                cellSlots[i] = stream.readShort();
                cellKinds[i] = stream.readByte();
                cellLevels[i] = stream.readByte();
            }
            rangeStarts = new int[23];
            rangeWidths = new short[23];
            rangeHeights = new short[23];
            rangeLevels = new byte[23];
            for (int i = 0; i < 23; i++) {
                rangeStarts[i] = stream.readInt();
                rangeWidths[i] = stream.readShort();
                rangeHeights[i] = stream.readShort();
                rangeLevels[i] = stream.readByte();
            }
            layerCounts = new short[9];
            layerXs = new short[9][];
            layerYs = new short[9][];
            // 9 tile remap lists, each a count followed by that many (tile, replacement) short pairs.
            for (short s = 0; s < 9; s++) {
                short count = stream.readShort();
                layerCounts[s] = count;
                layerXs[s] = new short[count];
                layerYs[s] = new short[count];
                for (int i = 0; i < count; i++) {
                    layerXs[s][i] = stream.readShort();
                    layerYs[s][i] = stream.readShort();
                }
            }
            // Per-level arrays are only allocated here; activateSection fills a level's entries
            // the first time that level is used.
            loaded = new boolean[17];
            sectionCounts = new short[17];
            sectionKinds = new byte[17][];
            sectionSlots = new short[17][][];
            sectionValues = new int[17][][];
            secondCounts = new short[17];
            secondKinds = new byte[17][];
            secondSlots = new short[17][][];
            secondValues = new int[17][][];
            thirdCounts = new short[17];
            thirdKinds = new short[17][];
            thirdSlots = new short[17][][];
            thirdValues = new int[17][][];
            pairCounts = new byte[17];
            activated = new boolean[17][];
            masks = new byte[17][][];
            maskLevels = new byte[17][];
            stream.close();
        } catch (Exception ignored) {
        }
    }

    public static void activateSection(int level, int section) {
        try {
            // Level tables come from resource 50332378 plus the level; loaded is set before
            // reading so that the catch can clear it again.
            if (!loaded[level]) {
                int id = level;
                loaded[id] = true;
                DataInputStream stream = ResourceLoader.openStream(50332378 + id);
                ResourceLoader.evict(50332378 + id);
                int count = stream.readShort();
                sectionCounts[id] = (short) count;
                sectionKinds[id] = new byte[count];
                sectionSlots[id] = new short[count][];
                sectionValues[id] = new int[count][];
                for (int i = 0; i < count; i++) {
                    int n = stream.readByte();
                    sectionKinds[id][i] = (byte) n;
                    sectionSlots[id][i] = new short[n];
                    sectionValues[id][i] = new int[n];
                    for (int j = 0; j < n; j++) {
                        sectionSlots[id][i][j] = stream.readShort();
                        // Each value is two shorts joined high then low; masking the low half
                        // keeps its sign from filling the top bits, so shorts 1 and -1 give
                        // 0x0001FFFF, which is 131071.
                        sectionValues[id][i][j] = stream.readShort() << 16 | stream.readShort() & 0xFFFF;
                    }
                }
                count = stream.readShort();
                secondCounts[id] = (short) count;
                secondKinds[id] = new byte[count];
                secondSlots[id] = new short[count][];
                secondValues[id] = new int[count][];
                for (int i = 0; i < count; i++) {
                    int n = stream.readByte();
                    secondKinds[id][i] = (byte) n;
                    secondSlots[id][i] = new short[n];
                    secondValues[id][i] = new int[n];
                    for (int j = 0; j < n; j++) {
                        secondSlots[id][i][j] = stream.readShort();
                        secondValues[id][i][j] = stream.readShort() << 16 | stream.readShort() & 0xFFFF;
                    }
                }
                count = stream.readShort();
                thirdCounts[id] = (short) count;
                thirdKinds[id] = new short[count];
                thirdSlots[id] = new short[count][];
                thirdValues[id] = new int[count][];
                for (int i = 0; i < count; i++) {
                    int n = stream.readByte();
                    thirdKinds[id][i] = (short) n;
                    thirdSlots[id][i] = new short[n];
                    thirdValues[id][i] = new int[n];
                    for (int j = 0; j < n; j++) {
                        thirdSlots[id][i][j] = stream.readShort();
                        // Third-table values are stored as shorts and scaled by ten, so a stored
                        // 25 becomes 250.
                        thirdValues[id][i][j] = stream.readShort() * 10;
                    }
                }
                count = stream.readByte();
                pairCounts[id] = (byte) count;
                activated[id] = new boolean[count];
                masks[id] = new byte[count][];
                maskLevels[id] = new byte[count];
                for (int i = 0; i < count; i++) {
                    // The buffer gets size plus four bytes; the bit count is written at offset 0,
                    // and the stream fills from offset 2 with two stored bytes and then (size + 7)
                    // / 8 bytes of bits, so 326 bits need 41 bytes.
                    int size = stream.readUnsignedShort();
                    byte[] buffer = new byte[size + 4];
                    BitWriter.writeShort(buffer, 0, (short) size);
                    stream.readFully(buffer, 2, 2 + (size + 7) / 8);
                    masks[id][i] = buffer;
                    maskLevels[id][i] = stream.readByte();
                }
                stream.close();
            }
        } catch (Exception ignored) {
            // A failed read is tried again on the next activation.
            loaded[level] = false;
        }
        // Activating a section that is already active does nothing more.
        if (!activated[level][section]) {
            activated[level][section] = true;
            // Bit set of slots whose images still have to be fetched.
            byte[] toFetch = new byte[32];
            // toFetch uses the mask layout: 0xDA, which is 218, at offset 0 matches the 218 slot
            // ids scanned after phase 0, the set-bit count sits at offset 2, and the bits start at
            // byte 4; 32 bytes give room for 224 bits.
            BitWriter.writeShort(toFetch, 0, (short) 0xDA);
            int[] ids = null;
            // Phase 0 collects the slot ids whose images are missing and loads them in one batch;
            // phase 1 decodes each marked cell from the loaded bytes, and then the batch is
            // evicted.
            for (int phase = 0; phase < 2; phase++) {
                for (int cell = 0; cell < 326; cell++) {
                    if (BitUtil.isBitSet(masks[level][section], cell)) {
                        short slot = slotIds[cellSlots[cell]];
                        SpriteImage entry = getEntry(cell, true);
                        byte kind = cellKinds[cell];
                        // A cell is skipped when its entry already has the bit for its kind, so a
                        // kind already present on a shared entry is not decoded again.
                        if ((entry.packedSize & 1 << kind + 24) == 0) {
                            if (phase == 0) {
                                // An entry that already holds an image is given its kind without
                                // new data; only entries with no image add their slot id to the
                                // fetch set.
                                if (entry.image == null) {
                                    int id = slot;
                                    byte[] bits = toFetch;
                                    int bump = 0;
                                    int byteIndex = 4 + id / 8;
                                    short mask = (short) bits[byteIndex];
                                    // The count at offset 2 rises only when the bit was not yet
                                    // set, so two cells with slot id 17 set bit 1 of byte 6 once
                                    // and add one id, not two.
                                    if (!BitUtil.isBitSet(bits, id)) {
                                        bits[byteIndex] = (byte) (mask | 1 << id % 8);
                                        bump = 1;
                                    }
                                    BitWriter.writeShort(bits, 2, (short) (BitUtil.readLength(bits) + bump));
                                } else {
                                    entry.loadImage(null, kind);
                                }
                            } else {
                                byte[] data = ResourceLoader.loadBytes(toId(slot));
                                // A flag other than -1 indexes blobs; the data is swapped with
                                // that block before decoding and swapped with the same block again
                                // afterwards.
                                if (slotFlags[cellSlots[cell]] != -1) {
                                    ByteBlocks.swapBlock(data, blobs[slotFlags[cellSlots[cell]]]);
                                }
                                entry.loadImage(data, kind);
                                if (slotFlags[cellSlots[cell]] != -1) {
                                    ByteBlocks.swapBlock(data, blobs[slotFlags[cellSlots[cell]]]);
                                }
                            }
                        }
                    }
                }
                if (phase == 0) {
                    // The id list is sized from the set-bit count and filled in ascending slot
                    // order.
                    ids = new int[BitUtil.readLength(toFetch)];
                    int idx = 0;
                    for (int slot = 0; slot < 218; slot++) {
                        if (BitUtil.isBitSet(toFetch, slot)) {
                            ids[idx++] = toId(slot);
                        }
                    }
                    ResourceLoader.loadBatch(ids);
                    continue;
                }
                // Reached only after phase 1, this evicts the batch that phase 0 loaded.
                ResourceLoader.evictUnpinned(ids);
            }
        }
    }

    public static void deactivateSection(int level, int section) {
        // Nothing happens for a level that is not loaded or for a section that is not active.
        if (!loaded[level] || !activated[level][section]) return;
        activated[level][section] = false;
        // Every cell that has an entry is checked, not only this section's cells, against each
        // active section of every loaded level.
        for (int cell = 0; cell < 326; cell++) {
            SpriteImage entry = getEntry(cell, false);
            if (entry == null) continue;
            boolean inUse = false;
            for (int lvl = 0; lvl < 17 && !inUse; lvl++) {
                if (!loaded[lvl]) continue;
                for (int sec = 0; sec < pairCounts[lvl]; sec++) {
                    if (activated[lvl][sec] && BitUtil.isBitSet(masks[lvl][sec], cell)) {
                        inUse = true;
                        break;
                    }
                }
            }
            if (!inUse) {
                int kind = cellKinds[cell];
                // XOR with all ones inverts the mask, so only bit kind+24 is cleared; for kind 2
                // that is bit 26.
                entry.packedSize &= (1 << (kind + 24)) ^ 0xFFFFFFFF;
                // A flagged entry keeps its image and stays in entries.
                if (!entry.isFlagged()) {
                    entry.image = null;
                }
                if (!entry.isFlagged()) {
                    setEntry(cell, null);
                }
            }
        }
        boolean any = false;
        for (int sec = 0; sec < pairCounts[level]; sec++) {
            if (activated[level][sec]) {
                any = true;
                break;
            }
        }
        // With no active section left, the level's tables are dropped and loaded is cleared, so
        // the next activation reads them again; the count arrays are kept and are overwritten at
        // that point.
        if (!any && loaded[level]) {
            loaded[level] = false;
            sectionKinds[level] = null;
            sectionSlots[level] = null;
            sectionValues[level] = null;
            secondKinds[level] = null;
            secondSlots[level] = null;
            secondValues[level] = null;
            thirdKinds[level] = null;
            thirdSlots[level] = null;
            thirdValues[level] = null;
            activated[level] = null;
            masks[level] = null;
            maskLevels[level] = null;
        }
    }

    public static int getLevel(int index) {
        // Indices below 326 read a cell's level and higher ones read the range at index minus 326,
        // so 330 reads range 4.
        return isCell(index) ? cellLevels[index] : rangeLevels[index - 326];
    }

    static int getPacked(int index) {
        int width;
        int height;
        // Width goes into the high 16 bits and height into the low 16, so a cell 40 wide and 24
        // high gives 40 << 16 | 24 = 2621464; a cell's entry is not created here, so it must
        // already exist.
        if (isCell(index)) {
            SpriteImage entry = getEntry(index, false);
            if ((cellKinds[index] & 4) == 0) {
                width = entry.getWidth();
                height = entry.getHeight();
            } else {
                width = entry.getHeight();
                height = entry.getWidth();
            }
        } else {
            index -= 326;
            width = rangeWidths[index];
            height = rangeHeights[index];
        }
        return width << 16 | height;
    }

    static boolean isCell(int index) {
        return index < 326;
    }

    private static void setEntry(int index, SpriteImage entry) {
        entries[cellSlots[index]] = entry;
    }

    static SpriteImage getEntry(int index, boolean create) {
        // Entries are keyed by the cell's slot index, and with create set a missing entry is made
        // and stored.
        SpriteImage entry = entries[cellSlots[index]];
        if (create && entry == null) {
            entry = new SpriteImage();
            setEntry(index, entry);
        }
        return entry;
    }

    static byte getKind(int index) {
        return cellKinds[index];
    }

    // The group is found by walking the group sizes; the slot itself is added unchanged.
    private static int toId(int slot) {
        int blob = 0;
        int index = slot;
        // With group sizes 100 and 80, slot 130 passes the first group and leaves 30 in group 1,
        // giving 570950379 + 65536 + 130; the slot must be below the sum of the three sizes, or
        // the walk goes past groupSizes.
        while (index >= groupSizes[blob]) {
            index -= groupSizes[blob];
            blob++;
        }
        return 570950379 + (blob << 16) + slot;
    }
}
