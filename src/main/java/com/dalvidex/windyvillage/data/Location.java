/*
 * Holds a pixel rectangle from x1,y1 to x2,y2 and a target map id.
 */
package com.dalvidex.windyvillage.data;


public class Location {
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int w;
    public int h;
    public byte mapTo;
    public Location(){

    }
    public Location(int x1,int y1){
        this.x1 = x1;
        this.y1 = y1;
    }
    // tile coordinates, 24 pixels per tile
    public Location(byte x,byte y,byte w,byte h,byte mapID){
        // Example: x 2 and w 3 give x1 48 and x2 144, one tile past x+w; this constructor leaves w
        // and h at 0.
        this.x1 = (short) (x*24);
        this.y1 = (short) (y*24);
        this.x2 = (short) ((x+w+1)*24);
        this.y2 = (short) ((y+h+1)*24);
        mapTo = mapID;
    }
}
