/*
 * Represents a general inventory item with a category code taken from the constants KHAC to
 * SU_DUNG and an expiry count hsd, where -1 means no expiry. Every constructor starts with type
 * -1, img null and hsd -1, and the two filled forms and setData set typeItem to 4. The no-argument
 * form leaves id -1 as an empty slot. paint gives hsd 0 a solid colored cell, and showRenewButton
 * reports hsd in 0..16. paintInfor draws name, stars, the wrapped description, expiry and a price
 * whose currency depends on the open screen.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Items extends MortherItems {
   public static final byte KHAC = -1;
   public static final byte PHAN_BON = 0;
   public static final byte THUC_AN_GS = 1;
   public static final byte KHOANG_SAN = 2;
   public static final byte VP_HOANGDA = 3;
   public static final byte VP_AN = 4;
   public static final byte DA_LINHHONGIO = 5;
   public static final byte BUA = 6;
   public static final byte RIU = 7;
   public static final byte CAN_CAU = 8;
   public static final byte SU_DUNG = 9;
   /**
    * Category code from the constants above; it stays -1 (KHAC) unless a value is given.
    */
   public byte type;
   public Image img;
   /**
    * A value of -1 hides the HSD line in paintInfor and the renew button; 0 also changes the cell
    * fill in paint.
    */
   public short hsd;
   public String[] congdung;

   public Items(Items items) {
      this.type = (byte)-1;
      this.img = null;
      this.hsd = (short)-1;
      this.id = items.id;
      this.name = items.name;
      this.type = items.type;
      this.congdung = items.congdung;
      this.sao = items.sao;
      this.soluong = items.soluong;
      this.khoa = items.khoa;
      this.img = items.img;
      this.hsd = items.hsd;
      this.typeItem = 4;
   }

   public Items(short id, String name, byte type, String description, byte sao, byte soluong, boolean khoa, Image img) {
      this.type = (byte)-1;
      this.img = null;
      this.hsd = (short)-1;
      this.id = id;
      this.name = name;
      this.type = type;
      // The description is wrapped only here, to the default screen width minus 40, and stored as
      // lines.
      this.congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(description, GameScr.wDefaultScr - 40);
      this.sao = sao;
      this.soluong = soluong;
      this.khoa = khoa;
      this.img = img;
      this.typeItem = 4;
   }

   public Items() {
      this.type = (byte)-1;
      this.img = null;
      this.hsd = (short)-1;
      this.id = -1;
   }

   /**
    * Updates an existing slot in place, so its inherited position, size and price fields stay as
    * they were.
    */
   public void setData(Items items) {
      this.id = items.id;
      this.name = items.name;
      this.type = items.type;
      this.congdung = items.congdung;
      this.sao = items.sao;
      this.soluong = items.soluong;
      this.khoa = items.khoa;
      this.img = items.img;
      this.hsd = items.hsd;
      this.typeItem = 4;
   }

   public boolean showRenewButton() {
      // True for hsd 0 through 16, so 5 shows the button while -1 or 17 hide it.
      return this.hsd >= 0 && this.hsd <= 16;
   }

   public void paint(Graphics g) {
      // An hsd of exactly 0 replaces the normal background with a solid fill in that fixed RGB
      // color.
      if(this.hsd == 0) {
         g.setColor(16524559);
         g.fillRect(this.x, this.y, this.w, this.h);
      } else {
         this.paintBg(g);
      }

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
         int drawX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
         BitmapFont.drawBoldFont(g, this.name, drawX, top, Paint.colorFonTab, 17);
         top += 14;
         byte index;
         if(this.sao > 0) {
            // Stars are centered and 12 px apart, so 4 stars start 24 px left of center.
            drawX -= this.sao * 12 / 2;

            for(index = 0; index < this.sao; ++index) {
               g.drawImage(Res.imgSao, drawX + index * 12, top, 0);
            }
         }

         // top has already moved 14 for the star row whether or not any stars were drawn. The -7
         // and +14 steps add 7 more, so the description starts 21 below the name.
         top -= 7;
         top += 14;
         if(this.congdung != null) {
            for(index = 0; index < this.congdung.length; ++index) {
               BitmapFont.drawNormalFont(g, this.congdung[index], left, top, 0, 0);
               if(index != this.congdung.length - 1) {
                  top += 13;
               }
            }
         }

         // Only the gaps between description lines advanced top, so the price row sits 14 below
         // the last line.
         int priceY = top + 14;
         // With an expiry, the HSD line goes at the left and the price at center + 50. On the
         // SCR_KHOFAM screen the price is shown as labelled text and compared with GameScr.diemCH.
         // Elsewhere it is compared with money[0], whatever typeGia is.
         if(this.hsd != -1) {
            BitmapFont.drawNormalFont(g, "HSD: " + this.hsd + Res.hantreoban[1], left, priceY, 0, 0);
            if(this.typeGia != -1) {
               int priceX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1) + 50;
               Res.frameMoney.drawFrame(this.typeGia, priceX - 5, priceY + 8, 0, 10, g);
               if(GameScr.SCR == GameScr.SCR_KHOFAM) {
                  BitmapFont.drawNormalFont(g, "Đ.Cống hiến: " + this.gia, GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1), priceY, GameScr.diemCH < this.gia?Paint.colorRed:0, 0);
               } else {
                  BitmapFont.drawNormalFont(g, this.gia + "", priceX, priceY, GameScr.money[0] < this.gia?Paint.colorRed:0, 0);
               }
            }
         } else if(this.typeGia == 2) {
            drawX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
            BitmapFont.drawNormalFont(g, "Đ.Cống hiến: " + this.gia, drawX - 5, priceY, 0, 0);
         } else if(this.typeGia != -1) {
            drawX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
            Res.frameMoney.drawFrame(this.typeGia, drawX - 5, priceY + 9, 0, 10, g);
            BitmapFont.drawNormalFont(g, "" + this.gia, drawX, priceY, GameScr.money[this.typeGia] < this.gia?Paint.colorRed:0, 20);
         }

      }
   }
}
