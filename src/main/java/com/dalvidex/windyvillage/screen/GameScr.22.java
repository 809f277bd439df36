package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Quest;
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
	public static int hDefaultScr, cmy, w, h, hh, hw;
	public static Vector  vTop;
	public static MortherItems[] tuido, itemShop;
	public static byte indexTabChatRieng, indexPhanScr;
	public static boolean[] quest;
	public static int indexSelectScr, wDefaultScr, xDefaultScr, yDefaultScr;
	public static String nameShop = "";
	public static long openScrTime = 0;
	public static byte SCR = -1;
	public static Obj objFocus = null;
	public Vector vNongtrai = new Vector();
	public static byte indexTypeTab = 0;// Dung cho cac tab
	public static int diemCH = 0;
	public String[] contentEvent;
	public short[][] ctMonan;
	public boolean isSoluong;
	private int xCustomScr, yCustomScr, wCustomScr, hCustomScr;

	/**
	 * Slot values: -100 hides the slot, any other negative draws an empty box only, and 0 or more
	 * is a frame index. The three columns sit 48 px apart, so x is hw-60, hw-12 and hw+36.
	 */
	public void paintScrOantuti(Graphics g) {
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr;
		wCustomScr = Res.imgPopupScr.getWidth();
		hCustomScr = Res.imgPopupScr.getHeight();
		Paint.paintPopupScr(g, "");
		for (byte i = 0; i < 3; i++) {
			// lower row
			if (ctMonan[1][i] != -100) {
				g.drawImage(Res.imgO, hw - 60 + i * 48, hh + 10, 0);
				if (ctMonan[1][i] >= 0) {
					Res.frmTuxi.drawFrame(ctMonan[1][i], hw - 60 + i * 48, hh + 10, 0, 0, g);
				}
			}
			// upper row
			if (ctMonan[0][i] != -100) {
				g.drawImage(Res.imgO, hw - 60 + i * 48, hh - 40, 0);
				if (ctMonan[0][i] >= 0) {
					Res.frmTuxi.drawFrame(ctMonan[0][i], hw - 60 + i * 48, hh - 40, 0, 0, g);
				}
			}
			// Only the upper row shows the selection, so indexSelectScr is read as a column of row
			// 0.
			if (indexSelectScr == i) {
				Paint.paintSelectDraw(g, hw - 60 + i * 48, hh - 40, 24, 24);
			}
		}
		// Optional third row of frames 0..2 above the grid, marked by indexTypeTab.
		if (isSoluong) {
			for (byte i = 0; i < 3; i++) {
				g.drawImage(Res.imgO, hw - 60 + i * 48, hh - 100, 0);
				Res.frmTuxi.drawFrame(i, hw - 60 + i * 48, hh - 100, 0, 0, g);
				if (indexTypeTab == i) {
					Paint.paintSelectDraw(g, hw - 60 + i * 48, hh - 100, 24, 24);
				}
			}
		}
	}

	public void loadScrTangqua() {
		nameShop = "Chọn món đồ muốn tặng";
		SCR = 14;
		openScrTime = System.currentTimeMillis();
		indexPhanScr = 0;
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left = null;
		// The pocket grid uses 3 rows in the scroll.
		initScroll(tuido.length, 3);
	}

	public void updateKeyScrTangqua() {
		if (GameCanvas.isPointerClick) {
			// Scans from the last slot down, so where rectangles overlap the higher index wins.
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					break;
				}
			}
		}
		updateKeyScrDefault(tuido.length);
		// Assumes indexSelectScr is within tuido. A slot whose id is -1 gets no give command, and
		// center is cleared unless setCmdUpgradePocket put one there.
		if (tuido[indexSelectScr].id != -1) {
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					doTangQua();
				}
			});
		} else if (!setCmdUpgradePocket(false)) {
			center = null;
		}
	}

	void doTangQua() {
		// objFocus must be a Char here, or the cast throws. The slot index is sent, not the item
		// id.
		GlobalService.gI().tangqua(((Char) objFocus).userID, indexSelectScr);
		GameCanvas.startWaitDlg();
	}

	public void paintScrTangqua(Graphics g) {
		xCustomScr = xDefaultScr;
		// The popup is pushed 50 px down and made 50 px shorter. The title sits at +55 and the
		// divider at +70 inside it.
		yCustomScr = yDefaultScr + 50;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr - 50;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
		BitmapFont.drawBoldFont(g, nameShop, hw, yDefaultScr + 55, Paint.colorFonTab, 17);
		g.fillRect(xDefaultScr + 5, yDefaultScr + 70, wDefaultScr - 10, 1);
		paintTuido(g, indexSelectScr);
	}

	
	/**
	 * Two sections share one selection: indexPhanScr 1 is the gift list (itemShop) and 0 is the
	 * pocket (tuido).
	 */
	public void loadScrQuatang() {
		SCR = 15;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		initScroll(itemShop.length, 2);
		nameShop = "Quà tặng";
		left = null;
		for (byte i = 0; i < itemShop.length; i++) {
			itemShop[i].setXY(7, xDefaultScr + 15, yDefaultScr + 25, i);
		}
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doShopbackGame();
			}
		});
	}

	
	/**
	 * The returned value is always true.
	 */
	public boolean updateKeyScrQuatang() {
		if (itemShop == null || itemShop.length == 0)
			return true;
		if (GameCanvas.isPointerClick) {
			// Pocket slots are tested before gifts, so if both are hit the gift list wins.
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					indexPhanScr = 0;
					initScroll(tuido.length, 3);
					break;
				}
			}
			for (int i = itemShop.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
					indexSelectScr = i;
					indexPhanScr = 1;
					initScroll(itemShop.length, 2);
					break;
				}
			}
		}
		// Key navigation treats the gift list as rows of 7.
		if (indexPhanScr == 1) {
			// RIGHT on the last gift moves to pocket slot 0. The key flag is cleared and the
			// method returns, so updateKeyScrDefault never sees that press.
			if (GameCanvas.keyPressed[GameCanvas.RIGHT] && indexSelectScr == itemShop.length - 1) {
				indexPhanScr = 0;
				indexSelectScr = 0;
				initScroll(tuido.length, 3);
				Scroll.scroll(indexSelectScr);
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				return true;
			} else if (GameCanvas.keyPressed[GameCanvas.DOWN] && indexSelectScr / 7 == itemShop.length / 7 && indexSelectScr + 7 >= itemShop.length) {
				indexPhanScr = 0;
				indexSelectScr = indexSelectScr % 7;
				initScroll(tuido.length, 3);
				Scroll.scroll(indexSelectScr);
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				return true;
			}

			updateKeyScrDefault(itemShop.length);
			center = new Command((byte) 1, new IAction() {

				@Override
				public void perform() {
					// The command reads indexSelectScr when it runs, not when it was created, so
					// the index sent is the one selected at that moment.
					GlobalService.gI().nhanqua((byte) 6, indexSelectScr);
					GameCanvas.startWaitDlg();
				}
			});
		} else {
			// UP from the first pocket row (indexes below 7) jumps back to the last gift.
			if (GameCanvas.keyPressed[GameCanvas.UP] && indexSelectScr < 7) {
				indexPhanScr = 1;
				indexSelectScr = itemShop.length - 1;
				initScroll(itemShop.length, 2);
				Scroll.scroll(indexSelectScr);
				GameCanvas.keyPressed[GameCanvas.UP] = false;
				return true;
			}
			updateKeyScrDefault(tuido.length);
			center = null;
			left = null;
			if (tuido[indexSelectScr].id != -1) {
				// Discarding asks for confirmation first. Like the claim command, it sends
				// whatever slot is selected when confirmed.
				left = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {

							@Override
							public void perform() {
								GlobalService.gI().vutboItem(indexSelectScr);
							}
						}));
					}
				});
			} else {
				setCmdUpgradePocket(false);
			}
		}
		return true;
	}

	
	public void paintScrQuatang(Graphics g) {
		paintScrShop(g);
	}

	public void loadScrQuest() {
		GameCanvas.endDlg();
		SCR = 16;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 0;
		// diemCH is set to -1 each time the quest screen opens.
		diemCH = -1;
		right = new Command((byte) 3, new IAction() {

			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		setCmdQuest();

	}

	/**
	 * Commands capture the Quest object itself, so this has to run again whenever the selection
	 * changes. No commands are given while the reward column (indexPhanScr 1) is active.
	 */
	public void setCmdQuest() {
		center = left = null;
		if (vNongtrai.size() != 0 && indexPhanScr != 1) {
			final Quest quest = (Quest) vNongtrai.elementAt(indexSelectScr);
			// time above -1 means the quest is still on a timer: only action 1 is offered.
			// Otherwise action 5 is offered, plus action 2 once the quest is finished.
			if (quest.time > -1) {
				left = null;
				center = new Command((byte) 4, new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().Quest((byte) 1, quest.ID);
						GameCanvas.startWaitDlg();
					}
				});
			} else {
				left = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().Quest((byte) 5, quest.ID);
						GameCanvas.startWaitDlg();
					}
				});
				if (quest.finished) {
					center = new Command((byte) 1, new IAction() {

						@Override
						public void perform() {
							GlobalService.gI().Quest((byte) 2, quest.ID);
							GameCanvas.startWaitDlg();
						}
					});
				}
			}

		}
	}

	public boolean updateKeyScrQuest() {
		if (vNongtrai.size() == 0)
			return true;
		// Pointer only. The popup is 230x240, centred on hw,hh. List rows are 45 px apart in a 124
		// px left column.
		if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(hw - 115, hh - 120, 230, 240)) {
			int xMotLan = hw - 115;
			int yMotLan = hh - 120;
			for (byte i = 0; i < vNongtrai.size(); i++) {
				if (GameCanvas.isPointerReleased(xMotLan + 3, yMotLan + 5 + i * 45, 124, 40)) {
					indexSelectScr = i;
					// Switching between the list and the reward column re-inits the shared Scroll
					// with that column's item count and row pitch.
					if (indexPhanScr == 1) {
						indexPhanScr = 0;
						Scroll.init(vNongtrai.size(), 45, 225);
					}
					Scroll.scroll(indexSelectScr);
					setCmdQuest();
					break;
				}
			}
			Quest quest = (Quest) vNongtrai.elementAt(indexSelectScr);
			// Rewards can only be picked for quests that are no longer on a timer.
			if (quest.time == -1) {
				int y = hh - 120 + 10;
				for (byte i = 0; i < quest.vp.length; i++) {
					if (GameCanvas.isPointerReleased(xMotLan + 132, y + 2 + i * 53, 96, 51)) {
						indexTypeTab = i;
						if (indexPhanScr == 0) {
							indexPhanScr = 1;
							Scroll.init(quest.vp.length, 61, 225);
						}
						Scroll.scroll(indexTypeTab);
						setCmdQuest();
						break;
					}
				}
			}
		}
		return true;
	}

	public void paintScrQuest(Graphics g) {
		int x = hw - 115;
		int y = hh - 120;
		Paint.paintDefaultPopup(g, x, y, 230, 240);
		y += 5;
		g.setClip(x, y, 230, 230);
		g.setColor(Paint.colorFonTab);
		g.drawRect(x + 130, y - 5, 0, 240);
		if (vNongtrai.size() == 0)
			return;
		// Scroll tracks only the active column, so while rewards are active the list is offset by
		// indexTabChatRieng instead.
		if (indexPhanScr == 0) {
			g.translate(0, -Scroll.cmy);
		} else {
			g.translate(0, -indexTabChatRieng);
		}

		for (byte i = 0; i < vNongtrai.size(); i++) {
			Quest quest = (Quest) vNongtrai.elementAt(i);

			Paint.paintSelect(g, x + 3, y + i * 45, 124, 40);
			if (quest.time > -1) {
				g.drawImage(Res.imgTime, x + 60, y + 20 + i * 45, 10);
				BitmapFont.drawNormalFont(g, (int) quest.time + "", x + 65, y + 20 + i * 45, 0, 6);
			} else {
				BitmapFont.drawNormalFont(g, Res.dina_gold[1] + ": ", x + 7, y + 10 + i * 45, 0, 6);
				BitmapFont.drawNormalFont(g, "Exp: ", x + 7, y + 26 + i * 45, 0, 6);
				BitmapFont.drawFontNumber(g, quest.gold + "", 1, x + 40, y + 6 + i * 45, 0);
				BitmapFont.drawFontNumber(g, quest.exp + "", 2, x + 40, y + 22 + i * 45, 0);
				if (quest.finished) {
					g.drawImage(Res.imgCheck, x + 125, y + 26 + i * 45, 10);
				}
			}
		}
		if (indexSelectScr != -1) {
			Paint.paintSelectDraw(g, x + 3, y + indexSelectScr * 45, 124, 40);
			y = hh - 120 + 10;
			x = hw - 115 + 132;
			Quest quest = (Quest) vNongtrai.elementAt(indexSelectScr);
			if (quest.time > -1)
				return;
			// Undoes the list translation before the reward column gets its own clip and offset.
			Util.resetTrans(g);
			g.setClip(hw - 115, y + 5, 230, 230);
			// Reward rows are drawn 63 px apart.
			if (indexPhanScr == 1) {
				g.translate(0, -Scroll.cmy);
			}
			if (indexPhanScr == 1) {
				Paint.paintSelect(g, x, y + 2 + indexTypeTab * 63, 96, 61);
			}
			for (byte i = 0; i < quest.vp.length; i++) {
				for (byte j = 0; j < quest.vp[i].name.length; j++) {
					BitmapFont.drawBoldFont(g, quest.vp[i].name[j], x + 48, y + 10 + i * 63 + j * 12, 0, 3);
				}

				if (quest.vp[i].idNS == -1) {
					g.drawImage(quest.vp[i].img, x + 48, y + 40 + i * 63, 3);
				} else
					Res.frameNongsan.drawFrame(quest.vp[i].idNS, x +  48, y + 40 + i * 63, 0, 3, g);

				BitmapFont.drawNormalFont(g, quest.vp[i].status, x + 48, y + 55 + i * 63, 0, 3);
				if (quest.vp[i].finished) {
					g.drawImage(Res.imgCheck, (hw - 115 + 230 - 5), y + 55 + i * 63, 10);
				}
				g.drawRect(x + 3, y + 64 + i * 63, 90, 0);
			}

		}
	}

	/**
	 * The type is kept in indexTypeTab and sent with openPocket.
	 */
	public void loadScrOpenPocket(byte type) {
		SCR = 17;
		openScrTime = System.currentTimeMillis();
		indexPhanScr = 0;
		indexSelectScr = 0;
		indexTypeTab = type;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		center = null;
		left = null;
		initScroll(tuido.length, 3);
	}

	public void updatePointerTuido() {
		if (GameCanvas.isPointerClick) {
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					break;
				}
			}
		} else {
			return;
		}
	}

	public void updateKeyScrOpenPocket() {
		// Only a release inside the rectangle that paintScrTangqua last stored counts, so at least
		// one paint must come first. Keys set no commands here.
		if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xCustomScr, yCustomScr, wCustomScr, hCustomScr)) {
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					break;
				}
			}

			if (tuido[indexSelectScr].id != -1) {
				center = new Command((byte) 1, new IAction() {
					@Override
					public void perform() {
						GlobalService.gI().openPocket(indexTypeTab, indexSelectScr);
						GameCanvas.startWaitDlg();
					}
				});
			} else if (!setCmdUpgradePocket(false)) {
				center = null;
			}
		} else {
			return;
		}

	}

	public void paintScrOpenPocket(Graphics g) {
		paintScrTangqua(g);
	}

	public void loadScrTopEvent() {
		SCR = 18;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		left = center = null;
		right = new Command((byte) 3, new IAction() {

			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		// The visible height matches the clip in paintScrtopEvent: rows of 30 px in
		// hDefaultScr-55.
		Scroll.init(vTop.size(), 30, hDefaultScr - 55);
	}

	public void updateKeyScrTopEvent() {
		if (vTop.size() == 0)
			return;
		if (GameCanvas.isPointerClick) {
			for (byte i = 0; i < vTop.size(); i++) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 45 + i * 30, wDefaultScr, 30)) {
					indexSelectScr = i;
					Scroll.scroll(indexSelectScr);
					break;
				}
			}
		}
		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			indexSelectScr--;
			// Selection wraps around. With 5 entries, UP from 0 goes to 4 and DOWN from 4 goes to
			// 0.
			if (indexSelectScr < 0)
				indexSelectScr = vTop.size() - 1;
			Scroll.scroll(indexSelectScr);
		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			indexSelectScr++;
			if (indexSelectScr >= vTop.size())
				indexSelectScr = 0;
			Scroll.scroll(indexSelectScr);
		}
	}

	public void paintScrtopEvent(Graphics g) {
		Paint.paintPopupScr(g, nameShop);
		// contentEvent needs at least two entries. The headers are drawn even when the list is
		// empty.
		BitmapFont.drawBoldFont(g, contentEvent[0], xDefaultScr + 16, yDefaultScr + 25, Paint.colorFonTab, 0);
		BitmapFont.drawBoldFont(g, contentEvent[1], xDefaultScr + wDefaultScr - 16, yDefaultScr + 25, Paint.colorFonTab, 24);
		if (vTop.size() == 0)
			return;
		g.setClip(xDefaultScr + 16, yDefaultScr + 45, wDefaultScr - 32, hDefaultScr - 55);
		g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < vTop.size(); i++) {
			Friend friend = (Friend) vTop.elementAt(i);
			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 45 + i * 30, wDefaultScr, 30);
			BitmapFont.drawNormalFont(g, friend.name, xDefaultScr + 20, yDefaultScr + 45 + 15 + i * 30, Paint.colorFonTab, 6);
			BitmapFont.drawNormalFont(g, friend.lv, xDefaultScr + 43 + wDefaultScr - 65, yDefaultScr + 45 + 15 + i * 30, Paint.colorFonTab, 10);
		}
	}

	public void loadScrQuatangEvent() {
		SCR = 19;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		left = null;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		if (vNongtrai.size() == 0)
			return;
		// The claim command (type 7) is only created when there is something in the list.
		center = new Command((byte) 1, new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().nhanqua((byte) 7, indexSelectScr);
				GameCanvas.startWaitDlg();
			}
		});
		Scroll.initVectorMsg(vNongtrai, 15, Paint.hScrTab);
	}

}
