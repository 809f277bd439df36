/*
 * Base for modal dialogs with up to three commands. paint resets translation and draws the
 * commands. update runs them from the fire and soft keys, or from 30x30 taps at the bottom-left,
 * bottom-right and bottom-centre. Subclasses supply show.
 */
package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public abstract class Dialog {
    public Command left, center, right;

    public Dialog() {

    }

    public void paint(Graphics g) {
        Util.resetTrans(g);
        Paint.paintCmd(g, left, center, right);
    }

    public abstract void show();

    public void update() {
        if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
            GameCanvas.clearKeyPressed();
            // Null commands are skipped, so a dialog can leave any of the three slots empty.
            if (center != null)
                center.action.perform();
        }
        if (GameCanvas.keyPressed[GameCanvas.SOFT_LEFT]) {
            GameCanvas.clearKeyPressed();
            if (left != null)
                left.action.perform();
        }
        // When GameCanvas.isBB is set, the right soft key acts on release instead of on press.
        if (GameCanvas.isBB) {
            if (GameCanvas.keyReleased[GameCanvas.SOFT_RIGHT]) {
                GameCanvas.keyReleased[GameCanvas.SOFT_RIGHT] = false;
                if (right != null)
                    right.action.perform();
            }
        } else if (GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT] = false;
            if (right != null)
                right.action.perform();
        }

        if (GameCanvas.isPointerClick) {
            // Tap hotspots here are 30 pixels square, unlike the 50x18 strips in PlayGameScr, and
            // each one is tested on its own.
            if (GameCanvas.isPointerReleasedCmd(0, GameScr.h - 30, 30, 30)) {
                if (left != null)
                    left.action.perform();
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.w - 30, GameScr.h - 30, 30, 30)) {
                if (right != null)
                    right.action.perform();
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 15, GameScr.h - 30, 30, 30)) {
                if (center != null)
                    center.action.perform();
            }
        }
        GameCanvas.clearKeyPressed();

    }

    public void keyPress(int keyCode) {

    }
}
