package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Ca;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Ocu;
import com.dalvidex.windyvillage.Obj.Phaohoa;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {

    public static byte SCR = -1;

    public static int xDefaultScr = 0;

    public static int wDefaultScr = 0;

    public static int hDefaultScr = 0;

    public static int yDefaultScr = 0;

    public static int h;

    public static int w;

    public static int hw;

    public static byte indexOdat = -1;

    public static Obj objFocus = null;

    public static List<Phaohoa> vPhaohoa;

    public static byte[] cancau = new byte[]{-1, -1, -1};

    public static int userIdFarm = 0;

    public static boolean isChat = false;

    public static boolean showDlg = false;

    public static Ocu oOK;

    public static byte csStep;

    public List<CmdNongtrai> vCmdNongtrai = new ArrayList<>();
    public Command cmdMenu;
    public Command cmdFocus;

    int xnt;
    int wnt;

    int cmxLimnt;

    private void updateKeyScrLich2020Quest() {
        int m = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
        // With both center and left present, there are two 30x30 hit boxes either side of hw.
        // Otherwise a single 70x30 box at the centre fires center, or left when center is null.
        if (center != null && left != null) {
            int btnW = 50;
            int btnH = 15;
            int x = hw + btnW - 15;
            int y = m - btnH;
            if (GameCanvas.isPointerReleased(x, y, 30, 30)) {
                center.action.perform();
            }

            x = hw - btnW - 15;
            y = m - btnH;
            if (GameCanvas.isPointerReleased(x, y, 30, 30)) {
                left.action.perform();
            }
        } else {
            int btnW = 35;
            int btnH = 15;
            int x = hw - btnW;
            int y = m - btnH;
            if (GameCanvas.isPointerReleasedCmd(x, y, btnW * 2, btnH * 2)) {
                if (center == null) {
                    left.action.perform();
                } else {
                    center.action.perform();
                }
            }
        }
        // This is a 40x40 box centred on the top-right corner of the default area. csStep only
        // advances on SCR -1 or 10.
        if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 20, yDefaultScr - 20, 40, 40) && right != null) {
            right.action.perform();
            if (SCR == -1 || SCR == 10) {
                csStep++;
            }
        }
        // Key state is cleared every pass so the same release is not handled again.
        GameCanvas.clearKeyPressed();
    }

    public boolean isClickOnCenterAtBottom() {
        if (!GameCanvas.isPointerClick) return false;
        int btnW = 35;
        int btnH = 15;
        int x = hw - btnW;
        int y = h - btnH * 2;
        return GameCanvas.isPointerReleasedCmd(x, y, btnW * 2, btnH * 2);
    }

    /**
     * Taps are turned into soft-key flags here instead of running actions. The right box matches
     * the one in updateKeyScrLich2020Quest.
     */
    public void isPointerCmdLeftCenterRight() {
        if (!GameCanvas.isPointerClick) return;
        int btnW = 35;
        int btnH = 15;
        //LEFT
        int x = 0;
        int y = h - btnH * 2;
        if (GameCanvas.isPointerReleasedCmd(x, y, btnW * 2, btnH * 2)) {
            GameCanvas.keyPressed[GameCanvas.SOFT_LEFT] = true;
        }
        //RIGHT
        x = xDefaultScr + wDefaultScr - 20;
        y = yDefaultScr - 20;
        if (GameCanvas.isPointerReleasedCmd(x, y, 40, 40)) {
            GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT] = true;
        }
        //CENTER
        x = hw - btnW;
        y = h - btnH * 2;
        if (GameCanvas.isPointerReleasedCmd(x, y, btnW * 2, btnH * 2)) {
            GameCanvas.keyPressed[GameCanvas.FIRE] = true;
        }
    }

    public static void setFocusAll() {
        // This only runs on the main screen (SCR -1) while the character's cancau is -1.
        if (SCR != -1 || Char.gI().cancau != -1) {
            return;
        }
        if (!isChat) {
            gI().testCmdNongtrai();
        }
        // While a plot index is selected, no object keeps focus.
        if (indexOdat != -1) {
            objFocus = null;
        } else {
            setFocus(0);
            if (objFocus != null) {
                if (objFocus.typeObj == 5) {
                    gI().setCmdVatnuoi((Vatnuoi) objFocus);
                }
                if (objFocus.typeObj == 2) {
                    if (((NPC) objFocus).IDNPC == 214) {
                        gI().setCmdCa();
                    }
                }
            }
        }

    }

    public void setCmdCa() {
        // The list is cleared first so refocusing the same NPC does not stack duplicate commands.
        vCmdNongtrai.clear();
        if (Ca.doi) {
            vCmdNongtrai.add(new CmdNongtrai((byte) 19, new IAction() {
                public void perform() {
                    Char.gI().setAct((byte) 12);
                    GlobalService.gI().sendCmd((byte) -32, (byte) 0);
                    GameCanvas.startWaitDlg();
                }
            }));
        }
        vCmdNongtrai.add(new CmdNongtrai((byte) 20, new IAction() {
            public void perform() {
                GlobalService.gI().sendCmd((byte) -32, (byte) 2);
                GameCanvas.startWaitDlg();
            }
        }));
        // Command 21 is offered only on the player's own farm or on map 7.
        if (userIdFarm == Char.gI().userID || Tilemap.mapID == 7) {
            vCmdNongtrai.add(new CmdNongtrai((byte) 21, new IAction() {
                public void perform() {
                    loadScrThaca();
                }
            }));
        }
        setLeftRightCmdNongtrai();
    }

    public void startPhaohoa() {
        // This replaces any running set with one Phaohoa of type 1 plus six default ones, seven in
        // all.
        vPhaohoa = new ArrayList<>();
        vPhaohoa.add(new Phaohoa((byte) 1));
        for (byte i = 0; i < 6; i++) {
            vPhaohoa.add(new Phaohoa());
        }
    }

    public static void fambackNongtrai() {
        // The menu soft key is restored before the commands are rebuilt and the move to map 1 is
        // sent.
        gI().left = gI().cmdMenu;
        Char.gI().dir = -2;
        gI().testCmdNongtrai();
        GlobalService.gI().changeMap(1);
        GameCanvas.startWaitDlg();
    }

    public void updatePointerCmdNongtrai() {
        if (!GameCanvas.isPointerClick) return;
        // Only the first button hit by the release acts, so overlapping buttons fire one command
        // per tap. blind is cleared after the action runs.
        for (int i = 0; i < vCmdNongtrai.size(); i++) {
            CmdNongtrai c = vCmdNongtrai.get(i);
            if (GameCanvas.isPointerReleased(c.x, c.y, CmdNongtrai.width, 24)) { // đã nhấn lên
                c.action.perform();
                if (c.blind) {
                    Log.e("set o", "vkllll quaaaaa: set false cho caption - " + c.caption);
                    c.blind = false;
                }
                break;
            }
        }
    }

    public void paintCmdNongtrai(Graphics g) {
        int size = vCmdNongtrai.size();
        if (size == 0 || showDlg) return;
        Util.resetTrans(g);
        int y = 100;
        // The buttons hang just below oOK when it exists, otherwise at a fixed y of 100.
        if (oOK != null) y = oOK.y + 10;
        // There are five fixed slots anchored at y. Slots 0, 3 and 4 sit in the right column at y,
        // y-34 and y+34. Slots 1 and 2 sit one column left at y+15 and y-14. A sixth command
        // onward is never drawn and only logged.
        int remain = size;
        if (remain >= 1) {
            CmdNongtrai c0 = vCmdNongtrai.get(0);
            c0.x = w - CmdNongtrai.width - 10;
            c0.paint(g, y);
            remain--;
        }
        if (remain >= 1) {
            CmdNongtrai c1 = vCmdNongtrai.get(1);
            c1.x = w - (CmdNongtrai.width * 2) - 20;
            c1.paint(g, y + 15);
            remain--;
        }
        if (remain >= 1) {
            CmdNongtrai c2 = vCmdNongtrai.get(2);
            c2.x = w - (CmdNongtrai.width * 2) - 20;
            c2.paint(g, y - 24 + 10);
            remain--;
        }
        if (remain >= 1) {
            CmdNongtrai c3 = vCmdNongtrai.get(3);
            c3.x = w - CmdNongtrai.width - 10;
            c3.paint(g, y - 24 - 10);
            remain--;
        }
        if (remain >= 1) {
            CmdNongtrai c4 = vCmdNongtrai.get(4);
            c4.x = w - CmdNongtrai.width - 10;
            c4.paint(g, y + 24 + 10);
            remain--;
        }
        if (remain >= 1) {
            Log.e("eeee", "ve thieu ne");
        }
        Util.resetTrans(g);
    }

    public void setLeftRightCmdNongtrai() {
        if (vCmdNongtrai == null) return;
        int size = vCmdNongtrai.size();
        int space = 5;

        int buttonW = Res.frameCmdNongtrai.frameWidth;
        // Row width is every button plus the gaps between them. For example, 3 buttons 40 wide
        // with 5 gaps make 3*40 + 2*5 = 130.
        int totalRowW = size * buttonW + (size - 1) * space;
        cmxLimnt = 0;
        // cmxLimnt stays 0 when the row fits. Otherwise it is half the overflow: a 130 row in a
        // 100 area gives 15.
        if (totalRowW > wnt) {
            cmxLimnt = (totalRowW - wnt) >> 1;
        }

        // center the row of buttons inside the command area
        int startX = xnt + (wnt >> 1) - (totalRowW >> 1) + 0;
        // These x positions hold until paintCmdNongtrai runs, which overwrites x for the first
        // five buttons.
        for (byte i = 0; i < size; i++) {
            vCmdNongtrai.get(i).x = startX + (buttonW + space) * i;
        }

        // Soft keys are reassigned only with at most one farm command. On maps 7, 8, 9 and 11,
        // left leads back to the farm.
        if (size <= 1) {
            if (Tilemap.mapID == 7 || Tilemap.mapID == 8 || Tilemap.mapID == 9
                    || Tilemap.mapID == 11) {
                left = new Command((byte) 3, new IAction() {
                    public void perform() {
                        fambackNongtrai();
                    }
                });
                right = cmdFocus;
            } else if (Tilemap.mapID == 13) {
                // map 13 keeps its current soft keys
            } else {
                left = cmdMenu;
                right = cmdFocus;
            }
        }
    }

    public void updateKeyScrThongTinCapDoi() {

    }
}
