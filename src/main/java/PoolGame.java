/*
 * Sets up a pool match on a fixed table. startGame clears per-match state, may drop a randomly
 * chosen obstacle onto the table, and caches shared effect images in GameCanvas statics. It then
 * hands off to a setup routine chosen by gameMode. setupTutorial, setupTenBalls and setupFullRack
 * each size the balls array from ballCount2, create three helper balls with ids outside the ball
 * indices, and run initPlayers, a layout routine and loadImages. They also allocate trail,
 * position and potted buffers and place ball 0 with placeAt at x 117, y 175, while the layout
 * routines fill indices from 1 upward.
 */
import javax.microedition.lcdui.Image;

public final class PoolGame {

    /**
     * Set by the constructor so code without a reference can reach the current game; startGame's
     * obstacle branch writes cursorSprite through it.
     */
    static PoolGame instance;

    private Geometry collider;
    Ball[] balls;
    GameCanvas canvas;
    byte gameMode;
    byte subMode;
    private byte displayMode;
    public byte stateFlag;
    private int halfCount;
    private int baseIndex;
    private int cueIndex;
    /**
     * Rack anchor. x 117 is where ball 0 is placed and is the rack's centre column; layoutRack
     * turns y 55 into 208 - 55 - 30, so the rack's first row sits at 123.
     */
    private static int[] startPos = {117, 55};
    private Ball cueBall;
    private Ball anchor;
    private Ball aimBall;
    Player[] players;
    public static Player player1;
    public static Player player2;
    private int counter;
    private byte phase;
    private byte animCounter;
    private boolean paused = false;
    private boolean roundOver;
    byte combo = 0;
    byte animStep = 0;
    private byte hintTimer = 0;
    private byte minPower = 10;
    private byte maxPower = 20;
    byte timer2;
    int speedOffset;
    /**
     * Horizontal offset, used as is with Fixed.add and Fixed.sub, between the rack's centre column
     * and the outer balls of its second and fourth rows.
     */
    int spacing = 20480;
    private byte cueMode;
    byte activeIndex;
    boolean aiming = true;
    private int cueAngle;
    int ballSpeed;
    private byte half = 0;
    boolean englishEnabled = false;
    private boolean paused2 = false;
    byte nextState;
    private byte aimOffsetX;
    private byte aimOffsetY;
    private boolean ballsMoving;
    /**
     * Six pockets, each given as two x,y points. Three lie on the x 71 edge and three on the x 164
     * edge: corners at y 13 and 196 and a side pocket spanning y 143 to 157.
     */
    private static int[][][] pocketPositions = {
            {
                    {84, 196},
                    {71, 196}
            },
            {
                    {71, 143},
                    {71, 157}
            },
            {
                    {84, 13},
                    {71, 13}
            },
            {
                    {151, 196},
                    {164, 196}
            },
            {
                    {164, 143},
                    {164, 157}
            },
            {
                    {151, 13},
                    {164, 13}
            }
    };
    /**
     * Table edges in screen pixels, matching the pocket coordinates; obstacle placement in
     * startGame uses the same left edge 71 and a width of 93 (71 + 93 = 164).
     */
    private static int[] boundsX = {71, 164};
    private static int[] boundsY = {13, 195};
    static final int[] aimBaseX = {68, 168};
    static final int[] aimOffsetsY = {11, 103, 195};
    int cueX;
    int cueHeight;
    int cueY;
    private int targetX;
    private int targetY;
    /**
     * Fixed-point 90; startGame resets it to this value on every new game.
     */
    private int angle = Fixed.toFixed(90);
    private int timer;
    private boolean collided;
    int ballCount;
    private int maxChargeTicks = 60;
    int ballCount2;
    int lastIndex;
    private int frame = 0;
    boolean gameOver;
    private boolean freeBall = false;
    private boolean dirty;
    private boolean aimReady;
    private boolean cuePlaced;
    private boolean ballCollided;
    boolean canShoot = true;
    boolean aiming2 = false;
    boolean secondPicked = false;
    boolean hasBonus = false;
    boolean cpuWon = false;
    boolean allDealt = false;
    boolean bottomMode = true;
    private boolean ballsStopped;
    private boolean breaking;
    int lockA = 0;
    int lockB = 0;
    private byte countdown2;
    int chosenIndex;
    private String[] messages;
    private String currentLabel;
    private int tickCount = 0;
    int player0Stage;
    int player1Stage;
    int comboCount;
    int shotsTaken;
    int[] pottedIds;
    int[] sunkBalls;
    int sunkCount;
    int pauseTicks;
    private byte activeIndex2;
    /**
     * Per-ball status array, recreated with 21 zeroed entries by each startGame call.
     */
    public static int[] ballStatus;
    public Ball cursorSprite;
    public int dirY2;
    public int dirX2;

    private String[] tipTexts;

    {
        // Eight tutorial hints: the flashing target-ball rule, aim and shoot keys, spin
        // adjustment, the power bar, praise, the foul rules, cue-ball scratch and the skill menu.
        // setupTutorial wraps entry 0 into canvas.tipLines.
        tipTexts = new String[]{"看到桌子上闪光的球了吗？闪光的球就是你要打的目标球，在目标球未确定时击打任何球都不犯规，但是目标球确定后，母球击中的第一颗球必须是闪光的，否则就要将球权交给对手，现在先把闪光的球击入袋中吧！", "*键可以查看球的号码，左右键调整瞄准线,中键进行击球,当瞄准线指向目标球时会有两条分叉的线，黄色的是目标球的移动方向，白线是母球的移动方向。不要看错哦！", "这里是调整击球角度的，根据自己的需要改变击球位置，母球的旋转会随之改变！", "这里是力度条，力度条越高，击球的力度越大，点击中键确认力度并击球！", "好球！现在将剩下的这个球击入袋中结束教程吧！",
                "犯规了哦！除了沙狐模式，其他模式下母球击中的第一颗球必须是闪光的球，否则就属于犯规；除了沙狐模式和九球模式，其他模式下如果将不闪光的球撞入袋中同样属于犯规；除了沙狐模式，其他模式下如果母球击出后到停止都未碰到任何球也属于犯规；犯规就会将击球权交给对方，现在重新来吧！", "母球入袋属于犯规，要将击球权交给对方，比赛的时候一定要小心一点！", "打的不错啊！对了，在你击球的时候可以按#键打开技能菜单，这些技能的威力都很大哦，每个技能都有一次使用机会，用完了可以去商店里购买，"};
    }

    public Image backgroundImage;
    private int markerX;
    private int markerY;
    private int markerTicks = 0;
    private int[][][] ballTrail;
    int[][][] pathMarks;
    private int[] ballPositionsX;
    private int[] ballPositionsY;
    private int trailCount = 0;
    private int[] angleTable;
    private int powerX;
    private int powerY;
    private int powerWidth;
    private int powerHeight;
    private int powerBarTop = 204;
    private int spinX;
    private int spinY;
    private int spinRadius;
    int shotTicks = 0;
    private int hitX;
    private int hitY;
    private int hitDx;
    private int hitDy;
    private int hitTicks;
    private int menuTop = 11;
    private int menuStep = 20;
    int cameraX;
    private int scrollTarget;
    private int scrollSpeed = 50;
    private boolean scrolling = false;
    private boolean showGuide = true;
    int angle2;
    int pathCost;
    private int guideTicks = 0;
    int roundScore0 = 0;
    int roundScore1 = 0;
    int aimDx = 0;
    int aimDy = 0;
    int[] ballPositionsX2;
    int[] ballPositionsY2;
    /**
     * Both 15x15 grids are cleared by resetCounters only in rows and columns 0 to 6.
     */
    int[][] gridOne = new int[15][15];
    int[][] gridTwo = new int[15][15];
    boolean menuOpen = false;
    boolean skillActive = false;
    private int skillX;
    private int skillY;
    private int skillTicks;
    private short keyState = 0;
    private int angle3;
    private int angleStep;
    int cueTipX;
    int cueTipY;
    private int hintX;
    private int hintY;
    int chargeTicks = 0;
    private int chargeLimit = 60;
    int aimScale = 1;
    private int aimLength = 20;
    private int blinkTicks = 0;
    private Image[] powerImages;
    private Image frameImage;
    private Image spinImage;
    private Image cueImage;
    Image tableImage;
    private Image pocketImage;
    Image shadowImage;
    private Image[] ballImages;
    private Image[] numberImages;

    /**
     * Records the canvas and default counters only; balls and images do not exist until startGame
     * runs a setup routine. ballCount2 starts at 16 and is replaced by the setups.
     */
    public PoolGame(GameCanvas canvas) {
        this.canvas = canvas;
        PoolGame.instance = this;
        counter = 1;
        phase = 4;
        animCounter = 0;
        ballCount2 = 16;
    }

    /**
     * Reads gameMode and subMode to pick both the obstacle and the setup routine, so they are set
     * before this call. The order inside matters: resetCounters runs before the panel and camera
     * are set, and the mode-specific setup runs last.
     */
    public final void startGame() {
        paused2 = false;
        aimDx = 0;
        aimDy = 0;
        roundOver = false;
        paused = false;
        englishEnabled = false;

        // A fresh array per game, so statuses never carry over from the previous game.
        ballStatus = new int[21];
        for (int i = 0; i < ballStatus.length; i++) {
            ballStatus[i] = 0;
        }

        handleEvent((byte) 11, (byte) -1);
        if (GameCanvas.obstaclesEnabled) {
            GameCanvas.obstacleFrame = 0;
            // obstacleType ends as 0, 1 or 2: the absolute value of a random int, mod 3.
            GameCanvas.obstacleType = Fixed.abs(GameCanvas.random.nextInt());
            GameCanvas.obstacleType %= 3;
            // Mode 1, and mode 3 with subMode 0, may only get obstacle 0 or 2: a second random
            // value picks 0 when even and 2 when odd.
            if (gameMode == 1 || (gameMode == 3 && subMode == 0)) {
                int pick = Fixed.abs(GameCanvas.random.nextInt());
                switch (pick % 2) {
                    case 0:
                        GameCanvas.obstacleType = 0;
                        break;
                    case 1:
                        GameCanvas.obstacleType = 2;
                }
            }
            int rangeX;
            int rangeY;
            int randX;
            int randY;
            int offsetX;
            int offsetY;
            // Load the obstacle images and place the obstacle at a random spot on the table
            switch (GameCanvas.obstacleType) {
                case 0:
                    GameCanvas.obstacleImages = new Image[1];
                    GameCanvas.obstacleImages[0] = GameCanvas.loadImage("/game/zhangai/bk.png");
                    // rangeX = 93 - image width, so x = 71 + abs(rand % rangeX) keeps the image's
                    // right edge left of 164. For example, a 20-pixel-wide image gives rangeX 73
                    // and x from 71 to 143. Y is chosen the same way from 12 with range 181 -
                    // height.
                    rangeX = 93 - GameCanvas.obstacleImages[0].getWidth();
                    rangeY = 181 - GameCanvas.obstacleImages[0].getHeight();
                    randX = GameCanvas.random.nextInt();
                    randY = GameCanvas.random.nextInt();
                    offsetX = Fixed.abs(randX % rangeX);
                    offsetY = Fixed.abs(randY % rangeY);
                    GameCanvas.obstacleX = offsetX + 71;
                    GameCanvas.obstacleY = offsetY + 12;
                    break;
                case 1:
                    GameCanvas.obstacleImages = new Image[3];
                    GameCanvas.obstacleImages[0] = GameCanvas.loadImage("/game/zhangai/ld0.png");
                    GameCanvas.obstacleImages[1] = GameCanvas.loadImage("/game/zhangai/ld1.png");
                    GameCanvas.obstacleImages[2] = GameCanvas.loadImage("/game/zhangai/ld2.png");
                    rangeX = 93 - GameCanvas.obstacleImages[0].getWidth();
                    rangeY = 181 - GameCanvas.obstacleImages[0].getHeight();
                    randX = GameCanvas.random.nextInt();
                    randY = GameCanvas.random.nextInt();
                    offsetX = Fixed.abs(randX % rangeX);
                    offsetY = Fixed.abs(randY % rangeY);
                    GameCanvas.obstacleX = offsetX + 71;
                    GameCanvas.obstacleY = offsetY + 12;
                    // Types 1 and 2 keep the obstacle in the lower part of the table: y is raised
                    // to at least 115 and capped so the bottom edge is at most 196. For example, a
                    // height of 30 gives y from 115 to 166.
                    if (GameCanvas.obstacleY < 115) {
                        GameCanvas.obstacleY = 115;
                    } else if (GameCanvas.obstacleY > 196 - GameCanvas.obstacleImages[0].getHeight()) {
                        GameCanvas.obstacleY = 196 - GameCanvas.obstacleImages[0].getHeight();
                    }

                    // Type 1 also gets a Ball at the image centre. Its y is converted as 208 minus
                    // the screen y, the same flip layoutRack applies to startPos[1]; id 100 lies
                    // outside the ball ids the setups use.
                    this.cursorSprite = new Ball();
                    this.cursorSprite.x = Fixed.toFixed(GameCanvas.obstacleX + (GameCanvas.obstacleImages[0].getWidth() >> 1));
                    this.cursorSprite.y = Fixed.toFixed(208 - (GameCanvas.obstacleY + (GameCanvas.obstacleImages[0].getHeight() >> 1)));
                    this.cursorSprite.active = true;
                    instance.cursorSprite.id = 100;
                    break;
                case 2:
                    GameCanvas.obstacleImages = new Image[5];

                    for (int i = 0; i < GameCanvas.obstacleImages.length; ++i) {
                        // Five frames, zp0 to zp4.
                        GameCanvas.obstacleImages[i] = GameCanvas.loadImage("/game/zhangai/zp" + i + ".png");
                    }

                    rangeX = 93 - GameCanvas.obstacleImages[0].getWidth();
                    rangeY = 181 - GameCanvas.obstacleImages[0].getHeight();
                    randX = GameCanvas.random.nextInt();
                    randY = GameCanvas.random.nextInt();
                    offsetX = Fixed.abs(randX % rangeX);
                    offsetY = Fixed.abs(randY % rangeY);
                    GameCanvas.obstacleX = offsetX + 71;
                    GameCanvas.obstacleY = offsetY + 12;
                    if (GameCanvas.obstacleY < 115) {
                        GameCanvas.obstacleY = 115;
                    } else if (GameCanvas.obstacleY > 196 - GameCanvas.obstacleImages[0].getHeight()) {
                        GameCanvas.obstacleY = 196 - GameCanvas.obstacleImages[0].getHeight();
                    }
            }
        }

        // These images live in GameCanvas statics and load only while still null, so later games
        // reuse them.
        if (GameCanvas.effectImage0 == null) {
            GameCanvas.effectImage0 = GameCanvas.loadImage("/game/zhangai/jqxg0.png");
        }

        if (GameCanvas.effectImage1 == null) {
            GameCanvas.effectImage1 = GameCanvas.loadImage("/game/zhangai/jqxg1.png");
        }

        if (GameCanvas.ballShineImages == null) {
            GameCanvas.ballShineImages = new Image[2];
            GameCanvas.ballShineImages[0] = GameCanvas.loadImage("/game/zhangai/ballshine0.png");
            GameCanvas.ballShineImages[1] = GameCanvas.loadImage("/game/zhangai/ballshine1.png");
        }

        ballCount = 0;
        roundScore0 = 0;
        roundScore1 = 0;
        angle = Fixed.toFixed(90);
        angle3 = 270;
        GameCanvas.shotCount = 0;
        collider = new Geometry();
        // resetCounters zeroes cameraX, which is why the camera is set again just below from the
        // panel position.
        resetCounters();
        canvas.scrollOffset = 0;
        // Outside mode 3 the panel starts fully off-screen to the left, at minus its image width,
        // and the camera matches it; mode 3 starts both at 0.
        if (gameMode != 3) {
            canvas.panelX = -canvas.panelImages[0].getWidth();
            cameraX = canvas.panelX;
        } else {
            canvas.panelX = 0;
            cameraX = 0;
        }

        // Any gameMode not listed sets up no balls, so balls stays as the previous game left it.
        switch (gameMode) {
            case -10:
                setupTutorial();
                break;
            case 1:
                setupStandard();
                break;
            case 2:
                setupVariant();
                break;
            case 3:
                beginShot();
                break;
            case 4:
                setupFullRack();
                break;
            case 5:
                setupTenBalls();
                break;
            default:
                break;
        }

    }

    /**
     * Tutorial with three balls: ball 0 plus two targets. It moves panel and camera back to 0
     * after startGame set them, and its helper balls use ids 10, 11 and 12.
     */
    private void setupTutorial() {
        canvas.panelX = 0;
        cameraX = 0;
        canShoot = true;
        ballCount2 = 3;
        lockA = 3;
        lockB = 3;
        player0Stage = 0;
        player1Stage = 0;
        activeIndex2 = 0;

        // A new array each setup; the entries are fresh Ball objects that the layout routine then
        // initialises from index 1.
        balls = new Ball[ballCount2];

        for (int ballNum = 0; ballNum < ballCount2; ++ballNum) {
            balls[ballNum] = new Ball();
        }

        cueBall = new Ball();
        cueBall.id = 10;
        cueBall.active = true;

        anchor = new Ball();
        anchor.id = 11;
        anchor.active = true;
        aimBall = new Ball();
        aimBall.id = 12;
        aimBall.active = true;

        initPlayers();
        layoutTutorialBalls();
        initAuxItems();
        loadImages();

        ballTrail = null;
        // ballTrail and angleTable are sized per ball (4x6 ints of trail each); the remaining
        // buffers have fixed sizes, with 15 potted and 15 sunk slots.
        ballTrail = new int[ballCount2][4][6];
        pathMarks = null;
        pathMarks = new int[1][4][1];

        ballPositionsX = null;
        ballPositionsX = new int[4];
        ballPositionsY = null;
        ballPositionsY = new int[4];
        angleTable = null;
        angleTable = new int[ballCount2];
        ballPositionsX2 = null;
        ballPositionsX2 = new int[8];
        ballPositionsY2 = null;
        ballPositionsY2 = new int[8];
        pottedIds = null;
        pottedIds = new int[15];
        sunkBalls = null;
        sunkBalls = new int[15];

        // Label from canvas.labelTable at row labelIndex, column 0.
        currentLabel = canvas.labelTable[canvas.labelIndex][0];

        // Replaces the canShoot = true at the top of this method, so the tutorial starts with
        // shooting off.
        canShoot = false;

        balls[0].placeAt(startPos[0], 175);
        // The tutorial sends event 7 with argument 9, while setupTenBalls and setupFullRack end by
        // sending event 11 with -1.
        handleEvent((byte) 7, (byte) 9);
        ensurePlayerReset();
        gameOver = false;

        // Only players[0] is given status 1 here; setupFullRack gives it to both players.
        players[0].status = 1;
        player1 = players[0];
        player2 = players[1];
        displayMode = 1;
        canvas.tipLineIndex = 0;
        // The first hint is wrapped at width 188 with GameCanvas.font and '\n', and tipLineIndex 0
        // starts display at its first line.
        canvas.tipLines = GameCanvas.wrapText(tipTexts[0], 188, GameCanvas.font, '\n');
    }


    /**
     * Resets balls 1 to ballCount2 - 1 to still, active and unpocketed, with scale 4096, radius 5,
     * number equal to the index and the matching image. Ball 0 is skipped because the caller
     * positions it with placeAt.
     */
    private void layoutTutorialBalls() {
        // With the tutorial's three balls this is 2.
        lastIndex = ballCount2 - 1;

        for (int i = 1; i < ballCount2; ++i) {
            balls[i].id = i;
            balls[i].vx = 0;
            balls[i].vy = 0;
            balls[i].spin = 0;
            balls[i].active = true;
            balls[i].pocketed = false;
            balls[i].moveTicks = 0;
            balls[i].scale = 4096;
            int ballIndex = i;

            balls[i].radius = 5;
            balls[i].number = i;
            balls[i].image = ballImages[i];
        }

        // The two targets share row 183, at x 81 and x 154, each 10 pixels inside the table edges
        // 71 and 164.
        int leftX = Fixed.toFixed(81);
        int rightX = Fixed.toFixed(154);
        int rowY = Fixed.toFixed(183);
        balls[1].setPosition(leftX, rowY);
        balls[2].setPosition(rightX, rowY);
    }

    /**
     * Ten balls, ball 0 plus nine racked by layoutRack, with ids 10 to 12 for the helpers;
     * canShoot stays true.
     */
    private void setupTenBalls() {
        canShoot = true;
        ballCount2 = 10;
        lockA = 7;
        lockB = 7;
        player0Stage = 0;
        player1Stage = 0;
        activeIndex2 = 0;
        balls = new Ball[ballCount2];

        for (int ballNum = 0; ballNum < ballCount2; ++ballNum) {
            balls[ballNum] = new Ball();
        }

        cueBall = new Ball();
        cueBall.id = 10;
        cueBall.active = true;
        anchor = new Ball();
        anchor.id = 11;
        anchor.active = true;
        aimBall = new Ball();
        aimBall.id = 12;
        aimBall.active = true;
        initPlayers();
        layoutRack();
        initAuxItems();
        loadImages();
        ballTrail = null;
        ballTrail = new int[ballCount2][4][6];
        pathMarks = null;
        pathMarks = new int[1][4][1];
        ballPositionsX = null;
        ballPositionsX = new int[4];
        ballPositionsY = null;
        ballPositionsY = new int[4];
        angleTable = null;
        angleTable = new int[ballCount2];
        ballPositionsX2 = null;
        ballPositionsX2 = new int[8];
        ballPositionsY2 = null;
        ballPositionsY2 = new int[8];
        pottedIds = null;
        pottedIds = new int[15];
        sunkBalls = null;
        sunkBalls = new int[15];
        currentLabel = canvas.labelTable[canvas.labelIndex][0];
        balls[0].placeAt(startPos[0], 175);
        handleEvent((byte) 11, (byte) -1);
    }

    /**
     * Gives balls 1 to 9 the same per-ball reset as layoutTutorialBalls, then arranges them in a
     * diamond below the anchor. Index 9 is the highest this routine writes, so it assumes
     * ballCount2 is 10.
     */
    private void layoutRack() {
        lastIndex = ballCount2 - 1;

        for (int i = 1; i < ballCount2; ++i) {
            balls[i].id = i;
            balls[i].vx = 0;
            balls[i].vy = 0;
            balls[i].spin = 0;
            balls[i].active = true;
            balls[i].pocketed = false;
            balls[i].moveTicks = 0;
            balls[i].scale = 4096;
            int ballIndex = i;

            balls[i].radius = 5;
            balls[i].number = i;
            balls[i].image = ballImages[i];
        }

        // Origin in fixed point: x 117 and y 208 - 55 - 30 = 123.
        int rackX = Fixed.toFixed(startPos[0]);
        int rackY = Fixed.toFixed(208 - startPos[1] - 30);
        balls[1].setPosition(rackX, rackY);
        // Row offsets in y are 0, toFixed(10), then toFixed(10) multiplied by 8192, 12288 and
        // 16384 (two, three and four times 4096). Ball 1 heads row 0; balls 2 and 5 sit at plus
        // and minus spacing; balls 3, 9 and 4 sit at -10, centre and +10; balls 6 and 7 at plus
        // and minus spacing; ball 8 is alone, giving a 1-2-3-2-1 diamond.
        balls[2].setPosition(Fixed.add(rackX, spacing), Fixed.add(rackY, Fixed.toFixed(10)));
        balls[3].setPosition(Fixed.sub(rackX, Fixed.toFixed(10)), Fixed.add(rackY, Fixed.mul(Fixed.toFixed(10), 8192)));
        balls[4].setPosition(Fixed.add(rackX, Fixed.toFixed(10)), Fixed.add(rackY, Fixed.mul(Fixed.toFixed(10), 8192)));
        balls[5].setPosition(Fixed.sub(rackX, spacing), Fixed.add(rackY, Fixed.toFixed(10)));
        balls[6].setPosition(Fixed.add(rackX, spacing), Fixed.add(rackY, Fixed.mul(Fixed.toFixed(10), 12288)));
        balls[7].setPosition(Fixed.sub(rackX, spacing), Fixed.add(rackY, Fixed.mul(Fixed.toFixed(10), 12288)));
        balls[8].setPosition(rackX, Fixed.add(rackY, Fixed.mul(Fixed.toFixed(10), 16384)));
        balls[9].setPosition(rackX, Fixed.add(rackY, Fixed.mul(Fixed.toFixed(10), 8192)));
    }

    /**
     * Clears the per-match statistics, then maps difficulty to aimScale: 1 gives 2, 2 gives 3 and
     * 3 gives 4. Any other difficulty leaves aimScale at its current value, which is 1 only if it
     * was never set.
     */
    private void resetCounters() {
        cameraX = 0;
        paused = false;
        shotsTaken = 0;
        comboCount = 0;
        sunkCount = 0;
        pauseTicks = 0;
        angle2 = 0;
        pathCost = 0;
        combo = 0;
        animStep = 0;

        // Only the 7x7 corner of each 15x15 grid is cleared; cells outside it keep their old
        // values.
        for (int row = 0; row < 7; ++row) {
            for (int col = 0; col < 7; ++col) {
                gridOne[row][col] = 0;
                gridTwo[row][col] = 0;
            }
        }

        switch (canvas.difficulty) {
            case 1:
                aimScale = 2;
                break;
            case 2:
                aimScale = 3;
                break;
            // Case 3 falls through to default, whose break has no further effect.
            case 3:
                aimScale = 4;
            default:
                break;
        }

    }

    /**
     * 22-ball game. The background and shop images load only when null, paused2 is turned on, and
     * initSprites places the balls instead of a rack routine. Helper ids 22 to 24 follow the last
     * ball index, 21.
     */
    private void setupFullRack() {
        paused2 = true;
        if (backgroundImage == null) {
            backgroundImage = GameCanvas.loadImage("/our/df.png");
        }

        if (canvas.shopImage == null) {
            canvas.shopImage = GameCanvas.loadImage("/shop/sz1.png");
        }

        // Clears the bonus and win flags at the start of each game.
        hasBonus = false;
        cpuWon = false;
        allDealt = false;
        canShoot = true;
        ballCount2 = 22;
        lockA = 7;
        lockB = 7;
        player0Stage = 0;
        player1Stage = 0;
        activeIndex2 = 0;
        balls = new Ball[ballCount2];

        for (int ballNum = 0; ballNum < ballCount2; ++ballNum) {
            balls[ballNum] = new Ball();
        }

        cueBall = new Ball();
        cueBall.id = 22;
        cueBall.active = true;
        anchor = new Ball();
        anchor.id = 23;
        anchor.active = true;
        aimBall = new Ball();
        aimBall.id = 24;
        aimBall.active = true;
        initPlayers();
        initSprites();
        initAuxItems();
        // Both players start with status 1, unlike the tutorial.
        players[0].status = 1;
        players[1].status = 1;
        loadImages();
        ballTrail = null;
        ballTrail = new int[ballCount2][4][6];
        pathMarks = null;
        pathMarks = new int[1][4][1];
        ballPositionsX = null;
        ballPositionsX = new int[4];
        ballPositionsY = null;
        ballPositionsY = new int[4];
        angleTable = null;
        angleTable = new int[ballCount2];
        ballPositionsX2 = null;
        // Sized 22 to match the ball count; the other setups use 8.
        ballPositionsX2 = new int[22];
        ballPositionsY2 = null;
        ballPositionsY2 = new int[22];
        pottedIds = null;
        pottedIds = new int[15];
        sunkBalls = null;
        sunkBalls = new int[15];
        currentLabel = canvas.labelTable[canvas.labelIndex][0];
        // Ball 0 starts at x 117, y 175 as in the other setups, then event 11 with -1 is sent, as
        // setupTenBalls also does.
        balls[0].placeAt(startPos[0], 175);
        handleEvent((byte) 11, (byte) -1);
    }
}
