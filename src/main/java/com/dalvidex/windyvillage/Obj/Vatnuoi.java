/*
 * Models one farm animal on a map. It keeps per-animal countdown timers and a small
 * stand/walk/lie/leave state machine, and draws itself from part-based frames. The countdowns pair
 * a byte sub-counter, reloaded with 59, with a short main counter; when a pair runs out it is set
 * to -1 and the server is told through GlobalService. update moves and animates the animal each
 * frame using the time counter, the Data frame tables and Tilemap collision, and paint draws from
 * the same state. reset sets ID to -1, which makes every per-instance method return early.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class Vatnuoi extends Obj {

    /**
     * When true, updateRunTime advances only the death and bibenh countdowns, and paint shows icon
     * frame 1 above the animal.
     */
    public boolean bibenh = true;
    public byte index;
    public byte ID;
    public byte IDImg;
    public byte tuoi;
    public byte tinhtrang;
    /**
     * Selects the branch in update: DUNG, DI, NAM, or 3 for the scripted walk along xoa.
     */
    public byte act;
    /**
     * LEFT is 1 and RIGHT is -1. Walking subtracts vLR * dir from x, so dir 1 moves toward smaller
     * x, and paint mirrors the sprite when dir is not 1.
     */
    public byte dir = 1;
    /**
     * The constructor sets the per-step pixel speed from IDImg. The sign of vUD gives the vertical
     * direction.
     */
    public byte vLR = 1;
    public byte vUD = 1;
    /**
     * While walking, tick advances only when time % p == 0, so a p of 2 halves the walk animation
     * rate.
     */
    public byte p = 1;
    /**
     * Frame counter that wraps from 1999 back to 0. The constructor gives it a random start, which
     * spreads the modulo-timed state changes across animals.
     */
    public short time;
    public byte tick;
    public byte f;

    public byte typeVN;
    /**
     * Each time* short counts down once per reload of its matching phut* byte. A value of -1 marks
     * the countdown as finished and already reported.
     */
    public short timeDoi;
    public short timeST;
    public short timeMangthai;

    public short timeSP;
    public short timeChet;
    public short timeBenh;
    public byte phutDoi;
    public byte phutMangthai;
    public byte phutSP;
    public byte phutChet;
    public byte phutBenh;
    public byte phutST;
    public short idThuhoach;

    public static final byte DUNG = 0;
    public static final byte DI = 1;
    public static final byte NAM = 2;
    public static final byte XOA = 3;

    public static final byte DOI = 1;
    public static final byte MANG_THAI = 2;

    public static final byte NO = 0;
    public static final byte NON = 0;
    public static final byte CUU = 4;
    public static final byte DE_TRANG = 5;
    public static final byte GA_RI = 6;
    public static final byte VIT_BAC_KINH = 7;
    public static final byte DA_DIEU_CP = 8;
    public static final byte BO_KOBE = 9;
    public static final byte CUU_BA_TU = 10;
    public static final byte DE_DEN = 11;

    public static final byte LEFT = 1;
    public static final byte RIGHT = -1;
    public static final byte TRUONG_THANH = 1;
    public static final byte THU_HOACH = 3;

    public static final byte VIT = 1;
    public static final byte BO = 3;
    public static final byte GA = 0;
    public static final byte GIASUC = 0;
    public static final byte GIACAM = 1;
    public static final byte DA_DIEU = 2;

    /**
     * These statics are shared by all animals: updateRunTimeAptrung counts the first two down, and
     * xMax is the lowest x a left-walking animal may reach.
     */
    public static byte phutAptrung;
    public static short timeAptrung;
    public static short xMax;
    public static short typeTrung;
    /**
     * Waypoints indexed [typeVN][indexXoa][0 for x, 1 for y]. In act 3 the animal walks through
     * them in order and is removed after the last one, so typeVN must be 0 or 1 here.
     */
    public static final short[][][] xoa = {{{456, 384}, {324, 384}, {324, 792}}, {{456, 456}, {324, 456}, {324, 792}}};
    public byte indexXoa;

    /**
     * Counts down only while typeTrung is nonzero and the map is 0 or 7. For example, phutAptrung
     * 1 and timeAptrung 2 becomes 59 and 1. Once timeAptrung is already 0 when the sub-counter
     * runs out, it sends the command instead.
     */
    public static void updateRunTimeAptrung() {
        if (typeTrung != 0 && (Tilemap.mapID == 0 || Tilemap.mapID == 7)) {
            phutAptrung--;
            if (phutAptrung <= 0) {
                if (timeAptrung == 0) {
                    GlobalService.gI().sendCmd(-28, 19);
                } else {
                    phutAptrung = 59;
                    timeAptrung--;
                }
            }
        }
    }

    /**
     * Image IDs 3 and 9 also get p = 2. Any IDImg outside 0 to 11 keeps the field defaults of
     * speed 1 and p 1.
     */
    public Vatnuoi(byte ID, byte IDImg, byte tuoi, byte tinhtrang, boolean bibenh, byte typeVN, byte index) {
        this.index = index;
        this.typeObj = TYPE_VATNUOI;
        this.typeVN = typeVN;
        this.ID = ID;
        this.IDImg = IDImg;
        this.tuoi = tuoi;
        this.tinhtrang = tinhtrang;
        this.bibenh = bibenh;
        act = 0;
        time = (short) Util.random(0, 2000);
        tick = (byte) Util.random(0, 3);
        switch (IDImg) {
            case 0:
                vLR = vUD = 2;
                break;
            case 1:
                vLR = vUD = 2;
                break;
            case 2:
                vLR = vUD = 3;
                break;
            case 3:
                vLR = vUD = 1;
                p = 2;
                break;
            case 4:
                vLR = vUD = 1;
                break;
            case 5:
                vLR = vUD = 1;
                break;
            case 6:
                vLR = vUD = 2;
                break;
            case 7:
                vLR = vUD = 2;
                break;
            case 8:
                vLR = vUD = 2;
                break;
            case 9:
                vLR = vUD = 1;
                p = 2;
                break;
            case 10:
                vLR = vUD = 1;
                break;
            case 11:
                vLR = vUD = 1;
                break;
        }
    }

    /**
     * Marks the animal dead for update, paint and updateRunTime, then drops it from the shared
     * object list.
     */
    public void reset() {
        ID = -1;
        GameScr.vObj.removeElement(this);
    }

    /**
     * The death countdown runs first for every animal, then the doi countdown unless the animal is
     * TRUONG_THANH. A bibenh animal then only ticks its bibenh countdown. Otherwise exactly one of
     * the ST, Mangthai or SP countdowns runs, chosen by tuoi. Each server call is followed by a
     * return, so one call reports at most one event.
     */
    public void updateRunTime() {
        if (ID == -1) {
            return;
        }
        // Once either death-related countdown has been reported, nothing else advances.
        if (timeChet == -1 || timeBenh == -1) {
            return;
        }

        // Example: phutChet 1 and timeChet 0 decrements to 0, finds timeChet 0, and reports a
        // non-bibenh death.
        if (--phutChet <= 0) {
            if (timeChet == 0) {
                timeChet = -1;
                GlobalService.gI().vatnuoichet(index, typeVN, false);
                return;
            } else {
                phutChet = 59;
                timeChet--;
            }
        }

        if (tinhtrang != Vatnuoi.TRUONG_THANH) {//update thoi gian doi
            if (timeDoi != -1) {
                if (--phutDoi <= 0) {
                    if (timeDoi == 0) {
                        timeDoi = -1;
                        GlobalService.gI().vatnuoi(7, index, typeVN);
                    } else {
                        phutDoi = 59;
                        timeDoi--;
                    }
                }
            }
        }
        // The unconditional return below freezes the ST, Mangthai and SP countdowns while bibenh
        // is set.
        if (bibenh) {
            if (--phutBenh <= 0) {
                if (timeBenh == 0) {
                    timeBenh = -1;
                    GlobalService.gI().vatnuoichet(index, typeVN, true);
                    return;
                } else {
                    phutBenh = 59;
                    timeBenh--;
                }
            }
            return;
        }
        if (tinhtrang == Vatnuoi.TRUONG_THANH) {
            return;
        }

        // While timeST is still running, the return below keeps an animal with tuoi 0 from
        // reaching the SP countdown.
        if (tuoi == GA && timeST != -1) {
            if (--phutST <= 0) {
                if (timeST == 0) {
                    timeST = -1;
                    GlobalService.gI().vatnuoi(4, index, typeVN);
                    return;
                } else {
                    phutST = 59;
                    timeST--;
                }
            }
            return;
        }
        if (tuoi == DA_DIEU && timeMangthai != -1) {
            if (--phutMangthai <= 0) {
                if (timeMangthai == 0) {
                    timeMangthai = -1;
                    GlobalService.gI().vatnuoi(6, index, typeVN);
                    return;
                } else {
                    phutMangthai = 59;
                    timeMangthai--;
                }
            }
            return;
        }

        // Reached only when tuoi is not THU_HOACH and no earlier branch returned.
        if (tuoi != THU_HOACH && timeSP != -1) {
            System.out.println("phutSP=" + phutSP + ", timeSP=" + timeSP);
            if (--phutSP <= 0) {
                if (timeSP == 0) {
                    timeSP = -1;
                    GlobalService.gI().vatnuoi(5, index, typeVN);
                    return;
                } else {
                    phutSP = 59;
                    timeSP--;
                }
            }
        }
    }

    @Override
    public void update() {
        if (ID == -1) {
            return;
        }
        time++;
        if (time >= 2000) {
            time = 0;
        }
        // Each case picks frame f for paint from the Data tables, indexed by IDImg and tick.
        switch (act) {
            case DUNG:
                if (time % 2 == 0) {
                    tick++;
                }
                if (tick >= Data.FA_DUNG[IDImg].length) {
                    tick = 0;
                }
                f = Data.FA_DUNG[IDImg][tick];
                // An unfocused standing animal starts walking every 70 frames, with a fresh random
                // vertical speed.
                if (GameScr.objFocus != this) {
                    if (time % 70 == 0) {
                        act = DI;
                        vUD = (byte) Util.random(-3, 4);
                    }

                }
                break;
            case DI:
                // Focusing the animal stops it at once.
                if (GameScr.objFocus == this) {
                    act = DUNG;
                    return;
                }
                if (time % p == 0) {
                    tick++;
                }
                if (tick >= Data.FA_DI[IDImg].length) {
                    tick = 0;
                }
                // Position changes only when the frame changes, so movement speed follows the
                // animation rate rather than the update rate.
                if (f != Data.FA_DI[IDImg][tick]) {
                    x -= vLR * dir;
                    y += vUD;
                }
                f = Data.FA_DI[IDImg][tick];
                // Walking ends every 200 frames, bringing the animal back to DUNG.
                if (time % 200 == 0) {
                    act = DUNG;
                    return;
                }
                switch (dir) {
                    case LEFT:
                        // Moving left stops at xMax or at a blocking tile. x is snapped clear of
                        // it and the direction reversed.
                        if (x <= xMax || Tilemap.tileBlock(x - vLR, y)) {
                            x = Tilemap.tileOfPixel(x - vLR) + 2 * 12 + (vLR - 1);
                            dir *= -1;
                        }
                        break;
                    case RIGHT:
                        // Moving right only checks for a blocking tile.
                        if (Tilemap.tileBlock(x + vLR, y)) {
                            x = Tilemap.tileOfPixel(x + vLR) - vLR;
                            dir *= -1;
                        }
                        break;
                }

                // A block above snaps y below it and forces vUD positive. A block below snaps y
                // above it and forces vUD negative, so the animal bounces vertically.
                if (Tilemap.tileBlock(x, y - Util.abs(vUD))) {
                    y = Tilemap.tileOfPixel(y - Util.abs(vUD)) + 2 * 12 + (Util.abs(vUD) - 1);
                    vUD = (byte) Util.abs(vUD);
                } else if (Tilemap.tileBlock(x, y + Util.abs(vUD))) {
                    y = Tilemap.tileOfPixel(y + Util.abs(vUD)) - Util.abs(vUD);
                    vUD = (byte) Util.abs(vUD);
                    vUD *= -1;
                }
                break;
            case NAM:
                f = Data.FA_NAM[IDImg];
                break;
            // Scripted walk: speed is fixed at 4, and the animal snaps to the current waypoint
            // once within 5 px. Example: at x 450 with target 456, dir becomes RIGHT and one step
            // gives 454. The next update snaps x to 456, since 2 is within 5.
            case 3:
                vLR = 4;
                if (time % p == 0) {
                    tick++;
                }
                if (tick >= Data.FA_DI[IDImg].length) {
                    tick = 0;
                }
                if (Util.abs(x - xoa[typeVN][indexXoa][0]) <= 5) {
                    x = xoa[typeVN][indexXoa][0];
                }
                if (Util.abs(y - xoa[typeVN][indexXoa][1]) <= 5) {
                    y = xoa[typeVN][indexXoa][1];
                }
                // Only an exact match on both axes advances indexXoa. Passing the last waypoint
                // removes the animal.
                if (Util.abs(x - xoa[typeVN][indexXoa][0]) == 0 && Util.abs(y - xoa[typeVN][indexXoa][1]) == 0) {
                    if (++indexXoa >= xoa[typeVN].length) {
                        this.reset();
                        return;
                    }
                }

                if (x < xoa[typeVN][indexXoa][0]) {
                    dir = RIGHT;
                } else if (x > xoa[typeVN][indexXoa][0]) {
                    dir = LEFT;
                }

                if (y < xoa[typeVN][indexXoa][1]) {
                    vUD = (byte) 4;
                } else if (y > xoa[typeVN][indexXoa][1]) {
                    vUD = (byte) -4;
                }
                if (f != Data.FA_DI[IDImg][tick]) {
                    if (x != xoa[typeVN][indexXoa][0]) {
                        x -= vLR * dir;
                    }
                    if (y != xoa[typeVN][indexXoa][1]) {
                        y += vUD;
                    }
                }
                f = Data.FA_DI[IDImg][tick];
                break;
        }
    }

    @Override
    public void perform() {
    }

    /**
     * wF is 1.5 times the width entry of part 1's image, so every frame needs at least two parts.
     * For example, a width of 20 gives wF 30, so x0 is x - 15 when dir is 1 and x + 15 when dir is
     * -1.
     */
    @Override
    public void paint(Graphics g) {
        if (ID == -1) {
            return;
        }
        int transForm = dir == 1 ? 0 : 2;
        int pY = dir == 1 ? 48 - 12 : 48 - 8;
        int m = dir;
        int wF = Data.smallImg[Data.partAnimal[IDImg][f][1].id][3] + Data.smallImg[Data.partAnimal[IDImg][f][1].id][3] / 2;
        int x0 = x - (wF >> 1) * m;
        int len = Data.partAnimal[IDImg][f].length;
        if (GameScr.objFocus == this) {
            Res.frameFocus.drawSeriFrame(x, y - 2, 0, Graphics.VCENTER | Graphics.HCENTER, g);
        }
        for (byte i = 0; i < len; i++) {
            short partID = Data.partAnimal[IDImg][f][i].id;
            // Multiplying each part offset by dir mirrors the layout around x0 to match the
            // flipped sprite.
            int dx = x0 + (Data.partAnimal[IDImg][f][i].dx) * dir;
            int dy = y + Data.partAnimal[IDImg][f][i].dy;
            Data.drawSmallImage(g, partID, dx, dy, transForm, pY);
        }
        // Only one status icon is drawn, in this priority: bibenh, then TRUONG_THANH, then
        // THU_HOACH (frame idThuhoach - 108), then MANG_THAI.
        if (bibenh) {
            g.drawImage(Res.imgPu, x, y - Data.animal_H[IDImg] - 2, Graphics.BOTTOM | Graphics.HCENTER);
            Res.frmIconVatnuoi.drawFrame(1, x, y - Data.animal_H[IDImg] - 2 - 10, 0, 3, g);
        } else {
            if (tinhtrang == Vatnuoi.TRUONG_THANH) {
                g.drawImage(Res.imgPu, x, y - Data.animal_H[IDImg] - 2, Graphics.BOTTOM | Graphics.HCENTER);
                Res.frmIconVatnuoi.drawFrame(0, x, y - Data.animal_H[IDImg] - 2 - 10, 0, 3, g);
            } else if (tuoi == THU_HOACH) {
                g.drawImage(Res.imgPu, x, y - Data.animal_H[IDImg] - 2 - 12, Graphics.VCENTER | Graphics.HCENTER);
                Res.frmThuhoach.drawFrame(idThuhoach - 108, x, y - Data.animal_H[IDImg] - 2 - 12, 0, 3, g);
            } else if (tuoi == MANG_THAI) {
                g.drawImage(Res.imgPu, x, y - Data.animal_H[IDImg] - 2, Graphics.BOTTOM | Graphics.HCENTER);
                Res.frmIconVatnuoi.drawFrame(2, x, y - Data.animal_H[IDImg] - 2 - 10, 0, 3, g);
            }
        }
        // A focused animal shows the first countdown still running among SP, ST and Mangthai, as
        // main:sub with no zero padding.
        if (GameScr.objFocus == this) {
            if (timeSP > 0 || phutSP > 0) {
                g.drawImage(Res.imgTime, x - 5, y - Data.animal_H[IDImg] - 2 - 23, Graphics.VCENTER | Graphics.RIGHT);
                BitmapFont.drawFontChar(g, timeSP + ":" + phutSP, x - 3, y - Data.animal_H[IDImg] - 2 - 30, 0);
            } else if (timeST > 0 || phutST > 0) {
                g.drawImage(Res.imgTime, x - 5, y - Data.animal_H[IDImg] - 2 - 23, Graphics.VCENTER | Graphics.RIGHT);
                BitmapFont.drawFontChar(g, timeST + ":" + phutST, x - 3, y - Data.animal_H[IDImg] - 2 - 30, 0);
            } else if (timeMangthai > 0 || phutMangthai > 0) {
                g.drawImage(Res.imgTime, x - 5, y - Data.animal_H[IDImg] - 2 - 23, Graphics.VCENTER | Graphics.RIGHT);
                BitmapFont.drawFontChar(g, timeMangthai + ":" + phutMangthai, x - 3, y - Data.animal_H[IDImg] - 2 - 30, 0);
            }
        }
        // The index label is drawn for every live animal, focused or not.
        BitmapFont.drawFontNPC(g, "" + index, x, y - Data.animal_H[IDImg] - 2 - 8, Graphics.BOTTOM | Graphics.HCENTER);
    }

}
