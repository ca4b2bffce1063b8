/*
 * Runs the main menu, the screen loaders and the audio for a canvas that hosts both a dress-up
 * flow and a game driven by a separate engine object. handleMenuKeys moves the shared selection
 * index charIndex through mainMenu and, on confirm, either resumes a pending role stage, resets or
 * restores saved progress, or loads the images for the chosen screen. The loaders
 * (loadTitleImages2, loadStageMenu, the confirm cases) first drop image fields they do not need,
 * then load their own set, so only one screen's images stay referenced at a time. Background music
 * lives in static fields shared by every instance: playMusic closes the previous player through
 * stopMusic before creating the next, and setMusicVolume relies on the track type that playMusic
 * remembered. loadSoundEffects must run before playSound, which only replays the two players
 * prepared there.
 */
import com.tencent.mbox.cp.InfoListener;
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
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener
{
    /**
     * Restored in menu case 1 from the first byte of record 1 in the "storyWin" store; keeps its
     * old value when that read fails.
     */
    public byte state = 0;
    /**
     * Starts at 50 and is lowered to 30 by resetGame when a game round begins.
     */
    public short frameDelay = 50;
    private static BallMIDlet midlet;
    private BallGameState engine;
    boolean needsRedraw;
    private Thread gameThread;
    public static int timer;
    /**
     * Default name, written back here each time menu case 0 starts a fresh game.
     */
    private static String playerName = "玩家";
    private static Font font;
    private static byte stage;
    public MenuItem currentRole;
    private MenuItem bossStage;
    public boolean dirty;
    private boolean paused2;
    public boolean busyFlag;
    private String[] messages = new String[4];
    private String centerUrl;
    private String helpText;
    private String label;
    private String hint;
    private String hint2;
    public byte currentStage;
    public static int dialogDelay;
    public GameWorld gameWorld;
    private static String saveKey;
    private int lastIndex = 0;
    private boolean dataRequested = false;
    private int requestCode;
    private int scrollX = -6;
    private int offsetY2 = -7;
    private boolean backRequested = false;
    private byte scrollOffset3;
    private int blinkCounter;
    private Image[] bodyImages;
    public boolean isMale = false;
    public Image[] skinImages;
    private Image backImage;
    /**
     * Static, so values set by the help screen (35) or the story screen (0) persist across screens
     * and instances.
     */
    private static int coinCount;
    public String[] descLines;
    private Image bgImage;
    private Image bangsGirlImage;
    private Image bangsImage;
    private Image browGirlImage;
    private Image eyeBoyImage;
    private Image noseImage;
    private Image scarfImage;
    private Image browBoyImage;
    private Image[] faceImages;
    private Image background2;
    private Image bottomImage;
    public Image lookImage;
    private Image coatImage;
    private int faceIndex;
    private int bodyStyle;
    private int cursorCol;
    private int accessoryIndex;
    private int browIndex;
    private Image[] itemImages;
    public Image background;
    private Image faceImage2;
    private Image shadowImage;
    private Image accessoryImage;
    private Image bottomImage2;
    private Image earringImage2;
    private Image hatImage;
    private Image socksImage;
    private Image bagImage;
    private int topIndex;
    private int bottomIndex;
    private int earringIndex;
    private int accessoryIndex2;
    private int socksIndex;
    private int necklaceIndex;
    private int accessoryIndex3;
    private Vector purchasedIds;
    private int giftCount;
    private Vector ownedItems;
    private Vector bottomIds;
    private Vector cardItems;
    private Vector accessoryItems;
    private Vector bagIds;
    private Vector bagItems;
    private Vector bagItems2;
    private int hatIndex;
    private int coatIndex;
    private int cardCount;
    private int glassesIndex;
    private int beltIndex;
    private int bagIndex;
    private int bagCount;
    private Image[] tabIconsOn;
    private Image[] listIcons;
    private Image bagImage2;
    private Image bagStrapImage;
    public int coins;
    public int bgY;
    private Image panelImage;
    public Image[] optionImages;
    private Image[] jrcdImages;
    private Image[] tbImages;
    public byte dressPhase;
    private int menuIndex;
    static Font smallFont = Font.getFont(64, 0, 8);
    public Image[] itemIcons;
    private Image[] accessoryImages;
    public Image[] pageImages;
    public static int animFrame2;
    private String shopText;
    private Image[] nanduImages;
    private Image titleImage;
    public int girlIndex;
    /**
     * Indexed as [girl][slot]; each slot holds a zero-based style number that the loaders turn
     * into a one-based file name.
     */
    private int[][] girlAttributes;
    private Image girlOutfitImage;
    private Image girlYImage;
    private Image earringImage;
    private Image girlMImage;
    private Image sleeveImage;
    private Image girlXImage;
    private Image girlXsImage;
    private Image faceImage;
    private Image eyebrowImage;
    private Image girlBzImage;
    private Image girlEyesImage;
    private Image girlZbImage;
    public Image backdropImage;
    public int ballIndex;
    private Image[] mapImages;
    private int lastPlayed;
    public int currentLevel;
    private Image[] accessoryImages2;
    private Image[] xgImages;
    private Image arrowImage;
    private Image lockImage;
    public int lineCount;
    private Image[] extraImages;
    private Image[] animFrames;
    byte lastKey;
    private static String[] itemNames2;
    private String[] menuLabels2;
    public int age;
    private String[] mainMenu;
    public boolean loaded;
    private Image[] cellImages;
    private Image[] backgrounds;
    private Image extraImage;
    /**
     * Selected row, shared by the main menu and the stage menu; loadStageMenu resets it to 0.
     */
    int charIndex;
    private String[] currentTexts;
    private int pageIndex;
    private String[] pageItems;
    private int actionCode;
    /**
     * Single background-music player shared by all instances; replaced, never reused, on each
     * playMusic call.
     */
    private static Player musicPlayer;
    private static VolumeControl musicVolume;
    /**
     * True only after a player has actually started; setMusicVolume uses it to decide whether a
     * track must be started first.
     */
    private static boolean musicPlaying = false;
    private Image[] menuIcons;
    /**
     * Music volume used by playMusic; while it is 0 or below, playMusic records the requested
     * track but plays nothing.
     */
    private static int bgMusicLevel = 0;
    /**
     * Last track type requested from playMusic, kept even when music is muted so setMusicVolume
     * can start the right track later.
     */
    private static int musicType;
    private static Player breakPlayer;
    private static Player shootPlayer;
    private static VolumeControl breakVolume;
    private static VolumeControl shootVolume;

    /**
     * Moves the selection on each key press and acts on confirm; mainMenu must have at least 10
     * entries, because loadTitleImages2 fills that many title images.
     */
    private void handleMenuKeys() {
        // Either of two key codes moves forward, wrapping from the last entry to 0. Trace: from 0
        // the index becomes 1, and if the "isman" record store is absent it jumps to 2; from 4 it
        // becomes 5 and is bumped to 6, so forward presses never stop on 5.
        if (isTriggered(16384) || isTriggered(128))
        {
            charIndex++;
            // Wrap check runs before the skip checks, so a wrap to 0 is never itself skipped.
            if (charIndex >= mainMenu.length)
            {
                charIndex =0;
            }
            if(charIndex == 1 && !recordStoreExists("isman") )
            {
                charIndex =2 ;
            }
            if(charIndex == 5)
            {
                charIndex =6 ;
            }
        }
        // Backward mirror of the block above: from 0 it wraps to the last entry, from 6 it goes to
        // 5 and is bumped to 4, and from 2 it goes to 1 and falls back to 0 when "isman" is
        // absent.
        if (isTriggered(8192) || isTriggered(32)) {
            charIndex--;
            if (charIndex < 0)
            {
                charIndex =(mainMenu.length - 1);
            }
            // The 5 check comes before the "isman" check here, the reverse of the forward order,
            // so each skip only lands on a neighbour that needs no further check.
            if(charIndex == 5)
            {
                charIndex =4 ;
            }
            if(charIndex == 1 && !recordStoreExists("isman") )
            {
                charIndex =0 ;
            }
        }
        // Any of three key codes confirms the current entry; each case either changes screens or
        // sets flags, and the method returns right after.
        if (isTriggered(262144) || isTriggered(32768) || isTriggered(64))
        {
            switch (charIndex) {
                case 0:
                {
                    // A role that is not done while lastKey is positive takes priority: the canvas
                    // is marked dirty, jumps to that role's next stage with its counter and dialog
                    // delay zeroed, and the new game is not started.
                    if (!currentRole.isDone() && lastKey > 0)
                    {
                        this.dirty = true;
                        this.currentStage = this.currentRole.nextStage;
                        this.gameWorld.counter = 0;
                        dialogDelay = 0;
                        clearInput();
                        return;
                    }
                    // Fresh game: every progress field is reset before loadStage runs, so nothing
                    // from an earlier session leaks into the new one.
                    playerName = "玩家";
                    this.isMale = true;
                    this.lastPlayed = 0;
                    this.currentLevel = 0;
                    this.coins = 0;

                    //清空物品
                    this.topIndex =-1;
                    this.bottomIndex =-1;
                    this.earringIndex =-1;
                    this.accessoryIndex2 =-1;
                    this.socksIndex =-1;
                    this.necklaceIndex =-1;
                    this.accessoryIndex3 =-1;
                    this.faceIndex =0;
                    this.bodyStyle =0;
                    this.cursorCol =0;
                    this.accessoryIndex =0;
                    this.browIndex =0;
                    this.age=0;
                    this.hatIndex =0;
                    // New Vector instances replace the old ones rather than clearing them, so any
                    // other holder of the old lists keeps the old contents.
                    this.ownedItems =new Vector();


                    this.coatIndex =0;
                    this.bottomIds =new Vector();
                    this.bagCount =0;
                    this.bagItems2 =new Vector();
                    this.cardCount =0;
                    this.cardItems =new Vector();
                    this.glassesIndex =0;
                    this.accessoryItems =new Vector();
                    this.beltIndex =0;
                    this.bagIds =new Vector();
                    this.bagIndex =0;
                    this.bagItems =new Vector();
                    new Vector();
                    this.giftCount =0;
                    this.purchasedIds =new Vector();
                    // Stage 100 is loaded only after all state above is reset, because loadStage
                    // may read it.
                    loadStage((byte)100);
                    break;
                }
                case 1:
                {
                    // Same pending-role check as case 0, so a continue press also resumes an
                    // unfinished role stage first.
                    if (!currentRole.isDone() && lastKey > 0)
                    {
                        this.dirty = true;
                        this.currentStage = this.currentRole.nextStage;
                        this.gameWorld.counter = 0;
                        dialogDelay = 0;
                        clearInput();
                        return;
                    }

                    // loadRole runs before the record read below, so the saved byte from
                    // "storyWin" overwrites whatever state loadRole set.
                    loadRole();

                    RecordStore recordStore = null;
                    try
                    {
                        // Opened with createIfNecessary false, so a missing store throws
                        // RecordStoreException and the previous state value is kept.
                        recordStore = RecordStore.openRecordStore("storyWin", false);
                        this.state = recordStore.getRecord(1)[0];
                    }
                    catch (RecordStoreException e){}
                    finally
                    {
                        if (recordStore != null)
                        {
                            try
                            {
                                recordStore.closeRecordStore();
                            }
                            catch (RecordStoreException e){}
                        }
                    }
                    // Stage 106 is loaded whether or not the saved state could be read.
                    loadStage((byte) 106);

                    break;
                }
                case 2:
                {
                    // Passes centerUrl to the platform; any failure, including a null URL, is
                    // swallowed and the menu stays where it is.
                    try {
                        ((MIDlet)this.midlet).platformRequest(this.centerUrl);
                    } catch (Exception e) {
                    }
                    break;
                }
                case 3:
                {
                    // Only raises a flag; the action itself happens wherever backRequested is
                    // read.
                    this.backRequested = true;
                    break;
                }
                case 4:
                {
                    // Records a pending request through three fields (index 2, code 2005) instead
                    // of acting here.
                    this.lastIndex = 2;
                    this.dataRequested = true;
                    this.requestCode = 2005;
                    break;
                }
                case 5:
                {
                    this.cellImages = null;
                    this.background = loadImage("/our/bj2.png");
                    this.background =loadImage("/our/bj2.png");
                    // The current stage is stored in actionCode before the state change, so the
                    // settings screen knows where it was entered from.
                    actionCode = stage;
                    clearInput();
                    onChangeState((byte) 15);

                    // Seven icons for state 15; array slots 3 and 4 hold the two music icons and
                    // slot 5 the settings icon.
                    menuIcons = new Image[7];
                    menuIcons[0] = loadImage("/title/icond1.png");
                    menuIcons[1] = loadImage("/title/icond2.png");
                    menuIcons[2] = loadImage("/title/icond3.png");
                    menuIcons[3] = loadImage("/title/bgmusic.png");
                    menuIcons[4] = loadImage("/title/yxmusic.png");
                    menuIcons[5] = loadImage("/title/set.png");
                    menuIcons[6] = loadImage("/title/tip.png");

                    break;
                }
                case 6:
                {
                    // Marks the dress-up screen as loaded and sets its first phase.
                    loaded = true;
                    dressPhase = (byte) 1;
                    // Every image field that might still hold another screen's images is nulled
                    // first, so the garbage collector can free them before the loads below add
                    // more.
                    cellImages = null;
                    extraImages = null;
                    accessoryImages2 = null;
                    xgImages = null;
                    arrowImage = null;
                    lockImage = null;
                    mapImages = null;
                    backdropImage = null;
                    girlOutfitImage = null;
                    girlYImage = null;
                    earringImage = null;
                    girlMImage = null;
                    sleeveImage = null;
                    girlXImage = null;
                    girlXsImage = null;
                    faceImage = null;
                    eyebrowImage = null;
                    girlBzImage = null;
                    girlEyesImage = null;
                    girlZbImage = null;
                    lookImage = null;
                    eyeBoyImage = null;
                    browBoyImage = null;
                    scarfImage = null;
                    noseImage = null;
                    nanduImages = null;
                    titleImage = null;
                    backImage = null;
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
                    bagImage = null;
                    hatImage = null;
                    coatImage = null;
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
                    eyeBoyImage = null;
                    browBoyImage = null;
                    noseImage = null;
                    scarfImage = null;
                    background2 = null;
                    bottomImage = null;
                    panelImage = null;
                    tabIconsOn = null;
                    mapImages = null;
                    listIcons = null;
                    cellImages = null;
                    backgrounds = null;
                    extraImage = null;
                    bgImage = null;
                    browGirlImage = null;
                    bangsGirlImage = null;
                    bangsImage = null;
                    // Loads only what this screen draws: the shared background, two option images
                    // and two menu images.
                    this.background =loadImage("/our/bj2.png");
                    this.optionImages =new Image[2];
                    this.optionImages[0]=loadImage("/our/cdxz0.png");
                    this.optionImages[1]=loadImage("/our/cdxz1.png");


                    this.jrcdImages =new Image[2];
                    this.jrcdImages[ 0]=loadImage("/our/mscd1_0.png");
                    this.jrcdImages[ 1]=loadImage("/our/mscd1_1.png");

                    animFrame2 = 0;
                    // dressPhase was set to 1 above, so this branch always runs here.
                    if (dressPhase == 1) {
                        girlIndex = 0;
                        // Each part is loaded only if null; all were nulled above, so every image
                        // is reloaded for girl 0.
                        if (backdropImage == null) {
                            backdropImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (girlOutfitImage == null) {
                            // The file number is the stored style plus one; for example
                            // girlAttributes[0][5] equal to 2 loads "/shop/girl/3.png".
                            girlOutfitImage = loadImage("/shop/girl/" + (girlAttributes[girlIndex][5] + 1) + ".png");
                        }
                        if (faceImage == null) {
                            faceImage = loadImage("/face/girl/f" + (girlAttributes[girlIndex][0] + 1) + ".png");
                        }
                        if (girlEyesImage == null) {
                            girlEyesImage = loadImage("/new_man/yanjing_girl.png");
                        }
                        if (eyebrowImage == null) {
                            eyebrowImage = loadImage("/new_man/meimao_girl.png");
                        }
                        if (girlBzImage == null) {
                            girlBzImage = loadImage("/new_man/bz_girl.png");
                        }
                        if (girlZbImage == null) {
                            girlZbImage = loadImage("/new_man/zb_girl.png");
                        }
                        if (girlMImage == null) {
                            girlMImage = loadImage("/shop/girl/m" + (girlAttributes[girlIndex][6] + 1) + ".png");
                        }
                        if (girlYImage == null) {
                            girlYImage = loadImage("/shop/girl/y" + (girlAttributes[girlIndex][9] + 1) + ".png");
                        }
                        if (girlXImage == null) {
                            girlXImage = loadImage("/shop/girl/x" + (girlAttributes[girlIndex][8] + 1) + ".png");
                        }
                        if (earringImage == null) {
                            earringImage = loadImage("/shop/girl/earring_" + (girlAttributes[girlIndex][10] + 1) + ".png");
                        }
                        if (sleeveImage == null) {
                            sleeveImage = loadImage("/shop/girl/s" + (girlAttributes[girlIndex][7] + 1) + ".png");
                        }
                        if (girlXsImage == null) {
                            girlXsImage = loadImage("/shop/girl/xs" + (girlAttributes[girlIndex][11] + 1) + ".png");
                        }
                        lineCount = 0;
                        // Splits shopText at newline characters and wraps it to 156 pixels in the
                        // small font; lineCount restarts at the first line.
                        descLines = wrapText(shopText, 156, smallFont, '\n');
                    }
                    // Switches to stage 110 with the scroll offset at -100 and the engine's step
                    // counter cleared, so the screen starts from its first frame.
                    stage = (byte) 110;
                    scrollOffset3 = -100;
                    needsRedraw = false;
                    engine.step = 0;
                    break;
                }
                case 7:
                {
                    // Drops the title images, reloads the shared background and hands over to the
                    // story screen.
                    this.cellImages = null;
                    background = loadImage("/our/bj2.png");
                    loadStoryText();
                    break;
                }
                case 8:
                {
                    cellImages = null;
                    background = loadImage("/our/bj2.png");
                    // Help text is wrapped at 176 pixels in the main font, not the small font used
                    // elsewhere, and coinCount starts at 35.
                    itemNames2 = wrapText(helpText, 176, font, '\n');
                    coinCount = 35;
                    stage = 20;
                    break;
                }
                case 9:
                {
                    // Frees the title images and switches straight to stage 4 without loading
                    // anything else.
                    this.cellImages = null;
                    background = loadImage("/our/bj2.png");
                    stage = 4;
                    break;
                }
            }
            return;
        }
    }

    /**
     * Builds the title screen: switches to state 5, frees every image the other screens load, then
     * loads the title art and one image per main-menu row.
     */
    public final void loadTitleImages2() {
        onChangeState((byte) 5);

        animFrames = null;
        extraImages = null;
        backdropImage = null;
        girlOutfitImage = null;
        girlYImage = null;
        earringImage = null;
        girlMImage = null;
        sleeveImage = null;
        girlXImage = null;
        girlXsImage = null;
        faceImage = null;
        eyebrowImage = null;
        girlBzImage = null;
        girlEyesImage = null;
        girlZbImage = null;
        lookImage = null;
        eyeBoyImage = null;
        browBoyImage = null;
        scarfImage = null;
        noseImage = null;
        nanduImages = null;
        titleImage = null;
        backImage = null;
        pageImages = null;
        itemIcons = null;
        accessoryImages = null;
        optionImages = null;
        jrcdImages = null;
        tbImages = null;
        panelImage = null;

        skinImages = null;
        faceImages = null;
        lookImage = null;
        shadowImage = null;
        background2 = null;
        bottomImage = null;
        bodyImages = null;
        eyeBoyImage = null;
        browBoyImage = null;
        noseImage = null;
        scarfImage = null;
        bgImage = null;
        browGirlImage = null;
        bangsGirlImage = null;
        bangsImage = null;

        ballIndex = 0;
        // A one-element array, so the loop loads only "/title/tit0.png".
        cellImages = new Image[1];
        for (int index = 0; index < cellImages.length; index++) {
            cellImages[index] = loadImage("/title/tit" + index + ".png");
        }

        // Sized from mainMenu, but indexes 0 to 9 are always written, so mainMenu needs at least
        // 10 rows; file numbers are not in row order, for example row 3 uses titz9 and row 5 uses
        // titz3.
        backgrounds = new Image[mainMenu.length];
        backgrounds[0] = loadImage("/title/titz0.png");
        backgrounds[1] = loadImage("/title/titz1.png");
        backgrounds[2] = loadImage("/title/titz2.png");
        backgrounds[3] = loadImage("/title/titz9.png");
        backgrounds[4] = loadImage("/title/titz10.png");
        backgrounds[5] = loadImage("/title/titz3.png");
        backgrounds[6] = loadImage("/title/titz4.png");
        backgrounds[7] = loadImage("/title/titz5.png");
        backgrounds[8] = loadImage("/title/titz6.png");
        backgrounds[9] = loadImage("/title/titz7.png");
        extraImage = loadImage("/title/titzjt.png");


    }

    /**
     * Switches to state 12 without loading any images.
     */
    final void openSettings() {
        onChangeState((byte) 12);
    }

    /**
     * Switches to state 11 without loading any images.
     */
    final void openShop() {

        this.onChangeState((byte) 11);

    }

    /**
     * Switches to state 8 and loads the stage menu's images; menuLabels2 must have at least 4
     * entries because four background slots are always filled.
     */
    public final void loadStageMenu() {
        onChangeState((byte) 8);
        //加载icon
        optionImages = new Image[2];
        optionImages[0] =loadImage("/our/cdxz0.png");
        optionImages[1] =loadImage("/our/cdxz1.png");
        this.backgrounds =new Image[menuLabels2.length];
        this.backgrounds[0] =loadImage("/title/titz1.png");
        this.backgrounds[1] =loadImage("/title/titz9.png");
        this.backgrounds[2] =loadImage("/title/titz5.png");
        this.backgrounds[3] =loadImage("/title/titz8.png");
        this.background =loadImage("/our/bj2.png");
        //设置索引为0
        this.charIndex = 0;
    }

    /**
     * Opens the story screen at its first page, saving the current stage in actionCode so the
     * screen can be left back to it.
     */
    private void loadStoryText() {
        this.actionCode = stage;
        coinCount =0;
        pageIndex =0;

        // Page text is split at '|' and wrapped to 156 pixels in the small font; pageItems must
        // hold at least one page.
        this.currentTexts =wrapText(pageItems[pageIndex], 156, smallFont, '|');
        onChangeState((byte) 16);
    }

    /**
     * Starts a game round: changes to state 10, resets the engine before starting it, then picks a
     * random game track and sets a faster 30 ms frame delay.
     */
    private void resetGame(int mode) {

        onChangeState((byte) 10);

        engine.reset();
        engine.start();
        //随机播放音乐
        Random random;
        // nextInt() % 3 lies between -2 and 2, so abs() gives 0 to 2 and the track is 1 to 3; for
        // example -7 gives -1, then 1, then track 2, "/audio/game1.mid".
        playMusic(Math.abs((random = new Random()).nextInt() % 3) + 1);
        frameDelay = 30;
        bgY = 0;
    }

    /**
     * Plays a looping MIDI track by type: 0 menu, 1 to 3 game tracks, 4 shop, 5 map. Any other
     * type matches no branch, so the current player is left untouched.
     */
    private static void playMusic(int type) {

        // Stored before the volume check, so even a muted request decides which track
        // setMusicVolume will start later.
        musicType = type;
        if (bgMusicLevel <= 0) {
            return;
        }
        System.out.println("type == " + type);
        // Every branch follows the same order: close the old player, create from the resource
        // stream, realize, prefetch, loop forever (-1), apply bgMusicLevel, then start.
        try {
            if (type == 0) {
                try {
                    stopMusic();
                    musicPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/audio/menu.mid"), "audio/midi");
                    musicPlayer.realize();
                    musicPlayer.prefetch();
                    musicPlayer.setLoopCount(-1);
                    musicVolume = (VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl");
                    musicVolume.setLevel(bgMusicLevel);
                    musicPlayer.start();
                    // Set only after start succeeds; any Throwable before this leaves musicPlaying
                    // false, because stopMusic already cleared it.
                    musicPlaying = true;
                } catch (Throwable e) {
                }

            } else if (type == 1) {
                try {
                    stopMusic();
                    musicPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/audio/game0.mid"), "audio/midi");
                    musicPlayer.realize();
                    musicPlayer.prefetch();
                    musicPlayer.setLoopCount(-1);
                    musicVolume = (VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl");
                    musicVolume.setLevel(bgMusicLevel);
                    musicPlayer.start();
                    musicPlaying = true;
                } catch (Throwable e) {
                }

            } else if (type == 2) {
                try {
                    stopMusic();
                    musicPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/audio/game1.mid"), "audio/midi");
                    musicPlayer.realize();
                    musicPlayer.prefetch();
                    musicPlayer.setLoopCount(-1);
                    musicVolume = (VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl");
                    musicVolume.setLevel(bgMusicLevel);
                    musicPlayer.start();
                    musicPlaying = true;
                } catch (Throwable e) {
                }

            } else if (type == 3) {
                try {
                    stopMusic();
                    musicPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/audio/game2.mid"), "audio/midi");
                    musicPlayer.realize();
                    musicPlayer.prefetch();
                    musicPlayer.setLoopCount(-1);
                    musicVolume = (VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl");
                    musicVolume.setLevel(bgMusicLevel);
                    musicPlayer.start();
                    musicPlaying = true;
                } catch (Throwable e) {
                }

            } else if (type == 4) {
                try {
                    stopMusic();
                    musicPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/audio/shop.mid"), "audio/midi");
                    musicPlayer.realize();
                    musicPlayer.prefetch();
                    musicPlayer.setLoopCount(-1);
                    musicVolume = (VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl");
                    musicVolume.setLevel(bgMusicLevel);
                    musicPlayer.start();
                    musicPlaying = true;
                } catch (Throwable e) {
                }

            } else if (type == 5) {
                try {
                    stopMusic();
                    musicPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/audio/map.mid"), "audio/midi");
                    musicPlayer.realize();
                    musicPlayer.prefetch();
                    musicPlayer.setLoopCount(-1);
                    musicVolume = (VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl");
                    musicVolume.setLevel(bgMusicLevel);
                    musicPlayer.start();
                    musicPlaying = true;
                } catch (Throwable e) {
                }
            }

        } catch (Exception e) {
            System.out.println("playMusic " + e);
        }
    }

    /**
     * If nothing is playing, a level of 0 or below does nothing, while a positive level first
     * restarts the remembered track; the new level is then applied to musicVolume.
     */
    private static void setMusicVolume(int level) {

        bgMusicLevel = level;
        if (!musicPlaying) {
            if (level <= 0) return;

            // playMusic starts at bgMusicLevel, which now holds the level passed here.
            playMusic(musicType);
        }

        // A level of 0 while music plays only silences the player; it is not closed.
        musicVolume.setLevel(level);
    }

    /**
     * Clears the flag before closing, so musicPlaying is false even when close() throws.
     */
    private static void stopMusic() {

        musicPlaying = false;
        try {
            if (musicPlayer != null) {
                musicPlayer.close();
                // Nulled so the next stopMusic call does not close the same player twice.
                musicPlayer = null;
            }
        } catch (Exception e) {
        }
    }


    /**
     * Prepares the two effect players once; each is tried on its own, so a failure with one leaves
     * the other usable.
     */
    private static void loadSoundEffects() {
        try {
            breakPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/audio/cue_break.wav"), "audio/x-wav");
            breakPlayer.realize();
            breakPlayer.prefetch();
        } catch (Exception e) {
            System.out.println("playMusic cue_break.wav");
        }
        try {
            shootPlayer = Manager.createPlayer("".getClass().getResourceAsStream("/audio/cue_shoot.wav"), "audio/x-wav");
            shootPlayer.realize();
            shootPlayer.prefetch();
        } catch (Exception e) {
            System.out.println("playMusic cue_shoot.wav");
        }
    }

    /**
     * Replays one prepared effect at level enabled when it is positive; soundType 0 picks the
     * break sound and any other value the shoot sound.
     */
    public static void playSound(int enabled, int soundType) {
        if (enabled > 0) {
            if (soundType == 0) {
                try {
                    // Each call sets the loop count and fetches the volume control again before
                    // starting; any exception, such as a null or busy player, is swallowed and no
                    // sound plays.
                    breakPlayer.setLoopCount(1);
                    breakVolume = (VolumeControl) ((Controllable) breakPlayer).getControl("VolumeControl");
                    breakVolume.setLevel(enabled);
                    breakPlayer.start();
                } catch (Exception e) {
                }

            } else {
                try {
                    // Same steps as the break branch, applied to the shoot player.
                    shootPlayer.setLoopCount(1);
                    shootVolume = (VolumeControl) ((Controllable) shootPlayer).getControl("VolumeControl");
                    shootVolume.setLevel(enabled);
                    shootPlayer.start();
                } catch (Exception e) {
                }
            }
        }
    }
}
