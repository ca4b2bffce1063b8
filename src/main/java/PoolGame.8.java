/*
 * Draws one frame of a pool table game on a 208 by 208 area, and the state field picks the branch.
 * Most table states draw the board, then the shadows of the live balls, then the live balls, then
 * overlays such as motion trails, blinking target rings, score and result panels and dialog boxes.
 * Ball positions become pixels through FixedMath.toInt and are flipped vertically by subtracting
 * from 208, so a larger y is higher on screen. Which ball gets a ring depends on gameMode, subMode
 * and the players' targetBall and active fields. The rings blink on the shared static
 * GameCanvas.blinkTimer, which paint advances itself, and most frames end with canvas.endFrame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the match state that paint reads: balls, players, modes, message text and panel flags.
 * Apart from the effects of the methods it calls, paint writes only GameCanvas.blinkTimer,
 * GameCanvas.impactFrame, GameCanvas.impactShown, canvas.blinkOn and, in one ring mode, the alive
 * flag of balls.
 */
public final class PoolGame {
    /**
     * Static reference to a PoolGame object, so other code can reach the game without passing it
     * around.
     */
    static PoolGame instance;
    private Geometry collider;
    /**
     * Every loop in paint walks indexes 0 to ballCount - 1, so ballCount must never exceed the
     * length of this array. Index 0 is handled apart: it never takes the pocketed-ball branch, and
     * gameMode 2 and subMode 1 leave it out of owner-based rings.
     */
    Ball[] balls;
    GameCanvas canvas;
    /**
     * Values tested in paint are -10, 1, 2, 3, 4 and 5. Under -10, tutorialStep is read and soft
     * keys are drawn after every branch. Under 1, state 6 hides all but one ball. Each value picks
     * its own ring rule in state 7.
     */
    byte gameMode;
    /**
     * Used only when gameMode is 3. In state 7 it chooses the ring rule (1, 2 or 3, and no ring
     * otherwise), and in state 10 it chooses between identical result layouts (0, and 1 to 3).
     */
    byte subMode;
    /**
     * Read only when gameMode is -10. Steps 3 and 4 blink a highlight rectangle, and any step
     * above 0 shows the portrait dialog.
     */
    private byte tutorialStep;
    /**
     * Added to pieceBase to give the index of the only ball whose shadow and sprite state 6 draws
     * when gameMode is 1.
     */
    private int pieceOffset;
    private int pieceBase;
    private Ball aimBall;
    Player[] players;
    private byte phase;
    private byte moveCount;
    private boolean turnDecided = false;
    private boolean serveFirst;
    byte animStep = 0;
    private byte hintTimer = 0;
    /**
     * Selects the paint branch: 6, 7, 8, 9, 10, 11, 12, 13 and 50 each draw their own scene. Any
     * other value draws only the shared tail of soft keys, pause menu and endFrame.
     */
    byte state;
    byte stage;
    private byte half = 0;
    private boolean paused = false;
    private byte pendingTurn;
    private boolean showFirstTurn;
    /**
     * Together with boundsY, sets the rectangle that state 9 outlines. Its x is boundsX[0] + 1
     * plus canvas.offsetX, and its width of 93 matches 164 - 71, the span between the two entries.
     */
    private static int[] boundsX = {71, 164};
    /**
     * Turned into screen rows by subtracting from 208: 195 gives row 13, the top of the tall
     * rectangle, and 13 gives row 195, the bottom of the short one.
     */
    private static int[] boundsY = {13, 195};
    int cueX;
    int ballCount;
    private int panelMode = 0;
    boolean gameOver;
    private boolean dirty;
    /**
     * In state 11, when true, canvas.actionIndex decides which message box shows. When false,
     * messages[messageIndex] is shown.
     */
    boolean canShoot = true;
    /**
     * Index into messages for the state 11 boxes. The value 43 is the only one singled out: under
     * gameMode 3 with canShoot false it draws the box in style 1 and not style 2.
     */
    int messageIndex;
    private String[] messages;
    /**
     * Text shown in the state 11 box when canShoot is true and canvas.actionIndex is 0 or 1. It
     * goes through GameCanvas.wrapText like the other messages.
     */
    private String currentLabel;
    /**
     * Ball ids whose pocketed balls go to the left panel clip. Any pocketed ball whose id is
     * absent here goes to the right panel clip.
     */
    public static int[] leftSideIds;
    /**
     * In state 6 with gameMode 1, the selected ball stays hidden until this reaches 11.
     */
    private int animFrame = 0;
    /**
     * Horizontal shift added to trail and impact positions. Rings, outlines and panels use
     * canvas.offsetX for their shift instead.
     */
    int cameraX;
    int[][] gridOne = new int[15][15];
    int[][] gridTwo = new int[15][15];
    /**
     * Index 0 is drawn when players[0].won is true and index 1 otherwise. Both are centred using
     * the height of index 0, so the two images are expected to share a height.
     */
    private Image[] resultImages;
    Image shadowImage;

    /**
     * Draws one frame; the caller supplies a Graphics object for the 208 by 208 area. In every
     * table state the board is drawn first, then all shadows, then the balls, so no shadow covers
     * a ball. Overlays come last. The shared tail at the end adds soft keys and the pause menu
     * over everything and calls canvas.endFrame. Only state 11 with canvas.flags[3] set returns
     * before that tail.
     */
    protected final void paint(Graphics graphics) {
        // Each case is a self-contained scene. Every case ends in break or return, so no case
        // falls into the next.
        switch (state) {
            // Table scene with optional single-ball display and aim guide. Fast balls get one
            // trail frame each.
            case 6:
                drawBoard(graphics);
                for (int i = 0; i < ballCount; i++) {
                    // && binds tighter than ||, so a shadow shows when gameMode is not 1. In mode
                    // 1 it shows only for ball pieceBase + pieceOffset, and only once animFrame
                    // has reached 11.
                    if (balls[i].alive && (gameMode != 1 || pieceBase + pieceOffset == i && animFrame >= 11)) {
                        balls[i].drawShadow(graphics);
                    }
                }
                // Runs after the shadow loop has finished, so each ball is drawn over every
                // shadow, including its neighbours' shadows.
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        if (gameMode != 1 || pieceBase + pieceOffset == i && animFrame >= 11) {
                            balls[i].draw(graphics);
                        }
                        // A ball faster than 20000 gets one trail frame at the position it held
                        // one step back, (x - dx, y - dy). The trail is still drawn for a ball
                        // that gameMode 1 hides.
                        if (balls[i].speed > 20000) {
                            // The 7 by 7 clip keeps the draw to one trail frame, and the -4
                            // roughly centres it. Example: with cameraX 0, x - dx converting to 60
                            // and y - dy converting to 50, the clip starts at column 56, row 158.
                            graphics.setClip(cameraX + FixedMath.toInt(balls[i].x - balls[i].dx) - 4, 208 - FixedMath.toInt(balls[i].y - balls[i].dy), 7, 7);
                            graphics.drawImage(GameCanvas.trailImage, cameraX + FixedMath.toInt(balls[i].x - balls[i].dx) - 4, 208 - FixedMath.toInt(balls[i].y - balls[i].dy), 0);
                            // Restores the full-screen clip so the next ball's draw is not cut
                            // down to the 7 by 7 trail window.
                            graphics.setClip(0, 0, 208, 208);
                        }
                    } else if (i != 0 && !balls[i].alive) {
                        // a pocketed ball is clipped to the panel of its side
                        int onLeftSide = 0;
                        // Linear search over leftSideIds that stops at the first match. An id that
                        // appears nowhere leaves onLeftSide at 0 and picks the right panel.
                        for (int j = 0; j < leftSideIds.length; j++) {
                            if (balls[i].id == leftSideIds[j]) {
                                onLeftSide = 1;
                                break;
                            }
                        }
                        // Both panels are 105 by 29 at row 303 and differ only in x, 42 or 155,
                        // each shifted by canvas.offsetX. The clip stays in force until the next
                        // setClip call, which in this loop comes from a later ball's trail or from
                        // the reset after the loop.
                        if (onLeftSide != 0) {
                            graphics.setClip(42 + canvas.offsetX, 303, 105, 29);
                        } else {
                            graphics.setClip(155 + canvas.offsetX, 303, 105, 29);
                        }
                    }
                }
                // Full-screen clip again, because the last ball may have left a panel clip in
                // place.
                graphics.setClip(0, 0, 208, 208);
                // gameMode 1 draws no aim guide, matching its hiding of all balls but one.
                if (gameMode != 1) {
                    drawAimGuide(graphics);
                }
                break;
            // Ring scene. Balls are drawn and the ball or balls the current player should hit get
            // a blinking ring. Afterwards come the HUD, the menu and, in the tutorial mode, the
            // highlights and dialog.
            case 7:
                drawBoard(graphics);
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].drawShadow(graphics);
                    }
                }
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        // The ring is drawn after the ball, so it sits on top of the sprite. The
                        // ring checks below run only for live balls because they sit inside this
                        // branch.
                        balls[i].draw(graphics);
                        // blinking ring around the ball to aim at
                        switch (gameMode) {
                            // Index match against players[0].targetBall. The ring position centres
                            // the image on the ball: for a ball at pixel x 100 and a ring 15 wide,
                            // x = 100 - 7 + canvas.offsetX. Over a cycle of 100 ticks, ring 0
                            // shows on ticks 6 to 64, ring 1 is added on ticks 25 to 44, and ticks
                            // 0 to 5 and 65 to 99 show nothing.
                            case -10:
                                if (i == players[0].targetBall && balls[i].alive) {
                                    graphics.setClip(0, 0, 208, 208);
                                    if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                        graphics.drawImage(GameCanvas.ringImages[1],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    }
                                    // The timer is static and shared, and it advances once for
                                    // each ringed ball on each paint. If two balls qualify in one
                                    // frame, it moves two ticks and the blink runs twice as fast.
                                    if (++GameCanvas.blinkTimer == 100) {
                                        GameCanvas.blinkTimer = 0;
                                    }
                                }
                                break;
                            // Owner match: every ball other than index 0 whose owner equals
                            // players[0].targetBall is ringed. This branch wraps at 200, so the
                            // dark stretch runs from tick 65 to 199, a longer pause than in the
                            // modes that wrap at 100.
                            case 2:
                                if (i != 0 && balls[i].owner == players[0].targetBall && balls[i].alive) {
                                    graphics.setClip(0, 0, 208, 208);
                                    if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                        graphics.drawImage(GameCanvas.ringImages[1],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    }
                                    if (++GameCanvas.blinkTimer == 200) {
                                        GameCanvas.blinkTimer = 0;
                                    }
                                    // Leaves the gameMode switch for this ball, so a ball that
                                    // matched by owner is never also tested by the index-8 rule
                                    // below.
                                    break;
                                }
                                // When the target is 3, ball index 8 is ringed as well. Here the
                                // cycle wraps at 100, not 200.
                                if (players[0].targetBall == 3 && i == 8) {
                                    graphics.setClip(0, 0, 208, 208);
                                    if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                        graphics.drawImage(GameCanvas.ringImages[1],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    }
                                    if (++GameCanvas.blinkTimer == 100) {
                                        GameCanvas.blinkTimer = 0;
                                    }
                                }
                                break;
                            // Two-player ring rules. Every path through the subMode switch ends in
                            // continue, so the loop moves to the next ball and control never falls
                            // into the gameMode 4 case below.
                            case 3:
                                switch (subMode) {
                                    case 1:
                                        // The active flag of player 0 decides whose targetBall is
                                        // used. If it is false, the same rules are applied to
                                        // players[1].
                                        if (players[0].active) {
                                            if (i != 0 && balls[i].owner == players[0].targetBall && balls[i].alive) {
                                                graphics.setClip(0, 0, 208, 208);
                                                if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                    graphics.drawImage(GameCanvas.ringImages[1],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                                } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                }
                                                if (++GameCanvas.blinkTimer == 200) {
                                                    GameCanvas.blinkTimer = 0;
                                                }
                                                continue;
                                            }
                                            // Reached only when the owner test above failed. The
                                            // index-8 ring uses the 100-tick cycle, while the
                                            // owner ring uses 200.
                                            if (players[0].targetBall == 3 && i == 8) {
                                                graphics.setClip(0, 0, 208, 208);
                                                if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                    graphics.drawImage(GameCanvas.ringImages[1],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                                } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                }
                                                if (++GameCanvas.blinkTimer == 100) {
                                                    GameCanvas.blinkTimer = 0;
                                                }
                                            }
                                            continue;
                                        }
                                        // The same owner rule for player 1, again excluding index
                                        // 0 and wrapping at 200.
                                        if (i != 0 && balls[i].owner == players[1].targetBall && balls[i].alive) {
                                            graphics.setClip(0, 0, 208, 208);
                                            if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                            } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                graphics.drawImage(GameCanvas.ringImages[1],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                            } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                            }
                                            if (++GameCanvas.blinkTimer == 200) {
                                                GameCanvas.blinkTimer = 0;
                                            }
                                            continue;
                                        }
                                        // The index-8 rule for player 1 when its target is 3, with
                                        // a 100-tick wrap.
                                        if (players[1].targetBall == 3 && i == 8) {
                                            graphics.setClip(0, 0, 208, 208);
                                            if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                            } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                graphics.drawImage(GameCanvas.ringImages[1],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                            } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                            }
                                            if (++GameCanvas.blinkTimer == 100) {
                                                GameCanvas.blinkTimer = 0;
                                            }
                                        }
                                        continue;
                                    // Owner match for the active player, without the index-0
                                    // exclusion used in subMode 1 and without the index-8 extra.
                                    // The cycle wraps at 200.
                                    case 2:
                                        if (players[0].active) {
                                            if (balls[i].owner == players[0].targetBall && balls[i].alive) {
                                                graphics.setClip(0, 0, 208, 208);
                                                if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                    graphics.drawImage(GameCanvas.ringImages[1],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                                } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                }
                                                if (++GameCanvas.blinkTimer == 200) {
                                                    GameCanvas.blinkTimer = 0;
                                                }
                                            }
                                            continue;
                                        }
                                        if (balls[i].owner == players[1].targetBall && balls[i].alive) {
                                            graphics.setClip(0, 0, 208, 208);
                                            if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                            } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                graphics.drawImage(GameCanvas.ringImages[1],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                            } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                            }
                                            if (++GameCanvas.blinkTimer == 200) {
                                                GameCanvas.blinkTimer = 0;
                                            }
                                        }
                                        continue;
                                    // Index match: ball i is ringed when i equals the active
                                    // player's targetBall. The cycle wraps at 100.
                                    case 3:
                                        if (players[0].active) {
                                            if (i == players[0].targetBall && balls[i].alive) {
                                                graphics.setClip(0, 0, 208, 208);
                                                if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                    graphics.drawImage(GameCanvas.ringImages[1],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                                } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                                    graphics.drawImage(GameCanvas.ringImages[0],
                                                            FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                            208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                }
                                                if (++GameCanvas.blinkTimer == 100) {
                                                    GameCanvas.blinkTimer = 0;
                                                }
                                            }
                                            continue;
                                        }
                                        if (i == players[1].targetBall && balls[i].alive) {
                                            graphics.setClip(0, 0, 208, 208);
                                            if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                            } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                                graphics.drawImage(GameCanvas.ringImages[1],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                            } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                                graphics.drawImage(GameCanvas.ringImages[0],
                                                        FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                        208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                            }
                                            if (++GameCanvas.blinkTimer == 100) {
                                                GameCanvas.blinkTimer = 0;
                                            }
                                        }
                                        continue;
                                    // Any other subMode draws no ring, but still skips to the next
                                    // ball.
                                    default:
                                        continue;
                                }
                            // Any live ball whose screenY is above 195 or whose screenX is below
                            // 70 is marked not alive. The ball has already been drawn this frame,
                            // so it vanishes only from the next paint on, where it takes the
                            // pocketed-ball branch if its index is not 0. Because alive is tested
                            // again just below, it gets no ring this frame.
                            case 4:
                                if ((balls[i].screenY > 195 || balls[i].screenX < 70) && balls[i].alive) {
                                    balls[i].alive = false;
                                }
                                // Owner match against players[0].targetBall with a 200-tick wrap.
                                // Unlike gameMode 2, index 0 is not excluded.
                                if (balls[i].owner == players[0].targetBall && balls[i].alive) {
                                    graphics.setClip(0, 0, 208, 208);
                                    if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                        graphics.drawImage(GameCanvas.ringImages[1],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    }
                                    if (++GameCanvas.blinkTimer == 200) {
                                        GameCanvas.blinkTimer = 0;
                                    }
                                }
                                break;
                            // Index match against players[0].targetBall with a 100-tick wrap, the
                            // same rule as the -10 case.
                            case 5:
                                if (i == players[0].targetBall && balls[i].alive) {
                                    graphics.setClip(0, 0, 208, 208);
                                    if (GameCanvas.blinkTimer > 5 && GameCanvas.blinkTimer < 25) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 25 && GameCanvas.blinkTimer < 45) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                        graphics.drawImage(GameCanvas.ringImages[1],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[1].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[1].getHeight() >> 1), 0);
                                    } else if (GameCanvas.blinkTimer >= 45 && GameCanvas.blinkTimer < 65) {
                                        graphics.drawImage(GameCanvas.ringImages[0],
                                                FixedMath.toInt(balls[i].x) - (GameCanvas.ringImages[0].getWidth() >> 1) + canvas.offsetX,
                                                208 - FixedMath.toInt(balls[i].y) - (GameCanvas.ringImages[0].getHeight() >> 1), 0);
                                    }
                                    if (++GameCanvas.blinkTimer == 100) {
                                        GameCanvas.blinkTimer = 0;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (i != 0 && !balls[i].alive) {
                        int onLeftSide = 0;
                        for (int j = 0; j < leftSideIds.length; j++) {
                            if (balls[i].id == leftSideIds[j]) {
                                onLeftSide = 1;
                                break;
                            }
                        }
                        if (onLeftSide != 0) {
                            graphics.setClip(42 + canvas.offsetX, 303, 105, 29);
                        } else {
                            graphics.setClip(155 + canvas.offsetX, 303, 105, 29);
                        }
                    }
                }
                // Full-screen clip before the HUD, because the loop may end with a panel clip in
                // place.
                graphics.setClip(0, 0, 208, 208);
                drawHud(graphics);
                // The menu is drawn after the HUD so it appears on top of it.
                if (canvas.menuShown) {
                    canvas.drawMenu(graphics);
                }
                if (gameMode == -10) {
                    switch (this.tutorialStep) {
                        case 3:
                            // blinkOn flips on every paint, so the highlight shows on alternate
                            // frames. setColor(-1) gives white, because MIDP setColor ignores the
                            // high byte and the low 24 bits are all ones.
                            canvas.blinkOn = !canvas.blinkOn;
                            if (canvas.blinkOn) {
                                graphics.setColor(-1);
                                graphics.drawRect(15, 237, 43, 43);
                            }
                            break;
                        case 4:
                            canvas.blinkOn = !canvas.blinkOn;
                            if (canvas.blinkOn) {
                                graphics.setColor(-1);
                                graphics.drawRect(3, 215, 69, 65);
                            }
                            break;
                        default:
                            break;
                    }
                    // Tutorial dialog. The portrait is right-aligned at x = 208 minus its width,
                    // with its bottom resting on the top of the panel at row 208 - canvas.panelH.
                    if (this.tutorialStep > 0) {
                        canvas.drawPortraitRight(graphics, 208 - canvas.portraitImage.getWidth(), 208 - canvas.panelH - canvas.portraitImage.getHeight());
                        // The shift binds looser than the minus, so x is (208 - panelW) >> 1,
                        // which centres the box. For example, panelW 180 gives x 14.
                        canvas.drawBox(graphics, 208 - canvas.panelW >> 1, 208 - canvas.panelH, canvas.panelW, canvas.panelH, 3);
                        // The clip is two font lines tall, less one pixel, so at most two text
                        // lines show at once.
                        graphics.setClip(2, 208 - canvas.panelH + 5, 208, (graphics.getFont().getHeight() << 1) - 1);
                        for (int i = 0; i < canvas.textLines.length; i++) {
                            GameCanvas.drawString(canvas.textLines[i], 104,
                                    208 - canvas.panelH + 4 - canvas.lineShift * graphics.getFont().getHeight()
                                    + i * graphics.getFont().getHeight(), 17, graphics);
                        }
                    }
                }
                break;
            // Motion scene. Every ball in range is passed to trackBall, fast balls get three trail
            // frames, and an impact sprite can flash.
            case 8:
                drawBoard(graphics);
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].drawShadow(graphics);
                    }
                    // Called for every ball in range, alive or not, and before any ball is drawn.
                    trackBall(balls[i]);
                }
                // Restores the full clip, because the shadow draws may leave a narrower one.
                graphics.setClip(0, 0, 208, 208);
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].draw(graphics);
                        graphics.setClip(0, 0, 208, 208);
                        // The clip is reset again here because the ball draw may have narrowed it.
                        // The trail frames then set their own clips.
                        if (balls[i].speed > 20000) {
                            graphics.setClip(0, 0, 208, 208);
                            int trailX = 0;
                            int trailY = 0;
                            // three trail frames behind a fast ball
                            for (int step = 0; step < 3; step++) {
                                // Steps 0 to 2 sit one, two and three motion steps behind the
                                // ball. The clip window is always the 7 by 7 cell at that spot.
                                graphics.setClip(cameraX + FixedMath.toInt(balls[i].x - balls[i].dx * (step + 1)) - 4,
                                        208 - FixedMath.toInt(balls[i].y - balls[i].dy * (step + 1)), 7, 7);
                                // The image is moved left by step * 7 inside a fixed 7-pixel
                                // window, so each step shows the next 7-pixel frame of the trail
                                // strip. Example: step 2 is placed at x - 3 * dx and shows pixels
                                // 14 to 20 of the image.
                                graphics.drawImage(GameCanvas.trailImage, cameraX + FixedMath.toInt(balls[i].x - balls[i].dx * (step + 1)) - 4 - step * 7,
                                        208 - FixedMath.toInt(balls[i].y - balls[i].dy * (step + 1)), 0);
                            }
                            // The impact flash is checked inside the fast-ball branch, so it draws
                            // only while some ball is over the speed limit, and once for each such
                            // ball.
                            if (GameCanvas.impactShown) {
                                if (GameCanvas.impactFrame == 0) {
                                    // Frame 0 is the left 13-pixel cell of impactImage, centred on
                                    // (impactX, impactY) in a 13 by 13 clip.
                                    graphics.setClip(cameraX + GameCanvas.impactX - 7, 208 - GameCanvas.impactY - 7, 13, 13);
                                    graphics.drawImage(GameCanvas.impactImage, cameraX + GameCanvas.impactX - 7, 208 - GameCanvas.impactY - 7, 0);
                                } else if (GameCanvas.impactFrame == 1) {
                                    graphics.setClip(cameraX + GameCanvas.impactX - 7, 208 - GameCanvas.impactY - 7, 13, 13);
                                    // Moving the image 13 pixels left shows its second cell.
                                    // impactShown is cleared right after, so each impact shows at
                                    // most these two frames.
                                    graphics.drawImage(GameCanvas.impactImage, cameraX + GameCanvas.impactX - 13 - 7, 208 - GameCanvas.impactY - 7, 0);
                                    GameCanvas.impactShown = false;
                                }
                            }
                        }
                    } else if (i != 0 && !balls[i].alive) {
                        int onLeftSide = 0;
                        for (int j = 0; j < leftSideIds.length; j++) {
                            if (balls[i].id == leftSideIds[j]) {
                                onLeftSide = 1;
                                break;
                            }
                        }
                        if (onLeftSide != 0) {
                            graphics.setClip(42 + canvas.offsetX, 303, 105, 29);
                        } else {
                            graphics.setClip(155 + canvas.offsetX, 303, 105, 29);
                        }
                    }
                }
                // Advances once per paint whether or not an impact is shown, so the flash moves
                // from frame 0 to frame 1 on the next paint.
                GameCanvas.impactFrame++;
                break;
            // Score scene: balls, then the score panel, then a coloured outline whose colour
            // depends on panelMode and whose size depends on canvas.flags[1].
            case 9:
                drawBoard(graphics);
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].drawShadow(graphics);
                    }
                }
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].draw(graphics);
                    } else if (i != 0 && !balls[i].alive) {
                        int onLeftSide = 0;
                        for (int j = 0; j < leftSideIds.length; j++) {
                            if (balls[i].id == leftSideIds[j]) {
                                onLeftSide = 1;
                                break;
                            }
                        }
                        if (onLeftSide != 0) {
                            graphics.setClip(42 + canvas.offsetX, 303, 105, 29);
                        } else {
                            graphics.setClip(155 + canvas.offsetX, 303, 105, 29);
                        }
                    }
                }
                // The score panel is drawn after the balls, so it covers any ball that overlaps
                // it.
                drawScorePanel(graphics);
                graphics.setClip(0, 0, 208, 208);
                // Red (0xFF0000) for any panelMode other than 0 and 4, white (0xFFFFFF) for those
                // two.
                if (panelMode != 0 && panelMode != 4) {
                    if (canvas.flags[1]) {
                        graphics.setColor(16711680);
                        // Tall outline: x = 71 + 1 + offsetX, y = 208 - 195 = 13, 93 wide and 192
                        // high.
                        graphics.drawRect(boundsX[0] + canvas.offsetX + 1, 208 - boundsY[1], 93, 192);
                        break;
                    }
                    graphics.setColor(16711680);
                    // Short outline: y = 208 - 13 - 40 = 155, 40 high, so its bottom edge lies at
                    // row 195, the flipped value of boundsY[0].
                    graphics.drawRect(boundsX[0] + canvas.offsetX + 1, 208 - boundsY[0] - 40, 93, 40);
                    break;
                }
                if (canvas.flags[1]) {
                    graphics.setColor(16777215);
                    graphics.drawRect(boundsX[0] + canvas.offsetX + 1, 208 - boundsY[1], 93, 192);
                    break;
                }
                graphics.setColor(16777215);
                graphics.drawRect(boundsX[0] + canvas.offsetX + 1, 208 - boundsY[0] - 40, 93, 40);
                break;
            // Result screens, chosen by gameMode, followed by an optional dialog.
            case 10:
                switch (gameMode) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        // Modes 1, 2, 4 and 5 share a single result screen.
                        drawModeScreen(graphics);
                        break;
                    // Two-player result for gameMode 3. The layout is the same for subMode 0 and
                    // subModes 1 to 3. Any other subMode draws only the background.
                    case 3:
                        {
                            graphics.setClip(0, 0, 208, 208);
                            graphics.setColor(16777215);
                            graphics.drawImage(canvas.backgroundImage, 0, 0, 0);
                            int row = 0;
                            int col = 0;
                            switch (subMode) {
                                case 0:
                                    if (players[0].won) {
                                        // The panel strip starts at row 20 + titleImage height -
                                        // 56 and is 57 high. For example, a title 60 high gives
                                        // row 24.
                                        TileRenderer.fill(graphics, Skin.panel, 0, 20 + canvas.titleImage.getHeight() - 56, 208, 57);
                                        // The result image starts 5 pixels right of the title
                                        // width and is centred in the 56-pixel band: (56 - height)
                                        // >> 1 is added, because the shift binds looser than the
                                        // minus.
                                        graphics.drawImage(resultImages[0], canvas.titleImage.getWidth() + 5,
                                                20 + canvas.titleImage.getHeight() - 56 + (56 - resultImages[0].getHeight() >> 1), 0);
                                        // The button is drawn in its pressed or normal look
                                        // according to canvas.buttonPressed.
                                        if (canvas.buttonPressed) {
                                            canvas.drawPressedButton(graphics, 0, 17);
                                        } else {
                                            canvas.drawButton(graphics, 0, 17);
                                        }
                                    } else {
                                        TileRenderer.fill(graphics, Skin.panel, 0, 20 + canvas.titleImage.getHeight() - 56, 208, 57);
                                        // The vertical centring uses the height of resultImages[0]
                                        // even though resultImages[1] is drawn here.
                                        graphics.drawImage(resultImages[1], canvas.titleImage.getWidth() + 5,
                                                20 + canvas.titleImage.getHeight() - 56 + (56 - resultImages[0].getHeight() >> 1), 0);
                                        if (canvas.buttonPressed) {
                                            canvas.drawPressedButton(graphics, 0, 17);
                                        } else {
                                            canvas.drawButton(graphics, 0, 17);
                                        }
                                    }
                                    // Both soft-key labels are shown on the result screen.
                                    canvas.drawSoftKeys(graphics, true, true);
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    if (players[0].won) {
                                        TileRenderer.fill(graphics, Skin.panel, 0, 20 + canvas.titleImage.getHeight() - 56, 208, 57);
                                        graphics.drawImage(resultImages[0], canvas.titleImage.getWidth() + 5,
                                                20 + canvas.titleImage.getHeight() - 56 + (56 - resultImages[0].getHeight() >> 1), 0);
                                        if (canvas.buttonPressed) {
                                            canvas.drawPressedButton(graphics, 0, 17);
                                        } else {
                                            canvas.drawButton(graphics, 0, 17);
                                        }
                                    } else {
                                        TileRenderer.fill(graphics, Skin.panel, 0, 20 + canvas.titleImage.getHeight() - 56, 208, 57);
                                        graphics.drawImage(resultImages[1], canvas.titleImage.getWidth() + 5,
                                                20 + canvas.titleImage.getHeight() - 56 + (56 - resultImages[0].getHeight() >> 1), 0);
                                        if (canvas.buttonPressed) {
                                            canvas.drawPressedButton(graphics, 0, 17);
                                        } else {
                                            canvas.drawButton(graphics, 0, 17);
                                        }
                                    }
                                    canvas.drawSoftKeys(graphics, true, true);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                    default:
                        break;
                }
                // The left-portrait dialog appears only when all three conditions hold:
                // canvas.menuIndex 1, GameCanvas.modeState 0 and canvas.timerNum at least 44. Its
                // text layout is the same two-line scroll as the tutorial dialog.
                if (canvas.menuIndex == 1 && GameCanvas.modeState == 0 && canvas.timerNum >= 44) {
                    canvas.drawPortraitLeft(graphics, 0, 208 - canvas.panelH - canvas.portraitImage.getHeight());
                    canvas.drawBox(graphics, 208 - canvas.panelW >> 1, 208 - canvas.panelH, canvas.panelW, canvas.panelH, 1);
                    graphics.setClip(2, 208 - canvas.panelH + 5, 208, (graphics.getFont().getHeight() << 1) - 1);
                    for (int i = 0; i < canvas.textLines.length; i++) {
                        GameCanvas.drawString(canvas.textLines[i], 104,
                                208 - canvas.panelH + 4 - canvas.lineShift * graphics.getFont().getHeight()
                                + i * graphics.getFont().getHeight(), 17, graphics);
                    }
                }
                break;
            // Message scene: balls and trails, then a single message box whose text and style
            // depend on flags, canShoot and canvas.actionIndex.
            case 11:
                drawBoard(graphics);
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].drawShadow(graphics);
                    }
                }
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].draw(graphics);
                        if (balls[i].speed > 20000) {
                            graphics.setClip(cameraX + FixedMath.toInt(balls[i].x - balls[i].dx) - 4, 208 - FixedMath.toInt(balls[i].y - balls[i].dy), 7, 7);
                            graphics.drawImage(GameCanvas.trailImage, cameraX + FixedMath.toInt(balls[i].x - balls[i].dx) - 4, 208 - FixedMath.toInt(balls[i].y - balls[i].dy), 0);
                            graphics.setClip(0, 0, 208, 208);
                        }
                    } else if (i != 0 && !balls[i].alive) {
                        int onLeftSide = 0;
                        for (int j = 0; j < leftSideIds.length; j++) {
                            if (balls[i].id == leftSideIds[j]) {
                                onLeftSide = 1;
                                break;
                            }
                        }
                        if (onLeftSide != 0) {
                            graphics.setClip(42 + canvas.offsetX, 303, 105, 29);
                        } else {
                            graphics.setClip(155 + canvas.offsetX, 303, 105, 29);
                        }
                    }
                }
                if (canvas.flags[3]) {
                    graphics.setClip(0, 0, 208, 208);
                    // Box at (15, 130) in style 4 holding a fixed string. Wrapping at panelW - 50
                    // keeps the text 10 pixels inside each side of a box that is panelW - 30 wide.
                    canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 4);
                    canvas.drawTextBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH,
                            GameCanvas.wrapText("\u8fd8\u6709\u4e00\u6b21\u51fb\u7403\u673a\u4f1a", canvas.panelW - 50, GameCanvas.font, '\n'));
                    // Returns at once, so for this frame the tutorial soft keys, the pause menu
                    // and canvas.endFrame at the end of paint are not reached.
                    return;
                }
                if (canShoot) {
                    // actionIndex 0 and 1 show currentLabel in styles 2 and 1. Values 5 and 6 show
                    // messages[messageIndex] in styles 1 and 2. Any other value shows no box.
                    switch (canvas.actionIndex) {
                        case 0:
                            graphics.setClip(0, 0, 208, 208);
                            // Example: panelW 180 gives a box 150 wide from x 15 and a wrap width
                            // of 130.
                            canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 2);
                            canvas.drawTextBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, GameCanvas.wrapText(currentLabel, canvas.panelW - 50, GameCanvas.font, '\n'));
                            break;
                        case 1:
                            graphics.setClip(0, 0, 208, 208);
                            canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 1);
                            canvas.drawTextBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, GameCanvas.wrapText(currentLabel, canvas.panelW - 50, GameCanvas.font, '\n'));
                            break;
                        case 5:
                            graphics.setClip(0, 0, 208, 208);
                            canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 1);
                            canvas.drawTextBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, GameCanvas.wrapText(messages[messageIndex], canvas.panelW - 50, GameCanvas.font, '\n'));
                            break;
                        case 6:
                            graphics.setClip(0, 0, 208, 208);
                            canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 2);
                            canvas.drawTextBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, GameCanvas.wrapText(messages[messageIndex], canvas.panelW - 50, GameCanvas.font, '\n'));
                            break;
                        default:
                            break;
                    }
                } else if (gameMode == 3) {
                    if (messageIndex == 43) {
                        graphics.setClip(0, 0, 208, 208);
                        canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 1);
                        canvas.drawTextBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, GameCanvas.wrapText(messages[messageIndex], canvas.panelW - 50, GameCanvas.font, '\n'));
                    } else {
                        graphics.setClip(0, 0, 208, 208);
                        canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 2);
                        canvas.drawTextBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, GameCanvas.wrapText(messages[messageIndex], canvas.panelW - 50, GameCanvas.font, '\n'));
                    }
                } else {
                    graphics.setClip(0, 0, 208, 208);
                    canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 2);
                    canvas.drawTextBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, GameCanvas.wrapText(messages[messageIndex], canvas.panelW - 50, GameCanvas.font, '\n'));
                }
                if (paused) {}
                break;
            // Turn scene: balls, the turn info, then an optional box saying who plays first.
            case 12:
                {
                    drawBoard(graphics);
                    for (int i = 0; i < ballCount; i++) {
                        if (balls[i].alive) {
                            balls[i].drawShadow(graphics);
                        }
                    }
                    for (int i = 0; i < ballCount; i++) {
                        if (balls[i].alive) {
                            balls[i].draw(graphics);
                        } else if (i != 0 && !balls[i].alive) {
                            int onLeftSide = 0;
                            for (int j = 0; j < leftSideIds.length; j++) {
                                if (balls[i].id == leftSideIds[j]) {
                                    onLeftSide = 1;
                                    break;
                                }
                            }
                            if (onLeftSide != 0) {
                                graphics.setClip(42 + canvas.offsetX, 303, 105, 29);
                            } else {
                                graphics.setClip(155 + canvas.offsetX, 303, 105, 29);
                            }
                        }
                    }
                    graphics.setClip(0, 0, 208, 208);
                    // Drawn after the clip reset, so the turn info is not cut to a pocket panel.
                    drawTurnInfo(graphics);
                    // The text stays empty unless moveCount is 0 and turnDecided is true. In that
                    // case the box below is still drawn, but without text.
                    String text = "";
                    if (showFirstTurn) {
                        // serveFirst picks the first or second of a pair of fixed strings.
                        // gameMode 3 uses its own pair.
                        if (gameMode != 3) {
                            if (moveCount == 0 && serveFirst && turnDecided) {
                                text = "\u73a9\u5bb6\u5148\u624b";
                            } else if (moveCount == 0 && !serveFirst && turnDecided) {
                                text = "\u5bf9\u65b9\u5148\u624b";
                            }
                        } else if (moveCount == 0 && serveFirst && turnDecided) {
                            text = "\u73a9\u5bb61\u5148\u624b";
                        } else if (moveCount == 0 && !serveFirst && turnDecided) {
                            text = "\u73a9\u5bb62\u5148\u624b";
                        }
                        graphics.setClip(0, 0, 208, 208);
                        canvas.drawBox(graphics, 15, 130, canvas.panelW - 30, canvas.panelH, 4);
                        graphics.setColor(-1);
                        // Centred in the box: x = 15 + (panelW - 30) / 2 and y = 130 + (panelH -
                        // font height) / 2, with anchor 17. Example: panelW 180, panelH 40 and
                        // font height 12 give (90, 144).
                        GameCanvas.drawString(text, 15 + (canvas.panelW - 30 >> 1), 130 + (canvas.panelH - GameCanvas.font.getHeight() >> 1), 17, graphics);
                    }
                    if (paused) {}
                    break;
                }
            // Table scene with one trail frame for each fast ball, like state 11 but without a
            // message box.
            case 13:
                drawBoard(graphics);
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].drawShadow(graphics);
                    }
                }
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].draw(graphics);
                        if (balls[i].speed > 20000) {
                            graphics.setClip(cameraX + FixedMath.toInt(balls[i].x - balls[i].dx) - 4, 208 - FixedMath.toInt(balls[i].y - balls[i].dy), 7, 7);
                            graphics.drawImage(GameCanvas.trailImage, cameraX + FixedMath.toInt(balls[i].x - balls[i].dx) - 4, 208 - FixedMath.toInt(balls[i].y - balls[i].dy), 0);
                            graphics.setClip(0, 0, 208, 208);
                        }
                    } else if (i != 0 && !balls[i].alive) {
                        int onLeftSide = 0;
                        for (int j = 0; j < leftSideIds.length; j++) {
                            if (balls[i].id == leftSideIds[j]) {
                                onLeftSide = 1;
                                break;
                            }
                        }
                        if (onLeftSide != 0) {
                            graphics.setClip(42 + canvas.offsetX, 303, 105, 29);
                        } else {
                            graphics.setClip(155 + canvas.offsetX, 303, 105, 29);
                        }
                    }
                }
                graphics.setClip(0, 0, 208, 208);
                if (paused) {}
                break;
            // Plain table scene: shadows and balls only, with no trails and no overlay.
            case 50:
                drawBoard(graphics);
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].drawShadow(graphics);
                    }
                }
                for (int i = 0; i < ballCount; i++) {
                    if (balls[i].alive) {
                        balls[i].draw(graphics);
                    } else if (i != 0 && !balls[i].alive) {
                        int onLeftSide = 0;
                        for (int j = 0; j < leftSideIds.length; j++) {
                            if (balls[i].id == leftSideIds[j]) {
                                onLeftSide = 1;
                                break;
                            }
                        }
                        if (onLeftSide != 0) {
                            graphics.setClip(42 + canvas.offsetX, 303, 105, 29);
                        } else {
                            graphics.setClip(155 + canvas.offsetX, 303, 105, 29);
                        }
                    }
                }
                if (paused) {}
                break;
            default:
                break;
        }
        // Shared tail, reached by every state except the early return in state 11.
        if (gameMode == -10) {
            canvas.drawSoftKeys(graphics, false, true);
        }
        // The pause menu is drawn after everything else, so it covers the whole scene.
        if (canvas.pauseShown) {
            canvas.drawMenu(graphics);
        }
        // Called once at the end of every paint that reaches the tail.
        canvas.endFrame();
    }
}
