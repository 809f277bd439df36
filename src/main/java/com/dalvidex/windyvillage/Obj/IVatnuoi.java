/*
 * Represents an item whose icon comes from the shared small-image set and which carries two
 * prebuilt text lines. The constructor widens the byte id to short and fixes sao at 0. It also
 * builds the lifespan line from a label, the number and Res.laysanpham[1]. paint draws the icon
 * centered in the cell, and paintInfor draws name, time, lifespan and a right-aligned price.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class IVatnuoi extends MortherItems {
   public short IDIcon;
   public String tuoitho;
   public String timeTH;

   public IVatnuoi(byte itemId, String name, short iconId, String timeTH, short lifespan) {
      this.id = (short)itemId;
      this.name = name;
      this.IDIcon = iconId;
      // With sao at 0, the star block in paintInfor is skipped unless sao is set later.
      this.sao = (byte)0;
      this.timeTH = timeTH;
      this.tuoitho = "Tuổi thọ: " + lifespan + Res.laysanpham[1];
      this.typeItem = 5;
   }

   public boolean showRenewButton() {
      return false;
   }

   public void paint(Graphics g) {
      this.paintBg(g);
      // paint decides emptiness by IDIcon, while paintInfor decides it by id.
      if(this.IDIcon != -1) {
         int centerX = this.x + (this.w >> 1);
         int centerY = this.y + (this.h >> 1);
         Data.drawSmallImage(g, this.IDIcon, centerX, centerY, 0, 3);
      }
   }

   public void paintInfor(Graphics g, int left, int top) {
      if(this.id != -1) {
         int drawX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
         BitmapFont.drawBoldFont(g, this.name, drawX, top, Paint.colorFonTab, 17);
         byte star;
         if(this.sao > 0) {
            top += 15;
            drawX -= this.sao * 12 / 2;

            for(star = 0; star < this.sao; ++star) {
               g.drawImage(Res.imgSao, drawX + star * 12, top, 0);
            }

            top -= 7;
         }

         top += 15;
         BitmapFont.drawNormalFont(g, this.timeTH, left, top, 0, 20);
         top += 15;
         BitmapFont.drawNormalFont(g, this.tuoitho, left, top, 0, 20);
         if(this.typeGia != -1) {
            // The price is right-aligned 16 px inside the screen's right edge, and the money frame
            // sits left of it by the text width plus 5. A 20-wide price puts the frame 25 left of
            // drawX.
            drawX = GameScr.xDefaultScr + GameScr.wDefaultScr - 16;
            Res.frameMoney.drawFrame(this.typeGia, drawX - 5 - BitmapFont.m_bmNormalFont.stringWidth("" + this.gia), top + 9, 0, 10, g);
            BitmapFont.drawNormalFont(g, "" + this.gia, drawX, top, GameScr.money[this.typeGia] < this.gia?Paint.colorRed:0, 24);
         }

      }
   }
}
