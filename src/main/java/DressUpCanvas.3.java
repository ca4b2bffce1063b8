/*
 * Switches this Canvas between screens over many calls rather than in one go. Each call to
 * advanceStage bumps blinkCounter. At fixed counter values for the screen held in phase, it first
 * drops image references, then loads the images that screen draws. It finishes by writing the
 * screen number into stage and parking phase at -100. All screens share the same image fields, so
 * each loader fills only slots that are still null, and each release step clears whatever an
 * earlier screen may have left. Figures are built either from the player's choices (isMale,
 * topIndex, faceIndex) or from a girlAttributes row, and shop screens pick their item group from
 * categoryValues[2].
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Screen state lives in fields, not in per-screen objects. A field freed by one phase's release
 * step must be reloaded by the loader of every phase whose screen draws it, or that screen sees
 * null.
 */
public final class DressUpCanvas extends Canvas
		implements InfoListener, Runnable, CommandListener {

	public byte state = 0;
	private static BallMIDlet midlet;
	/**
	 * Engine whose ball, cue, table, pocket, effect, score and HUD images phase 10 loads before
	 * calling resetState. Phase 113 also writes its positionX and positionY.
	 */
	private BallGameState engine;
	private static boolean soundOn;
	public static int timer;
	/**
	 * Screen now shown. The last step of a phase writes it with that phase's own number, so it
	 * changes only after every load for the screen has run. Phase 10 finishes without writing it,
	 * so stage keeps its earlier value there.
	 */
	private static byte stage;
	private byte direction;
	private boolean paused2;
	private String[] messages = new String[4];
	private String hintText;
	private String modeDesc;
	private String label;
	private String hint;
	private String hint2;
	/**
	 * Target screen that advanceStage switches on. Every finishing step sets it to -100, which
	 * matches no case, so later calls land in default and only keep counting.
	 */
	private byte phase;
	/**
	 * Step counter, raised once per advanceStage call. Phases act only when it equals certain
	 * values (2, 3, 5, 10, 13, 15, 20, 22, 23, 24). If it is already past a value when phase is
	 * set, that step is skipped. If it is past 24, the phase never finishes and stage is not
	 * updated.
	 */
	private int blinkCounter;
	private Image[] backImages;
	private Image[] bodyImages;
	/**
	 * Picks the man or girl asset folders wherever the player's own figure or the shop item images
	 * are loaded.
	 */
	public boolean isMale = false;
	public Image[] skinImages;
	private int slotIndex;
	private Image backImage;
	/**
	 * Static, so every instance shares it. Phase 106 zeroes it in its finishing step.
	 */
	private static int coinCount;
	/**
	 * Phases 108 and 109 set it to baseY - 10 (86 with the default baseY), and phase 112 sets it
	 * to 88.
	 */
	public int cursorY2;
	/**
	 * Wrapped text rows built by wrapText for the current screen. Phases 6, 108, 109, 112 and 115
	 * rebuild it.
	 */
	public String[] lines;
	public int infoScrollY;
	/**
	 * Wrapped description rows. Phase 102 builds them from infoText and phase 112 builds them from
	 * descs or a fixed line.
	 */
	public String[] descLines;
	/**
	 * Callers pass textWidth - 10 as the wrap width, which is 150 with this default of 160.
	 */
	int textWidth = 160;
	private int baseY = 96;
	private Image borderImage;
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
	private int animType;
	private Image coatImage;
	/**
	 * Phase 101's step 20 writes three entries as 9, 0 and 1, so the array must exist with at
	 * least three slots before that step runs.
	 */
	private int[] cursorSteps;
	/**
	 * -1 makes the player figure fall back to face f1.png. Any other value n loads face f(n+1), so
	 * 2 gives f3.png. Phase 101 resets it to 0, not -1.
	 */
	private int faceIndex;
	private int bodyStyle;
	private int cursorCol;
	private int accessoryIndex;
	private int browIndex;
	private boolean gameStarted;
	private boolean confirming;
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
	 * If this is -1, or ownedItems is empty, the player figure uses the default body 01.png (man)
	 * or 02.png (girl). Otherwise the body is the shop file numbered topIndex + 1, so topIndex 3
	 * loads 4.png.
	 */
	private int topIndex;
	/**
	 * Phase 6 searches it with indexOf and a new Integer. Vector.indexOf compares with equals, so
	 * an element holding the same value matches even though it is a different object.
	 */
	private Vector purchasedIds;
	/**
	 * Its size decides whether the default body image is used. Phase 105 also lists it for item
	 * group 0, turning each element into a file number.
	 */
	private Vector ownedItems;
	private Vector bottomIds;
	private Vector cardItems;
	private Vector accessoryItems;
	private Vector bagIds;
	private Vector bagItems;
	private Vector bagItems2;
	/**
	 * Vector whose elements match itemImages slot by slot on the phase 105 screen. Step 3 clears
	 * it and step 15 reassigns it together with itemImages.
	 */
	private Vector activeList;
	private Image[] tabIconsOn;
	private Image[] listIcons;
	private Image arrowDown;
	private Image arrowDown2;
	private Image bagImage2;
	private Image bagStrapImage;
	/**
	 * Five category slots. Phases 10, 102, 104, 113 and 114 reset them to 5, 6, 0, 1, 2. Slot 2
	 * picks the item group that phases 103 and 105 load, so right after such a reset those phases
	 * load group 0.
	 */
	private int[] categoryValues;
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
	private int[][] girlHairTable;
	private int[][] bottomPositionsFemale;
	private int[][] earringOffsets;
	private int[][] bagOffsets;
	private int[][] girlEarringTable;
	private int[][] bagPositionsFemale;
	private int[][] ballOffsets;
	/**
	 * Id or value array paired with the current item group. The same switch case that fills
	 * itemImages assigns it, so the two always refer to one group.
	 */
	private int[] activeIds;
	private Image cursorImage;
	public Image coinImage;
	private Image coinIcon;
	private int selectedIndex;
	/**
	 * Row table paired with itemImages. It is assigned inside the same null check that loads
	 * itemImages, so it changes only when itemImages is rebuilt. The release steps clear
	 * itemImages first, which forces both to be rebuilt.
	 */
	private int[][] activeTable;
	private Image panelImage;
	public Image[] optionImages;
	private Image[] jrcdImages;
	private Image[] tbImages;
	/**
	 * Phase 102 loads the opponent figure and the wrapped infoText only when this is 1.
	 */
	public byte battleState;
	private int menuIndex;
	/**
	 * MIDP font constants: face 64 is FACE_PROPORTIONAL, style 0 is STYLE_PLAIN and size 8 is
	 * SIZE_SMALL. Every wrapText call here passes this font, so where lines break depends on its
	 * metrics.
	 */
	static Font smallFont = Font.getFont(64, 0, 8);
	private String infoText;
	/**
	 * Item slot shown on the phase 6 and 108 screens. Phase 6 derives it from age, and phases 108
	 * and 109 reset it to 0.
	 */
	public int itemIndex;
	public Image[] itemIcons;
	private Image[] accessoryImages;
	public Image[] pageImages;
	/**
	 * Static. Phase 110 clears it to 0. In phase 112, the value 0 lets girlIndex be derived from
	 * currentLevel, and the value 1 narrows the description wrap width from 156 to 146.
	 */
	public static int animFrame2;
	private Image[] nanduImages;
	private Image titleImage;
	private Image boxImage;
	/**
	 * Row of girlAttributes for the non-player figure. Rows 5 and above use man assets and skip
	 * earring and xs images. Rows below 5 use girl assets.
	 */
	public int girlIndex;
	/**
	 * Per-figure values, each plus 1 giving a file number: column 0 face, 5 body, 6 m, 7 s, 8 x, 9
	 * y. Girl rows also use 10 for earring_ and 11 for xs. Girl rows therefore need at least 12
	 * columns and man rows at least 10.
	 */
	private int[][] girlAttributes;
	private Image outfitImage;
	private Image topImage;
	private Image earringImage;
	private Image capImage;
	private Image sleeveImage;
	private Image shoesImage;
	private Image necklaceImage;
	private Image faceImage;
	private Image eyebrowImage;
	private Image noseImage2;
	private Image eyesImage;
	private Image mouthImage;
	public Image backdropImage;
	private Image frameBgImage;
	private Image mzImage;
	/**
	 * Name text per girlIndex row. Phase 112 wraps it at width 80.
	 */
	private String[] lookNames;
	/**
	 * Description text per girlIndex row. Phase 112 wraps it at width 156, or 146 when animFrame2
	 * is 1.
	 */
	private String[] descs;
	private int dialogMode;
	private Image hintImage;
	private Image tableImage;
	public Image[] scrollImages;
	private Image[] msxzImages;
	public int ballIndex;
	private int cursorIndex;
	private Image[] mapImages;
	/**
	 * Level number. Phase 112 divides it by 4 to find the opponent row, and phase 115 uses it to
	 * pick map art and the stage banner.
	 */
	public int currentLevel;
	/**
	 * Phase 115 compares it with currentLevel - 1 to decide whether a stage banner is shown.
	 */
	private int lastMapIndex;
	private Image[] accessoryImages2;
	private Image[] xgImages;
	private Image arrowImage;
	private Image lockImage;
	/**
	 * Banner texts, one per group of four levels. Phase 115 indexes it by currentLevel / 4.
	 */
	private String[] stageNames;
	public int lineCount;
	int bannerWidth;
	/**
	 * Every entry is cleared when phase 10 finishes, so the array must already be allocated before
	 * then.
	 */
	public boolean[] flags;
	private Image[] extraImages;
	/**
	 * In phase 6, 0 means no item is in use. The values 1 to 3 select itemIndex age - 1 and the
	 * matching itemName label.
	 */
	public int age;
	private Image[] cellImages;
	private Image[] backgrounds;
	private Image extraImage;

	// Releases and loads images step by step while switching to the screen given by phase.
	private void advanceStage() {
		// The counter is raised before the switch, so a counter that starts at 0 reaches step 3 on
		// the third call and step 24 on the twenty-fourth call. Because releases run at earlier
		// steps than loads, the old images are no longer reachable from these fields when the new
		// ones are created.
		blinkCounter++;
		// Each case follows one pattern: release at step 3 or 5, possibly more releases at 13 and
		// 20, loads at later steps, and the finish at 24. Counter values that match no step fall
		// through to break and do nothing.
		switch (phase) {
			// -100 and any phase with no case land here, so the call only advances blinkCounter.
			default:
				break;

			// Phase 6: item screen built around age and purchasedIds. It releases in three passes
			// (5, 13, 20), builds its text and item images at 22, and finishes at 24.
			case 6:
				if (blinkCounter == 5) {
					// Worked example: age 2 gives itemIndex 1 and age 0 gives 0, so itemIndex
					// always points at a slot from 0 to age - 1.
					if (age != 0) {
						itemIndex = age - 1;
					} else {
						itemIndex = 0;
					}
					extraImages = null;
					mapImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					earringImage2 = null;
					bottomImage2 = null;
					socksImage = null;
					bagImage = null;
					hatImage = null;
					coatImage = null;
					skinImages = null;
					itemImages = null;
					optionImages = null;
					jrcdImages = null;
					tbImages = null;
					return;
				} else if (blinkCounter == 13) {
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
					tabIconsOn = null;
					mapImages = null;
					return;
				} else if (blinkCounter == 20) {
					listIcons = null;
					cellImages = null;
					backgrounds = null;
					extraImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					return;
				} else if (blinkCounter == 22) {
					Integer integer = new Integer(itemIndex);
					// If itemIndex is not in purchasedIds, the fixed 未购买 label wins over any
					// age-based label.
					if (purchasedIds.indexOf(integer) == -1) {
						lines = wrapText("未购买", textWidth - 10, smallFont, 'n');
					} else if (age != 0) {
						// Reached only with a nonzero age, so the case 0 label is never the entry
						// point here. The 'n' after 已使用 is the same character passed as wrapText's
						// last argument.
						switch (age) {
							case 0:

							case 1:
								lines = wrapText("已使用n" + itemName1, textWidth - 10, smallFont, 'n');
								break;
							case 2:
								lines = wrapText("已使用n" + itemName2, textWidth - 10, smallFont, 'n');
								break;
							case 3:
								lines = wrapText("已使用n" + itemName3, textWidth - 10, smallFont, 'n');
								break;
						}
					} else {
						// Bought but with age 0: the bare itemName1 is shown without the 已使用
						// prefix.
						lines = wrapText(itemName1, textWidth - 10, smallFont, 'n');
					}
					// Skin set: slots 0, 1, 4 and 5 are the same on every screen, and slot 3
					// changes per screen (bt2.png here). Slot 2 loads sk3 and slot 5 loads sk2.
					if (skinImages == null) {
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/our/bt2.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					// Icon files are numbered from 0 (qg0 to qg2), unlike the shop clothing files,
					// which add 1 to the index.
					if (itemIcons == null) {
						itemIcons = new Image[3];
						for (int i = 0; i < itemIcons.length; i++) {
							itemIcons[i] = loadImage("/shop/daoju/qg" + i + ".png");
						}
					}
					// Slot 0 here is xk_qr. Phases 108 and 109 put xk_gm in that slot instead.
					if (accessoryImages == null) {
						accessoryImages = new Image[3];
						accessoryImages[0] = loadImage("/our/xk_qr.png");
						accessoryImages[1] = loadImage("/our/xk_fh.png");
						accessoryImages[2] = loadImage("/our/xk1.png");
					}
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = loadImage("/our/bj2.png");
					stage = 6;
					phase = -100;
					return;
				}
				break;

			// Phase 10: play screen. It loads the player figure, the table art, the opponent
			// figure from girlAttributes and the engine images, then calls startTimer(50).
			case 10:
				if (blinkCounter == 5) {
					tableImage = null;
					hintImage = null;
					scrollImages = null;
					extraImages = null;
					msxzImages = null;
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
					// Resets the category slots so that slot 2 is 0. Later shop phases then start
					// from item group 0.
					categoryValues[0] = 5;
					categoryValues[1] = 6;
					categoryValues[2] = 0;
					categoryValues[3] = 1;
					categoryValues[4] = 2;
					background2 = null;
					bottomImage = null;
					bodyImages = null;
					faceImages = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					// This phase loads mz.png and rwmk.png in its release step, so they are
					// present before the figure loads at step 15.
					mzImage = loadImage("/our/mz.png");
					frameBgImage = loadImage("/our/rwmk.png");
					return;
				} else if (blinkCounter == 15) {
					// Player figure: lookImage, body, face and four face-part images, each loaded
					// only if still null. Step 5 cleared most of them, so they are rebuilt here
					// for the current isMale.
					if (isMale) {
						if (lookImage == null) {
							lookImage = loadImage("/new_man/men_look_0.png");
						}
						if (shadowImage == null) {
							// Example: topIndex 3 with a non-empty ownedItems loads
							// /shop/man/4.png. topIndex -1 falls back to /new_man/01.png.
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/01.png");
							} else {
								shadowImage = loadImage("/shop/man/" + (topIndex + 1) + ".png");
							}
						}
						if (faceImage2 == null) {
							// A faceIndex of 2 loads /face/man/f3.png. The value -1 falls back to
							// f1.png, so the face is never left unloaded.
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
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/02.png");
							} else {
								shadowImage = loadImage("/shop/girl/" + (topIndex + 1) + ".png");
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
					// Sound effects load after the figure within the same step.
					loadSoundEffects();
					return;
				} else if (blinkCounter == 20) {
					if (tableImage == null) {
						tableImage = loadImage("/ballgame/table.png");
					}
					if (hintImage == null) {
						hintImage = loadImage("/ballgame/zx.png");
					}
					if (scrollImages == null) {
						scrollImages = new Image[2];
						scrollImages[0] = loadImage("/ballgame/ld_0.png");
						scrollImages[1] = loadImage("/ballgame/ld_1.png");
					}
					ballIndex = 0;
					// girlIndex 5 and above use man files and load no earring or xs image, so the
					// earringImage and necklaceImage fields stay null for such rows.
					if (girlIndex >= 5) {
						if (backdropImage == null) {
							backdropImage = loadImage("/new_man/men_look_0.png");
						}
						if (outfitImage == null) {
							// Example: if girlAttributes[6][5] is 2, the body loads
							// /shop/man/3.png.
							outfitImage = loadImage(
									"/shop/man/" + (girlAttributes[girlIndex][5] + 1) + ".png");
						}
						if (faceImage == null) {
							faceImage = loadImage(
									"/face/man/f" + (girlAttributes[girlIndex][0] + 1) + ".png");
						}
						if (eyesImage == null) {
							eyesImage = loadImage("/new_man/yanjing_boy.png");
						}
						if (eyebrowImage == null) {
							eyebrowImage = loadImage("/new_man/meimao_boy.png");
						}
						if (noseImage2 == null) {
							noseImage2 = loadImage("/new_man/bz_boy.png");
						}
						if (mouthImage == null) {
							mouthImage = loadImage("/new_man/zb_boy.png");
						}
						if (capImage == null) {
							capImage = loadImage(
									"/shop/man/m" + (girlAttributes[girlIndex][6] + 1) + ".png");
						}
						if (topImage == null) {
							topImage = loadImage(
									"/shop/man/y" + (girlAttributes[girlIndex][9] + 1) + ".png");
						}
						if (shoesImage == null) {
							shoesImage = loadImage(
									"/shop/man/x" + (girlAttributes[girlIndex][8] + 1) + ".png");
						}
						if (sleeveImage == null) {
							sleeveImage = loadImage(
									"/shop/man/s" + (girlAttributes[girlIndex][7] + 1) + ".png");
						}
					} else {
						if (backdropImage == null) {
							backdropImage = loadImage("/new_man/men_look_1.png");
						}
						if (outfitImage == null) {
							outfitImage = loadImage(
									"/shop/girl/" + (girlAttributes[girlIndex][5] + 1) + ".png");
						}
						if (faceImage == null) {
							faceImage = loadImage(
									"/face/girl/f" + (girlAttributes[girlIndex][0] + 1) + ".png");
						}
						if (eyesImage == null) {
							eyesImage = loadImage("/new_man/yanjing_girl.png");
						}
						if (eyebrowImage == null) {
							eyebrowImage = loadImage("/new_man/meimao_girl.png");
						}
						if (noseImage2 == null) {
							noseImage2 = loadImage("/new_man/bz_girl.png");
						}
						if (mouthImage == null) {
							mouthImage = loadImage("/new_man/zb_girl.png");
						}
						if (capImage == null) {
							capImage = loadImage(
									"/shop/girl/m" + (girlAttributes[girlIndex][6] + 1) + ".png");
						}
						if (topImage == null) {
							topImage = loadImage(
									"/shop/girl/y" + (girlAttributes[girlIndex][9] + 1) + ".png");
						}
						if (shoesImage == null) {
							shoesImage = loadImage(
									"/shop/girl/x" + (girlAttributes[girlIndex][8] + 1) + ".png");
						}
						// Girl rows read columns 10 and 11 for earring_ and xs files, e.g. a value
						// of 0 loads earring_1.png.
						if (earringImage == null) {
							earringImage = loadImage("/shop/girl/earring_"
									+ (girlAttributes[girlIndex][10] + 1) + ".png");
						}
						if (sleeveImage == null) {
							sleeveImage = loadImage(
									"/shop/girl/s" + (girlAttributes[girlIndex][7] + 1) + ".png");
						}
						if (necklaceImage == null) {
							necklaceImage =
									loadImage("/shop/girl/xs" + (girlAttributes[girlIndex][11] + 1) + ".png");
						}
					}
					return;
				} else if (blinkCounter == 22) {
					// Loads every engine image group before resetState, so the reset happens on an
					// engine whose images are already in place.
					engine.loadBallImages();
					engine.loadCueImages();
					engine.loadTableImages();
					engine.loadPocketImages();
					engine.loadEffectImages();
					engine.loadScoreImages();
					engine.loadHudImages();
					engine.resetState();
					return;
				} else if (blinkCounter == 24) {
					// Finishing step: clears the flags, starts the timer with 50 and parks phase.
					// stage is left unchanged in this phase.
					backImages = null;
					background = loadImage("/new_man/men_name_3.png");
					ballIndex = 0;
					for (int i = 0; i < flags.length; i++) {
						flags[i] = false;
					}
					startTimer(50);
					phase = -100;
					return;
				}
				break;

			// Phase 100: figure-choice screen. It releases at 3, loads at 20 and finishes at 24
			// with no background image.
			case 100:
				if (blinkCounter == 3) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					skinImages = null;
					faceImages = null;
					lookImage = null;
					shadowImage = null;
					background2 = null;
					bottomImage = null;
					bodyImages = null;
					eyeBoyImage = null;
					browBoyImage = null;
					noseImage = null;
					scarfImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					return;
				} else if (blinkCounter == 20) {
					// Eighteen shared images in fixed slot order: look, name, body, face and frame
					// art. Code reading bodyImages depends on this index order.
					if (bodyImages == null) {
						bodyImages = new Image[18];
						bodyImages[0] = loadImage("/new_man/men_look_0.png");
						bodyImages[1] = loadImage("/new_man/men_look_1.png");
						bodyImages[2] = loadImage("/new_man/men_name_3.png");
						bodyImages[3] = loadImage("/new_man/01.png");
						bodyImages[4] = loadImage("/new_man/02.png");
						bodyImages[5] = loadImage("/new_man/f1.png");
						bodyImages[6] = loadImage("/new_man/f2.png");
						bodyImages[7] = loadImage("/new_man/xrk1.png");
						bodyImages[8] = loadImage("/new_man/xrk2.png");
						bodyImages[9] = loadImage("/new_man/xrk3.png");
						bodyImages[10] = loadImage("/new_man/xrk_boy.png");
						bodyImages[11] = loadImage("/new_man/xrk_girl.png");
						bodyImages[12] = loadImage("/new_man/xrk_xb.png");
						bodyImages[13] = loadImage("/new_man/xrk_xm.png");
						bodyImages[14] = loadImage("/our/xk.png");
						bodyImages[15] = loadImage("/our/xk1.png");
						bodyImages[16] = loadImage("/our/xk_fh.png");
						bodyImages[17] = loadImage("/our/xk_qr.png");
					}
					// Skin slot 3 here is new_men.png, and the other slots match every screen.
					if (skinImages == null) {
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/our/new_men.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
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
					// bgImage, browGirlImage, bangsGirlImage and bangsImage take the girl yanjing,
					// meimao, bz and zb images, while eyeBoyImage and its partners take the boy
					// ones. Both sets are therefore in memory on this screen.
					if (bgImage == null) {
						bgImage = loadImage("/new_man/yanjing_girl.png");
					}
					if (browGirlImage == null) {
						browGirlImage = loadImage("/new_man/meimao_girl.png");
					}
					if (bangsGirlImage == null) {
						bangsGirlImage = loadImage("/new_man/bz_girl.png");
					}
					if (bangsImage == null) {
						bangsImage = loadImage("/new_man/zb_girl.png");
					}
					// borderImage is loaded once if null and is not cleared by any step here, so
					// it survives later screen changes.
					if (borderImage == null) {
						borderImage = loadImage("/our/xk.png");
					}
					return;
				} else if (blinkCounter == 24) {
					// Finishes with background set to null and publishes stage 100.
					backImages = null;
					background = null;
					stage = 100;
					phase = -100;
					return;
				}
				break;

			// Phase 101: figure editing screen. Step 3 resets the player's choices, step 10 loads
			// ten face options, step 20 loads frame and coat art, and step 24 marks the game as
			// started.
			case 101:
				if (blinkCounter == 3) {
					// Resets confirming and all choice indices to 0, so the editor opens on the
					// first option of each part. faceIndex becomes 0 here, not -1.
					confirming = false;
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					skinImages = null;
					bodyImages = null;
					faceImages = null;
					shadowImage = null;
					background2 = null;
					bottomImage = null;
					eyeBoyImage = null;
					browBoyImage = null;
					noseImage = null;
					scarfImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					coatImage = null;
					faceIndex = 0;
					bodyStyle = 0;
					browIndex = 0;
					cursorCol = 0;
					accessoryIndex = 0;
					animType = 0;
					slotIndex = 0;
					return;
				} else if (blinkCounter == 10) {
					// Loads faces f1 to f10 for the chosen gender into faceImages. Index i holds
					// file i + 1, so faceIndex 0 selects f1.png.
					if (isMale) {
						if (faceImages == null) {
							faceImages = new Image[10];
							for (int i = 0; i < faceImages.length; i++) {
								faceImages[i] = loadImage("/face/man/f" + (i + 1) + ".png");
							}
						}
						if (lookImage == null) {
							lookImage = loadImage("/new_man/men_look_0.png");
						}
						// The body here is the default 01.png or 02.png without checking topIndex,
						// because the editor starts from the plain figure.
						if (shadowImage == null) {
							shadowImage = loadImage("/new_man/01.png");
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
						if (faceImages == null) {
							faceImages = new Image[10];
							for (int i = 0; i < faceImages.length; i++) {
								faceImages[i] = loadImage("/face/girl/f" + (i + 1) + ".png");
							}
						}
						if (lookImage == null) {
							lookImage = loadImage("/new_man/men_look_1.png");
						}
						if (shadowImage == null) {
							shadowImage = loadImage("/new_man/02.png");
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
					return;
				} else if (blinkCounter == 20) {
					if (background2 == null) {
						background2 = loadImage("/new_man/men_name_3.png");
					}
					if (bottomImage == null) {
						bottomImage = loadImage("/new_man/men_look_3.png");
					}
					if (skinImages == null) {
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/new_man/xzwg_z.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					if (coatImage == null) {
						coatImage = loadImage("/new_man/xzwg.png");
					}
					// cursorSteps gets 9, 0 and 1 in slots 0 to 2 at the same step as animType is
					// reset.
					animType = 0;
					cursorSteps[0] = 9;
					cursorSteps[1] = 0;
					cursorSteps[2] = 1;
					return;
				} else if (blinkCounter == 24) {
					// Sets gameStarted as the last change and publishes stage 101.
					backImages = null;
					gameStarted = true;
					background = null;
					stage = 101;
					phase = -100;
					return;
				}
				break;

			// Phase 102: shop entry screen. It releases at 5, including shadowImage, so the body
			// reflects the current topIndex. It loads the figure and tab icons at 15, the shop
			// chrome and an optional opponent at 23, and the background at 24.
			case 102:
				if (blinkCounter == 5) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					categoryValues[0] = 5;
					categoryValues[1] = 6;
					categoryValues[2] = 0;
					categoryValues[3] = 1;
					categoryValues[4] = 2;
					background2 = null;
					bottomImage = null;
					bodyImages = null;
					faceImages = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					shadowImage = null;
					return;
				} else if (blinkCounter == 15) {
					if (isMale) {
						if (lookImage == null) {
							lookImage = loadImage("/new_man/men_look_0.png");
						}
						if (shadowImage == null) {
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/01.png");
							} else {
								shadowImage = loadImage("/shop/man/" + (topIndex + 1) + ".png");
							}
						}
						if (faceImage2 == null) {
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
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/02.png");
							} else {
								shadowImage = loadImage("/shop/girl/" + (topIndex + 1) + ".png");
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
					loadSoundEffects();
					// Two icon sets, tb1_1 to tb7_1 and tb1_2 to tb7_2. The loop adds 1, so index
					// 0 holds tb1.
					if (tabIconsOn == null) {
						tabIconsOn = new Image[7];
						for (int i = 0; i < tabIconsOn.length; i++) {
							tabIconsOn[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
						}
					}
					if (listIcons == null) {
						listIcons = new Image[7];
						for (int i = 0; i < listIcons.length; i++) {
							listIcons[i] = loadImage("/shop/tb" + (i + 1) + "_2.png");
						}
					}
					return;
				} else if (blinkCounter == 23) {
					if (bagStrapImage == null) {
						bagStrapImage = loadImage("/shop/wz1.png");
					}
					if (arrowDown == null) {
						arrowDown = loadImage("/shop/jt1.png");
					}
					if (bagImage2 == null) {
						bagImage2 = loadImage("/shop/mb.png");
					}
					// When battleState is 1, girlIndex is forced to 0, so girl row 0 is always the
					// opponent on this screen.
					if (battleState == 1) {
						girlIndex = 0;
						if (backdropImage == null) {
							backdropImage = loadImage("/new_man/men_look_1.png");
						}
						if (outfitImage == null) {
							outfitImage = loadImage(
									"/shop/girl/" + (girlAttributes[girlIndex][5] + 1) + ".png");
						}
						if (faceImage == null) {
							faceImage = loadImage(
									"/face/girl/f" + (girlAttributes[girlIndex][0] + 1) + ".png");
						}
						if (eyesImage == null) {
							eyesImage = loadImage("/new_man/yanjing_girl.png");
						}
						if (eyebrowImage == null) {
							eyebrowImage = loadImage("/new_man/meimao_girl.png");
						}
						if (noseImage2 == null) {
							noseImage2 = loadImage("/new_man/bz_girl.png");
						}
						if (mouthImage == null) {
							mouthImage = loadImage("/new_man/zb_girl.png");
						}
						if (capImage == null) {
							capImage = loadImage(
									"/shop/girl/m" + (girlAttributes[girlIndex][6] + 1) + ".png");
						}
						if (topImage == null) {
							topImage = loadImage(
									"/shop/girl/y" + (girlAttributes[girlIndex][9] + 1) + ".png");
						}
						if (shoesImage == null) {
							shoesImage = loadImage(
									"/shop/girl/x" + (girlAttributes[girlIndex][8] + 1) + ".png");
						}
						if (earringImage == null) {
							earringImage = loadImage("/shop/girl/earring_"
									+ (girlAttributes[girlIndex][10] + 1) + ".png");
						}
						if (sleeveImage == null) {
							sleeveImage = loadImage(
									"/shop/girl/s" + (girlAttributes[girlIndex][7] + 1) + ".png");
						}
						if (necklaceImage == null) {
							necklaceImage =
									loadImage("/shop/girl/xs" + (girlAttributes[girlIndex][11] + 1) + ".png");
						}
						// Resets lineCount and wraps infoText at width 156. Here the last wrapText
						// argument is '\n', unlike the 'n' used elsewhere.
						lineCount = 0;
						descLines = wrapText(infoText, 156, smallFont, '\n');
						return;
					}
				} else if (blinkCounter == 24) {
					backImages = null;
					// Finishes on shaobj.png and publishes stage 102.
					background = loadImage("/shop/shaobj.png");
					stage = 102;
					phase = -100;
					return;
				}
				break;

			// Phase 103: item list for one category. Its release step keeps lookImage,
			// shadowImage, faceImage2 and the face parts, so the player figure from the previous
			// screen stays on show.
			case 103:
				if (blinkCounter == 3) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					return;
				} else if (blinkCounter == 10) {
					// categoryValues[2] picks the group. Each case fills itemImages with ten
					// numbered files and sets activeTable for man or girl plus activeIds. A value
					// outside 0 to 6 loads nothing, and the earlier itemImages, activeTable and
					// activeIds are kept.
					switch (categoryValues[2]) {
						case 1:
							// Example: group 1 for a girl loads /shop/girl/m1.png to m10.png and
							// pairs them with bottomPositionsFemale and bottomPrices.
							if (itemImages == null) {
								itemImages = new Image[10];
								if (isMale) {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/man/m" + (i + 1) + ".png");
									}
									activeTable = ballPositions;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/m" + (i + 1) + ".png");
									}
									activeTable = bottomPositionsFemale;
								}
							}
							// activeIds is assigned outside the null check, so it follows the
							// chosen group even if itemImages was already filled.
							activeIds = bottomPrices;
							break;
						case 2:
							if (itemImages == null) {
								itemImages = new Image[10];
								if (isMale) {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/man/y" + (i + 1) + ".png");
									}
									activeTable = cuePositions;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/y" + (i + 1) + ".png");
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
										itemImages[i] = loadImage("/shop/man/x" + (i + 1) + ".png");
									}
									activeTable = manBagColors;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/x" + (i + 1) + ".png");
									}
									activeTable = bagOffsets;
								}
							}
							activeIds = bagPrices;
							break;
						case 4:
							if (itemImages == null) {
								itemImages = new Image[10];
								if (isMale) {
									activeTable = manEarringTable;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage(
												"/shop/girl/earring_" + (i + 1) + ".png");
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
										itemImages[i] = loadImage("/shop/man/s" + (i + 1) + ".png");
									}
									activeTable = bagPositionsMale;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/s" + (i + 1) + ".png");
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
										itemImages[i] = loadImage("/shop/girl/xs" + (i + 1) + ".png");
									}
									activeTable = ballOffsets;
								}
							}
							activeIds = accessoryPositions;
							break;
						// Group 0 uses the unprefixed body files 1.png to 10.png with clothOffsets
						// or girlHairTable and hairPositionsA.
						case 0:
							if (itemImages == null) {
								itemImages = new Image[10];
								if (isMale) {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/man/" + (i + 1) + ".png");
									}
									activeTable = clothOffsets;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/" + (i + 1) + ".png");
									}
									activeTable = girlHairTable;
								}
							}
							activeIds = hairPositionsA;
							break;
					}
					return;
				} else if (blinkCounter == 20) {
					if (arrowDown2 == null) {
						arrowDown2 = loadImage("/shop/jt2.png");
					}
					if (cursorImage == null) {
						cursorImage = loadImage("/shop/wz2.png");
					}
					if (coinImage == null) {
						coinImage = loadImage("/shop/sz1.png");
					}
					if (coinIcon == null) {
						coinIcon = loadImage("/shop/sz2.png");
					}
					selectedIndex = 0;
					return;
				} else if (blinkCounter == 24) {
					// Publishes stage 103 without touching background, which keeps whatever the
					// previous screen left there.
					backImages = null;
					stage = 103;
					phase = -100;
					return;
				}
				break;

			// Phase 104: shop screen much like 102, but its release keeps shadowImage. It reloads
			// the ws panel at 23 and finishes with no background.
			case 104:
				if (blinkCounter == 5) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					categoryValues[0] = 5;
					categoryValues[1] = 6;
					categoryValues[2] = 0;
					categoryValues[3] = 1;
					categoryValues[4] = 2;
					background2 = null;
					bottomImage = null;
					bodyImages = null;
					faceImages = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					return;
				} else if (blinkCounter == 15) {
					if (isMale) {
						if (lookImage == null) {
							lookImage = loadImage("/new_man/men_look_0.png");
						}
						if (shadowImage == null) {
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/01.png");
							} else {
								shadowImage = loadImage("/shop/man/" + (topIndex + 1) + ".png");
							}
						}
						if (faceImage2 == null) {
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
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/02.png");
							} else {
								shadowImage = loadImage("/shop/girl/" + (topIndex + 1) + ".png");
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
					loadSoundEffects();
					if (tabIconsOn == null) {
						tabIconsOn = new Image[7];
						for (int i = 0; i < tabIconsOn.length; i++) {
							tabIconsOn[i] = loadImage("/shop/tb" + (i + 1) + "_1.png");
						}
					}
					if (listIcons == null) {
						listIcons = new Image[7];
						for (int i = 0; i < listIcons.length; i++) {
							listIcons[i] = loadImage("/shop/tb" + (i + 1) + "_2.png");
						}
					}
					return;
				} else if (blinkCounter == 23) {
					if (bagStrapImage == null) {
						bagStrapImage = loadImage("/shop/wz1.png");
					}
					if (arrowDown == null) {
						arrowDown = loadImage("/shop/jt1.png");
					}
					if (bagImage2 == null) {
						bagImage2 = loadImage("/shop/mb.png");
					}
					// panelImage is loaded without a null check, so any earlier panel is replaced
					// here.
					panelImage = loadImage("/shop/ws.png");
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = null;
					stage = 104;
					phase = -100;
					return;
				}
				break;

			// Phase 105: owned-item list. Unlike phase 103, it sizes itemImages by a Vector of
			// owned ids and records that Vector in activeList.
			case 105:
				if (blinkCounter == 3) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					// Clears activeList together with itemImages, so step 15 must reassign both
					// before the list is drawn.
					activeList = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					return;
				} else if (blinkCounter == 15) {
					// Mapping from group to list: 0 ownedItems, 1 bottomIds, 2 bagItems2, 3
					// accessoryItems, 4 cardItems, 5 bagIds, 6 bagItems. Slot i of itemImages is
					// built from element i of that Vector.
					switch (categoryValues[2]) {
						case 1:
							if (itemImages == null) {
								// Example: if bottomIds holds 4 at index 0, String.valueOf gives
								// "4", parseInt gives 4, and slot 0 loads m5.png. An empty Vector
								// gives a zero-length array. A non-numeric element makes
								// Integer.parseInt throw NumberFormatException.
								itemImages = new Image[bottomIds.size()];
								if (isMale) {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/man/m"
												+ (Integer.parseInt(String.valueOf(bottomIds.elementAt(i))) + 1)
												+ ".png");
									}
									activeTable = ballPositions;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/m"
												+ (Integer.parseInt(String.valueOf(bottomIds.elementAt(i))) + 1)
												+ ".png");
									}
									activeTable = bottomPositionsFemale;
								}
							}
							// activeList and activeIds are set outside the null check, so they
							// track the selected group on every pass through this step.
							activeList = bottomIds;
							activeIds = bottomPrices;
							break;
						case 2:
							if (itemImages == null) {
								itemImages = new Image[bagItems2.size()];
								if (isMale) {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/man/y"
												+ (Integer.parseInt(String.valueOf(bagItems2.elementAt(i))) + 1)
												+ ".png");
									}
									activeTable = cuePositions;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/y"
												+ (Integer.parseInt(String.valueOf(bagItems2.elementAt(i))) + 1)
												+ ".png");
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
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/man/x"
												+ (Integer.parseInt(String.valueOf(accessoryItems.elementAt(i)))
												+ 1) + ".png");
									}
									activeTable = manBagColors;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/x"
												+ (Integer.parseInt(String.valueOf(accessoryItems.elementAt(i)))
												+ 1) + ".png");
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
								if (isMale) {
									activeTable = manEarringTable;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/earring_"
												+ (Integer.parseInt(String.valueOf(cardItems.elementAt(i))) + 1)
												+ ".png");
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
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/man/s"
												+ (Integer.parseInt(String.valueOf(bagIds.elementAt(i))) + 1)
												+ ".png");
									}
									activeTable = bagPositionsMale;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/s"
												+ (Integer.parseInt(String.valueOf(bagIds.elementAt(i))) + 1)
												+ ".png");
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
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/xs"
												+ (Integer.parseInt(String.valueOf(bagItems.elementAt(i))) + 1)
												+ ".png");
									}
									activeTable = ballOffsets;
								}
							}
							activeList = bagItems;
							activeIds = accessoryPositions;
							break;
						case 0:
							if (itemImages == null) {
								itemImages = new Image[ownedItems.size()];
								if (isMale) {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/man/"
												+ (Integer.parseInt(String.valueOf(ownedItems.elementAt(i))) + 1)
												+ ".png");
									}
									activeTable = clothOffsets;
								} else {
									for (int i = 0; i < itemImages.length; i++) {
										itemImages[i] = loadImage("/shop/girl/"
												+ (Integer.parseInt(String.valueOf(ownedItems.elementAt(i))) + 1)
												+ ".png");
									}
									activeTable = girlHairTable;
								}
							}
							activeList = ownedItems;
							activeIds = hairPositionsA;
							break;
					}
					return;
				} else if (blinkCounter == 20) {
					// Loads lookImage only if still null. The release step of this phase left it
					// in place, so the previous figure's look image is reused.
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
					// Reloads the ws panel unconditionally and resets selectedIndex so the owned
					// list starts at its first entry.
					panelImage = loadImage("/shop/ws.png");
					selectedIndex = 0;
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = null;
					stage = 105;
					phase = -100;
					return;
				}
				break;

			// Phase 106: menu screen. It releases in three passes (5, 13, 20), loads its option,
			// jrcd0 and tb icon images in the third pass, and finishes at 24.
			case 106:
				if (blinkCounter == 5) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					earringImage2 = null;
					bottomImage2 = null;
					socksImage = null;
					bagImage = null;
					hatImage = null;
					coatImage = null;
					skinImages = null;
					itemImages = null;
					optionImages = null;
					jrcdImages = null;
					tbImages = null;
					return;
				} else if (blinkCounter == 13) {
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
					tabIconsOn = null;
					return;
				} else if (blinkCounter == 20) {
					listIcons = null;
					cellImages = null;
					backgrounds = null;
					extraImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					// These arrays are built fresh without null checks, replacing whatever step 5
					// may have left.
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
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					// Finishes on bj2.png, zeroes the static coinCount and publishes stage 106.
					background = loadImage("/our/bj2.png");
					coinCount = 0;
					stage = 106;
					phase = -100;
					return;
				}
				break;

			// Phase 107: second menu variant, the same as 106 except that it loads the second jrcd
			// pair, no tb icons, and leaves coinCount alone.
			case 107:
				if (blinkCounter == 5) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					earringImage2 = null;
					bottomImage2 = null;
					socksImage = null;
					bagImage = null;
					hatImage = null;
					coatImage = null;
					skinImages = null;
					itemImages = null;
					optionImages = null;
					jrcdImages = null;
					tbImages = null;
					return;
				} else if (blinkCounter == 13) {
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
					tabIconsOn = null;
					return;
				} else if (blinkCounter == 20) {
					listIcons = null;
					cellImages = null;
					backgrounds = null;
					extraImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					optionImages = new Image[2];
					optionImages[0] = loadImage("/our/cdxz0.png");
					optionImages[1] = loadImage("/our/cdxz1.png");
					jrcdImages = new Image[2];
					jrcdImages[0] = loadImage("/our/jrcd1_0.png");
					jrcdImages[1] = loadImage("/our/jrcj1_1.png");
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = loadImage("/our/bj2.png");
					stage = 107;
					phase = -100;
					return;
				}
				break;

			// Phase 108: item purchase screen. Its first step also resets cursorY2, itemIndex and
			// the itemName1 label, so the screen opens on item 0.
			case 108:
				if (blinkCounter == 5) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
					lookImage = null;
					eyeBoyImage = null;
					browBoyImage = null;
					scarfImage = null;
					noseImage = null;
					nanduImages = null;
					titleImage = null;
					backImage = null;
					pageImages = null;
					cursorY2 = baseY - 10;
					itemIndex = 0;
					// Wraps at textWidth - 10 (150 by default) with the same font and separator as
					// phase 6.
					lines = wrapText(itemName1, textWidth - 10, smallFont, 'n');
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
					return;
				} else if (blinkCounter == 13) {
					bagImage2 = null;
					bagStrapImage = null;
					bodyImages = null;
					faceImages = null;
					shadowImage = null;
					panelImage = null;
					tabIconsOn = null;
					return;
				} else if (blinkCounter == 20) {
					listIcons = null;
					cellImages = null;
					backgrounds = null;
					extraImage = null;
					// backImage was cleared at step 5, so the check always loads jt_1.png here.
					// The coin and cursor images are reused if an earlier screen left them.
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
					// Skin slot 3 here is bt2.png, the same as phase 6.
					if (skinImages == null) {
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/our/bt2.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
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
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = loadImage("/our/bj2.png");
					stage = 108;
					phase = -100;
					return;
				}
				break;

			// Phase 109: the same flow as 108, but its label comes from itemName4, its skin slot 3
			// is bt3.png, and it loads pageImages jn0 to jn3 in place of the qg icons.
			case 109:
				if (blinkCounter == 5) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					lines = wrapText(itemName4, textWidth - 10, smallFont, 'n');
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
					return;
				} else if (blinkCounter == 13) {
					bagImage2 = null;
					bagStrapImage = null;
					bodyImages = null;
					faceImages = null;
					shadowImage = null;
					panelImage = null;
					tabIconsOn = null;
					return;
				} else if (blinkCounter == 20) {
					listIcons = null;
					cellImages = null;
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
					// Files are numbered from 0, so index i loads jn followed by i. itemIcons
					// stays null on this screen because step 5 cleared it and no step reloads it.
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
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = loadImage("/our/bj2.png");
					stage = 109;
					phase = -100;
					return;
				}
				break;

			// Phase 110: menu variant that also releases the map images (accessoryImages2,
			// xgImages, arrowImage, lockImage, mapImages). It loads the mscd1 pair and clears
			// animFrame2 when it finishes.
			case 110:
				if (blinkCounter == 5) {
					extraImages = null;
					accessoryImages2 = null;
					xgImages = null;
					arrowImage = null;
					lockImage = null;
					mapImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					earringImage2 = null;
					bottomImage2 = null;
					socksImage = null;
					bagImage = null;
					hatImage = null;
					coatImage = null;
					skinImages = null;
					itemImages = null;
					optionImages = null;
					jrcdImages = null;
					tbImages = null;
					return;
				} else if (blinkCounter == 13) {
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
					tabIconsOn = null;
					mapImages = null;
					return;
				} else if (blinkCounter == 20) {
					listIcons = null;
					cellImages = null;
					backgrounds = null;
					extraImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					optionImages = new Image[2];
					optionImages[0] = loadImage("/our/cdxz0.png");
					optionImages[1] = loadImage("/our/cdxz1.png");
					jrcdImages = new Image[2];
					jrcdImages[0] = loadImage("/our/mscd1_0.png");
					jrcdImages[1] = loadImage("/our/mscd1_1.png");
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = loadImage("/our/bj2.png");
					// Clearing animFrame2 here means a following phase 112 will derive girlIndex
					// from currentLevel.
					animFrame2 = 0;
					stage = 110;
					phase = -100;
					return;
				}
				break;

			// Phase 111: selection screen. It resets girlIndex to 0 and loads the nandu pair plus
			// title and box art.
			case 111:
				if (blinkCounter == 5) {
					extraImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
					lookImage = null;
					eyeBoyImage = null;
					browBoyImage = null;
					scarfImage = null;
					noseImage = null;
					nanduImages = null;
					titleImage = null;
					girlIndex = 0;
					backImage = null;
					pageImages = null;
					itemIcons = null;
					accessoryImages = null;
					menuIndex = 0;
					lookImage = null;
					faceImage2 = null;
					accessoryImage = null;
					earringImage2 = null;
					bottomImage2 = null;
					socksImage = null;
					bagImage = null;
					hatImage = null;
					coatImage = null;
					skinImages = null;
					itemImages = null;
					optionImages = null;
					jrcdImages = null;
					tbImages = null;
					return;
				} else if (blinkCounter == 13) {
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
					tabIconsOn = null;
					return;
				} else if (blinkCounter == 20) {
					listIcons = null;
					cellImages = null;
					backgrounds = null;
					extraImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					nanduImages = new Image[2];
					nanduImages[0] = loadImage("/our/nandu0.png");
					nanduImages[1] = loadImage("/our/nandu1.png");
					// boxImage is set here and is not cleared by any release step shown, so it
					// stays loaded after the screen changes.
					titleImage = loadImage("/our/xzdsk.png");
					boxImage = loadImage("/our/xzdsk1.png");
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = loadImage("/our/xzds.png");
					stage = 111;
					phase = -100;
					return;
				}
				break;

			// Phase 112: opponent introduction. Step 2 prepares the text before step 5 releases
			// images, then step 20 loads the opponent figure and step 24 finishes.
			case 112:
				if (blinkCounter == 2) {
					cursorY2 = 88;
					infoScrollY = 45;
					// With animFrame2 0, the row is currentLevel / 4, with 7 remapped to 0 and 10
					// or 11 to 9. For example, level 29 gives 7 and then 0, and level 44 gives 11
					// and then 9. Levels 0 to 47 therefore stay in rows 0 to 9. Any other
					// animFrame2 keeps the current girlIndex.
					if (animFrame2 == 0) {
						girlIndex = currentLevel / 4;
						if (girlIndex == 7) {
							girlIndex = 0;
						} else if (girlIndex == 10) {
							girlIndex = 9;
						} else if (girlIndex == 11) {
							girlIndex = 9;
						}
					}
					// The name wraps at width 80, and lineCount and dialogMode reset so the dialog
					// starts from its first line.
					lines = wrapText(lookNames[girlIndex], 80, smallFont, 'n');
					lineCount = 0;
					dialogMode = 0;
					if (animFrame2 == 1) {
						descLines = wrapText(descs[girlIndex], 146, smallFont, 'n');
					} else {
						descLines = wrapText(descs[girlIndex], 156, smallFont, 'n');
					}
					// For levels 28 to 31 this fixed text replaces the description, whatever
					// animFrame2 is, because it is assigned last.
					if (currentLevel / 4 == 7) {
						descLines = wrapText("没想到吧，我们又见面了！" + "上次没有尽全力跟你打，"
								+ "这次一次要让你的行程终止在这里！", 156, smallFont, 'n');
					}
				}
				// Step 2 does not return, but step 5 is a separate check, so both run on their own
				// calls in order.
				if (blinkCounter == 5) {
					extraImages = null;
					accessoryImages2 = null;
					xgImages = null;
					arrowImage = null;
					lockImage = null;
					mapImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					earringImage2 = null;
					bottomImage2 = null;
					socksImage = null;
					bagImage = null;
					hatImage = null;
					coatImage = null;
					skinImages = null;
					itemImages = null;
					optionImages = null;
					jrcdImages = null;
					tbImages = null;
					return;
				} else if (blinkCounter == 13) {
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
					tabIconsOn = null;
					return;
				} else if (blinkCounter == 20) {
					listIcons = null;
					cellImages = null;
					backgrounds = null;
					extraImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					// Loads mz and rwmk art and skin slot 3 bt1.png before the opponent figure for
					// the girlIndex chosen at step 2.
					mzImage = loadImage("/our/mz.png");
					frameBgImage = loadImage("/our/rwmk.png");
					if (skinImages == null) {
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/our/bt1.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					// The same man/girl split as phase 10: rows 5 and above use man files and skip
					// earring and xs images.
					if (girlIndex >= 5) {
						if (backdropImage == null) {
							backdropImage = loadImage("/new_man/men_look_0.png");
						}
						if (outfitImage == null) {
							outfitImage = loadImage(
									"/shop/man/" + (girlAttributes[girlIndex][5] + 1) + ".png");
						}
						if (faceImage == null) {
							faceImage = loadImage(
									"/face/man/f" + (girlAttributes[girlIndex][0] + 1) + ".png");
						}
						if (eyesImage == null) {
							eyesImage = loadImage("/new_man/yanjing_boy.png");
						}
						if (eyebrowImage == null) {
							eyebrowImage = loadImage("/new_man/meimao_boy.png");
						}
						if (noseImage2 == null) {
							noseImage2 = loadImage("/new_man/bz_boy.png");
						}
						if (mouthImage == null) {
							mouthImage = loadImage("/new_man/zb_boy.png");
						}
						if (capImage == null) {
							capImage = loadImage(
									"/shop/man/m" + (girlAttributes[girlIndex][6] + 1) + ".png");
						}
						if (topImage == null) {
							topImage = loadImage(
									"/shop/man/y" + (girlAttributes[girlIndex][9] + 1) + ".png");
						}
						if (shoesImage == null) {
							shoesImage = loadImage(
									"/shop/man/x" + (girlAttributes[girlIndex][8] + 1) + ".png");
						}
						if (sleeveImage == null) {
							sleeveImage = loadImage(
									"/shop/man/s" + (girlAttributes[girlIndex][7] + 1) + ".png");
						}
					} else {
						if (backdropImage == null) {
							backdropImage = loadImage("/new_man/men_look_1.png");
						}
						if (outfitImage == null) {
							outfitImage = loadImage(
									"/shop/girl/" + (girlAttributes[girlIndex][5] + 1) + ".png");
						}
						if (faceImage == null) {
							faceImage = loadImage(
									"/face/girl/f" + (girlAttributes[girlIndex][0] + 1) + ".png");
						}
						if (eyesImage == null) {
							eyesImage = loadImage("/new_man/yanjing_girl.png");
						}
						if (eyebrowImage == null) {
							eyebrowImage = loadImage("/new_man/meimao_girl.png");
						}
						if (noseImage2 == null) {
							noseImage2 = loadImage("/new_man/bz_girl.png");
						}
						if (mouthImage == null) {
							mouthImage = loadImage("/new_man/zb_girl.png");
						}
						if (capImage == null) {
							capImage = loadImage(
									"/shop/girl/m" + (girlAttributes[girlIndex][6] + 1) + ".png");
						}
						if (topImage == null) {
							topImage = loadImage(
									"/shop/girl/y" + (girlAttributes[girlIndex][9] + 1) + ".png");
						}
						if (shoesImage == null) {
							shoesImage = loadImage(
									"/shop/girl/x" + (girlAttributes[girlIndex][8] + 1) + ".png");
						}
						if (earringImage == null) {
							earringImage = loadImage("/shop/girl/earring_"
									+ (girlAttributes[girlIndex][10] + 1) + ".png");
						}
						if (sleeveImage == null) {
							sleeveImage = loadImage(
									"/shop/girl/s" + (girlAttributes[girlIndex][7] + 1) + ".png");
						}
						if (necklaceImage == null) {
							necklaceImage =
									loadImage("/shop/girl/xs" + (girlAttributes[girlIndex][11] + 1) + ".png");
						}
					}
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					// Finishes on men_name_3.png and publishes stage 112.
					background = loadImage("/new_man/men_name_3.png");
					stage = 112;
					phase = -100;
					return;
				}
				break;

			// Phase 113: mode selection. Its release step keeps backdropImage and the other
			// opponent figure images, which the shown steps do not reload, so any left from the
			// previous screen stay.
			case 113:
				if (blinkCounter == 5) {
					extraImages = null;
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
					categoryValues[0] = 5;
					categoryValues[1] = 6;
					categoryValues[2] = 0;
					categoryValues[3] = 1;
					categoryValues[4] = 2;
					background2 = null;
					bottomImage = null;
					bodyImages = null;
					faceImages = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					return;
				} else if (blinkCounter == 15) {
					// Resets cursorIndex and builds a fresh nandu pair. It does not check for an
					// existing array, so a previous pair is replaced.
					cursorIndex = 0;
					nanduImages = new Image[2];
					nanduImages[0] = loadImage("/our/nandu0.png");
					nanduImages[1] = loadImage("/our/nandu1.png");
					return;
				} else if (blinkCounter == 20) {
					if (skinImages == null) {
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						// Skin slot 3 here is bt5.png. msxz0 to msxz2 are loaded only if the array
						// is still null.
						skinImages[3] = loadImage("/our/bt5.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					if (msxzImages == null) {
						msxzImages = new Image[3];
						msxzImages[0] = loadImage("/our/msxz0.png");
						msxzImages[1] = loadImage("/our/msxz1.png");
						msxzImages[2] = loadImage("/our/msxz2.png");
					}
					ballIndex = 0;
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = loadImage("/new_man/men_name_3.png");
					// Sets the engine position to x 24, y 186 in the finishing step, just before
					// stage 113 is published.
					engine.positionX = 24;
					engine.positionY = 186;
					stage = 113;
					phase = -100;
					return;
				}
				break;

			// Phase 114: the same loads as phase 10's steps 5 to 20 (player figure, sound, table
			// art) but no opponent or engine images. It finishes by publishing stage 114 on
			// men_name_3.png.
			case 114:
				if (blinkCounter == 5) {
					tableImage = null;
					hintImage = null;
					scrollImages = null;
					extraImages = null;
					msxzImages = null;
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
					categoryValues[0] = 5;
					categoryValues[1] = 6;
					categoryValues[2] = 0;
					categoryValues[3] = 1;
					categoryValues[4] = 2;
					background2 = null;
					bottomImage = null;
					bodyImages = null;
					faceImages = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					return;
				} else if (blinkCounter == 15) {
					if (isMale) {
						if (lookImage == null) {
							lookImage = loadImage("/new_man/men_look_0.png");
						}
						if (shadowImage == null) {
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/01.png");
							} else {
								shadowImage = loadImage("/shop/man/" + (topIndex + 1) + ".png");
							}
						}
						if (faceImage2 == null) {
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
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/02.png");
							} else {
								shadowImage = loadImage("/shop/girl/" + (topIndex + 1) + ".png");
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
					loadSoundEffects();
					return;
				} else if (blinkCounter == 20) {
					if (tableImage == null) {
						tableImage = loadImage("/ballgame/table.png");
					}
					if (hintImage == null) {
						hintImage = loadImage("/ballgame/zx.png");
					}
					if (scrollImages == null) {
						scrollImages = new Image[2];
						scrollImages[0] = loadImage("/ballgame/ld_0.png");
						scrollImages[1] = loadImage("/ballgame/ld_1.png");
					}
					// ballIndex resets to 0 after the table art loads, as in phase 10.
					ballIndex = 0;
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = loadImage("/new_man/men_name_3.png");
					stage = 114;
					phase = -100;
					return;
				}
				break;

			// Phase 115: level map. It releases in three passes, rebuilds the player figure in the
			// third, loads map art at 22, and decides the stage banner at 24.
			case 115:
				if (blinkCounter == 5) {
					extraImages = null;
					mapImages = null;
					backdropImage = null;
					outfitImage = null;
					topImage = null;
					earringImage = null;
					capImage = null;
					sleeveImage = null;
					shoesImage = null;
					necklaceImage = null;
					faceImage = null;
					eyebrowImage = null;
					noseImage2 = null;
					eyesImage = null;
					mouthImage = null;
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
					earringImage2 = null;
					bottomImage2 = null;
					socksImage = null;
					bagImage = null;
					hatImage = null;
					coatImage = null;
					skinImages = null;
					itemImages = null;
					optionImages = null;
					jrcdImages = null;
					tbImages = null;
					return;
				} else if (blinkCounter == 13) {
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
					tabIconsOn = null;
					mapImages = null;
					return;
				} else if (blinkCounter == 20) {
					// The girl face parts are cleared at the start of this same step, before the
					// player figure loads. Only the set matching isMale is loaded afterwards.
					listIcons = null;
					cellImages = null;
					backgrounds = null;
					extraImage = null;
					bgImage = null;
					browGirlImage = null;
					bangsGirlImage = null;
					bangsImage = null;
					if (isMale) {
						if (lookImage == null) {
							lookImage = loadImage("/new_man/men_look_0.png");
						}
						if (shadowImage == null) {
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/01.png");
							} else {
								shadowImage = loadImage("/shop/man/" + (topIndex + 1) + ".png");
							}
						}
						if (faceImage2 == null) {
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
							if (topIndex == -1 || ownedItems.size() == 0) {
								shadowImage = loadImage("/new_man/02.png");
							} else {
								shadowImage = loadImage("/shop/girl/" + (topIndex + 1) + ".png");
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
					loadSoundEffects();
					return;
				} else if (blinkCounter == 22) {
					// mapImages was cleared at steps 5 and 13, so this always builds a new pair:
					// d.png and 0.png.
					if (mapImages == null) {
						mapImages = new Image[2];
						mapImages[0] = loadImage("/map/d.png");
						mapImages[1] = loadImage("/map/0.png");
					}
					// On levels that are multiples of 4, slot 1 is replaced by that level's map,
					// e.g. level 8 loads /map/8.png. Other levels keep 0.png.
					if (currentLevel % 4 == 0) {
						mapImages[1] = loadImage("/map/" + currentLevel + ".png");
					}
					if (accessoryImages2 == null) {
						accessoryImages2 = new Image[2];
						accessoryImages2[0] = loadImage("/map/jr.png");
						accessoryImages2[1] = loadImage("/map/fh.png");
					}
					if (xgImages == null) {
						xgImages = new Image[2];
						xgImages[0] = loadImage("/map/xg1.png");
						xgImages[1] = loadImage("/map/xg2.png");
					}
					if (arrowImage == null) {
						arrowImage = loadImage("/map/xzjt.png");
					}
					if (lockImage == null) {
						lockImage = loadImage("/map/lock.png");
					}
					// Skin slot 3 here is xzgq.png from the map folder, and the other slots are
					// the shared set.
					if (skinImages == null) {
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/map/xzgq.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					return;
				} else if (blinkCounter == 24) {
					backImages = null;
					background = null;
					// Resets lineCount before any banner text is built, so the banner starts at
					// its first line.
					lineCount = 0;
					// A banner is built only on a level that is a multiple of 4 when lastMapIndex
					// equals currentLevel - 1. For example, level 8 with lastMapIndex 7 wraps
					// stageNames[2] at bannerWidth - 30. Level 0 needs lastMapIndex -1 and uses
					// stageNames[0].
					if (currentLevel % 4 == 0 && currentLevel - 1 == lastMapIndex) {
						if (currentLevel == 0) {
							lines = wrapText(stageNames[0], bannerWidth - 30, smallFont, 'n');
						} else {
							lines = wrapText(stageNames[currentLevel / 4], bannerWidth - 30,
									smallFont, 'n');
						}
					}
					// Publishes stage 115 and parks phase, so later calls do nothing until phase
					// is set again.
					stage = 115;
					phase = -100;
					return;
				}
				break;
		}
	}
}
