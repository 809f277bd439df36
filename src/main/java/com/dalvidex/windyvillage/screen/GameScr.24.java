package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.InforVatnuoi;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScr extends Screen {
	public static int cmy;
	public static int h;
	public static int w;
	public static byte indexPhanScr;
	public static MortherItems[] tuido;
	public static MortherItems[] itemShop;
	public static Vatnuoi[] vatnuois;
	public static int hDefaultScr, wDefaultScr, yDefaultScr, xDefaultScr;
	public static int indexSelectScr;
	public static int luutrubientam = 0;
	public static Vector vTop;

	public Vector vNongtrai = new Vector();
	public static long openScrTime = 0;
	public static byte SCR = -1;
	public static Obj objFocus = null;
	public static int[] idTreoban;
	public static byte indexTypeTab = 0;
	int wGapcha = 45, hGapcha = 63;
	public boolean isChitietEvent;
	public boolean isSoluong;
	public short[][] ctMonan;
	public TField tfSoluong;

	public void loadScrListCXG() {
		SCR = 24;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doShopbackGame();
			}
		});
		center = null;
		left = null;
		isChitietEvent = false;
		// An empty list leaves only the back command, with no center action.
		if (vNongtrai == null || vNongtrai.size() == 0)
			return;
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				// Util.abs is applied because entries of idTreoban may be stored negative. The
				// server receives the absolute id.
				GlobalService.gI().coixaygio(7, Util.abs(idTreoban[indexSelectScr]));
				GameCanvas.startWaitDlg();
			}
		});
		Scroll.init(vNongtrai.size(), 20, 8 * 25);
	}

	public static void setShowNguyenlieu() {
		// A slot that matches no recipe row gets gia -1. indexTypeTab ends on the last matching
		// slot. The byte counters require tuido and ctMonan to hold at most 127 entries.
		for (byte j = 0; j < tuido.length; j++) {
			byte i = 0;
			for (i = 0; i < gI().ctMonan.length; i++) {
				if (tuido[j].typeItem == gI().ctMonan[i][0] && tuido[j].id == gI().ctMonan[i][1]) {
					indexTypeTab = j;
					break;
				}
			}
			if (i == gI().ctMonan.length) {
				tuido[j].gia = -1;
			}
		}
		// Slots are laid out seven per row, so slot 15 scrolls to row 2.
		Scroll.scroll(indexTypeTab / 7);
	}

	public void xaybackList() {
		Scroll.init(vNongtrai.size(), 20, 8 * 25);
		Scroll.scroll(indexSelectScr);
		gI().isChitietEvent = false;
		// Resetting every gia to 0 clears both the -1 marks and any chosen slots left from detail
		// mode.
		for (byte i = 0; i < tuido.length; i++) {
			tuido[i].gia = 0;
		}
		left = null;
		gI().center = new Command((byte) 1, new IAction() {
			public void perform() {
				GlobalService.gI().coixaygio(7, Util.abs(idTreoban[indexSelectScr]));
				GameCanvas.startWaitDlg();
			}
		});
		gI().right = new Command((byte) 3, new IAction() {
			public void perform() {
				gI().doShopbackGame();
			}
		});
	}

	public void updateKeyScrListCXG() {
		if (vNongtrai == null || vNongtrai.size() == 0)
			return;
		if (isChitietEvent) {
			tfSoluong.update();
			if (GameCanvas.isPointerClick) {
				for (int i = tuido.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
						indexTypeTab = (byte) i;
						tfSoluong.y = yDefaultScr + 66;
						Scroll.scroll(indexTypeTab / 7);
						right = new Command((byte) 3, new IAction() {
							public void perform() {
								gI().doShopbackGame();
							}
						});
						break;
					}
				}
				// This check runs after the slot loop, so a tap on the field wins over a slot hit
				// and resets the focus to slot 0.
				if (GameCanvas.isPointerReleasedCmd(tfSoluong.x, tfSoluong.y - tfSoluong.height / 2, tfSoluong.width,
						tfSoluong.height)) {
					tfSoluong.y = yDefaultScr + 86;
					indexTypeTab = 0;
				}
			}
			center = null;
			// gia marks each bag slot in detail mode: -1 is not an ingredient, 0 is an ingredient
			// not yet chosen, 1 is chosen. The center command is rebuilt every frame, so it only
			// exists while the focused slot is an unchosen ingredient.
			if (tuido[indexTypeTab].gia == 0) {
				byte i = 0;
				for (i = 0; i < ctMonan.length; i++) {
					if (tuido[indexTypeTab].typeItem == ctMonan[i][0] && tuido[indexTypeTab].id == ctMonan[i][1]) {
						final byte aa = i;
						center = new Command((byte) 1, new IAction() {
							public void perform() {
								tuido[indexTypeTab].gia = 1;
								center = null;
								// Choosing a slot releases the first other chosen slot holding the
								// same ingredient (same typeItem and id), so only one slot per
								// recipe row stays marked.
								for (byte i = 0; i < tuido.length; i++) {
									if (i != indexTypeTab) {
										if (tuido[i].gia != 0 && tuido[i].typeItem == ctMonan[aa][0]
												&& tuido[i].id == ctMonan[aa][1]) {
											tuido[i].gia = 0;
											break;
										}
									}
								}
							}
						});
						break;
					}
				}
			}
			return;
		}
		if (isSoluong)
			return;
		if (GameCanvas.isPointerClick
				&& GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
			for (short i = 0; i < vNongtrai.size(); i++) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 11, yDefaultScr + 25 + i * 20, wDefaultScr, 20)) {
					// The first tap on a row selects it. A second tap on the same row runs the
					// center command.
					if (indexSelectScr != i) {
						indexSelectScr = i;
						Scroll.scroll(indexSelectScr);
					} else {
						if (center != null)
							center.action.perform();
					}
					break;
				}
			}
			return;
		}
	}

	public void paintScrListCXG(Graphics g) {
		paintScrListCT(g, "");
		if (isChitietEvent) {
			Util.resetTrans(g);
			tfSoluong.paint(g);
			Log.e("paint", "chi tiet cmnr");
		}
	}

	public void loadScrSPCXG() {
		SCR = 25;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doShopbackGame();
			}
		});
		initScroll(itemShop.length, 2);
	}

	public void updateKeyScrSPCXG() {
		if (itemShop == null || itemShop.length == 0)
			return;
		if (isSoluong) {
			if (tfSoluong != null)
				tfSoluong.update();
			return;
		}
		if (GameCanvas.isPointerClick) {
			for (int i = tuido.length - 1; i >= 0; i -= 1) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					indexPhanScr = 0;
					initScroll(tuido.length, 3);
					break;
				}
			}
			// The shop loop runs after the bag loop, so a tap that hits both selects the shop
			// item. indexPhanScr 0 means the bag is focused and 1 means the shop.
			for (int i = itemShop.length - 1; i >= 0; i -= 1) {
				if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
					indexSelectScr = i;
					indexPhanScr = 1;
					initScroll(itemShop.length, 2);
					break;
				}
			}
		}
		if (indexPhanScr == 1) {
			left = null;
			center = null;
			// An id of -1 marks an empty slot. It gets no action, except in the bag, where it
			// offers the pocket upgrade instead.
			if (itemShop[indexSelectScr].id != -1) {
				center = new Command((byte) 1, new IAction() {
					public void perform() {
						GlobalService.gI().boda(11, indexSelectScr);
						GameCanvas.startWaitDlg();
					}
				});
			}
		} else {
			center = null;
			left = null;
			if (tuido[indexSelectScr].id != -1) {
				left = new Command((byte) 2, new IAction() {
					public void perform() {
						GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
							public void perform() {
								GlobalService.gI().vutboItem(indexSelectScr);
							}
						}));
					}
				});
			}else {
				setCmdUpgradePocket(false);
			}
		}
	}

	public void paintScrSPCXG(Graphics g) {
		paintScrShop(g);
	}


	public void loadScrInforVatnuoi() {
		SCR = 26;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left = null;
		center = null;
		if (vTop == null)
			return;
		Scroll.init(vTop.size(), 50, 200);
	}

	public boolean updateKeyScrInforVatnuoi() {
		if (vTop == null || vTop.size() == 0)
			return true;
		if (GameCanvas.isPointerClick) {
			for (int i = vTop.size() - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 15, yDefaultScr + 25 + i * 50,
						wDefaultScr - 30, 48)) {
					indexSelectScr = i;
					Scroll.scroll(indexSelectScr);
					return true;
				}
			}
			return true;
		}
		return true;
	}

	public void paintScrInforVatnuoi(Graphics g) {
		Paint.paintPopupScr(g, Res.vatnuoi);
		if (vTop == null || vTop.size() == 0)
			return;
		// The 200 px clip with 50 px rows shows four entries, matching the Scroll.init window.
		// Boxes are 48 px tall, leaving a 2 px gap.
		g.setClip(xDefaultScr, yDefaultScr + 25, wDefaultScr, 200);
		g.translate(0, -Scroll.cmy);
		Paint.paintSelect(g, xDefaultScr + 15, yDefaultScr + 25 + indexSelectScr * 50,
				wDefaultScr - 30, 48);
		for (int i = vTop.size() - 1; i >= 0; i -= 1) {
			InforVatnuoi temp = (InforVatnuoi) vTop.elementAt(i);
			int x = xDefaultScr + 15;
			int y = yDefaultScr + 25 + i * 50;
			g.setColor(0x955A00);
			g.drawRoundRect(x, y, wDefaultScr - 30, 48, 10, 10);
			Data.drawSmallImage(g, temp.IDIcon, x + 5, y + 5, 0, 0);
			BitmapFont.drawBoldFont(g, temp.name, x + 5, y + 30, 0xAB3C71, 0);
			g.drawImage(Res.imgTime, x + 37, y + 14, 6);
			BitmapFont.drawBoldFont(g, temp.tuoitho, x + 52, y + 14, Paint.colorFonTab, 6);
			Res.frmFPSP.drawFrame(0, x + 116, y + 10, 0, 6, g);
			if (temp.FP > 0) {
				BitmapFont.drawBoldFont(g, (int) temp.FP + "", x + 140, y + 10, Paint.colorFonTab, 6);
				g.drawImage(Res.imgHeart, x + 151, y + 10, 6);
			}
			Res.frmFPSP.drawFrame(1, x + 116, y + 25, 0, 6, g);
			Paint.paintPopup(g, x + 131, y + 22, 40, 8, 0x2D2D2D, 0x955A00, 4);
			g.setColor(0x66F71E);
			// SP is scaled to a 40 px bar, so SP 50 fills 20 px.
			g.fillRect(x + 131, y + 23, temp.SP * 40 / 100, 6);
			Res.frmIconVatnuoi.drawFrame(0, x + 116, y + 40, 0, 6, g);
			// luutrubientam selects which typeVN is looked up for the feeding time.
			Vatnuoi vn = getTimeDoiVatnuoi(temp.index, (byte) luutrubientam);
			if (vn != null) {
				BitmapFont.drawBoldFont(g, (int) vn.timeDoi + ":" + (int) vn.phutDoi, x + 132, y + 40,
						Paint.colorFonTab, 6);
			}
		}
	}

	public void loadScrGapchaInfor() {
		vTop = new Vector();
		// Twelve placeholder entries fill the list.
		for (int i = 0; i < 12; i++) {
			vTop.addElement(new InforVatnuoi("item", (short) 0, (byte) 0, (byte) 0, (short) 0, (byte) 0));
		}
		SCR = 60;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left = null;
		center = null;
		if (vTop == null)
			return;
		// Five rows of hGapcha (63 px) are visible, a 315 px window.
		Scroll.init(vTop.size(), hGapcha, hGapcha * 5);
	}

	public boolean updateKeyScrGapchaInfor() {
		if (vTop == null || vTop.size() == 0)
			return true;
		if (GameCanvas.isPointerClick) {
			for (int i = vTop.size() - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 15, yDefaultScr + 25 + i * hGapcha,
						wDefaultScr - 30, hGapcha)) {
					indexSelectScr = i;
					Scroll.scroll(indexSelectScr);
					return true;
				}
			}
			return true;
		}
		return true;
	}

	public void paintScrGapchaInfor(Graphics g) {
		Paint.paintPopupScr(g, Res.vatnuoi);
		if (vTop == null || vTop.size() == 0)
			return;
		g.setClip(xDefaultScr, yDefaultScr + 25, wDefaultScr, hGapcha * 5);
		g.translate(0, -Scroll.cmy);
		Paint.paintSelect(g, xDefaultScr + 15, yDefaultScr + 25 + indexSelectScr * hGapcha,
				wDefaultScr - 30, hGapcha);
		int htemp = hGapcha / 2;
		int wGap = (wDefaultScr - 30) / 2;
		for (int i = vTop.size() - 1; i >= 0; i -= 1) {
			InforVatnuoi temp = (InforVatnuoi) vTop.elementAt(i);
			int x = xDefaultScr + 15;
			int y = yDefaultScr + 25 + i * hGapcha;
			Paint.paintRect2(g, x, y, wDefaultScr - 30, hGapcha, 0x955A00);
			Paint.paintPopupRect2(g, x, y, wGapcha, hGapcha, 0xFFFFFF, 0x955A00);
			BitmapFont.drawBoldFont(g, temp.name + ": " + (int) temp.FP + " / " + (int) temp.SP, x + wGap, y + htemp,
					0xAB3C71, 3);
		}
	}

	public Vatnuoi getTimeDoiVatnuoi(int index, byte isDoi) {
		if (vatnuois == null || vatnuois.length == 0)
			return null;
		for (byte j = 0; j < vatnuois.length; j++) {
			// Returns the first entry matching both index and type, or null when none matches.
			if (vatnuois[j].index == index && vatnuois[j].typeVN == isDoi)
				return vatnuois[j];

		}
		return null;
	}

	public void loadScrShowTimeCXG() {
		SCR = 27;
		openScrTime = System.currentTimeMillis();
		left = null;
		center = null;
		indexSelectScr = 0;
		if (vNongtrai.size() > 0) {
			center = new Command((byte) 11, new IAction() {
				public void perform() {
					GlobalService.gI().thuhoachDina(0, ((Msg) (vNongtrai.elementAt(indexSelectScr))).id);
					// The id is read before the list is cleared. When the last entry is harvested,
					// the list is emptied and center dropped, so no second request goes out with a
					// stale index.
					if (vNongtrai.size() == 1) {
						gI().vNongtrai.removeAllElements();
						center = null;
					}
					GameCanvas.startWaitDlg();
				}
			});
		}
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
	}

	public void updateKeyScrShowTimeCXG() {
		if (GameCanvas.isPointerClick) {
			// This local h hides the static field h.
			int h = 0;
			for (byte i = 0; i < vNongtrai.size(); i++) {
				Msg temp = (Msg) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(xDefaultScr + 15, yDefaultScr + 26 + h, wDefaultScr,
						temp.content.length * 15)) {
					indexSelectScr = i;
					Scroll.scrollVectorMsg(vNongtrai, i);
					break;
				}
				// Rows have variable height: 15 px per text line plus a 13 px gap. Messages of 2
				// and 3 lines start at offsets 0 and 43. This must match the layout in
				// paintScrShowTimeCXG.
				h += temp.content.length * 15 + 13;
			}
			return;
		}
	}

	public void paintScrShowTimeCXG(Graphics g) {
		Paint.paintPopupScr(g, "");
		// The clip is set before the empty check, so an empty list still gets the popup with
		// nothing drawn inside.
		g.setClip(xDefaultScr + 15, yDefaultScr + 25, wDefaultScr - 30, 200);
		if (vNongtrai.size() == 0)
			return;
		g.translate(0, -Scroll.cmy);
		int h = 0;
		for (byte i = 0; i < vNongtrai.size(); i++) {
			Msg temp = (Msg) vNongtrai.elementAt(i);
			if (indexSelectScr == i) {
				Paint.paintSelect(g, xDefaultScr + 15, yDefaultScr + 26 + h, wDefaultScr, temp.content.length * 15);
			}
			for (byte j = 0; j < temp.content.length; j++) {
				BitmapFont.drawNormalFont(g, temp.content[j], xDefaultScr + 15, yDefaultScr + 26 + h + j * 15, 0, 0);
			}
			h += temp.content.length * 15 + 13;
		}
	}

	// fly text
	public static int flyTextX[];
	public static int flyTextY[];
	public static int flyTextDx[];
	public static int flyTextDy[];
	public static int flyTextState[];
	public static int flyTextColor[];
	public static String flyTextString[];
	public static Image[] flyImage;

	public static void loadFlyText() {
		flyTextX = new int[5];
		flyTextY = new int[5];
		flyTextDx = new int[5];
		flyTextDy = new int[5];
		flyTextState = new int[5];
		flyTextColor = new int[5];
		flyTextString = new String[5];
		flyImage = new Image[5];
		for (int i = 0; i < 5; i++) {
			// State -1 marks a free fly-text slot. Only five texts can be in flight at once.
			flyTextState[i] = -1;
		}
	}

	// types 0-3 fly above the player, 4 and 5 show SP above the focused animal
	public static void startFlyText(int type, int effectID) {
		switch (type) {
		case 0:
		case 1:
		case 2:
			// Non-negative values get a leading "+", so 0 shows as "+0". Negative values keep
			// their own minus sign.
			GameScr.gI().startFlyText((effectID >= 0 ? "+" + effectID : effectID + ""), type, Char.gI().x,
					Char.gI().y - 38, 0, -1);
			break;
		case 3:
			GameScr.gI().startFlyText((effectID >= 0 ? "+" + effectID : effectID + ""), type, Char.gI().x,
					Char.gI().y - 38, 0, -1);
			break;
		case 4:
			if (objFocus == null)
				break;
			// objFocus must be a Vatnuoi here, because of the cast. Type 4 is drawn 20 px left and
			// type 5 20 px right, raised by the animal's height from Data.animal_H.
			GameScr.gI().startFlyText((effectID >= 0 ? "+" + effectID : effectID + "") + "SP", 0,
					objFocus.x - 20, objFocus.y - Data.animal_H[((Vatnuoi) (objFocus)).ID], 0, -1);
			break;
		case 5:
			if (objFocus == null)
				break;
			GameScr.gI().startFlyText((effectID >= 0 ? "+" + effectID : effectID + "") + "SP", 1,
					objFocus.x + 20, objFocus.y - Data.animal_H[((Vatnuoi) (objFocus)).ID], 0, -1);
			break;
		}

	}
}
