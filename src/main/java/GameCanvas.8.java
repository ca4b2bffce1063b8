/*
 * Runs a shop screen in which a character can be dressed. updateInput reads the keys for the
 * current frame. While costType is 1 it pages through the tutorial text. Otherwise it cycles a
 * shared category index in slotIndices, and on confirm it frees the loaded images, loads the ten
 * item images for the chosen category and gender, and picks that category's price array and
 * position table. paintShop then draws the base figure, its face parts, the worn layers and the
 * previewed item, and finally the category tabs, price, coins and any dialog. It depends on
 * updateInput having set itemImages, currentOffsets and currentOffsets2 first.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen canvas that is also the key, command and info listener. The shop members below
 * read and write its shared fields instead of passing values.
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener
{

	public byte state = 0;
	private static BallMIDlet midlet;
	public static int keyState;
	private static byte screenId;
	private boolean paused;
	private String text;
	private String title;
	private static String lastText;
	private byte scrollOffset;
	private Image[] bodyImages;
	public boolean isMale = false;
	public Image[] skinImages;
	private Image background2;
	public String[] hintLines;
	public String[] tutorialLines;
	int textWidth = 160;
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
	private int eyesIndex;
	private int hairIndex;
	private int mouthIndex;
	private int browIndex;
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
	private Image[] coatImages;
	private Image[] tabSelectedImages;
	private Image arrowImage1;
	private Image arrowImage;
	private Image barImage;
	private Image barFillImage;
	/**
	 * One category index per tab. Every entry is kept in 0..6 and all entries move together. Entry
	 * 2 is the one that drives which category is loaded, previewed and hidden from the worn
	 * layers.
	 */
	private int[] slotIndices;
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
	private int[][] faceHairPositions;
	private int[][] angleMap;
	private int[][] ballLayout;
	private int[][] aimPoints;
	private int[][] collisionMap;
	private int[][] bagOffsets2;
	private int[][] bonusMap;
	private int[][] girlBagPositions;
	private int[][] debugMap;
	private int boyOffsetY;
	private int buttonHeight;
	private boolean isAiming;
	private int activePlayer;
	/**
	 * The per-item value array for the loaded category, assigned in updateInput. paintShop reads
	 * the entry at selectedItem and draws it as the price.
	 */
	private int[] currentOffsets;
	private Image arrowCursorImage;
	public Image digitsImage;
	private Image nextButtonImage;
	private int cursorX2;
	private int cursorY;
	private int selectedItem;
	/**
	 * The per-item {x, y} table for the loaded category, relative to the figure. It is indexed by
	 * selectedItem when the previewed item is drawn.
	 */
	private int[][] currentOffsets2;
	private boolean canCue;
	private String statusText;
	private Image backgroundImage;
	public Image[] cdImages;
	private Image[] leftImages;
	private Image[] rightImages;
	public byte costType;
	/**
	 * Uses the standard MIDP constants for a proportional face (64), plain style (0) and small
	 * size (8).
	 */
	static Font menuFont = Font.getFont(64, 0, 8);
	public Image[] arrowFrames;
	private Image[] accessoryImages;
	public Image[] buttonImages;
	public boolean exitPrompt;
	private Image[] buttonImages2;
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
	/**
	 * Index of the first tutorial line on screen. It only ever advances by two lines at a time.
	 */
	public int lineScroll;
	private Image[] bubbles;

	/**
	 * 处理按键，选项切换与数值调整。
	 */
	private void updateInput() {
		// Tutorial mode handles its own keys and returns, so none of the shop keys below take
		// effect until costType leaves 1.
		if (costType == 1) {
			if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64)) {
				// Example with seven lines: lineScroll goes 0, 2, 4, 6. At 6 the test 6 < 5 fails,
				// so the tutorial ends with costType 2 and is saved.
				if (lineScroll < tutorialLines.length - 2) {
					if (tutorialLines.length - lineScroll > 1) {
						lineScroll += 2;
					} else {
						lineScroll += 1;
					}
				} else {
					costType = 2;
					saveData();
				}
			}
			// Shows a wrapped exit question. The skin images it needs are loaded only on the first
			// such press and kept after that.
			if (isFrameKey(524288)) {
				exitPrompt = true;
				hintLines = wrapText("是否退出教程？", textWidth - 20, menuFont, 'n');

				if (skinImages == null) {
					skinImages = new Image[6];
					skinImages[0] = loadImage("/our/sk0.png");
					skinImages[1] = loadImage("/our/sk1.png");
					skinImages[2] = loadImage("/our/sk3.png");
					skinImages[3] = loadImage("/our/new_men.png");
					skinImages[4] = loadImage("/our/bk.png");
					skinImages[5] = loadImage("/our/sk2.png");
				}
			}
			return;
		}
		// While the notice flag is set, any of these four keys only clears it, and all other input
		// is ignored for that frame.
		if (isAiming) {
			if (isFrameKey(524288) || isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64)) {
				isAiming = false;
			}
			return;
		}
		// Stepping left wraps from 0 to 6. The next block steps right and wraps from 6 to 0, so
		// every slot stays within the seven categories.
		if (isFrameKey(8192)) {
			for (int i2 = 0; i2 < slotIndices.length; i2++) {
				if (slotIndices[i2] > 0) {
					slotIndices[i2]--;
				} else {
					slotIndices[i2] = 6;
				}
			}
		}
		if (isFrameKey(16384)) {
			for (int i2 = 0; i2 < slotIndices.length; i2++) {
				if (slotIndices[i2] < 6) {
					slotIndices[i2]++;
				} else {
					slotIndices[i2] = 0;
				}
			}
		}
		if ((isFrameKey(262144)) || (isFrameKey(32768)) || (isFrameKey(64))) {
			// For the male figure, categories 4 and 6 raise the notice flag instead of loading.
			// This means the male branches of cases 4 and 6 below are not reached from here.
			if (isMale && ((slotIndices[2] == 6) || (slotIndices[2] == 4))) {
				isAiming = true;
			} else {
				// Drops every screen image reference so the garbage collector can reclaim the
				// memory before ten new item images are loaded. Because itemImages is cleared here
				// too, each case below always reloads its images.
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
				// Each case loads ten numbered images from a folder chosen by gender and a file
				// prefix for the category. It sets the position table for the previewed item and
				// the value array for the price. For example, a girl with category 1 loads
				// /shop/girl/m1.png through m10.png and uses aimPoints.
				switch (slotIndices[2]) {
					case 0:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/" + (i2 + 1) + ".png");
								}
								currentOffsets2 = ballSpawnPoints;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/" + (i2 + 1) + ".png");
								}
								currentOffsets2 = ballLayout;
							}
						}
						currentOffsets = ballY;
						break;
					case 1:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/m" + (i2 + 1) + ".png");
								}
								currentOffsets2 = bottomOffsetsM;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/m" + (i2 + 1) + ".png");
								}
								currentOffsets2 = aimPoints;
							}
						}
						currentOffsets = ballVx;
						break;
					case 2:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/y" + (i2 + 1) + ".png");
								}
								currentOffsets2 = cueStartPoints;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/y" + (i2 + 1) + ".png");
								}
								currentOffsets2 = collisionMap;
							}
						}
						currentOffsets = ballVy;
						break;
					case 3:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/x" + (i2 + 1) + ".png");
								}
								currentOffsets2 = cueEndPoints;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/x" + (i2 + 1) + ".png");
								}
								currentOffsets2 = bagOffsets2;
							}
						}
						currentOffsets = ballStates;
						break;
					case 4:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								currentOffsets2 = bounceZonesA;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/earring_" + (i2 + 1) + ".png");
								}
								currentOffsets2 = bonusMap;
							}
						}
						currentOffsets = earringOffsets;
						break;
					case 5:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/man/s" + (i2 + 1) + ".png");
								}
								currentOffsets2 = manBagPositions;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/s" + (i2 + 1) + ".png");
								}
								currentOffsets2 = girlBagPositions;
							}
						}
						currentOffsets = bagOffsets;
						break;
					case 6:
						if (itemImages == null) {
							itemImages = new Image[10];
							if (isMale) {
								currentOffsets2 = bounceZonesB;
							} else {
								for (int i2 = 0; i2 < itemImages.length; i2++) {
									itemImages[i2] = loadImage("/shop/girl/xs" + (i2 + 1) + ".png");
								}
								currentOffsets2 = debugMap;
							}
						}
						currentOffsets = ballScores;
						break;
					default:
						break;
				}
				// These four images are not cleared above, so they are loaded once and then reused
				// across categories.
				if (arrowImage == null) {
					arrowImage = loadImage("/shop/jt2.png");
				}
				if (arrowCursorImage == null) {
					arrowCursorImage = loadImage("/shop/wz2.png");
				}
				if (digitsImage == null) {
					digitsImage = loadImage("/shop/sz1.png");
				}
				if (nextButtonImage == null) {
					nextButtonImage = loadImage("/shop/sz2.png");
				}
				// Resetting to item 0 keeps the index in range of the new image and position
				// tables before the next paint.
				selectedItem = 0;
				screenId = 103;
				scrollOffset = -100;
			}
		}
		if (isFrameKey(524288)) {
			loadStage((byte) 107);
		}
	}

	/**
	 * 渲染商店界面的所有元素。
	 */
	private void paintShop(Graphics graphics) {
		graphics.setClip(0, 0, 240, 320);
		// 16777215 >> 24 is 0, so the screen is filled black before the background is drawn.
		graphics.setColor(16777215 >> 24);
		graphics.fillRect(0, 0, 240, 320);
		graphics.drawImage(background, 0, 0, 0);

		if (isMale == true) {// 形象
			// 形象画在 (x, y)，baseX/baseY 为默认位置的反向偏移
			int x = 120 - (lookImage.getWidth() >> 1);
			int y = this.boyOffsetY;
			int baseX = -(120 - (lookImage.getWidth() >> 1));
			int baseY = -this.boyOffsetY;
			graphics.drawImage(lookImage, x, this.boyOffsetY + baseY + y, 0);

			// Face parts are strips of equal-width frames. The clip opens one frame-sized window,
			// and the strip is shifted left by index times the frame width. With browIndex 2, the
			// strip starts at 108 - 42 = 66, so pixels 42 to 62 show through. The vertical term
			// 133 - (240 - height) aligns the part to the figure's height: with a height of 200 it
			// becomes 93 + y.
			graphics.setClip(baseX + 108 + x, 133 - (240 - lookImage.getHeight()) + y, 21, 4);
			graphics.drawImage(browImage, 108 - browIndex * 21 + baseX + x, 133 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 115 + x, 138 - (240 - lookImage.getHeight()) + y, 7, 10);
			graphics.drawImage(noseImage, 115 - hairIndex * 7 + baseX + x, 138 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 108 + x, 137 - (240 - lookImage.getHeight()) + y, 21, 4);
			graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + baseX + x, 137 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 114 + x, 148 - (240 - lookImage.getHeight()) + y, 10, 5);
			graphics.drawImage(mouthImage, 114 - mouthIndex * 10 + baseX + x, 148 - (240 - lookImage.getHeight()) + y, 0);

			// The clip must be reset before the full-size layers, or they would be cut to the last
			// face-part window.
			graphics.setClip(0, 0, 240, 320);
			graphics.drawImage(faceImage2, faceHairPositions[faceIndex][0] + baseX + x, faceHairPositions[faceIndex][1] - (240 - lookImage.getHeight()) + y, 0);
			// Each worn layer is skipped when its category equals slotIndices[2], so the previewed
			// item replaces it. The hair layer uses its table position when hairIndex2 is set;
			// otherwise it is aligned to the figure's bottom edge.
			if (hairImage != null) {
				if (hairIndex2 != -1 && slotIndices[2] != 0) {
					graphics.drawImage(hairImage, ballSpawnPoints[hairIndex2][0] + baseX + x, ballSpawnPoints[hairIndex2][1] + baseY + y, 0);
				} else if (slotIndices[2] != 0) {
					graphics.drawImage(hairImage, x, this.boyOffsetY + lookImage.getHeight() - hairImage.getHeight() + baseY + y, 0);
				}
			}
			if (arrow != null && hairSlot != -1 && slotIndices[2] != 1) {
				graphics.drawImage(arrow, bottomOffsetsM[hairSlot][0] + baseX + x, bottomOffsetsM[hairSlot][1] + baseY + y, 0);
			}

			if (bootImage != null && accessoryStyle != -1 && slotIndices[2] != 2) {
				graphics.drawImage(bootImage, cueStartPoints[accessoryStyle][0] + baseX + x, cueStartPoints[accessoryStyle][1] + baseY + y, 0);
			}
			if (shoeImage != null && accessoryIndex != -1 && slotIndices[2] != 3) {
				graphics.drawImage(shoeImage, cueEndPoints[accessoryIndex][0] + baseX + x, cueEndPoints[accessoryIndex][1] + baseY + y, 0);
			}
			if (bagImage != null && bagIndex != -1 && slotIndices[2] != 5) {
				graphics.drawImage(bagImage, manBagPositions[bagIndex][0] + baseX + x, manBagPositions[bagIndex][1] + baseY + y, 0);
			}
			// The bounds test keeps the item and table lookups from going out of range.
			if (selectedItem <= itemImages.length - 1 && selectedItem >= 0) {
				graphics.drawImage(itemImages[selectedItem], currentOffsets2[selectedItem][0] + baseX + x, currentOffsets2[selectedItem][1] + baseY + y, 0);
			}
		} else {
			// 形象画在 (x, y)，baseX/baseY 为默认位置的反向偏移
			int x = 120 - (lookImage.getWidth() >> 1);
			int y = this.buttonHeight;
			int baseX = -(120 - (lookImage.getWidth() >> 1));
			int baseY = -this.buttonHeight;
			graphics.drawImage(lookImage, x, this.buttonHeight + baseY + y, 0);

			// Same frame-window technique as the male branch, but the girl's brow frames are 20
			// pixels wide and several clip windows differ in size and height.
			graphics.setClip(baseX + 108 + x, 133 - (240 - lookImage.getHeight()) + y, 20, 5);
			graphics.drawImage(browImage, 108 - browIndex * 20 + baseX + x, 133 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 115 + x, 142 - (240 - lookImage.getHeight()) + y, 7, 7);
			graphics.drawImage(noseImage, 115 - hairIndex * 7 + baseX + x, 142 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 108 + x, 138 - (240 - lookImage.getHeight()) + y, 21, 6);
			graphics.drawImage(eyeImage2, 108 - eyesIndex * 21 + baseX + x, 138 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(baseX + 115 + x, 149 - (240 - lookImage.getHeight()) + y, 10, 5);
			graphics.drawImage(mouthImage, 115 - mouthIndex * 10 + baseX + x, 149 - (240 - lookImage.getHeight()) + y, 0);

			graphics.setClip(0, 0, 240, 320);
			graphics.drawImage(faceImage2, angleMap[faceIndex][0] + baseX + x, angleMap[faceIndex][1] - (240 - lookImage.getHeight()) + y, 0);
			if (hairImage != null) {
				if (hairIndex2 != -1 && slotIndices[2] != 0) {
					graphics.drawImage(hairImage, ballLayout[hairIndex2][0] + baseX + x, ballLayout[hairIndex2][1] + baseY + y, 0);
				} else if (slotIndices[2] != 0) {
					graphics.drawImage(hairImage, x, this.buttonHeight + lookImage.getHeight() - hairImage.getHeight() + baseY + y, 0);
				}
			}
			if (arrow != null && hairSlot != -1 && slotIndices[2] != 1) {
				graphics.drawImage(arrow, aimPoints[hairSlot][0] + baseX + x, aimPoints[hairSlot][1] + baseY + y, 0);
			}

			if (bootImage != null && accessoryStyle != -1 && slotIndices[2] != 2) {
				graphics.drawImage(bootImage, collisionMap[accessoryStyle][0] + baseX + x, collisionMap[accessoryStyle][1] + baseY + y, 0);
			}
			if (shoeImage != null && accessoryIndex != -1 && slotIndices[2] != 3) {
				graphics.drawImage(shoeImage, bagOffsets2[accessoryIndex][0] + baseX + x, bagOffsets2[accessoryIndex][1] + baseY + y, 0);
			}
			if (earringImage2 != null && earringIndex != -1 && slotIndices[2] != 4) {
				graphics.drawImage(earringImage2, bonusMap[earringIndex][0] + baseX + x, bonusMap[earringIndex][1] + baseY + y, 0);
			}
			if (bagImage != null && bagIndex != -1 && slotIndices[2] != 5) {
				graphics.drawImage(bagImage, girlBagPositions[bagIndex][0] + baseX + x, girlBagPositions[bagIndex][1] + baseY + y, 0);
			}
			// This layer is always placed at row 9 of its table, whatever extraIndex holds.
			if (extraImage != null && extraIndex != -1 && slotIndices[2] != 6) {
				graphics.drawImage(extraImage, debugMap[9][0] + baseX + x, debugMap[9][1] + baseY + y, 0);
			}
			if (selectedItem <= itemImages.length - 1 && selectedItem >= 0) {
				graphics.drawImage(itemImages[selectedItem], currentOffsets2[selectedItem][0] + baseX + x, currentOffsets2[selectedItem][1] + baseY + y, 0);
			}
		}

		graphics.setClip(0, 0, 240, 320);
		graphics.setClip(0, 0, 240, 320);
		// Tabs are centred at 13 + i*43 + 21 with anchor 16|1 (top, horizontal centre). For
		// example, tab 0 sits at 34 and tab 4 at 206. Tab 2 uses the larger coat image and sits 12
		// pixels higher.
		for (int i2 = 0; i2 < slotIndices.length; i2++) {
			if (i2 != 2) {
				graphics.drawImage(tabSelectedImages[slotIndices[i2]], 13 + (i2 * 43) + 21, 231, 16 | 1);
			} else {
				graphics.drawImage(coatImages[slotIndices[i2]], 13 + (i2 * 43) + 21, 219, 16 | 1);
			}
		}
		// The bar and arrow are drawn mirrored at the left edge and normally at the right edge,
		// anchored by their top-right corner.
		drawMirrored(graphics, barImage, 0, 214, 0);
		graphics.drawImage(barImage, 240, 214, 16 | 8);
		drawMirrored(graphics, arrowImage1, 4, 234, 0);
		graphics.drawImage(arrowImage1, 240 - 4, 234, 16 | 8);

		graphics.setClip(0, 0, 240, 320);
		// Each side opens a 26x27 window onto a three-frame arrow strip. The frame is activePlayer
		// % 3, and activePlayer is incremented on every paint, so the arrows animate once per
		// repaint. For example, the value 5 selects frame 2, drawn at x = -52 on the left side.
		graphics.setClip(0, 160, 26, 27);
		drawMirrored(graphics, arrowImage, 0 - 26 * (activePlayer % 3), 160, 0);
		graphics.setClip(240 - 26, 160, 26, 27);
		graphics.drawImage(arrowImage, 240 - 26 - 26 * (activePlayer % 3), 160, 0);
		activePlayer++;

		// Only a 14-pixel band is visible. Shifting the strip up by 14*(slot+1) exposes the band
		// starting at 14*slot in the image. For example, slot 3 shows rows 42 to 55.
		graphics.setClip(95, this.boyOffsetY + lookImage.getHeight() - 14, barFillImage.getWidth(), 14);
		graphics.drawImage(barFillImage, 95, this.boyOffsetY + lookImage.getHeight() - 14 * (slotIndices[2] + 1), 0);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(arrowCursorImage, cursorX2, cursorY, 0);
		// The price comes from the selected category's value array and is drawn right of the
		// cursor image. The coin total is drawn 14 pixels below it, using the second digit image.
		drawNumber(graphics, currentOffsets[selectedItem], digitsImage, cursorX2 + arrowCursorImage.getWidth(), cursorY + 2);
		drawNumber(graphics, coins, nextButtonImage, cursorX2 + arrowCursorImage.getWidth(), cursorY + 14 + 2);
		
		if (canCue) {
			// The dialog is centred, so a width of 200 starts at (240 - 200) >> 1 = 20. One known
			// message is split over two lines, spaced by the font height plus 3. Any other message
			// is drawn as a single centred line.
			drawPanel(graphics, (240 - dialogWidth) >> 1, (320 - dialogHeight) >> 1, dialogWidth, dialogHeight);
			if ("余额不足，是否购买金钱？".equals(statusText)) {
				drawWhiteText("余额不足，", 120, 160, 1 | 16, graphics);
				drawWhiteText("是否购买金钱？", 120, 160 + graphics.getFont().getHeight() + 3, 1 | 16, graphics);
			} else {
				drawWhiteText(statusText, 120, 160, 1 | 16, graphics);
			}
		}
        paintVirtualSoftButtons(graphics, true, true);
	}

}
