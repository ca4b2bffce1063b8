/*
 * Runs a character selection and dress-up screen for the ball game. handleInput moves a cursor
 * over a list of characters that wraps at both ends, and rejects any index past lastPlayed. In
 * mode 2 a choice configures the engine and loads stage 10. In other modes a choice releases every
 * cached image, loads the chosen character's layered sprites, and switches the stage.
 * paintCharacter then composes the preview through drawLookFemale or drawLookMale, which read the
 * same characterIndex and characterAttributes rows that chose the files, so images must be loaded
 * before painting. drawHud draws the engine's marker and gauge.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    public byte state = 0;

    private static BallMIDlet midlet;

    private BallGameState engine;

    private Thread gameThread;

    private byte phase;

    private static byte stage;

    private MenuItem bossStage;

    private boolean paused2;

    private String title;

    private int baseCount;

    private String label;

    private String hint;

    private byte slideOffset;

    private Image[] bodyImages;

    public Image[] skinImages;

    private Image iconImage;

    public int cursorY2;

    public String[] lines;

    public int infoScrollY;

    public String[] descLines;

    private Image bgImage;

    private Image bangsGirlImage;

    private Image bangsImage;

    private Image browGirlImage;

    private Image overlayImage;

    private Image labelImage;

    private Image badgeImage;

    private Image markerImage;

    private Image[] faceImages;

    private Image background2;

    private Image bottomImage;

    public Image lookImage;

    private Image portraitImage;

    private int boxWidth;

    private int boxHeight;

    private Image[] itemImages;

    public Image background;

    private Image faceImage2;

    private Image shadowImage;

    private Image accessoryImage;

    private Image bottomImage2;

    private Image earringImage2;

    private Image coatImage;

    private Image socksImage;

    private Image hatImage;

    private Image[] tabIconsOn;

    private Image[] listIcons;

    private Image bagImage2;

    private Image bagStrapImage;

    /**
     * Per-item [x, y] draw offsets for the male clothing layers, each table indexed by its
     * characterAttributes column: shop by 5, M by 6, Y by 9, X by 8 and sleeve by 7.
     */
    private int[][] boyShopOffsets;

    private int[][] boyShopMOffsets;

    private int[][] boyShopYOffsets;

    private int[][] boyShopXOffsets;

    private int[][] boySleeveOffsets;

    /**
     * Face offsets indexed by characterAttributes column 0; the y value is measured in the
     * 240-high layout and corrected by (240 - backdrop height) when drawn.
     */
    private int[][] boyFaceOffsets;

    private int[][] girlFaceOffsets;

    /**
     * Female counterparts of the male tables, with earring offsets indexed by column 10.
     */
    private int[][] girlShopOffsets;

    private int[][] girlShopMOffsets;

    private int[][] girlShopYOffsets;

    private int[][] girlShopXOffsets;

    private int[][] girlEarringOffsets;

    private int[][] girlSleeveOffsets;

    private int[][] girlShopXsOffsets;

    /**
     * Vertical shift used by drawLookMale: the backdrop always lands at y because bobOffset + yo
     * cancels, while every clothing layer is drawn bobOffset pixels higher.
     */
    private int bobOffset;

    /**
     * Same role as bobOffset for drawLookFemale.
     */
    private int bodyOffsetB;

    /**
     * While true, handleInput ignores navigation and only waits for one of four key codes to clear
     * it.
     */
    private boolean showingMessage;

    private Image panelImage;

    public Image[] optionImages;

    private Image[] jrcdImages;

    private Image[] tbImages;

    private int menuIndex;

    /**
     * MIDP constants 64, 0, 8 select the proportional face, plain style and small size; this font
     * is passed to wrapText for the name and description.
     */
    static Font smallFont = Font.getFont(64, 0, 8);

    public Image[] itemIcons;

    private Image[] accessoryImages;

    public Image[] pageImages;

    private String dialogText2;

    /**
     * Static and read in several places: 2 starts a match straight from the selection, 1 selects
     * the side-by-side panel layout and a 146 description width, and 0 derives the index from
     * currentLevel.
     */
    public static int gameMode;

    private Image[] spriteImages;

    private Image titleImage;

    public int characterIndex;

    /**
     * Only its length is read here, as the number of selectable characters that the cursor wraps
     * over.
     */
    private int[][] characterGrid;

    /**
     * One row per character; column 0 picks the face, columns 1 to 4 pick eyebrow, eyes, nose and
     * mouth frames, and columns 5 to 11 pick clothing files and offset rows.
     */
    private int[][] characterAttributes;

    private Image shopItemImage;

    private Image shopYImage;

    private Image earringImage;

    private Image shopMImage;

    private Image sleeveImage;

    private Image shopXImage;

    private Image shopXsImage;

    private Image faceImage;

    private Image eyebrowImage;

    private Image noseImage;

    private Image eyesImage;

    private Image mouthImage;

    public Image backdropImage;

    private int panelLeft;

    private int panelTop;

    private Image frameBgImage;

    private Image mzImage;

    private String[] lookNames;

    private String[] descs;

    /**
     * Chooses what paintCharacter draws outside mode 1: 0 preview with description banner, 1
     * confirmation box, 2 panel with info frame.
     */
    private int dialogMode;

    /**
     * Subtracted from every panel and preview y in paintCharacter, so raising it moves the whole
     * group up.
     */
    private int scrollOffset2;

    private Image hintImage;

    public Image[] scrollImages;

    /**
     * Static; picks one of four engine setups when a match starts in mode 2.
     */
    private static int playCount;

    private Image[] mapImages;

    /**
     * Highest character index that may be confirmed.
     */
    private int lastPlayed;

    public int currentLevel;

    private Image[] accessoryImages2;

    private Image[] extraImages;

    private Image arrowImage;

    private Image lockImage;

    /**
     * Number of font lines the description is scrolled up inside its two-line clip.
     */
    public int lineCount;

    int bannerWidth;

    int bannerHeight;

    private Image[] xgImages;

    private Image[] frameImages;

    private Image[] backgrounds;

    private Image extraImage;

    /**
     * Handles input on the character selection screen: moves the cursor,
     * starts a match or loads the chosen character's look.
     */
    private void handleInput() {
        // Returns even when no key fired, so nothing else runs until the message is dismissed.
        if (showingMessage)
        {
            if (isTriggered(262144)
                    || isTriggered(32768)
                    || isTriggered(64)
                    || isTriggered(524288))
                showingMessage = false;
            return;
        }
        // Left and right wrap through the whole list, from 0 to length - 1 and back.
        if (isTriggered(8192))
        {
            if (characterIndex > 0)
            {
                characterIndex--;
           } else {
                characterIndex = characterGrid.length - 1;
            }
        }
        if (isTriggered(16384))
        {
            if (characterIndex < characterGrid.length - 1)
                characterIndex++;
            else
                characterIndex = 0;
        }
        // Up moves by three, a row of the grid; 9 goes to 7, 1 wraps to 9, and 0 or 2 wrap to
        // (length - 1 + index) - 3, so index 2 lands on length - 2.
        if (isTriggered(2048))
        {
            if (characterIndex == 9)
                characterIndex = 7;
            else if (characterIndex - 3 >= 0)
                characterIndex -= 3;
            else if (characterIndex == 1)
                characterIndex = 9;
            else
                characterIndex = (characterGrid.length - 1 + characterIndex) - 3;
        }
        // Down checks 6 first, then a plain +3 if it stays in range, then 7 and 9; the rest wrap
        // to index + 3 - (length - 1), e.g. index 8 with a length of 10 gives 11 - 9 = 2.
        if (isTriggered(4096))
        {
            if (characterIndex == 6)
            {
                characterIndex = 0;
            } else if (characterIndex + 3 <= characterGrid.length - 1) {
                characterIndex += 3;
            } else if (characterIndex == 7) {
                characterIndex = 9;
            } else if (characterIndex == 9) {
                characterIndex = 1;
            } else {
                characterIndex = characterIndex + 3 - (characterGrid.length - 1);
            }

        }
        // The three confirm codes; the fourth code that clears the message is handled separately
        // at the end.
        if ((isTriggered(262144)
                || isTriggered(32768)
                || isTriggered(64)))
        {
            // only characters up to the last unlocked one can be chosen
            if (characterIndex <= lastPlayed)
            {
                // Mode 2 skips the preview: engine mode 3 with target and level chosen by
                // playCount 0 to 3, and any other playCount keeps the engine's previous values.
                if (gameMode == 2)
                {
                    engine.mode = 3;
                    if (gameMode == 2)
                        switch(playCount)
                        {
                            case 0:
                                engine.target = 10;
                                engine.level = 3;
                                break;
                            case 1:
                            engine.target = 16;
                            engine.level = 1;
                            break;
                            case 2:
                            engine.target = 15;
                            engine.level = 0;
                            break;
                            case 3:
                            engine.target = 22;
                            engine.level = 2;
                            break;
                        }

                    else
                        switch (playCount) {
                            case 0:
                                engine.target = 10;
                                engine.mode = 5;
                                break;
                            case 1:
                            engine.target = 16;
                            engine.mode = 2;
                            break;
                            case 2:
                            engine.target = 15;
                            engine.mode = 1;
                            break;
                            case 3:
                            engine.target = 22;
                            engine.mode = 4;
                            break;
                        }
                    // bgImage is dropped as the stage is left.
                    loadStage((byte) 10);
                    bgImage = null;
                } else {
                    // Layout values reset for the preview.
                    cursorY2 = 88;
                    infoScrollY = 45;
                    if (gameMode == 0)
                    {
                        // Four levels map to one character, so levels 28 to 31 give 7, which is
                        // sent to 0, and 40 to 47 give 10 or 11, which are sent to 9.
                        characterIndex = currentLevel / 4;
                        if (characterIndex == 7)
                            characterIndex = 0;
                        else if (characterIndex == 10)
                            characterIndex = 9;
                        else if (characterIndex == 11)
                            characterIndex = 9;
                    }
                    // lineCount and dialogMode reset so the new text starts unscrolled in preview
                    // mode 0.
                    lines = wrapText(lookNames[characterIndex], 80, smallFont, 'n');
                    lineCount = 0;
                    dialogMode = 0;
                    if (gameMode == 1)
                        descLines = wrapText(descs[characterIndex], 146, smallFont, 'n');
                    else
                        descLines = wrapText(descs[characterIndex], 156, smallFont, 'n');
                    // Every cached image is released before loading, so only the chosen
                    // character's assets stay held and each null check below loads a fresh file.
                    xgImages = null;
                    accessoryImages2 = null;
                    extraImages = null;
                    arrowImage = null;
                    lockImage = null;
                    mapImages = null;
                    backdropImage = null;
                    shopItemImage = null;
                    shopYImage = null;
                    earringImage = null;
                    shopMImage = null;
                    sleeveImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    faceImage = null;
                    eyebrowImage = null;
                    noseImage = null;
                    eyesImage = null;
                    mouthImage = null;
                    lookImage = null;
                    overlayImage = null;
                    markerImage = null;
                    badgeImage = null;
                    labelImage = null;
                    spriteImages = null;
                    titleImage = null;
                    iconImage = null;
                    pageImages = null;
                    itemIcons = null;
                    accessoryImages = null;
                    menuIndex = 0;
                    lookImage = null;
                    faceImage2 = null;
                    accessoryImage = null;
                    earringImage2 = null;
                    bottomImage2 = null;
                    socksImage = null;
                    hatImage = null;
                    coatImage = null;
                    portraitImage = null;
                    skinImages = null;
                    itemImages = null;
                    optionImages = null;
                    jrcdImages = null;
                    tbImages = null;
                    bagImage2 = null;
                    bagStrapImage = null;
                    bodyImages = null;
                    faceImages = null;
                    shadowImage = null;
                    background2 = null;
                    bottomImage = null;
                    overlayImage = null;
                    markerImage = null;
                    labelImage = null;
                    badgeImage = null;
                    background2 = null;
                    bottomImage = null;
                    panelImage = null;
                    tabIconsOn = null;
                    listIcons = null;
                    frameImages = null;
                    backgrounds = null;
                    extraImage = null;
                    bgImage = null;
                    browGirlImage = null;
                    bangsGirlImage = null;
                    bangsImage = null;
                    // Name strip, panel frame and full-screen background shared by both character
                    // kinds.
                    mzImage = loadImage("/our/mz.png");
                    frameBgImage = loadImage("/our/rwmk.png");
                    background = loadImage("/new_man/men_name_3.png");
                    // Always true here because skinImages was just cleared, so the six skin images
                    // are reloaded on every selection.
                    if (skinImages == null)
                    {
                        skinImages = new Image[6];

                        skinImages[0] = loadImage("/our/sk0.png");

                        skinImages[1] = loadImage("/our/sk1.png");

                        skinImages[2] = loadImage("/our/sk3.png");

                        skinImages[3] = loadImage("/our/bt1.png");

                        skinImages[4] = loadImage("/our/bk.png");

                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    // Indexes 5 and up load male assets; paintCharacter uses the same split, so
                    // the loaded set matches the draw method. Paths are built from an attribute
                    // value plus one, e.g. column 5 holding 0 gives "/shop/man/1.png".
                    if (characterIndex >= 5)
                    {
                        if (backdropImage == null)
                            backdropImage = loadImage("/new_man/men_look_0.png");

                        if (shopItemImage == null)
                            shopItemImage = loadImage(new StringBuffer().append("/shop/man/").append(characterAttributes[characterIndex][5] + 1).append(".png").toString());

                        if (faceImage == null)
                            faceImage = loadImage(new StringBuffer().append("/face/man/f").append(characterAttributes[characterIndex][0] + 1).append(".png").toString());

                        if (eyesImage == null)
                            eyesImage = loadImage("/new_man/yanjing_boy.png");

                        if (eyebrowImage == null)
                            eyebrowImage = loadImage("/new_man/meimao_boy.png");

                        if (noseImage == null)
                            noseImage = loadImage("/new_man/bz_boy.png");

                        if (mouthImage == null)
                            mouthImage = loadImage("/new_man/zb_boy.png");

                        if (shopMImage == null)
                            shopMImage = loadImage(new StringBuffer().append("/shop/man/m").append(characterAttributes[characterIndex][6] + 1).append(".png").toString());

                        if (shopYImage == null)
                            shopYImage = loadImage(new StringBuffer().append("/shop/man/y").append(characterAttributes[characterIndex][9] + 1).append(".png").toString());

                        if (shopXImage == null)
                            shopXImage = loadImage(new StringBuffer().append("/shop/man/x").append(characterAttributes[characterIndex][8] + 1).append(".png").toString());

                        if (sleeveImage == null)
                            sleeveImage = loadImage(new StringBuffer().append("/shop/man/s").append(characterAttributes[characterIndex][7] + 1).append(".png").toString());
                    } else {
                        // Female assets add the earring (column 10) and Xs (column 11) layers,
                        // which the male branch never loads.
                        if (backdropImage == null)
                            backdropImage = loadImage("/new_man/men_look_1.png");

                        if (shopItemImage == null)
                            shopItemImage = loadImage(new StringBuffer().append("/shop/girl/").append(characterAttributes[characterIndex][5] + 1).append(".png").toString());

                        if (faceImage == null)
                            faceImage = loadImage(new StringBuffer().append("/face/girl/f").append(characterAttributes[characterIndex][0] + 1).append(".png").toString());

                        if (eyesImage == null)
                            eyesImage = loadImage("/new_man/yanjing_girl.png");

                        if (eyebrowImage == null)
                            eyebrowImage = loadImage("/new_man/meimao_girl.png");

                        if (noseImage == null)
                            noseImage = loadImage("/new_man/bz_girl.png");

                        if (mouthImage == null)
                            mouthImage = loadImage("/new_man/zb_girl.png");

                        if (shopMImage == null)
                            shopMImage = loadImage(new StringBuffer().append("/shop/girl/m").append(characterAttributes[characterIndex][6] + 1).append(".png").toString());

                        if (shopYImage == null)
                            shopYImage = loadImage(new StringBuffer().append("/shop/girl/y").append(characterAttributes[characterIndex][9] + 1).append(".png").toString());

                        if (shopXImage == null)
                            shopXImage = loadImage(new StringBuffer().append("/shop/girl/x").append(characterAttributes[characterIndex][8] + 1).append(".png").toString());

                        if (earringImage == null)
                            earringImage = loadImage(new StringBuffer().append("/shop/girl/earring_").append(characterAttributes[characterIndex][10] + 1).append(".png").toString());

                        if (sleeveImage == null)
                            sleeveImage = loadImage(new StringBuffer().append("/shop/girl/s").append(characterAttributes[characterIndex][7] + 1).append(".png").toString());

                        if (shopXsImage == null)
                            shopXsImage = loadImage(new StringBuffer().append("/shop/girl/xs").append(characterAttributes[characterIndex][11] + 1).append(".png").toString());
                    }
                    // Set last, after every image the preview needs is loaded.
                    stage = (byte) 112;
                    slideOffset = -100;
                }
            } else {
                // A locked character shows a message instead, and showingMessage makes the next
                // call wait for a dismiss code.
                dialogText2 = "\u4eba\u7269\u672a\u5f00\u542f\uff0c\u8bf7\u5230\u5267\u60c5\u6a21\u5f0f\u95ef\u5173\u81f3\u8be5\u89d2\u8272\u6240\u5728\u7684\u533a\u57df\u6765\u5f00\u542f\u5bf9\u5e94\u89d2\u8272";
                showingMessage = true;
            }
        }
        // Checked on its own, so this code loads stage 110 even if a selection ran in the same
        // call.
        if (isTriggered(524288))
            loadStage((byte) 110);
    }

    /**
     * Draws the character screen: background, name strip, character preview,
     * info frame or text box, and the corner icons.
     */
    private void paintCharacter(Graphics g) {
        // Both branches clear the 176 by 208 screen to black and draw the full background first.
        if (gameMode == 1) {
            g.setClip(0, 0, 176, 208);
            g.setColor(0);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(background, 0, 0, 0);

            g.drawImage(frameBgImage, panelLeft, panelTop - scrollOffset2, 0);

            // mzImage is a vertical strip of 12-pixel name rows. The clip is a 12-pixel window
            // centered in frameBgImage, and the strip is drawn characterIndex * 12 higher so only
            // that row shows, e.g. index 3 shifts it 36 pixels up.
            g.setClip(panelLeft + (frameBgImage.getWidth() - mzImage.getWidth() >> 1), panelTop + ((frameBgImage.getHeight() - 12) >> 1) - scrollOffset2, mzImage.getWidth(), 12);
            g.drawImage(mzImage, panelLeft + (frameBgImage.getWidth() - mzImage.getWidth() >> 1), panelTop + ((frameBgImage.getHeight() - 12) >> 1) - characterIndex * 12 - scrollOffset2, 0);

            g.setClip(0, 0, 176, 208);
            if (characterIndex < 5) {
                // Preview centered over the frame with its bottom edge on the panel top.
                drawLookFemale(g, panelLeft + (frameBgImage.getWidth() - backdropImage.getWidth() >> 1), panelTop - backdropImage.getHeight() - scrollOffset2);
            } else {
                drawLookMale(g, panelLeft + (frameBgImage.getWidth() - backdropImage.getWidth() >> 1), panelTop - backdropImage.getHeight() - scrollOffset2);
            }

            // Info frame placed 2 pixels right of the panel at a fixed 93 by 122 size.
            drawFrame(g, panelLeft + frameBgImage.getWidth() + 2, 10, 93, 122, 0);
          } else {
            g.setClip(0, 0, 176, 208);
            g.setColor(0);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(background, 0, 0, 0);
            switch (dialogMode) {
                case 0:
                    g.setClip(0, 0, 176, 208);
                    if (characterIndex < 5) {
                        // Preview aligned to the right edge with its bottom resting on the banner
                        // top.
                        drawLookFemale(g, 176 - backdropImage.getWidth(), 208 - bannerHeight - backdropImage.getHeight());
                    } else {
                        drawLookMale(g, 176 - backdropImage.getWidth(), 208 - bannerHeight - backdropImage.getHeight());
                    }

                   // (176 - bannerWidth) >> 1 centers the banner; the minus binds before the
                   // shift.
                   drawBackdrop(g, 176 - bannerWidth >> 1, 208 - bannerHeight, bannerWidth, bannerHeight, 3);

                    // The clip shows two font lines minus one pixel, so text scrolled by lineCount
                    // beyond that is hidden.
                    g.setClip(2, 208 - bannerHeight + 5, 176, (g.getFont().getHeight() << 1) - 1);

                    for (int i = 0; i < descLines.length; i++) {
                        // Anchor 17 is HCENTER | TOP, centered on x 88. Line i sits at top + i * h
                        // - lineCount * h, so lineCount 1 moves the first line above the clip.
                        drawOutlinedString(descLines[i], 88, (208 - bannerHeight + 5 - lineCount * g.getFont().getHeight()) + i * g.getFont().getHeight(), 17, g);
                    }
                    break;
                case 1:
                   // Confirmation box centered on screen, text around y 104.
                   drawFrame(g, 176 - boxWidth >> 1, 208 - boxHeight >> 1, boxWidth, boxHeight, 1);
                    drawOutlinedString("\u662f\u5426\u89c2\u770b", 88, 104, 17, g);
                    drawOutlinedString("\u5bf9\u624b\u4fe1\u606f\uff1f", 88, 104 + g.getFont().getHeight() + 3, 17, g);
                    break;
                case 2:
                    // Same layout as mode 1's panel but 20 pixels lower, with the frame at y 30.
                    g.drawImage(frameBgImage, panelLeft, panelTop - scrollOffset2 + 20, 0);

                    g.setClip(panelLeft + (frameBgImage.getWidth() - mzImage.getWidth() >> 1), panelTop + ((frameBgImage.getHeight() - 12) >> 1) - scrollOffset2 + 20, mzImage.getWidth(), 12);
                    g.drawImage(mzImage, panelLeft + (frameBgImage.getWidth() - mzImage.getWidth() >> 1), panelTop + ((frameBgImage.getHeight() - 12) >> 1) - characterIndex * 12 - scrollOffset2 + 20, 0);

                    g.setClip(0, 0, 176, 208);
                    if (characterIndex < 5) {
                        drawLookFemale(g, panelLeft + (frameBgImage.getWidth() - backdropImage.getWidth() >> 1), panelTop - backdropImage.getHeight() - scrollOffset2 + 20);
                    } else {
                        drawLookMale(g, panelLeft + (frameBgImage.getWidth() - backdropImage.getWidth() >> 1), panelTop - backdropImage.getHeight() - scrollOffset2 + 20);
                    }

                    drawFrame(g, panelLeft + frameBgImage.getWidth() + 2, 30, 93, 122, 0);
                    break;
                default:
                    break;
            }
        }
         // Corner icons are drawn last so they sit above everything else.
         drawCornerIcons(g, true, true);
    }

    /**
     * Draws a female character: body, eyebrows, nose, eyes, mouth, face and clothing layers.
     */
    public final void drawLookFemale(Graphics g, int x, int y) {
        // Feature coordinates are given in a 240 by 240 layout. xo moves x from that layout's
        // center to the backdrop's center, e.g. width 100 gives xo = -70, and each feature y
        // subtracts (240 - backdrop height).
        int xo = -(120 - (backdropImage.getWidth() >> 1));
        int yo = -bodyOffsetB;
          g.setClip(0, 0, 176, 208);
        g.drawImage(backdropImage, x, bodyOffsetB + yo + y, 0);
        // Each feature image is a horizontal strip of equal frames. The clip is one frame wide (20
        // by 5 for eyebrows), and the strip shifts left by attribute * width, e.g. attribute 2
        // shifts 40 pixels so the third frame shows.
        g.setClip((xo + 108) + x, 133 - (240 - backdropImage.getHeight()) + y, 20, 5);
        g.drawImage(eyebrowImage, (108 - characterAttributes[characterIndex][1] * 20) + xo + x, 133 - (240 - backdropImage.getHeight()) + y, 0);

        g.setClip((xo + 115) + x, 142 - (240 - backdropImage.getHeight()) + y, 7, 7);
        g.drawImage(noseImage, (115 - characterAttributes[characterIndex][3] * 7) + xo + x, 142 - (240 - backdropImage.getHeight()) + y, 0);

        g.setClip((xo + 108) + x, 138 - (240 - backdropImage.getHeight()) + y, 21, 6);
        g.drawImage(eyesImage, (108 - characterAttributes[characterIndex][2] * 21) + xo + x, 138 - (240 - backdropImage.getHeight()) + y, 0);

        g.setClip((xo + 115) + x, 149 - (240 - backdropImage.getHeight()) + y, 10, 5);
        g.drawImage(mouthImage, (115 - characterAttributes[characterIndex][4] * 10) + xo + x, 149 - (240 - backdropImage.getHeight()) + y, 0);

        // Clip restored to the full screen before the unclipped face and clothing layers.
        g.setClip(0, 0, 176, 208);
        g.drawImage(faceImage, girlFaceOffsets[characterAttributes[characterIndex][0]][0] + xo + x, girlFaceOffsets[characterAttributes[characterIndex][0]][1] - (240 - backdropImage.getHeight()) + y, 0);

        // Layers are drawn in a fixed order so later ones cover earlier ones, and each is skipped
        // when its image was not loaded.
        if (shopItemImage != null) {
             g.drawImage(shopItemImage, girlShopOffsets[characterAttributes[characterIndex][5]][0] + xo + x, girlShopOffsets[characterAttributes[characterIndex][5]][1] + yo + y, 0);
        }

        if (shopMImage != null) {
            g.drawImage(shopMImage, girlShopMOffsets[characterAttributes[characterIndex][6]][0] + xo + x, girlShopMOffsets[characterAttributes[characterIndex][6]][1] + yo + y, 0);
        }

        if (shopYImage != null) {
            g.drawImage(shopYImage, girlShopYOffsets[characterAttributes[characterIndex][9]][0] + xo + x, girlShopYOffsets[characterAttributes[characterIndex][9]][1] + yo + y, 0);
        }

        if (shopXImage != null) {
            g.drawImage(shopXImage, girlShopXOffsets[characterAttributes[characterIndex][8]][0] + xo + x, girlShopXOffsets[characterAttributes[characterIndex][8]][1] + yo + y, 0);
        }

        if (earringImage != null) {
            g.drawImage(earringImage, girlEarringOffsets[characterAttributes[characterIndex][10]][0] + xo + x, girlEarringOffsets[characterAttributes[characterIndex][10]][1] + yo + y, 0);
        }

        if (sleeveImage != null) {
            g.drawImage(sleeveImage, girlSleeveOffsets[characterAttributes[characterIndex][7]][0] + xo + x, girlSleeveOffsets[characterAttributes[characterIndex][7]][1] + yo + y, 0);
        }

        if (shopXsImage != null) {
           g.drawImage(shopXsImage, girlShopXsOffsets[characterAttributes[characterIndex][11]][0] + xo + x, girlShopXsOffsets[characterAttributes[characterIndex][11]][1] + yo + y, 0);
        }

    }

    /**
     * Draws a male character: body, eyebrows, nose, eyes, mouth, face and clothing layers.
     */
    public final void drawLookMale(Graphics g, int x, int y) {
        int xo = -(120 - (backdropImage.getWidth() >> 1));
        int yo = -bobOffset;
          g.setClip(0, 0, 176, 208);
        g.drawImage(backdropImage, x, bobOffset + yo + y, 0);
        // Same strip-and-clip scheme as the female version but with male frame sizes: eyebrows and
        // eyes 21 by 4, nose 7 by 10, mouth 10 by 5 at x 114.
        g.setClip((xo + 108) + x, 133 - (240 - backdropImage.getHeight()) + y, 21, 4);
        g.drawImage(eyebrowImage, (108 - characterAttributes[characterIndex][1] * 21) + xo + x, 133 - (240 - backdropImage.getHeight()) + y, 0);

        g.setClip((xo + 115) + x, 138 - (240 - backdropImage.getHeight()) + y, 7, 10);
        g.drawImage(noseImage, (115 - characterAttributes[characterIndex][3] * 7) + xo + x, 138 - (240 - backdropImage.getHeight()) + y, 0);

        g.setClip((xo + 108) + x, 137 - (240 - backdropImage.getHeight()) + y, 21, 4);
        g.drawImage(eyesImage, (108 - characterAttributes[characterIndex][2] * 21) + xo + x, 137 - (240 - backdropImage.getHeight()) + y, 0);

        g.setClip((xo + 114) + x, 148 - (240 - backdropImage.getHeight()) + y, 10, 5);
        g.drawImage(mouthImage, (114 - characterAttributes[characterIndex][4] * 10) + xo + x, 148 - (240 - backdropImage.getHeight()) + y, 0);

        g.setClip(0, 0, 176, 208);
        g.drawImage(faceImage, boyFaceOffsets[characterAttributes[characterIndex][0]][0] + xo + x, boyFaceOffsets[characterAttributes[characterIndex][0]][1] - (240 - backdropImage.getHeight()) + y, 0);


        // Male clothing has no earring or Xs layer, matching the files loaded for indexes 5 and
        // up.
        if (shopItemImage != null) {
             g.drawImage(shopItemImage, boyShopOffsets[characterAttributes[characterIndex][5]][0] + xo + x, boyShopOffsets[characterAttributes[characterIndex][5]][1] + yo + y, 0);
        }

        if (shopMImage != null) {
            g.drawImage(shopMImage, boyShopMOffsets[characterAttributes[characterIndex][6]][0] + xo + x, boyShopMOffsets[characterAttributes[characterIndex][6]][1] + yo + y, 0);
        }

        if (shopYImage != null) {
           g.drawImage(shopYImage, boyShopYOffsets[characterAttributes[characterIndex][9]][0] + xo + x, boyShopYOffsets[characterAttributes[characterIndex][9]][1] + yo + y, 0);
        }

        if (shopXImage != null) {
            g.drawImage(shopXImage, boyShopXOffsets[characterAttributes[characterIndex][8]][0] + xo + x, boyShopXOffsets[characterAttributes[characterIndex][8]][1] + yo + y, 0);
        }

        if (sleeveImage != null) {
           g.drawImage(sleeveImage, boySleeveOffsets[characterAttributes[characterIndex][7]][0] + xo + x, boySleeveOffsets[characterAttributes[characterIndex][7]][1] + yo + y, 0);
        }

    }

    /**
     * Draws the HUD panel, the marker at the engine's position and the gauge
     * filled up to the engine's clip height.
     */
    private void drawHud(Graphics g, int x, int y) {
        // Loaded on the first call and kept for later calls.
        if (hintImage == null) {
            hintImage = loadImage("/ballgame/zx.png");
        }

        g.drawImage(scrollImages[0], x, y, 0);
        // The marker is clipped to its own size at the engine's offset; its y uses offsetY +
        // scrollY and not the y parameter.
        g.setClip(engine.offsetX + x, engine.offsetY + engine.scrollY, hintImage.getWidth(), hintImage.getHeight());
        g.drawImage(hintImage, engine.offsetX + x, engine.offsetY + engine.scrollY, 0);
        // The clip keeps only the bottom clipHeight pixels of the gauge, e.g. a 50-pixel gauge
        // with clipHeight 20 clips from y + 35 for 20 pixels; clipHeight 0 shows nothing.
        g.setClip(x + 6, y + 5 + scrollImages[1].getHeight() - engine.clipHeight, scrollImages[1].getWidth(), engine.clipHeight);
        g.drawImage(scrollImages[1], x + 6, y + 5, 0);
         // Full-screen clip restored so later drawing is not cut to the gauge.
         g.setClip(0, 0, 176, 208);
    }
}
