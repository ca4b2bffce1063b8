import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws one frame of the table scene. The field delay picks the phase, while mode, subMode and the
 * players' target groups decide which balls get a blinking marker.
 */
public final class GameScene
{
	byte state = 0;
    
    private boolean started;
    
    boolean canShoot = true;
    
    static GameScene instance;
    
    byte step;
    
    private boolean loaded = false;
    
    private int timer2 = 0;
    
    byte subMode;
    
    private byte stage;
    
    Player[] players;
    
    private byte turn;
    
    private boolean charging = false;
    
    private boolean active2;
    
    private boolean armed;
    
    int actorCount;
    
    private String[] labels;
    
    byte mode;
    
    private Ball curBall;
    
    /**
     * These are distances up from the bottom edge of the screen; paint turns them into rows as 240
     * minus the value.
     */
    static final int[] cueStart = {34, 226};
    
    /**
     * Only origin[0] is read in paint, as the left edge of the rectangle drawn in phase 9.
     */
    private static int[] origin = {71, 164};
    
    Ball[] balls;
    
    Flags game;
    
    private int baseIndex;
    
    private int baseIndex2;
    
    public static int[] ignoredIds;
    
    int nextFrame;
    
    private int frame = 0;
    
    byte delay;
    
    private byte selection;
    
    private String currentLine;
    
    int cameraX;
    
    private Image[] arrowImages;

    
    protected final void paint(Graphics graphics)
    {
    	// delay selects which phase of the scene is drawn. Every phase except 10 and the default
    	// starts with renderFrame and draws all shadows before any ball, so no shadow is painted
    	// over a ball.
    	switch(delay){
    	
    	case 6:
	    	
	    	renderFrame(graphics);
	        for(int i = 0; i < actorCount; i++)
	        {
	            // In mode 1 only the ball at index baseIndex + baseIndex2 is drawn, and only once
	            // timer2 has reached 11. In every other mode all balls on the table are drawn.
	            if(balls[i].onTable && (mode != 1 || (baseIndex2 + baseIndex == i) && timer2 >= 11))
	                balls[i].drawShadow(graphics);
	        }
	
	        for(int i1 = 0; i1 < actorCount; i1++)
	        {
	            if(balls[i1].onTable)
	            {
	                if(mode != 1 || (baseIndex2 + baseIndex == i1) && timer2 >= 11)
	                    balls[i1].draw(graphics);
	                if(balls[i1].speed > 20000)
	                {
	                    graphics.setClip(0, 0, 320, 240);
	                    graphics.drawImage(Flags.trailImage, balls[i1].posX - balls[i1].velX, balls[i1].posY - balls[i1].velY, 0);
	                }
	            } else
	            if((i1 != 0) && !balls[i1].onTable)
	            {
	                boolean flag = false;
	                for(int j2 = 0; j2 < ignoredIds.length; j2++)
	                    if(balls[i1].number == ignoredIds[j2])
	                    {
	                        flag = true;
	                        break;
	                    }
	
	                if(flag)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }
	
	        graphics.setClip(0, 0, 320, 240);
	        // The direction indicator is left out in mode 1.
	        if(mode != 1)
	            drawDirection(graphics);
    		break;
    	case 7:
    	
	        renderFrame(graphics);
	        int j1;
	        for(j1 = 0; j1 < actorCount; j1++)
	        {
	            if((balls[j1].onTable))
	                balls[j1].drawShadow(graphics);
	        }
	
	        for(j1 = 0; j1 < actorCount; j1++)
	        {
	            if((balls[j1].onTable))
	            {
	                balls[j1].draw(graphics);
	            
	                // blinking marker over the balls the current player has to aim at
	                switch(mode)
	                {
		            case -10:
		            	// In this mode targetGroup is compared with the ball index, so it names
		            	// one single ball. Modes 2 and 4 compare it with the ball's group instead.
		            	if(((j1 == players[0].targetGroup) && (balls[j1].onTable)))
		                {
		                    // The clip is reset to the full 320×240 screen before the marker is
		                    // drawn, so the marker is not cut by a smaller clip set earlier.
		                    graphics.setClip(0,0,320,240);
		                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
		                    {
		                        // The marker is centred on the ball. toPixel turns the fixed-point
		                        // position into pixels, half the image size is subtracted, and y
		                        // is flipped as 240 minus the value because table y grows upward.
		                        // For a ball at pixel (100, 100) with a 10×10 marker and offsetX
		                        // 0, the image goes at (95, 135).
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    // Flags.blinkTimer is one shared counter, advanced once per marked
		                    // ball rather than once per frame. With three marked balls it moves
		                    // three steps each frame and the blink runs three times as fast. Steps
		                    // 0–5 show nothing, 6–24 show image 0, 25–44 show images 0 and 1,
		                    // 45–64 show image 0 again, and 65 up to the wrap show nothing.
		                    if(++Flags.blinkTimer == 100) Flags.blinkTimer = 0;
		                }
		                break;
		            case 2:
		            	// Index 0 never gets a marker in this branch. When targetGroup is 3, the
		            	// ball at index 8 is marked as well, through the else branch below.
		            	if(((j1 != 0) && (balls[j1].group == players[0].targetGroup) && (balls[j1].onTable)))
		                {
		                    graphics.setClip(0,0,320,240);
		                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    // This branch wraps at 200 instead of 100, so the dark stretch runs
		                    // from step 65 to 199 and the marker stays hidden longer than in the
		                    // 100-step branches.
		                    if(++Flags.blinkTimer == 200) Flags.blinkTimer = 0;
		                } else if((players[0].targetGroup == 3) && ((j1 == 8))) {
		                	graphics.setClip(0,0,320,240);
		                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    if(++Flags.blinkTimer == 100) Flags.blinkTimer = 0;
		                }
		                break;
		            case 5:
			            if(((j1 == players[0].targetGroup) && (balls[j1].onTable)))
		                {
		                    graphics.setClip(0,0,320,240);
		                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    if(++Flags.blinkTimer == 100) Flags.blinkTimer = 0;
		                }
		                break;
		            case 4:
		            	 // Balls whose upperEdge passes 206 or whose lowerEdge falls below 70 are
		            	 // taken off the table here, during painting. The ball was already drawn
		            	 // above in this frame. The change only stops its marker now, and its ball
		            	 // and shadow from the next frame on.
		            	 if((balls[j1].upperEdge > 206 || balls[j1].lowerEdge < 70) && (balls[j1].onTable))
		                 {
		                     balls[j1].onTable = false;
		                 }
		                if(((balls[j1].group == players[0].targetGroup) && (balls[j1].onTable)))
		                {
		                    graphics.setClip(0,0,320,240);
		                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
		                    } else
		                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
		                    {
		                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
		                    }
		                    if(++Flags.blinkTimer == 200) Flags.blinkTimer = 0;
		                }
		                break;
		            case 3:
		            	switch(subMode) {
			            	case 1:
			            		// Whether player 0 has the turn decides whose targetGroup is used;
			            		// otherwise player 1's is.
			            		if(players[0].hasTurn) {
			            			if(((j1 != 0) && (balls[j1].group == players[0].targetGroup) && (balls[j1].onTable)))
					                {
					                    graphics.setClip(0,0,320,240);
					                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
					                    {
					                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
					                    } else
					                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
					                    {
					                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
					                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
					                    } else
					                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
					                    {
					                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
					                    }
					                    if(++Flags.blinkTimer == 200) Flags.blinkTimer = 0;
					                } else if((players[0].targetGroup == 3) && ((j1 == 8))) {
					                	 graphics.setClip(0,0,320,240);
							                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
							                    {
							                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
							                    } else
							                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
							                    {
							                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
							                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
							                    } else
							                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
							                    {
							                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
							                    }
							                    if(++Flags.blinkTimer == 100) Flags.blinkTimer = 0;
					                }
			            		}else {
			            			if(((j1 != 0) && (balls[j1].group == players[1].targetGroup) && (balls[j1].onTable)))
					                {
					                    graphics.setClip(0,0,320,240);
					                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
					                    {
					                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
					                    } else
					                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
					                    {
					                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
					                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
					                    } else
					                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
					                    {
					                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
					                    }
					                    if(++Flags.blinkTimer == 200) Flags.blinkTimer = 0;
					                } else if((players[1].targetGroup == 3) && ((j1 == 8))) {
					                	 graphics.setClip(0,0,320,240);
							                    if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
							                    {
							                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
							                    } else
							                    if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
							                    {
							                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
							                        graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
							                    } else
							                    if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
							                    {
							                        graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
							                    }
							                    if(++Flags.blinkTimer == 100) Flags.blinkTimer = 0;
					                }
			            		}
			            		break;
			            	case 2:
			            		if(players[0].hasTurn) {
			            			if(((balls[j1].group == players[0].targetGroup) && (balls[j1].onTable)))
									{
										graphics.setClip(0,0,320,240);
										if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
										} else
										if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
											graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
										} else
										if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
										}
										if(++Flags.blinkTimer == 200) Flags.blinkTimer = 0;
									} 
			            		}else {
			            			if(((balls[j1].group == players[1].targetGroup) && (balls[j1].onTable)))
									{
										graphics.setClip(0,0,320,240);
										if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
										} else
										if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
											graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
										} else
										if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
										}
										if(++Flags.blinkTimer == 200) Flags.blinkTimer = 0;
									} 
			            		}
			            		
			            		break;
			            	case 3:
			            		if(players[0].hasTurn) {
			            			// As in modes -10 and 5, targetGroup names a single ball index
			            			// here, not a group.
			            			if((j1 == players[0].targetGroup && (balls[j1].onTable)))
									{
										graphics.setClip(0,0,320,240);
										if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
										} else
										if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
											graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
										} else
										if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
										}
										if(++Flags.blinkTimer == 100) Flags.blinkTimer = 0;
									} 
			            		}else {
			            			if((j1 == players[1].targetGroup && (balls[j1].onTable)))
									{
										graphics.setClip(0,0,320,240);
										if(Flags.blinkTimer > 5 && Flags.blinkTimer < 25)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
										} else
										if(Flags.blinkTimer >= 25 && Flags.blinkTimer < 45)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
											graphics.drawImage(Flags.markerImages[1], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[1].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[1].getHeight() >> 1 ), 0);
										} else
										if(Flags.blinkTimer >= 45 && Flags.blinkTimer < 65)
										{
											graphics.drawImage(Flags.markerImages[0], FixedMath.toPixel(balls[j1].posX) - (Flags.markerImages[0].getWidth() >> 1 ) + game.offsetX, (240 - FixedMath.toPixel(balls[j1].posY)) - (Flags.markerImages[0].getHeight() >> 1 ), 0);
										}
										if(++Flags.blinkTimer == 100) Flags.blinkTimer = 0;
									}  
			            		}
			            		
			            		break;
		            	}
		            	
		            	break;
	                }
	            }
	            else
	            if((j1 != 0) && !balls[j1].onTable)
	            {
	                boolean flag1 = false;
	                for(int l2 = 0; l2 < ignoredIds.length; l2++)
	                    if(balls[j1].number == ignoredIds[l2])
	                    {
	                        flag1 = true;
	                        break;
	                    }
	
	                if(flag1)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }

	        graphics.setClip(0, 0, 320, 240);
	        // The aim path and the overlay come after the balls so they are drawn on top of them.
	        drawAimPath(graphics);
       
	        if(game.showOverlay)
	            game.drawOverlay(graphics);
	
	        if(mode == -10){
	            switch(selection)
	            {
	            case 3: // '\003'
	                // blink flips on every paint, so the selection rectangle shows on every other
	                // frame.
	                game.blink = !game.blink;
	                if(game.blink)
	                {
	                    // setColor ignores the top byte of the value, so -1 gives white.
	                    graphics.setColor(-1);
	                    graphics.drawRect(15, 237, 43, 43);
	                }
	                break;
	
	            case 4: // '\004'
	                game.blink = !game.blink;
	                if(game.blink)
	                {
	                    graphics.setColor(-1);
	                    graphics.drawRect(3, 215, 69, 65);
	                }
	                break;
	            }
	            if(selection > 0){
	            	// When selection is above 0, a message box is drawn at the bottom with the
	            	// idle key icon above its right corner.
	            	game.drawKeyIdle(graphics, 320 - game.keyImage.getWidth(), (240 - game.boxHeight) - game.keyImage.getHeight());
		            game.drawBox(graphics, (320 - game.boxWidth) >> 1, 240 - game.boxHeight, game.boxWidth, game.boxHeight, 3);
		            // The clip is two font lines tall less one pixel, so only two lines of the
		            // message show at once. Lines are placed from the box top minus scrollLine
		            // lines. With a 16-pixel font the clip is 31 pixels high, and scrollLine 2
		            // brings lines 2 and 3 into view.
		            graphics.setClip(2, 240 - game.boxHeight + 5, 320, (graphics.getFont().getHeight() << 1) - 1);
		            for(int k3 = 0; k3 < game.messageLines.length; k3++) {
		            	// Anchor 17 is HCENTER | TOP, so each line is centred on x = 160.
		            	Flags.drawString(game.messageLines[k3], 160, ((240 - game.boxHeight + 5) - (game.scrollLine * graphics.getFont().getHeight())) + (k3 * (graphics.getFont().getHeight())), 17, graphics);
		            }
		        }
	        } 
    		break;
    	
    	
    	case 8:
	    	renderFrame(graphics);
	
	        for(int k1 = 0; k1 < actorCount; k1++)
	        {
	            if(balls[k1].onTable)
	                balls[k1].drawShadow(graphics);
	            // moveActor runs for every ball, on or off the table, right after that ball's
	            // shadow is drawn. So the shadows show where the balls were before this step, and
	            // the balls drawn in the next loop show where they are after it.
	            moveActor(balls[k1]);
	        }
	
	        graphics.setClip(0, 0, 320, 240);
        
	        for(int l1 = 0; l1 < actorCount; l1++){
	            if(balls[l1].onTable)
	            {
	                balls[l1].draw(graphics);
	                graphics.setClip(0, 0, 320, 240);
	                
	                // Only balls with speed above 20000 get a trail, and the hit effect is drawn
	                // only inside this block.
	                if(balls[l1].speed > 20000) {
	                    graphics.setClip(0, 0, 320, 240);
	                    
	                    int k = 0;
	                    int k2 = 0;
	                    // trail behind a fast ball
	                    for(int l3 = 0; l3 < 3; l3++)
	                    {
	                        // Each of the three trail copies sits one more velocity step behind
	                        // the ball. The velocity is scaled before the conversion to pixels.
	                        // The clip is a 7×7 cell at that spot, and the image is shifted left
	                        // by 7 pixels per step, so copy n shows columns 7n to 7n+6 of the
	                        // trail strip. Copy 2, for example, is drawn 14 pixels left of its
	                        // clip and shows columns 14–20.
	                        graphics.setClip(cameraX + (FixedMath.toPixel(balls[l1].posX - balls[l1].velX * (l3 + 1)) - 4), 240 - FixedMath.toPixel(balls[l1].posY - balls[l1].velY * (l3 + 1)), 7, 7);
	                       
	                        graphics.drawImage(Flags.trailImage, cameraX + (FixedMath.toPixel(balls[l1].posX - balls[l1].velX * (l3 + 1)) - 4 - l3 * 7), 240 - FixedMath.toPixel(balls[l1].posY - balls[l1].velY * (l3 + 1)), 0);
	                       
	                    }
	
	                    if(Flags.showHit) {
	                    	// The hit image holds two 13-pixel frames side by side. At hitFrame 0
	                    	// the first is shown. At hitFrame 1 the image is moved 13 pixels left
	                    	// so the second shows, and showHit is cleared. For any other hitFrame
	                    	// nothing is drawn and showHit stays set.
	                    	if(Flags.hitFrame == 0) {
	                    		graphics.setClip(cameraX + (Flags.hitX - 7), 240 - Flags.hitY - 7, 13, 13);
	                    		graphics.drawImage(Flags.hitImage, cameraX + (Flags.hitX - 7), 240 - Flags.hitY - 7, 0);
	                    	}else if(Flags.hitFrame == 1) {
	                    		graphics.setClip(cameraX + (Flags.hitX - 7), 240 - Flags.hitY - 7, 13, 13);
	                    		graphics.drawImage(Flags.hitImage, cameraX + ((Flags.hitX - 13) - 7), 240 - Flags.hitY - 7, 0);
	                    		Flags.showHit = false;
	                    	}
	                    }
	                }
	
	            } else
	            if((l1 != 0) && !balls[l1].onTable)
	            {
	                boolean flag2 = false;
	                for(int i4 = 0; i4 < ignoredIds.length; i4++)
	                    if(balls[l1].number == ignoredIds[i4])
	                    {
	                        flag2 = true;
	                        break;
	                    }
	
	                if(flag2)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        	
	        }
	        
	        // hitFrame advances once per paint in this phase, whether or not a hit was drawn.
	        Flags.hitFrame++;
	
	        break;
	        
	   case 9:
	    	renderFrame(graphics);
	        for(int i2 = 0; i2 < actorCount; i2++)
	        {
	            if(balls[i2].onTable)
	                balls[i2].drawShadow(graphics);
	        }
	
	        for(int j2 = 0; j2 < actorCount; j2++)
	            if(balls[j2].onTable)
	                balls[j2].draw(graphics);
	            else
	            if((j2 != 0) && !balls[j2].onTable)
	            {
	                boolean flag3 = false;
	                for(int j4 = 0; j4 < ignoredIds.length; j4++)
	                    if(balls[j2].number == ignoredIds[j4])
	                    {
	                        flag3 = true;
	                        break;
	                    }
	
	                if(flag3)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	
	         drawMarkers(graphics);
	
	         graphics.setClip(0, 0, 320, 240);
	         // Frames 0 and 4 draw the rectangle white (0xFFFFFF); every other frame draws it red
	         // (0xFF0000). frame is not changed in this method.
	         if(frame == 0 || frame == 4){
	        	 // Both rectangles are 93 pixels wide at x = 72 + offsetX and end at screen row
	        	 // 206. The tall one starts at 240 − 226 = 14 and is 192 high. The short one
	        	 // starts at 240 − 34 − 40 = 166 and is 40 high.
	        	 if(game.switches[1]) {
		        	graphics.setColor(16777215);
		    		graphics.drawRect(origin[0] + game.offsetX + 1,240 - cueStart[1],93,192);
		    	}else {
		    		graphics.setColor(16777215);
		    		graphics.drawRect(origin[0] + game.offsetX + 1,240 - cueStart[0] - 40,93,40); 
		    	}
	         }else{
	        	 if(game.switches[1]) {
		        	graphics.setColor(16711680);
		    		graphics.drawRect(origin[0] + game.offsetX + 1,240 - cueStart[1],93,192);
		    	}else {
		    		graphics.setColor(16711680);
		    		graphics.drawRect(origin[0] + game.offsetX + 1,240 - cueStart[0] - 40,93,40); 
		    	}
	         }
	         break;
	         
	   case 10:
		   	
	        switch(mode)
	        {
	           case 1:    
	           case 2:
	        case 4:
	        case 5:
	            // Modes 1, 2, 4 and 5 use drawPanels; mode 3 draws its own layout below.
	            drawPanels(graphics);
	            break;
	            
		    case 3:
	        	
	        	graphics.setClip(0,0,320,240);
            	graphics.setColor(16777215);
            	graphics.drawImage(game.background, 0, 0, 0);
            	int m1=0;
        		// m is the panel height. Arrows are centred in it with (m − arrow height) >> 1,
        		// where the minus binds before the shift. With m = 30 and a 10-pixel arrow, the
        		// offset is 10.
        		int m = game.panelImages[1].getHeight();
        		switch(subMode)
	        	{
	        	case 0:
	        		// The leading player gets the selectable button on the left and the key hint
	        		// on the right; otherwise the two sides swap.
	        		if(players[0].leading){
	        			Flags.drawImage(graphics, game.panelImages[1], 0,30 + game.buttonImage.getHeight() - m, 0);
	        			graphics.drawImage(arrowImages[0], game.buttonImage.getWidth()+5,30 + game.buttonImage.getHeight() - m + (m - arrowImages[0].getHeight() >> 1), 0);
		        		if(game.selected)
		        			game.drawSelected(graphics,0,27);
		        		else
		        			game.drawUnselected(graphics,0,27);
		        		graphics.drawImage(game.panelImages[0], 320 -  game.panelImages[0].getWidth(), m + 20 + game.buttonImage.getHeight(), 0);
		        		graphics.drawImage(arrowImages[1], 320 -  game.panelImages[0].getWidth() + 25, m + 20 + game.buttonImage.getHeight() + (m - arrowImages[0].getHeight() >> 1), 0);
		        		// The key icon shows its idle image while keyTimer is below 5, and the
		        		// active one from 5 on.
		        		if(game.keyTimer < 5)
		        			game.drawKeyIdle(graphics, 320 - game.keyImage.getWidth() - 5, 20 + m + m - 3);
		        		else
		        			game.drawKeyActive(graphics, 320 - game.keyImage.getWidth() - 5, 20 + m + m - 3);
	        		}else{
	        			Flags.drawImage(graphics, game.panelImages[1], 0,30 + game.buttonImage.getHeight() - m, 0);
	        			graphics.drawImage(arrowImages[0], game.buttonImage.getWidth()+5,30 + game.buttonImage.getHeight() - m + (m - arrowImages[0].getHeight() >> 1), 0);
	        			if(game.keyTimer < 5)
	        				game.drawKeyIdle(graphics, 0, 27);
		        		else
		        			game.drawKeyActive(graphics, 0, 27);
		        		graphics.drawImage(game.panelImages[0], 320 -  game.panelImages[0].getWidth(), m + 20 + game.buttonImage.getHeight(), 0);
		        		graphics.drawImage(arrowImages[1], 320 -  game.panelImages[0].getWidth() + 25, m + 20 + game.buttonImage.getHeight() + (m - arrowImages[0].getHeight() >> 1), 0);
		        		if(game.selected)
		        			game.drawSelected(graphics,320 - game.buttonImage.getWidth()-5,20 + m + m - 3);
		        		else
		        			game.drawUnselected(graphics,320 - game.buttonImage.getWidth()-5,20 + m + m - 3);
	        		}
	        		game.drawSoftKeys(graphics,true,true);
	        		// subMode 0 and subModes 1–3 draw the same layout.
	        		break;
	        	case 1:
	        	case 2:
	        	case 3:
	        		if(players[0].leading){
	        			Flags.drawImage(graphics, game.panelImages[1], 0,30 + game.buttonImage.getHeight() - m, 0);
	        			graphics.drawImage(arrowImages[0], game.buttonImage.getWidth()+5,30 + game.buttonImage.getHeight() - m + (m - arrowImages[0].getHeight() >> 1), 0);
		        		if(game.selected)
		        			game.drawSelected(graphics,0,27);
		        		else
		        			game.drawUnselected(graphics,0,27);
		        		graphics.drawImage(game.panelImages[0], 320 -  game.panelImages[0].getWidth(), m + 20 + game.buttonImage.getHeight(), 0);
		        		graphics.drawImage(arrowImages[1], 320 -  game.panelImages[0].getWidth() + 25, m + 20 + game.buttonImage.getHeight() + (m - arrowImages[0].getHeight() >> 1), 0);
		        		if(game.keyTimer < 5)
		        			game.drawKeyIdle(graphics, 320 - game.keyImage.getWidth() - 5, 20 + m + m - 3);
		        		else
		        			game.drawKeyActive(graphics, 320 - game.keyImage.getWidth() - 5, 20 + m + m - 3);
	        		}else{
	        			Flags.drawImage(graphics, game.panelImages[1], 0,30 + game.buttonImage.getHeight() - m, 0);
	        			graphics.drawImage(arrowImages[0], game.buttonImage.getWidth()+5,30 + game.buttonImage.getHeight() - m + (m - arrowImages[0].getHeight() >> 1), 0);
	        			if(game.keyTimer < 5)
	        				game.drawKeyIdle(graphics, 0, 27);
		        		else
		        			game.drawKeyActive(graphics, 0, 27);
		        		graphics.drawImage(game.panelImages[0], 320 -  game.panelImages[0].getWidth(), m + 20 + game.buttonImage.getHeight(), 0);
		        		graphics.drawImage(arrowImages[1], 320 -  game.panelImages[0].getWidth() + 25, m + 20 + game.buttonImage.getHeight() + (m - arrowImages[0].getHeight() >> 1), 0);
		        		if(game.selected)
		        			game.drawSelected(graphics,320 - game.buttonImage.getWidth()-5,20 + m + m - 3);
		        		else
		        			game.drawUnselected(graphics,320 - game.buttonImage.getWidth()-5,20 + m + m - 3);
	        		}
	        		game.drawSoftKeys(graphics,true,true);
		    }
	        
	    }

	       // This message box appears only for screenType 1, once messageState is 0 and tickCount
	       // has reached 44. It applies to every mode in phase 10, not just mode 3.
	       if(game.screenType == 1)
	        	if(Flags.messageState == 0 && game.tickCount >= 44)
	        	{
	        		game.drawKeyActive(graphics, 0, (240 - game.boxHeight) - game.keyImage.getHeight());
			        game.drawBox(graphics, (320 - game.boxWidth) >> 1, 240 - game.boxHeight, game.boxWidth, game.boxHeight, 1);
			        graphics.setClip(2, 240 - game.boxHeight + 5, 320, (graphics.getFont().getHeight() << 1) - 1);
			        for(int k3 = 0; k3 < game.messageLines.length; k3++) {
			        	Flags.drawString(game.messageLines[k3], 160, ((240 - game.boxHeight + 5) - (game.scrollLine * graphics.getFont().getHeight())) + (k3 * (graphics.getFont().getHeight())), 17, graphics);
			        }
	        	}
	          
	
	        break;
	        
	   case 11:
        	
	        renderFrame(graphics);
	        for(int j = 0; j < actorCount; j++)
	        {
	            if(balls[j].onTable)
	                balls[j].drawShadow(graphics);
	        }
	
	        for(int l = 0; l < actorCount; l++) {
	            if(balls[l].onTable)
	            {
	                balls[l].draw(graphics);
	
	                if(balls[l].speed > 20000)
	                {
	                    graphics.setClip(0, 0, 320, 240);
	                    graphics.drawImage(Flags.trailImage, balls[l].posX - balls[l].velX, balls[l].posY - balls[l].velY, 0);
	                }
	
	            } else
	            if((l != 0) && !balls[l].onTable)
	            {
	                boolean flag = false;
	                for(int j1b = 0; j1b < ignoredIds.length; j1b++)
	                    if(balls[l].number == ignoredIds[j1b])
	                    {
	                        flag = true;
	                        break;
	                    }
	
	                if(flag)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }
	        if(game.switches[3]){
	        	graphics.setClip(0, 0, 320, 240);
	        	game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 4);
	        	// The wrap width is boxWidth − 110, which leaves 10 pixels inside each side of the
	        	// box. The box is boxWidth − 90 wide and starts at x = 45. With boxWidth 300, the
	        	// box is 210 wide and text wraps at 190.
	        	game.drawText(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, Flags.wrapText("还有一次击球机会", (game.boxWidth - 110), Flags.font, '\n'));
	        	// This return leaves paint before the shared tail at the end of the method. For
	        	// this frame finishFrame is not called, and neither the mode -10 soft keys nor the
	        	// menu overlay are drawn.
	        	return;
	        }else{
	        	if(canShoot){
		           // Message types 0 and 1 show currentLine, while types 5 and 6 show
		           // labels[nextFrame], so nextFrame must be a valid index into labels. Any other
		           // type draws no box.
		           switch(game.messageType){
		           case 0:
		        	   graphics.setClip(0, 0, 320, 240);
		        	   game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 2);
		        	   game.drawText(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, Flags.wrapText(currentLine, (game.boxWidth - 110), Flags.font, '\n'));
		        	   break;
		           case 1:
		        	   graphics.setClip(0, 0, 320, 240);
		        	   game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 1);
		        	   game.drawText(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, Flags.wrapText(currentLine, (game.boxWidth - 110), Flags.font, '\n'));
		        	   break;
		           case 5:
		        	   graphics.setClip(0, 0, 320, 240);
		        	   game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 1);
		        	   game.drawText(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, Flags.wrapText(labels[nextFrame], (game.boxWidth - 110), Flags.font, '\n'));
		        	   break;
		           case 6:
		        	   graphics.setClip(0, 0, 320, 240);
		        	   game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 2);
		        	   game.drawText(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, Flags.wrapText(labels[nextFrame], (game.boxWidth - 110), Flags.font, '\n'));
		        	   break;
		           }
	           }else
	           {
	               // When canShoot is false, labels[nextFrame] is always shown. Entry 43 in mode 3
	               // uses box style 1; every other case uses style 2.
	               if(mode == 3)
	               {
	                   if(nextFrame == 43)
	                   {
	                	   graphics.setClip(0, 0, 320, 240);
	                	   game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 1);
	                	   game.drawText(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, Flags.wrapText(labels[nextFrame], (game.boxWidth - 110), Flags.font, '\n'));
	                   } else
	                   {
	                	   graphics.setClip(0, 0, 320, 240);
	                	   game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 2);
	                	   game.drawText(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, Flags.wrapText(labels[nextFrame], (game.boxWidth - 110), Flags.font, '\n'));
	                   }
	               } else{
	            	   graphics.setClip(0, 0, 320, 240);
	            	   game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 2);
	            	   game.drawText(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, Flags.wrapText(labels[nextFrame], (game.boxWidth - 110), Flags.font, '\n'));
	               }
	           }
	        }
	        
	
	        if(loaded)
	        {}
	        break;
        
	   case 12:
		   	
	        renderFrame(graphics);
	        for(int k = 0; k < actorCount; k++){
	            if(balls[k].onTable)
	                balls[k].drawShadow(graphics);
	        }
	
	        for(int i1 = 0; i1 < actorCount; i1++)
	        {
	            if(balls[i1].onTable)
	                balls[i1].draw(graphics);
	            else
	            if((i1 != 0) && !balls[i1].onTable)
	            {
	                boolean flag1 = false;
	                for(int j2 = 0; j2 < ignoredIds.length; j2++)
	                    if(balls[i1].number == ignoredIds[j2])
	                    {
	                        flag1 = true;
	                        break;
	                    }
	
	                if(flag1)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }
	       
	        graphics.setClip(0, 0, 320, 240);
	        
	        drawItemIcon(graphics);
	        
	        String msg = "";
	        // The first-move box is drawn whenever armed is set, but text is chosen only when turn
	        // is 0 and charging is set; otherwise the box shows an empty string. Mode 3 names
	        // player 1 and player 2, while other modes name the player and the opponent. In both
	        // cases active2 picks which one moves first.
	        if(armed)
	        {
	            if(mode != 3)
	            {
	                if(turn == 0 && active2 && charging)
	                {
	                    msg = "玩家先手";
	                } else
	                if(turn == 0 && !active2 && charging)
	                {
	                    msg = "对方先手";
	                }
	            } else
	            if(turn == 0 && active2 && charging)
	            {
	                msg = "玩家1先手";
	            } else
	            if(turn == 0 && !active2 && charging)
	            {
	                msg = "玩家2先手";
	            }
	            graphics.setClip(0, 0, 320, 240);
	    	    game.drawBox(graphics, 45, 160, game.boxWidth - 90, game.boxHeight, 4);
	    	    graphics.setColor(-1);
	    	    // The text is centred in the box: x = 45 + (boxWidth − 90) / 2, and y places the
	    	    // font line midway in boxHeight. With boxWidth 300, the centre is at x = 150.
	    	    Flags.drawString(msg, 45 + ((game.boxWidth - 90) >> 1), 160 + ((game.boxHeight - Flags.font.getHeight()) >> 1), 17, graphics);
	        }
	
	        if(loaded)
	        {}
	        break;
	        
	   case 13:
        	
	        renderFrame(graphics);
	        for(int j = 0; j < actorCount; j++)
	        {
	            if(balls[j].onTable)
	                balls[j].drawShadow(graphics);
	        }
	
	        for(int l = 0; l < actorCount; l++) {
	            if(balls[l].onTable)
	            {
	                balls[l].draw(graphics);
	
	                if(balls[l].speed > 20000)
	                {
	                    graphics.setClip(0, 0, 320, 240);
	                    graphics.drawImage(Flags.trailImage, balls[l].posX - balls[l].velX, balls[l].posY - balls[l].velY, 0);
	                }
	
	            } else
	            if((l != 0) && !balls[l].onTable)
	            {
	                boolean flag = false;
	                for(int j1c = 0; j1c < ignoredIds.length; j1c++)
	                    if(balls[l].number == ignoredIds[j1c])
	                    {
	                        flag = true;
	                        break;
	                    }
	
	                if(flag)
	                {
	                    graphics.setClip(42 + game.offsetX, 303, 105, 29);
	                } else
	                {
	                    graphics.setClip(155 + game.offsetX, 303, 105, 29);
	                }
	            }
	        }
	
	        graphics.setClip(0, 0, 320, 240);
	
	        if(loaded)
	        {}
	        break;
	        
	   case 50:
		   renderFrame(graphics);
			for(int i = 0; i < actorCount; i++)
			{
				if(balls[i].onTable)
					balls[i].drawShadow(graphics);
			}
	
			for(int j = 0; j < actorCount; j++)
			{
				if(balls[j].onTable)
					balls[j].draw(graphics);
				else if(j != 0 && !balls[j].onTable)
				{
					boolean flag = false;
					for(int k = 0; k < ignoredIds.length; k++)
					{
						if(balls[j].number != ignoredIds[k])
							continue;
						flag = true;
						break;
					}
	
					if(flag)
						graphics.setClip(42 + game.offsetX, 303, 105, 29);
					else
						graphics.setClip(155 + game.offsetX, 303, 105, 29);
				}
			}
	
			if(loaded) ;
			break;
	   default:
		   break;
    	}

        // This tail runs after every phase except when phase 11 returns early. finishFrame is
        // called last, after all drawing for the frame.
        if(mode == -10)
            game.drawSoftKeys(graphics, false, true);
        if (game.showMenu)
            game.drawOverlay(graphics);
        game.finishFrame();
    }

    
}
