/*
 * Farm action button drawn as one frame of Res.frameCmdNongtrai, with caption used as both the
 * action id and the frame index. action holds the IAction to run. paint can make the button blink,
 * and it crosses the button out in red for four tool-bound captions.
 */
package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class CmdNongtrai {
    public static final byte THU_HOACH = 4;
    public static final byte CHO_AN = 9;

    public static final byte MANG_THAI = 13;
    public static final byte THUOC_TY = 12;
    public static final byte CHUA_BENH = 8;
    public static final byte BAT_CA = 20;
    public static final byte CHO_CA_AN = 19;
    public static final byte XOA = 14;
    public static final byte THUHOACH_DINA = 15;
    public static final byte CANCAU_1 = 16;
    public static final byte CANCAU_2 = 17;
    public static final byte CANCAU_3 = 18;

    public static final byte THACA = 21;
    public static final byte NOI_CHUYEN = 11;
    public static final byte CHAI_LONG = 10;
    /**
     * Fixed when the class loads, so Res.frameCmdNongtrai must already exist by then.
     */
    public static final int width = Res.frameCmdNongtrai.frameWidth;
    public static final int height = 24;

    public IAction action;
    public int x, y;
    public boolean blind = false;
    public byte caption;

    public CmdNongtrai(byte caption, IAction acction) {
        this.caption = caption;
        this.action = acction;
    }

    public void paint(Graphics g, int _y) {
        // _y is stored even when a blinking button is skipped this tick.
        this.y = _y;
        boolean show = true;
        if (blind)
            show = GameCanvas.gameTick % 8 < 4;
        if (!show)
            return;
        Res.frameCmdNongtrai.drawFrame(caption, x, y, 0, 0, g);
        // cross out the command when the matching tool is missing
        if ((caption == 6 && GameScr.nongcu[0] == -1) ||
                (caption == 7 && GameScr.nongcu[1] == -1)
                || (caption == 10 && GameScr.nongcu[2] == -1)
                || (caption == 11 && GameScr.nongcu[3] == -1)) {
            g.setColor(0xfd0202);
            g.drawLine(x + 1, y + 1, x + Res.frameCmdNongtrai.frameWidth - 1, y +
                    Res.frameCmdNongtrai.frameHeight - 1);
            g.drawLine(x + 1, y + Res.frameCmdNongtrai.frameHeight - 1, x +
                    Res.frameCmdNongtrai.frameWidth - 1, y + 1);
        }
    }
}
