/*
 * Draws the pool table's overlays and classifies where a moving ball meets the table edge. The
 * drawing helpers are drawCue, drawTurnPanel, drawNumber and drawMarker; state (and phase, inside
 * state 3) picks which ball the cue and marker follow. Table positions are fixed-point values in a
 * frame whose y runs as 208 minus the screen y, so every table constant is converted with
 * FixedPoint.fromInt(208 - y) before it is compared. boundaryHit reads movingIndex, testBall,
 * moveX and moveY, which must already be set when it is called. It calls pocketZone and
 * computeJawDirections, and reads the jaw fields that computeJawDirections has just written, so
 * those two calls stay in that order.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PoolGame {
    static PoolGame instance;
    private Geometry geometry;
    Ball[] balls;
    GameCanvas canvas;
    /**
     * Drives which ball the cue and marker follow: -10, 2, 4 and 5 use ball 0, 1 uses aimIndex,
     * and 3 defers to phase; any other value draws no cue offset and no marker.
     */
    byte state;
    /**
     * Read only when state is 3: phase 0 lets markerTarget choose the ball, phases 1 to 3 mark
     * ball 0.
     */
    byte phase;
    /**
     * Added to selectedBase to form the index of the ball whose direction aims the cue in state 1
     * and which the marker highlights when markerTarget is 1.
     */
    private int selectedOffset;
    private int selectedBase;
    /**
     * Index of the ball that the cue and marker are drawn at in state 1, and of the marked ball
     * when markerTarget is 0.
     */
    private int aimIndex;
    /**
     * Only element 0 is read here; it is the x anchor from which drawNumber subtracts 10 to get
     * the left edge of its 32-pixel-wide selector column.
     */
    private static int[] selectorPos = {117, 55};
    /**
     * boundaryHit reads this ball's position, not its x and y arguments, to decide that a ball is
     * clear of every cushion.
     */
    private Ball testBall;
    private Ball otherBall;
    Player[] players;
    /**
     * Digit from 1 to 8 that drawNumber shows; any other value draws only the two arrows.
     */
    private byte number;
    private byte step;
    private boolean toggled = false;
    byte status = 0;
    /**
     * Fixed-point radius used in every cushion, corner and pocket test and added to the cue
     * offset, so changing it moves both the collision edges and the cue.
     */
    int ballRadius = 20480;
    /**
     * Used only in state 3, phase 0: 1 marks the selected ball, 0 marks the aimIndex ball, and any
     * other value draws no marker.
     */
    private byte markerTarget;
    /**
     * Picks the left half (0) or right half (1) of markerImage; any other value draws nothing.
     */
    private byte markerFrame = 0;
    /**
     * Two jaw points per pocket, in screen coordinates, indexed 0 to 5 so that pocketZone code k
     * uses entry k - 1; boundaryHit flips each y with 208 - y.
     */
    private static int[][][] pocketJaws = {{{84, 13}, {71, 13}}, {{71, 143}, {71, 157}}, {{84, 196}, {71, 196}},
            {{151, 13}, {164, 13}}, {{164, 143}, {164, 157}}, {{151, 196}, {164, 196}}};
    /**
     * Inner x of the left and right cushions, in screen pixels.
     */
    private static int[] cushionX = {71, 164};
    /**
     * Inner y of the two end cushions; because 208 - 195 = 13, flipping them with 208 - y only
     * swaps them, and the same pair serves in both frames.
     */
    private static int[] cushionY = {13, 195};
    /**
     * Pocket centre x for the left and right columns; pocketY gives the three rows, with index 1
     * being the middle pockets.
     */
    static final int[] pocketX = {68, 168};
    static final int[] pocketY = {11, 103, 195};
    /**
     * Drawn as cue pullback: values above 7 move the cue away from the ball by power / 2 pixels.
     */
    int power;
    /**
     * Index into balls of the ball whose current position boundaryHit and pocketZone test.
     */
    private byte movingIndex;
    /**
     * Movement components compared against the jaw directions to decide whether a ball near a
     * pocket passes between the jaws.
     */
    private int moveY;
    private int moveX;
    /**
     * Distance from the ball to the first jaw; it also divides the offset to the second jaw.
     */
    private int jawDistance;
    private int jawDirX;
    private int jawDirY;
    /**
     * Only the x part toward the second jaw is kept; no y part is computed.
     */
    private int farJawDirX;
    /**
     * Cue length in pixels, converted with fromInt before it is added to the fixed-point offset.
     */
    private int cueLength = 60;
    /**
     * Index 0 is shown while players[0] is active and index 1 otherwise.
     */
    private Image[] turnImages;
    /**
     * Holds two animation frames side by side; each draw takes half its width.
     */
    private Image markerImage;
    private Image numberImage;
    private Image arrowImage;

    // The cue starts just behind the ball and runs cueLength pixels further out.
    private void drawCue(Graphics graphics) {
        int len;
        int startX = 0;
        int endX = 0;
        int startY = 0;
        int endY = 0;

        // Pullback grows with power only above 7: power 20 gives len 10, while power 7 or 8 gives
        // the minimum of 4.
        if (power > 7) {
            len = power >> 1;
        } else {
            len = 4;
        }

        // Each end point is the ball's screen position plus the aim direction scaled by ballRadius
        // + len for the near end, or by ballRadius + cueLength + len for the far end; x uses -dirX
        // and y uses +dirY because screen y runs opposite to table y.
        switch (state) {
            case -10:
                startX = balls[0].screenX
                        + FixedPoint.toInt(FixedPoint.mul(-balls[0].dirX, ballRadius
                                + FixedPoint.fromInt(len)));
                endX = balls[0].screenX
                        + FixedPoint.toInt(FixedPoint.mul(-balls[0].dirX, ballRadius
                                + FixedPoint.fromInt(cueLength) + FixedPoint.fromInt(len)));
                startY = balls[0].screenY
                        + FixedPoint.toInt(FixedPoint.mul(balls[0].dirY, ballRadius
                                + FixedPoint.fromInt(len)));
                endY = balls[0].screenY
                        + FixedPoint.toInt(FixedPoint.mul(balls[0].dirY, ballRadius
                                + FixedPoint.fromInt(cueLength) + FixedPoint.fromInt(len)));
                break;
            // The cue is placed at the aimIndex ball but points along the direction stored on the
            // selected ball, so the two indices can differ.
            case 1:
                startX = balls[aimIndex].screenX
                        + FixedPoint.toInt(FixedPoint.mul(-balls[selectedBase + selectedOffset].dirX, ballRadius
                                + FixedPoint.fromInt(len)));
                endX = balls[aimIndex].screenX
                        + FixedPoint.toInt(FixedPoint.mul(-balls[selectedBase + selectedOffset].dirX, ballRadius
                                + FixedPoint.fromInt(cueLength) + FixedPoint.fromInt(len)));
                startY = balls[aimIndex].screenY
                        + FixedPoint.toInt(FixedPoint.mul(balls[selectedBase + selectedOffset].dirY, ballRadius
                                + FixedPoint.fromInt(len)));
                endY = balls[aimIndex].screenY
                        + FixedPoint.toInt(FixedPoint.mul(balls[selectedBase + selectedOffset].dirY, ballRadius
                                + FixedPoint.fromInt(cueLength) + FixedPoint.fromInt(len)));
                break;

            // Same geometry as state -10, anchored on ball 0.
            case 2:
            case 4:
            case 5:
                startX = balls[0].screenX
                        + FixedPoint.toInt(FixedPoint.mul(-balls[0].dirX, ballRadius
                                + FixedPoint.fromInt(len)));
                endX = balls[0].screenX
                        + FixedPoint.toInt(FixedPoint.mul(-balls[0].dirX, ballRadius
                                + FixedPoint.fromInt(cueLength) + FixedPoint.fromInt(len)));
                startY = balls[0].screenY
                        + FixedPoint.toInt(FixedPoint.mul(balls[0].dirY, ballRadius
                                + FixedPoint.fromInt(len)));
                endY = balls[0].screenY
                        + FixedPoint.toInt(FixedPoint.mul(balls[0].dirY, ballRadius
                                + FixedPoint.fromInt(cueLength) + FixedPoint.fromInt(len)));
                break;
            default:
                break;
        }

        graphics.setColor(214, 120, 79);

        // The three lines, offset -1, 0 and +1 in x, give a cue three pixels wide; only x takes
        // canvas.offsetX, because the table is shifted horizontally only.
        graphics.drawLine(startX - 1 + canvas.offsetX, startY, endX - 1
                        + canvas.offsetX, endY);

        graphics.drawLine(startX + canvas.offsetX, startY,
                endX + canvas.offsetX, endY);

        graphics.drawLine(startX + 1 + canvas.offsetX, startY, endX + 1
                        + canvas.offsetX, endY);
    }

    /**
     * Paints the background, then in states 1, 2, 4 and 5 adds the turn panel, the scores or
     * message, and the soft keys; other states leave just the background.
     */
    private void drawTurnPanel(Graphics graphics) {
        graphics.drawImage(canvas.background, 0, 0, 0);

        switch (state) {
            case 1:

                if (players[0].active) {
                    // The 208-by-57 panel band starts 56 pixels above the bottom of the header
                    // area, which begins at y 20.
                    Draw.tile(graphics, Resources.panelTile, 0,
                            20 + canvas.headerImage.getHeight() - 56, 208, 57);

                    // Shift binds looser than subtraction, so this centres the image in the
                    // 56-pixel band: an image 20 high gets (56 - 20) >> 1 = 18.
                    graphics.drawImage(turnImages[0],
                            canvas.headerImage.getWidth() + 5, 20 + canvas.headerImage.getHeight() - 56
                                    + (56 - turnImages[0].getHeight() >> 1), 0);

                    if (canvas.showScores) {
                        canvas.drawScores(graphics, 0, 17);
                    } else {
                        canvas.drawMessage(graphics, 0, 17);
                    }

                } else {
                    Draw.tile(graphics, Resources.panelTile, 0,
                            20 + canvas.headerImage.getHeight() - 56, 208, 57);

                    // The centring uses turnImages[0]'s height even when turnImages[1] is drawn,
                    // so both images are assumed to be the same height.
                    graphics.drawImage(turnImages[1],
                            canvas.headerImage.getWidth() + 5, 20 + canvas.headerImage.getHeight() - 56
                                    + (56 - turnImages[0].getHeight() >> 1), 0);

                    if (canvas.showScores) {
                        canvas.drawScores(graphics, 0, 17);
                    } else {
                        canvas.drawMessage(graphics, 0, 17);
                    }
                }

                canvas.drawSoftKeys(graphics, true, true);
                break;

            // Draws the same panel as state 1.
            case 2:
            case 4:
            case 5:

                if (players[0].active) {
                    Draw.tile(graphics, Resources.panelTile, 0,
                            20 + canvas.headerImage.getHeight() - 56, 208, 57);

                    graphics.drawImage(turnImages[0],
                            canvas.headerImage.getWidth() + 5, 20 + canvas.headerImage.getHeight() - 56
                                    + (56 - turnImages[0].getHeight() >> 1), 0);

                    if (canvas.showScores) {
                        canvas.drawScores(graphics, 0, 17);
                    } else {
                        canvas.drawMessage(graphics, 0, 17);
                    }

                } else {
                    Draw.tile(graphics, Resources.panelTile, 0,
                            20 + canvas.headerImage.getHeight() - 56, 208, 57);

                    graphics.drawImage(turnImages[1],
                            canvas.headerImage.getWidth() + 5, 20 + canvas.headerImage.getHeight() - 56
                                    + (56 - turnImages[0].getHeight() >> 1), 0);

                    if (canvas.showScores) {
                        canvas.drawScores(graphics, 0, 17);
                    } else {
                        canvas.drawMessage(graphics, 0, 17);
                    }
                }

                canvas.drawSoftKeys(graphics, true, true);
                break;
            default:
                break;
        }
        // Restores a full 208-by-208 clip so that later drawing is not limited by any clip set
        // while drawing the panel pieces.
        graphics.setClip(0, 0, 208, 208);
    }

    /**
     * Each case cuts a different-width glyph from numberImage and shifts it so that it sits
     * centred in a 32-pixel column starting at selectorPos[0] - 10.
     */
    private void drawNumber(Graphics graphics) {
        switch (number) {
            case 1:
                // Centring offset is about (32 - width) / 2: width 23 gives 5, width 10 gives 11,
                // width 20 gives 6.
                Draw.drawRegion(graphics, numberImage, 51, 0, 23, 27, selectorPos[0] - 10 + 5
                                + canvas.offsetX, 89);
                break;

            case 2:
                Draw.drawRegion(graphics, numberImage, 134, 0, 10, 27, selectorPos[0] - 10 + 11
                                + canvas.offsetX, 89);
                break;

            case 3:
                Draw.drawRegion(graphics, numberImage, 94, 0, 20, 27, selectorPos[0] - 10 + 6
                                + canvas.offsetX, 89);
                break;

            case 4:
                Draw.drawRegion(graphics, numberImage, 25, 0, 26, 27, selectorPos[0] - 10 + 3
                                + canvas.offsetX, 89);
                break;

            case 5:
                Draw.drawRegion(graphics, numberImage, 74, 0, 20, 27, selectorPos[0] - 10 + 6
                                + canvas.offsetX, 89);
                break;

            case 6:
                Draw.drawRegion(graphics, numberImage, 144, 0, 10, 27, selectorPos[0] - 10 + 11
                                + canvas.offsetX, 89);
                break;

            case 7:
                Draw.drawRegion(graphics, numberImage, 114, 0, 20, 27, selectorPos[0] - 10 + 6
                                + canvas.offsetX, 89);
                break;

            case 8:
                Draw.drawRegion(graphics, numberImage, 0, 0, 25, 27, selectorPos[0] - 10 + 4
                                + canvas.offsetX, 89);
                break;
            default:
                break;
        }

        // The arrows are 9 pixels wide, so offset 11 centres them; y 79 is just above the glyph
        // and y 117 is just below it, since the glyph at 89 is 27 high and ends at 116.
        Draw.drawRegion(graphics, arrowImage, 23, 27, 9, 9, selectorPos[0] - 10 + 11
                        + canvas.offsetX, 79);

        Draw.drawRegion(graphics, arrowImage, 13, 27, 9, 9, selectorPos[0] - 10 + 11
                        + canvas.offsetX, 117);
    }

    /**
     * Compares squared centre distance with the squared sum of the two sizes, so no square root is
     * needed; the test is strict, so circles that just touch do not count as overlapping.
     */
    private static boolean circlesOverlap(int x1, int y1, int radius, int x2, int y2,
                                          int dia) {

        int dx, dy, r;

        dx = FixedPoint.sub(x2, x1);
        dy = FixedPoint.sub(y2, y1);
        r = FixedPoint.add(radius, dia);

        if (FixedPoint.add(FixedPoint.mul(dx, dx), FixedPoint.mul(dy, dy)) < FixedPoint.mul(r, r))
            return true;

        return false;
    }

    /**
     * Returns 0 for no contact, 1 or 2 for the low-x or high-x cushion, 3 or 4 for the low-y or
     * high-y cushion, and 5 for a pocket jaw; (x, y) is the candidate next position and
     * balls[movingIndex] is where the ball is now.
     */
    private int boundaryHit(int x, int y) {
        // table bounds

        if (FixedPoint.sub(x, ballRadius) < FixedPoint.fromInt(cushionX[0])
                && pocketZone(balls[movingIndex]) == 0) {
            // Plain cushion hits are reported only outside a pocket zone; inside one, the ball may
            // cross the cushion line to drop, so these four tests are skipped and the checks below
            // decide.
            return 1;
        }

        if (FixedPoint.add(x, ballRadius) > FixedPoint.fromInt(cushionX[1])
                && pocketZone(balls[movingIndex]) == 0) {
            return 2;
        }

        // Unlike the later tests, this one compares against cushionY[0] without flipping; that
        // works only because flipping swaps the two cushion values.
        if (FixedPoint.sub(y, ballRadius) < FixedPoint.fromInt(cushionY[0])
                && pocketZone(balls[movingIndex]) == 0) {
            return 3;
        }

        if (FixedPoint.add(y, ballRadius) > FixedPoint.fromInt(cushionY[1])
                && pocketZone(balls[movingIndex]) == 0) {
            return 4;
        }

        // ball in a corner of the table
        if (balls[movingIndex].posX < FixedPoint.fromInt(cushionX[0]) + ballRadius
                && balls[movingIndex].posY < FixedPoint.fromInt(208 - cushionY[1]) + ballRadius) {

            // The ball now sits in the low-x, low-y corner, so only the far cushions can be
            // struck; reaching here means either no cushion was crossed or the ball is in a pocket
            // zone.
            if (FixedPoint.add(x, ballRadius) >= FixedPoint.fromInt(cushionX[1])) {
                return 2;
            } else if (FixedPoint.add(y, ballRadius) >= FixedPoint.fromInt(208 - cushionY[0])) {
                return 4;
            }
        }

        if (balls[movingIndex].posX > FixedPoint.fromInt(cushionX[1]) - ballRadius
                && balls[movingIndex].posY < FixedPoint.fromInt(208 - cushionY[1]) + ballRadius) {

            // Mirror of the corner above for the high-x, low-y corner; the test uses x +
            // ballRadius, not x - ballRadius, against the low-x cushion.
            if (FixedPoint.add(x, ballRadius) <= FixedPoint.fromInt(cushionX[0])) {
                return 1;
            } else if (FixedPoint.add(y, ballRadius) >= FixedPoint.fromInt(208 - cushionY[0])) {
                return 4;
            }
        }

        if (balls[movingIndex].posX < FixedPoint.fromInt(cushionX[0]) + ballRadius
                && balls[movingIndex].posY > FixedPoint.fromInt(208 - cushionY[0]) - ballRadius) {

            // Low-x, high-y corner: checks the high-x cushion and the low-y cushion.
            if (FixedPoint.add(x, ballRadius) >= FixedPoint.fromInt(cushionX[1])) {
                return 2;
            } else if (FixedPoint.add(y, ballRadius) <= FixedPoint.fromInt(208 - cushionY[1])) {
                return 3;
            }
        }

        if (balls[movingIndex].posX > FixedPoint.fromInt(cushionX[1]) - ballRadius
                && balls[movingIndex].posY > FixedPoint.fromInt(208 - cushionY[0]) - ballRadius) {

            // High-x, high-y corner: checks the low-x cushion and the low-y cushion.
            if (FixedPoint.add(x, ballRadius) <= FixedPoint.fromInt(cushionX[0])) {
                return 1;
            } else if (FixedPoint.add(y, ballRadius) <= FixedPoint.fromInt(208 - cushionY[1])) {
                return 3;
            }
        }

        // ball along a side cushion
        if (balls[movingIndex].posX < FixedPoint.fromInt(cushionX[0]) + ballRadius
                && balls[movingIndex].posY > FixedPoint.fromInt(208 - cushionY[1]) + ballRadius
                && balls[movingIndex].posY < FixedPoint.fromInt(208 - cushionY[0]) - ballRadius) {

            // The ball lies along the low-x cushion, between the two end cushions, so the other
            // three cushions are tested.
            if (FixedPoint.add(x, ballRadius) >= FixedPoint.fromInt(cushionX[1])) {
                return 2;
            } else if (FixedPoint.add(y, ballRadius) <= FixedPoint.fromInt(208 - cushionY[1])) {
                return 3;
            } else if (FixedPoint.add(y, ballRadius) >= FixedPoint.fromInt(208 - cushionY[0])) {
                return 4;
            }
        }

        if (balls[movingIndex].posX > FixedPoint.fromInt(cushionX[1]) - ballRadius
                && balls[movingIndex].posY > FixedPoint.fromInt(208 - cushionY[1]) + ballRadius
                && balls[movingIndex].posY < FixedPoint.fromInt(208 - cushionY[0]) - ballRadius) {

            // Same for a ball along the high-x cushion.
            if (FixedPoint.add(x, ballRadius) <= FixedPoint.fromInt(cushionX[0])) {
                return 1;
            } else if (FixedPoint.add(y, ballRadius) <= FixedPoint.fromInt(208 - cushionY[1])) {
                return 3;
            } else if (FixedPoint.add(y, ballRadius) >= FixedPoint.fromInt(208 - cushionY[0])) {
                return 4;
            }
        }

        // ball clear of every cushion
        Ball ball = testBall;
        // All four bounds are strict and padded by ballRadius, so a ball exactly one radius from a
        // cushion is not counted as clear and goes on to the pocket tests.
        if (ball.posX > FixedPoint.fromInt(cushionX[0]) + ballRadius
                && ball.posX < FixedPoint.fromInt(cushionX[1]) - ballRadius
                && ball.posY > FixedPoint.fromInt(208 - cushionY[1]) + ballRadius
                && ball.posY < FixedPoint.fromInt(208 - cushionY[0]) - ballRadius) {
            return 0;
        }

        // pocketZone is evaluated again here, after the cushion tests; zone 0 falls to the default
        // and reports no contact.
        switch (pocketZone(balls[movingIndex])) {
            // top-left pocket
            case 1:

                // Jaw points are flipped into table y before computeJawDirections stores the
                // direction to each, and the comparisons below read those fields at once.
                computeJawDirections(balls[movingIndex], FixedPoint.fromInt(pocketJaws[0][0][0]),
                        FixedPoint.fromInt(208 - pocketJaws[0][0][1]),
                        FixedPoint.fromInt(pocketJaws[0][1][0]),
                        FixedPoint.fromInt(208 - pocketJaws[0][1][1]));

                // Returns 0 only when the ball moves toward -x further than the x direction to the
                // second jaw and its y movement is below the y direction to the first jaw;
                // anything else counts as striking a jaw.
                if (-moveX > farJawDirX
                        && -moveX > 0
                        && moveY < jawDirY) {
                    return 0;
                }

                return 5;

            // left middle pocket
            case 2:

                computeJawDirections(balls[movingIndex], FixedPoint.fromInt(pocketJaws[1][0][0]),
                        FixedPoint.fromInt(208 - pocketJaws[1][0][1]),
                        FixedPoint.fromInt(pocketJaws[1][1][0]),
                        FixedPoint.fromInt(208 - pocketJaws[1][1][1]));

                // For the middle pockets only x is tested, since the opening faces straight out
                // along x.
                if (-moveX > farJawDirX
                        && moveX < jawDirX) {
                    return 0;
                }

                return 5;

            // bottom-left pocket
            case 3:

                computeJawDirections(balls[movingIndex], FixedPoint.fromInt(pocketJaws[2][0][0]),
                        FixedPoint.fromInt(208 - pocketJaws[2][0][1]),
                        FixedPoint.fromInt(pocketJaws[2][1][0]),
                        FixedPoint.fromInt(208 - pocketJaws[2][1][1]));

                // The bottom-left pocket reverses the y test of the top-left one.
                if (-moveX > farJawDirX
                        && -moveX > 0
                        && moveY > jawDirY) {
                    return 0;
                }

                return 5;

            // top-right pocket
            case 4:

                computeJawDirections(balls[movingIndex], FixedPoint.fromInt(pocketJaws[3][0][0]),
                        FixedPoint.fromInt(208 - pocketJaws[3][0][1]),
                        FixedPoint.fromInt(pocketJaws[3][1][0]),
                        FixedPoint.fromInt(208 - pocketJaws[3][1][1]));

                // Right-side pockets mirror the left ones: the movement must point toward +x, so
                // the inequalities on -moveX are reversed.
                if (-moveX < farJawDirX
                        && -moveX < 0
                        && moveY < jawDirY) {
                    return 0;
                }

                return 5;

            // right middle pocket
            case 5:

                computeJawDirections(balls[movingIndex], FixedPoint.fromInt(pocketJaws[4][0][0]),
                        FixedPoint.fromInt(208 - pocketJaws[4][0][1]),
                        FixedPoint.fromInt(pocketJaws[4][1][0]),
                        FixedPoint.fromInt(208 - pocketJaws[4][1][1]));

                // Mirror of the left middle pocket, with the x tests reversed.
                if (-moveX < farJawDirX
                        && moveX > jawDirX) {
                    return 0;
                }

                return 5;

            // bottom-right pocket
            case 6:

                computeJawDirections(balls[movingIndex], FixedPoint.fromInt(pocketJaws[5][0][0]),
                        FixedPoint.fromInt(208 - pocketJaws[5][0][1]),
                        FixedPoint.fromInt(pocketJaws[5][1][0]),
                        FixedPoint.fromInt(208 - pocketJaws[5][1][1]));

                // Bottom-right: x tests as for the top-right pocket, with the bottom-left y test.
                if (-moveX < farJawDirX
                        && -moveX < 0
                        && moveY > jawDirY) {
                    return 0;
                }

                return 5;
            default:
                return 0;
        }
    }

    /**
     * Writes jawDistance, jawDirX, jawDirY and farJawDirX for boundaryHit to read; the first pair
     * of arguments is one jaw point and the second pair is the other, both already in table y.
     */
    private void computeJawDirections(Ball b, int p1_cx, int p1_cy,
                                      int p2_cx, int p2_cy) {
        jawDistance = Geometry.distance(b.posX, b.posY, p1_cx, p1_cy);

        // Dividing the offset by the distance gives a direction of length one toward the first
        // jaw.
        jawDirX = FixedPoint.div(FixedPoint.sub(p1_cx, b.posX), jawDistance);
        jawDirY = FixedPoint.div(FixedPoint.sub(p1_cy, b.posY), jawDistance);

        Geometry.distance(b.posX, b.posY, p2_cx, p2_cy);

        // The offset to the second jaw is divided by jawDistance, the distance to the first jaw.
        farJawDirX = FixedPoint.div(FixedPoint.sub(p2_cx, b.posX), jawDistance);
    }

    /**
     * Returns the first matching zone in the order 1 to 6, or 0 when the ball is near no pocket;
     * the corner zones are discs around pocket centres and the middle zones are bands at the side
     * cushions.
     */
    private int pocketZone(Ball b) {
        // Corner zones are open discs: a ball counts only when its fixed-point distance to the
        // pocket centre is below the 73728 threshold.
        if (Geometry.distance(FixedPoint.fromInt(pocketX[0]), FixedPoint.fromInt(208 - pocketY[0]),
                b.posX, b.posY) < 73728) {

            return 1;
        } else if (b.posX < FixedPoint.fromInt(cushionX[0]) + ballRadius
                && b.posY < FixedPoint.fromInt(208 - pocketY[1] + 10)
                && b.posY > FixedPoint.fromInt(208 - pocketY[1] - 10)) {
            // Middle zone 2 needs the ball within a radius of the low-x cushion and within 10
            // pixels of the middle pocket's flipped y, 208 - 103 = 105, giving a band from 95 to
            // 115.
            return 2;

        } else if (Geometry.distance(FixedPoint.fromInt(pocketX[0]), FixedPoint.fromInt(208 - pocketY[2]),
                b.posX, b.posY) < 73728) {

            return 3;

        } else if (Geometry.distance(FixedPoint.fromInt(pocketX[1]), FixedPoint.fromInt(208 - pocketY[0]),
                b.posX, b.posY) < 73728) {

            return 4;

        } else if (b.posX > FixedPoint.fromInt(cushionX[1]) - ballRadius
                && b.posY < FixedPoint.fromInt(208 - pocketY[1] + 10)
                && b.posY > FixedPoint.fromInt(208 - pocketY[1] - 10)) {

            // Same band as zone 2, beside the high-x cushion.
            return 5;

        } else if (Geometry.distance(FixedPoint.fromInt(pocketX[1]), FixedPoint.fromInt(208 - pocketY[2]),
                b.posX, b.posY) < 73728) {

            return 6;
        }

        return 0;
    }

    /**
     * Draws the current half of markerImage shifted 10 pixels up and left of the chosen ball's
     * screen point; the ball is picked by state, and in state 3 by phase and markerTarget.
     */
    private void drawMarker(Graphics graphics) {
        switch (state) {
            case -10:
                // State -10 marks the cue ball.
                if (markerFrame == 0) {
                    Draw.drawRegion(graphics, markerImage, 0, 0,
                            markerImage.getWidth() >> 1, markerImage.getHeight(),
                            balls[0].screenX - 10 + canvas.offsetX,
                            balls[0].screenY - 10);
                }
                if (markerFrame == 1) {
                    Draw.drawRegion(graphics, markerImage,
                            markerImage.getWidth() >> 1, 0,
                            markerImage.getWidth() >> 1, markerImage.getHeight(),
                            balls[0].screenX - 10 + canvas.offsetX,
                            balls[0].screenY - 10);
                }
                break;
            // State 1 marks the aimIndex ball, where the cue is drawn in that state.
            case 1:

                if (markerFrame == 0) {
                    Draw.drawRegion(graphics, markerImage, 0, 0,
                            markerImage.getWidth() >> 1, markerImage.getHeight(),
                            balls[aimIndex].screenX - 10 + canvas.offsetX,
                            balls[aimIndex].screenY - 10);
                }
                if (markerFrame == 1) {
                    Draw.drawRegion(graphics, markerImage,
                            markerImage.getWidth() >> 1, 0,
                            markerImage.getWidth() >> 1, markerImage.getHeight(),
                            balls[aimIndex].screenX - 10 + canvas.offsetX,
                            balls[aimIndex].screenY - 10);
                }
                break;
            case 2:
            case 4:
            case 5:
                if (markerFrame == 0) {
                    Draw.drawRegion(graphics, markerImage, 0, 0,
                            markerImage.getWidth() >> 1, markerImage.getHeight(),
                            balls[0].screenX - 10 + canvas.offsetX,
                            balls[0].screenY - 10);
                }
                if (markerFrame == 1) {
                    Draw.drawRegion(graphics, markerImage,
                            markerImage.getWidth() >> 1, 0,
                            markerImage.getWidth() >> 1, markerImage.getHeight(),
                            balls[0].screenX - 10 + canvas.offsetX,
                            balls[0].screenY - 10);
                }
                break;
            case 3:
                // In state 3, phase 0 lets markerTarget choose between the selected ball and the
                // aimIndex ball; the other phases return to ball 0.
                switch (phase) {
                    case 0:
                        // markerTarget 1 marks the ball at selectedBase + selectedOffset.
                        if (markerTarget == 1) {
                            if (markerFrame == 0) {
                                Draw.drawRegion(graphics, markerImage, 0, 0,
                                        markerImage.getWidth() >> 1, markerImage.getHeight(),
                                        balls[selectedBase + selectedOffset].screenX - 10 + canvas.offsetX,
                                        balls[selectedBase + selectedOffset].screenY - 10);
                            }
                            if (markerFrame == 1) {
                                Draw.drawRegion(graphics, markerImage,
                                        markerImage.getWidth() >> 1, 0,
                                        markerImage.getWidth() >> 1, markerImage.getHeight(),
                                        balls[selectedBase + selectedOffset].screenX - 10 + canvas.offsetX,
                                        balls[selectedBase + selectedOffset].screenY - 10);
                            }
                        }
                        // markerTarget 0 marks the aimIndex ball instead.
                        if (markerTarget == 0) {
                            if (markerFrame == 0) {
                                Draw.drawRegion(graphics, markerImage, 0, 0,
                                        markerImage.getWidth() >> 1, markerImage.getHeight(),
                                        balls[aimIndex].screenX - 10 + canvas.offsetX,
                                        balls[aimIndex].screenY - 10);
                            }
                            if (markerFrame == 1) {
                                Draw.drawRegion(graphics, markerImage,
                                        markerImage.getWidth() >> 1, 0,
                                        markerImage.getWidth() >> 1, markerImage.getHeight(),
                                        balls[aimIndex].screenX - 10 + canvas.offsetX,
                                        balls[aimIndex].screenY - 10);
                            }
                        }
                        break;
                    // Phases 1 to 3 all mark ball 0; any other phase draws nothing.
                    case 1:
                    case 2:
                    case 3:
                        if (markerFrame == 0) {
                            Draw.drawRegion(graphics, markerImage, 0, 0,
                                    markerImage.getWidth() >> 1, markerImage.getHeight(),
                                    balls[0].screenX - 10 + canvas.offsetX,
                                    balls[0].screenY - 10);
                        }
                        if (markerFrame == 1) {
                            Draw.drawRegion(graphics, markerImage,
                                    markerImage.getWidth() >> 1, 0,
                                    markerImage.getWidth() >> 1, markerImage.getHeight(),
                                    balls[0].screenX - 10 + canvas.offsetX,
                                    balls[0].screenY - 10);
                        }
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
