/*
 * Drives the village features against the game server that GameCase runs in the same JVM: each
 * test logs in, walks or taps to a board, shelf, menu, NPC or portal, and waits on GameScr and
 * GameCanvas statics for the answer. Server state on Player and host.server.world is changed
 * directly, before or between client steps, to set up a second player, gifts or a low balance, and
 * is read back to check what the server stored. askTheChief, bet and tapCenter share the popup
 * layout of GameScr, whose buttons sit one icon height below the default sub-screen.
 */
package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Res;

import gameserver.Client;
import gameserver.Events;
import gameserver.Item;
import gameserver.Player;

import org.junit.Test;

import java.util.Arrays;

/** J36-J41: leaderboards, guides, gifts, the lucky wheel and the gacha, the horse race, the mine. */
public class EventsTest extends GameCase {

	@Test
	public void J36_leaderboardsOfTheVillageBoard() {
		// me is the server's Player for the logged-in account; gold set after login is read when
		// the board opens.
		Player me = host.loginToFarm();
		me.money[0] = 700;
		// A second account with more gold, 900 against 700, so binh ranks first and this player
		// second.
		host.server.world.createCharacter("other", "binh", 0, 1, 0).money[0] = 900;
		host.walkToVillage();
		// Right to x 400, then up to y 170, where the board NPC is talked to.
		host.walk(1, 0, () -> Char.gI().x >= 400);
		host.walk(0, -1, () -> Char.gI().y <= 170);
		host.talkTo(NPC.NPC_TOP);
		host.waitUntil("the gold board", () -> GameScr.SCR == 9 && GameCanvas.currentDialog == null);
		assertEquals("binh", ((Friend) GameScr.vTop.get(0)).name);
		assertEquals("700", ((Friend) GameScr.vTop.get(1)).lv);

		// The second tab: 15 px in, 29 past the first tab, 12 to its centre.
		host.tap(GameScr.xDefaultScr + 15 + 29 + 12, GameScr.yDefaultScr + 22 + 12);
		host.waitUntil("the diligence board", () -> GameScr.indexTypeTab == 1 && GameCanvas.currentDialog == null);
		assertEquals(2, GameScr.vTop.size());
		assertEquals("1", ((Friend) GameScr.vTop.get(0)).lv);
	}

	@Test
	public void J37_readAGuideOnTheBookshelf() {
		host.loginToFarm();
		// Right to x 250, then up out of the farm into map 4.
		host.walk(1, 0, () -> Char.gI().x >= 250);
		host.walkOut(0, -1);
		host.waitUntil("the house", () -> Tilemap.mapID == 4 && GameCanvas.currentDialog == null);
		host.walk(0, -1, () -> Char.gI().y <= 180);
		host.talkTo(NPC.NPC_TUSACH);
		host.chooseMenu("Hướng dẫn");
		host.waitUntil("the titles", () -> GameScr.SCR == 39 && GameCanvas.currentDialog == null);
		assertEquals("Trồng trọt", ((Msg) GameScr.gI().vNongtrai.get(0)).content[0]);

		// The second title's row: titles start 30 px into the popup, the first takes 15 px per
		// line, then a 13 + 5 px gap.
		int second = GameScr.yDefaultScr + 30 + ((Msg) GameScr.gI().vNongtrai.get(0)).content.length * 15 + 13 + 5;
		// Two taps on the same row; the guide text is awaited only after both.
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
		// Its 100 and 20 show as Gold: 100 in the list and, once claimed, as 100 more gold and 20
		// EXP.
		me.eventGifts.add(new Events.EventGift("Quà sự kiện", 100, 20, "Quà mừng năm mới"));
		// (35, 150) opens the game menu; its gift entry leads to a submenu with the same caption.
		host.tap(35, 150);
		host.chooseMenu("Quà tặng");
		host.chooseMenu("Quà tặng");
		host.waitUntil("the gift box", () -> GameScr.SCR == 15 && GameCanvas.currentDialog == null);
		tapCenter();
		host.waitUntil("the gift in the pocket", () -> GameScr.SCR == -1 && GameCanvas.currentDialog == null);
		assertEquals("Bí đỏ", GameScr.tuido[0].name);
		// The claim moves the server's gift into pocket slot 0 and empties the gift list.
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
		// Once the countdown shows 31, timeGift 1 and startMinute 0 make it end without waiting it
		// out.
		GameScr.timeGift = 1;
		GameScr.startMinute = 0;
		host.waitUntil("the word", () -> GameCanvas.currentDialog == GameCanvas.msgdlg);
		assertEquals("Bạn nhận được quà online. Hãy mở Quà tặng để nhận.", String.join(" ", GameCanvas.msgdlg.info));
		// The server stores the gift in me.gifts, and the countdown starts over at 31.
		assertEquals(1, me.gifts.size());
		host.waitUntil("the next countdown", () -> GameScr.timeGift == 31);
	}

	@Test
	public void J39_spinTheLuckyWheelAndTheZodiacGacha() {
		Player me = host.loginToFarm();
		askTheChief("Vòng quay may mắn");
		host.waitUntil("the wheel", () -> GameScr.SCR == 35);
		assertEquals(6, GameScr.gI().vNongtrai.size());
		// the wheel's popup: a row of 4 prizes per 24 px, and four more rows
		host.tap(GameScr.hw, GameScr.yDefaultScr + (6 / 4 + 4) * 24 + Res.iconMenuHeight);
		host.waitUntil("the prize", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		// The prize itself is not checked: only that the gold shown matches the server's.
		assertEquals(me.money[0], GameScr.money[0]);
		assertTrue(GameCanvas.msgdlg.info[0].startsWith("Chúc"));
		host.pressDialog(1);
		// a tap outside the popup closes it
		host.tap(5, 5);
		host.waitUntil("the popup closed", () -> GameScr.SCR == -1);
		host.talkTo(100);
		host.chooseMenu("Cung hoàng đạo");
		host.waitUntil("the gacha", () -> GameScr.SCR == 59);
		// The draw button: four gacha rows of hGapcha below yDefaultScr (the -30 and +30 cancel
		// out), then one icon height.
		host.tap(GameScr.hw, GameScr.yDefaultScr - 30 + 30 + GameScr.gI().hGapcha * 4 + Res.iconMenuHeight);
		host.pressDialog(2);
		host.waitUntil("a piece", () -> !GameScr.gI().isWaitingResult && GameScr.gI().vNongtrai.stream().anyMatch(m -> ((Monan) m).soluong == 1));
		// The first index where the server holds exactly one piece; the client list must show 1 at
		// that same index.
		int sign = Arrays.stream(me.gachaPieces).boxed().toList().indexOf(1);
		assertEquals(1, ((Monan) GameScr.gI().vNongtrai.get(sign)).soluong);
		assertEquals(5, GameScr.money[1]);
	}

	@Test
	public void J40_betOnTheHorseRaceAndSeeTheResult() {
		Player me = host.loginToFarm();
		askTheChief("Đua ngựa");
		// The bets screen opens on map 10.
		host.waitUntil("the bets", () -> GameScr.SCR == 46 && Tilemap.mapID == 10);
		bet("3");
		host.waitUntil("the stake", () -> "3".equals(GameScr.gI().contentEvent[0]) && GameCanvas.currentDialog == null);
		assertEquals(970, GameScr.money[0]);

		// Starts the race directly on the server for this player's connection.
		Events.race(client(me));
		host.waitUntil("the result", () -> GameScr.SCR == 47 && GameScr.gI().isSoluong);
		String[] result = GameScr.gI().contentEvent;
		// The winner's index in Res.ngua comes from result[0] minus the fixed prefix; the 3
		// tickets were on horse 0, so result[2] ends in 3 and an event gift is added only when
		// horse 0 won.
		int winner = Arrays.asList(Res.ngua).indexOf(result[0].substring(Res.thangduangua[0].length()));
		assertEquals(Res.thangduangua[2] + (winner == 0 ? 3 : 0), result[2]);
		assertEquals(winner == 0 ? 1 : 0, me.eventGifts.size());

		// The bottom-right button leaves the race back to map 0.
		host.tap(GameScr.w - 35, GameScr.h - 15);
		host.waitUntil("home", () -> Tilemap.mapID == 0 && GameCanvas.currentDialog == null);
	}

	@Test
	public void betWithoutEnoughGoldIsRefused() {
		Player me = host.loginToFarm();
		// Gold cut to 20, so the same 3-ticket bet is refused, nothing is stored on the server and
		// the field shows 0 again.
		me.money[0] = 20;
		askTheChief("Đua ngựa");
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
		host.walkToVillage();
		// it stops a few steps after the d-pad lets go, inside the portal's column (120-144)
		host.walk(-1, 0, () -> Char.gI().x <= 144);
		// Down through the portal until the mine, map 13, loads with its 18 cells.
		host.walk(0, 1, () -> Tilemap.mapID == 13);
		host.waitUntil("the mine", () -> Tilemap.mapID == 13 && Tilemap.dattrong != null && Tilemap.dattrong.length == 18);
		host.walk(-1, 0, () -> Char.gI().x <= 186);
		host.walk(0, -1, () -> Char.gI().y <= 128);
		host.waitUntil("the dig button", () -> GameScr.gI().vCmdNongtrai.size() > 0);
		// The focused cell is read before the tap; the client's cell and the server's me.mine both
		// use that index.
		int cell = GameScr.indexOdat;
		host.run(200);
		CmdNongtrai dig = GameScr.gI().vCmdNongtrai.get(0);
		// The button's centre: half the fixed width across, 12 px down.
		host.tap(dig.x + CmdNongtrai.width / 2, dig.y + 12);
		host.waitUntil("dug", () -> Tilemap.dattrong[cell].type == 1);
		host.waitUntil("the ore", () -> "Quặng sắt".equals(GameScr.tuido[0].name));
		assertEquals(1, me.mine[cell]);

		// The button at (w - 35, 150) refills the dug cell (type 3), and the Dina shown drops to
		// 8.
		host.tap(GameScr.w - 35, 150);
		host.waitUntil("refilled", () -> Tilemap.dattrong[cell].type == 3 && GameCanvas.currentDialog == null);
		assertEquals(8, GameScr.money[1]);
	}

	/** From the farm into the village and to the village chief's menu item. */
	private void askTheChief(String item) {
		host.walkToVillage();
		host.talkTo(100);
		host.chooseMenu(item);
	}

	private Client client(Player p) {
		// Linear search of the online clients; null when none plays p.
		for (Client c : host.server.world.online) {
			if (c.player() == p) {
				return c;
			}
		}
		return null;
	}

	/** Tickets on the first horse: its field is selected, a tap opens the text box; then the bet button. */
	private void bet(String tickets) {
		// 5 px inside the first horse's field; the tap opens the platform text dialog answered
		// next.
		host.tap(GameScr.gI().tfCuoc[0].x + 5, GameScr.gI().tfCuoc[0].y);
		host.answerDialog(tickets);
		host.waitUntil("the tickets", () -> tickets.equals(GameScr.gI().tfCuoc[0].getText()));
		tapCenter();
	}

	/** The centre button under a sub-screen of the default size. */
	private void tapCenter() {
		host.tap(GameScr.hw, GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight);
	}
}
