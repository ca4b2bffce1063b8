/*
 * Draws the game's framed UI panels on a 240x320 canvas and loads the shop's dress-up images.
 * drawStatPanel draws a skinned panel and then content chosen by the static screenId: a menu list,
 * an upgrade cost view, a priced row of buttons, scrolling hint or tutorial text, or a segmented
 * bar with row markers. It calls the helpers drawPanelFrame, drawTextLines, drawScrollingText and
 * drawHighlightFrame, which share cached images (bgImages, xkImage) loaded on their first use.
 * Text scrolling is kept in cursorX3 and cueType, which move one pixel per draw call, so scroll
 * speed follows the paint rate. Almost every step resets the clip to 0,0,240,320 afterwards so
 * that later drawing is not cut off.
 */
import com.tencent.mbox.cp.InfoListener;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 游戏画布类
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    
    // 控制游戏窗口
    public byte state = 0;
    
    // 主类引用
    private static BallMIDlet midlet;
    private Thread gameThread;
    
    // 界面编号
    private static byte screenId;
    
    /**
     * Read only in screen 113: when isEnabled() is false and active is also false, the
     * barImages[2] overlay is drawn over the bar.
     */
    private ShopData shopData;
    
    // 暂停
    private boolean paused;
    // 激活状态
    public boolean active;
    private String text;
    
    /**
     * Chooses the "/shop/man/" or "/shop/girl/" folder in loadItemImages. The male branch never
     * loads earringImage2 or extraImage.
     */
    public boolean isMale = false; // 默认为女性角色
    /**
     * drawStatPanel reads indexes 0 to 5, so this array must hold at least six images: 0 is the
     * tiled top strip, 1 the top corners, 2 the bottom-right piece, 3 the marker strip, 4 the side
     * and bottom tile, and 5 the bottom corners.
     */
    public Image[] skinImages; // 面板皮肤图片
    
    // 绘制相关变量
    private int frameIndex; // 标记帧索引
    /**
     * Subtracted from the top strip height to place the 16-pixel marker window in drawStatPanel
     * mode 0.
     */
    private int margin = 20; // 裁剪边距
    private Image[] bgImages; // 缓存的边框图片
    /**
     * Static vertical offset read only by drawCenteredText; nothing shown here changes it.
     */
    private static int scrollY; // 文字Y轴偏移
    
    /**
     * Despite its name, a vertical pixel offset. drawTextLines lowers it by one on each call and
     * resets it when the text has scrolled out.
     */
    public int cursorX3; // 提示文字滚动偏移
    /**
     * Drawn by drawTextLines from drawPanelFrame type 0 and from screen 112.
     */
    public String[] hintLines; // 提示文字行
    
    // 升级相关变量
    private int[] costs = {800, 1200, 2100}; // 升级所需金币
    /**
     * Screen 109 indexes prices by itemIndex, so itemIndex must stay below 4 there. Screen 108
     * indexes the three-entry costs array the same way, so itemIndex must stay below 3 there.
     */
    private int[] prices = {450, 450, 450, 450}; // 各类项目价格
    
    // 教程文字滚动偏移
    public int cueType;
    
    // 教程文本数组
    public String[] tutorialLines;
    
    // 教程文本框尺寸相关
    int textWidth = 160; // 文本框宽度
    /**
     * Passed with textWidth as the text box size in screens 6, 108 and 109.
     */
    private int panelHeight = 96; // 文本框高度
    
    /**
     * Loaded on the first drawHighlightFrame call and kept after that.
     */
    private Image xkImage; // 高亮框图片
    
    // 商店装扮图片
    private Image hairImage;
    private Image bootImage;
    /**
     * Holds the m-prefixed shop image chosen by hairSlot.
     */
    private Image arrow;
    private Image earringImage2; // 耳环图片
    private Image shoeImage;
    private Image bagImage;
    private Image extraImage;
    
    // 装扮索引
    private int hairIndex2;
    /**
     * Each index in this group is zero-based and uses -1 for "none". loadItemImages adds 1 to
     * build the file number, so index 0 loads "...1.png".
     */
    private int hairSlot;
    private int earringIndex; // 耳环索引
    private int accessoryIndex;
    private int bagIndex;
    private int extraIndex;
    private int accessoryStyle;
    
    // 装扮列表
    private Vector hairList;
    /**
     * Each list only gates its index in loadItemImages: if the list is empty, the image is not
     * loaded. The pairs are hairList/hairIndex2, balls/hairSlot, beltsList/earringIndex,
     * accessoryIds/accessoryIndex, bagIds/bagIndex, bagItems/extraIndex and
     * accessoryItems/accessoryStyle.
     */
    private Vector balls;
    private Vector beltsList;
    private Vector accessoryIds;
    private Vector bagIds;
    private Vector bagItems;
    private Vector accessoryItems;
    
    // 金币相关变量
    public int coins; // 金币
    /**
     * Drawn at cursorX2 in screens 108 and 109, with the price and coin numbers drawn right after
     * its width.
     */
    private Image arrowCursorImage; // 箭头图片
    /**
     * Screen 109 treats this image as ten equal glyphs and uses width / 10 as the advance of one
     * digit.
     */
    public Image digitsImage; // 数字图片
    /**
     * Used as the digit image when the coins value is drawn.
     */
    private Image nextButtonImage; // 金币数字图片
    private int cursorX2; // 光标X坐标
    /**
     * The selected entry. It places the highlight in screens 6, 108 and 109 and indexes costs,
     * prices, buttonImages and digitValues.
     */
    public int itemIndex;
    
    // 图片资源数组
    public Image[] arrowFrames; // 菜单项图片
    /**
     * Indexes 0 to 2 make the footer decoration under screens 6, 108 and 109.
     */
    private Image[] accessoryImages;
    public Image[] buttonImages; // 按钮图片
    /**
     * Static switch for screen 112. A value of 1 shows the hint text plus the tutorial box.
     */
    public static int animTick2;
    /**
     * Index 0 is the marker repeated on five rows. Index 1 marks the chosen row and the extra
     * highlighted row.
     */
    private Image[] buttonImages2; // 按钮图片2
    /**
     * In screen 112, a value of 2 shows only the hint text, and only when animTick2 is not 1.
     */
    private int achievementCount;
    /**
     * Index 0 is the base bar, index 1 is the overlay shown one segment at a time, and index 2 is
     * the overlay drawn when the feature is off.
     */
    private Image[] barImages; // 进度条图片
    /**
     * The bar segment shown through the clip in screen 113. It counts from 0 at the top.
     */
    private int animTick;
    /**
     * Divides the bar height in screen 113. A value of zero throws ArithmeticException there.
     */
    private int barSegments; // 进度条分段数
    /**
     * Marker row in screen 113, with rows 16 pixels apart (choiceIndex << 4).
     */
    private static int choiceIndex;
    /**
     * When true, screen 113 also marks the fifth row, at offset 64.
     */
    public static boolean highlighted = false;
    
    /**
     * Holds one number per buttonImages entry, drawn over that button's bottom-right corner in
     * screen 109.
     */
    public int[] digitValues;

    // 加载所有物品图片
    private void loadItemImages() {
        // 根据性别加载不同的图片
        if (isMale) {
            // 男性化身
            if (hairIndex2 != -1 && hairList.size() != 0) {
                // The file number is the index plus 1, so hairIndex2 = 2 loads "/shop/man/3.png".
                // A category with index -1 or an empty list keeps whatever image its field already
                // held.
                hairImage = loadImage("/shop/man/" + (hairIndex2 + 1) + ".png");
            }
            if (hairSlot != -1 && balls.size() != 0) {
                arrow = loadImage("/shop/man/m" + (hairSlot + 1) + ".png");
            }
            if (accessoryStyle != -1 && accessoryItems.size() != 0) {
                bootImage = loadImage("/shop/man/y" + (accessoryStyle + 1) + ".png");
            }
            if (accessoryIndex != -1 && accessoryIds.size() != 0) {
                shoeImage = loadImage("/shop/man/x" + (accessoryIndex + 1) + ".png");
            }
            if (bagIndex != -1 && bagIds.size() != 0) {
                bagImage = loadImage("/shop/man/s" + (bagIndex + 1) + ".png");
            }
        } else {
            // 女性化身
            if (hairIndex2 != -1 && hairList.size() != 0) {
                hairImage = loadImage("/shop/girl/" + (hairIndex2 + 1) + ".png");
            }
            if (hairSlot != -1 && balls.size() != 0) {
                arrow = loadImage("/shop/girl/m" + (hairSlot + 1) + ".png");
            }
            if (accessoryStyle != -1 && accessoryItems.size() != 0) {
                bootImage = loadImage("/shop/girl/y" + (accessoryStyle + 1) + ".png");
            }
            if (accessoryIndex != -1 && accessoryIds.size() != 0) {
                shoeImage = loadImage("/shop/girl/x" + (accessoryIndex + 1) + ".png");
            }
            // Earring and extra images exist only in the female branch.
            if (earringIndex != -1 && beltsList.size() != 0) {
                earringImage2 = loadImage("/shop/girl/earring_" + (earringIndex + 1) + ".png");
            }
            if (bagIndex != -1 && bagIds.size() != 0) {
                bagImage = loadImage("/shop/girl/s" + (bagIndex + 1) + ".png");
            }
            if (extraIndex != -1 && bagItems.size() != 0) {
                extraImage = loadImage("/shop/girl/xs" + (extraIndex + 1) + ".png");
            }
        }
    }

    // 绘制统计面板
    private void drawStatPanel(Graphics graphics, int x, int y, int width, int height, int mode) {
        int i;
        
        // 绘制顶部条纹
        for (i = 0; i < width / skinImages[0].getWidth(); i++) {
            // The clip leaves out the panel's left 10 pixels so the strip does not cover the left
            // corner. The tile count is width divided by the strip width (200 / 24 gives 8), and
            // each tile is placed 24 pixels further right.
            graphics.setClip(x + 10, y, width - 10, height);
            graphics.drawImage(skinImages[0], x + i * 24, y, 0);
        }
        
        // 绘制边框
        graphics.setClip(x, y, width, height);
        // The left corner is drawn as is. The right one is a mirrored copy anchored at x + width.
        graphics.drawImage(skinImages[1], x, y, 0);
        drawMirrored(graphics, skinImages[1], x + width, y, 24);
        graphics.setColor(4728624);
        // The fill starts below the corner height but keeps the full height. The clip set just
        // before limits it to the panel rectangle.
        graphics.fillRect(x, y + skinImages[1].getHeight(), width, height);
        graphics.setClip(x, y + skinImages[1].getHeight(), width, height);
        // Anchor 40 (RIGHT|BOTTOM) pins this piece to the panel's bottom-right corner, drawn below
        // the top corners.
        graphics.drawImage(skinImages[2], x + width, y + height, 40);
        graphics.setClip(x, y, width, height);
        
        // 绘制侧边装饰
        for (i = 0; i < height / skinImages[4].getHeight() + 1; i++) {
            // height / tile height + 1 tiles are drawn so that a partial last tile covers any
            // remainder. The right column uses anchor 24 (RIGHT|TOP) at x + width.
            graphics.drawImage(skinImages[4], x, y + skinImages[1].getHeight() + i * skinImages[4].getHeight(), 0);
            graphics.drawImage(skinImages[4], x + width, y + skinImages[1].getHeight() + i * skinImages[4].getHeight(), 24);
        }
        
        // 绘制底部装饰
        for (i = 0; i < width / skinImages[4].getHeight() + 1; i++) {
            // The bottom edge steps by the tile's height because the tile is drawn rotated.
            drawRotated90(graphics, skinImages[4], x + i * skinImages[4].getHeight(), y + height, 36);
        }
        // Anchor 36 (LEFT|BOTTOM) sets the corner on the bottom edge. The right corner is its
        // mirror anchored at x + width.
        graphics.drawImage(skinImages[5], x, y + height, 36);
        drawMirrored(graphics, skinImages[5], x + width, y + height, 40);
        
        // 绘制特殊标记
        if (mode == 0) {
            // The clip is a 16-pixel-tall window centred horizontally. The image is raised by
            // frameIndex * 16, so frameIndex picks which band shows; frameIndex 2 raises it by 32.
            graphics.setClip(x + (width - skinImages[3].getWidth() >> 1), y + (skinImages[0].getHeight() - margin), skinImages[3].getWidth(), 16);
            graphics.drawImage(skinImages[3], x + (width >> 1), y + (skinImages[0].getHeight() - margin - (frameIndex << 4)), 17);
        }
        
        // Resets the clip before the screen-specific content, because that content can draw
        // outside the panel, as the footer does.
        graphics.setClip(0, 0, 240, 320);
        
        // 根据当前界面绘制不同内容
        switch (screenId) {
            // Screen 6 draws the top strip and corners again, then the menu rows 15 pixels apart
            // starting at y + 34.
            case 6:
                // 绘制顶部条纹
                for (i = 0; i < width / skinImages[0].getWidth(); i++) {
                    graphics.setClip(x + 10, y, width - 10, height);
                    graphics.drawImage(skinImages[0], x + i * 24, y, 0);
                }
                
                // 绘制边框
                graphics.setClip(x, y, width, height);
                graphics.drawImage(skinImages[1], x, y, 0);
                drawMirrored(graphics, skinImages[1], x + width, y, 24);
                graphics.setClip(0, 0, 240, 320);
                
                // 绘制菜单项
                for (i = 0; i < arrowFrames.length; i++) {
                    graphics.drawImage(arrowFrames[i], x + 30, y + 34 + i * 15, 0);
                    if (i == itemIndex) {
                        // The highlight uses the first frame's size for every row, so all rows are
                        // assumed to be the same size.
                        drawHighlightFrame(graphics, x + 30, y + 34 + i * 15, arrowFrames[0].getWidth(), arrowFrames[0].getHeight());
                    }
                }
                
                // 绘制文本框
                drawPanelFrame(graphics, x + 8, y + 88, textWidth, panelHeight, 0);
                graphics.setClip(0, 0, 240, 320);
                
                // 绘制装饰
                graphics.drawImage(accessoryImages[2], x, y + height, 0);
                drawMirrored(graphics, accessoryImages[2], x + width, y + height + accessoryImages[2].getHeight(), 40);
                // Footer layout: accessoryImages[2] is drawn at the left and mirrored at the
                // right. Image 0 is centred in the left piece, and image 1 is centred (anchor 17)
                // on the middle of the right piece. Screens 108 and 109 repeat this layout.
                graphics.drawImage(accessoryImages[0], x + (accessoryImages[2].getWidth() - accessoryImages[0].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 0);
                graphics.drawImage(accessoryImages[1], x + width - (accessoryImages[2].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 17);
                break;
                
            // Screen 108 starts the rows 7 pixels higher (y + 27). It draws no highlight inside
            // the loop, only one after the numbers.
            case 108:
                for (i = 0; i < arrowFrames.length; i++) {
                    graphics.drawImage(arrowFrames[i], x + 30, y + 27 + i * 15, 0);
                }
                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(arrowCursorImage, cursorX2, y + 55 + 9, 0);
                // The cost comes from costs[itemIndex], so itemIndex 1 shows 1200. The coins line
                // below it is 14 pixels lower and uses the other digit image.
                drawNumber(graphics, costs[itemIndex], digitsImage, cursorX2 + arrowCursorImage.getWidth(), y + 55 + 2 + 9);
                drawNumber(graphics, coins, nextButtonImage, cursorX2 + arrowCursorImage.getWidth(), y + 55 + 14 + 2 + 9);
                drawHighlightFrame(graphics, x + 30, y + 27 + itemIndex * 15, arrowFrames[0].getWidth(), arrowFrames[0].getHeight());
                // In this screen only, the text box sits 4 pixels lower.
                drawPanelFrame(graphics, x + 8, y + 88 + 4, textWidth, panelHeight, 0);
                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(accessoryImages[2], x, y + height, 0);
                drawMirrored(graphics, accessoryImages[2], x + width, y + height + accessoryImages[2].getHeight(), 40);
                graphics.drawImage(accessoryImages[0], x + (accessoryImages[2].getWidth() - accessoryImages[0].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 0);
                graphics.drawImage(accessoryImages[1], x + width - (accessoryImages[2].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 17);
                break;
                
            case 109:
                for (i = 0; i < buttonImages.length; i++) {
                    // The panel width is split into equal cells and each button is centred in its
                    // cell. With width 200 and four 30-pixel buttons, the cell is 50, so button 1
                    // sits at x + 50 + 10 = x + 60.
                    int itemX = x + width / buttonImages.length * i + (width / buttonImages.length - buttonImages[i].getWidth() >> 1);
                    graphics.drawImage(buttonImages[i], itemX, y + 26, 0);
                    // The number is right-aligned inside the button: its x is the button's right
                    // edge minus digitCount * glyph width. The value 12 with an 80-pixel digit
                    // image starts 2 * 8 = 16 pixels left of that edge, at the button's bottom.
                    drawNumber(graphics, digitValues[i], digitsImage, itemX + buttonImages[i].getWidth() - digitCount(digitValues[i]) * (digitsImage.getWidth() / 10), y + 26 + buttonImages[i].getHeight() - digitsImage.getHeight());
                }
                // y + 30 - 4 equals the button row's y + 26, so the frame lines up with the
                // selected button.
                drawHighlightFrame(graphics, x + width / buttonImages.length * itemIndex + (width / buttonImages.length - buttonImages[itemIndex].getWidth() >> 1), y + 30 - 4, buttonImages[itemIndex].getWidth(), buttonImages[itemIndex].getHeight());
                drawPanelFrame(graphics, x + 8, y + 88, textWidth, panelHeight, 0);
                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(arrowCursorImage, cursorX2, y + 55, 0);
                drawNumber(graphics, prices[itemIndex], digitsImage, cursorX2 + arrowCursorImage.getWidth(), y + 55 + 2);
                drawNumber(graphics, coins, nextButtonImage, cursorX2 + arrowCursorImage.getWidth(), y + 55 + 14 + 2);
                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(accessoryImages[2], x, y + height, 0);
                drawMirrored(graphics, accessoryImages[2], x + width, y + height + accessoryImages[2].getHeight(), 40);
                graphics.drawImage(accessoryImages[0], x + (accessoryImages[2].getWidth() - accessoryImages[0].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 0);
                graphics.drawImage(accessoryImages[1], x + width - (accessoryImages[2].getWidth() >> 1), y + height + (accessoryImages[2].getHeight() - accessoryImages[0].getHeight() >> 1), 17);
                break;
                
            case 112:
                // When neither condition holds, screen 112 draws nothing past the panel.
                if (animTick2 == 1) {
                    drawTextLines(graphics, x, y + skinImages[1].getHeight(), width, height - skinImages[1].getHeight(), hintLines);
                    drawPanelFrame(graphics, 35, y + height + 20, 200, 55, 1);
                    drawScrollingText(graphics, 35, y + height + 20, 200, 55, tutorialLines);
                } else if (achievementCount == 2) {
                    drawTextLines(graphics, x, y + skinImages[1].getHeight(), width, height - skinImages[1].getHeight(), hintLines);
                }
                break;
                
            case 113:
                // Integer division: an 85-pixel bar split into 4 segments gives 21 pixels per
                // segment, and the last 1 pixel is never highlighted.
                int segmentHeight = barImages[0].getHeight() / barSegments;
                graphics.drawImage(barImages[0], x + 5, y + 27, 0);

                if (!shopData.isEnabled() && !active) {
                    graphics.drawImage(barImages[2], x + 5, y + 27, 0);
                }

                i = 0;
                // Five row markers 16 pixels apart, to the right of the bar.
                while (i < 5) {
                    graphics.drawImage(buttonImages2[0], x + 10 + barImages[0].getWidth(), y + 28 + (i << 4), 0);
                    i++;
                }

                // Only segment animTick of the overlay shows through this clip. With segmentHeight
                // 10 and animTick 3, the band runs from y + 57 to y + 67.
                graphics.setClip(x + 5, y + 27 + animTick * segmentHeight, barImages[0].getWidth(), segmentHeight);
                graphics.drawImage(barImages[1], x + 5, y + 27, 0);
                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(buttonImages2[1], x + 10 + barImages[0].getWidth(), y + 28 + (choiceIndex << 4), 0);

                if (highlighted) {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(buttonImages2[1], x + 10 + barImages[0].getWidth(), y + 28 + 64, 0);
                }
                break;
        }
    }

    // 绘制面板边框
    public final void drawPanelFrame(Graphics graphics, int x, int y, int width, int height, int type) {
        // 加载边框图片
        if (bgImages == null) {
            bgImages = new Image[3];
            bgImages[0] = loadImage("/our/dhk1.png");
            bgImages[1] = loadImage("/our/dhk2.png");
            bgImages[2] = loadImage("/our/bk1.png");
        } else {
            if (bgImages[0] == null) {
                bgImages[0] = loadImage("/our/dhk1.png");
            }
            if (bgImages[1] == null) {
                bgImages[1] = loadImage("/our/dhk2.png");
            }
            if (bgImages[2] == null) {
                bgImages[2] = loadImage("/our/bk1.png");
            }
        }
        
        // 绘制背景
        graphics.setClip(0, 0, 240, 320);
        // The background fill is drawn with the full clip, before the clip is narrowed for the
        // border.
        graphics.setColor(4071978);
        graphics.fillRect(x, y, width, height);
        
        // 根据类型绘制不同样式的边框
        if (type == 0) { // 带提示文字的边框
            // 绘制边框平铺
            graphics.setClip(x, y, width, height);
            // Each edge gets one extra tile to cover any remainder, and the box clip trims the
            // overflow. The top uses the 270-rotated tile, and the bottom uses the 90-rotated tile
            // anchored at y + height.
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                // The right edge is drawn plain with anchor 24 (RIGHT|TOP) at x + width. The left
                // edge uses the 180-rotated tile.
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            // 绘制四角装饰
            graphics.drawImage(bgImages[0], x, y, 0);
            // The other three corners are mirrored or rotated copies anchored at their own
            // corners. They are drawn while the box clip is still set.
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
            
            graphics.setClip(0, 0, 240, 320);
            // Only type 0 fills the box with hintLines, which scroll through cursorX3.
            drawTextLines(graphics, x, y, width, height, hintLines);
        }
        
        // Types 1 to 3 widen the clip before drawing the corners, so that the bgImages[1] tab,
        // which sits above the box at y - tabHeight + 4, is not clipped.
        if (type == 1) { // 带装饰的边框
            // 绘制边框平铺
            graphics.setClip(x, y, width, height);
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            // 绘制四角装饰和顶部装饰
            graphics.setClip(0, 0, 240, 320);
            graphics.drawImage(bgImages[1], x + 20, y - bgImages[1].getHeight() + 4, 0);
            graphics.drawImage(bgImages[0], x, y, 0);
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
        }
        
        if (type == 2) { // 另一种样式
            graphics.setClip(x, y, width, height);
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            graphics.setClip(0, 0, 240, 320);
            // Types 2 and 3 take the tab's x from width alone (width - 10 here, width - 50 for
            // type 3), not from x.
            drawMirrored(graphics, bgImages[1], width - 10, y - bgImages[1].getHeight() + 4, 0);
            graphics.drawImage(bgImages[0], x, y, 0);
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
        }
        
        if (type == 3) { // 又一种样式
            graphics.setClip(x, y, width, height);
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            graphics.setClip(0, 0, 240, 320);
            drawMirrored(graphics, bgImages[1], width - 50, y - bgImages[1].getHeight() + 4, 0);
            graphics.drawImage(bgImages[0], x, y, 0);
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
        }
        
        // Type 4 draws no tab, and its corners are drawn inside the box clip.
        if (type == 4) { // 简单边框
            graphics.setClip(x, y, width, height);
            for (int k = 0; k < width / bgImages[2].getWidth() + 1; k++) {
                drawRotated270(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y, 0);
                drawRotated90(graphics, bgImages[2], x + k * bgImages[2].getWidth(), y + height, 36);
            }
            for (int k = 0; k < height / bgImages[2].getHeight() + 1; k++) {
                graphics.drawImage(bgImages[2], x + width, y + k * bgImages[2].getHeight(), 24);
                drawRotated180(graphics, bgImages[2], x, y + k * bgImages[2].getHeight(), 0);
            }
            graphics.drawImage(bgImages[0], x, y, 0);
            drawMirrored(graphics, bgImages[0], x + width, y, 24);
            drawRotated180(graphics, bgImages[0], x + width, y + height, 40);
            drawRotated270(graphics, bgImages[0], x, y + height, 36);
            graphics.setClip(0, 0, 240, 320);
        }
        
        // Type values outside 0 to 4 draw only the fill, and this reset covers them too.
        graphics.setClip(0, 0, 240, 320);
    }

    // 绘制文本行
    private void drawTextLines(Graphics graphics, int x, int y, int width, int height, String[] lines) {
        // 设置裁剪区域，限制文本显示范围
        graphics.setClip(x + 5, y + 5, width - 5, height - 10);
        // 遍历每行文本，绘制滚动文本
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            graphics.setColor(16771375); // 设置文字颜色
            // 计算当前行的Y坐标位置（加上滚动偏移和行间距）
            int currentY = y + 5 + cursorX3 + lineIndex * graphics.getFont().getHeight();
            // 绘制文字，居中对齐
            drawWhiteText(lines[lineIndex], x + (width >> 1), currentY, 17, graphics);
        }
        
        // 判断文字是否能完整显示
        if (lines.length * graphics.getFont().getHeight() <= height - 15) {
            // All the text fits when lines × font height ≤ height - 15, and then there is no
            // scroll. For example, 4 lines at 16 pixels is 64, which is ≤ 81 for height 96. An
            // empty array always fits when height is at least 15.
            cursorX3 = 0; // 文字能完整显示，滚动偏移归零
        } else {
            // Otherwise the offset drops one pixel per call. Once it passes -(lines × font
            // height), it jumps to height - 10 so the text enters again from the bottom. With 8
            // lines of 16 pixels in a 96-pixel box, it runs from 0 down to -129 and then restarts
            // at 86. The offset is shared, so every call advances it.
            cursorX3--; // 减少滚动偏移，实现文字上移
            // 当文字完全滚动出显示区域时，重置到初始位置
            if (cursorX3 < -(lines.length * graphics.getFont().getHeight())) {
                cursorX3 = height - 10;
            }
        }
        
        // 恢复裁剪区域到整个画布，为其他绘制操作做准备
        graphics.setClip(0, 0, 240, 320);
    }

    // 绘制滚动文字
    public final void drawScrollingText(Graphics graphics, int x, int y, int width, int height, String[] lines) {
        // Uses the same fit-or-scroll rule as drawTextLines, but keeps its own offset in cueType,
        // so tutorial text and hint text scroll independently.
        graphics.setClip(x + 5, y + 5, width - 5, height - 10);
        
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            graphics.setColor(16771375);
            int currentY = y + 5 + cueType + lineIndex * graphics.getFont().getHeight();
            drawWhiteText(lines[lineIndex], x + (width >> 1), currentY, 17, graphics);
        }
        
        if (lines.length * graphics.getFont().getHeight() <= height - 15) {
            cueType = 0; // 如果所有文字都能显示，不需要滚动
        } else {
            cueType--; // 文字向上滚动
            if (cueType < -(lines.length * graphics.getFont().getHeight())) {
                cueType = height - 10; // 从底部重新开始滚动
            }
        }
        
        graphics.setClip(0, 0, 240, 320);
    }

    // 绘制居中文本
    private static void drawCenteredText(Graphics graphics, int x, int y, int width, int height, String[] lines) {
        // The x, y, width and height arguments are ignored here: the clip rectangle and the centre
        // x of 120 are fixed.
        graphics.setClip(5, 125, 235, 150);
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            drawWhiteText(lines[lineIndex], 120, 125 + scrollY + lineIndex * graphics.getFont().getHeight(), 17, graphics);
        }
        graphics.setClip(0, 0, 240, 320);
    }

    // 绘制高亮框
    private void drawHighlightFrame(Graphics graphics, int x, int y, int width, int height) {
        // Resets the clip so the corners, drawn 3 pixels outside the target, are not cut off by a
        // clip set earlier.
        graphics.setClip(0, 0, 240, 320);
        
        // 加载高亮框图片
        if (xkImage == null) {
            xkImage = loadImage("/our/xk.png");
        }
        
        // 绘制四个角落
        graphics.drawImage(xkImage, x - 3, y - 3, 0); // 左上角
        // The other corners are rotated copies of one image. All of them are offset by -3 from
        // their corner points.
        drawRotated90(graphics, xkImage, x + width - 3, y - 3, 0); // 右上角
        drawRotated180(graphics, xkImage, x + width - 3, y + height - 3, 0); // 右下角
        drawRotated270(graphics, xkImage, x - 3, y + height - 3, 0); // 左下角
    }
}
