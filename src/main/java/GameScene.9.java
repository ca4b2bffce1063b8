import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene
{

	static GameScene instance;
	private Geometry collider;
	Ball[] balls;
	Flags game;
	byte mode;
	byte subMode;
	int actorCount;
	private int baseIndex;
	private int baseIndex2;
	private int ballIndex;
	private static int[] startPos = {117, 55};
	private Ball ballBufferA;
	private Ball pocketBall;
	private byte animFrame2;
	private byte cursorY2;
	private boolean charging = false;
	private boolean active2;
	byte stage = 0;
	private byte actionState = 0;
	int courtOffset = 20480;
	private byte activeSide;
	byte level;
	private static int[] origin = {71, 164};
	static final int[] cueStart = {34, 226};
	private int cooldown;
	private byte targetIndex;
	public Ball target;
	public int aimY;
	public int aimX;
	private int cueAimX;
	private int cueAimY;
	private int aimDistanceA;
	private int dx;
	private int dy;
	int hitIndex = 0;
	private int animFrame = 20;
	private Image aimImage;
	private Image[] animFrames2;

	/**
	 * Traces the aim line of the given ball: a probe starts at the ball's position and
	 * steps along its direction until it reaches a wall, the pocket, another ball or the
	 * bonus target, then is pulled back out of any overlap. When the bonus target is hit,
	 * the aim direction is recomputed from the target towards the stopping point.
	 */
	private void moveActor(Ball la)
	{
		if(la.state > 0 && la.active)
		{
			cueAimY = -la.dirX;
			cueAimX = la.dirY;
			switch(mode)
			{
			case -10:
				ballBufferA.setScreenPosition(la.screenX, la.screenY);
				break;
			case 1:
				ballBufferA.setScreenPosition(balls[ballIndex].screenX, balls[ballIndex].screenY);
				break;
			case 2:
			case 4:
			case 5:
				ballBufferA.setScreenPosition(la.screenX, la.screenY);
				break;
			case 3:
			{
				switch(subMode)
				{
				case 0:
					if(activeSide == 0)
					{
						ballBufferA.setScreenPosition(balls[ballIndex].screenX, balls[ballIndex].screenY);
					}
					if(activeSide == 1)
					{
						// With activeSide 1, the aiming ball is at baseIndex2 + baseIndex instead
						// of ballIndex.
						ballBufferA.setScreenPosition(balls[baseIndex2 + baseIndex].screenX, balls[baseIndex2 + baseIndex].screenY);
					}
					break;
				case 3:
				case 2:
				case 1:
					ballBufferA.setScreenPosition(la.screenX, la.screenY);
					break;
				}
				break;
			}
			default:
				break;
			}
			// The rotation above is undone here, so the step is the ball's own direction scaled by
			// courtOffset. The back-off loops divide by courtOffset again to retreat in finer
			// steps.
			int stepX = FixedMath.mul(-cueAimY, courtOffset);
			int stepY = FixedMath.mul(cueAimX, courtOffset);
			// Cleared on every trace so that a miss leaves 0.
			hitIndex = 0;
			int side;
			// Only a wall or pocket stop ends this loop with side nonzero; a break on a hit leaves
			// side at 0, so the clamp below is skipped for hits.
			for(;(side = getCollisionSide(ballBufferA.posX, ballBufferA.posY)) == 0;)
			{
				ballBufferA.posX += stepX;
				ballBufferA.posY += stepY;
				// The bonus test runs before the ball scan, so a ball hit found on the same step
				// overwrites the 100 and the ball takes precedence.
				if(Flags.bonusActive && Flags.bonusState == 1 && withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, target.posX, target.posY, 57344))
				{
					// 100 marks the bonus target rather than a ball index, so actorCount must stay
					// at or below 100 for the marker to stay unambiguous.
					hitIndex = 100;
					cooldown = 1200;
				}
				switch(mode)
				{
				case -10:
							// Index 0 is never tested as a hit, and only active balls of another
							// team count.
							for(int m = 1; m < actorCount; m++)
							{
								if(!balls[m].active || balls[m].team == la.team || !withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset))
								{
									continue;
								}
								hitIndex = m;
								cooldown = 1200;
								break;
							}

					break;
				case 1:
							// This scan covers indices 1 to baseIndex*2 (baseIndex 3 gives 1..6)
							// and skips the aiming ball by index instead of by team.
							for(int m = 1; m <= baseIndex << 1; m++)
							{
								if(!balls[m].active || !withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset) || m == ballIndex)
								{
									continue;
								}
								hitIndex = m;
								cooldown = 1200;
								break;
							}

					break;
				case 2:
				case 4:
				case 5:
							for(int m = 1; m < actorCount; m++)
							{
								if(!balls[m].active || balls[m].team == la.team ||  !withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset))
								{
									continue;
								}
								hitIndex = m;
								cooldown = 1200;
								break;
							}
					break;
				case 3:

					switch(subMode)
					{
					case 0:
								for(int m = 1; m <= baseIndex << 1; m++)
								{
									if(!balls[m].active)
									{
										continue;
									}
									if(activeSide == 0 && withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset) && m != ballIndex)
									{
										hitIndex = m;
										cooldown = 1200;
										break;
									}
									if(activeSide == 1 && withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset) && m != baseIndex2 + baseIndex)
									{
										hitIndex = m;
										cooldown = 1200;
										break;
									}
								}

						break;
					case 3:
					case 2:
					case 1:
								for(int m = 1; m < actorCount; m++)
								{
									if(!balls[m].active)
									{
										continue;
									}
									if(balls[m].team == la.team)
									{
										continue;
									}
									if(!withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[m].posX, balls[m].posY, courtOffset))
									{
										continue;
									}
									hitIndex = m;
									cooldown = 1200;
									break;
								}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				if(hitIndex == 100)
				{
					if(Flags.bonusActive && Flags.bonusState == 1)
					{
						// Both coordinates move back on each pass: posX in the body, posY in the
						// update clause.
						for(; withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, target.posX, target.posY, 57344); ballBufferA.posY -= FixedMath.div(stepY, courtOffset))
						{
							ballBufferA.posX -= FixedMath.div(stepX, courtOffset);
						}

					}
					break;
				}
				if(hitIndex == 0)
				{
					continue;
				}
				while (withinRadius(ballBufferA.posX, ballBufferA.posY, courtOffset, balls[hitIndex].posX, balls[hitIndex].posY, courtOffset))
				{
					ballBufferA.posX -= FixedMath.div(stepX, courtOffset);
					ballBufferA.posY -= FixedMath.div(stepY, courtOffset);
				}
				break;
			}
			// Clamp the probe to the wall (1-4) or the pocket (5) it reached
			if(side != 0)
			{
				// Wall and pocket stops get their own cooldown, while ball and bonus hits set
				// 1200.
				cooldown = 0x800;
				switch(side)
				{
				case 1:
					// origin holds the x limits and cueStart the y limits; each wall clamp puts
					// the probe one courtOffset inside that limit.
					ballBufferA.posX = FixedMath.toFixed(origin[0]) + courtOffset;
					break;
				case 2:
					ballBufferA.posX = FixedMath.toFixed(origin[1]) - courtOffset;
					break;
				case 3:
					ballBufferA.posY = FixedMath.toFixed(cueStart[0]) + courtOffset;
					break;
				case 4:
					ballBufferA.posY = FixedMath.toFixed(cueStart[1]) - courtOffset;
					break;
				case 5:
					// Side 5 snaps the probe onto balls[targetIndex].
					ballBufferA.posX = balls[targetIndex].posX;
					ballBufferA.posY = balls[targetIndex].posY;
					break;
				default:
					break;
				}
			}
			// Screen coordinates are refreshed only once the final position, including any clamp,
			// is set.
			ballBufferA.syncScreenPosition();
			if(hitIndex == 100 && Flags.bonusActive && Flags.bonusState == 1)
			{
				dx = target.posX - ballBufferA.posX;
				dy = target.posY - ballBufferA.posY;
				int ddx = 0;
				int ddy = 0;
				switch(mode)
				{
				case -10:
					ddx = la.posX - target.posX;
					ddy = la.posY - target.posY;
					break;
				case 1:
					ddx = la.posX - target.posX;
					ddy = la.posY - target.posY;
					break;
				case 2:
				case 4:
				case 5:
					ddx = la.posX - target.posX;
					ddy = la.posY - target.posY;
					break;
				case 3:
					switch(subMode)
					{
					case 0:
						if(activeSide == 0)
						{
							ddx = la.posX - target.posX;
							ddy = la.posY - target.posY;
						}
						if(activeSide == 1)
						{
							ddx = la.posX - target.posX;
							ddy = la.posY - target.posY;
						}
						break;
					case 3:
					case 2:
					case 1:
						ddx = la.posX - target.posX;
						ddy = la.posY - target.posY;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				int len1 = FixedMath.sqrt(FixedMath.mul(dx, dx) + FixedMath.mul(dy, dy));
				int len2 = FixedMath.sqrt(FixedMath.mul(ddx, ddx) + FixedMath.mul(ddy, ddy));
				aimX = FixedMath.div(dx, len1);
				aimY = FixedMath.div(dy, len1);
				int ux = FixedMath.div(ddx, len2);
				int uy = FixedMath.div(ddy, len2);
				aimX = ux;
				aimY = uy;
				dx = target.posX - ballBufferA.posX;
				dy = target.posY - ballBufferA.posY;
				len1 = FixedMath.sqrt(FixedMath.mul(-dx, -dx) + FixedMath.mul(-dy, -dy));
				aimX = FixedMath.div(-dx, len1);
				aimY = FixedMath.div(-dy, len1);
			}
		}
	}


	/**
	 * Renders the background, the blinking aim marker (in modes 1 and 3 with sub mode 0)
	 * and, when active, the bonus effect animation.
	 */
	private void renderFrame(Graphics graphics)
	{
			graphics.setClip(0, 0, 320, 240);
			game.paint(graphics, game.scrollX);
			graphics.setClip(0, 0, 320, 240);
			graphics.setClip(0, 0, 320, 240);
			if(mode == 1 || mode == 3 && subMode == 0)
			{
				graphics.drawImage(aimImage, startPos[0] - (aimImage.getWidth() >> 1) + game.scrollX, startPos[1] - (aimImage.getWidth() >> 1), 0);
				// The marker appears only while aimDistanceA is between 0 and 36863.
				if(aimDistanceA < 36864 && aimDistanceA >= 0)
				{
					// Frame 3 shows while animFrame is 18-19, 12-13 or 5-7, and frame 2 shows
					// otherwise.
					if(animFrame < 20 && animFrame > 17 || animFrame < 14 && animFrame > 11 || animFrame < 8 && animFrame > 4)
					{
						graphics.drawImage(animFrames2[3], startPos[0] - (animFrames2[3].getHeight() >> 1) + game.scrollX, startPos[1] - (animFrames2[3].getHeight() >> 1), 0);
					} else
					{
						graphics.drawImage(animFrames2[2], startPos[0] - (animFrames2[2].getHeight() >> 1) + game.scrollX, startPos[1] - (animFrames2[2].getHeight() >> 1), 0);
					}
				}
			}
			if(Flags.bonusActive)
			{
				int x = Flags.bonusX + game.scrollX;
				int y = Flags.bonusY;
				graphics.setClip(0, 0, 320, 240);
				switch(Flags.bonusState)
				{
				case 0:
					Flags.bonusFrame = 0;
					graphics.drawImage(Flags.bonusImages[0], x, y, 0);
					break;
				case 1:
					// Image 2 is drawn 2 pixels down and right first, so the sprite covers it.
					graphics.drawImage(Flags.bonusImages[2], x + 2, y + 2, 0);
					graphics.drawImage(Flags.bonusImages[Flags.bonusFrame], x, y, 0);
					Flags.bonusFrame = 0;
					break;
				case 2:
					// The base image cycles through frames 0-2 while images 3 and 4 alternate.
					graphics.drawImage(Flags.bonusImages[Flags.bonusFrame % 3], x, y, 0);
					// Anchor 17 is HCENTER | TOP. The subtraction binds before the shift, so with
					// heights 40 and 20 the overlay sits 10 pixels down.
					graphics.drawImage(Flags.bonusImages[3 + Flags.bonusFrame % 2], x + (Flags.bonusImages[0].getWidth() >> 1), y + (Flags.bonusImages[0].getHeight() - Flags.bonusImages[3].getHeight() >> 1), 17);
					Flags.bonusFrame++;
					// Wrapping keeps the counter small; both modulo lookups stay in range either
					// way.
					if(Flags.bonusFrame > 100)
					{
						Flags.bonusFrame = 0;
					}
					break;
				}
			}
	}
}
