import javax.microedition.lcdui.Image;

/**
 * Holds the balls, players and per-round counters for one table, together with the setup routine
 * for each game mode and stage.
 */
public final class GameScene {

    static GameScene instance;
    private int baseIndex;
    private int baseIndex2;
    private int ballIndex;
    /**
     * Start point in pixels. The x value is used directly, and y enters the layout as 240 - 55 -
     * 30.
     */
    private static int[] startPos = {117, 55};
    private Ball ballBufferA;
    private Ball ghostBall;
    private Ball pocketBall;
    private boolean charging = false;
    byte hitCount = 0;
    byte shotPhase = 0;
    Player[] players;
    /**
     * Horizontal spacing used by layoutCourt, in the same units as the positions passed to
     * setPosition.
     */
    int courtOffset = 20480;
    private byte subPhase;
    Ball[] balls;
    private boolean loaded = false;
    byte stage;
    private byte aimOffsetX;
    private byte aimOffsetY;
    int actorCount;
    int lastIndex;
    private boolean holdFlag;
    private boolean powerStarted;
    private boolean ballHit;
    private boolean powerRising;
    boolean canShoot = true;
    boolean bonusA = false;
    boolean ballsOnTable = false;
    boolean showMenu = false;
    private boolean fading;
    private boolean dialogOpen;
    int displayFrames = 0;
    int lockRight = 0;
    private byte difficulty;
    private String[] labels;
    private String currentLine;
    int playerScore;
    int cpuScore;
    int hitCount2;
    int rallyLength;
    int[] hitBalls;
    int[] pocketedBalls;
    int comboA;
    int comboB;
    private byte targetIndex;
    public Image background;
    private int[][][] ballPositions;
    int[][][] animFrames;
    private int[] ballXs;
    private int[] ballYs;
    private int[] ballSpeeds;
    int cameraX;
    private boolean gameOver = false;
    private boolean firstUpdate = true;
    int pointX;
    int bonus;
    int counterA = 0;
    Flags game;
    int counterB = 0;
    int[] hitTimes;
    int[] hitDelays;
    int[][] gridA = new int[15][15];
    int[][] gridB = new int[15][15];
    int timer;
    int level = 1;
    private Image[] ballImages;

    private void placeActors() {
        // Assumes actorCount is at least 3, since balls[1] and balls[2] are positioned after the
        // loop.
        this.lastIndex = this.actorCount - 1;
        for (int i = 1; i < this.actorCount; i++) {
            this.balls[i].order = i;
            this.balls[i].speed = 0;
            this.balls[i].angle = 0;
            this.balls[i].spin = 0;
            this.balls[i].alive = true;
            this.balls[i].moving = false;
            this.balls[i].hit = 0;
            this.balls[i].scale = 4096;
            this.balls[i].frame = 5;
            this.balls[i].index = i;
            this.balls[i].image = ballImages[i];
        }

        // Positions here are absolute, fixed(81) and fixed(154) across at fixed(215) down, and do
        // not depend on startPos.
        int x = FixedMath.fixed(81);
        int x2 = FixedMath.fixed(154);
        int y = FixedMath.fixed(215);
        this.balls[1].setPosition(x, y);
        this.balls[2].setPosition(x2, y);
    }

    // Sets up a game with ten balls in the court layout.
    private void initCourtGame() {
        this.canShoot = true;
        this.actorCount = 10;
        this.displayFrames = 7;
        this.lockRight = 7;
        this.playerScore = 0;
        this.cpuScore = 0;
        this.targetIndex = 0;
        this.balls = new Ball[this.actorCount];

        for (int i = 0; i < this.actorCount; ++i) {
            this.balls[i] = new Ball();
        }

        // The three extra balls live outside the balls array. Their index values 10, 11 and 12
        // follow the last slot so they never match the index of a ball in the array.
        this.ballBufferA = new Ball();
        this.ballBufferA.index = 10;
        this.ballBufferA.alive = true;
        this.ghostBall = new Ball();
        this.ghostBall.index = 11;
        this.ghostBall.alive = true;
        this.pocketBall = new Ball();
        this.pocketBall.index = 12;
        this.pocketBall.alive = true;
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
        // Requires game to be set and game.variant to be a valid row of game.titles.
        this.currentLine = game.titles[this.game.variant][0];
        this.balls[0].placeAt(startPos[0], 190);
        // This runs last, once every array has been resized for the new actorCount. Game setups
        // send event 11, while stage setups send 12.
        this.handleEvent((byte) 11, (byte) -1);
    }

    private void layoutCourt() {
        // Assumes actorCount is at least 10, because balls[1] to balls[9] are positioned below,
        // and ballImages must have at least actorCount entries.
        this.lastIndex = this.actorCount - 1;

        // Slot 0 is skipped. Each game or stage setup places balls[0] separately with placeAt, so
        // running this before or after that call gives the same result.
        for (int i = 1; i < this.actorCount; i++) {
            this.balls[i].index = i;
            this.balls[i].speed = 0;
            this.balls[i].angle = 0;
            this.balls[i].spin = 0;
            this.balls[i].alive = true;
            this.balls[i].moving = false;
            this.balls[i].hit = 0;
            this.balls[i].scale = 4096;
            this.balls[i].frame = 5;
            this.balls[i].order = i;
            this.balls[i].image = ballImages[i];
        }

        // With startPos {117, 55}, baseX is fixed(117) and baseY is fixed(240 - 55 - 30) =
        // fixed(155).
        int baseX = FixedMath.fixed(startPos[0]);
        int baseY = FixedMath.fixed(240 - startPos[1] - 30);
        this.balls[1].setPosition(baseX, baseY);
        // courtOffset (20480) is five times 4096, the scale every ball gets. The multipliers 8192,
        // 12288 and 16384 used below are two, three and four times that value, so rows step down
        // in even amounts from baseY.
        this.balls[2].setPosition(FixedMath.add(baseX, this.courtOffset), FixedMath.add(baseY, FixedMath.fixed(10)));
        this.balls[3].setPosition(FixedMath.subtract(baseX, FixedMath.fixed(10)),
                FixedMath.add(baseY, FixedMath.multiply(FixedMath.fixed(10), 8192)));
        this.balls[4].setPosition(FixedMath.add(baseX, FixedMath.fixed(10)),
                FixedMath.add(baseY, FixedMath.multiply(FixedMath.fixed(10), 8192)));
        this.balls[5].setPosition(FixedMath.subtract(baseX, this.courtOffset), FixedMath.add(baseY, FixedMath.fixed(10)));
        this.balls[6].setPosition(FixedMath.add(baseX, this.courtOffset),
                FixedMath.add(baseY, FixedMath.multiply(FixedMath.fixed(10), 12288)));
        this.balls[7].setPosition(FixedMath.subtract(baseX, this.courtOffset),
                FixedMath.add(baseY, FixedMath.multiply(FixedMath.fixed(10), 12288)));
        this.balls[8].setPosition(baseX, FixedMath.add(baseY, FixedMath.multiply(FixedMath.fixed(10), 16384)));
        this.balls[9].setPosition(baseX, FixedMath.add(baseY, FixedMath.multiply(FixedMath.fixed(10), 8192)));
    }

    // Clears the round counters and picks the level from the game mode.
    private void resetRound() {
        this.cameraX = 0;
        this.charging = false;
        this.rallyLength = 0;
        this.hitCount2 = 0;
        this.comboA = 0;
        this.comboB = 0;
        this.pointX = 0;
        this.bonus = 0;
        this.hitCount = 0;
        this.shotPhase = 0;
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
        switch (this.game.mode) {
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
            this.background = Flags.loadImage("/our/df.png");
        }

        if (this.game.shopImage == null) {
            this.game.shopImage = Flags.loadImage("/shop/sz1.png");
        }

        this.bonusA = false;
        this.ballsOnTable = false;
        this.showMenu = false;
        this.canShoot = true;
        this.actorCount = 22;
        this.displayFrames = 7;
        this.lockRight = 7;
        this.playerScore = 0;
        this.cpuScore = 0;
        this.targetIndex = 0;
        this.balls = new Ball[this.actorCount];

        for (int i = 0; i < this.actorCount; ++i) {
            this.balls[i] = new Ball();
        }

        this.ballBufferA = new Ball();
        // With 22 balls in the array, the extra balls take indices 22, 23 and 24.
        this.ballBufferA.index = 22;
        this.ballBufferA.alive = true;
        this.ghostBall = new Ball();
        this.ghostBall.index = 23;
        this.ghostBall.alive = true;
        this.pocketBall = new Ball();
        this.pocketBall.index = 24;
        this.pocketBall.alive = true;
        this.initPlayer();
        this.layoutLevelTwo();
        this.createMoves();
        // players is read straight after initPlayer, so these two lines must stay below that call.
        this.players[0].alive = 1;
        this.players[1].alive = 1;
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
        this.currentLine = game.titles[this.game.variant][0];
        this.balls[0].placeAt(startPos[0], 190);
        this.handleEvent((byte) 11, (byte) -1);
    }

    // Sets up the table for the current stage.
    private void initStage() {
        // Each stage rebuilds its balls, extra balls and work arrays from scratch. Stage 1 creates
        // only ballBufferA and leaves ghostBall and pocketBall as they were. Any stage value
        // outside 0 to 3 changes nothing.
        switch (this.stage) {
            case 0:
                this.canShoot = true;
                this.baseIndex = 7;
                this.baseIndex2 = 0;
                this.ballIndex = 0;
                // lastIndex is fixed at 15 in this case rather than taken from actorCount - 1 as
                // the layout methods do.
                this.lastIndex = 15;
                this.targetIndex = 0;
                // actorCount is not assigned in this case, so the count left by the previous setup
                // decides how many balls are built and how large ballPositions and ballSpeeds
                // become.
                this.balls = new Ball[this.actorCount];

                for (int i = 0; i < this.actorCount; ++i) {
                    this.balls[i] = new Ball();
                }

                this.ballBufferA = new Ball();
                this.ballBufferA.index = 16;
                this.ballBufferA.alive = true;
                this.ghostBall = new Ball();
                this.ghostBall.index = 17;
                this.ghostBall.alive = true;
                this.pocketBall = new Ball();
                this.pocketBall.index = 18;
                this.pocketBall.alive = true;
                this.difficulty = 6;
                this.createPairs();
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
                this.playerScore = 0;
                this.cpuScore = 0;
                this.displayFrames = 7;
                this.lockRight = 7;
                this.actorCount = 16;
                this.balls = new Ball[this.actorCount];

                for (int i = 0; i < this.actorCount; ++i) {
                    this.balls[i] = new Ball();
                }

                this.ballBufferA = new Ball();
                this.ballBufferA.index = 16;
                this.ballBufferA.alive = true;
                this.initPlayer();
                this.balls[0].placeAt(startPos[0], 190);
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
                this.playerScore = 0;
                this.cpuScore = 0;
                this.targetIndex = 0;
                this.balls = new Ball[this.actorCount];

                for (int i = 0; i < this.actorCount; ++i) {
                    this.balls[i] = new Ball();
                }

                this.ballBufferA = new Ball();
                this.ballBufferA.index = 22;
                this.ballBufferA.alive = true;
                this.ghostBall = new Ball();
                this.ghostBall.index = 23;
                this.ghostBall.alive = true;
                this.pocketBall = new Ball();
                this.pocketBall.index = 24;
                this.pocketBall.alive = true;
                this.initPlayer();
                this.layoutLevelTwo();
                this.balls[0].placeAt(startPos[0], 190);
                this.createMoves();
                this.loadDialogs();
                this.players[0].alive = 1;
                this.players[1].alive = 1;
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
                this.currentLine = game.titles[this.game.variant][0];
                this.handleEvent((byte) 12, (byte) -1);
                break;
            case 3:
                this.canShoot = true;
                this.actorCount = 10;
                this.displayFrames = 7;
                this.lockRight = 7;
                this.playerScore = 0;
                this.cpuScore = 0;
                this.targetIndex = 0;
                this.balls = new Ball[this.actorCount];

                for (int i = 0; i < this.actorCount; ++i) {
                    this.balls[i] = new Ball();
                }

                this.ballBufferA = new Ball();
                this.ballBufferA.index = 10;
                this.ballBufferA.alive = true;
                this.ghostBall = new Ball();
                this.ghostBall.index = 11;
                this.ghostBall.alive = true;
                this.pocketBall = new Ball();
                this.pocketBall.index = 12;
                this.pocketBall.alive = true;
                this.initPlayer();
                this.layoutCourt();
                this.balls[0].placeAt(startPos[0], 190);
                this.createMoves();
                this.loadDialogs();
                this.players[0].alive = 1;
                this.players[1].alive = 1;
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
                this.currentLine = game.titles[this.game.variant][0];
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
        this.ballBufferA.index = 16;
        this.ballBufferA.alive = true;
        this.ghostBall = new Ball();
        this.ghostBall.index = 17;
        this.ghostBall.alive = true;
        this.pocketBall = new Ball();
        this.pocketBall.index = 18;
        this.pocketBall.alive = true;
        this.createPairs();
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
        this.currentLine = game.titles[this.game.variant][0];
        this.handleEvent((byte) 11, (byte) -1);
    }

    private void initLevelOneGame() {
        this.canShoot = true;
        this.playerScore = 0;
        this.cpuScore = 0;
        this.displayFrames = 7;
        this.lockRight = 7;
        this.targetIndex = 0;
        this.actorCount = 16;
        this.balls = new Ball[this.actorCount];

        for (int i = 0; i < this.actorCount; ++i) {
            this.balls[i] = new Ball();
        }

        this.ballBufferA = new Ball();
        this.ballBufferA.index = 16;
        this.ballBufferA.alive = true;
        this.ghostBall = new Ball();
        this.ghostBall.index = 17;
        this.ghostBall.alive = true;
        this.pocketBall = new Ball();
        this.pocketBall.index = 18;
        this.pocketBall.alive = true;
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
        this.currentLine = game.titles[this.game.variant][0];
        this.balls[0].placeAt(startPos[0], 190);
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
