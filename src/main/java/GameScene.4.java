/**
 * Holds the table's balls and both players, and runs placement, aiming, turn handover and scoring
 * for a round.
 */
public final class GameScene {
    static GameScene instance;
    private Geometry collider;
    Ball[] balls;
    PoolCanvas game;
    byte mode;
    byte subMode;
    private int baseIndex;
    private int baseIndex2;
    private int ballIndex;
    private Ball ballBufferA;
    private Ball ghostBall;
    
    Player[] players;
    public static Player cueBall;
    private int selectedIndex;
    private byte animFrame2;
    private byte cursorY2;
    byte delay;
    int shift;
    private byte placingSide;
    byte lastBallIndex;
    private int aimStep;
    int pendingBonus;
    private byte phase = 0;
    private static int[] origin = {71, 164};
    static final int[] cueStart = {34, 226};
    static final int[] cornerXs = {68, 168};
    static final int[] cornerYs = {11, 110, 210};
    int phase2;
    private int aimAngle = FixedMath.toFixed(90);
    private int cooldown;
    private boolean collided;
    int actorCount;
    private int frame = 0;
    boolean active;
    boolean ballsMoving = false;
    boolean hasRight = false;
    boolean bonusA = false;
    boolean freeMode = true;
    int displayFrames = 0;
    int lockRight = 0;
    int nextFrame;
    public static int[] ignoredIds;
    
    public Ball target;
    
    int[][][] animFrames;
    private int baseOffset;
    private int angleValue;
    private int distSq;
    private int collisionCount = 0;
    boolean hasSnapshot = false;
    boolean dropped = false;
    private int heading; 
    int timer;
    int deltaY;

    int hitIndex = 0;  
    int level = 1;     
    
    private void tallyRound() {

        // Checks only balls 21, 20 and 19, and takes the speed of the first dead one. If all three
        // are alive, aimStep keeps its current value, which is 0 after a previous tally.
        for (int idx = 21; idx > 18; idx--) {
            if (!balls[idx].alive) {
                aimStep = balls[idx].speed;
                break;
            }
        }

        // The points go to the player who does not have the turn. For example, a speed of 2 with
        // aimStep 0 gives 4, a speed of 6 with aimStep 5 gives 6, and a speed of 3 with aimStep 7
        // gives 7.
        if (cueBall.active) {
            int pts;
            if (balls[lastBallIndex].speed < aimStep) {
                pts = aimStep;
            } else if (balls[lastBallIndex].speed > 4) {
                pts = balls[lastBallIndex].speed;
            } else {
                pts = 4;
            }

            if (players[0].turn) {
                players[1].score += pts;
            } else {
                players[0].score += pts;
            }
        } else if (players[0].turn) {
            if (cueBall.turnState == 1 || freeMode) {
                if (bonusA) {
                    players[0].score += pendingBonus;
                }
            } else {
                players[0].score += balls[lastBallIndex].speed;
            }
        } else {
            if (cueBall.turnState == 1 || freeMode) {
                if (bonusA) {
                    players[1].score += pendingBonus;
                }
            } else {
                players[1].score += balls[lastBallIndex].speed;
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
        // Steps players[0].turnState upward from 1 to the first live ball index. It stops at 3
        // before balls[3] is ever read.
        case -10: {
            int s = 0;
            do {
                players[0].turnState = ++s;
                if(s >= 3) return;
            } while(!balls[s].alive);
            return;
        }
        case 1:
            return;
        // The four branches cover every combination of ballsMoving and hasRight. If neither player
        // has the turn, nothing changes.
        case 2:
            if(players[0].turn) {
                if(ballsMoving && !hasRight) { 
                    handleEvent((byte) 7, (byte) 8); 
                    players[0].turnState = 2; 
                    players[1].turnState = 1; 
                } else if(hasRight && !ballsMoving) { 
                    handleEvent((byte) 7, (byte) 8); 
                    players[0].turnState = 1; 
                    players[1].turnState = 2; 
                } else if(!hasRight && !ballsMoving) { 
                    // With lockFlags[3] set, the turn is not handed over. The event runs instead.
                    if(game.lockFlags[3]) {
                        handleEvent((byte) 11, (byte) 8);
                    } else {
                        // The turn passes to players[1]. The return skips the rest of the switch.
                        players[0].turn = false;
                        players[1].turn = true;
                        game.state = 3;
                        delay = 50;
                        game.redraw = true;
                        return;
                    }
                } else if(hasRight && ballsMoving) {
                    handleEvent((byte) 7, (byte) 8);
                }
            } else if(players[1].turn) {
                if(ballsMoving && !hasRight) { 
                    players[0].turnState = 1; 
                    players[1].turnState = 2; 
                    game.state = 3;
                    delay = 50;
                    game.redraw = true;
                } else if(hasRight && !ballsMoving) { 
                    players[0].turnState = 2; 
                    players[1].turnState = 1; 
                    game.state = 3;
                    delay = 50;
                    game.redraw = true;
                } else if(!hasRight && !ballsMoving) { 
                    // The turn passes back to players[0], with pendingSwap set instead of redraw.
                    players[1].turn = false;
                    players[0].turn = true;
                    game.state = 2;
                    delay = 50;
                    game.pendingSwap = true; 
                } else if(hasRight && ballsMoving) {
                    game.state = 3;
                    delay = 50;
                    game.redraw = true;
                }
            }
            return;
        case 3:
            // Same scan as case 5. Both players get the same index, and the scan stops at 10
            // before balls[10] is read.
            if(subMode == 3) {
                int s = 0;
                do {
                    players[0].turnState = ++s;
                    players[1].turnState = s;
                    if(s >= 10) return;
                } while(!balls[s].alive);
                return;
                
            }
            
            // Same pattern as case 2, except that handing over the turn also sets nextFrame to 44
            // or 43 and enters state 13.
            if(players[0].turn) {
                if(ballsMoving && !hasRight) { 
                    handleEvent((byte) 7, (byte) 8); 
                    players[0].turnState = 2; 
                    players[1].turnState = 1; 
                } else if(hasRight && !ballsMoving) { 
                    handleEvent((byte) 7, (byte) 8); 
                    players[0].turnState = 1;
                    players[1].turnState = 2;
                } else if(!hasRight && !ballsMoving) { 
                    players[0].turn = false;
                    players[1].turn = true;
                    nextFrame = 44;
                    game.state = 13;
                    delay = 50;
                    game.redraw = true;
                    return;
                } else if(hasRight && ballsMoving) {
                    handleEvent((byte) 7, (byte) 8);
                }
            } else if(players[1].turn) {
                if(ballsMoving && !hasRight) { 
                    players[0].turnState = 1;
                    players[1].turnState = 2;
                    handleEvent((byte) 7, (byte) 8);
                } else if(hasRight && !ballsMoving) { 
                    players[0].turnState = 2;
                    players[1].turnState = 1;
                    handleEvent((byte) 7, (byte) 8);
                } else if(!hasRight && !ballsMoving) { 
                    players[1].turn = false;
                    players[0].turn = true;
                    nextFrame = 43;
                    game.state = 13;
                    delay = 50;
                    game.pendingSwap = true; 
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
                players[0].turnState = ++s;
                players[1].turnState = s;
                if(s >= 10) return;
            } while(!balls[s].alive);
            return;
        }
        default:
            return;
        }
    }
    
    private void finishTurn() {

        // Only one player is promoted per check, and player 0 is tested first.
        if(lockRight == 0) {
            if(players[0].turnState == 2) {
                players[0].turnState = 3;
            } else if(players[1].turnState == 2) {
                players[1].turnState = 3;
            }
        }
        
        if(displayFrames == 0) {
            if(players[0].turnState == 1) {
                players[0].turnState = 3;
                return;
            } else if(players[1].turnState == 1) {
                players[1].turnState = 3;
            }
        }
    }

    private void placePiece(int start, int end) {
        if(start == 15) {
            start = 16;
        }

        // Revives every dead ball from start up to 21. A kind 1 ball is skipped unless cueBall is
        // active.
        for(int i = start; i < 22; i++) {
            if(balls[i].alive) continue;
            if(balls[i].kind == 1 && !cueBall.active) continue;
            System.out.println("i == " + i);
            // Reset for every revived ball, so each ball starts its retries again at balls[21]'s
            // spot.
            collisionCount = 1;
            balls[i].alive = true;

            balls[i].moving = false;


            balls[i].setTarget(FixedMath.toFixed(balls[i].startX), FixedMath.toFixed(balls[i].startY)); // back to its start spot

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
                balls[i].setTarget(FixedMath.toFixed(balls[22 - collisionCount].startX), FixedMath.toFixed(balls[22 - collisionCount].startY));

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

            if(players[0].turn) {
                // ignoredIds must be non-null whenever player 0 has the turn. Every entry equal to
                // the revived ball's id is cleared, not just the first.
                for(int j = 0; j < ignoredIds.length; j++) {
                    if(ignoredIds[j] == balls[i].id) {
                        ignoredIds[j] = 0;
                    }
                }
            }
        }
    }

    public final void snapToCluster(int index) {
        
        int otherX = balls[index].centerX; 
        int otherY = balls[index].centerY;
        int cueX = balls[0].centerX;
        int cueY = balls[0].centerY; 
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
                
                balls[index].drawX = timer;
                balls[index].drawY = deltaY;
            }
            
            if(dropped) {
                balls[index].drawX = ghostBall.drawX;
                balls[index].drawY = ghostBall.drawY;
                balls[animFrames[0][0][0]].angle = angleValue;
                
                // Picks one of six spots: two x columns (0-2 left, 3-5 right) times three rows.
                // Each y is 240 minus the row, giving 221, 130 and 38. Any other value leaves
                // drawX/drawY unchanged, but the adjustment below is still added.
                switch(animFrames[0][1][0]) {
                case 0:
                    balls[animFrames[0][0][0]].drawX = FixedMath.scale(FixedMath.add(FixedMath.toFixed(cornerXs[0] + 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].drawY = FixedMath.scale(FixedMath.add(FixedMath.toFixed(240 - cornerYs[0] - 8), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 1:
                    balls[animFrames[0][0][0]].drawX = FixedMath.scale(FixedMath.add(FixedMath.toFixed(cornerXs[0] + 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].drawY = FixedMath.scale(FixedMath.add(FixedMath.toFixed(240 - cornerYs[1]), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 2:
                    balls[animFrames[0][0][0]].drawX = FixedMath.scale(FixedMath.add(FixedMath.toFixed(cornerXs[0] + 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].drawY = FixedMath.scale(FixedMath.add(FixedMath.toFixed(240 - cornerYs[2] + 8), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 3:
                    balls[animFrames[0][0][0]].drawX = FixedMath.scale(FixedMath.add(FixedMath.toFixed(cornerXs[1] - 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].drawY = FixedMath.scale(FixedMath.add(FixedMath.toFixed(240 - cornerYs[0] - 8), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 4:
                    balls[animFrames[0][0][0]].drawX = FixedMath.scale(FixedMath.add(FixedMath.toFixed(cornerXs[1] - 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].drawY = FixedMath.scale(FixedMath.add(FixedMath.toFixed(240 - cornerYs[1]), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                case 5:
                    balls[animFrames[0][0][0]].drawX = FixedMath.scale(FixedMath.add(FixedMath.toFixed(cornerXs[1] - 8), balls[animFrames[0][0][0]].posX), baseOffset);
                    balls[animFrames[0][0][0]].drawY = FixedMath.scale(FixedMath.add(FixedMath.toFixed(240 - cornerYs[2] + 8), balls[animFrames[0][0][0]].posY), baseOffset);
                    break;
                default:
                    break;
                }
                
                balls[animFrames[0][0][0]].drawX += ImageLoader.adjust(-420);
                balls[animFrames[0][0][0]].drawY += ImageLoader.adjust(-420);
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
        if(PoolCanvas.isDown(8192) || PoolCanvas.isDown(32)) {
            phase = 1;

            if(placingSide == 0) {
                balls[ballIndex].posX -= 20480;
                // x is clamped between origin[0]+6 and origin[1]-6. y is clamped between
                // cueStart[0]+6 and 75.
                if(balls[ballIndex].posX <= FixedMath.toFixed(origin[0] + 6)) {
                    balls[ballIndex].posX = FixedMath.toFixed(origin[0] + 6);
                }
            }

            if(placingSide == 1) {
                balls[baseIndex2 + baseIndex].posX -= 20480;
                if(balls[baseIndex2 + baseIndex].posX <= FixedMath.toFixed(origin[0] + 6)) {
                    balls[baseIndex2 + baseIndex].posX = FixedMath.toFixed(origin[0] + 6);
                }
            }
        } else if(PoolCanvas.isDown(16384) || PoolCanvas.isDown(128)) {
            phase = 1;

            if(placingSide == 0) {
                balls[ballIndex].posX += 20480;
                if(balls[ballIndex].posX >= FixedMath.toFixed(origin[1] - 6)) {
                    balls[ballIndex].posX = FixedMath.toFixed(origin[1] - 6);
                }
            }

            if(placingSide == 1) {
                balls[baseIndex2 + baseIndex].posX += 20480;
                if(balls[baseIndex2 + baseIndex].posX >= FixedMath.toFixed(origin[1] - 6)) {
                    balls[baseIndex2 + baseIndex].posX = FixedMath.toFixed(origin[1] - 6);
                }
            }
        } else if(PoolCanvas.isDown(2048) || PoolCanvas.isDown(8)) {
            phase = 1;

            if(placingSide == 0) {
                balls[ballIndex].posY += 20480;
                if(balls[ballIndex].posY >= FixedMath.toFixed(75)) {
                    balls[ballIndex].posY = FixedMath.toFixed(75);
                }
            }

            if(placingSide == 1) {
                balls[baseIndex2 + baseIndex].posY += 20480;
                if(balls[baseIndex2 + baseIndex].posY >= FixedMath.toFixed(75)) {
                    balls[baseIndex2 + baseIndex].posY = FixedMath.toFixed(75);
                }
            }
        } else if(PoolCanvas.isDown(4096) || PoolCanvas.isDown(512)) {
            phase = 1;

            if(placingSide == 0) {
                balls[ballIndex].posY -= 20480;
                if(balls[ballIndex].posY <= FixedMath.toFixed(cueStart[0] + 6)) {
                    balls[ballIndex].posY = FixedMath.toFixed(cueStart[0] + 6);
                }
            }

            if(placingSide == 1) {
                balls[baseIndex2 + baseIndex].posY -= 20480;
                if(balls[baseIndex2 + baseIndex].posY <= FixedMath.toFixed(cueStart[0] + 6)) {
                    balls[baseIndex2 + baseIndex].posY = FixedMath.toFixed(cueStart[0] + 6);
                }
            }
        } else {
            phase = 0;
        }

        // Both candidate balls are updated whatever placingSide is.
        balls[ballIndex].update();
        balls[baseIndex2 + baseIndex].update();

        if(placingSide == 0) {
            // collided is reset first because the loop can skip dead balls and the ball being
            // placed without assigning it.
            collided = false;
            for(j = 1; j <= 2 * baseIndex; j++) {
                if(balls[j].alive && j != ballIndex) {
                    collided = collider.overlaps(balls[ballIndex], balls[j]);
                }
                if(collided) {
                    break;
                }
            }

            if(!collided) {
                // The placement is confirmed only when the ball overlaps nothing. Clearing active
                // makes later calls return early.
                if(PoolCanvas.wasPressed(32768) || PoolCanvas.wasPressed(64)) {
                    active = false;
                    handleEvent((byte) 7, (byte) 8);
                }
            }
        }

        if(placingSide == 1) {
            collided = false;

            for(j = 1; j <= 2 * baseIndex; j++) {
                if(j != baseIndex2 + baseIndex && balls[j].alive) {
                    collided = collider.overlaps(balls[baseIndex2 + baseIndex], balls[j]);
                }
                if(collided) {
                    break;
                }
            }
            if(!collided) {
                if(PoolCanvas.wasPressed(32768) || PoolCanvas.wasPressed(64)) {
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
        if(game.lockFlags[1]) {
            if(PoolCanvas.isDown(8192) || PoolCanvas.isDown(32)) {
                phase = 1;
                balls[0].posX -= 20480;
                if(balls[0].posX <= FixedMath.toFixed(origin[0] + 5)) {
                    balls[0].posX = FixedMath.toFixed(origin[0] + 5);
                }
            } else if(PoolCanvas.isDown(16384) || PoolCanvas.isDown(128)) {
                phase = 1;
                balls[0].posX += 20480;
                if(balls[0].posX >= FixedMath.toFixed(origin[1] - 5)) {
                    balls[0].posX = FixedMath.toFixed(origin[1] - 5);
                }
            } else if(PoolCanvas.isDown(2048) || PoolCanvas.isDown(8)) {
                phase = 1;
                balls[0].posY += 20480;
                if(balls[0].posY >= FixedMath.toFixed(cueStart[1] - 5)) {
                    balls[0].posY = FixedMath.toFixed(cueStart[1] - 5);
                }
            } else if(PoolCanvas.isDown(4096) || PoolCanvas.isDown(512)) {
                phase = 1;
                balls[0].posY -= 20480;
                if(balls[0].posY <= FixedMath.toFixed(cueStart[0] + 5)) {
                    balls[0].posY = FixedMath.toFixed(cueStart[0] + 5);
                }
            } else {
                phase = 0;
            }
            balls[0].update();
            
            // Starts at 1 so ball 0 is never tested against itself. In pointer mode 1 it also
            // tests target on each pass.
            for(int j = 1; j < actorCount; j++) {
                collided = collider.overlaps(balls[0], balls[j]);
                if(collided) {
                    break;
                }
                if(PoolCanvas.hasPointer && PoolCanvas.pointerMode == 1) {
                    collided = collider.touchesTarget(balls[0], target);
                }
                if(collided) {
                    break;
                }
            }
            
            if(!collided) {
                if(PoolCanvas.wasPressed(32768) || PoolCanvas.wasPressed(64)) {
                    resetPlayer();
                    active = false; 
                    // Clearing the flag sends the next frame through the normal path below.
                    game.lockFlags[1] = false;
                    handleEvent((byte) 7, (byte) 9);
                }
            }
            return;
        }
        
        if(!active) {
            return;
        } 
        
        if(PoolCanvas.isDown(8192) || PoolCanvas.isDown(32)) {
            phase = 1; 
            balls[0].posX -= 20480;
            if(balls[0].posX <= FixedMath.toFixed(origin[0] + 5)) {
                balls[0].posX = FixedMath.toFixed(origin[0] + 5);
            }
        } else if(PoolCanvas.isDown(16384) || PoolCanvas.isDown(128)) {
            phase = 1;
            balls[0].posX += 20480;
            if(balls[0].posX >= FixedMath.toFixed(origin[1] - 5)) {
                balls[0].posX = FixedMath.toFixed(origin[1] - 5);
            }
        } else if(PoolCanvas.isDown(2048) || PoolCanvas.isDown(8)) {
            phase = 1;
            balls[0].posY += 20480;
            if(balls[0].posY >= FixedMath.toFixed(74)) {
                balls[0].posY = FixedMath.toFixed(74);
            }
        } else if(PoolCanvas.isDown(4096) || PoolCanvas.isDown(512)) {
            phase = 1;
            balls[0].posY -= 20480;
            if(balls[0].posY <= FixedMath.toFixed(cueStart[0] + 5)) {
                balls[0].posY = FixedMath.toFixed(cueStart[0] + 5);
            }
        } else {
            phase = 0;
        }
        balls[0].update();
        
        for(int j = 1; j < actorCount; j++) {
            collided = collider.overlaps(balls[0], balls[j]);
            if(collided) {
                break;
            }
            
            if(PoolCanvas.hasPointer && PoolCanvas.pointerMode == 1) {
                collided = collider.touchesTarget(balls[0], target);
            }
            
            if(collided) {
                break;
            }
        }
        
        if(!collided) {
            if(PoolCanvas.wasPressed(32768) || PoolCanvas.wasPressed(64)) {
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
        if((PoolCanvas.wasPressed(2048) && !PoolCanvas.isDown(8)) || PoolCanvas.isDown(8)) {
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

        if((PoolCanvas.wasPressed(4096) && !PoolCanvas.isDown(512)) || PoolCanvas.isDown(512)) {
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
        if(PoolCanvas.isDown(8192) || PoolCanvas.isDown(32)) {
            aimAngle -= FixedMath.toFixed(1);
            heading++;
            if(heading > 360) {
                heading -= 360;
            }
            if(aimAngle < 0) {
                aimAngle = 1474560 - FixedMath.toFixed(1);
            }
        }
        if(PoolCanvas.isDown(16384) || PoolCanvas.isDown(128)) {
            aimAngle += FixedMath.toFixed(1);
            heading--;
            if(heading < 0) {
                heading = 360 - 1;
            }
            if(aimAngle > FixedMath.toFixed(360)) {
                aimAngle = cooldown;
               
            }
        }
    }
}
