/*
 * Holds the state of a MIDP game canvas in a large set of fields and carries a few of its
 * routines: a network callback that fills a ten-row ranking table or records an upload result, a
 * record-store save of the current state byte, an environment probe, and a clipped painter for a
 * list of text lines. Ranking and upload replies arrive through notify, which updates
 * isConnecting, isLoggedIn and uploadOk and always clears dirty2 afterwards. Static fields such as
 * coinCount, smallFont and the music players are shared by all instances, and drawTextLines reads
 * coinCount as a vertical offset.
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
 * Receives server replies through notify (InfoListener) and also acts as the Runnable and
 * CommandListener for the canvas.
 */
public final class DressUpCanvas extends Canvas implements InfoListener,
		Runnable, CommandListener {
	/**
	 * saveStoryRecord writes this byte as the only record of the storyWin store.
	 */
	public byte state = 0;
	public short frameDelay = 50;

	private static BallMIDlet midlet;
   private BallGameState engine;
	boolean needsRedraw;
	private Thread gameThread;
	private static boolean paused;

	public static int timer;
	private static String playerName = "\u73a9\u5bb6";
	private byte phase;
	private static Font font;
	private static byte stage;
	private Animation introAnim;
	public MenuItem currentRole;
	private MenuItem[] buttons = new MenuItem[3];
	public MenuItem[] itemPanels = new MenuItem[4];
	private MenuItem activeSlot;
	private MenuItem bossStage;
	public boolean dirty;
	private byte direction;
	private int offsetY;
	private boolean isLocked;
	private boolean paused2;
	public boolean busyFlag;
	private String info;
	private String inputCode;
	private String title;
	private String[] priceTexts = new String[3];
	private String[] messages = new String[4];
	private String hintText;
	private String modeDesc;
	private String centerUrl;
	private String helpText;
	private int baseCount;
	private int counter;
	private static boolean fullVersion = false;
	private int elapsed;
	private String label;

	private String hint;
	private String hint2;
	private String key2;
	public byte musicType;

	private byte previousStage;
	public static int dialogDelay;
	public GameWorld gameWorld;
	private ResourceLoader resourceLoader;
	private static int gameMode;
	private static String platformCode;
	private static String productCode;
	private static String modelCode;
	private static String vendorCode;
	private static String channelCode;
	private static String saveKey;
	private static String codeFirst;
	private static String bonusCode;

	private static String hint3;

	private static String bonusKey;
	private String firstCode;
	private String fullCodeOne;
	private String fullCodeTwo;
	private static byte defaultState;
	private int score;
	private String shareHint = "\u4e0a\u4f20\u79ef\u5206\u5373\u53ef\u4fdd\u5b58\u81f3\u793e\u533a\u5e76\u4e0e\u5176\u4ed6QQ\u73a9\u5bb6\u5206\u4eab\uff01";
	private int listColor = 13107;
	private int bgColor = 10053120;
	private int bgColor2 = 3381555;
	private int hoverIndex = -1;
	/**
	 * notify writes rows 1 to 10 with columns 0 to 2 (rank, name, score), so the table must
	 * already hold at least 11 rows of three entries before a ranking reply arrives; row 0 is
	 * never touched there.
	 */
	private String[][] rankTable;
	private int lastIndex = 0;
	/**
	 * Cleared by notify on both a successful and a failed (-1) ranking reply.
	 */
	private boolean isConnecting = false;
	/**
	 * Set true only when a ranking reply with code 0 has been parsed, and false when the code is
	 * -1.
	 */
	private boolean isLoggedIn = false;
	private boolean dataRequested = false;
	private int requestCode;
	private int scrollX = -6;
	private int offsetY2 = -7;
	private boolean backRequested = false;
	/**
	 * Reset to false at the end of every notify call, whatever the event or code.
	 */
	private boolean dirty2 = false;
	/**
	 * True after an upload reply (event 3) with code 0 and false after code -1; both cases then
	 * switch to state 88.
	 */
	private boolean uploadOk;
	private byte frameCount;
	private byte scrollOffset3;
	private int blinkCounter;
	private Image[] backImages;

	private Image[] bodyImages;
	public boolean isMale = false;
	private boolean isNameEntry = true;
	public Image[] skinImages;

	private int slotIndex;

	private int listRowHeight = 20;

	private Image backImage;
	private Image[] backdropImages;
	public int levelIndex;
	private static int coinCount;
	public int cursorY2;
	public String[] lines;
	/**
	 * Three entries, the same count as priceTexts.
	 */
	private int[] prices = { 800, 1200, 2100 };
	private String woodRacketDesc = "杂木球杆，由多种木材组合而成的球杆，质地较为坚硬，一般由初级选手使用，可提升提升击球准确率30%";
	private String hardWoodDesc = "硬木球杆，由质地坚硬的单一木材制造而成，质地相当坚硬，中级选手较为常用，可提升提升击球准确率60%";
	private String carbonDesc = "碳纤维球杆，由高科技碳纤维材料制成，在高手级别的选手中相当流行，可提升提升击球准确率100%";
	private int[] costs = { 450, 450, 450, 450 };
	private String bonusDescFlash = "雷击：本次击球自己的击球力量增加50%（游戏中按#号键进入使用技能界面）";
	private String bonusDescWind = "旋风：立即重置白球位置，在桌内任意摆放白球的位置。（游戏中按#号键进入使用技能界面）";
	private String bonusDescFast = "快速球：本次击球母球击中的第一个彩球直接视为入袋。（游戏中按#号键进入使用技能界面）";
	private String bonusDescPhantom = "幻影球：可立即获得两次击球机会。（游戏中按#号键进入使用技能界面）";
	public int infoScrollY;
	public String[] descLines;
	int textWidth = 160;
	private int baseY = 96;
	private Image borderImage;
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
	private int animType;

	private Image coatImage;
	private int[] cursorSteps;
	private int faceIndex;
	private int bodyStyle;
	private int cursorCol;
	private int accessoryIndex;
	private int browIndex;
	private boolean gameStarted;
	private Image[] panelImages;
	private int boxWidth;
	private int boxHeight;

	private boolean confirming;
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
	private Vector activeList;
	private Image[] tabIconsOn;
	private Image[] listIcons;
	private Image arrowDown;
	private Image arrowDown2;
	private Image bagImage2;
	private Image bagStrapImage;
	private int[] categoryValues;
	public int coins;
	public int bgY;
	private int[] hairPositionsA;
	private int[] bottomPrices;
	private int[] accessoryPrices;
	private int[] bagPrices;
	private int[] earringIds;
	private int[] sIds;
	private int[] accessoryPositions;
	private int[][] clothOffsets;
	private int[][] ballPositions;
	private int[][] cuePositions;
	private int[][] manBagColors;
	private int[][] manEarringTable;
	private int[][] bagPositionsMale;
	private int[][] exitAreas;
	private int[][] bodyOffsetsWide;
	private int[][] bodyOffsetsNarrow;
	private int[][] girlHairTable;
	private int[][] bottomPositionsFemale;
	private int[][] earringOffsets;
	private int[][] bagOffsets;
	private int[][] girlEarringTable;
	private int[][] bagPositionsFemale;
	private int[][] ballOffsets;
	private int bobOffset;
	private int bodyOffsetB;
	private boolean closing;
	private String dialogText;
	private int animFrame;
	private int[] activeIds;
	private Image cursorImage;
	public Image coinImage;
	private Image coinIcon;
	private int cursorX;
	private int cursorY;
	private int selectedIndex;
	private int[][] activeTable;
	private boolean blink;
	private String confirmText;
	private static int layoutX = 117;
	private static int layoutY = 24;
	private static int layoutWidth = 24;
	private static int layoutHeight = 100;
	private boolean confirmed;
	private Image panelImage;

	private int scrollOffset;
	private Image qdImage;
	private Image qxImage;
	public Image[] optionImages;
	private Image[] jrcdImages;
	private Image[] tbImages;
	public byte battleState;
	public byte dressPhase;
	private int menuIndex;
	/**
	 * Proportional face (64), plain style (0), small size (8); its height sets the line pitch in
	 * drawTextLines.
	 */
	static Font smallFont = Font.getFont(64, 0, 8);
	private String[] menuItems;
	private String shopIntro;
	private String intro;
	private String[] menuItems2;
	public int itemIndex;
	private String[] confirmText2;
	public Image[] itemIcons;
	private Image[] accessoryImages;
	private boolean buyPending;
	private boolean insufficientDialogOpen;
	public Image[] pageImages;
	private String dialogText2;
	public static int animFrame2;
	private String shopText;
	private String[] descs;
	public boolean confirmPending;
	private Image[] nanduImages;
	private Image titleImage;
	private Image boxImage;
	private int[] arrowPos;
	public int girlIndex;
	private int[] costsB;
	private int[][] cueSpots;
	private int[][] girlAttributes;
	private Image hairImage;
	private Image topImage;
	private Image earringImage;
	private Image necklaceImage;
	private Image sleeveImage;
	private Image pantsImage;
	private Image shoesImage;
	private Image faceImage;
	private Image eyebrowImage;
	private Image glovesImage;
	private Image beltImage;
	private Image braceletImage;
	public Image backdropImage;
	private int panelLeft;
	private int panelTop;
	private Image frameBgImage;
	private Image mzImage;
	private String[] lookNames;
	private String[] hintLines;
	private int hintIndex;
	private int hintTimer;
	private Image hintImage;

	private Image tableImage;
	public Image[] scrollImages;
	private Image[] msxzImages;
	public boolean isSnapBack;
	public boolean isScrolling;
	public int ballIndex;
	public int slideAction;
	private int cursorIndex;
	private int maxTurns;
	private static int playCount;
	public String[][] dialogLines;
	public static Random random = new Random();
	public static Image[] sceneImages;
	public static int sceneX;
	public static int sceneY;
	public static int scale = 1;
	public static int tick;
	public static boolean hudVisible = false;
	public static Image loadingImage;
	public static Image logoImage;
	public static Image[] tabImages;
	public static int speedX;
	public static boolean isEditing;
	public static int selectedSlot;
	public static int stageIndex;
	public static int pendingAction;
	private Image[] curtainImages;
	private int[][] stageMap;
	private int lastPlayed;
	public int currentLevel;

	private int lastMapIndex;
	private Image[] accessoryImages2;
	private Image[] xgImages;
	private Image arrowImage;
	private Image lockImage;
	private String[] stageNames;
	public int lineCount;
	int lineSpacing;
	int lineHeight;
	public boolean keyHeld;
	public boolean keyPressed;
	public boolean soundMuted;

	public boolean[] flags;
	public int[] itemCounts;
	public String[] itemNames;
	private Image[] extraImages;
	private boolean inHelp;
	private boolean dialogOpen;
	private String[] buyMenu;
	private Image[] shopImages;
	private String[] menuLabels;
	private boolean inStart;
	private Image[] animFrames;
	private int moneyBase;
	private long phaseStart;
	private byte returnState;
	private Command okCommand;
	private Command backCommand;
	private TextField nameField;
	private Form nameForm;
	private int animTick;
	private static String[] resourceNames;
	private static int[] resourceOffsets;
	private static int[] resourceSizes;
	private int difficulty;
	private int limitY;
	private int limitX;
	private boolean isReady;
	byte lastKey;
	private boolean exiting;

	/**
	 * Entry i is the largest value that fits in i+1 decimal digits (9, 99, ...), and the last
	 * entry is Integer.MAX_VALUE, so a value's digit count is one more than the index of the first
	 * limit it does not exceed.
	 */
	private static int[] digitLimits = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
			Integer.MAX_VALUE };
	private static int rowCount;
	private static String[] itemNames2;
	public Image noteImage;
	public Image hudImage;

	private String[] menuLabels2;
	public int age;

	private String[] mainMenu;
	public boolean loaded;
	private int keyAction;
	private static byte volumeLevel = 0;
	private static int musicTick = 0;
	private static int musicDelay = 0;
	private static int musicStart = 0;
	private static int musicLength = 0;
	private static int musicIndex = 0;
	private Image[] cellImages;

	private Image[] backgrounds;
	private Image overlay;
	private Image extraImage;
	int charIndex;
	private Image[] sprites;
	private Image[] frames;
	private int[] scoresA;
	private int[] scoresB;
	private boolean flyingA;
	private boolean flyingB;
	private boolean flyingC;
	private boolean flyingD;
	private boolean isBlinking;
	private int blinkTick;
	private String[] currentTexts;
	private int pageIndex;
	private String[] pageItems;
	private int actionCode;
	private static Player musicPlayer;
	private static VolumeControl musicVolume;
	private static boolean musicPlaying = false;
	private Image[] menuIcons;
	private static int bgMusicLevel = 0;
	private static int musicTypeStatic;
	private static Player breakPlayer;
	private static Player shootPlayer;
	private static VolumeControl breakVolume;
	private static VolumeControl shootVolume;

	/**
	 * Replaces any previous save so that the store ends up holding exactly one record.
	 */
	public final void saveStoryRecord() {
		try {
			// Deleting first keeps addRecord from appending a second record. The exception thrown
			// when no store exists yet is ignored on purpose.
			RecordStore.deleteRecordStore("storyWin");
		} catch (RecordStoreException rsf) {
			;
		}
		try {
			RecordStore hs = RecordStore.openRecordStore("storyWin", true);
			// The record is just the current state byte; in a freshly created store it gets record
			// id 1.
			byte[] arr = { state };
			try {
				hs.addRecord(arr, 0, arr.length);
			} finally {
				hs.closeRecordStore();
			}
		} catch (RecordStoreException rsf) {
		}
	}

	/**
	 * Returns true when either of two class names can be loaded or when total memory is exactly
	 * 8000000 bytes. Otherwise it returns false.
	 */
	private static boolean isEmulatorEnvironment() {
		boolean detected = false;
		try {
			// The byte array spells java.applet.Applet. A ClassNotFoundException means the class
			// is absent, and detected stays false.
			if (Class.forName(new String(new byte[] { 'j', 'a', 'v', 'a', '.', 'a', 'p', 'p', 'l', 'e', 't',
					'.', 'A', 'p', 'p', 'l', 'e', 't' })) != null) {
				detected = true;
			}
		} catch (ClassNotFoundException cfe) {
			;
		}
		try {
			// The second probe, for emulator.Emulator, runs only when the first found nothing.
			if (!detected) {
				if (Class.forName(new String(new byte[] { 'e', 'm', 'u', 'l', 'a', 't', 'o', 'r', '.', 'E', 'm',
						'u', 'l', 'a', 't', 'o', 'r' })) != null) {
					detected = true;
				}
			}
		} catch (ClassNotFoundException cfe) {
		}
		// Used only when neither class loaded; any other memory total leaves the result false.
		if (!detected && Runtime.getRuntime().totalMemory() == 8000000L) {
			detected = true;
		}
		return detected;
	}

	/**
	 * Handles two callback kinds: event 12 is a ranking reply parsed into rankTable, and event 3
	 * is an upload reply. The event parameter is reused to hold the reply's code.
	 */
	public final void notify(int event, ResponseInfo response) {
		if (event == 12) {
			event = response.getCode();
			// Code 0 means the message carries ranking data; code -1 marks a failure. Any other
			// code changes no flags.
			if (event == 0) {
				String msg = response.getMessage();

				int start;
				int end;
				int l;
				start = 0;
				end = 0;

				// Prefills all ten rows with their rank number and a placeholder name, so ranks
				// missing from a short reply still show something.
				for (l = 0; l < 10; l++) {
					rankTable[l + 1][0] = new StringBuffer().append("").append(l + 1).toString();
					rankTable[l + 1][1] = "\u6682\u65e0\u6570\u636e";
					rankTable[l + 1][2] = "";
				}
				// The message holds '|'-separated name and score fields for each rank
				for (l = 0; l < 10; l++) {
					// The first record starts at index 0. Each later one starts one past the value
					// left in end, which is three characters after the previous score's closing
					// '|'.
					start = l == 0 ? end : end + 1;

					// 124 is the code of '|'. Parsing stops once the start reaches the last
					// separator, and the remaining rows keep their placeholders.
					if (start >= msg.lastIndexOf(124)) {
						break;
					}

					// The name runs from start up to the next '|'. The search begins at start+1,
					// so a name is at least one character long.
					end = msg.indexOf('|', start + 1);
					rankTable[l + 1][1] = msg.substring(start, end);

					start = end + 1;

					// The score runs from just after the name's '|' to the following '|'.
					end = msg.indexOf('|', start + 1);
					rankTable[(l + 1)][2] = msg.substring(start, end);

					// Example: in "Al|5|;;Bo|7|" the name ends at 2 and the score "5" ends at 4.
					// end becomes 6, so the next start is 7 ("Bo"), skipping the two characters
					// after the score's '|'.
					end += 2;
				}
				isConnecting = false;
				isLoggedIn = true;
			} else {
				// A failed ranking request leaves rankTable with its placeholders and clears both
				// connection flags.
				if (event == -1) {

					isConnecting = false;
					isLoggedIn = false;
				}
			}
		} else {
			if (event == 3) {
				event = response.getCode();
				if (event == 0) {
					uploadOk = true;
					// Both success and failure go to state 88; uploadOk tells them apart.
					changeState((byte) 88);
				} else {
					if (event == -1) {
						uploadOk = false;
						changeState((byte) 88);
					}
				}
			}
		}
		dirty2 = false;
	}

	/**
	 * Draws each string horizontally centred at x 88 (anchor 17 = HCENTER|TOP), starting at y 20
	 * plus coinCount, with a pitch of the font height plus 5. The x and y arguments are not read.
	 */
	private static void drawTextLines(Graphics g, int x, int y, String[] lines) {
		// Limits drawing to the region from y 20 down, 176 wide and 208 high, so lines scrolled
		// above 20 by a negative coinCount are cut off.
		g.setClip(0, 20, 176, 208);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 88, 20 + coinCount + i * (smallFont.getHeight() + 5), 17);
		}
		// Restores the full 176 by 208 clip so that later drawing is not limited to the text
		// region.
		g.setClip(0, 0, 176, 208);
	}
}
