/*
 * Drives a hired farm worker on the client: each frame update walks it along a fixed loop of
 * waypoints, and at certain waypoints it looks for plots to water or harvest and animals to feed,
 * harvest or tend, then asks the server to perform that action. Movement and work share the act,
 * isFNAction and isOtherAction flags: setXY starts a walk (act 9), translateXY ends it by setting
 * isFNAction, and a work animation sets isOtherAction until it finishes and returns to standing
 * (act 8). Watering and animal feeding or harvesting each cost one point of sk, and sk below 1
 * clears issuckhoe, which stops further tasks. With a lapsed contract (isthoihan) the base
 * character update runs instead, and the worker periodically speaks a status line.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.DataChar;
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

public class CharOsin extends Char {


	public int priceOsin;
	public byte typeGia;
	public String typeOsin;
	public boolean isConnect = true;
	public byte timeWork; //thời gian làm việc
	public boolean isTuiDoDay = false; //kho full
	public boolean isthoihan = false;
	public boolean issuckhoe = false;
	public boolean isdoanVatNuoi = false;
	public byte sizeTuido;//số túi đồ
	/**
	 * Health points, decremented once per finished watering and per finished animal feed or
	 * harvest animation.
	 */
	public byte sk = 0;
	public byte skMax = 0;
	public byte skMin = 0;
	// -------------------các công việc của osin-------------------
	public boolean[] dolisttask = new boolean[10];
	public byte numTask;
	public byte[] sizetask;
	public static final byte WATERING = 0;
	public static final byte HARVEST_TREE = 1; // thu hoạch
	public static final byte INTERACTION_CATTLE = 2;
	public static final byte INTERACTION_FOWL = 3;
	public static final byte FEED_CATTLE = 4;
	public static final byte FEED_FOWL  = 5;
	public static final byte HARVEST_CATTLE = 6;
	public static final byte HARVEST_FOWL  = 7;
	public static final byte FEED_FISH  = 8; //cho cá ăn
	public static final byte FEED_PET  = 9; //cho pet ăn
	
	public boolean isWorking = true;// kiểm tra đang làm việc
	/**
	 * Pending request to keep working, read only when the route wraps in gotoPosition, which
	 * copies it into isWorking and clears it.
	 */
	public boolean isWorkingServer = false;
	/**
	 * True once the worker has reached xTo,yTo; update chooses a new task only while it is true.
	 */
	public boolean isFNAction = false;
	/**
	 * True while a work animation runs; it blocks both task choice and translate until the
	 * animation ends.
	 */
	public boolean isOtherAction = false;
	
	public int idOsin;
	
	public int xTo, yTo;
	/**
	 * Current waypoint in toadoCharOsin, or -1 while idle.
	 */
	public int indexToado= -1;
	public int time = 0;
	public int timeChatOsin = 0;
	
	/**
	 * Static, so shared by every worker: isChaiLong gates tending cattle at waypoint 13 and
	 * isNoiChuyen gates tending fowl at waypoint 10.
	 */
	public static boolean isChaiLong = true;
	public static boolean isNoiChuyen = true;
	
	
	/**
	 * Sixteen (x, y) waypoints walked in order; update works plots at indexes 1, 4 and 7, fowl at
	 * 10 and cattle at 13, and passes straight through the others.
	 */
	public static short[][] toadoCharOsin = new short[][] {  {322,235},{82,235},{322,235},
		{322,401},{82,401},{322,401},{322,571},{82,571},{322,571},{322,476},{572,476},{322,476},{322,401},{572,396},{322,401},{322,235}};
	
	
	/**
	 * Returns the first hoed plot (DA_CUOC) flagged datkho, or -1; it searches only when watering
	 * is assigned and issuckhoe holds, and an sk below 1 clears issuckhoe first.
	 */
	public int checkTuoiNuoc() {
		if(Tilemap.dattrong == null) return -1;
		if(sk < 1) {
			issuckhoe = false;
			return -1;
		}
		if(dolisttask[CharOsin.WATERING] && issuckhoe) {
			for (int i = 0; i < Tilemap.dattrong.length; i++) {
				if(Tilemap.dattrong[i].datkho && Tilemap.dattrong[i].type == Dattrongtrot.DA_CUOC){
					return i;
				}
			}
		}	
		return -1;
	}
	
	/**
	 * Returns the first hoed plot whose crop has an id above -1 and status THU_HOACH; gives -1
	 * when the bag is full, with the same sk rule as checkTuoiNuoc.
	 */
	public int checkThuHoach() {
		if(Tilemap.dattrong == null || isTuiDoDay) return -1;
		if(sk < 1) {
			issuckhoe = false;
			return -1;
		}
		if(dolisttask[CharOsin.HARVEST_TREE] && issuckhoe) {
			for (int i = 0; i < Tilemap.dattrong.length; i++) {
				if(Tilemap.dattrong[i].type == Dattrongtrot.DA_CUOC && Tilemap.dattrong[i].caytrong.id >-1 && 
					Tilemap.dattrong[i].caytrong.status==Caytrong.THU_HOACH) {
						return i;
					}
				}
			}
		return -1;
	}
	
	/**
	 * checkType 0 looks for an animal with tinhtrang 1 (the feeding check) and returns -1 outright
	 * when isdoanVatNuoi is false; any other checkType looks for one with tuoi 3 (the harvest
	 * check). typeVN 1 matches animals of kind 1 and every other value matches kind 0; the first
	 * matching index or -1 is returned.
	 */
	public int checkVatNuoi(byte checkType,byte typeVN) {
		if(GameScr.vatnuois == null) return -1;
		for (byte i = 0; i < GameScr.vatnuois.length; i++) {
			if(typeVN == 1) {
				if(checkType == 0) {
					if(!isdoanVatNuoi)
						return -1;
					if(GameScr.vatnuois[i].tinhtrang == 1 && GameScr.vatnuois[i].typeVN == 1) {
						return i;
					}
				}else {
					if(GameScr.vatnuois[i].tuoi == 3 && GameScr.vatnuois[i].typeVN == 1) {
						return i;
					}
				}
			}else {
				if(checkType == 0) {
					if(!isdoanVatNuoi)
						return -1;
					if(GameScr.vatnuois[i].tinhtrang == 1 && GameScr.vatnuois[i].typeVN == 0) {
						return i;
					}
				}else {
					if(GameScr.vatnuois[i].tuoi == 3 && GameScr.vatnuois[i].typeVN == 0) {
						return i;
					}
				}
			}
		}
		return -1;
	}

/**
 * Feeding takes priority: with indexNoicang above -1 the worker walks to that animal, or once
 * standing on it plays act 12 and sends action 11; otherwise it does the same for indexTroan with
 * act 13 and action 12. The caller passes at least one valid index.
 */
public void sendCmdVatNuoi(int indexNoicang, int indexTroan, byte typeVN ) {
	if(indexNoicang > -1) {
		if(checkXY(GameScr.vatnuois[indexNoicang].x, GameScr.vatnuois[indexNoicang].y)) {
			setAct((byte)12);
			closeAction();
			GlobalService.gI().vatnuoiOsinAction(11,GameScr.vatnuois[indexNoicang].index ,typeVN,idOsin);
		}else {
			setXY(GameScr.vatnuois[indexNoicang].x,GameScr.vatnuois[indexNoicang].y);
		}
	}else {
		if(checkXY(GameScr.vatnuois[indexTroan].x, GameScr.vatnuois[indexTroan].y)) {
			setAct((byte)13);
			closeAction();
			GlobalService.gI().vatnuoiOsinAction(12,GameScr.vatnuois[indexTroan].index ,typeVN,idOsin);
		}else {
			setXY(GameScr.vatnuois[indexTroan].x,GameScr.vatnuois[indexTroan].y);
		}
	}
}
	
/**
 * Position in GameScr.vatnuois where actChaiLong resumes its scan, so each matching animal is
 * tended once per visit; setXYOsin resets it when leaving a waypoint.
 */
public byte countVatNuoi = 0;

/**
 * Only one animal is handled per call: the worker walks to it, or when standing on it sends action
 * 13 (fowl also get a random chat line) and moves countVatNuoi past it. Example: kinds {0, 1, 0}
 * with typeVN 0 tend index 0, then 2, then with countVatNuoi at 3 the scan finds nothing and the
 * route continues.
 */
public void actChaiLong(byte typeVN) {
	if(GameScr.vatnuois == null) {
		setXYOsin();
		return;
	}
	byte i = countVatNuoi;
	for (; i < GameScr.vatnuois.length; i++) {
		if(GameScr.vatnuois[i].typeVN == typeVN) {
			if(checkXY(GameScr.vatnuois[i].x, GameScr.vatnuois[i].y)) {
				act = 8;
				isOtherAction = false;
				if(typeVN == 1) {
					startChat(Res.chatVatnuoi[Util.random(0, Res.chatVatnuoi.length)]);
				}
				GlobalService.gI().vatnuoiOsinAction(13,GameScr.vatnuois[i].index ,typeVN,idOsin);
				countVatNuoi = (byte)(i + 1);
			}else {
				setXY(GameScr.vatnuois[i].x,GameScr.vatnuois[i].y);
			}
			break;
		}
	}
	// no matching animal left: move on to the next waypoint
	if(i >= GameScr.vatnuois.length) {
		setXYOsin();
	}
	return;
}
	
/**
 * If standing on the current waypoint it clears countVatNuoi and heads for the next one, otherwise
 * it walks back to the current one; indexToado must be a valid waypoint here.
 */
public void setXYOsin() {
	if(checkXY(toadoCharOsin[indexToado][0],toadoCharOsin[indexToado][1])) {
		countVatNuoi = 0;
		++indexToado;
		gotoPosition(indexToado);
	}else {
		gotoPosition(indexToado);
	}
}

	/**
	 * Working path: once arrived and not busy, the waypoint index picks a task, then act drives
	 * the animation, and a finished work animation applies its effect and clears isOtherAction.
	 * Idle path (isWorking false): the waypoint is dropped and the worker wanders to random spots.
	 * The status chat runs in every case.
	 */
	@Override
	public void update() {
		if(!isthoihan) {
		
		if(isWorking) {
		if(isFNAction && !isOtherAction) {
			switch (indexToado) {
			
			case 1: 
			case 4:
			case 7:
					// Watering wins over harvesting when both find a plot; with neither, the route
					// continues.
					int indexTuoiNuoc = checkTuoiNuoc();
					int indexThuHoach = checkThuHoach();
					if(indexTuoiNuoc > -1 || indexThuHoach > -1) {
						if(indexTuoiNuoc > -1) {
							if(checkXY(Tilemap.dattrong[indexTuoiNuoc].x,Tilemap.dattrong[indexTuoiNuoc].y)) {
								act = 1;
								closeAction();
								// doTuoinuoc and the end of the watering animation both read the
								// plot from GameScr.indexOdat, so it is set first.
								GameScr.indexOdat = (byte)indexTuoiNuoc;
								doTuoinuoc();
							}else {
								setXY(Tilemap.dattrong[indexTuoiNuoc].x,Tilemap.dattrong[indexTuoiNuoc].y);
							}
						}else {
							if(checkXY(Tilemap.dattrong[indexThuHoach].x,Tilemap.dattrong[indexThuHoach].y)) {
								// While a harvest request is outstanding (isConnect false) the
								// worker just waits on the plot.
								if(isConnect) {
									act = 4;
									closeAction();
									GameScr.indexOdat = (byte)indexThuHoach;
									doThuhoach();
								}
							}else {
								setXY(Tilemap.dattrong[indexThuHoach].x,Tilemap.dattrong[indexThuHoach].y);
							}
						}
					}
					else {
						setXYOsin();
					}
				break;
				// Fowl stop: feeding and harvesting animals of kind 1 come first, then tending
				// them if allowed, otherwise the next waypoint.
				case 10:{
					int vatNuoiTrau = -1;
					int vatNuoiGa = -1;
					if(dolisttask[FEED_FOWL] && issuckhoe)
						vatNuoiGa = checkVatNuoi((byte)0,(byte)1);
					if(dolisttask[HARVEST_FOWL] && issuckhoe)
						vatNuoiTrau = checkVatNuoi((byte)1,(byte)1);
					if(vatNuoiGa > -1 || vatNuoiTrau > -1) {
						sendCmdVatNuoi(vatNuoiGa,vatNuoiTrau,(byte)1);
					}else {
						if(dolisttask[INTERACTION_FOWL] && issuckhoe && isNoiChuyen) {
							actChaiLong((byte)1);
						}else {
							setXYOsin();
						}
					}
				}break;	
				// Cattle stop: the same order as the fowl stop, for animals of kind 0.
				case 13:{
					int vatNuoiTrau	= -1;
					int vatNuoiGa	= -1;
					if(dolisttask[FEED_CATTLE] && issuckhoe)
						vatNuoiGa	= checkVatNuoi((byte)0,(byte)0);
					if(dolisttask[HARVEST_CATTLE] && issuckhoe)
						vatNuoiTrau	= checkVatNuoi((byte)1,(byte)0);
					if(vatNuoiGa > -1 || vatNuoiTrau > -1) {
						sendCmdVatNuoi(vatNuoiGa,vatNuoiTrau,(byte)0);
					}else {
						if(dolisttask[INTERACTION_CATTLE] && issuckhoe && isChaiLong) {
							actChaiLong((byte)0);
						}else {
							setXYOsin();
						}
					}
				}break;	
			// Waypoints without work pass straight on; from the idle value -1 this restarts the
			// route at waypoint 0.
			default:
				gotoPosition(++indexToado);
				break;
			}
		}
		// Standing (8) and walking (9) both call translate, which moves toward xTo,yTo and flags
		// arrival; the work acts below only animate.
		switch (act) {
		case 8:
			
			if(GameCanvas.gameTick % 4 == 0){
				tick++;
			}
			if(tick >= DataChar.FC_DUNG.length){
				tick = 0;
			}
			f = DataChar.FC_DUNG[tick];
			translate();
			
			break;
			
		case 9:{
			
			if(GameCanvas.gameTick % 3 == 0){
				tick++;
			}
			if(tick >= DataChar.FC_DI.length){
				
				tick = 0;
			}
			translate();
			f = DataChar.FC_DI[tick];
			
			}break;
			
		case 1: {
			if(GameCanvas.gameTick % 4 == 0){
				tick++;
			}
			// The plot's watering effect, the sk cost and the return to standing happen only when
			// the animation cycle completes.
			if(tick >= DataChar.FC_TUOINUOC.length){
				tick = 0;
				Tilemap.dattrong[GameScr.indexOdat].tuoinuoc();
				sk--;
				act = 8;
				isOtherAction = false;
				}
			f = DataChar.FC_TUOINUOC[tick];
			fAction = DataChar.F_TUOINUOC[(dir == -1)?0:dir][tick];
		}break;
			
		case 4:{
			if(GameCanvas.gameTick % 2 == 0){
				tick++;
			}
			// Harvesting a plot costs no sk, unlike watering and animal work.
			if(tick >= DataChar.FC_THUHOACH.length){
				tick = 0;
				act = 8;
				isOtherAction = false;
				}
			f = DataChar.FC_THUHOACH[tick];
			fAction = DataChar.F_THUHOACH[(dir == -1)?0:dir][tick];

		}break;
		//-----------------------------------------------------
			
			
		case 12: {
			if(GameCanvas.gameTick % 2 == 0){
				tick++;
			}
			if(tick >= DataChar.FC_GIEOHAT_BONPHAN.length){
				tick = 0;
				sk--;
				act = 8;
				isOtherAction = false;
				}
			f = DataChar.FC_GIEOHAT_BONPHAN[tick];
			fAction = DataChar.F_GIEOHAT_BONPHAN[(dir == -1)?0:dir][tick];
		}break;
			
		case 13: {
			if(GameCanvas.gameTick % 2 == 0){
				tick++;
			}
			if(tick >= DataChar.FC_THUHOACH.length){
				tick = 0;
				sk--;
				act = 8;
				isOtherAction = false;
				}
			f = DataChar.FC_THUHOACH[tick];
			fAction = DataChar.F_THUHOACH[(dir == -1)?0:dir][tick];
		}break;
			
		case 14:{
			if(GameCanvas.gameTick % 2 == 0){
				tick++;
			}
			if(tick >= DataChar.FC_CHATCAY.length){
				tick = 0;
				act = 8;
				isOtherAction = false;
			}
			f = DataChar.FC_CHATCAY[tick];
			fAction = -1;

		}break;
		}
		}
		else {
			// Dropping the waypoint makes the route restart at 0 when work resumes.
			indexToado = -1;
			if (++time >=2000) {
				time = 0;
			}
			// time % 500 == 400 holds at 400, 900, 1400 and 1900, so a new random target is picked
			// up to four times per 2000-frame cycle, only after the previous walk has ended.
			if (isFNAction && time % 500==400) {
			setXY(Util.random(30,360), Util.random(312,696));	
			}
			switch (act) {
			case 8:
				if(GameCanvas.gameTick % 4 == 0){
					tick++;
				}
				if(tick >= DataChar.FC_DUNG.length){
					tick = 0;
				}
				f = DataChar.FC_DUNG[tick];
				break;
			case 9:{
			//move
				if(GameCanvas.gameTick % 3 == 0){
					tick++;
				}
				if(tick >= DataChar.FC_DI.length){
					
					tick = 0;
				}
				// Idle walking moves directly, without the isOtherAction check in translate.
				translateXY(3);
				f = DataChar.FC_DI[tick];
			}	
				break;
		}
		
	}
		} else {
			super.update();
		}
		
		// Every 200 frames while any problem holds, one status line is spoken, in priority order:
		// contract lapsed, unhealthy, isdoanVatNuoi false, bag full.
		if(isthoihan || !issuckhoe || !isdoanVatNuoi || isTuiDoDay) {
			timeChatOsin ++;
			if (timeChatOsin >=10000) {
				timeChatOsin = 0;
			}
			if (timeChatOsin % 200 == 0) {
				if(isthoihan)
				startChat(Res.testosin[2]);
				else if(!issuckhoe)
					startChat(Res.testosin[0]);
				else if(!isdoanVatNuoi)
					startChat(Res.testosin[1]);
				else if(isTuiDoDay)
					startChat(Res.testosin[3]);
			}
		}
		updateChat();
	}
	
	/**
	 * Steps up to speed pixels on each axis and snaps to the target when the remaining gap is
	 * within one more step, so the exact match in checkXY can succeed. Example: x 10 toward 4 at
	 * speed 3 becomes 7, and since 7 - 3 ≤ 4 it snaps to 4. A vertical move overrides the facing
	 * set by a horizontal one.
	 */
	public void translateXY(int speed){
		if (x != xTo || y != yTo) {
		if (x > xTo) {
			x -= speed;
			dir = 0;
			if (x-speed <= xTo) {
				x = xTo;
			}
		}else if (x < xTo) {
			x += speed;
			dir = -1;
			if (x+speed >= xTo) {
				x = xTo;
			}
		}
		if (y > yTo) {
			y -= speed;
			dir = 1;
			if (y-speed <= yTo) {
				y = yTo;
			}
		}else if (y < yTo) {
			y += speed;
			dir = 2;
			if (y+speed >= yTo) {
				y = yTo;
			}
		}
		
		}
		if (x == xTo && y == yTo) {
			isFNAction = true;
			act = 8;
		}
		
	}
	
	
	public void translate(){
		if (isOtherAction) return;
		translateXY(3);
		
	}
	
	/**
	 * Starting any walk clears isFNAction, so update picks no new task until translateXY arrives.
	 */
	public void setXY(int x, int y) { // xy của osin
		xTo = x;
		yTo = y;
		isFNAction = false;
		act = 9;
	}
	
	public void setToado(int index) {
		indexToado = index;
		isFNAction = false;
	}

	public void closeAction(){
		isOtherAction = true;
	}
	
	public boolean checkXY(int _x, int _y) {
		return _x == x && _y == y;
	}
	

	
	/**
	 * Past the last waypoint the route wraps to 0 and the worker keeps working only if
	 * isWorkingServer was set, consuming that flag; it then walks to a random x between 120 and
	 * 384 on the first waypoint's row.
	 */
	public void gotoPosition(int isIndexGoto) {
		indexToado = isIndexGoto;
		if (isIndexGoto > toadoCharOsin.length-1) {
			indexToado = 0;
			//tiếp tục công việc cho osin
			if(isWorkingServer) {
				isWorking = true;
				isWorkingServer = false;
			}else {
				isWorking = false;
			}
			//--------------------------------------------
			dir = 2;
			setXY(Util.random(120,384),toadoCharOsin[0][1]);
			return;
		}
		setXY(toadoCharOsin[isIndexGoto][0],toadoCharOsin[isIndexGoto][1]);
				
	}

	
	/**
	 * Sets dolisttask[i] to whether code i appears anywhere in sizetask; duplicates are harmless
	 * and codes outside 0 to 9 are ignored. Example: sizetask {0, 4} enables WATERING and
	 * FEED_CATTLE only. sizetask must be non-null.
	 */
	public void setCongViec() {
		for (byte i = 0; i < dolisttask.length; i++) {
			dolisttask[i] = false;
			byte j = 0;
			while (j < sizetask.length && sizetask[j] != i) {j++;}
			if (j < sizetask.length)
				dolisttask[i] = true;
		}
	}
	
	/**
	 * The menu is built only when the farm shown belongs to the logged-in user; renewing or ending
	 * the contract is offered only once it has lapsed.
	 */
	@Override
	public void perform() {
		List<Command> list = new ArrayList<Command>();
		if (GameScr.userIdFarm == Char.gI().userID) {
			list.add(new Command("Xem túi đồ", new IAction() {
				
				@Override
				public void perform() {
					GameScr.gI().ID = idOsin;
					GlobalService.gI().thaotacOsin(idOsin, (byte)10);
					GameCanvas.startWaitDlg();
				}
			}));list.add(new Command("Mặc đồ và cho ăn", new IAction() {
				
				@Override
				public void perform() {
					GameScr.gI().ID = idOsin;
					GlobalService.gI().thaotacOsin(idOsin, (byte)5);
					GameCanvas.startWaitDlg();
				}
			}));list.add(new Command("Giao việc", new IAction() {
				
				@Override
				public void perform() {
					GameScr.gI().ID = idOsin;
					GameScr.gI().loadScrCheckCongViecOsin();
				}
			}));
			if (isthoihan) {
				list.add(new Command("Gia hạn", new IAction() {
					
					@Override
					public void perform() {
						GlobalService.gI().thaotacOsin(idOsin, (byte)2);
						GameCanvas.startWaitDlg();
					}
				}));
				list.add(new Command("Hủy hợp đồng", new IAction() {
					
					@Override
					public void perform() {
						GlobalService.gI().thaotacOsin(idOsin, (byte)3);
						GameCanvas.startWaitDlg();
					}
				}));
			}
			GameCanvas.menu.startAt(list, 2);
		}
	}
	
	public void doTuoinuoc() {
		GlobalService.gI().farmActionOsin(GameScr.indexOdat, 1, -1,idOsin);
	}
	
	/**
	 * isConnect is a one-shot gate: the harvest request is sent and isConnect cleared, so update
	 * starts no further harvest until it is set true again.
	 */
	public void doThuhoach(){
		if (isConnect) {
			System.out.println("isConnect");
			isConnect = false;
			GlobalService.gI().farmActionOsin(GameScr.indexOdat, 4, -1,idOsin);
		}else {
			System.out.println("not isConnect");
		}
		
		}
	
	
	/**
	 * Ignores the dir argument and draws with the worker's own facing; the name goes 48 pixels
	 * above the given point except on the dress-and-feed screen.
	 */
	@Override
	public void paintChar(Graphics g, int __x, int __y, byte dir) {
		dir = this.dir;
		if(GameScr.SCR != GameScr.SCR_CHOANMACDOOSIN){
			BitmapFont.drawBoldFont(g, name,  __x, __y - 38 - 10, 0, 3);
		}
		super.paintChar(g, __x, __y, dir);
		
	}
	
}
