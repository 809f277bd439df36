/*
 * Base for item cells drawn in a grid: each cell has a position, a 24 by 24 size, an id, a count,
 * a lock flag and a price. Subclasses draw the item and its detail panel. setXY places a cell from
 * its index, paintBg draws the slot behind it, and reset empties it back to id -1.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;

import javax.microedition.lcdui.Graphics;

public abstract class MortherItems {
	public static final byte QUAN_AO = 0;
	public static final byte HAT_GIONG = 1;
	public static final byte MON_AN = 2;
	public static final byte NONGSAN = 3;
	public static final byte ITEMS = 4;
	public static final byte VATNUOI = 5;
	public static final byte CA = 6;
	/**
	 * Has the same value as MON_AN; Monan compares typeGia with 2 for this price kind.
	 */
	public static final byte DIEMCONGHIEN = 2;

	public static final byte GIA_GOLD = 0;
	public static final byte GIA_DINA = 1;
	public int x, y;
	public byte typeItem = -1;
	public boolean blind = false;

	public int gia = 0;
	public byte typeGia = -1; // 0: gold, 1 dina, -1 ko hien gia
	public byte soluong = 0;
	public int w = 24, h = 24;
	public String name = "Hạt củ cải trắng";
	public short id = -1;
	public byte sao = 1;
	public boolean khoa;

	public MortherItems() {
	}

	public void setGia(int gia1, byte type) {
		gia = gia1;
		typeGia = type;
	}

	/**
	 * Cells are laid out row by row with a 1-pixel gap. wntable = 5 and i = 7 give row 1, column
	 * 2, so x = xDefault + 50 and y = yDefault + 25.
	 */
	public void setXY(int wntable, int xDefault, int yDefault, int i) {
		int r = (i) / wntable;
		int c = (i) % wntable;
		x = xDefault + (w * c) + c;
		y = yDefault + (h * r) + r;
	}

	public void reset() {
		typeItem = -1;
		gia = 0;
		typeGia = -1;
		soluong = 1;
		id = -1;
		khoa = false;
	}

	public void paintBg(Graphics g) {
		if (khoa) {
			g.setColor(Paint.colorTab);
			g.fillRect(x, y, w, h);
		} else
			g.drawImage(Res.imgO, x, y, 0);

	}

	public abstract void paint(Graphics g);

	public abstract void paintInfor(Graphics g, int xT, int yT);

	public abstract boolean showRenewButton();

	/**
	 * Any typeGia other than 0 is labelled Dina. Amount 3 at gia 10 prints 30 with no space before
	 * the unit.
	 */
	public String getPriceDes(int amount) {
		return "" + amount + " " + name + " giá " + gia * amount + (typeGia == 0 ? "Gold" : "Dina");
	}

}
