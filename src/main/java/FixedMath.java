/**
 * Fixed-point arithmetic in Q12: 4096 stands for 1.0, so toFixed(360) == 1474560. Angles for sin
 * and cos are fixed radians; atan2 answers in fixed degrees.
 */
public final class FixedMath {

    static final int PI = 12868;

    static int toFixed(int value) {
        return value << 12;
    }

    static int toInt(int value) {
        return value >> 12;
    }

    static int add(int a, int b) {
        return a + b;
    }

    static int sub(int a, int b) {
        return a - b;
    }

    static int mul(int a, int b) {
        return (int) (((long) a * b) >> 12);
    }

    /**
     * A zero divisor gives 0 rather than an exception: distances and directions divided here can
     * be zero when two points meet.
     */
    static int div(int a, int b) {
        if (b == 0) {
            return 0;
        }
        return (int) (((long) a << 12) / b);
    }

    static int abs(int a) {
        return a < 0 ? -a : a;
    }

    /**
     * Square root of a fixed value; negative values give 0.
     */
    static int sqrt(int a) {
        if (a <= 0) {
            return 0;
        }
        long n = (long) a << 12;
        long r = a > 4096 ? a : 4096;
        long next = (r + n / r) >> 1;
        while (next < r) {
            r = next;
            next = (r + n / r) >> 1;
        }
        return (int) r;
    }

    /**
     * Sine of a fixed angle in radians, from its Taylor series after folding the angle into
     * -PI/2..PI/2.
     */
    static int sin(int a) {
        int twoPi = PI << 1;
        a %= twoPi;
        if (a > PI) {
            a -= twoPi;
        } else if (a < -PI) {
            a += twoPi;
        }
        if (a > PI >> 1) {
            a = PI - a;
        } else if (a < -(PI >> 1)) {
            a = -PI - a;
        }
        long x2 = ((long) a * a) >> 12;
        long term = a;
        long sum = a;
        for (int n = 1; n <= 3; n++) {
            term = -((term * x2) >> 12) / ((2 * n) * (2 * n + 1));
            sum += term;
        }
        return (int) sum;
    }

    static int cos(int a) {
        return sin(a + (PI >> 1));
    }

    /**
     * Direction of (x, y) in fixed degrees, 0 along +x and counting toward +y, from 0 up to 360.
     */
    static int atan2(int y, int x) {
        if (x == 0 && y == 0) {
            return 0;
        }
        int ax = abs(x);
        int ay = abs(y);
        int deg = ax >= ay ? atanDegrees(div(ay, ax)) : toFixed(90) - atanDegrees(div(ax, ay));
        if (x < 0) {
            deg = toFixed(180) - deg;
        }
        if (y < 0) {
            deg = toFixed(360) - deg;
        }
        return deg >= toFixed(360) ? deg - toFixed(360) : deg;
    }

    /**
     * atan(z) in fixed degrees for z from 0 to 1: z * (45 + 15.64 * (1 - z)), within a quarter
     * degree.
     */
    private static int atanDegrees(int z) {
        return mul(z, toFixed(45) + mul(64069, 4096 - z));
    }
}
