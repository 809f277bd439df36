/*
 * Soft-key or menu command that holds an IAction plus either a byte caption id or a text caption.
 * x, y, w and h are for layout.
 */
package com.dalvidex.windyvillage.model;

public class Command {
    public static final byte FLOOR = 110;
    public static final byte SORT = 113;
    public static final byte TRASH = 114;
    public static final byte SEARCH = 112;
    public static final byte RENEW = 111;
    public static final byte WALL = 115;

    /**
     * Caption ids. Several share values with CmdNongtrai constants, for example XOA is 2 here and
     * 14 there, so the two sets are not interchangeable.
     */
    public static final byte BUA = 100; // dung bua
    public static final byte RIU = 101;
    public static final byte OK = 1;
    public static final byte TROVE = 3;
    public static final byte XOA = 2;
    public static final byte CHUYEN_FOCUS = 4;
    public static final byte MENU = 0;
    public static final byte GO_HOME = 7;
    public static final byte QUA_TRAI = 6;
    public static final byte QUA_PHAI = 5;
    public static final byte EP_DA = 10;
    public static final byte NAU_AN = 9;
    public static final byte MUA_CTNA = 8;
    public static final byte DINA = 11;
    public static final byte KETHON = 12;
    public int x, y;
    public int w, h;
    /**
     * Stays -1 when the command is built from a String.
     */
    public byte caption = -1;
    public String strcaption;
    public IAction action;

    public Command(byte caption, IAction action) {
        this.caption = caption;
        this.action = action;
    }

    public Command(String caption, IAction action) {
        this.strcaption = caption;
        this.action = action;
    }
}
