import javax.microedition.lcdui.Image;

public final class GameScene {
	static GameScene instance;
	private Geometry my_pos;
	Ball[] balls;
	Flags game;
	byte mode;
	byte subMode;
	private byte selection;
	public byte phase;
	private int baseIndex;
	private int baseIndex2;
	private int ballIndex;
	/**
	 * Distances are measured to (startPos[0], 240 - startPos[1]), which is (117, 185) passed
	 * through FixedMath.fromInt. The cue ball itself is re-spotted with setPosition(117, 190).
	 */
	private static int[] startPos = {
		117,55
	};
	private Ball ballBufferA;
	Player[] players;
	public static Player cueBall;
	public static Player otherPlayer;
	private byte animFrame2;
	private byte cursorY2;
	private byte actionState = 0;
	byte delay;
	private byte turnIndex;
	byte targetBall;
	boolean autoPlay = true;
	private byte aimOffsetX;
	/**
	 * aimAngle is held in FixedMath form. Every reset writes fromInt(90) back together with
	 * heading 270.
	 */
	private int aimAngle = FixedMath.fromInt(90);
	boolean active;
	boolean ballsMoving = false;
	boolean hasRight = false;
	boolean bonusA = false;
	boolean ballsOnTable = false;
	/**
	 * showMenu is set once balls 1..15 are all out of play. From then on, modes 3 and 4 apply
	 * their group rules instead of their group 1 and 2 choices.
	 */
	boolean showMenu = false;
	boolean freeMode = true;
	private boolean fading;
	private boolean dialogOpen;
	int nextFrame;
	private String[] labels;
	private String currentLine;
	private int aimDistanceA;
	private int aimDistanceB;
	private int minDist;
	int offsetX = 0;
	int offsetY = 0;
	private int heading;
	int deltaY;
	int hitIndex = 0;
	/**
	 * animFrame is the countdown before a hand-over in mode 1 and mode 3 sub-mode 0. From 20, one
	 * step per call reaches zero on the 20th call.
	 */
	private int animFrame = 20;
	Image effectImage;
	private static AnimatedSprite animator = null;
	
	/**
	 * Applies the post-shot rules for the current mode, and in mode 3 for the current subMode. It
	 * decides who is marked chosen, which player becomes current and which game.nextState follows.
	 * Most hand-overs pair a new nextState with delay 50 and raise game.dirty or game.dirtyAlt.
	 */
	private void updateState() {
		// With autoPlay set, cueBall.ready is forced true before any rule runs, so every branch
		// guarded by !cueBall.ready is unreachable while autoPlay stays on. It starts on.
		if (this.autoPlay) {
			cueBall.ready = true;
		}
		switch (mode) {
			// Mode -10 picks game.message from messages[4..7] according to which balls are gone. A
			// later assignment in the same call overwrites an earlier one.
			case -10: {
				if (mode == -10) {
					if (!balls[1].inPlay) {
						phase = 3;
						selection = 5;
						game.timer = 0;
						game.message = Flags.makeDialog(messages[4], 300, Flags.font, '\n');
					}
				}
				// i starts at 1, so the cue ball at index 0 is left out of the all-gone check
				// below.
				int i = 1;
				if (cueBall.ready && balls[0].inPlay) {
					aimAngle = FixedMath.fromInt(90);
					heading = 270;
					offsetX = (offsetY = 0);
					placeActors();
					resetPlayer();
					balls[0].setPosition(startPos[0], 190);
					handleEvent((byte) 9, (byte) 8);
					active = true;
					phase = 3;
					selection = 5;
					game.timer = 0;
					game.message = Flags.makeDialog(messages[5], 300, Flags.font, '\n');
				} else if ((!balls[0].inPlay) && (balls[1].inPlay && (!balls[2].inPlay))) {
					aimAngle = FixedMath.fromInt(90);
					heading = 270;
					offsetX = (offsetY = 0);
					placeActors();
					resetPlayer();
					balls[0].setPosition(startPos[0], 190);
					handleEvent((byte) 9, (byte) 8);
					active = true;
					phase = 3;
					selection = 5;
					game.timer = 0;
					game.message = Flags.makeDialog(messages[5], 300, Flags.font, '\n');
				} else if (!balls[0].inPlay) {
					phase = 3;
					selection = 5;
					game.timer = 0;
					game.message = Flags.makeDialog(messages[6], 300, Flags.font, '\n');
				}
				// The final message is set only if the loop reaches the last index without finding
				// a ball in play.
				for (; i < balls.length; i++) {
					if (balls[i].inPlay)
						break;
					else if (i == balls.length - 1) {
						phase = 3;
						selection = 6;
						game.timer = 0;
						// The closing text differs by game.playerCount alone; a count of 2 gets
						// the shorter line.
						if (game.playerCount == 2)
							game.message =
							Flags.makeDialog(messages[7] +
							"相信你在商店里也看到了，好了，下面就看要你自己的表演了！",
							300, Flags.font, '\n');
						else {
							game.message =
								Flags.
								makeDialog(messages[7] +
								"而且商店里还有很多好东西哦，赶快去看看吧！好了，下面就看要你自己的表演了！",
								300, Flags.font, '\n');
						}
					}
				}
				// After the messages, a missing cue ball is re-spotted and event 9 raised;
				// otherwise event 7 is raised. advanceState runs either way.
				if (!balls[0].inPlay) {
					aimAngle = FixedMath.fromInt(90);
					heading = 270;
					offsetX = (offsetY = 0);
					resetPlayer();
					balls[0].setPosition(startPos[0], 190);
					handleEvent((byte) 9, (byte) 8);
					active = true;
				} else {
					handleEvent((byte) 7, (byte) 8);
				}
				advanceState();
				return;
			}
			case 1:
				// all balls stopped: the side whose nearest ball lies closer to the start point is chosen
				if ((baseIndex2 == baseIndex) && (ballIndex == baseIndex)) {
					// minDist starts from whatever aimDistanceA held before this call, so side A's
					// result is never larger than that earlier value.
					minDist = aimDistanceA;
					for (int i = 1; i <= ballIndex; i++) {
						aimDistanceA =
							Geometry.distance(balls[i].x, balls[i].y,
							FixedMath.fromInt(startPos[0]),
							FixedMath.fromInt(240 - startPos[1]));
						minDist = minDist < aimDistanceA ? minDist : aimDistanceA;
					}
					aimDistanceA = minDist;
					aimDistanceB =
						Geometry.distance(balls[(1 + baseIndex)].x,
						balls[(1 + baseIndex)].y, FixedMath.fromInt(startPos[0]),
						FixedMath.fromInt(240 - startPos[1]));
					// Side B is seeded from its own first ball, balls[1 + baseIndex], and the loop
					// covers the rest of side B.
					minDist = aimDistanceB;
					for (int i = 2; i <= baseIndex2; i++) {
						aimDistanceB =
							Geometry.distance(balls[i + baseIndex].x,
							balls[i + baseIndex].y, FixedMath.fromInt(startPos[0]),
							FixedMath.fromInt(240 - startPos[1]));
						minDist = minDist < aimDistanceB ? minDist : aimDistanceB;
					}
					aimDistanceB = minDist;
					// Strict comparison, so players[1] is chosen when the two distances are equal.
					if (aimDistanceA < aimDistanceB)
						players[0].chosen = true;
					else
						players[1].chosen = true;
					handleEvent((byte) 10, (byte) 8);
					return;
				}
				if (players[0].current) {
					if (game.flags[3]) {
						handleEvent((byte) 11, (byte) 8);
						return;
					}
					// 0x9000 is compared with the raw FixedMath distance. At or above it,
					// animFrame is zeroed so the hand-over fires on this call; below it the
					// countdown continues.
					if (aimDistanceA < 0x9000)
						animFrame--;
					else
						animFrame = 0;
					if (animFrame == 0) {
						balls[0].setPosition(startPos[0], 190);
						// The players[0] hand-over goes to state 9 with game.dirty, the players[1]
						// one to state 1 with game.dirtyAlt.
						game.nextState = 9;
						delay = 50;
						game.dirty = true;
					}
				} else if (players[1].current) {
					if (aimDistanceB < 0x9000)
						animFrame--;
					else
						animFrame = 0;
					if (animFrame == 0) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						delay = 50;
						game.dirtyAlt = true;
					}
				}
				break;
			// Mode 2 checks the cue ball and ball 8 first. Losing both marks the opponent chosen;
			// losing only the cue ball moves on without anyone being chosen.
			case 2:
				if (!balls[0].inPlay) {
					if (!balls[8].inPlay) {
						if (players[0].current) {
							players[1].chosen = true;
							handleEvent((byte) 10, (byte) 8);
						} else if (players[1].current) {
							players[0].chosen = true;
							handleEvent((byte) 10, (byte) 8);
						}
					} else if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							// Levels above 4 draw the line from labels 29..34, others from 9..17.
							// labels must cover every index randomInRange can return for these
							// ranges, and also index 12.
							if (game.level > 4) {
								nextFrame = ImageLoader.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ImageLoader.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							// actionState is incremented on this path, while the other paths into
							// state 4 reset it to 0.
							actionState++;
							resetPlayer();
							findFreePosition();
							game.nextState = 4;
							delay = 50;
							game.dirty = true;
						}
					} else if (players[1].current) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						game.dirtyAlt = true;
						delay = 50;
					}
				} else if (!balls[8].inPlay) {
					// Ball 8 gone with the cue ball still up: a group-3 shooter is marked chosen
					// only if the target was group 3 and neither ballsMoving nor hasRight is set.
					// In the other cases the opponent is marked.
					if ((players[0].current) && (players[0].group == 3) && (!ballsMoving) && (!hasRight) && (balls[targetBall].group == 3)) {
						players[0].chosen = true;
					} else if ((players[1].current) && (players[1].group == 3) && (!ballsMoving) && (!hasRight)
						&& (balls[targetBall].group == 3)) {
						players[1].chosen = true;
					} else if ((players[0].current) && (players[0].group != 3)) {
						players[1].chosen = true;
					} else if ((players[1].current) && (players[1].group != 3)) {
						players[0].chosen = true;
					} else if ((players[0].current) && (players[0].group == 3)) {
						if ((ballsMoving) || (hasRight) || (balls[targetBall].group != 3))
							players[1].chosen = true;
					} else if ((players[1].current) && (players[1].group == 3)) {
						if ((ballsMoving) || (hasRight) || (balls[targetBall].group != 3))
							players[0].chosen = true;
					}
					handleEvent((byte) 10, (byte) 8);
				} else if (players[0].group == 0) {
					advanceState();
				} else if ((ballsMoving) && (hasRight)) {
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.level > 4) {
								nextFrame = ImageLoader.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ImageLoader.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							actionState = 0;
							game.nextState = 4;
							delay = 50;
							game.dirty = true;
						}
					} else if (players[1].current) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						delay = 50;
						game.dirtyAlt = true;
					}
				} else if ((!ballsMoving) && (!hasRight)) {
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.level > 4) {
								nextFrame = ImageLoader.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ImageLoader.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							if (balls[targetBall].group != players[0].group) {
								balls[0].setPosition(startPos[0], 190);
								game.nextState = 6;
								delay = 50;
								game.dirty = true;
							} else {
								game.nextState = 3;
								delay = 50;
								game.dirty = true;
							}
						}
					} else if (players[1].current) {
						if (balls[targetBall].group != players[1].group) {
							balls[0].setPosition(startPos[0], 190);
							game.nextState = 1;
							delay = 50;
							game.dirtyAlt = true;
						} else {
							game.nextState = 2;
							delay = 50;
							game.dirtyAlt = true;
						}
					}
				} else if (((players[0].current) && ((players[0].group == 1) && (hasRight) && (!ballsMoving))) ||
					(((players[0].current) && (players[0].group == 2) && (!hasRight)) && (ballsMoving))) {
					
					if (players[0].current) {
						if (balls[targetBall].group != players[0].group) {
							if (game.flags[3]) {
								handleEvent((byte) 11, (byte) 8);
							} else {
								if (game.level > 4) {
									nextFrame = ImageLoader.randomInRange(29, 34);
									currentLine = labels[nextFrame];
								} else {
									nextFrame = ImageLoader.randomInRange(9, 17);
									currentLine = labels[nextFrame];
								}
								resetPlayer();
								findFreePosition();
								actionState = 0;
								// These two lines run after the random pick, so this path always
								// ends up showing labels[12].
								instance.nextFrame = 12;
								currentLine = this.labels[this.nextFrame];
								game.nextState = 4;
								delay = 50;
								game.dirty = true;
							}
						} else {
							handleEvent((byte) 7, (byte) 8);
						}
					} else if (players[1].current) {
						if (balls[targetBall].group != players[1].group) {
							balls[0].setPosition(startPos[0], 190);
							game.nextState = 1;
							game.dirtyAlt = true;
							delay = 50;
						} else {
							game.nextState = 3;
							delay = 50;
							game.dirty = true;
						}
					}
				} else if (((players[1].current) && ((players[1].group == 1) && (hasRight) && (!ballsMoving))) ||
					(((players[1].current) && (players[1].group == 2) && (!hasRight)) && (ballsMoving))) {
					if (players[0].current) {
						if (balls[targetBall].group != players[0].group) {
							if (game.flags[3]) {
								handleEvent((byte) 11, (byte) 8);
							} else {
								if (game.level > 4) {
									nextFrame = ImageLoader.randomInRange(29, 34);
									currentLine = labels[nextFrame];
								} else {
									nextFrame = ImageLoader.randomInRange(9, 17);
									currentLine = labels[nextFrame];
								}
								resetPlayer();
								findFreePosition();
								actionState = 0;
								instance.nextFrame = 12;
								currentLine = this.labels[this.nextFrame];
								game.nextState = 4;
								delay = 50;
								game.dirty = true;
							}
						} else {
							handleEvent((byte) 7, (byte) 8);
						}
					} else if (players[1].current) {
						if (balls[targetBall].group != players[1].group) {
							balls[0].setPosition(startPos[0], 190);
							game.nextState = 1;
							game.dirtyAlt = true;
							delay = 50;
						} else {
							game.nextState = 3;
							delay = 50;
							game.dirty = true;
						}
					}
				} else if (players[0].current) {
					if (game.flags[3]) {
						handleEvent((byte) 11, (byte) 8);
					} else {
						resetPlayer();
						findFreePosition();
						actionState = 0;
						instance.nextFrame = 12;
						currentLine = this.labels[this.nextFrame];
						game.nextState = 4;
						delay = 50;
						game.dirty = true;
					}
				} else if (players[1].current) {
					// players[1] hands over only for group 1 with ballsMoving or group 2 with
					// hasRight. Other combinations set no next state here.
					if ((players[1].group == 1) && (ballsMoving)) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						delay = 50;
						game.dirtyAlt = true;
					} else if ((players[1].group == 2) && (hasRight)) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						delay = 50;
						game.dirtyAlt = true;
					}
				}
				// finishTurn runs after every mode 2 branch that does not return early, including
				// those that raised an event.
				finishTurn();
				return;
			case 3:
				switch (subMode) {
					case 0:
						// Same nearest-ball comparison as mode 1.
						if ((baseIndex2 == baseIndex) && (ballIndex == baseIndex)) {
							minDist = aimDistanceA;
							for (int i = 1; i <= ballIndex; i++) {
								aimDistanceA =
									Geometry.distance(balls[i].x, balls[i].y,
									FixedMath.fromInt(startPos[0]),
									FixedMath.fromInt(240 - startPos[1]));
								minDist = minDist < aimDistanceA ? minDist : aimDistanceA;
							}
							aimDistanceA = minDist;
							aimDistanceB =
								Geometry.distance(balls[(1 + baseIndex)].x,
								balls[(1 + baseIndex)].y, FixedMath.fromInt(startPos[0]),
								FixedMath.fromInt(240 - startPos[1]));
							minDist = aimDistanceB;
							for (int i = 2; i <= baseIndex2; i++) {
								aimDistanceB =
									Geometry.distance(balls[i + baseIndex].x,
									balls[i + baseIndex].y, FixedMath.fromInt(startPos[0]),
									FixedMath.fromInt(240 - startPos[1]));
								minDist = minDist < aimDistanceB ? minDist : aimDistanceB;
							}
							aimDistanceB = minDist;
							if (aimDistanceA < aimDistanceB)
								players[0].chosen = true;
							else
								players[1].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						// Together with the decrement just below, a close shot counts down twice
						// per call. From 20 it reaches zero on the 10th call, while a far shot
						// still zeroes animFrame at once.
						animFrame--;
						if (players[0].current) {
							if (aimDistanceA < 0x9000)
								animFrame--;
							else
								animFrame = 0;
							if (animFrame == 0) {
								// turnIndex, both current flags and nextFrame change together
								// before state 12; nextFrame is 44 when handing to players[1] and
								// 43 when handing to players[0].
								turnIndex = 1;
								players[0].current = false;
								players[1].current = true;
								nextFrame = 44;
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							}
						} else if (players[1].current) {
							if (aimDistanceB < 0x9000)
								animFrame--;
							else
								animFrame = 0;
							if (animFrame == 0) {
								turnIndex = 0;
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							}
						}
						break;
					case 1:
						// Sub-mode 1 hands the turn over by flipping the current flags itself and
						// going to state 12, rather than through states 1 to 4.
						if (!balls[0].inPlay) {
							if (!balls[8].inPlay) {
								if (players[0].current) {
									players[1].chosen = true;
									handleEvent((byte) 10, (byte) 8);
								} else if (players[1].current) {
									players[0].chosen = true;
									handleEvent((byte) 10, (byte) 8);
								}
							} else if (players[0].current) {
								players[0].current = false;
								players[1].current = true;
								balls[0].setPosition(startPos[0], 190);
								nextFrame = 44;
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							} else if (players[1].current) {
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								balls[0].setPosition(startPos[0], 190);
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							}
						} else if (!balls[8].inPlay) {
							if ((players[0].current) &&
								((players[0].group == 3) && (!ballsMoving) &&
								(!hasRight) && (balls[targetBall].group == 3))) {
								players[0].chosen = true;
							} else if ((players[1].current) &&
								((players[1].group == 3) && (!ballsMoving) &&
								(!hasRight) && (balls[targetBall].group == 3))) {
								players[1].chosen = true;
							} else if ((players[0].current) && (players[0].group != 3)) {
								players[1].chosen = true;
							} else if ((players[1].current) && (players[1].group != 3)) {
								players[0].chosen = true;
							}
							handleEvent((byte) 10, (byte) 8);
						} else if (autoPlay) {
							if (players[0].current) {
								nextFrame = 44;
								players[0].current = false;
								players[1].current = true;
								balls[0].setPosition(startPos[0], 190);
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							} else if (players[1].current) {
								nextFrame = 43;
								players[1].current = false;
								players[0].current = true;
								balls[0].setPosition(startPos[0], 190);
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							}
						} else if (players[0].group == 0) {
							advanceState();
						} else if ((ballsMoving) && (hasRight)) {
							if (players[0].current) {
								nextFrame = 44;
								players[0].current = false;
								players[1].current = true;
								balls[0].setPosition(startPos[0], 190);
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							} else if (players[1].current) {
								nextFrame = 43;
								players[1].current = false;
								players[0].current = true;
								balls[0].setPosition(startPos[0], 190);
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							}
						} else if ((!ballsMoving) && (!hasRight)) {
							if (players[0].current) {
								if (balls[targetBall].group != players[0].group) {
									nextFrame = 44;
									players[0].current = false;
									players[1].current = true;
									// On these paths the cue ball is re-spotted at y 250 rather
									// than the 190 used elsewhere.
									balls[0].setPosition(startPos[0], 250);
									game.nextState = 12;
									delay = 50;
									game.dirty = true;
								} else {
									nextFrame = 43;
									players[0].current = false;
									players[1].current = true;
									// A pot of the shooter's own group still flips the current
									// flags, but goes to state 13 instead of 12.
									game.nextState = 13;
									delay = 50;
									game.dirty = true;
								}
							} else if (players[1].current) {
								if (balls[targetBall].group != players[1].group) {
									nextFrame = 43;
									players[1].current = false;
									players[0].current = true;
									balls[0].setPosition(startPos[0], 250);
									game.nextState = 12;
									delay = 50;
									game.dirtyAlt = true;
								} else {
									nextFrame = 43;
									players[1].current = false;
									players[0].current = true;
									game.nextState = 13;
									delay = 50;
									game.dirtyAlt = true;
								}
							}
						} else if (((players[0].current) &&
							((players[0].group == 1) && (hasRight) && (!ballsMoving))) ||
							(((players[0].current) && (players[0].group == 2) &&
							(!hasRight)) && (ballsMoving))) {
							if (players[0].current) {
								if (balls[targetBall].group != players[0].group) {
									nextFrame = 44;
									players[0].current = false;
									players[1].current = true;
									balls[0].setPosition(startPos[0], 250);
									game.nextState = 12;
									delay = 50;
									game.dirty = true;
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							} else if (players[1].current) {
								if (balls[targetBall].group != players[1].group) {
									players[1].current = false;
									players[0].current = true;
									nextFrame = 43;
									balls[0].setPosition(startPos[0], 250);
									game.nextState = 12;
									delay = 50;
									game.dirtyAlt = true;
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							}
						} else if (((players[1].current) &&
							((players[1].group == 1) && (hasRight) && (!ballsMoving))) ||
							(((players[1].current) && (players[1].group == 2) &&
							(!hasRight)) && (ballsMoving))) {
							if (players[0].current) {
								if (balls[targetBall].group != players[0].group) {
									nextFrame = 44;
									players[0].current = false;
									players[1].current = true;
									balls[0].setPosition(startPos[0], 250);
									game.nextState = 12;
									delay = 50;
									game.dirty = true;
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							} else if (players[1].current) {
								if (balls[targetBall].group != players[1].group) {
									players[1].current = false;
									players[0].current = true;
									nextFrame = 43;
									balls[0].setPosition(startPos[0], 250);
									game.nextState = 12;
									delay = 50;
									game.dirtyAlt = true;
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							}
						} else if (players[0].current) {
							if ((players[0].group == 1) && (ballsMoving)) {
								nextFrame = 44;
								players[0].current = false;
								players[1].current = true;
								balls[0].setPosition(startPos[0], 250);
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							} else if ((players[0].group == 2) && (hasRight)) {
								nextFrame = 43;
								players[0].current = false;
								players[1].current = true;
								balls[0].setPosition(startPos[0], 250);
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							}
						} else if (players[1].current) {
							if ((players[1].group == 1) && (ballsMoving)) {
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								balls[0].setPosition(startPos[0], 250);
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							} else if ((players[1].group == 2) && (hasRight)) {
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								balls[0].setPosition(startPos[0], 250);
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							}
						}
						finishTurn();
						return;
					case 2:
						// balls 1..15 all gone: switch to clearing the colours
						if (!showMenu) {
							// The scan stops at the first ball still in play. showMenu, fading and
							// dialogOpen are set together only when balls 1..15 are all out, and
							// showMenu keeps the scan from running again.
							for (int i = 1; i < 16; i++) {
								if (balls[i].inPlay)
									break;
								else if (i == 15) {
									showMenu = true;
									fading = true;
									dialogOpen = true;
								}
							}
						}
						tallyRound();
						// Once balls 1..15 are out and the shooter is below group 3, both players
						// move to group 2. The exception is a ready shot, a target ball still on
						// the table, or a shooter already in group 2 with fading cleared; in that
						// case balls 16..21 are numbered and both players move to group 3.
						if ((cueBall.group < 3) && (showMenu))
							if (((!cueBall.ready) && (!(balls[targetBall].inPlay)) &&
								(cueBall.group != 2)) || (fading)) {
								players[1].group = (players[0].group = 2);
							} else {
								// balls[i].group = i - 13 numbers balls 16..21 as groups 3..8.
								// cueBall.group + 13 maps a group back to its ball, so group 3 is
								// ball 16 and group 8 is ball 21. balls must therefore hold at
								// least 22 entries.
								for (int i = 16; i < 22; i++) {
									balls[i].group = i - 13;
								}
								players[1].group = (players[0].group = 3);
							}
						// dialogOpen is consumed here, so this early hand-over happens only on the
						// first update after balls 1..15 are cleared.
						if ((dialogOpen) && (!cueBall.ready)) {
							dialogOpen = false;
							handleEvent((byte) 7, (byte) 8);
							players[1].group = (players[0].group = 2);
							if (players[0].current) {
								// cueBall and otherPlayer are taken from the current flags as they
								// stand now, after any swap above. placePiece therefore works on
								// the player who shoots next.
								cueBall = players[0];
								otherPlayer = players[1];
							} else {
								cueBall = players[1];
								otherPlayer = players[0];
							}
							// placePiece receives the ball for cueBall.group; for example group 2
							// gives ball 15.
							placePiece(cueBall.group + 13, 22);
							return;
						}
						if (!balls[0].inPlay) {
							if (!showMenu) {
								players[1].group = (players[0].group = 1);
							} else if (fading) {
								fading = false;
								for (int i = 16; i < 22; i++) {
									balls[i].group = i - 13;
								}
								players[1].group = (players[0].group = 3);
							}
							resetPlayer();
							if (players[0].current) {
								players[0].current = false;
								players[1].current = true;
								nextFrame = 44;
								balls[0].setPosition(startPos[0], 190);
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							} else if (players[1].current) {
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								balls[0].setPosition(startPos[0], 190);
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							}
						}
						else if (!showMenu) {
							if (cueBall.ready) {
								players[1].group = (players[0].group = 1);
								if (players[0].current) {
									players[0].current = false;
									players[1].current = true;
									nextFrame = 44;
									balls[0].setPosition(startPos[0], 190);
									game.nextState = 12;
									delay = 50;
									game.dirty = true;
								} else {
									players[1].current = false;
									players[0].current = true;
									nextFrame = 43;
									active = true;
									balls[0].setPosition(startPos[0], 190);
									game.nextState = 12;
									delay = 50;
									game.dirtyAlt = true;
								}
							} else if (bonusA) {
								if (players[0].current) {
									players[0].group = 2;
									handleEvent((byte) 7, (byte) 8);
								} else {
									players[1].group = 2;
									handleEvent((byte) 7, (byte) 8);
								}
							} else if (this.ballsOnTable) {
								if (players[0].current) {
									players[0].group = 1;
									handleEvent((byte) 7, (byte) 8);
								} else {
									players[1].group = 1;
									handleEvent((byte) 7, (byte) 8);
								}
							} else {
								players[1].group = (players[0].group = 1);
								if (players[0].current) {
									nextFrame = 44;
									players[0].current = false;
									players[1].current = true;
									game.nextState = 13;
									delay = 50;
									game.dirty = true;
								} else {
									nextFrame = 43;
									players[1].current = false;
									players[0].current = true;
									game.nextState = 13;
									delay = 50;
									game.dirtyAlt = true;
								}
							}
						} else if (cueBall.ready) {
							this.fading = false;
							for (int i = 16; i < 22; i++) {
								balls[i].group = i - 13;
							}
							if (cueBall.group < 3)
								players[1].group = (players[0].group = 3);
							if (players[0].current) {
								balls[0].setPosition(startPos[0], 190);
								players[0].current = false;
								players[1].current = true;
								nextFrame = 44;
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							} else {
								balls[0].setPosition(startPos[0], 190);
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							}
						} else if (cueBall.group == 2) {
							this.fading = false;
							for (int i = 16; i < 22; i++) {
								balls[i].group = i - 13;
							}
							players[1].group = (players[0].group = 3);
							if (ballsOnTable) {
								if (players[0].current) {
									handleEvent((byte) 7, (byte) 8);
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							} else if (players[0].current) {
								balls[0].setPosition(startPos[0], 190);
								players[0].current = false;
								players[1].current = true;
								nextFrame = 44;
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
							} else {
								balls[0].setPosition(startPos[0], 190);
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
							}
						} else if (balls[(cueBall.group + 13)].inPlay) {
							if (players[0].current) {
								nextFrame = 44;
								players[0].current = false;
								players[1].current = true;
								game.nextState = 13;
								delay = 50;
								game.dirty = true;
							} else {
								nextFrame = 43;
								players[1].current = false;
								players[0].current = true;
								game.nextState = 13;
								delay = 50;
								game.dirtyAlt = true;
							}
						} else if (cueBall.group > 2) {
							// Group 8 is the last one. The higher score is marked chosen, and a
							// tie goes to players[1].
							if (cueBall.group == 8) {
								if (players[0].score > players[1].score) {
									players[0].chosen = true;
								} else {
									players[1].chosen = true;
								}
								handleEvent((byte) 10, (byte) 8);
							} else {
								boolean player1 = players[0].current;
								handleEvent((byte) 7, (byte) 8);
							}
							// Here the group advances only once fading is cleared; mode 4 advances
							// it unconditionally.
							if (!fading) {
								cueBall.group++;
							}
							System.out.println("playerNow.color == " + cueBall.group);
							// Both players and otherPlayer end up sharing the new group number.
							otherPlayer.group = cueBall.group;
							players[0].group = players[1].group = cueBall.group;
						}
						if (players[0].current) {
							cueBall = players[0];
							otherPlayer = players[1];
						} else {
							cueBall = players[1];
							otherPlayer = players[0];
						}
						placePiece(cueBall.group + 13, 22);
						break;
					// Sub-mode 3 decides on ball 9, and advanceState runs first regardless. If
					// ball 9 goes with the cue ball or on a ready shot, the opponent is marked
					// chosen; otherwise the shooter is.
					case 3:
						advanceState();
						if (!balls[0].inPlay) {
							if (!balls[9].inPlay) {
								if (players[0].current) {
									players[1].chosen = true;
									handleEvent((byte) 10, (byte) 8);
									return;
								}
								if (players[1].current) {
									players[0].chosen = true;
									handleEvent((byte) 10, (byte) 8);
									return;
								}
								break;
							}
							if (players[0].current) {
								balls[0].setPosition(startPos[0], 190);
								players[0].current = false;
								players[1].current = true;
								nextFrame = 44;
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
								return;
							}
							if (players[1].current) {
								balls[0].setPosition(startPos[0], 190);
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
								return;
							}
							break;
						}
						if (!balls[9].inPlay) {
							if (cueBall.ready) {
								if (players[0].current) {
									players[1].chosen = true;
									handleEvent((byte) 10, (byte) 8);
									return;
								}
								if (players[1].current) {
									players[0].chosen = true;
									handleEvent((byte) 10, (byte) 8);
									return;
								}
								break;
							}
							if (players[0].current) {
								players[0].chosen = true;
								handleEvent((byte) 10, (byte) 8);
								return;
							}
							if (players[1].current) {
								players[1].chosen = true;
								handleEvent((byte) 10, (byte) 8);
								return;
							}
							break;
						}
						if (cueBall.ready) {
							if (players[0].current) {
								balls[0].setPosition(startPos[0], 190);
								players[0].current = false;
								players[1].current = true;
								nextFrame = 44;
								game.nextState = 12;
								delay = 50;
								game.dirty = true;
								return;
							}
							if (players[1].current) {
								balls[0].setPosition(startPos[0], 190);
								players[1].current = false;
								players[0].current = true;
								nextFrame = 43;
								game.nextState = 12;
								delay = 50;
								game.dirtyAlt = true;
								return;
							}
							break;
						}
						// With freeMode set, players[0] hands over to state 13. A players[1] turn
						// passes back to players[0] with state 12 and a re-spotted cue ball.
						if (this.freeMode) {
							if (players[0].current) {
								nextFrame = 44;
								players[0].current = false;
								players[1].current = true;
								game.nextState = 13;
								delay = 50;
								game.dirty = true;
								return;
							}
							this.balls[0].setPosition(startPos[0], 190);
							nextFrame = 43;
							players[1].current = false;
							players[0].current = true;
							game.nextState = 12;
							delay = 50;
							game.dirtyAlt = true;
							return;
						}
						if (players[0].current) {
							handleEvent((byte) 7, (byte) 8);
							return;
						}
						handleEvent((byte) 7, (byte) 8);
						return;
					default:
						break;
				}
				break;
			// Mode 4 applies the same clearing checks as mode 3 sub-mode 2, but moves through
			// states 1 to 4 and leaves the current flags unchanged.
			case 4:
				if (!showMenu) {
					for (int i = 1; i < 16; i++) {
						if (balls[i].inPlay)
							break;
						else if (i == 15) {
							showMenu = true;
							fading = true;
							dialogOpen = true;
						}
					}
				}
				tallyRound();
				if ((cueBall.group < 3) && (showMenu))
					if (((!cueBall.ready) && (!(balls[targetBall].inPlay)) &&
						(cueBall.group != 2)) || (fading)) {
						players[1].group = (players[0].group = 2);
					} else {
						for (int i = 16; i < 22; i++) {
							balls[i].group = i - 13;
						}
						players[1].group = (players[0].group = 3);
					}
				if ((dialogOpen) && (!cueBall.ready)) {
					dialogOpen = false;
					if (players[0].current) {
						game.nextState = 2;
						delay = 50;
						game.dirtyAlt = true;
					} else {
						game.nextState = 3;
						delay = 50;
						game.dirty = true;
					}
					players[1].group = (players[0].group = 2);
					if (players[0].current) {
						cueBall = players[0];
						otherPlayer = players[1];
					} else {
						cueBall = players[1];
						otherPlayer = players[0];
					}
					placePiece(cueBall.group + 13, 22);
					return;
				}
				// On the first update after the clear with a ready shot, balls 16..21 are numbered
				// and both players start at group 3.
				if ((dialogOpen) && (cueBall.ready)) {
					dialogOpen = false;
					for (int i = 16; i < 22; i++) {
						balls[i].group = i - 13;
					}
					players[1].group = (players[0].group = 3);
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.level > 4) {
								nextFrame = ImageLoader.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ImageLoader.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							resetPlayer();
							findFreePosition();
							game.nextState = 4;
							delay = 50;
							game.dirty = true;
						}
					} else if (players[1].current) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						game.dirtyAlt = true;
						delay = 50;
					}
					placePiece(cueBall.group + 13, 22);
					return;
				}
				if (!balls[0].inPlay) {
					if (!showMenu) {
						players[1].group = (players[0].group = 1);
					} else if (fading) {
						fading = false;
						for (int i = 16; i < 22; i++) {
							balls[i].group = i - 13;
						}
						players[1].group = (players[0].group = 3);
					}
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.level > 4) {
								nextFrame = ImageLoader.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ImageLoader.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							resetPlayer();
							findFreePosition();
							game.nextState = 4;
							delay = 50;
							game.dirty = true;
						}
					} else if (players[1].current) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						game.dirtyAlt = true;
						delay = 50;
					}
				} else if (!showMenu) {
					if (cueBall.ready) {
						players[1].group = (players[0].group = 1);
						if (players[0].current) {
							if (game.flags[3]) {
								handleEvent((byte) 11, (byte) 8);
							} else {
								if (game.level > 4) {
									nextFrame = ImageLoader.randomInRange(29, 34);
									currentLine = labels[nextFrame];
								} else {
									nextFrame = ImageLoader.randomInRange(9, 17);
									currentLine = labels[nextFrame];
								}
								resetPlayer();
								findFreePosition();
								game.nextState = 4;
								delay = 50;
								game.dirty = true;
							}
						} else {
							balls[0].setPosition(startPos[0], 190);
							game.nextState = 1;
							delay = 50;
							game.dirtyAlt = true;
						}
					} else if (bonusA) {
						if (players[0].current) {
							players[0].group = 2;
							game.nextState = 2;
							delay = 50;
							game.dirtyAlt = true;
						} else {
							players[1].group = 2;
							game.nextState = 3;
							delay = 50;
							game.dirty = true;
						}
					} else if (ballsOnTable) {
						if (players[0].current) {
							players[0].group = 1;
							game.nextState = 2;
							delay = 50;
							game.dirtyAlt = true;
						} else {
							players[1].group = 1;
							game.nextState = 3;
							delay = 50;
							game.dirty = true;
						}
					} else {
						players[1].group = (players[0].group = 1);
						if (players[0].current) {
							if (game.flags[3]) {
								handleEvent((byte) 11, (byte) 8);
							} else {
								game.nextState = 3;
								delay = 50;
								game.dirty = true;
							}
						} else {
							game.nextState = 2;
							delay = 50;
							game.dirtyAlt = true;
						}
					}
				} else if (cueBall.ready) {
					fading = false;
					for (int i = 16; i < 22; i++) {
						balls[i].group = i - 13;
					}
					if (cueBall.group < 3)
						players[1].group = (players[0].group = 3);
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.level > 4) {
								nextFrame = ImageLoader.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ImageLoader.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							resetPlayer();
							findFreePosition();
							game.nextState = 4;
							delay = 50;
							game.dirty = true;
						}
					} else {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						delay = 50;
						game.dirtyAlt = true;
					}
				} else if (cueBall.group == 2) {
					fading = false;
					for (int i = 16; i < 22; i++) {
						balls[i].group = i - 13;
					}
					players[1].group = (players[0].group = 3);
					if (ballsOnTable) {
						if (players[0].current) {
							game.nextState = 2;
							delay = 50;
							game.dirtyAlt = true;
						} else {
							game.nextState = 3;
							delay = 50;
							game.dirty = true;
						}
					} else if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.level > 4) {
								nextFrame = ImageLoader.randomInRange(29, 34);
								this.currentLine = this.labels[this.nextFrame];
							} else {
								nextFrame = ImageLoader.randomInRange(9, 17);
								this.currentLine = this.labels[this.nextFrame];
							}
							resetPlayer();
							findFreePosition();
							game.nextState = 4;
							delay = 50;
							game.dirty = true;
						}
					} else {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						delay = 50;
						game.dirtyAlt = true;
					}
				} else if (balls[(cueBall.group + 13)].inPlay) {
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							game.nextState = 3;
							delay = 50;
							game.dirty = true;
						}
					} else {
						game.nextState = 2;
						delay = 50;
						game.dirtyAlt = true;
					}
				} else if (cueBall.group > 2) {
					if (cueBall.group == 8) {
						if (players[0].score > players[1].score)
							players[0].chosen = true;
						else
							players[1].chosen = true;
						handleEvent((byte) 10, (byte) 8);
					} else if (players[0].current) {
						game.nextState = 2;
						delay = 50;
						game.dirtyAlt = true;
					} else {
						game.nextState = 3;
						delay = 50;
						game.dirty = true;
					}
					// Unlike mode 3 sub-mode 2, the group advances here even while fading is set.
					cueBall.group++;
					otherPlayer.group = cueBall.group;
					players[0].group = players[1].group = cueBall.group;
				}
				if (players[0].current) {
					cueBall = players[0];
					otherPlayer = players[1];
				} else {
					cueBall = players[1];
					otherPlayer = players[0];
				}
				placePiece(cueBall.group + 13, 22);
				return;
			// Mode 5 applies the ball-9 rules of mode 3 sub-mode 3, but routes through states 1 to
			// 4 without flipping the current flags.
			case 5:
				advanceState();
				if (!balls[0].inPlay) {
					if (!balls[9].inPlay) {
						if (players[0].current) {
							players[1].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						if (players[1].current) {
							players[0].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						break;
					}
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
							return;
						}
						if (game.level > 4) {
							nextFrame = ImageLoader.randomInRange(29, 34);
							currentLine = labels[nextFrame];
						} else {
							nextFrame = ImageLoader.randomInRange(9, 17);
							currentLine = labels[nextFrame];
						}
						resetPlayer();
						findFreePosition();
						game.nextState = 4;
						delay = 50;
						game.dirty = true;
						return;
					}
					if (players[1].current) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						delay = 50;
						game.dirtyAlt = true;
						return;
					}
					break;
				}
				if (!balls[9].inPlay) {
					if (cueBall.ready) {
						if (players[0].current) {
							players[1].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						if (players[1].current) {
							players[0].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						break;
					}
					if (players[0].current) {
						players[0].chosen = true;
						handleEvent((byte) 10, (byte) 8);
						return;
					}
					if (players[1].current) {
						players[1].chosen = true;
						handleEvent((byte) 10, (byte) 8);
						return;
					}
					break;
				}
				if (cueBall.ready) {
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
							return;
						}
						if (game.level > 4) {
							nextFrame = ImageLoader.randomInRange(29, 34);
							currentLine = labels[nextFrame];
						} else {
							nextFrame = ImageLoader.randomInRange(9, 17);
							currentLine = labels[nextFrame];
						}
						resetPlayer();
						findFreePosition();
						game.nextState = 4;
						delay = 50;
						game.dirty = true;
						return;
					}
					if (players[1].current) {
						balls[0].setPosition(startPos[0], 190);
						game.nextState = 1;
						delay = 50;
						game.dirtyAlt = true;
						return;
					}
					break;
				}
				if (this.freeMode) {
					if (players[0].current) {
						if (game.flags[3]) {
							handleEvent((byte) 11, (byte) 8);
							return;
						}
						game.nextState = 3;
						delay = 50;
						game.dirty = true;
						return;
					}
					game.nextState = 2;
					delay = 50;
					game.dirtyAlt = true;
					return;
				}
				if (players[0].current) {
					game.nextState = 2;
					delay = 50;
					game.dirtyAlt = true;
					return;
				}
				game.nextState = 3;
				delay = 50;
				game.dirty = true;
				return;
			default:
				break;
		}
	}
}
