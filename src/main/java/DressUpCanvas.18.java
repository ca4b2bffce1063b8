/*
 * Implements a 176x208 MIDP canvas that turns key events into bit masks, wraps and draws scrolling
 * text, and runs the input handlers for an item list, a paged text screen and a level-progress
 * menu. keyPressed and keyReleased only record bits in static masks, and the handlers read them
 * through isTriggered, isTapped and anyHeld. The static coinCount acts as a vertical text offset:
 * handleTabInput and the reset branch of refreshItems set it, and drawCenteredLines adds it to
 * each line's y. Menu choices change screens by calling loadStage with stage codes and save
 * progress through saveRole.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
   /**
    * handleMenuInput treats state 1 (with animFrame2 0 and currentLevel at least 44) as the mode
    * that pages through descLines.
    */
   public byte state = 0;
   private static BallMIDlet midlet;
   private BallGameState engine;
   private Thread gameThread;
   /**
    * Multiplied by the current page's line count to give the lowest allowed scroll offset in
    * handleTabInput.
    */
   private byte phase;
   private static byte stage;
   private MenuItem[] buttons = new MenuItem[3];
   private MenuItem activeSlot;
   private MenuItem selectedItem;
   public boolean dirty;
   private boolean paused2;
   private String title;
   private String label;
   private String hint;
   private int bgColor2 = 3381555;
   private int hoverIndex = -1;
   private int lastIndex = 0;
   private byte scrollOffset3;
   private Image[] bodyImages;
   public Image[] skinImages;
   private Image backImage;
   /**
    * Vertical scroll offset in pixels, in steps of 10. It is reset to 0 on a page change or a menu
    * reset and added to every line's y in drawCenteredLines.
    */
   private static int coinCount;
   public String[] lines;
   public String[] descLines;
   /**
    * Item text is wrapped at textWidth - 10, which is 150 pixels by default.
    */
   int textWidth = 160;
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
    * Holds Integer item indexes. Vector.indexOf compares with equals, so a fresh Integer with the
    * same value is found.
    */
   private Vector purchasedIds;
   private Image[] tabIconsOn;
   private Image[] listIcons;
   private Image bagImage2;
   private Image bagStrapImage;
   private Image panelImage;
   public Image[] optionImages;
   private Image[] jrcdImages;
   private Image[] tbImages;
   private int menuIndex;
   /**
    * MIDP constants: proportional face (64), plain style (0), small size (8).
    */
   static Font smallFont = Font.getFont(64, 0, 8);
   public int itemIndex;
   public Image[] itemIcons;
   private Image[] accessoryImages;
   public Image[] pageImages;
   public static int animFrame2;
   private Image[] nanduImages;
   private Image titleImage;
   public int girlIndex;
   private Image frameImage;
   private Image overlayImage;
   private Image earringImage;
   private Image cursorImage;
   private Image sleeveImage;
   private Image arrowImage;
   private Image labelImage;
   private Image faceImage;
   private Image eyebrowImage;
   private Image borderImage;
   private Image highlightImage;
   private Image iconImage;
   public Image backdropImage;
   private int lastPlayed;
   public int currentLevel;
   private int lastMapIndex;
   public int lineCount;
   private Image[] extraImages;
   /**
    * Set by wrapText to the number of lines it produced. It is static, so the next wrapText call
    * overwrites it.
    */
   private static int rowCount;
   public int age;
   private int keyAction;
   /**
    * The static key masks are shared by all instances. heldMask tracks keys currently down,
    * keysPressedNow and keysReleased collect edges, and the last* pair is what the query methods
    * read.
    */
   private static int heldMask = 0;
   private static int keysPressedNow = 0;
   private static int keysReleased = 0;
   private static int lastKeysDown = 0;
   private static int lastKeysPressed = 0;
   private Image[] cellImages;
   private Image[] backgrounds;
   private Image extraImage;
   /**
    * Index of the highlighted tab in drawTabs, from 0 to 3.
    */
   int charIndex;
   private String[] currentTexts;
   private int pageIndex;
   private String[] pageItems;
   private int actionCode;

   // Splits text into lines at the separator or where the line would exceed maxWidth.
   public static String[] wrapText(String text, int maxWidth, Font font, char separator) {
      // Each pass of the outer loop emits exactly one line, so rowCount ends equal to the array
      // length. For empty text the result is an empty array and rowCount is 0.
      rowCount = 0;
      Vector vector = new Vector();
      int len = text.length();
      int pos = 0;
      int i;

      while(pos < len) {
         ++rowCount;
         if(text.charAt(pos) == separator) {
            vector.addElement("");
            ++pos;
         } else {
            boolean breakFlag = false;

            // Grows the candidate line one character at a time from pos. It stops at the first
            // separator, which is consumed and not emitted, or before the character that would
            // make the line wider than maxWidth.
            for(i = 1; pos + i < len; ++i) {
               if(text.charAt(pos + i) == separator) {
                  vector.addElement(text.substring(pos, pos + i));
                  pos += i + 1;
                  breakFlag = true;
                  break;
               }

               // Measures i+1 characters, so the line emitted is the i characters that still fit.
               // For example, if "abc" fits but "abcd" does not, "abc" is emitted and pos moves to
               // 'd'.
               if(font.charsWidth(text.toCharArray(), pos, (i + 1)) > maxWidth) {
                  vector.addElement(text.substring(pos, pos + i));
                  pos += i;
                  breakFlag = true;
                  break;
               }
            }

            // Nothing forced a break, so the rest of the text becomes the last line. Example:
            // "abnc" with separator 'n' yields "ab", then "c". A trailing separator adds no empty
            // line, but a leading one yields "".
            if(!breakFlag) {
               vector.addElement(text.substring(pos));
               break;
            }
         }
      }

      // i is reused here to hold the line count.
      String[] result = new String[i = vector.size()];

      for(int j = 0; j < i; ++j) {
         result[j] = (String)vector.elementAt(j);
      }

      return result;
   }

   private static void drawCenteredLines(Graphics graphics, int x, int y, String[] textLines) {
      // Clips off a bottom strip one font height plus 5 pixels tall, so scrolled text cannot draw
      // over that area.
      graphics.setClip(0, 0, 176, 208 - smallFont.getHeight() - 5);

      for(int i = 0; i < textLines.length; ++i) {
         // The x and y parameters are ignored. Each line is centred at x 88, anchor 17 being
         // HCENTER|TOP, and starts 5 pixels down plus the coinCount scroll.
         drawOutlinedString(textLines[i], 88, 5 + coinCount + i * smallFont.getHeight(), 17, graphics);
      }

      // Restores the full-screen clip so later drawing is not cut off.
      graphics.setClip(0, 0, 176, 208);
   }

   private void drawPanel(Graphics graphics) {
      // All drawing of this panel is delegated to engine.
      this.engine.paint(graphics);
   }

   private void drawTabs(Graphics graphics, int x, int y, int w, int h) {
      graphics.setClip(0, 0, 176, 208);
      // Needs optionImages with at least 2 entries and backgrounds with at least 4. The height of
      // backgrounds[0] is used to centre every tab icon.
      int halfHeight = this.optionImages[1].getHeight() >> 1;
      int height = this.backgrounds[0].getHeight();

      // Tabs sit in 51-pixel rows starting at y 5, and the option image is centred in a 50-pixel
      // slot. With a 40-pixel image, tab 0 is at y 10 and tab 1 at y 61.
      for(int tab = 0; tab < 4; ++tab) {
         if(this.charIndex == tab) {
            // The selected tab is drawn with the second option image at x. Its icon goes 45 pixels
            // to the right, vertically centred on that image.
            graphics.drawImage(this.optionImages[1], x, 5 + tab * 51 + (25 - halfHeight), 0);
            graphics.drawImage(this.backgrounds[tab], (x + 45), (5 + tab * 51 + (25 - halfHeight) + (halfHeight - (height >> 1))), 0);
         } else {
            // Unselected tabs use the first option image and sit 24 pixels further right, so the
            // selected one stands out to the left.
            graphics.drawImage(this.optionImages[0], (x + 24), 5 + tab * 51 + (25 - halfHeight), 0);
            graphics.drawImage(this.backgrounds[tab], (x + 24 + 45), (5 + tab * 51 + (25 - halfHeight) + (halfHeight - (height >> 1))), 0);
         }

         graphics.setClip(0, 0, 176, 208);
      }

   }

   private void refreshItems() {
      // The 524288 bit comes from key code 7 or a key mapped to -7. It drops every image reference
      // so the images can be reclaimed before the menu set is loaded.
      if(isTriggered(524288)) {
         this.backImage = null;
         this.skinImages = null;
         this.itemIcons = null;
         this.accessoryImages = null;
         this.extraImages = null;
         this.backdropImage = null;
         this.frameImage = null;
         this.overlayImage = null;
         this.earringImage = null;
         this.cursorImage = null;
         this.sleeveImage = null;
         this.arrowImage = null;
         this.labelImage = null;
         this.faceImage = null;
         this.eyebrowImage = null;
         this.borderImage = null;
         this.highlightImage = null;
         this.iconImage = null;
         this.lookImage = null;
         this.eyeBoyImage = null;
         this.browBoyImage = null;
         this.scarfImage = null;
         this.noseImage = null;
         this.nanduImages = null;
         this.titleImage = null;
         this.backImage = null;
         this.pageImages = null;
         this.itemIcons = null;
         this.accessoryImages = null;
         this.menuIndex = 0;
         this.lookImage = null;
         this.faceImage2 = null;
         this.accessoryImage = null;
         this.earringImage2 = null;
         this.bottomImage2 = null;
         this.socksImage = null;
         this.bagImage = null;
         this.hatImage = null;
         this.coatImage = null;
         this.skinImages = null;
         this.itemImages = null;
         this.optionImages = null;
         this.jrcdImages = null;
         this.tbImages = null;
         this.bagImage2 = null;
         this.bagStrapImage = null;
         this.bodyImages = null;
         this.faceImages = null;
         this.shadowImage = null;
         this.background2 = null;
         this.bottomImage = null;
         this.eyeBoyImage = null;
         this.browBoyImage = null;
         this.noseImage = null;
         this.scarfImage = null;
         this.background2 = null;
         this.bottomImage = null;
         this.panelImage = null;
         this.tabIconsOn = null;
         this.listIcons = null;
         this.cellImages = null;
         this.backgrounds = null;
         this.extraImage = null;
         this.bgImage = null;
         this.browGirlImage = null;
         this.bangsGirlImage = null;
         this.bangsImage = null;
         // Only the menu background, the two option images, two jrcd images and four tb icons are
         // reloaded. Every other image stays null until some other loader runs.
         this.background = loadImage("/our/bj2.png");
         this.optionImages = new Image[2];
         this.optionImages[0] = loadImage("/our/cdxz0.png");
         this.optionImages[1] = loadImage("/our/cdxz1.png");
         this.jrcdImages = new Image[2];
         this.jrcdImages[0] = loadImage("/our/jrcd0_0.png");
         this.jrcdImages[1] = loadImage("/our/jrcd0_1.png");
         this.tbImages = new Image[4];
         this.tbImages[0] = loadImage("/our/tb_yx.png");
         this.tbImages[1] = loadImage("/our/tb_sd.png");
         this.tbImages[2] = loadImage("/our/tb_yg.png");
         this.tbImages[3] = loadImage("/our/tb_qg.png");
         // Resets the text scroll and sets stage 106 and scrollOffset3 -100 as the starting values
         // for the menu.
         coinCount = 0;
         stage = 106;
         this.scrollOffset3 = -100;
      }

      // These are the confirm bits: 262144 for key 6 or -6, 32768 for key 5 or fire, and 64.
      // Confirming equips the current item only if it has been purchased.
      if(isTriggered(262144) || isTriggered(32768) || isTriggered(64)) {
         Integer integer = new Integer(this.itemIndex);
         if(this.purchasedIds.indexOf(integer) != -1) {
            this.age = this.itemIndex + 1;
            // Items 0, 1 and 2 set engine.gameMode to 2, 3 and 4. Other indexes keep the current
            // mode.
            switch(this.age) {
            case 1:
               this.engine.gameMode = 2;
               break;
            case 2:
               this.engine.gameMode = 3;
               break;
            case 3:
               this.engine.gameMode = 4;
               break;
            default:
               break;
            }

            Object string1 = null;
            String string2;
            // age was just set to itemIndex + 1, so this prefix is always used here. Its trailing
            // 'n' matches the wrap separator, which puts it on its own line.
            if(this.age - 1 == this.itemIndex) {
               string2 = "已使用n";
            } else {
               string2 = "";
            }
            switch(this.itemIndex) {
            case 0:
               this.lines = wrapText(new StringBuffer().append(string2).append(this.itemName0).toString(), this.textWidth - 10, smallFont, 'n');
               break;
            case 1:
               this.lines = wrapText(new StringBuffer().append(string2).append(this.itemName1).toString(), this.textWidth - 10, smallFont, 'n');
               break;
            case 2:
               this.lines = wrapText(new StringBuffer().append(string2).append(this.itemName2).toString(), this.textWidth - 10, smallFont, 'n');
            }

            // Stores the newly equipped item. It is reached only when the item is purchased.
            this.saveRole();
         }
      }

      // Up, mask 2048, or digit 2, mask 8, moves to the previous item. It wraps from 0 to the last
      // index of itemIcons.
      if(isTriggered(2048) || isTriggered(8)) {
         --this.itemIndex;
         if(this.itemIndex < 0) {
            this.itemIndex = this.itemIcons.length - 1;
         }

         Integer object = new Integer(this.itemIndex);
         // Unpurchased items show a fixed text. Purchased ones show their name, prefixed when the
         // item is the equipped one (age - 1).
         if(this.purchasedIds.indexOf(object) == -1) {
            this.lines = wrapText("未购买", this.textWidth - 10, smallFont, 'n');
         } else {
            Object string2 = null;
            String string;
            if(this.age - 1 == this.itemIndex) {
               string = "已使用n";
            } else {
               string = "";
            }
            switch(this.itemIndex) {
            case 0:
               this.lines = wrapText(new StringBuffer().append(string).append(this.itemName0).toString(), this.textWidth - 10, smallFont, 'n');
               break;
            case 1:
               this.lines = wrapText(new StringBuffer().append(string).append(this.itemName1).toString(), this.textWidth - 10, smallFont, 'n');
               break;
            case 2:
               this.lines = wrapText(new StringBuffer().append(string).append(this.itemName2).toString(), this.textWidth - 10, smallFont, 'n');
            }
         }
      }

      // Down, mask 4096, or digit 8, mask 512, moves to the next item and wraps to 0 after the
      // last.
      if(isTriggered(4096) || isTriggered(512)) {
         ++this.itemIndex;
         if(this.itemIndex >= this.itemIcons.length) {
            this.itemIndex = 0;
         }

         Integer object = new Integer(this.itemIndex);
         if(this.purchasedIds.indexOf(object) == -1) {
            this.lines = wrapText("未购买", this.textWidth - 10, smallFont, 'n');
            return;
         }

         Object string = null;
         String string2;
         if(this.age - 1 == this.itemIndex) {
            string2 = "已使用n";
         } else {
            string2 = "";
         }
         switch(this.itemIndex) {
         case 0:
            this.lines = wrapText(new StringBuffer().append(string2).append(this.itemName0).toString(), this.textWidth - 10, smallFont, 'n');
            return;
         case 1:
            this.lines = wrapText(new StringBuffer().append(string2).append(this.itemName1).toString(), this.textWidth - 10, smallFont, 'n');
            break;
         case 2:
            this.lines = wrapText(new StringBuffer().append(string2).append(this.itemName2).toString(), this.textWidth - 10, smallFont, 'n');
         }
      }

   }

   // Normalizes device-specific key codes to a common set of codes.
   private int mapKeyCode(int keyCode) {
      // Works on the absolute value, so positive and negative vendor codes for the same key behave
      // the same.
      this.keyAction = Math.abs(keyCode);
      int hardwareAction = this.keyAction;

      // getGameAction may throw for codes the device does not know. The exception is swallowed and
      // the absolute code is kept. UP, LEFT, RIGHT and DOWN become -1, -3, -4 and -2.
      try {
         switch (this.getGameAction(keyCode)) {
            case 1:
               this.keyAction = -1;
               break;
            case 2:
               this.keyAction = -3;
               break;
            case 5:
               this.keyAction = -4;
               break;
            case 6:
               this.keyAction = -2;
         }
      } catch (Exception e) {
      }

      // Codes 5/8/20, 6/21 and 7/22 are folded into -5, -6 and -7. This switch sees the possibly
      // already remapped value.
      switch (this.keyAction) {
         case 5:
         case 8:
         case 20:
            this.keyAction = -5;
            break;
         case 6:
         case 21:
            this.keyAction = -6;
            break;
         case 7:
         case 22:
            this.keyAction = -7;
      }

      // Runs last on the raw absolute code, so it overrides the earlier mappings. ASCII letter
      // codes such as 114 ('r') and 116 ('t') become the digit codes 49 and 50, as do the other
      // paired letters.
      switch (hardwareAction) {
         case 35:
         case 106:
            this.keyAction = 35;
            break;
         case 42:
         case 117:
            this.keyAction = 42;
            break;
         case 48:
         case 109:
            this.keyAction = 48;
            break;
         case 49:
         case 114:
            this.keyAction = 49;
            break;
         case 50:
         case 116:
            this.keyAction = 50;
            break;
         case 51:
         case 121:
            this.keyAction = 51;
            break;
         case 52:
         case 102:
            this.keyAction = 52;
            break;
         case 53:
         case 103:
            this.keyAction = 53;
            break;
         case 54:
         case 104:
            this.keyAction = 54;
            break;
         case 55:
         case 118:
            this.keyAction = 55;
            break;
         case 56:
         case 98:
            this.keyAction = 56;
            break;
         case 57:
         case 110:
            this.keyAction = 57;
      }

      return this.keyAction;
   }

   protected final void keyPressed(int keyCode) {
      // Sets both the press edge and the held bit. Keys with no mapping give mask 0 and change
      // nothing.
      int mask = keyToMask(this.mapKeyCode(keyCode));
      keysPressedNow |= mask;
      heldMask |= mask;
   }

   protected final void keyReleased(int keyCode) {
      // Records the release edge and clears only that key's held bit.
      int mask = keyToMask(this.mapKeyCode(keyCode));
      keysReleased |= mask;
      heldMask &= ~mask;
   }

   public static final boolean isTriggered(int mask) {
      // Reads lastKeysPressed, not keysPressedNow. A press is therefore seen only after
      // lastKeysPressed is assigned, which these methods do only when clearInput zeroes it.
      return (lastKeysPressed & mask) != 0;
   }

   public static final boolean isTapped(int mask) {
      // Same test as isTriggered, but against lastKeysDown.
      return (lastKeysDown & mask) != 0;
   }

   private static boolean anyHeld() {
      return heldMask != 0;
   }

   public static final void clearInput() {
      // Clears every mask, including held keys, so keys still down are ignored until they are
      // pressed again.
      heldMask = 0;
      keysPressedNow = 0;
      keysReleased = 0;
      lastKeysDown = 0;
      lastKeysPressed = 0;
   }

   // Maps a normalized key code to its bit in the key masks.
   private static int keyToMask(int keyCode) {
      // Takes the absolute value, so the -1 to -7 results of mapKeyCode land on the small codes 1
      // to 7.
      int key = Math.abs(keyCode);
      int mask = 0;
      if(key == 35) {
         mask = 131072;
      } else if(key == 42) {
         mask = 65536;
      } else if(key == 53) {
         mask = 32768;
      } else if(key >= 48 && key <= 57) {
         // Digit codes map to 1 << (key - 47): 48 gives 2, 50 gives 8, 56 gives 512. Code 53 is
         // matched above and gets 32768, the same bit as fire (5).
         mask = 1 << key - 47;
      } else if(key == 5) {
         mask = 32768;
      } else if(key == 6) {
         mask = 262144;
      } else if(key == 7) {
         mask = 524288;
      } else if(key == 1) {
         mask = 2048;
      } else if(key == 2) {
         mask = 4096;
      } else if(key == 3) {
         mask = 8192;
      } else if(key == 4) {
         mask = 16384;
      }

      return mask;
   }

   private void handleTabInput() {
      // Down or 8 scrolls the text up by 10 while coinCount is above 104 - lines*phase. With 20
      // lines and phase 12 the limit is -136, so scrolling stops at -140.
      if((isTriggered(4096) || isTriggered(512)) && coinCount > -(this.currentTexts.length * this.phase) + 2 + 102) {
         coinCount -= 10;
      }

      // Up or 2 scrolls back down by 10 while below 40, so from 0 the offset tops out at 40.
      if((isTriggered(2048) || isTriggered(8)) && coinCount < 40) {
         coinCount += 10;
      }

      // Left or 4 moves to the previous page with wraparound. It resets the scroll and rewraps the
      // page at 156 pixels on '|'.
      if(isTriggered(8192) || isTriggered(32)) {
         --this.pageIndex;
         if(this.pageIndex < 0) {
            this.pageIndex = this.pageItems.length - 1;
         }

         coinCount = 0;
         this.currentTexts = wrapText(this.pageItems[this.pageIndex], 156, smallFont, '|');
      }

      // Right or 6 moves to the next page, wrapping to 0, and rewraps it the same way.
      if(isTriggered(16384) || isTriggered(128)) {
         ++this.pageIndex;
         if(this.pageIndex >= this.pageItems.length) {
            this.pageIndex = 0;
         }

         coinCount = 0;
         this.currentTexts = wrapText(this.pageItems[this.pageIndex], 156, smallFont, '|');
      }

      // The back bit (524288) leaves the screen. actionCode 8 goes to loadStageMenu, anything else
      // to loadTitleImages2.
      if(isTriggered(524288)) {
         if(this.actionCode == 8) {
            this.loadStageMenu();
            return;
         }

         this.loadTitleImages2();
         return;
      }

   }

   private void handleMenuInput() {
      // Acts only while some key is down. Any key counts in the branch below, but the paging mode
      // needs a confirm bit.
      if(anyHeld()) {
         if(this.state == 1 && animFrame2 == 0 && this.currentLevel >= 44) {
            if(!isTriggered(32768) && !isTriggered(262144) && !isTriggered(64)) {
               return;
            }

            // Advances descLines two lines at a time while more than two lines remain past
            // lineCount.
            if(this.lineCount < this.descLines.length - 2) {
               if(this.descLines.length - this.lineCount > 1) {
                  this.lineCount += 2;
               } else {
                  ++this.lineCount;
               }
               return;
            }

            // Once the description is finished, clears the cursor and lineCount, then returns to
            // stage 106 with music 0.
            this.engine.cursor = 0;
            this.lineCount = 0;
            this.engine.updateCursor((byte)-1, (byte)10);
            loadStage((byte)106);
            playMusic(0);
         } else {
            // animFrame2 selects the action: 0 continues, 1 goes to stage 111 and 2 goes to stage
            // 110, each with music 0.
            this.engine.updateCursor((byte)-1, (byte)10);
            switch(animFrame2) {
            case 0:
               if(this.currentLevel >= 44) {
                  loadStage((byte)106);
                  playMusic(0);
               } else {
                  // Advances one level. lastMapIndex then holds the level just finished, and stage
                  // 115 with music 5 follows. From level 44 on, the game returns to stage 106
                  // instead.
                  ++this.currentLevel;
                  this.lastMapIndex = this.currentLevel - 1;
                  // One girl per four levels, with some results remapped: level 28 gives 7, which
                  // becomes 0, and level 44 gives 11, which becomes 9.
                  this.girlIndex = this.currentLevel / 4;
                  if(this.girlIndex == 7) {
                     this.girlIndex = 0;
                  } else if(this.girlIndex == 10) {
                     this.girlIndex = 9;
                  } else if(this.girlIndex == 11) {
                     this.girlIndex = 9;
                  }

                  // lastPlayed keeps the highest girlIndex reached, so it never decreases here.
                  if(this.lastPlayed < this.girlIndex) {
                     this.lastPlayed = this.girlIndex;
                  }

                  this.saveRole();
                  loadStage((byte)115);
                  playMusic(5);
               }
               break;
            case 1:
               loadStage((byte)111);
               playMusic(0);
               break;
            case 2:
               loadStage((byte)110);
               playMusic(0);
               break;
            default:
               break;
            }
         }

         // Reached after every completed action, but not after the early returns for paging or a
         // non-confirm key.
         this.saveRole();
      }

   }

}
