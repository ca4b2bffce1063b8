/*
 * Draws and drives an outfit-picking screen on a 176 × 208 canvas. paintScene3 builds the figure
 * in layers: the body, facial-feature frames, the face, each worn clothing layer, and a preview of
 * the highlighted candidate. It then adds the tab bar, the animated side arrows and the overlays.
 * loadDressAssets reads keys on the same screen, and paintScene3 reads what it changes:
 * selectedIndex, the middle tab categoryValues[2], and the per-slot image and id pairs. Both of
 * loadDressAssets' exit paths drop most screen images and reload the figure set for isMale.
 * Painting therefore needs lookImage, the feature strips, the tab icons and itemImages loaded
 * first.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DressUpCanvas
extends Canvas
implements InfoListener, Runnable, CommandListener {

    public byte state = 0;
    private static BallMIDlet midlet;
    private Thread gameThread;
    private byte phase;
    /**
     * Static, so the value loadDressAssets writes is shared by every instance of the canvas.
     */
    private static byte stage;
    private MenuItem menu;
    private boolean paused;
    private String label;
    private String firstCode;
    private byte slideOffset;
    private Image[] pageImages;
    /**
     * Chooses between the two figure layouts in paintScene3 and between the two asset sets loaded
     * in loadDressAssets.
     */
    public boolean isMale = false;
    public Image[] skinImages;
    private Image coverImage;
    private Image bgImage;
    private Image browGirlImage;
    private Image bangsGirlImage;
    private Image bangsImage;
    private Image eyeBoyImage;
    private Image noseImage;
    private Image scarfImage;
    private Image browBoyImage;
    private Image[] faceImages;
    private Image background2;
    private Image bottomImage;
    /**
     * Whole-body figure. Its width centres the scene, and its height anchors the feature rows, the
     * default top position and the label strip, so paintScene3 needs it non-null.
     */
    public Image lookImage;
    private Image coatImage;
    /**
     * Row of bodyOffsetsWide or bodyOffsetsNarrow used to place faceImage2. A value of -1 makes
     * loadDressAssets fall back to the first face file.
     */
    private int faceIndex;
    /**
     * Frame number in the eye strip; frames are 21 px wide in both layouts.
     */
    private int bodyStyle;
    /**
     * Frame number in the noseImage strip, whose frames are 7 px wide.
     */
    private int cursorCol;
    /**
     * Frame number in the scarfImage strip, whose frames are 10 px wide.
     */
    private int accessoryIndex;
    /**
     * Frame number in the brow strip: 21 px frames for the male figure, 20 px for the female.
     */
    private int browIndex;
    /**
     * Together with boxHeight, the size of the confirmation box that paintScene3 centres on screen
     * while blink is true.
     */
    private int boxWidth;
    private int boxHeight;
    /**
     * Candidate images of the selected category, indexed by selectedIndex and parallel to
     * activeList and to that category's id list.
     */
    private Image[] itemImages;
    private Image faceImage2;
    /**
     * Image worn in category 0, paired with topIndex.
     */
    private Image shadowImage;
    /**
     * Image worn in category 2, paired with accessoryIndex3.
     */
    private Image accessoryImage;
    /**
     * Image worn in category 1, paired with bottomIndex.
     */
    private Image bottomImage2;
    /**
     * Image worn in category 4, paired with earringIndex; only the female layout draws it.
     */
    private Image earringImage2;
    /**
     * Image worn in category 3, paired with accessoryIndex2.
     */
    private Image hatImage;
    /**
     * Image worn in category 5, paired with socksIndex.
     */
    private Image socksImage;
    /**
     * Image worn in category 6, paired with necklaceIndex; only the female layout draws it.
     */
    private Image bagImage;
    /**
     * Item ids of the worn slots. Each picks a row of a position table, and -1 means the slot is
     * empty. For an empty slot paintScene3 skips the layer, except the top, which it draws at a
     * default spot.
     */
    private int topIndex;
    private int bottomIndex;
    private int earringIndex;
    private int accessoryIndex2;
    private int socksIndex;
    private int necklaceIndex;
    private int accessoryIndex3;
    /**
     * Id lists read by loadDressAssets at selectedIndex, one per category: 0 ownedItems, 1
     * bottomIds, 2 bagItems2, 3 accessoryItems, 4 cardItems, 5 bagIds, 6 bagItems. Elements go
     * through String.valueOf and Integer.parseInt, so any element whose text is a decimal integer
     * works.
     */
    private Vector ownedItems;
    private Vector bottomIds;
    private Vector cardItems;
    private Vector accessoryItems;
    private Vector bagIds;
    private Vector bagItems;
    private Vector bagItems2;
    /**
     * Id list of the selected category. The id at selectedIndex, not selectedIndex itself, chooses
     * the activeTable row that places the preview.
     */
    private Vector activeList;
    /**
     * Seven icons, one per category, used for the raised middle tab; listIcons holds the matching
     * plain icons for the other tabs.
     */
    private Image[] tabIconsOn;
    private Image[] listIcons;
    private Image arrowDown;
    private Image arrowDown2;
    private Image bagImage2;
    private Image bagStrapImage;
    /**
     * Five visible tab slots, each holding a category from 0 to 6. Slot 2 is drawn in the centre
     * and is the selected category. loadDressAssets resets the slots to 5, 6, 0, 1, 2, which puts
     * category 0 in the middle.
     */
    private int[] categoryValues;
    /**
     * Position tables hold one {x, y} row per item id, in coordinates where the figure is centred
     * at x = 120. Male layers read clothOffsets, ballPositions, cuePositions, manBagColors and
     * bagPositionsMale. Female layers read girlHairTable, bottomPositionsFemale, earringOffsets,
     * bagOffsets, girlEarringTable, bagPositionsFemale and ballOffsets.
     */
    private int[][] clothOffsets;
    private int[][] ballPositions;
    private int[][] cuePositions;
    private int[][] manBagColors;
    private int[][] bagPositionsMale;
    /**
     * Face positions per faceIndex: bodyOffsetsWide for the male figure, bodyOffsetsNarrow for the
     * female. Their y values are measured for a 240 px tall figure.
     */
    private int[][] bodyOffsetsWide;
    private int[][] bodyOffsetsNarrow;
    private int[][] girlHairTable;
    private int[][] bottomPositionsFemale;
    private int[][] earringOffsets;
    private int[][] bagOffsets;
    private int[][] girlEarringTable;
    private int[][] bagPositionsFemale;
    private int[][] ballOffsets;
    /**
     * Vertical offset of the male figure. The label strip under the figure follows it in both
     * layouts.
     */
    private int bobOffset;
    /**
     * Vertical offset of the female figure.
     */
    private int bodyOffsetB;
    /**
     * Raised on every paintScene3 call; modulo 3 it picks the side-arrow frame.
     */
    private int animFrame;
    /**
     * Highlighted candidate. Any value outside 0 to itemImages.length - 1 turns the preview off.
     */
    private int selectedIndex;
    private int[][] activeTable;
    /**
     * While true, paintScene3 draws the confirmation box with confirmText over the scene.
     */
    private boolean blink;
    private String confirmText;
    private Image panelImage;
    /**
     * Subtracted from every y in the scene, so raising it moves the whole scene up.
     */
    private int scrollOffset;
    private Image qdImage;
    private Image qxImage;
    public Image[] optionImages;
    private Image[] jrcdImages;
    private Image[] nanduImages;
    public Image[] itemIcons;
    private Image[] subMenuImages;
    public Image[] tbImages;
    private Image[] accessoryImages;
    private Image titleImage;
    private Image frameImage;
    private Image borderImage;
    private Image earringImage;
    private Image cursorImage;
    private Image sleeveImage;
    private Image promptImage;
    private Image hintImage;
    private Image faceImage;
    private Image eyebrowImage;
    private Image labelImage;
    private Image tipImage;
    private Image boardImage;
    public Image backdropImage;
    private Image[] extraImages;

    /**
     * Draws back to front: black fill, panel, body, feature frames, face, worn layers, preview,
     * then tabs, arrows and overlays. Later draws cover earlier ones, so this order sets the
     * layering.
     */
    private void paintScene3(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.drawImage(panelImage, 0, 0, 0);
        if (isMale) {
            // left centres lookImage on x = 88, and offsetX + left is always -32 whatever the
            // width. With width 60, left is 58 and offsetX is -90. That -32 maps table x values
            // from a figure centred at 120 onto the screen centre.
            int left = 88 - (lookImage.getWidth() >> 1);
            // offsetY + shiftY always equals -scrollOffset, so table y values move only with
            // scrolling. The body itself lands at bobOffset - scrollOffset.
            int shiftY = bobOffset - scrollOffset;
            int offsetX = -(120 - (lookImage.getWidth() >> 1));
            int offsetY = -bobOffset;
            g.drawImage(lookImage, left, bobOffset + offsetY + shiftY, 0);
            // Feature rows assume a 240 px tall figure; subtracting (240 - height) keeps each
            // feature the same distance from the figure's bottom. Each strip holds equal frames:
            // the clip opens a one-frame window and the strip shifts left by index × frame width.
            // For example, browIndex 2 shifts it 42 px, so the third 21 px frame fills the window.
            g.setClip(offsetX + 108 + left, 133 - (240 - lookImage.getHeight()) + shiftY, 21, 4);
            g.drawImage(browBoyImage, 108 - browIndex * 21 + offsetX + left, 133 - (240 - lookImage.getHeight()) + shiftY, 0);
            g.setClip(offsetX + 115 + left, 138 - (240 - lookImage.getHeight()) + shiftY, 7, 10);
            g.drawImage(noseImage, 115 - cursorCol * 7 + offsetX + left, 138 - (240 - lookImage.getHeight()) + shiftY, 0);
            g.setClip(offsetX + 108 + left, 137 - (240 - lookImage.getHeight()) + shiftY, 21, 4);
            g.drawImage(eyeBoyImage, 108 - bodyStyle * 21 + offsetX + left, 137 - (240 - lookImage.getHeight()) + shiftY, 0);
            g.setClip(offsetX + 114 + left, 148 - (240 - lookImage.getHeight()) + shiftY, 10, 5);
            g.drawImage(scarfImage, 114 - accessoryIndex * 10 + offsetX + left, 148 - (240 - lookImage.getHeight()) + shiftY, 0);
            // The clip is reset so the face and later layers are not cut to the last feature
            // window.
            g.setClip(0, 0, 176, 208);
            g.drawImage(faceImage2, bodyOffsetsWide[faceIndex][0] + offsetX + left,
                    bodyOffsetsWide[faceIndex][1] - (240 - lookImage.getHeight()) + shiftY, 0);
            if (shadowImage != null) {
                // A layer is skipped while its category sits in the middle tab, because the
                // highlighted candidate is drawn in its place at the end; this one is category 0.
                if (topIndex != -1 && categoryValues[2] != 0) {
                    g.drawImage(shadowImage, clothOffsets[topIndex][0] + offsetX + left,
                            clothOffsets[topIndex][1] + offsetY + shiftY, 0);
                } else if (categoryValues[2] != 0) {
                    g.drawImage(shadowImage, left,
                            bobOffset + lookImage.getHeight() - shadowImage.getHeight() + offsetY + shiftY, 0);
                }
            }
            // Category 1 layer; bottomIndex picks the ballPositions row.
            if (bottomImage2 != null && bottomIndex != -1 && categoryValues[2] != 1) {
                g.drawImage(bottomImage2, ballPositions[bottomIndex][0] + offsetX + left,
                        ballPositions[bottomIndex][1] + offsetY + shiftY, 0);
            }
            if (accessoryImage != null && accessoryIndex3 != -1 && categoryValues[2] != 2) {
                g.drawImage(accessoryImage, cuePositions[accessoryIndex3][0] + offsetX + left,
                        cuePositions[accessoryIndex3][1] + offsetY + shiftY, 0);
            }
            if (hatImage != null && accessoryIndex2 != -1 && categoryValues[2] != 3) {
                g.drawImage(hatImage, manBagColors[accessoryIndex2][0] + offsetX + left,
                        manBagColors[accessoryIndex2][1] + offsetY + shiftY, 0);
            }
            if (socksImage != null && socksIndex != -1 && categoryValues[2] != 5) {
                g.drawImage(socksImage, bagPositionsMale[socksIndex][0] + offsetX + left,
                        bagPositionsMale[socksIndex][1] + offsetY + shiftY, 0);
            }
            // The preview is drawn last so it sits above every worn layer, using the activeTable
            // row named by the id at selectedIndex.
            if (selectedIndex <= itemImages.length - 1 && selectedIndex >= 0) {
                g.drawImage(itemImages[selectedIndex],
                        activeTable[Integer.parseInt(String.valueOf(activeList.elementAt(selectedIndex)))][0] + offsetX + left,
                        activeTable[Integer.parseInt(String.valueOf(activeList.elementAt(selectedIndex)))][1] + offsetY + shiftY, 0);
            } else {
                // With no valid highlight, shadowImage is drawn at the default top position
                // instead, so this path needs shadowImage non-null.
                g.drawImage(shadowImage, left,
                        bobOffset + lookImage.getHeight() - shadowImage.getHeight() + offsetY + shiftY, 0);
            }
        } else {
            // Uses the same placement arithmetic as the male branch, but with bodyOffsetB, the
            // female tables and slightly different feature windows. It also draws the category 4
            // and 6 layers, which the male figure lacks.
            int left = 88 - (lookImage.getWidth() >> 1);
            int shiftY = bodyOffsetB - scrollOffset;
            int offsetX = -(120 - (lookImage.getWidth() >> 1));
            int offsetY = -bodyOffsetB;
            g.drawImage(lookImage, left, bodyOffsetB + offsetY + shiftY, 0);
            g.setClip(offsetX + 108 + left, 133 - (240 - lookImage.getHeight()) + shiftY, 20, 5);
            g.drawImage(browBoyImage, 108 - browIndex * 20 + offsetX + left, 133 - (240 - lookImage.getHeight()) + shiftY, 0);
            g.setClip(offsetX + 115 + left, 142 - (240 - lookImage.getHeight()) + shiftY, 7, 7);
            g.drawImage(noseImage, 115 - cursorCol * 7 + offsetX + left, 142 - (240 - lookImage.getHeight()) + shiftY, 0);
            g.setClip(offsetX + 108 + left, 138 - (240 - lookImage.getHeight()) + shiftY, 21, 6);
            g.drawImage(eyeBoyImage, 108 - bodyStyle * 21 + offsetX + left, 138 - (240 - lookImage.getHeight()) + shiftY, 0);
            g.setClip(offsetX + 115 + left, 149 - (240 - lookImage.getHeight()) + shiftY, 10, 5);
            g.drawImage(scarfImage, 115 - accessoryIndex * 10 + offsetX + left, 149 - (240 - lookImage.getHeight()) + shiftY, 0);
            g.setClip(0, 0, 176, 208);
            g.drawImage(faceImage2, bodyOffsetsNarrow[faceIndex][0] + offsetX + left,
                    bodyOffsetsNarrow[faceIndex][1] - (240 - lookImage.getHeight()) + shiftY, 0);
            if (shadowImage != null) {
                if (topIndex != -1 && categoryValues[2] != 0) {
                    g.drawImage(shadowImage, girlHairTable[topIndex][0] + offsetX + left,
                            girlHairTable[topIndex][1] + offsetY + shiftY, 0);
                } else if (categoryValues[2] != 0) {
                    g.drawImage(shadowImage, left,
                            bodyOffsetB + lookImage.getHeight() - shadowImage.getHeight() + offsetY + shiftY, 0);
                }
            }
            if (bottomImage2 != null && bottomIndex != -1 && categoryValues[2] != 1) {
                g.drawImage(bottomImage2, bottomPositionsFemale[bottomIndex][0] + offsetX + left,
                        bottomPositionsFemale[bottomIndex][1] + offsetY + shiftY, 0);
            }
            if (accessoryImage != null && accessoryIndex3 != -1 && categoryValues[2] != 2) {
                g.drawImage(accessoryImage, earringOffsets[accessoryIndex3][0] + offsetX + left,
                        earringOffsets[accessoryIndex3][1] + offsetY + shiftY, 0);
            }
            if (hatImage != null && accessoryIndex2 != -1 && categoryValues[2] != 3) {
                g.drawImage(hatImage, bagOffsets[accessoryIndex2][0] + offsetX + left,
                        bagOffsets[accessoryIndex2][1] + offsetY + shiftY, 0);
            }
            // Category 4 layer, present only in this layout.
            if (earringImage2 != null && earringIndex != -1 && categoryValues[2] != 4) {
                g.drawImage(earringImage2, girlEarringTable[earringIndex][0] + offsetX + left,
                        girlEarringTable[earringIndex][1] + offsetY + shiftY, 0);
            }
            if (socksImage != null && socksIndex != -1 && categoryValues[2] != 5) {
                g.drawImage(socksImage, bagPositionsFemale[socksIndex][0] + offsetX + left,
                        bagPositionsFemale[socksIndex][1] + offsetY + shiftY, 0);
            }
            // Category 6 layer, present only in this layout.
            if (bagImage != null && necklaceIndex != -1 && categoryValues[2] != 6) {
                g.drawImage(bagImage, ballOffsets[necklaceIndex][0] + offsetX + left,
                        ballOffsets[necklaceIndex][1] + offsetY + shiftY, 0);
            }
            if (selectedIndex <= itemImages.length - 1 && selectedIndex >= 0) {
                g.drawImage(itemImages[selectedIndex],
                        activeTable[Integer.parseInt(String.valueOf(activeList.elementAt(selectedIndex)))][0] + offsetX + left,
                        activeTable[Integer.parseInt(String.valueOf(activeList.elementAt(selectedIndex)))][1] + offsetY + shiftY, 0);
            } else {
                g.drawImage(shadowImage, left,
                        bodyOffsetB + lookImage.getHeight() - shadowImage.getHeight() + offsetY + shiftY, 0);
            }
        }
        g.setClip(0, 0, 176, 208);
        g.setClip(0, 0, 176, 208);
        // category tabs; the one in the middle is drawn raised
        for (int i = 0; i < categoryValues.length; i++) {
            if (i != 2) {
                // Anchor 17 is HCENTER|TOP, so tab centres fall at x = 2 + 43 × i: 2, 45, 88, 131,
                // 174. Slot 2 therefore lands on the screen centre, 12 px higher than the rest.
                g.drawImage(listIcons[categoryValues[i]], 13 + i * 43 + 21 - 32, 231 - scrollOffset, 17);
            } else {
                g.drawImage(tabIconsOn[categoryValues[i]], 13 + i * 43 + 21 - 32, 219 - scrollOffset, 17);
            }
        }
        // The left bar and arrow go through drawImageMirrored at the left edge. The right ones use
        // anchor 24 (RIGHT|TOP) at x = 176 and 172, so the two sides sit symmetrically.
        drawImageMirrored(g, bagImage2, 0, 214 - scrollOffset, 0);
        g.drawImage(bagImage2, 176, 214 - scrollOffset, 24);
        drawImageMirrored(g, arrowDown, 4, 234 - scrollOffset, 0);
        g.drawImage(arrowDown, 172, 234 - scrollOffset, 24);
        g.setClip(0, 0, 176, 208);
        // side arrows cycle through three frames
        g.setClip(0, 104, 26, 27);
        // arrowDown2 is a strip of 26 px frames seen through a 26 × 27 window. animFrame 7 gives
        // frame 1 and shifts the strip 26 px left.
        drawImageMirrored(g, arrowDown2, 0 - 26 * (animFrame % 3), 104, 0);
        g.setClip(150, 104, 26, 27);
        g.drawImage(arrowDown2, 150 - 26 * (animFrame % 3), 104, 0);
        // Because the counter advances here, the arrows step one frame per repaint, and their
        // speed follows the repaint rate.
        animFrame++;
        // The label strip holds 14 px rows, and the clip shows one row at the figure's bottom. The
        // image is raised by 14 × (categoryValues[2] + 1), so category 3 raises it 56 px; that is
        // 42 px above the window top, showing rows 42 to 55.
        g.setClip(63, bobOffset + lookImage.getHeight() - 14 - scrollOffset, bagStrapImage.getWidth(), 14);
        g.drawImage(bagStrapImage, 63, bobOffset + lookImage.getHeight() - 14 * (categoryValues[2] + 1) - scrollOffset, 0);
        g.setClip(0, 0, 176, 208);
        if (blink) {
            // The expression parses as (176 - boxWidth) >> 1, since subtraction binds tighter than
            // shift, so boxWidth 100 gives x = 38. drawText gets the screen centre (88, 104).
            drawBox(g, 176 - boxWidth >> 1, 208 - boxHeight >> 1, boxWidth, boxHeight);
            drawText(confirmText, 88, 104, 17, g);
        }
        // Drawn last so the corner icons stay above the confirmation box.
        drawCornerIcons(g, true, true);
    }

    /**
     * Each flag selects one icon. An icon is loaded on first use and kept in its field, so later
     * calls skip the load. The clip is reset first so an earlier clip cannot hide either icon.
     */
    public final void drawCornerIcons(Graphics g, boolean showQD,
            boolean showQX) {
        g.setClip(0, 0, 176, 208);
        if (showQD) {
            if (qdImage != null) {
                // Anchor 36 is BOTTOM|LEFT, pinning the icon's bottom-left corner at (1, 207),
                // just inside the 176 × 208 screen.
                g.drawImage(qdImage, 1, 207, 36);
            } else {
                this.qdImage = DressUpCanvas.loadImage("/our/qd.png");
                g.drawImage(this.qdImage, 1, 207, 36);
            }

        }

        if (showQX) {
            if (qxImage != null) {
                // Anchor 40 is BOTTOM|RIGHT, pinning the icon's bottom-right corner at (175, 207).
                g.drawImage(qxImage, 175, 207, 40);
            } else {
                qxImage = DressUpCanvas.loadImage("/our/qx.png");
                g.drawImage(qxImage, 175, 207, 40);
            }
        }
    }

    /**
     * Three key masks put the highlighted candidate on, two others move the highlight with
     * wraparound, and one more returns without a change. Each mask is tested on its own, so more
     * than one branch can run in a single call.
     */
    private void loadDressAssets() {
        // put on the highlighted item, then reload the dressing screen
        if (isKeyPressed(262144) || isKeyPressed(32768) || isKeyPressed(64)) {
            // The middle tab's category picks the slot. The candidate image is stored directly,
            // and its id comes from that category's list at the same selectedIndex, so itemImages
            // and the list must line up.
            if (selectedIndex <= itemImages.length - 1 && selectedIndex >= 0) {
            switch (categoryValues[2]) {
                case 0:
                    shadowImage = itemImages[selectedIndex];
                    topIndex = Integer.parseInt(String.valueOf(ownedItems.elementAt(selectedIndex)));
                    break;
                case 1:
                    bottomImage2 = itemImages[selectedIndex];
                    bottomIndex = Integer.parseInt(String.valueOf(bottomIds.elementAt(selectedIndex)));
                    break;
                case 2:
                    accessoryImage = itemImages[selectedIndex];
                    accessoryIndex3 = Integer.parseInt(String.valueOf(bagItems2.elementAt(selectedIndex)));
                    break;
                case 3:
                    hatImage = itemImages[selectedIndex];
                    accessoryIndex2 = Integer.parseInt(String.valueOf(accessoryItems.elementAt(selectedIndex)));
                    break;
                case 4:
                    earringImage2 = itemImages[selectedIndex];
                    earringIndex = Integer.parseInt(String.valueOf(cardItems.elementAt(selectedIndex)));
                    break;
                case 5:
                    socksImage = itemImages[selectedIndex];
                    socksIndex = Integer.parseInt(String.valueOf(bagIds.elementAt(selectedIndex)));
                    break;
                case 6:
                    bagImage = itemImages[selectedIndex];
                    necklaceIndex = Integer.parseInt(String.valueOf(bagItems.elementAt(selectedIndex)));
                    break;
                default:
                    break;
            }
            }
            // Called only on this branch; the return branch below leaves it out.
            saveOutfit();
            // Dropping these references lets the images be collected before the dressing set
            // loads. The worn-slot images and faceImage2 are not in this list, so they survive.
            // The candidate just equipped stays reachable through its slot field after itemImages
            // is cleared.
            extraImages = null;
            backdropImage = null;
            frameImage = null;
            borderImage = null;
            earringImage = null;
            cursorImage = null;
            sleeveImage = null;
            promptImage = null;
            hintImage = null;
            faceImage = null;
            eyebrowImage = null;
            labelImage = null;
            tipImage = null;
            boardImage = null;
            lookImage = null;
            eyeBoyImage = null;
            browBoyImage = null;
            scarfImage = null;
            noseImage = null;
            accessoryImages = null;
            titleImage = null;
            coverImage = null;
            tbImages = null;
            itemIcons = null;
            subMenuImages = null;
            optionImages = null;
            jrcdImages = null;
            nanduImages = null;
            panelImage = null;
            coatImage = null;
            skinImages = null;
            itemImages = null;
            // Category 0 becomes the middle, selected tab when the screen returns.
            categoryValues[0] = 5;
            categoryValues[1] = 6;
            categoryValues[2] = 0;
            categoryValues[3] = 1;
            categoryValues[4] = 2;
            background2 = null;
            bottomImage = null;
            pageImages = null;
            faceImages = null;
            bgImage = null;
            bangsImage = null;
            browGirlImage = null;
            bangsGirlImage = null;
            // lookImage and the four feature strips were just nulled, so these checks always
            // reload them. shadowImage and faceImage2 load only if still null, which keeps an
            // equipped top.
            if (isMale) {
                if (lookImage == null) {
                    lookImage = loadImage("/new_man/men_look_0.png");
                }
                if (shadowImage == null) {
                    if (topIndex != -1 && ownedItems.size() != 0) {
                        // Ids start at 0 while file numbers start at 1, so topIndex 4 loads
                        // "/shop/man/5.png". A default top is used when there is no id or
                        // ownedItems is empty.
                        shadowImage = loadImage(new StringBuffer().append("/shop/man/").append(topIndex + 1).append(".png").toString());
                    } else {
                        shadowImage = loadImage("/new_man/01.png");
                    }
                }
                if (faceImage2 == null) {
                    // faceIndex 0 and faceIndex -1 both end up loading the first face file.
                    if (faceIndex != -1) {
                        faceImage2 = loadImage(new StringBuffer().append("/face/man/f").append(faceIndex + 1).append(".png").toString());
                    } else {
                        faceImage2 = loadImage("/face/man/f1.png");
                    }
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
            } else {
                if (lookImage == null) {
                    lookImage = loadImage("/new_man/men_look_1.png");
                }
                if (shadowImage == null) {
                    if (topIndex != -1 && ownedItems.size() != 0) {
                        shadowImage = loadImage(new StringBuffer().append("/shop/girl/").append(topIndex + 1).append(".png").toString());
                    } else {
                        shadowImage = loadImage("/new_man/02.png");
                    }
                }
                if (faceImage2 == null) {
                    if (faceIndex != -1) {
                        faceImage2 = loadImage(new StringBuffer().append("/face/girl/f").append(faceIndex + 1).append(".png").toString());
                    } else {
                        faceImage2 = loadImage("/face/girl/f1.png");
                    }
                }
                if (eyeBoyImage == null) {
                    eyeBoyImage = loadImage("/new_man/yanjing_girl.png");
                }
                if (browBoyImage == null) {
                    browBoyImage = loadImage("/new_man/meimao_girl.png");
                }
                if (noseImage == null) {
                    noseImage = loadImage("/new_man/bz_girl.png");
                }
                if (scarfImage == null) {
                    scarfImage = loadImage("/new_man/zb_girl.png");
                }
            }
            // The tab icons, label strip, arrow and bar images below are never nulled above, so
            // they load only on the first pass. panelImage, which was nulled, is loaded every
            // time.
            loadItemImages();
            if (tabIconsOn == null) {
                tabIconsOn = new Image[7];
                for (int i = 0; i < tabIconsOn.length; i++) {
                    tabIconsOn[i] = loadImage(new StringBuffer().append("/shop/tb").append(i + 1).append("_1.png").toString());
                }
            }
            if (listIcons == null) {
                listIcons = new Image[7];
                for (int i = 0; i < listIcons.length; i++) {
                    listIcons[i] = loadImage(new StringBuffer().append("/shop/tb").append(i + 1).append("_2.png").toString());
                }
            }
            if (bagStrapImage == null) {
                bagStrapImage = loadImage("/shop/wz1.png");
            }
            if (arrowDown == null) {
                arrowDown = loadImage("/shop/jt1.png");
            }
            if (bagImage2 == null) {
                bagImage2 = loadImage("/shop/mb.png");
            }
            panelImage = loadImage("/shop/ws.png");
            // stage is static, so this value reaches every instance; slideOffset is set alongside
            // it on both return paths.
            stage = 104;
            slideOffset = -100;
        }
        // Stepping back from 0 wraps to the last candidate: with four candidates, 0 becomes 3.
        if (isKeyPressed(8192)) {
            if (selectedIndex > 0) {
                selectedIndex--;
            } else {
                selectedIndex = itemImages.length - 1;
            }
        }
        // Stepping forward past the last candidate wraps to 0: with four candidates, 3 becomes 0.
        if (isKeyPressed(16384)) {
            if (selectedIndex < itemImages.length - 1) {
                selectedIndex++;
            } else {
                selectedIndex = 0;
            }
        }
        // reload the dressing screen without putting anything on
        if (isKeyPressed(524288)) {
            // Releases and reloads images exactly as the confirm branch does, but no slot field
            // changes and saveOutfit is not called, so the worn outfit stays as it was.
            extraImages = null;
            backdropImage = null;
            frameImage = null;
            borderImage = null;
            earringImage = null;
            cursorImage = null;
            sleeveImage = null;
            promptImage = null;
            hintImage = null;
            faceImage = null;
            eyebrowImage = null;
            labelImage = null;
            tipImage = null;
            boardImage = null;
            lookImage = null;
            eyeBoyImage = null;
            browBoyImage = null;
            scarfImage = null;
            noseImage = null;
            accessoryImages = null;
            titleImage = null;
            coverImage = null;
            tbImages = null;
            itemIcons = null;
            subMenuImages = null;
            optionImages = null;
            jrcdImages = null;
            nanduImages = null;
            panelImage = null;
            coatImage = null;
            skinImages = null;
            itemImages = null;
            categoryValues[0] = 5;
            categoryValues[1] = 6;
            categoryValues[2] = 0;
            categoryValues[3] = 1;
            categoryValues[4] = 2;
            background2 = null;
            bottomImage = null;
            pageImages = null;
            faceImages = null;
            bgImage = null;
            bangsImage = null;
            browGirlImage = null;
            bangsGirlImage = null;
            // The slot images were kept, so the figure comes back wearing the same items.
            if (isMale) {
                if (lookImage == null) {
                    lookImage = loadImage("/new_man/men_look_0.png");
                }
                if (shadowImage == null) {
                    if (topIndex != -1 && ownedItems.size() != 0) {
                        shadowImage = loadImage(new StringBuffer().append("/shop/man/").append(topIndex + 1).append(".png").toString());
                    } else {
                        shadowImage = loadImage("/new_man/01.png");
                    }
                }
                if (faceImage2 == null) {
                    if (faceIndex != -1) {
                        faceImage2 = loadImage(new StringBuffer().append("/face/man/f").append(faceIndex + 1).append(".png").toString());
                    } else {
                        faceImage2 = loadImage("/face/man/f1.png");
                    }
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
            } else {
                if (lookImage == null) {
                    lookImage = loadImage("/new_man/men_look_1.png");
                }
                if (shadowImage == null) {
                    if (topIndex != -1 && ownedItems.size() != 0) {
                        shadowImage = loadImage(new StringBuffer().append("/shop/girl/").append(topIndex + 1).append(".png").toString());
                    } else {
                        shadowImage = loadImage("/new_man/02.png");
                    }
                }
                if (faceImage2 == null) {
                    if (faceIndex != -1) {
                        faceImage2 = loadImage(new StringBuffer().append("/face/girl/f").append(faceIndex + 1).append(".png").toString());
                    } else {
                        faceImage2 = loadImage("/face/girl/f1.png");
                    }
                }
                if (eyeBoyImage == null) {
                    eyeBoyImage = loadImage("/new_man/yanjing_girl.png");
                }
                if (browBoyImage == null) {
                    browBoyImage = loadImage("/new_man/meimao_girl.png");
                }
                if (noseImage == null) {
                    noseImage = loadImage("/new_man/bz_girl.png");
                }
                if (scarfImage == null) {
                    scarfImage = loadImage("/new_man/zb_girl.png");
                }
            }
            loadItemImages();
            if (tabIconsOn == null) {
                tabIconsOn = new Image[7];
                for (int i = 0; i < tabIconsOn.length; i++) {
                    tabIconsOn[i] = loadImage(new StringBuffer().append("/shop/tb").append(i + 1).append("_1.png").toString());
                }
            }
            if (listIcons == null) {
                listIcons = new Image[7];
                for (int i = 0; i < listIcons.length; i++) {
                    listIcons[i] = loadImage(new StringBuffer().append("/shop/tb").append(i + 1).append("_2.png").toString());
                }
            }
            if (bagStrapImage == null) {
                bagStrapImage = loadImage("/shop/wz1.png");
            }
            if (arrowDown == null) {
                arrowDown = loadImage("/shop/jt1.png");
            }
            if (bagImage2 == null) {
                bagImage2 = loadImage("/shop/mb.png");
            }
            panelImage = loadImage("/shop/ws.png");
            stage = 104;
            slideOffset = -100;
        }
    }
}
