/*
 * Runs the game's whole user interface from one thread. run() loops forever, and each pass does
 * four things in order. It first starts any pending network request through MBoxClient. It then
 * latches the key bits gathered since the previous pass and hands them to the overlay or screen
 * that currently owns input. Last, it steps the frame, repaints, and sleeps out the rest of a
 * delay-millisecond frame. Screens are identified by the byte in the static screenId, and handlers
 * move between them either by writing screenId or by calling loadStage or setState. Before loading
 * the art for the next screen, a handler usually sets a long list of Image fields to null. Input
 * is claimed in a fixed order: exitRequested first, then the three shop overlays, then exitPrompt,
 * and only then the per-screen switch.
 */
import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so run() can serve as the body of the game thread. Each MBoxClient built
 * below receives this canvas in two of its argument slots, which is why the class also implements
 * InfoListener and CommandListener.
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    /**
     * The only value tested here is 1, on screen 115. With state 1, confirm pages through
     * hintLines and then loads stage 110, bypassing the stage-entry logic that the other states
     * use.
     */
    public byte state = 0;
    /**
     * Frame length in milliseconds. The loop sleeps for whatever part of this the pass did not
     * use, so 50 limits a fast loop to about 20 passes per second.
     */
    public short delay = 50;
    /**
     * Screen 4 ends the application through midlet.quit().
     */
    private static BallMIDlet midlet;
    private GameEngine engine;
    /**
     * Holds no value that run() reads or writes.
     */
    boolean started;
    public static int keyState;
    /**
     * Row height for the text on screen 20. Multiplied by aboutLines.length, it sets how far that
     * screen may scroll. Because it is a byte, it can only hold -128 to 127.
     */
    private byte barHeight;
    /**
     * Number of the screen whose input is being handled. Handlers change screens by writing it
     * directly (10, 13, 17, 19, 106, 110, 111, 112, 115) or through loadStage. Screen 59 is read
     * here directly instead of through currentScreen().
     */
    private static byte screenId;
    /**
     * Replaced by a new 240 by 320 GameScene each time the settings screen leaves for screen 17.
     */
    private GameScene animator;
    /**
     * Three entries, read by the inBuyAnim overlay as ballSet[selectedIndex]. While that overlay
     * is up, selectedIndex must therefore stay within 0 to 2.
     */
    private ShopData[] ballSet = new ShopData[3];
    /**
     * Four entries, picked in the battleView overlay. Selection wraps over 0 to shopImages.length
     * - 2, which with the five shop images loaded here is 0 to 3 and matches this array's length.
     */
    public ShopData[] colorBalls = new ShopData[4];
    private ShopData activeBall;
    /**
     * Screen 113 uses this entry for its ownership check and, when a purchase starts, for the id
     * it stores in chosenType.
     */
    private ShopData currentItem;
    /**
     * Once true, every pass calls only updatePurchase and repaint, on every screen except 59. Each
     * place that sets it also stores the item id in chosenType and zeroes renderer.step and
     * chosenIndex.
     */
    public boolean exitRequested;
    private int tickCount;
    private boolean paused;
    /**
     * When true, screen 113 treats every item as owned, so confirm always selects and never starts
     * a purchase.
     */
    public boolean allUnlocked;
    private String title;
    private String[] menuTexts = new String[4];
    private int menuIndex;
    private int menuOffset;
    private String serviceCode;
    private String orderCodeA;
    private String orderCodeB;
    /**
     * Id of the item handed over together with exitRequested. It comes from ballSet, colorBalls or
     * currentItem, depending on which screen started the purchase.
     */
    public byte chosenType;
    /**
     * Reset to 0 every time a purchase starts.
     */
    public static int chosenIndex;
    /**
     * Its step counter is set back to 0 whenever a purchase starts.
     */
    public Actor renderer;
    private static String nickname;
    private static String promptText;
    private static String passText;
    private static String lastText;
    private String hint;
    private String adNameA;
    private String adNameB;
    /**
     * Screen 59 returns here on both confirm and back, so this must hold a valid screen before 59
     * is entered.
     */
    private static byte previousScreen;
    /**
     * Value sent as the first argument of uploadUserData when screen 59 is confirmed.
     */
    private int hitForce;
    private String shareText = "\u4e0a\u4f20\u79ef\u5206\u5373\u53ef\u4fdd\u5b58\u81f3\u793e\u533a\u5e76\u4e0e\u5176\u4ed6QQ\u73a9\u5bb6\u5206\u4eab\uff01";
    private int brownColor = 10053120;
    private int colorMid = 3381555;
    private int colorBottom = 16724787;
    private int markedIndex = -1;
    /**
     * Allocated fresh as 11 rows of 3 strings each time a data request is sent. Rows from any
     * earlier request are discarded at that moment.
     */
    private String[][] rankTable;
    private int rankCursor = 0;
    /**
     * Set true at the same moment rankTable is reallocated for a new data request.
     */
    private boolean connecting = false;
    /**
     * Consumed at the top of the next pass. The flag is cleared before the request is built, so
     * each setting produces exactly one requestData call.
     */
    private boolean pendingSend = false;
    /**
     * Passed as the only argument of requestData.
     */
    private int highlight;
    /**
     * offsetX and offsetY are passed as the same pair to every MBoxClient built in run(). They are
     * -6 and -7 unless some other code changes them.
     */
    private int offsetX = -6;
    private int offsetY = -7;
    /**
     * Set by option 1 of screen 8 and consumed at the top of the following pass. That pass clears
     * it, clears keys and calls startMBox once.
     */
    private boolean pendingUpload = false;
    /**
     * Set true every time run() starts an MBoxClient request, whether startMBox, requestData or
     * uploadUserData.
     */
    private boolean animStarted = false;
    /**
     * When the settings screen is confirmed, 0 sends it to screen 17 with a new GameScene. Any
     * other value sends it to screen 13.
     */
    private byte frameCount;
    /**
     * Every transition out of screens 112, 113 and 115 sets this to -100.
     */
    private byte scrollOffset;
    private int rowCount;
    private Image[] panelImages;
    private Image[] tabImages;
    /**
     * Chooses the boy or girl art and the man or girl shop folders when the player's look is
     * reloaded for the map screen.
     */
    public boolean isMale = false;
    private int iconSize = 44;
    /**
     * Six entries. Slot 3 differs between the two places that build the array: xzgq.png when
     * entering screen 115, bt1.png when entering screen 112.
     */
    public Image[] skinImages;
    private Image cursorImage;
    /**
     * Shared scroll position for screens 59 and 20, where 0 is the top of the content. Screen 9
     * resets it to 0 on its way to screen 106.
     */
    private static int scrollY;
    /**
     * cursorX3 and cueType are set to 88 and 45 once a stage's hint text has been read to the end
     * on screen 115.
     */
    public int cursorX3;
    /**
     * Wrapped text paged two lines at a time on screen 115, with lineScroll giving the first
     * visible line.
     */
    public String[] hintLines;
    public int cueType;
    /**
     * Wrapped text paged two lines at a time on screen 112 while achievementCount is 0.
     */
    public String[] tutorialLines;
    /**
     * Half of this (48) is subtracted from the full height of the rank list on screen 59. That
     * lets the list scroll until only that much of it remains above the top.
     */
    private int panelHeight = 96;
    private Image titleImage;
    private Image logoImage;
    private Image frameImage;
    private Image promptImage;
    private Image eyeImage;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;
    private Image[] itemImages;
    private Image leftArrowImage;
    private Image rightArrowImage;
    public Image lookImage;
    private Image nameBoxImage;
    /**
     * -1 selects face file f1. Any other value n selects file n + 1, so 0 also gives f1.
     */
    private int faceIndex;
    private Image[] shopTabImages;
    public Image background;
    private Image faceImage;
    private Image hairImage;
    private Image hatImage;
    private Image glassesImage;
    private Image coatImage;
    private Image shoeImage;
    private Image earringImage;
    private Image necklaceImage;
    /**
     * -1, or an empty hairList, selects the default hair art (01.png for boys, 02.png for girls).
     * Otherwise the file number is hairIndex + 1.
     */
    private int hairIndex;
    /**
     * Only its size is read here. It must be non-null whenever hairIndex is not -1, because the
     * size check runs after the index check.
     */
    private Vector hairList;
    private Image[] effectImages;
    private Image[] ballImages;
    private Image barImage;
    private Image barFillImage;
    private Image bannerImage;
    public Image[] cdImages;
    private Image[] modeImages;
    private Image[] levelImages;
    /**
     * costType and aiLevel are each advanced from 1 to 2 by exitPrompt's confirm. That makes the
     * prompt's save-and-load action happen at most once per value.
     */
    public byte costType;
    public byte aiLevel;
    /**
     * Shared cursor of the shop overlays: 0 or 1 in inOpenAnim, an index into ballSet or
     * colorBalls otherwise. Most screen transitions reset it to 0.
     */
    private int selectedIndex;
    /**
     * Uses the standard MIDP constants: proportional face, plain style, small size. Every call to
     * wrapText in run() wraps with this font, and the rank scrolling on screen 59 uses the same
     * font's height.
     */
    static Font menuFont = Font.getFont(64, 0, 8);
    public Image[] cardImages;
    private Image[] cardBackImages;
    public Image[] badgeImages;
    /**
     * On screen 112, selects what back does: 0 leads toward map screen 115, 1 loads the difficulty
     * screen 111, 2 loads stage 110. Wherever the role table runs, a value of 2 writes
     * freeModeRole and any other value writes storyModeRole.
     */
    public static int animTick2;
    /**
     * While true, only this prompt's back and confirm keys are handled, and the screen switch
     * receives no input.
     */
    public boolean exitPrompt;
    private Image[] difficultyImages;
    private Image difficultyFrameImage;
    private Image difficultySelImage;
    /**
     * Row index into achievementNames, achievementDescs and characterTable. Screen 115 derives it
     * from cameraY / 4 when animTick2 is 0.
     */
    public int animFrame;
    /**
     * One row per opponent. Columns 0, 5, 6, 7, 8, 9, 10 and 11 select the face, hair, m, s, x, y,
     * earring and xs art. Values are stored zero-based, and the file name adds 1.
     */
    private int[][] characterTable;
    private Image rivalHairImage;
    private Image rivalYImage;
    private Image rivalEarringImage;
    private Image rivalMImage;
    private Image rivalSImage;
    private Image rivalXImage;
    private Image rivalXsImage;
    private Image rivalFaceImage;
    private Image rivalBrowImage;
    private Image rivalNoseImage;
    private Image rivalEyeImage;
    private Image rivalMouthImage;
    public Image rivalLookImage;
    private Image rwmkImage;
    private Image mzImage;
    private String[] achievementNames;
    private String[] achievementDescs;
    /**
     * Step counter on screen 112. At 0, confirm pages the tutorial; it then advances to 1 and then
     * to 2, and the next confirm starts the stage.
     */
    private int achievementCount;
    /**
     * The width of its first image is the negative ballCount2 value at which screen 114 sets
     * isNetworkBusy.
     */
    public Image[] ldImages;
    /**
     * isNetworkBusy and isShowingRank each make screen 114 ignore confirm. Nothing in run() clears
     * either flag.
     */
    public boolean isNetworkBusy;
    public boolean isShowingRank;
    /**
     * Screen 114 acts on confirm only when this equals 0 or equals minus the width of ldImages[0].
     * Any other value ignores the key.
     */
    public int ballCount2;
    /**
     * Cursor of screen 113, wrapping over 0 to barSegments - 1.
     */
    private int animTick;
    private int barSegments;
    /**
     * Character choice in the range 0 to 3. The role table maps each value to a characterId and a
     * role; any other value leaves the engine fields as they are.
     */
    private static int choiceIndex;
    /**
     * Flipped by confirming position 4 on screen 113, after which saveState runs.
     */
    public static boolean highlighted = false;
    private AssetLoader dialog;
    private Image[] mapImages;
    /**
     * Stage counter. Multiples of 4 pick map image cameraY.png and may open a stage dialog, and
     * cameraY / 4 indexes buttonText and the dialog tables.
     */
    public int cameraY;
    /**
     * A stage dialog opens only when cameraY - 1 equals this value and cameraY is a multiple of 4.
     */
    private int fadeOut;
    private Image[] enterBackImages;
    private Image[] stageCursorImages;
    private Image stageArrowImage;
    private Image lockImage;
    /**
     * Indexed by cameraY / 4 for the map screen's hint text, so it needs at least cameraY / 4 + 1
     * entries.
     */
    private String[] buttonText;
    /**
     * First visible line of whichever paged text (hintLines or tutorialLines) is on screen. Reset
     * to 0 whenever new text is wrapped.
     */
    public int lineScroll;
    /**
     * Hint text on the map screen is wrapped to panelWidth - 30 pixels.
     */
    int panelWidth;
    private Image[] previewImages;
    /**
     * inOpenAnim, inBuyAnim and battleView are the three shop overlays. When several are set, the
     * first in that order takes the keys.
     */
    private boolean inOpenAnim;
    private boolean inBuyAnim;
    private Image[] shopImages;
    private boolean battleView;
    /**
     * Screen 2 returns here when back is pressed.
     */
    private byte backState;
    /**
     * Number of lines in the rank list, used only to bound scrolling on screen 59.
     */
    private static int rankLineCount;
    private static String[] aboutLines;
    /**
     * Its length bounds the cursor flagFrame on screen 8. Confirm acts only on positions 0 to 4.
     */
    private String[] menuLabels2;
    public boolean rankFlag;
    /**
     * heldKeys, keyRepeat, keyDelay, keyLast and frameKeys are shared key state. Each pass copies
     * keyRepeat into frameKeys and heldKeys into keyLast, then zeroes keyRepeat and keyDelay.
     */
    private static int heldKeys = 0;
    private static int keyRepeat = 0;
    private static int keyDelay = 0;
    private static int keyLast = 0;
    private static int frameKeys = 0;
    private Image[] bodyImages;
    private Image[] toolImages;
    private Image toolFrameImage;
    /**
     * Menu cursor of screen 8, set back to 0 whenever another screen returns to the menu through
     * its own path.
     */
    int flagFrame;
    private Image[] iconImages;
    /**
     * Settings slider selector on screen 3: 0 adjusts bulkValue, 1 adjusts elapsedTime.
     */
    private int animSwitch;
    /**
     * Music volume, kept between 0 and 100 in steps of 10 by screen 3. Reaching 0 stops the music,
     * and any change passes the value to setMusicVolume.
     */
    private static int bulkValue = 0;
    /**
     * Second settings slider on screen 3, kept between 0 and 100 in steps of 10. Changing it still
     * calls setMusicVolume with bulkValue.
     */
    public static int elapsedTime;

    // Main loop: network requests, per-screen key handling, then repaint at a fixed frame delay.
    public final void run() {
        // The loop never exits. The catch at the bottom absorbs any exception from a pass,
        // including an interrupt during the sleep, and the next pass starts normally.
        while (true) {
            // Keys are cleared before the request so the press that chose menu option 1 is not
            // handled again when input resumes. A fresh MBoxClient is built for every request.
            if (pendingUpload) {
                clearKeys();
                pendingUpload = false;
                animStarted = true;
                // This canvas fills two argument slots, followed by the same 240 and 320 that
                // screen 3 passes to GameScene and then the offsetX and offsetY pair. startMBox
                // receives fixed arguments.
                MBoxClient block = new MBoxClient(BallMIDlet.instance, BallMIDlet.appId, this, this, 240, 320, offsetX, offsetY, 106, 103, "");
                block.startMBox(1, 10);
            }

            // Uses the same pattern as the upload above, but requests data for highlight. It then
            // reallocates the 11 by 3 rankTable, marks connecting and switches screens through
            // setState(87) instead of writing screenId.
            if (pendingSend) {
                System.out.println("kjasdijijasdijas");
                clearKeys();
                pendingSend = false;
                animStarted = true;
                MBoxClient block = new MBoxClient(BallMIDlet.instance, BallMIDlet.appId, this, this, 240, 320, offsetX, offsetY, 106, 103, "");
                block.requestData(highlight);
                rankTable = new String[11][3];
                this.connecting = true;
                setState((byte) 87);
            }

            // Screen 59 runs here, before pollKeys, so it reads the frameKeys latched on the
            // previous pass. Screen 59 has no case in the switch below, so nothing else has
            // consumed those bits in between.
            if (screenId == 59) {
                // Any of masks 32768, 262144 or 64 uploads hitForce and returns to previousScreen.
                // Mask 524288 alone returns without uploading. In both paths screenId is restored
                // and keys are cleared.
                if (!isFrameKey(32768) && !isFrameKey(262144) && !isFrameKey(64)) {
                    if (isFrameKey(524288)) {
                        screenId = previousScreen;
                        clearKeys();
                    }
                } else {
                    screenId = previousScreen;
                    animStarted = true;
                    MBoxClient block = new MBoxClient(BallMIDlet.instance, BallMIDlet.appId, this, this, 240, 320, offsetX, offsetY, 106, 103, "");
                    // hitForce is followed by fixed literal arguments.
                    block.uploadUserData(hitForce, "", 0, 1, "mmm", "mmmm", "aaaa");
                    clearKeys();
                }

                // Scrolls up by one line of the small proportional font while scrollY is below 0,
                // so 0 is the top and scrolling never goes past it.
                if ((isFrameKey(2048) || isFrameKey(8)) && GameCanvas.scrollY < 0) {
                    GameCanvas.scrollY += Font.getFont(64, 0, 8).getHeight();
                }
                // Lower bound example: with rankLineCount 10 and a font height of 14, the bound is
                // -(140 - 48) = -92. scrollY steps 0, -14, and so on to -84, then to -98, where
                // -98 > -92 fails. Scrolling can therefore overshoot the bound by less than one
                // line.
                if ((isFrameKey(4096) || isFrameKey(512)) && GameCanvas.scrollY > -(rankLineCount * Font.getFont(64, 0, 8).getHeight() - this.panelHeight / 2)) {
                    GameCanvas.scrollY -= Font.getFont(64, 0, 8).getHeight();
                }
            }

            // The pass timer starts after the network and screen 59 work, so that time does not
            // count against delay.
            final long currentTimeMillis = System.currentTimeMillis();
            try {
                pollKeys();
                // Latch step. Whatever keyRepeat holds at this point becomes this pass's
                // frameKeys, and zeroing it means the same bits are not handed to the next pass.
                // The clearKeys calls below discard the latched bits once a handler has used them.
                GameCanvas.frameKeys = GameCanvas.keyRepeat;
                GameCanvas.keyLast = GameCanvas.heldKeys;
                GameCanvas.keyRepeat = 0;
                GameCanvas.keyDelay = 0;

                // While a purchase is running, input handling is skipped except on screen 59. This
                // path, like the overlay path below, continues before updateFrame, serviceRepaints
                // and the sleep, so it is not held to delay.
                if (this.exitRequested && currentScreen() != 59) {
                    updatePurchase();
                    this.repaint();
                    continue;
                }

                // The shop overlays take the keys ahead of exitPrompt and the screen switch on
                // every screen except 2. Only one overlay handles input per pass.
                if (currentScreen() != 2 && (this.inBuyAnim || this.inOpenAnim || this.battleView)) {
                    if (this.inOpenAnim) {
                        if (isFrameKey(8) || isFrameKey(2048) || isFrameKey(512) || isFrameKey(4096)) {
                            // Two-option toggle: 0 becomes 1 and 1 becomes 0. A larger leftover
                            // index drops by one per press.
                            this.selectedIndex += this.selectedIndex > 0 ? -1 : 1;
                        }
                        if (isFrameKey(64) || isFrameKey(32768) || isFrameKey(262144)) {
                            // Option 0 goes to selectFirstOption. Option 1 switches to battleView
                            // and loads five shop images; the last image, mshopk, is never a
                            // selection target because the cursor stops at length - 2.
                            if (this.selectedIndex == 0) {
                                this.selectFirstOption();
                            } else {
                                this.inOpenAnim = false;
                                this.battleView = true;
                                this.background = loadImage("/new_man/men_name_3.png");
                                this.shopImages = new Image[5];
                                this.shopImages[0] = loadImage("/shop/mshop3.png");
                                this.shopImages[1] = loadImage("/shop/mshop4.png");
                                this.shopImages[2] = loadImage("/shop/mshop5.png");
                                this.shopImages[3] = loadImage("/shop/mshop6.png");
                                this.shopImages[4] = loadImage("/shop/mshopk.png");
                                this.selectedIndex = 0;
                            }
                        }
                        // Back closes the overlay and drops modeImages and cdImages. The
                        // background is reloaded only for screen 103 or 10, and any other screen
                        // keeps its current background.
                        if (isFrameKey(524288)) {
                            this.inOpenAnim = false;
                            this.modeImages = null;
                            this.cdImages = null;
                            if (screenId == 103) {
                                this.background = loadImage("/shop/shaobj.png");
                            } else if (screenId == 10) {
                                this.background = loadImage("/new_man/men_name_3.png");
                            }
                        }
                        // Each overlay clears keys at its end so the same latched bits do not
                        // reach the screen switch.
                        clearKeys();
                    } else if (this.inBuyAnim) {
                        // Starts a purchase of ballSet[selectedIndex]. From the next pass, the
                        // exitRequested branch takes over the loop.
                        if (isFrameKey(262144)) {
                            this.exitRequested = true;
                            this.chosenType = this.ballSet[this.selectedIndex].itemId;
                            this.renderer.step = 0;
                            chosenIndex = 0;
                        }
                        // Back clears all three overlay flags and releases shopImages. The
                        // background then follows currentScreen(): 103 loads shaobj, 10 loads
                        // men_name_3, anything else loads bj2.
                        if (isFrameKey(524288)) {
                            this.battleView = false;
                            this.inBuyAnim = false;
                            this.inOpenAnim = false;
                            this.shopImages = null;
                            if (currentScreen() == 103) {
                                this.background = loadImage("/shop/shaobj.png");
                            } else if (currentScreen() == 10) {
                                this.background = loadImage("/new_man/men_name_3.png");
                            } else {
                                this.background = loadImage("/our/bj2.png");
                            }
                        }
                        clearKeys();
                    } else if (this.battleView) {
                        // Any of these four masks moves back with wrap-around. With five shop
                        // images, 0 wraps to 5 - 2 = 3.
                        if (isFrameKey(8192) || isFrameKey(32) || isFrameKey(8) || isFrameKey(2048)) {
                            this.selectedIndex--;
                            if (this.selectedIndex < 0) {
                                this.selectedIndex = this.shopImages.length - 2;
                            }
                        }
                        // Any of these four masks moves forward. Going past 3 wraps to 0, so the
                        // four colorBalls entries are the only targets.
                        if (isFrameKey(16384) || isFrameKey(128) || isFrameKey(512) || isFrameKey(4096)) {
                            this.selectedIndex++;
                            if (this.selectedIndex > this.shopImages.length - 2) {
                                this.selectedIndex = 0;
                            }
                        }
                        // Starts a purchase of the highlighted colorBalls entry.
                        if (isFrameKey(262144)) {
                            this.exitRequested = true;
                            this.chosenType = this.colorBalls[this.selectedIndex].itemId;
                            this.renderer.step = 0;
                            chosenIndex = 0;
                        }
                        if (isFrameKey(524288)) {
                            this.closeShop();
                        }
                        clearKeys();
                    }
                    this.repaint();
                    continue;
                }

                // Handles only back and confirm, then clears keys so nothing leaks into the screen
                // switch on the next pass.
                if (this.exitPrompt) {
                    if (isFrameKey(524288)) {
                        this.exitPrompt = false;
                    }

                    // aiLevel is checked first. costType is advanced only when aiLevel is not 1,
                    // and if neither is 1, confirm just closes the prompt.
                    if (isFrameKey(262144) || isFrameKey(64) || isFrameKey(32768)) {
                        this.exitPrompt = false;
                        if (this.aiLevel == 1) {
                            this.aiLevel = 2;
                            // Both branches save first. With rankFlag set, the flag is cleared and
                            // the game returns to the menu with the cursor at 0; otherwise stage
                            // 110 is loaded.
                            if (this.rankFlag) {
                                this.rankFlag = false;
                                saveRecord();
                                flagFrame = 0;
                                returnToMenu();
                            } else {
                                this.saveRecord();
                                this.loadStage((byte) 110);
                            }
                        } else if (this.costType == 1) {
                            this.costType = 2;
                            saveRecord();
                            loadStage((byte) 107);
                        }
                    }
                    clearKeys();
                } else {
                    // Screens without a case here (59, 17 and others) take no input in this pass
                    // but still get updateFrame and a repaint.
                    switch (currentScreen()) {
                        case 2: {
                            // Back reapplies a positive bulkValue to the music before returning to
                            // backState. A volume of 0 is left as is.
                            if (isFrameKey(524288)) {
                                if (bulkValue > 0) {
                                    setMusicVolume(bulkValue);
                                }
                                screenId = this.backState;
                            }
                            clearKeys();
                            break;
                        }
                        case 3: {
                            // Any vertical mask flips animSwitch between 0 and 1.
                            if (isFrameKey(8) || isFrameKey(2048) || isFrameKey(512) || isFrameKey(4096)) {
                                this.animSwitch = 1 - this.animSwitch;
                            }
                            // Lowers the selected slider by 10 and clamps it at 0. Example:
                            // bulkValue 5 becomes -5, is clamped to 0, and the music stops.
                            // setMusicVolume runs even when only elapsedTime changed.
                            if (isFrameKey(8192) || isFrameKey(32)) {
                                if (this.animSwitch == 0) {
                                    if (bulkValue > 0) {
                                        bulkValue -= 10;
                                    }
                                    if (bulkValue < 0) {
                                        bulkValue = 0;
                                    }
                                    if (bulkValue <= 0) {
                                        stopMusic();
                                    }
                                } else {
                                    if (elapsedTime > 0) {
                                        elapsedTime -= 10;
                                    }
                                    if (elapsedTime < 0) {
                                        elapsedTime = 0;
                                    }
                                }
                                setMusicVolume(bulkValue);
                            }
                            // Raises the selected slider by 10 and clamps it at 100. Example: 95
                            // becomes 105 and is clamped to 100. Raising from 0 calls
                            // setMusicVolume but not stopMusic.
                            if (isFrameKey(16384) || isFrameKey(128)) {
                                if (this.animSwitch == 0) {
                                    if (bulkValue < 100) {
                                        bulkValue += 10;
                                    }
                                    if (bulkValue > 100) {
                                        bulkValue = 100;
                                    }
                                } else {
                                    if (elapsedTime < 100) {
                                        elapsedTime += 10;
                                    }
                                    if (elapsedTime > 100) {
                                        elapsedTime = 100;
                                    }
                                }
                                setMusicVolume(bulkValue);
                            }
                            // Only a confirm mask leaves the settings screen. iconImages is
                            // released on either exit.
                            if (!isFrameKey(262144) && !isFrameKey(32768) && !isFrameKey(64)) {
                                break;
                            }
                            this.iconImages = null;
                            // frameCount 0 leads to screen 17 with a new 240 by 320 GameScene. Any
                            // other value leads to screen 13 with the bj2 background.
                            if (this.frameCount == 0) {
                                screenId = 17;
                                this.animator = new GameScene(240, 320);
                                break;
                            }
                            this.background = loadImage("/our/bj2.png");
                            screenId = 13;
                            break;
                        }
                        case 4: {
                            // Mask 262144 quits the application. Mask 524288 returns to the menu.
                            if (isFrameKey(262144)) {
                                midlet.quit();
                            }
                            if (isFrameKey(524288)) {
                                this.returnToMenu();
                            }
                            break;
                        }
                        case 5: {
                            this.handleScreen5();
                            break;
                        }
                        case 6: {
                            this.handleScreen6();
                            break;
                        }
                        case 8: {
                            // Cursor with wrap-around. With five labels, moving up from 0 gives 4
                            // and moving down from 4 gives 0.
                            if (isFrameKey(8) || isFrameKey(2048)) {
                                this.flagFrame--;
                                if (this.flagFrame < 0) {
                                    this.flagFrame = this.menuLabels2.length - 1;
                                }
                            }

                            if (isFrameKey(512) || isFrameKey(4096)) {
                                this.flagFrame++;
                                if (this.flagFrame >= this.menuLabels2.length) {
                                    this.flagFrame = 0;
                                }
                            }

                            // 0 opens screen 10, 1 queues the MBoxClient start for the top of the
                            // next pass, 2 and 3 load the record and text pages, 4 opens help
                            // screen 19. Any other position does nothing.
                            if (isFrameKey(262144) || isFrameKey(64) || isFrameKey(32768)) {
                                switch (this.flagFrame) {
                                    case 0: {
                                        background = loadImage("/new_man/men_name_3.png");
                                        screenId = 10;
                                        break;
                                    }
                                    case 1: {
                                        pendingUpload = true;
                                        break;
                                    }
                                    case 2: {
                                        background = loadImage("/our/bj2.png");
                                        loadRecordPage();
                                        break;
                                    }
                                    case 3: {
                                        background = loadImage("/our/bj2.png");
                                        loadTextPage();
                                        break;
                                    }
                                    case 4: {
                                        background = loadImage("/our/bj2.png");
                                        screenId = 19;
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                            if (isFrameKey(524288)) {
                                this.bodyImages = null;
                                this.background = loadImage("/new_man/men_name_3.png");
                                screenId = 10;
                            }
                            // Instead of calling clearKeys, this zeroes the latched bits directly.
                            frameKeys = 0;
                            break;
                        }
                        case 9: {
                            // Mask 262144 returns to the menu with the cursor reset. Mask 524288
                            // goes to screen 106 with scrolling reset to the top.
                            if (isFrameKey(262144)) {
                                this.flagFrame = 0;
                                this.returnToMenu();
                            }
                            if (isFrameKey(524288)) {
                                GameCanvas.scrollY = 0;
                                screenId = 106;
                            }
                            break;
                        }
                        case 11: {
                            this.handleScreen11();
                            break;
                        }
                        case 12: {
                            this.handleScreen12();
                            break;
                        }
                        case 13: {
                            this.handleScreen13();
                            break;
                        }
                        case 15: {
                            this.handleScreen15();
                            break;
                        }
                        case 16: {
                            this.handleScreen16();
                            break;
                        }
                        case 18: {
                            // Screen 18's handler runs only while anyKeyHeld reports a key.
                            if (anyKeyHeld()) {
                                this.handleScreen18();
                            }
                            break;
                        }
                        case 19: {
                            // Mask 262144 loads stage 106 and starts music track 0. Mask 524288
                            // closes help.
                            if (isFrameKey(262144)) {
                                this.loadStage((byte) 106);
                                playMusic(0);
                            }
                            if (isFrameKey(524288)) {
                                this.closeHelp();
                            }
                            break;
                        }
                        case 20: {
                            // Scroll bounds are -(aboutLines.length × barHeight) + 160 below and
                            // 40 above, in steps of 10. Example: 30 lines at height 12 give -200,
                            // so scrolling down from 0 stops exactly at -200 and scrolling up
                            // stops at 40.
                            if ((isFrameKey(4096) || isFrameKey(512)) && GameCanvas.scrollY > -(aboutLines.length * this.barHeight) + 160) {
                                GameCanvas.scrollY -= 10;
                            }
                            if ((isFrameKey(2048) || isFrameKey(8)) && GameCanvas.scrollY < 40) {
                                GameCanvas.scrollY += 10;
                            }
                            if (isFrameKey(524288)) {
                                this.returnToMenu();
                            }
                            break;
                        }
                        case 100: {
                            this.handleScreen100();
                            break;
                        }
                        case 101: {
                            this.handleScreen101();
                            break;
                        }
                        case 102: {
                            this.handleScreen102();
                            break;
                        }
                        case 103: {
                            this.handleScreen103();
                            break;
                        }
                        case 104: {
                            this.handleScreen104();
                            break;
                        }
                        case 105: {
                            this.handleScreen105();
                            break;
                        }
                        case 106: {
                            this.handleScreen106();
                            break;
                        }
                        case 107: {
                            this.handleScreen107();
                            break;
                        }
                        case 108: {
                            this.handleScreen108();
                            break;
                        }
                        case 109: {
                            this.handleScreen109();
                            break;
                        }
                        case 110: {
                            this.handleScreen110();
                            break;
                        }
                        case 111: {
                            this.handleScreen111();
                            break;
                        }
                        case 112: {
                            if (isFrameKey(524288)) {
                                // On screen 112, back acts by animTick2: 0 heads to map screen 115
                                // (or starts the stage once achievementCount is 1), 1 opens
                                // difficulty screen 111, 2 loads stage 110.
                                switch (animTick2) {
                                    case 0: {
                                        // At step 1, back skips the remaining dialog steps and
                                        // starts stage 10 with the role chosen by choiceIndex.
                                        if (this.achievementCount == 1) {
                                            this.dialog = null;
                                            if (animTick2 == 2) {
                                                switch (choiceIndex) {
                                                    case 0: {
                                                        engine.characterId = 10;
                                                        engine.freeModeRole = 3;
                                                        break;
                                                    }
                                                    case 1: {
                                                        engine.characterId = 16;
                                                        engine.freeModeRole = 1;
                                                        break;
                                                    }
                                                    case 2: {
                                                        engine.characterId = 15;
                                                        engine.freeModeRole = 0;
                                                        break;
                                                    }
                                                    case 3: {
                                                        engine.characterId = 22;
                                                        engine.freeModeRole = 2;
                                                        break;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                switch (choiceIndex) {
                                                    case 0: {
                                                        engine.characterId = 10;
                                                        engine.storyModeRole = 5;
                                                        break;
                                                    }
                                                    case 1: {
                                                        engine.characterId = 16;
                                                        engine.storyModeRole = 2;
                                                        break;
                                                    }
                                                    case 2: {
                                                        engine.characterId = 15;
                                                        engine.storyModeRole = 1;
                                                        break;
                                                    }
                                                    case 3: {
                                                        engine.characterId = 22;
                                                        engine.storyModeRole = 4;
                                                        break;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            }
                                            loadStage((byte) 10);
                                            break;
                                        }

                                        // Releases nearly every image field so it can be collected
                                        // before the map art loads. enterBackImages,
                                        // stageCursorImages, stageArrowImage and lockImage are not
                                        // in the list, so the null checks further down load them
                                        // only once.
                                        this.previewImages = null;
                                        this.mapImages = null;
                                        this.rivalLookImage = null;
                                        this.rivalHairImage = null;
                                        this.rivalYImage = null;
                                        this.rivalEarringImage = null;
                                        this.rivalMImage = null;
                                        this.rivalSImage = null;
                                        this.rivalXImage = null;
                                        this.rivalXsImage = null;
                                        this.rivalFaceImage = null;
                                        this.rivalBrowImage = null;
                                        this.rivalNoseImage = null;
                                        this.rivalEyeImage = null;
                                        this.rivalMouthImage = null;
                                        this.lookImage = null;
                                        this.eyeImage = null;
                                        this.browImage = null;
                                        this.mouthImage = null;
                                        this.noseImage = null;
                                        this.difficultyImages = null;
                                        this.difficultyFrameImage = null;
                                        this.cursorImage = null;
                                        this.badgeImages = null;
                                        this.cardImages = null;
                                        this.cardBackImages = null;
                                        this.selectedIndex = 0;
                                        this.lookImage = null;
                                        this.faceImage = null;
                                        this.hatImage = null;
                                        this.coatImage = null;
                                        this.glassesImage = null;
                                        this.earringImage = null;
                                        this.necklaceImage = null;
                                        this.shoeImage = null;
                                        this.nameBoxImage = null;
                                        this.skinImages = null;
                                        this.shopTabImages = null;
                                        this.cdImages = null;
                                        this.modeImages = null;
                                        this.levelImages = null;
                                        this.barImage = null;
                                        this.barFillImage = null;
                                        this.tabImages = null;
                                        this.itemImages = null;
                                        this.hairImage = null;
                                        this.leftArrowImage = null;
                                        this.rightArrowImage = null;
                                        this.eyeImage = null;
                                        this.browImage = null;
                                        this.noseImage = null;
                                        this.mouthImage = null;
                                        this.leftArrowImage = null;
                                        this.rightArrowImage = null;
                                        this.bannerImage = null;
                                        this.effectImages = null;
                                        this.mapImages = null;
                                        this.ballImages = null;
                                        this.bodyImages = null;
                                        this.toolImages = null;
                                        this.toolFrameImage = null;
                                        this.titleImage = null;
                                        this.promptImage = null;
                                        this.logoImage = null;
                                        this.frameImage = null;

                                        // Every field checked below was just set to null, so each
                                        // check passes and the player's look is rebuilt from the
                                        // current isMale, hairIndex and faceIndex.
                                        if (this.isMale) {
                                            if (this.lookImage == null) {
                                                this.lookImage = loadImage("/new_man/men_look_0.png");
                                            }
                                            if (this.hairImage == null) {
                                                // Example: hairIndex 2 with a non-empty hairList
                                                // loads /shop/man/3.png. hairIndex -1 or an empty
                                                // list falls back to the default hair.
                                                if (this.hairIndex != -1 && this.hairList.size() != 0) {
                                                    this.hairImage = loadImage("/shop/man/" + (hairIndex + 1) + ".png");
                                                } else {
                                                    this.hairImage = loadImage("/new_man/01.png");
                                                }
                                            }
                                            if (this.faceImage == null) {
                                                if (this.faceIndex != -1) {
                                                    this.faceImage = loadImage("/face/man/f" + (faceIndex + 1) + ".png");
                                                } else {
                                                    this.faceImage = loadImage("/face/man/f1.png");
                                                }
                                            }
                                            if (this.eyeImage == null) {
                                                this.eyeImage = loadImage("/new_man/yanjing_boy.png");
                                            }
                                            if (this.browImage == null) {
                                                this.browImage = loadImage("/new_man/meimao_boy.png");
                                            }
                                            if (this.noseImage == null) {
                                                this.noseImage = loadImage("/new_man/bz_boy.png");
                                            }
                                            if (this.mouthImage == null) {
                                                this.mouthImage = loadImage("/new_man/zb_boy.png");
                                            }
                                        } else {
                                            if (this.lookImage == null) {
                                                this.lookImage = loadImage("/new_man/men_look_1.png");
                                            }
                                            if (this.hairImage == null) {
                                                if (this.hairIndex != -1 && this.hairList.size() != 0) {
                                                    this.hairImage = loadImage("/shop/girl/" + (hairIndex + 1) + ".png");
                                                } else {
                                                    this.hairImage = loadImage("/new_man/02.png");
                                                }
                                            }
                                            if (this.faceImage == null) {
                                                if (this.faceIndex != -1) {
                                                    this.faceImage = loadImage("/face/girl/f" + (faceIndex + 1) + ".png");
                                                } else {
                                                    this.faceImage = loadImage("/face/girl/f1.png");
                                                }
                                            }
                                            if (this.eyeImage == null) {
                                                this.eyeImage = loadImage("/new_man/yanjing_girl.png");
                                            }
                                            if (this.browImage == null) {
                                                this.browImage = loadImage("/new_man/meimao_girl.png");
                                            }
                                            if (this.noseImage == null) {
                                                this.noseImage = loadImage("/new_man/bz_girl.png");
                                            }
                                            if (this.mouthImage == null) {
                                                this.mouthImage = loadImage("/new_man/zb_girl.png");
                                            }
                                        }

                                        // mapImages was released above, so it is always rebuilt
                                        // here: slot 1 starts as 0.png and is replaced when
                                        // cameraY is a multiple of 4. Example: cameraY 8 loads
                                        // /map/8.png, while cameraY 6 keeps 0.png.
                                        this.loadItemImages();
                                        if (this.mapImages == null) {
                                            this.mapImages = new Image[2];
                                            this.mapImages[0] = loadImage("/map/d.png");
                                            this.mapImages[1] = loadImage("/map/0.png");
                                        }
                                        if (this.cameraY % 4 == 0) {
                                            this.mapImages[1] = loadImage("/map/" + this.cameraY + ".png");
                                        }
                                        // These four arrays survive the release list, so they are
                                        // loaded only the first time the map screen is entered.
                                        if (this.enterBackImages == null) {
                                            this.enterBackImages = new Image[2];
                                            this.enterBackImages[0] = loadImage("/map/jr.png");
                                            this.enterBackImages[1] = loadImage("/map/fh.png");
                                        }
                                        if (this.stageCursorImages == null) {
                                            this.stageCursorImages = new Image[2];
                                            this.stageCursorImages[0] = loadImage("/map/xg1.png");
                                            this.stageCursorImages[1] = loadImage("/map/xg2.png");
                                        }
                                        if (this.stageArrowImage == null) {
                                            this.stageArrowImage = loadImage("/map/xzjt.png");
                                        }
                                        if (this.lockImage == null) {
                                            this.lockImage = loadImage("/map/lock.png");
                                        }
                                        // This build puts xzgq.png in slot 3. The screen 115
                                        // dialog path puts bt1.png there instead.
                                        if (this.skinImages == null) {
                                            this.skinImages = new Image[6];
                                            this.skinImages[0] = loadImage("/our/sk0.png");
                                            this.skinImages[1] = loadImage("/our/sk1.png");
                                            this.skinImages[2] = loadImage("/our/sk3.png");
                                            this.skinImages[3] = loadImage("/map/xzgq.png");
                                            this.skinImages[4] = loadImage("/our/bk.png");
                                            this.skinImages[5] = loadImage("/our/sk2.png");
                                        }

                                        // Hint text is rewrapped only when a stage dialog applies.
                                        // Example: cameraY 8 with fadeOut 7 wraps buttonText[2] to
                                        // panelWidth - 30. Otherwise hintLines keeps its previous
                                        // lines, shown from the top.
                                        lineScroll = 0;
                                        if (cameraY % 4 == 0 && cameraY - 1 == fadeOut) {
                                            if (cameraY == 0) {
                                                this.hintLines = wrapText(buttonText[0], panelWidth - 30, menuFont, 'n');
                                            } else {
                                                this.hintLines = wrapText(buttonText[cameraY / 4], panelWidth - 30, menuFont, 'n');
                                            }
                                        }

                                        // Enters the map screen 115 with scrollOffset set to -100.
                                        GameCanvas.screenId = 115;
                                        this.scrollOffset = -100;
                                        break;
                                    }
                                    case 1: {
                                        // Uses the same release list, and also resets animFrame.
                                        // It then loads the difficulty background, the two nandu
                                        // images and the frame and selection images before
                                        // entering screen 111.
                                        this.previewImages = null;
                                        this.rivalLookImage = null;
                                        this.rivalHairImage = null;
                                        this.rivalYImage = null;
                                        this.rivalEarringImage = null;
                                        this.rivalMImage = null;
                                        this.rivalSImage = null;
                                        this.rivalXImage = null;
                                        this.rivalXsImage = null;
                                        this.rivalFaceImage = null;
                                        this.rivalBrowImage = null;
                                        this.rivalNoseImage = null;
                                        this.rivalEyeImage = null;
                                        this.rivalMouthImage = null;
                                        this.lookImage = null;
                                        this.eyeImage = null;
                                        this.browImage = null;
                                        this.mouthImage = null;
                                        this.noseImage = null;
                                        this.difficultyImages = null;
                                        this.difficultyFrameImage = null;
                                        this.animFrame = 0;
                                        this.cursorImage = null;
                                        this.badgeImages = null;
                                        this.cardImages = null;
                                        this.cardBackImages = null;
                                        this.selectedIndex = 0;
                                        this.lookImage = null;
                                        this.faceImage = null;
                                        this.hatImage = null;
                                        this.coatImage = null;
                                        this.glassesImage = null;
                                        this.earringImage = null;
                                        this.necklaceImage = null;
                                        this.shoeImage = null;
                                        this.nameBoxImage = null;
                                        this.skinImages = null;
                                        this.shopTabImages = null;
                                        this.cdImages = null;
                                        this.modeImages = null;
                                        this.levelImages = null;
                                        this.barImage = null;
                                        this.barFillImage = null;
                                        this.tabImages = null;
                                        this.itemImages = null;
                                        this.hairImage = null;
                                        this.leftArrowImage = null;
                                        this.rightArrowImage = null;
                                        this.eyeImage = null;
                                        this.browImage = null;
                                        this.noseImage = null;
                                        this.mouthImage = null;
                                        this.leftArrowImage = null;
                                        this.rightArrowImage = null;
                                        this.bannerImage = null;
                                        this.effectImages = null;
                                        this.ballImages = null;
                                        this.bodyImages = null;
                                        this.toolImages = null;
                                        this.toolFrameImage = null;
                                        this.titleImage = null;
                                        this.promptImage = null;
                                        this.logoImage = null;
                                        this.frameImage = null;

                                        this.background = loadImage("/our/xzds.png");
                                        this.difficultyImages = new Image[2];
                                        this.difficultyImages[0] = loadImage("/our/nandu0.png");
                                        this.difficultyImages[1] = loadImage("/our/nandu1.png");
                                        this.difficultyFrameImage = loadImage("/our/xzdsk.png");
                                        this.difficultySelImage = loadImage("/our/xzdsk1.png");

                                        GameCanvas.screenId = 111;
                                        this.scrollOffset = -100;
                                        break;
                                    }
                                    case 2: {
                                        // animTick2 2 goes straight to stage 110.
                                        this.loadStage((byte) 110);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }

                            // From here the confirm masks are handled; with none of them set,
                            // screen 112 does nothing more this pass.
                            if (!isFrameKey(262144) && !isFrameKey(32768) && !isFrameKey(64)) {
                                break;
                            }
                            // animTick2 0 walks the dialog steps. Tutorial paging example with 5
                            // lines: lineScroll goes 0, 2, 4, and at 4 (not below 3)
                            // achievementCount becomes 1, so the last page shows one line.
                            if (animTick2 == 0) {
                                if (this.achievementCount == 0) {
                                    if (this.lineScroll < this.tutorialLines.length - 2) {
                                        if (this.tutorialLines.length - this.lineScroll > 1) {
                                            this.lineScroll += 2;
                                            break;
                                        }
                                        this.lineScroll++;
                                        break;
                                    }
                                    this.achievementCount = 1;
                                    break;
                                }
                                // Step 1 advances to 2. The next confirm applies the role table
                                // and starts stage 10.
                                if (this.achievementCount == 1) {
                                    this.achievementCount = 2;
                                    break;
                                }
                                this.dialog = null;
                                if (animTick2 == 2) {
                                    switch (choiceIndex) {
                                        case 0: {
                                            engine.characterId = 10;
                                            engine.freeModeRole = 3;
                                            break;
                                        }
                                        case 1: {
                                            engine.characterId = 16;
                                            engine.freeModeRole = 1;
                                            break;
                                        }
                                        case 2: {
                                            engine.characterId = 15;
                                            engine.freeModeRole = 0;
                                            break;
                                        }
                                        case 3: {
                                            engine.characterId = 22;
                                            engine.freeModeRole = 2;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (choiceIndex) {
                                        case 0: {
                                            engine.characterId = 10;
                                            engine.storyModeRole = 5;
                                            break;
                                        }
                                        case 1: {
                                            engine.characterId = 16;
                                            engine.storyModeRole = 2;
                                            break;
                                        }
                                        case 2: {
                                            engine.characterId = 15;
                                            engine.storyModeRole = 1;
                                            break;
                                        }
                                        case 3: {
                                            engine.characterId = 22;
                                            engine.storyModeRole = 4;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                loadStage((byte) 10);
                                break;
                            }
                            this.dialog = null;
                            // Role table: choiceIndex 0 to 3 gives characterId 10, 16, 15, 22.
                            // animTick2 2 sets freeModeRole to 3, 1, 0, 2; otherwise storyModeRole
                            // becomes 5, 2, 1, 4. Any other choiceIndex leaves the engine
                            // unchanged before stage 10 loads.
                            if (animTick2 == 2) {
                                switch (choiceIndex) {
                                    case 0: {
                                        engine.characterId = 10;
                                        engine.freeModeRole = 3;
                                        break;
                                    }
                                    case 1: {
                                        engine.characterId = 16;
                                        engine.freeModeRole = 1;
                                        break;
                                    }
                                    case 2: {
                                        engine.characterId = 15;
                                        engine.freeModeRole = 0;
                                        break;
                                    }
                                    case 3: {
                                        engine.characterId = 22;
                                        engine.freeModeRole = 2;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else {
                                switch (choiceIndex) {
                                    case 0: {
                                        engine.characterId = 10;
                                        engine.storyModeRole = 5;
                                        break;
                                    }
                                    case 1: {
                                        engine.characterId = 16;
                                        engine.storyModeRole = 2;
                                        break;
                                    }
                                    case 2: {
                                        engine.characterId = 15;
                                        engine.storyModeRole = 1;
                                        break;
                                    }
                                    case 3: {
                                        engine.characterId = 22;
                                        engine.storyModeRole = 4;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            loadStage((byte) 10);
                            break;
                        }
                        case 113: {
                            // Mask 2048 moves back and mask 4096 moves forward, both wrapping.
                            // With barSegments 5, 0 goes to 4 and 4 goes to 0.
                            if (isFrameKey(2048)) {
                                if (this.animTick > 0) {
                                    animTick--;
                                } else {
                                    this.animTick = this.barSegments - 1;
                                }
                            }

                            if (isFrameKey(4096)) {
                                if (this.animTick < this.barSegments - 1) {
                                    animTick++;
                                } else {
                                    this.animTick = 0;
                                }
                            }

                            // For an item that is not owned and not unlocked, positions 2 and up
                            // start its purchase, while 0 and 1 become choiceIndex and are saved.
                            // For an owned item, every position except 4 becomes choiceIndex, 4
                            // flips highlighted, and then saveState runs.
                            if (isFrameKey(32768) || isFrameKey(64)) {
                                this.dialog = null;
                                if (!this.currentItem.isOwned() && !this.allUnlocked) {
                                    if (this.animTick >= 2) {
                                        this.exitRequested = true;
                                        this.chosenType = this.currentItem.itemId;
                                        this.renderer.step = 0;
                                        chosenIndex = 0;
                                    } else {
                                        if (this.animTick != 4) {
                                            choiceIndex = this.animTick;
                                        } else {
                                            highlighted = !highlighted;
                                        }
                                        this.saveState();
                                    }
                                } else {
                                    if (this.animTick != 4) {
                                        choiceIndex = this.animTick;
                                    } else {
                                        highlighted = !highlighted;
                                    }
                                    this.saveState();
                                }
                            }

                            // Mask 262144 returns to screen 110. It releases the map and look art
                            // as well, loads the menu background, cd images and mode images, and
                            // resets animTick2 to 0.
                            if (isFrameKey(262144)) {
                                this.previewImages = null;
                                this.enterBackImages = null;
                                this.stageCursorImages = null;
                                this.stageArrowImage = null;
                                this.lockImage = null;
                                this.mapImages = null;
                                this.rivalLookImage = null;
                                this.rivalHairImage = null;
                                this.rivalYImage = null;
                                this.rivalEarringImage = null;
                                this.rivalMImage = null;
                                this.rivalSImage = null;
                                this.rivalXImage = null;
                                this.rivalXsImage = null;
                                this.rivalFaceImage = null;
                                this.rivalBrowImage = null;
                                this.rivalNoseImage = null;
                                this.rivalEyeImage = null;
                                this.rivalMouthImage = null;
                                this.lookImage = null;
                                this.eyeImage = null;
                                this.browImage = null;
                                this.mouthImage = null;
                                this.noseImage = null;
                                this.difficultyImages = null;
                                this.difficultyFrameImage = null;
                                this.cursorImage = null;
                                this.badgeImages = null;
                                this.cardImages = null;
                                this.cardBackImages = null;
                                this.selectedIndex = 0;
                                this.lookImage = null;
                                this.faceImage = null;
                                this.hatImage = null;
                                this.coatImage = null;
                                this.glassesImage = null;
                                this.earringImage = null;
                                this.necklaceImage = null;
                                this.shoeImage = null;
                                this.nameBoxImage = null;
                                this.skinImages = null;
                                this.shopTabImages = null;
                                this.cdImages = null;
                                this.modeImages = null;
                                this.levelImages = null;
                                this.barImage = null;
                                this.barFillImage = null;
                                this.tabImages = null;
                                this.itemImages = null;
                                this.hairImage = null;
                                this.leftArrowImage = null;
                                this.rightArrowImage = null;
                                this.eyeImage = null;
                                this.browImage = null;
                                this.noseImage = null;
                                this.mouthImage = null;
                                this.leftArrowImage = null;
                                this.rightArrowImage = null;
                                this.bannerImage = null;
                                this.effectImages = null;
                                this.mapImages = null;
                                this.ballImages = null;
                                this.bodyImages = null;
                                this.toolImages = null;
                                this.toolFrameImage = null;
                                this.titleImage = null;
                                this.promptImage = null;
                                this.logoImage = null;
                                this.frameImage = null;

                                this.background = loadImage("/our/bj2.png");
                                this.cdImages = new Image[2];
                                this.cdImages[0] = loadImage("/our/cdxz0.png");
                                this.cdImages[1] = loadImage("/our/cdxz1.png");

                                this.modeImages = new Image[2];
                                this.modeImages[0] = loadImage("/our/mscd1_0.png");
                                this.modeImages[1] = loadImage("/our/mscd1_1.png");

                                animTick2 = 0;
                                GameCanvas.screenId = 110;
                                this.scrollOffset = -100;
                            }
                            break;
                        }
                        case 114: {
                            // Acts only when a confirm mask is set and neither busy flag is up.
                            // Example: with ldImages[0] 120 pixels wide, ballCount2 0 sets
                            // isShowingRank, -120 sets isNetworkBusy, and any other value ignores
                            // the key.
                            if (!isFrameKey(32768) && !isFrameKey(64) || (this.isNetworkBusy || this.isShowingRank)) {
                                break;
                            }
                            if (this.ballCount2 == 0) {
                                this.isShowingRank = true;
                            }
                            if (this.ballCount2 == -this.ldImages[0].getWidth()) {
                                this.isNetworkBusy = true;
                            }
                            break;
                        }
                        case 115: {
                            // State 1 pages hintLines and then leaves for stage 110. It never
                            // opens a stage dialog.
                            if (this.state == 1) {
                                if (!isFrameKey(32768) && !isFrameKey(64) && !isFrameKey(262144)) {
                                    break;
                                }
                                // Paging example with 3 lines: lineScroll goes 0 to 2, then 2 is
                                // not below 1, so stage 110 loads and music track 0 starts.
                                if (this.lineScroll < this.hintLines.length - 2) {
                                    if (this.hintLines.length - this.lineScroll > 1) {
                                        this.lineScroll += 2;
                                        break;
                                    }
                                    this.lineScroll++;
                                    break;
                                }
                                this.loadStage((byte) 110);
                                playMusic(0);
                                break;
                            }

                            if (isFrameKey(32768) || isFrameKey(64) || isFrameKey(262144)) {
                                // A stage dialog applies only when cameraY is a multiple of 4 and
                                // follows fadeOut by one. Otherwise confirm starts stage 10
                                // directly in the else branch below.
                                if (this.cameraY % 4 == 0 && this.cameraY - 1 == fadeOut) {
                                    if (this.lineScroll < this.hintLines.length - 2) {
                                        if (this.hintLines.length - this.lineScroll > 1) {
                                            this.lineScroll += 2;
                                        } else {
                                            this.lineScroll++;
                                        }
                                    } else {
                                        // Reached when the last page of the hint has been shown.
                                        // This sets up the screen 112 dialog.
                                        this.cursorX3 = 88;
                                        this.cueType = 45;
                                        // Maps stage group to dialog row when animTick2 is 0.
                                        // Examples: cameraY 28 gives 7, which becomes 0; 40 and 44
                                        // give 9; 20 stays 5. For other animTick2 values,
                                        // animFrame keeps its current value.
                                        if (animTick2 == 0) {
                                            this.animFrame = this.cameraY / 4;
                                            if (this.animFrame == 7) {
                                                this.animFrame = 0;
                                            } else if (this.animFrame == 10) {
                                                this.animFrame = 9;
                                            } else if (this.animFrame == 11) {
                                                this.animFrame = 9;
                                            }
                                        }
                                        // Names wrap at 100 pixels. Descriptions wrap at 180
                                        // pixels when animTick2 is 1 and at 220 otherwise.
                                        // Resetting achievementCount makes screen 112 start at its
                                        // tutorial step.
                                        this.hintLines = wrapText(this.achievementNames[this.animFrame], 100, menuFont, 'n');
                                        this.lineScroll = 0;
                                        this.achievementCount = 0;
                                        if (animTick2 == 1) {
                                            this.tutorialLines = wrapText(this.achievementDescs[this.animFrame], 180, menuFont, 'n');
                                        } else {
                                            this.tutorialLines = wrapText(this.achievementDescs[this.animFrame], 220, menuFont, 'n');
                                        }
                                        // Tests the raw cameraY / 4, not animFrame, because group
                                        // 7 was remapped to row 0 above while this text override
                                        // applies only to group 7.
                                        if (this.cameraY / 4 == 7) {
                                            this.tutorialLines = wrapText("\u6ca1\u60f3\u5230\u5427\uff0c\u6211\u4eec\u53c8\u89c1\u9762\u4e86\uff01\u4e0a\u6b21\u6ca1\u6709\u5c3d\u5168\u529b\u8ddf\u4f60\u6253\uff0c\u8fd9\u6b21\u4e00\u6b21\u8981\u8ba9\u4f60\u7684\u884c\u7a0b\u7ec8\u6b62\u5728\u8fd9\u91cc\uff01",
                                                    220, menuFont, 'n');
                                        }
                                        // This release list includes the map assets, so they are
                                        // reloaded the next time the map screen is built.
                                        this.previewImages = null;
                                        this.enterBackImages = null;
                                        this.stageCursorImages = null;
                                        this.stageArrowImage = null;
                                        this.lockImage = null;
                                        this.mapImages = null;
                                        this.rivalLookImage = null;
                                        this.rivalHairImage = null;
                                        this.rivalYImage = null;
                                        this.rivalEarringImage = null;
                                        this.rivalMImage = null;
                                        this.rivalSImage = null;
                                        this.rivalXImage = null;
                                        this.rivalXsImage = null;
                                        this.rivalFaceImage = null;
                                        this.rivalBrowImage = null;
                                        this.rivalNoseImage = null;
                                        this.rivalEyeImage = null;
                                        this.rivalMouthImage = null;
                                        this.lookImage = null;
                                        this.eyeImage = null;
                                        this.browImage = null;
                                        this.mouthImage = null;
                                        this.noseImage = null;
                                        this.difficultyImages = null;
                                        this.difficultyFrameImage = null;
                                        this.cursorImage = null;
                                        this.badgeImages = null;
                                        this.cardImages = null;
                                        this.cardBackImages = null;
                                        this.selectedIndex = 0;
                                        this.lookImage = null;
                                        this.faceImage = null;
                                        this.hatImage = null;
                                        this.coatImage = null;
                                        this.glassesImage = null;
                                        this.earringImage = null;
                                        this.necklaceImage = null;
                                        this.shoeImage = null;
                                        this.nameBoxImage = null;
                                        this.skinImages = null;
                                        this.shopTabImages = null;
                                        this.cdImages = null;
                                        this.modeImages = null;
                                        this.levelImages = null;
                                        this.barImage = null;
                                        this.barFillImage = null;
                                        this.tabImages = null;
                                        this.itemImages = null;
                                        this.hairImage = null;
                                        this.leftArrowImage = null;
                                        this.rightArrowImage = null;
                                        this.eyeImage = null;
                                        this.browImage = null;
                                        this.noseImage = null;
                                        this.mouthImage = null;
                                        this.leftArrowImage = null;
                                        this.rightArrowImage = null;
                                        this.bannerImage = null;
                                        this.effectImages = null;
                                        this.ballImages = null;
                                        this.bodyImages = null;
                                        this.toolImages = null;
                                        this.toolFrameImage = null;
                                        this.titleImage = null;
                                        this.promptImage = null;
                                        this.logoImage = null;
                                        this.frameImage = null;

                                        // Loads the dialog art and the background. skinImages was
                                        // just released, so it is rebuilt here with bt1.png in
                                        // slot 3.
                                        this.mzImage = loadImage("/our/mz.png");
                                        this.rwmkImage = loadImage("/our/rwmk.png");
                                        background = loadImage("/new_man/men_name_3.png");
                                        if (this.skinImages == null) {
                                            this.skinImages = new Image[6];
                                            this.skinImages[0] = loadImage("/our/sk0.png");
                                            this.skinImages[1] = loadImage("/our/sk1.png");
                                            this.skinImages[2] = loadImage("/our/sk3.png");
                                            this.skinImages[3] = loadImage("/our/bt1.png");
                                            this.skinImages[4] = loadImage("/our/bk.png");
                                            this.skinImages[5] = loadImage("/our/sk2.png");
                                        }
                                        // Rows 5 and up use the man folder and boy features. Lower
                                        // rows use the girl folder, which also adds the earring
                                        // and xs art. Example: characterTable[6][0] equal to 2
                                        // loads /face/man/f3.png.
                                        if (this.animFrame >= 5) {
                                            if (this.rivalLookImage == null) {
                                                this.rivalLookImage = loadImage("/new_man/men_look_0.png");
                                            }
                                            if (this.rivalHairImage == null) {
                                                this.rivalHairImage = loadImage("/shop/man/" + (this.characterTable[this.animFrame][5] + 1) + ".png");
                                            }
                                            if (this.rivalFaceImage == null) {
                                                this.rivalFaceImage = loadImage("/face/man/f" + (this.characterTable[this.animFrame][0] + 1) + ".png");
                                            }
                                            if (this.rivalEyeImage == null) {
                                                this.rivalEyeImage = loadImage("/new_man/yanjing_boy.png");
                                            }
                                            if (this.rivalBrowImage == null) {
                                                this.rivalBrowImage = loadImage("/new_man/meimao_boy.png");
                                            }
                                            if (this.rivalNoseImage == null) {
                                                this.rivalNoseImage = loadImage("/new_man/bz_boy.png");
                                            }
                                            if (this.rivalMouthImage == null) {
                                                this.rivalMouthImage = loadImage("/new_man/zb_boy.png");
                                            }
                                            if (this.rivalMImage == null) {
                                                this.rivalMImage = loadImage("/shop/man/m" + (this.characterTable[this.animFrame][6] + 1) + ".png");
                                            }
                                            if (this.rivalYImage == null) {
                                                this.rivalYImage = loadImage("/shop/man/y" + (this.characterTable[this.animFrame][9] + 1) + ".png");
                                            }
                                            if (this.rivalXImage == null) {
                                                this.rivalXImage = loadImage("/shop/man/x" + (this.characterTable[this.animFrame][8] + 1) + ".png");
                                            }
                                            if (this.rivalSImage == null) {
                                                this.rivalSImage = loadImage("/shop/man/s" + (this.characterTable[this.animFrame][7] + 1) + ".png");
                                            }
                                        } else {
                                            if (this.rivalLookImage == null) {
                                                this.rivalLookImage = loadImage("/new_man/men_look_1.png");
                                            }
                                            if (this.rivalHairImage == null) {
                                                this.rivalHairImage = loadImage("/shop/girl/" + (this.characterTable[this.animFrame][5] + 1) + ".png");
                                            }
                                            if (this.rivalFaceImage == null) {
                                                this.rivalFaceImage = loadImage("/face/girl/f" + (this.characterTable[this.animFrame][0] + 1) + ".png");
                                            }
                                            if (this.rivalEyeImage == null) {
                                                this.rivalEyeImage = loadImage("/new_man/yanjing_girl.png");
                                            }
                                            if (this.rivalBrowImage == null) {
                                                this.rivalBrowImage = loadImage("/new_man/meimao_girl.png");
                                            }
                                            if (this.rivalNoseImage == null) {
                                                this.rivalNoseImage = loadImage("/new_man/bz_girl.png");
                                            }
                                            if (this.rivalMouthImage == null) {
                                                this.rivalMouthImage = loadImage("/new_man/zb_girl.png");
                                            }
                                            if (this.rivalMImage == null) {
                                                this.rivalMImage = loadImage("/shop/girl/m" + (this.characterTable[this.animFrame][6] + 1) + ".png");
                                            }
                                            if (this.rivalYImage == null) {
                                                this.rivalYImage = loadImage("/shop/girl/y" + (this.characterTable[this.animFrame][9] + 1) + ".png");
                                            }
                                            if (this.rivalXImage == null) {
                                                this.rivalXImage = loadImage("/shop/girl/x" + (this.characterTable[this.animFrame][8] + 1) + ".png");
                                            }
                                            if (this.rivalEarringImage == null) {
                                                this.rivalEarringImage = loadImage("/shop/girl/earring_" + (this.characterTable[this.animFrame][10] + 1) + ".png");
                                            }
                                            if (this.rivalSImage == null) {
                                                this.rivalSImage = loadImage("/shop/girl/s" + (this.characterTable[this.animFrame][7] + 1) + ".png");
                                            }
                                            if (this.rivalXsImage == null) {
                                                this.rivalXsImage = loadImage("/shop/girl/xs" + (this.characterTable[this.animFrame][11] + 1) + ".png");
                                            }
                                        }
                                        // Opens the dialog screen 112 with scrollOffset set to
                                        // -100.
                                        screenId = 112;
                                        this.scrollOffset = -100;
                                    }
                                } else {
                                    // This branch has no stage dialog. It computes animFrame the
                                    // same way, always applies the story-mode role table
                                    // regardless of animTick2, and starts stage 10 directly.
                                    if (animTick2 == 0) {
                                        this.animFrame = this.cameraY / 4;
                                        if (this.animFrame == 7) {
                                            this.animFrame = 0;
                                        } else if (this.animFrame == 10) {
                                            this.animFrame = 9;
                                        } else if (this.animFrame == 11) {
                                            this.animFrame = 9;
                                        }
                                    }

                                    switch (choiceIndex) {
                                        case 0: {
                                            engine.characterId = 10;
                                            engine.storyModeRole = 5;
                                            break;
                                        }
                                        case 1: {
                                            engine.characterId = 16;
                                            engine.storyModeRole = 2;
                                            break;
                                        }
                                        case 2: {
                                            engine.characterId = 15;
                                            engine.storyModeRole = 1;
                                            break;
                                        }
                                        case 3: {
                                            engine.characterId = 22;
                                            engine.storyModeRole = 4;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    loadStage((byte) 10);
                                }
                            }

                            // Back leaves the map screen for stage 110 and restarts music track 0.
                            if (isFrameKey(524288)) {
                                this.loadStage((byte) 110);
                                playMusic(0);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                // Runs on every pass that reaches the end: after input handling and before
                // painting.
                updateFrame();

                // serviceRepaints blocks until the pending paint has finished, per MIDP, so
                // painting time is counted in the frame measurement below.
                this.repaint();
                this.serviceRepaints();

                // Example with delay 50: a pass that took 12 ms sleeps 38 ms, while a pass that
                // took 70 ms does not sleep at all.
                final long currentTimeMillis2 = System.currentTimeMillis();
                // sleep out the rest of the frame
                if (currentTimeMillis2 - currentTimeMillis < this.delay) {
                    Thread.sleep(this.delay - (currentTimeMillis2 - currentTimeMillis));
                }
            } catch (Exception ex) {
                // The stack trace is printed and the loop continues, so one failing pass skips
                // only that pass's remaining steps.
                ex.printStackTrace();
            }
        }
    }
}
