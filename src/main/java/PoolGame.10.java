/*
 * Draws a pool aiming guide: a three-pixel-wide cue stick beside a chosen origin ball, then a
 * guide path traced by stepping a probe ball away from that origin. The trace stops when pickMove
 * reports a nonzero code, when the probe touches an active ball, or, while the screen is touched,
 * when it reaches the cursor sprite. The origin ball depends on gameMode, subMode and cueMode, and
 * the same choice is repeated in each switch, so a change to it has to be made in all of them. How
 * the trace ends decides what is drawn next: a marker circle, a line back to the origin, and then
 * one of three previews: a deflection for a ball contact, a segment tied to the cursor, or a
 * continuation of the path, reflected after a boundary clamp. drawAim also leaves results in
 * shared fields such as ballsHit, timer, hitDx/hitDy, dirX2/dirY2 and the probe's position; all
 * positions are FixedMath fixed-point values, and screen x always gets canvas.offsetX added.
 */
import javax.microedition.lcdui.Graphics;

public final class PoolGame
{
    static PoolGame                    instance;

    /**
     * Balls indexed from 0; every hit scan in drawAim starts at index 1, so balls[0] can never be
     * the ball the guide stops on, though it is the aim origin in several modes.
     */
    Ball[]                             balls;
    GameCanvas                         canvas;
    byte                               gameMode;
    byte                               subMode;
    /**
     * Hit scans for gameMode 1 and gameMode 3 subMode 0 cover indices 1 through 2*m_halfCount;
     * together with baseIndex it also selects the origin balls[baseIndex + m_halfCount] when
     * cueMode is 1.
     */
    private int                        m_halfCount;
    private int                        baseIndex;
    /**
     * Origin ball in gameMode 1 and in gameMode 3 subMode 0 with cueMode 0; those hit scans skip
     * this index so the origin cannot stop its own trace.
     */
    private int                        cueIndex;
    /**
     * Probe moved along the aim path by drawAim; afterwards its world and screen position is where
     * the guide ends.
     */
    private Ball                       m_cueBall;
    private byte                       phase;
    private byte                       animCounter;
    private boolean                    minimize                     = false;
    byte                               onJump;
    /**
     * FixedMath value used in several ways in drawAim: the length of each trace step, the contact
     * distance given to inRange for balls, the inset from a boundary when the probe is clamped,
     * and the start of the cue stick's offset from the origin.
     */
    int                                spacing                      = 20480;
    /**
     * Only read in gameMode 3 subMode 0: 0 aims from balls[cueIndex], 1 from balls[baseIndex +
     * m_halfCount]; other values match neither branch.
     */
    private byte                       cueMode;
    /**
     * Movement limits in whole units, converted with toFixed; drawAim clamps the probe to them
     * after a boundary code and, inset by 5, uses them to find the middle pockets.
     */
    private static int[]               MOVEMENT_BOUNDARY_X          = new int[]{ 71, 164 };
    private static int[]               MOVEMENT_BOUNDARY_Y          = new int[]{ 13, 195 };
    // aim of cue stick.
    private int                        angle                        = FixedMath.toFixed( 90 );    // aim angle in degrees.
    /**
     * Set to 1200 when the trace ends on a ball or the cursor and to 2048 when pickMove stops it;
     * drawAim itself never reads it.
     */
    private int                        timer;
    /**
     * Sets the cue stick's gap from the origin: half of ballCount when above 4, otherwise 4.
     */
    int                                ballCount;
    /**
     * Exclusive upper bound of the hit scan in gameMode -10, 2, 4, 5 and in gameMode 3 with
     * subMode 1 to 3.
     */
    int                                ballCount2;
    /**
     * Ball the probe snaps to when pickMove returns 5; a probe sitting exactly on it suppresses
     * the continuation line.
     */
    private byte                       activeIndex2;
    /**
     * Touch cursor; while GameCanvas.touched is set and touchState is 1, the trace also stops when
     * it comes near this sprite.
     */
    public Ball                        cursorSprite;
    /**
     * Set by drawAim in the cursor case, finally to the unit vector pointing from the cursor to
     * the probe end.
     */
    public int                         dirY2;
    public int                         dirX2;
    /**
     * Cosine and sine of the aim angle, recomputed on every drawAim call.
     */
    private int                        aimDy2;
    private int                        aimDx2;
    /**
     * Unit vector from the probe end to the ball it hit, written only when the trace stops on a
     * ball.
     */
    int                                hitDx;
    int                                hitDy;
    /**
     * Scratch gap vector, target minus probe, reused by both the cursor branch and the ball
     * branch.
     */
    private int                        dirX5;
    private int                        dirY5;
    /**
     * Outcome of the trace: 0 for no contact, 100 for contact with the cursor, otherwise the index
     * of the ball hit.
     */
    int                                ballsHit                     = 0;
    /**
     * Length of the cue stick in whole units, added after spacing and width.
     */
    private int                        magScale                     = 60;
    /**
     * Factor for how far the yellow line runs past a hit ball; the plain continuation is 5 +
     * aimScale trace steps long.
     */
    int                                aimScale                     = 1;

    /**
     * Needs balls, canvas, m_cueBall and cursorSprite set; when nothing is hit, the trace loop
     * only ends once pickMove returns nonzero.
     */
    private void drawAim( Graphics g )
    {
        g.setColor( 0xffffff );

        // angle is in degrees; multiplying by PI and dividing by 180 converts it to radians, so 90
        // gives PI/2, aimDx2 0 and aimDy2 1.
        aimDx2 = FixedMath.cos( FixedMath.div( FixedMath.mul( FixedMath.PI, angle ), FixedMath.toFixed( 180 ) ) );
        aimDy2 = FixedMath.sin( FixedMath.div( FixedMath.mul( FixedMath.PI, angle ), FixedMath.toFixed( 180 ) ) );

        {
            // ballCount 10 gives 10 >> 1 = 5, while any count of 4 or less gives 4.
            int width = ( ballCount > 4 ? ( ballCount >> 1 ) : 4 );
            int aimX = 0;
            int aimX2 = 0;
            int aimY = 0;
            int aimY2 = 0;
            // The stick spans offsets spacing + width to spacing + magScale + width along (aimDx2,
            // aimDy2) from the origin's screen position; with width 4 and magScale 60 it is 60
            // units long, starting spacing plus 4 units out.
            switch ( gameMode )
            {
            // Modes -10, 2, 4, 5 and mode 3 with subMode 1 to 3 aim from balls[0]; mode 1 uses
            // balls[cueIndex]; mode 3 subMode 0 chooses by cueMode. Modes not listed keep all four
            // ends at 0.
            case -10:
            {
                    aimX = balls[0].screenX
                            + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( width ) ) );
                    aimX2 = balls[0].screenX
                            + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
                    aimY = balls[0].screenY
                            + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( width ) ) );
                    aimY2 = balls[0].screenY
                            + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
            }
                    break;
            case 1:
            {
                    aimX = balls[cueIndex].screenX
                            + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( width ) ) );
                    aimX2 = balls[cueIndex].screenX
                            + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
                    aimY = balls[cueIndex].screenY
                            + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( width ) ) );
                    aimY2 = balls[cueIndex].screenY
                            + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
            }
                    break;
            case 2:
            case 4:
            case 5:
            {
                    aimX = balls[0].screenX
                            + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( width ) ) );
                    aimX2 = balls[0].screenX
                            + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
                    aimY = balls[0].screenY
                            + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( width ) ) );
                    aimY2 = balls[0].screenY
                            + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
            }
                    break;
            case 3:
            {
                switch ( subMode )
                {
                    case 0:
                        if( cueMode == 0 )
                        {
                            aimX = balls[cueIndex].screenX
                                    + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( width ) ) );
                            aimX2 = balls[cueIndex].screenX
                                    + FixedMath.toInt( 
                                            FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
                            aimY = balls[cueIndex].screenY
                                    + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( width ) ) );
                            aimY2 = balls[cueIndex].screenY
                                    + FixedMath.toInt( 
                                            FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );

                        }
                        if( cueMode == 1 )
                        {
                            aimX = balls[baseIndex + m_halfCount].screenX
                                    + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( width ) ) );
                            aimX2 = balls[baseIndex + m_halfCount].screenX
                                    + FixedMath.toInt( 
                                            FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
                            aimY = balls[baseIndex + m_halfCount].screenY
                                    + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( width ) ) );
                            aimY2 = balls[baseIndex + m_halfCount].screenY
                                    + FixedMath.toInt( 
                                            FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );

                        }
                    break;
                
                    case 1:
                    case 2:
                    case 3:
                    {
                        aimX = balls[0].screenX
                                + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( width ) ) );
                        aimX2 = balls[0].screenX
                                + FixedMath.toInt( FixedMath.mul( aimDx2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
                        aimY = balls[0].screenY
                                + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( width ) ) );
                        aimY2 = balls[0].screenY
                                + FixedMath.toInt( FixedMath.mul( aimDy2, spacing + FixedMath.toFixed( magScale ) + FixedMath.toFixed( width ) ) );
                    }
                    break;
                    default:
                    break;
                }
            }
                    break;
            default:
                    break;
            }
            
            // The stick is three one-pixel lines side by side, shifted by -1, 0 and +1 in x.
            g.setColor( 214, 120, 79 );
         
                g.drawLine( aimX - 1 + canvas.offsetX, aimY, aimX2 - 1 + canvas.offsetX, aimY2 );
                
                g.drawLine( aimX + canvas.offsetX, aimY, aimX2 + canvas.offsetX, aimY2 );
			  
                g.drawLine( aimX + 1 + canvas.offsetX, aimY, aimX2 + 1 + canvas.offsetX, aimY2 );
		  
        }
         
       
        g.setColor( 0xffffff );

        // The probe starts on the origin ball, chosen by the same mode rules as the stick.
        switch ( gameMode )
        {
            case -10:
            {
                m_cueBall.setScreen( balls[0].screenX, balls[0].screenY );
            }
                break;
            case 1:
            {
                m_cueBall.setScreen( balls[cueIndex].screenX, balls[cueIndex].screenY );

            }
                break;
            case 2:
            case 4:
            case 5:
            {
                m_cueBall.setScreen( balls[0].screenX, balls[0].screenY );
            }
                break;
            case 3:
            {
                switch ( subMode )
                {
                    case 0:
                        if( cueMode == 0 )
                        {
                            m_cueBall.setScreen( balls[cueIndex].screenX, balls[cueIndex].screenY );
                        }
                        if( cueMode == 1 )
                        {
                            m_cueBall.setScreen( balls[baseIndex + m_halfCount].screenX,
                                    balls[baseIndex + m_halfCount].screenY );
                        }
                    break;
                
                    case 1:
                    case 2:
                    case 3:
                        m_cueBall.setScreen( balls[0].screenX, balls[0].screenY );
                    break;
                    default:
                    break;
                }
            }
                break;
            default:
                break;
        }

        // One trace step is spacing along the aim with x negated; the continuation line later
        // draws it on screen as (moveDx2, -moveDy2), which is opposite the stick's screen
        // direction, so stick and guide lie on opposite sides of the origin.
        int moveDx2 = FixedMath.mul( -aimDx2, spacing );

        int moveDy2 = FixedMath.mul( aimDy2, spacing );

        // Reset before tracing; the loop only ever sets it to 100 or to a ball index.
        ballsHit = 0;

        int pickMove = 0;
        // Each pass asks pickMove about the current position before stepping, so the start
        // position is checked first; otherwise the probe advances one step and is tested against
        // the cursor and then the balls.
        while ( true )
        {
            
            if ( 
            (pickMove = pickMove( 
                    m_cueBall.worldX,
                    m_cueBall.worldY ) ) != 0 )
                    break;
            else
            {
                m_cueBall.worldX += moveDx2;
                m_cueBall.worldY += moveDy2;
                // The cursor test runs before the ball scan, so if the same step also touches a
                // ball the scan overwrites 100 with that ball's index. The cursor is given 57344
                // where a ball is given spacing.
                if( GameCanvas.touched && GameCanvas.touchState == 1 )
                {
                    if ( inRange( m_cueBall.worldX, m_cueBall.worldY, spacing, cursorSprite.worldX, cursorSprite.worldY, 57344 ) )
                    {
                        ballsHit = 100;
                        timer = 1200;
                    }
                }
                switch ( gameMode )
                {
                    case -10:
                    {
                            // check if any ball inside the way is hit.
                            for ( int i = 1; i < ( ballCount2 ); i++ )
                            {
                                // Inactive balls are skipped, and the first active ball in index
                                // order within contact distance wins, even if a later one is
                                // nearer.
                                if ( !balls[i].active ) continue;
                                if ( inRange( this.m_cueBall.worldX, this.m_cueBall.worldY,
                                        spacing, balls[i].worldX, balls[i].worldY,
                                        spacing ) )
                                {
                                    ballsHit = i;
                                    timer = 1200;
                                 
                                    break;
                                }
                            }
                    }
                            break;
                    case 1:
                    {
                            // check if any ball inside the way is hit.
                            for ( int i = 1; i < ( ( m_halfCount << 1 ) + 1 ); i++ )
                            {
                                // Scans indices 1 to 2*m_halfCount and excludes the origin
                                // cueIndex; for example, m_halfCount 7 scans 1 to 14.
                                if ( !balls[i].active ) continue;
                                if ( inRange( this.m_cueBall.worldX, this.m_cueBall.worldY,
                                        spacing, balls[i].worldX, balls[i].worldY,
                                        spacing ) && ( i != cueIndex ) )
                                {
                                    ballsHit = i;
                                    timer = 1200;
                                    
                                    break;
                                }
                            }
                    }
                            break;
                    case 2:
                    case 4:
                    case 5:
                    {
                            // check if any ball inside the way is hit.
                            for ( int i = 1; i < ( ballCount2 ); i++ )
                            {
                                if ( !balls[i].active ) continue;
                                if ( inRange( this.m_cueBall.worldX, this.m_cueBall.worldY,
                                        spacing, balls[i].worldX, balls[i].worldY,
                                        spacing ) )
                                {
                                    ballsHit = i;
                                    timer = 1200;
                                    
                                    break;
                                }
                            }
                    }
                            break;
                    case 3:
                        switch ( subMode )
                        {
                            case 0:
                        {
                            // check if any ball inside the way is hit.
                            for ( int i = 1; i < ( ( m_halfCount << 1 ) + 1 ); i++ )
                            {
                                // Same range as mode 1, but the excluded origin follows cueMode:
                                // cueIndex for 0, baseIndex + m_halfCount for 1; other cueMode
                                // values record no hit.
                                if ( !balls[i].active ) continue;
                                if( cueMode == 0 && inRange( this.m_cueBall.worldX, this.m_cueBall.worldY,
                                        spacing, balls[i].worldX, balls[i].worldY,
                                        spacing ) && ( i != cueIndex ) )
                                {
                                    ballsHit = i;
                                    timer = 1200;
                                   
                                    break;
                                }
                                else if( cueMode == 1 && inRange( this.m_cueBall.worldX,
                                        this.m_cueBall.worldY, spacing, balls[i].worldX,
                                        balls[i].worldY, spacing )
                                        && ( i != ( baseIndex + m_halfCount ) ) )
                                {
                                    ballsHit = i;
                                    timer = 1200;
                                  
                                    break;
                                }
                            }
                            break;
                        }
                            case 1:
                            case 2:
                            case 3: // check if any ball inside the way is hit.
                                for ( int i = 1; i < ( ballCount2 ); i++ )
                                {
                                    if ( !balls[i].active ) continue;
                                    if ( inRange( this.m_cueBall.worldX, this.m_cueBall.worldY,
                                            spacing, balls[i].worldX, balls[i].worldY,
                                            spacing ) )
                                    {
                                        ballsHit = i;
                                        timer = 1200;
                                     
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                    }
                            break;
                    default:
                            break;
                }
                
                // After contact the probe is walked back by FixedMath.div(moveDx2, spacing), the
                // aim's unit direction, until it no longer overlaps, so it ends just outside
                // contact instead of a full step inside.
                if(ballsHit == 100)
                {
                    if( GameCanvas.touched && GameCanvas.touchState == 1 )
                    {
                        while( inRange( m_cueBall.worldX, m_cueBall.worldY, spacing, cursorSprite.worldX,
                            cursorSprite.worldY, 57344 ) )
                        {
                            m_cueBall.worldX -= FixedMath.div( moveDx2, spacing );
                            m_cueBall.worldY -= FixedMath.div( moveDy2, spacing );
                        }
                    }   
                    // Reached only with touch active, since 100 is set only then; the trace ends
                    // here in any case.
                    break;
                }
                else if ( ballsHit != 0 )
                {
                    while ( inRange( m_cueBall.worldX, m_cueBall.worldY, spacing,
                            balls[ballsHit].worldX, balls[ballsHit].worldY, spacing ) )
                    {
                        m_cueBall.worldX -= FixedMath.div( moveDx2, spacing );
                        m_cueBall.worldY -= FixedMath.div( moveDy2, spacing );
                    }
                    break;

                }
                
            }
        }

        // Codes 1 to 4 clamp the probe one spacing inside the matching limit and negate that step
        // component, so the later continuation line shows the reflected path; code 5 puts the
        // probe onto balls[activeIndex2].
        if ( pickMove != 0 )
        {
            timer = 2048;
            switch ( pickMove )
            {
                case 1:
                    // For example, code 1 sets worldX to toFixed(71) + spacing and flips the x
                    // step, turning a leftward path rightward.
                    m_cueBall.worldX = FixedMath.toFixed( MOVEMENT_BOUNDARY_X[0] ) + spacing;
                    moveDx2 = -moveDx2;
                    break;
                case 2:
                    m_cueBall.worldX = FixedMath.toFixed( MOVEMENT_BOUNDARY_X[1] ) - spacing;
                    moveDx2 = -moveDx2;
                    break;
                case 3:
                    m_cueBall.worldY = FixedMath.toFixed( MOVEMENT_BOUNDARY_Y[0] ) + spacing;
                    moveDy2 = -moveDy2;
                    break;
                case 4:
                    m_cueBall.worldY = FixedMath.toFixed( MOVEMENT_BOUNDARY_Y[1] ) - spacing;
                    moveDy2 = -moveDy2;
                    break;
                case 5:

                    m_cueBall.worldX = balls[activeIndex2].worldX;
                    m_cueBall.worldY = balls[activeIndex2].worldY;

                    break;
            }
        }

        // The loop and the clamps changed only world coordinates, so the screen position is
        // refreshed before any drawing that uses it.
        m_cueBall.updateScreen();

        // the end point is not drawn in the table's corners nor beside the middle pockets.
        boolean drawPoint = true;
        // Corner test: x below 81 or above 155 together with y above 186 or below 23; a probe at
        // (75, 190) hides the marker.
        if ( ( m_cueBall.worldX < FixedMath.toFixed( 81 ) || m_cueBall.worldX > FixedMath.toFixed( 155 ) )
                && ( m_cueBall.worldY > FixedMath.toFixed( 186 ) || m_cueBall.worldY < FixedMath.toFixed( 23 ) ) )
        {
        	drawPoint = false;
        }

        // Middle-pocket test: with y strictly between 97 and 115, the marker shows only when x is
        // strictly between 76 and 159, the limits inset by 5; an x of 160 hides it.
        if ( m_cueBall.worldY > FixedMath.toFixed( 97 ) && m_cueBall.worldY < FixedMath.toFixed( 115 ) )
            if ( !( m_cueBall.worldX > FixedMath.toFixed( MOVEMENT_BOUNDARY_X[0] + 5 ) && m_cueBall.worldX < FixedMath.toFixed( MOVEMENT_BOUNDARY_X[1] - 5 ) ) )
            {
            	drawPoint = false;
            }

        // The marker is a 6 by 6 circle centred on the probe, skipped after a snap to
        // balls[activeIndex2].
        if (  pickMove != 5 && drawPoint ) g.drawArc(  m_cueBall.screenX - 3 + canvas.offsetX,   m_cueBall.screenY - 3, 6, 6, 0, 360 );

        // White line from the probe back to the origin, chosen as in the earlier switches.
        switch ( gameMode )
        {
            case -10:
            {
                g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY, balls[0].screenX + canvas.offsetX, balls[0].screenY );
            }
                break;
            case 1:
            {
                g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY, balls[cueIndex].screenX + canvas.offsetX,
                        balls[cueIndex].screenY );
            }
                break;
            case 2:
            case 4:
            case 5:
            {
                g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY, balls[0].screenX + canvas.offsetX, balls[0].screenY );
            }
                break;
            case 3:
            {
                switch ( subMode )
                {
                    case 0:
                        if( cueMode == 0 )
                            g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY,
                                    balls[cueIndex].screenX + canvas.offsetX, balls[cueIndex].screenY );
                        if( cueMode == 1 )
                            g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY,
                                    balls[baseIndex + m_halfCount].screenX + canvas.offsetX, balls[baseIndex + m_halfCount].screenY );
                    break;
                
                    case 1:
                    case 2:
                    case 3:
                        g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY, balls[0].screenX + canvas.offsetX,
                                balls[0].screenY );
                    break;
                    default:
                    break;
                }
            }
                break;
            default:
                break;
        }

        // The end previews need a visible marker and non-negative screen coordinates.
        if ( drawPoint && ( m_cueBall.screenX >= 0 ) && ( m_cueBall.screenY >= 0 ) )
        {
 
        	if(ballsHit == 100)
            {
        		if( GameCanvas.touched && GameCanvas.touchState == 1 )
                {
        			// Gap from the probe to the cursor; aimX2, aimY2 below hold the gap from the
        			// cursor to the origin.
        			dirX5 = cursorSprite.worldX - m_cueBall.worldX;
        			dirY5 = cursorSprite.worldY - m_cueBall.worldY;
        			int aimX2 = 0;
        			int aimY2 = 0;
            switch ( gameMode )
            {
                case -10:
                {
                    aimX2 = balls[0].worldX - cursorSprite.worldX;
                    aimY2 = balls[0].worldY - cursorSprite.worldY;
                }
                    break;
                case 1:
                {
                    aimX2 = balls[cueIndex].worldX - cursorSprite.worldX;
                    aimY2 = balls[cueIndex].worldY - cursorSprite.worldY;
                }
                break;
                case 2:
                case 4:
                case 5:
                {
                    aimX2 = balls[0].worldX - cursorSprite.worldX;
                    aimY2 = balls[0].worldY - cursorSprite.worldY;
                }
                break;
                case 3:
                {
                    switch ( subMode )
                    {
                        case 0:
                            if( cueMode == 0 )
                            {
                                aimX2 = balls[cueIndex].worldX - cursorSprite.worldX;
                                aimY2 = balls[cueIndex].worldY - cursorSprite.worldY;
                            }
                            if( cueMode == 1 )
                            {
                                aimX2 = balls[baseIndex + m_halfCount].worldX - cursorSprite.worldX;
                                aimY2 = balls[baseIndex + m_halfCount].worldY - cursorSprite.worldY;
                            }
                        break;
                    
                        case 1:
                        case 2:
                        case 3:
                            aimX2 = balls[0].worldX - cursorSprite.worldX;
                            aimY2 = balls[0].worldY - cursorSprite.worldY;
                        break;
                        default:
                        break;
                    }
                }
                break;
                default:
                break;
            }

            // mag1 and mag2 are the lengths of the two gaps, and dividing components by them
            // yields unit vectors; for example, a gap of (6, 8) has length 10 and becomes (0.6,
            // 0.8).
            int mag1 = FixedMath.sqrt( FixedMath.mul( dirX5, dirX5 ) + FixedMath.mul( dirY5, dirY5 ) );

            int mag2 = FixedMath.sqrt( FixedMath.mul( aimX2, aimX2 ) + FixedMath.mul( aimY2, aimY2 ) );
           
            dirX2 = FixedMath.div( dirX5, mag1 );
            dirY2 = FixedMath.div( dirY5, mag1 );
            int absX = FixedMath.div( aimX2, mag2 );
            int absY = FixedMath.div( aimY2, mag2 );

            // dirX2 and dirY2 hold the cursor-to-origin unit vector here, and are replaced again
            // further down.
            dirX2 = absX;
            dirY2 = absY;
            g.setColor( 0xffff00 );
            long mag3;
            FixedMath.mul( dirX5, FixedMath.toFixed( aimScale ) );
            FixedMath.mul( -dirY5, FixedMath.toFixed( aimScale ) );
            // The distance line takes balls[0] as its first point in every mode and the cursor as
            // its second.
            int x1 = balls[0].worldX;
            int y1 = balls[0].worldY;

            int x2 = cursorSprite.worldX;
            int y2 = cursorSprite.worldY;

            Ball currBall = m_cueBall;

            // distance of the cue ball from the line through (x1, y1) and (x2, y2).
            int a = FixedMath.sub( y2, y1 );
            int b = FixedMath.sub( x2, x1 );
            int c = FixedMath.sub( FixedMath.mul( y1, b ), FixedMath.mul( x1, a ) );

            // The line is a*x - b*y + c = 0, and distance is |a*px - b*py + c| / sqrt(a*a + b*b);
            // with balls[0] at (0, 0) and the cursor at (3, 4), a is 4, b is 3 and c is 0, so a
            // probe at (3, 0) is 12 / 5 = 2.4 away.
            int distance =  Math.abs( FixedMath.add( FixedMath.sub( FixedMath.mul( a, currBall.worldX ),
                    FixedMath.mul( b, currBall.worldY ) ), c ) );
            distance = FixedMath.div( distance,
                    FixedMath.sqrt( FixedMath.add( FixedMath.mul( a, a ), FixedMath.mul( b, b ) ) ) );

            dirX5 = cursorSprite.worldX - m_cueBall.worldX;
            dirY5 = cursorSprite.worldY - m_cueBall.worldY;
            
            
            // Length of the probe-to-cursor gap; negating both parts leaves it unchanged.
            mag3 = FixedMath.sqrt( FixedMath.mul( -dirX5, -dirX5 ) + FixedMath.mul( -dirY5, -dirY5 ) );
            
            // Leaves dirX2, dirY2 as the unit vector from the cursor to the probe; a
            // probe-to-cursor gap of (3, 4) gives (-0.6, -0.8).
            dirX2 = FixedMath.div( -dirX5, (int) mag3 );
            dirY2 = FixedMath.div( -dirY5, (int) mag3 );
            
            g.setColor( 0xffffff );
            // White segment from the probe whose screen offset is twice the probe-to-cursor gap,
            // with x negated and y kept.
            g.drawLine( m_cueBall.screenX  + canvas.offsetX , m_cueBall.screenY,
                    m_cueBall.screenX + FixedMath.toInt( FixedMath.mul( -dirX5, FixedMath.toFixed( 2 ) ) ) + canvas.offsetX,
                    m_cueBall.screenY + FixedMath.toInt( FixedMath.mul( dirY5, FixedMath.toFixed( 2 ) ) ) );

                }
            }
            else
            if ( ballsHit != 0 )
            {
                // Gap from the probe to the hit ball; aimX2, aimY2 below hold the gap from that
                // ball back to the origin.
                dirX5 = balls[ballsHit].worldX - m_cueBall.worldX;
                dirY5 = balls[ballsHit].worldY - m_cueBall.worldY;
           
                int aimX2=0;
                int aimY2=0;
                switch ( gameMode )
                {
                    case -10:
                    {
                          aimX2 = balls[0].worldX - balls[ballsHit].worldX;
                          aimY2 = balls[0].worldY - balls[ballsHit].worldY;
                    }
                        break;
                    case 1:
                    {
                        aimX2 = balls[cueIndex].worldX - balls[ballsHit].worldX;
                        aimY2 = balls[cueIndex].worldY - balls[ballsHit].worldY;
                    }
                    break;
                    case 2:
                    case 4:
                    case 5:
                    {
                        aimX2 = balls[0].worldX - balls[ballsHit].worldX;
                        aimY2 = balls[0].worldY - balls[ballsHit].worldY;
                    }
                    break;
                    case 3:
                    {
                        switch ( subMode )
                        {
                            case 0:
                                if( cueMode == 0 )
                                {
                                    aimX2 = balls[cueIndex].worldX - balls[ballsHit].worldX;
                                    aimY2 = balls[cueIndex].worldY - balls[ballsHit].worldY;
                                }
                                if( cueMode == 1 )
                                {
                                    aimX2 = balls[baseIndex + m_halfCount].worldX - balls[ballsHit].worldX;
                                    aimY2 = balls[baseIndex + m_halfCount].worldY - balls[ballsHit].worldY;
                                }
                            break;
                        
                            case 1:
                            case 2:
                            case 3:
                                aimX2 = balls[0].worldX - balls[ballsHit].worldX;
                                aimY2 = balls[0].worldY - balls[ballsHit].worldY;
                            break;
                            default:
                            break;
                        }
                    }
                    break;
                    default:
                    break;
                }

                int mag1 = FixedMath.sqrt( FixedMath.mul( dirX5, dirX5 ) + FixedMath.mul( dirY5, dirY5 ) );

                int mag2 = FixedMath.sqrt( FixedMath.mul( aimX2, aimX2 ) + FixedMath.mul( aimY2, aimY2 ) );
                
                // hitDx, hitDy are the probe-to-ball unit vector; absX, absY are the
                // ball-to-origin unit vector, which picks the deflection side below.
                hitDx = FixedMath.div( dirX5, mag1 );
                hitDy = FixedMath.div( dirY5, mag1 );
                int absX = FixedMath.div( aimX2, mag2 );
                int absY = FixedMath.div( aimY2, mag2 );

                g.setColor( 0xffff00);

                // Yellow line from the probe to the hit ball's screen position plus aimScale times
                // the gap, y negated for screen; with aimScale 1 it runs one gap length past the
                // ball.
                g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY,
                        balls[ballsHit].screenX + FixedMath.toInt( FixedMath.mul( dirX5, FixedMath.toFixed( aimScale ) ) ) + canvas.offsetX,
                        balls[ballsHit].screenY + FixedMath.toInt( FixedMath.mul( -dirY5, FixedMath.toFixed( aimScale ) ) ) );
                FixedMath.mul( dirX5, FixedMath.toFixed( aimScale ) );
                FixedMath.mul( -dirY5, FixedMath.toFixed( aimScale ) );

                g.setColor( 0xffffff );
                // White deflection segment: the screen offset plus or minus 2*(dirY5, dirX5) is
                // perpendicular to the yellow line's (dirX5, -dirY5). absY below 0 with absX below
                // aimDx2 gives the negative side, and flipping either test flips the side; absY of
                // 0 or absX equal to aimDx2 draws nothing.
                if ( absY < 0 )
                {
                    if ( absX < aimDx2 )
                    {
                        g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY,
                                m_cueBall.screenX + FixedMath.toInt( FixedMath.mul( -dirY5, FixedMath.toFixed( 2 ) ) ) + canvas.offsetX,
                                m_cueBall.screenY + FixedMath.toInt( FixedMath.mul( -dirX5, FixedMath.toFixed( 2 ) ) ) );
                    }
                    else if ( absX > aimDx2 )
                    {
                        g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY,
                                m_cueBall.screenX + FixedMath.toInt( FixedMath.mul( dirY5, FixedMath.toFixed( 2 ) ) ) + canvas.offsetX,
                                m_cueBall.screenY + FixedMath.toInt( FixedMath.mul( dirX5, FixedMath.toFixed( 2 ) ) ) );
                    }
         
                }

                if ( absY > 0 )
                {
                    if ( absX < aimDx2 )
                    {
                        g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY,
                                m_cueBall.screenX + FixedMath.toInt( FixedMath.mul( dirY5, FixedMath.toFixed( 2 ) ) ) + canvas.offsetX,
                                m_cueBall.screenY + FixedMath.toInt( FixedMath.mul( dirX5, FixedMath.toFixed( 2 ) ) ) );
                  
                    }
                    else if ( absX > aimDx2 )
                    {
                        g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY,
                                m_cueBall.screenX + FixedMath.toInt( FixedMath.mul( -dirY5, FixedMath.toFixed( 2 ) ) ) + canvas.offsetX,
                                m_cueBall.screenY + FixedMath.toInt( FixedMath.mul( -dirX5, FixedMath.toFixed( 2 ) ) ) );
                  
                    }
                }
               

            }
            else
            {
            	// Continuation when nothing was hit: screen offset (moveDx2, -moveDy2) times 5 +
            	// aimScale, which is six steps with aimScale 1; skipped when the probe sits
            	// exactly on balls[activeIndex2], as after a code 5 snap.
            	if(!( ( m_cueBall.worldX == balls[activeIndex2].worldX ) && ( m_cueBall.worldY == balls[activeIndex2].worldY ) ) )
                g.drawLine( m_cueBall.screenX + canvas.offsetX, m_cueBall.screenY,
                        m_cueBall.screenX + FixedMath.toInt( FixedMath.mul( moveDx2, FixedMath.toFixed( 5 + aimScale ) ) ) + canvas.offsetX,
                        m_cueBall.screenY
                                + FixedMath.toInt( FixedMath.mul( -moveDy2, FixedMath.toFixed( 5 + aimScale ) ) ) );
            }

        }

    }

}
