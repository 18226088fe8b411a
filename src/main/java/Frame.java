/**
 * Built only by GameData.load. The signed byte fields limit width and height to 127.
 */
final class Frame {
    public byte width;
    public byte height;
    public byte flags;
    public byte[] pixels;
    public byte[] palette;

    Frame() {
    }
}
