/*
 * Represents an item in an inventory slot that carries its own image and a description already
 * wrapped into lines. The constructor splits the description once, to the default screen width
 * minus 40. paintInfor then only draws the stored lines, and the copy constructor and setData
 * reuse that same array. An id of -1 marks an empty slot, which paint shows as bare background and
 * paintInfor skips.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ICa extends MortherItems {
   public String[] congdung;
   public Image img = null;

   public ICa(ICa ca) {
      this.id = ca.id;
      this.name = ca.name;
      this.congdung = ca.congdung;
      this.sao = ca.sao;
      this.soluong = ca.soluong;
      this.khoa = ca.khoa;
      this.img = ca.img;
      this.typeItem = 6;
   }

   public ICa(short id, String name, String description, byte sao, byte soluong, boolean khoa, Image img) {
      this.id = id;
      this.name = name;
      this.congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(description, GameScr.wDefaultScr - 40);
      this.sao = sao;
      this.soluong = soluong;
      this.khoa = khoa;
      this.img = img;
      this.typeItem = 6;
   }

   public ICa() {
      this.id = -1;
   }

   public boolean showRenewButton() {
      return false;
   }

   public void paint(Graphics g) {
      this.paintBg(g);
      if(this.id != -1) {
         int centerX = this.x + (this.w >> 1);
         int centerY = this.y + (this.h >> 1);
         if(this.img != null) {
            g.drawImage(this.img, centerX, centerY, 3);
         }

         Paint.paintSoluong(g, this.x, this.y, this.soluong);
      }
   }

   public void paintInfor(Graphics g, int left, int top) {
      if(this.id != -1) {
         int centerX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
         BitmapFont.drawBoldFont(g, this.name, centerX, top, Paint.colorFonTab, 17);
         int index;
         if(this.sao > 0) {
            top += 15;
            // Stars are centered 12 px apart. Afterwards top moves back 7, so after the next
            // 15-pixel step the description starts 8 below the star row.
            index = centerX - this.sao * 12 / 2;

            for(int star = 0; star < this.sao; ++star) {
               g.drawImage(Res.imgSao, index + star * 12, top, 0);
            }

            top -= 7;
         }

         if(this.congdung != null) {
            top += 15;

            for(index = 0; index < this.congdung.length; ++index) {
               BitmapFont.drawNormalFont(g, this.congdung[index], left, top, 0, 0);
               // Only the gaps between lines advance top, so after the loop top holds the last
               // line's y, which the price row then offsets from.
               if(index != this.congdung.length - 1) {
                  top += 13;
               }
            }
         }

         // typeGia 2 draws labelled text 19 below the last line. Any other value except -1 first
         // advances top by 19, then draws the money frame 9 lower and the price beside it, red
         // when GameScr.money for that type is below gia.
         if(this.typeGia == 2) {
            centerX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
            BitmapFont.drawNormalFont(g, "Đ.Cống hiến: " + this.gia, centerX - 5, top + 19, 0, 20);
         } else if(this.typeGia != -1) {
            top += 19;
            centerX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
            Res.frameMoney.drawFrame(this.typeGia, centerX - 5, top + 9, 0, 10, g);
            BitmapFont.drawNormalFont(g, "" + this.gia, centerX, top, GameScr.money[this.typeGia] < this.gia?Paint.colorRed:0, 20);
         }

      }
   }

   /**
    * Copies the same fields as the copy constructor except img, so the slot keeps the image it
    * already had.
    */
   public void setData(ICa ca) {
      this.id = ca.id;
      this.name = ca.name;
      this.congdung = ca.congdung;
      this.sao = ca.sao;
      this.soluong = ca.soluong;
      this.khoa = ca.khoa;
      this.typeItem = 6;
   }
}
