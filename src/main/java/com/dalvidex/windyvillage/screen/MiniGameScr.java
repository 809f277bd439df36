/*
 * Shows three mini-game icons in a centered row; arrow keys or taps move the selection. Choosing
 * the selected game starts a wait dialog, sets the GlobalService handler to that game's id and
 * requests the money list. Exit sets the handler to 0 and shows an interstitial ad. switchToMe
 * builds the icons and must run before initScrPosition, which reads them, while updateKey and
 * paint skip work until they exist.
 */
package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import javax.microedition.lcdui.Graphics;

public class MiniGameScr extends Screen {

	public static MiniGameScr instance;
	public Monan[] game;
	public int indexSelectScr = 0;
	
	public static MiniGameScr gI(){
		if(instance == null)
			instance = new MiniGameScr();
		return instance;
	}
	
	@Override
	public void initScrPosition() {
		for (byte i = 0; i < game.length; i++) {
			game[i].w = game[i].img.getWidth();
			game[i].h = game[i].img.getHeight();
			// Every slot uses the first icon's width plus a 5 px gap, and the row is centered on
			// hw. For example, with 60 px icons and hw=120 the row is 190 px wide and x is 25, 90
			// and 155.
			game[i].x = GameScr.hw - ((game[0].w * game.length) + ((game.length - 1) * 5))/2
					+ (game[0].w + 5 )*i;
			game[i].y = GameScr.hd3;
			game[i].name = Res.titleGame[i];
		}
	}

	@Override
	public void switchToMe() {
		super.switchToMe();
		
		game = new Monan[3];
		game[0] = new Monan();
		game[0].id = 2;
		game[0].img = Res.main.getImg("iconGame2");
		game[1] = new Monan();
		game[1].id = 3;
		game[1].img = Res.main.getImg("iconGame3");
		
		game[2] = new Monan();
		game[2].id = 4;
		game[2].img = Res.main.getImg("iconGame4");
		indexSelectScr = 0;
		// Handler 2 is set while this list is open; the exit and choose commands replace it.
		GlobalService.gI().setHandler(2);
		right = new Command(Res.exit, new IAction() {
			
			@Override
			public void perform() {
				GameCanvas.startWaitDlg();
				GlobalService.gI().setHandler(0);
				GameMidlet.DisplayInterstitialAd();
			}
		});
		center = new Command("Chọn", new IAction() {
			
			@Override
			public void perform() {
				GameCanvas.startWaitDlg();
				GlobalService.gI().setHandler(game[indexSelectScr].id);
				GlobalService.gI().requestMoneyList();
				
			}
		});
		initScrPosition();
	}
	@Override
	public void update() {
		GameScr.updateRunTime();
	}

	@Override
	public void updateKey() {
		if(game  == null)
			return;
		// Else-if lets only one arrow move the selection per frame; both directions wrap around
		// the array.
		if(GameCanvas.keyPressed[GameCanvas.RIGHT]){
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			if(++indexSelectScr >= game.length)
				indexSelectScr = 0;
		}else	if(GameCanvas.keyPressed[GameCanvas.LEFT]){
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			if(--indexSelectScr < 0)
				indexSelectScr = game.length - 1;
		}
		for (byte i = 0; i < game.length; i++) {
			
			if(!GameCanvas.isPointerReleased(game[i].x, game[i].y, game[i].w, game[i].h))
				continue;
			
			// The first tap on an icon selects it, and a second tap on the selected icon runs the
			// choose command. The loop stops at the first icon hit.
			if(indexSelectScr != i)
				indexSelectScr = i;
			else{
				center.action.perform();
			}
			
			break;
		}			
		super.updateKeyBK();
	}

	@Override
	public void paint(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setColor(0x7C5106);
		g.fillRect(0, 0, GameScr.w, GameScr.h);
		Paint.paintTimeGift(g, GameScr.hw, 12);
		if(game == null)
			return;
		for (byte i = 0; i < game.length; i++) {
			int x = game[i].x + (game[i].w>>1);
			int y = game[i].y + (game[i].h>>1);
			if(game[i].img != null)
			g.drawImage(game[i].img, x, y, 3);
			if(indexSelectScr == i){
				Paint.paintSelectDraw(g, game[i].x, game[i].y, game[i].w, game[i].h);
				BitmapFont.drawBoldFont(g, game[i].name, GameScr.hw, GameScr.hd3 - 20, 0xffffff, 33);
			}
		}
		Paint.paintCmdGame(g, null, null, right);
	}
}
