/*
 * Represents a map object with up to two stacked images, an optional Res.frameNongsan frame chosen
 * by idNongsan, and an hours:minutes countdown. The countdown is built from a total minute count,
 * so 135 gives 2:15. Each update removes one minute, and paint shows the time while either part is
 * above zero.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Res;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Keodudo extends Obj {
   public Image img;
   public Image img_phu;
   public short idNongsan = -1;
   public byte gio;
   public byte phut;

   public Keodudo(Image img, int x, int y, short totalMinutes) {
      this.img = img;
      this.x = x;
      this.y = y;
      // Hours are stored in a byte, so totals from 7680 minutes (128 hours) upward overflow.
      this.gio = (byte)(totalMinutes / 60);
      this.phut = (byte)(totalMinutes % 60);
   }

   public void update() {
      if(this.phut > 0) {
         --this.phut;
         // When minutes reach 0 with hours left, one hour is taken and minutes become 60, so 1:01
         // becomes 0:60. With no hours left the timer stops at 0:00 and the label disappears.
         if(this.phut <= 0) {
            this.phut = 0;
            if(this.gio > 0) {
               --this.gio;
               this.phut = 60;
            }
         }
      } else if(this.gio > 0) {
         --this.gio;
         this.phut = 59;
      }

   }

   public void perform() {
   }

   public void paint(Graphics g) {
      if(this.img != null) {
         g.drawImage(this.img, this.x, this.y, 3);
      }

      if(this.img_phu != null) {
         g.drawImage(this.img_phu, this.x, this.y, 3);
      }

      if(this.idNongsan != -1) {
         Res.frameNongsan.drawFrame(this.idNongsan, this.x, this.y, 0, 3, g);
      }

      if(this.gio > 0 || this.phut > 0) {
         // Minutes are not zero-padded, so 2 hours 5 minutes shows as "2:5".
         BitmapFont.drawFontChar(g, this.gio + ":" + this.phut, this.x, this.y - 24 - 12, 2);
      }

   }
}
