/**
 * Runs totalItems passes, each reading a resource id from table at loadedCount and then
 * incrementing loadedCount. index is loadedCount minus totalItems, so with the starting values 0
 * and 4 every pass takes the image branch. That branch builds a SpriteImage from the loaded bytes
 * and stores it at images[loadedCount]. At headFirst (2) it calls loadImage with variants 5, 3 and
 * 6, and at headSecond (3) with variant 3. A non-negative index loads a string instead. The
 * StringBuffer messages are built and thrown away.
 */
public final class ResourceLoader3 {
    private static int headFirst = 2;
    private static int headSecond = 3;
    private static int totalItems = 4;
    private static int loadedCount = 0;

    public static void loadAll() {
        int[] table = null;
        String[] strings = null;
        SpriteImage[] images = null;
        for (int pass = 0; pass < totalItems; pass++) {
            int resId = table[loadedCount];
            int index = loadedCount - totalItems;
            if (index >= 0) {
                strings[index] = ResourceLoader.getString(resId);
                new StringBuffer().append("Loading text: ")
                        .append(index)
                        .append(": ")
                        .append(strings[index])
                        .toString();
            } else {
                byte[] buf = ResourceLoader.loadResource(resId);
                SpriteImage img = new SpriteImage(buf);
                if (index >= 0) {
                    new StringBuffer().append("Loading image: ")
                            .append(index)
                            .toString();
                    images[index] = img;
                } else {
                    new StringBuffer().append("Loading head: ")
                            .append(loadedCount)
                            .toString();
                    images[loadedCount] = img;
                    if (loadedCount == headFirst) {
                        img.loadImage(buf, 5);
                        img.loadImage(buf, 3);
                        img.loadImage(buf, 6);
                    } else if (loadedCount == headSecond) {
                        img.loadImage(buf, 3);
                    }
                }
            }
            loadedCount++;
        }
    }
}
