/*
 * Text-entry dialog with a TField and an optional wrapped message. setInfo clears the field, sets
 * its input type, lays it out for the message or as a bare bar, adds a back command on the right
 * and the given center command, then shows the dialog. paint and update work out the same box
 * geometry. A tap on the corner icon runs the back command, and a tap at bottom-centre runs the
 * center one.
 */
package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class InputDlg extends Dialog {
    public int h;
    public static byte ITEM_HEIGHT = 20;
    protected String[] info;
    public TField tfInput;

    public InputDlg() {
        tfInput = new TField();
        tfInput.x = 16;
        tfInput.y = GameScr.h - ITEM_HEIGHT - 47;
        tfInput.width = GameScr.w - 32;
        tfInput.height = ITEM_HEIGHT;
    }

    public void setInfo(String s, Command center, byte type) {
        tfInput.setText("");
        tfInput.setInputType(type);
        if (s != null) {
            info = BitmapFont.m_bmNormalFont.splitFontBStrInLine(s, GameScr.w - 40);
            // The box is 14 pixels per message line plus the field and a margin, so two lines give
            // 2*14 + 20 + 18 = 66.
            h = info.length * 14 + ITEM_HEIGHT + 18;
            tfInput.y = GameScr.h - ITEM_HEIGHT / 2 - 32;
            tfInput.width = GameScr.w - 32;
            tfInput.x = 16;
            tfInput.height = ITEM_HEIGHT;
        } else {
            info = null;
            tfInput.y = GameScr.h - 33;
            tfInput.width = GameScr.w - 1;
            tfInput.x = 0;
            tfInput.height = 22;
        }
        this.right = new Command(Command.TROVE, new IAction() {

            public void perform() {
                GameCanvas.endDlg();
                // After the dialog closes, the game screen is restored only when GameScr.SCR is
                // -1.
                if (GameScr.SCR == -1)
                    GameScr.gI().doBackGameScr();
            }
        });
        this.center = center;
        this.show();
    }

    public void paint(Graphics g) {
        int w = GameScr.w - 20;
        // Width is rounded down to a multiple of 10 and centred. A 240-wide screen gives w = 220
        // and x = hw - 110.
        w = (w / 10) * 10;
        int x = GameScr.hw - (w >> 1);
        int y = GameScr.h - h - 25;
        if (info != null) {
            Paint.paintInputDlg(g, y, w, h, info);
        } else {
            w = GameScr.w;
            x = 0;
            y = GameScr.h - 44;
            g.setColor(0xfdf8c5);
            g.fillRect(x, y, GameScr.w, 23);
        }
        tfInput.paint(g);
        Util.resetTrans(g);

        // The close icon sits at the box's top-right corner. update tests an area four icons wide
        // and high, starting one icon up and left of that corner.
        Res.frameIconMenu.drawFrame(2, x + w, y, 0, 3, g);
        Paint.paintCmdBK(g, null, center, null);
    }

    public void keyPress(int keyCode) {
        tfInput.keyPressed(keyCode);
        super.keyPress(keyCode);
    }

    public void update() {
        tfInput.update();
        if (GameCanvas.isPointerClick) {
            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 15, GameScr.h - 30, 30, 30)) {
                if (center != null)
                    center.action.perform();
            }
            // This geometry has to match paint, or taps miss the drawn icon.
            int w = GameScr.w - 20;
            w = (w / 10) * 10;
            int x = GameScr.hw - (w >> 1);
            int y = GameScr.h - h - 25;
            if (info == null) {
                w = GameScr.w;
                x = 0;
                y = GameScr.h - 44;
            }
            if (GameCanvas.isPointerReleasedCmd(x + w - Res.iconMenuWidth, y - Res.iconMenuHeight,
                    Res.iconMenuWidth * 4, Res.iconMenuHeight * 4)) {
                if (right != null)
                    right.action.perform();
            }
        }
        GameCanvas.clearKeyPressed();
    }

    @Override
    public void show() {
        GameCanvas.currentDialog = this;
    }
}
