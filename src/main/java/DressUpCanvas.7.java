/*
 * Runs a character-customisation screen on a 176x208 canvas, where the player cycles through face
 * features, previews the dressed avatar and confirms or leaves. handleCustomizeInput reads the
 * pressed key codes and updates shared indices (style, brow, eye, nose, mouth, outfit and
 * accessory slots) plus the selectingPart and confirming flags. paintCustomizeScreen reads the
 * same indices each frame and hands off to paintMaleAvatar or paintFemaleAvatar, which stack the
 * base avatar, clipped feature frames, hairstyle and worn items. Leaving releases the screen's
 * images and reloads the creation set before switching stage. Confirming adds item 10 and moves to
 * stage 106.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte state = 0;
    private static BallMIDlet midlet;
    private Thread gameThread;
    private static byte stage;
    private GameData gameData;
    private boolean active;
    private String message;
    private static String codeFirst;
    private byte subStage;
    private Image[] bodyImages;
    public boolean isMale = false;
    public Image[] skinImages;
    /**
     * Feature cursor, 0 to 4, kept in step with selectedPart: both move together and wrap at the
     * same ends.
     */
    private int partCursor;
    private Image cursorImage;
    public String[] descLines;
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
    private Image titleImage;
    private Image logoImage;
    public Image avatarImage;
    /**
     * Which feature the value keys change: 0 hairstyle, 1 brow, 2 eye, 3 nose, 4 mouth, going by
     * the branches in handleCustomizeInput.
     */
    private int selectedPart;
    /**
     * Three-digit wheel, each digit 0 to 9 and wrapping. Every value step moves all three digits
     * together; only the middle digit is read, as the hairstyle index.
     */
    private int[] wheelDigits;
    private int styleIndex;
    private int eyeIndex;
    private int noseIndex;
    private int mouthIndex;
    private int browIndex;
    /**
     * True while the keys move between features, false while they change the chosen feature's
     * value; the toggle key flips it.
     */
    private boolean selectingPart;
    private int boxWidth;
    private int boxHeight;
    /**
     * Set by the first confirm press. While it is set, the feature keys and the toggle are
     * ignored, a second confirm commits, and the back key only clears it.
     */
    private boolean confirming;
    public Image backgroundImage;
    private Image styleImage;
    private Image outfitImage;
    private Image handheldImage;
    private Image headwearImage;
    private Image hairpieceImage;
    private Image neckwearImage;
    private Image footwearImage;
    private Image ornamentImage;
    private int outfitIndex;
    private int headwearIndex;
    private int hairpieceIndex;
    private int neckwearIndex;
    private int footwearIndex;
    private int ornamentIndex;
    private int handheldIndex;
    /**
     * Holds Integer item ids; confirming adds the boxed value 10.
     */
    private Vector ownedItems;
    private Image[] centerButtonImages;
    private Image[] buttonImages;
    private Image arrowImage;
    private Image barImage;
    private Image buttonLabelImage;
    /**
     * One frame index per bottom button. Index 2 picks from centerButtonImages and also selects
     * the 14-pixel row of buttonLabelImage; the others pick from buttonImages.
     */
    private int[] buttonStates;
    /**
     * Item placement tables: each row is indexed by an item index and holds an x, y pair, added to
     * the avatar's centring shift and draw origin.
     */
    private int[][] maleOutfitOffsets;
    private int[][] maleHeadwearOffsets;
    private int[][] maleHandheldOffsets;
    private int[][] maleNeckwearOffsets;
    private int[][] maleFootwearOffsets;
    private int[][] maleStyleOffsets;
    private int[][] femaleStyleOffsets;
    private int[][] femaleOutfitOffsets;
    private int[][] femaleHeadwearOffsets;
    private int[][] femaleHandheldOffsets;
    private int[][] femaleNeckwearOffsets;
    private int[][] femaleHairpieceOffsets;
    private int[][] femaleFootwearOffsets;
    private int[][] femaleOrnamentOffsets;
    /**
     * Vertical placement of the male avatar; paintMaleAvatar subtracts it again, so the passed y
     * alone decides where the base image lands.
     */
    private int maleOffsetY;
    private int femaleOffsetY;
    private boolean showDialog;
    private String dialogText;
    private Image panelImage;
    /**
     * Subtracted from every vertical position on the customise screen, so raising it moves the
     * avatar, buttons and bars up together.
     */
    private int scrollOffset;
    public Image[] shopImages;
    private Image[] previewImages;
    private Image[] thumbImages;
    /**
     * When it is 1, the description banner with its title, frame and text lines is painted over
     * the screen.
     */
    public byte popupState;
    public Image[] iconImages;
    private Image[] listImages;
    public Image[] itemImages;
    private Image[] tabImages;
    private Image frameImage;
    public Image popupTitleImage;
    /**
     * Number of text lines scrolled off the top of the banner; each unit shifts the text up by one
     * font height.
     */
    public int lineOffset;
    /**
     * Banner size; the banner is centred horizontally and sits on the bottom edge of the 208-pixel
     * screen.
     */
    int bannerWidth;
    int bannerHeight;
    private Image[] effectImages;

    /**
     * Handles one frame of input. In feature-select mode the arrow codes move between features. In
     * value mode they step the chosen feature with wraparound. Then it handles the mode toggle,
     * the back code and the confirm code, in that order. The order matters: a frame where a value
     * code and the toggle code are both pressed first changes the value and then switches mode.
     */
    private void handleCustomizeInput() {
        if (selectingPart) {
            // choose which facial feature to edit
            if (!confirming) {
                // Codes 8192 and 32 step backwards and 16384 and 128 step forwards; either pair
                // gives the same result.
                if (isKeyPressed(8192) || isKeyPressed(32)) {
                    if (selectedPart == 0) {
                        selectedPart = 4;
                    } else {
                        selectedPart--;
                    }
                    if (partCursor == 0) {
                        partCursor = 4;
                    } else {
                        partCursor--;
                    }
                    // Switching features resets the wheel to 9,0,1, so its middle digit restarts
                    // at 0. Example: after a reset, a forward step on the hairstyle sets
                    // styleIndex to 1 and a backward step sets it to 9, whatever it was before.
                    wheelDigits[0] = 9;
                    wheelDigits[1] = 0;
                    wheelDigits[2] = 1;
                }
                if (isKeyPressed(16384) || isKeyPressed(128)) {
                    if (selectedPart == 4) {
                        selectedPart = 0;
                    } else {
                        selectedPart++;
                    }
                    if (partCursor == 4) {
                        partCursor = 0;
                    } else {
                        partCursor++;
                    }
                    wheelDigits[0] = 9;
                    wheelDigits[1] = 0;
                    wheelDigits[2] = 1;
                }
            }
        } else if (!confirming) {
            // cycle the value of the selected feature
            if (isKeyPressed(8192) || isKeyPressed(32)) {
                // Every digit moves down with wrap, so 9,0,1 becomes 8,9,0, and 0 wraps to 9.
                for (int i = 0; i < wheelDigits.length; i++) {
                    if (wheelDigits[i] == 0) {
                        wheelDigits[i] = 9;
                    } else {
                        wheelDigits[i]--;
                    }
                }
                // The hairstyle takes the middle wheel digit, so it ranges 0 to 9. The other
                // features keep their own counters.
                if (selectedPart == 0) {
                    styleIndex = wheelDigits[1];
                } else if (selectedPart == 1) {
                    // Brow, nose and mouth wrap within 0 to 4, and eyes within 0 to 9. These
                    // indices choose the frame shown from the matching feature strip.
                    if (browIndex == 0) {
                        browIndex = 4;
                    } else {
                        browIndex--;
                    }
                } else if (selectedPart == 2) {
                    if (eyeIndex == 0) {
                        eyeIndex = 9;
                    } else {
                        eyeIndex--;
                    }
                } else if (selectedPart == 3) {
                    if (noseIndex == 0) {
                        noseIndex = 4;
                    } else {
                        noseIndex--;
                    }
                } else if (selectedPart == 4) {
                    if (mouthIndex == 0) {
                        mouthIndex = 4;
                    } else {
                        mouthIndex--;
                    }
                }
            }
            // Forward step, the mirror of the backward one: 9,0,1 becomes 0,1,2, giving styleIndex
            // 1, and 9 wraps to 0.
            if (isKeyPressed(16384) || isKeyPressed(128)) {
                for (int i = 0; i < wheelDigits.length; i++) {
                    if (wheelDigits[i] == 9) {
                        wheelDigits[i] = 0;
                    } else {
                        wheelDigits[i]++;
                    }
                }
                // Same per-feature mapping as the backward branch, but counting up and wrapping
                // from the top of each range back to 0.
                if (selectedPart == 0) {
                    styleIndex = wheelDigits[1];
                } else if (selectedPart == 1) {
                    if (browIndex == 4) {
                        browIndex = 0;
                    } else {
                        browIndex++;
                    }
                } else if (selectedPart == 2) {
                    if (eyeIndex == 9) {
                        eyeIndex = 0;
                    } else {
                        eyeIndex++;
                    }
                } else if (selectedPart == 3) {
                    if (noseIndex == 4) {
                        noseIndex = 0;
                    } else {
                        noseIndex++;
                    }
                } else if (selectedPart == 4) {
                    if (mouthIndex == 4) {
                        mouthIndex = 0;
                    } else {
                        mouthIndex++;
                    }
                }
            }
        }
        // Codes 32768 and 64 flip between choosing a feature and changing its value. This is
        // blocked while confirming, so the pending confirmation cannot be left half-done.
        if ((isKeyPressed(32768) || isKeyPressed(64)) && !confirming) {
            selectingPart = !selectingPart;
        }
        // Code 524288 works as back: during a confirmation it only cancels, otherwise it leaves
        // the screen.
        if (isKeyPressed(524288)) {
            if (confirming) {
                confirming = false;
            } else {
                // release the screen's images and reload the character creation set
                effectImages = null;
                avatarImage = null;
                eyeBoyImage = null;
                browBoyImage = null;
                scarfImage = null;
                noseImage = null;
                tabImages = null;
                frameImage = null;
                cursorImage = null;
                itemImages = null;
                iconImages = null;
                listImages = null;
                shopImages = null;
                previewImages = null;
                thumbImages = null;
                panelImage = null;
                skinImages = null;
                faceImages = null;
                avatarImage = null;
                outfitImage = null;
                titleImage = null;
                logoImage = null;
                bodyImages = null;
                eyeBoyImage = null;
                browBoyImage = null;
                noseImage = null;
                scarfImage = null;
                bgImage = null;
                browGirlImage = null;
                bangsGirlImage = null;
                bangsImage = null;
                // Every image field was cleared just above, so each null check here succeeds and
                // the whole set reloads. The exception is borderImage, which was not cleared and
                // loads only if it was never set.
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
                if (eyeBoyImage == null) {
                    eyeBoyImage = loadImage("/new_man/yanjing_boy.png");
                }
                if (browBoyImage == null) {
                    browBoyImage = loadImage("/new_man/meimao_boy.png");
                }
                if (noseImage == null) {
                    noseImage = loadImage("/new_man/bz_boy.png");
                }
                if (scarfImage == null) {
                    scarfImage = loadImage("/new_man/zb_boy.png");
                }
                if (bgImage == null) {
                    bgImage = loadImage("/new_man/yanjing_girl.png");
                }
                if (browGirlImage == null) {
                    browGirlImage = loadImage("/new_man/meimao_girl.png");
                }
                if (bangsGirlImage == null) {
                    bangsGirlImage = loadImage("/new_man/bz_girl.png");
                }
                if (bangsImage == null) {
                    bangsImage = loadImage("/new_man/zb_girl.png");
                }
                // The same file is also loaded into bodyImages slot 14, so the two fields each
                // hold their own load of it.
                if (borderImage == null) {
                    borderImage = loadImage("/our/xk.png");
                }
                // Stage 100 with subStage -100 is where leaving this screen goes. The images
                // loaded above must be ready before the next paint of that stage.
                stage = 100;
                subStage = -100;
            }
        }
        // Code 262144 is a two-step confirm: the first press only sets confirming, and a second
        // press while confirming commits.
        if (isKeyPressed(262144)) {
            if (confirming) {
                // Commit: records item 10 as owned and wears it as the outfit. applySelection runs
                // before the state reset and initStage, and the return skips the rest of the
                // frame's handling.
                Integer integer = new Integer(10);
                ownedItems.addElement(integer);
                outfitIndex = 10;
                applySelection();
                state = 0;
                initStage();
                setStage((byte) 106);
                return;
            }
            confirming = true;
        }
    }

    /**
     * Draws the male avatar with its top-left at x, y. First the base image, then the brow, nose,
     * eye and mouth frames through small clip windows, then the hairstyle and any worn outfit,
     * headwear, handheld, neckwear and footwear. Layer order decides what covers what.
     */
    public final void paintMaleAvatar(Graphics graphics, int x, int y) {
        // Centring shift for tables laid out around a 240-wide frame. Example: an avatar 100
        // pixels wide gives -(120 - 50) = -70.
        int offsetX = -(120 - (avatarImage.getWidth() >> 1));
        // Adding maleOffsetY and then its negative cancels out, so the base image is drawn exactly
        // at y.
        int offsetY = -maleOffsetY;
        graphics.drawImage(avatarImage, x, maleOffsetY + offsetY + y, 0);
        // Each feature sits at a fixed point measured from the bottom of a 240-high frame: 240
        // minus the avatar height lifts it. Example: height 200 puts the brow row at 133 - 40 = 93
        // below y.
        graphics.setClip(offsetX + 108 + x, 133 - (240 - avatarImage.getHeight()) + y, 21, 4);
        // The brow strip holds frames 21 pixels wide side by side. Shifting it left by
        // browIndex*21 under a 21x4 clip shows only that frame; index 2 shifts it by 42.
        graphics.drawImage(browBoyImage, 108 - browIndex * 21 + offsetX + x, 133 - (240 - avatarImage.getHeight()) + y, 0);
        graphics.setClip(offsetX + 115 + x, 138 - (240 - avatarImage.getHeight()) + y, 7, 10);
        graphics.drawImage(noseImage, 115 - noseIndex * 7 + offsetX + x, 138 - (240 - avatarImage.getHeight()) + y, 0);
        graphics.setClip(offsetX + 108 + x, 137 - (240 - avatarImage.getHeight()) + y, 21, 4);
        graphics.drawImage(eyeBoyImage, 108 - eyeIndex * 21 + offsetX + x, 137 - (240 - avatarImage.getHeight()) + y, 0);
        graphics.setClip(offsetX + 114 + x, 148 - (240 - avatarImage.getHeight()) + y, 10, 5);
        graphics.drawImage(scarfImage, 114 - mouthIndex * 10 + offsetX + x, 148 - (240 - avatarImage.getHeight()) + y, 0);
        // The clip goes back to the full screen before the unclipped layers; otherwise the
        // hairstyle and items would be cut to the mouth window.
        graphics.setClip(0, 0, 176, 208);
        // The hairstyle position comes from the row for styleIndex; its y is measured from the
        // bottom of the 240 frame like the features.
        graphics.drawImage(styleImage, maleStyleOffsets[styleIndex][0] + offsetX + x, maleStyleOffsets[styleIndex][1] - (240 - avatarImage.getHeight()) + y, 0);
        // With outfitIndex -1, the outfit is bottom-aligned to the avatar instead of using a table
        // row.
        if (outfitImage != null) {
            if (outfitIndex != -1) {
                graphics.drawImage(outfitImage, maleOutfitOffsets[outfitIndex][0] + offsetX + x, maleOutfitOffsets[outfitIndex][1] + offsetY + y, 0);
            } else {
                // The sum reduces to y + avatar height - outfit height, so the outfit's bottom
                // edge meets the avatar's bottom edge.
                graphics.drawImage(outfitImage, x, maleOffsetY + avatarImage.getHeight() - outfitImage.getHeight() + offsetY + y, 0);
            }
        }
        // Each item needs both a loaded image and an index other than -1; the index picks the
        // table row for its position.
        if (headwearImage != null && headwearIndex != -1) {
            graphics.drawImage(headwearImage, maleHeadwearOffsets[headwearIndex][0] + offsetX + x, maleHeadwearOffsets[headwearIndex][1] + offsetY + y, 0);
        }
        if (handheldImage != null && handheldIndex != -1) {
            graphics.drawImage(handheldImage, maleHandheldOffsets[handheldIndex][0] + offsetX + x, maleHandheldOffsets[handheldIndex][1] + offsetY + y, 0);
        }
        if (neckwearImage != null && neckwearIndex != -1) {
            graphics.drawImage(neckwearImage, maleNeckwearOffsets[neckwearIndex][0] + offsetX + x, maleNeckwearOffsets[neckwearIndex][1] + offsetY + y, 0);
        }
        if (footwearImage != null && footwearIndex != -1) {
            graphics.drawImage(footwearImage, maleFootwearOffsets[footwearIndex][0] + offsetX + x, maleFootwearOffsets[footwearIndex][1] + offsetY + y, 0);
        }
    }

    /**
     * Female counterpart of paintMaleAvatar. It reads the same feature strips and indices, but
     * with slightly different clip windows, such as a 20-pixel brow frame. It also draws hairpiece
     * and ornament layers, which the male version lacks.
     */
    public final void paintFemaleAvatar(Graphics graphics, int x, int y) {
        int offsetX = -(120 - (avatarImage.getWidth() >> 1));
        int offsetY = -femaleOffsetY;
        graphics.drawImage(avatarImage, x, femaleOffsetY + offsetY + y, 0);
        // Brow frames here are 20 wide, so browIndex 3 shifts the strip by 60 under a 20x5 window.
        graphics.setClip(offsetX + 108 + x, 133 - (240 - avatarImage.getHeight()) + y, 20, 5);
        graphics.drawImage(browBoyImage, 108 - browIndex * 20 + offsetX + x, 133 - (240 - avatarImage.getHeight()) + y, 0);
        graphics.setClip(offsetX + 115 + x, 142 - (240 - avatarImage.getHeight()) + y, 7, 7);
        graphics.drawImage(noseImage, 115 - noseIndex * 7 + offsetX + x, 142 - (240 - avatarImage.getHeight()) + y, 0);
        graphics.setClip(offsetX + 108 + x, 138 - (240 - avatarImage.getHeight()) + y, 21, 6);
        graphics.drawImage(eyeBoyImage, 108 - eyeIndex * 21 + offsetX + x, 138 - (240 - avatarImage.getHeight()) + y, 0);
        graphics.setClip(offsetX + 115 + x, 149 - (240 - avatarImage.getHeight()) + y, 10, 5);
        graphics.drawImage(scarfImage, 115 - mouthIndex * 10 + offsetX + x, 149 - (240 - avatarImage.getHeight()) + y, 0);
        graphics.setClip(0, 0, 176, 208);
        graphics.drawImage(styleImage, femaleStyleOffsets[styleIndex][0] + offsetX + x, femaleStyleOffsets[styleIndex][1] - (240 - avatarImage.getHeight()) + y, 0);
        if (outfitImage != null) {
            if (outfitIndex != -1) {
                graphics.drawImage(outfitImage, femaleOutfitOffsets[outfitIndex][0] + offsetX + x, femaleOutfitOffsets[outfitIndex][1] + offsetY + y, 0);
            } else {
                graphics.drawImage(outfitImage, x, femaleOffsetY + avatarImage.getHeight() - outfitImage.getHeight() + offsetY + y, 0);
            }
        }
        if (headwearImage != null && headwearIndex != -1) {
            graphics.drawImage(headwearImage, femaleHeadwearOffsets[headwearIndex][0] + offsetX + x, femaleHeadwearOffsets[headwearIndex][1] + offsetY + y, 0);
        }
        if (handheldImage != null && handheldIndex != -1) {
            graphics.drawImage(handheldImage, femaleHandheldOffsets[handheldIndex][0] + offsetX + x, femaleHandheldOffsets[handheldIndex][1] + offsetY + y, 0);
        }
        if (neckwearImage != null && neckwearIndex != -1) {
            graphics.drawImage(neckwearImage, femaleNeckwearOffsets[neckwearIndex][0] + offsetX + x, femaleNeckwearOffsets[neckwearIndex][1] + offsetY + y, 0);
        }
        // The hairpiece is drawn after neckwear and before footwear, so later layers cover it
        // where they overlap.
        if (hairpieceImage != null && hairpieceIndex != -1) {
            graphics.drawImage(hairpieceImage, femaleHairpieceOffsets[hairpieceIndex][0] + offsetX + x, femaleHairpieceOffsets[hairpieceIndex][1] + offsetY + y, 0);
        }
        if (footwearImage != null && footwearIndex != -1) {
            graphics.drawImage(footwearImage, femaleFootwearOffsets[footwearIndex][0] + offsetX + x, femaleFootwearOffsets[footwearIndex][1] + offsetY + y, 0);
        }
        // The ornament is drawn when one is chosen, at its own row of its table.
        if (ornamentImage != null && ornamentIndex != -1) {
            graphics.drawImage(ornamentImage, femaleOrnamentOffsets[ornamentIndex][0] + offsetX + x, femaleOrnamentOffsets[ornamentIndex][1] + offsetY + y, 0);
        }
    }

    /**
     * Paints one frame of the customise screen. It draws black, the background, the avatar, the
     * bottom buttons and side bars shifted by scrollOffset, then the optional description banner
     * and dialog, and the soft keys last.
     */
    private void paintCustomizeScreen(Graphics graphics) {
        // The black fill covers any part of the screen the background image leaves empty.
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        // Both branches centre the avatar at x 88 and pass the stored offset minus the scroll,
        // which the paint methods undo for the base image.
        if (isMale) {
            paintMaleAvatar(graphics, 88 - (avatarImage.getWidth() >> 1), maleOffsetY - scrollOffset);
        } else {
            paintFemaleAvatar(graphics, 88 - (avatarImage.getWidth() >> 1), femaleOffsetY - scrollOffset);
        }
        // A 14-pixel window under the avatar shows one row of the label image. The image is raised
        // by 14*(state+1), so with buttonStates[2] at 1 the second row shows.
        graphics.setClip(63, (isMale ? maleOffsetY : femaleOffsetY) + avatarImage.getHeight() - 14 - scrollOffset, buttonLabelImage.getWidth(), 14);
        graphics.drawImage(buttonLabelImage, 63, (isMale ? maleOffsetY : femaleOffsetY) + avatarImage.getHeight() - 14 * (buttonStates[2] + 1) - scrollOffset, 0);
        graphics.setClip(0, 0, 176, 208);
        for (int i = 0; i < buttonStates.length; i++) {
            if (i != 2) {
                // Buttons are spaced 43 apart from x 2 and drawn with anchor 17, top and
                // horizontal centre. The centre button sits 12 pixels higher.
                graphics.drawImage(buttonImages[buttonStates[i]], 13 + i * 43 + 21 - 32, 231 - scrollOffset, 17);
            } else {
                graphics.drawImage(centerButtonImages[buttonStates[i]], 13 + i * 43 + 21 - 32, 219 - scrollOffset, 17);
            }
        }
        // The bar and arrow are drawn once mirrored at the left edge, and once normally with
        // anchor 24, top right, at the right edge.
        drawMirrored(graphics, barImage, 0, 214 - scrollOffset, 0);
        graphics.drawImage(barImage, 176, 214 - scrollOffset, 24);
        drawMirrored(graphics, arrowImage, 4, 234 - scrollOffset, 0);
        graphics.drawImage(arrowImage, 172, 234 - scrollOffset, 24);
        if (popupState == 1) {
            paintPopupTitle(graphics, 0, 208 - bannerHeight - popupTitleImage.getHeight());
            paintFrame(graphics, 176 - bannerWidth >> 1, 208 - bannerHeight, bannerWidth, bannerHeight, 1);
            // The clip is one pixel short of two font lines, so at most two description lines
            // show, picked by lineOffset.
            graphics.setClip(2, 208 - bannerHeight + 5, 176, (graphics.getFont().getHeight() << 1) - 1);
            // Line i goes at the banner top plus 5, plus i font heights, minus lineOffset font
            // heights. The clip hides lines that fall outside the window.
            for (int i = 0; i < descLines.length; i++) {
                drawOutlinedString(descLines[i], 88,
                        208 - bannerHeight + 5 - lineOffset * graphics.getFont().getHeight() + i * graphics.getFont().getHeight(), 17,
                        graphics);
            }
            paintSoftKeys(graphics, true, true);
        }
        // The dialog panel and its centred text are drawn over everything except the final soft
        // keys.
        if (showDialog) {
            drawPanel(graphics, 176 - boxWidth >> 1, 208 - boxHeight >> 1, boxWidth, boxHeight);
            drawOutlinedString(dialogText, 88, 104, 17, graphics);
        }
        // Soft keys are painted last so they stay on top. When the banner is open they are painted
        // twice.
        paintSoftKeys(graphics, true, true);
    }
}
