/*
 * Sets up, places and aims the balls of a pool table, with positions in fixed-point form where
 * 4096 stands for 1.0. initSprites resets every ball from index 1, racks balls 1 to 15 below an
 * apex point and pins balls 16 to 21 to set points. initAuxItems makes the two players, and
 * updateImage picks the aiming frame from the mode. applySpin writes a point beside a ball into
 * menuX and menuY. setCueTarget copies that point into targetX and targetY when given 4, so
 * applySpin must run first for that choice.
 */
import javax.microedition.lcdui.Image;

public final class PoolGame {

	static PoolGame instance;

	// Game elements
	Ball balls[];
	byte gameMode;
	byte subMode;
	private byte stage;
	/**
	 * The first value is the x of the rack apex and of balls 18 to 21; the second is taken from
	 * 208 - 30 to give the apex y.
	 */
	private static int[] tableDims = {117, 55};
	Player[] players;
	private boolean ready = false;
	byte turn = 0;
	/**
	 * 20480 is 5.0 with 4096 as 1.0, half the 10-pixel row step, and sets the sideways offsets
	 * within the rack.
	 */
	int spacing = 20480;
	private int targetX, targetY;
	int ballCount2;
	int remainingBalls;
	private byte countdown2;
	private int[] dirX;
	private int[] dirY;
	private int angle2;
	private int offsetX;
	private int layer;
	private int baseRadius = 204;
	private int menuX, menuY;

	int aimDx=0, aimDy=0;
	private Image aimImage;
	private Image[] ballImages;
	private Image[] frameImages;

	/**
	 * Placement writes balls 1 to 21 whatever ballCount2 is, so balls needs non-null entries up to
	 * index 21; remainingBalls counts every ball except index 0.
	 */
	private void initSprites() {
		remainingBalls = ballCount2 - 1;

		// Initialize basic ball information
		for (int i = 1; i < ballCount2; i++) {
			balls[i].id = i;
			balls[i].vx = 0;
			balls[i].vy = 0;
			balls[i].spin = 0;
			balls[i].active = true;
			balls[i].pocketed = false;
			balls[i].hits = 0;

			// Scale (1.0 in fixed-point)
			balls[i].scale = 4096;

			balls[i].speed = 5;

			// Indexes ballImages up to 8, so it needs at least 9 images before this runs.
			if (i < 16) {
 				balls[i].width = 1;
				balls[i].height = 1;
 				balls[i].image = ballImages[3];
			}

						else {
								balls[i].width = 2;
								// Gives balls 16 to 21 heights from 2 up to 7.
								balls[i].height = (i-14);

    							switch (i) {
								case 16:
									balls[i].image = ballImages[1];
									break;
								case 17:
					 				balls[i].image = ballImages[ i-11 ];
									break;
								case 18:
			 						balls[i].image = ballImages[ i-11 ];
									break;
	    						case 19:
									balls[i].image = ballImages[2];
									break;
								case 20:
									balls[i].image = ballImages[4];
									break;
								case 21:
									balls[i].image = ballImages[8];
									break;

								default:
									break;
								}
							}
		}

		// Position the first fifteen balls in a triangle on the table,
		// one row every 10 pixels below the apex ball
		int headX = FixedMath.toFixed(tableDims[0]);
		// With tableDims {117, 55} the apex sits at x 117, y 208 - 55 - 30 = 123.
		int headY = FixedMath.toFixed(208-tableDims[1]-30);
		balls[1].place(headX, headY);

		balls[2].place(FixedMath.add(headX,spacing),
						FixedMath.add(headY,FixedMath.toFixed(10)));
		// The factors 8192, 12288 and 16384 scale the 10-pixel step by 2, 3 and 4, putting the
		// rows at 10, 20, 30 and 40 pixels below the apex.
		balls[3].place(FixedMath.subtract(headX,FixedMath.toFixed(10)),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),8192)));
		balls[4].place(FixedMath.add(headX,FixedMath.toFixed(10)+spacing),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),12288)));
		balls[5].place(FixedMath.subtract(headX,
								FixedMath.multiply(FixedMath.toFixed(10),8192)),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),16384)));
		balls[6].place(FixedMath.add(headX,FixedMath.toFixed(10)),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),16384)));
		balls[7].place(FixedMath.subtract(headX,spacing),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),12288)));
		balls[8].place(headX,
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),8192)));
		balls[9].place(headX,
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),16384)));
		balls[10].place(FixedMath.add(headX,spacing),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),12288)));
		balls[11].place(FixedMath.subtract(headX,FixedMath.toFixed(10)),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),16384)));
		balls[12].place(FixedMath.add(headX,
								FixedMath.multiply(FixedMath.toFixed(10),8192)),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),16384)));
		balls[13].place(FixedMath.subtract(headX,FixedMath.toFixed(10)+spacing),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),12288)));
		balls[14].place(FixedMath.add(headX,FixedMath.toFixed(10)),
						FixedMath.add(headY,
								FixedMath.multiply(FixedMath.toFixed(10),8192)));
		balls[15].place(FixedMath.subtract(headX,spacing),
						FixedMath.add(headY,FixedMath.toFixed(10)));

		// Balls 16 to 21 sit at fixed screen positions
		int deckX = FixedMath.toFixed(95);
		int deckY = FixedMath.toFixed(45);
		// setAnchor takes the point in whole pixels, while place takes the same point in
		// fixed-point form.
		balls[16].setAnchor(95,45);
		balls[16].place(deckX, deckY);

		deckX = FixedMath.toFixed(140);
		deckY = FixedMath.toFixed(45);
		balls[17].setAnchor(140,45);
		balls[17].place(deckX, deckY);

		deckX = FixedMath.toFixed(tableDims[0]);
		deckY = FixedMath.toFixed(45);
		balls[18].setAnchor(tableDims[0],45);
		balls[18].place(deckX, deckY);

		deckX = FixedMath.toFixed(tableDims[0]);
		deckY = FixedMath.toFixed(90);
		balls[19].setAnchor(tableDims[0],90);
		balls[19].place(deckX, deckY);

		deckX = FixedMath.toFixed(tableDims[0]);
		deckY = FixedMath.toFixed(110);
		balls[20].setAnchor(tableDims[0],110);
		balls[20].place(deckX, deckY);

		deckX = FixedMath.toFixed(tableDims[0]);
		deckY = FixedMath.toFixed(187);
		balls[21].setAnchor(tableDims[0],187);
		balls[21].place(deckX, deckY);

	}

	/**
	 * Both players are made new on each call; modes 4 and 5 set each state to 1, and other modes
	 * keep the Player default.
	 */
	private void initAuxItems() {
		players = new Player[2];
		players[0] = new Player();
		players[1] = new Player();
		switch (gameMode) {
		case 4:
			players[0].state = 1;
			players[1].state = 1;
			break;
		case 5:
			players[0].state = 1;
			players[1].state = 1;
			break;

		}

	}

	/**
	 * In mode 1 the frame follows the parity of countdown2: even values 0 to 8 pick frame 1 and
	 * odd values 1 to 9 pick frame 0, while values outside 0 to 9 leave aimImage as it was. Mode 3
	 * with subMode 0 picks frame 1, and other modes change nothing.
	 */
	final void updateImage() {
		switch (gameMode) {
		case 1:
			loadFrameImages();
			switch (countdown2) {
			case 0:
			case 4:
			case 8:
				aimImage = frameImages[1];
				break;
			case 1:
			case 5:
			case 9:
				aimImage = frameImages[0];
				break;
			case 2:
			case 6:
				aimImage = frameImages[1];
				break;
			case 3:
			case 7:
				aimImage = frameImages[0];
				break;
			}
			break;
		case 3:
			switch (subMode) {
			case 0:
				loadFrameImages();
				aimImage = frameImages[1];
				break;
			}
			break;
		default:
			break;
		}
	}


	private void aimSprite(int targetX, int targetY, int alpha) {
		// Reads its parameters, not the fields of the same names.
		angle2 = Geometry.angleBetween(balls[alpha].x, balls[alpha].y, targetX, targetY);
		// offsetX is the angle doubled, divided by baseRadius and cut to a whole number; layer
		// multiplies that step back by baseRadius.
		offsetX = FixedMath.toInt(FixedMath.divide(FixedMath.multiply(angle2, FixedMath.toFixed(2)), baseRadius));
		layer = FixedMath.multiply(baseRadius, offsetX);
	}

	/**
	 * Choices 0 to 3 read the matching entries of dirX and dirY, so those arrays need four
	 * entries. Choice 5 takes ball alpha's position, and any other value leaves the target
	 * unchanged.
	 */
	private void setCueTarget(int target, int alpha) {
		if (target==0) {
			targetX = dirX[0]; targetY = dirY[0];
		}
		else if (target==1) {
			targetX = dirX[1]; targetY = dirY[1];
		}
		else if (target==2) {
			targetX = dirX[2]; targetY = dirY[2];
		}
		else if (target==3) {
			targetX = dirX[3]; targetY = dirY[3];
		}
		else if (target==4) {
	  		targetX = menuX; targetY = menuY;
		}
		else if (target==5) {
			targetX = balls[alpha].x; targetY = balls[alpha].y;
		}
	}
	private void applySpin(int tx, int ty, Ball b, int direction) {
		// Picks a point beside the ball, offset along the line to the target
		// on the side given by direction
		int dx=0, dy=0;

		// Distance from the ball to the target on each axis
		int x1 = Math.abs(FixedMath.subtract(tx, b.x));
		int y1 = Math.abs(FixedMath.subtract(ty, b.y));
		int offX = 0, offY = 0;

		FixedMath.toInt(FixedMath.add(
				FixedMath.multiply(x1,x1),
				FixedMath.multiply(y1,y1)
				));

		int dist = Geometry.distance(b.x,b.y,tx,ty);
		// The offsets scale the distance on each axis by 45056 over the distance to the target.
		offY = FixedMath.divide(FixedMath.multiply(y1, 45056),dist);
		offX = FixedMath.divide(FixedMath.multiply(x1, 45056),dist);

		// Only the signs differ between cases. A direction outside 0 to 5 leaves dx and dy at 0,
		// so menuX and menuY become 0.
		switch(direction) {
		case 0:
			dx = b.x + offX;
			dy = b.y - offY;
			break;
		case 1:
			// When the ball and target share a y, offY is 0, so the point is put a full 11 to the
			// right. Otherwise the y sign follows which side of the target the ball is on.
			if (b.y==ty) {
				dx = b.x + 45056; dy = b.y;
			}
			else if (b.y<ty) {
				dx = b.x + offX;
				dy = b.y - offY;
			}
			else if (b.y>ty) {
				dx = b.x + offX;
				dy = b.y + offY;
			}
			break;
		case 2:
			dx = b.x + offX;
			dy = b.y + offY;
			break;
		case 3:
			dx = b.x - offX;
			dy = b.y - offY;
			break;
		case 4:
			if (b.y==ty) {
				dx = b.x - 45056; dy = b.y;
			}
			else if (b.y<ty) {
				dx = b.x - offX;
				dy = b.y - offY;
			}
			else if (b.y>ty) {
				dx = b.x - offX;
				dy = b.y + offY;
			}
			break;
		case 5:
			dx = b.x - offX;
			dy = b.y + offY;
			break;
		}
		// Kept for setCueTarget, which reads this point for choice 4.
		menuX = dx;
		menuY = dy;

	}

}
