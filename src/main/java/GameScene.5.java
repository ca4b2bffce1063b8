public final class GameScene {
    Element[] elements;
    private byte mode;
    /**
     * Selects one of nine cue positions on a plus shape around a centre, 5 units apart: 0 is the
     * centre, 3 and 7 are x -5 and -10, 4 and 8 are x +5 and +10, 1 and 5 are y -5 and -10, and 2
     * and 6 are y +5 and +10.
     */
    int phase2;
    int cueX;
    int cueY;
    private int targetX;
    int idleCounter = 0;
    private boolean firstUpdate = true;

    // Moves the cue one step in the pressed direction and updates the direction state.
    private void advance() {
        // Only the first matching pair of flags acts per call, in the order of these branches.
        // Every move keeps cueX and cueY equal to the centre plus the offset of the new phase2.
        // Leaving a y arm for an x step snaps back to the x arm, e.g. phase2 5 (0,-10) going to 3
        // (-5,0) is x -5 and y +10.
        if (Flags.isPressed(8192) || Flags.isPressed(32)) {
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
        } else if (Flags.isPressed(16384) || Flags.isPressed(128)) {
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
        } else if (Flags.isPressed(2048) || Flags.isPressed(8)) {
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
        } else if (Flags.isPressed(4096) || Flags.isPressed(512)) {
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
}
