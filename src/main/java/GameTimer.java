/**
 * What SpriteLayer interpolates for one frame: the clip rectangle, the 16.16 scroll offsets and
 * the sprite tiled over the clip. restoresClip (never set, so false) asks paint to restore the
 * full-canvas clip.
 */
final class GameTimer {
    int clipX;
    int clipY;
    int clipWidth;
    int clipHeight;
    int scrollX;
    int scrollY;
    boolean restoresClip;
    final SpriteAnimator tileSprite = new SpriteAnimator();
}
