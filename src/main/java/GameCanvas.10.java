/*
 * Draws and drives an avatar dress-up screen on a fixed 240x320 canvas. The screen shows a body
 * image with face-feature cells and the equipped items, placed from per-gender coordinate tables.
 * It also has a five-tab category carousel and a preview of the highlighted item. On a confirm
 * key, handleKeys3 copies the highlighted item's image and table row into the current category's
 * fields and calls saveState. Both confirm and the reset key drop most cached images and reload
 * what the screen needs. paintScene reads the same fields, so each index must be a valid row of
 * its table, with -1 meaning nothing equipped.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener
{
    public byte state = 0;
    private static BallMIDlet midlet;
    public static int keyState;
    private byte subState;
    /**
     * Static, so shared by every instance; handleKeys3 sets it to 104 whenever it rebuilds the
     * screen.
     */
    private static byte screenId;
    private ShopData currentItem;
    private boolean paused;
    private String linkId;
    private String title;
    private byte scrollOffset;
    private Image bodyImages[];
    /**
     * Chooses the male or female branch in paintScene and which asset folders handleKeys3 reloads
     * from; the male branch never draws the category 4 or 6 item.
     */
    public boolean isMale = false;
    public Image skinImages[];
    private Image background;
    private Image ballImage;
    private Image frameImage2;
    private Image bannerImage;
    private Image shadowImage;
    private Image eyeImage2;
    private Image noseImage;
    private Image mouthImage;
    private Image browImage;
    private Image faceImages[];
    private Image hatImage;
    private Image arrowImage2;
    public Image lookImage;
    private Image xzwgImage;
    /**
     * Row of faceHairPositions (male) or angleMap (female) for the face image, and one less than
     * the number in its file name; -1 makes the rebuild load f1.
     */
    private int faceIndex;
    /**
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
     * Width of the message panel, which paintScene centres horizontally when canCue is set.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Images of the items in the current category; selectedItem indexes it, and on confirm one
     * entry becomes the equipped image of that category.
     */
    private Image[] itemImages;
    private Image faceImage2;
    private Image hairImage;
    private Image bootImage;
    private Image arrow;
    private Image earringImage2;
    private Image shoeImage;
    private Image bagImage;
    private Image extraImage;
    /**
     * Equipped category 0 item, a row of ballSpawnPoints or ballLayout; -1 means none, so the
     * default hair is drawn flush with the body's bottom edge.
     */
    private int hairIndex2;
    /**
     * Equipped category 1 item, a row of bottomOffsetsM or aimPoints; -1 means none.
     */
    private int hairSlot;
    /**
     * Equipped category 4 item, a row of bonusMap, drawn only for the female body; -1 means none.
     */
    private int earringIndex;
    /**
     * Equipped category 3 item, a row of cueEndPoints or bagOffsets2; -1 means none.
     */
    private int accessoryIndex;
    /**
     * Equipped category 5 item, a row of manBagPositions or girlBagPositions; -1 means none.
     */
    private int bagIndex;
    /**
     * Equipped category 6 item, a row of debugMap, drawn only for the female body; -1 means none.
     */
    private int extraIndex;
    /**
     * Equipped category 2 item, a row of cueStartPoints or collisionMap; -1 means none.
     */
    private int accessoryStyle;
    /**
     * Table row for each category 0 item, read by position through its string form, so element i
     * belongs to itemImages[i].
     */
    private Vector hairList;
    /**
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
    /**
     * Row of currentOffsets2 for each entry of itemImages, used to place the preview.
     */
    private Vector bonusList;
    /**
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
     * Five visible tabs, each holding a category 0 to 6; entry 2 is the current category, and
     * paintScene and handleKeys3 both key off it.
     */
    private int slotIndices[];
    /**
     * Male item positions: each row is an x, y pair, and the row is chosen by the matching index
     * field; the female tables below work the same way.
     */
    private int ballSpawnPoints[][];
    private int bottomOffsetsM[][];
    private int cueStartPoints[][];
    private int cueEndPoints[][];
    private int manBagPositions[][];
    private int faceHairPositions[][];
    private int angleMap[][];
    private int ballLayout[][];
    private int aimPoints[][];
    private int collisionMap[][];
    private int bagOffsets2[][];
    private int bonusMap[][];
    private int girlBagPositions[][];
    private int debugMap[][];
    /**
     * Top of the male body image; the category label band uses it for both bodies.
     */
    private int boyOffsetY;
    /**
     * Top of the female body image.
     */
    private int buttonHeight;
    /**
     * Frame counter for the side arrows, increased on every paint.
     */
    private int activePlayer;
    /**
     * Highlighted item in itemImages; a value outside it makes paintScene draw the current hair
     * instead of a preview.
     */
    private int selectedItem;
    /**
     * Preview positions, indexed by the bonusList entry of the highlighted item.
     */
    private int currentOffsets2[][];
    /**
     * When true, paintScene draws a centred panel with statusText over the scene.
     */
    private boolean canCue;
    private String statusText;
    private Image backgroundImage;
    private Image bottomLeftButton;
    private Image bottomRightButton;
    public Image cdImages[];
    private Image leftImages[];
    private Image rightImages[];
    public Image arrowFrames[];
    private Image accessoryImages[];
    public Image buttonImages[];
    private Image buttonImages2[];
    private Image backImage;
    private Image bodyImage;
    private Image shopYImage;
    private Image earringImage;
    private Image mouthShopImage;
    private Image shopSImage;
    private Image shopXImage;
    private Image shopXsImage;
    private Image faceImage;
    private Image eyebrowImage;
    private Image bzImage;
    private Image eyeImage;
    private Image zbImage;
    public Image panelImage;
    private Image[] bubbles;

    /**
     * Paints the whole screen back to front: body, face cells, face image, equipped items except
     * the current category, preview, tabs, bars, arrows, category label, optional panel and corner
     * buttons. lookImage, hairImage, faceImage2, the feature strips and the tab, bar and arrow
     * images must already be loaded, as the handleKeys3 rebuild does.
     */
    private void paintScene(Graphics graphics) {
        // Filling black first clears any area the background image leaves uncovered.
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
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
            graphics.setClip(0, 0, 240, 320);

            // Only the y coordinate gets the face offset; x comes from the table as is.
            int fx2 = this.faceHairPositions[this.faceIndex][0];
            int fy2 = this.faceHairPositions[this.faceIndex][1];
            graphics.drawImage(this.faceImage2, fx2, fy2 + faceOY, 0);

            if (this.hairImage != null) {
                // Skipped while category 0 is current, because the preview at the end draws the
                // candidate in its place; with nothing equipped, the default hair sits on the
                // body's bottom edge.
                if (this.hairIndex2 == -1 || this.slotIndices[2] == 0) {
                    if (this.slotIndices[2] != 0) {
                        graphics.drawImage(this.hairImage, lookX, this.boyOffsetY + this.lookImage.getHeight() - this.hairImage.getHeight(), 0);
                    }
                } else {
                    int hair2X = this.ballSpawnPoints[this.hairIndex2][0];
                    int hair2Y = this.ballSpawnPoints[this.hairIndex2][1];
                    graphics.drawImage(this.hairImage, hair2X, hair2Y, 0);
                }
            }

            // Each equipped item follows one pattern: nothing is drawn for a null image or index
            // -1, nor while its own category is current, which the preview replaces.
            if (this.arrow == null || this.hairSlot == -1) {
            } else if (this.slotIndices[2] == 1) {
            } else {
                int arrow = this.bottomOffsetsM[this.hairSlot][0];
                int arrow2 = this.bottomOffsetsM[this.hairSlot][1];
                graphics.drawImage(this.arrow, arrow, arrow2, 0);
            }

            if (this.bootImage == null || this.accessoryStyle == -1) {
            } else if (this.slotIndices[2] == 2) {
            } else {
                int boot = this.cueStartPoints[this.accessoryStyle][0];
                int boot2 = this.cueStartPoints[this.accessoryStyle][1];
                graphics.drawImage(this.bootImage, boot, boot2, 0);
            }

            if (this.shoeImage == null || this.accessoryIndex == -1) {
            } else if (this.slotIndices[2] == 3) {
            } else {
                int shoe = this.cueEndPoints[this.accessoryIndex][0];
                int shoe2 = this.cueEndPoints[this.accessoryIndex][1];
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
            // draws itemImages[1] at currentOffsets2[3].
            if (this.selectedItem > this.itemImages.length - 1 || this.selectedItem < 0) {
                graphics.drawImage(this.hairImage, lookX, this.boyOffsetY + this.lookImage.getHeight() - this.hairImage.getHeight(), 0);
            } else {
                // The element is read through its string form, so a non-numeric entry throws
                // NumberFormatException.
                int index = Integer.parseInt(String.valueOf(this.bonusList.elementAt(this.selectedItem)));
                graphics.drawImage(this.itemImages[this.selectedItem], this.currentOffsets2[index][0], this.currentOffsets2[index][1], 0);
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

            graphics.setClip(0, 0, 240, 320);

            int fx = this.angleMap[this.faceIndex][0];
            int fy = this.angleMap[this.faceIndex][1];
            graphics.drawImage(this.faceImage2, fx, fy + faceOY, 0);

            if (this.hairImage != null) {
                if (this.hairIndex2 == -1 || this.slotIndices[2] == 0) {
                    if (this.slotIndices[2] != 0) {
                        graphics.drawImage(this.hairImage, lookX, this.buttonHeight + this.lookImage.getHeight() - this.hairImage.getHeight(), 0);
                    }
                } else {
                    int hair2X = this.ballLayout[this.hairIndex2][0];
                    int hair2Y = this.ballLayout[this.hairIndex2][1];
                    graphics.drawImage(this.hairImage, hair2X, hair2Y, 0);
                }
            }

            if (this.arrow == null || this.hairSlot == -1) {
            } else if (this.slotIndices[2] == 1) {
            } else {
                int arrow = this.aimPoints[this.hairSlot][0];
                int arrow2 = this.aimPoints[this.hairSlot][1];
                graphics.drawImage(this.arrow, arrow, arrow2, 0);
            }

            if (this.bootImage == null || this.accessoryStyle == -1) {
            } else if (this.slotIndices[2] == 2) {
            } else {
                int boot = this.collisionMap[this.accessoryStyle][0];
                int boot2 = this.collisionMap[this.accessoryStyle][1];
                graphics.drawImage(this.bootImage, boot, boot2, 0);
            }

            if (this.shoeImage == null || this.accessoryIndex == -1) {
            } else if (this.slotIndices[2] == 3) {
            } else {
                int shoe = this.bagOffsets2[this.accessoryIndex][0];
                int shoe2 = this.bagOffsets2[this.accessoryIndex][1];
                graphics.drawImage(this.shoeImage, shoe, shoe2, 0);
            }

            // Category 4 has no counterpart in the male branch.
            if (this.earringImage2 == null || this.earringIndex == -1) {
            } else if (this.slotIndices[2] == 4) {
            } else {
                int earring = this.bonusMap[this.earringIndex][0];
                int earring2 = this.bonusMap[this.earringIndex][1];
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
                int extra = this.debugMap[this.extraIndex][0];
                int extra2 = this.debugMap[this.extraIndex][1];
                graphics.drawImage(this.extraImage, extra, extra2, 0);
            }

            if (this.selectedItem > this.itemImages.length - 1 || this.selectedItem < 0) {
                graphics.drawImage(this.hairImage, lookX, this.buttonHeight + this.lookImage.getHeight() - this.hairImage.getHeight(), 0);
            } else {
                int index = Integer.parseInt(String.valueOf(this.bonusList.elementAt(this.selectedItem)));
                graphics.drawImage(this.itemImages[this.selectedItem], this.currentOffsets2[index][0], this.currentOffsets2[index][1], 0);
            }
        }

        graphics.setClip(0, 0, 240, 320);

        // Item tabs; the current slot's tab is drawn raised
        graphics.setClip(0, 0, 240, 320);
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
        graphics.setClip(0, 0, 240, 320);

        // Side arrows, animated over three frames
        graphics.setClip(0, 160, 26, 27);
        // Frame activePlayer % 3 is shown; for example, a count of 4 gives frame 1, drawn from x
        // -26, so pixels 26 to 51 fill the window.
        drawMirrored(graphics, this.arrowImage, 0 - 26 * (this.activePlayer % 3), 160, 0);
        graphics.setClip(214, 160, 26, 27);
        graphics.drawImage(this.arrowImage, 214 - 26 * (this.activePlayer % 3), 160, 0);
        // Counting here makes the animation advance once per repaint.
        this.activePlayer++;

        graphics.setClip(95, this.boyOffsetY + this.lookImage.getHeight() - 14, this.barFillImage.getWidth(), 14);
        // Shows row s = slotIndices[2] of a strip of 14 px labels: the clip top is B-14 and the
        // image top is B-14(s+1), so s = 3 shows rows 42 to 55.
        graphics.drawImage(this.barFillImage, 95, this.boyOffsetY + this.lookImage.getHeight() - 14 * (this.slotIndices[2] + 1), 0);
        graphics.setClip(0, 0, 240, 320);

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
        graphics.setClip(0, 0, 240, 320);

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
        // Equip the selected item in the current slot, then reset the screen's images
        if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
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
            // Clearing these references lets the images be reclaimed. hairImage, faceImage2, the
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
            this.faceImage = null;
            eyebrowImage = null;
            bzImage = null;
            eyeImage = null;
            zbImage = null;
            lookImage = null;
            eyeImage2 = null;
            browImage = null;
            mouthImage = null;
            noseImage = null;
            buttonImages2 = null;
            backImage = null;
            background = null;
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

                if (this.faceImage2 == null) {
                    if (this.faceIndex != -1) {
                        // For example, faceIndex 0 loads f1.png, the same file as the -1 fallback.
                        this.faceImage2 = loadImage("/face/man/f" + (this.faceIndex + 1) + ".png");
                    } else {
                        this.faceImage2 = loadImage("/face/man/f1.png");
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

                if (this.faceImage2 == null) {
                    if (this.faceIndex != -1) {
                        this.faceImage2 = loadImage("/face/girl/f" + (this.faceIndex + 1) + ".png");
                    } else {
                        this.faceImage2 = loadImage("/face/girl/f1.png");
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
            this.faceImage = null;
            eyebrowImage = null;
            bzImage = null;
            eyeImage = null;
            zbImage = null;
            lookImage = null;
            eyeImage2 = null;
            browImage = null;
            mouthImage = null;
            noseImage = null;
            buttonImages2 = null;
            backImage = null;
            background = null;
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

                if (this.faceImage2 == null) {
                    if (this.faceIndex != -1) {
                        this.faceImage2 = loadImage("/face/man/f" + (this.faceIndex + 1) + ".png");
                    } else {
                        this.faceImage2 = loadImage("/face/man/f1.png");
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

                if (this.faceImage2 == null) {
                    if (this.faceIndex != -1) {
                        this.faceImage2 = loadImage("/face/girl/f" + (this.faceIndex + 1) + ".png");
                    } else {
                        this.faceImage2 = loadImage("/face/girl/f1.png");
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
}
