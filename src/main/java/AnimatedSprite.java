/**
 * Plays one of a sprite sheet's sequences. Each sequence holds pairs of (duration, frame);
 * frameIndex counts pairs and frameTick the calls spent on the current one.
 */
public final class AnimatedSprite {

    SpriteSheet animation;
    byte animIndex;
    /**
     * 1 draws the frames mirrored left to right.
     */
    byte mirror;
    int frameIndex;
    byte frameDelay;
    int frameTick = 1;
    int offsetX;
    int offsetY;

    AnimatedSprite(SpriteSheet animation) {
        this.animation = animation;
    }
}
