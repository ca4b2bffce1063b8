/*
 * Draws the game's 240×320 screens: a centred item panel, the main menu, the shop page and the
 * skill page. Images are loaded through loadImage, which returns null on failure. The panel loads
 * its images lazily on first paint. The initMainView and initShopView methods load each view's
 * images, set the flags inOpenAnim, inBuyAnim and battleView, and reset currentItemIndex. Each
 * paint method clears the screen to black and returns early while its images are still null.
 * Digits come from a horizontal strip of ten glyphs and are drawn one clipped cell at a time.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主画布类，负责界面绘制与图片资源加载
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    /** 当前游戏状态 */
    public byte state = 0;
    /** 游戏MIDlet主类 */
    private static BallMIDlet midlet;
    /** 游戏主线程 */
    private Thread gameThread;
    private static boolean inputLocked;
    /** 当前选中的游戏阶段 */
    private byte currentLevel;
    /** 当前选中的商品 */
    private ShopData selectedItem;
    private boolean enabled;
    /** 编辑框显示的文本 */
    private String helpText;
    /** 标签文本数组 */
    private String[] textLabels = new String[4];
    /** 界面渲染器 */
    public Actor renderer;
    /** 面板边框图像数组 */
    public Image[] itemImages;
    /** 面板顶部标签图的偏移序号（每格16像素） */
    private int framesPassed;
    /** 面板顶部标签图的边距 */
    private int codeMargin = 20;
    /** 面板内框宽度 */
    int paragraphWidth = 160;
    /** 面板像素宽度 */
    private int dialogWidth;
    /** 面板像素高度 */
    private int dialogHeight;
    /** 菜单背景图 */
    public Image futurama;
    /** 数字图片（0-9横排） */
    public Image digitsImage;
    /** 菜单选择图片 */
    public Image[] skillImages;
    /** 商店菜单图片 */
    private Image[] lvQiu;
    /** 当前选中的菜单项索引 */
    private int currentItemIndex;
    /** 面板中当前选中的按钮索引 */
    public int itemIndex;
    /** 面板中的道具按钮图片 */
    public Image[] buttonImages;
    /** 为真时显示购买按钮，否则显示确认按钮 */
    public boolean isHolding;
    /** 各按钮显示的数量 */
    public int[] digitValues;
    /** 道具名称 */
    public String[] itemNames;
    /** 面板底部按钮图片 */
    private Image[] bubbles;
    /**
     * Set true by initMainView and false by initShopView, so it is always the opposite of
     * inBuyAnim after either call.
     */
    private boolean inOpenAnim;
    /** 购买菜单项 */
    private String[] buyMenuItems;
    private boolean inBuyAnim;
    /** 商店界面图片 */
    private Image[] shopImages;
    /** 商店说明文本 */
    private String[] coinPackTexts;
    /**
     * Cleared by initMainView; initShopView leaves it unchanged.
     */
    private boolean battleView;


    /**
     * 在屏幕中央绘制道具面板：边框、顶部标签、道具按钮及其数量、选中框、内框和底部按钮
     * @param g 图形上下文
     */
    public final void paintPanel(Graphics g) {

        // Resets the clip to the full 240×320 screen, because earlier drawing may have left a
        // narrower clip.
        g.setClip(0, 0, 240, 320);

        int mHeight = dialogHeight;
        int mWidth = dialogWidth;
        // Centres the panel, e.g. dialogWidth 200 gives x = (240 - 200) >> 1 = 20; y is centred
        // the same way.
        int x = 0 + ((240 - mWidth) >> 1);  // 水平居中
        int y = 0 + ((320 - mHeight) >> 1);  // 垂直居中

        int width = mWidth;
        // Takes 18 px off the bottom; the bubble buttons are drawn starting at y + height, just
        // below the framed area.
        int height = mHeight - 18;

        // 初始化图像
        if (itemImages == null) {
            // Loaded once and kept. Every entry must load, because the drawing below calls
            // getWidth/getHeight on them without checking for null.
            itemImages = new Image[6];
            itemImages[0] = loadImage("/our/sk0.png");
            itemImages[1] = loadImage("/our/sk1.png");
            itemImages[2] = loadImage("/our/sk3.png");
            itemImages[3] = loadImage("/our/bt6.png");
            itemImages[4] = loadImage("/our/bk.png");
            itemImages[5] = loadImage("/our/sk2.png");
        }

        if (buttonImages == null) {
            buttonImages = new Image[4];
            for (int i = 0; i < buttonImages.length; i++) {
                // Builds paths jn0.png to jn3.png. Each of the four buttons is paired with
                // digitValues[i], so digitValues needs at least four entries.
                buttonImages[i] = loadImage("/shop/daoju/jn" + i + ".png");
            }
        }

        if (digitsImage == null) {
            digitsImage = loadImage("/shop/sz1.png");
        }

        // 顶部横条
        for (int i = 0; i < width / itemImages[0].getWidth(); i++) {
            // The clip starts 10 px right of x, so the top bar never covers the left edge. The
            // tile count is the panel width divided by the tile width.
            g.setClip(x + 10, y, width - 10, height);
            g.drawImage(itemImages[0], x + i * 24, y, 0);
        }

        // 标题栏
        g.setClip(x, y, width, height);
        g.drawImage(itemImages[1], x, y, 0);
        // Transform 2 in drawMirrored is Sprite.TRANS_MIRROR. Anchor 24 is TOP|RIGHT, so the
        // flipped title corner sits flush with the right edge.
        drawMirrored(g, itemImages[1], x + width, y, 24);

        // 面板底色
        g.setColor(0x482730);
        // Fills below the title image. The fill runs past y + height, but the current clip cuts it
        // at the panel's framed height.
        g.fillRect(x, y + itemImages[1].getHeight(), width, height);

        g.setClip(x, y + itemImages[1].getHeight(), width, height);
        // Anchor 40 is BOTTOM|RIGHT, placing this image in the bottom-right corner of the framed
        // area.
        g.drawImage(itemImages[2], x + width, y + height, 40);

        // 左右纵边
        g.setClip(x, y, width, height);
        // Draws one extra tile to cover the remainder, e.g. height 182 with 20-px tiles draws 10
        // tiles, and the clip trims the overflow.
        for (int i = 0; i < height / itemImages[4].getHeight() + 1; i++) {
            g.drawImage(itemImages[4], x, y + itemImages[1].getHeight() + i * itemImages[4].getHeight(), 0);
            g.drawImage(itemImages[4], x + width, y + itemImages[1].getHeight() + i * itemImages[4].getHeight(), 24);
        }

        // 底边（纵边图旋转90度）
        for (int i = 0; i < width / itemImages[4].getHeight() + 1; i++) {
            // The vertical edge tile is turned by transform 5 (Sprite.TRANS_ROT90), so it steps by
            // the tile's height, which becomes its width. Anchor 36 (BOTTOM|LEFT) keeps it just
            // inside the bottom edge.
            drawRotated90(g, itemImages[4], x + i * itemImages[4].getHeight(), y + height, 36);
        }

        // 底部两角
        g.drawImage(itemImages[5], x, y + height, 36);
        // Bottom corners: the left image at BOTTOM|LEFT, and its mirror at BOTTOM|RIGHT.
        drawMirrored(g, itemImages[5], x + width, y + height, 40);


        // 顶部标签，按偏移序号显示其中16像素高的一格
        g.setClip(x + (width - itemImages[3].getWidth() >> 1), y + (itemImages[0].getHeight() - codeMargin), itemImages[3].getWidth(), 16);
        // Shifts the tab image up by framesPassed × 16 px, e.g. framesPassed 2 moves it up 32 px
        // and shows its third row. Anchor 17 is TOP|HCENTER.
        g.drawImage(itemImages[3], x + (width >> 1), y + (itemImages[0].getHeight() - codeMargin - (framesPassed << 4)), 17);
        // Restores the full clip so that the button icons are not cut by the tab window.
        g.setClip(0, 0, 240, 320);

        // 按钮：绘制图标及数量
        for (int i = 0; i < buttonImages.length; i++) {
            // 绘制图标
            int itemX = x + width / buttonImages.length * i + (width / buttonImages.length - buttonImages[i].getWidth() >> 1);
            // The width is split into equal slots and each icon is centred in its slot. For
            // example, width 200 with 4 buttons gives 50-px slots, and a 32-px icon lands at x +
            // 50·i + 9. The shift binds after the subtraction. The count that follows is
            // right-aligned to the icon's right edge by subtracting its digit count times one
            // glyph width.
            g.drawImage(buttonImages[i], itemX, y + 26, 0);

            // 在图标右下角绘制数量
            drawNumber(g, digitValues[i], digitsImage, itemX + buttonImages[i].getWidth() - digitCount(digitValues[i]) * (digitsImage.getWidth() / 10), y + 26 + buttonImages[i].getHeight() - digitsImage.getHeight());
        }

        // 选中按钮的外框
        drawHighlightFrame(g, x + width / buttonImages.length * itemIndex + (width / buttonImages.length - buttonImages[itemIndex].getWidth() >> 1),
                           y + 30 - 4, buttonImages[itemIndex].getWidth(), buttonImages[itemIndex].getHeight());

        // 内框
        drawPanelFrame(g, x + 8, y + 60, paragraphWidth, 120, 0);

        // Resets the clip again after the inner frame is drawn.
        g.setClip(0, 0, 240, 320);
        // 底部按钮
        if (bubbles == null) {
            // Lazily loads the bubble background and its confirm, back and buy labels once.
            bubbles = new Image[4];
            bubbles[0] = loadImage("/our/xk1.png");
            bubbles[1] = loadImage("/our/xk_qr.png");
            bubbles[2] = loadImage("/our/xk_fh.png");
            bubbles[3] = loadImage("/our/xk_gm.png");
        }

        g.drawImage(bubbles[0], x, y + height, 0);
        // Mirrors the same bubble background so that it is flush with the panel's right edge.
        drawMirrored(g, bubbles[0], x + width - bubbles[0].getWidth(), y + height, 0);

        // 左按钮：购买或确认；右按钮：返回
        if (isHolding) {
                // isHolding chooses the buy label over the confirm label; either is centred over
                // the left bubble with HCENTER|TOP.
                g.drawImage(bubbles[3], x + (bubbles[0].getWidth() >> 1), y + height + 2, Graphics.HCENTER | Graphics.TOP);
        } else {
        g.drawImage(bubbles[1], x + (bubbles[0].getWidth() >> 1), y + height + 2, Graphics.HCENTER | Graphics.TOP);
        }
    // The back label is always drawn, centred over the right bubble.
    g.drawImage(bubbles[2], x + width - (bubbles[0].getWidth() >> 1), y + height + 2, Graphics.HCENTER | Graphics.TOP);
}

    /**
     * 初始化主菜单视图
     */
    public final void initMainView() {
        battleView = false;
        inBuyAnim = false;
        inOpenAnim = true;
        // Clearing shopImages makes the shop and skill pages return early until their images are
        // loaded again.
        shopImages = null;

        // 加载背景图片
        futurama = loadImage("/new_man/men_name_3.png");

        // 加载菜单选择图片
        skillImages = new Image[2];
        skillImages[0] = loadImage("/our/cdxz0.png");
        skillImages[1] = loadImage("/our/cdxz1.png");

        // 根据buyMenuItems数组长度创建对应的图像数组
        lvQiu = new Image[buyMenuItems.length];
        // The array is sized by buyMenuItems.length, so buyMenuItems must be non-null with at
        // least two entries; only the first two slots are filled.
        lvQiu[0] = loadImage("/our/shopmenu0.png");
        lvQiu[1] = loadImage("/our/shopmenu1.png");

        // 初始化当前选中的项目索引为0
        currentItemIndex = 0;
    }

    /**
     * 绘制主菜单视图
     * @param g 游戏图形上下文
     */
    private void paintMainView(Graphics g) {
        // Clears the whole screen to black, so an early return leaves a blank screen.
        g.setClip(0, 0, 240, 320);
        g.setColor(0x000000); // 设置背景色为黑色
        g.fillRect(0, 0, 240, 320); // 填充整个屏幕

        // 如果必要的图像资源未加载，则返回
        if (lvQiu == null ||
            lvQiu[0] == null || lvQiu[1] == null ||
            skillImages == null ||
            skillImages[0] == null || skillImages[1] == null) {
            // Returns if any menu image failed to load; futurama is not checked here.
            return;
        }

        // 绘制背景图
        g.drawImage(futurama, 0, 0, 0);

        // 绘制游戏选项列表
        drawItemList(g, 240 - skillImages[0].getWidth(), 51, 219, 2, 0);

        // 绘制按钮
        drawCornerButtons(g, true, true);
    }

    /**
     * 初始化商店视图
     */
    public final void initShopView() {
        inOpenAnim = false;
        // The reverse of initMainView's flags; battleView keeps its previous value.
        inBuyAnim = true;

        // 加载背景图片
        futurama = loadImage("/new_man/men_name_3.png");

        // 加载商店界面图片
        shopImages = new Image[1];
        // The shop page uses a single image; currentItemIndex restarts at 0 and selects the text
        // from coinPackTexts.
        shopImages[0] = loadImage("/shop/mshop0.png");

        // 初始化当前选中的项目索引为0
        currentItemIndex = 0;
    }

    /**
     * 绘制商店视图
     * @param g 游戏图形上下文
     */
    private void paintShopView(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0x000000); // 设置背景色为黑色
        g.fillRect(0, 0, 240, 320); // 填充整个屏幕

        // 如果必要的图像资源未加载，则返回
        if (futurama == null || shopImages == null || shopImages[0] == null) {
            // The shop page also needs futurama, unlike the main view's check.
            return;
        }

        // 绘制背景图
        g.drawImage(futurama, 0, 0, 0);

        // 绘制商店界面
        renderer.drawInfoPage(g, shopImages, coinPackTexts[currentItemIndex], currentItemIndex, 1, true);

        // 绘制按钮
        drawCornerButtons(g, true, true);
    }

    /**
     * 绘制技能视图
     * @param g 游戏图形上下文
     */
    private void paintBattleView(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0x000000); // 设置背景色为黑色
        g.fillRect(0, 0, 240, 320); // 填充整个屏幕

        // 如果必要的图像资源未加载，则返回
        if (futurama == null || shopImages == null || shopImages[0] == null ||
            shopImages[1] == null || shopImages[2] == null || shopImages[3] == null || shopImages[4] == null) {
            // The skill page draws only when futurama and at least five shop images are present.
            return;
        }

        // 绘制背景图
        g.drawImage(futurama, 0, 0, 0);

        // 绘制技能说明界面
        renderer.drawInfoPage(g, shopImages, itemNames[currentItemIndex] + "（游戏中按#号键进入使用技能界面）", currentItemIndex, 2, true);

        // 绘制按钮
        drawCornerButtons(g, true, true);
    }

    /**
     * 绘制数字到指定位置
     * @param g 游戏图形上下文
     * @param number 要绘制的数字
     * @param image 数字图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     */
    public static void drawNumber(Graphics g, int number, Image image, int x, int y) {
        // The strip holds ten equal glyph cells, so one glyph is a tenth of the image width.
        int digitWidth = image.getWidth() / 10;
        int digitHeight = image.getHeight();

        String numberStr = number + ""; // 将数字转换为字符串
        // Each glyph is drawn by clipping to cell `position` and shifting the strip left by c
        // cells. For example, digit 7 at position 1 with 8-px glyphs is clipped to x+8, and the
        // strip is drawn at x-48, which puts glyph 7 at x+8.
        int position = 0;

        // 如果是负数，绘制负号
        if (number < 0) {
            g.setClip(0, 0, 240, 320);
            g.setColor(0, 255, 0); // 绿色
            // The minus sign is drawn as green text 5 px above the digits, not taken from the
            // strip.
            g.drawString("-", x, y - 5, 0);
        }

        // 遍历每个数字字符并绘制
        for (int i = 0; i < numberStr.length(); i++) {
            // 设置绘制裁剪区域
            g.setClip(x + position * digitWidth, y, digitWidth, digitHeight);

            // 获取当前数字字符对应的索引
            final int c = numberStr.charAt(i) - 48;

            // 绘制对应的数字图片
            g.drawImage(image, x + (position - c) * digitWidth, y, 0);

            position++; // 移动到下一个位置
        }
        // Restores the full-screen clip so that callers can keep drawing without resetting it.
        g.setClip(0, 0, 240, 320); // 恢复裁剪区域为整个屏幕
    }

    /**
     * 绘制镜像图片
     * @param g 游戏图形上下文
     * @param image 要绘制的图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     * @param anchor 绘制锚点
     */
    public static void drawMirrored(Graphics g, Image image, int x, int y, int anchor) {
        // 以水平翻转方式绘制图片
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 2, x, y, anchor);
    }

    /**
     * 绘制180度旋转的图片
     * @param g 游戏图形上下文
     * @param image 要绘制的图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     * @param anchor 绘制锚点
     */
    private static void drawRotated180(Graphics g, Image image, int x, int y, int anchor) {
        // 以180度旋转方式绘制图片
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 3, x, y, anchor);
    }

    /**
     * 绘制270度旋转的图片
     * @param g 游戏图形上下文
     * @param image 要绘制的图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     * @param anchor 绘制锚点
     */
    private static void drawRotated270(Graphics g, Image image, int x, int y, int anchor) {
        // 以270度旋转方式绘制图片
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 6, x, y, anchor);
    }

    /**
     * 绘制90度旋转的图片
     * @param g 游戏图形上下文
     * @param image 要绘制的图片
     * @param x 绘制的X坐标
     * @param y 绘制的Y坐标
     * @param anchor 绘制锚点
     */
    private static void drawRotated90(Graphics g, Image image, int x, int y, int anchor) {
        // 以90度旋转方式绘制图片
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 5, x, y, anchor);
    }

    /**
     * 加载图片资源
     * @param url 图片资源路径
     * @return 加载的图片对象，失败返回null
     */
    public static Image loadImage(String url) {
        Image image = null;
        try {
            // Any exception from createImage is caught, a message is printed, and null is
            // returned; callers must handle a null image.
            image = Image.createImage(url);
        } catch (Exception e) {
            // 加载失败时输出错误信息
            System.out.println("加载失败：" + url);
        }
        return image;
    }

}
