package com.dalvidex.windyvillage.screen;

import android.util.Log;

import com.dalvidex.windyvillage.Obj.AnimalMap;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Phaohoa;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Tree;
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
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {

	public static boolean changeMap;
	public static int indexSelectScr;
    public boolean isSoluong;
    public TField tfSoluong;
	public static byte indexPhanScr;
	public static List<Phaohoa> vPhaohoa;
	public static long openScrTime = 0L;
	public static byte SCR = -1;
	public static byte idCutScreen = 100;
	public static Vector vOsin = null;
	public static int xDefaultScr;
	public static int yDefaultScr;
	public static int wDefaultScr;
	public static int hDefaultScr;
	public static int w;
	public static int h;
	public static int hw;
	public static int cmx;
	public static int cmy;
	public int ID;
	public static MortherItems[] itemsOsin;
	public static MortherItems[] tuido;
	public static Quanao[] domacOsin;
	public boolean isSelect = false;
	public boolean[] arrischeck = {false, false, false, false, false, false, false, false, false, false};
	public Command cmdClosePopup = null;
	
	// tọa đồ của scr custom !
	private int xCustomScr;
	private int yCustomScr;
	private int wCustomScr;
	private int hCustomScr;
	
	private void paintCommand2020(Graphics g){
		
		// SCR values not listed paint no commands here.
		switch(SCR){
		case 0:
		case 5:
		case 8:
		case 13:
		case 43:
		case 49:
		case 55:
		case 56:
		case 57:
		case 58:
		case 61:
			paintCommand3Button2020(g);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
		case 9:
		case 10:
		case 12:
		case 15:
		case 16:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 34:
		case 39:
		case 41:
		case 42:
		case 44:
		case 46:
		case 48:
		case 50:
		case 51:
		case 53:
		case 54:
			paintCommand2020Shop(g);
			break;
		case 11:
		case 14:
		case 17:
		case 28:
		case 29:
		case 31:
		case 32:
		case 33:
		case 35:
		case 37:
		case 38:
		case 40:
		case 52:
		case 59:
		case 60:
			paintCommand2020CustomSize(g,xCustomScr, yCustomScr, wCustomScr, hCustomScr);
			break;
			
		default: break;
		}
		
	}
	
	/** Paints the commands below a custom sized screen.
	 */
	private void paintCommand2020CustomSize(Graphics g, int xScr, int yScr, int wScr, int hScr){
		g.setClip(0, 0, w, h);
		Util.resetTrans(g);
		// Commands sit one menu icon height below the bottom edge of the screen area.
		int yCmd = hScr + yScr + Res.iconMenuHeight;
		if(center != null && left != null){
			// With both commands, they are placed 50 pixels either side of the centre so they do
			// not overlap.
			Paint.paintCenterCmd(g, center, hw + 50, yCmd);
			Paint.paintLeftCmd(g, left, hw  - 50, yCmd);
		}else{
			if(center != null)
				Paint.paintCenterCmd(g, center, hw , yCmd);
			if(left != null)
				Paint.paintLeftCmd(g, left, hw , yCmd);
		}
		
		if(right != null){
			// The close icon is drawn at the top right corner of the screen area.
			Res.frameIconMenu.drawFrame(2, xScr + wScr, yScr, 0, 3, g);
		}
	}
	
	private void paintCommand2020Shop(Graphics g){
		paintCommand2020InforChar(g);
	}
	
	private void paintCommand3Button2020(Graphics g){
		g.setClip(0, 0, w, h);
		Util.resetTrans(g);
		int yCmd = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
		if(left != null)
			Paint.paintLeftCmd(g, left, xDefaultScr + Res.iconMenuWidth, yCmd);
		if(right != null)
			Paint.paintRightCmd(g, right, xDefaultScr + wDefaultScr - 10, yCmd);
		if(center != null)
			Paint.paintCenterCmd(g, center, hw, yCmd);
		if(cmdClosePopup != null){
			Res.frameIconMenu.drawFrame(2, wDefaultScr + xDefaultScr, yDefaultScr, 0, 3, g);
		}
	}
	
	boolean blindCloseBtn = false;
	boolean blindCheckBtn = false;
	int tick = 0;
	private void paintCommand2020InforChar(Graphics g){
		g.setClip(0, 0, w, h);
		Util.resetTrans(g);
		int yCmd = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
		if(center != null && left != null){
			if(blindCheckBtn){
				// With blinking on, the check button shows only for ticks 4 to 7 of every 8. The
				// close icon hides on those same ticks, so the two alternate.
				if(tick % 8 >= 4){
					Paint.paintCenterCmd(g, center, hw + 50, yCmd);
				}
			}else{
				Paint.paintCenterCmd(g, center, hw + 50, yCmd);
			}
			Paint.paintLeftCmd(g, left, hw  - 50, yCmd);
		}else{
			if(center != null){
				if(blindCheckBtn){
					if(tick % 8 >= 4)
						Paint.paintCenterCmd(g, center, hw , yCmd);
				}else{
					Paint.paintCenterCmd(g, center, hw , yCmd);
				}
			}
			if(left != null)
				Paint.paintLeftCmd(g, left, hw , yCmd);
		}
		
		if(right != null){
			// tick advances only while a right command exists, so blinking stops without one.
			tick ++;
			if(blindCloseBtn){
				if(tick % 8 >= 4)
					return;
			}
			Res.frameIconMenu.drawFrame(2, xDefaultScr + wDefaultScr, yDefaultScr, 0, 3, g);
		}
	}

	@Override
	public void paint(Graphics g) {
		try {
			
			// While a wait dialog is up, nothing is painted and the last frame stays on screen.
			if(GameCanvas.msgdlg.isWaiting) return;
			g.setColor(0);
			g.fillRect(0, 0, w, h);
			// During a map change the screen is left black.
			if (changeMap) {
				return;
			}
			
			Tilemap.paintBackground(g);

			// Everything until resetTrans is drawn in map coordinates offset by the camera.
			g.translate(-cmx, -cmy);

			
			Tilemap.paintMap(g);
			if(Tilemap.mapID != 12){//tranh trung effect
				Effect.paintLowEffect(g);
			}
			AnimalMap.paintLowAnimal(g);
			
			
			Tilemap.paintTrongtrot(g);
			

			int i, j;
			j = 0;
			if (Tilemap.mapTree != null) {
				// j starts at 0 and is then set to i after each step, so it always equals i inside
				// the loop.
				for (i = 0; i < Tilemap.mapTree.size(); i++, j = (short) i) {
					((Tree) Tilemap.mapTree.elementAt(j)).paintBong(g);
				}
			}
			Tilemap.paintCaySau(g);
			j = 0;
			if (Tilemap.mapTreeBottom != null) {
				for (i = 0; i < Tilemap.mapTreeBottom.size(); i++, j = (short) i) {
					((Tree) Tilemap.mapTreeBottom.elementAt(j)).paint(g);
				}
			}
			paintObj(g);
			
			Tilemap.paintName(g);
			Tilemap.paintCaytruoc(g);

            j = 0;
			if (Tilemap.mapTreeTop != null) {
				for (i = 0; i < Tilemap.mapTreeTop.length; i++, j = (short) i) {
					Tilemap.mapTreeTop[j].paint(g);
				}
			}
			Tilemap.paintKhoi(g);
			paintNPCChat(g);
			
			AnimalMap.paintHiAnimal(g);
			// On map 12 the low effects are painted here, above the high animals, instead of
			// before the animals.
			if(Tilemap.mapID == 12){//tranh trung effect
				Effect.paintLowEffect(g);
			}
			Effect.paintHiEffect(g);
			paintSelectOdat(g);
			
			paintFlyText(g);
			paintFocus1(g);
			if(SCR == 47){
				paintNgua(g);
			}
			if(paintCmdFromSuper()){
				if(SCR == 47)
					super.paintBK(g);
				else
					super.paint(g);
			}
			
			// HUD and popups below are drawn in screen coordinates.
			Util.resetTrans(g);
			paintCmdNongtrai(g);
			paintCU(g);
			paintInforShow(g);
			paintScr(g);
			
			paintChat(g);
			paintChatThegioi(g);
			
			paintDlg(g);
	
			// Fireworks blank the whole screen first, covering everything painted so far.
			if (vPhaohoa != null && vPhaohoa.size() != 0) {
				g.setClip(0, 0, w, h);
				g.setColor(0);
				g.fillRect(0, 0, w, h);
				for (Phaohoa phaohoa : vPhaohoa) {
					phaohoa.paintPhaohoa(g);
				}
			}

			if(Char.isAgreeMarry) paintEffectWedding(g);
			
			paintCommand2020(g);
			
		} catch (Exception e) {
			Log.e("eee", "111111777777 " + e.toString());
			e.printStackTrace();
		}
	}
	
	public void loadScrCheckCongViecOsin() {
		isSelect = false;
		indexSelectScr = 0;
		CharOsin osin = null;
		SCR = 54;
		openScrTime = System.currentTimeMillis();
		// osin stays on the matching entry. With no match it is the last entry scanned.
		for (byte i = 0; i < vOsin.size(); i = (byte)(i + 1)) {
			osin = (CharOsin) vOsin.elementAt(i);
			if(osin.idOsin == ID) break;
		}
		for (byte i = 0; i < arrischeck.length; i = (byte)(i + 1)) {
			// dolisttask must hold at least ten entries, one per task row.
			arrischeck[i] = osin.dolisttask[i];
		}
		center = new Command("Chọn", new IAction() {	
			@Override
			public void perform() {
				if(arrischeck[indexSelectScr])
					arrischeck[indexSelectScr] = false;
				else {
					arrischeck[indexSelectScr] = true;
					checkCongViec();
				}
			}
		});
		
		left = new Command((byte) 1, new IAction() {
			
			@Override
			public void perform() {
				// Unused slots stay -1. Writing by n assumes at most three boxes are checked.
				byte[] lisYesWorking = {-1,-1,-1};
				boolean isHasWork = false;
				byte n = 0;
				for (byte i = 0; i < arrischeck.length; i = (byte)(i + 1)) {
					if(arrischeck[i]){
						lisYesWorking[n] = i;
						n++;
						isHasWork = true;
					}
				}
				// isSelect is set only by checkCongViec, so Back without checking anything leaves
				// without sending.
				if(isSelect){
					if(isHasWork){
						isSelect = false;
						GlobalService.gI().giaoviecOsin(ID, lisYesWorking);
						doBackGameScr();
					}else{
						GameCanvas.startOKDlg("Bạn chưa giao việc cho Osin");
					}
				}else{
					doBackGameScr();
				}
			}
		});
		right = null;
	}

	/**
	 * Returns the first osin with this id, or null. vOsin must not be null.
	 */
	public static CharOsin findCharOsin(int id){
		for (byte i = 0; i < vOsin.size(); i = (byte)(i + 1)) {
			if(((CharOsin)vOsin.elementAt(i)).idOsin == id){
				return (CharOsin)vOsin.elementAt(i);
			}
		}
		return null;
	}
	
	public void checkCongViecOsin(byte indexPostion){
		if(vOsin == null) return;
		for (byte i = 0; i < vOsin.size(); i = (byte)(i + 1)) {
			CharOsin osin = ((CharOsin)vOsin.elementAt(i));
			// Every osin with this task slot checked is marked working, both locally and as known
			// to the server.
			if(osin.dolisttask[indexPostion] == true){
				osin.isWorkingServer = true;
				osin.isWorking = true;
			}
		}
	}
	
	public void checkCongViec() {
		isSelect = true;
		CharOsin osin = findCharOsin(ID);
		if(osin == null) return;
		byte dem = 0;
		for (byte i = 0; i < arrischeck.length; i = (byte)(i + 1)) {
			if(arrischeck[i]) dem ++;
		}
		// too many tasks checked: uncheck another one than the selected one
		if(osin != null && dem > osin.sizetask.length){
			for (byte i = 0; i < arrischeck.length; i = (byte)(i + 1)) {
				if(arrischeck[i]&& i != indexSelectScr){
					arrischeck[i] = false;
					break;
				}
				
			}
		}
	}
	
	public boolean updateKeyScrCheckCongViecOsin() {

		// Clearing the key flag makes one press move the selection one row.
		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			if (indexSelectScr > 0) {
				indexSelectScr--;
			}
		}
		if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			// 9 is the last of the ten task rows.
			if (indexSelectScr < 9) {
				indexSelectScr++;
			}
		}
		if (GameCanvas.isPointerClick) {
			for (byte i = 0; i < 10; i = (byte)(i + 1)) {
				// Rows are 20 pixels apart from yDefaultScr + 26, so row 3 starts at yDefaultScr +
				// 86.
				if (GameCanvas.isPointerReleasedCmd(xDefaultScr+25, yDefaultScr+26 + (i * 20), 20, 20)) {
					indexSelectScr = i;
					if(arrischeck[indexSelectScr])
						arrischeck[indexSelectScr] = false;
					else {
						arrischeck[indexSelectScr] = true;
						checkCongViec();
					}
				}
				
			}
		}
		return true;
	}

	public void paintScrCheckCongViecOsin(Graphics g) {
		Paint.paintPopupScr(g, Res.congviec);
		for (byte i = 0; i < 10; i = (byte)(i + 1)) {
			Paint.paintInputTf(g, xDefaultScr+25, yDefaultScr+26 + (i * 20), 20, 20);
			BitmapFont.drawBoldFont(g, 
					Res.valuecongviec[i], xDefaultScr+50, yDefaultScr+26 + (i * 20), Paint.colorFontNormal, 0);
			if(arrischeck[i])
				g.drawImage(Res.imgCheckPass, xDefaultScr+35, yDefaultScr+35 + (i * 20), 3);
			if(i == indexSelectScr )
				g.drawImage(Res.imgSelect, xDefaultScr+35, yDefaultScr+45 + (i * 20), 36);
		}
		
	}

	public void loadScrChoAnMacDoOsin() {
		SCR = 55;
		openScrTime = System.currentTimeMillis();
		cmdClosePopup = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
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
	
	private boolean updateKeyScrChoAnMacDoOsin() {
		// With an empty bag no input is handled.
		if(tuido == null || tuido.length == 0) return true;
		// While the quantity field is open, it takes all updates.
		if(isSoluong){
			if(this.tfSoluong != null)
				this.tfSoluong.update();
			return true;
		}
		//------------ tọa độ của scr gốc !-------------------
		if(GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr) == true) {
				// Scans from the last slot down. The first hit wins and ends this loop only, so
				// the later loops can still take the tap.
				for (int i = tuido.length - 1; i >= 0; i--) {
					
					if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h) == true) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
						} else {
							// A second tap on the selected bag item runs the center command, but
							// only in the bag part and only when idCutScreen is 100.
							if(indexPhanScr == 0 && center != null && idCutScreen == (byte)100){
								center.action.perform();
							}
						}
						// Switching back to the bag part rebuilds the scroll for the bag size.
						if(indexPhanScr != 0){
							indexPhanScr = 0;
							initScroll(tuido.length, 3);
						}
						break;
					}
					
				}
				for (int i = domacOsin.length - 1; i >= 0; i--) {
					
					if (GameCanvas.isPointerReleasedCmd(domacOsin[i].x, domacOsin[i].y, domacOsin[i].w, domacOsin[i].h) == true) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
						} else {
							if(indexPhanScr == 1 && center != null){
								center.action.perform();
							}
						}
						if(indexPhanScr != 1){
							indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
					
				}
				for (int i = itemsOsin.length - 1; i >= 0; i--) {
					
					if (GameCanvas.isPointerReleasedCmd(itemsOsin[i].x, itemsOsin[i].y, itemsOsin[i].w, itemsOsin[i].h) == true) {
						// Carried items share the selection index with the four worn slots, so
						// carried item 0 is index 4, item 1 is index 5.
						if (indexSelectScr != i + 4) {
							indexSelectScr = i + 4;
						} else {
							if(indexPhanScr == 1 && center != null){
								center.action.perform();
							}
						}
						if(indexPhanScr != 1){
							indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
					
				}
			}
		}
		//------------ END tọa độ của scr gốc !-------------------
		if (indexPhanScr == 0) {
			left = null;
			center = null;
			right = null;
			if(setCmdUpgradePocket(true)){
				
			}else{
				left = null;
				right = null;
				// An id of -1 marks an empty slot, which gets no discard or renew command.
				if(tuido[indexSelectScr].id != -1) {
					if(tuido[indexSelectScr].showRenewButton()){
						left = new Command((byte)2 , new IAction() {
							
							@Override
							public void perform() {
								GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1 , new IAction() {
									
									@Override
									public void perform() {
										// The action reads indexSelectScr when the confirm runs,
										// not when the command is built, so the discarded slot is
										// whatever is selected at confirm time.
										GlobalService.gI().vutboItem(indexSelectScr);
									}
								}));
							}
						});
						right = new Command((byte)111, new IAction() {
							
							@Override
							public void perform() {
								GlobalService.gI().giahando(0, indexSelectScr);
								GameCanvas.startWaitDlg();
							}
						} );
					}else{
						left = new Command((byte)2 , new IAction() {
							
							@Override
							public void perform() {
								GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1 , new IAction() {
									
									@Override
									public void perform() {
										GlobalService.gI().vutboItem(indexSelectScr);
									}
								}));
							}
						});
					}
				}
				center = null;
				if(tuido[indexSelectScr].typeItem == 6 || tuido[indexSelectScr].typeItem == 3
						|| tuido[indexSelectScr].typeItem == 2 || (tuido[indexSelectScr].typeItem == 4
								&& (((Items)tuido[indexSelectScr]).type == 4
								|| ((Items)tuido[indexSelectScr]).type == 9
								|| ((Items)tuido[indexSelectScr]).type == 1))){
					center = new Command((byte)1, new IAction() {
						
						@Override
						public void perform() {
							doBando();
						}
					} );
						
			}else if(tuido[indexSelectScr].typeItem == 0 && ((Quanao) tuido[indexSelectScr]).hansudung != 0){
				center = new Command((byte)1, new IAction() {
					
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().macdocoidoOsin(ID, (byte)indexSelectScr, (byte)6);
					}
				} );
				}
			}
		}else if (indexPhanScr == 1) {
			left = null;
			right = null;
			center = null;
			if((indexSelectScr == 3 && domacOsin[3].id != -1) || (indexSelectScr == 0 && domacOsin[0].id != -1)
				|| (indexSelectScr == 1 && domacOsin[1].id != -1) || (indexSelectScr == 2 && domacOsin[2].id != -1)){
				center = new Command((byte)2, new IAction() {
					
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						// A negative index marks taking off a worn piece rather than a bag slot:
						// worn slot 0 is sent as -1, slot 3 as -4.
						GlobalService.gI().macdocoidoOsin(ID, (byte)-(indexSelectScr + 1), (byte)6);
					}
				} );
			}else{
				center = null;
			}
			// The bound check is needed because a carried item leaves indexSelectScr at 4 or more,
			// past the worn slots.
			if(indexSelectScr <= domacOsin.length - 1  && domacOsin[indexSelectScr].showRenewButton()){
				right = new Command((byte)111, new IAction() {
					
					@Override
					public void perform() {
						GlobalService.gI().giahandoOsin(2, indexSelectScr,ID);
						GameCanvas.startWaitDlg();
					}
				} );
			}
		}
		return true;
	}

}
