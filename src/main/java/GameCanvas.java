/*
 * Game screen that keeps nearly all UI, shop, avatar, ranking and audio state in fields, many of
 * them static and so shared across every instance. The methods save the current state byte to the
 * record store, test whether the code runs on an emulator, take network results and draw a centred
 * block of text lines. Results arrive through notify. A ranking reply fills rankTable and updates
 * connecting and loggedIn, while event 3 records networkOk and always calls GameSetState with 88.
 * Every notify call then clears animStarted.
 */
import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Extends Canvas for drawing and key input, and implements InfoListener so that response events
 * from the com.tencent.mbox.cp package arrive in notify. It also implements Runnable and
 * CommandListener.
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    /**
     * Written by saveProgress as the single byte of the "storyWin" record store, so only values
     * from -128 to 127 survive a save.
     */
    public byte state = 0;
    public short delay = 50;
    private static BallMIDlet midlet;
    private GameEngine engine;
    boolean loaded;
    private Thread gameThread;
    private static boolean inputLocked;
    public static int keyState;
    private static String playerName = "玩家";
    private byte phase;
    private static Font font;
    private static byte screenId;
    private GameScene animator;
    public ShopData shopData;
    private ShopData[] ballSet = new ShopData[3];
    public ShopData[] colorBalls = new ShopData[4];
    private ShopData activeBall;
    private ShopData currentItem;
    public boolean exitRequested;
    private byte stage;
    private int pendingCount;
    private boolean bannerShown;
    private boolean paused;
    public boolean active;
    private String infoText;
    private String messageText;
    private String text;

    private String[] moneyTexts = new String[3];
    private String[] labels = new String[4];
    private String ballText;
    private String bonusName;
    private String gameCenterUrl;
    private String hintText;
    private int cursorX;
    private int elapsedTime2;
    private static boolean isDemo2 = false;
    private int ballCount;
    private String title;
    private String hint;
    private String adNameB;
    private String adUrlB;
    public byte chosenType;
    private byte buyResult;
    public static int chosenIndex;
    public Actor renderer;
    private Physics physics;
    private static int uid;
    private static String imei;
    private static String pixels;
    private static String imsi;
    private static String provider;
    private static String gameChannel;
    private static String cueAi;
    private static String nick;
    private static String expirt;
    private static String payData;
    private static String sign;
    private String fee;
    private String buyUrl;
    private String payMessage;
    private static byte cp;
    private int hitForce;
    private String shareText = "上传积分即可保存至社区并与其他QQ玩家分享！";

    /**
     * Colours are packed 0xRRGGBB ints, the form that Graphics.setColor(int) accepts.
     */
    private int boardColor = 0x003333;

    private int brownColor = 0x996600;

    private int colorMid = 0x339933;

    private int colorBottom = 0xFF3333;
    private int highlightIndex = -1;
    /**
     * notify writes rows 1 to 10 as {rank, name, score}, so the table must have at least 11 rows
     * of 3 columns before event 12 arrives. Row 0 is never touched there.
     */
    private String[][] rankTable;
    private int hintIndex = 0;

    /**
     * notify clears this only for event 12 with code 0 or -1. Any other code leaves it as it was.
     */
    private boolean connecting = false;

    /**
     * Set to true only after a ranking reply with code 0 has been parsed. A -1 reply sets it back
     * to false.
     */
    private boolean loggedIn = false;

    private boolean pendingSend = false;
    private int highlight;
    private int offsetX = -6;
    private int offsetY = -7;
    private boolean pendingUpload = false;
    private boolean animStarted = false;
    /**
     * Set by event 3: true for code 0 and false for code -1. The state change after it is the same
     * either way.
     */
    private boolean networkOk;

    private byte frameCount;
    private byte scrollOffset;
    private int tickCount;
    private Image[] ballImages;
    private Image[] bodyImages;
    public boolean isMale = false;
    private int barHeight = 44;
    private boolean inputEnabled = true;

    public Image[] skinImages;
    private int frameIndex;
    private int margin = 20;
    private Image background2;
    private Image[] bgImages;
    public int selectedItem2;
    private static int textOffsetY;
    public int cursorX3;
    public String[] hintLines;
    private int[] costs = new int[]{800, 1200, 2100};
    private String woodCueDesc = "杂木球杆，由多种木材组合而成的球杆，质地较为坚硬，一般由初级选手使用，可提升提升击球准确率30%";

    private String hardCueDesc = "硬木球杆，由质地坚硬的单一木材制造而成，质地相当坚硬，中级选手较为常用，可提升提升击球准确率60%";
    private String carbonCueDesc = "碳纤维球杆，由高科技碳纤维材料制成，在高手级别的选手中相当流行，可提升提升击球准确率100%";

    private int[] prices = new int[]{450, 450, 450, 450};
    private String thunderSkillDesc = "雷击：本次击球自己的击球力量增加50%（游戏中按#号键进入使用技能界面）";

    private String spinSkillDesc = "旋风：立即重置白球位置，在桌内任意摆放白球的位置。（游戏中按#号键进入使用技能界面）";

    private String fastBallSkillDesc = "快速球：本次击球母球击中的第一个彩球直接视为入袋。（游戏中按#号键进入使用技能界面）";

    private String illusionSkillDesc = "幻影球：可立即获得两次击球机会。（游戏中按#号键进入使用技能界面）";

    public int cueType;
    public String[] tutorialLines;
    int textWidth = 160;
    private int panelHeight = 96;
    private Image xkImage;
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
    private int activeGroup;
    private Image xzwgImage;
    private int[] angles;
    private int faceIndex;
    private int eyesIndex;
    private int hairIndex;
    private int mouthIndex;
    private int browIndex;
    private boolean dirty;
    private Image[] effectImages;
    private int dialogWidth;
    private int dialogHeight;
    private boolean confirming;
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
    private int hairIndex2;
    private int hairSlot;
    private int earringIndex;
    private int accessoryIndex;
    private int bagIndex;
    private int extraIndex;
    private int accessoryStyle;
    private Vector ownedItems;
    private int listIndex;
    private Vector hairList;
    private Vector balls;
    private Vector beltsList;
    private Vector accessoryIds;
    private Vector bagIds;
    private Vector bagItems;
    private Vector accessoryItems;
    private int hairCount;
    private int clothesCount;
    private int endX;
    private int beltIndex;
    private int hatCount;
    private int bagCount;
    private int accessoryCount;
    private Vector bonusList;
    private Image[] coatImages;
    private Image[] tabSelectedImages;
    private Image arrowImage1;
    private Image arrowImage;
    private Image barImage;
    private Image barFillImage;
    private int[] slotIndices;
    public int coins;
    public int cursorY2;
    private int[] ballY;
    private int[] ballVx;
    private int[] ballVy;
    private int[] ballStates;
    private int[] earringOffsets;
    private int[] bagOffsets;
    private int[] ballScores;
    private int[][] ballSpawnPoints;
    private int[][] bottomOffsetsM;
    private int[][] cueStartPoints;
    private int[][] cueEndPoints;
    private int[][] bounceZonesA;
    private int[][] manBagPositions;
    private int[][] bounceZonesB;
    private int[][] faceHairPositions;
    private int[][] angleMap;
    private int[][] ballLayout;
    private int[][] aimPoints;
    private int[][] collisionMap;
    private int[][] bagOffsets2;
    private int[][] bonusMap;
    private int[][] girlBagPositions;
    private int[][] debugMap;
    private int boyOffsetY;
    private int buttonHeight;
    private boolean isAiming;
    private String detailText;
    private int activePlayer;
    private int[] currentOffsets;
    private Image arrowCursorImage;
    public Image digitsImage;
    private Image nextButtonImage;
    private int cursorX2;
    private int cursorY;
    private int selectedItem;
    private int[][] currentOffsets2;
    private boolean canCue;
    private String statusText;

    private static int screenWidth = 117;
    private static int cellSize = 24;
    private static int cellHeight = 24;
    private static int maxPower = 100;
    private boolean isConfirming;
    private Image backgroundImage;
    private Image bottomLeftButton;
    private Image bottomRightButton;
    public Image[] cdImages;
    private Image[] leftImages;
    private Image[] rightImages;
    public byte costType;
    public byte aiLevel;
    private int selectedIndex;
    /**
     * Small plain proportional font. Its height plus 5 pixels is the line pitch drawLines uses.
     */
    static Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String[] hintLines2;
    private String hintTitle;
    private String dialogText;
    private String[] menuItems;
    public int itemIndex;
    private String[] confirmLines;
    public Image[] arrowFrames;
    private Image[] accessoryImages;
    private boolean buyConfirm;
    private boolean insufficientFunds;
    public Image[] buttonImages;
    private String message;
    public static int animTick2;
    private String fallbackText;
    private String[] menuLabels;
    public boolean exitPrompt;
    private Image[] buttonImages2;
    private Image backImage;
    private Image gridImage;
    private int[] ballIndexes;
    public int animFrame;
    private int[] lastPositions;
    private int[][] ballPositions;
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
    private int frameX;
    private int frameY;
    private Image rwmkImage;
    private Image mzImage;
    private String[] achievementNames;
    private String[] achievementDescs;
    private int achievementCount;
    private Image coinImage;
    private Image tableImage;
    public Image[] ldImages;
    private Image[] buttonImages3;
    private Image[] barImages;

    public boolean isNetworkBusy;
    public boolean isShowingRank;
    public int ballCount2;
    public int pendingAction;
    private int animTick;
    private int barSegments;
    private static int choiceIndex;
    public String[][] dialogueLines;
    public static Random random = new Random();

    public static Image[] fontImages;
    public static int sceneId;
    public static int bestScore;
    public static int speedScale = 1;
    public static int soundVolume;
    public static boolean highlighted = false;
    public static Image shadowSprite;
    public static Image groundImage;
    public static Image[] particleImages;
    public static int frameTick;
    public static boolean isTouchEnabled;
    public static int levelIndex;
    public static int lifeCount;
    public static int comboCount;
    private AssetLoader dialog;
    private Image[] mapImages;
    private int[][] pocketCoords;
    private int cameraX;
    public int cameraY;
    private int fadeOut;
    private Image[] eyeImages;
    private Image[] noseImages;
    private Image hairstyleImage;
    private Image lockImage;
    private String[] pageLines;
    public int lineScroll;
    int panelWidth;
    int panelHeight2;
    public boolean isDemo;
    public boolean isReleased;
    public boolean isHolding;
    public boolean itemBought[];
    public int digitValues[];
    public String itemNames[];
    private Image[] bubbles;
    private boolean inOpenAnim;
    private String[] buyMenuItems;
    private boolean inBuyAnim;
    private Image[] shopImages;
    private String coinPackTexts[];

    private boolean battleView;
    private Image[] iconImages;

    private int errorCode;
    private long lastActionTime;
    private byte backState;
    private Command okCommand;
    private Command cancelCommand;
    private TextField nameField;
    private Form infoForm;
    private int difficultyDelay;

    private static String[] logoNames;

    private static int[] logoOffsets;
    private static int[] logoValues;
    private int firstPage;
    private int lastPage;
    private int cursorIndex;
    private boolean isPageLoaded;
    byte lives;
    private boolean isPageReady;

    /**
     * Entry k is the largest value that fits in k+1 decimal digits. For example, 12345 is above
     * entry 3 (9999) and not above entry 4 (99999), so it needs 5 digits. The last entry is
     * Integer.MAX_VALUE, so every non-negative int fits within the table.
     */
    private static int[] digitLimits = new int[]{
        9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
        (int) 2147483647
    };
    private static int itemCount;
    private static String[] aboutLines;
    public Image rankImage;
    public Image rankIconImage;
    private String[] menuLabels2;
    public int equippedIndex;
    private String[] mainMenuItems;
    public boolean rankFlag;
    private int keyAction;
    private static byte rankMode = 0;
    private static int heldKeys = 0;
    private static int keyRepeat = 0;
    private static int keyDelay = 0;
    private static int keyLast = 0;
    private static int frameKeys = 0;
    private Image[] bounceImages;
    private int bounceTargetX;

    private int bounceTargetY;
    private int bounceY1;
    private int bounceY2;
    private int bounceX1;
    private int bounceX2;
    private int bounceX3;
    private Image[] cardImages2;

    private Image ballGlows;
    int animCounter;
    private Image overlayImage;

    private Image[] stripImages;
    private Image[] tileImages;

    private int[] ballX;

    private int[] ballY2;
    private boolean isHolding2;
    private boolean isShooting2;
    private boolean isWaiting;
    private boolean isShooting;
    private boolean isScored;
    private int ballBlink;
    private String[] pageLines2;
    private int pageCursor;
    private String[] bonusNames;
    private int bonusIndex;
    private static Player bgmPlayer;
    private static VolumeControl bgmVolume;
    private static boolean bgmPlaying = false;
    private Image[] iconImages2;
    private int animSwitch;
    private static int bulkValue = 0;
    private static int musicMode;
    private static Player cueBreakPlayer;
    private static Player cueShootPlayer;
    private static VolumeControl cueBreakVolume;
    private static VolumeControl cueShootVolume;
    public static int volumeLevel;

    /**
     * Replaces the whole store instead of updating a record, so the store always holds exactly one
     * one-byte record after a successful save.
     */
    public final void saveProgress() {
        try {
            // Deleting first keeps addRecord from piling up records over repeated saves. The
            // exception is swallowed because the store does not exist on the first save, and
            // RecordStoreNotFoundException is a subclass of RecordStoreException.
            RecordStore.deleteRecordStore("storyWin");
        } catch (RecordStoreException e) {
        }
        try {
            // With createIfNecessary set to true the store is recreated empty, so the record added
            // next gets ID 1, the first ID in a new store.
            RecordStore store = RecordStore.openRecordStore("storyWin", true);
            byte[] data = new byte[1];
            data[0] = state;
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Returns true if either of two class names can be loaded, or if the reported total heap
     * equals one exact literal. Each check runs only to set the flag, and none clears it, so the
     * checks combine as a logical OR.
     */
    private static boolean isEmulator() {
        boolean isE = false;
        try {
            // The class name is kept as a char array and turned into bytes one char at a time. The
            // cast keeps the characters unchanged because every character is ASCII, and new
            // String(bytes) then decodes them with the platform default encoding.
            char[] str = new char[]{'j', 'a', 'v', 'a', '.', 'a', 'p', 'p', 'l', 'e', 't', '.', 'A', 'p', 'p', 'l', 'e', 't'};
            byte[] bytes = new byte[str.length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((int) str[i]);
            }
            // Class.forName throws ClassNotFoundException when the class is absent and never
            // returns null. Reaching the next line therefore means the class was found.
            Class appletClass = Class.forName(new String(bytes));
            if (appletClass != null) {
                isE = true;
            }
        } catch (ClassNotFoundException e) {
        }
        try {
            char[] str1 = new char[]{'e', 'm', 'u', 'l', 'a', 't', 'o', 'r', '.', 'E', 'm', 'u', 'l', 'a', 't', 'o', 'r'};
            byte[] bytes1 = new byte[str1.length];
            for (int i = 0; i < bytes1.length; i++) {
                bytes1[i] = (byte) ((int) str1[i]);
            }
            Class emulatorClass = Class.forName(new String(bytes1));
            // The !isE guard changes nothing in the result, since isE only ever moves from false
            // to true.
            if (!isE && emulatorClass != null) {
                isE = true;
            }
        } catch (ClassNotFoundException e) {
        }
        // Compared against one exact byte count, so a device reporting any other heap size passes
        // this check.
        long l = Runtime.getRuntime().totalMemory();
        if (!isE && l == 8000000l) {
            isE = true;
        }
        return isE;
    }

    /**
     * Dispatches on the event id: 12 carries the ranking list and 3 a connection result. Only
     * codes 0 and -1 are acted on, and any other id or code just falls through to clearing
     * animStarted.
     */
    public final void notify(int i, ResponseInfo info) {
        if (i == 12) {
            int code;
            code = info.getCode();
            {
                if (code == 0) {
                    // rank list: name and score fields separated by '|'
                    String msg = info.getMessage();
                    int offset = 0;
                    int i1 = 0;
                    // Every row first gets its rank number and a placeholder name, so a short or
                    // empty reply still shows 10 numbered rows. Column 2 is not reset, so old
                    // scores stay until they are overwritten.
                    for (i1 = 0; i1 < 10; i1++) {
                        rankTable[i1 + 1][0] = i1 + 1 + "";
                        rankTable[i1 + 1][1] = "暂无数据";
                    }
                    for (i1 = 0; i1 < 10; i1++) {
                        // The first record starts at the current offset. Later records start one
                        // past offset, which is three characters past the bar that ended the
                        // previous score. The code therefore expects two characters between that
                        // bar and the next name.
                        int m = i1 == 0 ? offset : offset + 1;
                        // Parsing stops once the next start reaches the last bar, leaving the
                        // remaining rows with their placeholders.
                        if (m < msg.lastIndexOf('|')) {
                            int n = msg.indexOf('|', m + 1);
                            // Trace with a reply starting "A|10|": m is 0 and n is 1, so the name
                            // is "A". Then m is 2 and n is 4, so the score is "10", offset becomes
                            // 6 and the next name is read from index 7.
                            rankTable[i1 + 1][1] = msg.substring(m, n);
                            m = n + 1;
                            n = msg.indexOf('|', m + 1);
                            rankTable[i1 + 1][2] = msg.substring(m, n);
                            offset = n + 2;
                        } else {
                            break;
                        }
                    }
                    // Both flags change only after the whole reply is parsed, so a reader that
                    // checks loggedIn sees a filled table.
                    connecting = false;
                    loggedIn = true;
                } else if (code == -1) {
                    connecting = false;
                    loggedIn = false;
                }
            }
        } else if (i == 3) {
            int code;
            code = info.getCode();
            {
                if (code == 0) {
                    networkOk = true;
                    // The same state is entered on success and failure. The screen for that state
                    // tells the two apart through networkOk.
                    GameSetState((byte) 88);
                } else if (code == -1) {
                    networkOk = false;
                    GameSetState((byte) 88);
                }
            }
        }

        // Runs for every event id, including ones not handled above.
        animStarted = false;
    }

    /**
     * Draws each string horizontally centred on x = 120. Row i sits at y = 20 + textOffsetY + i *
     * (font height + 5), so changing textOffsetY scrolls the whole block. For example, with a
     * 12-pixel font and textOffsetY at 0, row 2 is drawn at y = 20 + 2 * 17 = 54.
     */
    private static void drawLines(Graphics graphics, int x, int y,
            String[] lines) {
        // Clipping from y = 20 hides any row that has scrolled above that line, so it does not
        // draw over the top band.
        graphics.setClip(0, 20, 240, 320);
        for (int i = 0; i < lines.length; i++) {
            graphics.drawString(lines[i], 120,
                    20 + textOffsetY + i * (menuFont.getHeight() + 5),
                    Graphics.HCENTER | Graphics.TOP);
        }
        // The clip is reset to the full 240x320 area, so later drawing in the same paint is not
        // cut off at the top band.
        graphics.setClip(0, 0, 240, 320);
    }
}
