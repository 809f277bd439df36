package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.InforChar;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IActionWithParam;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {

	public static int					hh;
	public static int					hw;
	public static byte					ngay	= 1;
	public static byte					mua, thu, gio, phut;
	public static byte					sucgio	= 1;
	public static int					EXP		= 10;
	public static int					maxEXP	= 10;
	public static int[]					money	= new int[2];
	public static int					suckhoe	= 10;
	public static int					maxSuckhoe	= 10;
	public static InforChar			inforChar;
	public static Items					item;
	public static Quanao					domac[];
	private int							hCustomScr;
	private int							wCustomScr;
	public static int					xDefaultScr;
	public static int					yDefaultScr;
	public static int					wDefaultScr;
	public static int					hDefaultScr;
	private int							xCustomScr;
	public static int 					indexSelectScr;
	private int							yCustomScr;
	public static int					cmtoX;
	public static int					cmtoY;
	public static int					cmx;
	public static int					cmxLim;
	public static int					cmyLim;
	public static int					cmvx;
	public static int					cmvy;
	public static int					cmy;
	public static int					w;
	public static int					h;
	public static int					pointLove;
	public static byte					idRing	= -1;
	public static byte					runtimeHoiphuc;
	public static byte					timeHoiphucSK = 28;
	public static int					gssx, gssxe, gssw, gssh, gssy, gssye;
	public List<CmdNongtrai>			vCmdNongtrai = new ArrayList<CmdNongtrai>();
	int tick = 0;
	// cmnd
	public Command						cmdMenu, cmdFocus;
	public static byte					indexTabChat;
	public TField						tfChat;
	public static boolean				isChat;
	public static byte					showMail	= -1;
	public static Obj					objFocus	= null;

	public static byte[]				cancau		= new byte[] { -1, -1, -1 };
	public static boolean				isCaChar	= true;

	void paintScrInforFriend(Graphics g) {
		byte i = 0;
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr/2 + 35;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr,hCustomScr);
		BitmapFont.drawBoldFont(g, inforChar.char1.name,hw, yDefaultScr + 5,0, 17);
		// --------------ve chu----------------
		int xVeChu = xDefaultScr + 85;
		int yVeChu = yDefaultScr + 65;
		if (inforChar == null) {
			return;
		}
   // char1 
		inforChar.char1.paintChar(g, xVeChu,yVeChu,(byte)0);

		if (inforChar.domac != null) {
			for (i = 0; i < inforChar.domac.length; i++) {
				if (inforChar.domac[i] == null) {
					continue;
				}
				inforChar.domac[i].paint(g);
				// indexSelectScr values from 0 to domac.length-1 select a domac slot, and 4
				// selects the item.
				if (indexSelectScr== i) {
					if(indexSelectScr <= inforChar.domac.length-1){
					Paint.paintSelectDraw(g, inforChar.domac[i].x,
							inforChar.domac[i].y, inforChar.domac[i].w,
							inforChar.domac[i].h);
					}
					
				}
			}
			if(indexSelectScr <= inforChar.domac.length-1){
				inforChar.domac[indexSelectScr].paintInfor(g, xDefaultScr+20, yDefaultScr + 78);
			}
			
		}
		if (inforChar.item != null) {
			inforChar.item.paint(g);
			if (indexSelectScr == 4) {
				Paint.paintSelectDraw(g, inforChar.item.x,inforChar.item.y, inforChar.item.w,inforChar.item.h);
				inforChar.item.paintInfor(g, xDefaultScr+20, yDefaultScr + 78);
			}
		}
		int yVeWord = yDefaultScr + 20;
		int xVechu = xDefaultScr + 110;
		BitmapFont.drawNormalFont(g, Res.capdo + ": " + inforChar.char1.lv,xVechu,
				yVeWord, 0, 0);
		yVeWord += 13;
		BitmapFont.drawNormalFont(g, Res.gender + ": "+Res.valueGender[inforChar.char1.gender],
				xVechu, yVeWord, 0, 0);
		if (idRing != -1) {
			yVeWord += 13;
			g.drawImage(Res.imgIconTim,xVechu, yVeWord+5,0);
			BitmapFont.drawNormalFont(g, ": "+pointLove, xVechu + Res.imgIconTim.getWidth()+5, yVeWord, 0,
					0);
			// Shifts the ring left of the centered name. For example, a 5-letter name gives
			// (5+1)*7/2 = 21, so the ring is drawn at hw-24.
			Res.frameRing.drawFrame(idRing, hw- (inforChar.char1.name.length()+1)*7/2-3,
					yDefaultScr + 5, 0, 17, g);
		}
	}
	void paintInforShow(Graphics g) {
		Paint.paintPopup(g, 8, 8, 40, 9,749220, 16449279, 4);
		g.setColor(0);
		g.fillRect(9, 10, 38, 5);
		// maxSuckhoe must be nonzero. For example, 5 of 10 health fills 19 of the 38 px bar.
		int wSuckhoe = suckhoe *38/maxSuckhoe;
		g.setColor(908281);
		g.fillRect(9, 10, wSuckhoe, 5);
		g.drawImage(Res.imgHeart, 8, 16,33);
		Paint.paintPopup(g, 49, 8, 13, 9,749220, 16449279, 4);
		g.setColor(0);
		g.fillRect(50, 10, 11, 5);
		 // The regeneration countdown is shown only while health is below its maximum.
		 if(suckhoe <maxSuckhoe)
		BitmapFont.drawFontSmall(g, ""+(timeHoiphucSK-runtimeHoiphuc),55,9, 2);
		// exp
		Paint.paintPopup(g, 8, 16, 54, 6,12081220, 16449279, 4);
		// maxEXP must be nonzero. For example, 3 of 10 gives 15 of 52 px.
		int wExp = (EXP *52/maxEXP);
		g.setColor(0);
		g.fillRect(9, 18, 52, 2);
		g.setColor(16187136);
		g.fillRect(9, 18, wExp, 2);
		// ve theo mua
		Res.frameSeason.drawFrame(mua, 65, 14, 0, 6, g);
		BitmapFont.drawFontChar(g, ngay+"", 82,6, 0);
		//ve phan clock
		BitmapFont.drawFontChar(g, gio+":"+phut +"  "+(thu == 1 ? "CN":"T"+thu),10,23, 0);
		//sucgio
		g.drawImage(Res.imgIconCoixaygio, 66, 23,0);
		BitmapFont.drawFontChar(g,sucgio+"",80,23, 0);
		//do he
		if(Res.imgDohethan !=null && GameCanvas.gameTick%10 >4){
			g.drawImage(Res.imgDohethan,95,23,17);
		}
		Paint.paintTimeGift(g, hw, 28);

		// tien va ngoc
		Res.frameMoney.drawFrame(0, w - 5, 15,0,10, g);
		BitmapFont.drawFontNumber(g, money[0] + "", 1,w - 17, 10, 1);
		Res.frameMoney.drawFrame(1, w - 5, 30,  0, 10, g);
		BitmapFont.drawFontNumber(g, money[1] + "", 0,w - 17, 25, 1);
		// level
		BitmapFont.drawFontNPC(g, "Lv " + Char.gI().lv, w - 10, 37,1);

		//chat
		if (Res.imgChat != null && GameCanvas.gameTick%10 >4) {
			g.drawImage(Res.imgChat, 10, 49, 6);
		}
		//quest
		if (Res.imgQuest != null && GameCanvas.gameTick%10 >4) {
			g.drawImage(Res.imgQuest, 40, 49, 6);
		}
		// A showMail of 2 satisfies both checks, so both mail frames are drawn.
		if((showMail ==0 || showMail ==2) && GameCanvas.gameTick%10 >4){
			// thu chua doc
			Res.frmMail.drawFrame(0, w - 5, 49,0, 10, g);
			
		}
		if((showMail >=1 )&& GameCanvas.gameTick%10 >4){
			// thu chua doc
			Res.frmMail.drawFrame(1, w - 24, 49,0, 10, g);
			
		}
	}

	/**
	 * Centers the camera on a pixel point and snaps there at once, with no easing. The visible
	 * tile range is counted in 24-pixel tiles.
	 */
	public static void loadCamera(int cmtX, int cmtY) {
		// Two spare tiles, plus one more when the width is not a multiple of 24. For example,
		// w=240 gives 12 and w=250 gives 13. The height gets no extra tile.
		gssw = (w / 24) + 2;
		gssh = (h / 24) + 2;
		if (w % 24 != 0) {
			gssw++;
		}
		cmxLim = Tilemap.w - GameScr.w;
		cmyLim = Tilemap.h - h;
		cmtoX = cmtX - hw;
		cmx = cmtoX;
		cmtoY = cmtY - hh;
		cmy = cmtoY;
		if (cmx < 0) {
			cmx = 0;
		}
		// This upper clamp runs after the lower one, so if the map is smaller than the screen,
		// cmxLim wins even when it is below zero.
		if (cmx > cmxLim) {
			cmx = cmxLim;
		}
		if (cmy < 0) {
			cmy = 0;
		}
		if (cmy > cmyLim) {
			cmy = cmyLim;
		}
		gssx = (cmx / 24);
		// gssxe and gssye are exclusive ends, cut to the map size in tiles.
		gssxe =(gssx  + gssw);
		if (gssx < 0) {
			gssx = 0;
		}
		if (gssxe > Tilemap.tmw) {
			gssxe = Tilemap.tmw;
		}
		gssy = (cmy / 24);
		gssye = (gssy + gssh);
		if (gssy < 0) {
			gssy = 0;
		}
		if (gssye > Tilemap.tmh) {
			gssye = Tilemap.tmh;
		}

	}
	public static int			cmdx, cmdy;

	/**
	 * Eases the camera toward (cmtoX, cmtoY) in 1/16-pixel fixed point, moving a quarter of the
	 * remaining distance per call. For a gap of 40 px, cmvx is 160, so cmx moves 10 px with no
	 * remainder. For a gap of 3 px, cmvx is 12, which stays in cmdx until it adds up to 16.
	 */
	public void updateCamera() {
		if (cmx != cmtoX || cmy != cmtoY) {
			cmvx = (cmtoX - cmx) << 2;
			cmvy = (cmtoY - cmy) << 2;
			cmdx += cmvx;
			// The arithmetic shift floors and the mask keeps the leftover 0..15, so small steps in
			// either direction are carried to the next frame instead of being lost.
			cmx += cmdx >> 4;
			cmdx &= 0xF;
			cmdy += cmvy;
			cmy += cmdy >> 4;
			cmdy &= 0xF;
			if (cmx < 0) {
				cmx = 0;
			}
			if (cmx > cmxLim) {
				cmx = cmxLim;
			}
			if (cmy < 0) {
				cmy = 0;
			}
			if (cmy > cmyLim) {
				cmy = cmyLim;
			}
		}
		// The visible tile range is recomputed every call, even when the camera is still, so it
		// follows any change to cmx or cmy made elsewhere.
		gssx = (cmx / 24);
		gssxe = ((gssx  + gssw));
		if (gssx < 0) {
			gssx = 0;
		}
		if (gssxe > Tilemap.tmw) {
			gssxe = Tilemap.tmw;
		}
		gssy = (cmy / 24);
		gssye = (gssy + gssh);
		if (gssy < 0) {
			gssy = 0;
		}
		if (gssye > Tilemap.tmh) {
			gssye = Tilemap.tmh;
		}
	}

	/**
	 * Per-frame key handling. When isCaChar is false, all keys go to objFocus. Chat mode consumes
	 * keys before any movement.
	 */
	void updateKeyChar(){
		if (!isCaChar) {
			if (objFocus != null) {
				objFocus.updateKey();
			}
			return;
		}
		if (isChat) {
			if (GameCanvas.isPointer) {
				for (byte i = 0; i < Res.chat.length; i++) {
					// This hit box must match the tab rectangles drawn in paintChat (53 px apart,
					// 51x25).
					if (GameCanvas.isPointerReleasedCmd(i * 53, h
							- 80 - 10, 51, 25)) {
						indexTabChat = i;
						// Tab 1 uses Res.phichat as its placeholder text; every other tab shows
						// none.
						if (indexTabChat == 1) {
							tfChat.textDefault = Res.phichat;
						} else {
							tfChat.textDefault = Res.empty;
						}
						break;
					}
				}
			}
			if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				indexTabChat--;
				if (indexTabChat < 0) {
					indexTabChat = (byte) (Res.chat.length - 1);
				}
				if (indexTabChat == 1) {
					tfChat.textDefault = Res.phichat;
				} else {
					tfChat.textDefault = Res.empty;
				}
			} else if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				indexTabChat++;
				if (indexTabChat >= Res.chat.length) {
					indexTabChat = 0;
				}
				if (indexTabChat == 1) {
					tfChat.textDefault = Res.phichat;
				} else {
					tfChat.textDefault = Res.empty;
				}
			}
			if(tfChat != null){
				tfChat.update();
			}
			return;
		}
		if(Char.gI().act == 11){
			if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
				GameCanvas.keyPressed[GameCanvas.FIRE] = false;
				if(objFocus != null){
					objFocus.perform();
				}
			}
		}
		// A cancau other than -1 means the character is fishing.
		if (Char.gI().cancau != -1) {
			// dang cau ca
			if (!isChat) {
				if(!GameCanvas.keyPressed[19]){
					for(byte i = 1 ; i < 10 ;i++){
						if(GameCanvas.keyPressed[i]){
							// neu bam 1 so thi me cho chat
							loadChat();
							// i+48 turns digit key i into its character code, '1' to '9', so the
							// typed digit starts the message.
							tfChat.keyPressed(i+48);
							GameCanvas.clearKeyPressed();
							break;
						}
					}
				}else{
					GameCanvas.keyPressed[19] = false;
					loadChat();
					GameCanvas.clearKeyPressed();
				}
			}
			if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				// Leaving fishing resets cancau, returns to act 8, tells the server, and restores
				// the soft keys.
				Char.gI().cancau = -1;
				Char.gI().act = 8;
				Char.gI().x = Tilemap.tileOfPixel(Char.gI().x) - 12;
				GlobalService.gI().loadUserMove();
				GlobalService.gI().cauca(4, -1);
				left = cmdMenu;
				right = cmdFocus;
				center = null;
			} else if (!isChat && GameCanvas.keyPressed[GameCanvas.SAO]) {
				GameCanvas.keyPressed[GameCanvas.SAO] = false;
				loadScrInforChar();
			} else if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
				GameCanvas.keyPressed[GameCanvas.FIRE] = false;
				if (Char.gI().act == 8 && Char.gI().cancau != -1) {
					// Casting costs 5 health. Nothing is sent when hetSuckhoe(5) reports too
					// little.
					if(hetSuckhoe(5)) return;
					GameScr.suckhoe-=5;
					Char.gI().fAction = 0;
					Char.gI().act = 16;
					Char.gI().f = 4;
					Char.gI().tick = 0;
					GlobalService.gI().cauca(1, -1);
				} else {
					Char.gI().fAction = 0;
					Char.gI().act = 19;
					Char.gI().tick = 0;
					GlobalService.gI().cauca(2, -1);
				}
			} else if (GameCanvas.keyPressed[0]) {
				GameCanvas.keyPressed[0] = false;
				loadScrChatFull((byte) 2);
			}else if(GameCanvas.keyPressed[GameCanvas.THANG]){
				GlobalService.gI().sendCmd(-23,4);
				GameCanvas.startWaitDlg();
			}
		} else if(Char.gI().act == 8){
			if (!isChat) {
				if(!GameCanvas.keyPressed[19]){
					for(byte i = 1 ; i < 10 ;i++){
						if(GameCanvas.keyPressed[i]){
							// neu bam 1 so thi me cho chat
							loadChat();
							tfChat.keyPressed(i+48);
							GameCanvas.clearKeyPressed();
							break;
						}
					}
				}else{
					GameCanvas.keyPressed[19] = false;
					loadChat();
					GameCanvas.clearKeyPressed();
				}
			}	
			// The first press of a new direction only turns the character and refreshes the farm
			// commands. Holding the same direction starts walking (act 9).
			if (GameCanvas.keyHold[GameCanvas.UP]) {
				if(Char.gI().dir != 1){
					Char.gI().dir = 1;
					testCmdNongtrai();
				}else{
					vCmdNongtrai.clear();
					Char.gI().v = -Char.gI().vDefault;
					Char.gI().act = 9;
					GlobalService.gI().loadUserMove();
				}
			} else if (GameCanvas.keyHold[GameCanvas.DOWN]) {
				if (Char.gI().dir != 2) {
					Char.gI().dir = 2;
					testCmdNongtrai();
				} else {
					vCmdNongtrai.clear();
					Char.gI().v = Char.gI().vDefault;
					Char.gI().act = 9;
					GlobalService.gI().loadUserMove();
				}
			} else if (GameCanvas.keyHold[GameCanvas.LEFT]) {
				if (Char.gI().dir != 0) {
					Char.gI().dir = 0;
					testCmdNongtrai();
				} else {
					vCmdNongtrai.clear();
					Char.gI().v = -Char.gI().vDefault;
					Char.gI().act = 9;
					GlobalService.gI().loadUserMove();
				}
			} else if (GameCanvas.keyHold[GameCanvas.RIGHT]) {
				if (Char.gI().dir != -1) {
					Char.gI().dir = -1;
					testCmdNongtrai();
				} else {
					vCmdNongtrai.clear();
					Char.gI().v = Char.gI().vDefault;
					Char.gI().act = 9;
					GlobalService.gI().loadUserMove();
				}
			} else if (!isChat && GameCanvas.keyPressed[GameCanvas.SAO]) {
				GameCanvas.keyPressed[GameCanvas.SAO] = false;
				loadScrInforChar();
			} else if(GameCanvas.keyPressed[GameCanvas.FIRE]){
				GameCanvas.keyPressed[GameCanvas.FIRE] = false;
				if (objFocus != null) {
					objFocus.perform();
				}
			}  else if (GameCanvas.keyPressed[0]) {
				GameCanvas.keyPressed[0] = false;
				loadScrChatFull((byte) 2);
			}else if(GameCanvas.keyPressed[GameCanvas.THANG]){
				GlobalService.gI().sendCmd(-23,4);
				GameCanvas.startWaitDlg();
			}
		}
		// While walking, a change of direction is sent to the server at once. Holding the same
		// direction only keeps the speed.
		if (Char.gI().act == 9) {
			if (GameCanvas.keyHold[GameCanvas.UP]) {
				if (Char.gI().dir != 1) {
					Char.gI().dir = 1;
					GlobalService.gI().loadUserMove();
				} else {
					Char.gI().v = -Char.gI().vDefault;
					Char.gI().act = 9;
				}
			} else if (GameCanvas.keyHold[GameCanvas.DOWN]) {
				if (Char.gI().dir != 2) {
					Char.gI().dir = 2;
					GlobalService.gI().loadUserMove();
				} else {
					Char.gI().v = Char.gI().vDefault;
					Char.gI().act = 9;
				}
			} else if (GameCanvas.keyHold[GameCanvas.LEFT]) {
				if (Char.gI().dir != 0) {
					Char.gI().dir = 0;
					GlobalService.gI().loadUserMove();
				} else {
					Char.gI().v = -Char.gI().vDefault;
					Char.gI().act = 9;
				}
			} else if (GameCanvas.keyHold[GameCanvas.RIGHT]) {
				if (Char.gI().dir != -1) {
					Char.gI().dir = -1;
					GlobalService.gI().loadUserMove();
				} else {
					Char.gI().v = Char.gI().vDefault;
					Char.gI().act = 9;
				}
			}
		}
	}
	private void loadChat() {
		// The callback sends only text that is not blank. It chats on channel 0 and shows the
		// bubble over the character.
		GameMidlet.instance.openAndroidTextBox("Chat Khu Vực", Res.empty, 50, 0, new IActionWithParam() {
			@Override
			public void perform(Object... params) {
				String str = params[0].toString();
				if (str != null && str.trim().length() != 0) {
					GlobalService.gI().chat((byte) 0, str);
					Char.gI().startChat(str);
				}
			}
		}, null);
	}
	void paintChat(Graphics g) {
		if (isChat) {
			if(tfChat != null){
				for (byte i = 0; i < Res.chat.length; i++) {
					if(i == indexTabChat){
						Paint.paintPopupRect(g, i * 53, h - 80 - 10, 51, 25,
								0xFFFFAA, 0xCC6644);
					}else{
						Paint.paintDefaultPopupRect(g, i * 53,h - 80 - 10, 51,25);
					}
					BitmapFont.drawBoldFont(g, Res.chat[i],i * 53+ 25,h - 80 - 10 + 8, Paint.colorFonTab,3);
				}
				Paint.paintDefaultPopupRect(g, tfChat.x - 10, h - 80+ 25 - 10, tfChat.width + 20, 30);
				tfChat.paint(g);
			}
			
		}

	}

	
}
