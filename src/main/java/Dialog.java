/*
 * Draws two kinds of panel screen at a fixed panel size: a picture gallery with a caption below
 * it, and a bordered dialog with a list of lines and button labels in its corners. wrapText breaks
 * text into lines. It also records the line count that scroll uses to bound scrollOffset, so
 * wrapText must run on the current text before scroll's limit means anything. drawDialog reads
 * scrollOffset, which scroll moves one line per call. drawGallery keeps its own caption offset in
 * scrollY and advances it on each draw. Both drawing methods finish with the clip reset to the
 * whole panel.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Dialog {

    private final Font font = Font.getFont(0, 0, 8);

    private final int lineHeight = font.getHeight();
    private int panelWidth;
    private int panelHeight;

    public int scrollOffset;
    private int lineCount;
    private static int alpha = 153;
    private static int red = 0x00;
    private static int green = 0x21;
    private static int blue = 0x66;
    /**
     * Packs the components as ARGB, with alpha 153 in the top byte and green 0x21 and blue 0x66
     * below it, giving 0x99002166.
     */
    public static int backgroundColor = alpha << 24 | green << 8 | blue;
    private int scrollY;

    public Dialog(int width, int height) {
        panelWidth = width;
        panelHeight = height;
    }

    public final void drawGallery(Graphics g, Image[] pictures, String info, int picker, int rows, boolean leb) {
        // The last picture is the selection marker, so only the first left pictures are gallery
        // entries.
        int left = pictures.length - 1;

        int[] imgNumByLine = new int[rows];//  每行图片数量

        // Each row gets left / rows pictures, except that the last row gets the remainder when
        // there is one. With 6 entries and 2 rows, both rows hold 3.
        for (int i = 0; i < rows; i++) {
            if (i == rows - 1) {
                imgNumByLine[i] = left % rows == 0 ? left / rows : left % rows;
            } else {
                imgNumByLine[i] = left / rows;
            }
        }
        int posX;
        // Centres the block of rows, with 10-pixel gaps between rows, in the top three fifths of
        // the panel.
        int posY = (panelHeight * 3 / 5 - pictures[0].getHeight() * rows - (rows - 1) * 10) / 2;//  获取绘制图片的起始位置
        posX = posY;//  说明区域额外下移一个起始位置的距离

        if (pictures.length == 1) {
            g.drawImage(pictures[0], panelWidth >> 1, posY, Graphics.HCENTER | Graphics.TOP);//  绘制图片
        } else {
            int space = 0;
            for (int i = 0; i < rows; i++) {
                // Spreads n pictures with n+1 equal gaps. A 360-wide panel with three 60-wide
                // pictures gives gaps of 45 and x positions of 45, 150 and 255.
                space = (panelWidth - imgNumByLine[i] * pictures[0].getWidth()) / (imgNumByLine[i]
                        + 1);//  获取每张图片之间的空白间隙
                for (int j = 0; j < imgNumByLine[i]; j++) {
                    // The picture index is row * (left / rows) + column. The entry equal to picker
                    // also gets the marker drawn 2 pixels up and to the left of it. 0x14 is TOP |
                    // LEFT.
                    if (i * (left / rows) + j == picker) {
                        g.drawImage(pictures[i * (left / rows) + j], space + (space + pictures[0].getWidth()) * j, posY
                                + (10 + pictures[0].getHeight()) * i, 0x14);//  绘制第i*(left/rows)+j张图片
                        //  选择图标
                        g.drawImage(pictures[pictures.length - 1], space - 2 + (space + pictures[0].getWidth()) * j,
                                posY - 2 + (10 + pictures[0].getHeight()) * i, 0x14);
                    } else {
                        g.drawImage(pictures[i * (left / rows) + j], space + (space + pictures[0].getWidth()) * j, posY
                                + (10 + pictures[0].getHeight()) * i, 0x14);// *10为两行图片中间间隔10
                    }
                }
            }
        }
        posY += (10 + pictures[0].getHeight()) * rows;//  调整图片绘制的起始位置
        // The caption box starts posX below the pictures and stops 30 pixels above the panel
        // bottom.
        ScreenUtil.fillAndDraw(g, backgroundColor, 0, posY + posX, panelWidth, panelHeight - (posY + posX + 30));//  绘制背景色
        //  绘制说明文字
        String[] content = wrapText(info, panelWidth - 15, font, '|');//  获取换行后的子串数组
        // Insets the clip 3 pixels at the top and bottom of the box, so scrolled lines are cut at
        // its edges.
        g.setClip(0, posY + posX + 3, panelWidth, panelHeight - (posY + posX + 30) - 6);
        g.setColor(0xffffff);
        for (int i = 0; i < content.length; i++) {
            g.drawString(content[i], panelWidth >> 1, posY + posX + 3 + scrollY + i * lineHeight, Graphics.HCENTER
                    | Graphics.TOP);
        }
        g.setClip(0, posY + posX + 3, panelWidth, panelHeight - (posY + posX + 30) - 6);
        g.setClip(0, 0, panelWidth, panelHeight);//  设置绘制区域
        // Height is measured with the Graphics' current font. Text that fits with 15 pixels to
        // spare stays still. Otherwise it rises one pixel per call, and once it is entirely above
        // the box it restarts at the box height minus 10.
        if (content.length * g.getFont().getHeight() <= panelHeight - (posY + posX + 30) - 15) {
            scrollY = 0;
        } else {
            scrollY--;
            if (scrollY < -(content.length * g.getFont().getHeight())) {
                scrollY = panelHeight - (posY + posX + 30) - 10;
            }
        }

    }

    /**
     * The panel fills x, y, width, height inside a two-pixel white border, with the lines centred
     * on it and the button labels in its bottom corners. buttonMode 0 and 3 draw the same labels,
     * and values other than 0 to 3 draw none.
     */
    public final void drawDialog(Graphics g, int x, int y, int width, int height, String[] listContent, boolean viewHomePrompt, boolean extraFlag, int buttonMode) {
        g.setColor(-1);
        g.drawRect(x - 1, y - 1, width + 2, height + 2);
        g.drawRect(x - 2, y - 2, width + 4, height + 4);
        ScreenUtil.fillAndDraw(g, backgroundColor, x, y, width, height);
        // Clipping one line height short of the bottom keeps scrolled text out of the row where
        // the button labels are drawn.
        g.setClip(x, y, width, height - lineHeight);
        g.setColor(0xffffff);
        for (int i = 0; i < listContent.length; i++) {
            // scrollOffset, moved by scroll, shifts all lines up together.
            g.drawString(listContent[i], x + width / 2, y + scrollOffset + i * lineHeight, Graphics.HCENTER | Graphics.TOP);
        }
        g.setClip(x, y, width, height);
        if (buttonMode == 0) {
            g.drawString("确定", x, y + height, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("返回", x + width, y + height, Graphics.RIGHT | Graphics.BOTTOM);
            g.setColor(0xffffff);
        } else if (buttonMode == 1) {
            g.drawString("确定", x, y + height, Graphics.LEFT | Graphics.BOTTOM);
        } else if (buttonMode == 2) {
            g.drawString("重试", x, y + height, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("取消", x + width, y + height, Graphics.RIGHT | Graphics.BOTTOM);
        } else if (buttonMode == 3) {
            g.drawString("确定", x, y + height, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("返回", x + width, y + height, Graphics.RIGHT | Graphics.BOTTOM);
        }
        g.setClip(0, 0, panelWidth, panelHeight);
    }

    /**
     * Builds lines from left to right. A separator c ends a line and is dropped, and each further
     * separator in a run gives one empty line. Otherwise a line grows one character at a time
     * until the next character would push its width past width. Every pass consumes at least one
     * character. With a wide limit, "ab|cd" gives "ab" and "cd", and "|ab" gives "" and "ab". A
     * trailing separator adds no empty line, and an empty string gives no lines.
     */
    public final String[] wrapText(String string, int width, Font font, char c) {
        String[] ret = null;
        Vector content = new Vector();
        int a = 0;
        int b = string.length();
        int offset = 1;
        lineCount = 0;//  总行数
        while (a < b) {
            lineCount++;//  行数加一
            if (string.charAt(a) == c) {
                content.addElement("");//  添加空串
                a += 1;
            } else {
                boolean addLine = false;
                for (offset = 1; a + offset < b; offset++) {
                    if (string.charAt(a + offset) == c) {
                        content.addElement(string.substring(a, a + offset));
                        a += offset + 1;
                        addLine = true;
                        break;
                    } else if (font.charsWidth(string.toCharArray(), a, offset + 1) > width) {
                        content.addElement(string.substring(a, a + offset));
                        a += offset;
                        addLine = true;
                        break;
                    }
                }
                if (!addLine) {
                    content.addElement(string.substring(a));
                    break;
                }
            }
        }
        // Adds 5 to the number of lines produced; scroll uses this total for its lower bound.
        lineCount += 5;
        ret = new String[content.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (String) content.elementAt(i);
        }
        return ret;
    }

    private static boolean isEqual(int a, int b) {
        if (a == b) {
            return true;
        }
        return false;
    }

    /**
     * Codes -1 or 50 move the text down one line until scrollOffset reaches 0. Codes -2 or 56 move
     * it up while scrollOffset is above -(lineCount * lineHeight - panelHeight / 2). With
     * lineCount 12, lineHeight 20 and panelHeight 360, the bound is -60, reached in three steps
     * from 0.
     */
    public final void scroll(int a) {
        if (isEqual(a, -1) || isEqual(a, 50)) {
            if (scrollOffset < 0) {
                scrollOffset += lineHeight;
            }
        }
        if (isEqual(a, -2) || isEqual(a, 56)) {
            if (scrollOffset > (-(lineCount * lineHeight - panelHeight / 2))) {
                scrollOffset -= lineHeight;
            }
        }
    }
}
