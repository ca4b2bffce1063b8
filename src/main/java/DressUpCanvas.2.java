/*
 * Initialises the state of a full-screen 176 by 208 game canvas and saves and restores a
 * three-byte progress record. The constructor works in a fixed order. It fills constant tables of
 * prices, sprite coordinates, escaped text literals, dialogue pairs and map points. It then builds
 * two SMS purchase commands and their destination numbers from ResourceLoader values according to
 * payMode, calls initBilling, and creates GameWorld, the layout and BallGameState. Next it reads
 * GameConfig to choose purchase texts and menu entries, builds ten MenuItem panels from text
 * wrapped to 156 pixels, and picks a startup path from startupMode. saveTimeRecord and
 * loadTimeRecord use the same record store name and byte layout, and loadStage drops cached images
 * before loading one background and three loading images.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Several fields are static: the midlet reference, the fonts, payMode, fullVersion, the stage byte
 * and all the purchase codes and SMS fields. Every instance shares them, and each constructor call
 * overwrites them, so a second canvas replaces the values the first one relied on.
 */
public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    /**
     * Public byte fields such as state, battleState and dressPhase can be changed directly by
     * other classes. Only battleState and dressPhase are persisted by saveTimeRecord; state is
     * not.
     */
    public byte state = 0;
    public short frameDelay = 50;
    /**
     * Assigned from the constructor argument only after initBilling and the GameWorld creation
     * have run. Code reached before that point sees null, or the value left by an earlier
     * instance. ResourceLoader is given BallMIDlet.instance instead of this argument.
     */
    private static BallMIDlet midlet;
    private BallGameState engine;
    private static boolean isFemale;
    /**
     * Pixel height of font cached as a byte by the constructor. It is set before initLayout runs.
     */
    private byte fontHeight;
    /**
     * The constructor sets this to Font.getFont(0, 0, 8), which in MIDP constants is the system
     * face, plain style and small size. Because it is static, every instance shares the last font
     * assigned.
     */
    private static Font font;
    /**
     * loadStage sets this to 99. The constructor does not touch it, so before any loadStage call
     * it keeps the value from an earlier instance or the default 0.
     */
    private static byte stage;
    /**
     * The only panel whose second constructor argument varies: it gets messageCount, which ends as
     * 1 when payMode is 1 and 2 otherwise.
     */
    public MenuItem currentRole;
    /**
     * Three panels with second arguments 1, 2 and 4 and third arguments 1 to 3. Their texts come
     * from GameConfig texts 1 to 3 through priceTexts.
     */
    private MenuItem[] buttons = new MenuItem[3];
    /**
     * Four panels with second argument 1 and third arguments 4 to 7. Their texts come from
     * GameConfig texts 4 to 7 through messages.
     */
    public MenuItem[] itemPanels = new MenuItem[4];
    private MenuItem activeSlot;
    private MenuItem bossStage;
    /**
     * Written several times in the constructor: first totalPrice / messagePrice, then 0 when
     * skillShopEnabled, then the ratio again, and finally 1 or 2 depending on payMode. Only that
     * last value reaches currentRole.
     */
    private byte messageCount;
    /**
     * Read from GameConfig. A positive value loads the logo images and calls changeState(1); 1, 2
     * and 3 also set animTick2 to 60, 30 and 0. Zero or a negative value loads the title images.
     */
    private int startupMode;
    private boolean storeFlag;
    private boolean payFlag;
    /**
     * Read from GameConfig but then set to true a few lines later in the constructor. The
     * three-entry purchase menu and longer introduction are therefore the ones installed.
     */
    public boolean skillShopEnabled;
    private String info;
    private String inputCode;
    private String title;
    /**
     * Holds GameConfig texts 1 to 3 in order. Each entry is wrapped to 156 pixels and passed to
     * the matching buttons panel.
     */
    private String[] priceTexts = new String[3];
    /**
     * Holds GameConfig texts 4 to 7 in order. Each entry is wrapped and passed to the matching
     * itemPanels entry.
     */
    private String[] messages = new String[4];
    private String hintText;
    private String modeDesc;
    private String centerUrl;
    private String helpText;
    /**
     * messagePrice and totalPrice are read from GameConfig only to form the first messageCount
     * ratio. A messagePrice of zero makes that integer division throw ArithmeticException inside
     * the constructor.
     */
    private int messagePrice;
    private int totalPrice;
    /**
     * Starts false and is replaced by whether GameConfig option 0 equals "1". Only when it is true
     * are the two link name and URL pairs read, so otherwise those four fields stay null.
     */
    private static boolean fullVersion = false;
    private int menuIndex;
    private String linkUrl1;
    private String linkName1;
    private String linkUrl2;
    private String linkName2;
    public GameWorld gameWorld;
    private ResourceLoader resourceLoader;
    /**
     * Read from ResourceLoader.getPayMode. Value 0 builds the SMS commands locally and value 1
     * requests them from the loader. Any other value leaves the static SMS numbers and contents as
     * they were.
     */
    private static int payMode;
    private static String platformCode;
    private static String productCode;
    private static String modelCode;
    private static String vendorCode;
    private static String channelCode;
    /**
     * saveKey and the other code fields are static strings from ResourceLoader. In payMode 0 they
     * are joined, space separated, into both purchase commands.
     */
    private static String saveKey;
    /**
     * Destination numbers and message bodies for the two purchases. The constructor assigns them
     * only for payMode 0 or 1.
     */
    private static String smsNumber1;
    private static String smsNumber2;
    private static String smsContent1;
    private static String smsContent2;
    /**
     * Taken from element 1 of ResourceLoader.getCodes(2). In payMode 0 it becomes both SMS
     * destination numbers.
     */
    private String serviceNumber;
    /**
     * commandOne and commandTwo are built only when payMode is 0; in other modes they stay null.
     */
    private String commandOne;
    private String commandTwo;
    private int paymentState;
    /**
     * frameCount, battleState and dressPhase form the persisted record: saveTimeRecord writes them
     * to bytes 0, 1 and 2, and loadTimeRecord reads them back, or zeroes all three when the store
     * cannot be read.
     */
    private byte frameCount;
    /**
     * Set by loadStage to the stage index it was given.
     */
    private byte scrollOffset3;
    /**
     * Reset to 0 on every loadStage call.
     */
    private int blinkCounter;
    /**
     * Holds three images created by loadStage, replaced as a new array on each call.
     */
    private Image[] backImages;
    /**
     * Declared false, but the constructor's last statement sets it to true, so every constructed
     * canvas starts with it true.
     */
    public boolean isMale = false;
    private int[] cursorSteps;
    /**
     * 176 by 208 is the same size passed to GameWorld and matches bannerWidth. These sizes are
     * constants and are never read from the device.
     */
    private int boxWidth;
    private int boxHeight;
    public Image background;
    /**
     * The constructor starts all seven index fields at -1, which is below every valid array index.
     */
    private int selectedIndex;
    private int previousIndex;
    private int hoverIndex;
    private int pendingIndex;
    private int targetIndex;
    private int lastIndex;
    private int markedIndex;
    /**
     * The constructor creates all eight vectors empty. Nothing fills them during construction.
     */
    private Vector shopItems;
    private Vector clothesItems;
    private Vector cueItems;
    private Vector skillItems;
    private Vector ownedItems;
    private Vector wornItems;
    private Vector previewItems;
    private Vector cacheItems;
    /**
     * Holds five entries, the same number as the five-entry tabNames local in the constructor.
     */
    private int[] partOrder;
    public int categorySelect;
    /**
     * Each price table has ten entries, all equal within the table; for example, every hairPrices
     * entry is 1200 and every eyesPrices entry is 750.
     */
    private int[] hairPrices;
    private int[] eyesPrices;
    private int[] browsPrices;
    private int[] nosePrices;
    private int[] mouthPrices;
    private int[] clothesPrices;
    private int[] cuePrices;
    /**
     * Coordinate tables for figure parts, each row an x,y pair. girlBasePos and boyBasePos have
     * eleven rows and the other tables have ten.
     */
    private int[][] girlBasePos;
    private int[][] girlHairPos;
    private int[][] girlEyePos;
    private int[][] girlMouthPos;
    /**
     * Every row of girlHatPos and girlGlassesPos is a zero-length array, so these tables hold no
     * coordinates.
     */
    private int[][] girlHatPos;
    private int[][] girlBodyPos;
    private int[][] girlGlassesPos;
    private int[][] girlNosePos;
    private int[][] girlBrowPos;
    private int[][] boyBasePos;
    private int[][] boyHairPos;
    private int[][] boyEyePos;
    private int[][] boyMouthPos;
    private int[][] boyHandPos;
    private int[][] boyBodyPos;
    private int[][] boyShoesPos;
    private int noticeX;
    private int noticeY;
    private String maleNoItemText;
    private int confirmX;
    private int confirmY;
    private String confirmBuyText;
    private boolean confirmShown;
    private int listTop;
    public byte battleState;
    public byte dressPhase;
    /**
     * Font.getFont(64, 0, 8) selects, in MIDP constants, the proportional face, plain style and
     * small size. The constructor uses this font to wrap every MenuItem text.
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    private String[] menuItems;
    private String shopIntro;
    private String intro;
    private String[] menuItems2;
    private String shopText;
    private String[] menuItems3;
    /**
     * A single x,y pair.
     */
    private int[] arrowPos;
    /**
     * Ten values that never decrease, running from 2 to 5.
     */
    private int[] costsB;
    /**
     * Ten x,y pairs. All of them lie inside the 176 by 208 screen, with x between 6 and 103 and y
     * between 44 and 163.
     */
    private int[][] cueSpots;
    /**
     * Ten rows of twelve integers. Several entries are -1, while the rest lie between 0 and 9.
     */
    private int[][] girlAttributes;
    /**
     * With panelTop at 192, 16 pixels remain between it and the 208-pixel screen bottom.
     */
    private int panelLeft;
    private int panelTop;
    private String[] lookNames;
    private String[] descs;
    private int animTick;
    private int maxTurns;
    /**
     * Every row holds exactly two strings, so code can read indices 0 and 1 of any row.
     */
    public String[][] dialogLines;
    /**
     * Forty-five x,y pairs with coordinates reaching 350. Many lie outside the 176 by 208 screen,
     * so they belong to a larger coordinate space than the canvas.
     */
    private int[][] cornerPockets;
    /**
     * Starts at -1, outside the index range of cornerPockets.
     */
    private int lastMapIndex;
    private String[] stageNames;
    /**
     * The banner spans the full 176-pixel width and is 55 pixels high.
     */
    int bannerWidth;
    int bannerHeight;
    public boolean keyHeld;
    /**
     * flags, itemCounts and itemNames each have four entries. The flags start false and every
     * count starts at 1.
     */
    public boolean[] flags;
    public int[] itemCounts;
    public String[] itemNames;
    private String[] buyMenu;
    private String[] menuLabels;
    private Image[] animFrames;
    private int moneyBase;
    private int animTick2;
    private int difficulty;
    private int limitY;
    private int limitX;
    /**
     * Set false by loadStage only when it is called with stage index 10.
     */
    private boolean loadFlag;
    byte lastKey;
    private String[] menuLabels2;
    public int age;
    private String[] mainMenu;
    private Image[] menuImages;
    private Image[] cellImages;
    private Image extraImage;
    /**
     * Two four-slot int arrays that the constructor creates zeroed.
     */
    private int[] scoresA;
    private int[] scoresB;
    private int blinkTick;
    /**
     * Each entry is a run of text segments joined by the '|' character.
     */
    private String[] pageItems;

    /**
     * Does all setup in a fixed order. Billing codes come first and feed initBilling. Then come
     * GameWorld, the midlet reference, the fonts, initLayout and BallGameState. GameConfig is read
     * after that, then the MenuItem panels are built, and finally the startup path and the saved
     * record are handled. Fields assigned after the BallGameState line still hold their defaults
     * while that constructor receives this.
     */
    public DressUpCanvas(BallMIDlet app) {
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        // Three step values: 9, 0 and 1.
        cursorSteps = new int[]{9, 0, 1};
        int[][] sizes = {{57, 110}, {52, 107}, {57, 105}, {54, 109}, {54, 106}, {57, 110}, {54, 106}, {57, 108}, {59, 107},
                {59, 110}};
        String[] tabNames = {"\u53d1\u578b", "\u773c\u775b", "\u7709\u6bdb", "\u9f3b\u5b50", "\u5634\u5df4"};
        boxWidth = 176;
        boxHeight = 208;
        // The -1 starting value puts each index below any valid array index.
        selectedIndex = -1;
        previousIndex = -1;
        hoverIndex = -1;
        pendingIndex = -1;
        targetIndex = -1;
        lastIndex = -1;
        markedIndex = -1;
        new Vector<>();
        shopItems = new Vector<>();
        clothesItems = new Vector<>();
        cueItems = new Vector<>();
        skillItems = new Vector<>();
        ownedItems = new Vector<>();
        wornItems = new Vector<>();
        previewItems = new Vector<>();
        cacheItems = new Vector<>();
        // Five entries drawn from the values 0, 1, 2, 5 and 6.
        partOrder = new int[]{5, 6, 0, 1, 2};
        categorySelect = 0;
        // Ten identical entries per table. Changing one item's price means editing its slot in the
        // matching table.
        hairPrices = new int[]{1200, 1200, 1200, 1200, 1200, 1200, 1200, 1200, 1200, 1200};
        eyesPrices = new int[]{750, 750, 750, 750, 750, 750, 750, 750, 750, 750};
        browsPrices = new int[]{800, 800, 800, 800, 800, 800, 800, 800, 800, 800};
        nosePrices = new int[]{600, 600, 600, 600, 600, 600, 600, 600, 600, 600};
        mouthPrices = new int[]{850, 850, 850, 850, 850, 850, 850, 850, 850, 850};
        clothesPrices = new int[]{900, 900, 900, 900, 900, 900, 900, 900, 900, 900};
        cuePrices = new int[]{900, 900, 900, 900, 900, 900, 900, 900, 900, 900};
        girlBasePos = new int[][]{{82, 120}, {82, 120}, {82, 120}, {82, 120}, {82, 120}, {82, 120}, {82, 120}, {82, 120},
                {82, 120}, {82, 120}, {82, 120}};
        girlHairPos = new int[][]{{98, 75}, {102, 71}, {104, 92}, {100, 79}, {103, 87}, {96, 77}, {97, 77}, {102, 71},
                {103, 75}, {102, 90}};
        girlEyePos = new int[][]{{104, 105}, {105, 105}, {106, 100}, {105, 105}, {115, 122}, {107, 100}, {107, 105},
                {117, 124}, {123, 115}, {107, 110}};
        girlMouthPos = new int[][]{{113, 131}, {113, 131}, {112, 131}, {114, 129}, {110, 129}, {114, 128}, {112, 129},
                {112, 127}, {113, 129}, {113, 130}};
        girlHatPos = new int[][]{new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0],
                new int[0], new int[0], new int[0]};
        girlBodyPos = new int[][]{{81, 173}, {85, 188}, {87, 188}, {86, 187}, {86, 186}, {84, 184}, {86, 187}, {83, 182},
                {86, 188}, {83, 163}};
        girlGlassesPos = new int[][]{new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0],
                new int[0], new int[0], new int[0]};
        girlNosePos = new int[][]{{102, 111}, {95, 107}, {102, 105}, {100, 108}, {99, 107}, {101, 111}, {99, 105}, {101, 108},
                {102, 107}, {105, 111}};
        girlBrowPos = new int[][]{{98, 112}, {106, 114}, {103, 114}, {104, 112}, {102, 111}, {105, 114}, {103, 105}, {98, 113},
                {101, 113}, {104, 113}};
        boyBasePos = new int[][]{{89, 136}, {89, 134}, {89, 129}, {87, 137}, {89, 131}, {90, 131}, {90, 133}, {82, 137},
                {89, 136}, {90, 128}, {89, 136}};
        boyHairPos = new int[][]{{107, 86}, {108, 78}, {96, 78}, {102, 88}, {103, 75}, {105, 89}, {105, 88}, {111, 79},
                {89, 78}, {93, 97}};
        boyEyePos = new int[][]{{105, 109}, {120, 108}, {109, 112}, {122, 118}, {99, 101}, {106, 108}, {116, 110}, {107, 112},
                {107, 109}, {120, 110}};
        boyMouthPos = new int[][]{{108, 136}, {108, 133}, {105, 134}, {107, 135}, {106, 135}, {115, 134}, {118, 133},
                {117, 135}, {110, 136}, {110, 135}};
        boyHandPos = new int[][]{{128, 120}, {130, 115}, {130, 116}, {130, 118}, {129, 120}, {132, 100}, {131, 117},
                {130, 118}, {130, 117}, {130, 116}};
        boyBodyPos = new int[][]{{131, 197}, {133, 198}, {137, 160}, {135, 190}, {134, 200}, {134, 189}, {135, 206},
                {133, 194}, {137, 157}, {135, 207}};
        boyShoesPos = new int[][]{{119, 156}, {119, 156}, {119, 156}, {119, 156}, {119, 156}, {119, 156}, {119, 156},
                {119, 156}, {119, 156}, {119, 156}};
        // Screen positions in the 176 by 208 space, used for the two fixed notices assigned next
        // to them.
        noticeX = 86;
        noticeY = 88;
        maleNoItemText = "\u7537\u6027\u65e0\u6b64\u9970\u54c1\uff01";
        confirmX = 65;
        confirmY = 180;
        confirmBuyText = "\u662f\u5426\u786e\u5b9a\u8d2d\u4e70\uff1f";
        // The confirmation starts hidden.
        confirmShown = false;
        // Top of a list, 81 pixels from the screen top.
        listTop = 81;
        menuItems = new String[]{"\u8fdb\u5165\u5546\u5e97", "\u8fdb\u5165\u8863\u67dc", "\u66f4\u6362\u7403\u6746",
                "\u8fdb\u5165\u6e38\u620f"};
        shopIntro = "\u8d2d\u4e70\u670d\u88c5:\u7528\u6765\u88c5\u9970\u4f60\u7684\u4eba\u7269\uff0c\u8ba9TA\u770b\u8d77\u6765\u66f4\u52a0\u7684\u5e05\u6c14\u6216\u7f8e\u4e3d\u52a8\u4eba\uff01\n\n\u8d2d\u4e70\u7403\u6746:\u589e\u52a0\u4f60\u7684\u51fb\u7403\u7684\u529b\u5ea6\u4ee5\u53ca\u51c6\u786e\u5ea6\uff0c\u8ba9\u4f60\u66f4\u5bb9\u6613\u53d6\u5f97\u80dc\u5229\uff01\n\n\u8d2d\u4e70\u6280\u80fd:\u4f7f\u7528\u6280\u80fd\uff0c\u8ba9\u4f60\u7684\u51fb\u7403\u53d8\u5f97\u66f4\u52a0\u8000\u773c\uff0c\u8ba9\u6210\u4e3a\u51a0\u519b\u4e0d\u5728\u662f\u68a6\u60f3\uff01\n\n\u597d\uff0c\u4e0b\u9762\u6211\u4eec\u8fdb\u5165\u670d\u88c5\u5546\u5e97";
        intro = "\u8fd9\u91cc\u5c31\u662f\u670d\u88c5\u5546\u5e97\uff0c\u6309\u5de6\u53f3\u952e\u53ef\u4ee5\u9009\u62e9\u4e0d\u540c\u90e8\u4f4d\u7684\u670d\u9970\uff0c\u4e2d\u952e\u548c\u5de6\u8f6f\u952e\u8fdb\u5165\u9884\u89c8\u754c\u9762\uff0c\u9884\u89c8\u754c\u9762\u5de6\u53f3\u952e\u6362\u88c5\uff0c\u4e2d\u952e\u548c\u5de6\u8f6f\u952e\u786e\u8ba4\u8d2d\u4e70\u3002\u4e0b\u9762\u6765\u8bd5\u8bd5\u5427\uff01";
        menuItems2 = new String[]{"\u8d2d\u4e70\u670d\u88c5", "\u8d2d\u4e70\u7403\u6746", "\u8d2d\u4e70\u6280\u80fd"};
        shopText = "\u5267\u60c5\u6a21\u5f0f\uff1a\u53c2\u52a0M\u5e02\u201c\u53f0\u7403\u6218\u6597\u57ce\u5e02\u201d\u5927\u8d5b\uff0c\u901a\u8fc7\u4e0d\u65ad\u51fb\u8d25\u5206\u5e03\u5728\u57ce\u5e02\u4e2d\u7684\u9009\u624b\uff0c\u83b7\u5f97\u6700\u7ec8\u201c\u53f0\u7403\u51b3\u6597\u738b\u201d\u7684\u79f0\u53f7\u3002\n\n\u81ea\u7531\u6a21\u5f0f\uff1a\u81ea\u7531\u9009\u62e9\u672c\u6b21\u5927\u8d5b\u4e2d\u7684\u9009\u624b\u51b3\u6597\uff0c\u53ef\u901a\u8fc7\u4e0e\u7535\u8111\u63a7\u5236\u7684\u9009\u624b\u51b3\u6597\u83b7\u5f97\u5956\u91d1\u3002\n\n\u5bf9\u6218\u6a21\u5f0f\uff1a\u81ea\u7531\u9009\u62e9\u672c\u6b21\u5927\u8d5b\u4e2d\u7684\u9009\u624b\u51b3\u6597\uff0c\u9002\u7528\u4e8e\u4e24\u540d\u73a9\u5bb6\u4e4b\u95f4\u7684\u5bf9\u51b3\uff0c\u6216\u81ea\u5df1\u5355\u72ec\u7ec3\u4e60\u4f7f\u7528\u3002\n\n\u73a9\u6cd5\u9009\u62e9\uff0c\u6709\u56db\u79cd\u4e0d\u540c\u7684\u73a9\u6cd5\uff0c\u4e5d\u7403\u3001\u65af\u8bfa\u514b\u3001\u9ed1\u516b\u548c\u6c99\u72d0\uff0c\u53ef\u4ee5\u8fdb\u5165\u73a9\u6cd5\u9009\u62e9\u4e2d\u8bbe\u7f6e\u60f3\u8981\u73a9\u7684\u89c4\u5219\n\n\u597d\uff0c\u4e0b\u9762\u6211\u4eec\u8fdb\u5165\u6e38\u620f";
        menuItems3 = new String[]{"\u5267\u60c5\u6a21\u5f0f\uff1a\u53c2\u52a0M\u5e02\u201c\u53f0\u7403\u6218\u6597\u57ce\u5e02\u201d\u5927\u8d5b\uff0c\u901a\u8fc7\u4e0d\u65ad\u51fb\u8d25\u5206\u5e03\u5728\u57ce\u5e02\u4e2d\u7684\u9009\u624b\uff0c\u83b7\u5f97\u6700\u7ec8\u201c\u53f0\u7403\u51b3\u6597\u738b\u201d\u7684\u79f0\u53f7\u3002",
                "\u81ea\u7531\u6a21\u5f0f\uff1a\u81ea\u7531\u9009\u62e9\u672c\u6b21\u5927\u8d5b\u4e2d\u7684\u9009\u624b\u51b3\u6597\uff0c\u53ef\u901a\u8fc7\u4e0e\u7535\u8111\u63a7\u5236\u7684\u9009\u624b\u51b3\u6597\u83b7\u5f97\u5956\u91d1\u3002",
                "\u5bf9\u6218\u6a21\u5f0f\uff1a\u81ea\u7531\u9009\u62e9\u672c\u6b21\u5927\u8d5b\u4e2d\u7684\u9009\u624b\u51b3\u6597\uff0c\u9002\u7528\u4e8e\u4e24\u540d\u73a9\u5bb6\u4e4b\u95f4\u7684\u5bf9\u51b3\uff0c\u6216\u81ea\u5df1\u5355\u72ec\u7ec3\u4e60\u4f7f\u7528\u3002",
                "\u73a9\u6cd5\u9009\u62e9"};
        arrowPos = new int[]{112, 37};
        costsB = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5};
        cueSpots = new int[][]{{6, 64}, {54, 44}, {103, 64}, {6, 104}, {54, 85}, {103, 104}, {6, 144}, {54, 124}, {103, 144},
                {54, 163}};
        girlAttributes = new int[][]{{1, 0, 2, 3, 3, 7, 9, 7, 9, 5, 0, 0}, {7, 0, 2, 2, 3, 4, 7, 5, 5, -1, -1, 8},
                {6, 3, 1, 0, 0, 2, -1, 3, 3, 2, 7, 6}, {9, 0, 1, 0, 0, 0, 6, 0, 0, 3, -1, 9},
                {8, 2, 2, 2, 2, 5, -1, -1, -1, 0, 8, 5}, {8, 1, 0, 0, 2, 3, -1, -1, 5, 8, 0, 0},
                {2, 0, 0, 0, 0, 6, -1, -1, 0, 7, 0, 0}, {9, 2, 3, 2, 0, 7, 9, -1, -1, -1, 0, 0},
                {7, 0, 4, 0, 0, 9, 7, -1, -1, 6, 0, 0}, {3, 0, 0, 0, 2, 2, 3, -1, -1, 3, 0, 0}};
        panelLeft = 2;
        panelTop = 192;
        lookNames = new String[]{"\u7ef0\u53f7\uff1a\u795e\u4ed9\u59d0\u59d0 \uff0c\u524d\u8457\u540d\u7f51\u7403\u9009\u624b\uff0c\u51fa\u905310\u5e74\uff0c\u5171\u53d6\u5f97444\u573a\u5355\u6253\u80dc\u5229\uff0c\u53d6\u80dc\u573a\u6b21\u4f4d\u5c45\u7fa4\u82b3\u4e4b\u9996\uff0c\u524d\u4e0d\u4e45\u7a81\u7136\u5ba3\u5e03\u9000\u5f79\uff0c\u73b0\u6b63\u5f0f\u8f6c\u6218\u53f0\u7403\u8d5b\u573a\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\uff0c\u662f\u4e00\u540d\u6709\u7740\u975e\u5e38\u7a33\u5b9a\u53d1\u6325\u7684\u8fd0\u52a8\u5458\uff0c\u53ea\u662f\u4e0d\u77e5\u9053\u5979\u5728\u7f51\u7403\u573a\u4e0a\u7684\u7a33\u5b9a\u53d1\u6325\u662f\u5426\u4e5f\u80fd\u4e00\u8d77\u5e26\u5230\u53f0\u7403\u684c\u524d\u3002",
                "\u7ef0\u53f7\uff1a\u7535\u5b50\u773c\uff0c\u8d1d\u96f7\u5e3d\u90e8\u961f\u552f\u4e00\u7684\u5973\u6027\u6559\u5b98\uff0c\u5728\u4ee5\u7537\u6027\u4e3a\u4e3b\u7684\u519b\u961f\u4e2d\u80fd\u53d6\u5f97\u5982\u6b64\u6210\u5c31\u9760\u7684\u5c31\u662f\u4e00\u624b\u51fa\u795e\u5165\u5316\u7684\u67aa\u6cd5\uff0c\u4e0d\u4e3a\u4eba\u77e5\u7684\u662f\uff0c\u7ecf\u5e38\u4ee5\u53f0\u7403\u4e3a\u4e3b\u7684\u8fd0\u52a8\u4e60\u60ef\u6b63\u662f\u5979\u80fd\u591f\u7ec3\u5c31\u7cbe\u5999\u67aa\u6cd5\u7684\u539f\u56e0\u6240\u5728\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u51fa\u8eab\u6c99\u6f20\u6c11\u65cf-\u8d1d\u90fd\u56e0\u65cf\u7684\u6df7\u8840\u5c11\u5973\uff0c\u56e0\u4e3a\u7236\u4eb2\u5a36\u4e86\u5f02\u6559\u5f92\u7684\u5973\u5b50\uff0c\u5728\u90e8\u843d\u91cc\u7ecf\u5e38\u88ab\u4eba\u6b3a\u8d1f\uff0c\u8fd9\u4e5f\u517b\u6210\u4e86\u5979\u72ec\u7acb\uff0c\u575a\u5f3a\u7684\u4e2a\u6027\u548c\u4e0d\u4f9d\u5e38\u89c4\u7684\u884c\u4e8b\u4f5c\u98ce\uff0c\u8fd9\u70b9\u4ece\u5979\u867d\u7136\u6234\u7740\u9762\u7eb1\u4f46\u5374\u5e76\u4e0d\u7a7f\u7740\u4f0a\u65af\u5170\u5f0f\u7684\u670d\u88c5\u5c31\u53ef\u89c1\u7aef\u502a\u3002\u5076\u7136\u63a5\u89e6\u53f0\u7403\u540e\u5c31\u975e\u5e38\u559c\u6b22\u8fd9\u9879\u8fd0\u52a8\uff0c\u64c5\u7528\u624b\u4e3a\u5de6\u624b\u3002",
                "\u5bcc\u5bb6\u5973\uff0c\u559c\u7231\u63a2\u9669\u548c\u8fd0\u52a8\uff0c\u66fe\u7ecf\u72ec\u81ea\u7a7f\u8d8a\u6492\u54c8\u62c9\u6c99\u6f20\u548c\u4e9a\u9a6c\u900a\u4e1b\u6797\uff0c\u559c\u6b22\u4e0a\u53f0\u7403\u5b8c\u5168\u662f\u56e0\u4e3a\u5728\u67d0\u6b21\u53d7\u4f24\u671f\u95f4\u5b9e\u5728\u592a\u8fc7\u65e0\u804a\uff0c\u51fa\u4eba\u610f\u6599\u7684\u662f\uff0c\u4e60\u60ef\u4e86\u6237\u5916\u8fd0\u52a8\u7684\u5979\u5728\u53f0\u7403\u65b9\u9762\u4e5f\u8868\u73b0\u51fa\u4e86\u60ca\u4eba\u7684\u5929\u8d4b\uff0c\u65f6\u95f4\u4e0d\u957f\u5c45\u7136\u4e5f\u6709\u4e86\u4e13\u4e1a\u7ea7\u7684\u8868\u73b0\u548c\u6c34\u51c6\uff0c\u64c5\u7528\u624b\u4e3a\u5de6\u624b\u3002",
                "\u804c\u4e1a\u4e3d\u4eba\uff0c\u5927\u90e8\u5206\u65f6\u95f4\u8fc7\u7740\u671d\u4e5d\u665a\u4e94\u7684\u4e0a\u73ed\u65cf\u767d\u9886\u751f\u6d3b\uff0c\u5e73\u65f6\u4e00\u822c\u548c\u6587\u4ef6\u8d44\u6599\u4e4b\u7c7b\u7684\u4e1c\u897f\u6253\u4ea4\u9053\u6bd4\u8f83\u591a\uff0c\u63a5\u89e6\u53f0\u7403\u662f\u5728\u516c\u53f8\u7684\u5a31\u4e50\u5ba4\u91cc\uff0c\u63a5\u89e6\u7403\u6746\u521a\u521a\u534a\u4e2a\u5c0f\u65f6\u5c31\u8ba9\u65c1\u8fb9\u90a3\u7fa4\u62b1\u7740\u770b\u597d\u620f\u5fc3\u7406\u7684\u7537\u540c\u4e8b\u4eec\u7518\u62dc\u4e0b\u98ce\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u5317\u6b27\u7537\u513f\uff0c\u5f88\u96be\u76f8\u4fe1\u8fd9\u4e2a\u4e00\u5934\u91d1\u53d1\uff0c\u5927\u5927\u54a7\u54a7\u7684\u4eba\u5c45\u7136\u4f1a\u662f\u4e00\u4e2a\u53f0\u7403\u9ad8\u624b\uff0c\u8ddf\u4f20\u8bf4\u4e2d\u5c60\u9f99\u82f1\u96c4\u6709\u7740\u76f8\u540c\u540d\u5b57\u7684\u4ed6\u5728\u53f0\u7403\u684c\u524d\u5374\u5b8c\u5168\u6ca1\u6709\u5317\u6b27\u4eba\u7684\u7c97\u679d\u5927\u53f6\uff0c\u8868\u73b0\u51fa\u7684\u7ec6\u81f4\u548c\u4e25\u5bc6\u8db3\u4ee5\u8ba9\u4ed6\u7684\u5bf9\u624b\u611f\u5230\u7edd\u671b\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u7f8e\u56fd\u4eba\uff0c\u627f\u88ad\u7740\u79fb\u6c11\u56fd\u5ea6\u517c\u5bb9\u5e76\u84c4\u7684\u4f5c\u98ce\u3002\u5411\u540e\u68b3\u7684\u5934\u53d1\uff0c\u4e0b\u5df4\u4e0a\u7684\u4e00\u64ae\u7fd8\u8d77\u7684\u80e1\u5b50\uff0c\u65e0\u4e0d\u663e\u793a\u7740\u4ed6\u5f20\u626c\u7684\u4e2a\u4eba\u6027\u683c\uff0c\u4e00\u65e6\u5230\u4e86\u53f0\u7403\u684c\u524d\uff0c\u8868\u73b0\u51fa\u7684\u9664\u4e86\u4e00\u8d2f\u7684\u5f20\u626c\u7403\u98ce\uff0c\u8fd8\u6709\u80fd\u5438\u6536\u5bf9\u65b9\u4f18\u79c0\u65b9\u9762\u7684\u517c\u5bb9\u6027\uff0c\u8fd9\u4e5f\u662f\u4ed6\u4e3a\u4ec0\u4e48\u80fd\u5728\u5b9e\u6218\u4e2d\u6210\u957f\uff0c\u8d8a\u6765\u8d8a\u5f3a\u7684\u539f\u56e0\u6240\u5728\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u8fd0\u52a8\u8fbe\u4eba\uff0c\u5bf9\u5f88\u591a\u8fd0\u52a8\u90fd\u6709\u6d53\u539a\u7684\u5174\u8da3\uff0c\u5f88\u96be\u8bf4\u6709\u4ec0\u4e48\u8fd0\u52a8\u662f\u4ed6\u7279\u522b\u64c5\u957f\u7684\uff0c\u4e0d\u53d8\u7684\u8fd0\u52a8\u8863\u548c\u5934\u4e0a\u7684\u5934\u5e26\u662f\u4ed6\u7684\u6807\u5fd7\u6027\u7a7f\u7740\uff0c\u63a5\u89e6\u53f0\u7403\u8f83\u65e9\uff0c\u53ef\u662f\u6700\u8fd1\u597d\u50cf\u8fdb\u5165\u4e86\u4e00\u4e2a\u74f6\u9888\u671f\uff0c\u5f88\u5e0c\u671b\u80fd\u901a\u8fc7\u548c\u522b\u4eba\u7684\u6bd4\u8d5b\u63d0\u9ad8\u81ea\u5df1\uff0c\u64c5\u7528\u624b\u4e3a\u5de6\u624b\u3002",
                "\u4e0d\u7ba1\u662f\u4ece\u540d\u5b57\u8fd8\u662f\u4ece\u7a7f\u7740\uff0c\u7b2c\u4e00\u6b21\u8ddf\u4ed6\u89c1\u9762\u7684\u4eba\u90fd\u4f1a\u60f3\u5230\u8fc8\u514b\u5c14.\u6770\u514b\u900a\uff0c\u548c\u4ed6\u7ed9\u4eba\u7684\u7b2c\u4e00\u5370\u8c61\u4e00\u6837\uff0c\u4ed6\u7684\u786e\u662f\u4e2a\u75af\u72c2\u7684\u6770\u514b\u900a\u8ff7\uff0c\u4e0d\u4f46\u56e0\u6b64\u6539\u4e86\u81ea\u5df1\u7684\u540d\u5b57\uff0c\u800c\u4e14\u8fd8\u5728\u8863\u7740\u4e0a\u6a21\u4eff\u7740\uff0c\u53f0\u7403\u6c34\u5e73\u9887\u9ad8\uff0c\u97f3\u4e50\u548c\u53f0\u7403\u7b97\u662f\u4ed6\u751f\u6d3b\u4e2d\u7684\u4e24\u5927\u7231\u597d\u3002\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u6e38\u620f\u8fbe\u4eba\uff0c\u4e00\u5207\u548c\u6e38\u620f\u6709\u5173\u7684\u4e1c\u897f\u90fd\u611f\u5174\u8da3\uff0c\u5e73\u65f6\u82b1\u5728\u6e38\u620f\u4e0a\u7684\u65f6\u95f4\u9ad8\u8fbe80%\uff0c\u867d\u7136\u611f\u89c9\u4e0a\u6709\u70b9\u7f3a\u4e4f\u8fd0\u52a8\u7ec6\u80de\uff0c\u53ef\u662f\u53f0\u7403\u6c34\u5e73\u5f88\u9ad8\uff0c\u8fd9\u5927\u6982\u5c31\u662f\u6240\u8c13\u7684\u201c\u4eba\u4e0d\u53ef\u8c8c\u76f8\u201d\u4e86\u5427\u3002\u64c5\u7528\u624b\u4e3a\u5de6\u624b\u3002"};
        descs = new String[]{"\u60f3\u4e0d\u5230\u4f60\u4f1a\u7b2c\u4e00\u4e2a\u627e\u5230\u6211\uff0c\u5f88\u9057\u61be\uff0c\u5580\u79cb\u838e\u53ef\u662f\u6211\u7684\u4e3b\u573a\uff0c\u8fd9\u573a\u5bf9\u51b3\u5c06\u4f1a\u662f\u6211\u7684\u9996\u6b21\u80dc\u5229\u3002",
                "\u5728\u67aa\u58f0\u56db\u8d77\u7684\u5c04\u51fb\u573a\uff0c\u4f60\u6709\u529e\u6cd5\u96c6\u4e2d\u7cbe\u795e\u6253\u7403\u5417\uff1f\u60f3\u5728\u8fd9\u91cc\u6218\u80dc\u6211\uff0c\u4f60\u7684\u673a\u4f1a\u592a\u6e3a\u832b\u4e86\uff01",
                "\u6c99\u6f20\u4e2d\u7684\u70c8\u65e5\u662f\u66b4\u8650\u7684\uff0c\u4f60\u7684\u653b\u52bf\u6bd4\u5f97\u8fc7\u6c99\u6f20\u70c8\u65e5\u7684\u51f6\u731b\u4e48\uff1f\u63a5\u62db\u5427\uff0c\u8fd9\u6b21\u5927\u8d5b\u7684\u51a0\u519b\u5934\u8854\uff0c\u6211\u5df2\u7ecf\u671f\u5f85\u5f88\u4e45\u4e86\uff01",
                "\u901f\u5ea6\u8fd8\u771f\u591f\u6162\u5f97\uff0c\u6211\u53ef\u662f\u5728\u8fd9\u7b49\u4f60\u5f88\u4e45\u4e86\u3002\u6211\u7684\u8fd9\u5ea7\u8fd0\u52a8\u573a\u4e0d\u9519\u5427\uff0c\u8fd9\u91cc\u5f88\u9002\u5408\u6211\u4eec\u4e4b\u95f4\u7684\u6bd4\u8d5b\u3002",
                "\u4f60\u5df2\u7ecf\u5230\u8fd9\u6765\u4e86\uff0c\u770b\u6837\u5b50\u4f60\u6253\u8d25\u597d\u51e0\u4e2a\u4eba\u4e86\uff01\u6765\u5427\uff0c\u6211\u4eec\u7b80\u5355\u7684\u73a9\u51e0\u5c40\u3002",
                "\u5982\u540c\u5de8\u9f99\u4e00\u822c\u7684\u5bf9\u624b\u7ec8\u4e8e\u51fa\u73b0\u4e86\uff0c\u8ba9\u6211\u597d\u597d\u4eab\u53d7\u8fd9\u573a\u6218\u6597\u5427\uff01",
                "\u5728\u56fe\u4e66\u9986\u6253\u7403\uff0c\u5f88\u65b0\u9c9c\u5427\uff01\u542c\u8bf4\u4f60\u6253\u8d25\u4e86\u4e0d\u5c11\u597d\u624b\uff0c\u6211\u6b63\u9700\u8981\u4e00\u4e2a\u5f3a\u8005\u505a\u5bf9\u624b\uff0c\u4e0d\u65ad\u5f3a\u5927\u81ea\u5df1\u5462\u3002",
                "\u4e00\u76f4\u60f3\u627e\u4e2a\u5f3a\u8005\u6bd4\u8d5b\uff0c\u53ea\u6709\u4e0e\u5f3a\u8005\u7684\u5bf9\u51b3\uff0c\u624d\u6709\u673a\u4f1a\u8ba9\u6211\u63d0\u9ad8\uff0c\u5e0c\u671b\u4f60\u5c31\u662f\u90a3\u4e2a\u5f3a\u8005\uff01",
                "\u5f53MJ\u7684\u97f3\u4e50\u54cd\u8d77\u65f6\uff0c\u6574\u4e2a\u4e16\u754c\u7684\u8109\u640f\u90fd\u4f1a\u88ab\u5e26\u52a8\uff0c\u8ddf\u7740\u719f\u6089\u7684\u97f3\u4e50\u98a4\u6817\u5427\uff01",
                "\u4f60\u77e5\u9053\u5417\uff1f\u53f0\u7403\u8fd9\u79cd\u6e38\u620f\u5bf9\u6211\u6765\u8bf4\u5b9e\u5728\u592a\u7b80\u5355\u4e86\uff0c\u4f60\u4e5f\u4f1a\u6210\u4e3a\u6211\u624b\u4e0b\u8d25\u5c06\u4e4b\u4e00\u7684\u3002"};
        // animTick starts at 65 and maxTurns at 5.
        animTick = 65;
        maxTurns = 5;
        dialogLines = new String[][]{{"\u6211\u4e0d\u4f1a\u5bf9\u4f60\u624b\u4e0b\u7559\u60c5\u7684\uff0c\u79bb\u5f00\u7f51\u7403\u4e4b\u540e\uff0c\u6211\u7684\u76ee\u6807\u5c31\u662f\u79f0\u9738\u53f0\u7403\u754c\uff01",
                "\u4f60\u771f\u7684\u4f1a\u6253\u53f0\u7403\uff1f"},
                {"\u521a\u624d\u4e0d\u8fc7\u662f\u70ed\u8eab\u800c\u5df2\uff0c\u73b0\u5728\u662f\u6211\u7684\u8868\u6f14\u65f6\u95f4\u4e86\uff01",
                "\u6211\u4f1a\u628a\u4f60\u9001\u56de\u53bb\u6253\u7f51\u7403\u7684\uff01"},
                {"\u6211\u4f1a\u53cd\u8d25\u4e3a\u80dc\u7684\uff0c\u4f60\u6700\u597d\u4e0d\u8981\u5927\u610f\uff01",
                "\u7a33\u5b9a\u7684\u53d1\u6325\u53ef\u4e0d\u6b62\u662f\u4f60\u7684\u5f3a\u9879\uff01"},
                {"\u6765\u5427\uff0c\u4e00\u5c40\u5b9a\u80dc\u8d1f\uff01",
                "\u6211\u4ece\u6765\u4e0d\u4f1a\u653e\u8fc7\u5230\u624b\u7684\u80dc\u5229\uff01"},
                {"\u6211\u7535\u5b50\u773c\u7684\u540d\u53f7\u53ef\u4e0d\u662f\u6d6a\u5f97\u865a\u540d\u7684\uff0c\u4f60\u53ef\u8981\u633a\u7740\u70b9\uff0c\u4e0d\u7136\u5c31\u592a\u6ca1\u610f\u601d\u4e86\u3002",
                "\u4f60\u53ef\u4e0d\u8981\u81ea\u5df1\u5148\u8db4\u4e0b\u4e86\u3002"},
                {"\u521a\u624d\u5927\u610f\u4e86\uff0c\u60f3\u4e0d\u5230\u4f60\u7684\u5b9e\u529b\u4e0d\u9519\uff0c\u6709\u610f\u601d\u3002",
                "\u4e0d\u662f\u6211\u592a\u5f3a\uff0c\u800c\u662f\u4f60\u592a\u5f31\u4e86\uff01"},
                {"\u4f60\u5c31\u8fd9\u70b9\u80fd\u8010\u5417\uff1f\u6211\u8fd8\u6ca1\u6709\u5012\u4e0b\u5462\u3002",
                "\u5728\u5b9e\u529b\u9762\u524d\uff0c\u901e\u5f3a\u662f\u6ca1\u6709\u7528\u7684\u3002"},
                {"\u8d1d\u96f7\u5e3d\u7684\u5b97\u65e8\u662f\u6c38\u4e0d\u8a00\u8d25\uff0c\u4f60\u53ef\u522b\u5c0f\u770b\u6211\u3002",
                "\u8fd9\u573a\u6bd4\u8d5b\u6211\u8d62\u5b9a\u4e86\uff01"},
                {"\u51fb\u8d25\u4f60\uff0c\u53ea\u662f\u6211\u593a\u51a0\u4e4b\u8def\u7684\u7b2c\u4e00\u6b65\u3002",
                "\u522b\u6d6a\u8d39\u65f6\u95f4\u4e86\uff0c\u6211\u8fd8\u7b49\u7740\u53bb\u51fb\u8d25\u4e0b\u4e00\u5173\u5bf9\u624b\u5462\u3002"},
                {"\u62ff\u51fa\u4f60\u771f\u6b63\u7684\u5b9e\u529b\uff0c\u51fb\u8d25\u4e00\u4e2a\u53d1\u6325\u4e0d\u5b8c\u5168\u7684\u5bf9\u624b\u6709\u6ca1\u610f\u601d\u3002",
                "\u5bf9\u4ed8\u4f60\uff0c\u8fd9\u5df2\u7ecf\u8db3\u591f\u4e86\uff01"},
                {"\u522b\u770b\u4e0d\u8d77\u4eba\u4e86\uff0c\u8fd9\u4e00\u5c40\u6211\u4e00\u5b9a\u8981\u6253\u8d25\u4f60\u3002",
                "\u51fa\u4e8e\u5bf9\u4f60\u7684\u5c0a\u91cd\uff0c\u6211\u4f1a\u5168\u529b\u53d1\u6325\u7684\u3002"},
                {"\u53ef\u6076\uff0c\u6211\u662f\u4e0d\u4f1a\u8ba4\u8f93\u7684\uff01",
                "\u6765\u5427\uff0c\u6211\u662f\u4e0d\u4f1a\u653e\u6c34\u7684\u3002"},
                {"\u522b\u6d6a\u8d39\u65f6\u95f4\u4e86\uff0c\u6253\u8d25\u4e86\u4f60\u6211\u53ef\u662f\u51c6\u5907\u51fa\u53bb\u5bfb\u627e\u522b\u7684\u730e\u7269\u5462\u3002",
                "\u6211\u4e5f\u6b63\u6709\u6b64\u610f\uff0c\u6765\u5427\u901f\u6218\u901f\u51b3\u3002"},
                {"\u54fc\uff0c\u672c\u5c0f\u59d0\u8fd8\u51fa\u6765\u6ca1\u8f93\u8fc7\u5462\u3002\u770b\u6837\u5b50\u6211\u8981\u53d1\u6325\u5168\u529b\u4e86\u3002",
                "\u6765\u5427\uff0c\u592a\u5f31\u7684\u5bf9\u624b\u6211\u6ca1\u5174\u8da3\u3002"},
                {"\u672c\u5c0f\u59d0\u7684\u5b57\u5178\u91cc\u53ef\u6ca1\u6709\u5931\u8d25\u4e8c\u5b57\u3002",
                "\u4f60\u5df2\u7ecf\u65e0\u6cd5\u907f\u514d\u5931\u8d25\u7684\u4e8b\u5b9e\u4e86\u3002"},
                {"\u53ef\u6076\uff0c\u672c\u5c0f\u59d0\u600e\u4e48\u80fd\u8f93\u7ed9\u4f60\u8fd9\u79cd\u5bb6\u4f19\uff01",
                "\u6700\u540e\u4e00\u5c40\uff0c\u4f60\u5df2\u7ecf\u6ca1\u6709\u673a\u4f1a\u4e86\uff01"},
                {"\u867d\u7136\u65f6\u95f4\u4e0d\u591a\uff0c\u8fd8\u662f\u7b80\u5355\u7684\u6765\u4e00\u5c40\u70ed\u8eab\u8d5b\u5427\uff01",
                "\u62b1\u6b49\uff0c\u53ea\u8981\u662f\u6bd4\u8d5b\u6211\u5c31\u4f1a\u5168\u529b\u4ee5\u8d74\u7684\u3002"},
                {"\u4f60\u8fd8\u771f\u662f\u4e0d\u7559\u60c5\u9762\u554a\uff0c\u6211\u4e0d\u4f1a\u518d\u653e\u6c34\u4e86\uff01",
                "\u6b63\u5408\u6211\u610f\uff0c\u653e\u9a6c\u8fc7\u6765\u5427\u3002"},
                {"\u8fd9\u5c40\u6bd4\u8d5b\u4f60\u7684\u80dc\u5229\u51e0\u7387\u4e0d\u523030%\uff01",
                "\u8fd9\u53ef\u4e0d\u662f\u4f60\u8bf4\u4e86\u7b97\u7684\uff01"},
                {"\u6211\u4f1a\u8ba9\u4f60\u5230\u624b\u7684\u80dc\u5229\u6210\u4e3a\u6ce1\u5f71\u7684\u3002",
                "\u4f60\u8fd8\u6709\u673a\u4f1a\u5417\uff1f"},
                {"\u8d8a\u662f\u5f3a\u5927\u7684\u5bf9\u624b\u8d8a\u662f\u8ba9\u4eba\u70ed\u8840\u6cb8\u817e\u554a\uff01",
                "\u6211\u7684\u5f3a\u5927\u6bcb\u5eb8\u7f6e\u7591\uff01"},
                {"\u54c8\u54c8\uff0c\u4f60\u771f\u7684\u5f88\u5f3a\uff0c\u6211\u7684\u8840\u6db2\u5df2\u7ecf\u5f00\u59cb\u6cb8\u817e\u4e86\uff01",
                "\u6765\u5427\uff0c\u597d\u597d\u4eab\u53d7\u8fd9\u573a\u6bd4\u8d5b\u3002\uff01"},
                {"\u597d\u4e45\u6ca1\u6709\u8fd9\u79cd\u611f\u89c9\u4e86\uff0c\u4f60\u7684\u5f3a\u5927\u8ba9\u6211\u6574\u4e2a\u4eba\u90fd\u71c3\u70e7\u8d77\u6765\u4e86\uff01",
                "\u629b\u5f03\u80dc\u8d1f\u7684\u89c2\u5ff5\uff0c\u597d\u597d\u4eab\u53d7\u8fd9\u573a\u6bd4\u8d5b\u5427\uff01"},
                {"\u8fd9\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u6218\u4e86\uff0c\u8bf8\u795e\u7684\u9ec4\u660f\u822c\u7684\u6700\u540e\u51b3\u6218\u3002",
                "\u4f60\u662f\u4e2a\u503c\u5f97\u5c0a\u656c\u7684\u5bf9\u624b\uff01"},
                {"\u4e0e\u5f31\u8005\u6bd4\u8d5b\u6211\u53ef\u63d0\u4e0d\u8d77\u5174\u8da3\uff0c\u4f60\u6700\u597d\u4e0d\u8981\u8ba9\u6211\u5931\u671b\uff01",
                "\u5e0c\u671b\u4f60\u4e5f\u522b\u8ba9\u6211\u5931\u671b\u4e86\uff01"},
                {"\u5b9e\u529b\u633a\u5f3a\u7684\u561b\uff0c\u5c0f\u5fc3\u5566\uff0c\u6211\u8981\u53cd\u51fb\u4e86\uff01",
                "\u653e\u9a6c\u8fc7\u6765\u5427\uff0c\u6211\u4e0d\u4f1a\u624b\u4e0b\u7559\u60c5\u7684\u3002"},
                {"\u6211\u53ef\u662f\u8d8a\u6218\u8d8a\u5f3a\u7684\u54e6\uff0c\u4f60\u6700\u597d\u5c0f\u5fc3\u70b9\u3002",
                "\u6211\u4e5f\u662f\u8fd9\u6837\u7684\u4eba\uff0c\u4f60\u4e5f\u522b\u5927\u610f\u4e86\uff01"},
                {"\u6700\u540e\u4e00\u5c40\u662f\u6211\u7684\u4e86\uff01", "\u8fd9\u53ef\u4e0d\u4e00\u5b9a\u4e86\uff01"},
                {"\u5728\u8fd0\u52a8\u65b9\u9762\u53ef\u6ca1\u6709\u6211\u4e0d\u64c5\u957f\u7684\uff0c\u50cf\u4f60\u8fd9\u79cd\u534a\u8c03\u5b50\u7403\u624b\u53ef\u662f\u8d62\u4e0d\u4e86\u6211\u7684\u3002",
                "\u534a\u8c03\u5b50\u7403\u624b\uff1f\u4f60\u8fd8\u771f\u4f1a\u5938\u5956\u4eba\u5462\uff01"},
                {"\u5b9e\u529b\u633a\u5f3a\uff0c\u6211\u6536\u56de\u521a\u624d\u7684\u90a3\u53e5\u8bdd\u3002",
                "\u4e0d\u7528\u4e86\uff0c\u6211\u4f1a\u628a\u8fd9\u4e2a\u79f0\u8c13\u8f6c\u8d60\u7ed9\u4f60\u7684\uff01"},
                {"\u8fd9\u79cd\u5373\u5c06\u7a81\u7834\u74f6\u9888\u7684\u611f\u89c9\uff01\u5475\u5475\uff0c\u73b0\u5728\u4f60\u8f93\u5b9a\u4e86\u3002",
                "\u62b1\u6b49\uff0c\u6211\u53ef\u6ca1\u6253\u7b97\u8f93\u7ed9\u4f60\uff01"},
                {"\u53ef\u6076\uff0c\u7206\u53d1\u5427\uff01\u6211\u7684\u5c0f\u5b87\u5b99\uff01",
                "\u5207\uff0c\u4f60\u8fd8\u771f\u4ee5\u4e3a\u4f60\u662f\u5723\u6597\u58eb\u554a\uff01"},
                {"\u65e0\u8bba\u4f60\u6709\u591a\u5f3a\uff0c\u6211\u662f\u4e0d\u53ef\u80fd\u8f93\u7684\u3002",
                "\u5728\u53f0\u7403\u7684\u9886\u57df\uff0c\u4f60\u53ef\u4e0d\u4e00\u5b9a\u662f\u6211\u7684\u5bf9\u624b\u3002"},
                {"\u60f3\u51fb\u8d25\u6211\uff0c\u53ef\u6ca1\u90a3\u4e48\u5bb9\u6613\uff01",
                "\u4f60\u7684\u843d\u8d25\u4e0d\u8fc7\u662f\u65f6\u95f4\u95ee\u9898\u3002"},
                {"\u5f00\u4ec0\u4e48\u73a9\u7b11\uff0c\u6211\u600e\u4e48\u4f1a\u8f93\u7ed9\u4f60\uff01",
                "\u6ca1\u6709\u4ec0\u4e48\u662f\u4e0d\u53ef\u80fd\u7684\uff0c\u53f0\u7403\u7684\u6280\u827a\uff0c\u6211\u66f4\u80dc\u4e00\u7b79\uff01"},
                {"\u6700\u540e\u4e00\u5c40\u4e86\u4e48\uff1f\u6211\u53ef\u4e0d\u4f1a\u8ba9\u4f60\u8f7b\u6613\u83b7\u80dc\uff01",
                "\u51a0\u519b\u4e00\u5b9a\u662f\u6211\u7684\uff01"},
                {"\u6765\u5427\uff0c\u62ff\u51fa\u4f60200%\u7684\u5b9e\u529b\uff0c\u6311\u6218\u6bd4\u4f60\u5f3a\u5927\u7684BOSS\u5427\uff01",
                "\u6211\u4f1a\u628a\u4f60\u7684\u81ea\u4fe1\u5168\u90e8\u7c89\u788e\u6389\u7684\uff01"},
                {"\u4e0d\u9519\uff0c\u7b2c\u4e00\u9636\u6bb5\u7ed3\u675f\uff0c\u5f00\u59cb\u7b2c\u4e8c\u9636\u6bb5\u3002",
                "\u4f60\u8fd8\u771f\u662f\u4e2a\u65e0\u804a\u7684\u5bb6\u4f19\u3002"},
                {"\u653e\u9a6c\u8fc7\u6765\u5427\uff01\u6211\u8981\u53d1\u98d9\u5566\uff01",
                "\u548c\u4f60\u6253\u7403\u6211\u90fd\u5feb\u7761\u7740\u4e86\u3002"},
                {"\u6700\u540e\u7684\u51b3\u6218\u4e86\u5417\uff01\u6211\u8981\u4f7f\u7528\u7ec8\u6781\u5965\u4e49\u8d85\u7ea7\u5fc5\u6740\u6280\u5566\uff01",
                "\u5582\uff0c\u6211\u8bf4\u4f60\u6c89\u8ff7\u4e86\u5427\uff01"},
                {"\u4e0e\u5f31\u8005\u6bd4\u8d5b\u6211\u53ef\u63d0\u4e0d\u8d77\u5174\u8da3\uff0c\u4f60\u6700\u597d\u4e0d\u8981\u8ba9\u6211\u5931\u671b\uff01",
                "\u5e0c\u671b\u4f60\u4e5f\u522b\u8ba9\u6211\u5931\u671b\u4e86\uff01"},
                {"\u5b9e\u529b\u633a\u5f3a\u7684\u561b\uff0c\u5c0f\u5fc3\u5566\uff0c\u6211\u8981\u53cd\u51fb\u4e86\uff01",
                "\u653e\u9a6c\u8fc7\u6765\u5427\uff0c\u6211\u4e0d\u4f1a\u624b\u4e0b\u7559\u60c5\u7684\u3002"},
                {"\u6211\u53ef\u662f\u8d8a\u6218\u8d8a\u5f3a\u7684\u54e6\uff0c\u4f60\u6700\u597d\u5c0f\u5fc3\u70b9\u3002",
                "\u6211\u4e5f\u662f\u8fd9\u6837\u7684\u4eba\uff0c\u4f60\u4e5f\u522b\u5927\u610f\u4e86\uff01"},
                {"\u6700\u540e\u4e00\u5c40\u662f\u6211\u7684\u4e86\uff01", "\u8fd9\u53ef\u4e0d\u4e00\u5b9a\u4e86\uff01"},
                {"\u54c8\u54c8\uff0c\u5c0f\u5b50\uff0c\u8fd9\u624d\u662f\u6211\u7684\u4e3b\u573a\uff0c\u4f60\u7684\u8def\u8d70\u5230\u8fd9\u5c31\u591f\u4e86\uff01",
                "\u653e\u5fc3\uff0c\u4e0d\u62ff\u5230\u51a0\u519b\u6211\u4e0d\u4f1a\u505c\u6b62\u524d\u8fdb\u7684\uff01"},
                {"\u4e0d\u9519\uff0c\u7b2c\u4e00\u9636\u6bb5\u7ed3\u675f\uff0c\u5f00\u59cb\u7b2c\u4e8c\u9636\u6bb5\u3002",
                "\u4f60\u8fd8\u771f\u662f\u4e2a\u65e0\u804a\u7684\u5bb6\u4f19\u3002"},
                {"\u653e\u9a6c\u8fc7\u6765\u5427\uff01\u6211\u8981\u53d1\u98d9\u5566\uff01",
                "\u548c\u4f60\u6253\u7403\u6211\u90fd\u5feb\u7761\u7740\u4e86\u3002"},
                {"\u6700\u540e\u7684\u51b3\u6218\u4e86\u5417\uff01\u6211\u8981\u4f7f\u7528\u7ec8\u6781\u5965\u4e49\u8d85\u7ea7\u5fc5\u6740\u6280\u5566\uff01",
                "\u5582\uff0c\u6211\u8bf4\u4f60\u6c89\u8ff7\u4e86\u5427\uff01"}};
        cornerPockets = new int[][]{{0, 116}, {54, 161}, {68, 152}, {81, 142}, {70, 65}, {154, 101}, {164, 88}, {179, 83},
                {180, 0}, {222, 101}, {235, 110}, {248, 119}, {263, 63}, {273, 141}, {272, 156}, {261, 168}, {157, 129},
                {142, 171}, {132, 181}, {123, 192}, {49, 187}, {100, 274}, {81, 277}, {63, 274}, {0, 183}, {0, 323},
                {8, 336}, {21, 349}, {45, 292}, {126, 338}, {142, 336}, {150, 324}, {119, 244}, {196, 267}, {231, 271},
                {239, 296}, {187, 273}, {264, 346}, {285, 348}, {306, 348}, {277, 248}, {350, 305}, {350, 285},
                {350, 267}, {295, 143}};
        lastMapIndex = -1;
        stageNames = new String[]{"\u5580\u79cb\u838e\u8fd9\u4e2a\u540d\u5b57\u662f\u524d\u82cf\u8054\uff08\u4fc4\u7f57\u65af \uff09\u6700\u4e3a\u4eba\u6240\u719f\u6089\u7684\u540d\u5b57\uff0c\u4ee5\u5b83\u547d\u540d\u7684\u996d\u5e97\u7406\u6240\u5f53\u7136\u7684\u662f\u6700\u80fd\u8868\u73b0\u4fc4\u7f57\u65af\u98ce\u60c5\u7684\u5730\u65b9\u3002",
                "\u4f5c\u4e3a\u6c11\u529e\u7684\u5c04\u51fb\u8bad\u7ec3\u573a\uff0c\u867d\u7136\u5728\u8fd9\u91cc\u65e0\u6cd5\u8ba9\u4eba\u4f53\u4f1a\u5230\u6218\u573a\u4e0a\u7684\u52a8\u4eba\u5fc3\u9b44\uff0c\u4f46\u662f\u5bf9\u4e8e\u67d0\u4e9b\u4e60\u60ef\u4e86\u519b\u8425\u751f\u6d3b\u7684\u4eba\u6765\u8bf4\uff0c\u8fd9\u91cc\u5df2\u7ecf\u662f\u4e0d\u9519\u7684\u9009\u62e9\u4e86\u3002",
                "\u4e3a\u4e86\u5411\u5404\u5730\u7684\u4eba\u6c11\u5ba3\u4f20\u81ea\u5df1\u6240\u5728\u5730\u7684\u4eba\u6587\u98ce\u60c5\uff0c\u5bcc\u6709\u7684\u963f\u62c9\u4f2f\u4eba\u5728\u4e16\u754c\u5404\u5730\u5efa\u7acb\u4e86\u5404\u79cd\u5404\u6837\u7684\u963f\u62c9\u4f2f\u98ce\u683c\u7684\u4e3b\u9898\u516c\u56ed\uff0c\u800c\u8fd9\u5ea7\u5efa\u7b51\uff0c\u4e5f\u662f\u80cc\u4e95\u79bb\u4e61\u7684\u963f\u62c9\u4f2f\u4eba\u8fd1\u8ddd\u79bb\u601d\u5ff5\u5bb6\u4e61\u7684\u5730\u65b9\u3002",
                "\u6570\u5341\u5c42\u7684\u5efa\u7b51\uff0c\u6570\u91cf\u4f17\u591a\u7684\u623f\u95f4\uff0c\u6781\u5176\u5962\u534e\u7684\u5efa\u7b51\u98ce\u683c\uff0c\u8fd9\u662f\u7b2c\u4e00\u6b21\u6765\u5230\u8fd9\u91cc\u7684\u4eba\u7684\u5171\u540c\u7684\u5370\u8c61\uff0c\u800c\u4f5c\u4e3a\u4e3b\u4eba\u7684\u7ef4\u5409\u5c3c\u4e9a\u770b\u6765\uff0c\u8fd9\u680b\u4e13\u95e8\u4e3a\u5979\u4fee\u5efa\u7684\u623f\u5b50\uff0c\u91cc\u9762\u5efa\u7740\u5404\u5f0f\u5404\u6837\u7684\u5ba4\u5185\u8fd0\u52a8\u573a\u3002",
                "1-3\u697c\u4f5c\u4e3a\u5927\u578b\u8d85\u5e02\uff0c4\u697c\u4ee5\u4e0a\u90fd\u662f\u5404\u5bb6\u516c\u53f8\u7684\u529e\u516c\u533a\u57df\uff0c\u8fd9\u680b\u4e16\u754c\u77e5\u540d\u7684\u5927\u697c\u6b63\u662f\u739b\u4e3d\u8d1d\u5c14\u5e73\u65f6\u4e0a\u73ed\u7684\u5730\u65b9\uff0c\u4e5f\u662f\u5979\u8ba9\u4e00\u4f17\u7537\u540c\u4e8b\u5927\u8dcc\u773c\u955c\u7684\u5730\u65b9\u3002",
                "\u603b\u90e8\u4f4d\u4e8e\u5317\u6b27\u56fd\u5bb6\u7684NIKLA\u662f\u901a\u8baf\u884c\u4e1a\u7684\u8457\u540d\u4f01\u4e1a\uff0c\u5360\u6709\u4e16\u754c\u901a\u8baf\u884c\u4e1a4\u6210\u4ee5\u4e0a\u7684\u4efd\u989d\uff0c\u4e3a\u4e86\u80fd\u5c31\u8fd1\u4e86\u89e3\u9500\u552e\u5730\u7684\u7b2c\u4e00\u624b\u8d44\u6599\uff0cNIKLA\u5728\u8fd9\u91cc\u8bbe\u7acb\u4e86\u81ea\u5df1\u7684\u6d4b\u8bd5\u5de5\u5382\u3002",
                "\u56fe\u4e66\u9986\u662f\u7559\u5b66\u751f\u4eec\u5728\u6821\u56ed\u5916\u4e86\u89e3\u4e2d\u534e\u6587\u5316\u6700\u91cd\u8981\u7684\u573a\u6240\uff0c\u8fd9\u680b\u68af\u5f62\u7684\u5efa\u7b51\u4e2d\u7684\u5a31\u4e50\u5ba4\u4e5f\u662f\u8fc8\u514b\u5c14\u6253\u8d25\u8fc7\u4f17\u591a\u5bf9\u624b\u7684\u5730\u65b9\u3002",
                "\u975e\u5e38\u51fa\u540d\u7684\u9ad8\u7ea7\u793c\u54c1\u5e97\uff0c\u62e5\u6709\u5404\u5f0f\u5404\u6837\u4ee4\u4eba\u773c\u82b1\u7f2d\u4e71\u7684\u793c\u54c1\uff0c\u6bcf\u5929\u63a5\u5f85\u7740\u6570\u5343\u6155\u540d\u800c\u6765\u7684\u6e38\u5ba2\u3002",
                "\u4e16\u754c\u77e5\u540d\u4f01\u4e1a\uff0c\u7ecf\u8425\u9886\u57df\u6d89\u53ca\u6e38\u620f\u3002\u7535\u5668\u3002\u7535\u5f71\u7b49\u5404\u4e2a\u65b9\u9762\uff0c\u5206\u516c\u53f8\u4e5f\u7406\u6240\u5f53\u7136\u7684\u904d\u53ca\u4e16\u754c\u5404\u5730\uff0c\u65d7\u4e0b\u5458\u5de5\u5728\u5de5\u4f5c\u4e4b\u5916\u7684\u4f11\u606f\u65f6\u95f4\u4e5f\u80fd\u81ea\u7531\u9009\u62e9\u81ea\u5df1\u6240\u559c\u6b22\u7684\u8fd0\u52a8\u3002",
                "\u5168\u57ce\u5c11\u6709\u76845\u661f\u7ea7\u9152\u5e97\uff0c\u56ca\u62ec\u4e86\u5168\u57ce\u6700\u70ab\u7684\u8868\u6f14\u548c\u6b4c\u624b\uff0c\u5176\u4f11\u95f2\u5a31\u4e50\u573a\u6240\u7684\u7ea7\u522b\u4e5f\u662f\u9996\u5c48\u4e00\u6307\u7684\uff0c\u56e0\u4e3a\u8fc8\u514b\u5c14.\u6770\u514b\u900a\u7684\u6a21\u4eff\u79c0\uff0c\u5b59\u6770\u514b\u5728\u8fd9\u91cc\u7d2f\u79ef\u4e86\u76f8\u5f53\u9ad8\u7684\u4eba\u6c14\u3002",
                "\u5168\u57ce\u6700\u9ad8\u7aef\u7684\u5a31\u4e50\u4e2d\u5fc3\uff0c\u4ece\u7535\u5f71\uff0c\u7535\u73a9\u5230\u6e38\u4e50\u4e2d\u5fc3\uff0c\u65e0\u6240\u4e0d\u5305\uff0c\u662f\u4e00\u4f17\u6e38\u620f\u8ff7\u4eec\u7684\u5929\u5802\uff0c\uff0c\u4f5c\u4e3a\u6e38\u620f\u8fbe\u4eba\uff0c\u62c9\u5c14\u592b\u81ea\u7136\u662f\u8fd9\u91cc\u7684\u5e38\u5ba2\uff0c\u51ed\u501f\u7740\u9ad8\u8d85\u7684\u6e38\u620f\u6280\u672f\uff0c\u8d62\u5f97\u4e86\u6570\u91cf\u4f17\u591a\u7684\u652f\u6301\u8005",
                "\u5e02\u5185\u6700\u5927\u7684\u4f11\u95f2\u5ea6\u5047\u4e2d\u5fc3\uff0c\u5404\u65b9\u9762\u670d\u52a1\u90fd\u662f\u9876\u7ea7\u7684\u3002\u5176\u4e2d\u7684\u53f0\u7403\u5ba4\u66f4\u662f\u88c5\u6f62\u5962\u534e\u65e0\u6bd4\u3002"};
        // bannerWidth equals the full screen width of 176.
        bannerWidth = 176;
        bannerHeight = 55;
        keyHeld = false;
        flags = new boolean[]{false, false, false, false};
        // Each of the four counts starts at 1.
        itemCounts = new int[]{1, 1, 1, 1};
        itemNames = new String[]{"\u96f7\u51fb\uff1a\u672c\u6b21\u51fb\u7403\u81ea\u5df1\u7684\u51fb\u7403\u529b\u91cf\u589e\u52a050%",
                "\u65cb\u98ce\uff1a\u7acb\u5373\u91cd\u7f6e\u767d\u7403\u4f4d\u7f6e\uff0c\u5728\u684c\u5185\u4efb\u610f\u6446\u653e\u767d\u7403\u7684\u4f4d\u7f6e\u3002",
                "\u5feb\u901f\u7403\uff1a\u672c\u6b21\u51fb\u7403\u6bcd\u7403\u51fb\u4e2d\u7684\u7b2c\u4e00\u4e2a\u5f69\u7403\u76f4\u63a5\u89c6\u4e3a\u5165\u888b\u3002",
                "\u5e7b\u5f71\u7403\uff1a\u53ef\u7acb\u5373\u83b7\u5f97\u4e24\u6b21\u51fb\u7403\u673a\u4f1a\u3002"};
        // buyMenu has two entries. menuLabels has three, the same number as the buttons panels.
        buyMenu = new String[]{"\u8d2d\u4e70\u91d1\u94b1", "\u8d2d\u4e70\u6280\u80fd"};
        menuLabels = new String[]{"\u91d1\u94b1\u4e0d\u591f\u7528\u4e86\uff1f\u7acb\u5373\u83b7\u5f972000\u91d1\u94b1\uff0c\u7545\u6e38\u6e38\u620f\u4e16\u754c\uff01",
                "\u91d1\u94b1\u4e0d\u591f\u7528\u4e86\uff1f\u7acb\u5373\u83b7\u5f9750000\u91d1\u94b1\uff0c\u7545\u6e38\u6e38\u620f\u4e16\u754c\uff01",
                "\u91d1\u94b1\u4e0d\u591f\u7528\u4e86\uff1f\u7acb\u5373\u83b7\u5f97130000\u91d1\u94b1\uff0c\u7545\u6e38\u6e38\u620f\u4e16\u754c\uff01"};
        // Starting values: moneyBase 1000, animTick2 0, difficulty 2, limitY 43 and limitX 0. A
        // positive startupMode later overwrites animTick2.
        moneyBase = 1000;
        animTick2 = 0;
        difficulty = 2;
        limitY = 43;
        limitX = 0;
        loadFlag = false;
        lastKey = 0;
        String[] resultNames = {"\u80dc\u5229", "\u5931\u8d25"};
        menuLabels2 = new String[]{"\u7ee7\u7eed\u6e38\u620f", "QQ\u793e\u533a", "\u6e38\u620f\u5e2e\u52a9",
                "\u8fd4\u56de\u83dc\u5355"};
        age = 0;
        short[] offsetXs = {70, 60, 65};
        short[] offsetYs = {-20, 0, -25};
        short[] widths = {88, 88, 104};
        mainMenu = new String[]{"\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "QQ\u6e38\u620f\u4e2d\u5fc3",
                "QQ\u793e\u533a", "\u79ef\u5206\u699c\u5355", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u6559\u7a0b",
                "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u5173\u4e8e", "\u9000\u51fa\u6e38\u620f"};
        scoresA = new int[4];
        scoresB = new int[4];
        blinkTick = 10;
        byte[] modes = {3, 4, 8, 7, 9, 0};
        // Every page entry is one string with segments separated by '|' instead of separate array
        // elements.
        pageItems = new String[]{"\u53f0\u7403\u89c4\u5219\uff1a|\u4e00\u3001\u4e00\u65b9\u72af\u89c4\u65f6\uff0c\u5bf9\u65b9\u53ef\u5c06\u4e3b\u7403\u7f6e\u4e8e\u5f00\u7403\u7ebf\u540e\u4efb\u610f\u653e\u7f6e\u5f00\u59cb\u51fb\u7403\u3002|\u4e8c\u3001\u4e00\u5c40\u7403\u5f00\u59cb\u65f6\uff0c\u83b7\u5f00\u7403\u6743\u7684\u4e00\u65b9\u53ea\u80fd\u5c06\u4e3b\u7403\u5728\u5f00\u7403\u7ebf\u540e\u4efb\u610f\u653e\u7f6e\u3002|",
                "\u4e5d\u7403\u6a21\u5f0f|\u7528\u767d\u7403\u51fb\u6253\u95ea\u5149\u7684\u7403\uff0c\u76f4\u81f3\u5c069\u53f7\u7403\u51fb\u5165\u888b\u5185\u3002|\u72af\u89c4\uff1a1\u3001\u767d\u7403\u7b2c\u4e00\u51fb\u51fb\u4e2d\u672a\u95ea\u5149\u7684\u7403\uff1b2\u3001\u767d\u7403\u5165\u888b\u3002|\u8f93\u5c40\uff1a1\u3001\u5bf9\u65b9\u5728\u672a\u72af\u89c4\u60c5\u51b5\u4e0b\u5c069\u53f7\u7403\u51fb\u5165\u888b\u5185\uff1b2\u3001\u5df1\u65b9\u72af\u89c4\u5c069\u53f7\u7403\u51fb\u5165\u888b\u5185\u3002",
                "\u5341\u516d\u7403\u6a21\u5f0f|\u7528\u767d\u7403\u51fb\u6253\u95ea\u5149\u7684\u7403\uff0c\u76f4\u81f3\u5c068\u53f7\u7403\u51fb\u5165\u888b\u5185\u3002|\u72af\u89c4\uff1a1\u3001\u767d\u7403\u7b2c\u4e00\u51fb\u51fb\u4e2d\u672a\u95ea\u5149\u7684\u7403\uff1b2\u3001\u767d\u7403\u5165\u888b\uff1b3\u3001\u672a\u95ea\u5149\u7403\u5165\u888b\u3002|\u8f93\u5c40\uff1a1\u3001\u5bf9\u65b9\u5728\u672a\u72af\u89c4\u60c5\u51b5\u4e0b\u5c068\u53f7\u7403\u51fb\u5165\u888b\u5185\uff1b2\u3001\u5df1\u65b9\u72af\u89c4\u5c068\u53f7\u7403\u51fb\u5165\u888b\u5185\u3002",
                "\u65af\u8bfa\u514b\u6a21\u5f0f|\u7528\u767d\u7403\u51fb\u6253\u95ea\u5149\u7684\u7403\uff0c\u76f4\u81f3\u5c06\u7403\u5168\u90e8\u51fb\u5165\u888b\u5185\u3002|\u72af\u89c4\uff1a1\u3001\u767d\u7403\u7b2c\u4e00\u51fb\u51fb\u4e2d\u672a\u95ea\u5149\u7684\u7403\uff1b2\u3001\u767d\u7403\u5165\u888b\uff1b3\u3001\u672a\u95ea\u5149\u7403\u5165\u888b\uff1b4\u3001\u51fb\u6253\u7ea2\u7403\u4ee5\u5916\u7684\u82b1\u8272\u7403\uff0c\u5c06\u7b2c\u4e00\u51fb\u51fb\u4e2d\u7684\u82b1\u8272\u7403\u4ee5\u5916\u7684\u82b1\u8272\u7403\u51fb\u5165\u888b\u5185|\u8f93\u5c40\uff1a\u7403\u684c\u4e0a\u7684\u7403\u5168\u90e8\u5165\u888b\u540e\u5bf9\u6bd4\u5f97\u5206\uff0c\u5206\u6570\u9ad8\u8005\u83b7\u80dc\u3002",
                "\u6c99\u72d0\u6a21\u5f0f|\u5728\u53f0\u7403\u6848\u4e0a\u6709\u4e00\u5706\u5f62\u533a\u57df\uff0c\u60a8\u4e0e\u5bf9\u624b\u8f6e\u6d41\u6267\u7403\u3001\u5f00\u7403\uff0c\u5c06\u81ea\u5df1\u82b1\u8272\u7684\u7403\u505c\u5728\u6700\u9760\u5706\u5fc3\u7684\u4f4d\u7f6e\u3002\u6e38\u620f\u4e2d\u53ef\u78b0\u649e\u5bf9\u624b\u7684\u7403\u3002|\u8f93\u5c40\uff1a\u5168\u90e8\u51fb\u7403\u7ed3\u675f\u540e\uff0c\u51fb\u51fa\u7684\u7403\u79bb\u5706\u5fc3\u6700\u8fd1\u7684\u4e00\u65b9\u83b7\u80dc\u3002",
                "\u6309\u952e\u8bf4\u660e\uff1a|\u5de6\u8f6f\u952e\uff1a\u786e\u5b9a/\u6e38\u620f\u4e2d\u83dc\u5355|\u53f3\u8f6f\u952e\uff1a\u8fd4\u56de|\u65b9\u5411\u952e\u62162\u30014\u30016\u30018\u952e\uff1a\u8c03\u8282\u7403\u6746\u4ee5\u53ca\u51fb\u7403\u65cb\u8f6c\u65b9\u5f0f|\u4e2d\u952e\u62165\u952e\uff1a\u786e\u5b9a|*\u952e\uff1a\u6e38\u620f\u4e2d\u89c2\u770b\u7403\u53f7|#\u952e\uff1a\u6e38\u620f\u4e2d\u6253\u5f00\u6280\u80fd\u754c\u9762"};
        // Switches the canvas to full-screen mode before any other device setup. The layout
        // constants assume the whole 176 by 208 area is available.
        setFullScreenMode(true);
        // The loader is built from BallMIDlet.instance rather than the app argument. The static
        // resource getters that follow are called on the class itself.
        resourceLoader = new ResourceLoader(BallMIDlet.instance);
        // payMode must be read here, before the two branches below that choose how the SMS fields
        // are filled.
        payMode = ResourceLoader.getPayMode();
        // The returned array must have at least two elements. Element 1 becomes serviceNumber and
        // element 0 becomes productCode.
        String[] codes = ResourceLoader.getCodes(2);
        serviceNumber = codes[1];
        productCode = codes[0];
        // The remaining code fields are read one by one from static ResourceLoader getters. They
        // must all be set before the payMode 0 branch joins them into the commands.
        channelCode = ResourceLoader.getChannelCode();
        saveKey = ResourceLoader.getSaveKey();
        modelCode = ResourceLoader.getModelCode();
        vendorCode = ResourceLoader.getVendorCode();
        platformCode = ResourceLoader.getPlatformCode();
        // Payment mode 0 builds both purchase commands here; mode 1 asks the loader for them.
        if (payMode == 0) {
            StringBuffer buffer;
            (buffer = new StringBuffer()).append(productCode).append(" ").append("103").append(" ").append("106").append(" ")
                    .append("Z600").append(" ").append(channelCode).append(" ").append(saveKey).append(" ").append(modelCode).append(" ")
                    .append(vendorCode).append(" ").append(platformCode).append(" ");
            // The two commands share the same space-separated prefix. commandOne ends with the
            // tokens "01 01" and then "Z600".
            buffer.append("01");
            buffer.append(" ");
            buffer.append("01");
            buffer.append(" ");
            buffer.append("Z600");
            // For codes P, C, K, M, V and L, commandOne reads "P 103 106 Z600 C K M V L 01 01
            // Z600".
            commandOne = buffer.toString();
            StringBuffer buffer2;
            (buffer2 = new StringBuffer()).append(productCode).append(" ").append("103").append(" ").append("106").append(" ")
                    .append("Z600").append(" ").append(channelCode).append(" ").append(saveKey).append(" ").append(modelCode).append(" ")
                    .append(vendorCode).append(" ").append(platformCode).append(" ");
            // commandTwo uses the same prefix and differs only in its two trailing tokens, "06
            // 02", before the same final "Z600".
            buffer2.append("06");
            buffer2.append(" ");
            buffer2.append("02");
            buffer2.append(" ");
            buffer2.append("Z600");
            commandTwo = buffer2.toString();
            // In this mode both purchases go to the same serviceNumber and carry the two locally
            // built commands as their bodies.
            smsNumber1 = serviceNumber;
            smsNumber2 = serviceNumber;
            smsContent1 = commandOne;
            smsContent2 = commandTwo;
        }
        // In this mode the loader supplies the codes. Each requestCodes reply must have at least
        // two elements.
        if (payMode == 1) {
            String[] firstCodes;
            // Element 0 of the first reply is the first message body, and its element 1 is the
            // first destination number.
            smsContent1 = (firstCodes = resourceLoader.requestCodes(1, 103))[0];
            smsNumber1 = firstCodes[1];
            String[] secondCodes;
            // Element 0 of the second reply becomes the second message body.
            smsContent2 = (secondCodes = resourceLoader.requestCodes(2, 103))[0];
            // The second destination number is also taken from element 1 of the first reply.
            smsNumber2 = firstCodes[1];
        }
        // Runs only after every SMS number and content field has been assigned for payMode 0 or 1.
        initBilling();
        // The world is created with the same fixed 176 by 208 size as boxWidth and boxHeight.
        gameWorld = new GameWorld(176, 208);
        midlet = app;
        font = Font.getFont(0, 0, 8);
        // The height is narrowed to a byte, which holds values up to 127.
        fontHeight = (byte) font.getHeight();
        font.charWidth('\u5927');
        // Called after font and fontHeight are set and before BallGameState is created.
        initLayout();
        // BallGameState receives this canvas before the config fields and the MenuItem panels are
        // assigned, so those still hold defaults or null during its construction.
        engine = new BallGameState(this);
        // All texts, prices and options below come from this one GameConfig object, created with
        // the two fixed arguments shown.
        GameConfig config = new GameConfig("/qy", "n73");
        messagePrice = config.getMessagePrice();
        totalPrice = config.getTotalPrice();
        // Integer division. For example, a total of 4 and a per-message price of 2 give 2, and a
        // total of 5 gives 2 as well. A per-message price of 0 throws ArithmeticException here.
        messageCount = (byte) (totalPrice / messagePrice);
        startupMode = config.getStartupMode();
        storeFlag = config.isStoreFlag();
        skillShopEnabled = config.isSkillShopEnabled();
        payFlag = config.isPayFlag();
        info = config.getInfo();
        inputCode = config.getInputCode();
        // Config text 0 is only a first value: both payMode branches below replace title with a
        // fixed literal.
        title = config.getText(0);
        priceTexts[0] = config.getText(1);
        priceTexts[1] = config.getText(2);
        priceTexts[2] = config.getText(3);
        messages[0] = config.getText(4);
        messages[1] = config.getText(5);
        messages[2] = config.getText(6);
        messages[3] = config.getText(7);
        hintText = config.getText(8);
        modeDesc = config.getText(9);
        // getAppProperty returns null when the application descriptor has no GameCenterUrl
        // attribute, and centerUrl is then null.
        centerUrl = BallMIDlet.instance.getAppProperty("GameCenterUrl");
        helpText = config.getHelpText();
        // Overrides the value just read from GameConfig, so the branch below takes its first arm.
        skillShopEnabled = true;
        // Only the exact string "1" in option 0 counts as true.
        fullVersion = config.getOption(0).equals("1");
        boolean equals;
        // The application is asked to close only when option 1 equals the given literal and
        // isEmulator returns true. notifyDestroyed does not end this constructor, which keeps
        // running to the end.
        if ((equals = config.getOption(1).equals("\u5c4f\u853d\u6a21\u62df\u5668")) && isEmulator()) {
            app.notifyDestroyed();
        }
        config.getOption(2).equals("\u66f4\u591a\u6e38\u620f");
        // The two link name and URL pairs are read only in this case, from GameConfig link slots 0
        // and 1.
        if (fullVersion) {
            linkName1 = config.getLinkName(0);
            linkUrl1 = config.getLinkUrl(0);
            linkName2 = config.getLinkName(1);
            linkUrl2 = config.getLinkUrl(1);
        }
        // The first arm installs the longer introduction and a three-entry purchase menu. The
        // other arm drops one paragraph of the introduction and the third menu entry, keeping the
        // two arrays consistent.
        if (skillShopEnabled) {
            messageCount = 0;
            shopIntro = "\u8d2d\u4e70\u670d\u88c5:\u7528\u6765\u88c5\u9970\u4f60\u7684\u4eba\u7269\uff0c\u8ba9TA\u770b\u8d77\u6765\u66f4\u52a0\u7684\u5e05\u6c14\u6216\u7f8e\u4e3d\u52a8\u4eba\uff01\n\n\u8d2d\u4e70\u7403\u6746:\u589e\u52a0\u4f60\u7684\u51fb\u7403\u7684\u529b\u5ea6\u4ee5\u53ca\u51c6\u786e\u5ea6\uff0c\u8ba9\u4f60\u66f4\u5bb9\u6613\u53d6\u5f97\u80dc\u5229\uff01\n\n\u8d2d\u4e70\u6280\u80fd:\u4f7f\u7528\u6280\u80fd\uff0c\u8ba9\u4f60\u7684\u51fb\u7403\u53d8\u5f97\u66f4\u52a0\u8000\u773c\uff0c\u8ba9\u6210\u4e3a\u51a0\u519b\u4e0d\u5728\u662f\u68a6\u60f3\uff01\n\n\u597d\uff0c\u4e0b\u9762\u6211\u4eec\u8fdb\u5165\u670d\u88c5\u5546\u5e97";
            menuItems2 = new String[]{"\u8d2d\u4e70\u670d\u88c5", "\u8d2d\u4e70\u7403\u6746", "\u8d2d\u4e70\u6280\u80fd"};
        } else {
            shopIntro = "\u8d2d\u4e70\u670d\u88c5:\u7528\u6765\u88c5\u9970\u4f60\u7684\u4eba\u7269\uff0c\u8ba9TA\u770b\u8d77\u6765\u66f4\u52a0\u7684\u5e05\u6c14\u6216\u7f8e\u4e3d\u52a8\u4eba\uff01\n\n\u8d2d\u4e70\u7403\u6746:\u589e\u52a0\u4f60\u7684\u51fb\u7403\u7684\u529b\u5ea6\u4ee5\u53ca\u51c6\u786e\u5ea6\uff0c\u8ba9\u4f60\u66f4\u5bb9\u6613\u53d6\u5f97\u80dc\u5229\uff01\n\n\u597d\uff0c\u4e0b\u9762\u6211\u4eec\u8fdb\u5165\u670d\u88c5\u5546\u5e97";
            menuItems2 = new String[]{"\u8d2d\u4e70\u670d\u88c5", "\u8d2d\u4e70\u7403\u6746"};
        }
        // The ratio is computed again here, undoing the 0 set above. The payMode branch that
        // follows then replaces it as well.
        messageCount = (byte) (totalPrice / messagePrice);
        // The final messageCount and title depend only on payMode: 1 when payMode is 1, and 2 for
        // every other value, each with its own fixed title text.
        if (payMode == 1) {
            messageCount = 1;
            title = "\u60f3\u4e0e\u53f0\u7403\u4ff1\u4e50\u90e8\u7684\u4f17\u591a\u7f8e\u5973\u6311\u6218\u65af\u8bfa\u514b\u3001\u4e5d\u7403\u3001\u6c99\u72d0\u7b49\u591a\u79cd\u53f0\u7403\u6a21\u5f0f\u5417\uff1f\u90a3\u5c31\u4e0d\u8981\u518d\u72b9\u8c6b\u5feb\u6fc0\u6d3b\u6e38\u620f\u5427\uff01\u9700\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c4\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002";
        } else {
            messageCount = 2;
            title = "\u60f3\u4e0e\u53f0\u7403\u4ff1\u4e50\u90e8\u7684\u4f17\u591a\u7f8e\u5973\u6311\u6218\u65af\u8bfa\u514b\u3001\u4e5d\u7403\u3001\u6c99\u72d0\u7b49\u591a\u79cd\u53f0\u7403\u6a21\u5f0f\u5417\uff1f\u90a3\u5c31\u4e0d\u8981\u518d\u72b9\u8c6b\u5feb\u6fc0\u6d3b\u6e38\u620f\u5427\uff01\u9700\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90012\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002";
        }
        // Every panel text is wrapped to 156 pixels, 20 less than the screen width, using
        // smallFont and the 'n' argument. Each panel is loaded as soon as it is created.
        currentRole = new MenuItem("s21_open", messageCount, (byte) 0, wrapText(title, 156, smallFont, 'n'));
        currentRole.load();
        // The three buttons panels get second arguments 1, 2 and 4 and texts from priceTexts in
        // order.
        buttons[0] = new MenuItem("s21_money_1", (byte) 1, (byte) 1, wrapText(priceTexts[0], 156, smallFont, 'n'));
        buttons[0].load();
        buttons[1] = new MenuItem("s21_money_2", (byte) 2, (byte) 2, wrapText(priceTexts[1], 156, smallFont, 'n'));
        buttons[1].load();
        buttons[2] = new MenuItem("s21_money_3", (byte) 4, (byte) 3, wrapText(priceTexts[2], 156, smallFont, 'n'));
        buttons[2].load();
        // The four itemPanels all get second argument 1, third arguments 4 to 7, and texts from
        // messages in order.
        itemPanels[0] = new MenuItem("s21_shop_1", (byte) 1, (byte) 4, wrapText(messages[0], 156, smallFont, 'n'));
        itemPanels[0].load();
        itemPanels[1] = new MenuItem("s21_shop_2", (byte) 1, (byte) 5, wrapText(messages[1], 156, smallFont, 'n'));
        itemPanels[1].load();
        itemPanels[2] = new MenuItem("s21_shop_3", (byte) 1, (byte) 6, wrapText(messages[2], 156, smallFont, 'n'));
        itemPanels[2].load();
        itemPanels[3] = new MenuItem("s21_shop_4", (byte) 1, (byte) 7, wrapText(messages[3], 156, smallFont, 'n'));
        itemPanels[3].load();
        // The last two panels take their texts from config texts 8 and 9 and have third arguments
        // 8 and 9. Across all ten panels the third argument runs from 0 to 9 in the order they are
        // built.
        activeSlot = new MenuItem("s21_people", (byte) 1, (byte) 8, wrapText(hintText, 156, smallFont, 'n'));
        activeSlot.load();
        bossStage = new MenuItem("s21_mode", (byte) 1, (byte) 9, wrapText(modeDesc, 156, smallFont, 'n'));
        bossStage.load();
        // A startupMode of 1, 2 or 3 sets animTick2 to 60, 30 or 0. Any other positive value
        // leaves animTick2 at its starting 0. Every positive value then loads the logo images and
        // moves to state 1.
        if (startupMode > 0) {
            if (startupMode == 1) {
                animTick2 = 60;
            } else if (startupMode == 2) {
                animTick2 = 30;
            } else if (startupMode == 3) {
                animTick2 = 0;
            }
            loadLogoImages();
            changeState((byte) 1);
        } else {
            // With a startupMode of zero or below, only the title images are loaded and no state
            // change is made here.
            loadTitleImages();
        }
        // Runs last, so the restored frameCount, battleState and dressPhase replace the defaults.
        // It is the only place in the constructor that touches the record store.
        loadTimeRecord();
        // Overrides the field's false initialiser, so every new canvas ends with isMale true.
        isMale = true;
    }

    /**
     * Replaces the whole CGtime store with one three-byte record. Any RecordStoreException is
     * swallowed, so a failed save leaves nothing persisted and gives no signal to the caller.
     */
    public final void saveTimeRecord() {
        try {
            // Deleting first leaves the new store with a single record, which becomes record ID 1
            // in MIDP, where loadTimeRecord reads it. When no store exists yet, the delete throws
            // and the exception is ignored.
            RecordStore.deleteRecordStore("CGtime");
        } catch (RecordStoreException e) {}
        try {
            // Passing true creates the store if it is missing, which it is after the delete above.
            RecordStore store = RecordStore.openRecordStore("CGtime", true);
            // Record layout: [0] frameCount, [1] battleState, [2] dressPhase.
            byte[] data;
            (data = new byte[3])[0] = frameCount;
            data[1] = battleState;
            data[2] = dressPhase;
            // The three fields are written as raw signed bytes, so each value must fit in the
            // range -128 to 127.
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
            return;
        } catch (RecordStoreException e) {
            return;
        }
    }

    /**
     * Restores the three bytes written by saveTimeRecord. When the store is missing or unreadable,
     * all three fields fall back to 0.
     */
    private void loadTimeRecord() {
        try {
            RecordStore store;
            // Opening with false does not create the store; a missing store throws a
            // RecordStoreException subclass, which is handled below. Record 1 is the one
            // saveTimeRecord writes into its freshly created store.
            byte[] record = (store = RecordStore.openRecordStore("CGtime", false)).getRecord(1);
            // The byte order must match saveTimeRecord: index 0 is frameCount, 1 is battleState
            // and 2 is dressPhase.
            frameCount = record[0];
            battleState = record[1];
            dressPhase = record[2];
            store.closeRecordStore();
            return;
        } catch (RecordStoreException e) {
            battleState = 0;
            dressPhase = 0;
            frameCount = 0;
            return;
        }
    }

    /**
     * Prepares the loading screen for a stage. It drops the cached animation, menu, cell and extra
     * images, resets blinkCounter, records the stage index, loads a fixed background and three
     * loading images, and sets the shared stage byte to 99.
     */
    public final void loadStage(byte stageIndex) {
        // Index 10 is the only value that changes loadFlag. Other indices leave it as it was.
        if (stageIndex == 10) {
            loadFlag = false;
        }
        // Clearing these references before loading lets the old images be reclaimed while the new
        // ones are created.
        animFrames = null;
        menuImages = null;
        cellImages = null;
        extraImage = null;
        blinkCounter = 0;
        // The requested stage index is kept here, while the static stage field is set to 99.
        this.scrollOffset3 = stageIndex;
        // The background and loading image paths are fixed, so every stage index loads the same
        // four images.
        background = loadImage("/our/bj2.png");
        // A new three-slot array is created on each call and filled from index 0 to 2 in order.
        backImages = new Image[3];
        backImages[0] = loadImage("/loading/lod1.png");
        backImages[1] = loadImage("/loading/lod2.png");
        backImages[2] = loadImage("/loading/lod3.png");
        // Every call ends by setting this static byte to 99, whatever stage index was passed.
        stage = 99;
    }
}
