/*
 * Runs three screens of a 176x208 game canvas: the item shop, the main menu with its scrolling
 * tutorial text, and the level-select view. Each update method reads key presses through
 * isTriggered and changes shared fields such as itemIndex, menuIndex, coins, lineCount and the
 * dialog flags. The matching paint method then draws from those same fields. To leave a screen,
 * its images are released by nulling their fields, the next screen's images are loaded, and the
 * target is stored in nextState with transitionTimer set to -100 instead of changing state at
 * once. Paint methods assume the images loaded on the update path are present.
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
    private BallGameState game;
    boolean paused;
    private Thread thread;
    private byte frameStep;
    private static byte nextState;
    private MenuItem activeSlot;
    private MenuItem secondSlot;
    public boolean dirty;
    private byte direction;
    private int offsetY;
    private boolean paused2;
    public boolean busyFlag;
    private String label;
    private byte transitionTimer;
    private Image[] frameImages;
    public Image[] skinImages;
    private Image backImage;
    private static int coinCount;
    public int cursorY2;
    public String[] lines;
    /**
     * Every item costs 450 coins; updateShop indexes this array with itemIndex, so it must have at
     * least as many entries as pageImages.
     */
    private int[] prices = {450, 450, 450, 450};
    public String[] descLines;
    /**
     * Wrap widths come from this: 150 px for item descriptions and 140 px for menu and prompt
     * text.
     */
    int textWidth = 160;
    /**
     * Item description scrolling restarts from baseY - 10, which is 86, each time the selected
     * item changes.
     */
    private int baseY = 96;
    private Image bgImage;
    private Image panelImage;
    private Image frameImage;
    private Image iconImage;
    private Image cornerImage;
    private Image arrowImage;
    private Image borderImage;
    private Image browBoyImage;
    private Image[] digitImages;
    private Image leftArrowImage;
    private Image rightArrowImage;
    public Image lookImage;
    private Image coatImage;
    private int dialogWidth;
    private int dialogHeight;
    private Image[] buttonImages;
    public Image background;
    private Image logoImage;
    private Image starImage;
    private Image accessoryImage;
    private Image cursorImage;
    private Image markImage;
    private Image sleeveImage;
    private Image hatImage;
    private Image shadowImage;
    private Image[] playerImages;
    private Image[] ballImages;
    private Image bagImage;
    private Image cloakImage;
    private int[] menuIndices;
    /**
     * The coin balance. A successful purchase reduces it by the item's price, and a failed one
     * leaves it unchanged.
     */
    public int coins;
    private boolean confirmed;
    private Image indicatorImage;
    public Image[] menuFocusImages;
    private Image[] entryImages;
    private Image[] tabImages;
    public byte dressPhase;
    private int menuIndex;
    /**
     * The MIDP constants 64, 0 and 8 select a proportional, plain, small font, which every
     * wrapText call here uses to measure lines.
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    public int itemIndex;
    private String[] confirmText2;
    public Image[] itemIcons;
    private Image[] accessoryImages;
    /**
     * Set while the buy-confirmation prompt is showing; updateShop checks it before all other shop
     * input.
     */
    private boolean buyPending;
    /**
     * Set after a purchase the balance cannot cover; while it is set, confirm calls buyCoins and
     * back closes the dialog.
     */
    private boolean insufficientDialogOpen;
    public Image[] pageImages;
    private String dialogText2;
    public static int animFrame2;
    private String[] menuItems3;
    public boolean confirmPending;
    private Image[] difficultyImages;
    private Image titleImage;
    private Image boxImage;
    private int[] arrowPos;
    public int girlIndex;
    private int[] ratings;
    private int[][] levelPositions;
    private Image shopFrameImage;
    private Image energyImage;
    private Image priceImage;
    private Image coinImage;
    private Image buyImage;
    private Image itemBoxImage;
    private Image selectImage;
    private Image infoImage;
    private Image tipImage;
    private Image countImage;
    private Image ownedImage;
    private Image numberImage;
    public Image backdropImage;
    private Image[] modeImages;
    public int ballIndex;
    private int cursorIndex;
    private int unlockedLevel;
    public int lineCount;
    int bannerWidth;
    int bannerHeight;
    /**
     * Owned quantity of each shop item, indexed like prices. A purchase increments it before
     * saveProgress runs.
     */
    public int[] itemCounts;
    private Image[] effectImages;
    private Image[] trailImages;
    private Image[] sparkImages;
    private Image glowImage;

    // Key codes: 262144, 32768 and 64 confirm, 524288 goes back,
    // 8192/32 move left, 16384/128 move right, 8/2048 move up, 512/4096 move down.
    private void updateShop() {
        // Shop input is handled in layers: the buy prompt, then the insufficient-balance dialog,
        // then the result dialog, then browsing. Each open layer returns early, so only one layer
        // reacts to a key in a given frame.
        if (buyPending) {
            if (isTriggered(262144) || isTriggered(32768) || isTriggered(64)) {
                // With 1000 coins and price 450 the item count goes up and coins drops to 550.
                // With 300 coins nothing is bought and the insufficient-balance dialog opens.
                if (coins >= prices[itemIndex]) {
                    itemCounts[itemIndex]++;
                    buyPending = false;
                    confirmed = true;
                    dialogText2 = "\u8d2d\u4e70\u6210\u529f\uff01";
                    // The deduction comes before saveProgress below, so the stored progress
                    // already includes the new count and the lower balance.
                    coins -= prices[itemIndex];
                } else {
                    buyPending = false;
                    insufficientDialogOpen = true;
                    dialogText2 = "\u4f59\u989d\u4e0d\u8db3\uff0c\u662f\u5426\u8d2d\u4e70\u91d1\u94b1\uff1f";
                }
                // Progress is saved on both outcomes, so even a refused purchase writes the
                // current state.
                saveProgress();
            }
            // This still runs in the same frame as a confirm, but by then buyPending is already
            // false, so it has no further effect.
            if (isTriggered(524288)) {
                buyPending = false;
            }
            return;
        }
        if (insufficientDialogOpen) {
            if (isTriggered(524288)) {
                insufficientDialogOpen = false;
            }
            if (isTriggered(262144) || isTriggered(32768) || isTriggered(64)) {
                buyCoins();
            }
            return;
        }
        // The result dialog closes on either back or confirm, and both keys clear the same two
        // flags.
        if (confirmed) {
            if (isTriggered(524288)) {
                confirmed = false;
                buyPending = false;
            }
            if (isTriggered(262144) || isTriggered(32768) || isTriggered(64)) {
                confirmed = false;
                buyPending = false;
            }
            return;
        }
        // Moving left from the first item wraps to the last page: with four pages, index 0 becomes
        // 3.
        if (isTriggered(8192) || isTriggered(32)) {
            if (itemIndex > 0) {
                itemIndex--;
            } else {
                itemIndex = pageImages.length - 1;
            }
            // The description shown is rewrapped for the newly selected item. An index above 3
            // keeps the previous lines.
            switch (itemIndex) {
                case 0:
                    lines = wrapText(firstItemDesc, textWidth - 10, smallFont, 'n');
                    break;
                case 1:
                    lines = wrapText(secondItemDesc, textWidth - 10, smallFont, 'n');
                    break;
                case 2:
                    lines = wrapText(thirdItemDesc, textWidth - 10, smallFont, 'n');
                    break;
                case 3:
                    lines = wrapText(fourthItemDesc, textWidth - 10, smallFont, 'n');
                    break;
                default:
                    break;
            }
            // Resetting the text position means a new description always starts at the top, not at
            // the scroll offset of the previous item.
            cursorY2 = baseY - 10;
        }
        if (isTriggered(16384) || isTriggered(128)) {
            // Moving right from the last page wraps back to index 0.
            if (itemIndex < pageImages.length - 1) {
                itemIndex++;
            } else {
                itemIndex = 0;
            }
            switch (itemIndex) {
                case 0:
                    lines = wrapText(firstItemDesc, textWidth - 10, smallFont, 'n');
                    break;
                case 1:
                    lines = wrapText(secondItemDesc, textWidth - 10, smallFont, 'n');
                    break;
                case 2:
                    lines = wrapText(thirdItemDesc, textWidth - 10, smallFont, 'n');
                    break;
                case 3:
                    lines = wrapText(fourthItemDesc, textWidth - 10, smallFont, 'n');
                    break;
                default:
                    break;
            }
            cursorY2 = baseY - 10;
        }
        // Pressing confirm while browsing builds the price prompt from prices[itemIndex], wrapped
        // to the dialog width less 20 px, and opens the buy layer. The purchase itself happens
        // only on the next confirm, through the buyPending branch.
        if (isTriggered(32768) || isTriggered(262144) || isTriggered(64)) {
            switch (itemIndex) {
                case 0:
                    confirmText2 = wrapText(new StringBuffer().append("\u9700\u652f\u4ed8").append(prices[itemIndex])
                            .append("\u91d1\u94b1\u8fdb\u884c\u8d2d\u4e70\uff0c\u662f\u5426\u8d2d\u4e70\uff1f")
                            .toString(), dialogWidth - 20, smallFont, 'n');
                    break;
                case 1:
                    confirmText2 = wrapText(new StringBuffer().append("\u9700\u652f\u4ed8").append(prices[itemIndex])
                            .append("\u91d1\u94b1\u8fdb\u884c\u8d2d\u4e70\uff0c\u662f\u5426\u8d2d\u4e70\uff1f")
                            .toString(), dialogWidth - 20, smallFont, 'n');
                    break;
                case 2:
                    confirmText2 = wrapText(new StringBuffer().append("\u9700\u652f\u4ed8").append(prices[itemIndex])
                            .append("\u91d1\u94b1\u8fdb\u884c\u8d2d\u4e70\uff0c\u662f\u5426\u8d2d\u4e70\uff1f")
                            .toString(), dialogWidth - 20, smallFont, 'n');
                    break;
                case 3:
                    confirmText2 = wrapText(new StringBuffer().append("\u9700\u652f\u4ed8").append(prices[itemIndex])
                            .append("\u91d1\u94b1\u8fdb\u884c\u8d2d\u4e70\uff0c\u662f\u5426\u8d2d\u4e70\uff1f")
                            .toString(), dialogWidth - 20, smallFont, 'n');
                    break;
                default:
                    break;
            }
            buyPending = true;
        }
        if (isTriggered(524288)) {
            // leaving the shop: release its images and load the menu's
            effectImages = null;
            backdropImage = null;
            shopFrameImage = null;
            energyImage = null;
            priceImage = null;
            coinImage = null;
            buyImage = null;
            itemBoxImage = null;
            selectImage = null;
            infoImage = null;
            tipImage = null;
            countImage = null;
            ownedImage = null;
            numberImage = null;
            lookImage = null;
            cornerImage = null;
            browBoyImage = null;
            borderImage = null;
            arrowImage = null;
            difficultyImages = null;
            titleImage = null;
            backImage = null;
            pageImages = null;
            itemIcons = null;
            accessoryImages = null;
            menuIndex = 0;
            lookImage = null;
            logoImage = null;
            accessoryImage = null;
            markImage = null;
            cursorImage = null;
            hatImage = null;
            shadowImage = null;
            sleeveImage = null;
            coatImage = null;
            skinImages = null;
            buttonImages = null;
            menuFocusImages = null;
            entryImages = null;
            tabImages = null;
            bagImage = null;
            cloakImage = null;
            frameImages = null;
            digitImages = null;
            starImage = null;
            leftArrowImage = null;
            rightArrowImage = null;
            cornerImage = null;
            browBoyImage = null;
            arrowImage = null;
            borderImage = null;
            leftArrowImage = null;
            rightArrowImage = null;
            indicatorImage = null;
            playerImages = null;
            ballImages = null;
            trailImages = null;
            sparkImages = null;
            glowImage = null;
            bgImage = null;
            iconImage = null;
            panelImage = null;
            frameImage = null;
            // The main-menu assets are loaded only after every shop image field has been nulled,
            // so the old and new image sets are not both held at once.
            background = loadImage("/our/bj2.png");
            menuFocusImages = new Image[2];
            menuFocusImages[0] = loadImage("/our/cdxz0.png");
            menuFocusImages[1] = loadImage("/our/cdxz1.png");
            entryImages = new Image[2];
            entryImages[0] = loadImage("/our/jrcd1_0.png");
            entryImages[1] = loadImage("/our/jrcj1_1.png");
            // The screen change is only recorded here; leaving the shop never assigns state
            // directly.
            nextState = 107;
            transitionTimer = -100;
        }
    }

    private void paintMainMenu(Graphics graphics) {
        // Clip, clear and background cover the full 176x208 screen, so nothing from the previous
        // frame remains.
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.drawImage(background, 0, 0, 0);
        // The slot list is aligned to the right edge by subtracting the focus image's width from
        // 176.
        drawSlotList(graphics, 176 - menuFocusImages[0].getWidth(), 5, 205, 4, 0);
        if (dressPhase == 1) {
            drawGuide(graphics, 0, 208 - bannerHeight - backdropImage.getHeight());
            // Shift binds more loosely than subtraction, so x is (176 - bannerWidth) / 2. For
            // example, a banner 160 px wide starts at x 8, which centres it.
            drawBackdrop(graphics, 176 - bannerWidth >> 1, 208 - bannerHeight, bannerWidth, bannerHeight, 1);
            // two text lines are visible at a time, scrolled by lineCount
            graphics.setClip(2, 208 - bannerHeight + 5, 176, (graphics.getFont().getHeight() << 1) - 1);
            // Each line's y moves up by lineCount line heights, so line lineCount lands at the top
            // of the clip. Anchor 17 is HCENTER|TOP around x 88, the screen centre.
            for (int i = 0; i < descLines.length; i++) {
                drawOutlinedString(descLines[i], 88,
                        208 - bannerHeight + 5 - lineCount * graphics.getFont().getHeight() + i * graphics.getFont().getHeight(), 17,
                        graphics);
            }
        }
        drawCornerIcons(graphics, true, true);
    }

    private void updateMainMenu() {
        // In tutorial phase 1 only the text-paging and exit-prompt keys are handled, and the
        // method returns before menu navigation.
        if (dressPhase == 1) {
            if (isTriggered(32768) || isTriggered(262144) || isTriggered(64)) {
                // Confirm pages forward by two lines, matching the two-line window in
                // paintMainMenu. With five lines, lineCount goes 0, 2, 4, and the next confirm
                // ends the tutorial.
                if (lineCount < descLines.length - 2) {
                    if (descLines.length - lineCount > 1) {
                        lineCount += 2;
                    } else {
                        lineCount++;
                    }
                } else {
                    // Ending the tutorial resets the game's offset, counter and pause flag, and
                    // rewinds lineCount, before loadStage is called.
                    game.offset = -10;
                    paused = false;
                    game.counter = 0;
                    lineCount = 0;
                    loadStage((byte) 10);
                }
            }
            if (isTriggered(524288)) {
                // Back does not leave the tutorial directly. It raises confirmPending with a
                // wrapped prompt and loads the skin images the prompt needs if they are missing.
                confirmPending = true;
                lines = wrapText("\u662f\u5426\u9000\u51fa\u6559\u7a0b\uff1f", textWidth - 20, smallFont, 'n');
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
            return;
        }
        // While the exit prompt is open, up and down are ignored, so menuIndex cannot change
        // behind the prompt.
        if (!confirmPending) {
            if (isTriggered(8) || isTriggered(2048)) {
                if (menuIndex > 0) {
                    menuIndex--;
                } else {
                    // Up from the first entry wraps to the last entry of menuItems3, and down from
                    // the last entry wraps to 0.
                    menuIndex = menuItems3.length - 1;
                }
            }
            if (isTriggered(512) || isTriggered(4096)) {
                if (menuIndex < menuItems3.length - 1) {
                    menuIndex++;
                } else {
                    menuIndex = 0;
                }
            }
        }
        if (isTriggered(32768) || isTriggered(262144) || isTriggered(64)) {
            switch (menuIndex) {
                case 0:
                    // animFrame2 records which of the first three entries was chosen.
                    // paintLevelSelect draws an extra overlay when it is 2.
                    animFrame2 = 0;
                    loadStage((byte) 115);
                    playMusic(5);
                    break;
                case 1:
                    animFrame2 = 1;
                    loadStage((byte) 111);
                    break;
                case 2:
                    animFrame2 = 2;
                    loadStage((byte) 111);
                    break;
                default:
                    break;
            }
            // Entry 3 moves to a different screen. It frees most images, resets menuIndices,
            // cursorIndex and ballIndex, places the game at 24,186, and schedules state 113.
            if (menuIndex == 3) {
                effectImages = null;
                lookImage = null;
                cornerImage = null;
                browBoyImage = null;
                borderImage = null;
                arrowImage = null;
                difficultyImages = null;
                titleImage = null;
                backImage = null;
                pageImages = null;
                itemIcons = null;
                accessoryImages = null;
                menuFocusImages = null;
                entryImages = null;
                tabImages = null;
                indicatorImage = null;
                coatImage = null;
                skinImages = null;
                buttonImages = null;
                menuIndices[0] = 5;
                menuIndices[1] = 6;
                menuIndices[2] = 0;
                menuIndices[3] = 1;
                menuIndices[4] = 2;
                leftArrowImage = null;
                rightArrowImage = null;
                frameImages = null;
                digitImages = null;
                bgImage = null;
                iconImage = null;
                panelImage = null;
                frameImage = null;
                cursorIndex = 0;
                difficultyImages = new Image[2];
                difficultyImages[0] = loadImage("/our/nandu0.png");
                difficultyImages[1] = loadImage("/our/nandu1.png");
                // skinImages was set to null a few lines above, so this branch always reloads the
                // set, with a different fourth image from the other branches.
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
                // Mode images are never nulled on this path, so once loaded they are reused.
                if (modeImages == null) {
                    modeImages = new Image[3];
                    modeImages[0] = loadImage("/our/msxz0.png");
                    modeImages[1] = loadImage("/our/msxz1.png");
                    modeImages[2] = loadImage("/our/msxz2.png");
                }
                ballIndex = 0;
                game.x = 24;
                game.y = 186;
                nextState = 113;
                transitionTimer = -100;
            } else {
                // This branch also runs after entries 0 to 2 have called loadStage. It makes sure
                // the skins are loaded and rewraps the selected entry's text into lines.
                if (skinImages == null) {
                    skinImages = new Image[6];
                    skinImages[0] = loadImage("/our/sk0.png");
                    skinImages[1] = loadImage("/our/sk1.png");
                    skinImages[2] = loadImage("/our/sk3.png");
                    skinImages[3] = loadImage("/our/new_men.png");
                    skinImages[4] = loadImage("/our/bk.png");
                    skinImages[5] = loadImage("/our/sk2.png");
                }
                lines = wrapText(menuItems3[menuIndex], textWidth - 20, smallFont, 'n');
            }
        }
        if (isTriggered(524288)) {
            // With a prompt open, back only closes it and returns. Leaving the menu needs a second
            // back press.
            if (confirmPending) {
                confirmPending = false;
                return;
            }
            effectImages = null;
            backdropImage = null;
            shopFrameImage = null;
            energyImage = null;
            priceImage = null;
            coinImage = null;
            buyImage = null;
            itemBoxImage = null;
            selectImage = null;
            infoImage = null;
            tipImage = null;
            countImage = null;
            ownedImage = null;
            numberImage = null;
            lookImage = null;
            cornerImage = null;
            browBoyImage = null;
            borderImage = null;
            arrowImage = null;
            difficultyImages = null;
            titleImage = null;
            backImage = null;
            pageImages = null;
            itemIcons = null;
            accessoryImages = null;
            menuIndex = 0;
            lookImage = null;
            logoImage = null;
            accessoryImage = null;
            markImage = null;
            cursorImage = null;
            hatImage = null;
            shadowImage = null;
            sleeveImage = null;
            coatImage = null;
            skinImages = null;
            buttonImages = null;
            menuFocusImages = null;
            entryImages = null;
            tabImages = null;
            bagImage = null;
            cloakImage = null;
            frameImages = null;
            digitImages = null;
            starImage = null;
            leftArrowImage = null;
            rightArrowImage = null;
            cornerImage = null;
            browBoyImage = null;
            arrowImage = null;
            borderImage = null;
            leftArrowImage = null;
            rightArrowImage = null;
            indicatorImage = null;
            playerImages = null;
            ballImages = null;
            trailImages = null;
            sparkImages = null;
            glowImage = null;
            bgImage = null;
            iconImage = null;
            panelImage = null;
            frameImage = null;
            // The screen being returned to needs the background, focus, entry and tab images, and
            // these are loaded only after the menu's own images have been released.
            background = loadImage("/our/bj2.png");
            menuFocusImages = new Image[2];
            menuFocusImages[0] = loadImage("/our/cdxz0.png");
            menuFocusImages[1] = loadImage("/our/cdxz1.png");
            entryImages = new Image[2];
            entryImages[0] = loadImage("/our/jrcd0_0.png");
            entryImages[1] = loadImage("/our/jrcd0_1.png");
            tabImages = new Image[4];
            tabImages[0] = loadImage("/our/tb_yx.png");
            tabImages[1] = loadImage("/our/tb_sd.png");
            tabImages[2] = loadImage("/our/tb_yg.png");
            tabImages[3] = loadImage("/our/tb_qg.png");
            // coinCount is static and is cleared here before the move to state 106.
            coinCount = 0;
            nextState = 106;
            transitionTimer = -100;
        }
    }

    private void paintLevelSelect(Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.drawImage(background, 0, 0, 0);
        // Locked levels are covered with boxImage. When activeSlot is inactive and busyFlag is
        // clear, only the first three levels stay uncovered. When busyFlag is set, every level
        // after unlockedLevel is covered.
        if (!activeSlot.isActive() && !busyFlag) {
            for (int i = 3; i < levelPositions.length; i++) {
                graphics.drawImage(boxImage, levelPositions[i][0], levelPositions[i][1], 0);
            }
        } else if (busyFlag) {
            for (int i = unlockedLevel + 1; i < levelPositions.length; i++) {
                graphics.drawImage(boxImage, levelPositions[i][0], levelPositions[i][1], 0);
            }
        }
        // titleImage marks the selected level at its entry in levelPositions, so girlIndex must be
        // a valid index there and in ratings.
        graphics.drawImage(titleImage, levelPositions[girlIndex][0], levelPositions[girlIndex][1], 0);
        for (int i = 0; i < ratings[girlIndex]; i++) {
            // Rating icons are spaced one pixel less than their width, so they overlap slightly.
            // With a 12 px icon, each one is drawn 11 px right of the one before.
            graphics.drawImage(difficultyImages[1], arrowPos[0] + i * (difficultyImages[1].getWidth() - 1), arrowPos[1], 0);
        }
        if (animFrame2 == 2) {
            // The overlay is loaded the first time it is needed and then kept in bgImage until one
            // of the release blocks clears it.
            if (bgImage == null) {
                bgImage = loadImage("/our/xzxx.png");
            }
            graphics.drawImage(bgImage, 7, 11, 0);
        }
        if (confirmed) {
            // The result dialog is centred with the same shift rule as the banner. Its text is
            // rewrapped every frame from dialogText2 and centred in the area that starts 64 px
            // down.
            drawPanel(graphics, 176 - dialogWidth >> 1, 208 - dialogHeight >> 1, dialogWidth, dialogHeight);
            drawCenteredText(graphics, 0, 64, 176, 104, wrapText(dialogText2, dialogWidth - 20, smallFont, '\n'));
            drawCornerIcons(graphics, true, true);
        }
    }
}
