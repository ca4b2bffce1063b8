/*
 * Draws a ball game's play screen and its level map on a 240x320 canvas, and steps a horizontal
 * slide animation whose end triggers engine state changes. updateTransition moves ballCount2 two
 * pixels per call toward 0 or toward minus the width of ldImages[0], copies it into
 * engine.slideOffset, and when the end is reached runs the action coded in pendingAction.
 * paintGame first refreshes the target ball in dialog through selectBall, then lays out the table,
 * the bottom bar, avatars and name plates relative to a horizontal offset. drawLevel draws map
 * nodes from pocketCoords around the current index cameraY, shifting the Graphics origin while
 * drawing and undoing the shift before the fixed-position title panel and hint box.
 */
import com.tencent.mbox.cp.InfoListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布类
 * 处理游戏界面的显示
 */
public final class GameCanvas extends Canvas implements InfoListener, Runnable, CommandListener {
    /**
     * When 1, drawLevel shows its fixed closing hint instead of the per-level hintLines.
     */
    public byte state = 0;
    
    // 游戏核心引用
    private static BallMIDlet midlet;
    private GameEngine engine;        // 游戏引擎
    private Thread gameThread;
    
    // 游戏状态变量
    private static String playerName = "玩家"; // 玩家名称
    private byte phase;
    private static byte screenId;            // 屏幕ID
    
    private ShopData currentItem;
    private boolean paused;
    private String text;
    private String title;
    private String adNameB;
    
    /**
     * Chooses drawMaleAvatar over drawSideAvatar in both paintGame and drawLevel.
     */
    public boolean isMale = false;
    public Image[] skinImages;
    /**
     * Selects which 16-pixel-high row of skinImages[3] drawPanel2 shows.
     */
    private int frameIndex;
    /**
     * Subtracted from the header height to place the frame strip in drawPanel2.
     */
    private int margin = 20;
    
    /**
     * Incremented when action 5 finishes a slide in either direction.
     */
    public int selectedItem2;
    public String[] hintLines;
    
    // 图形资源
    public Image lookImage;
    public Image background;          // 背景图片
    /**
     * Used to wrap the closing hint to 220 pixels in drawLevel.
     */
    static Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, 0, 8);
    
    /**
     * Row index into the 12-pixel rows of mzImage; values below 5 also pick the front avatar over
     * the side one.
     */
    public int animFrame;
    public Image panelImage;
    private Image rwmkImage;
    private Image mzImage;
    private Image tableImage;             // 桌子图片资源
    public Image[] ldImages;
    private Image[] buttonImages3;
    
    /**
     * While true, updateTransition slides ballCount2 up toward 0; it is cleared in the same call
     * that runs the pending action.
     */
    public boolean isNetworkBusy;
    /**
     * While true, the slide runs down toward minus the width of ldImages[0]; isNetworkBusy is
     * tested first, so it wins when both are set.
     */
    public boolean isShowingRank;
    
    /**
     * Current slide offset in pixels, kept between minus the width of ldImages[0] and 0 by
     * updateTransition and copied into engine.slideOffset.
     */
    public int ballCount2;
    /**
     * Code of the engine step to run when a slide ends, 0 for none; the upward slide accepts 1, 2,
     * 5, 7, 10, 12 and 13, the downward one 3, 4, 5, 6, 8, 9, 11, 12 and 13, and any other code is
     * ignored.
     */
    public int pendingAction;
    
    /**
     * Holds a ball from engine.balls whose image is drawn at both ends of the bottom bar;
     * selectBall only overwrites it, so with no match it keeps the previous ball.
     */
    private AssetLoader dialog;            // 当前目标球
    private Image[] mapImages;             // 地图图片
    /**
     * Every index divisible by 4 is a large, lockable node drawn with mapImages[1]; the others are
     * small nodes drawn with noseImages.
     */
    private int[][] pocketCoords;          // 各关卡在地图上的坐标
    public int cameraY;                    // 当前关卡
    
    /**
     * Number of leading map nodes drawn as passed; the hint box also compares it with cameraY - 1.
     */
    private int fadeOut;
    private Image[] eyeImages;
    private Image[] noseImages;
    private Image hairstyleImage;
    private Image lockImage;               // 锁图片
    
    // UI布局
    public int lineScroll;
    /**
     * Width and height of the hint box at the bottom of the level map.
     */
    int panelWidth;
    int panelHeight2;

    /**
     * 更新转场动画状态
     */
    public final void updateTransition() {
        if (isNetworkBusy) {
            // Example: from -25 the offset goes -23, ..., -1, then +1; the next call sees +1,
            // snaps it to 0, and only then runs the action.
            if (ballCount2 < 0) {
                ballCount2 += 2;
            } else {
                if (ballCount2 != 0) {
                    ballCount2 = 0;
                }
            }
            
            // Written on every call, including the last one, so the engine always sees the offset
            // that was just reached.
            engine.slideOffset = ballCount2;
            
            if (ballCount2 == 0) {
                // 处理转场完成事件
                switch(pendingAction) {
                    case 1:
                        pendingAction = 0;
                        engine.changeState((byte) 9, (byte) 8);
                        engine.turnReady = true;
                        break;
                    case 2:
                        pendingAction = 0;
                        engine.changeState((byte) 7, (byte) 8);
                        break;
                    case 5:
                        pendingAction = 0;
                        selectedItem2++;
                        engine.status = 11;
                        break;
                    case 7:
                        engine.players[1].active = false;
                        engine.players[0].active = true;
                        engine.messageId = 43;
                        engine.nextScreen = 9;
                        engine.changeState((byte) 11, (byte) 8);
                        engine.turnReady = true;
                        break;
                    case 10:
                        // Case 10 makes players[0] the first player and gives it the turn with
                        // message 43; case 11 below mirrors it for players[1] with message 44.
                        GameEngine.firstPlayer = engine.players[0];
                        (GameEngine.secondPlayer = engine.players[1]).active = false;
                        GameEngine.firstPlayer.active = true;
                        engine.players[0].active = true;
                        engine.players[1].active = false;
                        engine.messageId = 43;
                        engine.nextScreen = 9;
                        engine.changeState((byte) 11, (byte) 12);
                        engine.turnReady = true;
                        engine.turnLocked = false;
                        break;
                    case 12:
                        engine.nextScreen = 9;
                        engine.changeState((byte) 11, (byte) 8);
                        engine.turnReady = true;
                        break;
                    case 13:
                        engine.nextScreen = 7;
                        engine.changeState((byte) 11, (byte) 8);
                        break;
                }
                
                // Clearing the flag ends the slide so the action cannot run twice; the return
                // skips the other branch for this frame.
                isNetworkBusy = false;
                return;
            }
        } else {
            if (isShowingRank) {
                // Slides down to minus the width of ldImages[0], the same width paintGame uses to
                // place the table.
                if (ballCount2 > -ldImages[0].getWidth()) {
                    ballCount2 -= 2;
                } else {
                    // Any value at or past the target is snapped to exactly minus the width, so
                    // odd widths still meet the equality test; width 25 gives 0, -2, ..., -24,
                    // -26, then -25.
                    if (ballCount2 != ldImages[0].getWidth()) {
                        ballCount2 = -ldImages[0].getWidth();
                    }
                }
                
                engine.slideOffset = ballCount2;
                
                if (ballCount2 == -ldImages[0].getWidth()) {
                    switch(pendingAction) {
                        case 3:
                            pendingAction = 0;
                            engine.changeState((byte) 6, (byte) 8);
                            engine.resetRound();
                            break;
                        case 4:
                            pendingAction = 0;
                            engine.nextScreen = 6;
                            engine.resetRound();
                            engine.changeState((byte) 11, (byte) 8);
                            break;
                        case 5:
                            pendingAction = 0;
                            selectedItem2++;
                            engine.status = 11;
                            break;
                        case 6:
                            // Besides the round, case 6 also resets the table and both players
                            // before returning to screen 6 through state 11.
                            engine.resetTable();
                            engine.resetPlayers();
                            engine.nextScreen = 6;
                            engine.resetRound();
                            engine.changeState((byte) 11, (byte) 8);
                            break;
                        case 8:
                            engine.players[0].active = false;
                            engine.players[1].active = true;
                            engine.messageId = 44;
                            engine.nextScreen = 9;
                            engine.changeState((byte) 11, (byte) 8);
                            engine.turnReady = true;
                            break;
                        case 9:
                            engine.nextScreen = 6;
                            engine.resetRound();
                            engine.changeState((byte) 6, (byte) 8);
                            break;
                        case 11:
                            GameEngine.firstPlayer = engine.players[0];
                            (GameEngine.secondPlayer = engine.players[1]).active = true;
                            GameEngine.firstPlayer.active = false;
                            engine.players[1].active = true;
                            engine.players[0].active = false;
                            engine.messageId = 44;
                            engine.nextScreen = 9;
                            engine.changeState((byte) 11, (byte) 12);
                            engine.turnReady = true;
                            engine.turnLocked = false;
                            break;
                        case 12:
                            engine.nextScreen = 9;
                            engine.changeState((byte) 11, (byte) 8);
                            engine.turnReady = true;
                            break;
                        case 13:
                            engine.nextScreen = 7;
                            engine.changeState((byte) 11, (byte) 8);
                            break;
                    }
                    
                    isShowingRank = false;
                }
            }
        }
    }

    /**
     * 根据当前游戏状态选择球体
     */
    private void selectBall(int player) {
        // 遍历所有球体，根据游戏状态和玩家身份选择球体
        for (int i = 0; i < engine.ballCount; i++) {
            // Balls are scanned in index order, so the lowest on-table index that matches the
            // player's rule becomes the target.
            if (engine.balls[i].onTable) {
                switch (engine.gameType) {
                    case 2:
                        // Index 0 never matches by group here; a player whose ballGroup is 3 also
                        // matches index 8 directly.
                        if (i != 0 && engine.balls[i].group == engine.players[player].ballGroup) {
                            dialog = engine.balls[i];
                            return;
                        }
                        if (engine.players[player].ballGroup == 3 && i == 8) {
                            dialog = engine.balls[i];
                            return;
                        }
                        break;
                    case 3:
                        switch (engine.ruleType) {
                            case 1:
                                if (i != 0 && engine.balls[i].group == engine.players[player].ballGroup) {
                                    dialog = engine.balls[i];
                                    return;
                                }
                                if (engine.players[player].ballGroup == 3 && i == 8) {
                                    dialog = engine.balls[i];
                                    return;
                                }
                                break;
                            case 2:
                                // With ruleType 2 any on-table ball of the player's group matches,
                                // index 0 included.
                                if (engine.balls[i].group == engine.players[player].ballGroup) {
                                    dialog = engine.balls[i];
                                    return;
                                }
                                break;
                            case 3:
                                // Here ballGroup holds a ball index, not a group: ballGroup 3
                                // selects balls[3] while it is on the table.
                                if (i == engine.players[player].ballGroup) {
                                    dialog = engine.balls[i];
                                    return;
                                }
                                break;
                        }
                        break;
                    case 4:
                        // Same rule as ruleType 2, with no index excluded.
                        if (engine.balls[i].group == engine.players[player].ballGroup) {
                            dialog = engine.balls[i];
                            return;
                        }
                        break;
                    case 5:
                        // Same index rule as ruleType 3: ballGroup is compared with the ball's
                        // position in the array.
                        if (i == engine.players[player].ballGroup) {
                            dialog = engine.balls[i];
                            return;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 绘制游戏界面
     */
    public final void paintGame(
            Graphics g,      // 图形上下文
            int v            // 水平偏移量
    ) {
        // 控制当前选中球体
        if (screenId == 10 && !isNetworkBusy && !isShowingRank) {
            // The target is recomputed only on screen 10 with no slide running; players[0] is
            // checked before players[1].
            if (engine.players[0].active) {
                selectBall(0);
            } else if (engine.players[1].active) {
                selectBall(1);
            }
        }
        
        // The clip starts 500 pixels tall and is narrowed to the 240x320 screen at the first reset
        // below.
        g.setClip(0, 0, 240, 500);
        
        // 填充黑色背景
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        
        // 绘制背景图片
        g.drawImage(background, 0, 0, 0);
        
        // 绘制桌子：由同一张图片的四个镜像/翻转部分拼成
        int tableX = ldImages[0].getWidth() + v;
        // The table image is loaded on first paint and kept; it is one quarter of the table,
        // placed right of the ldImages[0] width.
        if (tableImage == null) {
            tableImage = loadImage("/ballgame/table.png");
        }
        // Quarters: top-left as is, top-right mirrored, bottom-right rotated 180 degrees, and
        // bottom-left drawn with transform 1, the MIDP Sprite TRANS_MIRROR_ROT180, a vertical
        // flip.
        g.drawImage(tableImage, tableX, 0, 0);
        drawImageMirrored(g, tableImage, tableX + tableImage.getWidth(), 0, 0);
        drawImageRotated180(g, tableImage, tableX + tableImage.getWidth(), tableImage.getHeight(), 0);
        g.drawRegion(
            tableImage,
            0,
            0,
            tableImage.getWidth(),
            tableImage.getHeight(),
            1,
            tableX,
            tableImage.getHeight(),
            0
        );
        
        // 绘制底部栏
        g.drawImage(
            buttonImages3[1], 
            v + 10, 
            320 - buttonImages3[1].getHeight(), 
            0
        );
        
        // 镜像绘制底部栏右半部分
        drawImageMirrored(
            g, 
            buttonImages3[1], 
            v + 10 + buttonImages3[1].getWidth(),
            320 - buttonImages3[1].getHeight(),
            0
        );
        
        // shopX to itemX spans the bar image and its mirrored copy; shopY sits 6 pixels below the
        // bar's top edge.
        int shopX = v + 10;
        int shopY = 320 - buttonImages3[1].getHeight() + 6;
        int itemX = v + 10 + (buttonImages3[1].getWidth() << 1);
        
        // 在两侧绘制目标球图标
        if (dialog != null && !isNetworkBusy && !isShowingRank && engine.status != 11) {
            // The ball image is clipped to a 12x12 box 6 pixels in from each end of the bar; the
            // icons hide while sliding or when engine.status is 11.
            g.setClip(shopX + 6, shopY, 12, 12);
            g.drawImage(
                dialog.image, 
                shopX + 6, 
                shopY, 
                0
            );
            
            g.setClip(0, 0, 240, 320);
            
            g.setClip(
                itemX - 6 - 12, 
                shopY, 
                12, 
                12
            );
            
            g.drawImage(
                dialog.image, 
                itemX - 6 - 12, 
                shopY, 
                0
            );
            
            g.setClip(0, 0, 240, 320);
        }
        
        // The second bar image is drawn 24 pixels in from the left end and 48 in from the right
        // end, 2 pixels above shopY.
        g.drawImage(
            buttonImages3[0], 
            shopX + 24, 
            shopY - 2, 
            0
        );
        
        g.drawImage(
            buttonImages3[0], 
            itemX - 48, 
            shopY - 2, 
            0
        );
        
        // 绘制玩家信息
        int playerX = v;
        // Example: a 40-pixel bar and a 30-pixel ldImages[0] give baseY = 320 - 40 - 30 = 250; the
        // name plate sits just above it and the avatar above the plate.
        int baseY = 320 - buttonImages3[1].getHeight() - ldImages[0].getHeight();
        
        if (isMale) {
            drawMaleAvatar(g, v, baseY - rwmkImage.getHeight() - lookImage.getHeight());
        } else {
            drawSideAvatar(g, v, baseY - rwmkImage.getHeight() - lookImage.getHeight());
        }
        
        g.drawImage(
            rwmkImage, 
            playerX, 
            baseY - rwmkImage.getHeight(), 
            0
        );
        
        // The name is centered by counting every character at the width of '中': a 60-pixel plate,
        // 12-pixel glyphs and a two-character name give playerX + (60 - 24 >> 1) = playerX + 18.
        g.setColor(16777215);
        
        // 绘制玩家名称
        g.drawString(
            playerName, 
            playerX + (rwmkImage.getWidth() - g.getFont().charWidth('中') * playerName.length() >> 1),
            baseY - rwmkImage.getHeight() + (rwmkImage.getHeight() - g.getFont().getHeight() >> 1),
            0
        );
        
        // Restores the full-screen clip before the player's panel.
        g.setClip(0, 0, 240, 320);
        
        drawPanel(g, v, baseY);
        
        // Right-aligns panelImage to the far edge of the layout, which spans two ldImages[0]
        // widths plus the two table quarters.
        int avatarX = v + (ldImages[0].getWidth() << 1) + (tableImage.getWidth() << 1) - panelImage.getWidth();
        
        if (animFrame < 5) {
            drawAvatarFront(g, avatarX, baseY - rwmkImage.getHeight() - panelImage.getHeight());
        } else {
            drawAvatarSide(g, avatarX, baseY - rwmkImage.getHeight() - panelImage.getHeight());
        }
        
        // 绘制对手信息
        int opponentX = v + ldImages[0].getWidth() + (tableImage.getWidth() << 1);
        
        // The opponent plate sits just right of the table, on the same baseY as the player plate.
        g.drawImage(
            rwmkImage, 
            opponentX, 
            baseY - rwmkImage.getHeight(), 
            0
        );
        
        // 按 animFrame 从竖排图片中截取 12 像素高的一格
        g.setClip(
            opponentX + (rwmkImage.getWidth() - mzImage.getWidth() >> 1), 
            baseY - rwmkImage.getHeight() + (rwmkImage.getHeight() - 12 >> 1), 
            mzImage.getWidth(), 
            12
        );
        
        // Lifting the image by animFrame * 12 shows one 12-pixel row of mzImage through the clip;
        // animFrame 3 shows rows 36 to 47.
        g.drawImage(
            mzImage, 
            opponentX + (rwmkImage.getWidth() - mzImage.getWidth() >> 1), 
            baseY - rwmkImage.getHeight() + (rwmkImage.getHeight() - 12 >> 1) - animFrame * 12, 
            0
        );
        
        // Resets the clip before the opponent panel.
        g.setClip(0, 0, 240, 320);
        
        drawPanel(g, opponentX, baseY);
    }

    /**
     * 绘制固定位置(56, y)、128x48 的标题面板
     */
    private void drawPanel2(Graphics g, int index, int y, int panelWidth, int panelHeight) {
        // 绘制头部背景
        for (int temp = 0; temp < 128 / skinImages[0].getWidth(); ++temp) {
            // Header tiles are stepped 24 pixels apart and clipped to x 66 to 184; the tile count
            // is 128 divided by the tile width.
            g.setClip(66, y, 118, 48);
            g.drawImage(skinImages[0], 56 + temp * 24, y, 0);
        }

        // 绘制左右上角
        g.setClip(56, y, 128, 48);
        // The right corner is mirrored and anchored TOP|RIGHT (24) at x 184, the panel's right
        // edge 56 + 128.
        g.drawImage(skinImages[1], 56, y, 0);
        drawImageMirrored(g, skinImages[1], 184, y, 24);

        // 绘制主体背景
        g.setColor(4728624);
        // The body is filled below the top corners, and the 128x48 clip that follows trims the
        // image drawn into it.
        g.fillRect(56, y + skinImages[1].getHeight(), 128, 48);
        g.setClip(56, y + skinImages[1].getHeight(), 128, 48);
        // Anchor 40 is BOTTOM|RIGHT, pinning skinImages[2] to the body's bottom-right corner at y
        // + 48.
        g.drawImage(skinImages[2], 184, y + 48, 40);
        g.setClip(56, y, 128, 48);

        // 绘制左右边框
        for (int temp = 0; temp < 48 / skinImages[4].getHeight() + 1; ++temp) {
            // One extra tile covers the remainder: a 10-pixel tile gives 48 / 10 + 1 = 5 tiles, 50
            // pixels, with the overflow clipped.
            g.drawImage(skinImages[4], 56, y + skinImages[1].getHeight() + temp * skinImages[4].getHeight(), 0);
            g.drawImage(skinImages[4], 184, y + skinImages[1].getHeight() + temp * skinImages[4].getHeight(), 24);
        }

        // 绘制底部边框
        for (int temp = 0; temp < 128 / skinImages[4].getHeight() + 1; ++temp) {
            // The bottom edge reuses the side tile turned sideways, stepping by its height and
            // anchored BOTTOM|LEFT (36) on y + 48.
            drawImageSideways(g, skinImages[4], 56 + temp * skinImages[4].getHeight(), y + 48, 36);
        }
        // Bottom corners use the same anchors as the edges: BOTTOM|LEFT at 56 and BOTTOM|RIGHT,
        // mirrored, at 184.
        g.drawImage(skinImages[5], 56, y + 48, 36);
        drawImageMirrored(g, skinImages[5], 184, y + 48, 40);

        // 按 frameIndex 从竖排图片中截取 16 像素高的一格
        g.setClip(
            56 + (128 - skinImages[3].getWidth() >> 1), 
            y + (skinImages[0].getHeight() - margin), 
            skinImages[3].getWidth(), 
            16
        );
        // x 120 with anchor 17 (TOP|HCENTER) centers the strip on the panel's middle, 56 + 64;
        // subtracting frameIndex * 16 lifts the wanted 16-pixel row into the clip.
        g.drawImage(
            skinImages[3], 
            120, 
            y + (skinImages[0].getHeight() - margin - (frameIndex << 4)), 
            17
        );
        
        g.setClip(0, 0, 240, 320);
    }

    /**
     * 绘制关卡地图
     */
    private void drawLevel(Graphics g) {
        // The full-screen clip and black fill clear the previous frame before the map is drawn.
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // 当前关卡位置超出屏幕时平移画面
        if (cameraY % 4 != 0) {
            // Small nodes are measured with noseImages[0], large ones with mapImages[1]; if the
            // current node would cross the right or bottom edge the origin moves 130 left or 50
            // up, and index 9 always moves left.
            int[] xy = this.pocketCoords[cameraY];
            if (xy[0] + this.noseImages[0].getWidth() > 240 || cameraY == 9) {
                g.translate(-130, 0);
            }
            if (xy[1] + this.noseImages[0].getHeight() > 320) {
                g.translate(0, -50);
            }
        } else {
            // Index 0 never shifts the map.
            if (cameraY != 0) {
                int[] xy = this.pocketCoords[cameraY];
                if (xy[0] + this.mapImages[1].getWidth() > 240) {
                    g.translate(-130, 0);
                }
                if (xy[1] + this.mapImages[1].getHeight() > 320) {
                    g.translate(0, -50);
                }
            }
        }
        g.drawImage(this.mapImages[0], 0, 0, 0);
        // Passed nodes below fadeOut get noseImages[0]; large nodes are skipped here and get no
        // passed marker.
        for (int i = 0; i < this.fadeOut; ++i) {
            if (i % 4 != 0) {
                g.drawImage(this.noseImages[0], this.pocketCoords[i][0], this.pocketCoords[i][1], 0);
            }
        }
        if (cameraY % 4 != 0) {
            // The current node is drawn in its highlighted form with hairstyleImage standing on
            // top of it.
            g.drawImage(this.noseImages[1], this.pocketCoords[cameraY][0], this.pocketCoords[cameraY][1], 0);
            g.drawImage(this.hairstyleImage, this.pocketCoords[cameraY][0], this.pocketCoords[cameraY][1] - this.hairstyleImage.getHeight(), 0);
        } else {
            g.drawImage(this.mapImages[1], this.pocketCoords[cameraY][0], this.pocketCoords[cameraY][1], 0);
            // On large nodes the marker is centered over mapImages[1].
            g.drawImage(hairstyleImage, pocketCoords[cameraY][0] + (mapImages[1].getWidth() - hairstyleImage.getWidth() >> 1), pocketCoords[cameraY][1] - hairstyleImage.getHeight(), 0);
        }
        // Large nodes after the current index get lockImage at offset (13, 20).
        for (int i = 0; i < this.pocketCoords.length; ++i) {
            if (i > cameraY && i % 4 == 0)
                g.drawImage(this.lockImage, this.pocketCoords[i][0] + 13, this.pocketCoords[i][1] + 20, 0);
        }
        // 恢复平移
        if (cameraY % 4 != 0) {
            // The shift is undone with exactly the same tests as above; the two blocks must stay
            // in step, or the title panel, corner images and hint box drawn next would land
            // offset.
            int[] xy = this.pocketCoords[cameraY];
            if (xy[0] + this.noseImages[0].getWidth() > 240 || cameraY == 9) {
                g.translate(130, 0);
            }
            if (xy[1] + this.noseImages[0].getHeight() > 320) {
                g.translate(0, 50);
            }
        } else {
            if (cameraY != 0) {
                int[] xy = this.pocketCoords[cameraY];
                if (xy[0] + this.mapImages[1].getWidth() > 240) {
                    g.translate(130, 0);
                }
                if (xy[1] + this.mapImages[1].getHeight() > 320) {
                    g.translate(0, 50);
                }
            }
        }
        // Index 8 puts the title panel at y 270 instead of the top; the title shows cameraY + 1,
        // so index 8 reads 第9关.
        if (cameraY == 8) {
            drawPanel2(g, 56, 270, 128, 48);
            g.setColor(16771375);
            this.drawWhiteText("第" + (cameraY + 1) + "关", 120, 270 + this.skinImages[1].getHeight(), 17, g);
        } else {
            drawPanel2(g, 56, 2, 128, 48);
            g.setColor(16771375);
            this.drawWhiteText("第" + (cameraY + 1) + "关", 120, 2 + this.skinImages[1].getHeight(), 17, g);
        }
        // Corner images are anchored BOTTOM|LEFT (36) and BOTTOM|RIGHT (40) at the screen's bottom
        // corners.
        g.drawImage(this.eyeImages[0], 1, 319, 36);
        g.drawImage(this.eyeImages[1], 239, 319, 40);
        // The per-level hint shows on a large node only when fadeOut equals cameraY - 1, and never
        // while state is 1.
        if (cameraY % 4 == 0 && cameraY - 1 == this.fadeOut && state != 1) {
            if (isMale) {
                drawMaleAvatar(g, 240 - lookImage.getWidth(), 320 - lookImage.getHeight() - panelHeight2);
            } else {
                drawSideAvatar(g, 240 - lookImage.getWidth(), 320 - lookImage.getHeight() - panelHeight2);
            }
            // The box is centered, (240 - panelWidth) >> 1, so a width of 200 gives x 20, and it
            // sits on the bottom edge.
            drawPanelFrame(g, 240 - panelWidth >> 1, 320 - panelHeight2, panelWidth, panelHeight2, 3);
            // The clip is two font lines tall minus one pixel, so two lines show; each lineScroll
            // step lifts the text one line, and lineScroll 1 shows hintLines[1] and [2].
            g.setClip(2, 320 - panelHeight2 + 5, 240, (g.getFont().getHeight() << 1) - 1);
            for (int i = 0; i < this.hintLines.length; ++i) {
                this.drawWhiteText(this.hintLines[i], 120, 320 - panelHeight2 + 5 - this.lineScroll * g.getFont().getHeight() + i * g.getFont().getHeight(), 17, g);
            }
        } else if (state == 1) {

            if (this.isMale) {
                drawMaleAvatar(g, 240 - lookImage.getWidth(), 320 - lookImage.getHeight() - panelHeight2);
            } else {
                drawSideAvatar(g, 240 - lookImage.getWidth(), 320 - lookImage.getHeight() - panelHeight2);
            }

            drawPanelFrame(g, 240 - panelWidth >> 1, 320 - panelHeight2, panelWidth, panelHeight2, 3);
            g.setClip(2, 320 - panelHeight2 + 5, 240, (g.getFont().getHeight() << 1) - 1);
            // In state 1 the fixed text is rewrapped to 220 pixels with menuFont on every draw,
            // replacing hintLines.
            this.hintLines = wrapText("这里已经没什么挑战了，还是去自由模式或对战模式找寻对手吧！", 220, menuFont, 'n');
            for (int i = 0; i < this.hintLines.length; ++i) {
                this.drawWhiteText(this.hintLines[i], 120, 320 - panelHeight2 + 5 - this.lineScroll * g.getFont().getHeight() + i * g.getFont().getHeight(), 17, g);
            }
        }
    }
}
