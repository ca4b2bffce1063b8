/*
 * Handles the main menu, the screen-setup routines it leads to, and the music and sound effects
 * for a cue-and-ball game on a MIDP canvas. handleMainMenu reads key masks to move a wrapping
 * cursor. On confirm, it resets player data, restores saved progress from the "storyWin" record
 * store, opens a platform URL, flags a quit or a transition, or swaps image sets and switches
 * screens through setState or screenId. The loader methods null out the previous screen's image
 * fields before they load new images from JAR resources, so old artwork is no longer referenced.
 * Music state lives in static fields: playMusic records the requested track even when the volume
 * is zero, so setMusicVolume can start it later. Effects can only be heard after loadSoundEffects
 * has created their players.
 */
import com.tencent.mbox.cp.InfoListener;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static fields are shared by every instance: the MIDlet, screen id, player name, fonts and all
 * audio players. Image and menu state is held per instance.
 */
public final class GameCanvas extends Canvas
        implements InfoListener, Runnable, CommandListener {

    /** 状态 */
    public byte state = 0;

    /**
     * restartGame lowers this to 30 when a round starts.
     */
    public short delay = 50;

    /**
     * In the code here it is used only to issue the platform request for main-menu entry 2.
     */
    private static BallMIDlet midlet;
    private GameEngine engine;
    /**
     * The dress-up entry sets this to false just before it switches to screen 110.
     */
    boolean loaded;
    public static int keyState;

    /**
     * Restored to this default whenever a new game is started from the main menu.
     */
    private static String playerName = "玩家";
    private static Font messageFont;
    private static byte screenId;

    /**
     * Main-menu entries 0 and 1 check this stage's isUnlocked before they start play, and copy its
     * kind into chosenType when they redirect.
     */
    public ShopData bonusStage;
    private ShopData currentItem;

    /**
     * Raised by main-menu entries 0 and 1 when bonusStage is not unlocked and lives remain.
     */
    public boolean exitRequested;
    private boolean paused;
    public boolean active;

    private String fallbackText;
    private String[] textLines = new String[4];
    private String moreGamesUrl;
    private String aboutText;
    private String infoText;
    private String reportText;
    private String noticeText;

    public byte chosenType;
    public static int chosenIndex;
    public Actor renderer;
    private static String loadingText;

    /**
     * Main-menu entry 4 sets this to 2, together with transitioning and nextScreen 2005. That
     * entry records a pending transition instead of switching screens directly.
     */
    private int transitionMode = 0;
    private boolean transitioning = false;
    private int nextScreen;

    private int softKeyLeft = -6;
    private int softKeyRight = -7;
    private boolean quitRequested = false;

    private byte scrollOffset;
    private int tick;
    private Image[] loadImages;
    public boolean newGame = false;
    private int panelHeight = 44;
    public Image[] iconImages;
    private int counter;
    private Image lockImage;
    /**
     * Set to 0 when help opens and to 35 when the about text opens.
     */
    private static int textScroll;
    public String[] introLines;

    private Image menuBackImage;
    private Image menuFrameImage;
    private Image menuCursorImage;
    private Image menuTitleImage;
    private Image hudImage;
    private Image scoreImage;
    private Image timerImage;
    private Image powerImage;
    private Image[] digitImages;
    private Image cueImage;
    private Image ballImage;
    public Image tableImage;
    private Image pocketImage;

    /**
     * Cursors for the dress-up editor; a new game resets all five to 0.
     */
    private int faceCursor;
    private int eyeCursor;
    private int browCursor;
    private int mouthCursor;
    private int hairCursor;

    private Image[] buttonImages;
    public Image background;
    private Image aimImage;
    private Image arrowImage;
    private Image powerBarImage;
    private Image powerFillImage;
    private Image spinImage;
    private Image spinDotImage;
    private Image pocketMarkImage;
    private Image railImage;

    /**
     * Current outfit choices; a new game resets every one of them to -1.
     */
    private int faceChoice;
    private int hairChoice;
    private int clothesChoice;
    private int pantsChoice;
    private int shoesChoice;
    private int earringChoice;
    private int accessoryChoice;

    /**
     * Owned item lists and their counts. A new game replaces each list with an empty Vector and
     * zeroes its count, so nothing from an earlier game carries over.
     */
    private Vector ballList;
    private int ballCount;
    private Vector hatList;
    private Vector clothesList;
    private Vector pantsList;
    private Vector shoesList;
    private Vector glassesList;
    private Vector earringList;
    private Vector bagList;
    private int hatCount;
    private int clothesCount;
    private int pantsCount;
    private int shoesCount;
    private int glassesCount;
    private int earringCount;
    private int bagCount;

    private Image[] resultImages;
    private Image[] starImages;
    private Image winImage;
    private Image loseImage;
    public int coins;
    public int cursorY2;
    private Image dialogImage;
    public Image[] selectImages;
    private Image[] modeMenuImages;
    private Image[] subMenuImages;
    public byte gender;
    private int shopScroll;
    /**
     * The MIDP constants 64, 0 and 8 select a proportional, plain, small font, which is used when
     * help and intro text are wrapped.
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    public Image[] shopImages;
    private Image[] shopIcons;
    public Image[] shopItemImages;
    public static int shopTab;
    private String introText;
    private Image[] faceImages;
    private Image faceFrameImage;
    public int outfitIndex;
    /**
     * Indexed as outfits[outfitIndex][column]. The dress-up entry reads columns 0 and 5 through 11
     * and adds 1 to each value to form an image file number.
     */
    private int[][] outfits;

    private Image bodyImage;
    private Image clothesImage;
    private Image earringImage;
    private Image hairImage;
    private Image ornamentImage;
    private Image shoesImage;
    private Image necklaceImage;
    private Image faceImage;
    private Image browImage;
    private Image noseImage;
    private Image eyesImage;
    private Image mouthImage;
    public Image lookImage;

    public int menuTick;
    private Image[] shopFrameImages;
    private int shopCursor;
    public int shopPage;
    private Image[] leftArrowImages;
    private Image[] rightArrowImages;
    private Image leftButtonImage;
    private Image rightButtonImage;
    public int introScroll;
    private Image[] skinImages;
    private Image[] skinFrameImages;
    /**
     * Entries 0 and 1 are redirected to the bonus stage only while this is above 0.
     */
    byte lives;
    private static String[] aboutLines;
    private String[] pauseMenuItems;
    public int equippedIndex;

    /** 开始菜单的选项 */
    private String[] mainMenuItems;

    public boolean dressUp;
    private Image[] titleImages;
    /**
     * handleMainMenu ignores all input until menuOffset has reached this value.
     */
    private int menuTargetOffset;
    private int menuOffset;
    private Image[] menuLabelImages;
    private Image menuArrowImage;
    /**
     * Shared by the main and pause menus; loadPauseMenu resets it to 0.
     */
    int menuIndex;
    private String[] helpLines;
    private int helpPage;
    private String[] helpPages;
    /**
     * showHelp and showSettings store here the screen id that was current when they were opened.
     */
    private int previousScreen;

    //******************** Audio ********************//

    /**
     * 音乐控制
     */
    private static Player bgmPlayer;
    /**
     * Taken from bgmPlayer each time a track starts; setMusicVolume adjusts the running track
     * through it.
     */
    private static VolumeControl bgmVolume;
    /**
     * Set to true only after a track has started; stopMusic clears it before anything else.
     */
    private static boolean bgmPlaying = false;

    private Image[] settingIcons;
    private int settingIndex;

    /**
     * Music volume level. While it is 0 or less, playMusic records the track but plays nothing.
     */
    private static int bulkValue = 0;
    /**
     * The last type passed to playMusic; setMusicVolume replays it when music is turned back on.
     */
    private static int musicMode;

    private static Player cueBreakPlayer;
    private static Player cueShootPlayer;

    private static VolumeControl cueBreakVolume;
    private static VolumeControl cueShootVolume;

    /**
     * playSound applies this level to both effect players, whatever volume argument it receives.
     */
    public static int sfxVolume;

    /**
     * Moves the menu cursor and handles confirmation. Moves in both directions wrap around the
     * ends of mainMenuItems. Entry 1 is skipped both ways unless the "isman" record store exists:
     * moving forward from 0 lands on 2, and moving back from 2 lands on 0.
     */
    private void handleMainMenu() {
        // ignore input while the menu is still sliding
        if (menuOffset != menuTargetOffset) {
            return;
        }
        // Either of these two key masks moves the cursor forward. Moving past the last entry wraps
        // to 0.
        if (isKeyPressed(16384) || isKeyPressed(128)) {
            menuIndex++;
            if (menuIndex >= mainMenuItems.length) {
                menuIndex = 0;
            }
            // the second entry is only shown once the "isman" store exists
            if (menuIndex == 1 && !recordStoreExists("isman")) {
                menuIndex = 2;
            }
        }
        // Either of these masks moves the cursor backward. From 0 it wraps to mainMenuItems.length
        // - 1, for example 9 with ten entries.
        if (isKeyPressed(8192) || isKeyPressed(32)) {
            menuIndex--;
            if (menuIndex < 0) {
                menuIndex = mainMenuItems.length - 1;
            }
            if (menuIndex == 1 && !recordStoreExists("isman")) {
                menuIndex = 0;
            }
        }
        // Any of these three masks confirms the highlighted entry.
        if (isKeyPressed(262144) || isKeyPressed(32768) || isKeyPressed(64)) {
            switch (menuIndex) {
                case 0: {
                    // While bonusStage reports it is not unlocked and lives remain, entries 0 and
                    // 1 do not start play. Instead they raise exitRequested, record the stage's
                    // kind, rewind renderer.step and chosenIndex, and clear keys before returning.
                    if (!bonusStage.isUnlocked() && lives > 0) {
                        exitRequested = true;
                        chosenType = bonusStage.kind;
                        renderer.step = 0;
                        chosenIndex = 0;
                        clearKeys();
                        return;
                    }
                    // New game: restores the default name, gives 200 starting coins, sets no
                    // outfit choices and empty inventories, then moves to screen 100.
                    playerName = "玩家";
                    newGame = true;
                    shopCursor = 0;
                    shopPage = 0;
                    coins = 200;
                    faceChoice = -1;
                    hairChoice = -1;
                    clothesChoice = -1;
                    pantsChoice = -1;
                    shoesChoice = -1;
                    earringChoice = -1;
                    accessoryChoice = -1;
                    faceCursor = 0;
                    eyeCursor = 0;
                    browCursor = 0;
                    mouthCursor = 0;
                    hairCursor = 0;
                    equippedIndex = 0;
                    hatCount = 0;
                    hatList = new Vector();
                    clothesCount = 0;
                    clothesList = new Vector();
                    bagCount = 0;
                    bagList = new Vector();
                    pantsCount = 0;
                    pantsList = new Vector();
                    shoesCount = 0;
                    shoesList = new Vector();
                    glassesCount = 0;
                    glassesList = new Vector();
                    earringCount = 0;
                    earringList = new Vector();
                    new Vector();
                    ballCount = 0;
                    ballList = new Vector();
                    setGameScreen((byte) 100);
                    return;
                }
                case 1: {
                    if (!bonusStage.isUnlocked() && lives > 0) {
                        exitRequested = true;
                        chosenType = bonusStage.kind;
                        renderer.step = 0;
                        chosenIndex = 0;
                        clearKeys();
                        return;
                    }
                    // Continue: the open record store is closed first, then byte 0 of record 1 in
                    // "storyWin" becomes state. If the store is missing or unreadable, the
                    // RecordStoreException is swallowed and state keeps its current value; screen
                    // 106 opens either way.
                    closeRecordStore();
                    try {
                        RecordStore rs = RecordStore.openRecordStore("storyWin", false);
                        state = rs.getRecord(1)[0];
                        rs.closeRecordStore();
                    } catch (RecordStoreException e) {
                    }
                    setGameScreen((byte) 106);
                    return;
                }
                case 2:
                    try {
                        // Any failure of the platform request is ignored, and the menu stays as it
                        // is.
                        midlet.platformRequest(moreGamesUrl);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 3:
                    // Only sets the quit flag; this method does not exit anything itself.
                    quitRequested = true;
                    return;
                case 4:
                    transitionMode = 2;
                    transitioning = true;
                    nextScreen = 2005;
                    return;
                case 5:
                    // Settings: the title artwork is dropped and the shared background loaded
                    // before showSettings records the current screen.
                    titleImages = null;
                    background = loadImage("/our/bj2.png");
                    showSettings();
                    return;
                case 6:
                    // Dress-up editor: gender is fixed to 1 and almost every image field is
                    // nulled, so the previous screens' images are no longer referenced before the
                    // editor's images load.
                    dressUp = true;
                    gender = 1;
                    titleImages = null;
                    skinImages = null;
                    leftArrowImages = null;
                    rightArrowImages = null;
                    leftButtonImage = null;
                    rightButtonImage = null;
                    shopFrameImages = null;
                    lookImage = null;
                    bodyImage = null;
                    clothesImage = null;
                    earringImage = null;
                    hairImage = null;
                    ornamentImage = null;
                    shoesImage = null;
                    necklaceImage = null;
                    faceImage = null;
                    browImage = null;
                    noseImage = null;
                    eyesImage = null;
                    mouthImage = null;
                    tableImage = null;
                    hudImage = null;
                    powerImage = null;
                    timerImage = null;
                    scoreImage = null;
                    faceImages = null;
                    faceFrameImage = null;
                    lockImage = null;
                    shopItemImages = null;
                    shopImages = null;
                    shopIcons = null;
                    shopScroll = 0;
                    tableImage = null;
                    aimImage = null;
                    powerBarImage = null;
                    spinImage = null;
                    powerFillImage = null;
                    pocketMarkImage = null;
                    railImage = null;
                    spinDotImage = null;
                    pocketImage = null;
                    iconImages = null;
                    buttonImages = null;
                    selectImages = null;
                    modeMenuImages = null;
                    subMenuImages = null;
                    winImage = null;
                    loseImage = null;
                    loadImages = null;
                    digitImages = null;
                    arrowImage = null;
                    cueImage = null;
                    ballImage = null;
                    hudImage = null;
                    powerImage = null;
                    scoreImage = null;
                    timerImage = null;
                    cueImage = null;
                    ballImage = null;
                    dialogImage = null;
                    resultImages = null;
                    shopFrameImages = null;
                    starImages = null;
                    titleImages = null;
                    menuLabelImages = null;
                    menuArrowImage = null;
                    menuBackImage = null;
                    menuTitleImage = null;
                    menuFrameImage = null;
                    menuCursorImage = null;
                    background = loadImage("/our/bj2.png");
                    selectImages = new Image[2];
                    selectImages[0] = loadImage("/our/cdxz0.png");
                    selectImages[1] = loadImage("/our/cdxz1.png");
                    modeMenuImages = new Image[2];
                    modeMenuImages[0] = loadImage("/our/mscd1_0.png");
                    modeMenuImages[1] = loadImage("/our/mscd1_1.png");
                    shopTab = 0;
                    // gender was set to 1 just above, so this block runs. The fields were cleared
                    // earlier, so every null check loads its image. Each path uses the current
                    // outfit row plus 1; for example, outfits[0][5] == 2 gives "/shop/girl/3.png".
                    if (gender == 1) {
                        outfitIndex = 0;
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage(new StringBuffer().append("/shop/girl/").append(outfits[outfitIndex][5] + 1).append(".png").toString());
                        }
                        if (faceImage == null) {
                            faceImage = loadImage(new StringBuffer().append("/face/girl/f").append(outfits[outfitIndex][0] + 1).append(".png").toString());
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
                        if (hairImage == null) {
                            hairImage = loadImage(new StringBuffer().append("/shop/girl/m").append(outfits[outfitIndex][6] + 1).append(".png").toString());
                        }
                        if (clothesImage == null) {
                            clothesImage = loadImage(new StringBuffer().append("/shop/girl/y").append(outfits[outfitIndex][9] + 1).append(".png").toString());
                        }
                        if (shoesImage == null) {
                            shoesImage = loadImage(new StringBuffer().append("/shop/girl/x").append(outfits[outfitIndex][8] + 1).append(".png").toString());
                        }
                        if (earringImage == null) {
                            earringImage = loadImage(new StringBuffer().append("/shop/girl/earring_").append(outfits[outfitIndex][10] + 1).append(".png").toString());
                        }
                        if (ornamentImage == null) {
                            ornamentImage = loadImage(new StringBuffer().append("/shop/girl/s").append(outfits[outfitIndex][7] + 1).append(".png").toString());
                        }
                        if (necklaceImage == null) {
                            necklaceImage = loadImage(new StringBuffer().append("/shop/girl/xs").append(outfits[outfitIndex][11] + 1).append(".png").toString());
                        }
                        introScroll = 0;
                        // The intro text is split on '\n' to width 220 in smallFont, and its
                        // scroll restarts at the top.
                        introLines = wrapText(introText, 220, smallFont, '\n');
                    }
                    // Screen 110 is entered by assigning screenId directly rather than through
                    // setState. scrollOffset starts at -100 and engine.frame at 0.
                    screenId = 110;
                    scrollOffset = -100;
                    loaded = false;
                    engine.frame = 0;
                    return;
                case 7:
                    titleImages = null;
                    background = loadImage("/our/bj2.png");
                    showHelp();
                    return;
                case 8:
                    titleImages = null;
                    background = loadImage("/our/bj2.png");
                    // About: the text is wrapped on '\n' at width 240 in messageFont, and
                    // scrolling starts at 35.
                    aboutLines = wrapText(aboutText, 240, messageFont, '\n');
                    textScroll = 35;
                    screenId = 20;
                    return;
                case 9:
                    titleImages = null;
                    background = loadImage("/our/bj2.png");
                    // Entry 9 loads the background and then switches directly to screen 4.
                    screenId = 4;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the title screen: sets state 5, releases the images held by the dress-up, shop,
     * game and pause screens, then loads title frames tit0 to tit3 and the menu labels.
     * mainMenuItems must have at least ten entries, because slots 0 to 9 are filled.
     */
    public final void loadTitleImages2() {
        setState((byte) 5);
        skinFrameImages = null;
        skinImages = null;
        lookImage = null;
        bodyImage = null;
        clothesImage = null;
        earringImage = null;
        hairImage = null;
        ornamentImage = null;
        shoesImage = null;
        necklaceImage = null;
        faceImage = null;
        browImage = null;
        noseImage = null;
        eyesImage = null;
        mouthImage = null;
        tableImage = null;
        hudImage = null;
        powerImage = null;
        timerImage = null;
        scoreImage = null;
        faceImages = null;
        faceFrameImage = null;
        lockImage = null;
        shopItemImages = null;
        shopImages = null;
        shopIcons = null;
        selectImages = null;
        modeMenuImages = null;
        subMenuImages = null;
        dialogImage = null;
        iconImages = null;
        digitImages = null;
        tableImage = null;
        arrowImage = null;
        cueImage = null;
        ballImage = null;
        loadImages = null;
        hudImage = null;
        powerImage = null;
        scoreImage = null;
        timerImage = null;
        menuBackImage = null;
        menuTitleImage = null;
        menuFrameImage = null;
        menuCursorImage = null;
        menuTick = 0;
        titleImages = new Image[4];
        for (int i = 0; i < titleImages.length; i++) {
            titleImages[i] = loadImage(new StringBuffer().append("/title/tit").append(i).append(".png").toString());
        }

        // Label slots follow the order of handleMainMenu's cases, not the file numbers: slot 3
        // uses titz9, slot 4 uses titz10, and slots 5 to 9 use titz3 to titz7.
        menuLabelImages = new Image[mainMenuItems.length];
        menuLabelImages[0] = loadImage("/title/titz0.png");
        menuLabelImages[1] = loadImage("/title/titz1.png");
        menuLabelImages[2] = loadImage("/title/titz2.png");
        menuLabelImages[3] = loadImage("/title/titz9.png");
        menuLabelImages[4] = loadImage("/title/titz10.png");
        menuLabelImages[5] = loadImage("/title/titz3.png");
        menuLabelImages[6] = loadImage("/title/titz4.png");
        menuLabelImages[7] = loadImage("/title/titz5.png");
        menuLabelImages[8] = loadImage("/title/titz6.png");
        menuLabelImages[9] = loadImage("/title/titz7.png");
        menuArrowImage = loadImage("/title/titzjt.png");
    }

    /**
     * Only changes state; no resources are loaded here.
     */
    final void enterHelp() {
        setState((byte) 12);
    }

    /**
     * Only changes state; no resources are loaded here.
     */
    final void enterOptions() {
        setState((byte) 11);
    }

    /**
     * Pause menu: sets state 8, loads the two highlight images and five labels, and moves the
     * cursor to the first item. pauseMenuItems must have at least five entries.
     */
    public final void loadPauseMenu() {
        setState((byte) 8);
        selectImages = new Image[2];
        selectImages[0] = loadImage("/our/cdxz0.png");
        selectImages[1] = loadImage("/our/cdxz1.png");
        menuLabelImages = new Image[pauseMenuItems.length];
        menuLabelImages[0] = loadImage("/title/titz1.png");
        menuLabelImages[1] = loadImage("/title/titz9.png");
        menuLabelImages[2] = loadImage("/title/titz3.png");
        menuLabelImages[3] = loadImage("/title/titz5.png");
        menuLabelImages[4] = loadImage("/title/titz8.png");
        background = loadImage("/our/bj2.png");
        menuIndex = 0;
    }

    /**
     * Remembers the calling screen, then opens help at page 0. The page text is split on '|' to
     * width 220 in smallFont, so helpPages must hold at least one page.
     */
    private void showHelp() {
        previousScreen = screenId;
        textScroll = 0;
        helpPage = 0;
        helpLines = wrapText(helpPages[helpPage], 220, smallFont, '|');
        setState((byte) 16);
    }

    private void showSettings() {
        settingIndex = 0;
        background = loadImage("/our/bj2.png");
        previousScreen = screenId;
        // Keys are cleared before the state changes to 15; the seven icons are loaded afterwards,
        // with settingIndex already on the first one.
        clearKeys();
        setState((byte) 15);
        settingIcons = new Image[7];
        settingIcons[0] = loadImage("/title/icond1.png");
        settingIcons[1] = loadImage("/title/icond2.png");
        settingIcons[2] = loadImage("/title/icond3.png");
        settingIcons[3] = loadImage("/title/bgmusic.png");
        settingIcons[4] = loadImage("/title/yxmusic.png");
        settingIcons[5] = loadImage("/title/set.png");
        settingIcons[6] = loadImage("/title/tip.png");
    }

    /**
     * Starts a round: sets state 10, resets then prepares the engine in that order, picks a random
     * in-game track and shortens the delay.
     */
    private void restartGame(int mode) {
        setState((byte) 10);
        engine.reset();
        engine.prepare();
        Random random = new Random();
        // one of the three in-game tracks
        playMusic(Math.abs(random.nextInt() % 3) + 1);
        delay = 30;
        cursorY2 = 0;
    }

    /**
     * Starts the looping MIDI track for type: 0 is menu.mid, 1 to 3 are game0 to game2, 4 is
     * shop.mid and 5 is map.mid. Any other value leaves the current player untouched. Each branch
     * closes the previous player before it creates the next one.
     */
    private static void playMusic(int type) {
        // Stored before the volume check, so a track requested while muted can later be started by
        // setMusicVolume.
        musicMode = type;
        if (bulkValue <= 0) {
            return;
        }
        System.out.println(new StringBuffer().append("type == ").append(type).toString());
        try {
            if (type == 0) {
                stopMusic();
                // Any object's class serves for getResourceAsStream; the path is absolute within
                // the JAR.
                InputStream input = "".getClass().getResourceAsStream("/audio/menu.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                // Under MMAPI, a loop count of -1 repeats the track indefinitely. realize and
                // prefetch run first, so the player's VolumeControl is available before start.
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) ((Controllable) bgmPlayer).getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 1) {
                stopMusic();
                InputStream input = "".getClass().getResourceAsStream("/audio/game0.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) ((Controllable) bgmPlayer).getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 2) {
                stopMusic();
                InputStream input = "".getClass().getResourceAsStream("/audio/game1.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) ((Controllable) bgmPlayer).getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 3) {
                stopMusic();
                InputStream input = "".getClass().getResourceAsStream("/audio/game2.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) ((Controllable) bgmPlayer).getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 4) {
                stopMusic();
                InputStream input = "".getClass().getResourceAsStream("/audio/shop.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) ((Controllable) bgmPlayer).getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 5) {
                stopMusic();
                InputStream input = "".getClass().getResourceAsStream("/audio/map.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) ((Controllable) bgmPlayer).getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            }
        } catch (Throwable localThrowable) {
            //
        }
    }

    /**
     * Applies a new music level. When nothing is playing, a level of 0 or less does nothing. A
     * positive level restarts the remembered track, but playMusic checks bulkValue rather than
     * this argument, so the track restarts only if bulkValue is already positive.
     */
    private static void setMusicVolume(int volume) {
        if (!bgmPlaying) {
            if (volume <= 0) {
                return;
            }
            playMusic(musicMode);
        }
        bgmVolume.setLevel(volume);
    }

    private static void stopMusic() {
        // Cleared before the player is closed, so bgmPlaying is false even if close throws; errors
        // from close are ignored.
        bgmPlaying = false;
        try {
            if (bgmPlayer != null) {
                bgmPlayer.close();
                bgmPlayer = null;
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Preloads the two effect players. Each is loaded in its own try, so a missing file does not
     * stop the other from loading; a player that fails keeps its previous value.
     */
    private static void loadSoundEffects() {
        try {
            InputStream input = "".getClass().getResourceAsStream("/audio/cue_break.wav");
            cueBreakPlayer = Manager.createPlayer(input, "audio/x-wav");
            cueBreakPlayer.realize();
            cueBreakPlayer.prefetch();
        } catch (Exception e) {
            System.out.println("playMusic cue_break.wav");
        }
        try {
            InputStream input = "".getClass().getResourceAsStream("/audio/cue_shoot.wav");
            cueShootPlayer = Manager.createPlayer(input, "audio/x-wav");
            cueShootPlayer.realize();
            cueShootPlayer.prefetch();
        } catch (Exception e) {
            System.out.println("playMusic cue_shoot.wav");
        }
    }

    /**
     * Plays one effect: kind 0 is the break sound and any other value is the shoot sound. volume
     * only decides whether anything plays; the level applied is sfxVolume. Errors are swallowed,
     * including the NullPointerException from a player that was never created.
     */
    public static void playSound(int volume, int kind) {
        if (volume > 0) {
            if (kind == 0) {
                try {
                    // Under MMAPI, setLoopCount throws IllegalStateException on a started player.
                    // The catch swallows it, so a sound that is still playing is not restarted.
                    cueBreakPlayer.setLoopCount(1);
                    cueBreakVolume = (VolumeControl) ((Controllable) cueBreakPlayer).getControl("VolumeControl");
                    cueBreakVolume.setLevel(sfxVolume);
                    cueBreakPlayer.start();
                } catch (Exception e) {
                    //
                }
            } else {
                try {
                    cueShootPlayer.setLoopCount(1);
                    cueShootVolume = (VolumeControl) ((Controllable) cueShootPlayer).getControl("VolumeControl");
                    cueShootVolume.setLevel(sfxVolume);
                    cueShootPlayer.start();
                } catch (Exception e) {
                    //
                }
            }
        }
    }

}
