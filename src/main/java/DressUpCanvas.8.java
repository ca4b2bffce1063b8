/*
 * Handles key input and drawing for a dress-up shop screen on a 176 by 208 canvas, where a male or
 * female figure is shown with worn layers and a preview of the highlighted item. handleShopKeys
 * rotates the category tabs, picks the item image set and the position and value tables for the
 * chosen category, and switches gameState. paintShop then reads that shared state (categoryValues,
 * itemImages, activeTable, activeIds, selectedIndex, scrollOffset) to compose the figure, tabs,
 * arrows, counters and an optional dialog. handleShopKeys must have filled itemImages, activeTable
 * and activeIds before paintShop runs, because paintShop indexes all three without null checks.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DressUpCanvas extends Canvas implements InfoListener,
		Runnable, CommandListener {

	/**
	 * Public mode byte that other classes may read or set; the methods here do not use it.
	 */
	public byte currentMode = 0;
	private static BallMIDlet explode;
	private Thread thread;
	private static byte gameState;
	private boolean running;
	private String message;
	private String text;
	private static String sharedText;

	private byte stateTimer;

	private Image[] bodyImages;
	public boolean isMale = false;
	public Image[] skinImages;
	private Image backImage;

	public String[] lines;
	public String[] descLines;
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
	private int faceIndex;
	private int bodyStyle;
	private int cursorCol;
	private int accessoryIndex;
	private int browIndex;
	private int boxWidth;
	private int boxHeight;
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
	private int topIndex;
	private int bottomIndex;
	private int earringIndex;
	private int accessoryIndex2;
	private int socksIndex;
	private int necklaceIndex;
	private int accessoryIndex3;
	private Image[] tabIconsOn;
	private Image[] listIcons;
	private Image arrowDown;
	private Image arrowDown2;
	private Image bagImage2;
	private Image bagStrapImage;
	/**
	 * Category index per tab, each kept in 0..6 and wrapping at the ends; entry 2 is the tab drawn
	 * raised in the centre and is the category acted on when an item set is chosen.
	 */
	private int[] categoryValues;

	public int coins;

	private int[] hairPositionsA;
	private int[] bottomPrices;
	private int[] accessoryPrices;
	private int[] bagPrices;
	private int[] earringIds;
	private int[] sIds;
	private int[] accessoryPositions;
	private int[][] clothOffsets;
	private int[][] ballPositions;
	private int[][] cuePositions;
	private int[][] manBagColors;
	private int[][] manEarringTable;
	private int[][] bagPositionsMale;
	private int[][] exitAreas;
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
	 * Base vertical offset for the male figure; paintShop cancels it out of the table positions,
	 * so those land at their table y minus scrollOffset.
	 */
	private int bobOffset;
	/**
	 * Female counterpart of bobOffset, used the same way.
	 */
	private int bodyOffsetB;
	/**
	 * Set when a male figure chooses category 4 or 6, which have no male item images here; while
	 * set, the next listed key only clears it.
	 */
	private boolean quitPending;
	private int animFrame;
	/**
	 * Values shown beside coinImage for the highlighted item, indexed by selectedIndex; chosen per
	 * category in handleShopKeys.
	 */
	private int[] activeIds;
	private Image cursorImage;
	public Image coinImage;
	private Image coinIcon;
	private int cursorX;
	private int cursorY;
	private int selectedIndex;
	/**
	 * Position table for the preview item, one x,y pair per item, chosen by category and sex.
	 */
	private int[][] activeTable;
	/**
	 * When true, paintShop draws the centred dialog box with confirmText.
	 */
	private boolean blink;
	private String confirmText;
	private Image panelImage;
	/**
	 * Vertical scroll subtracted from every figure and tab coordinate in paintShop.
	 */
	private int scrollOffset;
	public Image[] optionImages;
	private Image[] jrcdImages;
	private Image[] tbImages;

	/**
	 * Value 1 puts handleShopKeys into description paging, which takes priority over the shop
	 * controls.
	 */
	public byte battleState;
	/**
	 * Shared small proportional font, used when wrapping the prompt text.
	 */
	static Font smallFont = Font
			.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public Image[] itemIcons;
	private Image[] accessoryImages;
	public Image[] pageImages;
	public boolean confirmPending;
	private Image[] nanduImages;
	private Image titleImage;
	private Image menuImage;
	private Image menuFrame;
	private Image earringImage;
	private Image menuLabel;
	private Image sleeveImage;
	private Image menuIcon;
	private Image menuBar;
	private Image faceImage;
	private Image eyebrowImage;
	private Image menuPointer;
	private Image menuButton;
	private Image menuBorder;
	public Image backdropImage;
	/**
	 * Index of the first description line being shown; it moves forward through descLines.
	 */
	public int lineCount;
	private Image[] extraImages;

	/**
	 * Reads this frame's keys and updates the shop state; the early returns give description
	 * paging priority first, then the pending notice, then tab rotation and item selection.
	 */
	private void handleShopKeys() {
		if (battleState == 1) {
			if (isKeyPressed(0x8000) || isKeyPressed(0x40000) || isKeyPressed(64)) {
				// Steps two lines at a time; with six description lines lineCount goes 0, 2, 4,
				// and at 4 the test 4 < 4 fails, so the screen moves to state 2.
				if (lineCount < descLines.length - 2) {
					// Inside this branch lineCount is below length minus 2, so at least three
					// lines remain and the step is always two.
					if (descLines.length - lineCount > 1) {
						lineCount += 2;
					} else {
						lineCount += 1;
					}
				} else {
					battleState = 2;
					// Runs once, at the same moment paging ends.
					saveTimeRecord();
				}
			}
			if (isKeyPressed(0x80000)) {
				// Asks for confirmation with the escaped prompt, wrapped to textWidth minus 20,
				// which is 140 pixels by default.
				confirmPending = true;
				lines = wrapText("\u662F\u5426\u9000\u51FA\u6559\u7A0B\uFF1F",
						textWidth - 20, smallFont, 'n');
				// The skin images are loaded only once; later presses reuse them.
				if (skinImages == null) {
					skinImages = new Image[6];
					skinImages[0] = DressUpCanvas.loadImage("/our/sk0.png");
					skinImages[1] = DressUpCanvas.loadImage("/our/sk1.png");
					skinImages[2] = DressUpCanvas.loadImage("/our/sk3.png");
					skinImages[3] = DressUpCanvas
							.loadImage("/our/new_men.png");
					skinImages[4] = DressUpCanvas.loadImage("/our/bk.png");
					skinImages[5] = DressUpCanvas.loadImage("/our/sk2.png");
				}
			}
			// Nothing below runs while paging, so the shop keys do not act behind the description.
			return;
		}
		if (quitPending) {
			if (isKeyPressed(0x80000) || isKeyPressed(0x40000) || isKeyPressed(0x8000)
					|| isKeyPressed(64)) {
				quitPending = false;
			}
			return;
		}
		// Rotating every tab together shifts which category sits in the raised slot at index 2; a
		// 0 wraps to 6.
		if (isKeyPressed(0x2000)) {
			for (int i = 0; i < categoryValues.length; i++) {
				if (categoryValues[i] > 0) {
					categoryValues[i]--;
				} else {
					categoryValues[i] = 6;
				}
			}

		}
		// The opposite rotation, with 6 wrapping back to 0.
		if (isKeyPressed(0x4000)) {
			for (int j = 0; j < categoryValues.length; j++) {
				if (categoryValues[j] < 6) {
					categoryValues[j]++;
				} else {
					categoryValues[j] = 0;
				}
			}

		}
		if (isKeyPressed(0x40000) || isKeyPressed(0x8000) || isKeyPressed(64)) {
			// Categories 6 and 4 have no male item images, so a notice is raised instead of
			// opening the shop list.
			if (isMale && (categoryValues[2] == 6 || categoryValues[2] == 4)) {
				quitPending = true;
			} else {
				// Dropping these references first lets the earlier screen's images be collected
				// before up to ten item images are loaded, so both sets are not held at once.
				extraImages = null;
				backdropImage = null;
				menuImage = null;
				menuFrame = null;
				earringImage = null;
				menuLabel = null;
				sleeveImage = null;
				menuIcon = null;
				menuBar = null;
				faceImage = null;
				eyebrowImage = null;
				menuPointer = null;
				menuButton = null;
				menuBorder = null;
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
				// Cleared here, so each case below always loads a fresh set for the current sex
				// and category.
				itemImages = null;
				background2 = null;
				bottomImage = null;
				bodyImages = null;
				faceImages = null;
				bgImage = null;
				browGirlImage = null;
				bangsGirlImage = null;
				bangsImage = null;
				// Each case loads ten images named by a path prefix plus 1 through 10 and picks
				// the matching position table; for example category 1 for a female figure loads
				// /shop/girl/m1.png through m10.png and uses bottomPositionsFemale.
				switch (categoryValues[2]) {
				case 0:
					if (itemImages == null) {
						itemImages = new Image[10];
						if (isMale) {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer().append(
												"/shop/man/").append(i + 1)
												.append(".png").toString());
							}

							activeTable = clothOffsets;
						} else {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer().append(
												"/shop/girl/").append(i + 1)
												.append(".png").toString());
							}

							activeTable = girlHairTable;
						}
					}
					// activeIds depends on category only; the same array is used for both sexes.
					activeIds = hairPositionsA;
					break;

				case 1:
					if (itemImages == null) {
						itemImages = new Image[10];
						if (isMale) {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer()
												.append("/shop/man/m").append(
														i + 1).append(".png")
												.toString());
							}

							activeTable = ballPositions;
						} else {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer().append(
												"/shop/girl/m").append(i + 1)
												.append(".png").toString());
							}

							activeTable = bottomPositionsFemale;
						}
					}
					activeIds = bottomPrices;
					break;

				case 2:
					if (itemImages == null) {
						itemImages = new Image[10];
						if (isMale) {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer()
												.append("/shop/man/y").append(
														i + 1).append(".png")
												.toString());
							}

							activeTable = cuePositions;
						} else {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer().append(
												"/shop/girl/y").append(i + 1)
												.append(".png").toString());
							}

							activeTable = earringOffsets;
						}
					}
					activeIds = accessoryPrices;
					break;

				case 3:
					if (itemImages == null) {
						itemImages = new Image[10];
						if (isMale) {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer()
												.append("/shop/man/x").append(
														i + 1).append(".png")
												.toString());
							}

							activeTable = manBagColors;
						} else {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer()
												.append("/shop/girl/x").append(
														i + 1).append(".png")
												.toString());
							}

							activeTable = bagOffsets;
						}
					}
					activeIds = bagPrices;
					break;

				// For a male figure this case only picks a table; this branch is reached only if
				// the quitPending test above did not catch category 4.
				case 4:
					if (itemImages == null) {
						itemImages = new Image[10];
						if (isMale) {
							activeTable = manEarringTable;
						} else {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer().append(
												"/shop/girl/earring_").append(
												i + 1).append(".png")
												.toString());
							}

							activeTable = girlEarringTable;
						}
					}
					activeIds = earringIds;
					break;

				case 5:
					if (itemImages == null) {
						itemImages = new Image[10];
						if (isMale) {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer()
												.append("/shop/man/s").append(
														i + 1).append(".png")
												.toString());
							}

							activeTable = bagPositionsMale;
						} else {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer()
												.append("/shop/girl/s").append(
														i + 1).append(".png")
												.toString());
							}

							activeTable = bagPositionsFemale;
						}
					}
					activeIds = sIds;
					break;

				case 6:
					if (itemImages == null) {
						itemImages = new Image[10];
						if (isMale) {
							activeTable = exitAreas;
						} else {
							for (int i = 0; i < itemImages.length; i++) {
								itemImages[i] = DressUpCanvas
										.loadImage(new StringBuffer().append(
												"/shop/girl/xs").append(i + 1)
												.append(".png").toString());
							}

							activeTable = ballOffsets;
						}
					}
					activeIds = accessoryPositions;
					break;
				}
				// Shared shop graphics are loaded once and kept across category changes.
				if (arrowDown2 == null) {
					arrowDown2 = DressUpCanvas.loadImage("/shop/jt2.png");
				}
				if (cursorImage == null) {
					cursorImage = DressUpCanvas.loadImage("/shop/wz2.png");
				}
				if (coinImage == null) {
					coinImage = DressUpCanvas.loadImage("/shop/sz1.png");
				}
				if (coinIcon == null) {
					coinIcon = DressUpCanvas.loadImage("/shop/sz2.png");
				}
				// Starts the highlight on the first item; paintShop indexes activeIds with it
				// directly.
				selectedIndex = 0;
				gameState = 103;
				// The negative timer value is set together with the switch to state 103.
				stateTimer = -100;
			}
		}
		// Checked after the select branch, so it still takes effect in a frame where the select
		// key was also pressed.
		if (isKeyPressed(0x80000)) {
			switchState((byte) 107);
		}
	}

	/**
	 * Draws the shop in layers: backdrop, figure with face sprite strips, worn clothing, item
	 * preview, tabs, arrows, counters, then the optional dialog on top.
	 */
	private void paintShop(Graphics g) {
		g.setClip(0, 0, 176, 208);
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		g.drawImage(background, 0, 0, 0);
		if (isMale) {
			// left centres the figure on x 88; offsetX plus left always comes to 88 minus 120,
			// which is -32, so every table x is shifted 32 pixels left whatever the image width.
			int left = 88 - (lookImage.getWidth() >> 1);
			int top = bobOffset - scrollOffset;
			int offsetX = -(120 - (lookImage.getWidth() >> 1));
			// bobOffset plus minus bobOffset cancels, so the figure is drawn at y equal to top.
			g.drawImage(lookImage, left, bobOffset + (-bobOffset) + top, 0);
			// Each face part is a horizontal sprite strip shown through a small clip window; the y
			// uses 240 minus the figure height, so with a 200-pixel figure the window sits at 133
			// minus 40 plus top, which is 93 plus top.
			g.setClip(offsetX + 108 + left, 133 - (240 - lookImage.getHeight())
					+ top, 21, 4);
			// Shifting the strip left by browIndex times 21 puts that frame in the window;
			// browIndex 2 moves it 42 pixels.
			g.drawImage(browBoyImage, 108 - browIndex * 21 + offsetX + left, 133
					- (240 - lookImage.getHeight()) + top, 0);
			g.setClip(offsetX + 115 + left, 138 - (240 - lookImage.getHeight())
					+ top, 7, 10);
			g.drawImage(noseImage, 115 - cursorCol * 7 + offsetX + left, 138
					- (240 - lookImage.getHeight()) + top, 0);
			g.setClip(offsetX + 108 + left, 137 - (240 - lookImage.getHeight())
					+ top, 21, 4);
			g.drawImage(eyeBoyImage, 108 - bodyStyle * 21 + offsetX + left, 137
					- (240 - lookImage.getHeight()) + top, 0);
			g.setClip(offsetX + 114 + left, 148 - (240 - lookImage.getHeight())
					+ top, 10, 5);
			g.drawImage(scarfImage, 114 - accessoryIndex * 10 + offsetX + left, 148
					- (240 - lookImage.getHeight()) + top, 0);
			// Clip is reset to the full screen before layers that are not strips.
			g.setClip(0, 0, 176, 208);
			g.drawImage(faceImage2, bodyOffsetsWide[faceIndex][0] + offsetX + left,
					bodyOffsetsWide[faceIndex][1]
							- (240 - lookImage.getHeight()) + top, 0);
			// With no top chosen the shadow is aligned to the figure's bottom edge; it is skipped
			// in category 0, where the preview takes its place.
			if (shadowImage != null) {
				if (topIndex != -1 && categoryValues[2] != 0) {
					g.drawImage(shadowImage, clothOffsets[topIndex][0] + offsetX
							+ left, clothOffsets[topIndex][1] + (-bobOffset) + top,
							0);
				} else if (categoryValues[2] != 0) {
					g.drawImage(shadowImage, left, bobOffset
							+ lookImage.getHeight() - shadowImage.getHeight()
							+ (-bobOffset) + top, 0);
				}
			}
			// Each worn layer is skipped when its category is the raised tab, so the preview item
			// is drawn instead of it.
			if (bottomImage2 != null && bottomIndex != -1
					&& categoryValues[2] != 1) {
				g.drawImage(bottomImage2,
						ballPositions[bottomIndex][0] + offsetX + left,
						ballPositions[bottomIndex][1] + (-bobOffset) + top, 0);
			}
			if (accessoryImage != null && accessoryIndex3 != -1
					&& categoryValues[2] != 2) {
				g.drawImage(accessoryImage,
						cuePositions[accessoryIndex3][0] + offsetX + left,
						cuePositions[accessoryIndex3][1] + (-bobOffset) + top, 0);
			}
			if (hatImage != null && accessoryIndex2 != -1
					&& categoryValues[2] != 3) {
				g.drawImage(hatImage,
						manBagColors[accessoryIndex2][0] + offsetX + left,
						manBagColors[accessoryIndex2][1] + (-bobOffset) + top, 0);
			}
			if (socksImage != null && socksIndex != -1
					&& categoryValues[2] != 5) {
				g.drawImage(socksImage,
						bagPositionsMale[socksIndex][0] + offsetX + left,
						bagPositionsMale[socksIndex][1] + (-bobOffset) + top, 0);
			}
			// The range check guards the itemImages index; the image itself is not checked for
			// null.
			if (selectedIndex <= itemImages.length - 1 && selectedIndex >= 0) {
				g.drawImage(itemImages[selectedIndex], activeTable[selectedIndex][0]
						+ offsetX + left, activeTable[selectedIndex][1]
						+ (-bobOffset) + top, 0);
			}
		} else {
			// Same layout as the male branch, using bodyOffsetB and the female tables, with
			// slightly different strip windows and an earring layer.
			int left = 88 - (lookImage.getWidth() >> 1);
			int top = bodyOffsetB - scrollOffset;
			int offsetX = -(120 - (lookImage.getWidth() >> 1));
			g.drawImage(lookImage, left, bodyOffsetB + (-bodyOffsetB) + top, 0);
			// Female brow frames are 20 pixels wide here, against 21 for the male.
			g.setClip(offsetX + 108 + left, 133 - (240 - lookImage.getHeight())
					+ top, 20, 5);
			g.drawImage(browBoyImage, 108 - browIndex * 20 + offsetX + left, 133
					- (240 - lookImage.getHeight()) + top, 0);
			g.setClip(offsetX + 115 + left, 142 - (240 - lookImage.getHeight())
					+ top, 7, 7);
			g.drawImage(noseImage, 115 - cursorCol * 7 + offsetX + left, 142
					- (240 - lookImage.getHeight()) + top, 0);
			g.setClip(offsetX + 108 + left, 138 - (240 - lookImage.getHeight())
					+ top, 21, 6);
			g.drawImage(eyeBoyImage, 108 - bodyStyle * 21 + offsetX + left, 138
					- (240 - lookImage.getHeight()) + top, 0);
			g.setClip(offsetX + 115 + left, 149 - (240 - lookImage.getHeight())
					+ top, 10, 5);
			g.drawImage(scarfImage, 115 - accessoryIndex * 10 + offsetX + left, 149
					- (240 - lookImage.getHeight()) + top, 0);
			g.setClip(0, 0, 176, 208);
			g.drawImage(faceImage2, bodyOffsetsNarrow[faceIndex][0] + offsetX + left,
					bodyOffsetsNarrow[faceIndex][1]
							- (240 - lookImage.getHeight()) + top, 0);
			if (shadowImage != null) {
				if (topIndex != -1 && categoryValues[2] != 0) {
					g.drawImage(shadowImage, girlHairTable[topIndex][0]
							+ offsetX + left, girlHairTable[topIndex][1]
							+ (-bodyOffsetB) + top, 0);
				} else if (categoryValues[2] != 0) {
					g.drawImage(shadowImage, left, bodyOffsetB
							+ lookImage.getHeight() - shadowImage.getHeight()
							+ (-bodyOffsetB) + top, 0);
				}
			}
			if (bottomImage2 != null && bottomIndex != -1
					&& categoryValues[2] != 1) {
				g.drawImage(bottomImage2,
						bottomPositionsFemale[bottomIndex][0] + offsetX + left,
						bottomPositionsFemale[bottomIndex][1] + (-bodyOffsetB)
								+ top, 0);
			}
			if (accessoryImage != null && accessoryIndex3 != -1
					&& categoryValues[2] != 2) {
				g.drawImage(accessoryImage,
						earringOffsets[accessoryIndex3][0] + offsetX + left,
						earringOffsets[accessoryIndex3][1] + (-bodyOffsetB)
								+ top, 0);
			}
			if (hatImage != null && accessoryIndex2 != -1
					&& categoryValues[2] != 3) {
				g.drawImage(hatImage, bagOffsets[accessoryIndex2][0] + offsetX
						+ left, bagOffsets[accessoryIndex2][1] + (-bodyOffsetB)
						+ top, 0);
			}
			// The earring layer exists only for the female figure and is hidden in category 4.
			if (earringImage2 != null && earringIndex != -1
					&& categoryValues[2] != 4) {
				g.drawImage(earringImage2,
						girlEarringTable[earringIndex][0] + offsetX + left,
						girlEarringTable[earringIndex][1] + (-bodyOffsetB)
								+ top, 0);
			}
			if (socksImage != null && socksIndex != -1
					&& categoryValues[2] != 5) {
				g.drawImage(socksImage,
						bagPositionsFemale[socksIndex][0] + offsetX + left,
						bagPositionsFemale[socksIndex][1] + (-bodyOffsetB)
								+ top, 0);
			}
			// The layer is shown when a necklace is chosen, and its position is read from the
			// necklace's own row of ballOffsets.
			if (bagImage != null && necklaceIndex != -1
					&& categoryValues[2] != 6) {
				g.drawImage(bagImage, ballOffsets[necklaceIndex][0] + offsetX + left,
						ballOffsets[necklaceIndex][1] + (-bodyOffsetB) + top, 0);
			}
			if (selectedIndex <= itemImages.length - 1 && selectedIndex >= 0) {
				g.drawImage(itemImages[selectedIndex], activeTable[selectedIndex][0]
						+ offsetX + left, activeTable[selectedIndex][1]
						+ (-bodyOffsetB) + top, 0);
			}
		}
		g.setClip(0, 0, 176, 208);
		g.setClip(0, 0, 176, 208);
		// category tabs along the bottom; the selected one is drawn raised
		for (int i = 0; i < categoryValues.length; i++) {
			if (i != 2) {
				g.drawImage(listIcons[categoryValues[i]], 13 + i * 43
						+ 21 - 32, 231 - scrollOffset, 17);
			} else {
				g.drawImage(tabIconsOn[categoryValues[i]], 13 + i * 43
						+ 21 - 32, (231 -  12) - scrollOffset, 17);
			}
		}

		// The same image is drawn at both screen edges: drawTransformed handles the left one, and
		// the right one is anchored by its top right corner at x 176.
		drawTransformed(g, bagImage2, 0, 214 - scrollOffset, 0);
		g
				.drawImage(bagImage2, 176, 214
						- scrollOffset, 24);
		drawTransformed(g, arrowDown, 4, 234 - scrollOffset, 0);
		g
				.drawImage(arrowDown, 172, 234
						- scrollOffset, 24);
		g.setClip(0, 0, 176, 208);
		// Each arrow window is 26 by 27 and shows one of three frames; animFrame modulo 3 shifts
		// the strip 0, 26 or 52 pixels left.
		g.setClip(0, 104, 0 + 26, 27);
		drawTransformed(g, arrowDown2, 0 - 26 * (animFrame % 3),
				104, 0);
		g.setClip(150, 104, 0 + 26, 27);
		g.drawImage(arrowDown2, 150 - 26 * (animFrame % 3), 104, 0);
		// Advanced once per paint, so the arrows animate at the repaint rate.
		animFrame++;
		// A 14-pixel window above the figure's bottom shows one row of bagStrapImage; drawing it
		// 14 times the raised category plus one higher puts row categoryValues[2] in the window,
		// so category 3 shifts it 42 pixels.
		g.setClip(63, bobOffset + lookImage.getHeight() - 14 - scrollOffset,
				bagStrapImage.getWidth(), 14);
		g.drawImage(bagStrapImage, 63, bobOffset + lookImage.getHeight() - 14
				* (categoryValues[2] + 1) - scrollOffset, 0);
		g.setClip(0, 0, 176, 208);
		g.drawImage(cursorImage, cursorX, cursorY, 0);
		// Value of the highlighted item beside the cursor, then the coin count one 14-pixel row
		// below.
		drawNumber(g, activeIds[selectedIndex], coinImage, cursorX
				+ cursorImage.getWidth(), cursorY + 2);
		drawNumber(g, coins, coinIcon, cursorX
				+ cursorImage.getWidth(), cursorY + 14 + 2);
		if (blink) {
			// The box is centred by halving the leftover width and height.
			drawPanel(g, ((176 - boxWidth) >> 1), (208 - boxHeight) >> 1,
					boxWidth, boxHeight);
			// This one prompt is split at its comma into two lines, the second placed one font
			// height plus 3 pixels lower; any other text is drawn on a single line.
			if ("余额不足，是否购买金钱？".equals(confirmText)) {
				drawOutlinedString("余额不足，", 88, 104, 17, g);
				drawOutlinedString("是否购买金钱？", 88, 104 + g.getFont().getHeight()
						+ 3, 17, g);
			} else {
				drawOutlinedString(confirmText, 88, 104, 17, g);
			}
		}
		// Drawn last, so the corner icons sit above the dialog.
		drawCornerIcons(g, true, true);
	}

}
