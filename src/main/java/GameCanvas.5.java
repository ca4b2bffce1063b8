/*
 * Handles a character-creation and wardrobe screen: it draws face parts from sprite strips, reacts
 * to key masks, and saves or restores the player's profile. handleKeys2 switches between the name
 * field and the gender choice, opens a name-entry form, and on confirm either releases and reloads
 * the gender-specific images or flags an exit back to the shop selection. saveState packs name,
 * gender, coins, selection indices, eight item lists, four digit values and two positions into one
 * byte array under the record name "isman". loadState reads the same fields back in exactly the
 * same order, so the two methods must always change together.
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
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    /** The current screen. */
    public byte state = 0;
    public short delay = 50;
    /**
     * Static so the name form can reach the Display from this instance; it must be set before the
     * form is opened.
     */
    private static BallMIDlet midlet;
    public static int keyState;
    /**
     * Default name, kept until loadState restores a saved one; it is the first value written to
     * and read from the record.
     */
    private static String playerName = "玩家";
    private static byte gameMode;
    public ShopData shopData;
    private ShopData shopInfo;
    public boolean exitRequested;
    private boolean bannerShown;
    private boolean paused;
    private String[] labels = new String[4];
    private String title;
    private String hint;
    public byte chosenType;
    public static int chosenIndex;
    public Actor renderer;
    private static String cachedName;
    private byte levelIndex;
    private Image[] bodyImages;
    public boolean isMale = false;
    private boolean inputEnabled = true;
    public Image[] skinImages;
    private int frameIndex;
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
    private int activeGroup;
    private Image xzwgImage;
    /**
     * Must be allocated with at least three entries before the confirm branch of handleKeys2,
     * which writes indices 0 to 2 without a null check.
     */
    private int[] angles;

    /** Currently selected index for each customization group. */
    private int faceIndex;
    private int eyesIndex;
    private int hairIndex;
    private int mouthIndex;
    private int browIndex;
    private boolean dirty;
    private boolean confirming;
    private Image hairImage;
    private int hairIndex2;
    private int hairSlot;
    private int earringIndex;
    private int accessoryIndex;
    private int bagIndex;
    private int extraIndex;
    private int accessoryStyle;
    /**
     * These eight lists are persisted as counts followed by their entries, and each entry is read
     * back as an Integer.
     */
    private Vector ownedItems;
    private int listIndex;
    private Vector hairList;
    private Vector balls;
    private Vector beltsList;
    private Vector accessoryIds;
    private Vector bagIds;
    private Vector bagItems;
    private Vector accessoryItems;
    private int hairCount;
    private int clothesCount;
    private int endX;
    private int beltIndex;
    private int hatCount;
    private int bagCount;
    private int accessoryCount;
    public int coins;
    private Image backgroundImage;
    public Image[] cdImages;
    private Image[] leftImages;
    private Image[] rightImages;
    public Image[] arrowFrames;
    private Image[] accessoryImages;
    public Image[] buttonImages;
    private Image[] buttonImages2;
    private Image backImage;
    private static int choiceIndex;
    private int cameraX;
    public int cameraY;
    private int fadeOut;
    /**
     * Only the first four entries are saved and restored, so the array needs a length of at least
     * four.
     */
    public int[] digitValues;
    private Image[] bubbles;
    private Command okCommand;
    private Command cancelCommand;
    private TextField nameField;
    private Form infoForm;
    private boolean isPageReady;
    public int equippedIndex;

    /** Draws brows, nose, eyes and mouth, each clipped out of its sprite strip. */
    private void drawFaceParts(Graphics g, int x, int y) {
        // The offset moves the face parts left so the fixed part coordinates line up with the body
        // drawn at x; the girl sprites sit 6 pixels further left than the boy sprites.
        int adj = isMale ? -83 : -89;
        if (isMale) {
            // Each part uses a one-frame clip window; the strip is shifted left by index times
            // frame width so only that frame shows. For example, browIndex 2 on a boy gives a clip
            // at x+25 and an image origin 42 pixels further left, exposing strip columns 42 to 62.
            // The nose strip is indexed by hairIndex.
            g.setClip(adj + 108 + x, y + 19, 21, 4);
            g.drawImage(browImage, 108 - browIndex * 21 + adj + x, y + 19, 0);
            g.setClip(adj + 115 + x, y + 24, 7, 10);
            g.drawImage(noseImage, 115 - hairIndex * 7 + adj + x, y + 24, 0);
            g.setClip(adj + 108 + x, y + 23, 21, 4);
            g.drawImage(eyeImage2, 108 - eyesIndex * 21 + adj + x, y + 23, 0);
            g.setClip(adj + 114 + x, y + 34, 10, 5);
            g.drawImage(mouthImage, 114 - mouthIndex * 10 + adj + x, y + 34, 0);
        } else {
            g.setClip(adj + 108 + x, y + 18, 20, 5);
            g.drawImage(shadowImage, 108 - browIndex * 20 + adj + x, y + 18, 0);
            g.setClip(adj + 115 + x, y + 27, 7, 7);
            g.drawImage(frameImage2, 115 - hairIndex * 7 + adj + x, y + 27, 0);
            g.setClip(adj + 108 + x, y + 23, 21, 6);
            g.drawImage(ballImage, 108 - eyesIndex * 21 + adj + x, y + 23, 0);
            g.setClip(adj + 115 + x, y + 34, 10, 5);
            g.drawImage(bannerImage, 115 - mouthIndex * 10 + adj + x, y + 34, 0);
        }
        // Restores a full 240 by 320 clip so that later drawing is not cut to the last part's
        // window.
        g.setClip(0, 0, 240, 320);
    }

    /**
     * The checks run in a fixed order within one frame. The toggle comes first, so a toggle and a
     * confirm in the same frame act on the new value. The exit path returns early and skips the
     * last check.
     */
    private void handleKeys2() {
        GameCanvas canvas;
        // Either of these two masks flips which control is active: the name field when
        // inputEnabled is true, the gender choice when false.
        if (isFrameKey(2048) || isFrameKey(4096)) {
            inputEnabled = !inputEnabled;
        }

        // Opens the name form only while the name field is active; the canvas stays alive and
        // becomes the command listener, so OK and back presses on the form return to this object's
        // commandAction.
        if (isFrameKey(32768) || isFrameKey(64)) {
            if (inputEnabled) {
                canvas = this;
                isPageReady = true;
                // A fresh form and fresh commands are built each time, replacing any earlier ones
                // held in these fields.
                canvas.infoForm = new Form("请输入您所使用的角色名");
                canvas.okCommand = new Command("确定", 4, 1);
                canvas.cancelCommand = new Command("返回", 2, 1);
                // The field starts empty, allows at most 8 characters and has no input constraint
                // (0 is TextField.ANY).
                canvas.nameField = new TextField("请输入3个字以内的名字", "", 8, 0);
                ((Displayable) canvas.infoForm).addCommand(canvas.cancelCommand);
                ((Displayable) canvas.infoForm).addCommand(canvas.okCommand);
                canvas.infoForm.append(canvas.nameField);
                ((Displayable) canvas.infoForm).setCommandListener(canvas);
                Display.getDisplay(midlet).setCurrent(canvas.infoForm);
            }
        }

        // The gender flips only while the gender choice is active.
        if (isFrameKey(8192) || isFrameKey(16384)) {
            if (!inputEnabled) {
                isMale = !isMale;
            }
        }

        // The confirm key leads to two outcomes: enter the customization screen when the shop data
        // is active or the banner has been shown, or request an exit otherwise.
        if (isFrameKey(262144)) {
            if (shopData.isActive() || bannerShown) {
                // All image references are dropped first, so memory from the previous screen can
                // be reclaimed before the new set loads. Because every field was just set to null,
                // every lazy check below always loads.
                confirming = false;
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
                bodyImages = null;
                skinImages = null;
                faceImages = null;
                hairImage = null;
                hatImage = null;
                arrowImage2 = null;
                eyeImage2 = null;
                browImage = null;
                noseImage = null;
                mouthImage = null;
                ballImage = null;
                shadowImage = null;
                frameImage2 = null;
                bannerImage = null;
                xzwgImage = null;
                // Customization selections return to their first frame each time this screen is
                // entered.
                faceIndex = 0;
                eyesIndex = 0;
                browIndex = 0;
                hairIndex = 0;
                mouthIndex = 0;
                activeGroup = 0;
                frameIndex = 0;
                // The face set, look image, hair and the four facial strips come from separate boy
                // and girl folders, chosen by the current gender.
                if (isMale) {
                    if (faceImages == null) {
                        faceImages = new Image[10];

                        for (int i = 0; i < faceImages.length; ++i) {
                            faceImages[i] = loadImage("/face/man/f" + (i + 1) + ".png");
                        }
                    }

                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_0.png");
                    }

                    if (hairImage == null) {
                        hairImage = loadImage("/new_man/01.png");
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
                    if (faceImages == null) {
                        faceImages = new Image[10];

                        for (int i = 0; i < faceImages.length; ++i) {
                            faceImages[i] = loadImage("/face/girl/f" + (i + 1) + ".png");
                        }
                    }

                    if (lookImage == null) {
                        lookImage = loadImage("/new_man/men_look_1.png");
                    }

                    if (hairImage == null) {
                        hairImage = loadImage("/new_man/02.png");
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

                if (hatImage == null) {
                    hatImage = loadImage("/new_man/men_name_3.png");
                }

                if (arrowImage2 == null) {
                    arrowImage2 = loadImage("/new_man/men_look_3.png");
                }

                // Shared images used by both genders; the array order does not follow the file
                // numbers, so anything indexing skinImages depends on this order.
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

                // Initial rotation values and a redraw flag for the customization view.
                canvas = this;
                canvas.activeGroup = 0;
                canvas.angles[0] = 9;
                canvas.angles[1] = 0;
                canvas.angles[2] = 1;
                canvas.dirty = true;
                // Sets the mode and level markers for the customization screen; the other screens'
                // code reads these values.
                gameMode = 101;
                canvas.levelIndex = -100;
            } else {
                // Exit path: the shop's type becomes the chosen type, the renderer delay is set to
                // zero, the selection resets and the keys clear, so the press is not handled again
                // on the next frame.
                exitRequested = true;
                chosenType = shopData.type;
                renderer.delay = 0;
                chosenIndex = 0;
                clearKeys();
                return;
            }
        }

        // Handled only when the confirm branch did not return.
        if (isFrameKey(524288)) {
            loadTitleImages2();
        }
    }

    /**
     * Sizes are recomputed from the lists just before writing, so the count fields always match
     * what follows them. Entries are written as decimal text with writeUTF and parsed back with
     * Integer.parseInt, so any non-integer element would break loading.
     */
    public final void saveState() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);

        // Any exception is swallowed and whatever bytes were already written are still stored, so
        // a failed save can leave a truncated record.
        try {
            out.writeUTF(playerName);
            out.writeBoolean(isMale);
            out.writeInt(coins);
            out.writeInt(hairIndex2);
            out.writeInt(hairSlot);
            out.writeInt(earringIndex);
            out.writeInt(accessoryIndex);
            out.writeInt(bagIndex);
            out.writeInt(extraIndex);
            out.writeInt(accessoryStyle);
            out.writeInt(faceIndex);
            out.writeInt(eyesIndex);
            out.writeInt(hairIndex);
            out.writeInt(mouthIndex);
            out.writeInt(browIndex);
            out.writeInt(equippedIndex);
            out.writeInt(cameraY);
            hairCount = hairList.size();
            out.writeInt(hairCount);

            for (int i = 0; i < hairList.size(); ++i) {
                out.writeUTF(String.valueOf(hairList.elementAt(i)));
            }

            clothesCount = balls.size();
            out.writeInt(clothesCount);

            for (int i = 0; i < balls.size(); ++i) {
                out.writeUTF(String.valueOf(balls.elementAt(i)));
            }

            accessoryCount = accessoryItems.size();
            out.writeInt(accessoryCount);

            for (int i = 0; i < accessoryItems.size(); ++i) {
                out.writeUTF(String.valueOf(accessoryItems.elementAt(i)));
            }

            endX = beltsList.size();
            out.writeInt(endX);

            for (int i = 0; i < beltsList.size(); ++i) {
                out.writeUTF(String.valueOf(beltsList.elementAt(i)));
            }

            beltIndex = accessoryIds.size();
            out.writeInt(beltIndex);

            for (int i = 0; i < accessoryIds.size(); ++i) {
                out.writeUTF(String.valueOf(accessoryIds.elementAt(i)));
            }

            hatCount = bagIds.size();
            out.writeInt(hatCount);

            for (int i = 0; i < bagIds.size(); ++i) {
                out.writeUTF(String.valueOf(bagIds.elementAt(i)));
            }

            bagCount = bagItems.size();
            out.writeInt(bagCount);

            for (int i = 0; i < bagItems.size(); ++i) {
                out.writeUTF(String.valueOf(bagItems.elementAt(i)));
            }

            listIndex = ownedItems.size();
            out.writeInt(listIndex);

            for (int i = 0; i < ownedItems.size(); ++i) {
                out.writeUTF(String.valueOf(ownedItems.elementAt(i)));
            }

            // Exactly four digit values are written, matching the fixed loop in loadState.
            for (int i = 0; i < 4; ++i) {
                out.writeInt(digitValues[i]);
            }

            out.writeInt(choiceIndex);
            out.writeInt(cameraX);
            buffer.close();
            out.close();
        } catch (Exception e) {
        }

        // The boolean false selects the write path with these bytes; loadState uses true with null
        // and reads the returned array instead.
        RecordStorage.access(false, buffer.toByteArray(), "isman");
    }

    /**
     * Does nothing when no record comes back. Entries are appended to the existing lists, so these
     * lists must be empty beforehand or saved items appear twice.
     */
    private void loadState() {
        try {
            byte[] data;

            if ((data = RecordStorage.access(true, null, "isman")) != null) {
                ByteArrayInputStream buffer = new ByteArrayInputStream(data);
                DataInputStream in = new DataInputStream(buffer);
                playerName = in.readUTF();
                isMale = in.readBoolean();
                coins = in.readInt();
                hairIndex2 = in.readInt();
                hairSlot = in.readInt();
                earringIndex = in.readInt();
                accessoryIndex = in.readInt();
                bagIndex = in.readInt();
                extraIndex = in.readInt();
                accessoryStyle = in.readInt();
                faceIndex = in.readInt();
                eyesIndex = in.readInt();
                hairIndex = in.readInt();
                mouthIndex = in.readInt();
                browIndex = in.readInt();
                equippedIndex = in.readInt();
                cameraY = in.readInt();
                // fadeOut is derived rather than stored: a saved cameraY of 3 gives fadeOut 2.
                fadeOut = cameraY - 1;
                hairCount = in.readInt();

                int i;
                // Each list is preceded by its count, which is read into the same field saveState
                // used, so a record from a different field order would misread every later value.
                for (i = 0; i < hairCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    hairList.addElement(value);
                }

                clothesCount = in.readInt();

                for (i = 0; i < clothesCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    balls.addElement(value);
                }

                accessoryCount = in.readInt();

                for (i = 0; i < accessoryCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    accessoryItems.addElement(value);
                }

                endX = in.readInt();

                for (i = 0; i < endX; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    beltsList.addElement(value);
                }

                beltIndex = in.readInt();

                for (i = 0; i < beltIndex; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    accessoryIds.addElement(value);
                }

                hatCount = in.readInt();

                for (i = 0; i < hatCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    bagIds.addElement(value);
                }

                bagCount = in.readInt();

                for (i = 0; i < bagCount; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    bagItems.addElement(value);
                }

                listIndex = in.readInt();

                for (i = 0; i < listIndex; ++i) {
                    Integer value = new Integer(Integer.parseInt(in.readUTF()));
                    ownedItems.addElement(value);
                }

                // On any exception, fields read before the failure keep their new values and the
                // rest keep their old ones; only a console message marks the failure.
                for (i = 0; i < 4; ++i) {
                    digitValues[i] = in.readInt();
                }

                choiceIndex = in.readInt();
                cameraX = in.readInt();
                buffer.close();
                in.close();
            }
        } catch (Exception e) {
            System.out.println("loadisman");
        }
    }

    /**
     * Scans the names returned by RecordStore.listRecordStores, which returns null when the MIDlet
     * suite has no stores, so that case gives false.
     */
    private static boolean recordStoreExists(String name) {
        String[] names;
        if ((names = RecordStore.listRecordStores()) != null) {
            for (byte index = 0; index < names.length; ++index) {
                // The match is exact and case-sensitive.
                if (names[index].equals(name)) {
                    return true;
                }
            }
        }

        return false;
    }

}
