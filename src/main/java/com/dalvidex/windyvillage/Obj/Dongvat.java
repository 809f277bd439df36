/*
 * A map animal driven by a per-frame state machine on act. Each update advances an animation tick
 * through the Data frame tables and moves x and y, turning back at blocked tiles and map edges. In
 * DI_THEO it stays close to the owner in boss. The hour and minute counters are stepped down by
 * updateTimeDoi and updateTimeDao, which send a server request at zero. paint mirrors the body
 * parts by dir and adds a name, a timer and bubbles. perform turns a tap into a request or a menu
 * that depends on the flags and on act.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Dongvat extends Obj {
	public static final byte VAO_NT = 0, RA_NT = 1, DUNG = 2, DI = 3, TIM_VP = 4, BI_BAY = 5, DI_THEO = 6, O_NHA = 7;
	public String nameBoss = "";
	public String name = "";
	public byte ID;
	public byte IDImg;
	public byte act = DUNG;
	/**
	 * dir 1 moves left because x -= vLR * dir, and -1 moves right; paint mirrors the sprite by the
	 * same sign.
	 */
	public byte dir = 1;
	public byte vLR = 2;
	/**
	 * The sign of vUD is the vertical direction; vTam is the vertical drift used only while
	 * wandering in DI_THEO.
	 */
	public byte vUD = 2, vTam;
	public byte f;
	/**
	 * Shared counter: standing time in DUNG and O_NHA (50 frames) and finished scratch passes in
	 * TIM_VP (7).
	 */
	public byte cao = 0;
	public boolean di;
	public boolean isDoi = false;
	public boolean isThuhoach = false;
	public byte gioDoi, phutDoi, gioDao, phutDao;
	public Image imgThuhoach = null;
	public int IdImgNongsan = -1;

	public Char boss;
	/**
	 * Frame counter that wraps at 2000; periodic events fire when it is a multiple of 400, 250 or
	 * 100.
	 */
	public int time;
	public boolean isCheckOwners;
	public Dongvat() {
	}

	public Dongvat(String n, byte ID, byte idImg, int col, int row, boolean isCheckOwner) {
		name = n;
		this.ID = ID;
		this.IDImg = idImg;
		x = col * 24;
		y = row * 24;
		act = DI;
		dir = (byte) Util.random(-1, 2);
		// A zero direction would leave the animal standing still, so it becomes 1.
		if (dir == 0)
			dir = 1;
		// A random start phase keeps animals from firing their periodic events on the same frame.
		time = Util.random(0, 2000);
		this.isCheckOwners = isCheckOwner;
	}

	/**
	 * time is in minutes, e.g. 125 gives gioDoi 2 and phutDoi 5.
	 */
	public void setTimeDoi(short time) {
		this.gioDoi = (byte) (time / 60);
		this.phutDoi = (byte) (time % 60);
	}

	public void setTimeDao(short time) {
		// One extra minute is added, so 125 gives gioDao 2 and phutDao 6.
		this.gioDao = (byte) ((short) (time + 1) / 60);
		this.phutDao = (byte) ((short) (time + 1) % 60);
	}

	public int tick;

	public void swap(Dongvat dv) {
		this.name = dv.name;
		this.ID = dv.ID;
		this.IDImg = dv.IDImg;
		this.dir = dv.dir;
		this.x = dv.x;
		this.y = dv.y;
	}

	/**
	 * Each call removes one minute. When the minutes reach 0 and hours remain, one hour is
	 * borrowed as 60 minutes, e.g. 1:01 goes to 1:00 and then to 0:60. At 0:00 request -36/10 is
	 * sent.
	 */
	public void updateTimeDao() {
		if (isDoi || isThuhoach)
			return;
		if (phutDao == 0 && gioDao == 0) {
			GlobalService.gI().sendCmd(-36, 10);
			return;
		} else {
			if (phutDao >= 0) {
				phutDao--;
				if (phutDao <= 0) {
					phutDao = 0;
					if (gioDao > 0) {
						gioDao--;
						phutDao = 60;
					} else {
						GlobalService.gI().sendCmd(-36, 10);
					}
				}
			}
		}

	}

	/**
	 * Same countdown as updateTimeDao, but at zero it sends this animal's index to thuDoi.
	 */
	public void updateTimeDoi() {
		if (isThuhoach || isDoi)
			return;
		if (phutDoi == 0 && gioDoi == 0) {
			GlobalService.gI().thuDoi(GameScr.returnIndexThu(this));
			return;
		} else {
			if (phutDoi >= 0) {
				phutDoi--;
				if (phutDoi <= 0) {
					phutDoi = 0;
					if (gioDoi > 0) {
						gioDoi--;
						phutDoi = 60;
					} else {
						GlobalService.gI().thuDoi(GameScr.returnIndexThu(this));

					}
				}

			}
		}

	}

	@Override
	public void update() {
		time++;
		if (time >= 2000)
			time = 0;
		switch (act) {
			case O_NHA:
				// Every 400 frames the animal switches to the standing branch until cao counts up
				// to 50. It also stands while it is focused.
				if (time%400 == 0) cao = 1;
				if (cao != 1 && GameScr.objFocus != this) {
					tick++;
					if (tick >= Data.FA_DI_DV[IDImg].length)
						tick = 0;
					// Position changes only when the animation frame changes, so repeated entries
					// in the frame table slow the walk.
					if (f != Data.FA_DI_DV[IDImg][tick]) {
						x -= (vLR * dir);
						y += vUD;
					}
					f = Data.FA_DI_DV[IDImg][tick];
					switch (dir) {

					case 1:
						// When the next step left is blocked or at the left margin, x is snapped
						// back beside that tile and the animal turns right.
						if (Tilemap.tileBlock(x - vLR, y) || x <= 24) {
							x = Tilemap.tileOfPixel(x - vLR) + 24 + (vLR - 1);
							dir = -1;
						}
						break;
					case -1:
						if (Tilemap.tileBlock(x + vLR, y)
								|| x >= (Tilemap.w - 24)) {
							x = Tilemap.tileOfPixel(x + vLR) - vLR;
							dir = 1;
						}
						break;
					}

					// When the way up is blocked vUD becomes positive (down), and when the way
					// down is blocked it becomes negative (up).
					if (Tilemap.tileBlock(x, y - Util.abs(vUD)) || y <= 24) {
						y = Tilemap.tileOfPixel(y - Util.abs(vUD))
								+ 24 + (Util.abs(vUD) - 1);
						vUD = (byte) Util.abs(vUD);
					} else if (Tilemap.tileBlock(x, y + Util.abs(vUD))
							|| y >= (Tilemap.h -24)) {
						y = Tilemap.tileOfPixel(y + Util.abs(vUD)) - Util
								.abs(vUD);
						vUD = (byte) Util.abs(vUD);
						vUD *= -1;
					}
				} else {
					tick++;
					if (tick >= Data.FA_DUNG_DV[IDImg].length) tick = 0;
					f = Data.FA_DUNG_DV[IDImg][tick];
					cao++;
					if (cao == 50) cao = 0;
				}
				break;
			case DUNG:
			// Both share the standing animation, but only DUNG counts to 50 and walks again;
			// BI_BAY stays until act is changed from outside.
			case BI_BAY: {
				tick++;
				if (tick >= Data.FA_DUNG_DV[IDImg].length) {
					tick = 0;
				}
				f = Data.FA_DUNG_DV[IDImg][tick];
				if (act == DUNG) {
					cao++;
					if (cao == 50) {
						cao = 0;
						act = DI;
					}
				}

				break;
			}
			case TIM_VP: {
				tick++;
				if (tick >= Data.FA_CAO_DV[IDImg].length) {
					tick = 0;
					// cao counts complete passes through the scratch frames; after 7 passes the
					// animal follows the owner with a harvest ready.
					cao++;
				}
				if (cao == 7) {
					act = DI_THEO;
					isThuhoach = true;
					cao = 0;
				}
				f = Data.FA_CAO_DV[IDImg][tick];
				break;
			}

			case DI_THEO: {
				// Wander mode flips its direction when more than 40 px from the boss and moves at
				// half speed. It ends once the animal leaves the 45 px box or every 250 frames.
				if (di) {
					if (time%250 == 0) {
						di = false;
					}

					tick++;
					if (tick >= Data.FA_DI_DV[IDImg].length)
						tick = 0;
					f = Data.FA_DI_DV[IDImg][tick];

					if (Util.abs(boss.x - x) > 40) {
						dir = (byte) (dir * -1);
						vTam = (byte) Util.random(-1, 1);
					}
					if (Util.abs(boss.y - y) > 40) {
						vTam = (byte) (vTam * -1);
						dir = (byte) Util.random(-1, 2);
						if (dir == 0)
							dir = -1;
					}
					// With vLR 2 this is 1 px per frame, half the normal walking speed.
					x -= (vLR * dir) / 2;
					y += vTam;
					if (Util.abs(boss.x - x) < 45 && Util.abs(boss.y - y) < 45)
						break;
					di = false;
				} else {
					// Within 30 px on both axes the animal stands, and every 100 frames it starts
					// a new wander with random direction and drift.
					if (!di && Util.abs(boss.x - x) <= 30
							&& Util.abs(boss.y - y) <= 30) {
						tick++;
						if (tick >= Data.FA_DUNG_DV[IDImg].length)
							tick = 0;
						f = Data.FA_DUNG_DV[IDImg][tick];
						if (time%100 == 0) {
							di = true;
							dir = (byte) Util.random(-1, 2);
							if (dir == 0)
								dir = -1;
							vTam = (byte) Util.random(-1, 2);
							System.out.println("vTTTTT=" + vTam);
						}
					} else {
						// Otherwise it walks toward the boss, dir -1 to go right and dir 1 to go
						// left, and it moves on each axis only while it is still more than 30 px
						// away.
						if (boss.x > x + 30) {
							dir = -1;
						} else if (boss.x < x - 30) {
							dir = 1;
						}
						if (boss.y > y) {
							if (vUD < 0)
								vUD = (byte) (vUD * -1);
						}
						if (boss.y < y) {
							if (vUD > 0)
								vUD = (byte) (vUD * -1);
						}
						tick++;
						if (tick >= Data.FA_DI_DV[IDImg].length)
							tick = 0;
						if (Util.abs(boss.x - x) > 30)
							x -= vLR * dir;
						if (Util.abs(boss.y - y) > 30)
							y += vUD;
						f = Data.FA_DI_DV[IDImg][tick];
					}
					break;
				}
				break;
			}
			case DI:
				// In low-graphics mode, image 17 neither moves nor animates here, and paint draws
				// none of its parts.
				if (GameScr.lowGraphic && IDImg == 17 )return;
				tick++;
				if (tick >= Data.FA_DI_DV[IDImg].length)
					tick = 0;
				if (f != Data.FA_DI_DV[IDImg][tick]) {
					x -= (vLR * dir);
					y += vUD;
				}
				f = Data.FA_DI_DV[IDImg][tick];
				switch (dir) {

				case 1:
					if (Tilemap.tileBlock(x - vLR, y) || x <= 24) {
						x = Tilemap.tileOfPixel(x - vLR) + 24 + (vLR - 1);
						dir = -1;
					}
					break;
				case -1:
					if (Tilemap.tileBlock(x + vLR, y) || x >= (Tilemap.w - 24)) {
						x = Tilemap.tileOfPixel(x + vLR) - vLR;
						dir = 1;
					}
					break;
				}
				if (Tilemap.tileBlock(x, y - Util.abs(vUD)) || y <= 24) {
					y = Tilemap.tileOfPixel(y - Util.abs(vUD)) + 24 + (Util
							.abs(vUD) - 1);
					vUD = (byte) Util.abs(vUD);
				} else if (Tilemap.tileBlock(x, y + Util.abs(vUD))
						|| y >= (Tilemap.h - 24)) {
					y = Tilemap.tileOfPixel(y + Util.abs(vUD)) - Util
							.abs(vUD);
					vUD = (byte) Util.abs(vUD);
					vUD *= -1;
				}
				break;
		}
	}

	@Override
	public void paint(Graphics g) {
		if (this.ID == -1)
			return;
		// This local f is the draw transform (0 facing left, 2 otherwise), separate from the
		// animation field this.f.
		int f = dir == 1 ? 0 : 2;
		int anc = dir == 1 ? Graphics.BOTTOM | Graphics.LEFT
				: Graphics.BOTTOM | Graphics.RIGHT;
		// The anchor moves half the animal width toward the facing side, and each part's dx is
		// mirrored through dir.
		int _x = x - (Data.animal_W_DV[IDImg] >> 1) * dir;
		int partLen = Data.partDVHD[IDImg][this.f].length;
		if (GameScr.objFocus == this)
			Res.frameFocus.drawSeriFrame(x, y - 2, 0, 3, g);
		for (byte i = 0; i < partLen; i++) {
			if (GameScr.lowGraphic && IDImg == 17) {
				break;
			}

			Data.drawSmallImage(g, Data.partDVHD[IDImg][this.f][i].id,
					_x + Data.partDVHD[IDImg][this.f][i].dx * dir, y
							+ Data.partDVHD[IDImg][this.f][i].dy, f, anc);
		}
		int dy = y - Data.animal_H_DV[IDImg] - 3;

		if (typeObj == 0 && !isCheckOwners) {
			BitmapFont.drawFontNPC(g, name, x, dy - 10, 2);
		}

		// The timer has no zero padding, so 2 hours 5 minutes shows as 2:5.
		if (act == DI_THEO && (gioDao > 0 || phutDao > 0))
			BitmapFont.drawFontChar(g, gioDao + ":" + phutDao, x, dy - 10 - 7, 2);

		if (isDoi) {
			g.drawImage(Res.imgPu, x, dy, Graphics.BOTTOM | Graphics.HCENTER);
			Res.frmIconVatnuoi.drawFrame(0, x, dy - 10, 0, Graphics.VCENTER | Graphics.HCENTER, g);
		}

		if (isThuhoach) {
			g.drawImage(Res.imgPu, x, dy, Graphics.BOTTOM | Graphics.HCENTER);
			if (imgThuhoach != null) {
				g.drawImage(imgThuhoach, x, dy - 10, 3);
			} else if (IdImgNongsan != -1) {
				Res.frameNongsan.drawFrame(IdImgNongsan, x, dy - 10, 0, 3, g);
			}
		}
	}
	@Override
	public void perform() {
		// A ready harvest takes priority over isDoi, and both take priority over the act menus;
		// each sends a request and opens the wait dialog.
		if (isThuhoach) {
			GlobalService.gI().sendCmd(-36, 11);
			GameCanvas.startWaitDlg();
			return;
		} else if (isDoi) {
			GlobalService.gI().thu(7, GameScr.returnIndexThu(this));
			GameCanvas.startWaitDlg();
			return;
		}
		switch (act) {
		case BI_BAY:
			List<Command> at = new ArrayList<Command>();
			at.add(new Command("Bắt giữ", new IAction() {

				@Override
				public void perform() {
					GameScr.gI().loadScrOantuti();
				}
			}));
			at.add(new Command("Thả đi", new IAction() {

				@Override
				public void perform() {
					// Release changes GameScr.dvDinhbay rather than this instance once request
					// -36/5 has been sent.
					GameCanvas.startOKCancelDlg("Bạn có chắc muốn thả con thú này đi không?",
							new Command((byte) 1, new IAction() {

								@Override
								public void perform() {
									GlobalService.gI().sendCmd(-36, 5);
									GameScr.dvDinhbay.typeObj = 0;
									GameScr.dvDinhbay.act = DI;
									GameCanvas.endDlg();
									GameScr.setFocus(0);
								}
							}));
				}
			}));
			GameCanvas.menu.startAt(at, 2);

			break;
		case DI_THEO:
			at = new ArrayList<Command>();
			at.add(new Command("Về nhà", new IAction() {

				@Override
				public void perform() {
					// The follow menu passes the fixed values -2 and -1, while the O_NHA menu
					// passes the animal's real index.
					GlobalService.gI().banthu(-2);
					GameCanvas.startWaitDlg();
				}
			}));
			at.add(new Command("Bán thú", new IAction() {

				@Override
				public void perform() {
					GlobalService.gI().banthu(-1);
					GameCanvas.startWaitDlg();
				}
			}));
			GameCanvas.menu.startAt(at, 2);

			break;
		case O_NHA:
			at = new ArrayList<Command>();
			// Kept in a local because inside the anonymous IAction classes `this` refers to the
			// action, not the animal.
			Dongvat dv = this;
			at.add(new Command("Dẫn theo", new IAction() {

				@Override
				public void perform() {
					GlobalService.gI().thu(9, GameScr.returnIndexThu(dv));
					GameCanvas.startWaitDlg();
				}
			}));
			at.add(new Command("Bán thú", new IAction() {

				@Override
				public void perform() {
					int index = GameScr.returnIndexThu(dv);
					GlobalService.gI().banthu(index);
					GameCanvas.startWaitDlg();
				}
			}));

			GameCanvas.menu.startAt(at, 2);

			break;
		}
	}
}
