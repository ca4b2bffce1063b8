/*
 * Draws an avatar editor on a 240x320 canvas: a large preview of the chosen body, hair, brows,
 * nose, eyes, mouth and face, a row of five group tabs, and a bottom strip showing the previous,
 * current and next option of the active group. drawScreen builds the whole frame and calls
 * drawSelector three times with steps -1, 0 and +1, so the strip previews neighbouring choices
 * without changing the stored indices. Feature parts are cut from horizontal image strips by
 * clipping to one cell and shifting the strip left by index times the cell width. drawPanel lazily
 * loads its border images and frames the confirmation dialog that drawScreen overlays while
 * confirming is set.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every drawing path assumes a 240x320 screen and resets the clip to that full rectangle before it
 * returns, so later drawing is not cut off.
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    public byte state = 0;
    private static BallMIDlet midlet;
    private boolean active;
    private String message;
    private String detail;
    public boolean isMale = false;
    /**
     * Tab highlighted while dirty is set; tab i sits at x = 28 + 38*i, y 35.
     */
    private int frameIndex;
    private Image yanjImage;
    private Image noseImage;
    private Image mouthImage;
    private Image shouImage;
    /**
     * Indexed by faceIndex, which drawSelector keeps in 0..9, so at least ten images are needed.
     */
    private Image[] faceImages;
    private Image kz0Image;
    private Image arrowImage2;
    /**
     * Body image; its width and height fix where every feature cell and selector slot is drawn.
     */
    public Image paImage;
    // Feature group being edited: 0 face, 1 brows, 2 eyes, 3 nose, 4 mouth
    private int activeGroup;
    private Image xzwgImage;
    /**
     * faceIndex and eyesIndex range 0..9, while hairIndex (the nose cell), mouthIndex and
     * browIndex range 0..4, matching the wrap limits in drawSelector.
     */
    private int faceIndex;
    private int eyesIndex;
    private int hairIndex;
    private int mouthIndex;
    private int browIndex;
    /**
     * Chooses where the highlight frame goes: around tab frameIndex when true, around the middle
     * selector slot otherwise.
     */
    private boolean dirty;
    /**
     * Filled on first use by drawPanel.
     */
    private Image[] sk0Image;
    private int panelWidth;
    private int panelHeight;
    /**
     * While true, drawScreen overlays a centred panelWidth x panelHeight dialog.
     */
    private boolean confirming;
    private Image hairImage;
    // Face image offsets for the male and the female avatar
    private int[][] faceAnchors;
    /**
     * Female counterpart of faceAnchors: one [x, y] row per face index.
     */
    private int[][] angleMap;
    /**
     * In the drawing shown, it is always added and then subtracted again through selectorY, so it
     * has no net effect on positions.
     */
    private int boyOffsetY;

    // Draws the avatar showing the option "step" places from the current one in the active group,
    // wrapping around at both ends without changing the stored choice.
    private void drawSelector(Graphics graphics, int x, int y, int step) {
        // Negative of the centred avatar's left edge; adding it turns a centred-screen x into an
        // offset from the avatar's origin. For example, with paImage 60 wide, selectorX is -90, so
        // the brow column at 108 lands 18 pixels right of x.
        int selectorX = -(120 - (paImage.getWidth() >> 1));
        // boyOffsetY + selectorY is zero, so the body's top always sits at y 255.
        int selectorY = -boyOffsetY;
        
        if (isMale) {
            graphics.drawImage(paImage, x, boyOffsetY + selectorY + 255, 0);
            
            // Each group clips to one cell of its strip and draws the strip shifted left by the
            // index times the cell width, so only that cell shows.
            if (activeGroup == 1) {
                // Steps are -1, 0 or 1 and browIndex stays in 0..4, so this holds only for
                // browIndex 0 with step -1: the field is set to 4 to draw the last cell, then put
                // back to 0 so the stored choice is unchanged.
                if (browIndex + step < 0) {
                    browIndex = 4;
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - paImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(shouImage, 108 - browIndex * 21 + selectorX + x, 133 - (240 - paImage.getHeight()) + 255, 0);
                    browIndex = 0;
                } else if (browIndex + step > 4) {
                    browIndex = 0;
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - paImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(shouImage, 108 - browIndex * 21 + selectorX + x, 133 - (240 - paImage.getHeight()) + 255, 0);
                    browIndex = 4;
                } else {
                    // Example: browIndex 2 with step 1 draws the strip at 108 - 63, so columns
                    // 63..83 (cell 3) fall inside the 21-pixel clip at 108.
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - paImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(shouImage, 108 - (browIndex + step) * 21 + selectorX + x, 133 - (240 - paImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 3) {
                // Group 3 reads hairIndex against the 7-pixel-wide nose strip of five cells, with
                // the same wrap and restore.
                if (hairIndex + step < 0) {
                    hairIndex = 4;
                    graphics.setClip(selectorX + 115 + x, 138 - (240 - paImage.getHeight()) + 255, 7, 10);
                    graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + x, 138 - (240 - paImage.getHeight()) + 255, 0);
                    hairIndex = 0;
                } else if (hairIndex + step > 4) {
                    hairIndex = 0;
                    graphics.setClip(selectorX + 115 + x, 138 - (240 - paImage.getHeight()) + 255, 7, 10);
                    graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + x, 138 - (240 - paImage.getHeight()) + 255, 0);
                    hairIndex = 4;
                } else {
                    graphics.setClip(selectorX + 115 + x, 138 - (240 - paImage.getHeight()) + 255, 7, 10);
                    graphics.drawImage(noseImage, 115 - (hairIndex + step) * 7 + selectorX + x, 138 - (240 - paImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 2) {
                // The eye strip has ten 21-pixel cells, so the wrap runs between 0 and 9.
                if (eyesIndex + step < 0) {
                    eyesIndex = 9;
                    graphics.setClip(selectorX + 108 + x, 137 - (240 - paImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(yanjImage, 108 - eyesIndex * 21 + selectorX + x, 137 - (240 - paImage.getHeight()) + 255, 0);
                    eyesIndex = 0;
                } else if (eyesIndex + step > 9) {
                    eyesIndex = 0;
                    graphics.setClip(selectorX + 108 + x, 137 - (240 - paImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(yanjImage, 108 - eyesIndex * 21 + selectorX + x, 137 - (240 - paImage.getHeight()) + 255, 0);
                    eyesIndex = 9;
                } else {
                    graphics.setClip(selectorX + 108 + x, 137 - (240 - paImage.getHeight()) + 255, 21, 4);
                    graphics.drawImage(yanjImage, 108 - (eyesIndex + step) * 21 + selectorX + x, 137 - (240 - paImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 4) {
                // Mouth cells are 10 wide, five of them.
                if (mouthIndex + step < 0) {
                    mouthIndex = 4;
                    graphics.setClip(selectorX + 114 + x, 148 - (240 - paImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 114 - mouthIndex * 10 + selectorX + x, 148 - (240 - paImage.getHeight()) + 255, 0);
                    mouthIndex = 0;
                } else if (mouthIndex + step > 4) {
                    mouthIndex = 0;
                    graphics.setClip(selectorX + 114 + x, 148 - (240 - paImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 114 - mouthIndex * 10 + selectorX + x, 148 - (240 - paImage.getHeight()) + 255, 0);
                    mouthIndex = 4;
                } else {
                    graphics.setClip(selectorX + 114 + x, 148 - (240 - paImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 114 - (mouthIndex + step) * 10 + selectorX + x, 148 - (240 - paImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 0) {
                // Faces are separate images rather than strip cells, so the clip is opened to the
                // full screen and each face is placed by its own faceAnchors row.
                if (faceIndex + step < 0) {
                    faceIndex = 9;
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(faceImages[faceIndex], faceAnchors[faceIndex][0] + selectorX + x,
                            faceAnchors[faceIndex][1] - (240 - paImage.getHeight()) + 255, 0);
                    faceIndex = 0;
                } else if (faceIndex + step > 9) {
                    faceIndex = 0;
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(faceImages[faceIndex], faceAnchors[faceIndex][0] + selectorX + x,
                            faceAnchors[faceIndex][1] - (240 - paImage.getHeight()) + 255, 0);
                    faceIndex = 9;
                } else {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(faceImages[faceIndex + step], faceAnchors[faceIndex + step][0] + selectorX + x,
                            faceAnchors[faceIndex + step][1] - (240 - paImage.getHeight()) + 255, 0);
                }
            }
        } else {

            // Female branch: same scheme with its own cell sizes and rows (brows 20x5, nose 7x7 at
            // 142, eyes 21x6 at 138, mouth at x 115, y 149) and angleMap instead of faceAnchors.
            graphics.drawImage(paImage, x, boyOffsetY + selectorY + 255, 0);
            
            if (activeGroup == 1) {
                if (browIndex + step < 0) {
                    browIndex = 4;
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - paImage.getHeight()) + 255, 20, 5);
                    graphics.drawImage(shouImage, 108 - browIndex * 20 + selectorX + x, 133 - (240 - paImage.getHeight()) + 255, 0);
                    browIndex = 0;
                } else if (browIndex + step > 4) {
                    browIndex = 0;
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - paImage.getHeight()) + 255, 20, 5);
                    graphics.drawImage(shouImage, 108 - browIndex * 20 + selectorX + x, 133 - (240 - paImage.getHeight()) + 255, 0);
                    browIndex = 4;
                } else {
                    graphics.setClip(selectorX + 108 + x, 133 - (240 - paImage.getHeight()) + 255, 20, 5);
                    graphics.drawImage(shouImage, 108 - (browIndex + step) * 20 + selectorX + x, 133 - (240 - paImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 3) {
                if (hairIndex + step < 0) {
                    hairIndex = 4;
                    graphics.setClip(selectorX + 115 + x, 142 - (240 - paImage.getHeight()) + 255, 7, 7);
                    graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + x, 142 - (240 - paImage.getHeight()) + 255, 0);
                    hairIndex = 0;
                } else if (hairIndex + step > 4) {
                    hairIndex = 0;
                    graphics.setClip(selectorX + 115 + x, 142 - (240 - paImage.getHeight()) + 255, 7, 7);
                    graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + x, 142 - (240 - paImage.getHeight()) + 255, 0);
                    hairIndex = 4;
                } else {
                    graphics.setClip(selectorX + 115 + x, 142 - (240 - paImage.getHeight()) + 255, 7, 7);
                    graphics.drawImage(noseImage, 115 - (hairIndex + step) * 7 + selectorX + x, 142 - (240 - paImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 2) {
                if (eyesIndex + step < 0) {
                    eyesIndex = 9;
                    graphics.setClip(selectorX + 108 + x, 138 - (240 - paImage.getHeight()) + 255, 21, 6);
                    graphics.drawImage(yanjImage, 108 - eyesIndex * 21 + selectorX + x, 138 - (240 - paImage.getHeight()) + 255, 0);
                    eyesIndex = 0;
                } else if (eyesIndex + step > 9) {
                    eyesIndex = 0;
                    graphics.setClip(selectorX + 108 + x, 138 - (240 - paImage.getHeight()) + 255, 21, 6);
                    graphics.drawImage(yanjImage, 108 - eyesIndex * 21 + selectorX + x, 138 - (240 - paImage.getHeight()) + 255, 0);
                    eyesIndex = 9;
                } else {
                    graphics.setClip(selectorX + 108 + x, 138 - (240 - paImage.getHeight()) + 255, 21, 6);
                    graphics.drawImage(yanjImage, 108 - (eyesIndex + step) * 21 + selectorX + x, 138 - (240 - paImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 4) {
                if (mouthIndex + step < 0) {
                    mouthIndex = 4;
                    graphics.setClip(selectorX + 115 + x, 149 - (240 - paImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 115 - mouthIndex * 10 + selectorX + x, 149 - (240 - paImage.getHeight()) + 255, 0);
                    mouthIndex = 0;
                } else if (mouthIndex + step > 4) {
                    mouthIndex = 0;
                    graphics.setClip(selectorX + 115 + x, 149 - (240 - paImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 115 - mouthIndex * 10 + selectorX + x, 149 - (240 - paImage.getHeight()) + 255, 0);
                    mouthIndex = 4;
                } else {
                    graphics.setClip(selectorX + 115 + x, 149 - (240 - paImage.getHeight()) + 255, 10, 5);
                    graphics.drawImage(mouthImage, 115 - (mouthIndex + step) * 10 + selectorX + x, 149 - (240 - paImage.getHeight()) + 255, 0);
                }
            } else if (activeGroup == 0) {
                if (faceIndex + step < 0) {
                    faceIndex = 9;
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(faceImages[faceIndex], angleMap[faceIndex][0] + selectorX + x,
                            angleMap[faceIndex][1] - (240 - paImage.getHeight()) + 255, 0);
                    faceIndex = 0;
                } else if (faceIndex + step > 9) {
                    faceIndex = 0;
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(faceImages[faceIndex], angleMap[faceIndex][0] + selectorX + x,
                            angleMap[faceIndex][1] - (240 - paImage.getHeight()) + 255, 0);
                    faceIndex = 9;
                } else {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(faceImages[faceIndex + step], angleMap[faceIndex + step][0] + selectorX + x,
                            angleMap[faceIndex + step][1] - (240 - paImage.getHeight()) + 255, 0);
                }
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * 16777215 is 0xFFFFFF; the colour stays set on the Graphics, so drawing after this call is
     * white until setColor is called again.
     */
    public static void drawWhiteText(String str, int x, int y, int anchor, Graphics graphics) {
        graphics.setColor(16777215);
        graphics.drawString(str, x, y, anchor);
    }
    
    /**
     * Builds a framed box at (x, y) of size w x h from tiled border pieces over a filled body,
     * then restores the full-screen clip.
     */
    private void drawPanel(Graphics graphics, int x, int y, int w, int h) {
        // Loaded once and kept in the field; the slot order does not follow the file names: slot 2
        // holds sk3.png and slot 4 holds sk2.png.
        if (sk0Image == null) {
            sk0Image = new Image[5];
            sk0Image[0] = loadImage("/our/sk0.png");
            sk0Image[1] = loadImage("/our/sk1.png");
            sk0Image[2] = loadImage("/our/sk3.png");
            sk0Image[3] = loadImage("/our/bk.png");
            sk0Image[4] = loadImage("/our/sk2.png");
        }
        
        // The top edge repeats sk0 at a fixed 24-pixel stride, with the tile count taken from the
        // image width; the clip starts 10 pixels in from the left edge.
        for (int i = 0; i < w / sk0Image[0].getWidth(); i++) {
            graphics.setClip(x + 10, y, w - 10, h);
            graphics.drawImage(sk0Image[0], x + i * 24, y, 0);
        }
        
        // Top corners: the plain piece at the left and the mirrored one anchored TOP|RIGHT (24) at
        // x + w, so it ends at the right edge.
        graphics.setClip(x, y, w, h);
        graphics.drawImage(sk0Image[1], x, y, 0);
        drawMirrored(graphics, sk0Image[1], x + w, y, 24);
        
        graphics.setColor(4728624);
        // The fill starts below the top strip and is h tall, so it runs past y + h, but the clip
        // set above keeps it inside the panel.
        graphics.fillRect(x, y + sk0Image[1].getHeight(), w, h);
        
        graphics.setClip(x, y + sk0Image[1].getHeight(), w, h);
        // Anchor 40 is BOTTOM|RIGHT; the clip leaves out the top strip so this piece cannot cover
        // it.
        graphics.drawImage(sk0Image[2], x + w, y + h, 40);
        graphics.setClip(x, y, w, h);
        
        // One extra tile covers the remainder. For example, h 60 with a 16-pixel-high bk gives 4
        // tiles (64 pixels), and the clip trims the last one.
        for (int i = 0; i < h / sk0Image[3].getHeight() + 1; i++) {
            graphics.drawImage(sk0Image[3], x, y + sk0Image[1].getHeight() + i * sk0Image[3].getHeight(), 0);
            graphics.drawImage(sk0Image[3], x + w, y + sk0Image[1].getHeight() + i * sk0Image[3].getHeight(), 24);
        }
        
        // The bottom edge uses the bk height both for the count and the stride, and each piece is
        // anchored BOTTOM|LEFT (36) on y + h.
        for (int i = 0; i < w / sk0Image[3].getHeight() + 1; i++) {
            drawRotated90(graphics, sk0Image[3], x + i * sk0Image[3].getHeight(), y + h, 36);
        }

        // Bottom corners are anchored BOTTOM|LEFT (36) and, mirrored, BOTTOM|RIGHT (40), so both
        // sit inside the panel's lower edge.
        graphics.drawImage(sk0Image[4], x, y + h, 36);
        drawMirrored(graphics, sk0Image[4], x + w, y + h, 40);
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Paints a complete frame from black upward, so nothing from the previous frame survives; the
     * later steps overdraw the earlier ones.
     */
    private void drawScreen(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);

        graphics.drawImage(kz0Image, 0, 0, 0);
        // The left arrow copy ends exactly at x 120, and the mirrored copy is drawn from 120,
        // meeting at the centre.
        graphics.drawImage(arrowImage2, 120 - arrowImage2.getWidth(), 240, 0);
        drawMirrored(graphics, arrowImage2, 120, 240, 0);

        drawStatPanel(graphics, 20, 10, 200, 60, 0);

        // Tab i is clipped to a 30x30 box at 28 + 38*i and the strip is shifted by 30*i. For
        // example, i = 2 clips at x 104 and draws the strip at 44, showing its columns 60..89.
        for (int i = 0; i < 5; i++) {
            graphics.setClip(i * 38 + 28, 35, 30, 30);
            graphics.drawImage(xzwgImage, i * 38 + 28 - i * 30, 35, 0);
            graphics.setClip(0, 0, 240, 320);
        }
        
        if (isMale) {
            // The avatar is centred on x 120 with its bottom at y 240; selectorX + centerX is
            // zero, so the feature coordinates below are absolute screen positions (brows at 108,
            // 133).
            int centerX = 120 - (paImage.getWidth() >> 1);
            int centerY = 240 - paImage.getHeight();
            int selectorX = -(120 - (paImage.getWidth() >> 1));
            int selectorY = -boyOffsetY;
            
            graphics.drawImage(paImage, centerX, boyOffsetY + selectorY + centerY, 0);
            // Hair is aligned to the body's bottom edge whatever its height.
            graphics.drawImage(hairImage, centerX, boyOffsetY + paImage.getHeight() - hairImage.getHeight() + selectorY + centerY, 0);
            graphics.setClip(selectorX + 108 + centerX, 133 - (240 - paImage.getHeight()) + centerY, 21, 4);
            graphics.drawImage(shouImage, 108 - browIndex * 21 + selectorX + centerX, 133 - (240 - paImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 115 + centerX, 138 - (240 - paImage.getHeight()) + centerY, 7, 10);
            graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + centerX, 138 - (240 - paImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 108 + centerX, 137 - (240 - paImage.getHeight()) + centerY, 21, 4);
            graphics.drawImage(yanjImage, 108 - eyesIndex * 21 + selectorX + centerX, 137 - (240 - paImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 114 + centerX, 148 - (240 - paImage.getHeight()) + centerY, 10, 5);
            graphics.drawImage(mouthImage, 114 - mouthIndex * 10 + selectorX + centerX, 148 - (240 - paImage.getHeight()) + centerY, 0);
            graphics.setClip(0, 0, 240, 320);
            // The face is drawn after the features, so it lies on top of them.
            graphics.drawImage(faceImages[faceIndex], faceAnchors[faceIndex][0] + selectorX + centerX,
                    faceAnchors[faceIndex][1] - (240 - paImage.getHeight()) + centerY, 0);

            // Each selector is clipped to the strip starting at y 240, arrowImage2 height minus 10
            // tall; this first slot previews the option before the current one.
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            drawSelector(graphics, 16, 255, -1);
            
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            // Middle slot, step 0: the current choice.
            drawSelector(graphics, 6 + paImage.getWidth(), 255, 0);

            // The highlight is drawn before the right-hand slot, so that slot paints over anything
            // the frame overlaps.
            if (dirty) {
                drawHighlightFrame(graphics, 28 + frameIndex * 38, 35, 30, 30);
            } else {
                drawHighlightFrame(graphics, 19 + paImage.getWidth(), 255, 55, 48);
            }
            
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            // Right slot, step +1: the next choice.
            drawSelector(graphics, -5 + (paImage.getWidth() << 1), 255, 1);
        } else {
            int centerX = 120 - (paImage.getWidth() >> 1);
            int centerY = 240 - paImage.getHeight();
            int selectorX = -(120 - (paImage.getWidth() >> 1));
            int selectorY = -boyOffsetY;
            
            graphics.drawImage(paImage, centerX, boyOffsetY + selectorY + centerY, 0);
            // Female hair is shifted 2 pixels right of the body's left edge.
            graphics.drawImage(hairImage, centerX + 2, boyOffsetY + paImage.getHeight() - hairImage.getHeight() + selectorY + centerY, 0);
            graphics.setClip(selectorX + 108 + centerX, 133 - (240 - paImage.getHeight()) + centerY, 20, 5);
            graphics.drawImage(shouImage, 108 - browIndex * 20 + selectorX + centerX, 133 - (240 - paImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 115 + centerX, 142 - (240 - paImage.getHeight()) + centerY, 7, 7);
            graphics.drawImage(noseImage, 115 - hairIndex * 7 + selectorX + centerX, 142 - (240 - paImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 108 + centerX, 138 - (240 - paImage.getHeight()) + centerY, 21, 6);
            graphics.drawImage(yanjImage, 108 - eyesIndex * 21 + selectorX + centerX, 138 - (240 - paImage.getHeight()) + centerY, 0);
            graphics.setClip(selectorX + 115 + centerX, 149 - (240 - paImage.getHeight()) + centerY, 10, 5);
            graphics.drawImage(mouthImage, 115 - mouthIndex * 10 + selectorX + centerX, 149 - (240 - paImage.getHeight()) + centerY, 0);
            graphics.setClip(0, 0, 240, 320);
            graphics.drawImage(faceImages[faceIndex], angleMap[faceIndex][0] + selectorX + centerX,
                    angleMap[faceIndex][1] - (240 - paImage.getHeight()) + centerY, 0);
            
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            // Female slots start at 26 and are spaced one avatar width apart.
            drawSelector(graphics, 26, 255, -1);
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            drawSelector(graphics, 26 + paImage.getWidth(), 255, 0);

            if (dirty) {
                drawHighlightFrame(graphics, 28 + frameIndex * 38, 35, 30, 30);
            } else {
                drawHighlightFrame(graphics, 35 + paImage.getWidth(), 255, 55, 48);
            }
            
            graphics.setClip(0, 240, 240, arrowImage2.getHeight() - 10);
            drawSelector(graphics, 26 + (paImage.getWidth() << 1), 255, 1);
        }

        // The dialog is centred with (240 - w) >> 1 and (320 - h) >> 1, over the finished avatar
        // screen.
        if (confirming) {
            drawPanel(graphics, (240 - panelWidth) >> 1, (320 - panelHeight) >> 1, panelWidth, panelHeight);

            // Anchor 17 is HCENTER|TOP, so the first line is centred on the panel's middle and
            // starts at its vertical centre.
            drawWhiteText("确定使用", 
                         ((240 - panelWidth) >> 1) + (panelWidth >> 1), 
                         ((320 - panelHeight) >> 1) + (panelHeight >> 1), 
                         17, graphics);

            // The second line sits one font height plus 3 pixels below the first.
            drawWhiteText("当前形象？", 
                         ((240 - panelWidth) >> 1) + (panelWidth >> 1), 
                         ((320 - panelHeight) >> 1) + (panelHeight >> 1) + graphics.getFont().getHeight() + 3, 
                         17, graphics);
        }
        
        // Drawn last, so the corner buttons stay on top of the dialog as well.
        drawCornerButtons(graphics, true, true);
    }

}
