import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A ball on the engine's table. The position is FixedMath (Q12) with y up; the screen position
 * beside it is in pixels with y down, screenY = 240 - y. A moving ball keeps a unit direction (vx,
 * vy) and a speed in fixed pixels per step. image is a strip of square frames that the ball rolls
 * through; frameIndex is the frame on the table, frame the one while it slides into a tray.
 */
public final class Ball {

    int posX;
    int posY;
    int screenX;
    int screenY;
    int vx;
    int vy;
    int speed;
    int spin;
    boolean onTable;
    /**
     * Set when the ball drops into a pocket, cleared once it has rolled to its place in the tray.
     */
    boolean sinking;
    int scale;
    int radius;
    int group;
    /**
     * What the ball scores when potted (snooker colours 2 to 7, reds 1).
     */
    int points;
    int number;
    Image image;
    int frame;
    int frameIndex;
    int frameCount;
    int tick;
    /**
     * Rolling axis picked from the direction: 0 up and down, 1 sideways, 2 and 3 the diagonals.
     */
    int facing;
    int topOffset;
    int bottomOffset;
    /**
     * The ball's own spot in table pixels (y up), where it is put back when re-spotted.
     */
    int startX;
    int startY;

    /**
     * Places the ball at screen pixel (x, y).
     */
    final void setPosition(int x, int y) {
        screenX = x;
        screenY = y;
        posX = FixedMath.toFixed(x);
        posY = FixedMath.toFixed(240 - y);
    }

    final void setFixedPosition(int x, int y) {
        posX = x;
        posY = y;
        update();
    }

    final void setStartPosition(int x, int y) {
        startX = x;
        startY = y;
    }

    /**
     * Derives the screen position from the fixed one, and the frame count from the image.
     */
    final void update() {
        screenX = FixedMath.toInt(posX);
        screenY = 240 - FixedMath.toInt(posY);
        if (image != null) {
            frameCount = image.getWidth() / image.getHeight();
        }
    }

    final void draw(Graphics g) {
        if (image == null) {
            return;
        }
        int size = image.getHeight();
        int cell = onTable ? frameIndex : frame;
        if (cell >= frameCount) {
            cell = 0;
        }
        ScreenUtil.drawClippedImage(g, image, cell * size, 0, size, size,
                screenX - (size >> 1) + GameScene.instance.game.offsetX, screenY - (size >> 1));
    }

    final void drawShadow(Graphics g) {
        Image shadow = GameScene.instance.shadowImage;
        if (shadow != null) {
            g.drawImage(shadow, screenX - (shadow.getWidth() >> 1) + 2 + GameScene.instance.game.offsetX,
                    screenY - (shadow.getHeight() >> 1) + 2, 0);
        }
    }
}
