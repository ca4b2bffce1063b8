/*
 * Holds one game object's state and draws it from image strips. Position is kept both in world
 * units and in screen pixels. setPosition and setScreenPosition each set one pair and derive the
 * other through MathUtil, inverting y against the 360-pixel screen height. refreshScreen repeats
 * the world-to-screen step after the world fields are changed directly. draw and drawIcon read
 * view state from Game.state and go through Toolkit.drawImageRegion, which leaves the clip on the
 * cell drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {

    protected Image image;
    protected Image spriteSheet;
    int kind;
    int gridX;
    int gridY;
    int screenX;
    int screenY;
    int frameTick;
    int timer;
    int size = 48;
    int limit = 265;
    int worldX;
    int worldY;
    int angle;
    int dx;
    int dy;
    int vx;
    int vy;
    boolean visible;
    boolean active;
    int speed;
    int rotation;

    int rowIndex = 0;
    int hits;
    int frame = 0;
    int offsetX;
    int colIndex = 0;

    final void setPosition(int worldX, int worldY) {
        this.worldX = worldX;
        this.worldY = worldY;
        screenX = MathUtil.toScreen(this.worldX);
        // Subtracting from 360 inverts the direction of the vertical axis between world and
        // screen.
        screenY = 360 - MathUtil.toScreen(this.worldY);
    }

    final void setScreenPosition(int screenX, int screenY) {
        this.screenX = screenX;
        this.screenY = screenY;
        worldX = MathUtil.toWorld(screenX);
        worldY = MathUtil.toWorld(360 - screenY);
    }

    final void draw(Graphics g) {
        if (kind == 0) { 
            // Kind 0, and every kind outside fancy mode, takes a 12x12 cell at x (colIndex * 5 +
            // rowIndex) * 12 from image; colIndex 1 and rowIndex 2 give x 84. The cell is placed
            // relative to the camera.
            Toolkit.drawImageRegion(g, image, (colIndex * 5 + rowIndex) * 12, 0, 12, 12, screenX - MathUtil.toScreen(Game.state.cameraX) + Game.state.viewOffset, screenY - MathUtil.toScreen(Game.state.cameraX));
        } else {
            if (!Game.state.fancyMode) {
                Toolkit.drawImageRegion(g, image, (colIndex * 5 + rowIndex) * 12, 0, 12, 12, screenX - MathUtil.toScreen(Game.state.cameraX) + Game.state.viewOffset, screenY - MathUtil.toScreen(Game.state.cameraX));
            } else {
                // Fancy-mode cells sit at the raw screen position plus viewOffset, with no camera
                // term; kinds above 15 draw nothing.
                g.setClip(0, 0, 360, 360); //  设置剪辑区域
                switch (kind) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // Kinds 1 to 9 take the single 7-pixel column at x 7 * kind, placed 3
                        // pixels left of and 4 pixels above the position.
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 7 * kind, 0, 7, Game.state.effectSheet.getHeight(), screenX - 3 + Game.state.viewOffset, screenY - 4);
                        break;
                    case 10:
                        // Kinds 10 to 15 draw two columns side by side: column 1 on the left and
                        // column kind - 10 on the right. Kind 13 reads x 7, then x 21.
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 7, 0, 7, Game.state.effectSheet.getHeight(), screenX - 7 + Game.state.viewOffset, screenY - 4);
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 0, 0, 7, Game.state.effectSheet.getHeight(), screenX + Game.state.viewOffset, screenY - 4);
                        break;
                    case 11:
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 7, 0, 7, Game.state.effectSheet.getHeight(), screenX - 7 + Game.state.viewOffset, screenY - 4);
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 7, 0, 7, Game.state.effectSheet.getHeight(), screenX + Game.state.viewOffset, screenY - 4);
                        break;
                    case 12:
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 7, 0, 7, Game.state.effectSheet.getHeight(), screenX - 7 + Game.state.viewOffset, screenY - 4);
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 14, 0, 7, Game.state.effectSheet.getHeight(), screenX + Game.state.viewOffset, screenY - 4);
                        break;
                    case 13:
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 7, 0, 7, Game.state.effectSheet.getHeight(), screenX - 7 + Game.state.viewOffset, screenY - 4);
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 21, 0, 7, Game.state.effectSheet.getHeight(), screenX + Game.state.viewOffset, screenY - 4);
                        break;
                    case 14:
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 7, 0, 7, Game.state.effectSheet.getHeight(), screenX - 7 + Game.state.viewOffset, screenY - 4);
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 28, 0, 7, Game.state.effectSheet.getHeight(), screenX + Game.state.viewOffset, screenY - 4);
                        break;
                    case 15:
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 7, 0, 7, Game.state.effectSheet.getHeight(), screenX - 7 + Game.state.viewOffset, screenY - 4);
                        Toolkit.drawImageRegion(g, Game.state.effectSheet, 35, 0, 7, Game.state.effectSheet.getHeight(), screenX + Game.state.viewOffset, screenY - 4);
                        break;
                }
                
            }
        }
    }

    final void drawIcon(Graphics g) {
        // Uses the top-left 14x14 cell of iconSheet, one pixel left of where draw puts its cell.
        Toolkit.drawImageRegion(g, Game.state.iconSheet, 0, 0, 14, 14, screenX - MathUtil.toScreen(Game.state.cameraX) + Game.state.viewOffset - 1, screenY - MathUtil.toScreen(Game.state.cameraX));
    }

    final void drawFrame(Graphics g) {
        // Frames start at the sixth 12-pixel cell, so frame 0 reads x 60. Transform 0 leaves the
        // cell unmirrored, and anchor 0 is treated as TOP | LEFT.
        int sx = (5 + frame) * 12;
        int sy = 0;
        int w = 12;
        int h = 12;

        int tran = 0;

        int x = screenX - MathUtil.toScreen(Game.state.cameraX) + Game.state.viewOffset;
        int y = screenY - MathUtil.toScreen(Game.state.cameraX);
        int anchor = 0;

        g.drawRegion(spriteSheet, sx, sy, w, h, tran, x, y, anchor);
    }

    final void computeAngle() {
        // Stores the length of (vx, vy) in angle, then divides vy into dx and vx into dy. A zero
        // velocity skips the division and leaves dx and dy unchanged.
        angle = MathUtil.sqrt(MathUtil.add(MathUtil.multiply(vx, vx), MathUtil.multiply(vy, vy)));
        if (angle != 0) {
            dx = MathUtil.divide(vy, angle);
            dy = MathUtil.divide(vx, angle);
        }

    }

    final void refreshScreen() {
        // Needed after worldX or worldY change without going through setPosition.
        screenX = MathUtil.toScreen(worldX);
        screenY = 360 - MathUtil.toScreen(worldY);
    }

    final void setGrid(int gridX, int gridY) {
        this.gridX = gridX;
        this.gridY = gridY;
    }
}
