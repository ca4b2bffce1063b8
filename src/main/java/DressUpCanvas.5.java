/*
 * Drives a character-creation screen on a MIDP Canvas and saves and restores the player's profile
 * through SaveStore. handleCreateKeys reads one frame of input. It lets the user switch between
 * the name row and the gender row, opens a text form for the name, and toggles gender. On confirm
 * it either follows the menu to its next stage or reloads the dress-up images for the chosen
 * gender. saveProfile and loadProfile serialize the same fields and lists in one fixed order, so
 * the two must always change together. recordStoreExists is a standalone lookup over the device's
 * record stores.
 */
import com.tencent.mbox.cp.InfoListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte mode = 0;
    public short delay = 50;
    private static BallMIDlet midlet;
    private Thread thread;
    /**
     * Default name, used until the name form or loadProfile replaces it; it is static, so it is
     * shared by every instance.
     */
    private static String playerName = "玩家";
    /**
     * Static screen selector; handleCreateKeys sets it to 101 once the dress-up images are loaded.
     */
    private static byte screenState;
    public MenuItem menu;
    private MenuItem subMenu;
    /**
     * Set when confirm leaves this screen for menu.nextStage.
     */
    public boolean dirty;
    private boolean locked;
    private boolean waiting;
    private String message;
    private String title;
    public byte currentStage;
    public static int dialogDelay;
    public GameWorld world;
    private static String storeName;
    /**
     * Set to -100 when the dress-up screen is entered.
     */
    private byte offset;
    private Image[] bodyImages;
    public boolean isMale = false;
    /**
     * True while the name row has focus and false while the gender row has focus; it starts on the
     * name row.
     */
    private boolean nameRowSelected = true;
    public Image[] skinImages;
    private int slotIndex;
    private Image frameImage;
    private Image hairImage;
    private Image topImage;
    private Image browGirlImage;
    private Image bottomImage;
    private Image eyeBoyImage;
    private Image noseImage;
    private Image scarfImage;
    private Image browBoyImage;
    private Image[] faceImages;
    private Image nameTitleImage;
    private Image lookTitleImage;
    public Image lookImage;
    private int animType;
    private Image featureSelectImage;
    /**
     * Read and written by index; handleCreateKeys writes elements 0 to 2, so it must already hold
     * at least three entries.
     */
    private int[] cursorSteps;
    private int faceIndex;
    private int bodyStyle;
    private int cursorCol;
    private int accessoryIndex;
    private int browIndex;
    private boolean editing;
    private boolean loaded;
    private Image baseImage;
    private int hairIndex;
    private int eyeIndex;
    private int index2;
    private int accessoryIndex2;
    private int socksIndex;
    private int necklaceIndex;
    private int accessoryIndex3;
    private Vector extraItems;
    private int extraCount;
    private Vector ownedItems;
    private Vector bottomIds;
    private Vector cardItems;
    private Vector accessoryItems;
    private Vector bagIds;
    private Vector hatIds;
    private Vector bagItems2;
    private int index3;
    /**
     * This and the other count fields (index3, glassesIndex, index4, accessoryCount, bagCount,
     * index5, extraCount) hold the size of one list each, taken during saveProfile or read back by
     * loadProfile.
     */
    private int bottomCount;
    private int index4;
    private int accessoryCount;
    private int bagCount;
    private int index5;
    private int glassesIndex;
    public int coins;
    private Image portraitImage;
    public Image[] optionImages;
    private Image[] tabImages;
    private Image[] buttonImages;
    public Image[] itemIcons;
    private Image[] shopImages;
    public Image[] pageImages;
    private Image[] numberImages;
    private Image titleImage;
    /**
     * Static, so it is shared by all instances; it is persisted at the end of the profile record.
     */
    private static int bestScore;
    private int lastPlayed;
    public int currentLevel;
    private int lastMapIndex;
    /**
     * Only the first four entries are saved and loaded.
     */
    public int[] itemCounts;
    private Image[] previewImages;
    private Command okCommand;
    private Command backCommand;
    private TextField nameField;
    private Form nameForm;
    /**
     * Set to true when the name form replaces this canvas on the display.
     */
    private boolean exiting;
    public int age;

    /**
     * Handles one frame of input on the creation screen. Each input mask is tested independently,
     * so several branches can fire in the same frame. Focus moves first, so a press that also
     * confirms uses the new focus.
     */
    private void handleCreateKeys() {
        // up/down switches between the name row and the gender row
        if (isTriggered(2048) || isTriggered(4096)) {
            this.nameRowSelected = !this.nameRowSelected;
        }
        // Confirming on the name row hands the display to a Form; this canvas stays its command
        // listener, so the entered name comes back through commandAction.
        if ((isTriggered(32768) || isTriggered(64)) && this.nameRowSelected) {
            DressUpCanvas canvas = this;
            canvas.exiting = true;
            canvas.nameForm = new Form("请输入您所使用的角色名");
            canvas.okCommand = new Command("确定", 4, 1);
            canvas.backCommand = new Command("返回", 2, 1);
            // Uses an empty initial text, a maximum of 8 characters and constraint 0, which is
            // TextField.ANY.
            canvas.nameField = new TextField("请输入3个字以内的名字", "", 8, 0);
            ((Displayable) canvas.nameForm).addCommand(canvas.backCommand);
            ((Displayable) canvas.nameForm).addCommand(canvas.okCommand);
            canvas.nameForm.append(canvas.nameField);
            ((Displayable) canvas.nameForm).setCommandListener(canvas);
            Display.getDisplay(midlet).setCurrent(canvas.nameForm);
        }
        // The gender toggle only acts while the gender row has focus, so the same left or right
        // press does nothing on the name row.
        if ((isTriggered(8192) || isTriggered(16384)) && !this.nameRowSelected) {
            this.isMale = !this.isMale;
        }
        if (isTriggered(262144)) {
            // If the menu is inactive and the screen is not locked, confirming moves to
            // menu.nextStage and resets both delays and the input state. Otherwise execution falls
            // through to the image reload that opens the dress-up screen.
            if (!this.menu.isActive() && !this.locked) {
                dirty = true;
                this.currentStage = this.menu.nextStage;
                world.frameDelay = 0;
                dialogDelay = 0;
                // Clears the input state before returning, so the confirm press is not seen again
                // on the next stage.
                clearInput();
                return;
            }
            // release the previous screen's images before loading the dress-up ones
            this.loaded = false;
            this.previewImages = null;
            this.lookImage = null;
            this.eyeBoyImage = null;
            this.browBoyImage = null;
            this.scarfImage = null;
            this.noseImage = null;
            this.numberImages = null;
            this.titleImage = null;
            this.frameImage = null;
            this.pageImages = null;
            this.itemIcons = null;
            this.shopImages = null;
            this.optionImages = null;
            this.tabImages = null;
            this.buttonImages = null;
            this.portraitImage = null;
            this.skinImages = null;
            this.bodyImages = null;
            this.faceImages = null;
            this.baseImage = null;
            this.nameTitleImage = null;
            this.lookTitleImage = null;
            this.eyeBoyImage = null;
            this.browBoyImage = null;
            this.noseImage = null;
            this.scarfImage = null;
            this.hairImage = null;
            this.bottomImage = null;
            this.topImage = null;
            this.browGirlImage = null;
            this.featureSelectImage = null;
            // Resets the feature selections, so each entry to the dress-up screen starts from the
            // first face, brow and style.
            this.faceIndex = 0;
            this.bodyStyle = 0;
            this.browIndex = 0;
            this.cursorCol = 0;
            this.accessoryIndex = 0;
            this.animType = 0;
            this.slotIndex = 0;
            // Gender chooses the image set. The man set uses men_look_0, 01 and the _boy files,
            // and the girl set uses men_look_1, 02 and the _girl files. The fields keep their boy
            // names in both cases.
            if (this.isMale) {
                if (this.faceImages == null) {
                    this.faceImages = new Image[10];
                    // Loads ten face images; index i maps to file f(i+1), so faceImages[0] is
                    // f1.png and faceImages[9] is f10.png.
                    for (int i = 0; i < this.faceImages.length; i++) {
                        this.faceImages[i] = loadImage(new StringBuffer().append("/face/man/f").append(i + 1).append(".png").toString());
                    }
                }
                if (this.lookImage == null) {
                    this.lookImage = loadImage("/new_man/men_look_0.png");
                }
                if (this.baseImage == null) {
                    this.baseImage = loadImage("/new_man/01.png");
                }
                if (this.eyeBoyImage == null) {
                    this.eyeBoyImage = loadImage("/new_man/yanjing_boy.png");
                }
                if (this.browBoyImage == null) {
                    this.browBoyImage = loadImage("/new_man/meimao_boy.png");
                }
                if (this.noseImage == null) {
                    this.noseImage = loadImage("/new_man/bz_boy.png");
                }
                if (this.scarfImage == null) {
                    this.scarfImage = loadImage("/new_man/zb_boy.png");
                }
            } else {
                if (this.faceImages == null) {
                    this.faceImages = new Image[10];
                    for (int i = 0; i < this.faceImages.length; i++) {
                        this.faceImages[i] = loadImage(new StringBuffer().append("/face/girl/f").append(i + 1).append(".png").toString());
                    }
                }
                if (this.lookImage == null) {
                    this.lookImage = loadImage("/new_man/men_look_1.png");
                }
                if (this.baseImage == null) {
                    this.baseImage = loadImage("/new_man/02.png");
                }
                if (this.eyeBoyImage == null) {
                    this.eyeBoyImage = loadImage("/new_man/yanjing_girl.png");
                }
                if (this.browBoyImage == null) {
                    this.browBoyImage = loadImage("/new_man/meimao_girl.png");
                }
                if (this.noseImage == null) {
                    this.noseImage = loadImage("/new_man/bz_girl.png");
                }
                if (this.scarfImage == null) {
                    this.scarfImage = loadImage("/new_man/zb_girl.png");
                }
            }
            if (this.nameTitleImage == null) {
                this.nameTitleImage = loadImage("/new_man/men_name_3.png");
            }
            if (this.lookTitleImage == null) {
                this.lookTitleImage = loadImage("/new_man/men_look_3.png");
            }
            if (this.skinImages == null) {
                // Array positions do not follow the file numbers: slot 2 holds sk3.png, slot 5
                // holds sk2.png, and slots 3 and 4 come from other images.
                this.skinImages = new Image[6];
                this.skinImages[0] = loadImage("/our/sk0.png");
                this.skinImages[1] = loadImage("/our/sk1.png");
                this.skinImages[2] = loadImage("/our/sk3.png");
                this.skinImages[3] = loadImage("/new_man/xzwg_z.png");
                this.skinImages[4] = loadImage("/our/bk.png");
                this.skinImages[5] = loadImage("/our/sk2.png");
            }
            if (this.featureSelectImage == null) {
                this.featureSelectImage = loadImage("/new_man/xzwg.png");
            }
            this.animType = 0;
            // Seeds the cursor step table with 9, 0 and 1 before editing starts.
            this.cursorSteps[0] = 9;
            this.cursorSteps[1] = 0;
            this.cursorSteps[2] = 1;
            this.editing = true;
            // Switches the screen to state 101 and turns editing on only after every image above
            // is loaded.
            screenState = 101;
            this.offset = -100;
        }
        // This input calls goBack regardless of which row has focus.
        if (isTriggered(524288)) {
            goBack();
        }
    }

    /**
     * Writes the profile as one byte record. The order is: name as UTF, gender as a boolean, coins
     * and fourteen more ints up to currentLevel, then eight lists, four item counts, bestScore and
     * lastPlayed. Each list is written as an int size followed by each element's String.valueOf as
     * UTF. loadProfile reads the fields back in exactly this order, so any field added or
     * reordered here must be matched there.
     */
    public final void saveProfile() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            stream1.writeUTF(playerName);
            stream1.writeBoolean(isMale);
            stream1.writeInt(coins);
            stream1.writeInt(hairIndex);
            stream1.writeInt(eyeIndex);
            stream1.writeInt(index2);
            stream1.writeInt(accessoryIndex2);
            stream1.writeInt(socksIndex);
            stream1.writeInt(necklaceIndex);
            stream1.writeInt(accessoryIndex3);
            stream1.writeInt(faceIndex);
            stream1.writeInt(bodyStyle);
            stream1.writeInt(cursorCol);
            stream1.writeInt(accessoryIndex);
            stream1.writeInt(browIndex);
            stream1.writeInt(age);
            stream1.writeInt(currentLevel);
            // each list is stored as its size followed by its elements as strings
            index3 = ownedItems.size();
            stream1.writeInt(index3);
            for (int i = 0; i < ownedItems.size(); i++) {
                stream1.writeUTF(String.valueOf(ownedItems.elementAt(i)));
            }
            bottomCount = bottomIds.size();
            stream1.writeInt(bottomCount);
            for (int i = 0; i < bottomIds.size(); i++) {
                stream1.writeUTF(String.valueOf(bottomIds.elementAt(i)));
            }
            // glassesIndex carries the size of bagItems2, and the lists are written in the order
            // ownedItems, bottomIds, bagItems2, cardItems, accessoryItems, bagIds, hatIds,
            // extraItems.
            glassesIndex = bagItems2.size();
            stream1.writeInt(glassesIndex);
            for (int i = 0; i < bagItems2.size(); i++) {
                stream1.writeUTF(String.valueOf(bagItems2.elementAt(i)));
            }
            index4 = cardItems.size();
            stream1.writeInt(index4);
            for (int i = 0; i < cardItems.size(); i++) {
                stream1.writeUTF(String.valueOf(cardItems.elementAt(i)));
            }
            accessoryCount = accessoryItems.size();
            stream1.writeInt(accessoryCount);
            for (int i = 0; i < accessoryItems.size(); i++) {
                stream1.writeUTF(String.valueOf(accessoryItems.elementAt(i)));
            }
            bagCount = bagIds.size();
            stream1.writeInt(bagCount);
            for (int i = 0; i < bagIds.size(); i++) {
                stream1.writeUTF(String.valueOf(bagIds.elementAt(i)));
            }
            index5 = hatIds.size();
            stream1.writeInt(index5);
            for (int i = 0; i < hatIds.size(); i++) {
                stream1.writeUTF(String.valueOf(hatIds.elementAt(i)));
            }
            extraCount = extraItems.size();
            stream1.writeInt(extraCount);
            for (int i = 0; i < extraItems.size(); i++) {
                stream1.writeUTF(String.valueOf(extraItems.elementAt(i)));
            }
            // Writes exactly four counts, so itemCounts needs at least four elements.
            for (int i = 0; i < 4; i++) {
                stream1.writeInt(itemCounts[i]);
            }
            stream1.writeInt(bestScore);
            stream1.writeInt(lastPlayed);
            stream.close();
            stream1.close();
        } catch (Exception e) {
            return;
        }
        // Runs only when serialization completed, passing the buffer's bytes under the key
        // "isman"; loadProfile reads the same key with the flag set to true.
        SaveStore.access(false, stream.toByteArray(), "isman");
    }

    /**
     * Restores the fields written by saveProfile, in the same order. List elements are appended to
     * the existing Vectors, so these must be allocated and hold only what should precede the saved
     * entries.
     */
    private void loadProfile() {
        try {
            byte[] bytes;
            // When SaveStore returns null, nothing is read and every field keeps its current
            // value.
            if ((bytes = SaveStore.access(true, null, "isman")) != null) {
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                DataInputStream stream1;
                playerName = (stream1 = new DataInputStream(stream)).readUTF();
                this.isMale = stream1.readBoolean();
                coins = stream1.readInt();
                hairIndex = stream1.readInt();
                eyeIndex = stream1.readInt();
                index2 = stream1.readInt();
                accessoryIndex2 = stream1.readInt();
                socksIndex = stream1.readInt();
                necklaceIndex = stream1.readInt();
                accessoryIndex3 = stream1.readInt();
                faceIndex = stream1.readInt();
                bodyStyle = stream1.readInt();
                cursorCol = stream1.readInt();
                accessoryIndex = stream1.readInt();
                browIndex = stream1.readInt();
                age = stream1.readInt();
                currentLevel = stream1.readInt();
                // Derives lastMapIndex from the saved level; for example, a saved currentLevel of
                // 3 gives 2.
                this.lastMapIndex = currentLevel - 1;
                index3 = stream1.readInt();
                for (int i = 0; i < index3; i++) {
                    // Elements were saved as decimal strings and are parsed back to Integer. A
                    // string that does not parse throws and jumps to the catch, leaving the fields
                    // read so far already set.
                    Integer integer = new Integer(Integer.parseInt(stream1.readUTF()));
                    ownedItems.addElement(integer);
                }
                bottomCount = stream1.readInt();
                for (int i = 0; i < bottomCount; i++) {
                    Integer integer = new Integer(Integer.parseInt(stream1.readUTF()));
                    bottomIds.addElement(integer);
                }
                glassesIndex = stream1.readInt();
                for (int i = 0; i < glassesIndex; i++) {
                    Integer integer = new Integer(Integer.parseInt(stream1.readUTF()));
                    bagItems2.addElement(integer);
                }
                index4 = stream1.readInt();
                for (int i = 0; i < index4; i++) {
                    Integer integer = new Integer(Integer.parseInt(stream1.readUTF()));
                    cardItems.addElement(integer);
                }
                accessoryCount = stream1.readInt();
                for (int i = 0; i < accessoryCount; i++) {
                    Integer integer = new Integer(Integer.parseInt(stream1.readUTF()));
                    accessoryItems.addElement(integer);
                }
                bagCount = stream1.readInt();
                for (int i = 0; i < bagCount; i++) {
                    Integer integer = new Integer(Integer.parseInt(stream1.readUTF()));
                    bagIds.addElement(integer);
                }
                index5 = stream1.readInt();
                for (int i = 0; i < index5; i++) {
                    Integer integer = new Integer(Integer.parseInt(stream1.readUTF()));
                    hatIds.addElement(integer);
                }
                extraCount = stream1.readInt();
                for (int i = 0; i < extraCount; i++) {
                    Integer integer = new Integer(Integer.parseInt(stream1.readUTF()));
                    extraItems.addElement(integer);
                }
                // Reads four counts into itemCounts, matching the four written by saveProfile.
                for (int i = 0; i < 4; i++) {
                    itemCounts[i] = stream1.readInt();
                }
                bestScore = stream1.readInt();
                lastPlayed = stream1.readInt();
                stream.close();
                stream1.close();
            }
            return;
        } catch (Exception e) {
            System.out.println("loadisman");
            return;
        }
    }

    /**
     * Returns true only if a record store with exactly this name, compared case-sensitively with
     * equals, is listed on the device.
     */
    private static boolean recordStoreExists(String name) {
        String[] names;
        // listRecordStores returns null when the MIDlet suite owns no record stores, and that case
        // gives false.
        if ((names = RecordStore.listRecordStores()) != null) {
            for (byte index = 0; index < names.length; index++) {
                if (names[index].equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
