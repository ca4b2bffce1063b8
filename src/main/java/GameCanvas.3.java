/*
 * Drives a canvas whose scenes are prepared by a staged loader. Each call to loadStage raises
 * frameCount by one and acts only when the count reaches one of a few fixed values for the scene
 * in sceneCode. Early values drop references to other scenes' images. Middle values load this
 * scene's images from resources and set cursors, wrapped text and selections. The last value sets
 * screenId and stores -100 in sceneCode. Image fields are shared by every scene, and most loads
 * run only while the field is null, so an image a scene leaves alone is reused by the next.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Serves as the canvas, a runnable, and a command and info listener at once. In the shown code,
 * loading state lives in instance fields, while midlet, inputLocked, screenId, scrollY, battleMode
 * and menuFont are static and so shared by every instance of the class.
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte mode = 0;
    private static BallMIDlet midlet;
    /**
     * Game engine whose eight reset methods scene 10 calls in a single step, and whose viewX and
     * viewY scene 113 sets in its final step.
     */
    private GameEngine engine;
    private static boolean inputLocked;
    /** screen that becomes active once loading has finished */
    private static byte screenId;
    public boolean exitRequested;
    private byte stage;
    private boolean paused;
    private String[] labels = new String[4];
    private String title;
    private String subtitle;
    private String hint;
    private String viewTitle;
    private String itemName;
    /** scene being loaded; -100 once loading is done */
    private byte sceneCode;
    /** loading step counter */
    private int frameCount;
    /**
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
     */
    public boolean isMale = false;
    /**
     * Always six entries when loaded. Entries 0, 1, 2, 4 and 5 are the same files in every scene,
     * but entry 3 differs per scene (bt2 in 6 and 108, bt3 in 109, bt1 in 112, bt5 in 113, xzgq in
     * 115). Loads run only while the array is null, so a scene gets its own entry 3 only if a
     * release step cleared the array first.
     */
    public Image[] skinImages;
    /**
     * Reset to 0 in the first step of scene 101, together with the appearance indices.
     */
    private int frameIndex;
    private Image listArrowImage;
    /**
     * Static, so it is shared by all instances; zeroed in the final step of scene 106.
     */
    private static int scrollY;
    /**
     * Set to panelHeight - 10 by scenes 108 and 109 (86 with the default 96), and to the fixed
     * value 88 by scene 112.
     */
    public int cursorX;
    /**
     * Lines produced by getLines from a single text. Scenes 6, 108, 109, 112 and 115 refill it
     * with widths textWidth - 10, 100 or mapTextWidth - 30. Scene 115 leaves it unchanged unless a
     * new chapter starts.
     */
    public String[] hintLines;
    /**
     * Set to 45 alongside cursorX = 88 in step 2 of scene 112.
     */
    public int cursorY;
    /**
     * Holds the opponent's dialogue in scene 112, or dialogText in scene 102 when costType is 1.
     * Its width is 220, except 180 when battleMode is 1.
     */
    public String[] tutorialLines;
    /**
     * Cue and skill hints are wrapped to textWidth - 10, which is 150 with this default.
     */
    int textWidth = 160;
    /**
     * Scenes 108 and 109 derive cursorX from this value: 96 - 10 = 86.
     */
    private int panelHeight = 96;
    private Image xkImage;
    private Image girlEyesImage;
    private Image girlNoseImage;
    private Image girlMouthImage;
    private Image girlBrowImage;
    private Image eyesImage;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;
    /**
     * Ten face choices, f1 to f10, from the folder that matches isMale. Only scene 101 loads them;
     * most other scenes null the array on entry.
     */
    private Image[] faceImages;
    private Image nameTitleImage;
    private Image lookFrameImage;
    public Image lookImage;
    private int activeGroup;
    private Image xzwgImage;
    /**
     * Scene 101 writes entries 0, 1 and 2 as 9, 0 and 1. The array must already hold at least
     * three entries when that step runs, or the writes throw ArrayIndexOutOfBoundsException.
     */
    private int[] optionIndices;
    /**
     * A value of -1 means no face chosen, and the loaders fall back to f1.png. Otherwise the file
     * number is faceIndex + 1, so faceIndex 2 loads f3.png. Scene 101 resets it to 0.
     */
    private int faceIndex;
    /**
     * These indices, with browIndex and activeGroup, are all reset to 0 in the first step of scene
     * 101.
     */
    private int eyesIndex;
    private int hairIndex;
    private int mouthIndex;
    private int browIndex;
    /**
     * Set to true in the final step of scene 101, once its images are in place.
     */
    private boolean dirty;
    /**
     * Cleared in the first step of scene 101, before any of its images load.
     */
    private boolean confirming;
    /**
     * Catalogue images for one clothing slot. Scene 103 allocates ten entries; scene 105 allocates
     * one entry per owned item. Release steps null it so the next catalogue is rebuilt from
     * scratch.
     */
    private Image[] itemImages;
    /**
     * Every scene's final step replaces this with its own backdrop or sets it to null. Scene 103
     * leaves it as it was.
     */
    public Image background;
    private Image faceImage;
    private Image hairImage;
    private Image playerYImage;
    private Image playerEarringImage;
    private Image playerMImage;
    private Image playerSImage;
    private Image playerXImage;
    private Image playerXsImage;
    /**
     * A value of -1 means no shop hair is worn. The shop hair file wornHairIndex + 1 is used only
     * when ownedHair is also non-empty, so index 3 loads "/shop/man/4.png" or "/shop/girl/4.png".
     * In every other case the default 01 or 02 image is used.
     */
    private int wornHairIndex;
    /**
     * Scene 6 searches this with indexOf(new Integer(selectedCue)). Vector.indexOf compares with
     * equals, so only Integer elements of equal value match; a numeric string would never be
     * found.
     */
    private Vector ownedCues;
    /**
     * Owned item indices per clothing slot. Scene 105 turns each element into a file number with
     * Integer.parseInt(String.valueOf(e)) + 1, so an element may be an Integer or a decimal
     * string, but anything else makes parseInt throw.
     */
    private Vector ownedHair;
    private Vector ownedM;
    private Vector ownedEarrings;
    private Vector ownedX;
    private Vector ownedS;
    private Vector ownedXs;
    private Vector ownedY;
    /**
     * Points at the owned vector of the slot that scene 105 shows. That scene sets it to null on
     * entry and then assigns it in its slot switch.
     */
    private Vector currentOwned;
    /**
     * Seven unselected tab images, tb1_1 to tb7_1. The matching selected images, tb1_2 to tb7_2,
     * live in tabSelectedImages at the same index.
     */
    private Image[] tabImages;
    private Image[] tabSelectedImages;
    private Image arrowImage1;
    private Image arrowImage2;
    private Image barImage;
    private Image barFillImage;
    /**
     * Five-entry slot order, reset to 5, 6, 0, 1, 2 by several release steps. Entry 2 chooses the
     * catalogue in scenes 103 and 105 by file prefix: 0 hair, 1 m, 2 y, 3 x, 4 earring, 5 s, 6 xs.
     * After a reset it is 0, which selects hair.
     */
    private int[] slotIndices;
    /**
     * Per-slot offset tables. Scenes 103 and 105 point currentOffsets at the one for the selected
     * slot.
     */
    private int[] hairOffsets;
    private int[] mOffsets;
    private int[] yOffsets;
    private int[] xOffsets;
    private int[] earringOffsets;
    private int[] sOffsets;
    private int[] xsOffsets;
    /**
     * Man and girl position tables per slot. Scenes 103 and 105 pick one by isMale and store it in
     * currentPositions.
     */
    private int[][] manHairPositions;
    private int[][] manMPositions;
    private int[][] manYPositions;
    private int[][] manXPositions;
    private int[][] manEarringPositions;
    private int[][] manSPositions;
    private int[][] manXsPositions;
    private int[][] girlHairPositions;
    private int[][] girlMPositions;
    private int[][] girlYPositions;
    private int[][] girlXPositions;
    private int[][] girlEarringPositions;
    private int[][] girlSPositions;
    private int[][] girlXsPositions;
    /**
     * Holds a reference to one of the per-slot offset arrays, not a copy, so writing through it
     * changes that slot's own table.
     */
    private int[] currentOffsets;
    private Image arrowCursorImage;
    public Image digitsImage;
    private Image digitsImage2;
    /**
     * Reset to 0 in the last load step of scenes 103 and 105, so each catalogue opens on its first
     * item.
     */
    private int selectedItem;
    /**
     * Like currentOffsets, this refers to a shared table rather than a copy. It is assigned only
     * inside the itemImages null checks.
     */
    private int[][] currentPositions;
    private Image shoeImage;
    public Image[] cdImages;
    private Image[] menuEntryImages;
    private Image[] menuIconImages;
    /**
     * When 1, step 23 of scene 102 also loads opponent 0's look and wraps dialogText into
     * tutorialLines.
     */
    public byte costType;
    /**
     * Zeroed in the first release step of scenes 6, 106, 107, 108, 109, 110, 111, 112 and 115.
     */
    private int scrollOffset;
    /**
     * Small, plain, proportional system font. Every getLines call in the loader measures text with
     * it.
     */
    static Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String dialogText;
    /**
     * Scene 6 derives it from equippedCue; scenes 108 and 109 reset it to 0.
     */
    public int selectedCue;
    public Image[] cueImages;
    private Image[] boxButtonImages;
    public Image[] skillImages;
    /**
     * Static. When 0, scene 112 derives the opponent from levelIndex; when 1, it wraps opponent
     * dialogue to 180 instead of 220. Scene 110 sets it to 0 in its final step.
     */
    public static int battleMode;
    private Image[] difficultyImages;
    private Image opponentBoxImage;
    private Image opponentBoxImage2;
    /**
     * Row into opponentOutfits, opponentNames and opponentLines. Rows 5 and up load the man
     * resources and rows below 5 the girl ones. Scenes 102 and 111 reset it to 0.
     */
    public int opponentIndex;
    /** per opponent: outfit item indices by slot */
    private int[][] opponentOutfits;
    private Image opponentHairImage;
    private Image opponentYImage;
    private Image opponentEarringImage;
    private Image opponentMImage;
    private Image opponentSImage;
    private Image opponentXImage;
    private Image opponentXsImage;
    private Image opponentFaceImage;
    private Image opponentBrowImage;
    private Image opponentNoseImage;
    private Image opponentEyesImage;
    private Image opponentMouthImage;
    public Image opponentLookImage;
    private Image rwmkImage;
    private Image mzImage;
    /**
     * Indexed by opponentIndex. Scene 112 wraps the name to width 100 into hintLines and the line
     * into tutorialLines.
     */
    private String[] opponentNames;
    private String[] opponentLines;
    /**
     * Reset to 0 in step 2 of scene 112, together with lineScroll.
     */
    private int dialogPage;
    private Image zxImage;
    private Image tableImage;
    public Image[] ldImages;
    private Image[] qdImages;
    private Image[] modeImages;
    /**
     * Reset to 0 by scenes 10, 113 and 114 while loading.
     */
    public int menuCursor;
    private int modeCursor;
    private Image[] mapImages;
    /**
     * Scene 112 divides it by 4 to get the opponent and scene 115 to get the chapter. Scene 115
     * also loads a new map when levelIndex % 4 is 0.
     */
    public int levelIndex;
    /**
     * Scene 115 shows a chapter text only when levelIndex - 1 equals this value, i.e. when the
     * level reached is the one right after the last.
     */
    private int lastLevel;
    private Image[] mapButtonImages;
    private Image[] mapHighlightImages;
    private Image mapArrowImage;
    private Image lockImage;
    /**
     * Indexed by levelIndex / 4 in scene 115's final step, so level 12 reads entry 3.
     */
    private String[] chapterTexts;
    /**
     * Zeroed whenever tutorialLines or hintLines are rebuilt in scenes 102, 112 and 115.
     */
    public int lineScroll;
    /**
     * Scene 115 wraps chapter text to mapTextWidth - 30.
     */
    int mapTextWidth;
    /**
     * Every entry is set back to false in the final step of scene 10.
     */
    public boolean[] roundFlags;
    private Image[] effectImages;
    /**
     * A value of 0 means no cue is equipped; values 1 to 3 name a cue one higher than its index in
     * cueImages.
     */
    public int equippedCue;
    private Image[] popupImages;
    private Image[] popupImages2;
    private Image popupImage;

    /**
     * Loads the resources of the scene in sceneCode step by step, one step per frame,
     * releasing the images of other scenes first.
     */
    private void loadStage() {
        // The count rises before the switch, so with a count starting at 0 the first call sees 1.
        // Calls that hit no step only count, which spreads a scene's work over about 24 calls.
        frameCount++;
        // Labelled so the inner slot switch of scene 105 can leave this outer switch directly.
        // Nothing follows the switch, so break and return end the method the same way in every
        // branch.
        stages: switch (sceneCode) {
            // Scene 6 runs release steps at 5, 13 and 20, loads at 22 and finishes at 24.
            case 6:
                if (frameCount == 5) {
                    // The selection starts on the equipped cue, stored one higher: equippedCue 3
                    // selects cue 2. With nothing equipped, it starts on cue 0.
                    if (equippedCue != 0) {
                        selectedCue = equippedCue - 1;
                    } else {
                        selectedCue = 0;
                    }
                    // Drops references to images that this scene does not draw, so they can be
                    // reclaimed before its own images load. The release work is split across the
                    // steps at 5, 13 and 20.
                    effectImages = null;
                    mapImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    // The list scroll starts at the top whenever this scene is entered.
                    scrollOffset = 0;
                    lookImage = null;
                    faceImage = null;
                    playerYImage = null;
                    playerMImage = null;
                    playerEarringImage = null;
                    playerXImage = null;
                    playerXsImage = null;
                    playerSImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    return;
                }
                if (frameCount == 13) {
                    // Second release step: it clears the shop, body and face images.
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    shoeImage = null;
                    tabImages = null;
                    mapImages = null;
                    return;
                }
                if (frameCount == 20) {
                    // Third release step: it clears the selected tabs, the popups and the girl
                    // facial parts.
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    return;
                }
                if (frameCount == 22) {
                    // The selected cue is boxed so that indexOf can compare it with the Integer
                    // elements of ownedCues.
                    Integer cue = new Integer(selectedCue);
                    if (ownedCues.indexOf(cue) == -1) {
                        // A cue the player does not own gets a fixed notice instead of a
                        // description.
                        hintLines = getLines("\u672a\u8d2d\u4e70", textWidth - 10, menuFont, 'n');
                    } else if (equippedCue != 0) {
                        // For an owned cue while one is equipped, a fixed prefix is followed by
                        // the equipped cue's text: 1 wood, 2 hard, 3 carbon. Any other nonzero
                        // value falls to default and leaves hintLines as it was.
                        switch (equippedCue) {
                            case 0:
                            case 1:
                                hintLines = getLines("\u5df2\u4f7f\u7528n" + woodCueDesc, textWidth - 10, menuFont, 'n');
                                break;
                            case 2:
                                hintLines = getLines("\u5df2\u4f7f\u7528n" + hardCueDesc, textWidth - 10, menuFont, 'n');
                                break;
                            case 3:
                                hintLines = getLines("\u5df2\u4f7f\u7528n" + carbonCueDesc, textWidth - 10, menuFont, 'n');
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Owned but nothing equipped: only the wood cue description is shown.
                        hintLines = getLines(woodCueDesc, textWidth - 10, menuFont, 'n');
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
                    // File qgN holds cue N, so cueImages index and selectedCue index line up.
                    if (cueImages == null) {
                        cueImages = new Image[3];
                        for (int i = 0; i < cueImages.length; i++) {
                            cueImages[i] = loadImage("/shop/daoju/qg" + i + ".png");
                        }
                    }
                    // Entry 0 is xk_qr here, while scenes 108 and 109 use xk_gm in the same slot.
                    if (boxButtonImages == null) {
                        boxButtonImages = new Image[3];
                        boxButtonImages[0] = loadImage("/our/xk_qr.png");
                        boxButtonImages[1] = loadImage("/our/xk_fh.png");
                        boxButtonImages[2] = loadImage("/our/xk1.png");
                    }
                    return;
                }
                // Final step: this is the only place scene 6 sets screenId and marks loading done
                // with -100.
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    screenId = 6;
                    sceneCode = -100;
                }
                break;
            // Scene 10 releases at 5, loads the player look at 15, the table and opponent at 20,
            // resets the engine at 22 and finishes at 24.
            case 10:
                if (frameCount == 5) {
                    // Table images are cleared first even though step 20 reloads them, so the
                    // table comes back from fresh loads.
                    tableImage = null;
                    zxImage = null;
                    ldImages = null;
                    qdImages = null;
                    effectImages = null;
                    modeImages = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    // Restores the default slot order, making slot 0 (hair) the current one.
                    slotIndices[0] = 5;
                    slotIndices[1] = 6;
                    slotIndices[2] = 0;
                    slotIndices[3] = 1;
                    slotIndices[4] = 2;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    bodyImages = null;
                    faceImages = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    // Loaded without a null check, so each pass replaces these two images. Scene
                    // 112 does the same at its step 20.
                    mzImage = loadImage("/our/mz.png");
                    rwmkImage = loadImage("/our/rwmk.png");
                    return;
                }
                // The release step left hairImage and faceImage untouched. Any image they already
                // hold is kept, and only null fields are loaded.
                if (frameCount == 15) {
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            // Worn shop hair needs both an index and a non-empty ownedHair. With
                            // wornHairIndex 3, the man branch loads "/shop/man/4.png"; otherwise
                            // it loads the default 01.png.
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (wornHairIndex + 1) + ".png");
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
                        if (eyesImage == null) {
                            eyesImage = loadImage("/new_man/yanjing_boy.png");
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
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (wornHairIndex + 1) + ".png");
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
                    }
                    loadItemImages();
                    return;
                }
                if (frameCount == 20) {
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
                    if (qdImages == null) {
                        qdImages = new Image[2];
                        qdImages[0] = loadImage("/ballgame/qd_0.png");
                        qdImages[1] = loadImage("/ballgame/qd_1.png");
                    }
                    // The in-match menu cursor starts on its first entry.
                    menuCursor = 0;
                    // opponents from index 5 on are male
                    if (opponentIndex >= 5) {
                        // Step 5 of this scene leaves the opponent images in place, so any the
                        // fields already hold are kept and only null ones load. Male opponents end
                        // the step here without touching the earring or xs fields.
                        if (opponentLookImage == null) {
                            opponentLookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (opponentHairImage == null) {
                            // Outfit values are zero-based: a 3 in column 5 loads
                            // "/shop/man/4.png".
                            opponentHairImage = loadImage("/shop/man/" + (opponentOutfits[opponentIndex][5] + 1) + ".png");
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/man/f" + (opponentOutfits[opponentIndex][0] + 1) + ".png");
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
                        if (opponentMImage == null) {
                            opponentMImage = loadImage("/shop/man/m" + (opponentOutfits[opponentIndex][6] + 1) + ".png");
                        }
                        if (opponentYImage == null) {
                            opponentYImage = loadImage("/shop/man/y" + (opponentOutfits[opponentIndex][9] + 1) + ".png");
                        }
                        if (opponentXImage == null) {
                            opponentXImage = loadImage("/shop/man/x" + (opponentOutfits[opponentIndex][8] + 1) + ".png");
                        }
                        if (opponentSImage == null) {
                            opponentSImage = loadImage("/shop/man/s" + (opponentOutfits[opponentIndex][7] + 1) + ".png");
                        }
                        break;
                    }
                    // Girl opponents (rows 0 to 4) load the same slots plus earring (column 10)
                    // and xs (column 11).
                    if (opponentLookImage == null) {
                        opponentLookImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (opponentHairImage == null) {
                        opponentHairImage = loadImage("/shop/girl/" + (opponentOutfits[opponentIndex][5] + 1) + ".png");
                    }
                    if (opponentFaceImage == null) {
                        opponentFaceImage = loadImage("/face/girl/f" + (opponentOutfits[opponentIndex][0] + 1) + ".png");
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
                    if (opponentMImage == null) {
                        opponentMImage = loadImage("/shop/girl/m" + (opponentOutfits[opponentIndex][6] + 1) + ".png");
                    }
                    if (opponentYImage == null) {
                        opponentYImage = loadImage("/shop/girl/y" + (opponentOutfits[opponentIndex][9] + 1) + ".png");
                    }
                    if (opponentXImage == null) {
                        opponentXImage = loadImage("/shop/girl/x" + (opponentOutfits[opponentIndex][8] + 1) + ".png");
                    }
                    if (opponentEarringImage == null) {
                        opponentEarringImage = loadImage("/shop/girl/earring_" + (opponentOutfits[opponentIndex][10] + 1) + ".png");
                    }
                    if (opponentSImage == null) {
                        opponentSImage = loadImage("/shop/girl/s" + (opponentOutfits[opponentIndex][7] + 1) + ".png");
                    }
                    if (opponentXsImage == null) {
                        opponentXsImage = loadImage("/shop/girl/xs" + (opponentOutfits[opponentIndex][11] + 1) + ".png");
                    }
                    break;
                }
                if (frameCount == 22) {
                    // The engine is reset only after the table and both players are loaded, in the
                    // step just before the finish.
                    engine.resetBalls();
                    engine.resetCue();
                    engine.resetPockets();
                    engine.resetScores();
                    engine.resetTurn();
                    engine.resetAim();
                    engine.resetPower();
                    engine.resetState();
                    return;
                }
                if (frameCount == 24) {
                    // The count 24 finishes the match setup. This step leaves screenId unchanged,
                    // unlike the other scenes.
                    loadingImages = null;
                    background = loadImage("/new_man/men_name_3.png");
                    menuCursor = 0;
                    // Clears every round flag so the match starts with none set.
                    for (int i = 0; i < roundFlags.length; i++) {
                        roundFlags[i] = false;
                    }
                    resetTimer(50);
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 100 releases at 3, loads everything at 20 and finishes at 24. Calls between
            // those steps only count.
            case 100:
                if (frameCount == 3) {
                    // This release step also clears the player's hair, face and facial parts,
                    // since step 20 loads its own set.
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    skinImages = null;
                    faceImages = null;
                    lookImage = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    bodyImages = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    return;
                }
                if (frameCount == 20) {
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
                    if (eyesImage == null) {
                        eyesImage = loadImage("/new_man/yanjing_boy.png");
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
                    if (girlEyesImage == null) {
                        girlEyesImage = loadImage("/new_man/yanjing_girl.png");
                    }
                    if (girlBrowImage == null) {
                        girlBrowImage = loadImage("/new_man/meimao_girl.png");
                    }
                    if (girlNoseImage == null) {
                        girlNoseImage = loadImage("/new_man/bz_girl.png");
                    }
                    if (girlMouthImage == null) {
                        girlMouthImage = loadImage("/new_man/zb_girl.png");
                    }
                    // No release step in this method clears xkImage, so it loads once and stays.
                    if (xkImage == null) {
                        xkImage = loadImage("/our/xk.png");
                    }
                    break;
                }
                if (frameCount == 24) {
                    // This scene draws without a background image, so the field is cleared rather
                    // than replaced.
                    loadingImages = null;
                    background = null;
                    screenId = 100;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 101 releases at 3, loads faces and the look at 10, frames at 20 and finishes
            // at 24.
            case 101:
                if (frameCount == 3) {
                    // The first step also resets all appearance choices, so the editor starts from
                    // face, eyes, brow, hair and mouth 0.
                    confirming = false;
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    skinImages = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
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
                if (frameCount == 10) {
                    // Unlike other scenes, the hair here is always the default 01 or 02 image,
                    // with no check of wornHairIndex.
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
                        if (eyesImage == null) {
                            eyesImage = loadImage("/new_man/yanjing_boy.png");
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
                    break;
                }
                if (frameCount == 20) {
                    if (nameTitleImage == null) {
                        nameTitleImage = loadImage("/new_man/men_name_3.png");
                    }
                    if (lookFrameImage == null) {
                        lookFrameImage = loadImage("/new_man/men_look_3.png");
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
                    optionIndices[0] = 9;
                    optionIndices[1] = 0;
                    optionIndices[2] = 1;
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    // Set once everything is loaded, just before the screen switches to 101.
                    dirty = true;
                    background = null;
                    screenId = 101;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 102 releases at 5, loads the player and tabs at 15, bars at 23 and finishes at
            // 24.
            case 102:
                if (frameCount == 5) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    slotIndices[0] = 5;
                    slotIndices[1] = 6;
                    slotIndices[2] = 0;
                    slotIndices[3] = 1;
                    slotIndices[4] = 2;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    bodyImages = null;
                    faceImages = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    // Unlike scenes 10 and 104, this release step also clears hairImage, so step
                    // 15 always reloads the worn or default hair.
                    hairImage = null;
                    return;
                }
                if (frameCount == 15) {
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (wornHairIndex + 1) + ".png");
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
                        if (eyesImage == null) {
                            eyesImage = loadImage("/new_man/yanjing_boy.png");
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
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (wornHairIndex + 1) + ".png");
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
                    }
                    loadItemImages();
                    // Seven tabs in two states, numbered 1 to 7 in the file names. A tab's index
                    // picks the same tab in both arrays.
                    if (tabImages == null) {
                        tabImages = new Image[7];
                        for (int i = 0; i < tabImages.length; i++) {
                            tabImages[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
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
                if (frameCount == 23) {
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
                        opponentIndex = 0;
                        if (opponentLookImage == null) {
                            opponentLookImage = loadImage("/new_man/men_look_1.png");
                        }
                        if (opponentHairImage == null) {
                            opponentHairImage = loadImage("/shop/girl/" + (opponentOutfits[opponentIndex][5] + 1) + ".png");
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/girl/f" + (opponentOutfits[opponentIndex][0] + 1) + ".png");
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
                        if (opponentMImage == null) {
                            opponentMImage = loadImage("/shop/girl/m" + (opponentOutfits[opponentIndex][6] + 1) + ".png");
                        }
                        if (opponentYImage == null) {
                            opponentYImage = loadImage("/shop/girl/y" + (opponentOutfits[opponentIndex][9] + 1) + ".png");
                        }
                        if (opponentXImage == null) {
                            opponentXImage = loadImage("/shop/girl/x" + (opponentOutfits[opponentIndex][8] + 1) + ".png");
                        }
                        if (opponentEarringImage == null) {
                            opponentEarringImage = loadImage("/shop/girl/earring_" + (opponentOutfits[opponentIndex][10] + 1) + ".png");
                        }
                        if (opponentSImage == null) {
                            opponentSImage = loadImage("/shop/girl/s" + (opponentOutfits[opponentIndex][7] + 1) + ".png");
                        }
                        if (opponentXsImage == null) {
                            opponentXsImage = loadImage("/shop/girl/xs" + (opponentOutfits[opponentIndex][11] + 1) + ".png");
                        }
                        lineScroll = 0;
                        // Wrapped to a fixed width of 220 from dialogText, with the scroll reset
                        // just above.
                        tutorialLines = getLines(dialogText, 220, menuFont, '\n');
                        return;
                    }
                    break;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/shop/shaobj.png");
                    screenId = 102;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 103 releases at 3, loads one full catalogue at 10, cursors and digits at 20,
            // and finishes at 24.
            case 103:
                // This release step keeps the player's look, hair, face and facial parts. It does
                // clear itemImages, so step 10 always rebuilds the catalogue.
                if (frameCount == 3) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    bodyImages = null;
                    faceImages = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    return;
                }
                if (frameCount == 10) {
                    // load the catalogue of the selected clothing slot
                    switch (slotIndices[2]) {
                        // Each case loads files 1 to 10 of the slot's prefix and picks the man or
                        // girl position table. currentOffsets is set outside the null check, so it
                        // always follows the selected slot.
                        case 0:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/" + (i + 1) + ".png");
                                    }
                                    currentPositions = manHairPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/" + (i + 1) + ".png");
                                    }
                                    currentPositions = girlHairPositions;
                                }
                            }
                            currentOffsets = hairOffsets;
                            return;
                        case 1:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/m" + (i + 1) + ".png");
                                    }
                                    currentPositions = manMPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/m" + (i + 1) + ".png");
                                    }
                                    currentPositions = girlMPositions;
                                }
                            }
                            currentOffsets = mOffsets;
                            return;
                        case 2:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/y" + (i + 1) + ".png");
                                    }
                                    currentPositions = manYPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/y" + (i + 1) + ".png");
                                    }
                                    currentPositions = girlYPositions;
                                }
                            }
                            currentOffsets = yOffsets;
                            return;
                        case 3:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/x" + (i + 1) + ".png");
                                    }
                                    currentPositions = manXPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/x" + (i + 1) + ".png");
                                    }
                                    currentPositions = girlXPositions;
                                }
                            }
                            currentOffsets = xOffsets;
                            return;
                        case 4:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    currentPositions = manEarringPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/earring_" + (i + 1) + ".png");
                                    }
                                    currentPositions = girlEarringPositions;
                                }
                            }
                            currentOffsets = earringOffsets;
                            return;
                        case 5:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/s" + (i + 1) + ".png");
                                    }
                                    currentPositions = manSPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/s" + (i + 1) + ".png");
                                    }
                                    currentPositions = girlSPositions;
                                }
                            }
                            currentOffsets = sOffsets;
                            return;
                        case 6:
                            if (itemImages == null) {
                                itemImages = new Image[10];
                                if (isMale) {
                                    currentPositions = manXsPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/xs" + (i + 1) + ".png");
                                    }
                                    currentPositions = girlXsPositions;
                                }
                            }
                            currentOffsets = xsOffsets;
                            return;
                        default:
                            return;
                    }
                }
                if (frameCount == 20) {
                    // These four images load only when null. No release step in this method clears
                    // arrowImage2, arrowCursorImage or digitsImage2.
                    if (arrowImage2 == null) {
                        arrowImage2 = loadImage("/shop/jt2.png");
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
                if (frameCount == 24) {
                    // Finishes without touching background, so the backdrop of the previous screen
                    // stays assigned.
                    loadingImages = null;
                    screenId = 103;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 104 follows scene 102's schedule, but its release keeps hairImage, its step 23
            // adds the shoe image, and it finishes with no background.
            case 104:
                if (frameCount == 5) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    slotIndices[0] = 5;
                    slotIndices[1] = 6;
                    slotIndices[2] = 0;
                    slotIndices[3] = 1;
                    slotIndices[4] = 2;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    bodyImages = null;
                    faceImages = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    return;
                }
                if (frameCount == 15) {
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (wornHairIndex + 1) + ".png");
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
                        if (eyesImage == null) {
                            eyesImage = loadImage("/new_man/yanjing_boy.png");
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
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (wornHairIndex + 1) + ".png");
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
                    }
                    loadItemImages();
                    if (tabImages == null) {
                        tabImages = new Image[7];
                        for (int i = 0; i < tabImages.length; i++) {
                            tabImages[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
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
                if (frameCount == 23) {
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
                    shoeImage = loadImage("/shop/ws.png");
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = null;
                    screenId = 104;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 105 releases at 3, loads the owned items of one slot at 15, the look and
            // cursors at 20, and finishes at 24.
            case 105:
                if (frameCount == 3) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    // Cleared here and set again in step 15 to the vector of the slot that is
                    // shown.
                    currentOwned = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    return;
                }
                if (frameCount == 15) {
                    // load only the owned items of the selected clothing slot
                    switch (slotIndices[2]) {
                        // The array size is the number of owned items, and each element gives the
                        // file. With ownedHair holding 2 and 7 for a girl, this loads
                        // "/shop/girl/3.png" and "/shop/girl/8.png". An empty vector yields an
                        // empty array.
                        case 0:
                            if (itemImages == null) {
                                itemImages = new Image[ownedHair.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/"
                                                + (Integer.parseInt(String.valueOf(ownedHair.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = manHairPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/"
                                                + (Integer.parseInt(String.valueOf(ownedHair.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = girlHairPositions;
                                }
                            }
                            currentOwned = ownedHair;
                            currentOffsets = hairOffsets;
                            // Labelled break: it leaves both switches at once, which ends the
                            // method just as the return after the inner switch would.
                            break stages;
                        case 1:
                            if (itemImages == null) {
                                itemImages = new Image[ownedM.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/m"
                                                + (Integer.parseInt(String.valueOf(ownedM.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = manMPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/m"
                                                + (Integer.parseInt(String.valueOf(ownedM.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = girlMPositions;
                                }
                            }
                            currentOwned = ownedM;
                            currentOffsets = mOffsets;
                            break stages;
                        case 2:
                            if (itemImages == null) {
                                itemImages = new Image[ownedY.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/y"
                                                + (Integer.parseInt(String.valueOf(ownedY.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = manYPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/y"
                                                + (Integer.parseInt(String.valueOf(ownedY.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = girlYPositions;
                                }
                            }
                            currentOwned = ownedY;
                            currentOffsets = yOffsets;
                            break stages;
                        case 3:
                            if (itemImages == null) {
                                itemImages = new Image[ownedX.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/x"
                                                + (Integer.parseInt(String.valueOf(ownedX.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = manXPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/x"
                                                + (Integer.parseInt(String.valueOf(ownedX.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = girlXPositions;
                                }
                            }
                            currentOwned = ownedX;
                            currentOffsets = xOffsets;
                            break stages;
                        case 4:
                            if (itemImages == null) {
                                itemImages = new Image[ownedEarrings.size()];
                                if (isMale) {
                                    currentPositions = manEarringPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/earring_"
                                                + (Integer.parseInt(String.valueOf(ownedEarrings.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = girlEarringPositions;
                                }
                            }
                            currentOwned = ownedEarrings;
                            currentOffsets = earringOffsets;
                            break stages;
                        case 5:
                            if (itemImages == null) {
                                itemImages = new Image[ownedS.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/s"
                                                + (Integer.parseInt(String.valueOf(ownedS.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = manSPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/s"
                                                + (Integer.parseInt(String.valueOf(ownedS.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = girlSPositions;
                                }
                            }
                            currentOwned = ownedS;
                            currentOffsets = sOffsets;
                            break stages;
                        case 6:
                            if (itemImages == null) {
                                itemImages = new Image[ownedXs.size()];
                                if (isMale) {
                                    currentPositions = manXsPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/xs"
                                                + (Integer.parseInt(String.valueOf(ownedXs.elementAt(i))) + 1) + ".png");
                                    }
                                    currentPositions = girlXsPositions;
                                }
                            }
                            currentOwned = ownedXs;
                            currentOffsets = xsOffsets;
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (frameCount == 20) {
                    // Only the look is reloaded here. Hair, face and facial parts survive from the
                    // previous scene because step 3 did not clear them.
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                    } else if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (arrowImage2 == null) {
                        arrowImage2 = loadImage("/shop/jt2.png");
                    }
                    if (digitsImage2 == null) {
                        digitsImage2 = loadImage("/shop/sz2.png");
                    }
                    shoeImage = loadImage("/shop/ws.png");
                    // The owned list opens on its first entry.
                    selectedItem = 0;
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = null;
                    screenId = 105;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 106 releases at 5, 13 and 20, loads its menu images at 20 and finishes at 24.
            case 106:
                if (frameCount == 5) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    scrollOffset = 0;
                    lookImage = null;
                    faceImage = null;
                    playerYImage = null;
                    playerMImage = null;
                    playerEarringImage = null;
                    playerXImage = null;
                    playerXsImage = null;
                    playerSImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    return;
                }
                if (frameCount == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    shoeImage = null;
                    tabImages = null;
                    return;
                }
                if (frameCount == 20) {
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    // Allocated without null checks. Step 5 cleared these arrays, so each pass
                    // builds fresh ones with jrcd0 entries and four icons.
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    menuEntryImages = new Image[2];
                    menuEntryImages[0] = loadImage("/our/jrcd0_0.png");
                    menuEntryImages[1] = loadImage("/our/jrcd0_1.png");
                    menuIconImages = new Image[4];
                    menuIconImages[0] = loadImage("/our/tb_yx.png");
                    menuIconImages[1] = loadImage("/our/tb_sd.png");
                    menuIconImages[2] = loadImage("/our/tb_yg.png");
                    menuIconImages[3] = loadImage("/our/tb_qg.png");
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    // Resets the static scroll so the menu always opens at the top.
                    scrollY = 0;
                    screenId = 106;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 107 follows scene 106's schedule, but its entry images come from jrcd1_0 and
            // jrcj1_1, and it loads no icons, so menuIconImages stays null after step 5.
            case 107:
                if (frameCount == 5) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    scrollOffset = 0;
                    lookImage = null;
                    faceImage = null;
                    playerYImage = null;
                    playerMImage = null;
                    playerEarringImage = null;
                    playerXImage = null;
                    playerXsImage = null;
                    playerSImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    return;
                }
                if (frameCount == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    shoeImage = null;
                    tabImages = null;
                    return;
                }
                if (frameCount == 20) {
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    menuEntryImages = new Image[2];
                    menuEntryImages[0] = loadImage("/our/jrcd1_0.png");
                    menuEntryImages[1] = loadImage("/our/jrcj1_1.png");
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    screenId = 107;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 108 releases at 5 and 13, loads at 20 and finishes at 24.
            case 108:
                if (frameCount == 5) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    // The cursor and hint are set during the release step, before any image loads.
                    // The hint starts on the wood cue text, which matches selectedCue 0.
                    cursorX = panelHeight - 10;
                    selectedCue = 0;
                    hintLines = getLines(woodCueDesc, textWidth - 10, menuFont, 'n');
                    cueImages = null;
                    boxButtonImages = null;
                    scrollOffset = 0;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    skinImages = null;
                    return;
                }
                // A shorter second release than in scenes 106 and 107: the look and facial fields
                // were already cleared at step 5.
                if (frameCount == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    shoeImage = null;
                    tabImages = null;
                    return;
                }
                if (frameCount == 20) {
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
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
                    if (cueImages == null) {
                        cueImages = new Image[3];
                        for (int i = 0; i < cueImages.length; i++) {
                            cueImages[i] = loadImage("/shop/daoju/qg" + i + ".png");
                        }
                    }
                    // Entry 0 is xk_gm here; scene 6 uses xk_qr in the same slot.
                    if (boxButtonImages == null) {
                        boxButtonImages = new Image[3];
                        boxButtonImages[0] = loadImage("/our/xk_gm.png");
                        boxButtonImages[1] = loadImage("/our/xk_fh.png");
                        boxButtonImages[2] = loadImage("/our/xk1.png");
                    }
                    break;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    screenId = 108;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 109 runs scene 108's schedule, but the hint is skillIntro and the list is four
            // skill images instead of cues.
            case 109:
                if (frameCount == 5) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    cursorX = panelHeight - 10;
                    selectedCue = 0;
                    hintLines = getLines(skillIntro, textWidth - 10, menuFont, 'n');
                    cueImages = null;
                    boxButtonImages = null;
                    scrollOffset = 0;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    skinImages = null;
                    return;
                }
                if (frameCount == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    shoeImage = null;
                    tabImages = null;
                    return;
                }
                if (frameCount == 20) {
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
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
                    if (skillImages == null) {
                        // Files jn0 to jn3 match skill indices 0 to 3.
                        skillImages = new Image[4];
                        for (int i = 0; i < skillImages.length; i++) {
                            skillImages[i] = loadImage("/shop/daoju/jn" + i + ".png");
                        }
                    }
                    if (boxButtonImages == null) {
                        boxButtonImages = new Image[3];
                        boxButtonImages[0] = loadImage("/our/xk_gm.png");
                        boxButtonImages[1] = loadImage("/our/xk_fh.png");
                        boxButtonImages[2] = loadImage("/our/xk1.png");
                    }
                    break;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    screenId = 109;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 110 also clears the map images on entry and finishes by setting battleMode to
            // 0.
            case 110:
                if (frameCount == 5) {
                    effectImages = null;
                    mapButtonImages = null;
                    mapHighlightImages = null;
                    mapArrowImage = null;
                    lockImage = null;
                    mapImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    scrollOffset = 0;
                    lookImage = null;
                    faceImage = null;
                    playerYImage = null;
                    playerMImage = null;
                    playerEarringImage = null;
                    playerXImage = null;
                    playerXsImage = null;
                    playerSImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    return;
                }
                if (frameCount == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    shoeImage = null;
                    tabImages = null;
                    mapImages = null;
                    return;
                }
                if (frameCount == 20) {
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    cdImages = new Image[2];
                    cdImages[0] = loadImage("/our/cdxz0.png");
                    cdImages[1] = loadImage("/our/cdxz1.png");
                    menuEntryImages = new Image[2];
                    // Same menu frame as scene 106, with mscd1 entry images and no icon set.
                    menuEntryImages[0] = loadImage("/our/mscd1_0.png");
                    menuEntryImages[1] = loadImage("/our/mscd1_1.png");
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/our/bj2.png");
                    // Selecting this screen resets the battle mode, which scene 112 later reads to
                    // choose the opponent from the level.
                    battleMode = 0;
                    screenId = 110;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 111 releases at 5 and 13, loads the difficulty and opponent box images at 20,
            // and finishes at 24.
            case 111:
                if (frameCount == 5) {
                    effectImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    // Opponent selection starts on row 0.
                    opponentIndex = 0;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    scrollOffset = 0;
                    lookImage = null;
                    faceImage = null;
                    playerYImage = null;
                    playerMImage = null;
                    playerEarringImage = null;
                    playerXImage = null;
                    playerXsImage = null;
                    playerSImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    return;
                }
                if (frameCount == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    shoeImage = null;
                    tabImages = null;
                    return;
                }
                if (frameCount == 20) {
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    difficultyImages = new Image[2];
                    difficultyImages[0] = loadImage("/our/nandu0.png");
                    difficultyImages[1] = loadImage("/our/nandu1.png");
                    opponentBoxImage = loadImage("/our/xzdsk.png");
                    // opponentBoxImage2 is loaded without a null check, and no release step here
                    // clears it.
                    opponentBoxImage2 = loadImage("/our/xzdsk1.png");
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/our/xzds.png");
                    screenId = 111;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 112 sets the dialogue at 2, releases at 5 and 13, loads the player frame and
            // opponent at 20, and finishes at 24.
            case 112:
                if (frameCount == 2) {
                    cursorX = 88;
                    cursorY = 45;
                    if (battleMode == 0) {
                        // Four levels share one opponent. Levels 28 to 31 give row 7, which is
                        // remapped to 0, and levels 40 to 47 give 10 or 11, which are remapped to
                        // 9. Level 13 simply gives row 3. In battle mode 1 the current
                        // opponentIndex is kept.
                        opponentIndex = levelIndex / 4;
                        if (opponentIndex == 7) {
                            opponentIndex = 0;
                        } else if (opponentIndex == 10) {
                            opponentIndex = 9;
                        } else if (opponentIndex == 11) {
                            opponentIndex = 9;
                        }
                    }
                    // The name is wrapped to width 100. This step does not return, but the checks
                    // below cannot match when the count is 2.
                    hintLines = getLines(opponentNames[opponentIndex], 100, menuFont, 'n');
                    lineScroll = 0;
                    dialogPage = 0;
                    if (battleMode == 1) {
                        tutorialLines = getLines(opponentLines[opponentIndex], 180, menuFont, 'n');
                    } else {
                        tutorialLines = getLines(opponentLines[opponentIndex], 220, menuFont, 'n');
                    }
                    // Levels 28 to 31 replace the opponent's usual lines with a fixed speech, even
                    // though the opponent is row 0.
                    if (levelIndex / 4 == 7) {
                        tutorialLines = getLines("\u6ca1\u60f3\u5230\u5427\uff0c\u6211\u4eec\u53c8\u89c1\u9762\u4e86\uff01\u4e0a\u6b21\u6ca1\u6709\u5c3d\u5168\u529b\u8ddf\u4f60\u6253\uff0c\u8fd9\u6b21\u4e00\u6b21\u8981\u8ba9\u4f60\u7684\u884c\u7a0b\u7ec8\u6b62\u5728\u8fd9\u91cc\uff01",
                                220, menuFont, 'n');
                    }
                }
                if (frameCount == 5) {
                    effectImages = null;
                    mapButtonImages = null;
                    mapHighlightImages = null;
                    mapArrowImage = null;
                    lockImage = null;
                    mapImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    scrollOffset = 0;
                    lookImage = null;
                    faceImage = null;
                    playerYImage = null;
                    playerMImage = null;
                    playerEarringImage = null;
                    playerXImage = null;
                    playerXsImage = null;
                    playerSImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    return;
                }
                if (frameCount == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    shoeImage = null;
                    tabImages = null;
                    return;
                }
                if (frameCount == 20) {
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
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
                    if (opponentIndex >= 5) {
                        if (opponentLookImage == null) {
                            opponentLookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (opponentHairImage == null) {
                            opponentHairImage = loadImage("/shop/man/" + (opponentOutfits[opponentIndex][5] + 1) + ".png");
                        }
                        if (opponentFaceImage == null) {
                            opponentFaceImage = loadImage("/face/man/f" + (opponentOutfits[opponentIndex][0] + 1) + ".png");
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
                        if (opponentMImage == null) {
                            opponentMImage = loadImage("/shop/man/m" + (opponentOutfits[opponentIndex][6] + 1) + ".png");
                        }
                        if (opponentYImage == null) {
                            opponentYImage = loadImage("/shop/man/y" + (opponentOutfits[opponentIndex][9] + 1) + ".png");
                        }
                        if (opponentXImage == null) {
                            opponentXImage = loadImage("/shop/man/x" + (opponentOutfits[opponentIndex][8] + 1) + ".png");
                        }
                        if (opponentSImage == null) {
                            opponentSImage = loadImage("/shop/man/s" + (opponentOutfits[opponentIndex][7] + 1) + ".png");
                        }
                        break;
                    }
                    if (opponentLookImage == null) {
                        opponentLookImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (opponentHairImage == null) {
                        opponentHairImage = loadImage("/shop/girl/" + (opponentOutfits[opponentIndex][5] + 1) + ".png");
                    }
                    if (opponentFaceImage == null) {
                        opponentFaceImage = loadImage("/face/girl/f" + (opponentOutfits[opponentIndex][0] + 1) + ".png");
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
                    if (opponentMImage == null) {
                        opponentMImage = loadImage("/shop/girl/m" + (opponentOutfits[opponentIndex][6] + 1) + ".png");
                    }
                    if (opponentYImage == null) {
                        opponentYImage = loadImage("/shop/girl/y" + (opponentOutfits[opponentIndex][9] + 1) + ".png");
                    }
                    if (opponentXImage == null) {
                        opponentXImage = loadImage("/shop/girl/x" + (opponentOutfits[opponentIndex][8] + 1) + ".png");
                    }
                    if (opponentEarringImage == null) {
                        opponentEarringImage = loadImage("/shop/girl/earring_" + (opponentOutfits[opponentIndex][10] + 1) + ".png");
                    }
                    if (opponentSImage == null) {
                        opponentSImage = loadImage("/shop/girl/s" + (opponentOutfits[opponentIndex][7] + 1) + ".png");
                    }
                    if (opponentXsImage == null) {
                        opponentXsImage = loadImage("/shop/girl/xs" + (opponentOutfits[opponentIndex][11] + 1) + ".png");
                    }
                    break;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/new_man/men_name_3.png");
                    screenId = 112;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 113 releases at 5, loads the difficulty images at 15, frames and modes at 20,
            // and sets the engine view at 24.
            case 113:
                if (frameCount == 5) {
                    // This release step keeps the opponent images, unlike most other scenes.
                    effectImages = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    slotIndices[0] = 5;
                    slotIndices[1] = 6;
                    slotIndices[2] = 0;
                    slotIndices[3] = 1;
                    slotIndices[4] = 2;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    bodyImages = null;
                    faceImages = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    return;
                }
                if (frameCount == 15) {
                    modeCursor = 0;
                    // Allocated without a null check, so each pass builds fresh difficulty images.
                    difficultyImages = new Image[2];
                    difficultyImages[0] = loadImage("/our/nandu0.png");
                    difficultyImages[1] = loadImage("/our/nandu1.png");
                    return;
                }
                if (frameCount == 20) {
                    if (skinImages == null) {
                        skinImages = new Image[6];
                        skinImages[0] = loadImage("/our/sk0.png");
                        skinImages[1] = loadImage("/our/sk1.png");
                        skinImages[2] = loadImage("/our/sk3.png");
                        skinImages[3] = loadImage("/our/bt5.png");
                        skinImages[4] = loadImage("/our/bk.png");
                        skinImages[5] = loadImage("/our/sk2.png");
                    }
                    if (modeImages == null) {
                        // Three mode images, msxz0 to msxz2. modeCursor was reset at step 15.
                        modeImages = new Image[3];
                        modeImages[0] = loadImage("/our/msxz0.png");
                        modeImages[1] = loadImage("/our/msxz1.png");
                        modeImages[2] = loadImage("/our/msxz2.png");
                    }
                    menuCursor = 0;
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/new_man/men_name_3.png");
                    engine.viewX = 33;
                    engine.viewY = 256;
                    screenId = 113;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 114 repeats scene 10's release, player look and table loading, but it loads no
            // opponent, resets no engine state, and sets screenId 114 at the end.
            case 114:
                if (frameCount == 5) {
                    tableImage = null;
                    zxImage = null;
                    ldImages = null;
                    qdImages = null;
                    effectImages = null;
                    modeImages = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    shoeImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    slotIndices[0] = 5;
                    slotIndices[1] = 6;
                    slotIndices[2] = 0;
                    slotIndices[3] = 1;
                    slotIndices[4] = 2;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    bodyImages = null;
                    faceImages = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    return;
                }
                if (frameCount == 15) {
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (wornHairIndex + 1) + ".png");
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
                        if (eyesImage == null) {
                            eyesImage = loadImage("/new_man/yanjing_boy.png");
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
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (wornHairIndex + 1) + ".png");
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
                    }
                    loadItemImages();
                    return;
                }
                if (frameCount == 20) {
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
                    if (qdImages == null) {
                        qdImages = new Image[2];
                        qdImages[0] = loadImage("/ballgame/qd_0.png");
                        qdImages[1] = loadImage("/ballgame/qd_1.png");
                    }
                    menuCursor = 0;
                    return;
                }
                if (frameCount == 24) {
                    loadingImages = null;
                    background = loadImage("/new_man/men_name_3.png");
                    screenId = 114;
                    sceneCode = -100;
                    return;
                }
                break;
            // Scene 115 releases at 5 and 13, loads the player look at 20 and the map at 22, and
            // chooses chapter text at 24.
            case 115:
                if (frameCount == 5) {
                    effectImages = null;
                    mapImages = null;
                    opponentLookImage = null;
                    opponentHairImage = null;
                    opponentYImage = null;
                    opponentEarringImage = null;
                    opponentMImage = null;
                    opponentSImage = null;
                    opponentXImage = null;
                    opponentXsImage = null;
                    opponentFaceImage = null;
                    opponentBrowImage = null;
                    opponentNoseImage = null;
                    opponentEyesImage = null;
                    opponentMouthImage = null;
                    lookImage = null;
                    eyesImage = null;
                    browImage = null;
                    mouthImage = null;
                    noseImage = null;
                    difficultyImages = null;
                    opponentBoxImage = null;
                    listArrowImage = null;
                    skillImages = null;
                    cueImages = null;
                    boxButtonImages = null;
                    scrollOffset = 0;
                    lookImage = null;
                    faceImage = null;
                    playerYImage = null;
                    playerMImage = null;
                    playerEarringImage = null;
                    playerXImage = null;
                    playerXsImage = null;
                    playerSImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    cdImages = null;
                    menuEntryImages = null;
                    menuIconImages = null;
                    return;
                }
                if (frameCount == 13) {
                    barImage = null;
                    barFillImage = null;
                    bodyImages = null;
                    faceImages = null;
                    hairImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    eyesImage = null;
                    browImage = null;
                    noseImage = null;
                    mouthImage = null;
                    nameTitleImage = null;
                    lookFrameImage = null;
                    shoeImage = null;
                    tabImages = null;
                    mapImages = null;
                    return;
                }
                if (frameCount == 20) {
                    tabSelectedImages = null;
                    popupImages = null;
                    popupImages2 = null;
                    popupImage = null;
                    girlEyesImage = null;
                    girlBrowImage = null;
                    girlNoseImage = null;
                    girlMouthImage = null;
                    // The player look is loaded at step 20 here, after the release steps that
                    // cleared it.
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                        if (hairImage == null) {
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/man/" + (wornHairIndex + 1) + ".png");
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
                        if (eyesImage == null) {
                            eyesImage = loadImage("/new_man/yanjing_boy.png");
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
                            if (wornHairIndex != -1 && ownedHair.size() != 0) {
                                hairImage = loadImage("/shop/girl/" + (wornHairIndex + 1) + ".png");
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
                    }
                    loadItemImages();
                    return;
                }
                if (frameCount == 22) {
                    // Steps 5 and 13 null mapImages, so a normal pass reloads the base pair here
                    // before the level map is chosen.
                    if (mapImages == null) {
                        mapImages = new Image[2];
                        mapImages[0] = loadImage("/map/d.png");
                        mapImages[1] = loadImage("/map/0.png");
                    }
                    // every fourth level starts a new map
                    if (levelIndex % 4 == 0) {
                        // Level 8 loads "/map/8.png". Level 9 keeps "/map/0.png" from the base
                        // pair just loaded.
                        mapImages[1] = loadImage("/map/" + levelIndex + ".png");
                    }
                    if (mapButtonImages == null) {
                        mapButtonImages = new Image[2];
                        mapButtonImages[0] = loadImage("/map/jr.png");
                        mapButtonImages[1] = loadImage("/map/fh.png");
                    }
                    if (mapHighlightImages == null) {
                        mapHighlightImages = new Image[2];
                        mapHighlightImages[0] = loadImage("/map/xg1.png");
                        mapHighlightImages[1] = loadImage("/map/xg2.png");
                    }
                    if (mapArrowImage == null) {
                        mapArrowImage = loadImage("/map/xzjt.png");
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
                if (frameCount == 24) {
                    loadingImages = null;
                    background = null;
                    lineScroll = 0;
                    // New text is shown only at the first level of a chapter reached straight from
                    // the level before it. Level 12 with lastLevel 11 shows chapterTexts[3]. Level
                    // 12 with lastLevel 15 leaves hintLines as it was. Level 0 takes entry 0
                    // through either branch.
                    if (levelIndex % 4 == 0 && levelIndex - 1 == lastLevel) {
                        if (levelIndex == 0) {
                            hintLines = getLines(chapterTexts[0], mapTextWidth - 30, menuFont, 'n');
                        } else {
                            hintLines = getLines(chapterTexts[levelIndex / 4], mapTextWidth - 30, menuFont, 'n');
                        }
                    }
                    screenId = 115;
                    sceneCode = -100;
                    return;
                }
                break;
            default:
                break;
        }
    }
}
