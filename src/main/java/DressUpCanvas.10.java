/*
 * Runs one menu screen on a fixed 176x208 canvas: it draws a column of selectable slots, moves a
 * highlight over them and, on confirm, swaps the loaded images for those of the next screen.
 * drawScene2 paints the frame: background, the slot list through drawSlotList, and, while
 * battleState is 1, a portrait with a two-line scrolling text box. handleInput4 reads key masks
 * through isTriggered, wraps menuIndex around menuItems, and on confirm sets stage to the next
 * screen code. The first two entries need two presses: the first only sets dressPhase or
 * battleState to 1, and a later press or the 524288 key performs the switch. Every switch clears
 * nearly all image fields before loading new ones, so drawSlotList depends on optionImages and
 * jrcdImages being reloaded after each clear.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Besides drawing, the canvas acts as the thread body and the command and info listener; the
 * methods below read and write its shared fields directly.
 */
public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    /**
     * Starts at 0; it is public, so other classes can read and change it.
     */
    public byte state = (byte)0;
    private static BallMIDlet midlet;
    private Thread gameThread;
    /**
     * Static screen code that this code sets to 6, 9, 107 or 110 and tests for 106 and 110 when
     * sizing the label strip.
     */
    private static byte stage;
    private MenuItem menu;
    public boolean dirty;
    private boolean paused2;
    public boolean busyFlag;
    private String label;
    private String fullCodeOne;
    /**
     * Set to -100 on every transition made here, so each new screen starts from the same offset.
     */
    private byte scrollOffset3;
    private Image[] bodyImages;
    public Image[] skinImages;
    private Image backImage;
    public String[] lines;
    public String[] descLines;
    /**
     * Text width used by the item-status wrapping in case 3, which passes 10 pixels less (150 with
     * the default 160).
     */
    int textWidth = 160;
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
    /**
     * Holds Integer objects; case 3 looks for one equal to itemIndex with indexOf, and -1 means
     * not found.
     */
    private Vector purchasedIds;
    private Image[] tabIconsOn;
    private Image[] listIcons;
    private Image bagImage2;
    private Image bagStrapImage;
    private Image panelImage;
    public Image[] optionImages;
    private Image[] jrcdImages;
    private Image[] tbImages;
    /**
     * Two-press state for the second menu entry: 0 means nothing pressed yet, 1 blocks menu
     * navigation and makes drawScene2 show the portrait and text, and 2 is set when the 524288 key
     * leaves that state.
     */
    public byte battleState;
    /**
     * Same two-press state as battleState, but for the first menu entry, which leads to stage 110.
     */
    public byte dressPhase;
    /**
     * Row of the highlighted slot. handleInput4 wraps it within menuItems and resets it to 0 on
     * every screen switch.
     */
    private int menuIndex;
    /**
     * Shared small proportional font, used for all wrapping here so that the line widths match
     * what is drawn.
     */
    static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String[] menuItems;
    private String shopIntro;
    public int itemIndex;
    public Image[] itemIcons;
    private Image[] accessoryImages;
    public Image[] pageImages;
    /**
     * Reset to 0 when entering stage 110, so that screen starts its animation from the first
     * frame.
     */
    public static int animFrame2;
    private String shopText;
    private Image[] nanduImages;
    private Image titleImage;
    public int girlIndex;
    /**
     * One row per girl. The columns hold zero-based part choices, and each is raised by one to
     * build file names: column 0 for the face, 5 for the body, 6 for "m", 7 for "s", 8 for "x", 9
     * for "y", 10 for the earring and 11 for "xs".
     */
    private int[][] girlAttributes;
    private Image girlBaseImage;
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
    private Image[] mapImages;
    private Image[] accessoryImages2;
    private Image[] xgImages;
    private Image arrowImage;
    private Image lockImage;
    /**
     * Number of text lines the description box is scrolled up by, reset to 0 whenever new
     * descLines are wrapped.
     */
    public int lineCount;
    /**
     * Size of the text banner at the bottom of the screen; drawScene2 centers it horizontally and
     * places the portrait directly above it.
     */
    int bannerWidth;
    int bannerHeight;
    private Image[] extraImages;
    /**
     * When set, and the stage is not 106 or 110, the label strip is cut into halves instead of
     * thirds.
     */
    private boolean inHelp;
    /**
     * Chooses the item shown on entering stage 6: values 0 and 1 both select itemIndex 0, and 2 or
     * 3 select 1 or 2. Values 1 to 3 also choose which label follows the prefix.
     */
    public int age;
    private Image[] cellImages;
    private Image[] backgrounds;
    private Image extraImage;

    /**
     * Lays out the slot list evenly down the 205-pixel area below a 5-pixel top margin. Each slot
     * holds a frame image, an optional tbImages icon and one band cut from a vertical label strip.
     * For example, with 2 slots, a selected frame 40 pixels high and a strip 90 pixels high split
     * in thirds: slotH is 102, frameH is 20 and idx is 30. Row 1's frame then goes at y
     * 5+102+31=138, and its label window at 138+20-15=143. The strip is drawn 30 pixels higher, at
     * 113, so only its second band shows.
     */
    private void drawSlotList(Graphics g, int x, int y, int h, int slots, int showIcon) {
        g.setClip(0, 0, 176, 208);
        // Integer division; any leftover pixels stay at the bottom. With 3 slots each gets 68,
        // which uses 204 of the 205 pixels.
        int slotH = 205 / slots;
        // Half the selected frame's height, used to center the frame in its slot and to center the
        // icon and label within the frame.
        int frameH = optionImages[1].getHeight() >> 1;
        int frameY = 0;
        int idx = 0;

        // Height of one label band: the strip image is treated as 4 stacked bands on stages 106
        // and 110, as 2 in help, and as 3 otherwise. Row i shows band i, so slots must not exceed
        // this band count.
        if (stage == 106 || stage == 110) {
            idx = jrcdImages[0].getHeight() / 4;
        } else {
            if (inHelp) {
                idx = jrcdImages[0].getHeight() / 2;
            } else {
                idx = jrcdImages[0].getHeight() / 3;
            }
        }

        int i = 0;
        while (i < slots) {
            // The selected row sits 14 pixels further left than the others and uses the second
            // frame and second strip image, so the highlight is shown by both an offset and a
            // different look.
            if (menuIndex == i) {
                g.drawImage(optionImages[1], x, 5 + i * slotH + ((slotH >> 1) - frameH), 0);

                if (showIcon == 1) {
                    g.drawImage(tbImages[i], x + 24, 5 + i * slotH + ((slotH >> 1) - frameH) + (frameH - (tbImages[i].getHeight() >> 1)), 0);
                }

                // Clips to one band of height idx centered on the frame. Drawing the strip i*idx
                // pixels higher makes band i fall exactly into that window.
                g.setClip(x + 80, 5 + i * slotH + ((slotH >> 1) - frameH) + (frameH - (idx >> 1)), jrcdImages[0].getWidth(), idx);
                g.drawImage(jrcdImages[1], x + 80, 5 + i * slotH + ((slotH >> 1) - frameH) + (frameH - (idx >> 1)) - i * idx, 0);
            } else {
                // Unselected rows use the first frame and first strip and shift the frame, icon
                // and label 14 pixels right.
                g.drawImage(optionImages[0], x + 14, 5 + i * slotH + ((slotH >> 1) - frameH), 0);
                if (showIcon == 1) {
                    g.drawImage(tbImages[i], x + 14 + 24, 5 + i * slotH + ((slotH >> 1) - frameH) + (frameH - (tbImages[i].getHeight() >> 1)), 0);
                }

                g.setClip(x + 14 + 80, 5 + i * slotH + ((slotH >> 1) - frameH) + (frameH - (idx >> 1)), jrcdImages[0].getWidth(), idx);
                g.drawImage(jrcdImages[0], x + 14 + 80, 5 + i * slotH + ((slotH >> 1) - frameH) + (frameH - (idx >> 1)) - i * idx, 0);
            }
            // Restores the full-screen clip after each row, so the next row's frame and icon are
            // not cut by the previous label window.
            g.setClip(0, 0, 176, 208);
            i++;
        }
    }

    /**
     * Handles one frame of input for the menu drawn by drawScene2. Navigation is frozen while an
     * intro state is 1, so the confirm keys and the 524288 key act on the entry that was pressed.
     * Each transition releases the image fields by setting them to null before loading the target
     * screen's images, so only one screen's images stay referenced at a time.
     */
    private void handleInput4() {
        if (battleState != 1 && dressPhase != 1) {
            // Either mask 8 or 2048 moves to the previous entry, wrapping from row 0 to the last
            // row of menuItems.
            if (isTriggered(8) || isTriggered(2048)) {
                if (menuIndex > 0) {
                    menuIndex--;
                } else {
                    menuIndex = menuItems.length - 1;
                }
            }

            // Either mask 512 or 4096 moves to the next entry, wrapping from the last row back to
            // 0.
            if (isTriggered(512) || isTriggered(4096)) {
                if (menuIndex < menuItems.length - 1) {
                    menuIndex++;
                } else {
                    menuIndex = 0;
                }
            }
        }

        // Masks 32768, 262144 and 64 all confirm the highlighted entry.
        if (isTriggered(32768) || isTriggered(262144) || isTriggered(64)) {
            switch (menuIndex) {
                case 0:
                    // On the first confirm dressPhase is 0, so only the else branch runs and sets
                    // it to 1. The next confirm, with navigation frozen on row 0, takes this
                    // branch.
                    if (dressPhase > 0) {
                        // Releases every image field, including the menu's own, so the next
                        // screen's images are loaded in their place rather than on top of them.
                        extraImages = null;
                        accessoryImages2 = null;
                        xgImages = null;
                        arrowImage = null;
                        lockImage = null;
                        mapImages = null;
                        backdropImage = null;
                        girlBaseImage = null;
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
                        // The target screen reuses the menu background and slot frames but takes
                        // its label strip from the mscd files.
                        background = loadImage("/our/bj2.png");
                        optionImages = new Image[2];
                        optionImages[0] = loadImage("/our/cdxz0.png");
                        optionImages[1] = loadImage("/our/cdxz1.png");
                        jrcdImages = new Image[2];
                        jrcdImages[0] = loadImage("/our/mscd1_0.png");
                        jrcdImages[1] = loadImage("/our/mscd1_1.png");
                        animFrame2 = 0;
                        // The portrait and the text are loaded only when leaving from the intro
                        // state 1. When dressPhase is 2 the screen opens without them.
                        if (dressPhase == 1) {
                            girlIndex = 0;
                            // These fields were all cleared above, so every one of these null
                            // checks passes and each part is always reloaded.
                            if (backdropImage == null) {
                                backdropImage = loadImage("/new_man/men_look_1.png");
                            }
                            if (girlBaseImage == null) {
                                // The part numbers come from girl 0's row; for example a column 5
                                // value of 2 loads "/shop/girl/3.png".
                                girlBaseImage = loadImage("/shop/girl/" + (girlAttributes[girlIndex][5] + 1) + ".png");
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
                            // The wrap width of 156 leaves room inside the 176-pixel screen, and
                            // '\n' is passed as the separator, unlike the 'n' used in case 3.
                            descLines = wrapText(shopText, 156, smallFont, '\n');
                        }
                        // Stage 110 is also one of the two stages for which drawSlotList cuts the
                        // strip into four bands.
                        stage = 110;
                        scrollOffset3 = (byte) -100;
                    } else {
                        // The first press only enters the intro state; nothing is loaded or
                        // released.
                        dressPhase = 1;
                    }
                    break;
                case 1:
                    // Mirrors case 0 for the second entry, gated by battleState, with a different
                    // label strip, text and target stage.
                    if (battleState > 0) {
                        extraImages = null;
                        backdropImage = null;
                        girlBaseImage = null;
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
                        listIcons = null;
                        cellImages = null;
                        backgrounds = null;
                        extraImage = null;
                        bgImage = null;
                        browGirlImage = null;
                        bangsGirlImage = null;
                        bangsImage = null;
                        background = loadImage("/our/bj2.png");
                        optionImages = new Image[2];
                        optionImages[0] = loadImage("/our/cdxz0.png");
                        optionImages[1] = loadImage("/our/cdxz1.png");
                        jrcdImages = new Image[2];
                        // Loads the jrcd strip pair instead of the mscd pair used for stage 110.
                        jrcdImages[0] = loadImage("/our/jrcd1_0.png");
                        jrcdImages[1] = loadImage("/our/jrcj1_1.png");

                        if (battleState == 1) {
                            girlIndex = 0;
                            if (backdropImage == null) {
                                backdropImage = loadImage("/new_man/men_look_1.png");
                            }
                            if (girlBaseImage == null) {
                                girlBaseImage = loadImage("/shop/girl/" + (girlAttributes[girlIndex][5] + 1) + ".png");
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
                            // Uses shopIntro here, while case 0 uses shopText.
                            descLines = wrapText(shopIntro, 156, smallFont, '\n');
                        }

                        // Enters stage 107 and starts music track 4, on this path and on the
                        // 524288 path alike.
                        stage = 107;
                        scrollOffset3 = (byte) -100;
                        playMusic(4);
                    } else {
                        // The first press on this entry only sets battleState to 1; drawScene2
                        // then shows the portrait and text, which the 524288 handler expects to
                        // already be loaded.
                        battleState = 1;
                    }
                    break;
                case 2:
                    // The third entry hands control to loadStage with code 104, without the
                    // release done by the other entries.
                    loadStage((byte) 104);
                    break;
                case 3:
                    // Maps age to a zero-based item slot: age 0 or 1 gives 0, and age 3 gives 2.
                    if (age != 0) {
                        itemIndex = age - 1;
                    } else {
                        itemIndex = 0;
                    }
                    // Same release as the other transitions, but this one neither clears
                    // accessoryImages2 and xgImages nor reloads the slot images, because stage 6
                    // does not draw the slot list.
                    extraImages = null;
                    mapImages = null;
                    backdropImage = null;
                    girlBaseImage = null;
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
                    // Boxed so that Vector.indexOf, which compares with equals, can match the
                    // Integer objects stored in purchasedIds.
                    Integer tempItemIdx = new Integer(itemIndex);
                    if (purchasedIds.indexOf(tempItemIdx) == -1) {
                        // An item that is not purchased gets a fixed status text. Here the letter
                        // 'n' is passed as the separator, matching the 'n' markers in these
                        // literals.
                        lines = wrapText("\u672a\u8d2d\u4e70", textWidth - 10, smallFont, 'n');
                    } else {
                        // For a purchased item, a nonzero age puts the prefix before the label
                        // chosen by age. With age 0 the plain useLabel is shown, without the
                        // prefix.
                        if (age != 0) {
                            switch (age) {
                                case 0:
                                case 1:
                                    lines = wrapText("\u5df2\u4f7f\u7528n" + useLabel, textWidth - 10, smallFont, 'n');
                                    break;
                                case 2:
                                    lines = wrapText("\u5df2\u4f7f\u7528n" + useLabel2, textWidth - 10, smallFont, 'n');
                                    break;
                                case 3:
                                    lines = wrapText("\u5df2\u4f7f\u7528n" + useLabel3, textWidth - 10, smallFont, 'n');
                                    break;
                            }
                        } else {
                            lines = wrapText(useLabel, textWidth - 10, smallFont, 'n');
                        }
                    }
                    background = loadImage("/our/bj2.png");
                    // Always true after the release above, so all six skin images are loaded in
                    // the order stage 6 indexes them.
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt2.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    if (itemIcons == null) {
                        itemIcons = new Image[3];
                        for (int i = 0; i < itemIcons.length; i++) {
                            // Loads qg0.png through qg2.png, one icon for each of the three
                            // itemIndex values.
                            itemIcons[i] = loadImage("/shop/daoju/qg" + i + ".png");
                        }
                    }
                    if (accessoryImages == null) {
                        accessoryImages = new Image[3];
                        accessoryImages[0] = loadImage("/our/xk_qr.png");
                        accessoryImages[1] = loadImage("/our/xk_fh.png");
                        accessoryImages[2] = loadImage("/our/xk1.png");
                    }
                    // Stage 6 is reached from this case only, and always with the status lines and
                    // itemIndex already set.
                    stage = 6;
                    scrollOffset3 = (byte) -100;
                    break;
            }
        }

        // Mask 524288 is a back or skip key. From the plain menu it sets stage 9; during an intro
        // state it closes that state and moves to its target screen.
        if (isTriggered(524288)) {
            // Outside both intro states it only changes the stage and releases no images.
            if (dressPhase != 1 && battleState != 1) {
                stage = 9;
            } else {
                if (dressPhase == 1) {
                    // Moving to 2 makes any later confirm on this entry skip the intro and go
                    // straight to stage 110.
                    dressPhase = 2;
                    // Records the time before the switch, both here and in the battleState branch
                    // below.
                    saveTimeRecord();
                    extraImages = null;
                    accessoryImages2 = null;
                    xgImages = null;
                    arrowImage = null;
                    lockImage = null;
                    mapImages = null;
                    backdropImage = null;
                    girlBaseImage = null;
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
                    background = loadImage("/our/bj2.png");
                    optionImages = new Image[2];
                    optionImages[0] = loadImage("/our/cdxz0.png");
                    optionImages[1] = loadImage("/our/cdxz1.png");
                    jrcdImages = new Image[2];
                    jrcdImages[0] = loadImage("/our/mscd1_0.png");
                    jrcdImages[1] = loadImage("/our/mscd1_1.png");
                    animFrame2 = 0;
                    // Same target as the confirm path, but without the portrait images or
                    // descLines, since dressPhase is now 2.
                    stage = 110;
                    scrollOffset3 = (byte) -100;
                } else {
                    if (battleState == 1) {
                        // Same as the dressPhase branch, for the second entry: it stores state 2,
                        // releases, loads the jrcd strip and enters stage 107 with music 4.
                        battleState = 2;
                        saveTimeRecord();
                        extraImages = null;
                        backdropImage = null;
                        girlBaseImage = null;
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
                        listIcons = null;
                        cellImages = null;
                        backgrounds = null;
                        extraImage = null;
                        bgImage = null;
                        browGirlImage = null;
                        bangsGirlImage = null;
                        bangsImage = null;
                        background = loadImage("/our/bj2.png");
                        optionImages = new Image[2];
                        optionImages[0] = loadImage("/our/cdxz0.png");
                        optionImages[1] = loadImage("/our/cdxz1.png");
                        jrcdImages = new Image[2];
                        jrcdImages[0] = loadImage("/our/jrcd1_0.png");
                        jrcdImages[1] = loadImage("/our/jrcj1_1.png");
                        stage = 107;
                        scrollOffset3 = (byte) -100;
                        playMusic(4);
                    }
                }
            }
        }

    }

    /**
     * Paints the menu frame from scratch: black fill, background, then the slot list anchored to
     * the right edge. While battleState is 1 it adds the portrait above a bottom banner that
     * scrolls descLines. It expects background, optionImages and jrcdImages loaded, plus
     * backdropImage and descLines while battleState is 1.
     */
    private void drawScene2(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.drawImage(background, 0, 0, 0);
        // busyFlag decides whether two or three slots are shown, and the slot height changes with
        // it (102 or 68 pixels).
        if (busyFlag) {
            drawSlotList(g, 176 - optionImages[0].getWidth(), 5, 205, 3, 0);
        } else {
            drawSlotList(g, 176 - optionImages[0].getWidth(), 5, 205, 2, 0);
        }

        if (battleState == 1) {
            // The portrait's top is placed so that its bottom touches the top of the banner.
            drawLookMale(g, 0, 208 - bannerHeight - backdropImage.getHeight());
            // Subtraction binds tighter than >>, so this is (176 - bannerWidth) / 2; a 160-wide
            // banner starts at x 8.
            drawBackdrop(g, 176 - bannerWidth >> 1, 208 - bannerHeight, bannerWidth, bannerHeight, 1);

            // The clip is two font lines high minus one pixel, starting 5 pixels into the banner,
            // so exactly two wrapped lines are visible and the rest are cut off.
            g.setClip(2, 208 - bannerHeight + 5, 176, (g.getFont().getHeight() << 1) - 1);
            int i = 0;
            while (i < descLines.length) {
                // Every line is drawn, but only those the clip lets through appear. Raising
                // lineCount by 1 moves all lines up by one font height, and anchor 17
                // (HCENTER|TOP) centers each line on x 88, the middle of the screen.
                drawOutlinedString(descLines[i], 88, 208 - bannerHeight + 5 - lineCount * g.getFont().getHeight() + i * g.getFont().getHeight(), 17, g);
                i++;
            }
        }
        // Drawn last so the corner icons sit above the list, the portrait and the text.
        drawCornerIcons(g, true, true);
    }
}
