/*
 * Base class for game screens that binds three soft-key commands (left, center, right) to key
 * presses, taps and the bottom command bar. On each update the fire and soft keys, or taps on
 * three 70x30 boxes, run the matching command. While the chat text field is shown, its own
 * commands are used instead. Subclasses must supply initScrPosition. update and keyPress do
 * nothing unless overridden. The BK variants differ only in placing the tap boxes at the bottom
 * edge of the screen and drawing through Paint.paintCmdBK.
 */
package com.dalvidex.windyvillage.screen;

import android.util.Log;

import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.miniGame.ChatTextField;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Util;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
    /**
     * Any of these may be null, and a null command is simply not run or tapped.
     */
    public Command left, center, right;
    public static int hBottomBar = 20;
    public int orientation;
    public int ITEM_HEIGHT = 15;

    /**
     * Keys are cleared before the swap, so a press that opened this screen is not handled again by
     * its first updateKey.
     */
    public void switchToMe() {
        GameCanvas.clearKeyPressed();
        GameCanvas.currentScreen = this;
    }

    public void updateKey() {
        // Each flag is reset before its action runs, so an action that switches screens cannot see
        // the same press again.
        if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
            GameCanvas.keyPressed[GameCanvas.FIRE] = false;
            if (ChatTextField.gI().isShow) {
                // While the chat field is shown its commands always take priority and are
                // performed without a null check, so ChatTextField must have left, center and
                // right set.
                ChatTextField.gI().center.action.perform();
            } else {
                if (center != null) {
                    center.action.perform();
                }
            }
        }
        if (GameCanvas.keyPressed[GameCanvas.SOFT_LEFT]) {
            GameCanvas.keyPressed[GameCanvas.SOFT_LEFT] = false;
            if (ChatTextField.gI().isShow) {
                ChatTextField.gI().left.action.perform();
            } else {
                if (left != null) {
                    left.action.perform();
                }
            }
        }
        if (GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT] = false;
            if (ChatTextField.gI().isShow) {
                ChatTextField.gI().right.action.perform();
            } else {
                if (right != null) {
                    right.action.perform();
                }
            }
        }

        // Tap boxes are 70 wide and 30 high at a fixed y of 135: left at x 0, right at the right
        // edge (w-70), center at hw-35.
        if (GameCanvas.isPointerClick) {
            if (GameCanvas.isPointerReleasedCmd(0, 135, 70, 30)) {
                if (ChatTextField.gI().isShow) {
                    ChatTextField.gI().left.action.perform();
                } else {
                    if (left != null) {
                        // While Tilemap.review is set, a tap on the left box is logged but its
                        // command is not performed; the soft-left key still runs it.
                        if (!Tilemap.review) {
                            left.action.perform();
                        }
                        Log.e("action", "click on left");
                    }
                }
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.w - 70, 135, 70, 30)) {
                if (ChatTextField.gI().isShow) {
                    ChatTextField.gI().right.action.perform();
                } else {
                    if (right != null) {
                        right.action.perform();
                        Log.e("action", "click on right");
                    }
                }
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 35, 135, 70, 30)) {
                if (ChatTextField.gI().isShow) {
                    ChatTextField.gI().center.action.perform();
                } else {
                    if (center != null) {
                        center.action.perform();
                        Log.e("action", "click on center");
                    }
                }
            }
        }
        // Clears every remaining key flag, including ones no branch above handled, so nothing
        // carries into the next frame.
        GameCanvas.clearKeyPressed();
    }

    /**
     * Same dispatch as updateKey, but the tap boxes sit at y h-30, flush with the bottom of the
     * screen, and the left tap has no Tilemap.review check.
     */
    public void updateKeyBK() {
        if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
            GameCanvas.keyPressed[GameCanvas.FIRE] = false;
            if (ChatTextField.gI().isShow) {
                ChatTextField.gI().center.action.perform();
            } else {
                if (center != null) {
                    center.action.perform();
                }
            }
        }
        if (GameCanvas.keyPressed[GameCanvas.SOFT_LEFT]) {
            GameCanvas.keyPressed[GameCanvas.SOFT_LEFT] = false;
            if (ChatTextField.gI().isShow) {
                ChatTextField.gI().left.action.perform();
            } else {
                if (left != null) {
                    left.action.perform();
                }
            }
        }
        if (GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT] = false;
            if (ChatTextField.gI().isShow) {
                ChatTextField.gI().right.action.perform();
            } else {
                if (right != null) {
                    right.action.perform();
                }
            }
        }

        if (GameCanvas.isPointerClick) {
            if (GameCanvas.isPointerReleasedCmd(0, GameScr.h - 30, 70, 30)) {
                if (ChatTextField.gI().isShow) {
                    ChatTextField.gI().left.action.perform();
                } else {
                    if (left != null) {
                        left.action.perform();
                        Log.e("action", "click on left");
                    }
                }
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.w - 70, GameScr.h - 30, 70, 30)) {
                if (ChatTextField.gI().isShow) {
                    ChatTextField.gI().right.action.perform();
                } else {
                    if (right != null) {
                        right.action.perform();
                        Log.e("action", "click on right");
                    }
                }
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 35, GameScr.h - 30, 70, 30)) {
                if (ChatTextField.gI().isShow) {
                    ChatTextField.gI().center.action.perform();
                } else {
                    if (center != null) {
                        center.action.perform();
                        Log.e("action", "click on center");
                    }
                }
            }
        }
        GameCanvas.clearKeyPressed();
    }


    public void keyPress(int keyCode) {
    }

    public void update() {
    }

    public abstract void initScrPosition();

    public void paint(Graphics g) {
        Util.resetTrans(g);
        // The command bar is hidden whenever a list, the menu or a dialog is open, so it does not
        // draw over those overlays.
        if (!MyList.showList && !GameCanvas.menu.showMenu && GameCanvas.currentDialog == null) {
            Paint.paintCmd(g, left, center, right);
        }
    }

    public void paintBK(Graphics g) {
        Util.resetTrans(g);
        if (!MyList.showList && !GameCanvas.menu.showMenu && GameCanvas.currentDialog == null) {
            Paint.paintCmdBK(g, left, center, right);
        }
    }
}
