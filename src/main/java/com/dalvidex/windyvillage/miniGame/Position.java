/*
 * Screen point with an anchor value and target coordinates. createPosInBoard places it at one of
 * four board seats around the screen.
 */
package com.dalvidex.windyvillage.miniGame;

import com.dalvidex.windyvillage.screen.GameScr;

public class Position {
    public int x, y, anchor;
    public int xTo, yTo;

    public Position() {
        x = 0;
        y = 0;
    }

    public Position(int f, int y2, int a) {
        x = f;
        y = y2;
        anchor = a;
    }

    public Position(int f, int y2) {
        x = f;
        y = y2;
    }

    public void setPosition(int f, int y2) {
        x = f;
        y = y2;
    }

    /**
     * Copies every field, including the target and the anchor.
     */
    public void copy(Position p) {
        x = p.x;
        y = p.y;
        xTo = p.xTo;
        yTo = p.yTo;
        anchor = p.anchor;
    }

    public void createPosInBoard(int type) {
        // Seat 0 is bottom, 1 left, 2 top, and any other value right. anchor is set to the seat
        // index, with 3 for right. Seat 0 sits 20 pixels left of centre and 60 above the bottom
        // edge.
        switch (type) {
            case 0:
                // bottom
                x = GameScr.hw - 20;
                y = GameScr.h - 60;
                anchor = 0;
                break;
            case 1:
                // left
                x = 15;
                y = GameScr.hh;
                anchor = 1;
                break;
            case 2:
                // top
                x = GameScr.hw - 20;
                y = 60;
                anchor = 2;
                break;
            default:
                // right
                x = GameScr.w - 45;
                y = GameScr.hh;
                anchor = 3;
                break;
        }
    }

}
