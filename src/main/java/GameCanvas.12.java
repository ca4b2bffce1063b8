/*
 * Handles per-frame key input for the main menu, the tutorial text and the shop, moving between
 * screens by setting screenId. Both methods test keys only through isFrameKey, with the same three
 * masks (32768, 262144, 64) acting as confirm and 524288 acting as back. Every screen change first
 * nulls most image fields, then loads only the images the next screen draws, so those fields
 * double as the current screen's asset set. The shop runs a small dialog state machine on the
 * buyConfirm, insufficientFunds and isConfirming flags, with costs, coins and ownedItems as the
 * purchase data.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Canvas holding screen, shop and purchase state shared by the input methods; fields left null are
 * reloaded on demand when a screen needs them.
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener
{
	public byte state = 0;
	private static BallMIDlet midlet;
	public static int keyStates;
	private GameData gameData;
	private Image arrowCursorImage;
	private Image nextButtonImage;
	public Image digitsImage;
	/**
	 * Reset to -100 on every screen switch shown here.
	 */
	private byte scrollOffset;
	private Image background2;
	private int dialogWidth;
	private byte phase;
	/**
	 * Screen selector written on each transition: 106 after backing out of the menu, 107 after
	 * leaving the shop, 108 and 109 for the two shop pages.
	 */
	private static byte screenId;
	private Image backgroundImage;
	public Image panelImage;
	public int cursorX3;
	private Image[] leftImages;
	public Image[] cdImages;
	private Image[] rightImages;
	private Image shadowImage;
	private Image barImage;
	private Image barFillImage;
	private Image bannerImage;
	/**
	 * Prices indexed by itemIndex; its three entries line up with the three item descriptions
	 * chosen in updatePurchaseInput, so adding an item means extending both.
	 */
	private int[] costs = { 800, 1200, 2100 };
	/**
	 * Shop dialog flags, checked in the order buyConfirm, insufficientFunds, isConfirming; each
	 * transition clears the flag it leaves, so only the first set flag's dialog takes input.
	 */
	private boolean buyConfirm;
	private boolean insufficientFunds;
	private boolean isConfirming;
	private String message;
	private String[] confirmLines;
	/**
	 * Holds Integer item indices already bought; the purchase code calls indexOf and addElement on
	 * it without a null check, so it must exist before the shop is entered.
	 */
	private Vector ownedItems;
	private Image[] bubbles;
	private int selectedIndex;
	private boolean paused;
	private String[] menuItems;
	private Image bodyImage;
	private Image shopYImage;
	private Image shopXImage;
	private Image shopSImage;
	private Image shopXsImage;
	private Image eyebrowImage;
	private Image eyeImage;
	private Image bzImage;
	private Image earringImage;
	private Image mouthShopImage;
	private Image zbImage;
	public Image lookImage;
	private Image eyeImage2;
	private Image browImage;
	private Image xzwgImage;
	private Image[] accessoryImages;
	public Image[] skinImages;
	private Image[] itemImages;
	private Image hatImage;
	private Image arrowImage2;
	private Image arrow;
	private Image hairImage;
	private Image faceImage;
	private Image noseImage;
	private Image bagImage;
	private Image bootImage;
	private Image extraImage;
	private Image[] coatImages;
	private Image shoeImage;
    private Image faceImage2;
    private Image earringImage2;
    private Image mouthImage;
    /**
     * Face 64 and size 8 are the MIDP proportional face and small size; this font measures every
     * wrapped text block below.
     */
    static Font menuFont = Font.getFont(64, Font.STYLE_PLAIN, 8);
	private Image[] bodyImages;
	private Image[] faceImages;
	private Image[] tabSelectedImages;
	private Image[] stickImages;
	private Image backImage;
	public boolean active;
	private String title;
	private static int scrollY;
	/**
	 * Wrapped hint text uses textWidth minus 10, and the tutorial quit prompt uses minus 20,
	 * leaving a margin.
	 */
	int textWidth = 160;
	private Image[] cardImages2;
	private Image[] cardImages;
	private Image frameImage;
	private Image ballImage;
	private Image frameImage2;
	private String shareText = "上传积分即可保存至社区并与其他QQ玩家分享！";
	public String[] tutorialLines;
	private String text;
	public Image background;
	
	public int coins;
	
	/**
	 * Shop screens set cursorX3 to panelHeight - 10, which is 86 with the default height.
	 */
	private int panelHeight = 96;
	
	public String[] hintLines;
	/**
	 * The value 1 puts updateMenuInput into tutorial paging mode instead of menu navigation.
	 */
	public byte costType;
	public boolean exitPrompt;
	public Image[] buttonImages;
    public Image[] arrowFrames;
	public int itemIndex;
	/**
	 * Index of the first tutorial line shown; it moves in steps of two.
	 */
	public int lineScroll;

	/**
	 * Reads one frame of keys for the menu: in tutorial mode it pages text or raises the quit
	 * prompt and returns early, otherwise it moves the cursor, opens a shop page or the game, or
	 * backs out to screen 106.
	 */
	private void updateMenuInput()
	{
		// Tutorial mode: page through the text or ask whether to quit
		if (costType == 1)
		{
			if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64))
			{
				// Pages two lines at a time until fewer than three remain. With 5 lines: 0 becomes
				// 2, 2 becomes 4, then 4 is not below 3, so loadStage(102) runs.
				if (lineScroll < tutorialLines.length - 2)
				{
					if (tutorialLines.length - lineScroll > 1)
					{
						lineScroll += 2;
					} else
					{
						lineScroll++;
					}
				} else
				{
					costType = 1;
					loadStage((byte) 102);
				}
			}
			// Only raises the prompt and wraps its text; the early return below stops the menu
			// keys from being handled in the same frame.
			if (isFrameKey(524288))
			{
				exitPrompt = true;
				hintLines = wrapText("是否退出教程？", textWidth - 20, menuFont, 'n');
				// Loaded only once; slot 3 here uses a different image from the shop pages' slot
				// 3.
				if (skinImages == null)
				{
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
		// Moving up from the first item wraps to the last, e.g. index 0 of 3 becomes 2.
		if (isFrameKey(8) || isFrameKey(2048))
		{
			if (selectedIndex > 0)
			{
				selectedIndex--;
			} else
			{
				selectedIndex = menuItems.length - 1;
			}

		}
		// Moving down from the last item wraps back to 0.
		if (isFrameKey(512) || isFrameKey(4096))
		{
			if (selectedIndex < menuItems.length - 1)
			{
				selectedIndex++;
			} else
			{
				selectedIndex = 0;
			}

		}
		if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64))
		{
			switch (selectedIndex)
			{
				case 0 :
					// Item 0 starts the stage directly and leaves the menu images loaded.
					loadStage((byte) 102);
					break;
				case 1 :
					// Frees the images of every other screen before loading the shop page's own,
					// so both sets are never held at once.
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
					stickImages = null;
					backImage = null;
					background2 = null;
					buttonImages = null;
					// Resets the shop cursor and selection to the first item, whose description is
					// wrapped as the opening hint.
					cursorX3 = panelHeight-10;
					itemIndex = 0;
					hintLines = wrapText(woodCueDesc,textWidth-10, menuFont, 'n');
					arrowFrames = null;
					accessoryImages = null;
					selectedIndex = 0;
					xzwgImage = null;
					skinImages = null;
					itemImages = null;
					cdImages = null;
					leftImages = null;
					rightImages = null;
					skinImages = null;
					barImage = null;
					barFillImage = null;
					bodyImages = null;
					faceImages = null;
					hairImage = null;
					backgroundImage = null;
					coatImages = null;
					tabSelectedImages = null;
					cardImages2 = null;
					cardImages = null;
					frameImage = null;
					if (arrowCursorImage == null)
					{
						arrowCursorImage = loadImage("/shop/wz2.png");
					}
					if (digitsImage == null)
					{
						digitsImage = loadImage("/shop/sz1.png");
					}
					if (nextButtonImage == null)
					{
						nextButtonImage = loadImage("/shop/sz2.png");
					}
					// background2 was just nulled above, so this check always reloads it.
					if (background2 == null)
					{
						background2 = loadImage("/shop/jt_1.png");
					}
					if (skinImages == null)
					{
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/our/bt2.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					
					// Three frames; their count also sets how many items updatePurchaseInput
					// cycles through.
					if (arrowFrames == null)
					{
						arrowFrames = new Image[3];

						for (int i = 0; i < arrowFrames.length; i++)
						{
							arrowFrames[i] = loadImage("/shop/daoju/qg" + i + ".png");
						}
					}
				
					if (accessoryImages == null)
					{
						accessoryImages = new Image[3];
						accessoryImages[0] = loadImage("/our/xk_gm.png");
						accessoryImages[1] = loadImage("/our/xk_fh.png");
						accessoryImages[2] = loadImage("/our/xk1.png");
					}

					// Unconditionally reloaded, unlike the lazy loads above.
					background = loadImage("/our/bj2.png");
					screenId = 108;
					scrollOffset = -100;
					break;
				case 2 :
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
					stickImages = null;
					backImage = null;
					background2 = null;
					buttonImages = null;
					arrowFrames = null;
					cursorX3 = panelHeight-10;
					itemIndex = 0;
					// Same preparation as item 1, but this page loads four buttonImages and a
					// different slot-3 skin instead of arrowFrames.
					hintLines = wrapText(thunderSkillDesc,textWidth-10, menuFont, 'n');
					arrowFrames = null;
					accessoryImages = null;
					selectedIndex = 0;
					xzwgImage = null;
					skinImages = null;
					itemImages = null;
					cdImages = null;
					leftImages = null;
					rightImages = null;
					skinImages = null;
					barImage = null;
					barFillImage = null;
					bodyImages = null;
					faceImages = null;
					hairImage = null;
					backgroundImage = null;
					coatImages = null;
					tabSelectedImages = null;
					cardImages2 = null;
					cardImages = null;
					frameImage = null;
					if (arrowCursorImage == null)
					{
						arrowCursorImage = loadImage("/shop/wz2.png");
					}
					if (digitsImage == null)
					{
						digitsImage = loadImage("/shop/sz1.png");
					}
					if (nextButtonImage == null)
					{
						nextButtonImage = loadImage("/shop/sz2.png");
					}
					if (background2 == null)
					{
						background2 = loadImage("/shop/jt_1.png");
					}
					if (skinImages == null)
					{
						skinImages = new Image[6];
						skinImages[0] = loadImage("/our/sk0.png");
						skinImages[1] = loadImage("/our/sk1.png");
						skinImages[2] = loadImage("/our/sk3.png");
						skinImages[3] = loadImage("/our/bt3.png");
						skinImages[4] = loadImage("/our/bk.png");
						skinImages[5] = loadImage("/our/sk2.png");
					}
					
					if (buttonImages == null)
					{
						buttonImages = new Image[4];

						for (int i = 0; i < buttonImages.length; i++)
						{
							buttonImages[i] = loadImage("/shop/daoju/jn" + i + ".png");
						}
					}

					if (accessoryImages == null)
					{
						accessoryImages = new Image[3];
						accessoryImages[0] = loadImage("/our/xk_gm.png");
						accessoryImages[1] = loadImage("/our/xk_fh.png");
						accessoryImages[2] = loadImage("/our/xk1.png");
					}

					background = loadImage("/our/bj2.png");
					screenId = 109;
					scrollOffset = -100;
					break;
			}
		}

		// Back key: clears every screen's images, then loads only the menu assets and restarts
		// music track 0.
		if (isFrameKey(524288))
		{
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
			stickImages = null;
			backImage = null;
			background2 = null;
			buttonImages = null;
			arrowFrames = null;
			accessoryImages = null;
			selectedIndex = 0;

			lookImage = null;
			faceImage2 = null;
			bootImage = null;
			earringImage2 = null;
			arrow = null;
			bagImage = null;
			extraImage = null;
			shoeImage = null;
			xzwgImage = null;
			skinImages = null;
			itemImages = null;
			cdImages = null;
			leftImages = null;
			rightImages = null;
			barImage = null;
			barFillImage = null;
			bodyImages = null;
			faceImages = null;
			hairImage = null;
			hatImage = null;
			arrowImage2 = null;
			eyeImage2 = null;
			browImage = null;
			noseImage = null;
			mouthImage = null;
			hatImage = null;
			arrowImage2 = null;
			backgroundImage = null;
			coatImages = null;
			tabSelectedImages = null;
			cardImages2 = null;
			cardImages = null;
			frameImage = null;
			ballImage = null;
			shadowImage = null;
			frameImage2 = null;
			bannerImage = null;

			background = loadImage("/our/bj2.png");

			cdImages = new Image[2];
			cdImages[0] = loadImage("/our/cdxz0.png");
			cdImages[1] = loadImage("/our/cdxz1.png");

			leftImages = new Image[2];
			leftImages[0] = loadImage("/our/jrcd0_0.png");
			leftImages[1] = loadImage("/our/jrcd0_1.png");

			rightImages = new Image[4];
			rightImages[0] = loadImage("/our/tb_yx.png");
			rightImages[1] = loadImage("/our/tb_sd.png");
			rightImages[2] = loadImage("/our/tb_yg.png");
			rightImages[3] = loadImage("/our/tb_qg.png");

			// Scroll position is reset only on this path, not when entering the shop pages.
			scrollY = 0;
			screenId = 106;
			scrollOffset = -100;
			playMusic(0);

		}
	}

	/**
	 * Reads one frame of shop keys, routing them to whichever dialog flag is set, or to browsing
	 * when none is; purchases change coins and ownedItems and then call saveState.
	 */
	private void updatePurchaseInput()
	{
		if (buyConfirm)
		{
			if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64))
			{
				// Vector.indexOf compares with equals, so a fresh Integer with the same value
				// finds an earlier purchase.
				Integer itemKey = new Integer(itemIndex);
				switch (itemIndex)
				{
					case 0 :
						// Affordability is checked before ownership, so an owned item the player
						// can no longer afford still shows the insufficient-funds dialog. Example:
						// coins 1000 and item 1 cost 1200 fails here.
						if (coins >= costs[itemIndex])
						{
							if (ownedItems.indexOf(itemKey) != -1)
							{
								buyConfirm = false;
								isConfirming = true;
								message = "已拥有！";

								break;
							}

							buyConfirm = false;
							isConfirming = true;
							message = "购买成功！";
							// Example: coins 1000 buying item 0 at 800 leaves 200 and records
							// Integer 0.
							coins = coins - costs[itemIndex];
							ownedItems.addElement(itemKey);
						} else
						{
							buyConfirm = false;
							insufficientFunds = true;
							message = "余额不足，是否购买金钱？";

						}
						break;
					case 1 :
						if (coins >= costs[itemIndex])
						{
							if (ownedItems.indexOf(itemKey) != -1)
							{
								buyConfirm = false;
								isConfirming = true;
								message = "已拥有！";
								break;
							}

							buyConfirm = false;
							isConfirming = true;
							message = "购买成功！";
							coins = coins - costs[itemIndex];
							ownedItems.addElement(itemKey);
						} else
						{
							buyConfirm = false;
							insufficientFunds = true;
							message = "余额不足，是否购买金钱？";

						}
						break;
					case 2 :
						if (coins >= costs[itemIndex])
						{
							if (ownedItems.indexOf(itemKey) != -1)
							{
								buyConfirm = false;
								isConfirming = true;
								message = "已拥有！";
								break;
							}

							buyConfirm = false;
							isConfirming = true;
							message = "购买成功！";
							coins = coins - costs[itemIndex];
							ownedItems.addElement(itemKey);
						} else
						{
							buyConfirm = false;
							insufficientFunds = true;
							message = "余额不足，是否购买金钱？";

						}
						break;

				}
				// Runs after every confirm, including the owned and insufficient cases where
				// nothing changed.
				saveState();
			}
			// Back closes the price prompt without buying; it returns to browsing because no other
			// flag was set.
			if (isFrameKey(524288))
			{
				buyConfirm = false;
			}

		} else
		{
			if (insufficientFunds)
			{
				if (isFrameKey(524288))
				{
					insufficientFunds = false;
				}
				// Confirm here hands off to initShopView; insufficientFunds is not cleared on this
				// path.
				if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64))
				{
					initShopView();
				}

			} else
			{
				// Result message dialog; confirm or back both just close it.
				if (isConfirming)
				{
					if (isFrameKey(524288))
					{
						isConfirming = false;
						buyConfirm = false;
					}
					if (isFrameKey(262144) || isFrameKey(32768) || isFrameKey(64))
					{
						isConfirming = false;
						buyConfirm = false;
					}
				} else
				{

					// Item count comes from arrowFrames, so this browsing path needs arrowFrames
					// loaded; wraps from 0 to the last index.
					if (isFrameKey(2048) || isFrameKey(8))
					{
						if (itemIndex > 0)
						{
							itemIndex--;
						} else
						{
							itemIndex = arrowFrames.length - 1;
						}
						// Re-wraps the description for the new item and resets the cursor to
						// panelHeight - 10.
						switch (itemIndex)
						{
						case 0:
							hintLines = GameCanvas.wrapText(woodCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						case 1:
							hintLines = GameCanvas.wrapText(hardCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						case 2:
							hintLines = GameCanvas.wrapText(carbonCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						}
						cursorX3 = panelHeight - 10;
					}
					if (isFrameKey(4096) || isFrameKey(512))
					{

						// Moving past the last item wraps back to 0.
						if (itemIndex < arrowFrames.length - 1)
						{
							itemIndex++;
						} else
						{
							itemIndex = 0;
						}
						switch (itemIndex)
						{
						case 0:
							hintLines = GameCanvas.wrapText(woodCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						case 1:
							hintLines = GameCanvas.wrapText(hardCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						case 2:
							hintLines = GameCanvas.wrapText(carbonCueDesc,
									textWidth - 10, menuFont, 'n');
							break;
						}
						cursorX3 = panelHeight - 10;
					}
					// Builds the price prompt from costs, wrapped to dialogWidth - 20, e.g. 1200
					// for item 1, then opens buyConfirm so the next confirm key buys.
					if (isFrameKey(32768) || isFrameKey(262144) || isFrameKey(64))
					{

						switch (itemIndex)
						{
							case 0 :
								confirmLines = GameCanvas.wrapText("需支付" + costs[itemIndex] + "金钱进行购买，是否购买？", dialogWidth - 20, menuFont, 'n');
								break;
							case 1 :
								confirmLines = GameCanvas.wrapText("需支付" + costs[itemIndex] + "金钱进行购买，是否购买？", dialogWidth - 20, menuFont, 'n');
								break;
							case 2 :
								confirmLines = GameCanvas.wrapText("需支付" + costs[itemIndex] + "金钱进行购买，是否购买？", dialogWidth - 20, menuFont, 'n');
								break;
						}
						buyConfirm = true;
					}
					// Leaving the shop frees all screen images and loads the screen 107 set;
					// unlike the menu back path it neither resets scrollY nor starts music.
					if (isFrameKey(524288))
					{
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
						stickImages = null;
						backImage = null;
						background2 = null;
						buttonImages = null;
						arrowFrames = null;
						accessoryImages = null;
						selectedIndex = 0;

						lookImage = null;
						faceImage2 = null;
						bootImage = null;
						earringImage2 = null;
						arrow = null;
						bagImage = null;
						extraImage = null;
						shoeImage = null;
						xzwgImage = null;
						skinImages = null;
						itemImages = null;
						cdImages = null;
						leftImages = null;
						rightImages = null;
						barImage = null;
						barFillImage = null;
						bodyImages = null;
						faceImages = null;
						hairImage = null;
						hatImage = null;
						arrowImage2 = null;
						eyeImage2 = null;
						browImage = null;
						noseImage = null;
						mouthImage = null;
						hatImage = null;
						arrowImage2 = null;
						backgroundImage = null;
						coatImages = null;
						tabSelectedImages = null;
						cardImages2 = null;
						cardImages = null;
						frameImage = null;
						ballImage = null;
						shadowImage = null;
						frameImage2 = null;
						bannerImage = null;

						background = loadImage("/our/bj2.png");

						cdImages = new Image[2];
						cdImages[0] = loadImage("/our/cdxz0.png");
						cdImages[1] = loadImage("/our/cdxz1.png");
						
						
						leftImages = new Image[2];
						leftImages[0] = loadImage("/our/jrcd1_0.png");
						leftImages[1] = loadImage("/our/jrcj1_1.png");

						screenId = 107;
						scrollOffset = -100;

					}

				}
			}
		}
	}

}
