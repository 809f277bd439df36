/*
 * Moves one racing sprite along a track. The constructor builds a recolored frame strip. update
 * walks x through the checkpoints in chang at the per-stage speeds in v until x reaches the shared
 * static finish position end. paint then draws the current frame.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.Util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Nguadua {
public static int end = -100;
public static final byte NGUA_DEN = 0;
public static final byte NGUA_TRANG = 1;
public static final byte NGUA_XANH = 2;
public static final byte NGUA_TIM = 3;
public static final byte NGUA_DO = 4;
public static final byte NGUA_VANG = 5;
public int x,y;
public boolean isStart = false;
public int[] chang;
public byte indexChang;
public String name  = "";
public byte ID;
public static byte sumChang = 5;
public byte[] v;
public byte f;
public FrameImage frmNgua;

/**
 * Every id starts from the same image, and only ids other than NGUA_TIM are recolored, with the id
 * passed as the color choice.
 */
public Nguadua(byte id,String name){
    this.ID =id;
    this.name=name;
    f= (byte)Util.random(0, 2);
        Image img = null;
        img = Util.loadImage("/nguatim.png");        
        if (id != Nguadua.NGUA_TIM) {
            img = Util.changeColor(img, id);
        }
        frmNgua = new FrameImage(img, 34);
}

public void update(){
    // The sprite idles before the start and at the finish, swapping frames 0 and 1 every third
    // game tick.
    if (x==end || !isStart) {
        if (GameCanvas.gameTick%3==0) {
            f = (byte) (f==0?1:0);
        }
        return;
    }

    // On the last stage the sprite runs toward end and is clamped so it stops exactly on it.
    if (indexChang == this.chang.length - 1) {
        if (x<end) {
        x+= v[indexChang];
            if (x>end) {
                x = end;
            }
            if (GameCanvas.gameTick%3==0) {
            f = (byte) (f==2?3:2);
        }
        }
        

    } else {
        // Example: with chang {50,120}, v {5,6} and x 48, x becomes 53 and passes 50, so
        // indexChang becomes 1, the last index, and later ticks take the finishing branch.
        if (x < this.chang[indexChang]) {
            x += v[indexChang];
            if (x >= this.chang[indexChang]) {
                indexChang++;
                if (indexChang >= this.chang.length) {
                    indexChang = (byte)(this.chang.length - 1);
                }

            }
        }
        if (GameCanvas.gameTick%3==0) {
            f = (byte) (f==2?3:2);
        }
    }
    
}

public void paint(Graphics g){
    if (frmNgua==null) {
        return;
    }
    frmNgua.drawFrame(this.f, this.x+10, this.y, 0, 40, g);
}

}
