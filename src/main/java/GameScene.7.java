import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the table scene (direction marker, side panels, coin icon) and works out where a ball
 * meets the cushions or pocket zones. Table positions are FixedMath values whose y is 240 minus
 * the screen y, which is why screen constants pass through 240 - y.
 */
public final class GameScene {
  
  static GameScene instance;
  
  private Geometry collider;
  
  Ball[] balls;
  

  Flags game;
  

  byte mode;
  
  byte subMode;
  
  private int baseIndex;
  private int baseIndex2;
  private int ballIndex;
  
  
  private static int[] startPos = {117, 55};
  
  
  private Ball ballBufferA;
  private Ball pocketBall;
  
  Player[] players;
  
  private byte animFrame2;
  private byte subFrame;
  
  byte stage = 0;
  
  int courtOffset = 0x5000;
  
  private byte subStage;
  
  private static int[][][] cushionPoints = {
    {{84, 206}, {71, 206}}, 
    {{71, 143}, {71, 157}}, 
    {{84, 14}, {71, 14}}, 
    {{151, 206}, {164, 206}}, 
    {{164, 143}, {164, 157}}, 
    {{151, 14}, {164, 14}}
  };

  private static int origin[] = {71, 164};
  
  static final int cueStart[] = {34, 240 - 14};
 
  static final int cornerXs[] = {68, 168};
  static final int cornerYs[] = {11, 110, 240 - 30};
  
  int ballCount;
  
  private byte targetIndex;
  
  private int cueAimX;
  private int cueAimY;
  
  private int dist;
  
  private int maxX;
  private int maxY;
  
  private int distY;

  private int maxLength = 60;
 
  private Image[] arrowImages;

  private Image coinImage;


  private Image markerSheet;

  private static AnimatedSprite animator = null;


  /**
   * Draws the direction marker behind ball 0 (or behind balls[baseIndex2 + baseIndex] in mode 1),
   * turned to face ball 0's speed.
   */
  private void drawDirection(Graphics graphics) {
    int displacement;
    
    // This is 4 while there are at most four balls, otherwise half the count rounded down: 6 balls
    // give 3, 10 give 5.
    displacement = ballCount > 4? ballCount >> 1: 4;
    int tipX;
    int tipY;
    

    int drawX = 0, drawY = 0;
    // Any mode other than -10, 1, 2, 4 and 5 leaves drawX and drawY at 0. Speed x is negated but y
    // is not, so the marker lands behind the ball on screen even though ball y runs upward.
    switch (mode) {

    case -10: 
      drawX = balls[0].drawX + (FixedMath.toInt(FixedMath.multiply(-balls[0].speedX, courtOffset + FixedMath.toFixed(displacement))));
      tipX = FixedMath.multiply(-balls[0].speedX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      drawY = balls[0].drawY + (FixedMath.toInt(FixedMath.multiply(balls[0].speedY, courtOffset + FixedMath.toFixed(displacement))));
      tipY = FixedMath.multiply(balls[0].speedY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      break;
    
    case 2:
    case 4:
    case 5: 
      drawX = balls[0].drawX + (FixedMath.toInt(FixedMath.multiply(-balls[0].speedX, courtOffset + FixedMath.toFixed(displacement))));
      tipX = FixedMath.multiply(-balls[0].speedX, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      drawY = balls[0].drawY + (FixedMath.toInt(FixedMath.multiply(balls[0].speedY, courtOffset + FixedMath.toFixed(displacement))));
      tipY = FixedMath.multiply(balls[0].speedY, courtOffset + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      break;
    
    case 1: 
      drawX = balls[baseIndex2 + baseIndex].drawX + (FixedMath
          .toInt(FixedMath
              .multiply(-balls[baseIndex2 + baseIndex].speedX, courtOffset + FixedMath.toFixed(displacement))));
      tipX = FixedMath.multiply(-balls[baseIndex2 + baseIndex].speedX, courtOffset
          + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      drawY = balls[ballIndex].drawY + (FixedMath
          .toInt(FixedMath
              .multiply(balls[baseIndex2 + baseIndex].speedY, courtOffset + FixedMath.toFixed(displacement))));
      tipY = FixedMath.multiply(balls[baseIndex2 + baseIndex].speedY, courtOffset
          + FixedMath.toFixed(maxLength) + FixedMath.toFixed(displacement));
      break;
    }
    // The angle is picked per quadrant from the signs of ball 0's speed, so a zero speed counts as
    // positive on that axis.
    int mag1 = FixedMath.toCell(balls[0].speedY / 46); 
    int ang1 = FixedMath.toCell(balls[0].speedX / 46); 
    int diff = (mag1 + ang1 - 90) / 2; 
    int dirAngle;
    if (balls[0].speedY >= 0) {
      if (balls[0].speedX >= 0)
       
        dirAngle = 270 - (ang1 - diff);
      else
       
        dirAngle = 360 - (mag1 - diff);
    } else {
      if (balls[0].speedX >= 0)
        
        dirAngle = 90 + FixedMath.toCell(ang1 - diff);
      else
        
        dirAngle = 90 - (ang1 - diff);
    }
    drawRotatedFrame(graphics, drawX, drawY, dirAngle);
  }

  /**
   * Maps an angle from 0 to 360 degrees onto animation sequences 0 to 60 in 3-degree steps, and
   * mirrors the sprite in the second and third quadrants. animator must be set before the first
   * call.
   */
  private void drawRotatedFrame(Graphics graphics, int x, int y, int angle) {
    // The three images are loaded on the first call only and kept in game.shopImages.
    if (game.shopImages == null) {
      game.shopImages = new Image[3];
      for (int i = 0; i < game.shopImages.length; i++) {
        game.shopImages[i] = Flags.loadImage("/shop/daoju/qg" + i + ".png");
      }
    }
    // Resets the clip to the full 320x240 screen so a clip left by earlier drawing cannot cut the
    // marker.
    graphics.setClip(0, 0, 320, 240);
    byte b;
    // b is the quadrant and animIndex the 3-degree step inside it, 0 to 29. For example, 135 gives
    // b 1 and index 15, 200 gives b 2 and index 36 mirrored, and 300 gives b 3 and index 50
    // unmirrored.
    b = (byte) (angle / 90); 
    animator.animIndex = (byte) (angle / 3 - b * 30);
    if (b == 0) {
      animator.animIndex = (byte) (29 - animator.animIndex);

      if (angle == 90)
        animator.animIndex = 0;

      animator.mirror = 0; 
      
    } else if (b == 1) {
      animator.mirror = 1; 
    } else if (b == 2) {
      animator.mirror = 1;
      animator.animIndex = (byte) (30 + animator.animIndex);
      if (angle == 180)
        animator.animIndex = 30;
    } else if (b == 3) {
      animator.mirror = 0; 
      animator.animIndex = (byte) (60 - animator.animIndex); 
      if (angle == 270)
        animator.animIndex = 60;
    }
    // 360 falls outside every quadrant branch, so it keeps the previous mirror setting and is
    // forced onto sequence 30.
    if (angle == 360) {
      animator.animIndex = 30; 
      
    }
    int frameX = x + game.offsetX;
    boolean flip = false;
    if (animator.mirror == 0) {
      flip = false;
    } else if (animator.mirror == 1) {
      flip = true;
    }
    // each sequence holds pairs of (duration, frame)
    short frameCount = (short) (animator.animation.sequences[animator.animIndex].length >> 1);
    if (animator.animIndex < animator.animation.sequences.length) {
      // Wraps to the first frame at the end of a sequence. This also covers a switch to a shorter
      // sequence.
      if (animator.frameIndex >= frameCount) {
        animator.frameIndex = 0;
      }
      if (animator.frameIndex < frameCount) {
        animator.frameDelay = (byte) animator.animation.sequences[animator.animIndex][animator.frameIndex << 1];
        drawSpriteFrame(graphics, animator.animation,
            animator.animation.sequences[animator.animIndex][(animator.frameIndex << 1) + 1],
            frameX + animator.offsetX, y + animator.offsetY, flip, 0);
        // A frame with delay d is drawn on d calls (frameTick 1 to d) before frameIndex advances.
        // Resetting to 1 rather than 0 keeps that count at d.
        if (animator.frameTick < animator.frameDelay) {
          animator.frameTick++;
          return;
        }
        animator.frameTick = 1;
        animator.frameIndex++;
      }
    }
  }

  /**
   * Draws the backdrop and, in modes 1, 2, 4 and 5, the two side panels with their arrows, the
   * icon and the rally count. Other modes get the backdrop only.
   */
  private void drawPanels(Graphics graphics) {
    
    int panelHeight = game.panelImages[1].getHeight();
    graphics.drawImage(game.backdrop, 0, 0, 0);
    switch (mode) {
    case 1: 
      
      // The icon goes on player 0's side and the count on the opposite side; the else branch swaps
      // them.
      if (players[0].onLeft) {
        
        Flags.drawLayer(graphics, game.panelImages[1], 0, 30 + game.gridA.getHeight() - panelHeight, 0);

        // (panelHeight - arrow height) >> 1 centres the arrow on the panel, e.g. a 30-pixel panel
        // and a 20-pixel arrow give 5. Both arrows are centred using arrowImages[0]'s height.
        graphics.drawImage(arrowImages[0], game.gridA.getWidth() + 5,
            30 + game.gridA.getHeight() - panelHeight + ((panelHeight - arrowImages[0].getHeight()) >> 1), 0);

        if (game.phase2)
          game.drawMarkedIcon(graphics, 0, 27);
        else
          game.drawIcon(graphics, 0, 27);

        graphics.drawImage(game.panelImages[0], 320 - game.panelImages[0].getWidth(),
            panelHeight + 20 + game.gridA.getHeight(), 0);

        

        graphics.drawImage(arrowImages[1], 320 - game.panelImages[0].getWidth() + 25,
            panelHeight + 20 + game.gridA.getHeight() + ((panelHeight - arrowImages[0].getHeight()) >> 1), 0);
        // Fewer than 5 rallies use the short count drawing, and 5 or more use the long one.
        if (game.rallyCount < 5)
          game.drawShortCount(graphics, 320 - game.countImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
        else
          game.drawLongCount(graphics, 320 - game.countImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
      } else {
        
        Flags.drawLayer(graphics, game.panelImages[1], 0, 30 + game.gridA.getHeight() - panelHeight, 0);

        graphics.drawImage(arrowImages[0], game.gridA.getWidth() + 5,
            30 + game.gridA.getHeight() - panelHeight + ((panelHeight - arrowImages[0].getHeight()) >> 1), 0);

        if (game.rallyCount < 5)
          game.drawShortCount(graphics, 0, 27);
        else
          game.drawLongCount(graphics, 0, 27);
        
        graphics.drawImage(game.panelImages[0], 320 - game.panelImages[0].getWidth(),
            panelHeight + 20 + game.gridA.getHeight(), 0);


        graphics.drawImage(arrowImages[1], 320 - game.panelImages[0].getWidth() + 25,
            panelHeight + 20 + game.gridA.getHeight() + ((panelHeight - arrowImages[0].getHeight()) >> 1), 0);
        if (game.phase2)
          game.drawMarkedIcon(graphics, 320 - game.gridA.getWidth() - 5,
              panelHeight + 20 + panelHeight - 3);
        else
          game.drawIcon(graphics, 320 - game.gridA.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
      }
    
      game.drawOverlay(graphics, true, true); 
      break;

    case 2:
    case 4:
    case 5:
      
      
      if (players[0].onLeft) {
       
        Flags.drawLayer(graphics, game.panelImages[1], 0, 30 + game.gridA.getHeight() - panelHeight, 0);

        graphics.drawImage(arrowImages[0], game.gridA.getWidth() + 5,
            30 + game.gridA.getHeight() - panelHeight + ((panelHeight - arrowImages[0].getHeight()) >> 1), 0);

        if (game.phase2)
          game.drawMarkedIcon(graphics, 0, 27);

        else
          game.drawIcon(graphics, 0, 27);

        graphics.drawImage(game.panelImages[0], 320 - game.panelImages[0].getWidth(),
            panelHeight + 20 + game.gridA.getHeight(), 0);

       

        graphics.drawImage(arrowImages[1], 320 - game.panelImages[0].getWidth() + 25,
            panelHeight + 20 + game.gridA.getHeight() + ((panelHeight - arrowImages[0].getHeight()) >> 1), 0);
        if (game.rallyCount < 5)
          game.drawShortCount(graphics, 320 - game.countImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
        else
          game.drawLongCount(graphics, 320 - game.countImage.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
      } else {
       
        Flags.drawLayer(graphics, game.panelImages[1], 0, 30 + game.gridA.getHeight() - panelHeight, 0);

        graphics.drawImage(arrowImages[0], game.gridA.getWidth() + 5,
            30 + game.gridA.getHeight() - panelHeight + ((panelHeight - arrowImages[0].getHeight()) >> 1), 0);

        if (game.rallyCount < 5)
          game.drawShortCount(graphics, 0, 27);
        else
          game.drawLongCount(graphics, 0, 27);
       
        graphics.drawImage(game.panelImages[0], 320 - game.panelImages[0].getWidth(),
            panelHeight + 20 + game.gridA.getHeight(), 0);

       

        graphics.drawImage(arrowImages[1], 320 - game.panelImages[0].getWidth() + 25,
            panelHeight + 20 + game.gridA.getHeight() + ((panelHeight - arrowImages[0].getHeight()) >> 1), 0);
        if (game.phase2)
          game.drawMarkedIcon(graphics, 320 - game.gridA.getWidth() - 5,
              panelHeight + 20 + panelHeight - 3);
        else
          game.drawIcon(graphics, 320 - game.gridA.getWidth() - 5, panelHeight + 20
              + panelHeight - 3);
      }
      game.drawOverlay(graphics, true, true); 
      break;
    }

    // Restores the full-screen clip so the helpers above cannot leave a narrowed clip for the next
    // drawing step.
    graphics.setClip(0, 0, 320, 240); 

  }


  /**
   * Draws the coin slice chosen by animFrame2 (1 to 8) between two 9x9 markers. A value of 0 shows
   * only the markers.
   */
  private void drawItemIcon(Graphics graphics) {
    
    switch (animFrame2) {
    case 0:
      break;

    case 1:
      // Each slice's x offset centres it at startPos[0] + 6: a 10-wide slice sits at +1, a 20-wide
      // one at -4 and a 26-wide one at -7.
      ImageLoader.drawRegion(graphics, coinImage, 51, 0, 23, 27, startPos[0] - 10 + 5 + game.offsetX, 105);
      break;

    case 2:
      ImageLoader.drawRegion(graphics, coinImage, 134, 0, 10, 27, startPos[0] - 10 + 11 + game.offsetX,
          105);
      break;

    case 3:
      ImageLoader.drawRegion(graphics, coinImage, 94, 0, 20, 27, startPos[0] - 10 + 6 + game.offsetX, 105);
      break;

    case 4:
      ImageLoader.drawRegion(graphics, coinImage, 25, 0, 26, 27, startPos[0] - 10 + 3 + game.offsetX, 105);
      break;

    case 5:
      ImageLoader.drawRegion(graphics, coinImage, 74, 0, 20, 27, startPos[0] - 10 + 6 + game.offsetX, 105);
      break;

    case 6:
      ImageLoader.drawRegion(graphics, coinImage, 144, 0, 10, 27, startPos[0] - 10 + 11 + game.offsetX,
          105);
      break;

    case 7:
      ImageLoader.drawRegion(graphics, coinImage, 114, 0, 20, 27, startPos[0] - 10 + 6 + game.offsetX, 105);
      break;

    case 8:

      ImageLoader.drawRegion(graphics, coinImage, 0, 0, 25, 27, startPos[0] - 10 + 4 + game.offsetX, 105);
      break;
    }

    // The upper marker's top sits 10 pixels above the coin's top at 105. The lower one starts at
    // 133, leaving one blank row under the 27-pixel coin.
    ImageLoader.drawRegion(graphics, markerSheet, 23, 27, 9, 9, startPos[0] - 10 + 11 + game.offsetX, 105 - 10);
    ImageLoader.drawRegion(graphics, markerSheet, 13, 27, 9, 9, startPos[0] - 10 + 11 + game.offsetX, 105 + 28);
  }

  
  /**
   * Compares the squared distance with the squared radius sum, which avoids a square root.
   * Touching circles (equal values) count as not within.
   */
  private static boolean withinRadius(int ax, int ay, int radiusA,
                                      int bx, int by, int radiusB) {
    int dx = FixedMath.subtract(bx, ax);
    int dy = FixedMath.subtract(by, ay);
    int sumRadius = FixedMath.add(radiusA, radiusB);

    int distSq = FixedMath.add(FixedMath.multiply(dx, dx),
        FixedMath.multiply(dy, dy));
    int radiusSum = FixedMath.multiply(sumRadius, sumRadius);
    
    return (distSq < radiusSum ? true : false);
  }
  
  /**
   * Returns 1 to 4 for the bound the point (i1, i2) crosses, 5 when a ball in a pocket zone is
   * aimed outside that pocket's mouth, and 0 otherwise. Every bound is shifted by courtOffset, and
   * the first test that matches wins, so x bounds take priority over y. Reads targetIndex and
   * ballBufferA.
   */
  private int getCollisionSide(int i1, int i2) {

    // These plain bound checks use y limits 34 and 226 and apply only while the target ball is in
    // no pocket zone.
    if (FixedMath.subtract(i1, courtOffset) < FixedMath.toFixed(origin[0])
        && getZone(balls[targetIndex]) == 0)
      return 1;

    
    
    else if (FixedMath.add(i1, courtOffset) > FixedMath.toFixed(origin[1])
        && getZone(balls[targetIndex]) == 0)
      return 2;

    else if (FixedMath.subtract(i2, courtOffset) < FixedMath.toFixed(cueStart[0])
        && getZone(balls[targetIndex]) == 0)
      return 3;

    else if (FixedMath.add(i2, courtOffset) > FixedMath.toFixed(cueStart[1])
        && getZone(balls[targetIndex]) == 0)
      return 4;

    
    

    // Near each corner or side band, only the sides away from the ball's own position are tested,
    // so the cushion it sits against is not reported.
    if (balls[targetIndex].posX < FixedMath.toFixed(origin[0]) + courtOffset
        && balls[targetIndex].posY < FixedMath.toFixed(240 - cueStart[1]) + courtOffset) {
      if (FixedMath.add(i1, courtOffset) >= FixedMath.toFixed(origin[1])) {
        return 2;
      }

      else if (FixedMath.add(i2, courtOffset) >= FixedMath.toFixed(240 - cueStart[0])) {
        return 4;
      }
    }

    if (balls[targetIndex].posX > FixedMath.toFixed(origin[1]) - courtOffset
        && balls[targetIndex].posY < FixedMath.toFixed(240 - cueStart[1]) + courtOffset) {

      if (FixedMath.add(i1, courtOffset) <= FixedMath.toFixed(origin[0])) {
        return 1;
      }
      else if (FixedMath.add(i2, courtOffset) >= FixedMath.toFixed(240 - cueStart[0])) {
        return 4;
      }
    }

    if (balls[targetIndex].posX < FixedMath.toFixed(origin[0]) + courtOffset
        && balls[targetIndex].posY > FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {

      if (FixedMath.add(i1, courtOffset) >= FixedMath.toFixed(origin[1])) {
        return 2;
      } else if (FixedMath.add(i2, courtOffset) <= FixedMath.toFixed(240 - cueStart[1])) {
        return 3;
      }
    }

    if (balls[targetIndex].posX > FixedMath.toFixed(origin[1]) - courtOffset
        && balls[targetIndex].posY > FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {

      if (FixedMath.add(i1, courtOffset) <= FixedMath.toFixed(origin[0])) {
        return 1;
      } else if (FixedMath.add(i2, courtOffset) <= FixedMath.toFixed(240 - cueStart[1])) {
        return 3;
      }
    }

    if (balls[targetIndex].posX < FixedMath.toFixed(origin[0]) + courtOffset
        && balls[targetIndex].posY > FixedMath.toFixed(240 - cueStart[1]) + courtOffset
        && balls[targetIndex].posY < FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {

      if (FixedMath.add(i1, courtOffset) >= FixedMath.toFixed(origin[1])) {
        return 2;
      }

      else if (FixedMath.add(i2, courtOffset) <= FixedMath.toFixed(240 - cueStart[1])) {
        return 3;
      } else if (FixedMath.add(i2, courtOffset) >= FixedMath.toFixed(240 - cueStart[0])) {
        return 4;
      }
    }

    
    

    if (balls[targetIndex].posX > FixedMath.toFixed(origin[1]) - courtOffset
        && balls[targetIndex].posY > FixedMath.toFixed(240 - cueStart[1]) + courtOffset
        && balls[targetIndex].posY < FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {

      
      if (FixedMath.add(i1, courtOffset) <= FixedMath.toFixed(origin[0])) {
        return 1;
      }

      
      else if (FixedMath.add(i2, courtOffset) <= FixedMath.toFixed(240 - cueStart[1])) {
        return 3;
      } else if (FixedMath.add(i2, courtOffset) >= FixedMath.toFixed(240 - cueStart[0])) {
        return 4;
      }
    }

    // nothing to do while the buffered ball lies strictly inside the cushions
    if (ballBufferA.posX > FixedMath.toFixed(origin[0]) + courtOffset
        && ballBufferA.posX < FixedMath.toFixed(origin[1]) - courtOffset
        && ballBufferA.posY > FixedMath.toFixed(240 - cueStart[1]) + courtOffset
        && ballBufferA.posY < FixedMath.toFixed(240 - cueStart[0]) - courtOffset) {
      return 0;
    }
    
    // Zone n aims at the mouth between the two points of cushionPoints[n-1], and 5 means the aim
    // misses it. Zone 0 falls through to 0.
    switch (getZone(balls[targetIndex])) {

    case 1:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[0][0][0]), FixedMath.toFixed(240
          - cushionPoints[0][0][1]), FixedMath.toFixed(cushionPoints[0][1][0]), FixedMath.toFixed(240
          - cushionPoints[0][1][1]));

      if (!((-cueAimY > distY && (-cueAimY > 0) && (cueAimX < maxY))))
        return 5;
      break;

    case 2:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[1][0][0]), FixedMath.toFixed(240
          - cushionPoints[1][0][1]), FixedMath.toFixed(cushionPoints[1][1][0]), FixedMath.toFixed(240
          - cushionPoints[1][1][1]));

      if (!((-cueAimY > distY) && (cueAimY < maxX)))
        return 5;
      break;
    case 3:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[2][0][0]), FixedMath.toFixed(240
          - cushionPoints[2][0][1]), FixedMath.toFixed(cushionPoints[2][1][0]), FixedMath.toFixed(240
          - cushionPoints[2][1][1]));

      if (!(((-cueAimY > distY) && (-cueAimY > 0) && (cueAimX > maxY)))) {
        return 5;
      }
      break;

    
    case 4:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[3][0][0]), FixedMath.toFixed(240
          - cushionPoints[3][0][1]), FixedMath.toFixed(cushionPoints[3][1][0]), FixedMath.toFixed(240
          - cushionPoints[3][1][1]));
      if (!(((-cueAimY < distY) && (-cueAimY < 0) && (cueAimX < maxY))))
        return 5;
      break;
    case 5:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[4][0][0]), FixedMath.toFixed(240
          - cushionPoints[4][0][1]), FixedMath.toFixed(cushionPoints[4][1][0]), FixedMath.toFixed(240
          - cushionPoints[4][1][1]));
      if (!((-cueAimY < distY) && (cueAimY > maxX)))
        return 5;
      break;
    
    case 6:
      setTrajectory(balls[targetIndex], FixedMath.toFixed(cushionPoints[5][0][0]), FixedMath.toFixed(240
          - cushionPoints[5][0][1]), FixedMath.toFixed(cushionPoints[5][1][0]), FixedMath.toFixed(240
          - cushionPoints[5][1][1]));
      if (!(((-cueAimY < distY) && (-cueAimY < 0) && (cueAimX > maxY))))
        return 5;
      break;
    
    case 0:
      break;
    }
    
    return 0;
  }

  /**
   * Sets maxX and maxY to the unit vector from the ball toward (i1, i2). distY becomes the x
   * offset toward (i3, i4) divided by that same dist.
   */
  private void setTrajectory(Ball ball, int i1, int i2, int i3, int i4) {
    dist = Geometry.distance(ball.posX, ball.posY, i1, i2);
    maxX = FixedMath.divide(FixedMath.subtract(i1, ball.posX), dist);
    maxY = FixedMath.divide(FixedMath.subtract(i2, ball.posY), dist);

    Geometry.distance(ball.posX, ball.posY, i3, i4);
    distY = FixedMath.divide(FixedMath.subtract(i3, ball.posX), dist);
  }


  /**
   * Returns the first matching pocket zone in order 1 to 6, or 0 if none matches. Zones 1, 3, 4
   * and 6 are within distance 73728 of a corner built from cornerXs and cornerYs. Zones 2 and 5
   * are side bands: x lies past a cushion and y lies strictly within 10 of 240 - cornerYs[1], i.e.
   * between 120 and 140.
   */
  private int getZone(Ball ball) {
    
    

    if (Geometry.distance(FixedMath.toFixed(cornerXs[0]), FixedMath.toFixed(240 - cornerYs[0]),
        ball.posX, ball.posY) < 73728) {
      return 1;
    }
    
    if (ball.posX < FixedMath.toFixed(origin[0]) + courtOffset
        && ball.posY < FixedMath.toFixed(240 - cornerYs[1] + 10)
        && ball.posY > FixedMath.toFixed(240 - cornerYs[1] - 10)) {
      return 2;
    }

    
    if (Geometry.distance(FixedMath.toFixed(cornerXs[0]), FixedMath.toFixed(240 - cornerYs[2]),
        ball.posX, ball.posY) < 73728) {
      return 3;
    }
    
    if (Geometry.distance(FixedMath.toFixed(cornerXs[1]), FixedMath.toFixed(240 - cornerYs[0]),
        ball.posX, ball.posY) < 73728) {
      return 4;
    }

    if (ball.posX > FixedMath.toFixed(origin[1]) - courtOffset
        && ball.posY < FixedMath.toFixed(240 - cornerYs[1] + 10)
        && ball.posY > FixedMath.toFixed(240 - cornerYs[1] - 10)) {
      return 5;
    }
    
    if (Geometry.distance(FixedMath.toFixed(cornerXs[1]), FixedMath.toFixed(240 - cornerYs[2]),
        ball.posX, ball.posY) < 73728) {
      return 6;
    }

    return 0;
  }

}
