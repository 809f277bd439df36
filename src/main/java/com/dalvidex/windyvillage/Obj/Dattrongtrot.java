/*
 * A farm plot fixed to a 24-pixel grid that holds a soil state, an optional crop and a dryness
 * clock. update() first advances the clock through updateTimeKho and lets the crop update only
 * while the soil is not dry. When the clock runs out, the plot sends its own index in
 * Tilemap.dattrong to the server. setTimeKho and tuoinuoc restart the clock, and the three paint
 * methods draw the soil, the crop and a water icon.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class Dattrongtrot {

	public static final byte CHUA_CUOC = 0, DA_CUOC = 1, CHUA_DAO = 3;
	/**
	 * One clock tick is 15 s, so 60 ticks make one gioKho of 15 real minutes; 96 gioKho are
	 * therefore 24 real hours.
	 */
	public static final byte timeKho = 60 * 24 / 15;

	public short x, y;
	public byte type;
	public Caytrong caytrong;

	public boolean datkho = true;
	public byte indexAnqua = -1;

	public byte gioKho, phutKho;
	public long startRun;

	/**
	 * n is minutes already elapsed, e.g. 125 gives gioKho 2 and phutKho 5; 0 marks the soil dry
	 * and stops the clock.
	 */
	public void setTimeKho(int n) {
		if (n == 0) {
			datkho = true;
			gioKho = 0;
			phutKho = 0;
			startRun = 0;
		} else {
			datkho = false;
			gioKho = (byte) (n / 60);
			phutKho = (byte) (n - gioKho * 60);
			startRun = System.currentTimeMillis();
		}
	}
	/**
	 * Watering restarts the dryness count from zero at the current time.
	 */
	public void tuoinuoc() {
		phutKho = 0;
		gioKho = 0;
		datkho = false;
		startRun = System.currentTimeMillis();
	}

	public Dattrongtrot(int c, int r) {
		x = (short) (c * 24);
		y = (short) (r * 24);
	}

	// Con cay do dat
	public void reset(int idTileBlock) {
		// type is also the soil frame index in paintDat, so the order of these constants matters.
		type = DA_CUOC;
		caytrong.doPhacay(idTileBlock);
		if (indexAnqua != -1) {
			GameScr.setIndexAnqua(indexAnqua, (byte) -1);
			datkho = true;
		}

	}

	/**
	 * The clock is skipped for undug or already dry soil, a stopped clock, or a crop whose
	 * typeCaytrong entry is 1.
	 */
	private void updateTimeKho() {
		if (type == CHUA_CUOC || datkho || startRun == 0)
			return;
		if (caytrong != null && caytrong.id != -1 && Caytrong.typeCaytrong[caytrong.id] == 1) {
			return;
		}
		if (System.currentTimeMillis() - startRun < 15000)
			return;
		startRun = System.currentTimeMillis();
		phutKho++;
		if (phutKho < 60)
			return;
		phutKho = 0;
		gioKho++;
		if (gioKho < timeKho)
			return;
		gioKho = 0;
		startRun = 0;
		phutKho = 0;
		GlobalService.gI().datkho(timIndex(this));
	}

	/**
	 * Looks the plot up by reference, not by position, and returns -1 when it is not in the
	 * tilemap array.
	 */
	public static int timIndex(Dattrongtrot dat) {
		for (byte i = 0; i < Tilemap.dattrong.length; i++) {
			if (dat == Tilemap.dattrong[i])
				return i;
		}
		return -1;
	}
	public void update() {
		updateTimeKho();
		if (datkho)
			return;
		if (caytrong != null && caytrong.id > -1)
			caytrong.update();
	}

	public void updateBonphan() {
		if (caytrong != null && caytrong.id > -1)
			caytrong.updateBonphan();
	}

	public void paintDat(Graphics g) {
		Res.frameDattrongtrot.drawFrame(type, x, y, 0, 0, g);
		if (caytrong != null && caytrong.id > -1 && caytrong.status == Caytrong.HAT_GIONG) {
			// Frame 2 is drawn over the soil while the crop is still at the HAT_GIONG stage.
			Res.frameDattrongtrot.drawFrame(2, x, y, 0, 0, g);
		}
	}


	public void paintCay(Graphics g) {
		if (caytrong != null && caytrong.id != -1) {
			caytrong.paint(g, x, y);

		}
	}

	public void paintDatkho(Graphics g) {
		if (type != DA_CUOC || !datkho)
			return;
		g.drawImage(Res.imgIconWater, x + 12, y + 12, Graphics.VCENTER | Graphics.HCENTER);
	}

}
