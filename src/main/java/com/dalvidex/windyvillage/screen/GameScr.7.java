package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Ca;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.InforChar;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.util.ConvertUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScr extends Screen {

	public static Quanao[] domac;
	public static MortherItems[] tuido;
	public static byte maxTuido;
	public static byte indexPhanScr;// 0:tuido ,1:domac
	public static int EXP = 10;
	public static int maxEXP = 10;
	public static int[] money = new int[2];
	public static int suckhoe = 10;
	public static int maxSuckhoe = 10;
	public static int indexSelectScr;
	public static InforChar inforChar;
	public static Items item;
	public static Ca[] ca;
	public static int cmy;
	public static int[] idTreoban;
	public TField[] tfCuoc;
	public static int diemCH = 0;

	public static String nameShop = "";

	public static int timeDatCuoc = 0;

	public static byte SCR = -1;

	public static int xDefaultScr;

	public static int yDefaultScr;
	public static int w;
	public static int h;
	public static int wDefaultScr;
	public static int hDefaultScr;
	public static int hw;
	public static int userIdFarm;

	public Image imghc0;
	public Image imghc1;
	public Image imghc2;
	public Image imghc3;
	public Image imghcBack;
	public static long openScrTime = 0L;
	public String[] contentEvent;

	public void loadScrDatCuoc() {
		if (idTreoban == null) {
			return;
		}
		nameShop = Res.dina_gold[1] + "/v\u00e9";
		SCR = 46;
		openScrTime = System.currentTimeMillis();
		left = null;
		center = new Command((byte) 1, new IAction() {

			@Override
			public void perform() {
				int[] wList = new int[tfCuoc.length];
				for (int i = 0; i < tfCuoc.length; i++) {
					try {
						wList[i] = ConvertUtil.toInt(tfCuoc[i].getText());
						// Any count above 50 aborts the whole send, clamps that field to 50 and
						// moves the selection there so the player can fix it.
						if (wList[i] > 50) {
							GameCanvas.startOKDlg("Số lượng tối đa 50");
							indexSelectScr = i;
							tfCuoc[i].setText(String.valueOf(50));
							return;
						}
					} catch (Exception e) {
						// Text that fails to parse counts as 0 rather than blocking the bet.
						wList[i] = 0;
					}
				}

				// Exactly six counts are sent, so tfCuoc must hold at least six fields.
				GlobalService.gI().tileCuoc(wList[0], wList[1], wList[2],
						wList[3], wList[4], wList[5]);
				GameCanvas.startWaitDlg();
			}
		});
		indexSelectScr = 0;

		right = new Command((byte) 2, new IAction() {

			@Override
			public void perform() {
				doBackGameScr();
				tfCuoc = null;
				timeDatCuoc = 0;
				GlobalService.gI().sendCmd(-50, 4);
				GameCanvas.startWaitDlg();
			}
		});
	}

	public void updateKeyScrDatCuoc() {
		int total = 0;
		for (int i = 0; i < tfCuoc.length; i++) {
			int so = ConvertUtil.toInt(tfCuoc[i].getText());
			// Each count costs diemCH points, e.g. counts 2, 0, 5 with diemCH 10 give 70.
			total += so * diemCH;
		}
		// Slot 6 of contentEvent holds the total line, so contentEvent needs at least seven
		// entries.
		contentEvent[6] = "Tổng tiền: " + total;

		tfCuoc[indexSelectScr].update();
		if (GameCanvas.isPointerClick) {
			for (int i = tfCuoc.length - 1; i >= 0; i--) {
				// A field's y is its vertical centre, so the hit box starts half a height above
				// it.
				if (GameCanvas.isPointerReleasedCmd(tfCuoc[i].x, tfCuoc[i].y
						- tfCuoc[i].height / 2, tfCuoc[i].width,
						tfCuoc[i].height)) {
					indexSelectScr = i;
					return;
				}
			}
		}
	}

	public void paintScrDatCuoc(Graphics g) {
		if (idTreoban == null || tfCuoc == null) {
			return;
		}
		// A negative timer shows an empty title instead of a number.
		Paint.paintPopupScr(g, timeDatCuoc >= 0 ? "" + timeDatCuoc : "");
		g.drawImage(Res.imgTime, hw - 25, yDefaultScr + 7, 0);
		BitmapFont.drawNormalFont(g, nameShop, hw,
				yDefaultScr + 23, Paint.colorFonTab, 0);
		BitmapFont.drawFontNumber(g, diemCH + " ", 1, hw,
				yDefaultScr + 27, 1);
		// One row per Res.ngua entry, 28 px apart; idTreoban, contentEvent and tfCuoc must be at
		// least that long.
		for (int i = Res.ngua.length - 1; i >= 0; i--) {
			BitmapFont.drawBoldFont(
					g,
					(Res.ngua[i] + " :" + idTreoban[i] + " x "),
					xDefaultScr + 20, yDefaultScr + 50 + i * 28,
					Paint.colorFonTab, 0);
			if (contentEvent[i] != null) {
				BitmapFont.drawBoldFont(g, "(" + contentEvent[i] + ")",
						tfCuoc[i].x + tfCuoc[i].width + 5, yDefaultScr + 50 + i
								* 28, Paint.colorFonTab, 0);
			}
			tfCuoc[i].paint(g);
		}
		if (contentEvent != null && contentEvent.length > 6) {
			if (contentEvent[6] != null) {
				BitmapFont.drawBoldFont(g, contentEvent[6], hw,
						yDefaultScr + hDefaultScr - 20, 0, 3);
			}
		}
	}

	public void loadScrCa() {
		SCR = (byte) 30;
		openScrTime = System.currentTimeMillis();
		imghcBack = Res.main.getImg("hcBack");
		imghc0 = Res.main.getImg("hc0");
		imghc1 = Res.main.getImg("hc1");
		imghc2 = Res.main.getImg("hc2");
		imghc3 = Res.main.getImg("hc3");
		left = new Command((byte) 3, new IAction() {

			@Override
			public void perform() {
				// Leaving the pond drops its images and fish list and asks for a GC before
				// restoring the farm commands.
				imghcBack = null;
				imghc0 = null;
				imghc1 = null;
				imghc2 = null;
				imghc3 = null;

				ca = null;

				center = null;
				left = null;
				right = null;
				System.gc();
				setLeftRightCmdNongtrai();
				GameScr.SCR = (byte) -1;
			}
		});
		right = new Command((byte) 4, new IAction() {
			@Override
			public void perform() {
				if (ca == null) {
					return;
				}
				indexSelectScr++;
				if (indexSelectScr >= ca.length) {
					indexSelectScr = 0;
				}
				int j = ca.length - 1;
				for (; j >= 0; j--) {
					if (ca[j].index != -1) {
						break;
					}
				}
				// No fish left: selection becomes -1, which the center and FIRE handlers reject
				// before calling hoca.
				if (j == -1) {
					indexSelectScr = -1;
					return;
				}
				// The scan above guarantees at least one slot with index != -1, so this
				// wrap-around search always ends; without it an empty pond would loop forever.
				while (ca[indexSelectScr].index == -1) {
					indexSelectScr++;
					if (indexSelectScr >= ca.length) {
						indexSelectScr = 0;
					}
				}
			}
		});

		// The center command exists only on pointer devices; key devices use FIRE in
		// updateKeyScrCa.
		if (GameCanvas.isPointer) {
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					// Catching is allowed only on the player's own farm or on map 7.
					if (userIdFarm != Char.gI().userID && Tilemap.mapID != 7) {
						return;
					}
					if (ca == null
							|| indexSelectScr < 0
							|| indexSelectScr >= ca.length
							|| ca[indexSelectScr].index == -1) {
						return;
					}
					GlobalService.gI().hoca(1,
							ca[indexSelectScr].index);
					GameCanvas.startWaitDlg();
				}
			});
		}
		indexSelectScr = 0;
	}

	public void updateKeyScrCa() {
		if (ca == null) {
			return;
		}
		if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
			GameCanvas.keyPressed[GameCanvas.FIRE] = false;
			if (userIdFarm == Char.gI().userID || Tilemap.mapID == 7) {
				if (ca == null || indexSelectScr < 0
						|| indexSelectScr >= ca.length
						|| ca[indexSelectScr].index == -1) {
					return;
				}
				GlobalService.gI().hoca(1, ca[indexSelectScr].index);
				GameCanvas.startWaitDlg();
			}
		}
		// Fish keep animating whether or not FIRE was handled this frame.
		int k = ca.length - 1;
		while (k >= 0) {
			ca[k].update();
			k--;
		}
	}

	public void paintScrCa(Graphics g) {

		g.setColor(2276074);
		g.fillRect(0, 0, w, h);

		if (imghcBack != null) {
			int width = imghcBack.getWidth();
			for (int i = 0; i < w; i += width) {
				// Anchor 36 is BOTTOM|LEFT, so the strip tiles along the bottom edge of the
				// screen.
				g.drawImage(imghcBack, i, h, 36);
			}
		}

		if (imghc0 != null) {
			g.drawImage(imghc0, 30, h - 30, 0);
			g.drawImage(imghc0, w - 30, h - 80, 0);
		}

		if (imghc1 != null) {
			g.drawImage(imghc1, 0, h - 50, 0);
			g.drawImage(imghc1, hw, h - 90, 0);
		}

		if (imghc2 != null) {
			g.drawImage(imghc2, 50, h - 80, 0);
			g.drawImage(imghc2, 90, h - 40, 0);
		}

		if (imghc3 != null) {
			g.drawImage(imghc3, 0, h - 75, 0);
			g.drawImage(imghc3, hw + 30, h - 80, 0);
		}

		if (ca != null) {
			for (int i = ca.length - 1; i >= 0; i--) {
				ca[i].paint(g);
			}
		}
		Paint.paintCmdBK(g, left, center, right);
	}

	void paintTuidoChebien(Graphics g, int indexSelectScr) {
		int y = yDefaultScr + hDefaultScr - 9;
		Res.frameMoney.drawFrame(0, xDefaultScr + 15, y + 1, 0, 36, g);
		BitmapFont.drawFontNumber(g, money[0] + "", 1, xDefaultScr + 27,
				y - 10, 0);
		// Right-aligns the second currency: its icon and number end 27 px from the popup's right
		// edge.
		int xm = xDefaultScr
				+ wDefaultScr
				- BitmapFont.m_bmNormalFont.stringWidth("" + money[1])
				- 27;
		Res.frameMoney.drawFrame(1, xm, y + 1, 0, 36, g);
		BitmapFont.drawFontNumber(g, money[1] + "", 0, xm + 12, y - 10, 0);

		if (tuido == null) {
			return;
		}
		// Slots with gia == -1 are empty and get no info panel; they are drawn as Res.imgO below.
		if (indexPhanScr == 0) {
			if (tuido[indexSelectScr].gia != -1) {
				tuido[indexSelectScr].paintInfor(g, xDefaultScr + 20,
						yDefaultScr + 78);
			}
		}
		// Slots are clipped to a 75 px band; the scroll offset applies only while the bag section
		// is active.
		g.setClip(0, yDefaultScr + 142, w, 75);
		if (indexPhanScr == 0) {
			g.translate(0, -Scroll.cmy);
		}
		for (byte i = 0; i < tuido.length; i++) {

			if (tuido[i] == null) {
				continue;
			}
			if (tuido[i].gia != -1) {
				tuido[i].paint(g);
			} else {
				g.drawImage(Res.imgO, tuido[i].x, tuido[i].y, 0);
			}

			if (indexPhanScr == 0
					&& indexSelectScr == i) {
				Paint.paintSelectDraw(g, tuido[i].x, tuido[i].y, tuido[i].w,
						tuido[i].h);
			}
		}

		// A bag smaller than maxTuido gets an extra icon centred on its last slot.
		if (tuido.length != maxTuido) {
			int lastIndex = tuido.length - 1;
			int xplus = tuido[lastIndex].x;
			Data.drawSmallImage(g, 1133, (tuido[lastIndex].w / 2) + xplus,
					(tuido[lastIndex].y + tuido[lastIndex].h / 2), 0, 3);
		}
	}

	void paintTuido(Graphics g, int indexSelectScr) {
		int y = yDefaultScr + hDefaultScr - 9;
		// Screen 44 shows contribution points in place of the two money amounts.
		if (SCR == 44) {
			BitmapFont.drawNormalFont(g,
					"Đ.Cống hiến: " + diemCH, xDefaultScr + 15,
					y - 15, 0, 0);
		} else {
			Res.frameMoney.drawFrame(0, xDefaultScr + 15, y + 1, 0, 36, g);
			BitmapFont.drawFontNumber(g, money[0] + "", 1, xDefaultScr + 27,
					y - 10, 0);
			int xm = xDefaultScr
					+ wDefaultScr
					- BitmapFont.m_bmNormalFont.stringWidth("" + money[1])
					- 27;
			Res.frameMoney.drawFrame(1, xm, y + 1, 0, 36, g);
			BitmapFont.drawFontNumber(g, money[1] + "", 0, xm + 12, y - 10, 0);
		}
		if (tuido == null) {
			return;
		}
		if (indexPhanScr == 0) {
			tuido[indexSelectScr].paintInfor(g, xDefaultScr + 20,
					yDefaultScr + 78);
		}
		g.setClip(0, yDefaultScr + 142, w, 75);
		if (indexPhanScr == 0) {
			g.translate(0, -Scroll.cmy);
		}
		for (byte i = 0; i < tuido.length; i++) {

			if (tuido[i] == null) {
				continue;
			}
			tuido[i].paint(g);

			if (indexPhanScr == 0
					&& indexSelectScr == i) {
				Paint.paintSelectDraw(g, tuido[i].x, tuido[i].y, tuido[i].w,
						tuido[i].h);
			}
		}
		if (tuido.length != maxTuido) {
			int lastIndex = tuido.length - 1;
			int xplus = tuido[lastIndex].x;
			Data.drawSmallImage(g, 1133, (tuido[lastIndex].w / 2) + xplus,
					(tuido[lastIndex].y + tuido[lastIndex].h / 2), 0, 3);
		}
	}

	void paintScrInforChar(Graphics g) {
		Paint.paintPopupScr(g, Char.gI().name);
		Char.gI().paintChar(g, xDefaultScr + 75, yDefaultScr + 65, (byte) 0);
		/* paint danh sach do mac */
		if (domac != null) {
			for (byte i = 0; i < domac.length; i++) {
				if (domac[i] == null) {
					continue;
				}
				domac[i].paint(g);

				if (indexPhanScr == 1
						&& indexSelectScr == i
						&& indexSelectScr <= domac.length - 1) {
					Paint.paintSelectDraw(g, domac[i].x, domac[i].y, domac[i].w,
							domac[i].h);
				}
			}
			if (indexPhanScr == 1 && indexSelectScr <= domac.length - 1) {
				domac[indexSelectScr].paintInfor(g, xDefaultScr + 20,
						yDefaultScr + 78);
			}
		}
		if (item != null) {
			item.paint(g);
			// Selection index 4 is the held item, after the worn pieces.
			if (indexPhanScr == 1 && indexSelectScr == 4) {
				Paint.paintSelectDraw(g, item.x, item.y, item.w, item.h);
				item.paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
			}
		}

		// The stat column starts 93 px in, one line every 13 px.
		int start = xDefaultScr + 93;
		int ixtmp = yDefaultScr + 20;
		BitmapFont.drawNormalFont(g, Res.capdo + ": " + Char.gI().lv, start,
				ixtmp, 0, 0);
		BitmapFont.drawNormalFont(g, Res.suckhoe + ": " + suckhoe + "/"
				+ maxSuckhoe, start, ixtmp += 13, 0, 0);
		BitmapFont.drawNormalFont(g, Res.kinhnghiêm + ": "
				+ Util.percent(EXP, maxEXP) + "%", start, ixtmp += 13, 0, 0);
		BitmapFont.drawNormalFont(g, Res.gender + ": "
				+ Res.valueGender[Char.gI().gender], start, ixtmp += 13, 0, 0);
		paintTuido(g, indexSelectScr);

	}

	void updateKeyScrInforFriend() {
		if (GameCanvas.isPointerClick) {
			for (byte i = (byte) (domac.length - 1); i >= 0; i--) {
				if (GameCanvas.isPointerReleased(domac[i].x, domac[i].y,
						domac[i].w, domac[i].h)) {
					indexSelectScr = i;
					break;
				}
			}
			// Checked after the worn pieces, so an item hit overrides any piece hit.
			if (GameCanvas.isPointerReleasedCmd(inforChar.item.x,
					inforChar.item.y, inforChar.item.w, inforChar.item.h)) {

				indexSelectScr = 4;
			}

		}
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			// Left and right cycle through the five slots 0 to 4.
			if (++indexSelectScr >= 5) {
				indexSelectScr = 0;
			}
		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			if (--indexSelectScr < 0) {
				indexSelectScr = 4;
			}
		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			// Down moves by two within a column: even indices go 0, 2, 4 then back to 0; odd ones
			// go 1, 3 then back to 1.
			if (indexSelectScr % 2 == 0) {
				if (indexSelectScr + 2 < 6) {
					indexSelectScr += 2;
				} else {
					indexSelectScr = 0;
				}
			} else {
				if (indexSelectScr + 2 < 4) {
					indexSelectScr += 2;

				} else {
					indexSelectScr = 1;
				}
			}
		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// Up moves back by two; from the top row, index 0 wraps to 4 and index 1 wraps to 3.
			if (indexSelectScr - 2 > -1) {
				indexSelectScr -= 2;
			} else {
				if (indexSelectScr % 2 != 0) {
					indexSelectScr = 3;
				} else {
					indexSelectScr = 4;
				}

			}
		}

	}

}
