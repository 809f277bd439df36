package com.dalvidex.windyvillage.data;

import com.dalvidex.windyvillage.Obj.AnimalMap;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Tree;
import com.dalvidex.windyvillage.Obj.Xehang;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.FilePack;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The current map: 24 px tiles, NPCs, portals, trees and ambient animals read from the bundled file
 * "/map/<mapID>", plus the plots and decoration layers the server fills in after loading.
 *
 * Map file, read with DataInputStream (shorts through Util.readShort):
 * b tmw, b tmh; tmw*tmh tile bytes, row by row (-1 = nothing);
 * b n, n x {s npcId, b col, b row}; b n, n x {b animalType, b col, b row};
 * b n, n x {b col, b row, b w, b h, b mapTo} portals; b n, n x {s treeID, b col, b row} trees;
 * b n, n x {s treeID, b col, b row} trees drawn above everything.
 */
public class Tilemap {
	/*tile ids of the tileMap sheet, 24x24 cells read left to right, top to bottom*/
	/*20..28 block: walls, water, fences, rocks, hedges*/
	static final byte WALL = 20;
	static final byte WATER = 22;
	static final byte THACNUOC = 26;
	static final byte ONGKHOI = 27;
	static final byte DATTRONG = 29;
	static final byte BETUONG = 30;

	public static byte mapID;
	public static int userID;
	public static String mapName;
	public static int tmw, tmh, w, h;
	static byte[] maps;

	public static NPC[] mapNPC;
	public static AnimalMap[] mapAnimal;
	public static Location[] mapLocation;
	public static Vector<Tree> mapTree = new Vector<Tree>();
	public static Tree[] mapTreeTop;
	public static Vector<Tree> mapTreeBottom;
	public static Xehang xehang;

	public static int[][] customData;
	public static byte[][] farmLayer1;
	public static Dattrongtrot[] dattrong;
	public static NPC NPC_modat;
	public static Items ngocmattroi;
	public static byte[] tuongsap;

	public static boolean review, initReview;
	public static int reviewType, reviewX, reviewY;
	public static short reviewId;
	public static boolean reviewGarden, initReviewGarden;
	public static int reviewGardenX, reviewGardenY;
	public static short reviewGardenId;

	/**
	 * Love garden plots (map 11) as {row, col}: plot i sits on tile (col + 4, row + 6) of a 27 tile
	 * wide map. Entries are in row order, so the 8 neighbours of a plot come in tile order. A third
	 * value marks a plot whose 8 neighbours are all plots: the centre of a 3x3 fruit tree.
	 */
	public static int[][] toadodattrongvuontinhyeu = {
		{0, 2}, {0, 3}, {0, 4}, {0, 8}, {0, 9}, {0, 10},
		{1, 1}, {1, 2}, {1, 3, 1}, {1, 4}, {1, 5}, {1, 7}, {1, 8}, {1, 9, 1}, {1, 10}, {1, 11},
		{2, 0}, {2, 1}, {2, 2, 1}, {2, 3, 1}, {2, 4, 1}, {2, 5}, {2, 6}, {2, 7}, {2, 8, 1}, {2, 9, 1}, {2, 10, 1}, {2, 11}, {2, 12},
		{3, 0}, {3, 1}, {3, 2, 1}, {3, 3, 1}, {3, 4, 1}, {3, 5, 1}, {3, 6, 1}, {3, 7, 1}, {3, 8, 1}, {3, 9, 1}, {3, 10, 1}, {3, 11}, {3, 12},
		{4, 1}, {4, 2}, {4, 3, 1}, {4, 4, 1}, {4, 5, 1}, {4, 6, 1}, {4, 7, 1}, {4, 8, 1}, {4, 9, 1}, {4, 10}, {4, 11},
		{5, 2}, {5, 3}, {5, 4, 1}, {5, 5, 1}, {5, 6, 1}, {5, 7, 1}, {5, 8, 1}, {5, 9}, {5, 10},
		{6, 3}, {6, 4}, {6, 5, 1}, {6, 6, 1}, {6, 7, 1}, {6, 8}, {6, 9},
		{7, 4}, {7, 5}, {7, 6}, {7, 7}, {7, 8},
	};

	/**
	 * Loads map mapID. Everything of the previous map goes, except dattrong and NPC_modat, which the
	 * server's plot message sets after the map. The NPCs and the player go into GameScr.vObj.
	 */
	public static void loadDataMap(String name) {
		review = false;
		reviewGarden = false;
		mapNPC = new NPC[0];
		mapAnimal = null;
		mapLocation = null;
		mapTree = new Vector<Tree>();
		mapTreeTop = null;
		mapTreeBottom = null;
		xehang = null;
		tuongsap = null;
		Tree.blockTree.clear();
		// Images of tree ids below 200 are cached here, for map trees and placed decorations.
		if (Tree.imgTree == null)
			Tree.imgTree = new Image[200];
		if (Res.treep == null)
			Res.treep = new FilePack("/data/item.an");
		try {
			DataInputStream dis = new DataInputStream(Util.loadResource("/" + name + "/" + mapID));
			tmw = dis.readByte();
			tmh = dis.readByte();
			w = tmw * 24;
			h = tmh * 24;
			maps = new byte[tmw * tmh];
			dis.readFully(maps);
			customData = new int[tmh][tmw];
			farmLayer1 = new byte[tmh][tmw];

			mapNPC = new NPC[dis.readByte()];
			for (byte i = 0; i < mapNPC.length; i++) {
				mapNPC[i] = new NPC(Util.readShort(dis), dis.readByte(), dis.readByte());
				GameScr.vObj.addElement(mapNPC[i]);
			}

			AnimalMap[] animals = new AnimalMap[dis.readByte()];
			for (byte i = 0; i < animals.length; i++) {
				// The file gives the tile; the live animal starts at its centre with the speed and
				// shadow of its type.
				AnimalMap a = new AnimalMap(dis.readByte(), dis.readByte(), dis.readByte());
				animals[i] = new AnimalMap(a.type, a.x, a.y);
			}
			// Low graphics keeps no ambient animals; LoginScr reloads the map when that is switched
			// off.
			if (!GameScr.lowGraphic)
				mapAnimal = animals;

			mapLocation = new Location[dis.readByte()];
			for (byte i = 0; i < mapLocation.length; i++) {
				mapLocation[i] = new Location(dis.readByte(), dis.readByte(), dis.readByte(), dis.readByte(), dis.readByte());
			}

			byte n = dis.readByte();
			for (byte i = 0; i < n; i++) {
				Tree t = readTree(dis);
				// Kept sorted by y: paintObj merges it with the y-sorted objects.
				int k = mapTree.size();
				while (k > 0 && mapTree.elementAt(k - 1).y > t.y)
					k--;
				mapTree.insertElementAt(t, k);
			}
			mapTreeTop = new Tree[dis.readByte()];
			for (byte i = 0; i < mapTreeTop.length; i++) {
				mapTreeTop[i] = readTree(dis);
			}
			dis.close();
			if (mapAnimal != null && AnimalMap.frameAnimals == null) {
				// Frames of 16 px per animal type; set only once all are loaded, since the
				// animals skip updating and painting while it is null.
				String[] names = {"buom", "chuonchuon", "ech", "chauchau", "ca"};
				FrameImage[] frames = new FrameImage[names.length];
				for (byte i = 0; i < names.length; i++) {
					frames[i] = new FrameImage(Res.effect.getImg(names[i]), 16);
				}
				AnimalMap.frameAnimals = frames;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The truck parks at the start of its route.
		if (mapID == 0)
			xehang = new Xehang(264, 336, Xehang.XH_TRONG);
		GameScr.vObj.addElement(Char.gI());
	}

	/**
	 * Placed like decorations: x is the tile centre and y the tile's bottom pixel row.
	 */
	static Tree readTree(DataInputStream dis) throws IOException {
		Tree t = new Tree();
		t.treeID = Util.readShort(dis);
		t.x = dis.readByte() * 24 + 12;
		t.y = dis.readByte() * 24 + 23;
		if (t.treeID < 200 && Tree.imgTree[t.treeID] == null)
			Tree.imgTree[t.treeID] = Res.treep.getImg(t.treeID + "");
		// The copy starts its sway at a random phase, so trees side by side do not move in step.
		return new Tree(t);
	}

	public static int tileOfPixel(int p) {
		return p / 24 * 24;
	}

	/**
	 * -1 outside the map or where the map has no tile.
	 */
	public static int tileAt(int px, int py) {
		if (px < 0 || py < 0 || px >= w || py >= h)
			return -1;
		return maps[py / 24 * tmw + px / 24];
	}

	/**
	 * Blocked: outside the map, no tile, tiles 20..28, and the tiles big decorations hold.
	 */
	public static boolean tileBlock(int px, int py) {
		if (px < 0 || py < 0 || px >= w || py >= h)
			return true;
		int i = py / 24 * tmw + px / 24;
		return isBlock(maps[i]) || Tree.blockTree.contains(i);
	}

	static boolean isBlock(int t) {
		return t == -1 || t >= WALL && t < DATTRONG;
	}

	public static void setmapAt(int col, int row) {
		maps[row * tmw + col] = DATTRONG;
	}

	/**
	 * Puts the land sign on the tile the next plot would take: rows of 6 from tile (3, 10) with a
	 * spare row after 36 and after 72 plots, or the love garden table on map 11.
	 */
	public static void setXYNPCmodat(int plotCount) {
		if (mapID == 11) {
			setXYNPC(NPC_modat, toadodattrongvuontinhyeu[plotCount][1] + 4, toadodattrongvuontinhyeu[plotCount][0] + 6);
			return;
		}
		int row = plotCount / 6 + 10;
		if (plotCount > 71)
			row += 2;
		else if (plotCount > 35)
			row++;
		setXYNPC(NPC_modat, plotCount % 6 + 3, row);
	}

	/**
	 * The basement: rows of 6 from tile (3, 5).
	 */
	public static void setXYNPCmodatTangham(byte plotCount) {
		setXYNPC(NPC_modat, plotCount % 6 + 3, plotCount / 6 + 5);
	}

	static void setXYNPC(NPC npc, int col, int row) {
		npc.xDefault = npc.x = col * 24 + 12;
		npc.yDefault = npc.y = (row + 1) * 24;
	}

	public static void clearCustomData() {
		customData = new int[tmh][tmw];
	}

	public static void update() {
		if (mapAnimal != null) {
			for (byte i = 0; i < mapAnimal.length; i++) {
				mapAnimal[i].update();
			}
		}
		for (int i = 0; i < mapTree.size(); i++) {
			mapTree.elementAt(i).update();
		}
		if (mapTreeTop != null) {
			for (int i = 0; i < mapTreeTop.length; i++) {
				mapTreeTop[i].update();
			}
		}
		if (xehang != null)
			xehang.update();
		if (dattrong != null) {
			for (int i = 0; i < dattrong.length; i++) {
				if (dattrong[i] == null)
					continue;
				dattrong[i].update();
				dattrong[i].updateBonphan();
			}
		}
		updateReview();
	}

	/**
	 * Decoration preview: a tap on another free tile moves the item there, a tap on the item buys it
	 * at that tile. The floor/wall/garden button cancels (GameScr).
	 */
	static void updateReview() {
		if (!review && !reviewGarden)
			return;
		// The tap that chose the item in the shop is still pending in this frame.
		if (initReview || initReviewGarden) {
			initReview = false;
			initReviewGarden = false;
			return;
		}
		if (!GameCanvas.isPointerClick || GameScr.SCR != -1 || GameCanvas.currentDialog != null
				|| GameCanvas.menu.showMenu)
			return;
		if (Util.abs(GameCanvas.isPointerDragged()) > 7 * GameMidlet.rateH)
			return;
		int col = (GameCanvas.px * GameScr.w / GameMidlet.width + GameScr.cmx) / 24;
		int row = (GameCanvas.py * GameScr.h / GameMidlet.height + GameScr.cmy) / 24;
		if (review) {
			if (col == reviewX && row == reviewY) {
				GlobalService.gI().buyShopDecoHouse(reviewType, reviewId, reviewX, reviewY);
				review = false;
				GameScr.isCaChar = true;
			} else if (reviewType == 0 ? isFreeFloor(col, row) : isFreeWall(col, row)) {
				reviewX = col;
				reviewY = row;
				setFocus(reviewX, reviewY);
			}
		} else {
			if (col == reviewGardenX && row == reviewGardenY) {
				GlobalService.gI().buyShopDecoGarden(0, reviewGardenId, reviewGardenX, reviewGardenY);
				reviewGarden = false;
				GameScr.isCaChar = true;
			} else if (isFreeGarden(col, row)) {
				reviewGardenX = col;
				reviewGardenY = row;
				setFocus(reviewGardenX, reviewGardenY);
			}
		}
	}

	static boolean isFreeFloor(int col, int row) {
		if (col < 0 || row < 0 || col >= tmw || row >= tmh)
			return false;
		return !isBlock(maps[row * tmw + col]) && customData[row][col] == 0;
	}

	/**
	 * A wall item covers this tile and the one above it, both wall.
	 */
	static boolean isFreeWall(int col, int row) {
		if (col < 0 || row < 1 || col >= tmw || row >= tmh)
			return false;
		return maps[row * tmw + col] == WALL && maps[(row - 1) * tmw + col] == WALL
				&& customData[row][col] == 0 && customData[row - 1][col] == 0;
	}

	static boolean isFreeGarden(int col, int row) {
		if (col < 0 || row < 0 || col >= tmw || row >= tmh)
			return false;
		int t = maps[row * tmw + col];
		return !isBlock(t) && t != DATTRONG && farmLayer1[row][col] == 0;
	}

	/**
	 * The free tiles below are returned as Location(row, col); callers take the column from y1 and
	 * the row from x1.
	 */
	public static Location getFirstReviewLocationFloor() {
		for (int r = 0; r < tmh; r++) {
			for (int c = 0; c < tmw; c++) {
				if (isFreeFloor(c, r))
					return new Location(r, c);
			}
		}
		return null;
	}

	public static Location getFirstReviewLocationWall() {
		for (int r = 0; r < tmh; r++) {
			for (int c = 0; c < tmw; c++) {
				if (isFreeWall(c, r))
					return new Location(r, c);
			}
		}
		return null;
	}

	public static Location getFirstReviewLocationGarden() {
		for (int r = 0; r < tmh; r++) {
			for (int c = 0; c < tmw; c++) {
				if (isFreeGarden(c, r))
					return new Location(r, c);
			}
		}
		return null;
	}

	/**
	 * Centres the camera on a tile and detaches it from the player until a preview ends.
	 */
	public static void setFocus(int tileX, int tileY) {
		GameScr.isCaChar = false;
		GameScr.cmtoX = tileX * 24 + 12 - GameScr.hw;
		GameScr.cmtoY = tileY * 24 + 12 - GameScr.hh;
	}

	/**
	 * Screen space, before the camera: the houses show their wallpaper around the room.
	 */
	public static void paintBackground(Graphics g) {
		if (mapID != 4 && mapID != 8)
			return;
		Image img = Res.imgWallPaper[mapID == 4 ? 0 : 1];
		for (int y = 0; y < GameScr.h; y += img.getHeight()) {
			for (int x = 0; x < GameScr.w; x += img.getWidth()) {
				g.drawImage(img, x, y, 0);
			}
		}
	}

	/**
	 * Ground of the visible tiles, then the house and garden decoration layers and the preview.
	 * Tiles come from Res.imgTileMapPaint and water from Res.frameWater, which the clock swaps for
	 * their night copies.
	 */
	public static void paintMap(Graphics g) {
		int cols = Res.imgTileMapPaint.getWidth() / 24;
		for (int r = GameScr.gssy; r < GameScr.gssye; r++) {
			for (int c = GameScr.gssx; c < GameScr.gssxe; c++) {
				int t = maps[r * tmw + c];
				int x = c * 24, y = r * 24;
				if (t != -1) {
					if (t == WATER && !GameScr.lowGraphic) {
						Res.frameWater.drawFrame(GameCanvas.gameTick / 8 % Res.frameWater.nFrame, x, y, 0, 0, g);
					} else {
						g.drawRegion(Res.imgTileMapPaint, t % cols * 24, t / cols * 24, 24, 24, 0, x, y, 0);
					}
					if (t == THACNUOC && !GameScr.lowGraphic) {
						// Frames are 17 px, so two overlapping ones fill the tile.
						int f = GameCanvas.gameTick / 4 % Res.frameThacnuoc.nFrame;
						Res.frameThacnuoc.drawFrame(f, x, y, 0, 0, g);
						Res.frameThacnuoc.drawFrame(f, x, y + 7, 0, 0, g);
					}
				}
				int d = customData[r][c];
				if (d > 0) {
					Res.frmFloor.drawFrame(d, x + 12, y + 12, 0, 3, g);
				} else if (d < 0 && r > 0 && customData[r - 1][c] == d) {
					// A wall item is stored on two rows; it is drawn once, across both.
					g.drawRegion(Res.imgIconWall, 0, -d * 24, 24, 24, 0, x, y - 12, 0);
				}
				if (farmLayer1[r][c] > 0) {
					g.drawRegion(Res.frmDecoGarden, 0, (farmLayer1[r][c] - 1) * 24, 24, 24, 0, x, y, 0);
				}
			}
		}
		if (review) {
			if (reviewType == 0) {
				Res.frmFloor.drawFrame(reviewId, reviewX * 24 + 12, reviewY * 24 + 12, 0, 3, g);
			} else {
				g.drawRegion(Res.imgIconWall, 0, reviewId * 24, 24, 24, 0, reviewX * 24, reviewY * 24 - 12, 0);
			}
		}
		if (reviewGarden) {
			g.drawRegion(Res.frmDecoGarden, 0, (reviewGardenId - 1) * 24, 24, 24, 0, reviewGardenX * 24, reviewGardenY * 24, 0);
		}
	}

	/**
	 * All plot grounds first, then the crops and dry marks, so a tall crop is not cut by the plot
	 * below it.
	 */
	public static void paintTrongtrot(Graphics g) {
		// The windmill (map 5) is entered without the server, so the farm's plots are still loaded
		// there.
		if (dattrong == null || mapID == 5)
			return;
		for (int i = 0; i < dattrong.length; i++) {
			if (dattrong[i] != null)
				dattrong[i].paintDat(g);
		}
		for (int i = 0; i < dattrong.length; i++) {
			if (dattrong[i] == null)
				continue;
			dattrong[i].paintCay(g);
			dattrong[i].paintDatkho(g);
		}
	}

	/**
	 * Behind the objects: the farm truck and, in the statue hall, a two-tile pedestal under each
	 * taken statue slot (statues stand at y 162 around x 96 * slot + 120).
	 */
	public static void paintCaySau(Graphics g) {
		if (xehang != null)
			xehang.paint(g);
		if (tuongsap != null) {
			int cols = Res.imgTileMapPaint.getWidth() / 24;
			for (int i = 0; i < tuongsap.length; i++) {
				if (tuongsap[i] < 0)
					continue;
				g.drawRegion(Res.imgTileMapPaint, BETUONG % cols * 24, BETUONG / cols * 24, 24, 24, 0, 96 * i + 96, 144, 0);
				g.drawRegion(Res.imgTileMapPaint, BETUONG % cols * 24, BETUONG / cols * 24, 24, 24, 0, 96 * i + 120, 144, 0);
			}
		}
	}

	/**
	 * A sign over each portal.
	 */
	public static void paintName(Graphics g) {
		if (mapLocation == null)
			return;
		for (byte i = 0; i < mapLocation.length; i++) {
			Location l = mapLocation[i];
			g.drawImage(Res.imgChiduong, (l.x1 + l.x2) / 2, l.y1 - (GameCanvas.gameTick % 10 > 4 ? 2 : 0),
					Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	/**
	 * In front of the objects: the blinking frame of the previewed decoration.
	 */
	public static void paintCaytruoc(Graphics g) {
		if (GameCanvas.gameTick % 8 <= 3)
			return;
		if (review) {
			if (reviewType == 0)
				Paint.paintSelectDraw(g, reviewX * 24, reviewY * 24, 24, 24);
			else
				Paint.paintSelectDraw(g, reviewX * 24, reviewY * 24 - 24, 24, 48);
		}
		if (reviewGarden)
			Paint.paintSelectDraw(g, reviewGardenX * 24, reviewGardenY * 24, 24, 24);
	}

	/**
	 * Smoke above the visible chimney tiles.
	 */
	public static void paintKhoi(Graphics g) {
		if (GameScr.lowGraphic)
			return;
		int f = GameCanvas.gameTick / 4 % Res.frmKhoi.nFrame;
		for (int r = GameScr.gssy; r < GameScr.gssye; r++) {
			for (int c = GameScr.gssx; c < GameScr.gssxe; c++) {
				if (maps[r * tmw + c] == ONGKHOI)
					Res.frmKhoi.drawFrame(f, c * 24 + 12, r * 24, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
			}
		}
	}
}
