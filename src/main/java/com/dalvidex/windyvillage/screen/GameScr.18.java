package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Fam;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {
	public static Vector vTop;
	public static byte ngay = 1, thu, mua, khuvuc, ngaysinh, thangsinh, ngaykethon, thangkethon;
	public static byte SCR = -1, indexTypeTab = 0;
	public static int diemCH = 0;

	public static String nameShop = "";
	public static byte showMail = -1;
	public static Vector[] vMail = new Vector[] { new Vector(), new Vector() };
	public static int userIdFarm;
	public static long openScrTime = 0L;
	public static boolean changeMap;
	public static int cmy;
	public static int indexSelectScr;

	public static byte indexPhanScr;
	public static int hh, hw, xDefaultScr, yDefaultScr, hDefaultScr, wDefaultScr;

	public boolean isSoluong;

	public void updateKeyScrQuanlyFam() {
		// isSoluong shows the detail popup for the selected member, and it takes all input until
		// it closes. A chucvuFam of 0 can only view it.
		if (isSoluong) {
			if (Char.gI().chucvuFam == 0)
				return;
			if (GameCanvas.isPointerClick) {
				for (byte i = 0; i < 2; i++) {
					if (GameCanvas.isPointerReleasedCmd(xDefaultScr, hh
							- 55 + i * 30, wDefaultScr, 25)) {
						indexPhanScr = i;
					}
				}
				// Taps on the arrow areas are turned into LEFT/RIGHT key presses, so touch and
				// keys share the toggle logic below in this same call.
				if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 100 - 25,
						hh - 55 + indexPhanScr * 30, 30, 25))
					GameCanvas.keyPressed[GameCanvas.LEFT] = true;
				if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 165,
						hh - 55 + indexPhanScr * 30, 30, 25))
					GameCanvas.keyPressed[GameCanvas.RIGHT] = true;
			}
			// Only chucvuFam 2 can move between the two rows with keys. Pointer taps above can
			// still pick a row for rank 1.
			if (Char.gI().chucvuFam == 2 && GameCanvas.keyPressed[GameCanvas.DOWN]) {
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				if (++indexPhanScr >= 2)
					indexPhanScr = 0;
			} else if (Char.gI().chucvuFam == 2 && GameCanvas.keyPressed[GameCanvas.UP]) {
				GameCanvas.keyPressed[GameCanvas.UP] = false;
				if (--indexPhanScr < 0)
					indexPhanScr = 1;
			} else if (GameCanvas.keyPressed[GameCanvas.LEFT]
					|| GameCanvas.keyPressed[GameCanvas.RIGHT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				Fam f = ((Fam) vTop.elementAt(indexSelectScr));
				switch (indexPhanScr) {
				case 0:
					f.chat = !f.chat;
					break;
				case 1:
					// Any rank other than 0 becomes 0, so this only switches between 0 and 1.
					f.chucvu = f.chucvu == 0 ? (byte) 1 : 0;
					break;
				}
			}
			return;
		}

		if (GameCanvas.isPointerClick
				&& GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,
						hDefaultScr)) {
			// Rows are 30 px tall, starting at yDefaultScr + 65. The first tap selects and scrolls
			// a row. A second tap runs the center command built on the previous update, before it
			// is rebuilt below.
			for (int i = vTop.size() - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 12,
						yDefaultScr + 65 + i * 30, wDefaultScr - 24, 30)) {
					if (indexSelectScr != i) {
						indexSelectScr = i;
						Scroll.scroll(i);
						break;
					}
					if (center != null) {
						center.action.perform();
						return;
					}
					break;
				}
			}
		}
		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// Selection wraps at both ends. vTop must not be empty here, because the elementAt
			// below has no guard.
			if (--indexSelectScr < 0)
				indexSelectScr = vTop.size() - 1;
			Scroll.scroll(indexSelectScr);
		}
		if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			if (++indexSelectScr >= vTop.size())
				indexSelectScr = 0;
			Scroll.scroll(indexSelectScr);
		}

		center = null;

		final Fam fam = (Fam) vTop.elementAt(indexSelectScr);

		// A leader can act on anyone but another leader, rank 1 only on rank 0, and rank 0 always
		// gets the action.
		if ((Char.gI().chucvuFam == 2 && fam.chucvu != 2)
				|| (Char.gI().chucvuFam == 1 && fam.chucvu == 0)
				|| Char.gI().chucvuFam == 0) {
			center = new Command((byte) 1, new IAction() {
				public void perform() {
					actionCenterFam();
				}
			});
		}

		left = null;
		right = null;
		// Expel and visit need another member, and are never offered on one's own row.
		if (vTop.size() > 1 && fam.userID != Char.gI().userID) {
			if ((Char.gI().chucvuFam == 2)
					|| (Char.gI().chucvuFam == 1 && fam.chucvu == 0)) {
				right = new Command((byte) 2, new IAction() {
					public void perform() {
						GameCanvas.startOKCancelDlg("Bạn có muốn trục xuất người này không?", new Command((byte) 1, new IAction() {
							public void perform() {
								GlobalService.gI().fam((byte) 3, fam.userID);
								GameCanvas.startWaitDlg();
							}
						}));
					}
				});
			}

			left = new Command((byte) 7, new IAction() {
				public void perform() {
					GameCanvas.startWaitDlg();
					// userIdFarm must be set before changeMap so that the map request has a farm
					// to load.
					userIdFarm = fam.userID;
					GlobalService.gI().changeMap((byte) 0);
					diemCH=-100;
				}
			});
		}
	}

	public void paintScrQuanlyFam(Graphics g) {
		Paint.paintPopupScr(g, nameShop);

		Paint.paintPopup(g, xDefaultScr + 15, yDefaultScr + 22,
				wDefaultScr - 30, 20, 16171381, 15708510, 8);
		BitmapFont.drawNormalFont(g, "Điểm FAM: "+diemCH, hw, yDefaultScr + 25, 0, 17);

		g.setColor(16771236);
		g.drawRect(xDefaultScr + 10, yDefaultScr + 43, wDefaultScr - 20, 20);

		for (byte i = 0; i < 3; i++) {
			g.drawRect(xDefaultScr + 55 + i * 50, yDefaultScr + 43, 0, 180);
		}
		for (byte i = 0; i < 4; i++) {
			BitmapFont.drawBoldFont(g, Res.qlyFam[i],
					xDefaultScr + 30 + i * 50, yDefaultScr + 45,
					Paint.colorFonTab, 17);
		}

		// The clip shows 150 px, five 30 px rows, and the scroll offset moves the rows under it.
		g.setClip(xDefaultScr, yDefaultScr + 65,
				wDefaultScr, 150);
		g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < vTop.size(); i++) {
			Fam f = (Fam) vTop.elementAt(i);

			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 12, yDefaultScr + 65
						+ indexSelectScr * 30, wDefaultScr - 24, 30);

			if (f.userID == Char.gI().userID) {
				g.setColor(583688);
				// Your own row is marked by 3 px bars at its top and bottom edges, at offsets 0
				// and 27.
				g.fillRect(xDefaultScr + 12, yDefaultScr + 65 + 30 * i,
						wDefaultScr - 24, 3);
				g.fillRect(xDefaultScr + 12, yDefaultScr + 65 + 30 * i + 27,
						wDefaultScr - 24, 3);
			}
			if (f.chucvu == 2)
				BitmapFont.drawBoldFont(g, f.nameShow, xDefaultScr + 28,
						yDefaultScr + 80 + i * 30, 14091323, 6);
			else if (f.chucvu == 1)
				BitmapFont.drawNormalFont(g, f.nameShow, xDefaultScr + 28,
						yDefaultScr + 80 + i * 30, 2884823, 6);
			else
				BitmapFont.drawNormalFont(g, f.nameShow, xDefaultScr + 28,
						yDefaultScr + 80 + i * 30, 0, 6);

			Res.frameGiaothong.drawFrame(f.status == 0 ? 0 : 3, xDefaultScr + 15, yDefaultScr + 80 + i
					* 30, 0, 6, g);
			if(f.diemdanh){
				g.drawImage(Res.imgCheck, xDefaultScr + 80, yDefaultScr + 80 + i
						* 30, 0x3);
			}
			BitmapFont.drawNormalFont(g, f.diemCH+"", xDefaultScr + 130, yDefaultScr + 80 + i
					* 30, 2884823, 0x3);
			if(f.chat){
				g.drawImage(Res.imgCheck, xDefaultScr + 180, yDefaultScr + 80 + i
						* 30, 0x3);
			}
			
		}
		if (isSoluong) {
			// The popup draws in screen coordinates, so the list's translate and clip are undone
			// first.
			Util.resetTrans(g);
			Paint.paintDefaultPopup(g, xDefaultScr, hh - 80,
					wDefaultScr, 160);

			Fam f = (Fam) vTop.elementAt(indexSelectScr);
			BitmapFont.drawBoldFont(g, f.name, hw, hh - 70,
					Paint.colorFonTab, 17);

			for (byte i = 0; i < Res.chitietQLyFam.length; i++) {
				BitmapFont.drawNormalFont(g, Res.chitietQLyFam[i], xDefaultScr + 10,
						hh - 50 + i * 30, 0,
						0);
			}
			BitmapFont.drawNormalFont(g, f.chat ? "Có" : Res.no, xDefaultScr + 135,
					hh - 50, 0, 17);
			// chucvu indexes Res.chucvuFam directly and must stay within its range.
			BitmapFont.drawNormalFont(g, Res.chucvuFam[f.chucvu], xDefaultScr + 135,
					hh - 50 + 30, 0, 17);
			BitmapFont.drawNormalFont(g, f.goldCH + "", xDefaultScr + 135,
					hh - 50 + 30 * 2, 0, 17);
			BitmapFont.drawNormalFont(g, f.diemCH + "", xDefaultScr + 135,
					hh - 50 + 30 * 3, 0, 17);

			Paint.paintCoupleArrow(g, xDefaultScr + 100, hh - 50 + 8
					+ 30 * indexPhanScr, 70);
		}
	}

	public void loadScrMail() {
		if (indexTypeTab < 0 || indexTypeTab >= vMail.length)
			indexTypeTab = 0;
		SCR = 6;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		if(vMail[indexTypeTab].size() > 0){
			// The scroll is only set up when the tab has mail. An empty tab keeps the old scroll
			// state.
			Scroll.initVectorMsg(vMail[indexTypeTab], 15, Paint.hScrTab - 2);
		}
		setCmdSCrMail();
		showMail = -1;
	}

	public void updatePointerTab(int num) {
		for (byte i = 0; i < num; i++) {
			// Tab buttons are 24 px square and 29 px apart.
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 15 + i * 29,
					yDefaultScr + 22, 24, 24)) {
				indexTypeTab = i;
				break;
			}
		}
	}

	public boolean updateKeyScrMail() {
		if (!GameCanvas.isPointerClick)
			return true;
		updatePointerTab(2);
		setCmdSCrMail();
		int yS = 0;
		// Hit boxes must match paintScrMail: content.length * 15 px plus a 13 px gap. For example,
		// a 3 line message spans 45 px and the next starts 58 px lower.
		for (byte i = 0; i < vMail[indexTypeTab].size(); i++) {
			Msg m = (Msg) vMail[indexTypeTab].elementAt(i);
			if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 50
					+ yS, wDefaultScr, m.content.length * 15)) {
				indexSelectScr = i;
				Scroll.scrollVectorMsg(vMail[indexTypeTab], i);
				return true;
			}
			yS += (m.content.length * 15 + 13);
		}
		return true;
	}

	public void paintScrMail(Graphics g) {
		Paint.paintScrTab(g, 2, Res.menuGame[2],
				Paint.hScrTab, indexTypeTab, Res.frmMail);

		if (vMail[indexTypeTab].size() == 0)
			return;
		g.setClip(xDefaultScr + 15, yDefaultScr + 49,
				wDefaultScr - 30, Paint.hScrTab);

		g.translate(0, -Scroll.cmy);
		int yS = 0;
		for (byte i = 0; i < vMail[indexTypeTab].size(); i++) {
			Msg m = (Msg) vMail[indexTypeTab].elementAt(i);
			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 50
						+ yS, wDefaultScr, m.content.length * 15);
			for (byte j = 0; j < m.content.length; j++) {
				BitmapFont.drawNormalFont(g, m.content[j], xDefaultScr + 18,
						yDefaultScr + 50 + yS + j * 15, 0, 0);
			}
			yS += (m.content.length * 15 + 13);
		}
	}
	
	public String[] contentEvent;
	public boolean isChitietEvent;

	public void loadScrLich() {
		indexSelectScr = 0;
		SCR = 10;
		openScrTime = System.currentTimeMillis();
		left = null;
		center = null;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});
	}

	public boolean updateKeyScrLich() {
		// While event details are open, taps on the calendar are ignored.
		if (isChitietEvent) {
			if (contentEvent == null) {

			}
			return true;
		}
		if (GameCanvas.isPointerClick) {
			int xStart = xDefaultScr + 15;
			// The grid offset is thu + 6 - ngay % 7, the cell index of day 1. Cell i sits in
			// column i % 7 and row i / 7, and yStart is moved up by the whole rows the offset
			// skips. For example, thu = 3 and ngay = 10 give offset 6, so day 1 is in column 6 of
			// row 0 and day 10 is cell 15.
			int yStart = yDefaultScr + 47 - (thu + 8 - (ngay % 7) - 2) / 7 * 24;
			// b1 counts cells from 0, so indexSelectScr becomes the day minus one (0 to 30). That
			// is also the vTop index and the value sent later as indexSelectScr + 1.
			byte b1 = 0;
			// calendar cells run from the first day's cell for 31 days
			for (byte i = (byte) (thu + 8 - (ngay % 7) - 2); i < thu + 8
					- (ngay % 7) + 31 - 2; i++) {
				if (GameCanvas.isPointerReleased(xStart + (i % 7) * 25, yStart + (i / 7)
						* 25, 24, 24)) {
					indexSelectScr = b1;
					break;
				}
				b1++;
			}
		}
		updateKeyScrDefault(31);
		if (vTop != null && vTop.size() != 0) {
			// vTop holds one Friend per day here, and userID 1 marks a day that has an event. The
			// list needs at least 31 entries, because paintScrLich reads every day.
			if (((Friend)vTop.elementAt(indexSelectScr)).userID == 1) {
				center = new Command((byte) 1, new IAction() {
					public void perform() {
						GlobalService.gI().getDataEvent((byte) (indexSelectScr + 1));
						GameCanvas.startWaitDlg();
					}
				});
			} else {
				center = null;
			}
		}
		return true;
	}

	public void paintScrLich(Graphics g) {
		Paint.paintPopupScr(g, Res.season[mua] + "    ");
		Res.frameSeason.drawFrame(
				mua,
				xDefaultScr + (wDefaultScr / 2) + 17,
				yDefaultScr + 13,
				0, 3, g);

		int xStart = xDefaultScr + 15;
		int yStart = yDefaultScr + 25;

		if (isChitietEvent && contentEvent != null) {
			BitmapFont.drawBoldFont(g, ((Friend) vTop.elementAt(indexSelectScr)).name,
					hw, yStart + 3, 11222129, 17);
			g.setClip(xDefaultScr, yDefaultScr + 45, wDefaultScr, hDefaultScr - 60);
			g.translate(0, -Scroll.cmy);
			for (int i = 0; i < contentEvent.length; i++) {
				BitmapFont.drawNormalFont(g, contentEvent[i], xStart, yStart + 20 + i
						* 15, 0, 0);
			}
			return;
		}
		for (byte i = 0; i < 7; i++) {
			g.setColor(11395703);
			g.fillRect(xStart + 25 * i, yStart, 24, 20);
			BitmapFont.drawBoldFont(g, Res.lich[i], xStart + 10 + i * 25 + 2, yStart
					+ 10, 11222129, 3);

		}
		yStart += 22;

		int dem2 = 1;
		yStart = yStart - (thu + 8 - (ngay % 7) - 2) / 7 * 24;
		for (byte i = (byte) (thu + 8 - (ngay % 7) - 2); i < thu + 8 - (ngay % 7) + 31 - 2; i++) {

			g.setColor(16114291);
			g.fillRect(xStart + 25 * (i % 7), yStart + (i / 7) * 25, 24, 24);

			BitmapFont.drawBoldFont(g, dem2 + "", xStart + 10 + 14 + (i % 7) * 25,
					yStart + (i / 7) * 25, (dem2 + (thu + 8 - (ngay % 7) - 2)) % 7 == 0 ? 16649525
							: 548120, 24);
			if (((Friend)vTop.elementAt(dem2 - 1)).userID == 1) {
				g.drawImage(Res.imgEvent, xStart + 10
						+ (i % 7) * 25 + 2, yStart + (i / 7)
						* 25 + 24, 0x21);
			}
			if (i - 8 == ngaysinh && Res.season[thangsinh].equals(Res.season[mua])) {
				g.drawImage(Res.imgSN, xStart + (i % 7) * 25, yStart + (i / 7)
						* 25, 0);
			}
			// A ngaykethon of -1 means there is no date to mark.
			if(ngaykethon != -1){
			if (i - 10 == ngaykethon && Res.season[thangkethon].equals(Res.season[mua])) {
				g.drawImage(Res.imgIconTim, xStart + (i % 7) * 25, yStart + (i / 7)
						* 25, 0);
			}
			}
			// This recovers the day number from the cell index: i - offset + 1.
			if (ngay == (i - (thu + 8 - (ngay % 7) - 2) + 1)) {
				g.setColor(548120);
				g.drawRect(xStart + 25 * (i % 7), yStart + (i / 7) * 25, 24, 24);
			}

			if ((i - (thu + 8 - (ngay % 7) - 2)) == indexSelectScr) {
				Paint.paintSelectDraw(g, xStart + 25 * (i % 7), yStart
						+ (i / 7) * 25, 24, 24);
			}
			dem2++;
		}
		if (((Friend)vTop.elementAt(indexSelectScr)).userID == 1) {
			BitmapFont.drawBoldFont(g, ((Friend) vTop.elementAt(indexSelectScr)).name,
					hw, yDefaultScr + hDefaultScr - 40, 11222129, 3);
		} else {
			if(ngaykethon != -1){
				g.drawImage(Res.imgIconTim, hw - 80, yDefaultScr
						+ hDefaultScr - 28, 0x6);
			BitmapFont.drawBoldFont(g, "  " + Res.textlich[1] + ngaykethon
					+ " - " + Res.textlich[0] + Res.season[thangkethon], hw - 70, yDefaultScr + hDefaultScr
					- 28, 11222129, 0x6);
			}
			g.drawImage(Res.imgSN, hw - 80, yDefaultScr + hDefaultScr
					- 50, 0x6);

			BitmapFont.drawBoldFont(g, "  " + Res.textlich[1] + ngaysinh
					+ " - " + Res.textlich[0] + Res.season[thangsinh], hw - 70, yDefaultScr + hDefaultScr
					- 50, 11222129, 0x6);
		}
	}

	public void loadScrKhuvuc() {
		SCR = 11;
		openScrTime = System.currentTimeMillis();
		left = null;
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				if (indexSelectScr == khuvuc) {
					GameCanvas.startOKDlg("Bạn đang ở khu " + indexSelectScr);
				} else if(Integer.parseInt(vTop.elementAt(indexSelectScr).toString()) == 2){
					GameCanvas
					.startOKDlg("Khu vực này đã đầy vui lòng chọn khu vực khác");
				}
				else{
					GlobalService.gI().chuyenKhuvuc((byte) indexSelectScr);
					GameCanvas.startWaitDlg();
				}
			}
		});
	}

	public void updateKeyScrKhuvuc() {
		if (vTop == null || vTop.size() == 0) {
			return;
		}
		if (GameCanvas.isPointerClick) {
			// Zone cells are 7 per row and 25 px apart. The block is centred on hh. For example,
			// 10 zones give 2 rows, w = 70 and yStart = hh - 25.
			int w = 20 + (vTop.size() / 7) * 25;
			if (vTop.size() % 7 > 0)
				w += 25;
			int xStart = xDefaultScr + 15;
			int yStart = hh - w / 2 + 10;
			for (byte i = 0; i < vTop.size(); i++) {
				if (GameCanvas.isPointerReleased(xStart + (i % 7) * 25,
						yStart + (i / 7) * 25, 24, 24)) {
					// The first tap only selects a zone; a second tap on the same zone confirms
					// through center.
					if (indexSelectScr != i) {
						indexSelectScr = i;
						break;
					}

					center.action.perform();
					return;
				}
			}

		}
		updateKeyScrDefault(vTop.size());
	}
}
