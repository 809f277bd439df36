/*
 * Shows a scrollable list of strings in the default popup screen, with a title and up to three
 * commands, all held in static state. The caller must set list before startList, which reads
 * list.size() to find the scroll limit and also resets the selection, the scroll and the marquee.
 * Each frame, update eases the scroll offset cmy toward cmtoY and scrolls an over-wide selected
 * entry sideways. updateKey changes the selection from keys or taps and runs commands, and paint
 * draws the rows shifted by cmy. All three do nothing while GameCanvas.currentDialog is set.
 */
package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.screen.GameScr;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MyList {

    public static boolean showList;
    public static int index, x, y, w, h, hSelect, hTitle, deltaRun, wFont, timeStart, countShowList;
    public static Vector list;
    public static Command left;
    public static Command center;
    public static Command right;
    public static String titleList;
    public static int xc;

    static {
        // Defaults: a 162x192 list area with 30-pixel rows.
        w = 162;
        h = 192;
        hSelect = 30;
    }

    public static void startList(String title, Command left, Command center, Command right) {
        showList = true;
        // timeStart delays the marquee for 10 update calls after the list opens.
        timeStart = 10;
        MyList.index = 0;
        MyList.deltaRun = 0;
        MyList.countShowList = 0;
        titleList = title;
        MyList.x = GameScr.xDefaultScr + 25;
        MyList.y = GameScr.yDefaultScr + 35 ;
        // One fewer than the rows that fit: 192/30 = 6, so countShowList is 5.
        countShowList = h / hSelect - 1;
        MyList.left = left;
        MyList.center = center;
        MyList.right = right;
        // The scroll limit is the list height beyond the visible rows. For 12 entries that is
        // 12*30 - 5*30 = 210; lists of 5 or fewer entries give 0.
        cmyLim = list.size() * hSelect - countShowList * hSelect;
        if (cmyLim < 0) {
            cmyLim = 0;
        }
        cmtoY = cmy = 0;
        GameCanvas.clearKeyPressed();
    }
    public static int cmy, cmtoY, cmyLim, pa;
    public static int cmvy = 0, cmdy = 0;

    public static void update() {
        if (showList && list != null && list.size() != 0) {
            if (GameCanvas.currentDialog != null) {
                return;
            }
            // The entry count, kept as an int so long lists scroll fully.
            int size = list.size();
            // Near either end the target snaps to the top or to the bottom; in between, cmtoY
            // keeps the value that updateKey set.
            if (index < countShowList) {
                cmtoY = 0;
            } else if (index >= (size - countShowList)) {
                cmtoY = (size - countShowList) * hSelect;
            }
            // ease the scroll position toward the target in 1/16 steps
            if (cmy != cmtoY) {
                // The difference times 4 accumulates in cmdy, and cmy advances by cmdy/16 while
                // the low 4 bits carry over, so each frame moves about a quarter of the remaining
                // gap. With cmy 0 and cmtoY 100, cmy becomes 25; on the next frame, 300 gives +18
                // with 12 carried.
                cmvy = (cmtoY - cmy) << 2;
                cmdy += cmvy;
                cmy += cmdy >> 4;
                cmdy = cmdy & 15;
                // cmy is kept between 0 and the last full window, (size - countShowList) *
                // hSelect.
                if (cmy < 0) {
                    cmy = 0;
                }
                if (cmy > (size - countShowList) * hSelect) {
                    cmy = (size - countShowList) * hSelect;
                }
            }

            if (timeStart > 0) {
                timeStart--;
                return;
            }
            String t = (String) list.elementAt(index);
            if (t == null) {
                return;
            }
            // marquee-scroll the selected entry when it is too wide
            wFont = BitmapFont.m_bmNormalFont.stringWidth((String) list.elementAt(index));
            // Entries no wider than w - hSelect/2 (147 pixels) do not scroll.
            if (wFont <= w - hSelect / 2) {
                return;
            }
            deltaRun++;
            // deltaRun grows one pixel per frame, and paint shifts the selected text left by it.
            // When it reaches the text width it wraps to -(162-30)-3 = -135, so the text re-enters
            // from the right.
            if (deltaRun == wFont) {
                deltaRun = -(w - hSelect) - 3;
            }
        }
    }

    public static void updateKey() {
        if (showList) {
            if (GameCanvas.currentDialog != null) {
                return;
            }
            if (GameCanvas.keyPressed[GameCanvas.UP]) {
                index--;
                deltaRun = 0;
                // Changing the selection restarts the marquee at 0 after an 8-frame pause.
                timeStart = 8;
                if (index < 0) {
                    index = list.size() - 1;
                }
                // UP wraps to the last entry. If the new index is above the first visible row
                // (cmy/hSelect), the target is (index - countShowList + 1) * hSelect; for example,
                // index 7 gives 90.
                if (index <= cmy / hSelect - 1) {
                    cmtoY = (index - countShowList + 1) * hSelect;

                }
            }
            if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
                index++;
                deltaRun = 0;
                timeStart = 8;
                if (index >= list.size()) {
                    index = 0;
                }
                // DOWN wraps to 0. If the index passes the last visible row, the target puts it at
                // the top of the window.
                if (index >= cmy / hSelect + countShowList) {
                    cmtoY = index * hSelect;

                }

            }
            if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
                if (list != null && list.size() > 0 && center != null) {
                    center.action.perform();
                }
            }
            if (GameCanvas.keyPressed[GameCanvas.SOFT_LEFT]) {
                if (left != null) {
                    left.action.perform();
                }
            }
            if (GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT]) {
                if (right != null) {
                    right.action.perform();
                }
                // SOFT_RIGHT always hides the list, after running right when present.
                showList = false;
            }

            if (GameCanvas.isPointerDown) {
                pa = GameCanvas.pyLast - GameCanvas.py;
                // The drag distance is multiplied by the integer ratio of full list height to
                // visible height when that ratio is nonzero, so longer lists move farther per
                // dragged pixel.
                int sensitivity = list.size() * hSelect / (h - hTitle);
                if (sensitivity != 0) {
                    pa *= sensitivity;
                }

            }

            int clickFlag = 0;
            if (GameCanvas.isPointerClick) {
                if (GameCanvas.isPointerReleasedCmd(x, y + hTitle, w,h - hTitle) ) {
                    // The tapped body sets the target to cmy plus the drag, clamped to
                    // 0..cmyLim*rateH.
                    cmtoY = cmy + pa;
                    if (cmtoY < 0) {
                        cmtoY = 0;
                    }
                    if (cmtoY > cmyLim * GameMidlet.rateH) {
                        cmtoY = cmyLim * GameMidlet.rateH;
                    }
                    int py = cmtoY * GameMidlet.rateH + GameCanvas.py;
                    // clickFlag marks a tap with no drag, which later re-centers the window.
                    clickFlag = (pa == 0) ? 1 : 0;
                    // Converts the pointer y, plus the scroll offset, into a row index below the
                    // list top, using rows scaled by rateH.
                    int i = (py - (y + hTitle) * GameMidlet.rateH) / (hSelect * GameMidlet.rateH);
                    // Tapping the already selected row without dragging runs center; the row index
                    // is then clamped into range.
                    if (index == i && pa == 0) {
                        if (center != null) {
                            center.action.perform();
                        }
                        
                    }
                    index = i;
                    if (index < 0) {
                        index = 0;
                    }
                    if (index >= list.size()) {
                        index = list.size() - 1;
                    }
                }

                int yCenter = GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight;
                // This 70x30 area matches where paint draws the center command; returning here
                // skips the re-centering below.
                if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 35, yCenter - 15, 70, 30)) {
                    if (center != null) {
                        center.action.perform();
                        GameCanvas.clearKeyPressed();
                        return;
                    }
                }
                // A tap on the close icon at the popup's top-right corner, or outside the popup
                // and its 40-pixel strip below, hides the list and then runs right.
                if(GameCanvas.isPointerReleasedCmd(GameScr.xDefaultScr + GameScr.wDefaultScr - 20, GameScr.yDefaultScr - 20, 40, 40)||GameCanvas.isPointerReleasedOutside(GameScr.xDefaultScr, GameScr.yDefaultScr, GameScr.wDefaultScr, GameScr.hDefaultScr + 40)){
                    //Quit
                    showList=false;
                    if(right!=null){
                    right.action.perform();
                    }
                }

            }
            if (clickFlag == 1) {
                // After a plain tap, the target centers the selected row. For example, index 8
                // with countShowList 5 gives row 6, which is 180; update then clamps cmy.
                int i = index - (countShowList/2);
                cmtoY = i * hSelect;
            }
            GameCanvas.clearKeyPressed();
        }
    }

    public static void paint(Graphics g) {
        if (showList) {
            if (GameCanvas.currentDialog != null) {
                return;
            }
            // The center command is drawn before the translation is reset, at the same spot as its
            // tap area in updateKey.
            if (center != null) {
                int xCenter = GameScr.hw;
                int yCenter = GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight;
                Paint.paintCenterCmd(g, center, xCenter, yCenter);
            }
            g.translate(-g.getTranslateX(), -g.getTranslateY());

            // The popup and title are drawn even when the list is empty; only the rows and close
            // icon are skipped.
            Paint.paintPopupScr(g, titleList);
            if (list == null || list.size() == 0) {
                return;
            }

            Res.frameIconMenu.drawFrame(2, GameScr.xDefaultScr + GameScr.wDefaultScr, GameScr.yDefaultScr, 0, Graphics.HCENTER | Graphics.VCENTER, g);
            g.setClip(GameScr.xDefaultScr, y, GameScr.wDefaultScr, h);
            // With the clip set to the list area, translating by -cmy scrolls the rows and the
            // selection bar together.
            g.translate(0, -cmy);
            Paint.paintSelect(g, GameScr.xDefaultScr + 12, y + index * hSelect, GameScr.wDefaultScr - 24, hSelect);
            for (int i = 0; i < list.size(); i++) {
                String st = (String) list.elementAt(i);

                // Only the selected row is shifted by deltaRun, which produces the marquee effect.
                BitmapFont.drawNormalFont(g, st, x - (index == i ? deltaRun : 0), y + (hSelect >> 1) + i * hSelect, Paint.colorFonTab, 24 >> 2);
            }
        }
    }
}
