import javax.microedition.lcdui.Image;

public final class GameScene {

    static GameScene instance;
    private Geometry collider;
    Ball[] balls;
    byte mode;
    byte subMode;
    private int baseIndex;
    private int baseIndex2;
    private static int[] startPos = {117, 55};
    private Ball pocketBall;
    Player[] players;
    byte phase = 0;
    byte delay;
    /**
     * Added straight onto FixedMath.toFixed results in the rack layouts, so it must be in the same
     * fixed units.
     */
    int courtOffset = 20480;
    private byte step;
    /**
     * Bounds the random x range in placement: 71 + 6 to 164 - 6 gives 77 to 158.
     */
    private static int[] origin = {71, 164};
    /**
     * cueStart[0] trims the random y range: 240 - 34 - 5 = 201 in findFreePosition, and 200 in
     * runStep.
     */
    static final int[] cueStart = {34, 226};
    private int targetX;
    private int targetY;
    private boolean collided;
    int actorCount;
    int lastIndex;
    private boolean doubleHit = false;
    private byte difficulty;
    public Ball target;
    private int cursorX;
    private int cursorY;
    private int timer2 = 0;
    private int[] ballXs;
    private int[] ballYs;
    private int baseOffset;
    private int aimAngle2;
    private int angleValue;
    /**
     * Used as a divisor in updateSpeed, so it must stay nonzero.
     */
    private int friction = 204;
    private int cueTargetX;
    private int cueTargetY;
    private boolean gameOver = false;
    private boolean firstUpdate = true;
    int counterA = 0;
    int counterB = 0;
    int timer;
    private Image aimImage;
    private Image[] ballImages;
    private Image[] animFrames2;

    /**
     * Resets slot 0 unconditionally and attaches ballImages[0], unlike resetPlayer.
     */
    private void initPlayer() {
        resetPlayer();
        balls[0].number = 0;
        balls[0].velocityX = 0;
        balls[0].velocityY = 0;
        balls[0].speed = 0;
        balls[0].onTable = true;
        balls[0].sinking = false;
        balls[0].spin = 0;
        balls[0].scale = 4096;
        balls[0].group = 0;
        balls[0].radius = 5;
        balls[0].image = ballImages[0];
    }

    /**
     * Acts only when slot 0 is off the table. Its image and position are left as they were.
     */
    public final void resetPlayer() {
        if (!balls[0].onTable) {
            balls[0].number = 0;
            balls[0].velocityX = 0;
            balls[0].velocityY = 0;
            balls[0].speed = 0;
            balls[0].onTable = true;
            balls[0].sinking = false;
            balls[0].spin = 0;
            balls[0].scale = 4096;
            balls[0].group = 0;
            balls[0].radius = 0;
        }
    }

    /**
     * Picks random spots for slot 0 until one is accepted. Coordinates are made non-negative in
     * case randomBetween returns a negative value.
     */
    public final void findFreePosition() {
        collided = true;
        int tries = 0;
        while (collided) {
            boolean ok = true;
            cursorX = ImageLoader.randomBetween(origin[0] + 6, origin[1] - 6);
            cursorX = cursorX < 0 ? -cursorX : cursorX;
            cursorY = ImageLoader.randomBetween(165, 240 - cueStart[0] - 5);
            cursorY = cursorY < 0 ? -cursorY : cursorY;
            balls[0].placeAt(cursorX, cursorY);
            for (int idx = 1; idx < actorCount; idx++) {
                collided = collider.overlaps(balls[0], balls[idx]);
            }
            // A retry caused by the marker check skips the try counter below, so these retries do
            // not count toward the 20-try limit.
            if (!collided && Flags.markerEnabled && Flags.markerMode == 1) {
                collided = collider.overlapsMarker(balls[0], target);
                if (collided) {
                    continue;
                }
            }
            // In mode 2, while players[1].group is still 0, any spot that passed the overlap test
            // is taken at once.
            if (mode == 2 && players[1].group == 0 && !collided) {
                balls[0].placeAt(cursorX, cursorY);
                return;
            }
            // Otherwise the spot is accepted as soon as one on-table ball of players[1]'s group
            // has no other on-table ball for which Geometry.blocksPath returns true from slot 0's
            // position.
            for (int idx = 1; idx < actorCount; idx++) {
                if (balls[idx].onTable) {
                    if (balls[idx].group == players[1].group) {
                        ok = false;
                        for (int idx2 = 1; !ok && idx2 < actorCount; idx2++) {
                            if (idx2 != idx && balls[idx2].onTable) {
                                ok = Geometry.blocksPath(balls[0].x, balls[0].y, balls[idx].x, balls[idx].y, balls[idx2]);
                            }
                        }
                        // From the 20th try on, a spot that passed the overlap test is accepted
                        // even if a blocker was found.
                        if (tries >= 20 && ok && !collided) {
                            ok = false;
                        }
                        if (!ok) {
                            collided = false;
                            break;
                        }
                        collided = true;
                    }
                    if (idx != actorCount - 1 || !ok) {
                        continue;
                    }
                }
                // Off-table balls, and the last index when a blocker was found, end up here and
                // leave the spot rejected. An earlier accepting ball has already left the loop
                // through the break.
                collided = true;
            }
            // Once the tries pass 20, the loop ends and the last random spot is kept.
            if (++tries > 20) {
                collided = false;
            }
        }
        // In mode 4 a pending doubleHit overrides the search with a fixed spot and clears the
        // flag.
        if (mode == 4 && doubleHit) {
            doubleHit = false;
            balls[0].placeAt(80, 165);
            return;
        }
        balls[0].placeAt(cursorX, cursorY);
    }

    /**
     * Slots 1 to baseIndex get number 3 and the next baseIndex slots get number 6, all off the
     * table. With baseIndex 3, that is slots 1 to 3 and 4 to 6. balls must hold more than 2 *
     * baseIndex entries.
     */
    private void initPairs() {
        for (int idx = 1; idx <= 2 * baseIndex; idx++) {
            if (idx <= baseIndex) {
                balls[idx].number = 3;
                balls[idx].image = ballImages[3];
            } else {
                balls[idx].number = 6;
                balls[idx].image = ballImages[6];
            }
            balls[idx].velocityX = 0;
            balls[idx].velocityY = 0;
            balls[idx].speed = 0;
            balls[idx].onTable = false;
            balls[idx].sinking = false;
            balls[idx].radius = 5;
        }
    }

    /**
     * Does nothing unless players[1].active. Mode 1 places slot baseIndex2 + baseIndex at random
     * and forces acceptance on the 11th try. Retries caused by the marker give back their count.
     */
    public final void runStep() {
        if (players[1].active) {
            switch (mode) {
                case 1:
                    collided = true;
                    timer2 = 0;
                    while (collided) {
                        cursorX = ImageLoader.randomBetween(origin[0] + 6, origin[1] - 6);
                        cursorX = cursorX < 0 ? -cursorX : cursorX;
                        cursorY = ImageLoader.randomBetween(165, 240 - cueStart[0] - 6);
                        cursorY = cursorY < 0 ? -cursorY : cursorY;
                        balls[baseIndex2 + baseIndex].placeAt(cursorX, cursorY);
                        for (int idx = 1; idx < baseIndex << 1; idx++) {
                            if (idx != baseIndex2 + baseIndex) {
                                collided = collider.overlaps(balls[baseIndex2 + baseIndex], balls[idx]);
                            }
                            if (collided) {
                                break;
                            }
                        }
                        timer2++;
                        if (timer2 >= 11) {
                            collided = false;
                        }
                        if (!collided && Flags.markerEnabled && Flags.markerMode == 1) {
                            collided = collider.overlapsMarker(balls[0], target);
                            if (collided) {
                                timer2--;
                            }
                        }
                    }
                    balls[baseIndex2 + baseIndex].placeAt(cursorX, cursorY);
                    return;
                case 3:
                    switch (subMode) {
                        case 0:
                            balls[baseIndex2 + baseIndex].onTable = true;
                            // Mode 3, sub-mode 0 puts that slot back on the table at a fixed spot
                            // on the startPos[0] column.
                            balls[baseIndex2 + baseIndex].placeAt(startPos[0], 190);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs at least 16 slots, since slots 1 to 15 are positioned unconditionally. Slots 1 to 7
     * get group 2, 9 to 15 get group 1 and 8 gets group 3. Higher slots keep their old group and
     * radius but still take ballImages[idx].
     */
    private void layoutLevelOne() {
        lastIndex = actorCount - 1;
        for (int idx = 1; idx < actorCount; idx++) {
            balls[idx].number = idx;
            balls[idx].velocityX = 0;
            balls[idx].velocityY = 0;
            balls[idx].speed = 0;
            balls[idx].onTable = true;
            balls[idx].sinking = false;
            balls[idx].spin = 0;
            balls[idx].scale = 4096;
            if (idx < 8 && idx > 0) {
                balls[idx].group = 2;
                balls[idx].radius = 5;
            } else if (idx < 16 && idx > 8) {
                balls[idx].group = 1;
                balls[idx].radius = 5;
            } else if (idx == 8) {
                balls[idx].group = 3;
                balls[idx].radius = 5;
            }
            balls[idx].image = ballImages[idx];
        }
        // Rack positions are given in fixed form as offsets from (startX, startY). Level two
        // repeats this same layout, so the two must be changed together.
        int startX = FixedMath.toFixed(startPos[0]);
        // With startPos[1] = 55, this gives 240 - 55 - 30 = 155.
        int startY = FixedMath.toFixed(240 - startPos[1] - 30);
        balls[1].setFixedPosition(startX, startY);
        balls[2].setFixedPosition(FixedMath.add(startX, courtOffset), FixedMath.add(startY, FixedMath.toFixed(10)));
        balls[3].setFixedPosition(FixedMath.sub(startX, FixedMath.toFixed(10)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        balls[4].setFixedPosition(FixedMath.add(startX, FixedMath.toFixed(10) + courtOffset), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        balls[5].setFixedPosition(FixedMath.sub(startX, FixedMath.mul(FixedMath.toFixed(10), 8192)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[6].setFixedPosition(FixedMath.add(startX, FixedMath.toFixed(10)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[7].setFixedPosition(FixedMath.sub(startX, courtOffset), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        balls[8].setFixedPosition(startX, FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        balls[9].setFixedPosition(startX, FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[10].setFixedPosition(FixedMath.add(startX, courtOffset), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        balls[11].setFixedPosition(FixedMath.sub(startX, FixedMath.toFixed(10)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[12].setFixedPosition(FixedMath.add(startX, FixedMath.mul(FixedMath.toFixed(10), 8192)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[13].setFixedPosition(FixedMath.sub(startX, FixedMath.toFixed(10) + courtOffset), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        balls[14].setFixedPosition(FixedMath.add(startX, FixedMath.toFixed(10)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        balls[15].setFixedPosition(FixedMath.sub(startX, courtOffset), FixedMath.add(startY, FixedMath.toFixed(10)));
    }

    /**
     * Needs at least 22 slots, since slots 16 to 21 are positioned unconditionally. Slots 1 to 14
     * are worth 1 point each in group 1. Slots 16 and up are group 2 worth idx - 14, so 16 gives 2
     * and 21 gives 7.
     */
    private void layoutLevelTwo() {
        lastIndex = actorCount - 1;
        for (int idx = 1; idx < actorCount; idx++) {
            balls[idx].number = idx;
            balls[idx].velocityX = 0;
            balls[idx].velocityY = 0;
            balls[idx].speed = 0;
            balls[idx].onTable = true;
            balls[idx].sinking = false;
            balls[idx].spin = 0;
            balls[idx].scale = 4096;
            balls[idx].radius = 5;
            if (idx < 16) {
                balls[idx].group = 1;
                balls[idx].points = 1;
                balls[idx].image = ballImages[3];
            } else {
                balls[idx].group = 2;
                balls[idx].points = idx - 14;
                switch (idx) {
                    case 16:
                        balls[idx].image = ballImages[1];
                        break;
                    case 17:
                    case 18:
                        // Slots 17 and 18 map to ballImages[6] and ballImages[7].
                        balls[idx].image = ballImages[idx - 11];
                        break;
                    case 19:
                        balls[idx].image = ballImages[2];
                        break;
                    case 20:
                        balls[idx].image = ballImages[4];
                        break;
                    case 21:
                        balls[idx].image = ballImages[8];
                        break;
                    default:
                        break;
                }
            }
        }
        int startX = FixedMath.toFixed(startPos[0]);
        int startY = FixedMath.toFixed(240 - startPos[1] - 30);
        balls[1].setFixedPosition(startX, startY);
        balls[2].setFixedPosition(FixedMath.add(startX, courtOffset), FixedMath.add(startY, FixedMath.toFixed(10)));
        balls[3].setFixedPosition(FixedMath.sub(startX, FixedMath.toFixed(10)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        balls[4].setFixedPosition(FixedMath.add(startX, FixedMath.toFixed(10) + courtOffset), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        balls[5].setFixedPosition(FixedMath.sub(startX, FixedMath.mul(FixedMath.toFixed(10), 8192)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[6].setFixedPosition(FixedMath.add(startX, FixedMath.toFixed(10)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[7].setFixedPosition(FixedMath.sub(startX, courtOffset), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        balls[8].setFixedPosition(startX, FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        balls[9].setFixedPosition(startX, FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[10].setFixedPosition(FixedMath.add(startX, courtOffset), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        balls[11].setFixedPosition(FixedMath.sub(startX, FixedMath.toFixed(10)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[12].setFixedPosition(FixedMath.add(startX, FixedMath.mul(FixedMath.toFixed(10), 8192)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        balls[13].setFixedPosition(FixedMath.sub(startX, FixedMath.toFixed(10) + courtOffset), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        balls[14].setFixedPosition(FixedMath.add(startX, FixedMath.toFixed(10)), FixedMath.add(startY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        balls[15].setFixedPosition(FixedMath.sub(startX, courtOffset), FixedMath.add(startY, FixedMath.toFixed(10)));
        // The extra slots get both a screen and a fixed position, while the rack above gets only a
        // fixed one.
        balls[16].setScreenPosition(95, 55);
        balls[16].setFixedPosition(FixedMath.toFixed(95), FixedMath.toFixed(55));
        balls[17].setScreenPosition(140, 55);
        balls[17].setFixedPosition(FixedMath.toFixed(140), FixedMath.toFixed(55));
        balls[18].setScreenPosition(startPos[0], 55);
        balls[18].setFixedPosition(FixedMath.toFixed(startPos[0]), FixedMath.toFixed(55));
        balls[19].setScreenPosition(startPos[0], 100);
        balls[19].setFixedPosition(FixedMath.toFixed(startPos[0]), FixedMath.toFixed(100));
        balls[20].setScreenPosition(startPos[0], 120);
        balls[20].setFixedPosition(FixedMath.toFixed(startPos[0]), FixedMath.toFixed(120));
        balls[21].setScreenPosition(startPos[0], 197);
        balls[21].setFixedPosition(FixedMath.toFixed(startPos[0]), FixedMath.toFixed(197));
    }

    /**
     * Replaces both players. Only modes 4 and 5 put them both in group 1.
     */
    private void createMoves() {
        players = new Player[2];
        players[0] = new Player();
        players[1] = new Player();
        switch (mode) {
            case 4:
            case 5:
                players[0].group = 1;
                players[1].group = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Mode 1 picks the aim frame by difficulty: even values 0 to 8 take frame 1, odd values 1 to 9
     * take frame 0, and any other value leaves aimImage unchanged. animFrames2 is read only after
     * loadShahuImages runs.
     */
    final void updateImage() {
        l1:
        switch (mode) {
            case 1:
                loadShahuImages();
                switch (difficulty) {
                    case 0:
                    case 4:
                    case 8:
                        aimImage = animFrames2[1];
                        break l1;
                    case 1:
                    case 5:
                    case 9:
                        aimImage = animFrames2[0];
                        break l1;
                    case 2:
                    case 6:
                        aimImage = animFrames2[1];
                        break l1;
                    case 3:
                    case 7:
                        aimImage = animFrames2[0];
                        break;
                    default:
                        break;
                }
                return;
            case 3:
                switch (subMode) {
                    case 0:
                        loadShahuImages();
                        aimImage = animFrames2[1];
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Treats friction as a constant deceleration: time = sqrt(2 * distance / friction) and start
     * speed = friction * time. For example, distance 25 and friction 2 give time 5 and speed 10,
     * and 10 * 10 / (2 * 2) gives back 25.
     */
    private void updateSpeed(int x, int y, int index) {
        baseOffset = Geometry.distance(balls[index].x, balls[index].y, x, y);
        aimAngle2 = FixedMath.sqrt(FixedMath.div(FixedMath.mul(baseOffset, FixedMath.toFixed(2)), friction));
        angleValue = FixedMath.mul(friction, aimAngle2);
    }

    /**
     * Indexes 0 to 3 read the stored ballXs/ballYs, 4 reads the point from computeNextPosition,
     * and 5 reads balls[ballIndex]. Any other index leaves the target unchanged.
     */
    private void setTarget(int index, int ballIndex) {
        if (index == 0) {
            targetX = ballXs[0];
            targetY = ballYs[0];
            return;
        }
        if (index == 1) {
            targetX = ballXs[1];
            targetY = ballYs[1];
            return;
        }
        if (index == 2) {
            targetX = ballXs[2];
            targetY = ballYs[2];
            return;
        }
        if (index == 3) {
            targetX = ballXs[3];
            targetY = ballYs[3];
            return;
        }
        if (index == 4) {
            targetX = cueTargetX;
            targetY = cueTargetY;
            return;
        }
        if (index == 5) {
            targetX = balls[ballIndex].x;
            targetY = balls[ballIndex].y;
        }
    }

    /**
     * Writes into cueTargetX/cueTargetY a point offset from the ball toward or away from (x,y).
     * The offset components are abs * 45056 / dist and abs1 * 45056 / dist. For real offsets 3 and
     * 4 with dist 5, offX is 45056 * 3 / 5 and offY is 45056 * 4 / 5.
     */
    private void computeNextPosition(int x, int y, Ball ball, int direction) {
        int nx = 0;
        int ny = 0;
        int abs = Math.abs(FixedMath.sub(x, ball.x));
        int abs1 = Math.abs(FixedMath.sub(y, ball.y));
        FixedMath.sqrt(FixedMath.add(FixedMath.mul(abs, abs), FixedMath.mul(abs1, abs1)));
        int spare = 0;
        // dist is the divisor below, so (x,y) must not sit on the ball's position.
        int dist = Geometry.distance(ball.x, ball.y, x, y);
        int offY = FixedMath.div(FixedMath.mul(abs1, 45056), dist);
        int offX = FixedMath.div(FixedMath.mul(abs, 45056), dist);
        // abs and abs1 carry no sign, so the direction code alone sets each sign. Directions 1 and
        // 4 pick the y sign from the y comparison, and step straight sideways by 45056 when the y
        // values are equal. Any other code writes 0,0.
        switch (direction) {
            case 0:
                nx = ball.x + offX;
                ny = ball.y - offY;
                break;
            case 1:
                if (ball.y == y) {
                    nx = ball.x + 45056;
                    ny = ball.y;
                    break;
                }
                if (ball.y < y) {
                    nx = ball.x + offX;
                    ny = ball.y - offY;
                    break;
                }
                if (ball.y > y) {
                    nx = ball.x + offX;
                    ny = ball.y + offY;
                }
                break;
            case 2:
                nx = ball.x + offX;
                ny = ball.y + offY;
                break;
            case 3:
                nx = ball.x - offX;
                ny = ball.y - offY;
                break;
            case 4:
                if (ball.y == y) {
                    nx = ball.x - 45056;
                    ny = ball.y;
                    break;
                }
                if (ball.y < y) {
                    nx = ball.x - offX;
                    ny = ball.y - offY;
                    break;
                }
                if (ball.y > y) {
                    nx = ball.x - offX;
                    ny = ball.y + offY;
                }
                break;
            case 5:
                nx = ball.x - offX;
                ny = ball.y + offY;
                break;
            default:
                break;
        }
        cueTargetX = nx;
        cueTargetY = ny;
    }

}
