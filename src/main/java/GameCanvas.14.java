/*
 * Drives and draws a character-selection screen. Key input moves a selection index through a
 * roster and confirms it. A confirmed pick either hands an opponent to the engine or loads the
 * layered images for that character's portrait. handleKeys and paintScene2 share state through
 * fields: animFrame is the selected roster index, animTick2 picks one of three screen modes, and
 * achievementCount picks the painted sub-view. Portraits are built from a base panel, sprite-sheet
 * facial features cut out with clip rectangles, and clothing pieces placed by per-item offset
 * tables read through characterTable. The confirm path must load the portrait images before any
 * portrait is painted, because the drawing methods use the panel, face and feature images without
 * null checks.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 主游戏画面类。
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    /**
     * Logical screen size for full-screen fills and some clip resets; many clips use the literal
     * values 240 and 320 directly, so changing these constants alone does not resize every
     * drawing.
     */
    private static final int WIDTH = 240;
    private static final int HEIGHT = 320;

    public byte state = 0x00;
    private static BallMIDlet midlet;
    private GameEngine engine;
    public static int keyState;
    private byte phase;
    private static byte screenId;
    private ShopData currentItem;
    private int pendingCount;
    private boolean paused;
    private String text;
    private String title;
    private String hint;
    private byte scrollOffset;
    private Image[] bodyImages;
    public Image[] skinImages;
    private Image background2;
    public int cursorX3;
    public String[] hintLines;
    public int cueType;
    public String[] tutorialLines;
    private Image ballImage;
    private Image frameImage2;
    private Image bannerImage;
    private Image shadowImage;
    private Image eyeImage2;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;
    private Image[] faceImages;
    private Image hatImage;
    private Image arrowImage2;
    public Image lookImage;
    private Image xzwgImage;
    private int dialogWidth;
    private int dialogHeight;
    private Image[] itemImages;
    public Image background;
    private Image faceImage2;
    private Image hairImage;
    private Image bootImage;
    private Image arrow;
    private Image earringImage2;
    private Image extraImage;
    private Image shoeImage;
    private Image bagImage;
    private Image[] coatImages;
    private Image[] tabSelectedImages;
    private Image barImage;
    private Image barFillImage;
    /**
     * One x,y row per variant. This table and the next five place the body, m, y, x and s pieces
     * and the face in the side layout drawn by drawAvatarSide. Each row is chosen by the matching
     * characterTable column: 5, 6, 9, 8, 7 and 0.
     */
    private int[][] manBagPositions;
    private int[][] bottomOffsetsM;
    private int[][] cueStartPoints;
    private int[][] cueEndPoints;
    private int[][] manShopSOffsets;
    private int[][] faceHairPositions;
    /**
     * Front-layout tables for drawAvatarFront: angleMap places the face, ballLayout the body,
     * aimPoints the m piece, collisionMap the y piece, bagOffsets2 the x piece, bonusMap the
     * earring and girlBagPositions the s piece. Only row 9 of debugMap is read, for the xs piece.
     */
    private int[][] angleMap;
    private int[][] ballLayout;
    private int[][] aimPoints;
    private int[][] collisionMap;
    private int[][] bagOffsets2;
    private int[][] bonusMap;
    private int[][] girlBagPositions;
    private int[][] debugMap;
    /**
     * drawAvatarSide draws the panel at boyOffsetY plus its negation plus y, so the value cancels
     * for the panel and only lifts the clothing pieces by this many pixels.
     */
    private int boyOffsetY;
    /**
     * Same role as boyOffsetY, but for drawAvatarFront.
     */
    private int buttonHeight;
    // 正在显示提示信息
    private boolean isConfirming;
    private Image backgroundImage;
    public Image[] cdImages;
    private Image[] leftImages;
    private Image[] rightImages;
    private int selectedIndex;
    /**
     * Proportional, plain, small system font (MIDP face 64, style 0, size 8); wrapText measures
     * name and description lines with it.
     */
    static Font menuFont = Font.getFont(64, 0, 8);
    public Image[] arrowFrames;
    private Image[] accessoryImages;
    public Image[] buttonImages;
    private String message;
    /**
     * Screen mode read by both handleKeys and paintScene2. In mode 2 a confirmed pick chooses an
     * opponent and leaves for stage 10. Mode 1 paints the framed portrait, and any other value
     * paints the sub-view chosen by achievementCount. Mode 0 also recomputes the selection from
     * cameraY on confirm.
     */
    public static int animTick2;
    private Image[] buttonImages2;
    private Image backImage;
    /**
     * Highlighted roster entry. It indexes characterTable, achievementNames and achievementDescs
     * and picks the row of the mz strip. Values below 5 use the front layout and girl images, and
     * 5 and above use the side layout and man images.
     */
    public int animFrame;
    /**
     * Only the length is read here, as the roster size that bounds and wraps animFrame.
     */
    private int[][] ballPositions;
    // 每个角色的外观索引（脸、眉、眼、鼻、嘴、服装等）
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
    /**
     * Top-left of the rwmk frame image. The mz row is centred inside it, and the portrait is drawn
     * so its bottom edge rests on frameY.
     */
    private int frameX;
    private int frameY;
    private Image rwmkImage;
    private Image mzImage;
    private String[] achievementNames;
    private String[] achievementDescs;
    /**
     * Sub-view painted by paintScene2 outside mode 1: 0 is the description panel, 1 the
     * opponent-info prompt, 2 the framed portrait. Confirming a character resets it to 0.
     */
    private int achievementCount;
    private Image coinImage;
    public Image[] ldImages;
    private static int choiceIndex;
    private Dialog dialog;
    private Image[] mapImages;
    /**
     * Highest roster index that can be confirmed. A higher animFrame shows the locked-character
     * message instead.
     */
    private int cameraX;
    /**
     * In mode 0 the confirmed selection becomes cameraY / 4 with integer division; cameraY 28
     * gives 7, which is then remapped to 0.
     */
    public int cameraY;
    private Image[] styleImages;
    private Image[] eyeImages;
    private Image hairstyleImage;
    private Image lockImage;
    /**
     * First description line visible in the two-line window of sub-view 0. Each step raises the
     * text by one font height.
     */
    public int lineScroll;
    /**
     * Size of the description panel in sub-view 0. The panel is centred horizontally on the bottom
     * edge, and the portrait stands directly on top of it.
     */
    int panelWidth;
    int panelHeight2;
    private Image[] bubbles;
    private Image[] cornerImages;
    private Image[] tabImages;
    private Image frameImage;

    /**
     * Handles one frame of input. While a message shows, all other input is ignored and only four
     * keys dismiss it. Otherwise the 8192 and 16384 keys step animFrame by one with wraparound,
     * and the 2048 and 4096 keys jump by three with fixed cases for entries 1, 6, 7 and 9. The
     * confirm keys act on the selection, and the 524288 key returns to stage 110.
     */
    private void handleKeys() {
        if (isConfirming) {
            if (isFrameKey(262144)
                    || isFrameKey(32768)
                    || isFrameKey(64)
                    || isFrameKey(524288)) {
                isConfirming = false;
            }
            // Returning here means the press that clears the message is not also handled as a move
            // or a selection.
            return;
        }
        if (isFrameKey(8192)) {

            // Stepping back from 0 wraps to the last entry, and stepping forward from the last
            // entry wraps to 0.
            if (animFrame > 0) {
                animFrame--;

            } else {
                animFrame = ballPositions.length - 1;
            }
        }
        if (isFrameKey(16384)) {
            if (animFrame < ballPositions.length - 1) {
                animFrame++;
            } else {
                animFrame = 0;
            }
        }
        // Moves back by three with fixed jumps: 9 goes to 7 and 1 goes to 9. Entries 0 and 2 wrap
        // to the end, landing on length minus 4 and length minus 2.
        if (isFrameKey(2048)) {
            if (animFrame == 9) {
                animFrame = 7;
            } else {
                if (animFrame - 3 >= 0) {
                    animFrame = animFrame - 3;
                } else {
                    if (animFrame == 1) {
                        animFrame = 9;
                    } else {
                        animFrame = ballPositions.length
                                - 1
                                + animFrame - 3;
                    }
                }
            }
        }
        // Moves forward by three: 6 jumps to 0, and past the end 7 goes to 9 and 9 goes to 1.
        // Other entries wrap by subtracting length minus 1, so on a roster of length N entry N-2
        // lands on 2.
        if (isFrameKey(4096)) {
            if (animFrame == 6) {
                animFrame = 0;
            } else {
                if (animFrame + 3 <= ballPositions.length - 1) {
                    animFrame = animFrame + 3;
                } else {
                    if (animFrame == 7) {
                        animFrame = 9;
                    } else if (animFrame == 9) {
                        animFrame = 1;
                    } else {
                        animFrame = animFrame + 3
                                - (ballPositions.length - 1);
                    }
                }
            }
        }
        // Confirm keys. A selection at or below cameraX is accepted, and anything higher raises
        // the locked message.
        if (isFrameKey(262144)
                || isFrameKey(32768)
                || isFrameKey(64)) {
            if (animFrame <= cameraX) {
                // Mode 2 sets engine game mode 3, clears the dialog and switches to stage 10 with
                // the chosen opponent.
                if (animTick2 == 2) {
                    engine.gameMode = 3;
                    dialog = null;
                    boolean secondMode = animTick2 == 2;
                    if (secondMode) {
                        // Each of the four opponent slots maps to a fixed engine opponentId and
                        // opponentIndex. Any other choiceIndex leaves both as they were.
                        switch (choiceIndex) {
                            case 0:
                                engine.opponentId = 10;
                                engine.opponentIndex = 3;
                                break;
                            case 1:
                                engine.opponentId = 16;
                                engine.opponentIndex = 1;
                                break;
                            case 2:
                                engine.opponentId = 15;
                                engine.opponentIndex = 0;
                                break;
                            case 3:
                                engine.opponentId = 22;
                                engine.opponentIndex = 2;
                                break;
                        }
                    } else {
                        switch (choiceIndex) {
                            case 0:
                                engine.opponentId = 10;
                                engine.gameMode = 5;
                                break;
                            case 1:
                                engine.opponentId = 16;
                                engine.gameMode = 2;
                                break;
                            case 2:
                                engine.opponentId = 15;
                                engine.gameMode = 1;
                                break;
                            case 3:
                                engine.opponentId = 22;
                                engine.gameMode = 4;
                                break;
                        }
                    }
                    loadStage((byte) 10);
                    ballImage = null;
                } else {

                    // Other modes open the portrait view: reset layout values, wrap the texts,
                    // release other screens' images and load the selected character's pieces.
                    cursorX3 = 88;
                    cueType = 45;
                    // Mode 0 ignores the cursor and takes the character from cameraY / 4. A result
                    // of 7 maps to 0, and 10 or 11 map to 9, so cameraY 40 to 47 all select entry
                    // 9.
                    if (animTick2 == 0) {
                        animFrame = cameraY / 4;
                        if (animFrame == 7) {
                            animFrame = 0;
                        } else if (animFrame == 10) {
                            animFrame = 9;
                        } else if (animFrame == 11) {
                            animFrame = 9;
                        }

                    }
                    // Names wrap at 100 pixels. Descriptions wrap at 180 pixels in mode 1 and 220
                    // otherwise, so they fit each layout's text area.
                    hintLines = wrapText(achievementNames[animFrame],
                            100, menuFont, 'n');
                    // Resetting lineScroll and achievementCount shows the description from its
                    // first line, in sub-view 0.
                    lineScroll = 0;
                    achievementCount = 0;
                    if (animTick2 == 1) {
                        tutorialLines = wrapText(
                                achievementDescs[animFrame], 180,
                                menuFont, 'n');
                    } else {
                        tutorialLines = wrapText(
                                achievementDescs[animFrame], 220,
                                menuFont, 'n');
                    }
                    // Drops references to every image this canvas may hold, so the garbage
                    // collector can reclaim them before the portrait set loads. These fields are
                    // now null, so every null check below loads fresh images for the new
                    // selection.
                    bubbles = null;
                    styleImages = null;
                    eyeImages = null;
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
                    buttonImages2 = null;
                    backImage = null;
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
                    shoeImage = null;
                    bagImage = null;
                    extraImage = null;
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
                    cornerImages = null;
                    tabImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    // mz is a vertical strip of 12-pixel rows, one per roster entry, shown through
                    // a window in the rwmk frame over this full-screen background.
                    mzImage = loadImage("/our/mz.png");
                    rwmkImage = loadImage("/our/rwmk.png");
                    background = loadImage("/new_man/men_name_3.png");
                    // Always true here because of the clearing above. Slots 2 and 5 hold sk3 and
                    // sk2, so the array order does not follow the file numbers.
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt1.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }


                    // Entries 5 and up load the man set, which the side layout draws. Entries
                    // below 5 load the girl set, which adds the earring and xs pieces for the
                    // front layout.
                    if (animFrame >= 5) {
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_0.png");

                        }
                        if (bodyImage == null) {
                            // File names use the characterTable value plus one, so a stored body
                            // index of 0 loads /shop/man/1.png.
                            bodyImage = loadImage("/shop/man/"
                                    + (characterTable[animFrame][5] + 1)
                                    + ".png");
                        }
                        if (faceImage == null) {
                            faceImage = loadImage("/face/man/f"
                                    + (characterTable[animFrame][0] + 1)
                                    + ".png");

                        }
                        if (eyeImage == null) {
                            // The eye, eyebrow, bz and zb sheets are shared by every character in
                            // the set. The frame is picked at draw time from characterTable
                            // columns 1 to 4.
                            eyeImage = loadImage("/new_man/yanjing_boy.png");
                        }
                        if (eyebrowImage == null) {
                            eyebrowImage = loadImage("/new_man/meimao_boy.png");

                        }
                        if (bzImage == null) {
                            bzImage = loadImage("/new_man/bz_boy.png");

                        }
                        if (zbImage == null) {
                            zbImage = loadImage("/new_man/zb_boy.png");
                        }
                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/man/m"
                                    + (characterTable[animFrame][6] + 1)
                                    + ".png");
                        }
                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/man/y"
                                    + (characterTable[animFrame][9] + 1)
                                    + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/man/x"
                                    + (characterTable[animFrame][8] + 1)
                                    + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/man/s"
                                    + (characterTable[animFrame][7] + 1)
                                    + ".png");
                        }

                    } else {
                        // Girl set: the same pieces from the girl folders plus earring and xs. In
                        // the man branch those two fields stay null after the clearing above.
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
                    }
                    screenId = 112;
                    scrollOffset = -100;
                }
            } else {
                // The message says the character is not yet open and must be unlocked by clearing
                // story mode up to that character's area. It stays up until one of the dismiss
                // keys clears isConfirming.
                message = "人物未开启，请到剧情模式闯关至该角色所在的区域来开启对应角色";
                isConfirming = true;
            }

        }
        // While a message shows, this key only dismisses it, because of the early return. It is
        // not a confirm key, so it never also selects.
        if (isFrameKey(524288)) {
            loadStage((byte) 110);

        }
    }

    /**
     * Paints the roster screen from the state handleKeys leaves behind. Mode 1 always shows the
     * framed portrait with the mz row and stat panel. Other modes pick a sub-view from
     * achievementCount, and a value outside 0 to 2 paints only the background. Corner buttons are
     * drawn last in every case, so they sit on top.
     */
    private void paintScene2(Graphics g) {
        if (animTick2 == 1) {
            g.setClip(0, 0, 240, 320);
            g.setColor(0x000000);
            g.fillRect(0, 0, (WIDTH), (HEIGHT));
            g.drawImage(background, 0, 0, 0);
            g.drawImage(rwmkImage, frameX, frameY, 0);
            // The clip opens a 12-pixel window centred in the rwmk frame, and the strip is shifted
            // up by animFrame * 12. For animFrame 3 it is drawn 36 pixels higher, so its fourth
            // row fills the window.
            g.setClip(
                    frameX + ((rwmkImage.getWidth() - mzImage.getWidth()) >> 1),
                    frameY + ((rwmkImage.getHeight() - 12) >> 1),
                    mzImage.getWidth(), 12);
            g.drawImage(
                    mzImage,
                    frameX + ((rwmkImage.getWidth() - mzImage.getWidth()) >> 1),
                    frameY + ((rwmkImage.getHeight() - 12) >> 1) - animFrame
                            * 12, 0);
            // The clip is reset before the portrait; the avatar methods set their own clips per
            // feature.
            g.setClip(0, 0, 240, 320);
            // The portrait is centred horizontally over the frame with its bottom edge on frameY.
            if (animFrame < 5) {
                drawAvatarFront(
                        g,
                        frameX
                                + ((rwmkImage.getWidth() - panelImage
                                .getWidth()) >> 1), frameY
                                - (panelImage.getHeight()));
            } else {
                drawAvatarSide(
                        g,
                        frameX
                                + ((rwmkImage.getWidth() - panelImage
                                .getWidth()) >> 1), frameY
                                - (panelImage.getHeight()));
            }
            drawStatPanel(g,
                    (frameX + rwmkImage.getWidth() + 10), 102, 125, 122, 0);

        } else {
            g.setClip(0, 0, 240, 320);
            g.setColor(0x000000);
            g.fillRect(0, 0, (WIDTH), (HEIGHT));
            g.drawImage(background, 0, 0, 0);

            switch (achievementCount) {
                case 0:
                    g.setClip(0, 0, 240, 320);
                    // The portrait is right-aligned and stands on top of the description panel at
                    // the bottom of the screen.
                    if (animFrame < 5) {
                        drawAvatarFront(g, (WIDTH)
                                - (panelImage.getWidth()), (HEIGHT)
                                - panelHeight2 - (panelImage.getHeight()));
                    } else {
                        drawAvatarSide(g, (WIDTH)
                                - (panelImage.getWidth()), (HEIGHT)
                                - panelHeight2 - (panelImage.getHeight()));
                    }
                    drawPanelFrame(g, (WIDTH - panelWidth) >> 1,
                            (HEIGHT - panelHeight2), panelWidth,
                            panelHeight2, 3);
                    // The clip leaves a window two font heights tall, less one pixel, starting 5
                    // pixels below the panel top, so only two description lines show at a time.
                    g.setClip(2, (HEIGHT - panelHeight2) + 5, (WIDTH),
                            (g.getFont().getHeight() << 1) - 1);
                    for (int k = 0; k < tutorialLines.length; k++) {
                        drawWhiteText(tutorialLines[k], 120,
                                (HEIGHT - panelHeight2) + 4 - lineScroll
                                        * g.getFont().getHeight()
                                        + k * g.getFont().getHeight(), 17, g);
                    }
                    break;
                case 1:
                    // Yes/no prompt asking whether to view the opponent's information, centred in
                    // a panel of style 1.
                    drawStatPanel(g, (WIDTH - dialogWidth) >> 1,
                            (HEIGHT - dialogHeight) >> 1, dialogWidth, dialogHeight, 1);

                    drawWhiteText("是否观看", 120, 160, 17, g);
                    drawWhiteText("对手信息？", 120, 160 + g.getFont().getHeight() + 3, 17, g);
                    break;
                case 2:
                    // Same framed portrait as mode 1, reached here as a sub-view of the other
                    // modes.
                    g.drawImage(rwmkImage, frameX, frameY, 0);
                    g.setClip(
                            frameX + ((rwmkImage.getWidth() - mzImage.getWidth()) >> 1),
                            frameY + ((rwmkImage.getHeight() - 12) >> 1),
                            mzImage.getWidth(), 12);
                    g.drawImage(
                            mzImage,
                            frameX + ((rwmkImage.getWidth() - mzImage.getWidth()) >> 1),
                            frameY + ((rwmkImage.getHeight() - 12) >> 1) - animFrame * 12, 0);
                    g.setClip(0, 0, 240, 320);
                    if (animFrame < 5) {
                        drawAvatarFront(g, frameX + ((rwmkImage.getWidth() - panelImage.getWidth()) >> 1), frameY - (panelImage.getHeight()));
                    } else {
                        drawAvatarSide(g, frameX + ((rwmkImage.getWidth() - panelImage.getWidth()) >> 1), frameY - (panelImage.getHeight()));
                    }
                    drawStatPanel(g, (frameX + rwmkImage.getWidth() + 10), 102, 125, 122, 0);
                    break;
            }

        }
        drawCornerButtons(g, true, true);

    }

    /**
     * Draws the front-layout portrait with (x, y) as the panel's top-left. Table x values treat
     * 120 as the panel's horizontal centre, so offsetX = -(120 - panelWidth / 2) shifts them onto
     * the panel; a 100-pixel panel gives -70, turning table x 108 into x + 38. Feature y values
     * treat 240 as the panel's bottom edge, hence the 240 - panelHeight term. The panel, face and
     * four feature sheets must be loaded. Clothing pieces are skipped when null.
     */
    public final void drawAvatarFront(Graphics g, int x, int y) {
        int offsetX = -(120 - (panelImage.getWidth() >> 1));
        int offsetY = -buttonHeight;
        g.setClip(0, 0, (WIDTH), (HEIGHT));

        // offsetY cancels buttonHeight, so the panel lands exactly at y, while the clothing pieces
        // below keep the shift.
        g.drawImage(panelImage, x, buttonHeight
                + offsetY + y, 0);
        // Each feature sheet holds frames of equal width. The clip opens one frame-sized window
        // and the sheet is shifted left by index times frame width, so eyebrow index 2 moves the
        // sheet 40 pixels left to show its third frame.
        g.setClip(offsetX + 108 + x, 133
                - (240 - (panelImage.getHeight())) + y, 20, 5);
        g.drawImage(eyebrowImage, (108 - characterTable[animFrame][1]
                * 20)
                + offsetX + x, 133
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 115 + x, 142
                - (240 - (panelImage.getHeight())) + y, 7, 7);
        g.drawImage(bzImage, (115 - characterTable[animFrame][3] * 7)
                + offsetX + x, 142
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 108 + x, 138
                - (240 - (panelImage.getHeight())) + y, 21, 6);
        g.drawImage(eyeImage, (108 - characterTable[animFrame][2] * 21)
                + offsetX + x, 138
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 115 + x, 149
                - (240 - (panelImage.getHeight())) + y, 10, 5);
        g.drawImage(zbImage, (115 - characterTable[animFrame][4] * 10)
                + offsetX + x, 149
                - (240 - (panelImage.getHeight())) + y, 0);
        // The clip is reset so the face and clothing draw unclipped. They are layered in this
        // order, so later pieces cover earlier ones.
        g.setClip(0, 0, (WIDTH), (HEIGHT));
        // The face row comes from the face index, with y measured from the panel bottom like the
        // features.
        g.drawImage(faceImage, (angleMap[characterTable[animFrame][0]][0])
                + offsetX + x, (angleMap[characterTable[animFrame][0]][1])
                - (240 - (panelImage.getHeight())) + y, 0);
        if (bodyImage != null) {
            g.drawImage(bodyImage,
                    (ballLayout[characterTable[animFrame][5]][0])
                            + offsetX + x,
                    (ballLayout[characterTable[animFrame][5]][1])
                            + offsetY + y, 0);
        }
        if (mouthShopImage != null) {
            g.drawImage(mouthShopImage,
                    (aimPoints[characterTable[animFrame][6]][0])
                            + offsetX + x,
                    (aimPoints[characterTable[animFrame][6]][1])
                            + offsetY + y, 0);
        }
        if (shopYImage != null) {
            g.drawImage(shopYImage,
                    (collisionMap[characterTable[animFrame][9]][0])
                            + offsetX + x,
                    (collisionMap[characterTable[animFrame][9]][1])
                            + offsetY + y, 0);
        }
        if (shopXImage != null) {
            g.drawImage(shopXImage,
                    (bagOffsets2[characterTable[animFrame][8]][0])
                            + offsetX + x,
                    (bagOffsets2[characterTable[animFrame][8]][1])
                            + offsetY + y, 0);
        }
        if (earringImage != null) {
            g.drawImage(earringImage,
                    (bonusMap[characterTable[animFrame][10]][0])
                            + offsetX + x,
                    bonusMap[characterTable[animFrame][10]][1]
                            + offsetY + y, 0);
        }
        if (shopSImage != null) {
            g.drawImage(
                    shopSImage,
                    (girlBagPositions[characterTable[animFrame][7]][0])
                            + offsetX + x,
                    (girlBagPositions[characterTable[animFrame][7]][1])
                            + offsetY + y, 0);
        }
        // xs always uses row 9 of debugMap, whatever the character's xs index.
        if (shopXsImage != null) {
            g.drawImage(shopXsImage, (debugMap[9][0]) + offsetX + x, (debugMap[9][1])
                    + offsetY + y, 0);
        }
    }

    /**
     * Side-layout counterpart of drawAvatarFront for entries 5 and up, using boyOffsetY and the
     * side offset tables. Feature windows differ: eyebrow and eye are 21 by 4, bz is 7 by 10, and
     * zb is 10 by 5 from a base x of 114. No earring or xs piece is drawn.
     */
    public final void drawAvatarSide(Graphics g, int x, int y) {
        int offsetX = -(120 - (panelImage.getWidth() >> 1));
        int offsetY = -boyOffsetY;
        g.setClip(0, 0, (WIDTH), (HEIGHT));
        g.drawImage(panelImage, x, boyOffsetY + offsetY
                + y, 0);
        g.setClip(offsetX + 108 + x, 133
                - (240 - (panelImage.getHeight())) + y, 21, 4);
        g.drawImage(eyebrowImage, (108 - characterTable[animFrame][1]
                * 21)
                + offsetX + x, 133
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 115 + x, 138
                - (240 - (panelImage.getHeight())) + y, 7, 10);
        g.drawImage(bzImage, (115 - characterTable[animFrame][3] * 7)
                + offsetX + x, 138
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 108 + x, 137
                - (240 - (panelImage.getHeight())) + y, 21, 4);
        g.drawImage(eyeImage, (108 - characterTable[animFrame][2] * 21)
                + offsetX + x, 137
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 114 + x, 148
                - (240 - (panelImage.getHeight())) + y, 10, 5);
        g.drawImage(zbImage, (114 - characterTable[animFrame][4] * 10)
                + offsetX + x, 148
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(0, 0, (WIDTH), (HEIGHT));
        g.drawImage(faceImage,
                (faceHairPositions[characterTable[animFrame][0]][0])
                        + offsetX + x,
                (faceHairPositions[characterTable[animFrame][0]][1])
                        - (240 - (panelImage.getHeight())) + y, 0);
        if (bodyImage != null) {
            g.drawImage(bodyImage,
                    (manBagPositions[characterTable[animFrame][5]][0])
                            + offsetX + x,
                    (manBagPositions[characterTable[animFrame][5]][1])
                            + offsetY + y, 0);
        }
        if (mouthShopImage != null) {
            g.drawImage(
                    mouthShopImage,
                    (bottomOffsetsM[characterTable[animFrame][6]][0])
                            + offsetX + x,
                    (bottomOffsetsM[characterTable[animFrame][6]][1])
                            + offsetY + y, 0);
        }
        if (shopYImage != null) {
            g.drawImage(
                    shopYImage,
                    (cueStartPoints[characterTable[animFrame][9]][0])
                            + offsetX + x,
                    (cueStartPoints[characterTable[animFrame][9]][1])
                            + offsetY + y, 0);
        }
        if (shopXImage != null) {
            g.drawImage(shopXImage,
                    (cueEndPoints[characterTable[animFrame][8]][0])
                            + offsetX + x,
                    (cueEndPoints[characterTable[animFrame][8]][1])
                            + offsetY + y, 0);
        }
        if (shopSImage != null) {
            g.drawImage(
                    shopSImage,
                    (manShopSOffsets[characterTable[animFrame][7]][0])
                            + offsetX + x,
                    (manShopSOffsets[characterTable[animFrame][7]][1])
                            + offsetY + y, 0);
        }
    }

    /**
     * Draws the engine's gauge panel at (px, py): the frame image, a coin marker at the engine's
     * marker position, and a fill image revealed from the bottom up. The coin image loads on first
     * use and is then kept for later calls.
     */
    private void drawPanel(Graphics g, int px, int py) {
        if (coinImage == null) {
            coinImage = loadImage("/ballgame/zx.png");
        }

        // ldImages must already hold the frame in slot 0 and the fill in slot 1; only the coin
        // image is loaded here.
        g.drawImage(ldImages[0], px, py, 0);

        g.setClip(engine.markerX + px, engine.markerY + engine.markerOffsetY,
                coinImage.getWidth(), coinImage.getHeight());
        g.drawImage(coinImage, engine.markerX + px, engine.markerY
                + engine.markerOffsetY, 0);

        // 按填充高度裁剪进度条
        g.setClip(px + 9, py + 6 + (ldImages[1].getHeight()) - engine.gaugeHeight,
                ldImages[1].getWidth(), engine.gaugeHeight);
        // The fill is drawn whole, and the clip above starts gaugeHeight pixels above its bottom.
        // With a 60-pixel fill and gaugeHeight 20 only the bottom 20 pixels show, and gaugeHeight
        // 0 shows nothing.
        g.drawImage(ldImages[1], px + 9, py + 6, 0);

        // The clip is reset so later drawing is not confined to the gauge window.
        g.setClip(0, 0, (WIDTH), (HEIGHT));
    }
}
