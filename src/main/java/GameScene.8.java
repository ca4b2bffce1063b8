import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the balls and turn state of a table scene and draws the aiming aids. The x of every drawn
 * item is shifted by game.offsetX, but y never is.
 */
public final class GameScene {
    static GameScene instance;

    private Geometry collider;

    Ball[] balls;

    Flags game;

    byte mode;

    byte subMode;

    private int baseIndex;
    private int baseIndex2;
    private int ballIndex;

    private Ball ballBufferA;
    private Ball pocketBall;

    private byte animFrame2;
    private byte cursorY2;

    byte stateFlag = 0;

    byte delay;

    /**
     * Serves both as the probe step length and as the ball radius in contact tests. Changing it
     * moves both the march resolution and the point where contact is reported.
     */
    int courtOffset = 20480;

    private byte currentPlayer;

    private byte frame2 = 0;

    /**
     * Left and right rail x limits, in whole units before toFixed.
     */
    private static int[] origin = new int[]{71, 164};

    /**
     * Top and bottom rail y limits, in whole units before toFixed.
     */
    static final int[] cueStart = new int[]{34, 226};

    private int aimAngle = FixedMath.toFixed(90);

    private int cooldown;

    int ballCount;

    int actorCount;

    private byte targetIndex;
    public Ball target;
    public int aimY;
    public int aimX;
    private int cueAimX;
    private int cueAimY;
    private int heading;

    int timer;

    int deltaY;

    private int dx;
    private int dy;

    /**
     * 0 means nothing was touched, 100 means the target, and any other value is an index into
     * balls.
     */
    int hitIndex = 0;

    private int maxLength = 60;

    /**
     * Scales the length of the predicted object line and of the continuation drawn when nothing is
     * touched.
     */
    int level = 1;

    private Image handImage;

    /**
     * Draws a two-frame hand sprite over the ball being aimed. frame2 0 uses the left half of
     * handImage and 1 the right half; any other value draws nothing. The sprite sits 10 units up
     * and left of the ball, and modes not listed draw no hand.
     */
    private void drawMarkers(Graphics graphics) {
        switch (mode) {
            case -10:
                if (frame2 == 0) {
                    ImageLoader.drawRegion(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                }
                if (frame2 == 1) {
                    ImageLoader.drawRegion(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                }
                break;
            case 1:
                if (frame2 == 0) {
                    ImageLoader.drawRegion(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[ballIndex].screenX - 10 + game.offsetX, balls[ballIndex].screenY - 10);
                }
                if (frame2 == 1) {
                    ImageLoader.drawRegion(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[ballIndex].screenX - 10 + game.offsetX, balls[ballIndex].screenY - 10);
                }
                break;
            case 2:
            case 4:
            case 5:
                if (frame2 == 0) {
                    ImageLoader.drawRegion(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                }
                if (frame2 == 1) {
                    ImageLoader.drawRegion(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                }
                break;
            case 3:
                switch (subMode) {
                    case 0:
                        if (currentPlayer == 1) {
                            if (frame2 == 0) {
                                ImageLoader.drawRegion(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[baseIndex2 + baseIndex].screenX - 10 + game.offsetX, balls[baseIndex2 + baseIndex].screenY - 10);
                            }
                            if (frame2 == 1) {
                                ImageLoader.drawRegion(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[baseIndex2 + baseIndex].screenX - 10 + game.offsetX, balls[baseIndex2 + baseIndex].screenY - 10);
                            }
                        }
                        if (currentPlayer == 0) {
                            if (frame2 == 0) {
                                ImageLoader.drawRegion(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[ballIndex].screenX - 10 + game.offsetX, balls[ballIndex].screenY - 10);
                            }
                            if (frame2 == 1) {
                                ImageLoader.drawRegion(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[ballIndex].screenX - 10 + game.offsetX, balls[ballIndex].screenY - 10);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        if (frame2 == 0) {
                            ImageLoader.drawRegion(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                        }
                        if (frame2 == 1) {
                            ImageLoader.drawRegion(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                        }
                }
        }
    }

    /**
     * Draws the aiming guide. It places a rotated frame next to the shooting ball, then moves a
     * probe ball from that ball along the aim until it reaches a zone reported by
     * getCollisionSide, the target or another ball. It then draws the contact ring, the guide line
     * and the predicted paths. Along the way it sets hitIndex and cooldown, and either aimX/aimY
     * or timer/deltaY.
     */
    private void drawAimPath(Graphics graphics) {
        graphics.setColor(16777215);

        // The angle is turned from degrees into radians before the lookups. Note that cueAimY
        // holds the cosine and cueAimX the sine; both are reused for the step and for the
        // deflection side test.
        cueAimY = FixedMath.cos(FixedMath.div(FixedMath.mul(FixedMath.PI, aimAngle), FixedMath.toFixed(180)));
        cueAimX = FixedMath.sin(FixedMath.div(FixedMath.mul(FixedMath.PI, aimAngle), FixedMath.toFixed(180)));

        // For example, 10 balls give a spread of 5, and four or fewer balls give 4.
        int spread = ballCount > 4 ? ballCount >> 1 : 4;

        int px = 0;
        int py = 0;

        // The frame is placed courtOffset plus spread away from the shooting ball, along (cosine,
        // sine).
        switch (mode) {
            case -10:
                px = balls[0].screenX + FixedMath.toInt(FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(spread)));
                FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                py = balls[0].screenY + FixedMath.toInt(FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(spread)));
                FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                break;
            case 1:
                px = balls[ballIndex].screenX + FixedMath.toInt(FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(spread)));
                FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                py = balls[ballIndex].screenY + FixedMath.toInt(FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(spread)));
                FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                break;
            case 2:
            case 4:
            case 5:
                px = balls[0].screenX + FixedMath.toInt(FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(spread)));
                FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                py = balls[0].screenY + FixedMath.toInt(FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(spread)));
                FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                break;
            case 3:
                switch (subMode) {
                    case 0:
                        if (currentPlayer == 0) {
                            px = balls[ballIndex].screenX + FixedMath.toInt(FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(spread)));
                            FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                            py = balls[ballIndex].screenY + FixedMath.toInt(FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(spread)));
                            FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                        }
                        if (currentPlayer == 1) {
                            px = balls[baseIndex2 + baseIndex].screenX + FixedMath.toInt(FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(spread)));
                            FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                            py = balls[baseIndex2 + baseIndex].screenY + FixedMath.toInt(FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(spread)));
                            FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        px = balls[0].screenX + FixedMath.toInt(FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(spread)));
                        FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                        py = balls[0].screenY + FixedMath.toInt(FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(spread)));
                        FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                }
        }

        drawRotatedFrame(graphics, px, py, heading);

        graphics.setColor(16777215);

        switch (mode) {
            case -10:
                // The probe starts at the shooting ball's screen position, picked per mode the
                // same way as the hand marker.
                ballBufferA.setPosition(balls[0].screenX, balls[0].screenY);
                break;
            case 1:
                ballBufferA.setPosition(balls[ballIndex].screenX, balls[ballIndex].screenY);
                break;
            case 2:
            case 4:
            case 5:
                ballBufferA.setPosition(balls[0].screenX, balls[0].screenY);
                break;
            case 3:
                switch (subMode) {
                    case 0:
                        if (currentPlayer == 0) {
                            ballBufferA.setPosition(balls[ballIndex].screenX, balls[ballIndex].screenY);
                        }
                        if (currentPlayer == 1) {
                            ballBufferA.setPosition(balls[baseIndex2 + baseIndex].screenX, balls[baseIndex2 + baseIndex].screenY);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        ballBufferA.setPosition(balls[0].screenX, balls[0].screenY);
                }
        }

        // Each step is the aim direction scaled by courtOffset, with x from the negated cosine and
        // y from the sine. At aimAngle 90 this gives stepX 0 and stepY equal to courtOffset.
        int stepX = FixedMath.mul(-cueAimY, courtOffset);
        int stepY = FixedMath.mul(cueAimX, courtOffset);

        hitIndex = 0;

        // March the probe along the aim until it reaches a cushion or touches a ball
        int bounceZone;
        // Because bounceZone is assigned in the loop condition, it is still 0 when the loop ends
        // through a break after a contact. So a nonzero bounceZone after the loop always means a
        // zone was reached with nothing touched.
        while ((bounceZone = getCollisionSide(ballBufferA.fixedX, ballBufferA.fixedY)) == 0) {
            ballBufferA.fixedX += stepX;
            ballBufferA.fixedY += stepY;

            if (Flags.targetActive) {
                if (Flags.targetState == 1) {
                    // The target is tested with 57344 as its radius instead of courtOffset, and
                    // only while Flags.targetActive is set and targetState is 1.
                    if (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, target.fixedX, target.fixedY, 57344)) {
                        // 100 stands for the target rather than a ball index, so the ball indices
                        // scanned below must stay under 100. A ball touched in the same step
                        // overwrites it, so a ball contact takes precedence over the target.
                        hitIndex = 100;
                        cooldown = 1200;
                    }
                }
            }

            switch (mode) {
                case -10:
                    // Index 0 is never tested. The first active ball touched, which is the lowest
                    // index, is kept, and the break leaves only this for loop.
                    for (int i = 1; i < actorCount; i++) {
                        if (balls[i].active) {
                            if (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, balls[i].fixedX, balls[i].fixedY, courtOffset)) {
                                hitIndex = i;
                                cooldown = 1200;
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    // Only indices 1 through baseIndex*2 are scanned, and the ball at ballIndex is
                    // excluded so the probe does not stop on its own shooter. For example,
                    // baseIndex 3 scans 1 to 6.
                    for (int i = 1; i <= baseIndex << 1; i++) {
                        if (balls[i].active) {
                            if (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, balls[i].fixedX, balls[i].fixedY, courtOffset)) {
                                if (i != ballIndex) {
                                    hitIndex = i;
                                    cooldown = 1200;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                case 4:
                case 5:
                    for (int i = 1; i < actorCount; i++) {
                        if (balls[i].active) {
                            if (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, balls[i].fixedX, balls[i].fixedY, courtOffset)) {
                                hitIndex = i;
                                cooldown = 1200;
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                    switch (subMode) {
                        case 0:
                            // Same range as mode 1, but the excluded shooter depends on
                            // currentPlayer: ballIndex for player 0, baseIndex2 + baseIndex for
                            // player 1. Any other currentPlayer records no contact.
                            for (int i = 1; i <= baseIndex << 1; i++) {
                                if (balls[i].active) {
                                    if (currentPlayer == 0) {
                                        if (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, balls[i].fixedX, balls[i].fixedY, courtOffset)) {
                                            if (i != ballIndex) {
                                                hitIndex = i;
                                                cooldown = 1200;
                                                break;
                                            }
                                        }
                                    }
                                    if (currentPlayer == 1) {
                                        if (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, balls[i].fixedX, balls[i].fixedY, courtOffset)) {
                                            if (i != baseIndex2 + baseIndex) {
                                                hitIndex = i;
                                                cooldown = 1200;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                            for (int i = 1; i < actorCount; i++) {
                                if (balls[i].active) {
                                    if (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, balls[i].fixedX, balls[i].fixedY, courtOffset)) {
                                        hitIndex = i;
                                        cooldown = 1200;
                                        break;
                                    }
                                }
                            }
                    }
            }

            // After a contact the probe steps back by the step divided by courtOffset, a move of
            // unit length along the aim. It keeps stepping until the contact test fails, so it
            // ends just outside the touched object instead of overlapping it; the outer loop then
            // ends.
            if (hitIndex == 100) {
                if (Flags.targetActive) {
                    if (Flags.targetState == 1) {
                        while (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, target.fixedX, target.fixedY, 57344)) {
                            ballBufferA.fixedX -= FixedMath.div(stepX, courtOffset);
                            ballBufferA.fixedY -= FixedMath.div(stepY, courtOffset);
                        }
                    }
                }
                break;
            } else if (hitIndex != 0) {
                // Same back-off against the touched ball, again using courtOffset as its radius.
                while (withinRadius(ballBufferA.fixedX, ballBufferA.fixedY, courtOffset, balls[hitIndex].fixedX, balls[hitIndex].fixedY, courtOffset)) {
                    ballBufferA.fixedX -= FixedMath.div(stepX, courtOffset);
                    ballBufferA.fixedY -= FixedMath.div(stepY, courtOffset);
                }
                break;
            }
        }

        // Zones 1 to 4 put the probe one courtOffset inside the rail and flip the matching step
        // component, so the continuation drawn at the end shows the rebound. Zone 5 puts the probe
        // on balls[targetIndex] and keeps the step unchanged.
        if (bounceZone != 0) {
            // cooldown becomes 2048 after reaching a zone and 1200 after any contact.
            cooldown = 2048;
            switch (bounceZone) {
                case 1:
                    ballBufferA.fixedX = FixedMath.toFixed(origin[0]) + courtOffset;
                    stepX = -stepX;
                    break;
                case 2:
                    ballBufferA.fixedX = FixedMath.toFixed(origin[1]) - courtOffset;
                    stepX = -stepX;
                    break;
                case 3:
                    // Top and bottom limits come from cueStart (34 and 226); left and right come
                    // from origin (71 and 164).
                    ballBufferA.fixedY = FixedMath.toFixed(cueStart[0]) + courtOffset;
                    stepY = -stepY;
                    break;
                case 4:
                    ballBufferA.fixedY = FixedMath.toFixed(cueStart[1]) - courtOffset;
                    stepY = -stepY;
                    break;
                case 5:
                    ballBufferA.fixedX = balls[targetIndex].fixedX;
                    ballBufferA.fixedY = balls[targetIndex].fixedY;
            }
        }

        ballBufferA.updateScreenPosition();

        int hidden = 0;

        // The probe is hidden when it lies outside the table area or inside a side pocket gap
        if ((ballBufferA.fixedX < FixedMath.toFixed(81) || ballBufferA.fixedX > FixedMath.toFixed(155)) && (ballBufferA.fixedY > FixedMath.toFixed(215) || ballBufferA.fixedY < FixedMath.toFixed(44)) || ballBufferA.fixedY > FixedMath.toFixed(120) && ballBufferA.fixedY < FixedMath.toFixed(140) && (ballBufferA.fixedX <= FixedMath.toFixed(origin[0] + 5) || ballBufferA.fixedX >= FixedMath.toFixed(origin[1] - 5))) {
            hidden = 1;
        }

        if (hidden == 0) {
            // In zone 5 the probe sits on the ball at targetIndex, so no ring is drawn there.
            if (bounceZone != 5) {
                graphics.drawArc(ballBufferA.screenX - 3 + game.offsetX, ballBufferA.screenY - 3, 6, 6, 0, 360);
            }
        }

        // The guide line runs from the probe back to the shooting ball, chosen by the same mode,
        // subMode and currentPlayer rules as the probe start.
        switch (mode) {
            case -10:
                graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, balls[0].screenX + game.offsetX, balls[0].screenY);
                break;
            case 1:
                graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, balls[ballIndex].screenX + game.offsetX, balls[ballIndex].screenY);
                break;
            case 2:
            case 4:
            case 5:
                graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, balls[0].screenX + game.offsetX, balls[0].screenY);
                break;
            case 3:
                switch (subMode) {
                    case 0:
                        if (currentPlayer == 0) {
                            graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, balls[ballIndex].screenX + game.offsetX, balls[ballIndex].screenY);
                        }
                        if (currentPlayer == 1) {
                            graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, balls[baseIndex2 + baseIndex].screenX + game.offsetX, balls[baseIndex2 + baseIndex].screenY);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, balls[0].screenX + game.offsetX, balls[0].screenY);
                }
        }

        if (hidden == 0) {
            // Nothing past the guide line is drawn when the probe is hidden or has a negative
            // screen coordinate.
            if (ballBufferA.screenX >= 0 && ballBufferA.screenY >= 0) {
                if (hitIndex == 100) {
                    if (Flags.targetActive) {
                        if (Flags.targetState == 1) {
                            dx = target.fixedX - ballBufferA.fixedX;
                            dy = target.fixedY - ballBufferA.fixedY;

                            int diffX = 0;
                            int diffY = 0;

                            switch (mode) {
                                case -10:
                                    diffX = balls[0].fixedX - target.fixedX;
                                    diffY = balls[0].fixedY - target.fixedY;
                                    break;
                                case 1:
                                    diffX = balls[ballIndex].fixedX - target.fixedX;
                                    diffY = balls[ballIndex].fixedY - target.fixedY;
                                    break;
                                case 2:
                                case 4:
                                case 5:
                                    diffX = balls[0].fixedX - target.fixedX;
                                    diffY = balls[0].fixedY - target.fixedY;
                                    break;
                                case 3:
                                    switch (subMode) {
                                        case 0:
                                            if (currentPlayer == 0) {
                                                diffX = balls[ballIndex].fixedX - target.fixedX;
                                                diffY = balls[ballIndex].fixedY - target.fixedY;
                                            }
                                            if (currentPlayer == 1) {
                                                diffX = balls[baseIndex2 + baseIndex].fixedX - target.fixedX;
                                                diffY = balls[baseIndex2 + baseIndex].fixedY - target.fixedY;
                                            }
                                            break;
                                        case 1:
                                        case 2:
                                        case 3:
                                            diffX = balls[0].fixedX - target.fixedX;
                                            diffY = balls[0].fixedY - target.fixedY;
                                    }
                            }

                            int hitDist = FixedMath.sqrt(FixedMath.mul(dx, dx) + FixedMath.mul(dy, dy));

                            int incomingDist = FixedMath.sqrt(FixedMath.mul(diffX, diffX) + FixedMath.mul(diffY, diffY));

                            aimX = FixedMath.div(dx, hitDist);
                            aimY = FixedMath.div(dy, hitDist);

                            int aimNormX = FixedMath.div(diffX, incomingDist);
                            int aimNormY = FixedMath.div(diffY, incomingDist);

                            aimX = aimNormX;
                            aimY = aimNormY;

                            graphics.setColor(16776960);
                            int hitX = FixedMath.mul(dx, FixedMath.toFixed(level));
                            int hitY = FixedMath.mul(-dy, FixedMath.toFixed(level));

                            int cueX = balls[0].fixedX;
                            int cueY = balls[0].fixedY;
                            int cueNewX = target.fixedX;
                            int cueNewY = target.fixedY;
                            int dyLine = FixedMath.sub(cueNewY, cueY);
                            int dxLine = FixedMath.sub(cueNewX, cueX);

                            int cross = FixedMath.sub(FixedMath.mul(cueY, dxLine), FixedMath.mul(cueX, dyLine));

                            // Distance of the probe from the cue-to-target line
                            int distFromLine = FixedMath.div(Math.abs(FixedMath.add(FixedMath.sub(FixedMath.mul(dyLine, ballBufferA.fixedX), FixedMath.mul(dxLine, ballBufferA.fixedY)), cross)), FixedMath.sqrt(FixedMath.add(FixedMath.mul(dyLine, dyLine), FixedMath.mul(dxLine, dxLine))));

                            dx = target.fixedX - ballBufferA.fixedX;
                            dy = target.fixedY - ballBufferA.fixedY;

                            int bounceHitDist = FixedMath.sqrt(FixedMath.mul(-dx, -dx) + FixedMath.mul(-dy, -dy));
                            // aimX and aimY end as the unit vector pointing from the target toward
                            // the probe.
                            aimX = FixedMath.div(-dx, bounceHitDist);
                            aimY = FixedMath.div(-dy, bounceHitDist);
                            graphics.setColor(16777215);
                            // White segment from the probe, twice the probe-to-target offset long,
                            // with x negated and y kept.
                            graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, ballBufferA.screenX + FixedMath.toInt(FixedMath.mul(-dx, FixedMath.toFixed(2))) + game.offsetX, ballBufferA.screenY + FixedMath.toInt(FixedMath.mul(dy, FixedMath.toFixed(2))));
                        }
                    }
                } else if (hitIndex != 0) {
                    dx = balls[hitIndex].fixedX - ballBufferA.fixedX;
                    dy = balls[hitIndex].fixedY - ballBufferA.fixedY;

                    int diffX = 0;
                    int diffY = 0;

                    switch (mode) {
                        case -10:
                            diffX = balls[0].fixedX - balls[hitIndex].fixedX;
                            diffY = balls[0].fixedY - balls[hitIndex].fixedY;
                            break;
                        case 1:
                            diffX = balls[ballIndex].fixedX - balls[hitIndex].fixedX;
                            diffY = balls[ballIndex].fixedY - balls[hitIndex].fixedY;
                            break;
                        case 2:
                        case 4:
                        case 5:
                            diffX = balls[0].fixedX - balls[hitIndex].fixedX;
                            diffY = balls[0].fixedY - balls[hitIndex].fixedY;
                            break;
                        case 3:
                            switch (subMode) {
                                case 0:
                                    if (currentPlayer == 0) {
                                        diffX = balls[ballIndex].fixedX - balls[hitIndex].fixedX;
                                        diffY = balls[ballIndex].fixedY - balls[hitIndex].fixedY;
                                    }
                                    if (currentPlayer == 1) {
                                        diffX = balls[baseIndex2 + baseIndex].fixedX - balls[hitIndex].fixedX;
                                        diffY = balls[baseIndex2 + baseIndex].fixedY - balls[hitIndex].fixedY;
                                    }
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    diffX = balls[0].fixedX - balls[hitIndex].fixedX;
                                    diffY = balls[0].fixedY - balls[hitIndex].fixedY;
                            }
                    }

                    int hitDist = FixedMath.sqrt(FixedMath.mul(dx, dx) + FixedMath.mul(dy, dy));

                    int incomingDist = FixedMath.sqrt(FixedMath.mul(diffX, diffX) + FixedMath.mul(diffY, diffY));

                    // timer and deltaY are left holding the unit vector from the probe toward the
                    // hit ball.
                    timer = FixedMath.div(dx, hitDist);
                    deltaY = FixedMath.div(dy, hitDist);

                    int aimNormX = FixedMath.div(diffX, incomingDist);
                    int aimNormY = FixedMath.div(diffY, incomingDist);

                    graphics.setColor(16776960);
                    // Yellow line from the probe to the hit ball's screen position moved by level
                    // times dx in x and level times -dy in y. With level 1 the shift is exactly
                    // one offset.
                    graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, balls[hitIndex].screenX + FixedMath.toInt(FixedMath.mul(dx, FixedMath.toFixed(level))) + game.offsetX, balls[hitIndex].screenY + FixedMath.toInt(FixedMath.mul(-dy, FixedMath.toFixed(level))));

                    int hitX = FixedMath.mul(dx, FixedMath.toFixed(level));
                    int hitY = FixedMath.mul(-dy, FixedMath.toFixed(level));

                    graphics.setColor(16777215);

                    // The white deflection line is perpendicular to the probe-to-ball offset. Its
                    // side is chosen from the sign of aimNormY, the unit vector from the hit ball
                    // back to the shooter, and from whether aimNormX is below or above cueAimY.
                    // When aimNormY is 0, or aimNormX equals cueAimY, no deflection line is drawn.
                    if (aimNormY < 0) {
                        if (aimNormX < cueAimY) {
                            graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, ballBufferA.screenX + FixedMath.toInt(FixedMath.mul(-dy, FixedMath.toFixed(2))) + game.offsetX, ballBufferA.screenY + FixedMath.toInt(FixedMath.mul(-dx, FixedMath.toFixed(2))));
                        } else if (aimNormX > cueAimY) {
                            graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, ballBufferA.screenX + FixedMath.toInt(FixedMath.mul(dy, FixedMath.toFixed(2))) + game.offsetX, ballBufferA.screenY + FixedMath.toInt(FixedMath.mul(dx, FixedMath.toFixed(2))));
                        }
                    }
                    if (aimNormY > 0) {
                        if (aimNormX < cueAimY) {
                            graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, ballBufferA.screenX + FixedMath.toInt(FixedMath.mul(dy, FixedMath.toFixed(2))) + game.offsetX, ballBufferA.screenY + FixedMath.toInt(FixedMath.mul(dx, FixedMath.toFixed(2))));
                        } else if (aimNormX > cueAimY) {
                            graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, ballBufferA.screenX + FixedMath.toInt(FixedMath.mul(-dy, FixedMath.toFixed(2))) + game.offsetX, ballBufferA.screenY + FixedMath.toInt(FixedMath.mul(-dx, FixedMath.toFixed(2))));
                        }
                    }
                } else if (ballBufferA.fixedX != balls[targetIndex].fixedX || ballBufferA.fixedY != balls[targetIndex].fixedY) {
                    graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, ballBufferA.screenX + FixedMath.toInt(FixedMath.mul(stepX, FixedMath.toFixed(5 + level))) + game.offsetX, ballBufferA.screenY + FixedMath.toInt(FixedMath.mul(-stepY, FixedMath.toFixed(5 + level))));
                }
            }
        }
    }

}
