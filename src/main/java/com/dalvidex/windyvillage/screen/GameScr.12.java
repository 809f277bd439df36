package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Caytrong;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.InforChar;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {

	public static int indexHatgiong;
	public static int indexPhanbon;
	public static int xDefaultScr ; // vi trí popup
	public static int yDefaultScr ;
	public static int wDefaultScr ;
	public static MortherItems[] tuido;
	public static int indexSelectScr;
	public static byte indexPhanScr = 0;
	public static int userIdFarm;
	public static byte idRing = -1;
	public static byte mua;
	public static int suckhoe = 10;
	public static long openScrTime = 0;
	// current popup screen, -1 when none is open
	public static byte SCR = -1, csStep;
	public static InforChar inforChar;
	public static byte indexOdat = -1;
	int indexCmdNongtrai = 0;
	public static int w, h;
	public Command cmdClosePopup = null;
	public static byte idCutScreen=100;
	public Vector vNongtrai = new Vector<Object>();
	public List<CmdNongtrai> vCmdNongtrai = new ArrayList<CmdNongtrai>();

	public void setCmdTrongtrot(Dattrongtrot odat) {
		// On another player's farm only the friend command set is built.
		if (userIdFarm != Char.gI().userID) {
			setCmdTrongtrotFriend(odat);
			return;
		}
		indexCmdNongtrai = 0;
		if (odat == null)
			return;
		// On map 13 only plots of type 3 offer the dig command.
		if (Tilemap.mapID == 13) {
			if (odat.type == 3) {
				vCmdNongtrai.add(cmdCuocdat);
			}
			
		} else {
			if (odat.type == 0) {
				
				vCmdNongtrai.add(cmdCuocdat);
				
			} else if (odat.caytrong.id > -1 && odat.caytrong.status == 4) {
				vCmdNongtrai.add(cmdThuhoach);
				if (testPhacay()) {
					if (Caytrong.typeCaytrong[odat.caytrong.id] == 0) {
						vCmdNongtrai.add(cmdPhaliem);
					} else {
						vCmdNongtrai.add(cmdPhariu);
					}
				}

			} else if (odat.datkho) {

				vCmdNongtrai.add(cmdTuoinuoc);
				if (odat.caytrong.id > -1) {
					switch (odat.caytrong.status) {
					case 0:
						vCmdNongtrai.add(cmdCuocdat);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						if (testPhacay()) {
							if (Caytrong.typeCaytrong[odat.caytrong.id] == 0) {
								vCmdNongtrai.add(cmdPhaliem);
							} else {
								vCmdNongtrai.add(cmdPhariu);
							}
						}
						break;
					}
					vCmdNongtrai.add(cmdThuhoachDina);
				}
			} else if (odat.caytrong.id == -1) {
				vCmdNongtrai.add(cmdGieohat);
			} else {
				if (!odat.caytrong.bonphan) {
					vCmdNongtrai.add(cmdBonphan);
				}
				switch (odat.caytrong.status) {
				case 0:
					vCmdNongtrai.add(cmdCuocdat);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					if (testPhacay()) {
						if (Caytrong.typeCaytrong[odat.caytrong.id] == 0) {
							vCmdNongtrai.add(cmdPhaliem);
						} else {
							vCmdNongtrai.add(cmdPhariu);
						}
					}
					break;
				}
				vCmdNongtrai.add(cmdThuhoachDina);
			}
		}		
		// During tutorial cutscene 9, step 3, dig and sow are disabled, and watering is disabled
		// unless the plot is dry.
		if (idCutScreen == 9 && csStep == 3) {
			if (active[idCutScreen][csStep] == 2) {
				cmdCuocdat.blind = true;
				cmdGieohat.blind = true;
				cmdTuoinuoc.blind = true;
				if (!odat.datkho) {
					cmdTuoinuoc.blind = false;
				}
			}
		}
		setLeftRightCmdNongtrai();
	}
	public void updateKeyCmdNongtrai() {		

		if (vCmdNongtrai.size() != 0) {
			// Pointer input for the farm command bar is handled only while the character's act is
			// 8.
			if (Char.gI().act == 8) {
				updatePointerCmdNongtrai();
			}
		}
	}
	int cmdxnt, cmtoXnt, cmvxnt, cmxLimnt, cmxnt;
	int wnt;
	CmdNongtrai cmdCuocdat, cmdTuoinuoc, cmdBonphan, cmdPhaliem, cmdPhariu,
	cmdThuhoach, cmdGieohat, cmdThuhoachDina;

	// eases the command bar toward the selected command, within the scroll limits
	public void updateCmdNongtrai() {
		if (vCmdNongtrai.size() == 0)
			return;

		if (indexCmdNongtrai >= 0 && indexCmdNongtrai < vCmdNongtrai.size()) {
			cmtoXnt = vCmdNongtrai.get(indexCmdNongtrai).x - wnt;
			if (cmxnt != cmtoXnt) {
				// Shifts left by 2 after subtracting, so the step is four times the distance;
				// cmdxnt keeps the remainder in its low 4 bits, so each tick moves a quarter of
				// the gap. Example: gap 40 gives 160, x moves 10 and 0 is carried.
				cmvxnt = cmtoXnt -cmxnt << 2;
				cmdxnt += cmvxnt;
				cmxnt += cmdxnt >> 4;
				// Keeping only the sub-pixel remainder lets small gaps still converge over later
				// ticks instead of stalling at zero.
				cmdxnt &= 0xf;
				if (cmxnt < -cmxLimnt)
					cmxnt = -cmxLimnt;
				if (cmxnt > cmxLimnt)
					cmxnt = cmxLimnt;
			}
		}
	}
	public int tickTam;
	void loadScrInforChar() {
		SCR = 0;
		openScrTime = System.currentTimeMillis();
		cmdClosePopup = new Command((byte) 3,
				new IAction() {

					@Override
					public void perform() {
						doBackGameScr();
						
						// Advances the tutorial step only if closing really cleared the popup.
						if(idCutScreen==1 && SCR == -1){
							Log.e("tutorial","tang step");
							csStep++;
						}
					}
				});
		indexSelectScr = 0;
		left = null;
		center = null;
		right = null;
		indexPhanScr = 0;
		indexSelectScr = 0;

		initScroll(tuido.length, 3);

	}
	public void loadScrInforFriend() {
		tickTam = 0;
		SCR = 28;
		openScrTime = System.currentTimeMillis();
		right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						idRing =-1;
						doBackGameScr();
						
						// Closing the friend panel drops the cached info and the ring selection.
						inforChar = null;
					}
				});
		indexSelectScr =0;
		left = null;
		center = null;		
	}
	void loadScrPhanbon() {
		// Checks health before listing fertiliser, so a tired character never sees the popup.
		if (hetSuckhoe(1))
			return;
		vNongtrai.removeAllElements();
		for (byte i = 0; i < tuido.length; i++) {
			if (tuido[i].typeItem == 4) {
				Items items = new Items((Items) tuido[i]);
				if (items.type == 0) {
					// gia holds the bag slot index, so the chosen entry can be traced back to
					// tuido.
					items.gia = i;
					items.setXY(7, xDefaultScr + 16, yDefaultScr
							+ 30, vNongtrai.size());
					vNongtrai.addElement(items);
				}

			}
		}
		if (vNongtrai == null || vNongtrai.size() == 0) {
			GameCanvas.startOKDlg(Res.noPhanbon);
			return;
		}
		if (GameScr.indexPhanbon >= vNongtrai.size()) {
			GameScr.indexPhanbon = vNongtrai.size() - 1;
		}
		// With one fertiliser it is applied at once and no popup opens.
		if (vNongtrai.size() == 1) {
			Items ite = (Items) vNongtrai.firstElement();
			doBonphan();
			if (ite.soluong == 1) {
				vNongtrai.removeElement(ite);
			} else {
				ite.soluong--;
			}
			return;
		}
		// Rows are the item count divided by 7, rounded up; 15 items give 3 rows.
		Scroll.init((vNongtrai.size() / 7) + (vNongtrai.size() % 7 > 0 ? 1 : 0), 125 / 5, 125);
		SCR = 3;
		openScrTime = System.currentTimeMillis();
		right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						SCR = -1;
						right = null;
						left = null;
						center = null;
						vNongtrai.removeAllElements();
						Scroll.reset();
					}
				});
		left = null;
		center = new Command((byte) 1, new IAction() {

				@Override
				public void perform() {
					doBonphan();
					// Reuses the close action so confirming does the same cleanup as cancelling.
					right.action.perform();
				}
		});
	}
	
	/**test odat trong cqn xung quanh o dat can daotrong
	 * neu ok dattrong[indexquaan] = indexOdat
	 * cay anqua neu dattrongtaii odat cung vay
	 */
	boolean testOdattrongcayAnqua() {
		if (Tilemap.dattrong == null || Tilemap.dattrong.length == 0)
			return false;

		int[] indexOaoquan = null;
		if (Tilemap.mapID == 11) {
			if (Tilemap.toadodattrongvuontinhyeu[GameScr.indexOdat].length < 3) {
				return false;
			}
			indexOaoquan = new int[8];
			int indexOdateform = (Tilemap.toadodattrongvuontinhyeu[GameScr.indexOdat][0] + 6)
					* Tilemap.tmw + (Tilemap.toadodattrongvuontinhyeu[GameScr.indexOdat][1] + 4);
			// Neighbour tile indices around the centre, using a row stride of 27 with offsets ±1,
			// ±26, ±27 and ±28.
			int indexOdattest[] = {
					indexOdateform - 28,
					indexOdateform - 27,
					indexOdateform - 26,
					indexOdateform - 1, indexOdateform + 1,
					indexOdateform + 26,
					indexOdateform + 27,
					indexOdateform + 28, };
			int id = 0;
			// Neighbours are matched in the order of indexOdattest, so the coordinate table must
			// list them in that same order to fill all 8 slots.
			for (int i = 0; i < Tilemap.toadodattrongvuontinhyeu.length; i++) {
				if ((int) indexOdattest[id] / Tilemap.tmw - 6 == Tilemap.toadodattrongvuontinhyeu[i][0]
						&& (int) indexOdattest[id] % Tilemap.tmw - 4 == Tilemap.toadodattrongvuontinhyeu[i][1]) {
					indexOaoquan[id] = i;
					id++;
				}
				if (id == 8)
					break;
			}
		} else {
			// Outside map 11 plots form rows of 6: ±1 are left and right, ±6 above and below, ±5
			// and ±7 the diagonals.
			indexOaoquan = new int[8];
			indexOaoquan[0] = indexOdat - 7;
			indexOaoquan[1] = indexOdat - 6;
			indexOaoquan[2] = indexOdat - 5;
			indexOaoquan[3] = indexOdat - 1;
			indexOaoquan[4] = indexOdat + 1;
			indexOaoquan[5] = indexOdat + 5;
			indexOaoquan[6] = indexOdat + 6;
			indexOaoquan[7] = indexOdat + 7;
		}
		int lim = Tilemap.dattrong.length;
		for (byte k = 0; k < indexOaoquan.length; k++) {
			if (indexOaoquan[k] < 0 || indexOaoquan[k] >= lim)
				return false;

			if (Tilemap.dattrong[indexOaoquan[k]].type == 0
					|| Tilemap.dattrong[indexOaoquan[k]].datkho
					|| Tilemap.dattrong[indexOaoquan[k]].caytrong.id > -1
					|| Tilemap.dattrong[indexOaoquan[k]].indexAnqua > -1)
				return false;

		}
		// Rejects the centre unless plot indexOdat + 5 sits exactly 24 pixels lower.
		if (Tilemap.mapID != 11
				&& Tilemap.dattrong[GameScr.indexOdat].y != Tilemap.dattrong[GameScr.indexOdat + 5].y - 24)
			return false;
		
		// Plots are marked only after all 8 neighbours pass, so a failed check never leaves part
		// of the 3x3 block claimed.
		for (byte k = 0; k < indexOaoquan.length; k++) {
			Tilemap.dattrong[indexOaoquan[k]].indexAnqua = indexOdat;
		}
		Tilemap.dattrong[indexOdat].indexAnqua = indexOdat;
		return true;
	}
	/**
	 * Opens the seed picker, or plants directly when only one seed fits.
	 */
	void loadScrHatgiong() {

		short mua = GameScr.mua;
		// Maps 6 and 9 use their own season instead of the global one.
		if (Tilemap.mapID == 6 || Tilemap.mapID == 9) {
			mua = Tilemap.ngocmattroi.id;
		}

		vNongtrai.removeAllElements();
		for (byte i = 0; i < tuido.length; i++) {
			if (tuido[i].typeItem == 1) {
				Hatgiong items = new Hatgiong((Hatgiong) tuido[i]);
				if (items.capdo <= Char.gI().lv) {
					// A seed fits when its season matches, its season is 4, or it is a fruit tree
					// (typeHatgiong 1).
					if (items.mua == mua || items.mua == 4
							|| items.typeHatgiong == 1) {
						items.gia = i;
						items.setXY(7, xDefaultScr + 16,
								yDefaultScr + 30, vNongtrai.size());
						vNongtrai.addElement(items);
					}
				}
			}
		}
		if (vNongtrai == null || vNongtrai.size() == 0) {
			GameCanvas.startOKDlg(Res.noHatgiong[0] + Res.season[mua]
					+ Res.noHatgiong[1]);
			return;
		}
		if (GameScr.indexHatgiong >= vNongtrai.size()) {
			GameScr.indexHatgiong = vNongtrai.size() - 1;
		}
		if (vNongtrai.size() == 1) {
			Hatgiong ite = (Hatgiong) vNongtrai.firstElement();
			// Each seed costs its own health amount, checked before planting.
			if (hetSuckhoe(ite.suckhoe))
				return;

			// Fruit trees need the surrounding 3x3 block free and watered, with the seed in the
			// centre.
			if (ite.typeHatgiong == 1) {
				if (!testOdattrongcayAnqua()) {
					GameCanvas
					.startOKDlg("Bạn cần "
							+ "3x3"
							+ " ô đất trống đã tưới nước để trồng cây ăn quả và bạn phải gieo hạt giống vào ô chính giữa");
					return;
				}
			}
			doGieoHat();
			if (ite.soluong == 1) {
				vNongtrai.removeElement(ite);
			} else {
				ite.soluong--;
			}
			return;
		}
		Scroll.init((vNongtrai.size() / 7) + (vNongtrai.size() % 7 > 0 ? 1 : 0), 125 / 5, 125);
		SCR = 1;
		openScrTime = System.currentTimeMillis();
		right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						SCR = -1;
						right = null;
						left = null;
						center = null;
						vNongtrai.removeAllElements();
						Scroll.reset();
					}
				});
		left = null;
		center = new Command((byte) 1, new IAction() {

			@Override
			public void perform() {
				Hatgiong ite = (Hatgiong) vNongtrai
						.elementAt(GameScr.indexHatgiong);
				if (hetSuckhoe(ite.suckhoe))
					return;

				if (ite.typeHatgiong == 1) {
					if (!testOdattrongcayAnqua()) {
						GameCanvas
						.startOKDlg("Bạn cần "
								+ "3x3"
								+ " ô đất trống đã tưới nước để trồng cây ăn quả và bạn phải gieo hạt giống vào ô chính giữa");
						right.action.perform();
						return;
					}
				}
				doGieoHat();
				if (ite.soluong == 1) {
					vNongtrai.removeElement(ite);
				} else {
					ite.soluong--;
				}				
				right.action.perform();
			}
		});
	}

	boolean updateKeyScrPhanbon() {
		if (vNongtrai == null || vNongtrai.size() == 0)
			return true;
		if (GameCanvas.isPointerClick) {
			// Searches from the last item so a later item wins when hit areas overlap.
			for (int i = vNongtrai.size() - 1; i >= 0; i--) {
				Items items = (Items) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(items.x, items.y, items.w, items.h)) {
					indexPhanbon = i;
					break;
				}
			}
		}
		int lim = vNongtrai.size();
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexPhanbon++;
			if(indexPhanbon >= lim){
				indexPhanbon = 0;
			}
			Scroll.scroll(indexPhanbon / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			indexPhanbon--;
			if(indexPhanbon <0){
				indexPhanbon = lim - 1;
			}
			Scroll.scroll(indexPhanbon / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// UP from the first row jumps to the same column in the last row, or the row above it
			// if that cell is past the end. Example: 15 items, index 2 gives 16, then 9.
			if (indexPhanbon - 7 < 0) {
				indexPhanbon = indexPhanbon + lim
						/ 7 * 7;
				if (indexPhanbon >= lim) {
					indexPhanbon = indexPhanbon - 7;
				}
			} else {
				indexPhanbon = indexPhanbon - 7;
			}
			Scroll.scroll(indexPhanbon / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			if (indexPhanbon + 7 < lim) {
				indexPhanbon = indexPhanbon + 7;
			} else {
				// DOWN from the last partial row wraps to that column in the first row; otherwise
				// it lands on the last item. Example: 15 items, index 10 gives 14, index 14 gives
				// 0.
				if (indexPhanbon / 7 == lim / 7) {
					indexPhanbon = indexPhanbon % 7;
				} else {
					indexPhanbon = lim - 1;
				}
			}

			Scroll.scroll(indexPhanbon / 7);

		}
		return true;
	}
	void paintScrPhanbon(Graphics g) {
		Paint.paintPopupScr(g, Res.titlePhanbon);
		if (vNongtrai == null || vNongtrai.size() == 0)
			return;
		Items you = (Items) vNongtrai.elementAt(indexPhanbon);
		// Info is painted before the clip so it stays outside the scrolling list area.
		you.paintInfor(g, xDefaultScr + 16, yDefaultScr + 30 + 125 + 10);
		
		g.setColor(Paint.colorFonTab);
		g.drawRect(xDefaultScr + 16, yDefaultScr + 30 + 125 + 5, wDefaultScr - 32, 0);
		
		// The list is clipped to its 125-pixel area and shifted by the scroll offset.
		g.setClip(0,  yDefaultScr + 30, w, 125);
		g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < vNongtrai.size(); i++) {
			Items it = (Items) vNongtrai.elementAt(i);

			it.paint(g);

			if (indexPhanbon == i) {
				
				Paint.paintSelectDraw(g, it.x, it.y, it.w, it.h);
			}
		}
	}

	void updateKeyScrDefault(int lim) {
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexSelectScr++;
			if(indexSelectScr>= lim){
				indexSelectScr = 0;
			}
			Scroll.scroll(indexSelectScr / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			indexSelectScr--;
			if(indexSelectScr < 0){
				indexSelectScr = lim - 1;
			}
			Scroll.scroll(indexSelectScr / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// Same wrapping rules as the fertiliser grid, over lim items in rows of 7.
			if (indexSelectScr - 7 < 0) {
				indexSelectScr = indexSelectScr + lim / 7
						* 7;
				if (indexSelectScr >= lim) {
					indexSelectScr = indexSelectScr - 7;
				}
			} else {
				indexSelectScr = indexSelectScr - 7;
			}
			Scroll.scroll(indexSelectScr / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			if (indexSelectScr + 7 < lim) {
				indexSelectScr = indexSelectScr + 7;
			} else {
				if (indexSelectScr / 7 == lim / 7) {
					indexSelectScr = indexSelectScr % 7;
				} else {
					indexSelectScr = lim - 1;
				}
			}

			Scroll.scroll(indexSelectScr / 7);

		}
	}

}
