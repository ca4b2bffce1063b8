/*
 * Runs the dress-up shop screens of a J2ME game canvas. Each frame, update methods read key flags
 * through isTriggered, move a selection, and switch screens by writing the static stage byte. On
 * the category carousel, updateCategory rotates categoryValues, and paintScene2 draws the carousel
 * with slot 2 as the chosen category. Confirming a category loads that category's owned item
 * images and points activeIds, activeTable and activeList at the matching price array, position
 * table and owned Vector. updateShop then buys at selectedIndex into the per-category Vector of
 * Integer item numbers, puts the item on and calls saveRole. Every screen change first nulls most
 * Image fields and then loads only what the next screen needs.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BallCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte state = 0;
    private static BallMIDlet midlet;
    private Thread gameThread;
    private byte subState;
    /**
     * Screen id shared statically; this code writes 102 when returning to the category carousel
     * and 105 when opening a category's item list.
     */
    private static byte stage;
    private GameData gameData;
    private boolean running;
    private String[] textLines = new String[4];
    private String infoMessage;
    private static String infoTitle;
    private static String infoContent;
    /**
     * Reset to -100 on each screen change made here.
     */
    private byte scrollOffset3;
    private Image[] bodyImages;
    /**
     * Chooses the man or girl resource folders, the figure drawing method and the position tables.
     */
    public boolean isMale = false;
    public Image[] skinImages;
    private Image backImage;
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
    /**
     * Zero-based face number; -1 means none and loads f1.
     */
    private int faceIndex;
    /**
     * Size of the notice box that paintScene2 centres while closing is set.
     */
    private int boxWidth;
    private int boxHeight;
    /**
     * Images of the current list; in updateCategory entry i belongs to the i-th element of the
     * category's owned Vector.
     */
    private Image[] itemImages;
    public Image background;
    private Image faceImage2;    //脸图片
    private Image shadowImage;
    private Image accessoryImage;
    private Image bottomImage2;
    private Image earringImage2;
    private Image hatImage;
    private Image socksImage;
    private Image bagImage2;
    //正在穿的衣服序号
    private int topIndex;
    private int bottomIndex;
    private int earringIndex;
    private int accessoryIndex2;
    private int socksIndex;
    private int necklaceIndex;
    private int accessoryIndex3;
    // 已拥有的物品序号
    private Vector ownedItems;
    private Vector bottomIds;
    private Vector cardItems;
    private Vector accessoryItems;
    private Vector bagIds;
    private Vector bagItems;
    private Vector bagItems2;
    /**
     * The owned Vector of the category updateCategory opened last; it is null while a switch is in
     * progress.
     */
    private Vector activeList;
    private Image[] tabIconsOn;  //按钮ICON
    private Image[] listIcons;
    private Image arrowDown;
    private Image arrowDown2;
    private Image maskImage;
    /**
     * Vertical strip of 14-pixel category labels, one row per category; see paintScene2.
     */
    private Image bagStrapImage;
    /**
     * Carousel of category numbers 0 to 6; all slots rotate together, and slot 2 is the chosen
     * category read by both update methods.
     */
    private int[] categoryValues;
    public int coins;    // 金钱
    // 各类物品的价格
    private int[] hairPositionsA;
    private int[] bottomPrices;
    private int[] accessoryPrices;
    private int[] bagPrices;
    private int[] earringIds;
    private int[] sIds;
    private int[] accessoryPositions;
    // 各类物品图片的坐标
    private int[][] clothOffsets;
    private int[][] ballPositions;
    private int[][] cuePositions;
    private int[][] manBagColors;
    private int[][] manEarringTable;
    private int[][] bagPositionsMale;
    private int[][] exitAreas;
    private int[][] girlHairTable;
    private int[][] bottomPositionsFemale;
    private int[][] earringOffsets;
    private int[][] bagOffsets;
    private int[][] girlEarringTable;
    private int[][] bagPositionsFemale;
    private int[][] ballOffsets;
    /**
     * Vertical base of the figure, male and female; paintScene2 subtracts scrollOffset from both.
     */
    private int bobOffset;
    private int bodyOffsetB;
    /**
     * Notice box flag; it is set when a male figure picks category 4 or 6.
     */
    private boolean closing;
    private String dialogText;
    private int[] activeIds;    // 当前类别的价格
    private Image coinIcon;
    private int selectedIndex;
    private int[][] activeTable;   //选中的图片的坐标
    /**
     * True while the purchase dialog is open in updateShop.
     */
    private boolean blink;
    private String confirmText;
    /**
     * True once a purchase result or an already-owned message is in confirmText; the next confirm
     * press then closes the dialog.
     */
    private boolean confirmed;
    private Image panelImage;
    /**
     * Subtracted from every y coordinate in paintScene2, so raising it scrolls the whole scene up.
     */
    private int scrollOffset;
    public Image[] optionImages;
    private Image[] jrcdImages;
    private Image[] tbImages;
    public Image[] itemIcons;
    private Image[] accessoryImages;
    public Image[] pageImages;
    private Image[] nanduImages;
    private Image titleImage;
    private Image capImage;
    private Image earImage;
    private Image earringImage;
    private Image sockImage;
    private Image sleeveImage;
    private Image backpackImage;
    private Image clothImage;
    private Image faceImage;
    private Image eyebrowImage;
    private Image footImage;
    private Image handItemImage;
    private Image backClothImage;
    public Image backdropImage;
    private Image[] extraImages;

    /**
     * Handles one frame of input for the buying list. With blink set, a purchase dialog is open
     * and only the confirm and back keys count. Otherwise the key codes 8192 and 16384 cycle
     * selectedIndex, a confirm key opens the dialog, and the back key returns to the category
     * carousel at stage 102.
     */
    private void updateShop() {
        if (blink) {
            // Three key codes act as confirm. A purchase goes through only when coins cover the
            // price at selectedIndex and no result message is showing yet.
            if (isTriggered(262144) || isTriggered(32768) || isTriggered(64)) {
                if (coins >= activeIds[selectedIndex] && !confirmed) {
                    // The owned lists hold Integer objects, and Vector.indexOf compares with
                    // equals, so a new Integer with the same value still finds an earlier
                    // purchase.
                    Integer itemId = new Integer(selectedIndex);
                    // Each category 0 to 6 has its own owned Vector, worn image field and worn
                    // index; for example, category 1 uses bottomIds, bottomImage2 and bottomIndex.
                    // Buying puts the item on at once, deducts its price and saves through
                    // saveRole.
                    switch (categoryValues[2]) {
                        case 0:
                            if (ownedItems.indexOf(itemId) != -1) {
                                confirmText = "物品已拥有";
                                confirmed = true;
                            } else {
                                ownedItems.addElement(itemId);
                                shadowImage = loadItemImage(0, selectedIndex);
                                topIndex = selectedIndex;
                                // Coins are taken only after the ownership check, so confirming an
                                // owned item costs nothing. With 300 coins and a price of 120 the
                                // balance becomes 180 once, and a second try only shows the owned
                                // message.
                                coins -= activeIds[selectedIndex];
                                confirmText = "购买成功";
                                confirmed = true;
                                saveRole();
                            }
                            break;
                        case 1:
                            if (bottomIds.indexOf(itemId) != -1) {
                                confirmText = "物品已拥有";
                                confirmed = true;
                            } else {
                                bottomIds.addElement(itemId);
                                bottomImage2 = loadItemImage(1, selectedIndex);
                                bottomIndex = selectedIndex;
                                coins -= activeIds[selectedIndex];
                                confirmText = "购买成功";
                                confirmed = true;
                                saveRole();
                            }
                            break;
                        case 2:
                            if (bagItems2.indexOf(itemId) != -1) {
                                confirmText = "物品已拥有";
                                confirmed = true;
                            } else {
                                bagItems2.addElement(itemId);
                                accessoryImage = loadItemImage(2, selectedIndex);
                                accessoryIndex3 = selectedIndex;
                                coins -= activeIds[selectedIndex];
                                confirmText = "购买成功";
                                confirmed = true;
                                saveRole();
                            }
                            break;
                        case 3:
                            if (accessoryItems.indexOf(itemId) != -1) {
                                confirmText = "物品已拥有";
                                confirmed = true;
                            } else {
                                accessoryItems.addElement(itemId);
                                hatImage = loadItemImage(3, selectedIndex);
                                accessoryIndex2 = selectedIndex;
                                coins -= activeIds[selectedIndex];
                                confirmText = "购买成功";
                                confirmed = true;
                                saveRole();
                            }
                            break;
                        case 4:
                            if (cardItems.indexOf(itemId) != -1) {
                                confirmText = "物品已拥有";
                                confirmed = true;
                            } else {
                                cardItems.addElement(itemId);
                                earringImage2 = loadItemImage(4, selectedIndex);
                                earringIndex = selectedIndex;
                                coins -= activeIds[selectedIndex];
                                confirmText = "购买成功";
                                confirmed = true;
                                saveRole();
                            }
                            break;
                        case 5:
                            if (bagIds.indexOf(itemId) != -1) {
                                confirmText = "物品已拥有";
                                confirmed = true;
                            } else {
                                bagIds.addElement(itemId);
                                socksImage = loadItemImage(5, selectedIndex);
                                socksIndex = selectedIndex;
                                coins -= activeIds[selectedIndex];
                                confirmText = "购买成功";
                                confirmed = true;
                                saveRole();
                            }
                            break;
                        case 6:
                            if (bagItems.indexOf(itemId) != -1) {
                                confirmText = "物品已拥有";
                                confirmed = true;
                            } else {
                                bagItems.addElement(itemId);
                                bagImage2 = loadItemImage(6, selectedIndex);
                                necklaceIndex = selectedIndex;
                                coins -= activeIds[selectedIndex];
                                confirmText = "购买成功";
                                confirmed = true;
                                saveRole();
                            }
                    }
                } else if (confirmed) {
                    blink = false;
                    confirmed = false;
                } else {
                    enterShop();
                }
            }

            // The back key code 524288 dismisses the dialog without buying.
            if (isTriggered(524288)) {
                blink = false;
                confirmed = false;
            }
        } else {
            // Selection wraps across the whole price array: at index 0 this key jumps to the last
            // index, so with 8 prices it goes to 7.
            if (isTriggered(8192)) {
                if (selectedIndex > 0) {
                    --selectedIndex;
                } else {
                    selectedIndex = activeIds.length - 1;
                }
            }

            if (isTriggered(16384)) {
                if (selectedIndex < activeIds.length - 1) {
                    ++selectedIndex;
                } else {
                    selectedIndex = 0;
                }
            }

            // Opening the dialog only picks the prompt text; the affordability check is repeated
            // when the choice is confirmed.
            if (isTriggered(262144) || isTriggered(32768) || isTriggered(64)) {
                blink = true;
                if (coins >= activeIds[selectedIndex]) {
                    confirmText = "是否确认购买？";
                } else {
                    confirmText = "余额不足，是否购买金钱？";
                }
            }

            // Leaving the list frees most image fields, so only the carousel and the figure stay
            // in memory, then reloads what stage 102 draws.
            if (isTriggered(524288)) {
                extraImages = null;
                backdropImage = null;
                capImage = null;
                earImage = null;
                earringImage = null;
                sockImage = null;
                sleeveImage = null;
                backpackImage = null;
                clothImage = null;
                faceImage = null;
                eyebrowImage = null;
                footImage = null;
                handItemImage = null;
                backClothImage = null;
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
                optionImages = null;
                jrcdImages = null;
                tbImages = null;
                panelImage = null;
                coatImage = null;
                skinImages = null;
                itemImages = null;
                background2 = null;
                bottomImage = null;
                bodyImages = null;
                faceImages = null;
                bgImage = null;
                browGirlImage = null;
                bangsGirlImage = null;
                bangsImage = null;
                shadowImage = null;
                // Every field tested below was just set to null except faceImage2, so each of
                // these loads runs every time; faceImage2 keeps its image if one is already
                // loaded.
                if (isMale) {
                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_0.png");
                    }

                    if (shadowImage == null) {
                        // A topIndex of -1 or an empty ownedItems means nothing is worn in
                        // category 0, so /new_man/01.png is used. Item numbers are zero-based
                        // while file names start at 1, so topIndex 4 loads /shop/man/5.png.
                        if (topIndex != -1 && ownedItems.size() != 0) {
                            shadowImage = loadImage("/shop/man/" + (topIndex + 1) + ".png");
                        } else {
                            shadowImage = loadImage("/new_man/01.png");
                        }
                    }

                    if (faceImage2 == null) {
                        // faceIndex -1 maps to f1; otherwise index 2 loads f3.
                        if (faceIndex != -1) {
                            faceImage2 = loadImage("/face/man/f" + (faceIndex + 1) + ".png");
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
                        // A topIndex of -1 or an empty ownedItems falls back to /new_man/02.png;
                        // otherwise topIndex 9 loads /shop/girl/10.png.
                        if (topIndex != -1 && ownedItems.size() != 0) {
                            shadowImage = loadImage("/shop/girl/" + (topIndex + 1) + ".png");
                        } else {
                            shadowImage = loadImage("/new_man/02.png");
                        }
                    }

                    if (faceImage2 == null) {
                        if (faceIndex != -1) {
                            faceImage2 = loadImage("/face/girl/f" + (faceIndex + 1) + ".png");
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

                loadShopImages();
                // The seven icons per set match the seven categories that categoryValues cycles
                // through. The _1 set draws the selected slot in paintScene2 and the _2 set draws
                // the others.
                if (tabIconsOn == null) {
                    tabIconsOn = new Image[7];

                    for (int i = 0; i < tabIconsOn.length; ++i) {
                        tabIconsOn[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
                    }
                }

                if (listIcons == null) {
                    listIcons = new Image[7];

                    for (int i = 0; i < listIcons.length; ++i) {
                        listIcons[i] = loadImage("/shop/tb" + (i + 1) + "_2.png");
                    }
                }

                if (bagStrapImage == null) {
                    bagStrapImage = loadImage("/shop/wz1.png");
                }

                if (arrowDown == null) {
                    arrowDown = loadImage("/shop/jt1.png");
                }

                if (maskImage == null) {
                    maskImage = loadImage("/shop/mb.png");
                }

                // background is reloaded every time, then the screen switches to stage 102 with
                // scrollOffset3 reset to -100.
                background = loadImage("/shop/shaobj.png");
                stage = 102;
                scrollOffset3 = -100;
            }
        }

    }

    private Image loadItemImage(int category, int index) {
        String[] prefixes = {"", "m", "y", "x", "earring_", "s", "xs"};
        return loadImage((isMale ? "/shop/man/" : "/shop/girl/") + prefixes[category] + (index + 1) + ".png");
    }

    /**
     * Draws the category carousel on a 176 by 208 screen in this order: black fill, panel, figure,
     * the label of the selected category, the row of category icons, edge masks and arrows, and
     * the notice box when closing is set.
     */
    private void paintScene2(Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.drawImage(panelImage, 0, 0, 0);
        // Male figures use bobOffset and drawFrontView, female ones bodyOffsetB and drawSideView.
        // Either way the figure is centred on x 88 by subtracting half of lookImage's width.
        if (isMale) {
            drawFrontView(graphics, 88 - (lookImage.getWidth() >> 1), bobOffset - scrollOffset);
        } else {
            drawSideView(graphics, 88 - (lookImage.getWidth() >> 1), bodyOffsetB - scrollOffset);
        }

        // The clip shows a single 14-pixel window, and the strip is shifted up by 14 times
        // (category + 1). Category 0 therefore shows its first row, while category 3, shifted by
        // 56, shows its fourth row in the same window.
        graphics.setClip(63, bobOffset - scrollOffset + lookImage.getHeight() - 14, bagStrapImage.getWidth(), 14);
        graphics.drawImage(bagStrapImage, 63, bobOffset - scrollOffset + lookImage.getHeight() - 14 * (categoryValues[2] + 1), 0);
        // The clip must go back to full screen, or the icons below would be cut to the label
        // window.
        graphics.setClip(0, 0, 176, 208);

        int i;
        // Slot i is centred at x = 2 + 43 * i with anchor 17, HCENTER | TOP, so slot 2 lands on
        // 88, the screen centre. Only slot 2, the selected category, uses the _1 icon, and it sits
        // 12 pixels higher at 219.
        for (i = 0; i < categoryValues.length; ++i) {
            if (i != 2) {
                graphics.drawImage(listIcons[categoryValues[i]], 13 + i * 43 + 21 - 32, 231 - scrollOffset, 17);
            } else {
                graphics.drawImage(tabIconsOn[categoryValues[i]], 13 + i * 43 + 21 - 32, 219 - scrollOffset, 17);
            }
        }

        // The mask and the arrow are each drawn twice: once through drawTransformed at the left
        // edge, and once right-anchored (anchor 24, RIGHT | TOP) at x 176 or 172.
        drawTransformed(graphics, maskImage, 0, 214 - scrollOffset, 0);
        graphics.drawImage(maskImage, 176, 214 - scrollOffset, 24);
        drawTransformed(graphics, arrowDown, 4, 234 - scrollOffset, 0);
        graphics.drawImage(arrowDown, 172, 234 - scrollOffset, 24);
        if (closing) {
            // Shift binds looser than subtraction, so this is (176 - boxWidth) >> 1, which centres
            // the box; a 120-wide box starts at x 28.
            drawPanel(graphics, 176 - boxWidth >> 1, 208 - boxHeight >> 1, boxWidth, boxHeight);
            drawOutlinedString(dialogText, 88, 104, 17, graphics);
        }

        drawCornerIcons(graphics, true, true);
    }

    /**
     * Handles one frame on the category carousel. Key codes 8192 and 16384 rotate every slot of
     * categoryValues at once, and the back key goes to stage 106 through loadStage. A confirm key
     * loads the owned items of the category in slot 2 and switches to stage 105.
     */
    private void updateCategory() {
        // While the notice box is up, any of the four keys only dismisses it; nothing else is
        // processed this frame.
        if (closing) {
            if (isTriggered(524288) || isTriggered(262144) || isTriggered(32768) || isTriggered(64)) {
                closing = false;
            }
        } else {
            if (isTriggered(8192)) {
                // Each slot steps down with a wrap from 0 to 6, so values 0, 1, 2 become 6, 0, 1
                // and the row shifts by one category.
                for (int i = 0; i < categoryValues.length; ++i) {
                    if (categoryValues[i] > 0) {
                        --categoryValues[i];
                    } else {
                        categoryValues[i] = 6;
                    }
                }
            }

            if (isTriggered(16384)) {
                // The opposite rotation wraps 6 to 0, so values 5, 6, 0 become 6, 0, 1.
                for (int i = 0; i < categoryValues.length; ++i) {
                    if (categoryValues[i] < 6) {
                        ++categoryValues[i];
                    } else {
                        categoryValues[i] = 0;
                    }
                }
            }

            if (isTriggered(524288)) {
                loadStage((byte) 106);
            }

            if (isTriggered(262144) || isTriggered(32768) || isTriggered(64)) {
                // 男生没有这两类物品，只弹出提示
                if (isMale && (categoryValues[2] == 6 || categoryValues[2] == 4)) {
                    // Only the notice box opens; dialogText is not changed here, so it shows
                    // whatever text it already holds.
                    closing = true;
                    return;
                }

                // Frees the images of other screens before loading this category's owned items.
                // Because itemImages is cleared here, the null checks in the switch below always
                // pass and the list is rebuilt from scratch.
                extraImages = null;
                backdropImage = null;
                capImage = null;
                earImage = null;
                earringImage = null;
                sockImage = null;
                sleeveImage = null;
                backpackImage = null;
                clothImage = null;
                faceImage = null;
                eyebrowImage = null;
                footImage = null;
                handItemImage = null;
                backClothImage = null;
                nanduImages = null;
                titleImage = null;
                backImage = null;
                pageImages = null;
                itemIcons = null;
                accessoryImages = null;
                optionImages = null;
                jrcdImages = null;
                tbImages = null;
                panelImage = null;
                coatImage = null;
                skinImages = null;
                itemImages = null;
                activeList = null;
                bgImage = null;
                browGirlImage = null;
                bangsGirlImage = null;
                bangsImage = null;
                int i;
                // For the chosen category, itemImages gets one image per owned entry in the owned
                // Vector's order. activeTable, activeList and activeIds are set to the matching
                // position table, owned list and price array. Item numbers are converted back with
                // parseInt on their string form and 1 is added, so owned item 0 in category 1
                // loads m1.png.
                switch (categoryValues[2]) {
                    case 0:
                        if (itemImages == null) {
                            itemImages = new Image[ownedItems.size()];
                            if (isMale) {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/man/" + (Integer.parseInt(String.valueOf(ownedItems.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = clothOffsets;
                            } else {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/girl/" + (Integer.parseInt(String.valueOf(ownedItems.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = girlHairTable;
                            }
                        }

                        activeList = ownedItems;
                        activeIds = hairPositionsA;
                        break;
                    case 1:
                        if (itemImages == null) {
                            itemImages = new Image[bottomIds.size()];
                            if (isMale) {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/man/m" + (Integer.parseInt(String.valueOf(bottomIds.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = ballPositions;
                            } else {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/girl/m" + (Integer.parseInt(String.valueOf(bottomIds.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = bottomPositionsFemale;
                            }
                        }

                        activeList = bottomIds;
                        activeIds = bottomPrices;
                        break;
                    case 2:
                        if (itemImages == null) {
                            itemImages = new Image[bagItems2.size()];
                            if (isMale) {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/man/y" + (Integer.parseInt(String.valueOf(bagItems2.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = cuePositions;
                            } else {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/girl/y" + (Integer.parseInt(String.valueOf(bagItems2.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = earringOffsets;
                            }
                        }

                        activeList = bagItems2;
                        activeIds = accessoryPrices;
                        break;
                    case 3:
                        if (itemImages == null) {
                            itemImages = new Image[accessoryItems.size()];
                            if (isMale) {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/man/x" + (Integer.parseInt(String.valueOf(accessoryItems.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = manBagColors;
                            } else {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/girl/x" + (Integer.parseInt(String.valueOf(accessoryItems.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = bagOffsets;
                            }
                        }

                        activeList = accessoryItems;
                        activeIds = bagPrices;
                        break;
                    case 4:
                        if (itemImages == null) {
                            itemImages = new Image[cardItems.size()];
                            // For a male figure only the array is sized and its entries stay null.
                            // The early return above for male figures in categories 4 and 6 keeps
                            // this branch from being reached there.
                            if (isMale) {
                                activeTable = manEarringTable;
                            } else {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/girl/earring_" + (Integer.parseInt(String.valueOf(cardItems.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = girlEarringTable;
                            }
                        }

                        activeList = cardItems;
                        activeIds = earringIds;
                        break;
                    case 5:
                        if (itemImages == null) {
                            itemImages = new Image[bagIds.size()];
                            if (isMale) {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/man/s" + (Integer.parseInt(String.valueOf(bagIds.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = bagPositionsMale;
                            } else {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/girl/s" + (Integer.parseInt(String.valueOf(bagIds.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = bagPositionsFemale;
                            }
                        }

                        activeList = bagIds;
                        activeIds = sIds;
                        break;
                    case 6:
                        if (itemImages == null) {
                            itemImages = new Image[bagItems.size()];
                            if (isMale) {
                                activeTable = exitAreas;
                            } else {
                                for (i = 0; i < itemImages.length; ++i) {
                                    itemImages[i] = loadImage("/shop/girl/xs" + (Integer.parseInt(String.valueOf(bagItems.elementAt(i))) + 1) + ".png");
                                }

                                activeTable = ballOffsets;
                            }
                        }

                        activeList = bagItems;
                        activeIds = accessoryPositions;
                }

                // lookImage was not cleared above, so the base figure keeps any image already
                // loaded and is loaded only when missing.
                if (isMale) {
                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_0.png");
                    }
                } else if (lookImage == null) {
                    lookImage = loadImage("/new_man/men_look_1.png");
                }

                if (arrowDown2 == null) {
                    arrowDown2 = loadImage("/shop/jt2.png");
                }

                if (coinIcon == null) {
                    coinIcon = loadImage("/shop/sz2.png");
                }

                // panelImage is always reloaded because it was cleared above, and selectedIndex
                // restarts at 0 for the new list.
                panelImage = loadImage("/shop/ws.png");
                selectedIndex = 0;
                stage = 105;
                scrollOffset3 = -100;
            }

        }
    }
}
