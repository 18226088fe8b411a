/*
 * Resolves integer resource ids to bytes, streams, strings and int arrays, keeping results in one
 * shared Hashtable keyed by id. loadIndex must run first: it reads the index table used for
 * indirect ids and the language list that setLanguage searches. openStream serves cached bytes,
 * reads entries out of a chunk file kept open as a forward-only stream, or opens a classpath
 * resource. It reports to loadBytes through the lastLength and lastChunkData fields, which
 * loadBytes reads right after its own openStream call. setLanguage clears the whole cache so that
 * language-dependent strings are reloaded.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class ResourceLoader {
    /**
     * Open stream of the current chunk file; seekChunk replaces it together with currentChunk.
     */
    private static DataInputStream chunkStream;
    private static int currentChunk;
    public static int langIndex;
    public static String[] langCodes;
    private static String[] langNames;
    private static int[] langFlags;
    /**
     * Targets of indirect ids, indexed by the id's low 15 bits.
     */
    public static int[] indexTable;
    /**
     * Full ids of the current chunk's entries, with the chunk number shifted in and bit 536870912
     * added.
     */
    private static int[] chunkIds;
    /**
     * Start offset of each entry within the chunk stream, plus one end offset, so entry i spans
     * offsets i to i+1.
     */
    private static int[] chunkOffsets;
    /**
     * Bytes already consumed from chunkStream, compared with entry starts to decide between
     * skipping forward and reopening.
     */
    private static int chunkPos;
    /**
     * Side results of the last openStream: the length of cached bytes (otherwise -1) and the bytes
     * of a chunk entry.
     */
    private static int lastLength;
    private static byte[] lastChunkData;
    private static byte[] copyBuffer = new byte[128];
    private static Hashtable cache = new Hashtable();
    public static boolean debugMode;
    public static boolean loadPaused;
    private static int batchIndex;

    public static void loadIndex() {
        try {
            DataInputStream data = openStream(537592473);
            indexTable = new int[data.readInt()];
            for (int i = 0; i < indexTable.length; i++) {
                indexTable[i] = data.readInt();
            }
            // Reads a one-byte language count, then a code, a name and an int of flags for each
            // language; the low 15 bits of the flags give the language's bank.
            langCodes = new String[(langNames = new String[(langFlags = new int[data.readUnsignedByte()]).length]).length];
            for (int i = 0; i < langCodes.length; i++) {
                langCodes[i] = data.readUTF();
                langNames[i] = data.readUTF();
                langFlags[i] = data.readInt();
            }
            data.close();
        } catch (IOException e) {}
    }

    public static void setLanguage(String code) {
        langIndex = 0;
        // "multi" sets -1; an unknown code falls back to 0.
        if (!"multi".equals(code)) {
            for (int i = 0; i < langCodes.length; i++) {
                if (langCodes[i].equals(code)) { langIndex = i; break; }
            }
        } else {
            langIndex = -1;
        }
        // Cached strings may come from the old language's bank, so everything is dropped.
        cache.clear();
    }

    public static byte[] loadBytes(int id) {
        // Indirect ids are resolved through the index table
        if ((id & 520093696) == 100663296) id = indexTable[id & 32767];
        byte[] result = null;
        Integer key = new Integer(id);
        Object cached = cache.get(key);
        // getString replaces cached bytes with a String under the same key, so such an entry is
        // not reused here and is read again.
        if (cached instanceof byte[]) result = (byte[]) cached;
        if (result == null) {
            DataInputStream stream = openStream(id);
            if (stream != null) {
                try {
                    // Chunk entry: openStream has already read it in full.
                    if (lastChunkData != null) {
                        result = lastChunkData;
                        stream.close();
                    } else if (lastLength >= 0) {
                        result = BitWriter.readBytes(stream, lastLength);
                    } else {
                        // Classpath resource of unknown length: it is copied in 128-byte reads
                        // until end of stream.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int r = 0;
                        while ((r = stream.read(copyBuffer)) != -1) {
                            baos.write(copyBuffer, 0, r);
                        }
                        result = baos.toByteArray();
                        baos.close();
                        stream.close();
                    }
                    if (result != null) cache.put(key, result);
                } catch (IOException e) {}
            }
        }
        return result;
    }

    public static DataInputStream openStream(int id) {
        if ((id & 520093696) == 100663296) id = indexTable[id & 32767];
        lastLength = -1;
        lastChunkData = null;
        try {
            Integer key = new Integer(id);
            byte[] cached = null;
            // Ids whose masked value is 16777216 are never served from the cache here.
            if ((id & 520093696) != 16777216) {
                Object entry = cache.get(key);
                if (entry instanceof byte[]) cached = (byte[]) entry;
            }
            if (cached != null) {
                lastLength = cached.length;
                return new DataInputStream(new ByteArrayInputStream(cached));
            }
            // Entry stored inside a chunk file
            if ((id & 536870912) != 0) {
                int bank = (id >>> 16) & 255;
                id &= 32767;
                // Bank 255 means the bank of the current language; the first one while it is
                // "multi" (-1).
                if (bank == 255) {
                    bank = langFlags[Math.max(langIndex, 0)] & 32767;
                }
                // Switching bank reopens that chunk file and rereads its header.
                if (bank != currentChunk) seekChunk(bank);
                int idx;
                for (idx = 0; idx < chunkIds.length; idx++) {
                    if ((chunkIds[idx] & 32767) == id) break;
                }
                // Example: offsets {20, 50, 50} for two entries give entry 0 thirty bytes and
                // entry 1 zero bytes.
                int start = chunkOffsets[idx];
                int len = chunkOffsets[idx + 1] - start;
                // The chunk stream only reads forward, so reopen it to go back
                if (start < chunkPos) seekChunk(bank);
                int skip = start - chunkPos;
                if (skip > 0) chunkStream.skip(skip);
                // An empty entry becomes a single zero byte, which getString reads as an empty
                // string.
                if (len == 0) {
                    lastChunkData = new byte[1];
                } else {
                    lastChunkData = BitWriter.readBytes(chunkStream, len);
                }
                DataInputStream ds = new DataInputStream(
                    new ByteArrayInputStream(lastChunkData));
                // Tracks the stream position so the next lookup in this chunk can skip forward
                // from here.
                chunkPos += skip + len;
                return ds;
            }
            // Plain ids name a classpath file called by the lowercase hex of their low 15 bits;
            // e.g. 300 becomes "/12c".
            String path = "/" + Integer.toHexString(id & 32767);
            InputStream is = path.getClass().getResourceAsStream(path);
            if (is == null) return null;
            return new DataInputStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    private static void seekChunk(int id) {
        try {
            if (chunkStream != null) chunkStream.close();
            currentChunk = id & 32767;
            // Chunk numbers lack bit 536870912, so this opens the chunk's classpath file or its
            // cached bytes.
            chunkStream = openStream(currentChunk);
            // Header flags: bit 32768 means ids are consecutive from a stored base, and bit 16384
            // means offsets are ints instead of shorts.
            int h = chunkStream.readUnsignedShort();
            boolean packed = (h & 32768) != 0;
            boolean longOffsets = (h & 16384) != 0;
            chunkIds = new int[chunkStream.readUnsignedShort()];
            chunkOffsets = new int[chunkIds.length + 1];
            // Counts header bytes: two shorts, one offset per entry, the final int offset, plus
            // any stored ids and base; e.g. 3 entries with short ids and short offsets give 4 + 6
            // + 4 + 6 = 20.
            chunkPos = 4 + (chunkIds.length << 1) + 4;
            if (longOffsets) chunkPos += chunkIds.length << 1;
            int base = 0;
            if (packed) {
                base = chunkStream.readUnsignedShort();
                chunkPos += 2;
            }
            for (int i = 0; i < chunkIds.length; i++) {
                if (packed) {
                    chunkIds[i] = base + i;
                } else {
                    chunkIds[i] = chunkStream.readUnsignedShort();
                    chunkPos += 2;
                }
                chunkIds[i] |= (currentChunk << 16) | 536870912;
                chunkOffsets[i] = longOffsets ? chunkStream.readInt() :
                    chunkStream.readUnsignedShort();
            }
            // The extra final offset marks the end of the last entry.
            chunkOffsets[chunkIds.length] = chunkStream.readInt();
        } catch (IOException e) {}
    }

    public static String getString(int id) {
        // In debug mode, language-bank strings show their numeric id instead of text.
        if (debugMode && (id & 536870912) != 0 && ((id >> 16) & 255) == 255) {
            return String.valueOf(id);
        }
        String result = null;
        // Ids 0 and 32767 give null without loading anything.
        if (id != 0 && id != 32767) {
            try {
                byte[] bytes = null;
                Integer key = new Integer(id);
                Object cached = cache.get(key);
                if (cached instanceof String) return (String) cached;
                bytes = (byte[]) cached;
                if (bytes == null) bytes = loadBytes(id);
                // A single zero byte marks an empty string
                if (bytes.length == 1 && bytes[0] == 0) {
                    result = "";
                } else {
                    result = new String(bytes, "UTF-8");
                }
                // The decoded String replaces any cached bytes for this id; on any exception the
                // method returns null.
                cache.put(key, result);
            } catch (Exception e) {}
        }
        return result;
    }

    public static int[] getIntArray(int id) {
        // A list resource holds a signed short count followed by that many ints.
        if ((id & 520093696) == 83886080) {
            try {
                DataInputStream stream = openStream(id);
                int[] result = new int[stream.readShort()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = stream.readInt();
                }
                stream.close();
                return result;
            } catch (Exception e) {}
        }
        // A chunk id returns that chunk's full entry ids after opening it, as the array seekChunk
        // stores.
        if ((id & 520093696) == 134217728) {
            seekChunk(id);
            return chunkIds;
        }
        // Any other id stands for itself as a one-element list; this is also reached when reading
        // a list throws.
        return new int[]{id};
    }

    public static byte[][] loadBatch(int[] ids) {
        byte[][] results = new byte[ids.length][];
        batchIndex = 0;
        while (batchIndex < ids.length) {
            while (loadPaused) Utils.sleep(100L);
            results[batchIndex] = loadBytes(ids[batchIndex]);
            if (batchIndex % 5 == 0) Thread.yield();
            batchIndex++;
        }
        return results;
    }

    public static void evictUnpinned(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            // Ids with bit 1073741824 set stay cached.
            if ((ids[i] & 1073741824) == 0) evict(ids[i]);
        }
    }

    public static void evict(int id) {
        // Removes only the exact key; bytes cached by loadBytes sit under the resolved id, not the
        // indirect one.
        cache.remove(new Integer(id));
    }

    public static byte[] loadResource(int id) {
        if ((id & 520093696) == 100663296) {
            int index = id & 0x7fff;
            // Only indirect ids with no bits in 16711680 are patched: entry index holds the base
            // id and entry index+2 the patch id, so index 10 uses entries 10 and 12.
            if ((id & 16711680) == 0) {
                int baseId = ResourceLoader.indexTable[index];
                int patchId = ResourceLoader.indexTable[index + 2];
                // The base is loaded through loadResource, so it may itself be a patched pair.
                byte[] base = loadResource(baseId);
                byte[] patch = ResourceLoader.loadBytes(patchId);
                // Without patch data the base is returned unchanged.
                if (patch == null) {
                    return base;
                }

                return ByteBlocks.mergeBlock(base, patch);
            }
        }

        return ResourceLoader.loadBytes(id);
    }
}
