/*
 * Runs the menu screens of a 240 by 320 game canvas. handleKeys4 reads this frame's keys through
 * isFrameKey and moves or confirms the highlighted row. On a confirm it drops the images of the
 * previous screen, loads the ones the next screen needs and sets screenId. drawScene then paints
 * the background, the menu rows through drawItemList and, while costType is 1, an avatar with a
 * two-line text panel. The image fields must be loaded before drawing reads them, since the
 * drawing code never checks them for null.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Canvas and also implements InfoListener, Runnable and CommandListener, so one object
 * both paints the screens and receives the callbacks of those interfaces.
 */
public final class GameCanvas extends Canvas implements InfoListener,
        Runnable, CommandListener {
    public byte state = 0;
    private static BallMIDlet midlet;
    public static int keyStates;
    /**
     * Number of the screen being shown. handleKeys4 sets it to 6, 9, 107 or 110, and drawItemList
     * cuts label sheets into 4 frames on screens 106 and 110.
     */
    private static byte screenId;
    private GameData logic;
    private boolean paused;
    public boolean active;
    private String infoText;
    private String titleText;
    /**
     * Set to -100 each time handleKeys4 switches screen.
     */
    private byte scrollOffset;
    private Image bodyImages[];
    public Image skinImages[];
    private Image barImage;
    /**
     * Item text lines chosen by menu entry 3 in handleKeys4, wrapped to textWidth - 10 pixels.
     */
    public String hintLines[];
    /**
     * Dialog lines that drawScene shows two at a time, starting at line lineScroll.
     */
    public String tutorialLines[];
    /**
     * Width used for wrapping hintLines; the wrap itself uses 10 pixels less, so 150.
     */
    int textWidth = 160;
    private Image ballImage;
    private Image frameImage2;
    private Image bannerImage;
    private Image shadowImage;
    private Image eyeImage2;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;
    private Image faceImages[];
    private Image hatImage;
    private Image arrowImage2;
    public Image lookImage;
    private Image xzwgImage;
    private Image itemImages[];
    public Image background;
    private Image faceImage2;
    private Image hairImage;
    private Image bootImage;
    private Image arrow;
    private Image earringImage2;
    private Image shoeImage;
    private Image bagImage;
    private Image extraImage;
    /**
     * Holds Integer item indices; menu entry 3 looks itemIndex up here.
     */
    private Vector ownedItems;
    private Image coatImages[];
    private Image tabSelectedImages[];
    private Image barBackImage;
    private Image barFillImage;
    private Image backgroundImage;
    /**
     * Row background pair: index 0 for ordinary rows and 1 for the highlighted row. The height of
     * index 1 also sets the vertical centring of every row.
     */
    public Image cdImages[];
    /**
     * Label sheets with one label per row stacked vertically: index 0 for ordinary rows and 1 for
     * the highlighted row. Both are cut using the width and frame height of index 0.
     */
    private Image leftImages[];
    /**
     * Per-row images drawn only in DUAL_FRAME lists, indexed by row number.
     */
    private Image rightImages[];
    /**
     * Step flag with values 0, 1 and 2. A value of 1 locks menu navigation and makes drawScene
     * show the avatar panel; 2 is reached through key 524288 and then saved.
     */
    public byte costType;
    /**
     * Step flag for menu entry 0 that works like costType: 1 locks navigation and loads the avatar
     * for screen 110, and 2 is saved by key 524288.
     */
    public byte aiLevel;
    /**
     * Highlighted menu row, kept between 0 and hintLines2.length - 1 by wrapping.
     */
    private int selectedIndex;
    /**
     * MIDP constants 64, 0 and 8 select a proportional face, plain style and small size.
     */
    static Font menuFont = Font.getFont(64, 0, 8);
    /**
     * Only its length is used here, as the number of entries the highlight cycles over.
     */
    private String hintLines2[];
    private String hintTitle;
    /**
     * Zero-based item index derived from equippedIndex.
     */
    public int itemIndex;
    public Image arrowFrames[];
    private Image accessoryImages[];
    public Image buttonImages[];
    public static int animTick2;
    private String fallbackText;
    private Image backImages[];
    private Image background2;
    public int animFrame;
    /**
     * Rows of zero-based part indices; handleKeys4 reads row animFrame at columns 0 and 5 to 11.
     */
    private int[][] characterTable;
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
    public Image panelImage;
    private Image mapImages[];
    private Image eyeImages[];
    private Image noseImages[];
    private Image hairstyleImage;
    private Image lockImage;
    /**
     * Index of the first dialog line shown in the two-line window.
     */
    public int lineScroll;
    /**
     * Panel size used by drawScene. The panel sits at the bottom of the screen, panelHeight2
     * pixels tall, and the avatar is drawn directly above it.
     */
    int panelWidth;
    int panelHeight2;
    private Image bubbles[];
    /**
     * When set, label sheets are cut into 2 frames instead of 3.
     */
    private boolean inOpenAnim;
    /**
     * One-based equipped item, where 0 means none.
     */
    public int equippedIndex;
    private Image bounceImages[];
    private Image cardImages2[];
    private Image frameImage;

    /**
     * List type that also draws rightImages beside each row.
     */
    private static final int DUAL_FRAME = 1;

    // Draws the menu rows; each row shows its own frame of the label strip image.
    private void drawItemList(Graphics g, int x, int y, int height, int items,
            int type) {
        // Starts from the full screen so that a clip left by earlier drawing does not cut off the
        // rows.
        g.setClip(0, 0, 240, 320);
        // Splits the band evenly, and integer division drops the remainder. With height 219, three
        // rows get 73 pixels each, while two rows get 109 and leave one pixel unused.
        int itemH = height / items;
        // middle centres the highlighted-row image inside its row. If cdImages[1] were 40 pixels
        // high, halfH would be 20 and a 73-pixel row gives middle = 36 - 20 = 16. Ordinary rows
        // use the same offset, so both images share one baseline.
        int halfH = cdImages[1].getHeight() >> 1;
        int middle = (itemH >> 1) - halfH;
        // clipHeight is the height of one label in the stacked sheet. The divisor is the label
        // count: 4 on screens 106 and 110, 2 while inOpenAnim is set, and 3 otherwise. A sheet
        // with another count needs the matching divisor, or labels show cut across two entries.
        int clipHeight = 0;
        if (screenId == 106 || screenId == 110) {
            clipHeight = leftImages[0].getHeight() / 4;
        } else {
            if (inOpenAnim) {
                clipHeight = leftImages[0].getHeight() / 2;
            } else {
                clipHeight = leftImages[0].getHeight() / 3;
            }
        }
        // Row i starts at y + i * itemH, and everything drawn in it is measured from that top plus
        // middle.
        for (int i = 0; i < items; i++) {
            // The highlighted row uses the second image of each pair and starts at x itself. Other
            // rows are drawn 24 pixels further right, so the selection sticks out to the left.
            if (selectedIndex == i) {
                g.drawImage(cdImages[1], x, y + i * itemH + middle, 0);
                // rightImages is centred vertically against halfH and must hold at least items
                // entries for DUAL_FRAME lists.
                if (type == DUAL_FRAME) {
                    g.drawImage(rightImages[i], x + 24, y + i * itemH + middle
                            + (halfH - (rightImages[i].getHeight() >> 1)),
                            0);
                }
                // Opens a window one label tall and centred on the row, then draws the whole sheet
                // moved up by i * clipHeight so that only label i falls inside the window. For
                // example, with clipHeight 20, row 2 draws the sheet 40 pixels higher and shows
                // its third label.
                g.setClip(x + 80, y + i * itemH + middle
                        + (halfH - (clipHeight >> 1)),
                        leftImages[0].getWidth(), clipHeight);
                g.drawImage(leftImages[1], x + 80, y + i * itemH + middle
                        + (halfH - (clipHeight >> 1))
                        - i * (clipHeight), 0);
            } else {
                // Ordinary row: the same layout as above, shifted right by 24 pixels and using the
                // first image of each pair.
                g.drawImage(cdImages[0], x + 24, y + i * itemH + middle, 0);
                if (type == DUAL_FRAME) {
                    g.drawImage(rightImages[i], x + 24 + 24, y + i * itemH
                            + middle
                            + (halfH - (rightImages[i].getHeight() >> 1)),
                            0);
                }
                g.setClip(x + 24 + 80, y + i * itemH + middle
                        + (halfH - (clipHeight >> 1)),
                        leftImages[0].getWidth(), clipHeight);
                g.drawImage(leftImages[0], x + 24 + 80, y + i * itemH + middle
                        + (halfH - (clipHeight >> 1))
                        - i * (clipHeight), 0);
            }

            // Resets the clip after every row; otherwise the next row would be cut to this row's
            // label window.
            g.setClip(0, 0, 240, 320);
        }
    }

    /**
     * Handles one frame of menu input. While costType or aiLevel equals 1, up and down are
     * ignored. Otherwise key bits 8 or 2048 move the highlight up and 512 or 4096 move it down,
     * both wrapping over hintLines2.length entries. Confirm keys then act on the highlighted
     * entry, and key 524288 either leaves for screen 9 or completes a pending flag.
     */
    private void handleKeys4() {
        // The empty branch is what locks navigation: while a flag is 1, the highlight stays where
        // it is.
        if (costType == 1 || aiLevel == 1) {
        } else {

            if (isFrameKey(8) || isFrameKey(2048)) {
                if (selectedIndex > 0) {
                    selectedIndex--;
                } else {
                    // Wraps from the first entry to the last; with four entries, index 0 goes to
                    // 3.
                    selectedIndex = hintLines2.length - 1;
                }
            }

            if (isFrameKey(512) || isFrameKey(4096)) {
                if (selectedIndex < hintLines2.length - 1) {
                    selectedIndex++;
                } else {
                    // Wraps from the last entry back to 0.
                    selectedIndex = 0;
                }
            }
        }
        // Any of key bits 32768, 262144 or 64 confirms the highlighted entry.
        if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64)) {
            switch (selectedIndex) {
            case 0:
                // While aiLevel is still 0, the first confirm only sets it to 1 and stays on this
                // screen. Later confirms take this branch and switch to screen 110.
                if (aiLevel > 0) {
                    // Drops the references to every screen's images so they can be collected
                    // before the new screen's images load. It also resets selectedIndex, so the
                    // next screen starts on its first row.
                    bubbles = null;
                    eyeImages = null;
                    noseImages = null;
                    hairstyleImage = null;
                    lockImage = null;
                    mapImages = null;
                    panelImage = null;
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
                    backImages = null;
                    background2 = null;
                    barImage = null;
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
                    barBackImage = null;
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
                    mapImages = null;
                    tabSelectedImages = null;
                    bounceImages = null;
                    cardImages2 = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    // Reloads only what the menu drawing needs: the background, both row images
                    // and this screen's label sheet pair.
                    background = loadImage("/our/bj2.png");
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    leftImages = new Image[2];
                    leftImages[0] = loadImage("/our/mscd1_0.png");
                    leftImages[1] = loadImage("/our/mscd1_1.png");
                    animTick2 = 0;
                    // At aiLevel 1 the avatar parts and dialog text are prepared as well; at 2 the
                    // screen opens without them.
                    if (aiLevel == 1) {
                        // Every part below comes from row 0 of characterTable. Column 5 gives the
                        // body, column 0 the face, and columns 6, 9, 8, 10, 7 and 11 the other
                        // parts. Each stored value is zero-based and 1 is added to build the file
                        // name, so a stored 2 loads file 3.
                        animFrame = 0;
                        // All image fields were cleared just above, so each of these checks loads
                        // its image on this path.
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage("/shop/girl/"
                                    + (characterTable[animFrame][5] + 1)
                                    + ".png");
                        }

                        if (faceImage == null) {
                            faceImage = loadImage("/face/girl/f"
                                    + (characterTable[animFrame][0] + 1)
                                    + ".png");
                        }
                        if (eyeImage == null) {
                            eyeImage = loadImage("/new_man/yanjing_girl.png");
                        }
                        if (eyebrowImage == null) {
                            eyebrowImage = loadImage("/new_man/meimao_girl.png");
                        }
                        if (bzImage == null) {
                            bzImage = loadImage("/new_man/bz_girl.png");
                        }
                        if (zbImage == null) {
                            zbImage = loadImage("/new_man/zb_girl.png");
                        }

                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/girl/m"
                                    + (characterTable[animFrame][6] + 1)
                                    + ".png");
                        }

                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/girl/y"
                                    + (characterTable[animFrame][9] + 1)
                                    + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/girl/x"
                                    + (characterTable[animFrame][8] + 1)
                                    + ".png");
                        }
                        if (earringImage == null) {
                            earringImage = loadImage("/shop/girl/earring_"
                                    + (characterTable[animFrame][10] + 1)
                                    + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/girl/s"
                                    + (characterTable[animFrame][7] + 1)
                                    + ".png");
                        }
                        if (shopXsImage == null) {
                            shopXsImage = loadImage("/shop/girl/xs"
                                    + (characterTable[animFrame][11] + 1)
                                    + ".png");
                        }

                        // Restarts the dialog at its first line and wraps fallbackText to 220
                        // pixels in menuFont, passing '\n' as the break character.
                        lineScroll = 0;
                        tutorialLines = wrapText(fallbackText, 220, menuFont, '\n');
                    }
                    // scrollOffset starts at -100 on every screen switch in this method.
                    screenId = 110;
                    scrollOffset = -100;

                } else {
                    aiLevel = 1;
                }
                break;
            case 1:
                // Follows the same two-step pattern as entry 0, driven by costType. The first
                // confirm only sets costType to 1; later confirms clear the images, load this
                // screen's label sheets and switch to screen 107.
                if (costType > 0) {
                    bubbles = null;
                    panelImage = null;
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
                    backImages = null;
                    background2 = null;
                    barImage = null;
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
                    barBackImage = null;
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
                    bannerImage = null;
                    background = loadImage("/our/bj2.png");
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    leftImages = new Image[2];
                    // Screen 107 uses its own label sheet pair, different from the one loaded for
                    // screen 110.
                    leftImages[0] = loadImage("/our/jrcd1_0.png");
                    leftImages[1] = loadImage("/our/jrcj1_1.png");
                    // At costType 1 the avatar is loaded and the dialog text is taken from
                    // hintTitle. drawScene paints both for as long as costType stays 1.
                    if (costType == 1) {
                        animFrame = 0;

                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage("/shop/girl/"
                                    + (characterTable[animFrame][5] + 1)
                                    + ".png");
                        }

                        if (faceImage == null) {
                            faceImage = loadImage("/face/girl/f"
                                    + (characterTable[animFrame][0] + 1)
                                    + ".png");
                        }
                        if (eyeImage == null) {
                            eyeImage = loadImage("/new_man/yanjing_girl.png");
                        }
                        if (eyebrowImage == null) {
                            eyebrowImage = loadImage("/new_man/meimao_girl.png");
                        }
                        if (bzImage == null) {
                            bzImage = loadImage("/new_man/bz_girl.png");
                        }
                        if (zbImage == null) {
                            zbImage = loadImage("/new_man/zb_girl.png");
                        }

                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/girl/m"
                                    + (characterTable[animFrame][6] + 1)
                                    + ".png");
                        }

                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/girl/y"
                                    + (characterTable[animFrame][9] + 1)
                                    + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/girl/x"
                                    + (characterTable[animFrame][8] + 1)
                                    + ".png");
                        }
                        if (earringImage == null) {
                            earringImage = loadImage("/shop/girl/earring_"
                                    + (characterTable[animFrame][10] + 1)
                                    + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/girl/s"
                                    + (characterTable[animFrame][7] + 1)
                                    + ".png");
                        }
                        if (shopXsImage == null) {
                            shopXsImage = loadImage("/shop/girl/xs"
                                    + (characterTable[animFrame][11] + 1)
                                    + ".png");
                        }

                        lineScroll = 0;
                        tutorialLines = wrapText(hintTitle, 220, menuFont, '\n');
                    }
                    screenId = 107;
                    scrollOffset = -100;
                    // Music track 4 starts whenever screen 107 is entered, either from here or
                    // from key 524288 below.
                    playMusic(4);
                } else {
                    costType = 1;
                }
                break;
            case 2:
                // Entry 2 hands over to loadStage with 104 and changes nothing else here.
                loadStage((byte) 104);
                break;
            case 3:
                // equippedIndex counts from 1, with 0 meaning nothing is equipped, so it is turned
                // into a zero-based itemIndex: 2 gives 1, and both 0 and 1 give 0.
                if (equippedIndex != 0) {
                    itemIndex = equippedIndex - 1;
                } else {
                    itemIndex = 0;
                }
                bubbles = null;
                mapImages = null;
                panelImage = null;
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
                backImages = null;
                background2 = null;
                barImage = null;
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
                barBackImage = null;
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
                mapImages = null;
                tabSelectedImages = null;
                bounceImages = null;
                cardImages2 = null;
                frameImage = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;

                // ownedItems holds Integer objects, and Vector.indexOf compares with equals, so a
                // new Integer of the same value is found.
                Integer idx = new Integer(itemIndex);

                // Chooses the item text. An item at itemIndex that is not in ownedItems gets one
                // fixed message. When something is equipped, the description matching
                // equippedIndex is shown after a prefix; otherwise woodCueDesc is shown.
                if (ownedItems.indexOf(idx) == -1) {
                    hintLines = wrapText("未购买", textWidth - 10, menuFont, 'n');
                } else if (equippedIndex != 0) {
                    switch (equippedIndex) {
                    case 1:
                        hintLines = wrapText("已使用n" + woodCueDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 0:
                        hintLines = wrapText("已使用n" + woodCueDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 2:
                        hintLines = wrapText("已使用n" + hardCueDesc, textWidth - 10, menuFont,
                                'n');
                        break;
                    case 3:
                        hintLines = wrapText("已使用n" + carbonCueDesc, textWidth - 10, menuFont, 'n');
                        break;
                    }
                } else {
                    hintLines = wrapText(woodCueDesc, textWidth - 10, menuFont, 'n');
                }
                background = loadImage("/our/bj2.png");
                // The null checks keep images that are already loaded; because every field was
                // cleared above, they always load on this path.
                if (skinImages == null) {
                    skinImages = new Image[6];
                    skinImages[0] = loadImage("/our/sk0.png");
                    skinImages[1] = loadImage("/our/sk1.png");
                    skinImages[2] = loadImage("/our/sk3.png");
                    skinImages[3] = loadImage("/our/bt2.png");
                    skinImages[4] = loadImage("/our/bk.png");
                    skinImages[5] = loadImage("/our/sk2.png");
                }

                // Loads frames qg0 to qg2 in order, so arrowFrames[i] comes from file i.
                if (arrowFrames == null) {
                    arrowFrames = new Image[3];
                    for (int i = 0; i < arrowFrames.length; i++) {
                        arrowFrames[i] = loadImage("/shop/daoju/qg" + i
                                + ".png");
                    }
                }

                if (accessoryImages == null) {
                    accessoryImages = new Image[3];
                    accessoryImages[0] = loadImage("/our/xk_qr.png");
                    accessoryImages[1] = loadImage("/our/xk_fh.png");
                    accessoryImages[2] = loadImage("/our/xk1.png");
                }
                // Entry 3 ends on screen 6 with the item text and its images ready.
                screenId = 6;

                scrollOffset = -100;
                break;

            }
        }

        // With no flag at 1, key 524288 leaves for screen 9 at once. Otherwise it completes the
        // pending flag, checking aiLevel first, so if both flags were 1 only aiLevel changes on
        // this press.
        if (isFrameKey(524288)) {
            if (aiLevel != 1 && costType != 1) {
                screenId = 9;
                return;
            }
            if (aiLevel == 1) {
                // aiLevel is set to 2 before saveData so that the stored value is the completed
                // one. After this, confirming entry 0 opens screen 110 without the avatar.
                aiLevel = 2;
                saveData();
                bubbles = null;
                eyeImages = null;
                noseImages = null;
                hairstyleImage = null;
                lockImage = null;
                mapImages = null;
                panelImage = null;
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
                backImages = null;
                background2 = null;
                barImage = null;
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
                barBackImage = null;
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
                mapImages = null;
                tabSelectedImages = null;
                bounceImages = null;
                cardImages2 = null;
                frameImage = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;

                // Loads the same menu set as entry 0 and goes straight to screen 110.
                background = loadImage("/our/bj2.png");
                cdImages = new Image[2];
                cdImages[0] = loadImage("/our/cdxz0.png");
                cdImages[1] = loadImage("/our/cdxz1.png");
                leftImages = new Image[2];
                leftImages[0] = loadImage("/our/mscd1_0.png");
                leftImages[1] = loadImage("/our/mscd1_1.png");
                animTick2 = 0;
                screenId = 110;
                scrollOffset = -100;
                return;
            }
            if (costType == 1) {
                // Same as above for costType: it is stored as 2, then screen 107 opens with its
                // own label sheets and music.
                costType = 2;
                saveData();
                bubbles = null;
                panelImage = null;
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
                backImages = null;
                background2 = null;
                barImage = null;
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
                barBackImage = null;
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
                bannerImage = null;
                background = loadImage("/our/bj2.png");
                cdImages = new Image[2];
                cdImages[0] = loadImage("/our/cdxz0.png");
                cdImages[1] = loadImage("/our/cdxz1.png");
                leftImages = new Image[2];
                leftImages[0] = loadImage("/our/jrcd1_0.png");
                leftImages[1] = loadImage("/our/jrcj1_1.png");
                screenId = 107;
                scrollOffset = -100;
                playMusic(4);
            }
        }

    }

    /**
     * Paints the menu screen each frame. It needs background, cdImages and leftImages loaded, plus
     * panelImage and tutorialLines while costType is 1, because none of these is checked for null.
     */
    private void drawScene(Graphics g) {
        // Clears the whole screen to black first, so any area the background does not cover stays
        // black.
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);

        g.drawImage(background, 0, 0, 0);

        // Shows three rows while active is set and two otherwise. The list is right-aligned by
        // subtracting the ordinary-row image width from 240.
        if (active) {
            drawItemList(g, 240 - cdImages[0].getWidth(), 51, 219, 3,
                    0);
        } else {
            drawItemList(g, 240 - cdImages[0].getWidth(), 51, 219, 2,
                    0);
        }
        // While costType is 1, the avatar stands above a panel at the bottom of the screen. The
        // shift binds after the subtraction, so the panel is centred: a 200-pixel panel starts at
        // (240 - 200) >> 1 = 20.
        if (costType == 1) {
            drawAvatarFront(g, 0, 320 - panelHeight2 - panelImage.getHeight());
            drawPanelFrame(g, 240 - panelWidth >> 1, 320 - panelHeight2,
                    panelWidth, panelHeight2, 1);
            // show two text lines of the dialog, scrolled by lineScroll
            g.setClip(2, 320 - panelHeight2 + 5, 240,
                    (g.getFont().getHeight() << 1) - 1);
            for (int i = 0; i < tutorialLines.length; i++) {
                drawWhiteText(tutorialLines[i], 120, 320 - panelHeight2 + 4
                        - lineScroll * g.getFont().getHeight() + i
                        * g.getFont().getHeight(), 17, g);
            }
        }

        // The corner buttons are drawn last, so they sit on top of the list and the panel.
        drawCornerButtons(g, true, true);

    }
}
