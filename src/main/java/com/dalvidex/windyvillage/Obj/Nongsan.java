/*
 * Holds one Nongsan item on top of MortherItems, where an id of -1 marks an empty slot. paint
 * draws its icon and count inside the slot cell. paintInfor lays out a detail panel: the name, a
 * centered star row, the congdung text and an optional price.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class Nongsan extends MortherItems {

	public String congdung = "";
    public int tick = 0;

    public Nongsan() {
        this.id = -1;
    }

    /**
     * Copies only id, name, congdung, sao, soluong and khoa, and sets typeItem to 3 as the full
     * constructor does.
     */
    public Nongsan(Nongsan n) {
        this.id = n.id;
        this.name = n.name;
        this.congdung = n.congdung;
        this.sao = n.sao;
        this.soluong = n.soluong;
        this.khoa = n.khoa;
        this.typeItem = 3;
    }

    public Nongsan(short id, String ten, String congdung, byte sao, byte soluong, boolean lock) {
        this.id = id;
        this.name = ten;
        this.congdung = congdung;
        this.sao = sao;
        this.soluong = soluong;
        this.khoa = lock;
        this.typeItem = 3;
    }

    @Override
    public void paint(Graphics g) {
        paintBg(g);
        if (this.id == -1) {
            return;
        }
        tick++;
        // When blind is set the icon blinks: it is drawn while tick % 8 is 0 to 3 and hidden for
        // the next four paints. The background is drawn on every paint.
        boolean isPaint = blind ? tick % 8 < 4 : true;

        if (!isPaint) {
            return;
        }

        int x_img2 = x + (w >> 1);
        int y_img2 = y + (h >> 1);
        Res.frameNongsan.drawFrame(this.id, x_img2, y_img2, 0, 3, g);
        Paint.paintSoluong(g, x, y, soluong);
    }

    @Override
    public void paintInfor(Graphics g, int xText, int yText) {
        if (this.id == -1) {
            return;
        }
        int centerX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
        BitmapFont.drawBoldFont(g, this.name, centerX, yText, Paint.colorFonTab, 17);
        // Stars sit 12 pixels apart around centerX, so sao 3 gives width 36 and the first star at
        // centerX - 18. The +15 then -7 places the description 23 pixels below the name instead of
        // 15.
        if (this.sao > 0) {
            yText += 15;
            int maxWidth = this.sao * 12;
            int xSao = centerX - (maxWidth >> 1);
            for (byte b = 0; b < this.sao; b = (byte) (b + 1)) {
                g.drawImage(Res.imgSao, xSao + b * 12, yText, 0);
            }
            yText -= 7;
        }
        yText += 15;
        BitmapFont.drawNormalFont(g, this.congdung, xText, yText, 0, 0);
        // typeGia 2 shows gia as a text label. Any other type except -1 shows a money icon and
        // gia, drawn in red when GameScr.money[typeGia] is below gia. For -1 no price is drawn.
        if (this.typeGia == 2) {
            int xText2 = centerX + 10;
            int yText2 = yText + 19;
            BitmapFont.drawNormalFont(g, "\u0110.C\u1ed1ng hi\u1ebfn: " + this.gia, xText2, yText2, 0, 0);
        } else if (this.typeGia != -1) {
            int xText2 = centerX + 10;
            int yText2 = yText + 19;
            int xText3 = centerX + 24;
            int fillColor = (GameScr.money[this.typeGia] >= this.gia) ? 0 : Paint.colorRed;
            Res.frameMoney.drawFrame(typeGia, xText2, yText2 + 9, 0, 6, g);
            BitmapFont.drawNormalFont(g, this.gia + "", xText3, yText2, fillColor, 20);
        }
    }

    
    @Override
    public boolean showRenewButton() {
    	return false;
    }
}
