/*
 * Static helpers for the rest of the game: a solid-colour fill built from a cached pixel buffer,
 * SMS sending, image loading, drawing one region of a larger image, and non-negative random
 * numbers. drawBuffer keeps pixels filled with the colour held in fillColor and refills only when
 * a different colour arrives. It then passes the buffer to Graphics.drawRGB with alpha processing
 * on. drawImageRegion works by clipping, so it leaves the clip set to the region it drew. The
 * fixed 360x360 size sets the buffer's length.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import sms.Connector;

public final class Toolkit {

    private static int width = 360;//屏幕宽
    private static int height = 360;//屏幕高
    private static int[] pixels = new int[Toolkit.width * (Toolkit.height >> 2)];//屏幕四分之一像素大小
    private static int alphaLevel = 117;
    private static int unusedD = 0;
    private static int unusedE = 0;
    private static int unusedF = 0;
    /**
     * Starts at 0, matching the zero-filled new array, so the cache already holds colour 0 before
     * any refill.
     */
    private static int fillColor = 0;
    /**
     * Segment count of the last sent message times 1024; a count that is not positive is kept
     * unshifted.
     */
    private static int segmentBits;
    private static MessageConnection smsConnection = null;
    private static Random random = new Random();

    public static void drawBuffer(Graphics g, int color, int x, int y, int w, int h) {
        boolean onePass = false;
        // 90 rows, which makes the buffer exactly 360 x 90 pixels.
        int halfHeight = Toolkit.height >> 2;
        // Full-width areas taller than 90 rows, and any area larger than the buffer, are drawn as
        // four strips of h>>2 rows each, followed by the remaining h&3 rows.
        if (h > halfHeight && w == Toolkit.width || w * h > pixels.length) {
            onePass = true;
        }
        //  颜色变化时重新填充像素缓冲区
        if (fillColor != color) {
            fillColor = color;
            int needLength = Toolkit.width * halfHeight;
            int pos = 0;
            // Unrolled fill in tiers: blocks of 1000 through ten 100-pixel calls, then blocks of
            // 100, then 10, then single pixels, each tier starting where the last stopped. For
            // 32400 entries that is 32 blocks of 1000 and four of 100, leaving the last two tiers
            // empty.
            int lessThousand = needLength / 1000 * 1000;
            int lessOne;
            while (pos < lessThousand) {
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
                fillPixel(pos, color);
                pos += 100;
            }
            lessOne = needLength / 100 * 100;
            for (pos = lessThousand; pos < lessOne; pos += 100) {
                fillPixel(pos, color);
            }
            lessThousand = needLength / 10 * 10;
            for (pos = lessOne; pos < lessThousand; pos += 10) {
                int p = pos;
                pixels[p] = color;
                p++;
                pixels[p] = color;
                p++;
                pixels[p] = color;
                p++;
                pixels[p] = color;
                p++;
                pixels[p] = color;
                p++;
                pixels[p] = color;
                p++;
                pixels[p] = color;
                p++;
                pixels[p] = color;
                p++;
                pixels[p] = color;
                p++;
                pixels[p] = color;
            }
            for (int temp = lessThousand; temp < needLength; temp++) {
                pixels[temp] = color;
            }
        }

        if (onePass) {
            // Every strip reads the buffer from index 0 with scanline w, which works because all
            // entries share one colour. For w 360 and h 250, strips of 62 rows go at y, y+62,
            // y+124 and y+186, then 2 rows at y+248. For full width and h up to 360, each strip
            // needs at most 360 x 90 pixels.
            int index = 0;
            for (int j = 0; j < 4; j++) {
                g.drawRGB(pixels, 0, w, x, y + (h >> 2) * j, w, h >> 2, true);
            }
            g.drawRGB(pixels, 0, w, x, y + (h >> 2) * 4, w, h & 3, true);
        } else {
            // In a single pass, w * h fits in the buffer, since larger areas take the strip path.
            g.drawRGB(pixels, 0, w, x, y, w, h, true);
        }
    }

    //  从 bgColor 位置起连续填充100个像素
    private static void fillPixel(int bgColor, int color) {
        // Callers must keep bgColor + 99 below pixels.length; drawBuffer's tier limits ensure
        // this.
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;

        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
        bgColor++;
        pixels[bgColor] = color;
    }

    public static boolean sendSms(String str, String str2) {
        // Cleared first so the null check below reflects only this call's connection.
        smsConnection = null;
        TextMessage textMessage;//  文本信息对象
        boolean error = true;//  发送结果
        try {
            smsConnection = (MessageConnection) Connector.open("sms://" + str);//  创建连接对象
            textMessage = (TextMessage) smsConnection.newMessage("text");//  创建短信对象
            textMessage.setAddress("sms://" + str);//  设置地址
            textMessage.setPayloadText(str2);//  设置信息
            smsConnection.send(textMessage);//  发送信息
            // The count is taken after sending.
            int numberOfSegments = smsConnection.numberOfSegments(textMessage);//  获取信息片段数
            segmentBits = numberOfSegments;
            if (segmentBits > 0) {
                segmentBits <<= 10;//  片段数乘以1024
            }
            smsConnection.toString();

        } catch (Throwable e) {
            error = false;
        }
        if (smsConnection != null) {//  连接存在
            try {
                smsConnection.close();//  关闭连接
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }

        return error;
    }

    /**
     * Returns null when Image.createImage throws, for example on a missing resource, so callers
     * must check for null.
     */
    public static Image loadImage(String fileName) {
        try {
            return Image.createImage(fileName);//  读取图片
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clips to the target rectangle, then draws the whole image shifted by (x, y) so only the
     * source region shows; anchor 20 is TOP | LEFT. A 12x12 region at source (24, 0) drawn at
     * (100, 50) puts the image origin at (76, 50). The clip stays set afterwards.
     */
    public static void drawImageRegion(Graphics graphics, Image bgImage, int x, int y, int width, int height, int targetX, int targetY) {
        int anchor = 20;

        graphics.setClip(targetX, targetY, width, height);//  设置绘制区域，width和height是draw图片的宽和高
        graphics.drawImage(bgImage, targetX - x, targetY - y, anchor);
    }

    private static int nextRandom() {
        // Shifting left and then unsigned right by one clears the sign bit, giving 0 to 2^31 - 1.
        return random.nextInt() << 1 >>> 1;
    }

    public static int randomBelow(int max) {
        // The result runs from 0 to max - 1; a max of zero throws ArithmeticException.
        return nextRandom() % max;
    }

    public static int randomInRange(int min, int max) {
        // Both ends are included: min 3 and max 5 take the value mod 3, giving 3, 4 or 5.
        return nextRandom() % (max - min + 1) + min;
    }

}
