package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Sub-screen state lives in static fields. SCR picks the active sub-screen (48 to 52 here, -1 for
 * none), and each load method sets SCR, stamps openScrTime and rebuilds the left, center and right
 * commands.
 */
public class GameScr extends Screen {
	private int hCustomScr;
	private int wCustomScr;
	private int xCustomScr;
	private int yCustomScr;
	public static byte indexPhanScr;
	public static int w;
	public static int h;
	public static MortherItems[] itemsOsin;
	public static Quanao[] domacOsin;

	public static short timeRemainRefeshInMin;
	public static byte dinaRefeshdating;

	/**
	 * Only the osin whose idOsin equals ID is drawn. Selection slots 0 to 3 map to domacOsin
	 * entries and slots 4 and 5 to itemsOsin, so both arrays are indexed by indexSelectScr.
	 */
	private void paintScrChoAnMacDoOsin(Graphics g) {
		for (byte i = 0; i < vOsin.size(); i++) {
			CharOsin osin = (CharOsin) vOsin.elementAt(i);
			if (osin.idOsin == ID) {
				Paint.paintPopupScr(g, osin.name);
				osin.paintChar(g, xDefaultScr + 75, yDefaultScr + 65, (byte) 0);

				if (domacOsin != null) {
					for (byte j = 0; j < domacOsin.length; j++) {
						if (domacOsin[j] != null) {
							domacOsin[j].paint(g);
							if (indexPhanScr == 1 && indexSelectScr == j
									&& indexSelectScr <= domacOsin.length - 1) {
								Paint.paintSelectDraw(g, domacOsin[j].x, domacOsin[j].y, domacOsin[j].w,
										domacOsin[j].h);
							}
						}
					}
					if (indexPhanScr == 1 && indexSelectScr <= domac.length - 1) {
						domacOsin[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
					}
				}

				if (itemsOsin != null) {
					for (byte j = 0; j < itemsOsin.length; j++) {
						itemsOsin[j].paint(g);
						// slots 4 and 5 of the selection are the osin's items
						if (indexPhanScr == 1 && (indexSelectScr == 4 || indexSelectScr == 5)) {
							MortherItems selected = itemsOsin[indexSelectScr - 4];
							Paint.paintSelectDraw(g, selected.x, selected.y, selected.w, selected.h);
							selected.paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
						}
					}
				}

				int infoX = xDefaultScr + 93;
				int infoY = yDefaultScr + 20;
				BitmapFont.drawNormalFont(g, Res.suckhoe + ": " + osin.sk + "/" + osin.skMax, infoX, infoY, 0, 0);
				BitmapFont.drawNormalFont(g, Res.gender + ": " + Res.valueGender[osin.gender], infoX, infoY + 13,
						0, 0);
				paintTuido(g, indexSelectScr);
			}
		}
	}

	public void loadScrDangKyThongTinGhepDoi(int tuoi, String moTa) {
		tfInfor = new TField();
		tfInfor.isMutiline = true;
		tfInfor.setInputType((byte) 0);
		tfInfor.width = 120;
		tfInfor.height = 100;
		// Centres the text field on hw. With width 120, x is hw - 60, and y works out to hh + 50.
		tfInfor.x = hw - (tfInfor.width >> 1);
		tfInfor.y = hh - 50 + 100;

		tfInfor.setMaxTextLenght(130);
		tfInfor.textDefault = Res.infor;

		tfAge = new TField();
		tfAge.setInputType((byte) 1);
		tfAge.width = 40;
		tfAge.height = 20;
		tfAge.x = tfInfor.x + 40;
		// The age field sits 80 px above the description field, at hh - 30.
		tfAge.y = tfInfor.y - 80;
		// Age input is capped at two characters, so the number sent is at most two digits.
		tfAge.setMaxTextLenght(2);
		tfAge.textDefault = Res.age;

		if (tuoi > 0 && moTa != "") {
			tfAge.setText("" + tuoi);
			tfInfor.setText(moTa);
		}

		GameCanvas.endDlg();
		SCR = 48;
		openScrTime = System.currentTimeMillis();
		isWriteinforwedding = true;
		right = new Command((byte) 2, new IAction() {
			public void perform() {
				doBackGameScr();
				isWriteinforwedding = false;
			}
		});
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				// An empty age makes this press do nothing, so the form stays open until an age is
				// typed.
				if (tfAge.getText().length() > 0) {
					GlobalService.gI()
							.thongtindangkyghepdoi(Integer.parseInt(tfAge.getText()),
									tfInfor.getText());
					GameCanvas.endDlg();
					doBackGameScr();
					SCR = -1;
					isWriteinforwedding = false;
				}
			}
		});
		left = null;
	}

	public static int cmtoY, cmy;

	public void updateKeyScrDangKyThongTingGhepDoi() {
		if (tfAge != null && tfInfor != null) {
			tfAge.update();
			tfInfor.update();
		}
	}

	public void paintScrDangKyThongTinGhepDoi(Graphics g) {
		g.setClip(0, 0, w, h);

		Paint.paintPopupScr(g, Res.gioithieu);
		Char.gI().paintCharListdangkykethon(g, Char.gI().leg, Char.gI().body, Char.gI().hair,
				Char.gI().glasses, (short) Char.gI().gender, hw - 9, hh - 50);

		BitmapFont.drawBoldFont(g, Res.age + " : ", tfInfor.x, tfAge.y - 5, 0, 0);
		BitmapFont.drawBoldFont(g, Res.infor + " : ", tfInfor.x, tfAge.y + tfAge.height - 5, 0, 0);

		tfAge.paint(g);
		tfInfor.paint(g);

	}

	public static byte idRing = -1;

	public static int luutrubientam = 0;
	public static byte counteffecthot = 0;

	public static int indexSelectdating = 0;

	public TField tfAge, tfInfor;

	public static boolean isWriteinforwedding = false;

	/**
	 * Restores the last selected row and scroll offset, so coming back from the profile view keeps
	 * the list position. With an empty list only an OK dialog opens and SCR is left unchanged.
	 */
	public void loadScrListDangkyghepdoi() {
		indexSelectScr = indexSelectdating;
		if (vCharList.size() > 0) {
			SCR = 49;
			openScrTime = System.currentTimeMillis();
			GameCanvas.endDlg();
			cmdClosePopup = new Command((byte) 3, new IAction() {
				public void perform() {
					doBackGameScr();
					luutrubientam = 0;
					indexSelectdating = 0;
					timeRemainRefeshInMin = 0;
				}
			});
			center = new Command((byte) 1, new IAction() {
				public void perform() {
					SCR = -1;
					Scroll.reset();
					indexSelectdating = indexSelectScr;
					loadScrThongTinCaNhan();

				}
			});
			left = new Command((byte) 4, new IAction() {
				public void perform() {
					GameCanvas.startOKCancelDlg(
							Res.messRefeshlist + dinaRefeshdating + " "
									+ Res.dina_gold[0].toLowerCase() + " "
									+ Res.no.toLowerCase(),
							new Command((byte) 1, new IAction() {

								public void perform() {
									GlobalService.gI().sendCmd(-62, 2);
								}
							}), new Command((byte) 2, new IAction() {

								public void perform() {
									GameCanvas.endDlg();
								}
							}));
				}
			});
			right = new Command((byte) 112, new IAction() {
				public void perform() {
					GlobalService.gI().sendCmd(-62, 3);
				}
			});

			// A row height of 75 must match the 75 px spacing used in paint and in the tap hit
			// test, or taps land on the wrong row.
			Scroll.init(vCharList.size(), 75, 180);
			Scroll.cmtoY = luutrubientam;
			Scroll.cmy = luutrubientam;
		} else {
			GameCanvas.startOKDlg(Res.chuacoaidangky);
		}

	}

	public void updateKeyScrListdangkyghepdoi() {
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,
					hDefaultScr)) {
				// The first tap on a row only selects it and scrolls to it. A second tap on the
				// already selected row runs the center command.
				for (int i = vCharList.size() - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(xDefaultScr + 12, yDefaultScr + 35 + i * 75,
							wDefaultScr - 12 * 2, 75)) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
							Scroll.scroll(i);
							break;
						}
						if (center != null) {
							center.action.perform();
						}
						break;
					}
				}
			}
		}

		// The scroll target is saved every update so loadScrListDangkyghepdoi can restore it after
		// the profile screen.
		luutrubientam = Scroll.cmtoY;
	}

	public static byte SCR = -1;

	public void paintScrListdangkyghepdoi(Graphics g) {

		Paint.paintPopupScr(g, "Danh s\u00e1ch");

		// A value of -1 hides the refresh countdown.
		if (timeRemainRefeshInMin != -1) {
			BitmapFont.drawBoldFont(g, timeRemainRefeshInMin + "", hw, yDefaultScr + 20,
					Paint.colorFonTab, 17);
		}

		// The clip is in screen coordinates and is set before the translate. Rows drawn at their
		// unscrolled positions then shift up by Scroll.cmy and are cut to the list area.
		g.setClip(xDefaultScr, yDefaultScr + 35, wDefaultScr, 190);
		g.translate(0, -Scroll.cmy);
		Paint.paintSelect(g, xDefaultScr + 12, yDefaultScr + 35 + indexSelectScr * 75,
				wDefaultScr - 12 * 2, 75);
		for (int i = 0; i < vCharList.size(); i++) {
			Char _char = (Char) vCharList.elementAt(i);
			_char.paintCharListdangkykethon(g, _char.leg, _char.body, _char.hair, _char.glasses,
					(short) _char.gender, hw - 65, hh - 25 + i * 75 + i * 1);
			BitmapFont.drawNormalFont(g, Res.name + " : " + _char.name, hw - 10,
					hh - 65 + i * 76, 0, 0);
			BitmapFont.drawNormalFont(g, Res.age + " : " + _char.age, hw - 10,
					hh - 45 + i * 76, 0, 0);

			// The hot badge shows only while counteffecthot is 0. The flag flips every 20 ticks,
			// so the badge blinks 20 ticks on and 20 off.
			if (counteffecthot == 0 && _char.isVip) {
				g.drawImage(Res.imgHot, hw - 85, hh - 50 + i * 76, 0);
			}
		}

		if (GameCanvas.gameTick % 20 == 0) {
			if (counteffecthot == 0) {
				counteffecthot = 1;
			} else {
				counteffecthot = 0;
			}
		}
	}

	public static int indexSelectScr = 0;

	public void loadScrThongTinCapDoi() {
		SCR = 52;
		openScrTime = System.currentTimeMillis();

		left = null;
		center = null;
		// Closing resets idRing to -1 before leaving.
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				idRing = -1;
				doBackGameScr();
			}
		});
	}

	public void paintScrThongTinCapDoi(Graphics g) {
		xCustomScr = xDefaultScr + 5;
		yCustomScr = yDefaultScr + 20;
		wCustomScr = wDefaultScr - 10;
		hCustomScr = hDefaultScr / 2;
		Paint.paintDefaultPopup(g, xDefaultScr + 5, yDefaultScr + 20, wDefaultScr - 10,
				hDefaultScr / 2);

		BitmapFont.drawBoldFont(g, namePair, hw, yDefaultScr + 30, 0, 17);

		// vCharList must hold at least two entries here. Entry 0 is drawn at hw - 59 and entry 1
		// at hw + 41, 100 px apart.
		for (int i = 0; i < 2; i++) {
			Char _char = (Char) vCharList.elementAt(i);
			_char.paintCharListdangkykethon(g, _char.leg, _char.body, _char.hair, _char.glasses,
					(short) _char.gender, hw - 50 + i * 100 - 9, hh - 25);
			BitmapFont.drawNormalFont(g, _char.name, hw - 50 + i * 100 + 9 - 5,
					hh - 15, 0, 3);
		}
		Res.frameRing.drawFrame(idRing, hw - Res.frameRing.frameWidth / 2, hh - 50, 0,
				0, g);
	}

	public static int xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr, hh, hw;

	public void loadScrThongTinCaNhan() {
		SCR = 50;
		openScrTime = System.currentTimeMillis();

		// The anonymous left command captures this Char, so the userID sent is the one selected
		// when the screen opened.
		Char selected = (Char) vCharList.elementAt(indexSelectdating);
		vCharinfor = BitmapFont.splitStringByWidth(selected.des, 120, false);
		left = new Command((byte) 12, new IAction() {
			public void perform() {
				GlobalService.gI().selectDating(selected.userID);
			}
		});
		center = null;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				loadScrListDangkyghepdoi();
			}
		});
		// Scroll rows count pairs of wrapped lines. For example, 5 lines give 2 rows and 1 line
		// gives 0.
		Scroll.init(vCharinfor.size() / 2, 60, 80);

	}

	public void updateKeyScrThongTinCaNhanGhepDoi() {
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(hw - 55, hh + 35, 120, 65)) {
				for (int i = vCharinfor.size() / 2 - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(hw - 55, hh + 35 + i * 30, 120,
							65)) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
							Scroll.scroll(i);
							break;
						}
						if (center != null) {
							center.action.perform();
						}
						break;
					}
				}
			}
		}

		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			indexSelectScr--;
			if (indexSelectScr < 0) {
				// Pressing UP on the first row wraps to the last row.
				indexSelectScr = vCharinfor.size() / 2 - 1;
			}
			Scroll.scroll(indexSelectScr);
		}
		if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			indexSelectScr++;
			// Pressing DOWN on the last row wraps to the first.
			if (indexSelectScr >= vCharinfor.size() / 2) {
				indexSelectScr = 0;
			}
			Scroll.scroll(indexSelectScr);
		}
	}

	public void paintScrThongTinCaNhanGhepDoi(Graphics g) {
		Paint.paintPopupScr(g, Res.thongtin);

		Char selected = (Char) vCharList.elementAt(indexSelectdating);
		selected.paintCharListdangkykethon(g, selected.leg, selected.body, selected.hair,
				selected.glasses, (short) selected.gender, hw - 9, hh - 35);
		BitmapFont.drawBoldFont(g, Res.name + " : ", hw - 50, hh - 30, 0, 0);
		BitmapFont.drawNormalFont(g, selected.name, hw - 10, hh - 32, 0, 0);

		BitmapFont.drawBoldFont(g, Res.level + " : ", hw - 50, hh - 10, 0, 0);
		BitmapFont.drawNormalFont(g, selected.lv + "", hw + 5, hh - 12, 0, 0);

		BitmapFont.drawBoldFont(g, Res.infor + " : ", hw - 50, hh + 10, 0, 0);
		g.drawRoundRect(hw - 60, hh + 30, 130, 70, 10, 10);
		g.setClip(hw - 55, hh + 35, 120, 65);
		g.translate(0, -Scroll.cmy);
		for (int i = 0; i < vCharinfor.size(); i++) {
			BitmapFont.drawNormalFont(g, vCharinfor.elementAt(i).toString(), hw - 50,
					hh + 33 + i * 20, 0, 0);
		}
	}

	public static Vector vChar = new Vector();
	public static Vector vCharList = new Vector();

	public void checkLocationBrideGroomWithHeart() {
		// Only the bride or groom gets the position check. For anyone else the right command is
		// left untouched.
		if (Char.gI().userID == Char.gI().brideID || Char.gI().userID == Char.gI().groomID) {
			right = null;
			boolean isOutPos = true;

			// Pixel position is converted to tile units of 24 px, so x = 100 gives column 4.
			int xSetBrideGroom = Char.gI().x / 24;
			int ySetBrideGroom = Char.gI().y / 24;

			for (int i = 0; i < Tilemap.toadodattrongvuontinhyeu.length; i++) {
				// Table column 1 is compared to x with an offset of 3 and column 0 to y with an
				// offset of 7. Only entries whose column 1 is below 9 count.
				if (xSetBrideGroom == Tilemap.toadodattrongvuontinhyeu[i][1] + 3
						&& ySetBrideGroom == Tilemap.toadodattrongvuontinhyeu[i][0] + 7
						&& Tilemap.toadodattrongvuontinhyeu[i][1] < 9) {
					isOutPos = false;
					break;
				}
			}

			// Outside every spot, the right command goes back to cmdFocus and the ready flag is
			// cleared.
			if (isOutPos) {
				right = cmdFocus;
				Char.isStartMarry = false;
			} else {
				// Pressing sends ready=true and swaps in a cancel command. Cancel sends
				// ready=false and re-runs this check to rebuild the right command.
				right = new Command((byte) 12, new IAction() {
					public void perform() {
						Char.isStartMarry = true;
						GlobalService.gI().weddingReady(Char.isStartMarry);
						right = new Command((byte) 2, new IAction() {
							public void perform() {
								Char.isStartMarry = false;
								GlobalService.gI().weddingReady(Char.isStartMarry);
								checkLocationBrideGroomWithHeart();
							}
						});
					}
				});
			}
		}
	}

	public void loadScrListKickwedding() {
		indexSelectScr = 0;

		SCR = 51;
		openScrTime = System.currentTimeMillis();

		left = null;
		center = null;

		// vTemp lists every character except the bride and groom. The kick command indexes vTemp,
		// not vChar.
		vTemp = new Vector();
		int i = 0;
		for (i = 0; i < vChar.size(); i++) {
			Char _char = (Char) vChar.elementAt(i);
			if (_char.userID != Char.gI().brideID && _char.userID != Char.gI().groomID) {
				vTemp.addElement(_char);
			}
		}

		if (vChar.size() > 0) {
			left = new Command((byte) 1, new IAction() {
				public void perform() {
					Char select = (Char) vTemp.elementAt(indexSelectScr);
					GlobalService.gI().weddingkick(select.userID);
				}
			});

			Scroll.init(vFriend.size(), 30, 180);
		}
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});

	}

	public void updateKeyScrListKickwedding() {
		// Returns early on an empty list, so the wrap-around code never sets indexSelectScr to -1.
		if (vTemp == null || vTemp.size() == 0)
			return;
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,
					hDefaultScr)) {
				for (int i = vTemp.size() - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(xDefaultScr + 12, yDefaultScr + 35 + i * 30,
							wDefaultScr - 12 * 2, 30)) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
							Scroll.scroll(i);
							break;
						}
						if (center != null) {
							center.action.perform();
						}
						break;
					}
				}
			}
		}

		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			indexSelectScr--;
			// Pressing UP on the first guest wraps to the last.
			if (indexSelectScr < 0) {
				indexSelectScr = vTemp.size() - 1;
			}
			Scroll.scroll(indexSelectScr);
		}
		if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			indexSelectScr++;
			if (indexSelectScr >= vTemp.size()) {
				indexSelectScr = 0;
			}
			Scroll.scroll(indexSelectScr);
		}
	}

	public static Vector vCharinfor = null;

	public static Vector vOsin = null;
	public static String namePair;
	public static Vector vTemp = null;
	public static int suckhoe = 10;

	public static Quanao[] domac;

	public static List<Friend> vFriend = new ArrayList<Friend>();

	public static long openScrTime = 0;

	public int ID;

	public Command cmdClosePopup = null;
	public Command cmdFocus;

}
