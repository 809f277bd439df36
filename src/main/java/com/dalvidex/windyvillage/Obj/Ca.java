/*
 * Models a sprite that drifts around the screen, animates through three stacked frames and shows a
 * star count and an hour-and-minute label above itself. The constructor splits a total of minutes
 * into hours and minutes and picks a random position, direction and tick phase. Each update
 * advances the animation, then moves the sprite, turning it back at the screen edges and
 * re-rolling its horizontal direction every 200 ticks. paint draws the current frame, and adds a
 * bobbing focus marker and the name when this object is the one selected in GameScr.ca.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ca {
    public short x, y;
    public byte phut = 0, sao = 0;
    public short gio = 0;
    public int tick = 0, v = 3;
    public int vx, vy;
    public FrameImage frm;
    public byte f = 0;
    public byte index = -1;
    public String name = "";
    public int transfrom = 0;

    public Ca(String name, byte index, byte sao, short time, Image img) {
        this.name = name;
        this.index = index;
        this.sao = sao;
        this.gio = (short) (time / 60);
        this.phut = (byte) (time % 60);

        // The frame height is a third of the image height, which matches the three frames that f
        // cycles through.
        frm = new FrameImage(img, (short) (img.getHeight() / 3));
        // Keeping a 40-pixel margin places the sprite inside the 30-pixel turn-back band that
        // update uses.
        x = (short) Util.random(40, GameScr.w - 40);
        y = (short) Util.random(40, GameScr.h - 40);
        if (Util.random(-3, 4) > 0) {
            vx = 2;
            // transfrom 2 goes with positive vx (moving right) and 0 with negative vx, and update
            // keeps the two paired the same way.
            transfrom = 2;
        } else {
            vx = -2;
            transfrom = 0;
        }

        if (Util.random(-3, 4) > 0) {
            vy = 2;
        } else {
            vy = -2;
        }
        // A random start tick staggers the pause window and the 200-tick direction changes across
        // instances.
        tick = Util.random(0, 10000);
    }

    public static boolean doi;

    public void update() {
        if (index == -1)
            return;
        tick++;
        if (tick >= 10000) {
            tick = 0;
        }
        // f moves on every third tick, so each frame shows for 3 ticks and a full cycle takes 9.
        if ((tick % 3) == 0) {
            f++;
        }
        if (f >= 3) {
            f = 0;
        }
        // pause movement for a short while every cycle
        if (tick >= 300 && tick <= 350)
            return;
        x += vx;
        y += vy;
        if (x < 30) {
            vx = 2;
            transfrom = 2;
            // At each side edge, vy is re-rolled to a small random value, so the path changes
            // angle after every bounce.
            vy = Util.random(-1, 2);
        }
        if (x > GameScr.w - 30) {
            vx = -2;
            transfrom = 0;
            vy = Util.random(-1, 2);
        }
        // Every 200 ticks, for example at tick 400, a coin flip sets the facing, and vx follows
        // it.
        if ((tick % 200) == 0) {
            transfrom = Util.random(0, 2) == 0 ? 0 : 2;
            if (transfrom == 0)
                vx = -2;
            else
                vx = 2;
        }
        // At the vertical edges, only vy is pushed back, at speed 3. The horizontal motion is left
        // alone.
        if (y < 30)
            vy = 3;
        if (y > GameScr.h - 30)
            vy = -3;
    }

    public void paint(Graphics g) {
        if (frm == null || index == -1)
            return;
        frm.drawFrame(f, x, y, transfrom, 3, g);
        Paint.paintSao(g, sao, x, y - 35);
        BitmapFont.drawFontChar(g, gio + "h" + phut, x, y - 28, 2);
        // The index is range-checked before the array lookup, and the comparison is by identity,
        // so only this exact instance is highlighted.
        if (GameScr.indexSelectScr >= 0 && GameScr.indexSelectScr < GameScr.ca.length && GameScr.ca[GameScr.indexSelectScr] == this) {
            // Anchor 33 is HCENTER|BOTTOM. The marker rises 2 pixels for three of every six game
            // ticks.
            g.drawImage(Res.imgFocus1, x, y - 38 - (GameCanvas.gameTick % 6 > 2 ? 2 : 0), 33);
            BitmapFont.drawFontNPC(g, name, x, y + 10, 2);
        }
    }

}
