/**
 * Runs the per-frame rules of a pool game over one shared Ball array, where balls[0] is the cue
 * ball, and a two-element Player array whose turn flags decide who scores and who shoots next. Key
 * handlers move a chosen ball in fixed steps, clamp it to the table limits, reject spots that
 * overlap other balls, and on the confirm key hand control on through handleEvent. Phase logic
 * reads gameMode, subMode and the aiming2 and secondPicked flags to set each player's pickOrder,
 * pass the turn and set the canvas phase, timer2 and lock requests. Scoring, re-spotting and aim
 * helpers all share the collided flag, the frame counter and the half flag. Several positions are
 * in FixedMath fixed point, while x and y are plain integers.
 */
public final class PoolGame {
    static PoolGame instance;
    private Geometry collider;
    Ball[] balls;
    GameCanvas canvas;
    byte gameMode;
    byte subMode;
    private byte displayMode;
    private int halfCount;
    private int baseIndex;
    private int cueIndex;
    private Ball cueBall;
    private Ball anchor;
    Player[] players;
    public static Player player1;
    private int counter;
    private boolean paused = false;
    byte timer2;
    int speedOffset;
    private byte cueMode;
    byte activeIndex;
    private int cueAngle;
    int ballSpeed;
    private byte half = 0;
    /**
     * Horizontal table limits in plain units; the movement code converts them with
     * FixedMath.toFixed and insets them by 5 or 6 before clamping.
     */
    private static int[] boundsX = {71, 164};
    /**
     * Vertical table limits, used the same way; the lower limit is replaced by 54 while gameOver
     * placement is active.
     */
    private static int[] boundsY = {13, 195};
    /**
     * Left and right X bases for the six aim spots in handleProximity: cases 0 to 2 use the first
     * entry plus 8, cases 3 to 5 the second entry minus 8.
     */
    static final int[] aimBaseX = {68, 168};
    /**
     * Y offsets for the aim spots, taken as 208 minus the entry, so the three rows are mirrored
     * top to bottom.
     */
    static final int[] aimOffsetsY = {11, 103, 195};
    int cueX;
    /**
     * Aim angle in FixedMath units, kept in step with angle3 (plain degrees) by rotateAngle, but
     * turning the other way.
     */
    private int angle = FixedMath.toFixed(90);
    private int timer;
    /**
     * Scratch result of the last overlap test; placeSprites, advanceState and moveControlled each
     * read what their own loops leave in it.
     */
    private boolean collided;
    int ballCount2;
    /**
     * Counts 0 to 7 and wraps; both movement handlers advance it once per call.
     */
    private int frame = 0;
    boolean gameOver;
    boolean aiming2 = false;
    boolean secondPicked = false;
    boolean hasBonus = false;
    boolean bottomMode = true;
    int lockA = 0;
    int lockB = 0;
    int chosenIndex;
    public static int[] ballStatus;
    public Ball cursorSprite;
    int[][][] bestShot;
    private int angle2;
    private int layer;
    private int distSq;
    private int hitCount = 0;
    boolean extraShot = false;
    boolean cueLocked = false;
    private int angle3;
    int hitDx;
    int frameIndex;
    int ballsHit = 0;
    int aimScale = 1;

    private void awardPoints() {
        // Scans slots 21, 20, 19 for the first one still on the table and takes its points as the
        // floor value. If all three are pocketed, cueAngle keeps the 0 left by the previous call.
        int index = 21;
        while (index > 18) {
            if (!balls[index].pocketed) {
                cueAngle = balls[index].points;
                break;
            }
            --index;
        }
        // In automatic mode the player who is not on turn gets the points, so a foul credits the
        // opponent.
        if (player1.automatic) {
            // The award is cueAngle when the ball is worth less, otherwise at least 4. For
            // example, floor 7 and ball 3 give 7; floor 2 and ball 3 give 4; floor 2 and ball 5
            // give 5.
            int points = balls[activeIndex].points < cueAngle ? cueAngle : ((balls[activeIndex].points > 4) ? balls[activeIndex].points : 4);
            if (players[0].turn) {
                players[1].score+=points;
            } else {
                players[0].score+=points;
            }
        } else if (players[0].turn) {
            if (player1.pickOrder != 1 && !bottomMode) {
                players[0].score+=balls[activeIndex].points;
            } else if (hasBonus) {
                players[0].score+=ballSpeed;
            }
        } else if (player1.pickOrder != 1 && !bottomMode) {
            players[1].score+=balls[activeIndex].points;
        } else if (hasBonus) {
            players[1].score+=ballSpeed;
        }
        // Both accumulators are cleared so that the next call starts from zero.
        ballSpeed = cueAngle = 0;
    }

    private void updateSpeed() {
        // Maps cueX to a signed speed offset: 1 to 3 give 41, 4 gives -41, 5 to 7 give 82, and 8
        // gives -82. Case 0 and any value outside 0 to 8 leave speedOffset unchanged.
        switch (cueX) {
        case 0: {
            break;
        }
        // Empty case with no break, so 1 falls through to the value of case 2.
        case 1: {
        }
        case 2: {
            speedOffset = 41;
            break;
        }
        case 3: {
            speedOffset = 41;
            break;
        }
        case 4: {
            speedOffset = -41;
            break;
        }
        // Empty case with no break, so 5 falls through to the value of case 6.
        case 5: {
        }
        case 6: {
            speedOffset = 82;
            break;
        }
        case 7: {
            speedOffset = 82;
            break;
        }
        case 8: {
            speedOffset = -82;
            break;
        }
        }
    }

    private void handlePhase() {
        // Modes 1 and 4, and any mode not listed, change nothing; if neither player's turn flag is
        // set in modes 3 or 2, nothing changes either.
        switch (gameMode) {
        case 1: {
            break;
        }
        case -10: {
            // Sets players[0].pickOrder to the first index from 1 whose ball is pocketed, capped
            // at 3. For example, if ball 1 is on the table and ball 2 is pocketed, the result is
            // 2; with both still on the table it is 3.
            int index = 0;
            while (true) {
                ++index;
                players[0].pickOrder = index;
                if (index >= 3) {
                    break;
                }
                if (balls[index].pocketed) {
                    break;
                }
            }
            break;
        }
        case 3: {
            // Gives both players the lowest pocketed index in 1 to 9, or 10 if none is pocketed;
            // the do-while writes index 1 before testing.
            if (subMode == 3) {
                int index = 0;
                do {
                    ++index;
                    players[0].pickOrder = index;
                    players[1].pickOrder = index;
                } while (index < 10 && !balls[index].pocketed);
                break;
            }
            // With one flag set, aiming2 alone gives the shooter order 2 and secondPicked alone
            // gives order 1. Here handleEvent runs before the writes, so any read of pickOrder
            // inside it sees the old values.
            if (players[0].turn) {
                if (aiming2 && !secondPicked) {
                    this.handleEvent((byte) 7, (byte) 8);
                    players[0].pickOrder = 2;
                    players[1].pickOrder = 1;
                } else if (secondPicked && !aiming2) {
                    this.handleEvent((byte) 7, (byte) 8);
                    players[0].pickOrder = 1;
                    players[1].pickOrder = 2;
                } else if (!secondPicked && !aiming2) {
                    players[0].turn = false;
                    players[1].turn = true;
                    chosenIndex = 44;
                    canvas.phaseCode = 13;
                    timer2 = 50;
                    canvas.lockRequest = true;
                } else if (secondPicked && aiming2) {
                    this.handleEvent((byte) 7, (byte) 8);
                }
                break;
            }
            // Mirrors the players[0] branch, but pickOrder is written before handleEvent, and a
            // turn handed back to players[0] uses chosenIndex 43 and lockRequestAlt.
            if (players[1].turn) {
                if (aiming2 && !secondPicked) {
                    players[0].pickOrder = 1;
                    players[1].pickOrder = 2;
                    this.handleEvent((byte) 7, (byte) 8);
                } else if (secondPicked && !aiming2) {
                    players[0].pickOrder = 2;
                    players[1].pickOrder = 1;
                    this.handleEvent((byte) 7, (byte) 8);
                } else if (!secondPicked && !aiming2) {
                    players[1].turn = false;
                    players[0].turn = true;
                    chosenIndex = 43;
                    canvas.phaseCode = 13;
                    timer2 = 50;
                    canvas.lockRequestAlt = true;
                } else if (secondPicked && aiming2) {
                    this.handleEvent((byte) 7, (byte) 8);
                }
                break;
            }
            break;
        }
        case 5: {
            // Same scan as mode -10 but for both players and capped at 10, so balls 1 to 9 are
            // examined.
            int index = 0;
            while (true) {
                ++index;
                players[0].pickOrder = index;
                players[1].pickOrder = index;
                if (index >= 10) {
                    break;
                }
                if (balls[index].pocketed) {
                    break;
                }
            }
            break;
        }
        case 4: {
            break;
        }
        case 2: {
            if (players[0].turn) {
                if (aiming2 && !secondPicked) {
                    this.handleEvent((byte) 7, (byte) 8);
                    players[0].pickOrder = 2;
                    players[1].pickOrder = 1;
                } else if (secondPicked && !aiming2) {
                    this.handleEvent((byte) 7, (byte) 8);
                    players[0].pickOrder = 1;
                    players[1].pickOrder = 2;
                } else if (!secondPicked && !aiming2) {
                    // With neither flag set, canvas.states[3] decides between handing off through
                    // event 11 and passing the turn to players[1] with phase 3.
                    if (canvas.states[3]) {
                        this.handleEvent((byte) 11, (byte) 8);
                    } else {
                        players[0].turn = false;
                        players[1].turn = true;
                        canvas.phaseCode = 3;
                        timer2 = 50;
                        canvas.lockRequest = true;
                    }
                } else if (secondPicked && aiming2) {
                    this.handleEvent((byte) 7, (byte) 8);
                }
                break;
            }
            // For players[1] this mode never calls handleEvent; any set flag leads to phase 3 with
            // lockRequest, and only the no-flag case returns the turn to players[0] with phase 2
            // and lockRequestAlt.
            if (players[1].turn) {
                if (aiming2 && !secondPicked) {
                    players[0].pickOrder = 1;
                    players[1].pickOrder = 2;
                    canvas.phaseCode = 3;
                    timer2 = 50;
                    canvas.lockRequest = true;
                } else if (secondPicked && !aiming2) {
                    players[0].pickOrder = 2;
                    players[1].pickOrder = 1;
                    canvas.phaseCode = 3;
                    timer2 = 50;
                    canvas.lockRequest = true;
                } else if (!secondPicked && !aiming2) {
                    players[1].turn = false;
                    players[0].turn = true;
                    canvas.phaseCode = 2;
                    timer2 = 50;
                    canvas.lockRequestAlt = true;
                } else if (secondPicked && aiming2) {
                    canvas.phaseCode = 3;
                    timer2 = 50;
                    canvas.lockRequest = true;
                }
                break;
            }
            break;
        }
        }
    }

    /**
     * Demotes an unlocked order to 3, checking order 2 against lockB before order 1 against lockA,
     * and changing at most one player per step. For example, with both locks 0 and orders 1 and 2,
     * players[1] goes 2 to 3 first, then players[0] goes 1 to 3.
     */
    private void resolveLocks() {
        if (lockB == 0) {
            if (players[0].pickOrder == 2) {
                players[0].pickOrder = 3;
            } else if (players[1].pickOrder == 2) {
                players[1].pickOrder = 3;
            }
        }
        if (lockA == 0) {
            if (players[0].pickOrder == 1) {
                players[0].pickOrder = 3;
            } else if (players[1].pickOrder == 1) {
                players[1].pickOrder = 3;
            }
        }
    }

    private void placeSprites(int i, final int ignored) {
        // Index 15 is skipped by starting at 16.
        if (i == 15) {
            ++i;
        }
        for (int k = i; k < 22; ++k) {
            // Acts on every ball from i to 21 that is still marked as on the table, except kind 1
            // balls unless the game is automatic. The println writes each index it handles to
            // standard output.
            if (!balls[k].pocketed && (balls[k].kind != 1 || player1.automatic)) {
                System.out.println("i == " + k);
                hitCount = 1;
                balls[k].pocketed = true;
                balls[k].moving = false;
                // Puts the ball back on its own spot; its target coordinates are plain numbers and
                // are converted to fixed point for setTarget.
                balls[k].setTarget(FixedMath.toFixed(balls[k].targetX), FixedMath.toFixed(balls[k].targetY));
                for (int other = 1; other < 22; ++other) {
                    if (other != k) {
                        collided = collider.collides(balls[k], balls[other]);
                    }
                    if (collided) {
                        break;
                    }
                }
                // while the spot is taken, try the spots of the last balls instead
                while (collided) {
                    balls[k].setTarget(FixedMath.toFixed(balls[22 - hitCount].targetX), FixedMath.toFixed(balls[22 - hitCount].targetY));
                    for (int other = 1; other < ballCount2; ++other) {
                        if (other != k) {
                            collided = collider.collides(balls[k], balls[other]);
                        }
                        if (collided) {
                            ++hitCount;
                            if (hitCount > 6) {
                                collided = false;
                            }
                            break;
                        }
                    }
                }
                // On players[0]'s turn, every ballStatus entry holding this ball's id is cleared
                // to 0.
                if (players[0].turn) {
                    for (int l = 0; l < ballStatus.length; ++l) {
                        if (ballStatus[l] == balls[k].id) {
                            ballStatus[l] = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts only when the squared distance from balls[index] to the cue ball lies strictly
     * between 100 and 200. For example, dx 10, dy 5 gives 125 and acts, while dx 10, dy 0 gives
     * 100 and does nothing. Outside that range both flags stay set for a later call.
     */
    public final void handleProximity(final int index) {
        final int otherY = balls[index].y;
        final int otherX = balls[index].x;
        final int cueBallX = balls[0].x;
        final int cueBallY = balls[0].y;
        distSq = (cueBallX - otherX) * (cueBallX - otherX) + (cueBallY - otherY) * (cueBallY - otherY);
        if (this.distSq > 100 && this.distSq < 200) {
            // extraShot moves balls[0] to cueBall's fixed-point position and sends balls[index]
            // toward hitDx and frameIndex.
            if (extraShot) {
                balls[0].posX = cueBall.posX;
                balls[0].posY = cueBall.posY;
                balls[index].destX = hitDx;
                balls[index].destY = frameIndex;
            }
            // cueLocked copies anchor's destination to balls[index]; then the ball named by
            // bestShot[0][0][0] takes layer and a destination chosen by bestShot[0][1][0].
            if (cueLocked) {
                balls[index].destX = anchor.destX;
                balls[index].destY = anchor.destY;
                balls[bestShot[0][0][0]].layerIdx = layer;
                // Six spots: cases 0 to 2 use X 76, cases 3 to 5 use X 160, and Y is 208 minus the
                // row offset with -8, 0 or +8, so case 0 gives 189 and case 5 gives 21. Each is
                // multiplied by the ball's position and divided by angle2.
                switch (bestShot[0][1][0]) {
                case 0: {
                    balls[bestShot[0][0][0]].destX = FixedMath.div(FixedMath.mul(FixedMath.toFixed(PoolGame.aimBaseX[0] + 8), balls[bestShot[0][0][0]].posX), angle2);
                    balls[bestShot[0][0][0]].destY = FixedMath.div(FixedMath.mul(FixedMath.toFixed(208 - PoolGame.aimOffsetsY[0] - 8), balls[bestShot[0][0][0]].posY), angle2);
                    break;
                }
                case 1: {
                    balls[bestShot[0][0][0]].destX = FixedMath.div(FixedMath.mul(FixedMath.toFixed(PoolGame.aimBaseX[0] + 8), balls[bestShot[0][0][0]].posX), angle2);
                    balls[bestShot[0][0][0]].destY = FixedMath.div(FixedMath.mul(FixedMath.toFixed(208 - PoolGame.aimOffsetsY[1]), balls[bestShot[0][0][0]].posY), angle2);
                    break;
                }
                case 2: {
                    balls[bestShot[0][0][0]].destX = FixedMath.div(FixedMath.mul(FixedMath.toFixed(PoolGame.aimBaseX[0] + 8), balls[bestShot[0][0][0]].posX), angle2);
                    balls[bestShot[0][0][0]].destY = FixedMath.div(FixedMath.mul(FixedMath.toFixed(208 - PoolGame.aimOffsetsY[2] + 8), balls[bestShot[0][0][0]].posY), angle2);
                    break;
                }
                case 3: {
                    balls[bestShot[0][0][0]].destX = FixedMath.div(FixedMath.mul(FixedMath.toFixed(PoolGame.aimBaseX[1] - 8), balls[bestShot[0][0][0]].posX), angle2);
                    balls[bestShot[0][0][0]].destY = FixedMath.div(FixedMath.mul(FixedMath.toFixed(208 - PoolGame.aimOffsetsY[0] - 8), balls[bestShot[0][0][0]].posY), angle2);
                    break;
                }
                case 4: {
                    balls[bestShot[0][0][0]].destX = FixedMath.div(FixedMath.mul(FixedMath.toFixed(PoolGame.aimBaseX[1] - 8), balls[bestShot[0][0][0]].posX), angle2);
                    balls[bestShot[0][0][0]].destY = FixedMath.div(FixedMath.mul(FixedMath.toFixed(208 - PoolGame.aimOffsetsY[1]), balls[bestShot[0][0][0]].posY), angle2);
                    break;
                }
                case 5: {
                    balls[bestShot[0][0][0]].destX = FixedMath.div(FixedMath.mul(FixedMath.toFixed(PoolGame.aimBaseX[1] - 8), balls[bestShot[0][0][0]].posX), angle2);
                    balls[bestShot[0][0][0]].destY = FixedMath.div(FixedMath.mul(FixedMath.toFixed(208 - PoolGame.aimOffsetsY[2] + 8), balls[bestShot[0][0][0]].posY), angle2);
                    break;
                }
                }
                // Added even when the spot index is outside 0 to 5 and the switch set nothing.
                balls[bestShot[0][0][0]].destX+=Draw.centerOffset(-420);
                balls[bestShot[0][0][0]].destY+=Draw.centerOffset(-420);
            }
            extraShot = false;
            cueLocked = false;
        }
    }

    private void advanceState() {
        ++frame;
        if (frame > 7) {
            frame = 0;
        }
        if (gameOver) {
            // Priority is left, right, down, up; the else-if chain moves at most one axis per
            // frame by 20480 raw units. half is 1 while a direction key is held and 0 otherwise.
            if (GameCanvas.isKeyDown(8192) || GameCanvas.isKeyDown(32)) {
                half = 1;
                // cueMode 0 moves balls[cueIndex], cueMode 1 moves balls[baseIndex + halfCount],
                // and any other value moves nothing.
                if (cueMode == 0) {
                    balls[cueIndex].posX-=20480;
                    // Clamps X to the inset range 77 to 158; Y runs from 19 down to 54.
                    if (balls[cueIndex].posX <= FixedMath.toFixed(PoolGame.boundsX[0] + 6)) {
                        balls[cueIndex].posX = FixedMath.toFixed(PoolGame.boundsX[0] + 6);
                    }
                }
                if (cueMode == 1) {
                    balls[baseIndex + halfCount].posX-=20480;
                    if (balls[baseIndex + halfCount].posX <= FixedMath.toFixed(PoolGame.boundsX[0] + 6)) {
                        balls[baseIndex + halfCount].posX = FixedMath.toFixed(PoolGame.boundsX[0] + 6);
                    }
                }
            } else if (GameCanvas.isKeyDown(16384) || GameCanvas.isKeyDown(128)) {
                half = 1;
                if (cueMode == 0) {
                    balls[cueIndex].posX+=20480;
                    if (balls[cueIndex].posX >= FixedMath.toFixed(PoolGame.boundsX[1] - 6)) {
                        balls[cueIndex].posX = FixedMath.toFixed(PoolGame.boundsX[1] - 6);
                    }
                }
                if (cueMode == 1) {
                    balls[baseIndex + halfCount].posX+=20480;
                    if (balls[baseIndex + halfCount].posX >= FixedMath.toFixed(PoolGame.boundsX[1] - 6)) {
                        balls[baseIndex + halfCount].posX = FixedMath.toFixed(PoolGame.boundsX[1] - 6);
                    }
                }
            } else if (GameCanvas.isKeyDown(2048) || GameCanvas.isKeyDown(8)) {
                half = 1;
                if (cueMode == 0) {
                    balls[cueIndex].posY+=20480;
                    if (balls[cueIndex].posY >= FixedMath.toFixed(54)) {
                        balls[cueIndex].posY = FixedMath.toFixed(54);
                    }
                }
                if (cueMode == 1) {
                    balls[baseIndex + halfCount].posY+=20480;
                    if (balls[baseIndex + halfCount].posY >= FixedMath.toFixed(54)) {
                        balls[baseIndex + halfCount].posY = FixedMath.toFixed(54);
                    }
                }
            } else if (GameCanvas.isKeyDown(4096) || GameCanvas.isKeyDown(512)) {
                half = 1;
                if (cueMode == 0) {
                    balls[cueIndex].posY-=20480;
                    if (balls[cueIndex].posY <= FixedMath.toFixed(PoolGame.boundsY[0] + 6)) {
                        balls[cueIndex].posY = FixedMath.toFixed(PoolGame.boundsY[0] + 6);
                    }
                }
                if (cueMode == 1) {
                    balls[baseIndex + halfCount].posY-=20480;
                    if (balls[baseIndex + halfCount].posY <= FixedMath.toFixed(PoolGame.boundsY[0] + 6)) {
                        balls[baseIndex + halfCount].posY = FixedMath.toFixed(PoolGame.boundsY[0] + 6);
                    }
                }
            } else {
                half = 0;
            }
            // Both candidate balls are updated every frame, whichever one moved.
            balls[cueIndex].update();
            balls[baseIndex + halfCount].update();
            if (cueMode == 0) {
                collided = false;
                // Only balls 1 to 2*halfCount that are marked pocketed are tested for overlap; the
                // loop stops at the first hit.
                for (int i = 1; i <= 2 * halfCount; ++i) {
                    if (balls[i].pocketed && i != cueIndex) {
                        collided = collider.collides(balls[cueIndex], balls[i]);
                    }
                    if (collided) {
                        break;
                    }
                }
                // The confirm key is honoured only when no overlap was found; it ends placement
                // and sends event 7 with 8.
                if (!collided && (GameCanvas.isKeyPressed(32768) || GameCanvas.isKeyPressed(64))) {
                    gameOver = false;
                    this.handleEvent((byte) 7, (byte) 8);
                }
            }
            if (cueMode == 1) {
                collided = false;
                for (int i = 1; i <= 2 * halfCount; ++i) {
                    if (i != baseIndex + halfCount && balls[i].pocketed) {
                        collided = collider.collides(balls[baseIndex + halfCount], balls[i]);
                    }
                    if (collided) {
                        break;
                    }
                }
                if (!collided && (GameCanvas.isKeyPressed(32768) || GameCanvas.isKeyPressed(64))) {
                    gameOver = false;
                    this.handleEvent((byte) 7, (byte) 8);
                }
            }
        }
    }

    private void moveControlled() {
        ++frame;
        if (frame > 7) {
            frame = 0;
        }
        // canvas.states[1] takes precedence over gameOver. In that branch the cue ball may roam X
        // 76 to 159 and Y 18 to 190, while the gameOver branch stops Y at 54.
        if (canvas.states[1]) {
            if (GameCanvas.isKeyDown(8192) || GameCanvas.isKeyDown(32)) {
                half = 1;
                balls[0].posX-=20480;
                if (balls[0].posX <= FixedMath.toFixed(PoolGame.boundsX[0] + 5)) {
                    balls[0].posX = FixedMath.toFixed(PoolGame.boundsX[0] + 5);
                }
            } else if (GameCanvas.isKeyDown(16384) || GameCanvas.isKeyDown(128)) {
                half = 1;
                balls[0].posX+=20480;
                if (balls[0].posX >= FixedMath.toFixed(PoolGame.boundsX[1] - 5)) {
                    balls[0].posX = FixedMath.toFixed(PoolGame.boundsX[1] - 5);
                }
            } else if (GameCanvas.isKeyDown(2048) || GameCanvas.isKeyDown(8)) {
                half = 1;
                balls[0].posY+=20480;
                if (balls[0].posY >= FixedMath.toFixed(PoolGame.boundsY[1] - 5)) {
                    balls[0].posY = FixedMath.toFixed(PoolGame.boundsY[1] - 5);
                }
            } else if (GameCanvas.isKeyDown(4096) || GameCanvas.isKeyDown(512)) {
                half = 1;
                balls[0].posY-=20480;
                if (balls[0].posY <= FixedMath.toFixed(PoolGame.boundsY[0] + 5)) {
                    balls[0].posY = FixedMath.toFixed(PoolGame.boundsY[0] + 5);
                }
            } else {
                half = 0;
            }
            balls[0].update();
            // Checks every ball from 1 to ballCount2 - 1, and also cursorSprite when
            // GameCanvas.useCue is set with cueType 1. If ballCount2 is 1 or less, the loop does
            // not run and collided keeps what the last check left.
            int i = 1;
            while (i < ballCount2) {
                collided = collider.collides(balls[0], balls[i]);
                if (!collided) {
                    if (GameCanvas.useCue && GameCanvas.cueType == 1) {
                        collided = collider.collidesWith(balls[0], cursorSprite);
                    }
                    if (!collided) {
                        ++i;
                        continue;
                    }
                }
                break;
            }
            // A valid confirm resets the player, clears gameOver and states[1], then sends event 7
            // with 9.
            if (!collided && (GameCanvas.isKeyPressed(32768) || GameCanvas.isKeyPressed(64))) {
                ensurePlayerReset();
                gameOver = false;
                canvas.states[1] = false;
                this.handleEvent((byte) 7, (byte) 9);
            }
        } else if (gameOver) {
            if (GameCanvas.isKeyDown(8192) || GameCanvas.isKeyDown(32)) {
                half = 1;
                balls[0].posX-=20480;
                if (balls[0].posX <= FixedMath.toFixed(PoolGame.boundsX[0] + 5)) {
                    balls[0].posX = FixedMath.toFixed(PoolGame.boundsX[0] + 5);
                }
            } else if (GameCanvas.isKeyDown(16384) || GameCanvas.isKeyDown(128)) {
                half = 1;
                balls[0].posX+=20480;
                if (balls[0].posX >= FixedMath.toFixed(PoolGame.boundsX[1] - 5)) {
                    balls[0].posX = FixedMath.toFixed(PoolGame.boundsX[1] - 5);
                }
            } else if (GameCanvas.isKeyDown(2048) || GameCanvas.isKeyDown(8)) {
                half = 1;
                balls[0].posY+=20480;
                if (balls[0].posY >= FixedMath.toFixed(54)) {
                    balls[0].posY = FixedMath.toFixed(54);
                }
            } else if (GameCanvas.isKeyDown(4096) || GameCanvas.isKeyDown(512)) {
                half = 1;
                balls[0].posY-=20480;
                if (balls[0].posY <= FixedMath.toFixed(PoolGame.boundsY[0] + 5)) {
                    balls[0].posY = FixedMath.toFixed(PoolGame.boundsY[0] + 5);
                }
            } else {
                half = 0;
            }
            balls[0].update();
            int i = 1;
            while (i < ballCount2) {
                collided = collider.collides(balls[0], balls[i]);
                if (!collided) {
                    if (GameCanvas.useCue && GameCanvas.cueType == 1) {
                        collided = collider.collidesWith(balls[0], cursorSprite);
                    }
                    if (!collided) {
                        ++i;
                        continue;
                    }
                }
                break;
            }
            if (!collided && (GameCanvas.isKeyPressed(32768) || GameCanvas.isKeyPressed(64))) {
                ensurePlayerReset();
                gameOver = false;
                this.handleEvent((byte) 7, (byte) 9);
            }
        }
    }

    private void rotateAngle() {
        // The checks are independent ifs, so several keys can act in one call. Key 2048 acts once
        // per press and key 8 repeats while held, turning angle down 45 degrees and angle3 up 45;
        // for example, angle3 340 becomes 385 and wraps to 25.
        if (GameCanvas.isKeyPressed(2048) || GameCanvas.isKeyDown(8)) {
            angle-=FixedMath.toFixed(45);
            angle3+=45;
            // The check is for over 360, so angle3 can rest at exactly 360.
            if (angle3 > 360) {
                angle3-=360;
            }
            if (angle < 0) {
                angle+=FixedMath.toFixed(360);
            }
        }
        // Key 4096 (pressed) or 512 (held) turns the opposite way by 45.
        if (GameCanvas.isKeyPressed(4096) || GameCanvas.isKeyDown(512)) {
            angle+=FixedMath.toFixed(45);
            angle3-=45;
            if (angle3 < 0) {
                angle3+=360;
            }
            if (angle > FixedMath.toFixed(360)) {
                angle-=FixedMath.toFixed(360);
            }
        }
        // Held left keys fine-tune by 1 degree per call: angle goes down and angle3 goes up.
        if (GameCanvas.isKeyDown(8192) || GameCanvas.isKeyDown(32)) {
            angle-=FixedMath.toFixed(1);
            ++angle3;
            if (angle3 > 360) {
                angle3-=360;
            }
            if (angle < 0) {
                // wrap around to just below a full turn
                angle = 1474560 - FixedMath.toFixed(1);
            }
        }
        // Held right keys fine-tune by 1 the other way; angle3 below 0 is set to 359.
        if (GameCanvas.isKeyDown(16384) || GameCanvas.isKeyDown(128)) {
            angle+=FixedMath.toFixed(1);
            --angle3;
            if (angle3 < 0) {
                angle3 = 359;
            }
            if (angle > FixedMath.toFixed(360)) {
                angle = timer;
            }
        }
    }

}
