/*
 * A scrolling game canvas that paints the table scene, the level map, an item board and the menu
 * and shop screens, and drives a sliding transition that moves the view horizontally. updateSlide
 * steps the shared offset ballIndex every frame, mirrors it into engine.slideX, and when the slide
 * ends it runs the follow-up chosen by slideAction on the BallGameState engine. paintScene then
 * uses the same offset as camX, so the scene moves with the slide. The paint helpers share lazily
 * loaded image arrays and restore the clip to the full 176x208 screen so that later drawing is not
 * cut off. enterMenu and enterShop load the images that paintMenu, paintShopItems and paintHelp
 * check before they draw.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    /**
     * Screen sub-state tested by paintLevel: the value 1 swaps the level banner for a fixed
     * wrapped message.
     */
    public byte state = 0;
    private static BallMIDlet midlet;
    private BallGameState engine;
    boolean active;
    public GameWorld gameWorld;
    private static boolean paused;
    private Thread gameThread;
    private byte phase;
    private String machineCode;
    private boolean isRunning;
    private String caption;

    public boolean isMale = false;
    private int menuIndex;

    private String[] menuLabels;
    private String[] buyMenu;
    private boolean inStart;
    private boolean inHelp;
    private boolean dialogOpen;
    private MenuItem bossStage;
    private MenuItem[] buttons = new MenuItem[3];

    private String label;

    static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public int lineCount;
    private String helpLines[] = new String[4];

    int textWidth = 160;
    /**
     * Only the two slide cases numbered 5 raise this index, together with setting engine.phase to
     * 11.
     */
    public int levelIndex;
    public String lines[];

    public Image lookImage;
    public Image background;
    public Image[] optionImages;
    private Image[] jrcdImages;
    public Image[] scrollImages;
    /**
     * One {x, y} pair per map node, indexed by level; every fourth level (index % 4 == 0) is a
     * large node drawn with mapImages[1], and the rest are small nodes drawn with xgImages.
     */
    private int[][] cornerPockets;
    public int currentLevel;
    private Image[] accessoryImages2;
    private Image[] xgImages;
    private Image arrowImage;
    private Image lockImage;
    public Image[] skinImages;
    private int boxWidth;
    private int boxHeight;
    /**
     * Row of the skinImages[3] strip shown in the panel highlight; each row is 16 pixels tall.
     */
    private int slotIndex;
    private int rowHeight = 20;
    public Image coinImage;
    public int[] itemCounts;
    public String[] itemNames;
    public Image[] pageImages;
    int bannerWidth;
    int bannerHeight;
    private Image[] mapImages;
    /**
     * Number of map nodes already passed; paintLevel marks the small nodes below this index as
     * visited.
     */
    private int lastMapIndex;
    private Image[] extraImages;
    public boolean isSlidingIn;
    public boolean isScrolling;
    public boolean soundMuted;
    private Image[] shopImages;

    /**
     * Shared horizontal slide offset in pixels: 0 is the resting position when sliding in, and
     * minus the width of scrollImages[0] is the end position when scrolling out.
     */
    public int ballIndex;
    /**
     * Follow-up code run once a slide reaches its end; several branches reset it to 0 so that it
     * runs only once.
     */
    public int slideAction;

    public int itemIndex;

    /**
     * Call once per frame. Sliding in raises ballIndex by 2 up to 0, and scrolling out lowers it
     * by 2 down to -W, where W is the width of scrollImages[0]. An odd distance overshoots by one
     * pixel and is clamped on the next call: from -1 the offset becomes 1 for one frame, then 0.
     */
    public final void updateSlide() {
        if (isSlidingIn) {
            if (ballIndex < 0) {
                ballIndex += 2;
            } else if (ballIndex != 0) {
                // Clamps the one-pixel overshoot that stepping by 2 causes when the start offset
                // is odd.
                ballIndex = 0;
            }
            // The engine reads slideX to place its own drawing, so it must be updated every frame
            // and not only when the slide ends.
            engine.slideX = ballIndex;
            if (ballIndex == 0) {
                // The follow-up runs only on the frame the offset lands exactly on 0, and
                // isSlidingIn is then cleared so that it does not run again.
                switch (slideAction) {
                    case 1:
                        slideAction = 0;
                        engine.transition((byte) 9, (byte) 8);
                        engine.dirtyFlag = true;
                        break;
                    case 2:
                        slideAction = 0;
                        engine.transition((byte) 7, (byte) 8);
                        break;
                    case 5:
                        slideAction = 0;
                        levelIndex++;
                        engine.phase = 11;
                        break;
                    case 7:
                        engine.balls[1].selected = false;
                        engine.balls[0].selected = true;
                        engine.stageCode = 43;
                        engine.nextState = 9;
                        engine.transition((byte) 11, (byte) 8);
                        engine.dirtyFlag = true;
                        break;
                    case 10:
                        // The chained assignment stores balls[1] as secondBall and deselects it,
                        // while balls[0] becomes firstBall and is selected, both through the
                        // static fields and through the array.
                        BallGameState.firstBall = engine.balls[0];
                        (BallGameState.secondBall = engine.balls[1]).selected = false;
                        BallGameState.firstBall.selected = true;
                        engine.balls[0].selected = true;
                        engine.balls[1].selected = false;
                        engine.stageCode = 43;
                        engine.nextState = 9;
                        engine.transition((byte) 11, (byte) 12);
                        engine.dirtyFlag = true;
                        engine.lockInput = false;
                        break;
                    case 12:
                        engine.nextState = 9;
                        engine.transition((byte) 11, (byte) 8);
                        engine.dirtyFlag = true;
                        break;
                    case 13:
                        engine.nextState = 7;
                        engine.transition((byte) 11, (byte) 8);

                }

                isSlidingIn = false;
            }
        } else if (isScrolling) {
            // Scrolling out: step left by 2 until the offset reaches minus the width of
            // scrollImages[0]. With a width of 25, the steps from 0 reach -24, then -26, and the
            // next call clamps the offset to -25.
            if (ballIndex > -this.scrollImages[0].getWidth()) {
                ballIndex -= 2;
            } else if (ballIndex != this.scrollImages[0].getWidth()) {
                ballIndex = -this.scrollImages[0].getWidth();
            }
            engine.slideX = ballIndex;
            // The outgoing follow-up fires only on the frame the offset equals -W exactly, and
            // isScrolling is then cleared.
            if (ballIndex == -this.scrollImages[0].getWidth()) {
                switch (slideAction) {
                    case 3:
                        slideAction = 0;
                        engine.transition((byte) 6, (byte) 8);
                        engine.refreshView();
                        break;
                    case 4:
                        slideAction = 0;
                        engine.nextState = 6;
                        engine.refreshView();
                        engine.transition((byte) 11, (byte) 8);
                        break;
                    case 5:
                        slideAction = 0;
                        levelIndex++;
                        engine.phase = 11;
                        break;
                    case 6:
                        engine.clearBalls();
                        engine.resetPositions();
                        engine.nextState = 6;
                        engine.refreshView();
                        engine.transition((byte) 11, (byte) 8);
                        break;
                    case 8:
                        engine.balls[0].selected = false;
                        engine.balls[1].selected = true;
                        engine.stageCode = 44;
                        engine.nextState = 9;
                        engine.transition((byte) 11, (byte) 8);
                        engine.dirtyFlag = true;
                        break;
                    case 9:
                        engine.nextState = 6;
                        engine.refreshView();
                        engine.transition((byte) 6, (byte) 8);
                        break;
                    case 11:
                        BallGameState.firstBall = engine.balls[0];
                        (BallGameState.secondBall = engine.balls[1]).selected = true;
                        BallGameState.firstBall.selected = false;
                        engine.balls[1].selected = true;
                        engine.balls[0].selected = false;
                        engine.stageCode = 44;
                        engine.nextState = 9;
                        engine.transition((byte) 11, (byte) 12);
                        engine.dirtyFlag = true;
                        engine.lockInput = false;
                        break;
                    case 12:
                        engine.nextState = 9;
                        engine.transition((byte) 11, (byte) 8);
                        engine.dirtyFlag = true;
                        break;
                    case 13:
                        engine.nextState = 7;
                        engine.transition((byte) 11, (byte) 8);
                }

                isScrolling = false;
            }
        }

    }

    public int girlIndex;
    private Image tableImage;
    public Image backdropImage;

    /**
     * camX is the slide offset. The layout is, from left to right: the scroll strip, a table twice
     * the width of tableImage, then a second HUD. The first clip is 500 pixels tall, so the first
     * HUD pass is not cut at the screen bottom, and the clip is reset to 176x208 before the second
     * pass.
     */
    public final void paintScene(Graphics g, int camX) {
        g.setClip(0, 0, 176, 500);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.drawImage(this.background, 0, 0, 0);//绘制背景图片
        // The table starts just right of the scroll strip, so it moves left into view as camX goes
        // negative.
        int offsetX1 = this.scrollImages[0].getWidth() + camX;
        if (this.tableImage == null) {
            this.tableImage = loadImage("/ballgame/table.png");
        }
        // The one table image is drawn four times, at the four quadrants around the table centre,
        // to build the full table. The lower-left copy uses the DirectGraphics vertical flip.
        g.drawImage(this.tableImage, offsetX1, 0, 0);
        drawTransformed(g, this.tableImage, this.tableImage.getWidth() + offsetX1, 0, 0);
        drawRotated180(g, this.tableImage, offsetX1 + this.tableImage.getWidth(), 0 + this.tableImage.getHeight(), 0);
        DirectGraphics galaxyGfx = DirectUtils.getDirectGraphics(g);
        // 16384 = DirectGraphics.FLIP_VERTICAL
        galaxyGfx.drawImage(this.tableImage, offsetX1, 0 + this.tableImage.getHeight(), 0, 16384);

        int y2;
        // y2 is the top of the scroll strip at the screen bottom, and clothY puts lookImage
        // directly above it.
        int clothY = (y2 = 208 - this.scrollImages[0].getHeight()) - this.lookImage.getHeight();
        if (this.isMale) {
            this.drawFrontView(g, camX - 12, clothY);
        } else {
            this.drawSideView(g, camX, clothY);
        }

        this.drawHud(g, camX, y2);
        if (this.girlIndex < 5) {
            // The second character is placed past the table, at the scroll width plus twice the
            // table width, and stands on the same y2 baseline.
            this.drawLookMale(g, camX + this.scrollImages[0].getWidth() + (this.tableImage.getWidth() << 1), y2 - this.backdropImage.getHeight());
        } else {
            this.drawLookFemale(g, camX + this.scrollImages[0].getWidth() + (this.tableImage.getWidth() << 1), y2 - this.backdropImage.getHeight());
        }

        // && binds tighter than ||, so the coin counts show for screenKind 4 in any mode, or for
        // screenKind 3 only when mode is 2.
        if (engine.screenKind == 4 || engine.screenKind == 3 && engine.mode == 2) {
            g.drawImage(engine.engineImage, camX, 15, 0);
            g.drawImage(engine.engineImage, camX + scrollImages[0].getWidth() + (tableImage.getWidth() << 1), 15, 0);
            drawNumber(g, engine.balls[0].count, coinImage, camX + engine.engineImage.getWidth(), 17);
            drawNumber(g, engine.balls[1].count, coinImage, camX + scrollImages[0].getWidth() + (tableImage.getWidth() << 1) + engine.engineImage.getWidth(), 17);
        }

        // The shift applies only to the local parameter, so the second HUD is drawn at the far end
        // of the table and the caller's offset is unchanged.
        camX += this.scrollImages[0].getWidth() + (this.tableImage.getWidth() << 1);
        g.setClip(0, 0, 176, 208);
        this.drawHud(g, camX, y2);
    }

    /**
     * Builds a framed panel from skinImages: a tiled top row, a solid fill, side borders on both
     * edges, a bottom border drawn by drawRotated270, corner pieces and a 16-pixel highlight
     * window. Anchor 24 is RIGHT|TOP, 36 is LEFT|BOTTOM and 40 is RIGHT|BOTTOM, so the right-side
     * pieces hang inward from x+width.
     */
    private void paintPanel(Graphics g,int x,int y,int width,int height){
        //平铺面板背景
        for (int i = 0; i < width / this.skinImages[0].getWidth(); i++){
            g.setClip(x+10,y,width-10,48);
            g.drawImage(this.skinImages[0], x+i * 24, y, 0);
        }
        //面板顶边
        g.setClip(x,y,width,48);
        g.drawImage(this.skinImages[1], x, y, 0);
        drawTransformed(g,this.skinImages[1], x+width, y, 24);
        g.setColor(4728624);
        g.fillRect(x, y+this.skinImages[1].getHeight(), width, height);//面板中部填充
        g.setClip(x,y+this.skinImages[1].getHeight(),width,height);
        g.drawImage(this.skinImages[2], x+width, y+height,40);


        g.setClip(x,y,width,height);
        // The +1 adds one extra border tile so a height that is not a multiple of the tile still
        // covers the edge, and the clip set above trims the overhang.
        for (int i = 0; i < height / this.skinImages[4].getHeight()+1; i++){
            g.drawImage(this.skinImages[4], x, y+this.skinImages[1].getHeight()+i * this.skinImages[4].getHeight(), 0);
            g.drawImage(this.skinImages[4], x+width, y+this.skinImages[1].getHeight()+i * this.skinImages[4].getHeight(), 24);
        }
        for (int i = 0; i < width / this.skinImages[4].getHeight()+1; i++){
            drawRotated270(g,this.skinImages[4], x+i * this.skinImages[4].getHeight(), y+height,36);
        }
        g.drawImage(this.skinImages[5], x, y+height, 36);
        drawTransformed(g,this.skinImages[5], x+width, y+height,40);

        // The clip is a 16-pixel window, and the strip is drawn shifted up by slotIndex*16 pixels,
        // so exactly one row shows: slotIndex 2 moves it up 32 pixels. Anchor 17 (HCENTER|TOP)
        // centres the strip on the panel.
        g.setClip(x + (width - this.skinImages[3].getWidth() >> 1), y + (this.skinImages[0].getHeight() - this.rowHeight), this.skinImages[3].getWidth(), 16);
        g.drawImage(this.skinImages[3], x+(width >> 1), y+(this.skinImages[0].getHeight() - this.rowHeight) - (slotIndex << 4), 17);

        // Restores the full-screen clip so that callers drawing after the panel are not clipped to
        // the highlight window.
        g.setClip(0, 0, 176, 208);
    }
    /**
     * Paints the level map. The map is shifted by -194 horizontally and/or -162 vertically when
     * the current node would run past the screen edge, and the same shift is undone before the
     * fixed panel, title and banner are drawn in screen coordinates.
     */
    private void paintLevel(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        if (this.currentLevel % 4 != 0) {
            // Small nodes test the width of xgImages[0], and level 9 always takes the horizontal
            // shift. Level 0 never shifts, because the else-if skips it.
            if (this.cornerPockets[this.currentLevel][0] + this.xgImages[0].getWidth() > 176 || this.currentLevel == 9) {
                g.translate(-194, 0);
            }

            if (this.cornerPockets[this.currentLevel][1] + this.xgImages[0].getHeight() > 208) {
                g.translate(0, -162);
            }
        } else if (this.currentLevel != 0) {
            if (this.cornerPockets[this.currentLevel][0] + this.mapImages[1].getWidth() > 176) {
                g.translate(-194, 0);
            }

            if (this.cornerPockets[this.currentLevel][1] + this.mapImages[1].getHeight() > 208) {
                g.translate(0, -162);
            }
        }
        g.drawImage(this.mapImages[0], 0, 0, 0);

        int i;
        // Only small nodes below lastMapIndex get the visited marker; large nodes are skipped
        // here.
        for (i = 0; i < this.lastMapIndex; ++i) {
            if (i % 4 != 0) {
                g.drawImage(this.xgImages[0], this.cornerPockets[i][0], this.cornerPockets[i][1], 0);
            }
        }

        if (this.currentLevel % 4 != 0) {
            g.drawImage(this.xgImages[1], this.cornerPockets[this.currentLevel][0], this.cornerPockets[this.currentLevel][1], 0);
            g.drawImage(this.arrowImage, this.cornerPockets[this.currentLevel][0], this.cornerPockets[this.currentLevel][1] - this.arrowImage.getHeight(), 0);
        } else {
            g.drawImage(this.mapImages[1], this.cornerPockets[this.currentLevel][0], this.cornerPockets[this.currentLevel][1], 0);
            g.drawImage(this.arrowImage, this.cornerPockets[this.currentLevel][0] + (this.mapImages[1].getWidth() - this.arrowImage.getWidth() >> 1), this.cornerPockets[this.currentLevel][1] - this.arrowImage.getHeight(), 0);
        }

        // Every large node past the current level gets a lock icon, offset by (13, 20) from its
        // node corner.
        for (i = 0; i < this.cornerPockets.length; ++i) {
            if (i > this.currentLevel && i % 4 == 0) {
                g.drawImage(this.lockImage, this.cornerPockets[i][0] + 13, this.cornerPockets[i][1] + 20, 0);
            }
        }

        // These conditions repeat the earlier shift tests exactly, so each translate is reversed.
        // If they ever differ, the panel and text below are drawn offset.
        if (this.currentLevel % 4 != 0) {
            if (this.cornerPockets[this.currentLevel][0] + this.xgImages[0].getWidth() > 176 || this.currentLevel == 9) {
                g.translate(194, 0);
            }

            if (this.cornerPockets[this.currentLevel][1] + this.xgImages[0].getHeight() > 208) {
                g.translate(0, 162);
            }
        } else if (this.currentLevel != 0) {
            if (this.cornerPockets[this.currentLevel][0] + this.mapImages[1].getWidth() > 176) {
                g.translate(194, 0);
            }

            if (this.cornerPockets[this.currentLevel][1] + this.mapImages[1].getHeight() > 208) {
                g.translate(0, 162);
            }
        }

        // At level 8 the title panel moves to the bottom, starting at y 158, and otherwise it sits
        // at the top. The title is centred at x 88, half the screen width, using anchor 17.
        if (this.currentLevel == 8) {
            this.paintPanel(g, 24, 158, 128, 48);
            g.setColor(16771375);
            this.drawOutlinedString("\u7b2c" + (this.currentLevel + 1) + "\u5173", 88, 158 + this.skinImages[1].getHeight(), 17, g);
        } else {
            this.paintPanel(g, 24, 2, 128, 48);
            g.setColor(16771375);
            this.drawOutlinedString("\u7b2c" + (this.currentLevel + 1) + "\u5173", 88, 2 + this.skinImages[1].getHeight(), 17, g);
        }
        g.drawImage(this.accessoryImages2[0], 1, 207, 36);
        g.drawImage(this.accessoryImages2[1], 175, 207, 40);
        int textTop;
        // The story banner shows only when the current level is a large node directly after the
        // last passed node, and not in state 1, which has its own message.
        if (this.currentLevel % 4 == 0 && this.currentLevel - 1 == this.lastMapIndex && this.state != 1) {
            if (this.isMale) {
                this.drawFrontView(g, 176 - this.lookImage.getWidth(), 208 - this.lookImage.getHeight() - this.bannerHeight);
            } else {
                this.drawSideView(g, 176 - this.lookImage.getWidth(), 208 - this.lookImage.getHeight() - this.bannerHeight);
            }

            this.drawBackdrop(g, 176 - this.bannerWidth >> 1, 208 - this.bannerHeight, this.bannerWidth, this.bannerHeight, 3);
            // The clip is two font lines tall minus one pixel, so at most two wrapped lines are
            // visible at a time.
            g.setClip(2, 208 - this.bannerHeight + 5, 176, (g.getFont().getHeight() << 1) - 1);

            for (i = 0; i < this.lines.length; ++i) {
                // textTop moves up by lineCount line heights, so raising lineCount scrolls the
                // text up through the two-line window. With a 40-pixel banner, 12-pixel lines and
                // lineCount 1, textTop is 161 and the clip starts at 173, so only lines[1] and
                // later show.
                textTop = 208 - this.bannerHeight + 5 - this.lineCount * g.getFont().getHeight();
                this.drawOutlinedString(this.lines[i], 88, textTop + i * g.getFont().getHeight(), 17, g);
            }
        } else if (this.state == 1) {
            if (this.isMale) {
                this.drawFrontView(g, 176 - this.lookImage.getWidth(), 208 - this.lookImage.getHeight() - this.bannerHeight);
            } else {
                this.drawSideView(g, 176 - this.lookImage.getWidth(), 208 - this.lookImage.getHeight() - this.bannerHeight);
            }

            this.drawBackdrop(g, 176 - this.bannerWidth >> 1, 208 - this.bannerHeight, this.bannerWidth, this.bannerHeight, 3);
            g.setClip(2, 208 - this.bannerHeight + 5, 176, (g.getFont().getHeight() << 1) - 1);
            // The fixed message is wrapped again on every paint, 156 pixels wide in smallFont, and
            // it replaces the shared lines array.
            this.lines = this.wrapText("这里已经没什么挑战了，还是去自由模式或对战模式找寻对手吧！", 156, smallFont, 'n');

            for (i = 0; i < this.lines.length; ++i) {
                textTop = 208 - this.bannerHeight + 5 - this.lineCount * g.getFont().getHeight();
                this.drawOutlinedString(this.lines[i], 88, textTop + i * g.getFont().getHeight(), 17, g);
            }
        }
    }
    /**
     * Paints a centred item board. Because - binds tighter than >>, x is (176 - boxWidth) / 2, so
     * boxWidth 160 gives x = 8. The panel frame repeats paintPanel but is boxHeight - 18 tall,
     * leaving room for the button bar below it. The skin, item and digit images load on first use.
     */
    public final void paintGameBoard(Graphics g) {
        g.setClip(0, 0, 176, 208);
        int x = 176 - boxWidth >> 1;
        int y = 208 - boxHeight >> 1;
        int width = boxWidth;
        int height = boxHeight - 18;
        if (skinImages == null) {
            skinImages = new Image[6];
            skinImages[0] = this.loadImage("/our/sk0.png");
            skinImages[1] = this.loadImage("/our/sk1.png");
            skinImages[2] = this.loadImage("/our/sk3.png");
            skinImages[3] = this.loadImage("/our/bt6.png");
            skinImages[4] = this.loadImage("/our/bk.png");
            skinImages[5] = this.loadImage("/our/sk2.png");
        }
        if (pageImages == null) {
            pageImages = new Image[4];
            for (int i = 0; i < pageImages.length; ++i) {
                pageImages[i] = loadImage("/shop/daoju/jn" + i + ".png");
            }
        }
        if (coinImage == null) {
            coinImage = loadImage("/shop/sz1.png");
        }
        //平铺面板背景
        for (int i = 0; i < width / this.skinImages[0].getWidth(); i++) {
            g.setClip(x + 10, y, width - 10, height);
            g.drawImage(this.skinImages[0], x + i * 24, y, 0);
        }
        //面板顶边
        g.setClip(x, y, width, height);
        g.drawImage(this.skinImages[1], x, y, 0);
        drawTransformed(g, this.skinImages[1], x + width, y, 24);
        g.setColor(4728624);
        g.fillRect(x, y + this.skinImages[1].getHeight(), width, height);//面板中部填充
        g.setClip(x, y + this.skinImages[1].getHeight(), width, height);
        g.drawImage(this.skinImages[2], x + width, y + height, 40);
        g.setClip(x, y, width, height);
        for (int i = 0; i < height / this.skinImages[4].getHeight() + 1; i++) {
            g.drawImage(this.skinImages[4], x, y + this.skinImages[1].getHeight() + i * this.skinImages[4].getHeight(), 0);
            g.drawImage(this.skinImages[4], x + width, y + this.skinImages[1].getHeight() + i * this.skinImages[4].getHeight(), 24);
        }
        for (int i = 0; i < width / this.skinImages[4].getHeight() + 1; i++) {
            drawRotated270(g, this.skinImages[4], x + i * this.skinImages[4].getHeight(), y + height, 36);
        }
        g.drawImage(this.skinImages[5], x, y + height, 36);
        drawTransformed(g, this.skinImages[5], x + width, y + height, 40);
        g.setClip(x + (width - this.skinImages[3].getWidth() >> 1), y + (this.skinImages[0].getHeight() - this.rowHeight), this.skinImages[3].getWidth(), 16);
        g.drawImage(this.skinImages[3], x + (width >> 1), y + (this.skinImages[0].getHeight() - this.rowHeight) - (slotIndex << 4), 17);
        g.setClip(0, 0, 176, 208);
        // The width is split into one column per page image, and New_W centres each icon in its
        // column. With width 160, four pages and a 24-pixel icon, each column is 40 pixels and
        // New_W is 8. itemCounts needs at least as many entries as pageImages.
        for (int i = 0; i < pageImages.length; i++) {
            int New_W = (width / this.pageImages.length - this.pageImages[i].getWidth() >> 1);
            g.drawImage(this.pageImages[i], x + i * (width / this.pageImages.length) + New_W, y + 26, 0);
            // The count is right-aligned to the icon's lower-right corner. The code treats
            // coinImage as ten equal digit cells, so each digit takes a tenth of its width.
            drawNumber(g, this.itemCounts[i], this.coinImage, x + i * (width / this.pageImages.length) + New_W + this.pageImages[i].getWidth() - digitCount(this.itemCounts[i]) * (this.coinImage.getWidth() / 10), y + 26 + this.pageImages[i].getHeight() - this.coinImage.getHeight());
        }
        // itemIndex must be a valid pageImages index; the selection marker uses the same column
        // arithmetic as the icons, raised 4 pixels.
        drawSelection(g, x + width / this.pageImages.length * itemIndex + (width / this.pageImages.length - this.pageImages[itemIndex].getWidth() >> 1), y + 30 - 4, this.pageImages[itemIndex].getWidth(), this.pageImages[itemIndex].getHeight());//小的选择光点
        // 文字显示
        drawBackdrop(g, x + 8, y + 60, textWidth, 40 + 80, 0);
        g.setClip(0, 0, 176, 208);

        if (extraImages == null) {
            extraImages = new Image[4];
            extraImages[0] = this.loadImage("/our/xk1.png");
            extraImages[1] = this.loadImage("/our/xk_qr.png");
            extraImages[2] = this.loadImage("/our/xk_fh.png");
            extraImages[3] = this.loadImage("/our/xk_gm.png");
        }
        // The button frame is drawn on the left and again at the right edge. The left label
        // follows soundMuted, using extraImages[3] when muted and extraImages[1] otherwise, and
        // the right label is always extraImages[2].
        g.drawImage(this.extraImages[0], x, y + height, 0);
        drawTransformed(g, this.extraImages[0], x + width - this.extraImages[0].getWidth(), y + height, 0);
        if (this.soundMuted) {
            g.drawImage(this.extraImages[3], x + (this.extraImages[0].getWidth() >> 1), y + height + 2, 17);
        } else {
            g.drawImage(this.extraImages[1], x + (this.extraImages[0].getWidth() >> 1), y + height + 2, 17);
        }
        g.drawImage(this.extraImages[2], x + width - (this.extraImages[0].getWidth() >> 1), y + height + 2, 17);
    }

    /**
     * Switches to the menu screen. buyMenu must be non-null with at least two entries, because
     * only slots 0 and 1 of jrcdImages are filled. The menu cursor is reset to the first entry.
     */
    public final void enterMenu() {
        inStart = false;
        dialogOpen = false;
        inHelp = true;
        shopImages = null;
        background = loadImage("/new_man/men_name_3.png");
        optionImages = new Image[2];
        optionImages[0] = this.loadImage("/our/cdxz0.png");
        optionImages[1] = this.loadImage("/our/cdxz1.png");
        jrcdImages = new Image[buyMenu.length];
        jrcdImages[0] = this.loadImage("/our/shopmenu0.png");
        jrcdImages[1] = this.loadImage("/our/shopmenu1.png");
        menuIndex = 0;
    }

    /**
     * Draws only a black screen until enterMenu has loaded both pairs of images, so painting
     * before that call does not fail.
     */
    private void paintMenu(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        if (jrcdImages != null && jrcdImages[0] != null && jrcdImages[1] != null) {
            if (optionImages != null && optionImages[0] != null && optionImages[1] != null) {
                g.drawImage(this.background, 0, 0, 0);
                drawSlotList(g, 176 - optionImages[0].getWidth(), 5, 205, 2, 0);
                drawCornerIcons(g, true, true);
            }
        }
    }

    /**
     * Switches to the shop: dialogOpen is set, and shopImages is replaced by a one-image array
     * that paintShopItems checks for.
     */
    public final void enterShop(){
        inHelp = false;
        dialogOpen=true;
        background = loadImage("/new_man/men_name_3.png");
        shopImages = new Image[1];
        shopImages[0] = loadImage("/shop/mshop0.png");
        menuIndex = 0;
    }

    /**
     * menuLabels[menuIndex] supplies the caption, so menuIndex must be within menuLabels. Mode 1
     * is passed to gameWorld.drawShopList.
     */
    private void paintShopItems(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        if (background != null && shopImages != null && shopImages[0] != null) {
            g.drawImage(background, 0, 0, 0);
            gameWorld.drawShopList(g, shopImages, menuLabels[menuIndex], menuIndex, 1, true);
            drawCornerIcons(g, true, true);
        }
    }

    /**
     * Draws only when background and shopImages entries 0 to 4 are all present, and otherwise
     * leaves the screen black. The caption is itemNames[menuIndex] followed by a fixed hint,
     * passed with mode 2.
     */
    private void paintHelp(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        if (background != null && shopImages != null && shopImages[0] != null && shopImages[1] != null && shopImages[2] != null && shopImages[3] != null && shopImages[4] != null) {
            g.drawImage(background, 0, 0, 0);
            gameWorld.drawShopList(g, shopImages, itemNames[menuIndex]+"（游戏中按#号键进入使用技能界面）", menuIndex, 2, true);
            drawCornerIcons(g, true, true);
        }
    }

}
