/*
 * Shows a message box with wrapped or line-split text and up to three command buttons along its
 * bottom edge. setInfo stores the commands, computes the height h and the position xMsg/yMsg, and
 * then registers the dialog as GameCanvas.currentDialog through show. paint draws the box, using
 * the error style when isError is set, centers each line, and adds an animated waiting frame when
 * isWaiting is set before drawing the buttons. update runs the first command whose 50x50 tap area
 * received the pointer release. Both paint and update depend on the geometry that setInfo
 * computes.
 */
package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class MsgDlg extends Dialog {

    public String[] info;
    public int h;
    public int fontColor;
    public int xMsg, yMsg;
    public boolean isError = false;
    public boolean isWaiting = false;
    public boolean isUpLv = false;
    /**
     * wDlg is the box width used for placing the buttons; spacing insets the left and right
     * buttons from the box edges.
     */
    int wDlg = 170;
    int spacing = 20;

    @Override
    public void show() {
        GameCanvas.currentDialog = this;
    }

    /**
     * The parameters arrive in right, center, left order, unlike the left-to-right field layout.
     */
    public void setInfo(String info, Command right, Command center, Command left) {
        this.left = left;
        this.center = center;
        this.right = right;
        String[] arr = BitmapFont.splitString(info, "\n");
        // Text with explicit newlines is kept as given; a single line, or a null split, is wrapped
        // at 150 pixels with the normal font.
        if (arr == null || arr.length == 1) {
            this.info = BitmapFont.m_bmNormalFont.splitFontBStrInLine(info, 150);
        } else {
            this.info = arr;
        }
        // Height is line height times line count plus 10, at least 70, then rounded up. For
        // example, a line height of 14 with 6 lines gives 94, which becomes 100.
        h = BitmapFont.m_bmNormalFont.getHeight();
        h *= this.info.length;
        h += 10;
        if (h < 70) {
            h = 70;
        }
        // round the height up to a multiple of 10
        if (h % 10 > 0) {
            h = (h / 10) * 10 + 10;
        }
        // The box bottom sits 41 pixels above the screen bottom, which leaves room for the buttons
        // drawn from yMsg + h. xMsg centers the 170-wide box.
        yMsg = GameScr.h - h - 31 - 10;
        xMsg = GameScr.hw - wDlg / 2;

        show();
    }

    @Override
    public void paint(Graphics g) {
        if (isError) {
            // GameScr.hw - 85 equals xMsg because 85 is half of wDlg.
            Paint.paintDefaultPopupError(g, GameScr.hw - 85, yMsg, wDlg, h);
        } else {
            Paint.paintDefaultPopup(g, GameScr.hw - 85, yMsg, wDlg, h);
        }
        // Starts the text so that the block is vertically centered in the box. When waiting, the
        // text moves up 15 pixels so the spinner drawn 20 pixels below the first line fits.
        int dy = yMsg + (h >> 1) - (BitmapFont.m_bmNormalFont.getHeight() * info.length >> 1);
        dy -= isWaiting ? 15 : 0;
        int temp = dy;
        for (int i = 0; i < info.length; i++) {
            BitmapFont.drawNormalFont(g, info[i], GameScr.hw - (BitmapFont.m_bmNormalFont.stringWidth(info[i]) >> 1), dy, fontColor, 0);
            dy += BitmapFont.m_bmNormalFont.getHeight();
        }
        if (isWaiting) {
            // The spinner cycles through 8 frames driven by gameTick.
            Res.frameWaiting.drawFrame(GameCanvas.gameTick % 8, GameScr.hw, temp + 20, 0, Graphics.TOP | Graphics.HCENTER, g);
        }
        Util.resetTrans(g);
        paintCmdMsgDlg(g, left, center, right);
    }

    /**
     * Each button is drawn at the box's bottom edge. A non-negative caption is an icon frame
     * index; a negative one draws frame 10 with the strcaption text over it.
     */
    public void paintCmdMsgDlg(Graphics g, Command left, Command center, Command right) {
        int dy = yMsg + h;
        if (left != null) {
            if (left.caption >= 0) {
                Res.frameIconMenu.drawFrame(left.caption, xMsg + spacing, dy, 0, Graphics.TOP | Graphics.LEFT, g);
            } else {
                Res.frameIconMenu.drawFrame(10, xMsg + spacing, dy, 0, Graphics.TOP | Graphics.LEFT, g);
                BitmapFont.drawBoldFont(g, left.strcaption, xMsg + spacing + 13, dy, Paint.colorFonTab, 3);
            }
        }
        if (center != null) {
            if (center.caption >= 0) {
                // Center captions 100 and 101 use frames 7 and 6 of frameCmdNongtrai rather than
                // frameIconMenu, and each is crossed out when its nongcu slot (index 1 or 0) is
                // -1.
                if (center.caption == 100) {
                    Res.frameCmdNongtrai.drawFrame(7, GameScr.hw, dy, 0, Graphics.TOP | Graphics.HCENTER, g);
                    // cross out the tool when it is not available
                    if (GameScr.nongcu[1] == -1) {
                        g.setColor(16581122);
                        // The two lines form an X across the frame's full width and height,
                        // starting 11 pixels up and left of the anchor.
                        g.drawLine(GameScr.hw - 11, dy - 11, GameScr.hw - 11 + Res.frameCmdNongtrai.frameWidth - 1, dy - 11 + Res.frameCmdNongtrai.frameHeight - 1);
                        g.drawLine(GameScr.hw - 11, dy - 11 + Res.frameCmdNongtrai.frameHeight - 1, GameScr.hw - 11 + Res.frameCmdNongtrai.frameWidth - 1, dy - 11);
                    }

                } else if (center.caption == 101) {
                    Res.frameCmdNongtrai.drawFrame(6, GameScr.hw, dy, 0, Graphics.TOP | Graphics.HCENTER, g);
                    if (GameScr.nongcu[0] == -1) {
                        g.setColor(16581122);
                        g.drawLine(GameScr.hw - 11, dy - 11, GameScr.hw - 11 + Res.frameCmdNongtrai.frameWidth - 1, dy - 11 + Res.frameCmdNongtrai.frameHeight - 1);
                        g.drawLine(GameScr.hw - 11, dy - 11 + Res.frameCmdNongtrai.frameHeight - 1, GameScr.hw - 11 + Res.frameCmdNongtrai.frameWidth - 1, dy - 11);
                    }

                } else {
                    Res.frameIconMenu.drawFrame(center.caption, GameScr.hw, dy, 0, Graphics.TOP | Graphics.HCENTER, g);
                }
            } else {
                Res.frameIconMenu.drawFrame(10, GameScr.hw, dy, 0, Graphics.TOP | Graphics.HCENTER, g);
                BitmapFont.drawBoldFont(g, center.strcaption, GameScr.hw, dy, Paint.colorFonTab, 18);
            }

        }
        if (right != null) {
            if (right.caption >= 0) {
                // The right button is right-aligned spacing pixels in from the box's right edge,
                // mirroring the left button.
                Res.frameIconMenu.drawFrame(right.caption, xMsg + wDlg - spacing, dy, 0, Graphics.TOP | Graphics.RIGHT, g);
            } else {
                Res.frameIconMenu.drawFrame(10, xMsg + wDlg - spacing, dy, 0, Graphics.TOP | Graphics.RIGHT, g);
                BitmapFont.drawBoldFont(g, right.strcaption, xMsg + wDlg - 13 - spacing, dy, Paint.colorFonTab, 3);
            }
        }
    }

    @Override
    public void update() {
        // The hit areas are checked left, then center, then right. The first match runs and
        // returns, so a single tap triggers at most one command.
        if (GameCanvas.isPointerClick) {
            int dy = yMsg + h;
            // Each area is 50x50, starting at the box bottom: left at xMsg+spacing, center
            // straddling hw, right ending spacing short of the right edge.
            if (GameCanvas.isPointerReleasedCmd(xMsg + spacing, dy, 50, 50) && left != null) {
                left.action.perform();
                GameCanvas.clearKeyPressed();
                return;
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 25, dy, 50, 50) && center != null) {
                center.action.perform();
                GameCanvas.clearKeyPressed();
                return;
            }
            if (GameCanvas.isPointerReleasedCmd(xMsg + wDlg - 50 - spacing, dy, 50, 50) && right != null) {
                right.action.perform();
                GameCanvas.clearKeyPressed();
                return;
            }
        }
        // Keys are cleared even when no area matched, so a stale tap is not seen on the next
        // frame.
        GameCanvas.clearKeyPressed();
    }


}
