/*
 * A decoration item that fills MortherItems fields and paints itself in a slot or an info panel.
 * It can be built empty, copied from another Deco or built from raw values, and then the info text
 * is wrapped into lines. paint picks a floor frame or a wall icon from typeDecoHouse, and
 * paintDecoGarden uses the garden strip. paintInfor stacks the name, the stars, the description
 * lines and a price line from top to bottom.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class Deco extends MortherItems {

	public String strGia = null;
	public String[] congdung;

	public int typeDecoHouse;

	public Deco() {
		id = -1;
	}

	/**
	 * Copies field by field, so the congdung array is shared with the source; typeItem is always
	 * forced to 2.
	 */
	public Deco(Deco d) {
		this.id = d.id;
		this.name = d.name;
		this.congdung = d.congdung;
		this.sao = d.sao;
		this.soluong = d.soluong;
		this.khoa = d.khoa;
		this.typeItem = 2;
	}

	public Deco(short id, String name, String info, byte sao, byte num, boolean khoa) {
		this.id = id;
		this.name = name;
		// Wraps the description into lines that fit 40 pixels less than the default screen width.
		this.congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(info, (GameScr.wDefaultScr - 40));
		this.sao = sao;
		this.soluong = num;
		this.khoa = khoa;
		this.typeItem = 2;
	}

	@Override
	public boolean showRenewButton() {
		return false;
	}

	@Override
	public void paint(Graphics g) {
		paintBg(g);
		if (id == -1)
			return;
		int cX = x + (w >> 1), cY = y + (h >> 1);
		// Type 0 draws a floor frame centred in the slot; any other type cuts row id out of a
		// vertical strip of 24x24 wall icons.
		if (typeDecoHouse == 0) {
			Res.frmFloor.drawFrame(id, cX, cY, 0, 3, g);
		} else {
			g.drawRegion(Res.imgIconWall, 0, id * 24, 24, 24, 0, x, y, 0);
		}
		Paint.paintSoluong(g, x, y, soluong);
	}

	public void paintDecoGarden(Graphics g) {
		paintBg(g);
		if (id == -1)
			return;
		int cX = x + (w >> 1), cY = y + (h >> 1);
		// The garden strip is indexed from 1, so id 1 takes the top row at source y 0.
		g.drawRegion(Res.frmDecoGarden, 0, (id - 1) * 24, 24, 24, 0, x, y, 0);
		Paint.paintSoluong(g, x, y, soluong);
	}

	@Override
	public void paintInfor(Graphics g, int _x, int _y) {
		if (id == -1)
			return;
		int cX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
		BitmapFont.drawBoldFont(g, name, cX, _y, Paint.colorFonTab, 17);
		if (sao > 0) {
			_y += 15;
			// Centres the stars at 12 px each; for 3 stars the first one starts at cX - 18.
			int _x1 = cX - (12 * sao) / 2;
			for (byte i = 0; i < sao; i++) {
				g.drawImage(Res.imgSao, _x1 + i * 12, _y, 0);
			}
			// After the stars the net advance is 8 px before the description starts.
			_y -= 7;
		}
		if (congdung != null) {
			_y += 15;
			for (int i = 0; i < congdung.length; i++) {
				BitmapFont.drawNormalFont(g, congdung[i], _x, _y, 0, 0);
				// The last line does not advance _y, so the price always sits 19 px below the
				// final description line.
				if (i != congdung.length - 1) {
					_y += 13;
				}
			}
		}
		// A preset price text replaces every computed price line.
		if (strGia != null) {
			BitmapFont.drawNormalFont(g, strGia, _x - 5, _y + 19, 0, 0);
			return;
		}
		// typeGia 2 prints contribution points as text; any other value except -1 indexes
		// frameMoney and GameScr.money, and the amount turns red when the player holds less than
		// gia.
		if (typeGia == 2) {
			BitmapFont.drawNormalFont(g, "Đ.Cống hiến: " + gia, _x - 5, _y + 19, 0, 0);
		} else if (typeGia != -1) {
			_y += 19;
			cX = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
			Res.frameMoney.drawFrame(typeGia, cX - 5, _y + 9, 0, 10, g);
			BitmapFont.drawNormalFont(g, gia + "", cX, _y, GameScr.money[typeGia] < gia ? Paint.colorRed : 0, 20);

		}
	}

	/**
	 * Same copy as the copy constructor, applied to an existing instance.
	 */
	public void setData(Deco d) {
		this.id = d.id;
		this.name = d.name;
		this.congdung = d.congdung;
		this.sao = d.sao;
		this.soluong = d.soluong;
		this.khoa = d.khoa;
		this.typeItem = 2;
	}
}
