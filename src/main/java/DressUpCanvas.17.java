/*
 * Runs the game's main screen as a state machine: the static gameState picks each tick's work in
 * updateLogic, and changeState frees the images of the screen being left before switching. A
 * second machine in onUpdatePayment, keyed by currentStage and dialogDelay, runs confirm/cancel
 * dialogs that call CodeChecker.check, advance the chosen MenuItem, grant coins or item uses, and
 * time out against phaseStart plus moneyBase. Those dialog steps share gameWorld.frame, which is
 * reset on almost every transition, and end with clearInput so each trigger is handled once.
 * Packed resources are found through a static index that loadLogoImages must fill before
 * readResource can succeed. One byte is kept in a record store, and a text field supplies the
 * player name.
 */
import com.tencent.mbox.cp.InfoListener;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte state = 0;
    public short frameDelay = 50;

    private static BallMIDlet midlet;

    /**
     * Advanced once per tick while gameState is 10; changeState copies its score when first asked
     * for state 11 or 12.
     */
    private BallGameState engine;

    boolean needsRedraw;

    private Thread gameThread;

    private static boolean inMenu;
    /**
     * Set to 0 by changeState and to 104 by showMainMenu; states 11 and 12 raise it by one per
     * tick, stopping at 10000.
     */
    public static int timer;

    /**
     * Replaced only by commandAction, and only by a name of one to three characters after
     * trimming.
     */
    private static String playerName = "玩家";

    private byte pending;

    /**
     * Current screen code. hideNotify switches it to 2 and keeps the old value in returnState;
     * changeState sends the first request for 11 or 12 to 59.
     */
    private static byte gameState;

    /**
     * MenuItem whose start..end range and advance() drive the dialog in stage 0.
     */
    public MenuItem currentRole;

    /**
     * Indexed by currentStage - 1, so stages 1 to 3 use entries 0 to 2.
     */
    private MenuItem[] buttons = new MenuItem[3];
    /**
     * Indexed by currentStage - 4, so stages 4 to 7 use entries 0 to 3; itemCounts uses the same
     * index.
     */
    public MenuItem[] itemPanels = new MenuItem[4];

    /**
     * MenuItem driven by the stage 8 dialog.
     */
    private MenuItem activeSlot;
    /**
     * MenuItem driven by the stage 9 dialog.
     */
    private MenuItem bossStage;

    /**
     * Set to false when a dialog is cancelled or dismissed; while true, hideNotify returns without
     * pausing.
     */
    public boolean dirty;

    private byte direction;

    /**
     * When false the dialog loops stop after their first pass, so at most one check runs per call;
     * when true they repeat the check for every index from start to end.
     */
    private boolean paused2;

    /**
     * Tag passed with inputCode to CodeChecker.check in stages 4 to 9; set on confirm only when
     * fullVersion is true.
     */
    private String inputTag;

    private String inputCode;

    private String[] messages = new String[4];

    private int counter;

    /**
     * When true, each purchase needs two passed checks: the first only sets elapsed to 1, and the
     * second, made with the hint2/key2 pair, advances the item.
     */
    private static boolean fullVersion = false;

    /**
     * 0 before the first passed check of a two-step purchase and 1 after it; this picks which code
     * pair the next confirm uses.
     */
    private int elapsed;

    private String label;

    private String hint;

    private String hint2;

    private String key2;

    /**
     * Dialog stage: 0 uses currentRole, 1 to 3 buttons, 4 to 7 itemPanels, 8 activeSlot, 9
     * bossStage; 10 is entered after an advance completes and 11 after a check fails.
     */
    public byte currentStage;

    /**
     * Stage to go back to when stage 11 is confirmed.
     */
    private byte previousStage;
    /**
     * Dialog phase within a stage: 0 idle, 1 check pending, 2 checked, 3 completed and waiting, 10
     * (stage 0 only) waiting after advance() returned false.
     */
    public static int dialogDelay;
    public GameWorld gameWorld;

    private static int gameMode;

    /**
     * Paired with bonusKey as the CodeChecker arguments in stage 0.
     */
    private static String codeFirst;

    /**
     * Paired with bonusCode as the CodeChecker arguments in stages 1 to 3.
     */
    private static String hint3;

    private static String bonusKey;

    /**
     * The 11 or 12 that changeState held back when it switched to 59 instead.
     */
    private static byte defaultState;

    /**
     * Copy of engine.score capped at 200.
     */
    private int score;

    private int listColor = 0x3333;

    private int highlightColor = 0x996600;

    private int offsetY2 = -7;
    /**
     * While true, hideNotify does not pause the game.
     */
    private boolean dirty2 = false;

    /**
     * Reset to 0 when changeState diverts to state 59.
     */
    private static int coinCount;

    /**
     * Reset to 88 whenever the item description lines are rebuilt.
     */
    public int cursorY2;

    public String[] lines;
    /**
     * Text is wrapped to 10 pixels less than this width.
     */
    int textWidth = 160;
    public Image background;
    /**
     * Raised by 2000, 50000 or 130000 when stage 1, 2 or 3 completes.
     */
    public int coins;

    private boolean blink;

    static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Item whose description is rebuilt after a purchase; it may differ from the item just bought.
     */
    public int itemIndex;

    private boolean insufficientDialogOpen;

    private static String bonusCode;

    /**
     * When true, a completed item purchase rebuilds lines for itemIndex.
     */
    public boolean keyHeld;

    /**
     * Per-item flag; when true the rebuilt description gets an extra first line.
     */
    public boolean[] flags;

    /**
     * Remaining uses per item; each completed purchase in stages 4 to 7 adds 2.
     */
    public int[] itemCounts;

    public String[] itemNames;

    /**
     * Holds difficulty logo frames decoded from logo0.png upward.
     */
    private Image[] animFrames;

    /**
     * Milliseconds a dialog waits after phaseStart before it resets or moves on; with 3000 and
     * phaseStart 10000, the change happens on the first call after 13000.
     */
    private int moneyBase;

    /**
     * Time of the last passed check; the timeout tests are skipped while it is 0.
     */
    private long phaseStart;

    /**
     * gameState in force when hideNotify paused the game.
     */
    private byte returnState;

    private Command okCommand;

    private Command backCommand;

    private TextField nameField;

    private int animTick;

    /**
     * Resource index filled from /logo.pak; names, offsets and sizes share one index.
     */
    private static String[] resourceNames;

    /**
     * Offset read for each entry plus the base from the header.
     */
    private static int[] resourceOffsets;

    private static int[] resourceSizes;

    /**
     * Number of logo frames loadLogoImages decodes.
     */
    private int difficulty;

    /**
     * Target y for element 3 in state 18; reset to 88 once its blink finishes.
     */
    private int limitY;

    /**
     * Target x for element 3 in state 18; reset to -33 once its blink finishes.
     */
    private int limitX;

    /**
     * Makes sure only the first request for state 11 or 12 is sent to state 59.
     */
    private boolean loadFlag;

    /**
     * The single byte that saveRecord writes and loadRecord reads back.
     */
    byte lastKey;

    /**
     * While true, hideNotify returns without pausing.
     */
    private boolean exiting;

    /**
     * Entry n is the largest value with n + 1 decimal digits; the last one is Integer.MAX_VALUE,
     * which stops digitCount.
     */
    private static int[] digitLimits = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, 2147483647 };

    /**
     * Released by changeState when leaving state 5.
     */
    private Image[] backgrounds;
    private Image extraImage;

    private Image overlay;

    /**
     * sprites and frames are released by changeState when leaving state 18.
     */
    private Image[] sprites;

    private Image[] frames;

    /**
     * x positions of the four elements animated in state 18; scoresB holds the matching y
     * positions.
     */
    private int[] scoresA;
    private int[] scoresB;
    /**
     * Only one of flyingA to flyingD is usually set; each hands over to the next when its element
     * finishes, in the order A, C, B, D.
     */
    private boolean flyingA;

    private boolean flyingB;

    private boolean flyingC;
    private boolean flyingD;
    private boolean isBlinking;
    /**
     * Frames left in the current blink; at 0 the next element starts and the count goes back to
     * 10, and negative values choose other branches.
     */
    private int blinkTick;

    /**
     * Released by changeState when leaving state 16.
     */
    private String[] currentTexts;

    private Image[] menuIcons;

    // Draws the text with a black outline, always centred horizontally at x = 88.
    private static void drawOutlinedText(String s, int x, int y, int anchor, Graphics g, int font, int color) {
        g.setColor(0);
        g.drawString(s, 87, y, 17);
        g.drawString(s, 89, y, 17);
        g.drawString(s, 88, y - 1, 17);
        g.drawString(s, 88, y + 1, 17);

        g.setColor(color);
        g.drawString(s, 88, y, 17);
    }

    /**
     * Runs one step of the purchase dialog for currentStage. A confirm in phase 0 starts a check;
     * the check then advances the matching MenuItem or sends the dialog to stage 11, and timers
     * started at phaseStart bring the phase back to 0 or move to stage 10.
     */
    private void onUpdatePayment() {
        // Bits 8 or 2048 send -1 to gameWorld, and bits 512 or 4096 send -2; the else-if means
        // only one is sent per call.
        if (isTriggered(8) || isTriggered(2048)) {
            gameWorld.onKey(-1);
        } else if (isTriggered(512) || isTriggered(4096)) {
            gameWorld.onKey(-2);
        }
        switch (currentStage) {
            case 0:
                // Confirm (0x40000) and cancel (0x80000) are read only while idle, so they cannot
                // restart a check that is already under way.
                if (dialogDelay == 0) {
                    if (isTriggered(0x40000)) {
                        dialogDelay = 1;
                        gameWorld.frame = 0;
                        // Without fullVersion the code pair is left as it was; with it, the first
                        // check uses label/hint and the second uses hint2/key2.
                        if (fullVersion) {
                            if (elapsed == 0) {
                                inputCode = hint;
                                inputTag = label;
                            } else {
                                inputCode = key2;
                                inputTag = hint2;
                            }
                        }
                    }
                    if (isTriggered(0x80000)) {
                        gameWorld.frame = 0;
                        // Only stage 0 also opens the menu on cancel.
                        openMenu();
                        dirty = false;
                    }
                }
                // After a completed advance, waits moneyBase ms and then shows stage 10,
                // remembering stage 0 so it can be returned to.
                if (dialogDelay == 3 && phaseStart != 0L) {
                    long now = System.currentTimeMillis();
                    if (now - phaseStart > moneyBase) {
                        dialogDelay = 0;
                        gameWorld.frame = 0;
                        previousStage = currentStage;
                        currentStage = 10;
                    }
                }

                // Phase 10 waits the same time but stays in stage 0, going back to idle.
                if (dialogDelay == 10 && phaseStart != 0L) {
                    long now = System.currentTimeMillis();
                    if (now - phaseStart > moneyBase) {
                        dialogDelay = 0;
                        gameWorld.frame = 0;
                    }
                }

                if (dialogDelay == 1) {
                    // If start is not below end the body never runs and dialogDelay stays 1.
                    // Otherwise, with paused2 false, it runs once.
                    for (int i = currentRole.start; i < currentRole.end; i++) {
                        // Stage 0 always checks codeFirst/bonusKey, not the inputCode/inputTag
                        // chosen on confirm.
                        if (CodeChecker.check(codeFirst, bonusKey)) {
                            gameWorld.frame = 0;
                            dialogDelay = 2;
                            phaseStart = System.currentTimeMillis();

                            if (fullVersion) {
                                if (elapsed == 0) {
                                    elapsed = 1;
                                } else {
                                    // In two-step mode this runs only on the second passed check;
                                    // advance() returning false leaves the phase at 2.
                                    if (currentRole.advance()) {
                                        dialogDelay = 3;
                                    }
                                }
                            } else if (currentRole.advance()) {
                                dialogDelay = 3;
                            } else {
                                dialogDelay = 10;
                                gameWorld.frame = 0;
                            }

                        } else {
                            // A failed check moves to stage 11 and remembers this stage, so
                            // confirming there comes back here at phase 0.
                            gameWorld.frame = 0;
                            previousStage = currentStage;
                            dialogDelay = 0;
                            currentStage = 11;
                        }
                        if (!paused2) {
                            break;
                        }
                    }
                }
                break;
            case 1:
            case 2:
            case 3:
                if (dialogDelay == 0) {
                    if (isTriggered(0x40000)) {
                        dialogDelay = 1;
                        gameWorld.frame = 0;
                        if (fullVersion) {
                            if (elapsed == 0) {
                                inputCode = hint;
                                inputTag = label;
                            } else {
                                inputCode = key2;
                                inputTag = hint2;
                            }
                        }
                    }
                    if (isTriggered(0x80000)) {
                        gameWorld.frame = 0;
                        dirty = false;
                    }
                }
                if (dialogDelay == 3 && phaseStart != 0L) {
                    long now = System.currentTimeMillis();
                    if (now - phaseStart > moneyBase) {
                        dialogDelay = 0;
                        gameWorld.frame = 0;
                        previousStage = currentStage;
                        currentStage = 10;
                    }
                }
                if (dialogDelay == 1) {
                    // currentStage - 1 maps stages 1..3 to buttons[0..2]; the same index is used
                    // for advance and complete.
                    for (int i = buttons[currentStage - 1].start; i < buttons[currentStage - 1].end; i++) {
                        if (CodeChecker.check(hint3, bonusCode)) {
                            gameWorld.frame = 0;
                            dialogDelay = 2;
                            phaseStart = System.currentTimeMillis();

                            if (fullVersion) {
                                if (elapsed == 0) {
                                    elapsed = 1;
                                } else {
                                    if (buttons[currentStage - 1].advance()) {
                                        buttons[currentStage - 1].complete();
                                        dialogDelay = 3;
                                        // The grant depends on the stage, so buying in stage 2
                                        // adds 50000 to coins.
                                        switch (currentStage) {
                                            case 1:
                                                coins += 2000;
                                                break;
                                            case 2:
                                                coins += 50000;
                                                break;
                                            case 3:
                                                coins += 130000;
                                                break;
                                        }
                                        // Clears both flags and calls saveRole only after a grant,
                                        // never after a failed check or advance.
                                        insufficientDialogOpen = false;
                                        blink = false;
                                        saveRole();
                                    }
                                }
                            } else if (buttons[currentStage - 1].advance()) {
                                buttons[currentStage - 1].complete();
                                dialogDelay = 3;
                                switch (currentStage) {
                                    case 1:
                                        coins += 2000;
                                        break;
                                    case 2:
                                        coins += 50000;
                                        break;
                                    case 3:
                                        coins += 130000;
                                        break;
                                }
                                insufficientDialogOpen = false;
                                blink = false;
                                saveRole();
                            }

                        } else {
                            gameWorld.frame = 0;
                            previousStage = currentStage;
                            dialogDelay = 0;
                            currentStage = 11;
                        }
                        if (!paused2) {
                            break;
                        }
                    }
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (dialogDelay == 0) {
                    if (isTriggered(0x40000)) {
                        dialogDelay = 1;
                        gameWorld.frame = 0;
                        if (fullVersion) {
                            if (elapsed == 0) {
                                inputCode = hint;
                                inputTag = label;
                            } else {
                                inputCode = key2;
                                inputTag = hint2;
                            }
                        }
                    }
                    if (isTriggered(0x80000)) {
                        gameWorld.frame = 0;
                        dirty = false;
                    }
                }
                // Stages 4 to 9 test phase != 1, so any phase other than a pending check,
                // including 0 and 2, goes back to idle once moneyBase ms have passed since
                // phaseStart.
                if (dialogDelay != 1 && phaseStart != 0L) {
                    long now = System.currentTimeMillis();
                    if (now - phaseStart > moneyBase) {
                        dialogDelay = 0;
                        gameWorld.frame = 0;
                    }
                }
                if (dialogDelay == 1) {
                    // currentStage - 4 maps stages 4..7 to itemPanels[0..3] and to the same
                    // itemCounts slot.
                    for (int i = itemPanels[currentStage - 4].start; i < itemPanels[currentStage - 4].end; i++) {
                        if (CodeChecker.check(inputCode, inputTag)) {
                            gameWorld.frame = 0;
                            dialogDelay = 2;
                            phaseStart = System.currentTimeMillis();
                            if (fullVersion) {
                                if (elapsed == 0) {
                                    elapsed = 1;
                                } else {
                                    // On completion the dialog goes straight to stage 10 at phase
                                    // 0 instead of waiting in phase 3.
                                    if (itemPanels[currentStage - 4].advance()) {
                                        itemPanels[currentStage - 4].complete();
                                        dialogDelay = 0;
                                        itemCounts[currentStage - 4] += 2;
                                        saveRole();
                                        previousStage = currentStage;
                                        currentStage = 10;
                                        // Rebuilds the description of itemIndex, not of the item
                                        // just bought; the 'n' in the literals is the break
                                        // character handed to wrapText.
                                        if (keyHeld) {
                                            lines = wrapText("" + (flags[itemIndex] ? "已使用n" : "") + itemNames[itemIndex] + "n剩余使用次数" + itemCounts[itemIndex], textWidth - 10, smallFont, 'n');
                                            cursorY2 = 88;
                                        }
                                    }
                                }
                            } else if (itemPanels[currentStage - 4].advance()) {
                                itemPanels[currentStage - 4].complete();
                                dialogDelay = 0;
                                itemCounts[currentStage - 4] += 2;
                                saveRole();
                                previousStage = currentStage;
                                currentStage = 10;
                                if (keyHeld) {
                                    lines = wrapText("" + (flags[itemIndex] ? "已使用n" : "") + itemNames[itemIndex] + "n剩余使用次数" + itemCounts[itemIndex], textWidth - 10, smallFont, 'n');
                                    cursorY2 = 88;
                                }
                            }
                        } else {
                            gameWorld.frame = 0;
                            previousStage = currentStage;
                            dialogDelay = 0;
                            currentStage = 11;
                        }
                        if (!paused2) {
                            break;
                        }
                    }
                }
                break;
            case 8:
                if (dialogDelay == 0) {
                    if (isTriggered(0x40000)) {
                        dialogDelay = 1;
                        gameWorld.frame = 0;
                        if (fullVersion) {
                            if (elapsed == 0) {
                                inputCode = hint;
                                inputTag = label;
                            } else {
                                inputCode = key2;
                                inputTag = hint2;
                            }
                        }
                    }
                    if (isTriggered(0x80000)) {
                        gameWorld.frame = 0;
                        dirty = false;
                    }
                }
                if (dialogDelay != 1 && phaseStart != 0L) {
                    long now = System.currentTimeMillis();
                    if (now - phaseStart > moneyBase) {
                        dialogDelay = 0;
                        gameWorld.frame = 0;
                    }
                }
                if (dialogDelay == 1) {
                    // Stage 8 advances activeSlot without granting coins or uses, and without
                    // calling saveRole.
                    for (int i = activeSlot.start; i < activeSlot.end; i++) {
                        if (CodeChecker.check(inputCode, inputTag)) {
                            gameWorld.frame = 0;
                            dialogDelay = 2;
                            phaseStart = System.currentTimeMillis();
                            if (fullVersion) {
                                if (elapsed == 0) {
                                    elapsed = 1;
                                } else {
                                    if (activeSlot.advance()) {
                                        dialogDelay = 0;
                                        previousStage = currentStage;
                                        currentStage = 10;
                                    }
                                }
                            } else if (activeSlot.advance()) {
                                dialogDelay = 0;
                                previousStage = currentStage;
                                currentStage = 10;
                            }
                        } else {
                            gameWorld.frame = 0;
                            previousStage = currentStage;
                            dialogDelay = 0;
                            currentStage = 11;
                        }
                        if (!paused2) {
                            break;
                        }
                    }
                }
                break;
            case 9:
                if (dialogDelay == 0) {
                    if (isTriggered(0x40000)) {
                        dialogDelay = 1;
                        gameWorld.frame = 0;
                        if (fullVersion) {
                            if (elapsed == 0) {
                                inputCode = hint;
                                inputTag = label;
                            } else {
                                inputCode = key2;
                                inputTag = hint2;
                            }
                        }
                    }
                    if (isTriggered(0x80000)) {
                        gameWorld.frame = 0;
                        dirty = false;
                    }
                }
                if (dialogDelay != 1 && phaseStart != 0L) {
                    long now = System.currentTimeMillis();
                    if (now - phaseStart > moneyBase) {
                        dialogDelay = 0;
                        gameWorld.frame = 0;
                    }
                }
                if (dialogDelay == 1) {
                    // Stage 9 follows the same steps as stage 8 using bossStage.
                    for (int i = bossStage.start; i < bossStage.end; i++) {
                        if (CodeChecker.check(inputCode, inputTag)) {
                            gameWorld.frame = 0;
                            dialogDelay = 2;
                            phaseStart = System.currentTimeMillis();
                            if (fullVersion) {
                                if (elapsed == 0) {
                                    elapsed = 1;
                                } else {
                                    if (bossStage.advance()) {
                                        dialogDelay = 0;
                                        previousStage = currentStage;
                                        currentStage = 10;
                                    }
                                }
                            } else if (bossStage.advance()) {
                                dialogDelay = 0;
                                previousStage = currentStage;
                                currentStage = 10;
                            }
                        } else {
                            gameWorld.frame = 0;
                            previousStage = currentStage;
                            dialogDelay = 0;
                            currentStage = 11;
                        }
                        if (!paused2) {
                            break;
                        }
                    }
                }
                break;
            // Stage 10 only waits for confirm, which resets the frame and clears dirty.
            case 10:
                if (isTriggered(0x40000)) {
                    gameWorld.frame = 0;
                    dirty = false;
                }
                break;
            case 11:
                // Confirm goes back to the stage that failed, at idle, so the purchase can be
                // tried again; cancel only clears dirty.
                if (isTriggered(0x40000)) {
                    currentStage = previousStage;
                    gameWorld.frame = 0;
                    dialogDelay = 0;
                }
                if (isTriggered(0x80000)) {
                    gameWorld.frame = 0;
                    dirty = false;
                }
                break;
        }
        // Clears input after every stage, so a trigger is handled in one call only.
        clearInput();
    }

    public final void showNotify() {
    }

    /**
     * When the canvas is hidden, pauses by switching gameState to 2, unless a dialog is open
     * (dirty), the game is exiting, dirty2 is set, or the state is 59, 87 or 88.
     */
    public final void hideNotify() {
        if (dirty || exiting) {
            return;
        }
        if (dirty2 || (gameState == 59 || gameState == 87 || gameState == 88)) {
            return;
        }
        stopMusic();
        // The guard keeps a second hide from overwriting returnState with 2, which would lose the
        // state to resume.
        if (gameState != 2) {
            returnState = gameState;
            gameState = 2;
        }

    }

    /**
     * Every call creates and starts a new thread running run(); nothing here stops an earlier one.
     */
    public final synchronized void startGame() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Reads the /logo.pak index, made of a short base, a short count and then count entries of UTF
     * name, int offset and short size, and then decodes difficulty images named logo0.png,
     * logo1.png and so on.
     */
    private void loadLogoImages() {
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/logo.pak"));
            int base = in.readShort();
            int count = in.readShort();
            resourceNames = new String[count];
            resourceOffsets = new int[count];
            resourceSizes = new int[count];

            for (int i = 0; i < count; i++) {
                resourceNames[i] = in.readUTF();
                resourceOffsets[i] = in.readInt() + base;
                resourceSizes[i] = in.readShort();
            }
            in.close();
        } catch (Exception e) {
            // If the index fails to load, the arrays may be left unset or partly filled, and the
            // image loop below still runs.
            e.printStackTrace();
        }

        animFrames = new Image[difficulty];
        for (int i = 0; i < difficulty; i++) {
            // Each frame has its own try, so one bad image leaves only that slot null; a name
            // missing from the index makes readResource return null, and the failure is caught
            // here.
            try {
                byte[] data = readResource("logo" + i + ".png");
                animFrames[i] = Image.createImage(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reads a packed resource; its first byte is stored shifted by 8.
    private static byte[] readResource(String name) throws IOException {
        // Linear search by name; entry i is read from the separate resource "/_" + i, using the
        // size stored in the index.
        for (int i = 0; i < resourceNames.length; i++) {
            if (name.equals(resourceNames[i])) {
                DataInputStream in = new DataInputStream(name.getClass().getResourceAsStream("/_" + i));
                byte[] value = new byte[resourceSizes[i]];
                in.readFully(value);
                in.close();
                value[0] -= 8;
                return value;
            }
        }
        // Null when the name is not in the index; callers must handle it.
        return null;
    }

    /**
     * Per-tick logic for the current gameState; states with empty cases do nothing here.
     */
    private void updateLogic() {
        switch (gameState) {
            case 1:
                // State 1 loads the logo resources at ticks 30 and 60, re-reading the index each
                // time, and opens the menu from tick 90 onward.
                if (animTick == 30) {
                    loadLogoImages();
                } else if (animTick == 60) {
                    loadLogoImages();
                }

                animTick++;
                if (animTick >= 90) {
                    openMenu();
                }
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                engine.update();
                break;
            case 11:
                // Saturating increment, so timer never goes past 10000 in states 11 and 12.
                timer = timer + 1 > 10000 ? 10000 : timer + 1;
                break;
            case 12:
                timer = timer + 1 > 10000 ? 10000 : timer + 1;
                break;
            case 13:
                break;
            case 18:
                // Element 0 moves left 4 and up 5 per tick; y is clamped at 0. Once in place it
                // blinks until blinkTick reaches 0, then goes back off-screen and hands over to C.
                if (flyingA) {
                    scoresA[0] -= 4;
                    scoresB[0] -= 5;
                    if (scoresA[0] < 88 - (((Image) null).getWidth() >> 1)) {
                        scoresA[0] = 88 - (((Image) null).getWidth() >> 1);
                    }
                    if (scoresB[0] < 0) {
                        scoresB[0] = 0;
                    }
                    if (scoresA[0] == 88 - (((Image) null).getWidth() >> 1) && scoresB[0] == 0) {
                        isBlinking = true;
                        blinkTick--;
                        if (blinkTick == 0) {
                            scoresA[0] = 176;
                            scoresB[0] = 208;
                            isBlinking = false;
                            flyingA = false;
                            flyingC = true;
                            blinkTick = 10;
                        } else if (blinkTick == -1) {
                            flyingC = true;
                            flyingA = false;
                        }
                    }
                }
                // Element 1 moves right 5 per tick. With blinkTick -2 it runs on to the right-hand
                // edge and hands over to D.
                if (flyingB) {
                    scoresA[1] += 5;
                    if (scoresA[1] > 88 - (((Image) null).getWidth() >> 1) && blinkTick != -2) {
                        scoresA[1] = 88 - (((Image) null).getWidth() >> 1);
                    } else if (scoresA[1] > 176 - ((Image) null).getWidth() && blinkTick == -2) {
                        scoresA[1] = 176 - ((Image) null).getWidth();
                        flyingD = true;
                        flyingB = false;
                    }
                    if (scoresA[1] == 88 - (((Image) null).getWidth() >> 1) && blinkTick != -2) {
                        isBlinking = true;
                        blinkTick--;
                        if (blinkTick == 0) {
                            scoresA[1] = -((Image) null).getWidth();
                            scoresB[1] = 40;
                            isBlinking = false;
                            flyingB = false;
                            flyingD = true;
                            blinkTick = 10;
                        }
                    }
                }
                // Element 2 moves left 5 per tick; when blinkTick is -1 it stops at x = -10 and
                // hands over to B.
                if (flyingC) {
                    scoresA[2] -= 5;
                    if (scoresA[2] < 88 - (((Image) null).getWidth() >> 1) && blinkTick != -1) {
                        scoresA[2] = 88 - (((Image) null).getWidth() >> 1);
                    } else if (scoresA[2] < -10 && blinkTick == -1) {
                        scoresA[2] = -10;
                        flyingC = false;
                        flyingB = true;
                    }
                    if (scoresA[2] == 88 - (((Image) null).getWidth() >> 1) && blinkTick != -1) {
                        isBlinking = true;
                        blinkTick--;
                        if (blinkTick == 0) {
                            scoresA[2] = 176;
                            scoresB[2] = 0;
                            isBlinking = false;
                            flyingC = false;
                            flyingB = true;
                            blinkTick = 10;
                        }
                    }
                }
                // Element 3 moves right 3 and up 5 per tick until it reaches limitX and limitY
                // together. At blink 0 it resets and starts A again; at -4 it stops, keeping the
                // blink on.
                if (flyingD) {
                    scoresA[3] += 3;
                    scoresB[3] -= 5;

                    if (scoresA[3] > limitX) {
                        scoresA[3] = limitX;
                    }

                    if (scoresB[3] < limitY) {
                        scoresB[3] = limitY;
                    }
                    if (scoresA[3] == limitX && scoresB[3] == limitY) {
                        isBlinking = true;
                        blinkTick--;
                        if (blinkTick == 0) {
                            scoresA[3] = 0;
                            scoresB[3] = 208;

                            limitY = 88;
                            limitX = -33;

                            isBlinking = false;
                            flyingD = false;
                            flyingA = true;
                        } else if (blinkTick == -4) {
                            flyingD = false;
                            isBlinking = true;
                            blinkTick = 10;
                        }
                    }
                }
                // With no element moving, blinkTick keeps falling, and once it is below -50 the
                // title screen is loaded.
                if (!flyingA && !flyingB && !flyingC && !flyingD) {
                    blinkTick--;
                    if (blinkTick < -50) {
                        loadTitleImages();
                    }
                }
                break;
        }
    }

    /**
     * Accessor for the static screen code.
     */
    private static byte getGameState() {
        return gameState;
    }

    /**
     * Deletes and recreates the store so that lastKey is always its only record, record 1, which
     * loadRecord reads. Errors are ignored, so a failed save is silent.
     */
    public final void saveRecord() {
        try {
            RecordStore.deleteRecordStore("shiwan");
        } catch (RecordStoreException e) {
        }
        try {
            RecordStore rs = RecordStore.openRecordStore("shiwan", true);
            byte[] b = new byte[1];
            b[0] = lastKey;
            rs.addRecord(b, 0, b.length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Any record store failure, such as the store not existing yet, leaves lastKey at 0.
     */
    private void loadRecord() {
        try {
            RecordStore rs = RecordStore.openRecordStore("shiwan", false);
            byte[] data = rs.getRecord(1);
            lastKey = data[0];
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            lastKey = 0;
        }
    }

    /**
     * Switches to value and first frees the images held by the state being left. The first request
     * for 11 or 12 is held back: state 59 is shown instead and value is kept in defaultState.
     */
    private void changeState(byte value) {
        if (!loadFlag && (value == 11 || value == 12)) {
            loadFlag = true;
            score = engine.score;
            // Example: an engine score of 350 is stored as 200.
            if (score > 200) {
                score = 200;
            }
            defaultState = value;
            coinCount = 0;
            gameState = 59;
            clearInput();
            return;
        }
        // Switches on the old gameState, so only the images of the screen being left are dropped
        // before System.gc.
        switch (gameState) {
            case 5:
                for (int i = 0; i < backgrounds.length; i++) {
                    backgrounds[i] = null;
                }

                extraImage = null;
                break;
            case 16:
                currentTexts = null;
                break;
            case 18:
                overlay = null;
                for (int i = 0; i < 4; i++) {
                    sprites[i] = null;
                    frames[i] = null;
                }
                sprites = null;
                frames = null;
                break;
        }
        System.gc();
        // Every real switch resets timer and clears input, so the new state starts at tick 0 with
        // no leftover keys.
        timer = 0;
        gameState = value;
        clearInput();
    }

    /**
     * Changes state first, so state 18's images are freed before the title images are loaded.
     */
    private void loadTitleImages() {
        changeState((byte) 3);

        background = loadImage("/our/bj2.png");

        menuIcons = new Image[7];
        menuIcons[0] = loadImage("/title/icond1.png");
        menuIcons[1] = loadImage("/title/icond2.png");
        menuIcons[2] = loadImage("/title/icond3.png");
        menuIcons[3] = loadImage("/title/bgmusic.png");
        menuIcons[4] = loadImage("/title/yxmusic.png");
        menuIcons[5] = loadImage("/title/set.png");
        menuIcons[6] = loadImage("/title/tip.png");
    }

    /**
     * Puts this canvas back on the display after name entry and starts the menu timer at 104.
     */
    private void showMainMenu() {
        BallMIDlet.display.setCurrent(this);
        inMenu = false;
        exiting = false;
        timer = 104;
    }

    public final void commandAction(Command c, Displayable s) {
        // Accepts a name of 1 to 3 characters after trimming but stores it untrimmed: " ab "
        // passes with length 2 and keeps its spaces. Any other length leaves the form showing.
        if (c == okCommand) {
            String name = nameField.getString();
            if (name.trim().length() > 0 && name.trim().length() <= 3) {
                playerName = name;
                showMainMenu();
            }
        } else if (c == backCommand) {
            showMainMenu();
        }
    }

    /**
     * Counts decimal digits by finding the first limit the number does not exceed. For 1234: it is
     * above 9, 99 and 999 but not 9999, so count stops at 3 and 4 is returned. Zero and negative
     * numbers give 1, and Integer.MAX_VALUE stops at the last entry and gives 10.
     */
    private static int digitCount(int number) {
        int count = 0;
        while (number > digitLimits[count]) {
            count++;
        }
        return ++count;
    }
}
