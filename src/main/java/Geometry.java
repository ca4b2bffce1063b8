/**
 * Table geometry and ball physics in FixedMath units (table pixels, y up). Balls have a radius of
 * five pixels; the cushions run along x 71 and 164 and y 34 and 226, with corner pockets at x 68 and
 * 168, y 30 and 229, and side pockets at y 130. A rolling ball loses the engine's friction in speed
 * each step, bounces off cushions, other balls and the obstacle, and drops into a pocket it reaches.
 */
public final class Geometry {

    private static final int RADIUS = 20480;
    private static final int LEFT = 71 << 12;
    private static final int RIGHT = 164 << 12;
    private static final int BOTTOM = 34 << 12;
    private static final int TOP = 226 << 12;
    /**
     * A ball this close to a corner pocket's centre drops in, 18 pixels.
     */
    private static final int CORNER_REACH = 73728;
    /**
     * Side pockets take balls between table y 120 and 140.
     */
    private static final int SIDE_LOW = 120 << 12;
    private static final int SIDE_HIGH = 140 << 12;
    /**
     * Reach of the obstacle's centre, 14 pixels.
     */
    private static final int MARKER_REACH = 57344;

    static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        return FixedMath.sqrt(FixedMath.mul(dx, dx) + FixedMath.mul(dy, dy));
    }

    /**
     * Direction from (x1, y1) to (x2, y2) in fixed degrees.
     */
    static int angleBetween(int x1, int y1, int x2, int y2) {
        return FixedMath.atan2(y2 - y1, x2 - x1);
    }

    /**
     * How far apart two directions are, 0 to 180 fixed degrees: the cut between the cue ball's
     * path and the object ball's path, so a straighter shot costs less.
     */
    static int cost(int angle1, int angle2) {
        int d = FixedMath.abs(angle1 - angle2) % FixedMath.toFixed(360);
        return d > FixedMath.toFixed(180) ? FixedMath.toFixed(360) - d : d;
    }

    /**
     * True when ball b stands in the way of a ball rolling from (x1, y1) to (x2, y2): its centre
     * is within two radii of the segment, between the two ends.
     */
    static boolean blocksPath(int x1, int y1, int x2, int y2, Ball b) {
        int length = distance(x1, y1, x2, y2);
        if (length == 0) {
            return false;
        }
        int ux = FixedMath.div(x2 - x1, length);
        int uy = FixedMath.div(y2 - y1, length);
        int along = FixedMath.mul(b.posX - x1, ux) + FixedMath.mul(b.posY - y1, uy);
        if (along < 0 || along > length) {
            return false;
        }
        int across = FixedMath.mul(b.posX - x1, -uy) + FixedMath.mul(b.posY - y1, ux);
        return FixedMath.abs(across) < RADIUS << 1;
    }

    /**
     * True when a ball on the table has reached a cushion line.
     */
    static boolean isOutOfBounds(Ball b) {
        return b.onTable && (b.posX - RADIUS < LEFT || b.posX + RADIUS > RIGHT
                || b.posY - RADIUS < BOTTOM || b.posY + RADIUS > TOP);
    }

    final boolean overlaps(Ball a, Ball b) {
        return a != b && b.onTable
                && distance(a.posX, a.posY, b.posX, b.posY) < RADIUS << 1;
    }

    final boolean overlapsMarker(Ball a, Ball marker) {
        return marker != null
                && distance(a.posX, a.posY, marker.posX, marker.posY) < RADIUS + MARKER_REACH;
    }

    /**
     * One step of a rolling ball: it moves by its speed along its direction, slows down, and
     * bounces off the obstacle while that one is up. The shuffle modes (1, and 3 with sub-mode 0)
     * slow a ball by 90 per step, the others by the engine's friction.
     */
    final void stepBall(Ball b) {
        if (!b.onTable || b.speed <= 0) {
            b.speed = 0;
            return;
        }
        GameScene scene = GameScene.instance;
        b.posX += FixedMath.mul(b.vx, b.speed);
        b.posY += FixedMath.mul(b.vy, b.speed);
        b.speed -= scene.mode == 1 || (scene.mode == 3 && scene.subMode == 0) ? 90 : scene.friction;
        if (b.speed < 0) {
            b.speed = 0;
        }
        Ball marker = scene.target;
        if (GameCanvas.bonusActive && GameCanvas.bonusState == 1 && overlapsMarker(b, marker)) {
            int d = distance(marker.posX, marker.posY, b.posX, b.posY);
            if (d > 0) {
                int nx = FixedMath.div(b.posX - marker.posX, d);
                int ny = FixedMath.div(b.posY - marker.posY, d);
                int dot = FixedMath.mul(b.vx, nx) + FixedMath.mul(b.vy, ny);
                if (dot < 0) {
                    b.vx -= FixedMath.mul(dot << 1, nx);
                    b.vy -= FixedMath.mul(dot << 1, ny);
                }
                b.posX = marker.posX + FixedMath.mul(nx, RADIUS + MARKER_REACH);
                b.posY = marker.posY + FixedMath.mul(ny, RADIUS + MARKER_REACH);
            }
        }
        b.update();
    }

    /**
     * Resolves a contact between two balls as an elastic hit of equal masses: the parts of their
     * velocities along the line of centres are exchanged, and the balls are pushed apart to just
     * touching. Returns true when the balls met while closing in.
     */
    final boolean collide(Ball a, Ball b) {
        if (a == b || !a.onTable || !b.onTable) {
            return false;
        }
        int d = distance(a.posX, a.posY, b.posX, b.posY);
        if (d >= RADIUS << 1) {
            return false;
        }
        int nx;
        int ny;
        if (d == 0) {
            nx = a.vx;
            ny = a.vy;
        } else {
            nx = FixedMath.div(b.posX - a.posX, d);
            ny = FixedMath.div(b.posY - a.posY, d);
        }
        int avx = FixedMath.mul(a.vx, a.speed);
        int avy = FixedMath.mul(a.vy, a.speed);
        int bvx = FixedMath.mul(b.vx, b.speed);
        int bvy = FixedMath.mul(b.vy, b.speed);
        int closing = FixedMath.mul(avx - bvx, nx) + FixedMath.mul(avy - bvy, ny);
        int push = ((RADIUS << 1) - d) >> 1;
        a.posX -= FixedMath.mul(nx, push);
        a.posY -= FixedMath.mul(ny, push);
        b.posX += FixedMath.mul(nx, push);
        b.posY += FixedMath.mul(ny, push);
        a.update();
        b.update();
        if (closing <= 0) {
            return false;
        }
        setVelocity(a, avx - FixedMath.mul(closing, nx), avy - FixedMath.mul(closing, ny));
        setVelocity(b, bvx + FixedMath.mul(closing, nx), bvy + FixedMath.mul(closing, ny));
        GameScene scene = GameScene.instance;
        if (scene.state == 8) {
            GameCanvas.showHit = true;
            GameCanvas.hitFrame = 0;
            GameCanvas.hitX = FixedMath.toInt(a.posX + FixedMath.mul(nx, RADIUS));
            GameCanvas.hitY = FixedMath.toInt(a.posY + FixedMath.mul(ny, RADIUS));
            scene.recordHit(a, b);
        }
        return true;
    }

    private static void setVelocity(Ball b, int velX, int velY) {
        b.speed = FixedMath.sqrt(FixedMath.mul(velX, velX) + FixedMath.mul(velY, velY));
        if (b.speed > 0) {
            b.vx = FixedMath.div(velX, b.speed);
            b.vy = FixedMath.div(velY, b.speed);
        }
    }

    /**
     * Handles a ball that reached a cushion line: at a pocket mouth it drops in (it leaves the
     * table, stops, and the engine records the pot), elsewhere it bounces back off the cushion
     * and keeps four fifths of its speed.
     */
    final void bounceWalls(Ball b) {
        boolean corner = false;
        for (int i = 0; i < 4; i++) {
            int px = (i & 1) == 0 ? 68 << 12 : 168 << 12;
            int py = (i & 2) == 0 ? 30 << 12 : 229 << 12;
            if (distance(px, py, b.posX, b.posY) < CORNER_REACH) {
                corner = true;
            }
        }
        boolean side = (b.posX - RADIUS < LEFT || b.posX + RADIUS > RIGHT)
                && b.posY > SIDE_LOW && b.posY < SIDE_HIGH;
        if (corner || side) {
            b.onTable = false;
            b.sinking = true;
            b.speed = 0;
            GameScene.instance.recordPot(b);
            return;
        }
        if (b.posX - RADIUS < LEFT) {
            b.posX = LEFT + RADIUS;
            b.vx = FixedMath.abs(b.vx);
        } else if (b.posX + RADIUS > RIGHT) {
            b.posX = RIGHT - RADIUS;
            b.vx = -FixedMath.abs(b.vx);
        }
        if (b.posY - RADIUS < BOTTOM) {
            b.posY = BOTTOM + RADIUS;
            b.vy = FixedMath.abs(b.vy);
        } else if (b.posY + RADIUS > TOP) {
            b.posY = TOP - RADIUS;
            b.vy = -FixedMath.abs(b.vy);
        }
        b.speed = FixedMath.mul(b.speed, 3277);
        b.update();
    }
}
