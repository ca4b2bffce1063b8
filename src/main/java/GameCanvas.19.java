/*
 * Turns key events into bit masks and lets each screen's update method act on them. keyPressed and
 * keyReleased pass a code through mapKey and keyBits, then OR the bit into the static masks, while
 * isFrameKey and isLastKey test the frameKeys and keyLast masks. Each update method polls those
 * masks to move a cursor, step a setting, page text, equip a shop item, or move to another stage
 * through engine.setState, loadStage and playMusic. wrapText splits strings into lines that
 * drawLines paints at the shared static scrollY, so all instances share one input and scroll
 * state.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte state          = 0;

    private static BallMIDlet midlet;
    private GameEngine engine;

    public static int keyState;
    private byte phase;
    private static byte screenId;
    private GameScene animator;
    private ShopData[]          ballSet         = new ShopData[3];
    private ShopData      activeBall;
    private ShopData      currentItem;

    private boolean paused;
    public boolean active;
    private String text;
    private String title;
    private String hint;
    private String adNameB;
    private int brownColor = 0x996600;
    private int colorMid     = 0x339933;
    private int colorBottom  = 0xFF3333;
    private int highlightIndex = -1;
    private int hintIndex    = 0;
    private int highlight;
    private byte scrollOffset;
    private Image[]    bodyImages;
    private int barHeight  = 44;
    public Image[]    skinImages;
    private Image background2;
    /**
     * Vertical text offset shared by drawLines and updateScroll; each page change resets it to 0.
     */
    private static int scrollY;
    public String[]    hintLines;
    public String[]    tutorialLines;
    int textWidth = 160;
    private Image ballImage;
    private Image frameImage2;
    private Image backImage;
    private Image shadowImage;
    private Image eyeImage2;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;

    private Image[]    faceImages;
    private Image hatImage;
    private Image arrowImage2;

    public Image lookImage;
    private Image xzwgImage;

    private Image[]    itemImages;
    public Image                background;
    private Image faceImage2;

    private Image hairImage;
    private Image bootImage;
    private Image arrow;
    private Image earringImage2;
    private Image shoeImage;
    private Image bagImage;
    private Image extraImage;

    /**
     * Holds Integer item indices; updateShop treats an item as owned when indexOf finds an equal
     * Integer here.
     */
    private Vector    ownedItems;

    private Image[]    coatImages;
    private Image[]    tabSelectedImages;
    private Image barImage;
    private Image barFillImage;
    private Image backgroundImage;
    public Image[]  cdImages;
    private Image[]    leftImages;
    private Image[]    rightImages;
    private int            selectedIndex;
    /**
     * Small proportional system font; its height sets line spacing in drawLines and its character
     * widths decide where wrapText breaks lines.
     */
    static Font            menuFont= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public int         itemIndex;

    public Image[]    arrowFrames;
    private Image[]    accessoryImages;
    public Image[]    buttonImages;
    public static int animTick2;
    private Image[]    buttonImages2;
    private Image bannerImage;
    public int       animFrame;
    private Image bodyImage;
    private Image shopYImage;
    private Image earringImage;
    private Image mouthShopImage;
    private Image shopSImage;
    private Image shopXImage;
    private Image shopXsImage;
    private Image faceImage;
    private Image eyebrowImage;
    private Image bzImage;
    private Image eyeImage;
    private Image zbImage;
    public Image payImage;
    private int          cameraX;
    public int       cameraY;
    private int fadeOut;
    public int  lineScroll;

    private Image[]    bubbles;

    /**
     * Set by every wrapText call; it ends equal to the number of lines returned, because each loop
     * pass adds exactly one line.
     */
    private static int itemCount;
    /**
     * One more than the equipped item's index, so 0 matches no item.
     */
    public int       equippedIndex;
    private int keyAction;
    /**
     * heldKeys has a bit set while its key is down, keyRepeat gains a bit on every press and
     * keyDelay on every release; clearKeys zeroes all five masks.
     */
    private static int heldKeys = 0;
    private static int keyRepeat = 0;
    private static int keyDelay = 0;
    private static int keyLast = 0;
    /**
     * The mask isFrameKey tests; every update method reads its input through it.
     */
    private static int frameKeys = 0;
    private Image[]    bounceImages;
    private Image[]    cardImages2;
    private Image frameImage;
    int flagFrame;
    private String[] pageLines;
    private int pageCursor;
    private String[] bonusNames;
    private int bonusIndex;
    private Image[]    iconImages;
    /**
     * Either 0 or 1; chooses which level updatePower changes.
     */
    private int animSwitch;
    /**
     * Volume level held in 0..100 in steps of 10 by updatePower and sent to setMusicVolume.
     */
    private static int bulkValue = 0;
    /**
     * Second level kept in 0..100 by updatePower, changed when animSwitch is 1.
     */
    public static int elapsedTime;

    /**
     * Up or down flips animSwitch so that left and right act on the other level. Left and right
     * move the chosen level by 10 and clamp it to 0..100, e.g. bulkValue 5 minus 10 gives -5,
     * which is clamped to 0. Confirm keys drop iconImages and return to the title images when
     * bonusIndex is 5, otherwise to resetMenu.
     */
    private void updatePower() {
        if (isFrameKey(8) || isFrameKey(2048) || isFrameKey(512) || isFrameKey(4096)) {
            animSwitch = 1 - animSwitch;
        }
        if (isFrameKey(8192) || isFrameKey(32)) {
            if (animSwitch == 0) {
                if (bulkValue > 0) { bulkValue -= 10; }
                if (bulkValue < 0) { bulkValue = 0; }
                // Checked after the clamp, so the music stops whenever the level ends at 0,
                // including when it was already 0.
                if (bulkValue <= 0) { stopMusic(); }
            } else {
                if (elapsedTime > 0) { elapsedTime -= 10; }
                if (elapsedTime < 0) { elapsedTime = 0; }
            }
            // Called for both levels, so a change to elapsedTime also re-sends the unchanged
            // volume.
            setMusicVolume(bulkValue);
        }
        if (isFrameKey(16384) || isFrameKey(128)) {
            if (animSwitch == 0) {
                if (bulkValue < 100) { bulkValue += 10; }
                if (bulkValue > 100) { bulkValue = 100; }
            } else {
                if (elapsedTime < 100) { elapsedTime += 10; }
                if (elapsedTime > 100) { elapsedTime = 100; }
            }
            setMusicVolume(bulkValue);
        }
        if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
            if (bonusIndex == 5) {
                iconImages = null;
                loadTitleImages2();
            } else {
                iconImages = null;
                resetMenu();
            }
        }
    }

    /**
     * Down keys scroll the page up by 10 down to a bound, up keys scroll it down to at most 40.
     * Left and right cycle pageCursor through bonusNames with wrap-around and rewrap the new page
     * at width 220 with '|' as the break character. The 524288 key leaves to resetMenu when
     * bonusIndex is 8, otherwise to the title images.
     */
    private void updateScroll() {
        // The bound multiplies the line count by phase: with 20 lines and phase 16 it is -320 +
        // 160 = -160, so scrolling stops once scrollY reaches -160.
        if ((isFrameKey(4096) || isFrameKey(512)) && scrollY > -(pageLines.length * phase) + 160) {
            scrollY -= 10;
        }
        // From 0 the steps go 10, 20, 30, 40, after which the check fails, so this path never
        // takes scrollY above 40.
        if ((isFrameKey(2048) || isFrameKey(8)) && scrollY < 40) {
            scrollY += 10;
        }
        if (isFrameKey(8192) || isFrameKey(32)) {
            pageCursor--;
            if (pageCursor < 0) {
                pageCursor = bonusNames.length - 1;
            }
            scrollY = 0;
            pageLines = wrapText(bonusNames[pageCursor], 220, menuFont, '|');
        }
        if (isFrameKey(16384) || isFrameKey(128)) {
            pageCursor++;
            if (pageCursor >= bonusNames.length) {
                pageCursor = 0;
            }
            scrollY = 0;
            pageLines = wrapText(bonusNames[pageCursor], 220, menuFont, '|');
        }
        if (isFrameKey(524288)) {
            if (bonusIndex == 8) {
                resetMenu();
            } else {
                loadTitleImages2();
            }
        }
    }

    /**
     * Reacts to any held key, not a specific one. It sets the engine state, then picks the stage
     * and music by animTick2: 0 gives stage 115 with music 5, 1 gives 111 and 2 gives 110, both
     * with music 0. Other values change only the engine state.
     */
    private void handleBack() {
        if (anyKeyHeld()) {
            engine.setState((byte)-1, (byte)10);
            switch (animTick2) {
                case 0:
                    loadStage((byte)115);
                    playMusic(5);
                    break;
                case 1:
                    loadStage((byte)111);
                    playMusic(0);
                    break;
                case 2:
                    loadStage((byte)110);
                    playMusic(0);
                    break;
            }
        }
    }

    /**
     * Runs only while some key is held. In state 1 with animTick2 0 and cameraY at least 44,
     * confirm keys page through tutorialLines two lines at a time, and after the last page they
     * clear the guide step and go to stage 106. In every other case a held key sets the engine
     * state and loads a stage chosen by animTick2.
     */
    private void handleConfirm() {
        if (anyKeyHeld()) {
            if (state == 1 && animTick2 == 0 && cameraY >= 44) {
                if (!isFrameKey(32768) && !isFrameKey(262144) && !isFrameKey(64)) {
                    return;
                }
                // Pages start at 0, 2, 4 and so on: with 5 lines, lineScroll goes from 0 to 2 to
                // 4, and at 4 the test 4 < 3 fails, so the tutorial ends.
                if (lineScroll < tutorialLines.length - 2) {
                    if (tutorialLines.length - lineScroll > 1) {
                        lineScroll += 2;
                    } else {
                        lineScroll++;
                    }
                    // Returning here skips the saveState at the end, so paging through the
                    // tutorial saves nothing until it finishes.
                    return;
                }
                engine.guideStep = 0;
                lineScroll = 0;
                engine.setState((byte)-1, (byte)10);
                loadStage((byte)106);
                playMusic(0);
            } else {
                engine.setState((byte)-1, (byte)10);
                switch (animTick2) {
                    case 0:
                        if (cameraY >= 44) {
                            loadStage((byte)106);
                            playMusic(0);
                        } else {
                            // cameraY rises by one per call, up to 44; fadeOut trails it by one.
                            cameraY++;
                            fadeOut = cameraY - 1;
                            // The frame is cameraY / 4 with three values remapped: cameraY 28
                            // gives 7, which is shown as 0; 40 to 43 give 10 and 44 gives 11, and
                            // both are shown as 9.
                            animFrame = cameraY / 4;
                            if (animFrame == 7) {
                                animFrame = 0;
                            } else if (animFrame == 10) {
                                animFrame = 9;
                            } else if (animFrame == 11) {
                                animFrame = 9;
                            }
                            // cameraX keeps the highest frame reached; this path never lowers it.
                            if (cameraX < animFrame) {
                                cameraX = animFrame;
                            }
                            saveState();
                            loadStage((byte)115);
                            playMusic(5);
                        }
                        break;
                    case 1:
                        loadStage((byte)111);
                        playMusic(0);
                        break;
                    case 2:
                        loadStage((byte)110);
                        playMusic(0);
                        break;
                }
            }
            // Reached by every path that did not return early, so the step branch saves twice.
            saveState();
        }
    }

    /**
     * Confirm keys set screenId to 17 with a new 240 by 320 GameScene, and the 524288 key goes
     * back to the title images. Both act in one call if both bits are set.
     */
    private void handleStart() {
        if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
            screenId = 17;
            animator = new GameScene(240, 320);
        }
        if (isFrameKey(524288)) {
            loadTitleImages2();
        }
    }

    /**
     * Ends a line at the first delimiter, which is dropped, or just before the character that
     * would make the line wider than maxWidth; if neither happens, the rest of the text becomes
     * the last line. A line always holds at least one character, so a glyph wider than maxWidth
     * still gets its own line. Breaks can fall inside words because spaces are not looked for.
     * Empty text gives an empty array, and a trailing delimiter adds no empty line.
     */
    public static String[] wrapText(String text, int maxWidth, Font font, char delimiter) {
        itemCount = 0;
        Vector lines = new Vector();
        int pos = 0;
        int length = text.length();
        while (pos < length) {
            itemCount++;
            // A delimiter at the start of a line yields an empty line, so "a||b" gives "a", "",
            // "b".
            if (text.charAt(pos) == delimiter) {
                lines.addElement("");
                pos++;
                continue;
            }
            boolean found = false;
            for (int j = 1; pos + j < length; j++) {
                if (text.charAt(pos + j) == delimiter) {
                    lines.addElement(text.substring(pos, pos + j));
                    pos += j + 1;
                    found = true;
                    break;
                }
                // Measures the j+1 characters from pos to pos+j. If they overflow, the line keeps
                // only the first j and pos+j starts the next line: with maxWidth 20 and 6-px
                // glyphs, j=3 measures 24, so 3 characters are taken.
                if (font.charsWidth(text.toCharArray(), pos, j + 1) > maxWidth) {
                    lines.addElement(text.substring(pos, pos + j));
                    pos += j;
                    found = true;
                    break;
                }
            }
            if (!found) {
                lines.addElement(text.substring(pos));
                break;
            }
        }
        String[] result = new String[lines.size()];
        for (int k = 0; k < result.length; k++) {
            result[k] = (String) lines.elementAt(k);
        }
        return result;
    }

    /**
     * Clips off a bottom strip one font height plus 5 px tall so scrolled text stays out of it.
     * Each line is drawn centred at x 120 (anchor 17 is HCENTER|TOP), starting 5 px below scrollY,
     * and then the full 240 by 320 clip is restored.
     */
    private static void drawLines(Graphics graphics, int x, int y, String[] lines) {
        graphics.setClip(0, 0, 240, 320 - menuFont.getHeight() - 5);
        for (int n = 0; n < lines.length; n++) {
            drawText(lines[n], 120, 5 + scrollY + n * menuFont.getHeight(), 17, graphics);
        }
        graphics.setClip(0, 0, 240, 320);
    }

    private void drawEngine(Graphics graphics) {
        engine.draw(graphics);
    }

    /**
     * Draws five rows in 52-px slots starting at y 30, each bar centred in its slot by 26 -
     * halfHeight. The row equal to flagFrame uses the selected bar at x, and the others use the
     * plain bar 24 px to the right; each label sits 45 px into its bar and is centred on it
     * vertically. With bar height 40 and label height 16, row 2's bar is at 30 + 104 + 6 = 140 and
     * its label at 152. Needs five cardImages2 entries and two cdImages.
     */
    private void drawMenu(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(0, 0, 240, 320);
        int halfHeight = cdImages[1].getHeight() >> 1;
        int labelHeight = cardImages2[0].getHeight();
        for (int row = 0; row < 5; row++) {
            if (flagFrame == row) {
                graphics.drawImage(cdImages[1], x, 30 + row * 52 + (26 - halfHeight), 0);
                graphics.drawImage(cardImages2[row], x + 45, 30 + row * 52 + (26 - halfHeight) + (halfHeight - (labelHeight >> 1)), 0);
            } else {
                graphics.drawImage(cdImages[0], x + 24, 30 + row * 52 + (26 - halfHeight), 0);
                graphics.drawImage(cardImages2[row], x + 24 + 45, 30 + row * 52 + (26 - halfHeight) + (halfHeight - (labelHeight >> 1)), 0);
            }
            graphics.setClip(0, 0, 240, 320);
        }
    }

    /**
     * The 524288 key leaves the shop and loads the menu images. Confirm equips the item at
     * itemIndex if it is owned and saves. Up/'2' and down/'8' move itemIndex with wrap-around and
     * refresh hintLines: a fixed text for unowned items, otherwise the item's info with the
     * equipped prefix.
     */
    private void updateShop() {
        if (isFrameKey(524288)) {
            // Clearing every reference before loading means that, when nothing else holds them,
            // the old images can be collected before the new ones are allocated.
            background2 = null;
            skinImages = null;
            arrowFrames = null;
            accessoryImages = null;
            bubbles = null;
            payImage = null;
            bodyImage = null;
            shopYImage = null;
            earringImage = null;
            mouthShopImage = null;
            shopSImage = null;
            shopXImage = null;
            shopXsImage = null;
            faceImage = null;
            eyebrowImage = null;
            bzImage = null;
            eyeImage = null;
            zbImage = null;
            lookImage = null;
            eyeImage2 = null;
            browImage = null;
            mouthImage = null;
            noseImage = null;
            buttonImages2 = null;
            bannerImage = null;
            background2 = null;
            buttonImages = null;
            arrowFrames = null;
            accessoryImages = null;
            selectedIndex = 0;
            lookImage = null;
            faceImage2 = null;
            bootImage = null;
            earringImage2 = null;
            arrow = null;
            bagImage = null;
            extraImage = null;
            shoeImage = null;
            xzwgImage = null;
            skinImages = null;
            itemImages = null;
            cdImages = null;
            leftImages = null;
            rightImages = null;
            barImage = null;
            barFillImage = null;
            bodyImages = null;
            faceImages = null;
            hairImage = null;
            hatImage = null;
            arrowImage2 = null;
            eyeImage2 = null;
            browImage = null;
            noseImage = null;
            mouthImage = null;
            hatImage = null;
            arrowImage2 = null;
            backgroundImage = null;
            coatImages = null;
            tabSelectedImages = null;
            bounceImages = null;
            cardImages2 = null;
            frameImage = null;
            ballImage = null;
            shadowImage = null;
            frameImage2 = null;
            backImage = null;
            background = loadImage("/our/bj2.png");
            cdImages = new Image[2];
            cdImages[0] = loadImage("/our/cdxz0.png");
            cdImages[1] = loadImage("/our/cdxz1.png");
            leftImages = new Image[2];
            leftImages[0] = loadImage("/our/jrcd0_0.png");
            leftImages[1] = loadImage("/our/jrcd0_1.png");
            rightImages = new Image[4];
            rightImages[0] = loadImage("/our/tb_yx.png");
            rightImages[1] = loadImage("/our/tb_sd.png");
            rightImages[2] = loadImage("/our/tb_yg.png");
            rightImages[3] = loadImage("/our/tb_qg.png");
            scrollY = 0;
            screenId = 106;
            scrollOffset = -100;
        }
        if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
            // Vector.indexOf compares with equals, so a new Integer finds an equal stored one.
            Integer key = new Integer(itemIndex);
            if (ownedItems.indexOf(key) != -1) {
                equippedIndex = itemIndex + 1;
                // Items 0, 1 and 2 set ballSkin to 2, 3 and 4; higher indices equip without
                // changing the skin.
                switch (equippedIndex) {
                    case 1:
                        engine.ballSkin = 2;
                        break;
                    case 2:
                        engine.ballSkin = 3;
                        break;
                    case 3:
                        engine.ballSkin = 4;
                        break;
                    default:
                        break;
                }
                String prefix;
                // Always true right after equipping, so the hint gains the prefix.
                if (equippedIndex - 1 == itemIndex) {
                    prefix = "\u5df2\u4f7f\u7528n";
                } else {
                    prefix = "";
                }
                switch (itemIndex) {
                    case 0:
                        // The delimiter is the letter 'n', so the prefix's trailing n puts it on
                        // its own line and every n in the info text also breaks a line. Width is
                        // textWidth - 10, which is 150 by default.
                        hintLines = wrapText(new StringBuffer().append(prefix).append(firstItemInfo).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    case 1:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(secondItemInfo).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    case 2:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(thirdItemInfo).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    default:
                        break;
                }
                saveState();
            }
        }
        if (isFrameKey(2048) || isFrameKey(8)) {
            itemIndex--;
            if (itemIndex < 0) {
                // Wraps to the last index of arrowFrames, so its length sets how many items can be
                // browsed; for an owned item above index 2, hintLines stays unchanged.
                itemIndex = arrowFrames.length - 1;
            }
            Integer key = new Integer(itemIndex);
            if (ownedItems.indexOf(key) == -1) {
                hintLines = wrapText("\u672a\u8d2d\u4e70", textWidth - 10, menuFont, 'n');
            } else {
                String prefix;
                if (equippedIndex - 1 == itemIndex) {
                    prefix = "\u5df2\u4f7f\u7528n";
                } else {
                    prefix = "";
                }
                switch (itemIndex) {
                    case 0:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(firstItemInfo).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    case 1:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(secondItemInfo).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    case 2:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(thirdItemInfo).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    default:
                        break;
                }
            }
        }
        if (isFrameKey(4096) || isFrameKey(512)) {
            itemIndex++;
            if (itemIndex >= arrowFrames.length) {
                itemIndex = 0;
            }
            Integer key = new Integer(itemIndex);
            if (ownedItems.indexOf(key) == -1) {
                hintLines = wrapText("\u672a\u8d2d\u4e70", textWidth - 10, menuFont, 'n');
                return;
            }
            String prefix;
            if (equippedIndex - 1 == itemIndex) {
                prefix = "\u5df2\u4f7f\u7528n";
            } else {
                prefix = "";
            }
            switch (itemIndex) {
                case 0:
                    hintLines = wrapText(new StringBuffer().append(prefix).append(firstItemInfo).toString(), textWidth - 10, menuFont, 'n');
                    return;
                case 1:
                    hintLines = wrapText(new StringBuffer().append(prefix).append(secondItemInfo).toString(), textWidth - 10, menuFont, 'n');
                    return;
                case 2:
                    hintLines = wrapText(new StringBuffer().append(prefix).append(thirdItemInfo).toString(), textWidth - 10, menuFont, 'n');
                    break;
                default:
                    break;
            }
        }
    }

    // Normalises device-specific key codes and QWERTY letters to keypad codes.
    private int mapKey(int keyCode) {
        // keyAction starts as the absolute code, and rawCode keeps it so the letter switch below
        // can override whatever the game-action step chose.
        this.keyAction = Math.abs(keyCode);
        int rawCode = this.keyAction;
        // getGameAction may throw for an invalid code; the exception is ignored and the code
        // passes on unchanged.
        try {
            switch (getGameAction(keyCode)) {
                case UP:
                    this.keyAction = -1;
                    break;
                case LEFT:
                    this.keyAction = -3;
                    break;
                case RIGHT:
                    this.keyAction = -4;
                    break;
                case DOWN:
                    this.keyAction = -2;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {}
        // Matches nothing once a direction was chosen, since -1 to -4 have no case; code -6
        // becomes 6 and then -6.
        switch (this.keyAction) {
            case 5:
            case 8:
            case 20:
                this.keyAction = -5;
                break;
            case 6:
            case 21:
                this.keyAction = -6;
                break;
            case 7:
            case 22:
                this.keyAction = -7;
                break;
            default:
                break;
        }
        // Runs last, so a digit such as 50, which getGameAction may map to UP, becomes 50 again;
        // this is why the update methods test both a direction bit and a digit bit. Letter codes
        // become keypad digits, e.g. 106 becomes 35.
        switch (rawCode) {
            case 35:
            case 106:
                this.keyAction = 35;
                break;
            case 42:
            case 117:
                this.keyAction = 42;
                break;
            case 48:
            case 109:
                this.keyAction = 48;
                break;
            case 49:
            case 114:
                this.keyAction = 49;
                break;
            case 50:
            case 116:
                this.keyAction = 50;
                break;
            case 51:
            case 121:
                this.keyAction = 51;
                break;
            case 52:
            case 102:
                this.keyAction = 52;
                break;
            case 53:
            case 103:
                this.keyAction = 53;
                break;
            case 54:
            case 104:
                this.keyAction = 54;
                break;
            case 55:
            case 118:
                this.keyAction = 55;
                break;
            case 56:
            case 98:
                this.keyAction = 56;
                break;
            case 57:
            case 110:
                this.keyAction = 57;
                break;
            default:
                break;
        }
        return this.keyAction;
    }

    protected final void keyPressed(int keyCode) {
        // A press sets the key's bit in both keyRepeat and heldKeys.
        int bits = keyBits(mapKey(keyCode));
        keyRepeat |= bits;
        heldKeys |= bits;
    }

    protected final void keyReleased(int keyCode) {
        // A release records the bit in keyDelay and clears it from heldKeys; keyRepeat keeps it.
        int bits = keyBits(mapKey(keyCode));
        keyDelay |= bits;
        heldKeys &= ~bits;
    }

    public static final boolean isFrameKey(int mask) {
        if ((frameKeys & mask) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isFrameKey, but against keyLast.
     */
    public static final boolean isLastKey(int mask) {
        if ((keyLast & mask) != 0) {
            return true;
        }
        return false;
    }

    /**
     * True while any mapped key is down; codes that keyBits maps to 0 never count.
     */
    private static boolean anyKeyHeld() {
        if (heldKeys != 0) {
            return true;
        }
        return false;
    }

    /**
     * Drops held state together with recorded presses and releases.
     */
    public static final void clearKeys() {
        heldKeys = 0;
        keyRepeat = 0;
        keyDelay = 0;
        keyLast = 0;
        frameKeys = 0;
    }

    // Maps a normalised key code to its bit in the key masks.
    private static int keyBits(int code) {
        // Checks run in order, so 53 meets its own case before the digit range and gets 32768, the
        // same bit as code 5. Other digits get 1 << (code - 47): 48 gives 2, 50 gives 8 and 56
        // gives 512. Directions 1 to 4 give 2048, 4096, 8192 and 16384, codes 6 and 7 give 262144
        // and 524288, and anything else gives 0.
        int abs = Math.abs(code);
        int bits = 0;
        if (abs == 35) {
            bits = 131072;
        } else if (abs == 42) {
            bits = 65536;
        } else if (abs == 53) {
            bits = 32768;
        } else if (abs >= 48 && abs <= 57) {
            bits = 1 << abs - 47;
        } else if (abs == 5) {
            bits = 32768;
        } else if (abs == 6) {
            bits = 262144;
        } else if (abs == 7) {
            bits = 524288;
        } else if (abs == 1) {
            bits = 2048;
        } else if (abs == 2) {
            bits = 4096;
        } else if (abs == 3) {
            bits = 8192;
        } else if (abs == 4) {
            bits = 16384;
        }
        return bits;
    }

}
