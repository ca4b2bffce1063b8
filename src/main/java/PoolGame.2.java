/*
 * Sets up the ball table for several game variants and places balls during play. A setup routine
 * (beginShot, chosen by subMode, or setupStandard or setupVariant) does the following: builds the
 * balls array sized by ballCount2, creates cueBall, anchor and aimBall, fills numbers, groups and
 * positions through initOpponents, initPlayers and placeSprites, refills the message table,
 * reallocates the per-ball scratch arrays, and finally raises an event through handleEvent. During
 * play, aimAtTarget and playServe draw random spots inside a fixed rectangle. They retry while a
 * spot overlaps another ball or touches the cursor sprite. Both read balls, ballCount2, halfCount
 * and baseIndex as the last setup left them, so a setup must run first.
 */
import javax.microedition.lcdui.Image;

public final class PoolGame {
    static PoolGame instance;
    /**
     * Geometry helper whose overlaps and touches tests decide whether a randomly drawn spot is
     * rejected.
     */
    private Geometry collider;
    /**
     * Index 0 is the ball that initPlayers resets and aimAtTarget places; the length equals
     * ballCount2 after each setup.
     */
    Ball[] balls;
    GameCanvas canvas;
    byte gameMode;
    byte subMode;
    private byte displayMode;
    /**
     * Balls per group for initOpponents, which fills indices 1 to 2*halfCount; playServe moves the
     * ball at baseIndex + halfCount.
     */
    private int halfCount;
    private int baseIndex;
    private int cueIndex;
    /**
     * The first value (117) is the x of ball 0's start spot and of the rack anchor; the second
     * puts the rack's top at 208 - 55 - 30 = 123.
     */
    private static int[] cueStart = {117, 55};
    private Ball cueBall;
    private Ball anchor;
    private Ball aimBall;
    Player[] players;
    private boolean paused = false;
    /**
     * Horizontal offset in FixedMath units that placeSprites adds to or subtracts from the anchor
     * x, alone or combined with toFixed(10).
     */
    int spacing = 20480;
    private byte tableMode;
    /**
     * Horizontal bounds for random placement; both placement methods inset them by 6, passing 77
     * and 158 to randomBetween.
     */
    private static int[] aimBase = {71, 164};
    /**
     * Only the first value is read; it lowers the upper y bound to 208 - 13 - 5 = 190 in
     * aimAtTarget and 208 - 13 - 6 = 189 in playServe.
     */
    private static int[] aimOffset = {13, 195};
    /**
     * Loop flag shared by aimAtTarget and playServe; true means the current candidate spot is
     * rejected and another is drawn.
     */
    private boolean collided;
    int ballCount2;
    /**
     * Highest ball index as set by a setup: 14 in setupStandard, 15 in beginShot case 0,
     * ballCount2 - 1 in placeSprites.
     */
    int lastIndex;
    /**
     * When set, aimAtTarget in gameMode 4 discards its random spot, puts ball 0 at (80, 166) and
     * clears the flag.
     */
    private boolean freeBall = false;
    private boolean aimReady;
    private boolean cuePlaced;
    private boolean ballCollided;
    boolean canShoot = true;
    boolean hasBonus = false;
    boolean cpuWon = false;
    boolean allDealt = false;
    private boolean ballsStopped;
    private boolean breaking;
    int lockA = 0;
    int lockB = 0;
    private byte countdown2;
    /**
     * Allocated once with 45 slots by loadImages and rewritten in place on every setup.
     */
    private String[] messages;
    private String currentLabel;
    int player0Stage;
    int player1Stage;
    /**
     * pottedIds and sunkBalls hold 15 slots each and are reallocated empty by every setup.
     */
    int[] pottedIds;
    int[] sunkBalls;
    private byte activeIndex2;
    public Ball cursorSprite;
    /**
     * Last random candidate for the ball being placed; each placement method sets the ball from
     * these values after its loop ends.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * playServe's retry counter; after 11 counted draws the current spot is accepted.
     */
    private int animFrame = 0;

    /**
     * Per-ball scratch of 4 by 6 ints, resized to ballCount2 by each setup.
     */
    private int[][][] ballTrail;
    int[][][] bestShot;
    private int[] dirX;
    private int[] dirY;
    private int[] angleTable;
    private boolean canShoot2 = false;
    private boolean canMove = true;

    int aimDx = 0;
    int aimDy = 0;
    int[] ballPositionsX;
    int[] ballPositionsY;

    int[][] gridOne = new int[15][15];
    int[][] gridTwo = new int[15][15];


    /**
     * Indexed by ball number; initPlayers, initOpponents and placeSprites read it, so it must hold
     * an image for every index they use.
     */
    private Image[] ballImages;

    /**
     * Builds a table for the current subMode. Case 0 keeps ballCount2 and makes two groups of 7
     * through initOpponents. Case 1 builds 16 balls racked by placeSprites, case 2 builds 22 with
     * initSprites, and case 3 builds 10 with layoutRack. Every case ends with handleEvent(12, -1)
     * once its arrays are allocated.
     */
    private void beginShot() {
        switch(subMode) {
            case 0:
                canShoot = true;
                halfCount = 7;
                baseIndex = 0;
                cueIndex = 0;
                lastIndex = 15;
                activeIndex2 = 0;
                // ballCount2 is not assigned in case 0, so the value left by an earlier setup is
                // used; initOpponents writes indices up to 14, so it must be at least 15.
                balls = new Ball[ballCount2];

                for(int idx = 0; idx < ballCount2; ++idx) {
                    balls[idx] = new Ball();
                }

                this.cueBall = new Ball();
                // In case 0, cueBall, anchor and aimBall take numbers 16, 17 and 18 whatever
                // ballCount2 is; cases 2 and 3 number them ballCount2, ballCount2 + 1 and
                // ballCount2 + 2.
                this.cueBall.number = 16;
                this.cueBall.active = true;
                this.anchor = new Ball();
                this.anchor.number = 17;
                this.anchor.active = true;
                this.aimBall = new Ball();
                this.aimBall.number = 18;
                this.aimBall.active = true;
                countdown2 = 6;
                initOpponents();
                initAuxItems();
                loadImages();

                // Setting each reference to null before allocating its replacement makes the old
                // array unreachable before the new one is created; per-ball arrays follow
                // ballCount2.
                this.ballTrail = null;
                this.ballTrail = new int[ballCount2][4][6];
                this.bestShot = null;
                this.bestShot = new int[1][4][1];
                this.dirX = null;
                this.dirX = new int[4];
                this.dirY = null;
                this.dirY = new int[4];
                this.angleTable = null;
                this.angleTable = new int[ballCount2];
                this.gridOne = null;
                this.gridOne = new int[15][15];
                this.gridTwo = null;
                this.gridTwo = new int[15][15];
                this.ballPositionsX = null;
                // Cases 0 and 3 use 8 position slots; case 1 uses 16 and case 2 uses 22 (8 + 8 +
                // 6).
                this.ballPositionsX = new int[8];
                this.ballPositionsY = null;
                this.ballPositionsY = new int[8];

                this.pottedIds = null;
                this.pottedIds = new int[15];
                this.sunkBalls = null;
                this.sunkBalls = new int[15];


                handleEvent((byte)12, (byte)-1);
                break;
            case 1:
                // Case 1 creates only a new cueBall; anchor and aimBall keep the objects the
                // previous setup left, and currentLabel is not refreshed here.
                this.canShoot = true;
                this.player0Stage = 0;
                this.player1Stage = 0;
                this.lockA = 7;
                this.lockB = 7;
                this.ballCount2 = 16;
                this.balls = new Ball[this.ballCount2];

                for(int idx = 0; idx < this.ballCount2; ++idx) {
                    this.balls[idx] = new Ball();
                }

                this.cueBall = new Ball();
                this.cueBall.number = 16;
                this.cueBall.active = true;
                // initPlayers resets ball 0 before it is moved to (117, 175); placeSprites then
                // numbers and racks balls 1 to 15 without touching index 0.
                initPlayers();
                this.balls[0].setPosition(cueStart[0], 175);
                placeSprites();
                this.countdown2 = 6;
                initAuxItems();
                loadImages();

                this.ballTrail = null;
                this.ballTrail = new int[ballCount2][4][6];
                this.bestShot = null;
                this.bestShot = new int[1][4][1];
                this.dirX = null;
                this.dirX = new int[4];
                this.dirY = null;
                this.dirY = new int[4];
                this.angleTable = null;
                this.angleTable = new int[ballCount2];
                this.gridOne = null;
                this.gridOne = new int[15][15];
                this.gridTwo = null;
                this.gridTwo = new int[15][15];
                this.ballPositionsX = null;
                this.ballPositionsX = new int[8 + 8];
                this.ballPositionsY = null;
                this.ballPositionsY = new int[8 + 8];
                this.pottedIds = null;
                this.pottedIds = new int[15];
                this.sunkBalls = null;
                this.sunkBalls = new int[15];


                handleEvent((byte)12, (byte)-1);
                break;
            case 2:

                this.hasBonus = false;
                this.cpuWon = false;
                this.allDealt = false;
                this.canShoot = true;
                // Case 2 uses 22 balls; ball 0 is reset by initPlayers and placed at (117, 175)
                // after initSprites has run.
                this.ballCount2 = 22;
                this.lockA = 7;
                this.lockB = 7;
                this.player0Stage = 0;
                this.player1Stage = 0;
                this.activeIndex2 = 0;
                this.balls = new Ball[this.ballCount2];

                for(int idx = 0; idx < this.ballCount2; ++idx) {
                    this.balls[idx] = new Ball();
                }

                this.cueBall = new Ball();
                this.cueBall.number = 22;
                this.cueBall.active = true;
                this.anchor = new Ball();
                this.anchor.number = 23;
                this.anchor.active = true;
                this.aimBall = new Ball();
                this.aimBall.number = 24;
                this.aimBall.active = true;
                initPlayers();
                initSprites();
                this.balls[0].setPosition(cueStart[0], 175);

                initAuxItems();
                loadImages();

                // In cases 2 and 3 both players start in group 1, which aimAtTarget later compares
                // against each ball's group.
                this.players[0].group = 1;
                this.players[1].group = 1;
                loadImages();
                this.ballTrail = null;
                this.ballTrail = new int[ballCount2][4][6];
                this.bestShot = null;
                this.bestShot = new int[1][4][1];
                this.dirX = null;
                this.dirX = new int[4];
                this.dirY = null;
                this.dirY = new int[4];
                this.angleTable = null;
                this.angleTable = new int[ballCount2];
                this.gridOne = null;
                this.gridOne = new int[15][15];
                this.gridTwo = null;
                this.gridTwo = new int[15][15];
                this.ballPositionsX = null;
                this.ballPositionsX = new int[8 + 8 + 6];
                this.ballPositionsY = null;
                this.ballPositionsY = new int[8 + 8 + 6];

                this.pottedIds = null;
                this.pottedIds = new int[15];
                this.sunkBalls = null;
                this.sunkBalls = new int[15];


                // The label comes from the canvas's current label row, so canvas must already be
                // set.
                this.currentLabel = this.canvas.labels[this.canvas.labelIndex][0];
                handleEvent((byte)12, (byte)-1);
                break;
            case 3:
                this.canShoot = true;
                // Case 3 uses 10 balls racked by layoutRack, with cueBall, anchor and aimBall
                // numbered 10 to 12.
                this.ballCount2 = 10;
                this.lockA = 7;
                this.lockB = 7;
                this.player0Stage = 0;
                this.player1Stage = 0;
                this.activeIndex2 = 0;
                this.balls = new Ball[this.ballCount2];

                for(int idx = 0; idx < this.ballCount2; ++idx) {
                    this.balls[idx] = new Ball();
                }

                this.cueBall = new Ball();
                this.cueBall.number = 10;
                this.cueBall.active = true;
                this.anchor = new Ball();
                this.anchor.number = 11;
                this.anchor.active = true;
                this.aimBall = new Ball();
                this.aimBall.number = 12;
                this.aimBall.active = true;
                initPlayers();
                layoutRack();
                this.balls[0].setPosition(cueStart[0], 175);
                initAuxItems();
                loadImages();
                this.players[0].group = 1;
                this.players[1].group = 1;
                this.ballTrail = null;
                this.ballTrail = new int[ballCount2][4][6];
                this.bestShot = null;
                this.bestShot = new int[1][4][1];
                this.dirX = null;
                this.dirX = new int[4];
                this.dirY = null;
                this.dirY = new int[4];
                this.angleTable = null;
                this.angleTable = new int[ballCount2];
                this.gridOne = null;
                this.gridOne = new int[15][15];
                this.gridTwo = null;
                this.gridTwo = new int[15][15];
                this.ballPositionsX = null;
                this.ballPositionsX = new int[8];
                this.ballPositionsY = null;
                this.ballPositionsY = new int[8];

                this.pottedIds = null;
                this.pottedIds = new int[15];
                this.sunkBalls = null;
                this.sunkBalls = new int[15];



                this.currentLabel = this.canvas.labels[this.canvas.labelIndex][0];
                handleEvent((byte)12, (byte)-1);
        }

    }

    /**
     * Builds the two-group table. It creates 15 balls; initOpponents gives indices 1 to 7 number 3
     * and indices 8 to 14 number 6, all inactive at first. Ball 0 is created but not reset here.
     * The method ends with handleEvent(11, -1), not the 12 used by beginShot.
     */
    private void setupStandard() {
        this.canShoot = true;
        this.halfCount = 7;
        this.baseIndex = 0;
        this.cueIndex = 0;
        this.lastIndex = 14;
        this.ballCount2 = 15;    //进行中的游戏的总小球数
        this.balls = new Ball[this.ballCount2];

        for(int i = 0; i < this.ballCount2; ++i) {
            this.balls[i] = new Ball();
        }

        this.cueBall = new Ball();
        this.cueBall.number = 16;
        this.cueBall.active = true;
        this.anchor = new Ball();
        this.anchor.number = 17;
        this.anchor.active = true;
        this.aimBall = new Ball();
        this.aimBall.number = 18;
        this.aimBall.active = true;
        initOpponents();
        initAuxItems();
        loadImages();

        this.ballTrail = null;
        this.ballTrail = new int[this.ballCount2][4][6];
        this.bestShot = null;
        this.bestShot = new int[1][4][1];
        this.dirX = null;
        this.dirX = new int[4];
        this.dirY = null;
        this.dirY = new int[4];
        this.angleTable = null;
        this.angleTable = new int[this.ballCount2];
        this.gridOne = null;
        this.gridOne = new int[15][15];
        this.gridTwo = null;
        this.gridTwo = new int[15][15];
        this.ballPositionsX = null;
        this.ballPositionsX = new int[8];
        this.ballPositionsY = null;
        this.ballPositionsY = new int[8];

        this.pottedIds = null;
        this.pottedIds = new int[15];
        this.sunkBalls = null;
        this.sunkBalls = new int[15];


        this.currentLabel = this.canvas.labels[this.canvas.labelIndex][0];
        handleEvent((byte)11, (byte)-1);
    }

    /**
     * Builds a 16-ball racked table as beginShot case 1 does, but also creates fresh anchor and
     * aimBall and refreshes currentLabel. gridOne and gridTwo keep their current arrays, and the
     * event raised is 11.
     */
    private void setupVariant() {
        this.canShoot = true;
        this.lockA = 7;
        this.lockB = 7;
        this.player0Stage = 0;
        this.player1Stage = 0;
        this.activeIndex2 = 0;
        this.ballCount2 = 16;
        this.balls = new Ball[this.ballCount2];

        for(int j = 0; j < this.ballCount2; ++j) {
            this.balls[j] = new Ball();
        }

        this.cueBall = new Ball();
        this.cueBall.number = 16;
        this.cueBall.active = true;
        this.anchor = new Ball();
        this.anchor.number = 17;
        this.anchor.active = true;
        this.aimBall = new Ball();
        this.aimBall.number = 18;
        this.aimBall.active = true;
        initPlayers();
        placeSprites();
        initAuxItems();
        loadImages();

        this.ballTrail = null;
        this.ballTrail = new int[this.ballCount2][4][6];
        this.bestShot = null;
        this.bestShot = new int[1][4][1];
        this.dirX = null;
        this.dirX = new int[4];
        this.dirY = null;
        this.dirY = new int[4];
        this.angleTable = null;
        this.angleTable = new int[this.ballCount2];
        this.ballPositionsX = null;
        this.ballPositionsX = new int[16];
        this.ballPositionsY = null;
        this.ballPositionsY = new int[7];

        this.pottedIds = null;
        this.pottedIds = new int[15];
        this.sunkBalls = null;
        this.sunkBalls = new int[15];


        this.currentLabel = this.canvas.labels[this.canvas.labelIndex][0];
        // Ball 0 is placed after placeSprites, which leaves index 0 untouched.
        this.balls[0].setPosition(cueStart[0], 175);
        handleEvent((byte)11, (byte)-1);
    }


    /**
     * Fills the 45-entry messages table by fixed index; entries 41 to 44 are the prompts naming
     * which player breaks or shoots. The array is created only while still null.
     */
    private void loadImages() {
        if(this.messages == null) {
            this.messages = new String[45];
        }

        this.messages[0] = "你好棒哦！我有点喜欢上你了！";
        this.messages[1] = "~~~~此话被和谐";
        this.messages[2] = "你是我心目中的白马王子哦！";
        this.messages[3] = "很灵活的身手呀！";
        this.messages[4] = "很漂亮的进球有兴趣陪我喝一杯吗？";
        this.messages[5] = "和你打球真是一种享受呀！";
        this.messages[6] = "嗯！一流的水准嘛！";
        this.messages[7] = "你是我欣赏的类型。";
        this.messages[8] = "~~~~此话被和谐";
        this.messages[9] = "不要看到美女就不会打球了！";
        this.messages[10] = "球杆不错，慢慢打！";
        this.messages[11] = "没关系慢慢就会好的！";
        this.messages[12] = "这球打的我有点困了！";
        this.messages[13] = "看来你还是蛮有绅士风度的嘛！";
        this.messages[14] = "光看我是不会赢球的哦！";
        this.messages[15] = "不拿出点真本事来我可走啦！";
        this.messages[16] = "想赢我你还得努力哦！";
        this.messages[17] = "专心打球总看我做什麽！";
        this.messages[18] = "";
        this.messages[19] = "";
        this.messages[20] = "";
        this.messages[21] = "~~~~此话被和谐";
        this.messages[22] = "~~~~此话被和谐";
        this.messages[23] = "呦！小子球技还不错嘛！";
        this.messages[24] = "身手不错嘛！";
        this.messages[25] = "臭小子！不要太狂了！";
        this.messages[26] = "兄弟身手还可以嘛！";
        this.messages[27] = "嘿！原来是高手来了！";
        this.messages[28] = "身手够刁的呀！";
        this.messages[29] = "嘿嘿！小子不灵呀！";
        this.messages[30] = "不拿出点真本事你就惨了";
        this.messages[31] = "哈哈！就这点本事也敢来？";
        this.messages[32] = "这种身手是怎么进来的？";
        this.messages[33] = "这也叫高手？";
        this.messages[34] = "哈哈！你还是凉快一会吧！";
        this.messages[35] = "我们开始比赛吧！";
        this.messages[36] = "好吧，我们开始吧！";
        this.messages[37] = "我是不会手下留情的！";
        this.messages[38] = "祝你好运！";
        this.messages[39] = "想办法战胜我吧！";
        this.messages[40] = "加油吧，我可是很厉害的！";
        this.messages[41] = "玩家一开球！";
        this.messages[42] = "玩家二开球！";
        this.messages[43] = "玩家一击球！";
        this.messages[44] = "玩家二击球！";
    }


    /**
     * Resets ball 0 to number 0, at rest, active, out of the pocket, group 0, size 5, with
     * ballImages[0]. The ensurePlayerReset call does a similar reset first, but only when the ball
     * is inactive, and the size 0 it sets is overwritten here.
     */
    private void initPlayers() {
        this.ensurePlayerReset();
        this.balls[0].number = 0;
        this.balls[0].velocityX = 0;
        this.balls[0].velocityY = 0;
        this.balls[0].speed = 0;
        this.balls[0].active = true;
        this.balls[0].inPocket = false;
        this.balls[0].rotation = 0;
        this.balls[0].scale = 4096;
        this.balls[0].group = 0;
        this.balls[0].size = 5;
        this.balls[0].image = this.ballImages[0];

    }

    /**
     * Revives ball 0 only when it is inactive, clearing motion and pocket state. Unlike
     * initPlayers it sets size 0 and leaves the image unchanged. balls[0] must exist.
     */
    public final void ensurePlayerReset() {
        if(!this.balls[0].active) {
            this.balls[0].number = 0;
            this.balls[0].velocityX = 0;
            this.balls[0].velocityY = 0;
            this.balls[0].speed = 0;
            this.balls[0].active = true;
            this.balls[0].inPocket = false;
            this.balls[0].rotation = 0;
            this.balls[0].scale = 4096;
            this.balls[0].group = 0;
            this.balls[0].size = 0;
        }


    }

    /**
     * Places ball 0 at a random spot. x comes from randomBetween(77, 158) and y from
     * randomBetween(155, 190), each made non-negative. A spot is redrawn while it overlaps another
     * ball or touches the cursor sprite. In gameMode 2 with players[1] in group 0, the first free
     * spot is kept. Otherwise a spot is kept only if some active ball in players[1]'s group has no
     * other active ball blocking the straight path from ball 0.
     */
    public final void aimAtTarget() {

        this.collided = true;

        int attempts = 0;
        while(this.collided) {
            boolean isBlock = true;
            this.dragStartX = Draw.randomBetween(aimBase[0] + 6, aimBase[1] - 6);
            this.dragStartX = this.dragStartX < 0 ? -this.dragStartX : this.dragStartX;
            this.dragStartY = Draw.randomBetween(155, 208 - aimOffset[0] - 5);
            this.dragStartY = this.dragStartY < 0 ? -this.dragStartY : this.dragStartY;
            this.balls[0].setPosition(this.dragStartX, this.dragStartY);


            // The scan stops at the first overlap, so collided reflects that ball.
            for (int i = 1; i < this.ballCount2; ++i) {
                this.collided = this.collider.overlaps(this.balls[0], this.balls[i]);
                if (this.collided) break;
            }

            // The cursor test runs only while the cursor is shown with state 1; a hit jumps
            // straight back to draw again without reaching the attempt counter.
            if (!this.collided && GameCanvas.cursorShown && GameCanvas.cursorState == 1) {
                this.collided = this.collider.touches(this.balls[0], this.cursorSprite);
                if (this.collided) continue;
            }

            if (this.gameMode == 2 && this.players[1].group == 0 && !this.collided) {
                this.balls[0].setPosition(this.dragStartX, this.dragStartY);
                return;
            }


            // For each active ball in players[1]'s group, looks for another active ball on the
            // segment from ball 0 to it; the first unblocked target sets collided false and ends
            // the scan.
            for (int i = 1; i < this.ballCount2; ++i) {
                if (this.balls[i].active) {
                    if (this.balls[i].group == this.players[1].group) {
                        isBlock = false;
                        for (int index = 1; !isBlock && index < this.ballCount2; ++index) {
                            if (index != i && this.balls[index].active) {
                                isBlock = Geometry.blocksPath(this.balls[0].posX, this.balls[0].posY, this.balls[i].posX, this.balls[i].posY, this.balls[index]);

                            }
                        }
                        // after 20 tries a blocked shot is accepted as long as nothing overlaps
                        if (attempts >= 20 && isBlock && !this.collided) {
                            isBlock = false;
                        }

                        if (!isBlock) {
                            this.collided = false;
                            break;
                        }
                        this.collided = true; //当前球被其他球挡住
                    }

                    // Without a break the scan leaves collided true: blocked targets and inactive
                    // balls set it directly, and the last index does so when isBlock is still
                    // true.
                    if (i != this.ballCount2 - 1 || !isBlock) continue;
                }

                this.collided = true;

            }


            // Because the cap is checked after the increment, the 21st counted draw is always
            // kept.
            ++attempts;
            if (attempts > 20) {
                this.collided = false;
            }
        }

        // In gameMode 4 a pending freeBall replaces the random spot with the fixed spot (80, 166).
        if (this.gameMode == 4 && this.freeBall) {
            this.freeBall = false;
            this.balls[0].setPosition(80, 166);
            return;
        }
        this.balls[0].setPosition(this.dragStartX, this.dragStartY);

    }

    /**
     * Sets balls 1 to 2*halfCount: the first halfCount get number and image 3, the rest 6, all at
     * rest, inactive and size 5. With halfCount 7 that is 1 to 7 and 8 to 14, so balls needs at
     * least 15 entries.
     */
    private void initOpponents() {
        for(int i = 1; i <= 2 * this.halfCount; ++i) {
            if(i <= this.halfCount) {
                this.balls[i].number = 3;
                this.balls[i].image = this.ballImages[3];
            }
            else {
                this.balls[i].number = 6;
                this.balls[i].image = this.ballImages[6];
            }
            this.balls[i].velocityX = 0;
            this.balls[i].velocityY = 0;
            this.balls[i].speed = 0;
            this.balls[i].active = false;
            this.balls[i].inPocket = false;
            this.balls[i].size = 5;
        }
    }

    /**
     * Acts only when players[1] is enabled. In gameMode 1 it moves the ball at baseIndex +
     * halfCount (index 7 after setupStandard) to a random spot, x from randomBetween(77, 158) and
     * y from randomBetween(155, 189). A spot is redrawn on overlap with balls 1 to 2*halfCount - 1
     * or a cursor hit, and after 11 counted draws it is kept. In gameMode 3 with subMode 0 it
     * activates that ball at (117, 175).
     */
    public final void playServe() {
        if(this.players[1].enabled) {
            switch(this.gameMode) {
                case 1:
                    this.collided = true;
                    this.animFrame = 0;

                    while(this.collided) {
                        this.dragStartX = Draw.randomBetween(aimBase[0] + 6, aimBase[1] - 6);
                        this.dragStartX = this.dragStartX < 0 ? -this.dragStartX : this.dragStartX;
                        this.dragStartY = Draw.randomBetween(155, 208 - aimOffset[0] - 6);
                        this.dragStartY = this.dragStartY < 0 ? -this.dragStartY : this.dragStartY;
                        this.balls[this.baseIndex + this.halfCount].setPosition(this.dragStartX, this.dragStartY);

                        // Only a true result breaks, so a later ball cannot undo a found overlap;
                        // the served ball itself is skipped.
                        for(int i = 1; i < this.halfCount << 1; ++i) {
                            if(i != this.baseIndex + this.halfCount) {
                                this.collided = this.collider.overlaps(this.balls[this.baseIndex + this.halfCount], this.balls[i]);
                            }

                            if(this.collided) {
                                break;
                            }
                        }

                        ++this.animFrame;
                        if(this.animFrame >= 11) {
                            this.collided = false;
                        }

                        if(!this.collided && GameCanvas.cursorShown && GameCanvas.cursorState == 1) {
                            this.collided = this.collider.touches(this.balls[this.baseIndex + this.halfCount], this.cursorSprite);
                            // Undoing the increment keeps a cursor hit from counting toward the
                            // 11-draw limit.
                            if(this.collided) {

                                --this.animFrame;
                            }
                        }
                    }

                    this.balls[this.baseIndex + this.halfCount].setPosition(this.dragStartX, this.dragStartY);
                    break;
                case 3:
                    switch(this.subMode) {
                        case 0:
                            this.balls[this.baseIndex + this.halfCount].active = true;
                            this.balls[this.baseIndex + this.halfCount].setPosition(cueStart[0], 175);
                    }
            }
        }


    }

    /**
     * Numbers balls 1 to ballCount2 - 1 by index, at rest and active, with group 2 for 1 to 7, 3
     * for 8 and 1 for 9 to 15; higher indices keep their group and size. It then racks balls 1 to
     * 15 around a fixed-point anchor at (117, 123), so ballCount2 must be at least 16.
     */
    private void placeSprites() {
        this.lastIndex = this.ballCount2 - 1;

        for(int i = 1; i < this.ballCount2; ++i) {
            this.balls[i].number = i;
            this.balls[i].velocityX = 0;
            this.balls[i].velocityY = 0;
            this.balls[i].speed = 0;
            this.balls[i].active = true;
            this.balls[i].inPocket = false;
            this.balls[i].rotation = 0;
            this.balls[i].scale = 4096;
            if(i < 8 && i > 0) {
                this.balls[i].group = 2;
                this.balls[i].size = 5;
            }
            else if(i < 16 && i > 8) {
                this.balls[i].group = 1;
                this.balls[i].size = 5;
            }
            else if(i == 8) {
                this.balls[i].group = 3;
                this.balls[i].size = 5;
            }

            this.balls[i].image = this.ballImages[i];
        }

        // Anchor example: x is toFixed(117); y is toFixed(208 - 55 - 30), which is toFixed(123).
        int anchorX = FixedMath.toFixed(cueStart[0]);
        int anchorY = FixedMath.toFixed(208 - cueStart[1] - 30);
        // Each ball's y is the anchor y plus nothing, plus toFixed(10), or plus toFixed(10) scaled
        // by FixedMath.mul with 8192, 12288 or 16384. Balls sharing a y term form one row, giving
        // rows of 1, 2, 3, 4 and 5 balls: 1; 2 and 15; 3, 8 and 14; 4, 7, 10 and 13; 5, 6, 9, 11
        // and 12.
        this.balls[1].setFixedPosition(anchorX, anchorY);
        // x offsets within a row mix spacing and toFixed(10), added or subtracted, so the balls in
        // each row sit at distinct x positions around the anchor.
        this.balls[2].setFixedPosition(FixedMath.add(anchorX, this.spacing), FixedMath.add(anchorY, FixedMath.toFixed(10)));
        this.balls[3].setFixedPosition(FixedMath.sub(anchorX, FixedMath.toFixed(10)), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        this.balls[4].setFixedPosition(FixedMath.add(anchorX, FixedMath.toFixed(10) + this.spacing), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        this.balls[5].setFixedPosition(FixedMath.sub(anchorX, FixedMath.mul(FixedMath.toFixed(10), 8192)), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        this.balls[6].setFixedPosition(FixedMath.add(anchorX, FixedMath.toFixed(10)), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        this.balls[7].setFixedPosition(FixedMath.sub(anchorX, this.spacing), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        this.balls[8].setFixedPosition(anchorX, FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        this.balls[9].setFixedPosition(anchorX, FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        this.balls[10].setFixedPosition(FixedMath.add(anchorX, this.spacing), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        this.balls[11].setFixedPosition(FixedMath.sub(anchorX, FixedMath.toFixed(10)), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        this.balls[12].setFixedPosition(FixedMath.add(anchorX, FixedMath.mul(FixedMath.toFixed(10), 8192)), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 16384)));
        this.balls[13].setFixedPosition(FixedMath.sub(anchorX, FixedMath.toFixed(10) + this.spacing), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 12288)));
        this.balls[14].setFixedPosition(FixedMath.add(anchorX, FixedMath.toFixed(10)), FixedMath.add(anchorY, FixedMath.mul(FixedMath.toFixed(10), 8192)));
        this.balls[15].setFixedPosition(FixedMath.sub(anchorX, this.spacing), FixedMath.add(anchorY, FixedMath.toFixed(10)));
    }
}
