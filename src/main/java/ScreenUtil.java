/*
 * Static helpers for a 240 by 320 MIDP screen that fill rectangles from a shared pixel buffer,
 * send one SMS, load images, draw a clipped part of an image and pick random numbers. fillAndDraw
 * refills the quarter-screen buffer only when the colour changes, then hands it to
 * Graphics.drawRGB in one call or in four strips. sendSms keeps its connection and segment count
 * in static fields. The random helpers share one Random instance.
 */
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class ScreenUtil {
  /**
   * Together with screenHeight, this sets the buffer size and the full-width test in fillAndDraw.
   */
  private static int screenWidth = 240;

  private static int screenHeight = 320;

  /**
   * 240 * (320 >> 2) = 19200 ints, a quarter of the screen; fillAndDraw draws from index 0 with
   * scan length equal to the width.
   */
  private static int[] pixels =
    new int[ScreenUtil.screenWidth * (ScreenUtil.screenHeight >> 2)];

  private static int threshold = 117;

  private static int frameX = 0;

  private static int frameY = 0;

  private static int frameWidth = 0;

  /**
   * Colour currently held in pixels. The array starts zeroed and this starts at 0, so the two
   * agree before the first fill.
   */
  private static int lastFillColor = 0;

  /**
   * Segment count of the last successful send, multiplied by 1024 when positive.
   */
  private static int smsSegments;

  /**
   * Set to null at the start of each sendSms call, so only that call's connection is closed.
   */
  private static MessageConnection smsConnection = null;

  private static Random random = new Random();

  /**
   * Fills a width by height area at (x, y) with color, using drawRGB with alpha processing on, so
   * the top byte of color controls transparency.
   */
  public static void fillAndDraw(Graphics g, int color, int x, int y,
      int width, int height) {
    boolean multiBuffer = false;

    // 320 >> 2 = 80 rows. For example, width 240 and height 100 exceeds 80 full-width rows, which
    // selects the four-strip path.
    int bufferHeight = ScreenUtil.screenHeight >> 2;

    // The buffer holds a quarter of the screen; larger areas are drawn in four strips.
    if ((height > bufferHeight && width == ScreenUtil.screenWidth)
      || width * height > ScreenUtil.pixels.length) {
      multiBuffer = true;
    }

    // Refills the whole buffer only when the colour differs from the last fill, so repeated fills
    // in one colour cost only the draw.
    if (ScreenUtil.lastFillColor != color) {
      int bufferLength = ScreenUtil.screenWidth * bufferHeight;

      // Unrolled fill: blocks of 1000, then 100, then 10, then single pixels.
      int end = bufferLength / 1000 * 1000;
      // Each pass covers ten 100-pixel blocks, the loop step plus nine manual steps, so i advances
      // 1000. With 19200 pixels, end is 19000 and the loop runs 19 times.
      for (int i = 0; i < end; i += 100) {
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);

        i += 100;
        fillPixels(i, color);
      }

      // With 19200 pixels, this adds 200 to give 19200, so the 100-block loop runs twice and the
      // 10-pixel and single-pixel loops below do nothing.
      int end100 = end + (bufferLength - end) / 100 * 100;
      for (int i = end; i < end100; i += 100) {
        fillPixels(i, color);
      }

      int end10 = end100 + (bufferLength - end100) / 10 * 10;
      for (int i = end100; i < end10; i += 10) {
        int j = i;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
        j++;
        ScreenUtil.pixels[j] = color;
      }
      // Writes any pixels left after the 10-pixel blocks, which handles buffer lengths that are
      // not a multiple of 10.
      for (int i = end10; i < bufferLength; i++) {
        ScreenUtil.pixels[i] = color;
      }

      // Recorded only after the buffer has been fully written, so the cached colour never
      // describes a partly filled buffer.
      ScreenUtil.lastFillColor = color;
    }
    if (multiBuffer) {
      for (int i = 0; i < 4; i++) {
        // Every strip reads from buffer offset 0, because all pixels share one colour. For
        // example, height 322 gives four 80-row strips at y, y+80, y+160 and y+240.
        g.drawRGB(ScreenUtil.pixels, 0, width, x, y + (height >> 2) * i,
            width, height >> 2, true);
      }
      // The zero to three rows left over by the four strips are drawn below them.
      if ((height & 3) != 0) {
        g.drawRGB(ScreenUtil.pixels, 0, width, x, y + (height >> 2) * 4,
            width, height & 3, true);
      }
    } else {
      // Single draw, used when the area fits the buffer and is not a tall full-width band.
      g.drawRGB(ScreenUtil.pixels, 0, width, x, y, width, height, true);
    }
  }

  // Writes 100 consecutive pixels starting at start.
  private static void fillPixels(int start, int color) {
    // The caller must keep start + 99 inside pixels; the method writes indexes start through start
    // + 99.
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
    start++;
    ScreenUtil.pixels[start] = color;
  }

  // Opens an SMS connection, sends the message and counts its segments.
  public static boolean sendSms(String destination, String message) {
    // Returns true only when open, send and close all succeed. Any failure before the connection
    // exists leaves this null and gives false.
    ScreenUtil.smsConnection = null;
    boolean result = true;
    try {
      String url = new StringBuffer().append("sms://").append(destination)
          .toString();
      ScreenUtil.smsConnection = (MessageConnection) Connector.open(url);
      TextMessage msg = (TextMessage) ScreenUtil.smsConnection
          .newMessage(MessageConnection.TEXT_MESSAGE);
      msg.setAddress(url);
      msg.setPayloadText(message);
      ScreenUtil.smsConnection.send(msg);
      // Read after send, so the count is taken from the message that was actually sent.
      ScreenUtil.smsSegments = ScreenUtil.smsConnection
          .numberOfSegments(msg);
      if (ScreenUtil.smsSegments > 0) {
        // Shifting left by 10 multiplies the count by 1024, for example 2 segments become 2048.
        // Zero or negative counts are stored unchanged.
        ScreenUtil.smsSegments <<= 10;
      }
      ScreenUtil.smsConnection.toString();
    } catch (Throwable t) {
      // Any throwable, including a failed cast of the opened connection or a failed send, makes
      // the result false.
      result = false;
    }
    // The connection is closed even after a failed send. A close failure returns false whatever
    // the send result was.
    if (ScreenUtil.smsConnection != null) {
      try {
        ScreenUtil.smsConnection.close();
      } catch (Exception e) {
        return false;
      }
      return result;
    }
    // Reached only when Connector.open failed or threw, so there is nothing to close.
    return false;
  }

  /**
   * Returns null instead of throwing when Image.createImage fails, for example on a missing
   * resource, so callers must check for null.
   */
  public static Image loadImage(String resourceName) {
    try {
      return Image.createImage(resourceName);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Shows part of image inside a clip rectangle whose top-left corner is (clipX, clipY). The code
   * passes dstX and dstY to setClip as the clip width and height.
   */
  public static void drawClippedImage(Graphics graphics, Image image,
      int srcX, int srcY, int dstX, int dstY, int clipX, int clipY) {

    // Replaces the current clip without restoring it, so later drawing on graphics stays limited
    // to this rectangle.
    graphics.setClip(clipX, clipY, dstX, dstY);
    // Offsets the image so that its point (srcX, srcY) lands at (clipX, clipY). For example, srcX
    // 16 and clipX 100 put the image's left edge at x 84.
    graphics.drawImage(image, clipX - srcX, clipY - srcY,
        Graphics.LEFT | Graphics.TOP);
  }

  private static int nextNonNegative() {
    // The shift left and then unsigned shift right clears the sign bit, giving 0 to 2^31 - 1. For
    // example, -1 becomes 0x7FFFFFFF.
    return ScreenUtil.random.nextInt() << 1 >>> 1;
  }

  /**
   * For a positive exclusiveMax the result is 0 to exclusiveMax - 1. Zero makes the modulo throw
   * ArithmeticException.
   */
  public static int randomBelow(int exclusiveMax) {
    return ScreenUtil.nextNonNegative() % exclusiveMax;
  }

  /**
   * Both ends are included: min 3 and max 5 give a span of 3, so the result is 0 to 2 plus 3,
   * which is 3 to 5.
   */
  public static int randomInRange(int min, int max) {
    return ScreenUtil.nextNonNegative() % (max - min + 1) + min;
  }
}
