/**
 * Decides what follows a finished shot in a two-player pool match, all inside advanceState. The
 * method marks player1 as fouled when aiming is still set, then branches on gameMode, and on
 * subMode for mode 3. Each branch reads which balls are still on the table, which Player has
 * active set, the players' group values and a few shot flags. From these it sets won flags, may
 * swap the active flags, re-spots ball 0, picks a message index, and sets the canvas screen with
 * timer2 = 50 and either pendingGo or pendingSecond. Further work is passed to handleEvent,
 * handlePhase, resolveLocks and placeSprites, and the static player1 and player2 are rebound to
 * the active player at the end of the group-based branches, so the next call finds the current
 * side there.
 */
public final class PoolGame {
    /**
     * Shared static reference. Mode 2 stores the fixed message index 12 through it rather than
     * through this, then reads the label with this.chosenIndex, so both name one value only when
     * instance is this object.
     */
    static PoolGame instance;
    /**
     * Index 0 is re-spotted at (aimOrigin[0], 175) whenever it has left the table. Ball 8 decides
     * wins in mode 2 and mode 3 subMode 1, ball 9 in mode 3 subMode 3 and mode 5. Balls 16 to 21
     * are renumbered 3 to 8 whenever the groups move to 3, so after that balls[g + 13].number
     * equals g for every g from 3 to 8.
     */
    Ball[] balls;
    GameCanvas canvas;
    /**
     * Selects the branch of advanceState: -10 runs the tip sequence and 1 to 5 the match rules;
     * any other value reaches the default case, so only the foul mark at the top takes effect.
     */
    byte gameMode;
    /**
     * Read only when gameMode is 3, where 0 to 3 pick the distance contest, the ball-8 rules, the
     * rack-clearing rules and the ball-9 rules; other values hit the inner default and change
     * nothing.
     */
    byte subMode;
    /**
     * Set together with tipMode 3 and the canvas tip lines: 5 for the step tips of the tip
     * sequence, 6 for the closing tip that appears once every ball after 0 is off the table.
     */
    private byte tipIndex;
    public byte tipMode;
    /**
     * Ball ranges for the distance contest: player 0 owns balls 1 to firstGroupCount and player 1
     * owns groupSize + 1 to groupSize + secondGroupCount. The contest runs only when both counts
     * equal groupSize; otherwise the countdown runs instead.
     */
    private int groupSize;
    private int secondGroupCount;
    private int firstGroupCount;
    /**
     * Spot in plain units, converted with FixedMath.fromInt where fixed point is needed. Ball 0 is
     * re-spotted at x = aimOrigin[0], y = 175, and the contest measures to (aimOrigin[0], 208 -
     * aimOrigin[1]), which with these values is (117, 153).
     */
    private static int[] aimOrigin = {117, 55};
    /**
     * Two entries, 0 and 1. Nearly every branch chooses its outcome by which entry has active set,
     * and players[0] gets the message, flags[3] and aimAtTarget handling that players[1] does not.
     */
    Player[] players;
    /**
     * Rebound to the players entry whose active flag is set at the end of the group-based
     * branches. advanceState reads it for the fouled flag and the group before any rebinding, so
     * those reads see the binding left by an earlier call.
     */
    public static Player player1;
    public static Player player2;
    private boolean isPaused = false;
    byte stage = 0;
    private byte hintTimer = 0;
    /**
     * Set to 50 every time a branch changes canvas.screen, always paired in the same step with
     * canvas.pendingGo or canvas.pendingSecond.
     */
    byte timer2;
    /**
     * Written only by the handover in the mode 3 subMode 0 countdown, to the index of the player
     * who takes over, before the active flags are swapped.
     */
    private byte nextPlayerIndex;
    /**
     * Index into balls of the ball whose number is compared with the active player's group; a
     * value of 3 on that ball, with group 3 and no shot flags, is what lets ball 8 win the game.
     */
    byte activeIndex;
    /**
     * When still set at settle time it marks player1 as fouled before the mode switch, and in mode
     * 3 subMode 1 it passes the turn outright.
     */
    boolean aiming = true;
    /**
     * Reset to FixedMath.fromInt(90), together with cueDirection 270, whenever the tip sequence
     * re-spots ball 0.
     */
    private int angle = FixedMath.fromInt(90);
    boolean cueBallReset;
    /**
     * aiming2 and secondPicked are read as a pair with the group: both false sends the ball at
     * activeIndex to be checked against the group, both true takes its own branch, and one alone
     * matters when paired with group 1 or group 2.
     */
    boolean aiming2 = false;
    boolean secondPicked = false;
    /**
     * hasBonus and cpuWon are read in the rack-clearing rules before every ball is off: hasBonus
     * gives the active player group 2, otherwise cpuWon gives group 1, each followed by event 7.
     * After the clear, cpuWon with group 2 runs event 7 and leaves the active flags untouched.
     */
    boolean hasBonus = false;
    boolean cpuWon = false;
    /**
     * Latches true on the first settle that finds balls 1 to 15 all off the table, at the same
     * moment as ballsStopped and breaking; advanceState never clears it.
     */
    boolean allDealt = false;
    /**
     * Picks between the two foul-free endings of the ball-9 rules, mode 3 subMode 3 and mode 5.
     */
    boolean bottomMode = true;
    /**
     * Set with allDealt. While true it forces both groups to 2 in the group check and, in mode 3
     * subMode 2, stops the group from advancing; branches that renumber balls 16 to 21 clear it
     * first.
     */
    private boolean ballsStopped;
    /**
     * Set with allDealt and cleared by the first settle that sees it: the foul-free branch in both
     * rack modes, and in mode 4 also the foul branch.
     */
    private boolean breaking;
    /**
     * Index into messages. 44 labels a handover from players[0] to players[1] and 43 the reverse;
     * 9 to 17 or 29 to 34 are random picks chosen by canvas.level; 12 is a fixed pick.
     */
    int chosenIndex;
    private String[] messages;
    private String currentLabel;
    /**
     * Nearest distance of each side's balls to the contest point. They keep their value between
     * calls, so the countdown branches compare whatever the last full contest left in them.
     */
    private int bestDistA;
    private int bestDistB;
    private int minDist;
    /**
     * Both zeroed whenever the tip sequence re-spots ball 0.
     */
    int bonusA = 0;
    int bonusB = 0;
    private int cueDirection;
    int rackX;
    int rackY;
    int aimScale = 1;
    /**
     * Starts at 20 and advanceState never restores it. A close settle takes one off in mode 1 and
     * two in mode 3 subMode 0; a settle at or above the threshold sets it to 0, which triggers the
     * handover on that same call.
     */
    private int countdown = 20;

    // Settles the outcome of the shot that has just ended, depending on the game mode.
    private void advanceState() {
        // Checked before the mode switch so every mode below sees the foul on player1;
        // advanceState only sets this flag, it never clears it.
        if (this.aiming) {
            player1.fouled = true;
        }
        switch (this.gameMode) {
            // The tip texts in this case are assigned in sequence, so when several conditions hold
            // the last one wins. For example, with ball 0 and every other ball off, tip 4 is set
            // first, then tip 6, and finally the loop replaces both with the closing tip.
            case -10: {
                // Practice mode: pick the next tip to show
                if (this.gameMode == -10 && !this.balls[1].onTable) {
                    this.tipMode = 3;
                    this.tipIndex = 5;
                    this.canvas.tipScroll = 0;
                    this.canvas.tipLines = GameCanvas.wrapText(tipTexts[4], 188, GameCanvas.font, '\n');
                }
                // i starts at 1 so the walk below never looks at ball 0.
                int i = 1;
                // Two ways to restart the drill: a foul while ball 0 is still on the table, or
                // ball 0 off with ball 1 still on and ball 2 off. Both restore angle, direction
                // and bonuses, call resetBalls before ensurePlayerReset, re-spot ball 0, report
                // event 9 and set cueBallReset.
                if (player1.fouled && this.balls[0].onTable) {
                    this.angle = FixedMath.fromInt(90);
                    this.cueDirection = 270;
                    this.bonusA = 0;
                    this.bonusB = 0;
                    resetBalls();
                    ensurePlayerReset();
                    this.balls[0].setPosition(aimOrigin[0], 175);
                    handleEvent((byte) 9, (byte) 8);
                    this.cueBallReset = true;
                    this.tipMode = 3;
                    this.tipIndex = 5;
                    this.canvas.tipScroll = 0;
                    this.canvas.tipLines = GameCanvas.wrapText(tipTexts[5], 188, GameCanvas.font, '\n');
                } else if (!this.balls[0].onTable && this.balls[1].onTable && !this.balls[2].onTable) {
                    this.angle = FixedMath.fromInt(90);
                    this.cueDirection = 270;
                    this.bonusA = 0;
                    this.bonusB = 0;
                    resetBalls();
                    ensurePlayerReset();
                    this.balls[0].setPosition(aimOrigin[0], 175);
                    handleEvent((byte) 9, (byte) 8);
                    this.cueBallReset = true;
                    this.tipMode = 3;
                    this.tipIndex = 5;
                    this.canvas.tipScroll = 0;
                    this.canvas.tipLines = GameCanvas.wrapText(tipTexts[5], 188, GameCanvas.font, '\n');
                } else if (!this.balls[0].onTable) {
                    this.tipMode = 3;
                    this.tipIndex = 5;
                    this.canvas.tipScroll = 0;
                    this.canvas.tipLines = GameCanvas.wrapText(tipTexts[6], 188, GameCanvas.font, '\n');
                }
                // Walks up from ball 1 while balls are off, so the closing tip is set only when
                // the walk reaches the last index, that is, when balls 1 to the end are all off.
                // With five balls and ball 3 still on, the walk stops at i = 3 and no closing tip
                // is set.
                for (; i < this.balls.length && !this.balls[i].onTable; i++) {
                    if (i == this.balls.length - 1) {
                        this.tipMode = 3;
                        this.tipIndex = 6;
                        this.canvas.tipScroll = 0;
                        // The closing text gets one of two endings, chosen by whether
                        // canvas.previousScreen is 2.
                        if (this.canvas.previousScreen == 2) {
                            this.canvas.tipLines = GameCanvas.wrapText(new StringBuffer().append(tipTexts[7])
                                    .append("\u76f8\u4fe1\u4f60\u5728\u5546\u5e97\u91cc\u4e5f\u770b\u5230\u4e86\uff0c\u597d\u4e86\uff0c\u4e0b\u9762\u5c31\u770b\u8981\u4f60\u81ea\u5df1\u7684\u8868\u6f14\u4e86\uff01")
                                    .toString(), 188, GameCanvas.font, '\n');
                        } else {
                            this.canvas.tipLines = GameCanvas.wrapText(new StringBuffer().append(tipTexts[7])
                                    .append("\u800c\u4e14\u5546\u5e97\u91cc\u8fd8\u6709\u5f88\u591a\u597d\u4e1c\u897f\u54e6\uff0c\u8d76\u5feb\u53bb\u770b\u770b\u5427\uff01\u597d\u4e86\uff0c\u4e0b\u9762\u5c31\u770b\u8981\u4f60\u81ea\u5df1\u7684\u8868\u6f14\u4e86\uff01")
                                    .toString(), 188, GameCanvas.font, '\n');
                        }
                    }
                }
                // Whenever ball 0 is off at this point it is re-spotted with event 9; otherwise
                // event 7 is sent. handlePhase then runs on every path through this mode.
                if (!this.balls[0].onTable) {
                    this.angle = FixedMath.fromInt(90);
                    this.cueDirection = 270;
                    this.bonusA = 0;
                    this.bonusB = 0;
                    ensurePlayerReset();
                    this.balls[0].setPosition(aimOrigin[0], 175);
                    handleEvent((byte) 9, (byte) 8);
                    this.cueBallReset = true;
                } else {
                    handleEvent((byte) 7, (byte) 8);
                }
                handlePhase();
                return;
            }
            // Distance contest: when both sides hold all groupSize balls, the side whose nearest
            // ball lies closest to (aimOrigin[0], 208 - aimOrigin[1]) wins. Otherwise a countdown
            // runs for the active side only.
            case 1:
                if (this.secondGroupCount == this.groupSize && this.firstGroupCount == this.groupSize) {
                    // The minimum starts above any distance, so only player 0's balls on the table
                    // now count, just as player 1's side below counts only its own balls.
                    this.minDist = Integer.MAX_VALUE;
                    // Player 0's range ends at firstGroupCount, which equals groupSize on this
                    // path.
                    for (int i = 1; i <= this.firstGroupCount; i++) {
                        this.bestDistA = Geometry.distance(this.balls[i].x, this.balls[i].y, FixedMath.fromInt(aimOrigin[0]), FixedMath.fromInt(208 - aimOrigin[1]));
                        this.minDist = this.minDist < this.bestDistA ? this.minDist : this.bestDistA;
                    }
                    this.bestDistA = this.minDist;
                    // Player 1's minimum is seeded with its first ball, balls[groupSize + 1], so
                    // its loop starts at 2; with groupSize 3 it covers balls 4, 5 and 6.
                    this.bestDistB = Geometry.distance(this.balls[1 + this.groupSize].x, this.balls[1 + this.groupSize].y, FixedMath.fromInt(aimOrigin[0]), FixedMath.fromInt(208 - aimOrigin[1]));
                    this.minDist = this.bestDistB;
                    for (int i = 2; i <= this.secondGroupCount; i++) {
                        this.bestDistB = Geometry.distance(this.balls[i + this.groupSize].x, this.balls[i + this.groupSize].y, FixedMath.fromInt(aimOrigin[0]), FixedMath.fromInt(208 - aimOrigin[1]));
                        this.minDist = this.minDist < this.bestDistB ? this.minDist : this.bestDistB;
                    }
                    this.bestDistB = this.minDist;
                    // Strict comparison, so a tie goes to players[1]: with both minima at 500,
                    // players[1].won is set.
                    if (this.bestDistA < this.bestDistB) {
                        this.players[0].won = true;
                    } else {
                        this.players[1].won = true;
                    }
                    handleEvent((byte) 10, (byte) 8);
                    return;
                }
                // Only the active side counts down. For players[0], canvas.flags[3] ends the
                // settle with event 11 before any countdown step; players[1] has no such check.
                if (this.players[0].active) {
                    if (this.canvas.flags[3]) {
                        handleEvent((byte) 11, (byte) 8);
                        return;
                    }
                    // A best distance under 36864 shortens the countdown by one, so from 20 it
                    // takes twenty such settles to reach 0. A distance at or above it zeroes the
                    // countdown, and the handover below fires on the same call.
                    if (this.bestDistA < 36864) {
                        this.countdown--;
                    } else {
                        this.countdown = 0;
                    }
                    if (this.countdown == 0) {
                        // The handover re-spots ball 0 and shows screen 9 with pendingGo; the
                        // players[1] handover below uses screen 1 with pendingSecond.
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 9;
                        this.timer2 = 50;
                        this.canvas.pendingGo = true;
                        return;
                    }
                    break;
                }
                if (this.players[1].active) {
                    if (this.bestDistB < 36864) {
                        this.countdown--;
                    } else {
                        this.countdown = 0;
                    }
                    if (this.countdown == 0) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                        return;
                    }
                }
                break;
            // Rules keyed on ball 0, ball 8 and each player's group. No branch of this case
            // returns early, so resolveLocks runs after every outcome, including the ones that
            // send event 10.
            case 2:
                // Ball 0 off: if ball 8 went too, the non-active player wins. Otherwise players[0]
                // gets a random message, ensurePlayerReset and aimAtTarget and screen 4, while
                // players[1] only has ball 0 re-spotted and sees screen 1.
                if (!this.balls[0].onTable) {
                    if (!this.balls[8].onTable) {
                        if (this.players[0].active) {
                            this.players[1].won = true;
                            handleEvent((byte) 10, (byte) 8);
                        } else if (this.players[1].active) {
                            this.players[0].won = true;
                            handleEvent((byte) 10, (byte) 8);
                        }
                    } else if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                        } else {
                            // Above level 4 the message index is drawn from 29 to 34, otherwise
                            // from 9 to 17. hintTimer is raised only on this path; the other
                            // message paths of this mode set it back to 0.
                            if (this.canvas.level > 4) {
                                this.chosenIndex = Draw.randomInRange(29, 34);
                                this.currentLabel = this.messages[this.chosenIndex];
                            } else {
                                this.chosenIndex = Draw.randomInRange(9, 17);
                                this.currentLabel = this.messages[this.chosenIndex];
                            }
                            this.hintTimer++;
                            ensurePlayerReset();
                            aimAtTarget();
                            this.canvas.screen = 4;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else if (this.players[1].active) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.canvas.pendingSecond = true;
                        this.timer2 = 50;
                    }
                } else if (!this.balls[8].onTable) {
                    if (this.players[0].active && this.players[0].group == 3 && !this.aiming2 && !this.secondPicked && this.balls[this.activeIndex].number == 3) {
                        this.players[0].won = true;
                    } else if (this.players[1].active && this.players[1].group == 3 && !this.aiming2 && !this.secondPicked && this.balls[this.activeIndex].number == 3) {
                        this.players[1].won = true;
                    } else if (this.players[0].active && this.players[0].group != 3) {
                        this.players[1].won = true;
                    } else if (this.players[1].active && this.players[1].group != 3) {
                        this.players[0].won = true;
                    } else if (this.players[0].active && this.players[0].group == 3 && (this.aiming2 || this.secondPicked || this.balls[this.activeIndex].number != 3)) {
                        this.players[1].won = true;
                    } else if (this.players[1].active && this.players[1].group == 3 && (this.aiming2 || this.secondPicked || this.balls[this.activeIndex].number != 3)) {
                        this.players[0].won = true;
                    }
                    handleEvent((byte) 10, (byte) 8);
                } else if (this.players[0].group == 0) {
                    handlePhase();
                } else if (this.aiming2 && this.secondPicked) {
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                        } else {
                            if (this.canvas.level > 4) {
                                this.chosenIndex = Draw.randomInRange(29, 34);
                                this.currentLabel = this.messages[this.chosenIndex];
                            } else {
                                this.chosenIndex = Draw.randomInRange(9, 17);
                                this.currentLabel = this.messages[this.chosenIndex];
                            }
                            this.hintTimer = 0;
                            this.canvas.screen = 4;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else if (this.players[1].active) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                    }
                } else if (!this.aiming2 && !this.secondPicked) {
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                        } else {
                            if (this.canvas.level > 4) {
                                this.chosenIndex = Draw.randomInRange(29, 34);
                                this.currentLabel = this.messages[this.chosenIndex];
                            } else {
                                this.chosenIndex = Draw.randomInRange(9, 17);
                                this.currentLabel = this.messages[this.chosenIndex];
                            }
                            if (this.balls[this.activeIndex].number != this.players[0].group) {
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 6;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else {
                                this.canvas.screen = 3;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            }
                        }
                    } else if (this.players[1].active) {
                        if (this.balls[this.activeIndex].number != this.players[1].group) {
                            this.balls[0].setPosition(aimOrigin[0], 175);
                            this.canvas.screen = 1;
                            this.timer2 = 50;
                            this.canvas.pendingSecond = true;
                        } else {
                            this.canvas.screen = 2;
                            this.timer2 = 50;
                            this.canvas.pendingSecond = true;
                        }
                    }
                } else if (this.players[0].active && this.players[0].group == 1 && this.secondPicked && !this.aiming2 || this.players[0].active && this.players[0].group == 2 && !this.secondPicked && this.aiming2) {
                    if (this.players[0].active) {
                        // A ball outside the group ends with the fixed message 12. It is stored
                        // after the random pick, so the random index is replaced; a ball inside
                        // the group sends event 7.
                        if (this.balls[this.activeIndex].number != this.players[0].group) {
                            if (this.canvas.flags[3]) {
                                handleEvent((byte) 11, (byte) 8);
                            } else {
                                if (this.canvas.level > 4) {
                                    this.chosenIndex = Draw.randomInRange(29, 34);
                                    this.currentLabel = this.messages[this.chosenIndex];
                                } else {
                                    this.chosenIndex = Draw.randomInRange(9, 17);
                                    this.currentLabel = this.messages[this.chosenIndex];
                                }
                                ensurePlayerReset();
                                aimAtTarget();
                                this.hintTimer = 0;
                                instance.chosenIndex = 12;
                                this.currentLabel = this.messages[this.chosenIndex];
                                this.canvas.screen = 4;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            }
                        } else {
                            handleEvent((byte) 7, (byte) 8);
                        }
                    } else if (this.players[1].active) {
                        if (this.balls[this.activeIndex].number != this.players[1].group) {
                            this.balls[0].setPosition(aimOrigin[0], 175);
                            this.canvas.screen = 1;
                            this.canvas.pendingSecond = true;
                            this.timer2 = 50;
                        } else {
                            this.canvas.screen = 3;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    }
                } else if (this.players[1].active && this.players[1].group == 1 && this.secondPicked && !this.aiming2 || this.players[1].active && this.players[1].group == 2 && !this.secondPicked && this.aiming2) {
                    if (this.players[0].active) {
                        if (this.balls[this.activeIndex].number != this.players[0].group) {
                            if (this.canvas.flags[3]) {
                                handleEvent((byte) 11, (byte) 8);
                            } else {
                                if (this.canvas.level > 4) {
                                    this.chosenIndex = Draw.randomInRange(29, 34);
                                    this.currentLabel = this.messages[this.chosenIndex];
                                } else {
                                    this.chosenIndex = Draw.randomInRange(9, 17);
                                    this.currentLabel = this.messages[this.chosenIndex];
                                }
                                ensurePlayerReset();
                                aimAtTarget();
                                this.hintTimer = 0;
                                instance.chosenIndex = 12;
                                this.currentLabel = this.messages[this.chosenIndex];
                                this.canvas.screen = 4;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            }
                        } else {
                            handleEvent((byte) 7, (byte) 8);
                        }
                    } else if (this.players[1].active) {
                        if (this.balls[this.activeIndex].number != this.players[1].group) {
                            this.balls[0].setPosition(aimOrigin[0], 175);
                            this.canvas.screen = 1;
                            this.canvas.pendingSecond = true;
                            this.timer2 = 50;
                        } else {
                            this.canvas.screen = 3;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    }
                } else if (this.players[0].active) {
                    if (this.canvas.flags[3]) {
                        handleEvent((byte) 11, (byte) 8);
                    } else {
                        ensurePlayerReset();
                        aimAtTarget();
                        this.hintTimer = 0;
                        instance.chosenIndex = 12;
                        this.currentLabel = this.messages[this.chosenIndex];
                        this.canvas.screen = 4;
                        this.timer2 = 50;
                        this.canvas.pendingGo = true;
                    }
                } else if (this.players[1].active) {
                    if (this.players[1].group == 1 && this.aiming2) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                    } else if (this.players[1].group == 2 && this.secondPicked) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                    }
                }
                resolveLocks();
                return;
            // Mode 3 applies, by subMode, rules close to those of modes 1, 2, 4 and 5, but it
            // passes the turn itself: it swaps the active flags, stores 44 or 43 in chosenIndex
            // and shows screen 12 or 13.
            case 3:
                switch (this.subMode) {
                    case 0:
                        // The same contest as mode 1. Because it returns here, the countdown only
                        // runs while either side is short of groupSize balls.
                        if (this.secondGroupCount == this.groupSize && this.firstGroupCount == this.groupSize) {
                            // As in mode 1, the minimum starts above any distance.
                            this.minDist = Integer.MAX_VALUE;
                            for (int i = 1; i <= this.firstGroupCount; i++) {
                                this.bestDistA = Geometry.distance(this.balls[i].x, this.balls[i].y, FixedMath.fromInt(aimOrigin[0]), FixedMath.fromInt(208 - aimOrigin[1]));
                                this.minDist = this.minDist < this.bestDistA ? this.minDist : this.bestDistA;
                            }
                            this.bestDistA = this.minDist;
                            this.bestDistB = Geometry.distance(this.balls[1 + this.groupSize].x, this.balls[1 + this.groupSize].y, FixedMath.fromInt(aimOrigin[0]), FixedMath.fromInt(208 - aimOrigin[1]));
                            this.minDist = this.bestDistB;
                            for (int i = 2; i <= this.secondGroupCount; i++) {
                                this.bestDistB = Geometry.distance(this.balls[i + this.groupSize].x, this.balls[i + this.groupSize].y, FixedMath.fromInt(aimOrigin[0]), FixedMath.fromInt(208 - aimOrigin[1]));
                                this.minDist = this.minDist < this.bestDistB ? this.minDist : this.bestDistB;
                            }
                            this.bestDistB = this.minDist;
                            if (this.bestDistA < this.bestDistB) {
                                this.players[0].won = true;
                            } else {
                                this.players[1].won = true;
                            }
                            handleEvent((byte) 10, (byte) 8);
                            return;
                        }
                        // Unlike mode 1, the countdown drops once on every settle that reaches
                        // this point and again when the active side is under 36864. From 20 it
                        // therefore reaches 0 after ten close settles: 20, 18, and so on down to
                        // 0.
                        this.countdown--;
                        if (this.players[0].active) {
                            if (this.bestDistA < 36864) {
                                this.countdown--;
                            } else {
                                this.countdown = 0;
                            }
                            if (this.countdown == 0) {
                                // nextPlayerIndex records who takes over before the active flags
                                // are swapped; 44 labels the hand from players[0] to players[1],
                                // and 43 below the reverse.
                                this.nextPlayerIndex = 1;
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.chosenIndex = 44;
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                                return;
                            }
                            break;
                        }
                        if (this.players[1].active) {
                            if (this.bestDistB < 36864) {
                                this.countdown--;
                            } else {
                                this.countdown = 0;
                            }
                            if (this.countdown == 0) {
                                this.nextPlayerIndex = 0;
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                                return;
                            }
                        }
                        break;
                    // Like mode 2, but every ending that does not finish the game swaps the active
                    // flags here and shows screen 12, with ball 0 re-spotted, or screen 13, with
                    // ball 0 left where it lies.
                    case 1:
                        if (!this.balls[0].onTable) {
                            if (!this.balls[8].onTable) {
                                if (this.players[0].active) {
                                    this.players[1].won = true;
                                    handleEvent((byte) 10, (byte) 8);
                                } else if (this.players[1].active) {
                                    this.players[0].won = true;
                                    handleEvent((byte) 10, (byte) 8);
                                }
                            } else if (this.players[0].active) {
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.chosenIndex = 44;
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else if (this.players[1].active) {
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            }
                        } else if (!this.balls[8].onTable) {
                            if (this.players[0].active && this.players[0].group == 3 && !this.aiming2 && !this.secondPicked && this.balls[this.activeIndex].number == 3) {
                                this.players[0].won = true;
                            } else if (this.players[1].active && this.players[1].group == 3 && !this.aiming2 && !this.secondPicked && this.balls[this.activeIndex].number == 3) {
                                this.players[1].won = true;
                            } else if (this.players[0].active && this.players[0].group != 3) {
                                this.players[1].won = true;
                            } else if (this.players[1].active && this.players[1].group != 3) {
                                this.players[0].won = true;
                            }
                            handleEvent((byte) 10, (byte) 8);
                        } else if (this.aiming) {
                            if (this.players[0].active) {
                                this.chosenIndex = 44;
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else if (this.players[1].active) {
                                this.chosenIndex = 43;
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            }
                        } else if (this.players[0].group == 0) {
                            handlePhase();
                        } else if (this.aiming2 && this.secondPicked) {
                            if (this.players[0].active) {
                                this.chosenIndex = 44;
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else if (this.players[1].active) {
                                this.chosenIndex = 43;
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            }
                        } else if (!this.aiming2 && !this.secondPicked) {
                            if (this.players[0].active) {
                                if (this.balls[this.activeIndex].number != this.players[0].group) {
                                    this.chosenIndex = 44;
                                    this.players[0].active = false;
                                    this.players[1].active = true;
                                    this.balls[0].setPosition(aimOrigin[0], 175);
                                    this.canvas.screen = 12;
                                    this.timer2 = 50;
                                    this.canvas.pendingGo = true;
                                } else {
                                    this.chosenIndex = 44;
                                    this.players[0].active = false;
                                    this.players[1].active = true;
                                    this.canvas.screen = 13;
                                    this.timer2 = 50;
                                    this.canvas.pendingGo = true;
                                }
                            } else if (this.players[1].active) {
                                if (this.balls[this.activeIndex].number != this.players[1].group) {
                                    this.chosenIndex = 43;
                                    this.players[1].active = false;
                                    this.players[0].active = true;
                                    this.balls[0].setPosition(aimOrigin[0], 175);
                                    this.canvas.screen = 12;
                                    this.timer2 = 50;
                                    this.canvas.pendingSecond = true;
                                } else {
                                    this.chosenIndex = 43;
                                    this.players[1].active = false;
                                    this.players[0].active = true;
                                    this.canvas.screen = 13;
                                    this.timer2 = 50;
                                    this.canvas.pendingSecond = true;
                                }
                            }
                        } else if (this.players[0].active && this.players[0].group == 1 && this.secondPicked && !this.aiming2
                                || this.players[0].active && this.players[0].group == 2 && !this.secondPicked && this.aiming2) {
                            if (this.players[0].active) {
                                if (this.balls[this.activeIndex].number != this.players[0].group) {
                                    this.chosenIndex = 44;
                                    this.players[0].active = false;
                                    this.players[1].active = true;
                                    this.balls[0].setPosition(aimOrigin[0], 175);
                                    this.canvas.screen = 12;
                                    this.timer2 = 50;
                                    this.canvas.pendingGo = true;
                                } else {
                                    handleEvent((byte) 7, (byte) 8);
                                }
                            } else if (this.players[1].active) {
                                if (this.balls[this.activeIndex].number != this.players[1].group) {
                                    this.players[1].active = false;
                                    this.players[0].active = true;
                                    this.chosenIndex = 43;
                                    this.balls[0].setPosition(aimOrigin[0], 175);
                                    this.canvas.screen = 12;
                                    this.timer2 = 50;
                                    this.canvas.pendingSecond = true;
                                } else {
                                    handleEvent((byte) 7, (byte) 8);
                                }
                            }
                        } else if (this.players[1].active && this.players[1].group == 1 && this.secondPicked && !this.aiming2
                                || this.players[1].active && this.players[1].group == 2 && !this.secondPicked && this.aiming2) {
                            if (this.players[0].active) {
                                if (this.balls[this.activeIndex].number != this.players[0].group) {
                                    this.chosenIndex = 44;
                                    this.players[0].active = false;
                                    this.players[1].active = true;
                                    this.balls[0].setPosition(aimOrigin[0], 175);
                                    this.canvas.screen = 12;
                                    this.timer2 = 50;
                                    this.canvas.pendingGo = true;
                                } else {
                                    handleEvent((byte) 7, (byte) 8);
                                }
                            } else if (this.players[1].active) {
                                if (this.balls[this.activeIndex].number != this.players[1].group) {
                                    this.players[1].active = false;
                                    this.players[0].active = true;
                                    this.chosenIndex = 43;
                                    this.balls[0].setPosition(aimOrigin[0], 175);
                                    this.canvas.screen = 12;
                                    this.timer2 = 50;
                                    this.canvas.pendingSecond = true;
                                } else {
                                    handleEvent((byte) 7, (byte) 8);
                                }
                            }
                        } else if (this.players[0].active) {
                            if (this.players[0].group == 1 && this.aiming2) {
                                this.chosenIndex = 44;
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else if (this.players[0].group == 2 && this.secondPicked) {
                                this.chosenIndex = 44;
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            }
                        } else if (this.players[1].active) {
                            if (this.players[1].group == 1 && this.aiming2) {
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            } else if (this.players[1].group == 2 && this.secondPicked) {
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            }
                        }
                        resolveLocks();
                        return;
                    // Rack-clearing rules: once renumbered, balls 16 to 21 carry numbers 3 to 8,
                    // and the group value climbs from 3 to 8 as each target ball balls[group + 13]
                    // leaves the table.
                    case 2:
                        if (!this.allDealt) {
                            // Stops at the first ball from 1 to 15 still on the table, so i
                            // reaches 15 only when all fifteen are off; that one settle sets
                            // allDealt, ballsStopped and breaking together.
                            for (int i = 1; i < 16 && !this.balls[i].onTable; i++) {
                                if (i == 15) {
                                    this.allDealt = true;
                                    this.ballsStopped = true;
                                    this.breaking = true;
                                }
                            }
                        }
                        // awardPoints runs on every settle of this sub-mode, before any of the
                        // group decisions below.
                        awardPoints();
                        // Once allDealt, a group below 3 is settled. It becomes 2 when
                        // ballsStopped is set, or when there was no foul, the ball at activeIndex
                        // is off and the group is not already 2; otherwise balls 16 to 21 are
                        // renumbered and the group becomes 3. The && terms group before the ||
                        // ballsStopped.
                        if (player1.group < 3 && this.allDealt) {
                            if (!player1.fouled && !this.balls[this.activeIndex].onTable && player1.group != 2 || this.ballsStopped) {
                                this.players[0].group = this.players[1].group = 2;
                            } else {
                                for (int i = 16; i < 22; i++) {
                                    // i - 13 maps ball 16 to number 3 and ball 21 to 8, so balls[g
                                    // + 13] is the ball numbered g.
                                    this.balls[i].number = i - 13;
                                }
                                this.players[0].group = this.players[1].group = 3;
                            }
                        }
                        // First foul-free settle after the clear: both groups become 2, player1
                        // and player2 are rebound to the active and the other player, and
                        // placeSprites gets 15 (group 2 plus 13) and 22.
                        if (this.breaking && !player1.fouled) {
                            this.breaking = false;
                            handleEvent((byte) 7, (byte) 8);
                            this.players[0].group = this.players[1].group = 2;
                            if (this.players[0].active) {
                                player1 = this.players[0];
                                player2 = this.players[1];
                            } else {
                                player1 = this.players[1];
                                player2 = this.players[0];
                            }
                            placeSprites(player1.group + 13, 22);
                            return;
                        }
                        // Ball 0 off: before the clear both groups drop to 1; after it, a pending
                        // ballsStopped is spent renumbering the group balls and setting group 3.
                        // ensurePlayerReset then runs and the turn passes with ball 0 re-spotted.
                        if (!this.balls[0].onTable) {
                            if (!this.allDealt) {
                                this.players[0].group = 1;
                                this.players[1].group = 1;
                            } else if (this.ballsStopped) {
                                this.ballsStopped = false;
                                for (int i = 16; i < 22; i++) {
                                    this.balls[i].number = i - 13;
                                }
                                this.players[0].group = this.players[1].group = 3;
                            }
                            ensurePlayerReset();
                            if (this.players[0].active) {
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.chosenIndex = 44;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else if (this.players[1].active) {
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            }
                        } else if (!this.allDealt) {
                            if (player1.fouled) {
                                this.players[0].group = 1;
                                this.players[1].group = 1;
                                if (this.players[0].active) {
                                    this.players[0].active = false;
                                    this.players[1].active = true;
                                    this.chosenIndex = 44;
                                    this.balls[0].setPosition(aimOrigin[0], 175);
                                    this.canvas.screen = 12;
                                    this.timer2 = 50;
                                    this.canvas.pendingGo = true;
                                } else {
                                    this.players[1].active = false;
                                    this.players[0].active = true;
                                    this.chosenIndex = 43;
                                    this.cueBallReset = true;
                                    this.balls[0].setPosition(aimOrigin[0], 175);
                                    this.canvas.screen = 12;
                                    this.timer2 = 50;
                                    this.canvas.pendingSecond = true;
                                }
                            } else if (this.hasBonus) {
                                if (this.players[0].active) {
                                    this.players[0].group = 2;
                                    handleEvent((byte) 7, (byte) 8);
                                } else {
                                    this.players[1].group = 2;
                                    handleEvent((byte) 7, (byte) 8);
                                }
                            } else if (this.cpuWon) {
                                if (this.players[0].active) {
                                    this.players[0].group = 1;
                                    handleEvent((byte) 7, (byte) 8);
                                } else {
                                    this.players[1].group = 1;
                                    handleEvent((byte) 7, (byte) 8);
                                }
                            } else {
                                this.players[0].group = 1;
                                this.players[1].group = 1;
                                if (this.players[0].active) {
                                    this.chosenIndex = 44;
                                    this.players[0].active = false;
                                    this.players[1].active = true;
                                    this.canvas.screen = 13;
                                    this.timer2 = 50;
                                    this.canvas.pendingGo = true;
                                } else {
                                    this.chosenIndex = 43;
                                    this.players[1].active = false;
                                    this.players[0].active = true;
                                    this.canvas.screen = 13;
                                    this.timer2 = 50;
                                    this.canvas.pendingSecond = true;
                                }
                            }
                        } else if (player1.fouled) {
                            this.ballsStopped = false;
                            for (int i = 16; i < 22; i++) {
                                this.balls[i].number = i - 13;
                            }
                            if (player1.group < 3) {
                                this.players[0].group = this.players[1].group = 3;
                            }
                            if (this.players[0].active) {
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.chosenIndex = 44;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else {
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            }
                        } else if (player1.group == 2) {
                            this.ballsStopped = false;
                            for (int i = 16; i < 22; i++) {
                                this.balls[i].number = i - 13;
                            }
                            this.players[0].group = this.players[1].group = 3;
                            if (this.cpuWon) {
                                if (this.players[0].active) {
                                    handleEvent((byte) 7, (byte) 8);
                                } else {
                                    handleEvent((byte) 7, (byte) 8);
                                }
                            } else if (this.players[0].active) {
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.chosenIndex = 44;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else {
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            }
                        } else if (this.balls[player1.group + 13].onTable) {
                            if (this.players[0].active) {
                                this.chosenIndex = 44;
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.canvas.screen = 13;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            } else {
                                this.chosenIndex = 43;
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.canvas.screen = 13;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                            }
                        } else if (player1.group > 2) {
                            if (player1.group == 8) {
                                if (this.players[0].score > this.players[1].score) {
                                    this.players[0].won = true;
                                } else {
                                    this.players[1].won = true;
                                }
                                handleEvent((byte) 10, (byte) 8);
                            } else {
                                boolean firstActive = this.players[0].active;
                                handleEvent((byte) 7, (byte) 8);
                            }
                            if (!this.ballsStopped) {
                                player1.group++;
                            }
                            // Prints the group value after the increment step to standard output.
                            System.out.println(new StringBuffer().append("playerNow.color == ").append(player1.group)
                                    .toString());
                            player2.group = player1.group;
                            this.players[0].group = this.players[1].group = player1.group;
                        }
                        // Everything above read player1 as bound before this call. Rebinding it
                        // here, after any swap of the active flags, makes it the player whose
                        // active flag is now set, and placeSprites uses that player's group.
                        if (this.players[0].active) {
                            player1 = this.players[0];
                            player2 = this.players[1];
                        } else {
                            player1 = this.players[1];
                            player2 = this.players[0];
                        }
                        placeSprites(player1.group + 13, 22);
                        break;
                    // Ball-9 rules: handlePhase runs first on every settle. With ball 0 off, the
                    // opponent wins if ball 9 went too; otherwise the turn passes with ball 0
                    // re-spotted.
                    case 3:
                        handlePhase();
                        if (!this.balls[0].onTable) {
                            if (!this.balls[9].onTable) {
                                if (this.players[0].active) {
                                    this.players[1].won = true;
                                    handleEvent((byte) 10, (byte) 8);
                                    return;
                                }
                                if (this.players[1].active) {
                                    this.players[0].won = true;
                                    handleEvent((byte) 10, (byte) 8);
                                    return;
                                }
                                break;
                            }
                            if (this.players[0].active) {
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.chosenIndex = 44;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                                return;
                            }
                            if (this.players[1].active) {
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                                return;
                            }
                            break;
                        }
                        // Ball 9 down with ball 0 on: a foul gives the game to the opponent, and a
                        // clean shot gives it to the active player.
                        if (!this.balls[9].onTable) {
                            if (player1.fouled) {
                                if (this.players[0].active) {
                                    this.players[1].won = true;
                                    handleEvent((byte) 10, (byte) 8);
                                    return;
                                }
                                if (this.players[1].active) {
                                    this.players[0].won = true;
                                    handleEvent((byte) 10, (byte) 8);
                                    return;
                                }
                                break;
                            }
                            if (this.players[0].active) {
                                this.players[0].won = true;
                                handleEvent((byte) 10, (byte) 8);
                                return;
                            }
                            if (this.players[1].active) {
                                this.players[1].won = true;
                                handleEvent((byte) 10, (byte) 8);
                                return;
                            }
                            break;
                        }
                        // A foul with ball 9 still on passes the turn and re-spots ball 0.
                        if (player1.fouled) {
                            if (this.players[0].active) {
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.chosenIndex = 44;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                                return;
                            }
                            if (this.players[1].active) {
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.players[1].active = false;
                                this.players[0].active = true;
                                this.chosenIndex = 43;
                                this.balls[0].setPosition(aimOrigin[0], 175);
                                this.canvas.screen = 12;
                                this.timer2 = 50;
                                this.canvas.pendingSecond = true;
                                return;
                            }
                            break;
                        }
                        // bottomMode passes the turn in both directions, but only the hand to
                        // players[0] re-spots ball 0 and uses screen 12, while players[0] handing
                        // over gets screen 13. Without bottomMode, event 7 runs and the active
                        // flags stay.
                        if (this.bottomMode) {
                            if (this.players[0].active) {
                                this.chosenIndex = 44;
                                this.players[0].active = false;
                                this.players[1].active = true;
                                this.canvas.screen = 13;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                                return;
                            }
                            this.chosenIndex = 43;
                            this.players[1].active = false;
                            this.players[0].active = true;
                            this.balls[0].setPosition(aimOrigin[0], 175);
                            this.canvas.screen = 12;
                            this.timer2 = 50;
                            this.canvas.pendingSecond = true;
                            return;
                        }
                        if (this.players[0].active) {
                            handleEvent((byte) 7, (byte) 8);
                            return;
                        }
                        handleEvent((byte) 7, (byte) 8);
                        return;
                    default:
                        break;
                }
                break;
            // Same group rules as mode 3 subMode 2, but this case never swaps the active flags;
            // outcomes show through screens 1 to 4 with pendingGo or pendingSecond. placeSprites
            // with player1.group + 13 runs at the end of every path.
            case 4:
                if (!this.allDealt) {
                    // Same latch as in mode 3 subMode 2: allDealt, ballsStopped and breaking are
                    // set only when balls 1 to 15 are all off.
                    for (int i = 1; i < 16 && !this.balls[i].onTable; i++) {
                        if (i == 15) {
                            this.allDealt = true;
                            this.ballsStopped = true;
                            this.breaking = true;
                        }
                    }
                }
                awardPoints();
                if (player1.group < 3 && this.allDealt) {
                    if (!player1.fouled && !this.balls[this.activeIndex].onTable && player1.group != 2 || this.ballsStopped) {
                        this.players[0].group = this.players[1].group = 2;
                    } else {
                        for (int i = 16; i < 22; i++) {
                            this.balls[i].number = i - 13;
                        }
                        this.players[0].group = this.players[1].group = 3;
                    }
                }
                // After the clear without a foul the group becomes 2. players[0] being active
                // shows screen 2 with pendingSecond, and players[1] shows screen 3 with pendingGo.
                if (this.breaking && !player1.fouled) {
                    this.breaking = false;
                    if (this.players[0].active) {
                        this.canvas.screen = 2;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                    } else {
                        this.canvas.screen = 3;
                        this.timer2 = 50;
                        this.canvas.pendingGo = true;
                    }
                    this.players[0].group = this.players[1].group = 2;
                    if (this.players[0].active) {
                        player1 = this.players[0];
                        player2 = this.players[1];
                    } else {
                        player1 = this.players[1];
                        player2 = this.players[0];
                    }
                    placeSprites(player1.group + 13, 22);
                    return;
                }
                // Mode 4 also spends breaking on a foul: the group balls are renumbered and both
                // groups become 3. players[0] gets a random message and screen 4, while players[1]
                // has ball 0 re-spotted and sees screen 1. player1 is not rebound on this path
                // before placeSprites.
                if (this.breaking && player1.fouled) {
                    this.breaking = false;
                    for (int i = 16; i < 22; i++) {
                        this.balls[i].number = i - 13;
                    }
                    this.players[0].group = this.players[1].group = 3;
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                        } else {
                            if (this.canvas.level > 4) {
                                this.chosenIndex = Draw.randomInRange(29, 34);
                                this.currentLabel = this.messages[this.chosenIndex];
                            } else {
                                this.chosenIndex = Draw.randomInRange(9, 17);
                                this.currentLabel = this.messages[this.chosenIndex];
                            }
                            ensurePlayerReset();
                            aimAtTarget();
                            this.canvas.screen = 4;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else if (this.players[1].active) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.canvas.pendingSecond = true;
                        this.timer2 = 50;
                    }
                    placeSprites(player1.group + 13, 22);
                    return;
                }
                // Ball 0 off: groups are handled as in mode 3 subMode 2. players[0] then takes the
                // message path with screen 4, and players[1] has ball 0 re-spotted with screen 1.
                if (!this.balls[0].onTable) {
                    if (!this.allDealt) {
                        this.players[0].group = 1;
                        this.players[1].group = 1;
                    } else if (this.ballsStopped) {
                        this.ballsStopped = false;
                        for (int i = 16; i < 22; i++) {
                            this.balls[i].number = i - 13;
                        }
                        this.players[0].group = this.players[1].group = 3;
                    }
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                        } else {
                            if (this.canvas.level > 4) {
                                this.chosenIndex = Draw.randomInRange(29, 34);
                                this.currentLabel = this.messages[this.chosenIndex];
                            } else {
                                this.chosenIndex = Draw.randomInRange(9, 17);
                                this.currentLabel = this.messages[this.chosenIndex];
                            }
                            ensurePlayerReset();
                            aimAtTarget();
                            this.canvas.screen = 4;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else if (this.players[1].active) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.canvas.pendingSecond = true;
                        this.timer2 = 50;
                    }
                } else if (!this.allDealt) {
                    if (player1.fouled) {
                        this.players[0].group = 1;
                        this.players[1].group = 1;
                        if (this.players[0].active) {
                            if (this.canvas.flags[3]) {
                                handleEvent((byte) 11, (byte) 8);
                            } else {
                                if (this.canvas.level > 4) {
                                    this.chosenIndex = Draw.randomInRange(29, 34);
                                    this.currentLabel = this.messages[this.chosenIndex];
                                } else {
                                    this.chosenIndex = Draw.randomInRange(9, 17);
                                    this.currentLabel = this.messages[this.chosenIndex];
                                }
                                ensurePlayerReset();
                                aimAtTarget();
                                this.canvas.screen = 4;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            }
                        } else {
                            this.balls[0].setPosition(aimOrigin[0], 175);
                            this.canvas.screen = 1;
                            this.timer2 = 50;
                            this.canvas.pendingSecond = true;
                        }
                    } else if (this.hasBonus) {
                        if (this.players[0].active) {
                            this.players[0].group = 2;
                            this.canvas.screen = 2;
                            this.timer2 = 50;
                            this.canvas.pendingSecond = true;
                        } else {
                            this.players[1].group = 2;
                            this.canvas.screen = 3;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else if (this.cpuWon) {
                        if (this.players[0].active) {
                            this.players[0].group = 1;
                            this.canvas.screen = 2;
                            this.timer2 = 50;
                            this.canvas.pendingSecond = true;
                        } else {
                            this.players[1].group = 1;
                            this.canvas.screen = 3;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else {
                        this.players[0].group = 1;
                        this.players[1].group = 1;
                        if (this.players[0].active) {
                            if (this.canvas.flags[3]) {
                                handleEvent((byte) 11, (byte) 8);
                            } else {
                                this.canvas.screen = 3;
                                this.timer2 = 50;
                                this.canvas.pendingGo = true;
                            }
                        } else {
                            this.canvas.screen = 2;
                            this.timer2 = 50;
                            this.canvas.pendingSecond = true;
                        }
                    }
                } else if (player1.fouled) {
                    this.ballsStopped = false;
                    for (int i = 16; i < 22; i++) {
                        this.balls[i].number = i - 13;
                    }
                    if (player1.group < 3) {
                        this.players[0].group = this.players[1].group = 3;
                    }
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                        } else {
                            if (this.canvas.level > 4) {
                                this.chosenIndex = Draw.randomInRange(29, 34);
                                this.currentLabel = this.messages[this.chosenIndex];
                            } else {
                                this.chosenIndex = Draw.randomInRange(9, 17);
                                this.currentLabel = this.messages[this.chosenIndex];
                            }
                            ensurePlayerReset();
                            aimAtTarget();
                            this.canvas.screen = 4;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                    }
                } else if (player1.group == 2) {
                    this.ballsStopped = false;
                    for (int i = 16; i < 22; i++) {
                        this.balls[i].number = i - 13;
                    }
                    this.players[0].group = this.players[1].group = 3;
                    if (this.cpuWon) {
                        if (this.players[0].active) {
                            this.canvas.screen = 2;
                            this.timer2 = 50;
                            this.canvas.pendingSecond = true;
                        } else {
                            this.canvas.screen = 3;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                        } else {
                            if (this.canvas.level > 4) {
                                this.chosenIndex = Draw.randomInRange(29, 34);
                                this.currentLabel = this.messages[this.chosenIndex];
                            } else {
                                this.chosenIndex = Draw.randomInRange(9, 17);
                                this.currentLabel = this.messages[this.chosenIndex];
                            }
                            ensurePlayerReset();
                            aimAtTarget();
                            this.canvas.screen = 4;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                    }
                } else if (this.balls[player1.group + 13].onTable) {
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                        } else {
                            this.canvas.screen = 3;
                            this.timer2 = 50;
                            this.canvas.pendingGo = true;
                        }
                    } else {
                        this.canvas.screen = 2;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                    }
                } else if (player1.group > 2) {
                    if (player1.group == 8) {
                        if (this.players[0].score > this.players[1].score) {
                            this.players[0].won = true;
                        } else {
                            this.players[1].won = true;
                        }
                        handleEvent((byte) 10, (byte) 8);
                    } else if (this.players[0].active) {
                        this.canvas.screen = 2;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                    } else {
                        this.canvas.screen = 3;
                        this.timer2 = 50;
                        this.canvas.pendingGo = true;
                    }
                    player1.group++;
                    player2.group = player1.group;
                    this.players[0].group = this.players[1].group = player1.group;
                }
                // Rebinds player1 and player2 from the active flags. Since this case never swaps
                // them, the binding follows whichever player was already active.
                if (this.players[0].active) {
                    player1 = this.players[0];
                    player2 = this.players[1];
                } else {
                    player1 = this.players[1];
                    player2 = this.players[0];
                }
                placeSprites(player1.group + 13, 22);
                return;
            // Ball-9 rules of mode 3 subMode 3 without a turn swap: handlePhase runs first. Fouls
            // and lost cue balls give players[0] a random message with screen 4, and players[1] a
            // re-spotted ball 0 with screen 1.
            case 5:
                handlePhase();
                if (!this.balls[0].onTable) {
                    if (!this.balls[9].onTable) {
                        if (this.players[0].active) {
                            this.players[1].won = true;
                            handleEvent((byte) 10, (byte) 8);
                            return;
                        }
                        if (this.players[1].active) {
                            this.players[0].won = true;
                            handleEvent((byte) 10, (byte) 8);
                            return;
                        }
                        break;
                    }
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                            return;
                        }
                        if (this.canvas.level > 4) {
                            this.chosenIndex = Draw.randomInRange(29, 34);
                            this.currentLabel = this.messages[this.chosenIndex];
                        } else {
                            this.chosenIndex = Draw.randomInRange(9, 17);
                            this.currentLabel = this.messages[this.chosenIndex];
                        }
                        ensurePlayerReset();
                        aimAtTarget();
                        this.canvas.screen = 4;
                        this.timer2 = 50;
                        this.canvas.pendingGo = true;
                        return;
                    }
                    if (this.players[1].active) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                        return;
                    }
                    break;
                }
                // Ball 9 down: a foul gives the game to the non-active player and a clean shot to
                // the active one, both through event 10.
                if (!this.balls[9].onTable) {
                    if (player1.fouled) {
                        if (this.players[0].active) {
                            this.players[1].won = true;
                            handleEvent((byte) 10, (byte) 8);
                            return;
                        }
                        if (this.players[1].active) {
                            this.players[0].won = true;
                            handleEvent((byte) 10, (byte) 8);
                            return;
                        }
                        break;
                    }
                    if (this.players[0].active) {
                        this.players[0].won = true;
                        handleEvent((byte) 10, (byte) 8);
                        return;
                    }
                    if (this.players[1].active) {
                        this.players[1].won = true;
                        handleEvent((byte) 10, (byte) 8);
                        return;
                    }
                    break;
                }
                if (player1.fouled) {
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                            return;
                        }
                        if (this.canvas.level > 4) {
                            this.chosenIndex = Draw.randomInRange(29, 34);
                            this.currentLabel = this.messages[this.chosenIndex];
                        } else {
                            this.chosenIndex = Draw.randomInRange(9, 17);
                            this.currentLabel = this.messages[this.chosenIndex];
                        }
                        ensurePlayerReset();
                        aimAtTarget();
                        this.canvas.screen = 4;
                        this.timer2 = 50;
                        this.canvas.pendingGo = true;
                        return;
                    }
                    if (this.players[1].active) {
                        this.balls[0].setPosition(aimOrigin[0], 175);
                        this.canvas.screen = 1;
                        this.timer2 = 50;
                        this.canvas.pendingSecond = true;
                        return;
                    }
                    break;
                }
                // Clean shot with ball 9 still on: with bottomMode, players[0] sees screen 3 with
                // pendingGo and players[1] screen 2 with pendingSecond; without it the pairing is
                // reversed.
                if (this.bottomMode) {
                    if (this.players[0].active) {
                        if (this.canvas.flags[3]) {
                            handleEvent((byte) 11, (byte) 8);
                            return;
                        }
                        this.canvas.screen = 3;
                        this.timer2 = 50;
                        this.canvas.pendingGo = true;
                        return;
                    }
                    this.canvas.screen = 2;
                    this.timer2 = 50;
                    this.canvas.pendingSecond = true;
                    return;
                }
                if (this.players[0].active) {
                    this.canvas.screen = 2;
                    this.timer2 = 50;
                    this.canvas.pendingSecond = true;
                    return;
                }
                this.canvas.screen = 3;
                this.timer2 = 50;
                this.canvas.pendingGo = true;
                return;
            // Any other gameMode leaves only the foul mark made at the top.
            default:
                break;
        }
    }
}
