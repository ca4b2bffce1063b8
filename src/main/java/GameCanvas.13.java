/*
 * Runs several menu screens on a fixed 240x320 canvas. Per-frame update methods read keys through
 * isFrameKey and move between sub-states, and the paint methods draw whatever those updates left
 * in the shared fields. updateShopMenu runs a buy flow over four priced items, updateSelection
 * either pages through tutorial text or handles a mode menu, and paintPanel2 and paintRows draw
 * the tutorial panel and a grid-and-marker screen. A screen change nulls most image fields, loads
 * the images the next screen needs and sets the static screenId, so the next screen's painter
 * depends on those loads having happened first.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte state = 0;
    private static BallMIDlet midlet;
    private GameEngine engine;
    boolean loaded;
    public static int keyState;
    private byte phase;
    /**
     * Static id of the screen to show next; the back and mode handlers here set it to 106, 107 or
     * 113 after loading that screen's images.
     */
    private static byte screenId;
    private ShopData activeBall;
    private ShopData currentItem;
    private byte stage;
    private boolean pending;
    public boolean active;
    private String title;
    private byte scrollOffset;
    private Image[] bodyImages;
    public Image[] skinImages;
    private Image background2;
    /**
     * Static scroll position, reset to 0 when updateSelection returns to the menu built with
     * rightImages.
     */
    private static int scrollY;
    public int cursorX3;
    public String[] hintLines;
    /**
     * Price of each shop item, indexed by itemIndex. updateShopMenu compares it with coins and
     * subtracts it on a purchase, and also writes it into the confirmation text.
     */
    private int[] prices = {450, 450, 450, 450};
    public String[] tutorialLines;
    /**
     * Base wrap width for hint and prompt text; callers subtract a 10 or 20 pixel margin before
     * passing it to wrapText.
     */
    int textWidth = 160;
    /**
     * Used only to reset cursorX3 to panelHeight - 10 (86 with the default 96) whenever the shop
     * selection changes.
     */
    private int panelHeight = 96;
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
    /**
     * Dialog size used by paintRows to centre drawStatPanel; updateShopMenu wraps confirmation
     * text to dialogWidth - 20.
     */
    private int dialogWidth;
    private int dialogHeight;
    private Image[] itemImages;
    public Image background;
    private Image faceImage2;
    private Image hairImage;
    private Image bootImage;
    private Image arrow;
    private Image earringImage2;
    private Image shoeImage;
    private Image bagImage;
    private Image extraImage;
    private Image[] coatImages;
    private Image[] tabSelectedImages;
    private Image barImage;
    private Image barFillImage;
    /**
     * Overwritten with five values when mode 3 is chosen, so it must already hold at least five
     * elements by then.
     */
    private int[] slotIndices;
    /**
     * Balance that pays for shop items; it only goes down here, by prices[itemIndex] on a
     * successful purchase.
     */
    public int coins;
    /**
     * Set after a successful purchase. While set, paintRows draws message in a centred dialog, and
     * any of the four handled keys clears it.
     */
    private boolean isConfirming;
    private Image backgroundImage;
    public Image[] cdImages;
    private Image[] leftImages;
    private Image[] rightImages;
    /**
     * A value of 1 switches both paintPanel2 and updateSelection into the tutorial-text path; any
     * other value uses the mode menu.
     */
    public byte aiLevel;
    private int selectedIndex;
    /**
     * MIDP constants 64, 0 and 8 select a proportional, plain, small font. It is used for every
     * wrapText call here.
     */
    static Font menuFont = Font.getFont(64, 0, 8);
    public int itemIndex;
    private String[] confirmLines;
    public Image[] arrowFrames;
    private Image[] accessoryImages;
    /**
     * Set once the confirmation text is built and checked first in updateShopMenu, so while it is
     * set only confirm or back are handled.
     */
    private boolean buyConfirm;
    /**
     * Set when coins is below the item price; from this state, confirm calls initShopView and back
     * returns to browsing.
     */
    private boolean insufficientFunds;
    public Image[] buttonImages;
    private String message;
    /**
     * Static copy of the chosen menu entry (0 to 2). paintRows draws an extra full-screen overlay
     * only when it equals 2.
     */
    public static int animTick2;
    private String[] menuLabels;
    /**
     * While true, updateSelection skips up and down navigation, and back only clears the prompt
     * instead of leaving the screen.
     */
    public boolean exitPrompt;
    private Image[] buttonImages2;
    private Image backImage;
    private Image gridImage;
    /**
     * Start point of the marker row in paintRows: element 0 is x and element 1 is y.
     */
    private int[] ballIndexes;
    public int animFrame;
    /**
     * Number of markers paintRows draws for each animFrame.
     */
    private int[] lastPositions;
    /**
     * Per-slot x and y pairs: [i][0] is x and [i][1] is y. Grid cells and backImage are drawn at
     * these points.
     */
    private int[][] ballPositions;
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
    private Image[] barImages;
    public int ballCount2;
    private int animTick;
    private int cameraX;
    /**
     * Index of the first tutorial line shown in the two-line window of paintPanel2.
     */
    public int lineScroll;
    int panelWidth;
    int panelHeight2;
    /**
     * Per-item count raised by one on each successful purchase; it is indexed like prices.
     */
    public int[] digitValues;
    private Image[] bubbles;
    private Image[] bounceImages;
    private Image[] cardImages2;
    private Image frameImage;

    /**
     * Handles one frame of shop input. The modal flags are checked in a fixed order (buyConfirm,
     * then insufficientFunds, then isConfirming, then plain browsing), so exactly one layer reacts
     * in a frame.
     */
    private void updateShopMenu() {
        if (buyConfirm) {
            if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
                // With 1000 coins and a price of 450, the purchase succeeds and leaves 550. With
                // 400 coins it takes the else branch and switches to the insufficient-funds
                // prompt.
                if (coins >= prices[itemIndex]) {
                    digitValues[itemIndex]++;
                    buyConfirm = false;
                    isConfirming = true;
                    message = "\u8d2d\u4e70\u6210\u529f\uff01";
                    coins -= prices[itemIndex];
                } else {
                    buyConfirm = false;
                    insufficientFunds = true;
                    message = "\u4f59\u989d\u4e0d\u8db3\uff0c\u662f\u5426\u8d2d\u4e70\u91d1\u94b1\uff1f";
                }
                // Runs after both outcomes, so a failed attempt is saved as well, even though only
                // flags and message changed.
                saveState();
            }
            // When confirm and back arrive in the same frame, confirm has already cleared
            // buyConfirm, so this test changes nothing.
            if (isFrameKey(524288))
                buyConfirm = false;
        } else if (insufficientFunds) {
            if (isFrameKey(524288))
                insufficientFunds = false;
            // Confirm leaves insufficientFunds set here and hands over to initShopView.
            if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64))
                initShopView();
        } else if (isConfirming) {
            // Back and confirm have the same effect here: both return to browsing.
            if (isFrameKey(524288))
                isConfirming = buyConfirm = false;
            if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64))
                isConfirming = buyConfirm = false;
        } else {
            // Moving left from item 0 wraps to the last index of buttonImages. The hint text is
            // then rewrapped for the new item.
            if (isFrameKey(8192) || isFrameKey(32)) {
                if (itemIndex > 0)
                    itemIndex = (itemIndex - 1);
                else
                    itemIndex = buttonImages.length - 1;
                // Only indexes 0 to 3 have a description. If buttonImages held more entries,
                // hintLines would keep the text of the previous item.
                switch (itemIndex) {
                    case 0:
                        hintLines = wrapText(thunderSkillDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 1:
                        hintLines = wrapText(spinSkillDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 2:
                        hintLines = wrapText(fastBallSkillDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 3:
                        hintLines = wrapText(illusionSkillDesc, textWidth - 10, menuFont, 'n');
                        break;
                }
                // Resets the hint scroll so the new text starts from its initial position.
                cursorX3 = panelHeight - 10;
            }
            // Mirror of the left handler: moving right from the last index wraps to 0.
            if (isFrameKey(16384) || isFrameKey(128)) {
                if (itemIndex < buttonImages.length - 1)
                    itemIndex = (itemIndex + 1);
                else
                    itemIndex = 0;
                switch (itemIndex) {
                    case 0:
                        hintLines = wrapText(thunderSkillDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 1:
                        hintLines = wrapText(spinSkillDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 2:
                        hintLines = wrapText(fastBallSkillDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 3:
                        hintLines = wrapText(illusionSkillDesc, textWidth - 10, menuFont, 'n');
                        break;
                }
                cursorX3 = panelHeight - 10;
            }
            // All four cases build the same sentence around prices[itemIndex]. It is wrapped to
            // the dialog width minus a 20 pixel margin.
            if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64)) {
                switch (itemIndex) {
                    case 0:
                        confirmLines = wrapText(new StringBuffer().append("\u9700\u652f\u4ed8").append(prices[itemIndex]).append("\u91d1\u94b1\u8fdb\u884c\u8d2d\u4e70\uff0c\u662f\u5426\u8d2d\u4e70\uff1f").toString(), dialogWidth - 20, menuFont, 'n');
                        break;
                    case 1:
                        confirmLines = wrapText(new StringBuffer().append("\u9700\u652f\u4ed8").append(prices[itemIndex]).append("\u91d1\u94b1\u8fdb\u884c\u8d2d\u4e70\uff0c\u662f\u5426\u8d2d\u4e70\uff1f").toString(), dialogWidth - 20, menuFont, 'n');
                        break;
                    case 2:
                        confirmLines = wrapText(new StringBuffer().append("\u9700\u652f\u4ed8").append(prices[itemIndex]).append("\u91d1\u94b1\u8fdb\u884c\u8d2d\u4e70\uff0c\u662f\u5426\u8d2d\u4e70\uff1f").toString(), dialogWidth - 20, menuFont, 'n');
                        break;
                    case 3:
                        confirmLines = wrapText(new StringBuffer().append("\u9700\u652f\u4ed8").append(prices[itemIndex]).append("\u91d1\u94b1\u8fdb\u884c\u8d2d\u4e70\uff0c\u662f\u5426\u8d2d\u4e70\uff1f").toString(), dialogWidth - 20, menuFont, 'n');
                        break;
                }
                // Set even when itemIndex matched no case, in which case confirmLines keeps its
                // earlier content.
                buyConfirm = true;
            }
            // Leaves the shop. Image fields are cleared before the menu images load, so both
            // screens' images are not held in memory at once; selectedIndex is reset so the next
            // menu starts at its first entry.
            if (isFrameKey(524288)) {
                // release the screen's images and load the menu images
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
                bannerImage = null;
                // background and cdImages must be loaded before screen 107 is painted;
                // paintPanel2, for example, reads cdImages[0] without a null check.
                background = loadImage("/our/bj2.png");
                cdImages = new Image[2];
                cdImages[0] = loadImage("/our/cdxz0.png");
                cdImages[1] = loadImage("/our/cdxz1.png");
                leftImages = new Image[2];
                leftImages[0] = loadImage("/our/jrcd1_0.png");
                leftImages[1] = loadImage("/our/jrcj1_1.png");
                screenId = 107;
                // scrollOffset starts at -100 on each screen switch made here.
                scrollOffset = -100;
            }
        }
    }

    /**
     * Paints the screen on which the tutorial can run. The full 240x320 clip is set first because
     * an earlier paint may have left a narrower one.
     */
    private void paintPanel2(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(background, 0, 0, 0);
        // The item list sits flush with the right edge: a 40 pixel wide image gives x = 200.
        drawItemList(graphics, 240 - cdImages[0].getWidth(), 30, 260, 4, 0);
        if (aiLevel == 1) {
            drawAvatarFront(graphics, 0, 320 - panelHeight2 - panelImage.getHeight());
            // Subtraction binds tighter than >>, so the panel is centred horizontally: a
            // panelWidth of 200 gives x = (240 - 200) >> 1 = 20.
            drawPanelFrame(graphics, 240 - panelWidth >> 1, 320 - panelHeight2, panelWidth, panelHeight2, 1);
            // The clip is two font lines high minus one pixel, so only two tutorial lines are
            // visible, matching updateSelection's step of two.
            graphics.setClip(2, 320 - panelHeight2 + 5, 240, (graphics.getFont().getHeight() << 1) - 1);
            for (int i = 0; i < tutorialLines.length; i++) {
                drawWhiteText(tutorialLines[i], 120, 320 - panelHeight2 + 4 - lineScroll * graphics.getFont().getHeight() + i * graphics.getFont().getHeight(), 17, graphics);
            }
        }
        drawCornerButtons(graphics, true, true);
    }

    /**
     * Handles one frame on the mode screen. With aiLevel 1, confirm pages the tutorial and back
     * raises an exit prompt; otherwise up and down move through menuLabels and confirm starts the
     * chosen mode.
     */
    private void updateSelection() {
        if (aiLevel == 1) {
            if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64)) {
                if (lineScroll < tutorialLines.length - 2) {
                    if (tutorialLines.length - lineScroll > 1)
                        lineScroll += 2;
                    else
                        lineScroll++;
                } else {
                    // Ending the tutorial resets the engine start position, loaded and lineScroll
                    // before loadStage(10), so a replay starts from the first line.
                    engine.startY = -10;
                    loaded = false;
                    engine.startX = 0;
                    lineScroll = 0;
                    loadStage((byte) 10);
                }
            }
            if (isFrameKey(524288)) {
                exitPrompt = true;
                hintLines = wrapText("\u662f\u5426\u9000\u51fa\u6559\u7a0b\uff1f", textWidth - 20, menuFont, 'n');
                // The skin images are loaded only when missing, so repeated back presses do not
                // reload them.
                if (skinImages == null) {
                    skinImages = new Image[6];
                    skinImages[0] = loadImage("/our/sk0.png");
                    skinImages[1] = loadImage("/our/sk1.png");
                    skinImages[2] = loadImage("/our/sk3.png");
                    skinImages[3] = loadImage("/our/new_men.png");
                    skinImages[4] = loadImage("/our/bk.png");
                    skinImages[5] = loadImage("/our/sk2.png");
                }
            }
        } else {
            // Navigation is frozen while exitPrompt is set, but the confirm and back handling
            // below still run.
            if (!exitPrompt) {
                if (isFrameKey(8) || isFrameKey(2048)) {
                    if (selectedIndex > 0)
                        selectedIndex -= 1;
                    else
                        selectedIndex = menuLabels.length - 1;
                }
                if (isFrameKey(512) || isFrameKey(4096)) {
                    if (selectedIndex < menuLabels.length - 1)
                        selectedIndex += 1;
                    else
                        selectedIndex = 0;
                }
            }
            // Entries 0 to 2 start a stage and record the choice in animTick2; entry 0 also starts
            // music track 5.
            if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64)) {
                switch (selectedIndex) {
                    case 0:
                        animTick2 = 0;
                        loadStage((byte) 115);
                        playMusic(5);
                        break;
                    case 1:
                        animTick2 = 1;
                        loadStage((byte) 111);
                        break;
                    case 2:
                        animTick2 = 2;
                        loadStage((byte) 111);
                        break;
                }
                // Entry 3 switches to screen 113 and does not call loadStage; every other entry
                // only rewraps its label as hint text.
                if (selectedIndex == 3) {
                    bubbles = null;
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
                    cdImages = null;
                    leftImages = null;
                    rightImages = null;
                    backgroundImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    // Fixed starting values for the five slots used by the next screen.
                    slotIndices[0] = 5;
                    slotIndices[1] = 6;
                    slotIndices[2] = 0;
                    slotIndices[3] = 1;
                    slotIndices[4] = 2;
                    hatImage = null;
                    arrowImage2 = null;
                    bodyImages = null;
                    faceImages = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    animTick = 0;
                    buttonImages2 = new Image[2];
                    buttonImages2[0] = loadImage("/our/nandu0.png");
                    buttonImages2[1] = loadImage("/our/nandu1.png");
                    // skinImages was cleared a few lines above, so this check always passes and
                    // the set is loaded with bt5.png in slot 3 instead of new_men.png.
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt5.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    background = loadImage("/new_man/men_name_3.png");
                    if (barImages == null) {
                        barImages = new Image[3];
                        barImages[0] = loadImage("/our/msxz0.png");
                        barImages[1] = loadImage("/our/msxz1.png");
                        barImages[2] = loadImage("/our/msxz2.png");
                    }
                    ballCount2 = 0;
                    // Engine settings that screen 113 starts with.
                    engine.gravity = 33;
                    engine.power = 256;
                    screenId = 113;
                    scrollOffset = -100;
                } else {
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/new_men.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    hintLines = wrapText(menuLabels[selectedIndex], textWidth - 20, menuFont, 'n');
                }
            }
            // Back first dismisses an open exitPrompt; only a back press with no prompt open
            // leaves for screen 106.
            if (isFrameKey(524288)) {
                if (exitPrompt)
                    exitPrompt = false;
                else {
                    // release the screen's images and load the menu images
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
                    bannerImage = null;
                    background = loadImage("/our/bj2.png");
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    leftImages = new Image[2];
                    // Unlike the shop's back path, this load uses the jrcd0 images and also loads
                    // the four rightImages icons.
                    leftImages[0] = loadImage("/our/jrcd0_0.png");
                    leftImages[1] = loadImage("/our/jrcd0_1.png");
                    rightImages = new Image[4];
                    rightImages[0] = loadImage("/our/tb_yx.png");
                    rightImages[1] = loadImage("/our/tb_sd.png");
                    rightImages[2] = loadImage("/our/tb_yg.png");
                    rightImages[3] = loadImage("/our/tb_qg.png");
                    // scrollY is reset so screen 106 opens at the top.
                    scrollY = 0;
                    screenId = 106;
                    scrollOffset = -100;
                }
            }
        }
    }

    /**
     * Draws the slot grid, the current-slot image, a row of markers and, on demand, an overlay and
     * a dialog, in that back-to-front order.
     */
    private void paintRows(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(background, 0, 0, 0);
        // Which grid cells are drawn depends on state. With no items in activeBall and not active,
        // cells are drawn from index 3; when active, from cameraX + 1 (cameraX 2 starts at cell
        // 3); otherwise no cells are drawn.
        if (!activeBall.hasItems() && !active) {
            for (int i = 3; i < ballPositions.length; i++) {
                graphics.drawImage(gridImage, ballPositions[i][0], ballPositions[i][1], 0);
            }
        } else if (active) {
            for (int i = cameraX + 1; i < ballPositions.length; i++) {
                graphics.drawImage(gridImage, ballPositions[i][0], ballPositions[i][1], 0);
            }
        }
        // backImage marks the slot at animFrame, so animFrame must be a valid index of
        // ballPositions.
        graphics.drawImage(backImage, ballPositions[animFrame][0], ballPositions[animFrame][1], 0);
        // Markers are spaced by the image width plus one pixel: a 10 pixel image at a start x of
        // 50 gives x = 50, 61, 72.
        for (int i = 0; i < lastPositions[animFrame]; i++) {
            graphics.drawImage(buttonImages2[1], ballIndexes[0] + i * (buttonImages2[1].getWidth() + 1), ballIndexes[1], 0);
        }
        // The overlay image is loaded on first use and kept until a screen switch clears
        // ballImage.
        if (animTick2 == 2) {
            if (ballImage == null)
                ballImage = loadImage("/our/xzxx.png");
            graphics.drawImage(ballImage, 0, 0, 0);
        }
        // The dialog is centred with the same precedence rule as the tutorial panel. Here message
        // is wrapped with the '\n' separator rather than the 'n' used by the other calls.
        if (isConfirming) {
            drawStatPanel(graphics, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
            drawCenteredText(graphics, 0, 120, 240, 160, wrapText(message, dialogWidth - 20, menuFont, '\n'));
        }
    }
}
