package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalvidex.windyvillage.GameHost;
import com.dalvidex.windyvillage.GameRunner;
import com.dalvidex.windyvillage.HostSurface;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Ocu;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Res;

import gameserver.Client;
import gameserver.Events;
import gameserver.Item;
import gameserver.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** J36-J41: leaderboards, guides, gifts, the lucky wheel and the gacha, the horse race, the mine. */
@RunWith(GameRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTest {
	GameHost host;

	@Before
	public void start() {
		host = new GameHost();
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void J36_leaderboardsOfTheVillageBoard() {
		Player me = host.loginToFarm();
		me.money[0] = 700;
		host.server.world.createCharacter("other", "binh", 0, 1, 0).money[0] = 900;
		walk(-1, 0, () -> GameScr.changeMap);
		host.waitUntil("the village", () -> Tilemap.mapID == 1 && GameCanvas.currentDialog == null);
		walk(1, 0, () -> Char.gI().x >= 400);
		walk(0, -1, () -> Char.gI().y <= 170);
		focus(NPC.NPC_TOP);
		tapOK();
		host.waitUntil("the gold board", () -> GameScr.SCR == 9 && GameCanvas.currentDialog == null);
		assertEquals("binh", ((Friend) GameScr.vTop.get(0)).name);
		assertEquals("700", ((Friend) GameScr.vTop.get(1)).lv);

		host.tap(GameScr.xDefaultScr + 15 + 29 + 12, GameScr.yDefaultScr + 22 + 12);
		host.waitUntil("the diligence board", () -> GameScr.indexTypeTab == 1 && GameCanvas.currentDialog == null);
		assertEquals(2, GameScr.vTop.size());
		assertEquals("1", ((Friend) GameScr.vTop.get(0)).lv);
	}

	@Test
	public void J37_readAGuideOnTheBookshelf() {
		host.loginToFarm();
		walk(1, 0, () -> Char.gI().x >= 250);
		walk(0, -1, () -> GameScr.changeMap);
		host.waitUntil("the house", () -> Tilemap.mapID == 4 && GameCanvas.currentDialog == null);
		walk(0, -1, () -> Char.gI().y <= 180);
		focus(NPC.NPC_TUSACH);
		tapOK();
		host.chooseMenu("Hướng dẫn");
		host.waitUntil("the titles", () -> GameScr.SCR == 39 && GameCanvas.currentDialog == null);
		assertEquals("Trồng trọt", ((Msg) GameScr.gI().vNongtrai.get(0)).content[0]);

		int second = GameScr.yDefaultScr + 30 + ((Msg) GameScr.gI().vNongtrai.get(0)).content.length * 15 + 13 + 5;
		host.tap(GameScr.hw, second);
		host.tap(GameScr.hw, second);
		host.waitUntil("the guide", () -> GameScr.gI().isChitietEvent && GameScr.gI().contentEvent != null);
		assertTrue(GameScr.gI().contentEvent[0].startsWith("Mua vật nuôi ở cửa hàng"));
	}

	@Test
	public void J38_claimAGiftAndAnEventGift() {
		Player me = host.loginToFarm();
		Item seed = new Item(3, 2, "Bí đỏ");
		me.gifts.add(seed);
		me.eventGifts.add(new Events.EventGift("Quà sự kiện", 100, 20, "Quà mừng năm mới"));
		host.tap(35, 150);
		host.chooseMenu("Quà tặng");
		host.chooseMenu("Quà tặng");
		host.waitUntil("the gift box", () -> GameScr.SCR == 15 && GameCanvas.currentDialog == null);
		tapCenter();
		host.waitUntil("the gift in the pocket", () -> GameScr.SCR == -1 && GameCanvas.currentDialog == null);
		assertEquals("Bí đỏ", GameScr.tuido[0].name);
		assertTrue(me.gifts.isEmpty());
		assertEquals(seed, me.pocket[0]);

		host.tap(35, 150);
		host.chooseMenu("Quà tặng");
		host.chooseMenu(Res.quatangEvent);
		host.waitUntil("the event gifts", () -> GameScr.SCR == 19 && GameCanvas.currentDialog == null);
		assertEquals("Gold: 100", ((Msg) GameScr.gI().vNongtrai.get(0)).content[1]);
		tapCenter();
		host.waitUntil("claimed", () -> GameScr.gI().vNongtrai.isEmpty() && GameScr.money[0] == 1100);
		assertEquals(20, GameScr.EXP);
	}

	@Test
	public void onlineGiftArrivesInTheGiftBoxWhenTheCountdownEnds() {
		Player me = host.loginToFarm();
		host.waitUntil("the countdown", () -> GameScr.timeGift == 31);
		GameScr.timeGift = 1;
		GameScr.startMinute = 0;
		host.waitUntil("the word", () -> GameCanvas.currentDialog == GameCanvas.msgdlg);
		assertEquals("Bạn nhận được quà online. Hãy mở Quà tặng để nhận.", String.join(" ", GameCanvas.msgdlg.info));
		assertEquals(1, me.gifts.size());
		host.waitUntil("the next countdown", () -> GameScr.timeGift == 31);
	}

	@Test
	public void J39_spinTheLuckyWheelAndTheZodiacGacha() {
		Player me = host.loginToFarm();
		Events.openWheel(client(me));
		host.waitUntil("the wheel", () -> GameScr.SCR == 35);
		assertEquals(6, GameScr.gI().vNongtrai.size());
		// the wheel's popup: a row of 4 prizes per 24 px, and four more rows
		host.tap(GameScr.hw, GameScr.yDefaultScr + (6 / 4 + 4) * 24 + Res.iconMenuHeight);
		host.waitUntil("the prize", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		assertEquals(me.money[0], GameScr.money[0]);
		assertTrue(GameCanvas.msgdlg.info[0].startsWith("Chúc"));
		host.pressDialog(1);

		Events.openGacha(client(me));
		host.waitUntil("the gacha", () -> GameScr.SCR == 59);
		host.tap(GameScr.hw, GameScr.yDefaultScr - 30 + 30 + GameScr.gI().hGapcha * 4 + Res.iconMenuHeight);
		host.pressDialog(2);
		host.waitUntil("a piece", () -> !GameScr.gI().isWaitingResult && GameScr.gI().vNongtrai.stream().anyMatch(m -> ((Monan) m).soluong == 1));
		int sign = Arrays.stream(me.gachaPieces).boxed().toList().indexOf(1);
		assertEquals(1, ((Monan) GameScr.gI().vNongtrai.get(sign)).soluong);
		assertEquals(5, GameScr.money[1]);
	}

	@Test
	public void J40_betOnTheHorseRaceAndSeeTheResult() {
		Player me = host.loginToFarm();
		Events.openRace(client(me));
		host.waitUntil("the bets", () -> GameScr.SCR == 46 && Tilemap.mapID == 10);
		bet("3");
		host.waitUntil("the stake", () -> "3".equals(GameScr.gI().contentEvent[0]) && GameCanvas.currentDialog == null);
		assertEquals(970, GameScr.money[0]);

		Events.race(client(me));
		host.waitUntil("the result", () -> GameScr.SCR == 47 && GameScr.gI().isSoluong);
		String[] result = GameScr.gI().contentEvent;
		int winner = Arrays.asList(Res.ngua).indexOf(result[0].substring(Res.thangduangua[0].length()));
		assertEquals(Res.thangduangua[2] + (winner == 0 ? 3 : 0), result[2]);
		assertEquals(winner == 0 ? 1 : 0, me.eventGifts.size());

		host.tap(GameScr.w - 35, GameScr.h - 15);
		host.waitUntil("home", () -> Tilemap.mapID == 0 && GameCanvas.currentDialog == null);
	}

	@Test
	public void betWithoutEnoughGoldIsRefused() {
		Player me = host.loginToFarm();
		me.money[0] = 20;
		Events.openRace(client(me));
		host.waitUntil("the bets", () -> GameScr.SCR == 46);
		bet("3");
		host.waitUntil("the refusal", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		assertEquals("Bạn không đủ Gold", GameCanvas.msgdlg.info[0]);
		assertEquals(0, me.raceBets[0]);
		assertEquals("0", GameScr.gI().contentEvent[0]);
	}

	@Test
	public void J41_digInTheMineAndRefillItWithDina() {
		Player me = host.loginToFarm();
		walk(-1, 0, () -> GameScr.changeMap);
		host.waitUntil("the village", () -> Tilemap.mapID == 1 && GameCanvas.currentDialog == null);
		walk(-1, 0, () -> Char.gI().x <= 136);
		walk(0, 1, () -> Tilemap.mapID == 13);
		host.waitUntil("the mine", () -> Tilemap.mapID == 13 && Tilemap.dattrong != null && Tilemap.dattrong.length == 18);
		walk(-1, 0, () -> Char.gI().x <= 186);
		walk(0, -1, () -> Char.gI().y <= 128);
		host.waitUntil("the dig button", () -> GameScr.gI().vCmdNongtrai.size() > 0);
		int cell = GameScr.indexOdat;
		host.run(200);
		CmdNongtrai dig = GameScr.gI().vCmdNongtrai.get(0);
		host.tap(dig.x + CmdNongtrai.width / 2, dig.y + 12);
		host.waitUntil("dug", () -> Tilemap.dattrong[cell].type == 1);
		host.waitUntil("the ore", () -> "Quặng sắt".equals(GameScr.tuido[0].name));
		assertEquals(1, me.mine[cell]);

		host.tap(GameScr.w - 35, 150);
		host.waitUntil("refilled", () -> Tilemap.dattrong[cell].type == 3 && GameCanvas.currentDialog == null);
		assertEquals(8, GameScr.money[1]);
	}

	private Client client(Player p) {
		for (Client c : host.server.world.online) {
			if (c.player() == p) {
				return c;
			}
		}
		return null;
	}

	/** Tickets on the first horse: its field is selected, a tap opens the text box; then the bet button. */
	private void bet(String tickets) {
		host.tap(GameScr.gI().tfCuoc[0].x + 5, GameScr.gI().tfCuoc[0].y);
		host.answerDialog(tickets);
		host.waitUntil("the tickets", () -> tickets.equals(GameScr.gI().tfCuoc[0].getText()));
		tapCenter();
	}

	/** The centre button under a sub-screen of the default size. */
	private void tapCenter() {
		host.tap(GameScr.hw, GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight);
	}

	/** Cycles the focus with the right soft key up to the NPC. */
	private void focus(int npc) {
		for (int i = 0; i < 10 && !(GameScr.objFocus instanceof NPC && ((NPC) GameScr.objFocus).IDNPC == npc); i++) {
			host.tap(GameScr.w - 35, 150);
		}
		assertEquals(npc, ((NPC) GameScr.objFocus).IDNPC);
	}

	private void tapOK() {
		Ocu ok = GameScr.oOK;
		host.tap(ok.x + ok.w / 2, ok.y + ok.h / 2);
	}

	/** Drags the d-pad toward (dx, dy) and holds it until there, then lets go. */
	private void walk(int dx, int dy, BooleanSupplier there) {
		Ocu pad = GameScr.oDieuhuong;
		int x = pad.x + pad.w / 2, y = pad.y + pad.h / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		host.run(100);
		touch(MotionEvent.ACTION_MOVE, x + 15 * dx, y + 15 * dy);
		host.waitUntil("the walk", there);
		touch(MotionEvent.ACTION_UP, x + 15 * dx, y + 15 * dy);
		host.run(300);
	}

	private static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * GameMidlet.rateW, y * GameMidlet.rateH, 0);
		GameCanvas.instance.onTouchEvent(e);
		e.recycle();
	}
}
