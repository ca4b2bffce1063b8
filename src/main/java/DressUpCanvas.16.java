/*
 * Draws every screen of the game on a fixed 176×208 canvas from a single paint method, chosen by
 * the static stage value. Each frame clears to black and then draws the stage's screen. It then
 * draws any tutorial box, and the help, shop or start overlays. Last comes the SMS purchase
 * dialog, picked by smsItem, whenever dirty is set. Most state is set outside paint, including
 * stage, dirty, smsItem, dialogDelay, elapsed and the overlay flags, and paint only reads it. The
 * ranking and upload-result screens also read keys inside paint with isTriggered and consume them
 * with clearInput, so those screens react only when they are repainted.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that also implements CommandListener, Runnable and InfoListener; the paint method shown
 * here reads fields that the game thread and listeners update between frames.
 */
public final class DressUpCanvas extends Canvas implements CommandListener, Runnable, InfoListener {
    /**
     * paint never reads this byte; screen selection in paint goes through the static stage field
     * instead.
     */
    public byte state = 0;
    public short frameDelay = 50;
    private static BallMIDlet midlet;
    private Thread gameThread;
    private static boolean started;
    /**
     * Default name, drawn beside the name label on the character-creation screen (stage 100).
     */
    private static String playerName = "玩家";
    private byte subState;
    private static Font font;
    /**
     * Selects the screen drawn by paint. Stage 2, the pause screen, suppresses the help, shop and
     * start overlays, and stage 59 suppresses the SMS purchase dialog.
     */
    private static byte stage;
    private Animation introAnim;
    /**
     * Its wrappedLines caches the wrapped text of the game-unlock dialog (smsItem 0).
     */
    public MenuItem currentRole;
    /**
     * Holds the wrapped text for the three gold-pack dialogs, indexed smsItem - 1, so smsItem 1 to
     * 3 map to slots 0 to 2.
     */
    private MenuItem[] buttons = new MenuItem[3];
    /**
     * Holds the wrapped text for the four item dialogs, indexed smsItem - 4, so smsItem 4 to 7 map
     * to slots 0 to 3.
     */
    public MenuItem[] itemPanels = new MenuItem[4];
    /**
     * Its wrappedLines caches the wrapped text for smsItem 8.
     */
    private MenuItem activeSlot;
    /**
     * Its wrappedLines caches the wrapped text for smsItem 9.
     */
    private MenuItem bossStage;
    /**
     * When true, paint draws the purchase dialog last, over everything except stage 59. When false
     * while an overlay is active, paint returns right after drawing the overlays.
     */
    public boolean dirty;
    private byte selection;
    private boolean loaded;
    private String title;
    /**
     * Dialog wording for smsItem 1 to 3. Entries are rewritten only when fullVersion is set;
     * otherwise paint wraps whatever text is already stored.
     */
    private String[] priceTexts = new String[3];
    /**
     * Dialog wording for smsItem 4 to 7, indexed smsItem - 4, and rewritten only when fullVersion
     * is set.
     */
    private String[] messages = new String[4];
    private String hintText;
    private String modeDesc;
    /**
     * When true, every dialog frame rebuilds the purchase wording from smsItem and elapsed,
     * instead of reusing the stored strings.
     */
    private static boolean fullVersion = false;
    /**
     * Zero picks the first-step purchase wording; any other value picks the second,
     * final-confirmation wording.
     */
    private int elapsed;
    private String infoText;
    private String statusText;
    private String promptText;
    /**
     * Chooses the dialog: 0 is game unlock, 1 to 3 are gold packs, 4 to 7 are items, 8 and 9 share
     * the character-unlock wording, 10 reports success and 11 reports failure.
     */
    public byte smsItem;
    /**
     * Read only by the success dialog. A value of 0 adds the activation line, 1 adds the gold and
     * saved lines, and any other value shows only the header.
     */
    private byte previousStage;
    /**
     * While positive, every purchase dialog except success and failure shows only the sending
     * notice.
     */
    public static int dialogDelay;
    public GameWorld gameWorld;
    private static byte defaultState;
    private int score;
    /**
     * Appended below the score on the upload screen (stage 59) before the text is wrapped to 156
     * px.
     */
    private String shareHint = "上传积分即可保存至社区并与其他QQ玩家分享！";
    private int listColor = 13107;
    private int bgColor = 10053120;
    private int bgColor2 = 3381555;
    /**
     * Passed to setColor as the ranking text colour. setColor keeps only the low 24 bits, so the
     * initial -1 draws white.
     */
    private int hoverIndex = -1;
    /**
     * Read as at least 6 rows by 3 columns. Row 0 is the header, overwritten on every stage-87
     * frame, and rows 1 to 5 hold entries.
     */
    private String[][] rankTable;
    /**
     * Current ranking tab, kept in 0..2 by wrap-around on the left and right keys.
     */
    private int lastIndex = 0;
    private boolean isConnecting = false;
    private boolean isLoggedIn = false;
    /**
     * Set together with requestCode whenever the ranking tab changes. paint only raises the flag
     * and never clears it.
     */
    private boolean dataRequested = false;
    private int requestCode;
    /**
     * Raised by the confirm/back keys on the ranking screen, but only when the screen is neither
     * connecting nor logged in.
     */
    private boolean backRequested = false;
    /**
     * Cleared when stages 5, 8, 11 or 12 are painted; paint never sets it.
     */
    private boolean redrawPending = false;
    private boolean submitSuccess;
    private byte frameCount;
    /**
     * Shown on the loading screen multiplied by 4, so 25 reads as 100%.
     */
    private int blinkCounter;
    /**
     * Needs at least 18 images, indices 0 to 17, all drawn on the character-creation screen.
     */
    private Image[] bodyImages;
    public boolean isMale = false;
    /**
     * True highlights the name row and shows the OK-to-enter-name hint; false highlights the
     * gender row and shows the left/right hint.
     */
    private boolean isNameEntry = true;
    public Image[] skinImages;
    public String[] lines;
    /**
     * Size of the centred dialog box. For a width of 150, the left edge is (176 - 150) >> 1 = 13.
     */
    private int boxWidth;
    private int boxHeight;
    public Image background;
    private boolean confirmed;
    public Image[] optionImages;
    public byte battleState;
    /**
     * Together with battleState, a value of 1 marks a first-time prompt. Stage 106 asks about the
     * tutorial, and with confirmPending the info scroll is drawn.
     */
    public byte dressPhase;
    static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String[] confirmText2;
    private boolean buyPending;
    private boolean insufficientDialogOpen;
    private String dialogText2;
    public boolean confirmPending;
    public Image[] scrollImages;
    /**
     * While set, each stage-114 frame moves ballIndex one step toward 0, and the flag clears on
     * reaching it.
     */
    public boolean isSnapBack;
    /**
     * While set, each stage-114 frame moves ballIndex one step toward minus the width of
     * scrollImages[0], and the flag clears on arrival.
     */
    public boolean isScrolling;
    public int ballIndex;
    /**
     * inHelp, dialogOpen and inStart each add an overlay, drawn by paintMenu, paintShopItems and
     * paintHelp respectively.
     */
    private boolean inHelp;
    private boolean dialogOpen;
    private boolean inStart;
    private Image[] animFrames;
    /**
     * Splash timing for stage 1: below 30 uses frame 0 on black, 30 to 59 uses frame 0 on orange,
     * 60 to 89 uses frame 1 on black, and 90 or more leaves the screen black.
     */
    private int animTick;
    private static String[] displayTexts;
    private Image[] cellImages;
    private Image[] backgrounds;
    private Image extraImage;
    int backgroundIndex;
    /**
     * scoresA and scoresB hold the x and y positions of the four images on stage 18, read at
     * indices 0 to 3.
     */
    private int[] scoresA;
    private int[] scoresB;
    private boolean isBlinking;
    /**
     * With isBlinking set, the stage-18 images are drawn a second time when blinkTick is 8–9 or
     * 3–4.
     */
    private int blinkTick;
    private String[] currentTexts;
    /**
     * Zero-based page shown as pageIndex + 1 over pageItems.length; for example, index 1 of 5
     * pages reads <2/5>.
     */
    private int pageIndex;
    private String[] pageItems;
    /**
     * Values above 0 mean music is on. The music screen's left soft key always shows the opposite
     * value, the one a press would switch to.
     */
    private static int bgMusicLevel = 0;

    /**
     * Redraws the whole canvas for the current stage; the order of steps decides what ends up on
     * top. The order is: clear, optional early overlays, the stage screen, the tutorial box, the
     * overlays again, then the purchase dialog.
     */
    public final void paint(Graphics graphics) {
        graphics.setFont(font);
        // Clip and background are reset first, so every stage draws onto a full black 176×208
        // screen whatever clip the previous frame left.
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 208);
        // When not paused and any overlay is active, the overlays are drawn on the black screen.
        // Unless a purchase dialog is pending, paint stops there, so the stage underneath is not
        // drawn that frame.
        if (stage != 2 && (inHelp || dialogOpen || inStart)) {
            if (inHelp) {
                paintMenu(graphics);
            }
            if (dialogOpen) {
                paintShopItems(graphics);
            }
            if (inStart) {
                paintHelp(graphics);
            }
            if (!dirty) {
                return;
            }
        }

        switch (stage) {
            case 1:
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                // animTick is set outside paint; only the thresholds 30, 60 and 90 are read here.
                if (animTick < 30) {
                    graphics.setColor(0x000000);
                    graphics.fillRect(0, 0, 176, 208);
                    // Centres the frame vertically: an image 100 px tall gives y = (208 - 100) >>
                    // 1 = 54.
                    graphics.drawImage(animFrames[0], 88, (208 - animFrames[0].getHeight()) >> 1, Graphics.TOP | Graphics.HCENTER);
                } else if (animTick < 60) {
                    graphics.setColor(0xff9000);
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.drawImage(animFrames[0], 88, (208 - animFrames[0].getHeight()) >> 1, Graphics.TOP | Graphics.HCENTER);
                } else if (animTick < 90) {
                    graphics.setColor(0x000000);
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.drawImage(animFrames[1], 88, (208 - animFrames[1].getHeight()) >> 1, Graphics.TOP | Graphics.HCENTER);
                }
                break;

            case 2:
                // The pause background is loaded on first use and kept in the shared background
                // field, which other stages also draw.
                if (background == null) {
                    background = loadImage("/our/bj2.png");
                }
                graphics.drawImage(background, 0, 0, 0);
                drawOutlinedString("游戏暂停", 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedString("返回", 174, 206, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            case 3:
                graphics.setColor(0x000000);
                graphics.setClip(0, 0, 176, 208);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                // Shows the current music setting in the centre and the value a left-key press
                // would select in the corner.
                drawOutlinedString("背景音乐:" + (bgMusicLevel > 0 ? "开" : "关"), 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedString("" + (bgMusicLevel > 0 ? "关" : "开"), 1, 207, Graphics.BOTTOM | Graphics.LEFT, graphics);
                drawOutlinedString("确定", 175, 207, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            case 4:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                graphics.setColor(0xffffff);
                drawOutlinedString("是否退出？", 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedString("是", 2, 206, Graphics.BOTTOM | Graphics.LEFT, graphics);
                drawOutlinedString("否", 174, 206, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            case 5:
                // Nothing is drawn until the first cell image exists, so the screen stays black
                // while it is missing.
                if (cellImages[0] != null) {
                    if (redrawPending) {
                        redrawPending = false;
                    }
                    graphics.drawImage(cellImages[0], 0, 0, 0);
                    // x is the left edge of the centred background. For a width of 100, x = 38, so
                    // extraImage sits at 18 and its drawTransformed copy at 176 - 18 = 158,
                    // symmetric about the centre.
                    int x = (176 - backgrounds[backgroundIndex].getWidth()) >> 1;
                    graphics.drawImage(backgrounds[backgroundIndex], 88, 167, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(extraImage, x - 20, 170, Graphics.TOP | Graphics.HCENTER);
                    DressUpCanvas.drawTransformed(graphics, extraImage, 176 - (x - 20), 170, Graphics.TOP | Graphics.HCENTER);
                }
                break;

            case 6: {
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                // The box is centred on both axes, but the frame is drawn 18 px shorter than
                // boxHeight.
                int x = (176 - boxWidth) >> 1;
                int y = (208 - boxHeight) >> 1;
                drawFrame(graphics, x, y, boxWidth, (boxHeight - 18), 0);
                break;
            }

            case 8:
                if (redrawPending) {
                    redrawPending = false;
                }
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                // Tabs start just left of the right edge, leaving room equal to the width of
                // optionImages[0].
                drawTabs(graphics, 176 - optionImages[0].getWidth(), 5, 205, 4);
                drawCornerIcons(graphics, true, true);
                break;

            case 9:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                graphics.setColor(0xffffff);
                drawOutlinedString("是否返回主菜单？", 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedString("是", 2, 206, Graphics.BOTTOM | Graphics.LEFT, graphics);
                drawOutlinedString("否", 174, 206, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            case 10:
                paintOptions(graphics);
                break;

            // Stages 10, 11 and 12 share paintOptions; 11 and 12 additionally clear redrawPending.
            case 11:
                if (redrawPending) {
                    redrawPending = false;
                }
                paintOptions(graphics);
                break;

            case 12:
                if (redrawPending) {
                    redrawPending = false;
                }
                paintOptions(graphics);
                break;

            case 13:
                graphics.setColor(0x000000);
                graphics.setClip(0, 0, 176, 208);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                graphics.setColor(0xffffff);
                drawOutlinedString("是否观看精彩动画？", 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedString("是", 2, 206, Graphics.BOTTOM | Graphics.LEFT, graphics);
                drawOutlinedString("否", 174, 206, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            // Same layout as stage 3: music status in the centre, toggle on the left, confirm on
            // the right.
            case 15:
                graphics.setColor(0x000000);
                graphics.setClip(0, 0, 176, 208);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                drawOutlinedString("背景音乐:" + (bgMusicLevel > 0 ? "开" : "关"), 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedString("" + (bgMusicLevel > 0 ? "关" : "开"), 1, 207, Graphics.BOTTOM | Graphics.LEFT, graphics);
                drawOutlinedString("确定", 175, 207, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            case 16:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                graphics.setColor(0xffffff);
                drawCenteredLines(graphics, 176, 208, currentTexts);
                // The page counter sits one font height plus 3 px above the bottom edge.
                drawOutlinedString("<" + (pageIndex + 1) + "/" + pageItems.length + ">", 88, 208 - graphics.getFont().getHeight() - 3, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedString("返回", 174, 206, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            case 17:
                // Once the intro animation passes frame 10, frameCount is bumped and the next
                // intro step and title images are prepared, checked again on every paint.
                introAnim.draw(graphics);
                if (introAnim.frame > 10) {
                    frameCount++;
                    advanceIntro();
                    loadTitleImages2();
                }
                try {
                    // This 50 ms sleep runs inside paint, so each intro frame holds the paint call
                    // for at least that long.
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
                break;

            case 18:
                graphics.drawImage(null, 0, 0, 0);
                graphics.setClip(0, 0, 176, 208);
                graphics.drawImage(null, scoresA[0], scoresB[0], 0);
                graphics.drawImage(null, scoresA[2], scoresB[2], 0);
                graphics.drawImage(null, scoresA[1], scoresB[1], 0);
                graphics.drawImage(null, scoresA[3], scoresB[3], 0);
                // Redraws the four images only while blinkTick is 8–9 or 3–4, giving two short
                // pulses in each countdown of blinkTick.
                if (isBlinking && ((blinkTick < 10 && blinkTick > 7) || (blinkTick < 5 && blinkTick > 2))) {
                    graphics.setClip(0, 0, 176, 208);
                    graphics.drawImage(null, scoresA[0], scoresB[0], 0);
                    graphics.drawImage(null, scoresA[2], scoresB[2], 0);
                    graphics.drawImage(null, scoresA[1], scoresB[1], 0);
                    graphics.drawImage(null, scoresA[3], scoresB[3], 0);
                }
                break;

            case 19:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                graphics.setColor(0xffffff);
                drawOutlinedString("是否返回菜单？", 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedString("是", 2, 206, Graphics.BOTTOM | Graphics.LEFT, graphics);
                drawOutlinedString("否", 174, 206, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            case 20:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                graphics.setColor(0xffffff);
                drawCenteredLines(graphics, 176, 208, displayTexts);
                drawOutlinedString("返回", 174, 206, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                break;

            case 59:
                graphics.setFont(smallFont);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(0xffffff);
                // A negative score is written back as 0, so the field itself is changed, not just
                // the displayed value.
                if (score < 0) {
                    score = 0;
                }
                // Wraps to 156 px, leaving 10 px on each side of the 176 px screen, and splits on
                // newline characters.
                drawTextLines(graphics, 176, 208, gameWorld.wrapText(
                        "您的积分为：\n" + score + "\n" + shareHint,
                        156, smallFont, '\n'));
                graphics.drawString("免费上传", 2, 206, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString("取消", 174, 206, Graphics.BOTTOM | Graphics.RIGHT);
                break;

            case 87:
                // The header row is rewritten on every frame, so any data stored in row 0 is
                // replaced before drawing.
                rankTable[0][0] = "排名";
                rankTable[0][1] = "分数";
                rankTable[0][2] = "QQ昵称";
                graphics.setColor(bgColor);
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(listColor);
                // The list area covers y 50 to 183; the band above holds the title and the tab
                // label.
                graphics.fillRect(0, 50, 176, 133);
                graphics.setColor(hoverIndex);
                graphics.drawString("排行榜", 88, 2, Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(bgColor2);
                graphics.fillRect(59, 25, 56, 25);
                // Draws the name of the current tab over the tab box at x 59 to 115.
                if (lastIndex == 0) {
                    graphics.setColor(hoverIndex);
                    graphics.drawString("相近排行", 88, 29, Graphics.TOP | Graphics.HCENTER);
                }
                if (lastIndex == 1) {
                    graphics.setColor(hoverIndex);
                    graphics.drawString("好友排行", 88, 29, Graphics.TOP | Graphics.HCENTER);
                }
                if (lastIndex == 2) {
                    graphics.setColor(hoverIndex);
                    graphics.drawString("周排行", 88, 29, Graphics.TOP | Graphics.HCENTER);
                }
                graphics.setColor(hoverIndex);
                // The connecting message takes priority. The login prompt shows only when idle and
                // not logged in, and the table only when logged in and idle.
                if (isConnecting) {
                    graphics.drawString("连接中...", 88, 94, Graphics.TOP | Graphics.HCENTER);
                } else if (!isLoggedIn) {
                    graphics.drawString("你还没有登录，", 88, 84, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("请先登录！", 88, 104, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("登录", 0, 208, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    // Columns are 45 px apart and rows 20 px apart from y 56, so row 5 lands at y
                    // 156, inside the list area.
                    for (int row = 0; row < 6; row++) {
                        for (int col = 0; col < 3; col++) {
                            if (rankTable[row][col] != null) {
                                graphics.drawString(rankTable[row][col], 2 + col * 45, 56 + row * 20, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }
                }
                // switching the ranking tab requests that ranking's data
                if (isTriggered(8192)) {
                    // Key 8192 moves one tab left, wrapping 0 to 2. Each tab change raises
                    // dataRequested with that tab's request code, and clearInput consumes the
                    // press so it is not applied again next frame.
                    lastIndex--;
                    if (lastIndex < 0) {
                        lastIndex = 2;
                    }
                    switch (lastIndex) {
                        case 0:
                            dataRequested = true;
                            requestCode = 2002;
                            break;
                        case 1:
                            dataRequested = true;
                            requestCode = 2003;
                            break;
                        case 2:
                            dataRequested = true;
                            requestCode = 2005;
                            break;
                    }
                    clearInput();
                } else if (isTriggered(16384)) {
                    // Key 16384 moves one tab right, wrapping 2 to 0, with the same
                    // tab-to-request-code mapping as the left key.
                    lastIndex++;
                    if (lastIndex > 2) {
                        lastIndex = 0;
                    }
                    switch (lastIndex) {
                        case 0:
                            dataRequested = true;
                            requestCode = 2002;
                            break;
                        case 1:
                            dataRequested = true;
                            requestCode = 2003;
                            break;
                        case 2:
                            dataRequested = true;
                            requestCode = 2005;
                            break;
                    }
                    clearInput();
                } else if (isTriggered(524288)) {
                    loadTitleImages2();
                    clearInput();
                } else if (isTriggered(32768) || isTriggered(262144) || isTriggered(64)) {
                    clearInput();
                    if (!isConnecting && !isLoggedIn) {
                        backRequested = true;
                    }
                }
                graphics.drawString("返回", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
                break;

            case 88:
                graphics.setFont(smallFont);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(0xffffff);
                if (submitSuccess) {
                    graphics.drawString("上传成功", 88, 104, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawString("上传失败", 88, 104, Graphics.TOP | Graphics.HCENTER);
                }
                graphics.drawString("确定", 2, 206, Graphics.BOTTOM | Graphics.LEFT);
                // Any of the same three keys leaves the upload result screen for defaultState and
                // consumes the key.
                if (isTriggered(32768) || isTriggered(262144) || isTriggered(64)) {
                    changeState(defaultState);
                    clearInput();
                }
                break;

            case 99:
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                // The percentage is blinkCounter × 4; a counter of 10 shows 40%.
                drawOutlinedString("读取中 " + (blinkCounter << 2) + "%", 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                break;

            case 100: {
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(bodyImages[2], 0, 0, 0);
                // Shift binds more loosely than minus, so this is (176 - width) >> 1, the left
                // edge of the centred portrait; a 120 px image gives x = 28.
                int x = 176 - bodyImages[1].getWidth() >> 1;
                // Despite the name, this holds the portrait's top y of 5 px.
                int width = 5;
                if (isMale) {
                    graphics.drawImage(bodyImages[0], x, width, 0);
                    // The male overlay is bottom-aligned with bodyImages[0] and placed 5 px right
                    // of that image's own centred x.
                    graphics.drawImage(bodyImages[3], 5 + (176 - bodyImages[0].getWidth() >> 1), width + bodyImages[0].getHeight() - bodyImages[3].getHeight(), 0);
                    drawStatusBars(graphics, x, width);
                    graphics.drawImage(bodyImages[5], 75, 2, 0);
                } else {
                    graphics.drawImage(bodyImages[1], x, width, 0);
                    graphics.drawImage(bodyImages[4], x + 2, width + bodyImages[1].getHeight() - bodyImages[4].getHeight(), 0);
                    drawStatusBars(graphics, x, width);
                    graphics.drawImage(bodyImages[6], 65, 3, 0);
                }
                // The info frame is 122×89, with its left edge at 88 minus the width of
                // skinImages[2] and its top under the female portrait height, used for both
                // genders.
                drawFrame(graphics, 88 - skinImages[2].getWidth(), width + bodyImages[1].getHeight(), 122, 89, 0);
                // Despite the names, height is the frame's left x and row2 its top y; every row
                // item below is offset from these two.
                int height = 88 - skinImages[2].getWidth();
                int row2 = width + bodyImages[1].getHeight();
                graphics.drawImage(bodyImages[13], height + 10, row2 + 35, 0);
                graphics.drawImage(bodyImages[12], height + 10, row2 + 60, 0);
                graphics.drawImage(bodyImages[7], height + 20 + bodyImages[13].getWidth(), row2 + 33, 0);
                graphics.drawImage(bodyImages[10], height + 20 + bodyImages[12].getWidth(), row2 + 60, 0);
                graphics.drawImage(bodyImages[11], height + 50 + bodyImages[12].getWidth(), row2 + 60, 0);
                // Two markers are drawn at +63 and +95, then bodyImages[9] is drawn over the one
                // matching isMale to show the current gender.
                graphics.drawImage(bodyImages[8], height + 63, row2 + 63, 0);
                graphics.drawImage(bodyImages[8], height + 95, row2 + 63, 0);
                if (isMale) {
                    graphics.drawImage(bodyImages[9], height + 63, row2 + 63, 0);
                } else {
                    graphics.drawImage(bodyImages[9], height + 95, row2 + 63, 0);
                }
                // The highlight border goes around the name label or the gender label, whichever
                // row isNameEntry selects.
                if (isNameEntry) {
                    drawBorder(graphics, height + 10, row2 + 35, bodyImages[13].getWidth(), bodyImages[13].getHeight());
                } else {
                    drawBorder(graphics, height + 10, row2 + 60, bodyImages[12].getWidth(), bodyImages[12].getHeight());
                }
                graphics.setClip(0, 0, 176, 208);
                // bodyImages[15] is drawn at the frame's bottom-left and again through
                // drawTransformed at its bottom-right. Labels 17 and 16 are centred over those two
                // positions.
                graphics.drawImage(bodyImages[15], 88 - skinImages[2].getWidth(), 5 + bodyImages[1].getHeight() + 89, 0);
                DressUpCanvas.drawTransformed(graphics, bodyImages[15], 88 - skinImages[2].getWidth() + 122 - bodyImages[15].getWidth(), 5 + bodyImages[1].getHeight() + 89, 0);
                graphics.drawImage(bodyImages[17], 88 - skinImages[2].getWidth() + (bodyImages[15].getWidth() >> 1), 5 + bodyImages[1].getHeight() + 89 + 2, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(bodyImages[16], 88 - skinImages[2].getWidth() + 122 - (bodyImages[15].getWidth() >> 1), 5 + bodyImages[1].getHeight() + 89 + 2, Graphics.TOP | Graphics.HCENTER);
                if (isNameEntry) {
                    drawOutlinedString("按OK键输入姓名", 88, 2, Graphics.TOP | Graphics.HCENTER, graphics);
                } else {
                    drawOutlinedString("按左右键选择性别", 88, 2, Graphics.TOP | Graphics.HCENTER, graphics);
                }
                graphics.setColor(0xffffff);
                // The player name is drawn 20 px right of the name label on the same row as the
                // label's image.
                graphics.drawString(playerName, 88 - skinImages[2].getWidth() + 20 + bodyImages[13].getWidth(), 5 + bodyImages[1].getHeight() + 33, 0);
                drawCornerIcons(graphics, true, true);
                break;
            }

            case 101:
                drawScene(graphics);
                break;

            case 102:
                paintScreen(graphics);
                break;

            case 103:
                paintScene(graphics);
                break;

            case 104:
                paintScene2(graphics);
                break;

            case 105:
                paintScene3(graphics);
                break;

            case 106:
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                drawSlotList(graphics, 176 - optionImages[0].getWidth(), 5, 205, 4, 1);
                // The game-mode tutorial question wins over the shop one when both first-time
                // flags are 1.
                if (dressPhase == 1) {
                    drawPanel(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, boxHeight);
                    // The question is split to the box width minus 20 px, then centred in the band
                    // from y 64 to 104.
                    drawCenteredText(graphics, 0, 64, 176, 104, splitText(
                            "第一次进入游戏模式，是否进入游戏教程？", boxWidth - 20, smallFont, '\n'));
                } else if (battleState == 1) {
                    drawPanel(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, boxHeight);
                    drawCenteredText(graphics, 0, 64, 176, 104, splitText(
                            "第一次进入商店，是否进入游戏教程？", boxWidth - 20, smallFont, '\n'));
                }
                drawCornerIcons(graphics, true, true);
                break;

            case 107:
                drawScene2(graphics);
                break;

            case 108:
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                drawFrame(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, (boxHeight - 18), 0);
                // Stages 108 and 109 share one layout: the purchase confirmation first, then the
                // insufficient-funds or result message panel on top.
                if (buyPending) {
                    drawPanel(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, boxHeight);
                    drawCenteredText(graphics, 0, 64, 176, 104, confirmText2);
                    drawCornerIcons(graphics, true, true);
                }
                if (insufficientDialogOpen || confirmed) {
                    drawPanel(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, boxHeight);
                    if ("余额不足，是否购买金钱？".equals(dialogText2)) {
                        drawOutlinedString("余额不足，", 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                        drawOutlinedString("是否购买金钱？", 88, 104 + graphics.getFont().getHeight() + 3, Graphics.TOP | Graphics.HCENTER, graphics);
                        drawCornerIcons(graphics, true, true);
                    } else {
                        drawOutlinedString(dialogText2, 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                        drawCornerIcons(graphics, true, true);
                    }
                }
                break;

            case 109:
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                drawFrame(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, (boxHeight - 18), 0);
                if (buyPending) {
                    drawPanel(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, boxHeight);
                    drawCenteredText(graphics, 0, 64, 176, 104, confirmText2);
                    drawCornerIcons(graphics, true, true);
                }
                if (insufficientDialogOpen || confirmed) {
                    drawPanel(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, boxHeight);
                    if ("余额不足，是否购买金钱？".equals(dialogText2)) {
                        drawOutlinedString("余额不足，", 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                        drawOutlinedString("是否购买金钱？", 88, 104 + graphics.getFont().getHeight() + 3, Graphics.TOP | Graphics.HCENTER, graphics);
                        drawCornerIcons(graphics, true, true);
                    } else {
                        drawOutlinedString(dialogText2, 88, 104, Graphics.TOP | Graphics.HCENTER, graphics);
                        drawCornerIcons(graphics, true, true);
                    }
                }
                break;

            case 110:
                paintScrollPanel(graphics);
                break;

            case 111:
                paintPurchase(graphics);
                break;

            case 112:
                paintCharacter(graphics);
                break;

            case 113:
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(background, 0, 0, 0);
                graphics.setClip(0, 0, 176, 208);
                drawFrame(graphics, 38, 46, 100, 116, 0);
                drawCornerIcons(graphics, true, false);
                break;

            case 114:
                // ballIndex is the horizontal offset used by paintScrolled; the two flags below
                // animate it by 1 px per frame.
                paintScrolled(graphics, ballIndex);
                if (isSnapBack) {
                    // Negative offsets climb by one per frame, and any positive offset jumps
                    // straight to 0.
                    if (ballIndex < 0) {
                        ballIndex++;
                    } else if (ballIndex != 0) {
                        ballIndex = 0;
                    }
                    if (ballIndex == 0) {
                        isSnapBack = false;
                    }
                }
                if (isScrolling) {
                    // Moves left 1 px per frame until it reaches minus the width of
                    // scrollImages[0]. For a width of 40, going from 0 takes 40 frames, and any
                    // value already at or below that limit is set to exactly the limit.
                    if (ballIndex > -(scrollImages[0].getWidth())) {
                        ballIndex--;
                    } else if (ballIndex != scrollImages[0].getWidth()) {
                        ballIndex = -(scrollImages[0].getWidth());
                    }
                    if (ballIndex == -(scrollImages[0].getWidth())) {
                        isScrolling = false;
                    }
                }
                break;

            case 115:
                paintLevel(graphics);
                break;

            default:
                break;
        }
        // The tutorial info scroll is drawn over the stage only when a first-time flag is 1 and a
        // confirmation is pending. Its text starts 25 px below the box's top.
        if (confirmPending && (dressPhase == 1 || battleState == 1)) {
            drawFrame(graphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, boxHeight, 1);
            drawInfoScroll(graphics, (176 - boxWidth) >> 1, ((208 - boxHeight) >> 1) + 25, boxWidth, boxHeight - 25, lines);
            drawCornerIcons(graphics, true, true);
        }
        // The overlays are drawn again here so they stay above the stage screen that was painted
        // after the early overlay pass.
        if (stage != 2) {
            if (inHelp) {
                paintMenu(graphics);
            }
            if (dialogOpen) {
                paintShopItems(graphics);
            }
            if (inStart) {
                paintHelp(graphics);
            }
        }
        // SMS purchase dialog drawn over the current screen
        if (dirty && stage != 59) {
            // The clip is reset because the stage painters above may have narrowed it.
            graphics.setClip(0, 0, 176, 208);
            switch (smsItem) {
                case 0:
                    // While sending, a double white border and a filled panel with a centred
                    // notice replace the dialog. The return ends paint for this frame.
                    if (dialogDelay > 0) {
                        graphics.setColor(0xffffff);
                        graphics.drawRect(8 + 1, 8 + 1, 176 - 18, 208 - 18);
                        graphics.drawRect(8, 8, 176 - 16, 208 - 16);
                        Painter.fillBox(graphics, GameWorld.panelFill, 8 + 2, 8 + 2, 176 - 20, 208 - 20);
                        drawOutlinedText("发送中，请稍后", 176 >> 1, 208 >> 1, Graphics.TOP | Graphics.HCENTER, graphics, 0, -1);
                        return;
                    }
                    // Only in fullVersion is the wording rebuilt; elapsed 0 gives the first-step
                    // text and anything else the final-confirmation text.
                    if (fullVersion) {
                        if (elapsed == 0) {
                            title = "尊敬的用户，点击下一步即同意向10650000发送短信以确认购买台球传奇，费用为4元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4001234567。";
                        } else {
                            title = "尊敬的用户，再次点击下一步即同意向10650000发送短信以完成支付台球传奇，费用为4元，不含通信费。客服：4007654321.您将选择使用中国移动通信账户支付业务。";
                        }
                    }
                    // The text is wrapped to 136 px each frame and stored on currentRole before
                    // drawTextBox draws it inside the 10 px margin.
                    currentRole.wrappedLines = gameWorld.wrapText(title, 176 - 40, smallFont, 'n');
                    gameWorld.drawTextBox(graphics, 8 + 2, 8 + 2, 176 - 20, 208 - 20,
                            currentRole.wrappedLines, true, true, 0);
                    return;

                case 1:
                case 2:
                case 3:
                    String text;
                    if (dialogDelay > 0) {
                        graphics.setColor(0xffffff);
                        graphics.drawRect(8 + 1, 8 + 1, 176 - 18, 208 - 18);
                        graphics.drawRect(8, 8, 176 - 16, 208 - 16);
                        Painter.fillBox(graphics, GameWorld.panelFill, 8 + 2, 8 + 2, 176 - 20, 208 - 20);
                        drawOutlinedText("发送中，请稍后", 176 >> 1, 208 >> 1, Graphics.TOP | Graphics.HCENTER, graphics, 0, -1);
                        return;
                    }
                    if (fullVersion) {
                        int cost;
                        int gold;
                        // Maps the pack to its gold and price: 1 gives 20000 for 2, 2 gives 50000
                        // for 4, and 3 gives 130000 for 8.
                        if (smsItem == 1) {
                            gold = 20000;
                            cost = 2;
                        } else if (smsItem == 2) {
                            gold = 50000;
                            cost = 4;
                        } else {
                            gold = 130000;
                            cost = 8;
                        }
                        if (elapsed == 0) {
                            priceTexts[smsItem - 1] = "尊敬的用户，点击下一步即同意向10650000发送短信以确认购买" + gold + "，费用为" + cost + "元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4001234567。";
                        } else {
                            priceTexts[smsItem - 1] = "尊敬的用户，再次点击下一步即同意向10650000发送短信以完成支付" + gold + "，费用为" + cost + "元，不含通信费。客服：4007654321.您将选择使用中国移动通信账户支付业务。";
                        }
                    }
                    // Reads the stored wording, which was freshly rebuilt in fullVersion or left
                    // as previously stored otherwise.
                    text = priceTexts[smsItem - 1];
                    buttons[smsItem - 1].wrappedLines = gameWorld.wrapText(text, 176 - 40, smallFont, 'n');
                    gameWorld.drawTextBox(graphics, 8 + 2, 8 + 2, 176 - 20, 208 - 20,
                            buttons[smsItem - 1].wrappedLines, true, true, 0);
                    return;

                case 4:
                case 5:
                case 6:
                case 7:
                    String itemText;
                    if (dialogDelay > 0) {
                        graphics.setColor(0xffffff);
                        graphics.drawRect(8 + 1, 8 + 1, 176 - 18, 208 - 18);
                        graphics.drawRect(8, 8, 176 - 16, 208 - 16);
                        Painter.fillBox(graphics, GameWorld.panelFill, 8 + 2, 8 + 2, 176 - 20, 208 - 20);
                        drawOutlinedText("发送中，请稍后", 176 >> 1, 208 >> 1, Graphics.TOP | Graphics.HCENTER, graphics, 0, -1);
                        return;
                    }
                    if (fullVersion) {
                        // smsItem 4 keeps this default name; 5, 6 and 7 replace it with their own
                        // item names.
                        String name = "雷击x2";
                        if (smsItem == 5) {
                            name = "旋风x2";
                        } else if (smsItem == 6) {
                            name = "快速球x2";
                        } else if (smsItem == 7) {
                            name = "幻影球x2";
                        }
                        if (elapsed == 0) {
                            itemText = "尊敬的用户，点击下一步即同意向10650000发送短信以确认购买" + name + "，费用为2元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4001234567。";
                        } else {
                            itemText = "尊敬的用户，再次点击下一步即同意向10650000发送短信以完成支付" + name + "，费用为2元，不含通信费。客服：4007654321.您将选择使用中国移动通信账户支付业务。";
                        }
                        // Stored only in the fullVersion branch; the next line then reads the slot
                        // back, so without fullVersion the earlier text is used.
                        messages[smsItem - 4] = itemText;
                    }
                    itemText = messages[smsItem - 4];
                    itemPanels[smsItem - 4].wrappedLines = gameWorld.wrapText(itemText, 176 - 40, smallFont, 'n');
                    gameWorld.drawTextBox(graphics, 8 + 2, 8 + 2, 176 - 20, 208 - 20,
                            itemPanels[smsItem - 4].wrappedLines, true, true, 0);
                    return;

                case 8:
                    if (dialogDelay > 0) {
                        graphics.setColor(0xffffff);
                        graphics.drawRect(8 + 1, 8 + 1, 176 - 18, 208 - 18);
                        graphics.drawRect(8, 8, 176 - 16, 208 - 16);
                        Painter.fillBox(graphics, GameWorld.panelFill, 8 + 2, 8 + 2, 176 - 20, 208 - 20);
                        drawOutlinedText("发送中，请稍后", 176 >> 1, 208 >> 1, Graphics.TOP | Graphics.HCENTER, graphics, 0, -1);
                        return;
                    }
                    if (fullVersion) {
                        if (elapsed == 0) {
                            hintText = "尊敬的用户，点击下一步即同意向10650000发送短信以确认购买开启所有人物，费用为2元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4001234567。";
                        } else {
                            hintText = "尊敬的用户，再次点击下一步即同意向10650000发送短信以完成支付开启所有人物，费用为2元，不含通信费。客服：4007654321.您将选择使用中国移动通信账户支付业务。";
                        }
                    }
                    // smsItem 8 wraps hintText and caches it on activeSlot.
                    activeSlot.wrappedLines = gameWorld.wrapText(hintText, 176 - 40, smallFont, 'n');
                    gameWorld.drawTextBox(graphics, 8 + 2, 8 + 2, 176 - 20, 208 - 20,
                            activeSlot.wrappedLines, true, true, 0);
                    return;

                case 9:
                    if (dialogDelay > 0) {
                        graphics.setColor(0xffffff);
                        graphics.drawRect(8 + 1, 8 + 1, 176 - 18, 208 - 18);
                        graphics.drawRect(8, 8, 176 - 16, 208 - 16);
                        Painter.fillBox(graphics, GameWorld.panelFill, 8 + 2, 8 + 2, 176 - 20, 208 - 20);
                        drawOutlinedText("发送中，请稍后", 176 >> 1, 208 >> 1, Graphics.TOP | Graphics.HCENTER, graphics, 0, -1);
                        return;
                    }
                    if (fullVersion) {
                        if (elapsed == 0) {
                            modeDesc = "尊敬的用户，点击下一步即同意向10650000发送短信以确认购买开启所有人物，费用为2元，不含通信费。用户收到短信后，请勿回复信息。客服电话:4001234567。";
                        } else {
                            modeDesc = "尊敬的用户，再次点击下一步即同意向10650000发送短信以完成支付开启所有人物，费用为2元，不含通信费。客服：4007654321.您将选择使用中国移动通信账户支付业务。";
                        }
                    }
                    // smsItem 9 uses the same character-unlock wording as 8, but in modeDesc and
                    // cached on bossStage.
                    bossStage.wrappedLines = gameWorld.wrapText(modeDesc, 176 - 40, smallFont, 'n');
                    gameWorld.drawTextBox(graphics, 8 + 2, 8 + 2, 176 - 20, 208 - 20,
                            bossStage.wrappedLines, true, true, 0);
                    return;

                case 10:
                    // The success dialog ignores dialogDelay and always shows the header and a
                    // confirm label. The extra lines depend on previousStage.
                    graphics.setColor(0xffffff);
                    graphics.drawRect(8 + 1, 8 + 1, 176 - 18, 208 - 18);
                    graphics.drawRect(8, 8, 176 - 16, 208 - 16);
                    Painter.fillBox(graphics, GameWorld.panelFill, 8 + 2, 8 + 2, 176 - 20, 208 - 20);
                    graphics.setColor(0xffffff);
                    drawOutlinedText("购买成功", 176 >> 1, 208 >> 1, Graphics.TOP | Graphics.HCENTER, graphics, 0, -1);
                    graphics.drawString("确定", 10, 198, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.setColor(0xff00);
                    if (previousStage == 0) {
                        drawOutlinedText("已成功激活游戏", 176 >> 1, (208 >> 1) + graphics.getFont().getHeight() + 5, Graphics.TOP | Graphics.HCENTER, graphics, 0, 0xff00);
                        return;
                    }
                    if (previousStage == 1) {
                        drawOutlinedText("已获得2000金钱", 176 >> 1, (208 >> 1) + graphics.getFont().getHeight() + 5, Graphics.TOP | Graphics.HCENTER, graphics, 0, 0xff00);
                        drawOutlinedText("游戏已保存", 176 >> 1, (208 >> 1) + (graphics.getFont().getHeight() << 1) + 5, Graphics.TOP | Graphics.HCENTER, graphics, 0, 0xff0000);
                        return;
                    }
                    // For any previousStage other than 0 or 1, only the header and confirm label
                    // are shown.
                    break;

                case 11:
                    // The failure text is wrapped and drawn through drawTextBox, the same as the
                    // purchase dialogs, but with a final argument of 2 instead of 0.
                    gameWorld.drawTextBox(graphics, 8 + 2, 8 + 2, 176 - 20, 208 - 20, gameWorld.wrapText(
                            "购买失败", 176 - 40, smallFont, 'n'), true, true, 2);
                    return;

                default:
                    break;
            }
        }
    }

}
