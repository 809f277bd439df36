package com.dalvidex.windyvillage.miniGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.networklogic.ChancuaMsgHandler;
import com.dalvidex.windyvillage.networklogic.GlobalMessageHandler;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.MiniGameScr;
import com.dalvidex.windyvillage.screen.Screen;

import org.junit.Before;
import org.junit.Test;

import java.util.function.BooleanSupplier;

import gameserver.Player;
import standin.Ads;

/** J42-J44: the mini-game lobby behind the village portal, "Chặn cua", 2048 and "Phá gạch". */
public class MiniGamesTest extends GameCase {
	Player p;

	@Before
	public void start() {
		p = host.server.world.createCharacter(standin.SignIn.googleAccount, "anh", 1, 5, 0);
	}

	/** Logs in, walks from the farm into the village and up into the mini-game portal. */
	private void enterLobby() {
		host.loginToFarm();
		host.walkToVillage();
		hold(GameCanvas.RIGHT, "the portal's column", () -> Char.gI().x >= 512);
		hold(GameCanvas.UP, "the lobby", () -> GameCanvas.currentScreen == MiniGameScr.gI());
		host.waitUntil("the lobby's handler", () -> GlobalMessageHandler.gI().miniGameMessageHandler == ChancuaMsgHandler.gI());
	}

	/** Holds an arrow key, as the on-screen pad does, until cond holds. */
	private void hold(int key, String what, BooleanSupplier cond) {
		host.waitUntil(what, () -> {
			GameCanvas.keyHold[key] = !cond.getAsBoolean();
			return !GameCanvas.keyHold[key];
		});
	}

	/** Taps icon i of the lobby twice (select, then choose) and waits for that game's table. */
	private void openGame(int i) {
		MiniGameScr l = MiniGameScr.gI();
		host.tap(l.game[i].x + l.game[i].w / 2, l.game[i].y + l.game[i].h / 2);
		host.tap(l.game[i].x + l.game[i].w / 2, l.game[i].y + l.game[i].h / 2);
		host.waitUntil("the game", () -> GameCanvas.currentScreen instanceof PlayGameScr && GameCanvas.currentDialog == null);
	}

	/** The soft keys along the bottom edge: 0 left, 1 centre, 2 right. */
	private void command(int i) {
		host.tap(i == 0 ? 20 : i == 1 ? GameScr.hw : GameScr.w - 20, GameScr.h - 8);
	}

	/** Waits for a message dialog (not the wait box) and checks how its text begins. */
	private void assertDialog(String text) {
		host.waitUntil("a dialog", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		String shown = String.join("", GameCanvas.msgdlg.info).replace(" ", "");
		assertTrue(shown, shown.startsWith(text.replace(" ", "")));
	}

	private void touch(int action, int x, int y) {
		host.touch(action, x, y);
		host.run(120);
	}

	private static Screen screen() {
		return GameCanvas.currentScreen;
	}

	/** A piece of the tray and the first cell where it fits within the first n rows and columns. */
	private static int[] spot(PhaGach s, int n) {
		for (int i = 0; i < 3; i++) {
			Block b = s.block[i];
			for (int cr = 0; cr + b.getRow() <= n && b.status != 4; cr++) {
				for (int cc = 0; cc + b.getCol() <= n; cc++) {
					if (s.canput(b, cr, cc)) {
						return new int[] { i, cr, cc };
					}
				}
			}
		}
		return null;
	}

	@Test
	public void J42_lobbyAndTrapTheCrab() {
		enterLobby();
		openGame(0);
		ChanCuaScr s = ChanCuaScr.gI();
		host.waitUntil("the lives", () -> s.live == 5);
		command(1);
		host.waitUntil("the crab", () -> s.isStart && s.center == s.cmdChan && GameCanvas.currentDialog == null);
		assertEquals(4, s.live);
		int stones = 0;
		for (byte[] col : s.chanX) {
			for (byte c : col) {
				stones += c == 1 ? 1 : 0;
			}
		}
		assertEquals(8, stones);
		// a stone on the first free cell, again and again, until the crab gets away or is caught
		while (GameCanvas.currentDialog == null) {
			int col = 0, row = 0;
			while (s.chanX[col][row] == 1 || s.x[col][row] == s.cuaX && s.y[col][row] == s.cuaY) {
				col = (col + 1) % 9;
				row += col == 0 ? 1 : 0;
			}
			int go = s.go;
			// the first tap picks the cell, the next one puts the stone
			for (int k = 0; k < 4 && s.go == go; k++) {
				host.tap(s.x[col][row], s.y[col][row]);
			}
			assertEquals(go + 1, s.go);
			host.waitUntil("the crab's move", () -> s.center == s.cmdChan && GameCanvas.currentDialog == null
					|| GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		}
		String end = String.join("", GameCanvas.msgdlg.info).replace(" ", "");
		assertTrue(end, end.endsWith("thuarồi!") || end.endsWith("thắng!"));
		host.pressDialog(1);
		assertEquals(s.cmdStart, s.center);
		assertEquals(-1, s.cuaX);

		// "Rời sàn" back to the lobby, then "Thoát game" back to the village
		int ads = Ads.shown;
		command(2);
		host.pressDialog(2);
		host.waitUntil("the lobby", () -> screen() == MiniGameScr.gI());
		assertEquals(ads + 1, Ads.shown);
		command(2);
		host.waitUntil("the village", () -> screen() == GameScr.gI() && Tilemap.mapID == 1 && GameCanvas.currentDialog == null);
		assertEquals(null, GlobalMessageHandler.gI().miniGameMessageHandler);
		assertEquals(ads + 2, Ads.shown);
	}

	@Test
	public void J43_play2048ToTheEnd() {
		enterLobby();
		openGame(1);
		Game2048Scr s = Game2048Scr.gI();
		command(1);
		host.waitUntil("two tiles", () -> s.point == 4 && GameCanvas.currentDialog == null);
		// a swipe to the right from the board's middle, or to the left when both tiles are on the right edge
		int dx = s.number[3][0] + s.number[3][1] + s.number[3][2] + s.number[3][3] == 4 ? -40 : 40;
		touch(MotionEvent.ACTION_DOWN, GameScr.hw - dx, GameScr.hh);
		for (int k = 0; k < 3 && s.point == 4; k++) {
			touch(MotionEvent.ACTION_UP, GameScr.hw + dx, GameScr.hh);
		}
		host.waitUntil("a new tile", () -> s.point == 6 || s.point == 8);
		// arrow keys round and round until no move is left
		int[] keys = { GameCanvas.UP, GameCanvas.RIGHT, GameCanvas.DOWN, GameCanvas.LEFT };
		long end = System.currentTimeMillis() + 60000;
		for (int i = 0; GameCanvas.currentDialog == null && System.currentTimeMillis() < end; i++) {
			GameCanvas.keyPressed[keys[i % 4]] = true;
			host.run(60);
		}
		assertDialog("Hết đường đi. Bạn đạt được " + s.point + " điểm");
		int ads = Ads.shown;
		host.pressDialog(0);
		host.pressDialog(2);
		host.waitUntil("the lobby", () -> screen() == MiniGameScr.gI());
		assertEquals(ads + 2, Ads.shown);
	}

	@Test
	public void J44_placeBricksToTheEnd() {
		enterLobby();
		openGame(2);
		PhaGach s = PhaGach.gI();
		command(1);
		host.waitUntil("the pieces", () -> s.block != null && GameCanvas.currentDialog == null);
		// each piece dragged onto the first cell it fits, off the last row and column while it can, so
		// that no line clears
		int placed = 0;
		while (GameCanvas.currentDialog == null) {
			int[] at = spot(s, 9);
			if (at == null) {
				at = spot(s, 10);
			}
			Block b = s.block[at[0]];
			int x = s.x + at[1] * 16 + b.w / 2, y = s.y + at[2] * 16 + 60;
			touch(MotionEvent.ACTION_DOWN, b.x + b.w / 2, b.y + b.h / 2);
			touch(MotionEvent.ACTION_MOVE, x, y);
			// a release that comes between a frame's input and its end is not seen: release again
			for (int k = 0; k < 5 && b.status != 4; k++) {
				touch(MotionEvent.ACTION_UP, x, y);
			}
			assertEquals(4, b.status);
			placed++;
		}
		int points = placed;
		assertDialog("Chúc mừng, bạn đạt được " + points + " điểm. Bạn có muốn dùng " + (1 + points / 10) + " Dina");
		host.pressDialog(2);
		host.waitUntil("a new round with the points kept", () -> s.point == points && GameCanvas.currentDialog == null);
		assertEquals(10 - (1 + placed / 10), GameScr.money[1]);
	}

	@Test
	public void refusals_noDinaForStonesNoLivesLeft() {
		p.money[1] = 1;
		p.miniLives[3] = 0;
		enterLobby();
		openGame(0);
		ChanCuaScr s = ChanCuaScr.gI();
		// "Cài đặt": three stones more, at 2 Dina each
		command(0);
		for (int i = 0; i < 3; i++) {
			host.tap(GameScr.hw + 40, GameScr.hh + 32);
		}
		assertEquals(3, s.da);
		command(1);
		assertDialog("Bạn không đủ Dina để mua đá chặn");
		assertFalse(s.isStart);
		host.pressDialog(1);

		command(2);
		host.pressDialog(2);
		host.waitUntil("the lobby", () -> screen() == MiniGameScr.gI() && GameCanvas.currentDialog == null);
		openGame(1);
		host.waitUntil("no lives", () -> Game2048Scr.gI().maxLive == 5);
		assertEquals(0, Game2048Scr.gI().live);
		command(1);
		assertDialog("Bạn đã hết lượt chơi");
		assertEquals(0, Game2048Scr.gI().point);
	}
}
