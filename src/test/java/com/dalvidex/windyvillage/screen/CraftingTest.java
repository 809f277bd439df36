package com.dalvidex.windyvillage.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalvidex.windyvillage.GameHost;
import com.dalvidex.windyvillage.GameRunner;
import com.dalvidex.windyvillage.HostSurface;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Ocu;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Quest;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Res;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import gameserver.Item;
import gameserver.Player;
import standin.SignIn;

/** J22-J24 crafting (cooking, the windmill, upgrading clothes); J33-J35 quests, the calendar, the diary. */
@RunWith(GameRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CraftingTest {
	GameHost host;
	Player p;

	@Before
	public void start() {
		host = new GameHost();
		p = host.server.world.createCharacter(SignIn.googleAccount, "anh", 1, 5, 0);
	}

	@After
	public void stop() {
		host.stop();
	}

	private static Item item(int kind, int id, String name, int quantity) {
		Item it = new Item(kind, id, name);
		it.quantity = quantity;
		return it;
	}

	/** Steps onto the portal at tile (col, row) of the map shown and waits for map to show. */
	private void portal(int col, int row, int map) {
		Char.gI().x = col * 24 + 12;
		Char.gI().y = row * 24 + 12;
		host.waitUntil("map " + map, () -> Tilemap.mapID == map && !GameScr.changeMap && GameCanvas.currentDialog == null);
		host.run(300);
	}

	/** Goes up to the NPC (a step up from below it, so that it takes the focus) and presses OK. */
	private void talkTo(int id) {
		NPC n = null;
		for (NPC o : Tilemap.mapNPC) {
			if (o.IDNPC == id) {
				n = o;
			}
		}
		NPC npc = n;
		Char.gI().x = npc.x;
		Char.gI().y = npc.y + 40;
		Ocu pad = GameScr.oDieuhuong;
		int x = pad.x + pad.w / 2, y = pad.y + pad.h / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		host.run(120);
		touch(MotionEvent.ACTION_MOVE, x, y - 20);
		host.run(150);
		touch(MotionEvent.ACTION_UP, x, y - 20);
		host.waitUntil("the focus on NPC " + id, () -> Char.gI().act == 8 && GameScr.objFocus == npc);
		Ocu ok = GameScr.oOK;
		for (int i = 0; i < 3 && GameScr.SCR == -1 && GameCanvas.currentDialog == null && !GameCanvas.menu.showMenu; i++) {
			host.tap(ok.x + ok.w / 2, ok.y + ok.h / 2);
		}
	}

	private static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * GameMidlet.rateW, y * GameMidlet.rateH, 0);
		GameCanvas.instance.onTouchEvent(e);
		e.recycle();
	}

	/** The buttons under a popup: -1 left (of two), 0 the single one, 1 center (of two); 2 closes. */
	private void button(int which) {
		int ty = GameScr.yDefaultScr + GameScr.hDefaultScr + Res.iconMenuHeight;
		if (which == 2) {
			host.tap(GameScr.xDefaultScr + GameScr.wDefaultScr, GameScr.yDefaultScr);
		} else {
			host.tap(GameScr.hw + which * 50, ty);
		}
	}

	private void tapItem(MortherItems it) {
		host.tap(it.x + it.w / 2, it.y + it.h / 2 - Scroll.cmy);
	}

	private void screen(int scr) {
		host.waitUntil("screen " + scr, () -> GameScr.SCR == scr && GameCanvas.currentDialog == null);
		host.run(200);
	}

	/** The text of the message box, once it shows a message. */
	private String message() {
		host.waitUntil("a message", () -> GameCanvas.currentDialog == GameCanvas.msgdlg && !GameCanvas.msgdlg.isWaiting);
		return String.join(" ", GameCanvas.msgdlg.info);
	}

	@Test
	public void J22_cookFoodAndBuyARecipe() {
		p.pocket[0] = item(3, 0, "Cà chua", 3);
		p.pocket[1] = item(3, 1, "Bắp cải", 3);
		host.loginToFarm();
		portal(10, 5, 4);
		talkTo(205);
		host.chooseMenu("Nấu ăn theo công thức");
		screen(21);
		assertEquals(3, GameScr.gI().vNongtrai.size());
		assertTrue(GameScr.idTreoban[0] > 0 && GameScr.idTreoban[1] < 0);

		button(1);
		host.waitUntil("the recipe", () -> GameScr.gI().isChitietEvent);
		assertEquals(1, GameScr.tuido[0].gia);
		assertEquals(1, GameScr.tuido[1].gia);
		button(0);
		host.tap(GameCanvas.inputDlg.tfInput.x + 10, GameCanvas.inputDlg.tfInput.y);
		host.answerDialog("2");
		host.tap(GameScr.hw, GameScr.h - 15);
		host.waitUntil("the dish", () -> GameScr.tuido[2].typeItem == 2 && GameScr.tuido[2].soluong == 2);
		assertEquals(1, GameScr.tuido[0].soluong);
		screen(21);

		host.tap(GameScr.xDefaultScr + 30, GameScr.yDefaultScr + 25 + 20 + 10);
		button(-1);
		host.waitUntil("the recipe bought", () -> GameScr.gI().isSoluong);
		assertTrue(GameScr.gI().contentEvent[0].startsWith("Bạn đã mua công thức Súp bí đỏ"));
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
		button(-1);
		assertEquals("Hãy chọn nguyên liệu để nấu", message());
		host.pressDialog(1);

		for (int i = 0; i < 2; i++) {
			tapItem(GameScr.tuido[i]);
			button(1);
		}
		button(-1);
		host.waitUntil("the dish", () -> GameScr.tuido[0].typeItem == 2 && GameScr.tuido[0].id == 1);
		assertEquals(-1, GameScr.tuido[1].id);
		assertTrue(p.recipes.contains(1));
	}

	@Test
	public void J23_windmillStonesProductionAndClock() {
		p.windmill = true;
		p.pocket[0] = item(4, 50, "Đá linh hồn gió", 2);
		p.pocket[0].itemType = 5;
		p.pocket[1] = item(3, 5, "Lúa mì", 4);
		host.loginToFarm();
		portal(3, 6, 5);

		talkTo(206);
		host.chooseMenu(Res.dalinhhongio[0]);
		screen(23);
		tapItem(GameScr.tuido[0]);
		button(0);
		host.waitUntil("the stone in its holder", () -> GameScr.itemShop[0].id == 50 && GameScr.tuido[0].soluong == 1);
		button(2);

		talkTo(207);
		host.chooseMenu(Res.coixaygio[1]);
		screen(24);
		assertEquals("Bột mì", GameScr.gI().vNongtrai.elementAt(0));
		button(0);
		host.waitUntil("the recipe", () -> GameScr.gI().isChitietEvent);
		assertEquals(1, GameScr.tuido[1].gia);
		button(0);
		assertEquals("Cối xay gió đang làm 1 Bột mì", message());
		assertEquals(3, GameScr.tuido[1].soluong);
		host.pressDialog(1);
		button(2);

		talkTo(209);
		screen(27);
		assertEquals("Bột mì x1: còn 30 phút", String.join(" ", ((Msg) GameScr.gI().vNongtrai.elementAt(0)).content));
		button(2);

		p.millMade.add(item(3, 20, "Bột mì", 2));
		talkTo(208);
		screen(25);
		button(0);
		host.waitUntil("the goods in the pocket", () -> GameScr.tuido[2].id == 20 && GameScr.tuido[2].soluong == 2);
		assertEquals(-1, GameScr.itemShop[0].id);
	}

	@Test
	public void windmillOpensOnceMended() {
		host.loginToFarm();
		portal(3, 6, 5);
		assertTrue(p.windmill);
		assertEquals(16, GameScr.idCutScreen);
	}

	@Test
	public void J24_upgradeClothing() {
		Item shirt = item(0, 5, "Áo sơ mi", 1);
		shirt.wornSlot = 1;
		shirt.gender = 1;
		p.pocket[0] = shirt;
		host.loginToFarm();
		portal(0, 8, 1);
		portal(28, 9, 2);
		talkTo(17);
		host.pressDialog(2);
		screen(33);
		button(0);
		host.waitUntil("the rates", () -> MyList.showList && MyList.list.size() == 3);
		button(0);
		screen(34);
		assertEquals("Tỷ lệ thành công: 30%", String.join(" ", (String[]) GameScr.gI().vNongtrai.elementAt(0)).trim());
		button(0);
		assertEquals(Res.nangcapthanhcong, message());
		assertEquals("Áo sơ mi 1 sao", String.join(" ", ((Quanao) GameScr.tuido[0]).congdung));
		assertEquals(900, GameScr.money[0]);
	}

	@Test
	public void upgradeWithoutTheFeeIsRefused() {
		p.pocket[0] = item(0, 5, "Áo sơ mi", 1);
		p.money[0] = 50;
		host.loginToFarm();
		portal(0, 8, 1);
		portal(28, 9, 2);
		talkTo(17);
		host.pressDialog(2);
		screen(33);
		button(0);
		host.waitUntil("the rates", () -> MyList.showList);
		button(0);
		screen(34);
		button(0);
		assertEquals("Bạn không đủ vàng để nâng cấp", message());
		assertEquals(0, p.pocket[0].stars);
	}

	@Test
	public void J33_questsHandInSkipAndCancel() {
		p.pocket[0] = item(3, 0, "Cà chua", 5);
		host.loginToFarm();
		talkTo(212);
		screen(16);
		Quest q = (Quest) GameScr.gI().vNongtrai.elementAt(0);
		assertTrue(q.finished);
		button(1);
		host.waitUntil("the next quest", () -> q.ID == 3 && q.time == 3);
		assertEquals(-1, GameScr.tuido[0].id);
		assertEquals(1100, GameScr.money[0]);
		assertEquals(20, GameScr.EXP);

		button(0);
		host.waitUntil("the wait skipped", () -> q.time == -1);
		assertEquals(9, GameScr.money[1]);
		button(0);
		host.waitUntil("the quest cancelled", () -> q.ID == 0 && q.time == 3);
	}

	@Test
	public void skippingAWaitNeedsDinaAndTheTutorialReportsItsSteps() {
		p.money[1] = 0;
		p.questTime[0] = 3;
		host.loginToFarm();
		talkTo(212);
		screen(16);
		button(0);
		assertEquals("Bạn không đủ Dina", message());
		host.pressDialog(1);
		button(2);

		host.server.world.online.get(0).send(-11, new gameserver.Msg().b(13).b(10));
		host.waitUntil("the cut-scene", () -> GameScr.idCutScreen == 10);
		for (int i = 0; i < 30 && GameScr.idCutScreen == 10; i++) {
			host.tap(GameScr.hw, GameScr.h - 15);
		}
		host.waitUntil("the step reported", () -> p.tutorial == 11);
	}

	@Test
	public void J34_calendarAndEvents() {
		host.loginToFarm();
		portal(10, 5, 4);
		talkTo(200);
		screen(10);
		assertEquals(5, GameScr.ngaysinh);
		assertEquals("Lễ hội hoa", ((com.dalvidex.windyvillage.Obj.Friend) GameScr.vTop.elementAt(3)).name);
		int first = GameScr.thu + 8 - GameScr.ngay % 7 - 2, cell = first + 3;
		host.tap(GameScr.xDefaultScr + 15 + cell % 7 * 25 + 12, GameScr.yDefaultScr + 47 - first / 7 * 24 + cell / 7 * 25 + 12);
		button(0);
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
		host.tap(GameScr.xDefaultScr + 15 + 29 + 12, GameScr.yDefaultScr + 22 + 12);
		host.waitUntil("the trade diary", () -> GameScr.indexTypeTab == 1 && GameCanvas.currentDialog == null
				&& "Bán 3 Bắp cải".equals(String.join(" ", ((Msg) GameScr.gI().vNongtrai.elementAt(0)).content)));
	}
}
