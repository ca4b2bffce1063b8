import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 台球游戏主场景
/**
 * Table scene with one static instance. Holds the table's balls and both players, and runs
 * placement, aiming, turn handover and scoring for a round, together with the setup routine for each
 * game mode and stage. updateGame runs one frame: the item and skill menus first, then by state.
 * State 6 runs the shot search and automatic meter, 7 aiming and power, 8 ball motion, 9 move
 * dispatch, 11 and 12 the confirm screens and the 7-or-8 roll, 13 the charge bounce, and 14 the
 * exit.
 * <p>
 * paint draws one frame of the table scene. The field state picks the phase, while mode, subMode
 * and the players' target groups decide which balls get a blinking marker. It draws the direction
 * marker, side panels, coin icon and aiming aids, and works out where a ball meets the cushions or
 * pocket zones. Table positions are FixedMath values whose y is 240 minus the screen y, which is why
 * screen constants pass through 240 - y. The x of every drawn item is shifted by game.offsetX, but y
 * never is.
 */
public final class GameScene {

    static GameScene instance;
    private Geometry collider;
    Ball[] balls;
    GameCanvas game;
    byte mode;
    byte subMode;
    private byte selection;
    public byte phase;
    private int baseIndex;
    private int baseIndex2;
    private int ballIndex;
    /**
     * Start point in pixels. The x value is used directly, and y enters the layout as 240 - 55 -
     * 30. Distances are measured to (startPos[0], 240 - startPos[1]), which is (117, 185) passed
     * through FixedMath.toFixed. The cue ball itself is re-spotted with setPosition(117, 190).
     */
    private static int[] startPos = {117, 55};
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
    byte firstPocketCount = 0;
    byte secondPocketCount = 0;
    private byte actionState = 0;
    private byte minPower = 10;
    private byte maxPower = 20;
    byte state;
    int shift;
    /**
     * Added straight onto FixedMath.toFixed results in the rack layouts, so it must be in the same
     * fixed units. Serves both as the probe step length and as the ball radius in contact tests.
     * Changing it moves both the march resolution and the point where contact is reported.
     */
    int courtOffset = 20480;
    private byte turn;
    byte targetBall;
    boolean autoPlay = true;
    private int aimStep;
    int pendingBonus;
    boolean showAimLine = false;
    byte foulMark;
    private byte aimOffsetX;
    private byte aimOffsetY;
    private boolean armed;
    private byte frame2 = 0;
    /**
     * Six pairs of cushion points. They mirror left to right about x = 117.5 (84 + 151 = 71 + 164
     * = 235) and top to bottom about y = 110 (14 + 206 = 220).
     */
    private static int[][][] cushionPoints;
    /**
     * Left and right rail x limits, in whole units before toFixed. Bounds the random x range in
     * placement: 71 + 6 to 164 - 6 gives 77 to 158. Only origin[0] is read in paint, as the left
     * edge of the rectangle drawn in phase 9.
     */
    private static int[] origin = {71, 164};
    /**
     * Top and bottom rail y limits, in whole units before toFixed. These are distances up from the
     * bottom edge of the screen; paint turns them into rows as 240 minus the value. cueStart[0]
     * trims the random y range: 240 - 34 - 5 = 201 in findFreePosition, and 200 in runStep.
     */
    static final int[] cueStart = {34, 226};
    static final int[] cornerXs;
    static final int[] cornerYs;
    /**
     * Selects one of nine cue positions on a plus shape around a centre, 5 units apart: 0 is the
     * centre, 3 and 7 are x -5 and -10, 4 and 8 are x +5 and +10, 1 and 5 are y -5 and -10, and 2
     * and 6 are y +5 and +10.
     */
    int phase2;
    int cueX;
    int cueY;
    private int targetX;
    private int targetY;
    /**
     * aimAngle is held in FixedMath form. Every reset writes toFixed(90) back together with
     * heading 270.
     */
    private int aimAngle = FixedMath.toFixed(90);
    private int cooldown;
    private boolean collided;
    int ballCount;
    private int maxPowerLevel = 60;
    int actorCount;
    int lastIndex;
    private int frame = 0;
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
    /**
     * showMenu is set once balls 1..15 are all out of play. From then on, modes 3 and 4 apply
     * their group rules instead of their group 1 and 2 choices.
     */
    boolean showMenu = false;
    boolean freeMode = true;
    private boolean fading;
    private boolean dialogOpen;
    int displayFrames = 0;
    int lockRight = 0;
    private byte difficulty;
    int nextFrame;
    private String[] labels;
    private String currentLine;
    private int chargeLevel = 0;
    int gridARow;
    int gridBRow;
    int[] hitBalls;
    int[] pocketedBalls;
    int hitBallCount;
    private byte targetIndex;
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
    private int baseOffset;
    private int aimAngle2;
    private int angleValue;
    /**
     * Used as a divisor in updateSpeed, so it must stay nonzero. Geometry.stepBall slows every
     * rolling ball by this much per step.
     */
    int friction = 204;
    private int cueTargetX;
    private int cueTargetY;
    int animStep = 0;
    int idleCounter = 0;
    private int cueAimX;
    private int cueAimY;
    private int aimDistanceA;
    private int aimDistanceB;
    private int minDist;
    private int swingCount = 11;
    private int waitCounter = 20;
    int cameraX;
    private int targetPower;
    private int timeLeft = 50;
    private boolean firstUpdate = true;
    int firstScore;
    int secondScore;
    int comboB;
    int pointX;
    int bonus;
    //帮助界面用参数
    int offsetX = 0;
    int offsetY = 0;
    int[] hitTimes;
    int[] hitDelays;
    int[][] gridA = new int[15][15];
    int[][] gridB = new int[15][15];
    boolean hasSnapshot = false;
    boolean dropped = false;
    private int heading;
    /**
     * animFrame is the countdown before a hand-over in mode 1 and mode 3 sub-mode 0. From 20, one
     * step per call reaches zero on the 20th call.
     */
    private int animFrame = 20;
    private int comboSum = 0;
    private int dist;
    private int maxX;
    private int maxY;
    private int distY;
    private int distSq;
    private int collisionCount = 0;
    private int cursorX;
    private int cursorY;
    private int timer2 = 0;
    public Ball target;
    public int aimY;
    public int aimX;
    private int dx;
    private int dy;
    int timer;
    int deltaY;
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
    private boolean loaded = false;
    /**
     * Opponent character id (10, 15, 16 or 22) the canvas records when a match is chosen.
     */
    int characterId;
    /**
     * Free-running counter behind the blinking rings over the balls to aim at; paint steps it once
     * per marked ball.
     */
    static int blinkTimer;
    private String[] messages;
    private Image[] resultImages;
    private Image handImage;
    private Image coinImage;
    private Image textFieldImage;
    Image shadowImage;
    private Image aimImage;
    Image shopImage;
    private Image arrowImage;
    private Image[] ballImages;
    private Image[] animFrames2;
    private static AnimatedSprite animator = null;

    static
    {
        cushionPoints = new int[][][] { { { (80 + 4), 206 }, { (68 + 3), 206 } }, { { (68 + 3), 143 }, { (68 + 3), 157 } }, { { (80 + 4), 14 }, { (68 + 3), 14 } }, { { (146 + 5), 206 }, { (163 + 1), 206 } }, { { (163 + 1), 143 }, { (163 + 1), 157 } }, { { (146 + 5), 14 }, { (163 + 1), 14 } } };

        // Pocket reference points: x 68 and 168, y 11, 110 and 210. The shot search pulls them 8
        // pixels toward the middle.
        cornerXs = new int[] { (68), (166 + 2) };
        cornerYs = new int[] { (11 - 1 + 1), (88 + 22), 210 };
    }

    {
        messages = new String[]{"看到桌子上闪光的球了吗？闪光的球就是你要打的目标球，在目标球未确定时击打任何球都不犯规，但是目标球确定后，母球击中的第一颗球必须是闪光的，否则就要将球权交给对手，现在先把闪光的球击入袋中吧！", "*键可以查看球的号码，左右键调整瞄准线,中键进行击球,当瞄准线指向目标球时会有两条分叉的线，黄色的是目标球的移动方向，白线是母球的移动方向。不要看错哦！", "这里是调整击球角度的，根据自己的需要改变击球位置，母球的旋转会随之改变！", "这里是力度条，力度条越高，击球的力度越大，点击中键确认力度并击球！", "好球！现在将剩下的这个球击入袋中结束教程吧！",
                "犯规了哦！除了沙狐模式，其他模式下母球击中的第一颗球必须是闪光的球，否则就属于犯规；除了沙狐模式和九球模式，其他模式下如果将不闪光的球撞入袋中同样属于犯规；除了沙狐模式，其他模式下如果母球击出后到停止都未碰到任何球也属于犯规；犯规就会将击球权交给对方，现在重新来吧！", "母球入袋属于犯规，要将击球权交给对方，比赛的时候一定要小心一点！", "打的不错啊！对了，在你击球的时候可以按#键打开技能菜单，这些技能的威力都很大哦，每个技能都有一次使用机会，用完了可以去商店里购买，"};
    }

    /**
     * Constructing a game makes it the static instance, so the latest one wins.
     */
    public GameScene(GameCanvas canvas) {
        this.game = canvas;
        GameScene.instance = this;
        selectedIndex = 1;
        animFrame2 = 4;
        cursorY2 = 0;
        actorCount = 16;
    }

    /**
     * This resets per-game state, picks and places an optional obstacle, then builds the table for
     * mode. mode and subMode must already be set.
     */
    public final void startGame() {
        loaded = false;
        // The talk before the match starts again from the opponent's first line.
        game.menuKind = 0;
        offsetX = 0;
        offsetY = 0;
        active2 = false;
        charging = false;
        showAimLine = false;

        // ignoredIds is static and is replaced on every start, so any reference to the old array
        // kept elsewhere stops seeing updates.
        ignoredIds = new int[21];
        for (int i = 0; i < ignoredIds.length; i++) {
            ignoredIds[i] = 0;
        }

        handleEvent((byte) 11, (byte) -1);
        if (GameCanvas.bonusActive) {
            GameCanvas.bonusFrame = 0;
            GameCanvas.bonusState = FixedMath.abs(GameCanvas.random.nextInt());
            GameCanvas.bonusState %= 3;
            // In mode 1, and in mode 3 with sub-mode 0, only obstacle types 0 and 2 can occur.
            // Type 1 is the only one that creates target.
            if (mode == 1 || (mode == 3 && subMode == 0)) {
                int pick = FixedMath.abs(GameCanvas.random.nextInt());
                switch (pick % 2) {
                    case 0:
                        GameCanvas.bonusState = 0;
                        break;
                    case 1:
                        GameCanvas.bonusState = 2;
                }
            }
            int rangeX;
            int rangeY;
            int randX;
            int randY;
            int offsetX;
            int offsetY;
            // Load the obstacle images and place the obstacle at a random spot on the table
            switch (GameCanvas.bonusState) {
                case 0:
                    GameCanvas.bonusImages = new Image[1];
                    GameCanvas.bonusImages[0] = GameCanvas.loadImage("/game/zhangai/bk.png");
                    // The obstacle's offset is a remainder of rangeX, so it runs from 0 to rangeX
                    // - 1 and the image ends before x 164 (71 + 93), the right edge in origin.
                    // The table runs from screen y 14 to 206 (240 - cueStart[1] to 240 -
                    // cueStart[0]). The image must be narrower than 93 and shorter than 192;
                    // otherwise the modulus is zero and throws ArithmeticException, or it is
                    // negative.
                    rangeX = 93 - GameCanvas.bonusImages[0].getWidth();
                    rangeY = 192 - GameCanvas.bonusImages[0].getHeight();
                    randX = GameCanvas.random.nextInt();
                    randY = GameCanvas.random.nextInt();
                    offsetX = FixedMath.abs(randX % rangeX);
                    offsetY = FixedMath.abs(randY % rangeY);
                    GameCanvas.bonusX = offsetX + 71;
                    GameCanvas.bonusY = offsetY + 14;
                    break;
                case 1:
                    GameCanvas.bonusImages = new Image[3];
                    GameCanvas.bonusImages[0] = GameCanvas.loadImage("/game/zhangai/ld0.png");
                    GameCanvas.bonusImages[1] = GameCanvas.loadImage("/game/zhangai/ld1.png");
                    GameCanvas.bonusImages[2] = GameCanvas.loadImage("/game/zhangai/ld2.png");
                    rangeX = 93 - GameCanvas.bonusImages[0].getWidth();
                    rangeY = 192 - GameCanvas.bonusImages[0].getHeight();
                    randX = GameCanvas.random.nextInt();
                    randY = GameCanvas.random.nextInt();
                    offsetX = FixedMath.abs(randX % rangeX);
                    offsetY = FixedMath.abs(randY % rangeY);
                    GameCanvas.bonusX = offsetX + 71;
                    GameCanvas.bonusY = offsetY + 14;
                    // Types 1 and 2 keep the obstacle in the lower half of the table, between y
                    // 122 (12 below the side pockets at 110) and 207 minus its height. For
                    // example, an image 20 high ends up with a top edge from 122 to 187.
                    if (GameCanvas.bonusY < 122) {
                        GameCanvas.bonusY = 122;
                    } else if (GameCanvas.bonusY > 207 - GameCanvas.bonusImages[0].getHeight()) {
                        GameCanvas.bonusY = 207 - GameCanvas.bonusImages[0].getHeight();
                    }

                    this.target = new Ball();
                    this.target.posX = FixedMath.toFixed(GameCanvas.bonusX + (GameCanvas.bonusImages[0].getWidth() >> 1));
                    // This converts screen y to table y with 240 - y, as the rack layout does. For
                    // example, bonusY 122 and height 20 give a centre at 132 and a table y of
                    // 108, which is then converted to fixed point.
                    this.target.posY = FixedMath.toFixed(240 - (GameCanvas.bonusY + (GameCanvas.bonusImages[0].getHeight() >> 1)));
                    this.target.onTable = true;
                    // This writes through the static instance, which is only the same object as
                    // this while this is the most recently constructed game.
                    instance.target.number = 100;
                    break;
                case 2:
                    GameCanvas.bonusImages = new Image[5];

                    for (int i = 0; i < GameCanvas.bonusImages.length; ++i) {
                        GameCanvas.bonusImages[i] = GameCanvas.loadImage("/game/zhangai/zp" + i + ".png");
                    }

                    rangeX = 93 - GameCanvas.bonusImages[0].getWidth();
                    rangeY = 192 - GameCanvas.bonusImages[0].getHeight();
                    randX = GameCanvas.random.nextInt();
                    randY = GameCanvas.random.nextInt();
                    offsetX = FixedMath.abs(randX % rangeX);
                    offsetY = FixedMath.abs(randY % rangeY);
                    GameCanvas.bonusX = offsetX + 71;
                    GameCanvas.bonusY = offsetY + 14;
                    if (GameCanvas.bonusY < 122) {
                        GameCanvas.bonusY = 122;
                    } else if (GameCanvas.bonusY > 207 - GameCanvas.bonusImages[0].getHeight()) {
                        GameCanvas.bonusY = 207 - GameCanvas.bonusImages[0].getHeight();
                    }
            }
        }

        // These images are loaded once and kept in static fields across games. Only a null field
        // triggers a load.
        if (GameCanvas.trailImage == null) {
            GameCanvas.trailImage = GameCanvas.loadImage("/game/zhangai/jqxg0.png");
        }

        if (GameCanvas.hitImage == null) {
            GameCanvas.hitImage = GameCanvas.loadImage("/game/zhangai/jqxg1.png");
        }

        if (GameCanvas.markerImages == null) {
            GameCanvas.markerImages = new Image[2];
            GameCanvas.markerImages[0] = GameCanvas.loadImage("/game/zhangai/ballshine0.png");
            GameCanvas.markerImages[1] = GameCanvas.loadImage("/game/zhangai/ballshine1.png");
        }

        // The cue drawn by drawRotatedFrame: 61 turns 3 degrees apart, each laid from ten 6-pixel
        // cells of the cue image, 60 pixels in all.
        if (animator == null) {
            animator = new AnimatedSprite(new SpriteSheet(61, 10, 6));
        }

        ballCount = 0;
        firstScore = 0;
        secondScore = 0;
        aimAngle = FixedMath.toFixed(90);
        heading = 270;
        // A new Geometry is created on each start, so no collision state carries over between
        // games.
        collider = new Geometry();
        resetRound();
        // Outside mode 3 the table starts one ldImages[0] width off the left edge, and the camera
        // follows it. In mode 3 both start at 0.
        if (mode != 3) {
            game.ballCount2 = -game.ldImages[0].getWidth();
            cameraX = game.ballCount2;
        } else {
            game.ballCount2 = 0;
            cameraX = 0;
        }

        // Mode -10 is the tutorial. An unlisted mode sets up no balls, so balls keeps whatever the
        // last game left in it.
        switch (mode) {
            case -10:
                initTutorial();
                break;
            case 1:
                initPairsGame();
                break;
            case 2:
                initLevelOneGame();
                break;
            case 3:
                initStage();
                break;
            case 4:
                initLevelTwoGame();
                break;
            case 5:
                initCourtGame();
                break;
            default:
                break;
        }

    }

    /**
     * The tutorial uses three balls: ball 0 plus two targets. It starts with the first tip wrapped
     * to 300 pixels.
     */
    private void initTutorial() {
        game.ballCount2 = 0;
        cameraX = 0;
        canShoot = true;
        actorCount = 3;
        displayFrames = 3;
        lockRight = 3;
        firstScore = 0;
        secondScore = 0;
        targetIndex = 0;

        balls = new Ball[actorCount];

        for (int i = 0; i < actorCount; ++i) {
            balls[i] = new Ball();
        }

        ballBufferA = new Ball();
        ballBufferA.number = 10;
        ballBufferA.onTable = true;

        ghostBall = new Ball();
        ghostBall.number = 11;
        ghostBall.onTable = true;
        pocketBall = new Ball();
        pocketBall.number = 12;
        pocketBall.onTable = true;

        initPlayer();
        placeActors();
        createMoves();
        loadDialogs();

        ballPositions = null;
        ballPositions = new int[actorCount][4][6];
        animFrames = null;
        animFrames = new int[1][4][1];

        ballXs = null;
        ballXs = new int[4];
        ballYs = null;
        ballYs = new int[4];
        ballSpeeds = null;
        ballSpeeds = new int[actorCount];
        hitTimes = null;
        hitTimes = new int[8];
        hitDelays = null;
        hitDelays = new int[8];
        hitBalls = null;
        hitBalls = new int[15];
        pocketedBalls = null;
        pocketedBalls = new int[15];

        currentLine = game.dialogueLines[game.animFrame][0];

        // Shooting is enabled above and disabled here, so the tutorial starts with canShoot false.
        canShoot = false;

        balls[0].setPosition(startPos[0], 190);
        handleEvent((byte) 7, (byte) 9);
        resetPlayer();
        active = false;

        // currentPlayer and otherPlayer are static aliases of players[0] and players[1]. They are
        // set only after createMoves has filled the array.
        players[0].group = 1;
        currentPlayer = players[0];
        otherPlayer = players[1];
        selection = 1;
        game.lineScroll = 0;
        game.tutorialLines = GameCanvas.wrapText(messages[0], 220, GameCanvas.menuFont, '\n');
    }

    /**
     * Geometry.collide reports each contact made while the balls run (state 8). The first ball
     * the cue ball touches is kept in targetBall and clears autoPlay. Where the rules name the
     * ball to hit first (a ball index in modes -10 and 5 and in mode 3 sub-mode 3, a group in
     * mode 4 and in mode 3 sub-mode 2), touching another one first marks the shot as a foul in
     * currentPlayer.ready.
     */
    final void recordHit(Ball a, Ball b) {
        if (state != 8 || a != balls[0] || !autoPlay) {
            return;
        }
        for (int i = 1; i < actorCount; i++) {
            if (balls[i] == b) {
                autoPlay = false;
                targetBall = (byte) i;
                Player shooter = players[0].active ? players[0] : players[1];
                if (mode == -10 || mode == 5 || (mode == 3 && subMode == 3)) {
                    if (i != shooter.group) {
                        currentPlayer.ready = true;
                    }
                } else if (mode == 4 || (mode == 3 && subMode == 2)) {
                    if (b.group != shooter.group) {
                        currentPlayer.ready = true;
                    }
                }
                return;
            }
        }
    }

    /**
     * Geometry.bounceWalls reports each ball that drops into a pocket. A pot of the cue ball marks
     * the shot as a foul. Any other pot clears freeMode and sets the flags the rules read once the
     * balls stop: hasRight and bonusA (with its points in pendingBonus) for group 1, ballsMoving
     * for group 2, ballsOnTable for any group from 2 up. It counts down the balls left in groups 1
     * and 2, counts and logs the pot for the player at the table, and sends the ball rolling into
     * that player's tray: players[0]'s balls are listed in ignoredIds and stop at 153 - topOffset
     * in the left tray, the others at 150 + bottomOffset in the right one.
     */
    final void recordPot(Ball b) {
        if (b == balls[0]) {
            currentPlayer.ready = true;
            return;
        }
        int index = 0;
        for (int i = 1; i < actorCount; i++) {
            if (balls[i] == b) {
                index = i;
            }
        }
        freeMode = false;
        Player shooter = players[0].active ? players[0] : players[1];
        if ((mode == 4 || (mode == 3 && subMode == 2)) && b.group != shooter.group) {
            currentPlayer.ready = true;
        }
        if (b.group == 1) {
            hasRight = true;
            bonusA = true;
            pendingBonus += b.points;
            if (displayFrames > 0) {
                displayFrames--;
            }
        } else if (b.group == 2) {
            ballsMoving = true;
            if (lockRight > 0) {
                lockRight--;
            }
        }
        if (b.group >= 2) {
            ballsOnTable = true;
        }
        boolean left = players[0].active;
        int inTray = 0;
        for (int i = 1; i < actorCount; i++) {
            if (i != index && !balls[i].onTable && inLeftTray(balls[i]) == left) {
                inTray++;
            }
        }
        int[] row;
        if (left) {
            firstPocketCount++;
            if (hitBallCount < hitBalls.length) {
                hitBalls[hitBallCount++] = index;
            }
            for (int j = 0; j < ignoredIds.length; j++) {
                if (ignoredIds[j] == 0) {
                    ignoredIds[j] = b.number;
                    break;
                }
            }
            b.screenX = 47;
            b.topOffset = 11 + 10 * inTray;
            row = gridA[gridARow];
        } else {
            secondPocketCount++;
            b.screenX = 255;
            b.bottomOffset = 10 + 10 * inTray;
            row = gridB[gridBRow];
        }
        b.screenY = 311;
        for (int j = 0; j < row.length; j++) {
            if (row[j] == 0) {
                row[j] = b.number;
                break;
            }
        }
    }

    private static boolean inLeftTray(Ball b) {
        for (int j = 0; j < ignoredIds.length; j++) {
            if (ignoredIds[j] == b.number) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets slot 0 unconditionally and attaches ballImages[0], unlike resetPlayer.
     */
    private void initPlayer() {
        resetPlayer();
        balls[0].number = 0;
        balls[0].vx = 0;
        balls[0].vy = 0;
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
            balls[0].vx = 0;
            balls[0].vy = 0;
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
            cursorX = ScreenUtil.randomInRange(origin[0] + 6, origin[1] - 6);
            cursorX = cursorX < 0 ? -cursorX : cursorX;
            cursorY = ScreenUtil.randomInRange(165, 240 - cueStart[0] - 5);
            cursorY = cursorY < 0 ? -cursorY : cursorY;
            balls[0].setPosition(cursorX, cursorY);
            for (int idx = 1; idx < actorCount; idx++) {
                collided = collider.overlaps(balls[0], balls[idx]);
                if (collided) {
                    break;
                }
            }
            // A retry caused by the marker check skips the try counter below, so these retries do
            // not count toward the 20-try limit.
            if (!collided && GameCanvas.bonusActive && GameCanvas.bonusState == 1) {
                collided = collider.overlapsMarker(balls[0], target);
                if (collided) {
                    continue;
                }
            }
            // In mode 2, while players[1].group is still 0, any spot that passed the overlap test
            // is taken at once.
            if (mode == 2 && players[1].group == 0 && !collided) {
                balls[0].setPosition(cursorX, cursorY);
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
                                ok = Geometry.blocksPath(balls[0].posX, balls[0].posY, balls[idx].posX, balls[idx].posY, balls[idx2]);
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
            balls[0].setPosition(80, 165);
            return;
        }
        balls[0].setPosition(cursorX, cursorY);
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
            balls[idx].vx = 0;
            balls[idx].vy = 0;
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
                        cursorX = ScreenUtil.randomInRange(origin[0] + 6, origin[1] - 6);
                        cursorX = cursorX < 0 ? -cursorX : cursorX;
                        cursorY = ScreenUtil.randomInRange(165, 240 - cueStart[0] - 6);
                        cursorY = cursorY < 0 ? -cursorY : cursorY;
                        balls[baseIndex2 + baseIndex].setPosition(cursorX, cursorY);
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
                        if (!collided && GameCanvas.bonusActive && GameCanvas.bonusState == 1) {
                            collided = collider.overlapsMarker(balls[baseIndex2 + baseIndex], target);
                            if (collided) {
                                timer2--;
                            }
                        }
                    }
                    balls[baseIndex2 + baseIndex].setPosition(cursorX, cursorY);
                    return;
                case 3:
                    switch (subMode) {
                        case 0:
                            balls[baseIndex2 + baseIndex].onTable = true;
                            // Mode 3, sub-mode 0 puts that slot back on the table at a fixed spot
                            // on the startPos[0] column.
                            balls[baseIndex2 + baseIndex].setPosition(startPos[0], 190);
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
            balls[idx].vx = 0;
            balls[idx].vy = 0;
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
            balls[idx].vx = 0;
            balls[idx].vy = 0;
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
        balls[16].setStartPosition(95, 55);
        balls[16].setFixedPosition(FixedMath.toFixed(95), FixedMath.toFixed(55));
        balls[17].setStartPosition(140, 55);
        balls[17].setFixedPosition(FixedMath.toFixed(140), FixedMath.toFixed(55));
        balls[18].setStartPosition(startPos[0], 55);
        balls[18].setFixedPosition(FixedMath.toFixed(startPos[0]), FixedMath.toFixed(55));
        balls[19].setStartPosition(startPos[0], 100);
        balls[19].setFixedPosition(FixedMath.toFixed(startPos[0]), FixedMath.toFixed(100));
        balls[20].setStartPosition(startPos[0], 120);
        balls[20].setFixedPosition(FixedMath.toFixed(startPos[0]), FixedMath.toFixed(120));
        balls[21].setStartPosition(startPos[0], 197);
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
     * loadAnimFrames runs.
     */
    final void updateImage() {
        l1:
        switch (mode) {
            case 1:
                loadAnimFrames();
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
                        loadAnimFrames();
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
        baseOffset = Geometry.distance(balls[index].posX, balls[index].posY, x, y);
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
            targetX = balls[ballIndex].posX;
            targetY = balls[ballIndex].posY;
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
        int abs = Math.abs(FixedMath.sub(x, ball.posX));
        int abs1 = Math.abs(FixedMath.sub(y, ball.posY));
        // dist is the divisor below, so (x,y) must not sit on the ball's position.
        int dist = Geometry.distance(ball.posX, ball.posY, x, y);
        int offY = FixedMath.div(FixedMath.mul(abs1, 45056), dist);
        int offX = FixedMath.div(FixedMath.mul(abs, 45056), dist);
        // abs and abs1 carry no sign, so the direction code alone sets each sign. Directions 1 and
        // 4 pick the y sign from the y comparison, and step straight sideways by 45056 when the y
        // values are equal. Any other code writes 0,0.
        switch (direction) {
            case 0:
                nx = ball.posX + offX;
                ny = ball.posY - offY;
                break;
            case 1:
                if (ball.posY == y) {
                    nx = ball.posX + 45056;
                    ny = ball.posY;
                    break;
                }
                if (ball.posY < y) {
                    nx = ball.posX + offX;
                    ny = ball.posY - offY;
                    break;
                }
                if (ball.posY > y) {
                    nx = ball.posX + offX;
                    ny = ball.posY + offY;
                }
                break;
            case 2:
                nx = ball.posX + offX;
                ny = ball.posY + offY;
                break;
            case 3:
                nx = ball.posX - offX;
                ny = ball.posY - offY;
                break;
            case 4:
                if (ball.posY == y) {
                    nx = ball.posX - 45056;
                    ny = ball.posY;
                    break;
                }
                if (ball.posY < y) {
                    nx = ball.posX - offX;
                    ny = ball.posY - offY;
                    break;
                }
                if (ball.posY > y) {
                    nx = ball.posX - offX;
                    ny = ball.posY + offY;
                }
                break;
            case 5:
                nx = ball.posX - offX;
                ny = ball.posY + offY;
                break;
            default:
                break;
        }
        cueTargetX = nx;
        cueTargetY = ny;
    }

    protected final void updateGame() {
		// Ball 0 is skipped. Depth moves by 2 per frame, toward 153 - topOffset for balls whose id
		// is in ignoredIds and toward 150 + bottomOffset for the rest. sinking clears on reaching
		// the bound.
		for (int bi = 1; bi < actorCount; bi++) {
			if (!this.balls[bi].onTable && this.balls[bi].sinking) {
				this.balls[bi].frame++;
				if (this.balls[bi].frame >= this.balls[bi].frameCount) {
					this.balls[bi].frame = 0;
				}

				boolean find = false;
				for (int j = 0; j < ignoredIds.length; j++) {
					if (instance.balls[bi].number == ignoredIds[j]) {
						find = true;
						break;
					}
				}
				if (find) {
					this.balls[bi].screenX += 2;
					if (this.balls[bi].screenX > 153 - this.balls[bi].topOffset) {
						this.balls[bi].screenX = 153 - this.balls[bi].topOffset;
						this.balls[bi].sinking = false;
					}
				} else {
					this.balls[bi].screenX -= 2;
					if (this.balls[bi].screenX < (150 + this.balls[bi].bottomOffset)) {
						this.balls[bi].screenX = 150 + this.balls[bi].bottomOffset;
						this.balls[bi].sinking = false;
					}
				}
			}
		}
		// While the item menu is open it takes all input. Keys are cleared and the frame returns
		// before the game state runs.
		if (this.game.isDemo) {
			if (GameCanvas.isFrameKey(32) || GameCanvas.isFrameKey(8192)) {
				this.game.confirmPending = false;
				// Moving past either end wraps around the item list.
				if (this.game.itemIndex > 0) {
					this.game.itemIndex--;
				} else {
					this.game.itemIndex = this.game.itemNames.length - 1;
				}
				// createText splits on the letter 'n', so these literals embed n where a line
				// break goes.
				this.game.hintLines = GameCanvas.wrapText(new StringBuffer()
						.append(this.game.itemBought[this.game.itemIndex] ? "已使用n"
								: "").append(this.game.itemNames[this.game.itemIndex])
						.append("n剩余使用次数").append(this.game.digitValues[this.game.itemIndex])
						.toString(), this.game.textWidth - 10, GameCanvas.menuFont, 'n');
				this.game.cursorX3 = 88;
			}
			if (GameCanvas.isFrameKey(128) || GameCanvas.isFrameKey(16384)) {
				this.game.confirmPending = false;
				if (this.game.itemIndex < this.game.itemNames.length - 1) {
					this.game.itemIndex++;
				} else {
					this.game.itemIndex = 0;
				}
				this.game.hintLines = GameCanvas.wrapText(new StringBuffer()
						.append(this.game.itemBought[this.game.itemIndex] ? "已使用n"
								: "").append(this.game.itemNames[this.game.itemIndex])
						.append("n剩余使用次数").append(this.game.digitValues[this.game.itemIndex])
						.toString(), this.game.textWidth - 10, GameCanvas.menuFont, 'n');
				this.game.cursorX3 = 88;
			}
			if (GameCanvas.isFrameKey(64) || GameCanvas.isFrameKey(32768)	|| GameCanvas.isFrameKey(262144)) {
				// Out-of-stock items outside the tutorial need two presses. The first sets
				// confirmPending and shows a prompt; the second sets confirmUse with the item's
				// code. Either navigation key clears confirmPending.
				if (this.game.digitValues[this.game.itemIndex] <= 0
						&& !this.game.inTutorial && this.game.confirmPending) {
					this.game.exitRequested = true;

					this.game.chosenType = this.game.colorBalls[this.game.itemIndex].itemId;

					this.game.renderer.scrollOffset = 0;
					GameCanvas.chosenIndex = 0;

					this.game.confirmPending = false;

					this.game.hintLines = GameCanvas.wrapText(new StringBuffer()
							.append(this.game.itemBought[this.game.itemIndex] ? "已使用n" : "")
							.append(this.game.itemNames[this.game.itemIndex])
							.append("n剩余使用次数")
							.append(this.game.digitValues[this.game.itemIndex])
							.toString(), this.game.textWidth - 10,
							GameCanvas.menuFont, 'n');
				} else if (this.game.digitValues[this.game.itemIndex] <= 0
						&& !this.game.inTutorial && !this.game.confirmPending) {
					this.game.confirmPending = true;

					this.game.hintLines = GameCanvas.wrapText(
							"技能道具数量不足，是否立即购买？",
							this.game.textWidth - 10, GameCanvas.menuFont, 'n');
				} else if (!this.game.itemBought[this.game.itemIndex]) {
					if (this.game.digitValues[this.game.itemIndex] > 0) {
						this.game.digitValues[this.game.itemIndex]--;
						this.game.itemBought[this.game.itemIndex] = true;
						this.game.isDemo = false;
						this.game.confirmPending = false;
						this.game.applyItem();
					}
					// Item 1 also raises handleEvent(9, 7) when used.
					if (this.game.itemBought[1]) {
						handleEvent((byte) 9, (byte) 7);
					}
				}
			}
			if (GameCanvas.isFrameKey(524288) || GameCanvas.isFrameKey(131072)) {
				this.game.isDemo = false;
				this.game.confirmPending = false;
			}

			GameCanvas.clearKeys();
			return;
		}
		// Skill mode likewise swallows all input until one of the listed keys closes it.
		if (this.game.skillMode) {
			if (GameCanvas.isFrameKey(524288) || GameCanvas.isFrameKey(262144)
					|| GameCanvas.isFrameKey(32768) || GameCanvas.isFrameKey(64)) {
				this.game.skillMode = false;
			}
			GameCanvas.clearKeys();
			return;
		}
		// In state 7, key 524288 first backs out of aiming or the meter to the start stage and
		// resets the meter. Only when neither is active does it open the menu or the tutorial exit
		// prompt.
		if (this.state == 7) {
			if (GameCanvas.isFrameKey(524288)) {
				if (this.ballHit || this.aiming) {
					this.ballCount = 0;
					this.phase2 = 0;
					this.cueX = 33;
					this.cueY = 256;
					this.ballHit = false;
					this.aiming = false;
					this.powerStarted = true;
				} else if (this.game.inTutorial || this.mode == -10) {
					if (this.mode != -10) {
						this.game.loadPauseMenu();
					} else if (this.mode == -10) {
						this.game.exitPrompt = true;
						this.game.hintLines = GameCanvas.wrapText("是否退出教程？",
								this.game.textWidth - 20, GameCanvas.menuFont, 'n');
						this.game.skinImages = new Image[6];
						this.game.skinImages[0] = GameCanvas.loadImage("/our/sk0.png");
						this.game.skinImages[1] = GameCanvas.loadImage("/our/sk1.png");
						this.game.skinImages[2] = GameCanvas.loadImage("/our/sk3.png");
						this.game.skinImages[3] = GameCanvas.loadImage("/our/new_men.png");
						this.game.skinImages[4] = GameCanvas.loadImage("/our/bk.png");
						this.game.skinImages[5] = GameCanvas.loadImage("/our/sk2.png");
					}
				} else {
					this.game.loadPauseMenu();
				}
			}
			if (GameCanvas.isFrameKey(131072)) {
				// Modes 3 and 1 toggle skillMode and show a message instead of opening the item
				// menu.
				if (this.mode == 3) {
					this.game.skillMode = !this.game.skillMode;
					this.game.itemIndex = 0;
					this.game.hintLines = GameCanvas.wrapText("对战模式不能使用技能！", this.game.textWidth - 10, GameCanvas.menuFont, 'n');

				} else if (this.mode == 1) {
					this.game.skillMode = !this.game.skillMode;
					this.game.itemIndex = 0;
					this.game.hintLines = GameCanvas.wrapText("沙湖模式不能使用技能！", this.game.textWidth - 10, GameCanvas.menuFont, 'n');
				} else {
					this.game.isDemo = !this.game.isDemo;
					this.game.itemIndex = 0;
					this.game.hintLines = GameCanvas.wrapText(new StringBuffer()
							.append(this.game.itemNames[this.game.itemIndex])
							.append("n剩余使用次数")
							.append(this.game.digitValues[this.game.itemIndex])
							.toString(), this.game.textWidth - 10, GameCanvas.menuFont, 'n');
				}

			}
		} else {
			// Outside state 7 the menu key never resets aiming; mode -10 gets the exit prompt
			// instead.
			if (GameCanvas.isFrameKey(524288) && this.mode != -10) {
				if (this.game.inTutorial) {
					this.game.loadPauseMenu();
				} else {
					this.game.loadPauseMenu();
				}
			}
			if (GameCanvas.isFrameKey(524288) && this.mode == -10) {
				this.game.exitPrompt = true;
				this.game.hintLines = GameCanvas.wrapText("是否退出教程？",
						this.game.textWidth - 20, GameCanvas.menuFont, 'n');
				this.game.skinImages = new Image[6];
				this.game.skinImages[0] = GameCanvas.loadImage("/our/sk0.png");
				this.game.skinImages[1] = GameCanvas.loadImage("/our/sk1.png");
				this.game.skinImages[2] = GameCanvas.loadImage("/our/sk3.png");
				this.game.skinImages[3] = GameCanvas.loadImage("/our/new_men.png");
				this.game.skinImages[4] = GameCanvas.loadImage("/our/bk.png");
				this.game.skinImages[5] = GameCanvas.loadImage("/our/sk2.png");
			}
			if (GameCanvas.isFrameKey(131072)) {
				this.game.skillMode = !this.game.skillMode;
				this.game.itemIndex = 0;
				if (this.mode == 3) {
					this.game.hintLines = GameCanvas.wrapText("对战模式不能使用技能！", this.game.textWidth - 10, GameCanvas.menuFont, 'n');

				} else if (this.mode == 1) {
					this.game.hintLines = GameCanvas.wrapText("沙湖模式不能使用技能！", this.game.textWidth - 10, GameCanvas.menuFont, 'n');

				} else {
					this.game.hintLines = GameCanvas.wrapText("请在瞄准时或瞄准后使用技能！", this.game.textWidth - 10, GameCanvas.menuFont, 'n');

				}

			}
		}
		if (GameCanvas.isFrameKey(262144) && this.mode != -10) {
			this.game.confirmItem();
		}

		// The aim line toggle is unavailable in mode 4 and in subMode 2.
		if ((GameCanvas.isFrameKey(65536)) && this.mode != 4 && this.subMode != 2) {
			this.showAimLine = !this.showAimLine;
		}

		switch (this.state) {
		case 6:
			switch (this.mode) {
			case 1:
				runStep();

				// Sets velocity and speed of the ball at baseIndex2 + baseIndex from its distance
				// to startPos. Screen Y is taken as 240 - y, as everywhere in this class.
				this.dist = Geometry.distance(this.balls[this.baseIndex2 + this.baseIndex].posX,
						this.balls[this.baseIndex2 + this.baseIndex].posY,
						FixedMath.toFixed(startPos[0]),
						FixedMath.toFixed(240 - startPos[1]));

				this.maxX = FixedMath.div(FixedMath.sub(
						FixedMath.toFixed(startPos[0]), this.balls[this.baseIndex2 + this.baseIndex].posX), this.dist);
				this.maxY = FixedMath.div(FixedMath.sub(
						FixedMath.toFixed(240 - startPos[1]), this.balls[this.baseIndex2 + this.baseIndex].posY), this.dist);
				this.balls[this.baseIndex2 + this.baseIndex].vx = this.maxX;
				this.balls[this.baseIndex2 + this.baseIndex].vy = this.maxY;
				this.aimAngle2 = FixedMath.sqrt(FixedMath.div(FixedMath.mul(this.dist,
						FixedMath.toFixed(2)), 90));
				this.angleValue = FixedMath.mul(90, this.aimAngle2);

				this.balls[this.baseIndex2 + this.baseIndex].speed = this.angleValue;
				break;
			case 2:
			case 4:
			case 5:
				// Balls with screenY above 206 or screenX below 70 lose the onTable flag here, so
				// the search below ignores them.
				for (int i2 = 0; i2 < this.balls.length; i2++) {
					if ((this.balls[i2].screenY > 206) || (this.balls[i2].screenX < 70)) {
						if (this.balls[i2].onTable) {
							System.out.println("出桌球的ID = " + i2);
							this.balls[i2].onTable = false;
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
					if (this.balls[bi].onTable && this.balls[bi].group == this.players[1].group && this.ballSpeeds[bi] != 0) {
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
					if (this.balls[bi].onTable && this.balls[bi].group == this.players[1].group && this.ballSpeeds[bi] != 0 &&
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
					if (this.balls[target].onTable && this.balls[target].group == this.players[1].group) {
						this.angleStep = 0;
						this.ballSpeeds[target] = 0;
						boolean blocked = false;
						for (int other = 1; (!blocked) && (other < this.actorCount); other++) {
							if ((other != target) && (this.balls[other].onTable))
								blocked = Geometry.blocksPath(this.balls[0].posX,
										this.balls[0].posY,
										this.balls[target].posX,
										this.balls[target].posY, this.balls[other]);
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
										if ((other != target) && (this.balls[other].onTable)) {
											pathBlocked = Geometry.blocksPath(this.balls[target].posX,
													this.balls[target].posY,
													FixedMath.toFixed(cornerXs[k] + this.aimOffsetX),
													FixedMath.toFixed(240 - (cornerYs[m] + this.aimOffsetY)),
													this.balls[other]);
										}
									}
									// A shot counts only if no flagged ball lies between the
									// target and the pocket point, and the cue's contact point is
									// closer to the cue ball than the target itself by more than
									// 2048 fixed-point units.
									if (!pathBlocked && Geometry.distance(this.balls[0].posX, this.balls[0].posY,
											this.cueTargetX, this.cueTargetY) < (Geometry
													.distance(this.balls[0].posX, this.balls[0].posY,
															this.balls[target].posX, this.balls[target].posY) - 2048)) {
										this.ballPositions[target][0][this.ballSpeeds[target]] = target;
										this.ballPositions[target][1][this.ballSpeeds[target]] = this.angleStep;
										this.ballPositions[target][2][this.ballSpeeds[target]] = 4;
										int weight1 = Geometry.angleBetween(
												this.balls[0].posX, this.balls[0].posY,
												this.cueTargetX, this.cueTargetY);
										int weight2 = Geometry.angleBetween(
												this.balls[target].posX, this.balls[target].posY,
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
					while (!this.balls[firstBall].onTable) {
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

							if (Geometry.distance(this.balls[0].posX, this.balls[0].posY,
									this.cueTargetX, this.cueTargetY) < Geometry.distance(this.balls[0].posX, this.balls[0].posY,
											this.balls[firstBall].posX, this.balls[firstBall].posY)) {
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
					while ((!this.balls[ownBall].onTable) || (this.balls[ownBall].group != this.players[1].group)) {
						if (this.players[1].group == 0) {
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

							if (Geometry.distance(this.balls[0].posX, this.balls[0].posY,
									this.cueTargetX, this.cueTargetY) < Geometry.distance(this.balls[0].posX, this.balls[0].posY,
											this.balls[ownBall].posX, this.balls[ownBall].posY)) {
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
					int rackX = FixedMath.toFixed(startPos[0]);
					int rackY = FixedMath.toFixed(240 - startPos[1] - 30);
					boolean sideBallPresent = false;
					sideBallPresent = (this.balls[5].onTable) || (this.balls[12].onTable);

					if ((sideBallPresent) && (this.balls[1].posX == rackX) && (this.balls[1].posY == rackY) && (this.balls[5].posX == FixedMath.sub(rackX,
							FixedMath.mul(FixedMath.toFixed(10), 8192)))
							&& (this.balls[5].posY == FixedMath.add(rackY,
									FixedMath.mul(FixedMath.toFixed(10), 16384)))
									&& (this.balls[12].posX == FixedMath.add(rackX,
											FixedMath.mul(FixedMath.toFixed(10), 8192)))
											&& (this.balls[12].posY == FixedMath.add(rackY,
													FixedMath.mul(FixedMath.toFixed(10), 16384)))) {
						if (this.balls[0].screenX > startPos[0])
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

					setTarget(this.animFrames[0][2][0], this.animFrames[0][0][0]);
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

					setTarget(this.animFrames[0][2][0], this.animFrames[0][0][0]);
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

					setTarget(this.animFrames[0][2][0], this.animFrames[0][0][0]);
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

					setTarget(this.animFrames[0][2][0], this.animFrames[0][0][0]);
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

					setTarget(this.animFrames[0][2][0], this.animFrames[0][0][0]);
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

					setTarget(this.animFrames[0][2][0], this.animFrames[0][0][0]);
				}

				// Aims the cue ball, then sets ghostBall on the contact point and pocketBall on
				// the chosen ball. ghostBall.vx, read in the speed formula below, is taken after
				// this collide call.
				this.dist = Geometry.distance(this.targetX, this.targetY,
						this.balls[0].posX, this.balls[0].posY);
				this.maxX = FixedMath.div(FixedMath.sub(this.targetX,
						this.balls[0].posX), this.dist);
				this.maxY = FixedMath.div(FixedMath.sub(this.targetY,
						this.balls[0].posY), this.dist);
				this.balls[0].vx = this.maxX;
				this.balls[0].vy = this.maxY;
				this.ghostBall.speed = 6144;
				this.pocketBall.speed = 0;
				this.ghostBall.vx = this.maxX;
				this.ghostBall.vy = this.maxY;
				this.ghostBall.posX = this.cueTargetX;
				this.ghostBall.posY = this.cueTargetY;
				this.pocketBall.posX = this.balls[this.animFrames[0][0][0]].posX;
				this.pocketBall.posY = this.balls[this.animFrames[0][0][0]].posY;
				this.collider.collide(this.ghostBall, this.pocketBall);

				// Kinds 0 to 3 measure the path through ballXs/ballYs at that index. Kinds 4 and 5
				// use the straight distance to the contact point.
				if (this.animFrames[0][2][0] == 0) {
					this.shotScore = (Geometry.distance(
							this.balls[0].posX, this.balls[0].posY,
							this.ballXs[0], this.ballYs[0])
							+ Geometry.distance(this.ballXs[0],
									this.ballYs[0], this.cueTargetX,
									this.cueTargetY));
				} else if (this.animFrames[0][2][0] == 1)
					this.shotScore = (Geometry.distance(
							this.balls[0].posX, this.balls[0].posY,
							this.ballXs[1], this.ballYs[1])
							+ Geometry.distance(this.ballXs[1],
									this.ballYs[1], this.cueTargetX,
									this.cueTargetY));
				else if (this.animFrames[0][2][0] == 2)
					this.shotScore = (Geometry.distance(
							this.balls[0].posX, this.balls[0].posY,
							this.ballXs[2], this.ballYs[2])
							+ Geometry.distance(this.ballXs[2],
									this.ballYs[2], this.cueTargetX,
									this.cueTargetY));
				else if (this.animFrames[0][2][0] == 3)
					this.shotScore = (Geometry.distance(
							this.balls[0].posX, this.balls[0].posY,
							this.ballXs[3], this.ballYs[3])
							+ Geometry.distance(this.ballXs[3],
									this.ballYs[3], this.cueTargetX,
									this.cueTargetY));
				else if ((this.animFrames[0][2][0] == 4)
						|| (this.animFrames[0][2][0] == 5)) {
					this.shotScore = Geometry.distance(
							this.balls[0].posX, this.balls[0].posY,
							this.cueTargetX, this.cueTargetY);
				}

				this.balls[0].speed = FixedMath.sqrt(FixedMath.add(
						FixedMath.mul(FixedMath.mul(FixedMath.toFixed(2), this.friction), this.shotScore),
						FixedMath.mul(
								FixedMath.div(FixedMath.mul(this.friction, this.aimAngle2), this.ghostBall.vx),
								FixedMath.div(FixedMath.mul(this.friction, this.aimAngle2), this.ghostBall.vx))));
				// Any speed from 24500 up is replaced by 37750, not held at 24500.
				if (this.balls[0].speed >= 24500) {
					this.balls[0].speed = 37750;
				}

				// Converts speed back into a meter value. A shot fires with speed = ballCount /
				// 26624, so targetPower is the ballCount that reproduces this speed.
				this.targetPower = FixedMath
						.toInt(FixedMath.mul(this.balls[0].speed, 26624));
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
				GameCanvas.playSound(GameCanvas.elapsedTime, 1);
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
			// selection 1 moves on to messages[1], 2 to 5 close the hint, and 6 ends the tutorial.
			if ((this.mode == -10) && (this.selection > 0)) {
				if ((GameCanvas.isFrameKey(64))|| (GameCanvas.isFrameKey(32768))) {
					if (this.game.lineScroll < this.game.tutorialLines.length - 2) {
						if (this.game.tutorialLines.length - this.game.lineScroll > 1) {
							this.game.lineScroll += 2;
						} else {
							this.game.lineScroll += 1;
						}

					} else {
						switch (this.selection) {
						case 1:
							this.selection = 2;
							this.game.lineScroll = 0;
							this.game.tutorialLines = GameCanvas.wrapText(this.messages[1], 220,
									GameCanvas.menuFont, '\n');
							break;
						case 2:
						case 3:
						case 4:
						case 5:
							this.selection = 0;
							break;
						case 6:
							if (this.game.rankFlag) {
								this.game.rankFlag = false;
								this.game.aiLevel = 2;
								this.game.restartGame(0);
								this.game.loadTitleImages2();
								this.game.menuIndex = 0;
								this.game.initMainView();
								return;
							}
							// The tutorial is done, as when its exit prompt is confirmed: the mode
							// screen now shows the modes instead of the tutorial's intro.
							this.game.aiLevel = 2;
							this.game.restartGame(0);
							this.game.loadStage((byte) 110);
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
				if ((GameCanvas.isFrameKey(64))|| (GameCanvas.isFrameKey(32768))) {
					if (this.powerStarted) {
						this.aiming = true;
						if ((this.mode == -10) && (this.phase == 0)) {
							this.phase = 1;
							this.selection = 3;
							this.game.lineScroll = 0;
							this.game.tutorialLines = GameCanvas.wrapText(this.messages[2], 220, GameCanvas.menuFont, '\n');
						}

						this.powerStarted = false;

						return;
					}
					if (this.ballHit) {
						GameCanvas.playSound(GameCanvas.elapsedTime, 1);
						this.ballHit = false;
						if (this.game.itemBought[0]) {
							this.game.itemBought[0] = false;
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
						this.balls[0].speed = FixedMath.div(
								FixedMath.toFixed(this.ballCount), 26624);
						break;
						case 1:
							this.balls[this.ballIndex].vx = (-this.cueAimY);
							this.balls[this.ballIndex].vy = this.cueAimX;
							this.balls[this.ballIndex].speed = FixedMath.div(
									FixedMath.toFixed(this.ballCount), 26624);
							break;
						case 2:
						case 4:
						case 5:
							this.balls[0].vx = (-this.cueAimY);
							this.balls[0].vy = this.cueAimX;
							this.balls[0].speed = FixedMath.div(
									FixedMath.toFixed(this.ballCount), 26624);
							break;
						case 3:
							switch (this.subMode) {
							case 0:
								switch (this.turn) {
								case 0:
									this.balls[this.ballIndex].vx = (-this.cueAimY);
									this.balls[this.ballIndex].vy = this.cueAimX;
									this.balls[this.ballIndex].speed = FixedMath.div(
											FixedMath.toFixed(this.ballCount), 26624);
									break;
								case 1:
									this.balls[this.baseIndex2 + this.baseIndex].vx = (-this.cueAimY);
									this.balls[(this.baseIndex2 + this.baseIndex)].vy = this.cueAimX;
									this.balls[(this.baseIndex2 + this.baseIndex)].speed = FixedMath.div(
											FixedMath.toFixed(this.ballCount), 26624);
								}

								break;
							case 1:
							case 2:
							case 3:
								this.balls[0].vx = (-this.cueAimY);
								this.balls[0].vy = this.cueAimX;
								this.balls[0].speed = FixedMath.div(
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
							this.game.lineScroll = 0;
							this.game.tutorialLines = GameCanvas.wrapText(this.messages[3], 220, GameCanvas.menuFont, '\n');
						}

						runStep();

						this.ballHit = true;
						this.aiming = false;
						this.animStep = 0;
					}
				}
			}
			break;
		case 8:
			// waitCounter only counts down when autoPlay is off and the meter was above 35. After
			// 20 such frames cameraX follows game.ballCount2.
			if ((!this.autoPlay) && (this.ballCount > 35)) {
				this.waitCounter -= 1;
			}
			if (this.waitCounter <= 0) {
				this.cameraX = this.game.ballCount2;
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
				for (int k = 0; k < this.game.itemBought.length - 1; k++) {
					this.game.itemBought[k] = false;
				}
				this.ballCount = 0;
				switch (this.mode) {
				case 1:
					switch (this.turn) {
					case 0:
						this.aimDistanceA = Geometry.distance(
								this.balls[this.ballIndex].posX,
								this.balls[this.ballIndex].posY,
								FixedMath.toFixed(startPos[0]),
								FixedMath.toFixed(240 - startPos[1]));
					}
					break;
				case 3:
					switch (this.subMode) {
					case 0:
						switch (this.turn) {
						case 0:
							this.aimDistanceA = Geometry.distance(
									this.balls[this.ballIndex].posX,
									this.balls[this.ballIndex].posY,
									FixedMath.toFixed(startPos[0]),
									FixedMath.toFixed(240 - startPos[1]));

							break;
						case 1:
							this.aimDistanceB = Geometry.distance(
									this.balls[this.baseIndex2].posX,
									this.balls[this.baseIndex2].posY,
									FixedMath.toFixed(startPos[0]),
									FixedMath.toFixed(240 - startPos[1]));
						}
					}
					break;
				}
				// updateState runs before the flags below are reset, so it still sees the values from
				// the shot just played.
				updateState();

				this.freeMode = true;
				currentPlayer.ready = false;
				otherPlayer.ready = false;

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
			if ((GameCanvas.isFrameKey(32768))|| (GameCanvas.isFrameKey(64))) {
				if (this.game.itemBought[3]) {
					this.game.itemBought[3] = false;
					this.balls[0].setPosition(startPos[0], 190);
					handleEvent((byte) 9, (byte) 8);
					this.active = true;
				}
				else if (this.canShoot)
				{
					if ((this.game.menuKind == 1) || (this.game.menuKind == 6)) {
						handleEvent((byte) 12, (byte) 11);

						this.canShoot = false;
					} else if (this.game.menuKind == 0) {
						this.currentLine = this.game.dialogueLines[this.game.animFrame][1];

						this.game.pendingAction = 5;
						this.state = 50;
						this.game.isNetworkBusy = true;
					}
					else {
						this.currentLine = this.game.dialogueLines[this.game.animFrame][1];

						this.game.pendingAction = 5;
						this.state = 50;
						this.game.isShowingRank = true;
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
			if (((GameCanvas.isFrameKey(2048))|| (GameCanvas.isFrameKey(4096))) && 
					(!this.charging) && (this.cursorY2 == 0)) {
				this.cursorY2 = 4;
				this.selectedIndex += 1;
				if (this.selectedIndex > 2) {
					this.selectedIndex = 1;
				}
			}
			// The roll is 7 or 8. cursorY2 = roll * 4 gives 28 or 32 frames of spin, and a roll of
			// 8 sets active2.
			if (((GameCanvas.isFrameKey(64))|| (GameCanvas.isFrameKey(32768))) && 
					(!this.charging)) {
				this.charging = true;
				int roll = FixedMath
						.abs(ScreenUtil.randomInRange(7, 8));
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
					((GameCanvas.isFrameKey(64))|| (GameCanvas.isFrameKey(32768)))) {
				if (this.armed) {
					switch (this.mode) {
					case 1:
						currentPlayer = this.players[0];
						otherPlayer = this.players[1];

						handleEvent((byte) 9, (byte) 12);

						this.balls[0].setPosition(startPos[0], 190);
						this.active = true;
						break;
					case 2:
					case 4:
					case 5:
						this.balls[0].setPosition(startPos[0], 190);

						handleEvent((byte) 9, (byte) 12);

						this.active = true;

						currentPlayer = this.players[0];
						otherPlayer = this.players[1];
						break;
					case 3:
						switch (this.subMode) {
						case 0:
							this.game.pendingAction = 11;
							this.state = 50;
							this.game.isShowingRank = true;
							break;
						case 1:
							this.balls[0].setPosition(startPos[0], 190);
							this.game.pendingAction = 10;
							this.state = 50;
							this.game.isNetworkBusy = true;
							break;
						case 2:
							this.balls[0].setPosition(startPos[0], 190);
							this.game.pendingAction = 10;
							this.state = 50;
							this.game.isNetworkBusy = true;
							break;
						case 3:
							this.balls[0].setPosition(startPos[0], 190);
							this.game.pendingAction = 10;
							this.state = 50;
							this.game.isNetworkBusy = true;
						}
						break;
					}
				}
				else {
					this.armed = true;
				}
			} else if ((this.cursorY2 == 0) && (!this.active2)&& (this.charging) && 
					((GameCanvas.isFrameKey(64))|| (GameCanvas.isFrameKey(32768)))) {
				if (this.armed) {
					switch (this.mode) {
					case 1:
						currentPlayer = this.players[1];
						otherPlayer = this.players[0];
						this.game.pendingAction = 9;
						this.state = 50;
						this.game.isShowingRank = true;
						break;
					case 2:
					case 4:
					case 5:
						this.doubleHit = true;
						this.balls[0].setPosition(startPos[0], 190);
						this.game.pendingAction = 3;
						this.state = 50;

						findFreePosition();
						this.game.isShowingRank = true;

						currentPlayer = this.players[1];
						otherPlayer = this.players[0];
						break;
					case 3:
						switch (this.subMode) {
						case 0:
							this.game.pendingAction = 10;
							this.state = 50;
							this.game.isNetworkBusy = true;
							break;
						case 1:
							this.balls[0].setPosition(startPos[0], 190);
							this.game.pendingAction = 11;
							this.state = 50;
							this.game.isShowingRank = true;
							break;
						case 2:
							this.balls[0].setPosition(startPos[0], 190);
							this.game.pendingAction = 11;
							this.state = 50;
							this.game.isShowingRank = true;
							break;
						case 3:
							this.balls[0].setPosition(startPos[0], 190);
							this.game.pendingAction = 11;
							this.state = 50;
							this.game.isShowingRank = true;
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
			this.game.initMainView();
			GameCanvas.exitCode = 0;
			break;
		case 15:
		}
	}

	/**
	 * Applies the post-shot rules for the current mode, and in mode 3 for the current subMode. It
	 * decides who is marked chosen, which player becomes current and which game.pendingAction follows.
	 * Most hand-overs pair a new nextState with state 50 and raise game.isShowingRank or game.isNetworkBusy.
	 */
	private void updateState() {
		// With autoPlay set, currentPlayer.ready is forced true before any rule runs, so every branch
		// guarded by !currentPlayer.ready is unreachable while autoPlay stays on. It starts on.
		if (this.autoPlay) {
			currentPlayer.ready = true;
		}
		switch (mode) {
			// Mode -10 picks game.tutorialLines from messages[4..7] according to which balls are gone. A
			// later assignment in the same call overwrites an earlier one.
			case -10: {
				if (mode == -10) {
					if (!balls[1].onTable) {
						phase = 3;
						selection = 5;
						game.timer = 0;
						game.tutorialLines = GameCanvas.wrapText(messages[4], 220, GameCanvas.menuFont, '\n');
					}
				}
				// i starts at 1, so the cue ball at index 0 is left out of the all-gone check
				// below.
				int i = 1;
				if (currentPlayer.ready && balls[0].onTable) {
					aimAngle = FixedMath.toFixed(90);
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
					game.tutorialLines = GameCanvas.wrapText(messages[5], 220, GameCanvas.menuFont, '\n');
				} else if ((!balls[0].onTable) && (balls[1].onTable && (!balls[2].onTable))) {
					aimAngle = FixedMath.toFixed(90);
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
					game.tutorialLines = GameCanvas.wrapText(messages[5], 220, GameCanvas.menuFont, '\n');
				} else if (!balls[0].onTable) {
					phase = 3;
					selection = 5;
					game.timer = 0;
					game.tutorialLines = GameCanvas.wrapText(messages[6], 220, GameCanvas.menuFont, '\n');
				}
				// The final message is set only if the loop reaches the last index without finding
				// a ball in play.
				for (; i < balls.length; i++) {
					if (balls[i].onTable)
						break;
					else if (i == balls.length - 1) {
						phase = 3;
						selection = 6;
						game.timer = 0;
						// The closing text differs by game.previousScreen alone; a count of 2 gets
						// the shorter line.
						if (game.previousScreen == 2)
							game.tutorialLines =
							GameCanvas.wrapText(messages[7] +
							"相信你在商店里也看到了，好了，下面就看要你自己的表演了！",
							220, GameCanvas.menuFont, '\n');
						else {
							game.tutorialLines =
								GameCanvas.
								wrapText(messages[7] +
								"而且商店里还有很多好东西哦，赶快去看看吧！好了，下面就看要你自己的表演了！",
								220, GameCanvas.menuFont, '\n');
						}
					}
				}
				// After the messages, a missing cue ball is re-spotted and event 9 raised;
				// otherwise event 7 is raised. advanceState runs either way.
				if (!balls[0].onTable) {
					aimAngle = FixedMath.toFixed(90);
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
					// minDist starts above any distance, so only side A's balls where they lie now
					// count, as side B's are counted below.
					minDist = Integer.MAX_VALUE;
					for (int i = 1; i <= ballIndex; i++) {
						aimDistanceA =
							Geometry.distance(balls[i].posX, balls[i].posY,
							FixedMath.toFixed(startPos[0]),
							FixedMath.toFixed(240 - startPos[1]));
						minDist = minDist < aimDistanceA ? minDist : aimDistanceA;
					}
					aimDistanceA = minDist;
					aimDistanceB =
						Geometry.distance(balls[(1 + baseIndex)].posX,
						balls[(1 + baseIndex)].posY, FixedMath.toFixed(startPos[0]),
						FixedMath.toFixed(240 - startPos[1]));
					// Side B is seeded from its own first ball, balls[1 + baseIndex], and the loop
					// covers the rest of side B.
					minDist = aimDistanceB;
					for (int i = 2; i <= baseIndex2; i++) {
						aimDistanceB =
							Geometry.distance(balls[i + baseIndex].posX,
							balls[i + baseIndex].posY, FixedMath.toFixed(startPos[0]),
							FixedMath.toFixed(240 - startPos[1]));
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
				if (players[0].active) {
					if (game.itemBought[3]) {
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
						// The players[0] hand-over goes to state 9 with game.isShowingRank, the players[1]
						// one to state 1 with game.isNetworkBusy.
						game.pendingAction = 9;
						state = 50;
						game.isShowingRank = true;
					}
				} else if (players[1].active) {
					if (aimDistanceB < 0x9000)
						animFrame--;
					else
						animFrame = 0;
					if (animFrame == 0) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						state = 50;
						game.isNetworkBusy = true;
					}
				}
				break;
			// Mode 2 checks the cue ball and ball 8 first. Losing both marks the opponent chosen;
			// losing only the cue ball moves on without anyone being chosen.
			case 2:
				if (!balls[0].onTable) {
					if (!balls[8].onTable) {
						if (players[0].active) {
							players[1].chosen = true;
							handleEvent((byte) 10, (byte) 8);
						} else if (players[1].active) {
							players[0].chosen = true;
							handleEvent((byte) 10, (byte) 8);
						}
					} else if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							// Levels above 4 draw the line from labels 29..34, others from 9..17.
							// labels must cover every index randomInRange can return for these
							// ranges, and also index 12.
							if (game.cameraY > 4) {
								nextFrame = ScreenUtil.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ScreenUtil.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							// actionState is incremented on this path, while the other paths into
							// state 4 reset it to 0.
							actionState++;
							resetPlayer();
							findFreePosition();
							game.pendingAction = 4;
							state = 50;
							game.isShowingRank = true;
						}
					} else if (players[1].active) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						game.isNetworkBusy = true;
						state = 50;
					}
				} else if (!balls[8].onTable) {
					// Ball 8 gone with the cue ball still up: a group-3 shooter is marked chosen
					// only if the target was group 3 and neither ballsMoving nor hasRight is set.
					// In the other cases the opponent is marked.
					if ((players[0].active) && (players[0].group == 3) && (!ballsMoving) && (!hasRight) && (balls[targetBall].group == 3)) {
						players[0].chosen = true;
					} else if ((players[1].active) && (players[1].group == 3) && (!ballsMoving) && (!hasRight)
						&& (balls[targetBall].group == 3)) {
						players[1].chosen = true;
					} else if ((players[0].active) && (players[0].group != 3)) {
						players[1].chosen = true;
					} else if ((players[1].active) && (players[1].group != 3)) {
						players[0].chosen = true;
					} else if ((players[0].active) && (players[0].group == 3)) {
						if ((ballsMoving) || (hasRight) || (balls[targetBall].group != 3))
							players[1].chosen = true;
					} else if ((players[1].active) && (players[1].group == 3)) {
						if ((ballsMoving) || (hasRight) || (balls[targetBall].group != 3))
							players[0].chosen = true;
					}
					handleEvent((byte) 10, (byte) 8);
				} else if (players[0].group == 0) {
					advanceState();
				} else if ((ballsMoving) && (hasRight)) {
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.cameraY > 4) {
								nextFrame = ScreenUtil.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ScreenUtil.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							actionState = 0;
							game.pendingAction = 4;
							state = 50;
							game.isShowingRank = true;
						}
					} else if (players[1].active) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						state = 50;
						game.isNetworkBusy = true;
					}
				} else if ((!ballsMoving) && (!hasRight)) {
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.cameraY > 4) {
								nextFrame = ScreenUtil.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ScreenUtil.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							if (balls[targetBall].group != players[0].group) {
								balls[0].setPosition(startPos[0], 190);
								game.pendingAction = 6;
								state = 50;
								game.isShowingRank = true;
							} else {
								game.pendingAction = 3;
								state = 50;
								game.isShowingRank = true;
							}
						}
					} else if (players[1].active) {
						if (balls[targetBall].group != players[1].group) {
							balls[0].setPosition(startPos[0], 190);
							game.pendingAction = 1;
							state = 50;
							game.isNetworkBusy = true;
						} else {
							game.pendingAction = 2;
							state = 50;
							game.isNetworkBusy = true;
						}
					}
				} else if (((players[0].active) && ((players[0].group == 1) && (hasRight) && (!ballsMoving))) ||
					(((players[0].active) && (players[0].group == 2) && (!hasRight)) && (ballsMoving))) {
					
					if (players[0].active) {
						if (balls[targetBall].group != players[0].group) {
							if (game.itemBought[3]) {
								handleEvent((byte) 11, (byte) 8);
							} else {
								if (game.cameraY > 4) {
									nextFrame = ScreenUtil.randomInRange(29, 34);
									currentLine = labels[nextFrame];
								} else {
									nextFrame = ScreenUtil.randomInRange(9, 17);
									currentLine = labels[nextFrame];
								}
								resetPlayer();
								findFreePosition();
								actionState = 0;
								// These two lines run after the random pick, so this path always
								// ends up showing labels[12].
								instance.nextFrame = 12;
								currentLine = this.labels[this.nextFrame];
								game.pendingAction = 4;
								state = 50;
								game.isShowingRank = true;
							}
						} else {
							handleEvent((byte) 7, (byte) 8);
						}
					} else if (players[1].active) {
						if (balls[targetBall].group != players[1].group) {
							balls[0].setPosition(startPos[0], 190);
							game.pendingAction = 1;
							game.isNetworkBusy = true;
							state = 50;
						} else {
							game.pendingAction = 3;
							state = 50;
							game.isShowingRank = true;
						}
					}
				} else if (((players[1].active) && ((players[1].group == 1) && (hasRight) && (!ballsMoving))) ||
					(((players[1].active) && (players[1].group == 2) && (!hasRight)) && (ballsMoving))) {
					if (players[0].active) {
						if (balls[targetBall].group != players[0].group) {
							if (game.itemBought[3]) {
								handleEvent((byte) 11, (byte) 8);
							} else {
								if (game.cameraY > 4) {
									nextFrame = ScreenUtil.randomInRange(29, 34);
									currentLine = labels[nextFrame];
								} else {
									nextFrame = ScreenUtil.randomInRange(9, 17);
									currentLine = labels[nextFrame];
								}
								resetPlayer();
								findFreePosition();
								actionState = 0;
								instance.nextFrame = 12;
								currentLine = this.labels[this.nextFrame];
								game.pendingAction = 4;
								state = 50;
								game.isShowingRank = true;
							}
						} else {
							handleEvent((byte) 7, (byte) 8);
						}
					} else if (players[1].active) {
						if (balls[targetBall].group != players[1].group) {
							balls[0].setPosition(startPos[0], 190);
							game.pendingAction = 1;
							game.isNetworkBusy = true;
							state = 50;
						} else {
							game.pendingAction = 3;
							state = 50;
							game.isShowingRank = true;
						}
					}
				} else if (players[0].active) {
					if (game.itemBought[3]) {
						handleEvent((byte) 11, (byte) 8);
					} else {
						resetPlayer();
						findFreePosition();
						actionState = 0;
						instance.nextFrame = 12;
						currentLine = this.labels[this.nextFrame];
						game.pendingAction = 4;
						state = 50;
						game.isShowingRank = true;
					}
				} else if (players[1].active) {
					// players[1] hands over only for group 1 with ballsMoving or group 2 with
					// hasRight. Other combinations set no next state here.
					if ((players[1].group == 1) && (ballsMoving)) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						state = 50;
						game.isNetworkBusy = true;
					} else if ((players[1].group == 2) && (hasRight)) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						state = 50;
						game.isNetworkBusy = true;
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
							minDist = Integer.MAX_VALUE;
							for (int i = 1; i <= ballIndex; i++) {
								aimDistanceA =
									Geometry.distance(balls[i].posX, balls[i].posY,
									FixedMath.toFixed(startPos[0]),
									FixedMath.toFixed(240 - startPos[1]));
								minDist = minDist < aimDistanceA ? minDist : aimDistanceA;
							}
							aimDistanceA = minDist;
							aimDistanceB =
								Geometry.distance(balls[(1 + baseIndex)].posX,
								balls[(1 + baseIndex)].posY, FixedMath.toFixed(startPos[0]),
								FixedMath.toFixed(240 - startPos[1]));
							minDist = aimDistanceB;
							for (int i = 2; i <= baseIndex2; i++) {
								aimDistanceB =
									Geometry.distance(balls[i + baseIndex].posX,
									balls[i + baseIndex].posY, FixedMath.toFixed(startPos[0]),
									FixedMath.toFixed(240 - startPos[1]));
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
						if (players[0].active) {
							if (aimDistanceA < 0x9000)
								animFrame--;
							else
								animFrame = 0;
							if (animFrame == 0) {
								// turn, both active flags and nextFrame change together
								// before state 12; nextFrame is 44 when handing to players[1] and
								// 43 when handing to players[0].
								turn = 1;
								players[0].active = false;
								players[1].active = true;
								nextFrame = 44;
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							}
						} else if (players[1].active) {
							if (aimDistanceB < 0x9000)
								animFrame--;
							else
								animFrame = 0;
							if (animFrame == 0) {
								turn = 0;
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
							}
						}
						break;
					case 1:
						// Sub-mode 1 hands the turn over by flipping the active flags itself and
						// going to state 12, rather than through states 1 to 4.
						if (!balls[0].onTable) {
							if (!balls[8].onTable) {
								if (players[0].active) {
									players[1].chosen = true;
									handleEvent((byte) 10, (byte) 8);
								} else if (players[1].active) {
									players[0].chosen = true;
									handleEvent((byte) 10, (byte) 8);
								}
							} else if (players[0].active) {
								players[0].active = false;
								players[1].active = true;
								balls[0].setPosition(startPos[0], 190);
								nextFrame = 44;
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							} else if (players[1].active) {
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								balls[0].setPosition(startPos[0], 190);
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
							}
						} else if (!balls[8].onTable) {
							if ((players[0].active) &&
								((players[0].group == 3) && (!ballsMoving) &&
								(!hasRight) && (balls[targetBall].group == 3))) {
								players[0].chosen = true;
							} else if ((players[1].active) &&
								((players[1].group == 3) && (!ballsMoving) &&
								(!hasRight) && (balls[targetBall].group == 3))) {
								players[1].chosen = true;
							} else if ((players[0].active) && (players[0].group != 3)) {
								players[1].chosen = true;
							} else if ((players[1].active) && (players[1].group != 3)) {
								players[0].chosen = true;
							}
							handleEvent((byte) 10, (byte) 8);
						} else if (autoPlay) {
							if (players[0].active) {
								nextFrame = 44;
								players[0].active = false;
								players[1].active = true;
								balls[0].setPosition(startPos[0], 190);
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							} else if (players[1].active) {
								nextFrame = 43;
								players[1].active = false;
								players[0].active = true;
								balls[0].setPosition(startPos[0], 190);
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
							}
						} else if (players[0].group == 0) {
							advanceState();
						} else if ((ballsMoving) && (hasRight)) {
							if (players[0].active) {
								nextFrame = 44;
								players[0].active = false;
								players[1].active = true;
								balls[0].setPosition(startPos[0], 190);
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							} else if (players[1].active) {
								nextFrame = 43;
								players[1].active = false;
								players[0].active = true;
								balls[0].setPosition(startPos[0], 190);
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
							}
						} else if ((!ballsMoving) && (!hasRight)) {
							if (players[0].active) {
								if (balls[targetBall].group != players[0].group) {
									nextFrame = 44;
									players[0].active = false;
									players[1].active = true;
									// On these paths the cue ball is re-spotted at y 250 rather
									// than the 190 used elsewhere.
									balls[0].setPosition(startPos[0], 250);
									game.pendingAction = 12;
									state = 50;
									game.isShowingRank = true;
								} else {
									nextFrame = 44;
									players[0].active = false;
									players[1].active = true;
									// A pot of the shooter's own group still flips the current
									// flags, but goes to state 13 instead of 12.
									game.pendingAction = 13;
									state = 50;
									game.isShowingRank = true;
								}
							} else if (players[1].active) {
								if (balls[targetBall].group != players[1].group) {
									nextFrame = 43;
									players[1].active = false;
									players[0].active = true;
									balls[0].setPosition(startPos[0], 250);
									game.pendingAction = 12;
									state = 50;
									game.isNetworkBusy = true;
								} else {
									nextFrame = 43;
									players[1].active = false;
									players[0].active = true;
									game.pendingAction = 13;
									state = 50;
									game.isNetworkBusy = true;
								}
							}
						} else if (((players[0].active) &&
							((players[0].group == 1) && (hasRight) && (!ballsMoving))) ||
							(((players[0].active) && (players[0].group == 2) &&
							(!hasRight)) && (ballsMoving))) {
							if (players[0].active) {
								if (balls[targetBall].group != players[0].group) {
									nextFrame = 44;
									players[0].active = false;
									players[1].active = true;
									balls[0].setPosition(startPos[0], 250);
									game.pendingAction = 12;
									state = 50;
									game.isShowingRank = true;
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							} else if (players[1].active) {
								if (balls[targetBall].group != players[1].group) {
									players[1].active = false;
									players[0].active = true;
									nextFrame = 43;
									balls[0].setPosition(startPos[0], 250);
									game.pendingAction = 12;
									state = 50;
									game.isNetworkBusy = true;
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							}
						} else if (((players[1].active) &&
							((players[1].group == 1) && (hasRight) && (!ballsMoving))) ||
							(((players[1].active) && (players[1].group == 2) &&
							(!hasRight)) && (ballsMoving))) {
							if (players[0].active) {
								if (balls[targetBall].group != players[0].group) {
									nextFrame = 44;
									players[0].active = false;
									players[1].active = true;
									balls[0].setPosition(startPos[0], 250);
									game.pendingAction = 12;
									state = 50;
									game.isShowingRank = true;
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							} else if (players[1].active) {
								if (balls[targetBall].group != players[1].group) {
									players[1].active = false;
									players[0].active = true;
									nextFrame = 43;
									balls[0].setPosition(startPos[0], 250);
									game.pendingAction = 12;
									state = 50;
									game.isNetworkBusy = true;
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							}
						} else if (players[0].active) {
							if ((players[0].group == 1) && (ballsMoving)) {
								nextFrame = 44;
								players[0].active = false;
								players[1].active = true;
								balls[0].setPosition(startPos[0], 250);
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							} else if ((players[0].group == 2) && (hasRight)) {
								nextFrame = 44;
								players[0].active = false;
								players[1].active = true;
								balls[0].setPosition(startPos[0], 250);
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							}
						} else if (players[1].active) {
							if ((players[1].group == 1) && (ballsMoving)) {
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								balls[0].setPosition(startPos[0], 250);
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
							} else if ((players[1].group == 2) && (hasRight)) {
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								balls[0].setPosition(startPos[0], 250);
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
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
								if (balls[i].onTable)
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
						if ((currentPlayer.group < 3) && (showMenu))
							if (((!currentPlayer.ready) && (!(balls[targetBall].onTable)) &&
								(currentPlayer.group != 2)) || (fading)) {
								players[1].group = (players[0].group = 2);
							} else {
								// balls[i].group = i - 13 numbers balls 16..21 as groups 3..8.
								// currentPlayer.group + 13 maps a group back to its ball, so group 3 is
								// ball 16 and group 8 is ball 21. balls must therefore hold at
								// least 22 entries.
								for (int i = 16; i < 22; i++) {
									balls[i].group = i - 13;
								}
								players[1].group = (players[0].group = 3);
							}
						// dialogOpen is consumed here, so this early hand-over happens only on the
						// first update after balls 1..15 are cleared.
						if ((dialogOpen) && (!currentPlayer.ready)) {
							dialogOpen = false;
							handleEvent((byte) 7, (byte) 8);
							players[1].group = (players[0].group = 2);
							if (players[0].active) {
								// currentPlayer and otherPlayer are taken from the active flags as they
								// stand now, after any swap above. placePiece therefore works on
								// the player who shoots next.
								currentPlayer = players[0];
								otherPlayer = players[1];
							} else {
								currentPlayer = players[1];
								otherPlayer = players[0];
							}
							// placePiece receives the ball for currentPlayer.group; for example group 2
							// gives ball 15.
							placePiece(currentPlayer.group + 13, 22);
							return;
						}
						if (!balls[0].onTable) {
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
							if (players[0].active) {
								players[0].active = false;
								players[1].active = true;
								nextFrame = 44;
								balls[0].setPosition(startPos[0], 190);
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							} else if (players[1].active) {
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								balls[0].setPosition(startPos[0], 190);
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
							}
						}
						else if (!showMenu) {
							if (currentPlayer.ready) {
								players[1].group = (players[0].group = 1);
								if (players[0].active) {
									players[0].active = false;
									players[1].active = true;
									nextFrame = 44;
									balls[0].setPosition(startPos[0], 190);
									game.pendingAction = 12;
									state = 50;
									game.isShowingRank = true;
								} else {
									players[1].active = false;
									players[0].active = true;
									nextFrame = 43;
									active = true;
									balls[0].setPosition(startPos[0], 190);
									game.pendingAction = 12;
									state = 50;
									game.isNetworkBusy = true;
								}
							} else if (bonusA) {
								if (players[0].active) {
									players[0].group = 2;
									handleEvent((byte) 7, (byte) 8);
								} else {
									players[1].group = 2;
									handleEvent((byte) 7, (byte) 8);
								}
							} else if (this.ballsOnTable) {
								if (players[0].active) {
									players[0].group = 1;
									handleEvent((byte) 7, (byte) 8);
								} else {
									players[1].group = 1;
									handleEvent((byte) 7, (byte) 8);
								}
							} else {
								players[1].group = (players[0].group = 1);
								if (players[0].active) {
									nextFrame = 44;
									players[0].active = false;
									players[1].active = true;
									game.pendingAction = 13;
									state = 50;
									game.isShowingRank = true;
								} else {
									nextFrame = 43;
									players[1].active = false;
									players[0].active = true;
									game.pendingAction = 13;
									state = 50;
									game.isNetworkBusy = true;
								}
							}
						} else if (currentPlayer.ready) {
							this.fading = false;
							for (int i = 16; i < 22; i++) {
								balls[i].group = i - 13;
							}
							if (currentPlayer.group < 3)
								players[1].group = (players[0].group = 3);
							if (players[0].active) {
								balls[0].setPosition(startPos[0], 190);
								players[0].active = false;
								players[1].active = true;
								nextFrame = 44;
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							} else {
								balls[0].setPosition(startPos[0], 190);
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
							}
						} else if (currentPlayer.group == 2) {
							this.fading = false;
							for (int i = 16; i < 22; i++) {
								balls[i].group = i - 13;
							}
							players[1].group = (players[0].group = 3);
							if (ballsOnTable) {
								if (players[0].active) {
									handleEvent((byte) 7, (byte) 8);
								} else {
									handleEvent((byte) 7, (byte) 8);
								}
							} else if (players[0].active) {
								balls[0].setPosition(startPos[0], 190);
								players[0].active = false;
								players[1].active = true;
								nextFrame = 44;
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
							} else {
								balls[0].setPosition(startPos[0], 190);
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
							}
						} else if (balls[(currentPlayer.group + 13)].onTable) {
							if (players[0].active) {
								nextFrame = 44;
								players[0].active = false;
								players[1].active = true;
								game.pendingAction = 13;
								state = 50;
								game.isShowingRank = true;
							} else {
								nextFrame = 43;
								players[1].active = false;
								players[0].active = true;
								game.pendingAction = 13;
								state = 50;
								game.isNetworkBusy = true;
							}
						} else if (currentPlayer.group > 2) {
							// Group 8 is the last one. The higher score is marked chosen, and a
							// tie goes to players[1].
							if (currentPlayer.group == 8) {
								if (players[0].score > players[1].score) {
									players[0].chosen = true;
								} else {
									players[1].chosen = true;
								}
								handleEvent((byte) 10, (byte) 8);
							} else {
								boolean player1 = players[0].active;
								handleEvent((byte) 7, (byte) 8);
							}
							// Here the group advances only once fading is cleared; mode 4 advances
							// it unconditionally.
							if (!fading) {
								currentPlayer.group++;
							}
							System.out.println("playerNow.color == " + currentPlayer.group);
							// Both players and otherPlayer end up sharing the new group number.
							otherPlayer.group = currentPlayer.group;
							players[0].group = players[1].group = currentPlayer.group;
						}
						if (players[0].active) {
							currentPlayer = players[0];
							otherPlayer = players[1];
						} else {
							currentPlayer = players[1];
							otherPlayer = players[0];
						}
						placePiece(currentPlayer.group + 13, 22);
						break;
					// Sub-mode 3 decides on ball 9, and advanceState runs first regardless. If
					// ball 9 goes with the cue ball or on a ready shot, the opponent is marked
					// chosen; otherwise the shooter is.
					case 3:
						advanceState();
						if (!balls[0].onTable) {
							if (!balls[9].onTable) {
								if (players[0].active) {
									players[1].chosen = true;
									handleEvent((byte) 10, (byte) 8);
									return;
								}
								if (players[1].active) {
									players[0].chosen = true;
									handleEvent((byte) 10, (byte) 8);
									return;
								}
								break;
							}
							if (players[0].active) {
								balls[0].setPosition(startPos[0], 190);
								players[0].active = false;
								players[1].active = true;
								nextFrame = 44;
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
								return;
							}
							if (players[1].active) {
								balls[0].setPosition(startPos[0], 190);
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
								return;
							}
							break;
						}
						if (!balls[9].onTable) {
							if (currentPlayer.ready) {
								if (players[0].active) {
									players[1].chosen = true;
									handleEvent((byte) 10, (byte) 8);
									return;
								}
								if (players[1].active) {
									players[0].chosen = true;
									handleEvent((byte) 10, (byte) 8);
									return;
								}
								break;
							}
							if (players[0].active) {
								players[0].chosen = true;
								handleEvent((byte) 10, (byte) 8);
								return;
							}
							if (players[1].active) {
								players[1].chosen = true;
								handleEvent((byte) 10, (byte) 8);
								return;
							}
							break;
						}
						if (currentPlayer.ready) {
							if (players[0].active) {
								balls[0].setPosition(startPos[0], 190);
								players[0].active = false;
								players[1].active = true;
								nextFrame = 44;
								game.pendingAction = 12;
								state = 50;
								game.isShowingRank = true;
								return;
							}
							if (players[1].active) {
								balls[0].setPosition(startPos[0], 190);
								players[1].active = false;
								players[0].active = true;
								nextFrame = 43;
								game.pendingAction = 12;
								state = 50;
								game.isNetworkBusy = true;
								return;
							}
							break;
						}
						// With freeMode set, players[0] hands over to state 13. A players[1] turn
						// passes back to players[0] with state 12 and a re-spotted cue ball.
						if (this.freeMode) {
							if (players[0].active) {
								nextFrame = 44;
								players[0].active = false;
								players[1].active = true;
								game.pendingAction = 13;
								state = 50;
								game.isShowingRank = true;
								return;
							}
							this.balls[0].setPosition(startPos[0], 190);
							nextFrame = 43;
							players[1].active = false;
							players[0].active = true;
							game.pendingAction = 12;
							state = 50;
							game.isNetworkBusy = true;
							return;
						}
						if (players[0].active) {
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
			// states 1 to 4 and leaves the active flags unchanged.
			case 4:
				if (!showMenu) {
					for (int i = 1; i < 16; i++) {
						if (balls[i].onTable)
							break;
						else if (i == 15) {
							showMenu = true;
							fading = true;
							dialogOpen = true;
						}
					}
				}
				tallyRound();
				if ((currentPlayer.group < 3) && (showMenu))
					if (((!currentPlayer.ready) && (!(balls[targetBall].onTable)) &&
						(currentPlayer.group != 2)) || (fading)) {
						players[1].group = (players[0].group = 2);
					} else {
						for (int i = 16; i < 22; i++) {
							balls[i].group = i - 13;
						}
						players[1].group = (players[0].group = 3);
					}
				if ((dialogOpen) && (!currentPlayer.ready)) {
					dialogOpen = false;
					if (players[0].active) {
						game.pendingAction = 2;
						state = 50;
						game.isNetworkBusy = true;
					} else {
						game.pendingAction = 3;
						state = 50;
						game.isShowingRank = true;
					}
					players[1].group = (players[0].group = 2);
					if (players[0].active) {
						currentPlayer = players[0];
						otherPlayer = players[1];
					} else {
						currentPlayer = players[1];
						otherPlayer = players[0];
					}
					placePiece(currentPlayer.group + 13, 22);
					return;
				}
				// On the first update after the clear with a ready shot, balls 16..21 are numbered
				// and both players start at group 3.
				if ((dialogOpen) && (currentPlayer.ready)) {
					dialogOpen = false;
					for (int i = 16; i < 22; i++) {
						balls[i].group = i - 13;
					}
					players[1].group = (players[0].group = 3);
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.cameraY > 4) {
								nextFrame = ScreenUtil.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ScreenUtil.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							resetPlayer();
							findFreePosition();
							game.pendingAction = 4;
							state = 50;
							game.isShowingRank = true;
						}
					} else if (players[1].active) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						game.isNetworkBusy = true;
						state = 50;
					}
					placePiece(currentPlayer.group + 13, 22);
					return;
				}
				if (!balls[0].onTable) {
					if (!showMenu) {
						players[1].group = (players[0].group = 1);
					} else if (fading) {
						fading = false;
						for (int i = 16; i < 22; i++) {
							balls[i].group = i - 13;
						}
						players[1].group = (players[0].group = 3);
					}
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.cameraY > 4) {
								nextFrame = ScreenUtil.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ScreenUtil.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							resetPlayer();
							findFreePosition();
							game.pendingAction = 4;
							state = 50;
							game.isShowingRank = true;
						}
					} else if (players[1].active) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						game.isNetworkBusy = true;
						state = 50;
					}
				} else if (!showMenu) {
					if (currentPlayer.ready) {
						players[1].group = (players[0].group = 1);
						if (players[0].active) {
							if (game.itemBought[3]) {
								handleEvent((byte) 11, (byte) 8);
							} else {
								if (game.cameraY > 4) {
									nextFrame = ScreenUtil.randomInRange(29, 34);
									currentLine = labels[nextFrame];
								} else {
									nextFrame = ScreenUtil.randomInRange(9, 17);
									currentLine = labels[nextFrame];
								}
								resetPlayer();
								findFreePosition();
								game.pendingAction = 4;
								state = 50;
								game.isShowingRank = true;
							}
						} else {
							balls[0].setPosition(startPos[0], 190);
							game.pendingAction = 1;
							state = 50;
							game.isNetworkBusy = true;
						}
					} else if (bonusA) {
						if (players[0].active) {
							players[0].group = 2;
							game.pendingAction = 2;
							state = 50;
							game.isNetworkBusy = true;
						} else {
							players[1].group = 2;
							game.pendingAction = 3;
							state = 50;
							game.isShowingRank = true;
						}
					} else if (ballsOnTable) {
						if (players[0].active) {
							players[0].group = 1;
							game.pendingAction = 2;
							state = 50;
							game.isNetworkBusy = true;
						} else {
							players[1].group = 1;
							game.pendingAction = 3;
							state = 50;
							game.isShowingRank = true;
						}
					} else {
						players[1].group = (players[0].group = 1);
						if (players[0].active) {
							if (game.itemBought[3]) {
								handleEvent((byte) 11, (byte) 8);
							} else {
								game.pendingAction = 3;
								state = 50;
								game.isShowingRank = true;
							}
						} else {
							game.pendingAction = 2;
							state = 50;
							game.isNetworkBusy = true;
						}
					}
				} else if (currentPlayer.ready) {
					fading = false;
					for (int i = 16; i < 22; i++) {
						balls[i].group = i - 13;
					}
					if (currentPlayer.group < 3)
						players[1].group = (players[0].group = 3);
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.cameraY > 4) {
								nextFrame = ScreenUtil.randomInRange(29, 34);
								currentLine = labels[nextFrame];
							} else {
								nextFrame = ScreenUtil.randomInRange(9, 17);
								currentLine = labels[nextFrame];
							}
							resetPlayer();
							findFreePosition();
							game.pendingAction = 4;
							state = 50;
							game.isShowingRank = true;
						}
					} else {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						state = 50;
						game.isNetworkBusy = true;
					}
				} else if (currentPlayer.group == 2) {
					fading = false;
					for (int i = 16; i < 22; i++) {
						balls[i].group = i - 13;
					}
					players[1].group = (players[0].group = 3);
					if (ballsOnTable) {
						if (players[0].active) {
							game.pendingAction = 2;
							state = 50;
							game.isNetworkBusy = true;
						} else {
							game.pendingAction = 3;
							state = 50;
							game.isShowingRank = true;
						}
					} else if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							if (game.cameraY > 4) {
								nextFrame = ScreenUtil.randomInRange(29, 34);
								this.currentLine = this.labels[this.nextFrame];
							} else {
								nextFrame = ScreenUtil.randomInRange(9, 17);
								this.currentLine = this.labels[this.nextFrame];
							}
							resetPlayer();
							findFreePosition();
							game.pendingAction = 4;
							state = 50;
							game.isShowingRank = true;
						}
					} else {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						state = 50;
						game.isNetworkBusy = true;
					}
				} else if (balls[(currentPlayer.group + 13)].onTable) {
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
						} else {
							game.pendingAction = 3;
							state = 50;
							game.isShowingRank = true;
						}
					} else {
						game.pendingAction = 2;
						state = 50;
						game.isNetworkBusy = true;
					}
				} else if (currentPlayer.group > 2) {
					if (currentPlayer.group == 8) {
						if (players[0].score > players[1].score)
							players[0].chosen = true;
						else
							players[1].chosen = true;
						handleEvent((byte) 10, (byte) 8);
					} else if (players[0].active) {
						game.pendingAction = 2;
						state = 50;
						game.isNetworkBusy = true;
					} else {
						game.pendingAction = 3;
						state = 50;
						game.isShowingRank = true;
					}
					// Unlike mode 3 sub-mode 2, the group advances here even while fading is set.
					currentPlayer.group++;
					otherPlayer.group = currentPlayer.group;
					players[0].group = players[1].group = currentPlayer.group;
				}
				if (players[0].active) {
					currentPlayer = players[0];
					otherPlayer = players[1];
				} else {
					currentPlayer = players[1];
					otherPlayer = players[0];
				}
				placePiece(currentPlayer.group + 13, 22);
				return;
			// Mode 5 applies the ball-9 rules of mode 3 sub-mode 3, but routes through states 1 to
			// 4 without flipping the active flags.
			case 5:
				advanceState();
				if (!balls[0].onTable) {
					if (!balls[9].onTable) {
						if (players[0].active) {
							players[1].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						if (players[1].active) {
							players[0].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						break;
					}
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
							return;
						}
						if (game.cameraY > 4) {
							nextFrame = ScreenUtil.randomInRange(29, 34);
							currentLine = labels[nextFrame];
						} else {
							nextFrame = ScreenUtil.randomInRange(9, 17);
							currentLine = labels[nextFrame];
						}
						resetPlayer();
						findFreePosition();
						game.pendingAction = 4;
						state = 50;
						game.isShowingRank = true;
						return;
					}
					if (players[1].active) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						state = 50;
						game.isNetworkBusy = true;
						return;
					}
					break;
				}
				if (!balls[9].onTable) {
					if (currentPlayer.ready) {
						if (players[0].active) {
							players[1].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						if (players[1].active) {
							players[0].chosen = true;
							handleEvent((byte) 10, (byte) 8);
							return;
						}
						break;
					}
					if (players[0].active) {
						players[0].chosen = true;
						handleEvent((byte) 10, (byte) 8);
						return;
					}
					if (players[1].active) {
						players[1].chosen = true;
						handleEvent((byte) 10, (byte) 8);
						return;
					}
					break;
				}
				if (currentPlayer.ready) {
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
							return;
						}
						if (game.cameraY > 4) {
							nextFrame = ScreenUtil.randomInRange(29, 34);
							currentLine = labels[nextFrame];
						} else {
							nextFrame = ScreenUtil.randomInRange(9, 17);
							currentLine = labels[nextFrame];
						}
						resetPlayer();
						findFreePosition();
						game.pendingAction = 4;
						state = 50;
						game.isShowingRank = true;
						return;
					}
					if (players[1].active) {
						balls[0].setPosition(startPos[0], 190);
						game.pendingAction = 1;
						state = 50;
						game.isNetworkBusy = true;
						return;
					}
					break;
				}
				if (this.freeMode) {
					if (players[0].active) {
						if (game.itemBought[3]) {
							handleEvent((byte) 11, (byte) 8);
							return;
						}
						game.pendingAction = 3;
						state = 50;
						game.isShowingRank = true;
						return;
					}
					game.pendingAction = 2;
					state = 50;
					game.isNetworkBusy = true;
					return;
				}
				if (players[0].active) {
					game.pendingAction = 2;
					state = 50;
					game.isNetworkBusy = true;
					return;
				}
				game.pendingAction = 3;
				state = 50;
				game.isShowingRank = true;
				return;
			default:
				break;
		}
	}

    private void tallyRound() {

        // Checks only balls 21, 20 and 19, and takes the points of the first dead one. If all three
        // are alive, aimStep keeps its current value, which is 0 after a previous tally.
        for (int idx = 21; idx > 18; idx--) {
            if (!balls[idx].onTable) {
                aimStep = balls[idx].points;
                break;
            }
        }

        // The points go to the player who does not have the turn. For example, points of 2 with
        // aimStep 0 give 4, points of 6 with aimStep 5 give 6, and points of 3 with aimStep 7
        // gives 7.
        if (currentPlayer.ready) {
            int pts;
            if (balls[targetBall].points < aimStep) {
                pts = aimStep;
            } else if (balls[targetBall].points > 4) {
                pts = balls[targetBall].points;
            } else {
                pts = 4;
            }

            if (players[0].active) {
                players[1].score += pts;
            } else {
                players[0].score += pts;
            }
        } else if (players[0].active) {
            if (currentPlayer.group == 1 || freeMode) {
                if (bonusA) {
                    players[0].score += pendingBonus;
                }
            } else {
                players[0].score += balls[targetBall].points;
            }
        } else {
            if (currentPlayer.group == 1 || freeMode) {
                if (bonusA) {
                    players[1].score += pendingBonus;
                }
            } else {
                players[1].score += balls[targetBall].points;
            }
        }

        // Cleared so the next round starts from zero bonus and zero aimStep.
        pendingBonus = 0;
        aimStep = 0;
    }

    private void applyVariantShift() {
        // Only phase2 values 1 to 8 change shift. 0 and any other value leave it as it was.
        switch(phase2) {
        case 0:
            return;
        case 1:
        case 2:
            shift = 41;
            return;
        case 3:
            shift = 41;
            return;
        case 4:
            shift = -41;
            return;
        case 5:
        case 6:
            shift = 82;
            return;
        case 7:
            shift = 82;
            return;
        case 8:
            shift = -82;
            return;
        default:
            return;
        }
    }

    private void advanceState() {
        switch(mode) {
        // Steps players[0].group upward from 1 to the first live ball index. It stops at 3
        // before balls[3] is ever read.
        case -10: {
            int s = 0;
            do {
                players[0].group = ++s;
                if(s >= 3) return;
            } while(!balls[s].onTable);
            return;
        }
        case 1:
            return;
        // The four branches cover every combination of ballsMoving and hasRight. If neither player
        // has the turn, nothing changes.
        case 2:
            if(players[0].active) {
                if(ballsMoving && !hasRight) { 
                    handleEvent((byte) 7, (byte) 8); 
                    players[0].group = 2; 
                    players[1].group = 1; 
                } else if(hasRight && !ballsMoving) { 
                    handleEvent((byte) 7, (byte) 8); 
                    players[0].group = 1; 
                    players[1].group = 2; 
                } else if(!hasRight && !ballsMoving) { 
                    // With lockFlags[3] set, the turn is not handed over. The event runs instead.
                    if(game.itemBought[3]) {
                        handleEvent((byte) 11, (byte) 8);
                    } else {
                        // The turn passes to players[1]. The return skips the rest of the switch.
                        players[0].active = false;
                        players[1].active = true;
                        game.pendingAction = 3;
                        state = 50;
                        game.isShowingRank = true;
                        return;
                    }
                } else if(hasRight && ballsMoving) {
                    handleEvent((byte) 7, (byte) 8);
                }
            } else if(players[1].active) {
                if(ballsMoving && !hasRight) { 
                    players[0].group = 1; 
                    players[1].group = 2; 
                    game.pendingAction = 3;
                    state = 50;
                    game.isShowingRank = true;
                } else if(hasRight && !ballsMoving) { 
                    players[0].group = 2; 
                    players[1].group = 1; 
                    game.pendingAction = 3;
                    state = 50;
                    game.isShowingRank = true;
                } else if(!hasRight && !ballsMoving) { 
                    // The turn passes back to players[0], with pendingSwap set instead of redraw.
                    players[1].active = false;
                    players[0].active = true;
                    game.pendingAction = 2;
                    state = 50;
                    game.isNetworkBusy = true; 
                } else if(hasRight && ballsMoving) {
                    game.pendingAction = 3;
                    state = 50;
                    game.isShowingRank = true;
                }
            }
            return;
        case 3:
            // Same scan as case 5. Both players get the same index, and the scan stops at 10
            // before balls[10] is read.
            if(subMode == 3) {
                int s = 0;
                do {
                    players[0].group = ++s;
                    players[1].group = s;
                    if(s >= 10) return;
                } while(!balls[s].onTable);
                return;
                
            }
            
            // Same pattern as case 2, except that handing over the turn also sets nextFrame to 44
            // or 43 and enters state 13.
            if(players[0].active) {
                if(ballsMoving && !hasRight) { 
                    handleEvent((byte) 7, (byte) 8); 
                    players[0].group = 2; 
                    players[1].group = 1; 
                } else if(hasRight && !ballsMoving) { 
                    handleEvent((byte) 7, (byte) 8); 
                    players[0].group = 1;
                    players[1].group = 2;
                } else if(!hasRight && !ballsMoving) { 
                    players[0].active = false;
                    players[1].active = true;
                    nextFrame = 44;
                    game.pendingAction = 13;
                    state = 50;
                    game.isShowingRank = true;
                    return;
                } else if(hasRight && ballsMoving) {
                    handleEvent((byte) 7, (byte) 8);
                }
            } else if(players[1].active) {
                if(ballsMoving && !hasRight) { 
                    players[0].group = 1;
                    players[1].group = 2;
                    handleEvent((byte) 7, (byte) 8);
                } else if(hasRight && !ballsMoving) { 
                    players[0].group = 2;
                    players[1].group = 1;
                    handleEvent((byte) 7, (byte) 8);
                } else if(!hasRight && !ballsMoving) { 
                    players[1].active = false;
                    players[0].active = true;
                    nextFrame = 43;
                    game.pendingAction = 13;
                    state = 50;
                    game.isNetworkBusy = true; 
                } else if(hasRight && ballsMoving) {
                    handleEvent((byte) 7, (byte) 8);
                }
            }
            return;
            
        case 4:
            return;
            
        case 5: {
            int s = 0;
            do {
                players[0].group = ++s;
                players[1].group = s;
                if(s >= 10) return;
            } while(!balls[s].onTable);
            return;
        }
        default:
            return;
        }
    }

    private void finishTurn() {

        // Only one player is promoted per check, and player 0 is tested first.
        if(lockRight == 0) {
            if(players[0].group == 2) {
                players[0].group = 3;
            } else if(players[1].group == 2) {
                players[1].group = 3;
            }
        }
        
        if(displayFrames == 0) {
            if(players[0].group == 1) {
                players[0].group = 3;
                return;
            } else if(players[1].group == 1) {
                players[1].group = 3;
            }
        }
    }

    private void placePiece(int start, int end) {
        if(start == 15) {
            start = 16;
        }

        // Revives every dead ball from start up to 21. A group 1 ball is skipped unless currentPlayer.ready
        // is set.
        for(int i = start; i < 22; i++) {
            if(balls[i].onTable) continue;
            if(balls[i].group == 1 && !currentPlayer.ready) continue;
            System.out.println("i == " + i);
            // Reset for every revived ball, so each ball starts its retries again at balls[21]'s
            // spot.
            collisionCount = 1;
            balls[i].onTable = true;

            balls[i].sinking = false;


            balls[i].setFixedPosition(FixedMath.toFixed(balls[i].startX), FixedMath.toFixed(balls[i].startY)); // back to its start spot

            for(int j = 0; j < 22; j++) { // check whether the placed ball overlaps another ball
                if(j != i) {
                collided = collider.overlaps(balls[i], balls[j]);
                }
                if(collided) {
                    break;
                }
            }

            // Retries the start spots of balls[21], balls[20] and so on down to balls[16]. After
            // six failed spots collisionCount reaches 7, the loop gives up and the ball stays on
            // balls[16]'s spot even if it overlaps.
            while(collided) { // try the start spots of other balls, giving up after a few tries
                balls[i].setFixedPosition(FixedMath.toFixed(balls[22 - collisionCount].startX), FixedMath.toFixed(balls[22 - collisionCount].startY));

                // The retry only checks balls 1 to actorCount-1. The first check covers all 22.
                for(int j = 1; j < actorCount; j++) {
                    if(j != i) { // don't check the placed ball against itself
                    collided = collider.overlaps(balls[i], balls[j]);
                    }
                    if(collided) {
                        collisionCount++;
                        if(collisionCount > 6) { 
                            collided = false;
                        }
                        break;
                    }
                }
            }

            if(players[0].active) {
                // ignoredIds must be non-null whenever player 0 has the turn. Every entry equal to
                // the revived ball's id is cleared, not just the first.
                for(int j = 0; j < ignoredIds.length; j++) {
                    if(ignoredIds[j] == balls[i].number) {
                        ignoredIds[j] = 0;
                    }
                }
            }
        }
    }

    public final void snapToCluster(int index) {
        
        int otherX = balls[index].screenX; 
        int otherY = balls[index].screenY;
        int cueX = balls[0].screenX;
        int cueY = balls[0].screenY; 
        int ax = cueX;
        int ay = otherY;
        int bx = otherX;
        
        // Squared distance between the centres of ball 0 and balls[index]. For example, dx 8 and
        // dy 8 give 128, which is inside the range below; dx 10 and dy 0 give 100, which is not.
        distSq =  (ax - bx) * (ax - bx) + (cueY - ay) * (cueY - ay);
        
        // The flags are cleared only inside this range. Outside it, a pending snapshot or drop is
        // kept for a later call.
        if(distSq > 100 && distSq < 200) {

            if(hasSnapshot) {
                balls[0].posX = ballBufferA.posX;
                balls[0].posY = ballBufferA.posY;
                
                balls[index].vx = timer;
                balls[index].vy = deltaY;
            }
            
            if(dropped) {
                balls[index].vx = ghostBall.vx;
                balls[index].vy = ghostBall.vy;
                balls[animFrames[0][0][0]].speed = angleValue;
                
                // Picks one of six spots: two x columns (0-2 left, 3-5 right) times three rows.
                // Each y is 240 minus the row, giving 221, 130 and 38. Any other value leaves
                // vx/vy unchanged, but the adjustment below is still added.
                switch(animFrames[0][1][0]) {
                case 0:
                    balls[animFrames[0][0][0]].vx = FixedMath.div(FixedMath.sub(FixedMath.toFixed(cornerXs[0] + 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].vy = FixedMath.div(FixedMath.sub(FixedMath.toFixed(240 - cornerYs[0] - 8), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 1:
                    balls[animFrames[0][0][0]].vx = FixedMath.div(FixedMath.sub(FixedMath.toFixed(cornerXs[0] + 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].vy = FixedMath.div(FixedMath.sub(FixedMath.toFixed(240 - cornerYs[1]), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 2:
                    balls[animFrames[0][0][0]].vx = FixedMath.div(FixedMath.sub(FixedMath.toFixed(cornerXs[0] + 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].vy = FixedMath.div(FixedMath.sub(FixedMath.toFixed(240 - cornerYs[2] + 8), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 3:
                    balls[animFrames[0][0][0]].vx = FixedMath.div(FixedMath.sub(FixedMath.toFixed(cornerXs[1] - 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].vy = FixedMath.div(FixedMath.sub(FixedMath.toFixed(240 - cornerYs[0] - 8), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 4:
                    balls[animFrames[0][0][0]].vx = FixedMath.div(FixedMath.sub(FixedMath.toFixed(cornerXs[1] - 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].vy = FixedMath.div(FixedMath.sub(FixedMath.toFixed(240 - cornerYs[1]), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 5:
                    balls[animFrames[0][0][0]].vx = FixedMath.div(FixedMath.sub(FixedMath.toFixed(cornerXs[1] - 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].vy = FixedMath.div(FixedMath.sub(FixedMath.toFixed(240 - cornerYs[2] + 8), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                default:
                    break;
                }
                
                balls[animFrames[0][0][0]].vx += ScreenUtil.randomInRange(-420, 420);
                balls[animFrames[0][0][0]].vy += ScreenUtil.randomInRange(-420, 420);
            }
            
            hasSnapshot = false;
            dropped = false;
        }
    }  

    private void processPlayerMove() {
        int j;
        frame++;
        // frame cycles 0 to 7 even while inactive, because it advances before the active check.
        if(frame > 7) {
            frame = 0;
        }
        
        if(!active) {
            return;
        }
        
        // The else-if chain moves along only one axis per frame, so holding two directions moves
        // along one of them only.
        if(GameCanvas.isLastKey(8192) || GameCanvas.isLastKey(32)) {
            frame2 = 1;

            if(turn == 0) {
                balls[ballIndex].posX -= 20480;
                // x is clamped between origin[0]+6 and origin[1]-6. y is clamped between
                // cueStart[0]+6 and 75.
                if(balls[ballIndex].posX <= FixedMath.toFixed(origin[0] + 6)) {
                    balls[ballIndex].posX = FixedMath.toFixed(origin[0] + 6);
                }
            }

            if(turn == 1) {
                balls[baseIndex2 + baseIndex].posX -= 20480;
                if(balls[baseIndex2 + baseIndex].posX <= FixedMath.toFixed(origin[0] + 6)) {
                    balls[baseIndex2 + baseIndex].posX = FixedMath.toFixed(origin[0] + 6);
                }
            }
        } else if(GameCanvas.isLastKey(16384) || GameCanvas.isLastKey(128)) {
            frame2 = 1;

            if(turn == 0) {
                balls[ballIndex].posX += 20480;
                if(balls[ballIndex].posX >= FixedMath.toFixed(origin[1] - 6)) {
                    balls[ballIndex].posX = FixedMath.toFixed(origin[1] - 6);
                }
            }

            if(turn == 1) {
                balls[baseIndex2 + baseIndex].posX += 20480;
                if(balls[baseIndex2 + baseIndex].posX >= FixedMath.toFixed(origin[1] - 6)) {
                    balls[baseIndex2 + baseIndex].posX = FixedMath.toFixed(origin[1] - 6);
                }
            }
        } else if(GameCanvas.isLastKey(2048) || GameCanvas.isLastKey(8)) {
            frame2 = 1;

            if(turn == 0) {
                balls[ballIndex].posY += 20480;
                if(balls[ballIndex].posY >= FixedMath.toFixed(75)) {
                    balls[ballIndex].posY = FixedMath.toFixed(75);
                }
            }

            if(turn == 1) {
                balls[baseIndex2 + baseIndex].posY += 20480;
                if(balls[baseIndex2 + baseIndex].posY >= FixedMath.toFixed(75)) {
                    balls[baseIndex2 + baseIndex].posY = FixedMath.toFixed(75);
                }
            }
        } else if(GameCanvas.isLastKey(4096) || GameCanvas.isLastKey(512)) {
            frame2 = 1;

            if(turn == 0) {
                balls[ballIndex].posY -= 20480;
                if(balls[ballIndex].posY <= FixedMath.toFixed(cueStart[0] + 6)) {
                    balls[ballIndex].posY = FixedMath.toFixed(cueStart[0] + 6);
                }
            }

            if(turn == 1) {
                balls[baseIndex2 + baseIndex].posY -= 20480;
                if(balls[baseIndex2 + baseIndex].posY <= FixedMath.toFixed(cueStart[0] + 6)) {
                    balls[baseIndex2 + baseIndex].posY = FixedMath.toFixed(cueStart[0] + 6);
                }
            }
        } else {
            frame2 = 0;
        }

        // Both candidate balls are updated whatever turn is.
        balls[ballIndex].update();
        balls[baseIndex2 + baseIndex].update();

        if(turn == 0) {
            // collided is reset first because the loop can skip dead balls and the ball being
            // placed without assigning it.
            collided = false;
            for(j = 1; j <= 2 * baseIndex; j++) {
                if(balls[j].onTable && j != ballIndex) {
                    collided = collider.overlaps(balls[ballIndex], balls[j]);
                }
                if(collided) {
                    break;
                }
            }

            if(!collided) {
                // The placement is confirmed only when the ball overlaps nothing. Clearing active
                // makes later calls return early.
                if(GameCanvas.isFrameKey(32768) || GameCanvas.isFrameKey(64)) {
                    active = false;
                    handleEvent((byte) 7, (byte) 8);
                }
            }
        }

        if(turn == 1) {
            collided = false;

            for(j = 1; j <= 2 * baseIndex; j++) {
                if(j != baseIndex2 + baseIndex && balls[j].onTable) {
                    collided = collider.overlaps(balls[baseIndex2 + baseIndex], balls[j]);
                }
                if(collided) {
                    break;
                }
            }
            if(!collided) {
                if(GameCanvas.isFrameKey(32768) || GameCanvas.isFrameKey(64)) {
                    active = false;
                    handleEvent((byte) 7, (byte) 8);
                }
            }
        }
    }

    private void processSingleMove() {
        frame++;
        if(frame > 7) {
            frame = 0;
        }
        // This path runs even when active is false, and its y limit is cueStart[1]-5 instead of
        // 74.
        if(game.itemBought[1]) {
            if(GameCanvas.isLastKey(8192) || GameCanvas.isLastKey(32)) {
                frame2 = 1;
                balls[0].posX -= 20480;
                if(balls[0].posX <= FixedMath.toFixed(origin[0] + 5)) {
                    balls[0].posX = FixedMath.toFixed(origin[0] + 5);
                }
            } else if(GameCanvas.isLastKey(16384) || GameCanvas.isLastKey(128)) {
                frame2 = 1;
                balls[0].posX += 20480;
                if(balls[0].posX >= FixedMath.toFixed(origin[1] - 5)) {
                    balls[0].posX = FixedMath.toFixed(origin[1] - 5);
                }
            } else if(GameCanvas.isLastKey(2048) || GameCanvas.isLastKey(8)) {
                frame2 = 1;
                balls[0].posY += 20480;
                if(balls[0].posY >= FixedMath.toFixed(cueStart[1] - 5)) {
                    balls[0].posY = FixedMath.toFixed(cueStart[1] - 5);
                }
            } else if(GameCanvas.isLastKey(4096) || GameCanvas.isLastKey(512)) {
                frame2 = 1;
                balls[0].posY -= 20480;
                if(balls[0].posY <= FixedMath.toFixed(cueStart[0] + 5)) {
                    balls[0].posY = FixedMath.toFixed(cueStart[0] + 5);
                }
            } else {
                frame2 = 0;
            }
            balls[0].update();
            
            // Starts at 1 so ball 0 is never tested against itself. In pointer mode 1 it also
            // tests target on each pass.
            for(int j = 1; j < actorCount; j++) {
                collided = collider.overlaps(balls[0], balls[j]);
                if(collided) {
                    break;
                }
                if(GameCanvas.bonusActive && GameCanvas.bonusState == 1) {
                    collided = collider.overlapsMarker(balls[0], target);
                }
                if(collided) {
                    break;
                }
            }
            
            if(!collided) {
                if(GameCanvas.isFrameKey(32768) || GameCanvas.isFrameKey(64)) {
                    resetPlayer();
                    active = false; 
                    // Clearing the flag sends the next frame through the normal path below.
                    game.itemBought[1] = false;
                    handleEvent((byte) 7, (byte) 9);
                }
            }
            return;
        }
        
        if(!active) {
            return;
        } 
        
        if(GameCanvas.isLastKey(8192) || GameCanvas.isLastKey(32)) {
            frame2 = 1; 
            balls[0].posX -= 20480;
            if(balls[0].posX <= FixedMath.toFixed(origin[0] + 5)) {
                balls[0].posX = FixedMath.toFixed(origin[0] + 5);
            }
        } else if(GameCanvas.isLastKey(16384) || GameCanvas.isLastKey(128)) {
            frame2 = 1;
            balls[0].posX += 20480;
            if(balls[0].posX >= FixedMath.toFixed(origin[1] - 5)) {
                balls[0].posX = FixedMath.toFixed(origin[1] - 5);
            }
        } else if(GameCanvas.isLastKey(2048) || GameCanvas.isLastKey(8)) {
            frame2 = 1;
            balls[0].posY += 20480;
            if(balls[0].posY >= FixedMath.toFixed(74)) {
                balls[0].posY = FixedMath.toFixed(74);
            }
        } else if(GameCanvas.isLastKey(4096) || GameCanvas.isLastKey(512)) {
            frame2 = 1;
            balls[0].posY -= 20480;
            if(balls[0].posY <= FixedMath.toFixed(cueStart[0] + 5)) {
                balls[0].posY = FixedMath.toFixed(cueStart[0] + 5);
            }
        } else {
            frame2 = 0;
        }
        balls[0].update();
        
        for(int j = 1; j < actorCount; j++) {
            collided = collider.overlaps(balls[0], balls[j]);
            if(collided) {
                break;
            }
            
            if(GameCanvas.bonusActive && GameCanvas.bonusState == 1) {
                collided = collider.overlapsMarker(balls[0], target);
            }
            
            if(collided) {
                break;
            }
        }
        
        if(!collided) {
            if(GameCanvas.isFrameKey(32768) || GameCanvas.isFrameKey(64)) {
                resetPlayer();
                active = false;
                handleEvent((byte) 7, (byte) 9);
            }
        }
    }

    // aimAngle is fixed-point, heading is the same angle in whole degrees turned the other way
    private void handleRotationInput() {
        // The first code turns 45 degrees once per press. The second code turns 45 degrees on
        // every frame it is held.
        if((GameCanvas.isFrameKey(2048) && !GameCanvas.isLastKey(8)) || GameCanvas.isLastKey(8)) {
            aimAngle -= FixedMath.toFixed(45);
            heading += 45;
            // heading is kept from 0 to 360. 360 itself is allowed because the test is > rather
            // than >=.
            if(heading > 360) {
                heading -= 360;
                
            }
            if(aimAngle < 0) {
                aimAngle += FixedMath.toFixed(360);
               
            }
        }

        if((GameCanvas.isFrameKey(4096) && !GameCanvas.isLastKey(512)) || GameCanvas.isLastKey(512)) {
            aimAngle += FixedMath.toFixed(45); 
            heading -= 45;
            if(heading < 0) {
                heading += 360;
            }
            if(aimAngle > FixedMath.toFixed(360)) {
                aimAngle -= FixedMath.toFixed(360);
                
            }
        }
        // Fine aim moves 1 degree per frame while held, with no press needed.
        if(GameCanvas.isLastKey(8192) || GameCanvas.isLastKey(32)) {
            aimAngle -= FixedMath.toFixed(1);
            heading++;
            if(heading > 360) {
                heading -= 360;
            }
            if(aimAngle < 0) {
                aimAngle = 1474560 - FixedMath.toFixed(1);
            }
        }
        if(GameCanvas.isLastKey(16384) || GameCanvas.isLastKey(128)) {
            aimAngle += FixedMath.toFixed(1);
            heading--;
            if(heading < 0) {
                heading = 360 - 1;
            }
            if(aimAngle > FixedMath.toFixed(360)) {
                aimAngle = FixedMath.toFixed(1);
               
            }
        }
    }

    // Moves the cue one step in the pressed direction and updates the direction state.
    private void advance() {
        // Only the first matching pair of flags acts per call, in the order of these branches.
        // Every move keeps cueX and cueY equal to the centre plus the offset of the new phase2.
        // Leaving a y arm for an x step snaps back to the x arm, e.g. phase2 5 (0,-10) going to 3
        // (-5,0) is x -5 and y +10.
        if (GameCanvas.isFrameKey(8192) || GameCanvas.isFrameKey(32)) {
            // The idle state resets even when the cue is already at the end of this arm and cannot
            // move.
            firstUpdate = false;
            idleCounter = 0;
            switch (phase2) {
                case 0:
                    this.phase2 = 3;
                    this.cueX -= 5;
                    return;
                case 1:
                    this.phase2 = 3;
                    this.cueX -= 5;
                    this.cueY += 5;
                    return;
                case 2:
                    this.phase2 = 3;
                    this.cueX -= 5;
                    this.cueY -= 5;
                    return;
                case 3:
                    this.phase2 = 7;
                    this.cueX -= 5;
                    return;
                case 4:
                    this.phase2 = 0;
                    this.cueX -= 5;
                    return;
                case 5:
                    this.phase2 = 3;
                    this.cueX -= 5;
                    this.cueY += 10;
                    return;
                case 6:
                    this.phase2 = 3;
                    this.cueX -= 5;
                    this.cueY -= 10;
                    return;
                case 8:
                    this.phase2 = 4;
                    this.cueX -= 5;
                    return;
                // phase2 7 is the far end of this arm, so nothing moves.
                default:
                    return;
            }
        } else if (GameCanvas.isFrameKey(16384) || GameCanvas.isFrameKey(128)) {
            // There is no case for 8, so the cue stays at the far end but the idle state still
            // resets.
            switch (phase2) {
                case 0:
                    this.phase2 = 4;
                    this.cueX += 5;
                    break;
                case 1:
                    this.phase2 = 4;
                    this.cueX += 5;
                    this.cueY += 5;
                    break;
                case 2:
                    this.phase2 = 4;
                    this.cueX += 5;
                    this.cueY -= 5;
                    break;
                case 3:
                    this.phase2 = 0;
                    this.cueX += 5;
                    break;
                case 4:
                    this.phase2 = 8;
                    this.cueX += 5;
                    break;
                case 5:
                    this.phase2 = 4;
                    this.cueX += 5;
                    this.cueY += 10;
                    break;
                case 6:
                    this.phase2 = 4;
                    this.cueX += 5;
                    this.cueY -= 10;
                    break;
                case 7:
                    this.phase2 = 3;
                    this.cueX += 5;
                    break;
            }
            firstUpdate = false;
            idleCounter = 0;
            return;
        } else if (GameCanvas.isFrameKey(2048) || GameCanvas.isFrameKey(8)) {
            // There is no case for 5, the far end of this arm.
            switch (phase2) {
                case 0:
                    this.phase2 = 1;
                    this.cueY -= 5;
                    break;
                case 1:
                    this.phase2 = 5;
                    this.cueY -= 5;
                    break;
                case 2:
                    this.phase2 = 0;
                    this.cueY -= 5;
                    break;
                case 3:
                    this.phase2 = 1;
                    this.cueY -= 5;
                    this.cueX += 5;
                    break;
                case 4:
                    this.phase2 = 1;
                    this.cueY -= 5;
                    this.cueX -= 5;
                    break;
                case 6:
                    this.phase2 = 2;
                    this.cueY -= 5;
                    break;
                case 7:
                    this.phase2 = 1;
                    this.cueY -= 5;
                    this.cueX += 10;
                    break;
                case 8:
                    this.phase2 = 1;
                    this.cueY -= 5;
                    this.cueX -= 10;
                    break;
            }
            firstUpdate = false;
            idleCounter = 0;
            return;
        } else if (GameCanvas.isFrameKey(4096) || GameCanvas.isFrameKey(512)) {
            // There is no case for 6, the far end of this arm.
            switch (phase2) {
                case 0:
                    this.phase2 = 2;
                    this.cueY += 5;
                    break;
                case 1:
                    this.phase2 = 0;
                    this.cueY += 5;
                    break;
                case 2:
                    this.phase2 = 6;
                    this.cueY += 5;
                    break;
                case 3:
                    this.phase2 = 2;
                    this.cueY += 5;
                    this.cueX += 5;
                    break;
                case 4:
                    this.phase2 = 2;
                    this.cueY += 5;
                    this.cueX -= 5;
                    break;
                case 5:
                    this.phase2 = 1;
                    this.cueY += 5;
                    break;
                case 7:
                    this.phase2 = 2;
                    this.cueY += 5;
                    this.cueX += 10;
                    break;
                case 8:
                    this.phase2 = 2;
                    this.cueY += 5;
                    this.cueX -= 10;
                    break;
            }
            firstUpdate = false;
            idleCounter = 0;
        }
    }

    protected final void paint(Graphics graphics)
    {
    	// state selects which phase of the scene is drawn. Every phase except 10 and the default
    	// starts with renderFrame and draws all shadows before any ball, so no shadow is painted
    	// over a ball.
    	switch(state){
    	
    	case 6:
	    	
	    	renderFrame(graphics);
	        for(int i = 0; i < actorCount; i++)
	        {
	            // In mode 1 only the ball at index baseIndex + baseIndex2 is drawn, and only once
	            // timer2 has reached 11. In every other mode all balls on the table are drawn.
	            if(balls[i].onTable && (mode != 1 || (baseIndex2 + baseIndex == i) && timer2 >= 11))
	                balls[i].drawShadow(graphics);
	        }
	
	        for(int i1 = 0; i1 < actorCount; i1++)
	        {
	            if(balls[i1].onTable)
	            {
	                if(mode != 1 || (baseIndex2 + baseIndex == i1) && timer2 >= 11)
	                    balls[i1].draw(graphics);
	                if(balls[i1].speed > 20000)
	                {
	                    graphics.setClip(cameraX + FixedMath.toInt(balls[i1].posX - balls[i1].vx) - 4, 240 - FixedMath.toInt(balls[i1].posY - balls[i1].vy), 7, 7);
	                    graphics.drawImage(GameCanvas.trailImage, cameraX + FixedMath.toInt(balls[i1].posX - balls[i1].vx) - 4, 240 - FixedMath.toInt(balls[i1].posY - balls[i1].vy), 0);
	                    graphics.setClip(0, 0, 320, 240);
	                }
	            } else
	            if((i1 != 0) && !balls[i1].onTable)
	            {
	                boolean onLeftSide = false;
	                for(int j2 = 0; j2 < ignoredIds.length; j2++)
	                    if(balls[i1].number == ignoredIds[j2])
	                    {
	                        onLeftSide = true;
	                        break;
	                    }
	
	                if(onLeftSide)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }
	
	        graphics.setClip(0, 0, 320, 240);
	        // The direction indicator is left out in mode 1.
	        if(mode != 1)
	            drawDirection(graphics);
    		break;
    	case 7:
    	
	        renderFrame(graphics);
	        int j1;
	        for(j1 = 0; j1 < actorCount; j1++)
	        {
	            if((balls[j1].onTable))
	                balls[j1].drawShadow(graphics);
	        }
	
	        for(j1 = 0; j1 < actorCount; j1++)
	        {
	            if((balls[j1].onTable))
	            {
	                balls[j1].draw(graphics);
	            
	                // blinking marker over the balls the current player has to aim at
	                switch(mode)
	                {
		            case -10:
		            	// In this mode group is compared with the ball index, so it names
		            	// one single ball. Modes 2 and 4 compare it with the ball's group instead.
		            	if(((j1 == players[0].group) && (balls[j1].onTable)))
		                {
		                    // The clip is reset to the full 320×240 screen before the marker is
		                    // drawn, so the marker is not cut by a smaller clip set earlier.
		                    graphics.setClip(0,0,320,240);
		                    if(blinkTimer > 5 && blinkTimer < 25)
		                    {
		                        // The marker is centred on the ball. toInt turns the fixed-point
		                        // position into pixels, half the image size is subtracted, and y
		                        // is flipped as 240 minus the value because table y grows upward.
		                        // For a ball at pixel (100, 100) with a 10×10 marker and offsetX
		                        // 0, the image goes at (95, 135).
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 25 && blinkTimer < 45)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 45 && blinkTimer < 65)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    // blinkTimer is one shared counter, advanced once per marked
		                    // ball rather than once per frame. With three marked balls it moves
		                    // three steps each frame and the blink runs three times as fast. Steps
		                    // 0–5 show nothing, 6–24 show image 0, 25–44 show images 0 and 1,
		                    // 45–64 show image 0 again, and 65 up to the wrap show nothing.
		                    if(++blinkTimer == 100) blinkTimer = 0;
		                }
		                break;
		            case 2:
		            	// Index 0 never gets a marker in this branch. When group is 3, the
		            	// ball at index 8 is marked as well, through the else branch below.
		            	if(((j1 != 0) && (balls[j1].group == players[0].group) && (balls[j1].onTable)))
		                {
		                    graphics.setClip(0,0,320,240);
		                    if(blinkTimer > 5 && blinkTimer < 25)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 25 && blinkTimer < 45)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 45 && blinkTimer < 65)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    // This branch wraps at 200 instead of 100, so the dark stretch runs
		                    // from step 65 to 199 and the marker stays hidden longer than in the
		                    // 100-step branches.
		                    if(++blinkTimer == 200) blinkTimer = 0;
		                } else if((players[0].group == 3) && ((j1 == 8))) {
		                	graphics.setClip(0,0,320,240);
		                    if(blinkTimer > 5 && blinkTimer < 25)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 25 && blinkTimer < 45)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 45 && blinkTimer < 65)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    if(++blinkTimer == 100) blinkTimer = 0;
		                }
		                break;
		            case 5:
			            if(((j1 == players[0].group) && (balls[j1].onTable)))
		                {
		                    graphics.setClip(0,0,320,240);
		                    if(blinkTimer > 5 && blinkTimer < 25)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 25 && blinkTimer < 45)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 45 && blinkTimer < 65)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    if(++blinkTimer == 100) blinkTimer = 0;
		                }
		                break;
		            case 4:
		            	 // Balls whose screenY passes 206 or whose screenX falls below 70 are
		            	 // taken off the table here, during painting. The ball was already drawn
		            	 // above in this frame. The change only stops its marker now, and its ball
		            	 // and shadow from the next frame on.
		            	 if((balls[j1].screenY > 206 || balls[j1].screenX < 70) && (balls[j1].onTable))
		                 {
		                     balls[j1].onTable = false;
		                 }
		                if(((balls[j1].group == players[0].group) && (balls[j1].onTable)))
		                {
		                    graphics.setClip(0,0,320,240);
		                    if(blinkTimer > 5 && blinkTimer < 25)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 25 && blinkTimer < 45)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(blinkTimer >= 45 && blinkTimer < 65)
		                    {
		                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    if(++blinkTimer == 200) blinkTimer = 0;
		                }
		                break;
		            case 3:
		            	switch(subMode) {
			            	case 1:
			            		// Whether player 0 has the turn decides whose group is used;
			            		// otherwise player 1's is.
			            		if(players[0].active) {
			            			if(((j1 != 0) && (balls[j1].group == players[0].group) && (balls[j1].onTable)))
					                {
					                    graphics.setClip(0,0,320,240);
					                    if(blinkTimer > 5 && blinkTimer < 25)
					                    {
					                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
					                    } else
					                    if(blinkTimer >= 25 && blinkTimer < 45)
					                    {
					                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
					                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
					                    } else
					                    if(blinkTimer >= 45 && blinkTimer < 65)
					                    {
					                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
					                    }
					                    if(++blinkTimer == 200) blinkTimer = 0;
					                } else if((players[0].group == 3) && ((j1 == 8))) {
					                	 graphics.setClip(0,0,320,240);
							                    if(blinkTimer > 5 && blinkTimer < 25)
							                    {
							                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
							                    } else
							                    if(blinkTimer >= 25 && blinkTimer < 45)
							                    {
							                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
							                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
							                    } else
							                    if(blinkTimer >= 45 && blinkTimer < 65)
							                    {
							                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
							                    }
							                    if(++blinkTimer == 100) blinkTimer = 0;
					                }
			            		}else {
			            			if(((j1 != 0) && (balls[j1].group == players[1].group) && (balls[j1].onTable)))
					                {
					                    graphics.setClip(0,0,320,240);
					                    if(blinkTimer > 5 && blinkTimer < 25)
					                    {
					                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
					                    } else
					                    if(blinkTimer >= 25 && blinkTimer < 45)
					                    {
					                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
					                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
					                    } else
					                    if(blinkTimer >= 45 && blinkTimer < 65)
					                    {
					                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
					                    }
					                    if(++blinkTimer == 200) blinkTimer = 0;
					                } else if((players[1].group == 3) && ((j1 == 8))) {
					                	 graphics.setClip(0,0,320,240);
							                    if(blinkTimer > 5 && blinkTimer < 25)
							                    {
							                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
							                    } else
							                    if(blinkTimer >= 25 && blinkTimer < 45)
							                    {
							                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
							                        graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
							                    } else
							                    if(blinkTimer >= 45 && blinkTimer < 65)
							                    {
							                        graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
							                    }
							                    if(++blinkTimer == 100) blinkTimer = 0;
					                }
			            		}
			            		break;
			            	case 2:
			            		if(players[0].active) {
			            			if(((balls[j1].group == players[0].group) && (balls[j1].onTable)))
									{
										graphics.setClip(0,0,320,240);
										if(blinkTimer > 5 && blinkTimer < 25)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
										} else
										if(blinkTimer >= 25 && blinkTimer < 45)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
											graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
										} else
										if(blinkTimer >= 45 && blinkTimer < 65)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
										}
										if(++blinkTimer == 200) blinkTimer = 0;
									} 
			            		}else {
			            			if(((balls[j1].group == players[1].group) && (balls[j1].onTable)))
									{
										graphics.setClip(0,0,320,240);
										if(blinkTimer > 5 && blinkTimer < 25)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
										} else
										if(blinkTimer >= 25 && blinkTimer < 45)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
											graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
										} else
										if(blinkTimer >= 45 && blinkTimer < 65)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
										}
										if(++blinkTimer == 200) blinkTimer = 0;
									} 
			            		}
			            		
			            		break;
			            	case 3:
			            		if(players[0].active) {
			            			// As in modes -10 and 5, group names a single ball index
			            			// here, not a group.
			            			if((j1 == players[0].group && (balls[j1].onTable)))
									{
										graphics.setClip(0,0,320,240);
										if(blinkTimer > 5 && blinkTimer < 25)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
										} else
										if(blinkTimer >= 25 && blinkTimer < 45)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
											graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
										} else
										if(blinkTimer >= 45 && blinkTimer < 65)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
										}
										if(++blinkTimer == 100) blinkTimer = 0;
									} 
			            		}else {
			            			if((j1 == players[1].group && (balls[j1].onTable)))
									{
										graphics.setClip(0,0,320,240);
										if(blinkTimer > 5 && blinkTimer < 25)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
										} else
										if(blinkTimer >= 25 && blinkTimer < 45)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
											graphics.drawImage(GameCanvas.markerImages[1], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[1].getHeight() >> 1 ), 0);
										} else
										if(blinkTimer >= 45 && blinkTimer < 65)
										{
											graphics.drawImage(GameCanvas.markerImages[0], FixedMath.toInt(balls[j1].posX) - (GameCanvas.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toInt(balls[j1].posY)) - (GameCanvas.markerImages[0].getHeight() >> 1 ), 0);
										}
										if(++blinkTimer == 100) blinkTimer = 0;
									}  
			            		}
			            		
			            		break;
		            	}
		            	
		            	break;
	                }
	            }
	            else
	            if((j1 != 0) && !balls[j1].onTable)
	            {
	                boolean flag1 = false;
	                for(int l2 = 0; l2 < ignoredIds.length; l2++)
	                    if(balls[j1].number == ignoredIds[l2])
	                    {
	                        flag1 = true;
	                        break;
	                    }
	
	                if(flag1)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }

	        graphics.setClip(0, 0, 320, 240);
	        // The aim path and the overlay come after the balls so they are drawn on top of them.
	        drawAimPath(graphics);
       
	        if(game.isDemo)
	            game.drawOverlay(graphics);
	
	        if(mode == -10){
	            switch(selection)
	            {
	            case 3: // '\003'
	                // blink flips on every paint, so the selection rectangle shows on every other
	                // frame.
	                game.blink = !game.blink;
	                if(game.blink)
	                {
	                    // setColor ignores the top byte of the value, so -1 gives white.
	                    graphics.setColor(-1);
	                    graphics.drawRect(15, 237, 43, 43);
	                }
	                break;
	
	            case 4: // '\004'
	                game.blink = !game.blink;
	                if(game.blink)
	                {
	                    graphics.setColor(-1);
	                    graphics.drawRect(3, 215, 69, 65);
	                }
	                break;
	            }
	            if(selection > 0){
	            	// When selection is above 0, a message box is drawn at the bottom with the
	            	// idle key icon above its right corner.
	            	// Laid out for the 240x320 screen like the canvas's own tutorial box (paintPanel2).
	            	game.drawAvatarFront(graphics, 240 - game.panelImage.getWidth(), (320 - game.panelHeight2) - game.panelImage.getHeight());
		            game.drawPanelFrame(graphics, (240 - game.panelWidth) >> 1, 320 - game.panelHeight2, game.panelWidth, game.panelHeight2, 3);
		            // The clip is two font lines tall less one pixel, so only two lines of the
		            // message show at once. Lines are placed from the box top minus scrollLine
		            // lines. With a 16-pixel font the clip is 31 pixels high, and scrollLine 2
		            // brings lines 2 and 3 into view.
		            graphics.setClip(2, 320 - game.panelHeight2 + 5, 240, (graphics.getFont().getHeight() << 1) - 1);
		            for(int k3 = 0; k3 < game.tutorialLines.length; k3++) {
		            	// Anchor 17 is HCENTER | TOP, so each line is centred on x = 120.
		            	GameCanvas.drawWhiteText(game.tutorialLines[k3], 120, ((320 - game.panelHeight2 + 5) - (game.lineScroll * graphics.getFont().getHeight())) + (k3 * (graphics.getFont().getHeight())), 17, graphics);
		            }
		        }
	        } 
    		break;
    	
    	
    	case 8:
	    	renderFrame(graphics);
	
	        for(int k1 = 0; k1 < actorCount; k1++)
	        {
	            if(balls[k1].onTable)
	                balls[k1].drawShadow(graphics);
	            // moveActor runs for every ball, on or off the table, right after that ball's
	            // shadow is drawn. So the shadows show where the balls were before this step, and
	            // the balls drawn in the next loop show where they are after it.
	            moveActor(balls[k1]);
	        }
	
	        graphics.setClip(0, 0, 320, 240);
        
	        for(int l1 = 0; l1 < actorCount; l1++){
	            if(balls[l1].onTable)
	            {
	                balls[l1].draw(graphics);
	                graphics.setClip(0, 0, 320, 240);
	                
	                // Only balls with speed above 20000 get a trail, and the hit effect is drawn
	                // only inside this block.
	                if(balls[l1].speed > 20000) {
	                    graphics.setClip(0, 0, 320, 240);
	                    
	                    // trail behind a fast ball
	                    for(int l3 = 0; l3 < 3; l3++)
	                    {
	                        // Each of the three trail copies sits one more velocity step behind
	                        // the ball. The velocity is scaled before the conversion to pixels.
	                        // The clip is a 7×7 cell at that spot, and the image is shifted left
	                        // by 7 pixels per step, so copy n shows columns 7n to 7n+6 of the
	                        // trail strip. Copy 2, for example, is drawn 14 pixels left of its
	                        // clip and shows columns 14–20.
	                        graphics.setClip(cameraX + (FixedMath.toInt(balls[l1].posX - balls[l1].vx * (l3 + 1)) - 4), 240 - FixedMath.toInt(balls[l1].posY - balls[l1].vy * (l3 + 1)), 7, 7);
	                       
	                        graphics.drawImage(GameCanvas.trailImage, cameraX + (FixedMath.toInt(balls[l1].posX - balls[l1].vx * (l3 + 1)) - 4 - l3 * 7), 240 - FixedMath.toInt(balls[l1].posY - balls[l1].vy * (l3 + 1)), 0);
	                       
	                    }
	
	                    if(GameCanvas.showHit) {
	                    	// The hit image holds two 13-pixel frames side by side. At hitFrame 0
	                    	// the first is shown. At hitFrame 1 the image is moved 13 pixels left
	                    	// so the second shows, and showHit is cleared. For any other hitFrame
	                    	// nothing is drawn and showHit stays set.
	                    	if(GameCanvas.hitFrame == 0) {
	                    		graphics.setClip(cameraX + (GameCanvas.hitX - 7), 240 - GameCanvas.hitY - 7, 13, 13);
	                    		graphics.drawImage(GameCanvas.hitImage, cameraX + (GameCanvas.hitX - 7), 240 - GameCanvas.hitY - 7, 0);
	                    	}else if(GameCanvas.hitFrame == 1) {
	                    		graphics.setClip(cameraX + (GameCanvas.hitX - 7), 240 - GameCanvas.hitY - 7, 13, 13);
	                    		graphics.drawImage(GameCanvas.hitImage, cameraX + ((GameCanvas.hitX - 13) - 7), 240 - GameCanvas.hitY - 7, 0);
	                    		GameCanvas.showHit = false;
	                    	}
	                    }
	                }
	
	            } else
	            if((l1 != 0) && !balls[l1].onTable)
	            {
	                boolean onLeftSide = false;
	                for(int i4 = 0; i4 < ignoredIds.length; i4++)
	                    if(balls[l1].number == ignoredIds[i4])
	                    {
	                        onLeftSide = true;
	                        break;
	                    }
	
	                if(onLeftSide)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        	
	        }
	        
	        // hitFrame advances once per paint in this phase, whether or not a hit was drawn.
	        GameCanvas.hitFrame++;
	
	        break;
	        
	   case 9:
	    	renderFrame(graphics);
	        for(int i2 = 0; i2 < actorCount; i2++)
	        {
	            if(balls[i2].onTable)
	                balls[i2].drawShadow(graphics);
	        }
	
	        for(int j2 = 0; j2 < actorCount; j2++)
	            if(balls[j2].onTable)
	                balls[j2].draw(graphics);
	            else
	            if((j2 != 0) && !balls[j2].onTable)
	            {
	                boolean flag3 = false;
	                for(int j4 = 0; j4 < ignoredIds.length; j4++)
	                    if(balls[j2].number == ignoredIds[j4])
	                    {
	                        flag3 = true;
	                        break;
	                    }
	
	                if(flag3)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	
	         drawMarkers(graphics);
	
	         graphics.setClip(0, 0, 320, 240);
	         // Frames 0 and 4 draw the rectangle white (0xFFFFFF); every other frame draws it red
	         // (0xFF0000). frame is not changed in this method.
	         if(frame == 0 || frame == 4){
	        	 // Both rectangles are 93 pixels wide at x = 72 + offsetX and end at screen row
	        	 // 206. The tall one starts at 240 − 226 = 14 and is 192 high. The short one
	        	 // starts at 240 − 34 − 40 = 166 and is 40 high.
	        	 if(game.itemBought[1]) {
		        	graphics.setColor(16777215);
		    		graphics.drawRect(origin[0] + game.offsetX + 1,240 - cueStart[1],93,192);
		    	}else {
		    		graphics.setColor(16777215);
		    		graphics.drawRect(origin[0] + game.offsetX + 1,240 - cueStart[0] - 40,93,40); 
		    	}
	         }else{
	        	 if(game.itemBought[1]) {
		        	graphics.setColor(16711680);
		    		graphics.drawRect(origin[0] + game.offsetX + 1,240 - cueStart[1],93,192);
		    	}else {
		    		graphics.setColor(16711680);
		    		graphics.drawRect(origin[0] + game.offsetX + 1,240 - cueStart[0] - 40,93,40); 
		    	}
	         }
	         break;
	         
	   case 10:
		   	
	        switch(mode)
	        {
	           case 1:    
	           case 2:
	        case 4:
	        case 5:
	            // Modes 1, 2, 4 and 5 use drawPanels; mode 3 draws its own layout below.
	            drawPanels(graphics);
	            break;
	            
		    case 3:
	        	
	        	graphics.setClip(0,0,320,240);
            	graphics.setColor(16777215);
            	graphics.drawImage(game.background, 0, 0, 0);
            	int m1=0;
        		// m is the panel height. Arrows are centred in it with (m − arrow height) >> 1,
        		// where the minus binds before the shift. With m = 30 and a 10-pixel arrow, the
        		// offset is 10.
        		int m = game.panelImages[1].getHeight();
        		switch(subMode)
	        	{
	        	case 0:
	        		// The player with the turn gets the selectable button on the left and the key hint
	        		// on the right; otherwise the two sides swap.
	        		if(players[0].active){
	        			GameCanvas.drawMirrored(graphics, game.panelImages[1], 0,30 + game.lookImage.getHeight() - m, 0);
	        			graphics.drawImage(resultImages[0], game.lookImage.getWidth()+5,30 + game.lookImage.getHeight() - m + (m - resultImages[0].getHeight() >> 1), 0);
		        		if(game.isMale)
		        			game.drawFrontAvatar(graphics,0,27);
		        		else
		        			game.drawSideAvatar(graphics,0,27);
		        		graphics.drawImage(game.panelImages[0], 320 -  game.panelImages[0].getWidth(), m + 20 + game.lookImage.getHeight(), 0);
		        		graphics.drawImage(resultImages[1], 320 -  game.panelImages[0].getWidth() + 25, m + 20 + game.lookImage.getHeight() + (m - resultImages[0].getHeight() >> 1), 0);
		        		// The key icon shows its idle image while keyTimer is below 5, and the
		        		// active one from 5 on.
		        		if(game.animFrame < 5)
		        			game.drawAvatarFront(graphics, 320 - game.panelImage.getWidth() - 5, 20 + m + m - 3);
		        		else
		        			game.drawAvatarSide(graphics, 320 - game.panelImage.getWidth() - 5, 20 + m + m - 3);
	        		}else{
	        			GameCanvas.drawMirrored(graphics, game.panelImages[1], 0,30 + game.lookImage.getHeight() - m, 0);
	        			graphics.drawImage(resultImages[0], game.lookImage.getWidth()+5,30 + game.lookImage.getHeight() - m + (m - resultImages[0].getHeight() >> 1), 0);
	        			if(game.animFrame < 5)
	        				game.drawAvatarFront(graphics, 0, 27);
		        		else
		        			game.drawAvatarSide(graphics, 0, 27);
		        		graphics.drawImage(game.panelImages[0], 320 -  game.panelImages[0].getWidth(), m + 20 + game.lookImage.getHeight(), 0);
		        		graphics.drawImage(resultImages[1], 320 -  game.panelImages[0].getWidth() + 25, m + 20 + game.lookImage.getHeight() + (m - resultImages[0].getHeight() >> 1), 0);
		        		if(game.isMale)
		        			game.drawFrontAvatar(graphics,320 - game.lookImage.getWidth()-5,20 + m + m - 3);
		        		else
		        			game.drawSideAvatar(graphics,320 - game.lookImage.getWidth()-5,20 + m + m - 3);
	        		}
	        		game.drawCornerButtons(graphics,true,true);
	        		// subMode 0 and subModes 1–3 draw the same layout.
	        		break;
	        	case 1:
	        	case 2:
	        	case 3:
	        		if(players[0].active){
	        			GameCanvas.drawMirrored(graphics, game.panelImages[1], 0,30 + game.lookImage.getHeight() - m, 0);
	        			graphics.drawImage(resultImages[0], game.lookImage.getWidth()+5,30 + game.lookImage.getHeight() - m + (m - resultImages[0].getHeight() >> 1), 0);
		        		if(game.isMale)
		        			game.drawFrontAvatar(graphics,0,27);
		        		else
		        			game.drawSideAvatar(graphics,0,27);
		        		graphics.drawImage(game.panelImages[0], 320 -  game.panelImages[0].getWidth(), m + 20 + game.lookImage.getHeight(), 0);
		        		graphics.drawImage(resultImages[1], 320 -  game.panelImages[0].getWidth() + 25, m + 20 + game.lookImage.getHeight() + (m - resultImages[0].getHeight() >> 1), 0);
		        		if(game.animFrame < 5)
		        			game.drawAvatarFront(graphics, 320 - game.panelImage.getWidth() - 5, 20 + m + m - 3);
		        		else
		        			game.drawAvatarSide(graphics, 320 - game.panelImage.getWidth() - 5, 20 + m + m - 3);
	        		}else{
	        			GameCanvas.drawMirrored(graphics, game.panelImages[1], 0,30 + game.lookImage.getHeight() - m, 0);
	        			graphics.drawImage(resultImages[0], game.lookImage.getWidth()+5,30 + game.lookImage.getHeight() - m + (m - resultImages[0].getHeight() >> 1), 0);
	        			if(game.animFrame < 5)
	        				game.drawAvatarFront(graphics, 0, 27);
		        		else
		        			game.drawAvatarSide(graphics, 0, 27);
		        		graphics.drawImage(game.panelImages[0], 320 -  game.panelImages[0].getWidth(), m + 20 + game.lookImage.getHeight(), 0);
		        		graphics.drawImage(resultImages[1], 320 -  game.panelImages[0].getWidth() + 25, m + 20 + game.lookImage.getHeight() + (m - resultImages[0].getHeight() >> 1), 0);
		        		if(game.isMale)
		        			game.drawFrontAvatar(graphics,320 - game.lookImage.getWidth()-5,20 + m + m - 3);
		        		else
		        			game.drawSideAvatar(graphics,320 - game.lookImage.getWidth()-5,20 + m + m - 3);
	        		}
	        		game.drawCornerButtons(graphics,true,true);
		    }
	        
	    }

	       // This message box appears only for screenType 1, once messageState is 0 and tickCount
	       // has reached 44. It applies to every mode in phase 10, not just mode 3.
	       if(game.state == 1)
	        	if(GameCanvas.messageState == 0 && game.cameraY >= 44)
	        	{
	        		game.drawAvatarSide(graphics, 0, (320 - game.panelHeight2) - game.panelImage.getHeight());
			        game.drawPanelFrame(graphics, (240 - game.panelWidth) >> 1, 320 - game.panelHeight2, game.panelWidth, game.panelHeight2, 1);
			        graphics.setClip(2, 320 - game.panelHeight2 + 5, 240, (graphics.getFont().getHeight() << 1) - 1);
			        for(int k3 = 0; k3 < game.tutorialLines.length; k3++) {
			        	GameCanvas.drawWhiteText(game.tutorialLines[k3], 120, ((320 - game.panelHeight2 + 5) - (game.lineScroll * graphics.getFont().getHeight())) + (k3 * (graphics.getFont().getHeight())), 17, graphics);
			        }
	        	}
	          
	
	        break;
	        
	   case 11:
        	
	        renderFrame(graphics);
	        for(int j = 0; j < actorCount; j++)
	        {
	            if(balls[j].onTable)
	                balls[j].drawShadow(graphics);
	        }
	
	        for(int l = 0; l < actorCount; l++) {
	            if(balls[l].onTable)
	            {
	                balls[l].draw(graphics);
	
	                if(balls[l].speed > 20000)
	                {
	                    graphics.setClip(cameraX + FixedMath.toInt(balls[l].posX - balls[l].vx) - 4, 240 - FixedMath.toInt(balls[l].posY - balls[l].vy), 7, 7);
	                    graphics.drawImage(GameCanvas.trailImage, cameraX + FixedMath.toInt(balls[l].posX - balls[l].vx) - 4, 240 - FixedMath.toInt(balls[l].posY - balls[l].vy), 0);
	                    graphics.setClip(0, 0, 320, 240);
	                }
	
	            } else
	            if((l != 0) && !balls[l].onTable)
	            {
	                boolean onLeftSide = false;
	                for(int j1b = 0; j1b < ignoredIds.length; j1b++)
	                    if(balls[l].number == ignoredIds[j1b])
	                    {
	                        onLeftSide = true;
	                        break;
	                    }
	
	                if(onLeftSide)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }
	        if(game.itemBought[3]){
	        	graphics.setClip(0, 0, 320, 240);
	        	game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 4);
	        	// The wrap width is boxWidth − 110, which leaves 10 pixels inside each side of the
	        	// box. The box is boxWidth − 90 wide and starts at x = 45. With boxWidth 300, the
	        	// box is 210 wide and text wraps at 190.
	        	game.drawTextLines(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, GameCanvas.wrapText("还有一次击球机会", (game.panelWidth - 110), GameCanvas.menuFont, '\n'));
	        	// This return leaves paint before the shared tail at the end of the method. For
	        	// this frame finishFrame is not called, and neither the mode -10 soft keys nor the
	        	// menu overlay are drawn.
	        	return;
	        }else{
	        	if(canShoot){
		           // Message types 0 and 1 show currentLine, while types 5 and 6 show
		           // labels[nextFrame], so nextFrame must be a valid index into labels. Any other
		           // type draws no box.
		           switch(game.menuKind){
		           case 0:
		        	   graphics.setClip(0, 0, 320, 240);
		        	   game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 2);
		        	   game.drawTextLines(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, GameCanvas.wrapText(currentLine, (game.panelWidth - 110), GameCanvas.menuFont, '\n'));
		        	   break;
		           case 1:
		        	   graphics.setClip(0, 0, 320, 240);
		        	   game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 1);
		        	   game.drawTextLines(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, GameCanvas.wrapText(currentLine, (game.panelWidth - 110), GameCanvas.menuFont, '\n'));
		        	   break;
		           case 5:
		        	   graphics.setClip(0, 0, 320, 240);
		        	   game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 1);
		        	   game.drawTextLines(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, GameCanvas.wrapText(labels[nextFrame], (game.panelWidth - 110), GameCanvas.menuFont, '\n'));
		        	   break;
		           case 6:
		        	   graphics.setClip(0, 0, 320, 240);
		        	   game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 2);
		        	   game.drawTextLines(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, GameCanvas.wrapText(labels[nextFrame], (game.panelWidth - 110), GameCanvas.menuFont, '\n'));
		        	   break;
		           }
	           }else
	           {
	               // When canShoot is false, labels[nextFrame] is always shown. Entry 43 in mode 3
	               // uses box style 1; every other case uses style 2.
	               if(mode == 3)
	               {
	                   if(nextFrame == 43)
	                   {
	                	   graphics.setClip(0, 0, 320, 240);
	                	   game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 1);
	                	   game.drawTextLines(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, GameCanvas.wrapText(labels[nextFrame], (game.panelWidth - 110), GameCanvas.menuFont, '\n'));
	                   } else
	                   {
	                	   graphics.setClip(0, 0, 320, 240);
	                	   game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 2);
	                	   game.drawTextLines(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, GameCanvas.wrapText(labels[nextFrame], (game.panelWidth - 110), GameCanvas.menuFont, '\n'));
	                   }
	               } else{
	            	   graphics.setClip(0, 0, 320, 240);
	            	   game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 2);
	            	   game.drawTextLines(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, GameCanvas.wrapText(labels[nextFrame], (game.panelWidth - 110), GameCanvas.menuFont, '\n'));
	               }
	           }
	        }
	        
	
	        if(loaded)
	        {}
	        break;
        
	   case 12:
		   	
	        renderFrame(graphics);
	        for(int k = 0; k < actorCount; k++){
	            if(balls[k].onTable)
	                balls[k].drawShadow(graphics);
	        }
	
	        for(int i1 = 0; i1 < actorCount; i1++)
	        {
	            if(balls[i1].onTable)
	                balls[i1].draw(graphics);
	            else
	            if((i1 != 0) && !balls[i1].onTable)
	            {
	                boolean flag1 = false;
	                for(int j2 = 0; j2 < ignoredIds.length; j2++)
	                    if(balls[i1].number == ignoredIds[j2])
	                    {
	                        flag1 = true;
	                        break;
	                    }
	
	                if(flag1)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }
	       
	        graphics.setClip(0, 0, 320, 240);
	        
	        drawItemIcon(graphics);
	        
	        String msg = "";
	        // The first-move box is drawn whenever armed is set, but text is chosen only when cursorY2
	        // is 0 and charging is set; otherwise the box shows an empty string. Mode 3 names
	        // player 1 and player 2, while other modes name the player and the opponent. In both
	        // cases active2 picks which one moves first.
	        if(armed)
	        {
	            if(mode != 3)
	            {
	                if(cursorY2 == 0 && active2 && charging)
	                {
	                    msg = "玩家先手";
	                } else
	                if(cursorY2 == 0 && !active2 && charging)
	                {
	                    msg = "对方先手";
	                }
	            } else
	            if(cursorY2 == 0 && active2 && charging)
	            {
	                msg = "玩家1先手";
	            } else
	            if(cursorY2 == 0 && !active2 && charging)
	            {
	                msg = "玩家2先手";
	            }
	            graphics.setClip(0, 0, 320, 240);
	    	    game.drawPanelFrame(graphics, 45, 160, game.panelWidth - 90, game.panelHeight2, 4);
	    	    graphics.setColor(-1);
	    	    // The text is centred in the box: x = 45 + (boxWidth − 90) / 2, and y places the
	    	    // font line midway in boxHeight. With boxWidth 300, the centre is at x = 150.
	    	    GameCanvas.drawWhiteText(msg, 45 + ((game.panelWidth - 90) >> 1), 160 + ((game.panelHeight2 - GameCanvas.menuFont.getHeight()) >> 1), 17, graphics);
	        }
	
	        if(loaded)
	        {}
	        break;
	        
	   case 13:
        	
	        renderFrame(graphics);
	        for(int j = 0; j < actorCount; j++)
	        {
	            if(balls[j].onTable)
	                balls[j].drawShadow(graphics);
	        }
	
	        for(int l = 0; l < actorCount; l++) {
	            if(balls[l].onTable)
	            {
	                balls[l].draw(graphics);
	
	                if(balls[l].speed > 20000)
	                {
	                    graphics.setClip(cameraX + FixedMath.toInt(balls[l].posX - balls[l].vx) - 4, 240 - FixedMath.toInt(balls[l].posY - balls[l].vy), 7, 7);
	                    graphics.drawImage(GameCanvas.trailImage, cameraX + FixedMath.toInt(balls[l].posX - balls[l].vx) - 4, 240 - FixedMath.toInt(balls[l].posY - balls[l].vy), 0);
	                    graphics.setClip(0, 0, 320, 240);
	                }
	
	            } else
	            if((l != 0) && !balls[l].onTable)
	            {
	                boolean onLeftSide = false;
	                for(int j1c = 0; j1c < ignoredIds.length; j1c++)
	                    if(balls[l].number == ignoredIds[j1c])
	                    {
	                        onLeftSide = true;
	                        break;
	                    }
	
	                if(onLeftSide)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }
	
	        graphics.setClip(0, 0, 320, 240);
	
	        if(loaded)
	        {}
	        break;
	        
	   case 50:
		   renderFrame(graphics);
			for(int i = 0; i < actorCount; i++)
			{
				if(balls[i].onTable)
					balls[i].drawShadow(graphics);
			}
	
			for(int j = 0; j < actorCount; j++)
			{
				if(balls[j].onTable)
					balls[j].draw(graphics);
				else if(j != 0 && !balls[j].onTable)
				{
					boolean onLeftSide = false;
					for(int k = 0; k < ignoredIds.length; k++)
					{
						if(balls[j].number != ignoredIds[k])
							continue;
						onLeftSide = true;
						break;
					}
	
					if(onLeftSide)
						graphics.setClip(42 + game.offsetX, 303, 105, 29);
					else
						graphics.setClip(155 + game.offsetX, 303, 105, 29);
				}
			}
	
			break;
	   default:
		   break;
    	}

        // This tail runs after every phase except when phase 11 returns early. finishFrame is
        // called last, after all drawing for the frame.
        if(mode == -10)
            game.drawCornerButtons(graphics, false, true);
        if (game.skillMode)
            game.drawOverlay(graphics);
        game.finishFrame();
    }

  /**
   * Draws the direction marker behind ball 0 (or behind balls[baseIndex2 + baseIndex] in mode 1),
   * turned to face ball 0's direction.
   */
  private void drawDirection(Graphics graphics) {
    int displacement;
    
    // This is 4 while there are at most four balls, otherwise half the count rounded down: 6 balls
    // give 3, 10 give 5.
    displacement = ballCount > 4? ballCount >> 1: 4;
    int tipX;
    int tipY;
    

    int drawX = 0, drawY = 0;
    // Any mode other than -10, 1, 2, 4 and 5 leaves drawX and drawY at 0. Speed x is negated but y
    // is not, so the marker lands behind the ball on screen even though ball y runs upward.
    switch (mode) {

    case -10: 
      drawX = balls[0].screenX + (FixedMath.toInt(FixedMath.mul(-balls[0].vx, courtOffset + FixedMath.toFixed(displacement))));
      tipX = FixedMath.mul(-balls[0].vx, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      drawY = balls[0].screenY + (FixedMath.toInt(FixedMath.mul(balls[0].vy, courtOffset + FixedMath.toFixed(displacement))));
      tipY = FixedMath.mul(balls[0].vy, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      break;
    
    case 2:
    case 4:
    case 5: 
      drawX = balls[0].screenX + (FixedMath.toInt(FixedMath.mul(-balls[0].vx, courtOffset + FixedMath.toFixed(displacement))));
      tipX = FixedMath.mul(-balls[0].vx, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      drawY = balls[0].screenY + (FixedMath.toInt(FixedMath.mul(balls[0].vy, courtOffset + FixedMath.toFixed(displacement))));
      tipY = FixedMath.mul(balls[0].vy, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      break;
    
    case 1: 
      drawX = balls[baseIndex2 + baseIndex].screenX + (FixedMath
          .toInt(FixedMath
              .mul(-balls[baseIndex2 + baseIndex].vx, courtOffset + FixedMath.toFixed(displacement))));
      tipX = FixedMath.mul(-balls[baseIndex2 + baseIndex].vx, courtOffset
          + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      drawY = balls[ballIndex].screenY + (FixedMath
          .toInt(FixedMath
              .mul(balls[baseIndex2 + baseIndex].vy, courtOffset + FixedMath.toFixed(displacement))));
      tipY = FixedMath.mul(balls[baseIndex2 + baseIndex].vy, courtOffset
          + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      break;
    }
    // The angle is picked per quadrant from the signs of ball 0's direction, so a zero component counts as
    // positive on that axis.
    int mag1 = FixedMath.abs(balls[0].vy / 46); 
    int ang1 = FixedMath.abs(balls[0].vx / 46); 
    int diff = (mag1 + ang1 - 90) / 2; 
    int dirAngle;
    if (balls[0].vy >= 0) {
      if (balls[0].vx >= 0)
       
        dirAngle = 270 - (ang1 - diff);
      else
       
        dirAngle = 360 - (mag1 - diff);
    } else {
      if (balls[0].vx >= 0)
        
        dirAngle = 90 + FixedMath.abs(ang1 - diff);
      else
        
        dirAngle = 90 - (ang1 - diff);
    }
    drawRotatedFrame(graphics, drawX, drawY, dirAngle);
  }

  /**
   * Maps an angle from 0 to 360 degrees onto animation sequences 0 to 60 in 3-degree steps, and
   * mirrors the sprite in the second and third quadrants. animator must be set before the first
   * call.
   */
  private void drawRotatedFrame(Graphics graphics, int x, int y, int angle) {
    // The three images are loaded on the first call only and kept in game.arrowFrames.
    if (game.arrowFrames == null) {
      game.arrowFrames = new Image[3];
      for (int i = 0; i < game.arrowFrames.length; i++) {
        game.arrowFrames[i] = GameCanvas.loadImage("/shop/daoju/qg" + i + ".png");
      }
    }
    animator.animation.images = game.arrowFrames;
    // Resets the clip to the full 320x240 screen so a clip left by earlier drawing cannot cut the
    // marker.
    graphics.setClip(0, 0, 320, 240);
    byte b;
    // b is the quadrant and animIndex the 3-degree step inside it, 0 to 29. For example, 135 gives
    // b 1 and index 15, 200 gives b 2 and index 36 mirrored, and 300 gives b 3 and index 50
    // unmirrored.
    b = (byte) (angle / 90); 
    animator.animIndex = (byte) (angle / 3 - b * 30);
    if (b == 0) {
      animator.animIndex = (byte) (29 - animator.animIndex);

      if (angle == 90)
        animator.animIndex = 0;

      animator.mirror = 0; 
      
    } else if (b == 1) {
      animator.mirror = 1; 
    } else if (b == 2) {
      animator.mirror = 1;
      animator.animIndex = (byte) (30 + animator.animIndex);
      if (angle == 180)
        animator.animIndex = 30;
    } else if (b == 3) {
      animator.mirror = 0; 
      animator.animIndex = (byte) (60 - animator.animIndex); 
      if (angle == 270)
        animator.animIndex = 60;
    }
    // 360 falls outside every quadrant branch, so it keeps the previous mirror setting and is
    // forced onto sequence 30.
    if (angle == 360) {
      animator.animIndex = 30; 
      
    }
    int frameX = x + game.offsetX;
    boolean flip = false;
    if (animator.mirror == 0) {
      flip = false;
    } else if (animator.mirror == 1) {
      flip = true;
    }
    // each sequence holds pairs of (duration, frame)
    short frameCount = (short) (animator.animation.sequences[animator.animIndex].length >> 1);
    if (animator.animIndex < animator.animation.sequences.length) {
      // Wraps to the first frame at the end of a sequence. This also covers a switch to a shorter
      // sequence.
      if (animator.frameIndex >= frameCount) {
        animator.frameIndex = 0;
      }
      if (animator.frameIndex < frameCount) {
        animator.frameDelay = (byte) animator.animation.sequences[animator.animIndex][animator.frameIndex << 1];
        drawFrame(graphics, animator.animation,
            animator.animation.sequences[animator.animIndex][(animator.frameIndex << 1) + 1],
            frameX + animator.offsetX, y + animator.offsetY, flip, 0);
        // A frame with delay d is drawn on d calls (frameTick 1 to d) before frameIndex advances.
        // Resetting to 1 rather than 0 keeps that count at d.
        if (animator.frameTick < animator.frameDelay) {
          animator.frameTick++;
          return;
        }
        animator.frameTick = 1;
        animator.frameIndex++;
      }
    }
  }

  /**
   * Draws the backdrop and, in modes 1, 2, 4 and 5, the two side panels with their arrows, the
   * icon and the rally count. Other modes get the backdrop only.
   */
  private void drawPanels(Graphics graphics) {
    
    int panelHeight = game.panelImages[1].getHeight();
    graphics.drawImage(game.background, 0, 0, 0);
    switch (mode) {
    case 1: 
      
      // The icon goes on player 0's side and the count on the opposite side; the else branch swaps
      // them.
      if (players[0].active) {
        
        GameCanvas.drawMirrored(graphics, game.panelImages[1], 0, 30 + game.lookImage.getHeight() - panelHeight, 0);

        // (panelHeight - arrow height) >> 1 centres the arrow on the panel, e.g. a 30-pixel panel
        // and a 20-pixel arrow give 5. Both arrows are centred using resultImages[0]'s height.
        graphics.drawImage(resultImages[0], game.lookImage.getWidth() + 5,
            30 + game.lookImage.getHeight() - panelHeight + ((panelHeight - resultImages[0].getHeight()) >> 1), 0);

        if (game.isMale)
          game.drawFrontAvatar(graphics, 0, 27);
        else
          game.drawSideAvatar(graphics, 0, 27);

        graphics.drawImage(game.panelImages[0], 320 - game.panelImages[0].getWidth(),
            panelHeight + 20 + game.lookImage.getHeight(), 0);

        

        graphics.drawImage(resultImages[1], 320 - game.panelImages[0].getWidth() + 25,
            panelHeight + 20 + game.lookImage.getHeight() + ((panelHeight - resultImages[0].getHeight()) >> 1), 0);
        // Fewer than 5 rallies use the short count drawing, and 5 or more use the long one.
        if (game.animFrame < 5)
          game.drawAvatarFront(graphics, 320 - game.panelImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
        else
          game.drawAvatarSide(graphics, 320 - game.panelImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
      } else {
        
        GameCanvas.drawMirrored(graphics, game.panelImages[1], 0, 30 + game.lookImage.getHeight() - panelHeight, 0);

        graphics.drawImage(resultImages[0], game.lookImage.getWidth() + 5,
            30 + game.lookImage.getHeight() - panelHeight + ((panelHeight - resultImages[0].getHeight()) >> 1), 0);

        if (game.animFrame < 5)
          game.drawAvatarFront(graphics, 0, 27);
        else
          game.drawAvatarSide(graphics, 0, 27);
        
        graphics.drawImage(game.panelImages[0], 320 - game.panelImages[0].getWidth(),
            panelHeight + 20 + game.lookImage.getHeight(), 0);


        graphics.drawImage(resultImages[1], 320 - game.panelImages[0].getWidth() + 25,
            panelHeight + 20 + game.lookImage.getHeight() + ((panelHeight - resultImages[0].getHeight()) >> 1), 0);
        if (game.isMale)
          game.drawFrontAvatar(graphics, 320 - game.lookImage.getWidth() - 5,
              panelHeight + 20 + panelHeight - 3);
        else
          game.drawSideAvatar(graphics, 320 - game.lookImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
      }
    
      game.drawCornerButtons(graphics, true, true); 
      break;

    case 2:
    case 4:
    case 5:
      
      
      if (players[0].active) {
       
        GameCanvas.drawMirrored(graphics, game.panelImages[1], 0, 30 + game.lookImage.getHeight() - panelHeight, 0);

        graphics.drawImage(resultImages[0], game.lookImage.getWidth() + 5,
            30 + game.lookImage.getHeight() - panelHeight + ((panelHeight - resultImages[0].getHeight()) >> 1), 0);

        if (game.isMale)
          game.drawFrontAvatar(graphics, 0, 27);

        else
          game.drawSideAvatar(graphics, 0, 27);

        graphics.drawImage(game.panelImages[0], 320 - game.panelImages[0].getWidth(),
            panelHeight + 20 + game.lookImage.getHeight(), 0);

       

        graphics.drawImage(resultImages[1], 320 - game.panelImages[0].getWidth() + 25,
            panelHeight + 20 + game.lookImage.getHeight() + ((panelHeight - resultImages[0].getHeight()) >> 1), 0);
        if (game.animFrame < 5)
          game.drawAvatarFront(graphics, 320 - game.panelImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
        else
          game.drawAvatarSide(graphics, 320 - game.panelImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
      } else {
       
        GameCanvas.drawMirrored(graphics, game.panelImages[1], 0, 30 + game.lookImage.getHeight() - panelHeight, 0);

        graphics.drawImage(resultImages[0], game.lookImage.getWidth() + 5,
            30 + game.lookImage.getHeight() - panelHeight + ((panelHeight - resultImages[0].getHeight()) >> 1), 0);

        if (game.animFrame < 5)
          game.drawAvatarFront(graphics, 0, 27);
        else
          game.drawAvatarSide(graphics, 0, 27);
       
        graphics.drawImage(game.panelImages[0], 320 - game.panelImages[0].getWidth(),
            panelHeight + 20 + game.lookImage.getHeight(), 0);

       

        graphics.drawImage(resultImages[1], 320 - game.panelImages[0].getWidth() + 25,
            panelHeight + 20 + game.lookImage.getHeight() + ((panelHeight - resultImages[0].getHeight()) >> 1), 0);
        if (game.isMale)
          game.drawFrontAvatar(graphics, 320 - game.lookImage.getWidth() - 5,
              panelHeight + 20 + panelHeight - 3);
        else
          game.drawSideAvatar(graphics, 320 - game.lookImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
      }
      game.drawCornerButtons(graphics, true, true); 
      break;
    }

    // Restores the full-screen clip so the helpers above cannot leave a narrowed clip for the next
    // drawing step.
    graphics.setClip(0, 0, 320, 240); 

  }

  /**
   * Draws the coin slice chosen by animFrame2 (1 to 8) between two 9x9 markers. A value of 0 shows
   * only the markers.
   */
  private void drawItemIcon(Graphics graphics) {
    
    switch (animFrame2) {
    case 0:
      break;

    case 1:
      // Each slice's x offset centres it at startPos[0] + 6: a 10-wide slice sits at +1, a 20-wide
      // one at -4 and a 26-wide one at -7.
      ScreenUtil.drawClippedImage(graphics, coinImage, 51, 0, 23, 27, startPos[0] - 10 + 5 + game.offsetX, 105);
      break;

    case 2:
      ScreenUtil.drawClippedImage(graphics, coinImage, 134, 0, 10, 27, startPos[0] - 10 + 11 + game.offsetX,
          105);
      break;

    case 3:
      ScreenUtil.drawClippedImage(graphics, coinImage, 94, 0, 20, 27, startPos[0] - 10 + 6 + game.offsetX, 105);
      break;

    case 4:
      ScreenUtil.drawClippedImage(graphics, coinImage, 25, 0, 26, 27, startPos[0] - 10 + 3 + game.offsetX, 105);
      break;

    case 5:
      ScreenUtil.drawClippedImage(graphics, coinImage, 74, 0, 20, 27, startPos[0] - 10 + 6 + game.offsetX, 105);
      break;

    case 6:
      ScreenUtil.drawClippedImage(graphics, coinImage, 144, 0, 10, 27, startPos[0] - 10 + 11 + game.offsetX,
          105);
      break;

    case 7:
      ScreenUtil.drawClippedImage(graphics, coinImage, 114, 0, 20, 27, startPos[0] - 10 + 6 + game.offsetX, 105);
      break;

    case 8:

      ScreenUtil.drawClippedImage(graphics, coinImage, 0, 0, 25, 27, startPos[0] - 10 + 4 + game.offsetX, 105);
      break;
    }

    // The upper marker's top sits 10 pixels above the coin's top at 105. The lower one starts at
    // 133, leaving one blank row under the 27-pixel coin.
    ScreenUtil.drawClippedImage(graphics, arrowImage, 23, 27, 9, 9, startPos[0] - 10 + 11 + game.offsetX, 105 - 10);
    ScreenUtil.drawClippedImage(graphics, arrowImage, 13, 27, 9, 9, startPos[0] - 10 + 11 + game.offsetX, 105 + 28);
  }

  /**
   * Compares the squared distance with the squared radius sum, which avoids a square root.
   * Touching circles (equal values) count as not within.
   */
  private static boolean withinRadius(int ax, int ay, int radiusA,
                                      int bx, int by, int radiusB) {
    int dx = FixedMath.sub(bx, ax);
    int dy = FixedMath.sub(by, ay);
    int sumRadius = FixedMath.add(radiusA, radiusB);

    int distSq = FixedMath.add(FixedMath.mul(dx, dx),
        FixedMath.mul(dy, dy));
    int radiusSum = FixedMath.mul(sumRadius, sumRadius);
    
    return (distSq < radiusSum ? true : false);
  }

  /**
   * Returns 1 to 4 for the bound the point (i1, i2) crosses, 5 when a ball in a pocket zone is
   * aimed outside that pocket's mouth, and 0 otherwise. Every bound is shifted by courtOffset, and
   * the first test that matches wins, so x bounds take priority over y. Reads targetIndex and
   * ballBufferA.
   */
  private int getCollisionSide(int i1, int i2) {

    // These plain bound checks use y limits 34 and 226 and apply only while the target ball is in
    // no pocket zone.
    if (FixedMath.sub(i1, courtOffset) < FixedMath.toFixed(origin[0])
        && getZone(balls[targetIndex]) == 0)
      return 1;

    
    
    else if (FixedMath.add(i1, courtOffset) > FixedMath.toFixed(origin[1])
        && getZone(balls[targetIndex]) == 0)
      return 2;

    else if (FixedMath.sub(i2, courtOffset) < FixedMath.toFixed(cueStart[0])
        && getZone(balls[targetIndex]) == 0)
      return 3;

    else if (FixedMath.add(i2, courtOffset) > FixedMath.toFixed(cueStart[1])
        && getZone(balls[targetIndex]) == 0)
      return 4;

    
    

    // Near each corner or side band, only the sides away from the ball's own position are tested,
    // so the cushion it sits against is not reported.
    if (balls[targetIndex].posX < FixedMath.toFixed(origin[0]) + courtOffset
        && balls[targetIndex].posY < FixedMath.toFixed(240 - cueStart[1]) + courtOffset) {
      if (FixedMath.add(i1, courtOffset) >= FixedMath.toFixed(origin[1])) {
        return 2;
      }

      else if (FixedMath.add(i2, courtOffset) >= FixedMath.toFixed(240 - cueStart[0])) {
        return 4;
      }
    }

    if (balls[targetIndex].posX > FixedMath.toFixed(origin[1]) - courtOffset
        && balls[targetIndex].posY < FixedMath.toFixed(240 - cueStart[1]) + courtOffset) {

      if (FixedMath.add(i1, courtOffset) <= FixedMath.toFixed(origin[0])) {
        return 1;
      }
      else if (FixedMath.add(i2, courtOffset) >= FixedMath.toFixed(240 - cueStart[0])) {
        return 4;
      }
    }

    if (balls[targetIndex].posX < FixedMath.toFixed(origin[0]) + courtOffset
        && balls[targetIndex].posY > FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {

      if (FixedMath.add(i1, courtOffset) >= FixedMath.toFixed(origin[1])) {
        return 2;
      } else if (FixedMath.add(i2, courtOffset) <= FixedMath.toFixed(240 - cueStart[1])) {
        return 3;
      }
    }

    if (balls[targetIndex].posX > FixedMath.toFixed(origin[1]) - courtOffset
        && balls[targetIndex].posY > FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {

      if (FixedMath.add(i1, courtOffset) <= FixedMath.toFixed(origin[0])) {
        return 1;
      } else if (FixedMath.add(i2, courtOffset) <= FixedMath.toFixed(240 - cueStart[1])) {
        return 3;
      }
    }

    if (balls[targetIndex].posX < FixedMath.toFixed(origin[0]) + courtOffset
        && balls[targetIndex].posY > FixedMath.toFixed(240 - cueStart[1]) + courtOffset
        && balls[targetIndex].posY < FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {

      if (FixedMath.add(i1, courtOffset) >= FixedMath.toFixed(origin[1])) {
        return 2;
      }

      else if (FixedMath.add(i2, courtOffset) <= FixedMath.toFixed(240 - cueStart[1])) {
        return 3;
      } else if (FixedMath.add(i2, courtOffset) >= FixedMath.toFixed(240 - cueStart[0])) {
        return 4;
      }
    }

    
    

    if (balls[targetIndex].posX > FixedMath.toFixed(origin[1]) - courtOffset
        && balls[targetIndex].posY > FixedMath.toFixed(240 - cueStart[1]) + courtOffset
        && balls[targetIndex].posY < FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {

      
      if (FixedMath.add(i1, courtOffset) <= FixedMath.toFixed(origin[0])) {
        return 1;
      }

      
      else if (FixedMath.add(i2, courtOffset) <= FixedMath.toFixed(240 - cueStart[1])) {
        return 3;
      } else if (FixedMath.add(i2, courtOffset) >= FixedMath.toFixed(240 - cueStart[0])) {
        return 4;
      }
    }

    // nothing to do while the buffered ball lies strictly inside the cushions
    if (ballBufferA.posX > FixedMath.toFixed(origin[0]) + courtOffset
        && ballBufferA.posX < FixedMath.toFixed(origin[1]) - courtOffset
        && ballBufferA.posY > FixedMath.toFixed(240 - cueStart[1]) + courtOffset
        && ballBufferA.posY < FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {
      return 0;
    }
    
    // Zone n aims at the mouth between the two points of cushionPoints[n-1], and 5 means the aim
    // misses it. Zone 0 falls through to 0.
    switch (getZone(balls[targetIndex])) {

    case 1:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[0][0][0]), FixedMath.toFixed(240
          - cushionPoints[0][0][1]), FixedMath.toFixed(cushionPoints[0][1][0]), FixedMath.toFixed(240
          - cushionPoints[0][1][1]));

      if (!((-cueAimY > distY && (-cueAimY > 0) && (cueAimX < maxY))))
        return 5;
      break;

    case 2:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[1][0][0]), FixedMath.toFixed(240
          - cushionPoints[1][0][1]), FixedMath.toFixed(cushionPoints[1][1][0]), FixedMath.toFixed(240
          - cushionPoints[1][1][1]));

      if (!((-cueAimY > distY) && (cueAimY < maxX)))
        return 5;
      break;
    case 3:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[2][0][0]), FixedMath.toFixed(240
          - cushionPoints[2][0][1]), FixedMath.toFixed(cushionPoints[2][1][0]), FixedMath.toFixed(240
          - cushionPoints[2][1][1]));

      if (!(((-cueAimY > distY) && (-cueAimY > 0) && (cueAimX > maxY)))) {
        return 5;
      }
      break;

    
    case 4:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[3][0][0]), FixedMath.toFixed(240
          - cushionPoints[3][0][1]), FixedMath.toFixed(cushionPoints[3][1][0]), FixedMath.toFixed(240
          - cushionPoints[3][1][1]));
      if (!(((-cueAimY < distY) && (-cueAimY < 0) && (cueAimX < maxY))))
        return 5;
      break;
    case 5:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[4][0][0]), FixedMath.toFixed(240
          - cushionPoints[4][0][1]), FixedMath.toFixed(cushionPoints[4][1][0]), FixedMath.toFixed(240
          - cushionPoints[4][1][1]));
      if (!((-cueAimY < distY) && (cueAimY > maxX)))
        return 5;
      break;
    
    case 6:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[5][0][0]), FixedMath.toFixed(240
          - cushionPoints[5][0][1]), FixedMath.toFixed(cushionPoints[5][1][0]), FixedMath.toFixed(240
          - cushionPoints[5][1][1]));
      if (!(((-cueAimY < distY) && (-cueAimY < 0) && (cueAimX > maxY))))
        return 5;
      break;
    
    case 0:
      break;
    }
    
    return 0;
  }

  /**
   * Sets maxX and maxY to the unit vector from the ball toward (i1, i2). distY becomes the x
   * offset toward (i3, i4) divided by that same dist.
   */
  private void setTrajectory(Ball ball, int i1, int i2, int i3, int i4) {
    dist = Geometry.distance(ball.posX, ball.posY, i1, i2);
    maxX = FixedMath.div(FixedMath.sub(i1, ball.posX), dist);
    maxY = FixedMath.div(FixedMath.sub(i2, ball.posY), dist);

    Geometry.distance(ball.posX, ball.posY, i3, i4);
    distY = FixedMath.div(FixedMath.sub(i3, ball.posX), dist);
  }

  /**
   * Returns the first matching pocket zone in order 1 to 6, or 0 if none matches. Zones 1, 3, 4
   * and 6 are within distance 73728 of a corner built from cornerXs and cornerYs. Zones 2 and 5
   * are side bands: x lies past a cushion and y lies strictly within 10 of 240 - cornerYs[1], i.e.
   * between 120 and 140.
   */
  private int getZone(Ball ball) {
    
    

    if (Geometry.distance(FixedMath.toFixed(cornerXs[0]), FixedMath.toFixed(240 - cornerYs[0]),
        ball.posX, ball.posY) < 73728) {
      return 1;
    }
    
    if (ball.posX < FixedMath.toFixed(origin[0]) + courtOffset
        && ball.posY < FixedMath.toFixed(240 - cornerYs[1] + 10)
        && ball.posY > FixedMath.toFixed(240 - cornerYs[1] - 10)) {
      return 2;
    }

    
    if (Geometry.distance(FixedMath.toFixed(cornerXs[0]), FixedMath.toFixed(240 - cornerYs[2]),
        ball.posX, ball.posY) < 73728) {
      return 3;
    }
    
    if (Geometry.distance(FixedMath.toFixed(cornerXs[1]), FixedMath.toFixed(240 - cornerYs[0]),
        ball.posX, ball.posY) < 73728) {
      return 4;
    }

    if (ball.posX > FixedMath.toFixed(origin[1]) - courtOffset
        && ball.posY < FixedMath.toFixed(240 - cornerYs[1] + 10)
        && ball.posY > FixedMath.toFixed(240 - cornerYs[1] - 10)) {
      return 5;
    }
    
    if (Geometry.distance(FixedMath.toFixed(cornerXs[1]), FixedMath.toFixed(240 - cornerYs[2]),
        ball.posX, ball.posY) < 73728) {
      return 6;
    }

    return 0;
  }

    /**
     * Draws a two-frame hand sprite over the ball being aimed. frame2 0 uses the left half of
     * handImage and 1 the right half; any other value draws nothing. The sprite sits 10 units up
     * and left of the ball, and modes not listed draw no hand.
     */
    private void drawMarkers(Graphics graphics) {
        switch (mode) {
            case -10:
                if (frame2 == 0) {
                    ScreenUtil.drawClippedImage(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                }
                if (frame2 == 1) {
                    ScreenUtil.drawClippedImage(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                }
                break;
            case 1:
                if (frame2 == 0) {
                    ScreenUtil.drawClippedImage(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[ballIndex].screenX - 10 + game.offsetX, balls[ballIndex].screenY - 10);
                }
                if (frame2 == 1) {
                    ScreenUtil.drawClippedImage(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[ballIndex].screenX - 10 + game.offsetX, balls[ballIndex].screenY - 10);
                }
                break;
            case 2:
            case 4:
            case 5:
                if (frame2 == 0) {
                    ScreenUtil.drawClippedImage(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                }
                if (frame2 == 1) {
                    ScreenUtil.drawClippedImage(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                }
                break;
            case 3:
                switch (subMode) {
                    case 0:
                        if (turn == 1) {
                            if (frame2 == 0) {
                                ScreenUtil.drawClippedImage(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[baseIndex2 + baseIndex].screenX - 10 + game.offsetX, balls[baseIndex2 + baseIndex].screenY - 10);
                            }
                            if (frame2 == 1) {
                                ScreenUtil.drawClippedImage(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[baseIndex2 + baseIndex].screenX - 10 + game.offsetX, balls[baseIndex2 + baseIndex].screenY - 10);
                            }
                        }
                        if (turn == 0) {
                            if (frame2 == 0) {
                                ScreenUtil.drawClippedImage(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[ballIndex].screenX - 10 + game.offsetX, balls[ballIndex].screenY - 10);
                            }
                            if (frame2 == 1) {
                                ScreenUtil.drawClippedImage(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[ballIndex].screenX - 10 + game.offsetX, balls[ballIndex].screenY - 10);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        if (frame2 == 0) {
                            ScreenUtil.drawClippedImage(graphics, handImage, 0, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
                        }
                        if (frame2 == 1) {
                            ScreenUtil.drawClippedImage(graphics, handImage, handImage.getWidth() >> 1, 0, handImage.getWidth() >> 1, handImage.getHeight(), balls[0].screenX - 10 + game.offsetX, balls[0].screenY - 10);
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
                        if (turn == 0) {
                            px = balls[ballIndex].screenX + FixedMath.toInt(FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(spread)));
                            FixedMath.mul(cueAimY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                            py = balls[ballIndex].screenY + FixedMath.toInt(FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(spread)));
                            FixedMath.mul(cueAimX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(spread));
                        }
                        if (turn == 1) {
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
                        if (turn == 0) {
                            ballBufferA.setPosition(balls[ballIndex].screenX, balls[ballIndex].screenY);
                        }
                        if (turn == 1) {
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
        while ((bounceZone = getCollisionSide(ballBufferA.posX, ballBufferA.posY)) == 0) {
            ballBufferA.posX += stepX;
            ballBufferA.posY += stepY;

            if (GameCanvas.bonusActive) {
                if (GameCanvas.bonusState == 1) {
                    // The target is tested with 57344 as its radius instead of courtOffset, and
                    // only while GameCanvas.bonusActive is set and targetState is 1.
                    if (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, target.posX, target.posY, 57344)) {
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
                        if (balls[i].onTable) {
                            if (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[i].posX, balls[i].posY, courtOffset)) {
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
                        if (balls[i].onTable) {
                            if (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[i].posX, balls[i].posY, courtOffset)) {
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
                        if (balls[i].onTable) {
                            if (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[i].posX, balls[i].posY, courtOffset)) {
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
                            // turn: ballIndex for player 0, baseIndex2 + baseIndex for
                            // player 1. Any other turn records no contact.
                            for (int i = 1; i <= baseIndex << 1; i++) {
                                if (balls[i].onTable) {
                                    if (turn == 0) {
                                        if (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[i].posX, balls[i].posY, courtOffset)) {
                                            if (i != ballIndex) {
                                                hitIndex = i;
                                                cooldown = 1200;
                                                break;
                                            }
                                        }
                                    }
                                    if (turn == 1) {
                                        if (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[i].posX, balls[i].posY, courtOffset)) {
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
                                if (balls[i].onTable) {
                                    if (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[i].posX, balls[i].posY, courtOffset)) {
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
                if (GameCanvas.bonusActive) {
                    if (GameCanvas.bonusState == 1) {
                        while (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, target.posX, target.posY, 57344)) {
                            ballBufferA.posX -= FixedMath.div(stepX, courtOffset);
                            ballBufferA.posY -= FixedMath.div(stepY, courtOffset);
                        }
                    }
                }
                break;
            } else if (hitIndex != 0) {
                // Same back-off against the touched ball, again using courtOffset as its radius.
                while (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[hitIndex].posX, balls[hitIndex].posY, courtOffset)) {
                    ballBufferA.posX -= FixedMath.div(stepX, courtOffset);
                    ballBufferA.posY -= FixedMath.div(stepY, courtOffset);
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
                    ballBufferA.posX = FixedMath.toFixed(origin[0]) + courtOffset;
                    stepX = -stepX;
                    break;
                case 2:
                    ballBufferA.posX = FixedMath.toFixed(origin[1]) - courtOffset;
                    stepX = -stepX;
                    break;
                case 3:
                    // Top and bottom limits come from cueStart (34 and 226); left and right come
                    // from origin (71 and 164).
                    ballBufferA.posY = FixedMath.toFixed(cueStart[0]) + courtOffset;
                    stepY = -stepY;
                    break;
                case 4:
                    ballBufferA.posY = FixedMath.toFixed(cueStart[1]) - courtOffset;
                    stepY = -stepY;
                    break;
                case 5:
                    ballBufferA.posX = balls[targetIndex].posX;
                    ballBufferA.posY = balls[targetIndex].posY;
            }
        }

        ballBufferA.update();

        int hidden = 0;

        // The probe is hidden when it lies outside the table area or inside a side pocket gap
        if ((ballBufferA.posX < FixedMath.toFixed(81) || ballBufferA.posX > FixedMath.toFixed(155)) && (ballBufferA.posY > FixedMath.toFixed(215) || ballBufferA.posY < FixedMath.toFixed(44)) || ballBufferA.posY > FixedMath.toFixed(120) && ballBufferA.posY < FixedMath.toFixed(140) && (ballBufferA.posX <= FixedMath.toFixed(origin[0] + 5) || ballBufferA.posX >= FixedMath.toFixed(origin[1] - 5))) {
            hidden = 1;
        }

        if (hidden == 0) {
            // In zone 5 the probe sits on the ball at targetIndex, so no ring is drawn there.
            if (bounceZone != 5) {
                graphics.drawArc(ballBufferA.screenX - 3 + game.offsetX, ballBufferA.screenY - 3, 6, 6, 0, 360);
            }
        }

        // The guide line runs from the probe back to the shooting ball, chosen by the same mode,
        // subMode and turn rules as the probe start.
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
                        if (turn == 0) {
                            graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, balls[ballIndex].screenX + game.offsetX, balls[ballIndex].screenY);
                        }
                        if (turn == 1) {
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
                    if (GameCanvas.bonusActive) {
                        if (GameCanvas.bonusState == 1) {
                            dx = target.posX - ballBufferA.posX;
                            dy = target.posY - ballBufferA.posY;

                            int diffX = 0;
                            int diffY = 0;

                            switch (mode) {
                                case -10:
                                    diffX = balls[0].posX - target.posX;
                                    diffY = balls[0].posY - target.posY;
                                    break;
                                case 1:
                                    diffX = balls[ballIndex].posX - target.posX;
                                    diffY = balls[ballIndex].posY - target.posY;
                                    break;
                                case 2:
                                case 4:
                                case 5:
                                    diffX = balls[0].posX - target.posX;
                                    diffY = balls[0].posY - target.posY;
                                    break;
                                case 3:
                                    switch (subMode) {
                                        case 0:
                                            if (turn == 0) {
                                                diffX = balls[ballIndex].posX - target.posX;
                                                diffY = balls[ballIndex].posY - target.posY;
                                            }
                                            if (turn == 1) {
                                                diffX = balls[baseIndex2 + baseIndex].posX - target.posX;
                                                diffY = balls[baseIndex2 + baseIndex].posY - target.posY;
                                            }
                                            break;
                                        case 1:
                                        case 2:
                                        case 3:
                                            diffX = balls[0].posX - target.posX;
                                            diffY = balls[0].posY - target.posY;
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

                            int cueX = balls[0].posX;
                            int cueY = balls[0].posY;
                            int cueNewX = target.posX;
                            int cueNewY = target.posY;
                            int dyLine = FixedMath.sub(cueNewY, cueY);
                            int dxLine = FixedMath.sub(cueNewX, cueX);

                            int cross = FixedMath.sub(FixedMath.mul(cueY, dxLine), FixedMath.mul(cueX, dyLine));

                            // Distance of the probe from the cue-to-target line
                            int distFromLine = FixedMath.div(Math.abs(FixedMath.add(FixedMath.sub(FixedMath.mul(dyLine, ballBufferA.posX), FixedMath.mul(dxLine, ballBufferA.posY)), cross)), FixedMath.sqrt(FixedMath.add(FixedMath.mul(dyLine, dyLine), FixedMath.mul(dxLine, dxLine))));

                            dx = target.posX - ballBufferA.posX;
                            dy = target.posY - ballBufferA.posY;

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
                    dx = balls[hitIndex].posX - ballBufferA.posX;
                    dy = balls[hitIndex].posY - ballBufferA.posY;

                    int diffX = 0;
                    int diffY = 0;

                    switch (mode) {
                        case -10:
                            diffX = balls[0].posX - balls[hitIndex].posX;
                            diffY = balls[0].posY - balls[hitIndex].posY;
                            break;
                        case 1:
                            diffX = balls[ballIndex].posX - balls[hitIndex].posX;
                            diffY = balls[ballIndex].posY - balls[hitIndex].posY;
                            break;
                        case 2:
                        case 4:
                        case 5:
                            diffX = balls[0].posX - balls[hitIndex].posX;
                            diffY = balls[0].posY - balls[hitIndex].posY;
                            break;
                        case 3:
                            switch (subMode) {
                                case 0:
                                    if (turn == 0) {
                                        diffX = balls[ballIndex].posX - balls[hitIndex].posX;
                                        diffY = balls[ballIndex].posY - balls[hitIndex].posY;
                                    }
                                    if (turn == 1) {
                                        diffX = balls[baseIndex2 + baseIndex].posX - balls[hitIndex].posX;
                                        diffY = balls[baseIndex2 + baseIndex].posY - balls[hitIndex].posY;
                                    }
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    diffX = balls[0].posX - balls[hitIndex].posX;
                                    diffY = balls[0].posY - balls[hitIndex].posY;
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
                } else if (ballBufferA.posX != balls[targetIndex].posX || ballBufferA.posY != balls[targetIndex].posY) {
                    graphics.drawLine(ballBufferA.screenX + game.offsetX, ballBufferA.screenY, ballBufferA.screenX + FixedMath.toInt(FixedMath.mul(stepX, FixedMath.toFixed(5 + level))) + game.offsetX, ballBufferA.screenY + FixedMath.toInt(FixedMath.mul(-stepY, FixedMath.toFixed(5 + level))));
                }
            }
        }
    }

	/**
	 * Traces the aim line of the given ball: a probe starts at the ball's position and
	 * steps along its direction until it reaches a wall, the pocket, another ball or the
	 * bonus target, then is pulled back out of any overlap. When the bonus target is hit,
	 * the aim direction is recomputed from the target towards the stopping point.
	 */
	private void moveActor(Ball la)
	{
		if(la.speed > 0 && la.onTable)
		{
			cueAimY = -la.vx;
			cueAimX = la.vy;
			switch(mode)
			{
			case -10:
				ballBufferA.setPosition(la.screenX, la.screenY);
				break;
			case 1:
				ballBufferA.setPosition(balls[ballIndex].screenX, balls[ballIndex].screenY);
				break;
			case 2:
			case 4:
			case 5:
				ballBufferA.setPosition(la.screenX, la.screenY);
				break;
			case 3:
			{
				switch(subMode)
				{
				case 0:
					if(turn == 0)
					{
						ballBufferA.setPosition(balls[ballIndex].screenX, balls[ballIndex].screenY);
					}
					if(turn == 1)
					{
						// With turn 1, the aiming ball is at baseIndex2 + baseIndex instead
						// of ballIndex.
						ballBufferA.setPosition(balls[baseIndex2 + baseIndex].screenX, balls[baseIndex2 + baseIndex].screenY);
					}
					break;
				case 3:
				case 2:
				case 1:
					ballBufferA.setPosition(la.screenX, la.screenY);
					break;
				}
				break;
			}
			default:
				break;
			}
			// The rotation above is undone here, so the step is the ball's own direction scaled by
			// courtOffset. The back-off loops divide by courtOffset again to retreat in finer
			// steps.
			int stepX = FixedMath.mul(-cueAimY, courtOffset);
			int stepY = FixedMath.mul(cueAimX, courtOffset);
			// Cleared on every trace so that a miss leaves 0.
			hitIndex = 0;
			int side;
			// Only a wall or pocket stop ends this loop with side nonzero; a break on a hit leaves
			// side at 0, so the clamp below is skipped for hits.
			for(;(side = getCollisionSide(ballBufferA.posX, ballBufferA.posY)) == 0;)
			{
				ballBufferA.posX += stepX;
				ballBufferA.posY += stepY;
				// The bonus test runs before the ball scan, so a ball hit found on the same step
				// overwrites the 100 and the ball takes precedence.
				if(GameCanvas.bonusActive && GameCanvas.bonusState == 1 && withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, target.posX, target.posY, 57344))
				{
					// 100 marks the bonus target rather than a ball index, so actorCount must stay
					// at or below 100 for the marker to stay unambiguous.
					hitIndex = 100;
					cooldown = 1200;
				}
				switch(mode)
				{
				case -10:
							// Index 0 is never tested as a hit, and only balls on the table with
							// another number count.
							for(int m = 1; m < actorCount; m++)
							{
								if(!balls[m].onTable || balls[m].number == la.number || !withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset))
								{
									continue;
								}
								hitIndex = m;
								cooldown = 1200;
								break;
							}

					break;
				case 1:
							// This scan covers indices 1 to baseIndex*2 (baseIndex 3 gives 1..6)
							// and skips the aiming ball by index instead of by number.
							for(int m = 1; m <= baseIndex << 1; m++)
							{
								if(!balls[m].onTable || !withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset) || m == ballIndex)
								{
									continue;
								}
								hitIndex = m;
								cooldown = 1200;
								break;
							}

					break;
				case 2:
				case 4:
				case 5:
							for(int m = 1; m < actorCount; m++)
							{
								if(!balls[m].onTable || balls[m].number == la.number ||  !withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset))
								{
									continue;
								}
								hitIndex = m;
								cooldown = 1200;
								break;
							}
					break;
				case 3:

					switch(subMode)
					{
					case 0:
								for(int m = 1; m <= baseIndex << 1; m++)
								{
									if(!balls[m].onTable)
									{
										continue;
									}
									if(turn == 0 && withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset) && m != ballIndex)
									{
										hitIndex = m;
										cooldown = 1200;
										break;
									}
									if(turn == 1 && withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset) && m != baseIndex2 + baseIndex)
									{
										hitIndex = m;
										cooldown = 1200;
										break;
									}
								}

						break;
					case 3:
					case 2:
					case 1:
								for(int m = 1; m < actorCount; m++)
								{
									if(!balls[m].onTable)
									{
										continue;
									}
									if(balls[m].number == la.number)
									{
										continue;
									}
									if(!withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset))
									{
										continue;
									}
									hitIndex = m;
									cooldown = 1200;
									break;
								}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				if(hitIndex == 100)
				{
					if(GameCanvas.bonusActive && GameCanvas.bonusState == 1)
					{
						// Both coordinates move back on each pass: posX in the body, posY in the
						// update clause.
						for(; withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, target.posX, target.posY, 57344); ballBufferA.posY -= FixedMath.div(stepY, courtOffset))
						{
							ballBufferA.posX -= FixedMath.div(stepX, courtOffset);
						}

					}
					break;
				}
				if(hitIndex == 0)
				{
					continue;
				}
				while (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[hitIndex].posX, balls[hitIndex].posY, courtOffset))
				{
					ballBufferA.posX -= FixedMath.div(stepX, courtOffset);
					ballBufferA.posY -= FixedMath.div(stepY, courtOffset);
				}
				break;
			}
			// Clamp the probe to the wall (1-4) or the pocket (5) it reached
			if(side != 0)
			{
				// Wall and pocket stops get their own cooldown, while ball and bonus hits set
				// 1200.
				cooldown = 0x800;
				switch(side)
				{
				case 1:
					// origin holds the x limits and cueStart the y limits; each wall clamp puts
					// the probe one courtOffset inside that limit.
					ballBufferA.posX = FixedMath.toFixed(origin[0]) + courtOffset;
					break;
				case 2:
					ballBufferA.posX = FixedMath.toFixed(origin[1]) - courtOffset;
					break;
				case 3:
					ballBufferA.posY = FixedMath.toFixed(cueStart[0]) + courtOffset;
					break;
				case 4:
					ballBufferA.posY = FixedMath.toFixed(cueStart[1]) - courtOffset;
					break;
				case 5:
					// Side 5 snaps the probe onto balls[targetIndex].
					ballBufferA.posX = balls[targetIndex].posX;
					ballBufferA.posY = balls[targetIndex].posY;
					break;
				default:
					break;
				}
			}
			// Screen coordinates are refreshed only once the final position, including any clamp,
			// is set.
			ballBufferA.update();
			if(hitIndex == 100 && GameCanvas.bonusActive && GameCanvas.bonusState == 1)
			{
				dx = target.posX - ballBufferA.posX;
				dy = target.posY - ballBufferA.posY;
				int ddx = 0;
				int ddy = 0;
				switch(mode)
				{
				case -10:
					ddx = la.posX - target.posX;
					ddy = la.posY - target.posY;
					break;
				case 1:
					ddx = la.posX - target.posX;
					ddy = la.posY - target.posY;
					break;
				case 2:
				case 4:
				case 5:
					ddx = la.posX - target.posX;
					ddy = la.posY - target.posY;
					break;
				case 3:
					switch(subMode)
					{
					case 0:
						if(turn == 0)
						{
							ddx = la.posX - target.posX;
							ddy = la.posY - target.posY;
						}
						if(turn == 1)
						{
							ddx = la.posX - target.posX;
							ddy = la.posY - target.posY;
						}
						break;
					case 3:
					case 2:
					case 1:
						ddx = la.posX - target.posX;
						ddy = la.posY - target.posY;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				int len1 = FixedMath.sqrt(FixedMath.mul(dx, dx) + FixedMath.mul(dy, dy));
				int len2 = FixedMath.sqrt(FixedMath.mul(ddx, ddx) + FixedMath.mul(ddy, ddy));
				aimX = FixedMath.div(dx, len1);
				aimY = FixedMath.div(dy, len1);
				int ux = FixedMath.div(ddx, len2);
				int uy = FixedMath.div(ddy, len2);
				aimX = ux;
				aimY = uy;
				dx = target.posX - ballBufferA.posX;
				dy = target.posY - ballBufferA.posY;
				len1 = FixedMath.sqrt(FixedMath.mul(-dx, -dx) + FixedMath.mul(-dy, -dy));
				aimX = FixedMath.div(-dx, len1);
				aimY = FixedMath.div(-dy, len1);
			}
		}
	}

	/**
	 * Renders the background, the blinking aim marker (in modes 1 and 3 with sub mode 0, until
	 * the match end releases its images) and, when active, the bonus effect animation.
	 */
	private void renderFrame(Graphics graphics)
	{
			graphics.setClip(0, 0, 320, 240);
			game.paintGame(graphics, game.offsetX);
			graphics.setClip(0, 0, 320, 240);
			graphics.setClip(0, 0, 320, 240);
			if((mode == 1 || mode == 3 && subMode == 0) && aimImage != null)
			{
				graphics.drawImage(aimImage, startPos[0] - (aimImage.getWidth() >> 1) + game.offsetX, startPos[1] - (aimImage.getWidth() >> 1), 0);
				// The marker appears only while aimDistanceA is between 0 and 36863.
				if(aimDistanceA < 36864 && aimDistanceA >= 0)
				{
					// Frame 3 shows while animFrame is 18-19, 12-13 or 5-7, and frame 2 shows
					// otherwise.
					if(animFrame < 20 && animFrame > 17 || animFrame < 14 && animFrame > 11 || animFrame < 8 && animFrame > 4)
					{
						graphics.drawImage(animFrames2[3], startPos[0] - (animFrames2[3].getHeight() >> 1) + game.offsetX, startPos[1] - (animFrames2[3].getHeight() >> 1), 0);
					} else
					{
						graphics.drawImage(animFrames2[2], startPos[0] - (animFrames2[2].getHeight() >> 1) + game.offsetX, startPos[1] - (animFrames2[2].getHeight() >> 1), 0);
					}
				}
			}
			if(GameCanvas.bonusActive)
			{
				int x = GameCanvas.bonusX + game.offsetX;
				int y = GameCanvas.bonusY;
				graphics.setClip(0, 0, 320, 240);
				switch(GameCanvas.bonusState)
				{
				case 0:
					GameCanvas.bonusFrame = 0;
					graphics.drawImage(GameCanvas.bonusImages[0], x, y, 0);
					break;
				case 1:
					// Image 2 is drawn 2 pixels down and right first, so the sprite covers it.
					graphics.drawImage(GameCanvas.bonusImages[2], x + 2, y + 2, 0);
					graphics.drawImage(GameCanvas.bonusImages[GameCanvas.bonusFrame], x, y, 0);
					GameCanvas.bonusFrame = 0;
					break;
				case 2:
					// The base image cycles through frames 0-2 while images 3 and 4 alternate.
					graphics.drawImage(GameCanvas.bonusImages[GameCanvas.bonusFrame % 3], x, y, 0);
					// Anchor 17 is HCENTER | TOP. The subtraction binds before the shift, so with
					// heights 40 and 20 the overlay sits 10 pixels down.
					graphics.drawImage(GameCanvas.bonusImages[3 + GameCanvas.bonusFrame % 2], x + (GameCanvas.bonusImages[0].getWidth() >> 1), y + (GameCanvas.bonusImages[0].getHeight() - GameCanvas.bonusImages[3].getHeight() >> 1), 17);
					GameCanvas.bonusFrame++;
					// Wrapping keeps the counter small; both modulo lookups stay in range either
					// way.
					if(GameCanvas.bonusFrame > 100)
					{
						GameCanvas.bonusFrame = 0;
					}
					break;
				}
			}
	}

    protected final void handleEvent(byte newState, byte releaseMode) {
        try {
            // releaseMode 10 drops references to per-match arrays, players, balls and images so
            // that the System.gc() call at the end can reclaim them. After this, players, balls,
            // ballImages and collider must be rebuilt before the scene is used again.
            switch (releaseMode) {
                case 10:
                    this.ballPositions = null;
                    this.animFrames = null;
                    this.ballXs = null;
                    this.ballYs = null;
                    this.ballSpeeds = null;
                    this.hitTimes = null;
                    this.hitDelays = null;
                    this.hitBalls = null;
                    this.pocketedBalls = null;
                    this.labels = null;
                    this.players[0] = null;
                    this.players[1] = null;

                    for (int i = 0; i < this.actorCount; ++i) {
                        this.balls[i] = null;
                    }

                    this.game.statsImage = null;
                    this.game.statsDigits = null;
                    this.game.panelImages = null;
                    this.ballBufferA = null;
                    this.ghostBall = null;
                    this.pocketBall = null;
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
                            ++this.baseIndex2;
                            this.targetIndex = (byte) (this.baseIndex2 + this.baseIndex);
                            this.animFrame = 20;
                            // aimDistanceA score bands: 0x11000 up to 102400 gives 5, 36864 up to
                            // 0x11000 gives 10, and 0 up to 36864 gives 15. A negative value, or
                            // 102400 and above, scores nothing.
                            if (this.aimDistanceA < 102400 && this.aimDistanceA >= 0x11000) {
                                this.firstScore += 5;
                            }

                            if (this.aimDistanceA < 0x11000 && this.aimDistanceA >= 36864) {
                                this.firstScore += 10;
                            }

                            if (this.aimDistanceA < 36864 && this.aimDistanceA >= 0) {
                                this.firstScore += 15;
                            }

                            // The second player's balls come after the first player's in balls[],
                            // at baseIndex2 + baseIndex. The cursor is advanced
                            // before this index is used.
                            this.balls[this.baseIndex2 + this.baseIndex].onTable = true;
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
                            this.balls[0].onTable = true;
                            break;
                        default:
                            break;
                    }
                    // Hands the turn to player 1. The spin point goes back to the centre of the
                    // canvas's spin panel, 33,256, rather than to cueStart.
                    this.hasSnapshot = false;
                    this.firstPocketCount = 0;
                    this.turn = 1;
                    this.players[0].active = false;
                    this.players[1].active = true;
                    this.aiming = false;
                    this.phase2 = 0;
                    this.cueX = 33;
                    this.cueY = 256;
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
                    this.animFrame = 20;
                    switch (this.mode) {
                        case -10:
                            this.dropped = false;
                            this.turn = 0;
                            this.players[0].active = true;
                            this.players[1].active = false;
                            this.aiming = false;
                            this.powerStarted = true;
                            break;
                        case 2:
                        case 4:
                        case 5:
                            this.dropped = false;
                            this.turn = 0;
                            this.players[0].active = true;
                            this.players[1].active = false;
                            this.aiming = false;
                            this.powerStarted = true;
                            break;
                        case 3:
                            // With player 0 active, player 1's grid row and score are settled and
                            // secondPocketCount is cleared. With player 1 active, the same is done
                            // for player 0, so a run of pots is scored once.
                            if (this.players[0].active) {
                                this.turn = 0;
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
                                this.turn = 1;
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
                                this.firstPocketCount = 0;
                            }
                            this.aiming = false;
                            this.powerStarted = true;
                            break;
                        default:
                            break;
                    }
                    this.phase2 = 0;
                    this.cueX = 33;
                    this.cueY = 256;
                    break;

                case 9:
                    switch (this.mode) {
                        case 1:
                            this.turn = 0;
                            ++this.ballIndex;
                            this.targetIndex = (byte) this.ballIndex;
                            this.balls[this.ballIndex].onTable = true;
                            // The new target ball is activated and placed at (117, 190) before
                            // control returns to player 0.
                            this.balls[this.ballIndex].setPosition(startPos[0], 190);
                            this.players[0].active = true;
                            this.players[1].active = false;
                            this.aiming = false;
                            this.powerStarted = true;
                            break;
                        case 2:
                        case 4:
                        case 5:
                            this.balls[0].onTable = true;
                            this.dropped = false;
                            this.turn = 0;
                            this.players[0].active = true;
                            this.players[1].active = false;
                            break;
                        case 3:
                            if (this.players[0].active) {
                                this.turn = 0;
                            }
                            if (this.players[1].active) {
                                this.turn = 1;
                            }
                            if (this.subMode == 1 || this.subMode == 3 || this.subMode == 2) {
                                this.balls[0].onTable = true;
                            }
                            if (this.subMode == 0) {
                                switch (this.turn) {
                                    case 0:
                                        ++this.ballIndex;
                                        this.targetIndex = (byte) this.ballIndex;
                                        this.balls[this.ballIndex].onTable = true;
                                        this.balls[this.ballIndex].setPosition(startPos[0], 190);
                                        break;
                                    case 1:
                                        ++this.baseIndex2;
                                        this.targetIndex = (byte) (this.baseIndex2 + this.baseIndex);
                                        this.balls[this.baseIndex2 + this.baseIndex].onTable = true;
                                        this.balls[this.baseIndex2 + this.baseIndex].setPosition(startPos[0], 190);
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
                    this.cueX = 33;
                    this.cueY = 256;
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
                            for (int i = 0; i < this.animFrames2.length; ++i) {
                                this.animFrames2[i] = null;
                            }
                            break;
                        case 3:
                            switch (this.subMode) {
                                case 0:
                                    for (int i = 0; i < this.animFrames2.length; ++i) {
                                        this.animFrames2[i] = null;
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
                    animator = null;
                    this.game.cdImages = new Image[2];
                    this.game.cdImages[0] = ScreenUtil.loadImage("/our/cdxz0.png");
                    this.game.cdImages[1] = ScreenUtil.loadImage("/our/cdxz1.png");
                    this.game.background = ScreenUtil.loadImage("/our/bj1.png");
                    this.resultImages = new Image[2];
                    this.resultImages[0] = ScreenUtil.loadImage("/our/win.png");
                    this.resultImages[1] = ScreenUtil.loadImage("/our/lost.png");
                    // The bands the banners sit on (drawPanels): [1] on the left, [0] on the right.
                    this.game.panelImages = new Image[2];
                    this.game.panelImages[0] = ScreenUtil.loadImage("/our/panel0.png");
                    this.game.panelImages[1] = ScreenUtil.loadImage("/our/panel1.png");
                    if (this.game.statsImage == null) {
                        this.game.statsImage = GameCanvas.loadImage("/our/tj.png");
                    }

                    if (this.game.statsDigits == null) {
                        this.game.statsDigits = GameCanvas.loadImage("/our/tjshuzi.png");
                    }

                    this.game.selectedItem = 0;
                    // Both tests together hold only for stageProgress 44, since 44 % 4 == 0 and 44
                    // / 4 == 11.
                    if (GameCanvas.animTick2 == 0 && this.game.cameraY % 4 == 0 && this.game.cameraY / 4 == 11) {
                        this.game.state = 1;
                        this.game.showMessage();
                        this.game.tutorialLines = GameCanvas.wrapText("恭喜你战胜所有对手，赢得“台球决斗王”的称号！现在你可以去自由模式和对战模式找寻想要的对手去战斗了！加油！希望你能取得更好的成绩！", 220, GameCanvas.menuFont, 'n');
                    }

                    this.game.saveRecord();
                    // A failed record check routes to state 10 through a transition and resets
                    // text input with the editor cursor at 0.
                    if (!this.game.bonusStage.isUnlocked()) {
                        this.game.pendingAction = 10;
                        this.game.prepareTransition();
                        this.game.exitRequested = true;
                        this.game.chosenType = this.game.bonusStage.itemId;
                        this.game.renderer.scrollOffset = 0;
                        GameCanvas.chosenIndex = 0;
                        GameCanvas.clearKeys();
                    }

                    switch (this.mode) {
                        case 1:
                            if (this.players[0].chosen) {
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
                            if (this.players[0].chosen) {
                                this.firstScore += 100;
                                this.game.onWin();
                                break;
                            }
                            this.game.onLose();
                            break;

                        // Mode 3 always reports a win, without checking players[0].chosen.
                        case 3:
                            this.game.onWin();
                            break;

                        default:
                            break;
                    }

                    this.game.delay = 50;
                    this.canShoot = true;
                    this.charging = false;
                    this.initPlayer();
                    this.offsetX = 0;
                    this.offsetY = 0;
                    // Reset for the next match: groups are cleared, the grid cursor goes back to
                    // 7,7, the aim is set to 90 degrees and the arrow to 270.
                    this.players[0].group = 0;
                    this.players[1].group = 0;
                    this.lockRight = 7;
                    this.displayFrames = 7;
                    this.aimAngle = FixedMath.toFixed(90);
                    this.heading = 270;
                    break;

                case 11:
                    this.game.fadeFrames = 45;
                    // Takes the absolute value. Under Java int negation, Integer.MIN_VALUE would
                    // stay negative.
                    this.nextFrame = this.nextFrame >= 0 ? this.nextFrame : -this.nextFrame;
                    this.chargeLevel = 0;
                    this.phase2 = 0;
                    this.cueX = 33;
                    this.cueY = 256;
                    break;

                case 12:
                    this.armed = false;
                    this.phase2 = 0;
                    this.cueX = 33;
                    this.cueY = 256;
                    break;

                case 13:
                    // Narrows the power range to 5..20 from the starting 10..20.
                    this.chargeLevel = 20;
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
            shopImage = ScreenUtil.loadImage("/shop/sz1.png");
        }
    }

    final void loadShadowImage() {
        if (shadowImage == null) {
            shadowImage = ScreenUtil.loadImage("/game/shadow.png");
        }
    }

    final void loadArrowImage() {
        if (arrowImage == null) {
            arrowImage = ScreenUtil.loadImage("/game/arrow.png");
        }
    }

    final void loadBallImages() {
        // A new array is allocated on every call, so the null check always passes and all 22
        // images, from 0.png upward, are reloaded. The canvas loads them before startGame picks
        // the table, so the array is sized for the largest rack (22) rather than for actorCount,
        // which still holds the previous match's count (3 after the tutorial, 10 after nine-ball).
        ballImages = new Image[22];
        for (int i = 0; i < ballImages.length; i++) {
            if (ballImages[i] == null) {
                ballImages[i] = ScreenUtil.loadImage(new StringBuffer().append("/game/ball/").append(i).append(".png").toString());
            }
        }
    }

    private void loadAnimFrames() {
        // As with the ball images, a fresh array means all four shahu frames are reloaded on every
        // call.
        animFrames2 = new Image[4];
        for (int i = 0; i < 4; i++) {
            if (animFrames2[i] == null) {
                animFrames2[i] = ScreenUtil.loadImage(new StringBuffer().append("/game/shahu").append(i).append(".png").toString());
            }
        }
    }

    final void loadHandImage() {
        if (handImage == null) {
            handImage = ScreenUtil.loadImage("/game/hand.png");
        }
    }

    final void loadCoinImage() {
        if (coinImage == null) {
            coinImage = ScreenUtil.loadImage("/game/coin.png");
        }
    }

    final void loadTextFieldImage() {
        if (textFieldImage == null) {
            textFieldImage = ScreenUtil.loadImage("/game/textfield.png");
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

    private void placeActors() {
        // Assumes actorCount is at least 3, since balls[1] and balls[2] are positioned after the
        // loop.
        this.lastIndex = this.actorCount - 1;
        for (int i = 1; i < this.actorCount; i++) {
            this.balls[i].number = i;
            this.balls[i].vx = 0;
            this.balls[i].vy = 0;
            this.balls[i].speed = 0;
            this.balls[i].onTable = true;
            this.balls[i].sinking = false;
            this.balls[i].spin = 0;
            this.balls[i].scale = 4096;
            this.balls[i].radius = 5;
            this.balls[i].number = i;
            this.balls[i].image = ballImages[i];
        }

        // Positions here are absolute, fixed(81) and fixed(154) across at fixed(215) down, and do
        // not depend on startPos.
        int x = FixedMath.toFixed(81);
        int x2 = FixedMath.toFixed(154);
        int y = FixedMath.toFixed(215);
        this.balls[1].setFixedPosition(x, y);
        this.balls[2].setFixedPosition(x2, y);
    }

    // Sets up a game with ten balls in the court layout.
    private void initCourtGame() {
        this.canShoot = true;
        this.actorCount = 10;
        this.displayFrames = 7;
        this.lockRight = 7;
        this.firstScore = 0;
        this.secondScore = 0;
        this.targetIndex = 0;
        this.balls = new Ball[this.actorCount];

        for (int i = 0; i < this.actorCount; ++i) {
            this.balls[i] = new Ball();
        }

        // The three extra balls live outside the balls array. Their index values 10, 11 and 12
        // follow the last slot so they never match the index of a ball in the array.
        this.ballBufferA = new Ball();
        this.ballBufferA.number = 10;
        this.ballBufferA.onTable = true;
        this.ghostBall = new Ball();
        this.ghostBall.number = 11;
        this.ghostBall.onTable = true;
        this.pocketBall = new Ball();
        this.pocketBall.number = 12;
        this.pocketBall.onTable = true;
        this.initPlayer();
        this.layoutCourt();
        this.createMoves();
        this.loadDialogs();
        // ballPositions holds one 4x6 block per ball, so it must be rebuilt whenever actorCount
        // changes.
        this.ballPositions = null;
        this.ballPositions = new int[this.actorCount][4][6];
        this.animFrames = null;
        this.animFrames = new int[1][4][1];
        this.ballXs = null;
        this.ballXs = new int[4];
        this.ballYs = null;
        this.ballYs = new int[4];
        this.ballSpeeds = null;
        this.ballSpeeds = new int[this.actorCount];
        this.hitTimes = null;
        this.hitTimes = new int[8];
        this.hitDelays = null;
        this.hitDelays = new int[8];
        this.hitBalls = null;
        this.hitBalls = new int[15];
        this.pocketedBalls = null;
        this.pocketedBalls = new int[15];
        // Requires game to be set and game.animFrame to be a valid row of game.dialogueLines.
        this.currentLine = game.dialogueLines[this.game.animFrame][0];
        this.balls[0].setPosition(startPos[0], 190);
        // This runs last, once every array has been resized for the new actorCount. Game setups
        // send event 11, while stage setups send 12.
        this.handleEvent((byte) 11, (byte) -1);
    }

    private void layoutCourt() {
        // Assumes actorCount is at least 10, because balls[1] to balls[9] are positioned below,
        // and ballImages must have at least actorCount entries.
        this.lastIndex = this.actorCount - 1;

        // Slot 0 is skipped. Each game or stage setup places balls[0] separately with setPosition, so
        // running this before or after that call gives the same result.
        for (int i = 1; i < this.actorCount; i++) {
            this.balls[i].number = i;
            this.balls[i].vx = 0;
            this.balls[i].vy = 0;
            this.balls[i].speed = 0;
            this.balls[i].onTable = true;
            this.balls[i].sinking = false;
            this.balls[i].spin = 0;
            this.balls[i].scale = 4096;
            this.balls[i].radius = 5;
            this.balls[i].number = i;
            this.balls[i].image = ballImages[i];
        }

        // With startPos {117, 55}, baseX is fixed(117) and baseY is fixed(240 - 55 - 30) =
        // fixed(155).
        int baseX = FixedMath.toFixed(startPos[0]);
        int baseY = FixedMath.toFixed(240 - startPos[1] - 30);
        this.balls[1].setFixedPosition(baseX, baseY);
        // courtOffset (20480) is five times 4096, the scale every ball gets. The multipliers 8192,
        // 12288 and 16384 used below are two, three and four times that value, so rows step down
        // in even amounts from baseY.
        this.balls[2].setFixedPosition(FixedMath.add(baseX, this.courtOffset), FixedMath.add(baseY, FixedMath.toFixed(10)));
        this.balls[3].setFixedPosition(FixedMath.sub(baseX, FixedMath.toFixed(10)),
                FixedMath.add(baseY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        this.balls[4].setFixedPosition(FixedMath.add(baseX, FixedMath.toFixed(10)),
                FixedMath.add(baseY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        this.balls[5].setFixedPosition(FixedMath.sub(baseX, this.courtOffset), FixedMath.add(baseY, FixedMath.toFixed(10)));
        this.balls[6].setFixedPosition(FixedMath.add(baseX, this.courtOffset),
                FixedMath.add(baseY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        this.balls[7].setFixedPosition(FixedMath.sub(baseX, this.courtOffset),
                FixedMath.add(baseY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        this.balls[8].setFixedPosition(baseX, FixedMath.add(baseY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        this.balls[9].setFixedPosition(baseX, FixedMath.add(baseY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
    }

    // Clears the round counters and picks the level from the game mode.
    final void resetRound() {
        this.cameraX = 0;
        this.charging = false;
        this.gridBRow = 0;
        this.gridARow = 0;
        this.hitBallCount = 0;
        this.comboB = 0;
        this.pointX = 0;
        this.bonus = 0;
        this.firstPocketCount = 0;
        this.secondPocketCount = 0;
        // Only the 7x7 corner of gridA and gridB is zeroed, although both grids are 15x15; cells
        // from index 7 upward keep their values.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                this.gridA[i][j] = 0;
                this.gridB[i][j] = 0;
            }
        }
        // Modes 1 to 3 set level to 2, 3 or 4; any other mode leaves level at its current value
        // rather than putting it back to 1. The switch is the last statement, so return and break
        // both end the method.
        switch (this.game.equippedIndex) {
            case 1:
                this.level = 2;
                return;
            case 2:
                this.level = 3;
                return;
            case 3:
                this.level = 4;
                break;
            default:
                break;
        }
    }

    private void initLevelTwoGame() {
        this.loaded = true;
        // The background and shop images load only when they are still null, so restarting this
        // mode reuses the images already loaded.
        if (this.background == null) {
            this.background = GameCanvas.loadImage("/our/df.png");
        }

        if (this.game.digitsImage == null) {
            this.game.digitsImage = GameCanvas.loadImage("/shop/sz1.png");
        }

        this.bonusA = false;
        this.ballsOnTable = false;
        this.showMenu = false;
        this.canShoot = true;
        this.actorCount = 22;
        this.displayFrames = 7;
        this.lockRight = 7;
        this.firstScore = 0;
        this.secondScore = 0;
        this.targetIndex = 0;
        this.balls = new Ball[this.actorCount];

        for (int i = 0; i < this.actorCount; ++i) {
            this.balls[i] = new Ball();
        }

        this.ballBufferA = new Ball();
        // With 22 balls in the array, the extra balls take indices 22, 23 and 24.
        this.ballBufferA.number = 22;
        this.ballBufferA.onTable = true;
        this.ghostBall = new Ball();
        this.ghostBall.number = 23;
        this.ghostBall.onTable = true;
        this.pocketBall = new Ball();
        this.pocketBall.number = 24;
        this.pocketBall.onTable = true;
        this.initPlayer();
        this.layoutLevelTwo();
        this.createMoves();
        // players is read straight after initPlayer, so these two lines must stay below that call.
        this.players[0].group = 1;
        this.players[1].group = 1;
        this.loadDialogs();
        this.ballPositions = null;
        this.ballPositions = new int[this.actorCount][4][6];
        this.animFrames = null;
        this.animFrames = new int[1][4][1];
        this.ballXs = null;
        this.ballXs = new int[4];
        this.ballYs = null;
        this.ballYs = new int[4];
        this.ballSpeeds = null;
        this.ballSpeeds = new int[this.actorCount];
        this.hitTimes = null;
        this.hitTimes = new int[22];
        this.hitDelays = null;
        this.hitDelays = new int[22];
        this.hitBalls = null;
        this.hitBalls = new int[15];
        this.pocketedBalls = null;
        this.pocketedBalls = new int[15];
        this.currentLine = game.dialogueLines[this.game.animFrame][0];
        this.balls[0].setPosition(startPos[0], 190);
        this.handleEvent((byte) 11, (byte) -1);
    }

    // Sets up the table for the current subMode.
    private void initStage() {
        // Each subMode rebuilds its balls, extra balls and work arrays from scratch. subMode 1 creates
        // only ballBufferA and leaves ghostBall and pocketBall as they were. Any subMode value
        // outside 0 to 3 changes nothing.
        switch (this.subMode) {
            case 0:
                this.canShoot = true;
                this.baseIndex = 7;
                this.baseIndex2 = 0;
                this.ballIndex = 0;
                // lastIndex is fixed at 15 in this case rather than taken from actorCount - 1 as
                // the layout methods do.
                this.lastIndex = 15;
                this.targetIndex = 0;
                // Sixteen balls, as the constructor sets and lastIndex needs, whatever count the
                // previous setup left; ballPositions and ballSpeeds are sized by it too.
                this.actorCount = 16;
                this.balls = new Ball[this.actorCount];

                for (int i = 0; i < this.actorCount; ++i) {
                    this.balls[i] = new Ball();
                }

                this.ballBufferA = new Ball();
                this.ballBufferA.number = 16;
                this.ballBufferA.onTable = true;
                this.ghostBall = new Ball();
                this.ghostBall.number = 17;
                this.ghostBall.onTable = true;
                this.pocketBall = new Ball();
                this.pocketBall.number = 18;
                this.pocketBall.onTable = true;
                this.difficulty = 6;
                this.initPairs();
                this.createMoves();
                this.loadDialogs();
                this.ballPositions = null;
                this.ballPositions = new int[this.actorCount][4][6];
                this.animFrames = null;
                this.animFrames = new int[1][4][1];
                this.ballXs = null;
                this.ballXs = new int[4];
                this.ballYs = null;
                this.ballYs = new int[4];
                this.ballSpeeds = null;
                this.ballSpeeds = new int[this.actorCount];
                this.gridA = null;
                this.gridA = new int[15][15];
                this.gridB = null;
                this.gridB = new int[15][15];
                // hitTimes and hitDelays are sized for each setup (8, 16 or 22 here), so code
                // indexing them must stay within the size chosen by the active setup.
                this.hitTimes = null;
                this.hitTimes = new int[8];
                this.hitDelays = null;
                this.hitDelays = new int[8];
                this.hitBalls = null;
                this.hitBalls = new int[15];
                this.pocketedBalls = null;
                this.pocketedBalls = new int[15];
                this.handleEvent((byte) 12, (byte) -1);
                return;
            case 1:
                this.canShoot = true;
                this.firstScore = 0;
                this.secondScore = 0;
                this.displayFrames = 7;
                this.lockRight = 7;
                this.actorCount = 16;
                this.balls = new Ball[this.actorCount];

                for (int i = 0; i < this.actorCount; ++i) {
                    this.balls[i] = new Ball();
                }

                this.ballBufferA = new Ball();
                this.ballBufferA.number = 16;
                this.ballBufferA.onTable = true;
                this.initPlayer();
                this.balls[0].setPosition(startPos[0], 190);
                this.layoutLevelOne();
                this.difficulty = 6;
                this.createMoves();
                this.loadDialogs();
                this.ballPositions = null;
                this.ballPositions = new int[this.actorCount][4][6];
                this.animFrames = null;
                this.animFrames = new int[1][4][1];
                this.ballXs = null;
                this.ballXs = new int[4];
                this.ballYs = null;
                this.ballYs = new int[4];
                this.ballSpeeds = null;
                this.ballSpeeds = new int[this.actorCount];
                this.gridA = null;
                this.gridA = new int[15][15];
                this.gridB = null;
                this.gridB = new int[15][15];
                this.hitTimes = null;
                this.hitTimes = new int[16];
                this.hitDelays = null;
                this.hitDelays = new int[16];
                this.hitBalls = null;
                this.hitBalls = new int[15];
                this.pocketedBalls = null;
                this.pocketedBalls = new int[15];
                this.handleEvent((byte) 12, (byte) -1);
                break;
            case 2:
                this.bonusA = false;
                this.ballsOnTable = false;
                this.showMenu = false;
                this.canShoot = true;
                this.actorCount = 22;
                this.displayFrames = 7;
                this.lockRight = 7;
                this.firstScore = 0;
                this.secondScore = 0;
                this.targetIndex = 0;
                this.balls = new Ball[this.actorCount];

                for (int i = 0; i < this.actorCount; ++i) {
                    this.balls[i] = new Ball();
                }

                this.ballBufferA = new Ball();
                this.ballBufferA.number = 22;
                this.ballBufferA.onTable = true;
                this.ghostBall = new Ball();
                this.ghostBall.number = 23;
                this.ghostBall.onTable = true;
                this.pocketBall = new Ball();
                this.pocketBall.number = 24;
                this.pocketBall.onTable = true;
                this.initPlayer();
                this.layoutLevelTwo();
                this.balls[0].setPosition(startPos[0], 190);
                this.createMoves();
                this.loadDialogs();
                this.players[0].group = 1;
                this.players[1].group = 1;
                this.loadDialogs();
                this.ballPositions = null;
                this.ballPositions = new int[this.actorCount][4][6];
                this.animFrames = null;
                this.animFrames = new int[1][4][1];
                this.ballXs = null;
                this.ballXs = new int[4];
                this.ballYs = null;
                this.ballYs = new int[4];
                this.ballSpeeds = null;
                this.ballSpeeds = new int[this.actorCount];
                this.gridA = null;
                this.gridA = new int[15][15];
                this.gridB = null;
                this.gridB = new int[15][15];
                this.hitTimes = null;
                this.hitTimes = new int[22];
                this.hitDelays = null;
                this.hitDelays = new int[22];
                this.hitBalls = null;
                this.hitBalls = new int[15];
                this.pocketedBalls = null;
                this.pocketedBalls = new int[15];
                this.currentLine = game.dialogueLines[this.game.animFrame][0];
                this.handleEvent((byte) 12, (byte) -1);
                break;
            case 3:
                this.canShoot = true;
                this.actorCount = 10;
                this.displayFrames = 7;
                this.lockRight = 7;
                this.firstScore = 0;
                this.secondScore = 0;
                this.targetIndex = 0;
                this.balls = new Ball[this.actorCount];

                for (int i = 0; i < this.actorCount; ++i) {
                    this.balls[i] = new Ball();
                }

                this.ballBufferA = new Ball();
                this.ballBufferA.number = 10;
                this.ballBufferA.onTable = true;
                this.ghostBall = new Ball();
                this.ghostBall.number = 11;
                this.ghostBall.onTable = true;
                this.pocketBall = new Ball();
                this.pocketBall.number = 12;
                this.pocketBall.onTable = true;
                this.initPlayer();
                this.layoutCourt();
                this.balls[0].setPosition(startPos[0], 190);
                this.createMoves();
                this.loadDialogs();
                this.players[0].group = 1;
                this.players[1].group = 1;
                this.ballPositions = null;
                this.ballPositions = new int[this.actorCount][4][6];
                this.animFrames = null;
                this.animFrames = new int[1][4][1];
                this.ballXs = null;
                this.ballXs = new int[4];
                this.ballYs = null;
                this.ballYs = new int[4];
                this.ballSpeeds = null;
                this.ballSpeeds = new int[this.actorCount];
                this.gridA = null;
                this.gridA = new int[15][15];
                this.gridB = null;
                this.gridB = new int[15][15];
                this.hitTimes = null;
                this.hitTimes = new int[8];
                this.hitDelays = null;
                this.hitDelays = new int[8];
                this.hitBalls = null;
                this.hitBalls = new int[15];
                this.pocketedBalls = null;
                this.pocketedBalls = new int[15];
                this.currentLine = game.dialogueLines[this.game.animFrame][0];
                this.handleEvent((byte) 12, (byte) -1);
                return;
            default:
                break;
        }

    }

    private void initPairsGame() {
        this.canShoot = true;
        this.baseIndex = 7;
        this.baseIndex2 = 0;
        this.ballIndex = 0;
        // With 15 balls, lastIndex 14 is the final slot. The extra balls use indices 16 to 18, so
        // 15 is left unused.
        this.lastIndex = 14;
        this.actorCount = 15;
        this.balls = new Ball[this.actorCount];

        for (int i = 0; i < this.actorCount; ++i) {
            this.balls[i] = new Ball();
        }

        this.ballBufferA = new Ball();
        this.ballBufferA.number = 16;
        this.ballBufferA.onTable = true;
        this.ghostBall = new Ball();
        this.ghostBall.number = 17;
        this.ghostBall.onTable = true;
        this.pocketBall = new Ball();
        this.pocketBall.number = 18;
        this.pocketBall.onTable = true;
        this.initPairs();
        this.createMoves();
        this.loadDialogs();
        this.ballPositions = null;
        this.ballPositions = new int[this.actorCount][4][6];
        this.animFrames = null;
        this.animFrames = new int[1][4][1];
        this.ballXs = null;
        this.ballXs = new int[4];
        this.ballYs = null;
        this.ballYs = new int[4];
        this.ballSpeeds = null;
        this.ballSpeeds = new int[this.actorCount];
        this.gridA = null;
        this.gridA = new int[15][15];
        this.gridB = null;
        this.gridB = new int[15][15];
        this.hitTimes = null;
        this.hitTimes = new int[8];
        this.hitDelays = null;
        this.hitDelays = new int[8];
        this.hitBalls = null;
        this.hitBalls = new int[15];
        this.pocketedBalls = null;
        this.pocketedBalls = new int[15];
        this.currentLine = game.dialogueLines[this.game.animFrame][0];
        this.handleEvent((byte) 11, (byte) -1);
    }

    private void initLevelOneGame() {
        this.canShoot = true;
        this.firstScore = 0;
        this.secondScore = 0;
        this.displayFrames = 7;
        this.lockRight = 7;
        this.targetIndex = 0;
        this.actorCount = 16;
        this.balls = new Ball[this.actorCount];

        for (int i = 0; i < this.actorCount; ++i) {
            this.balls[i] = new Ball();
        }

        this.ballBufferA = new Ball();
        this.ballBufferA.number = 16;
        this.ballBufferA.onTable = true;
        this.ghostBall = new Ball();
        this.ghostBall.number = 17;
        this.ghostBall.onTable = true;
        this.pocketBall = new Ball();
        this.pocketBall.number = 18;
        this.pocketBall.onTable = true;
        this.initPlayer();
        this.layoutLevelOne();
        this.createMoves();
        this.loadDialogs();
        this.ballPositions = null;
        this.ballPositions = new int[this.actorCount][4][6];
        this.animFrames = null;
        this.animFrames = new int[1][4][1];
        this.ballXs = null;
        this.ballXs = new int[4];
        this.ballYs = null;
        this.ballYs = new int[4];
        this.ballSpeeds = null;
        this.ballSpeeds = new int[this.actorCount];
        this.hitTimes = null;
        // In this mode hitTimes gets 16 entries and hitDelays gets 7.
        this.hitTimes = new int[16];
        this.hitDelays = null;
        this.hitDelays = new int[7];
        this.hitBalls = null;
        this.hitBalls = new int[15];
        this.pocketedBalls = null;
        this.pocketedBalls = new int[15];
        this.currentLine = game.dialogueLines[this.game.animFrame][0];
        this.balls[0].setPosition(startPos[0], 190);
        this.handleEvent((byte) 11, (byte) -1);
    }

    // Fills the table of lines shown during play.
    private void loadDialogs() {
        // The 45-entry table is created once and then refilled on every call, so repeated setups
        // reuse the same array. Entries 18 to 20 hold empty strings.
        if (this.labels == null) {
            this.labels = new String[45];
        }

        this.labels[0] = "你好棒哦！我有点喜欢上你了！";
        this.labels[1] = "~~~~此话被和谐";
        this.labels[2] = "你是我心目中的白马王子哦！";
        this.labels[3] = "很灵活的身手呀！";
        this.labels[4] = "很漂亮的进球有兴趣陪我喝一杯吗？";
        this.labels[5] = "和你打球真是一种享受呀！";
        this.labels[6] = "嗯！一流的水准嘛！";
        this.labels[7] = "你是我欣赏的类型。";
        this.labels[8] = "~~~~此话被和谐";
        this.labels[9] = "不要看到美女就不会打球了！";
        this.labels[10] = "球杆不错，慢慢打！";
        this.labels[11] = "没关系慢慢就会好的！";
        this.labels[12] = "这球打的我有点困了！";
        this.labels[13] = "看来你还是蛮有绅士风度的嘛！";
        this.labels[14] = "光看我是不会赢球的哦！";
        this.labels[15] = "不拿出点真本事来我可走啦！";
        this.labels[16] = "想赢我你还得努力哦！";
        this.labels[17] = "专心打球总看我做什麽！";
        this.labels[18] = "";
        this.labels[19] = "";
        this.labels[20] = "";
        this.labels[21] = "~~~~此话被和谐";
        this.labels[22] = "~~~~此话被和谐";
        this.labels[23] = "呦！小子球技还不错嘛！";
        this.labels[24] = "身手不错嘛！";
        this.labels[25] = "臭小子！不要太狂了！";
        this.labels[26] = "兄弟身手还可以嘛！";
        this.labels[27] = "嘿！原来是高手来了！";
        this.labels[28] = "身手够刁的呀！";
        this.labels[29] = "嘿嘿！小子不灵呀！";
        this.labels[30] = "不拿出点真本事你就惨了";
        this.labels[31] = "哈哈！就这点本事也敢来？";
        this.labels[32] = "这种身手是怎么进来的？";
        this.labels[33] = "这也叫高手？";
        this.labels[34] = "哈哈！你还是凉快一会吧！";
        this.labels[35] = "我们开始比赛吧！";
        this.labels[36] = "好吧，我们开始吧！";
        this.labels[37] = "我是不会手下留情的！";
        this.labels[38] = "祝你好运！";
        this.labels[39] = "想办法战胜我吧！";
        this.labels[40] = "加油吧，我可是很厉害的！";
        this.labels[41] = "玩家一开球！";
        this.labels[42] = "玩家二开球！";
        this.labels[43] = "玩家一击球！";
        this.labels[44] = "玩家二击球！";
    }
}
