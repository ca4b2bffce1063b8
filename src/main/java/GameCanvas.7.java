/*
 * A key-driven avatar editor on a 240x320 MIDP Canvas. handleInput reads keys through isFrameKey,
 * either moves between five feature groups or cycles the index of the active group, and uses a
 * two-press confirm to record the choice and call loadStage. paintScreen clears the screen, draws
 * the background, and draws the avatar with drawFrontAvatar when isMale is true or drawSideAvatar
 * otherwise, then the tab strip and optional panels. The draw methods read the index fields that
 * handleInput writes, and they need lookImage and the feature images loaded before any paint.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas
        extends Canvas
        implements InfoListener, Runnable, CommandListener {
    /**
     * Reset to 0 when a choice is committed in handleInput.
     */
    public byte state = 0;
    private static BallMIDlet midlet;
    public static int keyState;

    /**
     * Set to 100 when the screen is left through the 524288 key.
     */
    private static byte screenId;
    private ShopData currentItem;
    private boolean paused;
    private String title;
    private static String loginName;
    /**
     * Set to -100 together with screenId when the screen is left.
     */
    private byte scrollOffset;
    private Image[] bodyImages;
    public boolean isMale = false;
    public Image[] skinImages;
    /**
     * Cycles 0..4 in step with activeGroup while dirty is true.
     */
    private int frameIndex;
    private Image background2;
    public String[] tutorialLines;
    private Image xkImage;
    private Image ballImage;
    private Image frameImage2;
    private Image bannerImage;
    private Image shadowImage;
    private Image eyeImage2;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;
    private Image[] faceImages;
    private Image hatImage;
    private Image arrowImage2;
    public Image lookImage;
    /**
     * Feature group the horizontal keys edit: 0 face, 1 brow, 2 eyes, 3 hairIndex, 4 mouth,
     * wrapping 4 to 0 and 0 to 4.
     */
    private int activeGroup;
    /**
     * Carousel of values in 0..9 whose entry 1 feeds faceIndex; switching groups resets entries
     * 0..2 to 9, 0, 1.
     */
    private int[] angles;
    /**
     * Row into faceHairPositions or angleMap, copied from angles[1].
     */
    private int faceIndex;
    private int eyesIndex;
    private int hairIndex;
    private int mouthIndex;
    private int browIndex;
    /**
     * True means the horizontal keys switch groups, false means they change the value in the
     * active group; the 32768/64 keys flip it.
     */
    private boolean dirty;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * First step of the two-press commit; while set, group and value keys are ignored and 524288
     * only cancels it.
     */
    private boolean confirming;
    public Image background;
    private Image faceImage2;
    private Image hairImage;
    private Image bootImage;
    private Image arrow;
    private Image earringImage2;
    private Image shoeImage;
    private Image bagImage;
    private Image extraImage;
    /**
     * Row into ballSpawnPoints or ballLayout; -1 makes the hair layer bottom-align with the body
     * instead.
     */
    private int hairIndex2;
    private int hairSlot;
    private int earringIndex;
    private int accessoryIndex;
    private int bagIndex;
    private int extraIndex;
    private int accessoryStyle;
    /**
     * Receives an Integer 10 on each commit, so repeated commits add duplicates.
     */
    private Vector hairList;
    private Image[] coatImages;
    private Image[] tabSelectedImages;
    private Image arrowImage1;
    private Image barImage;
    private Image barFillImage;
    /**
     * Per-tab image indices; entry 2 also picks which 14-pixel row of barFillImage is shown.
     */
    private int[] slotIndices;
    /**
     * Rows of {x, y} offsets for the hair layer in the front drawing, indexed by hairIndex2.
     */
    private int[][] ballSpawnPoints;
    private int[][] bottomOffsetsM;
    private int[][] cueStartPoints;
    private int[][] cueEndPoints;
    private int[][] manBagPositions;
    private int[][] faceHairPositions;
    private int[][] angleMap;
    private int[][] ballLayout;
    private int[][] aimPoints;
    private int[][] collisionMap;
    private int[][] bagOffsets2;
    private int[][] bonusMap;
    private int[][] girlBagPositions;
    private int[][] debugMap;
    /**
     * Vertical offset of the avatar when isMale is true; the selection bar also uses it in both
     * cases.
     */
    private int boyOffsetY;
    /**
     * Vertical offset of the avatar when isMale is false.
     */
    private int buttonHeight;
    private boolean isAiming;
    private String detailText;
    private Image backgroundImage;
    public Image[] cdImages;
    private Image[] leftImages;
    private Image[] rightImages;
    /**
     * Value 1 shows the tutorial panel with scrolled tutorialLines.
     */
    public byte costType;
    public Image[] arrowFrames;
    private Image[] accessoryImages;
    public Image[] buttonImages;
    private Image[] buttonImages2;
    private Image backImage;
    public Image panelImage;
    /**
     * Number of font-height lines the tutorial text is shifted up.
     */
    public int lineScroll;
    int panelWidth;
    int panelHeight2;
    private Image[] bubbles;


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
                buttonImages2 = null;
                backImage = null;
                background2 = null;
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
        g.setClip(0, 0, 240, 320);
        g.drawImage(faceImage2, faceHairPositions[faceIndex][0] + x2 + x, faceHairPositions[faceIndex][1] - (240 - lookImage.getHeight()) + y, 0);
        if (hairImage != null) {
            // For hairIndex2 = -1, the hair image is bottom-aligned with the body at the body's
            // left edge.
            if (hairIndex2 != -1) {
                g.drawImage(hairImage, ballSpawnPoints[hairIndex2][0] + x2 + x, ballSpawnPoints[hairIndex2][1] + y2 + y, 0);
            } else {
                g.drawImage(hairImage, x + 0, boyOffsetY + lookImage.getHeight() - hairImage.getHeight() + y2 + y, 0);
            }
        }
        // Each optional layer needs both a loaded image and an index other than -1, since -1 would
        // be an invalid row.
        if (arrow != null && hairSlot != -1) {
            g.drawImage(arrow, bottomOffsetsM[hairSlot][0] + x2 + x, bottomOffsetsM[hairSlot][1] + y2 + y, 0);
        }
        if (bootImage != null && accessoryStyle != -1) {
            g.drawImage(bootImage, cueStartPoints[accessoryStyle][0] + x2 + x, cueStartPoints[accessoryStyle][1] + y2 + y, 0);
        }
        if (shoeImage != null && accessoryIndex != -1) {
            g.drawImage(shoeImage, cueEndPoints[accessoryIndex][0] + x2 + x, cueEndPoints[accessoryIndex][1] + y2 + y, 0);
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
        g.setClip(0, 0, 240, 320);
        g.drawImage(faceImage2, angleMap[faceIndex][0] + x2 + x, angleMap[faceIndex][1] - (240 - lookImage.getHeight()) + y, 0);
        if (hairImage != null) {
            if (hairIndex2 != -1) {
                g.drawImage(hairImage, ballLayout[hairIndex2][0] + x2 + x, ballLayout[hairIndex2][1] + y2 + y, 0);
            } else {
                g.drawImage(hairImage, x + 0, buttonHeight + lookImage.getHeight() - hairImage.getHeight() + y2 + y, 0);
            }
        }
        if (arrow != null && hairSlot != -1) {
            g.drawImage(arrow, aimPoints[hairSlot][0] + x2 + x, aimPoints[hairSlot][1] + y2 + y, 0);
        }
        if (bootImage != null && accessoryStyle != -1) {
            g.drawImage(bootImage, collisionMap[accessoryStyle][0] + x2 + x, collisionMap[accessoryStyle][1] + y2 + y, 0);
        }
        if (shoeImage != null && accessoryIndex != -1) {
            g.drawImage(shoeImage, bagOffsets2[accessoryIndex][0] + x2 + x, bagOffsets2[accessoryIndex][1] + y2 + y, 0);
        }
        // The earring and extra layers exist only in this variant.
        if (earringImage2 != null && earringIndex != -1) {
            g.drawImage(earringImage2, bonusMap[earringIndex][0] + x2 + x, bonusMap[earringIndex][1] + y2 + y, 0);
        }
        if (bagImage != null && bagIndex != -1) {
            g.drawImage(bagImage, girlBagPositions[bagIndex][0] + x2 + x, girlBagPositions[bagIndex][1] + y2 + y, 0);
        }
        if (extraImage != null && extraIndex != -1) {
            // extraIndex only gates this layer; the position always comes from row 9 of debugMap.
            g.drawImage(extraImage, debugMap[9][0] + x2 + x, debugMap[9][1] + y2 + y, 0);
        }

    }

    /**
     * Painting order sets the stacking: background, avatar, selection bar, tabs, side bars and
     * arrows, tutorial panel, dialog, corner buttons.
     */
    private void paintScreen(Graphics g) {
        g.setClip(0, 0, 240, 320);
        // Black fill clears the previous frame where the background image does not cover.
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(background, 0, 0, 0);
        if (isMale) {
            drawFrontAvatar(g, 120 - (lookImage.getWidth() >> 1), boyOffsetY);
        } else {
            drawSideAvatar(g, 120 - (lookImage.getWidth() >> 1), buttonHeight);
        }
        // A 14-pixel window under the body; drawing the strip at bottom - 14*(k+1) shows its rows
        // 14k..14k+13, e.g. k = 2 shows rows 28..41.
        g.setClip(95, boyOffsetY + lookImage.getHeight() - 14, barFillImage.getWidth(), 14);
        g.drawImage(barFillImage, 95, boyOffsetY + lookImage.getHeight() - 14 * (slotIndices[2] + 1), 0);
        g.setClip(0, 0, 240, 320);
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

}
