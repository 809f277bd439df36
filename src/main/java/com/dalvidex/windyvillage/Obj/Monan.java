/*
 * Represents a MON_AN item in a grid cell, using the position, count and price fields of
 * MortherItems. The field constructor wraps the congdung text into lines once; the copy
 * constructor and setData take values from another Monan. paint draws the slot, the centred img
 * and the count. paintGapcha draws a Res.frmGacha tile chosen by id, with a soluong/numGacha label
 * shown for any id. paintInfor stacks the name, sao icons, congdung lines and a price line.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Monan extends MortherItems {

	public Image img = null;

	public String strGia = null;
	public String[] congdung;

	public Monan() {
		this.id = -1;
	}

	/**
	 * Shares the source's congdung array and img reference instead of building new ones.
	 */
	public Monan(Monan monan) {
		this.id = monan.id;
		this.name = monan.name;
		this.congdung = monan.congdung;
		this.sao = monan.sao;
		this.soluong = monan.soluong;
		this.khoa = monan.khoa;
		this.img = monan.img;
		this.typeItem = MortherItems.MON_AN;
	}

	public Monan(short id, String name, String congdung, byte level, byte soluong, boolean khoa, Image img) {
		this.id = id;
		this.name = name;
		this.congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(congdung, GameScr.wDefaultScr - 40);
		this.sao = level;
		this.soluong = soluong;
		this.khoa = khoa;
		this.img = img;
		this.typeItem = MortherItems.MON_AN;
	}

	@Override
	public void paint(Graphics g) {
		paintBg(g);
		if (id == -1)
			return;
		// Anchor 3 is HCENTER | VCENTER, which centres img in the cell: x = 10, w = 24 gives xc =
		// 22.
		int xc = x + (w >> 1), yc = y + (h >> 1);
		if (img != null)
			g.drawImage(img, xc, yc, 3);

		Paint.paintSoluong(g, x, y, soluong);

	}

	public void paintGapcha(Graphics g) {
		Paint.paintPopupRect2(g, x, y, w, h, 0xFFFFFF, 0xFF0000);
		Res.frmGacha.drawFrame(id, x, y, 0, 20, g);
		Paint.paintPopupRect2(g, x, y + h - 16, w, 16, 0xFFFFFF, 0xFF0000);

		BitmapFont.drawBoldFont(g, soluong + "/" + GameScr.numGacha, x + w / 2, y + h - 8, 0xff0000, 3);
		if (id == -1) {
			return;
		}

	}

	@Override
	public void paintInfor(Graphics g, int xT, int yT) {

		if (id == -1) {
			return;
		}

		int xc = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
		BitmapFont.drawBoldFont(g, name, xc, yT, Paint.colorFonTab, 17);
		if (sao > 0) {
			yT += 15;
			// Centres a row of 12-pixel icons on xc: sao = 3 gives xT1 = xc - 18, with icons at xc
			// - 18, xc - 6 and xc + 6.
			int xT1 = xc - sao * 12 / 2;
			for (byte i = 0; i < sao; i++) {
				g.drawImage(Res.imgSao, xT1 + i * 12, yT, 0);
			}
			yT -= 7;
		}

		if (congdung != null) {
			yT += 15;
			for (byte i = 0; i < congdung.length; i++) {
				BitmapFont.drawNormalFont(g, congdung[i], xT, yT, 0, 0);
				// yT moves only between lines, so after the loop it holds the last line's top, and
				// the price goes 19 below that.
				if (i != congdung.length - 1)
					yT += 13;
			}
		}

		// strGia takes precedence over typeGia. typeGia 2 prints gia as text. Any other typeGia
		// except -1 indexes Res.frameMoney and GameScr.money, and the amount turns red when the
		// money held is below gia.
		if (strGia != null) {
			BitmapFont.drawNormalFont(g, strGia, xT - 5, yT + 19, 0, 0);
		} else if (typeGia == 2) {
			BitmapFont.drawNormalFont(g, "Đ.Cống hiến: " + gia, xT - 5, yT + 19, 0, 0);
		} else if (typeGia != -1) {
			yT += 19;
			xc = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
			// Anchor 10 (VCENTER | RIGHT) ends the icon 5 pixels left of xc, and the amount starts
			// at xc with anchor 20 (TOP | LEFT).
			Res.frameMoney.drawFrame(typeGia, xc - 5, yT + 9, 0, 10, g);
			BitmapFont.drawNormalFont(g, "" + gia, xc, yT,
					GameScr.money[typeGia] < gia ? Paint.colorRed : 0, 20);
		}

	}

	@Override
	public boolean showRenewButton() {
		return false;
	}

	/**
	 * Unlike the copy constructor, leaves img, gia, typeGia and strGia unchanged.
	 */
	public void setData(Monan monan) {
		this.id = monan.id;
		this.name = monan.name;
		this.congdung = monan.congdung;
		this.sao = monan.sao;
		this.soluong = monan.soluong;
		this.khoa = monan.khoa;
		this.typeItem = MortherItems.MON_AN;
	}
}
