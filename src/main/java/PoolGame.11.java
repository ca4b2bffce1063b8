/*
 * Drives one pool match. applyBallPhysics traces where a moving ball would stop along its
 * velocity. paintTable draws the table, the aim marker and the hint cursor. handleEvent moves the
 * game through turn changes, ball placement and the end of the match, settling scores from streaks
 * and from bestDistA. Shared fields tie them together: gameMode and subMode choose which balls
 * take part, and cueMode, cueIndex, baseIndex and halfCount choose the ball being shot. The lazy
 * image loaders fill fields that handleEvent's end-of-match and teardown branches set back to null
 * so the images can be collected.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PoolGame {
    static PoolGame instance;
    private Scene scene;
    Ball[] balls;
    GameCanvas canvas;
    byte gameMode;
    byte subMode;
    private byte roundState;
    private int halfCount;
    private int baseIndex;
    private int cueIndex;
    /**
     * Screen point (x, y) that the aim marker is centered on. Event 9 also places each new ball at
     * this x, with y 175.
     */
    private static int[] aimOrigin = {117, 55};
    private Ball cueBall;
    private Ball previewBall;
    private Ball guideBall;
    Player[] players;
    private byte phase;
    private boolean inPlay = false;
    /**
     * Per-player counts that handleEvent turns into a bonus of 10 times the sum of the triangular
     * numbers 1, 3, 6, … up to the streak, and then clears.
     */
    byte streakA = 0;
    byte streakB = 0;
    private byte holdTicks = 0;
    /**
     * Default flash lengths. Event 13 changes the short one to 5 and keeps the long one at 20.
     */
    private byte flashShort = 10;
    private byte flashLong = 20;
    byte currentEvent;
    /**
     * Used three ways in applyBallPhysics: as the scale that turns a ball's velocity into one
     * tracing step, as the contact radius passed to inRange, and as the inset that keeps a traced
     * ball off a cushion.
     */
    int spacing = 20480;
    private byte cueMode;
    byte turnCount;
    private boolean shotActive = false;
    private byte pocketIndex;
    private boolean aiming;
    private static int[][][] pocketGuides = {{{84, 196}, {71, 196}}, {{71, 143}, {71, 157}}, {{84, 13}, {71, 13}},
            {{151, 196}, {164, 196}}, {{164, 143}, {164, 157}}, {{151, 13}, {164, 13}}};
    /**
     * Cushion lines in whole units. applyBallPhysics converts them with FixedMath.fromInt and,
     * after a cushion hit, moves the ball one spacing inside them.
     */
    private static int[] boundsX = {71, 164};
    private static int[] boundsY = {13, 195};
    /**
     * Two pocket columns and three pocket rows, so together they give 2 × 3 = 6 pocket positions.
     */
    static final int[] pocketX = {68, 168};
    static final int[] pocketY = {11, 103, 195};
    /**
     * Charge bar state. Every turn-changing event sets it back to value 0, running from 24 to 186.
     */
    int barValue;
    int barStart;
    int barEnd;
    private int shotPower;
    /**
     * Held in FixedMath form, while cueAngle is a plain int that is reset to 270, so the two
     * angles do not share units.
     */
    private int aimAngle = FixedMath.fromInt(90);
    private int timer;
    int ballCount2;
    private boolean aimLocked;
    private boolean newTurn;
    boolean needsReset = true;
    boolean paused = false;
    private boolean fouled;
    int ballsLeftA = 0;
    int ballsLeftB = 0;
    private byte shotCountdown;
    int spin;
    private String[] textLines;
    private String message;
    private int delay = 0;
    int logRowA;
    int logRowB;
    /**
     * Indices into balls for balls potted on the last shot. A nonzero first entry marks the list
     * as unread; event 6 sets that entry to 0 after using it and leaves pottedCount as it is.
     */
    int[] pottedBalls;
    int[] pottedOther;
    int pottedCount;
    private byte activeIndex2;
    public Ball cursorSprite;
    public int dirY2;
    public int dirX2;
    public Image portraitImage;
    private int[][][] pathCache;
    int[][][] paths;
    private int[] tempX;
    private int[] tempY;
    private int[] tempFlags;
    private int aimDy2;
    private int aimDx2;
    /**
     * Compared against bands in event 6: below 36864 earns 15, below 69632 earns 10, below 102400
     * earns 5, and negative or larger values earn nothing. paintTable flashes the marker only in
     * the top band.
     */
    private int bestDistA;
    int scoreA;
    int scoreB;
    int bonusA = 0;
    int bonusB = 0;
    int[] targetsA;
    int[] targetsB;
    /**
     * Per-player logs of 15 rows. logRowA and logRowB move to the next row only when the current
     * row's first entry is nonzero, so an empty row is reused.
     */
    int[][] pocketLogA = new int[15][15];
    int[][] pocketLogB = new int[15][15];
    boolean pendingA = false;
    boolean pendingB = false;
    private int cueAngle;
    private int deltaX;
    private int deltaY;
    /**
     * Result of applyBallPhysics: 0 when nothing was reached, a ball index when a ball was
     * reached, or 100 when the hint cursor was reached.
     */
    int ballsHit = 0;
    /**
     * Starts at 20 and is set back to 20 on events 6 and 7. paintTable picks the flashing frame
     * from it.
     */
    private int countdown = 20;
    /**
     * Scratch sum for the streak bonus. Because it is a field, every user resets it to 0 after
     * adding it to a score, so it does not carry over.
     */
    private int bonusSum = 0;
    private Image[] resultImages;
    private Image handImage;
    private Image coinImage;
    private Image textfieldImage;
    Image shadowImage;
    private Image aimImage;
    Image shopDigitsImage;
    private Image[] ballImages;
    private Image[] frameImages;

    // Moves the cue ball along the aim line until it touches a cushion, a pocket, a ball or the hint cursor
    private void applyBallPhysics(Ball collisionBall) {
        // A stopped or inactive ball has no direction to trace. Nothing moves, and ballsHit, timer
        // and the direction fields keep their earlier values.
        if (collisionBall.speed <= 0 || !collisionBall.active) {
            return;
        }
        // aimDx2 stores the negated x velocity and is negated again below, so the trace runs along
        // the ball's own velocity.
        aimDx2 = -collisionBall.velX;
        aimDy2 = collisionBall.velY;
        // Chooses the start point. In mode 1, and in mode 3 sub-mode 0, the trace begins at the
        // ball being shot: cueIndex for cueMode 0, baseIndex + halfCount for cueMode 1. Every
        // other listed mode starts at the moving ball's rest position.
        switch (gameMode) {
            case -10:
                cueBall.place(collisionBall.restX, collisionBall.restY);
                break;
            case 1:
                cueBall.place(balls[cueIndex].restX, balls[cueIndex].restY);
                break;
            case 2:
            case 4:
            case 5: {
                cueBall.place(collisionBall.restX, collisionBall.restY);
                break;
            }
            case 3:
                switch (subMode) {
                    case 0:
                        if (cueMode == 0) {
                            cueBall.place(balls[cueIndex].restX, balls[cueIndex].restY);
                        }
                        if (cueMode == 1) {
                            cueBall.place(balls[baseIndex + halfCount].restX, balls[baseIndex + halfCount].restY);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        cueBall.place(collisionBall.restX, collisionBall.restY);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // One tracing step is the velocity scaled by spacing. The same step is added on every
        // pass, so the traced path is a straight line.
        int velX = FixedMath.mul(-aimDx2, spacing);
        int velY = FixedMath.mul(aimDy2, spacing);
        // Cleared first so that a trace with no contact reports 0.
        ballsHit = 0;
        int hitWall;
        // pickMove returns 0 while the point is on open table, and any other code ends the loop
        // with hitWall set. The break statements below leave the loop with hitWall still 0, so the
        // cushion snap further down runs only when pickMove stopped the trace.
        while ((hitWall = pickMove(cueBall.posX, cueBall.posY)) == 0) {
            cueBall.posX += velX;
            cueBall.posY += velY;
            // The cursor check comes before the ball scan. If a ball is also in range on the same
            // step, its index overwrites the 100.
            if (GameCanvas.showHint && GameCanvas.hintState == 1 && inRange(cueBall.posX, cueBall.posY, spacing, cursorSprite.posX, cursorSprite.posY, 57344)) {
                ballsHit = 100;
                timer = 1200;
            }
            // The scan rules per mode are as follows. Modes -10, 2, 4 and 5, and mode 3 sub-modes
            // 1 to 3, test balls 1 to ballCount2 - 1 and skip the moving ball by id. Mode 1 and
            // mode 3 sub-mode 0 test balls 1 to 2 * halfCount and skip the shooter's index. Every
            // loop starts at 1 and stops at the first match.
            switch (gameMode) {
                case -10: {
                    for (int i = 1; i < ballCount2; i++) {
                        if (!balls[i].active || balls[i].id == collisionBall.id || !inRange(cueBall.posX, cueBall.posY, spacing, balls[i].posX, balls[i].posY, spacing)) {
                            continue;
                        }
                        ballsHit = i;
                        timer = 1200;
                        break;
                    }
                    break;
                }
                case 1: {
                    // halfCount << 1 doubles halfCount; with halfCount 3 the scan covers balls 1
                    // to 6.
                    for (int i = 1; i <= halfCount << 1; i++) {
                        if (!balls[i].active || !inRange(cueBall.posX, cueBall.posY, spacing, balls[i].posX, balls[i].posY, spacing) || i == cueIndex) {
                            continue;
                        }
                        ballsHit = i;
                        timer = 1200;
                        break;
                    }
                    break;
                }
                case 2:
                case 4:
                case 5: {
                    for (int i = 1; i < ballCount2; i++) {
                        if (!balls[i].active || balls[i].id == collisionBall.id || !inRange(cueBall.posX, cueBall.posY, spacing, balls[i].posX, balls[i].posY, spacing)) {
                            continue;
                        }
                        ballsHit = i;
                        timer = 1200;
                        break;
                    }
                    break;
                }
                case 3:
                    switch (subMode) {
                        case 0:
                            for (int i = 1; i <= halfCount << 1; i++) {
                                if (!balls[i].active) {
                                    continue;
                                }
                                // In sub-mode 0 the skipped index depends on cueMode: cueIndex for
                                // 0, baseIndex + halfCount for 1.
                                if (cueMode == 0 && inRange(cueBall.posX, cueBall.posY, spacing, balls[i].posX, balls[i].posY, spacing) && i != cueIndex) {
                                    ballsHit = i;
                                    timer = 1200;
                                    break;
                                }
                                if (cueMode != 1 || !inRange(cueBall.posX, cueBall.posY, spacing, balls[i].posX, balls[i].posY, spacing) || i == baseIndex + halfCount) {
                                    continue;
                                }
                                ballsHit = i;
                                timer = 1200;
                                break;
                            }
                            break;
                        case 1:
                        case 2:
                        case 3: {
                            for (int i = 1; i < ballCount2; i++) {
                                if (!balls[i].active || balls[i].id == collisionBall.id || !inRange(cueBall.posX, cueBall.posY, spacing, balls[i].posX, balls[i].posY, spacing)) {
                                    continue;
                                }
                                ballsHit = i;
                                timer = 1200;
                                break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            if (ballsHit == 100) {
                if (!GameCanvas.showHint || GameCanvas.hintState != 1) {
                    break;
                }
                // Steps back by velX divided by spacing, undoing the scaling applied when velX was
                // built, until the ball is outside the cursor's 57344 range. The ball therefore
                // rests just short of the cursor.
                while (inRange(cueBall.posX, cueBall.posY, spacing, cursorSprite.posX, cursorSprite.posY, 57344)) {
                    cueBall.posX -= FixedMath.div(velX, spacing);
                    cueBall.posY -= FixedMath.div(velY, spacing);
                }
                break;
            }
            // Nothing reached on this step, so tracing goes on.
            if (ballsHit == 0) {
                continue;
            }
            // Same retreat for a ball: step back until the two are no longer within spacing of
            // each other, then end the trace.
            while (inRange(cueBall.posX, cueBall.posY, spacing, balls[ballsHit].posX, balls[ballsHit].posY, spacing)) {
                cueBall.posX -= FixedMath.div(velX, spacing);
                cueBall.posY -= FixedMath.div(velY, spacing);
            }
            break;
        }
        // 1-4: left, right, top and bottom cushion; 5: pocket
        if (hitWall != 0) {
            // 2048 marks a cushion or pocket stop, against 1200 for a contact with a ball or the
            // cursor.
            timer = 2048;
            switch (hitWall) {
                case 1:
                    // For example, a left-cushion stop puts the ball at fromInt(71) + spacing, one
                    // spacing inside the line.
                    cueBall.posX = FixedMath.fromInt(boundsX[0]) + spacing;
                    break;
                case 2:
                    cueBall.posX = FixedMath.fromInt(boundsX[1]) - spacing;
                    break;
                case 3:
                    cueBall.posY = FixedMath.fromInt(boundsY[0]) + spacing;
                    break;
                case 4:
                    cueBall.posY = FixedMath.fromInt(boundsY[1]) - spacing;
                    break;
                case 5:
                    // A pocket stop snaps the ball onto the position of balls[activeIndex2].
                    cueBall.posX = balls[activeIndex2].posX;
                    cueBall.posY = balls[activeIndex2].posY;
                    break;
                default:
                    break;
            }
        }
        // Called once the final position is settled, after any retreat or snap.
        cueBall.update();
        // Only a cursor stop computes a direction. Otherwise dirX2 and dirY2 keep their previous
        // values.
        if (ballsHit == 100 && GameCanvas.showHint && GameCanvas.hintState == 1) {
            deltaX = cursorSprite.posX - cueBall.posX;
            deltaY = cursorSprite.posY - cueBall.posY;
            int targetDx = 0;
            int targetDy = 0;
            switch (gameMode) {
                case -10:
                    targetDx = collisionBall.posX - cursorSprite.posX;
                    targetDy = collisionBall.posY - cursorSprite.posY;
                    break;
                case 1:
                    targetDx = collisionBall.posX - cursorSprite.posX;
                    targetDy = collisionBall.posY - cursorSprite.posY;
                    break;
                case 2:
                case 4:
                case 5: {
                    targetDx = collisionBall.posX - cursorSprite.posX;
                    targetDy = collisionBall.posY - cursorSprite.posY;
                    break;
                }
                case 3:
                    switch (subMode) {
                        case 0:
                            if (cueMode == 0) {
                                targetDx = collisionBall.posX - cursorSprite.posX;
                                targetDy = collisionBall.posY - cursorSprite.posY;
                            }
                            if (cueMode == 1) {
                                targetDx = collisionBall.posX - cursorSprite.posX;
                                targetDy = collisionBall.posY - cursorSprite.posY;
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                            targetDx = collisionBall.posX - cursorSprite.posX;
                            targetDy = collisionBall.posY - cursorSprite.posY;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // These are square roots of squared lengths, that is, plain lengths, which the
            // divisions below use to make unit vectors.
            int invLenA = FixedMath.sqrt(FixedMath.mul(deltaX, deltaX) + FixedMath.mul(deltaY, deltaY));
            int invLenB = FixedMath.sqrt(FixedMath.mul(targetDx, targetDx) + FixedMath.mul(targetDy, targetDy));
            dirX2 = FixedMath.div(deltaX, invLenA);
            dirY2 = FixedMath.div(deltaY, invLenA);
            int normDirB_x = FixedMath.div(targetDx, invLenB);
            int normDirB_y = FixedMath.div(targetDy, invLenB);
            dirX2 = normDirB_x;
            dirY2 = normDirB_y;
            // The value left in dirX2 and dirY2 is the unit vector from the cursor toward the cue
            // ball's stopping point, because the deltas are negated before the division.
            deltaX = cursorSprite.posX - cueBall.posX;
            deltaY = cursorSprite.posY - cueBall.posY;
            int invLenBack = FixedMath.sqrt(FixedMath.mul(-deltaX, -deltaX) + FixedMath.mul(-deltaY, -deltaY));
            dirX2 = FixedMath.div(-deltaX, invLenBack);
            dirY2 = FixedMath.div(-deltaY, invLenBack);
        }
    }


    /**
     * Draws the table layer: the background, then the aim marker and its flashing highlight in
     * target modes, then the hint cursor. It also resets or advances GameCanvas.frameIndex, so
     * painting is what drives the hint animation.
     */
    private void paintTable(Graphics g) {
        g.setClip(0, 0, 208, 208);

        canvas.drawBackground(g, canvas.offsetX);
        // The full 208 × 208 clip is set again after drawBackground and before the hint, so each
        // part is drawn over the whole area.
        g.setClip(0, 0, 208, 208);
        g.setClip(0, 0, 208, 208);

        // && binds tighter than ||, so this reads as mode 1, or mode 3 with sub-mode 0.
        if (gameMode == 1 || gameMode == 3 && subMode == 0) {
            // Centered on aimOrigin using half the image width on both axes. canvas.offsetX shifts
            // only x.
            g.drawImage(aimImage, aimOrigin[0] - (aimImage.getWidth() >> 1) + canvas.offsetX, aimOrigin[1] - (aimImage.getWidth() >> 1), 0);

            // The highlight appears only while bestDistA is in the top scoring band, 0 to 36863.
            if (bestDistA < 36864 && bestDistA >= 0) {
                // countdown values 18–19, 12–13 and 5–7 select frame 3, and all other values
                // select frame 2. For example, 19 gives frame 3 and 16 gives frame 2, so the
                // marker blinks as countdown runs down.
                if (countdown < 20 && countdown > 17 || countdown < 14 && countdown > 11 || countdown < 8 && countdown > 4) {
                    g.drawImage(frameImages[3], aimOrigin[0] - (frameImages[3].getHeight() >> 1) + canvas.offsetX, aimOrigin[1] - (frameImages[3].getHeight() >> 1), 0);
                } else {
                    g.drawImage(frameImages[2], aimOrigin[0] - (frameImages[2].getHeight() >> 1) + canvas.offsetX, aimOrigin[1] - (frameImages[2].getHeight() >> 1), 0);
                }
            }
        }

        if (GameCanvas.showHint) {
            int px = GameCanvas.hintX + canvas.offsetX;
            int py = GameCanvas.hintY;
            g.setClip(0, 0, 208, 208);

            // A drawImage anchor of 0 counts as TOP | LEFT.
            switch (GameCanvas.hintState) {
                case 0:
                    // State 0 resets frameIndex, so state 2 starts its cycle from frame 0.
                    GameCanvas.frameIndex = 0;
                    g.drawImage(GameCanvas.hintImages[0], px, py, 0);
                    break;
                case 1:
                    // Image 2 is drawn 2 pixels down and to the right, underneath the current
                    // frame.
                    g.drawImage(GameCanvas.hintImages[2], px + 2, py + 2, 0);
                    g.drawImage(GameCanvas.hintImages[GameCanvas.frameIndex], px, py, 0);
                    GameCanvas.frameIndex = 0;
                    break;
                case 2:
                    // frameIndex % 3 cycles the base image through 0, 1 and 2, while frameIndex %
                    // 2 alternates the overlay between images 3 and 4. Anchor 17 is TOP | HCENTER,
                    // and the subtraction happens before the shift, so the overlay is centered
                    // vertically within the base image.
                    g.drawImage(GameCanvas.hintImages[GameCanvas.frameIndex % 3], px, py, 0);
                    g.drawImage(GameCanvas.hintImages[3 + GameCanvas.frameIndex % 2], px + (GameCanvas.hintImages[0].getWidth() >> 1), py + (GameCanvas.hintImages[0].getHeight() - GameCanvas.hintImages[3].getHeight() >> 1), 17);
                    GameCanvas.frameIndex++;
                    // Wrapped back to 0 once it passes 100, keeping the counter small.
                    if (GameCanvas.frameIndex > 100) {
                        GameCanvas.frameIndex = 0;
                    }
                    break;
            }
        }
    }


    /**
     * Applies a game event. Mode 10 first releases the match's objects. Then event 6 ends player
     * A's turn, 7 settles the turn and returns play to player A in most modes, 9 brings the next
     * ball into play, 10 ends the match, and 11 to 13 reset shot, aim and flash settings.
     */
    protected final void handleEvent(byte event, byte mode) {
        // Any exception is caught and printed; in that case currentEvent keeps its old value and
        // System.gc is not called.
        try {
            switch (mode) {
                case 10:
                    // Drops references to per-match arrays, players, balls, images and the scene
                    // so the System.gc call at the end can reclaim them. ballImages keeps its
                    // array but loses each entry. This runs before the event switch below.
                    pathCache = null;
                    paths = null;
                    tempX = null;
                    tempY = null;
                    tempFlags = null;
                    targetsA = null;
                    targetsB = null;
                    pottedBalls = null;
                    pottedOther = null;
                    textLines = null;
                    players[0] = null;
                    players[1] = null;
                    for (int i = 0; i < ballCount2; i++) {
                        balls[i] = null;
                    }
                    this.canvas.tjImage = null;
                    this.canvas.tjNumberImage = null;
                    cueBall = null;
                    previewBall = null;
                    guideBall = null;
                    resultImages = null;
                    for (int i = 0; i < ballImages.length; i++) {
                        ballImages[i] = null;
                    }
                    scene = null;
                    break;
                default:
                    break;
            }
            switch (event) {
                case 6:
                    switch (gameMode) {
                        case 1:
                            // Mode 1 moves to the next ball of the second set, at baseIndex +
                            // halfCount. Storing it through a byte cast means the index must stay
                            // within byte range.
                            baseIndex++;
                            activeIndex2 = (byte) (baseIndex + halfCount);
                            countdown = 20;
                            // Example: bestDistA 50000 falls in [36864, 69632) and adds 10, while
                            // 120000 matches no band and adds nothing.
                            if (bestDistA < 102400 && bestDistA >= 69632) {
                                scoreA += 5;
                            }
                            if (bestDistA < 69632 && bestDistA >= 36864) {
                                scoreA += 10;
                            }
                            if (bestDistA < 36864 && bestDistA >= 0) {
                                scoreA += 15;
                            }
                            balls[baseIndex + halfCount].active = true;
                            break;
                        case 2:
                            // Opens a new log row only if the current row holds an entry, so an
                            // empty row is reused rather than skipped.
                            if (pocketLogA[logRowA][0] != 0) {
                                logRowA++;
                            }
                            // Each potted ball outside player A's group lowers streakA by one. The
                            // streak can fall to zero or below, and then the bonus loop adds
                            // nothing.
                            if (pottedBalls[0] != 0 && players[0].ballGroup != 0) {
                                for (int i = 0; i < pottedCount; i++) {
                                    if (balls[pottedBalls[i]].group != players[0].ballGroup) {
                                        streakA--;
                                    }
                                }
                                pottedBalls[0] = 0;
                            }
                            if (players[0].ballGroup != 0) {
                                // bonusSum ends as the sum of 1..i over i = 1..streakA. For
                                // streakA 3 that is 1 + 3 + 6 = 10, which adds 100 to scoreA.
                                for (int i = 1; i <= streakA; i++) {
                                    for (int j = 1; j <= i; j++) {
                                        bonusSum += j;
                                    }
                                }
                                scoreA += 10 * bonusSum;
                            }
                            // Cleared even when no bonus was added, for example when player A has
                            // no group yet.
                            bonusSum = 0;
                            balls[0].active = true;
                            break;
                        default:
                            break;
                    }
                    // Common turn change: player B takes the turn with cueMode 1, pendingA and
                    // streakA are cleared, and the charge bar is reset.
                    pendingA = false;
                    streakA = 0;
                    cueMode = 1;
                    players[0].isTurn = false;
                    players[1].isTurn = true;
                    aimLocked = false;
                    barValue = 0;
                    barStart = 24;
                    barEnd = 186;
                    break;
                case 7:
                    switch (gameMode) {
                        case 2:
                            // Starting at 0 only adds zeros for i = 0 and j = 0, so this gives the
                            // same sum as the 1-based loops. For example, streakB 2 gives 1 + 3 =
                            // 4, or 40 points.
                            for (int i = 0; i <= streakB; i++) {
                                for (int j = 0; j <= i; j++) {
                                    bonusSum += j;
                                }
                            }
                            scoreB += 10 * bonusSum;
                            bonusSum = 0;
                            streakB = 0;
                            break;
                        default:
                            break;
                    }
                    countdown = 20;
                    // Modes -10, 2, 4 and 5 give the turn to player A with cueMode 0 and flag a
                    // new turn.
                    switch (gameMode) {
                        case -10:
                            pendingB = false;
                            cueMode = 0;
                            players[0].isTurn = true;
                            players[1].isTurn = false;
                            aimLocked = false;
                            newTurn = true;
                            break;
                        case 2:
                        case 4:
                        case 5:
                            pendingB = false;
                            cueMode = 0;
                            players[0].isTurn = true;
                            players[1].isTurn = false;
                            aimLocked = false;
                            newTurn = true;
                            break;
                        case 3:
                            // Mode 3 keeps the turn flags and settles according to who holds the
                            // turn. With player A on turn, player B's log row and streak are
                            // settled and cueMode becomes 0; with player B on turn, player A's are
                            // settled and cueMode becomes 1. The two checks are independent, so if
                            // both flags were set both would run and cueMode would end at 1.
                            if (players[0].isTurn) {
                                cueMode = 0;
                                if (pocketLogB[logRowB][0] != 0) {
                                    logRowB++;
                                }
                                for (int i = 0; i <= streakB; i++) {
                                    for (int j = 0; j <= i; j++) {
                                        bonusSum += j;
                                    }
                                }
                                scoreB += 10 * bonusSum;
                                bonusSum = 0;
                                streakB = 0;
                            }
                            if (players[1].isTurn) {
                                cueMode = 1;
                                if (pocketLogA[logRowA][0] != 0) {
                                    logRowA++;
                                }
                                for (int i = 0; i <= streakA; i++) {
                                    for (int j = 0; j <= i; j++) {
                                        bonusSum += j;
                                    }
                                }
                                scoreA += 10 * bonusSum;
                                bonusSum = 0;
                                streakA = 0;
                            }
                            aimLocked = false;
                            newTurn = true;
                            break;
                        default:
                            break;
                    }
                    barValue = 0;
                    barStart = 24;
                    barEnd = 186;
                    break;
                case 9:
                    switch (gameMode) {
                        case 1:
                            // Mode 1: the next ball of player A's set becomes active at x
                            // aimOrigin[0], y 175, and player A takes the turn.
                            cueMode = 0;
                            cueIndex++;
                            activeIndex2 = (byte) cueIndex;
                            balls[cueIndex].active = true;
                            balls[cueIndex].place(aimOrigin[0], 175);
                            players[0].isTurn = true;
                            players[1].isTurn = false;
                            aimLocked = false;
                            newTurn = true;
                            break;
                        case 2:
                        case 4:
                        case 5:
                            // Modes 2, 4 and 5 bring ball 0 back into play for player A. Unlike
                            // mode 1, aimLocked and newTurn are left as they were.
                            balls[0].active = true;
                            pendingB = false;
                            cueMode = 0;
                            players[0].isTurn = true;
                            players[1].isTurn = false;
                            break;
                        case 3:
                            if (players[0].isTurn) {
                                cueMode = 0;
                            }
                            if (players[1].isTurn) {
                                cueMode = 1;
                            }
                            // Sub-modes 1 to 3 reuse ball 0. Sub-mode 0 advances the current
                            // player's index and places that ball at the same start point that
                            // mode 1 uses.
                            if (subMode == 1 || subMode == 3 || subMode == 2) {
                                balls[0].active = true;
                            }
                            if (subMode == 0) {
                                switch (cueMode) {
                                    case 0:
                                        cueIndex++;
                                        activeIndex2 = (byte) cueIndex;
                                        balls[cueIndex].active = true;
                                        balls[cueIndex].place(aimOrigin[0], 175);
                                        break;
                                    case 1:
                                        baseIndex++;
                                        activeIndex2 = (byte) (baseIndex + halfCount);
                                        balls[baseIndex + halfCount].active = true;
                                        balls[baseIndex + halfCount].place(aimOrigin[0], 175);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    barValue = 0;
                    barStart = 24;
                    barEnd = 186;
                    break;
                case 10: {
                    // End of match: player A's last log row and streak bonus are settled first, so
                    // that bonus is already in scoreA before the result is shown.
                    shotActive = false;
                    if (pocketLogA[logRowA][0] != 0) {
                        logRowA++;
                    }
                    for (int i = 1; i <= streakA; i++) {
                        for (int j = 1; j <= i; j++) {
                            bonusSum += j;
                        }
                    }
                    scoreA += 10 * bonusSum;
                    bonusSum = 0;
                    // Images used only during play are released. The frame images are dropped only
                    // in the modes where paintTable draws them.
                    handImage = null;
                    coinImage = null;
                    switch (gameMode) {
                        case 1:
                            for (int i = 0; i < frameImages.length; i++) {
                                frameImages[i] = null;
                            }
                            break;
                        case 3:
                            switch (subMode) {
                                case 0:
                                    for (int i = 0; i < frameImages.length; i++) {
                                        frameImages[i] = null;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    shadowImage = null;
                    aimImage = null;
                    shopDigitsImage = null;

                    canvas.tableImage = Draw.loadImage("/our/bj2.png");

                    resultImages = new Image[2];
                    resultImages[0] = Draw.loadImage("/our/win.png");
                    resultImages[1] = Draw.loadImage("/our/lost.png");

                    // The two tj images are loaded only if they are missing, for example after the
                    // mode 10 teardown set them to null.
                    if (canvas.tjImage == null) {
                        canvas.tjImage = GameCanvas.loadImage("/our/tj.png");
                    }
                    if (canvas.tjNumberImage == null) {
                        canvas.tjNumberImage = GameCanvas.loadImage("/our/tjshuzi.png");
                    }
                    canvas.tick = 0;

                    // Only level 44 passes: 44 % 4 is 0 and 44 / 4 is 11, while 40 gives 10 and 45
                    // leaves a remainder of 1.
                    if (GameCanvas.mode == 0 && canvas.level % 4 == 0 && canvas.level / 4 == 11) {
                        canvas.state = 1;
                        canvas.reset();
                        String fullText = "\u606d\u559c\u4f60\u6218\u80dc\u6240\u6709\u5bf9\u624b\uff0c\u8d62\u5f97\u201c\u53f0\u7403\u51b3\u6597\u738b\u201d\u7684\u79f0\u53f7\uff01\u73b0\u5728\u4f60\u53ef\u4ee5\u53bb\u81ea\u7531\u6a21\u5f0f\u548c\u5bf9\u6218\u6a21\u5f0f\u627e\u5bfb\u60f3\u8981\u7684\u5bf9\u624b\u53bb\u6218\u6597\u4e86\uff01\u52a0\u6cb9\uff01\u5e0c\u671b\u4f60\u80fd\u53d6\u5f97\u66f4\u597d\u7684\u6210\u7ee9\uff01";

                        // The message is wrapped to 188 pixels in the game font for the banner.
                        canvas.bannerText = GameCanvas.wrapText(fullText, 188, GameCanvas.fontFace, 'n');
                    }

                    GameCanvas view = canvas;
                    view.spriteImage = view.spriteImage;
                    canvas.refresh();

                    // When the canvas timer has stopped, the banner is shown paused, the remaining
                    // time is saved from timer.elapsed and the menu cursor goes back to 0.
                    if (!canvas.timer.isRunning()) {
                        canvas.waitFrames = 10;
                        canvas.showBanner();
                        canvas.paused = true;
                        canvas.timeLeft = canvas.timer.elapsed;
                        canvas.menu.cursor = 0;
                        GameCanvas.elapsed = 0;
                        GameCanvas.clearState();
                    }

                    // Modes 1, 2, 4 and 5 show a win with 100 extra points, or a loss, depending
                    // on players[0].hasWon. Mode 3 always shows a win.
                    switch (gameMode) {
                        case 1:
                            if (players[0].hasWon) {
                                scoreA += 100;
                                canvas.showWin();
                            } else {
                                canvas.showLost();
                            }
                            break;
                        case 2:
                        case 4:
                        case 5:
                            portraitImage = null;
                            canvas.countImages = null;
                            if (players[0].hasWon) {
                                scoreA += 100;
                                canvas.showWin();
                            } else {
                                canvas.showLost();
                            }
                            break;
                        case 3:
                            canvas.showWin();
                            break;
                        default:
                            break;
                    }
                    // Prepares the next match. Group choices, ball counts (7 each) and both angles
                    // are set after initPlayers returns, so these values replace anything that
                    // call sets.
                    canvas.timeout = 50;
                    needsReset = true;
                    inPlay = false;
                    initPlayers();
                    bonusA = 0;
                    bonusB = 0;
                    players[0].ballGroup = 0;
                    players[1].ballGroup = 0;
                    ballsLeftB = 7;
                    ballsLeftA = 7;
                    aimAngle = FixedMath.fromInt(90);
                    cueAngle = 270;
                    break;
                }
                case 11:
                    // Event 11 starts a shot with a shot timer of 45 and no delay.
                    canvas.shotTimer = 45;
                    // Takes the absolute value of spin; for example, -3 becomes 3.
                    spin = spin >= 0 ? spin : -spin;
                    delay = 0;
                    barValue = 0;
                    barStart = 24;
                    barEnd = 186;
                    break;
                case 12:
                    aiming = false;
                    barValue = 0;
                    barStart = 24;
                    barEnd = 186;
                    break;
                case 13:
                    // Event 13 sets a delay of 20 and shortens the short flash from its default 10
                    // to 5.
                    delay = 20;
                    flashLong = 20;
                    flashShort = 5;
                    break;
                default:
                    break;
            }
            // Recorded for every event that gets this far, including events with no branch above.
            currentEvent = event;
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    final void resetCountdown() {
        // Sets the countdown to 5 whatever its current value.
        shotCountdown = 5;
    }

    /**
     * Each of these loaders fetches its image only while the field is null, so repeat calls reuse
     * the cached image until handleEvent sets the field back to null.
     */
    final void loadShopImage() {
        if (shopDigitsImage == null) {
            shopDigitsImage = Draw.loadImage("/shop/sz1.png");
        }
    }

    final void loadShadowImage() {
        if (shadowImage == null) {
            shadowImage = Draw.loadImage("/game/shadow.png");
        }
    }

    final void loadBallImages() {
        // A fresh array is allocated on each call, so the null check always passes and all 22
        // images are reloaded. The canvas loads them before the table is picked, while ballCount2
        // still holds the previous match's count, so the array is sized for the largest rack.
        ballImages = new Image[22];
        for (int i = 0; i < ballImages.length; i++) {
            if (ballImages[i] == null) {
                ballImages[i] = Draw.loadImage(new StringBuffer().append("/game/ball/").append(i).append(".png").toString());
            }
        }
    }

    private void loadShahuImages() {
        // A new array is made on each call, so the null check passes for all four entries and they
        // are loaded again. paintTable draws frames 2 and 3.
        frameImages = new Image[4];
        for (int i = 0; i < 4; i++) {
            if (frameImages[i] == null) {
                frameImages[i] = Draw.loadImage(new StringBuffer().append("/game/shahu").append(i).append(".png").toString());
            }
        }
    }

    final void loadHandImage() {
        if (handImage == null) {
            handImage = Draw.loadImage("/game/hand.png");
        }
    }

    final void loadCoinImage() {
        if (coinImage == null) {
            coinImage = Draw.loadImage("/game/coin.png");
        }
    }

    /**
     * Loaded once and kept; handleEvent does not clear this field.
     */
    final void loadTextfieldImage() {
        if (textfieldImage == null) {
            textfieldImage = Draw.loadImage("/game/textfield.png");
        }
    }
}
