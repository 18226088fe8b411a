import java.io.DataInputStream;
import java.io.IOException;

/**
 * Byte helpers for ResourceLoader and MapData.
 */
public final class BitWriter {
    /**
     * Reads exactly n bytes; a stream that ends sooner throws EOFException.
     */
    public static byte[] readBytes(DataInputStream in, int n) throws IOException {
        byte[] bytes = new byte[n];
        in.readFully(bytes);
        return bytes;
    }

    /**
     * Stores value big-endian at offset and offset + 1, the layout BitUtil.readLength reads.
     */
    public static void writeShort(byte[] buffer, int offset, short value) {
        buffer[offset] = (byte) (value >> 8);
        buffer[offset + 1] = (byte) value;
    }
}
