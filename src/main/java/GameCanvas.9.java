/*
 * Drives the avatar dressing and shop screens: polls keys with isFrameKey, moves a carousel of
 * category tabs, lists owned items, runs a buy flow that spends coins, and draws the tab screen.
 * updateDressing turns the centre tab into a working set: it reloads item images and points
 * bonusList, currentOffsets and currentOffsets2 at that category's tables. updateShop then reads
 * those tables for selection and prices. Images are loaded lazily and freed by nulling fields. So
 * each screen must reload every image its paint method needs before screenId is switched to it.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Avatar, carousel and purchase state all live in instance fields, so the update and paint methods
 * share data only through these fields and not through parameters.
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    public byte state = 0;
    private static BallMIDlet midlet;
    public static int keyState;
    private byte subState;
    private static byte screenId;
    private Equipment equipped;
    private boolean enabled;
    private String[] messages = new String[4];
    private String infoText;
    private static String ff2;
    private static String ee2;
    private byte scrollOffset;
    private Image[] bodyImages;
    /**
     * Picks the man or girl asset folders and which position tables are bound to currentOffsets2.
     * It also chooses between drawFrontAvatar and drawSideAvatar when painting.
     */
    public boolean isMale = false;
    public Image[] skinImages;
    private Image background2;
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
    private Image xzwgImage;
    private int faceIndex;
    private int dialogWidth;
    private int dialogHeight;
    private Image[] itemImages;
    public Image background;
    private Image faceImage2;
    private Image hairImage;
    private Image bootImage;
    private Image arrow;
    private Image earringImage2;
    private Image shoeImage;
    private Image bagImage;
    private Image extraImage;
    private int hairIndex2;
    private int hairSlot;
    private int earringIndex;
    private int accessoryIndex;
    private int bagIndex;
    private int extraIndex;
    private int accessoryStyle;
    /**
     * Each of these Vectors holds Integer item ids owned in one category. updateShop appends
     * selectedItem on purchase. updateDressing turns each id into a file name by adding one.
     */
    private Vector hairList;
    private Vector balls;
    private Vector beltsList;
    private Vector accessoryIds;
    private Vector bagIds;
    private Vector bagItems;
    private Vector accessoryItems;
    /**
     * Not a copy: it points at the same Vector as the owned list of the current centre tab, as set
     * in updateDressing.
     */
    private Vector bonusList;
    private Image[] coatImages;
    private Image[] tabSelectedImages;
    private Image arrowImage1;
    private Image arrowImage;
    private Image barImage;
    private Image barFillImage;
    /**
     * Each entry is a tab number from 0 to 6, kept in that range by the wraparound in
     * updateDressing. Entry 2 is the centre tab, and it picks the category everywhere in the shown
     * code.
     */
    private int[] slotIndices;
    /**
     * Balance checked against, and reduced by, currentOffsets[selectedItem] in updateShop. It only
     * changes there when a purchase succeeds.
     */
    public int coins;
    private int[] ballY;
    private int[] ballVx;
    private int[] ballVy;
    private int[] ballStates;
    private int[] earringOffsets;
    private int[] bagOffsets;
    private int[] ballScores;
    private int[][] ballSpawnPoints;
    private int[][] bottomOffsetsM;
    private int[][] cueStartPoints;
    private int[][] cueEndPoints;
    private int[][] bounceZonesA;
    private int[][] manBagPositions;
    private int[][] bounceZonesB;
    private int[][] ballLayout;
    private int[][] aimPoints;
    private int[][] collisionMap;
    private int[][] bagOffsets2;
    private int[][] bonusMap;
    private int[][] girlBagPositions;
    private int[][] debugMap;
    private int boyOffsetY;
    private int buttonHeight;
    /**
     * While true, paintShop2 draws a dialog with detailText, and updateDressing only waits for one
     * of four key bits to close it.
     */
    private boolean isAiming;
    private String detailText;
    /**
     * Per-category int array bound in updateDressing. updateShop uses its entry at selectedItem as
     * the price, and its length as the bound for selectedItem.
     */
    private int[] currentOffsets;
    private Image nextButtonImage;
    /**
     * Index into currentOffsets and itemImages for the item in focus. updateDressing resets it to
     * 0 each time a category is opened.
     */
    private int selectedItem;
    /**
     * Bound to one of the 2-D tables, chosen by centre tab and gender in updateDressing.
     */
    private int[][] currentOffsets2;
    /**
     * True while the purchase prompt is open. In that state, updateShop's browse keys are ignored
     * and the confirm keys act on the prompt.
     */
    private boolean canCue;
    private String statusText;
    /**
     * True once a buy attempt has produced a result message. The next confirm press then closes
     * the prompt instead of buying again.
     */
    private boolean isConfirming;
    private Image backgroundImage;
    public Image[] leftImages;
    private Image[] rightImages;
    private Image[] frameImages;
    public Image[] arrowFrames;
    private Image[] cdImages;
    public Image[] buttonImages;
    private Image[] accessoryImages;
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
     * Per-frame input handler for the item list, with two modes chosen by canCue. In browse mode,
     * selectedItem moves, a confirm bit opens the prompt and 524288 swaps in a new image set and
     * switches to screen 102. In prompt mode, a confirm bit buys, reports or closes, and 524288
     * closes.
     */
    private void updateShop() {
        // Prompt mode is entered only by the confirm branch further down, so currentOffsets and
        // statusText are already set here.
        if (canCue) {
            if (isFrameKey(262144) || isFrameKey(32768)
                    || isFrameKey(64)) {
                // Buying needs both enough coins and no result message showing. If a result is
                // showing, the same press falls to the else branch and closes the prompt, so a
                // press never buys twice.
                if (coins >= currentOffsets[selectedItem] && !isConfirming) {
                    Integer iii = new Integer(selectedItem);
                    // The centre tab picks which owned list to extend and which equipped image and
                    // index fields to replace. The seven cases differ only in those fields.
                    switch (slotIndices[2]) {
                        case 0:
                            // Duplicates are refused by id. With coins 500, price 300 and id 2 not
                            // yet owned, one press adds 2, makes coins 200 and shows the success
                            // text. A second press closes the prompt.
                            if (hairList.indexOf(iii) == -1) {
                                hairList.addElement(iii);
                                hairImage = itemImages[selectedItem];
                                hairIndex2 = selectedItem;
                                coins -= currentOffsets[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                // Persistence is called only after a real purchase. The
                                // already-owned path below changes neither coins nor the lists.
                                saveState();
                            } else {
                                // No coins are spent here. Setting isConfirming just lets the next
                                // confirm press close the prompt.
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 1:
                            if (balls.indexOf(iii) == -1) {
                                balls.addElement(iii);
                                arrow = itemImages[selectedItem];
                                hairSlot = selectedItem;
                                coins -= currentOffsets[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 2:
                            if (accessoryItems.indexOf(iii) == -1) {
                                accessoryItems.addElement(iii);
                                bootImage = itemImages[selectedItem];
                                accessoryStyle = selectedItem;
                                coins -= currentOffsets[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 3:
                            if (accessoryIds.indexOf(iii) == -1) {
                                accessoryIds.addElement(iii);
                                shoeImage = itemImages[selectedItem];
                                accessoryIndex = selectedItem;
                                coins -= currentOffsets[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 4:
                            if (beltsList.indexOf(iii) == -1) {
                                beltsList.addElement(iii);
                                earringImage2 = itemImages[selectedItem];
                                earringIndex = selectedItem;
                                coins -= currentOffsets[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 5:
                            if (bagIds.indexOf(iii) == -1) {
                                bagIds.addElement(iii);
                                bagImage = itemImages[selectedItem];
                                bagIndex = selectedItem;
                                coins -= currentOffsets[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                        case 6:
                            if (bagItems.indexOf(iii) == -1) {
                                bagItems.addElement(iii);
                                extraImage = itemImages[selectedItem];
                                extraIndex = selectedItem;
                                coins -= currentOffsets[selectedItem];
                                statusText = "购买成功";
                                isConfirming = true;
                                saveState();
                            } else {
                                statusText = "物品已拥有";
                                isConfirming = true;
                            }
                            break;
                    }
                } else {
                    // Reached either when a result is showing, which closes the prompt, or when
                    // coins are short with no result yet. In the second case control passes to
                    // initShopView, matching the prompt text about buying money.
                    if (isConfirming) {
                        canCue = false;
                        isConfirming = false;
                    } else {
                        initShopView();
                    }
                }
            }
            // Closes the prompt in any state without buying. Any result message is dropped with
            // it.
            if (isFrameKey(524288)) {
                canCue = false;
                isConfirming = false;
            }
        } else {
            // Moves left with wraparound. With five items and selectedItem 0, a press gives 4.
            if (isFrameKey(8192)) {
                if (selectedItem > 0) {
                    selectedItem--;
                } else {
                    selectedItem = currentOffsets.length - 1;
                }
            }
            // Moves right with wraparound. With five items and selectedItem 4, a press gives 0.
            if ((isFrameKey(16384))) {
                if (selectedItem < currentOffsets.length - 1) {
                    selectedItem++;
                } else {
                    selectedItem = 0;
                }
            }
            // Opening the prompt only chooses the question text from the balance. Coins are not
            // touched until the next confirm press.
            if (isFrameKey(262144) || isFrameKey(32768)
                    || isFrameKey(64)) {
                canCue = true;
                if (coins >= currentOffsets[selectedItem]) {
                    statusText = "是否确认购买？";
                } else {
                    statusText = "余额不足，是否购买金钱？";
                }
            }
            // Every listed image field is dropped before the new set is loaded. lookImage and
            // hairImage are among them, so their null checks below always reload.
            if (isFrameKey(524288)) {
                // release the shop images before going back to the dressing view
                bubbles = null;
                panelImage = null;
                bodyImage = null;
                shopYImage = null;
                earringImage = null;
                mouthShopImage = null;
                shopSImage = null;
                shopXImage = null;
                shopXsImage = null;
                faceImage = null;
                eyebrowImage = null;
                bzImage = null;
                eyeImage = null;
                zbImage = null;
                lookImage = null;
                eyeImage2 = null;
                browImage = null;
                mouthImage = null;
                noseImage = null;
                accessoryImages = null;
                backImage = null;
                background2 = null;
                buttonImages = null;
                arrowFrames = null;
                cdImages = null;
                leftImages = null;
                rightImages = null;
                frameImages = null;
                backgroundImage = null;
                xzwgImage = null;
                skinImages = null;
                itemImages = null;
                hatImage = null;
                arrowImage2 = null;
                bodyImages = null;
                faceImages = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;
                hairImage = null;
                // The gender branches differ only in folder and file suffix. Face, eye, brow, nose
                // and mouth layers are loaded only when their field is still null.
                if (isMale) {
                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_0.png");
                    }
                    if (hairImage == null) {
                        // Falls back to the default hair when no index is stored or nothing is
                        // owned. For example, hairIndex2 of 3 loads /shop/man/4.png.
                        if (hairIndex2 == -1 || hairList.size() == 0) {
                            hairImage = loadImage("/new_man/01.png");
                        } else {
                            hairImage = loadImage("/shop/man/"
                                    + (hairIndex2 + 1) + ".png");
                        }
                    }
                    // faceImage2 is not cleared above, so it keeps any face already loaded.
                    // faceIndex of -1 picks f1, and any other index n picks f(n+1).
                    if (faceImage2 == null) {
                        if (faceIndex == -1) {
                            faceImage2 = loadImage("/face/man/f1.png");
                        } else {
                            faceImage2 = loadImage("/face/man/f"
                                    + (faceIndex + 1) + ".png");
                        }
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
                } else {
                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_1.png");
                    }
                    if (hairImage == null) {
                        // For the girl avatar, the shop hair file is used only when hairIndex2 is
                        // 9, which gives /shop/girl/10.png. Every other value uses the default
                        // 02.png.
                        if (hairIndex2 == 9) {
                            hairImage = loadImage("/shop/girl/"
                                    + (hairIndex2 + 1) + ".png");
                        } else {
                            hairImage = loadImage("/new_man/02.png");
                        }
                    }
                    if (faceImage2 == null) {
                        if (faceIndex == -1) {
                            faceImage2 = loadImage("/face/girl/f1.png");
                        } else {
                            faceImage2 = loadImage("/face/girl/f"
                                    + (faceIndex + 1) + ".png");
                        }
                    }

                    if (eyeImage2 == null) {
                        eyeImage2 = loadImage("/new_man/yanjing_girl.png");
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
                // Tab icons: _1 files go to coatImages and _2 files to tabSelectedImages. Each
                // array holds seven, one per tab number 0 to 6. The null checks keep them across
                // visits, because nothing here clears them.
                if (coatImages == null) {
                    coatImages = new Image[7];
                    for (int i = 0; i < coatImages.length; i++) {
                        coatImages[i] = loadImage("/shop/tb" + (i + 1)
                                + "_1.png");
                    }
                }
                if (tabSelectedImages == null) {
                    tabSelectedImages = new Image[7];
                    for (int i = 0; i < tabSelectedImages.length; i++) {
                        tabSelectedImages[i] = loadImage("/shop/tb" + (i + 1)
                                + "_2.png");
                    }
                }
                if (barFillImage == null) {
                    barFillImage = loadImage("/shop/wz1.png");
                }
                if (arrowImage1 == null) {
                    arrowImage1 = loadImage("/shop/jt1.png");
                }
                if (barImage == null) {
                    barImage = loadImage("/shop/mb.png");
                }
                // Always reloaded, unlike the guarded images above. screenId and scrollOffset are
                // set last, so the new screen starts only after all its images exist.
                background = loadImage("/shop/shaobj.png");
                screenId = 102;
                scrollOffset = -100;
            }
        }
    }

    /**
     * Draws the tab-carousel screen. It needs backgroundImage and lookImage from updateDressing,
     * plus the tab, bar and arrow images that updateShop's 524288 branch loads.
     */
    private void paintShop2(Graphics g) {

        // Clears the full 240 by 320 area to black first, so nothing from an earlier screen shows
        // around the background.
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(backgroundImage, 0, 0, 0);
        if (isMale) {
            // Centres the avatar horizontally. A lookImage 100 pixels wide gives x = 120 - 50 =
            // 70. The girl avatar uses buttonHeight as its y instead of boyOffsetY.
            drawFrontAvatar(g, 120 - (lookImage.getWidth() >> 1), boyOffsetY);
        } else {
            drawSideAvatar(g, 120 - (lookImage.getWidth() >> 1), buttonHeight);
        }
        // A 14-pixel-high window is clipped near the bottom of the avatar area. barFillImage is
        // then drawn 14*(slotIndices[2]+1) pixels higher, so only its 14-pixel band number
        // slotIndices[2] shows. For tab 2, rows 28 to 41 appear.
        g.setClip(95, boyOffsetY + lookImage.getHeight() - 14,
                barFillImage.getWidth(), 14);
        g.drawImage(barFillImage, 95, boyOffsetY + lookImage.getHeight() - 14
                * (slotIndices[2] + 1), 0);
        g.setClip(0, 0, 240, 320);
        // Draws each carousel position at x = 34 + 43*i, giving 34, 77 and 120 for i from 0 to 2.
        // The centre entry uses coatImages and sits 12 pixels higher. The others use
        // tabSelectedImages.
        for (int i = 0; i < slotIndices.length; i++) {
            if (i != 2) {
                g.drawImage(tabSelectedImages[slotIndices[i]], 13 + i * 43 + 21,
                        231, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(coatImages[slotIndices[i]], 13 + i * 43 + 21, 219,
                        Graphics.HCENTER | Graphics.TOP);
            }
        }
        // The same bar and arrow images are drawn twice. drawMirrored places them at the left
        // edge, and the plain copies are right-aligned at the right edge.
        drawMirrored(g, barImage, 0, 214, 0);
        g.drawImage(barImage, 240, 214, Graphics.TOP | Graphics.RIGHT);
        drawMirrored(g, arrowImage1, 4, 234, 0);
        g.drawImage(arrowImage1, 236, 234, Graphics.TOP | Graphics.RIGHT);
        if (isAiming) {
            // Subtraction binds tighter than >>, so this is (240 - dialogWidth) / 2 and centres
            // the dialog. A dialogWidth of 200 gives x 20.
            drawPanel(g, 240 - dialogWidth >> 1, 320 - dialogHeight >> 1,
                    dialogWidth, dialogHeight);
            drawWhiteText(detailText, 120, 160, Graphics.HCENTER
                    | Graphics.TOP, g);
        }
        drawCornerButtons(g, true, true);
    }

    /**
     * Per-frame input for the tab carousel. It rotates the tabs, opens screen 106 on 524288, and
     * on confirm either shows the message dialog or loads the centre category's owned items and
     * switches to screen 105.
     */
    private void updateDressing() {
        // While the dialog is up, only closing it is handled. The tabs cannot move until isAiming
        // is cleared.
        if (isAiming) {
            if (isFrameKey(524288) || isFrameKey(262144)
                    || isFrameKey(32768) || isFrameKey(64)) {
                isAiming = false;
            }
        } else {
            // Every entry moves together, wrapping from 0 to 6. So a carousel like {6,0,1,2,3}
            // turns into {5,6,0,1,2}, and a new tab lands in the centre slot.
            if (isFrameKey(8192)) {
                for (int i = 0; i < slotIndices.length; i++) {
                    if (slotIndices[i] > 0) {
                        slotIndices[i]--;
                    } else {
                        slotIndices[i] = 6;
                    }
                }
            }

            // Opposite rotation, wrapping from 6 to 0. For example, {5,6,0,1,2} turns into
            // {6,0,1,2,3}.
            if ((isFrameKey(16384))) {
                for (int i = 0; i < slotIndices.length; i++) {
                    if (slotIndices[i] < 6) {
                        slotIndices[i]++;
                    } else {
                        slotIndices[i] = 0;
                    }
                }
            }
            // Calls loadStage with 106 and does nothing else here. Tab positions stay as they are.
            if (isFrameKey(524288)) {
                loadStage((byte) 106);
            }
            if (isFrameKey(262144) || isFrameKey(32768)
                    || isFrameKey(64)) {
                // tabs 4 and 6 have nothing to offer for the male avatar
                if (isMale && (slotIndices[2] == 6 || slotIndices[2] == 4)) {
                    isAiming = true;
                } else {
                    // Frees the previous screen's images before the category images are loaded.
                    // Because itemImages is cleared here, the itemImages null test in every case
                    // below always passes.
                    bubbles = null;
                    panelImage = null;
                    bodyImage = null;
                    shopYImage = null;
                    earringImage = null;
                    mouthShopImage = null;
                    shopSImage = null;
                    shopXImage = null;
                    shopXsImage = null;
                    faceImage = null;
                    eyebrowImage = null;
                    bzImage = null;
                    eyeImage = null;
                    zbImage = null;
                    accessoryImages = null;
                    backImage = null;
                    background2 = null;
                    buttonImages = null;
                    arrowFrames = null;
                    cdImages = null;
                    leftImages = null;
                    rightImages = null;
                    frameImages = null;
                    backgroundImage = null;
                    xzwgImage = null;
                    skinImages = null;
                    itemImages = null;
                    bonusList = null;
                    ballImage = null;
                    shadowImage = null;
                    frameImage2 = null;
                    bannerImage = null;
                    // The centre tab picks the owned Vector, the file prefix, the price array and
                    // a gender-specific table for currentOffsets2. Item images are loaded in the
                    // same order as the Vector, so index i of itemImages matches element i of
                    // bonusList.
                    switch (slotIndices[2]) {
                        case 0:
                            if (itemImages == null) {
                                itemImages = new Image[hairList.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        // Stored ids are zero-based and files are one-based. An
                                        // owned id 3 in hairList loads /shop/man/4.png for the man
                                        // avatar.
                                        itemImages[i] = loadImage("/shop/man/"
                                                + (Integer.parseInt(String.valueOf(hairList
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = ballSpawnPoints;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/"
                                                + (Integer.parseInt(String.valueOf(hairList
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = ballLayout;
                                }
                            }
                            // bonusList and currentOffsets are bound outside the null check, so
                            // they follow the chosen tab even when no images were loaded.
                            bonusList = hairList;
                            currentOffsets = ballY;
                            break;
                        case 1:
                            if (itemImages == null) {
                                itemImages = new Image[balls.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        // Same id-plus-one naming with an "m" prefix. Later cases
                                        // use "y", "x", "earring_", "s" and "xs".
                                        itemImages[i] = loadImage("/shop/man/m"
                                                + (Integer.parseInt(String.valueOf(balls
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = bottomOffsetsM;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/m"
                                                + (Integer.parseInt(String.valueOf(balls
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = aimPoints;
                                }
                            }
                            bonusList = balls;
                            currentOffsets = ballVx;
                            break;
                        case 2:
                            if (itemImages == null) {
                                itemImages = new Image[accessoryItems.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/y"
                                                + (Integer.parseInt(String.valueOf(accessoryItems
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = cueStartPoints;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/y"
                                                + (Integer.parseInt(String.valueOf(accessoryItems
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = collisionMap;
                                }
                            }
                            bonusList = accessoryItems;
                            currentOffsets = ballVy;
                            break;
                        case 3:
                            if (itemImages == null) {
                                itemImages = new Image[accessoryIds.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/x"
                                                + (Integer.parseInt(String.valueOf(accessoryIds
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = cueEndPoints;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/x"
                                                + (Integer.parseInt(String.valueOf(accessoryIds
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = bagOffsets2;
                                }
                            }
                            bonusList = accessoryIds;
                            currentOffsets = ballStates;
                            break;
                        case 4:
                            if (itemImages == null) {
                                // Here and for tab 6, the man branch only sizes the array and
                                // binds the table, without loading files. The confirm check above
                                // already sends a male player with those tabs to the dialog.
                                itemImages = new Image[beltsList.size()];
                                if (isMale) {

                                    currentOffsets2 = bounceZonesA;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/earring_"
                                                + (Integer.parseInt(String.valueOf(beltsList
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = bonusMap;
                                }
                            }
                            bonusList = beltsList;
                            currentOffsets = earringOffsets;
                            break;
                        case 5:
                            if (itemImages == null) {
                                itemImages = new Image[bagIds.size()];
                                if (isMale) {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/man/s"
                                                + (Integer.parseInt(String.valueOf(bagIds
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = manBagPositions;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/s"
                                                + (Integer.parseInt(String.valueOf(bagIds
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = girlBagPositions;
                                }
                            }
                            bonusList = bagIds;
                            currentOffsets = bagOffsets;
                            break;
                        case 6:
                            if (itemImages == null) {
                                itemImages = new Image[bagItems.size()];
                                if (isMale) {
                                    currentOffsets2 = bounceZonesB;
                                } else {
                                    for (int i = 0; i < itemImages.length; i++) {
                                        itemImages[i] = loadImage("/shop/girl/xs"
                                                + (Integer.parseInt(String.valueOf(bagItems
                                                        .elementAt(i))) + 1)
                                                + ".png");
                                    }
                                    currentOffsets2 = debugMap;
                                }
                            }
                            bonusList = bagItems;
                            currentOffsets = ballScores;
                            break;
                    }

                    // lookImage is not in the cleared list above, so an already loaded avatar base
                    // image is kept. It is loaded only if it is missing.
                    if (isMale) {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_0.png");
                        }
                    } else {
                        if (lookImage == null) {
                            lookImage = loadImage("/new_man/men_look_1.png");
                        }
                    }
                    if (arrowImage == null) {
                        arrowImage = loadImage("/shop/jt2.png");
                    }
                    if (nextButtonImage == null) {
                        nextButtonImage = loadImage("/shop/sz2.png");
                    }
                    // Always reloaded, since it was cleared above and paintShop2 draws it as the
                    // backdrop.
                    backgroundImage = loadImage("/shop/ws.png");
                    // Focus restarts on the first item, because the arrays just bound may be
                    // shorter than before. screenId and scrollOffset are set last, after every
                    // image is ready.
                    selectedItem = 0;
                    screenId = 105;
                    scrollOffset = -100;
                }
            }
        }

    }

}
