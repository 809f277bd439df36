/*
 * Tracks one planted crop through its growth stages, using static per-id tables for images, stage
 * durations in minutes and crop type. setTime starts a countdown of both the current stage time
 * and the total remaining time. Each update call then removes one game minute per 15 real seconds
 * and moves to the next stage when the stage time runs out. When a crop whose type is not
 * HAT_GIONG reaches TRUONG_THANH, it finds its plot in Tilemap.dattrong, reports that plot to
 * GlobalService and stops counting. doThuhoach and doPhacay reset the crop after a harvest or a
 * clearing, and paint/paintTime draw it relative to the plot's top-left corner.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.Effect;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Caytrong {

    public static final byte HAT_GIONG = 0;
    public static final byte NAY_MAM = 1;
    public static final byte CAY_NON = 2;
    public static final byte TRUONG_THANH = 3;
    public static final byte THU_HOACH = 4;

    /**
     * All three tables are indexed by crop id, so any id must be below 39.
     * timeSinhtruong[id][stage] gives a stage's length in minutes.
     */
    public static Image img[][] = new Image[39][];
    public static short timeSinhtruong[][] = new short[39][];
    public static byte typeCaytrong[] = new byte[39];

    public short id;
    public byte idIcon = -1;
    public byte status = -1;
    public byte sao = 1;
    /**
     * Wall-clock time of the last counted minute. A value of 0 means the countdown is stopped.
     */
    public long startRun;
    public int gioStatus;
    public byte phutStatus;
    public int gioSum;
    public byte phutSum;
    public boolean bonphan;
    public Effect eBonphan;
    public String name = "";
    /**
     * Pixel offsets, taken pairwise with yFruit, for the five fruits drawn on a harvestable crop.
     */
    short[] xFruit = {17, -8, 2, 15, 30};
    short[] yFruit = {-7, -10, -22, -37, -20};

    public Caytrong(byte id) {
        this.id = id;
        setIdIcon();
    }

    public void setIdIcon() {
        // Maps ids 14 to 22 onto fruit frames 0 to 8 (id 17 gives 3), and ids 31, 32 and 38 onto
        // 9, 10 and 11. Any other id keeps -1.
        switch (id) {
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                idIcon = (byte) (id - 14);
                break;
            case 31:
                idIcon = 9;
                break;
            case 32:
                idIcon = 10;
                break;
            case 38:
                idIcon = 11;
                break;
        }
    }

    public void setTime(short time) {
        int temp = time;
        // A zero or negative time stops the countdown and leaves the displayed times as they were.
        if (temp <= 0) {
            startRun = 0;
            return;
        }
        if (status == THU_HOACH) {
            startRun = 0;
            gioStatus = gioSum = 0;
            phutStatus = phutSum = 0;
            return;
        }
        gioStatus = time / 60;
        phutStatus = (byte) (time % 60);
        // add the durations of the remaining growth stages to the total time
        for (byte i = (byte) (status + 1); i < TRUONG_THANH; i++) {
            temp += timeSinhtruong[id][i];
        }
        // Worked example: with status 1, time 90 and timeSinhtruong[id][2] at 40, the stage shows
        // 1:30 and the total becomes 130, which is 2:10. A status of -1 starts the sum at stage 0.
        gioSum = temp / 60;
        phutSum = (byte) (temp % 60);
        startRun = System.currentTimeMillis();
    }

    public void doThuhoach(short timeEnd, byte sao, int index) {
        // Crops of type NAY_MAM go back to TRUONG_THANH to regrow. Other crops drop to CAY_NON, or
        // clear their plot when timeEnd is negative.
        if (typeCaytrong[id] == NAY_MAM) {
            this.status = TRUONG_THANH;
            this.bonphan = false;
            this.eBonphan = null;
            this.sao = sao;
            setTime(timeEnd);
            return;
        }
        if (timeEnd >= 0) {
            this.status = CAY_NON;
            this.bonphan = false;
            this.eBonphan = null;
            this.sao = sao;
            setTime(timeEnd);
        } else {
            Tilemap.dattrong[index].reset(index);
        }
    }

    public void doPhacay(int index) {
        this.id = -1;
        this.status = -1;
        this.startRun = 0;
        this.eBonphan = null;
        this.gioStatus = this.phutStatus = 0;
        this.bonphan = false;
        this.sao = 1;
        this.gioSum = this.phutSum = 0;
        // If the plot was linked to a GameScr entry through indexAnqua, that entry is cleared and
        // the work check is re-run.
        if (Tilemap.dattrong[index].indexAnqua != -1) {
            GameScr.setIndexAnqua(Tilemap.dattrong[index].indexAnqua, (byte) -1);
            GameScr.gI().checkCongViecOsin((byte) 0);
        }
    }

    public void update() {
        if (id == -1) {
            return;
        }
        // One game minute passes per 15000 ms, so a 60-minute stage lasts 15 real minutes.
        if (startRun > 0 && (System.currentTimeMillis() - startRun) >= 15000) {
            startRun = System.currentTimeMillis();
            phutStatus--;
            // With no hours left, the stage ends exactly when the minutes reach 0.
            if (gioStatus == 0) {
                if (phutStatus == 0) {
                    status++;
                    if (status > THU_HOACH) {
                        status = THU_HOACH;
                        GameScr.gI().checkCongViecOsin((byte) 1);
                    }
                    if (status == TRUONG_THANH) {
                        // Crops of type HAT_GIONG skip straight to harvest. Other crops look up
                        // their plot by identity and hand the stage change to the server with
                        // countdown stopped.
                        if (typeCaytrong[id] == HAT_GIONG) {
                            status = THU_HOACH;
                            GameScr.gI().checkCongViecOsin((byte) 1);
                        } else {
                            byte index = 0;
                            while (index < Tilemap.dattrong.length && this != Tilemap.dattrong[index].caytrong) {
                                index++;
                            }
                            GlobalService.gI().cayAnquaTruongthanh(index);
                            startRun = 0;
                            gioStatus = phutStatus = 0;
                            return;
                        }
                    }
                    // If the player has this crop's plot selected, its commands are refreshed so
                    // they match the new stage.
                    if (GameScr.indexOdat > -1 && Tilemap.dattrong[GameScr.indexOdat].caytrong != null
                            && Tilemap.dattrong[GameScr.indexOdat].caytrong == this) {
                        GameScr.gI().testCmdNongtrai();
                    }
                    if (status == THU_HOACH) {
                        startRun = 0;
                        return;
                    }
                    // Loads the next stage's duration. For example, 75 minutes becomes 1:15.
                    phutStatus = (byte) (timeSinhtruong[id][status] % 60);
                    gioStatus = (byte) (timeSinhtruong[id][status] / 60);
                }
            } else if (gioStatus > 0) {
                if (phutStatus < 0) {
                    if (gioStatus == 0) {
                        status++;
                        if (status > THU_HOACH) {
                            status = THU_HOACH;
                        }
                        if (status == TRUONG_THANH) {
                            if (typeCaytrong[id] == HAT_GIONG) {
                                status = THU_HOACH;
                            } else {
                                byte index = 0;
                                while (index < Tilemap.dattrong.length && this != Tilemap.dattrong[index].caytrong) {
                                    index++;
                                }
                                GlobalService.gI().cayAnquaTruongthanh(index);
                                startRun = 0;
                                gioStatus = phutStatus = 0;
                                return;
                            }
                        }
                        if (GameScr.indexOdat > -1 && Tilemap.dattrong[GameScr.indexOdat].caytrong != null
                                && Tilemap.dattrong[GameScr.indexOdat].caytrong == this) {
                            GameScr.gI().testCmdNongtrai();
                        }
                        if (status == THU_HOACH) {
                            startRun = 0;
                            return;
                        }
                        phutStatus = (byte) (timeSinhtruong[id][status] % 60);
                        gioStatus = (byte) (timeSinhtruong[id][status] / 60);
                    } else {
                        // Borrows an hour when the minutes go below zero, so 1:00 becomes 0:59
                        // after one tick.
                        gioStatus--;
                        phutStatus = 59;
                    }
                }
            }

            // The total runs alongside the stage time and borrows an hour when its minutes drop
            // below 0, so 1:0 goes to 0:59.
            phutSum--;
            if (phutSum < 0) {
                gioSum--;
                phutSum = 59;
            }
        }
    }

    public void updateBonphan() {
        if (id == -1) {
            return;
        }
        if (eBonphan != null) {
            eBonphan.update();
        }
    }

    public void paint(Graphics g, int x, int y) {
        if (id == -1) {
            return;
        }
        // Stages 1 to 3 use images 0 to 2, and harvest reuses image 2. Status HAT_GIONG or -1
        // draws no plant.
        switch (status) {
            case TRUONG_THANH:
            case NAY_MAM:
            case CAY_NON:
                if (img[id] != null) {
                    g.drawImage(img[id][status - 1], x + 12, y + 12 + 5, 33);
                }
                break;
            case THU_HOACH:
                if (img[id] != null) {
                    g.drawImage(img[id][2], x + 12, y + 12 + 5, 33);
                }
                // Fruits are drawn only for crops of type NAY_MAM, using the frame chosen by
                // setIdIcon.
                if (typeCaytrong[id] == NAY_MAM) {
                    for (byte j = 0; j < xFruit.length; j++) {
                        Res.frmFruit.drawFrame(idIcon, x + xFruit[j], y + yFruit[j], 0, 3, g);
                    }
                }
                break;
            default:
                break;
        }
        if (eBonphan != null) {
            eBonphan.paint(g);
        }
    }

    public void paintTime(Graphics g, int x, int y) {
        if (id == -1) {
            return;
        }
        BitmapFont.drawFontNPC(g, name, x + 12, y - 32, 2);
        Paint.paintSao(g, sao, x + 12 + 2, y - 37);
        // The name and stars are always drawn, but the clock appears only while the countdown
        // runs.
        if (startRun == 0) {
            return;
        }
        g.drawImage(Res.imgTime, x - 2 + 12, y - 15, 24);
        // Shows the total time remaining, not the time left in the current stage.
        BitmapFont.drawFontChar(g, gioSum + ":" + phutSum, x + 12, y - 17, 0);
    }

    public void bonphan(int x, int y) {
        // The effect is centred 12 pixels into the plot. updateBonphan advances it, and harvesting
        // or clearing the crop drops it.
        eBonphan = new Effect((byte) 1, x + 12, y + 12);
    }

}
