package com.dalvidex.windyvillage.screen;
import com.dalvidex.windyvillage.Obj.Ca;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.Dongvat;
import com.dalvidex.windyvillage.Obj.Keodudo;
import com.dalvidex.windyvillage.Obj.Quest;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.miniGame.ChanCuaScr;
import com.dalvidex.windyvillage.miniGame.Game2048Scr;
import com.dalvidex.windyvillage.miniGame.PhaGach;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameScr extends Screen {
	public static Keodudo keo;
	public Vector vNongtrai = new Vector();
	public List<CmdNongtrai> vCmdNongtrai = new ArrayList<CmdNongtrai>();
	public static Vatnuoi[]vatnuois;
	public static byte indexOdat = -1,indexTypeTab = 0;
	public static byte[]nongcu = {-1,-1,-1,-1},cancau = {-1,-1,-1};
	public static boolean changeMap;
	
	public static int suckhoe = 10, maxSuckhoe = 10;
	public static Ca[]ca;
	int indexCmdNongtrai;
	public int ID;
	public static byte idCutScreen = 100;
	public static byte gio,phut,runtimeHoiphuc;
	public static byte timeHoiphucSK = 28;
	public static int userIdFarm;
	public static Vector vChar = new Vector();
	public static short timeRemainRefeshInMin;
	public static byte timeRefreshGDTD;
	
	public static boolean[] quest;
	public static int timeGift = -1;
	public static boolean lowGraphic = false;
	public static long startMinute = 0;
	
	CmdNongtrai cmdTuoinuoc,cmdBonphan;
	public static byte SCR = -1;
	public static boolean isNight;
	public Command cmdMenu,cmdFocus,cmdSudungdina;
	public static int timeDatCuoc = 0;
	public void setCmdKetHon() {
		// On map 12 only the bride or groom keep the menu. Everyone else gets a leave command that
		// also ends the weather effect.
		if (Tilemap.mapID == 12) {
			if (Char.gI().userID == Char.gI().brideID || Char.gI().userID == Char.gI().groomID) {
				left = cmdMenu;
			} else {
				left = new Command((byte) 7, new IAction() {
					
					@Override
					public void perform() {
						Effect.endThoitiet();
						fambackNongtrai();
					}
				});
			}
		}else {
			left = new Command((byte) 7, new IAction() {
				
				@Override
				public void perform() {
					fambackNongtrai();
				}
			});
		}
	}
	
	
		
/**
 * One game minute passes per 15000 ms of real time, so a game hour takes 15 real minutes and a
 * full day 6 real hours. Every counter below counts these game minutes.
 */
public static void updateRunTime() {
	if (System.currentTimeMillis()-startMinute>=15000L) {
		// The start is reset to now instead of advancing by 15000, so a long stall yields one
		// tick, not several catch-up ticks.
		startMinute = System.currentTimeMillis();
		phut++;
		if (phut==60) {
			 phut=0;
			 gio++;
			 if (gio==24) gio = 0;
			 // Day runs from 6:00 to 17:59. Images swap only on a change of isNight and only at
			 // the top of an hour, so a mid-hour load keeps the current look until the next hour.
			 if(gio<18&&gio>=6){
				  if(isNight&&!lowGraphic){
					   Res.imgTileMapPaint=Image.createImage(Res.imgTileMap);
					   Res.frameWater.imgFrame=Image.createImage(Res.imgWater);
					   Res.frameDattrongtrot.imgFrame=Image.createImage(Res.imgDat);
					   }
					
					  isNight=false;
					  if(Res.imgBongden!=null){
					   Res.imgBongden=null;
					   }
					}else{
					 if (!lowGraphic) {
					 if (!isNight) {
					 // If the grayscale conversion throws, the day images stay in place while
					 // isNight still becomes true.
					 try {
						Res.imgTileMapPaint= Util.getGrayScaleImage(Res.imgTileMap);
						 Res.frameWater.imgFrame = Util.getGrayScaleImage(Res.imgWater);
						 Res.frameDattrongtrot.imgFrame = Util.getGrayScaleImage(Res.imgDat);
					} catch (Exception e) {
					}
					 }						
					  if(Res.imgBongden==null){
					   Res.imgBongden=Res.main.getImg("den");
					   }
					 }
					  isNight=true;
						}
			 if (gio==12&&ca!=null&&ca.length>0) {
				Ca.doi = true;
			}
		}

		 if(suckhoe<maxSuckhoe){
			 runtimeHoiphuc++;
			   // With timeHoiphucSK at 28, one health point returns every 28 game minutes, which
			   // is 7 real minutes.
			   if(runtimeHoiphuc>=timeHoiphucSK){
			    suckhoe++;
			    runtimeHoiphuc=0;
			   }
			  }
		 if (timeRefreshGDTD>0) {
			 timeRefreshGDTD--;
			 // The shop refresh fires only if screen 13 is showing when the count hits zero.
			 // Otherwise that refresh is skipped.
			 if (timeRefreshGDTD==0&&GameScr.SCR==13) {
				GlobalService.gI().getDataShopTudo(true);
				GameCanvas.startWaitDlg();
			}
		}
		  if (timeRemainRefeshInMin>0) {
			 timeRemainRefeshInMin--;
		}
		  if (timeGift>0) {
			 timeGift--;
			 // This fires once when the count passes 1 to 0. A value of -1 or 0 never sends.
			 if (timeGift==0) {
				 GlobalService.gI().sendCmd(-11, 25);
			}
		}
		  if(timeDatCuoc>0){
			   timeDatCuoc--;
			   if(timeDatCuoc==0){
				   GameScr.gI().setScrDuaNgua(-1);
				   }
				  }		
		  if (GameCanvas.currentScreen==ChanCuaScr.gI()&&ChanCuaScr.gI().timeLive>0) {
				ChanCuaScr.gI().timeLive--;
				  if (ChanCuaScr.gI().timeLive==0&&ChanCuaScr.gI().live<ChanCuaScr.gI().maxLive) {
					ChanCuaScr.gI().live++;
					// The countdown restarts only while lives stay below the maximum. Otherwise it
					// rests at 0 and the outer check stops ticking. Timers pause when their
					// minigame is not the current screen.
					if (ChanCuaScr.gI().live<ChanCuaScr.gI().maxLive) ChanCuaScr.gI().timeLive = ChanCuaScr.gI().timeLiveMax;
				}
		}
		  if (GameCanvas.currentScreen==Game2048Scr.gI()&&Game2048Scr.gI().timeLive>0) {
				Game2048Scr.gI().timeLive--;
				  if (Game2048Scr.gI().timeLive==0&&Game2048Scr.gI().live<Game2048Scr.gI().maxLive) {
					Game2048Scr.gI().live++;
					if (Game2048Scr.gI().live<Game2048Scr.gI().maxLive) Game2048Scr.gI().timeLive = Game2048Scr.gI().timeLiveMax;
				}
		}
		  if (GameCanvas.currentScreen==PhaGach.gI()&&PhaGach.gI().timeLive>0) {
				PhaGach.gI().timeLive--;
				  if (PhaGach.gI().timeLive==0&&PhaGach.gI().live<PhaGach.gI().maxLive) {
					PhaGach.gI().live++;
					if (PhaGach.gI().live<PhaGach.gI().maxLive) PhaGach.gI().timeLive = PhaGach.gI().timeLiveMax;
				}
		}
		updatedvDoi();
		if(SCR == 16 &&GameScr.gI().vNongtrai!=null){
			for(byte i=0;i<GameScr.gI().vNongtrai.size();i++){
				Quest q = ((Quest)GameScr.gI().vNongtrai.elementAt(i));
				if(q.time>-1){
					q.time--;
					// A quest time of -1 means no countdown. The soft keys are rebuilt only for
					// the quest whose tab is selected.
					if(q.time==-1&&indexTypeTab == i){
						GameScr.gI().setCmdQuest();
						}
					}
				}
			}
		if (Tilemap.xehang!=null) Tilemap.xehang.updateTimeXeHang();
		// Entity updates pause during a map change or a waiting dialog, but the clock and counters
		// above still advance.
		if (!changeMap&&!GameCanvas.msgdlg.isWaiting) {
		if (keo!=null) {
			
			keo.update();
		}
		if (vatnuois!=null)
			for(int i=vatnuois.length-1;i>=0;i--)
				if(vatnuois[i]!=null)vatnuois[i].updateRunTime();
			Vatnuoi.updateRunTimeAptrung();
		}
		}
	}
	public static void updatedvDoi() {
		if (Char.gI().dvDitheo!=null) {
			Char.gI().dvDitheo.updateTimeDoi();
			Char.gI().dvDitheo.updateTimeDao();
		}
		if (Char.gI().vDvNha!=null) {
			for (int i = Char.gI().vDvNha.size()-1; i>=0; i--) {
				((Dongvat)Char.gI().vDvNha.elementAt(i)).updateTimeDoi();
			}
		}
	}
	/**
	 * Characters whose act is 20 are skipped. The result is null when no other character matches.
	 */
	public static Char findChar(int userID){
		if(userID ==Char.gI().userID){
			return Char.gI();
		}else {
			for(byte i=0;i<vChar.size();i++){
				if(((Char)vChar.elementAt(i)).act!=20&&((Char)vChar.elementAt(i)).userID ==userID)
					return (Char)vChar.elementAt(i);
				}
			return null;
		}
	}
	
	public void testCmdNongtrai() {
		// The selection and list are reset before the map check, so maps without farm actions end
		// with no plot selected and no stale commands.
		indexOdat = -1;
		vCmdNongtrai.clear();
		if (Tilemap.mapID!=0&&Tilemap.mapID!=6&&Tilemap.mapID!=7&&Tilemap.mapID!=9&&Tilemap.mapID!=11&&Tilemap.mapID!=12&&Tilemap.mapID!=13) return;
		if(idCutScreen==100){
			if(Tilemap.mapID==7||Tilemap.mapID==8||Tilemap.mapID==9||Tilemap.mapID==11||Tilemap.mapID==12){
				setCmdKetHon();
 			}else {
 				if(userIdFarm==Char.gI().userID)
					left = cmdMenu;
				else left = new Command((byte) 7, new IAction() {
					@Override
					public void perform() {
						doGoHome();
					}
				});
			}
			if(Tilemap.mapID==13)
				right = cmdSudungdina;
			else if (Tilemap.mapID!=12)right = cmdFocus;
		}else{
			// Any idCutScreen other than 100 removes both soft keys.
			left =null;
			right = null;
		}
		
		System.gc();		
		// The probe point lies 12 pixels ahead of the character: -1 faces +x, 0 faces -x, 1 faces
		// -y, 2 faces +y.
		switch (Char.gI().dir) {
		case -1:
			if(Tilemap.tileAt(Char.gI().x + 12, Char.gI().y) == 29)
				setCmdTrongtrot(timOdat(Char.gI().x + 12, Char.gI().y));
			break;
		case 0:
			if(Tilemap.tileAt(Char.gI().x - 12, Char.gI().y) == 29)
				setCmdTrongtrot(timOdat(Char.gI().x - 12, Char.gI().y));
			break;
		case 1:
			if(Tilemap.tileAt(Char.gI().x, Char.gI().y-12) == 29)
				setCmdTrongtrot(timOdat(Char.gI().x, Char.gI().y-12));
			break;
		case 2:
			if(Tilemap.tileAt(Char.gI().x, Char.gI().y + 12) == 29)
				setCmdTrongtrot(timOdat(Char.gI().x, Char.gI().y + 12));
			break;
		}
	}
	public Dattrongtrot timOdat(int x,int y){
		int dtLenght = Tilemap.dattrong.length;
		int dx = Tilemap.tileOfPixel(x);
		int dy = Tilemap.tileOfPixel(y);
		for(byte i=0;i<dtLenght;i++){
			if(dx ==Tilemap.dattrong[i].x&&dy==Tilemap.dattrong[i].y){
				// A plot with indexAnqua set forwards to that plot's entry, so every tile of a
				// shared plot resolves to one index. On no match indexOdat is left as the caller
				// set it.
				if (Tilemap.dattrong[i].indexAnqua!=-1) {
					indexOdat = Tilemap.dattrong[i].indexAnqua;
					return Tilemap.dattrong[indexOdat]; 
				}
				indexOdat = i;
				return Tilemap.dattrong[i];
			}
		}
		return null;
	}
	public void setCmdTrongtrotFriend(Dattrongtrot dt){
		  indexCmdNongtrai = 0;
		  if(dt==null)return;
		// Only type 1 plots offer actions to a visitor. The commands are appended to the list the
		// caller already cleared.
		if (dt.type == 1) {
			if (dt.datkho) {
				vCmdNongtrai.add(cmdTuoinuoc);
				if(dt.caytrong.id>-1&&dt.caytrong.status!=4&&!dt.caytrong.bonphan)
					vCmdNongtrai.add(cmdBonphan);
				}
			else{ 
				if (dt.caytrong.id>-1&&dt.caytrong.status!=4&&!dt.caytrong.bonphan) vCmdNongtrai.add(cmdBonphan);
			}
		}
		setLeftRightCmdNongtrai();
	}
	public void setCmdVatnuoiFriend(final Vatnuoi vatnuoi){
		  if (vatnuoi.bibenh) {
			  vCmdNongtrai.add(new CmdNongtrai((byte) 8, new IAction() {
					
					@Override
					public void perform() {
						Char.gI().setAct((byte) 12);
						GlobalService.gI().vatnuoi(10, vatnuoi.index,vatnuoi.typeVN);
						GameCanvas.startWaitDlg();
					}
				}));
		}
		if(vatnuoi.tinhtrang==1){
			  vCmdNongtrai.add(new CmdNongtrai((byte) 9, new IAction() {
					
					@Override
					public void perform() {
						Char.gI().setAct((byte) 12);
						GlobalService.gI().vatnuoi(11, vatnuoi.index,vatnuoi.typeVN);
					}
				}));
		}
		 if(vatnuoi.typeVN==0)
		  vCmdNongtrai.add(new CmdNongtrai((byte) 10, new IAction() {
				
				@Override
				public void perform() {
					if (nongcu[2]!=-1)
						Char.gI().setAct((byte) 13);
					GlobalService.gI().vatnuoi(13, vatnuoi.index,vatnuoi.typeVN);
				}
			}));
			else vCmdNongtrai.add(new CmdNongtrai((byte) 11, new IAction() {
				
				@Override
				public void perform() {
					if(nongcu[3]!=-1){
						Char.gI().startChat(Res.chatVatnuoi[Util.random(0, Res.chatVatnuoi.length)]);
					}
					GlobalService.gI().vatnuoi(13, vatnuoi.index,vatnuoi.typeVN);
				}
			}));
		setLeftRightCmdNongtrai();
	}
	public void setcmdCancau(){
		indexCmdNongtrai = 0;
		// A new list replaces the old one. The actions read the field when run, so they clear
		// whichever list is current.
		vCmdNongtrai = new ArrayList<CmdNongtrai>();
		// A rod slot of -1 means empty. Slot 0 only restores the soft keys, while slots 1 and 2
		// send cauca and record which rod is in use.
		if(cancau[0]!=-1)
			vCmdNongtrai.add(new CmdNongtrai((byte) 16, new IAction() {
				@Override
				public void perform() {
					vCmdNongtrai.clear();
					left = cmdMenu;
					right = cmdFocus;
				}
			}));
		if(cancau[1]!=-1)
			vCmdNongtrai.add(new CmdNongtrai((byte) 17, new IAction() {
				@Override
				public void perform() {
					GlobalService.gI().cauca(0, cancau[1]);
					Char.gI().cancau =1;
					vCmdNongtrai.clear();
					left = cmdMenu;
					right = cmdFocus;
				}
			}));
		if(cancau[2]!=-1)
			vCmdNongtrai.add(new CmdNongtrai((byte) 18, new IAction() {
				@Override
				public void perform() {
					GlobalService.gI().cauca(0, cancau[2]);
					Char.gI().cancau =2;
					vCmdNongtrai.clear();
					left = cmdMenu;
					right = cmdFocus;
				}
			}));
		setLeftRightCmdNongtrai();
	}
	public void setCmdVatnuoi(final Vatnuoi vatnuoi){
		indexCmdNongtrai = 0;
		vCmdNongtrai = new ArrayList<CmdNongtrai>();
		// ID -1 leaves an empty list and returns before the soft keys are set, so they keep their
		// previous commands.
		if (vatnuoi.ID==-1) {
			return;
		}
		if(Tilemap.mapID==0&&userIdFarm!=Char.gI().userID){
			setCmdVatnuoiFriend(vatnuoi);
			return;
		}
		// Sick, then tinhtrang 1, then tuoi 3: at most one of these three is offered, in that
		// priority.
		if (vatnuoi.bibenh) {
			  vCmdNongtrai.add(new CmdNongtrai((byte) 8, new IAction() {
					
					@Override
					public void perform() {
						Char.gI().setAct((byte) 12);
						GlobalService.gI().vatnuoi(10, vatnuoi.index,vatnuoi.typeVN);
						GameCanvas.startWaitDlg();
					}
				}));
		}else
		if(vatnuoi.tinhtrang==1){
			vCmdNongtrai.add(new CmdNongtrai((byte) 9, new IAction() {
				@Override
				public void perform() {
					Char.gI().setAct((byte) 12);
					GlobalService.gI().vatnuoi(11, vatnuoi.index,vatnuoi.typeVN);
					GameCanvas.startWaitDlg();
				}
			}));
		}else if(vatnuoi.tuoi==3){
			vCmdNongtrai.add(new CmdNongtrai((byte) 4, new IAction() {
				@Override
				public void perform() {
					Char.gI().setAct((byte) 13);
					GlobalService.gI().vatnuoi(12, vatnuoi.index,vatnuoi.typeVN);
					GameCanvas.startWaitDlg();
				}
			}));
		}
		if(vatnuoi.typeVN==0){
			vCmdNongtrai.add(new CmdNongtrai((byte) 10, new IAction() {
				@Override
				public void perform() {
					if (nongcu[2]!=-1)
						Char.gI().setAct((byte) 13);
					GlobalService.gI().vatnuoi(13, vatnuoi.index,vatnuoi.typeVN);
				}
			}));
			// A size of 1 means only the feed command is present, so this appears only when no
			// status command was added.
			if (vatnuoi.tuoi == 1 && vCmdNongtrai.size() == 1) {
				vCmdNongtrai.add(new CmdNongtrai((byte) 13, new IAction() {
					@Override
					public void perform() {
						GlobalService.gI().vatnuoi(15, vatnuoi.index,vatnuoi.typeVN);
						GameCanvas.startWaitDlg();
					}
				}));
			}
		}else vCmdNongtrai.add(new CmdNongtrai((byte) 11, new IAction() {
			@Override
			public void perform() {
				if(nongcu[3]!=-1)
					Char.gI().startChat(Res.chatVatnuoi[Util.random(0, Res.chatVatnuoi.length)]);
				GlobalService.gI().vatnuoi(13, vatnuoi.index,vatnuoi.typeVN);
			}
		}));
		if(!vatnuoi.bibenh&&vatnuoi.tinhtrang!=1&&(vatnuoi.tuoi==0||vatnuoi.tuoi==1||vatnuoi.tuoi==2))
			vCmdNongtrai.add(new CmdNongtrai((byte) 15, new IAction() {
				@Override
				public void perform() {
				GlobalService.gI().thuhoachDinaVatnuoi(vatnuoi.typeVN, vatnuoi.index);
				GameCanvas.startWaitDlg();
				}
			}));
		vCmdNongtrai.add(new CmdNongtrai((byte) 12, new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().vatnuoi(14, vatnuoi.index,vatnuoi.typeVN);
			}
		}));
		vCmdNongtrai.add(new CmdNongtrai((byte) 14, new IAction() {
			@Override
			public void perform() {
				GameCanvas.endDlg();
				GlobalService.gI().vatnuoi(17, vatnuoi.index,vatnuoi.typeVN);
				GameCanvas.startWaitDlg();
			}
		}));
		setLeftRightCmdNongtrai();
	}
	public boolean testPhacay(){
		// On maps 0, 6 and 11 this always allows the action. Elsewhere it depends on chucvuFam
		// being 2.
		if(Tilemap.mapID==0||Tilemap.mapID==6||Tilemap.mapID==11)
			return true;
		 return (Char.gI().chucvuFam == 2);
	}
}
