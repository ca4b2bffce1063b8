import javax.microedition.lcdui.Image;

/**
 * Table scene with one static instance. updateGame runs one frame: the item and skill menus first,
 * then by state. State 6 runs the shot search and automatic meter, 7 aiming and power, 8 ball
 * motion, 9 move dispatch, 11 and 12 the confirm screens and the 7-or-8 roll, 13 the charge
 * bounce, and 14 the exit.
 */
public final class GameScene {
    static GameScene instance;
    private Geometry collider;
    Ball[] balls;
    Flags game;
    byte mode;
    byte subMode;
    private byte selection;
    public byte phase;
    private int baseIndex;
    private int baseIndex2;
    private int ballIndex;
    private static int[] aimPoint;
    private Ball ballBufferA;
    private Ball ghostBall;
    private Ball pocketBall;
    Player[] players;
    public static Player currentPlayer;
    public static Player otherPlayer;
    private int selectedIndex;
    private byte animFrame2;
    private byte cursorY2;
    private boolean charging = false;
    private boolean active2;
    byte pendingStep = 0;
    private byte actionState = 0;
    private byte minPower = 10;
    private byte maxPower = 20;
    byte state;
    int courtOffset = 20480;
    private byte turn;
    byte subState;
    boolean autoPlay = true;
    private int aimStep;
    boolean showAimLine = false;
    byte foulMark;
    private byte aimOffsetX;
    private byte aimOffsetY;
    private boolean armed;
    private static int[][][] cushionPoints;
    static final int[] cornerXs;
    static final int[] cornerYs;
    int phase2;
    int cueX;
    int cueY;
    private int targetX;
    private int targetY;
    private boolean collided;
    int ballCount;
    private int maxPowerLevel = 60;
    int actorCount;
    boolean active;
    private boolean doubleHit = false;
    private boolean aiming;
    private boolean powerStarted;
    private boolean ballHit;
    private boolean powerRising;
    boolean canShoot = true;
    boolean ballsMoving = false;
    boolean hasRight = false;
    boolean bonusA = false;
    boolean ballsOnTable = false;
    boolean freeMode = true;
    private boolean fading;
    private String[] labels;
    private String currentLine;
    private int chargeLevel = 0;
    public static int[] ignoredIds;
    public Image background;
    /**
     * Candidate shots per ball, indexed [ball][row][slot]. Row 0 is the ball index, row 1 the
     * aim-point index 0..5, row 2 the shot kind, row 3 the cost the list is sorted by.
     */
    private int[][][] ballPositions;
    /**
     * Only animFrames[0] is used here. It holds the chosen shot in the same four-row layout as
     * ballPositions, slot 0.
     */
    int[][][] animFrames;
    private int[] ballXs;
    private int[] ballYs;
    private int angleStep = 0;
    /**
     * Number of filled slots in ballPositions for each ball. It is reset to 0 for a ball before
     * that ball's candidates are searched again.
     */
    private int[] ballSpeeds;
    private int shotScore;
    private int aimAngle2;
    private int angleValue;
    private int friction = 204;
    private int cueTargetX;
    private int cueTargetY;
    int animStep = 0;
    private int cueAimX;
    private int cueAimY;
    private int aimDistanceA;
    private int aimDistanceB;
    private int swingCount = 11;
    private int waitCounter = 20;
    int cameraX;
    private int targetPower;
    private int timeLeft = 50;
    private boolean firstUpdate = true;
    boolean hasSnapshot = false;
    boolean dropped = false;
    private int dist;
    private int maxX;
    private int maxY;
    int deltaY;
    int hitIndex = 0;
    int level = 1;
    Image effectImage;
    private static AnimatedSprite animator = null;

    protected final void updateGame() {
		// Ball 0 is skipped. Depth moves by 2 per frame, toward 153 - topOffset for balls whose id
		// is in ignoredIds and toward 150 + bottomOffset for the rest. moving clears on reaching
		// the bound.
		for (int bi = 1; bi < actorCount; bi++) {
			if (!this.balls[bi].pocketed && this.balls[bi].moving) {
				this.balls[bi].frame++;
				if (this.balls[bi].frame >= this.balls[bi].frameCount) {
					this.balls[bi].frame = 0;
				}

				boolean find = false;
				for (int j = 0; j < ignoredIds.length; j++) {
					if (instance.balls[bi].id == ignoredIds[j]) {
						find = true;
						break;
					}
				}
				if (find) {
					this.balls[bi].depth += 2;
					if (this.balls[bi].depth > 153 - this.balls[bi].topOffset) {
						this.balls[bi].depth = 153 - this.balls[bi].topOffset;
						this.balls[bi].moving = false;
					}
				} else {
					this.balls[bi].depth -= 2;
					if (this.balls[bi].depth < (150 + this.balls[bi].bottomOffset)) {
						this.balls[bi].depth = 150 + this.balls[bi].bottomOffset;
						this.balls[bi].moving = false;
					}
				}
			}
		}
		// While the item menu is open it takes all input. Keys are cleared and the frame returns
		// before the game state runs.
		if (this.game.menuOpen) {
			if (Flags.isKeyDown(32) || Flags.isKeyDown(8192)) {
				this.game.confirmPending = false;
				// Moving past either end wraps around the item list.
				if (this.game.itemIndex > 0) {
					this.game.itemIndex--;
				} else {
					this.game.itemIndex = this.game.itemCodes.length - 1;
				}
				// createText splits on the letter 'n', so these literals embed n where a line
				// break goes.
				this.game.messageBox = Flags.createText(new StringBuffer()
						.append(this.game.used[this.game.itemIndex] ? "已使用n"
								: "").append(this.game.itemNames[this.game.itemIndex])
						.append("n剩余使用次数").append(this.game.useCounts[this.game.itemIndex])
						.toString(), this.game.messageY - 10, Flags.font, 'n');
				this.game.messageTimer = 88;
			}
			if (Flags.isKeyDown(128) || Flags.isKeyDown(16384)) {
				this.game.confirmPending = false;
				if (this.game.itemIndex < this.game.itemCodes.length - 1) {
					this.game.itemIndex++;
				} else {
					this.game.itemIndex = 0;
				}
				this.game.messageBox = Flags.createText(new StringBuffer()
						.append(this.game.used[this.game.itemIndex] ? "已使用n"
								: "").append(this.game.itemNames[this.game.itemIndex])
						.append("n剩余使用次数").append(this.game.useCounts[this.game.itemIndex])
						.toString(), this.game.messageY - 10, Flags.font, 'n');
				this.game.messageTimer = 88;
			}
			if (Flags.isKeyDown(64) || Flags.isKeyDown(32768)	|| Flags.isKeyDown(262144)) {
				// Out-of-stock items outside the tutorial need two presses. The first sets
				// confirmPending and shows a prompt; the second sets confirmUse with the item's
				// code. Either navigation key clears confirmPending.
				if (this.game.useCounts[this.game.itemIndex] <= 0
						&& !this.game.inTutorial && this.game.confirmPending) {
					this.game.confirmUse = true;

					this.game.pendingCode = this.game.items[this.game.itemIndex].code;

					this.game.progressBar.value = 0;
					Flags.keyState = 0;

					this.game.confirmPending = false;

					this.game.messageBox = Flags.createText(new StringBuffer()
							.append(this.game.used[this.game.itemIndex] ? "已使用n" : "")
							.append(this.game.itemNames[this.game.itemIndex])
							.append("n剩余使用次数")
							.append(this.game.useCounts[this.game.itemIndex])
							.toString(), this.game.messageY - 10,
							Flags.font, 'n');
				} else if (this.game.useCounts[this.game.itemIndex] <= 0
						&& !this.game.inTutorial && !this.game.confirmPending) {
					this.game.confirmPending = true;

					this.game.messageBox = Flags.createText(
							"技能道具数量不足，是否立即购买？",
							this.game.messageY - 10, Flags.font, 'n');
				} else if (!this.game.used[this.game.itemIndex]) {
					if (this.game.useCounts[this.game.itemIndex] > 0) {
						this.game.useCounts[this.game.itemIndex]--;
						this.game.used[this.game.itemIndex] = true;
						this.game.menuOpen = false;
						this.game.confirmPending = false;
						this.game.applyItem();
					}
					// Item 1 also raises handleEvent(9, 7) when used.
					if (this.game.used[1]) {
						handleEvent((byte) 9, (byte) 7);
					}
				}
			}
			if (Flags.isKeyDown(524288) || Flags.isKeyDown(131072)) {
				this.game.menuOpen = false;
				this.game.confirmPending = false;
			}

			Flags.clearKeys();
			return;
		}
		// Skill mode likewise swallows all input until one of the listed keys closes it.
		if (this.game.skillMode) {
			if (Flags.isKeyDown(524288) || Flags.isKeyDown(262144)
					|| Flags.isKeyDown(32768) || Flags.isKeyDown(64)) {
				this.game.skillMode = false;
			}
			Flags.clearKeys();
			return;
		}
		// In state 7, key 524288 first backs out of aiming or the meter to the start stage and
		// resets the meter. Only when neither is active does it open the menu or the tutorial exit
		// prompt.
		if (this.state == 7) {
			if (Flags.isKeyDown(524288)) {
				if (this.ballHit || this.aiming) {
					this.ballCount = 0;
					this.phase2 = 0;
					this.cueX = 24;
					this.cueY = 218;
					this.ballHit = false;
					this.aiming = false;
					this.powerStarted = true;
				} else if (this.game.inTutorial || this.mode == -10) {
					if (this.mode != -10) {
						this.game.closeMenu();
					} else if (this.mode == -10) {
						this.game.quitPrompt = true;
						this.game.messageBox = Flags.createText("是否退出教程？",
								this.game.messageY - 20, Flags.font, 'n');
						this.game.images = new Image[6];
						this.game.images[0] = Flags.loadImage("/our/sk0.png");
						this.game.images[1] = Flags.loadImage("/our/sk1.png");
						this.game.images[2] = Flags.loadImage("/our/sk3.png");
						this.game.images[3] = Flags.loadImage("/our/new_men.png");
						this.game.images[4] = Flags.loadImage("/our/bk.png");
						this.game.images[5] = Flags.loadImage("/our/sk2.png");
					}
				} else {
					this.game.openMenu();
				}
			}
			if (Flags.isKeyDown(131072)) {
				// Modes 3 and 1 toggle skillMode and show a message instead of opening the item
				// menu.
				if (this.mode == 3) {
					this.game.skillMode = !this.game.skillMode;
					this.game.itemIndex = 0;
					this.game.messageBox = Flags.createText("对战模式不能使用技能！", this.game.messageY - 10, Flags.font, 'n');

				} else if (this.mode == 1) {
					this.game.skillMode = !this.game.skillMode;
					this.game.itemIndex = 0;
					this.game.messageBox = Flags.createText("沙湖模式不能使用技能！", this.game.messageY - 10, Flags.font, 'n');
				} else {
					this.game.menuOpen = !this.game.menuOpen;
					this.game.itemIndex = 0;
					this.game.messageBox = Flags.createText(new StringBuffer()
							.append(this.game.itemNames[this.game.itemIndex])
							.append("n剩余使用次数")
							.append(this.game.useCounts[this.game.itemIndex])
							.toString(), this.game.messageY - 10, Flags.font, 'n');
				}

			}
		} else {
			// Outside state 7 the menu key never resets aiming; mode -10 gets the exit prompt
			// instead.
			if (Flags.isKeyDown(524288) && this.mode != -10) {
				if (this.game.inTutorial) {
					this.game.closeMenu();
				} else {
					this.game.openMenu();
				}
			}
			if (Flags.isKeyDown(524288) && this.mode == -10) {
				this.game.quitPrompt = true;
				this.game.messageBox = Flags.createText("是否退出教程？",
						this.game.messageY - 20, Flags.font, 'n');
				this.game.images = new Image[6];
				this.game.images[0] = Flags.loadImage("/our/sk0.png");
				this.game.images[1] = Flags.loadImage("/our/sk1.png");
				this.game.images[2] = Flags.loadImage("/our/sk3.png");
				this.game.images[3] = Flags.loadImage("/our/new_men.png");
				this.game.images[4] = Flags.loadImage("/our/bk.png");
				this.game.images[5] = Flags.loadImage("/our/sk2.png");
			}
			if (Flags.isKeyDown(131072)) {
				this.game.skillMode = !this.game.skillMode;
				this.game.itemIndex = 0;
				if (this.mode == 3) {
					this.game.messageBox = Flags.createText("对战模式不能使用技能！", this.game.messageY - 10, Flags.font, 'n');

				} else if (this.mode == 1) {
					this.game.messageBox = Flags.createText("沙湖模式不能使用技能！", this.game.messageY - 10, Flags.font, 'n');

				} else {
					this.game.messageBox = Flags.createText("请在瞄准时或瞄准后使用技能！", this.game.messageY - 10, Flags.font, 'n');

				}

			}
		}
		if (Flags.isKeyDown(262144) && this.mode != -10) {
			this.game.confirmItem();
		}

		// The aim line toggle is unavailable in mode 4 and in subMode 2.
		if ((Flags.isKeyDown(65536)) && this.mode != 4 && this.subMode != 2) {
			this.showAimLine = !this.showAimLine;
		}

		switch (this.state) {
		case 6:
			switch (this.mode) {
			case 1:
				runStep();

				// Sets velocity and speed of the ball at baseIndex2 + baseIndex from its distance
				// to aimPoint. Screen Y is taken as 240 - y, as everywhere in this class.
				this.dist = Geometry.distance(this.balls[this.baseIndex2 + this.baseIndex].x,
						this.balls[this.baseIndex2 + this.baseIndex].y,
						FixedMath.toFixed(aimPoint[0]),
						FixedMath.toFixed(240 - aimPoint[1]));

				this.maxX = FixedMath.divide(FixedMath.add(
						FixedMath.toFixed(aimPoint[0]), this.balls[this.baseIndex2 + this.baseIndex].x), this.dist);
				this.maxY = FixedMath.divide(FixedMath.add(
						FixedMath.toFixed(240 - aimPoint[1]), this.balls[this.baseIndex2 + this.baseIndex].y), this.dist);
				this.balls[this.baseIndex2 + this.baseIndex].vx = this.maxX;
				this.balls[this.baseIndex2 + this.baseIndex].vy = this.maxY;
				this.aimAngle2 = FixedMath.negate(FixedMath.divide(FixedMath.multiply(this.dist,
						FixedMath.toFixed(2)), 90));
				this.angleValue = FixedMath.multiply(90, this.aimAngle2);

				this.balls[this.baseIndex2 + this.baseIndex].speed = this.angleValue;
				break;
			case 2:
			case 4:
			case 5:
				// Balls with lowerY above 206 or depth below 70 lose the pocketed flag here, so
				// the search below ignores them.
				for (int i2 = 0; i2 < this.balls.length; i2++) {
					if ((this.balls[i2].lowerY > 206) || (this.balls[i2].depth < 70)) {
						if (this.balls[i2].pocketed) {
							System.out.println("出桌球的ID = " + i2);
							this.balls[i2].pocketed = false;
						}
					}
				}

				// Cleared once a pocketing shot has been found.
				boolean noShotFound = true;
				// Cleared once some ball can be reached directly from the cue ball.
				boolean allBlocked = true;

				// Sorts each owned ball's candidates by cost, ascending, with a simple exchange
				// sort, swapping all four rows together so each slot stays one shot. These lists
				// were filled by the search further down on an earlier call; that search resets
				// and refills them after this.
				for (int bi = 1; bi < this.actorCount; bi++) {
					if (this.balls[bi].pocketed && this.balls[bi].owner == this.players[1].id && this.ballSpeeds[bi] != 0) {
						for (int j = 0; j < this.ballSpeeds[bi] - 1; j++)
							for (int k = j + 1; k < this.ballSpeeds[bi]; k++)
								if (this.ballPositions[bi][3][j] > this.ballPositions[bi][3][k]) {
									int tempX = this.ballPositions[bi][0][j];
									this.ballPositions[bi][0][j] = this.ballPositions[bi][0][k];
									this.ballPositions[bi][0][k] = tempX;

									int tempY = this.ballPositions[bi][1][j];
									this.ballPositions[bi][1][j] = this.ballPositions[bi][1][k];
									this.ballPositions[bi][1][k] = tempY;

									int tempZ = this.ballPositions[bi][2][j];
									this.ballPositions[bi][2][j] = this.ballPositions[bi][2][k];
									this.ballPositions[bi][2][k] = tempZ;

									int tempWeight = this.ballPositions[bi][3][j];
									this.ballPositions[bi][3][j] = this.ballPositions[bi][3][k];
									this.ballPositions[bi][3][k] = tempWeight;
								}
						this.animFrames[0][0][0] = this.ballPositions[bi][0][0];
						this.animFrames[0][1][0] = this.ballPositions[bi][1][0];
						this.animFrames[0][2][0] = this.ballPositions[bi][2][0];
						this.animFrames[0][3][0] = this.ballPositions[bi][3][0];
					}
				}

				// Keeps the cheapest best candidate across all balls; the >= lets a later ball win
				// a tie.
				for (int bi = 1; bi < this.actorCount; bi++) {
					if (this.balls[bi].pocketed && this.balls[bi].owner == this.players[1].id && this.ballSpeeds[bi] != 0 &&
							this.animFrames[0][3][0] >= this.ballPositions[bi][3][0]) {
						this.animFrames[0][0][0] = this.ballPositions[bi][0][0];
						this.animFrames[0][1][0] = this.ballPositions[bi][1][0];
						this.animFrames[0][2][0] = this.ballPositions[bi][2][0];
						this.animFrames[0][3][0] = this.ballPositions[bi][3][0];
					}
				}

				// Candidate search. Only flagged balls owned by players[1] are tried, and only if
				// no other flagged ball blocks the straight line from the cue ball.
				for (int target = 1; target < this.actorCount; target++) {
					if (this.balls[target].pocketed && this.balls[target].owner == this.players[1].id) {
						this.angleStep = 0;
						this.ballSpeeds[target] = 0;
						boolean blocked = false;
						for (int other = 1; (!blocked) && (other < this.actorCount); other++) {
							if ((other != target) && (this.balls[other].pocketed))
								blocked = Geometry.isBlocked(this.balls[0].x,
										this.balls[0].y,
										this.balls[target].x,
										this.balls[target].y, this.balls[other]);
						}
						if (!blocked) {
							allBlocked = false;
							// Six aim points, one per pocket: cornerXs crossed with cornerYs, each
							// pulled 8 pixels toward the middle of the table. angleStep ends up
							// equal to k * 3 + m, e.g. k = 1, m = 0 gives 3, the same numbering
							// the branches after this search decode. For k = 0, m = 0 the point is
							// x 76, y 240 - 19 = 221.
							for (int k = 0; k < 2; k++) {
								for (int m = 0; m < 3; m++) {
									if (k == 0)
										this.aimOffsetX = 8;
									else if (k == 1) {
										this.aimOffsetX = -8;
									}
									if (m == 0)
										this.aimOffsetY = 8;
									else if (m == 1)
										this.aimOffsetY = 0;
									else if (m == 2) {
										this.aimOffsetY = -8;
									}
									computeNextPosition(
											FixedMath.toFixed(cornerXs[k]
													+ this.aimOffsetX),
													FixedMath.toFixed(240 - (cornerYs[m]
															+ this.aimOffsetY)),
											this.balls[target], this.angleStep);

									boolean pathBlocked = false;
									for (int other = 1; (!pathBlocked) && (other < this.actorCount);
									other++) {
										if ((other != target) && (this.balls[other].pocketed)) {
											pathBlocked = Geometry.isBlocked(this.balls[target].x,
													this.balls[target].y,
													FixedMath.toFixed(cornerXs[k] + this.aimOffsetX),
													FixedMath.toFixed(240 - (cornerYs[m] + this.aimOffsetY)),
													this.balls[other]);
										}
									}
									// A shot counts only if no flagged ball lies between the
									// target and the pocket point, and the cue's contact point is
									// closer to the cue ball than the target itself by more than
									// 2048 fixed-point units.
									if (!pathBlocked && Geometry.distance(this.balls[0].x, this.balls[0].y,
											this.cueTargetX, this.cueTargetY) < (Geometry
													.distance(this.balls[0].x, this.balls[0].y,
															this.balls[target].x, this.balls[target].y) - 2048)) {
										this.ballPositions[target][0][this.ballSpeeds[target]] = target;
										this.ballPositions[target][1][this.ballSpeeds[target]] = this.angleStep;
										this.ballPositions[target][2][this.ballSpeeds[target]] = 4;
										int weight1 = Geometry.angleBetween(
												this.balls[0].x, this.balls[0].y,
												this.cueTargetX, this.cueTargetY);
										int weight2 = Geometry.angleBetween(
												this.balls[target].x, this.balls[target].y,
												FixedMath.toFixed(cornerXs[k] + this.aimOffsetX),
												FixedMath.toFixed(240 - (cornerYs[m] + this.aimOffsetY)));
										this.ballPositions[target][3][this.ballSpeeds[target]] = Geometry.cost(
												weight1, weight2);
										this.ballSpeeds[target] += 1;
										noShotFound = false;
									}
									// Capped at 5 so it never passes the last pocket; it is reset
									// to 0 for each target above.
									if (this.angleStep < 5)
										this.angleStep += 1;
								}
							}
						}
					}
				}
				// No ball can be reached in a straight line. The code falls back to the first
				// flagged ball from index 1 on, with kind 5 and cost 0. This relies on at least
				// one such ball being flagged.
				if (allBlocked) {
					int firstBall = 1;
					while (!this.balls[firstBall].pocketed) {
						firstBall++;
					}
					int n = 0;
					boolean cuttable = false;
					// n counts pocket points passed over before one whose contact point lies
					// nearer than the ball. If none qualifies, n ends at 6.
					for (int k = 0; (!cuttable) && (k < 2); k++) {
						for (int m = 0; (!cuttable) && (m < 3); m++) {
							if (k == 0)
								this.aimOffsetX = 8;
							else if (k == 1) {
								this.aimOffsetX = -8;
							}
							if (m == 0)
								this.aimOffsetY = 8;
							else if (m == 1)
								this.aimOffsetY = 0;
							else if (m == 2) {
								this.aimOffsetY = -8;
							}
							computeNextPosition(
									FixedMath.toFixed(cornerXs[k] + this.aimOffsetX),
									FixedMath.toFixed(240 - (cornerYs[m] + this.aimOffsetY)),
									this.balls[firstBall], this.angleStep);

							if (Geometry.distance(this.balls[0].x, this.balls[0].y,
									this.cueTargetX, this.cueTargetY) < Geometry.distance(this.balls[0].x, this.balls[0].y,
											this.balls[firstBall].x, this.balls[firstBall].y)) {
								cuttable = true;
							} else {
								n++;
							}
						}
					}
					this.animFrames[0][0][0] = firstBall;
					this.animFrames[0][1][0] = n;
					this.animFrames[0][2][0] = 5;
					this.animFrames[0][3][0] = 0;
				}
				// Some ball is reachable but none gives a pocketing shot. The same fallback runs,
				// limited to balls owned by players[1]. With players[1].id of 0 the scan stops at
				// index 1 without checking it.
				if ((!allBlocked) && (noShotFound)) {
					int ownBall = 1;
					while ((!this.balls[ownBall].pocketed) || (this.balls[ownBall].owner != this.players[1].id)) {
						if (this.players[1].id == 0) {
							break;
						}
						ownBall++;
					}
					int n = 0;
					boolean cuttable = false;
					for (int k = 0; (!cuttable) && (k < 2); k++) {
						for (int m = 0; (!cuttable) && (m < 3); m++) {
							if (k == 0)
								this.aimOffsetX = 8;
							else if (k == 1) {
								this.aimOffsetX = -8;
							}
							if (m == 0)
								this.aimOffsetY = 8;
							else if (m == 1)
								this.aimOffsetY = 0;
							else if (m == 2) {
								this.aimOffsetY = -8;
							}
							computeNextPosition(
									FixedMath.toFixed(cornerXs[k] + this.aimOffsetX),
									FixedMath.toFixed(240 - (cornerYs[m] + this.aimOffsetY)),
									this.balls[ownBall], this.angleStep);

							if (Geometry.distance(this.balls[0].x, this.balls[0].y,
									this.cueTargetX, this.cueTargetY) < Geometry.distance(this.balls[0].x, this.balls[0].y,
											this.balls[ownBall].x, this.balls[ownBall].y)) {
								cuttable = true;
							} else {
								n++;
							}
						}
					}
					this.animFrames[0][0][0] = ownBall;
					this.animFrames[0][1][0] = n;
					this.animFrames[0][2][0] = 5;
					this.animFrames[0][3][0] = 0;
				}
				// Mode 4 case: ball 1 is chosen while balls 1, 5 and 12 sit exactly at their rack
				// spots around x 117, y 155. The shot then targets ball 12 or 5 with kind 4
				// instead.
				if ((this.mode == 4) && (this.animFrames[0][0][0] == 1)) {
					int rackX = FixedMath.toFixed(aimPoint[0]);
					int rackY = FixedMath.toFixed(240 - aimPoint[1] - 30);
					boolean sideBallPresent = false;
					sideBallPresent = (this.balls[5].pocketed) || (this.balls[12].pocketed);

					if ((sideBallPresent) && (this.balls[1].x == rackX) && (this.balls[1].y == rackY) && (this.balls[5].x == FixedMath.add(rackX,
							FixedMath.multiply(FixedMath.toFixed(10), 8192)))
							&& (this.balls[5].y == FixedMath.subtract(rackY,
									FixedMath.multiply(FixedMath.toFixed(10), 16384)))
									&& (this.balls[12].x == FixedMath.subtract(rackX,
											FixedMath.multiply(FixedMath.toFixed(10), 8192)))
											&& (this.balls[12].y == FixedMath.subtract(rackY,
													FixedMath.multiply(FixedMath.toFixed(10), 16384)))) {
						if (this.balls[0].depth > aimPoint[0])
							this.animFrames[0][0][0] = 12;
						else {
							this.animFrames[0][0][0] = 5;
						}

						this.animFrames[0][2][0] = 4;
					}
				}

				// 6 means no aim point qualified in a fallback search; it is folded onto the last
				// pocket, index 5.
				if (this.animFrames[0][1][0] == 6) {
					this.animFrames[0][1][0] -= 1;
				}

				// Each branch aims the chosen ball at the pocket point numbered by row 1, in the
				// same k * 3 + m order as the search.
				if (this.animFrames[0][1][0] == 0) {
					computeNextPosition(
							FixedMath.toFixed(cornerXs[0] + 8),
							FixedMath.toFixed(240 - cornerYs[0] - 8),
							this.balls[this.animFrames[0][0][0]],
							this.animFrames[0][1][0]);

					updateSpeed(
							FixedMath.toFixed(cornerXs[0] + 8),
							FixedMath.toFixed(240 - cornerYs[0] - 8),
							this.animFrames[0][0][0]);

					handleEvent(this.animFrames[0][2][0], this.animFrames[0][0][0]);
				} else if (this.animFrames[0][1][0] == 1) {
					computeNextPosition(
							FixedMath.toFixed(cornerXs[0] + 8),
							FixedMath.toFixed(240 - cornerYs[1]),
							this.balls[this.animFrames[0][0][0]],
							this.animFrames[0][1][0]);

					updateSpeed(
							FixedMath.toFixed(cornerXs[0] + 8),
							FixedMath.toFixed(240 - cornerYs[1]),
							this.animFrames[0][0][0]);

					handleEvent(this.animFrames[0][2][0], this.animFrames[0][0][0]);
				} else if (this.animFrames[0][1][0] == 2) {
					computeNextPosition(
							FixedMath.toFixed(cornerXs[0] + 8),
							FixedMath.toFixed(240 - cornerYs[2] + 8),
							this.balls[this.animFrames[0][0][0]],
							this.animFrames[0][1][0]);

					updateSpeed(
							FixedMath.toFixed(cornerXs[0] + 8),
							FixedMath.toFixed(240 - cornerYs[2] + 8),
							this.animFrames[0][0][0]);

					handleEvent(this.animFrames[0][2][0], this.animFrames[0][0][0]);
				} else if (this.animFrames[0][1][0] == 3) {
					computeNextPosition(
							FixedMath.toFixed(cornerXs[1] - 8),
							FixedMath.toFixed(240 - cornerYs[0] - 8),
							this.balls[this.animFrames[0][0][0]],
							this.animFrames[0][1][0]);

					updateSpeed(
							FixedMath.toFixed(cornerXs[1] - 8),
							FixedMath.toFixed(240 - cornerYs[0] - 8),
							this.animFrames[0][0][0]);

					handleEvent(this.animFrames[0][2][0], this.animFrames[0][0][0]);
				} else if (this.animFrames[0][1][0] == 4) {
					computeNextPosition(
							FixedMath.toFixed(cornerXs[1] - 8),
							FixedMath.toFixed(240 - cornerYs[1]),
							this.balls[this.animFrames[0][0][0]],
							this.animFrames[0][1][0]);

					updateSpeed(
							FixedMath.toFixed(cornerXs[1] - 8),
							FixedMath.toFixed(240 - cornerYs[1]),
							this.animFrames[0][0][0]);

					handleEvent(this.animFrames[0][2][0], this.animFrames[0][0][0]);
				} else if (this.animFrames[0][1][0] == 5) {
					computeNextPosition(
							FixedMath.toFixed(cornerXs[1] - 8),
							FixedMath.toFixed(240 - cornerYs[2] + 8),
							this.balls[this.animFrames[0][0][0]],
							this.animFrames[0][1][0]);

					updateSpeed(
							FixedMath.toFixed(cornerXs[1] - 8),
							FixedMath.toFixed(240 - cornerYs[2] + 8),
							this.animFrames[0][0][0]);

					handleEvent(this.animFrames[0][2][0], this.animFrames[0][0][0]);
				}

				// Aims the cue ball, then sets ghostBall on the contact point and pocketBall on
				// the chosen ball. ghostBall.vx, read in the speed formula below, is taken after
				// this collide call.
				this.dist = Geometry.distance(this.targetX, this.targetY,
						this.balls[0].x, this.balls[0].y);
				this.maxX = FixedMath.divide(FixedMath.add(this.targetX,
						this.balls[0].x), this.dist);
				this.maxY = FixedMath.divide(FixedMath.add(this.targetY,
						this.balls[0].y), this.dist);
				this.balls[0].vx = this.maxX;
				this.balls[0].vy = this.maxY;
				this.ghostBall.speed = 6144;
				this.pocketBall.speed = 0;
				this.ghostBall.vx = this.maxX;
				this.ghostBall.vy = this.maxY;
				this.ghostBall.x = this.cueTargetX;
				this.ghostBall.y = this.cueTargetY;
				this.pocketBall.x = this.balls[this.animFrames[0][0][0]].x;
				this.pocketBall.y = this.balls[this.animFrames[0][0][0]].y;
				this.collider.collide(this.ghostBall, this.pocketBall);

				// Kinds 0 to 3 measure the path through ballXs/ballYs at that index. Kinds 4 and 5
				// use the straight distance to the contact point.
				if (this.animFrames[0][2][0] == 0) {
					this.shotScore = (Geometry.distance(
							this.balls[0].x, this.balls[0].y,
							this.ballXs[0], this.ballYs[0])
							+ Geometry.distance(this.ballXs[0],
									this.ballYs[0], this.cueTargetX,
									this.cueTargetY));
				} else if (this.animFrames[0][2][0] == 1)
					this.shotScore = (Geometry.distance(
							this.balls[0].x, this.balls[0].y,
							this.ballXs[1], this.ballYs[1])
							+ Geometry.distance(this.ballXs[1],
									this.ballYs[1], this.cueTargetX,
									this.cueTargetY));
				else if (this.animFrames[0][2][0] == 2)
					this.shotScore = (Geometry.distance(
							this.balls[0].x, this.balls[0].y,
							this.ballXs[2], this.ballYs[2])
							+ Geometry.distance(this.ballXs[2],
									this.ballYs[2], this.cueTargetX,
									this.cueTargetY));
				else if (this.animFrames[0][2][0] == 3)
					this.shotScore = (Geometry.distance(
							this.balls[0].x, this.balls[0].y,
							this.ballXs[3], this.ballYs[3])
							+ Geometry.distance(this.ballXs[3],
									this.ballYs[3], this.cueTargetX,
									this.cueTargetY));
				else if ((this.animFrames[0][2][0] == 4)
						|| (this.animFrames[0][2][0] == 5)) {
					this.shotScore = Geometry.distance(
							this.balls[0].x, this.balls[0].y,
							this.cueTargetX, this.cueTargetY);
				}

				this.balls[0].speed = FixedMath.negate(FixedMath.subtract(
						FixedMath.multiply(FixedMath.multiply(FixedMath.toFixed(2), this.friction), this.shotScore),
						FixedMath.multiply(
								FixedMath.divide(FixedMath.multiply(this.friction, this.aimAngle2), this.ghostBall.vx),
								FixedMath.divide(FixedMath.multiply(this.friction, this.aimAngle2), this.ghostBall.vx))));
				// Any speed from 24500 up is replaced by 37750, not held at 24500.
				if (this.balls[0].speed >= 24500) {
					this.balls[0].speed = 37750;
				}

				// Converts speed back into a meter value. A shot fires with speed = ballCount /
				// 26624, so targetPower is the ballCount that reproduces this speed.
				this.targetPower = FixedMath
						.toInt(FixedMath.multiply(this.balls[0].speed, 26624));
				// dropped is set only when a real pocketing candidate was chosen, never for the
				// fallbacks.
				if ((!allBlocked) && (!noShotFound)) {
					this.dropped = true;
				}
				break;
			}

			// The break above leaves only the mode switch, so the meter below runs every frame in
			// state 6. It must equal targetPower exactly. It moves by 1 per frame and only ever
			// rises once it has bottomed out, so any value from 1 up is met on the way.
			if (this.ballCount == this.targetPower) {
				Flags.playSound(0, 1);
				handleEvent((byte) 8, (byte) 6);
				return;
			}
			this.timeLeft -= 1;
			if (this.ballCount <= 0) {
				this.ballCount = 0;
				this.powerRising = true;
			}
			if (this.powerRising) {
				this.ballCount += 1;
			} else if (!this.powerRising)
				this.ballCount -= 1;
			break;
		case 7:
			// In the tutorial a confirm press pages the hint text two lines at a time. At the end,
			// selection 1 moves on to hints[1], 2 to 5 close the hint, and 6 restarts at stage 2.
			if ((this.mode == -10) && (this.selection > 0)) {
				if ((Flags.isKeyDown(64))|| (Flags.isKeyDown(32768))) {
					if (this.game.lineIndex < this.game.lines.length - 2) {
						if (this.game.lines.length - this.game.lineIndex > 1) {
							this.game.lineIndex += 2;
						} else {
							this.game.lineIndex += 1;
						}

					} else {
						switch (this.selection) {
						case 1:
							this.selection = 2;
							this.game.lineIndex = 0;
							this.game.lines = Flags.createText(this.hints[1], 300,
									Flags.font, '\n');
							break;
						case 2:
						case 3:
						case 4:
						case 5:
							this.selection = 0;
							break;
						case 6:
							if (this.game.restartPending) {
								this.game.restartPending = false;
								this.game.stage = 2;
								this.game.resetBoard();
								this.game.scoreBase = 0;
								this.game.refreshView();
								return;
							}
							this.game.stage = 2;
							this.game.resetBoard();
							this.game.handleKey((byte) 110);
							break;
						}
					}
				}
			}
			else {
				if (this.aiming) {
					// animStep cycles 0..2 while aiming.
					if (this.firstUpdate) {
						this.animStep += 1;
						if (this.animStep > 2) {
							this.animStep = 0;
						}
					}
					advance();
				}
				if (this.powerStarted) {
					handleRotationInput();
				}
				// Power meter: it climbs by 2 from 1 to maxPowerLevel and holds at the top while
				// swingCount counts down from 11. It then falls by 2 to 1 and starts again. With
				// the defaults it stays at 60 for ten frames and starts down on the eleventh.
				if (this.ballHit) {
					this.firstUpdate = true;
					if (this.ballCount <= 1)
					{
						this.ballCount = 1;
						this.swingCount = 11;
						this.powerRising = true;
					}
					else if (this.ballCount >= this.maxPowerLevel)
					{
						this.ballCount = this.maxPowerLevel;
						this.swingCount -= 1;
						this.powerRising = false;
					}
					if (this.powerRising)
						this.ballCount += 2;
					else if (!this.powerRising) {
						if (this.swingCount == 0)
							this.ballCount -= 2;
					}
				}
				// One press advances one stage: powerStarted to aiming, aiming to the meter
				// (ballHit), then ballHit to the shot. The return and the else-if keep a single
				// press from passing two stages.
				if ((Flags.isKeyDown(64))|| (Flags.isKeyDown(32768))) {
					if (this.powerStarted) {
						this.aiming = true;
						if ((this.mode == -10) && (this.phase == 0)) {
							this.phase = 1;
							this.selection = 3;
							this.game.lineIndex = 0;
							this.game.lines = Flags.createText(this.hints[2], 300, Flags.font, '\n');
						}

						this.powerStarted = false;

						return;
					}
					if (this.ballHit) {
						Flags.playSound(0, 1);
						this.ballHit = false;
						if (this.game.used[0]) {
							this.game.used[0] = false;
							// Item 0 adds half the meter once, e.g. 40 becomes 60. It is cleared
							// so it applies to this shot only.
							this.ballCount += (this.ballCount >> 1);
						}
						switch (this.mode) {
						case -10:
							// The shot direction is the aim vector turned a quarter turn:
							// (-cueAimY, cueAimX).
							this.balls[0].vx = -this.cueAimY;
							this.balls[0].vy = this.cueAimX;
						// Speed is ballCount divided by 26624 in FixedMath, the inverse of
						// targetPower in state 6.
						this.balls[0].speed = FixedMath.divide(
								FixedMath.toFixed(this.ballCount), 26624);
						break;
						case 1:
							this.balls[this.ballIndex].vx = (-this.cueAimY);
							this.balls[this.ballIndex].vy = this.cueAimX;
							this.balls[this.ballIndex].speed = FixedMath.divide(
									FixedMath.toFixed(this.ballCount), 26624);
							break;
						case 2:
						case 4:
						case 5:
							this.balls[0].vx = (-this.cueAimY);
							this.balls[0].vy = this.cueAimX;
							this.balls[0].speed = FixedMath.divide(
									FixedMath.toFixed(this.ballCount), 26624);
							break;
						case 3:
							switch (this.subMode) {
							case 0:
								switch (this.turn) {
								case 0:
									this.balls[this.ballIndex].vx = (-this.cueAimY);
									this.balls[this.ballIndex].vy = this.cueAimX;
									this.balls[this.ballIndex].speed = FixedMath.divide(
											FixedMath.toFixed(this.ballCount), 26624);
									break;
								case 1:
									this.balls[this.baseIndex2 + this.baseIndex].vx = (-this.cueAimY);
									this.balls[(this.baseIndex2 + this.baseIndex)].vy = this.cueAimX;
									this.balls[(this.baseIndex2 + this.baseIndex)].speed = FixedMath.divide(
											FixedMath.toFixed(this.ballCount), 26624);
								}

								break;
							case 1:
							case 2:
							case 3:
								this.balls[0].vx = (-this.cueAimY);
								this.balls[0].vy = this.cueAimX;
								this.balls[0].speed = FixedMath.divide(
										FixedMath.toFixed(this.ballCount), 26624);
							}
						}

						if (this.hitIndex != 0) {
							this.hasSnapshot = true;
						}

						handleEvent((byte) 8, (byte) 7);
					}
					else if (this.aiming) {
						if ((this.mode == -10) && (this.phase == 1)) {
							this.phase = 2;
							this.selection = 4;
							this.game.lineIndex = 0;
							this.game.lines = Flags.createText(this.hints[3], 300, Flags.font, '\n');
						}

						updateState();

						this.ballHit = true;
						this.aiming = false;
						this.animStep = 0;
					}
				}
			}
			break;
		case 8:
			// waitCounter only counts down when autoPlay is off and the meter was above 35. After
			// 20 such frames cameraX follows game.cameraPos.
			if ((!this.autoPlay) && (this.ballCount > 35)) {
				this.waitCounter -= 1;
			}
			if (this.waitCounter <= 0) {
				this.cameraX = this.game.cameraPos;
			}
			this.collided = false;
			for (int bi = 0; bi < this.actorCount; bi++) {
				// Facing rules. When both components are past ±700 the ball faces a diagonal: 2
				// when the signs match, 3 when they differ. When only vx is past ±700 it is 1, and
				// when only vy is, 0. When both are within ±700, the larger signed component
				// decides.
				if ((this.balls[bi].speed != 0) && (bi > 0)) {
					if (this.balls[bi].vx > 700) {
						if (this.balls[bi].vy > 700)
							this.balls[bi].facing = 2;
						else if (this.balls[bi].vy < -700)
							this.balls[bi].facing = 3;
						else {
							this.balls[bi].facing = 1;
						}
					}
					else if (this.balls[bi].vx < -700) {
						if (this.balls[bi].vy > 700) {
							this.balls[bi].facing = 3;
						} else if (this.balls[bi].vy < -700)
							this.balls[bi].facing = 2;
						else {
							this.balls[bi].facing = 1;
						}
					}
					else if (this.balls[bi].vy > 700)
						this.balls[bi].facing = 0;
					else if (this.balls[bi].vy < -700) {
						this.balls[bi].facing = 0;
					}
					else if (this.balls[bi].vy > this.balls[bi].vx)
						this.balls[bi].facing = 0;
					else {
						this.balls[bi].facing = 1;
					}

					// Below speed 5000 the frame steps once every fourth update (tick 0..3);
					// faster balls step every update. The step direction follows the sign of vx or
					// vy and wraps at both ends.
					if (this.balls[bi].speed < 5000) {
						if (this.balls[bi].tick < 3) {
							this.balls[bi].tick += 1;
						}
						else {
							this.balls[bi].tick = 0;
							switch (this.balls[bi].facing) {
							case 0:
								if (this.balls[bi].vy > 0) {
									this.balls[bi].frameIndex -= 1;
									if (this.balls[bi].frameIndex < 0)
										this.balls[bi].frameIndex = this.balls[bi].frameCount - 1;
								}
								else {
									this.balls[bi].frameIndex += 1;
									if (this.balls[bi].frameIndex > this.balls[bi].frameCount - 1) {
										this.balls[bi].frameIndex = 0;
									}
								}
								break;
							case 1:
								if (this.balls[bi].vx > 0) {
									this.balls[bi].frameIndex += 1;
									if (this.balls[bi].frameIndex > this.balls[bi].frameCount - 1)
										this.balls[bi].frameIndex = 0;
								}
								else {
									this.balls[bi].frameIndex -= 1;
									if (this.balls[bi].frameIndex < 0) {
										this.balls[bi].frameIndex = this.balls[bi].frameCount - 1;
									}
								}
								break;
							case 2:
								if (this.balls[bi].vy > 0) {
									this.balls[bi].frameIndex -= 1;
									if (this.balls[bi].frameIndex < 0)
										this.balls[bi].frameIndex = this.balls[bi].frameCount - 1;
								}
								else {
									this.balls[bi].frameIndex += 1;
									if (this.balls[bi].frameIndex > this.balls[bi].frameCount - 1)
										this.balls[bi].frameIndex = 0;
								}
								break;
							case 3:
								if (this.balls[bi].vy > 0) {
									this.balls[bi].frameIndex -= 1;
									if (this.balls[bi].frameIndex < 0)
										this.balls[bi].frameIndex = this.balls[bi].frameCount - 1;
								}
								else {
									this.balls[bi].frameIndex += 1;
									if (this.balls[bi].frameIndex > this.balls[bi].frameCount - 1)
										this.balls[bi].frameIndex = 0;
								}
								break;
							}
						}
					}
					else
					{
						switch (this.balls[bi].facing) {
						case 0:
							if (this.balls[bi].vy > 0) {
								this.balls[bi].frameIndex -= 1;
								if (this.balls[bi].frameIndex < 0)
									this.balls[bi].frameIndex = this.balls[bi].frameCount - 1;
							}
							else {
								this.balls[bi].frameIndex += 1;
								if (this.balls[bi].frameIndex > this.balls[bi].frameCount - 1) {
									this.balls[bi].frameIndex = 0;
								}
							}
							break;
						case 1:
							if (this.balls[bi].vx > 0) {
								this.balls[bi].frameIndex += 1;
								if (this.balls[bi].frameIndex > this.balls[bi].frameCount - 1)
									this.balls[bi].frameIndex = 0;
							}
							else {
								this.balls[bi].frameIndex -= 1;
								if (this.balls[bi].frameIndex < 0) {
									this.balls[bi].frameIndex = this.balls[bi].frameCount - 1;
								}
							}
							break;
						case 2:
							if (this.balls[bi].vy > 0) {
								this.balls[bi].frameIndex -= 1;
								if (this.balls[bi].frameIndex < 0)
									this.balls[bi].frameIndex = this.balls[bi].frameCount - 1;
							}
							else {
								this.balls[bi].frameIndex += 1;
								if (this.balls[bi].frameIndex > this.balls[bi].frameCount - 1)
									this.balls[bi].frameIndex = 0;
							}
							break;
						case 3:
							if (this.balls[bi].vy > 0) {
								this.balls[bi].frameIndex -= 1;
								if (this.balls[bi].frameIndex < 0)
									this.balls[bi].frameIndex = this.balls[bi].frameCount - 1;
							}
							else {
								this.balls[bi].frameIndex += 1;
								if (this.balls[bi].frameIndex > this.balls[bi].frameCount - 1)
									this.balls[bi].frameIndex = 0;
							}
							break;
						}
					}
				}
				this.collider.stepBall(this.balls[bi]);
				if (bi != 0) {
					// collided stays true once any ball reports contact with ball 0 this frame.
					// Later pairs are still resolved, just not recorded.
					if (!this.collided)
						this.collided = this.collider.collide(this.balls[0], this.balls[bi]);
					else {
						this.collider.collide(this.balls[0], this.balls[bi]);
					}
					// Each pair is tested once: ball bi only against higher indexes, and every
					// ball against ball 0 above.
					for (int j = bi + 1; j < this.actorCount; j++) {
						this.collider.collide(this.balls[bi], this.balls[j]);
					}
				}
				if (Geometry.isOutOfBounds(this.balls[bi]))
					this.collider.bounceWalls(this.balls[bi]);
			}
			// Stops at the first ball still moving. The turn ends only when every speed is 0.
			boolean noMotion = true;
			int bi = 0;
			while ((noMotion) && (bi < this.actorCount)) {
				noMotion = this.balls[bi].speed == 0;
				bi++;
			}
			if (noMotion) {
				// Clears every item's used flag except the last one, which survives into later
				// shots.
				for (int k = 0; k < this.game.used.length - 1; k++) {
					this.game.used[k] = false;
				}
				this.ballCount = 0;
				switch (this.mode) {
				case 1:
					switch (this.turn) {
					case 0:
						this.aimDistanceA = Geometry.distance(
								this.balls[this.ballIndex].x,
								this.balls[this.ballIndex].y,
								FixedMath.toFixed(aimPoint[0]),
								FixedMath.toFixed(240 - aimPoint[1]));
					}
					break;
				case 3:
					switch (this.subMode) {
					case 0:
						switch (this.turn) {
						case 0:
							this.aimDistanceA = Geometry.distance(
									this.balls[this.ballIndex].x,
									this.balls[this.ballIndex].y,
									FixedMath.toFixed(aimPoint[0]),
									FixedMath.toFixed(240 - aimPoint[1]));

							break;
						case 1:
							this.aimDistanceB = Geometry.distance(
									this.balls[this.baseIndex2].x,
									this.balls[this.baseIndex2].y,
									FixedMath.toFixed(aimPoint[0]),
									FixedMath.toFixed(240 - aimPoint[1]));
						}
					}
					break;
				}
				// endTurn runs before the flags below are reset, so it still sees the values from
				// the shot just played.
				endTurn();

				this.freeMode = true;
				currentPlayer.active = false;
				otherPlayer.active = false;

				this.bonusA = false;
				this.ballsOnTable = false;
				this.ballsMoving = false;
				this.hasRight = false;
				this.autoPlay = true;
				this.waitCounter = 20;
			}
			break;
		case 9:
			switch (this.mode) {
			case -10:
				processSingleMove();
				break;
			case 1:
				processPlayerMove();
				break;
			case 2:
			case 4:
			case 5:
				processSingleMove();
				break;
			case 3:
				switch (this.subMode) {
				case 0:
					processPlayerMove();
					break;
				case 1:
				case 2:
				case 3:
					processSingleMove();
				}
				break;
			}
			break;
		case 11:
			// With item 3 in use, the cue ball is placed at x 117, y 190 before anything else.
			// Otherwise the first press on menuKind 1 or 6 raises event 12 and clears canShoot, so
			// a later press raises foulMark instead. Other kinds go to state 50 with nextState 5.
			if ((Flags.isKeyDown(32768))|| (Flags.isKeyDown(64))) {
				if (this.game.used[3]) {
					this.game.used[3] = false;
					this.balls[0].setPosition(aimPoint[0], 190);
					handleEvent((byte) 9, (byte) 8);
					this.active = true;
				}
				else if (this.canShoot)
				{
					if ((this.game.menuKind == 1) || (this.game.menuKind == 6)) {
						handleEvent((byte) 12, (byte) 11);

						this.canShoot = false;
					} else if (this.game.menuKind == 0) {
						this.currentLine = this.game.menuItems[this.game.menuIndex][1];

						this.game.nextState = 5;
						this.state = 50;
						this.game.pendingA = true;
					}
					else {
						this.currentLine = this.game.menuItems[this.game.menuIndex][1];

						this.game.nextState = 5;
						this.state = 50;
						this.game.pendingB = true;
					}
				}
				else {
					handleEvent(this.foulMark, (byte) 11);
				}
			}
			break;
		case 12:
			if (this.cursorY2 != 0) {
				this.cursorY2 = ((byte) (this.cursorY2 - 1));
				this.animFrame2 += 1;
				if (this.animFrame2 > 8) {
					this.animFrame2 = 1;
				}
			}
			// Selection input is ignored while the spin runs (cursorY2 not 0).
			if (((Flags.isKeyDown(2048))|| (Flags.isKeyDown(4096))) && 
					(!this.charging) && (this.cursorY2 == 0)) {
				this.cursorY2 = 4;
				this.selectedIndex += 1;
				if (this.selectedIndex > 2) {
					this.selectedIndex = 1;
				}
			}
			// The roll is 7 or 8. cursorY2 = roll * 4 gives 28 or 32 frames of spin, and a roll of
			// 8 sets active2.
			if (((Flags.isKeyDown(64))|| (Flags.isKeyDown(32768))) && 
					(!this.charging)) {
				this.charging = true;
				int roll = FixedMath
						.toWhole(ImageLoader.randomInt(7, 8));
				this.cursorY2 = ((byte) (roll * 4));
				if (roll == 7) {
					this.active2 = false;
				} else if (roll == 8) {
					this.active2 = true;
				}
			}
			// After the spin, the first confirm only sets armed and the next one applies the
			// result. In modes 1, 2, 4 and 5, active2 makes players[0] currentPlayer; otherwise
			// players[1] takes it.
			if ((this.cursorY2 == 0) && (this.active2)&& (this.charging) && 
					((Flags.isKeyDown(64))|| (Flags.isKeyDown(32768)))) {
				if (this.armed) {
					switch (this.mode) {
					case 1:
						currentPlayer = this.players[0];
						otherPlayer = this.players[1];

						handleEvent((byte) 9, (byte) 12);

						this.balls[0].setPosition(aimPoint[0], 190);
						this.active = true;
						break;
					case 2:
					case 4:
					case 5:
						this.balls[0].setPosition(aimPoint[0], 190);

						handleEvent((byte) 9, (byte) 12);

						this.active = true;

						currentPlayer = this.players[0];
						otherPlayer = this.players[1];
						break;
					case 3:
						switch (this.subMode) {
						case 0:
							this.game.nextState = 11;
							this.state = 50;
							this.game.pendingB = true;
							break;
						case 1:
							this.balls[0].setPosition(aimPoint[0], 190);
							this.game.nextState = 10;
							this.state = 50;
							this.game.pendingA = true;
							break;
						case 2:
							this.balls[0].setPosition(aimPoint[0], 190);
							this.game.nextState = 10;
							this.state = 50;
							this.game.pendingA = true;
							break;
						case 3:
							this.balls[0].setPosition(aimPoint[0], 190);
							this.game.nextState = 10;
							this.state = 50;
							this.game.pendingA = true;
						}
						break;
					}
				}
				else {
					this.armed = true;
				}
			} else if ((this.cursorY2 == 0) && (!this.active2)&& (this.charging) && 
					((Flags.isKeyDown(64))|| (Flags.isKeyDown(32768)))) {
				if (this.armed) {
					switch (this.mode) {
					case 1:
						currentPlayer = this.players[1];
						otherPlayer = this.players[0];
						this.game.nextState = 9;
						this.state = 50;
						this.game.pendingB = true;
						break;
					case 2:
					case 4:
					case 5:
						this.doubleHit = true;
						this.balls[0].setPosition(aimPoint[0], 190);
						this.game.nextState = 3;
						this.state = 50;

						findFreePosition();
						this.game.pendingB = true;

						currentPlayer = this.players[1];
						otherPlayer = this.players[0];
						break;
					case 3:
						switch (this.subMode) {
						case 0:
							this.game.nextState = 10;
							this.state = 50;
							this.game.pendingA = true;
							break;
						case 1:
							this.balls[0].setPosition(aimPoint[0], 190);
							this.game.nextState = 11;
							this.state = 50;
							this.game.pendingB = true;
							break;
						case 2:
							this.balls[0].setPosition(aimPoint[0], 190);
							this.game.nextState = 11;
							this.state = 50;
							this.game.pendingB = true;
							break;
						case 3:
							this.balls[0].setPosition(aimPoint[0], 190);
							this.game.nextState = 11;
							this.state = 50;
							this.game.pendingB = true;
						}
						break;
					}
				}
				else {
					this.armed = true;
				}
			}
			break;
		case 13:
			// chargeLevel bounces. It rises by 10 to 100, maxPower halves, and it falls by 5 until
			// below 100 - maxPower, then rises by 5 again. From maxPower 20 it peaks at 100, dips
			// to 85, returns to 100, dips to 90, returns to 100. maxPower is then 2 and the check
			// below ends it.
			this.chargeLevel += this.minPower;
			if (this.chargeLevel >= 100)
			{
				this.chargeLevel = 100;

				this.maxPower >>= 1;

				this.minPower = -5;
			}
			if ((this.minPower < 0) && (this.chargeLevel < 100 - this.maxPower)) {
				this.minPower = 5;
			}
			// Below 5 the level is fixed at 100 and handleEvent(11, 13) is raised.
			if (this.maxPower < 5)
			{
				this.chargeLevel = 100;

				handleEvent((byte) 11, (byte) 13);
			}
			break;
		case 14:
			this.game.timer = 50;
			this.game.refreshView();
			Flags.exitCode = 0;
			break;
		case 15:
		}
	}

	static
	{
		// aimPoint is x 117, y 55 in screen terms. It is compared with ball positions as 240 - 55
		// = 185.
		aimPoint = new int[] { (117), (45 + 10) };

		cushionPoints = new int[][][] { { { (80 + 4), 206 }, { (68 + 3), 206 } }, { { (68 + 3), 143 }, { (68 + 3), 157 } }, { { (80 + 4), 14 }, { (68 + 3), 14 } }, { { (146 + 5), 206 }, { (163 + 1), 206 } }, { { (163 + 1), 143 }, { (163 + 1), 157 } }, { { (146 + 5), 14 }, { (163 + 1), 14 } } };

		// Pocket reference points: x 68 and 168, y 11, 110 and 210. The shot search pulls them 8
		// pixels toward the middle.
		cornerXs = new int[] { (68), (166 + 2) };
		cornerYs = new int[] { (11 - 1 + 1), (88 + 22), 210 };
	}
}
