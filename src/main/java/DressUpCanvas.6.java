/*
 * Draws the dress-up screen on a 176x208 canvas: a background, a body image standing on y=128 with
 * brow, nose, eye, scarf and face parts cut from sprite strips, and below it either a row of five
 * coat slots or three side-by-side previews of the part being edited. drawScene composes the frame
 * and calls drawCharacter once per preview, drawPanel for the confirm box and drawOutlinedString
 * for its text. All of them read shared fields: the per-part indices, animType, isMale,
 * gameStarted and confirming. Part positions are written in a 240-unit reference frame and shifted
 * by lookImage's size. Every helper leaves the clip at the full screen when it returns.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 换装界面。
 */
public final class DressUpCanvas extends Canvas implements InfoListener, Runnable, CommandListener {

    private static BallMIDlet midlet;

    /**
     * Used in drawCharacter, where it is subtracted and added back, so the body's y position there
     * does not depend on it.
     */
    private int  bobOffset;
    /**
     * Body image; its width and height feed every part-offset formula, so it must be loaded before
     * any drawing.
     */
    public Image lookImage;
    private Image scarfImage;
    private Image browBoyImage;
    private Image noseImage;
    private Image eyeBoyImage;
    /**
     * Face images indexed by faceIndex 0..9, so at least ten entries are needed.
     */
    private Image[] faceImages;
    /**
     * Per-face [x, y] offsets for the male body, indexed like faceImages; each row needs two
     * values.
     */
    private int[][] bodyOffsetsWide;
    /**
     * Same layout as bodyOffsetsWide, used for the female body.
     */
    private int[][] bodyOffsetsNarrow;

    /**
     * Strip of 30-pixel-wide coat icons, one cell per slot 0..4.
     */
    private Image coatImage;
    /**
     * 0 face, 1 brow, 2 eyes, 3 nose, 4 scarf, matching the branches in drawCharacter.
     */
    private int animType;          // 当前编辑的部位

    /**
     * Nose cell index, wrapping within 0..4.
     */
    private int cursorCol;
    /**
     * Eye cell index, wrapping within 0..9.
     */
    private int bodyStyle;
    /**
     * Face index 0..9 into faceImages and the offset tables.
     */
    private int faceIndex;
    /**
     * Brow cell index, wrapping within 0..4.
     */
    private int browIndex;
    /**
     * Scarf cell index, wrapping within 0..4.
     */
    private int accessoryIndex;

    /**
     * Highlighted coat slot 0..4; the border is drawn at x = 3 + slotIndex * 35.
     */
    private int slotIndex;
    /**
     * When true, drawScene overlays the centered confirm panel after the character.
     */
    private boolean confirming;
    private int boxWidth;              // 弹窗宽
    private int boxHeight;             // 弹窗高
    /**
     * Null until the first drawPanel call, which fills all five entries.
     */
    private Image[] panelImages;

    // 性别 true=男 false=女，决定各部位的绘制位置
    public boolean isMale = false;

    private boolean paused2;
    private String title; 
    private String label;

    // 背景/装饰图片 
    private Image background2; 
    private Image bottomImage;
    private Image shadowImage;

    public byte state = 0;
    /**
     * Chooses the bottom row in drawScene: coat slots when true, part previews when false.
     */
    private boolean gameStarted; 


    /**
     * Draws the body at (charX, charY) plus only the part selected by animType, shown at its
     * current index moved by dir (-1, 0 or 1) with wrap-around. Each part is a horizontal sprite
     * strip: the clip is set to one cell and the strip is drawn shifted left by index * cellWidth.
     * Reference x is shifted by ax2 = w/2 - 120 and y by h - 240, where w and h are lookImage's
     * size. For w = 60, ax2 = -90, so the male brow cell starts 18 px right of charX.
     */
    private void drawCharacter(Graphics g, int charX, int charY, int dir) {
        // 角色中心点到左上角的偏移
        final int ax2 = -(120 - (lookImage.getWidth() >> 1));
        // charY + ay2 + bobOffset reduces to charY, so the body is always drawn at charY.
        final int ay2 = -bobOffset;

        // Both genders share this structure; only the cell sizes, y offsets and face offset table
        // differ.
        if (isMale) {
            // ---- 角色主身体 ----
            g.drawImage(lookImage, charX, charY + ay2 + bobOffset, 0);

            // ---- 眉毛 ----
            if (animType == 1) {
                // Wrap from 0 to 4: the index is set to 4 just long enough to draw that cell, then
                // restored. Restoring 0 relies on the index being 0, which holds when it stays in
                // 0..4 and dir is -1.
                if (browIndex + dir < 0) {
                    browIndex = 4;
                    // Male brow cell is 21x4 px; the clip hides the rest of the strip.
                    g.setClip(108 + ax2 + charX, 96 + 37 - 240 + lookImage.getHeight() + charY, 21, 4);
                    g.drawImage(browBoyImage, charX + ax2 + 108 - browIndex * 21, charY - 240 + 96 + 37 + lookImage.getHeight(), 0);
                    // Restores the field so the preview does not change the real selection.
                    browIndex = 0;
                } else if (browIndex + dir > 4) {
                    browIndex = 0;
                    g.setClip(108 + ax2 + charX, 96 + 37 - 240 + lookImage.getHeight() + charY, 21, 4);
                    g.drawImage(browBoyImage, charX + ax2 + 108 - browIndex * 21, charY - 240 + 96 + 37 + lookImage.getHeight(), 0);
                    browIndex = 4;
                } else {
                    g.setClip(108 + ax2 + charX, 96 + 37 - 240 + lookImage.getHeight() + charY, 21, 4);
                    // No wrap needed, so the field is left alone. With browIndex 2 and dir 1, the
                    // strip shifts left by 63, exposing strip columns 63..83.
                    g.drawImage(browBoyImage, charX + ax2 + 108 - (browIndex + dir) * 21, charY - 240 + 96 + 37 + lookImage.getHeight(), 0);
                }

            // ---- 鼻子 ----
            } else if (animType == 3) {
                // Nose strip: 7x10 cells for the male body, same wrap scheme over 0..4.
                if (cursorCol + dir < 0) {
                    cursorCol = 4;
                    g.setClip(115 + ax2 + charX, charY + 96 + 42 - 240 + lookImage.getHeight(), 7, 10);
                    g.drawImage(noseImage, charX + ax2 + 115 - cursorCol * 7, charY - 240 + 96 + 42 + lookImage.getHeight(), 0);
                    cursorCol = 0;
                } else if (cursorCol + dir > 4) {
                    cursorCol = 0;
                    g.setClip(115 + ax2 + charX, charY + 96 + 42 - 240 + lookImage.getHeight(), 7, 10);
                    g.drawImage(noseImage, charX + ax2 + 115 - cursorCol * 7, charY - 240 + 96 + 42 + lookImage.getHeight(), 0);
                    cursorCol = 4;
                } else {
                    g.setClip(115 + ax2 + charX, charY + 96 + 42 - 240 + lookImage.getHeight(), 7, 10);
                    g.drawImage(noseImage, charX + ax2 + 115 - (cursorCol + dir) * 7, charY - 240 + 96 + 42 + lookImage.getHeight(), 0);
                }

            // ---- 眼睛 ----
            } else if (animType == 2) {
                // Eyes have ten cells, so the wrap bounds are 0 and 9 instead of 4.
                if (bodyStyle + dir < 0) {
                    bodyStyle = 9;
                    g.setClip(108 + ax2 + charX, charY + 96 + 41 - 240 + lookImage.getHeight(), 21, 4);
                    g.drawImage(eyeBoyImage, charX + ax2 + 108 - bodyStyle * 21, charY - 240 + 96 + 41 + lookImage.getHeight(), 0);
                    bodyStyle = 0;
                } else if (bodyStyle + dir > 9) {
                    bodyStyle = 0;
                    g.setClip(108 + ax2 + charX, charY + 96 + 41 - 240 + lookImage.getHeight(), 21, 4);
                    g.drawImage(eyeBoyImage, charX + ax2 + 108 - bodyStyle * 21, charY - 240 + 96 + 41 + lookImage.getHeight(), 0);
                    bodyStyle = 9;
                } else {
                    g.setClip(108 + ax2 + charX, charY + 96 + 41 - 240 + lookImage.getHeight(), 21, 4);
                    g.drawImage(eyeBoyImage, charX + ax2 + 108 - (bodyStyle + dir) * 21, charY - 240 + 96 + 41 + lookImage.getHeight(), 0);
                }

            // ---- 飘带 ----
            } else if (animType == 4) {
                // Scarf cells are 10x5; same wrap scheme over 0..4.
                if (accessoryIndex + dir < 0) {
                    accessoryIndex = 4;
                    g.setClip(114 + ax2 + charX, charY + 96 + 52 - 240 + lookImage.getHeight(), 10, 5);
                    g.drawImage(scarfImage, charX + ax2 + 114 - accessoryIndex * 10, charY - 240 + 96 + 52 + lookImage.getHeight(), 0);
                    accessoryIndex = 0;
                } else if (accessoryIndex + dir > 4) {
                    accessoryIndex = 0;
                    g.setClip(114 + ax2 + charX, charY + 96 + 52 - 240 + lookImage.getHeight(), 10, 5);
                    g.drawImage(scarfImage, charX + ax2 + 114 - accessoryIndex * 10, charY - 240 + 96 + 52 + lookImage.getHeight(), 0);
                    accessoryIndex = 4;
                } else {
                    g.setClip(114 + ax2 + charX, charY + 96 + 52 - 240 + lookImage.getHeight(), 10, 5);
                    g.drawImage(scarfImage, charX + ax2 + 114 - (accessoryIndex + dir) * 10, charY - 240 + 96 + 52 + lookImage.getHeight(), 0);
                }

            // ---- 脸 ----
            } else if (animType == 0) {
                // Faces are whole images positioned by bodyOffsetsWide rather than strip cells,
                // with the same 0..9 wrap.
                if (faceIndex + dir < 0) {
                    faceIndex = 9;
                    // Replaces the caller's clip with the full screen, so the face is not limited
                    // to the caller's clip rectangle.
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(faceImages[faceIndex], bodyOffsetsWide[faceIndex][0] + ax2 + charX, bodyOffsetsWide[faceIndex][1] + charY - 240 + lookImage.getHeight(), 0);
                    faceIndex = 0;
                } else if (faceIndex + dir > 9) {
                    faceIndex = 0;
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(faceImages[faceIndex], bodyOffsetsWide[faceIndex][0] + ax2 + charX, bodyOffsetsWide[faceIndex][1] + charY - 240 + lookImage.getHeight(), 0);
                    faceIndex = 9;
                } else {
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(faceImages[faceIndex + dir], bodyOffsetsWide[faceIndex + dir][0] + ax2 + charX, bodyOffsetsWide[faceIndex + dir][1] + charY - 240 + lookImage.getHeight(), 0);
                }
            }

        } else {
            /* ========== 女孩角色 ========== */
            g.drawImage(lookImage, charX, charY + ay2 + bobOffset, 0);

            // ---- 眉毛 ----
            if (animType == 1) {
                // Female brow cells are 20x5, so the strip step is 20 instead of 21.
                if (browIndex + dir < 0) {
                    browIndex = 4;
                    g.setClip(108 + ax2 + charX, 96 + 37 - 240 + lookImage.getHeight() + charY, 20, 5);
                    g.drawImage(browBoyImage, charX + ax2 + 108 - browIndex * 20, charY - 240 + 96 + 37 + lookImage.getHeight(), 0);
                    browIndex = 0;
                } else if (browIndex + dir > 4) {
                    browIndex = 0;
                    g.setClip(108 + ax2 + charX, 96 + 37 - 240 + lookImage.getHeight() + charY, 20, 5);
                    g.drawImage(browBoyImage, charX + ax2 + 108 - browIndex * 20, charY - 240 + 96 + 37 + lookImage.getHeight(), 0);
                    browIndex = 4;
                } else {
                    g.setClip(108 + ax2 + charX, 96 + 37 - 240 + lookImage.getHeight() + charY, 20, 5);
                    g.drawImage(browBoyImage, charX + ax2 + 108 - (browIndex + dir) * 20, charY - 240 + 96 + 37 + lookImage.getHeight(), 0);
                }

            // ---- 鼻子 ----
            } else if (animType == 3) {
                if (cursorCol + dir < 0) {
                    cursorCol = 4;
                    // Female nose cells are 7x7 at reference y 142.
                    g.setClip(115 + ax2 + charX, charY + 142 - 240 + lookImage.getHeight(), 7, 7);
                    g.drawImage(noseImage, charX + ax2 + 115 - cursorCol * 7, charY - 240 + 142 + lookImage.getHeight(), 0);
                    cursorCol = 0;
                } else if (cursorCol + dir > 4) {
                    cursorCol = 0;
                    g.setClip(115 + ax2 + charX, charY + 142 - 240 + lookImage.getHeight(), 7, 7);
                    g.drawImage(noseImage, charX + ax2 + 115 - cursorCol * 7, charY - 240 + 142 + lookImage.getHeight(), 0);
                    cursorCol = 4;
                } else {
                    g.setClip(115 + ax2 + charX, charY + 142 - 240 + lookImage.getHeight(), 7, 7);
                    g.drawImage(noseImage, charX + ax2 + 115 - (cursorCol + dir) * 7, charY - 240 + 142 + lookImage.getHeight(), 0);
                }

            // ---- 眼睛 ----
            } else if (animType == 2) {
                if (bodyStyle + dir < 0) {
                    bodyStyle = 9;
                    // Female eye cells are 21x6 at reference y 138.
                    g.setClip(108 + ax2 + charX, charY + 138 - 240 + lookImage.getHeight(), 21, 6);
                    g.drawImage(eyeBoyImage, charX + ax2 + 108 - bodyStyle * 21, charY - 240 + 138 + lookImage.getHeight(), 0);
                    bodyStyle = 0;
                } else if (bodyStyle + dir > 9) {
                    bodyStyle = 0;
                    g.setClip(108 + ax2 + charX, charY + 138 - 240 + lookImage.getHeight(), 21, 6);
                    g.drawImage(eyeBoyImage, charX + ax2 + 108 - bodyStyle * 21, charY - 240 + 138 + lookImage.getHeight(), 0);
                    bodyStyle = 9;
                } else {
                    g.setClip(108 + ax2 + charX, charY + 138 - 240 + lookImage.getHeight(), 21, 6);
                    g.drawImage(eyeBoyImage, charX + ax2 + 108 - (bodyStyle + dir) * 21, charY - 240 + 138 + lookImage.getHeight(), 0);
                }

            // ---- 飘带 ----
            } else if (animType == 4) {
                if (accessoryIndex + dir < 0) {
                    accessoryIndex = 4;
                    // Female scarf sits at reference x 115 and y 149, one pixel right of the male
                    // one.
                    g.setClip(115 + ax2 + charX, charY + 149 - 240 + lookImage.getHeight(), 10, 5);
                    g.drawImage(scarfImage, charX + ax2 + 115 - accessoryIndex * 10, charY - 240 + 149 + lookImage.getHeight(), 0);
                    accessoryIndex = 0;
                } else if (accessoryIndex + dir > 4) {
                    accessoryIndex = 0;
                    g.setClip(115 + ax2 + charX, charY + 149 - 240 + lookImage.getHeight(), 10, 5);
                    g.drawImage(scarfImage, charX + ax2 + 115 - accessoryIndex * 10, charY - 240 + 149 + lookImage.getHeight(), 0);
                    accessoryIndex = 4;
                } else {
                    g.setClip(115 + ax2 + charX, charY + 149 - 240 + lookImage.getHeight(), 10, 5);
                    g.drawImage(scarfImage, charX + ax2 + 115 - (accessoryIndex + dir) * 10, charY - 240 + 149 + lookImage.getHeight(), 0);
                }

            // ---- 脸 ----
            } else if (animType == 0) {
                // Female faces use bodyOffsetsNarrow for placement.
                if (faceIndex + dir < 0) {
                    faceIndex = 9;
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(faceImages[faceIndex], bodyOffsetsNarrow[faceIndex][0] + ax2 + charX, bodyOffsetsNarrow[faceIndex][1] + charY - 240 + lookImage.getHeight(), 0);
                    faceIndex = 0;
                } else if (faceIndex + dir > 9) {
                    faceIndex = 0;
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(faceImages[faceIndex], bodyOffsetsNarrow[faceIndex][0] + ax2 + charX, bodyOffsetsNarrow[faceIndex][1] + charY - 240 + lookImage.getHeight(), 0);
                    faceIndex = 9;
                } else {
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(faceImages[faceIndex + dir], bodyOffsetsNarrow[faceIndex + dir][0] + ax2 + charX, bodyOffsetsNarrow[faceIndex + dir][1] + charY - 240 + lookImage.getHeight(), 0);
                }
            }
        }
        // Leaves the full-screen clip for the next drawing call, so callers must set their own
        // clip before each drawCharacter call.
        g.setClip(0, 0, 176, 208);
    }



    /*
     * 带洋红描边的白色文字。
     */
    public static void drawOutlinedString(String str, int x, int y, int anchor, Graphics canvasGraphics) {
        // The four one-pixel shifted magenta copies form the outline; drawing white last keeps the
        // text on top.
        canvasGraphics.setColor(255, 0, 255);
        canvasGraphics.drawString(str, x - 1, y, anchor);
        canvasGraphics.drawString(str, x + 1, y, anchor);
        canvasGraphics.drawString(str, x, y - 1, anchor);
        canvasGraphics.drawString(str, x, y + 1, anchor);
        canvasGraphics.setColor(0xFFFFFF); 
        canvasGraphics.drawString(str, x, y, anchor);
    }


    /** 绘制带边框的弹窗面板，首次调用时加载面板图片。 */
    private void drawPanel(Graphics g, int x, int y, int w, int h) {
        // Lazy load on first use; later calls reuse the cached images.
        if (panelImages == null) {
            panelImages = new Image[5];
            // Index 2 holds sk3 and index 4 holds sk2; the drawing code below depends on this
            // order.
            panelImages[0] = loadImage("/our/sk0.png");
            panelImages[1] = loadImage("/our/sk1.png");
            panelImages[2] = loadImage("/our/sk3.png");
            panelImages[3] = loadImage("/our/bk.png");
            panelImages[4] = loadImage("/our/sk2.png");
        }


        // top背景条
        for (int i = 0; i < w / panelImages[0].getWidth(); i++) {
            // Tile count is w divided by the tile width, and the clip starts 10 px in from the
            // left edge, so the left corner area is not covered by tiles.
            g.setClip(x + 10, y, w - 10, h);
            g.drawImage(panelImages[0], x + i * 24, y, 0);
        }
        // Clip to the panel rectangle so the corner, fill and side pieces cannot spill outside it.
        g.setClip(x, y, w, h);
        g.drawImage(panelImages[1], x, y, 0);
        // Anchor 24 is TOP|RIGHT, placing this piece against the right edge x + w.
        drawTransformed(g, panelImages[1], x + w, y, 24);
        g.setColor(0x482730);  
        // The fill starts below the top corner and is h tall, which overshoots the bottom; the
        // panel clip trims the extra.
        g.fillRect(x, y + panelImages[1].getHeight(), w, h);

        g.setClip(x, y + panelImages[1].getHeight(), w, h);
        // Anchor 40 is BOTTOM|RIGHT, pinning the image to the panel's bottom-right corner.
        g.drawImage(panelImages[2], x + w, y + h, 40); // 右下角

        // 左右边
        g.setClip(x, y, w, h);
        // One extra tile covers the remainder. For h = 50 and 8-px tiles, 7 tiles span 56 px and
        // the clip cuts the last one.
        for (int j = 0; j < h / panelImages[3].getHeight() + 1; j++) {
            g.drawImage(panelImages[3], x, y + panelImages[1].getHeight() + j * panelImages[3].getHeight(), 0);
            g.drawImage(panelImages[3], x + w, y + panelImages[1].getHeight() + j * panelImages[3].getHeight(), 24);
        }

        // 底边
        for (int i = 0; i < w / panelImages[3].getHeight() + 1; i++) {
            // Steps by the side tile's height along the bottom edge, with anchor 36 (BOTTOM|LEFT)
            // on y + h.
            drawRotated270(g, panelImages[3], x + i * panelImages[3].getHeight(), y + h, 36);
        }
        // 底部两角
        g.drawImage(panelImages[4], x, y + h, 36);
        // Right-hand bottom corner, anchored BOTTOM|RIGHT at x + w.
        drawTransformed(g, panelImages[4], x + w, y + h, 40);

        // Restores the full-screen clip for the next caller.
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Builds the whole frame in paint order: black fill, background, ground, body and parts, the
     * slot row or previews, the optional confirm panel, then the corner icons on top.
     */
    private void drawScene(Graphics canvasGraphics) {
        canvasGraphics.setClip(0, 0, 176, 208);

        // 黑色底背景
        canvasGraphics.setColor(0x000000);
        // Black under the background covers any area the background image does not fill.
        canvasGraphics.fillRect(0, 0, 176, 208);
        
        // 背景图
        canvasGraphics.drawImage(background2, 0, 0, 0);
        
        // 底部图左右对称绘制
        final int mirrorOffset = 88 - bottomImage.getWidth();
        // The left copy ends exactly at the screen center x = 88, and the second copy starts
        // there, at ground line y = 128.
        canvasGraphics.drawImage(bottomImage, mirrorOffset, 128, 0);
        drawTransformed(canvasGraphics, bottomImage, 88, 128, 0);


        if (isMale) {
            
            // Centers the body on x = 88, with its bottom on the ground line y = 128.
            final int centerX = 88 - (lookImage.getWidth() >> 1);
            final int centerY = 128 - lookImage.getHeight();

            canvasGraphics.drawImage(lookImage, centerX, centerY, 0);

            // 阴影
            canvasGraphics.drawImage(shadowImage, centerX, centerY + lookImage.getHeight() - shadowImage.getHeight(), 0);
             
            // 眉毛
            final int px = -(120 - (lookImage.getWidth() >> 1)); 
            // Each part below uses the same clip-and-shift strip scheme as drawCharacter, at the
            // current indices with no dir offset.
            canvasGraphics.setClip(108 + px + centerX, 96 + 37 - 240 + lookImage.getHeight() + centerY, 21, 4);
            canvasGraphics.drawImage(browBoyImage, 108 - browIndex * 21 + px + centerX, 96 + 37 - 240 + lookImage.getHeight() + centerY, 0);
            // 鼻子
            canvasGraphics.setClip(115 + px + centerX, 138 - (240 - lookImage.getHeight()) + centerY, 7, 10);
            canvasGraphics.drawImage(noseImage, 115 - cursorCol * 7 + px + centerX, 96 + 42 - 240 + lookImage.getHeight() + centerY, 0);
            // 眼睛
            canvasGraphics.setClip(108 + px + centerX, 137 - (240 - lookImage.getHeight()) + centerY, 21, 4);
            canvasGraphics.drawImage(eyeBoyImage, 108 - bodyStyle * 21 + px + centerX, 96 + 41 - 240 + lookImage.getHeight() + centerY, 0);
            // 飘带
            canvasGraphics.setClip(110 + 4 + px + centerX, 148 - 240 + lookImage.getHeight() + centerY, 10, 5);
            canvasGraphics.drawImage(scarfImage, 110 + 4 - accessoryIndex * 10 + px + centerX, 96 + 52 - 240 + lookImage.getHeight() + centerY, 0);
            
            canvasGraphics.setClip(0, 0, 176, 208);
            // The face is drawn last and unclipped, so it sits on top of the strip parts.
            canvasGraphics.drawImage(faceImages[faceIndex], bodyOffsetsWide[faceIndex][0] + px + centerX, bodyOffsetsWide[faceIndex][1] - 240 + lookImage.getHeight() + centerY, 0);
            
            if (gameStarted) {
            
                // Slot cells are 30x30, 35 px apart starting at x = 3; slot 4 ends at 3 + 140 + 30
                // = 173, inside the 176-px width.
                int slotOffsetY = 148;
                for (int slot = 0; slot < 5; slot++) {
                    int slotOffsetX = 3 + slot * 35;
                    canvasGraphics.setClip(slotOffsetX, slotOffsetY, 30, 30);
                    // Shows cell number slot of the coat strip. For slot 2, x = 73 and the strip
                    // is drawn at 13, so strip columns 60..89 fall in the clip.
                    canvasGraphics.drawImage(coatImage, slotOffsetX - slot * 30, slotOffsetY, 0);
                    canvasGraphics.setClip(0, 0, 176, 208);
                }
                // Highlights the selected slot.
                drawBorder(canvasGraphics, 3 + slotIndex * 35, slotOffsetY, 30, 30);
            } else {
                
                /* 预览上一个、当前、下一个选项 */
                final int groundLine = 128;
                final int charOffsetY = 148;
                // Limits the previews to the ground band, which starts at y = 128 and is 10 px
                // shorter than bottomImage.
                canvasGraphics.setClip(0, groundLine, 176, bottomImage.getHeight() - 10);
                // Left preview shows the previous option (dir -1), middle the current one, right
                // the next one. The clip is set again before each call because drawCharacter
                // resets it.
                drawCharacter(canvasGraphics, -10, charOffsetY, -1);
                canvasGraphics.setClip(0, groundLine, 176, bottomImage.getHeight() - 10);
                drawCharacter(canvasGraphics, 50, charOffsetY, 0);
                canvasGraphics.setClip(0, groundLine, 176, bottomImage.getHeight() - 10);
                drawCharacter(canvasGraphics, 115, charOffsetY, 1);
                // Frames the middle preview, which is the current choice.
                drawBorder(canvasGraphics, 60, 143, 55, 48);
            }
        } else {
            // chickX/chickY 为角色图左上角
            int chickX = 88 - (lookImage.getWidth() >> 1);
            int chickY = 128 - lookImage.getHeight();
            canvasGraphics.drawImage(lookImage, chickX, chickY, 0);
            // The female shadow is shifted 2 px right of the body.
            canvasGraphics.drawImage(shadowImage, chickX + 2, chickY + lookImage.getHeight() - shadowImage.getHeight(), 0);
               
            final int px = -(120 - (lookImage.getWidth() >> 1));
            // Female cell sizes and y offsets match those in the female branch of drawCharacter.
            canvasGraphics.setClip(108 + px + chickX, 96 + 37 - 240 + lookImage.getHeight() + chickY, 20, 5);
            canvasGraphics.drawImage(browBoyImage, 108 - browIndex * 20 + px + chickX, 96 + 37 - 240 + lookImage.getHeight() + chickY, 0);

            canvasGraphics.setClip(115 + px + chickX, 138 + 4 - 240 + lookImage.getHeight() + chickY, 7, 7);
            canvasGraphics.drawImage(noseImage, 115 - cursorCol * 7 + px + chickX, 142 - 240 + lookImage.getHeight() + chickY, 0);

            

            canvasGraphics.setClip(108 + px + chickX, 141 - 240 + lookImage.getHeight() - 3 + chickY, 21, 6);
            canvasGraphics.drawImage(eyeBoyImage, 108 - bodyStyle * 21 + px + chickX, 138 + 3 - 240 + lookImage.getHeight() - 3 + chickY, 0);
            

            canvasGraphics.setClip(115 + px + chickX, 149 - 240 + lookImage.getHeight() + chickY, 10, 5);
            canvasGraphics.drawImage(scarfImage, 115 - accessoryIndex * 10 + px + chickX, 149 - 240 + lookImage.getHeight() + chickY, 0);
                
            canvasGraphics.setClip(0, 0, 176, 208);
            // Female face uses the narrow offset table.
            canvasGraphics.drawImage(faceImages[faceIndex], bodyOffsetsNarrow[faceIndex][0] + px + chickX, bodyOffsetsNarrow[faceIndex][1] - 240 + lookImage.getHeight() + chickY, 0);
         



            if (gameStarted) {

                for (int slot = 0; slot < 5; slot++) {
                    int itemX = 3 + slot * 35;
                    canvasGraphics.setClip(itemX, 148, 30, 30);
                    // Same strip-cell trick as the male slot row, with y fixed at 148.
                    canvasGraphics.drawImage(coatImage, itemX - slot * 30, 148, 0);
                    canvasGraphics.setClip(0, 0, 176, 208);
                }
                drawBorder(canvasGraphics, 3 + slotIndex * 35, 148, 30, 30);
            } else {
                
                /* 预览上一个、当前、下一个选项 */
                canvasGraphics.setClip(0, 128, 176, bottomImage.getHeight() - 10);
                // The female previews sit at y = 143, and the middle and right x positions follow
                // the body width: w - 10 and 2w - 10.
                drawCharacter(canvasGraphics, -10, 143, -1);
                canvasGraphics.setClip(0, 128, 176, bottomImage.getHeight() - 10);
                drawCharacter(canvasGraphics, lookImage.getWidth() - 10, 143, 0);
                canvasGraphics.setClip(0, 128, 176, bottomImage.getHeight() - 10);
                drawCharacter(canvasGraphics, (lookImage.getWidth() << 1) - 10, 143, 1);

                // Same border rectangle as the male previews, even though these preview x
                // positions depend on the body width.
                drawBorder(canvasGraphics, 60, 143, 55, 48);
            }

        }

        // 确认弹窗
        if (confirming) {
            // 居中显示 
            drawPanel(canvasGraphics, (176 - boxWidth) >> 1, (208 - boxHeight) >> 1, boxWidth, boxHeight);
            // Anchor 17 is TOP|HCENTER, so the text centers on the panel's middle x. For boxWidth
            // 120, the panel starts at x = 28 and the text centers at 88.
            drawOutlinedString("确定使用", ((176 - boxWidth) >> 1) + (boxWidth >> 1), ((208 - boxHeight) >> 1) + (boxHeight >> 1), 17, canvasGraphics);
            // The second line sits one font height plus 3 px below the first.
            drawOutlinedString("当前形象？", ((176 - boxWidth) >> 1) + (boxWidth >> 1), ((208 - boxHeight) >> 1) + (boxHeight >> 1) + canvasGraphics.getFont().getHeight() + 3, 17, canvasGraphics);
        }
        // Drawn last so the icons stay above the panel and the character.
        drawCornerIcons(canvasGraphics, true, true);
    }

}
