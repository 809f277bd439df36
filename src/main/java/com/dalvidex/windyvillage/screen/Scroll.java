/*
 * Holds one shared, all-static scroll state, used for one list at a time, with a vertical axis
 * (cm*y) and a horizontal axis (cm*x). The init methods set the row or column size, the visible
 * extent and the limit (total minus visible). The scroll methods only set a target (cmtoY/cmtoX)
 * clamped to 0..limit. Calling update each frame then eases the real offset (cmy/cmx) toward that
 * target. The vector-based methods need initVector or initVectorMsg first, because items is null
 * until then.
 */
package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.main.GameCanvas;

import java.util.Vector;

public class Scroll {

    /**
     * Stored as a byte, so a row height above 127 wraps.
     */
    public static byte hOne;
    public static int hShow;
    public static int cmtoY;
    public static int cmy;
    public static int cmdy;
    public static int cmyLim;
    public static int cmvy;
    public static int hsum;

    public static byte wOne;
    public static int wShow;
    public static int cmtoX;
    public static int cmx;
    public static int cmdx;
    public static int cmxLim;
    public static int cmvx;
    public static int wsum;

    private static Vector items;


    public static void initVector(Vector vector, int _hone, int _hshow) {
        // A copy of the caller's vector, so reset clearing items does not touch the caller's list.
        items = new Vector(vector);
        hOne = (byte) _hone;
        hShow = _hshow;
    }

    public static void initVectorMsg(Vector vector, int _hone, int _hshow) {
        items = new Vector(vector);
        hOne = (byte) _hone;
        hShow = _hshow;
        int th = 0;
        for (int i = 0; i < items.size(); i++) {
            int h = ((Msg) items.elementAt(i)).content.length;
            // Each message takes one row per content line plus a gap of hOne-2. For example, 3
            // lines with hOne 12 give 36+10=46.
            th += h * hOne + hOne - 2;
        }
        // Not clamped here, so it is negative when all messages fit; the scroll methods clamp it
        // later.
        cmyLim = th - hShow;
    }

    public static void init(int _totalH, int _hone, int _hshow) {
        cmy = 0;
        cmtoY = 0;

        cmyLim = 0;
        hShow = _hshow;
        hOne = (byte) _hone;
        // For example, 10 rows of 15 in a 100-pixel view gives a limit of 50.
        cmyLim = _totalH * hOne;
        cmyLim -= hShow;
        hsum = _totalH;
    }

    public static void initw(int _totalW, int _wone, int _wshow) {
        cmx = 0;
        cmtoX = 0;

        cmxLim = 0;
        wShow = _wshow;
        wOne = (byte) _wone;
        cmxLim = _totalW * wOne;
        cmxLim -= wShow;
        wsum = _totalW;
    }

    public static void reset() {
        cmy = 0;
        cmtoY = 0;
        cmyLim = 0;

        cmx = 0;
        cmtoX = 0;
        cmxLim = 0;
        if (items != null) {
            items.clear();
        }

    }

    /**
     * Moves the target by h whole rows. The limit is recomputed from the item count at one row
     * each, not from message heights.
     */
    public static void scrollVector(int h) {
        cmtoY += h * hOne;
        cmyLim = items.size() * hOne - hShow;
        if (cmyLim < 0) cmyLim = 0;
        if (cmtoY > cmyLim)
            cmtoY = cmyLim;
        if (cmtoY < 0) cmtoY = 0;
    }

    public static void scrollVectorMax() {
        // Jumps the target to the last position, so the final row sits at the bottom of the view.
        cmtoY = cmyLim = items.size() * hOne - hShow;
        if (cmyLim < 0) cmyLim = 0;
        if (cmtoY > cmyLim)
            cmtoY = cmyLim;
        if (cmtoY < 0) cmtoY = 0;
    }

    /**
     * Brings message v into view: th is its top, and hnext its bottom without the trailing gap. If
     * it ends below the view, its top is aligned with the view's top; if it starts above the view,
     * its bottom is aligned with the view's bottom. It needs v below the vector's size and cmyLim
     * set by initVectorMsg.
     */
    public static void scrollVectorMsg(Vector vector, int v) {
        int th = 0;
        for (int i = 0; i < v; i++) {
            int h = ((Msg) vector.elementAt(i)).content.length;
            th += h * hOne + hOne - 2;
        }
        int hnext = th + ((Msg) vector.elementAt(v)).content.length * hOne;
        if (hnext > cmy + hShow) cmtoY = th;
        else if (th < cmy) cmtoY = th - hShow + ((Msg) vector.elementAt(v)).content.length * hOne;
        if (cmyLim < 0) cmyLim = 0;
        if (cmtoY > cmyLim)
            cmtoY = cmyLim;
        if (cmtoY < 0) cmtoY = 0;

    }

    public static void scroll(int v) {
        // Content fits in the view, so both offsets snap to 0 at once with no easing.
        if (cmyLim <= 0) {
            cmtoY = cmy = 0;
            return;
        }
        // A row below the view becomes the top row; a row above becomes the bottom row. For
        // example, with hOne 15, hShow 60, cmy 0 and v 5: 90>60, so cmtoY=75.
        if ((v + 1) * hOne > cmy + hShow) cmtoY = v * hOne;
        else if (v * hOne < cmy) cmtoY = v * hOne - hShow + hOne;
        if (cmtoY > cmyLim)
            cmtoY = cmyLim;
        if (cmtoY < 0) cmtoY = 0;
    }

    public static void scrollw(int v) {
        if (cmxLim <= 0) {
            cmtoX = cmx = 0;
            return;
        }
        // Centers column v. For example, with wOne 20, wShow 100 and v 5: 100-50+20=70.
        cmtoX = v * wOne - wShow / 2 + wOne;
        if (cmtoX > cmxLim)
            cmtoX = cmxLim;
        if (cmtoX < 0) cmtoX = 0;
    }

    public static void scrollPointer() {
        if (cmyLim <= 0) {
            cmtoY = cmy = 0;
            return;
        }
        // Offsets the current position, not the target, by the drag amount from GameCanvas.
        cmtoY = cmy - GameCanvas.isPointerDragged();
        if (cmtoY > cmyLim)
            cmtoY = cmyLim;
        if (cmtoY < 0) cmtoY = 0;
    }

    public static void update() {
        if (cmx != cmtoX) {
            if (cmtoX > cmxLim)
                cmtoX = cmxLim;
            if (cmtoX < 0) cmtoX = 0;
            // Moves a quarter of the remaining distance per frame in 1/16 fixed point, and cmdx
            // keeps the leftover fraction. For example, with distance 100: 400>>4 gives 25. With
            // distance 75: 300 gives a step of 18 and keeps 12.
            cmvx = cmtoX - cmx << 2;
            cmdx += cmvx;
            cmx += cmdx >> 4;
            cmdx &= 0xF;
        }
        if (cmy != cmtoY) {
            if (cmtoY > cmyLim)
                cmtoY = cmyLim;
            if (cmtoY < 0) cmtoY = 0;
            cmvy = cmtoY - cmy << 2;
            cmdy += cmvy;
            cmy += cmdy >> 4;
            cmdy &= 0xF;
        }
    }


}
