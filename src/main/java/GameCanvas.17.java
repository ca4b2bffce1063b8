/*
 * Draws every screen of a 240×320 game from one paint method that switches on the value from
 * getCurrentState(). Other methods set the fields that paint reads as shared state: dialog sizes,
 * loaded image arrays, flags and texts. Three overlay views (paintMainView, paintShopView,
 * paintBattleView) are drawn both before and after the state's screen. While any of them is
 * active, the state switch is skipped unless exitRequested is set. Some states read and clear
 * keys, change fields or sleep inside paint, so each repaint also advances input and animation. A
 * purchase overlay chosen by chosenType is drawn last whenever exitRequested is set.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    public byte state = 0;
    public short delay = 50;
    private static BallMIDlet midlet;
    boolean loaded;
    private static boolean inputLocked;
    public static int keyState;
    /**
     * Default name shown on the character screen (state 100), drawn inside the stat panel beside
     * the name row image.
     */
    private static String playerName = "玩家";
    private byte phase;
    /**
     * Font set at the start of every paint; states 59 and 88 switch to menuFont after that.
     */
    private static Font font;
    private static byte screenId;
    /**
     * Drives state 17: it is drawn on each paint, and its frame field decides when that state
     * saves and moves on.
     */
    private GameScene animator;
    public ShopData bonusStage;
    /**
     * Three entries, indexed chosenType - 1 for chosenType 1 to 3 in the purchase overlay; each
     * keeps the wrapped lines last drawn for that item.
     */
    private ShopData[] ballSet = new ShopData[3];
    /**
     * Four entries, indexed chosenType - 4 for chosenType 4 to 7 in the purchase overlay.
     */
    public ShopData[] colorBalls = new ShopData[4];
    private ShopData activeBall;
    private ShopData currentItem;
    public boolean exitRequested;
    private byte stage;
    private boolean paused;
    private String text;
    /**
     * Parallel to ballSet: the unwrapped purchase text for chosenType 1 to 3, rebuilt on each
     * paint while isDemo2 is set.
     */
    private String[] moneyTexts = new String[3];
    /**
     * Parallel to colorBalls: the unwrapped purchase text for chosenType 4 to 7.
     */
    private String[] labels = new String[4];
    private String ballText;
    private String bonusName;
    private static boolean isDemo2 = false;
    /**
     * Picks the step of the two-step purchase text: 0 builds the first-confirmation wording, and
     * any other value builds the second-confirmation wording.
     */
    private int ballCount;
    private String title;
    private String hint;
    private String adNameB;
    /**
     * Item described by the purchase overlay: 0, 1–3, 4–7, 8 and 9 show item texts, 10 a success
     * box and 11 a failure box, and any other value draws nothing.
     */
    public byte chosenType;
    /**
     * Extra lines in the chosenType 10 success box: 0 adds one line, 1 adds two, and other values
     * leave only the header.
     */
    private byte buyResult;
    /**
     * When above 0 for chosenType 0 to 9, the overlay shows only a waiting box instead of the item
     * text.
     */
    public static int chosenIndex;
    /**
     * Wraps text to a pixel width and draws the framed text boxes used by state 59 and the
     * purchase overlay.
     */
    public Actor renderer;
    /**
     * State that state 88 returns to when its result is confirmed.
     */
    private static byte backKey;
    /**
     * Score shown on state 59; paint itself clamps a negative value to 0, so the field stays 0
     * afterwards.
     */
    private int hitForce;
    private String shareText = "上传积分即可保存至社区并与其他QQ玩家分享！";
    /**
     * Ranking-screen colours: brownColor fills the page, boardColor the table area, colorMid the
     * unselected tabs, and colorBottom outlines the selected tab.
     */
    private int boardColor = 0x3333;
    private int brownColor = 0x996600;
    private int colorMid = 0x339933;
    private int colorBottom = 0xff3333;
    /**
     * Used as the ranking text colour; setColor keeps only the low 24 bits, so -1 draws white
     * 0xFFFFFF.
     */
    private int highlightIndex = -1;
    /**
     * Needs at least 11 rows of 3 columns for state 87; row 0 gets the column headers on every
     * paint, and rows 1–10 are drawn where not null.
     */
    private String[][] rankTable;
    /**
     * Selected ranking tab, kept in 0 to 2 by wrap-around in state 87.
     */
    private int hintIndex = 0;
    /**
     * Checked before loggedIn in state 87: while true, only the connecting text shows, and both
     * the login prompt and the table are hidden.
     */
    private boolean connecting = false;
    private boolean loggedIn = false;
    /**
     * Only paint sets this here: each tab change stores a request code in highlight and raises
     * pendingSend, and paint never clears either one.
     */
    private boolean pendingSend = false;
    private int highlight;
    /**
     * Raised in state 87 by a confirm key, and only while the screen is neither connecting nor
     * logged in.
     */
    private boolean pendingUpload = false;
    private boolean animStarted = false;
    /**
     * Chooses the success or failure text on state 88.
     */
    private boolean networkOk;
    private byte frameCount;
    /**
     * Loading step for state 99: the bar grows 8 px per step and the percentage 4 per step, so 25
     * steps read 100%.
     */
    private int loadProgress;
    private Image[] ballImages;
    private Image[] bodyImages;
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
    public Image[] skinImages;
    public String[] hintLines;
    /**
     * Dialog size, centred by (240 - dialogWidth) >> 1 because subtraction binds tighter than
     * shift; a width of 200 gives x = 20.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Backdrop shared by most states; only state 2 loads it when null, and the other states draw
     * it as it stands.
     */
    public Image background;
    private boolean isConfirming;
    public Image[] cdImages;
    public byte costType;
    /**
     * A value of 1 in aiLevel or costType marks a first visit: state 106 shows a tutorial prompt,
     * aiLevel taking priority, and exitPrompt then shows the hint overlay.
     */
    public byte aiLevel;
    /**
     * Proportional, plain, small system font (MIDP face 64, style 0, size 8), used for wrapping
     * purchase and tutorial text and on the upload screens.
     */
    static Font menuFont = Font.getFont(64, 0, 8);
    private String[] confirmLines;
    private boolean buyConfirm;
    private boolean insufficientFunds;
    private String message;
    public boolean exitPrompt;
    /**
     * The width of ldImages[0] bounds the state 114 slide controlled by isShowingRank.
     */
    public Image[] ldImages;
    public boolean isNetworkBusy;
    public boolean isShowingRank;
    /**
     * Horizontal offset passed to paintGame in state 114: isNetworkBusy moves it toward 0 and
     * isShowingRank toward minus the ldImages[0] width, one pixel per paint.
     */
    public int ballCount2;
    /**
     * While any of the three view flags is set and exitRequested is false, paint draws only the
     * views and skips the state switch entirely.
     */
    private boolean inOpenAnim;
    private boolean inBuyAnim;
    private boolean battleView;
    private Image[] errorIcons;
    /**
     * Frame counter for the state 1 splash. Below 30 it shows the first icon on black, and below
     * 60 the same icon on orange 0xff9000. Below 90 it shows the second icon, and from 90 on a
     * blank black screen.
     */
    private int difficultyDelay;
    private static String[] aboutLines;
    private Image[] bounceImages;
    /**
     * bounceTargetX is where bounceX1 stops; bounceTargetY is the stop for both bounceX2 and
     * bounceX3.
     */
    private int bounceTargetX;
    private int bounceTargetY;
    private int bounceY1;
    private int bounceY2;
    private int bounceX1;
    private int bounceX2;
    private int bounceX3;
    private Image[] cardImages2;
    private Image frameImage;
    /**
     * Index into cardImages2 for the card drawn once the state 5 slide-in has finished.
     */
    int flagFrame;
    private int[] ballX;
    private int[] ballY2;
    private boolean ballBlink;
    private int blinkTimer;
    private String[] pageLines;
    /**
     * Zero-based page, shown on state 16 as pageCursor + 1 out of bonusNames.length.
     */
    private int pageCursor;
    private String[] bonusNames;
    private Image[] iconImages;
    private int animSwitch;
    /**
     * bulkValue and elapsedTime set the widths of the two bars on states 3 and 15, growing 9 px
     * per 10 units.
     */
    private static int bulkValue = 0;
    public static int elapsedTime;

    /**
     * Clears the screen to black, then draws in order: the views, the state screen, the tutorial
     * overlay, the views again, and the purchase overlay. Some states change fields, poll keys or
     * sleep here, so every call advances those animations and inputs by one step.
     */
    public final void paint(Graphics g) {
        int x, y, x2, y3;
        g.setFont(font);
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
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
                paintPanel2(g);
                break;
            case 110:
                paintRows(g);
                break;
            case 112:
                paintScene2(g);
                break;
            case 111:
                drawScene(g);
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
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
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
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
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
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                // Item list aligned to the right edge by the width of cdImages[0], from y 30 over
                // 260 px.
                drawItemList(g, 240 - cdImages[0].getWidth(), 30, 260, 4, 1);
                // First-visit tutorial prompts: aiLevel is checked before costType, so with both
                // set only the first prompt appears; text wraps to dialogWidth - 20.
                if (aiLevel == 1) {
                    drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
                    drawCenteredText(g, 0, 120, 240, 160, drawLines2("第一次进入游戏模式，是否进入游戏教程？", dialogWidth - 20, menuFont, '\n'));
                } else if (costType == 1) {
                    drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight);
                    drawCenteredText(g, 0, 120, 240, 160, drawLines2("第一次进入商店，是否进入游戏教程？", dialogWidth - 20, menuFont, '\n'));
                }
                drawCornerButtons(g, true, true);
                break;
            case 13:
                g.setColor(0);
                g.setClip(0, 0, 240, 320);
                g.fillRect(0, 0, 240, 320);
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
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                // Rows are skipped until cdImages[0] is loaded, since its width sets the list
                // position.
                if (cdImages[0] != null) {
                    drawItemRows(g, 240 - cdImages[0].getWidth(), 30, 260, 5);
                }
                drawCornerButtons(g, true, true);
                break;
            case 1:
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                // Splash sequence keyed on difficultyDelay; the y value (320 - height) >> 1
                // centres each icon vertically.
                if (difficultyDelay < 30) {
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    g.drawImage(errorIcons[0], 120, 320 - errorIcons[0].getHeight() >> 1, 17);
                    break;
                }
                if (difficultyDelay < 60) {
                    g.setColor(0xff9000);
                    g.fillRect(0, 0, 240, 320);
                    g.drawImage(errorIcons[0], 120, 320 - errorIcons[0].getHeight() >> 1, 17);
                    break;
                }
                if (difficultyDelay < 90) {
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    g.drawImage(errorIcons[1], 120, 320 - errorIcons[1].getHeight() >> 1, 17);
                }
                break;
            case 59:
                g.setFont(menuFont);
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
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
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawWhiteText("是否返回主菜单？", 120, 160, 17, g);
                drawWhiteText("是", 2, 318, 36, g);
                drawWhiteText("否", 238, 318, 40, g);
                break;
            case 4:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawWhiteText("是否退出？", 120, 160, 17, g);
                drawWhiteText("是", 2, 318, 36, g);
                drawWhiteText("否", 238, 318, 40, g);
                break;
            case 6:
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                drawStatPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1, dialogWidth, dialogHeight - 18, 0);
                break;
            case 100:
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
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
                g.setClip(0, 0, 240, 320);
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
                g.setClip(0, 0, 240, 320);
                g.fillRect(0, 0, 240, 320);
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
                g.setClip(0, 0, 240, 320);
                // animSwitch picks which of the two rows gets the highlighted frame image.
                if (animSwitch == 1) {
                    g.drawImage(iconImages[2], 85, 80 + iconImages[1].getHeight(), 0);
                } else {
                    g.drawImage(iconImages[0], 85, 80 + iconImages[1].getHeight(), 0);
                }
                g.drawImage(iconImages[4], 5, 100 + iconImages[1].getHeight(), 0);
                g.setClip(123, 80 + iconImages[1].getHeight(), (9 * (elapsedTime / 10)), 52);
                g.drawImage(iconImages[1], 85, 80 + iconImages[1].getHeight(), 0);
                g.setClip(0, 0, 240, 320);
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
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                g.setClip(0, 0, 240, 320);
                drawStatPanel(g, 70, 102, 100, 116, 0);
                drawCornerButtons(g, true, false);
                break;
            case 18:
                g.drawImage(null, 0, 0, 0);
                g.setClip(0, 0, 240, 320);
                g.drawImage(null, ballX[0], ballY2[0], 0);
                g.drawImage(null, ballX[2], ballY2[2], 0);
                g.drawImage(null, ballX[1], ballY2[1], 0);
                g.drawImage(null, ballX[3], ballY2[3], 0);
                if (ballBlink && ((blinkTimer < 10 && blinkTimer > 7) || (blinkTimer < 5 && blinkTimer > 2))) {
                    g.setClip(0, 0, 240, 320);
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
                        x = (240 - cardImages2[flagFrame].getWidth() >> 1) - 20;
                        g.drawImage(cardImages2[flagFrame], 120, 279, 17);
                        g.drawImage(frameImage, x, 282, 17);
                        drawMirrored(g, frameImage, 240 - x, 282, 17);
                    }
                }
                break;
            // Same two-bar layout as state 3.
            case 15:
                g.setColor(0);
                g.setClip(0, 0, 240, 320);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                if (animSwitch == 0) {
                    g.drawImage(iconImages[2], 85, 70, 0);
                } else {
                    g.drawImage(iconImages[0], 85, 70, 0);
                }
                g.drawImage(iconImages[3], 5, 90, 0);
                g.setClip(123, 70, (9 * (bulkValue / 10)), 52);
                g.drawImage(iconImages[1], 85, 70, 0);
                g.setClip(0, 0, 240, 320);
                if (animSwitch == 1) {
                    g.drawImage(iconImages[2], 85, 80 + iconImages[1].getHeight(), 0);
                } else {
                    g.drawImage(iconImages[0], 85, 80 + iconImages[1].getHeight(), 0);
                }
                g.drawImage(iconImages[4], 5, 100 + iconImages[1].getHeight(), 0);
                g.setClip(123, 80 + iconImages[1].getHeight(), (9 * (elapsedTime / 10)), 52);
                g.drawImage(iconImages[1], 85, 80 + iconImages[1].getHeight(), 0);
                g.setClip(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.drawImage(iconImages[5], 120, 70 + iconImages[1].getHeight() + iconImages[1].getHeight() + 30, 17);
                g.drawImage(iconImages[6], 120, 270, 17);
                drawCornerButtons(g, true, false);
                break;
            case 19:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawWhiteText("是否返回菜单？", 120, 160, 17, g);
                drawWhiteText("是", 2, 318, 36, g);
                drawWhiteText("否", 238, 318, 40, g);
                break;
            case 20:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                g.setColor(0xffffff);
                drawCenteredLines(g, 240, 320, aboutLines);
                drawWhiteText("返回", 238, 318, 40, g);
                break;
            case 16:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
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
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);
                // Loading bar: the clip reveals 16 + 8 × loadProgress px of the full bar, so 10
                // gives 96 px and the text 40%.
                g.drawImage(ballImages[0], 4, 260, 0);
                g.setClip(4, 260, 16 + (loadProgress << 3), ballImages[1].getHeight());
                g.drawImage(ballImages[1], 4, 260, 0);
                // A 12 px window at the bar's tip shows one frame of a sprite strip. The image is
                // shifted by (loadProgress % 8) × 12, cycling through 8 frames; for 10 it shows
                // frame 2.
                g.setClip(12 + (loadProgress << 3), 264, 12, 12);
                g.drawImage(ballImages[2], (12 + (loadProgress << 3)) - (loadProgress % 8 * 12), 264, 0);
                g.setClip(0, 0, 240, 320);
                String s1 = new StringBuffer().append("读取中 ").append(loadProgress << 2).append("%").toString();
                drawWhiteText(s1, 120, 160, 17, g);
                break;
            case 10:
                paintPanel3(g);
                break;
            case 11:
                if (animStarted) {
                    animStarted = false;
                }
                paintPanel3(g);
                break;
            case 12:
                if (animStarted) {
                    animStarted = false;
                }
                paintPanel3(g);
                break;
            case 87:
                // Headers are written into row 0 on every paint, so any data placed there is
                // overwritten.
                rankTable[0][0] = "排名";
                rankTable[0][1] = "分数";
                rankTable[0][2] = "QQ昵称";
                g.setColor(brownColor);
                g.fillRect(0, 0, 240, 320);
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
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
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
            g.setClip(0, 0, 240, 320);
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
                        LoginChecker.drawBox(g, Actor.boxBackground, 10, 10, 220, 300);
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
                    renderer.drawTextBox(g, 10, 10, 220, 300, bonusStage.lines, true, true, 0);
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
                        LoginChecker.drawBox(g, Actor.boxBackground, 10, 10, 220, 300);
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
                    renderer.drawTextBox(g, 10, 10, 220, 300, ballSet[chosenType - 1].lines, true, true, 0);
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
                        LoginChecker.drawBox(g, Actor.boxBackground, 10, 10, 220, 300);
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
                    renderer.drawTextBox(g, 10, 10, 220, 300, colorBalls[chosenType - 4].lines, true, true, 0);
                    return;

                case 8:
                    if (chosenIndex > 0) {
                        g.setColor(0xFFFFFF);
                        g.drawRect(9, 9, 222, 302);
                        g.drawRect(8, 8, 224, 304);
                        LoginChecker.drawBox(g, Actor.boxBackground, 10, 10, 220, 300);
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
                    renderer.drawTextBox(g, 10, 10, 220, 300, activeBall.lines, true, true, 0);
                    return;

                case 9:
                    if (chosenIndex > 0) {
                        g.setColor(0xFFFFFF);
                        g.drawRect(9, 9, 222, 302);
                        g.drawRect(8, 8, 224, 304);
                        LoginChecker.drawBox(g, Actor.boxBackground, 10, 10, 220, 300);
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
                    renderer.drawTextBox(g, 10, 10, 220, 300, currentItem.lines, true, true, 0);
                    return;

                // Success box with a confirm label at the bottom-left; buyResult adds detail lines
                // spaced one font height plus 5 px apart.
                case 10:
                    g.setColor(0xFFFFFF);
                    g.drawRect(9, 9, 222, 302);
                    g.drawRect(8, 8, 224, 304);
                    LoginChecker.drawBox(g, Actor.boxBackground, 10, 10, 220, 300);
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
                    renderer.drawTextBox(g, 10, 10, 220, 300, renderer.wrapText("购买失败", 200, menuFont, 'n'), true, true, 2);
                    break;
                default:
                    break;
            }

        }
    }

}
