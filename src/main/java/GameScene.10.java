import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 台球游戏主场景
final public class GameScene {

    static GameScene instance;
    private Geometry collider;
    Ball balls[];
    Flags game;
    byte mode, subMode;
    private int secondBallOffset;
    private int secondBallCursor;
    private int firstBallCursor;
    private static int[] ballStartX = {117, 55};
    private Ball ghostBall;
    private Ball pocketBall;
    private Ball cueBall;
    Player players[];
    private byte selectRow;
    private byte selectColumn;
    private boolean charging = false;
    private boolean lastTurn2;
    byte firstPocketCount = 0;
    byte secondPocketCount = 0;
    private byte actionState = (byte) 0;

    private byte minPower = 10;


    private byte maxPower = 20;
    byte state;
    int courtOffset = 20480;
    private byte currentPlayer;

    byte turnFrames;
    private boolean loaded = false;
    byte foulMark;
    private byte aimOffsetX;
    private boolean messageShown;
    /**
     * Six pairs of cushion points. They mirror left to right about x = 117.5 (84 + 151 = 71 + 164
     * = 235) and top to bottom about y = 110 (14 + 206 = 220).
     */
    private static int cushionPoints[][][] = {
        {{84, 206}, {71, 206}},
        {{71, 143}, {71, 157}},
        {{84, 14}, {71, 14}},
        {{151, 206}, {164, 206}},
        {{164, 143}, {164, 157}},
        {{151, 14}, {164, 14}}
    };
    static final int cueStart[] = new int[]{34, 226};
    static final int[] cornerXs = new int[]{68, 168};
    int phase2;
    int cueX;
    int cueY;
    private int targetY;
    private int aimAngle = FixedMath.fromDegrees(90);

    int actorCount;

    private boolean shooting;

    private boolean powerStarted;
    boolean canShoot = true;
    boolean ballsMoving = false;
    int gridColumn = 0;
    int gridRow = 0;

    private byte difficulty;
    int axisVel;


    private String[] labels;
    private String currentLine;
    private int messageTimer = 0;

    int gridARow;
    int gridBRow;


    int hitBalls[];


    int pockBall[];


    int hitBallCount;
    private byte targetBall;
    public Image background;


    private int posTable[][][];
    int cueFrames[][][];


    private int axisPos[];


    private int axisVel1[];


    private int axisVel2[];


    private int powerTimer;
    private boolean gameOver = false;
    int firstScore;
    int secondScore;

    //帮助界面用参数
    int offsetX = 0;
    int offsetY = 0;

    int hitTimes[];
    int hitDelays[];

    int gridA[][] = new int[15][15];
    int gridB[][] = new int[15][15];
    boolean hasSnapshot = false;
    boolean switchPending = false;
    private int arrowAngle;
    private int waitFrames = 20;
    private int comboSum = 0;
    private Image[] resultImages;
    private Image handImage;
    private Image coinImage;
    private Image textFieldImage;
    Image shadowImage;
    private Image aimImage;
    Image shopImage;
    private Image arrowImage;
    private Image[] ballImages;

    private Image[] animFrames;
    private static AnimatedSprite sprite = null;

    protected final void handleEvent(byte newState, byte releaseMode) {
        try {
            // releaseMode 10 drops references to per-match arrays, players, balls and images so
            // that the System.gc() call at the end can reclaim them. After this, players, balls,
            // ballImages and collider must be rebuilt before the scene is used again.
            switch (releaseMode) {
                case 10:
                    this.posTable = null;
                    this.cueFrames = null;
                    this.axisPos = null;
                    this.axisVel1 = null;
                    this.axisVel2 = null;
                    this.hitTimes = null;
                    this.hitDelays = null;
                    this.hitBalls = null;
                    this.pockBall = null;
                    this.labels = null;
                    this.players[0] = null;
                    this.players[1] = null;

                    for (int i = 0; i < this.actorCount; ++i) {
                        this.balls[i] = null;
                    }

                    this.game.statsImage = null;
                    this.game.statsDigits = null;
                    this.ghostBall = null;
                    this.pocketBall = null;
                    this.cueBall = null;
                    this.resultImages = null;

                    for (int i = 0; i < this.ballImages.length; ++i) {
                        this.ballImages[i] = null;
                    }

                    this.collider = null;
                    break;
                default:
                    break;
            }

            switch (newState) {
                case 6:
                    switch (this.mode) {
                        case 1:
                            // The cursor is advanced before it is used, so the first turn uses
                            // cursor 1 past its starting value.
                            ++this.secondBallCursor;
                            this.targetBall = (byte) (this.secondBallCursor + this.secondBallOffset);
                            this.waitFrames = 20;
                            // powerTimer score bands: 0x11000 up to 102400 gives 5, 36864 up to
                            // 0x11000 gives 10, and 0 up to 36864 gives 15. A negative value, or
                            // 102400 and above, scores nothing.
                            if (this.powerTimer < 102400 && this.powerTimer >= 0x11000) {
                                this.firstScore += 5;
                            }

                            if (this.powerTimer < 0x11000 && this.powerTimer >= 36864) {
                                this.firstScore += 10;
                            }

                            if (this.powerTimer < 36864 && this.powerTimer >= 0) {
                                this.firstScore += 15;
                            }

                            // The second player's balls come after the first player's in balls[],
                            // at secondBallCursor + secondBallOffset. The cursor is advanced
                            // before this index is used.
                            this.balls[this.secondBallCursor + this.secondBallOffset].active = true;
                            break;

                        case 2:
                            // The row advances only once its first cell is filled, so an empty row
                            // is reused. gridARow must stay below 15.
                            if (this.gridA[this.gridARow][0] != 0) {
                                ++this.gridARow;
                            }

                            // A nonzero hitBalls[0] marks a pending list. Each listed ball from
                            // the other group takes one off firstPocketCount, which can go below
                            // zero. Clearing hitBalls[0] limits the deduction to once per list.
                            if (this.hitBalls[0] != 0 && this.players[0].group != 0) {
                                for (int i = 0; i < this.hitBallCount; ++i) {
                                    if (this.balls[this.hitBalls[i]].group != this.players[0].group) {
                                        --this.firstPocketCount;
                                    }
                                }

                                this.hitBalls[0] = 0;
                            }

                            if (this.players[0].group != 0) {
                                // Adds the triangular numbers 1, 3, 6 and so on up to
                                // firstPocketCount, which totals n(n+1)(n+2)/6. Three pocketed
                                // balls give 1+3+6 = 10, scored as 100. A count of zero or below
                                // adds nothing.
                                for (int i = 1; i <= this.firstPocketCount; ++i) {
                                    for (int j = 1; j <= i; ++j) {
                                        this.comboSum += j;
                                    }
                                }

                                this.firstScore += 10 * this.comboSum;
                            }

                            // comboSum accumulates across calls, so it is cleared here even when
                            // no group was set and nothing was scored.
                            this.comboSum = 0;
                            this.balls[0].active = true;
                            break;
                        default:
                            break;
                    }
                    // Hands the turn to player 1. The cue is reset to 24,218 rather than to
                    // cueStart.
                    this.hasSnapshot = false;
                    this.firstPocketCount = 0;
                    this.currentPlayer = 1;
                    this.players[0].active = false;
                    this.players[1].active = true;
                    this.shooting = false;
                    this.phase2 = 0;
                    this.cueX = 24;
                    this.cueY = 218;
                    break;

                case 7:
                    switch (this.mode) {
                        case 2:
                            // Starting at 0 only adds zero terms, so this yields the same
                            // n(n+1)(n+2)/6 total as the loops that start at 1.
                            for (int i = 0; i <= this.secondPocketCount; ++i) {
                                for (int j = 0; j <= i; ++j) {
                                    this.comboSum += j;
                                }
                            }
                            this.secondScore += 10 * this.comboSum;
                            this.comboSum = 0;
                            this.secondPocketCount = 0;
                            break;
                        default:
                            break;
                    }
                    this.waitFrames = 20;
                    switch (this.mode) {
                        case -10:
                            this.switchPending = false;
                            this.currentPlayer = 0;
                            this.players[0].active = true;
                            this.players[1].active = false;
                            this.shooting = false;
                            this.powerStarted = true;
                            break;
                        case 2:
                        case 4:
                        case 5:
                            this.switchPending = false;
                            this.currentPlayer = 0;
                            this.players[0].active = true;
                            this.players[1].active = false;
                            this.shooting = false;
                            this.powerStarted = true;
                            break;
                        case 3:
                            // With player 0 active, player 1's grid row and score are settled and
                            // secondPocketCount is cleared. With player 1 active, the same is done
                            // for player 0, but firstPocketCount is not cleared here.
                            if (this.players[0].active) {
                                this.currentPlayer = 0;
                                if (this.gridB[this.gridBRow][0] != 0) {
                                    ++this.gridBRow;
                                }
                                for (int i = 0; i <= this.secondPocketCount; ++i) {
                                    for (int j = 0; j <= i; ++j) {
                                        this.comboSum += j;
                                    }
                                }
                                this.secondScore += 10 * this.comboSum;
                                this.comboSum = 0;
                                this.secondPocketCount = 0;
                            }
                            if (this.players[1].active) {
                                this.currentPlayer = 1;
                                if (this.gridA[this.gridARow][0] != 0) {
                                    ++this.gridARow;
                                }
                                for (int i = 0; i <= this.firstPocketCount; ++i) {
                                    for (int j = 0; j <= i; ++j) {
                                        this.comboSum += j;
                                    }
                                }
                                this.firstScore += 10 * this.comboSum;
                                this.comboSum = 0;
                            }
                            this.shooting = false;
                            this.powerStarted = true;
                            break;
                        default:
                            break;
                    }
                    this.phase2 = 0;
                    this.cueX = 24;
                    this.cueY = 218;
                    break;

                case 9:
                    switch (this.mode) {
                        case 1:
                            this.currentPlayer = 0;
                            ++this.firstBallCursor;
                            this.targetBall = (byte) this.firstBallCursor;
                            this.balls[this.firstBallCursor].active = true;
                            // The new target ball is activated and placed at (117, 190) before
                            // control returns to player 0.
                            this.balls[this.firstBallCursor].setPosition(ballStartX[0], 190);
                            this.players[0].active = true;
                            this.players[1].active = false;
                            this.shooting = false;
                            this.powerStarted = true;
                            break;
                        case 2:
                        case 4:
                        case 5:
                            this.balls[0].active = true;
                            this.switchPending = false;
                            this.currentPlayer = 0;
                            this.players[0].active = true;
                            this.players[1].active = false;
                            break;
                        case 3:
                            if (this.players[0].active) {
                                this.currentPlayer = 0;
                            }
                            if (this.players[1].active) {
                                this.currentPlayer = 1;
                            }
                            if (this.subMode == 1 || this.subMode == 3 || this.subMode == 2) {
                                this.balls[0].active = true;
                            }
                            if (this.subMode == 0) {
                                switch (this.currentPlayer) {
                                    case 0:
                                        ++this.firstBallCursor;
                                        this.targetBall = (byte) this.firstBallCursor;
                                        this.balls[this.firstBallCursor].active = true;
                                        this.balls[this.firstBallCursor].setPosition(ballStartX[0], 190);
                                        break;
                                    case 1:
                                        ++this.secondBallCursor;
                                        this.targetBall = (byte) (this.secondBallCursor + this.secondBallOffset);
                                        this.balls[this.secondBallCursor + this.secondBallOffset].active = true;
                                        this.balls[this.secondBallCursor + this.secondBallOffset].setPosition(ballStartX[0], 190);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    this.phase2 = 0;
                    this.cueX = 24;
                    this.cueY = 218;
                    break;

                case 10:
                    this.loaded = false;
                    if (this.gridA[this.gridARow][0] != 0) {
                        ++this.gridARow;
                    }

                    for (int i = 1; i <= this.firstPocketCount; ++i) {
                        for (int j = 1; j <= i; ++j) {
                            this.comboSum += j;
                        }
                    }
                    this.firstScore += 10 * this.comboSum;
                    this.comboSum = 0;

                    this.handImage = null;
                    this.coinImage = null;
                    switch (this.mode) {
                        case 1:
                            // Animation frames are released only in mode 1, or in mode 3 with
                            // subMode 0.
                            for (int i = 0; i < this.animFrames.length; ++i) {
                                this.animFrames[i] = null;
                            }
                            break;
                        case 3:
                            switch (this.subMode) {
                                case 0:
                                    for (int i = 0; i < this.animFrames.length; ++i) {
                                        this.animFrames[i] = null;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }

                    this.arrowImage = null;
                    this.shadowImage = null;
                    this.aimImage = null;
                    this.shopImage = null;
                    sprite = null;
                    this.game.menuImages = new Image[2];
                    this.game.menuImages[0] = ImageLoader.load("/our/cdxz0.png");
                    this.game.menuImages[1] = ImageLoader.load("/our/cdxz1.png");
                    this.game.backgroundImage = ImageLoader.load("/our/bj1.png");
                    this.resultImages = new Image[2];
                    this.resultImages[0] = ImageLoader.load("/our/win.png");
                    this.resultImages[1] = ImageLoader.load("/our/lost.png");
                    if (this.game.statsImage == null) {
                        this.game.statsImage = Flags.loadResource("/our/tj.png");
                    }

                    if (this.game.statsDigits == null) {
                        this.game.statsDigits = Flags.loadResource("/our/tjshuzi.png");
                    }

                    this.game.selectedItem = 0;
                    // Both tests together hold only for stageProgress 44, since 44 % 4 == 0 and 44
                    // / 4 == 11.
                    if (Flags.playMode == 0 && this.game.stageProgress % 4 == 0 && this.game.stageProgress / 4 == 11) {
                        this.game.messageMode = 1;
                        this.game.showMessage();
                        this.game.messageLines = Flags.wrapText("恭喜你战胜所有对手，赢得“台球决斗王”的称号！现在你可以去自由模式和对战模式找寻想要的对手去战斗了！加油！希望你能取得更好的成绩！", 300, Flags.font, 'n');
                    }

                    Flags scene = this.game;
                    scene.sessionCount = scene.sessionCount;
                    this.game.updateRecords();
                    // A failed record check routes to state 10 through a transition and resets
                    // text input with the editor cursor at 0.
                    if (!this.game.record.check()) {
                        this.game.nextState = 10;
                        this.game.prepareTransition();
                        this.game.transitioning = true;
                        this.game.recordValue = this.game.record.value;
                        this.game.editor.cursor = 0;
                        Flags.inputMode = 0;
                        Flags.resetInput();
                    }

                    switch (this.mode) {
                        case 1:
                            if (this.players[0].won) {
                                this.firstScore += 100;
                                this.game.onWin();
                                break;
                            }
                            this.game.onLose();
                            break;

                        case 2:
                        case 4:
                        case 5:
                            this.background = null;
                            this.game.sceneImage = null;
                            if (this.players[0].won) {
                                this.firstScore += 100;
                                this.game.onWin();
                                break;
                            }
                            this.game.onLose();
                            break;

                        // Mode 3 always reports a win, without checking players[0].won.
                        case 3:
                            this.game.onWin();
                            break;

                        default:
                            break;
                    }

                    this.game.frameDelay = 50;
                    this.canShoot = true;
                    this.charging = false;
                    this.initPlayer();
                    this.offsetX = 0;
                    this.offsetY = 0;
                    // Reset for the next match: groups are cleared, the grid cursor goes back to
                    // 7,7, the aim is set to 90 degrees and the arrow to 270.
                    this.players[0].group = 0;
                    this.players[1].group = 0;
                    this.gridRow = 7;
                    this.gridColumn = 7;
                    this.aimAngle = FixedMath.fromDegrees(90);
                    this.arrowAngle = 270;
                    break;

                case 11:
                    this.game.fadeFrames = 45;
                    // Takes the absolute value. Under Java int negation, Integer.MIN_VALUE would
                    // stay negative.
                    this.axisVel = this.axisVel >= 0 ? this.axisVel : -this.axisVel;
                    this.messageTimer = 0;
                    this.phase2 = 0;
                    this.cueX = 24;
                    this.cueY = 218;
                    break;

                case 12:
                    this.messageShown = false;
                    this.phase2 = 0;
                    this.cueX = 24;
                    this.cueY = 218;
                    break;

                case 13:
                    // Narrows the power range to 5..20 from the starting 10..20.
                    this.messageTimer = 20;
                    this.maxPower = 20;
                    this.minPower = 5;
                    break;

                default:
                    break;
            }

            // The state changes only if every step above succeeded. An exception leaves the old
            // state in place and is only printed.
            this.state = newState;
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }//handleEvent()

    final void initDifficulty() {
        difficulty = 5;
    }

    /**
     * Lazy loaders: each image is read once and kept until handleEvent releases it by setting the
     * field to null.
     */
    final void loadShopImage() {
        if (shopImage == null) {
            shopImage = ImageLoader.load("/shop/sz1.png");
        }
    }

    final void loadShadowImage() {
        if (shadowImage == null) {
            shadowImage = ImageLoader.load("/game/shadow.png");
        }
    }

    final void loadArrowImage() {
        if (arrowImage == null) {
            arrowImage = ImageLoader.load("/game/arrow.png");
        }
    }

    final void loadBallImages() {
        // A new array is allocated on every call, so the null check always passes and all
        // actorCount images, from 0.png upward, are reloaded.
        ballImages = new Image[actorCount];
        for (int i = 0; i < ballImages.length; i++) {
            if (ballImages[i] == null) {
                ballImages[i] = ImageLoader.load(new StringBuffer().append("/game/ball/").append(i).append(".png").toString());
            }
        }
    }

    private void loadAnimFrames() {
        // As with the ball images, a fresh array means all four shahu frames are reloaded on every
        // call.
        animFrames = new Image[4];
        for (int i = 0; i < 4; i++) {
            if (animFrames[i] == null) {
                animFrames[i] = ImageLoader.load(new StringBuffer().append("/game/shahu").append(i).append(".png").toString());
            }
        }
    }

    final void loadHandImage() {
        if (handImage == null) {
            handImage = ImageLoader.load("/game/hand.png");
        }
    }

    final void loadCoinImage() {
        if (coinImage == null) {
            coinImage = ImageLoader.load("/game/coin.png");
        }
    }

    final void loadTextFieldImage() {
        if (textFieldImage == null) {
            textFieldImage = ImageLoader.load("/game/textfield.png");
        }
    }

    // Draws one frame of a sprite sheet; each part is {offsetX, offsetY, flip, clip}
    private void drawFrame(Graphics graphics, SpriteSheet sheet, short frame, int x, int y, boolean mirrored, int anchor) {
        short[] clips = sheet.clips;
        short[] parts = sheet.frames[frame];
        for (int i = 0; i < parts.length; i += 4) {
            // Each clip record is five shorts, so a part's clip number is scaled by 5: clip 3
            // starts at clips[15]. The fields read below are x, y, width, height and image index,
            // at offsets 0 to 4.
            short clip = (short) (parts[i + 3] * 5);
            byte flip = (byte) parts[i + 2];
            short partX = parts[i];
            short partY = parts[i + 1];
            if (mirrored) {
                if (flip == 0) {
                    flip = 1;
                } else if (flip == 1) {
                    flip = 0;
                } else if (flip == 2) {
                    flip = 3;
                } else if (flip == 3) {
                    flip = 2;
                }
                // Mirroring reflects the part around the anchor x. A part at offset 4 with width
                // 10 covers 4..14 and becomes -14..-4. Only flip codes 0 to 3 are swapped above;
                // other codes keep their transform and only change position.
                partX = (short) -(partX + clips[clip + 2]);
            }
            // A part lying wholly outside the 320x240 screen is skipped. A part that is only
            // partly on screen is still drawn.
            if (x + partX + clips[clip + 2] >= 0 && y + partY + clips[clip + 3] >= 0 && x + partX < 320 && y + partY < 240) {
                Image image = sheet.images[clips[clip + 4]];
                // map the sheet's flip code to a drawRegion transform
                byte transform = flip;
                // The targets are the MIDP Sprite transform constants: 0 none, 2 mirror, 1
                // mirror-rot180, 3 rot180, 5 rot90, 6 rot270, 7 mirror-rot90 and 4 mirror-rot270.
                // Codes 8 to 11 reuse the mappings of 7 down to 4. Any code above 11 is passed
                // through unchanged.
                if (transform == 0) {
                    transform = 0;
                } else if (transform == 1) {
                    transform = 2;
                } else if (transform == 2) {
                    transform = 1;
                } else if (transform == 3) {
                    transform = 3;
                } else if (transform == 4 || transform == 11) {
                    transform = 5;
                } else if (transform == 5 || transform == 10) {
                    transform = 6;
                } else if (transform == 6 || transform == 9) {
                    transform = 7;
                } else if (transform == 7 || transform == 8) {
                    transform = 4;
                }
                graphics.drawRegion(image, clips[clip], clips[clip + 1], clips[clip + 2], clips[clip + 3], transform, x + partX, y + partY, anchor);
            }
        }
    }

}//GameScene
