/**
 * Tracks a selection that moves over nine cells arranged in a plus shape, along with two offsets
 * that place the selected cell. Each call to applyInput checks four directions in a fixed order
 * and moves the selection at most one cell. Whenever a direction key is held, it clears canMove
 * and resets frameIndex2, even if the selection is already at the end of an arm and cannot move.
 */
public final class PoolGame {
    Player[] players;
    private boolean paused = false;
    private int cueAngle;
    /**
     * Index of the selected cell, from 0 to 8. The vertical arm runs 7, 3, 0, 4, 8 from top to
     * bottom and the horizontal arm runs 5, 1, 0, 2, 6 from left to right. A value outside 0 to 8
     * matches no case, so applyInput never changes it.
     */
    int cueX;
    /**
     * Vertical offset of the selected cell, in steps of 5. Cells 7, 3, 4 and 8 sit at -10, -5, +5
     * and +10, and every other cell sits at 0.
     */
    int cueHeight;
    /**
     * Horizontal offset of the selected cell, in steps of 5. Cells 5, 1, 2 and 6 sit at -10, -5,
     * +5 and +10, and the vertical arm sits at 0. Each move adds the difference between the old
     * cell's offset and the new one's.
     */
    int cueY;
    int frameIndex2 = 0;
    private boolean canMove = true;

    // Steps the selection through a cross of nine positions (0 is the centre) and shifts the offsets to match.
    private void applyInput() {
        // Up moves one cell toward the top of the vertical arm. Either key code triggers it, and
        // it is checked first, so it wins over any other direction held at the same time.
        if (GameScreen.isKeyDown(8192) || GameScreen.isKeyDown(32)) {
            // These are set before the switch, so from cell 7, which has no case, the selection
            // stays put but both fields still change.
            canMove = false;
            frameIndex2 = 0;
            switch (this.cueX) {
                case 0: {
                    this.cueX = 3;
                    // Example: from cell 0 at height 0, moving up gives cell 3 with cueHeight -5,
                    // and a second press gives cell 7 at -10.
                    this.cueHeight -= 5;
                    return;
                }
                case 1: {
                    this.cueX = 3;
                    this.cueHeight -= 5;
                    // Going from the horizontal arm to cell 3 also brings cueY back to 0. Cell 1
                    // sits at -5, so adding 5 cancels it.
                    this.cueY += 5;
                    return;
                }
                case 2: {
                    this.cueX = 3;
                    this.cueHeight -= 5;
                    this.cueY -= 5;
                    return;
                }
                case 3: {
                    this.cueX = 7;
                    this.cueHeight -= 5;
                    return;
                }
                case 4: {
                    this.cueX = 0;
                    this.cueHeight -= 5;
                    return;
                }
                case 5: {
                    this.cueX = 3;
                    this.cueHeight -= 5;
                    this.cueY += 10;
                    return;
                }
                case 6: {
                    this.cueX = 3;
                    this.cueHeight -= 5;
                    this.cueY -= 10;
                    return;
                }
                case 8: {
                    this.cueX = 4;
                    this.cueHeight -= 5;
                    return;
                }
            }
            return;
        }
        // Down mirrors up. Cell 8 is the bottom end and has no case.
        if (GameScreen.isKeyDown(16384) || GameScreen.isKeyDown(128)) {
            switch (this.cueX) {
                case 0: {
                    this.cueX = 4;
                    this.cueHeight += 5;
                    break;
                }
                case 1: {
                    this.cueX = 4;
                    this.cueHeight += 5;
                    this.cueY += 5;
                    break;
                }
                case 2: {
                    this.cueX = 4;
                    this.cueHeight += 5;
                    this.cueY -= 5;
                    break;
                }
                case 3: {
                    this.cueX = 0;
                    this.cueHeight += 5;
                    break;
                }
                case 4: {
                    this.cueX = 8;
                    this.cueHeight += 5;
                    break;
                }
                case 5: {
                    this.cueX = 4;
                    this.cueHeight += 5;
                    this.cueY += 10;
                    break;
                }
                case 6: {
                    this.cueX = 4;
                    this.cueHeight += 5;
                    this.cueY -= 10;
                    break;
                }
                case 7: {
                    this.cueX = 3;
                    this.cueHeight += 5;
                    break;
                }
            }
            // This runs after the switch, so it happens even when no case matches.
            this.canMove = false;
            this.frameIndex2 = 0;
            return;
        }
        // Left moves toward cell 5. From the vertical arm it jumps straight to cell 1 and undoes
        // that cell's height offset.
        if (GameScreen.isKeyDown(2048) || GameScreen.isKeyDown(8)) {
            switch (this.cueX) {
                case 0: {
                    this.cueX = 1;
                    this.cueY -= 5;
                    break;
                }
                case 1: {
                    this.cueX = 5;
                    this.cueY -= 5;
                    break;
                }
                case 2: {
                    this.cueX = 0;
                    this.cueY -= 5;
                    break;
                }
                case 3: {
                    this.cueX = 1;
                    this.cueY -= 5;
                    // Cell 3 is at height -5, so adding 5 brings the selection back to height 0 on
                    // the horizontal arm.
                    this.cueHeight += 5;
                    break;
                }
                case 4: {
                    this.cueX = 1;
                    this.cueY -= 5;
                    this.cueHeight -= 5;
                    break;
                }
                case 6: {
                    this.cueX = 2;
                    this.cueY -= 5;
                    break;
                }
                case 7: {
                    this.cueX = 1;
                    this.cueY -= 5;
                    this.cueHeight += 10;
                    break;
                }
                case 8: {
                    this.cueX = 1;
                    this.cueY -= 5;
                    this.cueHeight -= 10;
                    break;
                }
            }
            this.canMove = false;
            this.frameIndex2 = 0;
            return;
        }
        // Right mirrors left, moving toward cell 6, which is the right end and has no case. It is
        // only reached when no up, down or left key is held.
        if (GameScreen.isKeyDown(4096) || GameScreen.isKeyDown(512)) {
            switch (this.cueX) {
                case 0: {
                    this.cueX = 2;
                    this.cueY += 5;
                    break;
                }
                case 1: {
                    this.cueX = 0;
                    this.cueY += 5;
                    break;
                }
                case 2: {
                    this.cueX = 6;
                    this.cueY += 5;
                    break;
                }
                case 3: {
                    this.cueX = 2;
                    this.cueY += 5;
                    this.cueHeight += 5;
                    break;
                }
                case 4: {
                    this.cueX = 2;
                    this.cueY += 5;
                    this.cueHeight -= 5;
                    break;
                }
                case 5: {
                    this.cueX = 1;
                    this.cueY += 5;
                    break;
                }
                case 7: {
                    this.cueX = 2;
                    this.cueY += 5;
                    this.cueHeight += 10;
                    break;
                }
                case 8: {
                    this.cueX = 2;
                    this.cueY += 5;
                    // Cell 8 is at height +10, so subtracting 10 returns the height to 0 when
                    // jumping to cell 2 at cueY +5.
                    this.cueHeight -= 10;
                    break;
                }
            }
            this.canMove = false;
            this.frameIndex2 = 0;
        }
    }

}
