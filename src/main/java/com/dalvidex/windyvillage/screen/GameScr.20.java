package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {
	public static long openScrTime = 0;

	public static MortherItems[] tuido = null;
	
	public static Quanao[] domac = null;
	int wGapcha = 45, hGapcha = 63;
	
	// bien giao dien chung
	public static byte SCR = -1;
	public static byte indexPhanScr = 0, indexTypeTab = 0;
	public static int indexSelectScr = 0; // index item dang duoc lua ra trong cac item cua scr
	private int wCustomScr, hCustomScr, xCustomScr, yCustomScr; // custom 
	public static int xDefaultScr, yDefaultScr, hDefaultScr, wDefaultScr, hw, w, h; // default scr
	
	public Vector vNongtrai = new Vector<>();
	public static byte indexText = 0, indexGo = 0;

	public void loadScrNgocmattroi() {
		vNongtrai.removeAllElements();
		Items item = null;
		for (byte i = 0; i < tuido.length; i++) {
			if (tuido[i].typeItem == 4 && (tuido[i].id == 63 || tuido[i].id == 64
					|| tuido[i].id == 65 || tuido[i].id == 130)) {
				item = new Items((Items) tuido[i]);
				item.gia = i;
				item.setXY(7, xDefaultScr + 16, yDefaultScr + 142, vNongtrai.size());
				vNongtrai.addElement(item);
			}
		}
		// With no gems in the bag, focus stays on the sun gem slot (1). Otherwise it starts on the
		// first item (0).
		indexPhanScr = 1;
		if (vNongtrai != null && vNongtrai.size() > 0) {
			// Row count rounds up at 7 items per row, e.g. 15 items gives 2 + 1 = 3 rows.
			Scroll.init(vNongtrai.size() / 7 + (vNongtrai.size() % 7 > 0 ? 1 : 0), 25, 125);
			indexPhanScr = 0;
		}
		SCR = 32;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();				
			}
		});
		left = null;
	}

	public void updateKeyScrNgocmattroi() {
		if (vNongtrai == null || vNongtrai.size() == 0)
			return;
		if (GameCanvas.isPointerClick) {
			for (int i = vNongtrai.size() - 1; i >= 0; i--) {
				Items it = (Items) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(it.x, it.y, it.w, it.h)) {
					indexSelectScr = i;
					indexPhanScr = 0;
					break;
				}
			}
			// Checked after the item loop, so a release on the gem slot overrides an item hit in
			// the same frame.
			if (GameCanvas.isPointerReleased(Tilemap.ngocmattroi.x, Tilemap.ngocmattroi.y, Tilemap.ngocmattroi.w, Tilemap.ngocmattroi.h)) {
				indexPhanScr = 1;
			}
		}
		// center is rebuilt every frame and only exists while a real item (id != -1) is selected.
		center = null;
		switch (indexPhanScr) {
		case 0:
			int size = vNongtrai.size();
			if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				indexSelectScr++;
				if (indexSelectScr >= size) {
					indexSelectScr = 0;
				}
				Scroll.scroll(indexSelectScr / 7);
			} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				indexSelectScr--;
				if (indexSelectScr < 0) {
					indexSelectScr = size - 1;
				}
				Scroll.scroll(indexSelectScr / 7);
			} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
				GameCanvas.keyPressed[GameCanvas.UP] = false;
				// UP from the top row moves focus to the sun gem slot instead of wrapping.
				if (indexSelectScr - 7 < 0) {
					indexPhanScr = 1;
					return;
				} else {
					indexSelectScr -= 7;
				}
				Scroll.scroll(indexSelectScr/7);
			} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				// DOWN moves one row down if that cell exists. From a row above a partial last row
				// it jumps to the last item, and from the last row it wraps to the same column of
				// the first row. E.g. size 10: index 5 goes to 9, and index 8 goes to 1.
				if (indexSelectScr + 7 < size)
					indexSelectScr += 7;
				else if (indexSelectScr / 7 != size / 7) {
					indexSelectScr = size - 1;
				} else {
					indexSelectScr %= 7;
				}
				Scroll.scroll(indexSelectScr/7);
			}
			if (size > 0) {
				final Items items = (Items) vNongtrai.elementAt(indexSelectScr);
				if (items.id != -1) {
					center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							// This confirmation warns that the old sun gem and every crop in the
							// basement are removed, so it always stands between the tap and the
							// server request.
							GameCanvas.startOKCancelDlg("Khi bạn thay đổi ngọc mặt trời thì ngọc cũ và toàn bộ cây trồng trong tầng hầm sẽ bị biến mất. Bạn muốn thay đổi", new Command((byte) 1, new IAction() {
								@Override
								public void perform() {
									// gia holds the bag slot index here, not a price.
									GlobalService.gI().thayngoc(items.gia);
									GameCanvas.startWaitDlg();
								}
							}));
						}
					});
				}
			}
			break;
		case 1:
			if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				indexPhanScr = 0;
				// Leaving the gem slot selects the fourth item, or the last one when there are
				// fewer than four.
				if (vNongtrai.size() >= 4)
					indexSelectScr = 3;
				else 
					indexSelectScr = vNongtrai.size() - 1;
			}
			break;
		}
	}
	
	public void paintScrNgocmattroi(Graphics g) {
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr + 50;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr - 50;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
		if (Tilemap.ngocmattroi != null) {
			Tilemap.ngocmattroi.paint(g);
			if (indexPhanScr == 1) {
				Paint.paintSelectDraw(g, Tilemap.ngocmattroi.x, Tilemap.ngocmattroi.y, Tilemap.ngocmattroi.w, Tilemap.ngocmattroi.h);
				Tilemap.ngocmattroi.paintInfor(g, xDefaultScr + 20, yDefaultScr + 84);
			}
		}
		if (vNongtrai != null && vNongtrai.size() != 0) {
			for (int i=vNongtrai.size()-1;i>=0;i--) {
				Items items = (Items) vNongtrai.elementAt(i);
				items.paint(g);
				if (indexPhanScr == 0 && i == indexSelectScr) {
					Paint.paintSelectDraw(g, items.x, items.y, items.w, items.h);
					items.paintInfor(g, xDefaultScr + 20, yDefaultScr + 84);
				}
			}
		}
	}

	// ========= nang cap do =================================
	public void loadScrNangcapdo() {
		vNongtrai.removeAllElements();
		Quanao items = null;
		for (byte i = 0; i < domac.length; i++) {
			items = new Quanao(domac[i]);
			// Items with sao 5 and the listed ids are never offered for upgrade.
			if (items.id != 0 && items.id != 17 && items.id != 34 && items.id != 51 && items.id != -1 && items.sao != 5) {
				// Equipped items send their slot plus 100 and bag items send their raw slot, so
				// the server can tell them apart. Bag indices must stay below 100 or the two
				// ranges overlap.
				items.gia = i + 100;
				items.setXY(7, xDefaultScr + 16, yDefaultScr + 142, vNongtrai.size());
				vNongtrai.addElement(items);
			}
		}
		for (byte i = 0; i < tuido.length; i++) {
			if (tuido[i].typeItem == 0) {
				items = new Quanao((Quanao) tuido[i]);
				if (items.sao != 5) {
					items.gia = i;
					items.setXY(7, xDefaultScr + 16, yDefaultScr + 142, vNongtrai.size());
					vNongtrai.addElement(items);
				}
			}
		}
		if (vNongtrai != null && vNongtrai.size() != 0) {
			Scroll.init(vNongtrai.size() / 7 + (vNongtrai.size() % 7 > 0 ? 1 : 0), 25, 125);
			indexPhanScr = 0;
			SCR = 33;
			openScrTime = System.currentTimeMillis();
			indexSelectScr = 0;
			right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					doBackGameScr();
				}
			});
			left = null;
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					byte i = 0;
					GlobalService.gI().nangcapdo(i, ((Quanao) vNongtrai.elementAt(indexSelectScr))
							.gia);
					doBackGameScr();
					GameCanvas.startWaitDlg();
				}
			});
		}else
			GameCanvas.startOKDlg("Bạn không có đồ để nâng cấp. Vui lòng mua đồ tại Quản lý cửa hàng ở Thị trấn");
	}

	public void updateKeyScrNangcapdo() {
		if (GameCanvas.isPointerClick) {
			for (int i = vNongtrai.size() - 1; i >= 0; i--) {
				Quanao it = (Quanao) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(it.x, it.y, it.w, it.h)) {
					indexSelectScr = i;
					break;
				}
			}
		}
		int size = vNongtrai.size();
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexSelectScr++;
			if (indexSelectScr >= size) {
				indexSelectScr = 0;
			}
			Scroll.scroll(indexSelectScr / 7);
		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			indexSelectScr--;
			if (indexSelectScr < 0) {
				indexSelectScr = size - 1;
			}
			Scroll.scroll(indexSelectScr / 7);
		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			if (indexSelectScr - 7 < 0) {
				// UP from the top row wraps to the same column of the last row, stepping one row
				// back if that cell is past the end. E.g. size 10: index 4 gives 11, then 4. Size
				// 14: index 2 gives 16, then 9.
				indexSelectScr = indexSelectScr + size / 7 * 7;
				if (indexSelectScr >= size)
					indexSelectScr -= 7;
			} else {
				indexSelectScr -= 7;
			}
			Scroll.scroll(indexSelectScr/7);
		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			if (indexSelectScr + 7 < size)
				indexSelectScr += 7;
			else if (indexSelectScr / 7 != size / 7)
				indexSelectScr = size - 1;
			else
				indexSelectScr %= 7;
			Scroll.scroll(indexSelectScr/7);
		}
	}
	
	public void paintScrNangcapdo(Graphics g) {
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr + 50;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr - 50;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
		BitmapFont.drawBoldFont(g, "Chọn đồ muốn nâng cấp", hw, yDefaultScr + 55, Paint.colorFonTab, 17);
		g.fillRect(xDefaultScr + 5, yDefaultScr + 70, wDefaultScr - 10, 1); 
		for (int i=vNongtrai.size()-1;i>=0;i--) {
			Quanao items = (Quanao) vNongtrai.elementAt(i);
			items.paint(g);
			if (i == indexSelectScr) {
				Paint.paintSelectDraw(g, items.x, items.y, items.w, items.h);
				items.paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
			}
		}
	}

	public void loadScrCTNangcapdo() {
		SCR = 34;
		openScrTime = System.currentTimeMillis();
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		center = new Command((byte) 1, new IAction() {
			@Override
			public void perform() {
				byte i = 2;
				// Mode 2 sends the chosen option (0 or 1), while mode 0 sends the item's gia.
				GlobalService.gI().nangcapdo(i, indexSelectScr);
				doBackGameScr();
				GameCanvas.startWaitDlg();
			}
		});
		left = null;
		// Starts on contentEvent[1]. contentEvent must have two entries before this screen is
		// painted.
		indexSelectScr = 1;
	}

	public void updateKeyScrCTNangcapdo() {
		// The arrow row sits under the sixth info block (index 5), so taps are ignored until at
		// least six blocks exist.
		if (vNongtrai == null || vNongtrai.size() < 6)
			return;
		if (GameCanvas.isPointerClick) {
			int yIt = yDefaultScr + 30;
			// Adds up the heights of blocks 0 to 4 the same way the paint loop does, so the tap
			// boxes line up with the drawn arrows. Each block is lines * 15 + 10, e.g. 3 lines =
			// 55 px.
			for (int i = 0; i < vNongtrai.size(); i++) {
				String[] infor = (String[]) vNongtrai.elementAt(i);
				if (i == 5)
					break;
				yIt += (infor.length * 15 + 10);
			}
			int xArrow = hw - 35, yArrow = yIt + 12;
			if (GameCanvas.isPointerReleasedCmd(xArrow, yArrow, 20, 20)) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = true;
			}
			if (GameCanvas.isPointerReleasedCmd(hw - 20 + 49, yArrow, 20, 20)) {
				GameCanvas.keyPressed[GameCanvas.RIGHT] = true;
			}
		}
		// Taps only set key flags, so touch and keys share this toggle between option 0 and 1.
		if (GameCanvas.keyPressed[GameCanvas.LEFT] || GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexSelectScr = (byte) (indexSelectScr == 0 ? 1 : 0);
		}
	}
	
	public String[] contentEvent;
	public void paintScrCTNangcapdo(Graphics g) {
		Paint.paintPopupScr(g, Res.nangcapdo);
		if (vNongtrai != null && vNongtrai.size() != 0) {
			int yIt = yDefaultScr + 30;
			for (int i=0;i<vNongtrai.size();i++) {
				String[] infor = (String[]) vNongtrai.elementAt(i);
				for (int h=0;h<infor.length;h++) {
					BitmapFont.drawNormalFont(g, infor[h], xDefaultScr + 18, yIt + h * 15, 0, 0);
				}
				if (i == 5) {
					BitmapFont.drawNormalFont(g, contentEvent[indexSelectScr], hw + 5, yIt + 15, 0, 17);
					Paint.paintCoupleArrow(g, hw - 35 + 15, yIt + 25, 49);
				}
				yIt += (infor.length * 15 + 10);
			}
		}
	}
	
	public void loadScrQuayso() {
		if (vNongtrai != null && vNongtrai.size() != 0) {
			SCR = 35;
			openScrTime = System.currentTimeMillis();
			right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					doBackGameScr();
				}
			});
			left = null;
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					indexSelectScr = 0;
					GlobalService.gI().quayso();
					GameCanvas.startWaitDlg();
				}
			});
			int xIt, yIt = yDefaultScr + 45;
			// vNongtrai must already hold Monan entries. Lists of 30 or more use 7 columns, and
			// shorter ones use 4.
			if (vNongtrai.size() >= 30) {
				xIt = hw - 84;
				for (byte i=0;i<vNongtrai.size();i++) {
					((Monan) vNongtrai.elementAt(i)).setXY(7, xIt, yIt, i);
				}
			} else {
				xIt = hw - 48;
				for (byte i=0;i<vNongtrai.size();i++) {
					((Monan) vNongtrai.elementAt(i)).setXY(4, xIt, yIt, i);
				}
			}
			indexSelectScr = 0;
			indexGo = -1;
			indexText = -1;
		}
	}


	public boolean firstOpen = false;
	public static int numGacha = 0;
	public boolean isWaitingResult = false;
	public void loadScrGapcha(int site, int numGacha, int[] arr) {
		GameScr.numGacha = numGacha;
		firstOpen = true;
		isWaitingResult = false;
		indexTypeTab = 0;
		contentEvent = new String[2];
		contentEvent[1] = site + " DINA";
		vNongtrai.removeAllElements();
		// arr needs at least 12 entries. Values above 127 are truncated by the byte cast.
		for (byte i = 0; i < 12; i++) {
			Monan item = new Monan();
			item.id = i;
			item.w = wGapcha;
			item.h = hGapcha;
			item.img = Res.imgGoTuong;
			item.soluong = (byte) arr[i];
			vNongtrai.addElement(item);
		}
		if (vNongtrai != null && vNongtrai.size() != 0) {
			SCR = 59;
			openScrTime = System.currentTimeMillis();
			right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					// Back and spin are ignored while a spin result is pending.
					if (isWaitingResult) return;
					doBackGameScr();
				}
			});
			left = null;
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					if (isWaitingResult) return;
					// The fee confirmation is shown only on the first spin after opening. Later
					// spins go straight to the server.
					if (firstOpen) {
						GameCanvas.startOKCancelDlg("Phí 1 lượt quay là " + contentEvent[1] + ". Bạn có đồng ý không?", new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								GameCanvas.endDlg();
								firstOpen = false;
								strWinGacha = null;
								GlobalService.gI().quayGacha();
							}
						}));
					} else {
						strWinGacha = null;
						GlobalService.gI().quayGacha();
					}
				}
			});

			int xIt = hw - wGapcha * 2, yIt = yDefaultScr - 30 + 22;
			// Maps the 12 cells clockwise around the border of a 4x4 grid, leaving the centre
			// cells 5, 6, 9 and 10 empty.
			byte[] arrIdGacha = new byte[] { 0, 1, 2, 3, 7, 11, 15, 14, 13, 12, 8, 4 };
			for (byte i = 0; i < vNongtrai.size(); i++) {
				Monan sit = (Monan) vNongtrai.elementAt(i);
				sit.setXY(4, xIt, yIt, arrIdGacha[i]);
			}
			indexSelectScr = 0;
			indexGo = -1;
			indexText = -1;
		}
	}
	
	private String[] strWinGacha = null;
}
