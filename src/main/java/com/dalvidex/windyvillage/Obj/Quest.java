/*
 * Holds one quest: its duration, id, exp and gold rewards, and a list of VPQuest entries, each
 * with its own progress text and finished flag. newVPQuest must build that list before
 * testFinished reads it. setData reuses the object for another quest and leaves the list
 * untouched.
 */
package com.dalvidex.windyvillage.Obj;

import javax.microedition.lcdui.Image;

public class Quest {

    public class VPQuest {

        public Image img;
        public short idNS = -1;
        public String[] name = null;
        public String status = "0/0";
        public boolean finished = false;
    }
    public VPQuest[] vp;
    public byte time = -1;
    public boolean finished = false;
    public byte ID;
    public int exp;
    public int gold;

    public Quest(byte timeA, byte id, int exp, int g) {
        this.time = timeA;
        this.ID = id;
        this.exp = exp;
        this.gold = g;
    }

    public void newVPQuest(byte sl) {
        vp = new VPQuest[sl];
        for (byte i = 0; i < sl; i++) {
            vp[i] = new VPQuest();
        }
    }

    /**
     * Returns true when no entry is unfinished, so an empty list counts as finished.
     */
    public boolean testFinished() {
        for (byte i = 0; i < vp.length; i++) {
            if (!vp[i].finished) {
                return false;
            }
        }
        return true;
    }

    public void setData(byte time, byte id, int exp, int g) {
        this.finished = false;
        this.time = time;
        this.ID = id;
        this.exp = exp;
        this.gold = g;
    }
}
