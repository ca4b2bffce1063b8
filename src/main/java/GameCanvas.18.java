/*
 * Runs the game's canvas: a per-frame scene switch keyed on the static screenId, a purchase dialog
 * that sends messages through MessageSender and credits coins or item uses, and the loading of
 * packed logo images and title graphics. setState is the usual way to change screenId. It drops
 * the images held by the outgoing screen and calls System.gc() before switching, so loaders such
 * as loadTitleImages call it before loading new images. The purchase dialog keeps its progress in
 * chosenType, chosenIndex and buyResult, which updatePurchase advances on each call. The lives
 * value is kept in a one-record RMS store.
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

public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    public byte state = 0;

    public short delay = 50;

    private static BallMIDlet midlet;

    private GameEngine engine;

    boolean loaded;

    private Thread gameThread;

    private static boolean menuReady;

    /**
     * Reused as a frame counter. Screens 11 and 12 increment it up to a ceiling of 10000, setState
     * resets it to 0 and returnToMenu sets it to 160.
     */
    public static int keyState;

    private static String playerName = "玩家";

    private byte phase;

    /**
     * Current screen number read by updateScene and hideNotify. It changes through setState,
     * except that hideNotify and the first entry to screen 11 or 12 assign it directly.
     */
    private static byte screenId;

    public ShopData bonusStage;

    /**
     * Three coin packs, indexed by chosenType - 1 for purchase types 1 to 3.
     */
    private ShopData[] http3 = new ShopData[3];

    /**
     * Purchase records for types 4 to 7, indexed by chosenType - 4. The same index selects the
     * digitValues entry that a completed purchase credits.
     */
    public ShopData[] colorBalls = new ShopData[4];

    private ShopData activeBall;

    private ShopData currentItem;

    /**
     * Set false whenever the purchase dialog closes. While it is true, hideNotify leaves the
     * screen unchanged.
     */
    public boolean exitRequested;

    private byte stage;

    /**
     * When false, the send loop in updatePurchase stops after one attempt per call. When true, the
     * loop keeps going in the same call until requiredCount is reached.
     */
    private boolean paused;

    /**
     * Message arguments for purchase types 4 to 9. In isDemo2 mode they come from title and hint
     * before the first send, and from adNameB and adUrlB afterwards.
     */
    private String desc;

    private String desc2;

    private String[] labels = new String[4];

    private int cursorX;

    private int elapsedTime;

    private static boolean isDemo2 = false;

    private int ballCount;

    private String title;

    private String hint;

    private String adNameB;

    private String adUrlB;

    public byte chosenType;

    /**
     * Holds chosenType when the dialog switches to result type 10 or 11. Type 11 restores it on
     * confirmation so the purchase can be tried again.
     */
    private byte buyResult;

    /**
     * Purchase substate: 0 waits for confirmation, 1 sends, and 2 follows a successful send.
     * States 3 and 10 are timed and return to 0 after errorCode milliseconds.
     */
    public static int chosenIndex;

    public Actor renderer;

    private static int timerTicks;

    private static String loginName;

    private static String altLoginName;

    private static String enteredPass;

    private static String expectedPass;

    /**
     * Target state, 11 or 12, that setState deferred while it showed screen 59 first.
     */
    private static byte backKey;

    /**
     * engine.power captured on the first entry to screen 11 or 12, capped at 200.
     */
    private int hitForce;

    private int boardColor = 0x3333;

    private boolean animStarted = false;

    private int barHeight = 44;

    private static int scrollY;

    public int cursorX3;

    public String[] hintLines;

    int textWidth = 160;

    public Image background;

    public int coins;

    private boolean roundPending;

    /**
     * Proportional, plain, small MIDP font. It is used as the measuring font when splitText wraps
     * hint lines.
     */
    static Font menuFont = Font.getFont(64, 0, 8);

    public int itemIndex;

    private boolean insufficientFunds;

    public boolean isDemo;

    public boolean[] itemBought;

    /**
     * Remaining uses per item. Each completed purchase of types 4 to 7 raises an entry by 2, and
     * the value is shown in hintLines.
     */
    public int[] digitValues;

    public String[] itemNames;

    private Image[] errorIcons;

    /**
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
     */
    private byte backState;

    private Command okCommand;

    private Command cancelCommand;

    private TextField nameField;

    /**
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
     * Number of logo<i>.png images that loadLogoResources loads into errorIcons.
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
     */
    byte lives;

    private boolean isPageReady;

    /**
     * Largest value that has 1, 2 and so on up to 10 decimal digits. digitCount scans this table,
     * and the final Integer.MAX_VALUE ends every scan.
     */
    private static int[] digitLimits = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    private Image[] cardImages2;

    private Image frameImage;

    private Image backgroundImage2;

    private Image[] ballGlows;

    private Image[] shadowFrames;

    private int[] ballX;

    private int[] ballY2;

    private boolean isWaiting;

    private boolean isShooting;

    private boolean isScored;

    private boolean isFoul;

    private boolean ballBlink;

    private int blinkTimer;

    private String[] pageLines;

    private Image[] iconImages;

    private int animSwitch;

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
        if (!isKeyPressed(8) && !isKeyPressed(2048)) {
            if (isKeyPressed(512) || isKeyPressed(4096)) {
                renderer.scroll(-2);
            }
        } else {
            renderer.scroll(-1);
        }
        // chosenType picks the product: 0 uses bonusStage, 1 to 3 use the coin packs in http3, 4
        // to 7 use colorBalls, 8 uses activeBall and 9 uses currentItem. Types 10 and 11 are the
        // result screens after success or after a failed send. Every branch resets
        // renderer.counter when it changes substate.
        switch (chosenType) {
            case 0:
                // Substate 0 waits for confirmation: the first mask starts sending and the second
                // closes the dialog. Only this product type also calls onCancel() on closing.
                if (chosenIndex == 0) {
                    if (isKeyPressed(262144)) {
                        chosenIndex = 1;
                        renderer.counter = 0;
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
                    if (isKeyPressed(524288)) {
                        renderer.counter = 0;
                        onCancel();
                        exitRequested = false;
                    }
                }
                // After a completed purchase the confirmation stays up for errorCode milliseconds.
                // The dialog then switches to result type 10 and keeps the product in buyResult.
                if (chosenIndex == 3 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.counter = 0;
                    buyResult = chosenType;
                    chosenType = 10;
                }
                // Substate 10 means a send succeeded but recordSent() did not report completion.
                // After the same delay the dialog returns to substate 0, so the player confirms
                // again for the next message.
                if (chosenIndex == 10 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.counter = 0;
                }
                if (chosenIndex == 1) {
                    // The loop resumes at sentCount and stops at requiredCount. Unless paused is
                    // true, it breaks after one attempt. Example: sentCount 1, requiredCount 3 and
                    // paused false give a single send on this call.
                    for (int sent = bonusStage.sentCount; sent < bonusStage.requiredCount; sent++) {
                        if (MessageSender.send(loginName, enteredPass)) {
                            renderer.counter = 0;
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
                                renderer.counter = 0;
                            }
                        } else {
                            // A failed send jumps to failure type 11 and remembers the product in
                            // buyResult, so type 11 can restart it from substate 0.
                            renderer.counter = 0;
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
                    if (isKeyPressed(262144)) {
                        chosenIndex = 1;
                        renderer.counter = 0;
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
                    if (isKeyPressed(524288)) {
                        renderer.counter = 0;
                        exitRequested = false;
                    }
                }
                if (chosenIndex == 3 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.counter = 0;
                    buyResult = chosenType;
                    chosenType = 10;
                }
                if (chosenIndex == 1) {
                    // Coin packs pass altLoginName and expectedPass to MessageSender.send rather
                    // than desc2 and desc.
                    for (int sent = http3[chosenType - 1].sentCount; sent < http3[chosenType - 1].requiredCount; sent++) {
                        if (MessageSender.send(altLoginName, expectedPass)) {
                            renderer.counter = 0;
                            chosenIndex = 2;
                            lastActionTime = System.currentTimeMillis();
                            if (isDemo2) {
                                if (ballCount == 0) {
                                    ballCount = 1;
                                } else if (http3[chosenType - 1].recordSent()) {
                                    // When recordSent() reports completion, the record is reset
                                    // for a later purchase and coins are credited: 2000, 50000 or
                                    // 130000 for types 1, 2 and 3. Then insufficientFunds and
                                    // roundPending are cleared and saveGame() is called before
                                    // entering timed substate 3.
                                    http3[chosenType - 1].reset();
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
                                    roundPending = false;
                                    saveGame();
                                }
                            } else if (http3[chosenType - 1].recordSent()) {
                                http3[chosenType - 1].reset();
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
                                roundPending = false;
                                saveGame();
                            }
                        } else {
                            renderer.counter = 0;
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
                    if (isKeyPressed(262144)) {
                        chosenIndex = 1;
                        renderer.counter = 0;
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
                    if (isKeyPressed(524288)) {
                        renderer.counter = 0;
                        exitRequested = false;
                    }
                }
                // For types 4 to 9, any substate other than sending returns to 0 once errorCode
                // milliseconds have passed since the last successful send. This includes substate
                // 2 after a send that did not complete the purchase.
                if (chosenIndex != 1 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.counter = 0;
                }
                if (chosenIndex == 1) {
                    for (int sent = colorBalls[chosenType - 4].sentCount; sent < colorBalls[chosenType - 4].requiredCount; sent++) {
                        if (MessageSender.send(desc2, desc)) {
                            renderer.counter = 0;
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
                                    saveGame();
                                    buyResult = chosenType;
                                    chosenType = 10;
                                    // When isDemo is set, the hint text for itemIndex is rebuilt
                                    // with its current count. It is split at 'n' and wrapped to
                                    // textWidth - 10 pixels, and cursorX3 is set to 88.
                                    if (isDemo) {
                                        hintLines = splitText(new StringBuffer().append(itemBought[itemIndex] ? "\u5df2\u4f7f\u7528n" : "")
                                                .append(itemNames[itemIndex]).append("n\u5269\u4f59\u4f7f\u7528\u6b21\u6570")
                                                .append(digitValues[itemIndex]).toString(), textWidth - 10, menuFont, 'n');
                                        cursorX3 = 88;
                                    }
                                }
                            } else if (colorBalls[chosenType - 4].recordSent()) {
                                colorBalls[chosenType - 4].reset();
                                chosenIndex = 0;
                                digitValues[chosenType - 4] += 2;
                                saveGame();
                                buyResult = chosenType;
                                chosenType = 10;
                                if (isDemo) {
                                    hintLines = splitText(new StringBuffer().append(itemBought[itemIndex] ? "\u5df2\u4f7f\u7528n" : "")
                                            .append(itemNames[itemIndex]).append("n\u5269\u4f59\u4f7f\u7528\u6b21\u6570")
                                            .append(digitValues[itemIndex]).toString(), textWidth - 10, menuFont, 'n');
                                    cursorX3 = 88;
                                }
                            }
                        } else {
                            renderer.counter = 0;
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
                    if (isKeyPressed(262144)) {
                        chosenIndex = 1;
                        renderer.counter = 0;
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
                    if (isKeyPressed(524288)) {
                        renderer.counter = 0;
                        exitRequested = false;
                    }
                }
                if (chosenIndex != 1 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.counter = 0;
                }
                if (chosenIndex == 1) {
                    for (int sent = activeBall.sentCount; sent < activeBall.requiredCount; sent++) {
                        if (MessageSender.send(desc2, desc)) {
                            renderer.counter = 0;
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
                            renderer.counter = 0;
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
                    if (isKeyPressed(262144)) {
                        chosenIndex = 1;
                        renderer.counter = 0;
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
                    if (isKeyPressed(524288)) {
                        renderer.counter = 0;
                        exitRequested = false;
                    }
                }
                if (chosenIndex != 1 && lastActionTime != 0L && System.currentTimeMillis() - lastActionTime > errorCode) {
                    chosenIndex = 0;
                    renderer.counter = 0;
                }
                if (chosenIndex == 1) {
                    for (int sent = currentItem.sentCount; sent < currentItem.requiredCount; sent++) {
                        if (MessageSender.send(desc2, desc)) {
                            renderer.counter = 0;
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
                            renderer.counter = 0;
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
                if (isKeyPressed(262144)) {
                    renderer.counter = 0;
                    exitRequested = false;
                }
                break;
            case 11:
                // Type 11 is the failure screen. Confirming restores the product from buyResult at
                // substate 0 to try again, and the second mask closes the dialog.
                if (isKeyPressed(262144)) {
                    chosenType = buyResult;
                    renderer.counter = 0;
                    chosenIndex = 0;
                }
                if (isKeyPressed(524288)) {
                    renderer.counter = 0;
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
        } catch (Exception e) {
            // Any read error is printed, and the tables keep whatever was filled. A failure before
            // the arrays are created leaves them as they were.
            Exception e1 = e;
            e.printStackTrace();
        }
        // Each icon is loaded separately, so one that fails stays null while the rest still load.
        // This includes a name not listed in the pack, where readLogoBytes returns null and
        // bs.length throws inside the try.
        errorIcons = new Image[firstPage];
        for (int i = 0; i < firstPage; i++) {
            try {
                byte[] bs = readLogoBytes(new StringBuffer().append("logo").append(i).append(".png").toString());
                errorIcons[i] = Image.createImage(bs, 0, bs.length);
            } catch (Exception e) {
                Exception e1 = e;
                e.printStackTrace();
            }
        }
    }

    private static byte[] readLogoBytes(String fileName) throws IOException {
        // Linear search of logoNames. The index of the matching entry selects the resource /_i,
        // and logoSizes[i] gives its length. Returns null when the name is not listed.
        for (int i = 0; i < logoNames.length; i++) {
            if (fileName.equals(logoNames[i])) {
                DataInputStream stream = new DataInputStream(fileName.getClass().getResourceAsStream(new StringBuffer().append("/_").append(i).toString()));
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
                engine.update();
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
            hitForce = engine.power;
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
                for (int i = 0; i < cardImages2.length; i++) {
                    cardImages2[i] = null;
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
}
