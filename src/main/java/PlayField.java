import javax.microedition.lcdui.Graphics;

/**
 * The intro animation of the first run (canvas screen 17): the table opens out from the middle of
 * the screen, one step per draw, and is whole from frame 10 on. The canvas draws it on every paint
 * and moves on once frame passes 10.
 */
public final class PlayField {

    public int frame;
    private int width;
    private int height;

    public PlayField(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void draw(Graphics g) {
        int step = frame < 10 ? frame : 10;
        // A 10-pixel margin around the table; its wooden rail is 8 pixels wide.
        int w = (width - 20) * step / 10;
        int h = (height - 20) * step / 10;
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        g.setClip(0, 0, width, height);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(0x663300);
        g.fillRect(x, y, w, h);
        g.setColor(0x006633);
        g.fillRect(x + 8, y + 8, w - 16, h - 16);
        // Six pockets: the four corners and the middle of both long sides.
        if (step == 10) {
            g.setColor(0);
            for (int i = 0; i < 6; i++) {
                g.fillArc(x + 2 + (i & 1) * (w - 16), y + 2 + (i >> 1) * (h - 16) / 2, 12, 12, 0, 360);
            }
        }
        frame++;
    }
}
