/*
 * Runs two key-driven screens of the canvas: handleMenuKeys pages a tutorial text or picks one of
 * three menu entries, and handleShopKeys lets the player browse and buy three priced items. Both
 * methods read input only through isTriggered. Both change screen the same way: they null out
 * image fields, load the next screen's images with loadImage, write the static stage byte and
 * reset scrollOffset3 to -100. The shop keeps its state in coins, purchasedIds and the flags
 * buyPending, insufficientDialogOpen and confirmed, and handleShopKeys serves at most one of those
 * dialogs per call. Every confirmed purchase attempt ends with saveRole.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * All screen state lives in instance fields, including which images are loaded. The handlers below
 * null out and reload those fields on each screen change, so any field they leave non-null carries
 * over into the next screen.
 */
public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte state = 0;
    private static BallMIDlet midlet;
    private Thread gameThread;
    private byte phase;
    /**
     * Static, so all instances share it. The handlers write 106, 107, 108 or 109 here when they
     * change screen directly, and otherwise hand 102 to loadStage.
     */
    private static byte stage;
    private MenuItem bossStage;
    public boolean dirty;
    private boolean paused2;
    private String label;
    private String fullCodeTwo;
    private String shareHint = "上传积分即可保存至社区并与其他QQ玩家分享！";
    private byte scrollOffset3;
    private Image[] bodyImages;
    public Image[] skinImages;
    private Image backImage;
    /**
     * Static counter that handleMenuKeys resets to 0 whenever the player leaves the menu with
     * SOFT2.
     */
    private static int coinCount;
    public int cursorY2;
    public String[] lines;
    /**
     * Indexed by itemIndex, so item 0 costs 800, item 1 costs 1200 and item 2 costs 2100. The
     * confirm text and the balance check both read the same entry, so the price shown always
     * matches the price charged.
     */
    private int[] prices = { 800, 1200, 2100 };
    public String[] descLines;
    /**
     * Wrap width for text. Shop descriptions wrap to textWidth - 10 = 150 and the tutorial exit
     * prompt wraps to textWidth - 20 = 140.
     */
    int textWidth = 160;
    /**
     * Equals 96. cursorY2 is reset to baseY - 10 = 86 each time the shown item or shop changes.
     */
    private int baseY = 120 - 24;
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
    private int boxWidth;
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
     * Holds Integer item indexes. Vector.indexOf compares with equals, so a fresh new
     * Integer(itemIndex) finds an earlier stored one. An index is added only after indexOf returns
     * -1, so the vector never holds duplicates.
     */
    private Vector purchasedIds;
    private Image[] tabIconsOn;
    private Image[] listIcons;
    private Image bagImage2;
    private Image bagStrapImage;
    /**
     * Balance compared with >=, so an exact price succeeds: 800 coins buys item 0 and leaves 0.
     */
    public int coins;
    private Image cursorImage;
    public Image coinImage;
    private Image coinIcon;
    /**
     * Set after a purchase or an already-owned result. While it is true, handleShopKeys only
     * closes that result dialog.
     */
    private boolean confirmed;
    private Image panelImage;
    public Image[] optionImages;
    private Image[] jrcdImages;
    private Image[] tbImages;
    public byte battleState;
    /**
     * Cursor in the menu, wrapping over menuItems2. Reset to 0 whenever a shop is opened or the
     * menu is left.
     */
    private int menuIndex;
    static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String[] menuItems2;
    /**
     * Selected shop item, wrapping over itemIcons.length. It also indexes prices and chooses the
     * description text.
     */
    public int itemIndex;
    private String[] confirmText2;
    public Image[] itemIcons;
    private Image[] accessoryImages;
    /**
     * True while the buy confirmation is shown. It takes priority over the other two shop dialogs.
     */
    private boolean buyPending;
    /**
     * True while the insufficient-balance dialog is shown. It is checked after buyPending and
     * before confirmed.
     */
    private boolean insufficientDialogOpen;
    public Image[] pageImages;
    private String dialogText2;
    public boolean confirmPending;
    private Image[] nanduImages;
    private Image titleImage;
    private Image frameImage;
    private Image pointerImage;
    private Image earringImage;
    private Image glowImage;
    private Image sleeveImage;
    private Image tagImage;
    private Image badgeImage;
    private Image faceImage;
    private Image eyebrowImage;
    private Image iconImage;
    private Image markImage;
    private Image starImage;
    public Image backdropImage;
    /**
     * Index of the first tutorial line shown. It advances through descLines two lines at a time.
     */
    public int lineCount;
    private Image[] extraImages;
    private Image[] sideImages;
    private Image[] backgrounds;
    private Image extraImage;

    /**
     * Key bit checked alongside 32768 and 64 wherever a confirm action is accepted.
     */
    private static final int FIRE = 262144;
    /**
     * Key bit used throughout as the back or cancel action.
     */
    private static final int SOFT2 = 524288;

    // Tutorial paging and the shop menu: picks a shop and loads its images.
    private void handleMenuKeys() {
        // When battleState is 1, keys page the tutorial text. The early return keeps menu
        // navigation from running on the same call.
        if (battleState == 1) {
            if (isTriggered(32768) || isTriggered(262144) || isTriggered(64)) {
                // Paging needs more than two unshown lines. With 7 lines, lineCount goes 0, 2, 4,
                // 6; at 6, 6 < 5 fails and loadStage(102) runs instead.
                if (lineCount < descLines.length - 2) {
                    if (descLines.length - lineCount > 1) {
                        lineCount += 2;
                    } else {
                        lineCount++;
                    }
                } else {
                    battleState = 1;
                    loadStage((byte) 102);
                }
            }
            // Opens the exit prompt by setting confirmPending and wrapping the question.
            // skinImages loads only if it is null, so pressing the key again does not reload it.
            if (isTriggered(524288)) {
                confirmPending = true;
                lines = wrapText("是否退出教程？", textWidth - 20, smallFont, 'n');

                if (skinImages == null) {
                    skinImages = new Image[6];
                    skinImages[0] = loadImage("/our/sk0.png");
                    skinImages[1] = loadImage("/our/sk1.png");
                    skinImages[2] = loadImage("/our/sk3.png");
                    // Slot 3 is the only entry that differs between screens: new_men here, bt2 for
                    // the first shop and bt3 for the second.
                    skinImages[3] = loadImage("/our/new_men.png");
                    skinImages[4] = loadImage("/our/bk.png");
                    skinImages[5] = loadImage("/our/sk2.png");
                }
            }
            return;
        }
        // Moves the cursor up with wraparound. With three entries, pressing up from 0 goes to 2,
        // and pressing down from 2 goes to 0.
        if (isTriggered(8) || isTriggered(2048)) {
            if (menuIndex > 0)
                menuIndex--;
            else
                menuIndex = menuItems2.length - 1;
        }
        if (isTriggered(512) || isTriggered(4096)) {
            if (menuIndex < menuItems2.length - 1)
                menuIndex++;
            else
                menuIndex = 0;
        }
        // The selected entry decides the action. Entry 0 goes through loadStage(102), and entries
        // 1 and 2 build a shop screen in place.
        if (isTriggered(32768) || isTriggered(262144) || isTriggered(64)) {
            switch (menuIndex) {
            case 0:
                loadStage((byte) 102);
                break;
            // Opens the first shop. It drops most image references, resets the cursor and
            // description, loads the shop images, and then sets stage 108.
            case 1:
                extraImages = null;
                backdropImage = null;
                frameImage = null;
                pointerImage = null;
                earringImage = null;
                glowImage = null;
                sleeveImage = null;
                tagImage = null;
                badgeImage = null;
                faceImage = null;
                eyebrowImage = null;
                iconImage = null;
                markImage = null;
                starImage = null;
                lookImage = null;

                eyeBoyImage = null;
                browBoyImage = null;
                scarfImage = null;
                noseImage = null;
                nanduImages = null;
                titleImage = null;
                backImage = null;
                pageImages = null;

                // Item 0 is shown first, so its description is wrapped now. handleShopKeys only
                // rewraps when the selection moves.
                cursorY2 = baseY - 10;
                itemIndex = 0;
                lines = wrapText(firstItemText, textWidth - 10, smallFont, 'n');

                itemIcons = null;
                accessoryImages = null;
                menuIndex = 0;
                coatImage = null;

                skinImages = null;
                itemImages = null;
                optionImages = null;
                jrcdImages = null;
                tbImages = null;
                skinImages = null;
                bagImage2 = null;
                bagStrapImage = null;
                bodyImages = null;
                faceImages = null;
                shadowImage = null;
                panelImage = null;
                tabIconsOn = null;
                listIcons = null;
                sideImages = null;
                backgrounds = null;
                extraImage = null;

                // cursorImage, coinImage and coinIcon are never nulled in this branch, so they
                // load once and are reused on later visits. backImage and skinImages were just
                // nulled, so they always reload.
                if (cursorImage == null) {
                    cursorImage = loadImage("/shop/wz2.png");
                }

                if (coinImage == null) {
                    coinImage = loadImage("/shop/sz1.png");
                }

                if (coinIcon == null) {
                    coinIcon = loadImage("/shop/sz2.png");
                }

                if (backImage == null) {
                    backImage = loadImage("/shop/jt_1.png");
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

                // Three item icons qg0 to qg2. Their count sets how far itemIndex wraps in
                // handleShopKeys.
                if (itemIcons == null) {
                    itemIcons = new Image[3];

                    for (int i = 0; i < itemIcons.length; i++) {
                        itemIcons[i] = loadImage("/shop/daoju/qg" + i + ".png");
                    }
                }

                if (accessoryImages == null) {
                    accessoryImages = new Image[3];
                    accessoryImages[0] = loadImage("/our/xk_gm.png");
                    accessoryImages[1] = loadImage("/our/xk_fh.png");
                    accessoryImages[2] = loadImage("/our/xk1.png");
                }

                // Loaded unconditionally, replacing whatever background was showing.
                this.background = loadImage("/our/bj2.png");

                stage = 108;
                // Every screen change in this code starts scrollOffset3 at -100.
                scrollOffset3 = -100;
                break;
            // Opens the second shop. It mirrors entry 1, but wraps secondShopText, loads four jn
            // page images instead of the qg item icons, leaves itemIcons null and sets stage 109.
            case 2:
                extraImages = null;
                backdropImage = null;
                frameImage = null;
                pointerImage = null;
                earringImage = null;
                glowImage = null;
                sleeveImage = null;
                tagImage = null;
                badgeImage = null;
                faceImage = null;
                eyebrowImage = null;
                iconImage = null;
                markImage = null;
                starImage = null;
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

                cursorY2 = baseY - 10;
                itemIndex = 0;
                lines = wrapText(secondShopText, textWidth - 10, smallFont, 'n');

                itemIcons = null;
                accessoryImages = null;
                menuIndex = 0;
                coatImage = null;

                skinImages = null;
                itemImages = null;
                optionImages = null;
                jrcdImages = null;
                tbImages = null;
                skinImages = null;
                bagImage2 = null;
                bagStrapImage = null;
                bodyImages = null;
                faceImages = null;
                shadowImage = null;
                panelImage = null;
                tabIconsOn = null;
                listIcons = null;
                sideImages = null;
                backgrounds = null;
                extraImage = null;

                if (cursorImage == null) {
                    cursorImage = loadImage("/shop/wz2.png");
                }

                if (coinImage == null) {
                    coinImage = loadImage("/shop/sz1.png");
                }

                if (coinIcon == null) {
                    coinIcon = loadImage("/shop/sz2.png");
                }

                if (backImage == null) {
                    backImage = loadImage("/shop/jt_1.png");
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

                // pageImages was nulled above, so this loop always runs and loads jn0 to jn3.
                if (pageImages == null) {
                    pageImages = new Image[4];

                    for (int i = 0; i < pageImages.length; i++) {
                        pageImages[i] = loadImage("/shop/daoju/jn" + i + ".png");
                    }
                }

                if (accessoryImages == null) {
                    accessoryImages = new Image[3];
                    accessoryImages[0] = loadImage("/our/xk_gm.png");
                    accessoryImages[1] = loadImage("/our/xk_fh.png");
                    accessoryImages[2] = loadImage("/our/xk1.png");
                }

                this.background = loadImage("/our/bj2.png");

                stage = 109;
                scrollOffset3 = -100;
                break;
            default:
                break;
            }
        }

        // Back from the menu. This runs after the selection check, so if both keys trigger on one
        // call, the state set here is what remains. It drops nearly every image reference, loads
        // the menu images, clears coinCount, sets stage 106 and starts music 0.
        if (isTriggered(SOFT2)) {
            extraImages = null;
            backdropImage = null;
            frameImage = null;
            pointerImage = null;
            earringImage = null;
            glowImage = null;
            sleeveImage = null;
            tagImage = null;
            badgeImage = null;
            faceImage = null;
            eyebrowImage = null;
            iconImage = null;
            markImage = null;
            starImage = null;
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
            hatImage = null;
            bottomImage2 = null;
            earringImage2 = null;
            socksImage = null;
            bagImage = null;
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
            listIcons = null;
            tabIconsOn = null;
            sideImages = null;
            backgrounds = null;
            extraImage = null;
            bgImage = null;
            browGirlImage = null;
            bangsGirlImage = null;
            bangsImage = null;

            this.background = loadImage("/our/bj2.png");
            // The menu screen needs exactly these three arrays. Everything else stays null until a
            // later screen loads it.
            optionImages = new Image[2];
            optionImages[0] = loadImage("/our/cdxz0.png");
            optionImages[1] = loadImage("/our/cdxz1.png");
            jrcdImages = new Image[2];
            jrcdImages[0] = loadImage("/our/jrcd0_0.png");
            jrcdImages[1] = loadImage("/our/jrcd0_1.png");
            tbImages = new Image[4];
            tbImages[0] = loadImage("/our/tb_yx.png");
            tbImages[1] = loadImage("/our/tb_sd.png");
            tbImages[2] = loadImage("/our/tb_yg.png");
            tbImages[3] = loadImage("/our/tb_qg.png");
            coinCount = 0;
            stage = 106;
            scrollOffset3 = -100;
            playMusic(0);
        }
    }

    // Item shop: browsing, the buy confirmation and the result dialogs.
    private void handleShopKeys() {
        // Confirm resolves the pending purchase. The return keeps browsing keys from acting while
        // the dialog is up.
        if (buyPending) {
            if (isTriggered(FIRE) || isTriggered(32768) || isTriggered(64)) {
                // Wrapped so it can be compared against, and stored in, purchasedIds.
                Integer purchaseId = new Integer(itemIndex);

                // All three cases are the same and read prices[itemIndex]. An index outside 0 to 2
                // matches no case, but saveRole still runs.
                switch (itemIndex) {
                case 0:

                    // Balance is checked before ownership. With 1000 coins and item 1 costing
                    // 1200, the insufficient dialog opens even if item 1 is already owned.
                    if (coins >= prices[itemIndex]) {
                        if (purchasedIds.indexOf(purchaseId) != -1) {
                            buyPending = false;
                            confirmed = true;
                            dialogText2 = "已拥有！";
                        } else {
                            buyPending = false;
                            confirmed = true;
                            dialogText2 = "购买成功！";
                            // Deduct and record together. With 1000 coins, buying item 0 leaves
                            // 200 and adds Integer 0 to purchasedIds.
                            coins -= prices[itemIndex];
                            purchasedIds.addElement(purchaseId);
                        }
                    } else {
                        buyPending = false;
                        insufficientDialogOpen = true;
                        dialogText2 = "余额不足，是否购买金钱？";
                    }
                    break;

                case 1:

                    if (coins >= prices[itemIndex]) {
                        if (purchasedIds.indexOf(purchaseId) != -1) {
                            buyPending = false;
                            confirmed = true;
                            dialogText2 = "已拥有！";
                        } else {
                            buyPending = false;
                            confirmed = true;
                            dialogText2 = "购买成功！";
                            coins -= prices[itemIndex];
                            purchasedIds.addElement(purchaseId);
                        }
                    } else {
                        buyPending = false;
                        insufficientDialogOpen = true;
                        dialogText2 = "余额不足，是否购买金钱？";
                    }
                    break;

                case 2:

                    if (coins >= prices[itemIndex]) {
                        if (purchasedIds.indexOf(purchaseId) != -1) {
                            buyPending = false;
                            confirmed = true;
                            dialogText2 = "已拥有！";
                        } else {
                            buyPending = false;
                            confirmed = true;
                            dialogText2 = "购买成功！";
                            coins -= prices[itemIndex];
                            purchasedIds.addElement(purchaseId);
                        }
                    } else {
                        buyPending = false;
                        insufficientDialogOpen = true;
                        dialogText2 = "余额不足，是否购买金钱？";
                    }
                    break;
                }

                // Runs after every confirmed attempt, whether the item was bought, already owned
                // or unaffordable.
                saveRole();
            }

            // Cancel closes the confirmation with no purchase and no save.
            if (isTriggered(SOFT2)) {
                buyPending = false;
            }

            return;
        }

        // Cancel closes this dialog, while confirm hands off to enterShop.
        if (insufficientDialogOpen) {
            if (isTriggered(SOFT2)) {
                insufficientDialogOpen = false;
            }
            if (isTriggered(FIRE) || isTriggered(32768) || isTriggered(64)) {
                enterShop();
            }
            return;
        }

        // Either key closes the result dialog and returns to browsing.
        if (confirmed) {
            if (isTriggered(SOFT2)) {
                confirmed = false;
                buyPending = false;
            }
            if (isTriggered(FIRE) || isTriggered(32768) || isTriggered(64)) {
                confirmed = false;
                buyPending = false;
            }
            return;
        }

        // Moves the selection up with wraparound over itemIcons.length. With three icons, 0 goes
        // to 2.
        if (isTriggered(2048) || isTriggered(8)) {
            if (this.itemIndex > 0) {
                this.itemIndex--;
            } else {
                this.itemIndex = itemIcons.length - 1;
            }

            // The description is rewrapped to 150 pixels for the new item, and the cursor resets
            // to 86.
            switch (this.itemIndex) {
            case 0:

                lines = wrapText(firstItemText, textWidth - 10, smallFont,
                        'n');
                break;
            case 1:

                lines = wrapText(secondItemText, textWidth - 10, smallFont, 'n');
                break;
            case 2:
                lines = wrapText(thirdItemText, textWidth - 10, smallFont,
                        'n');
                break;
            default:
                break;
            }

            this.cursorY2 = baseY - 10;
        }

        // Moves the selection down with wraparound, so 2 goes to 0. It then rewraps the matching
        // description the same way.
        if (isTriggered(4096) || isTriggered(512)) {
            if (this.itemIndex < itemIcons.length - 1) {
                this.itemIndex++;
            } else {
                this.itemIndex = 0;
            }

            switch (this.itemIndex) {
            case 0:

                lines = wrapText(firstItemText, textWidth - 10, smallFont,
                        'n');
                break;
            case 1:

                lines = wrapText(secondItemText, textWidth - 10, smallFont, 'n');
                break;
            case 2:

                lines = wrapText(thirdItemText, textWidth - 10, smallFont, 'n');
                break;
            default:
                break;
            }
            this.cursorY2 = baseY - 10;
        }

        // Builds the prompt from the current price, so item 2 reads 2100. The text wraps to
        // boxWidth - 20, and then the confirmation dialog opens.
        if (isTriggered(32768) || isTriggered(FIRE) || isTriggered(64)) {
            switch (this.itemIndex) {
            case 0:

                confirmText2 = wrapText("需支付" + prices[this.itemIndex] + "金钱进行购买，是否购买？",
                        boxWidth - 20, smallFont, 'n');
                break;
            case 1:

                confirmText2 = wrapText("需支付" + prices[this.itemIndex] + "金钱进行购买，是否购买？",
                        boxWidth - 20, smallFont, 'n');
                break;
            case 2:

                confirmText2 = wrapText("需支付" + prices[this.itemIndex] + "金钱进行购买，是否购买？",
                        boxWidth - 20, smallFont, 'n');
                break;
            }
            buyPending = true;
        }

        // Back to the menu. It drops the same image set as the menu's own back action, loads menu
        // images with the jrcd1 pair instead of jrcd0, and sets stage 107.
        if (isTriggered(SOFT2)) {
            extraImages = null;
            backdropImage = null;
            frameImage = null;
            pointerImage = null;
            earringImage = null;
            glowImage = null;
            sleeveImage = null;
            tagImage = null;
            badgeImage = null;
            faceImage = null;
            eyebrowImage = null;
            iconImage = null;
            markImage = null;
            starImage = null;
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

            hatImage = null;
            bottomImage2 = null;
            earringImage2 = null;
            socksImage = null;
            bagImage = null;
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
            listIcons = null;

            tabIconsOn = null;
            sideImages = null;
            backgrounds = null;
            extraImage = null;
            bgImage = null;
            browGirlImage = null;
            bangsGirlImage = null;
            bangsImage = null;

            background = loadImage("/our/bj2.png"); optionImages = new Image[2];
            optionImages[0] = loadImage("/our/cdxz0.png"); optionImages[1] =
            loadImage("/our/cdxz1.png"); jrcdImages = new Image[2]; jrcdImages[0] =
            loadImage("/our/jrcd1_0.png"); jrcdImages[1] =
            loadImage("/our/jrcj1_1.png"); stage = 107; scrollOffset3 = -100;
        }

    }

}
