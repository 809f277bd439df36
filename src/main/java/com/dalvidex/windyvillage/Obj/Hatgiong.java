/*
 * Represents a seed stack that sits in a grid slot and draws both its slot cell and its detail
 * panel. The copy constructor takes every seed field plus the inherited id, name, count, lock and
 * star values, and both filled constructors fix typeItem at 1. The no-argument form sets id to -1
 * to mark an empty slot. paint draws the cell at the inherited x, y, w, h, while paintInfor lays
 * out name, season, stars, harvest time, health, harvest count and price from top downward.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class Hatgiong extends MortherItems {
   public byte thuhoachMax;
   public String timeThuhoach;
   public byte mua;
   public short capdo;
   public static final byte AN_QUA = 1;
   public static final byte MUA_VU = 0;
   public byte typeHatgiong = 0;
   public byte suckhoe;

   public Hatgiong(Hatgiong hatgiong) {
      this.id = hatgiong.id;
      this.name = hatgiong.name;
      this.typeHatgiong = hatgiong.typeHatgiong;
      this.mua = hatgiong.mua;
      this.timeThuhoach = hatgiong.timeThuhoach;
      this.thuhoachMax = hatgiong.thuhoachMax;
      this.suckhoe = hatgiong.suckhoe;
      this.capdo = hatgiong.capdo;
      this.soluong = hatgiong.soluong;
      this.khoa = hatgiong.khoa;
      this.sao = hatgiong.sao;
      // The price fields gia and typeGia are not copied here.
      this.typeItem = 1;
   }

   public Hatgiong(short id, String seedName, byte typeHatgiong, byte mua, String timeThuhoach, byte thuhoachMax, byte suckhoe, short capdo, byte sao, byte soluong, boolean khoa) {
      this.id = id;
      // The display name is the fixed "Hạt giống " prefix followed by the given seed name.
      this.name = "Hạt giống " + seedName;
      this.typeHatgiong = typeHatgiong;
      this.mua = mua;
      this.timeThuhoach = timeThuhoach;
      this.thuhoachMax = thuhoachMax;
      this.suckhoe = suckhoe;
      this.capdo = capdo;
      this.soluong = soluong;
      this.khoa = khoa;
      this.sao = sao;
      this.typeItem = 1;
   }

   public Hatgiong() {
      // An id below 0 marks an empty slot: paint draws only the background for it and paintInfor
      // draws nothing.
      this.id = (short)-1;
   }

   public boolean showRenewButton() {
      return false;
   }

   public void paint(Graphics g) {
      // When capdo exceeds Char.gI().lv, for example 10 against 8, the cell is filled gray instead
      // of the normal background, and capdo is also printed above the cell.
      if(this.id >= 0 && this.capdo > Char.gI().lv) {
         g.setColor(Paint.colorFontGray);
         g.fillRect(this.x, this.y, this.w, this.h);
      } else {
         this.paintBg(g);
      }

      if(this.id >= 0) {
         // w >> 1 halves the width, so a 40-wide cell at x 100 centers at 120; both frames are
         // drawn around this point.
         int centerX = this.x + (this.w >> 1);
         int centerY = this.y + (this.h >> 1);
         // The first frame is picked by typeHatgiong and the second by id, drawn 1 pixel left of
         // and 2 pixels below the center.
         Res.frameTuihatgiong.drawFrame(this.typeHatgiong, centerX, centerY, 0, 3, g);
         Res.frameIconHatgiong.drawFrame(this.id, centerX - 1, centerY + 2, 0, 3, g);
         if(this.capdo > Char.gI().lv) {
            BitmapFont.drawNormalFont(g, this.capdo + "", this.x, this.y - 4, 16514044, 0);
         }

         Paint.paintSoluong(g, this.x, this.y, this.soluong);
      }
   }

   public void paintInfor(Graphics g, int left, int top) {
      if(this.id >= 0) {
         int centerX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
         BitmapFont.drawBoldFont(g, this.name, centerX, top, Paint.colorFonTab, 17);
         // Season value 4 draws no season frame; any other value draws its frame just right of the
         // centered name, half the name's width plus 7 past the center.
         if(this.mua != 4) {
            Res.frameSeason.drawFrame(this.mua, BitmapFont.getFontCharWidthOf(this.name) / 2 + centerX + 7, top - 1, 0, 0, g);
         }

         byte star;
         if(this.sao > 0) {
            top += 15;
            // Stars are 12 px apart and centered on the panel, so 3 stars at center 120 start at
            // 120 - 18 = 102.
            int starX = centerX - this.sao * 12 / 2;

            for(star = 0; star < this.sao; ++star) {
               g.drawImage(Res.imgSao, starX + star * 12, top, 0);
            }
         }

         top += 15;
         g.drawImage(Res.imgTime, left, top, 6);
         BitmapFont.drawNormalFont(g, this.timeThuhoach + "", left + 15, top, 0, 6);
         g.drawImage(Res.imgHeart, centerX + 10, top, 6);
         BitmapFont.drawNormalFont(g, " " + this.suckhoe, centerX + 24, top, 0, 6);
         top += 19;
         Data.drawSmallImage(g, 361, left, top, 0, 6);
         // typeHatgiong 0 prints thuhoachMax with the " lần" suffix, and every other type uses "
         // h/1  lần".
         if(this.typeHatgiong == 0) {
            BitmapFont.drawNormalFont(g, this.thuhoachMax + " lần", left + 15, top, 0, 6);
         } else {
            BitmapFont.drawNormalFont(g, this.thuhoachMax + " h/1  lần", left + 15, top, 0, 6);
         }

         // typeGia 2 prints gia as labelled text and -1 prints no price. Any other value draws
         // that money frame and turns the price red when GameScr.money at that index is below gia.
         if(this.typeGia == 2) {
            BitmapFont.drawNormalFont(g, "Đ.Cống hiến: " + this.gia, centerX + 10, top, 0, 6);
         } else if(this.typeGia != -1) {
            Res.frameMoney.drawFrame(this.typeGia, centerX + 10, top, 0, 6, g);
            BitmapFont.drawNormalFont(g, " " + this.gia, centerX + 24, top, GameScr.money[this.typeGia] < this.gia?Paint.colorRed:0, 6);
         }

      }
   }
}
