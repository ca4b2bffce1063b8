/*
 * PoolGame keeps the live state of one pool match: the balls, the two players, the aim and the
 * shot power. Its tick() method advances that state by one frame. Each tick first slides pocketed
 * balls along the tray. It then gives input to an open skill menu or notice, returning early if
 * one is open, and handles the global soft keys. Finally it dispatches on state: 9 moves the aim,
 * 13 runs a power sweep, 6 searches for and plays a computer shot, 7 runs the player's aim, place
 * and charge sequence, 8 simulates until every ball stops, 11 confirms a result, 12 runs a random
 * draw and 14 returns to a menu. Moves between states go through handleEvent with a pair of byte
 * codes.
 */
import javax.microedition.lcdui.Image;

public final class PoolGame {

	/**
	 * Shared handle read inside tick (instance.balls) alongside the plain balls field.
	 */
	static PoolGame instance;
	private Geometry collider;
	Ball[] balls;
	GameCanvas canvas;
	byte gameMode,subMode;
	private byte displayMode;
	public byte nextStep;
	private int halfCount,baseIndex,
	cueIndex;
	/**
	 * Cue spot in screen units; the table y used in the physics is 208 minus cuePosition[1], so
	 * (117,55) maps to table point (117,153).
	 */
	private static int[]  cuePosition = {117,55};
	private Ball cueBall;
	private Ball anchor,aimBall;
	Player[] players;
	public static Player player1, player2;
	private int counter;
	private byte phase;
	private byte animCounter;
	private boolean paused = false,chargeUp;
	byte stage = 0;
	private byte hintTimer = 0;
	/**
	 * Step and band for the state 13 power sweep; minPower becomes the signed step and maxPower
	 * halves on each peak.
	 */
	private byte minPower = 10,maxPower = 20;
	byte state;
	int spacing = 20480;
	private byte cueMode;
	byte shotPhase;
	boolean aiming = true;
	private int cueAngle;
	boolean englishEnabled = false;
	byte nextState;
	private byte aimOffsetX,aimOffsetY;
	private boolean ballsMoving;
	/**
	 * Six entries, each holding two x,y points.
	 */
	private static int[][][] pocketPositions = {{{84,196},{71,196}},{{71,143},{71,157}},{{84,13},{71,13}},
	{{151,196},{164,196}},{{164,143},{164,157}},{{151, 13},{164,13}}};
	/**
	 * Columns of the six target points the computer aims at; the search below moves the left one
	 * by +8 and the right one by -8.
	 */
	static final int[] aimBaseX={68,168};
	/**
	 * Rows of the target points, given in screen units and mirrored as 208 - row; the top and
	 * bottom rows are pulled 8 units inward.
	 */
	static final int[] aimOffsetsY={11,103,195};
	int sliderX,sliderTop,sliderBottom;
	private int targetX,targetY;
	private boolean collided;
	int strength;
	/**
	 * Ceiling for the player's charge strength in state 7.
	 */
	private int maxChargeTicks = 60;
	int ballCount;
	boolean gameOver;
	private boolean freeBall = false;
	private boolean dirty, aimReady,cuePlaced,powerRising;
	boolean canShoot = true,aiming2 =false,secondPicked= false,hasBonus = false,cpuWon = false,bottomMode = true;
	private boolean ballsStopped;
	private String[] messages;
	private String currentLabel;
	private int  power = 0;
 	/**
 	 * Ball numbers listed here slide to the right end of the tray in tick; all other pocketed
 	 * balls slide left.
 	 */
 	public static int[] ballsHit;
 	public Image backgroundImage;
 	/**
 	 * Per ball, four parallel candidate lists indexed [ball][field][candidate]: field 0 is the
 	 * ball index, 1 the target point index (0..5), 2 the shot kind code and 3 the cut angle.
 	 */
 	private int[][][] ballTrail;
 	/**
 	 * Holds the chosen computer shot in slot [0][field][0], with the same four fields as
 	 * ballTrail.
 	 */
 	int[][][] bestShot;
 	private int[] dirX,dirY;
 	private int aimStep = 0;
 	/**
 	 * Per ball, the number of valid candidates stored in ballTrail for that ball.
 	 */
 	private int[] angleTable;
 	private int pathCost,offsetX,layer;
 	/**
 	 * Rate constant in the computer's shot-speed formula.
 	 */
 	private int baseRadius = 204;
 	private int menuX,menuY;
 	int frameIndex2 = 0;
 	private int aimDy2,aimDx2,bestDistA,bestDistB;
 	/**
 	 * blinkRate counts the ticks the power bar holds at its peak; fadeRate counts down during a
 	 * hard shot before the camera follows the scroll.
 	 */
 	private int blinkRate = 11,fadeRate = 20;
 	int cameraX;
 	/**
 	 * Target strength for the computer's power bar, derived from the chosen shot speed.
 	 */
 	private int hudHeight,hudMargin = 50;
 	private boolean canMove = true;
 	int[] rowOffsets;
 	int[][] gridTwo = new int[15][15];
 	boolean extraShot = false;
 	boolean cueLocked = false;
 	private int aimDistance,angleStep,forceStep;
 	int hitIndex;
 	int pendingSpin = 0;

	/**
	 * Runs one frame. Overlays consume their keys and return before any state logic, so the state
	 * machine only sees input when no skill menu or notice is open.
	 */
	protected final void tick() {

		// Starts at 1 because index 0 is the cue ball, which is never slid into the tray.
		for (int i = 1; i < ballCount; i++) {
			if (!balls[i].inPlay && balls[i].sliding) {
				balls[i].slideFrame++;
				if (balls[i].slideFrame >= balls[i].frameCount)
					balls[i].slideFrame = 0;

				// Set when this ball's number appears in ballsHit, which decides whether it slides
				// right or left.
				boolean um=false;
				for (int j = 0; j < ballsHit.length; j++) {
					if (instance.balls[i].number == ballsHit[j]) {
						um = true;
						break;
					}
				}


				if (um) {

					// Moves 2 units per tick and stops at 153 - trayRight. For example, screenX
					// 140 with trayRight 10 goes 142, then clamps at 143 and clears sliding.
					balls[i].screenX += 2;
					if (balls[i].screenX > 153 - balls[i].trayRight) {
						balls[i].screenX = 153 - balls[i].trayRight;
						balls[i].sliding = false;
					}
				} else {

					// Moves left until 150 + trayLeft, then stops sliding.
					balls[i].screenX -= 2;
					if (balls[i].screenX < 150 + balls[i].trayLeft) {
						balls[i].screenX = 150 + balls[i].trayLeft;
						balls[i].sliding = false;
					}
				}
			}
		}

		// The skill menu owns all input while open; clearKeys before the return keeps these
		// presses from also reaching the game states.
		if (canvas.skillMenuOpen) {
			// Key codes 32 or 8192 step the selection back and wrap from 0 to the last icon. Codes
			// 128 or 16384 below step forward and wrap to 0.
			if (GameCanvas.isPressed(32) || GameCanvas.isPressed(8192)) {
				canvas.buyPrompt = false;
				if (canvas.skillIndex > 0) {
					canvas.skillIndex -= 1;
				} else {
					canvas.skillIndex = canvas.skillIcons.length-1;
				}
				// The info text is rebuilt on every move so that any purchase question is
				// replaced. The wrap separator passed is the character 'n', matching the "n"
				// separators inside the strings.
				canvas.infoLines = GameCanvas.wrapText((canvas.skillUsed[canvas.skillIndex]?"已使用n":"") + canvas.skillNames[canvas.skillIndex] + "n剩余使用次数" + canvas.skillCounts[canvas.skillIndex], canvas.panelWidth - 10, GameCanvas.textFont, 'n');
				canvas.infoHeight = 88;
			}
			if (GameCanvas.isPressed(128) || GameCanvas.isPressed(16384)) {
				canvas.buyPrompt = false;
				if (canvas.skillIndex < canvas.skillIcons.length-1) {
					canvas.skillIndex += 1;
				} else {
					canvas.skillIndex = 0;
				}
				canvas.infoLines = GameCanvas.wrapText((canvas.skillUsed[canvas.skillIndex]?"已使用n":"") + canvas.skillNames[canvas.skillIndex] + "n剩余使用次数" + canvas.skillCounts[canvas.skillIndex], canvas.panelWidth - 10, GameCanvas.textFont, 'n');
				canvas.infoHeight = 88;
			}
			if (GameCanvas.isPressed(64) || GameCanvas.isPressed(32768) || GameCanvas.isPressed(262144)) {
				// Confirming on a skill with no uses left takes two presses: the first shows the
				// purchase question (buyPrompt) and the second starts the purchase. Neither
				// happens while purchaseLocked is set.
				if (canvas.skillCounts[canvas.skillIndex] <= 0 && !canvas.purchaseLocked && canvas.buyPrompt) {
					canvas.purchasing = true;
					canvas.purchaseCode = canvas.skillItems[canvas.skillIndex].code;
					canvas.billing.step = 0;
					GameCanvas.purchaseTicks = 0;
					canvas.buyPrompt = false;
					canvas.infoLines = GameCanvas.wrapText((canvas.skillUsed[canvas.skillIndex]?"已使用n":"") + canvas.skillNames[canvas.skillIndex] + "n剩余使用次数" + canvas.skillCounts[canvas.skillIndex], canvas.panelWidth - 10, GameCanvas.textFont, 'n');
				}
				else if (canvas.skillCounts[canvas.skillIndex] <= 0 && !canvas.purchaseLocked && !canvas.buyPrompt) {
					canvas.buyPrompt = true;
					canvas.infoLines = GameCanvas.wrapText("技能道具数量不足，是否立即购买？", canvas.panelWidth - 10, GameCanvas.textFont, 'n');
				} else if (!canvas.skillUsed[canvas.skillIndex]) {
					if (canvas.skillCounts[canvas.skillIndex] > 0) {
						canvas.skillCounts[canvas.skillIndex] -= 1;
						canvas.skillUsed[canvas.skillIndex] = true;
						canvas.skillMenuOpen = false;
						canvas.buyPrompt = false;
						canvas.useSkill();
					}
					// Reads slot 1 whichever slot was just chosen, so it fires whenever skill 1 is
					// flagged as used.
					if (canvas.skillUsed[1]) {
						handleEvent((byte) 9, (byte) 7);
					}
				}
			}

			if (GameCanvas.isPressed(524288) || GameCanvas.isPressed(131072)) {
				canvas.skillMenuOpen = false;
				canvas.buyPrompt = false;
			}
			GameCanvas.clearKeys();
			return;
		}
		else if (canvas.noticeOpen) {
			if (GameCanvas.isPressed(524288) || GameCanvas.isPressed(262144)|| GameCanvas.isPressed(32768)|| GameCanvas.isPressed(64)) {
				canvas.noticeOpen = false;
			}
			GameCanvas.clearKeys();
			return;
		}
		// In state 7 the back key depends on progress. Before the cue is placed or the aim is
		// adjusted it opens the pause, quit or exit prompt; later it cancels the shot setup.
		if (state==7) {
			if (GameCanvas.isPressed(524288)) {
				if (!cuePlaced && !dirty) {
					// The pause menu is offered unless purchaseLocked is set, in which case the
					// quit menu opens; mode -10 always gets the exit prompt with its own images.
					if (!canvas.purchaseLocked && gameMode!=-10) {
						canvas.openPauseMenu();
					} else if (gameMode!=-10) {
						canvas.openQuitMenu();
					} else if (gameMode==-10) {
						canvas.exitPrompt = true;
						canvas.infoLines = GameCanvas.wrapText("是否退出教程？", canvas.panelWidth - 20, GameCanvas.textFont, 'n');
						canvas.promptImages = new Image[6];
						canvas.promptImages[0] = GameCanvas.loadImage("/our/sk0.png");
						canvas.promptImages[1] = GameCanvas.loadImage("/our/sk1.png");
						canvas.promptImages[2] = GameCanvas.loadImage("/our/sk3.png");
						canvas.promptImages[3] = GameCanvas.loadImage("/our/new_men.png");
						canvas.promptImages[4] = GameCanvas.loadImage("/our/bk.png");
						canvas.promptImages[5] = GameCanvas.loadImage("/our/sk2.png");
					}
				} else {
					// Cancel restores the idle slider, clears the placed and adjusting flags and
					// goes back to rotating the aim.
					sliderX = 0;
					strength = 0;
					sliderTop = 24;
					sliderBottom = 186;
					cuePlaced = false;
					dirty = false;
					aimReady = true;
				}
			}
			// Modes 3 and 1 show a notice instead of the skill menu; other modes toggle the menu
			// at index 0.
			if (GameCanvas.isPressed(131072)) {
				if (gameMode==3) {
					canvas.noticeOpen = !canvas.noticeOpen;
					canvas.skillIndex = 0;
					canvas.infoLines = GameCanvas.wrapText("对战模式不能使用技能！", canvas.panelWidth - 10, GameCanvas.textFont, 'n');

				} else if (gameMode==1) {
					canvas.noticeOpen = !canvas.noticeOpen;
					canvas.skillIndex = 0;
					canvas.infoLines = GameCanvas.wrapText("沙湖模式不能使用技能！", canvas.panelWidth - 10, GameCanvas.textFont, 'n');

				} else {
					canvas.skillMenuOpen = !canvas.skillMenuOpen;
					canvas.skillIndex = 0;
					canvas.infoLines = GameCanvas.wrapText(canvas.skillNames[canvas.skillIndex] + "n剩余使用次数" + canvas.skillCounts[canvas.skillIndex], canvas.panelWidth - 10, GameCanvas.textFont, 'n');
				}
			}
		} else {
			// Outside state 7 the skill key only ever shows a notice. The third message applies to
			// every mode other than 3 and 1.
			if (GameCanvas.isPressed(524288) && gameMode != -10) {
				if (!canvas.purchaseLocked) {
					canvas.openPauseMenu();
				} else {
					canvas.openQuitMenu();
				}
			}
			if (GameCanvas.isPressed(524288) && gameMode == -10) {
                    canvas.exitPrompt = true;
                    canvas.infoLines = GameCanvas.wrapText("是否退出教程？", canvas.panelWidth - 20, GameCanvas.textFont, 'n');
                    canvas.promptImages = new Image[6];
                    canvas.promptImages[0] = GameCanvas.loadImage("/our/sk0.png");
                    canvas.promptImages[1] = GameCanvas.loadImage("/our/sk1.png");
                    canvas.promptImages[2] = GameCanvas.loadImage("/our/sk3.png");
                    canvas.promptImages[3] = GameCanvas.loadImage("/our/new_men.png");
                    canvas.promptImages[4] = GameCanvas.loadImage("/our/bk.png");
                    canvas.promptImages[5] = GameCanvas.loadImage("/our/sk2.png");
			}
			if (GameCanvas.isPressed(131072)) {
				canvas.noticeOpen = !canvas.noticeOpen;
				canvas.skillIndex = 0;
				if (gameMode == 3) {
					canvas.infoLines = GameCanvas.wrapText("对战模式不能使用技能！", canvas.panelWidth - 10, GameCanvas.textFont, 'n');
				} else if (gameMode == 1) {
					canvas.infoLines = GameCanvas.wrapText("沙湖模式不能使用技能！", canvas.panelWidth - 10, GameCanvas.textFont, 'n');
				} else {
					canvas.infoLines = GameCanvas.wrapText("请在瞄准时或瞄准后使用技能！", canvas.panelWidth - 10, GameCanvas.textFont, 'n');
				}
			}
		}
		if (GameCanvas.isPressed(262144)) {
			if (gameMode != -10) {
				canvas.openOptions();
			}
		}
		// Toggling englishEnabled is blocked in mode 4 and when subMode is 2.
		if (GameCanvas.isPressed(65536) && gameMode != 4 && subMode != 2) {
			englishEnabled = !englishEnabled;
		}

		switch (state)
		{
			// Picks the movement routine: moveSprites for mode 1 and for mode 3 with subMode 0,
			// moveControlled for the other listed modes.
			case 9:
				switch (gameMode)
				{
					case 1:
						moveSprites();
						break;
					case 2:
					case 4:
					case 5:
						moveControlled();
						break;

					case 3:
						switch (subMode)
						{
							case 0:
								moveSprites();
								break;
							case 1:
							case 2:
							case 3:
								moveControlled();
								break;
						}
						break;

					case -10:
						moveControlled();
						break;
				}
				break;
			// Power sweeps up by 10 to 100, then the band halves and the step turns to -5. Once
			// power drops below 100 - maxPower, the step becomes +5. Traced from 0 with band 20:
			// it peaks at 100 with band 10, dips to 85, peaks with band 5, dips to 90 and peaks
			// again. The band then becomes 2, which is below 5, so power is pinned at 100 and
			// handleEvent(11,13) fires.
			case 13:
				power += minPower;
				if (power >= 100) {
					power = 100;
					maxPower >>= 1;
					minPower = -5;
				} if (minPower < 0) {
					if (power < 100-maxPower)
						minPower = 5;
				}
				if (maxPower < 5) {
					power = 100;
					handleEvent((byte) 11, (byte) 13);
				}

				break;


			// Computer turn. The search below reruns every tick while the power bar climbs toward
			// hudHeight.
			case 6:

				switch (gameMode)
				{
					case 1:
						// Sends ball baseIndex + halfCount toward the cue spot. Direction is the
						// unit vector (spot - ball) / distance, and speed is 90 times
						// sqrt(2·distance/90), so it grows with the square root of distance.
						// offsetX keeps that root for the speed formula used in modes 2, 4 and 5.
						prepareAim();
						aimDistance = Geometry.distance(balls[baseIndex + halfCount].x, balls[baseIndex + halfCount].y, FixedMath.fromInt(cuePosition[0]), FixedMath.fromInt(208 - cuePosition[1]));
						angleStep = FixedMath.div(FixedMath.sub(FixedMath.fromInt(cuePosition[0]), balls[baseIndex + halfCount].x), aimDistance);
						forceStep = FixedMath.div(FixedMath.sub(FixedMath.fromInt(208 - cuePosition[1]), balls[baseIndex + halfCount].y), aimDistance);
						balls[baseIndex + halfCount].vx = angleStep;
						balls[baseIndex + halfCount].vy = forceStep;
						offsetX = FixedMath.sqrt(FixedMath.div(FixedMath.mul(aimDistance, FixedMath.fromInt(2)), 90));
						layer = FixedMath.mul(90, offsetX);
						balls[baseIndex + halfCount].speed = layer;
						break;

					case 2:
					case 4:
					case 5:
						// Balls drawn below screen row 194 or left of column 70 are taken out of
						// play before the search.
						for (int i = 0; i < balls.length; i++) {
							if (((balls[i].screenY > 194) || (balls[i].screenX < 70))&& balls[i].inPlay) {
								System.out.println("出桌球的ID = " + i);
								balls[i].inPlay = false;
							}
						}

						boolean noTeamBallsPotted = true;
						boolean targetBallNotDirectlyVisible = true;

						// sort each ball's candidate shots by cut angle and keep the best one
						for (int i = 1; i < ballCount; i++) {
							if (balls[i].inPlay && (balls[i].group == players[1].group) && (angleTable[i] != 0)) {
								// An exchange sort ordering each ball's candidates by ascending
								// cut angle. All four fields are swapped together so each
								// candidate row stays consistent.
								for (int o = 0; o < angleTable[i] - 1; o++) {
									for (int j2 = o + 1; j2 < angleTable[i]; j2++) {
										if (ballTrail[i][3][o] > ballTrail[i][3][j2]) {
											int pp = ballTrail[i][0][o];
											ballTrail[i][0][o] = ballTrail[i][0][j2];
											ballTrail[i][0][j2] = pp;
											pp = ballTrail[i][1][o];
											ballTrail[i][1][o] = ballTrail[i][1][j2];
											ballTrail[i][1][j2] = pp;
											pp = ballTrail[i][2][o];
											ballTrail[i][2][o] = ballTrail[i][2][j2];
											ballTrail[i][2][j2] = pp;
											pp = ballTrail[i][3][o];
											ballTrail[i][3][o] = ballTrail[i][3][j2];
											ballTrail[i][3][j2] = pp;
										}
									}
								}
								bestShot[0][0][0] = ballTrail[i][0][0];
								bestShot[0][1][0] = ballTrail[i][1][0];
								bestShot[0][2][0] = ballTrail[i][2][0];
								bestShot[0][3][0] = ballTrail[i][3][0];
							}
						}
						// Keeps the candidate with the smallest angle over all balls; on equal
						// angles the later ball wins because the test uses >=.
						for (int i = 1; i < ballCount; i++) {
							if (balls[i].inPlay && (balls[i].group == players[1].group) && (angleTable[i] != 0)) {
								if (bestShot[0][3][0] >= ballTrail[i][3][0]) {
									bestShot[0][0][0] = ballTrail[i][0][0];
									bestShot[0][1][0] = ballTrail[i][1][0];
									bestShot[0][2][0] = ballTrail[i][2][0];
									bestShot[0][3][0] = ballTrail[i][3][0];
								}
							}
						}
						// Search over the computer group's balls (players[1].group). Each ball's
						// candidate count is reset before being refilled.
						for (int i = 1; i < ballCount; i++) {
							if (balls[i].inPlay && (balls[i].group == players[1].group)) {
								aimStep = 0;
								angleTable[i] = 0;
								boolean um = false;
								// The cue ball must reach this ball without any other in-play ball
								// blocking the line; j2 starts at 1, so the cue ball is not tested
								// against itself.
								for (int j2 = 1; (!um) && (j2 < ballCount); j2++) {
									if ((j2 != i) && balls[j2].inPlay) {
										um = Geometry.isBlocked(balls[0].x, balls[0].y, balls[i].x, balls[i].y, balls[j2]);
									}
								}
								if (!um) {
									targetBallNotDirectlyVisible = false;
									// Tries the six target points; their index aimStep equals o*3
									// + j2 and is capped at 5. For example, o=0, j2=0 gives point
									// (68+8, 208-(11+8)) = (76,189).
									for (int o = 0; o < 2; o++) {
										for (int j2 = 0; j2 < 3; j2++) {
											if (o == 0) {
												aimOffsetX = 8;
											} else if (o == 1) {
												aimOffsetX = -8;
											}
											if (j2 == 0) {
												aimOffsetY = 8;
											} else if (j2 == 1) {
												aimOffsetY = 0;
											} else if (j2 == 2) {
												aimOffsetY = -8;
											}

											applySpin(FixedMath.fromInt(aimBaseX[o] + aimOffsetX), FixedMath.fromInt(208 - (aimOffsetsY[j2] + aimOffsetY)), balls[i], aimStep);
											boolean flag2 = false;
											for (int k2 = 1; (!flag2) && (k2 < ballCount); k2++) {
												if ((k2 != i) && balls[k2].inPlay) {
													flag2 = Geometry.isBlocked(balls[i].x, balls[i].y, FixedMath.fromInt(aimBaseX[o] + aimOffsetX), FixedMath.fromInt(208 - (aimOffsetsY[j2] + aimOffsetY)), balls[k2]);
												}
											}
											// A point is kept only when the ball's path to it is
											// clear and (menuX, menuY), read after applySpin, is
											// nearer the cue ball than the target ball is, by more
											// than 2048.
											if (!flag2) {
												if (Geometry.distance(balls[0].x, balls[0].y, menuX, menuY) < Geometry.distance(balls[0].x, balls[0].y, balls[i].x, balls[i].y) - 2048) {
													ballTrail[i][0][angleTable[i]] = i;
													ballTrail[i][1][angleTable[i]] = aimStep;
													ballTrail[i][2][angleTable[i]] = 4;
													int angleToContact = Geometry.angle(balls[0].x, balls[0].y, menuX, menuY);
													int angleToPocket = Geometry.angle(balls[i].x, balls[i].y, FixedMath.fromInt(aimBaseX[o] + aimOffsetX), FixedMath.fromInt(208 - (aimOffsetsY[j2] + aimOffsetY)));
													// The stored angle is between the cue-to-aim line
													// and the ball-to-point line; the sort above prefers
													// the smallest.
													ballTrail[i][3][angleTable[i]] = Geometry.angleBetween(angleToContact, angleToPocket);
													angleTable[i] += 1;
													noTeamBallsPotted = false;
												}
											}
											if (aimStep < 5) {
												aimStep += 1;
											}
										}
									}
								}
							}
						}
						int targetIndex;
						// Fallback when no group ball is in sight: take the first in-play ball
						// from index 1 onward, which needs at least one such ball. Then walk the
						// six points until the aim point lies nearer than that ball. pocketIndex
						// can reach 6 when none qualifies.
						if (targetBallNotDirectlyVisible) {
							targetIndex = 1;
							while (!balls[targetIndex].inPlay) {
								targetIndex += 1;
							}
							int pocketIndex = 0;
							boolean glue = false;
							for (int o = 0; (o < 2) && (!glue); o++) {
								for (int j2 = 0; (j2 < 3) && (!glue); j2++) {
									if (o == 0) {
										aimOffsetX = 8;
									} else if (o == 1) {
										aimOffsetX = -8;
									}
									if (j2 == 0) {
										aimOffsetY = 8;
									} else if (j2 == 1) {
										aimOffsetY = 0;
									} else if (j2 == 2) {
										aimOffsetY = -8;
									}
									applySpin(FixedMath.fromInt(aimBaseX[o] + aimOffsetX), FixedMath.fromInt(208 - (aimOffsetsY[j2] + aimOffsetY)), balls[targetIndex], aimStep);
									if (Geometry.distance(balls[0].x, balls[0].y, menuX, menuY) < Geometry.distance(balls[0].x, balls[0].y, balls[targetIndex].x, balls[targetIndex].y)) {
										glue = true;
									} else {
										pocketIndex += 1;
									}
								}
							}
							bestShot[0][0][0] = targetIndex;
							bestShot[0][1][0] = pocketIndex;
							bestShot[0][2][0] = 5;
							bestShot[0][3][0] = 0;
						}
						// Fallback when balls are in sight but none gave a candidate. If
						// players[1].group is 0 the loop condition fails at once, so ball 1 is
						// taken as it is.
						if (!targetBallNotDirectlyVisible && noTeamBallsPotted) {
							targetIndex = 1;
							while (((!balls[targetIndex].inPlay) || (balls[targetIndex].group != players[1].group)) && (players[1].group != 0)) {
								targetIndex += 1;
							}
							int pocketIndex = 0;
							boolean glue = false;
							for (int o = 0; (o < 2) && (!glue); o++) {
								for (int j2 = 0; (j2 < 3) && (!glue); j2++) {
									if (o == 0) {
										aimOffsetX = 8;
									} else if (o == 1) {
										aimOffsetX = -8;
									}
									if (j2 == 0) {
										aimOffsetY = 8;
									} else if (j2 == 1) {
										aimOffsetY = 0;
									} else if (j2 == 2) {
										aimOffsetY = -8;
									}
									applySpin(FixedMath.fromInt(aimBaseX[o] + aimOffsetX), FixedMath.fromInt(208 - (aimOffsetsY[j2] + aimOffsetY)), balls[targetIndex], aimStep);
									if (Geometry.distance(balls[0].x, balls[0].y, menuX, menuY) < Geometry.distance(balls[0].x, balls[0].y, balls[targetIndex].x, balls[targetIndex].y)) {
										glue = true;
									} else {
										pocketIndex += 1;
									}
								}
							}
							bestShot[0][0][0] = targetIndex;
							bestShot[0][1][0] = pocketIndex;
							bestShot[0][2][0] = 5;
							bestShot[0][3][0] = 0;
						}
						// In mode 4, when ball 1 sits exactly 30 units above the cue spot and
						// balls 5 and 12 sit at their exact side offsets from it, the target
						// becomes 12 or 5, depending on which side of column 117 the cue ball is
						// drawn.
						if (gameMode == 4 && bestShot[0][0][0] == 1) {
							int cx = FixedMath.fromInt(cuePosition[0]);
							int cy = FixedMath.fromInt(208 - cuePosition[1] - 30);
							if (balls[5].inPlay || balls[12].inPlay) {
								if (balls[1].x == cx && balls[1].y == cy) {
									if (balls[5].x == FixedMath.sub(cx, FixedMath.mul(FixedMath.fromInt(10), 8192)) && balls[5].y == FixedMath.add(cy, FixedMath.mul(FixedMath.fromInt(10), 16384)) && balls[12].x == FixedMath.add(cx, FixedMath.mul(FixedMath.fromInt(10), 8192)) && balls[12].y == FixedMath.add(cy, FixedMath.mul(FixedMath.fromInt(10), 16384))) {
										if (balls[0].screenX > cuePosition[0]) {
											bestShot[0][0][0] = 12;
										} else {
											bestShot[0][0][0] = 5;
										}
										bestShot[0][2][0] = 4;
									}
								}
							}
						}

						// An index of 6 from the fallback scans is clamped to the last point.
						if (bestShot[0][1][0] == 6) {
							bestShot[0][1][0] -= 1;
						}
						// Each branch rebuilds the target point for its index exactly as the
						// search built it, then aims and reports the shot kind and ball through
						// handleEvent.
						if (bestShot[0][1][0] == 0) {
							applySpin(FixedMath.fromInt(aimBaseX[0] + 8), FixedMath.fromInt(208 - aimOffsetsY[0] - 8), balls[bestShot[0][0][0]], bestShot[0][1][0]);
							aimSprite(FixedMath.fromInt(aimBaseX[0] + 8), FixedMath.fromInt(208 - aimOffsetsY[0] - 8), bestShot[0][0][0]);
							handleEvent(bestShot[0][2][0], bestShot[0][0][0]);
						} else if (bestShot[0][1][0] == 1) {
							applySpin(FixedMath.fromInt(aimBaseX[0] + 8), FixedMath.fromInt(208 - aimOffsetsY[1]), balls[bestShot[0][0][0]], bestShot[0][1][0]);
							aimSprite(FixedMath.fromInt(aimBaseX[0] + 8), FixedMath.fromInt(208 - aimOffsetsY[1]), bestShot[0][0][0]);
							handleEvent(bestShot[0][2][0], bestShot[0][0][0]);
						} else if (bestShot[0][1][0] == 2) {
							applySpin(FixedMath.fromInt(aimBaseX[0] + 8), FixedMath.fromInt(208 - aimOffsetsY[2] + 8), balls[bestShot[0][0][0]], bestShot[0][1][0]);
							aimSprite(FixedMath.fromInt(aimBaseX[0] + 8), FixedMath.fromInt(208 - aimOffsetsY[2] + 8), bestShot[0][0][0]);
							handleEvent(bestShot[0][2][0], bestShot[0][0][0]);
						} else if (bestShot[0][1][0] == 3) {
							applySpin(FixedMath.fromInt(aimBaseX[1] - 8), FixedMath.fromInt(208 - aimOffsetsY[0] - 8), balls[bestShot[0][0][0]], bestShot[0][1][0]);
							aimSprite(FixedMath.fromInt(aimBaseX[1] - 8), FixedMath.fromInt(208 - aimOffsetsY[0] - 8), bestShot[0][0][0]);
							handleEvent(bestShot[0][2][0], bestShot[0][0][0]);
						} else if (bestShot[0][1][0] == 4) {
							applySpin(FixedMath.fromInt(aimBaseX[1] - 8), FixedMath.fromInt(208 - aimOffsetsY[1]), balls[bestShot[0][0][0]], bestShot[0][1][0]);
							aimSprite(FixedMath.fromInt(aimBaseX[1] - 8), FixedMath.fromInt(208 - aimOffsetsY[1]), bestShot[0][0][0]);
							handleEvent(bestShot[0][2][0], bestShot[0][0][0]);
						} else if (bestShot[0][1][0] == 5) {
							applySpin(FixedMath.fromInt(aimBaseX[1] - 8), FixedMath.fromInt(208 - aimOffsetsY[2] + 8), balls[bestShot[0][0][0]], bestShot[0][1][0]);
							aimSprite(FixedMath.fromInt(aimBaseX[1] - 8), FixedMath.fromInt(208 - aimOffsetsY[2] + 8), bestShot[0][0][0]);
							handleEvent(bestShot[0][2][0], bestShot[0][0][0]);
						}
						// The cue ball's velocity is the unit vector toward (targetX, targetY).
						aimDistance = Geometry.distance(targetX, targetY, balls[0].x, balls[0].y);
						angleStep = FixedMath.div(FixedMath.sub(targetX, balls[0].x), aimDistance);
						forceStep = FixedMath.div(FixedMath.sub(targetY, balls[0].y), aimDistance);
						balls[0].vx = angleStep;
						balls[0].vy = forceStep;
						// A probe ball set at the aim point with speed 6144 is collided with a
						// copy of the target ball's position to play out the contact.
						anchor.speed = 6144;
						aimBall.speed = 0;
						anchor.vx = angleStep;
						anchor.vy = forceStep;
						anchor.x = menuX;
						anchor.y = menuY;
						aimBall.x = balls[bestShot[0][0][0]].x;
						aimBall.y = balls[bestShot[0][0][0]].y;
						collider.collide(anchor, aimBall);

						// Kinds 0 to 3 add a two-leg path through dirX/dirY for that kind; kinds 4
						// and 5 use the straight distance to the aim point.
						if (bestShot[0][2][0] == 0) {
							pathCost = Geometry.distance(balls[0].x, balls[0].y, dirX[0], dirY[0]) + Geometry.distance(dirX[0], dirY[0], menuX, menuY);
						} else if (bestShot[0][2][0] == 1) {
							pathCost = Geometry.distance(balls[0].x, balls[0].y, dirX[1], dirY[1]) + Geometry.distance(dirX[1], dirY[1], menuX, menuY);
						} else if (bestShot[0][2][0] == 2) {
							pathCost = Geometry.distance(balls[0].x, balls[0].y, dirX[2], dirY[2]) + Geometry.distance(dirX[2], dirY[2], menuX, menuY);
						} else if (bestShot[0][2][0] == 3) {
							pathCost = Geometry.distance(balls[0].x, balls[0].y, dirX[3], dirY[3]) + Geometry.distance(dirX[3], dirY[3], menuX, menuY);
						} else if ((bestShot[0][2][0] == 4) || (bestShot[0][2][0] == 5)) {
							pathCost = Geometry.distance(balls[0].x, balls[0].y, menuX, menuY);
						}
						// Speed has the form sqrt(2·baseRadius·pathCost +
						// (baseRadius·offsetX/probe vx)²), like v² = u² + 2·a·d.
						balls[0].speed = FixedMath.sqrt(FixedMath.add(FixedMath.mul(FixedMath.mul(FixedMath.fromInt(2), baseRadius), pathCost), FixedMath.mul(FixedMath.div(FixedMath.mul(baseRadius, offsetX), anchor.vx), FixedMath.div(FixedMath.mul(baseRadius, offsetX), anchor.vx))));

						// Speeds from 24500 up jump to 37750 rather than being capped at 24500.
						if (balls[0].speed >= 24500) {
							balls[0].speed = 37750;
						}
						// Multiplying by 26624 inverts the player's strength-to-speed division, so
						// the computer's bar stops at the strength that gives this speed.
						hudHeight = FixedMath.toInt(FixedMath.mul(balls[0].speed, 26624));

						// Locks the cue only when a scored candidate was chosen, not when a
						// fallback was used.
						if (!targetBallNotDirectlyVisible && !noTeamBallsPotted) {
							cueLocked = true;
						}
						break;
				}
				// Strength grows by 1 per tick from 0, so an exact match is reached when hudHeight
				// lies above the current value. The match fires the shot through handleEvent(8,6).
				if (strength == hudHeight) {
					GameCanvas.playSound(GameCanvas.hitSound, 1);
					handleEvent((byte) 8, (byte) 6);
				} else {
					hudMargin -= 1;

					if (strength <= 0) {
						strength = 0;
						powerRising = true;
					} if (powerRising) {
						strength++;
					}
					if (!powerRising) {
						strength--;
					}


				}
				break;
			case 7:
				// In mode -10, while a tip is showing, confirm pages the text two lines at a time.
				// At the end it moves to the next tip or closes it, and page 6 leaves the mode.
				// The break keeps aiming frozen while any tip is up.
				if ((gameMode==-10) && (displayMode > 0)) {
					if (GameCanvas.isPressed(64) || GameCanvas.isPressed(32768)) {
						if (canvas.tipLine < canvas.tipLines.length - 2) {
							if (canvas.tipLines.length - canvas.tipLine > 1) {
								canvas.tipLine += 2;
							} else {
								canvas.tipLine += 1;
							}
						} else {
							switch (displayMode) {
								case 1:
									displayMode = 2;
									canvas.tipLine = 0;
									canvas.tipLines = GameCanvas.wrapText(tipTexts[1], 188, GameCanvas.textFont, '\n');
									break;
								case 2:
								case 3:
								case 4:
								case 5:
									displayMode = 0;
									break;
								case 6:
									if (canvas.firstTutorial) {
										canvas.firstTutorial = false;
										canvas.menuPage = 2;
										canvas.resetGame();
										canvas.menuIndex = 0;
										canvas.enterMenu();
									} else {
										canvas.menuPage = 2;
										canvas.resetGame();
										canvas.setScreen((byte) 110);
									}
									break;
							}
						}
					}
					break;
				}
				// The player's shot runs as aimReady (rotate), then dirty (adjust through
				// applyInput), then cuePlaced (charge), and each confirm press moves one step.
				if (dirty) {

					// The adjust animation frame cycles through 0, 1, 2.
					if (canMove) {
						frameIndex2 += 1;
						if (frameIndex2 > 2) {
							frameIndex2 = 0;
						}
					}
					applyInput();
				}
				if (aimReady) {
					rotateAngle();
				}
				// Charge rises by 2 per tick, can overshoot to 61 for one tick, then clamps to 60.
				// It holds there while blinkRate counts down from 11, then falls by 2 per tick to
				// 0 and restarts. With the default values it sits at 60 for about ten ticks.
				if (cuePlaced) {
					canMove = true;
					if (strength <= 1) {
						strength = 1;
						blinkRate = 11;
						powerRising = true;
					} else if (strength >= maxChargeTicks) {
						strength = maxChargeTicks;
						blinkRate -= 1;
						powerRising = false;
					}

					if (powerRising) {
						strength += 2;
					} else {
						if ((!powerRising) && (blinkRate == 0)) {
							strength -= 2;
						}
					}
				}
				if (GameCanvas.isPressed(64) || GameCanvas.isPressed(32768)) {
					if (aimReady) {
						dirty = true;
						if ((gameMode == -10) && (nextStep==0)) {
							nextStep = 1;
							displayMode= 3;
							canvas.tipLine = 0;
							canvas.tipLines = GameCanvas.wrapText(tipTexts[2], 188, GameCanvas.textFont, '\n');
						}
						aimReady = false;
					} else if (cuePlaced) {
						GameCanvas.playSound(GameCanvas.hitSound, 1);
						cuePlaced = false;
						// Skill 0 adds half the charge once: 40 becomes 60.
						if (canvas.skillUsed[0]) {
							canvas.skillUsed[0] = false;
							strength += strength >> 1;
						}
						// Every mode uses the aim vector (-aimDx2, aimDy2) and speed
						// strength/26624. Mode 1 and mode 3 with subMode 0 and cueMode 0 strike
						// balls[cueIndex]; mode 3, subMode 0, cueMode 1 strikes baseIndex +
						// halfCount; the rest strike ball 0.
						switch (gameMode) {
							case 1:
								balls[cueIndex].vx = (-aimDx2);
								balls[cueIndex].vy = aimDy2;
								balls[cueIndex].speed = FixedMath.div(FixedMath.fromInt(strength), 26624);
								break;

							case 2:
							case 4:
							case 5:balls[0].vx = (-aimDx2);
								balls[0].vy = aimDy2;
								balls[0].speed = FixedMath.div(FixedMath.fromInt(strength), 26624);

								break;

							case 3:
								switch (subMode)
								{
									case 0:
										switch (cueMode)
										{
											case 0:
												balls[cueIndex].vx = (-aimDx2);
												balls[cueIndex].vy = aimDy2;
												balls[cueIndex].speed = FixedMath.div(FixedMath.fromInt(strength), 26624);
												break;
											case 1:
												balls[baseIndex + halfCount].vx = (-aimDx2);
												balls[baseIndex + halfCount].vy = aimDy2;
												balls[baseIndex + halfCount].speed = FixedMath.div(FixedMath.fromInt(strength), 26624);
												break;
										}
										break;
									case 1:
									case 2:
									case 3:
										balls[0].vx = (-aimDx2);
										balls[0].vy = aimDy2;
										balls[0].speed = FixedMath.div(FixedMath.fromInt(strength), 26624);
										break;
								}
								break;
							case -10 :
								balls[0].vx = (-aimDx2);
								balls[0].vy = aimDy2;
								balls[0].speed = FixedMath.div(FixedMath.fromInt(strength), 26624);
								break;
						}

						// A nonzero pendingSpin marks this shot for an extra shot.
						if (pendingSpin != 0) {
							extraShot = true;
						}
						handleEvent((byte) 8, (byte) 7);
					} else if (dirty) {
						if ((gameMode == -10) && (nextStep==1)) {
							nextStep = 2;
							displayMode = 4;
							canvas.tipLine = 0;
							canvas.tipLines = GameCanvas.wrapText(tipTexts[3], 188, GameCanvas.textFont, '\n');
						}
						playServe();
						cuePlaced = true;
						dirty = false;
						frameIndex2 = 0;
					}
				}
				break;
			// Confirm on a result. A pending skill 3 replaces the cue ball at (117,175).
			// Otherwise, if canShoot is set, stage types other than 1 and 6 show a win (type 0) or
			// loss screen, while types 1 and 6 fire handleEvent(12,11) and clear canShoot.
			case 11:
				if (GameCanvas.isPressed(32768) || GameCanvas.isPressed(64)) {
					if (canvas.skillUsed[3]) {
						canvas.skillUsed[3] = false;
						balls[0].setPosition(cuePosition[0], 175);
						handleEvent((byte) 9, (byte) 8);
						gameOver = true;
					} else if (canShoot) {
						if ((canvas.stageType != 1) && (canvas.stageType != 6)) {
							if (canvas.stageType == 0) {
								currentLabel = canvas.stageTexts[canvas.stageIndex][1];
								canvas.resultType = 5;
								state = 50;
								canvas.showWin = true;
							} else {
								currentLabel = canvas.stageTexts[canvas.stageIndex][1];
								canvas.resultType = 5;
								state = 50;
								canvas.showLose = true;
							}
						} else {
							handleEvent((byte) 12, (byte) 11);
							canShoot = false;
						}
					} else {
						// Once canShoot is clear, confirm passes control to whatever nextState
						// holds.
						handleEvent(nextState, (byte) 11);
					}
				}
				break;

			case 15:
				break;
			// Enters screen 50 and restarts the shared frame counter.
			case 14:
				canvas.nextScreen = 50;
				canvas.enterMenu();
				GameCanvas.frameCount = 0;
				break;
			case 8: {

				// During a charge above 35, fadeRate counts down each tick; once it reaches 0 the
				// camera follows canvas.scrollX.
				if (!aiming) {
					if (strength > 35) {
						fadeRate -= 1;
					}
				}

				if (fadeRate <= 0) {
					cameraX = canvas.scrollX;
				}

				collided = false;
				// The cue ball (index 0) is moved and collided but gets no rolling animation.
				for (int i = 0; i < ballCount; i++) {
					if ((balls[i].speed != 0) && (i > 0)) {
						// Chooses the sprite direction with a dead zone of 700 on each component:
						// both beyond it gives a diagonal (2 when the signs match, 3 when they
						// differ), one beyond gives 1 for x or 0 for y, and neither compares vy
						// with vx. For example, vx 1000 and vy -900 gives 3.
						if (balls[i].vx > 700) {
							if (balls[i].vy > 700) {
								balls[i].direction = 2;
							} else if (balls[i].vy < -700) {
								balls[i].direction = 3;
							} else {
								balls[i].direction = 1;
							}
						} else if (balls[i].vx < -700) {
							if (balls[i].vy > 700) {
								balls[i].direction = 3;
							} else if (balls[i].vy < -700) {
								balls[i].direction = 2;
							} else {
								balls[i].direction = 1;
							}
						} else if (balls[i].vy > 700) {
							balls[i].direction = 0;
						} else if (balls[i].vy < -700) {
							balls[i].direction = 0;
						} else if (balls[i].vy > balls[i].vx) {
							balls[i].direction = 0;
						} else {
							balls[i].direction = 1;
						}

						// Below speed 5000 the roll frame advances only every fourth tick
						// (frameDelay 0..3); faster balls advance every tick. Frames wrap within
						// 0..frameCount-1 in both directions.
						if (balls[i].speed < 5000) {
							if (balls[i].frameDelay < 3) {
								balls[i].frameDelay += 1;
							} else {
								balls[i].frameDelay = 0;
								switch (balls[i].direction) {
									case 0:
										if (balls[i].vy > 0) {
											balls[i].rollFrame -= 1;
											if (balls[i].rollFrame < 0) {
												balls[i].rollFrame = balls[i].frameCount - 1;
                                            }

										} else {
											balls[i].rollFrame += 1;
											if (balls[i].rollFrame > balls[i].frameCount - 1) {
												balls[i].rollFrame = 0;
                                            }

                                        }
										break;
									case 1:
										if (balls[i].vx > 0) {
											balls[i].rollFrame += 1;
											if (balls[i].rollFrame > balls[i].frameCount - 1) {
												balls[i].rollFrame = 0;
                                            }

										} else {
											balls[i].rollFrame -= 1;
											if (balls[i].rollFrame < 0) {
												balls[i].rollFrame = balls[i].frameCount - 1;
                                            }
										}
										break;
									case 2:
										if (balls[i].vy > 0) {
											balls[i].rollFrame -= 1;
											if (balls[i].rollFrame < 0) {
												balls[i].rollFrame = balls[i].frameCount - 1;
                                            }
										}
										else {
											balls[i].rollFrame += 1;

											if (balls[i].rollFrame > balls[i].frameCount - 1) {
												balls[i].rollFrame = 0;
                                            }
										}
										break;
									case 3:
										if (balls[i].vy > 0) {
											balls[i].rollFrame -= 1;
											if (balls[i].rollFrame < 0) {
												balls[i].rollFrame = balls[i].frameCount - 1;
                                            }
										}
										else {
											balls[i].rollFrame += 1;
											if (balls[i].rollFrame > balls[i].frameCount - 1) {
												balls[i].rollFrame = 0;
                                            }
										}
										break;
								}
                            }
                        } else {
							switch (balls[i].direction) {
								case 0:
									if (balls[i].vy > 0) {
										balls[i].rollFrame -= 1;
										if (balls[i].rollFrame < 0) {
											balls[i].rollFrame = balls[i].frameCount - 1;
                                        }
                                    }
									else {
										balls[i].rollFrame += 1;
										if (balls[i].rollFrame > balls[i].frameCount - 1) {
											balls[i].rollFrame = 0;
                                        }
                                    }
									break;
								case 1:
									if (balls[i].vx > 0) {
										balls[i].rollFrame += 1;
										if (balls[i].rollFrame > balls[i].frameCount - 1) {
											balls[i].rollFrame = 0;
                                        }
                                    }
									else {
										balls[i].rollFrame -= 1;
										if (balls[i].rollFrame < 0) {
											balls[i].rollFrame = balls[i].frameCount - 1;
                                        }
                                    }
									break;
								case 2:
									if (balls[i].vy > 0) {
										balls[i].rollFrame -= 1;
										if (balls[i].rollFrame < 0) {
											balls[i].rollFrame = balls[i].frameCount - 1;
                                        }
                                    }
									else {
										balls[i].rollFrame += 1;
										if (balls[i].rollFrame > balls[i].frameCount - 1) {
											balls[i].rollFrame = 0;
                                        }
                                    }
									break;
								case 3:
									if (balls[i].vy > 0) {
										balls[i].rollFrame -= 1;
										if (balls[i].rollFrame < 0) {
											balls[i].rollFrame = balls[i].frameCount - 1;
                                        }
                                    }
									else {
										balls[i].rollFrame += 1;
										if (balls[i].rollFrame > balls[i].frameCount - 1) {
											balls[i].rollFrame = 0;
                                        }
                                    }
									break;
							}
						}
					}

					// Each ball moves before its collisions are tested, so ball i is checked
					// against later balls that have not moved yet this tick.
					collider.move(balls[i]);
					if (i != 0) {
						// collided records whether the cue ball touched any ball this tick; once
						// true, later cue contacts are still resolved but do not change it.
						if (!collided) {
							collided = collider.collide(balls[0], balls[i]);
						}
						else {
							collider.collide(balls[0], balls[i]);
						}
						// Pairs of non-cue balls are each tested once per tick, since j2 starts
						// after i.
						for (int j2 = i + 1; j2 < ballCount; j2++) {
							collider.collide(balls[i], balls[j2]);
						}
					}
					if (Geometry.inPocket(balls[i])) {
						collider.pocket(balls[i]);
					}
				}

				// the turn ends once every ball has stopped
				boolean flag = true;
				// The scan stops at the first ball still moving.
				int i = 0;
				while (flag && i < ballCount) {
					flag = balls[i].speed == 0;
					i += 1;
				}

				if (flag) {
					// Clears the per-turn skill flags, except the last slot, which keeps its state
					// across turns.
					for (i = 0; i < canvas.skillUsed.length - 1; i++)
						canvas.skillUsed[i] = false;
					strength = 0;
					// Records how far the struck ball ended from the cue spot in mode 1 and in
					// mode 3 with subMode 0, in bestDistA or bestDistB depending on cueMode.
					switch (gameMode) {
						case 1:
							switch (cueMode)
							{
								case 0:

									bestDistA = Geometry.distance(balls[cueIndex].x, balls[cueIndex].y, FixedMath.fromInt(cuePosition[0]), FixedMath.fromInt(208-cuePosition[1]));
									break;
							}
							break;

						case 3:
							switch (subMode)
							{
								case 0:
									switch (cueMode)
									{
										case 0:

											bestDistA = Geometry.distance(balls[cueIndex].x, balls[cueIndex].y, FixedMath.fromInt(cuePosition[0]), FixedMath.fromInt(208-cuePosition[1]));
											break;

										case 1:
											bestDistB = Geometry.distance(balls[baseIndex].x, balls[baseIndex].y, FixedMath.fromInt(cuePosition[0]), FixedMath.fromInt(208-cuePosition[1]));
											break;
									}
									break;
							}
							break;
					}
					// Resets the turn flags for the next shot, including player1/player2 potted
					// and fadeRate back to 20.
					setCueTarget2();
					bottomMode = true;
					player1.potted= false;
					player2.potted= false;
					hasBonus = false;
					cpuWon = false;
					aiming2 = false;
					secondPicked = false;
					aiming = true;
					fadeRate = 20;
				}
				break;
			}

			// A draw. While animCounter runs down, phase cycles 1..8 each tick.
			case 12:
				if (animCounter != 0) {
					animCounter--;
					phase++;
					if (phase > 8) {
						phase = 1;
					}
				}
				// Key codes 2048 or 4096 flip counter between 1 and 2, with a 4-tick animation,
				// but only before the draw starts.
				if (GameCanvas.isPressed(2048) || GameCanvas.isPressed(4096)) {
					if (!paused) {
						if (animCounter == 0) {
							animCounter = 4;
							counter++;
							if (counter > 2) {
								counter = 1;
							}
						}
					}
				}
				if (GameCanvas.isPressed(64) || GameCanvas.isPressed(32768)) {
					if (!paused) {
						paused = true;
						// The drawn value, 7 or 8 after rounding, sets a 28- or 32-tick animation,
						// and 8 sets chargeUp.
						int value= FixedMath.round(Draw.randomRange(7, 8));

						animCounter = (byte) (value*4);
						if (value == 7) {
							chargeUp = false;
						} else if (value == 8) {
							chargeUp = true;
						}
					}
				}
				// After the animation a first confirm only sets ballsMoving; the next confirm
				// applies the outcome. The chargeUp outcome keeps players[0] first. In mode 3 the
				// subMode 0 results are the reverse of subModes 1 to 3.
				if ((animCounter == 0) && (chargeUp) && (paused) && (GameCanvas.isPressed(64) || GameCanvas.isPressed(32768))) {

					if (ballsMoving) {
						switch (this.gameMode) {
							case 1:
								player1 = players[0];
								player2 = players[1];
								handleEvent((byte) 9, (byte) 12);
								balls[0].setPosition(cuePosition[0], 175);
								gameOver = true;
								break;
							case 2:
							case 4:
							case 5:
								balls[0].setPosition(cuePosition[0], 175);
								handleEvent((byte) 9, (byte) 12);
								gameOver = true;
								player1 = players[0];
								player2 = players[1];
								break;

							case 3:
								switch (subMode)
								{
									case 0:
										canvas.resultType = 11;
										state = 50;
										canvas.showLose = true;
										break;
									case 1:
										balls[0].setPosition(cuePosition[0], 175);
										canvas.resultType = 10;
										state = 50;
										canvas.showWin = true;
										break;
									case 2:
										balls[0].setPosition(cuePosition[0], 175);
										canvas.resultType = 10;
										state = 50;
										canvas.showWin = true;
										break;
									case 3:
										balls[0].setPosition(cuePosition[0], 175);
										canvas.resultType = 10;
										state = 50;
										canvas.showWin = true;
										break;
								}
								break;
						}
					} else {
						ballsMoving = true;
					}
				}
				// Without chargeUp the player order is swapped (players[1] first). Modes 2, 4 and
				// 5 also grant freeBall and reset the cue ball.
				if ((animCounter == 0) && (!chargeUp) && (paused) && (GameCanvas.isPressed(64) || GameCanvas.isPressed(32768))) {
					if (ballsMoving) {
						switch (this.gameMode) {
							case 1:
								player1 = players[1];
								player2 = players[0];
								canvas.resultType = 9;
								state = 50;
								canvas.showLose = true;
								break;
							case 2:
							case 4:
							case 5:
								freeBall = true;
								balls[0].setPosition(cuePosition[0], 175);
								canvas.resultType = 3;
								state = 50;
								aimSprite2();
								canvas.showLose = true;
								player1 = players[1];
								player2 = players[0];

								break;
							case 3:
								switch (subMode)
								{
									case 0:
										canvas.resultType = 10;
										state = 50;
										canvas.showWin = true;
										break;
									case 1:
										balls[0].setPosition(cuePosition[0], 175);
										canvas.resultType = 11;
										state = 50;
										canvas.showLose = true;
										break;
									case 2:
										balls[0].setPosition(cuePosition[0], 175);
										canvas.resultType = 11;
										state = 50;
										canvas.showLose = true;
										break;
									case 3:
										balls[0].setPosition(cuePosition[0], 175);
										canvas.resultType = 11;
										state = 50;
										canvas.showLose = true;
										break;
								}
								break;
						}
					} else {
						ballsMoving = true;
					}
				}
				break;
		}
	}

}
