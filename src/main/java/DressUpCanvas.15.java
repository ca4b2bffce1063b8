/*
 * Runs a 176x208 game screen from one thread. run() loops forever. Each pass first services flags
 * that open MBoxClient community and ranking sessions, and handles the score-upload confirm
 * screen. It then latches the keys gathered since the last frame and routes them to the payment
 * flow, a shop or confirm overlay, or the branch for the current static state. Branches switch
 * screens either through changeState or by setting state directly after nulling many image fields
 * and loading the next screen's images, so only one screen's art is held at a time. Each frame
 * ends with updateFrame, a synchronous repaint and a sleep that pads it to frameDelay. The static
 * draw helpers cut digits from a strip image and rotate or flip images through Nokia
 * DirectGraphics.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Serves as its own Runnable game loop and as the listener handed to every MBoxClient it creates.
 * state, payStep, scrollY, gameMode, selectedBall and the key latches are static, so they are
 * shared across instances rather than held per canvas.
 */
public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    /**
     * When 1, state 115 only pages storyLines and then enters state 110 with music 0. Any other
     * value takes the map path, which can lead to the opponent dialog.
     */
    public byte storyMode = 0;
    // 每帧的目标时长（毫秒）
    public short frameDelay = 50;
    /**
     * Static. The only call made on it here is exitGame(), from state 4.
     */
    private static BallMIDlet midlet;
    /**
     * Receives reset((byte) -1, (byte) 10) in state 12. Gets its ballSpeed and ballType or
     * pairBallType from selectedBall just before state 10 is entered.
     */
    private BallGame ballGame;
    boolean running;
    private Thread thread;
    /**
     * Per-line step used for the lower scroll bound of helpLines in state 20.
     */
    private byte lineHeight;
    /**
     * Current screen id. Branches write it directly or through changeState, and read it either as
     * the field or through getState().
     */
    private static byte state;
    private PlayField playField;
    /**
     * Indexed by cursor in the prop shop. The selected entry's id becomes payItemId when a payment
     * starts.
     */
    private PayItem[] propItems = new PayItem[3];
    /**
     * Indexed by cursor in the item shop. The cursor there ranges over shopImages.length - 1
     * entries, which is four when the five shop images are loaded, matching this array's length.
     */
    public PayItem[] shopItems = new PayItem[4];
    private PayItem bonusItem;
    /**
     * Checked with isPaid() in state 113. While it is unpaid and fullVersion is false, confirming
     * level entry 2 or higher starts a payment for this item instead of choosing it.
     */
    private PayItem levelItem;
    /**
     * While true, and unless the state is 59, every loop pass only calls updatePayment() and
     * repaint(). Overlays, the state switch, updateFrame and the frame sleep are all skipped.
     */
    public boolean paying;
    private int bonusScore;
    private boolean dialogOpen;
    /**
     * When true, state 113 skips the levelItem payment check, so every level entry can be chosen.
     */
    public boolean fullVersion;
    private String titleText;
    private String[] menuLabels = new String[4];
    private int textX;
    private int textY;
    private String hintText;
    private String confirmText;
    private String cancelText;
    /**
     * Id of the item being bought. It is always set together with paying = true,
     * payController.status = 0 and payStep = 0, so each purchase starts from a reset controller.
     */
    public byte payItemId;
    /**
     * Static step counter of the payment flow. It is reset to 0 at every payment start in this
     * loop.
     */
    public static int payStep;
    /**
     * Its status is zeroed whenever a payment begins.
     */
    public PayController payController;
    private static int totalScore;
    private static String playerName;
    private static String playerId;
    private static String playerNick;
    private static String playerSign;
    private String rankTitle;
    private String rankScoreText;
    private String rankTimeText;
    /**
     * Screen restored when the score-upload confirm screen (state 59) is left, whether by
     * confirming or by bit 524288.
     */
    private static byte returnState;
    /**
     * Score copied into the uploadUserData call when the upload is confirmed in state 59.
     */
    private int uploadScore;
    private String uploadHint = "上传积分即可保存至社区并与其他QQ玩家分享！";
    private int rankBgColor = 13107;
    private int rankTextColor = 3381555;
    private int rankSelection = -1;
    /**
     * Replaced by a fresh 11-by-3 array of null strings each time run() sends a ranking request.
     */
    private String[][] rankData;
    private int rankPage = 0;
    /**
     * Set true when a ranking request is sent, alongside the waiting screen.
     */
    private boolean rankLoading = false;
    /**
     * Polled at the top of every loop pass. When set, the loop thread clears it, clears keys and
     * sends requestData(rankType) once.
     */
    private boolean rankRequested = false;
    /**
     * Argument passed unchanged to MBoxClient.requestData.
     */
    private int rankType;
    /**
     * Key code passed as one of the two soft-key arguments to every MBoxClient created in run().
     */
    private int leftSoftKey = -6;
    private int rightSoftKey = -7;
    /**
     * Set by community menu entry 1 in state 8. It is consumed at the top of the next loop pass,
     * which opens the session with startMBox(1, 10).
     */
    private boolean communityRequested = false;
    /**
     * Set true each time run() starts an MBoxClient, whether for community, ranking or score
     * upload.
     */
    private boolean mboxActive = false;
    /**
     * Set to -100 whenever a branch assigns state directly right after loading that screen's
     * images.
     */
    private byte loadingStep;
    private Image[] buttonImages;
    private Image[] hairImages;
    /**
     * Selects the man or girl image folders when the player avatar is rebuilt on the way back to
     * the map in state 112.
     */
    public boolean isBoy = false;
    public Image[] frameImages;
    private Image titleImage;
    /**
     * Static vertical scroll offset shared by text screens. State 59 moves it by one small-font
     * line height and state 20 by 10 pixels. State 9 resets it to 0 before opening state 106.
     */
    private static int scrollY;
    /**
     * Set to 88, and dialogY to 45, when the opponent dialog is prepared in state 115.
     */
    public int dialogX;
    /**
     * Wrapped lines shown from textLine. It first holds the chapter text for the map screen and is
     * then replaced by the opponent intro before state 112.
     */
    public String[] storyLines;
    public int dialogY;
    /**
     * Opponent speech wrapped to 146 pixels in gameMode 1 and 156 otherwise. Paged in state 112
     * while dialogStep is 0.
     */
    public String[] speechLines;
    /**
     * Half of this value is the slack in the state 59 scroll bound, so the last rank lines can
     * reach mid-view.
     */
    private int viewHeight = 96;
    private Image shoeImage;
    private Image sockImage;
    private Image gloveImage;
    private Image beltImage;
    private Image eyesImage;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;
    private Image[] accessoryImages;
    private Image bagImage;
    private Image glassesImage;
    public Image bodyImage;
    private Image necklaceImage;
    /**
     * -1 means no face is chosen, which falls back to f1.png. Any other value loads file faceIndex
     * + 1, so index 3 loads f4.png.
     */
    private int faceIndex;
    private Image[] faceIcons;
    public Image background;
    private Image faceImage;
    private Image clothesImage;
    private Image hairImage;
    private Image shirtImage;
    private Image pantsImage;
    private Image skirtImage;
    private Image earringImage;
    private Image scarfImage;
    /**
     * Same -1 rule as faceIndex, but ownedClothes must also be non-empty for the indexed outfit to
     * load instead of the default 01.png or 02.png.
     */
    private int clothesIndex;
    private Vector ownedClothes;
    private Image[] shopIcons;
    private Image[] shopPanels;
    private Image leftArrow;
    private Image rightArrow;
    private Image cursorImage;
    public Image[] menuImages;
    private Image[] menuLabelImages;
    private Image[] subMenuImages;
    /**
     * When confirmShown is true and this is 1, a confirm moves it to 2, saves and opens state 107.
     * The unlock prompt is checked first, so this only runs when unlockPromptState is not 1.
     */
    public byte propPromptState;
    /**
     * When confirmShown is true and this is 1, a confirm moves it to 2, saves, and leaves to the
     * main menu or state 110 depending on returnToMenu.
     */
    public byte unlockPromptState;
    /**
     * Selection in the prop dialog, where it toggles between 0 and 1, and in both shop lists. The
     * image purges reset it to 0.
     */
    private int cursor;
    /**
     * Proportional, plain, small system font. It is used to wrap chapter, intro and speech text,
     * and the same font is fetched again for the state 59 scroll step.
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    public Image[] skillImages;
    private Image[] skillIcons;
    public Image[] effectImages;
    /**
     * 0 takes the map and story path, 1 the opponent and difficulty path, and 2 goes straight to
     * state 110. In state 112, mode 2 sets pairBallType where the other modes set ballType.
     */
    public static int gameMode;
    /**
     * While true, keys go only to the confirm overlay: bit 524288 dismisses it and a confirm bit
     * acts on the pending prompt.
     */
    public boolean confirmShown;
    private Image[] difficultyImages;
    private Image difficultyFrame;
    private Image difficultyFrameSelected;
    /**
     * Row used in opponentOutfits, opponentIntros and opponentSpeeches. Rows 5 and up load the man
     * image set and lower rows the girl set.
     */
    public int opponentIndex;
    /**
     * Per-opponent part numbers, each turned into a file name by adding 1. Column 0 picks the
     * face, 5 the outfit, and 6, 7, 8 and 9 the m, s, x and y files. Columns 10 and 11 pick the
     * earring and xs files, which only the girl set loads.
     */
    private int[][] opponentOutfits;
    private Image opponentClothes;
    private Image opponentTop;
    private Image opponentEarring;
    private Image opponentHat;
    private Image opponentAccessory;
    private Image opponentShoes;
    private Image opponentOrnament;
    private Image opponentFace;
    private Image opponentBrows;
    private Image opponentNose;
    private Image opponentEyes;
    private Image opponentMouth;
    public Image opponentBody;
    private Image portraitFrame;
    private Image nameTag;
    private String[] opponentIntros;
    private String[] opponentSpeeches;
    /**
     * Stage of the state 112 dialog in gameMode 0. At 0 speechLines are paged, 1 follows when they
     * run out, and 2 follows one more confirm. Only from 2 does a confirm start the match, though
     * bit 524288 at 1 does so too.
     */
    private int dialogStep;
    public Image[] slideImages;
    public boolean slidingLeft;
    public boolean slidingRight;
    /**
     * Horizontal offset of the slides in state 114. Only at 0, or at minus the first slide's
     * width, can a confirm start a new slide.
     */
    public int slideOffset;
    /**
     * Index in the level list of state 113. It wraps at both ends over levelCount entries.
     */
    private int levelCursor;
    private int levelCount;
    /**
     * Ball choice 0 to 3 from state 113. It maps to ballSpeed 10, 16, 15 and 22, and any other
     * value leaves the previous speed and type in place.
     */
    private static int selectedBall;
    /**
     * Static toggle flipped instead of setting selectedBall when level entry 4 is confirmed in
     * state 113.
     */
    public static boolean assistMode = false;
    private Image[] mapImages;
    /**
     * Stage counter for the map. On every multiple of 4 the map screen loads
     * /map/<mapProgress>.png, and chapter text mapProgress / 4 may be shown.
     */
    public int mapProgress;
    /**
     * Chapter text and the opponent dialog appear only when mapProgress - 1 equals this, for
     * example mapProgress 8 with lastStage 7.
     */
    private int lastStage;
    private Image[] mapButtons;
    private Image[] mapMarkers;
    private Image mapArrow;
    private Image lockImage;
    private String[] chapterTexts;
    /**
     * First visible line of storyLines or speechLines. Paging adds 2 while more than two lines
     * remain beyond it.
     */
    public int textLine;
    /**
     * Chapter text wraps at textWidth - 30 pixels.
     */
    int textWidth;
    private Image[] mapBackgrounds;
    /**
     * propDialog, propShop and itemShop are overlays handled before the state switch, in that
     * order of precedence, whenever the state is not 2.
     */
    private boolean propDialog;
    private boolean propShop;
    private Image[] shopImages;
    private boolean itemShop;
    /**
     * State 2 returns to this screen when it is left with bit 524288.
     */
    private byte stateBeforeSettings;
    /**
     * Number of rank lines, used for the lower scroll bound in state 59.
     */
    private static int rankLineCount;
    private static String[] helpLines;
    /**
     * Its length bounds the menuCursor wrap in state 8, where entries 0 to 3 have actions.
     */
    private String[] communityMenu;
    /**
     * Read by the unlock confirm. When set, it is cleared and the game returns to the main menu
     * with menuCursor 0 instead of entering state 110.
     */
    public boolean returnToMenu;
    /**
     * Bits of keys currently down. Each frame copies it into frameHeldKeys.
     */
    private static int heldKeys = 0;
    /**
     * Press bits collected between frames. Each frame moves them into framePressedKeys and zeroes
     * this and pendingReleases, so a press is seen by one frame's handling.
     */
    private static int pendingPresses = 0;
    private static int pendingReleases = 0;
    private static int frameHeldKeys = 0;
    private static int framePressedKeys = 0;
    private Image[] communityImages;
    private Image[] rankImages;
    private Image rankFrame;
    /**
     * Cursor for the community menu in state 8. Set to 0 before any return to the main menu from
     * the unlock confirm or state 9.
     */
    int menuCursor;
    /**
     * When 5, leaving sound settings (state 15) goes to the main menu. Any other value returns to
     * the game menu.
     */
    private int settingsOrigin;
    private Image[] soundImages;
    /**
     * Only toggled between 0 and 100 here. Reaching 0 also stops the music, and state 2 reapplies
     * a non-zero value on exit.
     */
    private static int volume = 0;

    /**
     * 用数字图片绘制整数，图片横向等分为 0-9 十个数字
     */
    private static void drawNumber(Graphics graphics, int value, Image digits, int x, int y) {
        // One strip cell is drawn per character of the decimal text.
        String text = new StringBuffer().append("").append(value).toString();
        int height = digits.getHeight();
        // The strip must split into ten equal cells. Integer division drops leftover pixels, so a
        // 95-pixel strip gives 9-pixel cells.
        int digitWidth = digits.getWidth() / 10;
        // A negative value gets a green text minus sign 5 pixels above y, drawn under the
        // full-screen clip.
        if (value < 0) {
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(0, 255, 0);
            graphics.drawString("-", x, y - 5, 0);
        }
        for (int index = 0; index < text.length(); index++) {
            // Subtracting 48 (the code of '0') turns a character into its digit, so '7' gives 7.
            int digit = text.charAt(index) - 48;
            // Clips to the cell for this character position so only one digit of the strip shows.
            graphics.setClip(x + index * digitWidth, y, digitWidth, height);
            // Shifts the strip left so the wanted digit falls inside the clip. For value 42 with
            // 8-pixel cells, index 1 has digit 2, so the strip is drawn at x + (1 - 2) * 8 = x -
            // 8. Strip pixels 16 to 23 then appear at x + 8 to x + 15, exactly the clipped cell.
            graphics.drawImage(digits, x + (index - digit) * digitWidth, y, 0);
        }
        // Restores the full 176x208 clip so later drawing is not confined to the last digit cell.
        graphics.setClip(0, 0, 176, 208);
    }

    // 水平翻转绘制
    public static void drawFlipped(Graphics graphics, Image image, int x, int y, int anchor) {
        // Wraps the lcdui Graphics so the Nokia manipulation flag 8192 can be applied. The anchor
        // passes through unchanged.
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        directGraphics.drawImage(image, x, y, anchor, 8192);
    }

    /**
     * Draws through Nokia DirectGraphics with manipulation 180, the half-turn rotation, keeping
     * the caller's anchor.
     */
    private static void drawRotated180(Graphics graphics, Image image, int x, int y, int anchor) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        directGraphics.drawImage(image, x, y, anchor, 180);
    }

    /**
     * Same as drawRotated180 but with the quarter-turn manipulation value 90.
     */
    private static void drawRotated90(Graphics graphics, Image image, int x, int y, int anchor) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        directGraphics.drawImage(image, x, y, anchor, 90);
    }

    /**
     * Same as drawRotated180 but with the three-quarter-turn manipulation value 270.
     */
    private static void drawRotated270(Graphics graphics, Image image, int x, int y, int anchor) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        directGraphics.drawImage(image, x, y, anchor, 270);
    }

    /**
     * Any exception from createImage is caught, the path is printed, and null is returned. A
     * missing resource therefore leaves the receiving field null instead of ending the loop
     * thread.
     */
    public static Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("加载失败：").append(path).toString());
        }
        return image;
    }

    /**
     * Never returns. Each pass services MBox requests and the upload screen, then runs one timed
     * frame of input handling, updateFrame and synchronous painting.
     */
    public final void run() {
        while (true) {
            // The community session opens on this loop thread after keys are cleared. The flag is
            // cleared before the client starts, so each request opens one session.
            if (communityRequested) {
                clearKeys();
                communityRequested = false;
                mboxActive = true;
                // Passes the MIDlet, display, this canvas twice, the 176x208 screen size and the
                // soft-key codes. startMBox receives 1 and 10 unchanged.
                new MBoxClient(BallMIDlet.instance, BallMIDlet.display, this, this, 176, 208, leftSoftKey, rightSoftKey, 106, 103, "")
                        .startMBox(1, 10);
            }
            // Sends the ranking request, then resets rankData to 11 rows of 3 empty slots, marks
            // loading and shows waiting screen 87.
            if (rankRequested) {
                System.out.println("kjasdijijasdijas");
                clearKeys();
                rankRequested = false;
                mboxActive = true;
                new MBoxClient(BallMIDlet.instance, BallMIDlet.display, this, this, 176, 208, leftSoftKey, rightSoftKey, 106, 103, "")
                        .requestData(rankType);
                rankData = new String[11][3];
                rankLoading = true;
                showWaiting((byte) 87);
            }
            // 积分上传确认界面
            if (state == 59) {
                // Any of bits 32768, 262144 or 64 confirms the upload. Only when none of them is
                // set does bit 524288 cancel back to returnState without uploading.
                if (!isKeyPressed(32768) && !isKeyPressed(262144) && !isKeyPressed(64)) {
                    if (isKeyPressed(524288)) {
                        state = returnState;
                        clearKeys();
                    }
                } else {
                    // The score is copied and state restored before the upload client starts.
                    // uploadUserData then receives the score with fixed extra arguments.
                    int score = uploadScore;
                    state = returnState;
                    mboxActive = true;
                    new MBoxClient(BallMIDlet.instance, BallMIDlet.display, this, this, 176, 208, leftSoftKey, rightSoftKey, 106, 103, "")
                            .uploadUserData(score, "", 0, 1, "mmm", "mmmm", "aaaa");
                    clearKeys();
                }
                // Scrolls up by one small-font line height only while scrollY is below 0, so the
                // list never moves above its top.
                if ((isKeyPressed(2048) || isKeyPressed(8)) && scrollY < 0) {
                    scrollY += Font.getFont(64, 0, 8).getHeight();
                }
                // Scrolls down while scrollY stays above -(rankLineCount * lineHeight - viewHeight
                // / 2). With 20 lines of 12 pixels and viewHeight 96 the bound is -(240 - 48), so
                // scrolling stops at -192.
                if ((isKeyPressed(4096) || isKeyPressed(512)) && scrollY > -(rankLineCount * Font.getFont(64, 0, 8).getHeight() - viewHeight / 2)) {
                    scrollY -= Font.getFont(64, 0, 8).getHeight();
                }
            }
            // Timing starts after the MBox and upload handling, so time spent there does not
            // shorten this frame's sleep.
            long frameStart = System.currentTimeMillis();
            try {
                // updateKeys runs first. This pass's pending presses and held keys then become the
                // frame's key sets, and the pending sets are cleared for the next frame.
                updateKeys();
                framePressedKeys = pendingPresses;
                frameHeldKeys = heldKeys;
                pendingPresses = 0;
                pendingReleases = 0;
                // Payment takes all input except on the upload screen. The continue skips
                // updateFrame, serviceRepaints and the sleep, so this path loops without the
                // frameDelay wait.
                if (paying && getState() != 59) {
                    updatePayment();
                    repaint();
                    continue;
                }
                // Overlays are skipped in state 2. Each overlay branch clears keys and ends with
                // continue, so the state switch, updateFrame and the frame sleep do not run while
                // an overlay is open.
                if (getState() != 2 && (propShop || propDialog || itemShop)) {
                    if (propDialog) {
                        if (isKeyPressed(8) || isKeyPressed(2048) || isKeyPressed(512) || isKeyPressed(4096)) {
                            // Any vertical key toggles between the dialog's two entries: 0 becomes
                            // 1, and any positive value becomes 0.
                            cursor += cursor > 0 ? -1 : 1;
                        }
                        if (isKeyPressed(64) || isKeyPressed(32768) || isKeyPressed(262144)) {
                            // Entry 0 opens the prop purchase. Entry 1 replaces the dialog with
                            // the item shop, loading its background and five shop images and
                            // putting the cursor on the first item.
                            if (cursor == 0) {
                                openPropPurchase();
                            } else {
                                propDialog = false;
                                itemShop = true;
                                background = loadImage("/new_man/men_name_3.png");
                                shopImages = new Image[5];
                                shopImages[0] = loadImage("/shop/mshop3.png");
                                shopImages[1] = loadImage("/shop/mshop4.png");
                                shopImages[2] = loadImage("/shop/mshop5.png");
                                shopImages[3] = loadImage("/shop/mshop6.png");
                                shopImages[4] = loadImage("/shop/mshopk.png");
                                cursor = 0;
                            }
                        }
                        // Backing out drops the dialog's menu images and restores the background
                        // for state 103 or 10. Any other state keeps its current background.
                        if (isKeyPressed(524288)) {
                            propDialog = false;
                            menuLabelImages = null;
                            menuImages = null;
                            if (state == 103) {
                                background = loadImage("/shop/shaobj.png");
                            } else if (state == 10) {
                                background = loadImage("/new_man/men_name_3.png");
                            }
                        }
                        clearKeys();
                    } else if (propShop) {
                        // Bit 262144 starts paying for propItems[cursor]. From the next pass the
                        // payment branch above takes over input.
                        if (isKeyPressed(262144)) {
                            paying = true;
                            payItemId = propItems[cursor].id;
                            payController.status = 0;
                            payStep = 0;
                        }
                        // Closing the prop shop clears all three overlay flags and drops the shop
                        // images. The background is picked by state: 103 and 10 have their own,
                        // and every other state gets bj2.png.
                        if (isKeyPressed(524288)) {
                            itemShop = false;
                            propShop = false;
                            propDialog = false;
                            shopImages = null;
                            if (getState() == 103) {
                                background = loadImage("/shop/shaobj.png");
                            } else if (getState() == 10) {
                                background = loadImage("/new_man/men_name_3.png");
                            } else {
                                background = loadImage("/our/bj2.png");
                            }
                        }
                        clearKeys();
                    } else if (itemShop) {
                        // The range excludes the last shop image, so with five images the cursor
                        // wraps between 0 and 3, matching the four shopItems entries.
                        if (isKeyPressed(8192) || isKeyPressed(32) || isKeyPressed(8) || isKeyPressed(2048)) {
                            cursor--;
                            if (cursor < 0) {
                                cursor = shopImages.length - 2;
                            }
                        }
                        if (isKeyPressed(16384) || isKeyPressed(128) || isKeyPressed(512) || isKeyPressed(4096)) {
                            cursor++;
                            if (cursor > shopImages.length - 2) {
                                cursor = 0;
                            }
                        }
                        // Starts paying for the highlighted item with the same controller reset as
                        // the other purchase paths.
                        if (isKeyPressed(262144)) {
                            paying = true;
                            payItemId = shopItems[cursor].id;
                            payController.status = 0;
                            payStep = 0;
                        }
                        if (isKeyPressed(524288)) {
                            // closeItemShop() handles leaving the item shop.
                            closeItemShop();
                        }
                        clearKeys();
                    }
                    // Overlay frames repaint without serviceRepaints, so painting happens
                    // asynchronously while the loop continues at once.
                    repaint();
                    continue;
                }
                // Bit 524288 only hides the confirm overlay. A confirm bit hides it and acts on
                // the unlock prompt if it is at 1, otherwise on the prop prompt if that is at 1.
                if (confirmShown) {
                    if (isKeyPressed(524288)) {
                        confirmShown = false;
                    }
                    if (isKeyPressed(262144) || isKeyPressed(64) || isKeyPressed(32768)) {
                        confirmShown = false;
                        // The unlock prompt is marked done and saved before leaving. If
                        // returnToMenu is set, that flag is cleared and the main menu opens at
                        // entry 0; otherwise state 110 is entered.
                        if (unlockPromptState == 1) {
                            unlockPromptState = 2;
                            if (returnToMenu) {
                                returnToMenu = false;
                                saveData();
                                menuCursor = 0;
                                backToMainMenu();
                            } else {
                                saveData();
                                changeState((byte) 110);
                            }
                        } else if (propPromptState == 1) {
                            // The prop prompt is marked done and saved, then state 107 is entered.
                            propPromptState = 2;
                            saveData();
                            changeState((byte) 107);
                        }
                    }
                    clearKeys();
                } else {
                    // Per-screen input for the frame, chosen by the current state.
                    switch (getState()) {
                        case 2:
                            // Leaving state 2 reapplies any non-zero volume, then returns to
                            // stateBeforeSettings.
                            if (isKeyPressed(524288)) {
                                if (volume > 0) {
                                    setVolume(volume);
                                }
                                state = stateBeforeSettings;
                            }
                            clearKeys();
                            break;
                        case 3:
                            // A confirm toggles volume between 0 and 100. When it becomes 0, music
                            // stops before setVolume(0); going from 0 to 100 only sets the volume.
                            if (isKeyPressed(262144) || isKeyPressed(32768) || isKeyPressed(64)) {
                                if (volume > 0) {
                                    volume = 0;
                                } else {
                                    volume = 100;
                                }
                                if (volume <= 0) {
                                    stopMusic();
                                }
                                setVolume(volume);
                            }
                            if (isKeyPressed(524288)) {
                                backToMainMenu();
                            }
                            break;
                        case 4:
                            // Bit 262144 exits the game through the MIDlet, and bit 524288 returns
                            // to the main menu.
                            if (isKeyPressed(262144)) {
                                midlet.exitGame();
                            }
                            if (isKeyPressed(524288)) {
                                backToMainMenu();
                            }
                            break;
                        case 5:
                            updateState5();
                            break;
                        case 6:
                            updateState6();
                            break;
                        case 8:
                            // menuCursor wraps at both ends of communityMenu, so going up from 0
                            // lands on the last entry.
                            if (isKeyPressed(8) || isKeyPressed(2048)) {
                                menuCursor--;
                                if (menuCursor < 0) {
                                    menuCursor = communityMenu.length - 1;
                                }
                            }
                            if (isKeyPressed(512) || isKeyPressed(4096)) {
                                menuCursor++;
                                if (menuCursor >= communityMenu.length) {
                                    menuCursor = 0;
                                }
                            }
                            if (isKeyPressed(262144) || isKeyPressed(64) || isKeyPressed(32768)) {
                                // Entry 0 goes to state 10. Entry 1 flags a community session for
                                // the next pass. Entry 2 opens the ranking over bj2.png. Entry 3
                                // goes to state 19 over bj2.png.
                                switch (menuCursor) {
                                    case 0:
                                        background = loadImage("/new_man/men_name_3.png");
                                        state = 10;
                                        break;
                                    case 1:
                                        communityRequested = true;
                                        break;
                                    case 2:
                                        background = loadImage("/our/bj2.png");
                                        openRanking();
                                        break;
                                    case 3:
                                        background = loadImage("/our/bj2.png");
                                        state = 19;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Backing out frees the community images, restores the menu background
                            // and goes to state 10.
                            if (isKeyPressed(524288)) {
                                communityImages = null;
                                background = loadImage("/new_man/men_name_3.png");
                                state = 10;
                            }
                            // Only this frame's presses are cleared here rather than through
                            // clearKeys(), so nothing later in the frame sees them.
                            framePressedKeys = 0;
                            break;
                        case 9:
                            // Bit 262144 returns to the main menu at entry 0. Bit 524288 resets
                            // scrollY and opens state 106.
                            if (isKeyPressed(262144)) {
                                menuCursor = 0;
                                backToMainMenu();
                            }
                            if (isKeyPressed(524288)) {
                                scrollY = 0;
                                state = 106;
                            }
                            break;
                        case 11:
                            updateState11();
                            break;
                        case 12:
                            // Any key resets ballGame with -1 and 10, then opens the mode's first
                            // screen. Mode 0 enters 115 with music 5, mode 1 enters 111 and mode 2
                            // enters 110, both with music 0.
                            if (anyKeyPressed()) {
                                ballGame.reset((byte) -1, (byte) 10);
                                switch (gameMode) {
                                    case 0:
                                        changeState((byte) 115);
                                        playMusic(5);
                                        break;
                                    case 1:
                                        changeState((byte) 111);
                                        playMusic(0);
                                        break;
                                    case 2:
                                        changeState((byte) 110);
                                        playMusic(0);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 13:
                            // A confirm enters state 17 with a new PlayField sized to the 176x208
                            // screen.
                            if (isKeyPressed(262144) || isKeyPressed(32768) || isKeyPressed(64)) {
                                state = 17;
                                playField = new PlayField(176, 208);
                            }
                            if (isKeyPressed(524288)) {
                                backToMainMenu();
                            }
                            break;
                        case 15:
                            // Same 0 and 100 volume toggle as state 3, with the music stopped when
                            // the volume becomes 0.
                            if (isKeyPressed(262144) || isKeyPressed(32768) || isKeyPressed(64)) {
                                if (volume > 0) {
                                    volume = 0;
                                } else {
                                    volume = 100;
                                }
                                if (volume <= 0) {
                                    stopMusic();
                                }
                                setVolume(volume);
                            }
                            if (isKeyPressed(524288)) {
                                // The sound images are dropped on both exits. settingsOrigin 5
                                // returns to the main menu and any other origin to the game menu.
                                if (settingsOrigin == 5) {
                                    soundImages = null;
                                    backToMainMenu();
                                    break;
                                }
                                soundImages = null;
                                backToGameMenu();
                            }
                            break;
                        case 16:
                            updateState16();
                            break;
                        case 18:
                            // updateState18() runs only on frames with a key press.
                            if (anyKeyPressed()) {
                                updateState18();
                            }
                            break;
                        case 19:
                            // Bit 262144 opens state 106 with music 0, and bit 524288 returns to
                            // the game menu.
                            if (isKeyPressed(262144)) {
                                changeState((byte) 106);
                                playMusic(0);
                            }
                            if (isKeyPressed(524288)) {
                                backToGameMenu();
                            }
                            break;
                        case 20:
                            // Scrolls the help text down by 10 pixels until scrollY reaches
                            // -(helpLines.length * lineHeight) + 104. With 30 lines of 14 pixels
                            // the bound is -420 + 104 = -316.
                            if ((isKeyPressed(4096) || isKeyPressed(512)) && scrollY > -(helpLines.length * lineHeight) + 104) {
                                scrollY -= 10;
                            }
                            // Scrolls up by 10 pixels while scrollY is below 40, so the text can
                            // sit up to 40 pixels below its origin.
                            if ((isKeyPressed(2048) || isKeyPressed(8)) && scrollY < 40) {
                                scrollY += 10;
                            }
                            if (isKeyPressed(524288)) {
                                backToMainMenu();
                            }
                            break;
                        case 100:
                            updateState100();
                            break;
                        case 101:
                            updateState101();
                            break;
                        case 102:
                            updateState102();
                            break;
                        case 103:
                            updateState103();
                            break;
                        case 104:
                            updateState104();
                            break;
                        case 105:
                            updateState105();
                            break;
                        case 106:
                            updateState106();
                            break;
                        case 107:
                            updateState107();
                            break;
                        case 108:
                            updateState108();
                            break;
                        case 109:
                            updateState109();
                            break;
                        case 110:
                            updateState110();
                            break;
                        case 111:
                            updateState111();
                            break;
                        case 112:
                            // Bit 524288 in the opponent dialog. Mode 0 at dialogStep 1 starts the
                            // match, and mode 0 otherwise rebuilds the map screen. Mode 1 goes
                            // back to the difficulty screen and mode 2 to state 110.
                            if (isKeyPressed(524288)) {
                                switch (gameMode) {
                                    case 0:
                                        // At dialogStep 1, backing out starts the match with the
                                        // selected ball, as a confirm at step 2 would.
                                        if (dialogStep == 1) {
                                            if (gameMode == 2) {
                                                switch (selectedBall) {
                                                    case 0:
                                                        ballGame.ballSpeed = 10;
                                                        ballGame.pairBallType = 3;
                                                        break;
                                                    case 1:
                                                        ballGame.ballSpeed = 16;
                                                        ballGame.pairBallType = 1;
                                                        break;
                                                    case 2:
                                                        ballGame.ballSpeed = 15;
                                                        ballGame.pairBallType = 0;
                                                        break;
                                                    case 3:
                                                        ballGame.ballSpeed = 22;
                                                        ballGame.pairBallType = 2;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                // selectedBall 0 to 3 sets ballSpeed 10, 16, 15, 22
                                                // and ballType 5, 2, 1, 4. An out-of-range value
                                                // keeps whatever was set before.
                                                switch (selectedBall) {
                                                    case 0:
                                                        ballGame.ballSpeed = 10;
                                                        ballGame.ballType = 5;
                                                        break;
                                                    case 1:
                                                        ballGame.ballSpeed = 16;
                                                        ballGame.ballType = 2;
                                                        break;
                                                    case 2:
                                                        ballGame.ballSpeed = 15;
                                                        ballGame.ballType = 1;
                                                        break;
                                                    case 3:
                                                        ballGame.ballSpeed = 22;
                                                        ballGame.ballType = 4;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            changeState((byte) 10);
                                            break;
                                        }
                                        // Before rebuilding the map screen, every screen image is
                                        // dropped so the dialog's art is not held alongside the
                                        // map's.
                                        mapBackgrounds = null;
                                        mapImages = null;
                                        opponentBody = null;
                                        opponentClothes = null;
                                        opponentTop = null;
                                        opponentEarring = null;
                                        opponentHat = null;
                                        opponentAccessory = null;
                                        opponentShoes = null;
                                        opponentOrnament = null;
                                        opponentFace = null;
                                        opponentBrows = null;
                                        opponentNose = null;
                                        opponentEyes = null;
                                        opponentMouth = null;
                                        bodyImage = null;
                                        eyesImage = null;
                                        browImage = null;
                                        mouthImage = null;
                                        noseImage = null;
                                        difficultyImages = null;
                                        difficultyFrame = null;
                                        titleImage = null;
                                        effectImages = null;
                                        skillImages = null;
                                        skillIcons = null;
                                        cursor = 0;
                                        bodyImage = null;
                                        faceImage = null;
                                        hairImage = null;
                                        pantsImage = null;
                                        shirtImage = null;
                                        earringImage = null;
                                        scarfImage = null;
                                        skirtImage = null;
                                        necklaceImage = null;
                                        frameImages = null;
                                        faceIcons = null;
                                        menuImages = null;
                                        menuLabelImages = null;
                                        subMenuImages = null;
                                        leftArrow = null;
                                        rightArrow = null;
                                        hairImages = null;
                                        accessoryImages = null;
                                        clothesImage = null;
                                        bagImage = null;
                                        glassesImage = null;
                                        eyesImage = null;
                                        browImage = null;
                                        noseImage = null;
                                        mouthImage = null;
                                        bagImage = null;
                                        glassesImage = null;
                                        cursorImage = null;
                                        shopIcons = null;
                                        mapImages = null;
                                        shopPanels = null;
                                        communityImages = null;
                                        rankImages = null;
                                        rankFrame = null;
                                        shoeImage = null;
                                        beltImage = null;
                                        sockImage = null;
                                        gloveImage = null;
                                        // Rebuilds the player avatar from the man or girl folders.
                                        // Each part loads only when still null, and after the
                                        // purge above that is true for all of them.
                                        if (isBoy) {
                                            if (bodyImage == null) {
                                                bodyImage = loadImage("/new_man/men_look_0.png");
                                            }
                                            if (clothesImage == null) {
                                                // The outfit file is clothesIndex + 1, so index 2
                                                // loads /shop/man/3.png. Index -1 or an empty
                                                // ownedClothes loads the default outfit.
                                                if (clothesIndex != -1 && ownedClothes.size() != 0) {
                                                    clothesImage = loadImage("/shop/man/" + (clothesIndex + 1) + ".png");
                                                } else {
                                                    clothesImage = loadImage("/new_man/01.png");
                                                }
                                            }
                                            if (faceImage == null) {
                                                // The face file is faceIndex + 1. -1 falls back to
                                                // f1.png.
                                                if (faceIndex != -1) {
                                                    faceImage = loadImage("/face/man/f" + (faceIndex + 1) + ".png");
                                                } else {
                                                    faceImage = loadImage("/face/man/f1.png");
                                                }
                                            }
                                            if (eyesImage == null) {
                                                eyesImage = loadImage("/new_man/yanjing_boy.png");
                                            }
                                            if (browImage == null) {
                                                browImage = loadImage("/new_man/meimao_boy.png");
                                            }
                                            if (noseImage == null) {
                                                noseImage = loadImage("/new_man/bz_boy.png");
                                            }
                                            if (mouthImage == null) {
                                                mouthImage = loadImage("/new_man/zb_boy.png");
                                            }
                                        } else {
                                            if (bodyImage == null) {
                                                bodyImage = loadImage("/new_man/men_look_1.png");
                                            }
                                            if (clothesImage == null) {
                                                if (clothesIndex != -1 && ownedClothes.size() != 0) {
                                                    clothesImage = loadImage("/shop/girl/" + (clothesIndex + 1) + ".png");
                                                } else {
                                                    clothesImage = loadImage("/new_man/02.png");
                                                }
                                            }
                                            if (faceImage == null) {
                                                if (faceIndex != -1) {
                                                    faceImage = loadImage("/face/girl/f" + (faceIndex + 1) + ".png");
                                                } else {
                                                    faceImage = loadImage("/face/girl/f1.png");
                                                }
                                            }
                                            if (eyesImage == null) {
                                                eyesImage = loadImage("/new_man/yanjing_girl.png");
                                            }
                                            if (browImage == null) {
                                                browImage = loadImage("/new_man/meimao_girl.png");
                                            }
                                            if (noseImage == null) {
                                                noseImage = loadImage("/new_man/bz_girl.png");
                                            }
                                            if (mouthImage == null) {
                                                mouthImage = loadImage("/new_man/zb_girl.png");
                                            }
                                        }
                                        // Further avatar parts are loaded by loadAvatarExtras()
                                        // once the base parts exist.
                                        loadAvatarExtras();
                                        // mapImages[1] starts as 0.png. On multiples of 4 it is
                                        // replaced by /map/<mapProgress>.png, so mapProgress 12
                                        // loads 12.png.
                                        if (mapImages == null) {
                                            mapImages = new Image[2];
                                            mapImages[0] = loadImage("/map/d.png");
                                            mapImages[1] = loadImage("/map/0.png");
                                        }
                                        if (mapProgress % 4 == 0) {
                                            mapImages[1] = loadImage("/map/" + mapProgress + ".png");
                                        }
                                        // mapButtons, mapMarkers, mapArrow and lockImage are not
                                        // cleared in this branch, so they are reused if still
                                        // loaded and created only when null.
                                        if (mapButtons == null) {
                                            mapButtons = new Image[2];
                                            mapButtons[0] = loadImage("/map/jr.png");
                                            mapButtons[1] = loadImage("/map/fh.png");
                                        }
                                        if (mapMarkers == null) {
                                            mapMarkers = new Image[2];
                                            mapMarkers[0] = loadImage("/map/xg1.png");
                                            mapMarkers[1] = loadImage("/map/xg2.png");
                                        }
                                        if (mapArrow == null) {
                                            mapArrow = loadImage("/map/xzjt.png");
                                        }
                                        if (lockImage == null) {
                                            lockImage = loadImage("/map/lock.png");
                                        }
                                        // Slot 3 holds the map variant xzgq.png here. The dialog
                                        // path in state 115 loads bt1.png into that slot instead.
                                        if (frameImages == null) {
                                            frameImages = new Image[6];
                                            frameImages[0] = loadImage("/our/sk0.png");
                                            frameImages[1] = loadImage("/our/sk1.png");
                                            frameImages[2] = loadImage("/our/sk3.png");
                                            frameImages[3] = loadImage("/map/xzgq.png");
                                            frameImages[4] = loadImage("/our/bk.png");
                                            frameImages[5] = loadImage("/our/sk2.png");
                                        }
                                        textLine = 0;
                                        // Chapter text is wrapped only at a chapter boundary
                                        // reached right after lastStage. mapProgress 0 takes
                                        // chapterTexts[0], and otherwise the index is mapProgress
                                        // / 4, so mapProgress 8 wraps chapterTexts[2] at textWidth
                                        // - 30 pixels.
                                        if (mapProgress % 4 == 0 && mapProgress - 1 == lastStage) {
                                            if (mapProgress == 0) {
                                                storyLines = wrapText(chapterTexts[0], textWidth - 30, smallFont, 'n');
                                            } else {
                                                storyLines = wrapText(chapterTexts[mapProgress / 4], textWidth - 30, smallFont, 'n');
                                            }
                                        }
                                        // Enters the map screen directly instead of through
                                        // changeState, since its images were loaded above.
                                        state = 115;
                                        loadingStep = -100;
                                        break;
                                    // Mode 1 drops all screen images, resets opponentIndex to 0,
                                    // loads the difficulty screen's background, two option images
                                    // and both frames, and enters state 111.
                                    case 1:
                                        mapBackgrounds = null;
                                        opponentBody = null;
                                        opponentClothes = null;
                                        opponentTop = null;
                                        opponentEarring = null;
                                        opponentHat = null;
                                        opponentAccessory = null;
                                        opponentShoes = null;
                                        opponentOrnament = null;
                                        opponentFace = null;
                                        opponentBrows = null;
                                        opponentNose = null;
                                        opponentEyes = null;
                                        opponentMouth = null;
                                        bodyImage = null;
                                        eyesImage = null;
                                        browImage = null;
                                        mouthImage = null;
                                        noseImage = null;
                                        difficultyImages = null;
                                        difficultyFrame = null;
                                        opponentIndex = 0;
                                        titleImage = null;
                                        effectImages = null;
                                        skillImages = null;
                                        skillIcons = null;
                                        cursor = 0;
                                        bodyImage = null;
                                        faceImage = null;
                                        hairImage = null;
                                        pantsImage = null;
                                        shirtImage = null;
                                        earringImage = null;
                                        scarfImage = null;
                                        skirtImage = null;
                                        necklaceImage = null;
                                        frameImages = null;
                                        faceIcons = null;
                                        menuImages = null;
                                        menuLabelImages = null;
                                        subMenuImages = null;
                                        leftArrow = null;
                                        rightArrow = null;
                                        hairImages = null;
                                        accessoryImages = null;
                                        clothesImage = null;
                                        bagImage = null;
                                        glassesImage = null;
                                        eyesImage = null;
                                        browImage = null;
                                        noseImage = null;
                                        mouthImage = null;
                                        bagImage = null;
                                        glassesImage = null;
                                        cursorImage = null;
                                        shopIcons = null;
                                        shopPanels = null;
                                        communityImages = null;
                                        rankImages = null;
                                        rankFrame = null;
                                        shoeImage = null;
                                        beltImage = null;
                                        sockImage = null;
                                        gloveImage = null;
                                        background = loadImage("/our/xzds.png");
                                        difficultyImages = new Image[2];
                                        difficultyImages[0] = loadImage("/our/nandu0.png");
                                        difficultyImages[1] = loadImage("/our/nandu1.png");
                                        difficultyFrame = loadImage("/our/xzdsk.png");
                                        difficultyFrameSelected = loadImage("/our/xzdsk1.png");
                                        state = 111;
                                        loadingStep = -100;
                                        break;
                                    case 2:
                                        // Mode 2 returns straight to state 110.
                                        changeState((byte) 110);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Without one of the three confirm bits the dialog waits. Everything
                            // below runs only on a confirm press.
                            if (!isKeyPressed(262144) && !isKeyPressed(32768) && !isKeyPressed(64)) {
                                break;
                            }
                            // Mode 0 pages speechLines two lines per press while more than two
                            // remain beyond textLine, then moves dialogStep from 0 to 1 and then
                            // 2. Only a further confirm applies the ball and starts state 10. With
                            // 5 lines, textLine goes 0, 2, 4, and the next press sets dialogStep
                            // 1.
                            if (gameMode == 0) {
                                if (dialogStep == 0) {
                                    if (textLine < speechLines.length - 2) {
                                        if (speechLines.length - textLine > 1) {
                                            textLine += 2;
                                            break;
                                        }
                                        textLine++;
                                        break;
                                    }
                                    dialogStep = 1;
                                    break;
                                }
                                if (dialogStep == 1) {
                                    dialogStep = 2;
                                    break;
                                }
                                if (gameMode == 2) {
                                    switch (selectedBall) {
                                        case 0:
                                            ballGame.ballSpeed = 10;
                                            ballGame.pairBallType = 3;
                                            break;
                                        case 1:
                                            ballGame.ballSpeed = 16;
                                            ballGame.pairBallType = 1;
                                            break;
                                        case 2:
                                            ballGame.ballSpeed = 15;
                                            ballGame.pairBallType = 0;
                                            break;
                                        case 3:
                                            ballGame.ballSpeed = 22;
                                            ballGame.pairBallType = 2;
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (selectedBall) {
                                        case 0:
                                            ballGame.ballSpeed = 10;
                                            ballGame.ballType = 5;
                                            break;
                                        case 1:
                                            ballGame.ballSpeed = 16;
                                            ballGame.ballType = 2;
                                            break;
                                        case 2:
                                            ballGame.ballSpeed = 15;
                                            ballGame.ballType = 1;
                                            break;
                                        case 3:
                                            ballGame.ballSpeed = 22;
                                            ballGame.ballType = 4;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                changeState((byte) 10);
                                break;
                            }
                            // Modes other than 0 start the match on the first confirm. Mode 2 sets
                            // pairBallType 3, 1, 0, 2 from selectedBall 0 to 3, with the same
                            // speeds as ballType.
                            if (gameMode == 2) {
                                switch (selectedBall) {
                                    case 0:
                                        ballGame.ballSpeed = 10;
                                        ballGame.pairBallType = 3;
                                        break;
                                    case 1:
                                        ballGame.ballSpeed = 16;
                                        ballGame.pairBallType = 1;
                                        break;
                                    case 2:
                                        ballGame.ballSpeed = 15;
                                        ballGame.pairBallType = 0;
                                        break;
                                    case 3:
                                        ballGame.ballSpeed = 22;
                                        ballGame.pairBallType = 2;
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (selectedBall) {
                                    case 0:
                                        ballGame.ballSpeed = 10;
                                        ballGame.ballType = 5;
                                        break;
                                    case 1:
                                        ballGame.ballSpeed = 16;
                                        ballGame.ballType = 2;
                                        break;
                                    case 2:
                                        ballGame.ballSpeed = 15;
                                        ballGame.ballType = 1;
                                        break;
                                    case 3:
                                        ballGame.ballSpeed = 22;
                                        ballGame.ballType = 4;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // State 10 starts with the ball settings just applied.
                            changeState((byte) 10);
                            break;
                        case 113:
                            // Bits 2048 and 4096 move through the level list, wrapping from the
                            // first entry to levelCount - 1 and back.
                            if (isKeyPressed(2048)) {
                                if (levelCursor > 0) {
                                    levelCursor--;
                                } else {
                                    levelCursor = levelCount - 1;
                                }
                            }
                            if (isKeyPressed(4096)) {
                                if (levelCursor < levelCount - 1) {
                                    levelCursor++;
                                } else {
                                    levelCursor = 0;
                                }
                            }
                            if (isKeyPressed(32768) || isKeyPressed(64)) {
                                // With levelItem unpaid and no full version, entries 0 and 1 stay
                                // free, and confirming entry 2 or higher starts the levelItem
                                // payment instead of choosing it.
                                if (!levelItem.isPaid() && !fullVersion) {
                                    // 未购买时后面的选项需要先付费
                                    if (levelCursor >= 2) {
                                        paying = true;
                                        payItemId = levelItem.id;
                                        payController.status = 0;
                                        payStep = 0;
                                    } else {
                                        if (levelCursor != 4) {
                                            // Entries other than 4 become the ball choice, entry 4
                                            // toggles assistMode, and applyLevelChoice() then acts
                                            // on the result.
                                            selectedBall = levelCursor;
                                        } else {
                                            assistMode = !assistMode;
                                        }
                                        applyLevelChoice();
                                    }
                                } else {
                                    if (levelCursor != 4) {
                                        selectedBall = levelCursor;
                                    } else {
                                        assistMode = !assistMode;
                                    }
                                    applyLevelChoice();
                                }
                            }
                            // Bit 262144 leaves to the mode menu. It drops every screen image
                            // including the map ones, loads bj2.png with two menu and two label
                            // images, forces gameMode 0 and enters state 110.
                            if (isKeyPressed(262144)) {
                                mapBackgrounds = null;
                                mapButtons = null;
                                mapMarkers = null;
                                mapArrow = null;
                                lockImage = null;
                                mapImages = null;
                                opponentBody = null;
                                opponentClothes = null;
                                opponentTop = null;
                                opponentEarring = null;
                                opponentHat = null;
                                opponentAccessory = null;
                                opponentShoes = null;
                                opponentOrnament = null;
                                opponentFace = null;
                                opponentBrows = null;
                                opponentNose = null;
                                opponentEyes = null;
                                opponentMouth = null;
                                bodyImage = null;
                                eyesImage = null;
                                browImage = null;
                                mouthImage = null;
                                noseImage = null;
                                difficultyImages = null;
                                difficultyFrame = null;
                                titleImage = null;
                                effectImages = null;
                                skillImages = null;
                                skillIcons = null;
                                cursor = 0;
                                bodyImage = null;
                                faceImage = null;
                                hairImage = null;
                                pantsImage = null;
                                shirtImage = null;
                                earringImage = null;
                                scarfImage = null;
                                skirtImage = null;
                                necklaceImage = null;
                                frameImages = null;
                                faceIcons = null;
                                menuImages = null;
                                menuLabelImages = null;
                                subMenuImages = null;
                                leftArrow = null;
                                rightArrow = null;
                                hairImages = null;
                                accessoryImages = null;
                                clothesImage = null;
                                bagImage = null;
                                glassesImage = null;
                                eyesImage = null;
                                browImage = null;
                                noseImage = null;
                                mouthImage = null;
                                bagImage = null;
                                glassesImage = null;
                                cursorImage = null;
                                shopIcons = null;
                                mapImages = null;
                                shopPanels = null;
                                communityImages = null;
                                rankImages = null;
                                rankFrame = null;
                                shoeImage = null;
                                beltImage = null;
                                sockImage = null;
                                gloveImage = null;
                                background = loadImage("/our/bj2.png");
                                menuImages = new Image[2];
                                menuImages[0] = loadImage("/our/cdxz0.png");
                                menuImages[1] = loadImage("/our/cdxz1.png");
                                menuLabelImages = new Image[2];
                                menuLabelImages[0] = loadImage("/our/mscd1_0.png");
                                menuLabelImages[1] = loadImage("/our/mscd1_1.png");
                                gameMode = 0;
                                state = 110;
                                loadingStep = -100;
                            }
                            break;
                        case 114:
                            // A confirm starts a slide only when no slide is running and
                            // slideOffset rests at an end. At 0 it slides right, and at minus the
                            // first slide's width it slides left, so a 176-pixel slide rests at
                            // -176.
                            if (!isKeyPressed(32768) && !isKeyPressed(64) || (slidingLeft || slidingRight)) {
                                break;
                            }
                            if (slideOffset == 0) {
                                slidingRight = true;
                            }
                            if (slideOffset == -slideImages[0].getWidth()) {
                                slidingLeft = true;
                            }
                            break;
                        case 115:
                            // In story mode a confirm pages storyLines two lines at a time, then
                            // enters state 110 with music 0 once fewer than three remain.
                            if (storyMode == 1) {
                                if (!isKeyPressed(32768) && !isKeyPressed(64) && !isKeyPressed(262144)) {
                                    break;
                                }
                                if (textLine < storyLines.length - 2) {
                                    if (storyLines.length - textLine > 1) {
                                        textLine += 2;
                                        break;
                                    }
                                    textLine++;
                                    break;
                                }
                                changeState((byte) 110);
                                playMusic(0);
                                break;
                            }
                            if (isKeyPressed(32768) || isKeyPressed(64) || isKeyPressed(262144)) {
                                // At a fresh chapter boundary the confirms first page the chapter
                                // text. Once it runs out, the opponent dialog is prepared and
                                // state 112 is entered.
                                if (mapProgress % 4 == 0 && mapProgress - 1 == lastStage) {
                                    if (textLine < storyLines.length - 2) {
                                        if (storyLines.length - textLine > 1) {
                                            textLine += 2;
                                        } else {
                                            textLine++;
                                        }
                                    } else {
                                        dialogX = 88;
                                        dialogY = 45;
                                        if (gameMode == 0) {
                                            // The opponent comes from mapProgress / 4, with 7
                                            // mapped to 0 and 10 or 11 mapped to 9. mapProgress 28
                                            // gives 7, so opponent 0 appears again.
                                            opponentIndex = mapProgress / 4;
                                            if (opponentIndex == 7) {
                                                opponentIndex = 0;
                                            } else if (opponentIndex == 10) {
                                                opponentIndex = 9;
                                            } else if (opponentIndex == 11) {
                                                opponentIndex = 9;
                                            }
                                        }
                                        storyLines = wrapText(opponentIntros[opponentIndex], 80, smallFont, 'n');
                                        textLine = 0;
                                        dialogStep = 0;
                                        if (gameMode == 1) {
                                            speechLines = wrapText(opponentSpeeches[opponentIndex], 146, smallFont, 'n');
                                        } else {
                                            speechLines = wrapText(opponentSpeeches[opponentIndex], 156, smallFont, 'n');
                                        }
                                        // At chapter 7 a fixed speech text replaces the opponent's
                                        // own, wrapped to 156 pixels.
                                        if (mapProgress / 4 == 7) {
                                            speechLines = wrapText("\u6ca1\u60f3\u5230\u5427\uff0c\u6211\u4eec\u53c8\u89c1\u9762\u4e86\uff01\u4e0a\u6b21\u6ca1\u6709\u5c3d\u5168\u529b\u8ddf\u4f60\u6253\uff0c\u8fd9\u6b21\u4e00\u6b21\u8981\u8ba9\u4f60\u7684\u884c\u7a0b\u7ec8\u6b62\u5728\u8fd9\u91cc\uff01",
                                                    156, smallFont, 'n');
                                        }
                                        // Drops every map and avatar image before loading the
                                        // dialog's name tag, portrait frame, background and
                                        // opponent parts.
                                        mapBackgrounds = null;
                                        mapButtons = null;
                                        mapMarkers = null;
                                        mapArrow = null;
                                        lockImage = null;
                                        mapImages = null;
                                        opponentBody = null;
                                        opponentClothes = null;
                                        opponentTop = null;
                                        opponentEarring = null;
                                        opponentHat = null;
                                        opponentAccessory = null;
                                        opponentShoes = null;
                                        opponentOrnament = null;
                                        opponentFace = null;
                                        opponentBrows = null;
                                        opponentNose = null;
                                        opponentEyes = null;
                                        opponentMouth = null;
                                        bodyImage = null;
                                        eyesImage = null;
                                        browImage = null;
                                        mouthImage = null;
                                        noseImage = null;
                                        difficultyImages = null;
                                        difficultyFrame = null;
                                        titleImage = null;
                                        effectImages = null;
                                        skillImages = null;
                                        skillIcons = null;
                                        cursor = 0;
                                        bodyImage = null;
                                        faceImage = null;
                                        hairImage = null;
                                        pantsImage = null;
                                        shirtImage = null;
                                        earringImage = null;
                                        scarfImage = null;
                                        skirtImage = null;
                                        necklaceImage = null;
                                        frameImages = null;
                                        faceIcons = null;
                                        menuImages = null;
                                        menuLabelImages = null;
                                        subMenuImages = null;
                                        leftArrow = null;
                                        rightArrow = null;
                                        hairImages = null;
                                        accessoryImages = null;
                                        clothesImage = null;
                                        bagImage = null;
                                        glassesImage = null;
                                        eyesImage = null;
                                        browImage = null;
                                        noseImage = null;
                                        mouthImage = null;
                                        bagImage = null;
                                        glassesImage = null;
                                        cursorImage = null;
                                        shopIcons = null;
                                        shopPanels = null;
                                        communityImages = null;
                                        rankImages = null;
                                        rankFrame = null;
                                        shoeImage = null;
                                        beltImage = null;
                                        sockImage = null;
                                        gloveImage = null;
                                        nameTag = loadImage("/our/mz.png");
                                        portraitFrame = loadImage("/our/rwmk.png");
                                        background = loadImage("/new_man/men_name_3.png");
                                        if (frameImages == null) {
                                            frameImages = new Image[6];
                                            frameImages[0] = loadImage("/our/sk0.png");
                                            frameImages[1] = loadImage("/our/sk1.png");
                                            frameImages[2] = loadImage("/our/sk3.png");
                                            frameImages[3] = loadImage("/our/bt1.png");
                                            frameImages[4] = loadImage("/our/bk.png");
                                            frameImages[5] = loadImage("/our/sk2.png");
                                        }
                                        // 对手形象：编号 5 起为男生，其余为女生
                                        if (opponentIndex >= 5) {
                                            // Each opponent part is looked up in that opponent's
                                            // opponentOutfits row with 1 added, so a 3 in column 6
                                            // loads /shop/man/m4.png. The man set has no earring
                                            // or xs ornament.
                                            if (opponentBody == null) {
                                                opponentBody = loadImage("/new_man/men_look_0.png");
                                            }
                                            if (opponentClothes == null) {
                                                opponentClothes = loadImage("/shop/man/" + (opponentOutfits[opponentIndex][5] + 1) + ".png");
                                            }
                                            if (opponentFace == null) {
                                                opponentFace = loadImage("/face/man/f" + (opponentOutfits[opponentIndex][0] + 1) + ".png");
                                            }
                                            if (opponentEyes == null) {
                                                opponentEyes = loadImage("/new_man/yanjing_boy.png");
                                            }
                                            if (opponentBrows == null) {
                                                opponentBrows = loadImage("/new_man/meimao_boy.png");
                                            }
                                            if (opponentNose == null) {
                                                opponentNose = loadImage("/new_man/bz_boy.png");
                                            }
                                            if (opponentMouth == null) {
                                                opponentMouth = loadImage("/new_man/zb_boy.png");
                                            }
                                            if (opponentHat == null) {
                                                opponentHat = loadImage("/shop/man/m" + (opponentOutfits[opponentIndex][6] + 1) + ".png");
                                            }
                                            if (opponentTop == null) {
                                                opponentTop = loadImage("/shop/man/y" + (opponentOutfits[opponentIndex][9] + 1) + ".png");
                                            }
                                            if (opponentShoes == null) {
                                                opponentShoes = loadImage("/shop/man/x" + (opponentOutfits[opponentIndex][8] + 1) + ".png");
                                            }
                                            if (opponentAccessory == null) {
                                                opponentAccessory = loadImage("/shop/man/s" + (opponentOutfits[opponentIndex][7] + 1) + ".png");
                                            }
                                        } else {
                                            // The girl set uses the same columns plus column 10
                                            // for the earring and column 11 for the xs ornament
                                            // file.
                                            if (opponentBody == null) {
                                                opponentBody = loadImage("/new_man/men_look_1.png");
                                            }
                                            if (opponentClothes == null) {
                                                opponentClothes = loadImage("/shop/girl/" + (opponentOutfits[opponentIndex][5] + 1) + ".png");
                                            }
                                            if (opponentFace == null) {
                                                opponentFace = loadImage("/face/girl/f" + (opponentOutfits[opponentIndex][0] + 1) + ".png");
                                            }
                                            if (opponentEyes == null) {
                                                opponentEyes = loadImage("/new_man/yanjing_girl.png");
                                            }
                                            if (opponentBrows == null) {
                                                opponentBrows = loadImage("/new_man/meimao_girl.png");
                                            }
                                            if (opponentNose == null) {
                                                opponentNose = loadImage("/new_man/bz_girl.png");
                                            }
                                            if (opponentMouth == null) {
                                                opponentMouth = loadImage("/new_man/zb_girl.png");
                                            }
                                            if (opponentHat == null) {
                                                opponentHat = loadImage("/shop/girl/m" + (opponentOutfits[opponentIndex][6] + 1) + ".png");
                                            }
                                            if (opponentTop == null) {
                                                opponentTop = loadImage("/shop/girl/y" + (opponentOutfits[opponentIndex][9] + 1) + ".png");
                                            }
                                            if (opponentShoes == null) {
                                                opponentShoes = loadImage("/shop/girl/x" + (opponentOutfits[opponentIndex][8] + 1) + ".png");
                                            }
                                            if (opponentEarring == null) {
                                                opponentEarring = loadImage("/shop/girl/earring_" + (opponentOutfits[opponentIndex][10] + 1) + ".png");
                                            }
                                            if (opponentAccessory == null) {
                                                opponentAccessory = loadImage("/shop/girl/s" + (opponentOutfits[opponentIndex][7] + 1) + ".png");
                                            }
                                            if (opponentOrnament == null) {
                                                opponentOrnament = loadImage("/shop/girl/xs" + (opponentOutfits[opponentIndex][11] + 1) + ".png");
                                            }
                                        }
                                        // Enters the dialog directly, since its images were loaded
                                        // above.
                                        state = 112;
                                        loadingStep = -100;
                                    }
                                } else {
                                    // Away from a chapter boundary a confirm skips the dialog. It
                                    // picks the opponent the same way, sets ballType from
                                    // selectedBall and starts state 10.
                                    if (gameMode == 0) {
                                        opponentIndex = mapProgress / 4;
                                        if (opponentIndex == 7) {
                                            opponentIndex = 0;
                                        } else if (opponentIndex == 10) {
                                            opponentIndex = 9;
                                        } else if (opponentIndex == 11) {
                                            opponentIndex = 9;
                                        }
                                    }
                                    switch (selectedBall) {
                                        case 0:
                                            ballGame.ballSpeed = 10;
                                            ballGame.ballType = 5;
                                            break;
                                        case 1:
                                            ballGame.ballSpeed = 16;
                                            ballGame.ballType = 2;
                                            break;
                                        case 2:
                                            ballGame.ballSpeed = 15;
                                            ballGame.ballType = 1;
                                            break;
                                        case 3:
                                            ballGame.ballSpeed = 22;
                                            ballGame.ballType = 4;
                                            break;
                                        default:
                                            break;
                                    }
                                    changeState((byte) 10);
                                }
                            }
                            // This check runs after the confirm path, so when both bits arrive in
                            // one frame the change to state 110 is the one that stays.
                            if (isKeyPressed(524288)) {
                                changeState((byte) 110);
                                playMusic(0);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Only frames that reach here run updateFrame. repaint() followed by
                // serviceRepaints() paints synchronously before the frame is timed.
                updateFrame();
                repaint();
                serviceRepaints();
                long frameEnd;
                // Sleeps only the rest of frameDelay. With 50 ms, a frame that took 35 ms sleeps
                // 15 ms.
                if ((frameEnd = System.currentTimeMillis()) - frameStart < frameDelay) {
                    Thread.sleep(frameDelay - (frameEnd - frameStart));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
