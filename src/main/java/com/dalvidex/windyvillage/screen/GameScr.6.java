package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Nguadua;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Tree;
import com.dalvidex.windyvillage.data.DataChar;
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
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {
	

	public static int xDefaultScr, yDefaultScr,wDefaultScr; //toa do cac popup
	public static int indexSelectScr;
	public static Vector vObj = new Vector();
	public static Vector vChar = new Vector(); 
	public  static int cmy ;
	public static int w;
	public static int h;
	public static Vector vTemp = null;
	public static int cmtoX, cmtoY, hh,hw;
	public static long openScrTime = 0;
	public static byte SCR = -1;
	public static byte indexOdat = -1;
	public static Obj objFocus = null;
	public static byte indexPhanScr;
	public static int timeDatCuoc = 0;
	public static Char truonglang = null;
	public Nguadua[] ngua;
	public String [] contentEvent;
	public TField[] tfCuoc;
	public boolean isSoluong;
	private int xCustomScr,yCustomScr,wCustomScr,hCustomScr;
	public void paintScrListKickwedding(Graphics g) {
		Paint.paintPopupScr(g, "Danh sách");
		if(vTemp == null) return;
		if(vTemp.size() == 0 ) return;
		g.setClip(xDefaultScr, yDefaultScr + 35, wDefaultScr, 180);
		// List rows are 30 px tall inside a 180 px clip and scroll by Scroll.cmy.
		g.translate(0, -Scroll.cmy);
		Paint.paintSelect(g, xDefaultScr + 12, yDefaultScr + 35 + indexSelectScr * 30, wDefaultScr - 24, 30);
		for (byte i = 0; i < vTemp.size(); i++) {
			int yy = yDefaultScr + 50 + i * 30;
			Char t = (Char) vTemp.elementAt(i);
			BitmapFont.drawNormalFont(g,t.name,xDefaultScr + 18, yy, 0,6);
             	BitmapFont.drawNormalFont(g, t.lv + "", xDefaultScr + (wDefaultScr >> 1), yy, 0,3);
		}
	}
	public void loadScrWedding(){
		if(Char.gI().userID == Char.gI().brideID || Char.gI().userID == Char.gI().groomID)
		{
			if (Char.gI().userID == Char.gI().brideID)
			 {
				Char.gI().leg = 41;
				Char.gI().body = 46;
				Char.gI().hair = 50;
				Char.gI().glasses = -1;
			 } else {
				Char.gI().leg = 42;
				Char.gI().body = 47;
				Char.gI().hair = 51;
				Char.gI().glasses = -1;
				}
		 if(Char.isAgreeMarry){
			// Stays " " when the partner is not in vChar, so the dialog then shows no name.
			String name = " ";
					for(int i=0;i< vChar.size();i++)
					{
						Char c = (Char) vChar.elementAt(i);
						if(Char.gI().userID == Char.gI().brideID && c.userID == Char.gI().groomID)
						{
							name = c.name + Res.bride;
							break;
						}
						if(Char.gI().userID == Char.gI().groomID && c.userID == Char.gI().brideID)
						{
							name = c.name + Res.groom;
							break;
						}
					}
					GameCanvas.startOKCancelDlg(Res.messwedding + name + Res.messwedding1 + Res.messwedding2, new Command((byte)1, new IAction() {
			         public void perform() {
			        	
			        	 GlobalService.gI().weddingAccept(true);
				          GameCanvas.endDlg();
			        }
			      }), new Command((byte)2, new IAction(){
			    	  public void perform(){
			    		  
			    		  // Declining clears the agreement flags and the heart animation before
			    		  // the positions are rechecked.
			    		  Char.isStartMarry= false;
			    		  GlobalService.gI().weddingAccept(false);
				          Char.isAgreeMarry = false;
				          Char.isFinishMarry = false;
				          indexfrmHeart = 0;
				         checkLocationBrideGroomWithHeart();
			    	  }
			      }));
			    }
			  }
		// The costumes are also applied to the bride and groom as seen by other clients when they
		// are on screen.
		Char bride = findChar(Char.gI().brideID);
		if(bride != null){
			bride.leg = 41;
			bride.body = 46;
			bride.hair = 50;
			bride.glasses = -1;
		}
		Char groom = findChar(Char.gI().groomID);
		if(groom != null){
			groom.leg = 42;
			groom.body = 47;
			groom.hair = 51;
			groom.glasses = -1;
		 }
	}


int xRing = 0;
public void updateWedding(){
if(!Char.isFinishMarry)
{
	if(GameCanvas.gameTick % 15 ==0)
	{
		if(Char.gI().acceptBrideID != -1 ||  Char.gI().acceptGroomID != -1)
		{
			// Together with the increment below this toggles the heart frame between 0 and 1 every
			// 15 ticks.
			if(indexfrmHeart > 0) indexfrmHeart = -1;
			indexfrmHeart++;
		}
	}
}
else{

	// The rings slide 3 px per update; with w = 320 and a 60 px ring they stop at xRing 180, after
	// 60 updates.
	if(xRing < w/2 + Res.imgRingright.getWidth()/3){
		xRing +=3;
	}
	else{
		// Once the rings meet, the wedding ends on the next tick that is a multiple of 60.
		if(GameCanvas.gameTick % 60 == 0)
		{
			endwedding();
			setCmdKetHon();
		}
	}
}
}
public void endwedding(){
	// An unfinished wedding is reported as declined; a finished one is announced by NPC 0 instead.
	if(!Char.isFinishMarry) GlobalService.gI().weddingAccept(false);
	else
	{
		Tilemap.mapNPC[0].startChat("Ta tuyên bố 2 con là vợ chồng");
	}
	// Every wedding flag and ID is reset here so the next ceremony starts from a clean state.
	Char.isAcceptBride = true;
	Char.isAcceptGroom = true;
	Char.isAgreeMarry = false;
	Char.isFinishMarry = false;
	Char.isStartMarry = false;
	Char.gI().brideID = -1;
	Char.gI().groomID = -1;
	Char.gI().acceptBrideID = -1;
	Char.gI().acceptGroomID = -1;
	xRing = 0;
	indexfrmHeart = 0;
	setCmdKetHon();
}
public byte indexfrmHeart=0;
public void paintEffectWedding(Graphics g){
// Wedding effects appear only on map 12 and only for the bride or groom.
if(Tilemap.mapID == 12 && (Char.gI().userID == Char.gI().brideID || Char.gI().userID == Char.gI().groomID))
 {
	if(!Char.isFinishMarry && Char.isAcceptBride && Char.isAcceptGroom )
	{
		if(Char.gI().acceptBrideID != -1) Res.frmHeartright.drawFrame(indexfrmHeart, w/2 - 10, h/2 - Res.frmHeartright.frameHeight/2, 0, 0, g);
		else  Res.frmHeartright.drawFrame(1, w/2 - 10, h/2 - Res.frmHeartright.frameHeight/2, 0, 0, g);
		if(Char.gI().acceptGroomID != -1) Res.frmHeartleft.drawFrame(indexfrmHeart, w/2 - Res.frmHeartleft.frameWidth + 10, h/2 - Res.frmHeartleft.frameHeight/2, 0, 0, g);
		else  Res.frmHeartleft.drawFrame(1, w/2 - Res.frmHeartleft.frameWidth + 10, h/2 - Res.frmHeartleft.frameHeight/2, 0, 0, g);
	}
	if(Char.isFinishMarry)
	{
		// The right ring enters from the right edge and the left ring from the left, both moving
		// by xRing until they meet near the centre.
		g.drawImage(Res.imgRingright,w  -xRing , h / 2 - Res.imgRingright.getHeight() / 2 ,0);
		g.drawImage(Res.imgRingleft,-Res.imgRingleft.getWidth() + xRing, h / 2 - Res.imgRingleft.getHeight() / 2 ,0);
	}
 }
}
	public static void paintObj(Graphics g) {
		if( Tilemap.mapTree == null || vObj == null || vChar == null ) return;
		Obj o = null;
		int objIndex = 0;
		int treeIndex = 0;
	// objects and trees are painted merged by their y
	while(objIndex < vObj.size() || treeIndex < Tilemap.mapTree.size()){
		if (objIndex < vObj.size()) o = (Obj) vObj.elementAt(objIndex);
			 else o = null;
		// Objects and trees are each assumed sorted by y; this merge paints lower y first so
		// nearer sprites overlap farther ones. On equal y the tree is painted first.
		if((o != null ) && (treeIndex >= Tilemap.mapTree.size() || o.y<((Tree) Tilemap.mapTree.elementAt(treeIndex)).y) )  {
			 // The index advances before the skip check so a hidden object cannot stall the loop.
			 objIndex = (short) (objIndex + 1);
			 // The && terms bind first: on map 5 other players are hidden except the local player
			 // and truonglang, while the noPaint test applies on every map.
			 if(Tilemap.mapID == 5 &&  o.typeObj == 1 && o != Char.gI() && o != truonglang || Util.noPaint(o.x, o.y)) continue;
			 o.paint(g);
	} 
	else if(treeIndex < Tilemap.mapTree.size()) {
		Tree t = (Tree) Tilemap.mapTree.elementAt(treeIndex);
		if(!Util.noPaint(t.x, t.y)) t.paint(g);
		treeIndex = (short) (treeIndex + 1);
	  }			
   }
	// On map 4 characters in act 11 are painted again after the merge so they end up above trees,
	// with the local player last and topmost.
	if(Tilemap.mapID == 4) {
		for (int i = vChar.size() - 1; i  >= 0 ; i--) {
		 Char c = (Char) vChar.elementAt(i);
		if(c.act == 11 && !Util.noPaint(c.x, c.y)) c.paint(g);
	  }
	if(Char.gI().act == 11) Char.gI().paint(g);
	 }
}
		void paintSelectOdat(Graphics g) {
			if(Tilemap.mapID == 0 || Tilemap.mapID == 6 || Tilemap.mapID == 7 || Tilemap.mapID == 9 || 
					Tilemap.mapID == 11|| Tilemap.mapID == 13) 
			 {
				if( Tilemap.dattrong == null ) return;
				// Paints the crop timer only for a selected plot that exists and has a crop.
				if(indexOdat >=0 && indexOdat < Tilemap.dattrong.length)  {
					if(!Util.noPaint(Tilemap.dattrong[indexOdat].x, Tilemap.dattrong[indexOdat].y) && Tilemap.dattrong[indexOdat].caytrong!= null) 
					Tilemap.dattrong[indexOdat].caytrong.paintTime(g, Tilemap.dattrong[indexOdat].x, Tilemap.dattrong[indexOdat].y);
				}}
		}

	private void paintFocus1(Graphics g) {
		if(objFocus == null) return;
		if(objFocus.typeObj == 2) {
			NPC n = (NPC) objFocus;
			// Only NPCs with leg == -1 get the focus marker.
			if( n.leg != -1) return;
			// Anchor 33 is HCENTER | BOTTOM, so the marker sits centred 5 px above the NPC's head
			// and bobs by 2 px.
			int y = GameCanvas.gameTick % 6 <= 2 ? 0 : 2;
			g.drawImage(Res.imgFocus1, objFocus.x, n.y - n.h - 5 - y, 33);
		}
		
	}

	public boolean debugSCR = true;

	
	void paintScr(Graphics g) {
		if (SCR == -1) {
			debugSCR = true;
			return;
		}
		// Logs the screen id once per opening; SCR = -1 re-arms the log.
		if (this.debugSCR) {
			Log.e("paint", "SCR = " + SCR);
			this.debugSCR = false;
		}

		// Ids without a case, such as 36 and 45, paint nothing.
		switch (SCR) {
			case 0:
				paintScrInforChar(g);
				break;
			case 1:
				paintScrHatgiong(g);
				break;
			case 2:
				paintScrShop(g);
				break;
			case 3:
				paintScrPhanbon(g);
				break;
			case 4:
				paintScrChatFull(g);
				break;
			case 5:
				paintScrFriend(g);
				break;
			case 6:
				paintScrMail(g);
				break;
			case 7:
				paintScrNhatky(g);
				break;
			case 8:
				paintScrKho(g);
				break;
			case 9:
				paintScrTop(g);
				break;
			case 10:
				paintScrLich(g);
				break;
			case 11:
				paintScrKhuvuc(g);
				break;
			case 12:
				paintScrGianhangTudo(g);
				break;
			case 13:
				paintScrMuahangTudo(g);
				break;
			case 14:
				paintScrTangqua(g);
				break;
			case 15:
				paintScrQuatang(g);
				break;
			case 16:
				paintScrQuest(g);
				break;
			case 17:
				paintScrOpenPocket(g);
				break;
			case 18:
				paintScrtopEvent(g);
				break;
			case 19:
				paintScrQuatangEvent(g);
				break;
			case 20:
				paintScrNauan(g);
				break;
			case 21:
				this.paintScrListCT(g, "C\u00f4ng th\u1ee9c m\u00f3n \u0103n");
				break;
			case 22:
				this.paintScrEpda(g);
				break;
			case 23:
				this.paintScrBoda(g);
				break;
			case 24:
				this.paintScrListCXG(g);
				break;
			case 25:
				this.paintScrSPCXG(g);
				break;
			case 26:
				this.paintScrInforVatnuoi(g);
				break;
			case 27:
				this.paintScrShowTimeCXG(g);
				break;
			case 28:
				this.paintScrInforFriend(g);
				break;
			case 29:
				this.paintScrAptrung(g);
				break;
			case 30:
				this.paintScrCa(g);
				break;
			case 31:
				this.paintScrThaca(g);
				break;
			case 32:
				this.paintScrNgocmattroi(g);
				break;
			case 33:
				this.paintScrNangcapdo(g);
				break;
			case 34:
				this.paintScrCTNangcapdo(g);
				break;
			case 35:
				this.paintScrQuayso(g);
				break;
			case 37:
				this.paintScrThucanDudo(g);
				break;
			case 38:
				this.paintScrOantuti(g);
				break;
			case 39:
				this.paintScrHuongdan(g);
				break;
			case 40:
				this.paintScrTaoFam(g);
				break;
			case 41:
				this.paintScrTimFam(g);
				break;
			case 42:
				this.paintScrThongbaoFam(g);
				break;
			case 43:
				this.paintScrQuanlyFam(g);
				break;
			case 44:
				this.paintScrKhoFam(g);
				break;
			case 46:
				this.paintScrDatCuoc(g);
				break;
			case 47:
				this.paintScrDuaNgua(g);
				break;
			case 48:
				this.paintScrDangKyThongTinGhepDoi(g);
				break;
				case 49:
				this.paintScrListdangkyghepdoi(g);
				break;
				case 50:
				this.paintScrThongTinCaNhanGhepDoi(g);
				break;
				case 51:
				this.paintScrListKickwedding(g);
				break;
				case 52:
				this.paintScrThongTinCapDoi(g);
				break;
				case 53:
				this.paintScrThongTinThueOsin(g);
				break;
				case 54:
				this.paintScrCheckCongViecOsin(g);
				break;
				case 55:
				this.paintScrChoAnMacDoOsin(g);
				break;
				case 56:
				this.paintScrKhoOsin(g);
				break;
				case 57: this.paintScrDecoFloor(g);
				break;
				case 58: this.paintScrkhoQuanAo(g);
				break;
				case 59:
				this.paintScrGapcha(g);
				break;
				case 60:
			 	this.paintScrGapchaInfor(g);
			 	break;
			 	case 61:
			 	this.paintScrDecoGarden(g);
			 	break;
		} 
	}
	 
	public void loadScrDuaNgua() {
		// Adds 30 random spectators to both vChar and vObj so they are updated and depth-sorted
		// with the rest of the scene.
		for (byte i = 0; i < 30; i++) {
			Char c = new Char();
			c.vMove = new Vector();
			c.userID = 0;
			c.name = "";
			c.nameFam = "";
			c.lv = (short) Util.random(1, 50);
			c.vDefault = 5;
			c.x = Util.random(1, 78) * 24 + Util.random(0, 24);
			c.y = Util.random(0, 10) + 120;
			c.leg = (short) Util.random(0, DataChar.gI(0).legID.length);
			c.body = (short) Util.random(0, DataChar.gI(0).bodyID.length);
			c.hair = (short) Util.random(0, DataChar.gI(0).partHair.length);
			c.glasses = (short) Util.random(-1, 50);
			c.checkData();
			c.gender = (byte) Util.random(0, 2);
			c.act = 8;
			c.cancau = -1;
			c.dir = (byte) Util.random(-1, 1);
			vChar.addElement(c);
			vObj.addElement(c);
		}
		// A running bet timer opens the betting screen directly; otherwise the race view starts
		// with no horse followed.
		if (timeDatCuoc != 0)
			loadScrDatCuoc();
		else setScrDuaNgua(-1);
		// The camera starts on horse 2, so ngua must hold at least 3 horses here.
		cmtoX = ngua[2].x - hw;
		cmtoY = ngua[2].y - hh;
	}

	
	
	public void setScrDuaNgua(int i) {
	
		isSoluong = false;
		SCR = 47;
		openScrTime = System.currentTimeMillis();
		center = null;
		left = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
				ngua = null;
				timeDatCuoc = 0;
				GlobalService.gI().sendCmd(-50, 4);
				GameCanvas.startWaitDlg();
			}

		});
		indexPhanScr = (byte)i;
		// Passing 2 also marks every horse as started.
		if(indexPhanScr == 2)
			for(byte j = 0;j< ngua.length;j++){
				ngua[j].isStart = true;
			}
		right = new Command((byte) 4, new IAction() {
			public void perform() {
				indexPhanScr ++;
				// Cycles the followed horse through 0..5 and wraps, which assumes six horses.
				if(indexPhanScr  >=6 ) indexPhanScr = 0;
			}

		});
	}

	public void updateKeyScrDuaNgua() {
		if(ngua != null)
		{
			// Once the result popup is shown, horses are no longer updated and this block does not
			// run again.
			if(isSoluong) return;
			byte k = 0;
			for(int j = 0;j< ngua.length;j++){
				ngua[j].update();
				if(ngua[j].x >= Nguadua.end) k++;
			}
			// With no horse followed, spectator chat and the finish check are skipped.
			if(indexPhanScr == -1) return;
			cmtoX = ngua[indexPhanScr].x - hw;
			cmtoY = ngua[indexPhanScr].y - hh;
			if(GameCanvas.gameTick %40== 0){
				int last = Util.random(10, 15);
				for (int i = vChar.size() -1; i >= 0 ; i--) {
					// Every 40 ticks spectators whose index is a multiple of a random 10..15 chat;
					// index 0 always does.
					if(i % last == 0 ){
						Char c = (Char) vChar.elementAt(i);
						c.startChat(Res.chatDuangua[Util.random(0, Res.chatDuangua.length)]);
					}
				}
			}
			// All horses are past Nguadua.end: the result popup replaces the commands, the left
			// one is removed and the right one becomes exit.
			if(k == ngua.length) {
				isSoluong = true;
				center = new Command((byte) 1, new IAction() {
					public void perform() {
						isSoluong = false;
						// Only slots 0..5 are filled, which is all the result popup reads.
						contentEvent = new String[7];
						for(byte i = 0;i<6;i++){
							contentEvent[i] = "0";
							tfCuoc[i].setText("0");
						}
						loadScrDatCuoc();
					}

				});
				left = null;
				right = new Command((byte) 3, new IAction() {
					public void perform() {
						doBackGameScr();
						ngua = null;
						timeDatCuoc = 0;
						GlobalService.gI().sendCmd(-50, 4);
						GameCanvas.startWaitDlg();
					}

				});
			}
		}
	}
	public void paintNgua(Graphics g){
		if(ngua == null) return;
		g.setColor(0);
		// Start line at x 72 and finish line at Nguadua.end, both spanning y 144 to 288.
		g.drawRect(72, 144, 1, 144);
		g.setColor(16131331);
		g.drawRect(Nguadua.end, 144, 1, 144);
		for(byte i = 0;i< ngua.length;i++){
			ngua[i].paint(g);
		}
		// The focus marker bobs 2 px on ticks where gameTick % 6 is above 2.
		if(indexPhanScr != -1 && indexPhanScr < ngua.length)
		g.drawImage(Res.imgFocus1, ngua[indexPhanScr].x, ngua[indexPhanScr].y - 35 - (GameCanvas.gameTick % 6 > 2 ? 2 : 0), 33);
	}
	public void paintScrDuaNgua(Graphics g) {
		if(isSoluong) {
			// Centres the 200 x 150 popup: x = hw - 100, y = hh - 75.
			int yy = hh - 75;
			int xx = hw - 100;
			xCustomScr = xx;
			yCustomScr = yy;
			wCustomScr = 200;
			hCustomScr = 150;
			Paint.paintDefaultPopup(g, xx, yy, 200, 150);
			yy += 10;
			g.drawImage(Res.imgTime, hw - 25, yy + 1, 0);
			// A negative timer is shown as empty text.
			BitmapFont.drawBoldFont(g, timeDatCuoc >= 0 ? timeDatCuoc + "" : "", hw, yy, 0, 17);
			yy += 25;
			for(byte i = 0;i< 4;i++)
			{
				BitmapFont.drawNormalFont(g, contentEvent[i], xx+10, yy, 0, 0);
			 yy  += 15;
			}
			yy += 5;
			BitmapFont.drawBoldFont(g, contentEvent[4], hw , yy, 0, 17);
			yy += 15;
			BitmapFont.drawBoldFont(g, contentEvent[5], hw , yy, 0, 17);
			}
			else
			{
				// Without the popup the custom area is the whole screen.
				xCustomScr = 0;
				yCustomScr = 0;
				wCustomScr = w;
				hCustomScr = h;
			}
		}
}
