/*
 * Drives the client through cooking, the windmill, clothing upgrades, quests, the calendar and the
 * diary against the game server that GameCase runs in the same JVM. Each test seeds the Player p
 * that start creates, logs in, moves the character by setting its coordinates or walking, then
 * taps screen points computed from GameScr layout fields. Every helper acts and then blocks in
 * host.waitUntil until a condition on GameScr or GameCanvas statics holds, so each step starts
 * only after the server's answer to the previous one has arrived. Fields of p changed after login
 * are seen only when the server next reads them.
 */
package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Quest;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.MsgDlg;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import gameserver.Animal;
import gameserver.Item;
import gameserver.Player;
import standin.SignIn;

/** J22-J24 crafting (cooking, the windmill, upgrading clothes); J33-J35 quests, the calendar, the diary. */
public class CraftingTest extends GameCase {
	Player p;

	@Before
	public void start() {
		// Runs before every test, so each test seeds this account's pocket or flags before
		// host.loginToFarm and the first farm data already carries them.
		p = host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
	}

	private static Item item(int kind, int id, String name, int quantity) {
		Item it = new Item(kind, id, name);
		it.quantity = quantity;
		return it;
	}

	/** Steps onto the portal at tile (col, row) of the map shown and waits for map to show. */
	private void portal(int col, int row, int map) {
		// Tiles are 24 px and this aims at a tile's centre: tile (10, 5) puts the character at
		// (252, 132), inside the portal.
		Char.gI().x = col * 24 + 12;
		Char.gI().y = row * 24 + 12;
		// The map counts as shown only with its change finished and no dialog open; 300 ms more
		// run before the next step touches it.
		host.waitUntil("map " + map, () -> Tilemap.mapID == map && !GameScr.changeMap && GameCanvas.currentDialog == null);
		host.run(300);
	}

	/** Goes up to the NPC (a step up from below it, so that it takes the focus) and presses OK. */
	private void talkTo(int id) {
		for (NPC n : Tilemap.mapNPC) {
			if (n.IDNPC == id) {
				// Stands 40 px below the NPC; if several share the id the last one wins, and with
				// none the character stays where it was.
				Char.gI().x = n.x;
				Char.gI().y = n.y + 40;
			}
		}
		int y = Char.gI().y;
		// Walks up only until y drops below its start, so the character ends a step closer, facing
		// up at the NPC.
		host.walk(0, -1, () -> Char.gI().y < y);
		host.talkTo(id);
		// Any one of the three answers counts (a sub-screen, a dialog or a menu), since NPCs
		// differ in which they open.
		host.waitUntil("the answer of NPC " + id, () -> GameScr.SCR != -1 || GameCanvas.currentDialog != null || GameCanvas.menu.showMenu);
	}

	/** Taps and waits until done shows. */
	private void tap(int x, int y, BooleanSupplier done) {
		host.tap(x, y);
		host.waitUntil("the tap's effect", done);
	}

	/** The buttons under a popup: -1 left (of two), 0 the single one, 1 center (of two); 2 closes. */
	private void button(int which, BooleanSupplier done) {
		// The button row lies one icon height below the popup's bottom edge.
		int ty = GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight;
		if (which == 2) {
			// The close box is the popup's top-right corner.
			tap(GameScr.xDefaultScr + GameScr.wDefaultScr, GameScr.yDefaultScr, done);
		} else {
			// Buttons sit 50 px apart around the screen centre: -1 taps hw - 50, 0 taps hw, 1 taps
			// hw + 50.
			tap(GameScr.hw + which * 50, ty, done);
		}
	}

	/** A button that asks the server. */
	private void request(int which) {
		// Its done check is always true, so each caller must wait for the server's answer itself.
		button(which, () -> true);
	}

	private void close() {
		button(2, () -> GameScr.SCR == -1);
	}

	private void tapItem(MortherItems it, BooleanSupplier done) {
		// Item y is in list coordinates; subtracting the scroll offset Scroll.cmy gives the point
		// on screen.
		tap(it.x + it.w / 2, it.y + it.h / 2 - Scroll.cmy, done);
	}

	private void screen(int scr) {
		// A screen counts only with no dialog over it; 200 ms more run before its items' positions
		// are read.
		host.waitUntil("screen " + scr, () -> GameScr.SCR == scr && GameCanvas.currentDialog == null);
		host.run(200);
	}

	/** The text of the message box, once it shows a message. */
	private String message() {
		// Waits past the box's waiting state to a real message; its lines are joined with single
		// spaces.
		host.waitUntil("a message", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		return String.join(" ", GameCanvas.msgdlg.info);
	}

	/** OK of the message box: 1 its only button, 2 OK of OK/Cancel. */
	private void ok(int button) {
		MsgDlg d = GameCanvas.msgdlg;
		// Button 1 is at the screen centre, button 2 at xMsg + 125, both 25 px below the box; done
		// once the box is replaced or waits for the server again.
		tap(button == 1 ? GameScr.hw : d.xMsg + 125, d.yMsg + d.h + 25, () -> GameCanvas.currentDialog != d || d.isWaiting);
	}

	@Test
	public void J22_cookFoodAndBuyARecipe() {
		// Three of each ingredient: after 2 dishes slot 0 is expected at 1, so each dish takes one
		// from it.
		p.pocket[0] = item(3, 0, "Cà chua", 3);
		p.pocket[1] = item(3, 1, "Bắp cải", 3);
		host.loginToFarm();
		portal(10, 5, 4);
		talkTo(205);
		host.chooseMenu("Nấu ăn theo công thức");
		screen(21);
		assertEquals(3, GameScr.gI().vNongtrai.size());
		assertTrue(GameScr.idTreoban[0] > 0 && GameScr.idTreoban[1] < 0);

		request(1);
		// The recipe detail is open once isChitietEvent is set and no dialog covers it.
		host.waitUntil("the recipe", () -> GameScr.gI().isChitietEvent && GameCanvas.currentDialog == null);
		assertEquals(1, GameScr.tuido[0].gia);
		assertEquals(1, GameScr.tuido[1].gia);
		button(0, () -> GameCanvas.currentDialog == GameCanvas.inputDlg);
		TField tf = GameCanvas.inputDlg.tfInput;
		// A tap inside the field opens the platform text dialog, seen through Robolectric's
		// ShadowDialog and answered next.
		tap(tf.x + 10, tf.y, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		host.answerDialog("2");
		// The current list object is kept so the wait below can tell that the reply brought a new
		// one.
		Object list = GameScr.gI().vNongtrai;
		// The bottom-centre tap at h - 15 submits the amount and closes the input box.
		tap(GameScr.hw, GameScr.h - 15, () -> GameCanvas.currentDialog != GameCanvas.inputDlg);
		host.waitUntil("the dish", () -> GameScr.tuido[2].typeItem == 2 && GameScr.tuido[2].soluong == 2 && GameScr.gI().vNongtrai != list);
		assertEquals(1, GameScr.tuido[0].soluong);
		screen(21);

		// The second row, 25 + 20 + 10 px below the popup's top, selects entry 1, the recipe
		// bought next.
		tap(GameScr.xDefaultScr + 30, GameScr.yDefaultScr + 25 + 20 + 10, () -> GameScr.indexSelectScr == 1);
		request(-1);
		host.waitUntil("the recipe bought", () -> GameScr.gI().isSoluong);
		assertEquals("Bạn đã mua công thức Súp bí đỏ", String.join(" ", GameScr.gI().contentEvent));
		assertEquals(800, GameScr.money[0]);
	}

	@Test
	public void freeCookingNeedsIngredientsAndMakesTheirDish() {
		p.pocket[0] = item(3, 2, "Bí đỏ", 1);
		p.pocket[1] = item(3, 1, "Bắp cải", 1);
		host.loginToFarm();
		portal(10, 5, 4);
		talkTo(205);
		host.chooseMenu("Nấu ăn");
		screen(20);
		// Cooking with nothing chosen is refused with a message, dismissed before any slot is
		// tapped.
		request(-1);
		assertEquals("Hãy chọn nguyên liệu để nấu", message());
		ok(1);

		// Each of the first two pocket slots is selected, then the centre button marks it, awaited
		// as gia reading 1.
		for (int i = 0; i < 2; i++) {
			MortherItems it = GameScr.tuido[i];
			// A copy of i, because the lambda needs an effectively final value.
			int slot = i;
			tapItem(it, () -> GameScr.indexSelectScr == slot);
			button(1, () -> it.gia == 1);
		}
		request(-1);
		// The dish lands in slot 0 and slot 1 empties (id -1), while the server adds 2 to
		// p.recipes.
		host.waitUntil("the dish", () -> GameScr.tuido[0].typeItem == 2 && GameScr.tuido[0].id == 1);
		assertEquals(-1, GameScr.tuido[1].id);
		assertTrue(p.recipes.contains(2));
	}

	@Test
	public void J23_windmillStonesProductionAndClock() {
		p.windmill = true;
		// Two stones of item type 5: placing one leaves 1 in slot 0 and puts id 50 in the holder
		// list itemShop.
		p.pocket[0] = item(4, 50, "Đá linh hồn gió", 2);
		p.pocket[0].itemType = 5;
		// Four wheat: one order of flour takes one, leaving 3.
		p.pocket[1] = item(3, 5, "Lúa mì", 4);
		host.loginToFarm();
		// The farm data must arrive before map 5 is entered, or the mill's state is not yet known.
		host.waitUntil("the farm's data", () -> GameScr.coixaygiotot);
		portal(3, 6, 5);

		talkTo(206);
		host.chooseMenu(Res.dalinhhongio[0]);
		screen(23);
		// The stone must be selected as slot 0 of pane 0 before the place button is pressed.
		tapItem(GameScr.tuido[0], () -> GameScr.indexSelectScr == 0 && GameScr.indexPhanScr == 0);
		request(0);
		host.waitUntil("the stone in its holder", () -> GameScr.itemShop[0].id == 50 && GameScr.tuido[0].soluong == 1);
		close();

		talkTo(207);
		host.chooseMenu(Res.coixaygio[1]);
		screen(24);
		assertEquals("Bột mì", GameScr.gI().vNongtrai.elementAt(0));
		request(0);
		host.waitUntil("the recipe", () -> GameScr.gI().isChitietEvent && GameCanvas.currentDialog == null);
		assertEquals(1, GameScr.tuido[1].gia);
		request(0);
		assertEquals("Cối xay gió đang làm 1 Bột mì", message());
		assertEquals(3, GameScr.tuido[1].soluong);
		ok(1);
		close();

		talkTo(209);
		screen(27);
		// NPC 209 opens screen 27, listing the running order with its time left.
		assertEquals("Bột mì x1: còn 30 phút", String.join(" ", ((Msg) GameScr.gI().vNongtrai.elementAt(0)).content));
		close();

		// Finished flour added on the server mid-test; NPC 208 reads it when its screen opens, and
		// collecting moves both into pocket slot 2 and empties the holder.
		p.millMade.add(item(3, 20, "Bột mì", 2));
		talkTo(208);
		screen(25);
		request(0);
		host.waitUntil("the goods in the pocket", () -> GameScr.tuido[2].id == 20 && GameScr.tuido[2].soluong == 2);
		assertEquals(-1, GameScr.itemShop[0].id);
	}

	@Test
	public void speedUpTheIncubatorAnAnimalAndTheWindmillWithDina() {
		// Two Dina pay for two speed-ups, the hatch (2 to 1) and the growth (1 to 0), so the third
		// try is refused.
		p.money[1] = 2;
		p.windmill = true;
		p.pocket[0] = item(4, 111, "Trứng gà", 1);
		p.pocket[1] = item(3, 5, "Lúa mì", 1);
		Animal calf = new Animal();
		calf.minutesToDeath = calf.minutesToHunger = calf.minutesToNext = 600;
		p.animals.add(calf);
		host.loginToFarm();
		talkTo(213);
		screen(29);
		// The centre button's action is run directly instead of tapped.
		GameScr.gI().center.action.perform();
		host.waitUntil("the egg in, hours to go", () -> Vatnuoi.typeTrung == 111 && Vatnuoi.timeAptrung > 0 && GameCanvas.currentDialog == null);
		// Talking to the incubator again spends Dina to hatch the egg: a second animal appears and
		// the egg type goes back to 0.
		host.talkTo(213);
		host.waitUntil("the chick", () -> GameScr.vatnuois.length == 2 && Vatnuoi.typeTrung == 0 && GameScr.money[1] == 1);

		Vatnuoi young = GameScr.vatnuois[0];
		host.walkTo(young.x, young.y);
		host.tapFarmButton(CmdNongtrai.THUHOACH_DINA);
		host.waitUntil("grown up", () -> young.tuoi == 1 && GameScr.money[1] == 0 && GameCanvas.currentDialog == null);
		host.tapFarmButton(CmdNongtrai.THUHOACH_DINA);
		assertEquals("Bạn không đủ Dina", message());
		ok(1);

		// One Dina put back on the server object for the windmill part.
		p.money[1] = 1;
		host.waitUntil("the farm's data", () -> GameScr.coixaygiotot);
		portal(3, 6, 5);
		talkTo(207);
		host.chooseMenu(Res.coixaygio[1]);
		screen(24);
		request(0);
		host.waitUntil("the recipe", () -> GameScr.gI().isChitietEvent && GameCanvas.currentDialog == null);
		request(0);
		assertEquals("Cối xay gió đang làm 1 Bột mì", message());
		ok(1);
		close();
		talkTo(209);
		screen(27);
		// The clock's button spends that last Dina while screen 27 stays open; the flour is then
		// ready at NPC 208 as id 20.
		request(0);
		host.waitUntil("the clock again", () -> GameScr.money[1] == 0 && GameScr.SCR == 27 && GameCanvas.currentDialog == null);
		close();
		talkTo(208);
		screen(25);
		assertEquals(20, GameScr.itemShop[0].id);
	}

	@Test
	public void windmillOpensOnceMendedWithItsCutScene() {
		host.loginToFarm();
		// With the mill not mended, entering map 5 marks it on the server and starts cut-scene 16,
		// whose end sets tutorial 17.
		host.waitUntil("the farm's data", () -> !GameScr.coixaygiotot);
		portal(3, 6, 5);
		assertTrue(p.windmill);
		assertEquals(16, GameScr.idCutScreen);
		cutScene();
		assertEquals(17, p.tutorial);
	}

	/** Goes through the cut-scene shown, to its end: the center button under each of its dialogs. */
	private void cutScene() {
		// At most 300 rounds: a bottom-centre tap while a dialog shows, otherwise 100 ms of play;
		// id 100 marks the end.
		for (int i = 0; i < 300 && GameScr.idCutScreen != 100; i++) {
			if (GameScr.showDlg) {
				tap(GameScr.hw, GameScr.h - 15, () -> true);
			} else {
				host.run(100);
			}
		}
		// The server's tutorial step is checked after the loop, once the end has been reported.
		host.waitUntil("the cut-scene's end reported", () -> GameScr.idCutScreen == 100 && p.tutorial > 0);
	}

	/** From the farm to the market, to the smith (NPC 17): the upgrade's OK/Cancel, OK, the rates of the first piece. */
	private void upgradeRates() {
		host.loginToFarm();
		// Portals at tile (0, 8) to map 1, then (28, 9) to map 2.
		portal(0, 8, 1);
		portal(28, 9, 2);
		talkTo(17);
		// The smith opens with OK/Cancel; button 2 is OK.
		ok(2);
		screen(33);
		request(0);
		// Three rates are listed before the first piece is chosen.
		host.waitUntil("the rates", () -> MyList.showList && MyList.list.size() == 3 && GameCanvas.currentDialog == null);
		request(0);
		screen(34);
	}

	@Test
	public void J24_upgradeClothing() {
		Item shirt = item(0, 5, "Áo sơ mi", 1);
		shirt.wornSlot = 1;
		shirt.gender = 1;
		p.pocket[0] = shirt;
		upgradeRates();
		assertEquals("Tỷ lệ thành công: 30%", String.join(" ", (String[]) GameScr.gI().vNongtrai.elementAt(0)).trim());
		request(0);
		assertEquals(Res.nangcapthanhcong, message());
		assertEquals("Áo sơ mi 1 sao", String.join(" ", ((Quanao) GameScr.tuido[0]).congdung));
		assertEquals(900, GameScr.money[0]);
	}

	@Test
	public void upgradeWithoutTheFeeIsRefused() {
		p.pocket[0] = item(0, 5, "Áo sơ mi", 1);
		// 50 gold is below the fee, so the server refuses and the shirt keeps 0 stars.
		p.money[0] = 50;
		upgradeRates();
		request(0);
		assertEquals("Bạn không đủ vàng để nâng cấp", message());
		assertEquals(0, p.pocket[0].stars);
	}

	@Test
	public void J33_questsHandInSkipAndCancel() {
		// Five tomatoes finish the first quest at once; handing it in takes them, pays gold and 20
		// EXP and brings quest 3.
		p.pocket[0] = item(3, 0, "Cà chua", 5);
		host.loginToFarm();
		talkTo(212);
		screen(16);
		// The same Quest object is updated in place by each reply, so q is watched across all
		// three steps.
		Quest q = (Quest) GameScr.gI().vNongtrai.elementAt(0);
		assertTrue(q.finished);
		request(1);
		host.waitUntil("the next quest", () -> q.ID == 3 && q.time == 3);
		assertEquals(-1, GameScr.tuido[0].id);
		assertEquals(1100, GameScr.money[0]);
		assertEquals(20, GameScr.EXP);

		// The first request(0) skips the wait for one Dina (time -1); the second cancels the quest
		// (ID 0).
		request(0);
		host.waitUntil("the wait skipped", () -> q.time == -1);
		assertEquals(9, GameScr.money[1]);
		request(0);
		host.waitUntil("the quest cancelled", () -> q.ID == 0 && q.time == 3);
	}

	@Test
	public void skippingAWaitNeedsDinaAndTheTutorialsLastCutSceneReportsItsEnd() {
		// With no Dina and a pending wait, the skip is refused.
		p.money[1] = 0;
		p.questTime[0] = 3;
		host.loginToFarm();
		talkTo(212);
		screen(16);
		request(0);
		assertEquals("Bạn không đủ Dina", message());
		ok(1);
		close();

		// Sent by the server to the first online client, this message starts cut-scene 15, whose
		// end sets tutorial 16.
		host.server.world.online.get(0).send(-11, new gameserver.Msg().b(13).b(15));
		host.waitUntil("the cut-scene", () -> GameScr.idCutScreen == 15);
		cutScene();
		assertEquals(16, p.tutorial);
	}

	@Test
	public void J34_calendarAndEvents() {
		host.loginToFarm();
		portal(10, 5, 4);
		talkTo(200);
		screen(10);
		assertEquals(5, GameScr.ngaysinh);
		assertEquals("Lễ hội hoa", ((Friend) GameScr.vTop.elementAt(3)).name);
		// first is the grid cell of the month's first shown day, from weekday thu and day ngay;
		// cell is three later, expected to select entry 3. With 25 px cells, thu 3 and ngay 10
		// give first 6 and cell 9 (column 2, row 1), tapped at xDefaultScr + 77, yDefaultScr + 84.
		int first = GameScr.thu + 8 - GameScr.ngay % 7 - 2, cell = first + 3;
		tap(GameScr.xDefaultScr + 15 + cell % 7 * 25 + 12, GameScr.yDefaultScr + 47 - first / 7 * 24 + cell / 7 * 25 + 12,
				() -> GameScr.indexSelectScr == 3);
		request(0);
		host.waitUntil("the event", () -> GameScr.gI().isChitietEvent && GameScr.gI().contentEvent != null);
		assertEquals("Trồng hoa nhận quà.", GameScr.gI().contentEvent[0]);
	}

	@Test
	public void J35_diary() {
		p.diary.get(0).add("Thu hoạch 5 Cà chua");
		p.diary.get(1).add("Bán 3 Bắp cải");
		host.loginToFarm();
		portal(10, 5, 4);
		talkTo(201);
		host.chooseMenu(Res.nhatky[2]);
		host.waitUntil("the farm diary", () -> GameScr.SCR == 7 && GameScr.gI().vNongtrai.size() == 1);
		assertEquals("Thu hoạch 5 Cà chua", String.join(" ", ((Msg) GameScr.gI().vNongtrai.elementAt(0)).content));
		// The second tab, at xDefaultScr + 56 (15 + 29 + 12), switches to tab 1, whose list must
		// then hold the trade entry.
		tap(GameScr.xDefaultScr + 15 + 29 + 12, GameScr.yDefaultScr + 22 + 12, () -> GameScr.indexTypeTab == 1);
		host.waitUntil("the trade diary", () -> GameCanvas.currentDialog == null
				&& "Bán 3 Bắp cải".equals(String.join(" ", ((Msg) GameScr.gI().vNongtrai.elementAt(0)).content)));
	}
}
