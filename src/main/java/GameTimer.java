/**
 * What SpriteLayer interpolates for one frame: the clip at score, level, retries wide and errors
 * high, the 16.16 scroll offsets elapsed and lastTick, and the sprite clock tiled over the clip.
 * running (never set, so false) asks paint to restore the full-canvas clip.
 */
final class GameTimer {
    int score;
    int level;
    int retries;
    int errors;
    int elapsed;
    int lastTick;
    boolean running;
    final SpriteAnimator clock = new SpriteAnimator();
}
