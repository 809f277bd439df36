/*
 * One sprite piece: an image id plus its dx, dy offset.
 */
package com.dalvidex.windyvillage.data;

public class Part {
    public short id;
    public byte dx;
    public byte dy;
}
