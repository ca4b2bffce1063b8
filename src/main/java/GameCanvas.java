/*
 * Game screen that keeps nearly all UI, shop, avatar, ranking and audio state in fields, many of
 * them static and so shared across every instance. The methods save the current state byte to the
 * record store, test whether the code runs on an emulator, take network results and draw a centred
 * block of text lines. Results arrive through notify. A ranking reply fills rankTable and updates
 * connecting and loggedIn, while event 3 records networkOk and always calls setState with 88.
 * Every notify call then clears animStarted.
 */

import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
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
     *
     * Public so other game classes can read or change it directly; it starts at 0.
     *
     * 控制游戏窗口
     *
     * The current screen.
     *
     * Reset to 0 when a choice is committed in handleInput.
     *
     * When 1, drawLevel shows its fixed closing hint instead of the per-level hintLines.
     *
     * 当前游戏状态
     *
     * 状态
     *
     * The only value tested here is 1, on screen 115. With state 1, confirm pages through
     * hintLines and then loads stage 110, bypassing the stage-entry logic that the other states
     * use.
     */
    public byte state = 0;

    /**
     * restartGame lowers this to 30 when a round starts.
     *
     * Frame length in milliseconds. The loop sleeps for whatever part of this the pass did not
     * use, so 50 limits a fast loop to about 20 passes per second.
     */
    public short delay = 50;

    /**
     * Static reference to the owning MIDlet, assigned from the constructor argument; because it is
     * static, the most recently constructed canvas decides which MIDlet every instance sees.
     *
     * 主类引用
     *
     * Static so the name form can reach the Display from this instance; it must be set before the
     * form is opened.
     *
     * 游戏核心引用
     *
     * 游戏MIDlet主类
     *
     * In the code here it is used only to issue the platform request for main-menu entry 2.
     *
     * Screen 4 ends the application through midlet.quit().
     */
    private static BallMIDlet midlet;

    /**
     * Game engine whose eight reset methods scene 10 calls in a single step, and whose viewX and
     * viewY scene 113 sets in its final step.
     *
     * 游戏引擎
     */
    private GameScene engine;

    /**
     * The dress-up entry sets this to false just before it switches to screen 110.
     *
     * Holds no value that run() reads or writes.
     */
    boolean loaded;

    /** 游戏主线程 */
    private Thread gameThread;
    private static boolean menuReady;

    /**
     * Reused as a frame counter. Screens 11 and 12 increment it up to a ceiling of 10000, setState
     * resets it to 0 and returnToMenu sets it to 160.
     */
    public static int keyState;

    /**
     * Default name, kept until loadState restores a saved one; it is the first value written to
     * and read from the record.
     *
     * 游戏状态变量
     *
     * 玩家名称
     *
     * Default name shown on the character screen (state 100), drawn inside the stat panel beside
     * the name row image.
     *
     * Restored to this default whenever a new game is started from the main menu.
     */
    private static String playerName = "玩家";

    /**
     * Holds the height of the small system font, cast to a byte in the constructor; a height above
     * 127 would wrap to a negative value because of the narrowing cast.
     *
     * 当前选中的游戏阶段
     *
     * Row height for the text on screen 20. Multiplied by aboutLines.length, it sets how far that
     * screen may scroll. Because it is a byte, it can only hold -128 to 127.
     */
    private byte phase;

    /**
     * Font set at the start of every paint; states 59 and 88 switch to menuFont after that.
     */
    private static Font font;

    /**
     * Static screen identifier; loadStage sets it to 99 after the loading images are in place, and
     * that assignment is the only one in this class.
     *
     * screen that becomes active once loading has finished
     *
     * 界面编号
     *
     * Set to 100 when the screen is left through the 524288 key.
     *
     * Static, so shared by every instance; handleKeys3 sets it to 104 whenever it rebuilds the
     * screen.
     *
     * Number of the screen being shown. handleKeys4 sets it to 6, 9, 107 or 110, and drawItemList
     * cuts label sheets into 4 frames on screens 106 and 110.
     *
     * Screen selector written on each transition: 106 after backing out of the menu, 107 after
     * leaving the shop, 108 and 109 for the two shop pages.
     *
     * Static id of the screen to show next; the back and mode handlers here set it to 106, 107 or
     * 113 after loading that screen's images.
     *
     * 屏幕ID
     *
     * Current screen number read by updateScene and hideNotify. It changes through setState,
     * except that hideNotify and the first entry to screen 11 or 12 assign it directly.
     *
     * Number of the screen whose input is being handled. Handlers change screens by writing it
     * directly (10, 13, 17, 19, 106, 110, 111, 112, 115) or through loadStage. Screen 59 is read
     * here directly instead of through getCurrentState().
     */
    private static byte screenId;

    /**
     * Drives state 17: it is drawn on each paint, and its frame field decides when that state
     * saves and moves on.
     *
     * Replaced by a new 240 by 320 PlayField each time the settings screen leaves for screen 17.
     */
    private PlayField animator;

    /**
     * Activation entry built from the "s21_open" key; its second byte argument is the final stage
     * value, which depends on platformCode.
     *
     * Read only in screen 113: when isEnabled() is false and active is also false, the
     * barImages[2] overlay is drawn over the bar.
     *
     * Main-menu entries 0 and 1 check this stage's isUnlocked before they start play, and copy its
     * kind into chosenType when they redirect.
     */
    public ShopData bonusStage;

    /**
     * Three purchase entries built from the money texts read from config indexes 1 to 3; their
     * second byte arguments are 1, 2 and 4 and their third are 1, 2 and 3.
     *
     * Three entries, indexed chosenType - 1 for chosenType 1 to 3 in the purchase overlay; each
     * keeps the wrapped lines last drawn for that item.
     *
     * Three coin packs, indexed by chosenType - 1 for purchase types 1 to 3.
     *
     * Three entries, read by the inBuyAnim overlay as ballSet[selectedIndex]. While that overlay
     * is up, selectedIndex must therefore stay within 0 to 2.
     */
    private ShopData[] ballSet = new ShopData[3];

    /**
     * Four shop entries built from config texts 4 to 7; all four take 1 as their second byte
     * argument and 4 to 7 as their third.
     *
     * Four entries, indexed chosenType - 4 for chosenType 4 to 7 in the purchase overlay.
     *
     * Purchase records for types 4 to 7, indexed by chosenType - 4. The same index selects the
     * digitValues entry that a completed purchase credits.
     *
     * Four entries, picked in the battleView overlay. Selection wraps over 0 to shopImages.length
     * - 2, which with the five shop images loaded here is 0 to 3 and matches this array's length.
     */
    public ShopData[] colorBalls = new ShopData[4];
    private ShopData activeBall;

    /**
     * 当前选中的商品
     *
     * Screen 113 uses this entry for its ownership check and, when a purchase starts, for the id
     * it stores in chosenType.
     */
    private ShopData currentItem;

    /**
     * Set false whenever the purchase dialog closes. While it is true, hideNotify leaves the
     * screen unchanged.
     *
     * Raised by main-menu entries 0 and 1 when bonusStage is not unlocked and lives remain.
     *
     * Once true, every pass calls only updatePurchase and repaint, on every screen except 59. Each
     * place that sets it also stores the item id in chosenType and zeroes renderer.scrollOffset and
     * chosenIndex.
     */
    public boolean exitRequested;

    /**
     * Assigned several times in the constructor; the last assignment wins, so after construction
     * it is 1 when platformCode is 1 and 2 otherwise.
     */
    private byte stage;

    /**
     * Start mode from the config. A value above 0 sends the constructor down the logo path and
     * also sets difficultyDelay; 0 or a negative value loads the title images instead.
     */
    private int pendingCount;
    private boolean bannerShown;

    /**
     * 暂停
     *
     * When false, the send loop in updatePurchase stops after one attempt per call. When true, the
     * loop keeps going in the same call until requiredCount is reached.
     */
    private boolean paused;

    /**
     * 激活状态
     *
     * When true, screen 113 treats every item as owned, so confirm always selects and never starts
     * a purchase.
     */
    public boolean active;

    /**
     * Message arguments for purchase types 4 to 9. In isDemo2 mode they come from title and hint
     * before the first send, and from adNameB and adUrlB afterwards.
     */
    private String desc;
    private String desc2;

    /** 编辑框显示的文本 */
    private String text;

    /**
     * Filled from config texts 1, 2 and 3, in that order, and each becomes the wrapped body text
     * of one ballSet entry.
     *
     * Parallel to ballSet: the unwrapped purchase text for chosenType 1 to 3, rebuilt on each
     * paint while isDemo2 is set.
     */
    private String[] moneyTexts = new String[3];

    /**
     * Filled from config texts 4 to 7 and wrapped into the four colorBalls entries, one label per
     * entry.
     *
     * 标签文本数组
     *
     * Parallel to colorBalls: the unwrapped purchase text for chosenType 4 to 7.
     */
    private String[] labels = new String[4];
    private String ballText;
    private String bonusName;
    private String gameCenterUrl;
    private String hintText;
    private int cursorX;
    private int elapsedTime2;
    private static boolean isDemo2 = false;

    /**
     * Picks the step of the two-step purchase text: 0 builds the first-confirmation wording, and
     * any other value builds the second-confirmation wording.
     */
    private int ballCount;
    private String title;
    private String hint;
    private String adNameB;
    private String adUrlB;

    /**
     * Item described by the purchase overlay: 0, 1–3, 4–7, 8 and 9 show item texts, 10 a success
     * box and 11 a failure box, and any other value draws nothing.
     *
     * Id of the item handed over together with exitRequested. It comes from ballSet, colorBalls or
     * currentItem, depending on which screen started the purchase.
     */
    public byte chosenType;

    /**
     * Extra lines in the chosenType 10 success box: 0 adds one line, 1 adds two, and other values
     * leave only the header.
     *
     * Holds chosenType when the dialog switches to result type 10 or 11. Type 11 restores it on
     * confirmation so the purchase can be tried again.
     */
    private byte buyResult;

    /**
     * When above 0 for chosenType 0 to 9, the overlay shows only a waiting box instead of the item
     * text.
     *
     * Purchase substate: 0 waits for confirmation, 1 sends, and 2 follows a successful send.
     * States 3 and 10 are timed and return to 0 after errorCode milliseconds.
     *
     * Reset to 0 every time a purchase starts.
     */
    public static int chosenIndex;

    /**
     * 界面渲染器
     *
     * Wraps text to a pixel width and draws the framed text boxes used by state 59 and the
     * purchase overlay.
     *
     * Its step counter is set back to 0 whenever a purchase starts.
     */
    public Dialog renderer;
    private Physics physics;

    /**
     * Static platform type read from Physics. Only the values 0 and 1 are handled; any other value
     * leaves the order strings and the login fields null.
     */
    private static int platformCode;
    private static String imei;
    private static String bottomLabel;
    private static String cueLabel;
    private static String carrierCode;
    private static String channelId;
    private static String aimLabel;
    private static String loginName;
    private static String lastText;

    /**
     * Static; set to orderCodeA on platform 0 or to the first order code from Physics on platform
     * 1.
     */
    private static String buyPrompt3;

    /**
     * Static; set to orderCodeB on platform 0 or to the first code of the second Physics order
     * pair on platform 1.
     */
    private static String expectedPass;
    private String serviceCode;
    private String orderCodeA;
    private String orderCodeB;

    /**
     * State that state 88 returns to when its result is confirmed.
     *
     * Target state, 11 or 12, that setState deferred while it showed screen 59 first.
     *
     * Screen 59 returns here on both confirm and back, so this must hold a valid screen before 59
     * is entered.
     */
    private static byte backKey;

    /**
     * Score shown on state 59; paint itself clamps a negative value to 0, so the field stays 0
     * afterwards.
     *
     * engine.power captured on the first entry to screen 11 or 12, capped at 200.
     *
     * Value sent as the first argument of uploadUserData when screen 59 is confirmed.
     */
    private int hitForce;
    private String shareText = "上传积分即可保存至社区并与其他QQ玩家分享！";

    /**
     * Colours are packed 0xRRGGBB ints, the form that Graphics.setColor(int) accepts.
     *
     * Ranking-screen colours: brownColor fills the page, boardColor the table area, colorMid the
     * unselected tabs, and colorBottom outlines the selected tab.
     */
    private int boardColor = 0x003333;
    private int brownColor = 0x996600;
    private int colorMid = 0x339933;
    private int colorBottom = 0xFF3333;

    /**
     * Used as the ranking text colour; setColor keeps only the low 24 bits, so -1 draws white
     * 0xFFFFFF.
     */
    private int highlightIndex = -1;

    /**
     * notify writes rows 1 to 10 as {rank, name, score}, so the table must have at least 11 rows
     * of 3 columns before event 12 arrives. Row 0 is never touched there.
     *
     * Needs at least 11 rows of 3 columns for state 87; row 0 gets the column headers on every
     * paint, and rows 1–10 are drawn where not null.
     *
     * Allocated fresh as 11 rows of 3 strings each time a data request is sent. Rows from any
     * earlier request are discarded at that moment.
     */
    private String[][] rankTable;

    /**
     * Selected ranking tab, kept in 0 to 2 by wrap-around in state 87.
     *
     * Main-menu entry 4 sets this to 2, together with transitioning and highlight 2005. That
     * entry records a pending transition instead of switching screens directly.
     */
    private int hintIndex = 0;

    /**
     * notify clears this only for event 12 with code 0 or -1. Any other code leaves it as it was.
     *
     * Checked before loggedIn in state 87: while true, only the connecting text shows, and both
     * the login prompt and the table are hidden.
     *
     * Set true at the same moment rankTable is reallocated for a new data request.
     */
    private boolean connecting = false;

    /**
     * Set to true only after a ranking reply with code 0 has been parsed. A -1 reply sets it back
     * to false.
     */
    private boolean loggedIn = false;

    /**
     * Only paint sets this here: each tab change stores a request code in highlight and raises
     * pendingSend, and paint never clears either one.
     *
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
    int offsetX = -6;
    private int offsetY = -7;

    /**
     * Raised in state 87 by a confirm key, and only while the screen is neither connecting nor
     * logged in.
     *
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
     * Set by event 3: true for code 0 and false for code -1. The state change after it is the same
     * either way.
     *
     * Chooses the success or failure text on state 88.
     */
    private boolean networkOk;

    /**
     * Persisted as byte 0 of the "CGtime" record; restored by loadSaveData and written back by
     * saveData.
     *
     * When the settings screen is confirmed, 0 sends it to screen 17 with a new PlayField. Any
     * other value sends it to screen 13.
     */
    private byte frameCount;

    /**
     * Set only by loadStage from its argument, which shadows this field inside that method and so
     * needs the explicit this qualifier.
     *
     * scene being loaded; -100 once loading is done
     *
     * Set to -100 together with screenId when the screen is left.
     *
     * Set to -100 each time handleKeys4 switches screen.
     *
     * Reset to -100 on every screen switch shown here.
     *
     * Every transition out of screens 112, 113 and 115 sets this to -100.
     */
    private byte scrollOffset;

    /**
     * Reset to 0 every time loadStage begins a new load.
     *
     * loading step counter
     *
     * Loading step for state 99: the bar grows 8 px per step and the percentage 4 per step, so 25
     * steps read 100%.
     */
    private int loadProgress;

    /**
     * Three loading frames that loadStage refills on every call, replacing any earlier array.
     *
     * Set to null in the final step of every scene, so these images are held only while a scene is
     * being loaded.
     */
    private Image[] loadingImages;

    /**
     * Eighteen-entry table filled only by step 20 of scene 100. Nearly every other scene nulls it
     * in a release step, so it rarely outlives that scene.
     */
    private Image[] bodyImages;

    /**
     * Chooses the man or girl resources for the player: "_boy" or "_girl" facial parts,
     * "/shop/man/" or "/shop/girl/" items, "/face/man/" or "/face/girl/" faces, and the man or
     * girl position tables.
     *
     * Chooses the "/shop/man/" or "/shop/girl/" folder in loadItemImages. The male branch never
     * loads earringImage2 or extraImage.
     *
     * 默认为女性角色
     *
     * Picks the man or girl asset folders and which position tables are bound to currentOffsets.
     * It also chooses between drawFrontAvatar and drawSideAvatar when painting.
     *
     * Chooses the male or female branch in paintScene and which asset folders handleKeys3 reloads
     * from; the male branch never draws the category 4 or 6 item.
     *
     * Chooses drawFrontAvatar over drawSideAvatar in both paintGame and drawLevel.
     *
     * Chooses the boy or girl art and the man or girl shop folders when the player's look is
     * reloaded for the map screen.
     */
    public boolean isMale = false;

    /**
     * Top offset of the character image on state 100; the stat panel below starts at barHeight
     * plus the height of bodyImages[1].
     */
    private int barHeight = 44;

    /**
     * On state 100, true puts the highlight frame and hint on the name row; false puts them on the
     * gender row.
     */
    private boolean inputEnabled = true;

    /**
     * Always six entries when loaded. Entries 0, 1, 2, 4 and 5 are the same files in every scene,
     * but entry 3 differs per scene (bt2 in 6 and 108, bt3 in 109, bt1 in 112, bt5 in 113, xzgq in
     * 115). Loads run only while the array is null, so a scene gets its own entry 3 only if a
     * release step cleared the array first.
     *
     * drawStatPanel reads indexes 0 to 5, so this array must hold at least six images: 0 is the
     * tiled top strip, 1 the top corners, 2 the bottom-right piece, 3 the marker strip, 4 the side
     * and bottom tile, and 5 the bottom corners.
     *
     * 面板皮肤图片
     *
     * 面板边框图像数组
     *
     * Six entries. Slot 3 differs between the two places that build the array: xzgq.png when
     * entering screen 115, bt1.png when entering screen 112.
     */
    public Image[] skinImages;

    /**
     * Reset to 0 in the first step of scene 101, together with the appearance indices.
     *
     * 绘制相关变量
     *
     * 标记帧索引
     *
     * Tab highlighted while dirty is set; tab i sits at x = 28 + 38*i, y 35.
     *
     * Cycles 0..4 in step with activeGroup while dirty is true.
     *
     * Selects which 16-pixel-high row of skinImages[3] drawPanel2 shows.
     *
     * 面板顶部标签图的偏移序号（每格16像素）
     */
    private int frameIndex;

    /**
     * Subtracted from the top strip height to place the 16-pixel marker window in drawStatPanel
     * mode 0.
     *
     * 裁剪边距
     *
     * Subtracted from the header height to place the frame strip in drawPanel2.
     *
     * 面板顶部标签图的边距
     */
    private int margin = 20;
    private Image listArrowImage;

    // 缓存的边框图片
    private Image[] bgImages;

    /**
     * Static, so it is shared by all instances; zeroed in the final step of scene 106.
     *
     * Static vertical offset read only by drawCenteredText; nothing shown here changes it.
     *
     * 文字Y轴偏移
     *
     * Static scroll position, reset to 0 when updateSelection returns to the menu built with
     * rightImages.
     *
     * Vertical text offset shared by drawLines and updateScroll; each page change resets it to 0.
     *
     * Set to 0 when help opens and to 35 when the about text opens.
     *
     * Shared scroll position for screens 59 and 20, where 0 is the top of the content. Screen 9
     * resets it to 0 on its way to screen 106.
     */
    private static int scrollY;

    /**
     * Set to panelHeight - 10 by scenes 108 and 109 (86 with the default 96), and to the fixed
     * value 88 by scene 112.
     *
     * Despite its name, a vertical pixel offset. drawTextLines lowers it by one on each call and
     * resets it when the text has scrolled out.
     *
     * 提示文字滚动偏移
     *
     * cursorX3 and cueType are set to 88 and 45 once a stage's hint text has been read to the end
     * on screen 115.
     */
    public int cursorX3;

    /**
     * Lines produced by wrapText from a single text. Scenes 6, 108, 109, 112 and 115 refill it
     * with widths textWidth - 10, 100 or panelWidth - 30. Scene 115 leaves it unchanged unless a
     * new chapter starts.
     *
     * Drawn by drawTextLines from drawPanelFrame type 0 and from screen 112.
     *
     * 提示文字行
     *
     * Item text lines chosen by menu entry 3 in handleKeys4, wrapped to textWidth - 10 pixels.
     *
     * Wrapped text paged two lines at a time on screen 115, with lineScroll giving the first
     * visible line.
     */
    public String[] hintLines;

    /**
     * 升级相关变量
     *
     * 升级所需金币
     *
     * Prices indexed by itemIndex; its three entries line up with the three item descriptions
     * chosen in updatePurchaseInput, so adding an item means extending both.
     */
    private int[] costs = new int[]{800, 1200, 2100};
    private String woodCueDesc = "杂木球杆，由多种木材组合而成的球杆，质地较为坚硬，一般由初级选手使用，可提升提升击球准确率30%";
    private String hardCueDesc = "硬木球杆，由质地坚硬的单一木材制造而成，质地相当坚硬，中级选手较为常用，可提升提升击球准确率60%";
    private String carbonCueDesc = "碳纤维球杆，由高科技碳纤维材料制成，在高手级别的选手中相当流行，可提升提升击球准确率100%";

    /**
     * Screen 109 indexes prices by itemIndex, so itemIndex must stay below 4 there. Screen 108
     * indexes the three-entry costs array the same way, so itemIndex must stay below 3 there.
     *
     * 各类项目价格
     *
     * Price of each shop item, indexed by itemIndex. updateShopMenu compares it with coins and
     * subtracts it on a purchase, and also writes it into the confirmation text.
     */
    private int[] prices = new int[]{450, 450, 450, 450};
    private String thunderSkillDesc = "雷击：本次击球自己的击球力量增加50%（游戏中按#号键进入使用技能界面）";
    private String spinSkillDesc = "旋风：立即重置白球位置，在桌内任意摆放白球的位置。（游戏中按#号键进入使用技能界面）";
    private String fastBallSkillDesc = "快速球：本次击球母球击中的第一个彩球直接视为入袋。（游戏中按#号键进入使用技能界面）";
    private String illusionSkillDesc = "幻影球：可立即获得两次击球机会。（游戏中按#号键进入使用技能界面）";

    /**
     * Set to 45 alongside cursorX3 = 88 in step 2 of scene 112.
     *
     * 教程文字滚动偏移
     */
    public int cueType;

    /**
     * Holds the opponent's dialogue in scene 112, or dialogText in scene 102 when costType is 1.
     * Its width is 220, except 180 when animTick2 is 1.
     *
     * 教程文本数组
     *
     * Dialog lines that drawScene shows two at a time, starting at line lineScroll.
     *
     * Wrapped text paged two lines at a time on screen 112 while achievementCount is 0.
     */
    public String[] tutorialLines;

    /**
     * Cue and skill hints are wrapped to textWidth - 10, which is 150 with this default.
     *
     * 教程文本框尺寸相关
     *
     * 文本框宽度
     *
     * Width used for wrapping hintLines; the wrap itself uses 10 pixels less, so 150.
     *
     * Wrapped hint text uses textWidth minus 10, and the tutorial quit prompt uses minus 20,
     * leaving a margin.
     *
     * Base wrap width for hint and prompt text; callers subtract a 10 or 20 pixel margin before
     * passing it to wrapText.
     *
     * 面板内框宽度
     */
    int textWidth = 160;

    /**
     * Scenes 108 and 109 derive cursorX3 from this value: 96 - 10 = 86.
     *
     * Passed with textWidth as the text box size in screens 6, 108 and 109.
     *
     * 文本框高度
     *
     * Shop screens set cursorX3 to panelHeight - 10, which is 86 with the default height.
     *
     * Used only to reset cursorX3 to panelHeight - 10 (86 with the default 96) whenever the shop
     * selection changes.
     *
     * Half of this (48) is subtracted from the full height of the rank list on screen 59. That
     * lets the list scroll until only that much of it remains above the top.
     */
    private int panelHeight = 96;

    /**
     * Loaded on the first drawHighlightFrame call and kept after that.
     *
     * 高亮框图片
     */
    private Image xkImage;
    private Image ballImage;
    private Image frameImage2;
    private Image bannerImage;
    private Image shadowImage;
    private Image eyeImage2;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;

    /**
     * Ten face choices, f1 to f10, from the folder that matches isMale. Only scene 101 loads them;
     * most other scenes null the array on entry.
     *
     * Indexed by faceIndex, which drawSelector keeps in 0..9, so at least ten images are needed.
     */
    private Image[] faceImages;
    private Image hatImage;
    private Image arrowImage2;

    /**
     * Body image; its width and height fix where every feature cell and selector slot is drawn.
     *
     * 图形资源
     */
    public Image lookImage;

    /**
     * Feature group being edited: 0 face, 1 brows, 2 eyes, 3 nose, 4 mouth
     *
     * Feature group the horizontal keys edit: 0 face, 1 brow, 2 eyes, 3 hairIndex, 4 mouth,
     * wrapping 4 to 0 and 0 to 4.
     */
    private int activeGroup;
    private Image xzwgImage;

    /**
     * Scene 101 writes entries 0, 1 and 2 as 9, 0 and 1. The array must already hold at least
     * three entries when that step runs, or the writes throw ArrayIndexOutOfBoundsException.
     *
     * Must be allocated with at least three entries before the confirm branch of handleKeys2,
     * which writes indices 0 to 2 without a null check.
     *
     * Carousel of values in 0..9 whose entry 1 feeds faceIndex; switching groups resets entries
     * 0..2 to 9, 0, 1.
     */
    private int[] angles;

    /**
     * A value of -1 means no face chosen, and the loaders fall back to f1.png. Otherwise the file
     * number is faceIndex + 1, so faceIndex 2 loads f3.png. Scene 101 resets it to 0.
     *
     * Currently selected index for each customization group.
     *
     * faceIndex and eyesIndex range 0..9, while hairIndex (the nose cell), mouthIndex and
     * browIndex range 0..4, matching the wrap limits in drawSelector.
     *
     * Row into faceHairPositions or angleMap, copied from angles[1].
     *
     * Row of faceHairPositions (male) or angleMap (female) for the face image, and one less than
     * the number in its file name; -1 makes the rebuild load f1.
     *
     * Cursors for the dress-up editor; a new game resets all five to 0.
     *
     * -1 selects face file f1. Any other value n selects file n + 1, so 0 also gives f1.
     */
    private int faceIndex;

    /**
     * These indices, with browIndex and activeGroup, are all reset to 0 in the first step of scene
     * 101.
     *
     * Cell of the eye strip; cells are 21 px wide.
     */
    private int eyesIndex;

    /**
     * Picks the nose cell in paintScene; cells are 7 px wide.
     */
    private int hairIndex;

    /**
     * Cell of the mouth strip; cells are 10 px wide.
     */
    private int mouthIndex;

    /**
     * Cell of the brow strip; cells are 21 px wide for the male body and 20 px for the female.
     */
    private int browIndex;

    /**
     * Set to true in the final step of scene 101, once its images are in place.
     *
     * Chooses where the highlight frame goes: around tab frameIndex when true, around the middle
     * selector slot otherwise.
     *
     * True means the horizontal keys switch groups, false means they change the value in the
     * active group; the 32768/64 keys flip it.
     */
    private boolean dirty;

    /**
     * Filled on first use by drawPanel.
     */
    private Image[] sk0Image;

    /**
     * Width of the message panel, which paintScene centres horizontally when canCue is set.
     *
     * Dialog size used by paintRows to centre drawStatPanel; updateShopMenu wraps confirmation
     * text to dialogWidth - 20.
     *
     * 面板像素宽度
     *
     * Dialog size, centred by (240 - dialogWidth) >> 1 because subtraction binds tighter than
     * shift; a width of 200 gives x = 20.
     */
    private int dialogWidth;

    /** 面板像素高度 */
    private int dialogHeight;

    /**
     * Cleared in the first step of scene 101, before any of its images load.
     *
     * While true, drawScreen overlays a centred dialogWidth x dialogHeight dialog.
     *
     * First step of the two-press commit; while set, group and value keys are ignored and 524288
     * only cancels it.
     */
    private boolean confirming;

    /**
     * Catalogue images for one clothing slot. Scene 103 allocates ten entries; scene 105 allocates
     * one entry per owned item. Release steps null it so the next catalogue is rebuilt from
     * scratch.
     *
     * Images of the items in the current category; selectedItem indexes it, and on confirm one
     * entry becomes the equipped image of that category.
     */
    private Image[] itemImages;

    /**
     * Every scene's final step replaces this with its own backdrop or sets it to null. Scene 103
     * leaves it as it was.
     *
     * 背景图片
     *
     * 菜单背景图
     *
     * Backdrop shared by most states; only state 2 loads it when null, and the other states draw
     * it as it stands.
     */
    public Image background;
    private Image faceImage;

    // 商店装扮图片
    private Image hairImage;
    private Image bootImage;

    /**
     * Holds the m-prefixed shop image chosen by hairSlot.
     */
    private Image arrow;

    // 耳环图片
    private Image earringImage2;
    private Image shoeImage;
    private Image bagImage;
    private Image extraImage;

    /**
     * A value of -1 means no shop hair is worn. The shop hair file hairIndex2 + 1 is used only
     * when hairList is also non-empty, so index 3 loads "/shop/man/4.png" or "/shop/girl/4.png".
     * In every other case the default 01 or 02 image is used.
     *
     * 装扮索引
     *
     * Row into manShopOffsets or girlShopOffsets; -1 makes the hair layer bottom-align with the
     * body instead.
     *
     * Equipped category 0 item, a row of manShopOffsets or girlShopOffsets; -1 means none, so the
     * default hair is drawn flush with the body's bottom edge.
     *
     * Current outfit choices; a new game resets every one of them to -1.
     *
     * -1, or an empty hairList, selects the default hair art (01.png for boys, 02.png for girls).
     * Otherwise the file number is hairIndex2 + 1.
     */
    private int hairIndex2;

    /**
     * Each index in this group is zero-based and uses -1 for "none". loadItemImages adds 1 to
     * build the file number, so index 0 loads "...1.png".
     *
     * Equipped category 1 item, a row of manShopMOffsets or girlShopMOffsets; -1 means none.
     */
    private int hairSlot;

    /**
     * 耳环索引
     *
     * Equipped category 4 item, a row of girlEarringOffsets, drawn only for the female body; -1
     * means none.
     */
    private int earringIndex;

    /**
     * Equipped category 3 item, a row of manShopXOffsets or girlShopXOffsets; -1 means none.
     */
    private int accessoryIndex;

    /**
     * Equipped category 5 item, a row of manBagPositions or girlBagPositions; -1 means none.
     */
    private int bagIndex;

    /**
     * Equipped category 6 item, a row of girlShopXsOffsets, drawn only for the female body; -1
     * means none.
     */
    private int extraIndex;

    /**
     * Equipped category 2 item, a row of manShopYOffsets or girlShopYOffsets; -1 means none.
     */
    private int accessoryStyle;

    /**
     * Scene 6 searches this with indexOf(new Integer(itemIndex)). Vector.indexOf compares with
     * equals, so only Integer elements of equal value match; a numeric string would never be
     * found.
     *
     * These eight lists are persisted as counts followed by their entries, and each entry is read
     * back as an Integer.
     *
     * Holds Integer item indices; menu entry 3 looks itemIndex up here.
     *
     * Holds Integer item indices already bought; the purchase code calls indexOf and addElement on
     * it without a null check, so it must exist before the shop is entered.
     *
     * Holds Integer item indices; updateShop treats an item as owned when indexOf finds an equal
     * Integer here.
     *
     * Owned item lists and their counts. A new game replaces each list with an empty Vector and
     * zeroes its count, so nothing from an earlier game carries over.
     */
    private Vector ownedItems;
    private int listIndex;

    /**
     * Owned item indices per clothing slot. Scene 105 turns each element into a file number with
     * Integer.parseInt(String.valueOf(e)) + 1, so an element may be an Integer or a decimal
     * string, but anything else makes parseInt throw.
     *
     * 装扮列表
     *
     * Receives an Integer 10 on each commit, so repeated commits add duplicates.
     *
     * Each of these Vectors holds Integer item ids owned in one category. updateShop appends
     * selectedItem on purchase. updateDressing turns each id into a file name by adding one.
     *
     * Table row for each category 0 item, read by position through its string form, so element i
     * belongs to itemImages[i].
     *
     * Only its size is read here. It must be non-null whenever hairIndex2 is not -1, because the
     * size check runs after the index check.
     */
    private Vector hairList;

    /**
     * Each list only gates its index in loadItemImages: if the list is empty, the image is not
     * loaded. The pairs are hairList/hairIndex2, balls/hairSlot, beltsList/earringIndex,
     * accessoryIds/accessoryIndex, bagIds/bagIndex, bagItems/extraIndex and
     * accessoryItems/accessoryStyle.
     *
     * Table rows for category 1 items, parallel to itemImages.
     */
    private Vector balls;

    /**
     * Table rows for category 4 items, parallel to itemImages.
     */
    private Vector beltsList;

    /**
     * Table rows for category 3 items, parallel to itemImages.
     */
    private Vector accessoryIds;

    /**
     * Table rows for category 5 items, parallel to itemImages.
     */
    private Vector bagIds;

    /**
     * Table rows for category 6 items, parallel to itemImages.
     */
    private Vector bagItems;

    /**
     * Table rows for category 2 items, parallel to itemImages.
     */
    private Vector accessoryItems;
    private int hairCount;
    private int clothesCount;
    private int endX;
    private int beltIndex;
    private int hatCount;
    private int bagCount;
    private int accessoryCount;

    /**
     * Points at the owned vector of the slot that scene 105 shows. That scene sets it to null on
     * entry and then assigns it in its slot switch.
     *
     * Not a copy: it points at the same Vector as the owned list of the current centre tab, as set
     * in updateDressing.
     *
     * Row of currentOffsets for each entry of itemImages, used to place the preview.
     */
    private Vector bonusList;

    /**
     * Seven unselected tab images, tb1_1 to tb7_1. The matching selected images, tb1_2 to tb7_2,
     * live in tabSelectedImages at the same index.
     *
     * Seven tab images, one per category, drawn raised for the middle tab.
     */
    private Image[] coatImages;

    /**
     * Seven tab images, one per category, drawn for the four outer tabs.
     */
    private Image[] tabSelectedImages;
    private Image arrowImage1;
    private Image arrowImage;
    private Image barImage;
    private Image barFillImage;

    /**
     * Five-entry slot order, reset to 5, 6, 0, 1, 2 by several release steps. Entry 2 chooses the
     * catalogue in scenes 103 and 105 by file prefix: 0 hair, 1 m, 2 y, 3 x, 4 earring, 5 s, 6 xs.
     * After a reset it is 0, which selects hair.
     *
     * Per-tab image indices; entry 2 also picks which 14-pixel row of barFillImage is shown.
     *
     * One category index per tab. Every entry is kept in 0..6 and all entries move together. Entry
     * 2 is the one that drives which category is loaded, previewed and hidden from the worn
     * layers.
     *
     * Each entry is a tab number from 0 to 6, kept in that range by the wraparound in
     * updateDressing. Entry 2 is the centre tab, and it picks the category everywhere in the shown
     * code.
     *
     * Five visible tabs, each holding a category 0 to 6; entry 2 is the current category, and
     * paintScene and handleKeys3 both key off it.
     *
     * Overwritten with five values when mode 3 is chosen, so it must already hold at least five
     * elements by then.
     */
    private int[] slotIndices;

    /**
     * 金币相关变量
     *
     * 金币
     *
     * Balance checked against, and reduced by, currentPrices[selectedItem] in updateShop. It only
     * changes there when a purchase succeeds.
     *
     * Balance that pays for shop items; it only goes down here, by prices[itemIndex] on a
     * successful purchase.
     */
    public int coins;
    public int cursorY2;

    /**
     * Per-slot price tables. Scenes 103 and 105 point currentPrices at the one for the selected
     * slot.
     */
    private int[] shopPrices;
    private int[] shopMPrices;
    private int[] shopYPrices;
    private int[] shopXPrices;
    private int[] earringPrices;
    private int[] bagPrices;
    private int[] shopXsPrices;

    /**
     * Man and girl position tables per slot. Scenes 103 and 105 pick one by isMale and store it in
     * currentOffsets.
     *
     * Rows of {x, y} offsets for the hair layer in the front drawing, indexed by hairIndex2.
     *
     * Male item positions: each row is an x, y pair, and the row is chosen by the matching index
     * field; the female tables below work the same way.
     *
     * One x,y row per variant. This table and the next five place the body, m, y, x and s pieces
     * and the face in the side layout drawn by drawAvatarSide. Each row is chosen by the matching
     * characterTable column: 5, 6, 9, 8, 7 and 0.
     */
    private int[][] manShopOffsets;
    private int[][] manShopMOffsets;
    private int[][] manShopYOffsets;
    private int[][] manShopXOffsets;
    private int[][] manEarringOffsets;
    private int[][] manBagPositions;
    private int[][] manShopXsOffsets;

    // Face image offsets for the male and the female avatar
    private int[][] faceHairPositions;

    /**
     * Female counterpart of faceHairPositions: one [x, y] row per face index.
     *
     * Front-layout tables for drawAvatarFront: angleMap places the face, girlShopOffsets the body,
     * girlShopMOffsets the m piece, girlShopYOffsets the y piece, girlShopXOffsets the x piece,
     * girlEarringOffsets the earring and girlBagPositions the s piece. Only row 9 of
     * girlShopXsOffsets is read, for the xs piece.
     */
    private int[][] angleMap;
    private int[][] girlShopOffsets;
    private int[][] girlShopMOffsets;
    private int[][] girlShopYOffsets;
    private int[][] girlShopXOffsets;
    private int[][] girlEarringOffsets;
    private int[][] girlBagPositions;
    private int[][] girlShopXsOffsets;

    /**
     * In the drawing shown, it is always added and then subtracted again through selectorY, so it
     * has no net effect on positions.
     *
     * Vertical offset of the avatar when isMale is true.
     *
     * Top of the male body image.
     *
     * drawAvatarSide draws the panel at boyOffsetY plus its negation plus y, so the value cancels
     * for the panel and only lifts the clothing pieces by this many pixels.
     */
    private int boyOffsetY;

    /**
     * Vertical offset of the avatar when isMale is false.
     *
     * Top of the female body image.
     *
     * Same role as boyOffsetY, but for drawAvatarFront.
     */
    private int buttonHeight;

    /**
     * While true, paintShop2 draws a dialog with detailText, and updateDressing only waits for one
     * of four key bits to close it.
     */
    private boolean isAiming;
    private String detailText;

    /**
     * Frame counter for the side arrows, increased on every paint.
     */
    private int activePlayer;

    /**
     * Holds a reference to one of the per-slot price arrays, not a copy, so writing through it
     * changes that slot's own table.
     *
     * The per-item value array for the loaded category, assigned in updateInput. paintShop reads
     * the entry at selectedItem and draws it as the price.
     *
     * Per-category int array bound in updateDressing. updateShop uses its entry at selectedItem as
     * the price, and its length as the bound for selectedItem.
     */
    private int[] currentPrices;

    /**
     * Drawn at cursorX2 in screens 108 and 109, with the price and coin numbers drawn right after
     * its width.
     *
     * 箭头图片
     */
    private Image arrowCursorImage;

    /**
     * Screen 109 treats this image as ten equal glyphs and uses width / 10 as the advance of one
     * digit.
     *
     * 数字图片
     *
     * 数字图片（0-9横排）
     */
    public Image digitsImage;

    /**
     * Used as the digit image when the coins value is drawn.
     *
     * 金币数字图片
     */
    private Image digitsImage2;

    // 光标X坐标
    private int cursorX2;
    private int cursorY;

    /**
     * Reset to 0 in the last load step of scenes 103 and 105, so each catalogue opens on its first
     * item.
     *
     * Index into currentPrices and itemImages for the item in focus. updateDressing resets it to
     * 0 each time a category is opened.
     *
     * Highlighted item in itemImages; a value outside it makes paintScene draw the current hair
     * instead of a preview.
     */
    int selectedItem;

    /**
     * Like currentPrices, this refers to a shared table rather than a copy. It is assigned only
     * inside the itemImages null checks.
     *
     * The per-item {x, y} table for the loaded category, relative to the figure. It is indexed by
     * selectedItem when the previewed item is drawn.
     *
     * Bound to one of the 2-D tables, chosen by centre tab and gender in updateDressing.
     *
     * Preview positions, indexed by the bonusList entry of the highlighted item.
     */
    private int[][] currentOffsets;

    /**
     * True while the purchase prompt is open. In that state, updateShop's browse keys are ignored
     * and the confirm keys act on the prompt.
     *
     * When true, paintScene draws a centred panel with statusText over the scene.
     */
    private boolean canCue;
    private String statusText;
    private static int screenWidth = 117;
    private static int cellSize = 24;
    private static int cellHeight = 24;
    private static int maxPower = 100;

    /**
     * True once a buy attempt has produced a result message. The next confirm press then closes
     * the prompt instead of buying again.
     *
     * Set after a successful purchase. While set, paintRows draws message in a centred dialog, and
     * any of the four handled keys clears it.
     *
     * 正在显示提示信息
     */
    private boolean isConfirming;
    private Image backgroundImage;
    private Image bottomLeftButton;
    private Image bottomRightButton;

    /**
     * Row background pair: index 0 for ordinary rows and 1 for the highlighted row. The height of
     * index 1 also sets the vertical centring of every row.
     *
     * 菜单选择图片
     */
    public Image[] cdImages;

    /**
     * Label sheets with one label per row stacked vertically: index 0 for ordinary rows and 1 for
     * the highlighted row. Both are cut using the width and frame height of index 0.
     *
     * 商店菜单图片
     */
    public Image[] leftImages;

    /**
     * Per-row images drawn only in DUAL_FRAME lists, indexed by row number.
     */
    private Image[] rightImages;

    /**
     * Persisted as byte 1 of the "CGtime" record; falls back to 0 when the store is missing or
     * unreadable.
     *
     * When 1, step 23 of scene 102 also loads opponent 0's look and wraps dialogText into
     * tutorialLines.
     *
     * Value 1 shows the tutorial panel with scrolled tutorialLines.
     *
     * Step flag with values 0, 1 and 2. A value of 1 locks menu navigation and makes drawScene
     * show the avatar panel; 2 is reached through key 524288 and then saved.
     *
     * The value 1 puts updateMenuInput into tutorial paging mode instead of menu navigation.
     *
     * costType and aiLevel are each advanced from 1 to 2 by exitPrompt's confirm. That makes the
     * prompt's save-and-load action happen at most once per value.
     */
    public byte costType;

    /**
     * Persisted as byte 2 of the "CGtime" record; falls back to 0 on any record store failure.
     *
     * Step flag for menu entry 0 that works like costType: 1 locks navigation and loads the avatar
     * for screen 110, and 2 is saved by key 524288.
     *
     * A value of 1 switches both paintPanel2 and updateSelection into the tutorial-text path; any
     * other value uses the mode menu.
     *
     * A value of 1 in aiLevel or costType marks a first visit: state 106 shows a tutorial prompt,
     * aiLevel taking priority, and exitPrompt then shows the hint overlay.
     */
    public byte aiLevel;

    /**
     * Zeroed in the first release step of scenes 6, 106, 107, 108, 109, 110, 111, 112 and 115.
     *
     * Highlighted menu row, kept between 0 and hintLines2.length - 1 by wrapping.
     *
     * 当前选中的菜单项索引
     *
     * Shared cursor of the shop overlays: 0 or 1 in inOpenAnim, an index into ballSet or
     * colorBalls otherwise. Most screen transitions reset it to 0.
     */
    private int selectedIndex;

    /**
     * Small plain proportional font. Its height plus 5 pixels is the line pitch drawLines uses.
     *
     * Proportional face, plain style and small size, using the standard MIDP Font constants 64, 0
     * and 8. Every ShopData text is wrapped with this font at width 220, so changing it changes
     * how many lines each shop description takes.
     *
     * Small, plain, proportional system font. Every wrapText call in the loader measures text with
     * it.
     *
     * Uses the standard MIDP constants for a proportional face (64), plain style (0) and small
     * size (8).
     *
     * MIDP constants 64, 0 and 8 select a proportional face, plain style and small size.
     *
     * Face 64 and size 8 are the MIDP proportional face and small size; this font measures every
     * wrapped text block below.
     *
     * MIDP constants 64, 0 and 8 select a proportional, plain, small font. It is used for every
     * wrapText call here.
     *
     * Proportional, plain, small system font (MIDP face 64, style 0, size 8); wrapText measures
     * name and description lines with it.
     *
     * Used to wrap the closing hint to 220 pixels in drawLevel.
     *
     * Proportional, plain, small system font (MIDP face 64, style 0, size 8), used for wrapping
     * purchase and tutorial text and on the upload screens.
     *
     * Proportional, plain, small MIDP font. It is used as the measuring font when wrapText wraps
     * hint lines.
     *
     * Small proportional system font; its height sets line spacing in drawLines and its character
     * widths decide where wrapText breaks lines.
     *
     * The MIDP constants 64, 0 and 8 select a proportional, plain, small font, which is used when
     * help and intro text are wrapped.
     *
     * Uses the standard MIDP constants: proportional face, plain style, small size. Every call to
     * wrapText in run() wraps with this font, and the rank scrolling on screen 59 uses the same
     * font's height.
     */
    static Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Only its length is used here, as the number of entries the highlight cycles over.
     */
    private String[] hintLines2;
    private String hintTitle;
    private String dialogText;
    private String[] menuItems;

    /**
     * Scene 6 derives it from equippedIndex; scenes 108 and 109 reset it to 0.
     *
     * The selected entry. It places the highlight in screens 6, 108 and 109 and indexes costs,
     * prices, buttonImages and digitValues.
     *
     * Zero-based item index derived from equippedIndex.
     *
     * 面板中当前选中的按钮索引
     */
    public int itemIndex;
    private String[] confirmLines;

    /**
     * 图片资源数组
     *
     * 菜单项图片
     */
    public Image[] arrowFrames;

    /**
     * Indexes 0 to 2 make the footer decoration under screens 6, 108 and 109.
     */
    private Image[] accessoryImages;

    /**
     * Shop dialog flags, checked in the order buyConfirm, insufficientFunds, isConfirming; each
     * transition clears the flag it leaves, so only the first set flag's dialog takes input.
     *
     * Set once the confirmation text is built and checked first in updateShopMenu, so while it is
     * set only confirm or back are handled.
     */
    private boolean buyConfirm;

    /**
     * Set when coins is below the item price; from this state, confirm calls initShopView and back
     * returns to browsing.
     */
    private boolean insufficientFunds;

    /**
     * 按钮图片
     *
     * 面板中的道具按钮图片
     */
    public Image[] buttonImages;
    private String message;

    /**
     * Static. When 0, scene 112 derives the opponent from cameraY; when 1, it wraps opponent
     * dialogue to 180 instead of 220. Scene 110 sets it to 0 in its final step.
     *
     * Static switch for screen 112. A value of 1 shows the hint text plus the tutorial box.
     *
     * Static copy of the chosen menu entry (0 to 2). paintRows draws an extra full-screen overlay
     * only when it equals 2.
     *
     * Screen mode read by both handleKeys and paintScene2. In mode 2 a confirmed pick chooses an
     * opponent and leaves for stage 10. Mode 1 paints the framed portrait, and any other value
     * paints the sub-view chosen by achievementCount. Mode 0 also recomputes the selection from
     * cameraY on confirm.
     *
     * On screen 112, selects what back does: 0 leads toward map screen 115, 1 loads the difficulty
     * screen 111, 2 loads stage 110. Wherever the role table runs, a value of 2 writes
     * freeModeRole and any other value writes storyModeRole.
     */
    public static int animTick2;
    private String fallbackText;
    private String[] menuLabels;

    /**
     * While true, updateSelection skips up and down navigation, and back only clears the prompt
     * instead of leaving the screen.
     *
     * While true, only this prompt's back and confirm keys are handled, and the screen switch
     * receives no input.
     */
    public boolean exitPrompt;

    /**
     * Index 0 is the marker repeated on five rows. Index 1 marks the chosen row and the extra
     * highlighted row.
     *
     * 按钮图片2
     */
    private Image[] difficultyImages;
    private Image opponentBoxImage;
    private Image background2;

    /**
     * Start point of the marker row in paintRows: element 0 is x and element 1 is y.
     */
    private int[] ballIndexes;

    /**
     * Row into characterTable, achievementNames and achievementDescs. Rows 5 and up load the man
     * resources and rows below 5 the girl ones. Scenes 102 and 111 reset it to 0.
     *
     * Highlighted roster entry. It indexes characterTable, achievementNames and achievementDescs
     * and picks the row of the mz strip. Values below 5 use the front layout and girl images, and
     * 5 and above use the side layout and man images.
     *
     * Row index into the 12-pixel rows of mzImage; values below 5 also pick the front avatar over
     * the side one.
     *
     * Row index into achievementNames, achievementDescs and characterTable. Screen 115 derives it
     * from cameraY / 4 when animTick2 is 0.
     */
    public int animFrame;

    /**
     * Number of markers paintRows draws for each animFrame.
     */
    private int[] lastPositions;

    /**
     * Per-slot x and y pairs: [i][0] is x and [i][1] is y. Grid cells and opponentBoxImage are drawn at
     * these points.
     *
     * Only the length is read here, as the roster size that bounds and wraps animFrame.
     */
    private int[][] ballPositions;

    /**
     * per opponent: outfit item indices by slot
     *
     * Rows of zero-based part indices; handleKeys4 reads row animFrame at columns 0 and 5 to 11.
     *
     * 每个角色的外观索引（脸、眉、眼、鼻、嘴、服装等）
     *
     * Indexed as outfits[animFrame][column]. The dress-up entry reads columns 0 and 5 through 11
     * and adds 1 to each value to form an image file number.
     *
     * One row per opponent. Columns 0, 5, 6, 7, 8, 9, 10 and 11 select the face, hair, m, s, x, y,
     * earring and xs art. Values are stored zero-based, and the file name adds 1.
     */
    private int[][] characterTable;
    private Image bodyImage;
    private Image shopYImage;
    private Image earringImage;
    private Image mouthShopImage;
    private Image shopSImage;
    private Image shopXImage;
    private Image shopXsImage;
    private Image opponentFaceImage;
    private Image opponentBrowImage;
    private Image opponentNoseImage;
    private Image opponentEyesImage;
    private Image opponentMouthImage;
    public Image panelImage;

    /**
     * Top-left of the rwmk frame image. The mz row is centred inside it, and the portrait is drawn
     * so its bottom edge rests on frameY.
     */
    private int frameX;
    private int frameY;
    private Image rwmkImage;
    private Image mzImage;

    /**
     * Indexed by animFrame. Scene 112 wraps the name to width 100 into hintLines and the line
     * into tutorialLines.
     */
    private String[] achievementNames;
    private String[] achievementDescs;

    /**
     * Reset to 0 in step 2 of scene 112, together with lineScroll.
     *
     * In screen 112, a value of 2 shows only the hint text, and only when animTick2 is not 1.
     *
     * Sub-view painted by paintScene2 outside mode 1: 0 is the description panel, 1 the
     * opponent-info prompt, 2 the framed portrait. Confirming a character resets it to 0.
     *
     * Step counter on screen 112. At 0, confirm pages the tutorial; it then advances to 1 and then
     * to 2, and the next confirm starts the stage.
     */
    private int achievementCount;
    private Image zxImage;

    // 桌子图片资源
    public Image tableImage;

    /**
     * The width of ldImages[0] bounds the state 114 slide controlled by isShowingRank.
     *
     * The width of its first image is the negative ballCount2 value at which screen 114 sets
     * isNetworkBusy.
     */
    public Image[] ldImages;
    private Image[] buttonImages3;

    /**
     * Index 0 is the base bar, index 1 is the overlay shown one segment at a time, and index 2 is
     * the overlay drawn when the feature is off.
     *
     * 进度条图片
     */
    private Image[] barImages;

    /**
     * While true, updateTransition slides ballCount2 up toward 0; it is cleared in the same call
     * that runs the pending action.
     *
     * isNetworkBusy and isShowingRank each make screen 114 ignore confirm. Nothing in run() clears
     * either flag.
     */
    public boolean isNetworkBusy;

    /**
     * While true, the slide runs down toward minus the width of ldImages[0]; isNetworkBusy is
     * tested first, so it wins when both are set.
     */
    public boolean isShowingRank;

    /**
     * Reset to 0 by scenes 10, 113 and 114 while loading.
     *
     * Current slide offset in pixels, kept between minus the width of ldImages[0] and 0 by
     * updateTransition and copied into engine.slideOffset.
     *
     * Horizontal offset passed to paintGame in state 114: isNetworkBusy moves it toward 0 and
     * isShowingRank toward minus the ldImages[0] width, one pixel per paint.
     *
     * Screen 114 acts on confirm only when this equals 0 or equals minus the width of ldImages[0].
     * Any other value ignores the key.
     */
    public int ballCount2;

    /**
     * Code of the engine step to run when a slide ends, 0 for none; the upward slide accepts 1, 2,
     * 5, 7, 10, 12 and 13, the downward one 3, 4, 5, 6, 8, 9, 11, 12 and 13, and any other code is
     * ignored.
     */
    public int pendingAction;

    /**
     * The bar segment shown through the clip in screen 113. It counts from 0 at the top.
     *
     * Cursor of screen 113, wrapping over 0 to barSegments - 1.
     */
    public int animTick;

    /**
     * Divides the bar height in screen 113. A value of zero throws ArithmeticException there.
     *
     * 进度条分段数
     */
    private int barSegments;

    /**
     * Marker row in screen 113, with rows 16 pixels apart (choiceIndex << 4).
     *
     * Character choice in the range 0 to 3. The role table maps each value to a characterId and a
     * role; any other value leaves the engine fields as they are.
     */
    private static int choiceIndex;
    public String[][] dialogueLines;
    public static Random random = new Random();
    public static Image[] bonusImages;
    public static int bonusX;
    public static int bonusY;
    public static int bonusState = 1;
    public static int bonusFrame;

    /**
     * When true, screen 113 also marks the fifth row, at offset 64.
     *
     * Flipped by confirming position 4 on screen 113, after which saveState runs.
     */
    public static boolean bonusActive = false;
    public static Image trailImage;
    public static Image hitImage;
    public static Image[] markerImages;
    public static int hitFrame;
    public static boolean showHit;
    public static int hitX;
    public static int hitY;
    public static int messageState;

    /**
     * Holds a ball from engine.balls whose image is drawn at both ends of the bottom bar;
     * selectBall only overwrites it, so with no match it keeps the previous ball.
     *
     * 当前目标球
     */
    private Ball dialog;

    // 地图图片
    private Image[] mapImages;

    /**
     * Every index divisible by 4 is a large, lockable node drawn with mapImages[1]; the others are
     * small nodes drawn with noseImages.
     *
     * 各关卡在地图上的坐标
     */
    private int[][] pocketCoords;

    /**
     * Highest roster index that can be confirmed. A higher animFrame shows the locked-character
     * message instead.
     */
    private int cameraX;

    /**
     * Scene 112 divides it by 4 to get the opponent and scene 115 to get the chapter. Scene 115
     * also loads a new map when cameraY % 4 is 0.
     *
     * In mode 0 the confirmed selection becomes cameraY / 4 with integer division; cameraY 28
     * gives 7, which is then remapped to 0.
     *
     * 当前关卡
     *
     * Stage counter. Multiples of 4 pick map image cameraY.png and may open a stage dialog, and
     * cameraY / 4 indexes buttonText and the dialog tables.
     */
    public int cameraY;

    /**
     * Scene 115 shows a chapter text only when cameraY - 1 equals this value, i.e. when the
     * level reached is the one right after the last.
     *
     * Number of leading map nodes drawn as passed; the hint box also compares it with cameraY - 1.
     *
     * A stage dialog opens only when cameraY - 1 equals this value and cameraY is a multiple of 4.
     */
    public int fadeOut;
    private Image[] mapButtonImages;
    private Image[] noseImages;
    private Image hairstyleImage;

    // 锁图片
    private Image lockImage;

    /**
     * Indexed by cameraY / 4 in scene 115's final step, so level 12 reads entry 3.
     *
     * Indexed by cameraY / 4 for the map screen's hint text, so it needs at least cameraY / 4 + 1
     * entries.
     */
    private String[] buttonText;

    /**
     * Zeroed whenever tutorialLines or hintLines are rebuilt in scenes 102, 112 and 115.
     *
     * Number of font-height lines the tutorial text is shifted up.
     *
     * Index of the first tutorial line on screen. It only ever advances by two lines at a time.
     *
     * Index of the first dialog line shown in the two-line window.
     *
     * Index of the first tutorial line shown; it moves in steps of two.
     *
     * Index of the first tutorial line shown in the two-line window of paintPanel2.
     *
     * First description line visible in the two-line window of sub-view 0. Each step raises the
     * text by one font height.
     *
     * UI布局
     *
     * First visible line of whichever paged text (hintLines or tutorialLines) is on screen. Reset
     * to 0 whenever new text is wrapped.
     */
    public int lineScroll;

    /**
     * Panel width of 240, the same width the constructor passes to the Dialog renderer.
     *
     * Scene 115 wraps chapter text to panelWidth - 30.
     *
     * Panel size used by drawScene. The panel sits at the bottom of the screen, panelHeight2
     * pixels tall, and the avatar is drawn directly above it.
     *
     * Size of the description panel in sub-view 0. The panel is centred horizontally on the bottom
     * edge, and the portrait stands directly on top of it.
     *
     * Width and height of the hint box at the bottom of the level map.
     *
     * Hint text on the map screen is wrapped to panelWidth - 30 pixels.
     */
    int panelWidth;
    int panelHeight2;
    public boolean isDemo;
    public boolean isReleased;

    /** 为真时显示购买按钮，否则显示确认按钮 */
    public boolean confirmPending;

    /**
     * Four purchase flags, all false at start, in step with the four entries of digitValues and
     * itemNames.
     *
     * Every entry is set back to false in the final step of scene 10.
     */
    public boolean[] itemBought;

    /**
     * Four counters that all start at 1, indexed like itemBought and itemNames.
     *
     * Holds one number per buttonImages entry, drawn over that button's bottom-right corner in
     * screen 109.
     *
     * Only the first four entries are saved and restored, so the array needs a length of at least
     * four.
     *
     * Per-item count raised by one on each successful purchase; it is indexed like prices.
     *
     * 各按钮显示的数量
     *
     * Remaining uses per item. Each completed purchase of types 4 to 7 raises an entry by 2, and
     * the value is shown in hintLines.
     */
    public int[] digitValues;

    /** 道具名称 */
    public String[] itemNames;

    /** 面板底部按钮图片 */
    private Image[] bubbles;

    /**
     * When set, label sheets are cut into 2 frames instead of 3.
     *
     * Set true by initMainView and false by initShopView, so it is always the opposite of
     * inBuyAnim after either call.
     *
     * While any of the three view flags is set and exitRequested is false, paint draws only the
     * views and skips the state switch entirely.
     *
     * inOpenAnim, inBuyAnim and battleView are the three shop overlays. When several are set, the
     * first in that order takes the keys.
     */
    private boolean inOpenAnim;

    /** 购买菜单项 */
    private String[] buyMenuItems;
    private boolean inBuyAnim;

    /** 商店界面图片 */
    private Image[] shopImages;

    /** 商店说明文本 */
    private String[] coinPackTexts;

    /**
     * Cleared by initMainView; initShopView leaves it unchanged.
     */
    private boolean battleView;
    private Image[] effectImages;

    /**
     * Starts at 3000; nothing else in this class changes it.
     *
     * Compared with the milliseconds elapsed since lastActionTime, so it sets how long the timed
     * purchase states stay up.
     */
    private int errorCode;

    /**
     * Time of the last successful send. While it is 0, the timeouts in updatePurchase never fire.
     */
    private long lastActionTime;

    /**
     * Screen that was showing when hideNotify forced screen 2.
     *
     * Screen 2 returns here when back is pressed.
     */
    private byte backState;
    private Command okCommand;
    private Command cancelCommand;
    private TextField nameField;
    private Form infoForm;

    /**
     * Set by the constructor from pendingCount: 1 gives 60, 2 gives 30, 3 gives 0; any other
     * positive value, or a non-positive start mode, keeps the initial 0.
     *
     * Frame counter for the state 1 splash. Below 30 it shows the first icon on black, and below
     * 60 the same icon on orange 0xff9000. Below 90 it shows the second icon, and from 90 on a
     * blank black screen.
     *
     * Frame counter for screen 1: logo resources load at 30 and 60, and the title screen loads at
     * 90.
     */
    private int difficultyDelay;

    /**
     * Parallel tables read from the /logo.pak header. Entry i corresponds to the resource /_i.
     */
    private static String[] logoNames;
    private static int[] logoOffsets;
    private static int[] logoSizes;

    /**
     * Together with lastPage, gives the fixed range 2 to 43.
     *
     * Number of logo<i>.png images that loadLogoResources loads into effectImages.
     */
    private int firstPage;
    private int lastPage;
    private int cursorIndex;

    /**
     * One-time guard: only the first entry into screen 11 or 12 is diverted to screen 59.
     */
    private boolean isPageLoaded;

    /**
     * A single byte stored in the shiwan record store by saveRecord and read back by loadRecord.
     *
     * Entries 0 and 1 are redirected to the bonus stage only while this is above 0.
     */
    byte lives;
    private boolean isPageReady;

    /**
     * Entry k is the largest value that fits in k+1 decimal digits. For example, 12345 is above
     * entry 3 (9999) and not above entry 4 (99999), so it needs 5 digits. The last entry is
     * Integer.MAX_VALUE, so every non-negative int fits within the table.
     *
     * Largest value that has 1, 2 and so on up to 10 decimal digits. digitCount scans this table,
     * and the final Integer.MAX_VALUE ends every scan.
     */
    private static int[] digitLimits = new int[]{
        9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
        (int) 2147483647
    };

    /**
     * Set by every wrapText call; it ends equal to the number of lines returned, because each loop
     * pass adds exactly one line.
     *
     * Number of lines in the rank list, used only to bound scrolling on screen 59.
     */
    private static int itemCount;
    private static String[] aboutLines;
    public Image rankImage;
    public Image rankIconImage;

    /**
     * Its length bounds the cursor menuIndex on screen 8. Confirm acts only on positions 0 to 4.
     */
    private String[] menuLabels2;

    /**
     * A value of 0 means no cue is equipped; values 1 to 3 name a cue one higher than its index in
     * arrowFrames.
     *
     * One-based equipped item, where 0 means none.
     *
     * One more than the equipped item's index, so 0 matches no item.
     */
    public int equippedIndex;

    /** 开始菜单的选项 */
    private String[] mainMenuItems;
    public boolean rankFlag;
    private int keyAction;
    private static byte rankMode = 0;

    /**
     * heldKeys has a bit set while its key is down, keyRepeat gains a bit on every press and
     * keyDelay on every release; clearKeys zeroes all five masks.
     *
     * heldKeys, keyRepeat, keyDelay, keyLast and frameKeys are shared key state. Each pass copies
     * keyRepeat into frameKeys and heldKeys into keyLast, then zeroes keyRepeat and keyDelay.
     */
    private static int heldKeys = 0;
    private static int keyRepeat = 0;
    private static int keyDelay = 0;
    private static int keyLast = 0;

    /**
     * The mask isFrameKey tests; every update method reads its input through it.
     */
    private static int frameKeys = 0;
    private Image[] bounceImages;

    /**
     * bounceTargetX is where bounceX1 stops; bounceTargetY is the stop for both bounceX2 and
     * bounceX3.
     */
    private int bounceTargetX;

    /**
     * handleMainMenu ignores all input until bounceX3 has reached this value.
     */
    private int bounceTargetY;
    private int bounceY1;
    private int bounceY2;
    private int bounceX1;
    private int bounceX2;
    private int bounceX3;
    private Image[] menuLabelImages;
    private Image frameImage;

    /**
     * Index into menuLabelImages for the card drawn once the state 5 slide-in has finished.
     *
     * Shared by the main and pause menus; loadPauseMenu resets it to 0.
     *
     * Menu cursor of screen 8, set back to 0 whenever another screen returns to the menu through
     * its own path.
     */
    int menuIndex;
    private Image backgroundImage2;
    private Image[] ballGlows;
    private Image[] shadowFrames;

    /**
     * Four x slots paired with ballY2, both allocated at length 4 and zero-filled by Java.
     */
    private int[] ballX;
    private int[] ballY2;
    private boolean isWaiting;
    private boolean isShooting;
    private boolean isScored;
    private boolean isFoul;
    private boolean ballBlink;
    private int blinkTimer;
    private String[] pageLines;

    /**
     * Zero-based page, shown on state 16 as pageCursor + 1 out of bonusNames.length.
     */
    private int pageCursor;
    private String[] bonusNames;

    /**
     * showHelp and showSettings store here the screen id that was current when they were opened.
     */
    int previousScreen;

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
    private Image[] iconImages;

    /**
     * Either 0 or 1; chooses which level updatePower changes.
     *
     * Settings slider selector on screen 3: 0 adjusts bulkValue, 1 adjusts elapsedTime.
     */
    private int animSwitch;

    /**
     * bulkValue and elapsedTime set the widths of the two bars on states 3 and 15, growing 9 px
     * per 10 units.
     *
     * Volume level held in 0..100 in steps of 10 by updatePower and sent to setMusicVolume.
     *
     * Music volume level. While it is 0 or less, playMusic records the track but plays nothing.
     *
     * Music volume, kept between 0 and 100 in steps of 10 by screen 3. Reaching 0 stops the music,
     * and any change passes the value to setMusicVolume.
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
     * Second level kept in 0..100 by updatePower, changed when animSwitch is 1.
     *
     * playSound applies this level to both effect players, whatever volume argument it receives.
     *
     * Second settings slider on screen 3, kept between 0 and 100 in steps of 10. Changing it still
     * calls setMusicVolume with bulkValue.
     */
    public static int elapsedTime;
    private Image[] frameImages;

    /**
     * List type that also draws rightImages beside each row.
     */
    private static final int DUAL_FRAME = 1;
    private Image[] stickImages;
    private Image[] cardImages;

    /**
     * Logical screen size for full-screen fills and some clip resets; many clips use the literal
     * values 240 and 320 directly, so changing these constants alone does not resize every
     * drawing.
     */
    private static final int WIDTH = 240;
    private static final int HEIGHT = 320;
    private Image[] styleImages;

    /**
     * Bands of the engine's turn and result panel: [1] is drawn on the left and [0] on the right.
     * The engine loads them at the match end, with the win and lost banners.
     */
    Image[] panelImages;

    /*
     * State the engine keeps on the canvas; see the notes at each field.
     */

    /**
     * 'Skills cannot be used here' notice open; the engine toggles it on # and closes it on a
     * confirm or back key.
     */
    boolean skillMode;

    /**
     * A teaching match is running: no purchases from the skill menu, and back opens loadPauseMenu.
     */
    boolean inTutorial;

    /**
     * Toggled by the engine's paint every frame in the tutorial, so the selection rectangle blinks.
     */
    boolean blink;


    /**
     * Tip text scroll counter: the engine sets 0 with each new tip and 50 when it leaves the table.
     */
    int timer;

    /**
     * Step of the talk before a match, in the engine's state 11: 0 shows the opponent's first
     * line, and confirm moves to 1 (its second line) through a slide that ends in action 5, which
     * counts this up; at 1 (or 6) confirm starts the roll for the break, state 12. The state-11
     * box shows the current line at 0 and 1, labels[nextFrame] at 5 and 6. The engine's startGame
     * sets it back to 0.
     */
    int menuKind;

    /** Written 45 by the engine on its event 11. */
    int fadeFrames;

    /**
     * The stats panel /our/tj.png and its digits /our/tjshuzi.png, loaded by the engine at match
     * end and released on handleEvent(.., 10).
     */
    Image statsImage;
    Image statsDigits;

    /** Only freed (set to null) by the engine at match end. */
    Image sceneImage;

    /** Written 0 by the engine when it leaves the table (its state 14). */
    public static int exitCode;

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
            try {
                store.addRecord(data, 0, data.length);
            } finally {
                store.closeRecordStore();
            }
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
                    // rank list: score and nickname fields separated by '|' (columns 1 and 2,
                    // under the headers paint writes into row 0)
                    String msg = info.getMessage();
                    int offset = 0;
                    int i1 = 0;
                    // Every row first gets its rank number and a placeholder score, so a short or
                    // empty reply still shows 10 numbered rows. Column 2 is not reset; the table
                    // is new for each request, so rows past the reply have no nickname.
                    for (i1 = 0; i1 < 10; i1++) {
                        rankTable[i1 + 1][0] = i1 + 1 + "";
                        rankTable[i1 + 1][1] = "暂无数据";
                    }
                    for (i1 = 0; i1 < 10; i1++) {
                        // The first record starts at the current offset. Later records start one
                        // past offset, which is three characters past the bar that ended the
                        // previous record. The code therefore expects two characters between that
                        // bar and the next score.
                        int m = i1 == 0 ? offset : offset + 1;
                        // Parsing stops once the next start reaches the last bar, leaving the
                        // remaining rows with their placeholders.
                        if (m < msg.lastIndexOf('|')) {
                            int n = msg.indexOf('|', m + 1);
                            // Trace with a reply starting "10|A|": m is 0 and n is 2, so the score
                            // is "10". Then m is 3 and n is 4, so the nickname is "A", offset
                            // becomes 6 and the next score is read from index 7.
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
                    setState((byte) 88);
                } else if (code == -1) {
                    networkOk = false;
                    setState((byte) 88);
                }
            }
        }

        // Runs for every event id, including ones not handled above.
        animStarted = false;
    }

    /**
     * Draws each string horizontally centred on x = 120. Row i sits at y = 20 + scrollY + i *
     * (font height + 5), so changing scrollY scrolls the whole block. For example, with a
     * 12-pixel font and scrollY at 0, row 2 is drawn at y = 20 + 2 * 17 = 54.
     */
    private static void drawLines(Graphics graphics, int x, int y,
            String[] lines) {
        // Clipping from y = 20 hides any row that has scrolled above that line, so it does not
        // draw over the top band.
        graphics.setClip(0, 20, 240, 320);
        for (int i = 0; i < lines.length; i++) {
            graphics.drawString(lines[i], 120,
                    20 + scrollY + i * (menuFont.getHeight() + 5),
                    Graphics.HCENTER | Graphics.TOP);
        }
        // The clip is reset to the full 240x320 area, so later drawing in the same paint is not
        // cut off at the top band.
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    /*
     * A full-screen MIDP canvas whose constructor prepares nearly all game state in one pass. It fills
     * fixed coordinate and text tables, asks Physics for platform, channel and device codes, builds
     * order strings for platform types 0 and 1, and reads settings from a ConfigReader. It then
     * creates ten ShopData entries with wrapped text, picks the logo or title loading path from the
     * start mode, and restores three persisted bytes. saveData and loadSaveData share the record store
     * "CGtime" and one three-byte layout, so they must change together. loadStage drops per-screen
     * images, loads the background and loading frames, and sets the screen id to 99.
     */

    /**
     * Final canvas that also implements three listener or runnable interfaces, so one instance can be
     * handed to the platform as a display, a command target and a thread body. Most of its fields are
     * filled once in the constructor; several string and code fields are static, so a second instance
     * would overwrite what the first one stored.
     */

    /**
     * Builds the whole canvas in a fixed order: tables, full-screen mode, Physics codes, order
     * strings, loadRecord, renderer, font, sounds, engine, config, ShopData entries, the loading
     * path and finally the save bytes. Physics and the app property lookup go through
     * BallMIDlet.instance rather than the app argument, so that static must already be set before
     * this constructor runs.
     */
    public GameCanvas(BallMIDlet app) {
        String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        // Three fixed values 9, 0 and 1.
        angles = new int[]{9, 0, 1};
        int[][] offsets = {{57, 110}, {52, 107}, {57, 105}, {54, 109}, {54, 106}, {57, 110}, {54, 106}, {57, 108}, {59, 107},
                {59, 110}};
        String[] partNames = {"\u53d1\u578b", "\u773c\u775b", "\u7709\u6bdb", "\u9f3b\u5b50", "\u5634\u5df4"};
        // The dialog is sized 176 by 208, smaller than the 240 by 320 size used for the renderer.
        dialogWidth = 176;
        dialogHeight = 208;
        // All the selection indexes start at -1, a value that can never be a valid array index, so
        // code reading them can tell that nothing has been chosen yet.
        hairIndex2 = -1;
        hairSlot = -1;
        earringIndex = -1;
        accessoryIndex = -1;
        bagIndex = -1;
        extraIndex = -1;
        accessoryStyle = -1;
        // Every collection starts empty; items are only added elsewhere, after construction.
        ownedItems = new Vector();
        hairList = new Vector();
        balls = new Vector();
        beltsList = new Vector();
        accessoryIds = new Vector();
        bagIds = new Vector();
        bagItems = new Vector();
        accessoryItems = new Vector();
        // Five fixed indexes 5, 6, 0, 1 and 2, in that order.
        slotIndices = new int[]{5, 6, 0, 1, 2};
        coins = 0;
        // Each of these seven tables holds ten entries filled with one repeated value, so every
        // index from 0 to 9 starts out the same.
        shopPrices = new int[]{1200, 1200, 1200, 1200, 1200, 1200, 1200, 1200, 1200, 1200};
        shopMPrices = new int[]{750, 750, 750, 750, 750, 750, 750, 750, 750, 750};
        shopYPrices = new int[]{800, 800, 800, 800, 800, 800, 800, 800, 800, 800};
        shopXPrices = new int[]{600, 600, 600, 600, 600, 600, 600, 600, 600, 600};
        earringPrices = new int[]{850, 850, 850, 850, 850, 850, 850, 850, 850, 850};
        bagPrices = new int[]{900, 900, 900, 900, 900, 900, 900, 900, 900, 900};
        shopXsPrices = new int[]{900, 900, 900, 900, 900, 900, 900, 900, 900, 900};
        // Eleven identical points, one more row than the ten-row tables that follow; code indexing
        // it with 0 to 9 never reaches the last row.
        manShopOffsets = new int[][]{{82, 120}, {82, 120}, {82, 120}, {82, 120}, {82, 120}, {82, 120}, {82, 120}, {82, 120},
                {82, 120}, {82, 120}, {82, 120}};
        // Each of the following point tables has one x,y pair per row, and all of them except
        // girlShopOffsets have ten rows, so a shared index from 0 to 9 reads matching rows across
        // them.
        manShopMOffsets = new int[][]{{98, 75}, {102, 71}, {104, 92}, {100, 79}, {103, 87}, {96, 77}, {97, 77}, {102, 71},
                {103, 75}, {102, 90}};
        manShopYOffsets = new int[][]{{104, 105}, {105, 105}, {106, 100}, {105, 105}, {115, 122}, {107, 100}, {107, 105},
                {117, 124}, {123, 115}, {107, 110}};
        manShopXOffsets = new int[][]{{113, 131}, {113, 131}, {112, 131}, {114, 129}, {110, 129}, {114, 128}, {112, 129},
                {112, 127}, {113, 129}, {113, 130}};
        // Ten rows that all have length zero; reading any row's length yields 0.
        manEarringOffsets = new int[][]{new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0],
                new int[0], new int[0], new int[0]};
        manBagPositions = new int[][]{{81, 173}, {85, 188}, {87, 188}, {86, 187}, {86, 186}, {84, 184}, {86, 187}, {83, 182},
                {86, 188}, {83, 163}};
        manShopXsOffsets = new int[][]{new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0],
                new int[0], new int[0], new int[0]};
        faceHairPositions = new int[][]{{102, 111}, {95, 107}, {102, 105}, {100, 108}, {99, 107}, {101, 111}, {99, 105}, {101, 108},
                {102, 107}, {105, 111}};
        angleMap = new int[][]{{98, 112}, {106, 114}, {103, 114}, {104, 112}, {102, 111}, {105, 114}, {103, 105}, {98, 113},
                {101, 113}, {104, 113}};
        // Eleven rows rather than ten, like manShopOffsets.
        girlShopOffsets = new int[][]{{89, 136}, {89, 134}, {89, 129}, {87, 137}, {89, 131}, {90, 131}, {90, 133}, {82, 137},
                {89, 136}, {90, 128}, {89, 136}};
        girlShopMOffsets = new int[][]{{107, 86}, {108, 78}, {96, 78}, {102, 88}, {103, 75}, {105, 89}, {105, 88}, {111, 79},
                {89, 78}, {93, 97}};
        girlShopYOffsets = new int[][]{{105, 109}, {120, 108}, {109, 112}, {122, 118}, {99, 101}, {106, 108}, {116, 110}, {107, 112},
                {107, 109}, {120, 110}};
        girlShopXOffsets = new int[][]{{108, 136}, {108, 133}, {105, 134}, {107, 135}, {106, 135}, {115, 134}, {118, 133},
                {117, 135}, {110, 136}, {110, 135}};
        girlEarringOffsets = new int[][]{{128, 120}, {130, 115}, {130, 116}, {130, 118}, {129, 120}, {132, 100}, {131, 117},
                {130, 118}, {130, 117}, {130, 116}};
        girlBagPositions = new int[][]{{131, 197}, {133, 198}, {137, 160}, {135, 190}, {134, 200}, {134, 189}, {135, 206},
                {133, 194}, {137, 157}, {135, 207}};
        girlShopXsOffsets = new int[][]{{119, 156}, {119, 156}, {119, 156}, {119, 156}, {119, 156}, {119, 156}, {119, 156},
                {119, 156}, {119, 156}, {119, 156}};
        // boyOffsetY and buttonHeight are fixed offsets of 86 and 88.
        boyOffsetY = 86;
        buttonHeight = 88;
        detailText = "\u7537\u6027\u65e0\u6b64\u9970\u54c1\uff01";
        // The second cursor starts at x 90, y 268.
        cursorX2 = 90;
        cursorY = 268;
        statusText = "\u662f\u5426\u786e\u5b9a\u8d2d\u4e70\uff1f";
        // Starts false.
        isConfirming = false;
        // Four hint lines.
        hintLines2 = new String[]{"\u8fdb\u5165\u5546\u5e97", "\u8fdb\u5165\u8863\u67dc", "\u66f4\u6362\u7403\u6746",
                "\u8fdb\u5165\u6e38\u620f"};
        // Initial text; the constructor replaces it later with one of two versions depending on
        // active.
        hintTitle = "\u8d2d\u4e70\u670d\u88c5:\u7528\u6765\u88c5\u9970\u4f60\u7684\u4eba\u7269\uff0c\u8ba9TA\u770b\u8d77\u6765\u66f4\u52a0\u7684\u5e05\u6c14\u6216\u7f8e\u4e3d\u52a8\u4eba\uff01\n\n\u8d2d\u4e70\u7403\u6746:\u589e\u52a0\u4f60\u7684\u51fb\u7403\u7684\u529b\u5ea6\u4ee5\u53ca\u51c6\u786e\u5ea6\uff0c\u8ba9\u4f60\u66f4\u5bb9\u6613\u53d6\u5f97\u80dc\u5229\uff01\n\n\u8d2d\u4e70\u6280\u80fd:\u4f7f\u7528\u6280\u80fd\uff0c\u8ba9\u4f60\u7684\u51fb\u7403\u53d8\u5f97\u66f4\u52a0\u8000\u773c\uff0c\u8ba9\u6210\u4e3a\u51a0\u519b\u4e0d\u5728\u662f\u68a6\u60f3\uff01\n\n\u597d\uff0c\u4e0b\u9762\u6211\u4eec\u8fdb\u5165\u670d\u88c5\u5546\u5e97";
        dialogText = "\u8fd9\u91cc\u5c31\u662f\u670d\u88c5\u5546\u5e97\uff0c\u6309\u5de6\u53f3\u952e\u53ef\u4ee5\u9009\u62e9\u4e0d\u540c\u90e8\u4f4d\u7684\u670d\u9970\uff0c\u4e2d\u952e\u548c\u5de6\u8f6f\u952e\u8fdb\u5165\u9884\u89c8\u754c\u9762\uff0c\u9884\u89c8\u754c\u9762\u5de6\u53f3\u952e\u6362\u88c5\uff0c\u4e2d\u952e\u548c\u5de6\u8f6f\u952e\u786e\u8ba4\u8d2d\u4e70\u3002\u4e0b\u9762\u6765\u8bd5\u8bd5\u5427\uff01";
        // Three entries initially; replaced later by the active check with either three or two
        // entries.
        menuItems = new String[]{"\u8d2d\u4e70\u670d\u88c5", "\u8d2d\u4e70\u7403\u6746", "\u8d2d\u4e70\u6280\u80fd"};
        fallbackText = "\u5267\u60c5\u6a21\u5f0f\uff1a\u53c2\u52a0M\u5e02\u201c\u53f0\u7403\u6218\u6597\u57ce\u5e02\u201d\u5927\u8d5b\uff0c\u901a\u8fc7\u4e0d\u65ad\u51fb\u8d25\u5206\u5e03\u5728\u57ce\u5e02\u4e2d\u7684\u9009\u624b\uff0c\u83b7\u5f97\u6700\u7ec8\u201c\u53f0\u7403\u51b3\u6597\u738b\u201d\u7684\u79f0\u53f7\u3002\n\n\u81ea\u7531\u6a21\u5f0f\uff1a\u81ea\u7531\u9009\u62e9\u672c\u6b21\u5927\u8d5b\u4e2d\u7684\u9009\u624b\u51b3\u6597\uff0c\u53ef\u901a\u8fc7\u4e0e\u7535\u8111\u63a7\u5236\u7684\u9009\u624b\u51b3\u6597\u83b7\u5f97\u5956\u91d1\u3002\n\n\u5bf9\u6218\u6a21\u5f0f\uff1a\u81ea\u7531\u9009\u62e9\u672c\u6b21\u5927\u8d5b\u4e2d\u7684\u9009\u624b\u51b3\u6597\uff0c\u9002\u7528\u4e8e\u4e24\u540d\u73a9\u5bb6\u4e4b\u95f4\u7684\u5bf9\u51b3\uff0c\u6216\u81ea\u5df1\u5355\u72ec\u7ec3\u4e60\u4f7f\u7528\u3002\n\n\u73a9\u6cd5\u9009\u62e9\uff0c\u6709\u56db\u79cd\u4e0d\u540c\u7684\u73a9\u6cd5\uff0c\u4e5d\u7403\u3001\u65af\u8bfa\u514b\u3001\u9ed1\u516b\u548c\u6c99\u72d0\uff0c\u53ef\u4ee5\u8fdb\u5165\u73a9\u6cd5\u9009\u62e9\u4e2d\u8bbe\u7f6e\u60f3\u8981\u73a9\u7684\u89c4\u5219\n\n\u597d\uff0c\u4e0b\u9762\u6211\u4eec\u8fdb\u5165\u6e38\u620f";
        menuLabels = new String[]{
                "\u5267\u60c5\u6a21\u5f0f\uff1a\u53c2\u52a0M\u5e02\u201c\u53f0\u7403\u6218\u6597\u57ce\u5e02\u201d\u5927\u8d5b\uff0c\u901a\u8fc7\u4e0d\u65ad\u51fb\u8d25\u5206\u5e03\u5728\u57ce\u5e02\u4e2d\u7684\u9009\u624b\uff0c\u83b7\u5f97\u6700\u7ec8\u201c\u53f0\u7403\u51b3\u6597\u738b\u201d\u7684\u79f0\u53f7\u3002",
                "\u81ea\u7531\u6a21\u5f0f\uff1a\u81ea\u7531\u9009\u62e9\u672c\u6b21\u5927\u8d5b\u4e2d\u7684\u9009\u624b\u51b3\u6597\uff0c\u53ef\u901a\u8fc7\u4e0e\u7535\u8111\u63a7\u5236\u7684\u9009\u624b\u51b3\u6597\u83b7\u5f97\u5956\u91d1\u3002",
                "\u5bf9\u6218\u6a21\u5f0f\uff1a\u81ea\u7531\u9009\u62e9\u672c\u6b21\u5927\u8d5b\u4e2d\u7684\u9009\u624b\u51b3\u6597\uff0c\u9002\u7528\u4e8e\u4e24\u540d\u73a9\u5bb6\u4e4b\u95f4\u7684\u5bf9\u51b3\uff0c\u6216\u81ea\u5df1\u5355\u72ec\u7ec3\u4e60\u4f7f\u7528\u3002",
                "\u73a9\u6cd5\u9009\u62e9"};
        // Two fixed values, 153 and 60.
        ballIndexes = new int[]{153, 60};
        // Ten values, one per index 0 to 9, ranging from 2 to 5.
        lastPositions = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5};
        // Ten points whose x values fall in three columns around 9, 75 and 141 and whose y values
        // range from 71 to 233.
        ballPositions = new int[][]{{9, 98}, {75, 71}, {141, 98}, {9, 152}, {75, 125}, {141, 152}, {9, 206}, {75, 179},
                {142, 206}, {75, 233}};
        // Ten rows of twelve values each; -1 appears in several columns alongside the values 0 to
        // 9.
        characterTable = new int[][]{{1, 0, 2, 3, 3, 7, 9, 7, 9, 5, 0, 0}, {7, 0, 2, 2, 3, 4, 7, 5, 5, -1, -1, 8},
                {6, 3, 1, 0, 0, 2, -1, 3, 3, 2, 7, 6}, {9, 0, 1, 0, 0, 0, 6, 0, 0, 3, -1, 9},
                {8, 2, 2, 2, 2, 5, -1, -1, -1, 0, 8, 5}, {8, 1, 0, 0, 2, 3, -1, -1, 5, 8, 0, 0},
                {2, 0, 0, 0, 0, 6, -1, -1, 0, 7, 0, 0}, {9, 2, 3, 2, 0, 7, 9, -1, -1, -1, 0, 0},
                {7, 0, 4, 0, 0, 9, 7, -1, -1, 6, 0, 0}, {3, 0, 0, 0, 2, 2, 3, -1, -1, 3, 0, 0}};
        // frameX and frameY give a fixed point of 14, 192.
        frameX = 14;
        frameY = 192;
        // Ten long description strings, matched index for index by the ten strings of
        // achievementDescs.
        achievementNames = new String[]{"\u7ef0\u53f7\uff1a\u795e\u4ed9\u59d0\u59d0 \uff0c\u524d\u8457\u540d\u7f51\u7403\u9009\u624b\uff0c\u51fa\u905310\u5e74\uff0c\u5171\u53d6\u5f97444\u573a\u5355\u6253\u80dc\u5229\uff0c\u53d6\u80dc\u573a\u6b21\u4f4d\u5c45\u7fa4\u82b3\u4e4b\u9996\uff0c\u524d\u4e0d\u4e45\u7a81\u7136\u5ba3\u5e03\u9000\u5f79\uff0c\u73b0\u6b63\u5f0f\u8f6c\u6218\u53f0\u7403\u8d5b\u573a\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\uff0c\u662f\u4e00\u540d\u6709\u7740\u975e\u5e38\u7a33\u5b9a\u53d1\u6325\u7684\u8fd0\u52a8\u5458\uff0c\u53ea\u662f\u4e0d\u77e5\u9053\u5979\u5728\u7f51\u7403\u573a\u4e0a\u7684\u7a33\u5b9a\u53d1\u6325\u662f\u5426\u4e5f\u80fd\u4e00\u8d77\u5e26\u5230\u53f0\u7403\u684c\u524d\u3002",
                "\u7ef0\u53f7\uff1a\u7535\u5b50\u773c\uff0c\u8d1d\u96f7\u5e3d\u90e8\u961f\u552f\u4e00\u7684\u5973\u6027\u6559\u5b98\uff0c\u5728\u4ee5\u7537\u6027\u4e3a\u4e3b\u7684\u519b\u961f\u4e2d\u80fd\u53d6\u5f97\u5982\u6b64\u6210\u5c31\u9760\u7684\u5c31\u662f\u4e00\u624b\u51fa\u795e\u5165\u5316\u7684\u67aa\u6cd5\uff0c\u4e0d\u4e3a\u4eba\u77e5\u7684\u662f\uff0c\u7ecf\u5e38\u4ee5\u53f0\u7403\u4e3a\u4e3b\u7684\u8fd0\u52a8\u4e60\u60ef\u6b63\u662f\u5979\u80fd\u591f\u7ec3\u5c31\u7cbe\u5999\u67aa\u6cd5\u7684\u539f\u56e0\u6240\u5728\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u51fa\u8eab\u6c99\u6f20\u6c11\u65cf-\u8d1d\u90fd\u56e0\u65cf\u7684\u6df7\u8840\u5c11\u5973\uff0c\u56e0\u4e3a\u7236\u4eb2\u5a36\u4e86\u5f02\u6559\u5f92\u7684\u5973\u5b50\uff0c\u5728\u90e8\u843d\u91cc\u7ecf\u5e38\u88ab\u4eba\u6b3a\u8d1f\uff0c\u8fd9\u4e5f\u517b\u6210\u4e86\u5979\u72ec\u7acb\uff0c\u575a\u5f3a\u7684\u4e2a\u6027\u548c\u4e0d\u4f9d\u5e38\u89c4\u7684\u884c\u4e8b\u4f5c\u98ce\uff0c\u8fd9\u70b9\u4ece\u5979\u867d\u7136\u6234\u7740\u9762\u7eb1\u4f46\u5374\u5e76\u4e0d\u7a7f\u7740\u4f0a\u65af\u5170\u5f0f\u7684\u670d\u88c5\u5c31\u53ef\u89c1\u7aef\u502a\u3002\u5076\u7136\u63a5\u89e6\u53f0\u7403\u540e\u5c31\u975e\u5e38\u559c\u6b22\u8fd9\u9879\u8fd0\u52a8\uff0c\u64c5\u7528\u624b\u4e3a\u5de6\u624b\u3002",
                "\u5bcc\u5bb6\u5973\uff0c\u559c\u7231\u63a2\u9669\u548c\u8fd0\u52a8\uff0c\u66fe\u7ecf\u72ec\u81ea\u7a7f\u8d8a\u6492\u54c8\u62c9\u6c99\u6f20\u548c\u4e9a\u9a6c\u900a\u4e1b\u6797\uff0c\u559c\u6b22\u4e0a\u53f0\u7403\u5b8c\u5168\u662f\u56e0\u4e3a\u5728\u67d0\u6b21\u53d7\u4f24\u671f\u95f4\u5b9e\u5728\u592a\u8fc7\u65e0\u804a\uff0c\u51fa\u4eba\u610f\u6599\u7684\u662f\uff0c\u4e60\u60ef\u4e86\u6237\u5916\u8fd0\u52a8\u7684\u5979\u5728\u53f0\u7403\u65b9\u9762\u4e5f\u8868\u73b0\u51fa\u4e86\u60ca\u4eba\u7684\u5929\u8d4b\uff0c\u65f6\u95f4\u4e0d\u957f\u5c45\u7136\u4e5f\u6709\u4e86\u4e13\u4e1a\u7ea7\u7684\u8868\u73b0\u548c\u6c34\u51c6\uff0c\u64c5\u7528\u624b\u4e3a\u5de6\u624b\u3002",
                "\u804c\u4e1a\u4e3d\u4eba\uff0c\u5927\u90e8\u5206\u65f6\u95f4\u8fc7\u7740\u671d\u4e5d\u665a\u4e94\u7684\u4e0a\u73ed\u65cf\u767d\u9886\u751f\u6d3b\uff0c\u5e73\u65f6\u4e00\u822c\u548c\u6587\u4ef6\u8d44\u6599\u4e4b\u7c7b\u7684\u4e1c\u897f\u6253\u4ea4\u9053\u6bd4\u8f83\u591a\uff0c\u63a5\u89e6\u53f0\u7403\u662f\u5728\u516c\u53f8\u7684\u5a31\u4e50\u5ba4\u91cc\uff0c\u63a5\u89e6\u7403\u6746\u521a\u521a\u534a\u4e2a\u5c0f\u65f6\u5c31\u8ba9\u65c1\u8fb9\u90a3\u7fa4\u62b1\u7740\u770b\u597d\u620f\u5fc3\u7406\u7684\u7537\u540c\u4e8b\u4eec\u7518\u62dc\u4e0b\u98ce\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u5317\u6b27\u7537\u513f\uff0c\u5f88\u96be\u76f8\u4fe1\u8fd9\u4e2a\u4e00\u5934\u91d1\u53d1\uff0c\u5927\u5927\u54a7\u54a7\u7684\u4eba\u5c45\u7136\u4f1a\u662f\u4e00\u4e2a\u53f0\u7403\u9ad8\u624b\uff0c\u8ddf\u4f20\u8bf4\u4e2d\u5c60\u9f99\u82f1\u96c4\u6709\u7740\u76f8\u540c\u540d\u5b57\u7684\u4ed6\u5728\u53f0\u7403\u684c\u524d\u5374\u5b8c\u5168\u6ca1\u6709\u5317\u6b27\u4eba\u7684\u7c97\u679d\u5927\u53f6\uff0c\u8868\u73b0\u51fa\u7684\u7ec6\u81f4\u548c\u4e25\u5bc6\u8db3\u4ee5\u8ba9\u4ed6\u7684\u5bf9\u624b\u611f\u5230\u7edd\u671b\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u7f8e\u56fd\u4eba\uff0c\u627f\u88ad\u7740\u79fb\u6c11\u56fd\u5ea6\u517c\u5bb9\u5e76\u84c4\u7684\u4f5c\u98ce\u3002\u5411\u540e\u68b3\u7684\u5934\u53d1\uff0c\u4e0b\u5df4\u4e0a\u7684\u4e00\u64ae\u7fd8\u8d77\u7684\u80e1\u5b50\uff0c\u65e0\u4e0d\u663e\u793a\u7740\u4ed6\u5f20\u626c\u7684\u4e2a\u4eba\u6027\u683c\uff0c\u4e00\u65e6\u5230\u4e86\u53f0\u7403\u684c\u524d\uff0c\u8868\u73b0\u51fa\u7684\u9664\u4e86\u4e00\u8d2f\u7684\u5f20\u626c\u7403\u98ce\uff0c\u8fd8\u6709\u80fd\u5438\u6536\u5bf9\u65b9\u4f18\u79c0\u65b9\u9762\u7684\u517c\u5bb9\u6027\uff0c\u8fd9\u4e5f\u662f\u4ed6\u4e3a\u4ec0\u4e48\u80fd\u5728\u5b9e\u6218\u4e2d\u6210\u957f\uff0c\u8d8a\u6765\u8d8a\u5f3a\u7684\u539f\u56e0\u6240\u5728\uff0c\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u8fd0\u52a8\u8fbe\u4eba\uff0c\u5bf9\u5f88\u591a\u8fd0\u52a8\u90fd\u6709\u6d53\u539a\u7684\u5174\u8da3\uff0c\u5f88\u96be\u8bf4\u6709\u4ec0\u4e48\u8fd0\u52a8\u662f\u4ed6\u7279\u522b\u64c5\u957f\u7684\uff0c\u4e0d\u53d8\u7684\u8fd0\u52a8\u8863\u548c\u5934\u4e0a\u7684\u5934\u5e26\u662f\u4ed6\u7684\u6807\u5fd7\u6027\u7a7f\u7740\uff0c\u63a5\u89e6\u53f0\u7403\u8f83\u65e9\uff0c\u53ef\u662f\u6700\u8fd1\u597d\u50cf\u8fdb\u5165\u4e86\u4e00\u4e2a\u74f6\u9888\u671f\uff0c\u5f88\u5e0c\u671b\u80fd\u901a\u8fc7\u548c\u522b\u4eba\u7684\u6bd4\u8d5b\u63d0\u9ad8\u81ea\u5df1\uff0c\u64c5\u7528\u624b\u4e3a\u5de6\u624b\u3002",
                "\u4e0d\u7ba1\u662f\u4ece\u540d\u5b57\u8fd8\u662f\u4ece\u7a7f\u7740\uff0c\u7b2c\u4e00\u6b21\u8ddf\u4ed6\u89c1\u9762\u7684\u4eba\u90fd\u4f1a\u60f3\u5230\u8fc8\u514b\u5c14.\u6770\u514b\u900a\uff0c\u548c\u4ed6\u7ed9\u4eba\u7684\u7b2c\u4e00\u5370\u8c61\u4e00\u6837\uff0c\u4ed6\u7684\u786e\u662f\u4e2a\u75af\u72c2\u7684\u6770\u514b\u900a\u8ff7\uff0c\u4e0d\u4f46\u56e0\u6b64\u6539\u4e86\u81ea\u5df1\u7684\u540d\u5b57\uff0c\u800c\u4e14\u8fd8\u5728\u8863\u7740\u4e0a\u6a21\u4eff\u7740\uff0c\u53f0\u7403\u6c34\u5e73\u9887\u9ad8\uff0c\u97f3\u4e50\u548c\u53f0\u7403\u7b97\u662f\u4ed6\u751f\u6d3b\u4e2d\u7684\u4e24\u5927\u7231\u597d\u3002\u64c5\u7528\u624b\u4e3a\u53f3\u624b\u3002",
                "\u6e38\u620f\u8fbe\u4eba\uff0c\u4e00\u5207\u548c\u6e38\u620f\u6709\u5173\u7684\u4e1c\u897f\u90fd\u611f\u5174\u8da3\uff0c\u5e73\u65f6\u82b1\u5728\u6e38\u620f\u4e0a\u7684\u65f6\u95f4\u9ad8\u8fbe80%\uff0c\u867d\u7136\u611f\u89c9\u4e0a\u6709\u70b9\u7f3a\u4e4f\u8fd0\u52a8\u7ec6\u80de\uff0c\u53ef\u662f\u53f0\u7403\u6c34\u5e73\u5f88\u9ad8\uff0c\u8fd9\u5927\u6982\u5c31\u662f\u6240\u8c13\u7684\u201c\u4eba\u4e0d\u53ef\u8c8c\u76f8\u201d\u4e86\u5427\u3002\u64c5\u7528\u624b\u4e3a\u5de6\u624b\u3002"};
        achievementDescs = new String[]{"\u60f3\u4e0d\u5230\u4f60\u4f1a\u7b2c\u4e00\u4e2a\u627e\u5230\u6211\uff0c\u5f88\u9057\u61be\uff0c\u5580\u79cb\u838e\u53ef\u662f\u6211\u7684\u4e3b\u573a\uff0c\u8fd9\u573a\u5bf9\u51b3\u5c06\u4f1a\u662f\u6211\u7684\u9996\u6b21\u80dc\u5229\u3002",
                "\u5728\u67aa\u58f0\u56db\u8d77\u7684\u5c04\u51fb\u573a\uff0c\u4f60\u6709\u529e\u6cd5\u96c6\u4e2d\u7cbe\u795e\u6253\u7403\u5417\uff1f\u60f3\u5728\u8fd9\u91cc\u6218\u80dc\u6211\uff0c\u4f60\u7684\u673a\u4f1a\u592a\u6e3a\u832b\u4e86\uff01",
                "\u6c99\u6f20\u4e2d\u7684\u70c8\u65e5\u662f\u66b4\u8650\u7684\uff0c\u4f60\u7684\u653b\u52bf\u6bd4\u5f97\u8fc7\u6c99\u6f20\u70c8\u65e5\u7684\u51f6\u731b\u4e48\uff1f\u63a5\u62db\u5427\uff0c\u8fd9\u6b21\u5927\u8d5b\u7684\u51a0\u519b\u5934\u8854\uff0c\u6211\u5df2\u7ecf\u671f\u5f85\u5f88\u4e45\u4e86\uff01",
                "\u901f\u5ea6\u8fd8\u771f\u591f\u6162\u5f97\uff0c\u6211\u53ef\u662f\u5728\u8fd9\u7b49\u4f60\u5f88\u4e45\u4e86\u3002\u6211\u7684\u8fd9\u5ea7\u8fd0\u52a8\u573a\u4e0d\u9519\u5427\uff0c\u8fd9\u91cc\u5f88\u9002\u5408\u6211\u4eec\u4e4b\u95f4\u7684\u6bd4\u8d5b\u3002",
                "\u4f60\u5df2\u7ecf\u5230\u8fd9\u6765\u4e86\uff0c\u770b\u6837\u5b50\u4f60\u6253\u8d25\u597d\u51e0\u4e2a\u4eba\u4e86\uff01\u6765\u5427\uff0c\u6211\u4eec\u7b80\u5355\u7684\u73a9\u51e0\u5c40\u3002",
                "\u5982\u540c\u5de8\u9f99\u4e00\u822c\u7684\u5bf9\u624b\u7ec8\u4e8e\u51fa\u73b0\u4e86\uff0c\u8ba9\u6211\u597d\u597d\u4eab\u53d7\u8fd9\u573a\u6218\u6597\u5427\uff01",
                "\u5728\u56fe\u4e66\u9986\u6253\u7403\uff0c\u5f88\u65b0\u9c9c\u5427\uff01\u542c\u8bf4\u4f60\u6253\u8d25\u4e86\u4e0d\u5c11\u597d\u624b\uff0c\u6211\u6b63\u9700\u8981\u4e00\u4e2a\u5f3a\u8005\u505a\u5bf9\u624b\uff0c\u4e0d\u65ad\u5f3a\u5927\u81ea\u5df1\u5462\u3002",
                "\u4e00\u76f4\u60f3\u627e\u4e2a\u5f3a\u8005\u6bd4\u8d5b\uff0c\u53ea\u6709\u4e0e\u5f3a\u8005\u7684\u5bf9\u51b3\uff0c\u624d\u6709\u673a\u4f1a\u8ba9\u6211\u63d0\u9ad8\uff0c\u5e0c\u671b\u4f60\u5c31\u662f\u90a3\u4e2a\u5f3a\u8005\uff01",
                "\u5f53MJ\u7684\u97f3\u4e50\u54cd\u8d77\u65f6\uff0c\u6574\u4e2a\u4e16\u754c\u7684\u8109\u640f\u90fd\u4f1a\u88ab\u5e26\u52a8\uff0c\u8ddf\u7740\u719f\u6089\u7684\u97f3\u4e50\u98a4\u6817\u5427\uff01",
                "\u4f60\u77e5\u9053\u5417\uff1f\u53f0\u7403\u8fd9\u79cd\u6e38\u620f\u5bf9\u6211\u6765\u8bf4\u5b9e\u5728\u592a\u7b80\u5355\u4e86\uff0c\u4f60\u4e5f\u4f1a\u6210\u4e3a\u6211\u624b\u4e0b\u8d25\u5c06\u4e4b\u4e00\u7684\u3002"};
        // Five segments.
        barSegments = 5;
        // Each row holds exactly two strings, so code reading a row can use indexes 0 and 1 only.
        dialogueLines = new String[][]{{"\u6211\u4e0d\u4f1a\u5bf9\u4f60\u624b\u4e0b\u7559\u60c5\u7684\uff0c\u79bb\u5f00\u7f51\u7403\u4e4b\u540e\uff0c\u6211\u7684\u76ee\u6807\u5c31\u662f\u79f0\u9738\u53f0\u7403\u754c\uff01",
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
        // Forty-five x,y pairs with x from 0 to 350 and y from 0 to 349.
        pocketCoords = new int[][]{{0, 116}, {54, 161}, {68, 152}, {81, 142}, {70, 65}, {154, 101}, {164, 88}, {179, 83},
                {180, 0}, {222, 101}, {235, 110}, {248, 119}, {263, 63}, {273, 141}, {272, 156}, {261, 168}, {157, 129},
                {142, 171}, {132, 181}, {123, 192}, {49, 187}, {100, 274}, {81, 277}, {63, 274}, {0, 183}, {0, 323},
                {8, 336}, {21, 349}, {45, 292}, {126, 338}, {142, 336}, {150, 324}, {119, 244}, {196, 267}, {231, 271},
                {239, 296}, {187, 273}, {264, 346}, {285, 348}, {306, 348}, {277, 248}, {350, 305}, {350, 285},
                {350, 267}, {295, 143}};
        // Starts at -1.
        fadeOut = -1;
        // Twelve descriptive strings, two more than the ten-entry description tables above.
        buttonText = new String[]{"\u5580\u79cb\u838e\u8fd9\u4e2a\u540d\u5b57\u662f\u524d\u82cf\u8054\uff08\u4fc4\u7f57\u65af \uff09\u6700\u4e3a\u4eba\u6240\u719f\u6089\u7684\u540d\u5b57\uff0c\u4ee5\u5b83\u547d\u540d\u7684\u996d\u5e97\u7406\u6240\u5f53\u7136\u7684\u662f\u6700\u80fd\u8868\u73b0\u4fc4\u7f57\u65af\u98ce\u60c5\u7684\u5730\u65b9\u3002",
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
        panelWidth = 240;
        panelHeight2 = 55;
        // The skill menu of a match: starts closed; the engine's # key and confirmItem open it.
        isDemo = false;
        itemBought = new boolean[]{false, false, false, false};
        digitValues = new int[]{1, 1, 1, 1};
        // Four item descriptions, one per slot of itemBought and digitValues.
        itemNames = new String[]{"\u96f7\u51fb\uff1a\u672c\u6b21\u51fb\u7403\u81ea\u5df1\u7684\u51fb\u7403\u529b\u91cf\u589e\u52a050%",
                "\u65cb\u98ce\uff1a\u7acb\u5373\u91cd\u7f6e\u767d\u7403\u4f4d\u7f6e\uff0c\u5728\u684c\u5185\u4efb\u610f\u6446\u653e\u767d\u7403\u7684\u4f4d\u7f6e\u3002",
                "\u5feb\u901f\u7403\uff1a\u672c\u6b21\u51fb\u7403\u6bcd\u7403\u51fb\u4e2d\u7684\u7b2c\u4e00\u4e2a\u5f69\u7403\u76f4\u63a5\u89c6\u4e3a\u5165\u888b\u3002",
                "\u5e7b\u5f71\u7403\uff1a\u53ef\u7acb\u5373\u83b7\u5f97\u4e24\u6b21\u51fb\u7403\u673a\u4f1a\u3002"};
        // Two purchase menu entries.
        buyMenuItems = new String[]{
                "\u8d2d\u4e70\u91d1\u94b1",
                "\u8d2d\u4e70\u6280\u80fd"};
        // Three coin pack descriptions.
        coinPackTexts = new String[]{
                "\u91d1\u94b1\u4e0d\u591f\u7528\u4e86\uff1f\u7acb\u5373\u83b7\u5f972000\u91d1\u94b1\uff0c\u7545\u6e38\u6e38\u620f\u4e16\u754c\uff01",
                "\u91d1\u94b1\u4e0d\u591f\u7528\u4e86\uff1f\u7acb\u5373\u83b7\u5f9750000\u91d1\u94b1\uff0c\u7545\u6e38\u6e38\u620f\u4e16\u754c\uff01",
                "\u91d1\u94b1\u4e0d\u591f\u7528\u4e86\uff1f\u7acb\u5373\u83b7\u5f97130000\u91d1\u94b1\uff0c\u7545\u6e38\u6e38\u620f\u4e16\u754c\uff01"};
        errorCode = 3000;
        difficultyDelay = 0;
        // With lastPage gives the fixed range 2 to 43.
        firstPage = 2;
        lastPage = 43;
        // The cursor starts at 0 and no page is loaded yet; loadStage clears isPageLoaded again
        // when called with 10.
        cursorIndex = 0;
        isPageLoaded = false;
        // Starts at 0.
        lives = 0;
        String[] resultNames = {"\u80dc\u5229", "\u5931\u8d25"};
        // Five menu labels.
        menuLabels2 = new String[]{"\u7ee7\u7eed\u6e38\u620f", "QQ\u793e\u533a", "\u6e38\u620f\u8bbe\u7f6e",
                "\u6e38\u620f\u5e2e\u52a9", "\u8fd4\u56de\u83dc\u5355"};
        // Starts at 0, the first equippable slot.
        equippedIndex = 0;
        short[] offsetsX = {70, 60, 65};
        short[] offsetsY = {-20, 0, -25};
        short[] widths = {120, 120, 136};
        // Ten main menu entries.
        mainMenuItems = new String[]{
                "\u5f00\u59cb\u6e38\u620f",
                "\u7ee7\u7eed\u6e38\u620f",
                "QQ\u6e38\u620f\u4e2d\u5fc3",
                "QQ\u793e\u533a",
                "\u79ef\u5206\u699c\u5355",
                "\u6e38\u620f\u8bbe\u7f6e",
                "\u6e38\u620f\u6559\u7a0b",
                "\u6e38\u620f\u5e2e\u52a9",
                "\u6e38\u620f\u5173\u4e8e",
                "\u9000\u51fa\u6e38\u620f"};
        // Fixed bounce targets of 5, 20 and y bounds 12 and 48; the three x values all start at
        // 240.
        bounceTargetX = 5;
        bounceTargetY = 20;
        bounceY1 = 12;
        bounceY2 = 48;
        bounceX1 = 240;
        bounceX2 = 240;
        bounceX3 = 240;
        ballX = new int[4];
        ballY2 = new int[4];
        // Starts at 10.
        blinkTimer = 10;
        byte[] codes = {3, 4, 8, 7, 9, 0};
        // Six help strings; each uses '|' to mark where one segment ends and the next begins.
        bonusNames = new String[]{
                "\u53f0\u7403\u89c4\u5219\uff1a|\u4e00\u3001\u4e00\u65b9\u72af\u89c4\u65f6\uff0c\u5bf9\u65b9\u53ef\u5c06\u4e3b\u7403\u7f6e\u4e8e\u5f00\u7403\u7ebf\u540e\u4efb\u610f\u653e\u7f6e\u5f00\u59cb\u51fb\u7403\u3002|\u4e8c\u3001\u4e00\u5c40\u7403\u5f00\u59cb\u65f6\uff0c\u83b7\u5f00\u7403\u6743\u7684\u4e00\u65b9\u53ea\u80fd\u5c06\u4e3b\u7403\u5728\u5f00\u7403\u7ebf\u540e\u4efb\u610f\u653e\u7f6e\u3002|",
                "\u4e5d\u7403\u6a21\u5f0f|\u7528\u767d\u7403\u51fb\u6253\u95ea\u5149\u7684\u7403\uff0c\u76f4\u81f3\u5c069\u53f7\u7403\u51fb\u5165\u888b\u5185\u3002|\u72af\u89c4\uff1a1\u3001\u767d\u7403\u7b2c\u4e00\u51fb\u51fb\u4e2d\u672a\u95ea\u5149\u7684\u7403\uff1b2\u3001\u767d\u7403\u5165\u888b\u3002|\u8f93\u5c40\uff1a1\u3001\u5bf9\u65b9\u5728\u672a\u72af\u89c4\u60c5\u51b5\u4e0b\u5c069\u53f7\u7403\u51fb\u5165\u888b\u5185\uff1b2\u3001\u5df1\u65b9\u72af\u89c4\u5c069\u53f7\u7403\u51fb\u5165\u888b\u5185\u3002",
                "\u5341\u516d\u7403\u6a21\u5f0f|\u7528\u767d\u7403\u51fb\u6253\u95ea\u5149\u7684\u7403\uff0c\u76f4\u81f3\u5c068\u53f7\u7403\u51fb\u5165\u888b\u5185\u3002|\u72af\u89c4\uff1a1\u3001\u767d\u7403\u7b2c\u4e00\u51fb\u51fb\u4e2d\u672a\u95ea\u5149\u7684\u7403\uff1b2\u3001\u767d\u7403\u5165\u888b\uff1b3\u3001\u672a\u95ea\u5149\u7403\u5165\u888b\u3002|\u8f93\u5c40\uff1a1\u3001\u5bf9\u65b9\u5728\u672a\u72af\u89c4\u60c5\u51b5\u4e0b\u5c068\u53f7\u7403\u51fb\u5165\u888b\u5185\uff1b2\u3001\u5df1\u65b9\u72af\u89c4\u5c068\u53f7\u7403\u51fb\u5165\u888b\u5185\u3002",
                "\u65af\u8bfa\u514b\u6a21\u5f0f|\u7528\u767d\u7403\u51fb\u6253\u95ea\u5149\u7684\u7403\uff0c\u76f4\u81f3\u5c06\u7403\u5168\u90e8\u51fb\u5165\u888b\u5185\u3002|\u72af\u89c4\uff1a1\u3001\u767d\u7403\u7b2c\u4e00\u51fb\u51fb\u4e2d\u672a\u95ea\u5149\u7684\u7403\uff1b2\u3001\u767d\u7403\u5165\u888b\uff1b3\u3001\u672a\u95ea\u5149\u7403\u5165\u888b\uff1b4\u3001\u51fb\u6253\u7ea2\u7403\u4ee5\u5916\u7684\u82b1\u8272\u7403\uff0c\u5c06\u7b2c\u4e00\u51fb\u51fb\u4e2d\u7684\u82b1\u8272\u7403\u4ee5\u5916\u7684\u82b1\u8272\u7403\u51fb\u5165\u888b\u5185|\u8f93\u5c40\uff1a\u7403\u684c\u4e0a\u7684\u7403\u5168\u90e8\u5165\u888b\u540e\u5bf9\u6bd4\u5f97\u5206\uff0c\u5206\u6570\u9ad8\u8005\u83b7\u80dc\u3002",
                "\u6c99\u72d0\u6a21\u5f0f|\u5728\u53f0\u7403\u6848\u4e0a\u6709\u4e00\u5706\u5f62\u533a\u57df\uff0c\u60a8\u4e0e\u5bf9\u624b\u8f6e\u6d41\u6267\u7403\u3001\u5f00\u7403\uff0c\u5c06\u81ea\u5df1\u82b1\u8272\u7684\u7403\u505c\u5728\u6700\u9760\u5706\u5fc3\u7684\u4f4d\u7f6e\u3002\u6e38\u620f\u4e2d\u53ef\u78b0\u649e\u5bf9\u624b\u7684\u7403\u3002|\u8f93\u5c40\uff1a\u5168\u90e8\u51fb\u7403\u7ed3\u675f\u540e\uff0c\u51fb\u51fa\u7684\u7403\u79bb\u5706\u5fc3\u6700\u8fd1\u7684\u4e00\u65b9\u83b7\u80dc\u3002",
                "\u6309\u952e\u8bf4\u660e\uff1a|\u5de6\u8f6f\u952e\uff1a\u786e\u5b9a/\u6e38\u620f\u4e2d\u83dc\u5355|\u53f3\u8f6f\u952e\uff1a\u8fd4\u56de|\u65b9\u5411\u952e\u62162\u30014\u30016\u30018\u952e\uff1a\u8c03\u8282\u7403\u6746\u4ee5\u53ca\u51fb\u7403\u65cb\u8f6c\u65b9\u5f0f|\u4e2d\u952e\u62165\u952e\uff1a\u786e\u5b9a|*\u952e\uff1a\u6e38\u620f\u4e2d\u89c2\u770b\u7403\u53f7|#\u952e\uff1a\u6e38\u620f\u4e2d\u6253\u5f00\u6280\u80fd\u754c\u9762"
        };
        ((Canvas) this).setFullScreenMode(true);
        // Created from BallMIDlet.instance instead of the app argument, so it depends on that
        // static being set before construction.
        physics = new Physics(BallMIDlet.instance);
        // Read once here; its value selects the order-code branch below and the final stage and
        // activation text.
        platformCode = Physics.getPlatformType();
        // The returned array must hold at least two entries: index 0 goes to bottomLabel and index
        // 1 to serviceCode.
        String[] pair = Physics.getServiceCodes(2);
        serviceCode = pair[1];
        bottomLabel = pair[0];
        channelId = Physics.getChannelId();
        aimLabel = Physics.getProductCode();
        cueLabel = Physics.getGameCode();
        carrierCode = Physics.getCarrierCode();
        imei = Physics.getImei();
        // Platform 0 builds two space-separated strings that differ only in two codes near the
        // end, 01 01 for orderCodeA and 06 02 for orderCodeB. Both start with bottomLabel, three
        // fixed tokens, then channelId, aimLabel, cueLabel, carrierCode and imei; a null among
        // those would appear as the text "null" because StringBuffer.append behaves that way.
        if (platformCode == 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(bottomLabel).append(" ").append("103").append(" ").append("106").append(" ").append("Z600").append(" ").append(channelId).append(" ").append(aimLabel).append(" ").append(cueLabel).append(" ").append(carrierCode).append(" ").append(imei).append(" ");
            sb.append("01");
            sb.append(" ");
            sb.append("01");
            sb.append(" ");
            sb.append("Z600");
            orderCodeA = sb.toString();
            StringBuffer sb2 = new StringBuffer();
            sb2.append(bottomLabel).append(" ").append("103").append(" ").append("106").append(" ").append("Z600").append(" ").append(channelId).append(" ").append(aimLabel).append(" ").append(cueLabel).append(" ").append(carrierCode).append(" ").append(imei).append(" ");
            sb2.append("06");
            sb2.append(" ");
            sb2.append("02");
            sb2.append(" ");
            sb2.append("Z600");
            orderCodeB = sb2.toString();
            // Both login fields take the same service code, and the two order strings are copied
            // into the static prompt and pass fields.
            loginName = serviceCode;
            lastText = serviceCode;
            buyPrompt3 = orderCodeA;
            expectedPass = orderCodeB;
        }
        // Platform 1 asks Physics for two order pairs with the same second argument 103; the first
        // pair supplies buyPrompt3 and both login fields, and the second supplies expectedPass.
        if (platformCode == 1) {
            String[] pairA = physics.getOrderCodes(1, 103);
            buyPrompt3 = pairA[0];
            loginName = pairA[1];
            String[] pairB = physics.getOrderCodes(2, 103);
            expectedPass = pairB[0];
            lastText = pairA[1];
        }
        loadRecord();
        // The renderer is given a 240 by 320 size.
        renderer = new Dialog(240, 320);
        // Stored only now, after the Physics and order setup, which reach the MIDlet through
        // BallMIDlet.instance instead.
        midlet = app;
        // Standard MIDP constants for system face, plain style and small size; phase keeps its
        // height.
        font = Font.getFont(0, 0, 8);
        phase = (byte) font.getHeight();
        font.charWidth('\u5927');
        loadSoundEffects();

        // The engine receives this canvas while construction is still running, so only fields set
        // above this line are ready when the engine's constructor runs; the config values,
        // ShopData entries and save bytes are filled in afterwards.
        engine = new GameScene(this);

        ConfigReader config = new ConfigReader("/qy", "n73");

        cursorX = config.getUnitPrice();
        elapsedTime2 = config.getTotalPrice();
        // Stage is total price divided by unit price using integer division, so 4 and 2 give 2 and
        // 5 and 2 also give 2. A unit price of 0 would throw ArithmeticException and end
        // construction; the value is replaced further down in any case.
        stage = (byte) (elapsedTime2 / cursorX);
        // Start mode; later decides both difficultyDelay and whether the logo or the title
        // resources are loaded.
        pendingCount = config.getStartMode();
        bannerShown = config.isBannerShown();
        active = config.isActive();
        paused = config.isPaused();
        desc = config.getInfoText();
        desc2 = config.getMessageText();
        // Config text indexes map out as 0 for the activation text, 1 to 3 for money texts, 4 to 7
        // for shop labels, 8 for ballText and 9 for bonusName; the same numbers reappear as the
        // third ShopData byte.
        text = config.getText(0);
        moneyTexts[0] = config.getText(1);
        moneyTexts[1] = config.getText(2);
        moneyTexts[2] = config.getText(3);
        labels[0] = config.getText(4);
        labels[1] = config.getText(5);
        labels[2] = config.getText(6);
        labels[3] = config.getText(7);
        ballText = config.getText(8);
        bonusName = config.getText(9);

        // Read from the application descriptor; MIDlet.getAppProperty returns null when the
        // property is absent.
        gameCenterUrl = ((MIDlet) BallMIDlet.instance).getAppProperty("GameCenterUrl");
        hintText = config.getHintText();

        // Overrides the value just read from the config, so every check of active below sees true.
        active = true;
        // True only when option 0 is exactly "1"; a null option would throw NullPointerException
        // here.
        isDemo2 = config.getOption(0).equals("1");
        // quit when the config asks to block emulators and one is detected
        if (config.getOption(1).equals("\u5c4f\u853d\u6a21\u62df\u5668") && isEmulator()) {
            ((MIDlet) app).notifyDestroyed();
        }

        config.getOption(2).equals("\u66f4\u591a\u6e38\u620f");

        // The two ad names and URLs are read only in this mode; otherwise title, hint, adNameB and
        // adUrlB stay null.
        if (isDemo2) {
            hint = config.getAdUrl(0);
            title = config.getAdName(0);
            adUrlB = config.getAdUrl(1);
            adNameB = config.getAdName(1);
        }

        if (active) {
            stage = 0;
        }

        // The active check chooses between a three-entry and a two-entry purchase menu, with a
        // matching longer or shorter help text.
        if (active) {
            hintTitle = "\u8d2d\u4e70\u670d\u88c5:\u7528\u6765\u88c5\u9970\u4f60\u7684\u4eba\u7269\uff0c\u8ba9TA\u770b\u8d77\u6765\u66f4\u52a0\u7684\u5e05\u6c14\u6216\u7f8e\u4e3d\u52a8\u4eba\uff01\n\n\u8d2d\u4e70\u7403\u6746:\u589e\u52a0\u4f60\u7684\u51fb\u7403\u7684\u529b\u5ea6\u4ee5\u53ca\u51c6\u786e\u5ea6\uff0c\u8ba9\u4f60\u66f4\u5bb9\u6613\u53d6\u5f97\u80dc\u5229\uff01\n\n\u8d2d\u4e70\u6280\u80fd:\u4f7f\u7528\u6280\u80fd\uff0c\u8ba9\u4f60\u7684\u51fb\u7403\u53d8\u5f97\u66f4\u52a0\u8000\u773c\uff0c\u8ba9\u6210\u4e3a\u51a0\u519b\u4e0d\u5728\u662f\u68a6\u60f3\uff01\n\n\u597d\uff0c\u4e0b\u9762\u6211\u4eec\u8fdb\u5165\u670d\u88c5\u5546\u5e97";
            menuItems = new String[]{"\u8d2d\u4e70\u670d\u88c5", "\u8d2d\u4e70\u7403\u6746", "\u8d2d\u4e70\u6280\u80fd"};
        } else {
            hintTitle = "\u8d2d\u4e70\u670d\u88c5:\u7528\u6765\u88c5\u9970\u4f60\u7684\u4eba\u7269\uff0c\u8ba9TA\u770b\u8d77\u6765\u66f4\u52a0\u7684\u5e05\u6c14\u6216\u7f8e\u4e3d\u52a8\u4eba\uff01\n\n\u8d2d\u4e70\u7403\u6746:\u589e\u52a0\u4f60\u7684\u51fb\u7403\u7684\u529b\u5ea6\u4ee5\u53ca\u51c6\u786e\u5ea6\uff0c\u8ba9\u4f60\u66f4\u5bb9\u6613\u53d6\u5f97\u80dc\u5229\uff01\n\n\u597d\uff0c\u4e0b\u9762\u6211\u4eec\u8fdb\u5165\u670d\u88c5\u5546\u5e97";
            menuItems = new String[]{"\u8d2d\u4e70\u670d\u88c5", "\u8d2d\u4e70\u7403\u6746"};
        }

        // Stage is computed once more from the prices and then replaced by the platform branch: 1
        // with its activation text when platformCode is 1, 2 with a different text for any other
        // platform.
        stage = (byte) (elapsedTime2 / cursorX);
        if (platformCode == 1) {
            stage = 1;
            text = "\u60f3\u4e0e\u53f0\u7403\u4ff1\u4e50\u90e8\u7684\u4f17\u591a\u7f8e\u5973\u6311\u6218\u65af\u8bfa\u514b\u3001\u4e5d\u7403\u3001\u6c99\u72d0\u7b49\u591a\u79cd\u53f0\u7403\u6a21\u5f0f\u5417\uff1f\u90a3\u5c31\u4e0d\u8981\u518d\u72b9\u8c6b\u5feb\u6fc0\u6d3b\u6e38\u620f\u5427\uff01\u9700\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c4\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002";
        } else {
            stage = 2;
            text = "\u60f3\u4e0e\u53f0\u7403\u4ff1\u4e50\u90e8\u7684\u4f17\u591a\u7f8e\u5973\u6311\u6218\u65af\u8bfa\u514b\u3001\u4e5d\u7403\u3001\u6c99\u72d0\u7b49\u591a\u79cd\u53f0\u7403\u6a21\u5f0f\u5417\uff1f\u90a3\u5c31\u4e0d\u8981\u518d\u72b9\u8c6b\u5feb\u6fc0\u6d3b\u6e38\u620f\u5427\uff01\u9700\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90012\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002";
        }

        // Each ShopData gets a key, two byte codes and its text wrapped to width 220 with
        // menuFont, and load is called right after construction. The third byte runs 0 to 9 across
        // the ten entries, equal to the config text index each entry's text came from.
        bonusStage = new ShopData("s21_open", stage, (byte) 0, wrapText(text, 220, menuFont, 'n'));
        bonusStage.load();
        // Second bytes 1, 2 and 4 separate the three money packs, while their third bytes follow
        // the text indexes 1 to 3.
        ballSet[0] = new ShopData("s21_money_1", (byte) 1, (byte) 1, wrapText(moneyTexts[0], 220, menuFont, 'n'));
        ballSet[0].load();
        ballSet[1] = new ShopData("s21_money_2", (byte) 2, (byte) 2, wrapText(moneyTexts[1], 220, menuFont, 'n'));
        ballSet[1].load();
        ballSet[2] = new ShopData("s21_money_3", (byte) 4, (byte) 3, wrapText(moneyTexts[2], 220, menuFont, 'n'));
        ballSet[2].load();
        // The four shop entries share second byte 1 and take third bytes 4 to 7, matching labels 0
        // to 3.
        colorBalls[0] = new ShopData("s21_shop_1", (byte) 1, (byte) 4, wrapText(labels[0], 220, menuFont, 'n'));
        colorBalls[0].load();
        colorBalls[1] = new ShopData("s21_shop_2", (byte) 1, (byte) 5, wrapText(labels[1], 220, menuFont, 'n'));
        colorBalls[1].load();
        colorBalls[2] = new ShopData("s21_shop_3", (byte) 1, (byte) 6, wrapText(labels[2], 220, menuFont, 'n'));
        colorBalls[2].load();
        colorBalls[3] = new ShopData("s21_shop_4", (byte) 1, (byte) 7, wrapText(labels[3], 220, menuFont, 'n'));
        colorBalls[3].load();
        // The last two entries use config texts 8 and 9, so their third bytes are 8 and 9.
        activeBall = new ShopData("s21_people", (byte) 1, (byte) 8, wrapText(ballText, 220, menuFont, 'n'));
        activeBall.load();
        currentItem = new ShopData("s21_mode", (byte) 1, (byte) 9, wrapText(bonusName, 220, menuFont, 'n'));
        currentItem.load();

        // A positive start mode picks a delay, for example 2 gives difficultyDelay 30, then loads
        // the logo resources and switches state to 1; 0 or less goes straight to the title images
        // with the delay still 0.
        if (pendingCount > 0) {
            if (pendingCount == 1) {
                difficultyDelay = 60;
            } else if (pendingCount == 2) {
                difficultyDelay = 30;
            } else if (pendingCount == 3) {
                difficultyDelay = 0;
            }
            loadLogoResources();
            setState((byte) 1);
        } else {
            loadTitleImages();
        }
        // Runs after everything else, so frameCount, costType and aiLevel hold the stored bytes,
        // or 0 when there is no valid record, once construction finishes.
        loadSaveData();
        // Overrides the field initializer, so every canvas ends construction with isMale true.
        isMale = true;
    }

    /**
     * Rewrites the whole store rather than updating a record: deleting and recreating it makes the
     * single added record get id 1, which is the id loadSaveData reads. Any RecordStoreException
     * is swallowed, so a failed save leaves no trace beyond the missing data.
     */
    public final void saveData() {
        try {
            // Deleting a store that does not exist throws RecordStoreNotFoundException, a
            // RecordStoreException subclass, which this catch ignores, so the first save works the
            // same as later ones.
            RecordStore.deleteRecordStore("CGtime");
        } catch (RecordStoreException ignored) {
        }
        try {
            // The true flag creates the store after the delete above.
            RecordStore recordStore = RecordStore.openRecordStore("CGtime", true);
            // Byte layout shared with loadSaveData: index 0 is frameCount, 1 is costType, 2 is
            // aiLevel.
            byte[] saveBytes = new byte[3];
            saveBytes[0] = frameCount;
            saveBytes[1] = costType;
            saveBytes[2] = aiLevel;
            try {
                recordStore.addRecord(saveBytes, 0, saveBytes.length);
            } finally {
                recordStore.closeRecordStore();
            }
        } catch (RecordStoreException ignored) {
        }
    }

    /**
     * Restores the three persisted bytes from record 1. If the store is missing it throws
     * RecordStoreNotFoundException, which is caught here, so a first run ends with all three
     * values at 0.
     */
    private void loadSaveData() {
        try {
            // The false flag means the store is never created here; only saveData creates it.
            RecordStore recordStore = RecordStore.openRecordStore("CGtime", false);
            // Record 1 is the only record saveData writes, because it recreates the store before
            // each add.
            try {
                byte[] saveBytes = recordStore.getRecord(1);
                frameCount = saveBytes[0];
                costType = saveBytes[1];
                aiLevel = saveBytes[2];
            } finally {
                recordStore.closeRecordStore();
            }
        } catch (RecordStoreException ignored) {
            // Any RecordStoreException resets all three bytes together, so no partly restored mix
            // of old and default values survives.
            costType = 0;
            aiLevel = 0;
            frameCount = 0;
        }
    }

    /**
     * Prepares a new loading screen. The argument shadows the field, so it is saved through
     * this.scrollOffset. Only the value 10 clears isPageLoaded; other values leave it unchanged.
     */
    public final void loadStage(byte scrollOffset) {
        if (scrollOffset == 10) {
            isPageLoaded = false;
        }
        // Drops the previous screen's image references before loading new ones, so the old images
        // can be collected and the total held in memory stays lower during loading.
        effectImages = null;
        bounceImages = null;
        menuLabelImages = null;
        frameImage = null;
        // Loading starts again from 0 for each call.
        loadProgress = 0;
        this.scrollOffset = scrollOffset;

        background = loadImage("/our/bj2.png");
        // A new three-frame array is built on every call, in fixed order lod1, lod2, lod3.
        loadingImages = new Image[3];
        loadingImages[0] = loadImage("/loading/lod1.png");
        loadingImages[1] = loadImage("/loading/lod2.png");
        loadingImages[2] = loadImage("/loading/lod3.png");

        // Set only after the background and loading frames have been loaded.
        screenId = 99;
    }

    /*
     * Drives a canvas whose scenes are prepared by a staged loader. Each call to loadStage raises
     * loadProgress by one and acts only when the count reaches one of a few fixed values for the scene
     * in scrollOffset. Early values drop references to other scenes' images. Middle values load this
     * scene's images from resources and set cursors, wrapped text and selections. The last value sets
     * screenId and stores -100 in scrollOffset. Image fields are shared by every scene, and most loads
     * run only while the field is null, so an image a scene leaves alone is reused by the next.
     */

    /**
     * Serves as the canvas, a runnable, and a command and info listener at once. In the shown code,
     * loading state lives in instance fields, while midlet, menuReady, screenId, scrollY, animTick2
     * and menuFont are static and so shared by every instance of the class.
     */

    /**
     * Loads the resources of the scene in scrollOffset step by step, one step per frame,
     * releasing the images of other scenes first.
     */
    void loadStage() {
        // The count rises before the switch, so with a count starting at 0 the first call sees 1.
        // Calls that hit no step only count, which spreads a scene's work over about 24 calls.
        loadProgress++;
        // Labelled so the inner slot switch of scene 105 can leave this outer switch directly.
        // Nothing follows the switch, so break and return end the method the same way in every
        // branch.
        stages: switch (scrollOffset) {
            // Scene 6 runs release steps at 5, 13 and 20, loads at 22 and finishes at 24.
            case 6:
                if (loadProgress == 5) {
                    // The selection starts on the equipped cue, stored one higher: equippedIndex 3
                    // selects cue 2. With nothing equipped, it starts on cue 0.
                    if (equippedIndex != 0) {
                        itemIndex = equippedIndex - 1;
                    } else {
                        itemIndex = 0;
                    }
                    // Drops references to images that this scene does not draw, so they can be
                    // reclaimed before its own images load. The release work is split across the
                    // steps at 5, 13 and 20.
                    effectImages = null;
                    mapImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    // The list scroll starts at the top whenever this scene is entered.
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    return;
                }
                if (loadProgress == 13) {
                    // Second release step: it clears the shop, body and face images.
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
                    mapImages = null;
                    return;
                }
                if (loadProgress == 20) {
                    // Third release step: it clears the selected tabs, the popups and the girl
                    // facial parts.
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    return;
                }
                if (loadProgress == 22) {
                    // The selected cue is boxed so that indexOf can compare it with the Integer
                    // elements of ownedItems.
                    Integer cue = new Integer(itemIndex);
                    if (ownedItems.indexOf(cue) == -1) {
                        // A cue the player does not own gets a fixed notice instead of a
                        // description.
                        hintLines = wrapText("\u672a\u8d2d\u4e70", textWidth - 10, menuFont, 'n');
                    } else if (equippedIndex != 0) {
                        // For an owned cue while one is equipped, a fixed prefix is followed by
                        // the equipped cue's text: 1 wood, 2 hard, 3 carbon. Any other nonzero
                        // value falls to default and leaves hintLines as it was.
                        switch (equippedIndex) {
                            case 0:
                            case 1:
                                hintLines = wrapText("\u5df2\u4f7f\u7528n" + woodCueDesc, textWidth - 10, menuFont, 'n');
                                break;
                            case 2:
                                hintLines = wrapText("\u5df2\u4f7f\u7528n" + hardCueDesc, textWidth - 10, menuFont, 'n');
                                break;
                            case 3:
                                hintLines = wrapText("\u5df2\u4f7f\u7528n" + carbonCueDesc, textWidth - 10, menuFont, 'n');
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Owned but nothing equipped: only the wood cue description is shown.
                        hintLines = wrapText(woodCueDesc, textWidth - 10, menuFont, 'n');
                    }
                    // Step 5 nulled this array, so in a normal pass it is rebuilt here and entry 3
                    // becomes bt2.
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt2.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    // File qgN holds cue N, so arrowFrames index and itemIndex index line up.
                    if (arrowFrames == null) {
                        arrowFrames = new Image[3];
                        for (int i = 0; i < arrowFrames.length; i++) {
                            arrowFrames[i] = loadImage("/shop/daoju/qg" + i + ".png");
                        }
                    }
                    // Entry 0 is xk_qr here, while scenes 108 and 109 use xk_gm in the same slot.
                    if (accessoryImages == null) {
                        accessoryImages = new Image[3];
                        accessoryImages[0] = loadImage("/our/xk_qr.png");
                        accessoryImages[1] = loadImage("/our/xk_fh.png");
                        accessoryImages[2] = loadImage("/our/xk1.png");
                    }
                    return;
                }
                // Final step: this is the only place scene 6 sets screenId and marks loading done
                // with -100.
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    screenId = 6;
                    scrollOffset = -100;
                }
                break;
            // Scene 10 releases at 5, loads the player look at 15, the table and opponent at 20,
            // resets the engine at 22 and finishes at 24.
            case 10:
                if (loadProgress == 5) {
                    // Table images are cleared first even though step 20 reloads them, so the
                    // table comes back from fresh loads.
                    tableImage = null;
                    zxImage = null;
                    ldImages = null;
                    buttonImages3 = null;
                    effectImages = null;
                    barImages = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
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
                    // Restores the default slot order, making slot 0 (hair) the current one.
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
                    // Loaded without a null check, so each pass replaces these two images. Scene
                    // 112 does the same at its step 20.
                    mzImage = loadImage("/our/mz.png");
                    rwmkImage = loadImage("/our/rwmk.png");
                    return;
                }
                // The release step left hairImage and faceImage untouched. Any image they already
                // hold is kept, and only null fields are loaded.
                if (loadProgress == 15) {
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            // Worn shop hair needs both an index and a non-empty hairList. With
                            // hairIndex2 3, the man branch loads "/shop/man/4.png"; otherwise
                            // it loads the default 01.png.
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/01.png");
                            }
                        }
                        if (faceImage == null) {
                            // The face file is faceIndex + 1, so index 0 loads f1.png. A -1 also
                            // ends at f1.png through the else branch.
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/man/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/man/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/02.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/girl/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/girl/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                    loadItemImages();
                    return;
                }
                if (loadProgress == 20) {
                    // Table pieces load only when null, and step 5 nulled all of them, so a normal
                    // pass reloads all four.
                    if (tableImage == null) {
                        tableImage = loadImage("/ballgame/table.png");
                    }
                    if (zxImage == null) {
                        zxImage = loadImage("/ballgame/zx.png");
                    }
                    if (ldImages == null) {
                        ldImages = new Image[2];
                        ldImages[0] = loadImage("/ballgame/ld_0.png");
                        ldImages[1] = loadImage("/ballgame/ld_1.png");
                    }
                    if (buttonImages3 == null) {
                        buttonImages3 = new Image[2];
                        buttonImages3[0] = loadImage("/ballgame/qd_0.png");
                        buttonImages3[1] = loadImage("/ballgame/qd_1.png");
                    }
                    // The in-match menu cursor starts on its first entry.
                    ballCount2 = 0;
                    // opponents from index 5 on are male
                    if (animFrame >= 5) {
                        // Step 5 of this scene leaves the opponent images in place, so any the
                        // fields already hold are kept and only null ones load. Male opponents end
                        // the step here without touching the earring or xs fields.
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (bodyImage == null) {
                            // Outfit values are zero-based: a 3 in column 5 loads
                            // "/shop/man/4.png".
                            bodyImage = loadImage("/shop/man/" + (characterTable[animFrame][5] + 1) + ".png");
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/man/f" + (characterTable[animFrame][0] + 1) + ".png");
                        }
                        if (opponentEyesImage == null) {
                            opponentEyesImage = loadImage("/new_man/yanjing_boy.png");
                        }
                        if (opponentBrowImage == null) {
                            opponentBrowImage = loadImage("/new_man/meimao_boy.png");
                        }
                        if (opponentNoseImage == null) {
                            opponentNoseImage = loadImage("/new_man/bz_boy.png");
                        }
                        if (opponentMouthImage == null) {
                            opponentMouthImage = loadImage("/new_man/zb_boy.png");
                        }
                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/man/m" + (characterTable[animFrame][6] + 1) + ".png");
                        }
                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/man/y" + (characterTable[animFrame][9] + 1) + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/man/x" + (characterTable[animFrame][8] + 1) + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/man/s" + (characterTable[animFrame][7] + 1) + ".png");
                        }
                        break;
                    }
                    // Girl opponents (rows 0 to 4) load the same slots plus earring (column 10)
                    // and xs (column 11).
                    if (panelImage == null) {
                        panelImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (bodyImage == null) {
                        bodyImage = loadImage("/shop/girl/" + (characterTable[animFrame][5] + 1) + ".png");
                    }
                    if (opponentFaceImage == null) {
                        opponentFaceImage = loadImage("/face/girl/f" + (characterTable[animFrame][0] + 1) + ".png");
                    }
                    if (opponentEyesImage == null) {
                        opponentEyesImage = loadImage("/new_man/yanjing_girl.png");
                    }
                    if (opponentBrowImage == null) {
                        opponentBrowImage = loadImage("/new_man/meimao_girl.png");
                    }
                    if (opponentNoseImage == null) {
                        opponentNoseImage = loadImage("/new_man/bz_girl.png");
                    }
                    if (opponentMouthImage == null) {
                        opponentMouthImage = loadImage("/new_man/zb_girl.png");
                    }
                    if (mouthShopImage == null) {
                        mouthShopImage = loadImage("/shop/girl/m" + (characterTable[animFrame][6] + 1) + ".png");
                    }
                    if (shopYImage == null) {
                        shopYImage = loadImage("/shop/girl/y" + (characterTable[animFrame][9] + 1) + ".png");
                    }
                    if (shopXImage == null) {
                        shopXImage = loadImage("/shop/girl/x" + (characterTable[animFrame][8] + 1) + ".png");
                    }
                    if (earringImage == null) {
                        earringImage = loadImage("/shop/girl/earring_" + (characterTable[animFrame][10] + 1) + ".png");
                    }
                    if (shopSImage == null) {
                        shopSImage = loadImage("/shop/girl/s" + (characterTable[animFrame][7] + 1) + ".png");
                    }
                    if (shopXsImage == null) {
                        shopXsImage = loadImage("/shop/girl/xs" + (characterTable[animFrame][11] + 1) + ".png");
                    }
                    break;
                }
                if (loadProgress == 22) {
                    // The engine is reset only after the table and both players are loaded, in the
                    // step just before the finish.
                    engine.loadBallImages();
                    engine.loadShopImage();
                    engine.loadShadowImage();
                    engine.loadArrowImage();
                    engine.loadHandImage();
                    engine.loadCoinImage();
                    engine.loadTextFieldImage();
                    engine.updateImage();
                    return;
                }
                if (loadProgress == 24) {
                    // The count 24 finishes the match setup. This step leaves screenId unchanged,
                    // unlike the other scenes.
                    loadingImages = null;
                    background = loadImage("/new_man/men_name_3.png");
                    ballCount2 = 0;
                    // Clears every round flag so the match starts with none set.
                    for (int i = 0; i < itemBought.length; i++) {
                        itemBought[i] = false;
                    }
                    restartGame(50);
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 100 releases at 3, loads everything at 20 and finishes at 24. Calls between
            // those steps only count.
            case 100:
                if (loadProgress == 3) {
                    // This release step also clears the player's hair, face and facial parts,
                    // since step 20 loads its own set.
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    cdImages = null;
                    leftImages = null;
                    rightImages = null;
                    backgroundImage = null;
                    skinImages = null;
                    faceImages = null;
                    lookImage = null;
                    hairImage = null;
                    hatImage = null;
                    arrowImage2 = null;
                    bodyImages = null;
                    eyeImage2 = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    return;
                }
                if (loadProgress == 20) {
                    // Eighteen fixed images: both looks, both default hairs, faces and frame
                    // parts, read by index, e.g. entry 1 is the girl look and entry 4 the girl
                    // default hair.
                    if (bodyImages == null) {
                        bodyImages = new Image[18];
                        bodyImages[0] = loadImage("/new_man/men_look_0.png");
                        bodyImages[1] = loadImage("/new_man/men_look_1.png");
                        bodyImages[2] = loadImage("/new_man/men_name_3.png");
                        bodyImages[3] = loadImage("/new_man/01.png");
                        bodyImages[4] = loadImage("/new_man/02.png");
                        bodyImages[5] = loadImage("/new_man/f1.png");
                        bodyImages[6] = loadImage("/new_man/f2.png");
                        bodyImages[7] = loadImage("/new_man/xrk1.png");
                        bodyImages[8] = loadImage("/new_man/xrk2.png");
                        bodyImages[9] = loadImage("/new_man/xrk3.png");
                        bodyImages[10] = loadImage("/new_man/xrk_boy.png");
                        bodyImages[11] = loadImage("/new_man/xrk_girl.png");
                        bodyImages[12] = loadImage("/new_man/xrk_xb.png");
                        bodyImages[13] = loadImage("/new_man/xrk_xm.png");
                        bodyImages[14] = loadImage("/our/xk.png");
                        bodyImages[15] = loadImage("/our/xk1.png");
                        bodyImages[16] = loadImage("/our/xk_fh.png");
                        bodyImages[17] = loadImage("/our/xk_qr.png");
                    }
                    // Same frame set as other scenes, but entry 3 is new_men.
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/new_men.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    // This scene loads both the boy parts into the player fields and the girl
                    // parts into the girl fields, whatever isMale holds.
                    if (eyeImage2 == null) {
                        eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                    if (ballImage == null) {
                        ballImage = loadImage("/new_man/yanjing_girl.png");
                    }
                    if (shadowImage == null) {
                        shadowImage = loadImage("/new_man/meimao_girl.png");
                    }
                    if (frameImage2 == null) {
                        frameImage2 = loadImage("/new_man/bz_girl.png");
                    }
                    if (bannerImage == null) {
                        bannerImage = loadImage("/new_man/zb_girl.png");
                    }
                    // No release step in this method clears xkImage, so it loads once and stays.
                    if (xkImage == null) {
                        xkImage = loadImage("/our/xk.png");
                    }
                    break;
                }
                if (loadProgress == 24) {
                    // This scene draws without a background image, so the field is cleared rather
                    // than replaced.
                    loadingImages = null;
                    background = null;
                    screenId = 100;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 101 releases at 3, loads faces and the look at 10, frames at 20 and finishes
            // at 24.
            case 101:
                if (loadProgress == 3) {
                    // The first step also resets all appearance choices, so the editor starts from
                    // face, eyes, brow, hair and mouth 0.
                    confirming = false;
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    cdImages = null;
                    leftImages = null;
                    rightImages = null;
                    backgroundImage = null;
                    skinImages = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    hatImage = null;
                    arrowImage2 = null;
                    eyeImage2 = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    xzwgImage = null;
                    faceIndex = 0;
                    eyesIndex = 0;
                    browIndex = 0;
                    hairIndex = 0;
                    mouthIndex = 0;
                    activeGroup = 0;
                    frameIndex = 0;
                    return;
                }
                if (loadProgress == 10) {
                    // Unlike other scenes, the hair here is always the default 01 or 02 image,
                    // with no check of hairIndex2.
                    if (isMale) {
                        if (faceImages == null) {
                            faceImages = new Image[10];
                            for (int i = 0; i < faceImages.length; i++) {
                                faceImages[i] = loadImage("/face/man/f" + (i + 1) + ".png");
                            }
                        }
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            hairImage = loadImage("/new_man/01.png");
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                        break;
                    }
                    // Girl branch: it mirrors the man branch with the girl folders and men_look_1.
                    if (faceImages == null) {
                        faceImages = new Image[10];
                        for (int i = 0; i < faceImages.length; i++) {
                            faceImages[i] = loadImage("/face/girl/f" + (i + 1) + ".png");
                        }
                    }
                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (hairImage == null) {
                        hairImage = loadImage("/new_man/02.png");
                    }
                    if (eyeImage2 == null) {
                        eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                    break;
                }
                if (loadProgress == 20) {
                    if (hatImage == null) {
                        hatImage = loadImage("/new_man/men_name_3.png");
                    }
                    if (arrowImage2 == null) {
                        arrowImage2 = loadImage("/new_man/men_look_3.png");
                    }
                    // Step 3 nulled skinImages, so a normal pass rebuilds it with xzwg_z as entry
                    // 3.
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/new_man/xzwg_z.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    if (xzwgImage == null) {
                        xzwgImage = loadImage("/new_man/xzwg.png");
                    }
                    activeGroup = 0;
                    // Editing starts on group 0 with option indices 9, 0 and 1.
                    angles[0] = 9;
                    angles[1] = 0;
                    angles[2] = 1;
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    // Set once everything is loaded, just before the screen switches to 101.
                    dirty = true;
                    background = null;
                    screenId = 101;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 102 releases at 5, loads the player and tabs at 15, bars at 23 and finishes at
            // 24.
            case 102:
                if (loadProgress == 5) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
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
                    // Unlike scenes 10 and 104, this release step also clears hairImage, so step
                    // 15 always reloads the worn or default hair.
                    hairImage = null;
                    return;
                }
                if (loadProgress == 15) {
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/01.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/man/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/man/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/02.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/girl/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/girl/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                    loadItemImages();
                    // Seven tabs in two states, numbered 1 to 7 in the file names. A tab's index
                    // picks the same tab in both arrays.
                    if (coatImages == null) {
                        coatImages = new Image[7];
                        for (int i = 0; i < coatImages.length; i++) {
                            coatImages[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
                        }
                    }
                    if (tabSelectedImages == null) {
                        tabSelectedImages = new Image[7];
                        for (int i = 0; i < tabSelectedImages.length; i++) {
                            tabSelectedImages[i] = loadImage("/shop/tb" + (i + 1) + "_2.png");
                        }
                    }
                    break;
                }
                if (loadProgress == 23) {
                    // Bar and arrow images load only when null. Step 5 does not clear arrowImage1,
                    // so it can persist from an earlier pass.
                    if (barFillImage == null) {
                        barFillImage = loadImage("/shop/wz1.png");
                    }
                    if (arrowImage1 == null) {
                        arrowImage1 = loadImage("/shop/jt1.png");
                    }
                    if (barImage == null) {
                        barImage = loadImage("/shop/mb.png");
                    }
                    // With costType 1, opponent 0 is forced. Row 0 is below 5, so only the girl
                    // resources load.
                    if (costType == 1) {
                        animFrame = 0;
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage("/shop/girl/" + (characterTable[animFrame][5] + 1) + ".png");
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/girl/f" + (characterTable[animFrame][0] + 1) + ".png");
                        }
                        if (opponentEyesImage == null) {
                            opponentEyesImage = loadImage("/new_man/yanjing_girl.png");
                        }
                        if (opponentBrowImage == null) {
                            opponentBrowImage = loadImage("/new_man/meimao_girl.png");
                        }
                        if (opponentNoseImage == null) {
                            opponentNoseImage = loadImage("/new_man/bz_girl.png");
                        }
                        if (opponentMouthImage == null) {
                            opponentMouthImage = loadImage("/new_man/zb_girl.png");
                        }
                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/girl/m" + (characterTable[animFrame][6] + 1) + ".png");
                        }
                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/girl/y" + (characterTable[animFrame][9] + 1) + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/girl/x" + (characterTable[animFrame][8] + 1) + ".png");
                        }
                        if (earringImage == null) {
                            earringImage = loadImage("/shop/girl/earring_" + (characterTable[animFrame][10] + 1) + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/girl/s" + (characterTable[animFrame][7] + 1) + ".png");
                        }
                        if (shopXsImage == null) {
                            shopXsImage = loadImage("/shop/girl/xs" + (characterTable[animFrame][11] + 1) + ".png");
                        }
                        lineScroll = 0;
                        // Wrapped to a fixed width of 220 from dialogText, with the scroll reset
                        // just above.
                        tutorialLines = wrapText(dialogText, 220, menuFont, '\n');
                        return;
                    }
                    break;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/shop/shaobj.png");
                    screenId = 102;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 103 releases at 3, loads one full catalogue at 10, cursors and digits at 20,
            // and finishes at 24.
            case 103:
                // This release step keeps the player's look, hair, face and facial parts. It does
                // clear itemImages, so step 10 always rebuilds the catalogue.
                if (loadProgress == 3) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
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
                    hatImage = null;
                    arrowImage2 = null;
                    bodyImages = null;
                    faceImages = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    return;
                }
                if (loadProgress == 10) {
                    // load the catalogue of the selected clothing slot
                    switch (slotIndices[2]) {
                        // Each case loads files 1 to 10 of the slot's prefix and picks the man or
                        // girl position table. currentPrices is set outside the null check, so it
                        // always follows the selected slot.
                        case 0:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/" + (i + 1) + ".png");
                                    }
                                    currentOffsets = manShopOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/" + (i + 1) + ".png");
                                    }
                                    currentOffsets = girlShopOffsets;
                                }
                            }
                            currentPrices = shopPrices;
                            return;
                        case 1:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/m" + (i + 1) + ".png");
                                    }
                                    currentOffsets = manShopMOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/m" + (i + 1) + ".png");
                                    }
                                    currentOffsets = girlShopMOffsets;
                                }
                            }
                            currentPrices = shopMPrices;
                            return;
                        case 2:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/y" + (i + 1) + ".png");
                                    }
                                    currentOffsets = manShopYOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/y" + (i + 1) + ".png");
                                    }
                                    currentOffsets = girlShopYOffsets;
                                }
                            }
                            currentPrices = shopYPrices;
                            return;
                        case 3:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/x" + (i + 1) + ".png");
                                    }
                                    currentOffsets = manShopXOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/x" + (i + 1) + ".png");
                                    }
                                    currentOffsets = girlShopXOffsets;
                                }
                            }
                            currentPrices = shopXPrices;
                            return;
                        case 4:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    currentOffsets = manEarringOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/earring_" + (i + 1) + ".png");
                                    }
                                    currentOffsets = girlEarringOffsets;
                                }
                            }
                            currentPrices = earringPrices;
                            return;
                        case 5:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/s" + (i + 1) + ".png");
                                    }
                                    currentOffsets = manBagPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/s" + (i + 1) + ".png");
                                    }
                                    currentOffsets = girlBagPositions;
                                }
                            }
                            currentPrices = bagPrices;
                            return;
                        case 6:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    currentOffsets = manShopXsOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/xs" + (i + 1) + ".png");
                                    }
                                    currentOffsets = girlShopXsOffsets;
                                }
                            }
                            currentPrices = shopXsPrices;
                            return;
                        default:
                            return;
                    }
                }
                if (loadProgress == 20) {
                    // These four images load only when null. No release step in this method clears
                    // arrowImage, arrowCursorImage or digitsImage2.
                    if (arrowImage == null) {
                        arrowImage = loadImage("/shop/jt2.png");
                    }
                    if (arrowCursorImage == null) {
                        arrowCursorImage = loadImage("/shop/wz2.png");
                    }
                    if (digitsImage == null) {
                        digitsImage = loadImage("/shop/sz1.png");
                    }
                    if (digitsImage2 == null) {
                        digitsImage2 = loadImage("/shop/sz2.png");
                    }
                    selectedItem = 0;
                    return;
                }
                if (loadProgress == 24) {
                    // Finishes without touching background, so the backdrop of the previous screen
                    // stays assigned.
                    loadingImages = null;
                    screenId = 103;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 104 follows scene 102's schedule, but its release keeps hairImage, its step 23
            // adds the shoe image, and it finishes with no background.
            case 104:
                if (loadProgress == 5) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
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
                    return;
                }
                if (loadProgress == 15) {
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/01.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/man/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/man/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/02.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/girl/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/girl/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                    loadItemImages();
                    if (coatImages == null) {
                        coatImages = new Image[7];
                        for (int i = 0; i < coatImages.length; i++) {
                            coatImages[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
                        }
                    }
                    if (tabSelectedImages == null) {
                        tabSelectedImages = new Image[7];
                        for (int i = 0; i < tabSelectedImages.length; i++) {
                            tabSelectedImages[i] = loadImage("/shop/tb" + (i + 1) + "_2.png");
                        }
                    }
                    break;
                }
                if (loadProgress == 23) {
                    if (barFillImage == null) {
                        barFillImage = loadImage("/shop/wz1.png");
                    }
                    if (arrowImage1 == null) {
                        arrowImage1 = loadImage("/shop/jt1.png");
                    }
                    if (barImage == null) {
                        barImage = loadImage("/shop/mb.png");
                    }
                    // Loaded without a null check, so each pass replaces it. Scene 105 does the
                    // same at its step 20.
                    backgroundImage = loadImage("/shop/ws.png");
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = null;
                    screenId = 104;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 105 releases at 3, loads the owned items of one slot at 15, the look and
            // cursors at 20, and finishes at 24.
            case 105:
                if (loadProgress == 3) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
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
                    // Cleared here and set again in step 15 to the vector of the slot that is
                    // shown.
                    bonusList = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    return;
                }
                if (loadProgress == 15) {
                    // load only the owned items of the selected clothing slot
                    switch (slotIndices[2]) {
                        // The array size is the number of owned items, and each element gives the
                        // file. With hairList holding 2 and 7 for a girl, this loads
                        // "/shop/girl/3.png" and "/shop/girl/8.png". An empty vector yields an
                        // empty array.
                        case 0:
                            if (itemImages == null) {
                                itemImages = new Image[hairList.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/"
                                                + (Integer.parseInt(String.valueOf(hairList.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = manShopOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/"
                                                + (Integer.parseInt(String.valueOf(hairList.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = girlShopOffsets;
                                }
                            }
                            bonusList = hairList;
                            currentPrices = shopPrices;
                            // Labelled break: it leaves both switches at once, which ends the
                            // method just as the return after the inner switch would.
                            break stages;
                        case 1:
                            if (itemImages == null) {
                                itemImages = new Image[balls.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/m"
                                                + (Integer.parseInt(String.valueOf(balls.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = manShopMOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/m"
                                                + (Integer.parseInt(String.valueOf(balls.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = girlShopMOffsets;
                                }
                            }
                            bonusList = balls;
                            currentPrices = shopMPrices;
                            break stages;
                        case 2:
                            if (itemImages == null) {
                                itemImages = new Image[accessoryItems.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/y"
                                                + (Integer.parseInt(String.valueOf(accessoryItems.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = manShopYOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/y"
                                                + (Integer.parseInt(String.valueOf(accessoryItems.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = girlShopYOffsets;
                                }
                            }
                            bonusList = accessoryItems;
                            currentPrices = shopYPrices;
                            break stages;
                        case 3:
                            if (itemImages == null) {
                                itemImages = new Image[accessoryIds.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/x"
                                                + (Integer.parseInt(String.valueOf(accessoryIds.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = manShopXOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/x"
                                                + (Integer.parseInt(String.valueOf(accessoryIds.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = girlShopXOffsets;
                                }
                            }
                            bonusList = accessoryIds;
                            currentPrices = shopXPrices;
                            break stages;
                        case 4:
                            if (itemImages == null) {
                                itemImages = new Image[beltsList.size()];
                                if (isMale) {
                                    currentOffsets = manEarringOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/earring_"
                                                + (Integer.parseInt(String.valueOf(beltsList.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = girlEarringOffsets;
                                }
                            }
                            bonusList = beltsList;
                            currentPrices = earringPrices;
                            break stages;
                        case 5:
                            if (itemImages == null) {
                                itemImages = new Image[bagIds.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/s"
                                                + (Integer.parseInt(String.valueOf(bagIds.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = manBagPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/s"
                                                + (Integer.parseInt(String.valueOf(bagIds.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = girlBagPositions;
                                }
                            }
                            bonusList = bagIds;
                            currentPrices = bagPrices;
                            break stages;
                        case 6:
                            if (itemImages == null) {
                                itemImages = new Image[bagItems.size()];
                                if (isMale) {
                                    currentOffsets = manShopXsOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/xs"
                                                + (Integer.parseInt(String.valueOf(bagItems.elementAt(i))) + 1) + ".png");
                                    }
                                    currentOffsets = girlShopXsOffsets;
                                }
                            }
                            bonusList = bagItems;
                            currentPrices = shopXsPrices;
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (loadProgress == 20) {
                    // Only the look is reloaded here. Hair, face and facial parts survive from the
                    // previous scene because step 3 did not clear them.
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                    } else if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (arrowImage == null) {
                        arrowImage = loadImage("/shop/jt2.png");
                    }
                    if (digitsImage2 == null) {
                        digitsImage2 = loadImage("/shop/sz2.png");
                    }
                    backgroundImage = loadImage("/shop/ws.png");
                    // The owned list opens on its first entry.
                    selectedItem = 0;
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = null;
                    screenId = 105;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 106 releases at 5, 13 and 20, loads its menu images at 20 and finishes at 24.
            case 106:
                if (loadProgress == 5) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    return;
                }
                if (loadProgress == 13) {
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
                    return;
                }
                if (loadProgress == 20) {
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    // Allocated without null checks. Step 5 cleared these arrays, so each pass
                    // builds fresh ones with jrcd0 entries and four icons.
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    leftImages = new Image[2];
                    leftImages[0] = loadImage("/our/jrcd0_0.png");
                    leftImages[1] = loadImage("/our/jrcd0_1.png");
                    rightImages = new Image[4];
                    rightImages[0] = loadImage("/our/tb_yx.png");
                    rightImages[1] = loadImage("/our/tb_sd.png");
                    rightImages[2] = loadImage("/our/tb_yg.png");
                    rightImages[3] = loadImage("/our/tb_qg.png");
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    // Resets the static scroll so the menu always opens at the top.
                    scrollY = 0;
                    screenId = 106;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 107 follows scene 106's schedule, but its entry images come from jrcd1_0 and
            // jrcj1_1, and it loads no icons, so rightImages stays null after step 5.
            case 107:
                if (loadProgress == 5) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    return;
                }
                if (loadProgress == 13) {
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
                    return;
                }
                if (loadProgress == 20) {
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    leftImages = new Image[2];
                    leftImages[0] = loadImage("/our/jrcd1_0.png");
                    leftImages[1] = loadImage("/our/jrcj1_1.png");
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    screenId = 107;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 108 releases at 5 and 13, loads at 20 and finishes at 24.
            case 108:
                if (loadProgress == 5) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    // The cursor and hint are set during the release step, before any image loads.
                    // The hint starts on the wood cue text, which matches itemIndex 0.
                    cursorX3 = panelHeight - 10;
                    itemIndex = 0;
                    hintLines = wrapText(woodCueDesc, textWidth - 10, menuFont, 'n');
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    leftImages = null;
                    rightImages = null;
                    skinImages = null;
                    return;
                }
                // A shorter second release than in scenes 106 and 107: the look and facial fields
                // were already cleared at step 5.
                if (loadProgress == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    backgroundImage = null;
                    coatImages = null;
                    return;
                }
                if (loadProgress == 20) {
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    if (arrowCursorImage == null) {
                        arrowCursorImage = loadImage("/shop/wz2.png");
                    }
                    if (digitsImage == null) {
                        digitsImage = loadImage("/shop/sz1.png");
                    }
                    if (digitsImage2 == null) {
                        digitsImage2 = loadImage("/shop/sz2.png");
                    }
                    // Step 5 nulled listArrowImage, so it reloads. The digit and cursor images
                    // load only if no earlier scene left them.
                    if (listArrowImage == null) {
                        listArrowImage = loadImage("/shop/jt_1.png");
                    }
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt2.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    if (arrowFrames == null) {
                        arrowFrames = new Image[3];
                        for (int i = 0; i < arrowFrames.length; i++) {
                            arrowFrames[i] = loadImage("/shop/daoju/qg" + i + ".png");
                        }
                    }
                    // Entry 0 is xk_gm here; scene 6 uses xk_qr in the same slot.
                    if (accessoryImages == null) {
                        accessoryImages = new Image[3];
                        accessoryImages[0] = loadImage("/our/xk_gm.png");
                        accessoryImages[1] = loadImage("/our/xk_fh.png");
                        accessoryImages[2] = loadImage("/our/xk1.png");
                    }
                    break;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    screenId = 108;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 109 runs scene 108's schedule, but the hint is thunderSkillDesc and the list is four
            // skill images instead of cues.
            case 109:
                if (loadProgress == 5) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    cursorX3 = panelHeight - 10;
                    itemIndex = 0;
                    hintLines = wrapText(thunderSkillDesc, textWidth - 10, menuFont, 'n');
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    leftImages = null;
                    rightImages = null;
                    skinImages = null;
                    return;
                }
                if (loadProgress == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    backgroundImage = null;
                    coatImages = null;
                    return;
                }
                if (loadProgress == 20) {
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    if (arrowCursorImage == null) {
                        arrowCursorImage = loadImage("/shop/wz2.png");
                    }
                    if (digitsImage == null) {
                        digitsImage = loadImage("/shop/sz1.png");
                    }
                    if (digitsImage2 == null) {
                        digitsImage2 = loadImage("/shop/sz2.png");
                    }
                    if (listArrowImage == null) {
                        listArrowImage = loadImage("/shop/jt_1.png");
                    }
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt3.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    if (buttonImages == null) {
                        // Files jn0 to jn3 match skill indices 0 to 3.
                        buttonImages = new Image[4];
                        for (int i = 0; i < buttonImages.length; i++) {
                            buttonImages[i] = loadImage("/shop/daoju/jn" + i + ".png");
                        }
                    }
                    if (accessoryImages == null) {
                        accessoryImages = new Image[3];
                        accessoryImages[0] = loadImage("/our/xk_gm.png");
                        accessoryImages[1] = loadImage("/our/xk_fh.png");
                        accessoryImages[2] = loadImage("/our/xk1.png");
                    }
                    break;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    screenId = 109;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 110 also clears the map images on entry and finishes by setting animTick2 to
            // 0.
            case 110:
                if (loadProgress == 5) {
                    effectImages = null;
                    mapButtonImages = null;
                    noseImages = null;
                    hairstyleImage = null;
                    lockImage = null;
                    mapImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    return;
                }
                if (loadProgress == 13) {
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
                    mapImages = null;
                    return;
                }
                if (loadProgress == 20) {
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    leftImages = new Image[2];
                    // Same menu frame as scene 106, with mscd1 entry images and no icon set.
                    leftImages[0] = loadImage("/our/mscd1_0.png");
                    leftImages[1] = loadImage("/our/mscd1_1.png");
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    // Selecting this screen resets the battle mode, which scene 112 later reads to
                    // choose the opponent from the level.
                    animTick2 = 0;
                    screenId = 110;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 111 releases at 5 and 13, loads the difficulty and opponent box images at 20,
            // and finishes at 24.
            case 111:
                if (loadProgress == 5) {
                    effectImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    // Opponent selection starts on row 0.
                    animFrame = 0;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    return;
                }
                if (loadProgress == 13) {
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
                    return;
                }
                if (loadProgress == 20) {
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    difficultyImages = new Image[2];
                    difficultyImages[0] = loadImage("/our/nandu0.png");
                    difficultyImages[1] = loadImage("/our/nandu1.png");
                    opponentBoxImage = loadImage("/our/xzdsk.png");
                    // background2 is loaded without a null check, and no release step here
                    // clears it.
                    background2 = loadImage("/our/xzdsk1.png");
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/our/xzds.png");
                    screenId = 111;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 112 sets the dialogue at 2, releases at 5 and 13, loads the player frame and
            // opponent at 20, and finishes at 24.
            case 112:
                if (loadProgress == 2) {
                    cursorX3 = 88;
                    cueType = 45;
                    if (animTick2 == 0) {
                        // Four levels share one opponent. Levels 28 to 31 give row 7, which is
                        // remapped to 0, and levels 40 to 47 give 10 or 11, which are remapped to
                        // 9. Level 13 simply gives row 3. In battle mode 1 the current
                        // animFrame is kept.
                        animFrame = cameraY / 4;
                        if (animFrame == 7) {
                            animFrame = 0;
                        } else if (animFrame == 10) {
                            animFrame = 9;
                        } else if (animFrame == 11) {
                            animFrame = 9;
                        }
                    }
                    // The name is wrapped to width 100. This step does not return, but the checks
                    // below cannot match when the count is 2.
                    hintLines = wrapText(achievementNames[animFrame], 100, menuFont, 'n');
                    lineScroll = 0;
                    achievementCount = 0;
                    if (animTick2 == 1) {
                        tutorialLines = wrapText(achievementDescs[animFrame], 180, menuFont, 'n');
                    } else {
                        tutorialLines = wrapText(achievementDescs[animFrame], 220, menuFont, 'n');
                    }
                    // Levels 28 to 31 replace the opponent's usual lines with a fixed speech, even
                    // though the opponent is row 0.
                    if (cameraY / 4 == 7) {
                        tutorialLines = wrapText("\u6ca1\u60f3\u5230\u5427\uff0c\u6211\u4eec\u53c8\u89c1\u9762\u4e86\uff01\u4e0a\u6b21\u6ca1\u6709\u5c3d\u5168\u529b\u8ddf\u4f60\u6253\uff0c\u8fd9\u6b21\u4e00\u6b21\u8981\u8ba9\u4f60\u7684\u884c\u7a0b\u7ec8\u6b62\u5728\u8fd9\u91cc\uff01",
                                220, menuFont, 'n');
                    }
                }
                if (loadProgress == 5) {
                    effectImages = null;
                    mapButtonImages = null;
                    noseImages = null;
                    hairstyleImage = null;
                    lockImage = null;
                    mapImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    return;
                }
                if (loadProgress == 13) {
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
                    return;
                }
                if (loadProgress == 20) {
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    mzImage = loadImage("/our/mz.png");
                    rwmkImage = loadImage("/our/rwmk.png");
                    // Step 5 nulled skinImages, so it is rebuilt here with bt1 as entry 3.
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt1.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    // opponents from index 5 on are male
                    if (animFrame >= 5) {
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage("/shop/man/" + (characterTable[animFrame][5] + 1) + ".png");
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/man/f" + (characterTable[animFrame][0] + 1) + ".png");
                        }
                        if (opponentEyesImage == null) {
                            opponentEyesImage = loadImage("/new_man/yanjing_boy.png");
                        }
                        if (opponentBrowImage == null) {
                            opponentBrowImage = loadImage("/new_man/meimao_boy.png");
                        }
                        if (opponentNoseImage == null) {
                            opponentNoseImage = loadImage("/new_man/bz_boy.png");
                        }
                        if (opponentMouthImage == null) {
                            opponentMouthImage = loadImage("/new_man/zb_boy.png");
                        }
                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/man/m" + (characterTable[animFrame][6] + 1) + ".png");
                        }
                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/man/y" + (characterTable[animFrame][9] + 1) + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/man/x" + (characterTable[animFrame][8] + 1) + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/man/s" + (characterTable[animFrame][7] + 1) + ".png");
                        }
                        break;
                    }
                    if (panelImage == null) {
                        panelImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (bodyImage == null) {
                        bodyImage = loadImage("/shop/girl/" + (characterTable[animFrame][5] + 1) + ".png");
                    }
                    if (opponentFaceImage == null) {
                        opponentFaceImage = loadImage("/face/girl/f" + (characterTable[animFrame][0] + 1) + ".png");
                    }
                    if (opponentEyesImage == null) {
                        opponentEyesImage = loadImage("/new_man/yanjing_girl.png");
                    }
                    if (opponentBrowImage == null) {
                        opponentBrowImage = loadImage("/new_man/meimao_girl.png");
                    }
                    if (opponentNoseImage == null) {
                        opponentNoseImage = loadImage("/new_man/bz_girl.png");
                    }
                    if (opponentMouthImage == null) {
                        opponentMouthImage = loadImage("/new_man/zb_girl.png");
                    }
                    if (mouthShopImage == null) {
                        mouthShopImage = loadImage("/shop/girl/m" + (characterTable[animFrame][6] + 1) + ".png");
                    }
                    if (shopYImage == null) {
                        shopYImage = loadImage("/shop/girl/y" + (characterTable[animFrame][9] + 1) + ".png");
                    }
                    if (shopXImage == null) {
                        shopXImage = loadImage("/shop/girl/x" + (characterTable[animFrame][8] + 1) + ".png");
                    }
                    if (earringImage == null) {
                        earringImage = loadImage("/shop/girl/earring_" + (characterTable[animFrame][10] + 1) + ".png");
                    }
                    if (shopSImage == null) {
                        shopSImage = loadImage("/shop/girl/s" + (characterTable[animFrame][7] + 1) + ".png");
                    }
                    if (shopXsImage == null) {
                        shopXsImage = loadImage("/shop/girl/xs" + (characterTable[animFrame][11] + 1) + ".png");
                    }
                    break;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/new_man/men_name_3.png");
                    screenId = 112;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 113 releases at 5, loads the difficulty images at 15, frames and modes at 20,
            // and sets the engine view at 24.
            case 113:
                if (loadProgress == 5) {
                    // This release step keeps the opponent images, unlike most other scenes.
                    effectImages = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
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
                    return;
                }
                if (loadProgress == 15) {
                    animTick = 0;
                    // Allocated without a null check, so each pass builds fresh difficulty images.
                    difficultyImages = new Image[2];
                    difficultyImages[0] = loadImage("/our/nandu0.png");
                    difficultyImages[1] = loadImage("/our/nandu1.png");
                    return;
                }
                if (loadProgress == 20) {
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt5.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    if (barImages == null) {
                        // Three mode images, msxz0 to msxz2. animTick was reset at step 15.
                        barImages = new Image[3];
                        barImages[0] = loadImage("/our/msxz0.png");
                        barImages[1] = loadImage("/our/msxz1.png");
                        barImages[2] = loadImage("/our/msxz2.png");
                    }
                    ballCount2 = 0;
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/new_man/men_name_3.png");
                    engine.cueX = 33;
                    engine.cueY = 256;
                    screenId = 113;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 114 repeats scene 10's release, player look and table loading, but it loads no
            // opponent, resets no engine state, and sets screenId 114 at the end.
            case 114:
                if (loadProgress == 5) {
                    tableImage = null;
                    zxImage = null;
                    ldImages = null;
                    buttonImages3 = null;
                    effectImages = null;
                    barImages = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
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
                    return;
                }
                if (loadProgress == 15) {
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/01.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/man/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/man/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/02.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/girl/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/girl/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                    loadItemImages();
                    return;
                }
                if (loadProgress == 20) {
                    if (tableImage == null) {
                        tableImage = loadImage("/ballgame/table.png");
                    }
                    if (zxImage == null) {
                        zxImage = loadImage("/ballgame/zx.png");
                    }
                    if (ldImages == null) {
                        ldImages = new Image[2];
                        ldImages[0] = loadImage("/ballgame/ld_0.png");
                        ldImages[1] = loadImage("/ballgame/ld_1.png");
                    }
                    if (buttonImages3 == null) {
                        buttonImages3 = new Image[2];
                        buttonImages3[0] = loadImage("/ballgame/qd_0.png");
                        buttonImages3[1] = loadImage("/ballgame/qd_1.png");
                    }
                    ballCount2 = 0;
                    return;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = loadImage("/new_man/men_name_3.png");
                    screenId = 114;
                    scrollOffset = -100;
                    return;
                }
                break;
            // Scene 115 releases at 5 and 13, loads the player look at 20 and the map at 22, and
            // chooses chapter text at 24.
            case 115:
                if (loadProgress == 5) {
                    effectImages = null;
                    mapImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    return;
                }
                if (loadProgress == 13) {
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
                    mapImages = null;
                    return;
                }
                if (loadProgress == 20) {
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    // The player look is loaded at step 20 here, after the release steps that
                    // cleared it.
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/01.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/man/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/man/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (hairImage == null) {
                            if (hairIndex2 != -1 && hairList.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (hairIndex2 + 1) + ".png");
                            } else {
                                hairImage = loadImage("/new_man/02.png");
                            }
                        }
                        if (faceImage == null) {
                            if (faceIndex != -1) {
                                faceImage = loadImage("/face/girl/f" + (faceIndex + 1) + ".png");
                            } else {
                                faceImage = loadImage("/face/girl/f1.png");
                            }
                        }
                        if (eyeImage2 == null) {
                            eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                    loadItemImages();
                    return;
                }
                if (loadProgress == 22) {
                    // Steps 5 and 13 null mapImages, so a normal pass reloads the base pair here
                    // before the level map is chosen.
                    if (mapImages == null) {
                        mapImages = new Image[2];
                        mapImages[0] = loadImage("/map/d.png");
                        mapImages[1] = loadImage("/map/0.png");
                    }
                    // every fourth level starts a new map
                    if (cameraY % 4 == 0) {
                        // Level 8 loads "/map/8.png". Level 9 keeps "/map/0.png" from the base
                        // pair just loaded.
                        mapImages[1] = loadImage("/map/" + cameraY + ".png");
                    }
                    if (mapButtonImages == null) {
                        mapButtonImages = new Image[2];
                        mapButtonImages[0] = loadImage("/map/jr.png");
                        mapButtonImages[1] = loadImage("/map/fh.png");
                    }
                    if (noseImages == null) {
                        noseImages = new Image[2];
                        noseImages[0] = loadImage("/map/xg1.png");
                        noseImages[1] = loadImage("/map/xg2.png");
                    }
                    if (hairstyleImage == null) {
                        hairstyleImage = loadImage("/map/xzjt.png");
                    }
                    if (lockImage == null) {
                        lockImage = loadImage("/map/lock.png");
                    }
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/map/xzgq.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    break;
                }
                if (loadProgress == 24) {
                    loadingImages = null;
                    background = null;
                    lineScroll = 0;
                    // New text is shown only at the first level of a chapter reached straight from
                    // the level before it. Level 12 with fadeOut 11 shows buttonText[3]. Level
                    // 12 with fadeOut 15 leaves hintLines as it was. Level 0 takes entry 0
                    // through either branch.
                    if (cameraY % 4 == 0 && cameraY - 1 == fadeOut) {
                        if (cameraY == 0) {
                            hintLines = wrapText(buttonText[0], panelWidth - 30, menuFont, 'n');
                        } else {
                            hintLines = wrapText(buttonText[cameraY / 4], panelWidth - 30, menuFont, 'n');
                        }
                    }
                    screenId = 115;
                    scrollOffset = -100;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /*
     * Draws the game's framed UI panels on a 240x320 canvas and loads the shop's dress-up images.
     * drawStatPanel draws a skinned panel and then content chosen by the static screenId: a menu list,
     * an upgrade cost view, a priced row of buttons, scrolling hint or tutorial text, or a segmented
     * bar with row markers. It calls the helpers drawPanelFrame, drawTextLines, drawScrollingText and
     * drawHighlightFrame, which share cached images (bgImages, xkImage) loaded on their first use.
     * Text scrolling is kept in cursorX3 and cueType, which move one pixel per draw call, so scroll
     * speed follows the paint rate. Almost every step resets the clip to 0,0,240,320 afterwards so
     * that later drawing is not cut off.
     */

    // 游戏画布类

    // 加载所有物品图片
    private void loadItemImages() {
        // 根据性别加载不同的图片
        if (isMale) {
            // 男性化身
            if (hairIndex2 != -1 && hairList.size() != 0) {
                // The file number is the index plus 1, so hairIndex2 = 2 loads "/shop/man/3.png".
                // A category with index -1 or an empty list keeps whatever image its field already
                // held.
                hairImage = loadImage("/shop/man/" + (hairIndex2 + 1) + ".png");
            }
            if (hairSlot != -1 && balls.size() != 0) {
                arrow = loadImage("/shop/man/m" + (hairSlot + 1) + ".png");
            }
            if (accessoryStyle != -1 && accessoryItems.size() != 0) {
                bootImage = loadImage("/shop/man/y" + (accessoryStyle + 1) + ".png");
            }
            if (accessoryIndex != -1 && accessoryIds.size() != 0) {
                shoeImage = loadImage("/shop/man/x" + (accessoryIndex + 1) + ".png");
            }
            if (bagIndex != -1 && bagIds.size() != 0) {
                bagImage = loadImage("/shop/man/s" + (bagIndex + 1) + ".png");
            }
        } else {
            // 女性化身
            if (hairIndex2 != -1 && hairList.size() != 0) {
                hairImage = loadImage("/shop/girl/" + (hairIndex2 + 1) + ".png");
            }
            if (hairSlot != -1 && balls.size() != 0) {
                arrow = loadImage("/shop/girl/m" + (hairSlot + 1) + ".png");
            }
            if (accessoryStyle != -1 && accessoryItems.size() != 0) {
                bootImage = loadImage("/shop/girl/y" + (accessoryStyle + 1) + ".png");
            }
            if (accessoryIndex != -1 && accessoryIds.size() != 0) {
                shoeImage = loadImage("/shop/girl/x" + (accessoryIndex + 1) + ".png");
            }
            // Earring and extra images exist only in the female branch.
            if (earringIndex != -1 && beltsList.size() != 0) {
                earringImage2 = loadImage("/shop/girl/earring_" + (earringIndex + 1) + ".png");
            }
            if (bagIndex != -1 && bagIds.size() != 0) {
                bagImage = loadImage("/shop/girl/s" + (bagIndex + 1) + ".png");
            }
            if (extraIndex != -1 && bagItems.size() != 0) {
                extraImage = loadImage("/shop/girl/xs" + (extraIndex + 1) + ".png");
            }
        }
    }

    // 绘制统计面板
    private void drawStatPanel(Graphics graphics, int x, int y, int width, int height, int mode) {
        int i;
        
        // 绘制顶部条纹
        for (i = 0; i < width / skinImages[0].getWidth(); i++) {
            // The clip leaves out the panel's left 10 pixels so the strip does not cover the left
            // corner. The tile count is width divided by the strip width (200 / 24 gives 8), and
            // each tile is placed 24 pixels further right.
            graphics.setClip(x + 10, y, width - 10, height);
            graphics.drawImage(skinImages[0], x + i * 24, y, 0);
        }
        
        // 绘制边框
        graphics.setClip(x, y, width, height);
        // The left corner is drawn as is. The right one is a mirrored copy anchored at x + width.
        graphics.drawImage(skinImages[1], x, y, 0);
        drawMirrored(graphics, skinImages[1], x + width, y, 24);
        graphics.setColor(4728624);
        // The fill starts below the corner height but keeps the full height. The clip set just
        // before limits it to the panel rectangle.
        graphics.fillRect(x, y + skinImages[1].getHeight(), width, height);
        graphics.setClip(x, y + skinImages[1].getHeight(), width, height);
        // Anchor 40 (RIGHT|BOTTOM) pins this piece to the panel's bottom-right corner, drawn below
        // the top corners.
        graphics.drawImage(skinImages[2], x + width, y + height, 40);
        graphics.setClip(x, y, width, height);
        
        // 绘制侧边装饰
        for (i = 0; i < height / skinImages[4].getHeight() + 1; i++) {
            // height / tile height + 1 tiles are drawn so that a partial last tile covers any
            // remainder. The right column uses anchor 24 (RIGHT|TOP) at x + width.
            graphics.drawImage(skinImages[4], x, y + skinImages[1].getHeight() + i * skinImages[4].getHeight(), 0);
            graphics.drawImage(skinImages[4], x + width, y + skinImages[1].getHeight() + i * skinImages[4].getHeight(), 24);
        }
        
        // 绘制底部装饰
        for (i = 0; i < width / skinImages[4].getHeight() + 1; i++) {
            // The bottom edge steps by the tile's height because the tile is drawn rotated.
            drawRotated90(graphics, skinImages[4], x + i * skinImages[4].getHeight(), y + height, 36);
        }
        // Anchor 36 (LEFT|BOTTOM) sets the corner on the bottom edge. The right corner is its
        // mirror anchored at x + width.
        graphics.drawImage(skinImages[5], x, y + height, 36);
        drawMirrored(graphics, skinImages[5], x + width, y + height, 40);
        
        // 绘制特殊标记
        if (mode == 0) {
            // The clip is a 16-pixel-tall window centred horizontally. The image is raised by
            // frameIndex * 16, so frameIndex picks which band shows; frameIndex 2 raises it by 32.
            graphics.setClip(x + (width - skinImages[3].getWidth() >> 1), y + (skinImages[0].getHeight() - margin), skinImages[3].getWidth(), 16);
            graphics.drawImage(skinImages[3], x + (width >> 1), y + (skinImages[0].getHeight() - margin - (frameIndex << 4)), 17);
        }
        
        // Resets the clip before the screen-specific content, because that content can draw
        // outside the panel, as the footer does.
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        
        // 根据当前界面绘制不同内容
        switch (screenId) {
            // Screen 6 draws the top strip and corners again, then the menu rows 15 pixels apart
            // starting at y + 34.
            case 6:
                // 绘制顶部条纹
                for (i = 0; i < width / skinImages[0].getWidth(); i++) {
                    graphics.setClip(x + 10, y, width - 10, height);
                    graphics.drawImage(skinImages[0], x + i * 24, y, 0);
                }
                
                // 绘制边框
                graphics.setClip(x, y, width, height);
                graphics.drawImage(skinImages[1], x, y, 0);
                drawMirrored(graphics, skinImages[1], x + width, y, 24);
                graphics.setClip(0, 0, WIDTH, HEIGHT);
                
                // 绘制菜单项
                for (i = 0; i < arrowFrames.length; i++) {
                    graphics.drawImage(arrowFrames[i], x + 30, y + 34 + i * 15, 0);
                    if (i == itemIndex) {
                        // The highlight uses the first frame's size for every row, so all rows are
                        // assumed to be the same size.
                        drawHighlightFrame(graphics, x + 30, y + 34 + i * 15, arrowFrames[0].getWidth(), arrowFrames[0].getHeight());
                    }
                }
                
                // 绘制文本框
                drawPanelFrame(graphics, x + 8, y + 88, textWidth, panelHeight, 0);
                graphics.setClip(0, 0, WIDTH, HEIGHT);
                
                // 绘制装饰
                graphics.drawImage(accessoryImages[2], x, y + height, 0);
                drawMirrored(graphics, accessoryImages[2], x + width, y + height + accessoryImages[2].getHeight(), 40);
                // Footer layout: accessoryImages[2] is drawn at the left and mirrored at the
                // right. Image 0 is centred in the left piece, and image 1 is centred (anchor 17)
                // on the middle of the right piece. Screens 108 and 109 repeat this layout.
                graphics.drawImage(accessoryImages[0], x + (accessoryImages[2].getWidth() - accessoryImages[0].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 0);
                graphics.drawImage(accessoryImages[1], x + width - (accessoryImages[2].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 17);
                break;
                
            // Screen 108 starts the rows 7 pixels higher (y + 27). It draws no highlight inside
            // the loop, only one after the numbers.
            case 108:
                for (i = 0; i < arrowFrames.length; i++) {
                    graphics.drawImage(arrowFrames[i], x + 30, y + 27 + i * 15, 0);
                }
                graphics.setClip(0, 0, WIDTH, HEIGHT);
                graphics.drawImage(arrowCursorImage, cursorX2, y + 55 + 9, 0);
                // The cost comes from costs[itemIndex], so itemIndex 1 shows 1200. The coins line
                // below it is 14 pixels lower and uses the other digit image.
                drawNumber(graphics, costs[itemIndex], digitsImage, cursorX2 + arrowCursorImage.getWidth(), y + 55 + 2 + 9);
                drawNumber(graphics, coins, digitsImage2, cursorX2 + arrowCursorImage.getWidth(), y + 55 + 14 + 2 + 9);
                drawHighlightFrame(graphics, x + 30, y + 27 + itemIndex * 15, arrowFrames[0].getWidth(), arrowFrames[0].getHeight());
                // In this screen only, the text box sits 4 pixels lower.
                drawPanelFrame(graphics, x + 8, y + 88 + 4, textWidth, panelHeight, 0);
                graphics.setClip(0, 0, WIDTH, HEIGHT);
                graphics.drawImage(accessoryImages[2], x, y + height, 0);
                drawMirrored(graphics, accessoryImages[2], x + width, y + height + accessoryImages[2].getHeight(), 40);
                graphics.drawImage(accessoryImages[0], x + (accessoryImages[2].getWidth() - accessoryImages[0].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 0);
                graphics.drawImage(accessoryImages[1], x + width - (accessoryImages[2].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 17);
                break;
                
            case 109:
                for (i = 0; i < buttonImages.length; i++) {
                    // The panel width is split into equal cells and each button is centred in its
                    // cell. With width 200 and four 30-pixel buttons, the cell is 50, so button 1
                    // sits at x + 50 + 10 = x + 60.
                    int itemX = x + width / buttonImages.length * i + (width / buttonImages.length - buttonImages[i].getWidth() >> 1);
                    graphics.drawImage(buttonImages[i], itemX, y + 26, 0);
                    // The number is right-aligned inside the button: its x is the button's right
                    // edge minus digitCount * glyph width. The value 12 with an 80-pixel digit
                    // image starts 2 * 8 = 16 pixels left of that edge, at the button's bottom.
                    drawNumber(graphics, digitValues[i], digitsImage, itemX + buttonImages[i].getWidth() - digitCount(digitValues[i]) * (digitsImage.getWidth() / 10), y + 26 + buttonImages[i].getHeight() - digitsImage.getHeight());
                }
                // y + 30 - 4 equals the button row's y + 26, so the frame lines up with the
                // selected button.
                drawHighlightFrame(graphics, x + width / buttonImages.length * itemIndex + (width / buttonImages.length - buttonImages[itemIndex].getWidth() >> 1), y + 30 - 4, buttonImages[itemIndex].getWidth(), buttonImages[itemIndex].getHeight());
                drawPanelFrame(graphics, x + 8, y + 88, textWidth, panelHeight, 0);
                graphics.setClip(0, 0, WIDTH, HEIGHT);
                graphics.drawImage(arrowCursorImage, cursorX2, y + 55, 0);
                drawNumber(graphics, prices[itemIndex], digitsImage, cursorX2 + arrowCursorImage.getWidth(), y + 55 + 2);
                drawNumber(graphics, coins, digitsImage2, cursorX2 + arrowCursorImage.getWidth(), y + 55 + 14 + 2);
                graphics.setClip(0, 0, WIDTH, HEIGHT);
                graphics.drawImage(accessoryImages[2], x, y + height, 0);
                drawMirrored(graphics, accessoryImages[2], x + width, y + height + accessoryImages[2].getHeight(), 40);
                graphics.drawImage(accessoryImages[0], x + (accessoryImages[2].getWidth() - accessoryImages[0].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 0);
                graphics.drawImage(accessoryImages[1], x + width - (accessoryImages[2].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 17);
                break;
                
            case 112:
                // When neither condition holds, screen 112 draws nothing past the panel.
                if (animTick2 == 1) {
                    drawTextLines(graphics, x, y + skinImages[1].getHeight(), width, height - skinImages[1].getHeight(), hintLines);
                    drawPanelFrame(graphics, 35, y + height + 20, 200, 55, 1);
                    drawScrollingText(graphics, 35, y + height + 20, 200, 55, tutorialLines);
                } else if (achievementCount == 2) {
                    drawTextLines(graphics, x, y + skinImages[1].getHeight(), width, height - skinImages[1].getHeight(), hintLines);
                }
                break;
                
            case 113:
                // Integer division: an 85-pixel bar split into 4 segments gives 21 pixels per
                // segment, and the last 1 pixel is never highlighted.
                int segmentHeight = barImages[0].getHeight() / barSegments;
                graphics.drawImage(barImages[0], x + 5, y + 27, 0);

                if (!bonusStage.isUnlocked() && !active) {
                    graphics.drawImage(barImages[2], x + 5, y + 27, 0);
                }

                i = 0;
                // Five row markers 16 pixels apart, to the right of the bar.
                while (i < 5) {
                    graphics.drawImage(difficultyImages[0], x + 10 + barImages[0].getWidth(), y + 28 + (i << 4), 0);
                    i++;
                }

                // Only segment animTick of the overlay shows through this clip. With segmentHeight
                // 10 and animTick 3, the band runs from y + 57 to y + 67.
                graphics.setClip(x + 5, y + 27 + animTick * segmentHeight, barImages[0].getWidth(), segmentHeight);
                graphics.drawImage(barImages[1], x + 5, y + 27, 0);
                graphics.setClip(0, 0, WIDTH, HEIGHT);
                graphics.drawImage(difficultyImages[1], x + 10 + barImages[0].getWidth(), y + 28 + (choiceIndex << 4), 0);

                if (bonusActive) {
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.drawImage(difficultyImages[1], x + 10 + barImages[0].getWidth(), y + 28 + 64, 0);
                }
                break;
        }
    }

    // 绘制面板边框
    public final void drawPanelFrame(Graphics graphics, int x, int y, int width, int height, int type) {
        // 加载边框图片
        if (bgImages == null) {
            bgImages = new Image[3];
            bgImages[0] = loadImage("/our/dhk1.png");
            bgImages[1] = loadImage("/our/dhk2.png");
            bgImages[2] = loadImage("/our/bk1.png");
        } else {
            if (bgImages[0] == null) {
                bgImages[0] = loadImage("/our/dhk1.png");
            }
            if (bgImages[1] == null) {
                bgImages[1] = loadImage("/our/dhk2.png");
            }
            if (bgImages[2] == null) {
                bgImages[2] = loadImage("/our/bk1.png");
            }
        }
        
        // 绘制背景
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        // The background fill is drawn with the full clip, before the clip is narrowed for the
        // border.
        graphics.setColor(4071978);
        graphics.fillRect(x, y, width, height);
        
        // 根据类型绘制不同样式的边框
        if (type == 0) { // 带提示文字的边框
            // 绘制边框平铺
            graphics.setClip(x, y, width, height);
            // Each edge gets one extra tile to cover any remainder, and the box clip trims the
            // overflow. The top uses the 270-rotated tile, and the bottom uses the 90-rotated tile
            // anchored at y + height.
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                // The right edge is drawn plain with anchor 24 (RIGHT|TOP) at x + width. The left
                // edge uses the 180-rotated tile.
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            // 绘制四角装饰
            graphics.drawImage(bgImages[0], x, y, 0);
            // The other three corners are mirrored or rotated copies anchored at their own
            // corners. They are drawn while the box clip is still set.
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
            
            graphics.setClip(0, 0, WIDTH, HEIGHT);
            // Only type 0 fills the box with hintLines, which scroll through cursorX3.
            drawTextLines(graphics, x, y, width, height, hintLines);
        }
        
        // Types 1 to 3 widen the clip before drawing the corners, so that the bgImages[1] tab,
        // which sits above the box at y - tabHeight + 4, is not clipped.
        if (type == 1) { // 带装饰的边框
            // 绘制边框平铺
            graphics.setClip(x, y, width, height);
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            // 绘制四角装饰和顶部装饰
            graphics.setClip(0, 0, WIDTH, HEIGHT);
            graphics.drawImage(bgImages[1], x + 20, y - bgImages[1].getHeight() + 4, 0);
            graphics.drawImage(bgImages[0], x, y, 0);
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
        }
        
        if (type == 2) { // 另一种样式
            graphics.setClip(x, y, width, height);
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            graphics.setClip(0, 0, WIDTH, HEIGHT);
            // Types 2 and 3 take the tab's x from width alone (width - 10 here, width - 50 for
            // type 3), not from x.
            drawMirrored(graphics, bgImages[1], width - 10, y - bgImages[1].getHeight() + 4, 0);
            graphics.drawImage(bgImages[0], x, y, 0);
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
        }
        
        if (type == 3) { // 又一种样式
            graphics.setClip(x, y, width, height);
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            graphics.setClip(0, 0, WIDTH, HEIGHT);
            drawMirrored(graphics, bgImages[1], width - 50, y - bgImages[1].getHeight() + 4, 0);
            graphics.drawImage(bgImages[0], x, y, 0);
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
        }
        
        // Type 4 draws no tab, and its corners are drawn inside the box clip.
        if (type == 4) { // 简单边框
            graphics.setClip(x, y, width, height);
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            graphics.drawImage(bgImages[0], x, y, 0);
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
            graphics.setClip(0, 0, WIDTH, HEIGHT);
        }
        
        // Type values outside 0 to 4 draw only the fill, and this reset covers them too.
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    // 绘制文本行
    void drawTextLines(Graphics graphics, int x, int y, int width, int height, String[] lines) {
        // 设置裁剪区域，限制文本显示范围
        graphics.setClip(x + 5, y + 5, width - 5, height - 10);
        // 遍历每行文本，绘制滚动文本
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            graphics.setColor(16771375); // 设置文字颜色
            // 计算当前行的Y坐标位置（加上滚动偏移和行间距）
            int currentY = y + 5 + cursorX3 + lineIndex * graphics.getFont().getHeight();
            // 绘制文字，居中对齐
            drawWhiteText(lines[lineIndex], x + (width >> 1), currentY, 17, graphics);
        }
        
        // 判断文字是否能完整显示
        if (lines.length * graphics.getFont().getHeight() <= height - 15) {
            // All the text fits when lines × font height ≤ height - 15, and then there is no
            // scroll. For example, 4 lines at 16 pixels is 64, which is ≤ 81 for height 96. An
            // empty array always fits when height is at least 15.
            cursorX3 = 0; // 文字能完整显示，滚动偏移归零
        } else {
            // Otherwise the offset drops one pixel per call. Once it passes -(lines × font
            // height), it jumps to height - 10 so the text enters again from the bottom. With 8
            // lines of 16 pixels in a 96-pixel box, it runs from 0 down to -129 and then restarts
            // at 86. The offset is shared, so every call advances it.
            cursorX3--; // 减少滚动偏移，实现文字上移
            // 当文字完全滚动出显示区域时，重置到初始位置
            if (cursorX3 < -(lines.length * graphics.getFont().getHeight())) {
                cursorX3 = height - 10;
            }
        }
        
        // 恢复裁剪区域到整个画布，为其他绘制操作做准备
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    // 绘制滚动文字
    public final void drawScrollingText(Graphics graphics, int x, int y, int width, int height, String[] lines) {
        // Uses the same fit-or-scroll rule as drawTextLines, but keeps its own offset in cueType,
        // so tutorial text and hint text scroll independently.
        graphics.setClip(x + 5, y + 5, width - 5, height - 10);
        
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            graphics.setColor(16771375);
            int currentY = y + 5 + cueType + lineIndex * graphics.getFont().getHeight();
            drawWhiteText(lines[lineIndex], x + (width >> 1), currentY, 17, graphics);
        }
        
        if (lines.length * graphics.getFont().getHeight() <= height - 15) {
            cueType = 0; // 如果所有文字都能显示，不需要滚动
        } else {
            cueType--; // 文字向上滚动
            if (cueType < -(lines.length * graphics.getFont().getHeight())) {
                cueType = height - 10; // 从底部重新开始滚动
            }
        }
        
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    // 绘制居中文本
    private static void drawCenteredText(Graphics graphics, int x, int y, int width, int height, String[] lines) {
        // The x, y, width and height arguments are ignored here: the clip rectangle and the centre
        // x of 120 are fixed.
        graphics.setClip(5, 125, 235, 150);
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            drawWhiteText(lines[lineIndex], 120, 125 + scrollY + lineIndex * graphics.getFont().getHeight(), 17, graphics);
        }
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    // 绘制高亮框
    private void drawHighlightFrame(Graphics graphics, int x, int y, int width, int height) {
        // Resets the clip so the corners, drawn 3 pixels outside the target, are not cut off by a
        // clip set earlier.
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        
        // 加载高亮框图片
        if (xkImage == null) {
            xkImage = loadImage("/our/xk.png");
        }
        
        // 绘制四个角落
        graphics.drawImage(xkImage, x - 3, y - 3, 0); // 左上角
        // The other corners are rotated copies of one image. All of them are offset by -3 from
        // their corner points.
        drawRotated90(graphics, xkImage, x + width - 3, y - 3, 0); // 右上角
        drawRotated180(graphics, xkImage, x + width - 3, y + height - 3, 0); // 右下角
        drawRotated270(graphics, xkImage, x - 3, y + height - 3, 0); // 左下角
    }

    /*
     * Handles a character-creation and wardrobe screen: it draws face parts from sprite strips, reacts
     * to key masks, and saves or restores the player's profile. handleKeys2 switches between the name
     * field and the gender choice, opens a name-entry form, and on confirm either releases and reloads
     * the gender-specific images or flags an exit back to the shop selection. saveState packs name,
     * gender, coins, selection indices, eight item lists, four digit values and two positions into one
     * byte array under the record name "isman". loadState reads the same fields back in exactly the
     * same order, so the two methods must always change together.
     */

    /** Draws brows, nose, eyes and mouth, each clipped out of its sprite strip. */
    private void drawFaceParts(Graphics g, int x, int y) {
        // The offset moves the face parts left so the fixed part coordinates line up with the body
        // drawn at x; the girl sprites sit 6 pixels further left than the boy sprites.
        int adj = isMale ? -83 : -89;
        if (isMale) {
            // Each part uses a one-frame clip window; the strip is shifted left by index times
            // frame width so only that frame shows. For example, browIndex 2 on a boy gives a clip
            // at x+25 and an image origin 42 pixels further left, exposing strip columns 42 to 62.
            // The nose strip is indexed by hairIndex.
            g.setClip(adj + 108 + x, y + 19, 21, 4);
            g.drawImage(browImage, 108 - browIndex * 21 + adj + x, y + 19, 0);
            g.setClip(adj + 115 + x, y + 24, 7, 10);
            g.drawImage(noseImage, 115 - hairIndex * 7 + adj + x, y + 24, 0);
            g.setClip(adj + 108 + x, y + 23, 21, 4);
            g.drawImage(eyeImage2, 108 - eyesIndex * 21 + adj + x, y + 23, 0);
            g.setClip(adj + 114 + x, y + 34, 10, 5);
            g.drawImage(mouthImage, 114 - mouthIndex * 10 + adj + x, y + 34, 0);
        } else {
            g.setClip(adj + 108 + x, y + 18, 20, 5);
            g.drawImage(shadowImage, 108 - browIndex * 20 + adj + x, y + 18, 0);
            g.setClip(adj + 115 + x, y + 27, 7, 7);
            g.drawImage(frameImage2, 115 - hairIndex * 7 + adj + x, y + 27, 0);
            g.setClip(adj + 108 + x, y + 23, 21, 6);
            g.drawImage(ballImage, 108 - eyesIndex * 21 + adj + x, y + 23, 0);
            g.setClip(adj + 115 + x, y + 34, 10, 5);
            g.drawImage(bannerImage, 115 - mouthIndex * 10 + adj + x, y + 34, 0);
        }
        // Restores a full 240 by 320 clip so that later drawing is not cut to the last part's
        // window.
        g.setClip(0, 0, WIDTH, HEIGHT);
    }

    /**
     * The checks run in a fixed order within one frame. The toggle comes first, so a toggle and a
     * confirm in the same frame act on the new value. The exit path returns early and skips the
     * last check.
     */
    private void handleKeys2() {
        GameCanvas canvas;
        // Either of these two masks flips which control is active: the name field when
        // inputEnabled is true, the gender choice when false.
        if (isFrameKey(2048) || isFrameKey(4096)) {
            inputEnabled = !inputEnabled;
        }

        // Opens the name form only while the name field is active; the canvas stays alive and
        // becomes the command listener, so OK and back presses on the form return to this object's
        // commandAction.
        if (isFrameKey(32768) || isFrameKey(64)) {
            if (inputEnabled) {
                canvas = this;
                isPageReady = true;
                // A fresh form and fresh commands are built each time, replacing any earlier ones
                // held in these fields.
                canvas.infoForm = new Form("请输入您所使用的角色名");
                canvas.okCommand = new Command("确定", 4, 1);
                canvas.cancelCommand = new Command("返回", 2, 1);
                // The field starts empty, allows at most 8 characters and has no input constraint
                // (0 is TextField.ANY).
                canvas.nameField = new TextField("请输入3个字以内的名字", "", 8, 0);
                ((Displayable) canvas.infoForm).addCommand(canvas.cancelCommand);
                ((Displayable) canvas.infoForm).addCommand(canvas.okCommand);
                canvas.infoForm.append(canvas.nameField);
                ((Displayable) canvas.infoForm).setCommandListener(canvas);
                Display.getDisplay(midlet).setCurrent(canvas.infoForm);
            }
        }

        // The gender flips only while the gender choice is active.
        if (isFrameKey(8192) || isFrameKey(16384)) {
            if (!inputEnabled) {
                isMale = !isMale;
            }
        }

        // The confirm key leads to two outcomes: enter the customization screen when the shop data
        // is active or the banner has been shown, or request an exit otherwise.
        if (isFrameKey(262144)) {
            if (bonusStage.isUnlocked() || bannerShown) {
                // All image references are dropped first, so memory from the previous screen can
                // be reclaimed before the new set loads. Because every field was just set to null,
                // every lazy check below always loads.
                confirming = false;
                bubbles = null;
                lookImage = null;
                eyeImage2 = null;
                browImage = null;
                mouthImage = null;
                noseImage = null;
                difficultyImages = null;
                opponentBoxImage = null;
                listArrowImage = null;
                buttonImages = null;
                arrowFrames = null;
                accessoryImages = null;
                cdImages = null;
                leftImages = null;
                rightImages = null;
                backgroundImage = null;
                bodyImages = null;
                skinImages = null;
                faceImages = null;
                hairImage = null;
                hatImage = null;
                arrowImage2 = null;
                eyeImage2 = null;
                browImage = null;
                noseImage = null;
                mouthImage = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;
                xzwgImage = null;
                // Customization selections return to their first frame each time this screen is
                // entered.
                faceIndex = 0;
                eyesIndex = 0;
                browIndex = 0;
                hairIndex = 0;
                mouthIndex = 0;
                activeGroup = 0;
                frameIndex = 0;
                // The face set, look image, hair and the four facial strips come from separate boy
                // and girl folders, chosen by the current gender.
                if (isMale) {
                    if (faceImages == null) {
                        faceImages = new Image[10];

                        for (int i = 0; i < faceImages.length; ++i) {
                            faceImages[i] = loadImage("/face/man/f" + (i + 1) + ".png");
                        }
                    }

                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_0.png");
                    }

                    if (hairImage == null) {
                        hairImage = loadImage("/new_man/01.png");
                    }

                    if (eyeImage2 == null) {
                        eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                    if (faceImages == null) {
                        faceImages = new Image[10];

                        for (int i = 0; i < faceImages.length; ++i) {
                            faceImages[i] = loadImage("/face/girl/f" + (i + 1) + ".png");
                        }
                    }

                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_1.png");
                    }

                    if (hairImage == null) {
                        hairImage = loadImage("/new_man/02.png");
                    }

                    if (eyeImage2 == null) {
                        eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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

                if (hatImage == null) {
                    hatImage = loadImage("/new_man/men_name_3.png");
                }

                if (arrowImage2 == null) {
                    arrowImage2 = loadImage("/new_man/men_look_3.png");
                }

                // Shared images used by both genders; the array order does not follow the file
                // numbers, so anything indexing skinImages depends on this order.
                if (skinImages == null) {
                    skinImages = new Image[6];
                    skinImages[0] = loadImage("/our/sk0.png");
                    skinImages[1] = loadImage("/our/sk1.png");
                    skinImages[2] = loadImage("/our/sk3.png");
                    skinImages[3] = loadImage("/new_man/xzwg_z.png");
                    skinImages[4] = loadImage("/our/bk.png");
                    skinImages[5] = loadImage("/our/sk2.png");
                }

                if (xzwgImage == null) {
                    xzwgImage = loadImage("/new_man/xzwg.png");
                }

                // Initial rotation values and a redraw flag for the customization view.
                canvas = this;
                canvas.activeGroup = 0;
                canvas.angles[0] = 9;
                canvas.angles[1] = 0;
                canvas.angles[2] = 1;
                canvas.dirty = true;
                // Sets the mode and level markers for the customization screen; the other screens'
                // code reads these values.
                screenId = 101;
                canvas.scrollOffset = -100;
            } else {
                // Exit path: the shop's type becomes the chosen type, the renderer delay is set to
                // zero, the selection resets and the keys clear, so the press is not handled again
                // on the next frame.
                exitRequested = true;
                chosenType = bonusStage.itemId;
                renderer.scrollOffset = 0;
                chosenIndex = 0;
                clearKeys();
                return;
            }
        }

        // Handled only when the confirm branch did not return.
        if (isFrameKey(524288)) {
            loadTitleImages2();
        }
    }

    /**
     * Sizes are recomputed from the lists just before writing, so the count fields always match
     * what follows them. Entries are written as decimal text with writeUTF and parsed back with
     * Integer.parseInt, so any non-integer element would break loading.
     */
    public final void saveState() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);

        // Any exception ends the save, so a failed save leaves the stored record as it was.
        try {
            out.writeUTF(playerName);
            out.writeBoolean(isMale);
            out.writeInt(coins);
            out.writeInt(hairIndex2);
            out.writeInt(hairSlot);
            out.writeInt(earringIndex);
            out.writeInt(accessoryIndex);
            out.writeInt(bagIndex);
            out.writeInt(extraIndex);
            out.writeInt(accessoryStyle);
            out.writeInt(faceIndex);
            out.writeInt(eyesIndex);
            out.writeInt(hairIndex);
            out.writeInt(mouthIndex);
            out.writeInt(browIndex);
            out.writeInt(equippedIndex);
            out.writeInt(cameraY);
            hairCount = hairList.size();
            out.writeInt(hairCount);

            for (int i = 0; i < hairList.size(); ++i) {
                out.writeUTF(String.valueOf(hairList.elementAt(i)));
            }

            clothesCount = balls.size();
            out.writeInt(clothesCount);

            for (int i = 0; i < balls.size(); ++i) {
                out.writeUTF(String.valueOf(balls.elementAt(i)));
            }

            accessoryCount = accessoryItems.size();
            out.writeInt(accessoryCount);

            for (int i = 0; i < accessoryItems.size(); ++i) {
                out.writeUTF(String.valueOf(accessoryItems.elementAt(i)));
            }

            endX = beltsList.size();
            out.writeInt(endX);

            for (int i = 0; i < beltsList.size(); ++i) {
                out.writeUTF(String.valueOf(beltsList.elementAt(i)));
            }

            beltIndex = accessoryIds.size();
            out.writeInt(beltIndex);

            for (int i = 0; i < accessoryIds.size(); ++i) {
                out.writeUTF(String.valueOf(accessoryIds.elementAt(i)));
            }

            hatCount = bagIds.size();
            out.writeInt(hatCount);

            for (int i = 0; i < bagIds.size(); ++i) {
                out.writeUTF(String.valueOf(bagIds.elementAt(i)));
            }

            bagCount = bagItems.size();
            out.writeInt(bagCount);

            for (int i = 0; i < bagItems.size(); ++i) {
                out.writeUTF(String.valueOf(bagItems.elementAt(i)));
            }

            listIndex = ownedItems.size();
            out.writeInt(listIndex);

            for (int i = 0; i < ownedItems.size(); ++i) {
                out.writeUTF(String.valueOf(ownedItems.elementAt(i)));
            }

            // Exactly four digit values are written, matching the fixed loop in loadState.
            for (int i = 0; i < 4; ++i) {
                out.writeInt(digitValues[i]);
            }

            out.writeInt(choiceIndex);
            out.writeInt(cameraX);
            buffer.close();
            out.close();
        } catch (Exception e) {
            return;
        }

        // The boolean false selects the write path with these bytes; loadState uses true with null
        // and reads the returned array instead.
        RecordStorage.access(false, buffer.toByteArray(), "isman");
    }

    /**
     * Does nothing when no record comes back. The eight lists are emptied before their entries are
     * read back, so a continue after a new game in the same session does not list items twice.
     */
    private void loadState() {
        try {
            byte[] data;

            if ((data = RecordStorage.access(true, null, "isman")) != null) {
                ByteArrayInputStream buffer = new ByteArrayInputStream(data);
                DataInputStream in = new DataInputStream(buffer);
                playerName = in.readUTF();
                isMale = in.readBoolean();
                coins = in.readInt();
                hairIndex2 = in.readInt();
                hairSlot = in.readInt();
                earringIndex = in.readInt();
                accessoryIndex = in.readInt();
                bagIndex = in.readInt();
                extraIndex = in.readInt();
                accessoryStyle = in.readInt();
                faceIndex = in.readInt();
                eyesIndex = in.readInt();
                hairIndex = in.readInt();
                mouthIndex = in.readInt();
                browIndex = in.readInt();
                equippedIndex = in.readInt();
                cameraY = in.readInt();
                // fadeOut is derived rather than stored: a saved cameraY of 3 gives fadeOut 2.
                fadeOut = cameraY - 1;
                hairList.removeAllElements();
                balls.removeAllElements();
                accessoryItems.removeAllElements();
                beltsList.removeAllElements();
                accessoryIds.removeAllElements();
                bagIds.removeAllElements();
                bagItems.removeAllElements();
                ownedItems.removeAllElements();
                hairCount = in.readInt();

                int i;
                // Each list is preceded by its count, which is read into the same field saveState
                // used, so a record from a different field order would misread every later value.
                for (i = 0; i < hairCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    hairList.addElement(value);
                }

                clothesCount = in.readInt();

                for (i = 0; i < clothesCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    balls.addElement(value);
                }

                accessoryCount = in.readInt();

                for (i = 0; i < accessoryCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    accessoryItems.addElement(value);
                }

                endX = in.readInt();

                for (i = 0; i < endX; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    beltsList.addElement(value);
                }

                beltIndex = in.readInt();

                for (i = 0; i < beltIndex; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    accessoryIds.addElement(value);
                }

                hatCount = in.readInt();

                for (i = 0; i < hatCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    bagIds.addElement(value);
                }

                bagCount = in.readInt();

                for (i = 0; i < bagCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    bagItems.addElement(value);
                }

                listIndex = in.readInt();

                for (i = 0; i < listIndex; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    ownedItems.addElement(value);
                }

                // On any exception, fields read before the failure keep their new values and the
                // rest keep their old ones; only a console message marks the failure.
                for (i = 0; i < 4; ++i) {
                    digitValues[i] = in.readInt();
                }

                choiceIndex = in.readInt();
                cameraX = in.readInt();
                buffer.close();
                in.close();
            }
        } catch (Exception e) {
            System.out.println("loadisman");
        }
    }

    /**
     * Scans the names returned by RecordStore.listRecordStores, which returns null when the MIDlet
     * suite has no stores, so that case gives false.
     */
    private static boolean recordStoreExists(String name) {
        String[] names;
        if ((names = RecordStore.listRecordStores()) != null) {
            for (byte index = 0; index < names.length; ++index) {
                // The match is exact and case-sensitive.
                if (names[index].equals(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /*
     * Draws an avatar editor on a 240x320 canvas: a large preview of the chosen body, hair, brows,
     * nose, eyes, mouth and face, a row of five group tabs, and a bottom strip showing the previous,
     * current and next option of the active group. drawScreen builds the whole frame and calls
     * drawSelector three times with steps -1, 0 and +1, so the strip previews neighbouring choices
     * without changing the stored indices. Feature parts are cut from horizontal image strips by
     * clipping to one cell and shifting the strip left by index times the cell width. drawPanel lazily
     * loads its border images and frames the confirmation dialog that drawScreen overlays while
     * confirming is set.
     */

    /**
     * Every drawing path assumes a 240x320 screen and resets the clip to that full rectangle before it
     * returns, so later drawing is not cut off.
     */

    // Draws the avatar showing the option "step" places from the current one in the active group,
    // wrapping around at both ends without changing the stored choice.
    private void drawSelector(Graphics graphics, int x, int y, int step) {
        // Negative of the centred avatar's left edge; adding it turns a centred-screen x into an
        // offset from the avatar's origin. For example, with lookImage 60 wide, selectorX is -90, so
        // the brow column at 108 lands 18 pixels right of x.
        int selectorX = -(120 - (lookImage.getWidth() >> 1));
        // boyOffsetY + selectorY is zero, so the body's top always sits at y 255.
        int selectorY = -boyOffsetY;
        
        if (isMale) {
            graphics.drawImage(lookImage, x, boyOffsetY + selectorY + 255, 0);
            
            // Each group clips to one cell of its strip and draws the strip shifted left by the
            // index times the cell width, so only that cell shows.
            if (activeGroup == 1) {
                // Steps are -1, 0 or 1 and browIndex stays in 0..4, so this holds only for
                // browIndex 0 with step -1: the field is set to 4 to draw the last cell, then put
                // back to 0 so the stored choice is unchanged.
                if (browIndex + step < 0) {
                    browIndex = 4;
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - lookImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(browImage, 108 - browIndex * 21 + selectorX + x, 133 - (240 - lookImage.getHeight()) + 255, 0);
                    browIndex = 0;
                } else if (browIndex + step > 4) {
                    browIndex = 0;
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - lookImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(browImage, 108 - browIndex * 21 + selectorX + x, 133 - (240 - lookImage.getHeight()) + 255, 0);
                    browIndex = 4;
                } else {
                    // Example: browIndex 2 with step 1 draws the strip at 108 - 63, so columns
                    // 63..83 (cell 3) fall inside the 21-pixel clip at 108.
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - lookImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(browImage, 108 - (browIndex + step) * 21 + selectorX + x, 133 - (240 - lookImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 3) {
                // Group 3 reads hairIndex against the 7-pixel-wide nose strip of five cells, with
                // the same wrap and restore.
                if (hairIndex + step < 0) {
                    hairIndex = 4;
                    graphics.setClip(selectorX + 115 + x, 138 - (240 - lookImage.getHeight()) + 255, 7, 10);
                    graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + x, 138 - (240 - lookImage.getHeight()) + 255, 0);
                    hairIndex = 0;
                } else if (hairIndex + step > 4) {
                    hairIndex = 0;
                    graphics.setClip(selectorX + 115 + x, 138 - (240 - lookImage.getHeight()) + 255, 7, 10);
                    graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + x, 138 - (240 - lookImage.getHeight()) + 255, 0);
                    hairIndex = 4;
                } else {
                    graphics.setClip(selectorX + 115 + x, 138 - (240 - lookImage.getHeight()) + 255, 7, 10);
                    graphics.drawImage(noseImage, 115 - (hairIndex + step) * 7 + selectorX + x, 138 - (240 - lookImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 2) {
                // The eye strip has ten 21-pixel cells, so the wrap runs between 0 and 9.
                if (eyesIndex + step < 0) {
                    eyesIndex = 9;
                    graphics.setClip(selectorX + 108 + x, 137 - (240 - lookImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + selectorX + x, 137 - (240 - lookImage.getHeight()) + 255, 0);
                    eyesIndex = 0;
                } else if (eyesIndex + step > 9) {
                    eyesIndex = 0;
                    graphics.setClip(selectorX + 108 + x, 137 - (240 - lookImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + selectorX + x, 137 - (240 - lookImage.getHeight()) + 255, 0);
                    eyesIndex = 9;
                } else {
                    graphics.setClip(selectorX + 108 + x, 137 - (240 - lookImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(eyeImage2, 108 - (eyesIndex + step) * 21 + selectorX + x, 137 - (240 - lookImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 4) {
                // Mouth cells are 10 wide, five of them.
                if (mouthIndex + step < 0) {
                    mouthIndex = 4;
                    graphics.setClip(selectorX + 114 + x, 148 - (240 - lookImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 114 - mouthIndex * 10 + selectorX + x, 148 - (240 - lookImage.getHeight()) + 255, 0);
                    mouthIndex = 0;
                } else if (mouthIndex + step > 4) {
                    mouthIndex = 0;
                    graphics.setClip(selectorX + 114 + x, 148 - (240 - lookImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 114 - mouthIndex * 10 + selectorX + x, 148 - (240 - lookImage.getHeight()) + 255, 0);
                    mouthIndex = 4;
                } else {
                    graphics.setClip(selectorX + 114 + x, 148 - (240 - lookImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 114 - (mouthIndex + step) * 10 + selectorX + x, 148 - (240 - lookImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 0) {
                // Faces are separate images rather than strip cells, so the clip is opened to the
                // full screen and each face is placed by its own faceHairPositions row.
                if (faceIndex + step < 0) {
                    faceIndex = 9;
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.drawImage(faceImages[faceIndex], faceHairPositions[faceIndex][0] + selectorX + x,
                            faceHairPositions[faceIndex][1] - (240 - lookImage.getHeight()) + 255, 0);
                    faceIndex = 0;
                } else if (faceIndex + step > 9) {
                    faceIndex = 0;
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.drawImage(faceImages[faceIndex], faceHairPositions[faceIndex][0] + selectorX + x,
                            faceHairPositions[faceIndex][1] - (240 - lookImage.getHeight()) + 255, 0);
                    faceIndex = 9;
                } else {
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.drawImage(faceImages[faceIndex + step], faceHairPositions[faceIndex + step][0] + selectorX + x,
                            faceHairPositions[faceIndex + step][1] - (240 - lookImage.getHeight()) + 255, 0);
                }
            }
        } else {

            // Female branch: same scheme with its own cell sizes and rows (brows 20x5, nose 7x7 at
            // 142, eyes 21x6 at 138, mouth at x 115, y 149) and angleMap instead of faceHairPositions.
            graphics.drawImage(lookImage, x, boyOffsetY + selectorY + 255, 0);
            
            if (activeGroup == 1) {
                if (browIndex + step < 0) {
                    browIndex = 4;
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - lookImage.getHeight()) + 255, 20, 5);
                    graphics.drawImage(browImage, 108 - browIndex * 20 + selectorX + x, 133 - (240 - lookImage.getHeight()) + 255, 0);
                    browIndex = 0;
                } else if (browIndex + step > 4) {
                    browIndex = 0;
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - lookImage.getHeight()) + 255, 20, 5);
                    graphics.drawImage(browImage, 108 - browIndex * 20 + selectorX + x, 133 - (240 - lookImage.getHeight()) + 255, 0);
                    browIndex = 4;
                } else {
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - lookImage.getHeight()) + 255, 20, 5);
                    graphics.drawImage(browImage, 108 - (browIndex + step) * 20 + selectorX + x, 133 - (240 - lookImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 3) {
                if (hairIndex + step < 0) {
                    hairIndex = 4;
                    graphics.setClip(selectorX + 115 + x, 142 - (240 - lookImage.getHeight()) + 255, 7, 7);
                    graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + x, 142 - (240 - lookImage.getHeight()) + 255, 0);
                    hairIndex = 0;
                } else if (hairIndex + step > 4) {
                    hairIndex = 0;
                    graphics.setClip(selectorX + 115 + x, 142 - (240 - lookImage.getHeight()) + 255, 7, 7);
                    graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + x, 142 - (240 - lookImage.getHeight()) + 255, 0);
                    hairIndex = 4;
                } else {
                    graphics.setClip(selectorX + 115 + x, 142 - (240 - lookImage.getHeight()) + 255, 7, 7);
                    graphics.drawImage(noseImage, 115 - (hairIndex + step) * 7 + selectorX + x, 142 - (240 - lookImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 2) {
                if (eyesIndex + step < 0) {
                    eyesIndex = 9;
                    graphics.setClip(selectorX + 108 + x, 138 - (240 - lookImage.getHeight()) + 255, 21, 6);
                    graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + selectorX + x, 138 - (240 - lookImage.getHeight()) + 255, 0);
                    eyesIndex = 0;
                } else if (eyesIndex + step > 9) {
                    eyesIndex = 0;
                    graphics.setClip(selectorX + 108 + x, 138 - (240 - lookImage.getHeight()) + 255, 21, 6);
                    graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + selectorX + x, 138 - (240 - lookImage.getHeight()) + 255, 0);
                    eyesIndex = 9;
                } else {
                    graphics.setClip(selectorX + 108 + x, 138 - (240 - lookImage.getHeight()) + 255, 21, 6);
                    graphics.drawImage(eyeImage2, 108 - (eyesIndex + step) * 21 + selectorX + x, 138 - (240 - lookImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 4) {
                if (mouthIndex + step < 0) {
                    mouthIndex = 4;
                    graphics.setClip(selectorX + 115 + x, 149 - (240 - lookImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 115 - mouthIndex * 10 + selectorX + x, 149 - (240 - lookImage.getHeight()) + 255, 0);
                    mouthIndex = 0;
                } else if (mouthIndex + step > 4) {
                    mouthIndex = 0;
                    graphics.setClip(selectorX + 115 + x, 149 - (240 - lookImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 115 - mouthIndex * 10 + selectorX + x, 149 - (240 - lookImage.getHeight()) + 255, 0);
                    mouthIndex = 4;
                } else {
                    graphics.setClip(selectorX + 115 + x, 149 - (240 - lookImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 115 - (mouthIndex + step) * 10 + selectorX + x, 149 - (240 - lookImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 0) {
                if (faceIndex + step < 0) {
                    faceIndex = 9;
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.drawImage(faceImages[faceIndex], angleMap[faceIndex][0] + selectorX + x,
                            angleMap[faceIndex][1] - (240 - lookImage.getHeight()) + 255, 0);
                    faceIndex = 0;
                } else if (faceIndex + step > 9) {
                    faceIndex = 0;
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.drawImage(faceImages[faceIndex], angleMap[faceIndex][0] + selectorX + x,
                            angleMap[faceIndex][1] - (240 - lookImage.getHeight()) + 255, 0);
                    faceIndex = 9;
                } else {
                    graphics.setClip(0, 0, WIDTH, HEIGHT);
                    graphics.drawImage(faceImages[faceIndex + step], angleMap[faceIndex + step][0] + selectorX + x,
                            angleMap[faceIndex + step][1] - (240 - lookImage.getHeight()) + 255, 0);
                }
            }
        }
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    /**
     * 16777215 is 0xFFFFFF; the colour stays set on the Graphics, so drawing after this call is
     * white until setColor is called again.
     */
    public static void drawWhiteText(String str, int x, int y, int anchor, Graphics graphics) {
        graphics.setColor(16777215);
        graphics.drawString(str, x, y, anchor);
    }

    /**
     * Builds a framed box at (x, y) of size w x h from tiled border pieces over a filled body,
     * then restores the full-screen clip.
     */
    private void drawPanel(Graphics graphics, int x, int y, int w, int h) {
        // Loaded once and kept in the field; the slot order does not follow the file names: slot 2
        // holds sk3.png and slot 4 holds sk2.png.
        if (sk0Image == null) {
            sk0Image = new Image[5];
            sk0Image[0] = loadImage("/our/sk0.png");
            sk0Image[1] = loadImage("/our/sk1.png");
            sk0Image[2] = loadImage("/our/sk3.png");
            sk0Image[3] = loadImage("/our/bk.png");
            sk0Image[4] = loadImage("/our/sk2.png");
        }
        
        // The top edge repeats sk0 at a fixed 24-pixel stride, with the tile count taken from the
        // image width; the clip starts 10 pixels in from the left edge.
        for (int i = 0; i < w / sk0Image[0].getWidth(); i++) {
            graphics.setClip(x + 10, y, w - 10, h);
            graphics.drawImage(sk0Image[0], x + i * 24, y, 0);
        }
        
        // Top corners: the plain piece at the left and the mirrored one anchored TOP|RIGHT (24) at
        // x + w, so it ends at the right edge.
        graphics.setClip(x, y, w, h);
        graphics.drawImage(sk0Image[1], x, y, 0);
        drawMirrored(graphics, sk0Image[1], x + w, y, 24);
        
        graphics.setColor(4728624);
        // The fill starts below the top strip and is h tall, so it runs past y + h, but the clip
        // set above keeps it inside the panel.
        graphics.fillRect(x, y + sk0Image[1].getHeight(), w, h);
        
        graphics.setClip(x, y + sk0Image[1].getHeight(), w, h);
        // Anchor 40 is BOTTOM|RIGHT; the clip leaves out the top strip so this piece cannot cover
        // it.
        graphics.drawImage(sk0Image[2], x + w, y + h, 40);
        graphics.setClip(x, y, w, h);
        
        // One extra tile covers the remainder. For example, h 60 with a 16-pixel-high bk gives 4
        // tiles (64 pixels), and the clip trims the last one.
        for (int i = 0; i < h / sk0Image[3].getHeight() + 1; i++) {
            graphics.drawImage(sk0Image[3], x, y + sk0Image[1].getHeight() + i * sk0Image[3].getHeight(), 0);
            graphics.drawImage(sk0Image[3], x + w, y + sk0Image[1].getHeight() + i * sk0Image[3].getHeight(), 24);
        }
        
        // The bottom edge uses the bk height both for the count and the stride, and each piece is
        // anchored BOTTOM|LEFT (36) on y + h.
        for (int i = 0; i < w / sk0Image[3].getHeight() + 1; i++) {
            drawRotated90(graphics, sk0Image[3], x + i * sk0Image[3].getHeight(), y + h, 36);
        }

        // Bottom corners are anchored BOTTOM|LEFT (36) and, mirrored, BOTTOM|RIGHT (40), so both
        // sit inside the panel's lower edge.
        graphics.drawImage(sk0Image[4], x, y + h, 36);
        drawMirrored(graphics, sk0Image[4], x + w, y + h, 40);
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    /**
     * Paints a complete frame from black upward, so nothing from the previous frame survives; the
     * later steps overdraw the earlier ones.
     */
    private void drawScreen(Graphics graphics) {
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        graphics.setColor(0);
        graphics.fillRect(0, 0, WIDTH, HEIGHT);

        graphics.drawImage(hatImage, 0, 0, 0);
        // The left arrow copy ends exactly at x 120, and the mirrored copy is drawn from 120,
        // meeting at the centre.
        graphics.drawImage(arrowImage2, 120 - arrowImage2.getWidth(), 240, 0);
        drawMirrored(graphics, arrowImage2, 120, 240, 0);

        drawStatPanel(graphics, 20, 10, 200, 60, 0);

        // Tab i is clipped to a 30x30 box at 28 + 38*i and the strip is shifted by 30*i. For
        // example, i = 2 clips at x 104 and draws the strip at 44, showing its columns 60..89.
        for (int i = 0; i < 5; i++) {
            graphics.setClip(i * 38 + 28, 35, 30, 30);
            graphics.drawImage(xzwgImage, i * 38 + 28 - i * 30, 35, 0);
            graphics.setClip(0, 0, WIDTH, HEIGHT);
        }
        
        if (isMale) {
            // The avatar is centred on x 120 with its bottom at y 240; selectorX + centerX is
            // zero, so the feature coordinates below are absolute screen positions (brows at 108,
            // 133).
            int centerX = 120 - (lookImage.getWidth() >> 1);
            int centerY = 240 - lookImage.getHeight();
            int selectorX = -(120 - (lookImage.getWidth() >> 1));
            int selectorY = -boyOffsetY;
            
            graphics.drawImage(lookImage, centerX, boyOffsetY + selectorY + centerY, 0);
            // Hair is aligned to the body's bottom edge whatever its height.
            graphics.drawImage(hairImage, centerX, boyOffsetY + lookImage.getHeight() - hairImage.getHeight() + selectorY + centerY, 0);
            graphics.setClip(selectorX + 108 + centerX, 133 - (240 - lookImage.getHeight()) + centerY, 21, 4);
            graphics.drawImage(browImage, 108 - browIndex * 21 + selectorX + centerX, 133 - (240 - lookImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 115 + centerX, 138 - (240 - lookImage.getHeight()) + centerY, 7, 10);
            graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + centerX, 138 - (240 - lookImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 108 + centerX, 137 - (240 - lookImage.getHeight()) + centerY, 21, 4);
            graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + selectorX + centerX, 137 - (240 - lookImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 114 + centerX, 148 - (240 - lookImage.getHeight()) + centerY, 10, 5);
            graphics.drawImage(mouthImage, 114 - mouthIndex * 10 + selectorX + centerX, 148 - (240 - lookImage.getHeight()) + centerY, 0);
            graphics.setClip(0, 0, WIDTH, HEIGHT);
            // The face is drawn after the features, so it lies on top of them.
            graphics.drawImage(faceImages[faceIndex], faceHairPositions[faceIndex][0] + selectorX + centerX,
                    faceHairPositions[faceIndex][1] - (240 - lookImage.getHeight()) + centerY, 0);

            // Each selector is clipped to the strip starting at y 240, arrowImage2 height minus 10
            // tall; this first slot previews the option before the current one.
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            drawSelector(graphics, 16, 255, -1);
            
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            // Middle slot, step 0: the current choice.
            drawSelector(graphics, 6 + lookImage.getWidth(), 255, 0);

            // The highlight is drawn before the right-hand slot, so that slot paints over anything
            // the frame overlaps.
            if (dirty) {
                drawHighlightFrame(graphics, 28 + frameIndex * 38, 35, 30, 30);
            } else {
                drawHighlightFrame(graphics, 19 + lookImage.getWidth(), 255, 55, 48);
            }
            
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            // Right slot, step +1: the next choice.
            drawSelector(graphics, -5 + (lookImage.getWidth() << 1), 255, 1);
        } else {
            int centerX = 120 - (lookImage.getWidth() >> 1);
            int centerY = 240 - lookImage.getHeight();
            int selectorX = -(120 - (lookImage.getWidth() >> 1));
            int selectorY = -boyOffsetY;
            
            graphics.drawImage(lookImage, centerX, boyOffsetY + selectorY + centerY, 0);
            // Female hair is shifted 2 pixels right of the body's left edge.
            graphics.drawImage(hairImage, centerX + 2, boyOffsetY + lookImage.getHeight() - hairImage.getHeight() + selectorY + centerY, 0);
            graphics.setClip(selectorX + 108 + centerX, 133 - (240 - lookImage.getHeight()) + centerY, 20, 5);
            graphics.drawImage(browImage, 108 - browIndex * 20 + selectorX + centerX, 133 - (240 - lookImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 115 + centerX, 142 - (240 - lookImage.getHeight()) + centerY, 7, 7);
            graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + centerX, 142 - (240 - lookImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 108 + centerX, 138 - (240 - lookImage.getHeight()) + centerY, 21, 6);
            graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + selectorX + centerX, 138 - (240 - lookImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 115 + centerX, 149 - (240 - lookImage.getHeight()) + centerY, 10, 5);
            graphics.drawImage(mouthImage, 115 - mouthIndex * 10 + selectorX + centerX, 149 - (240 - lookImage.getHeight()) + centerY, 0);
            graphics.setClip(0, 0, WIDTH, HEIGHT);
            graphics.drawImage(faceImages[faceIndex], angleMap[faceIndex][0] + selectorX + centerX,
                    angleMap[faceIndex][1] - (240 - lookImage.getHeight()) + centerY, 0);
            
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            // Female slots start at 26 and are spaced one avatar width apart.
            drawSelector(graphics, 26, 255, -1);
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            drawSelector(graphics, 26 + lookImage.getWidth(), 255, 0);

            if (dirty) {
                drawHighlightFrame(graphics, 28 + frameIndex * 38, 35, 30, 30);
            } else {
                drawHighlightFrame(graphics, 35 + lookImage.getWidth(), 255, 55, 48);
            }
            
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            drawSelector(graphics, 26 + (lookImage.getWidth() << 1), 255, 1);
        }

        // The dialog is centred with (240 - w) >> 1 and (320 - h) >> 1, over the finished avatar
        // screen.
        if (confirming) {
            drawPanel(graphics, (240 - dialogWidth) >> 1, (320 - dialogHeight) >> 1, dialogWidth, dialogHeight);

            // Anchor 17 is HCENTER|TOP, so the first line is centred on the panel's middle and
            // starts at its vertical centre.
            drawWhiteText("确定使用", 
                         ((240 - dialogWidth) >> 1) + (dialogWidth >> 1), 
                         ((320 - dialogHeight) >> 1) + (dialogHeight >> 1), 
                         17, graphics);

            // The second line sits one font height plus 3 pixels below the first.
            drawWhiteText("当前形象？", 
                         ((240 - dialogWidth) >> 1) + (dialogWidth >> 1), 
                         ((320 - dialogHeight) >> 1) + (dialogHeight >> 1) + graphics.getFont().getHeight() + 3, 
                         17, graphics);
        }
        
        // Drawn last, so the corner buttons stay on top of the dialog as well.
        drawCornerButtons(graphics, true, true);
    }

    /*
     * A key-driven avatar editor on a 240x320 MIDP Canvas. handleInput reads keys through isFrameKey,
     * either moves between five feature groups or cycles the index of the active group, and uses a
     * two-press confirm to record the choice and call loadStage. paintScreen clears the screen, draws
     * the background, and draws the avatar with drawFrontAvatar when isMale is true or drawSideAvatar
     * otherwise, then the tab strip and optional panels. The draw methods read the index fields that
     * handleInput writes, and they need lookImage and the feature images loaded before any paint.
     */

    /**
     * Checks each key mask once per call, so one call can both change a value and toggle dirty.
     * The order matters: the toggle check runs after the value checks, so the same call still uses
     * the old mode.
     */
    private void handleInput() {
        if (dirty) {
            if (!confirming) {
                // Each direction accepts either of two masks, and the two wrap rules keep
                // activeGroup and frameIndex in 0..4.
                if (isFrameKey(8192) || isFrameKey(32)) {
                    if (activeGroup == 0) {
                        activeGroup = 4;
                    } else {
                        activeGroup--;
                    }
                    if (frameIndex == 0) {
                        frameIndex = 4;
                    } else {
                        frameIndex--;
                    }
                    // Resets the carousel so a newly chosen group starts from 9, 0, 1 and not from
                    // the last group's rotation.
                    angles[0] = 9;
                    angles[1] = 0;
                    angles[2] = 1;
                }
                if (isFrameKey(16384) || isFrameKey(128)) {
                    if (activeGroup == 4) {
                        activeGroup = 0;
                    } else {
                        activeGroup++;
                    }
                    if (frameIndex == 4) {
                        frameIndex = 0;
                    } else {
                        frameIndex++;
                    }
                    angles[0] = 9;
                    angles[1] = 0;
                    angles[2] = 1;
                }
            }
        } else if (!confirming) {
            if (isFrameKey(8192) || isFrameKey(32)) {
                // Every angles entry steps down with wrap from 0 to 9, e.g. {9,0,1} becomes
                // {8,9,0}, so faceIndex becomes 9 on the next line.
                for (int i = 0; i < angles.length; i++) {
                    if (angles[i] == 0) {
                        angles[i] = 9;
                    } else {
                        angles[i]--;
                    }
                }

                // Only the face group reads the carousel; the other groups keep their own counters
                // with their own wrap limits.
                if (activeGroup == 0) {
                    faceIndex = angles[1];
                } else if (activeGroup == 1) {
                    if (browIndex == 0) {
                        browIndex = 4;
                    } else {
                        browIndex--;
                    }
                } else if (activeGroup == 2) {
                    // Eyes wrap over 0..9, while brow, hairIndex and mouth wrap over 0..4,
                    // matching the cell counts that the draw methods clip to.
                    if (eyesIndex == 0) {
                        eyesIndex = 9;
                    } else {
                        eyesIndex--;
                    }
                } else if (activeGroup == 3) {
                    if (hairIndex == 0) {
                        hairIndex = 4;
                    } else {
                        hairIndex--;
                    }
                } else if (activeGroup == 4) {
                    if (mouthIndex == 0) {
                        mouthIndex = 4;
                    } else {
                        mouthIndex--;
                    }
                }
            }
            if (isFrameKey(16384) || isFrameKey(128)) {
                // Mirror of the decrement: {9,0,1} becomes {0,1,2} and faceIndex becomes 1.
                for (int i = 0; i < angles.length; i++) {
                    if (angles[i] == 9) {
                        angles[i] = 0;
                    } else {
                        angles[i]++;
                    }
                }

                if (activeGroup == 0) {
                    faceIndex = angles[1];
                } else if (activeGroup == 1) {
                    if (browIndex == 4) {
                        browIndex = 0;
                    } else {
                        browIndex++;
                    }
                } else if (activeGroup == 2) {
                    if (eyesIndex == 9) {
                        eyesIndex = 0;
                    } else {
                        eyesIndex++;
                    }
                } else if (activeGroup == 3) {
                    if (hairIndex == 4) {
                        hairIndex = 0;
                    } else {
                        hairIndex++;
                    }
                } else if (activeGroup == 4) {
                    if (mouthIndex == 4) {
                        mouthIndex = 0;
                    } else {
                        mouthIndex++;
                    }
                }
            }
        }
        // Blocked while confirming, so the mode cannot change between the two commit presses.
        if ((isFrameKey(32768) || isFrameKey(64)) && !confirming) {
            dirty = !dirty;
        }
        if (isFrameKey(524288)) {
            // Pressed while confirming, this key only cancels the pending commit and keeps the
            // screen.
            if (confirming) {
                confirming = false;
            } else {
                // Release the screen's images, then reload the base set
                bubbles = null;
                lookImage = null;
                eyeImage2 = null;
                browImage = null;
                mouthImage = null;
                noseImage = null;
                difficultyImages = null;
                opponentBoxImage = null;
                listArrowImage = null;
                buttonImages = null;
                arrowFrames = null;
                accessoryImages = null;
                cdImages = null;
                leftImages = null;
                rightImages = null;
                backgroundImage = null;
                skinImages = null;
                faceImages = null;
                lookImage = null;
                hairImage = null;
                hatImage = null;
                arrowImage2 = null;
                bodyImages = null;
                eyeImage2 = null;
                browImage = null;
                noseImage = null;
                mouthImage = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;
                // Always true here, because bodyImages was cleared just above, so the full set is
                // reloaded each time.
                if (bodyImages == null) {
                    bodyImages = new Image[18];

                    bodyImages[0] = loadImage("/new_man/men_look_0.png");
                    bodyImages[1] = loadImage("/new_man/men_look_1.png");
                    bodyImages[2] = loadImage("/new_man/men_name_3.png");
                    bodyImages[3] = loadImage("/new_man/01.png");
                    bodyImages[4] = loadImage("/new_man/02.png");
                    bodyImages[5] = loadImage("/new_man/f1.png");
                    bodyImages[6] = loadImage("/new_man/f2.png");
                    bodyImages[7] = loadImage("/new_man/xrk1.png");
                    bodyImages[8] = loadImage("/new_man/xrk2.png");
                    bodyImages[9] = loadImage("/new_man/xrk3.png");
                    bodyImages[10] = loadImage("/new_man/xrk_boy.png");
                    bodyImages[11] = loadImage("/new_man/xrk_girl.png");
                    bodyImages[12] = loadImage("/new_man/xrk_xb.png");
                    bodyImages[13] = loadImage("/new_man/xrk_xm.png");
                    bodyImages[14] = loadImage("/our/xk.png");
                    bodyImages[15] = loadImage("/our/xk1.png");
                    bodyImages[16] = loadImage("/our/xk_fh.png");
                    bodyImages[17] = loadImage("/our/xk_qr.png");
                }
                if (skinImages == null) {
                    skinImages = new Image[6];

                    skinImages[0] = loadImage("/our/sk0.png");
                    skinImages[1] = loadImage("/our/sk1.png");
                    skinImages[2] = loadImage("/our/sk3.png");
                    skinImages[3] = loadImage("/our/new_men.png");
                    skinImages[4] = loadImage("/our/bk.png");
                    skinImages[5] = loadImage("/our/sk2.png");
                }
                if (eyeImage2 == null) {
                    eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                if (ballImage == null) {
                    ballImage = loadImage("/new_man/yanjing_girl.png");
                }
                if (shadowImage == null) {
                    shadowImage = loadImage("/new_man/meimao_girl.png");
                }
                if (frameImage2 == null) {
                    frameImage2 = loadImage("/new_man/bz_girl.png");
                }
                if (bannerImage == null) {
                    bannerImage = loadImage("/new_man/zb_girl.png");
                }
                // xkImage is not cleared above, so this load runs only if it was never loaded.
                if (xkImage == null) {
                    xkImage = loadImage("/our/xk.png");
                }
                screenId = 100;
                scrollOffset = -100;
            }
        }
        if (isFrameKey(262144)) {
            // A second press while confirming commits the choice
            if (confirming) {
                // hairList and hairIndex2 are set before saveState and saveProgress run, and the
                // return skips the confirming = true line below.
                Integer integer = new Integer(10);
                hairList.addElement(integer);
                hairIndex2 = 10;
                saveState();
                state = 0;
                saveProgress();
                loadStage((byte) 106);
                return;
            }
            confirming = true;
        }
    }

    /**
     * Stacks the body, four clipped feature cells, then face, hair and optional layers, each
     * placed from a per-index offset table; later layers paint over earlier ones.
     */
    public final void drawFrontAvatar(Graphics g, int x, int y) {
        // Offsets in the tables assume a body centred on a 240-wide screen, and x2 shifts them to
        // the given x; paintScreen passes x = 120 - w/2, so x2 + x is 0, e.g. w = 60 gives x2 =
        // -90 and x = 90.
        int x2 = -(120 - (lookImage.getWidth() >> 1));
        // Cancels boyOffsetY so the body's top lands at y; the 240 - height terms move the
        // features up for a body shorter than 240.
        int y2 = -boyOffsetY;

        g.drawImage(lookImage, x + 0, boyOffsetY + y2 + y, 0);
        // Clips to one 21x4 cell and shifts the strip left by index times the cell width;
        // browIndex 2 draws at 108 - 42, so only pixels 42..62 of the strip show.
        g.setClip(x2 + 108 + x, 133 - (240 - lookImage.getHeight()) + y, 21, 4);
        g.drawImage(browImage, 108 - browIndex * 21 + x2 + x, 133 - (240 - lookImage.getHeight()) + y, 0);
        g.setClip(x2 + 115 + x, 138 - (240 - lookImage.getHeight()) + y, 7, 10);
        g.drawImage(noseImage, 115 - hairIndex * 7 + x2 + x, 138 - (240 - lookImage.getHeight()) + y, 0);
        g.setClip(x2 + 108 + x, 137 - (240 - lookImage.getHeight()) + y, 21, 4);
        g.drawImage(eyeImage2, 108 - eyesIndex * 21 + x2 + x, 137 - (240 - lookImage.getHeight()) + y, 0);
        g.setClip(x2 + 114 + x, 148 - (240 - lookImage.getHeight()) + y, 10, 5);
        g.drawImage(mouthImage, 114 - mouthIndex * 10 + x2 + x, 148 - (240 - lookImage.getHeight()) + y, 0);
        // Restores the full-screen clip before the unclipped layers; without it they would be cut
        // to the mouth cell.
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.drawImage(faceImage, faceHairPositions[faceIndex][0] + x2 + x, faceHairPositions[faceIndex][1] - (240 - lookImage.getHeight()) + y, 0);
        if (hairImage != null) {
            // For hairIndex2 = -1, the hair image is bottom-aligned with the body at the body's
            // left edge.
            if (hairIndex2 != -1) {
                g.drawImage(hairImage, manShopOffsets[hairIndex2][0] + x2 + x, manShopOffsets[hairIndex2][1] + y2 + y, 0);
            } else {
                g.drawImage(hairImage, x + 0, boyOffsetY + lookImage.getHeight() - hairImage.getHeight() + y2 + y, 0);
            }
        }
        // Each optional layer needs both a loaded image and an index other than -1, since -1 would
        // be an invalid row.
        if (arrow != null && hairSlot != -1) {
            g.drawImage(arrow, manShopMOffsets[hairSlot][0] + x2 + x, manShopMOffsets[hairSlot][1] + y2 + y, 0);
        }
        if (bootImage != null && accessoryStyle != -1) {
            g.drawImage(bootImage, manShopYOffsets[accessoryStyle][0] + x2 + x, manShopYOffsets[accessoryStyle][1] + y2 + y, 0);
        }
        if (shoeImage != null && accessoryIndex != -1) {
            g.drawImage(shoeImage, manShopXOffsets[accessoryIndex][0] + x2 + x, manShopXOffsets[accessoryIndex][1] + y2 + y, 0);
        }
        if (bagImage != null && bagIndex != -1) {
            g.drawImage(bagImage, manBagPositions[bagIndex][0] + x2 + x, manBagPositions[bagIndex][1] + y2 + y, 0);
        }

    }

    /**
     * Same layering as drawFrontAvatar but with buttonHeight, slightly different cell sizes and
     * positions, other offset tables, and extra earring and extra layers.
     */
    public final void drawSideAvatar(Graphics g, int x, int y) {
        int x2 = -(120 - (lookImage.getWidth() >> 1));
        int y2 = -buttonHeight;

        g.drawImage(lookImage, x + 0, buttonHeight + y2 + y, 0);
        g.setClip(x2 + 108 + x, 133 - (240 - lookImage.getHeight()) + y, 20, 5);
        g.drawImage(browImage, 108 - browIndex * 20 + x2 + x, 133 - (240 - lookImage.getHeight()) + y, 0);
        g.setClip(x2 + 115 + x, 142 - (240 - lookImage.getHeight()) + y, 7, 7);
        g.drawImage(noseImage, 115 - hairIndex * 7 + x2 + x, 142 - (240 - lookImage.getHeight()) + y, 0);
        g.setClip(x2 + 108 + x, 138 - (240 - lookImage.getHeight()) + y, 21, 6);
        g.drawImage(eyeImage2, 108 - eyesIndex * 21 + x2 + x, 138 - (240 - lookImage.getHeight()) + y, 0);
        g.setClip(x2 + 115 + x, 149 - (240 - lookImage.getHeight()) + y, 10, 5);
        g.drawImage(mouthImage, 115 - mouthIndex * 10 + x2 + x, 149 - (240 - lookImage.getHeight()) + y, 0);
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.drawImage(faceImage, angleMap[faceIndex][0] + x2 + x, angleMap[faceIndex][1] - (240 - lookImage.getHeight()) + y, 0);
        if (hairImage != null) {
            if (hairIndex2 != -1) {
                g.drawImage(hairImage, girlShopOffsets[hairIndex2][0] + x2 + x, girlShopOffsets[hairIndex2][1] + y2 + y, 0);
            } else {
                g.drawImage(hairImage, x + 0, buttonHeight + lookImage.getHeight() - hairImage.getHeight() + y2 + y, 0);
            }
        }
        if (arrow != null && hairSlot != -1) {
            g.drawImage(arrow, girlShopMOffsets[hairSlot][0] + x2 + x, girlShopMOffsets[hairSlot][1] + y2 + y, 0);
        }
        if (bootImage != null && accessoryStyle != -1) {
            g.drawImage(bootImage, girlShopYOffsets[accessoryStyle][0] + x2 + x, girlShopYOffsets[accessoryStyle][1] + y2 + y, 0);
        }
        if (shoeImage != null && accessoryIndex != -1) {
            g.drawImage(shoeImage, girlShopXOffsets[accessoryIndex][0] + x2 + x, girlShopXOffsets[accessoryIndex][1] + y2 + y, 0);
        }
        // The earring and extra layers exist only in this variant.
        if (earringImage2 != null && earringIndex != -1) {
            g.drawImage(earringImage2, girlEarringOffsets[earringIndex][0] + x2 + x, girlEarringOffsets[earringIndex][1] + y2 + y, 0);
        }
        if (bagImage != null && bagIndex != -1) {
            g.drawImage(bagImage, girlBagPositions[bagIndex][0] + x2 + x, girlBagPositions[bagIndex][1] + y2 + y, 0);
        }
        if (extraImage != null && extraIndex != -1) {
            // extraIndex only gates this layer; the position always comes from row 9 of
            // girlShopXsOffsets.
            g.drawImage(extraImage, girlShopXsOffsets[9][0] + x2 + x, girlShopXsOffsets[9][1] + y2 + y, 0);
        }

    }

    /**
     * Painting order sets the stacking: background, avatar, selection bar, tabs, side bars and
     * arrows, tutorial panel, dialog, corner buttons.
     */
    private void paintScreen(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        // Black fill clears the previous frame where the background image does not cover.
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.drawImage(background, 0, 0, 0);
        if (isMale) {
            drawFrontAvatar(g, 120 - (lookImage.getWidth() >> 1), boyOffsetY);
        } else {
            drawSideAvatar(g, 120 - (lookImage.getWidth() >> 1), buttonHeight);
        }
        // A 14-pixel window under the body; drawing the strip at bottom - 14*(k+1) shows its rows
        // 14k..14k+13, e.g. k = 2 shows rows 28..41.
        g.setClip(95, (isMale ? boyOffsetY : buttonHeight) + lookImage.getHeight() - 14, barFillImage.getWidth(), 14);
        g.drawImage(barFillImage, 95, (isMale ? boyOffsetY : buttonHeight) + lookImage.getHeight() - 14 * (slotIndices[2] + 1), 0);
        g.setClip(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < slotIndices.length; i++) {
            if (i != 2) {
                // Tabs are spaced 43 pixels apart and centred on 34 + 43i, e.g. i = 3 gives 163;
                // anchor 17 is HCENTER|TOP.
                g.drawImage(tabSelectedImages[slotIndices[i]], 13 + i * 43 + 21, 231, 17);
            } else {
                // Tab 2 draws from coatImages and starts 12 pixels higher than the others.
                g.drawImage(coatImages[slotIndices[i]], 13 + i * 43 + 21, 219, 17);
            }
        }
        drawMirrored(g, barImage, 0, 214, 0);
        // Anchor 24 is RIGHT|TOP, so the right copy ends at the screen edge.
        g.drawImage(barImage, 240, 214, 24);
        drawMirrored(g, arrowImage1, 4, 234, 0);
        g.drawImage(arrowImage1, 236, 234, 24);
        if (costType == 1) {
            drawAvatarFront(g, 0, 320 - panelHeight2 - panelImage.getHeight());
            // Subtraction binds before the shift, so x is (240 - panelWidth) / 2 and the panel is
            // centred.
            drawPanelFrame(g, 240 - panelWidth >> 1, 320 - panelHeight2, panelWidth, panelHeight2, 1);
            // The clip is two font lines minus one pixel high, so only two tutorial lines show at
            // a time.
            g.setClip(2, 320 - panelHeight2 + 5, 240, (g.getFont().getHeight() << 1) - 1);
            for (int i = 0; i < tutorialLines.length; i++) {
                drawWhiteText(tutorialLines[i], 120, 320 - panelHeight2 + 4 - lineScroll * g.getFont().getHeight() + i * g.getFont().getHeight(), 17, g);
            }

            drawCornerButtons(g, true, true);
        }
        if (isAiming) {
            // The dialog is centred on both axes, and its text is horizontally centred at (120,
            // 160).
            drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
            drawWhiteText(detailText, 120, 160, 17, g);
        }
        // Runs on every paint, so when costType is 1 the corner buttons are drawn twice.
        drawCornerButtons(g, true, true);

    }

    /*
     * Runs a shop screen in which a character can be dressed. updateInput reads the keys for the
     * current frame. While costType is 1 it pages through the tutorial text. Otherwise it cycles a
     * shared category index in slotIndices, and on confirm it frees the loaded images, loads the ten
     * item images for the chosen category and gender, and picks that category's price array and
     * position table. paintShop then draws the base figure, its face parts, the worn layers and the
     * previewed item, and finally the category tabs, price, coins and any dialog. It depends on
     * updateInput having set itemImages, currentPrices and currentOffsets first.
     */

    /**
     * A full-screen canvas that is also the key, command and info listener. The shop members below
     * read and write its shared fields instead of passing values.
     */

	/**
	 * 处理按键，选项切换与数值调整。
	 */
    private void updateInput() {
		// Tutorial mode handles its own keys and returns, so none of the shop keys below take
		// effect until costType leaves 1.
		if (costType == 1) {
			if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64)) {
				// Example with seven lines: lineScroll goes 0, 2, 4, 6. At 6 the test 6 < 5 fails,
				// so the tutorial ends with costType 2 and is saved.
				if (lineScroll < tutorialLines.length - 2) {
					if (tutorialLines.length - lineScroll > 1) {
						lineScroll += 2;
					} else {
						lineScroll += 1;
					}
				} else {
					costType = 2;
					saveData();
				}
			}
			// Shows a wrapped exit question. The skin images it needs are loaded only on the first
			// such press and kept after that.
			if (isFrameKey(524288)) {
				exitPrompt = true;
				hintLines = wrapText("是否退出教程？", textWidth - 20, menuFont, 'n');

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
		// While the notice flag is set, any of these four keys only clears it, and all other input
		// is ignored for that frame.
		if (isAiming) {
			if (isFrameKey(524288) || isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
				isAiming = false;
			}
			return;
		}
		// Stepping left wraps from 0 to 6. The next block steps right and wraps from 6 to 0, so
		// every slot stays within the seven categories.
		if (isFrameKey(8192)) {
			for (int i2 = 0; i2 < slotIndices.length; i2++) {
				if (slotIndices[i2] > 0) {
					slotIndices[i2]--;
				} else {
					slotIndices[i2] = 6;
				}
			}
		}
		if (isFrameKey(16384)) {
			for (int i2 = 0; i2 < slotIndices.length; i2++) {
				if (slotIndices[i2] < 6) {
					slotIndices[i2]++;
				} else {
					slotIndices[i2] = 0;
				}
			}
		}
		if ((isFrameKey(262144)) || (isFrameKey(32768)) || (isFrameKey(64))) {
			// For the male figure, categories 4 and 6 raise the notice flag instead of loading.
			// This means the male branches of cases 4 and 6 below are not reached from here.
			if (isMale && ((slotIndices[2] == 6) || (slotIndices[2] == 4))) {
				isAiming = true;
			} else {
				// Drops every screen image reference so the garbage collector can reclaim the
				// memory before ten new item images are loaded. Because itemImages is cleared here
				// too, each case below always reloads its images.
				bubbles = null;
				panelImage = null;
				bodyImage = null;
				shopYImage = null;
				earringImage = null;
				mouthShopImage = null;
				shopSImage = null;
				shopXImage = null;
				shopXsImage = null;
				opponentFaceImage = null;
				opponentBrowImage = null;
				opponentNoseImage = null;
				opponentEyesImage = null;
				opponentMouthImage = null;
				difficultyImages = null;
				opponentBoxImage = null;
				listArrowImage = null;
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
				hatImage = null;
				arrowImage2 = null;
				bodyImages = null;
				faceImages = null;
				ballImage = null;
				shadowImage = null;
				frameImage2 = null;
				bannerImage = null;
				// Each case loads ten numbered images from a folder chosen by gender and a file
				// prefix for the category. It sets the position table for the previewed item and
				// the value array for the price. For example, a girl with category 1 loads
				// /shop/girl/m1.png through m10.png and uses girlShopMOffsets.
				switch (slotIndices[2]) {
					case 0:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/" + (i2 + 1) + ".png");
								}
								currentOffsets = manShopOffsets;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/" + (i2 + 1) + ".png");
								}
								currentOffsets = girlShopOffsets;
							}
						}
						currentPrices = shopPrices;
						break;
					case 1:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/m" + (i2 + 1) + ".png");
								}
								currentOffsets = manShopMOffsets;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/m" + (i2 + 1) + ".png");
								}
								currentOffsets = girlShopMOffsets;
							}
						}
						currentPrices = shopMPrices;
						break;
					case 2:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/y" + (i2 + 1) + ".png");
								}
								currentOffsets = manShopYOffsets;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/y" + (i2 + 1) + ".png");
								}
								currentOffsets = girlShopYOffsets;
							}
						}
						currentPrices = shopYPrices;
						break;
					case 3:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/x" + (i2 + 1) + ".png");
								}
								currentOffsets = manShopXOffsets;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/x" + (i2 + 1) + ".png");
								}
								currentOffsets = girlShopXOffsets;
							}
						}
						currentPrices = shopXPrices;
						break;
					case 4:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								currentOffsets = manEarringOffsets;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/earring_" + (i2 + 1) + ".png");
								}
								currentOffsets = girlEarringOffsets;
							}
						}
						currentPrices = earringPrices;
						break;
					case 5:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/s" + (i2 + 1) + ".png");
								}
								currentOffsets = manBagPositions;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/s" + (i2 + 1) + ".png");
								}
								currentOffsets = girlBagPositions;
							}
						}
						currentPrices = bagPrices;
						break;
					case 6:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								currentOffsets = manShopXsOffsets;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/xs" + (i2 + 1) + ".png");
								}
								currentOffsets = girlShopXsOffsets;
							}
						}
						currentPrices = shopXsPrices;
						break;
					default:
						break;
				}
				// These four images are not cleared above, so they are loaded once and then reused
				// across categories.
				if (arrowImage == null) {
					arrowImage = loadImage("/shop/jt2.png");
				}
				if (arrowCursorImage == null) {
					arrowCursorImage = loadImage("/shop/wz2.png");
				}
				if (digitsImage == null) {
					digitsImage = loadImage("/shop/sz1.png");
				}
				if (digitsImage2 == null) {
					digitsImage2 = loadImage("/shop/sz2.png");
				}
				// Resetting to item 0 keeps the index in range of the new image and position
				// tables before the next paint.
				selectedItem = 0;
				screenId = 103;
				scrollOffset = -100;
			}
		}
		if (isFrameKey(524288)) {
			loadStage((byte) 107);
		}
	}

	/**
	 * 渲染商店界面的所有元素。
	 */
    private void paintShop(Graphics graphics) {
		graphics.setClip(0, 0, WIDTH, HEIGHT);
		// 16777215 >> 24 is 0, so the screen is filled black before the background is drawn.
		graphics.setColor(16777215 >> 24);
		graphics.fillRect(0, 0, WIDTH, HEIGHT);
		graphics.drawImage(background, 0, 0, 0);

		if (isMale == true) {// 形象
			// 形象画在 (x, y)，baseX/baseY 为默认位置的反向偏移
			int x = 120 - (lookImage.getWidth() >> 1);
			int y = this.boyOffsetY;
			int baseX = -(120 - (lookImage.getWidth() >> 1));
			int baseY = -this.boyOffsetY;
			graphics.drawImage(lookImage, x, this.boyOffsetY + baseY + y, 0);

			// Face parts are strips of equal-width frames. The clip opens one frame-sized window,
			// and the strip is shifted left by index times the frame width. With browIndex 2, the
			// strip starts at 108 - 42 = 66, so pixels 42 to 62 show through. The vertical term
			// 133 - (240 - height) aligns the part to the figure's height: with a height of 200 it
			// becomes 93 + y.
			graphics.setClip(baseX + 108 + x, 133 - (240 - lookImage.getHeight()) + y, 21, 4);
			graphics.drawImage(browImage, 108 - browIndex * 21 + baseX + x, 133 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 115 + x, 138 - (240 - lookImage.getHeight()) + y, 7, 10);
			graphics.drawImage(noseImage, 115 - hairIndex * 7 + baseX + x, 138 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 108 + x, 137 - (240 - lookImage.getHeight()) + y, 21, 4);
			graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + baseX + x, 137 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 114 + x, 148 - (240 - lookImage.getHeight()) + y, 10, 5);
			graphics.drawImage(mouthImage, 114 - mouthIndex * 10 + baseX + x, 148 - (240 - lookImage.getHeight()) + y, 0);

			// The clip must be reset before the full-size layers, or they would be cut to the last
			// face-part window.
			graphics.setClip(0, 0, WIDTH, HEIGHT);
			graphics.drawImage(faceImage, faceHairPositions[faceIndex][0] + baseX + x, faceHairPositions[faceIndex][1] - (240 - lookImage.getHeight()) + y, 0);
			// Each worn layer is skipped when its category equals slotIndices[2], so the previewed
			// item replaces it. The hair layer uses its table position when hairIndex2 is set;
			// otherwise it is aligned to the figure's bottom edge.
			if (hairImage != null) {
				if (hairIndex2 != -1 && slotIndices[2] != 0) {
					graphics.drawImage(hairImage, manShopOffsets[hairIndex2][0] + baseX + x, manShopOffsets[hairIndex2][1] + baseY + y, 0);
				} else if (slotIndices[2] != 0) {
					graphics.drawImage(hairImage, x, this.boyOffsetY + lookImage.getHeight() - hairImage.getHeight() + baseY + y, 0);
				}
			}
			if (arrow != null && hairSlot != -1 && slotIndices[2] != 1) {
				graphics.drawImage(arrow, manShopMOffsets[hairSlot][0] + baseX + x, manShopMOffsets[hairSlot][1] + baseY + y, 0);
			}

			if (bootImage != null && accessoryStyle != -1 && slotIndices[2] != 2) {
				graphics.drawImage(bootImage, manShopYOffsets[accessoryStyle][0] + baseX + x, manShopYOffsets[accessoryStyle][1] + baseY + y, 0);
			}
			if (shoeImage != null && accessoryIndex != -1 && slotIndices[2] != 3) {
				graphics.drawImage(shoeImage, manShopXOffsets[accessoryIndex][0] + baseX + x, manShopXOffsets[accessoryIndex][1] + baseY + y, 0);
			}
			if (bagImage != null && bagIndex != -1 && slotIndices[2] != 5) {
				graphics.drawImage(bagImage, manBagPositions[bagIndex][0] + baseX + x, manBagPositions[bagIndex][1] + baseY + y, 0);
			}
			// The bounds test keeps the item and table lookups from going out of range.
			if (selectedItem <= itemImages.length - 1 && selectedItem >= 0) {
				graphics.drawImage(itemImages[selectedItem], currentOffsets[selectedItem][0] + baseX + x, currentOffsets[selectedItem][1] + baseY + y, 0);
			}
		} else {
			// 形象画在 (x, y)，baseX/baseY 为默认位置的反向偏移
			int x = 120 - (lookImage.getWidth() >> 1);
			int y = this.buttonHeight;
			int baseX = -(120 - (lookImage.getWidth() >> 1));
			int baseY = -this.buttonHeight;
			graphics.drawImage(lookImage, x, this.buttonHeight + baseY + y, 0);

			// Same frame-window technique as the male branch, but the girl's brow frames are 20
			// pixels wide and several clip windows differ in size and height.
			graphics.setClip(baseX + 108 + x, 133 - (240 - lookImage.getHeight()) + y, 20, 5);
			graphics.drawImage(browImage, 108 - browIndex * 20 + baseX + x, 133 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 115 + x, 142 - (240 - lookImage.getHeight()) + y, 7, 7);
			graphics.drawImage(noseImage, 115 - hairIndex * 7 + baseX + x, 142 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 108 + x, 138 - (240 - lookImage.getHeight()) + y, 21, 6);
			graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + baseX + x, 138 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 115 + x, 149 - (240 - lookImage.getHeight()) + y, 10, 5);
			graphics.drawImage(mouthImage, 115 - mouthIndex * 10 + baseX + x, 149 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(0, 0, WIDTH, HEIGHT);
			graphics.drawImage(faceImage, angleMap[faceIndex][0] + baseX + x, angleMap[faceIndex][1] - (240 - lookImage.getHeight()) + y, 0);
			if (hairImage != null) {
				if (hairIndex2 != -1 && slotIndices[2] != 0) {
					graphics.drawImage(hairImage, girlShopOffsets[hairIndex2][0] + baseX + x, girlShopOffsets[hairIndex2][1] + baseY + y, 0);
				} else if (slotIndices[2] != 0) {
					graphics.drawImage(hairImage, x, this.buttonHeight + lookImage.getHeight() - hairImage.getHeight() + baseY + y, 0);
				}
			}
			if (arrow != null && hairSlot != -1 && slotIndices[2] != 1) {
				graphics.drawImage(arrow, girlShopMOffsets[hairSlot][0] + baseX + x, girlShopMOffsets[hairSlot][1] + baseY + y, 0);
			}

			if (bootImage != null && accessoryStyle != -1 && slotIndices[2] != 2) {
				graphics.drawImage(bootImage, girlShopYOffsets[accessoryStyle][0] + baseX + x, girlShopYOffsets[accessoryStyle][1] + baseY + y, 0);
			}
			if (shoeImage != null && accessoryIndex != -1 && slotIndices[2] != 3) {
				graphics.drawImage(shoeImage, girlShopXOffsets[accessoryIndex][0] + baseX + x, girlShopXOffsets[accessoryIndex][1] + baseY + y, 0);
			}
			if (earringImage2 != null && earringIndex != -1 && slotIndices[2] != 4) {
				graphics.drawImage(earringImage2, girlEarringOffsets[earringIndex][0] + baseX + x, girlEarringOffsets[earringIndex][1] + baseY + y, 0);
			}
			if (bagImage != null && bagIndex != -1 && slotIndices[2] != 5) {
				graphics.drawImage(bagImage, girlBagPositions[bagIndex][0] + baseX + x, girlBagPositions[bagIndex][1] + baseY + y, 0);
			}
			// This layer is always placed at row 9 of its table, whatever extraIndex holds.
			if (extraImage != null && extraIndex != -1 && slotIndices[2] != 6) {
				graphics.drawImage(extraImage, girlShopXsOffsets[9][0] + baseX + x, girlShopXsOffsets[9][1] + baseY + y, 0);
			}
			if (selectedItem <= itemImages.length - 1 && selectedItem >= 0) {
				graphics.drawImage(itemImages[selectedItem], currentOffsets[selectedItem][0] + baseX + x, currentOffsets[selectedItem][1] + baseY + y, 0);
			}
		}

		graphics.setClip(0, 0, WIDTH, HEIGHT);
		graphics.setClip(0, 0, WIDTH, HEIGHT);
		// Tabs are centred at 13 + i*43 + 21 with anchor 16|1 (top, horizontal centre). For
		// example, tab 0 sits at 34 and tab 4 at 206. Tab 2 uses the larger coat image and sits 12
		// pixels higher.
		for (int i2 = 0; i2 < slotIndices.length; i2++) {
			if (i2 != 2) {
				graphics.drawImage(tabSelectedImages[slotIndices[i2]], 13 + (i2 * 43) + 21, 231, 16 | 1);
			} else {
				graphics.drawImage(coatImages[slotIndices[i2]], 13 + (i2 * 43) + 21, 219, 16 | 1);
			}
		}
		// The bar and arrow are drawn mirrored at the left edge and normally at the right edge,
		// anchored by their top-right corner.
		drawMirrored(graphics, barImage, 0, 214, 0);
		graphics.drawImage(barImage, 240, 214, 16 | 8);
		drawMirrored(graphics, arrowImage1, 4, 234, 0);
		graphics.drawImage(arrowImage1, 240 - 4, 234, 16 | 8);

		graphics.setClip(0, 0, WIDTH, HEIGHT);
		// Each side opens a 26x27 window onto a three-frame arrow strip. The frame is activePlayer
		// % 3, and activePlayer is incremented on every paint, so the arrows animate once per
		// repaint. For example, the value 5 selects frame 2, drawn at x = -52 on the left side.
		graphics.setClip(0, 160, 26, 27);
		drawMirrored(graphics, arrowImage, 0 - 26 * (activePlayer % 3), 160, 0);
		graphics.setClip(240 - 26, 160, 26, 27);
		graphics.drawImage(arrowImage, 240 - 26 - 26 * (activePlayer % 3), 160, 0);
		activePlayer++;

		// Only a 14-pixel band is visible. Shifting the strip up by 14*(slot+1) exposes the band
		// starting at 14*slot in the image. For example, slot 3 shows rows 42 to 55.
		graphics.setClip(95, (isMale ? this.boyOffsetY : this.buttonHeight) + lookImage.getHeight() - 14, barFillImage.getWidth(), 14);
		graphics.drawImage(barFillImage, 95, (isMale ? this.boyOffsetY : this.buttonHeight) + lookImage.getHeight() - 14 * (slotIndices[2] + 1), 0);
		graphics.setClip(0, 0, WIDTH, HEIGHT);
		graphics.drawImage(arrowCursorImage, cursorX2, cursorY, 0);
		// The price comes from the selected category's value array and is drawn right of the
		// cursor image. The coin total is drawn 14 pixels below it, using the second digit image.
		drawNumber(graphics, currentPrices[selectedItem], digitsImage, cursorX2 + arrowCursorImage.getWidth(), cursorY + 2);
		drawNumber(graphics, coins, digitsImage2, cursorX2 + arrowCursorImage.getWidth(), cursorY + 14 + 2);
		
		if (canCue) {
			// The dialog is centred, so a width of 200 starts at (240 - 200) >> 1 = 20. One known
			// message is split over two lines, spaced by the font height plus 3. Any other message
			// is drawn as a single centred line.
			drawPanel(graphics, (240 - dialogWidth) >> 1, (320 - dialogHeight) >> 1, dialogWidth, dialogHeight);
			if ("余额不足，是否购买金钱？".equals(statusText)) {
				drawWhiteText("余额不足，", 120, 160, 1 | 16, graphics);
				drawWhiteText("是否购买金钱？", 120, 160 + graphics.getFont().getHeight() + 3, 1 | 16, graphics);
			} else {
				drawWhiteText(statusText, 120, 160, 1 | 16, graphics);
			}
		}
        drawCornerButtons(graphics, true, true);
	}

    /*
     * Drives the avatar dressing and shop screens: polls keys with isFrameKey, moves a carousel of
     * category tabs, lists owned items, runs a buy flow that spends coins, and draws the tab screen.
     * updateDressing turns the centre tab into a working set: it reloads item images and points
     * bonusList, currentPrices and currentOffsets at that category's tables. updateShop then reads
     * those tables for selection and prices. Images are loaded lazily and freed by nulling fields. So
     * each screen must reload every image its paint method needs before screenId is switched to it.
     */

    /**
     * Avatar, carousel and purchase state all live in instance fields, so the update and paint methods
     * share data only through these fields and not through parameters.
     */

    /**
     * Per-frame input handler for the item list, with two modes chosen by canCue. In browse mode,
     * selectedItem moves, a confirm bit opens the prompt and 524288 swaps in a new image set and
     * switches to screen 102. In prompt mode, a confirm bit buys, reports or closes, and 524288
     * closes.
     */
    private void updateShop() {
        // Prompt mode is entered only by the confirm branch further down, so currentPrices and
        // statusText are already set here.
        if (canCue) {
            if (isFrameKey(262144) || isFrameKey(32768)
                    || isFrameKey(64)) {
                // Buying needs both enough coins and no result message showing. If a result is
                // showing, the same press falls to the else branch and closes the prompt, so a
                // press never buys twice.
                if (coins >= currentPrices[selectedItem] && !isConfirming) {
                    Integer itemId = new Integer(selectedItem);
                    // The centre tab picks which owned list to extend and which equipped image and
                    // index fields to replace. The seven cases differ only in those fields.
                    switch (slotIndices[2]) {
                        case 0:
                            // Duplicates are refused by id. With coins 500, price 300 and id 2 not
                            // yet owned, one press adds 2, makes coins 200 and shows the success
                            // text. A second press closes the prompt.
                            if (hairList.indexOf(itemId) == -1) {
                                hairList.addElement(itemId);
                                hairImage = itemImages[selectedItem];
                                hairIndex2 = selectedItem;
                                coins -= currentPrices[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                // Persistence is called only after a real purchase. The
                                // already-owned path below changes neither coins nor the lists.
                                saveState();
                            } else {
                                // No coins are spent here. Setting isConfirming just lets the next
                                // confirm press close the prompt.
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 1:
                            if (balls.indexOf(itemId) == -1) {
                                balls.addElement(itemId);
                                arrow = itemImages[selectedItem];
                                hairSlot = selectedItem;
                                coins -= currentPrices[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 2:
                            if (accessoryItems.indexOf(itemId) == -1) {
                                accessoryItems.addElement(itemId);
                                bootImage = itemImages[selectedItem];
                                accessoryStyle = selectedItem;
                                coins -= currentPrices[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 3:
                            if (accessoryIds.indexOf(itemId) == -1) {
                                accessoryIds.addElement(itemId);
                                shoeImage = itemImages[selectedItem];
                                accessoryIndex = selectedItem;
                                coins -= currentPrices[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 4:
                            if (beltsList.indexOf(itemId) == -1) {
                                beltsList.addElement(itemId);
                                earringImage2 = itemImages[selectedItem];
                                earringIndex = selectedItem;
                                coins -= currentPrices[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 5:
                            if (bagIds.indexOf(itemId) == -1) {
                                bagIds.addElement(itemId);
                                bagImage = itemImages[selectedItem];
                                bagIndex = selectedItem;
                                coins -= currentPrices[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 6:
                            if (bagItems.indexOf(itemId) == -1) {
                                bagItems.addElement(itemId);
                                extraImage = itemImages[selectedItem];
                                extraIndex = selectedItem;
                                coins -= currentPrices[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                    }
                } else {
                    // Reached either when a result is showing, which closes the prompt, or when
                    // coins are short with no result yet. In the second case control passes to
                    // initShopView, matching the prompt text about buying money.
                    if (isConfirming) {
                        canCue = false;
                        isConfirming = false;
                    } else {
                        initShopView();
                    }
                }
            }
            // Closes the prompt in any state without buying. Any result message is dropped with
            // it.
            if (isFrameKey(524288)) {
                canCue = false;
                isConfirming = false;
            }
        } else {
            // Moves left with wraparound. With five items and selectedItem 0, a press gives 4.
            if (isFrameKey(8192)) {
                if (selectedItem > 0) {
                    selectedItem--;
                } else {
                    selectedItem = currentPrices.length - 1;
                }
            }
            // Moves right with wraparound. With five items and selectedItem 4, a press gives 0.
            if ((isFrameKey(16384))) {
                if (selectedItem < currentPrices.length - 1) {
                    selectedItem++;
                } else {
                    selectedItem = 0;
                }
            }
            // Opening the prompt only chooses the question text from the balance. Coins are not
            // touched until the next confirm press.
            if (isFrameKey(262144) || isFrameKey(32768)
                    || isFrameKey(64)) {
                canCue = true;
                if (coins >= currentPrices[selectedItem]) {
                    statusText = "是否确认购买？";
                } else {
                    statusText = "余额不足，是否购买金钱？";
                }
            }
            // Every listed image field is dropped before the new set is loaded. lookImage and
            // hairImage are among them, so their null checks below always reload.
            if (isFrameKey(524288)) {
                // release the shop images before going back to the dressing view
                bubbles = null;
                panelImage = null;
                bodyImage = null;
                shopYImage = null;
                earringImage = null;
                mouthShopImage = null;
                shopSImage = null;
                shopXImage = null;
                shopXsImage = null;
                opponentFaceImage = null;
                opponentBrowImage = null;
                opponentNoseImage = null;
                opponentEyesImage = null;
                opponentMouthImage = null;
                lookImage = null;
                eyeImage2 = null;
                browImage = null;
                mouthImage = null;
                noseImage = null;
                difficultyImages = null;
                opponentBoxImage = null;
                listArrowImage = null;
                buttonImages = null;
                arrowFrames = null;
                accessoryImages = null;
                leftImages = null;
                rightImages = null;
                frameImages = null;
                backgroundImage = null;
                xzwgImage = null;
                skinImages = null;
                itemImages = null;
                hatImage = null;
                arrowImage2 = null;
                bodyImages = null;
                faceImages = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;
                hairImage = null;
                // The gender branches differ only in folder and file suffix. Face, eye, brow, nose
                // and mouth layers are loaded only when their field is still null.
                if (isMale) {
                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_0.png");
                    }
                    if (hairImage == null) {
                        // Falls back to the default hair when no index is stored or nothing is
                        // owned. For example, hairIndex2 of 3 loads /shop/man/4.png.
                        if (hairIndex2 == -1 || hairList.size() == 0) {
                            hairImage = loadImage("/new_man/01.png");
                        } else {
                            hairImage = loadImage("/shop/man/"
                                    + (hairIndex2 + 1) + ".png");
                        }
                    }
                    // faceImage is not cleared above, so it keeps any face already loaded.
                    // faceIndex of -1 picks f1, and any other index n picks f(n+1).
                    if (faceImage == null) {
                        if (faceIndex == -1) {
                            faceImage = loadImage("/face/man/f1.png");
                        } else {
                            faceImage = loadImage("/face/man/f"
                                    + (faceIndex + 1) + ".png");
                        }
                    }
                    if (eyeImage2 == null) {
                        eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (hairImage == null) {
                        // For the girl avatar, the shop hair file is used only when hairIndex2 is
                        // 9, which gives /shop/girl/10.png. Every other value uses the default
                        // 02.png.
                        if (hairIndex2 == 9) {
                            hairImage = loadImage("/shop/girl/"
                                    + (hairIndex2 + 1) + ".png");
                        } else {
                            hairImage = loadImage("/new_man/02.png");
                        }
                    }
                    if (faceImage == null) {
                        if (faceIndex == -1) {
                            faceImage = loadImage("/face/girl/f1.png");
                        } else {
                            faceImage = loadImage("/face/girl/f"
                                    + (faceIndex + 1) + ".png");
                        }
                    }

                    if (eyeImage2 == null) {
                        eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                loadItemImages();
                // Tab icons: _1 files go to coatImages and _2 files to tabSelectedImages. Each
                // array holds seven, one per tab number 0 to 6. The null checks keep them across
                // visits, because nothing here clears them.
                if (coatImages == null) {
                    coatImages = new Image[7];
                    for (int i = 0; i < coatImages.length; i++) {
                        coatImages[i] = loadImage("/shop/tb" + (i + 1)
                                + "_1.png");
                    }
                }
                if (tabSelectedImages == null) {
                    tabSelectedImages = new Image[7];
                    for (int i = 0; i < tabSelectedImages.length; i++) {
                        tabSelectedImages[i] = loadImage("/shop/tb" + (i + 1)
                                + "_2.png");
                    }
                }
                if (barFillImage == null) {
                    barFillImage = loadImage("/shop/wz1.png");
                }
                if (arrowImage1 == null) {
                    arrowImage1 = loadImage("/shop/jt1.png");
                }
                if (barImage == null) {
                    barImage = loadImage("/shop/mb.png");
                }
                // Always reloaded, unlike the guarded images above. screenId and scrollOffset are
                // set last, so the new screen starts only after all its images exist.
                background = loadImage("/shop/shaobj.png");
                screenId = 102;
                scrollOffset = -100;
            }
        }
    }

    /**
     * Draws the tab-carousel screen. It needs backgroundImage and lookImage from updateDressing,
     * plus the tab, bar and arrow images that updateShop's 524288 branch loads.
     */
    private void paintShop2(Graphics g) {

        // Clears the full 240 by 320 area to black first, so nothing from an earlier screen shows
        // around the background.
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.drawImage(backgroundImage, 0, 0, 0);
        if (isMale) {
            // Centres the avatar horizontally. A lookImage 100 pixels wide gives x = 120 - 50 =
            // 70. The girl avatar uses buttonHeight as its y instead of boyOffsetY.
            drawFrontAvatar(g, 120 - (lookImage.getWidth() >> 1), boyOffsetY);
        } else {
            drawSideAvatar(g, 120 - (lookImage.getWidth() >> 1), buttonHeight);
        }
        // A 14-pixel-high window is clipped near the bottom of the avatar area. barFillImage is
        // then drawn 14*(slotIndices[2]+1) pixels higher, so only its 14-pixel band number
        // slotIndices[2] shows. For tab 2, rows 28 to 41 appear.
        g.setClip(95, (isMale ? boyOffsetY : buttonHeight) + lookImage.getHeight() - 14,
                barFillImage.getWidth(), 14);
        g.drawImage(barFillImage, 95, (isMale ? boyOffsetY : buttonHeight) + lookImage.getHeight() - 14
                * (slotIndices[2] + 1), 0);
        g.setClip(0, 0, WIDTH, HEIGHT);
        // Draws each carousel position at x = 34 + 43*i, giving 34, 77 and 120 for i from 0 to 2.
        // The centre entry uses coatImages and sits 12 pixels higher. The others use
        // tabSelectedImages.
        for (int i = 0; i < slotIndices.length; i++) {
            if (i != 2) {
                g.drawImage(tabSelectedImages[slotIndices[i]], 13 + i * 43 + 21,
                        231, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(coatImages[slotIndices[i]], 13 + i * 43 + 21, 219,
                        Graphics.HCENTER | Graphics.TOP);
            }
        }
        // The same bar and arrow images are drawn twice. drawMirrored places them at the left
        // edge, and the plain copies are right-aligned at the right edge.
        drawMirrored(g, barImage, 0, 214, 0);
        g.drawImage(barImage, 240, 214, Graphics.TOP | Graphics.RIGHT);
        drawMirrored(g, arrowImage1, 4, 234, 0);
        g.drawImage(arrowImage1, 236, 234, Graphics.TOP | Graphics.RIGHT);
        if (isAiming) {
            // Subtraction binds tighter than >>, so this is (240 - dialogWidth) / 2 and centres
            // the dialog. A dialogWidth of 200 gives x 20.
            drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1,
                    dialogWidth, dialogHeight);
            drawWhiteText(detailText, 120, 160, Graphics.HCENTER
                    | Graphics.TOP, g);
        }
        drawCornerButtons(g, true, true);
    }

    /**
     * Per-frame input for the tab carousel. It rotates the tabs, opens screen 106 on 524288, and
     * on confirm either shows the message dialog or loads the centre category's owned items and
     * switches to screen 105.
     */
    private void updateDressing() {
        // While the dialog is up, only closing it is handled. The tabs cannot move until isAiming
        // is cleared.
        if (isAiming) {
            if (isFrameKey(524288) || isFrameKey(262144)
                    || isFrameKey(32768) || isFrameKey(64)) {
                isAiming = false;
            }
        } else {
            // Every entry moves together, wrapping from 0 to 6. So a carousel like {6,0,1,2,3}
            // turns into {5,6,0,1,2}, and a new tab lands in the centre slot.
            if (isFrameKey(8192)) {
                for (int i = 0; i < slotIndices.length; i++) {
                    if (slotIndices[i] > 0) {
                        slotIndices[i]--;
                    } else {
                        slotIndices[i] = 6;
                    }
                }
            }

            // Opposite rotation, wrapping from 6 to 0. For example, {5,6,0,1,2} turns into
            // {6,0,1,2,3}.
            if ((isFrameKey(16384))) {
                for (int i = 0; i < slotIndices.length; i++) {
                    if (slotIndices[i] < 6) {
                        slotIndices[i]++;
                    } else {
                        slotIndices[i] = 0;
                    }
                }
            }
            // Calls loadStage with 106 and does nothing else here. Tab positions stay as they are.
            if (isFrameKey(524288)) {
                loadStage((byte) 106);
            }
            if (isFrameKey(262144) || isFrameKey(32768)
                    || isFrameKey(64)) {
                // tabs 4 and 6 have nothing to offer for the male avatar
                if (isMale && (slotIndices[2] == 6 || slotIndices[2] == 4)) {
                    isAiming = true;
                } else {
                    // Frees the previous screen's images before the category images are loaded.
                    // Because itemImages is cleared here, the itemImages null test in every case
                    // below always passes.
                    bubbles = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    leftImages = null;
                    rightImages = null;
                    frameImages = null;
                    backgroundImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    bonusList = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    // The centre tab picks the owned Vector, the file prefix, the price array and
                    // a gender-specific table for currentOffsets. Item images are loaded in the
                    // same order as the Vector, so index i of itemImages matches element i of
                    // bonusList.
                    switch (slotIndices[2]) {
                        case 0:
                            if (itemImages == null) {
                                itemImages = new Image[hairList.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        // Stored ids are zero-based and files are one-based. An
                                        // owned id 3 in hairList loads /shop/man/4.png for the man
                                        // avatar.
                                        itemImages[i] = loadImage("/shop/man/"
                                                + (Integer.parseInt(String.valueOf(hairList
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = manShopOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/"
                                                + (Integer.parseInt(String.valueOf(hairList
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = girlShopOffsets;
                                }
                            }
                            // bonusList and currentPrices are bound outside the null check, so
                            // they follow the chosen tab even when no images were loaded.
                            bonusList = hairList;
                            currentPrices = shopPrices;
                            break;
                        case 1:
                            if (itemImages == null) {
                                itemImages = new Image[balls.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        // Same id-plus-one naming with an "m" prefix. Later cases
                                        // use "y", "x", "earring_", "s" and "xs".
                                        itemImages[i] = loadImage("/shop/man/m"
                                                + (Integer.parseInt(String.valueOf(balls
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = manShopMOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/m"
                                                + (Integer.parseInt(String.valueOf(balls
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = girlShopMOffsets;
                                }
                            }
                            bonusList = balls;
                            currentPrices = shopMPrices;
                            break;
                        case 2:
                            if (itemImages == null) {
                                itemImages = new Image[accessoryItems.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/y"
                                                + (Integer.parseInt(String.valueOf(accessoryItems
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = manShopYOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/y"
                                                + (Integer.parseInt(String.valueOf(accessoryItems
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = girlShopYOffsets;
                                }
                            }
                            bonusList = accessoryItems;
                            currentPrices = shopYPrices;
                            break;
                        case 3:
                            if (itemImages == null) {
                                itemImages = new Image[accessoryIds.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/x"
                                                + (Integer.parseInt(String.valueOf(accessoryIds
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = manShopXOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/x"
                                                + (Integer.parseInt(String.valueOf(accessoryIds
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = girlShopXOffsets;
                                }
                            }
                            bonusList = accessoryIds;
                            currentPrices = shopXPrices;
                            break;
                        case 4:
                            if (itemImages == null) {
                                // Here and for tab 6, the man branch only sizes the array and
                                // binds the table, without loading files. The confirm check above
                                // already sends a male player with those tabs to the dialog.
                                itemImages = new Image[beltsList.size()];
                                if (isMale) {

                                    currentOffsets = manEarringOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/earring_"
                                                + (Integer.parseInt(String.valueOf(beltsList
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = girlEarringOffsets;
                                }
                            }
                            bonusList = beltsList;
                            currentPrices = earringPrices;
                            break;
                        case 5:
                            if (itemImages == null) {
                                itemImages = new Image[bagIds.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/s"
                                                + (Integer.parseInt(String.valueOf(bagIds
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = manBagPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/s"
                                                + (Integer.parseInt(String.valueOf(bagIds
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = girlBagPositions;
                                }
                            }
                            bonusList = bagIds;
                            currentPrices = bagPrices;
                            break;
                        case 6:
                            if (itemImages == null) {
                                itemImages = new Image[bagItems.size()];
                                if (isMale) {
                                    currentOffsets = manShopXsOffsets;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/xs"
                                                + (Integer.parseInt(String.valueOf(bagItems
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets = girlShopXsOffsets;
                                }
                            }
                            bonusList = bagItems;
                            currentPrices = shopXsPrices;
                            break;
                    }

                    // lookImage is not in the cleared list above, so an already loaded avatar base
                    // image is kept. It is loaded only if it is missing.
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                    } else {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_1.png");
                        }
                    }
                    if (arrowImage == null) {
                        arrowImage = loadImage("/shop/jt2.png");
                    }
                    if (digitsImage2 == null) {
                        digitsImage2 = loadImage("/shop/sz2.png");
                    }
                    // Always reloaded, since it was cleared above and paintShop2 draws it as the
                    // backdrop.
                    backgroundImage = loadImage("/shop/ws.png");
                    // Focus restarts on the first item, because the arrays just bound may be
                    // shorter than before. screenId and scrollOffset are set last, after every
                    // image is ready.
                    selectedItem = 0;
                    screenId = 105;
                    scrollOffset = -100;
                }
            }
        }

    }

    /*
     * Draws and drives an avatar dress-up screen on a fixed 240x320 canvas. The screen shows a body
     * image with face-feature cells and the equipped items, placed from per-gender coordinate tables.
     * It also has a five-tab category carousel and a preview of the highlighted item. On a confirm
     * key, handleKeys3 copies the highlighted item's image and table row into the current category's
     * fields and calls saveState. Both confirm and the reset key drop most cached images and reload
     * what the screen needs. paintScene reads the same fields, so each index must be a valid row of
     * its table, with -1 meaning nothing equipped.
     */

    /**
     * Paints the whole screen back to front: body, face cells, face image, equipped items except
     * the current category, preview, tabs, bars, arrows, category label, optional panel and corner
     * buttons. lookImage, hairImage, faceImage, the feature strips and the tab, bar and arrow
     * images must already be loaded, as the handleKeys3 rebuild does.
     */
    private void paintScene(Graphics graphics) {
        // Filling black first clears any area the background image leaves uncovered.
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        graphics.setColor(0);
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        graphics.drawImage(this.backgroundImage, 0, 0, 0);

        if (this.isMale) {
            // Centres the body horizontally; a width of 100 gives x = 70.
            int lookX = 120 - (this.lookImage.getWidth() >> 1);
            graphics.drawImage(this.lookImage, lookX, this.boyOffsetY, 0);

            // Brows, nose, eyes and mouth are strips of cells; the clip shows the chosen cell
            int faceOY = this.boyOffsetY - (240 - this.lookImage.getHeight());
            graphics.setClip(108, 133 + faceOY, 21, 4);
            // Shifting the strip left by one cell width per index brings that cell under the clip;
            // for example, browIndex 2 draws from x 66, so pixels 42 to 62 show.
            graphics.drawImage(this.browImage, 108 - 21 * this.browIndex, 133 + faceOY, 0);

            graphics.setClip(115, 138 + faceOY, 7, 10);
            graphics.drawImage(this.noseImage, 115 - 7 * this.hairIndex, 138 + faceOY, 0);

            graphics.setClip(108, 137 + faceOY, 21, 4);
            graphics.drawImage(this.eyeImage2, 108 - 21 * this.eyesIndex, 137 + faceOY, 0);

            graphics.setClip(114, 148 + faceOY, 10, 5);
            graphics.drawImage(this.mouthImage, 114 - 10 * this.mouthIndex, 148 + faceOY, 0);

            // Restores the full clip so the unclipped drawing below is not cut off.
            graphics.setClip(0, 0, WIDTH, HEIGHT);

            // Only the y coordinate gets the face offset; x comes from the table as is.
            int fx2 = this.faceHairPositions[this.faceIndex][0];
            int fy2 = this.faceHairPositions[this.faceIndex][1];
            graphics.drawImage(this.faceImage, fx2, fy2 + faceOY, 0);

            if (this.hairImage != null) {
                // Skipped while category 0 is current, because the preview at the end draws the
                // candidate in its place; with nothing equipped, the default hair sits on the
                // body's bottom edge.
                if (this.hairIndex2 == -1 || this.slotIndices[2] == 0) {
                    if (this.slotIndices[2] != 0) {
                        graphics.drawImage(this.hairImage, lookX, this.boyOffsetY + this.lookImage.getHeight() - this.hairImage.getHeight(), 0);
                    }
                } else {
                    int hair2X = this.manShopOffsets[this.hairIndex2][0];
                    int hair2Y = this.manShopOffsets[this.hairIndex2][1];
                    graphics.drawImage(this.hairImage, hair2X, hair2Y, 0);
                }
            }

            // Each equipped item follows one pattern: nothing is drawn for a null image or index
            // -1, nor while its own category is current, which the preview replaces.
            if (this.arrow == null || this.hairSlot == -1) {
            } else if (this.slotIndices[2] == 1) {
            } else {
                int arrow = this.manShopMOffsets[this.hairSlot][0];
                int arrow2 = this.manShopMOffsets[this.hairSlot][1];
                graphics.drawImage(this.arrow, arrow, arrow2, 0);
            }

            if (this.bootImage == null || this.accessoryStyle == -1) {
            } else if (this.slotIndices[2] == 2) {
            } else {
                int boot = this.manShopYOffsets[this.accessoryStyle][0];
                int boot2 = this.manShopYOffsets[this.accessoryStyle][1];
                graphics.drawImage(this.bootImage, boot, boot2, 0);
            }

            if (this.shoeImage == null || this.accessoryIndex == -1) {
            } else if (this.slotIndices[2] == 3) {
            } else {
                int shoe = this.manShopXOffsets[this.accessoryIndex][0];
                int shoe2 = this.manShopXOffsets[this.accessoryIndex][1];
                graphics.drawImage(this.shoeImage, shoe, shoe2, 0);
            }

            if (this.bagImage == null || this.bagIndex == -1) {
            } else if (this.slotIndices[2] == 5) {
            } else {
                int bag = this.manBagPositions[this.bagIndex][0];
                int bag2 = this.manBagPositions[this.bagIndex][1];
                graphics.drawImage(this.bagImage, bag, bag2, 0);
            }

            // Out of range, the current hair is drawn at the body's bottom instead. Otherwise, the
            // preview goes where bonusList says; for example, selectedItem 1 with element "3"
            // draws itemImages[1] at currentOffsets[3].
            if (this.selectedItem > this.itemImages.length - 1 || this.selectedItem < 0) {
                graphics.drawImage(this.hairImage, lookX, this.boyOffsetY + this.lookImage.getHeight() - this.hairImage.getHeight(), 0);
            } else {
                // The element is read through its string form, so a non-numeric entry throws
                // NumberFormatException.
                int index = Integer.parseInt(String.valueOf(this.bonusList.elementAt(this.selectedItem)));
                graphics.drawImage(this.itemImages[this.selectedItem], this.currentOffsets[index][0], this.currentOffsets[index][1], 0);
            }
        } else {
            // Female branch: it uses buttonHeight and the female tables, draws categories 4 and 6
            // as well, and uses slightly different feature cell sizes.
            int lookX = 120 - (this.lookImage.getWidth() >> 1);
            graphics.drawImage(this.lookImage, lookX, this.buttonHeight, 0);

            // Brows, nose, eyes and mouth are strips of cells; the clip shows the chosen cell
            int faceOY = this.buttonHeight - (240 - this.lookImage.getHeight());
            // Female brow cells are 20 px wide and 5 px high.
            graphics.setClip(108, 133 + faceOY, 20, 5);
            graphics.drawImage(this.browImage, 108 - 20 * this.browIndex, 133 + faceOY, 0);

            graphics.setClip(115, 142 + faceOY, 7, 7);
            graphics.drawImage(this.noseImage, 115 - 7 * this.hairIndex, 142 + faceOY, 0);

            graphics.setClip(108, 138 + faceOY, 21, 6);
            graphics.drawImage(this.eyeImage2, 108 - 21 * this.eyesIndex, 138 + faceOY, 0);

            graphics.setClip(115, 149 + faceOY, 10, 5);
            graphics.drawImage(this.mouthImage, 115 - 10 * this.mouthIndex, 149 + faceOY, 0);

            graphics.setClip(0, 0, WIDTH, HEIGHT);

            int fx = this.angleMap[this.faceIndex][0];
            int fy = this.angleMap[this.faceIndex][1];
            graphics.drawImage(this.faceImage, fx, fy + faceOY, 0);

            if (this.hairImage != null) {
                if (this.hairIndex2 == -1 || this.slotIndices[2] == 0) {
                    if (this.slotIndices[2] != 0) {
                        graphics.drawImage(this.hairImage, lookX, this.buttonHeight + this.lookImage.getHeight() - this.hairImage.getHeight(), 0);
                    }
                } else {
                    int hair2X = this.girlShopOffsets[this.hairIndex2][0];
                    int hair2Y = this.girlShopOffsets[this.hairIndex2][1];
                    graphics.drawImage(this.hairImage, hair2X, hair2Y, 0);
                }
            }

            if (this.arrow == null || this.hairSlot == -1) {
            } else if (this.slotIndices[2] == 1) {
            } else {
                int arrow = this.girlShopMOffsets[this.hairSlot][0];
                int arrow2 = this.girlShopMOffsets[this.hairSlot][1];
                graphics.drawImage(this.arrow, arrow, arrow2, 0);
            }

            if (this.bootImage == null || this.accessoryStyle == -1) {
            } else if (this.slotIndices[2] == 2) {
            } else {
                int boot = this.girlShopYOffsets[this.accessoryStyle][0];
                int boot2 = this.girlShopYOffsets[this.accessoryStyle][1];
                graphics.drawImage(this.bootImage, boot, boot2, 0);
            }

            if (this.shoeImage == null || this.accessoryIndex == -1) {
            } else if (this.slotIndices[2] == 3) {
            } else {
                int shoe = this.girlShopXOffsets[this.accessoryIndex][0];
                int shoe2 = this.girlShopXOffsets[this.accessoryIndex][1];
                graphics.drawImage(this.shoeImage, shoe, shoe2, 0);
            }

            // Category 4 has no counterpart in the male branch.
            if (this.earringImage2 == null || this.earringIndex == -1) {
            } else if (this.slotIndices[2] == 4) {
            } else {
                int earring = this.girlEarringOffsets[this.earringIndex][0];
                int earring2 = this.girlEarringOffsets[this.earringIndex][1];
                graphics.drawImage(this.earringImage2, earring, earring2, 0);
            }

            if (this.bagImage == null || this.bagIndex == -1) {
            } else if (this.slotIndices[2] == 5) {
            } else {
                int bag = this.girlBagPositions[this.bagIndex][0];
                int bag2 = this.girlBagPositions[this.bagIndex][1];
                graphics.drawImage(this.bagImage, bag, bag2, 0);
            }

            if (this.extraImage == null || this.extraIndex == -1) {
            } else if (this.slotIndices[2] == 6) {
            } else {
                int extra = this.girlShopXsOffsets[this.extraIndex][0];
                int extra2 = this.girlShopXsOffsets[this.extraIndex][1];
                graphics.drawImage(this.extraImage, extra, extra2, 0);
            }

            if (this.selectedItem > this.itemImages.length - 1 || this.selectedItem < 0) {
                graphics.drawImage(this.hairImage, lookX, this.buttonHeight + this.lookImage.getHeight() - this.hairImage.getHeight(), 0);
            } else {
                int index = Integer.parseInt(String.valueOf(this.bonusList.elementAt(this.selectedItem)));
                graphics.drawImage(this.itemImages[this.selectedItem], this.currentOffsets[index][0], this.currentOffsets[index][1], 0);
            }
        }

        graphics.setClip(0, 0, WIDTH, HEIGHT);

        // Item tabs; the current slot's tab is drawn raised
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        // The x value 34 + 43*i centres the tabs at 34, 77, 120, 163 and 206; anchor 17 is
        // HCENTER|TOP, and the middle tab sits 12 px higher.
        for (int i = 0; i < this.slotIndices.length; i++) {
            if (i != 2) {
                graphics.drawImage(this.tabSelectedImages[this.slotIndices[i]], 13 + i * 43 + 21, 231, 17);
            } else {
                graphics.drawImage(this.coatImages[this.slotIndices[i]], 13 + i * 43 + 21, 219, 17);
            }
        }

        drawMirrored(graphics, this.barImage, 0, 214, 0);
        // Anchor 24 is RIGHT|TOP, so this copy ends at the screen's right edge while the left copy
        // starts at x 0.
        graphics.drawImage(this.barImage, 240, 214, 24);

        drawMirrored(graphics, this.arrowImage1, 4, 234, 0);
        // Same pairing as the bar, inset 4 px from each edge.
        graphics.drawImage(this.arrowImage1, 236, 234, 24);
        graphics.setClip(0, 0, WIDTH, HEIGHT);

        // Side arrows, animated over three frames
        graphics.setClip(0, 160, 26, 27);
        // Frame activePlayer % 3 is shown; for example, a count of 4 gives frame 1, drawn from x
        // -26, so pixels 26 to 51 fill the window.
        drawMirrored(graphics, this.arrowImage, 0 - 26 * (this.activePlayer % 3), 160, 0);
        graphics.setClip(214, 160, 26, 27);
        graphics.drawImage(this.arrowImage, 214 - 26 * (this.activePlayer % 3), 160, 0);
        // Counting here makes the animation advance once per repaint.
        this.activePlayer++;

        graphics.setClip(95, (this.isMale ? this.boyOffsetY : this.buttonHeight) + this.lookImage.getHeight() - 14, this.barFillImage.getWidth(), 14);
        // Shows row s = slotIndices[2] of a strip of 14 px labels: the clip top is B-14 and the
        // image top is B-14(s+1), so s = 3 shows rows 42 to 55.
        graphics.drawImage(this.barFillImage, 95, (this.isMale ? this.boyOffsetY : this.buttonHeight) + this.lookImage.getHeight() - 14 * (this.slotIndices[2] + 1), 0);
        graphics.setClip(0, 0, WIDTH, HEIGHT);

        if (this.canCue) {
            // The shift binds more loosely than the minus, so this is (240 - width) / 2; for
            // example, a width of 200 gives x = 20.
            drawPanel(graphics, 240 - this.dialogWidth >> 1, 320 - this.dialogHeight >> 1, this.dialogWidth, this.dialogHeight);
            drawWhiteText(this.statusText, 120, 160, Graphics.HCENTER | Graphics.TOP, graphics);
        }

        // Drawn last so the buttons stay above everything else.
        drawCornerButtons(graphics, true, true);
    }

    /**
     * Draws the bottom-left and bottom-right buttons, loading their images on first use.
     */
    public final void drawCornerButtons(Graphics graphics, boolean leftVisible, boolean rightVisible) {
        // Resets the clip so a caller that narrowed it cannot hide the buttons.
        graphics.setClip(0, 0, WIDTH, HEIGHT);

        if (leftVisible) {
            // A null image is loaded once, then reused on later paints.
            if (this.bottomLeftButton != null) {
                graphics.drawImage(this.bottomLeftButton, 1, 319, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                this.bottomLeftButton = loadImage("/our/qd.png");
                graphics.drawImage(this.bottomLeftButton, 1, 319, Graphics.BOTTOM | Graphics.LEFT);
            }
        }

        if (rightVisible) {
            if (this.bottomRightButton != null) {
                graphics.drawImage(this.bottomRightButton, 239, 319, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                this.bottomRightButton = loadImage("/our/qx.png");
                graphics.drawImage(this.bottomRightButton, 239, 319, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * Reads this screen's keys through isFrameKey with fixed codes. The checks are independent, so
     * one call can run confirm, then previous, next and reset in that order.
     */
    private void handleKeys3() {
        // Equip the selected item in the current slot, then reset the screen's images; a category
        // with nothing owned has no item to equip, so there only the back key leaves
        if ((isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) && itemImages.length > 0) {
            // Slot 2 of the carousel names the category that receives the highlighted item.
            switch (slotIndices[2]) {
                case 0:
                    // Each case stores the highlighted image as the category's equipped image and
                    // parses the matching Vector element into the row paintScene uses. A
                    // non-numeric element throws, and a row outside the table makes paintScene
                    // throw.
                    hairImage = itemImages[selectedItem];
                    hairIndex2 = Integer.parseInt(String.valueOf(hairList.elementAt(selectedItem)));
                    break;
                case 1:
                    arrow = itemImages[selectedItem];
                    hairSlot = Integer.parseInt(String.valueOf(balls.elementAt(selectedItem)));
                    break;
                case 2:
                    bootImage = itemImages[selectedItem];
                    accessoryStyle = Integer.parseInt(String.valueOf(accessoryItems.elementAt(selectedItem)));
                    break;
                case 3:
                    shoeImage = itemImages[selectedItem];
                    accessoryIndex = Integer.parseInt(String.valueOf(accessoryIds.elementAt(selectedItem)));
                    break;
                case 4:
                    earringImage2 = itemImages[selectedItem];
                    earringIndex = Integer.parseInt(String.valueOf(beltsList.elementAt(selectedItem)));
                    break;
                case 5:
                    bagImage = itemImages[selectedItem];
                    bagIndex = Integer.parseInt(String.valueOf(bagIds.elementAt(selectedItem)));
                    break;
                case 6:
                    extraImage = itemImages[selectedItem];
                    extraIndex = Integer.parseInt(String.valueOf(bagItems.elementAt(selectedItem)));
                    break;
            }
            // Runs after the switch, so it sees the newly equipped values.
            saveState();
            // Clearing these references lets the images be reclaimed. hairImage, faceImage, the
            // tab arrays and the bar and arrow images are kept, so the null checks below leave
            // them as they are.
            bubbles = null;
            panelImage = null;
            bodyImage = null;
            shopYImage = null;
            earringImage = null;
            this.mouthShopImage = null;
            shopSImage = null;
            shopXImage = null;
            shopXsImage = null;
            this.opponentFaceImage = null;
            opponentBrowImage = null;
            opponentNoseImage = null;
            opponentEyesImage = null;
            opponentMouthImage = null;
            lookImage = null;
            eyeImage2 = null;
            browImage = null;
            mouthImage = null;
            noseImage = null;
            difficultyImages = null;
            opponentBoxImage = null;
            xkImage = null;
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
            // Resets the carousel so category 0 is current, with 5 and 6 on the left and 1 and 2
            // on the right.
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
            // Reloads the body and feature strips for the current gender, since they were just
            // cleared.
            if (this.isMale) {
                if (this.lookImage == null) {
                    this.lookImage = loadImage("/new_man/men_look_0.png");
                }
                if (this.hairImage == null) {
                    // The file number is the index plus one; for example, hairIndex2 3 loads
                    // /shop/man/4.png. With -1 or an empty hairList, the default hair loads.
                    if (this.hairIndex2 != -1 && this.hairList.size() != 0) {
                        this.hairImage = loadImage("/shop/man/" + (this.hairIndex2 + 1) + ".png");
                    } else {
                        this.hairImage = loadImage("/new_man/01.png");
                    }
                }

                if (this.faceImage == null) {
                    if (this.faceIndex != -1) {
                        // For example, faceIndex 0 loads f1.png, the same file as the -1 fallback.
                        this.faceImage = loadImage("/face/man/f" + (this.faceIndex + 1) + ".png");
                    } else {
                        this.faceImage = loadImage("/face/man/f1.png");
                    }
                }

                if (this.eyeImage2 == null) {
                    this.eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                    if (this.hairIndex2 != -1 && this.hairList.size() != 0) {
                        this.hairImage = loadImage("/shop/girl/" + (this.hairIndex2 + 1) + ".png");
                    } else {
                        this.hairImage = loadImage("/new_man/02.png");
                    }
                }

                if (this.faceImage == null) {
                    if (this.faceIndex != -1) {
                        this.faceImage = loadImage("/face/girl/f" + (this.faceIndex + 1) + ".png");
                    } else {
                        this.faceImage = loadImage("/face/girl/f1.png");
                    }
                }

                if (this.eyeImage2 == null) {
                    this.eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
            loadItemImages();
            // These arrays are not cleared above, so they load only the first time.
            if (this.coatImages == null) {
                this.coatImages = new Image[7];
                for (int i = 0; i < this.coatImages.length; i++) {
                    this.coatImages[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
                }
            }
            if (this.tabSelectedImages == null) {
                this.tabSelectedImages = new Image[7];
                for (int i = 0; i < this.tabSelectedImages.length; i++) {
                    this.tabSelectedImages[i] = loadImage("/shop/tb" + (i + 1) + "_2.png");
                }
            }
            if (this.barFillImage == null) {
                this.barFillImage = loadImage("/shop/wz1.png");
            }
            if (this.arrowImage1 == null) {
                this.arrowImage1 = loadImage("/shop/jt1.png");
            }
            if (this.barImage == null) {
                this.barImage = loadImage("/shop/mb.png");
            }
            // Always reloaded because it was cleared a few lines earlier.
            this.backgroundImage = loadImage("/shop/ws.png");
            screenId = 104;
            this.scrollOffset = -100;
        }

        // Previous / next item, wrapping around
        if (isFrameKey(8192)) {
            // Wraps around; at 0 with five items, it moves to 4. itemImages must be non-null here,
            // including right after a rebuild in the same call.
            if (selectedItem > 0) {
                selectedItem--;
            } else {
                selectedItem = itemImages.length - 1;
            }
        }
        if (isFrameKey(16384)) {
            // Wraps forward; with five items, 4 moves to 0.
            if (selectedItem < itemImages.length - 1) {
                selectedItem++;
            } else {
                selectedItem = 0;
            }
        }

        // Reset the screen's images without equipping anything
        if (isFrameKey(524288)) {
            // Same teardown and reload as the confirm path but without the switch or saveState, so
            // the equipment is unchanged; any change to one copy must be made to the other.
            bubbles = null;
            panelImage = null;
            bodyImage = null;
            shopYImage = null;
            earringImage = null;
            this.mouthShopImage = null;
            shopSImage = null;
            shopXImage = null;
            shopXsImage = null;
            this.opponentFaceImage = null;
            opponentBrowImage = null;
            opponentNoseImage = null;
            opponentEyesImage = null;
            opponentMouthImage = null;
            lookImage = null;
            eyeImage2 = null;
            browImage = null;
            mouthImage = null;
            noseImage = null;
            difficultyImages = null;
            opponentBoxImage = null;
            xkImage = null;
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
            // Per-gender reload, identical to the confirm path.
            if (this.isMale) {
                if (this.lookImage == null) {
                    this.lookImage = loadImage("/new_man/men_look_0.png");
                }
                if (this.hairImage == null) {
                    if (this.hairIndex2 != -1 && this.hairList.size() != 0) {
                        this.hairImage = loadImage("/shop/man/" + (this.hairIndex2 + 1) + ".png");
                    } else {
                        this.hairImage = loadImage("/new_man/01.png");
                    }
                }

                if (this.faceImage == null) {
                    if (this.faceIndex != -1) {
                        this.faceImage = loadImage("/face/man/f" + (this.faceIndex + 1) + ".png");
                    } else {
                        this.faceImage = loadImage("/face/man/f1.png");
                    }
                }

                if (this.eyeImage2 == null) {
                    this.eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                    if (this.hairIndex2 != -1 && this.hairList.size() != 0) {
                        this.hairImage = loadImage("/shop/girl/" + (this.hairIndex2 + 1) + ".png");
                    } else {
                        this.hairImage = loadImage("/new_man/02.png");
                    }
                }

                if (this.faceImage == null) {
                    if (this.faceIndex != -1) {
                        this.faceImage = loadImage("/face/girl/f" + (this.faceIndex + 1) + ".png");
                    } else {
                        this.faceImage = loadImage("/face/girl/f1.png");
                    }
                }

                if (this.eyeImage2 == null) {
                    this.eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
            // Tab, bar and arrow images load only if missing, as in the confirm path.
            loadItemImages();
            if (this.coatImages == null) {
                this.coatImages = new Image[7];
                for (int i = 0; i < this.coatImages.length; i++) {
                    this.coatImages[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
                }
            }
            if (this.tabSelectedImages == null) {
                this.tabSelectedImages = new Image[7];
                for (int i = 0; i < this.tabSelectedImages.length; i++) {
                    this.tabSelectedImages[i] = loadImage("/shop/tb" + (i + 1) + "_2.png");
                }
            }
            if (this.barFillImage == null) {
                this.barFillImage = loadImage("/shop/wz1.png");
            }
            if (this.arrowImage1 == null) {
                this.arrowImage1 = loadImage("/shop/jt1.png");
            }
            if (this.barImage == null) {
                this.barImage = loadImage("/shop/mb.png");
            }
            this.backgroundImage = loadImage("/shop/ws.png");
            screenId = 104;
            this.scrollOffset = -100;
        }
    }

    /*
     * Runs the menu screens of a 240 by 320 game canvas. handleKeys4 reads this frame's keys through
     * isFrameKey and moves or confirms the highlighted row. On a confirm it drops the images of the
     * previous screen, loads the ones the next screen needs and sets screenId. drawScene then paints
     * the background, the menu rows through drawItemList and, while costType is 1, an avatar with a
     * two-line text panel. The image fields must be loaded before drawing reads them, since the
     * drawing code never checks them for null.
     */

    /**
     * Extends Canvas and also implements InfoListener, Runnable and CommandListener, so one object
     * both paints the screens and receives the callbacks of those interfaces.
     */

    // Draws the menu rows; each row shows its own frame of the label strip image.
    private void drawItemList(Graphics g, int x, int y, int height, int items,
            int type) {
        // Starts from the full screen so that a clip left by earlier drawing does not cut off the
        // rows.
        g.setClip(0, 0, WIDTH, HEIGHT);
        // Splits the band evenly, and integer division drops the remainder. With height 219, three
        // rows get 73 pixels each, while two rows get 109 and leave one pixel unused.
        int itemH = height / items;
        // middle centres the highlighted-row image inside its row. If cdImages[1] were 40 pixels
        // high, halfH would be 20 and a 73-pixel row gives middle = 36 - 20 = 16. Ordinary rows
        // use the same offset, so both images share one baseline.
        int halfH = cdImages[1].getHeight() >> 1;
        int middle = (itemH >> 1) - halfH;
        // clipHeight is the height of one label in the stacked sheet. The divisor is the label
        // count: 4 on screens 106 and 110, 2 while inOpenAnim is set, and 3 otherwise. A sheet
        // with another count needs the matching divisor, or labels show cut across two entries.
        int clipHeight = 0;
        if (screenId == 106 || screenId == 110) {
            clipHeight = leftImages[0].getHeight() / 4;
        } else {
            if (inOpenAnim) {
                clipHeight = leftImages[0].getHeight() / 2;
            } else {
                clipHeight = leftImages[0].getHeight() / 3;
            }
        }
        // Row i starts at y + i * itemH, and everything drawn in it is measured from that top plus
        // middle.
        for (int i = 0; i < items; i++) {
            // The highlighted row uses the second image of each pair and starts at x itself. Other
            // rows are drawn 24 pixels further right, so the selection sticks out to the left.
            if (selectedIndex == i) {
                g.drawImage(cdImages[1], x, y + i * itemH + middle, 0);
                // rightImages is centred vertically against halfH and must hold at least items
                // entries for DUAL_FRAME lists.
                if (type == DUAL_FRAME) {
                    g.drawImage(rightImages[i], x + 24, y + i * itemH + middle
                            + (halfH - (rightImages[i].getHeight() >> 1)),
                            0);
                }
                // Opens a window one label tall and centred on the row, then draws the whole sheet
                // moved up by i * clipHeight so that only label i falls inside the window. For
                // example, with clipHeight 20, row 2 draws the sheet 40 pixels higher and shows
                // its third label.
                g.setClip(x + 80, y + i * itemH + middle
                        + (halfH - (clipHeight >> 1)),
                        leftImages[0].getWidth(), clipHeight);
                g.drawImage(leftImages[1], x + 80, y + i * itemH + middle
                        + (halfH - (clipHeight >> 1))
                        - i * (clipHeight), 0);
            } else {
                // Ordinary row: the same layout as above, shifted right by 24 pixels and using the
                // first image of each pair.
                g.drawImage(cdImages[0], x + 24, y + i * itemH + middle, 0);
                if (type == DUAL_FRAME) {
                    g.drawImage(rightImages[i], x + 24 + 24, y + i * itemH
                            + middle
                            + (halfH - (rightImages[i].getHeight() >> 1)),
                            0);
                }
                g.setClip(x + 24 + 80, y + i * itemH + middle
                        + (halfH - (clipHeight >> 1)),
                        leftImages[0].getWidth(), clipHeight);
                g.drawImage(leftImages[0], x + 24 + 80, y + i * itemH + middle
                        + (halfH - (clipHeight >> 1))
                        - i * (clipHeight), 0);
            }

            // Resets the clip after every row; otherwise the next row would be cut to this row's
            // label window.
            g.setClip(0, 0, WIDTH, HEIGHT);
        }
    }

    /**
     * Handles one frame of menu input. While costType or aiLevel equals 1, up and down are
     * ignored. Otherwise key bits 8 or 2048 move the highlight up and 512 or 4096 move it down,
     * both wrapping over hintLines2.length entries. Confirm keys then act on the highlighted
     * entry, and key 524288 either leaves for screen 9 or completes a pending flag.
     */
    private void handleKeys4() {
        // The empty branch is what locks navigation: while a flag is 1, the highlight stays where
        // it is.
        if (costType == 1 || aiLevel == 1) {
        } else {

            if (isFrameKey(8) || isFrameKey(2048)) {
                if (selectedIndex > 0) {
                    selectedIndex--;
                } else {
                    // Wraps from the first entry to the last; with four entries, index 0 goes to
                    // 3.
                    selectedIndex = hintLines2.length - 1;
                }
            }

            if (isFrameKey(512) || isFrameKey(4096)) {
                if (selectedIndex < hintLines2.length - 1) {
                    selectedIndex++;
                } else {
                    // Wraps from the last entry back to 0.
                    selectedIndex = 0;
                }
            }
        }
        // Any of key bits 32768, 262144 or 64 confirms the highlighted entry.
        if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64)) {
            switch (selectedIndex) {
            case 0:
                // While aiLevel is still 0, the first confirm only sets it to 1 and stays on this
                // screen. Later confirms take this branch and switch to screen 110.
                if (aiLevel > 0) {
                    // Drops the references to every screen's images so they can be collected
                    // before the new screen's images load. It also resets selectedIndex, so the
                    // next screen starts on its first row.
                    bubbles = null;
                    mapButtonImages = null;
                    noseImages = null;
                    hairstyleImage = null;
                    lockImage = null;
                    mapImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    background2 = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    mapImages = null;
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    // Reloads only what the menu drawing needs: the background, both row images
                    // and this screen's label sheet pair.
                    background = loadImage("/our/bj2.png");
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    leftImages = new Image[2];
                    leftImages[0] = loadImage("/our/mscd1_0.png");
                    leftImages[1] = loadImage("/our/mscd1_1.png");
                    animTick2 = 0;
                    // At aiLevel 1 the avatar parts and dialog text are prepared as well; at 2 the
                    // screen opens without them.
                    if (aiLevel == 1) {
                        // Every part below comes from row 0 of characterTable. Column 5 gives the
                        // body, column 0 the face, and columns 6, 9, 8, 10, 7 and 11 the other
                        // parts. Each stored value is zero-based and 1 is added to build the file
                        // name, so a stored 2 loads file 3.
                        animFrame = 0;
                        // All image fields were cleared just above, so each of these checks loads
                        // its image on this path.
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage("/shop/girl/"
                                    + (characterTable[animFrame][5] + 1)
                                    + ".png");
                        }

                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/girl/f"
                                    + (characterTable[animFrame][0] + 1)
                                    + ".png");
                        }
                        if (opponentEyesImage == null) {
                            opponentEyesImage = loadImage("/new_man/yanjing_girl.png");
                        }
                        if (opponentBrowImage == null) {
                            opponentBrowImage = loadImage("/new_man/meimao_girl.png");
                        }
                        if (opponentNoseImage == null) {
                            opponentNoseImage = loadImage("/new_man/bz_girl.png");
                        }
                        if (opponentMouthImage == null) {
                            opponentMouthImage = loadImage("/new_man/zb_girl.png");
                        }

                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/girl/m"
                                    + (characterTable[animFrame][6] + 1)
                                    + ".png");
                        }

                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/girl/y"
                                    + (characterTable[animFrame][9] + 1)
                                    + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/girl/x"
                                    + (characterTable[animFrame][8] + 1)
                                    + ".png");
                        }
                        if (earringImage == null) {
                            earringImage = loadImage("/shop/girl/earring_"
                                    + (characterTable[animFrame][10] + 1)
                                    + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/girl/s"
                                    + (characterTable[animFrame][7] + 1)
                                    + ".png");
                        }
                        if (shopXsImage == null) {
                            shopXsImage = loadImage("/shop/girl/xs"
                                    + (characterTable[animFrame][11] + 1)
                                    + ".png");
                        }

                        // Restarts the dialog at its first line and wraps fallbackText to 220
                        // pixels in menuFont, passing '\n' as the break character.
                        lineScroll = 0;
                        tutorialLines = wrapText(fallbackText, 220, menuFont, '\n');
                    }
                    // scrollOffset starts at -100 on every screen switch in this method.
                    screenId = 110;
                    scrollOffset = -100;

                } else {
                    aiLevel = 1;
                }
                break;
            case 1:
                // Follows the same two-step pattern as entry 0, driven by costType. The first
                // confirm only sets costType to 1; later confirms clear the images, load this
                // screen's label sheets and switch to screen 107.
                if (costType > 0) {
                    bubbles = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    background2 = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    menuLabelImages = null;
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
                    // Screen 107 uses its own label sheet pair, different from the one loaded for
                    // screen 110.
                    leftImages[0] = loadImage("/our/jrcd1_0.png");
                    leftImages[1] = loadImage("/our/jrcj1_1.png");
                    // At costType 1 the avatar is loaded and the dialog text is taken from
                    // hintTitle. drawScene paints both for as long as costType stays 1.
                    if (costType == 1) {
                        animFrame = 0;

                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage("/shop/girl/"
                                    + (characterTable[animFrame][5] + 1)
                                    + ".png");
                        }

                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/girl/f"
                                    + (characterTable[animFrame][0] + 1)
                                    + ".png");
                        }
                        if (opponentEyesImage == null) {
                            opponentEyesImage = loadImage("/new_man/yanjing_girl.png");
                        }
                        if (opponentBrowImage == null) {
                            opponentBrowImage = loadImage("/new_man/meimao_girl.png");
                        }
                        if (opponentNoseImage == null) {
                            opponentNoseImage = loadImage("/new_man/bz_girl.png");
                        }
                        if (opponentMouthImage == null) {
                            opponentMouthImage = loadImage("/new_man/zb_girl.png");
                        }

                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/girl/m"
                                    + (characterTable[animFrame][6] + 1)
                                    + ".png");
                        }

                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/girl/y"
                                    + (characterTable[animFrame][9] + 1)
                                    + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/girl/x"
                                    + (characterTable[animFrame][8] + 1)
                                    + ".png");
                        }
                        if (earringImage == null) {
                            earringImage = loadImage("/shop/girl/earring_"
                                    + (characterTable[animFrame][10] + 1)
                                    + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/girl/s"
                                    + (characterTable[animFrame][7] + 1)
                                    + ".png");
                        }
                        if (shopXsImage == null) {
                            shopXsImage = loadImage("/shop/girl/xs"
                                    + (characterTable[animFrame][11] + 1)
                                    + ".png");
                        }

                        lineScroll = 0;
                        tutorialLines = wrapText(hintTitle, 220, menuFont, '\n');
                    }
                    screenId = 107;
                    scrollOffset = -100;
                    // Music track 4 starts whenever screen 107 is entered, either from here or
                    // from key 524288 below.
                    playMusic(4);
                } else {
                    costType = 1;
                }
                break;
            case 2:
                // Entry 2 hands over to loadStage with 104 and changes nothing else here.
                loadStage((byte) 104);
                break;
            case 3:
                // equippedIndex counts from 1, with 0 meaning nothing is equipped, so it is turned
                // into a zero-based itemIndex: 2 gives 1, and both 0 and 1 give 0.
                if (equippedIndex != 0) {
                    itemIndex = equippedIndex - 1;
                } else {
                    itemIndex = 0;
                }
                bubbles = null;
                mapImages = null;
                panelImage = null;
                bodyImage = null;
                shopYImage = null;
                earringImage = null;
                mouthShopImage = null;
                shopSImage = null;
                shopXImage = null;
                shopXsImage = null;
                opponentFaceImage = null;
                opponentBrowImage = null;
                opponentNoseImage = null;
                opponentEyesImage = null;
                opponentMouthImage = null;
                lookImage = null;
                eyeImage2 = null;
                browImage = null;
                mouthImage = null;
                noseImage = null;
                difficultyImages = null;
                background2 = null;
                listArrowImage = null;
                buttonImages = null;
                arrowFrames = null;
                accessoryImages = null;
                selectedIndex = 0;
                lookImage = null;
                faceImage = null;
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
                mapImages = null;
                tabSelectedImages = null;
                bounceImages = null;
                menuLabelImages = null;
                frameImage = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;

                // ownedItems holds Integer objects, and Vector.indexOf compares with equals, so a
                // new Integer of the same value is found.
                Integer idx = new Integer(itemIndex);

                // Chooses the item text. An item at itemIndex that is not in ownedItems gets one
                // fixed message. When something is equipped, the description matching
                // equippedIndex is shown after a prefix; otherwise woodCueDesc is shown.
                if (ownedItems.indexOf(idx) == -1) {
                    hintLines = wrapText("未购买", textWidth - 10, menuFont, 'n');
                } else if (equippedIndex != 0) {
                    switch (equippedIndex) {
                    case 1:
                        hintLines = wrapText("已使用n" + woodCueDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 0:
                        hintLines = wrapText("已使用n" + woodCueDesc, textWidth - 10, menuFont, 'n');
                        break;
                    case 2:
                        hintLines = wrapText("已使用n" + hardCueDesc, textWidth - 10, menuFont,
                                'n');
                        break;
                    case 3:
                        hintLines = wrapText("已使用n" + carbonCueDesc, textWidth - 10, menuFont, 'n');
                        break;
                    }
                } else {
                    hintLines = wrapText(woodCueDesc, textWidth - 10, menuFont, 'n');
                }
                background = loadImage("/our/bj2.png");
                // The null checks keep images that are already loaded; because every field was
                // cleared above, they always load on this path.
                if (skinImages == null) {
                    skinImages = new Image[6];
                    skinImages[0] = loadImage("/our/sk0.png");
                    skinImages[1] = loadImage("/our/sk1.png");
                    skinImages[2] = loadImage("/our/sk3.png");
                    skinImages[3] = loadImage("/our/bt2.png");
                    skinImages[4] = loadImage("/our/bk.png");
                    skinImages[5] = loadImage("/our/sk2.png");
                }

                // Loads frames qg0 to qg2 in order, so arrowFrames[i] comes from file i.
                if (arrowFrames == null) {
                    arrowFrames = new Image[3];
                    for (int i = 0; i < arrowFrames.length; i++) {
                        arrowFrames[i] = loadImage("/shop/daoju/qg" + i
                                + ".png");
                    }
                }

                if (accessoryImages == null) {
                    accessoryImages = new Image[3];
                    accessoryImages[0] = loadImage("/our/xk_qr.png");
                    accessoryImages[1] = loadImage("/our/xk_fh.png");
                    accessoryImages[2] = loadImage("/our/xk1.png");
                }
                // Entry 3 ends on screen 6 with the item text and its images ready.
                screenId = 6;

                scrollOffset = -100;
                break;

            }
        }

        // With no flag at 1, key 524288 leaves for screen 9 at once. Otherwise it completes the
        // pending flag, checking aiLevel first, so if both flags were 1 only aiLevel changes on
        // this press.
        if (isFrameKey(524288)) {
            if (aiLevel != 1 && costType != 1) {
                screenId = 9;
                return;
            }
            if (aiLevel == 1) {
                // aiLevel is set to 2 before saveData so that the stored value is the completed
                // one. After this, confirming entry 0 opens screen 110 without the avatar.
                aiLevel = 2;
                saveData();
                bubbles = null;
                mapButtonImages = null;
                noseImages = null;
                hairstyleImage = null;
                lockImage = null;
                mapImages = null;
                panelImage = null;
                bodyImage = null;
                shopYImage = null;
                earringImage = null;
                mouthShopImage = null;
                shopSImage = null;
                shopXImage = null;
                shopXsImage = null;
                opponentFaceImage = null;
                opponentBrowImage = null;
                opponentNoseImage = null;
                opponentEyesImage = null;
                opponentMouthImage = null;
                lookImage = null;
                eyeImage2 = null;
                browImage = null;
                mouthImage = null;
                noseImage = null;
                difficultyImages = null;
                background2 = null;
                listArrowImage = null;
                buttonImages = null;
                arrowFrames = null;
                accessoryImages = null;
                selectedIndex = 0;
                lookImage = null;
                faceImage = null;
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
                mapImages = null;
                tabSelectedImages = null;
                bounceImages = null;
                menuLabelImages = null;
                frameImage = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;

                // Loads the same menu set as entry 0 and goes straight to screen 110.
                background = loadImage("/our/bj2.png");
                cdImages = new Image[2];
                cdImages[0] = loadImage("/our/cdxz0.png");
                cdImages[1] = loadImage("/our/cdxz1.png");
                leftImages = new Image[2];
                leftImages[0] = loadImage("/our/mscd1_0.png");
                leftImages[1] = loadImage("/our/mscd1_1.png");
                animTick2 = 0;
                screenId = 110;
                scrollOffset = -100;
                return;
            }
            if (costType == 1) {
                // Same as above for costType: it is stored as 2, then screen 107 opens with its
                // own label sheets and music.
                costType = 2;
                saveData();
                bubbles = null;
                panelImage = null;
                bodyImage = null;
                shopYImage = null;
                earringImage = null;
                mouthShopImage = null;
                shopSImage = null;
                shopXImage = null;
                shopXsImage = null;
                opponentFaceImage = null;
                opponentBrowImage = null;
                opponentNoseImage = null;
                opponentEyesImage = null;
                opponentMouthImage = null;
                lookImage = null;
                eyeImage2 = null;
                browImage = null;
                mouthImage = null;
                noseImage = null;
                difficultyImages = null;
                background2 = null;
                listArrowImage = null;
                buttonImages = null;
                arrowFrames = null;
                accessoryImages = null;
                selectedIndex = 0;
                lookImage = null;
                faceImage = null;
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
                menuLabelImages = null;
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
                leftImages[0] = loadImage("/our/jrcd1_0.png");
                leftImages[1] = loadImage("/our/jrcj1_1.png");
                screenId = 107;
                scrollOffset = -100;
                playMusic(4);
            }
        }

    }

    /**
     * Paints the menu screen each frame. It needs background, cdImages and leftImages loaded, plus
     * panelImage and tutorialLines while costType is 1, because none of these is checked for null.
     */
    private void drawScene(Graphics g) {
        // Clears the whole screen to black first, so any area the background does not cover stays
        // black.
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);

        g.drawImage(background, 0, 0, 0);

        // Shows three rows while active is set and two otherwise. The list is right-aligned by
        // subtracting the ordinary-row image width from 240.
        if (active) {
            drawItemList(g, 240 - cdImages[0].getWidth(), 51, 219, 3,
                    0);
        } else {
            drawItemList(g, 240 - cdImages[0].getWidth(), 51, 219, 2,
                    0);
        }
        // While costType is 1, the avatar stands above a panel at the bottom of the screen. The
        // shift binds after the subtraction, so the panel is centred: a 200-pixel panel starts at
        // (240 - 200) >> 1 = 20.
        if (costType == 1) {
            drawAvatarFront(g, 0, 320 - panelHeight2 - panelImage.getHeight());
            drawPanelFrame(g, 240 - panelWidth >> 1, 320 - panelHeight2,
                    panelWidth, panelHeight2, 1);
            // show two text lines of the dialog, scrolled by lineScroll
            g.setClip(2, 320 - panelHeight2 + 5, 240,
                    (g.getFont().getHeight() << 1) - 1);
            for (int i = 0; i < tutorialLines.length; i++) {
                drawWhiteText(tutorialLines[i], 120, 320 - panelHeight2 + 4
                        - lineScroll * g.getFont().getHeight() + i
                        * g.getFont().getHeight(), 17, g);
            }
        }

        // The corner buttons are drawn last, so they sit on top of the list and the panel.
        drawCornerButtons(g, true, true);

    }

    /*
     * Handles per-frame key input for the main menu, the tutorial text and the shop, moving between
     * screens by setting screenId. Both methods test keys only through isFrameKey, with the same three
     * masks (32768, 262144, 64) acting as confirm and 524288 acting as back. Every screen change first
     * nulls most image fields, then loads only the images the next screen draws, so those fields
     * double as the current screen's asset set. The shop runs a small dialog state machine on the
     * buyConfirm, insufficientFunds and isConfirming flags, with costs, coins and ownedItems as the
     * purchase data.
     */

    /**
     * Canvas holding screen, shop and purchase state shared by the input methods; fields left null are
     * reloaded on demand when a screen needs them.
     */

	/**
	 * Reads one frame of keys for the menu: in tutorial mode it pages text or raises the quit
	 * prompt and returns early, otherwise it moves the cursor, opens a shop page or the game, or
	 * backs out to screen 106.
	 */
    private void updateMenuInput()
	{
		// Tutorial mode: page through the text or ask whether to quit
		if (costType == 1)
		{
			if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64))
			{
				// Pages two lines at a time until fewer than three remain. With 5 lines: 0 becomes
				// 2, 2 becomes 4, then 4 is not below 3, so loadStage(102) runs.
				if (lineScroll < tutorialLines.length - 2)
				{
					if (tutorialLines.length - lineScroll > 1)
					{
						lineScroll += 2;
					} else
					{
						lineScroll++;
					}
				} else
				{
					costType = 1;
					loadStage((byte) 102);
				}
			}
			// Only raises the prompt and wraps its text; the early return below stops the menu
			// keys from being handled in the same frame.
			if (isFrameKey(524288))
			{
				exitPrompt = true;
				hintLines = wrapText("是否退出教程？", textWidth - 20, menuFont, 'n');
				// Loaded only once; slot 3 here uses a different image from the shop pages' slot
				// 3.
				if (skinImages == null)
				{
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
		// Moving up from the first item wraps to the last, e.g. index 0 of 3 becomes 2.
		if (isFrameKey(8) || isFrameKey(2048))
		{
			if (selectedIndex > 0)
			{
				selectedIndex--;
			} else
			{
				selectedIndex = menuItems.length - 1;
			}

		}
		// Moving down from the last item wraps back to 0.
		if (isFrameKey(512) || isFrameKey(4096))
		{
			if (selectedIndex < menuItems.length - 1)
			{
				selectedIndex++;
			} else
			{
				selectedIndex = 0;
			}

		}
		if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64))
		{
			switch (selectedIndex)
			{
				case 0 :
					// Item 0 starts the stage directly and leaves the menu images loaded.
					loadStage((byte) 102);
					break;
				case 1 :
					// Frees the images of every other screen before loading the shop page's own,
					// so both sets are never held at once.
					bubbles = null;
					panelImage = null;
					bodyImage = null;
					shopYImage = null;
					earringImage = null;
					mouthShopImage = null;
					shopSImage = null;
					shopXImage = null;
					shopXsImage = null;
					opponentFaceImage = null;
					opponentBrowImage = null;
					opponentNoseImage = null;
					opponentEyesImage = null;
					opponentMouthImage = null;
					lookImage = null;
					eyeImage2 = null;
					browImage = null;
					mouthImage = null;
					noseImage = null;
					stickImages = null;
					opponentBoxImage = null;
					listArrowImage = null;
					buttonImages = null;
					// Resets the shop cursor and selection to the first item, whose description is
					// wrapped as the opening hint.
					cursorX3 = panelHeight-10;
					itemIndex = 0;
					hintLines = wrapText(woodCueDesc,textWidth-10, menuFont, 'n');
					arrowFrames = null;
					accessoryImages = null;
					selectedIndex = 0;
					xzwgImage = null;
					skinImages = null;
					itemImages = null;
					cdImages = null;
					leftImages = null;
					rightImages = null;
					skinImages = null;
					barImage = null;
					barFillImage = null;
					bodyImages = null;
					faceImages = null;
					hairImage = null;
					backgroundImage = null;
					coatImages = null;
					tabSelectedImages = null;
					menuLabelImages = null;
					cardImages = null;
					frameImage = null;
					if (arrowCursorImage == null)
					{
						arrowCursorImage = loadImage("/shop/wz2.png");
					}
					if (digitsImage == null)
					{
						digitsImage = loadImage("/shop/sz1.png");
					}
					if (digitsImage2 == null)
					{
						digitsImage2 = loadImage("/shop/sz2.png");
					}
					// listArrowImage was just nulled above, so this check always reloads it.
					if (listArrowImage == null)
					{
						listArrowImage = loadImage("/shop/jt_1.png");
					}
					if (skinImages == null)
					{
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/our/bt2.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					
					// Three frames; their count also sets how many items updatePurchaseInput
					// cycles through.
					if (arrowFrames == null)
					{
						arrowFrames = new Image[3];

						for (int i = 0; i < arrowFrames.length; i++)
						{
							arrowFrames[i] = loadImage("/shop/daoju/qg" + i + ".png");
						}
					}
				
					if (accessoryImages == null)
					{
						accessoryImages = new Image[3];
						accessoryImages[0] = loadImage("/our/xk_gm.png");
						accessoryImages[1] = loadImage("/our/xk_fh.png");
						accessoryImages[2] = loadImage("/our/xk1.png");
					}

					// Unconditionally reloaded, unlike the lazy loads above.
					background = loadImage("/our/bj2.png");
					screenId = 108;
					scrollOffset = -100;
					break;
				case 2 :
					bubbles = null;
					panelImage = null;
					bodyImage = null;
					shopYImage = null;
					earringImage = null;
					mouthShopImage = null;
					shopSImage = null;
					shopXImage = null;
					shopXsImage = null;
					opponentFaceImage = null;
					opponentBrowImage = null;
					opponentNoseImage = null;
					opponentEyesImage = null;
					opponentMouthImage = null;
					lookImage = null;
					eyeImage2 = null;
					browImage = null;
					mouthImage = null;
					noseImage = null;
					stickImages = null;
					opponentBoxImage = null;
					listArrowImage = null;
					buttonImages = null;
					arrowFrames = null;
					cursorX3 = panelHeight-10;
					itemIndex = 0;
					// Same preparation as item 1, but this page loads four buttonImages and a
					// different slot-3 skin instead of arrowFrames.
					hintLines = wrapText(thunderSkillDesc,textWidth-10, menuFont, 'n');
					arrowFrames = null;
					accessoryImages = null;
					selectedIndex = 0;
					xzwgImage = null;
					skinImages = null;
					itemImages = null;
					cdImages = null;
					leftImages = null;
					rightImages = null;
					skinImages = null;
					barImage = null;
					barFillImage = null;
					bodyImages = null;
					faceImages = null;
					hairImage = null;
					backgroundImage = null;
					coatImages = null;
					tabSelectedImages = null;
					menuLabelImages = null;
					cardImages = null;
					frameImage = null;
					if (arrowCursorImage == null)
					{
						arrowCursorImage = loadImage("/shop/wz2.png");
					}
					if (digitsImage == null)
					{
						digitsImage = loadImage("/shop/sz1.png");
					}
					if (digitsImage2 == null)
					{
						digitsImage2 = loadImage("/shop/sz2.png");
					}
					if (listArrowImage == null)
					{
						listArrowImage = loadImage("/shop/jt_1.png");
					}
					if (skinImages == null)
					{
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/our/bt3.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					
					if (buttonImages == null)
					{
						buttonImages = new Image[4];

						for (int i = 0; i < buttonImages.length; i++)
						{
							buttonImages[i] = loadImage("/shop/daoju/jn" + i + ".png");
						}
					}

					if (accessoryImages == null)
					{
						accessoryImages = new Image[3];
						accessoryImages[0] = loadImage("/our/xk_gm.png");
						accessoryImages[1] = loadImage("/our/xk_fh.png");
						accessoryImages[2] = loadImage("/our/xk1.png");
					}

					background = loadImage("/our/bj2.png");
					screenId = 109;
					scrollOffset = -100;
					break;
			}
		}

		// Back key: clears every screen's images, then loads only the menu assets and restarts
		// music track 0.
		if (isFrameKey(524288))
		{
			bubbles = null;
			panelImage = null;
			bodyImage = null;
			shopYImage = null;
			earringImage = null;
			mouthShopImage = null;
			shopSImage = null;
			shopXImage = null;
			shopXsImage = null;
			opponentFaceImage = null;
			opponentBrowImage = null;
			opponentNoseImage = null;
			opponentEyesImage = null;
			opponentMouthImage = null;
			lookImage = null;
			eyeImage2 = null;
			browImage = null;
			mouthImage = null;
			noseImage = null;
			stickImages = null;
			opponentBoxImage = null;
			listArrowImage = null;
			buttonImages = null;
			arrowFrames = null;
			accessoryImages = null;
			selectedIndex = 0;

			lookImage = null;
			faceImage = null;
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
			menuLabelImages = null;
			cardImages = null;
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
			leftImages[0] = loadImage("/our/jrcd0_0.png");
			leftImages[1] = loadImage("/our/jrcd0_1.png");

			rightImages = new Image[4];
			rightImages[0] = loadImage("/our/tb_yx.png");
			rightImages[1] = loadImage("/our/tb_sd.png");
			rightImages[2] = loadImage("/our/tb_yg.png");
			rightImages[3] = loadImage("/our/tb_qg.png");

			// Scroll position is reset only on this path, not when entering the shop pages.
			scrollY = 0;
			screenId = 106;
			scrollOffset = -100;
			playMusic(0);

		}
	}

	/**
	 * Reads one frame of shop keys, routing them to whichever dialog flag is set, or to browsing
	 * when none is; purchases change coins and ownedItems and then call saveState.
	 */
    private void updatePurchaseInput()
	{
		if (buyConfirm)
		{
			if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64))
			{
				// Vector.indexOf compares with equals, so a fresh Integer with the same value
				// finds an earlier purchase.
				Integer itemKey = new Integer(itemIndex);
				switch (itemIndex)
				{
					case 0 :
						// Affordability is checked before ownership, so an owned item the player
						// can no longer afford still shows the insufficient-funds dialog. Example:
						// coins 1000 and item 1 cost 1200 fails here.
						if (coins >= costs[itemIndex])
						{
							if (ownedItems.indexOf(itemKey) != -1)
							{
								buyConfirm = false;
								isConfirming = true;
								message = "已拥有！";

								break;
							}

							buyConfirm = false;
							isConfirming = true;
							message = "购买成功！";
							// Example: coins 1000 buying item 0 at 800 leaves 200 and records
							// Integer 0.
							coins = coins - costs[itemIndex];
							ownedItems.addElement(itemKey);
						} else
						{
							buyConfirm = false;
							insufficientFunds = true;
							message = "余额不足，是否购买金钱？";

						}
						break;
					case 1 :
						if (coins >= costs[itemIndex])
						{
							if (ownedItems.indexOf(itemKey) != -1)
							{
								buyConfirm = false;
								isConfirming = true;
								message = "已拥有！";
								break;
							}

							buyConfirm = false;
							isConfirming = true;
							message = "购买成功！";
							coins = coins - costs[itemIndex];
							ownedItems.addElement(itemKey);
						} else
						{
							buyConfirm = false;
							insufficientFunds = true;
							message = "余额不足，是否购买金钱？";

						}
						break;
					case 2 :
						if (coins >= costs[itemIndex])
						{
							if (ownedItems.indexOf(itemKey) != -1)
							{
								buyConfirm = false;
								isConfirming = true;
								message = "已拥有！";
								break;
							}

							buyConfirm = false;
							isConfirming = true;
							message = "购买成功！";
							coins = coins - costs[itemIndex];
							ownedItems.addElement(itemKey);
						} else
						{
							buyConfirm = false;
							insufficientFunds = true;
							message = "余额不足，是否购买金钱？";

						}
						break;

				}
				// Runs after every confirm, including the owned and insufficient cases where
				// nothing changed.
				saveState();
			}
			// Back closes the price prompt without buying; it returns to browsing because no other
			// flag was set.
			if (isFrameKey(524288))
			{
				buyConfirm = false;
			}

		} else
		{
			if (insufficientFunds)
			{
				if (isFrameKey(524288))
				{
					insufficientFunds = false;
				}
				// Confirm here hands off to initShopView; insufficientFunds is not cleared on this
				// path.
				if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64))
				{
					initShopView();
				}

			} else
			{
				// Result message dialog; confirm or back both just close it.
				if (isConfirming)
				{
					if (isFrameKey(524288))
					{
						isConfirming = false;
						buyConfirm = false;
					}
					if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64))
					{
						isConfirming = false;
						buyConfirm = false;
					}
				} else
				{

					// Item count comes from arrowFrames, so this browsing path needs arrowFrames
					// loaded; wraps from 0 to the last index.
					if (isFrameKey(2048) || isFrameKey(8))
					{
						if (itemIndex > 0)
						{
							itemIndex--;
						} else
						{
							itemIndex = arrowFrames.length - 1;
						}
						// Re-wraps the description for the new item and resets the cursor to
						// panelHeight - 10.
						switch (itemIndex)
						{
						case 0:
							hintLines = GameCanvas.wrapText(woodCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						case 1:
							hintLines = GameCanvas.wrapText(hardCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						case 2:
							hintLines = GameCanvas.wrapText(carbonCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						}
						cursorX3 = panelHeight - 10;
					}
					if (isFrameKey(4096) || isFrameKey(512))
					{

						// Moving past the last item wraps back to 0.
						if (itemIndex < arrowFrames.length - 1)
						{
							itemIndex++;
						} else
						{
							itemIndex = 0;
						}
						switch (itemIndex)
						{
						case 0:
							hintLines = GameCanvas.wrapText(woodCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						case 1:
							hintLines = GameCanvas.wrapText(hardCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						case 2:
							hintLines = GameCanvas.wrapText(carbonCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						}
						cursorX3 = panelHeight - 10;
					}
					// Builds the price prompt from costs, wrapped to dialogWidth - 20, e.g. 1200
					// for item 1, then opens buyConfirm so the next confirm key buys.
					if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64))
					{

						switch (itemIndex)
						{
							case 0 :
								confirmLines = GameCanvas.wrapText("需支付" + costs[itemIndex] + "金钱进行购买，是否购买？", dialogWidth - 20, menuFont, 'n');
								break;
							case 1 :
								confirmLines = GameCanvas.wrapText("需支付" + costs[itemIndex] + "金钱进行购买，是否购买？", dialogWidth - 20, menuFont, 'n');
								break;
							case 2 :
								confirmLines = GameCanvas.wrapText("需支付" + costs[itemIndex] + "金钱进行购买，是否购买？", dialogWidth - 20, menuFont, 'n');
								break;
						}
						buyConfirm = true;
					}
					// Leaving the shop frees all screen images and loads the screen 107 set;
					// unlike the menu back path it neither resets scrollY nor starts music.
					if (isFrameKey(524288))
					{
						bubbles = null;
						panelImage = null;
						bodyImage = null;
						shopYImage = null;
						earringImage = null;
						mouthShopImage = null;
						shopSImage = null;
						shopXImage = null;
						shopXsImage = null;
						opponentFaceImage = null;
						opponentBrowImage = null;
						opponentNoseImage = null;
						opponentEyesImage = null;
						opponentMouthImage = null;
						lookImage = null;
						eyeImage2 = null;
						browImage = null;
						mouthImage = null;
						noseImage = null;
						stickImages = null;
						opponentBoxImage = null;
						listArrowImage = null;
						buttonImages = null;
						arrowFrames = null;
						accessoryImages = null;
						selectedIndex = 0;

						lookImage = null;
						faceImage = null;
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
						menuLabelImages = null;
						cardImages = null;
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
						leftImages[0] = loadImage("/our/jrcd1_0.png");
						leftImages[1] = loadImage("/our/jrcj1_1.png");

						screenId = 107;
						scrollOffset = -100;

					}

				}
			}
		}
	}

    /*
     * Runs several menu screens on a fixed 240x320 canvas. Per-frame update methods read keys through
     * isFrameKey and move between sub-states, and the paint methods draw whatever those updates left
     * in the shared fields. updateShopMenu runs a buy flow over four priced items, updateSelection
     * either pages through tutorial text or handles a mode menu, and paintPanel2 and paintRows draw
     * the tutorial panel and a grid-and-marker screen. A screen change nulls most image fields, loads
     * the images the next screen needs and sets the static screenId, so the next screen's painter
     * depends on those loads having happened first.
     */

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
                opponentFaceImage = null;
                opponentBrowImage = null;
                opponentNoseImage = null;
                opponentEyesImage = null;
                opponentMouthImage = null;
                lookImage = null;
                eyeImage2 = null;
                browImage = null;
                mouthImage = null;
                noseImage = null;
                difficultyImages = null;
                opponentBoxImage = null;
                listArrowImage = null;
                buttonImages = null;
                arrowFrames = null;
                accessoryImages = null;
                selectedIndex = 0;
                lookImage = null;
                faceImage = null;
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
                menuLabelImages = null;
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
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        graphics.setColor(0);
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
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
                    engine.mode = -10;
                    loaded = false;
                    engine.phase = 0;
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
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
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
                    difficultyImages = new Image[2];
                    difficultyImages[0] = loadImage("/our/nandu0.png");
                    difficultyImages[1] = loadImage("/our/nandu1.png");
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
                    engine.cueX = 33;
                    engine.cueY = 256;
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
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    menuLabelImages = null;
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
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        graphics.setColor(0);
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        graphics.drawImage(background, 0, 0, 0);
        // Which grid cells are drawn depends on state. With no items in activeBall and not active,
        // cells are drawn from index 3; when active, from cameraX + 1 (cameraX 2 starts at cell
        // 3); otherwise no cells are drawn.
        if (!activeBall.isUnlocked() && !active) {
            for (int i = 3; i < ballPositions.length; i++) {
                graphics.drawImage(background2, ballPositions[i][0], ballPositions[i][1], 0);
            }
        } else if (active) {
            for (int i = cameraX + 1; i < ballPositions.length; i++) {
                graphics.drawImage(background2, ballPositions[i][0], ballPositions[i][1], 0);
            }
        }
        // opponentBoxImage marks the slot at animFrame, so animFrame must be a valid index of
        // ballPositions.
        graphics.drawImage(opponentBoxImage, ballPositions[animFrame][0], ballPositions[animFrame][1], 0);
        // Markers are spaced by the image width plus one pixel: a 10 pixel image at a start x of
        // 50 gives x = 50, 61, 72.
        for (int i = 0; i < lastPositions[animFrame]; i++) {
            graphics.drawImage(difficultyImages[1], ballIndexes[0] + i * (difficultyImages[1].getWidth() + 1), ballIndexes[1], 0);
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
            drawPanel(graphics, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
            drawCenteredText(graphics, 0, 120, 240, 160, wrapText(message, dialogWidth - 20, menuFont, '\n'));
        }
    }

    /*
     * Drives and draws a character-selection screen. Key input moves a selection index through a
     * roster and confirms it. A confirmed pick either hands an opponent to the engine or loads the
     * layered images for that character's portrait. handleKeys and paintScene2 share state through
     * fields: animFrame is the selected roster index, animTick2 picks one of three screen modes, and
     * achievementCount picks the painted sub-view. Portraits are built from a base panel, sprite-sheet
     * facial features cut out with clip rectangles, and clothing pieces placed by per-item offset
     * tables read through characterTable. The confirm path must load the portrait images before any
     * portrait is painted, because the drawing methods use the panel, face and feature images without
     * null checks.
     */

    // 主游戏画面类。

    /**
     * Handles one frame of input. While a message shows, all other input is ignored and only four
     * keys dismiss it. Otherwise the 8192 and 16384 keys step animFrame by one with wraparound,
     * and the 2048 and 4096 keys jump by three with fixed cases for entries 1, 6, 7 and 9. The
     * confirm keys act on the selection, and the 524288 key returns to stage 110.
     */
    private void handleKeys() {
        if (isConfirming) {
            if (isFrameKey(262144)
                    || isFrameKey(32768)
                    || isFrameKey(64)
                    || isFrameKey(524288)) {
                isConfirming = false;
            }
            // Returning here means the press that clears the message is not also handled as a move
            // or a selection.
            return;
        }
        if (isFrameKey(8192)) {

            // Stepping back from 0 wraps to the last entry, and stepping forward from the last
            // entry wraps to 0.
            if (animFrame > 0) {
                animFrame--;

            } else {
                animFrame = ballPositions.length - 1;
            }
        }
        if (isFrameKey(16384)) {
            if (animFrame < ballPositions.length - 1) {
                animFrame++;
            } else {
                animFrame = 0;
            }
        }
        // Moves back by three with fixed jumps: 9 goes to 7 and 1 goes to 9. Entries 0 and 2 wrap
        // to the end, landing on length minus 4 and length minus 2.
        if (isFrameKey(2048)) {
            if (animFrame == 9) {
                animFrame = 7;
            } else {
                if (animFrame - 3 >= 0) {
                    animFrame = animFrame - 3;
                } else {
                    if (animFrame == 1) {
                        animFrame = 9;
                    } else {
                        animFrame = ballPositions.length
                                - 1
                                + animFrame - 3;
                    }
                }
            }
        }
        // Moves forward by three: 6 jumps to 0, and past the end 7 goes to 9 and 9 goes to 1.
        // Other entries wrap by subtracting length minus 1, so on a roster of length N entry N-2
        // lands on 2.
        if (isFrameKey(4096)) {
            if (animFrame == 6) {
                animFrame = 0;
            } else {
                if (animFrame + 3 <= ballPositions.length - 1) {
                    animFrame = animFrame + 3;
                } else {
                    if (animFrame == 7) {
                        animFrame = 9;
                    } else if (animFrame == 9) {
                        animFrame = 1;
                    } else {
                        animFrame = animFrame + 3
                                - (ballPositions.length - 1);
                    }
                }
            }
        }
        // Confirm keys. A selection at or below cameraX is accepted, and anything higher raises
        // the locked message.
        if (isFrameKey(262144)
                || isFrameKey(32768)
                || isFrameKey(64)) {
            if (animFrame <= cameraX) {
                // Mode 2 sets engine game mode 3, clears the dialog and switches to stage 10 with
                // the chosen opponent.
                if (animTick2 == 2) {
                    engine.mode = 3;
                    dialog = null;
                    boolean secondMode = animTick2 == 2;
                    if (secondMode) {
                        // Each of the four opponent slots maps to a fixed engine opponentId and
                        // opponentIndex. Any other choiceIndex leaves both as they were.
                        switch (choiceIndex) {
                            case 0:
                                engine.characterId = 10;
                                engine.subMode = 3;
                                break;
                            case 1:
                                engine.characterId = 16;
                                engine.subMode = 1;
                                break;
                            case 2:
                                engine.characterId = 15;
                                engine.subMode = 0;
                                break;
                            case 3:
                                engine.characterId = 22;
                                engine.subMode = 2;
                                break;
                        }
                    } else {
                        switch (choiceIndex) {
                            case 0:
                                engine.characterId = 10;
                                engine.mode = 5;
                                break;
                            case 1:
                                engine.characterId = 16;
                                engine.mode = 2;
                                break;
                            case 2:
                                engine.characterId = 15;
                                engine.mode = 1;
                                break;
                            case 3:
                                engine.characterId = 22;
                                engine.mode = 4;
                                break;
                        }
                    }
                    loadStage((byte) 10);
                    ballImage = null;
                } else {

                    // Other modes open the portrait view: reset layout values, wrap the texts,
                    // release other screens' images and load the selected character's pieces.
                    cursorX3 = 88;
                    cueType = 45;
                    // Mode 0 ignores the cursor and takes the character from cameraY / 4. A result
                    // of 7 maps to 0, and 10 or 11 map to 9, so cameraY 40 to 47 all select entry
                    // 9.
                    if (animTick2 == 0) {
                        animFrame = cameraY / 4;
                        if (animFrame == 7) {
                            animFrame = 0;
                        } else if (animFrame == 10) {
                            animFrame = 9;
                        } else if (animFrame == 11) {
                            animFrame = 9;
                        }

                    }
                    // Names wrap at 100 pixels. Descriptions wrap at 180 pixels in mode 1 and 220
                    // otherwise, so they fit each layout's text area.
                    hintLines = wrapText(achievementNames[animFrame],
                            100, menuFont, 'n');
                    // Resetting lineScroll and achievementCount shows the description from its
                    // first line, in sub-view 0.
                    lineScroll = 0;
                    achievementCount = 0;
                    if (animTick2 == 1) {
                        tutorialLines = wrapText(
                                achievementDescs[animFrame], 180,
                                menuFont, 'n');
                    } else {
                        tutorialLines = wrapText(
                                achievementDescs[animFrame], 220,
                                menuFont, 'n');
                    }
                    // Drops references to every image this canvas may hold, so the garbage
                    // collector can reclaim them before the portrait set loads. These fields are
                    // now null, so every null check below loads fresh images for the new
                    // selection.
                    bubbles = null;
                    styleImages = null;
                    mapButtonImages = null;
                    hairstyleImage = null;
                    lockImage = null;
                    mapImages = null;
                    panelImage = null;

                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;

                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;

                    lookImage = null;
                    faceImage = null;
                    bootImage = null;
                    earringImage2 = null;
                    arrow = null;
                    shoeImage = null;
                    bagImage = null;
                    extraImage = null;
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
                    menuLabelImages = null;
                    frameImage = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    // mz is a vertical strip of 12-pixel rows, one per roster entry, shown through
                    // a window in the rwmk frame over this full-screen background.
                    mzImage = loadImage("/our/mz.png");
                    rwmkImage = loadImage("/our/rwmk.png");
                    background = loadImage("/new_man/men_name_3.png");
                    // Always true here because of the clearing above. Slots 2 and 5 hold sk3 and
                    // sk2, so the array order does not follow the file numbers.
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt1.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }

                    // Entries 5 and up load the man set, which the side layout draws. Entries
                    // below 5 load the girl set, which adds the earring and xs pieces for the
                    // front layout.
                    if (animFrame >= 5) {
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_0.png");

                        }
                        if (bodyImage == null) {
                            // File names use the characterTable value plus one, so a stored body
                            // index of 0 loads /shop/man/1.png.
                            bodyImage = loadImage("/shop/man/"
                                    + (characterTable[animFrame][5] + 1)
                                    + ".png");
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/man/f"
                                    + (characterTable[animFrame][0] + 1)
                                    + ".png");

                        }
                        if (opponentEyesImage == null) {
                            // The eye, eyebrow, bz and zb sheets are shared by every character in
                            // the set. The frame is picked at draw time from characterTable
                            // columns 1 to 4.
                            opponentEyesImage = loadImage("/new_man/yanjing_boy.png");
                        }
                        if (opponentBrowImage == null) {
                            opponentBrowImage = loadImage("/new_man/meimao_boy.png");

                        }
                        if (opponentNoseImage == null) {
                            opponentNoseImage = loadImage("/new_man/bz_boy.png");

                        }
                        if (opponentMouthImage == null) {
                            opponentMouthImage = loadImage("/new_man/zb_boy.png");
                        }
                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/man/m"
                                    + (characterTable[animFrame][6] + 1)
                                    + ".png");
                        }
                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/man/y"
                                    + (characterTable[animFrame][9] + 1)
                                    + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/man/x"
                                    + (characterTable[animFrame][8] + 1)
                                    + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/man/s"
                                    + (characterTable[animFrame][7] + 1)
                                    + ".png");
                        }

                    } else {
                        // Girl set: the same pieces from the girl folders plus earring and xs. In
                        // the man branch those two fields stay null after the clearing above.
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage("/shop/girl/"
                                    + (characterTable[animFrame][5] + 1)
                                    + ".png");
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/girl/f"
                                    + (characterTable[animFrame][0] + 1)
                                    + ".png");
                        }
                        if (opponentEyesImage == null) {
                            opponentEyesImage = loadImage("/new_man/yanjing_girl.png");
                        }
                        if (opponentBrowImage == null) {
                            opponentBrowImage = loadImage("/new_man/meimao_girl.png");

                        }
                        if (opponentNoseImage == null) {
                            opponentNoseImage = loadImage("/new_man/bz_girl.png");
                        }
                        if (opponentMouthImage == null) {
                            opponentMouthImage = loadImage("/new_man/zb_girl.png");

                        }
                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage("/shop/girl/m"
                                    + (characterTable[animFrame][6] + 1)
                                    + ".png");
                        }
                        if (shopYImage == null) {
                            shopYImage = loadImage("/shop/girl/y"
                                    + (characterTable[animFrame][9] + 1)
                                    + ".png");
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage("/shop/girl/x"
                                    + (characterTable[animFrame][8] + 1)
                                    + ".png");
                        }
                        if (earringImage == null) {
                            earringImage = loadImage("/shop/girl/earring_"
                                    + (characterTable[animFrame][10] + 1)
                                    + ".png");
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage("/shop/girl/s"
                                    + (characterTable[animFrame][7] + 1)
                                    + ".png");
                        }
                        if (shopXsImage == null) {
                            shopXsImage = loadImage("/shop/girl/xs"
                                    + (characterTable[animFrame][11] + 1)
                                    + ".png");
                        }
                    }
                    screenId = 112;
                    scrollOffset = -100;
                }
            } else {
                // The message says the character is not yet open and must be unlocked by clearing
                // story mode up to that character's area. It stays up until one of the dismiss
                // keys clears isConfirming.
                message = "人物未开启，请到剧情模式闯关至该角色所在的区域来开启对应角色";
                isConfirming = true;
            }

        }
        // While a message shows, this key only dismisses it, because of the early return. It is
        // not a confirm key, so it never also selects.
        if (isFrameKey(524288)) {
            loadStage((byte) 110);

        }
    }

    /**
     * Paints the roster screen from the state handleKeys leaves behind. Mode 1 always shows the
     * framed portrait with the mz row and stat panel. Other modes pick a sub-view from
     * achievementCount, and a value outside 0 to 2 paints only the background. Corner buttons are
     * drawn last in every case, so they sit on top.
     */
    private void paintScene2(Graphics g) {
        if (animTick2 == 1) {
            g.setClip(0, 0, WIDTH, HEIGHT);
            g.setColor(0x000000);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.drawImage(background, 0, 0, 0);
            g.drawImage(rwmkImage, frameX, frameY, 0);
            // The clip opens a 12-pixel window centred in the rwmk frame, and the strip is shifted
            // up by animFrame * 12. For animFrame 3 it is drawn 36 pixels higher, so its fourth
            // row fills the window.
            g.setClip(
                    frameX + ((rwmkImage.getWidth() - mzImage.getWidth()) >> 1),
                    frameY + ((rwmkImage.getHeight() - 12) >> 1),
                    mzImage.getWidth(), 12);
            g.drawImage(
                    mzImage,
                    frameX + ((rwmkImage.getWidth() - mzImage.getWidth()) >> 1),
                    frameY + ((rwmkImage.getHeight() - 12) >> 1) - animFrame
                            * 12, 0);
            // The clip is reset before the portrait; the avatar methods set their own clips per
            // feature.
            g.setClip(0, 0, WIDTH, HEIGHT);
            // The portrait is centred horizontally over the frame with its bottom edge on frameY.
            if (animFrame < 5) {
                drawAvatarFront(
                        g,
                        frameX
                                + ((rwmkImage.getWidth() - panelImage
                                .getWidth()) >> 1), frameY
                                - (panelImage.getHeight()));
            } else {
                drawAvatarSide(
                        g,
                        frameX
                                + ((rwmkImage.getWidth() - panelImage
                                .getWidth()) >> 1), frameY
                                - (panelImage.getHeight()));
            }
            drawStatPanel(g,
                    (frameX + rwmkImage.getWidth() + 10), 102, 125, 122, 0);

        } else {
            g.setClip(0, 0, WIDTH, HEIGHT);
            g.setColor(0x000000);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.drawImage(background, 0, 0, 0);

            switch (achievementCount) {
                case 0:
                    g.setClip(0, 0, WIDTH, HEIGHT);
                    // The portrait is right-aligned and stands on top of the description panel at
                    // the bottom of the screen.
                    if (animFrame < 5) {
                        drawAvatarFront(g, WIDTH
                                - (panelImage.getWidth()), HEIGHT
                                - panelHeight2 - (panelImage.getHeight()));
                    } else {
                        drawAvatarSide(g, WIDTH
                                - (panelImage.getWidth()), HEIGHT
                                - panelHeight2 - (panelImage.getHeight()));
                    }
                    drawPanelFrame(g, (WIDTH - panelWidth) >> 1,
                            (HEIGHT - panelHeight2), panelWidth,
                            panelHeight2, 3);
                    // The clip leaves a window two font heights tall, less one pixel, starting 5
                    // pixels below the panel top, so only two description lines show at a time.
                    g.setClip(2, (HEIGHT - panelHeight2) + 5, WIDTH,
                            (g.getFont().getHeight() << 1) - 1);
                    for (int k = 0; k < tutorialLines.length; k++) {
                        drawWhiteText(tutorialLines[k], 120,
                                (HEIGHT - panelHeight2) + 4 - lineScroll
                                        * g.getFont().getHeight()
                                        + k * g.getFont().getHeight(), 17, g);
                    }
                    break;
                case 1:
                    // Yes/no prompt asking whether to view the opponent's information, centred in
                    // a panel of style 1.
                    drawStatPanel(g, (WIDTH - dialogWidth) >> 1,
                            (HEIGHT - dialogHeight) >> 1, dialogWidth, dialogHeight, 1);

                    drawWhiteText("是否观看", 120, 160, 17, g);
                    drawWhiteText("对手信息？", 120, 160 + g.getFont().getHeight() + 3, 17, g);
                    break;
                case 2:
                    // Same framed portrait as mode 1, reached here as a sub-view of the other
                    // modes.
                    g.drawImage(rwmkImage, frameX, frameY, 0);
                    g.setClip(
                            frameX + ((rwmkImage.getWidth() - mzImage.getWidth()) >> 1),
                            frameY + ((rwmkImage.getHeight() - 12) >> 1),
                            mzImage.getWidth(), 12);
                    g.drawImage(
                            mzImage,
                            frameX + ((rwmkImage.getWidth() - mzImage.getWidth()) >> 1),
                            frameY + ((rwmkImage.getHeight() - 12) >> 1) - animFrame * 12, 0);
                    g.setClip(0, 0, WIDTH, HEIGHT);
                    if (animFrame < 5) {
                        drawAvatarFront(g, frameX + ((rwmkImage.getWidth() - panelImage.getWidth()) >> 1), frameY - (panelImage.getHeight()));
                    } else {
                        drawAvatarSide(g, frameX + ((rwmkImage.getWidth() - panelImage.getWidth()) >> 1), frameY - (panelImage.getHeight()));
                    }
                    drawStatPanel(g, (frameX + rwmkImage.getWidth() + 10), 102, 125, 122, 0);
                    break;
            }

        }
        drawCornerButtons(g, true, true);

    }

    /**
     * Draws the front-layout portrait with (x, y) as the panel's top-left. Table x values treat
     * 120 as the panel's horizontal centre, so offsetX = -(120 - panelWidth / 2) shifts them onto
     * the panel; a 100-pixel panel gives -70, turning table x 108 into x + 38. Feature y values
     * treat 240 as the panel's bottom edge, hence the 240 - panelHeight term. The panel, face and
     * four feature sheets must be loaded. Clothing pieces are skipped when null.
     */
    public final void drawAvatarFront(Graphics g, int x, int y) {
        int offsetX = -(120 - (panelImage.getWidth() >> 1));
        int offsetY = -buttonHeight;
        g.setClip(0, 0, WIDTH, HEIGHT);

        // offsetY cancels buttonHeight, so the panel lands exactly at y, while the clothing pieces
        // below keep the shift.
        g.drawImage(panelImage, x, buttonHeight
                + offsetY + y, 0);
        // Each feature sheet holds frames of equal width. The clip opens one frame-sized window
        // and the sheet is shifted left by index times frame width, so eyebrow index 2 moves the
        // sheet 40 pixels left to show its third frame.
        g.setClip(offsetX + 108 + x, 133
                - (240 - (panelImage.getHeight())) + y, 20, 5);
        g.drawImage(opponentBrowImage, (108 - characterTable[animFrame][1]
                * 20)
                + offsetX + x, 133
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 115 + x, 142
                - (240 - (panelImage.getHeight())) + y, 7, 7);
        g.drawImage(opponentNoseImage, (115 - characterTable[animFrame][3] * 7)
                + offsetX + x, 142
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 108 + x, 138
                - (240 - (panelImage.getHeight())) + y, 21, 6);
        g.drawImage(opponentEyesImage, (108 - characterTable[animFrame][2] * 21)
                + offsetX + x, 138
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 115 + x, 149
                - (240 - (panelImage.getHeight())) + y, 10, 5);
        g.drawImage(opponentMouthImage, (115 - characterTable[animFrame][4] * 10)
                + offsetX + x, 149
                - (240 - (panelImage.getHeight())) + y, 0);
        // The clip is reset so the face and clothing draw unclipped. They are layered in this
        // order, so later pieces cover earlier ones.
        g.setClip(0, 0, WIDTH, HEIGHT);
        // The face row comes from the face index, with y measured from the panel bottom like the
        // features.
        g.drawImage(opponentFaceImage, (angleMap[characterTable[animFrame][0]][0])
                + offsetX + x, (angleMap[characterTable[animFrame][0]][1])
                - (240 - (panelImage.getHeight())) + y, 0);
        if (bodyImage != null) {
            g.drawImage(bodyImage,
                    (girlShopOffsets[characterTable[animFrame][5]][0])
                            + offsetX + x,
                    (girlShopOffsets[characterTable[animFrame][5]][1])
                            + offsetY + y, 0);
        }
        if (mouthShopImage != null) {
            g.drawImage(mouthShopImage,
                    (girlShopMOffsets[characterTable[animFrame][6]][0])
                            + offsetX + x,
                    (girlShopMOffsets[characterTable[animFrame][6]][1])
                            + offsetY + y, 0);
        }
        if (shopYImage != null) {
            g.drawImage(shopYImage,
                    (girlShopYOffsets[characterTable[animFrame][9]][0])
                            + offsetX + x,
                    (girlShopYOffsets[characterTable[animFrame][9]][1])
                            + offsetY + y, 0);
        }
        if (shopXImage != null) {
            g.drawImage(shopXImage,
                    (girlShopXOffsets[characterTable[animFrame][8]][0])
                            + offsetX + x,
                    (girlShopXOffsets[characterTable[animFrame][8]][1])
                            + offsetY + y, 0);
        }
        if (earringImage != null) {
            g.drawImage(earringImage,
                    (girlEarringOffsets[characterTable[animFrame][10]][0])
                            + offsetX + x,
                    girlEarringOffsets[characterTable[animFrame][10]][1]
                            + offsetY + y, 0);
        }
        if (shopSImage != null) {
            g.drawImage(
                    shopSImage,
                    (girlBagPositions[characterTable[animFrame][7]][0])
                            + offsetX + x,
                    (girlBagPositions[characterTable[animFrame][7]][1])
                            + offsetY + y, 0);
        }
        // xs always uses row 9 of girlShopXsOffsets, whatever the character's xs index.
        if (shopXsImage != null) {
            g.drawImage(shopXsImage, (girlShopXsOffsets[9][0]) + offsetX + x, (girlShopXsOffsets[9][1])
                    + offsetY + y, 0);
        }
    }

    /**
     * Side-layout counterpart of drawAvatarFront for entries 5 and up, using boyOffsetY and the
     * side offset tables. Feature windows differ: eyebrow and eye are 21 by 4, bz is 7 by 10, and
     * zb is 10 by 5 from a base x of 114. No earring or xs piece is drawn.
     */
    public final void drawAvatarSide(Graphics g, int x, int y) {
        int offsetX = -(120 - (panelImage.getWidth() >> 1));
        int offsetY = -boyOffsetY;
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.drawImage(panelImage, x, boyOffsetY + offsetY
                + y, 0);
        g.setClip(offsetX + 108 + x, 133
                - (240 - (panelImage.getHeight())) + y, 21, 4);
        g.drawImage(opponentBrowImage, (108 - characterTable[animFrame][1]
                * 21)
                + offsetX + x, 133
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 115 + x, 138
                - (240 - (panelImage.getHeight())) + y, 7, 10);
        g.drawImage(opponentNoseImage, (115 - characterTable[animFrame][3] * 7)
                + offsetX + x, 138
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 108 + x, 137
                - (240 - (panelImage.getHeight())) + y, 21, 4);
        g.drawImage(opponentEyesImage, (108 - characterTable[animFrame][2] * 21)
                + offsetX + x, 137
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(offsetX + 114 + x, 148
                - (240 - (panelImage.getHeight())) + y, 10, 5);
        g.drawImage(opponentMouthImage, (114 - characterTable[animFrame][4] * 10)
                + offsetX + x, 148
                - (240 - (panelImage.getHeight())) + y, 0);
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.drawImage(opponentFaceImage,
                (faceHairPositions[characterTable[animFrame][0]][0])
                        + offsetX + x,
                (faceHairPositions[characterTable[animFrame][0]][1])
                        - (240 - (panelImage.getHeight())) + y, 0);
        if (bodyImage != null) {
            g.drawImage(bodyImage,
                    (manShopOffsets[characterTable[animFrame][5]][0])
                            + offsetX + x,
                    (manShopOffsets[characterTable[animFrame][5]][1])
                            + offsetY + y, 0);
        }
        if (mouthShopImage != null) {
            g.drawImage(
                    mouthShopImage,
                    (manShopMOffsets[characterTable[animFrame][6]][0])
                            + offsetX + x,
                    (manShopMOffsets[characterTable[animFrame][6]][1])
                            + offsetY + y, 0);
        }
        if (shopYImage != null) {
            g.drawImage(
                    shopYImage,
                    (manShopYOffsets[characterTable[animFrame][9]][0])
                            + offsetX + x,
                    (manShopYOffsets[characterTable[animFrame][9]][1])
                            + offsetY + y, 0);
        }
        if (shopXImage != null) {
            g.drawImage(shopXImage,
                    (manShopXOffsets[characterTable[animFrame][8]][0])
                            + offsetX + x,
                    (manShopXOffsets[characterTable[animFrame][8]][1])
                            + offsetY + y, 0);
        }
        if (shopSImage != null) {
            g.drawImage(
                    shopSImage,
                    (manBagPositions[characterTable[animFrame][7]][0])
                            + offsetX + x,
                    (manBagPositions[characterTable[animFrame][7]][1])
                            + offsetY + y, 0);
        }
    }

    /**
     * Draws the engine's gauge panel at (px, py): the frame image, a coin marker at the engine's
     * marker position, and a fill image revealed from the bottom up. The coin image loads on first
     * use and is then kept for later calls.
     */
    private void drawPanel(Graphics g, int px, int py) {
        if (zxImage == null) {
            zxImage = loadImage("/ballgame/zx.png");
        }

        // ldImages must already hold the frame in slot 0 and the fill in slot 1; only the coin
        // image is loaded here.
        g.drawImage(ldImages[0], px, py, 0);

        g.setClip(engine.cueX + px, engine.cueY + engine.animStep,
                zxImage.getWidth(), zxImage.getHeight());
        g.drawImage(zxImage, engine.cueX + px, engine.cueY
                + engine.animStep, 0);

        // 按填充高度裁剪进度条
        g.setClip(px + 9, py + 6 + (ldImages[1].getHeight()) - engine.ballCount,
                ldImages[1].getWidth(), engine.ballCount);
        // The fill is drawn whole, and the clip above starts gaugeHeight pixels above its bottom.
        // With a 60-pixel fill and gaugeHeight 20 only the bottom 20 pixels show, and gaugeHeight
        // 0 shows nothing.
        g.drawImage(ldImages[1], px + 9, py + 6, 0);

        // The clip is reset so later drawing is not confined to the gauge window.
        g.setClip(0, 0, WIDTH, HEIGHT);
    }

    /*
     * Draws a ball game's play screen and its level map on a 240x320 canvas, and steps a horizontal
     * slide animation whose end triggers engine state changes. updateTransition moves ballCount2 two
     * pixels per call toward 0 or toward minus the width of ldImages[0], copies it into
     * engine.slideOffset, and when the end is reached runs the action coded in pendingAction.
     * paintGame first refreshes the target ball in dialog through selectBall, then lays out the table,
     * the bottom bar, avatars and name plates relative to a horizontal offset. drawLevel draws map
     * nodes from pocketCoords around the current index cameraY, shifting the Graphics origin while
     * drawing and undoing the shift before the fixed-position title panel and hint box.
     */

    /**
     * 游戏画布类
     * 处理游戏界面的显示
     */

    /**
     * 更新转场动画状态
     */
    public final void finishFrame() {
        if (isNetworkBusy) {
            // Example: from -25 the offset goes -23, ..., -1, then +1; the next call sees +1,
            // snaps it to 0, and only then runs the action.
            if (ballCount2 < 0) {
                ballCount2 += 2;
            } else {
                if (ballCount2 != 0) {
                    ballCount2 = 0;
                }
            }
            
            // Written on every call, including the last one, so the engine always sees the offset
            // that was just reached.
            engine.cameraX = ballCount2;
            
            if (ballCount2 == 0) {
                // 处理转场完成事件
                switch(pendingAction) {
                    case 1:
                        pendingAction = 0;
                        engine.handleEvent((byte) 9, (byte) 8);
                        engine.active = true;
                        break;
                    case 2:
                        pendingAction = 0;
                        engine.handleEvent((byte) 7, (byte) 8);
                        break;
                    case 5:
                        pendingAction = 0;
                        menuKind++;
                        engine.state = 11;
                        break;
                    case 7:
                        engine.players[1].active = false;
                        engine.players[0].active = true;
                        engine.nextFrame = 43;
                        engine.foulMark = 9;
                        engine.handleEvent((byte) 11, (byte) 8);
                        engine.active = true;
                        break;
                    case 10:
                        // Case 10 makes players[0] the first player and gives it the turn with
                        // message 43; case 11 below mirrors it for players[1] with message 44.
                        GameScene.currentPlayer = engine.players[0];
                        (GameScene.otherPlayer = engine.players[1]).active = false;
                        GameScene.currentPlayer.active = true;
                        engine.players[0].active = true;
                        engine.players[1].active = false;
                        engine.nextFrame = 43;
                        engine.foulMark = 9;
                        engine.handleEvent((byte) 11, (byte) 12);
                        engine.active = true;
                        engine.canShoot = false;
                        break;
                    case 12:
                        engine.foulMark = 9;
                        engine.handleEvent((byte) 11, (byte) 8);
                        engine.active = true;
                        break;
                    case 13:
                        engine.foulMark = 7;
                        engine.handleEvent((byte) 11, (byte) 8);
                        break;
                }
                
                // Clearing the flag ends the slide so the action cannot run twice; the return
                // skips the other branch for this frame.
                isNetworkBusy = false;
                return;
            }
        } else {
            if (isShowingRank) {
                // Slides down to minus the width of ldImages[0], the same width paintGame uses to
                // place the table.
                if (ballCount2 > -ldImages[0].getWidth()) {
                    ballCount2 -= 2;
                } else {
                    // Any value at or past the target is snapped to exactly minus the width, so
                    // odd widths still meet the equality test; width 25 gives 0, -2, ..., -24,
                    // -26, then -25.
                    if (ballCount2 != ldImages[0].getWidth()) {
                        ballCount2 = -ldImages[0].getWidth();
                    }
                }
                
                engine.cameraX = ballCount2;
                
                if (ballCount2 == -ldImages[0].getWidth()) {
                    switch(pendingAction) {
                        case 3:
                            pendingAction = 0;
                            engine.handleEvent((byte) 6, (byte) 8);
                            engine.resetRound();
                            break;
                        case 4:
                            pendingAction = 0;
                            engine.foulMark = 6;
                            engine.resetRound();
                            engine.handleEvent((byte) 11, (byte) 8);
                            break;
                        case 5:
                            pendingAction = 0;
                            menuKind++;
                            engine.state = 11;
                            break;
                        case 6:
                            // Besides the round, case 6 also resets the table and both players
                            // before returning to screen 6 through state 11.
                            engine.resetPlayer();
                            engine.findFreePosition();
                            engine.foulMark = 6;
                            engine.resetRound();
                            engine.handleEvent((byte) 11, (byte) 8);
                            break;
                        case 8:
                            engine.players[0].active = false;
                            engine.players[1].active = true;
                            engine.nextFrame = 44;
                            engine.foulMark = 9;
                            engine.handleEvent((byte) 11, (byte) 8);
                            engine.active = true;
                            break;
                        case 9:
                            engine.foulMark = 6;
                            engine.resetRound();
                            engine.handleEvent((byte) 6, (byte) 8);
                            break;
                        case 11:
                            GameScene.currentPlayer = engine.players[0];
                            (GameScene.otherPlayer = engine.players[1]).active = true;
                            GameScene.currentPlayer.active = false;
                            engine.players[1].active = true;
                            engine.players[0].active = false;
                            engine.nextFrame = 44;
                            engine.foulMark = 9;
                            engine.handleEvent((byte) 11, (byte) 12);
                            engine.active = true;
                            engine.canShoot = false;
                            break;
                        case 12:
                            engine.foulMark = 9;
                            engine.handleEvent((byte) 11, (byte) 8);
                            engine.active = true;
                            break;
                        case 13:
                            engine.foulMark = 7;
                            engine.handleEvent((byte) 11, (byte) 8);
                            break;
                    }
                    
                    isShowingRank = false;
                }
            }
        }
    }

    /**
     * 根据当前游戏状态选择球体
     */
    private void selectBall(int player) {
        // 遍历所有球体，根据游戏状态和玩家身份选择球体
        for (int i = 0; i < engine.actorCount; i++) {
            // Balls are scanned in index order, so the lowest on-table index that matches the
            // player's rule becomes the target.
            if (engine.balls[i].onTable) {
                switch (engine.mode) {
                    case 2:
                        // Index 0 never matches by group here; a player whose ballGroup is 3 also
                        // matches index 8 directly.
                        if (i != 0 && engine.balls[i].group == engine.players[player].group) {
                            dialog = engine.balls[i];
                            return;
                        }
                        if (engine.players[player].group == 3 && i == 8) {
                            dialog = engine.balls[i];
                            return;
                        }
                        break;
                    case 3:
                        switch (engine.subMode) {
                            case 1:
                                if (i != 0 && engine.balls[i].group == engine.players[player].group) {
                                    dialog = engine.balls[i];
                                    return;
                                }
                                if (engine.players[player].group == 3 && i == 8) {
                                    dialog = engine.balls[i];
                                    return;
                                }
                                break;
                            case 2:
                                // With ruleType 2 any on-table ball of the player's group matches,
                                // index 0 included.
                                if (engine.balls[i].group == engine.players[player].group) {
                                    dialog = engine.balls[i];
                                    return;
                                }
                                break;
                            case 3:
                                // Here ballGroup holds a ball index, not a group: ballGroup 3
                                // selects balls[3] while it is on the table.
                                if (i == engine.players[player].group) {
                                    dialog = engine.balls[i];
                                    return;
                                }
                                break;
                        }
                        break;
                    case 4:
                        // Same rule as ruleType 2, with no index excluded.
                        if (engine.balls[i].group == engine.players[player].group) {
                            dialog = engine.balls[i];
                            return;
                        }
                        break;
                    case 5:
                        // Same index rule as ruleType 3: ballGroup is compared with the ball's
                        // position in the array.
                        if (i == engine.players[player].group) {
                            dialog = engine.balls[i];
                            return;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 绘制游戏界面
     */
    public final void paintGame(
            Graphics g,      // 图形上下文
            int v            // 水平偏移量
    ) {
        // 控制当前选中球体
        if (screenId == 10 && !isNetworkBusy && !isShowingRank) {
            // The target is recomputed only on screen 10 with no slide running; players[0] is
            // checked before players[1].
            if (engine.players[0].active) {
                selectBall(0);
            } else if (engine.players[1].active) {
                selectBall(1);
            }
        }
        
        // The clip starts 500 pixels tall and is narrowed to the 240x320 screen at the first reset
        // below.
        g.setClip(0, 0, 240, 500);
        
        // 填充黑色背景
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        
        // 绘制背景图片
        g.drawImage(background, 0, 0, 0);
        
        // 绘制桌子：由同一张图片的四个镜像/翻转部分拼成
        int tableX = ldImages[0].getWidth() + v;
        // The table image is loaded on first paint and kept; it is one quarter of the table,
        // placed right of the ldImages[0] width.
        if (tableImage == null) {
            tableImage = loadImage("/ballgame/table.png");
        }
        // Quarters: top-left as is, top-right mirrored, bottom-right rotated 180 degrees, and
        // bottom-left drawn with transform 1, the MIDP Sprite TRANS_MIRROR_ROT180, a vertical
        // flip.
        g.drawImage(tableImage, tableX, 0, 0);
        drawMirrored(g, tableImage, tableX + tableImage.getWidth(), 0, 0);
        drawRotated180(g, tableImage, tableX + tableImage.getWidth(), tableImage.getHeight(), 0);
        g.drawRegion(
            tableImage,
            0,
            0,
            tableImage.getWidth(),
            tableImage.getHeight(),
            1,
            tableX,
            tableImage.getHeight(),
            0
        );
        
        // 绘制底部栏
        g.drawImage(
            buttonImages3[1], 
            v + 10, 
            320 - buttonImages3[1].getHeight(), 
            0
        );
        
        // 镜像绘制底部栏右半部分
        drawMirrored(
            g, 
            buttonImages3[1], 
            v + 10 + buttonImages3[1].getWidth(),
            320 - buttonImages3[1].getHeight(),
            0
        );
        
        // shopX to itemX spans the bar image and its mirrored copy; shopY sits 6 pixels below the
        // bar's top edge.
        int shopX = v + 10;
        int shopY = 320 - buttonImages3[1].getHeight() + 6;
        int itemX = v + 10 + (buttonImages3[1].getWidth() << 1);
        
        // 在两侧绘制目标球图标
        if (dialog != null && !isNetworkBusy && !isShowingRank && engine.state != 11) {
            // The ball image is clipped to a 12x12 box 6 pixels in from each end of the bar; the
            // icons hide while sliding or when engine.status is 11.
            g.setClip(shopX + 6, shopY, 12, 12);
            g.drawImage(
                dialog.image, 
                shopX + 6, 
                shopY, 
                0
            );
            
            g.setClip(0, 0, WIDTH, HEIGHT);
            
            g.setClip(
                itemX - 6 - 12, 
                shopY, 
                12, 
                12
            );
            
            g.drawImage(
                dialog.image, 
                itemX - 6 - 12, 
                shopY, 
                0
            );
            
            g.setClip(0, 0, WIDTH, HEIGHT);
        }
        
        // The second bar image is drawn 24 pixels in from the left end and 48 in from the right
        // end, 2 pixels above shopY.
        g.drawImage(
            buttonImages3[0], 
            shopX + 24, 
            shopY - 2, 
            0
        );
        
        g.drawImage(
            buttonImages3[0], 
            itemX - 48, 
            shopY - 2, 
            0
        );
        
        // 绘制玩家信息
        int playerX = v;
        // Example: a 40-pixel bar and a 30-pixel ldImages[0] give baseY = 320 - 40 - 30 = 250; the
        // name plate sits just above it and the avatar above the plate.
        int baseY = 320 - buttonImages3[1].getHeight() - ldImages[0].getHeight();
        
        if (isMale) {
            drawFrontAvatar(g, v, baseY - rwmkImage.getHeight() - lookImage.getHeight());
        } else {
            drawSideAvatar(g, v, baseY - rwmkImage.getHeight() - lookImage.getHeight());
        }
        
        g.drawImage(
            rwmkImage, 
            playerX, 
            baseY - rwmkImage.getHeight(), 
            0
        );
        
        // The name is centered by counting every character at the width of '中': a 60-pixel plate,
        // 12-pixel glyphs and a two-character name give playerX + (60 - 24 >> 1) = playerX + 18.
        g.setColor(16777215);
        
        // 绘制玩家名称
        g.drawString(
            playerName, 
            playerX + (rwmkImage.getWidth() - g.getFont().charWidth('中') * playerName.length() >> 1),
            baseY - rwmkImage.getHeight() + (rwmkImage.getHeight() - g.getFont().getHeight() >> 1),
            0
        );
        
        // Restores the full-screen clip before the player's panel.
        g.setClip(0, 0, WIDTH, HEIGHT);
        
        drawPanel(g, v, baseY);
        
        // Right-aligns panelImage to the far edge of the layout, which spans two ldImages[0]
        // widths plus the two table quarters.
        int avatarX = v + (ldImages[0].getWidth() << 1) + (tableImage.getWidth() << 1) - panelImage.getWidth();
        
        if (animFrame < 5) {
            drawAvatarFront(g, avatarX, baseY - rwmkImage.getHeight() - panelImage.getHeight());
        } else {
            drawAvatarSide(g, avatarX, baseY - rwmkImage.getHeight() - panelImage.getHeight());
        }
        
        // 绘制对手信息
        int opponentX = v + ldImages[0].getWidth() + (tableImage.getWidth() << 1);
        
        // The opponent plate sits just right of the table, on the same baseY as the player plate.
        g.drawImage(
            rwmkImage, 
            opponentX, 
            baseY - rwmkImage.getHeight(), 
            0
        );
        
        // 按 animFrame 从竖排图片中截取 12 像素高的一格
        g.setClip(
            opponentX + (rwmkImage.getWidth() - mzImage.getWidth() >> 1), 
            baseY - rwmkImage.getHeight() + (rwmkImage.getHeight() - 12 >> 1), 
            mzImage.getWidth(), 
            12
        );
        
        // Lifting the image by animFrame * 12 shows one 12-pixel row of mzImage through the clip;
        // animFrame 3 shows rows 36 to 47.
        g.drawImage(
            mzImage, 
            opponentX + (rwmkImage.getWidth() - mzImage.getWidth() >> 1), 
            baseY - rwmkImage.getHeight() + (rwmkImage.getHeight() - 12 >> 1) - animFrame * 12, 
            0
        );
        
        // Resets the clip before the opponent panel.
        g.setClip(0, 0, WIDTH, HEIGHT);
        
        drawPanel(g, opponentX, baseY);
    }

    /**
     * 绘制固定位置(56, y)、128x48 的标题面板
     */
    private void drawPanel2(Graphics g, int index, int y, int panelWidth, int panelHeight) {
        // 绘制头部背景
        for (int temp = 0; temp < 128 / skinImages[0].getWidth(); ++temp) {
            // Header tiles are stepped 24 pixels apart and clipped to x 66 to 184; the tile count
            // is 128 divided by the tile width.
            g.setClip(66, y, 118, 48);
            g.drawImage(skinImages[0], 56 + temp * 24, y, 0);
        }

        // 绘制左右上角
        g.setClip(56, y, 128, 48);
        // The right corner is mirrored and anchored TOP|RIGHT (24) at x 184, the panel's right
        // edge 56 + 128.
        g.drawImage(skinImages[1], 56, y, 0);
        drawMirrored(g, skinImages[1], 184, y, 24);

        // 绘制主体背景
        g.setColor(4728624);
        // The body is filled below the top corners, and the 128x48 clip that follows trims the
        // image drawn into it.
        g.fillRect(56, y + skinImages[1].getHeight(), 128, 48);
        g.setClip(56, y + skinImages[1].getHeight(), 128, 48);
        // Anchor 40 is BOTTOM|RIGHT, pinning skinImages[2] to the body's bottom-right corner at y
        // + 48.
        g.drawImage(skinImages[2], 184, y + 48, 40);
        g.setClip(56, y, 128, 48);

        // 绘制左右边框
        for (int temp = 0; temp < 48 / skinImages[4].getHeight() + 1; ++temp) {
            // One extra tile covers the remainder: a 10-pixel tile gives 48 / 10 + 1 = 5 tiles, 50
            // pixels, with the overflow clipped.
            g.drawImage(skinImages[4], 56, y + skinImages[1].getHeight() + temp * skinImages[4].getHeight(), 0);
            g.drawImage(skinImages[4], 184, y + skinImages[1].getHeight() + temp * skinImages[4].getHeight(), 24);
        }

        // 绘制底部边框
        for (int temp = 0; temp < 128 / skinImages[4].getHeight() + 1; ++temp) {
            // The bottom edge reuses the side tile turned sideways, stepping by its height and
            // anchored BOTTOM|LEFT (36) on y + 48.
            drawRotated90(g, skinImages[4], 56 + temp * skinImages[4].getHeight(), y + 48, 36);
        }
        // Bottom corners use the same anchors as the edges: BOTTOM|LEFT at 56 and BOTTOM|RIGHT,
        // mirrored, at 184.
        g.drawImage(skinImages[5], 56, y + 48, 36);
        drawMirrored(g, skinImages[5], 184, y + 48, 40);

        // 按 frameIndex 从竖排图片中截取 16 像素高的一格
        g.setClip(
            56 + (128 - skinImages[3].getWidth() >> 1), 
            y + (skinImages[0].getHeight() - margin), 
            skinImages[3].getWidth(), 
            16
        );
        // x 120 with anchor 17 (TOP|HCENTER) centers the strip on the panel's middle, 56 + 64;
        // subtracting frameIndex * 16 lifts the wanted 16-pixel row into the clip.
        g.drawImage(
            skinImages[3], 
            120, 
            y + (skinImages[0].getHeight() - margin - (frameIndex << 4)), 
            17
        );
        
        g.setClip(0, 0, WIDTH, HEIGHT);
    }

    /**
     * 绘制关卡地图
     */
    private void drawLevel(Graphics g) {
        // The full-screen clip and black fill clear the previous frame before the map is drawn.
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // 当前关卡位置超出屏幕时平移画面
        if (cameraY % 4 != 0) {
            // Small nodes are measured with noseImages[0], large ones with mapImages[1]; if the
            // current node would cross the right or bottom edge the origin moves 130 left or 50
            // up, and index 9 always moves left.
            int[] xy = this.pocketCoords[cameraY];
            if (xy[0] + this.noseImages[0].getWidth() > 240 || cameraY == 9) {
                g.translate(-130, 0);
            }
            if (xy[1] + this.noseImages[0].getHeight() > 320) {
                g.translate(0, -50);
            }
        } else {
            // Index 0 never shifts the map.
            if (cameraY != 0) {
                int[] xy = this.pocketCoords[cameraY];
                if (xy[0] + this.mapImages[1].getWidth() > 240) {
                    g.translate(-130, 0);
                }
                if (xy[1] + this.mapImages[1].getHeight() > 320) {
                    g.translate(0, -50);
                }
            }
        }
        g.drawImage(this.mapImages[0], 0, 0, 0);
        // Passed nodes below fadeOut get noseImages[0]; large nodes are skipped here and get no
        // passed marker.
        for (int i = 0; i < this.fadeOut; ++i) {
            if (i % 4 != 0) {
                g.drawImage(this.noseImages[0], this.pocketCoords[i][0], this.pocketCoords[i][1], 0);
            }
        }
        if (cameraY % 4 != 0) {
            // The current node is drawn in its highlighted form with hairstyleImage standing on
            // top of it.
            g.drawImage(this.noseImages[1], this.pocketCoords[cameraY][0], this.pocketCoords[cameraY][1], 0);
            g.drawImage(this.hairstyleImage, this.pocketCoords[cameraY][0], this.pocketCoords[cameraY][1] - this.hairstyleImage.getHeight(), 0);
        } else {
            g.drawImage(this.mapImages[1], this.pocketCoords[cameraY][0], this.pocketCoords[cameraY][1], 0);
            // On large nodes the marker is centered over mapImages[1].
            g.drawImage(hairstyleImage, pocketCoords[cameraY][0] + (mapImages[1].getWidth() - hairstyleImage.getWidth() >> 1), pocketCoords[cameraY][1] - hairstyleImage.getHeight(), 0);
        }
        // Large nodes after the current index get lockImage at offset (13, 20).
        for (int i = 0; i < this.pocketCoords.length; ++i) {
            if (i > cameraY && i % 4 == 0)
                g.drawImage(this.lockImage, this.pocketCoords[i][0] + 13, this.pocketCoords[i][1] + 20, 0);
        }
        // 恢复平移
        if (cameraY % 4 != 0) {
            // The shift is undone with exactly the same tests as above; the two blocks must stay
            // in step, or the title panel, corner images and hint box drawn next would land
            // offset.
            int[] xy = this.pocketCoords[cameraY];
            if (xy[0] + this.noseImages[0].getWidth() > 240 || cameraY == 9) {
                g.translate(130, 0);
            }
            if (xy[1] + this.noseImages[0].getHeight() > 320) {
                g.translate(0, 50);
            }
        } else {
            if (cameraY != 0) {
                int[] xy = this.pocketCoords[cameraY];
                if (xy[0] + this.mapImages[1].getWidth() > 240) {
                    g.translate(130, 0);
                }
                if (xy[1] + this.mapImages[1].getHeight() > 320) {
                    g.translate(0, 50);
                }
            }
        }
        // Index 8 puts the title panel at y 270 instead of the top; the title shows cameraY + 1,
        // so index 8 reads 第9关.
        if (cameraY == 8) {
            drawPanel2(g, 56, 270, 128, 48);
            g.setColor(16771375);
            this.drawWhiteText("第" + (cameraY + 1) + "关", 120, 270 + this.skinImages[1].getHeight(), 17, g);
        } else {
            drawPanel2(g, 56, 2, 128, 48);
            g.setColor(16771375);
            this.drawWhiteText("第" + (cameraY + 1) + "关", 120, 2 + this.skinImages[1].getHeight(), 17, g);
        }
        // Corner images are anchored BOTTOM|LEFT (36) and BOTTOM|RIGHT (40) at the screen's bottom
        // corners.
        g.drawImage(this.mapButtonImages[0], 1, 319, 36);
        g.drawImage(this.mapButtonImages[1], 239, 319, 40);
        // The per-level hint shows on a large node only when fadeOut equals cameraY - 1, and never
        // while state is 1.
        if (cameraY % 4 == 0 && cameraY - 1 == this.fadeOut && state != 1) {
            if (isMale) {
                drawFrontAvatar(g, 240 - lookImage.getWidth(), 320 - lookImage.getHeight() - panelHeight2);
            } else {
                drawSideAvatar(g, 240 - lookImage.getWidth(), 320 - lookImage.getHeight() - panelHeight2);
            }
            // The box is centered, (240 - panelWidth) >> 1, so a width of 200 gives x 20, and it
            // sits on the bottom edge.
            drawPanelFrame(g, 240 - panelWidth >> 1, 320 - panelHeight2, panelWidth, panelHeight2, 3);
            // The clip is two font lines tall minus one pixel, so two lines show; each lineScroll
            // step lifts the text one line, and lineScroll 1 shows hintLines[1] and [2].
            g.setClip(2, 320 - panelHeight2 + 5, 240, (g.getFont().getHeight() << 1) - 1);
            for (int i = 0; i < this.hintLines.length; ++i) {
                this.drawWhiteText(this.hintLines[i], 120, 320 - panelHeight2 + 5 - this.lineScroll * g.getFont().getHeight() + i * g.getFont().getHeight(), 17, g);
            }
        } else if (state == 1) {

            if (this.isMale) {
                drawFrontAvatar(g, 240 - lookImage.getWidth(), 320 - lookImage.getHeight() - panelHeight2);
            } else {
                drawSideAvatar(g, 240 - lookImage.getWidth(), 320 - lookImage.getHeight() - panelHeight2);
            }

            drawPanelFrame(g, 240 - panelWidth >> 1, 320 - panelHeight2, panelWidth, panelHeight2, 3);
            g.setClip(2, 320 - panelHeight2 + 5, 240, (g.getFont().getHeight() << 1) - 1);
            // In state 1 the fixed text is rewrapped to 220 pixels with menuFont on every draw,
            // replacing hintLines.
            this.hintLines = wrapText("这里已经没什么挑战了，还是去自由模式或对战模式找寻对手吧！", 220, menuFont, 'n');
            for (int i = 0; i < this.hintLines.length; ++i) {
                this.drawWhiteText(this.hintLines[i], 120, 320 - panelHeight2 + 5 - this.lineScroll * g.getFont().getHeight() + i * g.getFont().getHeight(), 17, g);
            }
        }
    }

    /*
     * Draws the game's 240×320 screens: a centred item panel, the main menu, the shop page and the
     * skill page. Images are loaded through loadImage, which returns null on failure. The panel loads
     * its images lazily on first paint. The initMainView and initShopView methods load each view's
     * images, set the flags inOpenAnim, inBuyAnim and battleView, and reset selectedIndex. Each
     * paint method clears the screen to black and returns early while its images are still null.
     * Digits come from a horizontal strip of ten glyphs and are drawn one clipped cell at a time.
     */

    /**
     * 游戏主画布类，负责界面绘制与图片资源加载
     */

    /**
     * 在屏幕中央绘制道具面板：边框、顶部标签、道具按钮及其数量、选中框、内框和底部按钮
     * @param g 图形上下文
     */
    public final void drawOverlay(Graphics g) {

        // Resets the clip to the full 240×320 screen, because earlier drawing may have left a
        // narrower clip.
        g.setClip(0, 0, WIDTH, HEIGHT);

        int mHeight = dialogHeight;
        int mWidth = dialogWidth;
        // Centres the panel, e.g. dialogWidth 200 gives x = (240 - 200) >> 1 = 20; y is centred
        // the same way.
        int x = 0 + ((240 - mWidth) >> 1);  // 水平居中
        int y = 0 + ((320 - mHeight) >> 1);  // 垂直居中

        int width = mWidth;
        // Takes 18 px off the bottom; the bubble buttons are drawn starting at y + height, just
        // below the framed area.
        int height = mHeight - 18;

        // 初始化图像
        if (skinImages == null) {
            // Loaded once and kept. Every entry must load, because the drawing below calls
            // getWidth/getHeight on them without checking for null.
            skinImages = new Image[6];
            skinImages[0] = loadImage("/our/sk0.png");
            skinImages[1] = loadImage("/our/sk1.png");
            skinImages[2] = loadImage("/our/sk3.png");
            skinImages[3] = loadImage("/our/bt6.png");
            skinImages[4] = loadImage("/our/bk.png");
            skinImages[5] = loadImage("/our/sk2.png");
        }

        if (buttonImages == null) {
            buttonImages = new Image[4];
            for (int i = 0; i < buttonImages.length; i++) {
                // Builds paths jn0.png to jn3.png. Each of the four buttons is paired with
                // digitValues[i], so digitValues needs at least four entries.
                buttonImages[i] = loadImage("/shop/daoju/jn" + i + ".png");
            }
        }

        if (digitsImage == null) {
            digitsImage = loadImage("/shop/sz1.png");
        }

        // 顶部横条
        for (int i = 0; i < width / skinImages[0].getWidth(); i++) {
            // The clip starts 10 px right of x, so the top bar never covers the left edge. The
            // tile count is the panel width divided by the tile width.
            g.setClip(x + 10, y, width - 10, height);
            g.drawImage(skinImages[0], x + i * 24, y, 0);
        }

        // 标题栏
        g.setClip(x, y, width, height);
        g.drawImage(skinImages[1], x, y, 0);
        // Transform 2 in drawMirrored is Sprite.TRANS_MIRROR. Anchor 24 is TOP|RIGHT, so the
        // flipped title corner sits flush with the right edge.
        drawMirrored(g, skinImages[1], x + width, y, 24);

        // 面板底色
        g.setColor(0x482730);
        // Fills below the title image. The fill runs past y + height, but the current clip cuts it
        // at the panel's framed height.
        g.fillRect(x, y + skinImages[1].getHeight(), width, height);

        g.setClip(x, y + skinImages[1].getHeight(), width, height);
        // Anchor 40 is BOTTOM|RIGHT, placing this image in the bottom-right corner of the framed
        // area.
        g.drawImage(skinImages[2], x + width, y + height, 40);

        // 左右纵边
        g.setClip(x, y, width, height);
        // Draws one extra tile to cover the remainder, e.g. height 182 with 20-px tiles draws 10
        // tiles, and the clip trims the overflow.
        for (int i = 0; i < height / skinImages[4].getHeight() + 1; i++) {
            g.drawImage(skinImages[4], x, y + skinImages[1].getHeight() + i * skinImages[4].getHeight(), 0);
            g.drawImage(skinImages[4], x + width, y + skinImages[1].getHeight() + i * skinImages[4].getHeight(), 24);
        }

        // 底边（纵边图旋转90度）
        for (int i = 0; i < width / skinImages[4].getHeight() + 1; i++) {
            // The vertical edge tile is turned by transform 5 (Sprite.TRANS_ROT90), so it steps by
            // the tile's height, which becomes its width. Anchor 36 (BOTTOM|LEFT) keeps it just
            // inside the bottom edge.
            drawRotated90(g, skinImages[4], x + i * skinImages[4].getHeight(), y + height, 36);
        }

        // 底部两角
        g.drawImage(skinImages[5], x, y + height, 36);
        // Bottom corners: the left image at BOTTOM|LEFT, and its mirror at BOTTOM|RIGHT.
        drawMirrored(g, skinImages[5], x + width, y + height, 40);

        // 顶部标签，按偏移序号显示其中16像素高的一格
        g.setClip(x + (width - skinImages[3].getWidth() >> 1), y + (skinImages[0].getHeight() - margin), skinImages[3].getWidth(), 16);
        // Shifts the tab image up by frameIndex × 16 px, e.g. frameIndex 2 moves it up 32 px
        // and shows its third row. Anchor 17 is TOP|HCENTER.
        g.drawImage(skinImages[3], x + (width >> 1), y + (skinImages[0].getHeight() - margin - (frameIndex << 4)), 17);
        // Restores the full clip so that the button icons are not cut by the tab window.
        g.setClip(0, 0, WIDTH, HEIGHT);

        // 按钮：绘制图标及数量
        for (int i = 0; i < buttonImages.length; i++) {
            // 绘制图标
            int itemX = x + width / buttonImages.length * i + (width / buttonImages.length - buttonImages[i].getWidth() >> 1);
            // The width is split into equal slots and each icon is centred in its slot. For
            // example, width 200 with 4 buttons gives 50-px slots, and a 32-px icon lands at x +
            // 50·i + 9. The shift binds after the subtraction. The count that follows is
            // right-aligned to the icon's right edge by subtracting its digit count times one
            // glyph width.
            g.drawImage(buttonImages[i], itemX, y + 26, 0);

            // 在图标右下角绘制数量
            drawNumber(g, digitValues[i], digitsImage, itemX + buttonImages[i].getWidth() - digitCount(digitValues[i]) * (digitsImage.getWidth() / 10), y + 26 + buttonImages[i].getHeight() - digitsImage.getHeight());
        }

        // 选中按钮的外框
        drawHighlightFrame(g, x + width / buttonImages.length * itemIndex + (width / buttonImages.length - buttonImages[itemIndex].getWidth() >> 1),
                           y + 30 - 4, buttonImages[itemIndex].getWidth(), buttonImages[itemIndex].getHeight());

        // 内框
        drawPanelFrame(g, x + 8, y + 60, textWidth, 120, 0);

        // Resets the clip again after the inner frame is drawn.
        g.setClip(0, 0, WIDTH, HEIGHT);
        // 底部按钮
        if (bubbles == null) {
            // Lazily loads the bubble background and its confirm, back and buy labels once.
            bubbles = new Image[4];
            bubbles[0] = loadImage("/our/xk1.png");
            bubbles[1] = loadImage("/our/xk_qr.png");
            bubbles[2] = loadImage("/our/xk_fh.png");
            bubbles[3] = loadImage("/our/xk_gm.png");
        }

        g.drawImage(bubbles[0], x, y + height, 0);
        // Mirrors the same bubble background so that it is flush with the panel's right edge.
        drawMirrored(g, bubbles[0], x + width - bubbles[0].getWidth(), y + height, 0);

        // 左按钮：购买或确认；右按钮：返回
        if (confirmPending) {
                // confirmPending chooses the buy label over the confirm label; either is centred over
                // the left bubble with HCENTER|TOP.
                g.drawImage(bubbles[3], x + (bubbles[0].getWidth() >> 1), y + height + 2, Graphics.HCENTER | Graphics.TOP);
        } else {
        g.drawImage(bubbles[1], x + (bubbles[0].getWidth() >> 1), y + height + 2, Graphics.HCENTER | Graphics.TOP);
        }
    // The back label is always drawn, centred over the right bubble.
    g.drawImage(bubbles[2], x + width - (bubbles[0].getWidth() >> 1), y + height + 2, Graphics.HCENTER | Graphics.TOP);
}

    /**
     * 初始化主菜单视图
     */
    public final void initMainView() {
        battleView = false;
        inBuyAnim = false;
        inOpenAnim = true;
        // Clearing shopImages makes the shop and skill pages return early until their images are
        // loaded again.
        shopImages = null;

        // 加载背景图片
        background = loadImage("/new_man/men_name_3.png");

        // 加载菜单选择图片
        cdImages = new Image[2];
        cdImages[0] = loadImage("/our/cdxz0.png");
        cdImages[1] = loadImage("/our/cdxz1.png");

        // 根据buyMenuItems数组长度创建对应的图像数组
        leftImages = new Image[buyMenuItems.length];
        // The array is sized by buyMenuItems.length, so buyMenuItems must be non-null with at
        // least two entries; only the first two slots are filled.
        leftImages[0] = loadImage("/our/shopmenu0.png");
        leftImages[1] = loadImage("/our/shopmenu1.png");

        // 初始化当前选中的项目索引为0
        selectedIndex = 0;
    }

    /**
     * 绘制主菜单视图
     * @param g 游戏图形上下文
     */
    private void paintMainView(Graphics g) {
        // Clears the whole screen to black, so an early return leaves a blank screen.
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0x000000); // 设置背景色为黑色
        g.fillRect(0, 0, WIDTH, HEIGHT); // 填充整个屏幕

        // 如果必要的图像资源未加载，则返回
        if (leftImages == null ||
            leftImages[0] == null || leftImages[1] == null ||
            cdImages == null ||
            cdImages[0] == null || cdImages[1] == null) {
            // Returns if any menu image failed to load; background is not checked here.
            return;
        }

        // 绘制背景图
        g.drawImage(background, 0, 0, 0);

        // 绘制游戏选项列表
        drawItemList(g, 240 - cdImages[0].getWidth(), 51, 219, 2, 0);

        // 绘制按钮
        drawCornerButtons(g, true, true);
    }

    /**
     * 初始化商店视图
     */
    public final void initShopView() {
        inOpenAnim = false;
        // The reverse of initMainView's flags; battleView keeps its previous value.
        inBuyAnim = true;

        // 加载背景图片
        background = loadImage("/new_man/men_name_3.png");

        // 加载商店界面图片
        shopImages = new Image[1];
        // The shop page uses a single image; selectedIndex restarts at 0 and selects the text
        // from coinPackTexts.
        shopImages[0] = loadImage("/shop/mshop0.png");

        // 初始化当前选中的项目索引为0
        selectedIndex = 0;
    }

    /**
     * 绘制商店视图
     * @param g 游戏图形上下文
     */
    private void paintShopView(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0x000000); // 设置背景色为黑色
        g.fillRect(0, 0, WIDTH, HEIGHT); // 填充整个屏幕

        // 如果必要的图像资源未加载，则返回
        if (background == null || shopImages == null || shopImages[0] == null) {
            // The shop page also needs background, unlike the main view's check.
            return;
        }

        // 绘制背景图
        g.drawImage(background, 0, 0, 0);

        // 绘制商店界面
        renderer.drawGallery(g, shopImages, coinPackTexts[selectedIndex], selectedIndex, 1, true);

        // 绘制按钮
        drawCornerButtons(g, true, true);
    }

    /**
     * 绘制技能视图
     * @param g 游戏图形上下文
     */
    private void paintBattleView(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0x000000); // 设置背景色为黑色
        g.fillRect(0, 0, WIDTH, HEIGHT); // 填充整个屏幕

        // 如果必要的图像资源未加载，则返回
        if (background == null || shopImages == null || shopImages[0] == null ||
            shopImages[1] == null || shopImages[2] == null || shopImages[3] == null || shopImages[4] == null) {
            // The skill page draws only when background and at least five shop images are present.
            return;
        }

        // 绘制背景图
        g.drawImage(background, 0, 0, 0);

        // 绘制技能说明界面
        renderer.drawGallery(g, shopImages, itemNames[selectedIndex] + "（游戏中按#号键进入使用技能界面）", selectedIndex, 2, true);

        // 绘制按钮
        drawCornerButtons(g, true, true);
    }

    /**
     * 绘制数字到指定位置
     * @param g 游戏图形上下文
     * @param number 要绘制的数字
     * @param image 数字图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     */
    public static void drawNumber(Graphics g, int number, Image image, int x, int y) {
        // The strip holds ten equal glyph cells, so one glyph is a tenth of the image width.
        int digitWidth = image.getWidth() / 10;
        int digitHeight = image.getHeight();

        String numberStr = number + ""; // 将数字转换为字符串
        // Each glyph is drawn by clipping to cell `position` and shifting the strip left by c
        // cells. For example, digit 7 at position 1 with 8-px glyphs is clipped to x+8, and the
        // strip is drawn at x-48, which puts glyph 7 at x+8.
        int position = 0;

        // 如果是负数，绘制负号
        if (number < 0) {
            g.setClip(0, 0, WIDTH, HEIGHT);
            g.setColor(0, 255, 0); // 绿色
            // The minus sign is drawn as green text 5 px above the digits, not taken from the
            // strip.
            g.drawString("-", x, y - 5, 0);
        }

        // 遍历每个数字字符并绘制
        for (int i = 0; i < numberStr.length(); i++) {
            // 设置绘制裁剪区域
            g.setClip(x + position * digitWidth, y, digitWidth, digitHeight);

            // 获取当前数字字符对应的索引
            final int c = numberStr.charAt(i) - 48;

            // 绘制对应的数字图片
            g.drawImage(image, x + (position - c) * digitWidth, y, 0);

            position++; // 移动到下一个位置
        }
        // Restores the full-screen clip so that callers can keep drawing without resetting it.
        g.setClip(0, 0, WIDTH, HEIGHT); // 恢复裁剪区域为整个屏幕
    }

    /**
     * 绘制镜像图片
     * @param g 游戏图形上下文
     * @param image 要绘制的图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     * @param anchor 绘制锚点
     */
    public static void drawMirrored(Graphics g, Image image, int x, int y, int anchor) {
        // 以水平翻转方式绘制图片
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 2, x, y, anchor);
    }

    /**
     * 绘制180度旋转的图片
     * @param g 游戏图形上下文
     * @param image 要绘制的图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     * @param anchor 绘制锚点
     */
    private static void drawRotated180(Graphics g, Image image, int x, int y, int anchor) {
        // 以180度旋转方式绘制图片
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 3, x, y, anchor);
    }

    /**
     * 绘制270度旋转的图片
     * @param g 游戏图形上下文
     * @param image 要绘制的图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     * @param anchor 绘制锚点
     */
    private static void drawRotated270(Graphics g, Image image, int x, int y, int anchor) {
        // 以270度旋转方式绘制图片
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 6, x, y, anchor);
    }

    /**
     * 绘制90度旋转的图片
     * @param g 游戏图形上下文
     * @param image 要绘制的图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     * @param anchor 绘制锚点
     */
    private static void drawRotated90(Graphics g, Image image, int x, int y, int anchor) {
        // 以90度旋转方式绘制图片
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 5, x, y, anchor);
    }

    /**
     * 加载图片资源
     * @param url 图片资源路径
     * @return 加载的图片对象，失败返回null
     */
    public static Image loadImage(String url) {
        Image image = null;
        try {
            // Any exception from createImage is caught, a message is printed, and null is
            // returned; callers must handle a null image.
            image = Image.createImage(url);
        } catch (Exception e) {
            // 加载失败时输出错误信息
            System.out.println("加载失败：" + url);
        }
        return image;
    }

    /*
     * Draws every screen of a 240×320 game from one paint method that switches on the value from
     * getCurrentState(). Other methods set the fields that paint reads as shared state: dialog sizes,
     * loaded image arrays, flags and texts. Three overlay views (paintMainView, paintShopView,
     * paintBattleView) are drawn both before and after the state's screen. While any of them is
     * active, the state switch is skipped unless exitRequested is set. Some states read and clear
     * keys, change fields or sleep inside paint, so each repaint also advances input and animation. A
     * purchase overlay chosen by chosenType is drawn last whenever exitRequested is set.
     */

    /**
     * Clears the screen to black, then draws in order: the views, the state screen, the tutorial
     * overlay, the views again, and the purchase overlay. Some states change fields, poll keys or
     * sleep here, so every call advances those animations and inputs by one step.
     */
    public final void paint(Graphics g) {
        int x, y, x2, y3;
        g.setFont(font);
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // While a view is active, the state screen is not drawn unless exitRequested needs the
        // purchase overlay; in that case the views are drawn here and again after the switch.
        // State 2 is excluded, so the pause screen always shows.
        if (getCurrentState() != 2 && (inOpenAnim || inBuyAnim || battleView)) {
            if (inOpenAnim) {
                paintMainView(g);
            }
            if (inBuyAnim) {
                paintShopView(g);
            }
            if (battleView) {
                paintBattleView(g);
            }
            if (!exitRequested) {
                return;
            }
        }
        switch (getCurrentState()) {
            case 101:
                drawScreen(g);
                break;
            case 102:
                paintScreen(g);
                break;
            case 103:
                paintShop(g);
                break;
            case 104:
                paintShop2(g);
                break;

            case 105:
                paintScene(g);
                break;
            case 107:
                drawScene(g);
                break;
            case 110:
                paintPanel2(g);
                break;
            case 112:
                paintScene2(g);
                break;
            case 111:
                paintRows(g);
                break;
            case 114:
                paintGame(g, ballCount2);
                // Slides the paintGame offset one pixel per paint toward 0: -3 reaches 0 after
                // three paints and clears isNetworkBusy, and a positive value snaps straight to 0.
                if (isNetworkBusy) {
                    if (ballCount2 < 0) {
                        ballCount2++;
                    } else if (ballCount2 != 0) {
                        ballCount2 = 0;
                    }
                    if (ballCount2 == 0) {
                        isNetworkBusy = false;
                    }
                }
                // Slides the offset left one pixel per paint until it reaches minus the image
                // width; with width 40, starting at 0 takes 40 paints. A value already below that
                // snaps to it, and then the flag clears.
                if (isShowingRank) {
                    if (ballCount2 > -ldImages[0].getWidth()) {
                        ballCount2--;
                    } else if (ballCount2 != ldImages[0].getWidth()) {
                        ballCount2 = -ldImages[0].getWidth();
                    }
                    if (ballCount2 == -ldImages[0].getWidth()) {
                        isShowingRank = false;
                    }
                }
                break;
            case 115:
                drawLevel(g);
                break;
            case 108:
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                // Centred dialog at ((240 - dialogWidth) >> 1, (320 - dialogHeight) >> 1); the
                // stat panel is 18 px shorter than the dialog so the soft-key row stays clear.
                drawStatPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight - 18, 0);
                drawCornerButtons(g, true, true);
                // buyConfirm draws confirmLines in a panel. An insufficientFunds or isConfirming
                // message is then drawn over it in a second panel of the same size.
                if (buyConfirm) {
                    drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
                    drawCenteredText(g, 0, 120, 240, 160, confirmLines);
                }
                if (!insufficientFunds && !isConfirming) {
                    break;
                }
                drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
                // This one message is split into two lines, the second one font height plus 3 px
                // lower; any other message is a single centred line.
                if ("余额不足，是否购买金钱？".equals(message)) {
                    drawWhiteText("余额不足，", 120, 160, 17, g);
                    drawWhiteText("是否购买金钱？", 120, 160 + g.getFont().getHeight() + 3, 17, g);
                    break;
                }
                drawWhiteText(message, 120, 160, 17, g);
                break;
            // Same layout and overlays as state 108.
            case 109:
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                drawStatPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight - 18, 0);
                drawCornerButtons(g, true, true);
                if (buyConfirm) {
                    drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
                    drawCenteredText(g, 0, 120, 240, 160, confirmLines);
                }
                if (!insufficientFunds && !isConfirming) {
                    break;
                }
                drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
                if ("余额不足，是否购买金钱？".equals(message)) {
                    drawWhiteText("余额不足，", 120, 160, 17, g);
                    drawWhiteText("是否购买金钱？", 120, 160 + g.getFont().getHeight() + 3, 17, g);
                    break;
                }
                drawWhiteText(message, 120, 160, 17, g);
                break;
            case 106:
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                // Item list aligned to the right edge by the width of cdImages[0], from y 30 over
                // 260 px.
                drawItemList(g, 240 - cdImages[0].getWidth(), 30, 260, 4, 1);
                // First-visit tutorial prompts: aiLevel is checked before costType, so with both
                // set only the first prompt appears; text wraps to dialogWidth - 20.
                if (aiLevel == 1) {
                    drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
                    drawCenteredText(g, 0, 120, 240, 160, wrapText("第一次进入游戏模式，是否进入游戏教程？", dialogWidth - 20, menuFont, '\n'));
                } else if (costType == 1) {
                    drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
                    drawCenteredText(g, 0, 120, 240, 160, wrapText("第一次进入商店，是否进入游戏教程？", dialogWidth - 20, menuFont, '\n'));
                }
                drawCornerButtons(g, true, true);
                break;
            case 13:
                g.setColor(0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                // Anchor 17 is HCENTER|TOP, so x 120 centres the text; 36 and 40 put the yes/no
                // labels at the bottom-left and bottom-right corners.
                drawWhiteText("是否观看精彩动画？", 120, 160, 17, g);
                drawWhiteText("是", 2, 318, 36, g);
                drawWhiteText("否", 238, 318, 40, g);
                break;
            case 8:
                if (animStarted) {
                    animStarted = false;
                }
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                // Rows are skipped until cdImages[0] is loaded, since its width sets the list
                // position.
                if (cdImages[0] != null) {
                    drawMenu(g, 240 - cdImages[0].getWidth(), 30, 260, 5);
                }
                drawCornerButtons(g, true, true);
                break;
            case 1:
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                // Splash sequence keyed on difficultyDelay; the y value (320 - height) >> 1
                // centres each icon vertically.
                if (difficultyDelay < 30) {
                    g.setColor(0);
                    g.fillRect(0, 0, WIDTH, HEIGHT);
                    g.drawImage(effectImages[0], 120, 320 - effectImages[0].getHeight() >> 1, 17);
                    break;
                }
                if (difficultyDelay < 60) {
                    g.setColor(0xff9000);
                    g.fillRect(0, 0, WIDTH, HEIGHT);
                    g.drawImage(effectImages[0], 120, 320 - effectImages[0].getHeight() >> 1, 17);
                    break;
                }
                if (difficultyDelay < 90) {
                    g.setColor(0);
                    g.fillRect(0, 0, WIDTH, HEIGHT);
                    g.drawImage(effectImages[1], 120, 320 - effectImages[1].getHeight() >> 1, 17);
                }
                break;
            case 59:
                g.setFont(menuFont);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.setColor(0xffffff);
                // The clamp is written back to the field, so the score text never shows a negative
                // number.
                if (hitForce < 0) {
                    hitForce = 0;
                }
                // Score text is wrapped to 220 px at newline separators, then drawn by drawLines
                // over the full screen.
                drawLines(g, 240, 320, renderer.wrapText("您的积分为：" + "\n" + hitForce + "\n" + shareText, 220, menuFont, '\n'));
                g.drawString("免费上传", 2, 318, 36);
                g.drawString("取消", 238, 318, 40);
                break;
            case 9:
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawWhiteText("是否返回主菜单？", 120, 160, 17, g);
                drawWhiteText("是", 2, 318, 36, g);
                drawWhiteText("否", 238, 318, 40, g);
                break;
            case 4:
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawWhiteText("是否退出？", 120, 160, 17, g);
                drawWhiteText("是", 2, 318, 36, g);
                drawWhiteText("否", 238, 318, 40, g);
                break;
            case 6:
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                drawStatPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight - 18, 0);
                break;
            case 100:
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(bodyImages[2], 0, 0, 0);
                // Gender choice swaps the body, lower and accent images; both branches centre on
                // the width of bodyImages[1].
                if (isMale) {
                    g.drawImage(bodyImages[0], 240 - bodyImages[1].getWidth() >> 1, barHeight, 0);
                    g.drawImage(bodyImages[3], 5 + (240 - bodyImages[0].getWidth() >> 1), barHeight + bodyImages[0].getHeight() - bodyImages[3].getHeight(), 0);
                    drawFaceParts(g, 240 - bodyImages[1].getWidth() >> 1, barHeight);
                    g.drawImage(bodyImages[5], 107, 40, 0);
                } else {
                    g.drawImage(bodyImages[1], 240 - bodyImages[1].getWidth() >> 1, barHeight, 0);
                    g.drawImage(bodyImages[4], 2 + (240 - bodyImages[1].getWidth() >> 1), barHeight + bodyImages[1].getHeight() - bodyImages[4].getHeight(), 0);
                    drawFaceParts(g, 240 - bodyImages[1].getWidth() >> 1, barHeight);
                    g.drawImage(bodyImages[6], 98, 41, 0);
                }
                // Stat panel of 122×89 under the character; x and y below are its top-left corner,
                // and the two rows sit at y + 35 and y + 60.
                drawStatPanel(g, 120 - skinImages[2].getWidth(), barHeight + bodyImages[1].getHeight(), 122, 89, 0);
                x = 120 - skinImages[2].getWidth();
                y = barHeight + bodyImages[1].getHeight();
                x2 = x + 10;
                y3 = y + 35;
                g.drawImage(bodyImages[13], x2, y3, 0);
                g.drawImage(bodyImages[12], x2, y3 + 25, 0);
                g.drawImage(bodyImages[7], x + 20 + bodyImages[13].getWidth(), y3 - 2, 0);
                g.drawImage(bodyImages[10], x + 20 + bodyImages[12].getWidth(), y3 + 25, 0);
                g.drawImage(bodyImages[11], x + 50 + bodyImages[12].getWidth(), y3 + 25, 0);
                // Two option slots at x + 63 and x + 95; the selection mark goes on the first when
                // isMale and on the second otherwise.
                g.drawImage(bodyImages[8], x + 63, y3 + 28, 0);
                g.drawImage(bodyImages[8], x + 95, y3 + 28, 0);
                if (isMale) {
                    g.drawImage(bodyImages[9], x + 63, y3 + 28, 0);
                } else {
                    g.drawImage(bodyImages[9], x + 95, y3 + 28, 0);
                }
                // The highlight frame goes on the upper row when inputEnabled and on the row 25 px
                // lower when not, sized to that row's image.
                if (inputEnabled) {
                    drawHighlightFrame(g, x2, y3, bodyImages[13].getWidth(), bodyImages[13].getHeight());
                } else {
                    drawHighlightFrame(g, x2, y3 + 25, bodyImages[12].getWidth(), bodyImages[12].getHeight());
                }
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.drawImage(bodyImages[15], 120 - skinImages[2].getWidth(), barHeight + bodyImages[1].getHeight() + 89, 0);
                // The bottom edge piece is drawn once at the left and mirrored at the right, so
                // the 122 px panel gets matching corners.
                drawMirrored(g, bodyImages[15], 120 - skinImages[2].getWidth() + 122 - bodyImages[15].getWidth(), barHeight + bodyImages[1].getHeight() + 89, 0);
                g.drawImage(bodyImages[17], 120 - skinImages[2].getWidth() + (bodyImages[15].getWidth() >> 1), barHeight + bodyImages[1].getHeight() + 89 + 2, 17);
                g.drawImage(bodyImages[16], 120 - skinImages[2].getWidth() + 122 - (bodyImages[15].getWidth() >> 1), barHeight + bodyImages[1].getHeight() + 89 + 2, 17);
                if (inputEnabled) {
                    drawWhiteText("按OK键输入姓名", 120, 2, 17, g);
                } else {
                    drawWhiteText("按左右键选择性别", 120, 2, 17, g);
                }
                g.setColor(0xffffff);
                // Name drawn 20 px past the label image and 32 px below the panel top.
                g.drawString(playerName, 120 - skinImages[2].getWidth() + 20 + bodyImages[13].getWidth(), barHeight + bodyImages[1].getHeight() + 32, 0);
                drawCornerButtons(g, true, true);
                break;
            case 3:
                g.setColor(0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                if (animSwitch == 0) {
                    g.drawImage(iconImages[2], 85, 70, 0);
                } else {
                    g.drawImage(iconImages[0], 85, 70, 0);
                }
                g.drawImage(iconImages[3], 5, 90, 0);
                // Clip width grows in 9 px steps per 10 units of bulkValue: 57 gives 5 × 9 = 45 px
                // of the full bar image, and integer division hides anything under 10.
                g.setClip(123, 70, (9 * (bulkValue / 10)), 52);
                g.drawImage(iconImages[1], 85, 70, 0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                // animSwitch picks which of the two rows gets the highlighted frame image.
                if (animSwitch == 1) {
                    g.drawImage(iconImages[2], 85, 80 + iconImages[1].getHeight(), 0);
                } else {
                    g.drawImage(iconImages[0], 85, 80 + iconImages[1].getHeight(), 0);
                }
                g.drawImage(iconImages[4], 5, 100 + iconImages[1].getHeight(), 0);
                g.setClip(123, 80 + iconImages[1].getHeight(), (9 * (elapsedTime / 10)), 52);
                g.drawImage(iconImages[1], 85, 80 + iconImages[1].getHeight(), 0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0xffffff);
                g.drawImage(iconImages[5], 120, 70 + iconImages[1].getHeight() + iconImages[1].getHeight() + 30, 17);
                g.drawImage(iconImages[6], 120, 270, 17);
                drawCornerButtons(g, true, false);
                break;
            case 2:
                // The pause screen loads its background on demand when it is still null.
                if (background == null) {
                    background = loadImage("/our/bj2.png");
                }
                g.drawImage(background, 0, 0, 0);
                drawWhiteText("游戏暂停", 120, 160, 17, g);
                drawWhiteText("返回", 238, 318, 40, g);
                break;
            case 113:
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                drawStatPanel(g, 70, 102, 100, 116, 0);
                drawCornerButtons(g, true, false);
                break;
            case 18:
                g.drawImage(null, 0, 0, 0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.drawImage(null, ballX[0], ballY2[0], 0);
                g.drawImage(null, ballX[2], ballY2[2], 0);
                g.drawImage(null, ballX[1], ballY2[1], 0);
                g.drawImage(null, ballX[3], ballY2[3], 0);
                if (ballBlink && ((blinkTimer < 10 && blinkTimer > 7) || (blinkTimer < 5 && blinkTimer > 2))) {
                    g.setClip(0, 0, WIDTH, HEIGHT);
                    g.drawImage(null, ballX[0], ballY2[0], 0);
                    g.drawImage(null, ballX[2], ballY2[2], 0);
                    g.drawImage(null, ballX[1], ballY2[1], 0);
                    g.drawImage(null, ballX[3], ballY2[3], 0);
                }
                break;
            case 17:
                animator.draw(g);
                // Once the animator passes frame 10, every paint increments frameCount, saves and
                // calls loadTitleImages2.
                if (animator.frame > 10) {
                    frameCount++;
                    saveData();
                    loadTitleImages2();
                }
                // The 50 ms sleep runs inside paint, pacing this state; an interrupt is ignored.
                try {
                    Thread.sleep(50L);
                    break;
                } catch (Exception exception) {
                    break;
                }
            case 5:
                if (bounceImages[0] != null) {
                    if (animStarted) {
                        animStarted = false;
                    }
                    g.drawImage(bounceImages[0], 0, 0, 0);
                    // Staged slide-in: the first image moves left 10 px per paint and is clamped
                    // to bounceTargetX, so 125 gives 115, 105, then 100. Only then does the second
                    // image move 20 px per paint, and after it the third 30 px.
                    if (bounceX1 > bounceTargetX) {
                        bounceX1 -= 10;

                        if (bounceX1 <= bounceTargetX) {
                            bounceX1 = bounceTargetX;
                        }
                    }
                    g.drawImage(bounceImages[1], bounceX1, bounceY1, 0);
                    if (bounceX1 == bounceTargetX && bounceX2 > bounceTargetY) {
                        bounceX2 -= 20;

                        if (bounceX2 <= bounceTargetY) {
                            bounceX2 = bounceTargetY;
                        }
                    }
                    g.drawImage(bounceImages[2], bounceX2, bounceY2, 0);
                    if (bounceX2 == bounceTargetY && bounceX3 > bounceTargetY) {
                        bounceX3 -= 30;

                        if (bounceX3 <= bounceTargetY) {
                            bounceX3 = bounceTargetY;
                        }
                    }
                    g.drawImage(bounceImages[3], bounceX3, bounceY2 + bounceImages[2].getHeight(), 0);
                    // Once all three images have arrived, the card is centred at y 279. The frame
                    // image is drawn 20 px left of the card and mirrored at 240 - x, so both sides
                    // match.
                    if (bounceX3 == bounceTargetY) {
                        x = (240 - menuLabelImages[menuIndex].getWidth() >> 1) - 20;
                        g.drawImage(menuLabelImages[menuIndex], 120, 279, 17);
                        g.drawImage(frameImage, x, 282, 17);
                        drawMirrored(g, frameImage, 240 - x, 282, 17);
                    }
                }
                break;
            // Same two-bar layout as state 3.
            case 15:
                g.setColor(0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                if (animSwitch == 0) {
                    g.drawImage(iconImages[2], 85, 70, 0);
                } else {
                    g.drawImage(iconImages[0], 85, 70, 0);
                }
                g.drawImage(iconImages[3], 5, 90, 0);
                g.setClip(123, 70, (9 * (bulkValue / 10)), 52);
                g.drawImage(iconImages[1], 85, 70, 0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                if (animSwitch == 1) {
                    g.drawImage(iconImages[2], 85, 80 + iconImages[1].getHeight(), 0);
                } else {
                    g.drawImage(iconImages[0], 85, 80 + iconImages[1].getHeight(), 0);
                }
                g.drawImage(iconImages[4], 5, 100 + iconImages[1].getHeight(), 0);
                g.setClip(123, 80 + iconImages[1].getHeight(), (9 * (elapsedTime / 10)), 52);
                g.drawImage(iconImages[1], 85, 80 + iconImages[1].getHeight(), 0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0xffffff);
                g.drawImage(iconImages[5], 120, 70 + iconImages[1].getHeight() + iconImages[1].getHeight() + 30, 17);
                g.drawImage(iconImages[6], 120, 270, 17);
                drawCornerButtons(g, true, false);
                break;
            case 19:
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawWhiteText("是否返回菜单？", 120, 160, 17, g);
                drawWhiteText("是", 2, 318, 36, g);
                drawWhiteText("否", 238, 318, 40, g);
                break;
            case 20:
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawCenteredLines(g, 240, 320, aboutLines);
                drawWhiteText("返回", 238, 318, 40, g);
                break;
            case 16:
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawCenteredLines(g, 240, 320, pageLines);
                // Page indicator: pageCursor 0 with 5 names reads <1/5>, placed one font height
                // plus 3 px above the bottom.
                String s3 = new StringBuffer().append("<").append(pageCursor + 1).append("/").append(bonusNames.length).append(">").toString();
                drawWhiteText(s3, 120, 320 - g.getFont().getHeight() - 3, 17, g);
                drawWhiteText("返回", 238, 318, 40, g);
                break;
            case 99:
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.drawImage(background, 0, 0, 0);
                // Loading bar: the clip reveals 16 + 8 × loadProgress px of the full bar, so 10
                // gives 96 px and the text 40%.
                g.drawImage(loadingImages[0], 4, 260, 0);
                g.setClip(4, 260, 16 + (loadProgress << 3), loadingImages[1].getHeight());
                g.drawImage(loadingImages[1], 4, 260, 0);
                // A 12 px window at the bar's tip shows one frame of a sprite strip. The image is
                // shifted by (loadProgress % 8) × 12, cycling through 8 frames; for 10 it shows
                // frame 2.
                g.setClip(12 + (loadProgress << 3), 264, 12, 12);
                g.drawImage(loadingImages[2], (12 + (loadProgress << 3)) - (loadProgress % 8 * 12), 264, 0);
                g.setClip(0, 0, WIDTH, HEIGHT);
                String s1 = new StringBuffer().append("读取中 ").append(loadProgress << 2).append("%").toString();
                drawWhiteText(s1, 120, 160, 17, g);
                break;
            case 10:
                drawEngine(g);
                break;
            case 11:
                if (animStarted) {
                    animStarted = false;
                }
                drawEngine(g);
                break;
            case 12:
                if (animStarted) {
                    animStarted = false;
                }
                drawEngine(g);
                break;
            case 87:
                // Headers are written into row 0 on every paint, so any data placed there is
                // overwritten.
                rankTable[0][0] = "排名";
                rankTable[0][1] = "分数";
                rankTable[0][2] = "QQ昵称";
                g.setColor(brownColor);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.setColor(boardColor);
                g.fillRect(0, 50, 240, 245);
                g.setColor(highlightIndex);
                g.drawString("排行榜", 120, 2, 17);
                // Tabs sit at x 0, 81 and 161: the selected one gets an outline and a 3 px top bar
                // in colorBottom, and the others a filled colorMid block.
                if (hintIndex == 0) {
                    g.setColor(colorBottom);
                    g.drawRect(0, 25, 79, 25);
                    g.fillRect(0, 25, 79, 3);
                } else {
                    g.setColor(colorMid);
                    g.fillRect(0, 25, 79, 25);
                }
                g.setColor(highlightIndex);
                g.drawString("相近排行", 40, 29, 17);
                if (hintIndex == 1) {
                    g.setColor(colorBottom);
                    g.drawRect(81, 25, 78, 25);
                    g.fillRect(81, 25, 78, 3);
                } else {
                    g.setColor(colorMid);
                    g.fillRect(81, 25, 78, 25);
                }
                g.setColor(highlightIndex);
                g.drawString("好友排行", 120, 29, 17);
                if (hintIndex == 2) {
                    g.setColor(colorBottom);
                    g.drawRect(161, 25, 78, 25);
                    g.fillRect(161, 25, 78, 3);
                } else {
                    g.setColor(colorMid);
                    g.fillRect(161, 25, 78, 25);
                }
                g.setColor(highlightIndex);
                g.drawString("周排行", 200, 29, 17);
                g.setColor(highlightIndex);
                if (connecting) {
                    g.drawString("连接中...", 120, 150, 17);
                } else if (!loggedIn) {
                    g.drawString("你还没有登录，请先登录！", 120, 150, 17);
                    g.drawString("登录", 0, 320, 36);
                } else {
                    // Table of 11 rows: columns are 55 px apart from x 2 and rows 20 px apart from
                    // y 56, so row 10 sits at y 256. Null cells are left blank.
                    for (y = 0; y < 11; y++) {
                        for (int v = 0; v < 3; v++) {
                            if (rankTable[y][v] != null) {
                                g.drawString(rankTable[y][v], 2 + (v * 55), 56 + (y * 20), 20);
                            }
                        }
                    }

                }
                // Keys are polled during paint. The two direction masks move the tab with
                // wrap-around (0 back gives 2) and queue the new tab's request code. clearKeys
                // after each keeps a held key from acting on every frame.
                if (isFrameKey(8192)) {
                    hintIndex--;
                    if (hintIndex < 0) {
                        hintIndex = 2;
                    }
                    switch (hintIndex) {
                        case 0:
                            pendingSend = true;
                            highlight = 2002;
                            break;

                        case 1:
                            pendingSend = true;
                            highlight = 2003;
                            break;

                        case 2:
                            pendingSend = true;
                            highlight = 2005;
                            break;
                    }
                    clearKeys();
                } else if (isFrameKey(16384)) {
                    hintIndex++;
                    if (hintIndex > 2) {
                        hintIndex = 0;
                    }
                    switch (hintIndex) {
                        case 0:
                            pendingSend = true;
                            highlight = 2002;
                            break;

                        case 1:
                            pendingSend = true;
                            highlight = 2003;
                            break;

                        case 2:
                            pendingSend = true;
                            highlight = 2005;
                            break;
                    }
                    clearKeys();
                } else if (isFrameKey(524288)) {
                    loadTitleImages2();
                    clearKeys();
                } else if (isFrameKey(32768)
                        || isFrameKey(262144)
                        || isFrameKey(64)) {
                    // Any of the three confirm masks only requests a login upload when the screen
                    // is neither connecting nor logged in.
                    clearKeys();
                    if (!connecting && !loggedIn) {
                        pendingUpload = true;
                    }
                }
                // The octal char literal widens to 240, so anchor 40 puts the label at the
                // bottom-right corner.
                g.drawString("返回", '\360', 320, 40);
                break;
            case 88:
                g.setFont(menuFont);
                g.setClip(0, 0, WIDTH, HEIGHT);
                g.setColor(0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.setColor(0xffffff);
                if (networkOk) {
                    g.drawString("上传成功", 120, 160, 17);
                } else {
                    g.drawString("上传失败", 120, 160, 17);
                }
                g.drawString("确定", 2, 318, 36);
                // A confirm key returns to the state saved in backKey and clears the keys so it
                // acts only once.
                if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64)) {
                    setState(backKey);
                    clearKeys();
                }
                break;
            default:
                break;
        }
        // Tutorial hint overlay, drawn over any state, but only on a first visit flagged by
        // aiLevel or costType; text scrolls below a 25 px header.
        if (exitPrompt && (aiLevel == 1 || costType == 1)) {
            drawStatPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight, 1);
            drawScrollingText(g, 240 - dialogWidth >> 1, (320 - dialogHeight >> 1) + 25, dialogWidth, dialogHeight - 25, hintLines);
            drawCornerButtons(g, true, true);
        }
        // The views are drawn a second time so they stay above the state screen; the pause state
        // is excluded.
        if (getCurrentState() != 2) {
            if (inOpenAnim) {
                paintMainView(g);
            }
            if (inBuyAnim) {
                paintShopView(g);
            }
            if (battleView) {
                paintBattleView(g);
            }
        }
        // Purchase confirmation overlay, chosen by the item being bought
        if (exitRequested && getCurrentState() != 59) {
            int slot, slot1;
            g.setClip(0, 0, WIDTH, HEIGHT);
            // Every item type follows one pattern. A positive chosenIndex shows only a waiting box
            // inside a double white border. Otherwise, with isDemo2 set, the text is rebuilt for
            // step one (ballCount 0) or step two, wrapped to 200 px and drawn by
            // renderer.drawTextBox. Each branch ends paint.
            switch (chosenType) {
                case 0:
                    if (chosenIndex > 0) {
                        slot = 0;
                        slot1 = 0;
                        g.setColor(0xFFFFFF);
                        g.drawRect(9, 9, 222, 302);
                        g.drawRect(8, 8, 224, 304);
                        ScreenUtil.fillAndDraw(g, Dialog.backgroundColor, 10, 10, 220, 300);
                        drawOutlinedText("发送中，请稍后", 120, 160, 17, g, 0, -1);
                        return;
                    }
                    if (isDemo2) {
                        if (ballCount == 0) {
                            text = "尊敬的用户，点击下一步即同意向10658008发送短信以确认购买台球传奇，费用为4元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4000000001。";
                        } else {
                            text = "尊敬的用户，再次点击下一步即同意向10658008发送短信以完成支付台球传奇，费用为4元，不含通信费。客服：4000000002.您将选择使用中国移动通信账户支付业务。";
                        }

                    }
                    bonusStage.lines = renderer.wrapText(text, 200, menuFont, 'n');
                    renderer.drawDialog(g, 10, 10, 220, 300, bonusStage.lines, true, true, 0);
                    return;

                case 1:
                case 2:
                case 3:
                    if (chosenIndex > 0) {
                        slot = 0;
                        slot1 = 0;
                        g.setColor(0xFFFFFF);
                        g.drawRect(9, 9, 222, 302);
                        g.drawRect(8, 8, 224, 304);
                        ScreenUtil.fillAndDraw(g, Dialog.backgroundColor, 10, 10, 220, 300);
                        drawOutlinedText("发送中，请稍后", 120, 160, 17, g, 0, -1);
                        return;
                    }
                    if (isDemo2) {
                        slot = 0;
                        slot1 = 0;
                        int price;
                        int cost;

                        // Price table for types 1–3, inserted into the text: 20000 at a fee of 2,
                        // 50000 at 4, and 130000 at 8.
                        if (chosenType == 1) {
                            price = 20000;
                            cost = 2;
                        } else if (chosenType == 2) {
                            price = 50000;
                            cost = 4;
                        } else {
                            price = 130000;
                            cost = 8;
                        }
                        if (ballCount == 0) {
                            moneyTexts[chosenType - 1] = new StringBuffer().append("尊敬的用户，点击下一步即同意向10658008")
                                    .append("发送短信以确认购买").append(price).append("，费用为").append(cost).append("元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4000000001。").toString();
                        } else {
                            moneyTexts[chosenType - 1] = new StringBuffer().append("尊敬的用户，再次点击下一步即同意向10658008")
                                    .append("发送短信以完成支付").append(price).append("，费用为").append(cost).append("元，不含通信费。客服：4000000002.您将选择使用中国移动通信账户支付业务。").toString();
                        }
                    }

                    // chosenType 1–3 maps to slot 0–2 of moneyTexts and ballSet.
                    ballSet[chosenType - 1].lines = renderer.wrapText(moneyTexts[chosenType - 1], 200, menuFont, 'n');
                    renderer.drawDialog(g, 10, 10, 220, 300, ballSet[chosenType - 1].lines, true, true, 0);
                    return;

                case 4:
                case 5:
                case 6:
                case 7:
                    if (chosenIndex > 0) {
                        slot = 0;
                        g.setColor(0xFFFFFF);
                        g.drawRect(9, 9, 222, 302);
                        g.drawRect(8, 8, 224, 304);
                        ScreenUtil.fillAndDraw(g, Dialog.backgroundColor, 10, 10, 220, 300);
                        drawOutlinedText("发送中，请稍后", 120, 160, 17, g, 0, -1);
                        return;
                    }
                    if (isDemo2) {
                        // Types 4–7 name one of four items, all at the same fee; type 4 keeps the
                        // default name.
                        String name = "雷击x2";
                        if (chosenType == 5) {
                            name = "旋风x2";
                        } else if (chosenType == 6) {
                            name = "快速球x2";
                        } else if (chosenType == 7) {
                            name = "幻影球x2";
                        }
                        if (ballCount == 0) {
                            labels[chosenType - 4] = new StringBuffer().append("尊敬的用户，点击下一步即同意向10658008")
                                    .append("发送短信以确认购买").append(name).append("，费用为2元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4000000001。").toString();
                        } else {
                            labels[chosenType - 4] = new StringBuffer().append("尊敬的用户，再次点击下一步即同意向10658008")
                                    .append("发送短信以完成支付").append(name).append("，费用为2元，不含通信费。客服：4000000002.您将选择使用中国移动通信账户支付业务。").toString();
                        }
                    }
                    // chosenType 4–7 maps to slot 0–3 of labels and colorBalls.
                    colorBalls[chosenType - 4].lines = renderer.wrapText(labels[chosenType - 4], 200, menuFont, 'n');
                    renderer.drawDialog(g, 10, 10, 220, 300, colorBalls[chosenType - 4].lines, true, true, 0);
                    return;

                case 8:
                    if (chosenIndex > 0) {
                        g.setColor(0xFFFFFF);
                        g.drawRect(9, 9, 222, 302);
                        g.drawRect(8, 8, 224, 304);
                        ScreenUtil.fillAndDraw(g, Dialog.backgroundColor, 10, 10, 220, 300);
                        drawOutlinedText("发送中，请稍后", 120, 160, 17, g, 0, -1);
                        return;
                    }
                    if (isDemo2) {
                        if (ballCount == 0) {
                            ballText = "尊敬的用户，点击下一步即同意向10658008发送短信以确认购买开启所有人物，费用为2元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4000000001。";
                        } else {
                            ballText = "尊敬的用户，再次点击下一步即同意向10658008发送短信以完成支付开启所有人物，费用为2元，不含通信费。客服：4000000002.您将选择使用中国移动通信账户支付业务。";
                        }
                    }
                    activeBall.lines = renderer.wrapText(ballText, 200, menuFont, 'n');
                    renderer.drawDialog(g, 10, 10, 220, 300, activeBall.lines, true, true, 0);
                    return;

                case 9:
                    if (chosenIndex > 0) {
                        g.setColor(0xFFFFFF);
                        g.drawRect(9, 9, 222, 302);
                        g.drawRect(8, 8, 224, 304);
                        ScreenUtil.fillAndDraw(g, Dialog.backgroundColor, 10, 10, 220, 300);
                        drawOutlinedText("发送中，请稍后", 120, 160, 17, g, 0, -1);
                        return;
                    }
                    // Same wording as type 8, but stored in bonusName and drawn through
                    // currentItem.
                    if (isDemo2) {
                        if (ballCount == 0) {
                            bonusName = "尊敬的用户，点击下一步即同意向10658008发送短信以确认购买开启所有人物，费用为2元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4000000001。";
                        } else {
                            bonusName = "尊敬的用户，再次点击下一步即同意向10658008发送短信以完成支付开启所有人物，费用为2元，不含通信费。客服：4000000002.您将选择使用中国移动通信账户支付业务。";
                        }
                    }

                    currentItem.lines = renderer.wrapText(bonusName, 200, menuFont, 'n');
                    renderer.drawDialog(g, 10, 10, 220, 300, currentItem.lines, true, true, 0);
                    return;

                // Success box with a confirm label at the bottom-left; buyResult adds detail lines
                // spaced one font height plus 5 px apart.
                case 10:
                    g.setColor(0xFFFFFF);
                    g.drawRect(9, 9, 222, 302);
                    g.drawRect(8, 8, 224, 304);
                    ScreenUtil.fillAndDraw(g, Dialog.backgroundColor, 10, 10, 220, 300);
                    g.setColor(0xFFFFFF);
                    drawOutlinedText("购买成功", 120, 160, 17, g, 0, -1);
                    g.drawString("确定", 10, 310, 36);
                    g.setColor(0xFF00);
                    if (buyResult == 0) {
                        drawOutlinedText("已成功激活游戏", 120, 160 + g.getFont().getHeight() + 5, 17, g, 0, 0xFF00);
                        return;
                    }
                    if (buyResult == 1) {
                        drawOutlinedText("已获得2000金钱", 120, 160 + g.getFont().getHeight() + 5, 17, g, 0, 0xFF00);
                        drawOutlinedText("游戏已保存", 120, 160 + (g.getFont().getHeight() << 1) + 5, 17, g, 0, 0xff0000);
                        return;
                    }
                    break;
                case 11:
                    // Failure message in the same text box, with 2 as the last argument instead of
                    // 0.
                    renderer.drawDialog(g, 10, 10, 220, 300, renderer.wrapText("购买失败", 200, menuFont, 'n'), true, true, 2);
                    break;
                default:
                    break;
            }

        }
    }

    /*
     * Runs the game's canvas: a per-frame scene switch keyed on the static screenId, a purchase dialog
     * that sends messages through ScreenUtil.sendSms and credits coins or item uses, and the loading of
     * packed logo images and title graphics. setState is the usual way to change screenId. It drops
     * the images held by the outgoing screen and calls System.gc() before switching, so loaders such
     * as loadTitleImages call it before loading new images. The purchase dialog keeps its progress in
     * chosenType, chosenIndex and buyResult, which updatePurchase advances on each call. The lives
     * value is kept in a one-record RMS store.
     */

    /**
     * Draws the text in black at four one-pixel offsets, then in the given colour on top, to give
     * it an outline. The x position is always 120 and the anchor is 17 (HCENTER | TOP); only y and
     * color come from the caller.
     */
    private static void drawOutlinedText(String text, int unusedInt1, int y, int unusedInt2, Graphics graphics, int unusedInt3, int color) {
        graphics.setColor(0);
        graphics.drawString(text, 119, y, 17);
        graphics.drawString(text, 121, y, 17);
        graphics.drawString(text, 120, y - 1, 17);
        graphics.drawString(text, 120, y + 1, 17);
        graphics.setColor(color);
        graphics.drawString(text, 120, y, 17);
    }

    // Handles key input and message sending for the purchase dialog of the chosen item type
    private void updatePurchase() {
        // The renderer scrolls by -1 for keys in the first mask pair and by -2 for the second
        // pair. If both are held, the first pair wins.
        if (!isFrameKey(8) && !isFrameKey(2048)) {
            if (isFrameKey(512) || isFrameKey(4096)) {
                renderer.scroll(-2);
            }
        } else {
            renderer.scroll(-1);
        }
        // chosenType picks the product: 0 uses bonusStage, 1 to 3 use the coin packs in ballSet, 4
        // to 7 use colorBalls, 8 uses activeBall and 9 uses currentItem. Types 10 and 11 are the
        // result screens after success or after a failed send. Every branch resets
        // renderer.scrollOffset when it changes substate.
        switch (chosenType) {
            case 0:
                // Substate 0 waits for confirmation: the first mask starts sending and the second
                // closes the dialog. Only this product type also returns to the main menu
                // (loadTitleImages2) on closing.
                if (chosenIndex == 0) {
                    if (isFrameKey(262144)) {
                        chosenIndex = 1;
                        renderer.scrollOffset = 0;
                        // In isDemo2 mode the message arguments change after the first send:
                        // ballCount 0 picks title and hint, and later attempts pick adNameB and
                        // adUrlB.
                        if (isDemo2) {
                            if (ballCount == 0) {
                                desc2 = hint;
                                desc = title;
                            } else {
                                desc2 = adUrlB;
                                desc = adNameB;
                            }
                        }
                    }
                    if (isFrameKey(524288)) {
                        renderer.scrollOffset = 0;
                        loadTitleImages2();
                        exitRequested = false;
                    }
                }
                // After a completed purchase the confirmation stays up for errorCode milliseconds.
                // The dialog then switches to result type 10 and keeps the product in buyResult.
                if (chosenIndex == 3 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.scrollOffset = 0;
                    buyResult = chosenType;
                    chosenType = 10;
                }
                // Substate 10 means a send succeeded but recordSent() did not report completion.
                // After the same delay the dialog returns to substate 0, so the player confirms
                // again for the next message.
                if (chosenIndex == 10 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.scrollOffset = 0;
                }
                if (chosenIndex == 1) {
                    // The loop resumes at sentCount and stops at requiredCount. Unless paused is
                    // true, it breaks after one attempt. Example: sentCount 1, requiredCount 3 and
                    // paused false give a single send on this call.
                    for (int sent = bonusStage.sentCount; sent < bonusStage.requiredCount; sent++) {
                        if (ScreenUtil.sendSms(loginName, buyPrompt3)) {
                            renderer.scrollOffset = 0;
                            chosenIndex = 2;
                            lastActionTime = System.currentTimeMillis();
                            if (isDemo2) {
                                // In isDemo2 mode the first successful send only sets ballCount to
                                // 1. It is never passed to recordSent(), so it does not count
                                // toward requiredCount.
                                if (ballCount == 0) {
                                    ballCount = 1;
                                } else if (bonusStage.recordSent()) {
                                    chosenIndex = 3;
                                }
                            } else if (bonusStage.recordSent()) {
                                chosenIndex = 3;
                            } else {
                                chosenIndex = 10;
                                renderer.scrollOffset = 0;
                            }
                        } else {
                            // A failed send jumps to failure type 11 and remembers the product in
                            // buyResult, so type 11 can restart it from substate 0.
                            renderer.scrollOffset = 0;
                            buyResult = chosenType;
                            chosenIndex = 0;
                            chosenType = 11;
                        }
                        if (!paused) {
                            break;
                        }
                    }
                }
                break;
            case 1:
            case 2:
            case 3:
                if (chosenIndex == 0) {
                    if (isFrameKey(262144)) {
                        chosenIndex = 1;
                        renderer.scrollOffset = 0;
                        if (isDemo2) {
                            if (ballCount == 0) {
                                desc2 = hint;
                                desc = title;
                            } else {
                                desc2 = adUrlB;
                                desc = adNameB;
                            }
                        }
                    }
                    if (isFrameKey(524288)) {
                        renderer.scrollOffset = 0;
                        exitRequested = false;
                    }
                }
                if (chosenIndex == 3 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.scrollOffset = 0;
                    buyResult = chosenType;
                    chosenType = 10;
                }
                if (chosenIndex == 1) {
                    // Coin packs pass lastText and expectedPass to ScreenUtil.sendSms rather
                    // than desc2 and desc.
                    for (int sent = ballSet[chosenType - 1].sentCount; sent < ballSet[chosenType - 1].requiredCount; sent++) {
                        if (ScreenUtil.sendSms(lastText, expectedPass)) {
                            renderer.scrollOffset = 0;
                            chosenIndex = 2;
                            lastActionTime = System.currentTimeMillis();
                            if (isDemo2) {
                                if (ballCount == 0) {
                                    ballCount = 1;
                                } else if (ballSet[chosenType - 1].recordSent()) {
                                    // When recordSent() reports completion, the record is reset
                                    // for a later purchase and coins are credited: 2000, 50000 or
                                    // 130000 for types 1, 2 and 3. Then insufficientFunds and
                                    // isConfirming are cleared and saveState() is called before
                                    // entering timed substate 3.
                                    ballSet[chosenType - 1].reset();
                                    chosenIndex = 3;
                                    switch (chosenType) {
                                        case 1:
                                            coins += 2000;
                                            break;
                                        case 2:
                                            coins += 50000;
                                            break;
                                        case 3:
                                            coins += 130000;
                                            break;
                                        default:
                                            break;
                                    }
                                    insufficientFunds = false;
                                    isConfirming = false;
                                    saveState();
                                }
                            } else if (ballSet[chosenType - 1].recordSent()) {
                                ballSet[chosenType - 1].reset();
                                chosenIndex = 3;
                                switch (chosenType) {
                                    case 1:
                                        coins += 2000;
                                        break;
                                    case 2:
                                        coins += 50000;
                                        break;
                                    case 3:
                                        coins += 130000;
                                        break;
                                    default:
                                        break;
                                }
                                insufficientFunds = false;
                                isConfirming = false;
                                saveState();
                            }
                        } else {
                            renderer.scrollOffset = 0;
                            buyResult = chosenType;
                            chosenIndex = 0;
                            chosenType = 11;
                        }
                        if (!paused) {
                            break;
                        }
                    }
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (chosenIndex == 0) {
                    if (isFrameKey(262144)) {
                        chosenIndex = 1;
                        renderer.scrollOffset = 0;
                        if (isDemo2) {
                            if (ballCount == 0) {
                                desc2 = hint;
                                desc = title;
                            } else {
                                desc2 = adUrlB;
                                desc = adNameB;
                            }
                        }
                    }
                    if (isFrameKey(524288)) {
                        renderer.scrollOffset = 0;
                        exitRequested = false;
                    }
                }
                // For types 4 to 9, any substate other than sending returns to 0 once errorCode
                // milliseconds have passed since the last successful send. This includes substate
                // 2 after a send that did not complete the purchase.
                if (chosenIndex != 1 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.scrollOffset = 0;
                }
                if (chosenIndex == 1) {
                    for (int sent = colorBalls[chosenType - 4].sentCount; sent < colorBalls[chosenType - 4].requiredCount; sent++) {
                        if (ScreenUtil.sendSms(desc2, desc)) {
                            renderer.scrollOffset = 0;
                            chosenIndex = 2;
                            lastActionTime = System.currentTimeMillis();
                            if (isDemo2) {
                                if (ballCount == 0) {
                                    ballCount = 1;
                                } else if (colorBalls[chosenType - 4].recordSent()) {
                                    // Completion adds 2 to the matching digitValues entry; for
                                    // example, type 5 raises digitValues[1]. The dialog then goes
                                    // straight to result type 10 with no timed state.
                                    colorBalls[chosenType - 4].reset();
                                    chosenIndex = 0;
                                    digitValues[chosenType - 4] += 2;
                                    saveState();
                                    buyResult = chosenType;
                                    chosenType = 10;
                                    // When isDemo is set, the hint text for itemIndex is rebuilt
                                    // with its current count. It is split at 'n' and wrapped to
                                    // textWidth - 10 pixels, and cursorX3 is set to 88.
                                    if (isDemo) {
                                        hintLines = wrapText(new StringBuffer().append(itemBought[itemIndex] ? "\u5df2\u4f7f\u7528n" : "")
                                                .append(itemNames[itemIndex]).append("n\u5269\u4f59\u4f7f\u7528\u6b21\u6570")
                                                .append(digitValues[itemIndex]).toString(), textWidth - 10, menuFont, 'n');
                                        cursorX3 = 88;
                                    }
                                }
                            } else if (colorBalls[chosenType - 4].recordSent()) {
                                colorBalls[chosenType - 4].reset();
                                chosenIndex = 0;
                                digitValues[chosenType - 4] += 2;
                                saveState();
                                buyResult = chosenType;
                                chosenType = 10;
                                if (isDemo) {
                                    hintLines = wrapText(new StringBuffer().append(itemBought[itemIndex] ? "\u5df2\u4f7f\u7528n" : "")
                                            .append(itemNames[itemIndex]).append("n\u5269\u4f59\u4f7f\u7528\u6b21\u6570")
                                            .append(digitValues[itemIndex]).toString(), textWidth - 10, menuFont, 'n');
                                    cursorX3 = 88;
                                }
                            }
                        } else {
                            renderer.scrollOffset = 0;
                            buyResult = chosenType;
                            chosenIndex = 0;
                            chosenType = 11;
                        }
                        if (!paused) {
                            break;
                        }
                    }
                }
                break;
            case 8:
                if (chosenIndex == 0) {
                    if (isFrameKey(262144)) {
                        chosenIndex = 1;
                        renderer.scrollOffset = 0;
                        if (isDemo2) {
                            if (ballCount == 0) {
                                desc2 = hint;
                                desc = title;
                            } else {
                                desc2 = adUrlB;
                                desc = adNameB;
                            }
                        }
                    }
                    if (isFrameKey(524288)) {
                        renderer.scrollOffset = 0;
                        exitRequested = false;
                    }
                }
                if (chosenIndex != 1 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.scrollOffset = 0;
                }
                if (chosenIndex == 1) {
                    for (int sent = activeBall.sentCount; sent < activeBall.requiredCount; sent++) {
                        if (ScreenUtil.sendSms(desc2, desc)) {
                            renderer.scrollOffset = 0;
                            chosenIndex = 2;
                            lastActionTime = System.currentTimeMillis();
                            if (isDemo2) {
                                if (ballCount == 0) {
                                    ballCount = 1;
                                } else if (activeBall.recordSent()) {
                                    // Types 8 and 9 credit nothing in this method. Completion only
                                    // moves the dialog to result type 10.
                                    chosenIndex = 0;
                                    buyResult = chosenType;
                                    chosenType = 10;
                                }
                            } else if (activeBall.recordSent()) {
                                chosenIndex = 0;
                                buyResult = chosenType;
                                chosenType = 10;
                            }
                        } else {
                            renderer.scrollOffset = 0;
                            buyResult = chosenType;
                            chosenIndex = 0;
                            chosenType = 11;
                        }
                        if (!paused) {
                            break;
                        }
                    }
                }
                break;
            case 9:
                if (chosenIndex == 0) {
                    if (isFrameKey(262144)) {
                        chosenIndex = 1;
                        renderer.scrollOffset = 0;
                        if (isDemo2) {
                            if (ballCount == 0) {
                                desc2 = hint;
                                desc = title;
                            } else {
                                desc2 = adUrlB;
                                desc = adNameB;
                            }
                        }
                    }
                    if (isFrameKey(524288)) {
                        renderer.scrollOffset = 0;
                        exitRequested = false;
                    }
                }
                if (chosenIndex != 1 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.scrollOffset = 0;
                }
                if (chosenIndex == 1) {
                    for (int sent = currentItem.sentCount; sent < currentItem.requiredCount; sent++) {
                        if (ScreenUtil.sendSms(desc2, desc)) {
                            renderer.scrollOffset = 0;
                            chosenIndex = 2;
                            lastActionTime = System.currentTimeMillis();
                            if (isDemo2) {
                                if (ballCount == 0) {
                                    ballCount = 1;
                                } else if (currentItem.recordSent()) {
                                    chosenIndex = 0;
                                    buyResult = chosenType;
                                    chosenType = 10;
                                }
                            } else if (currentItem.recordSent()) {
                                chosenIndex = 0;
                                buyResult = chosenType;
                                chosenType = 10;
                            }
                        } else {
                            renderer.scrollOffset = 0;
                            buyResult = chosenType;
                            chosenIndex = 0;
                            chosenType = 11;
                        }
                        if (!paused) {
                            break;
                        }
                    }
                }
                break;
            case 10:
                // Type 10 is the success screen, and confirming closes the dialog.
                if (isFrameKey(262144)) {
                    renderer.scrollOffset = 0;
                    exitRequested = false;
                }
                break;
            case 11:
                // Type 11 is the failure screen. Confirming restores the product from buyResult at
                // substate 0 to try again, and the second mask closes the dialog.
                if (isFrameKey(262144)) {
                    chosenType = buyResult;
                    renderer.scrollOffset = 0;
                    chosenIndex = 0;
                }
                if (isFrameKey(524288)) {
                    renderer.scrollOffset = 0;
                    exitRequested = false;
                }
                break;
            default:
                break;
        }
        // clearKeys() runs on every path, after all branches have read the key state for this
        // call.
        clearKeys();
    }

    public final void showNotify() {
    }

    public final void hideNotify() {
        // Called when the canvas leaves the display. Nothing changes while exiting, while
        // isPageReady is set, once animStarted is set, or on screens 59, 87 and 88.
        if (exitRequested || isPageReady) {
            return;
        }
        if (animStarted || screenId == 59 || screenId == 87 || screenId == 88) {
            return;
        }
        stopMusic();
        // The current screen is saved in backState before forcing screen 2. The check keeps a
        // repeat call on screen 2 from overwriting backState with 2.
        if (screenId != 2) {
            backState = screenId;
            screenId = 2;
        }
    }

    public final synchronized void startThread() {
        // Each call creates and starts a new thread running this canvas's run(), replacing the
        // reference in gameThread.
        gameThread = new Thread(this);
        gameThread.start();
    }

    private void loadLogoResources() {
        try {
            DataInputStream stream;
            // The pack header is a short base offset and a short entry count. Each entry then
            // gives a UTF name, an int offset (stored with the base added) and a short size.
            short baseOffset = (stream = new DataInputStream(this.getClass().getResourceAsStream("/logo.pak"))).readShort();
            short count;
            logoNames = new String[count = stream.readShort()];
            logoOffsets = new int[count];
            logoSizes = new int[count];
            for (int i = 0; i < count; i++) {
                logoNames[i] = stream.readUTF();
                logoOffsets[i] = stream.readInt() + baseOffset;
                logoSizes[i] = stream.readShort();
            }
            stream.close();
        } catch (Exception e) {
            // Any read error is printed, and the tables keep whatever was filled. A failure before
            // the arrays are created leaves them as they were.
            e.printStackTrace();
        }
        // Each icon is loaded separately, so one that fails stays null while the rest still load.
        // This includes a name not listed in the pack, where readLogoBytes returns null and
        // bs.length throws inside the try.
        effectImages = new Image[firstPage];
        for (int i = 0; i < firstPage; i++) {
            try {
                byte[] bs = readLogoBytes(new StringBuffer().append("logo").append(i).append(".png").toString());
                effectImages[i] = Image.createImage(bs, 0, bs.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static byte[] readLogoBytes(String fileName) throws IOException {
        // Linear search of logoNames. The index of the matching entry selects the resource /_i,
        // and logoSizes[i] gives its length. Returns null when the name is not listed.
        for (int i = 0; i < logoNames.length; i++) {
            if (fileName.equals(logoNames[i])) {
                DataInputStream stream = new DataInputStream(GameCanvas.class.getResourceAsStream(new StringBuffer().append("/_").append(i).toString()));
                byte[] bs = new byte[logoSizes[i]];
                stream.readFully(bs);
                stream.close();
                // the first byte of each packed image is stored shifted
                bs[0] -= 8;
                return bs;
            }
        }
        return null;
    }

    private void updateScene() {
        // Runs one frame of the current screen. Screens not listed, and those that return at once,
        // do no per-frame work here.
        switch (screenId) {
            case 1:
                // Screen 1 counts frames: logo resources load at frames 30 and 60, and at frame 90
                // the title screen is entered through loadTitleImages.
                if (difficultyDelay == 30) {
                    loadLogoResources();
                } else if (difficultyDelay == 60) {
                    loadLogoResources();
                }
                difficultyDelay++;
                if (difficultyDelay >= 90) {
                    loadTitleImages();
                    return;
                }
                break;
            case 99:
                // The loading screen runs one step of the staged loader per frame.
                loadStage();
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 8:
                return;
            case 9:
                return;
            case 10:
                // The game screen hands each frame to the engine.
                engine.updateGame();
                return;
            case 11:
                // Screens 11 and 12 advance keyState as a frame counter held at 10000, so it
                // cannot grow without bound.
                keyState = ++keyState > 10000 ? 10000 : keyState;
                break;
            case 12:
                keyState = ++keyState > 10000 ? 10000 : keyState;
                return;
            case 13:
                return;
            case 18:
                if (isWaiting) {
                    ballX[0] -= 4;
                    ballY2[0] -= 5;
                    if (ballX[0] < 120 - (((Image) null).getWidth() >> 1)) {
                        ballX[0] = 120 - (((Image) null).getWidth() >> 1);
                    }
                    if (ballY2[0] < 0) {
                        ballY2[0] = 0;
                    }
                    if (ballX[0] == 120 - (((Image) null).getWidth() >> 1) && ballY2[0] == 0) {
                        ballBlink = true;
                        blinkTimer--;
                        if (blinkTimer == 0) {
                            ballX[0] = 240;
                            ballY2[0] = 320;
                            ballBlink = false;
                            isWaiting = false;
                            isScored = true;
                            blinkTimer = 10;
                        } else if (blinkTimer == -1) {
                            isScored = true;
                            isWaiting = false;
                        }
                    }
                }
                if (isShooting) {
                    ballX[1] += 5;
                    if (ballX[1] > 120 - (((Image) null).getWidth() >> 1) && blinkTimer != -2) {
                        ballX[1] = 120 - (((Image) null).getWidth() >> 1);
                    } else if (ballX[1] > 240 - ((Image) null).getWidth() && blinkTimer == -2) {
                        ballX[1] = 240 - ((Image) null).getWidth();
                        isFoul = true;
                        isShooting = false;
                    }
                    if (ballX[1] == 120 - (((Image) null).getWidth() >> 1) && blinkTimer != -2) {
                        ballBlink = true;
                        blinkTimer--;
                        if (blinkTimer == 0) {
                            ballX[1] = -((Image) null).getWidth();
                            ballY2[1] = 40;
                            ballBlink = false;
                            isShooting = false;
                            isFoul = true;
                            blinkTimer = 10;
                        }
                    }
                }
                if (isScored) {
                    ballX[2] -= 5;
                    if (ballX[2] < 120 - (((Image) null).getWidth() >> 1) && blinkTimer != -1) {
                        ballX[2] = 120 - (((Image) null).getWidth() >> 1);
                    } else if (ballX[2] < -10 && blinkTimer == -1) {
                        ballX[2] = -10;
                        isScored = false;
                        isShooting = true;
                    }
                    if (ballX[2] == 120 - (((Image) null).getWidth() >> 1) && blinkTimer != -1) {
                        ballBlink = true;
                        blinkTimer--;
                        if (blinkTimer == 0) {
                            ballX[2] = 240;
                            ballY2[2] = 0;
                            ballBlink = false;
                            isScored = false;
                            isShooting = true;
                            blinkTimer = 10;
                        }
                    }
                }
                // Ball 3 moves 3 right and 5 up per frame, clamped at cursorIndex and lastPage.
                // Once it rests there, blinkTimer counts down. At 0 it resets ball 3 and those
                // targets (to -33 and 88) and hands over to isWaiting. At -4 it ends the phase
                // with blinkTimer back at 10.
                if (isFoul) {
                    ballX[3] += 3;
                    ballY2[3] -= 5;
                    if (ballX[3] > cursorIndex) {
                        ballX[3] = cursorIndex;
                    }
                    if (ballY2[3] < lastPage) {
                        ballY2[3] = lastPage;
                    }
                    if (ballX[3] == cursorIndex && ballY2[3] == lastPage) {
                        ballBlink = true;
                        blinkTimer--;
                        if (blinkTimer == 0) {
                            ballX[3] = 0;
                            ballY2[3] = 320;
                            lastPage = 88;
                            cursorIndex = -33;
                            ballBlink = false;
                            isFoul = false;
                            isWaiting = true;
                        } else if (blinkTimer == -4) {
                            isFoul = false;
                            ballBlink = true;
                            blinkTimer = 10;
                        }
                    }
                }
                // When no phase flag is set, blinkTimer keeps falling each frame. Once it drops
                // below -50, the title screen is loaded.
                if (!isWaiting && !isShooting && !isScored && !isFoul) {
                    blinkTimer--;
                    if (blinkTimer < -50) {
                        loadTitleImages();
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    private static byte getCurrentState() {
        return screenId;
    }

    public final void saveRecord() {
        try {
            // Deleting the store first means the new single record gets id 1, which loadRecord
            // reads. A failed delete, such as when no store exists yet, is ignored.
            RecordStore.deleteRecordStore("shiwan");
        } catch (RecordStoreException e) {
        }
        try {
            RecordStore store = RecordStore.openRecordStore("shiwan", true);
            byte[] bs;
            (bs = new byte[1])[0] = this.lives;
            store.addRecord(bs, 0, bs.length);
            store.closeRecordStore();
            return;
        } catch (RecordStoreException e) {
            return;
        }
    }

    private void loadRecord() {
        try {
            RecordStore store;
            // Reads the first byte of record 1. Any RecordStoreException, such as when no store
            // has been saved, sets lives to 0.
            lives = (store = RecordStore.openRecordStore("shiwan", false)).getRecord(1)[0];
            store.closeRecordStore();
            return;
        } catch (RecordStoreException e) {
            lives = 0;
            return;
        }
    }

    private void setState(byte newState) {
        // The first request for screen 11 or 12 is diverted to screen 59. The target is kept in
        // backKey, and scrollY is reset. Later requests go through the normal switch below.
        if (!isPageLoaded && (newState == 11 || newState == 12)) {
            isPageLoaded = true;
            hitForce = engine.firstScore;
            if (hitForce > 200) {
                hitForce = 200;
            }
            backKey = newState;
            scrollY = 0;
            screenId = 59;
            clearKeys();
            return;
        }
        // Images held by the outgoing screen are dropped before System.gc() so that the incoming
        // screen can load its own.
        switch (screenId) {
            case 5:
                for (int i = 0; i < menuLabelImages.length; i++) {
                    menuLabelImages[i] = null;
                }
                frameImage = null;
                break;
            case 16:
                pageLines = null;
                break;
            case 18:
                backgroundImage2 = null;
                for (int i = 0; i < 4; i++) {
                    ((Object[]) null)[i] = null;
                    ((Object[]) null)[i] = null;
                }
                ballGlows = null;
                shadowFrames = null;
                break;
            default:
                break;
        }
        System.gc();
        keyState = 0;
        screenId = newState;
        clearKeys();
    }

    private void loadTitleImages() {
        // setState runs before the loads, so the previous screen's images are released before the
        // background and the seven title icons are loaded.
        animSwitch = 0;
        setState((byte) 3);
        background = loadImage("/our/bj2.png");
        iconImages = new Image[7];
        iconImages[0] = loadImage("/title/icond1.png");
        iconImages[1] = loadImage("/title/icond2.png");
        iconImages[2] = loadImage("/title/icond3.png");
        iconImages[3] = loadImage("/title/bgmusic.png");
        iconImages[4] = loadImage("/title/yxmusic.png");
        iconImages[5] = loadImage("/title/set.png");
        iconImages[6] = loadImage("/title/tip.png");
    }

    private void returnToMenu() {
        // Shows this canvas again after the name entry box and clears menuReady and isPageReady.
        // keyState restarts at 160.
        BallMIDlet.display.setCurrent(this);
        menuReady = false;
        isPageReady = false;
        keyState = 160;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            String string;
            // The name is accepted only when its trimmed length is 1 to 3 characters, and the
            // untrimmed string is stored. Any other input leaves the entry box open.
            if ((string = nameField.getString()).trim().length() > 0 && string.trim().length() <= 3) {
                playerName = string;
                returnToMenu();
            }
        } else if (command == cancelCommand) {
            returnToMenu();
        }
    }

    private static int digitCount(int value) {
        int index = 0;
        // Steps through digitLimits until the value fits. For example, 150 exceeds 9 and 99 but
        // not 999, so index 2 gives 3 digits. Zero and negative values return 1, and
        // Integer.MAX_VALUE returns 10.
        while (value > digitLimits[index]) {
            index++;
        }
        return index + 1;
    }

    /*
     * Turns key events into bit masks and lets each screen's update method act on them. keyPressed and
     * keyReleased pass a code through mapKey and keyBits, then OR the bit into the static masks, while
     * isFrameKey and isLastKey test the frameKeys and keyLast masks. Each update method polls those
     * masks to move a cursor, step a setting, page text, equip a shop item, or move to another stage
     * through engine.setState, loadStage and playMusic. wrapText splits strings into lines that
     * drawLines paints at the shared static scrollY, so all instances share one input and scroll
     * state.
     */

    /**
     * Up or down flips animSwitch so that left and right act on the other level. Left and right
     * move the chosen level by 10 and clamp it to 0..100, e.g. bulkValue 5 minus 10 gives -5,
     * which is clamped to 0. Confirm keys drop iconImages and return to the title images when
     * previousScreen is 5, otherwise to loadPauseMenu.
     */
    private void updatePower() {
        if (isFrameKey(8) || isFrameKey(2048) || isFrameKey(512) || isFrameKey(4096)) {
            animSwitch = 1 - animSwitch;
        }
        if (isFrameKey(8192) || isFrameKey(32)) {
            if (animSwitch == 0) {
                if (bulkValue > 0) { bulkValue -= 10; }
                if (bulkValue < 0) { bulkValue = 0; }
                // Checked after the clamp, so the music stops whenever the level ends at 0,
                // including when it was already 0.
                if (bulkValue <= 0) { stopMusic(); }
            } else {
                if (elapsedTime > 0) { elapsedTime -= 10; }
                if (elapsedTime < 0) { elapsedTime = 0; }
            }
            // Called for both levels, so a change to elapsedTime also re-sends the unchanged
            // volume.
            setMusicVolume(bulkValue);
        }
        if (isFrameKey(16384) || isFrameKey(128)) {
            if (animSwitch == 0) {
                if (bulkValue < 100) { bulkValue += 10; }
                if (bulkValue > 100) { bulkValue = 100; }
            } else {
                if (elapsedTime < 100) { elapsedTime += 10; }
                if (elapsedTime > 100) { elapsedTime = 100; }
            }
            setMusicVolume(bulkValue);
        }
        if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
            if (previousScreen == 5) {
                iconImages = null;
                loadTitleImages2();
            } else {
                iconImages = null;
                loadPauseMenu();
            }
        }
    }

    /**
     * Down keys scroll the page up by 10 down to a bound, up keys scroll it down to at most 40.
     * Left and right cycle pageCursor through bonusNames with wrap-around and rewrap the new page
     * at width 220 with '|' as the break character. The 524288 key leaves to loadPauseMenu when
     * previousScreen is 8, otherwise to the title images.
     */
    private void updateScroll() {
        // The bound multiplies the line count by phase: with 20 lines and phase 16 it is -320 +
        // 160 = -160, so scrolling stops once scrollY reaches -160.
        if ((isFrameKey(4096) || isFrameKey(512)) && scrollY > -(pageLines.length * phase) + 160) {
            scrollY -= 10;
        }
        // From 0 the steps go 10, 20, 30, 40, after which the check fails, so this path never
        // takes scrollY above 40.
        if ((isFrameKey(2048) || isFrameKey(8)) && scrollY < 40) {
            scrollY += 10;
        }
        if (isFrameKey(8192) || isFrameKey(32)) {
            pageCursor--;
            if (pageCursor < 0) {
                pageCursor = bonusNames.length - 1;
            }
            scrollY = 0;
            pageLines = wrapText(bonusNames[pageCursor], 220, menuFont, '|');
        }
        if (isFrameKey(16384) || isFrameKey(128)) {
            pageCursor++;
            if (pageCursor >= bonusNames.length) {
                pageCursor = 0;
            }
            scrollY = 0;
            pageLines = wrapText(bonusNames[pageCursor], 220, menuFont, '|');
        }
        if (isFrameKey(524288)) {
            if (previousScreen == 8) {
                loadPauseMenu();
            } else {
                loadTitleImages2();
            }
        }
    }

    /**
     * Reacts to any held key, not a specific one. It sets the engine state, then picks the stage
     * and music by animTick2: 0 gives stage 115 with music 5, 1 gives 111 and 2 gives 110, both
     * with music 0. Other values change only the engine state.
     */
    private void handleBack() {
        if (anyKeyHeld()) {
            engine.handleEvent((byte)-1, (byte)10);
            switch (animTick2) {
                case 0:
                    loadStage((byte)115);
                    playMusic(5);
                    break;
                case 1:
                    loadStage((byte)111);
                    playMusic(0);
                    break;
                case 2:
                    loadStage((byte)110);
                    playMusic(0);
                    break;
            }
        }
    }

    /**
     * Runs only while some key is held. In state 1 with animTick2 0 and cameraY at least 44,
     * confirm keys page through tutorialLines two lines at a time, and after the last page they
     * clear the guide step and go to stage 106. In every other case a held key sets the engine
     * state and loads a stage chosen by animTick2.
     */
    private void handleConfirm() {
        if (anyKeyHeld()) {
            if (state == 1 && animTick2 == 0 && cameraY >= 44) {
                if (!isFrameKey(32768) && !isFrameKey(262144) && !isFrameKey(64)) {
                    return;
                }
                // Pages start at 0, 2, 4 and so on: with 5 lines, lineScroll goes from 0 to 2 to
                // 4, and at 4 the test 4 < 3 fails, so the tutorial ends.
                if (lineScroll < tutorialLines.length - 2) {
                    if (tutorialLines.length - lineScroll > 1) {
                        lineScroll += 2;
                    } else {
                        lineScroll++;
                    }
                    // Returning here skips the saveState at the end, so paging through the
                    // tutorial saves nothing until it finishes.
                    return;
                }
                engine.phase = 0;
                lineScroll = 0;
                engine.handleEvent((byte)-1, (byte)10);
                loadStage((byte)106);
                playMusic(0);
            } else {
                engine.handleEvent((byte)-1, (byte)10);
                switch (animTick2) {
                    case 0:
                        if (cameraY >= 44) {
                            loadStage((byte)106);
                            playMusic(0);
                        } else {
                            // cameraY rises by one per call, up to 44; fadeOut trails it by one.
                            cameraY++;
                            fadeOut = cameraY - 1;
                            // The frame is cameraY / 4 with three values remapped: cameraY 28
                            // gives 7, which is shown as 0; 40 to 43 give 10 and 44 gives 11, and
                            // both are shown as 9.
                            animFrame = cameraY / 4;
                            if (animFrame == 7) {
                                animFrame = 0;
                            } else if (animFrame == 10) {
                                animFrame = 9;
                            } else if (animFrame == 11) {
                                animFrame = 9;
                            }
                            // cameraX keeps the highest frame reached; this path never lowers it.
                            if (cameraX < animFrame) {
                                cameraX = animFrame;
                            }
                            saveState();
                            loadStage((byte)115);
                            playMusic(5);
                        }
                        break;
                    case 1:
                        loadStage((byte)111);
                        playMusic(0);
                        break;
                    case 2:
                        loadStage((byte)110);
                        playMusic(0);
                        break;
                }
            }
            // Reached by every path that did not return early, so the step branch saves twice.
            saveState();
        }
    }

    /**
     * Confirm keys set screenId to 17 with a new 240 by 320 PlayField, and the 524288 key goes
     * back to the title images. Both act in one call if both bits are set.
     */
    private void handleStart() {
        if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
            screenId = 17;
            animator = new PlayField(240, 320);
        }
        if (isFrameKey(524288)) {
            loadTitleImages2();
        }
    }

    /**
     * Ends a line at the first delimiter, which is dropped, or just before the character that
     * would make the line wider than maxWidth; if neither happens, the rest of the text becomes
     * the last line. A line always holds at least one character, so a glyph wider than maxWidth
     * still gets its own line. Breaks can fall inside words because spaces are not looked for.
     * Empty text gives an empty array, and a trailing delimiter adds no empty line.
     */
    public static String[] wrapText(String text, int maxWidth, Font font, char delimiter) {
        itemCount = 0;
        Vector lines = new Vector();
        int pos = 0;
        int length = text.length();
        while (pos < length) {
            itemCount++;
            // A delimiter at the start of a line yields an empty line, so "a||b" gives "a", "",
            // "b".
            if (text.charAt(pos) == delimiter) {
                lines.addElement("");
                pos++;
                continue;
            }
            boolean found = false;
            for (int j = 1; pos + j < length; j++) {
                if (text.charAt(pos + j) == delimiter) {
                    lines.addElement(text.substring(pos, pos + j));
                    pos += j + 1;
                    found = true;
                    break;
                }
                // Measures the j+1 characters from pos to pos+j. If they overflow, the line keeps
                // only the first j and pos+j starts the next line: with maxWidth 20 and 6-px
                // glyphs, j=3 measures 24, so 3 characters are taken.
                if (font.charsWidth(text.toCharArray(), pos, j + 1) > maxWidth) {
                    lines.addElement(text.substring(pos, pos + j));
                    pos += j;
                    found = true;
                    break;
                }
            }
            if (!found) {
                lines.addElement(text.substring(pos));
                break;
            }
        }
        String[] result = new String[lines.size()];
        for (int k = 0; k < result.length; k++) {
            result[k] = (String) lines.elementAt(k);
        }
        return result;
    }

    /**
     * Clips off a bottom strip one font height plus 5 px tall so scrolled text stays out of it.
     * Each line is drawn centred at x 120 (anchor 17 is HCENTER|TOP), starting 5 px below scrollY,
     * and then the full 240 by 320 clip is restored.
     */
    private static void drawCenteredLines(Graphics graphics, int x, int y, String[] lines) {
        graphics.setClip(0, 0, 240, 320 - menuFont.getHeight() - 5);
        for (int n = 0; n < lines.length; n++) {
            drawWhiteText(lines[n], 120, 5 + scrollY + n * menuFont.getHeight(), 17, graphics);
        }
        graphics.setClip(0, 0, WIDTH, HEIGHT);
    }

    private void drawEngine(Graphics graphics) {
        engine.paint(graphics);
    }

    /**
     * Draws five rows in 52-px slots starting at y 30, each bar centred in its slot by 26 -
     * halfHeight. The row equal to menuIndex uses the selected bar at x, and the others use the
     * plain bar 24 px to the right; each label sits 45 px into its bar and is centred on it
     * vertically. With bar height 40 and label height 16, row 2's bar is at 30 + 104 + 6 = 140 and
     * its label at 152. Needs five menuLabelImages entries and two cdImages.
     */
    private void drawMenu(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(0, 0, WIDTH, HEIGHT);
        int halfHeight = cdImages[1].getHeight() >> 1;
        int labelHeight = menuLabelImages[0].getHeight();
        for (int row = 0; row < 5; row++) {
            if (menuIndex == row) {
                graphics.drawImage(cdImages[1], x, 30 + row * 52 + (26 - halfHeight), 0);
                graphics.drawImage(menuLabelImages[row], x + 45, 30 + row * 52 + (26 - halfHeight) + (halfHeight - (labelHeight >> 1)), 0);
            } else {
                graphics.drawImage(cdImages[0], x + 24, 30 + row * 52 + (26 - halfHeight), 0);
                graphics.drawImage(menuLabelImages[row], x + 24 + 45, 30 + row * 52 + (26 - halfHeight) + (halfHeight - (labelHeight >> 1)), 0);
            }
            graphics.setClip(0, 0, WIDTH, HEIGHT);
        }
    }

    /**
     * The 524288 key leaves the shop and loads the menu images. Confirm equips the item at
     * itemIndex if it is owned and saves. Up/'2' and down/'8' move itemIndex with wrap-around and
     * refresh hintLines: a fixed text for unowned items, otherwise the item's info with the
     * equipped prefix.
     */
    private void updateCueShop() {
        if (isFrameKey(524288)) {
            // Clearing every reference before loading means that, when nothing else holds them,
            // the old images can be collected before the new ones are allocated.
            listArrowImage = null;
            skinImages = null;
            arrowFrames = null;
            accessoryImages = null;
            bubbles = null;
            tableImage = null;
            bodyImage = null;
            shopYImage = null;
            earringImage = null;
            mouthShopImage = null;
            shopSImage = null;
            shopXImage = null;
            shopXsImage = null;
            opponentFaceImage = null;
            opponentBrowImage = null;
            opponentNoseImage = null;
            opponentEyesImage = null;
            opponentMouthImage = null;
            lookImage = null;
            eyeImage2 = null;
            browImage = null;
            mouthImage = null;
            noseImage = null;
            difficultyImages = null;
            background2 = null;
            listArrowImage = null;
            buttonImages = null;
            arrowFrames = null;
            accessoryImages = null;
            selectedIndex = 0;
            lookImage = null;
            faceImage = null;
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
            menuLabelImages = null;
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
            leftImages[0] = loadImage("/our/jrcd0_0.png");
            leftImages[1] = loadImage("/our/jrcd0_1.png");
            rightImages = new Image[4];
            rightImages[0] = loadImage("/our/tb_yx.png");
            rightImages[1] = loadImage("/our/tb_sd.png");
            rightImages[2] = loadImage("/our/tb_yg.png");
            rightImages[3] = loadImage("/our/tb_qg.png");
            scrollY = 0;
            screenId = 106;
            scrollOffset = -100;
        }
        if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
            // Vector.indexOf compares with equals, so a new Integer finds an equal stored one.
            Integer key = new Integer(itemIndex);
            if (ownedItems.indexOf(key) != -1) {
                equippedIndex = itemIndex + 1;
                // Items 0, 1 and 2 set ballSkin to 2, 3 and 4; higher indices equip without
                // changing the skin.
                switch (equippedIndex) {
                    case 1:
                        engine.level = 2;
                        break;
                    case 2:
                        engine.level = 3;
                        break;
                    case 3:
                        engine.level = 4;
                        break;
                    default:
                        break;
                }
                String prefix;
                // Always true right after equipping, so the hint gains the prefix.
                if (equippedIndex - 1 == itemIndex) {
                    prefix = "\u5df2\u4f7f\u7528n";
                } else {
                    prefix = "";
                }
                switch (itemIndex) {
                    case 0:
                        // The delimiter is the letter 'n', so the prefix's trailing n puts it on
                        // its own line and every n in the info text also breaks a line. Width is
                        // textWidth - 10, which is 150 by default.
                        hintLines = wrapText(new StringBuffer().append(prefix).append(woodCueDesc).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    case 1:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(hardCueDesc).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    case 2:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(carbonCueDesc).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    default:
                        break;
                }
                saveState();
            }
        }
        if (isFrameKey(2048) || isFrameKey(8)) {
            itemIndex--;
            if (itemIndex < 0) {
                // Wraps to the last index of arrowFrames, so its length sets how many items can be
                // browsed; for an owned item above index 2, hintLines stays unchanged.
                itemIndex = arrowFrames.length - 1;
            }
            Integer key = new Integer(itemIndex);
            if (ownedItems.indexOf(key) == -1) {
                hintLines = wrapText("\u672a\u8d2d\u4e70", textWidth - 10, menuFont, 'n');
            } else {
                String prefix;
                if (equippedIndex - 1 == itemIndex) {
                    prefix = "\u5df2\u4f7f\u7528n";
                } else {
                    prefix = "";
                }
                switch (itemIndex) {
                    case 0:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(woodCueDesc).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    case 1:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(hardCueDesc).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    case 2:
                        hintLines = wrapText(new StringBuffer().append(prefix).append(carbonCueDesc).toString(), textWidth - 10, menuFont, 'n');
                        break;
                    default:
                        break;
                }
            }
        }
        if (isFrameKey(4096) || isFrameKey(512)) {
            itemIndex++;
            if (itemIndex >= arrowFrames.length) {
                itemIndex = 0;
            }
            Integer key = new Integer(itemIndex);
            if (ownedItems.indexOf(key) == -1) {
                hintLines = wrapText("\u672a\u8d2d\u4e70", textWidth - 10, menuFont, 'n');
                return;
            }
            String prefix;
            if (equippedIndex - 1 == itemIndex) {
                prefix = "\u5df2\u4f7f\u7528n";
            } else {
                prefix = "";
            }
            switch (itemIndex) {
                case 0:
                    hintLines = wrapText(new StringBuffer().append(prefix).append(woodCueDesc).toString(), textWidth - 10, menuFont, 'n');
                    return;
                case 1:
                    hintLines = wrapText(new StringBuffer().append(prefix).append(hardCueDesc).toString(), textWidth - 10, menuFont, 'n');
                    return;
                case 2:
                    hintLines = wrapText(new StringBuffer().append(prefix).append(carbonCueDesc).toString(), textWidth - 10, menuFont, 'n');
                    break;
                default:
                    break;
            }
        }
    }

    // Normalises device-specific key codes and QWERTY letters to keypad codes.
    private int mapKey(int keyCode) {
        // keyAction starts as the absolute code, and rawCode keeps it so the letter switch below
        // can override whatever the game-action step chose.
        this.keyAction = Math.abs(keyCode);
        int rawCode = this.keyAction;
        // getGameAction may throw for an invalid code; the exception is ignored and the code
        // passes on unchanged.
        try {
            switch (getGameAction(keyCode)) {
                case UP:
                    this.keyAction = -1;
                    break;
                case LEFT:
                    this.keyAction = -3;
                    break;
                case RIGHT:
                    this.keyAction = -4;
                    break;
                case DOWN:
                    this.keyAction = -2;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {}
        // Matches nothing once a direction was chosen, since -1 to -4 have no case; code -6
        // becomes 6 and then -6.
        switch (this.keyAction) {
            case 5:
            case 8:
            case 20:
                this.keyAction = -5;
                break;
            case 6:
            case 21:
                this.keyAction = -6;
                break;
            case 7:
            case 22:
                this.keyAction = -7;
                break;
            default:
                break;
        }
        // Runs last, so a digit such as 50, which getGameAction may map to UP, becomes 50 again;
        // this is why the update methods test both a direction bit and a digit bit. Letter codes
        // become keypad digits, e.g. 106 becomes 35.
        switch (rawCode) {
            case 35:
            case 106:
                this.keyAction = 35;
                break;
            case 42:
            case 117:
                this.keyAction = 42;
                break;
            case 48:
            case 109:
                this.keyAction = 48;
                break;
            case 49:
            case 114:
                this.keyAction = 49;
                break;
            case 50:
            case 116:
                this.keyAction = 50;
                break;
            case 51:
            case 121:
                this.keyAction = 51;
                break;
            case 52:
            case 102:
                this.keyAction = 52;
                break;
            case 53:
            case 103:
                this.keyAction = 53;
                break;
            case 54:
            case 104:
                this.keyAction = 54;
                break;
            case 55:
            case 118:
                this.keyAction = 55;
                break;
            case 56:
            case 98:
                this.keyAction = 56;
                break;
            case 57:
            case 110:
                this.keyAction = 57;
                break;
            default:
                break;
        }
        return this.keyAction;
    }

    protected final void keyPressed(int keyCode) {
        // A press sets the key's bit in both keyRepeat and heldKeys.
        int bits = keyBits(mapKey(keyCode));
        keyRepeat |= bits;
        heldKeys |= bits;
    }

    protected final void keyReleased(int keyCode) {
        // A release records the bit in keyDelay and clears it from heldKeys; keyRepeat keeps it.
        int bits = keyBits(mapKey(keyCode));
        keyDelay |= bits;
        heldKeys &= ~bits;
    }

    public static final boolean isFrameKey(int mask) {
        if ((frameKeys & mask) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isFrameKey, but against keyLast.
     */
    public static final boolean isLastKey(int mask) {
        if ((keyLast & mask) != 0) {
            return true;
        }
        return false;
    }

    /**
     * True while any mapped key is down; codes that keyBits maps to 0 never count.
     */
    private static boolean anyKeyHeld() {
        if (heldKeys != 0) {
            return true;
        }
        return false;
    }

    /**
     * Drops held state together with recorded presses and releases.
     */
    public static final void clearKeys() {
        heldKeys = 0;
        keyRepeat = 0;
        keyDelay = 0;
        keyLast = 0;
        frameKeys = 0;
    }

    // Maps a normalised key code to its bit in the key masks.
    private static int keyBits(int code) {
        // Checks run in order, so 53 meets its own case before the digit range and gets 32768, the
        // same bit as code 5. Other digits get 1 << (code - 47): 48 gives 2, 50 gives 8 and 56
        // gives 512. Directions 1 to 4 give 2048, 4096, 8192 and 16384, codes 6 and 7 give 262144
        // and 524288, and anything else gives 0.
        int abs = Math.abs(code);
        int bits = 0;
        if (abs == 35) {
            bits = 131072;
        } else if (abs == 42) {
            bits = 65536;
        } else if (abs == 53) {
            bits = 32768;
        } else if (abs >= 48 && abs <= 57) {
            bits = 1 << abs - 47;
        } else if (abs == 5) {
            bits = 32768;
        } else if (abs == 6) {
            bits = 262144;
        } else if (abs == 7) {
            bits = 524288;
        } else if (abs == 1) {
            bits = 2048;
        } else if (abs == 2) {
            bits = 4096;
        } else if (abs == 3) {
            bits = 8192;
        } else if (abs == 4) {
            bits = 16384;
        }
        return bits;
    }

    /**
     * Called by run at the top of every pass, just before the pass latches keyRepeat into
     * frameKeys and heldKeys into keyLast. Key events reach the canvas through keyPressed and
     * keyReleased on the platform's event thread, so by then the bits are already gathered and
     * there is nothing left to poll.
     */
    private static void pollKeys() {
    }

    /*
     * Handles the main menu, the screen-setup routines it leads to, and the music and sound effects
     * for a cue-and-ball game on a MIDP canvas. handleMainMenu reads key masks to move a wrapping
     * cursor. On confirm, it resets player data, restores saved progress from the "storyWin" record
     * store, opens a platform URL, raises the community or ranking request, or swaps image sets and switches
     * screens through setState or screenId. The loader methods null out the previous screen's image
     * fields before they load new images from JAR resources, so old artwork is no longer referenced.
     * Music state lives in static fields: playMusic records the requested track even when the volume
     * is zero, so setMusicVolume can start it later. Effects can only be heard after loadSoundEffects
     * has created their players.
     */

    /**
     * Static fields are shared by every instance: the MIDlet, screen id, player name, fonts and all
     * audio players. Image and menu state is held per instance.
     */

    /**
     * Moves the menu cursor and handles confirmation. Moves in both directions wrap around the
     * ends of mainMenuItems. Entry 1 is skipped both ways unless the "isman" record store exists:
     * moving forward from 0 lands on 2, and moving back from 2 lands on 0.
     */
    private void handleMainMenu() {
        // ignore input while the menu is still sliding
        if (bounceX3 != bounceTargetY) {
            return;
        }
        // Either of these two key masks moves the cursor forward. Moving past the last entry wraps
        // to 0.
        if (isFrameKey(16384) || isFrameKey(128)) {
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
        if (isFrameKey(8192) || isFrameKey(32)) {
            menuIndex--;
            if (menuIndex < 0) {
                menuIndex = mainMenuItems.length - 1;
            }
            if (menuIndex == 1 && !recordStoreExists("isman")) {
                menuIndex = 0;
            }
        }
        // Any of these three masks confirms the highlighted entry.
        if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
            switch (menuIndex) {
                case 0: {
                    // While bonusStage reports it is not unlocked and lives remain, entries 0 and
                    // 1 do not start play. Instead they raise exitRequested, record the stage's
                    // kind, rewind renderer.scrollOffset and chosenIndex, and clear keys before returning.
                    if (!bonusStage.isUnlocked() && lives > 0) {
                        exitRequested = true;
                        chosenType = bonusStage.itemId;
                        renderer.scrollOffset = 0;
                        chosenIndex = 0;
                        clearKeys();
                        return;
                    }
                    // New game: restores the default name, gives 200 starting coins, sets no
                    // outfit choices and empty inventories, then moves to screen 100.
                    playerName = "玩家";
                    isMale = true;
                    cameraY = 0;
                    fadeOut = 0;
                    coins = 200;
                    hairIndex2 = -1;
                    hairSlot = -1;
                    earringIndex = -1;
                    accessoryIndex = -1;
                    bagIndex = -1;
                    extraIndex = -1;
                    accessoryStyle = -1;
                    faceIndex = 0;
                    eyesIndex = 0;
                    hairIndex = 0;
                    mouthIndex = 0;
                    browIndex = 0;
                    equippedIndex = 0;
                    hairCount = 0;
                    hairList = new Vector();
                    clothesCount = 0;
                    balls = new Vector();
                    accessoryCount = 0;
                    accessoryItems = new Vector();
                    endX = 0;
                    beltsList = new Vector();
                    beltIndex = 0;
                    accessoryIds = new Vector();
                    hatCount = 0;
                    bagIds = new Vector();
                    bagCount = 0;
                    bagItems = new Vector();
                    listIndex = 0;
                    ownedItems = new Vector();
                    loadStage((byte) 100);
                    return;
                }
                case 1: {
                    if (!bonusStage.isUnlocked() && lives > 0) {
                        exitRequested = true;
                        chosenType = bonusStage.itemId;
                        renderer.scrollOffset = 0;
                        chosenIndex = 0;
                        clearKeys();
                        return;
                    }
                    // Continue: the saved profile is restored first by loadState, then byte 0 of
                    // record 1 in "storyWin" becomes state. If the store is missing or unreadable, the
                    // RecordStoreException is swallowed and state keeps its current value; screen
                    // 106 opens either way.
                    loadState();
                    try {
                        RecordStore rs = RecordStore.openRecordStore("storyWin", false);
                        try {
                            state = rs.getRecord(1)[0];
                        } finally {
                            rs.closeRecordStore();
                        }
                    } catch (RecordStoreException e) {
                    }
                    loadStage((byte) 106);
                    return;
                }
                case 2:
                    try {
                        // Any failure of the platform request is ignored, and the menu stays as it
                        // is.
                        midlet.platformRequest(gameCenterUrl);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 3:
                    // QQ community: only raises the flag; the run loop then opens the community client.
                    pendingUpload = true;
                    return;
                case 4:
                    hintIndex = 2;
                    pendingSend = true;
                    highlight = 2005;
                    return;
                case 5:
                    // Settings: the title artwork is dropped and the shared background loaded
                    // before showSettings records the current screen.
                    bounceImages = null;
                    background = loadImage("/our/bj2.png");
                    showSettings();
                    return;
                case 6:
                    // Dress-up editor: gender is fixed to 1 and almost every image field is
                    // nulled, so the previous screens' images are no longer referenced before the
                    // editor's images load.
                    rankFlag = true;
                    aiLevel = 1;
                    bounceImages = null;
                    shopImages = null;
                    mapButtonImages = null;
                    noseImages = null;
                    hairstyleImage = null;
                    lockImage = null;
                    mapImages = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyeImage2 = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    background2 = null;
                    listArrowImage = null;
                    buttonImages = null;
                    arrowFrames = null;
                    accessoryImages = null;
                    selectedIndex = 0;
                    lookImage = null;
                    faceImage = null;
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
                    bottomRightButton = null;
                    coatImages = null;
                    mapImages = null;
                    tabSelectedImages = null;
                    bounceImages = null;
                    menuLabelImages = null;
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
                    leftImages[0] = loadImage("/our/mscd1_0.png");
                    leftImages[1] = loadImage("/our/mscd1_1.png");
                    animTick2 = 0;
                    // gender was set to 1 just above, so this block runs. The fields were cleared
                    // earlier, so every null check loads its image. Each path uses the current
                    // outfit row plus 1; for example, outfits[0][5] == 2 gives "/shop/girl/3.png".
                    if (aiLevel == 1) {
                        animFrame = 0;
                        if (panelImage == null) {
                            panelImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (bodyImage == null) {
                            bodyImage = loadImage(new StringBuffer().append("/shop/girl/").append(characterTable[animFrame][5] + 1).append(".png").toString());
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage(new StringBuffer().append("/face/girl/f").append(characterTable[animFrame][0] + 1).append(".png").toString());
                        }
                        if (opponentEyesImage == null) {
                            opponentEyesImage = loadImage("/new_man/yanjing_girl.png");
                        }
                        if (opponentBrowImage == null) {
                            opponentBrowImage = loadImage("/new_man/meimao_girl.png");
                        }
                        if (opponentNoseImage == null) {
                            opponentNoseImage = loadImage("/new_man/bz_girl.png");
                        }
                        if (opponentMouthImage == null) {
                            opponentMouthImage = loadImage("/new_man/zb_girl.png");
                        }
                        if (mouthShopImage == null) {
                            mouthShopImage = loadImage(new StringBuffer().append("/shop/girl/m").append(characterTable[animFrame][6] + 1).append(".png").toString());
                        }
                        if (shopYImage == null) {
                            shopYImage = loadImage(new StringBuffer().append("/shop/girl/y").append(characterTable[animFrame][9] + 1).append(".png").toString());
                        }
                        if (shopXImage == null) {
                            shopXImage = loadImage(new StringBuffer().append("/shop/girl/x").append(characterTable[animFrame][8] + 1).append(".png").toString());
                        }
                        if (earringImage == null) {
                            earringImage = loadImage(new StringBuffer().append("/shop/girl/earring_").append(characterTable[animFrame][10] + 1).append(".png").toString());
                        }
                        if (shopSImage == null) {
                            shopSImage = loadImage(new StringBuffer().append("/shop/girl/s").append(characterTable[animFrame][7] + 1).append(".png").toString());
                        }
                        if (shopXsImage == null) {
                            shopXsImage = loadImage(new StringBuffer().append("/shop/girl/xs").append(characterTable[animFrame][11] + 1).append(".png").toString());
                        }
                        lineScroll = 0;
                        // The intro text is split on '\n' to width 220 in menuFont, and its
                        // scroll restarts at the top.
                        tutorialLines = wrapText(fallbackText, 220, menuFont, '\n');
                    }
                    // Screen 110 is entered by assigning screenId directly rather than through
                    // setState. scrollOffset starts at -100 and engine.frame at 0.
                    screenId = 110;
                    scrollOffset = -100;
                    loaded = false;
                    engine.phase = 0;
                    return;
                case 7:
                    bounceImages = null;
                    background = loadImage("/our/bj2.png");
                    showHelp();
                    return;
                case 8:
                    bounceImages = null;
                    background = loadImage("/our/bj2.png");
                    // About: the text is wrapped on '\n' at width 240 in font, and
                    // scrolling starts at 35.
                    aboutLines = wrapText(hintText, 240, font, '\n');
                    scrollY = 35;
                    screenId = 20;
                    return;
                case 9:
                    bounceImages = null;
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
        effectImages = null;
        shopImages = null;
        panelImage = null;
        bodyImage = null;
        shopYImage = null;
        earringImage = null;
        mouthShopImage = null;
        shopSImage = null;
        shopXImage = null;
        shopXsImage = null;
        opponentFaceImage = null;
        opponentBrowImage = null;
        opponentNoseImage = null;
        opponentEyesImage = null;
        opponentMouthImage = null;
        lookImage = null;
        eyeImage2 = null;
        browImage = null;
        mouthImage = null;
        noseImage = null;
        difficultyImages = null;
        background2 = null;
        listArrowImage = null;
        buttonImages = null;
        arrowFrames = null;
        accessoryImages = null;
        cdImages = null;
        leftImages = null;
        rightImages = null;
        bottomRightButton = null;
        skinImages = null;
        faceImages = null;
        lookImage = null;
        hairImage = null;
        hatImage = null;
        arrowImage2 = null;
        bodyImages = null;
        eyeImage2 = null;
        browImage = null;
        noseImage = null;
        mouthImage = null;
        ballImage = null;
        shadowImage = null;
        frameImage2 = null;
        bannerImage = null;
        animTick = 0;
        bounceImages = new Image[4];
        for (int i = 0; i < bounceImages.length; i++) {
            bounceImages[i] = loadImage(new StringBuffer().append("/title/tit").append(i).append(".png").toString());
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
        frameImage = loadImage("/title/titzjt.png");
    }

    /**
     * Only changes state; no resources are loaded here.
     */
    final void onLose() {
        setState((byte) 12);
    }

    /**
     * Only changes state; no resources are loaded here.
     */
    final void onWin() {
        setState((byte) 11);
    }

    /**
     * Pause menu: sets state 8, loads the two highlight images and five labels, and moves the
     * cursor to the first item. menuLabels2 must have at least five entries.
     */
    public final void loadPauseMenu() {
        setState((byte) 8);
        cdImages = new Image[2];
        cdImages[0] = loadImage("/our/cdxz0.png");
        cdImages[1] = loadImage("/our/cdxz1.png");
        menuLabelImages = new Image[menuLabels2.length];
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
     * width 220 in menuFont, so bonusNames must hold at least one page.
     */
    private void showHelp() {
        previousScreen = screenId;
        scrollY = 0;
        pageCursor = 0;
        pageLines = wrapText(bonusNames[pageCursor], 220, menuFont, '|');
        setState((byte) 16);
    }

    private void showSettings() {
        animSwitch = 0;
        background = loadImage("/our/bj2.png");
        previousScreen = screenId;
        // Keys are cleared before the state changes to 15; the seven icons are loaded afterwards,
        // with animSwitch already on the first one.
        clearKeys();
        setState((byte) 15);
        iconImages = new Image[7];
        iconImages[0] = loadImage("/title/icond1.png");
        iconImages[1] = loadImage("/title/icond2.png");
        iconImages[2] = loadImage("/title/icond3.png");
        iconImages[3] = loadImage("/title/bgmusic.png");
        iconImages[4] = loadImage("/title/yxmusic.png");
        iconImages[5] = loadImage("/title/set.png");
        iconImages[6] = loadImage("/title/tip.png");
    }

    /**
     * Starts a round: sets state 10, resets then prepares the engine in that order, picks a random
     * in-game track and shortens the delay.
     */
    void restartGame(int mode) {
        setState((byte) 10);
        engine.initDifficulty();
        engine.startGame();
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
                // The program's own class finds the resource (String's class, in the runtime's
                // own module, does not); the path is absolute within the JAR.
                InputStream input = GameCanvas.class.getResourceAsStream("/audio/menu.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                // Under MMAPI, a loop count of -1 repeats the track indefinitely. realize and
                // prefetch run first, so the player's VolumeControl is available before start.
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) bgmPlayer.getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 1) {
                stopMusic();
                InputStream input = GameCanvas.class.getResourceAsStream("/audio/game0.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) bgmPlayer.getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 2) {
                stopMusic();
                InputStream input = GameCanvas.class.getResourceAsStream("/audio/game1.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) bgmPlayer.getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 3) {
                stopMusic();
                InputStream input = GameCanvas.class.getResourceAsStream("/audio/game2.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) bgmPlayer.getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 4) {
                stopMusic();
                InputStream input = GameCanvas.class.getResourceAsStream("/audio/shop.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) bgmPlayer.getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            } else if (type == 5) {
                stopMusic();
                InputStream input = GameCanvas.class.getResourceAsStream("/audio/map.mid");
                bgmPlayer = Manager.createPlayer(input, "audio/midi");
                bgmPlayer.realize();
                bgmPlayer.prefetch();
                bgmPlayer.setLoopCount(-1);
                bgmVolume = (VolumeControl) bgmPlayer.getControl("VolumeControl");
                bgmVolume.setLevel(bulkValue);
                bgmPlayer.start();
                bgmPlaying = true;
            }
        } catch (Throwable e) {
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
        } catch (Exception e) {
        }
    }

    /**
     * Preloads the two effect players. Each is loaded in its own try, so a missing file does not
     * stop the other from loading; a player that fails keeps its previous value.
     */
    private static void loadSoundEffects() {
        try {
            InputStream input = GameCanvas.class.getResourceAsStream("/audio/cue_break.wav");
            cueBreakPlayer = Manager.createPlayer(input, "audio/x-wav");
            cueBreakPlayer.realize();
            cueBreakPlayer.prefetch();
        } catch (Exception e) {
            System.out.println("playMusic cue_break.wav");
        }
        try {
            InputStream input = GameCanvas.class.getResourceAsStream("/audio/cue_shoot.wav");
            cueShootPlayer = Manager.createPlayer(input, "audio/x-wav");
            cueShootPlayer.realize();
            cueShootPlayer.prefetch();
        } catch (Exception e) {
            System.out.println("playMusic cue_shoot.wav");
        }
    }

    /**
     * Plays one effect: kind 0 is the break sound and any other value is the shoot sound. volume
     * only decides whether anything plays; the level applied is elapsedTime. Errors are swallowed,
     * including the NullPointerException from a player that was never created.
     */
    public static void playSound(int volume, int kind) {
        if (volume > 0) {
            if (kind == 0) {
                try {
                    // Under MMAPI, setLoopCount throws IllegalStateException on a started player.
                    // The catch swallows it, so a sound that is still playing is not restarted.
                    cueBreakPlayer.setLoopCount(1);
                    cueBreakVolume = (VolumeControl) cueBreakPlayer.getControl("VolumeControl");
                    cueBreakVolume.setLevel(elapsedTime);
                    cueBreakPlayer.start();
                } catch (Exception e) {
                    //
                }
            } else {
                try {
                    cueShootPlayer.setLoopCount(1);
                    cueShootVolume = (VolumeControl) cueShootPlayer.getControl("VolumeControl");
                    cueShootVolume.setLevel(elapsedTime);
                    cueShootPlayer.start();
                } catch (Exception e) {
                    //
                }
            }
        }
    }

    /**
     * The engine calls this for the left soft key during play outside the tutorial. As the # key
     * does, versus and shahu show their notice and other modes outside aiming (state 7) the aiming
     * notice; while aiming it opens the skill menu (isDemo) on the current item, with the same hint
     * text the skill menu builds when its cursor moves: a used marker, the item name and its
     * remaining count.
     */
    final void confirmItem() {
        if (engine.mode == 3 || engine.mode == 1 || engine.state != 7) {
            skillMode = true;
            itemIndex = 0;
            hintLines = wrapText(engine.mode == 3 ? "对战模式不能使用技能！" : engine.mode == 1 ? "沙湖模式不能使用技能！"
                    : "请在瞄准时或瞄准后使用技能！", textWidth - 10, menuFont, 'n');
            return;
        }
        isDemo = true;
        confirmPending = false;
        hintLines = wrapText(new StringBuffer().append(itemBought[itemIndex] ? "\u5df2\u4f7f\u7528n" : "")
                .append(itemNames[itemIndex]).append("n\u5269\u4f59\u4f7f\u7528\u6b21\u6570")
                .append(digitValues[itemIndex]).toString(), textWidth - 10, menuFont, 'n');
        cursorX3 = 88;
    }

    /**
     * The engine calls this once a skill from the skill menu has been used: it has already lowered
     * digitValues[itemIndex] and set itemBought[itemIndex], so the lowered count is stored with
     * the profile, as after a purchase.
     */
    final void applyItem() {
        saveState();
    }

    /**
     * The engine calls this when the last story match is won, after setting state to 1 and just
     * before it puts the champion text into tutorialLines: the box starts at its first line, and
     * the finished story is saved in "storyWin".
     */
    final void showMessage() {
        lineScroll = 0;
        saveProgress();
    }

    /**
     * The engine calls this at match end before it opens the licence purchase and sets
     * pendingAction 10: the panel slides back in (isNetworkBusy), and finishFrame runs action 10
     * once it is in place.
     */
    final void prepareTransition() {
        isNetworkBusy = true;
    }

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

    /**
     * Implements Runnable so run() can serve as the body of the game thread. Each MBoxClient built
     * below receives this canvas in two of its argument slots, which is why the class also implements
     * InfoListener and CommandListener.
     */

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
                // screen 3 passes to PlayField and then the offsetX and offsetY pair. startMBox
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
                // Any of masks 32768, 262144 or 64 uploads hitForce and returns to backKey.
                // Mask 524288 alone returns without uploading. In both paths screenId is restored
                // and keys are cleared.
                if (!isFrameKey(32768) && !isFrameKey(262144) && !isFrameKey(64)) {
                    if (isFrameKey(524288)) {
                        screenId = backKey;
                        clearKeys();
                    }
                } else {
                    screenId = backKey;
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
                // Lower bound example: with itemCount 10 and a font height of 14, the bound is
                // -(140 - 48) = -92. scrollY steps 0, -14, and so on to -84, then to -98, where
                // -98 > -92 fails. Scrolling can therefore overshoot the bound by less than one
                // line.
                if ((isFrameKey(4096) || isFrameKey(512)) && GameCanvas.scrollY > -(itemCount * Font.getFont(64, 0, 8).getHeight() - this.panelHeight / 2)) {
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
                // path, like the overlay path below, continues before updateScene and
                // serviceRepaints. It still sleeps for delay: without a pause the pass would spin,
                // and a press landing between the latch above and updatePurchase's clearKeys
                // would be lost.
                if (this.exitRequested && getCurrentState() != 59) {
                    updatePurchase();
                    this.repaint();
                    Thread.sleep(this.delay);
                    continue;
                }

                // The shop overlays take the keys ahead of exitPrompt and the screen switch on
                // every screen except 2. Only one overlay handles input per pass.
                if (getCurrentState() != 2 && (this.inBuyAnim || this.inOpenAnim || this.battleView)) {
                    if (this.inOpenAnim) {
                        if (isFrameKey(8) || isFrameKey(2048) || isFrameKey(512) || isFrameKey(4096)) {
                            // Two-option toggle: 0 becomes 1 and 1 becomes 0. A larger leftover
                            // index drops by one per press.
                            this.selectedIndex += this.selectedIndex > 0 ? -1 : 1;
                        }
                        if (isFrameKey(64) || isFrameKey(32768) || isFrameKey(262144)) {
                            // Option 0 goes to initShopView. Option 1 switches to battleView
                            // and loads five shop images; the last image, mshopk, is never a
                            // selection target because the cursor stops at length - 2.
                            if (this.selectedIndex == 0) {
                                this.initShopView();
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
                        // Back closes the overlay and drops leftImages and cdImages. The
                        // background is reloaded only for screen 103 or 10, and any other screen
                        // keeps its current background.
                        if (isFrameKey(524288)) {
                            this.inOpenAnim = false;
                            this.leftImages = null;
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
                            this.renderer.scrollOffset = 0;
                            chosenIndex = 0;
                        }
                        // Back leaves the overlay through closeShop.
                        if (isFrameKey(524288)) {
                            this.closeShop();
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
                            this.renderer.scrollOffset = 0;
                            chosenIndex = 0;
                        }
                        if (isFrameKey(524288)) {
                            this.closeShop();
                        }
                        clearKeys();
                    }
                    this.repaint();
                    // Paused for delay, as the purchase path above, so no press is lost.
                    Thread.sleep(this.delay);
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
                                saveData();
                                menuIndex = 0;
                                loadTitleImages2();
                            } else {
                                this.saveData();
                                this.loadStage((byte) 110);
                            }
                        } else if (this.costType == 1) {
                            this.costType = 2;
                            saveData();
                            loadStage((byte) 107);
                        }
                    }
                    clearKeys();
                } else {
                    // Screens without a case here (59, 17 and others) take no input in this pass
                    // but still get updateScene and a repaint.
                    switch (getCurrentState()) {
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
                            // frameCount 0 leads to screen 17 with a new 240 by 320 PlayField. Any
                            // other value leads to screen 13 with the bj2 background.
                            if (this.frameCount == 0) {
                                screenId = 17;
                                this.animator = new PlayField(240, 320);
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
                                this.loadTitleImages2();
                            }
                            break;
                        }
                        case 5: {
                            this.handleMainMenu();
                            break;
                        }
                        case 6: {
                            this.updateCueShop();
                            break;
                        }
                        case 8: {
                            // Cursor with wrap-around. With five labels, moving up from 0 gives 4
                            // and moving down from 4 gives 0.
                            if (isFrameKey(8) || isFrameKey(2048)) {
                                this.menuIndex--;
                                if (this.menuIndex < 0) {
                                    this.menuIndex = this.menuLabels2.length - 1;
                                }
                            }

                            if (isFrameKey(512) || isFrameKey(4096)) {
                                this.menuIndex++;
                                if (this.menuIndex >= this.menuLabels2.length) {
                                    this.menuIndex = 0;
                                }
                            }

                            // 0 opens screen 10, 1 queues the MBoxClient start for the top of the
                            // next pass, 2 and 3 load the record and text pages, 4 opens help
                            // screen 19. Any other position does nothing.
                            if (isFrameKey(262144) || isFrameKey(64) || isFrameKey(32768)) {
                                switch (this.menuIndex) {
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
                                        showSettings();
                                        break;
                                    }
                                    case 3: {
                                        background = loadImage("/our/bj2.png");
                                        showHelp();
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
                                this.bounceImages = null;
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
                                this.menuIndex = 0;
                                this.loadTitleImages2();
                            }
                            if (isFrameKey(524288)) {
                                GameCanvas.scrollY = 0;
                                screenId = 106;
                            }
                            break;
                        }
                        case 11: {
                            this.handleConfirm();
                            break;
                        }
                        case 12: {
                            this.handleBack();
                            break;
                        }
                        case 13: {
                            this.handleStart();
                            break;
                        }
                        case 15: {
                            this.updatePower();
                            break;
                        }
                        case 16: {
                            this.updateScroll();
                            break;
                        }
                        case 18: {
                            // Screen 18's handler runs only while anyKeyHeld reports a key.
                            if (anyKeyHeld()) {
                                this.loadTitleImages();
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
                                this.loadPauseMenu();
                            }
                            break;
                        }
                        case 20: {
                            // Scroll bounds are -(aboutLines.length × phase) + 160 below and
                            // 40 above, in steps of 10. Example: 30 lines at height 12 give -200,
                            // so scrolling down from 0 stops exactly at -200 and scrolling up
                            // stops at 40.
                            if ((isFrameKey(4096) || isFrameKey(512)) && GameCanvas.scrollY > -(aboutLines.length * this.phase) + 160) {
                                GameCanvas.scrollY -= 10;
                            }
                            if ((isFrameKey(2048) || isFrameKey(8)) && GameCanvas.scrollY < 40) {
                                GameCanvas.scrollY += 10;
                            }
                            if (isFrameKey(524288)) {
                                this.loadTitleImages2();
                            }
                            break;
                        }
                        case 100: {
                            this.handleKeys2();
                            break;
                        }
                        case 101: {
                            this.handleInput();
                            break;
                        }
                        case 102: {
                            this.updateInput();
                            break;
                        }
                        case 103: {
                            this.updateShop();
                            break;
                        }
                        case 104: {
                            this.updateDressing();
                            break;
                        }
                        case 105: {
                            this.handleKeys3();
                            break;
                        }
                        case 106: {
                            this.handleKeys4();
                            break;
                        }
                        case 107: {
                            this.updateMenuInput();
                            break;
                        }
                        case 108: {
                            this.updatePurchaseInput();
                            break;
                        }
                        case 109: {
                            this.updateShopMenu();
                            break;
                        }
                        case 110: {
                            this.updateSelection();
                            break;
                        }
                        case 111: {
                            this.handleKeys();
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
                                                        engine.subMode = 3;
                                                        break;
                                                    }
                                                    case 1: {
                                                        engine.characterId = 16;
                                                        engine.subMode = 1;
                                                        break;
                                                    }
                                                    case 2: {
                                                        engine.characterId = 15;
                                                        engine.subMode = 0;
                                                        break;
                                                    }
                                                    case 3: {
                                                        engine.characterId = 22;
                                                        engine.subMode = 2;
                                                        break;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                switch (choiceIndex) {
                                                    case 0: {
                                                        engine.characterId = 10;
                                                        engine.mode = 5;
                                                        break;
                                                    }
                                                    case 1: {
                                                        engine.characterId = 16;
                                                        engine.mode = 2;
                                                        break;
                                                    }
                                                    case 2: {
                                                        engine.characterId = 15;
                                                        engine.mode = 1;
                                                        break;
                                                    }
                                                    case 3: {
                                                        engine.characterId = 22;
                                                        engine.mode = 4;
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
                                        // before the map art loads. mapButtonImages,
                                        // noseImages, hairstyleImage and lockImage are not
                                        // in the list, so the null checks further down load them
                                        // only once.
                                        this.bubbles = null;
                                        this.mapImages = null;
                                        this.panelImage = null;
                                        this.bodyImage = null;
                                        this.shopYImage = null;
                                        this.earringImage = null;
                                        this.mouthShopImage = null;
                                        this.shopSImage = null;
                                        this.shopXImage = null;
                                        this.shopXsImage = null;
                                        this.opponentFaceImage = null;
                                        this.opponentBrowImage = null;
                                        this.opponentNoseImage = null;
                                        this.opponentEyesImage = null;
                                        this.opponentMouthImage = null;
                                        this.lookImage = null;
                                        this.eyeImage2 = null;
                                        this.browImage = null;
                                        this.mouthImage = null;
                                        this.noseImage = null;
                                        this.difficultyImages = null;
                                        this.opponentBoxImage = null;
                                        this.listArrowImage = null;
                                        this.buttonImages = null;
                                        this.arrowFrames = null;
                                        this.accessoryImages = null;
                                        this.selectedIndex = 0;
                                        this.lookImage = null;
                                        this.faceImage = null;
                                        this.bootImage = null;
                                        this.earringImage2 = null;
                                        this.arrow = null;
                                        this.bagImage = null;
                                        this.extraImage = null;
                                        this.shoeImage = null;
                                        this.xzwgImage = null;
                                        this.skinImages = null;
                                        this.itemImages = null;
                                        this.cdImages = null;
                                        this.leftImages = null;
                                        this.rightImages = null;
                                        this.barImage = null;
                                        this.barFillImage = null;
                                        this.bodyImages = null;
                                        this.faceImages = null;
                                        this.hairImage = null;
                                        this.hatImage = null;
                                        this.arrowImage2 = null;
                                        this.eyeImage2 = null;
                                        this.browImage = null;
                                        this.noseImage = null;
                                        this.mouthImage = null;
                                        this.hatImage = null;
                                        this.arrowImage2 = null;
                                        this.bottomRightButton = null;
                                        this.coatImages = null;
                                        this.mapImages = null;
                                        this.tabSelectedImages = null;
                                        this.bounceImages = null;
                                        this.menuLabelImages = null;
                                        this.frameImage = null;
                                        this.ballImage = null;
                                        this.shadowImage = null;
                                        this.frameImage2 = null;
                                        this.bannerImage = null;

                                        // Every field checked below was just set to null, so each
                                        // check passes and the player's look is rebuilt from the
                                        // current isMale, hairIndex2 and faceIndex.
                                        if (this.isMale) {
                                            if (this.lookImage == null) {
                                                this.lookImage = loadImage("/new_man/men_look_0.png");
                                            }
                                            if (this.hairImage == null) {
                                                // Example: hairIndex2 2 with a non-empty hairList
                                                // loads /shop/man/3.png. hairIndex2 -1 or an empty
                                                // list falls back to the default hair.
                                                if (this.hairIndex2 != -1 && this.hairList.size() != 0) {
                                                    this.hairImage = loadImage("/shop/man/" + (hairIndex2 + 1) + ".png");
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
                                            if (this.eyeImage2 == null) {
                                                this.eyeImage2 = loadImage("/new_man/yanjing_boy.png");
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
                                                if (this.hairIndex2 != -1 && this.hairList.size() != 0) {
                                                    this.hairImage = loadImage("/shop/girl/" + (hairIndex2 + 1) + ".png");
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
                                            if (this.eyeImage2 == null) {
                                                this.eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                                        if (this.mapButtonImages == null) {
                                            this.mapButtonImages = new Image[2];
                                            this.mapButtonImages[0] = loadImage("/map/jr.png");
                                            this.mapButtonImages[1] = loadImage("/map/fh.png");
                                        }
                                        if (this.noseImages == null) {
                                            this.noseImages = new Image[2];
                                            this.noseImages[0] = loadImage("/map/xg1.png");
                                            this.noseImages[1] = loadImage("/map/xg2.png");
                                        }
                                        if (this.hairstyleImage == null) {
                                            this.hairstyleImage = loadImage("/map/xzjt.png");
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
                                        this.bubbles = null;
                                        this.panelImage = null;
                                        this.bodyImage = null;
                                        this.shopYImage = null;
                                        this.earringImage = null;
                                        this.mouthShopImage = null;
                                        this.shopSImage = null;
                                        this.shopXImage = null;
                                        this.shopXsImage = null;
                                        this.opponentFaceImage = null;
                                        this.opponentBrowImage = null;
                                        this.opponentNoseImage = null;
                                        this.opponentEyesImage = null;
                                        this.opponentMouthImage = null;
                                        this.lookImage = null;
                                        this.eyeImage2 = null;
                                        this.browImage = null;
                                        this.mouthImage = null;
                                        this.noseImage = null;
                                        this.difficultyImages = null;
                                        this.opponentBoxImage = null;
                                        this.animFrame = 0;
                                        this.listArrowImage = null;
                                        this.buttonImages = null;
                                        this.arrowFrames = null;
                                        this.accessoryImages = null;
                                        this.selectedIndex = 0;
                                        this.lookImage = null;
                                        this.faceImage = null;
                                        this.bootImage = null;
                                        this.earringImage2 = null;
                                        this.arrow = null;
                                        this.bagImage = null;
                                        this.extraImage = null;
                                        this.shoeImage = null;
                                        this.xzwgImage = null;
                                        this.skinImages = null;
                                        this.itemImages = null;
                                        this.cdImages = null;
                                        this.leftImages = null;
                                        this.rightImages = null;
                                        this.barImage = null;
                                        this.barFillImage = null;
                                        this.bodyImages = null;
                                        this.faceImages = null;
                                        this.hairImage = null;
                                        this.hatImage = null;
                                        this.arrowImage2 = null;
                                        this.eyeImage2 = null;
                                        this.browImage = null;
                                        this.noseImage = null;
                                        this.mouthImage = null;
                                        this.hatImage = null;
                                        this.arrowImage2 = null;
                                        this.bottomRightButton = null;
                                        this.coatImages = null;
                                        this.tabSelectedImages = null;
                                        this.bounceImages = null;
                                        this.menuLabelImages = null;
                                        this.frameImage = null;
                                        this.ballImage = null;
                                        this.shadowImage = null;
                                        this.frameImage2 = null;
                                        this.bannerImage = null;

                                        this.background = loadImage("/our/xzds.png");
                                        this.difficultyImages = new Image[2];
                                        this.difficultyImages[0] = loadImage("/our/nandu0.png");
                                        this.difficultyImages[1] = loadImage("/our/nandu1.png");
                                        this.opponentBoxImage = loadImage("/our/xzdsk.png");
                                        this.background2 = loadImage("/our/xzdsk1.png");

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
                                            engine.subMode = 3;
                                            break;
                                        }
                                        case 1: {
                                            engine.characterId = 16;
                                            engine.subMode = 1;
                                            break;
                                        }
                                        case 2: {
                                            engine.characterId = 15;
                                            engine.subMode = 0;
                                            break;
                                        }
                                        case 3: {
                                            engine.characterId = 22;
                                            engine.subMode = 2;
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (choiceIndex) {
                                        case 0: {
                                            engine.characterId = 10;
                                            engine.mode = 5;
                                            break;
                                        }
                                        case 1: {
                                            engine.characterId = 16;
                                            engine.mode = 2;
                                            break;
                                        }
                                        case 2: {
                                            engine.characterId = 15;
                                            engine.mode = 1;
                                            break;
                                        }
                                        case 3: {
                                            engine.characterId = 22;
                                            engine.mode = 4;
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
                                        engine.subMode = 3;
                                        break;
                                    }
                                    case 1: {
                                        engine.characterId = 16;
                                        engine.subMode = 1;
                                        break;
                                    }
                                    case 2: {
                                        engine.characterId = 15;
                                        engine.subMode = 0;
                                        break;
                                    }
                                    case 3: {
                                        engine.characterId = 22;
                                        engine.subMode = 2;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else {
                                switch (choiceIndex) {
                                    case 0: {
                                        engine.characterId = 10;
                                        engine.mode = 5;
                                        break;
                                    }
                                    case 1: {
                                        engine.characterId = 16;
                                        engine.mode = 2;
                                        break;
                                    }
                                    case 2: {
                                        engine.characterId = 15;
                                        engine.mode = 1;
                                        break;
                                    }
                                    case 3: {
                                        engine.characterId = 22;
                                        engine.mode = 4;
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
                                if (!this.currentItem.isUnlocked() && !this.active) {
                                    if (this.animTick >= 2) {
                                        this.exitRequested = true;
                                        this.chosenType = this.currentItem.itemId;
                                        this.renderer.scrollOffset = 0;
                                        chosenIndex = 0;
                                    } else {
                                        if (this.animTick != 4) {
                                            choiceIndex = this.animTick;
                                        } else {
                                            bonusActive = !bonusActive;
                                        }
                                        this.saveState();
                                    }
                                } else {
                                    if (this.animTick != 4) {
                                        choiceIndex = this.animTick;
                                    } else {
                                        bonusActive = !bonusActive;
                                    }
                                    this.saveState();
                                }
                            }

                            // Mask 262144 returns to screen 110. It releases the map and look art
                            // as well, loads the menu background, cd images and mode images, and
                            // resets animTick2 to 0.
                            if (isFrameKey(262144)) {
                                this.bubbles = null;
                                this.mapButtonImages = null;
                                this.noseImages = null;
                                this.hairstyleImage = null;
                                this.lockImage = null;
                                this.mapImages = null;
                                this.panelImage = null;
                                this.bodyImage = null;
                                this.shopYImage = null;
                                this.earringImage = null;
                                this.mouthShopImage = null;
                                this.shopSImage = null;
                                this.shopXImage = null;
                                this.shopXsImage = null;
                                this.opponentFaceImage = null;
                                this.opponentBrowImage = null;
                                this.opponentNoseImage = null;
                                this.opponentEyesImage = null;
                                this.opponentMouthImage = null;
                                this.lookImage = null;
                                this.eyeImage2 = null;
                                this.browImage = null;
                                this.mouthImage = null;
                                this.noseImage = null;
                                this.difficultyImages = null;
                                this.opponentBoxImage = null;
                                this.listArrowImage = null;
                                this.buttonImages = null;
                                this.arrowFrames = null;
                                this.accessoryImages = null;
                                this.selectedIndex = 0;
                                this.lookImage = null;
                                this.faceImage = null;
                                this.bootImage = null;
                                this.earringImage2 = null;
                                this.arrow = null;
                                this.bagImage = null;
                                this.extraImage = null;
                                this.shoeImage = null;
                                this.xzwgImage = null;
                                this.skinImages = null;
                                this.itemImages = null;
                                this.cdImages = null;
                                this.leftImages = null;
                                this.rightImages = null;
                                this.barImage = null;
                                this.barFillImage = null;
                                this.bodyImages = null;
                                this.faceImages = null;
                                this.hairImage = null;
                                this.hatImage = null;
                                this.arrowImage2 = null;
                                this.eyeImage2 = null;
                                this.browImage = null;
                                this.noseImage = null;
                                this.mouthImage = null;
                                this.hatImage = null;
                                this.arrowImage2 = null;
                                this.bottomRightButton = null;
                                this.coatImages = null;
                                this.mapImages = null;
                                this.tabSelectedImages = null;
                                this.bounceImages = null;
                                this.menuLabelImages = null;
                                this.frameImage = null;
                                this.ballImage = null;
                                this.shadowImage = null;
                                this.frameImage2 = null;
                                this.bannerImage = null;

                                this.background = loadImage("/our/bj2.png");
                                this.cdImages = new Image[2];
                                this.cdImages[0] = loadImage("/our/cdxz0.png");
                                this.cdImages[1] = loadImage("/our/cdxz1.png");

                                this.leftImages = new Image[2];
                                this.leftImages[0] = loadImage("/our/mscd1_0.png");
                                this.leftImages[1] = loadImage("/our/mscd1_1.png");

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
                                        this.bubbles = null;
                                        this.mapButtonImages = null;
                                        this.noseImages = null;
                                        this.hairstyleImage = null;
                                        this.lockImage = null;
                                        this.mapImages = null;
                                        this.panelImage = null;
                                        this.bodyImage = null;
                                        this.shopYImage = null;
                                        this.earringImage = null;
                                        this.mouthShopImage = null;
                                        this.shopSImage = null;
                                        this.shopXImage = null;
                                        this.shopXsImage = null;
                                        this.opponentFaceImage = null;
                                        this.opponentBrowImage = null;
                                        this.opponentNoseImage = null;
                                        this.opponentEyesImage = null;
                                        this.opponentMouthImage = null;
                                        this.lookImage = null;
                                        this.eyeImage2 = null;
                                        this.browImage = null;
                                        this.mouthImage = null;
                                        this.noseImage = null;
                                        this.difficultyImages = null;
                                        this.opponentBoxImage = null;
                                        this.listArrowImage = null;
                                        this.buttonImages = null;
                                        this.arrowFrames = null;
                                        this.accessoryImages = null;
                                        this.selectedIndex = 0;
                                        this.lookImage = null;
                                        this.faceImage = null;
                                        this.bootImage = null;
                                        this.earringImage2 = null;
                                        this.arrow = null;
                                        this.bagImage = null;
                                        this.extraImage = null;
                                        this.shoeImage = null;
                                        this.xzwgImage = null;
                                        this.skinImages = null;
                                        this.itemImages = null;
                                        this.cdImages = null;
                                        this.leftImages = null;
                                        this.rightImages = null;
                                        this.barImage = null;
                                        this.barFillImage = null;
                                        this.bodyImages = null;
                                        this.faceImages = null;
                                        this.hairImage = null;
                                        this.hatImage = null;
                                        this.arrowImage2 = null;
                                        this.eyeImage2 = null;
                                        this.browImage = null;
                                        this.noseImage = null;
                                        this.mouthImage = null;
                                        this.hatImage = null;
                                        this.arrowImage2 = null;
                                        this.bottomRightButton = null;
                                        this.coatImages = null;
                                        this.tabSelectedImages = null;
                                        this.bounceImages = null;
                                        this.menuLabelImages = null;
                                        this.frameImage = null;
                                        this.ballImage = null;
                                        this.shadowImage = null;
                                        this.frameImage2 = null;
                                        this.bannerImage = null;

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
                                            if (this.panelImage == null) {
                                                this.panelImage = loadImage("/new_man/men_look_0.png");
                                            }
                                            if (this.bodyImage == null) {
                                                this.bodyImage = loadImage("/shop/man/" + (this.characterTable[this.animFrame][5] + 1) + ".png");
                                            }
                                            if (this.opponentFaceImage == null) {
                                                this.opponentFaceImage = loadImage("/face/man/f" + (this.characterTable[this.animFrame][0] + 1) + ".png");
                                            }
                                            if (this.opponentEyesImage == null) {
                                                this.opponentEyesImage = loadImage("/new_man/yanjing_boy.png");
                                            }
                                            if (this.opponentBrowImage == null) {
                                                this.opponentBrowImage = loadImage("/new_man/meimao_boy.png");
                                            }
                                            if (this.opponentNoseImage == null) {
                                                this.opponentNoseImage = loadImage("/new_man/bz_boy.png");
                                            }
                                            if (this.opponentMouthImage == null) {
                                                this.opponentMouthImage = loadImage("/new_man/zb_boy.png");
                                            }
                                            if (this.mouthShopImage == null) {
                                                this.mouthShopImage = loadImage("/shop/man/m" + (this.characterTable[this.animFrame][6] + 1) + ".png");
                                            }
                                            if (this.shopYImage == null) {
                                                this.shopYImage = loadImage("/shop/man/y" + (this.characterTable[this.animFrame][9] + 1) + ".png");
                                            }
                                            if (this.shopXImage == null) {
                                                this.shopXImage = loadImage("/shop/man/x" + (this.characterTable[this.animFrame][8] + 1) + ".png");
                                            }
                                            if (this.shopSImage == null) {
                                                this.shopSImage = loadImage("/shop/man/s" + (this.characterTable[this.animFrame][7] + 1) + ".png");
                                            }
                                        } else {
                                            if (this.panelImage == null) {
                                                this.panelImage = loadImage("/new_man/men_look_1.png");
                                            }
                                            if (this.bodyImage == null) {
                                                this.bodyImage = loadImage("/shop/girl/" + (this.characterTable[this.animFrame][5] + 1) + ".png");
                                            }
                                            if (this.opponentFaceImage == null) {
                                                this.opponentFaceImage = loadImage("/face/girl/f" + (this.characterTable[this.animFrame][0] + 1) + ".png");
                                            }
                                            if (this.opponentEyesImage == null) {
                                                this.opponentEyesImage = loadImage("/new_man/yanjing_girl.png");
                                            }
                                            if (this.opponentBrowImage == null) {
                                                this.opponentBrowImage = loadImage("/new_man/meimao_girl.png");
                                            }
                                            if (this.opponentNoseImage == null) {
                                                this.opponentNoseImage = loadImage("/new_man/bz_girl.png");
                                            }
                                            if (this.opponentMouthImage == null) {
                                                this.opponentMouthImage = loadImage("/new_man/zb_girl.png");
                                            }
                                            if (this.mouthShopImage == null) {
                                                this.mouthShopImage = loadImage("/shop/girl/m" + (this.characterTable[this.animFrame][6] + 1) + ".png");
                                            }
                                            if (this.shopYImage == null) {
                                                this.shopYImage = loadImage("/shop/girl/y" + (this.characterTable[this.animFrame][9] + 1) + ".png");
                                            }
                                            if (this.shopXImage == null) {
                                                this.shopXImage = loadImage("/shop/girl/x" + (this.characterTable[this.animFrame][8] + 1) + ".png");
                                            }
                                            if (this.earringImage == null) {
                                                this.earringImage = loadImage("/shop/girl/earring_" + (this.characterTable[this.animFrame][10] + 1) + ".png");
                                            }
                                            if (this.shopSImage == null) {
                                                this.shopSImage = loadImage("/shop/girl/s" + (this.characterTable[this.animFrame][7] + 1) + ".png");
                                            }
                                            if (this.shopXsImage == null) {
                                                this.shopXsImage = loadImage("/shop/girl/xs" + (this.characterTable[this.animFrame][11] + 1) + ".png");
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
                                            engine.mode = 5;
                                            break;
                                        }
                                        case 1: {
                                            engine.characterId = 16;
                                            engine.mode = 2;
                                            break;
                                        }
                                        case 2: {
                                            engine.characterId = 15;
                                            engine.mode = 1;
                                            break;
                                        }
                                        case 3: {
                                            engine.characterId = 22;
                                            engine.mode = 4;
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
                updateScene();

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

    /**
     * Leaves the shop overlays: clears all three overlay flags and releases shopImages. The
     * background then follows getCurrentState(): 103 loads shaobj, 10 loads men_name_3, anything
     * else loads bj2.
     */
    private void closeShop() {
        this.battleView = false;
        this.inBuyAnim = false;
        this.inOpenAnim = false;
        this.shopImages = null;
        if (getCurrentState() == 103) {
            this.background = loadImage("/shop/shaobj.png");
        } else if (getCurrentState() == 10) {
            this.background = loadImage("/new_man/men_name_3.png");
        } else {
            this.background = loadImage("/our/bj2.png");
        }
    }
}
