/*
 * Loads game data from binary resource streams into public static arrays and draws small image
 * regions cut from loaded sheets. loadData runs four loaders in a fixed order, and each loader
 * reads its stream as length-prefixed records. The drawing methods read smallImg and
 * Res.imgBigImages, which loadDataBigImg fills. Called before that load, they draw nothing for IDs
 * below 3501. Each loader catches its own exceptions, so a short or bad stream leaves arrays
 * partly filled instead of stopping the load.
 */
package com.dalvidex.windyvillage.data;

import com.dalvidex.windyvillage.model.FilePack;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Data {

	public static Part[][][] partAnimal, partDVHD;
	public static byte[][] FA_DUNG;
	public static byte[][] FA_DI;
	
	public static byte[][] FA_DUNG_DV;
	public static byte[][] FA_DI_DV;
	public static byte[][] FA_CAO_DV;
	public static byte[]animal_W_DV;
	public static byte[]animal_H_DV;
	public static byte[] FA_NAM;
	// ID icon animal
	public static short[] animal_IdIcon;
	public static byte[] animal_H;

	/**
	 * DataChar.gI(0) and gI(1) run before any stream is read. Every stream is closed after its
	 * loader, because the loaders never rethrow.
	 */
	public static void loadData() {
		DataChar.gI(0);
		DataChar.gI(1);
		DataInputStream dis = new DataInputStream(Util
					.loadResource("/data/dataAnimal"));
		loadDataAnimal(dis);
		closeQuietly(dis);
		dis = new DataInputStream(Util
					.loadResource("/data/dataBigImg"));
		loadDataBigImg(dis);
		closeQuietly(dis);
		dis = new DataInputStream(Util
				.loadResource("/data/dataHouse"));
		loadDataHouse(dis);
		closeQuietly(dis);
		dis = new DataInputStream(Util
				.loadResource("/data/dataDV"));
		loadDataDVHD(dis);
		closeQuietly(dis);
		
	}

	/**
	 * Any exception from close is ignored, so one failed close cannot stop the remaining loads.
	 */
	private static void closeQuietly(DataInputStream dis) {
		try {
			dis.close();
		} catch (Exception e) {
		}
	}

	// data DVHD
	public static void loadDataDVHD(DataInputStream dis){
		try {
			// Every count here is a signed readByte, so one level holds at most 127 entries,
			// matching the byte loop indices.
			partDVHD =  new Part[dis.readByte()][][];
			FA_DUNG_DV = new byte[partDVHD.length][];
			FA_DI_DV = new byte[partDVHD.length][];
			FA_CAO_DV = new byte[partDVHD.length][];
			animal_H_DV = new byte[partDVHD.length];
			animal_W_DV = new byte[partDVHD.length];
			// read part
			for (byte i = 0; i < partDVHD.length; i++) {
				// Each entry is a part count, then two Parts per slot (id via Util.readShort, dx
				// and dy bytes), then three byte lists, then width and height bytes. Each list is
				// its length byte followed by that many bytes, e.g. 3 followed by three values.
				partDVHD[i] = new Part[dis.readByte()][];

				for (byte j = 0; j < partDVHD[i].length; j++) {
					partDVHD[i][j] = new Part[2];
					for (byte k = 0; k < 2; k++) {
						partDVHD[i][j][k] = new Part();
						partDVHD[i][j][k].id = Util
								.readShort(dis);
						partDVHD[i][j][k].dx = (dis.readByte());
						partDVHD[i][j][k].dy = (dis.readByte());
					}
				}
				
				FA_DUNG_DV[i] = new byte[dis.readByte()];
				for (byte j = 0; j < FA_DUNG_DV[i].length; j++) {
					FA_DUNG_DV[i][j] = dis
							.readByte();
				}

				FA_DI_DV[i] = new byte[dis.readByte()];
				for (byte j = 0; j < FA_DI_DV[i].length; j++) {
					FA_DI_DV[i][j] = dis
							.readByte();
				}
				
				FA_CAO_DV[i] = new byte[dis.readByte()];
				for (byte j = 0; j < FA_CAO_DV[i].length; j++) {
					FA_CAO_DV[i][j] = dis
							.readByte();
				}

				animal_W_DV[i] = dis.readByte();
				animal_H_DV[i] = dis.readByte();
				
			}
		} catch (Exception e) {
			// On failure the stack trace is printed, and entries not yet reached stay null or
			// zero.
			e.printStackTrace();
		}
		
	}
	
	// data Animal
	public static void loadDataAnimal(DataInputStream dis) {
		try {
			// Animal records use the same part layout, then an icon id, two byte lists and two
			// single bytes, FA_NAM and animal_H.
			partAnimal = new Part[dis.readByte()][][];
			animal_IdIcon = new short[partAnimal.length];
			FA_DUNG = new byte[partAnimal.length][];
			FA_DI = new byte[partAnimal.length][];
			FA_NAM = new byte[partAnimal.length];
			animal_H = new byte[partAnimal.length];

			// read part
			for (byte i = 0; i < partAnimal.length; i++) {
				partAnimal[i] = new Part[dis.readByte()][];

				for (byte j = 0; j < partAnimal[i].length; j++) {
					partAnimal[i][j] = new Part[2];
					for (byte k = 0; k < 2; k++) {
						partAnimal[i][j][k] = new Part();
						partAnimal[i][j][k].id = Util
								.readShort(dis);
						partAnimal[i][j][k].dx = (dis.readByte());
						partAnimal[i][j][k].dy = (dis.readByte());
					}
				}
				
				// The icon id sits between the parts and the lists, so the read order must match
				// the stream exactly.
				animal_IdIcon[i] = Util.readShort(dis);
				
				FA_DUNG[i] = new byte[dis.readByte()];
				for (byte j = 0; j < FA_DUNG[i].length; j++) {
					FA_DUNG[i][j] = dis
							.readByte();
				}

				FA_DI[i] = new byte[dis.readByte()];
				for (byte j = 0; j < FA_DI[i].length; j++) {
					FA_DI[i][j] = dis
							.readByte();
				}

				FA_NAM[i] = dis.readByte();
				animal_H[i] = dis.readByte();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// load house
	public static Image[] imgHouse;
	public static Part[][] partHouse;

	public static void loadDataHouse(DataInputStream dis) {
		try {
			// House images come from the pack by name "0", "1", …, one per count; the stream gives
			// only that count.
			FilePack f = new FilePack("/house/house.an");
			imgHouse = new Image[dis.readByte()];
			for (byte i = 0; i < imgHouse.length; i++) {
				imgHouse[i] = f.getImg("" + i);
			}

			partHouse = new Part[dis.readByte()][];
			for (byte i = 0; i < partHouse.length; i++) {
				partHouse[i] = new Part[dis.readByte()];
				for (byte j = 0; j < partHouse[i].length; j++) {
					partHouse[i][j] = new Part();
					// Unlike animal parts, a house part id is a single byte.
					partHouse[i][j].id = dis.readByte();
					partHouse[i][j].dx = dis.readByte();
					partHouse[i][j].dy = dis.readByte();
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static short[][] smallImg;
	
	public static void loadDataBigImg(DataInputStream dis){
		try {
			FilePack f = new FilePack("/data/bigImg.an");
			
			// Sheets load from the highest index down, named "Big" plus the index, e.g. "Big2",
			// "Big1", "Big0".
			Res.imgBigImages = new Image[dis.readByte()];
			for (int i = Res.imgBigImages.length - 1; i >= 0; i--) {
				Res.imgBigImages[i] = f.getImg("Big" + i);
			}
			short smallImgNum = Util.readShort(dis);
			// Each row holds a sheet index, x, y, width and height, each read as an unsigned byte,
			// so every value ranges from 0 to 255.
			smallImg = new short[smallImgNum][5];
			for (int i = 0; i < smallImgNum; i++) {
				smallImg[i][0] = (short) dis.readUnsignedByte(); // ID Big
				smallImg[i][1] = (short) dis.readUnsignedByte(); // x1
				smallImg[i][2] = (short) dis.readUnsignedByte(); // y1
				smallImg[i][3] = (short) dis.readUnsignedByte(); // w
				smallImg[i][4] = (short) dis.readUnsignedByte(); // h
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/** Vẽ ảnh bé với index ID*/
	public static void drawSmallImage(Graphics g, int ID, int x, int y, int trans, int anchor) {
		// IDs of 3501 and up take their region from Res.getLocationCostume on Res.imgNewCustome.
		// Lower IDs index smallImg: ID 10 draws region (smallImg[10][1], [2], [3], [4]) of sheet
		// smallImg[10][0].
		if (ID >= 3501) {
			Location loc = Res.getLocationCostume(ID);
			g.drawRegion(Res.imgNewCustome, loc.x1, loc.y1, loc.w, loc.h, trans, x,
					y, anchor);
		}
		else if (smallImg != null && ID >= 0 && ID < smallImg.length) {
			if(Res.imgBigImages != null && smallImg[ID][0] >= 0 && smallImg[ID][0] < Res.imgBigImages.length){
				g.drawRegion(Res.imgBigImages[smallImg[ID][0]], smallImg[ID][1], smallImg[ID][2],
						smallImg[ID][3], smallImg[ID][4], trans, x, y, anchor);
			}
		}
	}
	
	public static void drawSmallImageCharacter(Graphics g, int ID, int x, int y, int trans, int anchor) {
		// Routing and bounds checks match drawSmallImage exactly.
		if (ID >= 3501) {
			Location loc = Res.getLocationCostume(ID);
			g.drawRegion(Res.imgNewCustome, loc.x1, loc.y1, loc.w, loc.h, trans, x,
					y, anchor);
		}
		else if (smallImg != null && ID >= 0 && ID < smallImg.length) {
			if(Res.imgBigImages != null && smallImg[ID][0] >= 0 && smallImg[ID][0] < Res.imgBigImages.length){
				g.drawRegion(Res.imgBigImages[smallImg[ID][0]], smallImg[ID][1], smallImg[ID][2],
						smallImg[ID][3], smallImg[ID][4], trans, x, y, anchor);
			}
		}
	}
	
}
