import javax.microedition.lcdui.Image;

/**
 * Frames cut from images. clips holds five shorts per clip: x, y, width, height and image index.
 * Each frame is a list of parts, four shorts each: x and y offset, flip code and clip number.
 * Each sequence is a list of (duration, frame) pairs.
 */
public final class SpriteSheet {

    short[] clips;
    short[][] frames;
    Image[] images;
    short[][] sequences;

    /**
     * The cue in turns of 3 degrees, as drawRotatedFrame picks them: sequence i shows frame i, the
     * cue pointing from the anchor (its tip) at 87 - 3i degrees for i below 30, 0 for i = 30 and
     * 450 - 3i for the rest (y up; mirroring gives the other half turn). Each frame lays parts
     * cells of size pixels, cut side by side from the top of images[0], end to end along that
     * direction.
     */
    SpriteSheet(int turns, int parts, int size) {
        clips = new short[parts * 5];
        for (int k = 0; k < parts; k++) {
            clips[k * 5] = (short) (k * size);
            clips[k * 5 + 2] = (short) size;
            clips[k * 5 + 3] = (short) size;
        }
        frames = new short[turns][parts * 4];
        sequences = new short[turns][];
        for (int i = 0; i < turns; i++) {
            int degrees = i < 30 ? 87 - 3 * i : (i == 30 ? 0 : 450 - 3 * i);
            int radians = FixedMath.div(FixedMath.mul(FixedMath.PI, FixedMath.toFixed(degrees)), FixedMath.toFixed(180));
            int cos = FixedMath.cos(radians);
            int sin = FixedMath.sin(radians);
            for (int k = 0; k < parts; k++) {
                frames[i][k * 4] = (short) (FixedMath.toInt(cos * k * size) - (size >> 1));
                frames[i][k * 4 + 1] = (short) (-FixedMath.toInt(sin * k * size) - (size >> 1));
                frames[i][k * 4 + 3] = (short) k;
            }
            sequences[i] = new short[] {1, (short) i};
        }
    }
}
