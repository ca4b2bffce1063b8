/*
 * Draws the framed panels, dialog boxes, scrolling text and face-part strips of a dress-up and
 * shop interface inside a fixed 176 by 208 drawing area, and loads clothing images picked by
 * gender and the current item indices. drawPanel draws a tiled frame from skinImages, then
 * branches on the static stage value to draw that page's content: item lists with prices and the
 * coin balance, a row of page images with counts, scrolling text, or an option strip with markers.
 * It calls drawBackdrop, drawBorder and the two scroll routines for the shared pieces. The scroll
 * routines keep their offsets in cursorY2 and infoScrollY between paint calls, so each call both
 * draws and moves the text one pixel. Nearly every routine ends by resetting the clip to the full
 * area, which the drawing that follows relies on; drawBackdrop and drawBorder load their own
 * images on first use, while the arrays drawPanel reads must already be filled.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The methods below only draw and load images; the fields hold the selections, prices, scroll
 * offsets and cached images they read.
 */
public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    public byte state = 0;
    private static BallMIDlet midlet;
    /**
     * Static, so all instances share it; drawPanel draws extra content only for 6, 108, 109, 112
     * and 113.
     */
    private static byte stage; // current screen/page
    private MenuItem bossStage;
    private boolean paused2;
    public boolean busyFlag;
    private String title;
    private String[] messages = new String[4];

    // gender: true=male, false=female
    public boolean isMale = false;
    public Image[] skinImages;
    /**
     * Picks which 16-pixel-tall band of skinImages[3] shows as the panel title (slotIndex << 4
     * pixels up).
     */
    private int slotIndex;
    /**
     * Pixels by which the title band is raised above the bottom of skinImages[0].
     */
    private int titleInset = 20;

    private Image[] backdropImages;
    /**
     * Read by drawCenteredText as a vertical pixel offset added to every line.
     */
    private static int coinCount;
    /**
     * Vertical offset of drawLogScroll's text; 0 when the text fits, negative while it scrolls up.
     */
    public int cursorY2;
    public String[] lines;
    /**
     * Indexed by itemIndex on stage 108, so itemIndex must stay in 0..2 there.
     */
    private int[] prices = {800, 1200, 2100};
    /**
     * Indexed by itemIndex on stage 109, so itemIndex must stay in 0..3 there.
     */
    private int[] costs = {450, 450, 450, 450};
    /**
     * Offset of drawInfoScroll's text, kept apart from cursorY2 so the two boxes scroll on their
     * own.
     */
    public int infoScrollY;
    public String[] descLines;
    /**
     * Passed as the width of every backdrop drawPanel draws.
     */
    int textWidth = 160; // main dialog width
    /**
     * Passed as the height of every backdrop drawPanel draws.
     */
    private int baseY = 96; // main dialog height
    private Image borderImage;
    private Image bgImage;
    private Image bangsGirlImage;
    private Image bangsImage;
    private Image browGirlImage;
    private Image eyeBoyImage;
    private Image noseImage;
    private Image scarfImage;
    private Image browBoyImage;
    private int bodyStyle;
    private int cursorCol;
    private int accessoryIndex;
    private int browIndex;
    private Image shadowImage;
    private Image accessoryImage;
    private Image bottomImage2;
    private Image earringImage2;
    private Image hatImage;
    private Image socksImage;
    private Image bagImage;
    // item indices (-1 = none)
    private int topIndex;
    private int bottomIndex;
    private int earringIndex;
    private int accessoryIndex2;
    private int socksIndex;
    private int necklaceIndex;
    private int accessoryIndex3;
    /**
     * loadShopImages loads a slot's image only when the vector paired with that slot is non-empty.
     */
    private Vector ownedItems;
    private Vector bottomIds;
    private Vector cardItems;
    private Vector accessoryItems;
    private Vector bagIds;
    private Vector bagItems;
    private Vector bagItems2;
    public int coins;
    private Image cursorImage;
    public Image coinImage;
    private Image coinIcon;
    private int cursorX; // cursor X position
    public int itemIndex; // selected item index
    public Image[] itemIcons;
    private Image[] accessoryImages;
    public Image[] pageImages;
    /**
     * On stage 112, the value 1 adds a description box under the scrolling text.
     */
    public static int animFrame2;
    private Image[] nanduImages;
    /**
     * On stage 112, the value 2 shows the scrolling text alone when animFrame2 is not 1; other
     * values show nothing.
     */
    private int dialogMode;
    private Image[] msxzImages;
    /**
     * Option whose band of msxzImages[1] is drawn as the highlight on stage 113.
     */
    private int cursorIndex;
    /**
     * Divides the height of msxzImages[0] into equal option bands, so it must not be zero when
     * stage 113 is drawn.
     */
    private int maxTurns;
    /**
     * Row of the selected marker on stage 113, 17 pixels per row.
     */
    private static int playCount;
    /**
     * When set, stage 113 also marks the row 68 pixels down, the fifth of the five rows.
     */
    public static boolean hintVisible = false;
    /**
     * Count shown on each page image on stage 109; must be at least as long as pageImages.
     */
    public int[] itemCounts;

    /**
     * For each slot whose index is not -1 and whose paired vector is non-empty, loads an image
     * from the gender's folder named by the slot prefix plus the index plus one, e.g. bottomIndex
     * 2 for a male gives "/shop/man/m3.png". A slot that fails the test keeps whatever image it
     * held before.
     */
    private void loadShopImages() {
        if (isMale) {
            if (topIndex != -1 && ownedItems.size() != 0) {
                // Indices are zero-based while the file numbers start at 1.
                this.shadowImage = loadImage("/shop/man/" + (topIndex + 1) + ".png");
            }
            if (bottomIndex != -1 && bottomIds.size() != 0) {
                this.bottomImage2 = loadImage("/shop/man/m" + (bottomIndex + 1) + ".png");
            }
            if (accessoryIndex3 != -1 && bagItems2.size() != 0) {
                this.accessoryImage = loadImage("/shop/man/y" + (accessoryIndex3 + 1) + ".png");
            }
            if (accessoryIndex2 != -1 && accessoryItems.size() != 0) {
                this.hatImage = loadImage("/shop/man/x" + (accessoryIndex2 + 1) + ".png");
            }
            if (socksIndex != -1 && bagIds.size() != 0) {
                this.socksImage = loadImage("/shop/man/s" + (socksIndex + 1) + ".png");
            }
        } else {
            if (topIndex != -1 && ownedItems.size() != 0) {
                this.shadowImage = loadImage("/shop/girl/" + (topIndex + 1) + ".png");
            }
            if (bottomIndex != -1 && bottomIds.size() != 0) {
                this.bottomImage2 = loadImage("/shop/girl/m" + (bottomIndex + 1) + ".png");
            }
            if (accessoryIndex3 != -1 && bagItems2.size() != 0) {
                this.accessoryImage = loadImage("/shop/girl/y" + (accessoryIndex3 + 1) + ".png");
            }
            if (accessoryIndex2 != -1 && accessoryItems.size() != 0) {
                this.hatImage = loadImage("/shop/girl/x" + (accessoryIndex2 + 1) + ".png");
            }
            if (earringIndex != -1 && cardItems.size() != 0) {
                this.earringImage2 = loadImage("/shop/girl/earring_" + (earringIndex + 1) + ".png");
            }
            if (socksIndex != -1 && bagIds.size() != 0) {
                this.socksImage = loadImage("/shop/girl/s" + (socksIndex + 1) + ".png");
            }
            if (necklaceIndex != -1 && bagItems.size() != 0) {
                this.bagImage = loadImage("/shop/girl/xs" + (necklaceIndex + 1) + ".png");
            }
        }
    }

    /**
     * Draws a frame of x, y, width and height from skinImages, adds a title band when lineHeight
     * is 0, then draws the content for the current stage. Each step sets its own clip and the
     * method leaves the full 176 by 208 clip set.
     */
    private void drawPanel(Graphics g, int x, int y, int width, int height, int lineHeight) {
        // first decoration panel
        for (int i = 0; i < width / this.skinImages[0].getWidth(); ++i) {
            g.setClip(x + 10, y, width - 10, height);
            g.drawImage(this.skinImages[0], x + i * 24, y, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(x, y, width, height);
        // Left top corner, then a transformed copy anchored TOP|RIGHT (24) at the right edge.
        g.drawImage(this.skinImages[1], x, y, Graphics.TOP | Graphics.LEFT);
        drawTransformed(g, this.skinImages[1], x + width, y, 24);
        g.setColor(4728624);
        // The fill is taller than the space below the top strip but is trimmed by the clip set
        // just above.
        g.fillRect(x, y + this.skinImages[1].getHeight(), width, height);
        // Clipped to start below the top strip so the BOTTOM|RIGHT (40) piece cannot overlap it.
        g.setClip(x, y + this.skinImages[1].getHeight(), width, height);
        g.drawImage(this.skinImages[2], x + width, y + height, 40);
        g.setClip(x, y, width, height);
        // One extra tile covers any remainder: height 100 with 16-pixel tiles draws 7 tiles
        // spanning 112, and the clip trims the rest.
        for (int i = 0; i < height / this.skinImages[4].getHeight() + 1; ++i) {
            g.drawImage(this.skinImages[4], x, y + this.skinImages[1].getHeight() + i * this.skinImages[4].getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.skinImages[4], x + width, y + this.skinImages[1].getHeight() + i * this.skinImages[4].getHeight(), 24);
        }
        // Bottom edge, stepping by the tile's height and anchored BOTTOM|LEFT (36), again with one
        // extra tile.
        for (int i = 0; i < width / this.skinImages[4].getHeight() + 1; ++i) {
            drawRotated270(g, this.skinImages[4], x + i * this.skinImages[4].getHeight(), y + height, 36);
        }
        g.drawImage(this.skinImages[5], x, y + height, 36);
        drawTransformed(g, this.skinImages[5], x + width, y + height, 40);
        // The band window is 16 pixels tall and the image moves up by slotIndex times 16, so
        // slotIndex 2 shows rows 32 to 47; subtraction binds before >>, so the window is centred
        // by (width - imageWidth) / 2.
        if (lineHeight == 0) {
            g.setClip(x + (width - this.skinImages[3].getWidth() >> 1), y + (this.skinImages[0].getHeight() - this.titleInset), this.skinImages[3].getWidth(), 16);
            g.drawImage(this.skinImages[3], x + (width >> 1), y + (this.skinImages[0].getHeight() - this.titleInset - (this.slotIndex << 4)), Graphics.TOP | Graphics.HCENTER);
        }
        // reset clip
        g.setClip(0, 0, 176, 208);
        switch (stage) {
            // Redraws the top strip, then lists icons 15 pixels apart starting 34 below y, with a
            // border on the selected one.
            case 6:
                // re-draw decoration panels
                for (int i = 0; i < width / this.skinImages[0].getWidth(); ++i) {
                    g.setClip(x + 10, y, width - 10, height);
                    g.drawImage(this.skinImages[0], x + i * 24, y, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(x, y, width, height);
                g.drawImage(this.skinImages[1], x, y, Graphics.TOP | Graphics.LEFT);
                drawTransformed(g, this.skinImages[1], x + width, y, 24);
                g.setClip(0, 0, 176, 208);
                for (int i = 0; i < this.itemIcons.length; ++i) {
                    g.drawImage(this.itemIcons[i], x + 30, y + 28 + i * 15 + 6, 0);
                    if (i == this.itemIndex) {
                        // The border always takes its size from itemIcons[0], so all icons are
                        // expected to share one size.
                        this.drawBorder(g, x + 30, y + 28 + i * 15 + 6, this.itemIcons[0].getWidth(), this.itemIcons[0].getHeight());
                    }
                }
                // Backdrop type 0 also runs drawLogScroll on lines, so lines must be non-null
                // here.
                drawBackdrop(g, x + 8, y + 88, this.textWidth, this.baseY, 0);
                g.setClip(0, 0, 176, 208);
                // Bottom ornaments: accessoryImages[2] at the left and a BOTTOM|RIGHT copy at the
                // right, accessoryImages[0] centred on the left piece and accessoryImages[1]
                // centred on the right piece's middle; both use accessoryImages[0]'s height for
                // the vertical centring.
                g.drawImage(this.accessoryImages[2], x, y + height, Graphics.TOP | Graphics.LEFT);
                drawTransformed(g, this.accessoryImages[2], x + width, y + height + this.accessoryImages[2].getHeight(), 40);
                g.drawImage(this.accessoryImages[0], x + (this.accessoryImages[2].getWidth() - this.accessoryImages[0].getWidth() >> 1), y + height + (this.accessoryImages[2].getHeight() - this.accessoryImages[0].getHeight() >> 1), 0);
                g.drawImage(this.accessoryImages[1], x + width - (this.accessoryImages[2].getWidth() >> 1), y + height + (this.accessoryImages[2].getHeight() - this.accessoryImages[0].getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
                break;

            // Shop list: the price of the selected item and the coin balance sit to the right of
            // cursorImage, e.g. with y 10 the price is drawn at 76 and the balance at 90.
            case 108:
                // shop item list
                for (int i = 0; i < this.itemIcons.length; ++i) {
                    g.drawImage(this.itemIcons[i], x + 30, y + 27 + i * 15, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, 176, 208);
                g.drawImage(this.cursorImage, this.cursorX, y + 55 + 9, Graphics.TOP | Graphics.LEFT);
                drawNumber(g, this.prices[this.itemIndex], this.coinImage, this.cursorX + this.cursorImage.getWidth(), y + 55 + 2 + 9);
                drawNumber(g, this.coins, this.coinIcon, this.cursorX + this.cursorImage.getWidth(), y + 55 + 14 + 2 + 9);
                this.drawBorder(g, x + 30, y + 27 + this.itemIndex * 15, this.itemIcons[0].getWidth(), this.itemIcons[0].getHeight());
                // Same backdrop as stage 6 but 4 pixels lower.
                drawBackdrop(g, x + 8, y + 88 + 4, this.textWidth, this.baseY, 0);
                g.setClip(0, 0, 176, 208);
                g.drawImage(this.accessoryImages[2], x, y + height, Graphics.TOP | Graphics.LEFT);
                drawTransformed(g, this.accessoryImages[2], x + width, y + height + this.accessoryImages[2].getHeight(), 40);
                g.drawImage(this.accessoryImages[0], x + (this.accessoryImages[2].getWidth() - this.accessoryImages[0].getWidth() >> 1), y + height + (this.accessoryImages[2].getHeight() - this.accessoryImages[0].getHeight() >> 1), 0);
                g.drawImage(this.accessoryImages[1], x + width - (this.accessoryImages[2].getWidth() >> 1), y + height + (this.accessoryImages[2].getHeight() - this.accessoryImages[0].getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
                break;

            case 109:
                int frameCount = this.pageImages.length; // 帧数
                for (int i = 0; i < frameCount; ++i) {
                    // The width is split into equal columns and each image is centred in its own:
                    // width 150 with three 30-pixel images gives columns of 50 and images at x+10,
                    // x+60 and x+110.
                    int frameX = x + width / frameCount * i + (width / frameCount - this.pageImages[i].getWidth() >> 1);
                    g.drawImage(this.pageImages[i], frameX, y + 26, Graphics.TOP | Graphics.LEFT);
                    // The count is right-aligned to the image, taking one digit as a tenth of
                    // coinImage's width, and bottom-aligned with it.
                    drawNumber(g, this.itemCounts[i],
                            this.coinImage, frameX + this.pageImages[i].getWidth() - digitCount(this.itemCounts[i]) * (this.coinImage.getWidth() / 10),
                            y + 26 + this.pageImages[i].getHeight() - this.coinImage.getHeight());
                }
                // y + 30 - 4 equals y + 26, the images' top, so the border lines up with the
                // selected column.
                this.drawBorder(g, x + width / frameCount * this.itemIndex + (width / frameCount - this.pageImages[this.itemIndex].getWidth() >> 1), y + 30 - 4, this.pageImages[this.itemIndex].getWidth(), this.pageImages[this.itemIndex].getHeight());
                drawBackdrop(g, x + 8, y + 88, this.textWidth, this.baseY, 0);
                g.setClip(0, 0, 176, 208);
                g.drawImage(this.cursorImage, this.cursorX, y + 55, Graphics.TOP | Graphics.LEFT);
                // itemIndex picks both the bordered column and the cost, so it must be below both
                // pageImages.length and 4.
                drawNumber(g, this.costs[this.itemIndex], this.coinImage, this.cursorX + this.cursorImage.getWidth(), y + 55 + 2);
                drawNumber(g, this.coins, this.coinIcon, this.cursorX + this.cursorImage.getWidth(), y + 55 + 14 + 2);
                g.setClip(0, 0, 176, 208);
                g.drawImage(this.accessoryImages[2], x, y + height, Graphics.TOP | Graphics.LEFT);
                drawTransformed(g, this.accessoryImages[2], x + width, y + height + this.accessoryImages[2].getHeight(), 40);
                g.drawImage(this.accessoryImages[0], x + (this.accessoryImages[2].getWidth() - this.accessoryImages[0].getWidth() >> 1), y + height + (this.accessoryImages[2].getHeight() - this.accessoryImages[0].getHeight() >> 1), 0);
                g.drawImage(this.accessoryImages[1], x + width - (this.accessoryImages[2].getWidth() >> 1), y + height + (this.accessoryImages[2].getHeight() - this.accessoryImages[0].getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
                break;

            case 112:
                // With animFrame2 at 1 the log scrolls and a description box sits 30 pixels under
                // the panel at a fixed x of 10 and width 156.
                if (animFrame2 != 1) {
                    if (this.dialogMode == 2) {
                        // scrolling text only
                        this.drawLogScroll(g, x, y + this.skinImages[1].getHeight(), width, height - this.skinImages[1].getHeight(), this.lines);
                    }
                } else {
                    // scrolling text plus description box
                    this.drawLogScroll(g, x, y + this.skinImages[1].getHeight(), width, height - this.skinImages[1].getHeight(), this.lines);
                    // Type 1 adds a tab above the box; drawInfoScroll then scrolls descLines with
                    // its own offset.
                    drawBackdrop(g, 10, y + height + 20 + 10, 156, 45, 1);
                    this.drawInfoScroll(g, 10, y + height + 20 + 10, 156, 45, this.descLines);
                }
                break;

            case 113:
                // icons and cursor
                int optCount = this.msxzImages[0].getHeight() / this.maxTurns;
                g.drawImage(this.msxzImages[0], x + 5, y + 27, Graphics.TOP | Graphics.LEFT);
                // bossStage must be non-null here; the overlay shows only while it is locked and
                // busyFlag is false.
                if (!this.bossStage.isUnlocked() && !this.busyFlag) {
                    g.drawImage(this.msxzImages[2], x + 5, y + 27, Graphics.TOP | Graphics.LEFT);
                }
                // Five idle markers, 17 pixels apart, to the right of the option image.
                for (int i = 0; i < 5; ++i) {
                    g.drawImage(this.nanduImages[0], x + 10 + this.msxzImages[0].getWidth(), y + 28 + i * 17, Graphics.TOP | Graphics.LEFT);
                }
                // Clipping to one band lets only that option of the highlighted image cover the
                // normal image.
                g.setClip(x + 5, y + 27 + this.cursorIndex * optCount, this.msxzImages[0].getWidth(), optCount);
                g.drawImage(this.msxzImages[1], x + 5, y + 27, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 176, 208);
                g.drawImage(this.nanduImages[1], x + 10 + this.msxzImages[0].getWidth(), y + 28 + playCount * 17, Graphics.TOP | Graphics.LEFT);
                if (hintVisible) {
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(this.nanduImages[1], x + 10 + this.msxzImages[0].getWidth(), y + 28 + 68, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fills the box, then for types 0 to 4 tiles the four edges from backdropImages[2] inside a
     * clip of the box and puts a transformed copy of backdropImages[0] on each corner; types 1 to
     * 3 add a tab, type 0 adds the scrolling lines, any other type gives only the fill.
     */
    public final void drawBackdrop(Graphics g, int x, int y, int width, int height, int type) {
        // Loads on first use and reloads any entry found null, so later calls need no image setup.
        if (this.backdropImages == null) {
            this.backdropImages = new Image[3];
            this.backdropImages[0] = loadImage("/our/dhk1.png");
            this.backdropImages[1] = loadImage("/our/dhk2.png");
            this.backdropImages[2] = loadImage("/our/bk1.png");
        } else {
            if (this.backdropImages[0] == null) {
                this.backdropImages[0] = loadImage("/our/dhk1.png");
            }
            if (this.backdropImages[1] == null) {
                this.backdropImages[1] = loadImage("/our/dhk2.png");
            }
            if (this.backdropImages[2] == null) {
                this.backdropImages[2] = loadImage("/our/bk1.png");
            }
        }

        // fill background
        g.setClip(0, 0, 176, 208);
        g.setColor(4071978);
        g.fillRect(x, y, width, height);

        // Both edge loops add one tile so the last partial tile reaches the far side; the clip
        // trims the overflow.
        if (type == 0) {
            g.setClip(x, y, width, height);
            for (int i = 0; i < width / this.backdropImages[2].getWidth() + 1; i++) {
                drawRotated90(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y, 0);
                drawRotated270(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y + height, 36);
            }
            for (int i = 0; i < height / this.backdropImages[2].getHeight() + 1; i++) {
                g.drawImage(this.backdropImages[2], x + width, y + i * this.backdropImages[2].getHeight(), 24);
                drawRotated180(g, this.backdropImages[2], x, y + i * this.backdropImages[2].getHeight(), 0);
            }

            // Corners are anchored at their own corner: TOP|RIGHT (24), BOTTOM|RIGHT (40) and
            // BOTTOM|LEFT (36).
            g.drawImage(this.backdropImages[0], x, y, Graphics.TOP | Graphics.LEFT);
            drawTransformed(g, this.backdropImages[0], x + width, y, 24);
            drawRotated180(g, this.backdropImages[0], x + width, y + height, 40);
            drawRotated90(g, this.backdropImages[0], x, y + height, 36);

            // drawLogScroll sets its own clip, so the box clip is cleared first.
            g.setClip(0, 0, 176, 208);
            drawLogScroll(g, x, y, width, height, lines);
        }

        if (type == 1) {
            g.setClip(x, y, width, height);

            for (int i = 0; i < width / this.backdropImages[2].getWidth() + 1; i++) {
                drawRotated90(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y, 0);
                drawRotated270(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y + height, 36);
            }
            for (int i = 0; i < height / this.backdropImages[2].getHeight() + 1; i++) {
                g.drawImage(this.backdropImages[2], x + width, y + i * this.backdropImages[2].getHeight(), 24);
                drawRotated180(g, this.backdropImages[2], x, y + i * this.backdropImages[2].getHeight(), 0);
            }
            g.setClip(0, 0, 176, 208);
            // Drawn after the clip reset because the tab sits above the box, its bottom
            // overlapping the box top by 4 pixels, 20 pixels in from x.
            g.drawImage(this.backdropImages[1], x + 20, y - this.backdropImages[1].getHeight() + 4, Graphics.TOP | Graphics.LEFT);

            g.drawImage(this.backdropImages[0], x, y, Graphics.TOP | Graphics.LEFT);
            drawTransformed(g, this.backdropImages[0], x + width, y, 24);
            drawRotated180(g, this.backdropImages[0], x + width, y + height, 40);
            drawRotated90(g, this.backdropImages[0], x, y + height, 36);
        }

        if (type == 2) {
            g.setClip(x, y, width, height);

            for (int i = 0; i < width / this.backdropImages[2].getWidth() + 1; i++) {
                drawRotated90(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y, 0);
                drawRotated270(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y + height, 36);
            }
            for (int i = 0; i < height / this.backdropImages[2].getHeight() + 1; i++) {
                g.drawImage(this.backdropImages[2], x + width, y + i * this.backdropImages[2].getHeight(), 24);
                drawRotated180(g, this.backdropImages[2], x, y + i * this.backdropImages[2].getHeight(), 0);
            }

            g.setClip(0, 0, 176, 208);
            // The tab takes its x from width alone and sits above the box, overlapping its top by
            // 4 pixels.
            drawTransformed(g, this.backdropImages[1], width - 10, y - this.backdropImages[1].getHeight() + 4, 0);

            g.drawImage(this.backdropImages[0], x, y, Graphics.TOP | Graphics.LEFT);
            drawTransformed(g, this.backdropImages[0], x + width, y, 24);
            drawRotated180(g, this.backdropImages[0], x + width, y + height, 40);
            drawRotated90(g, this.backdropImages[0], x, y + height, 36);
        }

        if (type == 3) {
            g.setClip(x, y, width, height);

            for (int i = 0; i < width / this.backdropImages[2].getWidth() + 1; i++) {
                drawRotated90(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y, 0);
                drawRotated270(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y + height, 36);
            }

            for (int i = 0; i < height / this.backdropImages[2].getHeight() + 1; i++) {
                g.drawImage(this.backdropImages[2], x + width, y + i * this.backdropImages[2].getHeight(), 24);
                drawRotated180(g, this.backdropImages[2], x, y + i * this.backdropImages[2].getHeight(), 0);
            }

            g.setClip(0, 0, 176, 208);
            // As type 2, but the tab is placed 40 pixels further left.
            drawTransformed(g, this.backdropImages[1], width - 50, y - this.backdropImages[1].getHeight() + 4, 0);

            g.drawImage(this.backdropImages[0], x, y, Graphics.TOP | Graphics.LEFT);
            drawTransformed(g, this.backdropImages[0], x + width, y, 24);
            drawRotated180(g, this.backdropImages[0], x + width, y + height, 40);
            drawRotated90(g, this.backdropImages[0], x, y + height, 36);
        }

        // No tab and no text; the corners are drawn while still clipped to the box.
        if (type == 4) {
            g.setClip(x, y, width, height);

            for (int i = 0; i < width / this.backdropImages[2].getWidth() + 1; i++) {
                drawRotated90(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y, 0);
                drawRotated270(g, this.backdropImages[2],
                        x + i * this.backdropImages[2].getWidth(), y + height, 36);
            }
            for (int i = 0; i < height / this.backdropImages[2].getHeight() + 1; i++) {
                g.drawImage(this.backdropImages[2], x + width, y + i * this.backdropImages[2].getHeight(), 24);
                drawRotated180(g, this.backdropImages[2], x, y + i * this.backdropImages[2].getHeight(), 0);
            }

            g.drawImage(this.backdropImages[0], x, y, Graphics.TOP | Graphics.LEFT);
            drawTransformed(g, this.backdropImages[0], x + width, y, 24);
            drawRotated180(g, this.backdropImages[0], x + width, y + height, 40);
            drawRotated90(g, this.backdropImages[0], x, y + height, 36);

            g.setClip(0, 0, 176, 208);
        }

        // Leaves the full-area clip set whatever type was passed.
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Draws each line centred at x + width/2 (anchor 17, TOP|HCENTER) inside a clip inset 5
     * pixels, then moves the shared offset. Because the offset changes once per call, the scroll
     * speed follows how often this is called.
     */
    private void drawLogScroll(Graphics g, int x, int y, int width, int height, String[] logs) {
        g.setClip(x + 5, y + 5, width - 5, height - 10);
        for (int i = 0; i < logs.length; ++i) { // 绘制滚动文本
            g.setColor(16771375);
            drawOutlinedString(
                    logs[i],
                    x + (width >> 1),
                    y + 5 + this.cursorY2 + i * g.getFont().getHeight(),
                    17, g);
        }
        // E.g. 6 lines of a 15-pixel font in a 60-pixel box: 90 is over 45, so the text scrolls;
        // once cursorY2 drops below -90 it restarts at 50, entering from the bottom.
        if (logs.length * g.getFont().getHeight() <= height - 15) { // 文本短则不滚动
            this.cursorY2 = 0;
        } else {
            --this.cursorY2; // 文本过长则播放上滚动画
            if (this.cursorY2 < -(logs.length * g.getFont().getHeight())) {
                // 播放到最后一句
                this.cursorY2 = height - 10;
            }
        }
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Same scrolling rule as drawLogScroll, applied to infoScrollY so the description box moves
     * apart from the log.
     */
    public final void drawInfoScroll(Graphics g, int x, int y, int width, int height, String[] descLines) {
        g.setClip(x + 5, y + 5, width - 5, height - 10);
        for (int i = 0; i < descLines.length; ++i) { // 绘制滚动文本
            g.setColor(16771375);
            drawOutlinedString(
                    descLines[i],
                    x + (width >> 1),
                    y + 5 + this.infoScrollY + i * g.getFont().getHeight(),
                    17, g);
        }
        if (descLines.length * g.getFont().getHeight() <= height - 15) { // 文本短则不滚动
            this.infoScrollY = 0;
        } else {
            --this.infoScrollY; // 文本过长则播放上滚动画
            if (this.infoScrollY < -(descLines.length * g.getFont().getHeight())) {
                // 播放到最后一句
                this.infoScrollY = height - 10;
            }
        }
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Draws at fixed places: lines centred on x 88, starting at 69 plus coinCount, clipped to a
     * fixed box, in whatever colour g already holds.
     */
    private static void drawCenteredText(Graphics g, int x, int y, int width, int height, String[] desc) {
        g.setClip(5, 61 + 8, 171, 94);
        for (int i = 0; i < desc.length; ++i) { // 绘制滚动文本
            drawOutlinedString(
                    desc[i],
                    88,
                    69 + coinCount + i * g.getFont().getHeight(),
                    17, g);
        }
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Resets the clip first so corners falling outside an earlier clip still show; the border
     * image is loaded on first use.
     */
    private void drawBorder(Graphics g, int x, int y, int width, int height) {
        g.setClip(0, 0, 176, 208);
        if (this.borderImage == null) {
            this.borderImage = loadImage("/our/xk.png");
        }
        // Each corner starts 3 pixels up and left of its rectangle corner, so the border wraps the
        // rectangle rather than covering it.
        g.drawImage(this.borderImage, x - 3, y - 3, Graphics.TOP | Graphics.LEFT);
        drawRotated270(g, this.borderImage, x + width - 3, y - 3, 0);
        drawRotated180(g, this.borderImage, x + width - 3, y + height - 3, 0);
        drawRotated90(g, this.borderImage, x - 3, y + height - 3, 0);
    }

    /**
     * Draws four face parts from strip images of equal-width frames: each part clips to a
     * one-frame window and shifts the image left by index times frame width. E.g. male, browIndex
     * 2: the window starts at x+25, 21 wide, and the image is drawn at x-17, showing columns 42 to
     * 62, which is frame 2.
     */
    private void drawStatusBars(Graphics g, int x, int y) {
        int cases;
        // The two offsets shift the whole face horizontally by gender.
        if (this.isMale) {
            cases = -83;
        } else {
            cases = -89;
        }
        // Both branches use browIndex, cursorCol, bodyStyle and accessoryIndex as frame numbers,
        // but with each gender's own images and frame sizes.
        if (this.isMale) {
            g.setClip(cases + 108 + x, 24, 21, 4);
            g.drawImage(this.browBoyImage,
                    108 - this.browIndex * 21 + cases + x,
                    24, Graphics.TOP | Graphics.LEFT);
            g.setClip(cases + 115 + x, 29, 7, 10);
            g.drawImage(this.noseImage,
                    115 - this.cursorCol * 7 + cases + x,
                    29, Graphics.TOP | Graphics.LEFT);
            g.setClip(cases + 108 + x, 28, 21, 4);
            g.drawImage(this.eyeBoyImage,
                    108 - this.bodyStyle * 21 + cases + x,
                    28, Graphics.TOP | Graphics.LEFT);
            g.setClip(cases + 114 + x, 39, 10, 5);
            g.drawImage(this.scarfImage,
                    114 - this.accessoryIndex * 10 + cases + x,
                    39, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setClip(cases + 108 + x, 23, 20, 5);
            g.drawImage(this.browGirlImage,
                    108 - this.browIndex * 20 + cases + x,
                    23, Graphics.TOP | Graphics.LEFT);
            g.setClip(cases + 115 + x, 32, 7, 7);
            g.drawImage(this.bangsGirlImage,
                    115 - this.cursorCol * 7 + cases + x,
                    32, Graphics.TOP | Graphics.LEFT);
            g.setClip(cases + 108 + x, 28, 21, 6);
            g.drawImage(this.bgImage,
                    108 - this.bodyStyle * 21 + cases + x,
                    28, Graphics.TOP | Graphics.LEFT);
            g.setClip(cases + 115 + x, 39, 10, 5);
            g.drawImage(this.bangsImage,
                    115 - this.accessoryIndex * 10 + cases + x,
                    39, Graphics.TOP | Graphics.LEFT);
        }
        // Undoes the last one-frame clip so later drawing is not cut off.
        g.setClip(0, 0, 176, 208);
    }

}
