/*
 * Runs the pre-game screen over a live map backdrop: the login view with a Google button and a
 * sound toggle, and the character-creation form with name, gender, birth-day and season choices.
 * The constructor loads map 100, the images and the commands, then calls setLogin. Each frame,
 * updateKey reads taps for the current indexScr and then hands off to updateKeyScrInforChar2020,
 * which fires the center, left or right command and clears all key flags. paint draws the scrolled
 * map first, then the overlay chosen by indexScr. The commands, version badge and sound icon are
 * drawn last.
 */
package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.AnimalMap;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.Session;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoginScr extends Screen {

	public static Image imgFB, imgGG;
	/**
	 * Holds one of the screen constants below; any value without a case in update, updateKey or
	 * paint shows only the map and commands.
	 */
	public byte indexScr = 0;
	public byte focus = 0;
	public final byte LOGIN = 0, LISTSV = 1, CREATE_PLAYER = 2, COT_TRUYEN = 3, CAU_HINH = 4;
	public static LoginScr instance;
	public byte dong, cot;
	TField tfNameChar, tfNgaysinh;
	/**
	 * Rows are indexed by Char gender (0 or 1); the columns are the leg, body and hair values
	 * applied in setClothesDefault and on a gender tap.
	 */
	public short[][] valuegender = new short[2][3];
	/**
	 * Index into Res.season, kept in 0..3 by wrapping in updateKey.
	 */
	public byte indexMua;
	Image imgLogoGame, imgPopupLogin, imgSoundOn, imgSoundOff;
	
	public static LoginScr gI(){
		if(instance == null)
			instance = new LoginScr();
		return instance;
	}
	
	public LoginScr(){
		// The map must be reset and loaded before initScrPosition, because loadCamera positions
		// the camera over that map.
		GameScr.gI().resetChangeMap();
		Tilemap.mapID = 100;
		Tilemap.loadDataMap("map");
		// The character stays out of the object list on the login view; changeScrCreatePlayer adds
		// it back.
		GameScr.vObj.removeElement(Char.gI());
		initScrPosition();
		indexScr = 0;
		imgLogoGame = Res.main.getImg("logoGame");
		imgPopupLogin = Res.main.getImg("login");
		imgFB = Util.loadImage("/facebook.png");
		imgGG = Util.loadImage("/google.png");
		imgSoundOn = Util.loadImage("/SoundOn.png");
		imgSoundOff = Util.loadImage("/SoundOff.png");
		// The Google button's hit box is sized from the Facebook image, so both images are
		// expected to be the same size. hFrame is two buttons plus 10 px, for example 40 px
		// buttons give 90.
		hButton = imgFB.getHeight();
		wButton = imgFB.getWidth();
		hFrame = hButton * 2 + 10;
		cmdLogin = new Command((byte) 1, new IAction() {
			
			@Override
			public void perform() {
				doLogin();
			}
		});
		cmdTaoMoiNV = new Command((byte) 1, new IAction() {
			
			@Override
			public void perform() {
				doCreatePlayer();
			}
		});
		// Clears all three commands and returns to the LOGIN view.
		cmdBackListSv =  new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				LoginScr.this.left = null;
				LoginScr.this.right = null;
				LoginScr.this.center = null;
				indexScr = 0;
			}
		});
		setLogin();
		wSound = imgSoundOff.getWidth();
		hSound = imgSoundOff.getHeight();
		xSound = 5;
		ySound = 10;
	}
	
	@Override
	public void initScrPosition() {
		Char.gI().x = 288;
		Char.gI().y = 192;
		GameScr.loadCamera(Char.gI().x, Char.gI().y);
	}

	@Override
	public void updateKey() {
		switch (indexScr) {
		case CREATE_PLAYER:
			if(GameCanvas.isPointerClick)
			{
				int x = tfNgaysinh.x;
				// Matches the gender row that paintCreatePlayer draws 35 px above the birth-day
				// field; the hit box extends 30 px past each side to cover the arrows.
				int y = tfNgaysinh.y - tfNgaysinh.height - 35;
				int w = tfNgaysinh.width;
				int h = tfNgaysinh.height;
				if(GameCanvas.isPointerReleased(x - 30, y, w + 60, h))
				{
					Char.gI().gender--;
					// With two genders, each tap toggles the value: 1 becomes 0, and 0 becomes -1,
					// which wraps to 1.
					if(Char.gI().gender < 0)
						Char.gI().gender =  1;
					Char.gI().leg = valuegender[Char.gI().gender][0];
					Char.gI().body = valuegender[Char.gI().gender][1];
					Char.gI().hair = valuegender[Char.gI().gender][2];
				}
				// Same y as the season row drawn in paintCreatePlayer (height/2 + 10, then +12). A
				// tap in the middle or the right 30 px strip means next, the left strip means
				// previous.
				y = tfNgaysinh.y + (tfNgaysinh.height>>1) + 22;
				// Taps only set key flags here; the blocks below consume them, so touch and arrow
				// keys share one path.
				if(GameCanvas.isPointerReleasedCmd(x, y, w, h))
				{
					//next
					GameCanvas.keyPressed[GameCanvas.RIGHT] = true;
				}
				if(GameCanvas.isPointerReleasedCmd(x-30, y, 30, h))
				{
					//prev
					GameCanvas.keyPressed[GameCanvas.LEFT] = true;
				}
				if(GameCanvas.isPointerReleasedCmd(x+w, y, 30, h))
				{
					//next
					GameCanvas.keyPressed[GameCanvas.RIGHT] = true;
				}
			}
			if(GameCanvas.keyPressed[GameCanvas.LEFT]){
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				// Wraps below 0 to 3; for example 0 becomes -1 and then 3.
				if(--indexMua < 0)
					indexMua = 3;
			}
			if(GameCanvas.keyPressed[GameCanvas.RIGHT]){
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				if(++indexMua > 3)
					indexMua =0;
				
			}
			break;

		case LOGIN:
			if(GameCanvas.isPointerClick)
			{
				// Reproduces the center anchor used in paintLoginScr so the hit box covers the
				// drawn Google image. With h=320 and hFrame=90, y is 115 and the box starts at y
				// 95 for a 40 px button.
				int y = (GameScr.h - hFrame)/2;
				int x = GameScr.hw - wButton/2;
				
				if (GameCanvas.isPointerReleasedCmd(x, y - hButton / 2, wButton, hButton)) {
					loginGG();
				}
				
				if(GameCanvas.isPointerReleasedCmd(xSound, ySound, wSound, hSound))
				{
					// Calls the action opposite to the current flag, then flips the flag and
					// stores it under "sst" as "1" or "0".
					if(GameMidlet.instance.mute)
						GameMidlet.instance.unmute();
					else 
						GameMidlet.instance.mute();
					GameMidlet.instance.mute = !GameMidlet.instance.mute;
					Util.saveRMSString("sst", GameMidlet.instance.mute ? "1" : "0");
				}
			}
			
			
			break;

		

		default:
			break;
		}
		updateKeyScrInforChar2020();
	}

	public void loginGG()
	{
		// In TEST mode this connects directly and logs in with fixed strings instead of going
		// through the platform Google login.
		if(GameMidlet.TEST){
			GameCanvas.startWaitDlg();
			Session.gI().connect(GameMidlet.IP,GameMidlet.PORT);
			GlobalService.gI().loginSocial("aaaaa", GameMidlet.version);
			Util.saveRMSString("fbid4","aaaa");
		}else {
			GameMidlet.instance.loginGoogle();
		}
	}
	
	@Override
	public void update() {
		if(GameScr.changeMap)
			return;
		Tilemap.update();
		switch (indexScr) {
		case CREATE_PLAYER:
			Char.gI().update();
			// The character walks back and forth vertically between yDefaultScr+90 and +150. When
			// its speed reaches 0, above the band it turns to dir 2 with positive speed, below the
			// band to dir 1 with negative speed, and inside the band it keeps its direction.
			if(Char.gI().v == 0){
				if(Char.gI().y < GameScr.yDefaultScr + 90 ){
					Char.gI().dir = 2;
					Char.gI().v = Char.gI().vDefault;
				} else if(Char.gI().y > GameScr.yDefaultScr +150)
				{
					Char.gI().dir = 1;
					Char.gI().v = -Char.gI().vDefault;
				} else{
					if(Char.gI().dir == 2)
						Char.gI().v = Char.gI().vDefault;
					else Char.gI().v = -Char.gI().vDefault;
				}
				Char.gI().act = 9;
			}
			tfNgaysinh.update();
			tfNameChar.update();
			break;
		default:
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		if(GameScr.changeMap)
			return;
		g.setColor(0x84D65A);
		g.fillRect(0, 0, GameScr.w, GameScr.h);
		// The map layers are drawn in world coordinates offset by the camera. The next translate
		// returns the origin to 0,0 so the overlays use screen coordinates.
		g.translate(-GameScr.cmx, -GameScr.cmy);
		Tilemap.paintMap(g);
		AnimalMap.paintLowAnimal(g);
		GameScr.paintObj(g);
		AnimalMap.paintHiAnimal(g);
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		switch (indexScr) {
		case LOGIN:
			paintLoginScr(g);
			break;
		case CREATE_PLAYER:
			paintCreatePlayer(g);
			break;
		case LISTSV:
			break;
		default:
			break;
		}
		paintCommand2020CustomSize(g);
		Paint.paintPopup(g, GameScr.w - 40, 5, 36, 14, 16772778, 7747841, 6);
		BitmapFont.drawBoldFont(g, GameMidlet.version, GameScr.w - 22, 12, 7747841, 3);
		// Anchor 0x14 is TOP|LEFT, so the icon's corner sits at xSound,ySound, which is the same
		// box updateKey tests.
		if(GameMidlet.instance.mute) g.drawImage(imgSoundOff, xSound, ySound, 0x14);
		else g.drawImage(imgSoundOn, xSound, ySound, 0x14);
	}

	public void loginFB()
	{
		GameMidlet.instance.loginFacebook();
	}
	int wButton, hButton, hFrame,wSound, hSound, xSound,ySound;
	void paintLoginScr(Graphics g)
	{
		g.drawImage(imgLogoGame, GameScr.hw, GameScr.h / 5, 3);
		int y = (GameScr.h - hFrame)/2;
		
		// Anchor 3 centers the image on the point, so its top edge is hButton/2 above y.
		g.drawImage(imgGG, GameScr.hw, y, 3);

	}
	
	public Command cmdLogin;
	public Command cmdTaoMoiNV;
	public Command cmdBackListSv;
	public void doLogin(){
		// Switches to view 4, which no update or paint case handles, and replaces the commands
		// with a single center command.
		indexScr = 4;
		left = null;
		right = null;
		center = new Command((byte) 1, new IAction() {
			
			@Override
			public void perform() {
				// Chooses low graphics whenever focus is non-zero. If the animal map is missing,
				// it repeats the constructor's map load and camera setup.
				GameScr.lowGraphic = focus !=0;
				if(Tilemap.mapAnimal == null){
					GameScr.gI().resetChangeMap();
					Tilemap.mapID = 100;
					Tilemap.loadDataMap("map");
					GameScr.vObj.removeElement(Char.gI());
					Char.gI().x = 288;
					Char.gI().y = 192;
					GameScr.loadCamera(Char.gI().x, Char.gI().y);
				}
			}
		});
		focus =0;
	}

	public void changeScrCreatePlayer(){
		// Gender must be set before setClothesDefault, which reads the valuegender row for it.
		GameScr.vObj.addElement(Char.gI());
		MyList.showList= false;
		indexScr = CREATE_PLAYER;
		Char.gI().gender = 1;
		setClothesDefault();
		center = cmdTaoMoiNV;
	}
	
	
	void paintCreatePlayer(Graphics g)
	{
		Paint.paintPopupScr(g, Res.taoNhanvat);
		
		Char.gI().paint(g);
		int x = tfNameChar.x;
		int y = tfNameChar.y - tfNameChar.height;
		int w = tfNameChar.width;
		int h = tfNameChar.height;
		BitmapFont.drawNormalFont(g, Res.name, x+(w>>1), y - 8, Paint.colorFontNormal, 3);
		tfNameChar.paint(g);
		x = tfNgaysinh.x;
		y = tfNgaysinh.y - tfNgaysinh.height - 35;
		w = tfNgaysinh.width;
		h = tfNgaysinh.height;
		BitmapFont.drawNormalFont(g, Res.gender, x+(w>>1), y - 8, Paint.colorFontNormal, 3);
		Paint.paintInputTf(g, x, y, w, h);
		Paint.paintCoupleArrow(g, x, y + (h>>1), w);
		BitmapFont.drawNormalFont(g, Res.valueGender[Char.gI().gender], x+(w>>1), y + (h>>1), Paint.colorFontNormal, 3);

		BitmapFont.drawNormalFont(g, Res.ngaysinh, x+(w>>1), tfNgaysinh.y - (tfNgaysinh.height>>1) - 2, Paint.colorFontNormal, 33);
		tfNgaysinh.paint(g);

		y =  tfNgaysinh.y + (tfNgaysinh.height>>1) + 10;
		
		BitmapFont.drawNormalFont(g, Res.muasinh, x+(w>>1), y + 2, Paint.colorFontNormal, 3);
		y += 12;
		Paint.paintInputTf(g, x, y, w, h);
		Paint.paintCoupleArrow(g, x, y + (h>>1), w);
		BitmapFont.drawNormalFont(g, Res.season[indexMua], x+(w>>1),y + (h>>1), Paint.colorFontNormal, 3);
	}
	
	public void doCreatePlayer(){
		// An empty birth day shows a prompt. Otherwise text that does not parse counts as 0 and
		// fails the 1..31 check; for example "abc" and "32" show Res.ycNgaysinh, while "12" sends
		// the name in lower case, gender, 12 and the season index.
		if(tfNgaysinh.getText().trim().compareTo("") == 0)
		{
			GameCanvas.startOKDlg("Xin điền đầy đủ thông tin!");
		}
		else{
			int value;
			try {
				value = Integer.parseInt(tfNgaysinh.getText().trim());
			} catch (NumberFormatException e) {
				value = 0;
			}
			if(value< 1 || value > 31)
				GameCanvas.startOKDlg(Res.ycNgaysinh);
			else {
			GlobalService.gI().createPlayer(tfNameChar.getText().toLowerCase(),
					Char.gI().gender,
					Integer.parseInt(tfNgaysinh.getText().trim()),
					indexMua
			);
			}
		}
	}
	
	public void setLogin()
	{
		indexScr = LOGIN;
		focus = 0;
		center = null;
		left = null;
	}
	public void setClothesDefault()
	{
		focus = 0;
		// The text fields are created and placed only once, 30 px from the right edge of the
		// default area, and reused on later visits.
		if(tfNameChar == null){
			tfNameChar = new TField();
			tfNameChar.setInputType(0);
			tfNameChar.width = 100;
			tfNameChar.height = 20;
			tfNameChar.x = GameScr.xDefaultScr + GameScr.wDefaultScr - tfNameChar.width - 30;
			tfNameChar.y = GameScr.yDefaultScr +65;
			tfNameChar.setMaxTextLenght(15);
			tfNameChar.textDefault = "Tên";
		}
		if(tfNgaysinh == null){
			tfNgaysinh = new TField();
			tfNgaysinh.setInputType(1);
			tfNgaysinh.width = 100;
			tfNgaysinh.height = 20;
			tfNgaysinh.x = GameScr.xDefaultScr + GameScr.wDefaultScr - tfNgaysinh.width - 30;
			tfNgaysinh.y = GameScr.yDefaultScr + 160;
			tfNgaysinh.setMaxTextLenght(25);
			tfNgaysinh.textDefault = "Nhập số";
		}

		Char.gI().act = 9;
		Char.gI().dir = 2;
		Char.gI().x = GameScr.xDefaultScr + 35;
		// Starts at the top of the walking band with dir 2, so update moves the character downward
		// first.
		Char.gI().y = GameScr.yDefaultScr + 90;
		Char.gI().glasses = -1;
		Char.gI().leg = valuegender[Char.gI().gender][0];
		Char.gI().body = valuegender[Char.gI().gender][1];
		Char.gI().hair = valuegender[Char.gI().gender][2];
	}
	
	private void paintCommand2020CustomSize(Graphics g) {
		g.setClip(0, 0, GameScr.w, GameScr.h);
		Util.resetTrans(g);

		int y = GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight;

		// With both commands, center goes 50 px right of the middle and left goes 50 px left; with
		// one, it is centered. updateKeyScrInforChar2020 uses the same positions.
		if(center!=null&&left!=null)
		{
			Paint.paintCenterCmd(g,center,GameScr.hw+50,y);
			Paint.paintLeftCmd(g,left,GameScr.hw-50,y);

		}
		else{
			if(center!=null)Paint.paintCenterCmd(g,center,GameScr.hw,y);
			if(left!=null)Paint.paintLeftCmd(g,left,GameScr.hw,y);
		}

		if (right != null)
			Res.frameIconMenu.drawFrame(2, GameScr.xDefaultScr + GameScr.wDefaultScr, GameScr.yDefaultScr, 0, 3, g);
	}
	private void updateKeyScrInforChar2020()
	{
		int y = GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight;

		if(center!=null&&left!=null)
		{
			if(GameCanvas.isPointerReleased(GameScr.hw+50-15,y-15,30,30)) center.action.perform();
			if(GameCanvas.isPointerReleased(GameScr.hw-50-15,y-15,30,30)) left.action.perform();
		}
		else{
			// In single-command mode one 70x30 box triggers center, or left when center is null.
			if(GameCanvas.isPointerReleasedCmd(GameScr.hw-35,y-15,70,30 ))
			{
				if(center==null){
					if(left!=null)left.action.perform();
				}
				else center.action.perform();
			}
		}

		// A 40x40 box around the top-right corner of the default area, where the right icon is
		// drawn.
		if (GameCanvas.isPointerReleasedCmd(GameScr.xDefaultScr + GameScr.wDefaultScr - 20, GameScr.yDefaultScr - 20, 40, 40))
			if(right!=null) right.action.perform();
		// Clears every key flag after each frame so unhandled presses do not carry over.
		GameCanvas.clearKeyPressed();
	}
}
